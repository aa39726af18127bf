/*
 * Checks DBHelper storage rules on the app's SQLite database. Content elements keep one row per
 * content id, and settings keep one value per key. Inserting live streams replaces every stream of
 * the contents they belong to and leaves other contents' streams untouched.
 */
package belsabex.android.singleStation.R538ESO.databaseModule;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import belsabex.android.singleStation.R538ESO.RadioTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseRulesTest extends RadioTestCase {
	private DBHelper db;

	@Before
	public void openDb() {
		db = DBHelper.getInstance();
		db.setContext(RuntimeEnvironment.getApplication());
		db.establishDb();
	}

	@Test
	public void contentAndSettingsKeepOneRowPerKeyInTheFixedStationOrder() throws Exception {
		// Id 12345 is inserted twice. The second insert replaces the name, and the list comes back
		// in neither insertion order nor id order: 90775, 91693, 12345.
		db.insertContentElement(station(12345, "Eerste"));
		db.insertContentElement(station(91693, "Tweede"));
		db.insertContentElement(station(90775, "Derde"));
		db.insertContentElement(station(12345, "Vernieuwd"));
		List<String> names = new ArrayList<String>();
		for (serverContentElement element : db.retrieveAllContentElements()) {
			names.add(element.getName());
		}
		assertEquals(List.of("Derde", "Tweede", "Vernieuwd"), names);

		// The second BeatTime insert overwrites the first. An unknown key like CTime gives empty
		// ContentValues.
		db.insertValue(setting("BeatTime", "60"));
		db.insertValue(setting("BeatTime", "90"));
		assertEquals("90", db.retrieveSettingsValue("BeatTime").getAsString("BeatTime"));
		assertEquals(0, db.retrieveSettingsValue("CTime").size());
	}

	@Test
	public void liveStreamsReplaceAllOfAContentsStreamsAndLeaveOthers() {
		ArrayList<liveStreamElement> old = new ArrayList<liveStreamElement>();
		old.add(stream(5, "http://old/5"));
		old.add(stream(6, "http://old/6"));
		// Content 6's stream is in the old batch only; it must survive the later insert for
		// content 5.
		db.insertLiveStreams(old);
		ArrayList<liveStreamElement> fresh = new ArrayList<liveStreamElement>();
		fresh.add(stream(5, "http://new/5a"));
		fresh.add(stream(5, "http://new/5b"));
		// insertLiveStreams returns 2, the count of the new rows.
		assertEquals(2, db.insertLiveStreams(fresh));
		// The helper's connection is closed before streamUrls opens the file on its own.
		db.cleanup();
		assertEquals(List.of("http://new/5a", "http://new/5b"), streamUrls(5));
		assertEquals(List.of("http://old/6"), streamUrls(6));
	}

	private static serverContentElement station(int id, String name) {
		serverContentElement element = new serverContentElement(id);
		element.setName(name);
		return element;
	}

	/**
	 * glue is left unset, so the stream is stored with 0.
	 */
	private static liveStreamElement stream(int contentID, String url) {
		liveStreamElement stream = new liveStreamElement(contentID);
		stream.setUrl(url);
		stream.setType("mp3");
		stream.setBitrate(128);
		return stream;
	}

	private static ContentValues setting(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		return values;
	}
}
