/*
 * Lists the titles that MyDataSource.SelectedInvocationFavourite returns for the index of the
 * CategoryObject passed in the "object" extra. Tapping a row opens ShowPdfActivity with the
 * category, the row's id and a reversed row index. init builds the title list, an id list and a
 * reversed copy of the ids in one pass, and onItemClick reads them by position.
 */
package com.solrofen.awradcollection.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.data.CategoryObject;
import com.solrofen.awradcollection.sqlite.MyDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SelectedFetchedList extends Activity implements AdapterView.OnItemClickListener {

	private RelativeLayout relativeLayout, searchLRelativeLayout;
	private ListView fetchedListView;
	private ArrayList<String> titleList = new ArrayList<String>();
	private TextView titleTextView;
	private ArrayAdapter<String> arrayAdapter;
	private Context mContext;
	private ArrayList<String> fetchedIndexList = new ArrayList<String>();
	private ArrayList<HashMap<String, String>> fetchedList;
	private ArrayList<String> fetchedIndex_RevList = new ArrayList<String>();
	CategoryObject objCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "object" extra must hold a CategoryObject; init calls getIndex on it.
		objCategory = (CategoryObject) getIntent().getSerializableExtra(
				"object");
		// The UI is set up first so that mContext and fetchedListView are assigned before init
		// uses them.
		getUiComponents();
		init();
	}

	private void getUiComponents() {
		setContentView(R.layout.activity_fetched_list);
		mContext = this;
		titleTextView = (TextView) findViewById(R.id.textView1);
		titleTextView.setText("الفهرس");
		relativeLayout = (RelativeLayout) findViewById(R.id.linearlay);
		relativeLayout.setVisibility(View.INVISIBLE);
		searchLRelativeLayout = (RelativeLayout) findViewById(R.id.linesearch);
		searchLRelativeLayout.setVisibility(View.GONE);
		fetchedListView = (ListView) findViewById(R.id.listViewinvocation);

	}

	public void init() {
		MyDataSource datasource = new MyDataSource(mContext);
		// The source is opened only for this one query; the returned list is kept after Close.
		datasource.Open();
		fetchedList = datasource
				.SelectedInvocationFavourite(objCategory.getIndex());
		datasource.Close();

		// Each row map supplies "IId" and "Title"; the three lists stay index-aligned until the id
		// copy is reversed.
		for (Integer i = 0; i < fetchedList.size(); i++) {
			String Id = fetchedList.get(i).get("IId");
			String Title = fetchedList.get(i).get("Title");
			fetchedIndexList.add(Id);
			titleList.add(Title);
			fetchedIndex_RevList.add(Id);
		}
		Collections.reverse(fetchedIndex_RevList);

		arrayAdapter = new ArrayAdapter<String>(mContext, R.layout.custom_fetch_row,
				titleList);
		fetchedListView.setAdapter(arrayAdapter);
		Log.d("Array>>>>>", "" + fetchedList.size());

		Log.d("Original", "" + fetchedIndexList);
		Log.d("Reverse", "" + fetchedIndex_RevList);
		fetchedListView.setOnItemClickListener(this);

	}

	public void backClick(View v) {
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println("positop>>>>" + (titleList.size() - 1 - position));
		// pos counts rows from the end, and the reversed id list read at pos gives the tapped
		// row's own id. For example, with 3 rows, tapping row 0 gives pos 2, and reversed[2] is
		// original[0].
		int pos = (titleList.size() - 1 - position);
		titleList.get(pos).toString();
		Log.d("posion", fetchedIndex_RevList.get(pos));

		Intent i = new Intent(mContext, ShowPdfActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Passes on the catTitle extra this activity was started with.
		i.putExtra("catTitle",
				getIntent().getStringExtra("catTitle"));
		i.putExtra("isSelectedFetchedList", "true");
		i.putExtra("object", objCategory);
		i.putExtra("catSelectedIndex", String.valueOf(pos));
		i.putExtra("categoryIndex", fetchedIndex_RevList.get(pos));
		// Request code 500; onActivityResult only applies the slide transition.
		startActivityForResult(i, 500);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

	}
}
