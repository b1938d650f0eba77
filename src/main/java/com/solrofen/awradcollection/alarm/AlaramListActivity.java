/*
 * Shows a fixed list of repeat labels and returns the tapped one to its caller. It sends back the
 * label text as "Mtype" and the label's 1-based position as "mDay", then closes.
 */
package com.solrofen.awradcollection.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrofen.awradcollection.R;

public class AlaramListActivity extends Activity {
	ListView listView;
	RelativeLayout linearlay;
	TextView txttitle;
	Context mcontext;
	ArrayAdapter<String> arrayAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_lis);
		
		txttitle = (TextView) findViewById(R.id.textView1);
		txttitle.setText("لتكرار");
		
		linearlay = (RelativeLayout) findViewById(R.id.linearlay);
		linearlay.setVisibility(View.INVISIBLE);
		
		listView = (ListView) findViewById(R.id.listView);

		mcontext = this;
		// Each entry of mtype becomes one row, drawn with custom_fetch_row.
		arrayAdapter = new ArrayAdapter<String>(mcontext, R.layout.custom_fetch_row,
				mtype);
		listView.setAdapter(arrayAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String name = parent.getItemAtPosition(position).toString();
				Intent returnIntent = new Intent();
				returnIntent.putExtra("Mtype", name);
				// position + 1 makes mDay run from 1 for the first label to 8 for the last.
				returnIntent.putExtra("mDay", position + 1);
				setResult(500, returnIntent);
				finish();
			}
		});
	}

	/**
	 * The order fixes each label's mDay, and the last entry has the same text as
	 * AlaramDetailsActivity's default Mtype.
	 */
	String mtype[] = { "كل أحد", "كل إثنين", "كل ثلاثاء", "كل أربعاء", "كل خميس",
			"كل جمعة", "كل سبت", "كل يوم" };

	public void backClick(View v) {
		// Closes without setResult, so the caller's onActivityResult gets null data.
		finish();
	}

}
