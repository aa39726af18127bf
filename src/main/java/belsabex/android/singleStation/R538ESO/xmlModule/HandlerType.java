/*
 * Four handler kinds, each bound to a distinct power of two (1, 2, 4, 8), which getValue returns.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

public enum HandlerType
{
	kHandlerTypeAppControl(1),
	kHandlerTypeContentCatalog(2),
	kHandlerTypeContent(4),
	kHandlerTypeMeta(8);
	
	private HandlerType(int passedHandlerType)
	{
		this.handlerType = passedHandlerType;
	}
	
	public int getValue()
	{
		return this.handlerType;
	}
	
	private int handlerType;
}
