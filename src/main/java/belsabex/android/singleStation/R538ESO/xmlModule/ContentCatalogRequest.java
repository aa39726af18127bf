/*
 * Builds the XML body of a content catalog request with PId and CTime children, as an iso-8859-1
 * document. A full request sends CTime 0; otherwise it sends the stored CTime setting when one
 * exists.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import android.util.Xml;

import java.io.StringWriter;

import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.xmlpull.v1.XmlSerializer;

public class ContentCatalogRequest {
	private static ContentCatalogRequest instance=null;

	protected ContentCatalogRequest() {
		// Exists only to defeat instantiation.
	}
	/**
	 * Creates the shared instance on first call; the request builder itself is static.
	 */
	public static ContentCatalogRequest getInstance() {
		   if(instance == null) {
		      instance = new ContentCatalogRequest();
		   }
		   return instance;
	}
	
	
	/**
	 * Serializer failures are wrapped in RuntimeException, so callers get an unchecked exception.
	 */
	public static String getContentCatalogRequest(boolean requestFullList) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
		    serializer.setOutput(writer);
		    serializer.startDocument("iso-8859-1", null);
		    serializer.startTag("", "ContentCatalog");
			    serializer.startTag("", "PId");
		    		serializer.text(Management.getInstance().getPId());
		    	serializer.endTag("", "PId");
		    	
		    	// "0" stays when a full list is requested or no CTime setting is stored.
		    	String reqCString = "0";
		    	
		    	if(requestFullList == false) {
		    		// Wert aus der DB holen
		    		// TODO muss noch als CONST abgespeichert werken, aber erstmal testen
		    		
		        	String value = Management.getInstance().getDBSettingsValue("CTime");
		        	if( value != null ) {
			    		reqCString = Management.getInstance().getDBSettingsValue("CTime");
			    	}
		    	}
		    	
		    	// Bei einem Full-Request wird 0 gesetzt
			    serializer.startTag("", "CTime");
		    		serializer.text(reqCString );
		    	serializer.endTag("", "CTime");
		        
		    serializer.endTag("", "ContentCatalog");
		    serializer.endDocument();
		    
		    return writer.toString();
		} catch (Exception e) {
		    throw new RuntimeException(e);
		} 
	}

}
