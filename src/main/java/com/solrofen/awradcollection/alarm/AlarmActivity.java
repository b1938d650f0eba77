package com.solrofen.awradcollection.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.adapter.AlarmMainAdapter;
import com.solrofen.awradcollection.controller.Constants;
import com.solrofen.awradcollection.sqlite.AlarmDataSource;

/**
 * The saved alarms, reloaded each time the screen returns to the front. A tap or long press on a
 * row is handled by AlarmMainAdapter; the add view opens an empty AlaramDetailsActivity.
 */
public class AlarmActivity extends FragmentActivity {

	/**
	 * Set by AlarmMainAdapter to the tapped row before the details screen opens.
	 */
	public static Integer PendingIdSet = 0;

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.SELECTED_MENU = "AlarmActivity";
		setContentView(R.layout.activity_alarm);
		((TextView) findViewById(R.id.textView1)).setText("المنبه");
		findViewById(R.id.linearlay).setVisibility(View.INVISIBLE);
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Constants.SELECTED_MENU = "AlarmActivity";
		AlarmDataSource dataSource = new AlarmDataSource(this);
		dataSource.open();
		listView.setAdapter(new AlarmMainAdapter(this, R.layout.custom_alarm_row, dataSource.MyAlarmList()));
		dataSource.close();
	}

	public void addClick(View v) {
		startActivityForResult(new Intent(this, AlaramDetailsActivity.class), 500);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	public void backClick(View v) {
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}
}
