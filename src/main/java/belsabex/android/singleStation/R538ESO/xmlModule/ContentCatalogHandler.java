/*
 * Parses a content catalog XML stream with SAX and turns it into database rows and in-memory track
 * lists. startElement creates the object for each element and records its tag in lastTag.
 * characters fills that object's fields from the element's text, which is buffered across calls.
 * endElement hands finished objects to their lists or to DBHelper. Content rows are written one at
 * a time or in batches of 100, depending on Management.USE_SQL_TRANSACTIONS. endDocument logs
 * timing and count checks, passes the collected track lists to Management and drops the per-parse
 * references.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import belsabex.android.singleStation.R538ESO.databaseModule.DBHelper;
import belsabex.android.singleStation.R538ESO.databaseModule.liveStreamElement;
import belsabex.android.singleStation.R538ESO.databaseModule.serverContentElement;
import belsabex.android.singleStation.R538ESO.databaseModule.serverTrackInfo;
import belsabex.android.singleStation.R538ESO.databaseModule.serverTracks;
import belsabex.android.singleStation.R538ESO.databaseModule.subscriptionElement;
import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContentCatalogHandler extends DefaultHandler {

	/**
	 * Expected number of Content elements, read from the Total text. It is the divisor for
	 * progress reports and is compared with contentCounter at the end.
	 */
	private int total; // bekannt nach parsingTag "Total"
	private int lastContentUpdate; // bekannt nach parsingTag "CTime"
	/**
	 * Name of the most recently opened element; characters uses it to choose which field receives
	 * text. endElement resets it to "" when that same element closes.
	 */
	private String lastTag;
	private StringBuilder receivedText = new StringBuilder(); // text of the current element so far
	/**
	 * True between a start and end tag named Name, matched case-insensitively; while set,
	 * otherwise unmatched text is appended to the current content element's name.
	 */
	private boolean insideName;
    /**
     * Lets an ID element set a track ID only while inside TrackInfo; IDs anywhere else are
     * ignored.
     */
    private boolean insideTrackInfo;
	/**
	 * Set from the latest TType text: 0 for Audio, 1 for Video, 2 for anything else. It selects
	 * the list a TrackInfo joins when it closes.
	 */
	private int mediaType;
	/**
	 * Held as a double so the progress division in startElement is floating point rather than
	 * integer.
	 */
	private double contentCounter;
	/**
	 * Value of the Update element; 0 makes characters clear the content tables.
	 */
	private int typeRequest;
    /**
     * Decides whether AType, ATime and AAmnt text goes to the current subscription or to the
     * current content element.
     */
    private boolean insideSub;
	
	/**
	 * Batch buffer of content elements, used only when SQL transactions are enabled; created in
	 * startDocument.
	 */
	private ArrayList<serverContentElement> myContentList;
	/**
	 * Live streams collected until the ContentCatalog end tag writes them in transaction mode.
	 */
	private ArrayList<liveStreamElement> myLiveStreamsList;

    /**
     * Created lazily on the first Sub element and not reset by startDocument, so it keeps entries
     * across parses by the same handler.
     */
    private ArrayList<subscriptionElement> subscriptionElements;
    private serverContentElement tempElement;
    private liveStreamElement tempLiveStream;
    private subscriptionElement tempSubscription;

	/**
	 * TrackInfo currently being filled; it is added to one of the three lists below when its end
	 * tag arrives.
	 */
	private serverTrackInfo myTrackInfo;
	/**
	 * Track lists for audio, other and video items (myTracks, myTracks2, myVideo). All three are
	 * created together by each Tracks start tag.
	 */
	private serverTracks myTracks;
	private serverTracks myTracks2;
	private serverTracks myVideo;

	private Context myContext;
	
	/**
	 * Static, so every new handler overwrites these values for all instances. They hold the
	 * constructing thread's ID and priority and are passed only as logging context.
	 */
	private static int myThreadID;
	private static int myThreadPriority;
    private xmlProcessingInterface myListener;

    /**
     * Captures the calling thread for log context and stores the listener that receives progress
     * reports; the lists themselves are created in startDocument.
     */
    public ContentCatalogHandler(Context passedContext, xmlProcessingInterface passedListener) {
		total = 0;
        mediaType=0;
		contentCounter = 0;
		insideName = false;
        insideTrackInfo = false;
        insideSub = false;
		myContext = passedContext;
		myThreadID = (int) Thread.currentThread().getId();
		myThreadPriority = Thread.currentThread().getPriority();
		typeRequest = 1;
        myListener = passedListener;
	}

	/* ________________ SPEED TESTING ONLY ____________ */

    private long beginParsing = 0;
    /**
     * Millisecond timestamps and running totals used only for the speed log in endDocument.
     */
    private long endParsing = 0;
    private long totalParsingTime = 0;
    private long beginDBOperation = 0;
    /**
     * Summed milliseconds spent in DBHelper calls, split by content rows, live streams and
     * key/value settings.
     */
    private long totalDbContentOperations = 0;
    private long totalDbLiveOperations = 0;
    private long totalDbValueOperations = 0;

	/* ____________ START OF DOCUMENT ____________ */

	@Override
	public void startDocument() throws SAXException {
		// Fresh lists are made on each parse; the subscription list and track lists are not reset
		// here.
		Logger.getInstance().log("startDocument() entry point", LogLevel.kLogLevelVerbose, getClass(), myThreadPriority, myThreadID);		
		
		// Listen anlegen
		myContentList = new ArrayList<serverContentElement>();
        myLiveStreamsList = new ArrayList<liveStreamElement>();


        beginParsing = System.currentTimeMillis();
	}

	/* ____________ END OF DOCUMENT ____________ */

	@Override
	public void endDocument() throws SAXException {
		Logger.getInstance().log("endDocument() entry point", LogLevel.kLogLevelVerbose, getClass(), myThreadPriority, myThreadID);
		
        endParsing = System.currentTimeMillis();
        totalParsingTime = endParsing - beginParsing;

        // Totals come from System.currentTimeMillis differences around each
        // establishDb/insert/cleanup sequence.
        Logger.getInstance().log("SPEED ANALYSIS : parsing time : " + totalParsingTime + " --- DB operations contentElements: "
                                    + totalDbContentOperations + " --- liveElements : " + totalDbLiveOperations + " --- valueElements : "
                                    + totalDbValueOperations, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);

		// Kleine Plausibilitaetsueberpruefung
		if(contentCounter == total) {
			Logger.getInstance().log("endDocument(), received and parsed all expected elements",
									 LogLevel.kLogLevelWarning, getClass(), myThreadPriority, myThreadID);
		} else {
			// contentCounter only grows for Content end tags whose database step finished without
			// an exception, so a failed insert also shows up as a shortfall here.
			Logger.getInstance().log("endDocument(), NOT received and parsed all expected elements : " + contentCounter + " of " + total,
									 LogLevel.kLogLevelWarning, getClass(), myThreadPriority, myThreadID);
		}
			
		// The track lists are handed over only if a Tracks element was seen. Otherwise Management
		// keeps whatever it already had. The images of a list that holds tracks are fetched in the
		// background.
		if(myTracks != null) {
			// The track list is passed on first, and image downloads start only when it actually
			// holds items.
			Management.getInstance().setAvailableTracksDownloads(myTracks);
			if(myTracks.retrieveAllInfoItems() != null) {
				Management.getInstance().downloadAvailableTrackImages();
			}
		}
		if(myVideo != null) {
			Management.getInstance().setAvailableVideoDownloads(myVideo);
			if(myVideo.retrieveAllInfoItems() != null) {
				Management.getInstance().downloadAvailableVideoImages();
			}
		}
		if(myTracks != null) {
			Management.getInstance().setAvailableTracks2Downloads(myTracks2);
			if(myTracks2.retrieveAllInfoItems() != null) {
				Management.getInstance().downloadAvailableTrack2Images();
			}
		}
		// Dropping the references lets the lists be collected; Management keeps the track lists it
		// was given.
		myContentList = null;
		myLiveStreamsList = null;
		myTracks = null;
		myVideo = null;
	}
	
	/* ____________ START OF ELEMENT ____________ */

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {

		/* -------- CONTENT ELEMENT ---- */
		if(localName.compareTo("Content") == 0) {

            // The first attribute, whatever its name, is parsed as the content ID; a non-numeric
            // value throws NumberFormatException out of the parser.
            if(atts.getValue(0) != null) {

                Logger.getInstance().log("startElement(), found valid Content Element", LogLevel.kLogLevelDebug,
                                            getClass(), myThreadPriority, myThreadID);
                // Temporaeres Content Element anlegen
                tempElement = new serverContentElement(Integer.parseInt(atts.getValue(0)));


            } else {
                Logger.getInstance().log("startElement(), found invalid Content Element, null parameter", LogLevel.kLogLevelWarning,
                                            getClass(), myThreadPriority, myThreadID);
            }


            // Progress is reported when the count of completed Content elements is a multiple of
            // 30, including 0. For example, 60 of 200 reports 60.0/200 = 0.3 to the listener.
            if(contentCounter%30 == 0) {
                double percentage = contentCounter/total;
                myListener.doneParsing(XmlType.kXmlTypeContentCatalogHandler, percentage);
                Logger.getInstance().log("ContentCatalogHandler parsing element " + contentCounter + " of " + total, LogLevel.kLogLevelInfo,
                        getClass(), myThreadPriority, myThreadID);
            }




		/* -------- SUBSCRIPTIONS ELEMENT ---- */
		} else if(localName.compareTo("Sub") == 0) {

            // As with Content, the first attribute becomes the subscription ID; insideSub then
            // redirects the access fields to this subscription.
            if(atts.getValue(0) != null) {

                Logger.getInstance().log("startElement(), found valid Sub Element", LogLevel.kLogLevelDebug,
                        getClass(), myThreadPriority, myThreadID);

                if(subscriptionElements == null) {
                    subscriptionElements = new ArrayList<subscriptionElement>();
                }

                // Temporaeres Subscription Element anlegen
                tempSubscription = new subscriptionElement(Integer.parseInt(atts.getValue(0)));
                insideSub = true;

            } else {
                Logger.getInstance().log("startElement(), found invalid Sub Element, null parameter", LogLevel.kLogLevelWarning,
                        getClass(), myThreadPriority, myThreadID);
            }


		/* -------- LIVE ELEMENT ---- */
		} else if(localName.compareTo("Live") == 0) {
			Logger.getInstance().log("startElement(), found valid Live Element", LogLevel.kLogLevelDebug, getClass(), myThreadPriority, myThreadID);
			// A Live stream takes the ID of the current content element, so it must appear after a
			// Content start tag.
			tempLiveStream = new liveStreamElement(tempElement.getContentID());

		/* -------- TRACKS ELEMENT ---- */
		} else if(localName.compareTo("Tracks") == 0) {
			Logger.getInstance().log("startElement(), found valid Tracks Element", LogLevel.kLogLevelDebug, getClass(), myThreadPriority, myThreadID);		
			// Every Tracks start tag replaces all three lists, discarding any items gathered under
			// an earlier Tracks element.
			myTracks = new serverTracks();
			myVideo = new serverTracks();
			myTracks2 = new serverTracks();
		/* -------- TRACKINFO ELEMENT ---- */
		} else if(localName.compareTo("TrackInfo") == 0) {
			Logger.getInstance().log("startElement(), found valid TrackInfo Element", LogLevel.kLogLevelDebug, getClass(), myThreadPriority, myThreadID);			
			myTrackInfo = new serverTrackInfo();
            insideTrackInfo = true;
		}
		// This check is outside the else-if chain, so it runs in addition to the branches above.
		if(localName.compareToIgnoreCase("Name") == 0) {
			insideName = true;
		}
		// Wir merken uns den Tagnamen, ...
		lastTag = localName;
		// Clearing here means the text of each new element, including a nested child, starts empty
		// instead of continuing its parent's text.
		receivedText.setLength(0);
	}

	/* ____________ END OF ELEMENT ____________ */

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {

		if(localName.compareTo("Sub") == 0) {

            Logger.getInstance().log("endElement(), found end-tag of Sub Element, gonna add to subscriptionElements Vector", LogLevel.kLogLevelDebug,
                    getClass(), myThreadPriority, myThreadID);
            // The subscription is appended on every Sub end tag, even if its start tag had no ID
            // and no new object was created.
            subscriptionElements.add(tempSubscription);


		/* -------- END OF CONTENT ELEMENT, addiere es zum Vector ---- */
		} else if(localName.compareTo("Content") == 0) {

            // The counter increment sits inside the try, so an exception from the database step
            // leaves the element uncounted.
            try {
                Logger.getInstance().log("endElement(), found end-tag of Content Element, gonna write to DB", LogLevel.kLogLevelDebug,
                        getClass(), myThreadPriority, myThreadID);

                // Without transactions, each content element is written in its own
                // establishDb/insert/cleanup cycle.
                if(Management.getInstance().USE_SQL_TRANSACTIONS == false) {

                    // Datenbank fuellen
                    beginDBOperation = System.currentTimeMillis();

                    DBHelper.getInstance().establishDb();
                    DBHelper.getInstance().insertContentElement(tempElement);
                    DBHelper.getInstance().cleanup();

                    totalDbContentOperations += (System.currentTimeMillis() - beginDBOperation);

                } else {
                    // Batching works like this: the first 100 elements are buffered, and the 101st
                    // flushes those 100 and starts the next batch with itself. With 250 elements,
                    // flushes happen at elements 101 and 201, and the remaining 50 are written at
                    // the ContentCatalog end tag.
                    if(myContentList.size() < 100) {
                        myContentList.add(tempElement);
                    } else {
                        // Datenbank fuellen
                        beginDBOperation = System.currentTimeMillis();

                        DBHelper.getInstance().establishDb();
                        DBHelper.getInstance().insertAllContent(myContentList);
                        DBHelper.getInstance().cleanup();

                        totalDbContentOperations += (System.currentTimeMillis() - beginDBOperation);

                        // Fuer den naechsten Durchlauf bereitmachen
                        myContentList.clear();
                        // Das aktuelle Element gehoert zum naechsten Block
                        myContentList.add(tempElement);
                    }
                }
                // Zaehler inkrementieren
                contentCounter++;

            } catch(Exception ex) {
                Logger.getInstance().log("endElement(), error during saving to database : " + ex.toString(), LogLevel.kLogLevelError,
                        getClass(), myThreadPriority, myThreadID);
            }


		/* -------- END OF CONTENT CATALOG ELEMENT ---- */
		} else if(localName.compareTo("ContentCatalog") == 0) {

            // This writes the last partial batch and then all collected live streams, in two
            // separate connection cycles.
            if(Management.getInstance().USE_SQL_TRANSACTIONS == true) {
                // Datenbank fuellen
                beginDBOperation = System.currentTimeMillis();

                DBHelper.getInstance().establishDb();
                DBHelper.getInstance().insertAllContent(myContentList);
                DBHelper.getInstance().cleanup();

                totalDbContentOperations += (System.currentTimeMillis() - beginDBOperation);

                // Datenbank fuellen
                beginDBOperation = System.currentTimeMillis();

                DBHelper.getInstance().establishDb();
                DBHelper.getInstance().insertLiveStreams(myLiveStreamsList);
                DBHelper.getInstance().cleanup();

                totalDbLiveOperations += (System.currentTimeMillis() - beginDBOperation);

            }



		/* -------- END OF TRACKINFO ELEMENT, addiere es zum Vector ---- */
		} else if(localName.compareTo("TrackInfo") == 0) {
			
			// mediaType comes from the most recent TType. A TrackInfo without its own TType
			// therefore goes to the list chosen by the previous item, or to audio if there was
			// none.
			if(mediaType == 0) {
				myTracks.addTrackInfoItem(myTrackInfo);
			} else if(mediaType == 1) {
				myVideo.addTrackInfoItem(myTrackInfo);
			} else {
				myTracks2.addTrackInfoItem(myTrackInfo);
			}
			
			
			insideTrackInfo = false;
			
		/* -------- END OF LIVE ELEMENT, addiere es zur Liste ---- */
		} else if(localName.compareTo("Live") == 0) {
			// The live stream is added as is; it reaches the database only in the ContentCatalog
			// end branch.
			myLiveStreamsList.add(tempLiveStream);

		/* -------- END OF TRACKS ELEMENT ---- */
		} else if(localName.compareTo("Tracks") == 0) {
			Logger.getInstance().log("Reached end of Tracks element, setting it in Management", LogLevel.kLogLevelDebug,
					 				 getClass(), myThreadPriority, myThreadID);
		}
		if(localName.compareToIgnoreCase("Name") == 0) {
			insideName = false;
        } else if(localName.compareToIgnoreCase("Sub") == 0) {
            insideSub = false;
        }
		// lastTag is cleared only when the closing tag matches the last opened element. Text after
		// a child's end tag and before the next start tag then matches no tag branch.
		if(localName.compareTo(lastTag) == 0) {
			lastTag = "";
		}
		// Resetting the buffer here stops text from the closed element from running into the
		// following text.
		receivedText.setLength(0);
	}

	/* ____________ CHARACTER DATA PARSING ____________ */

	@Override
	public void characters(char[] ch, int start, int length) {
		// The new String holds only this call's slice of the parser's char array.
		String elementReceived = new String(ch, start, length);
        ContentValues myValues;
		
		// Only a chunk that is exactly one newline is skipped; indentation and other whitespace
		// still go through the branches below.
		if(elementReceived.compareTo("\n") == 0) {
			// Einzelne Zeilenumbrueche zwischen den Tags werden ignoriert
			return;
		} else {
			Logger.getInstance().log("characters(), received  : " + lastTag + " element with value : "
									 + elementReceived, LogLevel.kLogLevelVerbose, getClass(), myThreadPriority, myThreadID);
		}
		// SAX may hand one value over in several calls, so each call adds to the element's text so
		// far and the fields below store the whole text again; the joined fields add the piece.
		String piece = elementReceived;
		// Numeric fields are parsed from the accumulated text. If "12" and "34" arrive in two
		// calls, the field is set to 12 and then to 1234, and the last write wins.
		elementReceived = receivedText.append(piece).toString();
		
		/* -------- CTIME ELEMENT ---- */
		if(lastTag.compareTo("CTime") == 0) {
			// Der CTime-Wert wird abgespeichert fuer zukunftiges Anfragen
			lastContentUpdate = Integer.parseInt(elementReceived);				
            // A database failure is only logged; lastContentUpdate has already been updated by
            // then.
            try {
                Logger.getInstance().log("characters(), found CTime tag, gonna write to DB", LogLevel.kLogLevelDebug,
                        getClass(), myThreadPriority, myThreadID);

                // Datenbank fuellen
                myValues = new ContentValues();
                // Stored as a key/value row under "CTime", the same key ContentCatalogRequest
                // reads when it builds an incremental request.
                myValues.put("key", "CTime");
                myValues.put("value", elementReceived);
                beginDBOperation = System.currentTimeMillis();

                DBHelper.getInstance().establishDb();
                DBHelper.getInstance().insertValue(myValues);
                DBHelper.getInstance().cleanup();

                totalDbValueOperations += (System.currentTimeMillis() - beginDBOperation);

            } catch(Exception ex) {
                Logger.getInstance().log("characters(), error during saving to database : " + ex.toString(), LogLevel.kLogLevelError,
                        getClass(), myThreadPriority, myThreadID);
            }


			
		/* -------- TOTAL ELEMENT ---- */
		} else if(lastTag.compareTo("Total") == 0) {
			// Gesamtanzahl von elementen die wir hier erwarten
			total = Integer.parseInt(elementReceived);

		/* -------- UPDATE ELEMENT ---- */
		} else if(lastTag.compareTo("Update") == 0) {
			// 0 clears the content tables through DBHelper.clearContent; any other number leaves
			// existing rows in place.
			typeRequest = Integer.parseInt(elementReceived);
			if(typeRequest == 0) {
				// Alle Daten der SQL-Tabellen loeschen !
				Logger.getInstance().log("characters(), Found a 0 response in Update field, gonan clear DB : ", LogLevel.kLogLevelDebug,
						 				 getClass(), myThreadPriority, myThreadID);
				
				// Datenbank-Verbindungsaufbau
				DBHelper.getInstance().establishDb();
				
				try {
					// Only clearContent is inside the try; establishDb and cleanup run unguarded
					// around it.
					DBHelper.getInstance().clearContent();
				} catch(Exception ex) {
					Logger.getInstance().log("characters(), error during clearing of database tables : " + ex.toString(), LogLevel.kLogLevelError,
											 getClass(), myThreadPriority, myThreadID);					
				}
				
				// Datenbankverbindung wieder schliessen
				DBHelper.getInstance().cleanup();
			}
		
		/* -------- NOTIFMAIL, NOTIFSUB, NOTIFBODY ---- */	
		} else if(lastTag.compareTo("NotifMail") == 0) {
			// The notification and free-mail texts go to the audio list object, so a Tracks start
			// tag must come before them.
			myTracks.setNotifMail(elementReceived);
		} else if(lastTag.compareTo("NotifSub") == 0) {
			myTracks.setNotifSub(elementReceived);
		} else if(lastTag.compareTo("NotifBody") == 0) {
			myTracks.setNotifBody(elementReceived);
		
		/* -------- FREEMAIL, FREESUB, FREEBODY ---- */		
		} else if(lastTag.compareTo("FreeMail") == 0) {
			myTracks.setFreeMail(elementReceived);
		} else if(lastTag.compareTo("FreeSub") == 0) {
			myTracks.setFreeSub(elementReceived);
		} else if(lastTag.compareTo("FreeBody") == 0) {
			myTracks.setFreeBody(elementReceived);
			
		/* -------- ID ELEMENT ---- */	
		} else if(lastTag.compareTo("ID") == 0) {
			// Only IDs inside a TrackInfo are used; the Content ID comes from an attribute
			// instead.
			if(insideTrackInfo == true) {
				myTrackInfo.setTrackID(Integer.parseInt(elementReceived));
			}
								
		/* -------- TTYPE ELEMENT ---- */	
		} else if(lastTag.compareTo("TType") == 0) {
			myTrackInfo.setTType(elementReceived);
            // The comparison is exact and case-sensitive, so "audio" is classed as 2, not 0.
            if("Audio".equals(elementReceived)) {
                mediaType = 0;
            } else if ("Video".equals(elementReceived)) {
                mediaType = 1;
            } else {
                mediaType = 2;
            }
			
		/* -------- TTIME ELEMENT ---- */	
		} else if(lastTag.compareTo("TTime") == 0) {
			myTrackInfo.setTTime(elementReceived);
		
		/* -------- ARTISTNAME ELEMENT ---- */	
		} else if(lastTag.compareTo("ArtistName") == 0) {
			// SAX may split one text node across several characters() calls, so text fields that
			// can be long are concatenated rather than overwritten. Fields set directly store the
			// element's text so far.
			if(myTrackInfo.getArtistName() != null) {
				// Only the new piece is appended, because the field already holds the text
				// received so far.
				myTrackInfo.setArtistName(myTrackInfo.getArtistName() + piece);
			}
			else {
				myTrackInfo.setArtistName(elementReceived);
			}
		
		/* -------- TITLENAME ELEMENT ---- */	
		} else if(lastTag.compareTo("TitleName") == 0) {
			if(myTrackInfo.getTitleName() != null) {
				myTrackInfo.setTitleName(myTrackInfo.getTitleName() + piece);
			}
			else {
				myTrackInfo.setTitleName(elementReceived);
			}
		
		/* -------- ALBUMPHOTOLINK ELEMENT ---- */	
		} else if(lastTag.compareTo("AlbumPhotolink") == 0) {
			// Link fields are overwritten with the accumulated text, so a link split across calls
			// still ends up complete.
			myTrackInfo.setAlbumPhotolink(elementReceived);
    	
		/* -------- MP3LINK ELEMENT ---- */	
		} else if(lastTag.compareTo("Mp3link") == 0) {
            myTrackInfo.setMp3link(elementReceived);

		
		/* -------- TDESC ELEMENT ---- */
		} else if(lastTag.compareTo("TDesc") == 0) {
			if(myTrackInfo.getTitleDescription() != null) {
				myTrackInfo.setTitleDescription(myTrackInfo.getTitleDescription() + piece);
			}
			else {
				myTrackInfo.setTitleDescription(elementReceived);
			}

        /* -------- WITH PREROLL ELEMENT ---- */
        } else if(lastTag.compareTo("WithPreroll") == 0) {
            // Parsed as an int; non-numeric text throws NumberFormatException out of characters.
            myTrackInfo.setWithPreroll(Integer.parseInt(elementReceived));

		/* -------- SONDER ELEMENT NAME ---- */
		// Sonderelement, da Zeichenstring gesplittet sein KANN auf 
		// mehreren bytebloecken, hier alles aneinaderhaengen bis wir einen
		// tag erreichen
		} else if(insideName == true) {
			// This branch comes before the content field tags. While inside Name, text whose tag
			// matches no earlier branch is appended to the content element's name.
			if(tempElement.getName() != null) {
				tempElement.setName(tempElement.getName() + piece);
			}
			else {
				tempElement.setName(elementReceived);
			}
		
		/* -------- DESC ELEMENT ---- */					
		} else if(lastTag.compareTo("Desc") == 0) {
			// These content fields are set from the accumulated text of the element, replacing the
			// value on each call.
			tempElement.setDescription(elementReceived);
					
		/* -------- GENRE ELEMENT ---- */			
		} else if(lastTag.compareTo("Genre") == 0) {
			tempElement.setGenre(elementReceived);
								
		/* -------- QGENRE ELEMENT ---- */			
		} else if(lastTag.compareTo("QGenre") == 0) {
			tempElement.setQuickGenre(elementReceived);
		
		/* -------- PLOGO ELEMENT ---- */	
		} else if(lastTag.compareTo("PLogo") == 0) {
			tempElement.setPlaylogoURL(elementReceived);
		
		/* -------- TNAIL ELEMENT ---- */	
		} else if(lastTag.compareTo("TNail") == 0) {
			tempElement.setThumbnailURL(elementReceived);
		
		/* -------- HPG ELEMENT ---- */	
		} else if(lastTag.compareTo("HPg") == 0) {
			tempElement.setHomepageURL(elementReceived);
		
		/* -------- TPG ELEMENT ---- */	
		} else if(lastTag.compareTo("TPg") == 0) {
			tempElement.setTuninpageURL(elementReceived);
		
		/* -------- CTRID ELEMENT ---- */	
		} else if(lastTag.compareTo("CtrID") == 0) {
			// Country and region IDs must be integer text; others are stored as strings.
			tempElement.setCountryID(Integer.parseInt(elementReceived));
		
		/* -------- CTRNAME ELEMENT ---- */	
		} else if(lastTag.compareTo("CtrName") == 0) {
			tempElement.setCountryName(elementReceived);
		
		/* -------- REGID ELEMENT ---- */	
		} else if(lastTag.compareTo("RegID") == 0) {
			tempElement.setRegID(Integer.parseInt(elementReceived));
		
		/* -------- REGNAME ELEMENT ---- */	
		} else if(lastTag.compareTo("RegName") == 0) {
			tempElement.setRegName(elementReceived);
		
		/* -------- CITY ELEMENT ---- */	
		} else if(lastTag.compareTo("City") == 0) {
			tempElement.setCity(elementReceived);
		
		/* -------- ACCESS TYPE ELEMENT ---- */	
		} else if( (lastTag.compareTo("AType") == 0) && (insideSub == true)) {
			// Inside a Sub, the access fields go to the subscription; the same tags outside a Sub
			// fill the content element below.
			tempSubscription.setaType(Integer.parseInt(elementReceived));

        /* -------- ACCESS TIME ELEMENT ---- */
        } else if( (lastTag.compareTo("ATime") == 0) && (insideSub == true)) {
            tempSubscription.setaTime(Integer.parseInt(elementReceived));

        /* -------- ACCESS AMOUNT ELEMENT ---- */
        } else if( (lastTag.compareTo("AAmnt") == 0) && (insideSub == true)) {
            tempSubscription.setaAmnt(Integer.parseInt(elementReceived));


        /* -------- ACCESS TYPE ELEMENT ---- */
        } else if( (lastTag.compareTo("AType") == 0) && (insideSub == false)) {
            // Outside a Sub, these access values belong to the current content element.
            tempElement.setAccessType(Integer.parseInt(elementReceived));

        /* -------- ACCESS TIME ELEMENT ---- */
        } else if( (lastTag.compareTo("ATime") == 0) && (insideSub == false)) {
            tempElement.setAccessTime(Integer.parseInt(elementReceived));

        /* -------- ACCESS AMOUNT ELEMENT ---- */
        } else if( (lastTag.compareTo("AAmnt") == 0) && (insideSub == false)) {
            tempElement.setAccessAmount(Integer.parseInt(elementReceived));

		
		/* -------- USED TIME ELEMENT ---- */	
		} else if(lastTag.compareTo("UTime") == 0) {
			// Usage and availability counters are parsed as integers into the current content
			// element.
			tempElement.setUsedTime(Integer.parseInt(elementReceived));
		
		/* -------- USED AMOUNT ELEMENT ---- */	
		} else if(lastTag.compareTo("UAmnt") == 0) {
			tempElement.setUsedAmount(Integer.parseInt(elementReceived));
		
		/* -------- AVAILABILITY ELEMENT ---- */	
		} else if(lastTag.compareTo("Avail") == 0) {
			tempElement.setAvailable(Integer.parseInt(elementReceived));
        } else if(lastTag.compareTo("URL") == 0) {
            // URL, Type and Br fill the current live stream, which startElement created from the
            // enclosing content element's ID.
            tempLiveStream.setUrl(elementReceived);
        } else if(lastTag.compareTo("Type") == 0) {
            tempLiveStream.setType(elementReceived);
        } else if(lastTag.compareTo("Br") == 0) {
            tempLiveStream.setBitrate(Integer.parseInt(elementReceived));
		}
	}
}
