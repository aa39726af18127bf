/*
 * Holds one metadata entry: start time, duration, title, artist and album names, IDs, several
 * links and an error text, each set and read through its own setter and getter. serverMeta keys
 * these items by the pair of ContentID and itemOrder, so those two values decide which entry
 * retrieveMetaItemWithID returns.
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

public class serverMetaItem
{
    /**
     * StartTime is kept as unparsed text, while Duration is a plain int with no unit fixed here.
     */
    private String StartTime;
    private int Duration;
    private String titleName;
    private String artistName;
    private String albumName;
    private int titleID;
    private String itemCode;
    private String YoutubeLink;
    private String downloadLink;
    private String albumPhotoLink;
    private String error;
    private int ContentID;
    private int itemOrder;

    /**
     * Sets every field explicitly. The values match Java's defaults except error, which starts as
     * "", so getError returns null only after setError is given null.
     */
    public serverMetaItem ()
    {
        StartTime = null;
        Duration = 0;
        titleName = null;
        artistName = null;
        albumName = null;
        titleID = 0;
        itemCode = null;
        YoutubeLink = null;
        downloadLink = null;
        albumPhotoLink = null;
        error = "";
        ContentID = 0;
        itemOrder = 0;
    }

    /**
     * Fills only the two lookup keys and error. The other fields keep Java's defaults of null and
     * 0, the same state the no-argument constructor leaves them in.
     */
    public serverMetaItem(int passedCntID, int passedItemOrder)
    {
        this.error = "";
        this.ContentID = passedCntID;
        this.itemOrder = passedItemOrder;
    }

    public void setContentID(int contentID)
    {
        ContentID = contentID;
    }

    public int getContentID()
    {
        return ContentID;
    }

    /**
     * serverMeta reads this value and ContentID at search time, so changing either after the item
     * is stored changes which lookup finds it.
     */
    public void setItemOrder(int itemOrder)
    {
        this.itemOrder = itemOrder;
    }

    public int getItemOrder()
    {
        return itemOrder;
    }

    public void setStartTime(String startTime)
    {
        StartTime = startTime;
    }

    public String getStartTime()
    {
        return StartTime;
    }

    public void setDuration(int duration)
    {
        Duration = duration;
    }

    public int getDuration()
    {
        return Duration;
    }

    public void setTitleName(String titleName)
    {
        this.titleName = titleName;
    }

    public String getTitleName()
    {
        return titleName;
    }

    public void setArtistName(String artistName)
    {
        this.artistName = artistName;
    }

    public String getArtistName()
    {
        return artistName;
    }

    public void setAlbumName(String albumName)
    {
        this.albumName = albumName;
    }

    public String getAlbumName()
    {
        return albumName;
    }

    public void setTitleID(int titleID)
    {
        this.titleID = titleID;
    }

    public int getTitleID()
    {
        return titleID;
    }

    public void setItemCode(String itemCode)
    {
        this.itemCode = itemCode;
    }

    public String getItemCode()
    {
        return itemCode;
    }

    public void setYoutubeLink(String youtubeLink)
    {
        YoutubeLink = youtubeLink;
    }

    public String getYoutubeLink()
    {
        return YoutubeLink;
    }

    public void setDownloadLink(String downloadLink)
    {
        this.downloadLink = downloadLink;
    }

    public String getDownloadLink()
    {
        return downloadLink;
    }

    public void setAlbumPhotoLink(String albumPhotoLink)
    {
        this.albumPhotoLink = albumPhotoLink;
    }

    public String getAlbumPhotoLink()
    {
        return albumPhotoLink;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public String getError()
    {
        return error;
    }
}
