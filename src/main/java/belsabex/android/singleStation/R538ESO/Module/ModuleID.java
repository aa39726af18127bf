/*
 * Lists module kinds, each with a fixed integer code read through getValue; every code is a
 * multiple of 0x100.
 */
package belsabex.android.singleStation.R538ESO.Module;

public enum ModuleID 
{
	/**
	 * Codes rise strictly in declaration order, so ordering by code matches ordering by
	 * declaration.
	 */
	kModuleIDManagement (0),
	kModuleIDControl (0x0100),
	kModuleIDGUI (0x0800),
	kModuleIDLogging (0x1000),
	kModuleIDSwitching (0x2000),
	kModuleIDAudioChain (0x2100),
	kModuleIDDecision (0x2200),
	kModuleIDXML (0x8000),
	kModuleIDDatabase (0x8100),
	kModuleIDContent (0x8200),
	kModuleIDSlideshow (0x8300),
	kModuleIDConnection (0x9100),
	kModuleIDDataParsing (0x9200),
	kModuleIDBuffering (0x9300),
	kModuleIDAudioDecoding (0x9400),
	kModuleIDAudioPlayback (0x9500);

	
	private int value;
	
	private ModuleID(int passedValue)
	{
		value = passedValue;
		
	}
	
	public int getValue()
	{
		return value;
	}



}
