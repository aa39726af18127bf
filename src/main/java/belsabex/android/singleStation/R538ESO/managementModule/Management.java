/*
 * Holds the player's shared state in one lazily created singleton: device identity and user agent,
 * service URLs, the latest server control, station, meta, track and news objects, and one
 * java.util.Timer per recurring job. setContext has to run before most methods, because it keeps
 * the application Context, reads device and version data, passes the Context to Connection,
 * DBHelper, Logger and xmlHandler, and loads log settings, theme and font. Timer tasks build XML
 * requests through xmlHandler and send them over an httpConnection with this object as listener.
 * onResponseReceived, or a message to myHandler, compares the response type with the current URLs
 * to pick the xmlHandler parser, and hands this object to that parser.
 * setLastReceivedAppControlElement turns a server control element into timer intervals, log levels
 * and URLs. Recently played stations, the last email address and the theme are kept in
 * SharedPreferences.
 */
package belsabex.android.singleStation.R538ESO.managementModule;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import belsabex.android.singleStation.R538ESO.Module.ModuleID;
import belsabex.android.singleStation.R538ESO.connectionModule.Connection;
import belsabex.android.singleStation.R538ESO.connectionModule.httpConnection;
import belsabex.android.singleStation.R538ESO.connectionModule.httpResponseListener;
import belsabex.android.singleStation.R538ESO.databaseModule.DBHelper;
import belsabex.android.singleStation.R538ESO.databaseModule.serverAppControlElement;
import belsabex.android.singleStation.R538ESO.databaseModule.serverContentElement;
import belsabex.android.singleStation.R538ESO.databaseModule.serverMeta;
import belsabex.android.singleStation.R538ESO.databaseModule.serverNews;
import belsabex.android.singleStation.R538ESO.databaseModule.serverTracks;
import belsabex.android.singleStation.R538ESO.databaseModule.subsControlElement;
import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.LogType;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;
import belsabex.android.singleStation.R538ESO.radioplayer.R;
import belsabex.android.singleStation.R538ESO.radioplayer.nowPlayingGUI;
import belsabex.android.singleStation.R538ESO.xmlModule.XmlType;
import belsabex.android.singleStation.R538ESO.xmlModule.clientAppControl;
import belsabex.android.singleStation.R538ESO.xmlModule.clientContentCatalog;
import belsabex.android.singleStation.R538ESO.xmlModule.clientMeta;
import belsabex.android.singleStation.R538ESO.xmlModule.xmlHandler;
import belsabex.android.singleStation.R538ESO.xmlModule.xmlProcessingInterface;

/**
 * Registers under the management module id and implements both callback interfaces, so the same
 * object is given to httpConnection.sendRequest as the response listener and to the xmlHandler
 * parser factories as the processing target.
 */
public class Management extends belsabex.android.singleStation.R538ESO.Module.Module implements httpResponseListener, xmlProcessingInterface {
	
	/**
	 * Created by getInstance on its first call and returned on every later call.
	 */
	private static Management instance = null;

	

	/**
	 * Static and set once in init from the thread that first builds the singleton; every log call
	 * in this class passes these two values, so log lines show that thread's id and priority even
	 * when the call runs on a Timer or worker thread.
	 */
	private static int myThreadID;
	private static int myThreadPriority;
	public static boolean USE_SQL_TRANSACTIONS = true;
	/**
	 * When true, each response is parsed on a new Thread and the caller returns at once. With the
	 * default false, parsing runs on the thread that delivers the response, and a failed
	 * app-control parse is retried once after a one-second sleep, which the threaded path does not
	 * do.
	 */
	public static boolean USE_MULTITHREADING_PARSERS = false;
	/**
	 * Application Context stored by setContext; the methods that read preferences, system services
	 * or assets dereference it, so they depend on setContext having run first.
	 */
	private Context myContext;


	/**
	 * Set through setBelsabexUserID, which setLastReceivedSubsControlElement calls for a non-zero
	 * user id.
	 */
	private int belsabexUserID;

	/**
	 * Filled by createUserAgent during setContext and replaceable through setUserAgent; stays
	 * empty if setContext failed before that step.
	 */
	private String userAgent = "";
	private boolean previewMode = false;
	/**
	 * Defaults returned by getAppVersion and getAppVersionName when the package lookup in
	 * getSoftwareVersion fails.
	 */
	private String appVersionCode = "2";
	private String appVersionName = "1.1";	

	/**
	 * Service endpoints. Besides being request targets, these strings are what onResponseReceived
	 * compares a response's type against, so changing one while a reply is outstanding can make
	 * that reply match another branch or none. The fields left empty here get values from the
	 * first app-control element.
	 */
	private String APPCONTROL_url = "http://playermngt.example/playAppCntl";
	private String CONTENTCATALOG_url = "http://content.example/getContentUpdAndroid";
	private String STARTCONTENT_url = "http://content2.example/startStationAndroid";
	private String UPDATECONTENT_url = "";
	private String CHECKCONTENT_url = "";
	private String SUBSCRIPTIONS_url = "";		
	private String SLIDESHOW_url = "";
	private String METADATA_url = "";
	private String FREETRACKSDOWNLOAD_url = "http://playermngt.example/freeDownload";
	private String NEWS1_url = "http://content.example/news1";
	private String NEWS2_url = "http://content.example/news2";
	private String NEWS3_url = "";


	private int CntCInt = 0;
	private int CntInt = 0;
	private int BeatTime = 0;

	/**
	 * Device identity values filled by getDeviceSpecifics; PId is the concatenation of Android_ID
	 * and imei and ends up in the user agent.
	 */
	private String manufacturer;
	private String model;
	private String imei;
	private String phoneNumber;
	
	private String Android_ID;
	private String softwareVer;
	private String simSerial;
	private String subscriberId;
	private String version;
	private String PId;
	/**
	 * Set to true by checkDBExistence when the app has any database; initLogger reads it to choose
	 * between fixed logging defaults and values from the settings table.
	 */
	private boolean DBExists = false;

	/**
	 * Each schedule owns one Timer and one task. The start methods cancel an existing Timer and
	 * build both anew, because a cancelled java.util.Timer accepts no more tasks and a TimerTask
	 * cannot be scheduled twice; reusing either would throw IllegalStateException.
	 */
	private Timer ContentCatalogInterfaceTimer = null;
	private Timer ContentInterfaceTimer = null;
	private Timer beatTimeTimer = null;
	private Timer playTimeTimer = null;
	private Timer metaDataTimer = null;
	private Timer newsTimer = null;	
	private Timer news2Timer = null;	

	private ContentCatalogInterfaceTask ContentCatalogTask = null;
	private ContentInterfaceTask ContentTask = null;
	private BeatTimerTask beatTimeTask = null;
	private PlayTimeTask playTimeTask = null;
	private MetaTimerTask metaDataTask = null;
	private NewsTimerTask newsTimerTask = null;
	private News2TimerTask news2TimerTask = null;
	
	/**
	 * Null until the first app-control element arrives; setLastReceivedAppControlElement treats
	 * null as the first-run case and afterwards compares each new element with this one to decide
	 * which timers to restart.
	 */
	private serverAppControlElement lastReceivedAppControlElement = null;
	/**
	 * MetaTimerTask reads the started station for its content id, and retrieveAvailablePlayingTime
	 * reads the requested station for its access type and access time.
	 */
	private serverContentElement lastStartedStation = null;
	private serverContentElement lastRequestedStation = null;
	/**
	 * Set by the setAvailableNews methods and read by the matching image download threads, which
	 * attach a downloaded image to each news item.
	 */
	private serverNews availableNews1;
	private serverNews availableNews2;
	private serverNews availableNews3;
	private Typeface gill_sans_mt_font;	
	
	/**
	 * Last subscription element; its non-zero user id is copied into belsabexUserID.
	 */
	private subsControlElement lastSubControlElement = null;
	/**
	 * Created in init with the no-argument Handler constructor, so it is bound to the Looper of
	 * the thread that first calls getInstance; that thread needs a Looper, and every message
	 * handled here runs on it. It is also passed to each httpConnection requested by the timer
	 * tasks and the image downloads.
	 */
	private Handler myHandler;
	
	private serverMeta lastMetaItemReceived;
	/**
	 * Track and video lists set by their setters; each download method reads its list on a
	 * background thread and stores a Drawable on each item that has a photo link.
	 */
	private serverTracks availableTracksDownloads;
	private serverTracks availableTracks2Downloads;
	private serverTracks availableVideoDownloads;
	/**
	 * Set by setNowPlayingGUI and null before that or after clearNowPlayingGUI. stopAudio,
	 * updateAlarmClock and setLastReceivedMeta call it without a null check, while the news tasks
	 * check it first.
	 */
	private nowPlayingGUI myPlayingGUI;
	
	private TelephonyManager mTelephonyMgr;
	/**
	 * Names of the three SharedPreferences files used for the recent stations list, the last email
	 * address and the theme.
	 */
	private final String RECENTSTATIONS = "recentStations";		
	private final String EMAILADRES = "emailAdres";
	/**
	 * Upper bound on the recent-stations list kept by saveStationsToRecent.
	 */
	private final int MAX_RECENTLY_PLAYED_STATIONS = 5;
	private final String THEMESTRING = "theme";
	public final int DARK_THEME = 0;
	public final int LIGHT_THEME = 1;
	/**
	 * Current theme; LIGHT_THEME unless initTheme finds a stored value or setACTUAL_THEME changes
	 * it.
	 */
	private int ACTUAL_THEME = LIGHT_THEME;
	
	public final int PLAYTIME_UNLIMITED = 0;
    /**
     * All four delays are seconds and are multiplied by 1000 where the timers are scheduled; 30*60
     * means a news feed is asked for again every 1800 seconds, or 30 minutes.
     * delaySubsequentMetaInfoRetreival can be replaced by a control element's MetaInt.
     */
    private int delayFirstMetaInfoRetreival = 3;
    private int delaySubsequentMetaInfoRetreival = 30;
    private int delayFirstNewsRetrieval = 10;
    private int delaySubsequentNewsRetrieval = 30*60;	
	
	
	/**
	 * Reached through getInstance; init runs here, so the two news timers start as soon as the
	 * singleton exists, before setContext has supplied a Context.
	 */
	protected Management() {
		super(ModuleID.kModuleIDManagement.getValue());	
		init();
	}
	
	/**
	 * Order matters: device fields are read before createUserAgent concatenates them, and the
	 * components get the Context before initLogger may read the settings table through DBHelper.
	 * initLogger runs before checkDBExistence, so on this first pass it sees whatever DBExists
	 * held before, false unless setDBExists was called earlier. All steps share one try block, so
	 * an exception in any of them skips every later step and is only logged.
	 */
	public void setContext(Context passedContext) {
		// Keeps the application Context rather than the passed one, so a passed Activity is not
		// held by this static singleton.
		this.myContext = passedContext.getApplicationContext();		
		
		try {			
			getDeviceSpecifics();
			getSoftwareVersion();
			this.createUserAgent();
			this.setContextToComponents();
			this.initLogger();
			this.checkDBExistence();
			this.initTheme();
			this.createFonts();
			Logger.getInstance().log("Created UserAgent : " +userAgent, LogLevel.kLogLevelInfoPlaying, this, myThreadPriority, myThreadID);
		} catch (Exception ex) {
			Logger.getInstance().log("Exception during getDeviceSpecifics and/or createUserAgent : " +ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
		}
	}
	
	/**
	 * Captures the constructing thread's id and priority, builds the message handler and starts
	 * both news timers.
	 */
	private void init() {

		myThreadID = android.os.Process.myTid();
		myThreadPriority = android.os.Process.getThreadPriority(myThreadID);
		

		myHandler = new Handler() {	
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message is read for a "type" string; case 1 also reads "response" and case
				// 2 reads "errorcode" from the same Bundle.
				final String type = msg.getData().getString("type");
				switch (msg.what) {
					// A message with what equal to 1 carries a response and runs the same
					// URL-based dispatch as onResponseReceived; what equal to 2 carries an error
					// code and is only logged.
					case 1:
						Logger.getInstance().log("onResponseReceived called for type : " +type, LogLevel.kLogLevelInfoPlaying, Management.this, myThreadPriority, myThreadID);
						final String response = msg.getData().getString("response");
						
						try {
							/* Handle the response */
							if (USE_MULTITHREADING_PARSERS) {
								Thread thread = new Thread() {  
									public void run() {
										try {										
											// The type is matched against the current URL getters
											// in a fixed order and the first equal one wins; a
											// type equal to none of them is dropped without a log
											// line. The start, update and check content URLs share
											// one content parser.
											if (type.compareTo(getInstance().getAppControl_url()) == 0) {
												android.util.Xml.parse(response, xmlHandler.getInstance().requestAppControlHandler(Management.this));
											} else if (type.compareTo(getInstance().getContentCatalog_url()) == 0) {
												android.util.Xml.parse(response, xmlHandler.getInstance().requestContentCatalogHandler(Management.this));
											} else if ((type.compareTo(getInstance().getStartContent_url()) == 0)
													|| (type.compareTo(getInstance().getUpdateContent_url()) == 0)
													|| (type.compareTo(getInstance().getCheckContent_url()) == 0)) {
												android.util.Xml.parse(response, xmlHandler.getInstance().requestContentHandler(Management.this));
											} else if (type.compareTo(getInstance().getSubscriptionControl_url()) == 0) {						
												android.util.Xml.parse(response, xmlHandler.getInstance().requestSubscribeHandler(Management.this));														
											} else if (type.compareTo(getInstance().getMetaData_url()) == 0) {												
												android.util.Xml.parse(response, xmlHandler.getInstance().requestMetaHandler(Management.this));						
											} else if (type.compareTo(getInstance().getNews1_url()) == 0) {																						
												// The news parser gets 1 for the NEWS1 URL and 2 for
												// the NEWS2 URL in the next branch; the NEWS3 URL
												// has no branch, so its responses are not parsed
												// here.
												android.util.Xml.parse(response, xmlHandler.getInstance().requestNewsHandler(Management.this, 1));	
											} else if (type.compareTo(getInstance().getNews2_url()) == 0) {																						
												android.util.Xml.parse(response, xmlHandler.getInstance().requestNewsHandler(Management.this, 2));	
											}
										} catch (Exception e) {												
											// Failures on the worker thread end here; they go to
											// both the module logger and the platform log, and
											// nothing is retried on this path.
											Logger.getInstance().log("Exception caught in onResponseReceived (1) : " +e.toString(), LogLevel.kLogLevelError, Management.this, myThreadPriority, myThreadID);
											Log.w("Threaddy", "Problem 1 : " +e.toString());
										} 
									}
								};
								thread.start();
							} else {
										try {										
											if (type.compareTo(getInstance().getAppControl_url()) == 0) {
												android.util.Xml.parse(response, xmlHandler.getInstance().requestAppControlHandler(Management.this));
											} else if (type.compareTo(getInstance().getContentCatalog_url()) == 0) {
												android.util.Xml.parse(response, xmlHandler.getInstance().requestContentCatalogHandler(Management.this));
											} else if ((type.compareTo(getInstance().getStartContent_url()) == 0)
													|| (type.compareTo(getInstance().getUpdateContent_url()) == 0)
													|| (type.compareTo(getInstance().getCheckContent_url()) == 0)) {
												android.util.Xml.parse(response, xmlHandler.getInstance().requestContentHandler(Management.this));
											} else if (type.compareTo(getInstance().getSubscriptionControl_url()) == 0) {						
												android.util.Xml.parse(response, xmlHandler.getInstance().requestSubscribeHandler(Management.this));														
											} else if (type.compareTo(getInstance().getMetaData_url()) == 0) {												
												android.util.Xml.parse(response, xmlHandler.getInstance().requestMetaHandler(Management.this));						
											} else if (type.compareTo(getInstance().getNews1_url()) == 0) {																						
												android.util.Xml.parse(response, xmlHandler.getInstance().requestNewsHandler(Management.this, 1));	
											} else if (type.compareTo(getInstance().getNews2_url()) == 0) {																						
													android.util.Xml.parse(response, xmlHandler.getInstance().requestNewsHandler(Management.this, 2));	
											}
										} catch (Exception e) {								
											Logger.getInstance().log("Exception caught in onResponseReceived (2) : " +e.toString(), LogLevel.kLogLevelError, Management.this, myThreadPriority, myThreadID);
											Log.w("Threaddy", "Problem 2 : " +e.toString());
											// Only an app-control response is parsed a second
											// time, after a one-second sleep that blocks the
											// handler's thread; other types are not retried, and a
											// second failure is only logged.
											try {
												Thread.sleep(1000);
												if (type.compareTo(getInstance().getAppControl_url()) == 0) {
													android.util.Xml.parse(response, xmlHandler.getInstance().requestAppControlHandler(Management.this));
												}
											} catch (Exception e1) {
												Logger.getInstance().log("Exception caught in onResponseReceived (3) : " +e.toString(), LogLevel.kLogLevelError, Management.this, myThreadPriority, myThreadID);
												Log.w("Threaddy", "Problem 3 : " +e.toString());
											} 
										} 
									}
						} catch (Exception ex) {
							Logger.getInstance().log("Exception caught in onResponseHandler : " +ex.toString() +" for type : " +type +" and response : " +response, LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
						}
						break;

					case 2:
						// Error
						int errorCode = msg.getData().getInt("errorcode");
						Logger.getInstance().log("Received error in onError() with code : " +errorCode +" and of type : "+type, LogLevel.kLogLevelError, Management.this, myThreadPriority, myThreadID);
						break;
				}
			}	
		};
		// The second feed's first run comes one second after the first's, 10 and 11 seconds with
		// the default delay, so the two requests do not start together.
		startNewsTimer(delayFirstNewsRetrieval);
		startNews2Timer(delayFirstNewsRetrieval+1);
	}
	
	/**
	 * Joins the app name resource, version name, OS release, manufacturer, model and PId. Example:
	 * version name 1.1, release 2.3, manufacturer Maker and model M1 give "<app name>
	 * v1.1/(Android OS v2.3;Maker;M1)/" followed by PId. A null field appears as the text "null".
	 */
	private void  createUserAgent() throws Exception{
			userAgent = myContext.getString(R.string.tuninfm_appname)+" v" +appVersionName + "/" + "(Android OS " + "v" +version +";"+	manufacturer+";"+model+")/" + PId;
	}
	
	/**
	 * Looks up this app's package by the name held in a string resource and copies its versionCode
	 * and versionName. On NameNotFoundException the defaults stay and -1 is returned; setContext
	 * ignores the return value.
	 */
	private int getSoftwareVersion() {			
		int foundVersion = -1;
		
		try {
			String myPackage = myContext.getString(R.string.package_name);
			PackageInfo pi = myContext.getPackageManager().getPackageInfo(myPackage, 0);			
			appVersionCode = String.valueOf(pi.versionCode);
			foundVersion = Integer.parseInt(appVersionCode);
			appVersionName = pi.versionName;
			System.err.println("Found VersionCode : " +foundVersion +" -- VersionName : " +appVersionName);
		} catch (PackageManager.NameNotFoundException e) {
			System.err.println("getSoftwareVersion(), Caught Exception : " +e.toString());
		}
		
		return foundVersion;		
	}
	
	/**
	 * Any database belonging to the app counts, not a particular file; this method only ever sets
	 * the flag to true.
	 */
	private void checkDBExistence() {
		String[] result = myContext.databaseList();
		if (result.length >= 1) {
			setDBExists(true);
		}
	}

	/**
	 * Reads telephony identifiers, OS release and model, derives the manufacturer and builds PId;
	 * an exception here reaches setContext's catch and skips the rest of its setup.
	 */
	private void getDeviceSpecifics() throws Exception {
		mTelephonyMgr = (TelephonyManager)myContext.getSystemService(Context.TELEPHONY_SERVICE);
		imei = mTelephonyMgr.getDeviceId();
		phoneNumber = mTelephonyMgr.getLine1Number();
		softwareVer = mTelephonyMgr.getDeviceSoftwareVersion();
		simSerial = mTelephonyMgr.getSimSerialNumber();
		subscriberId = mTelephonyMgr.getSubscriberId();
		
		version = android.os.Build.VERSION.RELEASE;
		model = android.os.Build.MODEL;

		// A model string with a space is split at the first space: "Maker M1 Plus" gives
		// manufacturer "Maker" and model "M1 Plus". Without a space the manufacturer comes from
		// Build.MANUFACTURER.
		if (model.contains(" ")) {
			Logger.getInstance().log("Found space character within model, so split it up for manufacturer and model specifics", LogLevel.kLogLevelInfoPlaying, this, myThreadPriority, myThreadID);
			int spacePosition = model.indexOf(" ");
			manufacturer = model.substring(0, spacePosition);
			model = model.substring(spacePosition+1, model.length());
		} else {
			try {
				// The reflective lookup only tests that Build declares MANUFACTURER;
				// getDeclaredField throws NoSuchFieldException when it does not, and the catch
				// then uses Build.PRODUCT. The value read by get is discarded.
				Field manufacturerField = Build.class.getDeclaredField("MANUFACTURER");
				manufacturerField.setAccessible(true);
				manufacturerField.get(Build.class);
				manufacturer = android.os.Build.MANUFACTURER;				
			} catch (Exception e) {
				Logger.getInstance().log("Using reflection, so retrieving Build.PRODUCT instead of Build.MANUFACTURER", LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
				manufacturer = Build.PRODUCT;
			}
		}

		// PId is a plain string concatenation, so a null Android_ID or imei contributes the text
		// "null" rather than failing.
		Android_ID = android.provider.Settings.System.getString(myContext.getContentResolver(), android.provider.Settings.System.ANDROID_ID);
		PId = Android_ID + imei;
	}
	
	/**
	 * Lazily creates the shared instance; the first call also decides which thread the handler and
	 * the thread id used in log lines belong to.
	 */
	public static Management getInstance() {
		
		if (instance == null)
			instance = new Management();
		
		return instance;
	}	
			
	public void setUserAgent(String passedUserAgent) {
		userAgent = passedUserAgent;
	}
		
	/**
	 * Null until setContext has run getDeviceSpecifics.
	 */
	public String getPId() {
		return PId;
	}
	
	public int getBeatTime() {
		return BeatTime;
	}
	
	public void setNowPlayingGUI(nowPlayingGUI passedInstance) {
		myPlayingGUI = passedInstance;
	}
	
	public void clearNowPlayingGUI() {
		myPlayingGUI = null;
	}
	
	/**
	 * Opens the database, reads the one setting and cleans up again on every call; synchronized so
	 * two timer threads cannot interleave one caller's open and cleanup with another's. Returns
	 * null when the key is absent from the returned ContentValues, and callers that pass the value
	 * to Integer.parseInt throw on null or non-numeric text.
	 */
	public synchronized String getDBSettingsValue(String key) {
		Logger.getInstance().log("Entrypoint getDBSettingsValue, called with value : " +key, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		DBHelper.getInstance().establishDb();		
		ContentValues temp = DBHelper.getInstance().retrieveSettingsValue(key);		
		String response = temp.getAsString(key);
		DBHelper.getInstance().cleanup();
		Logger.getInstance().log("Exitpoint getDBSettingsValue, found couple : " +key +"---" +response, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		return response;
	}

	/**
	 * Hands the one application Context to the four singletons that need it; with a null Context
	 * it only logs, leaving them without one.
	 */
	public void setContextToComponents() {
		if(myContext != null) {
			Logger.getInstance().log("Entrypoint setContextToComponents, setting Context to all Components", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
			Connection.getInstance().setContext(myContext);	
			DBHelper.getInstance().setContext(myContext);
			Logger.getInstance().setContext(myContext);
			xmlHandler.getInstance().setContext(myContext);
		} else {
			Logger.getInstance().log("setContextToComponents, main Context is null!!!", LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
		}
	}
	
	/**
	 * Without a database, HTTP logging starts at the InfoPlaying level with an interval of
	 * 30*1000. With one, the default level, the HTTP level and the HTTP interval come from the
	 * settings DefLogLevel, LogHttpLFilter and LogHttpInt; a missing or non-numeric entry makes
	 * Integer.parseInt throw, which propagates to setContext and skips its later steps.
	 */
	public void initLogger() {
		if (!getDBExists()) {
			Logger.getInstance().enableLoggingWithType(LogType.kLogTypeHttp, LogLevel.kLogLevelInfoPlaying);		    		    
		    Logger.getInstance().setLogInterval(30*1000, LogType.kLogTypeHttp);
			Logger.getInstance().log("initLogger(), starting app with empty DB", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		} else {	
			Logger.getInstance().log("initLogger(), starting app with existing DB", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
			String DefLogLevel = getDBSettingsValue("DefLogLevel");
			int int_DefLogLevel = Integer.parseInt(DefLogLevel);
			Logger.getInstance().setDefaultLogLevel(LogLevel.retrieveCorrespondingLogLevel(int_DefLogLevel));
			
			String Str_httpLogLevel = getDBSettingsValue("LogHttpLFilter");
			int int_httpLogLevel = Integer.parseInt(Str_httpLogLevel);
			LogLevel ll_httpLogLevel = LogLevel.retrieveCorrespondingLogLevel(int_httpLogLevel);		
			Logger.getInstance().enableLoggingWithType(LogType.kLogTypeHttp, ll_httpLogLevel);
			
			String str_httpLogInt = getDBSettingsValue("LogHttpInt");
			int int_httpLogint = Integer.parseInt(str_httpLogInt);			
			Logger.getInstance().setLogInterval(int_httpLogint, LogType.kLogTypeHttp);
		}
	}
	
	/**
	 * retrieveTheme returns -1 when no theme was saved, which leaves ACTUAL_THEME at LIGHT_THEME;
	 * a failure is logged and also leaves the default.
	 */
	private void initTheme() {
		try {
			// -1 means no theme was stored yet
			if(retrieveTheme() != -1) {
				ACTUAL_THEME = retrieveTheme();
			}
		} catch (Exception e) {
			Logger.getInstance().log("initTheme() exception : " +e.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
		}
	}
	
	/**
	 * Loads the font from the app's assets; when the asset cannot be loaded, the exception reaches
	 * setContext's catch and the font stays null.
	 */
	private void createFonts() {
		setFontGill_sans_mt(Typeface.createFromAsset(myContext.getAssets(), "gill_sans_mt.ttf"));
	}

	
	public String getAppVersion() {
		return appVersionCode;
	}
	
	public String getAppVersionName() {
		return appVersionName;
	}
	
	/**
	 * Returns the three-letter ISO 639-2 code of the default locale, for example "eng" for
	 * English.
	 */
	public String getLocaleLanguage() {
		Locale myPhoneLocale = Locale.getDefault();
		return myPhoneLocale.getISO3Language();
	}
	
	public long getSystemTime() {
		return System.currentTimeMillis();
	}
	
	public synchronized String getUserAgent() {
		return userAgent;
	}


	public synchronized void setPreviewMode(boolean previewMode) {
		this.previewMode = previewMode;
		Logger.getInstance().log("setPreviewMode() called with : " +previewMode, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
	}


	public boolean isPreviewMode() {
		return previewMode;
	}


	public void setAppControl_url(String newAppControl_url) {
		if (newAppControl_url.compareToIgnoreCase(APPCONTROL_url) != 0) {
			APPCONTROL_url = newAppControl_url;
		}
	}
	
	public String getSubscriptionControl_url() {
		return SUBSCRIPTIONS_url;
	}
	
	public void setSubscriptionControl_url(String newSubscriptionControl_url) {
		if (newSubscriptionControl_url.compareToIgnoreCase(SUBSCRIPTIONS_url) != 0) {
			SUBSCRIPTIONS_url = newSubscriptionControl_url;
		}
	}
	
	public String getAppControl_url() {
		return APPCONTROL_url;
	}
	
	public void setContentCatalog_url(String newContentCatalog_url) {		
		if (newContentCatalog_url.compareToIgnoreCase(CONTENTCATALOG_url) != 0) {
			CONTENTCATALOG_url = newContentCatalog_url;
		}
	}
	
	public String getContentCatalog_url() {
		return CONTENTCATALOG_url;
	}

	
	public void setUpdateContent_url(String newUpdateContent_url) {		
		if (newUpdateContent_url.compareToIgnoreCase(UPDATECONTENT_url) != 0) {
			UPDATECONTENT_url = newUpdateContent_url;
		}
	}
	
	public String getUpdateContent_url() {
		return UPDATECONTENT_url;
	}
	
	public void setCheckContent_url(String newCheckContent_url) {		
		if (newCheckContent_url.compareToIgnoreCase(CHECKCONTENT_url) != 0) {
			CHECKCONTENT_url = newCheckContent_url;
		}
	}
	
	public String getCheckContent_url() {
		return CHECKCONTENT_url;
	}
	
	public void setStartContent_url(String newStartContent_url) {		
		if (newStartContent_url.compareToIgnoreCase(STARTCONTENT_url) != 0) {
			STARTCONTENT_url = newStartContent_url;
		}
	}
	
	public String getStartContent_url() {
		return STARTCONTENT_url;
	}
		
	public void setSlideShow_url(String newSlideShow_url) {		
		if (newSlideShow_url.compareToIgnoreCase(SLIDESHOW_url) != 0) {
			SLIDESHOW_url = newSlideShow_url;
		}
	}
	
	public String getSlideShow_url() {
		return SLIDESHOW_url;
	}
		
	
	/**
	 * Returns true on the first network found in CONNECTED state; a null ConnectivityManager or a
	 * null info array falls through to false.
	 */
	public boolean	isNetworkAvailable()
	{
		Logger.getInstance().log("Entrypoint isNetworkAvailable", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		// Extract an instance to the Connectivity Manager.
		ConnectivityManager connectivity = (ConnectivityManager)
			myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			Logger.getInstance().log("isNetworkAvailable(), ConnectivityManager is null", LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						Logger.getInstance().log("Network is available !", LogLevel.kLogLevelInfo, this, myThreadPriority, myThreadID);
						return true;
					}
				}
			}
		}
		Logger.getInstance().log("Network is not available", LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		return false;
	}
	
	/**
	 * Returns null and logs a warning when setContext has not supplied a Context yet.
	 */
	public TelephonyManager retrieveTelephonyManager() throws Exception {

		TelephonyManager myTelephony = null;
		
		if (myContext != null) {
			myTelephony = (TelephonyManager)myContext.getSystemService(Context.TELEPHONY_SERVICE);
		} else {
			Logger.getInstance().log("Entrypoint retrieveTelephonyManager(), myContext is NULL !!!", LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		}
		
        return myTelephony;
	    
	}
	
	/**
	 * Same contract as retrieveTelephonyManager but synchronized: null when no Context is set.
	 */
	public synchronized WifiManager retrieveWifiManager() throws Exception {
		WifiManager myWifi = null;
		if (myContext != null) {
			myWifi = (WifiManager)myContext.getSystemService(Context.WIFI_SERVICE);
		} else {
			Logger.getInstance().log("Entrypoint retrieveWifiManager(), myContext is NULL !!!", LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		}
		return myWifi;
	}
	
	public void setDBExists(boolean dBExists) {
		DBExists = dBExists;
	}

	public boolean getDBExists() {
		return DBExists;
	}

	public int getCntCInt() {
		return CntCInt;
	}

	public int getCntInt() {
		return CntInt;
	}

	/**
	 * Needs setNowPlayingGUI to have been called; after clearNowPlayingGUI the field is null.
	 */
	public void stopAudio() {
		myPlayingGUI.stopAudio();
	}
	
	/**
	 * Keeps the list as one comma-separated string under "recent", newest first. Example: stored
	 * "7,3," and contentID 5 give "5,7,3,". Once MAX_RECENTLY_PLAYED_STATIONS ids are stored the
	 * oldest is dropped: "9,8,7,6,5," and 4 give "4,9,8,7,6,". An id already in the list leaves it
	 * unchanged in order and content, and without a Context nothing is written.
	 */
	public synchronized void saveStationsToRecent(int contentID) throws Exception {
		Logger.getInstance().log("Entrypoint saveStationsToRecent()", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		int[] olderLog = this.loadStationsFromRecent();
		if(myContext != null) {
				int mode = Activity.MODE_PRIVATE;
				SharedPreferences mySharedPreferences = myContext.getSharedPreferences(RECENTSTATIONS, mode);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				if (olderLog != null) {
					boolean shouldAdd = true;
					for (int p=0; p < olderLog.length; p++) {
						if (contentID == olderLog[p]) {
							shouldAdd = false;
						}
					}
					if (olderLog.length < MAX_RECENTLY_PLAYED_STATIONS) {
						Logger.getInstance().log("saveStationsToRecent(), SharedPreferences size : " +olderLog.length, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
						if (shouldAdd) {
							String total = String.valueOf(contentID) +",";
							for (int i=0; i < olderLog.length; i++) {
								total += String.valueOf(olderLog[i]) +",";
							}
							editor.putString("recent", total);
						}
					} else {		
						if (shouldAdd) {
							String total = String.valueOf(contentID) +",";
							for (int i=0; i < olderLog.length-1; i++) {
								total += String.valueOf(olderLog[i]) +",";
							}
							editor.putString("recent", total);
						}						
					}
				} else {
					editor.putString("recent", String.valueOf(contentID) +",");
				}
				// Also runs when nothing was put, which then writes no change.
				editor.commit();
		}
	}
	
	/**
	 * Splits the stored string on commas; String.split drops the trailing empty piece, so "5,7,3,"
	 * gives [5,7,3]. The else branch returns null, which saveStationsToRecent treats as no
	 * history. A non-numeric piece makes Integer.parseInt throw to the caller.
	 */
	public synchronized int[] loadStationsFromRecent() throws Exception {
		Logger.getInstance().log("Entrypoint loadStationsFromRecent()", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);		
		String response = null;
		if (myContext != null) {
			int mode = Activity.MODE_PRIVATE;			
			SharedPreferences mySharedPreferences = myContext.getSharedPreferences(RECENTSTATIONS, mode);
			response = mySharedPreferences.getString("recent", "");			
		}
		
		int[] newArray = null;
		if (response != "") {
			String[] myArray = response.split(",");
			newArray = new int[myArray.length];
			for (int i=0; i < myArray.length; i++) {
				newArray[i] = Integer.parseInt(myArray[i]);
			}
			return newArray;
		} else {
			return newArray;
		}		
	}
	
	/**
	 * Keeps one address under "lastused", replacing the previous one; without a Context the call
	 * does nothing.
	 */
	public void saveEmailAdres(String emailAdres) {
		Logger.getInstance().log("Entrypoint saveEmailAdres()", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		if(myContext != null) {
				int mode = Activity.MODE_PRIVATE;
				SharedPreferences mySharedPreferences = myContext.getSharedPreferences(EMAILADRES, mode);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString("lastused", emailAdres);
				editor.commit();				
		}	
	}
	
	/**
	 * Returns "" when no address was saved or no Context is set.
	 */
	public String retrieveEmailAdres() {
		Logger.getInstance().log("Entrypoint retrieveEmailAdres()", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);		
		String response = "";
		if (myContext != null) {
			int mode = Activity.MODE_PRIVATE;			
			SharedPreferences mySharedPreferences = myContext.getSharedPreferences(EMAILADRES, mode);
			response = mySharedPreferences.getString("lastused", "");		
		}
		return response;
	}	
	
	/**
	 * Writes ACTUAL_THEME under "theme"; needs a Context, otherwise the call throws, which
	 * setACTUAL_THEME catches.
	 */
	public synchronized void saveTheme() throws Exception {
		Logger.getInstance().log("saveTheme() being called ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		int mode = Activity.MODE_PRIVATE;			
		SharedPreferences mySharedPreferences = myContext.getSharedPreferences(THEMESTRING, mode);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putInt("theme", ACTUAL_THEME);
		editor.commit();
	}
	
	/**
	 * -1 is returned when nothing was saved, which initTheme reads as no stored theme.
	 */
	public synchronized int retrieveTheme() throws Exception {
		Logger.getInstance().log("retrieveTheme() being called ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		int mode = Activity.MODE_PRIVATE;			
		SharedPreferences mySharedPreferences = myContext.getSharedPreferences(THEMESTRING, mode);		
		return mySharedPreferences.getInt("theme", -1);
	}
	
	/**
	 * Delay and interval are seconds, scheduled at a fixed rate: a CntCInt of 900 gives a first
	 * request after 900000 ms and one every 900000 ms after that. A running timer is cancelled and
	 * replaced, so calling this again restarts the schedule with the new values; a zero or
	 * negative interval makes scheduleAtFixedRate throw, which is only logged.
	 */
	public void startContentCatalogInterfaceTimer(long delay, long interval) {
		try {
			Logger.getInstance().log("startContentCatalogInterfaceTimer() being called ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
			if(ContentCatalogInterfaceTimer == null) {
				ContentCatalogInterfaceTimer = new Timer();
				ContentCatalogTask = new ContentCatalogInterfaceTask();
				ContentCatalogInterfaceTimer.scheduleAtFixedRate(ContentCatalogTask, delay*1000, interval*1000);
			} else if(ContentCatalogInterfaceTimer != null) {
				stopContentCatalogInterfaceTimer();				
				System.gc();
				ContentCatalogInterfaceTimer = new Timer();
				ContentCatalogTask = new ContentCatalogInterfaceTask();
				ContentCatalogInterfaceTimer.scheduleAtFixedRate(ContentCatalogTask, delay*1000, interval*1000);
			} 
			Logger.getInstance().log("startContentCatalogInterfaceTimer(), Started COntentCatalogTimer with : " + (delay*1000), LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		} catch (Exception ex) {
			Logger.getInstance().log("startContentCatalogInterfaceTimer() exception : " +ex.toString(), LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		}
	}
	
	/**
	 * Cancels pending runs and drops the Timer; a null Timer raises a NullPointerException that
	 * the catch only logs.
	 */
	public void stopContentCatalogInterfaceTimer() {
		try {
			Logger.getInstance().log("stopContentCatalogInterface() being called ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
			ContentCatalogInterfaceTimer.cancel();
			ContentCatalogInterfaceTimer.purge();
			ContentCatalogInterfaceTimer = null;
		} catch (Exception ex) {
			Logger.getInstance().log("stopContentCatalogInterfaceTimer() exception : " +ex.toString(), LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		}
	}
	
	/**
	 * Same replace-and-restart scheme as startContentCatalogInterfaceTimer, with
	 * ContentInterfaceTask as the task.
	 */
	public void startContentInterfaceTimer(long delay, long interval) {
		try {
			Logger.getInstance().log("startContentInterfaceTimer() being called ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
			if(ContentInterfaceTimer == null) {
				ContentInterfaceTimer = new Timer();
				ContentTask = new ContentInterfaceTask();
				ContentInterfaceTimer.scheduleAtFixedRate(ContentTask, delay*1000, interval*1000);
			} else if(ContentInterfaceTimer != null) {
				stopContentInterfaceTimer();		
				System.gc();
				ContentInterfaceTimer = new Timer();
				ContentTask = new ContentInterfaceTask();
				ContentInterfaceTimer.scheduleAtFixedRate(ContentTask, delay*1000, interval*1000);
			} 	
			Logger.getInstance().log("startContentInterfaceTimer(), Started ContentTimer with : " + (delay*1000), LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		} catch (Exception ex) {
			Logger.getInstance().log("startContentInterfaceTimer() exception : " +ex.toString(), LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		}
	}
	
	public void stopContentInterfaceTimer() {
		try {
			Logger.getInstance().log("stopContentInterfaceTimer() being called ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
			ContentInterfaceTimer.cancel();
			ContentInterfaceTimer.purge();
			ContentInterfaceTimer = null;
		} catch (Exception ex) {
			Logger.getInstance().log("stopContentInterfaceTimer() exception : " +ex.toString(), LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		}
	}
	
	/**
	 * Same replace-and-restart scheme for BeatTimerTask, which sends the app-control request.
	 * setLastReceivedAppControlElement passes the element's BeatTime as both delay and interval,
	 * so 300 gives a request every 300 seconds.
	 */
	public void startBeatTimeTimer(long delay, long interval) {
		try {
			Logger.getInstance().log("startBeatTimeTimer() being called ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
			if(beatTimeTimer == null) {
				beatTimeTimer = new Timer();
				beatTimeTask = new BeatTimerTask();			
				beatTimeTimer.scheduleAtFixedRate(beatTimeTask, delay*1000, interval*1000);
			} else if(beatTimeTimer != null) {
				stopBeatTimeTimer();		
				System.gc();
				beatTimeTimer = new Timer();
				beatTimeTask = new BeatTimerTask();
				beatTimeTimer.scheduleAtFixedRate(beatTimeTask, delay*1000, interval*1000);
			} 
			Logger.getInstance().log("startBeatTimeTimer(), Started beatTimeTimer with : " + (delay*1000), LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		} catch (Exception ex) {
			Logger.getInstance().log("startBeatTimeTimer() exception : " +ex.toString(), LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		}
	}
	
	/**
	 * Unlike most other stop methods there is no null check or catch here, so callers test
	 * beatTimeTimer first, as startBeatTimeTimer and destroyTimers do.
	 */
	public void stopBeatTimeTimer() {
		Logger.getInstance().log("stopBeatTimeTimer() being called ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		beatTimeTimer.cancel();
		beatTimeTimer.purge();
		beatTimeTimer = null;
	}
	
	/**
	 * One-shot: PlayTimeTask runs once after duration seconds. The closing log reads
	 * lastReceivedAppControlElement, so before any control element has arrived that read throws
	 * and the catch logs it, although the timer is already scheduled.
	 */
	public void startPlayTimeTimer(int duration) {
		try {
			Logger.getInstance().log("startPlayTimeTimer() being called ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
			if(playTimeTimer == null) {
				playTimeTimer = new Timer();
				playTimeTask = new PlayTimeTask();			
				playTimeTimer.schedule(playTimeTask, duration*1000);
			} else if(playTimeTimer != null) {
				stopPlayTimeTimer();		
				System.gc();
				playTimeTimer = new Timer();
				playTimeTask = new PlayTimeTask();
				playTimeTimer.schedule(playTimeTask, duration*1000);
			} 
			Logger.getInstance().log("startPlayTimeTimer(), Started playTimeTimer with : " + (lastReceivedAppControlElement.getPlayTime()*1000), LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		} catch (Exception ex) {
			Logger.getInstance().log("startPlayTimeTimer() exception : " +ex.toString(), LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		}
	}
	
	public void stopPlayTimeTimer() {
		Logger.getInstance().log("stopPlayTimeTimer() being called ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		if (playTimeTimer != null) {
			playTimeTimer.cancel();
			playTimeTimer.purge();
			playTimeTimer = null;
		}
	}
	
	/**
	 * Fixed-delay repetition: first run after duration seconds, then every
	 * delaySubsequentMetaInfoRetreival seconds, 30 by default. The period is read at this moment,
	 * so a MetaInt from a later control element only applies at the next start.
	 */
	public void startMetaDataTimer(int duration) {
		try {
			Logger.getInstance().log("startMetaDataTimer() being called ", LogLevel.kLogLevelInfoPlaying, this, myThreadPriority, myThreadID);
			if(metaDataTimer == null) {
				metaDataTimer = new Timer();
				metaDataTask = new MetaTimerTask();			
				metaDataTimer.schedule(metaDataTask, (duration*1000), (delaySubsequentMetaInfoRetreival*1000));
			} else if(metaDataTimer != null) {
				stopMetaDataTimer();		
				System.gc();
				metaDataTimer = new Timer();
				metaDataTask = new MetaTimerTask();
				metaDataTimer.schedule(metaDataTask, duration*1000, (delaySubsequentMetaInfoRetreival*1000));
			} else {
				System.err.println("Probleempje met state van metaDataTimers");
			}
			Logger.getInstance().log("startMetaDataTimer(), Started startMetaDataTimer with : " + duration +", and subsequent calls : " + delaySubsequentMetaInfoRetreival, LogLevel.kLogLevelInfoPlaying, this, myThreadPriority, myThreadID);
		} catch (Exception ex) {
			Logger.getInstance().log("startPlayTimeTimer() exception : " +ex.toString(), LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		}
	}
	
	public void stopMetaDataTimer() {
		Logger.getInstance().log("stopPlayTimeTimer() being called ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		if (metaDataTimer != null) {
			metaDataTimer.cancel();
			metaDataTimer.purge();
			metaDataTimer = null;
		}
	}
	
	/**
	 * One-shot; NewsTimerTask reschedules itself by calling this again, so the feed repeats
	 * without a periodic timer. The subsequent value in the log line is not used for scheduling
	 * here.
	 */
	public void startNewsTimer(int duration) {
		try {
			Logger.getInstance().log("startNewsTimer() being called ", LogLevel.kLogLevelInfoPlaying, this, myThreadPriority, myThreadID);
			if(newsTimer == null) {
				newsTimer = new Timer();
				newsTimerTask = new NewsTimerTask();			
				newsTimer.schedule(newsTimerTask, (duration*1000));
			} else if(newsTimer != null) {
				stopNewsTimer();		
				System.gc();
				newsTimer = new Timer();
				newsTimerTask = new NewsTimerTask();
				newsTimer.schedule(newsTimerTask, duration*1000);
			} else {
				System.err.println("Probleempje met state van newsTimer");
			}
			Logger.getInstance().log("startNewsTimer(), Started startNewsTimer with : " + duration +", and subsequent calls : " + delaySubsequentNewsRetrieval, LogLevel.kLogLevelInfoPlaying, this, myThreadPriority, myThreadID);
		} catch (Exception ex) {
			Logger.getInstance().log("startNewsTimer() exception : " +ex.toString(), LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		}
	}
	
	public void stopNewsTimer() {
		Logger.getInstance().log("stopNewsTimer() being called ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		if (newsTimer != null) {
			newsTimer.cancel();
			newsTimer.purge();
			newsTimer = null;
		}
	}
	
	/**
	 * Same self-rescheduling scheme as startNewsTimer, for News2TimerTask.
	 */
	public void startNews2Timer(int duration) {
		try {
			Logger.getInstance().log("startNews2Timer() being called ", LogLevel.kLogLevelInfoPlaying, this, myThreadPriority, myThreadID);
			if(news2Timer == null) {
				news2Timer = new Timer();
				news2TimerTask = new News2TimerTask();			
				news2Timer.schedule(news2TimerTask, (duration*1000));
			} else if(news2Timer != null) {
				stopNews2Timer();		
				System.gc();
				news2Timer = new Timer();
				news2TimerTask = new News2TimerTask();
				news2Timer.schedule(news2TimerTask, duration*1000);
			} else {
				System.err.println("Probleempje met state van newsTimer");
			}
			Logger.getInstance().log("startNews2Timer(), Started startNews2Timer with : " + duration +", and subsequent calls : " + delaySubsequentNewsRetrieval, LogLevel.kLogLevelInfoPlaying, this, myThreadPriority, myThreadID);
		} catch (Exception ex) {
			Logger.getInstance().log("startNews2Timer() exception : " +ex.toString(), LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		}
	}
	
	public void stopNews2Timer() {
		Logger.getInstance().log("stopNews2Timer() being called ", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		if (news2Timer != null) {
			news2Timer.cancel();
			news2Timer.purge();
			news2Timer = null;
		}
	}
	
	/**
	 * Errors reported by the connection are only logged; no request is retried from here.
	 */
	@Override
	public void onError(int errorCode, String type, String extra) {
		Logger.getInstance().log("Received error in onError() with code : " +errorCode +" and of type : "+type, LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
	}

	/**
	 * Called by the connection with a response body and a type, and picks an xmlHandler parser by
	 * comparing the type with the current URL getters, first match winning. The inline branch runs
	 * the parser on the calling thread, so a slow parse delays that caller.
	 */
	@Override
	public void onResponseReceived(final String response, final String type) {
		Logger.getInstance().log("onResponseReceived called for type : " +type, LogLevel.kLogLevelInfoPlaying, this, myThreadPriority, myThreadID);
		try {
			/* Handle the response */
			if(USE_MULTITHREADING_PARSERS) {
				Thread thread = new Thread() {  
					public void run() {
						try {										
							if (type.compareTo(getInstance().getAppControl_url()) == 0) {
								android.util.Xml.parse(response, xmlHandler.getInstance().requestAppControlHandler(Management.this));
							} else if (type.compareTo(getInstance().getContentCatalog_url()) == 0) {
								android.util.Xml.parse(response, xmlHandler.getInstance().requestContentCatalogHandler(Management.this));
							} else if ((type.compareTo(getInstance().getStartContent_url()) == 0)
									|| (type.compareTo(getInstance().getUpdateContent_url()) == 0)
									|| (type.compareTo(getInstance().getCheckContent_url()) == 0)) {
								android.util.Xml.parse(response, xmlHandler.getInstance().requestContentHandler(Management.this));
							} else if (type.compareTo(getInstance().getSubscriptionControl_url()) == 0) {						
								android.util.Xml.parse(response, xmlHandler.getInstance().requestSubscribeHandler(Management.this));														
							} else if (type.compareTo(getInstance().getMetaData_url()) == 0) {												
								android.util.Xml.parse(response, xmlHandler.getInstance().requestMetaHandler(Management.this));						
							} else if (type.compareTo(getInstance().getNews1_url()) == 0) {																						
								android.util.Xml.parse(response, xmlHandler.getInstance().requestNewsHandler(Management.this, 1));	
							} else if (type.compareTo(getInstance().getNews2_url()) == 0) {																						
								android.util.Xml.parse(response, xmlHandler.getInstance().requestNewsHandler(Management.this, 2));	
							}
						} catch (Exception e) {												
							Logger.getInstance().log("Exception caught in onResponseReceived (1) : " +e.toString(), LogLevel.kLogLevelError, Management.this, myThreadPriority, myThreadID);
							Log.w("Threaddy", "Problem 1 : " +e.toString());
						} 
					}
				};
				thread.start();
			} else {
					try {										
						if (type.compareTo(getInstance().getAppControl_url()) == 0) {
							android.util.Xml.parse(response, xmlHandler.getInstance().requestAppControlHandler(Management.this));
						} else if (type.compareTo(getInstance().getContentCatalog_url()) == 0) {
							android.util.Xml.parse(response, xmlHandler.getInstance().requestContentCatalogHandler(Management.this));
						} else if ((type.compareTo(getInstance().getStartContent_url()) == 0)
								|| (type.compareTo(getInstance().getUpdateContent_url()) == 0)
								|| (type.compareTo(getInstance().getCheckContent_url()) == 0)) {
							android.util.Xml.parse(response, xmlHandler.getInstance().requestContentHandler(Management.this));
						} else if (type.compareTo(getInstance().getSubscriptionControl_url()) == 0) {						
							android.util.Xml.parse(response, xmlHandler.getInstance().requestSubscribeHandler(Management.this));														
						} else if (type.compareTo(getInstance().getMetaData_url()) == 0) {												
							android.util.Xml.parse(response, xmlHandler.getInstance().requestMetaHandler(Management.this));						
						} else if (type.compareTo(getInstance().getNews1_url()) == 0) {																						
							android.util.Xml.parse(response, xmlHandler.getInstance().requestNewsHandler(Management.this, 1));	
						} else if (type.compareTo(getInstance().getNews2_url()) == 0) {																						
							android.util.Xml.parse(response, xmlHandler.getInstance().requestNewsHandler(Management.this, 2));	
						}
					} catch (Exception e) {								
						Logger.getInstance().log("Exception caught in onResponseReceived (2) : " +e.toString(), LogLevel.kLogLevelError, Management.this, myThreadPriority, myThreadID);
						Log.w("Threaddy", "Problem 2 : " +e.toString());
						try {
							Thread.sleep(1000);
							if (type.compareTo(getInstance().getAppControl_url()) == 0) {
								android.util.Xml.parse(response, xmlHandler.getInstance().requestAppControlHandler(Management.this));
							}
						} catch (Exception e1) {
							Logger.getInstance().log("Exception caught in onResponseReceived (3) : " +e.toString(), LogLevel.kLogLevelError, Management.this, myThreadPriority, myThreadID);
							Log.w("Threaddy", "Problem 3 : " +e.toString());
						} 
					} 
				}				
			} 
		catch (Exception ex) {
			Logger.getInstance().log("Exception caught in onResponseHandler : " +ex.toString() +" for type : " +type +" and response : " +response, LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
		}
	}

	/**
	 * Only logs the type and progress; no state changes here.
	 */
	@Override
	public void doneParsing(XmlType XMLType, double percentage) {

		Logger.getInstance().log("in doneParsing(), parsing type : " +XMLType.getValue() +" progress : " +percentage, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		
		if (XMLType == XmlType.kXmlTypeAppControlHandler) {
			// Some AppControl-parsing presumably was done
		}
	}

	@Override
	public void errorParsing(int XMLType, int errorType) {
		
		
	}

	@Override
	public void passedProcessedXmlObject(Object passedObject) {
		
		
	}
	
	public synchronized void setLastStartedStation(serverContentElement passedLastStartedStation) {
		lastStartedStation = passedLastStartedStation;
	}

	public synchronized serverContentElement getLastStartedStation() {
		return lastStartedStation;
	}

	public synchronized void setLastRequestedStation(serverContentElement lastRequestedStation) {
		this.lastRequestedStation = lastRequestedStation;
	}

	public synchronized serverContentElement getLastRequestedStation() {
		return lastRequestedStation;
	}
	
	 /**
	  * Needs lastReceivedAppControlElement and lastRequestedStation to be set, otherwise it throws
	  * NullPointerException. When playTime is positive or the station has access type 2 with a
	  * positive access time, the result is the smaller of the two limits, falling back to the
	  * other when one is zero or less. Examples: playTime 600 and accessTime 300 give 300;
	  * playTime 0, type 2, accessTime 300 give 300; playTime 600 and accessTime 0 give 600.
	  * Otherwise playTime is returned unchanged.
	  */
	 public synchronized int retrieveAvailablePlayingTime() {
    	Logger.getInstance().log("Entry-point retrieveAvailablePlayingTime()", LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
    	int playerTime = getLastReceivedAppControlElement().getPlayTime();    	
    	int Streamtime = 0;
    	if (playerTime > 0 || ((lastRequestedStation.getAccessType() == 2) && lastRequestedStation.getAccessTime() > 0) ) {
    		// get the minimum of availableTrimeTime and StreamTime)
    		if (playerTime > lastRequestedStation.getAccessTime())
    			Streamtime = lastRequestedStation.getAccessTime();
    		else
    			Streamtime = playerTime;
    		
    		// in case StreamTime == 0, always grant availableTime
	    	if ((Streamtime <= 0) && (playerTime > lastRequestedStation.getAccessTime())) {
	    		Streamtime = playerTime;
	    	} else if (Streamtime <= 0) {
	    		Streamtime = lastRequestedStation.getAccessTime();
	    	}	    	
	    } else {
	    	Streamtime = playerTime;
	    }
    	Logger.getInstance().log("exit-point retrieveAvailablePlayingTime, found value : " +Streamtime, LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
    	return Streamtime;    	
    }

	/**
	 * Applies a control element from the server, where -1 in a numeric field means not supplied.
	 * The first element is stored, starts the beat and content catalog timers, fills missing
	 * intervals from the settings table, sets every log level and copies all service URLs. Later
	 * elements restart a timer only when its interval changed, inherit missing intervals from the
	 * previous element and update log settings only when they differ; the new element then
	 * replaces the stored one. Synchronized, so two elements cannot be applied at once.
	 */
	public synchronized void setLastReceivedAppControlElement(serverAppControlElement passedReceivedAppControlElement) {
		
		if (lastReceivedAppControlElement == null) {
			lastReceivedAppControlElement = passedReceivedAppControlElement;
			// Example: BeatTime -1 with no stored BeatTime setting falls back to 300, which is
			// written into the element, so the app-control request repeats every 300 seconds and
			// later comparisons see 300 instead of -1.
			if (lastReceivedAppControlElement.getBeatTime() != -1) {
				startBeatTimeTimer(lastReceivedAppControlElement.getBeatTime(), lastReceivedAppControlElement.getBeatTime());		
			} else {
				String value = getDBSettingsValue("BeatTime");
				if (value == null || value == "null") {
					value = "300";
				}
				int test = Integer.parseInt(value);
				lastReceivedAppControlElement.setBeatTime(test);
				startBeatTimeTimer(lastReceivedAppControlElement.getBeatTime(), lastReceivedAppControlElement.getBeatTime());		
			}
			
			// The content catalog interval falls back to the stored CntCInt setting or 900
			// seconds; CntInt gets the same fallback below but starts no timer.
			if (lastReceivedAppControlElement.getCntCInt() != -1) {				
				startContentCatalogInterfaceTimer(lastReceivedAppControlElement.getCntCInt(), lastReceivedAppControlElement.getCntCInt());
			} else {
				String value = getDBSettingsValue("CntCInt");
				if (value == null || value == "null") {
					value = "900";
				}
				int test = Integer.parseInt(value);
				lastReceivedAppControlElement.setCntCInt(test);
				startContentCatalogInterfaceTimer(lastReceivedAppControlElement.getCntCInt(), lastReceivedAppControlElement.getCntCInt());		
			}
			
			if (lastReceivedAppControlElement.getCntInt() == -1) {
				String value = getDBSettingsValue("CntInt");
				if (value == null || value == "null") {
					value = "900";
				}
				int test = Integer.parseInt(value);
				lastReceivedAppControlElement.setCntInt(test);
			} 
			
			// On the first element the log levels and HTTP interval are applied without
			// comparison, since nothing earlier exists; the console filter only when the element
			// supplies one.
			LogLevel desiredLogLevel = LogLevel.retrieveCorrespondingLogLevel(passedReceivedAppControlElement.getDefLogLevel());
			Logger.getInstance().setDefaultLogLevel(desiredLogLevel);
			
			LogLevel desiredHttpLogLevel = LogLevel.retrieveCorrespondingLogLevel(passedReceivedAppControlElement.getLogHttpLFilter());
			Logger.getInstance().setLogLevel(desiredHttpLogLevel, LogType.kLogTypeHttp);
			
			Logger.getInstance().setLogInterval(passedReceivedAppControlElement.getLogHttpInt(), LogType.kLogTypeHttp);
			
			if (passedReceivedAppControlElement.getLogSerialLFilter() != -1) {
				LogLevel desiredSerialLogLevel = LogLevel.retrieveCorrespondingLogLevel(passedReceivedAppControlElement.getLogSerialLFilter());
				Logger.getInstance().setLogLevel(desiredSerialLogLevel, LogType.kLogTypeConsole);
			}
			
			// Take over the service URL's
			setContentCatalog_url(lastReceivedAppControlElement.getDefCntCUpd());
			setStartContent_url(lastReceivedAppControlElement.getDefStCnt());
			setCheckContent_url(lastReceivedAppControlElement.getDefChkCnt());
			setUpdateContent_url(lastReceivedAppControlElement.getDefUpdCnt());
			setSubscriptionControl_url(lastReceivedAppControlElement.getDefSubs());
			setSlideShow_url(lastReceivedAppControlElement.getDefSsUrl());
			setMetaData_url(lastReceivedAppControlElement.getDefMetaUrl());
			// The notification URL becomes the free-tracks download URL, and the three news URLs
			// replace the defaults that NewsTimerTask and News2TimerTask test before requesting.
			setFreeTracksDownload_url(lastReceivedAppControlElement.getDefNotifUrl());
			setNews1_url(lastReceivedAppControlElement.getDefNewsUrl1Url());
			setNews2_url(lastReceivedAppControlElement.getDefNewsUrl2Url());
			setNews3_url(lastReceivedAppControlElement.getDefNewsUrl3Url());
			
			// MetaInt only changes the period used by the next startMetaDataTimer call; a running
			// meta timer keeps its old period.
			if(lastReceivedAppControlElement.getMetaInt() != -1) {
				delaySubsequentMetaInfoRetreival = lastReceivedAppControlElement.getMetaInt();
			}
			
		} else {
			
			// A changed BeatTime restarts the app-control schedule, e.g. 300 then 600 gives a
			// fresh timer whose first request comes 600 seconds later; a missing value copies the
			// previous one into the new element so the next comparison still has a real number.
			if (passedReceivedAppControlElement.getBeatTime() != -1) {
				if (passedReceivedAppControlElement.getBeatTime() != lastReceivedAppControlElement.getBeatTime()) {
					startBeatTimeTimer(passedReceivedAppControlElement.getBeatTime(),  
							passedReceivedAppControlElement.getBeatTime());
				
				}
			} else {
				passedReceivedAppControlElement.setBeatTime(lastReceivedAppControlElement.getBeatTime());
			}
			
			// The catalog interval follows the same rule; when unchanged, the previous value is
			// copied, which is equal to the new one.
			if (passedReceivedAppControlElement.getCntCInt() != -1) {				
				if (passedReceivedAppControlElement.getCntCInt() != lastReceivedAppControlElement.getCntCInt()) {					
					startContentCatalogInterfaceTimer(passedReceivedAppControlElement.getCntCInt(), passedReceivedAppControlElement.getCntCInt());
				} else {
					passedReceivedAppControlElement.setCntCInt(lastReceivedAppControlElement.getCntCInt());
				}				
			} else {
				passedReceivedAppControlElement.setCntCInt(lastReceivedAppControlElement.getCntCInt());
			}
			
			// CntInt is only carried over from element to element, never used to start a timer
			// here.
			if (passedReceivedAppControlElement.getCntInt() != -1) {				
				if (passedReceivedAppControlElement.getCntInt() != lastReceivedAppControlElement.getCntInt()) {
					//do nothing
				} else {
					passedReceivedAppControlElement.setCntInt(lastReceivedAppControlElement.getCntInt());
				}				
			} else {
				passedReceivedAppControlElement.setCntInt(lastReceivedAppControlElement.getCntInt());
			}
						
			/// loglevel
			if (passedReceivedAppControlElement.getDefLogLevel() != lastReceivedAppControlElement.getDefLogLevel()) {				
				// Log levels and the HTTP interval are reapplied only when they differ from the
				// stored element; the console filter is reapplied whenever supplied.
				LogLevel desiredLogLevel = LogLevel.retrieveCorrespondingLogLevel(passedReceivedAppControlElement.getDefLogLevel());
				Logger.getInstance().setDefaultLogLevel(desiredLogLevel);
			}
			
			if (passedReceivedAppControlElement.getLogHttpLFilter() != lastReceivedAppControlElement.getLogHttpLFilter()) {				
				LogLevel desiredHttpLogLevel = LogLevel.retrieveCorrespondingLogLevel(passedReceivedAppControlElement.getLogHttpLFilter());
				Logger.getInstance().setLogLevel(desiredHttpLogLevel, LogType.kLogTypeHttp);
			}
			
			if (passedReceivedAppControlElement.getLogHttpInt() != lastReceivedAppControlElement.getLogHttpInt()) {					
				Logger.getInstance().setLogInterval(passedReceivedAppControlElement.getLogHttpInt(), LogType.kLogTypeHttp);
			}
			
			if (passedReceivedAppControlElement.getLogSerialLFilter() != -1) {				
				LogLevel desiredSerialLogLevel = LogLevel.retrieveCorrespondingLogLevel(passedReceivedAppControlElement.getLogSerialLFilter());
				Logger.getInstance().setLogLevel(desiredSerialLogLevel, LogType.kLogTypeConsole);
			}
			
			
			// Replaced only after all comparisons above, because they read the previous values
			// through this field.
			lastReceivedAppControlElement = passedReceivedAppControlElement;
			
			if ((passedReceivedAppControlElement.getPlayTime() > 0) && (lastReceivedAppControlElement.getPlayTime() > 0)) {
				// do nothing, playTime has not changed Value
			}
			else if ((passedReceivedAppControlElement.getPlayTime() == 0)) {
				// do nothing ?				
			}
						
			// URLs are copied from every element; the setters with an ignore-case check keep the
			// stored string when only letter case differs.
			setContentCatalog_url(lastReceivedAppControlElement.getDefCntCUpd());
			setStartContent_url(lastReceivedAppControlElement.getDefStCnt());
			setCheckContent_url(lastReceivedAppControlElement.getDefChkCnt());
			setUpdateContent_url(lastReceivedAppControlElement.getDefUpdCnt());
			setSubscriptionControl_url(lastReceivedAppControlElement.getDefSubs());
			setSlideShow_url(lastReceivedAppControlElement.getDefSsUrl());
			setMetaData_url(lastReceivedAppControlElement.getDefMetaUrl());
			setFreeTracksDownload_url(lastReceivedAppControlElement.getDefNotifUrl());
			setNews1_url(lastReceivedAppControlElement.getDefNewsUrl1Url());
			setNews2_url(lastReceivedAppControlElement.getDefNewsUrl2Url());
			setNews3_url(lastReceivedAppControlElement.getDefNewsUrl3Url());
			
			if(lastReceivedAppControlElement.getMetaInt() != -1) {
				delaySubsequentMetaInfoRetreival = lastReceivedAppControlElement.getMetaInt();
			}
		}		
	    System.gc();		
	}

	public serverAppControlElement getLastReceivedAppControlElement() {
		return lastReceivedAppControlElement;
	}

	/**
	 * A userID of 0 is treated as absent and keeps the previous user id; the element itself is
	 * stored either way.
	 */
	public synchronized void setLastReceivedSubsControlElement(subsControlElement passedElement) {
		
		lastSubControlElement = passedElement;
		
		if (lastSubControlElement.getUserID() != 0) {
			setBelsabexUserID(lastSubControlElement.getUserID());
		}
		
	}

	public synchronized subsControlElement getLastReceivedSubsControlElement() {
		return lastSubControlElement;
	}

	/**
	 * Changes the theme in memory and persists it at once; a failed save is logged and the
	 * in-memory value still holds the new theme.
	 */
	public void setACTUAL_THEME(int aCTUAL_THEME) {
		
		ACTUAL_THEME = aCTUAL_THEME;
		try {
			saveTheme();
		} catch (Exception ex) {
			Logger.getInstance().log("setACTUAL_THEME(), error saving theme : "+ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
		}
	}

	public int getACTUAL_THEME() {
		return ACTUAL_THEME;
	}
	
	/**
	 * Stops each of the seven timers that currently exists, each guarded by a null check that
	 * matters for stopBeatTimeTimer, which has none of its own, and then disables HTTP and console
	 * logging.
	 */
	public void destroyTimers() {

		if(playTimeTimer != null) {
			stopPlayTimeTimer();
			playTimeTimer = null;
		}
		if(ContentCatalogInterfaceTimer != null) {
			stopContentCatalogInterfaceTimer();
			ContentCatalogInterfaceTimer = null;
		}
		if(ContentInterfaceTimer != null) {
			stopContentInterfaceTimer();
			ContentInterfaceTimer = null;
		}
		if(beatTimeTimer != null) {
			stopBeatTimeTimer();
			beatTimeTimer = null;
		}
		if(metaDataTimer != null) {		
			stopMetaDataTimer();
			metaDataTimer = null;
		}
		
		if(newsTimer != null) {		
			stopNewsTimer();
			newsTimer = null;
		}
		
		if(news2Timer != null) {		
			stopNews2Timer();
			news2Timer = null;
		}
		
		Logger.getInstance().disableLoggingWithType(LogType.kLogTypeHttp);
		Logger.getInstance().disableLoggingWithType(LogType.kLogTypeConsole);
	}

	/**
	 * Needs a now-playing GUI to be set, like stopAudio.
	 */
	public void updateAlarmClock() {
		myPlayingGUI.updateAlarmClock();
	}

	public void setBelsabexUserID(int belsabexUserID) {
		Logger.getInstance().log("setBelsabexUserID() with userID : "+belsabexUserID, LogLevel.kLogLevelInfoPlaying, this, myThreadPriority, myThreadID);
		this.belsabexUserID = belsabexUserID;
	}

	public int getBelsabexUserID() {
		return belsabexUserID;
	}

	/**
	 * Sends one text message through the default SmsManager with broadcasts for the sent and
	 * delivered reports. Each call registers two new receivers on passedContext, one for the
	 * SMS_SENT action and one for SMS_DELIVERED. The sent receiver turns the result code into a
	 * short text and logs it; the delivered receiver reads the code and does nothing with it.
	 */
	public void sendSMS(Context passedContext, String number, String text) {
		Logger.getInstance().log("Entry-point sendSMS() with number : " +number +" and text : " +text, LogLevel.kLogLevelInfoPlaying, this, myThreadPriority, myThreadID);
		String SENT = "SMS_SENT";
	    String DELIVERED = "SMS_DELIVERED";

	    // Request code 0 and no flags, so calls with the same action get the same existing
	    // PendingIntent back rather than a new one.
	    PendingIntent sentPI = PendingIntent.getBroadcast(passedContext, 0, new Intent(SENT), 0);
	    PendingIntent deliveredPI = PendingIntent.getBroadcast(passedContext, 0, new Intent(DELIVERED), 0);

	    //---when the SMS has been sent---
	    passedContext.registerReceiver(new BroadcastReceiver(){
	        @Override
	        public void onReceive(Context arg0, Intent arg1) {
	            String result = "";
	            // Result codes outside the listed ones leave result empty, so the log line ends
	            // right after "Result sendSMS() ".
	            switch (getResultCode())
	            {
	                case Activity.RESULT_OK:
	                    result = "OK";
	                    break;
	                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
	                    result = "Generic Failure";
	                    break;
	                case SmsManager.RESULT_ERROR_RADIO_OFF:
	                    result = "Radio OFF";
	                    break;
	                case SmsManager.RESULT_ERROR_NULL_PDU:
	                    result = "Null PDU";
	                    break;
	                case SmsManager.RESULT_ERROR_NO_SERVICE:
	                    result = "No Service";
	                    break;
	            }
	            // Inside the anonymous receiver, this refers to the receiver, not Management, so
	            // the log line names the receiver as its source.
	            Logger.getInstance().log("Result sendSMS() "+result, LogLevel.kLogLevelInfoPlaying, this, myThreadPriority, myThreadID);
	        }
	    }, new IntentFilter(SENT));

	    //---when the SMS has been delivered---
	    passedContext.registerReceiver(new BroadcastReceiver(){
	        @Override
	        public void onReceive(Context arg0, Intent arg1) {
	            switch (getResultCode())
	            {
	                case Activity.RESULT_OK:
	                    break;
	                case Activity.RESULT_CANCELED:
	                    break;                        
	            }
	        }
	    }, new IntentFilter(DELIVERED));        

	    SmsManager sms = SmsManager.getDefault();
	    sms.sendTextMessage(number, null, text, sentPI, deliveredPI);  
	}
	
	public void setFontGill_sans_mt(Typeface gill_sans_mt_font) {
		this.gill_sans_mt_font = gill_sans_mt_font;
	}
	
	public Typeface getFont_Gill_sans_mt() {
		return gill_sans_mt_font;		
	}

	/**
	 * No equality check, unlike setContentCatalog_url; any value, null included, replaces the
	 * stored URL.
	 */
	public synchronized void setMetaData_url(String mETADATA_url) {
		METADATA_url = mETADATA_url;
	}

	public synchronized String getMetaData_url() {
		return METADATA_url;
	}
	
	public synchronized void setFreeTracksDownload_url(String passedUrl) {
		FREETRACKSDOWNLOAD_url = passedUrl;
	}
	
	public synchronized String getFreeTracksDownload_url() {
		return FREETRACKSDOWNLOAD_url;
	}
	
	public synchronized void setNews1_url(String passedUrl) {
		NEWS1_url = passedUrl;
	}
	
	public synchronized String getNews1_url() {
		return NEWS1_url;
	}
	
	public synchronized void setNews2_url(String passedUrl) {
		NEWS2_url = passedUrl;
	}
	
	public synchronized String getNews2_url() {
		return NEWS2_url;
	}
	
	public synchronized void setNews3_url(String passedUrl) {
		NEWS3_url = passedUrl;
	}
	
	public synchronized String getNews3_url() {
		return NEWS3_url;
	}

	/**
	 * Needs a now-playing GUI to be set; the meta object is handed to it whether or not it reports
	 * errors, and only the log differs.
	 */
	public synchronized void setLastReceivedMeta(serverMeta passedMeta) {
		Logger.getInstance().log("setLastReceivedMeta() was called", LogLevel.kLogLevelInfoPlaying, this, myThreadPriority, myThreadID);
		lastMetaItemReceived = passedMeta;		
		if (!lastMetaItemReceived.isHasErrors()) {
			myPlayingGUI.setMetaInfo(passedMeta);
		} else {
			Logger.getInstance().log("setLastReceivedMeta() was called with a serverMeta object containing errors, not gonna set any nowplaying data on-screen", LogLevel.kLogLevelInfoPlaying, this, myThreadPriority, myThreadID);
			myPlayingGUI.setMetaInfo(passedMeta);
		}		
	}

	/**
	 * Looks only at the active network; null means offline.
	 */
	public synchronized boolean isOnline() {  
	    ConnectivityManager cm = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);  
	    return cm.getActiveNetworkInfo() == null ? false : cm.getActiveNetworkInfo().isConnected();  
	}

	public synchronized void setAvailableTracksDownloads(serverTracks availableTracksDownloads) {
		
		this.availableTracksDownloads = availableTracksDownloads;
		
	}

	/**
	 * Fetches album images on a new thread so the caller returns at once. The thread reads
	 * availableTracksDownloads when it runs, takes the item count once, requests one
	 * httpConnection for the whole batch and downloads each non-null photo link in order, storing
	 * the Drawable on its item. A null or empty list only logs.
	 */
	public void downloadAvailableTrackImages() {
		Logger.getInstance().log("downloadAvailableTracks() was called", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		// spawn a separate Thread whilst downloading photo's
		Thread backgJob = new Thread(new Runnable ()
		   {
		      public void run() {
		    	  if(availableTracksDownloads != null) {
		    		  int numberAvailableTracks = availableTracksDownloads.retrieveAllInfoItems().size();
		    		  if (numberAvailableTracks != 0) {
		        		  httpConnection myConnection = Connection.getInstance().requestHttpConnection(myHandler);			        		  
		        		  for (int i=0;i< numberAvailableTracks; i++) {
		        			  if (availableTracksDownloads.retrieveAllInfoItems().elementAt(i).getAlbumPhotolink() != null) {
				        		  Drawable tempDraw = myConnection.sendImageRequest(availableTracksDownloads.retrieveAllInfoItems().elementAt(i).getAlbumPhotolink());
				        		  availableTracksDownloads.retrieveAllInfoItems().elementAt(i).setAlbumImage(tempDraw);
		        			  }
		        		  } 
		        	  }
		    	  }
		    	  Logger.getInstance().log("downloadAvailableTracks() done...", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		      }
		   });
		backgJob.start();
		
	}

	public synchronized serverTracks getAvailableTracksDownloads() {
		return availableTracksDownloads;
	}

	public synchronized void setAvailableVideoDownloads(serverTracks availableVideoDownloads) {
		
		this.availableVideoDownloads = availableVideoDownloads;
		
	}

	/**
	 * Same background scheme as downloadAvailableTrackImages, for availableVideoDownloads.
	 */
	public void downloadAvailableVideoImages() {
		Logger.getInstance().log("downloadAvailableVideoImages() was called", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		// spawn a separate Thread whilst downloading photo's
		Thread backgJob = new Thread(new Runnable ()
		   {
		      public void run() {
		    	  if(availableVideoDownloads != null) {
		    		  int numberAvailableTracks = availableVideoDownloads.retrieveAllInfoItems().size();
		    		  if (numberAvailableTracks != 0) {
		        		  httpConnection myConnection = Connection.getInstance().requestHttpConnection(myHandler);			        		  
		        		  for (int i=0;i< numberAvailableTracks; i++) {
		        			  if (availableVideoDownloads.retrieveAllInfoItems().elementAt(i).getAlbumPhotolink() != null) {
				        		  Drawable tempDraw = myConnection.sendImageRequest(availableVideoDownloads.retrieveAllInfoItems().elementAt(i).getAlbumPhotolink());
				        		  availableVideoDownloads.retrieveAllInfoItems().elementAt(i).setAlbumImage(tempDraw);
		        			  }
		        		  } 
		        	  }
		    	  }
		    	  Logger.getInstance().log("downloadAvailableVideoImages() done...", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		      }
		   });
		backgJob.start();
		
	}

	public synchronized serverTracks getAvailableVideoDownloads() {
		return availableVideoDownloads;
	}

	public synchronized void setAvailableTracks2Downloads(serverTracks availableTracks2Downloads) {
		this.availableTracks2Downloads = availableTracks2Downloads;
	}
	
	/**
	 * Same background scheme as downloadAvailableTrackImages, for availableTracks2Downloads.
	 */
	public void downloadAvailableTrack2Images() {
		Logger.getInstance().log("downloadAvailableTracks2() was called", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		// spawn a separate Thread whilst downloading photo's
		Thread backgJob = new Thread(new Runnable ()
		   {
		      public void run() {
		    	  if(availableTracks2Downloads != null) {
		    		  int numberAvailableTracks = availableTracks2Downloads.retrieveAllInfoItems().size();
		    		  if (numberAvailableTracks != 0) {
		        		  httpConnection myConnection = Connection.getInstance().requestHttpConnection(myHandler);			        		  
		        		  for (int i=0;i< numberAvailableTracks; i++) {
		        			  if (availableTracks2Downloads.retrieveAllInfoItems().elementAt(i).getAlbumPhotolink() != null) {
				        		  Drawable tempDraw = myConnection.sendImageRequest(availableTracks2Downloads.retrieveAllInfoItems().elementAt(i).getAlbumPhotolink());
				        		  availableTracks2Downloads.retrieveAllInfoItems().elementAt(i).setAlbumImage(tempDraw);
		        			  }
		        		  } 
		        	  }
		    	  }
		    	  Logger.getInstance().log("downloadAvailableTracks2() done...", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		      }
		   });
		backgJob.start();
		
	}

	public synchronized serverTracks getAvailableTracks2Downloads() {
		return availableTracks2Downloads;
	}

	public synchronized void setAvailableNews1(serverNews availableNews){
		availableNews1 = availableNews;
	}
	
	/**
	 * Same background scheme for news items, using the news photo link and image setter; the done
	 * line is logged only when a list existed.
	 */
	public void downloadAvailableNews1Images() {
		Logger.getInstance().log("downloadAvailableNews1Images() was called", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		// spawn a separate Thread whilst downloading photo's
		Thread backgJob = new Thread(new Runnable ()
		   {
		      public void run() {
		    	  if(availableNews1 != null) {
		    		  int numberAvailableTracks = availableNews1.retrieveAllInfoItems().size();
		    		  if (numberAvailableTracks != 0) {
		        		  httpConnection myConnection = Connection.getInstance().requestHttpConnection(myHandler);			        		  
		        		  for (int i=0;i< numberAvailableTracks; i++) {
		        			  if (availableNews1.retrieveAllInfoItems().elementAt(i).getNewsPhotolink() != null) {
				        		  Drawable tempDraw = myConnection.sendImageRequest(availableNews1.retrieveAllInfoItems().elementAt(i).getNewsPhotolink());
				        		  availableNews1.retrieveAllInfoItems().elementAt(i).setNewsImage(tempDraw);
		        			  }
		        		  } 
		        	  }
		    		  Logger.getInstance().log("downloadAvailableNews1Images() done...", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		    	  }
		      }
		   });
		backgJob.start();		
	}
	
	public synchronized void setAvailableNews2(serverNews availableNews) {
		availableNews2 = availableNews;
	}
	
	/**
	 * Same background scheme as downloadAvailableNews1Images, for availableNews2.
	 */
	public void downloadAvailableNews2Images() {
		Logger.getInstance().log("downloadAvailableNews2Images() was called", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		// spawn a separate Thread whilst downloading photo's
		Thread backgJob = new Thread(new Runnable ()
		   {
		      public void run() {
		    	  if(availableNews2 != null) {
		    		  int numberAvailableTracks = availableNews2.retrieveAllInfoItems().size();
		    		  if (numberAvailableTracks != 0) {
		        		  httpConnection myConnection = Connection.getInstance().requestHttpConnection(myHandler);			        		  
		        		  for (int i=0;i< numberAvailableTracks; i++) {
		        			  if (availableNews2.retrieveAllInfoItems().elementAt(i).getNewsPhotolink() != null) {
				        		  Drawable tempDraw = myConnection.sendImageRequest(availableNews2.retrieveAllInfoItems().elementAt(i).getNewsPhotolink());
				        		  availableNews2.retrieveAllInfoItems().elementAt(i).setNewsImage(tempDraw);
		        			  }
		        		  } 
		        	  }
		    		  Logger.getInstance().log("downloadAvailableNews2Images() done...", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		    	  }
		      }
		   });
		backgJob.start();		
	}
	
	public synchronized void setAvailableNews3(serverNews availableNews) {
		availableNews3 = availableNews;
	}

		/**
		 * Same background scheme as downloadAvailableNews1Images, for availableNews3.
		 */
		public void downloadAvailableNews3Images() {
		Logger.getInstance().log("downloadAvailableNews1Images() was called", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		// spawn a separate Thread whilst downloading photo's
		Thread backgJob = new Thread(new Runnable ()
		   {
		      public void run() {
		    	  if(availableNews3 != null) {
		    		  int numberAvailableTracks = availableNews3.retrieveAllInfoItems().size();
		    		  if (numberAvailableTracks != 0) {
		        		  httpConnection myConnection = Connection.getInstance().requestHttpConnection(myHandler);			        		  
		        		  for (int i=0;i< numberAvailableTracks; i++) {
		        			  if (availableNews3.retrieveAllInfoItems().elementAt(i).getNewsPhotolink() != null) {
				        		  Drawable tempDraw = myConnection.sendImageRequest(availableNews3.retrieveAllInfoItems().elementAt(i).getNewsPhotolink());
				        		  availableNews3.retrieveAllInfoItems().elementAt(i).setNewsImage(tempDraw);
		        			  }
		        		  } 
		        	  }
		    		  Logger.getInstance().log("downloadAvailableNews1Images() done...", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		    	  }
		      }
		   });
		backgJob.start();		
	}

	public synchronized serverNews getAvailableNews1() {
		return availableNews1;
	}

	public synchronized serverNews getAvailableNews2() {
		return availableNews2;
	}

	public synchronized serverNews getAvailableNews3() {
		return availableNews3;
	}
	

	public synchronized void sendSiteStatRequest(String url) {
		Logger.getInstance().log("sendSiteStatRequest() called", LogLevel.kLogLevelInfoPlaying, this, myThreadPriority, myThreadID);			
	}
	
	/* *** INTERFACES / SUBCLASSES SECTION *** 
	 * *
	 * * ContentCatalogInterfaceTask, ContentInterfaceTask, BeatTimerTask and PlayTimeTask are used in Timers with same name, ending with 'Timer'...
	 * *
	 * *** END OF INTERFACES / SUBCLASSES SECTION
	 */
	
	class ContentCatalogInterfaceTask extends TimerTask {

		/**
		 * Asks for catalog changes since the stored CTime setting, or passes 0 for the full
		 * catalog when no setting exists; Management.this is the listener, so the reply reaches
		 * onResponseReceived. A non-numeric CTime makes parseInt throw; as in the other tasks, the
		 * catch keeps the exception from ending the Timer's thread, which would stop every later
		 * run.
		 */
		@Override
		public void run() {
			try {
				Logger.getInstance().log("ContentCatalogInterfaceTask - Run(), starting a getContentCatalog request", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);			
				httpConnection myConnection = Connection.getInstance().requestHttpConnection(myHandler);	
				
				String retrievedValue = getDBSettingsValue("CTime");
				if(retrievedValue != null) {
					Logger.getInstance().log("ContentCatalogInterfaceTask, retrieved value : " +retrievedValue, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
					clientContentCatalog tempContCat = xmlHandler.getInstance().requestClientContentCatalog(Integer.parseInt(retrievedValue));				
					myConnection.sendRequest(getInstance().getContentCatalog_url(), tempContCat.toXml(), Management.this);
				} else {
					Logger.getInstance().log("ContentCatalogInterfaceTask, CTime NOT FOUND, asking for full ContentCatalog", LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
					clientContentCatalog tempContCat = xmlHandler.getInstance().requestClientContentCatalog(0L);				
					myConnection.sendRequest(getInstance().getContentCatalog_url(), tempContCat.toXml(), Management.this);
				}
				
			} catch(Exception ex) {
				Logger.getInstance().log("ContentCatalogInterfaceTask - Run() exception : " +ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
			}
		}	
	}
	
	
	class ContentInterfaceTask extends TimerTask {

		@Override
		public void run() {
			
			
		}	
	}
	
	class BeatTimerTask extends TimerTask {

		/**
		 * Each run builds a fresh clientAppControl and sends it to the current app-control URL;
		 * how often it runs is the BeatTime applied in setLastReceivedAppControlElement.
		 */
		@Override
		public void run() {
			try {
				Logger.getInstance().log("BeatTimerTask - Run(), starting a getAppControl request", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);			
				httpConnection myConnection = Connection.getInstance().requestHttpConnection(myHandler);				
				clientAppControl tempClientAppCntrl = xmlHandler.getInstance().requestClientAppControl();				
				myConnection.sendRequest(getInstance().getAppControl_url(), tempClientAppCntrl.toXml(), Management.this);

				
			} catch(Exception ex) {
				Logger.getInstance().log("BeatTimerTask - Run() exception : " +ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
			}
		}	
	}
	
	class PlayTimeTask extends TimerTask {

		@Override
		public void run() {		
			Logger.getInstance().log("PlayTimeTask - Run(), calling the nowPlayingGUI.timeOver() method", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		}	
	}
	
	class MetaTimerTask extends TimerTask {

		/**
		 * Needs lastStartedStation; before a station is started getContentID throws
		 * NullPointerException, which the catch logs, and the timer fires again after its next
		 * period. The two zeros go to requestClientMeta as given.
		 */
		@Override
		public void run() {
			try {
				Logger.getInstance().log("MetaTimerTask - Run(), starting a getMeta request", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);			
				httpConnection myConnection = Connection.getInstance().requestHttpConnection(myHandler);				
				clientMeta tempClientMeta = xmlHandler.getInstance().requestClientMeta(getInstance().getLastStartedStation().getContentID(), 0, 0);
				myConnection.sendRequest(getInstance().getMetaData_url(), tempClientMeta.toXml(), Management.this);
				
			} catch(Exception ex) {
				Logger.getInstance().log("MetaTimerTask - Run() exception : " +ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
			}
		}	
	}
	
	class NewsTimerTask extends TimerTask {

		/**
		 * Example with defaults: first run at 10 seconds; if NEWS1_url is non-empty and a GUI is
		 * set, the GUI sends feed request 1 and the next run comes 1800 seconds later, otherwise
		 * it checks again in 10 seconds. Repetition comes only from these calls, since the timer
		 * is one-shot.
		 */
		@Override
		public void run() {
			try {
				// Without a playing screen the feed is asked for again after the first delay.
				if (!NEWS1_url.equalsIgnoreCase("") && myPlayingGUI != null) {
					myPlayingGUI.sendNewsRequest(1);
					startNewsTimer(delaySubsequentNewsRetrieval);
				} else {			
					startNewsTimer(delayFirstNewsRetrieval);
				}					
				
			} catch(Exception ex) {
				Logger.getInstance().log("NewsTimerTask - Run() exception : " +ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
			}
		}	
	}	
	
	class News2TimerTask extends TimerTask {

		/**
		 * Same loop for feed 2, always one second later: 11 seconds to retry, 1801 seconds after a
		 * request.
		 */
		@Override
		public void run() {
			try {
				if (!NEWS2_url.equalsIgnoreCase("") && myPlayingGUI != null) {
					myPlayingGUI.sendNewsRequest(2);
					startNews2Timer(delaySubsequentNewsRetrieval+1);
				} else {			
					startNews2Timer(delayFirstNewsRetrieval+1);
				}					
			} catch(Exception ex) {
				Logger.getInstance().log("News2TimerTask - Run() exception : " +ex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
			}
		}	
	}	
}
