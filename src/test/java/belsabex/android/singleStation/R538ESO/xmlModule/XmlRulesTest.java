/*
 * Feeds hand-written XML answers into the xmlHandler parsers and checks what ends up in the
 * settings table, the station tables, Management and the listener. Objects handed to the listener
 * are collected in handedOver in the order they arrive, so tests index it by position. Most
 * answers carry escaped ampersands, to check that stored URLs hold the decoded text. The last test
 * goes the other way: it builds a content request with toXml, checks that only the options that
 * were set are written, and checks that the result parses as XML.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import belsabex.android.singleStation.R538ESO.RadioTestCase;
import belsabex.android.singleStation.R538ESO.databaseModule.DBHelper;
import belsabex.android.singleStation.R538ESO.databaseModule.serverContentElement;
import belsabex.android.singleStation.R538ESO.databaseModule.serverNews;
import belsabex.android.singleStation.R538ESO.databaseModule.serverSubscribeElement;
import belsabex.android.singleStation.R538ESO.databaseModule.slideShow;
import belsabex.android.singleStation.R538ESO.databaseModule.slideShowItem;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class XmlRulesTest extends RadioTestCase {
	/**
	 * Eleven URL elements for the app-control answer. DefStCnt holds an escaped ampersand, so its
	 * stored value can be checked in decoded form.
	 */
	private static final String URLS = "<DefCntCUpd>http://content.example/cat</DefCntCUpd><DefStCnt>http://content2.example/st?a=1&amp;b=2</DefStCnt>"
			+ "<DefUpdCnt>http://content2.example/upd</DefUpdCnt><DefChkCnt>http://content2.example/chk</DefChkCnt>"
			+ "<DefSubs>http://playermngt.example/subs</DefSubs><DefSsUrl>http://content2.example/ss</DefSsUrl>"
			+ "<DefMetaUrl>http://meta.example/meta</DefMetaUrl><DefNotifUrl>http://playermngt.example/notif</DefNotifUrl>"
			+ "<NewsUrl1>http://content.example/n1</NewsUrl1><NewsUrl2>http://content.example/n2</NewsUrl2><NewsUrl3>http://content.example/n3</NewsUrl3>";

	/**
	 * Objects the parsers hand over, in arrival order; a null hand-over is kept as a null entry.
	 */
	private final List<Object> handedOver = new ArrayList<Object>();
	private final xmlProcessingInterface listener = new xmlProcessingInterface() {
		// Only hand-overs are checked, so the done and error callbacks do nothing.
		public void doneParsing(XmlType typeOfParsedFile, double timeTakenToParse) {
		}

		public void passedProcessedXmlObject(Object parsedXmlObject) {
			handedOver.add(parsedXmlObject);
		}

		public void errorParsing(int errorCode, int errorDetail) {
		}
	};

	@Before
	public void giveTheAppItsContext() {
		Management.getInstance().setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void appControlStoresItsSettingsAndWritesCountriesInBatches() throws Exception {
		StringBuilder countries = new StringBuilder("<CountryInfo>");
		// 101 countries, and every one of them must end up in the country table.
		for (int id = 1; id <= 101; id++) {
			countries.append("<Country ID=\"").append(id).append("\" Name=\"Land ").append(id).append("\"></Country>");
		}
		countries.append("</CountryInfo>");
		Xml.parse("<AppControl><BeatTime>45</BeatTime><CntCInt>600</CntCInt><LogHttpInt>30</LogHttpInt>" + URLS
				+ countries + "</AppControl>", xmlHandler.getInstance().requestAppControlHandler(Management.getInstance()));

		// DefLogLevel is not in the answer yet is stored as 4, and DefStCnt is stored with &amp;
		// decoded to &.
		assertEquals("45", Management.getInstance().getDBSettingsValue("BeatTime"));
		assertEquals("4", Management.getInstance().getDBSettingsValue("DefLogLevel"));
		assertEquals("http://content2.example/st?a=1&b=2", Management.getInstance().getDBSettingsValue("DefStCnt"));
		// DefMetaUrl is not kept in the settings table. Management holds it instead and returns it
		// from getMetaData_url.
		assertNull(Management.getInstance().getDBSettingsValue("DefMetaUrl"));
		assertEquals("http://meta.example/meta", Management.getInstance().getMetaData_url());
		DBHelper.getInstance().establishDb();
		assertEquals(101, DBHelper.getInstance().retrieveCountryList().size());
		DBHelper.getInstance().cleanup();
	}

	@Test
	public void fullCatalogReplacesTheStationsAndAnUpdateAddsToThem() throws Exception {
		// Update 0 is a full catalog, so the second one replaces station 1 with station 2.
		Xml.parse(catalog(0, 1), xmlHandler.getInstance().requestContentCatalogHandler(listener));
		Xml.parse(catalog(0, 2), xmlHandler.getInstance().requestContentCatalogHandler(listener));
		assertEquals(List.of(2), storedStations());
		// The stored stream URL is the decoded text of the escaped one in the catalog.
		assertEquals(List.of("http://old/2?q=1&r=2"), streamUrls(2));
		// Update 1 adds station 3 next to the stations already stored.
		Xml.parse(catalog(1, 3), xmlHandler.getInstance().requestContentCatalogHandler(listener));
		assertEquals(List.of(2, 3), storedStations());
	}

	@Test
	public void contentAnswerReplacesTheStationsStreamsAndAnUnknownStationGivesNull() throws Exception {
		// Station 7 is stored first, so the content answer below refers to a known station.
		Xml.parse(catalog(0, 7), xmlHandler.getInstance().requestContentCatalogHandler(listener));
		String streams = "<Audio><Live><URL>http://new/7?a=1&amp;b=2</URL><Type>aac</Type><Br>64</Br><Glue>0</Glue></Live>"
				+ "<Live><URL>http://new/7b</URL><Type>aac</Type><Br>32</Br><Glue>0</Glue></Live></Audio><ACntl><AType>2</AType><ATime>600</ATime></ACntl></Content>";
		Xml.parse("<Content><CntID>7</CntID>" + streams, xmlHandler.getInstance().requestContentHandler(listener));
		// The first hand-over is the station built from the answer, with both live streams and the
		// ATime of 600 as its access time.
		serverContentElement station = (serverContentElement) handedOver.get(0);
		assertEquals("http://new/7?a=1&b=2", station.getLivetreamsList().get(0).getUrl());
		assertEquals(2, station.getLivetreamsList().size());
		assertEquals(600, station.getAccessTime());
		// The stored streams now hold the two new URLs, and the old one from the catalog is gone.
		assertEquals(List.of("http://new/7?a=1&b=2", "http://new/7b"), streamUrls(7));

		Xml.parse("<Content><Err>Unknown content</Err></Content>", xmlHandler.getInstance().requestContentHandler(listener));
		// An Err answer hands over null.
		assertNull(handedOver.get(1));
		// Station 99 was never stored, so its answer also hands over null. That makes three
		// hand-overs in all, one per answer.
		Xml.parse("<Content><CntID>99</CntID>" + streams, xmlHandler.getInstance().requestContentHandler(listener));
		assertEquals(3, handedOver.size());
		assertNull(handedOver.get(2));
	}

	@Test
	public void indentedNewsAndSubscribeAnswersKeepTheirValues() throws Exception {
		// Newlines and indentation between elements must not end up in the values or replace them.
		// Feed number 1 fills Management's first news feed.
		Xml.parse("<News>\n  <Item ID=\"1\">\n    <ID>4</ID>\n    <title>Eerste</title>\n    <description>Kort</description>\n    <image>http://img.example/1?w=1&amp;h=2</image>\n  </Item>\n</News>",
				xmlHandler.getInstance().requestNewsHandler(listener, 1));
		serverNews news = Management.getInstance().getAvailableNews1();
		assertEquals("Eerste", news.retrieveNewsInfoWithID(4).getTitleName());
		assertEquals("Kort", news.retrieveNewsInfoWithID(4).getTitleDescription());
		assertEquals("http://img.example/1?w=1&h=2", news.retrieveNewsInfoWithID(4).getNewsPhotolink());
		// There is no item with ID 5, so the lookup gives null.
		assertNull(news.retrieveNewsInfoWithID(5));

		Xml.parse("<Subscribe>\n  <SubsID>3</SubsID>\n  <Result>1</Result>\n</Subscribe>", xmlHandler.getInstance().requestSubscribeHandler(listener));
		assertEquals(3, ((serverSubscribeElement) handedOver.get(0)).getSubsID());
		assertEquals(1, ((serverSubscribeElement) handedOver.get(0)).getResult());
	}

	@Test
	public void contentRequestCarriesOnlyTheSetOptionsAndItsSlideshow() throws Exception {
		String plain = new clientContent(5, 2).toXml();
		// With no options set, the request still writes Fmt 1 just before the closing tag.
		assertTrue(plain.contains("<CntID>5</CntID><Rsn>2</Rsn><Fmt>1</Fmt></Content>"));

		clientContent request = new clientContent(5, 2);
		request.setBr(128);
		// Fmt -1 drops the Fmt element altogether, while Br 128 is written.
		request.setFmt(-1);
		slideShow show = new slideShow(3);
		show.setSlideshowType("Img");
		show.setSlideShowID(3);
		show.setVersion(1);
		slideShowItem item = new slideShowItem();
		item.setItemID(9);
		item.setVws(2);
		show.addSlideShowItem(item);
		request.setSShow(show);
		String xml = request.toXml();
		// The slideshow follows Br as an SShow element with its type, id and version as
		// attributes. Each item is written with its id as text and its Vws as an attribute.
		assertTrue(xml, xml.contains("<Br>128</Br><SShow Type=\"Img\" ID=\"3\" Ver=\"1\"><Item Vws=\"2\">9</Item></SShow></Content>"));
		assertFalse(xml.contains("<Fmt>"));
		// Parsing with a standard DOM parser fails the test unless the output is well-formed XML
		// when read as ISO-8859-1.
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.ISO_8859_1)));
	}

	/**
	 * Builds a catalog with one station, Total 1 and CTime 100, and an escaped ampersand in its
	 * live URL. update picks a full catalog with 0 or an addition with 1.
	 */
	private static String catalog(int update, int stationID) {
		return "<ContentCatalog><CTime>100</CTime><Total>1</Total><Update>" + update + "</Update><Content ID=\"" + stationID + "\">"
				+ "<Name>Zender " + stationID + "</Name><Avail>1</Avail><Live><URL>http://old/" + stationID + "?q=1&amp;r=2</URL><Type>mp3</Type><Br>128</Br></Live>"
				+ "</Content></ContentCatalog>";
	}

	/**
	 * Reads the ids of all stored stations between establishDb and cleanup, in the order the
	 * database returns them.
	 */
	private static List<Integer> storedStations() {
		DBHelper.getInstance().establishDb();
		List<Integer> ids = new ArrayList<Integer>();
		for (serverContentElement station : DBHelper.getInstance().retrieveAllContentElements()) {
			ids.add(station.getContentID());
		}
		DBHelper.getInstance().cleanup();
		return ids;
	}
}
