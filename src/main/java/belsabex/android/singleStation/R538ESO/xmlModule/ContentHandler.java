/*
 * Parses a content XML reply with SAX and merges it into a content element already stored in the
 * database. Text under CntID loads that element through DBHelper. Live blocks build stream objects
 * that are attached to it, and the end of Audio replaces the stored streams for that content ID.
 * SShow with its Item children builds a slide show that is attached when SShow closes.
 * startElement records the open tag in lastTag and resets receivedText, characters routes the
 * collected text by lastTag, and endDocument hands the element, or null if none was loaded, to the
 * listener.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import android.content.Context;

import java.util.ArrayList;

import belsabex.android.singleStation.R538ESO.databaseModule.DBHelper;
import belsabex.android.singleStation.R538ESO.databaseModule.liveStreamElement;
import belsabex.android.singleStation.R538ESO.databaseModule.serverContentElement;
import belsabex.android.singleStation.R538ESO.databaseModule.slideShow;
import belsabex.android.singleStation.R538ESO.databaseModule.slideShowItem;
import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContentHandler extends DefaultHandler
{	
	/**
	 * Captures the constructing thread's ID and priority through android.os.Process for every log
	 * call, so they describe the thread that built the handler even if another thread parses.
	 */
	public ContentHandler(Context passedContext, xmlProcessingInterface passedListener)
	{
		myContext = passedContext;
		
		myThreadID =  android.os.Process.myTid();
		myThreadPriority = android.os.Process.getThreadPriority(myThreadID);
		
		myListener = passedListener;
	}
	
	public void startDocument() throws SAXException 
	{		
	}
	
	public void endDocument() throws SAXException 
	{			
		// The listener gets whatever tempElement holds at the end, which is null when no CntID
		// matched a stored element.
		myListener.passedProcessedXmlObject(tempElement);
		
		// The temporary objects are dropped after the hand-off, so nothing from this document
		// stays reachable through the handler.
		tempSlideShowItem = null;
		tempSlideShow = null;
		tempLiveStream = null;
		tempElement = null;
	}	
	
	
	public void startElement(String namespaceURI, String localName,String qName, Attributes atts) throws SAXException 
	{
		// CntID opens no object here: its text is handled in characters, which needs the lastTag
		// set below. Live is matched ignoring case, while SShow and Item must match exactly.
		if(localName.compareToIgnoreCase("CntID") != 0)
		{
			if(localName.compareToIgnoreCase("Live") == 0 && this.tempElement != null)
			{
				this.insideLiveStreams = true;
			
				Logger.getInstance().log("Found Live element opening-tag, creating tempLiveStream object",
										 LogLevel.kLogLevelDebug, 
										 this.toString(),
										 myThreadPriority, 
										 myThreadID);
				
				// A CntID element must come before Live. Without a known element the Live element is
				// skipped, like its URL, Type, Br and Glue.
				this.tempLiveStream = new liveStreamElement(tempElement.getContentID());
			}
			else if(localName.compareTo("SShow") == 0)
			{
				// getValue(0) is null when the element has no attributes. Attribute 0 is the slide
				// show type and attribute 1, parsed as an int, is its ID. For attributes ("x",
				// "5") the type is x and the ID is 5, set both in the constructor and by
				// setSlideShowID.
				if(atts.getValue(0) != null)
				{
					Logger.getInstance().log("Found SShow element opening-tag and it's Attributes, creating tempSlideShow object", 
											 LogLevel.kLogLevelDebug, 
											 this.toString(), 
											 myThreadPriority, 
											 myThreadID);
			
					this.tempSlideShow = new slideShow(Integer.parseInt(atts.getValue(1)));					
			
					this.tempSlideShow.setSlideshowType(atts.getValue(0));
					this.tempSlideShow.setSlideShowID(Integer.parseInt(atts.getValue(1)));
				}
				else
				{
					Logger.getInstance().log("Found SShow element with NO attributes !", 
							 				 LogLevel.kLogLevelWarning, 
							 				 this.toString(), 
							 				 myThreadPriority, 
							 				 myThreadID);
				}
			}
			else if(localName.compareTo("Item") == 0)
			{
				// Attribute 0 of Item, parsed as an int, becomes the item ID. The item joins the
				// slide show when Item closes.
				if(atts.getValue(0) != null)
				{
					Logger.getInstance().log("Found Item element opening-tag and it's Attributes, creating tempSlideShowItem object",
											 LogLevel.kLogLevelDebug, 
											 this.toString(), 
											 myThreadPriority, 
											 myThreadID);
									 													
					this.tempSlideShowItem = new slideShowItem();
					this.tempSlideShowItem.setItemID(Integer.parseInt(atts.getValue(0)));
				}
				else
				{
					Logger.getInstance().log("Found Item element with NO attributes !", 
							 LogLevel.kLogLevelWarning, this.toString(), 
							 myThreadPriority, 
							 myThreadID);
				}
			}					
		}
		
		// Only the most recently opened element takes text, and each start tag clears text left
		// from the previous element.
		this.lastTag = localName;
		this.receivedText.setLength(0);
	}
	
	public void endElement(String namespaceURI, String localName,String qName) throws SAXException 
	{
		// Closing Live adds the stream built since its opening tag and ends the window in which
		// URL, Type, Br and Glue are taken.
		if(localName.compareToIgnoreCase("Live") == 0 && this.tempElement != null)
		{
			Logger.getInstance().log("Found Live element closing-tag, gonna try to insert LiveStreams to tempElement", 
									 LogLevel.kLogLevelDebug, 
									 this.toString(),
									 myThreadPriority, 
									 myThreadID);
			this.insideLiveStreams = false;
			
			this.tempElement.addLiveStream(this.tempLiveStream);			
		}
		else if(localName.compareToIgnoreCase("Audio") == 0 && this.tempElement != null)
		{
			// At the end of Audio, all streams stored for this content ID are deleted and the ones
			// collected from this reply are inserted. The database then holds the streams of this
			// reply, except any whose insert failed.
			Logger.getInstance().log("Found CntID element closing-tag, gonna try remove all livestreams from DB",
									 LogLevel.kLogLevelDebug, 
									 this.toString(), 
									 myThreadPriority, 
									 myThreadID);
					
		  	DBHelper.getInstance().establishDb();
			DBHelper.getInstance().removeLiveStreamsWithContentID(this.tempElement.getContentID());
		  			  	
			
			ArrayList<liveStreamElement> tempArray = this.tempElement.getLivetreamsList();
			
			for(int i=0; i<tempArray.size(); i++)
			{
				liveStreamElement tempLiveStream = tempArray.get(i);
				
				// A failed insert is logged and the loop goes on with the next stream. cleanup
				// runs once after the last insert, whether they failed or not.
				try
				{
					DBHelper.getInstance().insertLiveStreamElement(tempLiveStream);
				}
				catch (Exception ex)
				{
					 Logger.getInstance().log("endElement(), error during saving to database : " + ex.toString(),
													LogLevel.kLogLevelError,
													this.getClass(),
													myThreadPriority,
													myThreadID);		 
				}
			}	
			DBHelper.getInstance().cleanup();
			
		}
		else if(localName.compareToIgnoreCase("Item") == 0)
		{
			// Closing Item appends the item to tempSlideShow, the slide show last created by an
			// SShow with attributes.
			this.tempSlideShow.addSlideShowItem(this.tempSlideShowItem);
		}
		else if(localName.compareToIgnoreCase("SShow") == 0 && this.tempElement != null)
		{
			// The slide show is attached only when a content element is loaded. Otherwise it stays
			// in tempSlideShow and is not attached.
			this.tempElement.setSlideShow(this.tempSlideShow);
		}
		
		// Clearing lastTag here stops text after a child's closing tag, such as whitespace before
		// the next sibling, from being routed to that child's field.
		if(localName.compareTo(this.lastTag) == 0)
			this.lastTag = "";
		this.receivedText.setLength(0);
	}
	
	/**
	 * Routes the current element's text by lastTag into the loaded element, the current stream,
	 * the slide show or the slide item.
	 */
	public void characters(char[] ch,int start,int length)
	{
		// SAX may hand one value over in several calls, so each call adds to the element's text so
		// far and the whole text is stored again.
		String elementReceived = new String(ch,start,length);
		
		// Only text exactly equal to a single newline is skipped. Other whitespace reaches the
		// branches below. Text inside Err and Avail is ignored, and so is all text but CntID while
		// no known content element was found.
		if((elementReceived.compareTo("\n")) != 0 && this.lastTag.compareTo("Err") != 0 && this.lastTag.compareTo("Avail") != 0
				&& (this.tempElement != null || this.lastTag.compareTo("CntID") == 0))
		{
			// receivedText is cleared at every start and end tag, so it holds only the current
			// element's text. Each numeric branch parses that whole text with Integer.parseInt,
			// which accepts only an optional sign and digits.
			elementReceived = this.receivedText.append(elementReceived).toString();
			if(this.lastTag.compareTo("CntID") == 0)
			{
				// A split value is parsed and looked up once per call. CntID 12 arriving as "1"
				// then "2" loads element 1, then element 12, and the last lookup wins.
				int cntID = Integer.parseInt(elementReceived);
				
				Logger.getInstance().log("characters(), retrieving tempElement for CntID : " + cntID, 
										 LogLevel.kLogLevelDebug, 
										 this.toString(),
										 myThreadPriority, 
										 myThreadID);
				
				// The database is opened and closed around this single lookup. A null result
				// leaves the rest of the document's text unrouted, except later CntID text.
				DBHelper.getInstance().establishDb();
				this.tempElement = DBHelper.getInstance().retrieveSingleContentElement(cntID);
				DBHelper.getInstance().cleanup();
				
				// Existing streams are cleared so the element carries only the Live blocks of this
				// reply, which the end of Audio then writes back.
				if(this.tempElement != null)
					this.tempElement.clearLiveStreams();
			}
			else if(this.lastTag.compareTo("Audio") == 0 || this.lastTag.compareTo("Live") == 0)
			{
			}
			else if(this.lastTag.compareTo("URL") == 0)
			{
				// Stream fields are set only between a Live start and end that found a loaded
				// element, because tempLiveStream is only created then.
				if(this.insideLiveStreams)
				{
					this.tempLiveStream.setUrl(elementReceived);
				}
			}
			else if(this.lastTag.compareTo("Type") == 0)
			{
				if(this.insideLiveStreams)
				{
					this.tempLiveStream.setType(elementReceived);
				}
			}
			else if(this.lastTag.compareTo("Br") == 0)
			{
				if(this.insideLiveStreams)
				{
					this.tempLiveStream.setBitrate(Integer.parseInt(elementReceived));
				}
			}
			else if(this.lastTag.compareTo("Glue") == 0)
			{
				if(this.insideLiveStreams)
				{
					this.tempLiveStream.setGlue(Integer.parseInt(elementReceived));
				}
			}
			else if(this.lastTag.compareTo("ACntl") == 0)
			{
			}
			else if(this.lastTag.compareTo("AType") == 0)
			{
				// tempElement is never null in these branches: the outer test lets text through
				// only for CntID or a loaded element, and CntID is handled first.
				this.tempElement.setAccessType(Integer.parseInt(elementReceived));
			}
			else if(this.lastTag.compareTo("ATime") == 0)
			{
				
				this.tempElement.setAccessTime(Integer.parseInt(elementReceived));
			}
			else if(this.lastTag.compareTo("AAmnt") == 0)
			{
				this.tempElement.setAccessAmount(Integer.parseInt(elementReceived));
			}
			else if(this.lastTag.compareTo("UTime") == 0)
			{
				this.tempElement.setUsedTime(Integer.parseInt(elementReceived));
			}
			else if(this.lastTag.compareTo("UAmnt") == 0)
			{
				this.tempElement.setUsedAmount(Integer.parseInt(elementReceived));
			}
			
			else if(this.lastTag.compareTo("MMedia") == 0) { }
			else if(this.lastTag.compareTo("Meta") == 0) { }
			else if(this.lastTag.compareTo("Name") == 0) { }
			else if(this.lastTag.compareTo("Desc") == 0) { }
			else if(this.lastTag.compareTo("MdType") == 0) { }
			else if(this.lastTag.compareTo("MdInfo") == 0) { }
						
				
			else if(this.lastTag.compareTo("Items") == 0)
			{
				// Slide show values are skipped while no SShow with attributes has created
				// tempSlideShow.
				if(this.tempSlideShow != null)
				{
					this.tempSlideShow.setNumberItems(Integer.parseInt(elementReceived));
				}
			}
			else if(this.lastTag.compareTo("Ver") == 0)
			{
				if(this.tempSlideShow != null)
				{
					this.tempSlideShow.setVersion(Integer.parseInt(elementReceived));
				}
			}
			else if(this.lastTag.compareTo("LTime") == 0 || this.lastTag.compareTo("PLogoTime") == 0)
			{
			}
			else if(this.lastTag.compareTo("Img") == 0)
			{
				// Item values go only to a created tempSlideShowItem, the one from the latest Item
				// with attributes.
				if(this.tempSlideShowItem != null)
				{
					this.tempSlideShowItem.setImgName(elementReceived);
				}
			}
			else if(this.lastTag.compareTo("DTime") == 0)
			{
				if(this.tempSlideShowItem != null)
				{
					this.tempSlideShowItem.setdTime(Integer.parseInt(elementReceived));
				}
			}
			else if(this.lastTag.compareTo("FType") == 0)
			{
				if(this.tempSlideShowItem != null)
				{
					this.tempSlideShowItem.setFuncType(elementReceived);
				}
			}
			else if(this.lastTag.compareTo("FKey") == 0)
			{
				if(this.tempSlideShowItem != null)
				{
					this.tempSlideShowItem.setFuncKey(Integer.parseInt(elementReceived));
				}
			}
			else if(this.lastTag.compareTo("FAct") == 0)
			{
				if(this.tempSlideShowItem != null)
				{
					this.tempSlideShowItem.setFuncAct(elementReceived);
				}
			}
		}
	}	
	
	
	private Context myContext = null;
	
	
	/**
	 * Static, so each constructor overwrites the ID and priority that all instances use in log
	 * calls.
	 */
	private static int myThreadID = 0;
	private static int myThreadPriority = 0;
	
	/**
	 * Content element loaded by the last CntID. While it is null, the text of every tag but CntID
	 * is ignored.
	 */
	private serverContentElement tempElement = null;
	private liveStreamElement tempLiveStream = null;
	private slideShow tempSlideShow = null;
	private slideShowItem tempSlideShowItem = null;	
	
	/**
	 * True between a Live start and end that found a loaded element. It gates the URL, Type, Br
	 * and Glue branches.
	 */
	private boolean insideLiveStreams = false;	
	private xmlProcessingInterface myListener = null;	
	
	/**
	 * Name of the element whose text is being collected. It is empty after that element closes.
	 */
	private String lastTag;	
	private StringBuilder receivedText = new StringBuilder();
}
