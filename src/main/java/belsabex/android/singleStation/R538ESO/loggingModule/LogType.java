/*
 * Each value is a distinct power of two, so values OR together without overlap, e.g. Http|Screen =
 * 9.
 */
package belsabex.android.singleStation.R538ESO.loggingModule;

public enum LogType {

	kLogTypeHttp(1),
	kLogTypeDisk(2),
	kLogTypeSerial(4),
	kLogTypeScreen(8),
	kLogTypeConsole(16);	
	
	private int logType;
	
	private LogType(int passedInt){
		logType = passedInt;
	}
	
	public int getValue(){
		return logType;
	}
	
}
