/*
 * Collects log lines in memory and, on a fixed-rate timer, posts them to a log server inside an
 * XML envelope. Each batch sent is the text saved in SharedPreferences from earlier failed sends,
 * followed by the new lines. After a successful send, the batch and the saved copy are dropped.
 * After a no-200, no-connection or timeout error, the batch is written back to preferences so the
 * next send includes it again. setContext must run before the first timed send, because it creates
 * the Handler passed to the connection. setLogInterval starts the timer.
 */
package belsabex.android.singleStation.R538ESO.loggingModule;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import belsabex.android.singleStation.R538ESO.Module.SubComponent;
import belsabex.android.singleStation.R538ESO.connectionModule.Connection;
import belsabex.android.singleStation.R538ESO.connectionModule.httpConnection;
import belsabex.android.singleStation.R538ESO.connectionModule.httpCodes;
import belsabex.android.singleStation.R538ESO.connectionModule.httpResponseListener;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

public class httpLogger extends SubComponent implements LoggerInterface, httpResponseListener {
	
	/**
	 * Limit in characters, 50*1024 = 51200, checked against the length of the log already stored,
	 * not the new one.
	 */
	private static int MAX_SHARED_PREF_CHARS = 50*1024;
	/**
	 * Created by the first getInstance call; later calls ignore their passedModule.
	 */
	private static httpLogger instance = null;
	/**
	 * Thread id and priority of the thread that built the instance, passed along with every
	 * internal log call.
	 */
	private static int myThreadID;
	private static int myThreadPriority;
	private LogType logType = LogType.kLogTypeHttp;
	private LogLevel _logLevel;
	private final String MYPREFS = "mySharedPreferences";
	private Handler myHandler;
	
	private Context myContext;
	/**
	 * New lines wait here until sendLogToServer takes them as one batch and empties it.
	 */
	private String logBuffer = "";
	/**
	 * Holds the batch last sent until a success clears it or an error saves it to preferences.
	 */
	private String sendBuffer = "";
	/** Guards logBuffer, which is replaced by every append, so it can't be its own lock. */
	private final Object logLock = new Object();
	private Timer sendTimer;
	private sendLogTask logTask;
	private long specifiedLogInterval;
	
	protected httpLogger(belsabex.android.singleStation.R538ESO.Module.Module passedModule){
	    super(passedModule);
	    
	    myThreadID = (int) Thread.currentThread().getId();
        myThreadPriority = Thread.currentThread().getPriority();
	}
	
	/**
	 * Only the first call's module is used; every later call returns that same object.
	 */
	public static httpLogger getInstance(belsabex.android.singleStation.R538ESO.Module.Module passedModule) {
        if (instance == null) {
            instance = new httpLogger(passedModule);
        }
        
        return instance;
    }
	
	public LogLevel getLogLevel() {
		return _logLevel;
	}

	public void log(String string) {
    	synchronized (logLock) {
    		
    		try {
    			// Each line gets a leading newline, so logging "a" then "b" gives "\na\nb".
    			logBuffer += "\n" + string;
    		} catch (Exception ex) {
    			Logger.getInstance().log("Caught Exception at log() :  " + ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
    		}
    		
    	}
		
	}

	public void setLogLevel(LogLevel loglevel) {
		Logger.getInstance().log("Entrypoint setLogLevel() :  loglevel : " + loglevel.getValue(), LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		
		_logLevel = loglevel;
	}
	
	public LogType getLogType(){		
		return logType;
	}
	
	/**
	 * The interval is in seconds and is used for both the first delay and the period. For example,
	 * 30 gives 30000 ms. Values of 0 or less give a period that Timer rejects with
	 * IllegalArgumentException.
	 */
	public void setLogInterval(long interval) {
		Logger.getInstance().log("Entrypoint setLogInterval() :  interval : " + interval, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		specifiedLogInterval = interval;
		
		if (sendTimer == null) {
			sendTimer = new Timer();		
			logTask = new sendLogTask();
			sendTimer.scheduleAtFixedRate(logTask, interval * 1000, interval * 1000);
		} else if (sendTimer != null) {
			// An existing timer is cancelled and replaced, so only one send task runs at a time.
			sendTimer.cancel();
			sendTimer.purge();
			sendTimer = null;
			sendTimer = new Timer();		
			logTask = new sendLogTask();
			sendTimer.scheduleAtFixedRate(logTask, interval * 1000, interval * 1000);
		}
	}
	
	/**
	 * Also builds the Handler in init, so it must be called before the first timed send.
	 */
	public void setContext(Context passedContext) {		
		myContext = passedContext;		
		init();
	}
	
	private void init() {
		
		// The no-argument Handler constructor binds to the calling thread's Looper. Message 1
		// repeats onResponseReceived, and message 2 repeats onError with the code under
		// "errorcode" in the data bundle.
		myHandler = new Handler() {
			
			public void handleMessage(Message msg) {
				
				super.handleMessage(msg);
				
				switch (msg.what) {
				case 1:
					sendBuffer = "";
					try {
						clearPreferences();
					} catch (Exception ex) {
	    				Logger.getInstance().log("Caught Exception at clearPreferences() call :  " + ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
	    			}
					break;

				case 2:
					int errorCode = msg.getData().getInt("errorcode");
					Logger.getInstance().log("Entrypoint onError() with errorCode : " + errorCode, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
					// Only the httpCodes errors keep the unsent batch; other codes drop it.
					if (errorCode == httpCodes.HTTP_NO_200_RESPONSE || errorCode == httpCodes.HTTP_NO_CONNECTION || errorCode == httpCodes.HTTP_TIMEOUT) {			
						try {
							saveLogToPreferences(sendBuffer);
						} catch (Exception ex) {
		    				Logger.getInstance().log("Caught Exception at onError() :  " + ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
		    			}
					} else {
						Logger.getInstance().log("Unknown errorCode passed to onError() :  errorcode :" + errorCode, LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
					}
				}				
			}
		};
	}
	
	
	private synchronized void saveLogToPreferences(String logToSave) throws Exception {		
		
		Logger.getInstance().log("Entrypoint saveLogToPreferences()", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		
		// The older log is read only for its size. logToSave already contains it, because
		// sendLogToServer prepended it to the batch.
		String olderLog = loadLogFromPreferences();
		
		if(myContext != null) {
			SharedPreferences mySharedPreferences = myContext.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			if (olderLog.length() <= MAX_SHARED_PREF_CHARS ) {
				Logger.getInstance().log("saveLogToPreferences(), saving log to sharedPreferences, sharedPreferences size : " + olderLog.length(), LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
				editor.putString("log", logToSave);
				
			} else {
				// stored log is over the limit: keep only the current buffer
				editor.putString("log", logBuffer);
				
			}
				// commit writes synchronously. Nothing is saved when myContext is null.
				editor.commit();
			
		}
	}
	
	private synchronized void clearPreferences() throws Exception {				
		
		Logger.getInstance().log("Entrypoint clearPreferences()", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		
		// Needs myContext. If it is null, the NullPointerException reaches the callers, which
		// catch and log it. clear() removes every key in this preferences file.
		SharedPreferences mySharedPreferences = myContext.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);			
		SharedPreferences.Editor editor = mySharedPreferences.edit();			
			
			editor.clear();					
			editor.commit();
	}
	
	
	private synchronized String loadLogFromPreferences() throws Exception {		
		
		Logger.getInstance().log("Entrypoint loadLogFromPreferences()", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		
		// Returns an empty string when there is no context or no "log" entry.
		String response = "";
		if(myContext != null) {			
			SharedPreferences mySharedPreferences = myContext.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);
			response = mySharedPreferences.getString("log", "");			
		}
		
		return response;
	}
	
	private void sendLogToServer() {
		
		// Only new lines start a send, so text stored from earlier failures waits until something
		// new is logged.
		if (logBuffer.length() > 0) {
			Logger.getInstance().log("sendLogToServer(), got something to send", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);			
			
			String olderLogs = "";
			
			try {
				olderLogs = loadLogFromPreferences();
				
			} catch (Exception ex) {
				Logger.getInstance().log("Caught Exception at sendLogToServer() :  " + ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
			}
			
			String formattedString;
			
			// Building the batch and emptying logBuffer happen under one lock, so a concurrent
			// log() line goes into either this batch or the next, never neither.
			synchronized (logLock) {
				sendBuffer = olderLogs + logBuffer;
				// The PId comes from Management. The batch sits inside CDATA, so its text is not
				// parsed as XML markup.
				formattedString = "<LogData>\n<PId>" + Management.getInstance().getPId() + "</PId>\n<FuncLogData>\n<![CDATA[" + sendBuffer + "]]>\n</FuncLogData>\n</LogData>";
				logBuffer = "";
			}
			
			httpConnection myConnection = Connection.getInstance().requestHttpConnection(myHandler);
			myConnection.setContext(myContext);			
			// The connection thread starts before sendRequest is called. The result comes back
			// through this listener or through myHandler.
			new Thread(myConnection).start();			
			myConnection.sendRequest("http://playerlog.example/parseLogData", formattedString, this);
		} else {
			Logger.getInstance().log("sendLogToServer(), empty logBuffer", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		}
		
	}
	
	/**
	 * Runs on the Timer's own background thread, not the thread that owns myHandler.
	 */
	class sendLogTask extends TimerTask {

		@Override
		public void run() {
			sendLogToServer();
		}
	}

	@Override
	public void onResponseReceived(String response, String url) {
		// The server accepted the batch, so both the in-memory copy and the stored copy are
		// discarded.
		sendBuffer = "";
		try {
			clearPreferences();
		} catch (Exception ex) {
			Logger.getInstance().log("Caught Exception at clearPreferences() call :  " + ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
		}		
	}

	@Override
	public void onError(int errorCode, String url, String extra) {
		Logger.getInstance().log("Entrypoint onError() with errorCode : " + errorCode, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		// Any other code is only logged, and sendBuffer stays as it is until the next send
		// replaces it.
		if (errorCode == httpCodes.HTTP_NO_200_RESPONSE || errorCode == httpCodes.HTTP_NO_CONNECTION || errorCode == httpCodes.HTTP_TIMEOUT) {			
			try {
				saveLogToPreferences(sendBuffer);
			} catch (Exception ex) {
				Logger.getInstance().log("Caught Exception at onError() :  " + ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
			}
		} else {
			Logger.getInstance().log("Unknown errorCode passed to onError() :  errorcode :" + errorCode, LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		}
		
	}
	
	public void stopLoggerTimer(){
		
		try{
			
			// If the timer was never started or is already stopped, the NullPointerException is
			// caught and logged as a warning. setLogInterval can start a new timer later.
			sendTimer.cancel();
			sendTimer.purge();
			sendTimer = null;
		} catch (Exception ex) {
            Logger.getInstance().log("stopLoggerTimer() exception : " + ex.toString(), LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
        }
		
	}	
	
	
}
