/*
 * Checks what a start of the app leaves behind: the app-control settings in the settings table and
 * in Management, the status notification, and the stored content catalog with its stations,
 * streams and downloads. The catalog test also checks that the first catalog request asks with
 * time 0. A later request must ask again with the CTime the catalog stored.
 */
package belsabex.android.singleStation.R538ESO.radioplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import belsabex.android.singleStation.R538ESO.RadioTestCase;
import belsabex.android.singleStation.R538ESO.databaseModule.DBHelper;
import belsabex.android.singleStation.R538ESO.databaseModule.serverContentElement;
import belsabex.android.singleStation.R538ESO.databaseModule.serverTrackInfo;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartAndCatalogTest extends RadioTestCase {

	@Test
	public void startSendsAppControlAndTakesOverItsSettings() {
		startApp();
		Management management = Management.getInstance();
		// These values come from the platform's app-control answer and are read back from the
		// settings as strings.
		assertEquals("60", management.getDBSettingsValue("BeatTime"));
		assertEquals("3", management.getDBSettingsValue("CntCInt"));
		// DefAudioUrl is checked as a stored setting, while the meta and start-content URLs are
		// checked through Management's getters.
		assertEquals(host.platform.setting("DefAudioUrl"), management.getDBSettingsValue("DefAudioUrl"));
		assertEquals(host.platform.setting("DefMetaUrl"), management.getMetaData_url());
		assertEquals(host.platform.setting("DefStCnt"), management.getStartContent_url());
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(100);
		assertEquals("Open Wekkerradio", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void catalogStoresStationsStreamsAndTracksAndAsksAgainSinceItsCTime() {
		startApp();
		assertEquals("1765000200", Management.getInstance().getDBSettingsValue("CTime"));
		// The second catalog request goes out in the background with the stored CTime, so the test
		// waits until the platform has seen it.
		waitFor(() -> host.platform.catalogTimes.contains("1765000200"));
		// The first request carried 0, which asks for the whole catalog.
		assertEquals("0", host.platform.catalogTimes.get(0));

		DBHelper.getInstance().establishDb();
		List<serverContentElement> stations = DBHelper.getInstance().retrieveAllContentElements();
		DBHelper.getInstance().cleanup();
		// All three stations of the catalog are stored, and the first one returned must be Radio
		// Wekker.
		assertEquals(3, stations.size());
		assertEquals("Radio Wekker", stations.get(0).getName());

		assertEquals(List.of("http://stream.example/live/102"), streamUrls(102));

		List<serverTrackInfo> audio = Management.getInstance().getAvailableTracksDownloads().retrieveAllInfoItems();
		List<String> titles = new ArrayList<String>();
		for (serverTrackInfo track : audio) {
			titles.add(track.getTitleName());
		}
		assertEquals(List.of("Fragment Ochtendshow", "Fragment Live Sessie"), titles);
		serverTrackInfo video = Management.getInstance().getAvailableVideoDownloads().retrieveAllInfoItems().get(0);
		assertEquals("Video Repetitie", video.getTitleName());
		// The album images of the second audio track and of the video load in the background, so
		// the test waits for both.
		waitFor(() -> audio.get(1).getAlbumImage() != null && video.getAlbumImage() != null);
	}
}
