package belsabex.android.singleStation.R538ESO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import belsabex.android.singleStation.R538ESO.connectionModule.Connection;
import belsabex.android.singleStation.R538ESO.databaseModule.DBHelper;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;
import belsabex.android.singleStation.R538ESO.loggingModule.consoleLogger;
import belsabex.android.singleStation.R538ESO.loggingModule.httpLogger;
import belsabex.android.singleStation.R538ESO.managementModule.Management;
import belsabex.android.singleStation.R538ESO.radioplayer.R;
import belsabex.android.singleStation.R538ESO.radioplayer.nowPlayingGUI;
import belsabex.android.singleStation.R538ESO.radioplayer.stationsListGUI;
import belsabex.android.singleStation.R538ESO.xmlModule.xmlHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import host.RadioHost;

/**
 * Runs each test in the app's host with the platform stand-in, and resets the app's singletons
 * afterwards, as they outlive a test in the same JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RadioTestCase {
	protected RadioHost host;

	@Before
	public void startHost() throws Exception {
		host = new RadioHost();
	}

	@After
	public void resetApp() throws Exception {
		// Platform, alarm and timers stop first, so nothing new starts while the singletons are
		// cleared below.
		host.platform.stop();
		host.service.stopAlarmTimer();
		// Read through the field, so getInstance() is not called when no Management exists.
		if (field(null, Management.class, "instance") != null) {
			Management.getInstance().destroyTimers();
		}
		// lets requests still under way end before their singletons go
		RadioHost.run(300);
		// Every listed class must have a static field named "instance". Otherwise getDeclaredField
		// throws and teardown fails.
		for (Class<?> singleton : new Class<?>[] { Management.class, Logger.class, DBHelper.class, Connection.class,
				xmlHandler.class, httpLogger.class, consoleLogger.class }) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Opens the main screen and waits until the first catalog is stored. */
	protected nowPlayingGUI startApp() {
		// setup() runs the activity through create, start and resume. The catalog is stored later,
		// from the platform's answers.
		nowPlayingGUI main = Robolectric.buildActivity(nowPlayingGUI.class).setup().get();
		waitFor(() -> Management.getInstance().getAvailableTracksDownloads() != null);
		return main;
	}

	/** Opens the screen that the given one started last, with the intent it was started with. */
	protected static <T extends Activity> T open(Activity from, Class<T> screen) {
		// getNextStartedActivity consumes the intent, so each started screen can be opened once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands the result of a finished screen back to the screen that started it. */
	protected static void returnResult(Activity to, Activity from) {
		// from.getIntent() is the intent that started the screen, so its request code reaches
		// onActivityResult.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Chooses the station at the given row of the station list, as a user does on the main screen. */
	protected static void chooseStation(nowPlayingGUI main, int row) {
		main.findViewById(R.id.favorietButton).performClick();
		stationsListGUI list = open(main, stationsListGUI.class);
		// The list fills asynchronously, so a click before that would find no rows.
		waitFor(() -> list.getListAdapter() != null);
		shadowOf(list.getListView()).performItemClick(row);
		returnResult(main, list);
	}

	protected static void waitFor(BooleanSupplier condition) {
		// Gives up after 20 seconds, letting the host run 100 ms between checks.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			try {
				RadioHost.run(100);
			} catch (InterruptedException ex) {
				throw new AssertionError(ex);
			}
		}
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	protected static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown yet.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** The stream urls LIVESTREAM holds for a content id */
	protected static List<String> streamUrls(int contentID) {
		// A separate read-only connection on the same file. Ordering by livestreamID returns rows
		// in insertion order.
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(DBHelper.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = sql.rawQuery("SELECT url FROM LIVESTREAM WHERE contentID = ? ORDER BY livestreamID", new String[] { String.valueOf(contentID) });
		List<String> urls = new ArrayList<String>();
		while (c.moveToNext()) {
			urls.add(c.getString(0));
		}
		c.close();
		sql.close();
		return urls;
	}

	/** musicService's player */
	protected MediaPlayer player() {
		return (MediaPlayer) field(host.service, host.service.getClass(), "mp");
	}

	/**
	 * Pass a null owner for static fields. Reflection errors become AssertionError, failing the
	 * test.
	 */
	protected static Object field(Object owner, Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException ex) {
			throw new AssertionError(ex);
		}
	}
}
