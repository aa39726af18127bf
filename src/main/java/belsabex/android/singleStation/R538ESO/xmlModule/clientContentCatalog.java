/*
 * Builds the XML body of a ContentCatalog request. The body carries Management's PId and the CTime
 * given when the object was made.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import android.util.Xml;

import java.io.StringWriter;

import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the ContentCatalog request for the given CTime; 0 asks for the full list.
 */
public class clientContentCatalog {
	/**
	 * This value is written unchanged as the CTime element.
	 */
	private long CTime;
	
	public clientContentCatalog(long CTime){
		this.CTime = CTime;
	}
	/**
	 * Each call builds a new serializer and writer. The document starts with an iso-8859-1
	 * declaration, and any serializer exception is rethrown unchecked, so callers need no checked
	 * handler.
	 */
	public String toXml(){
		  XmlSerializer serializer = Xml.newSerializer();
		  StringWriter writer = new StringWriter();
		  try {
		    serializer.setOutput(writer);
		    serializer.startDocument("iso-8859-1", null);
		    serializer.startTag("", "ContentCatalog");
			    serializer.startTag("", "PId");
			    	serializer.text(Management.getInstance().getPId());
			    serializer.endTag("", "PId");
			    serializer.startTag("", "CTime");
			    	serializer.text(String.valueOf(CTime));
			    serializer.endTag("", "CTime");
		    serializer.endTag("", "ContentCatalog");
		    serializer.endDocument();
		    return writer.toString();
		  } catch (Exception e) {
		    throw new RuntimeException(e);
		  }
	}
}
