package belsabex.android.singleStation.R538ESO.connectionModule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import belsabex.android.singleStation.R538ESO.Module.Module;
import belsabex.android.singleStation.R538ESO.Module.SubComponent;
import belsabex.android.singleStation.R538ESO.loggingModule.LogLevel;
import belsabex.android.singleStation.R538ESO.loggingModule.Logger;
import belsabex.android.singleStation.R538ESO.managementModule.Management;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.ByteArrayBuffer;

public class httpConnection extends SubComponent implements Runnable {
	
	/**
	 * Counts total attempts for IOException retries: with tries starting at 0, a request is sent
	 * at most three times.
	 */
	private static int MAX_TRIES = 3;
	private Context myContext;
	/**
	 * Shared by the attempts of one request and reset once it is answered or reported, so a
	 * second request on the same connection gets its retries too.
	 */
	private int tries = 0;
	private long startedRequest=0;
	private long endedRequest=0;
	private long durationRequest=0;
	private int timeOutCheck = 7000;
	
	/**
	 * Static, so every new httpConnection overwrites the thread values logged by all existing
	 * instances.
	 */
	private static int myThreadID;
	private static int myThreadPriority;
	
	InputStream is = null;
	BufferedInputStream bis = null;
	int bufferSize = 8096;
	ByteArrayBuffer baf = null;
	Message msg;
	Handler myHandler;

	
	/**
	 * ____________________________________________________httpConnection()
	 * @param passedModule - Module that requested access to this module
	 * @param passedHandler - Handler to receive communication from the server.
	 */
	public httpConnection(Module passedModule, Handler passedHandler) {
		// First init
		super(passedModule);
		
		myThreadID = android.os.Process.myTid();
		myThreadPriority = android.os.Process.getThreadPriority(myThreadID); 
		
		Logger.getInstance().log("Constructor httpConnection for Module", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		
		// Do the other inits
		myHandler = passedHandler;
	}
	
	/**
	 * ________________________________________________________setContext()
	 * @param passedContext - Context to set httpConnection to
	 */
	public void setContext(Context passedContext) {
		myContext = passedContext;
	}
	
	/**
	 * This constructor skips the SubComponent(Module) constructor and takes the Java thread id,
	 * which differs from the Android tid used by the other constructor.
	 */
	public httpConnection(Object passedObject, Handler passedHandler) {
		// Thread info taken from the Java thread instead of the Android process
		myThreadID = (int) Thread.currentThread().getId();
		myThreadPriority = Thread.currentThread().getPriority();
		
		myHandler = passedHandler;
		
		Logger.getInstance().log("Constructor httpConnection", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);

	}
	
	/**
	 * _______________________________________________getNetworkInfo()
	 * @return - Returns the currently active network info
	 */
	public NetworkInfo getNetworkInfo() {
		ConnectivityManager cMgr = 
				(ConnectivityManager)myContext.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo netInfo = cMgr.getActiveNetworkInfo(); 
		return netInfo;
		
	}
	
	/*
	 * Input stream whose skip() reads a single byte when the underlying
	 * stream makes no progress, so that it only stops early at end of stream.
	 */
	static class FlushedInputStream extends FilterInputStream {
	    public FlushedInputStream(InputStream inputStream) {
	        super(inputStream);
	    }

	    @Override
	    public long skip(long n) throws IOException {
	        long totalBytesSkipped = 0L;
	        // A skip of 0 does not by itself mean end of stream, so one byte is read to tell
	        // whether the stream has more data or is finished.
	        while (totalBytesSkipped < n) {
	            long bytesSkipped = in.skip(n - totalBytesSkipped);
	            if (bytesSkipped == 0L) {
	            	  int bytes = read();
	                  if (bytes < 0) {
	                      break;
	                  } else {
	                      bytesSkipped = 1; 
	                  }
	            }
	            totalBytesSkipped += bytesSkipped;
	        }
	        return totalBytesSkipped;
	    }
	}
	
	@Override
	public void run() {
		// Nothing to do here; requests are made through sendRequest().
	}
 
	public void sendRequest(String sUrl, String data, httpResponseListener callback) {
		/** Sends data as the POSTDATA parameter of a POST call to sUrl
		 *  and passes the result or the failure on to the handler.
		 */
		
		/*
		 * Initiating message and checks the network status (if phone online)
		 */
		msg = Message.obtain();
		// Message.obtain() is taken once per call, and each recursive retry obtains its own
		// message; only the final attempt sends one.
		boolean online = false;
		
		online = Management.getInstance().isOnline();
		
		if(online) {
			/*
			 * Connection is available
			 * 
			 * Logging entry point
			 */
			
			Logger.getInstance().log("Entrypoint sendRequest(), network is available", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);

			Logger.getInstance().log("sendRequest(), sending request of type : "+sUrl, LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
			
			/*
			 * Setting redirects and time-outs
			 */

			HttpParams my_httpParams = new BasicHttpParams();
			HttpClientParams.setRedirecting(my_httpParams, true);
			// Both the connect and the read timeout are 7000 ms, so one attempt can block for
			// about 14 s before an IOException triggers a retry.
			HttpConnectionParams.setConnectionTimeout(my_httpParams, timeOutCheck);
			HttpConnectionParams.setSoTimeout(my_httpParams, timeOutCheck); 
			
			/*
			 * Setting the http POST request
			 */
			HttpPost httppost = new HttpPost(sUrl);
			httppost.setParams(my_httpParams);
			HttpContext context = new BasicHttpContext();
			
			DefaultHttpClient httpclient = new DefaultHttpClient();
			
			// The returned string is dropped, so this call only reads the proxy settings.
			retrieveProxyFromSettings();
			httpclient = setProxy(httpclient);
			
			try {
				
				/*
				 * Setting the list of parameters to send
				 */
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				String userAgent = Management.getInstance().getUserAgent();
				httppost.setHeader("User-Agent", userAgent);
				nameValuePairs.add(new BasicNameValuePair("POSTDATA", data));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
          	
				/*
				 * Executing the request
				 */
				startedRequest=System.currentTimeMillis();
				tries++;
				// This blocks the calling thread, so it must not be the UI thread.
				HttpResponse response = httpclient.execute(httppost, context); //Here we send the request and block in the line until we get a response.
          	
				/*
				 * Checking if a valid http response was received
				 */
				int returnedCode = response.getStatusLine().getStatusCode();
				if((returnedCode == 200)) {
					/*
					 * Valid response received : HTTP 200 => OK
					 * - Logging it
					 * - Extracting the information contained in the response
					 * - Constructing the bundle passed to the handler
					 */
					Logger.getInstance().log("sendRequest() returned HTTP_OK response", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
					
					is = response.getEntity().getContent();
					bis = new BufferedInputStream(is, bufferSize);
					baf = new ByteArrayBuffer(64); // Start with default
					
					int current = 0;
					// The whole body is read into memory one byte at a time; the buffer grows from
					// 64 bytes as needed.
					while((current = bis.read()) != -1){ //We read the whole string and append the integers to the buffer
						baf.append((byte)current);
					}

					// The body is decoded as UTF-8 regardless of the charset the server declares.
					String text = new String(baf.toByteArray(), "UTF8");
          		
					durationRequest = System.currentTimeMillis()-startedRequest;
					Logger.getInstance().log("HTTP Request analysis, took " + durationRequest + "ms for " + baf.length() + " bytes", LogLevel.kLogLevelInfo, this, myThreadPriority, myThreadID);
					// A what of 1 marks success, and the bundle then holds "type" and "response";
					// failures use httpCodes values with an "errorcode" entry.
					msg.what = 1;

					//Creating a Bundle
					Bundle b = new Bundle();
					b.putString("type", sUrl);
					b.putString("response", text);
	
					//Sends the Message to the handler, including the information in the Bundle b.
					msg.setData(b);
					myHandler.sendMessage(msg);
				} else {          
	
					/*
					 *  Not valid http response received (codes other than HTTP 200)
					 */
					Logger.getInstance().log("sendRequest() returned a wrong http response : " + returnedCode, LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
					
					Logger.getInstance().log("No HTTP 200 return value - MAX_TRIES for resend reached, stopping retries", LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
					// A non-200 reply is reported through the callback rather than the handler,
					// and it is never retried.
					callback.onError(httpCodes.HTTP_NO_200_RESPONSE, sUrl, String.valueOf(returnedCode)); 
				  }
	
			} catch (ClientProtocolException e) {
				// A protocol error goes straight to the handler without a retry.
				Logger.getInstance().log("ClientProtocolException caught : " + e.toString()+" during call to : "+sUrl, LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
          	
				/*
				 * Report the "no connection" failure to the handler
				 */
				msg.what = httpCodes.HTTP_NO_CONNECTION;				
				Bundle b = new Bundle();
				b.putInt("errorcode", httpCodes.HTTP_NO_CONNECTION);
				b.putString("type", sUrl);
				b.putString("extra", e.toString());
				msg.setData(b);
				myHandler.sendMessage(msg);
				
			} catch (IOException e) {
				Logger.getInstance().log("IOException caught : " + e.toString()+" during call to : "+sUrl, LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);          	
          	
				// Each retry recurses with the same tries counter, for example tries 1 and 2 retry
				// and tries 3 reports, after waiting about 1 s between attempts.
				if(tries<MAX_TRIES){
					/*
					 * Before trying to resend, we wait for a while (1 second between each try)
					 */

					Logger.getInstance().log("Trying Resend() : try number : "+tries+" of type : "+sUrl, LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
					try {
						synchronized (this) {
							wait(1000);
						}
					} catch (InterruptedException e1) {
						Logger.getInstance().log("Exception with Thread wait() method", LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
					}
					// The finally block of this attempt runs only after the recursive call
					// returns, so streams left in bis or is from an earlier attempt stay open
					// until then.
					sendRequest(sUrl, data, callback);
				} else {
					Logger.getInstance().log("MAX_TRIES for resend reached, stopping retries"+e.toString()+" during call to : "+sUrl, LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);	
				
					/*
					 * Report the "no connection" failure to the handler
					 */
					msg.what = httpCodes.HTTP_NO_CONNECTION;				
					Bundle b = new Bundle();
					b.putInt("errorcode", httpCodes.HTTP_NO_CONNECTION);
					b.putString("type", sUrl);
					b.putString("extra", "");
					msg.setData(b);
					myHandler.sendMessage(msg);
				}              	
          	
			}finally{
				try{
					if(bis != null) bis.close();
					if(is != null) is.close();
				}
				catch(Exception e){
          		
				}
				tries = 0;
			}
			
		} else {
		  
			/*
			 * Network access is unavailable. We do a resend. The first 2 resends
			 * are retried silently, after that the handler is notified.
			 */
			if (tries<2) {
				Logger.getInstance().log("No network - Trying Resend() : trie number : "+tries+" of type : "+sUrl, LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
				tries++;
				try {
					synchronized (this) {
						wait(1000);
					}
				} catch (InterruptedException e1) {
					Logger.getInstance().log("Exception with Thread wait() method", LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);		
				}
				sendRequest(sUrl, data, callback);
			} else {
				Logger.getInstance().log("No network - MAX_TRIES for resend reached, stopping retries", LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
				
				/*
				 * Report the "no connection" failure to the handler
				 */
				msg.what = httpCodes.HTTP_NO_CONNECTION;				
				Bundle b = new Bundle();
				b.putInt("errorcode", httpCodes.HTTP_NO_CONNECTION);
				b.putString("type", sUrl);
				b.putString("extra", "");
				msg.setData(b);
				myHandler.sendMessage(msg);				
				tries = 0;
			}
			
		}

	}
	
	/**
	 * sendImageRequest - retrieves the image at the given URL.
	 * 
	 * @param passedUrl - imageURL to make our request to
	 * @return the image as a Drawable, or null when it could not be retrieved
	 */
	public Drawable sendImageRequest (String passedUrl) {
		try {
			Logger.getInstance().log("sendImageRequest(), trying to rretrieve Image from server : "+passedUrl, LogLevel.kLogLevelInfoPlaying, this, myThreadPriority, myThreadID);
			URL url = new URL(passedUrl);
			InputStream stream = (InputStream) url.getContent();
			return Drawable.createFromStream(stream, passedUrl);
		} catch (MalformedURLException e) {
			Logger.getInstance().log("sendImageRequest(), caught MalformedURLException : "+e.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
		} catch (IOException ioex) {
			Logger.getInstance().log("sendImageRequest(), caught IOException : "+ioex.toString(), LogLevel.kLogLevelError, this, myThreadPriority, myThreadID);
		}
		return null;
	}

	public DefaultHttpClient setProxy(DefaultHttpClient httpclient) {
		/*
		* Uses the system default proxy when there is no WIFI connection
		*/
		Logger.getInstance().log("setProxy() called", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		WifiInfo tempInfo = null;
		
		/*
		 * Retrieve the Wifi connection info through the Management module
		 */
		try{
			WifiManager temp = Management.getInstance().retrieveWifiManager();
			tempInfo = temp.getConnectionInfo();
		}catch(Exception ex){
			Logger.getInstance().log("setProxy(), error whilst trying to retrieve WifiManager() : "+ex.toString(), LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
		}
		
		// An IP address of 0 means Wi-Fi is not associated, and only in that case is the system
		// proxy applied.
		if(tempInfo!=null && tempInfo.getIpAddress()!=0){
			Logger.getInstance().log("setProxy(), WIFI connection found, don't set proxy !!!", LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
		}else{
			Logger.getInstance().log("setProxy(), NO WIFI connection found, let's check if there is a proxy !!!", LogLevel.kLogLevelDebug, this, myThreadPriority, myThreadID);
			// getDefaultHost() returns null when no mobile proxy is configured, and the client is
			// then left without a proxy.
			String PROXY_IP = Proxy.getDefaultHost();
			if(PROXY_IP != null){
				Logger.getInstance().log("setProxy(), Proxy found, let's use it four our connections !!!", LogLevel.kLogLevelWarning, this, myThreadPriority, myThreadID);
				int PROXY_PORT = Proxy.getDefaultPort();
				
				httpclient.getCredentialsProvider().setCredentials (
		                new AuthScope(PROXY_IP, PROXY_PORT),
		                new UsernamePasswordCredentials("username", "password"));
				
				HttpHost proxy = new HttpHost(PROXY_IP, PROXY_PORT);
				httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}
		// The same client is returned after being changed in place.
		return httpclient;
	}
	
	/*
	 * Retrieves default proxy settings (if there are any) for audit about contact failures 
	 */
	public String retrieveProxyFromSettings (){
		// A missing host is concatenated as "null : -1" style text; contextProxy is computed but
		// not returned.
		String total = "";
		total += Proxy.getDefaultHost();
		total += " : ";
		total += Proxy.getDefaultPort();		
		String contextProxy = Proxy.getHost(myContext) + " : " + Proxy.getPort(myContext);
		return total;
	}

  }
