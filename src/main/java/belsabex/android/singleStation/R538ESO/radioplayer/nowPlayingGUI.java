/*
 * Main screen of the player, wired to musicService and to Management. onCreate registers the
 * screen with Management, starts and binds musicService, listens for its player broadcasts, starts
 * the beat timer and shows the first station from the recent list. Pressing play calls
 * startStation, which posts a content request on a new thread; the reply reaches myHandler, is
 * parsed there, and passedProcessedXmlObject plays the first live stream, records the station and
 * starts the metadata timer. The screens it opens report back through onActivityResult, keyed by
 * the three request codes. sendNewsRequest, setMetaInfo, stopAudio and updateAlarmClock are public
 * entry points for code outside the screen.
 */
package belsabex.android.singleStation.R538ESO.radioplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import belsabex.android.singleStation.R538ESO.audioModule.MSInterface;
import belsabex.android.singleStation.R538ESO.audioModule.musicService;
import belsabex.android.singleStation.R538ESO.connectionModule.Connection;
import belsabex.android.singleStation.R538ESO.databaseModule.DBHelper;
import belsabex.android.singleStation.R538ESO.databaseModule.serverContentElement;
import belsabex.android.singleStation.R538ESO.databaseModule.serverMeta;
import belsabex.android.singleStation.R538ESO.databaseModule.serverMetaItem;
import belsabex.android.singleStation.R538ESO.databaseModule.serverTrackInfo;
import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;
import belsabex.android.singleStation.R538ESO.managementModule.Management;
import belsabex.android.singleStation.R538ESO.xmlModule.XmlType;
import belsabex.android.singleStation.R538ESO.xmlModule.clientContent;
import belsabex.android.singleStation.R538ESO.xmlModule.clientNews;
import belsabex.android.singleStation.R538ESO.xmlModule.xmlHandler;
import belsabex.android.singleStation.R538ESO.xmlModule.xmlProcessingInterface;

/**
 * Main screen and launcher: shows the chosen station and what it plays, drives musicService and
 * opens the other screens. Answers to its own requests come back through myHandler.
 */
public class nowPlayingGUI extends Activity implements View.OnClickListener, xmlProcessingInterface
{
	private TextView stationName;
	private ImageButton playButton;
	private Button favorietButton;
	private Button infoButton;
	private ImageView menuButton;
	private TextView nowplayingText;
	private TextView artistText;
	private TextView titleText;

	/**
	 * Proxy for the bound service. It is set only in onServiceConnected and cleared in
	 * onServiceDisconnected, so it stays null until the bind started in onCreate completes.
	 */
	private MSInterface myMusicService;
	/**
	 * Created in onCreate on the main thread, so handleMessage runs there too. Replies sent from
	 * worker or timer threads can therefore update views. The same handler is passed to every
	 * Connection request made here.
	 */
	private Handler myHandler;

	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them to know which
	 * screen answered.
	 */
	final int STATION_SELECT = 1;
	final int MENU_SELECT = 2;
	final int DOWNLOAD_SELECT = 3;

	/**
	 * Captured once in onCreate and passed to every Logger.log call in this class. Because they
	 * are static, the most recently created instance sets them.
	 */
	private static int myThreadID;
	private static int myThreadPriority;

	private ServiceConnection myServiceConnection = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			myMusicService = MSInterface.Stub.asInterface(service);
		}

		public void onServiceDisconnected(ComponentName name)
		{
			myMusicService = null;
		}
	};

	// The play button shows stop while the stream plays and play once it ended or failed
	private BroadcastReceiver myReceiver = new BroadcastReceiver()
	{
		// The extras are checked in this order, so an intent carrying more than one is handled by
		// the first match only.
		public void onReceive(Context context, Intent intent)
		{
			if(intent.hasExtra("onPrepared"))
			{
				playButton.setImageResource(R.drawable.mystopbuttongreen);
			}else if(intent.hasExtra("onCompletion"))
			{
				playButton.setImageResource(R.drawable.myplaybuttongreen);
			}else if(intent.hasExtra("onError"))
			{
				playButton.setImageResource(R.drawable.myplaybuttongreen);
				showMessage(R.string.unable_play_station);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The thread id is a long, cast down to int for the logger.
		myThreadID = (int)Thread.currentThread().getId();
		myThreadPriority = Thread.currentThread().getPriority();

		// Management gets the context and this screen before the beat timer starts, so the timer's
		// work can reach both.
		Management.getInstance().setContext(this);
		Management.getInstance().setNowPlayingGUI(this);

		stationName = (TextView)findViewById(R.id.stationName);
		playButton = (ImageButton)findViewById(R.id.playButton);
		playButton.setOnClickListener(this);
		favorietButton = (Button)findViewById(R.id.favorietButton);
		favorietButton.setOnClickListener(this);
		infoButton = (Button)findViewById(R.id.infoButton);
		infoButton.setOnClickListener(this);
		menuButton = (ImageView)findViewById(R.id.imageView1);
		menuButton.setOnClickListener(this);
		nowplayingText = (TextView)findViewById(R.id.nowplayingText);
		artistText = (TextView)findViewById(R.id.artistText);
		titleText = (TextView)findViewById(R.id.titleText);

		myHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// type carries the url the request was sent to. It decides whether the reply is
				// start content or a news feed.
				String type = msg.getData().getString("type");
				switch (msg.what)
				{
				case 1: // onResponseReceived
					String response = msg.getData().getString("response");
					// compareTo returning 0 means the two url strings are equal.
					if(type.compareTo(Management.getInstance().getStartContent_url()) == 0)
					{
						try
						{
							// The reply is parsed here on the main thread. The content handler is
							// given this screen, which is the xmlProcessingInterface it reports
							// to.
							android.util.Xml.parse(response, xmlHandler.getInstance().requestContentHandler(nowPlayingGUI.this));
						}catch(Exception ex)
						{
							// A parse failure is only logged; no dialog is shown and the play
							// button stays as it was.
							Logger.getInstance().log("handleMessage(), error parsing start content : "+ex.toString(),LogLevel.kLogLevelError,toString(),myThreadPriority,myThreadID);
						}
					}else
					{
						// the news feeds are parsed by Management into news 1 or 2
						Management.getInstance().onResponseReceived(response, type);
					}
					break;

				case 2: // on Error
					// Any connection error for any request type ends up in the same no-network
					// dialog.
					Logger.getInstance().log("handleMessage(), connection error for : "+type,LogLevel.kLogLevelWarning,toString(),myThreadPriority,myThreadID);
					showMessage(R.string.nowplaying_no_network);
					break;
				}
			}
		};

		// startService comes before bindService, so the service stays started after unbindService
		// in onDestroy and can keep playing.
		Intent serviceIntent = new Intent(this, musicService.class);
		startService(serviceIntent);
		bindService(serviceIntent, myServiceConnection, BIND_AUTO_CREATE);
		// Only intents with musicService.BROADCAST_ACTION reach myReceiver.
		registerReceiver(myReceiver, new IntentFilter(musicService.BROADCAST_ACTION));

		// The first AppControl goes out now; its answer sets the beat, the other timers and the URLs
		Management.getInstance().startBeatTimeTimer(0, 300);

		try
		{
			// Only the first entry is shown. A null array leaves the station name as the layout
			// set it.
			int[] recentStations = Management.getInstance().loadStationsFromRecent();
			if(recentStations != null)
			{
				// This only shows and selects the station; nothing plays until play is pressed.
				showStation(recentStations[0]);
			}
		}catch(Exception ex)
		{
			// Any failure while loading the recent list is logged so that onCreate still finishes.
			Logger.getInstance().log("onCreate(), error loading recent station : "+ex.toString(),LogLevel.kLogLevelError,toString(),myThreadPriority,myThreadID);
		}
	}

	@Override
	public void onDestroy()
	{
		// The receiver is unregistered before unbinding, so no broadcast arrives while the screen
		// is torn down. The service was started, so it keeps running.
		unregisterReceiver(myReceiver);
		unbindService(myServiceConnection);
		Management.getInstance().clearNowPlayingGUI();
		Management.getInstance().destroyTimers();
		super.onDestroy();
	}

	public void onClick(View passedView)
	{
		if(passedView == playButton)
		{
			try
			{
				// A status of 1 stops playing; any other value starts the requested station.
				if(myMusicService.playStatus() == 1)
				{
					Logger.getInstance().log("onClick(), user stops the player",LogLevel.kLogLevelInfoPlaying,toString(),myThreadPriority,myThreadID);
					myMusicService.stopPlay();
					// Stopping the metadata timer keeps meta requests from going out while nothing
					// plays.
					Management.getInstance().stopMetaDataTimer();
					playButton.setImageResource(R.drawable.myplaybuttongreen);
				}else
				{
					startStation();
				}
			}catch(RemoteException ex)
			{
				Logger.getInstance().log("onClick(), musicService error : "+ex.toString(),LogLevel.kLogLevelError,toString(),myThreadPriority,myThreadID);
			}
		}else if(passedView == favorietButton)
		{
			startActivityForResult(new Intent(this, stationsListGUI.class), STATION_SELECT);
		}else if(passedView == menuButton)
		{
			startActivityForResult(new Intent(this, menuItemsGUI.class), MENU_SELECT);
		}else if(passedView == infoButton)
		{
			startActivity(new Intent(this, infoScreenGUI.class));
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Logger.getInstance().log("onActivityResult(), result received of type : "+requestCode+" with resultcode : "+resultCode,LogLevel.kLogLevelDebug,toString(),myThreadPriority,myThreadID);
		// A cancelled screen returns here before data is read. For example, backing out of the
		// station list selects nothing.
		if(resultCode != RESULT_OK)
		{
			return;
		}
		switch(requestCode)
		{
		case STATION_SELECT:
			// The station list returns the content id as a string extra. It is parsed, shown and
			// started right away.
			showStation(Integer.parseInt(data.getStringExtra("SelectedStation")));
			startStation();
			break;

		case MENU_SELECT:
			// Menu items map to actions: 1 restarts the requested station; 2 and 3 open downloads
			// with type 1 and 2; 4 and 5 open news with type 1 and 2; 6 opens the alarm. For
			// example, item 5 gives news type 2. 0, the default when the extra is missing, and any
			// other value do nothing.
			int menuItem = data.getIntExtra("MenuItem", 0);
			if(menuItem == 1)
			{
				startStation();
			}else if(menuItem == 2 || menuItem == 3) // audio or video fragments
			{
				startActivityForResult(new Intent(this, downloadsListGUI.class).putExtra("type", menuItem - 1), DOWNLOAD_SELECT);
			}else if(menuItem == 4 || menuItem == 5) // news 1 or news 2
			{
				startActivity(new Intent(this, newsListGUI.class).putExtra("type", menuItem - 3));
			}else if(menuItem == 6)
			{
				startActivity(new Intent(this, alarmClockGUI.class));
			}
			break;

		case DOWNLOAD_SELECT:
			// The track comes from Management's download list by the index the download list
			// returned. The index defaults to -1 when the extra is missing.
			serverTrackInfo track = Management.getInstance().getAvailableTracksDownloads().retrieveTrackInfoWithIndex(data.getIntExtra("trackIndex", -1));
			try
			{
				myMusicService.startPlay(track.getMp3link());
				// While a fragment plays, the station name line shows the track title instead.
				stationName.setText(track.getTitleName());
			}catch(RemoteException ex)
			{
				Logger.getInstance().log("onActivityResult(), musicService error : "+ex.toString(),LogLevel.kLogLevelError,toString(),myThreadPriority,myThreadID);
			}
			break;
		}
	}

	// Reads the station from the DB, makes it the requested station and shows its name
	private void showStation(int contentID)
	{
		// The database is opened and closed around this single read.
		DBHelper.getInstance().establishDb();
		serverContentElement station = DBHelper.getInstance().retrieveSingleContentElement(contentID);
		DBHelper.getInstance().cleanup();
		if(station != null)
		{
			// The station only becomes the requested one here; it becomes the last started one
			// after it really plays.
			Management.getInstance().setLastRequestedStation(station);
			stationName.setText(station.getName());
		}
	}

	// Asks the platform for the requested station's streams; passedProcessedXmlObject plays them
	private void startStation()
	{
		// This uses the requested station, not the last started one. A choice from the list is
		// played even if another is still playing.
		serverContentElement station = Management.getInstance().getLastRequestedStation();
		if(station == null)
		{
			showMessage(R.string.select_station_first);
			return;
		}
		final clientContent request = xmlHandler.getInstance().requestClientContent(station.getContentID(), 1);
		// The HTTP call runs on its own thread, since Android refuses network access on the main
		// thread. The answer comes back to myHandler with the start-content url as its type.
		new Thread()
		{
			public void run()
			{
				Connection.getInstance().requestHttpConnection(myHandler).sendRequest(Management.getInstance().getStartContent_url(), request.toXml(), Management.getInstance());
			}
		}.start();
	}

	public void passedProcessedXmlObject(Object passedObject)
	{
		// A null result means no station could be parsed from the reply.
		serverContentElement station = (serverContentElement)passedObject;
		if(station == null)
		{
			showMessage(R.string.station_not_available);
			return;
		}
		try
		{
			// If the station has no live streams, the service is not called at all. Otherwise only
			// the first stream is tried, and any nonzero result from startPlay counts as a
			// failure.
			if(!station.gotLiveStreams() || myMusicService.startPlay(station.getLivetreamsList().get(0).getUrl()) != 0)
			{
				showMessage(R.string.unable_play_station);
				return;
			}
			// These three steps run only after startPlay returned 0. The station is saved to the
			// recent list so that onCreate shows it the next time the app opens.
			Management.getInstance().setLastStartedStation(station);
			Management.getInstance().saveStationsToRecent(station.getContentID());
			Management.getInstance().startMetaDataTimer(3);
		}catch(Exception ex)
		{
			Logger.getInstance().log("passedProcessedXmlObject(), error starting station : "+ex.toString(),LogLevel.kLogLevelError,toString(),myThreadPriority,myThreadID);
		}
	}

	/**
	 * xmlProcessingInterface requires this method; nothing is done with it here.
	 */
	public void doneParsing(XmlType typeOfParsedFile, double timeTakenToParse)
	{
	}

	/**
	 * xmlProcessingInterface requires this method; parse problems here surface only through the
	 * catch in handleMessage.
	 */
	public void errorParsing(int errorCode, int errorDetail)
	{
	}

	public void stopAudio()
	{
		try
		{
			myMusicService.stopPlay();
		}catch(RemoteException ex)
		{
			Logger.getInstance().log("stopAudio(), musicService error : "+ex.toString(),LogLevel.kLogLevelError,toString(),myThreadPriority,myThreadID);
		}
	}

	// Called on Management's news timer thread
	public void sendNewsRequest(int type)
	{
		// News is requested for the station that last started playing, or for content id 0 when
		// none has started yet.
		serverContentElement playing = Management.getInstance().getLastStartedStation();
		clientNews request = xmlHandler.getInstance().requestClientNews(playing != null ? playing.getContentID() : 0);
		// Type 1 selects the first news url; any other value selects the second.
		String url = (type == 1) ? Management.getInstance().getNews1_url() : Management.getInstance().getNews2_url();
		// The request is sent on the calling thread. Its reply goes through myHandler to the main
		// thread and from there to Management.onResponseReceived.
		Connection.getInstance().requestHttpConnection(myHandler).sendRequest(url, request.toXml(), Management.getInstance());
	}

	public void setMetaInfo(serverMeta passedMeta)
	{
		// A meta answer with errors shows the loading text and clears artist and title. Otherwise
		// only the first meta item is shown.
		if(passedMeta.isHasErrors())
		{
			nowplayingText.setText(R.string.nowplaying_loading);
			artistText.setText("");
			titleText.setText("");
		}else
		{
			serverMetaItem item = passedMeta.retrieveAllMetaItems().firstElement();
			nowplayingText.setText("");
			artistText.setText(item.getArtistName());
			titleText.setText(item.getTitleName());
		}
	}

	// Re-arms musicService's alarm from what alarmClockGUI stored
	public void updateAlarmClock()
	{
		// The values are those alarmClockGUI stored. Missing keys read as 0, and alarmSet reads as
		// false.
		SharedPreferences alarmInfo = getSharedPreferences("EsoAlarmInfo", MODE_PRIVATE);
		try
		{
			myMusicService.updateAlarm(alarmInfo.getInt("year", 0), alarmInfo.getInt("month", 0), alarmInfo.getInt("day", 0),
					alarmInfo.getInt("hour", 0), alarmInfo.getInt("minute", 0), alarmInfo.getBoolean("alarmSet", false));
		}catch(RemoteException ex)
		{
			Logger.getInstance().log("updateAlarmClock(), musicService error : "+ex.toString(),LogLevel.kLogLevelError,toString(),myThreadPriority,myThreadID);
		}
	}

	private void showMessage(int messageID)
	{
		// The dialog has only a message and no buttons.
		new AlertDialog.Builder(this).setMessage(messageID).show();
	}
}
