package belsabex.android.singleStation.R538ESO.xmlModule;

/**
 * Values 1, 2 and 4 match the first three HandlerType values.
 */
public enum XmlType
{	
	kXmlTypeAppControlHandler(1),
	kXmlTypeContentCatalogHandler(2),
	kXmlTypeContentHandler(4);


	private XmlType(int passedXmlType)
	{
		this.xmlType = passedXmlType;
	}
	
	public int getValue()
	{
		return this.xmlType;
	}
	
	private int xmlType;
}
