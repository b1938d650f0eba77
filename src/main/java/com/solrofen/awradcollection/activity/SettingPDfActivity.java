/*
 * Shows the activity_pdf layout with its header set from the "Title" extra and the linearlay
 * section hidden. It also keeps the "Index" extra, and backClick finishes the screen.
 */
package com.solrofen.awradcollection.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrofen.awradcollection.R;

public class SettingPDfActivity extends Activity {

	ListView lv;
	String strTitle;
	String strIndex;
	private RelativeLayout relativeLayout;
	private TextView titleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra leaves its field null, and TextView shows a null title as empty text.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("Title")) {
				strTitle = getIntent().getExtras().getString("Title");
			}

			if (getIntent().getExtras().containsKey("Index")) {
				strIndex = getIntent().getExtras().getString("Index");
			}
		}
		getUiComponents();
	}

	private void getUiComponents() {
		setContentView(R.layout.activity_pdf);

		titleTextView = (TextView) findViewById(R.id.textView1);
		titleTextView.setText(strTitle);
		relativeLayout = (RelativeLayout) findViewById(R.id.linearlay);
		relativeLayout.setVisibility(View.INVISIBLE);
		lv = (ListView) findViewById(R.id.listview_Pdf);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
			}
		}, 500);
	}

	public void backClick(View view) {
		finish();
	}
}
