/*
 * Sends one HTTP request with Android's bundled Apache client, reads the whole response body as
 * ISO-8859-1 text, and parses it into a JSONObject. Request, read and parse failures are all
 * caught and logged rather than thrown, so the caller learns of any of them only through a null
 * result. The call blocks on the network, so it must not run on the main thread.
 */
package com.lannodor.maxhospitals.helpers;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class NewJSONParser {

    // constructor
    public NewJSONParser() {}

    /**
     * params is sent only for POST, as the raw request body. For GET, any query must already be
     * part of url. The method returns null whenever no body was read or the text is not a single
     * JSON object.
     */
    public JSONObject makeHttpRequest(String url, String method,
            String params) 
    {
            InputStream is = null;
            JSONObject jObj = null;
            String json = "";

// Making HTTP request
            // check for request method
            if(method == "POST") {
                // request method is POST
                // defaultHttpClient

            	try{
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new StringEntity(params));
                // Both headers declare JSON, so the server is told to treat params as a JSON
                // document.
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");

                System.out.println(" Request sending to " + url);

                HttpResponse httpResponse = httpClient.execute(httpPost);
                // The status code is read and discarded, so an error response body is parsed the
                // same way as a success.
                httpResponse.getStatusLine().getStatusCode();

                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();

            	}catch(UnsupportedEncodingException e){
            		e.printStackTrace();
            	}catch(ClientProtocolException e){
            		e.printStackTrace();
            	}catch(IOException e){
            		e.printStackTrace();
            	}catch(Exception e){
            		Log.e("JSON Parser", "Error making request " + e.getMessage(), e);
            	}
            }else if(method == "GET"){
                // request method is GET
            	try{
                DefaultHttpClient httpClient = new DefaultHttpClient();                
                HttpGet httpGet = new HttpGet(url);            
                System.out.println(" Request sending to " + url);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                httpResponse.getStatusLine().getStatusCode();

                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            	}catch(UnsupportedEncodingException e){
            		e.printStackTrace();
            	}catch(ClientProtocolException e){
            		e.printStackTrace();
            	}catch(IOException e){
            		e.printStackTrace();
            	}catch(Exception e){
            		Log.e("JSON Parser", "Error making request " + e.getMessage(), e);
            	}

            }
            try{
            	// If neither branch produced a stream, building the reader over null fails here.
            	// json then stays empty, and parsing an empty string throws JSONException, so null
            	// is returned.
            	BufferedReader reader = new BufferedReader(new InputStreamReader(
            			is, "iso-8859-1"),8);

            	StringBuilder sb = new StringBuilder();
            	String line = null;
            	
            	while((line = reader.readLine())!=null){
            		// Adding a newline after each line keeps the original line breaks, which the
            		// JSON parser treats as whitespace.
            		sb.append(line+"\n");
            	}

            	is.close();
            	reader.close();

            	json = sb.toString();
            	System.out.println("returning raw json:" + json);
            }catch(Exception e){
            	Log.e("Buffer Error","Error converting result " + e.getMessage());
            }finally{
            	try{
            		// This second close covers the case where reading failed before the close
            		// inside the try.
            		if(is != null) is.close();
            	}catch(IOException e){
            		Log.e("Buffer Error","Error closing stream " + e.getMessage());
            	}
            }

            try{
            	// The text must be a JSON object; a top-level array also ends in the catch below
            	// and yields null.
            	jObj = new JSONObject(json);
            }catch(JSONException e){
            	e.printStackTrace();
            	Log.e("JSON Parser","Error parsing data " + e.getMessage());
            }

            return jObj;

        }
   }
