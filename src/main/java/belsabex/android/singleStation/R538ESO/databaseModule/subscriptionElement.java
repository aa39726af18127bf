/*
 * Stores a subscription option whose ID is fixed at construction and has no setter. The three
 * integer attributes default to 0 until their setters are called.
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

public class subscriptionElement {

	private int subscriptionID;
	private int aType;
	private int aTime;
	private int aAmnt;

	public subscriptionElement(int passedID) {
		subscriptionID = passedID;
	}

	public int getSubscriptionID() {
		return subscriptionID;
	}

	public int getaType() {
		return aType;
	}

	public int getaTime() {
		return aTime;
	}

	public int getaAmnt() {
		return aAmnt;
	}

	public void setaType(int passedType) {
		aType = passedType;
	}

	public void setaTime(int passedTime) {
		aTime = passedTime;
	}

	public void setaAmnt(int passedAmnt) {
		aAmnt = passedAmnt;
	}

}
