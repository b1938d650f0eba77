package com.solrofen.awradcollection.internet;

import android.content.Context;

import com.solrofen.awradcollection.controller.DataController;

/**
 * Answers whether the device is online, through DataController's Wi-Fi and mobile check.
 */
public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		return DataController.CheckInternetConnection(context);
	}
}
