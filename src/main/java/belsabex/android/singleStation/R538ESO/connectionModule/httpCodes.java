/*
 * Failure codes that httpConnection sends as handler message codes or onError types.
 */
package belsabex.android.singleStation.R538ESO.connectionModule;

public final class httpCodes {
	
	public final static int HTTP_TIMEOUT = 4;
	public final static int HTTP_NO_CONNECTION = 2;
	public final static int HTTP_NO_200_RESPONSE = 3;

}
