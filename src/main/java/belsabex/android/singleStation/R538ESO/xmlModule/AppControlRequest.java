/*
 * Builds the XML body of an app-control request as a string. It has an AppControl root holding the
 * PId, a HeartBeat with the client time, an empty Status and the beat time, and an AppStatus with
 * the app version, an empty MainState and the locale language. getAppControlRequest is static and
 * reads every value from Management, so callers need no instance.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import android.util.Xml;

import java.io.StringWriter;

import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.xmlpull.v1.XmlSerializer;

public class AppControlRequest {
	private static AppControlRequest instance = null;

	protected AppControlRequest() {
		// Exists only to defeat instantiation.
	}

	/**
	 * Creates the single instance on the first call and returns that one afterwards.
	 */
	public static AppControlRequest getInstance() {
		if (instance == null) {
			instance = new AppControlRequest();
		}
		return instance;
	}

	public static String getAppControlRequest() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			// Declares ISO-8859-1 encoding and leaves out the standalone attribute.
			serializer.startDocument("iso-8859-1", null);
			serializer.startTag("", "AppControl");
			{
				serializer.startTag("", "PId");
				{
					serializer.text(Management.getInstance().getPId());
				}
				serializer.endTag("", "PId");

				serializer.startTag("", "HeartBeat");
				{
					serializer.startTag("", "ClTime");
					{
						serializer.text(String.valueOf(Management
								.getInstance().getSystemTime()));
					}
					serializer.endTag("", "ClTime");

					serializer.startTag("", "Status");
					{
						serializer.text("");
					}
					serializer.endTag("", "Status");

					serializer.startTag("", "BeatTime");
					{
						String beatTime = Management.getInstance()
								.getDBSettingsValue("BeatTime");
						// A BeatTime from the stored settings takes precedence; Management's
						// getBeatTime value is used when the database has none.
						if (beatTime == null) {
							serializer.text(String.valueOf(Management
									.getInstance().getBeatTime()));
						} else {
							serializer.text(Management.getInstance()
									.getDBSettingsValue("BeatTime"));
						}

					}
					serializer.endTag("", "BeatTime");
				}
				serializer.endTag("", "HeartBeat");

				serializer.startTag("", "AppStatus");
				{
					serializer.startTag("", "CurPlayerVer");
					{
						serializer.text(Management.getInstance()
								.getAppVersion());
					}
					serializer.endTag("", "CurPlayerVer");

					serializer.startTag("", "MainState");
					{
						serializer.text("");
					}
					serializer.endTag("", "MainState");

					serializer.startTag("", "LangSel");
					{
						serializer.text(Management.getInstance()
								.getLocaleLanguage());
					}
					serializer.endTag("", "LangSel");
				}
				serializer.endTag("", "AppStatus");
			}
			serializer.endTag("", "AppControl");

			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			// Any serializer failure is rethrown unchecked, so callers get a RuntimeException
			// instead of a partial string.
			throw new RuntimeException(e);
		}
	}
}
