/*
 * Exercises Management rules directly, without screens: the recent-stations list, how an
 * app-control element without times is completed from the settings table or from defaults, and
 * that both news timer tasks reschedule themselves. Each test first hands Management the
 * application context, because its storage calls need one.
 */
package belsabex.android.singleStation.R538ESO.managementModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.ContentValues;

import java.util.TimerTask;

import belsabex.android.singleStation.R538ESO.RadioTestCase;
import belsabex.android.singleStation.R538ESO.databaseModule.DBHelper;
import belsabex.android.singleStation.R538ESO.databaseModule.serverAppControlElement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ManagementRulesTest extends RadioTestCase {

	@Before
	public void giveTheAppItsContext() {
		Management.getInstance().setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void recentStationsKeepTheLatestFiveFirstWithoutDuplicates() throws Exception {
		// Saving 1 to 6 pushes 1 out, which leaves 6, 5, 4, 3, 2 with the newest first.
		for (int station = 1; station <= 6; station++) {
			Management.getInstance().saveStationsToRecent(station);
		}
		// Saving a station that is already listed leaves the list as it was, so 4 neither moves to
		// the front nor appears twice.
		Management.getInstance().saveStationsToRecent(4);
		assertArrayEquals(new int[] { 6, 5, 4, 3, 2 }, Management.getInstance().loadStationsFromRecent());
	}

	@Test
	public void appControlWithoutTimesTakesTheStoredOnesOrTheDefaults() throws Exception {
		ContentValues stored = new ContentValues();
		stored.put("key", "BeatTime");
		stored.put("value", "45");
		// The stored BeatTime of 45 is written between establishDb and cleanup, the same bracket
		// these tests put around every database call.
		DBHelper.getInstance().establishDb();
		DBHelper.getInstance().insertValue(stored);
		DBHelper.getInstance().cleanup();

		serverAppControlElement element = new serverAppControlElement();
		element.setLogHttpInt(30);
		// Each URL setter is looked up by name as set plus the tag. Each one gets a distinct URL,
		// so the getter check below can tell them apart.
		for (String url : new String[] { "DefCntCUpd", "DefStCnt", "DefChkCnt", "DefUpdCnt", "DefSubs", "DefSsUrl", "DefMetaUrl", "DefNotifUrl" }) {
			serverAppControlElement.class.getMethod("set" + url, String.class).invoke(element, "http://content.example/" + url);
		}
		element.setDefNewsUrl1Url("http://content.example/n1");
		element.setDefNewsUrl2Url("http://content.example/n2");
		element.setDefNewsUrl3Url("http://content.example/n3");
		Management.getInstance().setLastReceivedAppControlElement(element);

		// BeatTime comes from the stored 45, while CntCInt was never stored here and falls back to
		// 900.
		assertEquals(45, Management.getInstance().getLastReceivedAppControlElement().getBeatTime());
		assertEquals(900, Management.getInstance().getLastReceivedAppControlElement().getCntCInt());
		assertEquals("http://content.example/DefStCnt", Management.getInstance().getStartContent_url());
	}

	@Test
	public void newsPollingGoesOnWhileNoScreenIsSet() {
		for (String task : new String[] { "newsTimerTask", "news2TimerTask" }) {
			// The field is read again after the run, so the test compares the task that ran with
			// whatever the field holds afterwards.
			TimerTask fired = (TimerTask) field(Management.getInstance(), Management.class, task);
			fired.run();
			// A new task in the field means the run scheduled the next poll even though no screen
			// is set.
			assertNotSame(task, fired, field(Management.getInstance(), Management.class, task));
		}
	}
}
