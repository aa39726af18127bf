/*
 * Shows one downloaded item, audio or video, chosen by an index and a type passed in by the
 * caller, and plays video in place with a seekable progress bar. onCreate binds the views and
 * calls initArtistData. That method picks the audio or video download list, fills the title,
 * description and image from the indexed entry, and gives its link to the VideoView. For audio, a
 * button press returns the index to the caller. For video, onPrepared enables playback, creates
 * the countdown timer that drives the bar and attaches touch seeking, and onStop releases the
 * player.
 */
package belsabex.android.singleStation.R538ESO.radioplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Vector;

import belsabex.android.singleStation.R538ESO.databaseModule.serverTrackInfo;
import belsabex.android.singleStation.R538ESO.databaseModule.serverTracks;
import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

public class selectedDownloadGUI extends Activity implements View.OnClickListener, 
															 MediaPlayer.OnPreparedListener, 
															 MediaPlayer.OnErrorListener {

	/**
	 * Entry taken from the chosen download list in initArtistData; it stays null if that lookup
	 * throws.
	 */
	private serverTrackInfo selectedTrackItem;
	private TextView songTitle;
	private TextView songDescription;
	private TextView mediaTime;
	private TextView mediaTimeElapsed;
	private TextView separator;
	private ImageButton listenButton;
	private ImageButton watchButton;
	private ImageButton watchButtonPauze;
	private ImageView artistImage;
	private VideoView vv;
	private Uri theUri;
	private ProgressBar progress;
	private CountDownTimer timer;
	/**
	 * readyToPlay becomes true only in onPrepared, so playMedia does nothing before the source is
	 * prepared. isPlaying decides whether a watch-button click pauses or starts the video.
	 */
	private boolean readyToPlay, isPlaying;
	/**
	 * selectedTrack is the index from the "SelectedDownload" extra, and it is also the value
	 * returned as trackIndex for audio.
	 */
	private int trackID, selectedTrack;
	private ImageView backButton;
	private static int myThreadID, myThreadPriority;
   	/**
   	 * Created only in the video path, so each use checks it for null first.
   	 */
   	private ProgressDialog pd = null;
	  
	private int Type=0; // 1 is audio
						// otherwise video

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selecteddownloadlayout);

		backButton = (ImageView) findViewById(R.id.imageView2);
		backButton.setOnClickListener(this);
		myThreadID = (int) Thread.currentThread().getId();
		myThreadPriority =  Thread.currentThread().getPriority();
		vv = (VideoView) this.findViewById(R.id.videoView1);		
		vv.setOnErrorListener(this);
        vv.setOnPreparedListener(this);
         
        progress = (ProgressBar)this.findViewById(R.id.progressBar);									
		mediaTime = (TextView) this.findViewById(R.id.time);		
		mediaTimeElapsed = (TextView) this.findViewById(R.id.timeElapsed);
		separator = (TextView)this.findViewById(R.id.timeSeparator);	
		readyToPlay = false;
		isPlaying = false;
		
		artistImage = (ImageView)this.findViewById(R.id.selDownloadAlbumImage);
		songTitle = (TextView) this.findViewById(R.id.selDownloadTitleText);
		songDescription = (TextView) this.findViewById(R.id.selDownloadDescriptionText);
		listenButton = (ImageButton) this.findViewById(R.id.btLuisterFragment);
		listenButton.setOnClickListener(this);
		watchButton = (ImageButton) this.findViewById(R.id.btKijkFragment);
		watchButton.setOnClickListener(this);
		watchButtonPauze = (ImageButton) this.findViewById(R.id.btKijkFragmentPauze);
		watchButtonPauze.setOnClickListener(this);
	    // A missing extra gives -1, which initArtistData treats as video, because only 1 selects
	    // audio.
	    Type = this.getIntent().getIntExtra("Type", -1);		
	    selectedTrack = this.getIntent().getIntExtra("SelectedDownload", -1);

	    initArtistData(selectedTrack, Type);
	}

	private void initArtistData(int passedValue, int type) {
		
		Vector<serverTrackInfo> myTemp;
		
		// For audio, the in-place player and its time display are removed from the layout, since
		// the index is handed back to the caller rather than played here.
		if(type == 1) {
			
			// don't display
			watchButton.setVisibility(View.INVISIBLE);   
			watchButtonPauze.setVisibility(View.INVISIBLE);   
			
			// audio downloads				
			serverTracks temp = Management.getInstance().getAvailableTracksDownloads(); 			
			myTemp = temp.retrieveAllInfoItems();	
			
		    // don't display
			vv.setVisibility(View.GONE);    
			progress.setVisibility(View.GONE);    
			mediaTime.setVisibility(View.GONE);    
			mediaTimeElapsed.setVisibility(View.GONE);    
			separator.setVisibility(View.GONE);    
			
		}
		else {
			// video downloads

			pd = new ProgressDialog(this);
			// set the progress to be a spinner
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// set the message to be displayed
			pd.setMessage(getString(R.string.loading));
			
			// display wait message
			pd.show();

			listenButton.setVisibility(View.INVISIBLE);    
			watchButtonPauze.setVisibility(View.INVISIBLE);    
			
			serverTracks temp = Management.getInstance().getAvailableVideoDownloads(); 			
			myTemp = temp.retrieveAllInfoItems();				
		}
			
			try
			{	
				// elementAt throws for an index outside the list, such as -1 from a missing extra.
				// The catch below then leaves the screen without item data, and for video the
				// dialog stays up until onStop.
				selectedTrackItem = myTemp.elementAt(passedValue);

			    if(selectedTrackItem.getAlbumImage() != null) {
			    	
			    	artistImage.setBackgroundDrawable(selectedTrackItem.getAlbumImage());
			    }
			    else {
			    	artistImage.setBackgroundResource(R.drawable.imgnocover);
			    }
			    
			    songTitle.setText(selectedTrackItem.getTitleName());
			    songDescription.setText(selectedTrackItem.getTitleDescription());
			    trackID = selectedTrackItem.getTrackID();	
			    // The same link field is used for audio and video entries.
			    theUri = Uri.parse(selectedTrackItem.getMp3link());
			    readyToPlay = false;

			    // Puts the buttons back in the play state before the new source is set. The pause
			    // step inside runs only when the player reports a nonzero position.
			    stopMedia(null);
			    Log.d(this.getClass().getName(),"set media file to VideoView");
			    vv.setVideoURI(theUri); 
			}	
			catch(Exception e) {
					
			}
	    	 
	}
	
	/**
	 * All three play buttons lead into the same branch. Which path of playMedia runs then depends
	 * on the clicked view.
	 */
	public void onClick(View view)
	{
		
		if(	view== listenButton || 
			view == watchButton ||
			view == watchButtonPauze) {

			 if(this.Type == 1) {

		 		Logger.getInstance().log("onClick(), user selected listenButton !", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("trackIndex", selectedTrack);
                setResult(RESULT_OK, returnIntent);
                finish();
			 }
			 else {					

			 	Logger.getInstance().log("onClick(), user selected watchButton !", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);
				if(isPlaying) {
					stopMedia(view);
				}
				else {
					// The app's own audio is stopped through Management before the video starts,
					// so the two do not play at once.
					Management.getInstance().stopAudio();
					playMedia(view);
				}
			 }
		}
		
		 // This check is separate from the one above, because the back image is not one of the
		 // play buttons.
		 if(view== backButton) {

	 		Logger.getInstance().log("onClick, user selected back button", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);
             this.finish();
		 }
	
	}
	
	public boolean onError(MediaPlayer player, int what, int extra) {

		// Returning false lets VideoView handle the error itself, which includes telling the user.
		return false;
	}


	public void onPrepared(MediaPlayer mp) {

		Log.d(getClass().getName(),"prepared");
		
		if(pd!=null && pd.isShowing()) { 

    		Logger.getInstance().log("onPostExecute(), ProgressDialog is dismissed", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);
			pd.dismiss();
		}
		
		mp.setLooping(false);	
		
		// Get the dimensions of the video
		int h = mp.getVideoHeight();
		int w = mp.getVideoWidth();
		
		// A width or height of 0 means the source has no video track or its size is not known yet.
		// The two cases differ only in what is logged.
		if (h == 0 || w == 0) {
			Log.d(getClass().getName(),"logo on");
		} else {
			Log.d(getClass().getName(),"logo off");
			Log.i(getClass().getName(),"size:" + w + "x" + h);		    
		}
		
		// log every change of the video size
		mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				if (width == 0 || height == 0) {
					Log.d(getClass().getName(),"logo on");
				} else {
					Log.d(getClass().getName(),"logo off");
					Log.i(getClass().getName(),"size:" + width + "x" + height);		    
				}						
			}
		});	
		
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				
				Log.d(getClass().getName(),"percent: " + percent);
		        // The buffered percent goes into the secondary progress, on the same 0 to 100
		        // scale that the touch seeking below uses as its furthest reachable point.
		        progress.setSecondaryProgress(percent);		
			}
		});	
		
		
		mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(MediaPlayer mp) {				
				// A seek on a paused player starts playback through the watch-button path, so
				// touching the bar also resumes the video.
				if(!mp.isPlaying()) {
					// only do it if I was not playing first
					playMedia(watchButton);
				}
				mediaTimeElapsed.setText(countTime(vv.getCurrentPosition()));
			}
		});
					
		mp.setOnCompletionListener(null);
		
		// readyToPlay and timer are both set in this single call on the UI thread, so no click can
		// see readyToPlay as true before a timer exists.
		readyToPlay = true;
	
		// seekbar tijd van het liedje kunnen we nu instellen!
		int time = vv.getDuration();
		int time_elapsed = vv.getCurrentPosition();
		
	    progress.setProgress(time_elapsed);
	    
		// Ticks every 500 ms to refresh the elapsed text and the bar. For example, at 15000 of
		// 60000 ms the bar shows (15000/60000)*100 = 25. onFinish pauses through stopMedia once
		// the duration has passed since the last start.
		timer = new CountDownTimer(time, 500) {
			public void onTick(long millisUntilFinished) {
				
				mediaTimeElapsed.setText(countTime(vv.getCurrentPosition()));
				float a = vv.getCurrentPosition();
				float b = vv.getDuration();								
				progress.setProgress((int)((a/b)*100));
			}
			public void onFinish() {
		
				stopMedia(null);
			}
		};
		
		progress.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
	
				ProgressBar pb =  (ProgressBar)v;
	
				// The touch x becomes a percent of the bar width, capped at the buffered percent.
				// For example, x 100 on a 400 px bar gives 25; with 20 buffered it drops to 20,
				// and a 60000 ms video seeks to 60000*20/100 = 12000 ms.
				int newPosition = (int)(100.0F * event.getX() / pb.getWidth());
				
				if (newPosition > pb.getSecondaryProgress()) {
					newPosition = pb.getSecondaryProgress();
				}
				
				switch (event.getAction()) {
				
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
					case MotionEvent.ACTION_UP:
					      // move the progress and seek to the touched position
				    	  pb.setProgress(newPosition);
					      vv.seekTo(vv.getDuration()*newPosition/100);

					      break;
				}
				// Returning true consumes the touch, so the bar keeps receiving the move and up
				// events of the same gesture.
				return true;
			}
		});
		
		mediaTime.setText(countTime(time));
		mediaTimeElapsed.setText(countTime(time_elapsed));	
	}	
	
	/**
	 * Example: 125000 ms gives minutes 125000/1000/60 = 2 and seconds (125000 % 60000)/1000 = 5,
	 * shown as "2:05". Minutes are not folded into hours, so 3725000 ms reads "62:05".
	 */
	public String countTime(int miliseconds) {

		int seconds, minutes;
		String temp = "";
		
		minutes = (miliseconds / 1000) / 60;
		temp = temp.concat(Integer.toString(minutes));
		temp = temp.concat(":");
		seconds = (miliseconds % 60000) / 1000;
		if (seconds < 10)
			temp = temp.concat("0" + seconds);
		else {
			temp = temp.concat(Integer.toString(seconds));
		}
		return temp;
	}
	
	/**
	 * Acts only after onPrepared. The watch and listen buttons start playback and the timer; any
	 * other view, such as the pause button, pauses and cancels the timer.
	 */
	public void playMedia(View v) {				

		buttonVibrate();
		
		if (readyToPlay) {
			
			if (v == watchButton || v == listenButton) {
				
				watchButton.setVisibility(View.GONE);   
				watchButtonPauze.setVisibility(View.VISIBLE);   
				vv.start();
				isPlaying = true;
				timer.start();
			}
			else {
				
				watchButtonPauze.setVisibility(View.GONE);
				watchButton.setVisibility(View.VISIBLE);
				vv.pause();
				isPlaying = false;
				timer.cancel();
			}
		}
    }

	public void stopMedia(View view) {
		
		buttonVibrate();
		
		// Restores the play button only when it was hidden, that is, while the pause button was
		// showing.
		if(watchButton.getVisibility() == View.GONE) {
			watchButtonPauze.setVisibility(View.GONE);
			watchButton.setVisibility(View.VISIBLE);
		}
		
		// A player at position 0 is treated as not started and is left alone, with the timer
		// untouched.
		if(vv.getCurrentPosition() != 0) {				
			vv.pause();
			isPlaying = false;
			timer.cancel();
			mediaTimeElapsed.setText(countTime(vv.getCurrentPosition()));
		}
	}
	
	public void buttonVibrate() {
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// finish is called here, and the key is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(getClass().getName(),"back button pressed");								
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}	
	
	@Override
	public void onStop() {

		// Releases the player. Cancelling the timer next stops further ticks from reading a
		// stopped VideoView and updating the views.
		vv.stopPlayback();
		
		if(timer != null) {
			timer.cancel();
		}

		if(pd!=null && pd.isShowing()) { 

    		Logger.getInstance().log("onPostExecute(), ProgressDialog is dismissed", LogLevel.kLogLevelInfoPlaying, this.toString(), myThreadPriority, myThreadID);
			pd.dismiss();
		}
		
		super.onStop();
	}
	
}
