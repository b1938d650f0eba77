package com.solrofen.awradcollection.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Logging and the one progress dialog shown while the app loads.
 */
public class MyUtils {

	private static ProgressDialog progressDialog;

	public static void Log(String message) {
		android.util.Log.d("AwradCollection", message);
	}

	/**
	 * Replaces any progress dialog still showing.
	 */
	public static void showProgress(Context context, String message) {
		dismissProgress();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
