/*
 * A SAX handler that turns a news feed into a serverNews holding one serverNewsInfo per Item
 * element. The parser drives it. startDocument creates the container, and startElement opens a new
 * item on each Item tag. characters routes text into that item according to lastTag, the element
 * most recently opened, and endElement appends the finished item. endDocument hands the container
 * to the Management slot chosen by Type and starts the photo download for that slot. myNews,
 * myNewsInfo and lastTag are shared across these callbacks and only make sense in that order.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import belsabex.android.singleStation.R538ESO.databaseModule.serverNews;
import belsabex.android.singleStation.R538ESO.databaseModule.serverNewsInfo;
import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class newsHandler extends DefaultHandler {
	private int Type;
	private serverNews myNews;
	private serverNewsInfo myNewsInfo;
	private boolean insideContent = false;
	private String lastTag;
	/**
	 * These are static, so each new handler overwrites them for every instance; they are only
	 * passed to Logger.
	 */
	private static int myThreadID;
	private static int myThreadPriority;
	private xmlProcessingInterface myListener;
	
	/**
	 * Records the thread that constructs the handler, which need not be the thread that later
	 * parses.
	 */
	public newsHandler(xmlProcessingInterface passedListener, int type){
		myThreadID = (int) Thread.currentThread().getId();
		myThreadPriority = Thread.currentThread().getPriority();
		this.myListener = passedListener;
		this.Type = type;
	}
    public void startDocument() throws SAXException {
	        Logger.getInstance().log("startDocument() entry point",LogLevel.kLogLevelVerbose,this.getClass(),myThreadPriority,myThreadID);
	        // Each document starts with a fresh container, so items from an earlier parse with the
	        // same handler do not carry over.
	        myNews = new serverNews();

	}
	// ===========================================================	
		public void endDocument() throws SAXException {	
			Logger.getInstance().log("endDocument() entry point",LogLevel.kLogLevelVerbose,this.getClass(),myThreadPriority,myThreadID);
			if (myNews != null){
				// A Type other than 1, 2 or 3 parses the feed but stores nothing.
				// Each feed's photos are fetched in the background once it holds items.
				boolean hasItems = myNews.retrieveAllInfoItems() != null;
				if (this.Type == 1 ){
					Management.getInstance().setAvailableNews1(myNews);
					if (hasItems){
						Management.getInstance().downloadAvailableNews1Images();
					}
				}
				else if(this.Type ==2){
					Management.getInstance().setAvailableNews2(myNews);
					if (hasItems){
						Management.getInstance().downloadAvailableNews2Images();
					}
				}
				else if(this.Type ==3){
					Management.getInstance().setAvailableNews3(myNews);
					if (hasItems){
						Management.getInstance().downloadAvailableNews3Images();
					}
				}
			}
	        // Dropping the reference after handoff means a second endDocument without a new
	        // startDocument stores nothing.
	        myNews = null;
			}
	// ===========================================================	
	        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
	        	//Handle single elements...
	        	   	 if (localName.compareTo("Item") == 0 ){
	        		 // Text for ID, link, title, description, content or image arriving before any
	        		 // Item has opened would find myNewsInfo null.
	        		 myNewsInfo = new serverNewsInfo();
		        	 // getValue(0) reads the first attribute whatever its name; with no attributes
		        	 // SAX returns null and the ID is left unset. Non-numeric text makes parseInt
		        	 // throw NumberFormatException.
		        	 if (atts.getValue(0) != null){
		        		 myNewsInfo.setNewsID(Integer.parseInt( atts.getValue(0)));
		        	 }
	        	 }
	        	 // lastTag is cleared at its own end tag, so text after a closing tag is credited
	        	 // to no element.
	        	 lastTag = localName;
	        }
	// ===========================================================	  
		public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
			if (localName.compareTo("Item") == 0){
				// The item is stored only when its closing tag arrives, after all of its child
				// text has been collected.
				myNews.addNewsInfoItem(myNewsInfo);
			}
			else if (localName.compareTo("content") == 0 ){
				insideContent = false;
			}
			else if (localName.compareTo("News") == 0 ){
				Logger.getInstance().log("Reached end of News element, setting it in Management",LogLevel.kLogLevelDebug,this.getClass(),myThreadPriority,myThreadID);
			}
			if (localName.compareTo(lastTag) == 0){
				lastTag = "";
			}
		}
		// ===========================================================	  
		public void characters(char ch[], int start, int length) {
		    
	        // SAX may split one element's text across several calls, which is why title,
	        // description, content and image are concatenated below.
	        String elementReceived  = new String(ch, start, length); // This is the element recieved!
        	 // A chunk that is exactly "\n" is dropped unless it belongs to content, where line
        	 // breaks are kept; other whitespace falls through to the checks below.
        	 if(elementReceived.compareTo("\n") == 0 && lastTag.compareTo("content") != 0){
        		 return;
        	 }
	        Logger.getInstance().log("characters(), received  : " + lastTag + " element with value : " + elementReceived,LogLevel.kLogLevelVerbose,this.getClass(),myThreadPriority,myThreadID);
        	 if (lastTag.compareTo("ID") == 0){
        		 // An ID element replaces any ID taken from the Item attribute; parseInt needs the
        		 // chunk to be digits only.
        		 myNewsInfo.setNewsID(Integer.parseInt(elementReceived));
        	 }
        	 else if (lastTag.compareTo("link") == 0){
        		 myNewsInfo.setNewslink(elementReceived);
        	 }
        	 else if (lastTag.compareTo("title") == 0){
        		 // Example: a title delivered as "Hello " then "World" is stored as "Hello World".
        		 if (myNewsInfo.getTitleName() != null){
	        		 myNewsInfo.setTitleName(myNewsInfo.getTitleName() + elementReceived);
        		 }
        		 else{
        			 myNewsInfo.setTitleName(elementReceived);
        		 }
        	 }
        	 else if (lastTag.compareTo("description") == 0){
        		 if (myNewsInfo.getTitleDescription() != null){
	        		 myNewsInfo.setTitleDescription(myNewsInfo.getTitleDescription() + elementReceived);
	        	 }
        		 else{
        			 myNewsInfo.setTitleDescription(elementReceived);
        		 }
        	 }
        	 else if (lastTag.compareTo("content") == 0){
        		 // Content and image are always appended. link and ID are replaced, so a split value
        		 // keeps only its last piece.
        		 myNewsInfo.appendContent(elementReceived);
        		 insideContent = true;
        	 }
        	 else if (lastTag.compareTo("image") == 0){
        		 if (myNewsInfo.getNewsPhotolink() != null){
        			 myNewsInfo.setNewsPhotolink(myNewsInfo.getNewsPhotolink() + elementReceived);
        		 }
        		 else{
        			 myNewsInfo.setNewsPhotolink(elementReceived);
        		 }
        	 }
		}
	}
