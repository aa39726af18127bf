/*
 * Holds one news item: its ID, title, description, body text, two links and a loaded Drawable
 * image, set and read through plain setters and getters. The body text starts as "", so
 * appendContent can build it up in pieces; for example, appending "Hello " and then "world" gives
 * "Hello world".
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

import android.graphics.drawable.Drawable;

public class serverNewsInfo
{
    private int NewsID;
    private String TitleName;
    private String TitleDescription;
    private String Content;
    private String NewsPhotolink;
    private String Newslink;
    /**
     * Holds the image object itself rather than only its link; NewsPhotolink is a separate field,
     * and nothing here keeps the two in step.
     */
    private	Drawable NewsImage;

    private String tempContent;

    public serverNewsInfo ()
    {
        Content = "";
        tempContent= "";
    }

    public void setNewsID(int newsID)
    {
        NewsID = newsID;
    }

    public int getNewsID()
    {
        return NewsID;
    }

    public void setTitleName(String titleName)
    {
        TitleName = titleName;
    }

    public String getTitleName()
    {
        return TitleName;
    }

    public void setTitleDescription(String titleDescription)
    {
        TitleDescription = titleDescription;
    }

    public String getTitleDescription()
    {
        return TitleDescription;
    }

    public void setContent(String content)
    {
        Content = content;
    }

    /**
     * Each call adds to the end, so the final text depends on call order; setContent replaces
     * everything built so far.
     */
    public void appendContent(String content)
    {
        Content = Content + content;
    }

    public String getContent()
    {
        return Content;
    }

    public void setNewsPhotolink(String newsPhotolink)
    {
        this.NewsPhotolink = newsPhotolink;
    }

    public String getNewsPhotolink()
    {
        return this.NewsPhotolink;
    }

    public void setNewslink(String newslink)
    {
        this.Newslink = newslink;
    }

    public String getNewslink()
    {
        return this.Newslink;
    }

    public void setNewsImage(Drawable newsImage)
    {
        this.NewsImage = newsImage;
    }

    public Drawable getNewsImage()
    {
        return this.NewsImage;
    }
}
