package belsabex.android.singleStation.R538ESO.audioModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import belsabex.android.singleStation.R538ESO.RadioTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MusicServiceRulesTest extends RadioTestCase {

	@Test
	public void stopWhilePreparingStopsThePlayerOncePrepared() throws Exception {
		MSInterface player = MSInterface.Stub.asInterface(host.service.onBind(null));
		assertEquals(0, player.startPlay("http://stream.example/live/101"));
		assertEquals(1, player.playStatus());
		player.stopPlay();
		waitFor(() -> shadowOf(host.service.mp).getState() == ShadowMediaPlayer.State.STOPPED);
		assertEquals(0, player.playStatus());
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			assertFalse(sent.hasExtra("onPrepared"));
		}
	}
}
