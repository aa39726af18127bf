/*
 * Builds a Content request as XML text. The root holds the PId read from Management, plus the
 * content ID and reason fixed at construction. Numeric fields set to -1 are left out, and an
 * optional slideshow block follows them. toXml reads the fields at the moment it is called, so
 * setters must run first. The slideshow is written by a separate serializer in addSShow and
 * spliced into the same writer as raw markup.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import android.util.Xml;

import java.io.StringWriter;
import java.util.Vector;

import belsabex.android.singleStation.R538ESO.databaseModule.slideShow;
import belsabex.android.singleStation.R538ESO.databaseModule.slideShowItem;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.xmlpull.v1.XmlSerializer;

public class clientContent {
	/**
	 * Br, Chn, Glue and PlT start at -1, which toXml treats as absent and skips; 0 and any other
	 * value, negative ones included, is written.
	 */
	private int Br = -1;
	/**
	 * Because Fmt starts at 1, a Fmt element with value 1 is written unless the caller sets -1.
	 */
	private int Fmt = 1;	//Default value
	private int Chn = -1;
	private int Glue = -1; 
	private int PlT = -1;
	private int CntID;
	private int Rsn;
	/**
	 * Null means no SShow block is written.
	 */
	private slideShow SShow = null;
	
	public clientContent(int contentID, int reason){
		CntID = contentID;
		Rsn = reason;
	}
	
	public void setBr(int br){
		Br = br;
	}
	
	public int getBr(){
		return Br;
	}
	
	public void setFmt(int fmt){
		Fmt = fmt;
	}
	
	public int getFmt(){
		return Fmt;
	}
	
	public void setChn(int chn){
		Chn = chn;
	}
	
	public int getChn(){
		return Chn;
	}
	
	public void setGlue(int glue){
		Glue = glue;
	}
	
	public int getGlue(){
		return Glue;
	}
	
	public void setPlT(int plT){
		PlT = plT;
	}
	
	public int getPlT(){
		return PlT;
	}
	public void setSShow(slideShow sShow){
		SShow = sShow;
	}
	public slideShow getSShow(){
		return SShow;
	}
	/**
	 * Each call builds a fresh serializer and writer, so repeated calls are independent; any
	 * serializer failure comes back wrapped in a RuntimeException.
	 */
	public String toXml(){
		  XmlSerializer serializer = Xml.newSerializer();
		  StringWriter writer = new StringWriter();
		  try {
		    serializer.setOutput(writer);
		    // The encoding is only named in the XML declaration, since output goes to a
		    // StringWriter; a null standalone leaves that attribute out.
		    serializer.startDocument("iso-8859-1", null);
		    serializer.startTag("", "Content");	
		    	serializer.startTag("", "PId");
		    		// PId is taken from the Management singleton at serialization time, not stored
		    		// here.
		    		serializer.text(Management.getInstance().getPId());
		    	serializer.endTag("", "PId");
		    	serializer.startTag("", "CntID");
		    		serializer.text(String.valueOf(CntID));
		    	serializer.endTag("", "CntID");
		    	serializer.startTag("", "Rsn");
		    		serializer.text(String.valueOf(Rsn));
		    	serializer.endTag("", "Rsn");
		    	// Example: with Br left at -1 no Br element appears; after setBr(128) the output
		    	// holds <Br>128</Br>.
		    	if (Br != -1){
		    		serializer.startTag("", "Br");
		    			serializer.text(String.valueOf(Br));
		    		serializer.endTag("", "Br");
		    	}
		    	if (Fmt != -1){
		    		serializer.startTag("", "Fmt");
		    			serializer.text(String.valueOf(Fmt));
		    		serializer.endTag("", "Fmt");
		    	}
		    	if (Chn != -1){
		    		serializer.startTag("", "Chn");
		    			serializer.text(String.valueOf(Chn));
		    		serializer.endTag("", "Chn");
		    	}
		    	if (Glue != -1){
		    		serializer.startTag("", "Glue");
		    			serializer.text(String.valueOf(Glue));
		    		serializer.endTag("", "Glue");
		    	}
		    	if (PlT != -1){
		    		serializer.startTag("", "PlT");
		    			serializer.text(String.valueOf(PlT));
		    		serializer.endTag("", "PlT");
		    	}
		    	if (SShow != null){
		    		// Insert the SShow element as markup, not as escaped text
		    		serializer.flush();
		    		writer.write(addSShow());
		    	}
		    
		    // The serializer still sees Content as its open tag after the raw write, so this
		    // closes it after the slideshow fragment.
		    serializer.endTag("", "Content");
		    serializer.endDocument();
		    return writer.toString();		    
		  } catch (Exception e) {
		    throw new RuntimeException(e);
		  } 
		}
	/**
	 * Called only when SShow is non-null. Uses its own serializer with no startDocument, so the
	 * returned fragment has no XML declaration and can sit inside Content.
	 */
	private String addSShow() {
		  XmlSerializer serializer = Xml.newSerializer();
		  StringWriter writer = new StringWriter();
		  try {
		    	serializer.setOutput(writer);
		    	serializer.startTag("", "SShow");
		    	    serializer.attribute("", "Type", SShow.getSlideshowType());    
		    	    serializer.attribute("", "ID", String.valueOf(SShow.getSlideShowID()));    
		    	    serializer.attribute("", "Ver", String.valueOf(SShow.getVersion()));
		    	    // A null item list yields an SShow element that carries only its attributes.
		    	    Vector<slideShowItem> tempVector = SShow.retrieveAllSlideShowItems();
		    	    if (tempVector != null){
			    	    for (int i=0 ; i < tempVector.size() ; i++){
			    	    	slideShowItem temp = tempVector.elementAt(i);
			    	    	serializer.startTag("", "Item");
				    	    	    // Vws and clk are written only when positive. Example: Vws 3,
				    	    	    // clk 0 and item ID 7 give <Item Vws="3">7</Item>.
				    	    	    if (temp.getVws() > 0){   
				    	    	    	serializer.attribute("", "Vws", String.valueOf(temp.getVws()));
				    	    	    	
				    	    	    }
				    	    	    if (temp.getClk() > 0){
				    	    	    	serializer.attribute("", "clk", String.valueOf(temp.getClk()));
				    	        		
				    	    	    }
			    	    	serializer.text(String.valueOf(temp.getItemID()));				    	    			    	    	    
			    	    	serializer.endTag("", "Item");

			    	    }
		    	    }
		    	 
		    	serializer.endTag("", "SShow");
		    	
		    // All tags are closed by now; endDocument flushes the serializer so writer holds the
		    // whole fragment.
		    serializer.endDocument();		        
		    return writer.toString();

		  } catch (Exception e) {
		    throw new RuntimeException(e);
		  } 
		
	}
}
