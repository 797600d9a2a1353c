// Stand-in for the content engine's error codes.
package com.filenet.api.exception;

public enum ExceptionCode
{
	API_PROPERTY_NOT_IN_CACHE
}
