/*
 * Shows a menu of six image buttons and a back image, and returns the user's choice to the
 * activity that started it for a result. onCreate registers this activity as the click listener of
 * every control. onClick matches the clicked view to a number from 1 to 6, stores it under the
 * "MenuItem" extra with RESULT_OK, and then finishes in every case. The back image sets no result,
 * so the caller gets the activity's default cancelled result and no extra.
 */
package belsabex.android.singleStation.R538ESO.radioplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;

public class menuItemsGUI extends Activity implements View.OnClickListener {

	private ImageButton liveButton;
	private ImageButton audioButton;
	private ImageButton videoButton;
    private ImageButton newsButton;
    private ImageButton henkNewsButton;
	private ImageButton alarmClockButton;
	private ImageView backButton;
	/**
	 * These are static, so all instances share the id and priority of the thread that last ran
	 * onCreate. In this class they are only passed along to the logger.
	 */
	private static int myThreadID, myThreadPriority;
        
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);

        myThreadID = (int) Thread.currentThread().getId();
        myThreadPriority =  Thread.currentThread().getPriority();
        
        liveButton = (ImageButton) findViewById(R.id.liveButton);
        liveButton.setOnClickListener(this);
        audioButton = (ImageButton) findViewById(R.id.audioButton);
        audioButton.setOnClickListener(this);
        videoButton = (ImageButton) findViewById(R.id.videoButton);
        videoButton.setOnClickListener(this);
        newsButton = (ImageButton) findViewById(R.id.newsButton);
        newsButton.setOnClickListener(this);
        henkNewsButton = (ImageButton) findViewById(R.id.henkNewsButton);
        henkNewsButton.setOnClickListener(this);
        alarmClockButton = (ImageButton) findViewById(R.id.alarmClockButton);
        alarmClockButton.setOnClickListener(this);
        // The back control is a plain ImageView found under the id imageView2. It still reacts to
        // clicks because it gets the same listener as the buttons.
        backButton = (ImageView) findViewById(R.id.imageView2);
      	backButton.setOnClickListener(this);
	}

	/**
	 * Views are told apart by comparing references with the stored fields, so any view not bound
	 * in onCreate reaches the last else branch.
	 */
	public void onClick(View view) {

		Logger.getInstance().log("onClick(), user selected audioButton !", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);

        // One intent is filled by whichever branch matches. Each numbered branch calls setResult
        // itself, so the code and the extra are delivered together.
        Intent returnIntent = new Intent();
		// Check which button was clicked
		if (view == liveButton) {

			Logger.getInstance().log("onClick(), user selected live button !", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);
			// The numbers follow the button order in onCreate: live 1, audio 2, video 3, news 4,
			// the second news button 5, alarm clock 6.
			returnIntent.putExtra("MenuItem",1);
            setResult(RESULT_OK, returnIntent);
		}
		else if (view == audioButton) {

			Logger.getInstance().log("onClick(), user selected fragmenten button !", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);
			returnIntent.putExtra("MenuItem",2);
            setResult(RESULT_OK, returnIntent);
		}
		else if (view == videoButton) {

			Logger.getInstance().log("onClick(), user selected video button !", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);
			returnIntent.putExtra("MenuItem",3);
            setResult(RESULT_OK, returnIntent);
		}
		else if (view == newsButton) {

			Logger.getInstance().log("onClick, user selected nieuws button", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);
            returnIntent.putExtra("MenuItem",4);
            setResult(RESULT_OK, returnIntent);
		}
		else if (view == henkNewsButton) {

			Logger.getInstance().log("onClick, user selected piet's nieuws button", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);
            returnIntent.putExtra("MenuItem",5);
            setResult(RESULT_OK, returnIntent);
		}
		else if (view == alarmClockButton) {

			Logger.getInstance().log("onClick, user selected wekker button", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);
            returnIntent.putExtra("MenuItem",6);
            setResult(RESULT_OK, returnIntent);
		}
		else if (view== backButton) {

			Logger.getInstance().log("onClick, user selected back button", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);
			// Do nothing
		}
        else {
            returnIntent.putExtra("MenuItem",0);
        }
        // Every branch reaches this call, so any click closes the menu and hands back whatever
        // result was set above.
        finish();
	}



}
