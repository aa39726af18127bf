/*
 * Follows both fragment lists from the menu to playback. The audio test checks the list row and
 * the detail screen for the second track, then hands results back from detail to list and from
 * list to main, which must then play that fragment's own link. The video test drives the VideoView
 * through its shadow: it reports a duration, fires the prepared callback, then plays, seeks and
 * pauses. openFragments holds the shared menu steps and waits for the list's adapter, which is
 * only set once loading ends.
 */
package belsabex.android.singleStation.R538ESO.radioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import belsabex.android.singleStation.R538ESO.RadioTestCase;
import belsabex.android.singleStation.R538ESO.databaseModule.serverTrackInfo;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

public class FragmentsTest extends RadioTestCase {

	@Test
	public void audioFragmentIsListedShownAndPlaysItsOwnLink() {
		nowPlayingGUI main = startApp();
		serverTrackInfo second = Management.getInstance().getAvailableTracksDownloads().retrieveTrackInfoWithIndex(1);
		// The album image loads in the background, so the test waits for it before comparing it
		// with the row's background.
		waitFor(() -> second.getAlbumImage() != null);
		downloadsListGUI list = openFragments(main, R.id.audioButton);
		// The row is built straight from the adapter, so no layout pass of the list is needed.
		View row = list.getListAdapter().getView(1, null, list.getListView());
		assertEquals("Fragment Live Sessie", ((android.widget.TextView) row.findViewById(R.id.downloadListTitleText)).getText().toString());
		assertEquals(second.getAlbumImage(), ((ImageView) row.findViewById(R.id.downloadListImage)).getBackground());

		shadowOf(list.getListView()).performItemClick(1);
		selectedDownloadGUI detail = open(list, selectedDownloadGUI.class);
		assertEquals("Fragment Live Sessie", text(detail, R.id.selDownloadTitleText));
		click(detail, R.id.btLuisterFragment);
		// Results travel back one screen at a time, first detail to list and then list to main.
		// Skipping a step would leave main without the pick.
		returnResult(list, detail);
		returnResult(main, list);
		// Main plays the fragment's link instead of a station stream, and it shows the fragment's
		// title where the station name would go.
		assertEquals(DataSource.toDataSource("http://media.example/fragments/livesessie.mp3"), shadowOf(player()).getDataSource());
		assertEquals("Fragment Live Sessie", text(main, R.id.stationName));
	}

	@Test
	public void videoFragmentPlaysAndPausesInItsVideoView() {
		nowPlayingGUI main = startApp();
		downloadsListGUI list = openFragments(main, R.id.videoButton);
		assertEquals(1, list.getListAdapter().getCount());
		shadowOf(list.getListView()).performItemClick(0);
		selectedDownloadGUI detail = open(list, selectedDownloadGUI.class);
		VideoView video = (VideoView) detail.findViewById(R.id.videoView1);
		ShadowVideoView shadowVideo = shadowOf(video);
		assertEquals("http://media.example/video/repetitie.mp4", shadowVideo.getVideoURIString());

		// The shadow never prepares by itself. The 90000 ms duration and the prepared callback
		// make the screen treat the video as ready.
		shadowVideo.setDuration(90000);
		shadowVideo.getOnPreparedListener().onPrepared(new MediaPlayer());
		click(detail, R.id.btKijkFragment);
		assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
		// An elapsed time of 15000 ms is shown as minutes and seconds, 0:15.
		video.seekTo(15000);
		click(detail, R.id.btKijkFragmentPauze);
		assertEquals(ShadowVideoView.PAUSE, shadowVideo.getCurrentVideoState());
		assertEquals("0:15", text(detail, R.id.timeElapsed));
		// After pausing, the pause button is no longer visible.
		assertNotEquals(View.VISIBLE, detail.findViewById(R.id.btKijkFragmentPauze).getVisibility());
	}

	private static downloadsListGUI openFragments(nowPlayingGUI main, int menuButton) {
		click(main, R.id.imageView1);
		menuItemsGUI menu = open(main, menuItemsGUI.class);
		click(menu, menuButton);
		returnResult(main, menu);
		downloadsListGUI list = open(main, downloadsListGUI.class);
		waitFor(() -> list.getListAdapter() != null);
		return list;
	}
}
