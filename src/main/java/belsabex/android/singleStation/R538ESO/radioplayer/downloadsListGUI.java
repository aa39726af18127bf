/*
 * Lists the downloads offered by the server, either audio or video, and passes the track the user
 * picks back to the screen that opened it. onCreate reads the "type" extra, prepares a spinner and
 * starts RetrieveDataTask. That task fills myDownloads off the UI thread and then installs
 * IconicAdapter over the same vector. Tapping a row opens selectedDownloadGUI with the track's
 * index. When that screen returns RESULT_OK with a trackIndex, the index becomes this screen's own
 * result and the screen finishes.
 */
package belsabex.android.singleStation.R538ESO.radioplayer;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import belsabex.android.singleStation.R538ESO.databaseModule.serverTrackInfo;
import belsabex.android.singleStation.R538ESO.databaseModule.serverTracks;
import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

public class downloadsListGUI extends ListActivity implements View.OnClickListener
{
	private ImageView backButton;
	private ListView myListView;
	/**
	 * Backs the list adapter directly; it is filled only by the background task.
	 */
	private Vector<serverTrackInfo> myDownloads;
	private Vector<serverTrackInfo> mySelection;
    private ProgressDialog pd = null; 
    /**
     * Request code for selectedDownloadGUI, matched again in onActivityResult.
     */
    final int DOWNLOAD_SELECT = 2;
    private int type = 0; //If 1 -> audio, if anything else -> video
    
    private static int myThreadID;
    private static int myThreadPriority;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadlistlayout);
        
        backButton = (ImageView) findViewById(R.id.imageView2);
        backButton.setOnClickListener(this);
        
        // A missing extra gives -1, which selects the video downloads.
        type = getIntent().getIntExtra("type", -1);
        
		pd = new ProgressDialog(this);
	 	pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(getString(R.string.loading));

		myThreadID = (int)Thread.currentThread().getId();
		myThreadPriority = Thread.currentThread().getPriority();
		
		myListView = (ListView) findViewById(R.layout.downloadlistlayout);
        myDownloads = new Vector<serverTrackInfo>();
        mySelection = new Vector<serverTrackInfo>();
		
        // Started only after both vectors exist, because doInBackground adds to them.
        new RetrieveDataTask().execute(); 
        
    	// Sends a page-statistics hit for this screen through Management.
    	Management.getInstance().sendSiteStatRequest("http://nl.sitestat.com/klo/omroep-nl/s?funx.mobiel.belsabex.android.downloads&category=funx&ns_channel=jongeren&ns_webdir=funx&po_source=mobile&po_sitetype=plus");
	}
	
	protected void onActivityResult(int requestCode, int resultCode,
            Intent data) 
	{
		Logger.getInstance().log("onActivityResult(), result received of type : "+requestCode+" with resultcode : "+resultCode,LogLevel.kLogLevelDebug,toString(),myThreadPriority,myThreadID);

		switch(requestCode)
		{
			case DOWNLOAD_SELECT:
				// Only a RESULT_OK reply that carries a trackIndex other than -1 is passed on; a
				// cancel or a missing index leaves this list open.
				if(resultCode != RESULT_CANCELED && resultCode==RESULT_OK)
				{
					Logger.getInstance().log("onClick(), user selected listenButton !",LogLevel.kLogLevelInfoPlaying,toString(),myThreadPriority,myThreadID);							
		        	int trackIndex = data.getIntExtra("trackIndex", -1);
		        	
					if(trackIndex != -1)
					{	        	
						// Relays the chosen index unchanged under the same "trackIndex" key and
						// closes the list.
						Intent returnIntent = new Intent();
						returnIntent.putExtra("trackIndex", trackIndex);
						setResult(RESULT_OK, returnIntent);
						finish();
					} //Station properly received
				} //ResultOK
				break;
		}
	}
	
	public void onClick(View passedView)
	{
		if(passedView == backButton)
		{
			Logger.getInstance().log("onClick, user selected back button",LogLevel.kLogLevelInfoPlaying,toString(),myThreadPriority,myThreadID);
			finish();
		}
	}

	public void onDestroy()
	{
		// A dialog still showing goes with the screen, or its window leaks.
		if(pd.isShowing())
		{
			pd.dismiss();
		}
		super.onDestroy();
	}

	public void onResume()
	{
		if(myListView!=null)
		{
			myListView.forceLayout();
		}
		super.onResume();
	}
	
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) 
	{
		// The position is a row of the list as it shows, which the text filter may have narrowed,
		// so the track is taken from the list view.
		serverTrackInfo temp = (serverTrackInfo) parent.getItemAtPosition(position);
		
		Logger.getInstance().log("onListItemClick(), selected download :  --- "+temp.getTitleName() ,LogLevel.kLogLevelInfoPlaying,toString(),myThreadPriority,myThreadID);
		
		Intent startIntent = new Intent(this,selectedDownloadGUI.class);
		// The track's place in myDownloads is passed on, not the track itself, so the receiving
		// screen must index the same server list in the same order.
		startIntent.putExtra("SelectedDownload", myDownloads.indexOf(temp));
		startIntent.putExtra("Type", type);
		
		startActivityForResult(startIntent, DOWNLOAD_SELECT);
	}
	
	
	class IconicAdapter extends ArrayAdapter 
	{
		Activity context;
		
		IconicAdapter(Activity context) 
		{
			// The adapter wraps myDownloads itself, so the rows follow the vector's order.
			super(context, R.layout.downloadlist_row, myDownloads);
			this.context = context;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A recycled row is reused and a new one is inflated only when none is given; both
			// paths overwrite the image and the title.
			View row = convertView;

			if(row == null)
			{
				LayoutInflater inflater = context.getLayoutInflater();

				row = inflater.inflate(R.layout.downloadlist_row, null);
			}
			
			ImageView albumImage = (ImageView)row.findViewById(R.id.downloadListImage);
			// Uses the track's album drawable when it has one, and the imgnocover placeholder
			// otherwise.
			if(((serverTrackInfo) getItem(position)).getAlbumImage()!=null)
			{
				albumImage.setBackgroundDrawable(((serverTrackInfo) getItem(position)).getAlbumImage());
			}else
			{
				albumImage.setBackgroundResource(R.drawable.imgnocover);
			}
			
			TextView titleName = (TextView)row.findViewById(R.id.downloadListTitleText);
			titleName.setText(((serverTrackInfo) getItem(position)).getTitleName());
			
			return row;
		}
	}
	private class RetrieveDataTask extends AsyncTask<Void, Void, Void>
	{   
		/**
		 * Runs on the UI thread before the background work, so the spinner shows while the server
		 * list loads.
		 */
		protected void onPreExecute()
		{
			Logger.getInstance().log("onPreExecute(), ProgressDialog is shown",LogLevel.kLogLevelInfoPlaying,toString(),myThreadPriority,myThreadID);
			pd.show();
	     }
	     
		/**
		 * Runs off the UI thread and asks Management for the audio list when type is 1 and the
		 * video list otherwise; null entries are skipped, and each track goes into both vectors
		 * under the myDownloads lock.
		 */
		protected Void doInBackground(Void... args) 
		{
			Logger.getInstance().log("onPreExecute(), doInBackground is started",LogLevel.kLogLevelInfoPlaying,toString(),myThreadPriority,myThreadID);
			
			serverTracks temp;
			if(type == 1)
				temp = Management.getInstance().getAvailableTracksDownloads();
			else
				temp = Management.getInstance().getAvailableVideoDownloads();
			
			Vector<serverTrackInfo> myTemp = temp.retrieveAllInfoItems();
			for(serverTrackInfo tempItem : myTemp)
			{
				if(tempItem != null)
				{
					synchronized (myDownloads) 
					{
						myDownloads.add(tempItem);
						mySelection.add(tempItem);
					}	
				}
			}
			return null;
		}

		public void onProgressUpdate() 
		{
		}

		/**
		 * Runs on the UI thread after loading, attaches the adapter, turns on type-to-filter for
		 * the list and dismisses the spinner if it is still showing.
		 */
		protected void onPostExecute(Void unused)
		{
			// close the progress dialog
			if(myDownloads != null)
			{
				setListAdapter(new IconicAdapter(downloadsListGUI.this));
			    getListView().setTextFilterEnabled(true);
			}
			if(pd.isShowing())
			{
				Logger.getInstance().log("onPostExecute(), ProgressDialog is dismissed",LogLevel.kLogLevelInfoPlaying,toString(),myThreadPriority,myThreadID);
				pd.dismiss();
			}
		}
	}
}
