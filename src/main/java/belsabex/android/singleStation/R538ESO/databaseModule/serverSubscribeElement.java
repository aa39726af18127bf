/*
 * Holds one subscription record read from a server as plain fields with getters and setters and no
 * other logic. UserID, Result and Removable start at -1 while subsID and SCode start at 0, so a
 * read before any setter call returns -1 or 0 respectively. The four string fields stay null until
 * they are set.
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

public class serverSubscribeElement {
	
	private int subsID;
	/**
	 * A -1 default lets code that reads this record tell "never set" apart from a user ID the
	 * server actually supplied, as long as real IDs are not negative.
	 */
	private int UserID = -1;
	private int Result = -1;
	private int Removable = -1;
	private String StartDate;
	private String EndDate;
	private int SCode;
	private String SText;
	private String WebLink;
	private String Error;
		
	public void setSubsID(int passedInt){
		subsID = passedInt;
	}
	public int getSubsID(){
		return subsID;
	}
	public void setUserID(int passedInt){
		UserID = passedInt;
	}
	public int getUserID(){
		return UserID;
	}
	public void setResult(int passedInt){
		Result = passedInt;
	}
	public int getResult(){
		return Result;		
	}
	public void setRemovable(int passedInt){
		Removable = passedInt;
	}
	public int getRemovable(){
		return Removable;		
	}
	public void setStartDate(String passedString){
		StartDate = passedString;
	}
	public String getStartDate(){
		return StartDate;
	}
	public void setEndDate(String passedString){
		EndDate = passedString;
	}
	public String getEndDate(){
		return EndDate;
	}
	public void setSCode(int passedInt){
		SCode = passedInt;
	}
	public int getSCode(){
		return SCode;
	}
	public void setSText(String passedString){
		SText = passedString;
	}
	public String getSText(){
		return SText;
	}
	public void setWebLink(String passedString){
		WebLink = passedString;
	}
	public String getWebLink(){
		return WebLink;
	}
	public void setError(String passedString){
		Error = passedString;
	}
	public String getError(){
		return Error;
	}
	
}
