package belsabex.android.singleStation.R538ESO.databaseModule;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Process;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import belsabex.android.singleStation.R538ESO.Module.Module;
import belsabex.android.singleStation.R538ESO.Module.ModuleID;
import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;

/**
 * This class represents the databaseHelper class of the tuninFMPlayer application
 * It handles the complete access and communication with the SQLite database
 * It extends the Module class since it is part of the tuninFMPlayer module hieararcy
 */
public class DBHelper extends Module {
    /**
     * This is the name of the database file that SQLiteOpenHelper creates in the application's
     * database directory.
     */
    public static final String DATABASE_NAME = "tuninfm.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and
     * onUpgrade drops every table along with its data.
     */
    public static final int DATABASE_VERSION = 1;
    private static int myThreadID;
    private static int myThreadPriority;
    private DBOpenHelper dbOpenHelper;
    private SQLiteDatabase db;
    private Context myContext;

    /**
     * This holds the single instance and stays null until the first getInstance call.
     */
    private static DBHelper instance = null;

    /**
     * TABLE CONTENT, TABLE STRUCTURES
     * String array corresponding to the database table CONTENT with the following structure : [1xn]
     * contentID -- name -- description -- genre -- quickgenre -- playerlogourl -- thumbnailurl
     * -- homepageurl -- tuninpageurl -- countryID -- countryname -- regionID -- regionname
     * -- city -- accesstype -- accesstime -- accessamount -- usedtime -- usedamount -- isavailable
     * -- cntUpdateTime
     */
    private static final String[] CONTENT_COLS = new String[]{
            "contentID", "name", "description", "genre", "quickgenre", "playerlogourl", "thumbnailurl", "homepageurl",
            "tuninpageurl", "countryID", "countryname", "regionID", "regionname", "city", "accesstype", "accesstime",
            "accessamount", "usedtime", "usedamount", "isavailable", "cntUpdateTime"
    };

    /**
     * String array corresponding to the database table COUNTRY with the following structure : [1xn]
     * countryID -- countryname
     */
    private static final String[] COUNTRY_COLS = new String[]{
            "countryID", "countryname"
    };

    /**
     * String array corresponding to the database table LIVESTREAM with the following structure : [1xn]
     * livestreamID -- contentID -- url -- type -- bitrate -- glue
     */
    private static final String[] LIVESTREAM_COLS = new String[]{
            "livestreamID", "contentID", "url", "type", "bitrate", "glue"
    };

    /**
     * String array corresponding to the database table REGION with the following structure : [1xn]
     * countryID -- regionID -- regionname
     */
    private static final String[] REGION_COLS = new String[]{
            "countryID", "regionID", "regionname"
    };

    /**
     * String array corresponding to the database table SETTINGS with the following structure : [1xn]
     * key -- value
     */
    private static final String[] SETTINGS_COLS = new String[]{
            "key", "value"
    };

    /**
     * String array corresponding to the database table SUBSCRIPTION with the following structure : [1xn]
     * subscriptionID -- accesstype -- accestime -- accessamount
     */
    private static final String[] SUBSCRIPTION_COLS = new String[]{
            "subscriptionID", "accesstype", "accestime", "accessamount"
    };

    /**
     * String array corresponding to the database table CONTENT_SUBSCRIPTION with the following structure : [1xn]
     * id -- contentID -- subscriptionID
     */
    private static final String[] CONTENT_SUBSCRIPTION_COLS = new String[]{
            "id", "contentID", "subscriptionID"
    };

    /**
     * String array corresponding to the database table RECPLAYED with the following structure : [1xn]
     * followup -- ContentID
     */
    private static final String[] RECPLAYED_COLS = new String[]{
            "followup", "ContentID"
    };

    /**
     * String array corresponding to the database table FAVORITES with the following structure : [1xn]
     * followup -- ContentID
     */
    private static final String[] FAVORITES_COLS = new String[]{
            "followup", "ContentID"
    };


    /**
     * The DBHelper constructor is protected and called from the {@link #getInstance getInstance()} method of this object
     * It creates a unique static instance of the DBHelper object (singleton pattern)
     */
    protected DBHelper() {
        super(ModuleID.kModuleIDDatabase.getValue());
        // These are the thread ID and priority of whichever thread first calls getInstance. All
        // later log lines reuse them, whatever thread is actually running.
        myThreadID = Process.myTid();
        myThreadPriority = Process.getThreadPriority(myThreadID);
    }

    /**
     * Static accessor method for the Singleton-pattern instance of the DBHelper
     * If no prior instance exists, a new instance is created
     *
     * @return A reference to the DBHelper instance
     */
    public static DBHelper getInstance() {
        // The single instance is created on the first call, and every later call returns that same
        // object.
        if (instance == null) instance = new DBHelper();
        return instance;
    }

    /**
     * Sets the context of this DBOpenHelper, should be called ASAP as soon as the passed context can be assumed stable
     *
     * @param passedContext : passed context of the DBHelper should be a foreground activity e.g. appActivity
     */
    public void setContext(Context passedContext) {
        myContext = passedContext;
        // Each call builds a new open helper. A db that establishDb has already opened stays in
        // use until cleanup clears it.
        dbOpenHelper = new DBOpenHelper(passedContext);
    }

    /**
     * Activates the dbOpenHelper class by calling its getWritableDatabase() method.
     * Should be called ASAP as soon as the passed context can be assumed stable
     * You need to call {@link #setContext setContext()}} before this method can be called
     */
    synchronized public void establishDb() {
        Logger.getInstance().log("entry point establishDb()", LogLevel.kLogLevelVerbose, this, myThreadPriority, myThreadID);
        // Later calls do nothing while a handle is open. setContext must have run first, or
        // dbOpenHelper is still null.
        if (db == null) db = dbOpenHelper.getWritableDatabase();
    }

    /**
     * Closes the SQLdatabase and nullifies its handle
     * Should be called upon a cease of existence of the appActivity or any of its inherits
     */
    synchronized public void cleanup() {
        Logger.getInstance().log("entry point cleanup()", LogLevel.kLogLevelVerbose, this, myThreadPriority, myThreadID);
        if (db != null) {
            db.close();
            // Clearing the handle lets a later establishDb open the database again.
            db = null;
        }
    }


    /**
     * Empties the LIVESTREAM and CONTENT database tables
     *
     * @return : response of the delete query on the CONTENT table
     * @throws : the exception can be thrown by the db.delete operation
     */
    public long clearContent() throws Exception {
        // LIVESTREAM is emptied before CONTENT. Only the row count deleted from CONTENT is
        // returned. The count from LIVESTREAM is overwritten on the next line.
        long queryState = db.delete("LIVESTREAM", null, null);
        queryState = db.delete("CONTENT", null, null);
        return queryState;
    }


    /**
     * Executes a insertation query to the CONTENT database table
     * The content for this method is supplied by a serverContentElement object
     *
     * @param passedElement : serverContentElement object containing all values that needs to be inserted in the CONTENT table
     * @return : long representing the response of the database using the db.replace query
     * @throws : the exception can be thrown by the db.replace operation
     */
    public long insertContentElement(serverContentElement passedElement) throws Exception {
        // db must already have been opened by establishDb. passedElement must not be null, because
        // its ID is read for this log line before anything else.
        Logger.getInstance().log("entry point insertContentElement(), inserting element with elementID : " + passedElement.getContentID(), LogLevel.kLogLevelVerbose, this, myThreadPriority, myThreadID);

        long queryState; //< query response value

        //Prepare valuepairs
        ContentValues myTempContent = new ContentValues();
        myTempContent.put("contentID", passedElement.getContentID());
        myTempContent.put("name", passedElement.getName());
        myTempContent.put("description", passedElement.getDescription());
        myTempContent.put("genre", passedElement.getGenre());
        myTempContent.put("quickgenre", passedElement.getQuickGenre());
        myTempContent.put("playerlogourl", passedElement.getPlaylogoURL());
        myTempContent.put("thumbnailurl", passedElement.getThumbnailURL());
        myTempContent.put("homepageurl", passedElement.getHomepageURL());
        myTempContent.put("tuninpageurl", passedElement.getTuninpageURL());
        myTempContent.put("countryID", passedElement.getCountryID());
        myTempContent.put("countryname", passedElement.getCountryName());
        myTempContent.put("regionID", passedElement.getRegID());
        myTempContent.put("regionname", passedElement.getRegName());
        myTempContent.put("city", passedElement.getCity());
        myTempContent.put("accesstype", passedElement.getAccessType());
        myTempContent.put("accesstime", passedElement.getAccessTime());
        myTempContent.put("accessamount", passedElement.getAccessAmount());
        myTempContent.put("usedtime", passedElement.getUsedTime());
        myTempContent.put("usedamount", passedElement.getUsedAmount());
        myTempContent.put("isavailable", passedElement.getAvailable());
        myTempContent.put("cntUpdateTime", passedElement.getCntdUpdateTime());
        // contentID is the INTEGER PRIMARY KEY of CONTENT, so replace overwrites any existing row
        // with the same ID instead of failing. The return value is the row ID, or -1 if the row
        // could not be written.
        queryState = db.replace("CONTENT", null, myTempContent);
        return queryState;
    }


    /**
     * Executes a insertation query to the LIVESTREAM database table
     * The content for this method is supplied by a liveStreamElement object
     *
     * @param passedLiveStream : liveStreamElement object containing all values that needs to be inserted in the LIVESTREAM table
     * @return : returns a long representing the response of the database using the db.insert query
     * @throws : the exception can be thrown by the db.insert operation
     */
    public long insertLiveStreamElement(liveStreamElement passedLiveStream) throws Exception {
        Logger.getInstance().log("entry point insertLiveStream(), inserting liveStream with contentID : " + passedLiveStream.getContentID(), LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
        ContentValues myTemp = new ContentValues();
        myTemp.put("contentID", passedLiveStream.getContentID());
        myTemp.put("url", passedLiveStream.getUrl());
        myTemp.put("type", passedLiveStream.getType());
        myTemp.put("bitrate", passedLiveStream.getBitrate());
        return db.insert("LIVESTREAM", null, myTemp);
    }

    /**
     * Executes a insertation query to the COUNTRY database table
     * The content for this method is supplied by a serverCountry element
     * If the serverCountry object also supplies Region objects within the object, these regions will also be inserted into
     * the REGION table at the same time
     *
     * @param passedCountry : serverCountryElement object containing all values that needs to be inserted in the COUNTRY table
     * @return : returns a long representing the response of the database of the last db.replace query
     * @throws : the exception can be thrown by the db.replace operations
     */
    public long insertCountry(serverCountryElement passedCountry) throws Exception {
        Logger.getInstance().log("Entry point insertCountry(), inserting country with countryID : " + passedCountry.getCountryID(), LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
        long queryState; //< query response value

        ContentValues myTempCountry = new ContentValues();
        myTempCountry.put("countryID", passedCountry.getCountryID());
        myTempCountry.put("countryname", passedCountry.getCountryName());
        queryState = db.replace("COUNTRY", null, myTempCountry);
        Logger.getInstance().log("Executed country insertion in database, response of Query : " + queryState, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
        if (passedCountry.gotRegions() == true) {
            Logger.getInstance().log("Supplied Country also includes Regions, inserting regions ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
            ArrayList<regionElement> tempArray = new ArrayList<regionElement>();
            tempArray = passedCountry.getRegionsList();
            for (int z = 0; z < tempArray.size(); z++) {
                // The same ContentValues is reused for every region. Clearing it drops the
                // countryname key left over from the COUNTRY row, which the REGION table does not
                // have.
                myTempCountry.clear();
                regionElement tempElement = tempArray.get(z);
                myTempCountry.put("countryID", passedCountry.getCountryID());
                myTempCountry.put("regionID", tempElement.getRegionID());
                myTempCountry.put("regionname", tempElement.getRegionName());
                Logger.getInstance().log("Inserting region with regionID : " + tempElement.getRegionID(), LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
                // REGION's primary key is (countryID, regionID), so a region supplied again for
                // the same country replaces its name.
                queryState = db.replace("REGION", null, myTempCountry);
                Logger.getInstance().log("Executed region insertion in database, response of Query : " + queryState, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
            }
        } else
            Logger.getInstance().log("Country has no Regions, skipping insertion of Regions ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);


        // This is the result of the last replace. It comes from the last region when regions were
        // present, otherwise from the country row. These statements run without a transaction, so
        // a failure partway through leaves the earlier rows written.
        return queryState;
    }

    /**
     * Executes a insertation query to the LIVESTREAM database table within one transaction
     * The content for this method is supplied by an input ArrayList<liveStreamElement> object
     * All pre-existing liveStreams with the same contentIDs as the passed liveStreamElements are removed first
     *
     * @param passedLiveStreams : ArrayList<liveStreamElement> object containing all liveStreamElement objects whose content
     *                          needs to be inserted in the LIVESTREAM table
     * @return : the number of passed liveStreams, or -1 if an SQLException occured
     */
    public long insertLiveStreams(ArrayList<liveStreamElement> passedLiveStreams) {
        Logger.getInstance().log("Entry point insertLiveStreams()", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
        long queryState = -1; //< query response value

        ContentValues tempLiveStream;
        try {
            Logger.getInstance().log("Beginning Transaction", LogLevel.kLogLevelVerbose, this, myThreadPriority, myThreadID);
            // From here until endTransaction, the delete and insert passes are one unit of work on
            // the shared db handle.
            db.beginTransaction();
            for (int a = 0; a < passedLiveStreams.size(); a++) {
                liveStreamElement tempElement = passedLiveStreams.get(a);
                // Every old row for the passed contentIDs is deleted before any new row is
                // inserted. Two passes are needed because one list can hold several streams for
                // the same contentID. With two streams for contentID 5, the first pass deletes the
                // old rows for 5 (the second delete finds none), and the second pass then inserts
                // both. If each element were deleted and inserted in turn, the delete for the
                // second stream would remove the first stream that had just been inserted.
                String deleteQuery = "contentID=" + tempElement.getContentID();
                queryState = db.delete("LIVESTREAM", deleteQuery, null);
            }
            for (int a = 0; a < passedLiveStreams.size(); a++) {
                liveStreamElement tempElement = passedLiveStreams.get(a);

                tempLiveStream = new ContentValues();
                tempLiveStream.put("contentID", tempElement.getContentID());
                tempLiveStream.put("url", tempElement.getUrl());
                tempLiveStream.put("type", tempElement.getType());
                tempLiveStream.put("bitrate", tempElement.getBitrate());

                // The table enforces UNIQUE(contentID, url, type, bitrate, glue). insert returns
                // -1 for a row it cannot add instead of throwing, so the loop carries on.
                queryState = db.insert("LIVESTREAM", null, tempLiveStream);
            }
            db.setTransactionSuccessful();
            Logger.getInstance().log("Ending Transaction", LogLevel.kLogLevelVerbose, this, myThreadPriority, myThreadID);
            // This returns the size of the passed list, not the number of rows the inserts
            // reported. An empty list runs no queries, commits an empty transaction and returns 0.
            // The -1 set before the try is only kept when an SQLException is caught.
            queryState = passedLiveStreams.size();
        } catch (SQLException ex) {
            queryState = -1;
            Logger.getInstance().log("SQLException caught whilst trying insertLiveStreams Transaction : " + ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. After an
            // SQLException, or any other exception, every delete and insert from this call is
            // rolled back together.
            db.endTransaction();
        }
        return queryState;
    }


    /**
     * Executes a insertion query to the CONTENT database table within one transaction
     * The content for this method is supplied by an input ArrayList<serverContentElement> object
     *
     * @param passedContent : ArrayList<serverContentElement> object containing all serverContentElement objects whose
     *                      content needs to be inserted in the CONTENT table
     * @return : the number of passed content elements, or -1 if an SQLException occured
     */
    public long insertAllContent(ArrayList<serverContentElement> passedContent) {
        Logger.getInstance().log("Entry point insertAllContent()", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);

        long queryState = -1; //< query response value

        try {
            Logger.getInstance().log("Beginning Transaction", LogLevel.kLogLevelVerbose, this, myThreadPriority, myThreadID);
            db.beginTransaction();
            for (int a = 0; a < passedContent.size(); a++) {
                serverContentElement tempElement = passedContent.get(a);

                ContentValues myTempContent = new ContentValues();
                myTempContent.put("contentID", tempElement.getContentID());
                myTempContent.put("name", tempElement.getName());
                myTempContent.put("description", tempElement.getDescription());
                myTempContent.put("genre", tempElement.getGenre());
                myTempContent.put("quickgenre", tempElement.getQuickGenre());
                myTempContent.put("playerlogourl", tempElement.getPlaylogoURL());
                myTempContent.put("thumbnailurl", tempElement.getThumbnailURL());
                myTempContent.put("homepageurl", tempElement.getHomepageURL());
                myTempContent.put("tuninpageurl", tempElement.getTuninpageURL());
                myTempContent.put("countryID", tempElement.getCountryID());
                myTempContent.put("countryname", tempElement.getCountryName());
                myTempContent.put("regionID", tempElement.getRegID());
                myTempContent.put("regionname", tempElement.getRegName());
                myTempContent.put("city", tempElement.getCity());
                myTempContent.put("accesstype", tempElement.getAccessType());
                myTempContent.put("accesstime", tempElement.getAccessTime());
                myTempContent.put("accessamount", tempElement.getAccessAmount());
                myTempContent.put("usedtime", tempElement.getUsedTime());
                myTempContent.put("usedamount", tempElement.getUsedAmount());
                myTempContent.put("isavailable", tempElement.getAvailable());
                myTempContent.put("cntUpdateTime", tempElement.getCntdUpdateTime());

                // As in insertContentElement, replace on the contentID primary key makes a
                // repeated element overwrite the earlier row. The last duplicate in the list wins.
                queryState = db.replace("CONTENT", null, myTempContent);
            }
            db.setTransactionSuccessful();
            Logger.getInstance().log("Ending Transaction", LogLevel.kLogLevelVerbose, this, myThreadPriority, myThreadID);

            // The count is the size of the list, so duplicates that replaced each other are still
            // counted once each.
            queryState = passedContent.size();

        } catch (SQLException ex) {
            queryState = -1;
            Logger.getInstance().log("SQLException caught whilst trying insertAllContent Transaction : " + ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
        } finally {
            // Without a successful mark, every replace from this call is rolled back.
            db.endTransaction();
        }
        return queryState;
    }


    /**
     * Executes a insertion query to the COUNTRY database table within one transaction
     * The content for this method is supplied by an input ArrayList<serverCountryElement> object
     * Regions supplied within the countries are inserted into the REGION table as well
     *
     * @param passedCountries : ArrayList<serverCountryElement> object containing all serverCountryElement objects whose
     *                        content needs to be inserted in the COUNTRY table
     * @return : the number of passed countries, or -1 if an SQLException occured
     */
    public long insertCountries(ArrayList<serverCountryElement> passedCountries) {
        Logger.getInstance().log("Entry point insertCountries(), inserting countryArray", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
        long queryState = -1; //< query response value

        try {
            Logger.getInstance().log("Beginning Transaction", LogLevel.kLogLevelVerbose, this, myThreadPriority, myThreadID);
            db.beginTransaction();
            for (int a = 0; a < passedCountries.size(); a++) {
                serverCountryElement tempElement = passedCountries.get(a);
                ContentValues myTemp = new ContentValues();
                myTemp.put("countryID", tempElement.getCountryID());
                myTemp.put("countryname", tempElement.getCountryName());
                // COUNTRY is keyed on countryID, so a country sent twice keeps the later name.
                queryState = db.replace("COUNTRY", null, myTemp);
                Logger.getInstance().log("Executed country insertion in database, response of Query : " + queryState, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
                if (tempElement.gotRegions() == true) {
                    Logger.getInstance().log("Supplied Country also includes Regions, inserting regions ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
                    ArrayList<regionElement> tempArray = new ArrayList<regionElement>();
                    tempArray = tempElement.getRegionsList();
                    for (int z = 0; z < tempArray.size(); z++) {
                        // The values are cleared so that countryname from the country row is not
                        // sent to REGION.
                        myTemp.clear();
                        regionElement anotherTempElement = tempArray.get(z);
                        myTemp.put("countryID", tempElement.getCountryID());
                        myTemp.put("regionID", anotherTempElement.getRegionID());
                        myTemp.put("regionname", anotherTempElement.getRegionName());
                        Logger.getInstance().log("Inserting region with regionID : " + anotherTempElement.getRegionID(), LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
                        queryState = db.replace("REGION", null, myTemp);
                        Logger.getInstance().log("Executed region insertion in database, response of Query : " + queryState, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
                    }
                } else
                    Logger.getInstance().log("Country has no Regions, skipping insertion of Regions ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
            }
            db.setTransactionSuccessful();
            Logger.getInstance().log("Ending Transaction", LogLevel.kLogLevelVerbose, this, myThreadPriority, myThreadID);

            // Only countries are counted, not the regions written along with them.
            queryState = passedCountries.size();
        } catch (SQLException ex) {
            queryState = -1;
            Logger.getInstance().log("SQLException caught whilst trying insertCountries Transaction : " + ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
        } finally {
            // Countries and regions from this call are committed or rolled back as a whole.
            db.endTransaction();
        }
        return queryState;
    }

    /**
     * Executes a insertation query to the SETTINGS database table
     * The content for this method is supplied by a Contentvalues object containing one KEY/VALUE pairing
     *
     * @param passedValues : Contentvalues object containing One key/value pair
     * @return : returns a long representing the response of the database using the db.replace query
     * @throws : the exception can be thrown by the db.replace operation
     */
    synchronized public long insertValue(ContentValues passedValues) throws Exception {
        Logger.getInstance().log("Entry point insertValue ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
        long queryState; //< query response value
        // SETTINGS uses key as its primary key, so a value stored for an existing key replaces the
        // old one.
        queryState = db.replace("SETTINGS", null, passedValues);
        return queryState;
    }

    /**
     * Executes a insertation query to the SETTINGS database table within one transaction
     * The content for this method is supplied by a Hashtable of KEY / VALUE pairs
     *
     * @param passedValues : Hashtable of key/value pairs which are to be inserted into the SETTINGS table
     * @return : the number of passed key/value pairs, or -1 if an SQLException occured
     */
    synchronized public long insertValues(Hashtable passedValues) {
        Logger.getInstance().log("Entry point insertValues(), inserting valuesArray", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
        long queryState = -1; //< query response value
        ContentValues myTemp = new ContentValues();
        try {
            Logger.getInstance().log("Beginning Transaction", LogLevel.kLogLevelVerbose, this, myThreadPriority, myThreadID);
            db.beginTransaction();
            Enumeration e = passedValues.keys();
            while (e.hasMoreElements()) {
                myTemp.clear();
                // Keys and values are cast to String. Any other type throws ClassCastException,
                // which this catch does not handle. The finally block still ends the transaction
                // without committing, and the exception reaches the caller.
                String key = (String) e.nextElement();
                String value = (String) passedValues.get(key);
                myTemp.put("key", key);
                myTemp.put("value", value);
                // Replace on the key primary key makes each key hold only the latest value.
                queryState = db.replace("SETTINGS", null, myTemp);
            }
            db.setTransactionSuccessful();
            // An empty Hashtable runs no queries and returns 0.
            queryState = passedValues.size();

        } catch (SQLException ex) {
            queryState = -1;
            Logger.getInstance().log("SQLException caught whilst trying insertCountries Transaction : " + ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
        } finally {
            // The replaces are committed only if the loop finished.
            db.endTransaction();
        }
        return queryState;
    }

    /**
     * Retrieves one serverContentElement with a specific contenID from the database
     *
     * @param contentID : the ID of the Content Element to be returned
     * @return : serverContentElement object containing information for the requested contentID,
     * If the requested contentID wasn't found, or an error occured before the element could be created, a null is returned
     */
    synchronized public serverContentElement retrieveSingleContentElement(int contentID) {
        Logger.getInstance().log("Entry point retrieveSingleContentElement with contentID : " + contentID, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
        Cursor c = null;                    //Used for looping through query results
        boolean contentRetrieveSuccesfull = false;  //Used for keeping track of successful retrieval of serverContentElement
        serverContentElement tempElement = null;
        try {
            c = db.query("CONTENT", CONTENT_COLS, "contentID = '" + contentID + "'", null, null, null, null);
            // contentID is the primary key, so at most one row can match. Zero rows leave
            // tempElement null.
            if (c.getCount() > 0) {

                c.moveToFirst();
                Logger.getInstance().log("Found an element within database with : " + contentID + " --> " + c.getString(1), LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
                // The index passed to each getter is the position of the column in CONTENT_COLS: 0
                // is contentID and 20 is cntUpdateTime. Reordering that array means renumbering
                // every getter here and in retrieveAllContentElements.
                tempElement = new serverContentElement(c.getInt(0));
                tempElement.setName(c.getString(1));
                tempElement.setDescription(c.getString(2));
                tempElement.setGenre(c.getString(3));
                tempElement.setQuickGenre(c.getString(4));
                tempElement.setPlaylogoURL(c.getString(5));
                tempElement.setThumbnailURL(c.getString(6));
                tempElement.setHomepageURL(c.getString(7));
                tempElement.setTuninpageURL(c.getString(8));
                tempElement.setCountryID(c.getInt(9));
                tempElement.setCountryName(c.getString(10));
                tempElement.setRegID(c.getInt(11));
                tempElement.setRegName(c.getString(12));
                tempElement.setCity(c.getString(13));
                tempElement.setAccessType(c.getInt(14));
                tempElement.setAccessTime(c.getInt(15));
                tempElement.setAccessAmount(c.getInt(16));
                tempElement.setUsedTime(c.getInt(17));
                tempElement.setUsedAmount(c.getInt(18));
                tempElement.setAvailable(c.getInt(19));
                tempElement.setCntdUpdateTime(c.getInt(20));
                contentRetrieveSuccesfull = true;
            } else
                Logger.getInstance().log("No element found in database with contentID : " + contentID, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);

            if (contentRetrieveSuccesfull == true) {
                // The cursor is closed here on success. The isClosed check in finally then skips a
                // second close.
                Logger.getInstance().log("Continue looking for liveStreams for contentID : " + contentID + " --> " + c.getString(1), LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
                c.close();
                c = null;
            }

        } catch (Exception e) {
            Logger.getInstance().log("Caught Exception at retrieveSingleContentElement() :  " + e.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
        } finally {
            // This closes the cursor when no row was found or when an exception left it open.
            if (c != null && !c.isClosed())
                c.close();
        }
        return tempElement;
    }

    /**
     * Retrieves the full CONTENT table from the database
     *
     * @return ArrayList of serverContentElement objects containing information for every item inside the CONTENT table
     * If an error occured, the elements retrieved up to that point are returned
     */
    public List<serverContentElement> retrieveAllContentElements() {
        Logger.getInstance().log("Entry point retrieveAllContentElements ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
        ArrayList<serverContentElement> ret = new ArrayList<serverContentElement>();
        Cursor c = null;
        try {
            // Fixed ordering for a set of contentIDs, all others follow afterwards
            c = db.query("CONTENT", CONTENT_COLS, null, null, null, null, "(CASE WHEN contentID like \"90775\" THEN 0 WHEN contentID like \"91693\" THEN 1 WHEN contentID like \"91699\" THEN 2 WHEN contentID like \"94940\" THEN 3 WHEN contentID like \"91695\" THEN 4 WHEN contentID like \"91696\" THEN 5 WHEN contentID like \"91694\" THEN 6 WHEN contentID like \"91697\" THEN 7 WHEN contentID like \"91698\" THEN 8  WHEN contentID like \"90776\" THEN 9 WHEN contentID like \"90777\" THEN 10 WHEN contentID like \"90778\" THEN 11 WHEN contentID like \"90779\" THEN 12 ELSE 13 END)");

            int numRows = c.getCount();
            Logger.getInstance().log("Found " + numRows + " Content Elements in database", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
            // On an empty table numRows is 0, so the loop never reads the cursor and an empty list
            // is returned.
            c.moveToFirst();
            for (int i = 0; i < numRows; ++i) {
                // The indices follow CONTENT_COLS, the same as in retrieveSingleContentElement.
                serverContentElement tempElement = new serverContentElement(c.getInt(0));
                tempElement.setName(c.getString(1));
                tempElement.setDescription(c.getString(2));
                tempElement.setGenre(c.getString(3));
                tempElement.setQuickGenre(c.getString(4));
                tempElement.setPlaylogoURL(c.getString(5));
                tempElement.setThumbnailURL(c.getString(6));
                tempElement.setHomepageURL(c.getString(7));
                tempElement.setTuninpageURL(c.getString(8));
                tempElement.setCountryID(c.getInt(9));
                tempElement.setCountryName(c.getString(10));
                tempElement.setRegID(c.getInt(11));
                tempElement.setRegName(c.getString(12));
                tempElement.setCity(c.getString(13));
                tempElement.setAccessType(c.getInt(14));
                tempElement.setAccessTime(c.getInt(15));
                tempElement.setAccessAmount(c.getInt(16));
                tempElement.setUsedTime(c.getInt(17));
                tempElement.setUsedAmount(c.getInt(18));
                tempElement.setAvailable(c.getInt(19));
                tempElement.setCntdUpdateTime(c.getInt(20));
                ret.add(tempElement);
                c.moveToNext();
            }
        } catch (Exception e) {
            // On an exception the loop stops, and the elements already added remain in the
            // returned list.
            Logger.getInstance().log("Caught Exception at retrieveAllContentElements() :  " + e.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return ret;
    }

    /**
     * Retrieves a ContentValue object containing one VALUE/KEY pair from the SETTINGS table for a specific key
     *
     * @param key : string containing the requested value of the key
     * @return ContentValue object containing one value/key pair, if the requested key wasn't found within the SETTINGS table,
     * or an error occured during processing of the query an empty contentvalue object is returned
     */
    synchronized public ContentValues retrieveSettingsValue(String key) {
        Logger.getInstance().log("Entry point retrieveSettingsValue with key :  " + key, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
        ContentValues ret = new ContentValues();
        Cursor c = null;
        try {
            // The key is bound as a parameter, so any text can be looked up without quoting.
            c = db.query("SETTINGS", SETTINGS_COLS, "key = ?", new String[]{key}, null, null, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                // The result is keyed by the stored key itself, not by a column name. A caller
                // reads it back with the same key that it passed in.
                ret.put(c.getString(0), c.getString(1));
                Logger.getInstance().log("Found value  " + c.getString(1) + " for key " + key, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
            }
        } catch (Exception e) {
            Logger.getInstance().log("Caught Exception at retrieveSettingsValue() for value : " + key + e.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
        return ret;
    }

    /**
     * Retrieves the total number of stations that belong to a specified country ID
     *
     * @param CountryID : the ID of the requested Country
     * @return : integer representing the total number of stations that belong to that country
     * Method will return a -1 if an error occured during processing of the query, thus not indicating the value was ZERO
     */
    public int retrieveCountryNumberStations(int CountryID) {
        Logger.getInstance().log("Entry point getCountryNumberStations for countryID :  " + CountryID, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
        Cursor c = null;
        // -1 is kept only when the query throws, so it is distinct from a real count of 0.
        int total = -1;
        try {
            c = db.query("CONTENT", new String[]{"name"}, "countryid = '" + CountryID + "' order by name", null, null, null, null);
            // Only the row count is used, and the selected name column is never read.
            total = c.getCount();
        } catch (Exception e) {
            Logger.getInstance().log("Caught Exception at getCountryNumberStations() :  " + e.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
        Logger.getInstance().log("Found " + total + " stations for countryID :  " + CountryID, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
        return total;
    }

    /**
     * Retrieves the list of countries from the COUNTRY table
     *
     * @return An ArrayList of ALL the countries present within the COUNTRY table. Method will return an empty
     * list (ZERO sized) if the table is empty or if an error occured during processing of the SQL query
     */

    public ArrayList<serverCountryElement> retrieveCountryList() {
        Logger.getInstance().log("Entry point retrieveCountryList", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
        ArrayList<serverCountryElement> myList = new ArrayList<serverCountryElement>();
        Cursor c = null;
        try {
            c = db.query("COUNTRY", COUNTRY_COLS, null, null, null, null, null);
            int numRows = c.getCount();
            Logger.getInstance().log("Found " + numRows + " Content Elements in database", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
            // When the table is empty the list stays empty instead of the cursor being read.
            if (numRows > 0) {
                c.moveToFirst();
                for (int x = 0; x < numRows; ++x) {
                    serverCountryElement temp = new serverCountryElement(c.getInt(0), c.getString(1));
                    myList.add(temp);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.getInstance().log("Caught Exception at retrieveSettingsValue() :  " + e.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return myList;
    }

    /**
     * Retrieves the number of distinct quickgenres within the CONTENT table
     *
     * @return : the number of distinct quickgenres, 0 if an error occured
     */
    public int retrieveNumberGenres() {
        Cursor c = null;
        int numRows = 0;
        try {
            // The first argument, true, makes this a DISTINCT query. Rows whose quickgenre is NULL
            // add one more distinct value to the count.
            c = db.query(true, "Content", new String[]{"quickgenre"}, null, null, null, null, null, null);
            numRows = c.getCount();
        } catch (Exception e) {
            Logger.getInstance().log("Caught Exception at retrieveSettingsValue() :  " + e.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
        return numRows;
    }

    /**
     * Retrieves the number of stations with the given quickgenre
     *
     * @param genre : the quickgenre to count
     * @return : the number of stations, 0 if an error occured
     */
    public int retrieveCountGenre(String genre) {
        int numberStations = 0;
        Cursor c = null;
        try {
            // The genre is bound as a parameter. A null genre would have no valid binding, so the
            // exception would be caught and 0 returned.
            c = db.query("CONTENT", new String[]{"contentID"}, "quickgenre=?", new String[]{genre}, null, null, null);
            numberStations = c.getCount();
        } catch (Exception e) {
            Logger.getInstance().log("Caught Exception at retrieveCountGenre() :  " + e.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
        return numberStations;
    }

    /**
     * Retrieves all the stations that share the same passedGenre, as the quickgenre is used by
     * the method the response by this method can be considered a broad label rather than a complete stationslist. For
     * the complete list you can get all stations and work on the stationname
     *
     * @param passedGenre : Broad genre definition of the requested stationlist
     * @return : all contentIDs of stations that share the specific passed genre within the quickgenre column, ordered by name
     * null is returned when no stations were found for this genre or an error occured before any station was read
     */
    public int[] retrieveGenreStations(String passedGenre) {
        // null rather than an empty array is returned when nothing matched, so callers must check
        // for null.
        int[] foundStations = null;
        Cursor c = null;
        try {
            c = db.query("CONTENT", new String[]{"contentID"}, "quickgenre=?", new String[]{passedGenre}, null, null, "name");
            int numberStations = c.getCount();
            if (numberStations > 0) {
                foundStations = new int[numberStations];
                c.moveToFirst();
                for (int x = 0; x < numberStations; x++) {
                    // contentID is read as text and parsed. A value that is not an integer throws,
                    // the loop stops, and the array is returned with its unread slots left at 0.
                    foundStations[x] = Integer.parseInt(c.getString(0));
                    c.moveToNext();
                }

            }
        } catch (Exception e) {
            Logger.getInstance().log("Caught Exception at retrieveGenreStations() :  " + e.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
        return foundStations;
    }


    /**
     * Returns the contentID of every CONTENT row, ordered by name. Returns null when the table is
     * empty or the query fails.
     */
    public int[] retrieveAllStations() {
        int[] foundStations = null;
        Cursor c = null;
        try {
            c = db.query("CONTENT", new String[]{"contentID"}, null, null, null, null, "name");
            int numberStations = c.getCount();
            if (numberStations > 0) {
                foundStations = new int[numberStations];
                c.moveToFirst();
                for (int x = 0; x < numberStations; x++) {
                    // The parse rules are the same as in retrieveGenreStations, so an exception
                    // leaves trailing slots at 0.
                    foundStations[x] = Integer.parseInt(c.getString(0));
                    c.moveToNext();
                }

            }
        } catch (Exception e) {
            Logger.getInstance().log("Caught Exception at retrieveGenreStations() :  " + e.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
        } finally {
            if (c != null && !c.isClosed()) c.close();
        }
        return foundStations;
    }


    /**
     * Removes all the livestreams from the LIVESTREAM table with the supplied ContentID
     *
     * @param contentID : The contentID of the livestreams that needs to be removed
     * @return : the number of deleted entries from the LIVESTREAM table
     */
    public int removeLiveStreamsWithContentID(int contentID) {
        Logger.getInstance().log("Entry point removeLiveStreamsWithContentID for contentID :  " + contentID, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
        // This returns the number of rows delete removed. When the contentID has no streams the
        // result is 0.
        int entriesRemoved = db.delete("LIVESTREAM", "contentID=" + contentID, null);
        Logger.getInstance().log("Removed " + entriesRemoved + " entries for contentID :  " + contentID, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
        return entriesRemoved;
    }

    /**
     * Applies passedValues to the CONTENT row with the given contentID. Returns the number of rows
     * changed, which is 0 when no such row exists.
     */
    public int updateContentElement(int contentID, ContentValues passedValues) {
        int response = -1;
        Logger.getInstance().log("Entry point updateContentElement", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
        response = db.update("CONTENT", passedValues, "contentID=" + contentID, null);
        return response;
    }

    /**
     * The DBOpenHelper class handles creation and upgrading of the database
     */
    private static class DBOpenHelper extends SQLiteOpenHelper {

        private static final String CREATE_COUNTRY_TABLE = "CREATE TABLE COUNTRY (" +
                "countryID INTEGER PRIMARY KEY, " +
                "countryname TEXT)";

        private static final String CREATE_REGION_TABLE = "CREATE TABLE REGION (" +
                "countryID INTEGER, " +
                "regionID INTEGER, " +
                "regionname TEXT, " +
                "PRIMARY KEY (countryID, regionID))";

        private static final String CREATE_CONTENT_TABLE = "CREATE TABLE CONTENT (" +
                "contentID INTEGER PRIMARY KEY, " +
                "name TEXT, " +
                "description TEXT, " +
                "genre TEXT, " +
                "quickgenre TEXT, " +
                "playerlogourl TEXT, " +
                "thumbnailurl TEXT, " +
                "homepageurl TEXT, " +
                "tuninpageurl TEXT, " +
                "countryID INTEGER, " +
                "countryname TEXT, " +
                "regionID INTEGER, " +
                "regionname TEXT, " +
                "city TEXT, " +
                "accesstype INTEGER, " +
                "accesstime INTEGER, " +
                "accessamount INTEGER, " +
                "usedtime INTEGER, " +
                "usedamount INTEGER, " +
                "isavailable INTEGER, " +
                "cntUpdateTime INTEGER" +
                ");";

        private static final String CREATE_LIVESTREAM_TABLE = "CREATE TABLE LIVESTREAM (" +
                "livestreamID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "contentID INTEGER, " +
                "url TEXT, " +
                "type TEXT, " +
                "bitrate INTEGER, " +
                "glue INTEGER, " +
                "UNIQUE(contentID, url, type, bitrate, glue))";

        private static final String CREATE_SUBSCRIPTION_TABLE = "CREATE TABLE SUBSCRIPTION (" +
                "subscriptionID INTEGER PRIMARY KEY, " +
                "accesstype INTEGER, " +
                "accesstime INTEGER, " +
                "accessamount INTEGER)";

        private static final String CREATE_CONTENT_SUBSCRIPTION_TABLE = "CREATE TABLE CONTENT_SUBSCRIPTION (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "contentID INTEGER, " +
                "subscriptionID INTEGER, " +
                "UNIQUE(contentID, subscriptionID));";

        private static final String CREATE_SETTINGS_TABLE = "CREATE TABLE SETTINGS (" +
                "key TEXT PRIMARY KEY, " +
                "value TEXT)";

        private static final String CREATE_RECPLAYED_TABLE = "CREATE TABLE RECPLAYED (" +
                "followup INTEGER NOT NULL , " +
                "ContentID INTEGER NOT NULL , " +
                "PRIMARY KEY (followup, ContentID))";

        /**
         * These columns are declared without a type, so SQLite gives them no type affinity and
         * stores values as they are passed.
         */
        private static final String CREATE_FAVORITES_TABLE = "CREATE TABLE FAVORITES (" +
                "followup  NOT NULL , " +
                "ContentID  NOT NULL , " +
                "PRIMARY KEY (followup, ContentID))";


        private static int myThreadID;
        private static int myThreadPriority;


        /**
         * Constructor for the DBOpenHelper
         *
         * @param context : Context which should be applied for the DBOpenHelper object
         */
        public DBOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            // The thread ID and priority used for this helper's log lines come from the thread
            // that built the most recent helper.
            myThreadID = (int) Thread.currentThread().getId();
            myThreadPriority = Thread.currentThread().getPriority();

        }

        /**
         * Extension of SQLiteOpenHelper class method.
         * Called when there is no database and the tables need to be created
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.getInstance().log("DBOpenHelper.onCreate(), Creating database", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);

            try {
                // No table declares a foreign key, so the order in which the tables are created
                // does not matter.
                db.execSQL(CREATE_CONTENT_TABLE);
                db.execSQL(CREATE_CONTENT_SUBSCRIPTION_TABLE);
                db.execSQL(CREATE_COUNTRY_TABLE);
                db.execSQL(CREATE_FAVORITES_TABLE);
                db.execSQL(CREATE_LIVESTREAM_TABLE);
                db.execSQL(CREATE_RECPLAYED_TABLE);
                db.execSQL(CREATE_REGION_TABLE);
                db.execSQL(CREATE_SETTINGS_TABLE);
                db.execSQL(CREATE_SUBSCRIPTION_TABLE);
            }
            catch (SQLException e) {
                // Tables created before the failing statement remain in place. The error is only
                // logged, so opening the database still goes ahead.
                Logger.getInstance().log("DBOpenHelper.onCreate(), Error during database creation : " + e.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
            }
        }

        /**
         * Extension of SQLiteOpenHelper class method.
         * Called when the database has been opened
         */
        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        /**
         * Extension of SQLiteOpenHelper class method.
         * Will remove the current tables and recreate the different tables. This is destructive,
         * no data is restored after the upgrade.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.getInstance().log("DBOpenHelper.onUpgrade(), Upgrading database", LogLevel.kLogLevelVerbose, this, myThreadPriority, myThreadID);
            try {
                // Every table is dropped without being migrated, so all stored content, settings
                // and favorites are lost on upgrade.
                db.execSQL("DROP TABLE IF EXISTS " + "CONTENT");
                db.execSQL("DROP TABLE IF EXISTS " + "CONTENT_SUBSCRIPTION");
                db.execSQL("DROP TABLE IF EXISTS " + "COUNTRY");
                db.execSQL("DROP TABLE IF EXISTS " + "FAVORITES");
                db.execSQL("DROP TABLE IF EXISTS " + "LIVESTREAM");
                db.execSQL("DROP TABLE IF EXISTS " + "RECPLAYED");
                db.execSQL("DROP TABLE IF EXISTS " + "REGION");
                db.execSQL("DROP TABLE IF EXISTS " + "SETTINGS");
                db.execSQL("DROP TABLE IF EXISTS " + "SUBSCRIPTION");
                // The tables are rebuilt with the current definitions, so the schema after an
                // upgrade is the same as on a fresh install.
                onCreate(db);
            } catch (SQLException e) {
                Logger.getInstance().log("DBOpenHelper.onUpgrade(), Error during database upgrading : " + e.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
            }
        }
    }
}
