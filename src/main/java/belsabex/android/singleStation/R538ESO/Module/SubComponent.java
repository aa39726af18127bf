/*
 * Links a sub-component to its Module and takes the module's next counter value as its ID.
 */
package belsabex.android.singleStation.R538ESO.Module;

public class SubComponent 
{
	Module module;
	int subComponentID;
	
	public SubComponent(Module passedModule)
	{
		module = passedModule;
		subComponentID = module.subCounter();
	}
	
	/**
	 * Leaves module null and the ID 0.
	 */
	public SubComponent()
	{
		
	}

	public Module getModule()
	{
		return module;
	}

	public int getSubComponentID() 
	{
		return subComponentID;
	}

}
