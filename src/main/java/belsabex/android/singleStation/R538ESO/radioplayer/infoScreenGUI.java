/*
 * Takes an e-mail address and requests free track downloads for it from the server. On send, the
 * address is checked, saved through Management and wrapped in a clientFreeDownload XML request.
 * The request is posted to the free-tracks URL over an httpConnection obtained with myHandler.
 * Replies are expected as messages to that handler: what 1 carries a "response" string and what 2
 * an "errorcode". Each is turned into a dialog on the UI thread, and the two listener methods are
 * left empty.
 */
package belsabex.android.singleStation.R538ESO.radioplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import belsabex.android.singleStation.R538ESO.connectionModule.Connection;
import belsabex.android.singleStation.R538ESO.connectionModule.httpCodes;
import belsabex.android.singleStation.R538ESO.connectionModule.httpConnection;
import belsabex.android.singleStation.R538ESO.connectionModule.httpResponseListener;
import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;
import belsabex.android.singleStation.R538ESO.managementModule.Management;
import belsabex.android.singleStation.R538ESO.xmlModule.clientFreeDownload;
import belsabex.android.singleStation.R538ESO.xmlModule.xmlHandler;

public class infoScreenGUI extends Activity implements View.OnClickListener,httpResponseListener
{
	ImageView playingImg;
	ImageView stationsImg;
	ImageView infoButton;
	EditText emailField;
	
    private static int myThreadID;
    private static int myThreadPriority;
    
	ImageButton sendButton;
	
	private Handler myHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.infolayout);
        

        Logger.getInstance().log("onCreate()",LogLevel.kLogLevelInfoPlaying,toString(),myThreadPriority,myThreadID);

        myThreadID = (int)Thread.currentThread().getId();
        myThreadPriority = Thread.currentThread().getPriority();
        
        sendButton = (ImageButton)findViewById(R.id.infoVerstuurButton);
        sendButton.setOnClickListener(this);
        
        emailField = (EditText)findViewById(R.id.infoEmailInputField);
        
		// Created in onCreate on the UI thread, so handleMessage runs there and can show dialogs.
		myHandler = new Handler()
		{
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);

				int errorCode = -1;
				String type = "undefined";

				type = msg.getData().getString("type");

				switch (msg.what)
				{
				case 1: // onResponseReceived

					Logger.getInstance().log("onResponseReceived(), response received of type  : "+type,LogLevel.kLogLevelDebug,toString(),myThreadPriority,myThreadID);

					String response = msg.getData().getString("response");

					try
					{
						String statusOpeningTag = "<Status>";
						// Reads only the single character right after the first "<Status>":
						// "<Status>0</Status>" gives 0 and a success dialog, "<Status>10" reads 1,
						// and any non-zero status shows nothing.
						int begin = response.indexOf(statusOpeningTag);
						String responseStr = response.substring(begin + statusOpeningTag.length(), begin + statusOpeningTag.length()+1);
						
						int responseInt = Integer.parseInt(responseStr);
						
						if(responseInt == 0)
						{
				            new AlertDialog.Builder(infoScreenGUI.this)
				            .setMessage(R.string.tracks_download_succesfull_request)
				            .show();
						}
					}catch(Exception ex)
					{
						// A null response, text too short to cut, or a character that is not a
						// digit ends up here; it is logged and no dialog is shown.
						Logger.getInstance().log("Exception caught in onResponseReceived() -> appControlHandler : " + ex.toString(),LogLevel.kLogLevelError,toString(),1,1);
						System.err.println("Exception caught in onResponseReceived() -> appControlHandler : " + ex.toString() + " --> received response :  " + response);
					}
					break;

				case 2: // on Error

					// get the error code that was received
					errorCode = msg.getData().getInt("errorcode");

					Logger.getInstance().log("onError(), received errorCode : "+errorCode+" received type : "+type,LogLevel.kLogLevelWarning,toString(),myThreadPriority,myThreadID);
					
					// A lost connection gets the no-network message. Every other code gets a generic
					// error.
					if(errorCode==httpCodes.HTTP_NO_CONNECTION)
					{
			            new AlertDialog.Builder(infoScreenGUI.this)
			            .setMessage(R.string.nowplaying_no_network)
			            .show();
					}else
					{
			            new AlertDialog.Builder(infoScreenGUI.this)
			            .setMessage(R.string.error_happened)
			            .show();
					}
					break;
				}
			}
		};
        
	}
	
	public void onResume()
	{
		System.err.println("infoScreenGUI -> in onResume");
		
    	// Sends a page-statistics hit each time the screen resumes, not only on creation.
    	Management.getInstance().sendSiteStatRequest("http://nl.sitestat.com/klo/omroep-nl/s?funx.mobiel.belsabex.android.info&category=funx&ns_channel=jongeren&ns_webdir=funx&po_source=mobile&po_sitetype=plus");
    	super.onResume();
	}
	
	public void onClick(View passedView)
	{
		if(passedView == playingImg)
			    {
    				Logger.getInstance().log("onClick, pressed button was nowPlaying",LogLevel.kLogLevelInfoPlaying,toString(),myThreadPriority,myThreadID);
    				Intent intent = new Intent(this, nowPlayingGUI.class);
    				startActivity(intent);
    				finish();
    			}else if(passedView == sendButton)
    			{
    				String usedEmail = emailField.getText().toString();

    				// Fixed request values: selection 1 and track id 0.
    				int selection = 1;
    			    int TrackID = 0;

    				// Rejects an address that is empty or lacks "@" or ".".
    				if(usedEmail.length()==0 || (!usedEmail.contains("@") || !usedEmail.contains(".")) )
    				{
    					// For example "a@b" fails for lacking a dot, while "a.b@c" passes.
    					emailField.setError("AUB Email-adres invullen !");
    				}else
    				{
    					// The address is saved through Management before the request is sent,
    					// whatever the server answers.
    					Management.getInstance().saveEmailAdres(usedEmail);
    	            	httpConnection myConnection = Connection.getInstance().requestHttpConnection(myHandler);

    					clientFreeDownload freeDownloadRequest = xmlHandler.getInstance().requestClientFreeDownload(usedEmail, selection, TrackID);
    	            	
    	            	myConnection.sendRequest(Management.getInstance().getFreeTracksDownload_url(),freeDownloadRequest.toXml(),this);
    				}
    			}
	}

	/**
	 * Left empty; replies reach the screen as messages to myHandler instead.
	 */
	public void onResponseReceived(String responses, String type) 
	{
	}

	public void onError(int errorCode, String type, String content) 
	{
	}
}
