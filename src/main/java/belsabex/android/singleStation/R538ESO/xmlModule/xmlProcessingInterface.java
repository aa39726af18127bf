package belsabex.android.singleStation.R538ESO.xmlModule;

/**
 * 
 * This interface handles sending a parsed xml file to anyone interested.
 *
 */
public interface xmlProcessingInterface
{
	/**
	 * Callbacks for parse results. timeTakenToParse is a double, and its units are set by the
	 * caller.
	 */
	public void doneParsing(XmlType typeOfParsedFile,double timeTakenToParse);
	public void passedProcessedXmlObject(Object parsedXmlObject);
	public void errorParsing(int errorCode, int errorDetail);
	
}
