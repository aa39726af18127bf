/*
 * Holds a user's profile fields and several integer status values, together with a list of
 * SubsInfo entries. The constructor creates an empty list, so adding, removing, reading the size
 * and clearing work at once. The string fields default to "" and UserID to 0, while RegAct, Rsp,
 * Val and SubsPossible default to 0 without explicit initialisers.
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

import java.util.ArrayList;

public class subsControlElement {

	private int UserID = 0;
	private String UName = "";
	private String UMail = "";
	private String UCtry = "";
	private int UNotif = 0;
	private int RegAct;
	private int Rsp;
	private int Val;
	private int SubsPossible;

	private ArrayList<SubsInfo> subsList = null;

	public subsControlElement() {
		setSubsList(new ArrayList<SubsInfo>());
	}

	public void setSubsPossible(int passedInt) {
		SubsPossible = passedInt;
	}

	public int getSubsPossible() {
		return SubsPossible;
	}

	public void setUserID(int passedInt) {
		UserID = passedInt;
	}

	public int getUserID() {
		return UserID;
	}

	public void setUName(String passedString) {
		UName = passedString;
	}

	public String getUName() {
		return UName;
	}

	public void setUMail(String passedString) {
		UMail = passedString;
	}

	public String getUMail() {
		return UMail;
	}

	public void setUCtry(String passedString) {
		UCtry = passedString;
	}

	public String getUCtry() {
		return UCtry;
	}

	public void setUNotif(int passedInt) {
		UNotif = passedInt;
	}

	public int getUNotif() {
		return UNotif;
	}

	public void setRegAct(int passedInt) {
		RegAct = passedInt;
	}

	public int getRegAct() {
		return RegAct;
	}

	public void setRsp(int passedInt) {
		Rsp = passedInt;
	}

	public int getRsp() {
		return Rsp;
	}

	public void setVal(int passedInt) {
		Val = passedInt;
	}

	public int getVal() {
		return Val;
	}

	/**
	 * Stores the caller's list object itself, so later changes made through either reference are
	 * visible to both. Passing null here makes every list helper below throw NullPointerException.
	 */
	public void setSubsList(ArrayList<SubsInfo> subsList) {
		this.subsList = subsList;
	}

	public ArrayList<SubsInfo> getSubsList() {
		return subsList;
	}

	public void addSubsInfo(SubsInfo passedElement) {
		subsList.add(passedElement);
	}

	public void removeSubsInfo(SubsInfo passedElement) {
		// ArrayList.remove(Object) drops only the first element that equals() matches and leaves
		// the list unchanged when none does.
		subsList.remove(passedElement);
	}

	public SubsInfo retrieveSubsInfo(int passedInt) {
		// Throws IndexOutOfBoundsException unless passedInt is between 0 and getSubsListSize()-1.
		return subsList.get(passedInt);
	}

	public int getSubsListSize() {
		return subsList.size();
	}

	public void clearSubsList() {
		subsList.clear();
	}

}
