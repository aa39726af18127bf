/*
 * Builds the XML body of a News request. The body carries Management's PId and one content id.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import android.util.Xml;

import java.io.StringWriter;

import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the News request for content CntID.
 */
public class clientNews {
	/**
	 * This value is written as the CntID element. nowPlayingGUI passes 0 here when no station has
	 * started.
	 */
	private int CntID;
	
	public clientNews(int ContentID){
		this.CntID = ContentID;
	}
	/**
	 * The body is a News element with PId, then CntID. Serializer exceptions come out as
	 * RuntimeException.
	 */
	public String toXml(){
		  XmlSerializer serializer = Xml.newSerializer();
		  StringWriter writer = new StringWriter();
		  try {
		    serializer.setOutput(writer);
		    serializer.startDocument("iso-8859-1", null);
		    serializer.startTag("", "News");
			    serializer.startTag("", "PId");
			    	serializer.text(Management.getInstance().getPId());
			    serializer.endTag("", "PId");
			    serializer.startTag("", "CntID");
			    	serializer.text(String.valueOf(CntID));
			    serializer.endTag("", "CntID");
		    serializer.endTag("", "News");
		    serializer.endDocument();
		    return writer.toString();
		  } catch (Exception e) {
		    throw new RuntimeException(e);
		  }
	}
}
