/*
 * A log sink that writes each line it is given to standard error. Logger creates it through
 * getInstance, sets its level and adds it to its sink list when console logging is enabled. Its
 * log method applies no filter of its own, because Logger already compares the message level with
 * getLogLevel before calling it. It has no timer, so the interval and stop calls do nothing.
 */
package belsabex.android.singleStation.R538ESO.loggingModule;

import belsabex.android.singleStation.R538ESO.Module.Module;
import belsabex.android.singleStation.R538ESO.Module.SubComponent;

public class consoleLogger extends SubComponent implements LoggerInterface {

    private static consoleLogger instance = null;
    private LogLevel _logLevel;

    private LogType logType = LogType.kLogTypeConsole;


    protected consoleLogger(Module passedModule) {
        super(passedModule);
    }

    /**
     * Not synchronized; after the first call the passed module is ignored and the first instance
     * is returned.
     */
    public static consoleLogger getInstance(Module passedModule) {
        if (instance == null) {
            instance = new consoleLogger(passedModule);
        }
        return instance;
    }


    public void setLogLevel(LogLevel logLevel) {
        // Stays null until this is called, and Logger dereferences this level for every message,
        // so it must be set before the sink is added.
        _logLevel = logLevel;
    }


    public LogLevel getLogLevel() {
        return _logLevel;
    }

    // logs a string to the standard error stream
    public void log(String string) {
        System.err.println(string);
    }


    public LogType getLogType() {
        return logType;
    }

    /**
     * The console writes at once, so an upload interval does not apply.
     */
    @Override
    public void setLogInterval(long interval) {
        // Do nothing
    }


    @Override
    public void stopLoggerTimer() {
        // do nothing

    }
}
