/*
 * Writes a getMeta XML request for one content ID. It asks for a count of past and future items
 * and includes the PId read from Management when toXml runs. Every value is fixed at construction,
 * since the class has no setters.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import android.util.Xml;

import java.io.StringWriter;

import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.xmlpull.v1.XmlSerializer;

public class clientMeta {
	/**
	 * These zero defaults are always replaced, because the class's single constructor assigns Past
	 * and Future.
	 */
	private int Past = 0;
	private int Future = 0;
	private int CntID;
	
	public clientMeta(int ContentID, int PastItems, int FutureItems){
		this.CntID = ContentID;
		this.Past = PastItems;
		this.Future = FutureItems;
		
	}
	/**
	 * Elements are written in the order PId, CntID, Past, Future; serializer failures are rethrown
	 * as RuntimeException.
	 */
	public String toXml(){
		  XmlSerializer serializer = Xml.newSerializer();
		  StringWriter writer = new StringWriter();
		  try {
		    serializer.setOutput(writer);
		    serializer.startDocument("iso-8859-1", null);
		    serializer.startTag("", "getMeta");
			    serializer.startTag("", "PId");
			    	serializer.text(Management.getInstance().getPId());
			    serializer.endTag("", "PId");
			    serializer.startTag("", "CntID");
			    	serializer.text(String.valueOf(CntID));
			    serializer.endTag("", "CntID");
			    serializer.startTag("", "Past");
			    	serializer.text(String.valueOf(Past));
			    serializer.endTag("", "Past");
			    serializer.startTag("", "Future");
			    	serializer.text(String.valueOf(Future));
			    serializer.endTag("", "Future");
		    serializer.endTag("", "getMeta");
		    
		    serializer.endDocument();
		    return writer.toString();
		  } catch (Exception e) {
		    throw new RuntimeException(e);
		  }
	}
}
