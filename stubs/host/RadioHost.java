/*
 * The host's part of running the app under Robolectric, which stands in for the device: it starts
 * the platform stand-in, creates musicService and hands its binder to bindService, and gives
 * ShadowMediaPlayer the media behind the stand-in's links, as Robolectric plays nothing from the
 * network. Like Android's, the JVM's URL.getContent here gives the stream of an image.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;

import belsabex.android.singleStation.R538ESO.audioModule.musicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import platform.PlatformServer;

public class RadioHost {
	public final PlatformServer platform;
	public final musicService service;

	public RadioHost() throws Exception {
		platform = new PlatformServer();
		platform.start();
		try {
			URLConnection.setContentHandlerFactory(mimeType -> new ContentHandler() {
				public Object getContent(URLConnection connection) throws java.io.IOException {
					return connection.getInputStream();
				}
			});
		} catch (Error alreadySetInThisJvm) {
		}
		for (String link : platform.mediaLinks()) {
			// three minutes of media, prepared after half a second
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(180000, 500));
		}
		Application application = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(musicService.class).create().get();
		// onBind gets null here, while on a device it receives the Intent passed to bindService.
		shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, musicService.class), service.onBind(null));
	}

	/** Lets the main looper and its clock run for the given time, as the device's would. */
	public static void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}
}
