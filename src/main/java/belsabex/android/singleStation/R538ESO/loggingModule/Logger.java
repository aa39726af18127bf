/*
 * Keeps one process-wide logger that filters messages by the sender's module and passes formatted
 * lines to a list of enabled output sinks. Callers get it through getInstance, then call
 * enableLoggingWithType to add the HTTP or console sink. Any message logged before that reaches no
 * output, because the sink list starts empty and nothing is buffered. Each message must pass two
 * level checks: the fixed level for its sender's module id, then each sink's own level. The sink
 * list is shared by all methods, and changes to it go through synchronized methods on this
 * instance.
 */
package belsabex.android.singleStation.R538ESO.loggingModule;

import android.app.Activity;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import belsabex.android.singleStation.R538ESO.Module.Module;
import belsabex.android.singleStation.R538ESO.Module.ModuleID;
import belsabex.android.singleStation.R538ESO.Module.SubComponent;

public class Logger extends Module {
	/**
	 * Created lazily by getInstance and never reset, so every caller shares this one instance and
	 * its sink list.
	 */
	private static Logger instance = null;
	public static String logPath = "/tuninLog.txt";
	private Context myContext;
	/**
	 * Can be read and changed through its getter and setter, but the filtering in both log methods
	 * never reads it.
	 */
	private LogLevel _defaultLogLevel = LogLevel.kLogLevelInfo;
	/**
	 * The enabled sinks in the order they were added; each log call goes through all of them.
	 */
	private Vector<LoggerInterface> _loggers = new Vector<LoggerInterface>();
	private	SimpleDateFormat formatter;
	/**
	 * Set to the thread that built the instance, so the logger's own messages always show that
	 * thread's id and priority rather than the calling thread's.
	 */
	private static int myThreadID;
	private static int myThreadPriority;
	
	
	/**
	 * 
	 * Constructor for Logger
	 * 
	 */

	protected Logger() { // default initialisation
		super(ModuleID.kModuleIDLogging.getValue());
		myThreadID = (int) Thread.currentThread().getId();
		myThreadPriority = Thread.currentThread().getPriority();
		// One shared formatter is safe here because timeStamp is only called from the two
		// synchronized log methods.
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	}

	/**
	 * 
	 * Public accessor method for singleton pattern.
	 * 
	 */

	public static synchronized Logger getInstance() {
		// The instance is assigned before log is called, so the nested getInstance calls return it
		// instead of building another one; the creation message itself reaches no sink because
		// none is enabled yet.
		if (instance == null) {
			instance = new Logger();
			getInstance().log(
					"Just created Logger instance through getInstance() method",
					LogLevel.kLogLevelDebug, getInstance(), myThreadPriority, myThreadID);
		}
		return instance;
	}

	/**
	 * 
	 * finds a fixed log level for passed moduleID.
	 * 
	 */

	public LogLevel getLogLevelForModuleID(int moduleID) {
		LogLevel foundLogLevel;

		// A message is written only if its level value is no greater than the level returned here
		// for its sender, so these fixed values are the upper limit per module.
		if (moduleID == ModuleID.kModuleIDManagement.getValue()) {
			foundLogLevel = LogLevel.kLogLevelVerbose;
		} else if (moduleID == ModuleID.kModuleIDControl.getValue()) {
			foundLogLevel = LogLevel.kLogLevelDebug;
		} else if (moduleID == ModuleID.kModuleIDGUI.getValue()) {
			foundLogLevel = LogLevel.kLogLevelDebug;
		} else if (moduleID == ModuleID.kModuleIDLogging.getValue()) {
			foundLogLevel = LogLevel.kLogLevelVerbose;
		} else if (moduleID == ModuleID.kModuleIDSwitching.getValue()) {
			foundLogLevel = LogLevel.kLogLevelVerbose;
		} else if (moduleID == ModuleID.kModuleIDDecision.getValue()) {
			foundLogLevel = LogLevel.kLogLevelDebug;
		} else if (moduleID == ModuleID.kModuleIDXML.getValue()) {
			foundLogLevel = LogLevel.kLogLevelDebug;
		} else if (moduleID == ModuleID.kModuleIDDatabase.getValue()) {
			foundLogLevel = LogLevel.kLogLevelDebug;
		} else if (moduleID == ModuleID.kModuleIDContent.getValue()) {
			foundLogLevel = LogLevel.kLogLevelDebug;
		} else if (moduleID == ModuleID.kModuleIDAudioChain.getValue()) {
			foundLogLevel = LogLevel.kLogLevelVerbose;
		} else if (moduleID == ModuleID.kModuleIDConnection.getValue()) {
			foundLogLevel = LogLevel.kLogLevelDebug;
		} else if (moduleID == ModuleID.kModuleIDDataParsing.getValue()) {
			foundLogLevel = LogLevel.kLogLevelDebug;
		} else if (moduleID == ModuleID.kModuleIDBuffering.getValue()) {
			foundLogLevel = LogLevel.kLogLevelDebug;
		} else if (moduleID == ModuleID.kModuleIDAudioDecoding.getValue()) {
			foundLogLevel = LogLevel.kLogLevelDebug;
		} else if (moduleID == ModuleID.kModuleIDAudioPlayback.getValue()) {
			foundLogLevel = LogLevel.kLogLevelVerbose;
		} else {
			// Unknown ids end up here, including the 0x9999 default sender, the -1 used by the
			// String-sender overload, and any SubComponent sum that matches no listed id.
			foundLogLevel = LogLevel.kLogLevelDebug;
		}
		return foundLogLevel;
	}

	/**
	 * 
	 * set the default log level for all instances.
	 * 
	 */

	public void setDefaultLogLevel(LogLevel passedLevel) {
		getInstance().log(
				"setDefaultLogLevel called with parameter : passedlevel : "
						+ passedLevel, LogLevel.kLogLevelDebug, getInstance(), myThreadPriority, myThreadID);

		// Only stored; log does not read this value.
		_defaultLogLevel = passedLevel;
	}

	/**
	 * 
	 * get the default log level for all instances.
	 * 
	 */

	public LogLevel getDefaultLogLevel() {
		return _defaultLogLevel;
	}

	/**
	 * 
	 * set the context for all instances.
	 * 
	 */

	public void setContext(Context passedContext) {
		getInstance().log("setContext called", LogLevel.kLogLevelDebug,
				getInstance(), myThreadPriority, myThreadID);
		myContext = passedContext;
	}

	/**
	 * 
	 * enable logging with type all instances.
	 * 
	 */

	public synchronized void enableLoggingWithType(LogType logType,
			LogLevel logLevel) {
		getInstance().log(
				"Entrypoint enableLoggingWithType called with parameters : logtype : "
						+ logType + ", loglevel : " + logLevel,
				LogLevel.kLogLevelDebug, getInstance(), myThreadPriority, myThreadID);

		// HTTP and console are the only types that add a sink; disk, serial and screen return
		// without effect, and any other type falls through and does nothing.
		if (logType.getValue() == LogType.kLogTypeHttp.getValue()) {
			getInstance().log(
					"Associated logtype found : " + logType.getValue(),
					LogLevel.kLogLevelDebug, getInstance(), myThreadPriority, myThreadID);
			// Duplicates are detected by class, so a second enable call for a type that is already
			// present does not apply the newly passed level to the existing sink.
			boolean found = false;
			for (int i = 0; i < _loggers.size(); i++) {
				Object item = _loggers.get(i);
				if (item instanceof httpLogger)
					found = true;
			}
			if (found) {
				getInstance().log(
						"Associated logtype found already in the Vector so not adding another one : "
								+ logType.name(), LogLevel.kLogLevelWarning,
						getInstance(), myThreadPriority, myThreadID);
			} else {
				httpLogger.getInstance(this).setLogLevel(logLevel);
				// The sink gets whatever context is stored at this moment; a later setContext call
				// is not passed on to it.
				httpLogger.getInstance(this).setContext(myContext);
				_loggers.add(httpLogger.getInstance(this));
				getInstance().log("Added instance of httpLogger to _loggers Vector",
						LogLevel.kLogLevelDebug, getInstance(), myThreadPriority, myThreadID);

			}
			return;
		}
		if (logType.getValue() == LogType.kLogTypeDisk.getValue()) {
			// not yet
			return;
		}

		if (logType.getValue() == LogType.kLogTypeSerial.getValue()) {
			// not yet
			return;
		}

		if (logType.getValue() == LogType.kLogTypeScreen.getValue()) {
			// not yet
			return;
		}

		if (logType.getValue() == LogType.kLogTypeConsole.getValue()) {
			getInstance().log(
					"Associated logtype found : " + logType.getValue(),
					LogLevel.kLogLevelDebug, getInstance(), myThreadPriority, myThreadID);
			boolean found = false;
			for (int i = 0; i < _loggers.size(); i++) {
				Object item = _loggers.get(i);
				if (item instanceof consoleLogger)
					found = true;

			}

			if (found) {
				getInstance().log(
						"Associated logtype found already in the Vector so not adding another one : "
								+ logType.name(), LogLevel.kLogLevelWarning,
						getInstance(), myThreadPriority, myThreadID);
			} else {
				// The level must be set before the sink is added, because log reads
				// getLogLevel().getValue() from every sink.
				consoleLogger.getInstance(this).setLogLevel(logLevel);
				_loggers.add(consoleLogger.getInstance(this));
				getInstance().log(
						"Added instance of consoleLogger to _loggers Vector",
						LogLevel.kLogLevelDebug, getInstance(), myThreadPriority, myThreadID);

			}
			return;
		}

	}

	/**
	 * 
	 * disable logging with type all instances.
	 * 
	 */

	public synchronized void disableLoggingWithType(LogType logType) {

		int logTypeValue = logType.getValue();
		getInstance().log(
				"Entrypoint disableLoggingWithType called with parameters : logtype :"
						+ logType, LogLevel.kLogLevelDebug, getInstance(), myThreadPriority, myThreadID);

		LoggerInterface temp;
		for (int i = 0; i < _loggers.size(); i++) {
			temp = _loggers.elementAt(i);
			// A sink's timer is stopped before it is removed, so a removed HTTP sink stops
			// uploading.
			if (temp.getLogType().getValue() == logTypeValue) {
				temp.stopLoggerTimer(); // stop the timer upload if in case ?
				_loggers.removeElementAt(i); // remove the element from the list
			}
		}

		getInstance().log(
				"Exitpoint disableLoggingWithType, removed all loggers with logType : "
						+ logType, LogLevel.kLogLevelDebug, getInstance(), myThreadPriority, myThreadID);

	}

	/**
	 * 
	 * returns whether a logtype is enabled.
	 * 
	 */

	public boolean loggingTypeEnabled(LogType logType) {

		getInstance().log(
				"Entrypoint loggingTypeEnabled called with parameters : logtype : "
						+ logType, LogLevel.kLogLevelDebug, getInstance(), myThreadPriority, myThreadID);

		int logTypeValue = logType.getValue();

		LoggerInterface temp;
		boolean response = false; // response value
		for (int i = 0; i < _loggers.size(); i++) {
			temp = _loggers.elementAt(i);
			// Matches by the type each sink reports, not by its class as the enable path does.
			if (temp.getLogType().getValue() == logTypeValue) {
				response = true; // someone has this log type
				break;
			}
		}
		getInstance().log(
				"Exitpoint disableLoggingWithType returns with : " + response,
				LogLevel.kLogLevelDebug, getInstance(), myThreadPriority, myThreadID);
		return response;
	}

	/**
	 * 
	 * sets the log level for all instances of a logger type.
	 * 
	 */

	public synchronized void setLogLevel(LogLevel logLevel, LogType logType) {
		getInstance().log(
				"Entrypoint setLogLevel called with parameters : loglevel : "
						+ logLevel.getValue() + " , logtype :"
						+ logType.getValue(), LogLevel.kLogLevelDebug,
				getInstance(), myThreadPriority, myThreadID);
		int logTypeValue = logType.getValue();
		for (int i = 0; i < _loggers.size(); i++) {
			// Every sink that reports this type gets the new level; if none matches, nothing
			// changes.
			if (_loggers.elementAt(i).getLogType().getValue() == logTypeValue) {
				_loggers.elementAt(i).setLogLevel(logLevel);
			}

		}
	}

	/**
	 * 
	 * set the upload interval for all instances of a logger type
	 * 
	 */
	public synchronized void setLogInterval(long logInterval, LogType logType) {
		getInstance().log(
				"Entrypoint setLogInterval called with parameters : loginterval"
						+ logInterval + " , logtype :" + logType.getValue(),
				LogLevel.kLogLevelDebug, getInstance(), myThreadPriority, myThreadID);
		int logTypeValue = logType.getValue();
		LoggerInterface temp;

		for (int i = 0; i < _loggers.size(); i++) {
			temp = _loggers.elementAt(i);

			// Sinks without a timer, such as the console sink, ignore this call.
			if (temp.getLogType().getValue() == logTypeValue) {
				temp.setLogInterval(logInterval); // set the interval and reset
													// the uploadTimer
			}

		}
	}

	/**
	 * 
	 * logs a string with a parameter module
	 * 
	 */

	public synchronized void log(String string, LogLevel logLevel,
			Object sender, int threadPriority, long threadID) {

		// default id for senders that are not recognised
		int senderID = 0x9999;

		// checking what kind of sender it is. should be a module (which always
		// has moduleID), or a subComponent (which has relation to the module
		// through supcomID), or an Activity (which counts as GUI); anything
		// else keeps the default id.

		if (sender instanceof Module) {
			// A Module is identified directly by its module id.
			Module temp = (Module) sender;
			senderID = temp.getModuleID();
		} else if (sender instanceof SubComponent) {
			SubComponent temp = (SubComponent) sender;
			// A subcomponent's id is its module's id plus its own id; for example, 0x0100 + 3
			// gives 0x0103, which gets its own level only if it equals one of the ids listed in
			// getLogLevelForModuleID.
			senderID = (temp.getModule().getModuleID() + temp
					.getSubComponentID());
		} else if (sender instanceof Activity) {
			senderID = ModuleID.kModuleIDGUI.getValue();
		}

		// The level limit is looked up by the sender's derived id, not by the class that called.
		LogLevel moduleLevel = getLogLevelForModuleID(senderID);

		// A message at or below the None level is always dropped, whatever the module or sink
		// settings.
		if (logLevel.getValue() <= LogLevel.kLogLevelNone.getValue()) {
			// do nothing
		} else {
			if (moduleLevel.getValue() >= logLevel.getValue()) {

				String dateString = timeStamp();

				// The line is tab-separated: timestamp, numeric level, sender id in decimal (the
				// 0x9999 default prints as 39321), bracketed thread id and priority, then the
				// text.
				String logString = dateString + "\t" + logLevel.getValue()
						+ "\t" + senderID + "\t" +"[" + threadID + " ("+ threadPriority + ")]" + "\t" + string;

				for (int i = 0; i < _loggers.size(); i++) {
					// Each sink applies its own limit on top of the module check, so one message
					// can reach the console but not HTTP.
					if (_loggers.elementAt(i).getLogLevel().getValue() >= logLevel
							.getValue()) {
						_loggers.elementAt(i).log(logString);
					}
				}
			} else {
				// do not log
			}
		}
	}

	/**
	 * 
	 * logs a string with a parameter module
	 * 
	 */

	public synchronized void log(String string, LogLevel logLevel,
			String sender, int threadPriority, long threadID) {

		// A String sender has no module id, so it is filtered with the level given for -1, and the
		// sender string is written where the numeric id would go.
		LogLevel moduleLevel = getLogLevelForModuleID(-1);

		if (logLevel.getValue() <= LogLevel.kLogLevelNone.getValue()) {
			// do nothing
		} else {
			if (moduleLevel.getValue() >= logLevel.getValue()) {

				String dateString = timeStamp();

				String logString = dateString + "\t" + logLevel.getValue()
						+ "\t" + sender + "\t" + "[" + threadID + " ("+ threadPriority + ")]"  + "\t" + string;

				for (int i = 0; i < _loggers.size(); i++) {
					if (_loggers.elementAt(i).getLogLevel().getValue() >= logLevel
							.getValue()) {
						_loggers.elementAt(i).log(logString);
					}
				}
			} else {
				// do not log
			}
		}
	}

	/**
	 * 
	 * Generates a date time Timestamp from the system clock.
	 * 
	 */

	private String timeStamp() {
		// Uses the device's current time and default time zone, with millisecond precision.
		Date currentTime = new Date();
		String dateString = formatter.format(currentTime);
		return dateString;
	}

}
