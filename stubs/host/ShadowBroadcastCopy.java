/*
 * The device's broadcast delivery under Robolectric: Android parcels a broadcast's Intent when it
 * is sent, so the sender may change it afterwards. Robolectric hands the same object to the
 * receivers later; this shadow sends a copy, as the device would.
 */
package host;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowBroadcastCopy extends ShadowContextImpl {
	@Implementation
	@Override
	protected void sendBroadcast(Intent intent) {
		super.sendBroadcast(new Intent(intent));
	}
}
