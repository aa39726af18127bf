/*
 * Collects serverMetaItem entries in a Vector created on the first addMetaItem, along with an ID
 * and an error flag. Items are found later by content ID and item order through a linear scan.
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

import java.util.Vector;

public class serverMeta
{
    private Vector<serverMetaItem> metaItems;
    private int ID;
    private boolean hasErrors;

    public serverMeta ()
    {
        hasErrors = false;
    }

    public void addMetaItem(serverMetaItem passedItem)
    {
        if (this.metaItems == null)
        {
            this.metaItems = new Vector<serverMetaItem>();
        }
        this.metaItems.add(passedItem);
    }

    public Vector<serverMetaItem> retrieveAllMetaItems()
    {
        return this.metaItems;
    }

    /**
     * Before the first addMetaItem the Vector does not exist, so this call throws
     * NullPointerException. After that, it empties the Vector and keeps it for later adds.
     */
    public void clearMetaItems()
    {
        this.metaItems.clear();
    }

    /**
     * Returns the first item matching both IDs, or null if none matches. If the list was never
     * created it throws.
     */
    public serverMetaItem retrieveMetaItemWithID(int contentID, int orderID)
    {
        serverMetaItem tempItem = null;
        for (int i=0; i<this.metaItems.size(); i++)
        {
            tempItem = this.metaItems.elementAt(i);
            // A match needs both values to agree; when two items share the same pair, the one
            // added earliest is returned.
            if (tempItem.getContentID() == contentID && tempItem.getItemOrder() == orderID)
            {
                return tempItem;
            }
        }
        return null;
    }

    public void setHasErrors(boolean hasErrors)
    {
        this.hasErrors = hasErrors;
    }

    public boolean isHasErrors()
    {
        return hasErrors;
    }

    public void setID(int iD)
    {
        ID = iD;
    }

    public int getID()
    {
        return ID;
    }

}
