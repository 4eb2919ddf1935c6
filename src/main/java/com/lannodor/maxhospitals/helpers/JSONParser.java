package com.lannodor.maxhospitals.helpers;

import org.json.JSONObject;

/**
 * Fetches a URL with GET and returns the reply parsed as a JSONObject, or null when the request or
 * parsing fails; NewJSONParser does the request.
 */
public class JSONParser {

	public JSONObject getJSONFromUrl(String url) {
		return new NewJSONParser().makeHttpRequest(url, "GET", null);
	}
}
