/*
 * Shows a searchable list of titles read from a local database inside a sliding-menu layout, and
 * opens the chosen entry in ShowPdfActivity. getUiComponents loads every record from MyDataSource
 * into dataList and builds fetchedTitleArrayList from it in the same order. It also filters those
 * titles by substring into searchedList each time the search text changes. A tap on a result maps
 * its filtered position back to an index in dataList before the intent is built. A tap on a menu
 * row closes the menu and starts another screen unless Constants.SELECTED_MENU already names it.
 * The SlideMenu listeners and slideMenu share menuOut to choose between opening and closing.
 */
package com.solrofen.awradcollection.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.adapter.MenuSlideAdapter;
import com.solrofen.awradcollection.alarm.AlarmActivity;
import com.solrofen.awradcollection.connection.ResponseHandler;
import com.solrofen.awradcollection.controller.Constants;
import com.solrofen.awradcollection.data.CategoryDetailObject;
import com.solrofen.awradcollection.data.CategoryObject;
import com.solrofen.awradcollection.data.DataWrapper;
import com.solrofen.awradcollection.sqlite.MyDataSource;

import java.util.ArrayList;
import java.util.List;

public class FetchedListActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * True while the menu is out. The slide button, linearlay and a menu row all read and set it.
	 * It is set to true just before slideMenu() runs so the menu always takes the closing branch;
	 * slideMenu() resets it to false.
	 */
	boolean menuOut = false;
	SlideView slideView;
	private View menuLeft;
	private View activityLayout;
	private Activity activity;
	private Context mContext;

	private MenuSlideAdapter menuSlideAdapter;
	/**
	 * Menu rows from Constants.createMenuList(), shown in listView through menuSlideAdapter.
	 */
	private ArrayList<DataWrapper> wrapper = new ArrayList<DataWrapper>();
	private ListView listView;
	private Button btnSlide;
	private RelativeLayout linearlay;
	private ListView fetchedListView;
	private Button cancelButton;
	private Button searchButton;
	private EditText searchEditText;
	ArrayAdapter<String> adapter;
	/**
	 * Title of each dataList record at the same index, including empty titles, so index i here is
	 * record i in dataList.
	 */
	private ArrayList<String> fetchedTitleArrayList;
	/**
	 * Non-empty titles containing the current search text, in dataList order; the text watcher
	 * replaces it with a new list on every change.
	 */
	private ArrayList<String> searchedList;

	/**
	 * Lets only the first matching title set pos when several records share a title.
	 */
	private boolean isPositionUpdated = false;
	/**
	 * Index into dataList of the record opened from the result list.
	 */
	private int pos;

	private ImageView imageView1;

	private TextView title;
	ResponseHandler responseHandler;
	/**
	 * Content width in pixels, minus a share set by MainActivity.visibleWidth; SlideMenu subtracts
	 * it from the menu width when opening.
	 */
	private int width;
	private List<CategoryDetailObject> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read by onItemClick so that tapping the menu row for the current screen starts nothing.
		Constants.SELECTED_MENU = "FetchedListActivity";
		init();
		getUiComponents();
		// Order matters: setOnClickListener attaches listeners to views that getUiComponents
		// creates.
		setOnClickListener();

	}

	private void init() {

		// Relaxes the thread policy to permit everything, so work such as the database reads in
		// getUiComponents can run on the main thread without StrictMode flagging it.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on every return, because the shared static field holds whichever screen last
		// set it.
		Constants.SELECTED_MENU = "FetchedListActivity";
	}

	private void getUiComponents() {
		this.mContext = this;
		activity = this;

		LayoutInflater inflater = LayoutInflater.from(this);

		Display display = getWindowManager().getDefaultDisplay();
		// Multiplying before dividing keeps integer truncation to a single step. A 1080-pixel
		// display with visibleWidth 90 gives 1080 - 97200 / 540 = 1080 - 180 = 900.
		width = (display.getWidth() - ((display.getWidth() * MainActivity.visibleWidth) / 540));
		searchedList = new ArrayList<String>();
		activityLayout = inflater.inflate(R.layout.activity_fetched_list, null);
		fetchedListView = (ListView) activityLayout
				.findViewById(R.id.listViewinvocation);
		cancelButton = (Button) activityLayout.findViewById(R.id.buttoncancel);
		searchButton = (Button) activityLayout.findViewById(R.id.searchButton);
		searchEditText = (EditText) activityLayout
				.findViewById(R.id.edittsearch);
		imageView1 = (ImageView) activityLayout.findViewById(R.id.imageView1);
		title = (TextView) activityLayout.findViewById(R.id.textView1);
		title.setText("بحث");

		// The window shows the slide holder, not activityLayout; both layouts are handed to it
		// later through initViews in setOnClickListener.
		slideView = (SlideView) inflater.inflate(R.layout.layout_holder, null);
		setContentView(slideView);

		menuLeft = inflater.inflate(R.layout.menu_left, null);
		wrapper = Constants.createMenuList();
		menuSlideAdapter = new MenuSlideAdapter(this,
				R.layout.custom_menuleft_row, wrapper);

		listView = (ListView) menuLeft.findViewById(R.id.list);
		listView.setDividerHeight(1);

		listView.setAdapter(menuSlideAdapter);

		btnSlide = (Button) activityLayout.findViewById(R.id.BtnSlide);
		linearlay = (RelativeLayout) activityLayout
				.findViewById(R.id.linearlay);

		MyDataSource ds = new MyDataSource(this);
		ds.Open();
		
		responseHandler = new ResponseHandler(activity);
		// Reads all records while the source is open; it is closed only after the title list has
		// been built.
		dataList = ds.MyAllInvocation();

		fetchedTitleArrayList = new ArrayList<String>();

		for (int i = 0; i < dataList.size(); i++) {
			CategoryDetailObject invocation = dataList.get(i);
			fetchedTitleArrayList.add(invocation.getInvocationTitle());
		}
		ds.Close();

		// The search box is still empty here, and every string contains "", so searchedList starts
		// as all non-empty titles.
		try {
			for (int j = 0; j < fetchedTitleArrayList.size(); j++) {

				if (!(fetchedTitleArrayList.get(j).isEmpty())) {
					if ((fetchedTitleArrayList.get(j).toString())
							.contains(searchEditText.getText().toString())) {

						searchedList.add(fetchedTitleArrayList.get(j));

					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter = new ArrayAdapter<String>(mContext,
				R.layout.custom_fetch_row, searchedList);

		fetchedListView.setAdapter(adapter);

		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

				// A new list and a new adapter are built each time rather than changing the old
				// adapter, so the list view always shows the list that was just filtered.
				searchedList = new ArrayList<String>();
				for (int j = 0; j < fetchedTitleArrayList.size(); j++) {

					try {

						if (!(fetchedTitleArrayList.get(j).isEmpty())) {
							if ((fetchedTitleArrayList.get(j).toString())
									.contains(searchEditText.getText()
											.toString())) {

								searchedList.add(fetchedTitleArrayList.get(j));

							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				adapter = new ArrayAdapter<String>(mContext,
						R.layout.custom_fetch_row, searchedList);

				fetchedListView.setAdapter(adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setOnClickListener() {

		btnSlide.setOnClickListener(new SlideMenu(slideView, menuLeft));

		listView.setOnItemClickListener(this);

		fetchedListView.setOnItemClickListener(this);

		searchButton.setOnClickListener(this);

		linearlay.setOnClickListener(new SlideMenu(slideView, menuLeft));

		cancelButton.setOnClickListener(this);

		// Index 0 is the menu and index 1 the content; MenuSizeCallBack.getViewSize depends on
		// this order.
		View menu[] = { menuLeft, activityLayout };
		slideView.initViews(menu, 1, new MenuSizeCallBack(btnSlide));
	}

	/**
	 * Supplies the view sizes: index 0, the menu, is made narrower by the slide button's measured
	 * width. With w = 1080 and btnWidth = 120, the menu gets 960.
	 */
	class MenuSizeCallBack implements SlideView.SizeCallback {
		public MenuSizeCallBack(View btnSlide) {
			super();
			this.btnSlide = btnSlide;
		}

		View btnSlide;
		int btnWidth;

		@Override
		public void onGlobalLayout() {
			// btnWidth stays 0 until the first layout pass measures the button.
			btnWidth = btnSlide.getMeasuredWidth();
			System.out.println("btnWidth=" + btnWidth);
		}

		@Override
		public void getViewSize(int idx, int w, int h, int dims[]) {
			dims[0] = w;
			dims[1] = h;
			if (idx == 0) {
				dims[0] = w - btnWidth;
			}
		}

	}

	/**
	 * Moves the content back over the menu as the slide button does, enabling the result list
	 * again.
	 */
	private void slideMenu(SlideView slideView, View menu) {

		// Setting visability.
		menu.setVisibility(View.VISIBLE);

		// When menuOut is true, SlideMenu.onClick takes its closing branch, enabling the result
		// list and scrolling to the menu width.
		if (!menuOut) {
			Log.d("===slide==", "Scroll to right");
			slideView.smoothScrollTo(0, 0);
		} else {
			Log.d("===slide==", "Scroll to left");
			new SlideMenu(slideView, menu).onClick(menu);
		}
		// Ensures the flag is false even when the first branch ran and SlideMenu.onClick never
		// toggled it.
		menuOut = false;
	}

	public void menuClick(View view) {
		new SlideMenu(slideView, menuLeft);
	}

	public void backClick(View v) {
		finish();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Plays the slide animation when a screen started with request code 500 returns here.
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	/**
	 * Clearing the text runs the text watcher, which refills searchedList with every non-empty
	 * title; the keyboard is then hidden from the search field's window.
	 */
	public void cancelClick(View view) {
		searchEditText.setText("");
		adapter.getFilter().filter("");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View child, int position,
			long id) {
		// Menu rows close the menu first, then start the chosen screen with
		// FLAG_ACTIVITY_CLEAR_TOP and request code 500.
		if (parent == listView) {
			menuOut = true;

			slideMenu(slideView, menuLeft);

			// Positions 0–5 must match the row order produced by Constants.createMenuList().
			if (2 == position) {
				if (!Constants.SELECTED_MENU.equals("RosaryActivity")) {

					Intent intent = new Intent(this, RosaryActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 500);

					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}
			}

			if (0 == position) {
				if (!Constants.SELECTED_MENU.equals("MainActivity")) {

					Intent intent = new Intent(this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 500);

					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}
			}

			if (1 == position) {
				if (!Constants.SELECTED_MENU.equals("FavoriteActivity")) {

					Intent intent = new Intent(this,
							FavoriteActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 500);

					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}
			}

			if (3 == position) {
				if (!Constants.SELECTED_MENU.equals("FetchedListActivity")) {

					Intent intent = new Intent(this,
							FetchedListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 500);

					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}
			}

			if (5 == position) {
				if (!Constants.SELECTED_MENU.equals("SettingsActivity")) {

					Intent intent = new Intent(this,
							SettingsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 500);

					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}
			}

			if (4 == position) {
				if (!Constants.SELECTED_MENU.equals("AlarmActivity")) {

					Intent intent = new Intent(this, AlarmActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 500);

					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}
			}

		}

		else if (parent == fetchedListView) {
			// Reset on each tap so that only the first match for this tap sets pos.
			isPositionUpdated = false;

			// Map the position in the filtered list back to the first matching title in the full list
			if (searchedList.size() > 0) {
				// Example: titles ["A", "", "B"] give searchedList ["A", "B"]; tapping position 1
				// matches "B" at i = 2, so pos = 2 and dataList.get(2) is opened.
				for (int i = 0; i < fetchedTitleArrayList.size(); i++) {
					if (fetchedTitleArrayList.get(i).toString()
							.equals(searchedList.get(position).toString())) {
						searchedList.get(position).toString();
						fetchedTitleArrayList.get(i).toString();
						if (!isPositionUpdated) {
							pos = i;
							isPositionUpdated = true;
						}
						System.out.println();
					}
				}

			} else {
				pos = position;
			}
			CategoryDetailObject invocation = dataList.get(pos);
			String Title = invocation.getInvocationTitle();
			// The category object is found from the record's category index and passed whole as
			// the "object" extra.
			CategoryObject object = responseHandler.getCategoryObject(dataList.get(pos).getCategoryIndex());
			Intent intent = new Intent(this, ShowPdfActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("categoryIndex",
					invocation.getCategoryIndex());
			intent.putExtra("Title", Title);
			intent.putExtra("isFavoriteActivity", "false");
			intent.putExtra("isFetchedListActivity", "true");
			// "catIndex" carries the same value as "categoryIndex"; "catSelectedFile" names the
			// record within its category.
			intent.putExtra("catIndex", invocation.getCategoryIndex());
			intent.putExtra("object", object);
			intent.putExtra("catSelectedFile", invocation.getInvocationIndex());

			startActivityForResult(intent, 500);

			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

		}
	}

	/**
	 * Toggles the menu on each click and flips menuOut afterwards. Opening scrolls to menuWidth -
	 * width, so a 960-pixel menu with width 900 scrolls to x = 60, and the result list is disabled
	 * while the menu is out.
	 */
	class SlideMenu implements View.OnClickListener {
		SlideView scrollView;
		View menu;

		public SlideMenu(SlideView slideView, View view) {
			this.scrollView = slideView;
			this.menu = view;
		}

		@Override
		public void onClick(View v) {
			// Measured each click, so it is 0 until the menu has been laid out.
			int menuWidth = menu.getMeasuredWidth();

			// Setting visability.
			menu.setVisibility(View.VISIBLE);

			if (!menuOut) {
				// Menu is closed / Opening
				scrollView.smoothScrollTo(menuWidth - width, 0);
				fetchedListView.setEnabled(false);
			} else {
				Log.d("===slide==", "Scroll to left");
				Log.d("===clicked==", "clicked");
				// Menu is open / Closing.
				fetchedListView.setEnabled(true);
				scrollView.smoothScrollTo(menuWidth, 0);
			}
			menuOut = !menuOut;
		}
	}

	/**
	 * Handles the search and cancel buttons, which are registered with this activity.
	 */
	@Override
	public void onClick(View v) {
		try {
			if (v == cancelButton) {

				// Cancel first shows every title, empty ones included. Clearing the search text
				// then runs the text watcher, which rebuilds the list from non-empty titles only.
				fetchedListView.setAdapter(null);
				adapter = new ArrayAdapter<String>(mContext,
						R.layout.custom_fetch_row, fetchedTitleArrayList);

				fetchedListView.setAdapter(adapter);
				searchEditText.setText("");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
