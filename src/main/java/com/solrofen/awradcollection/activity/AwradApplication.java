/*
 * Sets up the process and holds helpers that activities share. onCreate stores the instance for
 * getInstance, builds the observer and a Volley request queue, installs a cookie manager and fills
 * Constants with device and package details. Activities then queue requests through
 * addToRequestQueue and build headers with getHeader, which reads the cookie that saveCookie keeps
 * in a private preferences file.
 */
package com.solrofen.awradcollection.activity;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.common.AppObserver;
import com.solrofen.awradcollection.controller.Constants;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Map;

public class AwradApplication extends Application {

	private RequestQueue mRequestQueue;

	private static AwradApplication sInstance;
	private AppObserver observer;
	SharedPreferences sharedPreferences;

	@Override
	public void onCreate() {
		super.onCreate();

		sInstance = this;

		observer = new AppObserver(getApplicationContext());

		mRequestQueue = Volley.newRequestQueue(sInstance);

		// Replaces the JVM-wide default cookie handler with one that accepts cookies from every
		// host.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));

		try {

			Constants.strDeviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

			Constants.strAppversion = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

			Constants.nAppversionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

			Constants.strPackageName = this.getPackageName();
			Constants.strAppName = this.getResources().getString(R.string.app_name);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public AppObserver getObserver()
	{

		return this.observer;

	}


	public static synchronized AwradApplication getInstance() {
		return sInstance;
	}

	public RequestQueue getRequestQueue() {
		// Creates the queue on first use if it is still null.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, int tag) {
		req.setShouldCache(false);

		// A 30-second timeout with zero retries, so a slow request fails once instead of being
		// sent again.
		req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// fall back to the default tag
		tag = (tag == 0) ? 111 : tag;
		// A tag of 0 becomes 111, so cancelPendingRequests(111) also reaches requests that were
		// queued with tag 0.
		req.setTag(tag);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(int tag) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}


	/****************************** Store cookies in shared preference **********************************/


	public SharedPreferences getPreferences()
	{
		sharedPreferences=getSharedPreferences("StoreCookie",MODE_PRIVATE);
		return sharedPreferences;
	}

	public void saveCookie(String cookie)
	{
		if(cookie==null) return;
		SharedPreferences prefs = getPreferences();
		if(prefs==null) return;
		SharedPreferences.Editor prefsToEdit = prefs.edit();
		prefsToEdit.putString("cookie",cookie);
		// commit writes synchronously, while removeCookie uses apply, which writes in the
		// background.
		prefsToEdit.commit();
	}

	public String getCookie()
	{
		SharedPreferences prefs = getPreferences();
		// Returns an empty string when no cookie was saved, and getHeader treats that as having no
		// cookie.
		return prefs.getString("cookie","");
	}

	public void removeCookie()
	{
		SharedPreferences prefs = getPreferences();
		SharedPreferences.Editor prefsToEdit = prefs.edit();
		prefsToEdit.remove("cookie");
		prefsToEdit.apply();

	}

	public Map getHeader() {
		Map params = new HashMap();
		params.put("Content-Type", "application/json");
		if (!getCookie().equals("")) {

			params.put("Cookie",getCookie());

		}
		// This put overwrites the earlier Content-Type, so the map always ends with the charset
		// form, plus a Cookie entry only when one is stored.
		params.put("Content-Type", "application/json; charset=utf-8");
		return params;
	}



}
