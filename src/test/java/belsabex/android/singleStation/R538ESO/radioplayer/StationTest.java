/*
 * Covers choosing and playing stations on the main screen. The list test filters the available
 * stations and checks that the pick is handed back by content id and shown by name. The playback
 * tests check the started stream, stopping from the play button, the dialogs for an unknown
 * station and for a failing stream, and the artist and title shown while playing. They also check
 * how a meta answer or a meta error updates the screen, and that a ringing call stops playback.
 * Playback state is read from the shadow of the player.
 */
package belsabex.android.singleStation.R538ESO.radioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

import belsabex.android.singleStation.R538ESO.RadioTestCase;
import belsabex.android.singleStation.R538ESO.databaseModule.DBHelper;
import belsabex.android.singleStation.R538ESO.databaseModule.serverContentElement;
import belsabex.android.singleStation.R538ESO.databaseModule.serverMeta;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class StationTest extends RadioTestCase {

	@Test
	public void stationListShowsAvailableStationsAndHandsBackThePick() {
		nowPlayingGUI main = startApp();
		click(main, R.id.favorietButton);
		stationsListGUI list = open(main, stationsListGUI.class);
		waitFor(() -> list.getListAdapter() != null);
		// The station list shows two rows.
		assertEquals(2, list.getListAdapter().getCount());
		// the text filter leaves the rows whose text starts with what is typed
		((ArrayAdapter<?>) list.getListAdapter()).getFilter().filter(list.getListAdapter().getItem(1).toString());
		// Filtering on the second row's text leaves one row, and that row must be the station
		// named Klassiek FM.
		waitFor(() -> list.getListAdapter().getCount() == 1);
		View row = list.getListAdapter().getView(0, null, list.getListView());
		assertEquals("Klassiek FM", ((TextView) row.findViewById(R.id.station_list_label)).getText().toString());
		shadowOf(list.getListView()).performItemClick(0);
		// The pick goes back under SelectedStation as the station's content id in string form,
		// 102.
		assertEquals("102", shadowOf(list).getResultIntent().getStringExtra("SelectedStation"));
		returnResult(main, list);
		assertEquals("Klassiek FM", text(main, R.id.stationName));
	}

	@Test
	public void chosenStationPlaysItsStreamAndStops() throws Exception {
		nowPlayingGUI main = startApp();
		chooseStation(main, 0);
		// The play button turns into the green stop image once playback has started. Waiting on it
		// keeps the test from reading the player too early.
		waitFor(() -> shadowOf(((ImageButton) main.findViewById(R.id.playButton)).getDrawable()).getCreatedFromResId() == R.drawable.mystopbuttongreen);
		assertEquals(DataSource.toDataSource("http://stream.example/live/101"), shadowOf(player()).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
		// Playing a station puts it first in the recent list.
		assertEquals(101, Management.getInstance().loadStationsFromRecent()[0]);

		// The same button stops playback and turns back into the play image.
		click(main, R.id.playButton);
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player()).getState());
		assertEquals(R.drawable.myplaybuttongreen, shadowOf(((ImageButton) main.findViewById(R.id.playButton)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void unknownStationOrFailingStreamShowsItsMessage() {
		nowPlayingGUI main = startApp();
		// Station 999 is marked available but has no stream, so choosing it must show
		// station_not_available.
		serverContentElement unknown = new serverContentElement(999);
		unknown.setName("Oude Zender");
		unknown.setAvailable(1);
		DBHelper.getInstance().establishDb();
		try {
			DBHelper.getInstance().insertContentElement(unknown);
		} catch (Exception ex) {
			throw new AssertionError(ex);
		}
		DBHelper.getInstance().cleanup();
		chooseStation(main, 2);
		waitFor(() -> main.getString(R.string.station_not_available).equals(dialogMessage()));

		// The shadow player throws an IOException when given stream 102, so playing that station
		// must show unable_play_station.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://stream.example/live/102"), new IOException("stream gone"));
		chooseStation(main, 1);
		waitFor(() -> main.getString(R.string.unable_play_station).equals(dialogMessage()));
	}

	@Test
	public void playingStationShowsWhatItPlays() {
		nowPlayingGUI main = startApp();
		chooseStation(main, 0);
		waitFor(() -> !text(main, R.id.artistText).isEmpty());
		String shown = text(main, R.id.artistText) + " - " + text(main, R.id.titleText);
		// Either of the two pairs may be on screen, so the check accepts both.
		assertTrue(shown, List.of("De Vroege Vogels - Goedemorgen Nederland", "Het Zonnetje - Opstaan Maar").contains(shown));
	}

	@Test
	public void metaShowsItsFirstItemAndAnErrorTheLoadingText() {
		nowPlayingGUI main = startApp();
		// The answer is handled as meta because it arrives with the meta URL, and the first item,
		// Eerste - Een, is shown.
		Management.getInstance().onResponseReceived("<getMeta><MetaItem ID=\"1\"><ContentID>7</ContentID><itemOrder>1</itemOrder><titleName>Een</titleName>"
				+ "<artistName>Eerste</artistName></MetaItem><MetaItem ID=\"2\"><ContentID>7</ContentID><itemOrder>2</itemOrder><titleName>Twee</titleName>"
				+ "<artistName>Tweede</artistName></MetaItem></getMeta>", Management.getInstance().getMetaData_url());
		assertEquals("Eerste - Een", text(main, R.id.artistText) + " - " + text(main, R.id.titleText));
		// lastMetaItemReceived keeps both items, looked up by content id 7 and the item's number.
		// There is no third item, so that lookup gives null.
		serverMeta meta = (serverMeta) field(Management.getInstance(), Management.class, "lastMetaItemReceived");
		assertEquals("Twee", meta.retrieveMetaItemWithID(7, 2).getTitleName());
		assertNull(meta.retrieveMetaItemWithID(7, 3));

		// An Error answer replaces the now-playing text with the loading message.
		Management.getInstance().onResponseReceived("<getMeta><Error>No meta</Error></getMeta>", Management.getInstance().getMetaData_url());
		assertEquals(main.getString(R.string.nowplaying_loading), text(main, R.id.nowplayingText));
	}

	@Test
	public void incomingCallStopsPlayback() {
		nowPlayingGUI main = startApp();
		chooseStation(main, 0);
		waitFor(() -> shadowOf(player()).getState() == ShadowMediaPlayer.State.STARTED);
		TelephonyManager telephony = (TelephonyManager) host.service.getSystemService(Context.TELEPHONY_SERVICE);
		// The ringing state must reach the app and stop the player right away, with no wait in
		// between.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "0612345678");
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player()).getState());
	}
}
