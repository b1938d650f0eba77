/*
 * Collects a name and a suggestion and hands them to a mail app. SendClick reads both fields, puts
 * an Arabic label before each, joins them with a newline into the body and uses the app name as
 * the subject. It then opens the resulting mailto URI with ACTION_VIEW, and backClick closes the
 * screen.
 */
package com.solrofen.awradcollection.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrofen.awradcollection.R;

public class EmailFeedBackActivity extends Activity{
	private TextView titleTextView;
	private String nameString;
	private String contentString;
	private EditText nameEditText;
	private EditText contentEditText;
	private RelativeLayout relativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_feedback);
		getUiComponents();
	}

	// Getting the reference of all user interface component
	private void getUiComponents() {

		titleTextView = (TextView) findViewById(R.id.textView1);
		relativeLayout = (RelativeLayout) findViewById(R.id.linearlay);
		// Hides the header layout while keeping its space.
		relativeLayout.setVisibility(View.INVISIBLE);
		titleTextView.setText("للاقتراحات");
		nameEditText = (EditText) findViewById(R.id.emailIdEditText);
		contentEditText = (EditText) findViewById(R.id.contentEditText);

	}


		public void backClick(View v)
		{
			finish();
		}

	public void SendClick(View v) {
		// The fields are read at tap time, so empty input still produces both labels with empty
		// values.
		nameString = nameEditText.getText().toString();
		contentString = contentEditText.getText().toString();

		String emailName = "الإسم :"+nameString;
		String emailContent = "الإقتراح :"+contentString;

		String toEmail = "feedback@awrad-mail.example";
		String emailSubject = getString(R.string.app_name);
		String emailBody = emailName + "\n" + emailContent;
		// Uri.encode escapes the newline, the spaces and the Arabic text, so the subject and body
		// stay intact inside the query string.
		String mailTo = "mailto:" + toEmail +
			    "?&subject=" + Uri.encode(emailSubject) +
			    "&body=" + Uri.encode(emailBody);
		Intent emailIntent = new Intent(Intent.ACTION_VIEW);
		emailIntent.setData(Uri.parse(mailTo));
		startActivity(emailIntent);
	}


}
