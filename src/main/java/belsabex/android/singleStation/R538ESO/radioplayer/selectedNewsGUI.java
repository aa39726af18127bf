/*
 * Shows one news item chosen from one of three news lists held by Management. onCreate reads the
 * item's index and a list type from the launching intent, and initArtistData uses them to pick the
 * list and fill the image, title and text views. The thread id and priority taken in onCreate are
 * passed along with each log call. The back image closes the screen.
 */
package belsabex.android.singleStation.R538ESO.radioplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import belsabex.android.singleStation.R538ESO.databaseModule.serverNews;
import belsabex.android.singleStation.R538ESO.databaseModule.serverNewsInfo;
import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

public class selectedNewsGUI extends Activity {

	private serverNewsInfo selectedTrackItem;
	private ImageView artistImage,trackTypeImage,backButton;
	private TextView songTitle,songDescription;
	private int selectedTrack;
	/**
	 * Value 1 or 2 picks the first or second news list, and any other value picks the third.
	 */
	private int Type = 0;	
	private selectedNewsGUI mySelf;
   	private static int myThreadID;
   	private static int myThreadPriority;
   	private int trackID; 
	
	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectednewslayout);
		
		// Kept so the anonymous click listener can call finish on this activity.
		mySelf = this;

		backButton = (ImageView) findViewById(R.id.imageView2);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					mySelf.finish();
				 }
			});		

		// The thread id is a long and is narrowed to int for the logger.
		myThreadID  = (int) Thread.currentThread().getId();
		myThreadPriority = Thread.currentThread().getPriority();

		artistImage = (ImageView) findViewById(R.id.selNewsPhotoImage);
		songTitle = (TextView) findViewById(R.id.selNewsTitleText);
		songDescription = (TextView) findViewById(R.id.selNewsDescriptionText);
	
    	// When the extra is absent this is -1, and elementAt(-1) then throws, so the views keep
    	// their layout defaults.
    	selectedTrack = getIntent().getIntExtra("SelectedDownload",-1);
    	Type = getIntent().getIntExtra("Type",-1);
    
    	initArtistData(selectedTrack,Type);
	}	
	
	
	private void initArtistData(int passedValue,int type){
		Vector<serverNewsInfo> myTemp;
		
		// A missing "Type" extra gives -1, which falls through to the third list.
		if (type == 1) {
			serverNews temp = Management.getInstance().getAvailableNews1();
			myTemp = temp.retrieveAllInfoItems();
		}
		else if (type == 2){
			serverNews temp = Management.getInstance().getAvailableNews2();
			myTemp = temp.retrieveAllInfoItems();
		}
		else {
			serverNews temp = Management.getInstance().getAvailableNews3();
			myTemp = temp.retrieveAllInfoItems();
		}
		try {
			// An index at or past the list's size also throws here, and the catch below leaves the
			// views unfilled.
			selectedTrackItem = myTemp.elementAt(passedValue);
			
			// Items with no image get the no-cover drawable, so the photo area is never left
			// empty.
			if (selectedTrackItem.getNewsImage() == null){
				artistImage.setBackgroundResource(R.drawable.imgnocover);
			}
			else {
				artistImage.setBackgroundDrawable(selectedTrackItem.getNewsImage());
			}
			songTitle.setText(selectedTrackItem.getTitleName());
			// The content length is logged before and after it is set on the view, at debug level.
			Logger.getInstance().log("Dev-test(), text-data2 : "+selectedTrackItem.getContent().length(),LogLevel.kLogLevelDebug,toString(),myThreadPriority,myThreadID);
			songDescription.setText(selectedTrackItem.getContent());
			Logger.getInstance().log("Dev-test(), text-data2 : "+songDescription.length(),LogLevel.kLogLevelDebug,toString(),myThreadPriority,myThreadID);
			trackID = selectedTrackItem.getNewsID();
		}
		catch (Exception ex) {
			// do nothing
		}
	}
}
