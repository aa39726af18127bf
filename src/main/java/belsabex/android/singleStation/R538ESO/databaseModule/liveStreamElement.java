package belsabex.android.singleStation.R538ESO.databaseModule;

/**
 * One live stream of a content element: its url, stream type, bitrate and glue value, as stored
 * in the LIVESTREAM table.
 */
public class liveStreamElement
{
    private int contentID;
    private String url = null;
    private String type = null;
    private int bitrate;
    private int glue;

    /**
     * The content id is fixed here and has no setter. Url and type stay null, and bitrate and glue
     * stay 0, until their setters run.
     */
    public liveStreamElement (int passedContentID)
    {
        this.contentID = passedContentID;
    }

    public int getContentID()
    {
        return contentID;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getUrl()
    {
        return url;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return type;
    }

    public void setBitrate(int bitrate)
    {
        this.bitrate = bitrate;
    }

    public int getBitrate()
    {
        return bitrate;
    }

    public void setGlue(int glue)
    {
        this.glue = glue;
    }
}
