/*
 * Drives the alarm screen the way a user does: the menu opens on the main screen, choosing the
 * alarm button hands the result back, and the main screen then opens the alarm screen. A date in
 * the past must be refused, and a date tomorrow must arm the alarm. Running the service's alarm
 * task must then start the default stream. Notification 100 is read after each step, because the
 * alarm reports its state there.
 */
package belsabex.android.singleStation.R538ESO.radioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ToggleButton;

import java.util.Calendar;
import java.util.TimerTask;

import belsabex.android.singleStation.R538ESO.RadioTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

public class AlarmTest extends RadioTestCase {

	@Test
	public void pastTimeWarnsAndFutureTimeArmsTheAlarmThatStartsTheRadio() {
		nowPlayingGUI main = startApp();
		click(main, R.id.imageView1);
		menuItemsGUI menu = open(main, menuItemsGUI.class);
		click(menu, R.id.alarmClockButton);
		returnResult(main, menu);
		alarmClockGUI alarm = open(main, alarmClockGUI.class);
		ToggleButton toggle = (ToggleButton) alarm.findViewById(R.id.togglebutton);

		// With yesterday's date, toggling must show the alarm_in_past dialog and leave the toggle
		// off.
		pickDate(alarm, -1);
		click(alarm, R.id.togglebutton);
		assertEquals(alarm.getString(R.string.alarm_in_past), dialogMessage());
		assertFalse(toggle.isChecked());
		// The default of true means a missing alarmSet key would fail this check, so the refusal
		// must actively store false.
		assertFalse(alarm.getSharedPreferences("EsoAlarmInfo", Context.MODE_PRIVATE).getBoolean("alarmSet", true));

		Calendar tomorrow = pickDate(alarm, 1);
		click(alarm, R.id.togglebutton);
		assertTrue(toggle.isChecked());
		String armed = notificationText();
		// The notification names the day of the month that was picked, so a pick of the 14th must
		// appear as op 14 followed by a space.
		assertTrue(armed, armed.startsWith("Wekker gezet om ") && armed.contains(" op " + tomorrow.get(Calendar.DAY_OF_MONTH) + " "));

		((TimerTask) field(host.service, host.service.getClass(), "alarmTimerTask")).run();
		// The alarm task was run directly just above. Playback must then start on the platform's
		// DefAudioUrl, which can take a moment, hence the wait.
		waitFor(() -> DataSource.toDataSource(host.platform.setting("DefAudioUrl")).equals(shadowOf(player()).getDataSource()));
		// Once the radio plays, the notification text switches to the wake-up message.
		assertEquals("Opstaan!", notificationText());
	}

	/** Picks today's date moved by the given days in the date dialog, as a user does. */
	private static Calendar pickDate(alarmClockGUI alarm, int days) {
		// Moves today by the given number of days, so -1 gives yesterday. Calendar.add also
		// adjusts the month and year when the day crosses their boundary.
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, days);
		click(alarm, R.id.pickDate);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		// Pressing the positive button hands the date to the alarm screen's listener, as a user's
		// OK would.
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		return date;
	}

	private static String notificationText() {
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 100 is the one these tests read for the app's status, and its EXTRA_TEXT
		// carries the message.
		return shadowOf(notifications).getNotification(100).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}
}
