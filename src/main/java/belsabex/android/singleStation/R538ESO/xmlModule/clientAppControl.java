/*
 * Holds the client's heartbeat state and writes it as an AppControl XML message with Android's
 * XmlSerializer. toXml nests PId, a HeartBeat block (client time, Status, BeatTime), an AppStatus
 * block (player version, MainState, language) and a ContentControl block (CntCInt, CntInt). Most
 * values are taken from Management at call time. Serializer errors are rethrown as
 * RuntimeException.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import android.util.Xml;

import java.io.StringWriter;

import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.xmlpull.v1.XmlSerializer;

public class clientAppControl
{
	public clientAppControl()
	{}
	
	public void setBeatTime(int timeToSet)
	{
		this.BeatTime = timeToSet;
	}
	
	public int getBeatTime()
	{
		return this.BeatTime;
	}
	
	
	public void setMainState(String timeToSet)
	{
		this.MainState = timeToSet;
	}
	
	public String getMainState()
	{
		return this.MainState;
	}
	
	/**
	 * Each call builds a new document from the current values, so the result reflects settings and
	 * state at that moment.
	 */
	public String toXml() 
	{	    	
		 XmlSerializer serializer = Xml.newSerializer();
		 StringWriter writer = new StringWriter();
	            
	     try 
	     {
	    	
	    	 serializer.setOutput(writer);
	        
	         // The declaration names ISO-8859-1, as in ContentRequest.
	         serializer.startDocument("iso-8859-1", null);
	         
	         serializer.startTag("", "AppControl");
	         
	         serializer.startTag("","PId");
	         serializer.text(Management.getInstance().getPId());
	         serializer.endTag("", "PId");
	             
	         serializer.startTag("", "HeartBeat");
	             
	         serializer.startTag("", "ClTime");
	         serializer.text(String.valueOf(Management.getInstance().getSystemTime()));
	         serializer.endTag("", "ClTime");
	             
	         serializer.startTag("", "Status");
	         // Status is written as held, which is empty by default.
	         serializer.text(this.Status);
	         serializer.endTag("", "Status");
	             
	         serializer.startTag("", "BeatTime");
	         
	         // A value stored in the database settings under BeatTime wins. Management's own beat
	         // time is written only when that lookup returns null, and CntCInt and CntInt below
	         // follow the same order.
	         String beatTime = Management.getInstance().getDBSettingsValue("BeatTime");
	         
	         if(beatTime==null)
	             serializer.text(String.valueOf(Management.getInstance().getBeatTime()));        
	         else
	             serializer.text(beatTime);
	         
	         serializer.endTag("", "BeatTime");
	         
	         serializer.endTag("", "HeartBeat");
	                 
	         serializer.startTag("", "AppStatus");
	         
	         serializer.startTag("", "CurPlayerVer");
	         serializer.text(Management.getInstance().getAppVersion());
	         serializer.endTag("", "CurPlayerVer");
	         
	         serializer.startTag("", "MainState");
	         serializer.text(this.MainState);
	         serializer.endTag("", "MainState");
	         
	         serializer.startTag("", "LangSel");
	         serializer.text(Management.getInstance().getLocaleLanguage());
	         serializer.endTag("", "LangSel");
	         
	         serializer.endTag("", "AppStatus");
	         
	         serializer.startTag("", "ContentControl");
	             
	         serializer.startTag("", "CntCInt");
	         String CntCInt = Management.getInstance().getDBSettingsValue("CntCInt");
	             
	         if(CntCInt==null)
	             serializer.text(String.valueOf(Management.getInstance().getCntCInt()));
	         else
	             serializer.text(CntCInt);
	             
	         serializer.endTag("", "CntCInt");
	             
	         serializer.startTag("", "CntInt");
	             
	         String CntInt = Management.getInstance().getDBSettingsValue("CntInt");
	             
	         if(CntInt==null)
	             serializer.text(String.valueOf(Management.getInstance().getCntInt()));
	         else
	             serializer.text(CntInt);
	             
	             
	         serializer.endTag("", "CntInt");
	         
	         serializer.endTag("", "ContentControl");
                  
	         serializer.endTag("", "AppControl");
	       
	         serializer.endDocument();
	        
	         return writer.toString();
	    }
	    catch(Exception e) 
	    {
	         throw new RuntimeException(e);
	    }
	}
	
	
	
	/**
	 * Status and MainState start empty and are written into the message as they stand.
	 */
	private String Status = "";
	/**
	 * Default of 300, read and replaced through getBeatTime and setBeatTime.
	 */
	private int BeatTime = 300;
	private String MainState = "";
}
