/*
 * Walks each main-menu choice and checks which screen it starts and with which type extra. Live
 * without a chosen station only shows a dialog, while the other buttons each start a screen.
 */
package belsabex.android.singleStation.R538ESO.radioplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import belsabex.android.singleStation.R538ESO.RadioTestCase;

import org.junit.Test;

public class MenuTest extends RadioTestCase {

	@Test
	public void eachMenuChoiceOpensItsScreen() {
		nowPlayingGUI main = startApp();
		chooseMenu(main, R.id.liveButton);
		waitFor(() -> main.getString(R.string.select_station_first).equals(dialogMessage()));

		// The three arrays line up by index as button, screen class and type extra. The -1 entry
		// equals the getIntExtra default, so the alarm screen must get no type at all.
		int[] buttons = { R.id.audioButton, R.id.videoButton, R.id.newsButton, R.id.henkNewsButton, R.id.alarmClockButton };
		Class<?>[] screens = { downloadsListGUI.class, downloadsListGUI.class, newsListGUI.class, newsListGUI.class, alarmClockGUI.class };
		int[] types = { 1, 2, 1, 2, -1 };
		for (int i = 0; i < buttons.length; i++) {
			chooseMenu(main, buttons[i]);
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			assertEquals(types[i], opened.getIntExtra("type", -1));
		}
	}

	private static void chooseMenu(nowPlayingGUI main, int button) {
		click(main, R.id.imageView1);
		menuItemsGUI menu = open(main, menuItemsGUI.class);
		click(menu, button);
		// The menu must finish with RESULT_OK before its result is handed back to the main screen.
		assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
		returnResult(main, menu);
	}
}
