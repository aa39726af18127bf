/*
 * Loads news items from one of three sources into a filterable list, opens a detail screen for a
 * tapped item, and forwards the track index that screen returns to this screen's own caller.
 * onCreate reads the "type" extra, builds a spinner dialog and starts RetrieveDataTask. The task
 * shows the dialog, fills myNews off the UI thread, then builds IconicAdapter over myNews and
 * dismisses the dialog. The dialog must be created before the task runs, because onPreExecute
 * shows it.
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

import belsabex.android.singleStation.R538ESO.databaseModule.serverNews;
import belsabex.android.singleStation.R538ESO.databaseModule.serverNewsInfo;
import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

public class newsListGUI extends ListActivity {

	private ListView myListView;
	/**
	 * Filled only by RetrieveDataTask, and it is the adapter's backing list. The index sent to the
	 * detail screen is a position in this vector.
	 */
	private Vector<serverNewsInfo> myNews;
	/**
	 * Gets the same items as myNews, in the same order, under the same lock.
	 */
	private Vector<serverNewsInfo> mySelection;	
	private ImageView backButton;
	private newsListGUI mySelf;
	/**
	 * Taken from the "type" extra: 1 and 2 pick the first two news sources. Anything else,
	 * including the default -1, picks the third.
	 */
	private int type;	
	private static int myThreadID, myThreadPriority;

   	private ProgressDialog pd = null;
    /**
     * Request code for the detail screen; onActivityResult acts only on results that carry it.
     */
    final int DOWNLOAD_SELECT = 2;
	
    /** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        setContentView(R.layout.newslistlayout);
        // Kept so the anonymous click listener below can finish the activity.
        mySelf=this;        
        backButton = (ImageView) findViewById(R.id.imageView2);
        backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
            	// exit Activity when pressed
            	mySelf.finish();
			}
        });
		type = this.getIntent().getIntExtra("type", -1);

		pd = new ProgressDialog(this);
		// set the progress to be a spinner
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// set the message to be displayed
		pd.setMessage(getString(R.string.loading));
		
		myThreadID = (int) Thread.currentThread().getId();
		myThreadPriority =  Thread.currentThread().getPriority();
		myListView = (ListView) findViewById(R.layout.newslistlayout);
  		myNews = new Vector<serverNewsInfo>(); 
		mySelection = new Vector<serverNewsInfo>();

		// A new task object is created for each run, since an AsyncTask can execute only once.
		RetrieveDataTask task = new RetrieveDataTask();
		
        // execute the task
        task.execute();
   }

	/**
	 * Function callback for any intent that was started from this activity and returns a result. 
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  
		Logger.getInstance().log("onActivityResult(), result received of type : " + requestCode + " with resultcode : " + resultCode, LogLevel.kLogLevelDebug, this.toString(), myThreadPriority,myThreadID);
   
		switch (requestCode) {
		
		case DOWNLOAD_SELECT:
			// A cancelled or failed result from the detail screen leaves the list open.
			if(resultCode == RESULT_OK) {

				Logger.getInstance().log("onClick(), user selected listenButton !", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);

				// -1 is the fallback when the detail screen sent no trackIndex; in that case the
				// list also stays open.
				int trackIndex = data.getIntExtra("trackIndex", -1);
				if(	trackIndex != -1 ) {
					// pass the selected track back to the caller
					Intent returnIntent = new Intent();
					returnIntent.putExtra("trackIndex", trackIndex);
					setResult(RESULT_OK, returnIntent);
					finish();
				}
			}
	        break;
	     default:
	    	 break;
		}
	}

	public void onResume() {

    	 // re-display screen attributes
    	 if(myListView != null) {
    		// forceLayout only marks the list, so a new layout pass happens on the next layout
    		// request.
    		myListView.forceLayout();
    	 }
    	 super.onResume();
    }

	public void onDestroy() {
		// A dialog still showing goes with the screen, or its window leaks.
		if(pd.isShowing()) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	public void onListItemClick(ListView parent, View v, int position, long id) {

		// position is a row of the list as it shows, which the text filter may have narrowed, so
		// the item is taken from the list view.
		serverNewsInfo temp = (serverNewsInfo) parent.getItemAtPosition(position);
		Logger.getInstance().log("onListItemClick(), selected download :  --- " + temp.getTitleName(), LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);
		Intent startIntent = new Intent(this, selectedNewsGUI.class);
		// The child receives the item's place in myNews, not an id, so its own data must be in the
		// same order as myNews.
		startIntent.putExtra("SelectedDownload", myNews.indexOf(temp)); 
		startIntent.putExtra("Type", type);
		startActivityForResult(startIntent, DOWNLOAD_SELECT);
	}

	class IconicAdapter extends ArrayAdapter {
		
		Activity context;
		
		IconicAdapter(Activity context) {
			
			// The adapter is built over myNews itself. It is created in onPostExecute, after the
			// vector is full, so no change notification is needed.
			super(context, R.layout.newslist_row,  myNews);
			this.context = context;
		}

		public View getView(int position, View convertView, ViewGroup parent) { 

			View row = convertView;		
				
			// convertView is a recycled row when the list has one. Inflating only when it is null
			// avoids creating a new view for every item while scrolling.
			if(row == null) {
				
				LayoutInflater inflater = context.getLayoutInflater();
				row = inflater.inflate(R.layout.newslist_row, null);	
			}
			
			ImageView albumImage = (ImageView)row.findViewById(R.id.newsListImage);

			// The row shows the adapter item, which follows the text filter.
			if(((serverNewsInfo) getItem(position)).getNewsImage() != null) {
				// Rows are reused, so both branches must set the image; otherwise a recycled row
				// would keep the previous item's picture.
				albumImage.setBackgroundDrawable(((serverNewsInfo) getItem(position)).getNewsImage());
			}
			else {
				albumImage.setBackgroundResource(R.drawable.imgnocover);
			}

			TextView titleName = (TextView)row.findViewById(R.id.newsListTitleText);
			titleName.setText(((serverNewsInfo) getItem(position)).getTitleName());
			  
			return(row);
		}
	} 
 
 	/**
 	 * onPreExecute and onPostExecute run on the UI thread and touch the views. doInBackground runs
 	 * on a worker thread and only fills the vectors.
 	 */
 	private class RetrieveDataTask extends AsyncTask<Void, Void, Void> {

        public RetrieveDataTask() {
        }

        public void onProgressUpdate() {
            
        }
        
        @Override
        protected void onPreExecute() {
        	
    		Logger.getInstance().log("onPreExecute(), ProgressDialog is shown", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);
        	pd.show();
        }        
        
        @Override
        protected Void doInBackground(Void... args) {

    		Logger.getInstance().log("onPreExecute(), doInBackground is started", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);
        	serverNews temp;

			if(type == 1) {
			    temp = Management.getInstance().getAvailableNews1();
			}
			else if(type == 2) {
			    temp = Management.getInstance().getAvailableNews2();
			}
			else {
			    temp = Management.getInstance().getAvailableNews3();
			}

	  		Vector<serverNewsInfo> myTemp = temp.retrieveAllInfoItems();
  		
	  		// Items are copied one by one and null entries are skipped, so myNews holds only
	  		// non-null items in source order.
	  		for(serverNewsInfo tempItem : myTemp) {
	 				    				
	  			if(tempItem != null) {
	  				    				
	  				// Holding the lock on myNews keeps the two additions paired for any other code
	  				// that locks the same vector.
	  				synchronized (myNews) {
	  					myNews.add(tempItem);
	  					mySelection.add(tempItem);
	  				}
	  			}
	  		}
    			  	    	
            return null;
        }
        
        @Override
        protected void onPostExecute(Void unused) {
                
        	if(myNews != null) {
        		// An empty source still gets an adapter, which simply shows an empty list.
        		setListAdapter(new IconicAdapter(newsListGUI.this));
                // The filter works on the adapter's own copy of the items, and myNews stays as
                // loaded, so indexOf in onListItemClick still finds each item.
                getListView().setTextFilterEnabled(true);
        	}
    		// The dialog may already be gone if onDestroy dismissed it, so it is dismissed only
    		// while it is showing.
    		if(pd.isShowing()) {

        		Logger.getInstance().log("onPostExecute(), ProgressDialog is dismissed", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);
    			pd.dismiss();
    		}
        }
  }
 	
}
