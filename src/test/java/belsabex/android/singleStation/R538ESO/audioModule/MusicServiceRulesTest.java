/*
 * Checks musicService rules through its binder interface in the test host. One test stops playback
 * while the player is still preparing. The other checks that an alarm still starts the stream
 * after stopService, and that destroying the service removes the alarm timer and releases the wake
 * lock.
 */
package belsabex.android.singleStation.R538ESO.audioModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimerTask;

import belsabex.android.singleStation.R538ESO.RadioTestCase;
import belsabex.android.singleStation.R538ESO.databaseModule.DBHelper;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

public class MusicServiceRulesTest extends RadioTestCase {

	@Test
	public void stopWhilePreparingStopsThePlayerOncePrepared() throws Exception {
		// onBind with a null intent gives the binder, and asInterface turns it into the same
		// interface the main screen uses.
		MSInterface player = MSInterface.Stub.asInterface(host.service.onBind(null));
		// startPlay returns 0 and the status becomes 1 before preparing has finished.
		assertEquals(0, player.startPlay("http://stream.example/live/101"));
		assertEquals(1, player.playStatus());
		player.stopPlay();
		// waitFor lets the pending prepare finish; the player must then end up stopped, not
		// playing.
		waitFor(() -> shadowOf(host.service.mp).getState() == ShadowMediaPlayer.State.STOPPED);
		assertEquals(0, player.playStatus());
		// No onPrepared broadcast may have gone out, so a listening screen would never show the
		// stop button.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			assertFalse(sent.hasExtra("onPrepared"));
		}
	}

	@Test
	public void anAlarmStartsTheRadioAfterAStopServiceAndEndsWithTheService() throws Exception {
		// The alarm plays the DefAudioUrl setting, so that setting is stored in the database
		// first.
		Management.getInstance().setContext(RuntimeEnvironment.getApplication());
		ContentValues stream = new ContentValues();
		stream.put("key", "DefAudioUrl");
		stream.put("value", "http://stream.example/live/101");
		DBHelper.getInstance().establishDb();
		DBHelper.getInstance().insertValue(stream);
		DBHelper.getInstance().cleanup();
		MSInterface player = MSInterface.Stub.asInterface(host.service.onBind(null));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);

		player.updateAlarm(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH), 7, 0, true);
		// The private task is taken and run directly instead of waiting until tomorrow at 7:00. It
		// runs after stopService, to show that the alarm still fires.
		TimerTask alarm = (TimerTask) field(host.service, musicService.class, "alarmTimerTask");
		player.stopService();
		alarm.run();
		assertEquals(DataSource.toDataSource("http://stream.example/live/101"), shadowOf(host.service.mp).getDataSource());

		// The alarm is armed again so that onDestroy has a live timer and wake lock to clean up.
		player.updateAlarm(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH), 7, 0, true);
		host.service.onDestroy();
		assertNull(field(host.service, musicService.class, "alarmTimer"));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
