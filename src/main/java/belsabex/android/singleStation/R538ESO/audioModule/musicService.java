/*
 * Runs a background Android service that streams audio from a URL through one MediaPlayer and
 * schedules a wake-up alarm that starts a stream. Clients bind and drive it through the
 * MSInterface stub: startPlay prepares the player asynchronously, onPrepared starts it, and
 * stopPlay, pausePlay and resumePlay act on that same player. Each player callback is relayed to
 * receivers as a broadcast of one shared Intent that carries one extra per event. updateAlarm
 * schedules an AlarmTimerTask on a Timer and takes a wake lock, which the task, stopAlarmTimer or
 * stopService release. An incoming call stops playback, and an ongoing status bar notification
 * shows the alarm state.
 */
package belsabex.android.singleStation.R538ESO.audioModule;

import static belsabex.android.singleStation.R538ESO.loggingModule.LogLevel.kLogLevelDebug;
import static belsabex.android.singleStation.R538ESO.loggingModule.LogLevel.kLogLevelError;
import static belsabex.android.singleStation.R538ESO.loggingModule.LogLevel.kLogLevelInfoPlaying;
import static belsabex.android.singleStation.R538ESO.loggingModule.LogLevel.kLogLevelWarning;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import belsabex.android.singleStation.R538ESO.loggingModule.Logger;
import belsabex.android.singleStation.R538ESO.managementModule.Management;
import belsabex.android.singleStation.R538ESO.radioplayer.R;
import belsabex.android.singleStation.R538ESO.radioplayer.nowPlayingGUI;

/**
 * Implements the MediaPlayer listener interfaces itself so startPlay can register this service as
 * every listener of the player; Runnable serves only the thread started in onCreate.
 */
public class musicService extends Service implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, Runnable {
	/**
	 * The one player shared by the stub methods, the callbacks and onDestroy; startPlay replaces
	 * it with a new instance after a failed setup, and onDestroy releases it and sets it to null.
	 */
	MediaPlayer mp = new MediaPlayer();
	private int msState = 0; // player states: 0 = idle, 1 = preparing, 2 = started
	/**
	 * Set by stopPlay while preparation is in flight (state 1); onPrepared then stops the player
	 * instead of starting it and clears the flag, and startPlay clears it so a new request is not
	 * cancelled by an earlier stop.
	 */
	private boolean wantStop = false;

	/**
	 * Holds the alarmActive flag last passed to updateAlarm.
	 */
	private boolean mAlarmSet = false;
	/**
	 * Non-null only while an alarm is scheduled; stopAlarmTimer and the task itself set it back to
	 * null, and updateAlarm tests it to decide whether an earlier alarm must be cancelled.
	 */
	private Timer alarmTimer = null;
	private AlarmTimerTask alarmTimerTask = null;

	/**
	 * One Intent reused for every event broadcast; each sender locks it, adds one extra, sends it
	 * and removes the extra again, so a receiver sees only the key of the event that fired.
	 */
	private Intent broadcast;
	public static final String BROADCAST_ACTION = "belsabex.android.singleStation.R538ESO.service.musicServiceUpdate";

	/**
	 * Created lazily by startPlay and released only in onDestroy, so the lock stays held across
	 * streams for as long as the service lives.
	 */
	private WifiManager.WifiLock wifiLock;

	// Status bar notification
	private Notification notification;
	NotificationManager mNM;

	// Alarmsettings
	private int mYear;
	/**
	 * Last values passed to updateAlarm; mMonth is zero-based because it feeds both the Date
	 * constructor and the month name table.
	 */
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	/**
	 * Thread id and priority read in onCreate and passed into every log call, including those made
	 * from other threads.
	 */
	private static int myThreadID = 0;
	private static int myThreadPriority = 0;
	boolean wakeLockSet = false;
	PowerManager pm;

	/**
	 * Wake lock created by updateAlarm for a scheduled alarm; a new one is made for each alarm,
	 * and the alarm task, stopAlarmTimer or stopService release it.
	 */
	PowerManager.WakeLock wl;
	private PhoneStateListener myPhoneListener;

	// Attributes regarding the service have been defined, lets define the
	// behavior for the service below.
	@Override
	public IBinder onBind(Intent arg0) {
		// Every binding client receives the same stub instance, so all clients drive the same
		// player and alarm.
		Logger.getInstance().log("OnBind() called", kLogLevelInfoPlaying,
				this.toString(), myThreadPriority, myThreadID);
		return myMusicServiceStub;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The id and priority are read before the priority change below, so log entries report the
		// thread's earlier priority.
		myThreadID = (int) Thread.currentThread().getId();
		myThreadPriority = Thread.currentThread().getPriority();

		// Raises the thread running onCreate, the service's main thread, to the audio priority
		// level.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
		Logger.getInstance().log("OnCreate() called", kLogLevelInfoPlaying,
				this.toString(), myThreadPriority, myThreadID);
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Logger.getInstance().log("OnCreate(), creating wifiLock",
				kLogLevelInfoPlaying, this.toString(), myThreadPriority,
				myThreadID);

		// showNotification must run before any updateNotification call, because updateNotification
		// reposts the notification object built here.
		setupPhoneListener();
		showNotification();

		// The broadcast Intent has to exist before any player callback, since each callback
		// synchronizes on it.
		broadcast = new Intent(BROADCAST_ACTION);
		// The started thread runs run(), which only logs and then ends.
		Thread myThread = new Thread(this);
		myThread.start();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Logger.getInstance().log("OnStart called()", kLogLevelInfoPlaying,
				this.toString(), myThreadPriority, myThreadID);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		super.onUnbind(intent);
		Log.i("musicService", "onUnbind called()");
		Logger.getInstance().log("onUnbind called()", kLogLevelInfoPlaying,
				this.toString(), myThreadPriority, myThreadID);
		// Only reports whether an alarm wake lock is still held; nothing is released on unbind, so
		// a scheduled alarm survives its clients leaving.
		if (wl != null) {
			boolean havePowerLock = wl.isHeld();
			Logger.getInstance().log("onUnbind powerLock held: " + havePowerLock, kLogLevelInfoPlaying,
					this.toString(), myThreadPriority, myThreadID);
			Log.i("musicService", "onUnbind powerLock held: " + havePowerLock);
		}
		else
		{
			Logger.getInstance().log("onUnbind no powerLock!!",
					kLogLevelInfoPlaying, this.toString(), myThreadPriority,
					myThreadID);
			Log.i("musicService", "onUnbind no powerLock!!");
		}
		// Returning true makes Android call onRebind instead of onBind when a client binds again.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.getInstance().log("OnDestroy()", kLogLevelInfoPlaying,
				this.toString(), myThreadPriority, myThreadID);
		// After this block mp is null, which pausePlay, resumePlay and stopPlay test before
		// touching the player.
		if (mp != null) {
			mp.stop();
			mp.reset();
			mp.release();
			mp = null;
		}
		if (wifiLock != null)
			wifiLock.release();
		// A pending alarm would fire on a dead service, and the phone listener would keep it.
		stopAlarmTimer();
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
		stopSelf();
		Logger.getInstance().log("stopSelf has been called",
				kLogLevelInfoPlaying, this.toString(), myThreadPriority,
				myThreadID);
		// Removes the ongoing notification with id 100 together with any other notification this
		// service posted.
		mNM.cancelAll();
	}

	private void setupPhoneListener() {
		Logger.getInstance().log("setupPhoneListener()", kLogLevelInfoPlaying,
				this.toString(), myThreadPriority, myThreadID);
		// Only the ringing state acts: playback is stopped through the same stub path clients use,
		// so a stream still preparing is cancelled through wantStop rather than stopped at once.
		myPhoneListener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					// phone at rest, ignore it
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					// When the phone rings (someone's calling), the RINGING
					// state will be first
					// (CALL_STATE_RINGING). Given that state, we could get
					// the proper actions done.
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					Logger.getInstance()
							.log(
									" onCallStateChanged(), Someone's calling. Let us stop the service",
									kLogLevelWarning, this.toString(),
									myThreadPriority, myThreadID);
					try {
						myMusicServiceStub.stopPlay();
					} catch (RemoteException e) {
						Logger.getInstance().log(
								" onCallStateChanged(), error trying to stop Service : " +
										e.toString(), kLogLevelError,
								this.toString(), myThreadPriority, myThreadID);
					}
					break;
				default:
					Logger.getInstance().log(
							" onCallStateChanged(), unknown phone state",
							kLogLevelWarning, this.toString(), myThreadPriority, myThreadID);
				}
			}

		};

		Logger.getInstance().log(
				" onCallStateChanged(), setup phone Listener",
				kLogLevelWarning, this.toString(), myThreadPriority,
				myThreadID);
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// onDestroy unregisters this same listener object with LISTEN_NONE.
		tm.listen(myPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private void showNotification() {
		Logger.getInstance().log("showNotification()", kLogLevelInfoPlaying,
				this.toString(), myThreadPriority, myThreadID);
		// Set the icon, scrolling text and timestamp
		notification = new Notification(R.drawable.status_bar_icon,
				"ESO started", System.currentTimeMillis());

		// The PendingIntent to launch our activity if the user selects this
		// notification
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, nowPlayingGUI.class), 0);

		// Set the info for the views that show in the notification panel.
		notification
				.setLatestEventInfo(this, "Open Wekkerradio", "", contentIntent);
		// Assigning the ongoing flag keeps the entry in the status bar until cancelAll in
		// onDestroy removes it.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		// Send the notification.
		mNM.notify(100, notification);
	}

	/**
	 * Rewrites the panel text of the notification made by showNotification and reposts it under
	 * the same id 100, replacing the shown entry; an empty subText clears the alarm line.
	 */
	private void updateNotification(String subText) {
		Logger.getInstance().log("updateNotification()", kLogLevelInfoPlaying,
				this.toString(), myThreadPriority, myThreadID);
		// The PendingIntent to launch our activity if the user selects this
		// notification
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, nowPlayingGUI.class), 0);

		// Set the info for the views that show in the notification panel.
		notification
				.setLatestEventInfo(this, "Open Wekkerradio", subText, contentIntent);
		mNM.notify(100, notification);
	}

	// Wifi manager and lock management
	private WifiManager wifi() {
		Logger.getInstance().log("wifi(), requesting wifimanager",
				kLogLevelDebug, this.toString(), myThreadPriority, myThreadID);
		return (WifiManager) getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Relays the buffer percentage, 0 to 100, under the key onBufferingUpdate.
	 */
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Logger.getInstance().log("onBufferingUpdate(), received percentage : "
				+ mp.toString() + " --> " + percent, kLogLevelInfoPlaying,
				this.toString(), myThreadPriority, myThreadID);
		Log.d("MusicService", "onBufferingUpdate with " + percent);

		synchronized (broadcast) {
			broadcast.putExtra("onBufferingUpdate", percent);
			sendBroadcast(broadcast);
			broadcast.removeExtra("onBufferingUpdate");
		}
	}

	public void onCompletion(MediaPlayer mp) {
		Logger.getInstance().log(
				"onCompletion(), for mediaplayer : " + mp.toString(),
				kLogLevelInfoPlaying, this.toString(), myThreadPriority,
				myThreadID);

		synchronized (broadcast) {
			broadcast.putExtra("onCompletion", true);
			sendBroadcast(broadcast);
			broadcast.removeExtra("onCompletion");
		}
		// Back to idle, so playStatus reports 0 once the player is no longer playing.
		msState = 0;
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.getInstance().log(
				"onError(), for mediaplayer : " + mp.toString() + " , what : "
						+ what + " , extra : " + extra, kLogLevelError,
				this.toString(), myThreadPriority, myThreadID);

		synchronized (broadcast) {
			// The what and extra codes travel as a two-element int array under the key onError.
			int[] loc = { what, extra };
			broadcast.putExtra("onError", loc);
			sendBroadcast(broadcast);
			broadcast.removeExtra("onError");
		}
		msState = 0;
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion; the state was reset to idle just above instead.
		return true;
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Logger.getInstance().log(
				"onInfo(), for mediaplayer : " + mp.toString() + " , what : "
						+ what + " , extra : " + extra, kLogLevelWarning,
				this.toString(), myThreadPriority, myThreadID);
		System.err.println("onInfo(), for mediaplayer : " + mp.toString() + " , what : "
				+ what + " , extra : " + extra);
		synchronized (broadcast) {
			int[] loc = { what, extra };
			broadcast.putExtra("onInfo", loc);
			sendBroadcast(broadcast);
			broadcast.removeExtra("onInfo");
		}
		// Returning true marks the info event as handled; playback state is left unchanged.
		return true;
	}

	public void onPrepared(MediaPlayer mp) {
		Logger.getInstance().log(
				"onPrepared(), for mediaplayer : " + mp.toString(),
				kLogLevelInfoPlaying, this.toString(), myThreadPriority,
				myThreadID);
		// A stopPlay that arrived during preparation takes effect here: the prepared player is
		// stopped, never started, and no onPrepared broadcast is sent.
		if (wantStop) {
			mp.stop();
			msState = 0;
			wantStop = false;
		} else {
			// Playback starts only here; startPlay merely begins preparation, and receivers learn
			// of the start from the onPrepared broadcast.
			mp.start();
			msState = 2;
			synchronized (broadcast) {
				broadcast.putExtra("onPrepared", true);
				sendBroadcast(broadcast);
				broadcast.removeExtra("onPrepared");
			}
		}
	}

	public void run() {
		Logger.getInstance().log("run(), musicService Thread is running",
				kLogLevelWarning, this.toString(), myThreadPriority,
				myThreadID);
	}

	private MSInterface.Stub myMusicServiceStub = new MSInterface.Stub() {
		public int playStatus() throws RemoteException {
			// Reports 1 while playing and also while preparing (state 1) or paused (state 2 is
			// kept by pausePlay); 0 only when the player is not playing and the state is idle.
			if ((!mp.isPlaying()) && (msState < 1))
				return 0;
			else
				return 1;
		}

		public void pausePlay() throws RemoteException {
			Logger.getInstance().log("pausePlay()", kLogLevelInfoPlaying,
					this.toString(), myThreadPriority, myThreadID);
			// Leaves msState unchanged, so after a pause playStatus still returns 1 and stopPlay
			// takes its immediate stop path.
			if ((mp != null) && (mp.isPlaying())) {
				mp.pause();
				Logger.getInstance().log("Player Paused", kLogLevelInfoPlaying,
						this.toString(), myThreadPriority, myThreadID);
			}
		}

		public void resumePlay() throws RemoteException {
			if (mp != null) {
				// Restarts the Management play time timer with the time still available before the
				// player resumes.
				Management.getInstance().startPlayTimeTimer(
						Management.getInstance().retrieveAvailablePlayingTime());
				mp.start();
				msState = 2;
			}
		}

		// Returns 0 when asynchronous preparation was started and 1 when setup threw; playback
		// itself begins later in onPrepared. Each call first makes sure the Wi-Fi lock exists and
		// is held.
		public int startPlay(String passedUrl) throws RemoteException {
			wantStop = false;
			Log.i("musicService", "startPlay selected");
			Logger.getInstance().log("startPlay() for " + passedUrl,
					kLogLevelInfoPlaying, this.toString(), myThreadPriority,
					myThreadID);
			try {
				Logger
						.getInstance()
						.log(
								"startPlay(), trying to set wifiLock",
								kLogLevelInfoPlaying, this.toString(),
								myThreadPriority, myThreadID);
				// The lock is created once and reused; a failure to create it is logged and the
				// stream setup still goes ahead without it.
				try {
					if (wifiLock == null)
						wifiLock = wifi().createWifiLock("myWifiLock");
				} catch (Exception ex) {
					Logger.getInstance().log(
							"StartPlay(), exception during creation of wifilock : "
									+ ex.toString(), kLogLevelError,
							this.toString(), myThreadPriority, myThreadID);
				}
				if (wifiLock != null)
					if (!wifiLock.isHeld()) {
						Logger.getInstance().log(
								"startPlay(), acquiring wifilock",
								kLogLevelInfoPlaying, this.toString(),
								myThreadPriority, myThreadID);
						wifiLock.acquire();
					} else
						Logger.getInstance().log(
								"startPlay(), wifiLock is null or already held !!!",
								kLogLevelWarning, this.toString(),
								myThreadPriority, myThreadID);

				else
					Logger.getInstance().log(
							"startPlay(), wifiLock is null or already held !!!",
							kLogLevelWarning, this.toString(),
							myThreadPriority, myThreadID);
			} catch (Exception e) {
				Logger
						.getInstance()
						.log(
								"startPlay(), no WifiManager available, Wifi off ?",
								kLogLevelWarning, this.toString(),
								myThreadPriority, myThreadID);
			}

			int result;
			// A playing player is stopped before reset; an idle, paused or prepared one is reset
			// directly.
			if (mp.isPlaying()) {
				try {
					Logger
							.getInstance()
							.log(
									"startPlay(), player was playing, stop and reset",
									kLogLevelInfoPlaying, this.toString(),
									myThreadPriority, myThreadID);
					Logger.getInstance().log("MusicService, mp.stop()",
							kLogLevelInfoPlaying, this.toString(),
							myThreadPriority, myThreadID);
					mp.stop();
					Logger.getInstance().log("MusicService, mp.reset()",
							kLogLevelInfoPlaying, this.toString(),
							myThreadPriority, myThreadID);
					mp.reset();
					Logger.getInstance().log(
							"MusicService, mp.setDataSource()",
							kLogLevelInfoPlaying, this.toString(),
							myThreadPriority, myThreadID);
					mp.setDataSource(passedUrl);
					Logger.getInstance().log(
							"MusicService, mp.setAudioStreamType()",
							kLogLevelInfoPlaying, this.toString(),
							myThreadPriority, myThreadID);
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
					// Listeners are registered on every setup, since the player may be a new
					// instance made after an earlier failure.
					mp.setOnBufferingUpdateListener(musicService.this);
					mp.setOnCompletionListener(musicService.this);
					mp.setOnErrorListener(musicService.this);
					mp.setOnInfoListener(musicService.this);
					mp.setOnPreparedListener(musicService.this);
					Logger.getInstance().log("MusicService, mp.prepare()",
							kLogLevelInfoPlaying, this.toString(),
							myThreadPriority, myThreadID);
					mp.prepareAsync();
					// This branch sets state 1 after prepareAsync and the other branch before
					// reset; both leave state 1 when they return 0.
					msState = 1;
					result = 0;
				} catch (Exception ex) {
					Logger.getInstance().log(
							"startPlay(), caught exception situation 1 : "
									+ ex.toString(), kLogLevelError,
							this.toString(), myThreadPriority, myThreadID);
					// On any failure the player is released and swapped for a new one, and the
					// state goes back to idle so the next startPlay starts from a fresh player.
					mp.release();
					mp = null;
					mp = new MediaPlayer();
					msState = 0;
					result = 1;
				}
			} else {
				try {
					msState = 1;
					Logger.getInstance().log(
							"startPlay(), player wasn't playing so simply reset",
							kLogLevelInfoPlaying, this.toString(),
							myThreadPriority, myThreadID);
					Logger.getInstance().log("MusicService, mp.reset()",
							kLogLevelInfoPlaying, this.toString(),
							myThreadPriority, myThreadID);
					mp.reset();
					Logger.getInstance().log(
							"MusicService, mp.setDataSource()",
							kLogLevelInfoPlaying, this.toString(),
							myThreadPriority, myThreadID);
					mp.setDataSource(passedUrl);
					Logger.getInstance().log(
							"MusicService, mp.setAudioStreamType()",
							kLogLevelInfoPlaying, this.toString(),
							myThreadPriority, myThreadID);
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mp.setOnBufferingUpdateListener(musicService.this);
					mp.setOnCompletionListener(musicService.this);
					mp.setOnErrorListener(musicService.this);
					mp.setOnInfoListener(musicService.this);
					mp.setOnPreparedListener(musicService.this);
					Logger.getInstance().log("MusicService, mp.prepare()",
							kLogLevelInfoPlaying, this.toString(),
							myThreadPriority, myThreadID);
					mp.prepareAsync();
					result = 0;
				} catch (Exception ex) {
					Logger.getInstance().log(
							"startPlay(), caught exception situation 2 : "
									+ ex.toString(), kLogLevelError,
							this.toString(), myThreadPriority, myThreadID);
					mp.release();
					mp = null;
					mp = new MediaPlayer();
					msState = 0;
					result = 1;
				}
			}
			return result;
		}

		public void stopService() throws RemoteException {
			Logger.getInstance().log("stopService()", kLogLevelInfoPlaying,
					this.toString(), myThreadPriority, myThreadID);

			// Releases the alarm wake lock before asking Android to stop the service; a scheduled
			// alarm Timer is cancelled later by onDestroy.
			if (wl != null && wl.isHeld()) {
				wl.release();
				wakeLockSet = false;
			}
			stopSelf();
		}

		public void stopPlay() throws RemoteException {
			Logger.getInstance().log("stopPlay()", kLogLevelInfoPlaying,
					this.toString(), myThreadPriority, myThreadID);
			if (mp != null)
				if (msState == 1) {
					wantStop = true;
				} else {
					mp.stop();
					Logger.getInstance().log("Player Stopped",
							kLogLevelInfoPlaying, this.toString(),
							myThreadPriority, myThreadID);
					msState = 0;
				}
		}

		// Replaces any scheduled alarm with a new one when alarmActive is true and the time lies
		// in the future; otherwise it only cancels and clears the notification line.
		public void updateAlarm(int year, int month, int day, int hour, int minute, boolean alarmActive) throws RemoteException {
			Date fireTime;
			Date curTime;

			// Set the local fields
			mYear = year;
			mMonth = month;
			mDay = day;
			mHour = hour;
			mMinute = minute;
			mAlarmSet = alarmActive;

			// Cancel the potential previous alarm
			if (alarmTimer != null)
			{
				// stopAlarmTimer also releases the earlier wake lock before a new one is taken
				// below.
				stopAlarmTimer();
				System.gc();
			}
						
			// Check if the alarm is active
			if (mAlarmSet)
			{
				// Set update alarm
				fireTime = new Date(mYear - 1900, mMonth, mDay, mHour, mMinute);
				curTime = new Date();
				// Check time given is correct and after current time
				if (fireTime.after(curTime)) {
					Logger.getInstance().log(
							"updateAlarm(), set alarm time! : " + fireTime,
							kLogLevelDebug, this.toString(),
							myThreadPriority, myThreadID);

					alarmTimer = new Timer();
					alarmTimerTask = new AlarmTimerTask();

					// The Timer runs the task once at fireTime on its own background thread, not
					// on the service's main thread.
					alarmTimer.schedule(alarmTimerTask, fireTime);
					
					// Set wakelock oiptions
					pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
					if (pm != null)
					{
						// The partial wake lock keeps the CPU running until the alarm fires so the
						// Timer thread can run the task; ACQUIRE_CAUSES_WAKEUP is combined with
						// it.
						wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ESOWake");		
						wl.acquire();
						wakeLockSet = true;
						
						DateFormatSymbols myDateFormat = new DateFormatSymbols(); 
						String[] mMonthsNames = myDateFormat.getMonths();
						String mMonthString = mMonthsNames[mMonth];
						// Parts are joined without padding, so hour 7, minute 5 and day 3 give 7:5
						// op 3 followed by the month name.
						String alarmDate = "" + mHour + ":" + mMinute + " op " + mDay+ " " + mMonthString;								
						updateNotification("Wekker gezet om " + alarmDate);
						
					} 

				} else {
					Logger.getInstance().log(
							"updateAlarm(), incorrect time! : " + fireTime + " cur: " + curTime,
							kLogLevelWarning, this.toString(),
							myThreadPriority, myThreadID);					
					updateNotification("");
				}
			} else {
				Logger.getInstance().log("updateAlarm(), alarm disabled!",kLogLevelDebug, this.toString(), myThreadPriority, myThreadID);	
				updateNotification("");
			}

		}
	};
	
	/**
	 * Runs once when the alarm time is reached, on the Timer thread.
	 */
	class AlarmTimerTask extends TimerTask {
		public void run() {
			Logger.getInstance().log(
					"AlarmTimerTask - Run(), start playing stream!",
					kLogLevelDebug, this, myThreadPriority, myThreadID);
			// Only logs whether the wake lock is still held; it is released at the end of run.
			if (wl != null) {
				boolean havePowerLock = wl.isHeld();
				Logger.getInstance().log(
						"AlarmTimerTask powerLock held: " + havePowerLock,
						kLogLevelInfoPlaying, this.toString(),
						myThreadPriority, myThreadID);
			} else {
				Logger
						.getInstance()
						.log(
								"AlarmTimerTask no powerLock!!",
								kLogLevelInfoPlaying, this.toString(),
								myThreadPriority, myThreadID);
			}
			// Start charging url stream
			
			try {
				// The alarm does not restart a stream that is already playing. It plays the
				// DefAudioUrl that AppControl stored, or the fixed stream when none is stored.
				String alarmUrl = Management.getInstance().getDBSettingsValue("DefAudioUrl");
				// The return value of startPlay is ignored, so the notification and lock steps
				// below run whether or not stream setup succeeded.
				if ((mp == null) || (!mp.isPlaying()))
					myMusicServiceStub.startPlay(alarmUrl != null ? alarmUrl : "http://203.0.113.10:8000/live");
			} catch (RemoteException e) {
				Logger.getInstance().log(
						"AlarmTimerTask - Run(), starting play failed!!",
						kLogLevelError, this.toString(), myThreadPriority,
						myThreadID);
				e.printStackTrace();
			}

			// Update notification to show the alarm went off
			updateNotification("Opstaan!");			
										
			// Clear the timer, timertask and wakelock
			alarmTimer = null;
			alarmTimerTask = null;
			
			// The wake lock taken in updateAlarm is released only after playback has been
			// requested. The device stays awake until the stream setup has been issued. stopService
			// may have released it already.
			if (wl != null && wl.isHeld()) {
				wl.release();
				wakeLockSet = false;
			}
		}
	}
	
	/**
	 * Cancels the pending task and the Timer thread, drops both references and releases the alarm
	 * wake lock even when no Timer was set. updateAlarm and onDestroy call it.
	 */
	public void stopAlarmTimer() {
		Logger.getInstance().log(
				"stopAlarmTimer() being called ",
				kLogLevelDebug, this, myThreadPriority, myThreadID);
		if (alarmTimer != null) {
			alarmTimer.cancel();
			// purge removes the cancelled task from the Timer queue after cancel.
			alarmTimer.purge();
			alarmTimer = null;
			alarmTimerTask = null;
		}
		// Clear the wakelock
		if (wl != null && wl.isHeld()) {
			wl.release();
			wakeLockSet = false;
		}
	}

}
