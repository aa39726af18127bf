/*
 * The start: runs the app in its host, Robolectric, against the platform stand-in. It opens the
 * main screen, lets the AppControl and the catalog arrive, picks the first station in the station
 * list as a user would, and then prints what the screen shows and the stations the app stored,
 * and writes target/main-screen.png. Run it with: mvn -q test -Dtest=StartRadio
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import belsabex.android.singleStation.R538ESO.databaseModule.DBHelper;
import belsabex.android.singleStation.R538ESO.databaseModule.serverContentElement;
import belsabex.android.singleStation.R538ESO.radioplayer.R;
import belsabex.android.singleStation.R538ESO.radioplayer.nowPlayingGUI;
import belsabex.android.singleStation.R538ESO.radioplayer.stationsListGUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRadio {
	@Test
	public void start() throws Exception {
		RadioHost host = new RadioHost();
		nowPlayingGUI main = Robolectric.buildActivity(nowPlayingGUI.class).setup().get();
		RadioHost.run(6000);

		main.findViewById(R.id.favorietButton).performClick();
		Intent listIntent = shadowOf(main).getNextStartedActivity();
		stationsListGUI list = Robolectric.buildActivity(stationsListGUI.class, listIntent).setup().get();
		RadioHost.run(1000);
		shadowOf(list.getListView()).performItemClick(0);
		// On a device the list's result reaches the main screen when the list finishes; under
		// Robolectric it is handed over by hand.
		shadowOf(main).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		RadioHost.run(6000);

		System.out.println("Main screen: station '" + text(main, R.id.stationName) + "', now playing '"
				+ text(main, R.id.artistText) + " - " + text(main, R.id.titleText) + "'");
		DBHelper.getInstance().establishDb();
		for (serverContentElement station : DBHelper.getInstance().retrieveAllContentElements()) {
			System.out.println("Stored station " + station.getContentID() + " " + station.getName() + " (available " + station.getAvailable() + ")");
		}
		DBHelper.getInstance().cleanup();

		View screen = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/main-screen.png");
		host.platform.stop();
	}

	private static String text(nowPlayingGUI main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
