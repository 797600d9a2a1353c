// Stand-in for the content engine's runtime error, with its error code.
package com.filenet.api.exception;

public class EngineRuntimeException extends RuntimeException
{
	private final ExceptionCode code;

	public EngineRuntimeException(ExceptionCode code, String message)
	{
		super(code + ": " + message);
		this.code = code;
	}

	public ExceptionCode getExceptionCode()
	{
		return code;
	}
}
