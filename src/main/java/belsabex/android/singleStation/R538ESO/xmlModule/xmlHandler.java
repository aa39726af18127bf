/*
 * A module singleton that keeps an Android Context and creates the XML parsing handlers and
 * request builders. Each request method returns a new object, and nothing is cached between calls.
 * Three handlers receive myContext when they are created: AppControl, ContentCatalog and Content.
 * myContext is null until setContext runs, so it should be called first. The request methods are
 * synchronized on the singleton, so creations are serialized.
 */
package belsabex.android.singleStation.R538ESO.xmlModule;

import android.content.Context;

import belsabex.android.singleStation.R538ESO.Module.ModuleID;

public class xmlHandler extends belsabex.android.singleStation.R538ESO.Module.Module {
	/**
	 * Created lazily by the first getInstance call and kept for the life of the process.
	 */
	private static xmlHandler instance = null;
    private Context myContext;
	/**
	 * Passes the XML module ID to the Module base constructor; outside the package and subclasses,
	 * getInstance is the way to obtain the object.
	 */
	protected xmlHandler() {        
        super(ModuleID.kModuleIDXML.getValue());
    }

    /**
     * Allow the Singleton method to be static and synchronized.
     * @return an instance of the xmlHandler
     */
    public static synchronized xmlHandler getInstance()
    {
            // The method is synchronized, so two threads cannot both see null and create two
            // instances.
            if (instance == null)
            {
                instance = new xmlHandler();
            }
            return instance;
    }
    
    /**
     * Not synchronized; later handlers get whatever reference is stored when they are requested.
     */
    public void setContext(Context passedContext){
    	this.myContext = passedContext;
    }
   
// ====================================================================    
	public synchronized AppControlHandler requestAppControlHandler(xmlProcessingInterface passedListener){
		// The context is read now, so a later setContext does not reach a handler already
		// returned.
		return new AppControlHandler(myContext, passedListener);
	}
// ====================================================================    
	public synchronized ContentCatalogHandler requestContentCatalogHandler(xmlProcessingInterface passedListener){
		return new ContentCatalogHandler(myContext, passedListener);
	}
// ====================================================================    
	public synchronized ContentHandler requestContentHandler(xmlProcessingInterface passedListener){
		return new ContentHandler(myContext, passedListener);
	}
// ====================================================================    
	public synchronized SubscribeHandler requestSubscribeHandler(xmlProcessingInterface passedListener){
		// The Subscribe and Meta handlers take only the listener and no context.
		return new SubscribeHandler(passedListener);
	}
// ====================================================================    
	public synchronized MetaHandler requestMetaHandler(xmlProcessingInterface passedListener){
		return new MetaHandler(passedListener);
	}

// ====================================================================    
    public synchronized newsHandler requestNewsHandler(xmlProcessingInterface passedListener, int type){
    	// type picks which Management news slot the handler fills at endDocument: 1, 2 or 3; any
    	// other value stores nothing.
    	return new newsHandler(passedListener,type);
	}
// ====================================================================    
    public synchronized clientContent requestClientContent(int contentID, int reason){
    	// The returned object has its optional fields at their defaults; set them before calling
    	// toXml.
    	return new clientContent(contentID, reason);
	}
// ====================================================================    
    public synchronized clientAppControl requestClientAppControl(){
    	return new clientAppControl();
	}
// ====================================================================    
	public synchronized clientContentCatalog requestClientContentCatalog(long CTime){
		return new clientContentCatalog(CTime);
	}	
// ====================================================================
	public synchronized clientSubscribeElement requestClientSubscribeElement(String passedPId, int passedSubsID, int passedAction){
		return new clientSubscribeElement(passedPId, passedSubsID, passedAction);
	}	
// ====================================================================	
	public synchronized clientMeta requestClientMeta(int ContentID, int PastItems, int FutureItems){
		return new clientMeta(ContentID,PastItems,FutureItems);
	}
// ====================================================================	
	public synchronized clientFreeDownload requestClientFreeDownload(String uMail, int uNotify, int uTrackID){
		return new clientFreeDownload(uMail,uNotify,uTrackID);
	}
// ====================================================================	
	public synchronized clientNews requestClientNews(int ContentID){
		return new clientNews(ContentID);
	}	
}
