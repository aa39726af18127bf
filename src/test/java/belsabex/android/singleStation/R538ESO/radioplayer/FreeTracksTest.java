/*
 * Checks the free-tracks request on the info screen. Addresses that fail validation get an error
 * on the input field and never reach the platform. A valid address is recorded by the platform and
 * kept by Management, and a stopped platform produces the no-network message.
 */
package belsabex.android.singleStation.R538ESO.radioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.List;

import belsabex.android.singleStation.R538ESO.RadioTestCase;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.junit.Test;

public class FreeTracksTest extends RadioTestCase {

	@Test
	public void emptyOrBadAddressIsRefusedAndAGoodOneIsSentAndConfirmed() {
		nowPlayingGUI main = startApp();
		click(main, R.id.infoButton);
		infoScreenGUI info = open(main, infoScreenGUI.class);
		EditText address = (EditText) info.findViewById(R.id.infoEmailInputField);

		// An empty address and an address without an at sign must both be refused.
		for (String refused : new String[] { "", "luisteraar" }) {
			address.setText(refused);
			click(info, R.id.infoVerstuurButton);
			assertNotNull(address.getError());
		}
		assertTrue(host.platform.freeDownloads.isEmpty());

		// The error from the refused attempt stays on the field, so it is cleared first. Without
		// that, the null check below could not show that the good address passed.
		address.setError(null);
		address.setText("luisteraar@example.nl");
		click(info, R.id.infoVerstuurButton);
		waitFor(() -> info.getString(R.string.tracks_download_succesfull_request).equals(dialogMessage()));
		assertNull(address.getError());
		// The platform records the address followed by |0.
		assertEquals(List.of("luisteraar@example.nl|0"), host.platform.freeDownloads);
		assertEquals("luisteraar@example.nl", Management.getInstance().retrieveEmailAdres());
	}

	@Test
	public void networkFailureShowsItsMessage() {
		nowPlayingGUI main = startApp();
		click(main, R.id.infoButton);
		infoScreenGUI info = open(main, infoScreenGUI.class);
		// Stopping the platform makes the send fail the way it would with the network down.
		host.platform.stop();
		((EditText) info.findViewById(R.id.infoEmailInputField)).setText("luisteraar@example.nl");
		click(info, R.id.infoVerstuurButton);
		waitFor(() -> info.getString(R.string.nowplaying_no_network).equals(dialogMessage()));
	}
}
