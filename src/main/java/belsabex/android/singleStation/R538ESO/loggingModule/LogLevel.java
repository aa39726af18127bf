/*
 * Names eight logging levels, each bound to an integer from 0 to 7, and converts a stored integer
 * back into its constant. The conversion compares the input against each constant's value in turn.
 * Any integer outside 0 to 7 does not match and maps to kLogLevelError.
 */
package belsabex.android.singleStation.R538ESO.loggingModule;

public enum LogLevel {

	kLogLevelNone(0),
	kLogLevelCritical(1),
	kLogLevelError(2),
	kLogLevelWarning(3),
	kLogLevelInfoPlaying(4),
	kLogLevelInfo(5),
	kLogLevelDebug(6),
	kLogLevelVerbose(7);
	
	private final int logLevel;
	
	private LogLevel(int passedLogLevel){
		logLevel = passedLogLevel;
	}
	
	public int getValue() {
		return logLevel;
	}
	
	/**
	 * A value that matches no constant keeps the kLogLevelError default. For example, 3 returns
	 * kLogLevelWarning, while 9 or -1 both return kLogLevelError.
	 */
	public static LogLevel retrieveCorrespondingLogLevel(int passedInteger){
		LogLevel retrievedLevel = kLogLevelError;
		
		if(passedInteger == kLogLevelCritical.getValue()){
			retrievedLevel = kLogLevelCritical;
		}
		else if(passedInteger == kLogLevelDebug.getValue()){
			retrievedLevel = kLogLevelDebug;
		}
		else if(passedInteger == kLogLevelError.getValue()){
			retrievedLevel = kLogLevelError;
		}
		else if(passedInteger == kLogLevelInfo.getValue()){
			retrievedLevel = kLogLevelInfo;
		}
		else if(passedInteger == kLogLevelInfoPlaying.getValue()){
			retrievedLevel = kLogLevelInfoPlaying;
		}
		else if(passedInteger == kLogLevelNone.getValue()){
			retrievedLevel = kLogLevelNone;
		}
		else if(passedInteger == kLogLevelVerbose.getValue()){
			retrievedLevel = kLogLevelVerbose;
		}
		else if(passedInteger == kLogLevelWarning.getValue()){
			retrievedLevel = kLogLevelWarning;
		}
		
		return retrievedLevel;	
	}
	
}
