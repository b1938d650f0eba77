/*
 * Lets the user share the app's store link through a list whose row positions map to channels in
 * onItemClick: 0 a Facebook ShareDialog, 1 a tweet link, 2 an email that prefers Gmail, 3 an SMS,
 * and 4 a WhatsApp send. Every position except 3 first needs ConnectionDetector to report a
 * connection; otherwise a toast shows and nothing is sent. appName and URL are built once in
 * getUiComponents and reused by each channel.
 */
package com.solrofen.awradcollection.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.adapter.ShareAdapter;
import com.solrofen.awradcollection.internet.ConnectionDetector;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.List;

public class ShareActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener {

	private ListView Share;
	private RelativeLayout relativeLayout;
	private ConnectionDetector cd;
	private String appName;
	private String URL;
	private TextView titleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		getUiComponents();
	}

	/**
	 * This method creates the UI components.
	 */
	private void getUiComponents() {
		relativeLayout = (RelativeLayout) findViewById(R.id.linearlay);
		// This layout is hidden here, and nothing in this class makes it visible again.
		relativeLayout.setVisibility(View.INVISIBLE);
		appName = getString(R.string.app_name);
		// The link is built from the running package name, so it follows whatever app id is
		// installed.
		URL = "https://play.google.com/store/apps/details?id="
				+ getPackageName();

		titleTextView = (TextView) findViewById(R.id.textView1);

		titleTextView.setText("أخبر صديق");
		cd = new ConnectionDetector(this);
		Share = (ListView) findViewById(R.id.listviewsharing);
		ShareAdapter adapter = new ShareAdapter(this, R.layout.custom_share_row);
		Share.setAdapter(adapter);
		Share.setOnItemClickListener(this);
	}

	public void backClick(View v) {
		this.finish();
	}

	/**
	 * Returns an app deep link when the Facebook package is installed; otherwise getPackageInfo
	 * throws, and the catch falls back to a web link.
	 */
	public static Intent getOpenFacebookIntent(Context context) {

		try {
			context.getPackageManager().getPackageInfo("com.facebook.katana",
					0);
			return new Intent(Intent.ACTION_VIEW,
					Uri.parse("fb://profile/<id_here>"));
		} catch (Exception e) {
			return new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/<user_name_here>"));
		}
	}

	/**
	 * This method handles item click listeners.
	 * 
	 * @param parent
	 * @param view
	 * @param pos
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// SMS is handled before the connectivity check because it needs no connection; when no app
		// handles "sms:", the failure is only logged.
		if (pos == 3) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
			intent.putExtra("sms_body", URL+"\n"+appName);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Log.i("sharetag", "no sms app", ex);
			}
		} else {
			if (!cd.isConnectingToInternet()) {
				Toast.makeText(ShareActivity.this,
						"Please connect to working internet connection",
						Toast.LENGTH_LONG).show();
				return;
			}

			if (pos == 0) {
				ShareLinkContent content = new ShareLinkContent.Builder()
						.setContentUrl(Uri.parse(URL)).build();
				// The Facebook SDK dialog shares only the store link; the app name is not
				// included.
				ShareDialog.show(ShareActivity.this, content);
			} else if (pos == 1) {
				try {
					shareTwitter();
				} catch (ActivityNotFoundException ex) {
					Log.i("sharetag", "no twitter native", ex);
				}

			}

			else if (pos == 2) {
				sendEmail();

			} else if (pos == 4) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				String shareBody = URL;
				shareBody=shareBody+"\n"+appName;
				// setPackage limits the send to WhatsApp, so the chooser lists only that app.
				shareIntent.setPackage("com.whatsapp");
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(shareIntent, "Share with"));
				
				
			}

		}
	}

	private void sendEmail() {
						
	
		String shareBody = URL;
		String shareSub = appName;		
		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);		

		// Prefer a Gmail activity when one is available
		List<ResolveInfo> matches = getPackageManager().queryIntentActivities(
				emailIntent, 0);
		ResolveInfo best = null;
		for (final ResolveInfo info : matches)
			if (info.activityInfo.packageName.endsWith(".gm")
					|| info.activityInfo.name.toLowerCase().contains("gmail"))
				best = info;
		if (best != null)
			emailIntent.setClassName(best.activityInfo.packageName,
					best.activityInfo.name);
		startActivity(emailIntent);
	}

	private void shareTwitter() {
		String Message = appName + " " + URL;
		// The tweet text is the app name, a space, and the link, passed through a web intent URL
		// that ACTION_VIEW opens in whatever app handles it.
		Uri Url = Uri.parse("https://twitter.com/intent/tweet?text=" + Message);
		startActivity(new Intent(Intent.ACTION_VIEW, Url));

	}
}
