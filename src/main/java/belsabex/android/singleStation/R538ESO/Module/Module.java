/*
 * Holds a module's ID and a counter that issues sub-component IDs; the counter starts at 1, so the
 * first ID issued is 2.
 */
package belsabex.android.singleStation.R538ESO.Module;

public class Module 
{
	
	int moduleID;
	int subCounter;
	
	
	public Module(int modId)
	{
		moduleID = modId;
		subCounter = 1;
		
	}
	
	
	// Advances the counter and returns the new value
	public int subCounter() 
	{
		subCounter++;
		return subCounter;
	}

	public void setSubCounter(int passedSubCounter) 
	{
		subCounter = passedSubCounter;
		
	}

	public int getModuleID() 
	{
		return moduleID;
	}

}
