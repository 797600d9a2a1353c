// Stand-in for the process engine's logger: it hands on to java.util.logging.
package filenet.vw.base.logging;

import java.util.logging.Level;

public class Logger
{
	private final java.util.logging.Logger logger;

	private Logger(java.util.logging.Logger logger)
	{
		this.logger = logger;
	}

	public static Logger getLogger(String name)
	{
		return new Logger(java.util.logging.Logger.getLogger(name));
	}

	public boolean isFinest()
	{
		return logger.isLoggable(Level.FINEST);
	}

	public void finest(String message)
	{
		logger.finest(message);
	}

	public void finest(String className, String method, String message)
	{
		logger.logp(Level.FINEST, className, method, message);
	}

	public void error(String className, String method, Throwable error)
	{
		logger.logp(Level.SEVERE, className, method, error.getMessage(), error);
	}
}
