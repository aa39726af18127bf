/*
 * Parses a metadata reply with SAX into a serverMeta that holds one serverMetaItem per MetaItem
 * element. startDocument creates fresh objects, and startElement starts a new item at each
 * MetaItem and records the open tag. characters fills the current item according to that tag, and
 * endElement adds each finished item. When getMeta closes, the result goes to Management through
 * setLastReceivedMeta.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import belsabex.android.singleStation.R538ESO.databaseModule.serverMeta;
import belsabex.android.singleStation.R538ESO.databaseModule.serverMetaItem;
import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MetaHandler extends DefaultHandler 
{
	/**
	 * Records the constructing thread's ID and priority for log calls, in static fields shared by
	 * all instances.
	 */
	public MetaHandler(xmlProcessingInterface passedListener)
	{
		myThreadID = (int) Thread.currentThread().getId();
		myThreadPriority = Thread.currentThread().getPriority();
		
		myListener = passedListener;
	}
	
	public void startDocument() throws SAXException
    {
		// The item made here only collects text seen before the first MetaItem, which replaces it,
		// so it is never added to myMeta.
		myMeta = new serverMeta();
		myMetaItem = new serverMetaItem();
    }

    public void endDocument() throws SAXException
    {
	}

    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
    	if(localName.compareTo("MetaItem") == 0)
    	{
    		// Each MetaItem fills an item of its own. The first attribute of MetaItem is parsed as
    		// a number and set as the ID of myMeta, not of the item. Each later MetaItem overwrites it.
    		myMetaItem = new serverMetaItem();
    		if(attributes.getValue(0) != null)
    		{
    			myMeta.setID(Integer.parseInt(attributes.getValue(0)));
    		}
    	}
    	
    	this.lastTag = localName;
    }
    
    public void endElement(String uri, String localName, String name) throws SAXException
    {
    	if(localName.compareTo("MetaItem") == 0)
    	{
    		Logger.getInstance().log("endElement(), found validend of MetaItem Element, adding to myMeta",
		 					 LogLevel.kLogLevelDebug,
		 					 this.getClass(),
		 					 myThreadPriority,
		 					 myThreadID);		
    		
    		myMeta.addMetaItem(myMetaItem);
    	}    	
    	
    	// Clearing lastTag at its own end tag keeps text between elements from reaching the
    	// previous element's field.
    	if(localName.compareTo(this.lastTag) == 0)
			this.lastTag = "";
    	
    	// The result is published when getMeta closes, even if an Error element set hasErrors.
    	if(localName.compareTo("getMeta") == 0)
    	{
    		Logger.getInstance().log("endElement(), found valid end of getMeta Element, adding to Management-layer",
    								 LogLevel.kLogLevelDebug,
    								 this.getClass(),
    								 myThreadPriority,
    								 myThreadID);
    		Management.getInstance().setLastReceivedMeta(myMeta);
    	}
    }
    
    public void characters(char ch[], int start, int length)
	{
		String elementReceived = new String(ch,start,length);
				
		if((elementReceived.compareTo("\n")) != 0)
		{
			// Tags are matched ignoring case. ContentID, itemOrder, Duration and titleID parse the
			// call's text with Integer.parseInt, so they need plain digits.
			if(this.lastTag.compareToIgnoreCase("ContentID") == 0)
			{
				myMetaItem.setContentID(Integer.parseInt(elementReceived));
			}
			else if(this.lastTag.compareToIgnoreCase("itemOrder") == 0)
			{
				myMetaItem.setItemOrder(Integer.parseInt(elementReceived));
			}
			else if(this.lastTag.compareToIgnoreCase("StartTime") == 0)
			{
				myMetaItem.setStartTime(elementReceived);
			}
			else if(this.lastTag.compareToIgnoreCase("Duration") == 0)
			{
				myMetaItem.setDuration(Integer.parseInt(elementReceived));
			}
			else if(this.lastTag.compareToIgnoreCase("titleName") == 0)
			{
				// Names and the download link append each call's text, because SAX may split one
				// value across calls: "Rock " then "Band" gives "Rock Band". The other text fields
				// take the latest call's text.
				if(myMetaItem.getTitleName() != null)
					myMetaItem.setTitleName(myMetaItem.getTitleName() + elementReceived);
				else
					myMetaItem.setTitleName(elementReceived);
			}
			else if(this.lastTag.compareToIgnoreCase("artistName") == 0)
			{
				if(myMetaItem.getArtistName() != null)
					myMetaItem.setArtistName(myMetaItem.getArtistName() + elementReceived);
				else
					myMetaItem.setArtistName(elementReceived);
			}
			else if(this.lastTag.compareToIgnoreCase("albumName") == 0)
			{
				if(myMetaItem.getAlbumName() != null)
					myMetaItem.setAlbumName(myMetaItem.getAlbumName() + elementReceived);
				else
					myMetaItem.setAlbumName(elementReceived);
			}
			else if(this.lastTag.compareToIgnoreCase("titleID") == 0)
			{
				myMetaItem.setTitleID(Integer.parseInt(elementReceived));
			}
			else if(this.lastTag.compareToIgnoreCase("itemCode") == 0)
			{
				myMetaItem.setItemCode(elementReceived);
			}
			else if(this.lastTag.compareToIgnoreCase("YoutubeLink") == 0)
			{
				myMetaItem.setYoutubeLink(elementReceived);
			}
			else if(this.lastTag.compareToIgnoreCase("downloadLink") == 0)
			{
				if(myMetaItem.getDownloadLink() != null)
					myMetaItem.setDownloadLink(myMetaItem.getDownloadLink() + elementReceived);
				else
					myMetaItem.setDownloadLink(elementReceived);
			}
			else if(this.lastTag.compareToIgnoreCase("albumPhotoLink") == 0)
			{
				myMetaItem.setAlbumPhotoLink(elementReceived);
			}
			else if(this.lastTag.compareToIgnoreCase("Error") == 0)
			{
				// An Error marks the whole meta as failed, but the item is still added when its
				// MetaItem closes.
				myMetaItem.setError(elementReceived);
				myMeta.setHasErrors(true);
				
				Logger.getInstance().log("MetaHandler received Error-message from server : " + elementReceived, 
										 LogLevel.kLogLevelError, getClass(),
										 myThreadPriority, 
										 myThreadID);
			}
		}		
	}
    
    /**
     * Result under construction, replaced at each startDocument.
     */
    private serverMeta myMeta = null;
    private serverMetaItem myMetaItem = null;
    
    private String lastTag;
    
    private static int myThreadID = 0;
    private static int myThreadPriority = 0; 
    
    private xmlProcessingInterface myListener = null;
    
}
