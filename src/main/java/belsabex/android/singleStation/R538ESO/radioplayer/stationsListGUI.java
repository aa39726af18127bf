/*
 * Lets the user pick a station and hands its content ID back to the calling activity. onCreate
 * prepares a spinner dialog and starts RetrieveDataTask. On a background thread that task reads
 * every content element from the database and copies the ones marked available into myStations and
 * mySelection. onPostExecute then runs on the UI thread: it binds an IconicAdapter over
 * myStations, turns on text filtering and dismisses the dialog. A tapped row is returned as the
 * "SelectedStation" extra with RESULT_OK.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

import belsabex.android.singleStation.R538ESO.databaseModule.DBHelper;
import belsabex.android.singleStation.R538ESO.databaseModule.serverContentElement;
import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

public class stationsListGUI extends ListActivity implements OnClickListener {

	private ListView myListView;
	/**
	 * Backing list of the adapter; it is filled by the background task before the adapter is
	 * built.
	 */
	private Vector<serverContentElement> myStations;
	private Vector<serverContentElement> mySelection;	
	private ProgressDialog pd = null;	
	private ImageView playingImg;
	private ImageView infoButton,stationsImg;
	
	private static int myThreadID;
	private static int myThreadPriority;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stationslistlayout);
        
        // The dialog is created here, before the task starts, because onPreExecute shows it and
        // onDestroy and onPostExecute dismiss it.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage(getString(R.string.loading));
        
    	// Ids and priority of the UI thread, shared by every log call in this activity and its
    	// inner tasks.
    	myThreadID = (int) Thread.currentThread().getId();
    	myThreadPriority = Thread.currentThread().getPriority(); 
        myListView = (ListView)findViewById(R.layout.stationslistlayout);

        myStations = new Vector<serverContentElement>();
        mySelection = new Vector<serverContentElement>();
       	 
       	 // The vectors must exist before this line, since doInBackground adds to them.
       	 new RetrieveDataTask().execute();
         
         Management.getInstance().sendSiteStatRequest("http://nl.sitestat.com/klo/omroep-nl/s?funx.mobiel.belsabex.android.home&category=funx&ns_channel=jongeren&ns_webdir=funx&po_source=mobile&po_sitetype=plus");
        }
    
    public void onClick(View passedView) {
    }

    @Override
    public void onDestroy() {
    	// A dialog still showing goes with the screen, or its window leaks.
    	if (pd.isShowing()){
    		pd.dismiss();
    	}
    	super.onDestroy();
    }

    
    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {
    	// The position is a row of the list as it shows, which the text filter may have narrowed,
    	// so the station is taken from the list view rather than from myStations or mySelection.
    	serverContentElement temp = (serverContentElement) parent.getItemAtPosition(position);
		Logger.getInstance().log("onListItemClick(), selected contentID : "+temp.getContentID(),LogLevel.kLogLevelInfoPlaying,toString(),myThreadPriority,myThreadID);
    	Intent returnIntent = new Intent();
    	// The content ID is passed as a string, so the receiver reads it as a string extra.
    	returnIntent.putExtra("SelectedStation",String.valueOf(temp.getContentID()));
    	setResult(RESULT_OK,returnIntent);
    	finish();
    }
    
    
    /**
     * Builds each list row from stationslist_row and shows the station name in its label.
     */
    class IconicAdapter extends ArrayAdapter {
		Activity context;
		
		IconicAdapter(Activity context) {
			// The adapter wraps myStations itself, with no copy made here.
			super(context, R.layout.stationslist_row, myStations);
			
			this.context=context;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
	       	 View row=convertView;
	       	 // A recycled row is reused as is, and a new row is inflated only when none is passed
	       	 // in.
	       	 if (row == null) {
		       	 LayoutInflater inflater=context.getLayoutInflater();
		       	 row = inflater.inflate(R.layout.stationslist_row, null);
	       	 }
	
	       	 TextView label = (TextView) row.findViewById(R.id.station_list_label);
	       	 // The label is read from the adapter item, which follows the text filter.
	       	 String temp = ((serverContentElement) getItem(position)).getName();
	       	 label.setText(temp);
	       	return(row);
		}
  	}
    
    private class RetrieveDataTask extends AsyncTask<Void, Void, Void> {
    
    	@Override
    	protected void onPreExecute() {
    		Logger.getInstance().log("onPreExecute(), ProgressDialog is shown",LogLevel.kLogLevelInfoPlaying,toString(),myThreadPriority,myThreadID);
    		pd.show();
    	}

    	@Override
    	protected Void doInBackground(Void... args) {
    		Logger.getInstance().log("onPreExecute(), doInBackground is started",LogLevel.kLogLevelInfoPlaying,toString(),myThreadPriority,myThreadID);

			// The database is opened, read in full and cleaned up before the results are walked,
			// so no database work happens in the loop.
			DBHelper.getInstance().establishDb();
	      	List<serverContentElement> myContentIDs = DBHelper.getInstance().retrieveAllContentElements();
	      	DBHelper.getInstance().cleanup();
		
			// only stations marked as available are listed
			for (serverContentElement temp:myContentIDs){
				// An element with available 0, or any value other than 1, is skipped along with
				// null entries.
				if (temp != null && temp.getAvailable() == 1){
					// Both vectors are added to under one lock on myStations, so they gain each
					// element together.
					synchronized(myStations){	
						myStations.add(temp);
						mySelection.add(temp);
					}
				}
			}
    		return null;
    	}

    	public void onProgressUpdate() {
    	}

    	@Override
    	protected void onPostExecute(Void unused) {
    		if (myStations != null){
    			// This runs on the UI thread after doInBackground has returned, so the adapter
    			// sees the complete station list.
    			setListAdapter(new IconicAdapter(stationsListGUI.this));
    			// Typed text narrows the rows by matching against each element's toString, as
    			// ArrayAdapter's filter does.
    			getListView().setTextFilterEnabled(true);
    		}
    		// The check avoids dismissing a dialog that is no longer showing.
    		if (pd.isShowing()){
	    		Logger.getInstance().log("onPostExecute(), ProgressDialog is dismissed",LogLevel.kLogLevelInfoPlaying,toString(),myThreadPriority,myThreadID);
    			pd.dismiss();
    		}
    	}
      }
 }
