/*
 * Builds the XML text of a content request with Android's XmlSerializer. The Content root holds
 * PId from Management, CntID, Rsn and, unless BitRate is -1, Br. For getContentRequest(7, 2, -1)
 * the root holds PId, CntID 7 and Rsn 2, with no Br. Any serializer failure is rethrown as a
 * RuntimeException.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import android.util.Xml;

import java.io.StringWriter;

import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.xmlpull.v1.XmlSerializer;

public class ContentRequest
{
	protected ContentRequest()
	{}
	
	/**
	 * Creates one shared instance lazily on the first call, without locking.
	 */
	public static ContentRequest getInstance()
	{
		if(ContentRequest.instance == null)
		{
			ContentRequest.instance = new ContentRequest();
		}
		
		return ContentRequest.instance;
	}
	
	
	public static String getContentRequest(int contentID, int Reason, int BitRate)
	{
		XmlSerializer serializer = Xml.newSerializer();
		
		StringWriter writer = new StringWriter();
		
		try
		{
			serializer.setOutput(writer);
		
			// The declaration names ISO-8859-1 and leaves standalone out.
			serializer.startDocument("iso-8859-1", null);
		
			serializer.startTag("", "Content");
		
			serializer.startTag("", "PId");
			serializer.text(Management.getInstance().getPId());
			serializer.endTag("", "PId");
		
			
			serializer.startTag("", "CntID");
			
			serializer.text(String.valueOf(contentID));
			serializer.endTag("", "CntID");							
			
			serializer.startTag("", "Rsn");
			serializer.text(String.valueOf(Reason));
			serializer.endTag("", "Rsn");
			
			if(BitRate != -1)
			{
				serializer.startTag("", "Br");
				serializer.text(String.valueOf(BitRate));
				serializer.endTag("", "Br");
			}
			
			serializer.endTag("", "Content");
			
			serializer.endDocument();
		
			return writer.toString();
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	private static ContentRequest instance = null;
}
