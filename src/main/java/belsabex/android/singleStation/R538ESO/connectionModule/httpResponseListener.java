/*
 * Callback that sendRequest reports non-200 replies to.
 */
package belsabex.android.singleStation.R538ESO.connectionModule;

public interface httpResponseListener {

	public void onResponseReceived(String requestUrl, String result);
	/**
	 * For a non-200 reply, errorInfo is the status code as text, such as "404".
	 */
	public void onError (int errorType, String requestUrl, String errorInfo);
	
}
