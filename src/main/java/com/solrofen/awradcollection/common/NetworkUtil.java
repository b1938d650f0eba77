package com.solrofen.awradcollection.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells how the device is connected.
 */
public class NetworkUtil {

	public static final int TYPE_NOT_CONNECTED = -1;

	/**
	 * The ConnectivityManager type of the connected active network (TYPE_WIFI, TYPE_MOBILE, ...),
	 * or TYPE_NOT_CONNECTED.
	 */
	public static int getConnectivityStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			return activeNetwork.getType();
		}
		return TYPE_NOT_CONNECTED;
	}
}
