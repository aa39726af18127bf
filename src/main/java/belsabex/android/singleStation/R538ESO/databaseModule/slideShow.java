/*
 * Models one slide show: an ID fixed through the constructor, a lazily created vector of
 * slideShowItem entries, and separate version, count and type fields. The numberItems value is
 * stored as given and is not kept in step with the vector's size. slideshowType starts as an empty
 * string rather than null.
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

import java.util.Vector;

public class slideShow {

	private int slideShowID;
	private Vector<slideShowItem> slideShowItems;
	private int numberItems;
	private int version;
	private String slideshowType = "";

	public slideShow(int passedID) {
		setSlideShowID(passedID);
	}

	/**
	 * Creates the vector on first use. Before any add, retrieveAllSlideShowItems returns null, and
	 * both clearSlideShowItems and the ID lookup throw NullPointerException.
	 */
	public void addSlideShowItem(slideShowItem passedItem) {
		if (slideShowItems == null) {
			slideShowItems = new Vector<slideShowItem>();
		}
		slideShowItems.add(passedItem);
	}

	public Vector<slideShowItem> retrieveAllSlideShowItems() {
		return slideShowItems;
	}

	public void clearSlideShowItems() {
		slideShowItems.clear();
	}

	/**
	 * Returns the first item with a matching ID. When no item matches, the last item scanned comes
	 * back instead, so callers that must detect a miss should compare getItemID.
	 */
	public slideShowItem retrieveSlideShowItemWithID(int passedID) {
		slideShowItem tempItem = null;
		for (int i = 0; i < slideShowItems.size(); i++) {
			tempItem = slideShowItems.elementAt(i);
			if (tempItem.getItemID() == passedID) {
				break;
			}
		}
		return tempItem;
	}

	public void setSlideShowID(int passedInt) {
		slideShowID = passedInt;
	}

	public int getSlideShowID() {
		return slideShowID;
	}

	public void setNumberItems(int passedInt) {
		numberItems = passedInt;
	}

	public int getNumberItems() {
		return numberItems;
	}

	public void setVersion(int passedInt) {
		version = passedInt;
	}

	public int getVersion() {
		return version;
	}

	public void setSlideshowType(String slideshowType) {
		this.slideshowType = slideshowType;
	}

	public String getSlideshowType() {
		return slideshowType;
	}

}
