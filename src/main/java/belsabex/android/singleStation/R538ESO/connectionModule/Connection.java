package belsabex.android.singleStation.R538ESO.connectionModule;

import android.content.Context;
import android.os.Handler;

import belsabex.android.singleStation.R538ESO.Module.Module;
import belsabex.android.singleStation.R538ESO.Module.ModuleID;

public class Connection extends Module {
	
	private Context myContext;
	private static Connection instance = null;

	protected Connection() {
		super(ModuleID.kModuleIDConnection.getValue());
		// Exists only to defeat instantiation.
	}
	
	/**
	 * _____________________________________________________________getInstance
	 * @return Instance of Connection object
	 */
	public static Connection getInstance() {
		
		// The instance is created on first call without synchronization, so two threads calling
		// this at once can each build their own Connection.
		if(instance == null) {
			instance = new Connection();
		}
		return instance;
	}
	
	/**
	 * Creates and returns a httpConnection object for the request of httpConnections
	 * @param passedHandler - Handler to receive communication from the server.
	 * @return httpConnection object
	 */
	public httpConnection requestHttpConnection(Handler passedHandler) {
		
		// The started thread runs an empty run(), so requests are still made on whichever thread
		// later calls sendRequest().
		httpConnection myConn = new httpConnection(this, passedHandler);
		Thread theThread = new Thread(myConn);
		theThread.start();
		// The context is set after the thread starts; getNetworkInfo() and
		// retrieveProxyFromSettings() need it, so calling them before this line would hit a null
		// context.
		myConn.setContext(myContext);
		return myConn;
	}

	/**
	 * ________________________________________________________________setContext
	 * @param passedContext - Context handed on to the created connections.
	 */
	public void setContext(Context passedContext) {
		// Only connections created after this call receive the new context.
		myContext = passedContext;
	}
	
}
