/*
 * Shows a fixed about screen and sends the user to the project website. onCreate loads the layout
 * and looks up the views in getUiComponents, then makes this activity the click listener for the
 * footer, the link row and the link text. A tap on any of the three starts the same browser
 * intent, and backClick closes the screen.
 */
package com.solrofen.awradcollection.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrofen.awradcollection.R;

public class AboutUsActivity extends Activity implements View.OnClickListener {

	private TextView titleTextView;
	
	private RelativeLayout relativeLayout;
	private RelativeLayout footerLayout;
	private LinearLayout urlLinkLayout;
	private TextView linkTextView;
	private String URL = "http://www.awrad-about.example/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setOnClickListener, because the listeners are set on fields that
		// getUiComponents fills.
		getUiComponents();
		setOnClickListener();
	}

	// Getting the reference of all user interface component
	private void getUiComponents() {
		setContentView(R.layout.activity_about_us);

		titleTextView = (TextView) findViewById(R.id.textView1);
		linkTextView = (TextView) findViewById(R.id.txt_link); 
		titleTextView.setText("عن الخلاصة");
		
		relativeLayout = (RelativeLayout) findViewById(R.id.linearlay);
		footerLayout = (RelativeLayout) findViewById(R.id.footer);
		// INVISIBLE hides the header layout but keeps its space in the layout.
		relativeLayout.setVisibility(View.INVISIBLE);

		urlLinkLayout=(LinearLayout)findViewById(R.id.urllink);
	}

	// Handling onClickListener
	private void setOnClickListener() {
		urlLinkLayout.setOnClickListener(this);
		footerLayout.setOnClickListener(this);
		linkTextView.setOnClickListener(this);
	}

		// back button click method
		public void backClick(View v)
		{
			finish();
		}
		
		/**
		 * The tapped view is ignored, so every registered view opens the same address.
		 */
		@Override
		public void onClick(View v) {
			// open the website in a browser
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.setData(Uri.parse(URL)); 
			startActivity(intent); 
		}	
		
}
