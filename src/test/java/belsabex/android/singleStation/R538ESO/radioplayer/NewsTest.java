package belsabex.android.singleStation.R538ESO.radioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import belsabex.android.singleStation.R538ESO.RadioTestCase;
import belsabex.android.singleStation.R538ESO.databaseModule.serverNews;
import belsabex.android.singleStation.R538ESO.databaseModule.serverNewsInfo;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Covers both news feeds from the menu to the detail screen, and the loading dialog of the list.
 * The first test starts both news timers at once and waits until each feed has the photo of its
 * second item. Then, for each feed, it opens the list, filters it down to that item and opens it.
 * The second test holds Management's lock while building and destroying the list, so the list's
 * loader cannot finish first.
 */
public class NewsTest extends RadioTestCase {

	@Test
	public void bothNewsFeedsAreListedAndShownWithTheirPhoto() {
		nowPlayingGUI main = startApp();
		// the news timers' first run, without waiting for their first delay
		Management.getInstance().startNewsTimer(0);
		Management.getInstance().startNews2Timer(0);
		// The photos load after the feed text, so waiting on the second item's photo means both
		// the list text and the image to compare are ready.
		waitFor(() -> hasPhotos(Management.getInstance().getAvailableNews1()) && hasPhotos(Management.getInstance().getAvailableNews2()));

		// Each row holds the first item's title, then the second item's title and description; the
		// first row is for feed 1 and the second for feed 2.
		String[][] expected = {
				{ "Nieuwe ochtendshow", "Luisteraars kiezen top 100", "Tot en met zondag kun je stemmen op de mooiste nummers aller tijden." },
				{ "Concert in het park", "Nieuwe presentator", "Vanaf volgende week presenteert een nieuwe stem het avondprogramma." } };
		int[] buttons = { R.id.newsButton, R.id.henkNewsButton };
		for (int feed = 0; feed < 2; feed++) {
			click(main, R.id.imageView1);
			menuItemsGUI menu = open(main, menuItemsGUI.class);
			click(menu, buttons[feed]);
			returnResult(main, menu);
			newsListGUI list = open(main, newsListGUI.class);
			waitFor(() -> list.getListAdapter() != null);
			assertEquals(2, list.getListAdapter().getCount());
			assertEquals(expected[feed][0], ((serverNewsInfo) list.getListAdapter().getItem(0)).getTitleName());

			((ArrayAdapter<?>) list.getListAdapter()).getFilter().filter(list.getListAdapter().getItem(1).toString());
			// The filter on the second item's own text runs in the background, hence the wait
			// until only that row is left.
			waitFor(() -> list.getListAdapter().getCount() == 1);
			View row = list.getListAdapter().getView(0, null, list.getListView());
			assertEquals(expected[feed][1], ((TextView) row.findViewById(R.id.newsListTitleText)).getText().toString());
			shadowOf(list.getListView()).performItemClick(0);
			selectedNewsGUI detail = open(list, selectedNewsGUI.class);
			// The feed's own data supplies the expected photo, so the detail screen must show the
			// very image the feed loaded.
			serverNews source = feed == 0 ? Management.getInstance().getAvailableNews1() : Management.getInstance().getAvailableNews2();
			assertEquals(expected[feed][1], text(detail, R.id.selNewsTitleText));
			assertEquals(expected[feed][2], text(detail, R.id.selNewsDescriptionText));
			assertEquals(source.retrieveNewsInfoWithIndex(1).getNewsImage(), ((ImageView) detail.findViewById(R.id.selNewsPhotoImage)).getBackground());
		}
	}

	@Test
	public void leavingTheListWhileItLoadsClosesItsDialog() {
		Management.getInstance().setContext(RuntimeEnvironment.getApplication());
		// the list's loader waits for Management until the screen is gone
		synchronized (Management.getInstance()) {
			// setup shows the loading dialog, and destroy removes the screen while the loader is
			// still blocked.
			Robolectric.buildActivity(newsListGUI.class, new Intent().putExtra("type", 1)).setup().destroy();
		}
		// Destroying the screen must close the loading dialog instead of leaving it on screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static boolean hasPhotos(serverNews news) {
		// A feed that has not loaded yet is null, so that is checked before its second item is
		// looked at.
		return news != null && news.retrieveNewsInfoWithIndex(1).getNewsImage() != null;
	}
}
