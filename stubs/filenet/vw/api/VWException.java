// Stand-in for the process engine's checked error: its message has {0}, {1}, ... filled from
// its arguments.
package filenet.vw.api;

public class VWException extends Exception
{
	public VWException(String key, String message, Object... arguments)
	{
		super(fill(message, arguments));
	}

	private static String fill(String message, Object[] arguments)
	{
		for (int i = 0; i < arguments.length; i++)
		{
			message = message.replace("{" + i + "}", String.valueOf(arguments[i]));
		}
		return message;
	}
}
