/*
 * Checks httpConnection behaviour as seen through its handler and callback. A server that never
 * answers is tried three times per request and then reported. Without a network, nothing is sent
 * and no connection is reported. A non-200 answer goes to the callback instead of the handler.
 */
package belsabex.android.singleStation.R538ESO.connectionModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import belsabex.android.singleStation.R538ESO.RadioTestCase;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ConnectionRulesTest extends RadioTestCase {
	private final List<Message> messages = new ArrayList<Message>();
	private final List<String> callbackErrors = new ArrayList<String>();
	/**
	 * Only onError records anything. The tests look at error type and detail, not at successful
	 * replies.
	 */
	private final httpResponseListener callback = new httpResponseListener() {
		public void onResponseReceived(String requestUrl, String result) {
		}

		public void onError(int errorType, String requestUrl, String errorInfo) {
			callbackErrors.add(errorType + " " + errorInfo);
		}
	};
	private httpConnection connection;

	@Before
	public void newConnection() {
		Management.getInstance().setContext(RuntimeEnvironment.getApplication());
		Handler handler = new Handler(Looper.getMainLooper()) {
			// The message is copied because the looper recycles the original after dispatch.
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		};
		connection = Connection.getInstance().requestHttpConnection(handler);
	}

	@Test
	public void anAnswerThatNeverComesIsTriedThreeTimesThenReported() throws Exception {
		AtomicInteger attempts = new AtomicInteger();
		// Port 0 lets the system pick a free port. The handler reads the body and closes the
		// exchange without sending any response.
		HttpServer silent = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		silent.createContext("/", exchange -> {
			attempts.incrementAndGet();
			exchange.getRequestBody().readAllBytes();
			exchange.close();
		});
		silent.start();
		// The proxy port is pointed at the silent server, so these requests land on it.
		System.setProperty("http.proxyPort", String.valueOf(silent.getAddress().getPort()));
		try {
			// Two requests at three tries each gives six attempts. The server is stopped only
			// after both calls return, so every try happens while it listens.
			connection.sendRequest("http://content.example/silent", "<x/>", callback);
			connection.sendRequest("http://content.example/silent", "<x/>", callback);
		} finally {
			silent.stop(0);
		}
		// Each request reports its failure once through the handler, so exactly two messages
		// arrive.
		waitFor(() -> messages.size() == 2);
		assertEquals(6, attempts.get());
		assertEquals(httpCodes.HTTP_NO_CONNECTION, messages.get(0).what);
		assertEquals(httpCodes.HTTP_NO_CONNECTION, messages.get(0).getData().getInt("errorcode"));
	}

	@Test
	public void withoutNetworkNothingIsSentAndNoConnectionIsReported() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connection treat the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		connection.sendRequest("http://playermngt.example/freeDownload", "<FreeDownload><UMail>a@b.nl</UMail></FreeDownload>", callback);
		waitFor(() -> !messages.isEmpty());
		assertEquals(httpCodes.HTTP_NO_CONNECTION, messages.get(0).getData().getInt("errorcode"));
		// An empty free-download list on the host's platform shows that the request never left the
		// device.
		assertTrue(host.platform.freeDownloads.isEmpty());
	}

	@Test
	public void aNon200AnswerGoesToTheCallbackAndNotTheHandler() {
		connection.sendRequest("http://content.example/unknown", "<x/>", callback);
		// The 404 reaches the callback synchronously, before the main looper has run at all.
		assertEquals(List.of(httpCodes.HTTP_NO_200_RESPONSE + " 404"), callbackErrors);
		// Idling the main looper flushes anything posted, which proves no message went to the
		// handler.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(messages.isEmpty());
	}
}
