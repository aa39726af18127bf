/*
 * Groups a list of serverTrackInfo items with seven string fields that are set and read
 * independently. The item vector is created lazily by the first addTrackInfoItem. Until that call,
 * retrieveAllInfoItems returns null and the clear, index and ID lookups throw
 * NullPointerException. So callers must add at least one item before using those methods.
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

import java.util.Vector;

public class serverTracks {
	
	private Vector<serverTrackInfo> trackInfoItems;
	private String NotifMail;
	private String NotifSub;
	private String NotifBody;
	private String FreeMail;
	private String FreeSub;
	private String FreeBody;
	private String Type;
	
	public void addTrackInfoItem(serverTrackInfo passedItem){
		if(trackInfoItems == null){
			trackInfoItems = new Vector<serverTrackInfo>();
		}
		trackInfoItems.add(passedItem);
	}
	/**
	 * Returns the live vector itself, so changes the caller makes to it change this object's
	 * contents too.
	 */
	public Vector<serverTrackInfo> retrieveAllInfoItems(){
		return trackInfoItems;
	}
	public void clearTrackInfoItems(){
		trackInfoItems.clear();
	}
	public serverTrackInfo retrieveTrackInfoWithIndex(int passedInt){
		// The index must be in the range 0 to size-1, otherwise Vector.elementAt throws
		// ArrayIndexOutOfBoundsException.
		return trackInfoItems.elementAt(passedInt);
	}
	/**
	 * Scans in insertion order and stops at the first item whose ID matches. If nothing matches,
	 * the loop ends holding the last item scanned. For example, with IDs 3 and 7, asking for 5
	 * returns the item with ID 7. A caller that needs to detect a miss therefore has to compare
	 * the returned item's ID, and an empty vector yields null.
	 */
	public serverTrackInfo retrieveTrackInfoWithID(int passedInt){
		serverTrackInfo tempItem = null;
		for (int i = 0; i< trackInfoItems.size();i++){
			tempItem = trackInfoItems.elementAt(i);
			if(tempItem.getTrackID() == passedInt){
				break;
			}
		}
		return tempItem;
	}
	public void setNotifMail(String passedString){
		NotifMail = passedString;
	}		
	public String getNotifMail(){
		return NotifMail;
	}	
	public void setNotifSub(String passedString){
		NotifSub = passedString;
	}		
	public String getNotifSub(){
		return NotifSub;
	}	
	public void setNotifBody(String passedString){
		NotifBody = passedString;
	}		
	public String getNotifBody(){
		return NotifBody;
	}
	public void setFreeMail(String passedString){
		FreeMail = passedString;
	}		
	public String getFreeMail(){
		return FreeMail;
	}
	public void setFreeSub(String passedString){
		FreeSub = passedString;
	}		
	public String getFreeSub(){
		return FreeSub;
	}
	public void setFreeBody(String passedString){
		FreeBody = passedString;
	}		
	public String getFreeBody(){
		return FreeBody;
	}
	public void setType(String passedType){
		Type = passedType;
	}		
	public String getType(){
		return Type;
	}		
}
