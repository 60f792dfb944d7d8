/*
 * Wraps the app's default shared preferences with typed getters and setters, checks network state,
 * shows short toasts and calls a SOAP service for image details. Preference, toast and getimg
 * calls need an instance made with the Context constructor, because only that constructor sets
 * context, pref and editor. Each setter writes through the one editor created in that constructor
 * and commits at once.
 */
package com.telvenix;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Utils extends Application {
	public static final int HTTP_TIMEOUT = 50000;
	public static String DEFAULT_STORAGE_LOCATION;
	Context context;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	static ConnectivityManager connectivityManager;
	static boolean connected = false;
	String text;
	private static Utils instance = new Utils();

	public static String loginresponse;
	NetworkInfo mobileInfo;
	NetworkInfo wifiInfo;

	public Utils(Context context) {
		this.context = context;
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
	}

	public Utils() {

	}

	public Utils getInstance(Context con) {
		instance = new Utils(con);
		return instance;
	}

	/**
	 * Runs the same check as Updateactivity.isOnline. It returns true only for an active,
	 * available, connected network, and on an exception it returns the static connected flag left
	 * by the last check.
	 */
	public static boolean isOnline(Context con) {
		try {
			connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
			return connected;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return connected;
	}

	/**
	 * commit writes to storage before it returns, and its boolean result is not checked.
	 */
	public void setPrefrences(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public void setIntPrefrences(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * A missing key reads as 0. Likewise getPrefrence gives "" and getBoolPref gives false, so a
	 * caller cannot tell a missing key from a stored default.
	 */
	public int getIntPrefrence(String keybit) {

		return pref.getInt(keybit, 0);
	}

	public String getPrefrence(String key) {
		return pref.getString(key, "");

	}

	public void setBoolPrefrences(String key, Boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBoolPref(String key) {
		return pref.getBoolean(key, false);
	}

	public void Toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Sends a SOAP 1.1 GetImageDetails request with no parameters to the given endpoint url. It
	 * returns the response text and also keeps it in the static loginresponse. Setting dotNet to
	 * true formats the request for a .NET service. When offline, no request is sent and the value
	 * left by the previous call is returned, or null if there was none.
	 */
	public String getimg(String url) {
		if (isOnline(context)) {
			SoapObject request = new SoapObject("http://tempuri.org/", "GetImageDetails");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			HttpTransportSE se = new HttpTransportSE(url);
			try {
				se.call("http://tempuri.org/GetImageDetails", envelope);
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				loginresponse = response.toString();
				Log.d("login response", loginresponse);
			} catch (IOException | XmlPullParserException e) {
				// on failure null is returned, not the previous response
				loginresponse = null;
			}
		}
		return loginresponse;

	}

}
