/*
 * Holds a country ID and name together with a list of regionElement entries, created only when the
 * first region is added. gotRegions reports whether any region is present, and getRegionsList
 * returns the list itself, which is null until that first add.
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

import java.util.ArrayList;

public class serverCountryElement
{
    private ArrayList<regionElement> regionsList;
    private int countryID;
    private String countryName;

    public serverCountryElement ()
    {
        this.regionsList = null;
    }

    public serverCountryElement (int passedId, String passedName)
    {
        this.regionsList = null;
        this.setCountryID(passedId);
        this.setCountryName(passedName);
    }

    public boolean gotRegions()
    {
        return (regionsList != null && !regionsList.isEmpty());
    }

    public ArrayList<regionElement> getRegionsList()
    {
        return this.regionsList;
    }

    /**
     * Appends in call order without checking for a repeated region ID, so the same region can
     * appear twice.
     */
    public void addRegion(regionElement passedRegion)
    {
        if (regionsList == null)
        {
            regionsList = new ArrayList<regionElement>();
        }
        regionsList.add(passedRegion);
    }

    public void setCountryID(int countryID)
    {
        this.countryID = countryID;
    }

    public int getCountryID()
    {
        return countryID;
    }

    public void setCountryName(String countryName)
    {
        this.countryName = countryName;
    }

    public String getCountryName()
    {
        return countryName;
    }
}
