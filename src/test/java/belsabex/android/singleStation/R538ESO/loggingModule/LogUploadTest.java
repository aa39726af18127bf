/*
 * Checks that log lines reach the platform as XML uploads. A line logged while the platform is
 * down is kept in the log preference and goes out with a later upload once the platform is back.
 */
package belsabex.android.singleStation.R538ESO.loggingModule;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import belsabex.android.singleStation.R538ESO.RadioTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

public class LogUploadTest extends RadioTestCase {

	@Test
	public void logLinesArePostedInBatchesAndAFailedBatchIsSentAgain() throws Exception {
		startApp();
		waitFor(() -> uploadContains("Created UserAgent"));
		// Parsing the first upload fails the test if the body is not well-formed XML.
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(host.platform.logUploads.get(0))));

		// With the platform stopped, the upload fails, and the line must stay in the log
		// preference.
		host.platform.stop();
		Logger.getInstance().log("line while the platform is away", LogLevel.kLogLevelError, "LogUploadTest", 0, 0);
		waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE)
				.getString("log", "").contains("line while the platform is away"));

		// After the restart, the next upload must carry both the new line and the line kept while
		// the platform was away.
		host.platform.start();
		Logger.getInstance().log("line after its return", LogLevel.kLogLevelError, "LogUploadTest", 0, 0);
		waitFor(() -> uploadContains("line after its return"));
		assertTrue(uploadContains("line while the platform is away"));
	}

	/**
	 * True if any upload so far contains the line.
	 */
	private boolean uploadContains(String line) {
		for (String upload : host.platform.logUploads) {
			if (upload.contains(line)) {
				return true;
			}
		}
		return false;
	}
}
