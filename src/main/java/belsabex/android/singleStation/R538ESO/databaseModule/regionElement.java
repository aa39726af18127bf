/*
 * Pairs a region ID with its name as a mutable value object; the no-argument constructor leaves
 * the ID at 0 and the name at null until the setters run.
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

public class regionElement
{
    private int regionID;
    private String regionName = null;

    public regionElement (int passedId, String passedName)
    {
        this.setRegionID(passedId);
        this.setRegionName(passedName);
    }

    public regionElement ()
    {
    }

    public void setRegionID(int regionID)
    {
        this.regionID = regionID;
    }

    public int getRegionID()
    {
        return regionID;
    }

    public void setRegionName(String regionName)
    {
        this.regionName = regionName;
    }

    public String getRegionName()
    {
        return regionName;
    }
}
