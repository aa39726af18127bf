/*
 * Holds a mail address, a notification value and a track ID, and writes them as a FreeDownload XML
 * request. The request starts with the PId taken from Management when toXml runs. The constructor
 * goes through the setters, so both paths store values the same way.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import android.util.Xml;

import java.io.StringWriter;

import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.xmlpull.v1.XmlSerializer;

public class clientFreeDownload {
	private String UMail;
	private int UNotif;
	private int TrackID;
	
	public clientFreeDownload(String uMail, int uNotify, int uTrackID){
		setUMail(uMail);
		setUNotif(uNotify);
		setTrackID(uTrackID);
	}
	
	public void setUMail(String uMail){
		UMail = uMail;
	}
	public String getUMail(){
		return UMail;
	}
	public void setUNotif(int uNotif){
		UNotif = uNotif;
	}
	public int getUNotif(){
		return UNotif;
	}
	public void setTrackID(int trackID){
		TrackID = trackID;
	}
	public int getTrackID(){
		return TrackID;
	}
	/**
	 * Elements are written in a fixed order: PId, UMail, UNotif, TrackID. The serializer escapes
	 * markup characters in the mail text. A serializer failure is wrapped in a RuntimeException.
	 */
	public String toXml(){
		  XmlSerializer serializer = Xml.newSerializer();
		  StringWriter writer = new StringWriter();
		  try {
		    serializer.setOutput(writer);
		    serializer.startDocument("iso-8859-1", null);
		    serializer.startTag("", "FreeDownload");
			    serializer.startTag("", "PId");
			    	serializer.text(Management.getInstance().getPId());
			    serializer.endTag("", "PId");
			    serializer.startTag("", "UMail");
			    	serializer.text(UMail);
			    serializer.endTag("", "UMail");
			    serializer.startTag("", "UNotif");
			    	serializer.text(String.valueOf(UNotif));
			    serializer.endTag("", "UNotif");
			    serializer.startTag("", "TrackID");
			    	serializer.text(String.valueOf(TrackID));
			    serializer.endTag("", "TrackID");

		    serializer.endTag("", "FreeDownload");
		    
		    serializer.endDocument();
		    return writer.toString();
		  } catch (Exception e) {
		    throw new RuntimeException(e);
		  }
	}
}
