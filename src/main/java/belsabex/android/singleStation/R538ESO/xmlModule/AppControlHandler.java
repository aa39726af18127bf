/*
 * Parses an app-control XML reply with SAX. Settings go into a serverAppControlElement and
 * subscription data into a subsControlElement, while countries, their regions and a subset of
 * settings are stored through DBHelper. startDocument must run first because it creates every
 * collection the other callbacks use. startElement builds Country, Region and SubsInfo objects
 * from attributes, characters routes element text by the last opened tag, and endElement writes
 * countries and settings to the database. Management.USE_SQL_TRANSACTIONS picks between writing
 * each row as soon as it is complete and gathering rows for batch writes; endDocument hands both
 * elements to Management and logs the timing totals.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;

import belsabex.android.singleStation.R538ESO.databaseModule.DBHelper;
import belsabex.android.singleStation.R538ESO.databaseModule.SubsInfo;
import belsabex.android.singleStation.R538ESO.databaseModule.regionElement;
import belsabex.android.singleStation.R538ESO.databaseModule.serverAppControlElement;
import belsabex.android.singleStation.R538ESO.databaseModule.serverCountryElement;
import belsabex.android.singleStation.R538ESO.databaseModule.subsControlElement;
import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AppControlHandler extends DefaultHandler {
	/**
	 * Batch limit: in transaction mode countries are written once 100 are held, and the settings
	 * list is checked against the same limit.
	 */
	private static int MAXCOUNTRIES = 100;
	/**
	 * Reused key/value row for the current setting; the final else branch in characters() clears
	 * it, and a non-empty row leads to the database write step.
	 */
	private ContentValues myValue;
	private String lastTag;
	private serverAppControlElement myAppControlElement;
	private subsControlElement mySubsControlElement;
	private xmlProcessingInterface myListener;
	private ArrayList<serverCountryElement> myCountries;
	private ArrayList<ContentValues> myValues;
	/**
	 * Setting name to text map; in transaction mode it is written in one insertValues call when
	 * AppControl ends.
	 */
	private Hashtable myMap;
	private serverCountryElement tempCountry;
	private SubsInfo tempSubsInfo;
	/**
	 * Counts Country end tags whose save step finished without an exception; it is reported to the
	 * listener as parsing progress.
	 */
	private double countryCounter;
	/** The text of the current element so far, as SAX may hand one value over in several pieces. */
	private StringBuilder receivedText = new StringBuilder();
	/**
	 * Static, so each new handler overwrites the thread id and priority that every instance then
	 * logs with.
	 */
	private static int myThreadPriority;
	private static int myThreadID;
	/**
	 * Wall-clock milliseconds; each database block adds its elapsed time to either the country or
	 * the settings total, and both are logged in endDocument.
	 */
	private long beginParsing = 0;
	private long endParsing = 0;
	private long totalParsingTime = 0;
	private long beginDBOperation = 0;
	private long totalDbCountryOperations = 0;
	private long totalDbSettingsOperations = 0;
	
	/**
	 * The Context is not kept; only the listener and the calling thread's id and priority are
	 * stored.
	 */
	public AppControlHandler(Context passedContext, xmlProcessingInterface passedListener) {
		// Get thread id & info for logging purposes.
		myThreadID = (int) Thread.currentThread().getId();
		myThreadPriority = Thread.currentThread().getPriority();
		myListener = passedListener;
	}
	
	@Override
	public void startDocument() throws SAXException {
		beginParsing = System.currentTimeMillis();
		// Set the variables.
		countryCounter = 0;
		// New collections for each document, since endDocument sets them to null; reusing this
		// handler for another parse depends on this reset.
		myValue = new ContentValues();
		myCountries = new ArrayList<serverCountryElement>();
		myAppControlElement = new serverAppControlElement();
		myValues = new ArrayList<ContentValues>();
		myMap = new Hashtable();
		mySubsControlElement = new subsControlElement();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
		// Country attributes are read by position: index 0 is a numeric id and index 1 the name. A
		// non-numeric id makes parseInt throw NumberFormatException out of the parser.
		if (localName.compareTo("Country") == 0) {
			if (atts.getValue(0) != null) {
				Logger.getInstance().log("startElement(), found valid Country Element", LogLevel.kLogLevelDebug, this.getClass(), myThreadPriority, myThreadID);
				int countryID = Integer.parseInt(atts.getValue(0));
				String countryName = atts.getValue(1);
				tempCountry = new serverCountryElement(countryID, countryName);
			} else {
				Logger.getInstance().log("startElement(), found invalid Country Element, null parameter", LogLevel.kLogLevelWarning, this.getClass(), myThreadPriority, myThreadID);
			}
			// countryCounter only grows in whole steps from 0, so modulo 1 is always zero and
			// dividing by 1 leaves it unchanged. The listener therefore hears at every Country
			// start how many were done so far, e.g. 0 at the first and 3 at the fourth.
			if ((countryCounter%1)==0) {
				double waarde = countryCounter/1;
				myListener.doneParsing(XmlType.kXmlTypeAppControlHandler, waarde);
				Logger.getInstance().log("AppControlHandler parsing country " + countryCounter, LogLevel.kLogLevelInfo, this.getClass(), myThreadPriority, myThreadID);
			}
		} else if (localName.compareTo("Region") == 0) {
			if (atts.getValue(0) != null) {
				Logger.getInstance().log("startElement(), found valid Region Element", LogLevel.kLogLevelDebug, this.getClass(), myThreadPriority, myThreadID);
				regionElement temp = new regionElement(Integer.parseInt(atts.getValue(0)), atts.getValue(1));
				// The region is attached to the country built by the most recent Country start
				// tag, so Region elements are expected inside a Country.
				tempCountry.addRegion(temp);
			} else {
				Logger.getInstance().log("startElement(), found invalid Region Element, null parameter", LogLevel.kLogLevelWarning, this.getClass(), myThreadPriority, myThreadID);
			}
		} else if (localName.compareTo("RegAct") == 0) {
			if (atts.getValue(0) != null) {
				Logger.getInstance().log("startElement(), found valid RegAct Element", LogLevel.kLogLevelDebug, this.getClass(), myThreadPriority, myThreadID);
				// RegAct is taken from the first attribute; a missing attribute is skipped without
				// a log entry.
				mySubsControlElement.setRegAct(Integer.parseInt(atts.getValue(0)));
			}
		} else if (localName.compareTo("SubsInfo") == 0) {
			if (atts.getValue(0) != null) {
				Logger.getInstance().log("startElement(), found valid SubsInfo Element", LogLevel.kLogLevelDebug, this.getClass(), myThreadPriority, myThreadID);
				// The SubsInfo built here is filled by the child values in characters() and added
				// to mySubsControlElement when its end tag arrives.
				tempSubsInfo = new SubsInfo(Integer.parseInt(atts.getValue(0)));
			}
		}
		// Records the open tag so characters() knows where text belongs, and empties the buffer so
		// a child does not inherit text gathered for its parent.
		lastTag = localName;
		receivedText.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		if (localName.compareTo("Country") == 0) {
			try {
				Logger.getInstance().log("endElement(), found end-tag of Country Element, gonna write to DB", LogLevel.kLogLevelDebug, this.getClass(), myThreadPriority, myThreadID);
				// Without transactions each country gets its own establishDb, insert and cleanup
				// cycle.
				if (Management.USE_SQL_TRANSACTIONS == false) {
					beginDBOperation = System.currentTimeMillis();
					DBHelper.getInstance().establishDb();
					DBHelper.getInstance().insertCountry(tempCountry);
					DBHelper.getInstance().cleanup();
					totalDbCountryOperations = totalDbCountryOperations + System.currentTimeMillis() - beginDBOperation;
				} else {
					// The list holds up to 100 countries; the 101st flushes those 100 in one
					// insertCountries call and then starts the next batch. With 250 countries, 100
					// are written at the 101st, 100 at the 201st, and the last 50 when CountryInfo
					// ends.
					if (myCountries.size() < MAXCOUNTRIES) {
						myCountries.add(tempCountry);
					} else {
						beginDBOperation = System.currentTimeMillis();
						DBHelper.getInstance().establishDb();
						DBHelper.getInstance().insertCountries(myCountries);
						DBHelper.getInstance().cleanup();
						totalDbCountryOperations = totalDbCountryOperations + System.currentTimeMillis() - beginDBOperation;
						myCountries.clear();
						myCountries.add(tempCountry);
					}
				}
				countryCounter = countryCounter + 1;
			} catch (Exception ex) {
				// A failed save is logged and parsing goes on; countryCounter is not advanced for
				// that country.
				Logger.getInstance().log("endElement(), error during saving to database : " + ex.toString(), LogLevel.kLogLevelError, this.getClass(), myThreadPriority, myThreadID);				
			}
		} else if (localName.compareTo("CountryInfo") == 0) {
			// Writes the countries still held after the last full batch.
			if (Management.USE_SQL_TRANSACTIONS) {
				beginDBOperation = System.currentTimeMillis();
				DBHelper.getInstance().establishDb();
				DBHelper.getInstance().insertCountries(myCountries);
				DBHelper.getInstance().cleanup();
				totalDbCountryOperations = totalDbCountryOperations + System.currentTimeMillis() - beginDBOperation;
			}
		} else if (localName.compareTo("AppControl") == 0) {
			if (Management.USE_SQL_TRANSACTIONS) {
				// When the reply carried no DefLogLevel, "4" is stored so the settings always hold
				// one.
				if (myMap.containsKey("DefLogLevel") == false) {
					myMap.put("DefLogLevel", "4");
				}
				beginDBOperation = System.currentTimeMillis();
				DBHelper.getInstance().establishDb();
				DBHelper.getInstance().insertValues(myMap);
				DBHelper.getInstance().cleanup();
				totalDbSettingsOperations = totalDbSettingsOperations + System.currentTimeMillis() - beginDBOperation;
			}			
		} else if (localName.compareTo("SubsInfo") == 0) {
			Logger.getInstance().log("endElement(), found valid SunsInfo Element, adding to mySubsControlElement", LogLevel.kLogLevelDebug, this.getClass(), myThreadPriority, myThreadID);
			// Hands over the SubsInfo built since the matching start tag.
			mySubsControlElement.addSubsInfo(tempSubsInfo);
		}
		// lastTag is cleared only when closing the element it names, so text that follows a
		// closing tag, such as whitespace between siblings, is not routed back to that setting.
		if (localName.compareTo(lastTag) == 0) {
			lastTag = "";
		}
		// Clears the text so the next text chunk starts a new value.
		receivedText.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// One chunk only; SAX gives no guarantee that a whole element value arrives in one call.
		String elementReceived = new String(ch, start, length);
		Logger.getInstance().log("characters(), received  : " + lastTag + " element with value : " + elementReceived, LogLevel.kLogLevelVerbose, this.getClass(), myThreadPriority, myThreadID);				
		// Only a text chunk that is exactly a newline is skipped. Other whitespace, such as
		// indentation, still reaches the branches below, where parseInt would throw. SAX may also
		// split one value over several calls, so each chunk is added to the element's text so far
		// and the whole text is stored again.
		if (elementReceived.compareTo("\n") == 0) {
			return;
		}
		// Because the buffer accumulates, a value delivered as "12" and then "34" is first stored
		// as "12" and then overwritten with "1234". Each call repeats the setter and the map put.
		elementReceived = receivedText.append(elementReceived).toString();
		if (elementReceived != null) {
			// Each branch matches lastTag exactly. Branches that also fill myValue and myMap are
			// the settings persisted to the database; the others only set a field on the in-memory
			// element.
			if (lastTag.compareTo("SrvTime") == 0) {
				myAppControlElement.setSrvTime(Long.parseLong(elementReceived));
				myValue.put("key", "SrvTime");
				myValue.put("value", elementReceived);				
				myMap.put("SrvTime", elementReceived);
			} else if (lastTag.compareTo("BeatTime") == 0) {
				myAppControlElement.setBeatTime(Integer.parseInt(elementReceived));
				myValue.put("key", "BeatTime");
				myValue.put("value", elementReceived);
				myMap.put("BeatTime", elementReceived);							
			} else if (lastTag.compareTo("DefLogLevel") == 0) {
				myAppControlElement.setDefLogLevel(Integer.parseInt(elementReceived));
				myValue.put("key", "DefLogLevel");
				myValue.put("value", elementReceived);
				myMap.put("DefLogLevel", elementReceived);			
			} else if (lastTag.compareTo("LogHttpLFilter") == 0) {
				myAppControlElement.setLogHttpLFilter(Integer.parseInt(elementReceived));
				myValue.put("key", "LogHttpLFilter");
				myValue.put("value", elementReceived);
				myMap.put("LogHttpLFilter", elementReceived);			
			} else if (lastTag.compareTo("LogHttpUrl") == 0) {
				myAppControlElement.setLogHttpUrl(elementReceived);
				myValue.put("key", "LogHttpUrl");
				myValue.put("value", elementReceived);
				myMap.put("LogHttpUrl", elementReceived);			
			} else if (lastTag.compareTo("LogHttpInt") == 0) {
				myAppControlElement.setLogHttpInt(Integer.parseInt(elementReceived));
				myValue.put("key", "LogHttpInt");
				myValue.put("value", elementReceived);
				myMap.put("LogHttpInt", elementReceived);			
			} else if (lastTag.compareTo("CntCInt") == 0) {
				myAppControlElement.setCntCInt(Integer.parseInt(elementReceived));
				myValue.put("key", "CntCInt");
				myValue.put("value", elementReceived);			
				myMap.put("CntCInt", elementReceived);
			} else if (lastTag.compareTo("DefNotifUrl") == 0) {
				// Stored only on the element, so the value reaches the rest of the app solely
				// through Management.
				myAppControlElement.setDefNotifUrl(elementReceived);					
			} else if (lastTag.compareTo("NewsUrl1") == 0) {
				myAppControlElement.setDefNewsUrl1Url(elementReceived);
			} else if (lastTag.compareTo("NewsUrl2") == 0) {
				myAppControlElement.setDefNewsUrl2Url(elementReceived);
			} else if (lastTag.compareTo("NewsUrl3") == 0) {
				myAppControlElement.setDefNewsUrl3Url(elementReceived);
			} else if (lastTag.compareTo("MetaInt") == 0) {
				myAppControlElement.setMetaInt(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("DefCntCUpd") == 0) {
				myAppControlElement.setDefCntCUpd(elementReceived);
				myValue.put("key", "DefCntCUpd");
				myValue.put("value", elementReceived);			
				myMap.put("DefCntCUpd", elementReceived);
			} else if (lastTag.compareTo("DefStCnt") == 0) {
				myAppControlElement.setDefStCnt(elementReceived);
				myValue.put("key", "DefStCnt");
				myValue.put("value", elementReceived);			
				myMap.put("DefStCnt", elementReceived);
			} else if (lastTag.compareTo("DefUpdCnt") == 0) {
				myAppControlElement.setDefUpdCnt(elementReceived);
				myValue.put("key", "DefUpdCnt");
				myValue.put("value", elementReceived);
				myMap.put("DefUpdCnt", elementReceived);
			} else if (lastTag.compareTo("DefChkCnt") == 0) {
				myAppControlElement.setDefChkCnt(elementReceived);
				myValue.put("key", "DefChkCnt");
				myValue.put("value", elementReceived);
				myMap.put("DefChkCnt", elementReceived);
			} else if (lastTag.compareTo("DefMetaUrl") == 0) {
				myAppControlElement.setDefMetaUrl(elementReceived);
			} else if (lastTag.compareTo("DefAudioUrl") == 0) {
				myAppControlElement.setDefAudioUrl(elementReceived);
				myValue.put("key", "DefAudioUrl");
				myValue.put("value", elementReceived);
				myMap.put("DefAudioUrl", elementReceived);
			} else if (lastTag.compareTo("DefVideoUrl") == 0) {
				myAppControlElement.setDefVideoUrl(elementReceived);
				myValue.put("key", "DefVideoUrl");
				myValue.put("value", elementReceived);
				myMap.put("DefVideoUrl", elementReceived);
			} else if (lastTag.compareTo("DefSsUrl") == 0) {
				myAppControlElement.setDefSsUrl(elementReceived);
				myValue.put("key", "DefSsUrl");
				myValue.put("value", elementReceived);
				myMap.put("DefSsUrl", elementReceived);
			} else if (lastTag.compareTo("DefPLogoUrl") == 0) {
				myAppControlElement.setDefPLogoUrl(elementReceived);
				myValue.put("key", "DefPLogoUrl");
				myValue.put("value", elementReceived);
				myMap.put("DefPLogoUrl", elementReceived);
			} else if (lastTag.compareTo("DefSubs") == 0) {
				myAppControlElement.setDefSubs(elementReceived);
				myValue.put("key", "DefSubs");
				myValue.put("value", elementReceived);
				myMap.put("DefSubs", elementReceived);
			} else if (lastTag.compareTo("PlayTime") == 0) {
				myAppControlElement.setPlayTime(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("LogSerialLFilter") == 0) {
				myAppControlElement.setLogSerialLFilter(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("LogSerialInt") == 0) {
				myAppControlElement.setLogSerialInt(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("SubsPossible") == 0) {
				// Subscription-level fields go to mySubsControlElement; from Title onward they go
				// to the SubsInfo opened by the latest SubsInfo start tag.
				mySubsControlElement.setSubsPossible(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("UserID") == 0) {
				mySubsControlElement.setUserID(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("UName") == 0) {
				mySubsControlElement.setUName(elementReceived);
			} else if (lastTag.compareTo("UMail") == 0) {
				mySubsControlElement.setUMail(elementReceived);
			} else if (lastTag.compareTo("UCtry") == 0) {
				mySubsControlElement.setUCtry(elementReceived);
			} else if (lastTag.compareTo("UNotif") == 0) {
				mySubsControlElement.setUNotif(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("Rsp") == 0) {
				mySubsControlElement.setRsp(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("Val") == 0) {
				mySubsControlElement.setVal(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("Title") == 0) {
				tempSubsInfo.setTitle(elementReceived);
			} else if (lastTag.compareTo("StartDate") == 0) {
				tempSubsInfo.setStartDate(elementReceived);
			} else if (lastTag.compareTo("EndDate") == 0) {
				tempSubsInfo.setEndDate(elementReceived);
			} else if (lastTag.compareTo("Status") == 0) {
				tempSubsInfo.setStatus(elementReceived);
			} else if (lastTag.compareTo("Removable") == 0) {
				tempSubsInfo.setRemovable(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("Price") == 0) {
				tempSubsInfo.setPrice(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("Currency") == 0) {
				tempSubsInfo.setCurrency(elementReceived);
			} else if (lastTag.compareTo("AcType") == 0) {
				tempSubsInfo.setAcType(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("AcTime") == 0) {
				tempSubsInfo.setAcTime(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("AcAmnt") == 0) {
				tempSubsInfo.setAcAmnt(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("IntVal") == 0) {
				tempSubsInfo.setIntVal(elementReceived);
			} else if (lastTag.compareTo("IntAmount") == 0) {
				tempSubsInfo.setIntAmount(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("Br") == 0) {
				tempSubsInfo.setBr(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("Descr") == 0) {
				tempSubsInfo.setDescr(elementReceived);
			} else if (lastTag.compareTo("PayType") == 0) {
				tempSubsInfo.setPayType(elementReceived);
			} else if (lastTag.compareTo("SCode") == 0) {
				tempSubsInfo.setSCode(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("SKey") == 0) {
				tempSubsInfo.setSKey(elementReceived);
			} else if (lastTag.compareTo("Billproblem") == 0) {
				tempSubsInfo.setBillproblem(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("KBCid") == 0) {
				tempSubsInfo.setKBCid(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("NumKBPayed") == 0) {
				tempSubsInfo.setNumKBPayed(Integer.parseInt(elementReceived));
			} else if (lastTag.compareTo("MobSubType") == 0) {
				tempSubsInfo.setMobSubType(elementReceived);
			} else {
				// Any other tag, including the empty lastTag after a close, clears the pending row
				// so no write follows.
				myValue.clear();
			}
			if (myValue.size() > 0) {
				// Without transactions the row is inserted straight away, with errors logged
				// rather than thrown so parsing continues.
				if (Management.USE_SQL_TRANSACTIONS == false) {
					try {
						beginDBOperation = System.currentTimeMillis();
						DBHelper.getInstance().establishDb();
						DBHelper.getInstance().insertValue(myValue);
						DBHelper.getInstance().cleanup();
						totalDbSettingsOperations = totalDbSettingsOperations + System.currentTimeMillis() - beginDBOperation;
					} catch (Exception ex) {
						Logger.getInstance().log("characters(), error during saving to database : " + ex.toString(), LogLevel.kLogLevelError, this.getClass(), myThreadPriority, myThreadID);				
					}
				} else {
					if (myValues.size() >= MAXCOUNTRIES) {
						beginDBOperation = System.currentTimeMillis();
						DBHelper.getInstance().establishDb();
						DBHelper.getInstance().insertValues(myMap);
						DBHelper.getInstance().cleanup();
						totalDbSettingsOperations = totalDbSettingsOperations + System.currentTimeMillis() - beginDBOperation;
						myValues.clear();
					}
				}
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		// Parse time runs from startDocument to here, so it includes all database time.
		endParsing = System.currentTimeMillis();
		totalParsingTime = endParsing - beginParsing;
		Logger.getInstance().log("SPEED ANALYSIS : parsing time : " + totalParsingTime + " --- DB operations countries: " + totalDbCountryOperations + " --- settings : " + totalDbSettingsOperations, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		// The parsed elements reach the rest of the app through Management, including the fields
		// never written to the database.
		Management.getInstance().setLastReceivedAppControlElement(myAppControlElement);
		Management.getInstance().setLastReceivedSubsControlElement(mySubsControlElement);
		// Drops references to the collections; the next startDocument builds new ones.
		myAppControlElement = null;
		myMap = null;
		myValues = null;
		myCountries = null;
		myValue = null;
		mySubsControlElement = null;
	}
}
