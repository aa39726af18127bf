package belsabex.android.singleStation.R538ESO.loggingModule;

/**
 * Defines one log sink that Logger filters by type and level and feeds formatted lines to.
 */
public interface LoggerInterface {
	LogLevel getLogLevel();

	LogType getLogType();

	void log(String logString);

	void setLogInterval(long interval);
	
	void setLogLevel(LogLevel logLevel);
	
	void stopLoggerTimer();

}
