/*
 * Parses a subscription reply with SAX into one serverSubscribeElement, created at startDocument
 * and handed to the listener at endDocument. startElement and endElement keep lastTag naming the
 * open element. characters sets the field whose tag matches it, ignoring case.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import belsabex.android.singleStation.R538ESO.databaseModule.serverSubscribeElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SubscribeHandler extends DefaultHandler 
{
	public SubscribeHandler(xmlProcessingInterface passedListener)
	{
		myListener = passedListener;
	}
	
	public void startDocument() throws SAXException
    {
		this.mySubscription = new serverSubscribeElement();
    }

    public void endDocument() throws SAXException
    {
    	this.myListener.passedProcessedXmlObject(mySubscription);
	}

    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException
    {
    	// lastTag is cleared at its own end tag, so text after a closing tag goes to no field.
    	this.lastTag = localName;
    }
    
    public void endElement(String uri, String localName, String name) throws SAXException
    {
    	// Only the element last opened clears lastTag. When an outer element closes after its
    	// children, lastTag is already empty.
    	if(localName.compareTo(this.lastTag) == 0)
    		this.lastTag = "";
    }
    
    public void characters(char ch[], int start, int length)
	{
		String elementReceived = new String(ch,start,length);
				
		// Only text exactly equal to one newline is skipped. Other whitespace under a numeric tag
		// reaches Integer.parseInt, which accepts only an optional sign and digits.
		if((elementReceived.compareTo("\n")) != 0)
		{
			// SubsID, UserID, Result, Removable and SCode are parsed as ints. Error, the dates and
			// SText take the latest call's text.
			if(this.lastTag.compareToIgnoreCase("SubsID") == 0)			
				this.mySubscription.setSubsID(Integer.parseInt(elementReceived));
			else if(this.lastTag.compareToIgnoreCase("UserID") == 0)			
				this.mySubscription.setUserID(Integer.parseInt(elementReceived));
			else if(this.lastTag.compareToIgnoreCase("Result") == 0)			
				this.mySubscription.setResult(Integer.parseInt(elementReceived));
			else if(this.lastTag.compareToIgnoreCase("Error") == 0)
				this.mySubscription.setError(elementReceived);
		
			else if(this.lastTag.compareToIgnoreCase("Removable") == 0)
				this.mySubscription.setRemovable(Integer.parseInt(elementReceived));
			else if(this.lastTag.compareToIgnoreCase("StartDate") == 0)
			{
				this.mySubscription.setStartDate(elementReceived);
			}
			else if(this.lastTag.compareToIgnoreCase("EndDate") == 0)
			{
				this.mySubscription.setEndDate(elementReceived);
			}
			else if(this.lastTag.compareToIgnoreCase("SCode") == 0)
				this.mySubscription.setSCode(Integer.parseInt(elementReceived));
			else if(this.lastTag.compareToIgnoreCase("SText") == 0)
				this.mySubscription.setSText(elementReceived);
			else if(this.lastTag.compareToIgnoreCase("WebLink") == 0)
			{
				// WebLink appends each chunk because SAX can deliver one value in several calls:
				// chunks "page?a=1" and "&b=2" end as "page?a=1&b=2".
				if(this.mySubscription.getWebLink() == null)
					this.mySubscription.setWebLink(elementReceived);
				else
				{
					String temp = this.mySubscription.getWebLink();
					
					this.mySubscription.setWebLink(temp+elementReceived);
				}
			}
		}
	}
	
    private serverSubscribeElement mySubscription = null;
    
    private String lastTag;
    
    private xmlProcessingInterface myListener = null;
}
