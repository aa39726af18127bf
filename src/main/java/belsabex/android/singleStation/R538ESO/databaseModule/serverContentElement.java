/*
 * Describes one content entry: its access and usage counters, location, descriptive text and URLs,
 * plus an optional list of live streams and an optional slide show. The constructor sets every
 * string to "" and every int to -1, then keeps the passed content ID. That ID has no setter, so it
 * is fixed once the object is built. The live stream list is created only when the first stream is
 * added. gotLiveStreams, addLiveStream and clearLiveStreams all handle a list that does not exist
 * yet, but getLivetreamsList hands back the list itself, which is null until the first add.
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

import java.util.ArrayList;

public class serverContentElement
{
    private int isAvailable;
    private int accessType;
    private int accessTime;
    private int accessAmount;
    private int usedTime;
    private int usedAmount;
    private int countryID;
    private String countryName;
    private int regID;
    private String regName;
    private String city;
    private String name;
    private String description;
    private String genre;
    private String quickGenre;
    private String playlogoURL;
    private String thumbnailURL;
    private String homepageURL;
    private String tuninpageURL;
    private int contentID;
    private int cntdUpdateTime;

    /**
     * Null until addLiveStream runs. clearLiveStreams empties the list but does not set it back to
     * null, so after a clear getLivetreamsList returns an empty list rather than null.
     */
    private ArrayList<liveStreamElement> liveStreamsList;

    /**
     * Starts null; only setSlideShow fills it, and the constructor does not touch it.
     */
    private slideShow slideShow = null;

    /**
     * Because strings start as "" and ints as -1, a getter called before its setter returns "" or
     * -1. Only the stream list and the slide show can come back null.
     */
    public serverContentElement (int passedContentID)
    {
        contentID = -1;
        name = "";
        description = "";
        genre = "";
        quickGenre = "";
        playlogoURL  = "";
        thumbnailURL  = "";
        homepageURL  = "";
        tuninpageURL  = "";
        countryID  = -1;
        countryName  = "";
        regID = -1;
        regName  = "";
        city  = "";
        accessType = -1;
        accessTime = -1;
        accessAmount = -1;
        usedTime = -1;
        usedAmount = -1;
        isAvailable = -1;
        cntdUpdateTime = -1;
        liveStreamsList = null;
        contentID = passedContentID;
    }

    /**
     * True only when the list exists and holds at least one stream, so it returns false both
     * before the first add and after clearLiveStreams.
     */
    public boolean gotLiveStreams()
    {
        return (liveStreamsList != null && !liveStreamsList.isEmpty());
    }

    /**
     * Returns the stored list, not a copy, so adding to or clearing the returned list changes this
     * object; it is null if no stream was ever added.
     */
    public ArrayList<liveStreamElement> getLivetreamsList()
    {
        return this.liveStreamsList;
    }

    /**
     * Creates the list on first use; repeated entries and null are appended as given, in call
     * order.
     */
    public void addLiveStream(liveStreamElement passedLiveStream)
    {
        if (liveStreamsList == null)
        {
            liveStreamsList = new ArrayList<liveStreamElement>();
        }
        liveStreamsList.add(passedLiveStream);
    }

    /**
     * Does nothing when the list was never created, leaving it null; otherwise it empties the list
     * in place.
     */
    public void clearLiveStreams()
    {
        if (liveStreamsList != null)
        {
            this.liveStreamsList.clear();
        }
    }



    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }

    public void setGenre(String genre)
    {
        this.genre = genre;
    }

    public String getGenre()
    {
        return genre;
    }

    public void setQuickGenre(String quickGenre)
    {
        this.quickGenre = quickGenre;
    }

    public String getQuickGenre()
    {
        return quickGenre;
    }

    public void setPlaylogoURL(String playlogoURL)
    {
        this.playlogoURL = playlogoURL;
    }

    public String getPlaylogoURL()
    {
        return playlogoURL;
    }

    public void setThumbnailURL(String thumbnailURL)
    {
        this.thumbnailURL = thumbnailURL;
    }

    public String getThumbnailURL()
    {
        return thumbnailURL;
    }

    public void setHomepageURL(String homepageURL)
    {
        this.homepageURL = homepageURL;
    }

    public String getHomepageURL()
    {
        return homepageURL;
    }

    public void setTuninpageURL(String tuninpageURL)
    {
        this.tuninpageURL = tuninpageURL;
    }

    public String getTuninpageURL()
    {
        return tuninpageURL;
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

    public void setRegID(int regID)
    {
        this.regID = regID;
    }

    public int getRegID()
    {
        return regID;
    }

    public void setRegName(String regName)
    {
        this.regName = regName;
    }

    public String getRegName()
    {
        return regName;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getCity()
    {
        return city;
    }

    public void setAccessType(int accessType)
    {
        this.accessType = accessType;
    }

    public int getAccessType()
    {
        return accessType;
    }

    public void setAccessTime(int accessTime)
    {
        this.accessTime = accessTime;
    }

    public int getAccessTime()
    {
        return accessTime;
    }

    public void setAccessAmount(int accessAmount)
    {
        this.accessAmount = accessAmount;
    }

    public int getAccessAmount()
    {
        return accessAmount;
    }

    public void setUsedTime(int usedTime)
    {
        this.usedTime = usedTime;
    }

    public int getUsedTime()
    {
        return usedTime;
    }

    public void setUsedAmount(int usedAmount)
    {
        this.usedAmount = usedAmount;
    }

    public int getUsedAmount()
    {
        return usedAmount;
    }

    public void setAvailable(int isAvailable)
    {
        this.isAvailable = isAvailable;
    }

    public int getAvailable()
    {
        return isAvailable;
    }

    public int getContentID()
    {
        return contentID;
    }

    public void setCntdUpdateTime(int cntdUpdateTime)
    {
        this.cntdUpdateTime = cntdUpdateTime;
    }

    public int getCntdUpdateTime()
    {
        return cntdUpdateTime;
    }

    public void setSlideShow(slideShow slideShow)
    {
        this.slideShow = slideShow;
    }

    public slideShow getSlideShow()
    {
        return slideShow;
    }

}
