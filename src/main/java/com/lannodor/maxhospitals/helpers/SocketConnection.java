/*
 * Opens the TCP socket used for messaging. Before connecting, it applies any pending server
 * change: when a preference flag is set, it rewrites the host in the stored URLs with the
 * configured IP. It then replaces any open socket with a new one aimed at Appservice's messaging
 * address. Connection failures are logged, and the failure is marked in Appservice.trackStatus
 * instead of being thrown. The returned socket may not be connected, so callers must check it.
 */
package com.lannodor.maxhospitals.helpers;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.lannodor.maxhospitals.adapters.DBAdapter;
import com.lannodor.maxhospitals.services.Appservice;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class SocketConnection {
	/**
	 * This is the connect timeout in milliseconds, that is, 10 seconds.
	 */
	int socket_timeout=10000;
	private Socket requestSocket;
	private SharedPreferences pref;
		private static String TAG = "SocketConnection";
		String map_url;
		private Cursor mCursor;
		private DBAdapter mDbHelper;
		private String jsp_url;
		private String web_url;
		private  String ip;
	public Socket createSocket(){

		 try {		
					pref = PreferenceManager.getDefaultSharedPreferences(ApplicationClass.getInstance());
					// The flag is cleared before the rewrite, so a pending change is applied once
					// even if later steps fail.
					boolean ipchanged=pref.getBoolean("ServerAvailability", false);
					try{
						mDbHelper = new DBAdapter(ApplicationClass.getInstance());
						mDbHelper.open();	
					}catch(Exception e){
						e.getMessage();
					}

					if (ipchanged) {
						SharedPreferences.Editor pe=pref.edit();
						pe.putBoolean("ServerAvailability", false);
						pe.commit();
						mCursor = mDbHelper.fetchConfigAccounts();
						ip = mCursor.getString(mCursor.getColumnIndex("ip_address"));
						jsp_url = mCursor.getString(mCursor.getColumnIndex("jsp_url"));
						map_url = mCursor.getString(mCursor.getColumnIndex("map_url"));

						System.out.println("Taking Socket Timeout Valure::"+map_url);
						web_url = mCursor.getString(mCursor.getColumnIndex("app_path_url"));
						mCursor.close();
						
						jsp_url = jsp_url.replace(jsp_url.substring(jsp_url.indexOf("://") + 3, jsp_url.lastIndexOf(":")), ip);
						web_url = web_url.replace(web_url.substring(web_url.indexOf("://") + 3, web_url.lastIndexOf(":")), ip);
						mDbHelper.updateConfig("app_path_url", web_url);
						mDbHelper.updateConfig("jsp_url", jsp_url);
						mDbHelper.updateConfig("map_url", map_url);
						mDbHelper.close();
					} else {
						mDbHelper.close();
					}
					
					
					// Any earlier open socket is closed before a new one is created, so only one
					// connection stays live.
					if (requestSocket!= null
					&& !requestSocket.isClosed()) {
				//if socket is open close the socket
				requestSocket.close();
			}
		
			System.out.println("Socket Connecting to " + Appservice.messaging_ip + ":" + Integer.parseInt(Appservice.messaging_port));
			GlobalLog.writefile("Socket Connecting to " + Appservice.messaging_ip + ":" + Integer.parseInt(Appservice.messaging_port));
			try {
		
				requestSocket = new Socket();
				// The port text must parse as an integer; Integer.parseInt on it is already
				// evaluated in the log lines above.
				SocketAddress sockaddr = new InetSocketAddress(Appservice.messaging_ip,Integer.parseInt(Appservice.messaging_port));
	
				requestSocket.connect(sockaddr,socket_timeout);

				System.out.println(TAG+"Socket Connected to " + requestSocket.getInetAddress());
				
				GlobalLog.writefile(TAG+"Socket Connected to " + requestSocket.getInetAddress());
			
				requestSocket.getOutputStream().flush();

			}catch (Exception e) {
				System.out.println(TAG + "Socket FailedTo CONNECT");
				GlobalLog.writefile(TAG+"Socket FailedTo CONNECT");
		
				// On any connect failure, tracking is marked as stopped, and the new but
				// unconnected socket is still returned.
				Appservice.trackStatus="NotTracking";
				e.getMessage();
				e.printStackTrace();
			}

		} catch (IOException e) {
			
			System.out.println(TAG+"Socket Connecting to different server as IOException occured");
			GlobalLog.writefile(TAG+"Socket Connecting to different server as IOException occured");
		
		}
		 
		// If closing the previous socket threw an IOException, no new socket was made, and the old
		// closed one is returned.
		return requestSocket;
	}
	
//	Disconnect socket when method called
	public void closeSocket() throws IOException {

			// Any error is swallowed, including the case where no socket was ever created, so
			// calling this repeatedly has no visible effect.
			try{
				requestSocket.close();
				GlobalLog.writefile(TAG+":closing socket");
			}catch(Exception e){
				e.getMessage();
			}
	}
	
}
