/*
 * Keeps serverNewsInfo items in a Vector created on the first addNewsInfoItem and returns them all
 * at once, by position, or by news ID.
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

import java.util.Vector;

public class serverNews
{
    private Vector<serverNewsInfo> newsInfoItems;

    public void addNewsInfoItem(serverNewsInfo passedItem)
    {
        if (this.newsInfoItems == null)
        {
            this.newsInfoItems = new Vector<serverNewsInfo>();
        }
        this.newsInfoItems.add(passedItem);
    }

    public Vector<serverNewsInfo> retrieveAllInfoItems()
    {
        return this.newsInfoItems;
    }

    public void clearNewsInfoItems()
    {
        this.newsInfoItems.clear();
    }

    /**
     * Reads by position in insertion order. An index outside 0 to size-1 throws
     * ArrayIndexOutOfBoundsException, and calling before any add throws NullPointerException
     * because the Vector does not exist yet.
     */
    public serverNewsInfo retrieveNewsInfoWithIndex(int index)
    {
        serverNewsInfo tempItem = null;
        tempItem = this.newsInfoItems.elementAt(index);
        return tempItem;
    }

    /**
     * If no ID matches, this returns null.
     */
    public serverNewsInfo retrieveNewsInfoWithID(int ID)
    {
        serverNewsInfo tempItem = null;
        for (int i=0; i<this.newsInfoItems.size(); i++)
        {
            tempItem = this.newsInfoItems.elementAt(i);
            // The scan stops at the first item with this ID, so when IDs repeat, the one added
            // first is returned.
            if (tempItem.getNewsID() == ID)
            {
                return tempItem;
            }
        }
        return null;
    }


}
