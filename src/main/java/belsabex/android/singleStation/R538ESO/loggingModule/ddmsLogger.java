package belsabex.android.singleStation.R538ESO.loggingModule;

import belsabex.android.singleStation.R538ESO.Module.Module;
import belsabex.android.singleStation.R538ESO.Module.SubComponent;

/**
 * Reports the console log type but discards every message, so disableLoggingWithType or
 * loggingTypeEnabled for the console type would also match an instance of this class if one were
 * registered.
 */
public class ddmsLogger extends SubComponent implements LoggerInterface {

	private static ddmsLogger instance = null;

	private LogLevel _logLevel;

	/**
	 * Shares kLogTypeConsole with consoleLogger, so setLogLevel and setLogInterval calls by type
	 * reach both.
	 */
	private LogType logType = LogType.kLogTypeConsole;

	protected ddmsLogger(Module passedModule) {
		super(passedModule);
	}

	/**
	 * 
	 * Public accessor method for singleton pattern.
	 * 
	 */

	public static ddmsLogger getInstance(Module passedModule) {
		// Lazy singleton with no locking; the first caller's module becomes its parent.
		if (instance == null) {
			instance = new ddmsLogger(passedModule);
		}
		return instance;
	}

	
	/**
	 * 
	 * getter for loglevel.
	 * 
	 */

	public LogLevel getLogLevel() {
		return _logLevel;
	}

	
	/**
	 * 
	 * getter for logtype.
	 * 
	 */

	public LogType getLogType() {
		return logType;
	}

	/**
	 * 
	 * logs the string (does nothing).
	 * 
	 */

	public void log(String logString) {

	}

	/**
	 * 
	 * sets the logging interval (not applicable).
	 * 
	 */

	public void setLogInterval(long interval) {
		// Do nothing
	}

	/**
	 * 
	 * sets the loglevel.
	 * 
	 */

	public void setLogLevel(LogLevel logLevel) {
		_logLevel = logLevel;

	}

	/**
	 * 
	 * stops the logging timer (non-applicable).
	 * 
	 */
	public void stopLoggerTimer() {

	}

}
