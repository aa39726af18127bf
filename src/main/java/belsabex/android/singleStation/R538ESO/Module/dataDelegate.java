package belsabex.android.singleStation.R538ESO.Module;

/**
 * No chunk size or boundary is fixed by this interface.
 */
public interface dataDelegate 
{
	
	// Called with each chunk of received data
	public void receivedData(byte[] passedData);
}
