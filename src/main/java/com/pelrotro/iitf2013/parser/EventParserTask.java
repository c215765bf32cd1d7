/*
 * Fetches event changes from a web service on each timer run and applies them to the local event
 * table. The constructor builds the request URL once, from the given timestamp and the app's
 * versionCode. Each run posts, parses the body as a JSON array, and saves or deletes one Item per
 * data row. It then broadcasts "event.table.parsed" and records an ImportStamp. After ten runs of
 * one instance, only the broadcast remains.
 */
package com.pelrotro.iitf2013.parser;

import android.content.Context;
import android.util.Log;

import com.pelrotro.iitf2013.IITFNavigator;
import com.pelrotro.iitf2013.database.EventTable;
import com.pelrotro.iitf2013.database.UpdatedOnTable;
import com.pelrotro.iitf2013.model.ImportStamp;
import com.pelrotro.iitf2013.model.Item;
import com.pelrotro.iitf2013.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventParserTask extends TimerTask {
	Context context;
	String url;
	private int retryCount=0;
	private String serverTime;
	/**
	 * Static, so the logged interval spans every EventParserTask instance, not just this one.
	 */
	static long lastRunTime=0;
	public EventParserTask(Context c, String lTime){
		Log.v("EventParserTask","Received Updated Timestamp: "+lTime);
		context=c;
		retryCount=0;
		String versionCode=String.valueOf(((IITFNavigator) context.getApplicationContext()).versionCode);
		try {
			// Encoding keeps spaces or colons in the timestamp from breaking the query string; on
			// failure the raw value is used.
			lTime=URLEncoder.encode(lTime,"ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = "http://services.example/iitfnav/"+String.format("?tag=events&timestamp=%s&year=%s&versionCode=%s",
		lTime,"2014",versionCode);
	}

	@Override
	public void run() {
		Log.i("EventParserTask","Time Interval: "+(System.currentTimeMillis()-lastRunTime));
		lastRunTime=System.currentTimeMillis();
		// retryCount rises at the end of every run whatever the outcome, so runs 0 to 9 fetch and
		// any later run takes the else branch.
		if(retryCount<10){
			InputStream is = null;
			JSONArray jArray = null;
			String result = "";
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(url);
				// The account goes in the POST body, so it stays out of the URL.
				httppost.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("username", "android"),
						new BasicNameValuePair("password", "PASSWORD_PLACEHOLDER"))));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If the request failed, is is null and the reader constructor throws, so result stays
			// empty. JSONArray("") then fails, size stays 0, and nothing is written or broadcast.
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				result = sb.toString();
			} catch (Exception e) {
				Log.e("Buffer Error", "Error converting result " + e.toString());
			} finally {
				try {
					if (is != null) is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				jArray = new JSONArray(result);
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}

			int size=0;
			if (jArray != null)
				size = jArray.length();
			Log.i("EventParserTask","No of objects parsed: "+size);

			Date dNow = new Date( );
			SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			String currentTime = ft.format(dNow);
			JSONObject json_data = null;
			for (int i = 0; i < size; i++) {
				try {
					json_data = jArray.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try{
					if (!(json_data.has("error"))) {
						Item item = new Item(json_data.getString("id"),json_data.getString("name"),json_data.getString("description"),json_data.getString("date_time"),json_data.getString("location_id"));
						item.deleted = (json_data.getInt("is_deleted")>0)?true:false;
						// Each data row overwrites serverTime, so the stamp carries the "now" of
						// the last data row. As a field, it also outlives this run.
						this.serverTime=json_data.getString("now");
						if(item.deleted){
							EventTable.deleteEvent(item, context);
						}else{
							EventTable.saveEvent(item, context);
						}
					}else{
						Log.e("EventParserTask","Service Error Message: "+json_data.getString("error_msg"));
						// Only error code 1 records a check time; other codes are only logged.
						switch(json_data.getInt("error")){
						case 1:
							CommonUtils.sendBroadcast("event.table.parsed", context);
							Log.v("EventParserTask","Updating last checked time: "+currentTime);
							UpdatedOnTable.updateCheckedOn(new ImportStamp("event",this.serverTime, currentTime), context);
							break;
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			// Only the final element decides this. For [data, data], the stamp is saved with the
			// second row's "now". For [data, {"error":1}], the error branch already ran and this
			// is skipped.
			if(json_data != null && !json_data.has("error")){
				CommonUtils.sendBroadcast("event.table.parsed", context);
				Log.v("EventParserTask","Updating last checked time: "+currentTime);
				UpdatedOnTable.saveUpdatedOn(new ImportStamp("event",this.serverTime, currentTime), context);
			}
		}else{
			// No request is made and no stamp is written here; only the broadcast still goes out.
			CommonUtils.sendBroadcast("event.table.parsed", context);
			Log.e("EventParserTask","Parsing Failed: completed 10 retries.");
		}
		Log.v("EventParserTask","Iteration No: "+retryCount);
		retryCount++;
	}
}
