/*
 * Holds a subscription ID and an action code and writes them as a subscribe XML request. The
 * request is preceded by a PId element. toXml reads the values through the getters, so setters
 * called beforehand change the output.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import android.util.Xml;

import java.io.StringWriter;

import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.xmlpull.v1.XmlSerializer;

public class clientSubscribeElement {
	private String PId;
	private int SubsID;
	private int Action;
	
	public clientSubscribeElement(String passedPId, int passedSubsID, int passedAction){
		setPId(passedPId);
		setSubsID(passedSubsID);
		setAction(passedAction);
	}
	
	public void setPId(String pId){
		PId = pId;
	}
	public String getPId(){
		return PId;
	}
	public void setSubsID(int subsID){
		SubsID = subsID;
	}
	public int getSubsID(){
		return SubsID;
	}
	public void setAction(int action){
		Action = action;
	}
	public int getAction(){
		return Action;
	}
	public String toXml(){
		  XmlSerializer serializer = Xml.newSerializer();
		  StringWriter writer = new StringWriter();
		  try {
		    serializer.setOutput(writer);
		    serializer.startDocument("iso-8859-1", null);
		    serializer.startTag("", "subscribe");
			    serializer.startTag("", "PId");
			    	// The PId element is filled from Management at serialization time, not from
			    	// the PId passed to the constructor.
			    	serializer.text(Management.getInstance().getPId());
			    serializer.endTag("", "PId");
			    serializer.startTag("", "SubsID");
			    	// Both numbers are written as decimal text; a serializer failure is rethrown
			    	// as RuntimeException.
			    	serializer.text(String.valueOf(getSubsID()));
			    serializer.endTag("", "SubsID");
			    serializer.startTag("", "Action");
			    	serializer.text(String.valueOf(getAction()));
			    serializer.endTag("", "Action");

		    serializer.endTag("", "subscribe");
		    
		    serializer.endDocument();
		    return writer.toString();
		  } catch (Exception e) {
		    throw new RuntimeException(e);
		  }
	}
}
