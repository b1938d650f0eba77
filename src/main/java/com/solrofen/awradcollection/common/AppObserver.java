package com.solrofen.awradcollection.common;

import android.content.Context;

/**
 * Held by AwradApplication for the life of the process, with the application context.
 */
public class AppObserver {

	private Context context;

	public AppObserver(Context context) {
		this.context = context;
	}
}
