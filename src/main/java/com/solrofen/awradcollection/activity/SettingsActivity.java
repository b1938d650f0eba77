/*
 * Shows the settings screen inside a two-pane SlideView: getUiComponents inflates the page layout
 * and the left menu, then hands both to slideView.initViews with index 1 so that the page shows
 * first. MenuSizeCallBack narrows the menu pane by the slide button's width. setOnClickListener
 * must run after getUiComponents, because it registers listeners on the views that method looks
 * up. The shared menuOut flag records whether the menu is showing: SlideMenu flips it and disables
 * or re-enables the page's text items, while onItemClick closes the menu and starts the chosen
 * screen. The three setting rows open SettingPDfActivity, and the middle text opens a share
 * chooser with the store link.
 */
package com.solrofen.awradcollection.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.adapter.MenuSlideAdapter;
import com.solrofen.awradcollection.alarm.AlarmActivity;
import com.solrofen.awradcollection.controller.Constants;
import com.solrofen.awradcollection.data.DataWrapper;

import java.util.ArrayList;

public class SettingsActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private Activity activity;
	/**
	 * Screen width minus a part scaled from MainActivity.visibleWidth against a base of 540, set
	 * in getUiComponents; the open branch of SlideMenu uses it to place the menu.
	 */
	private int width;
	private TextView SettingOne, SettingTwo, SettingsThree, middleTextView,
			bottomTextView, titleTextView;
	/**
	 * Menu rows. getUiComponents replaces this with Constants.createMenuList(), so the empty list
	 * made in onCreate only holds the field until then.
	 */
	private ArrayList<DataWrapper> wrapper;
	private MenuSlideAdapter menuSlideAdapter;
	private View activityLayout;
	private ListView menuListView;
	private RelativeLayout relativeLayout;
	private View menuLeft;
	private Button slideButton;
	private SlideView slideView;
	/**
	 * True while the menu is out. The slide button, the header and a menu row all read and set it.
	 */
	private boolean menuOut = false;
	/**
	 * Set false when SlideMenu opens the menu and true when it closes it.
	 */
	private Boolean isMoved = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Marks this screen as the selected one, so onItemClick skips relaunching it at position
		// 5; onResume sets it again each time the screen comes back to the front.
		Constants.SELECTED_MENU = "SettingsActivity";
		wrapper = new ArrayList<DataWrapper>();

		// getUiComponents fills the view fields that setOnClickListener registers on, so calling
		// setOnClickListener first would dereference null fields.
		init();
		getUiComponents();
		setOnClickListener();

	}

	/**
	 * This method sets a thread policy that permits all operations on the main thread.
	 */
	private void init() {
		// StrictMode is available from API level 9 (GINGERBREAD), so the guard keeps older
		// releases from calling it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Constants.SELECTED_MENU = "SettingsActivity";
	}

	/**
	 * This method creates the UI components.
	 */
	private void getUiComponents() {
		activity = this;
		Display display = getWindowManager().getDefaultDisplay();
		// Multiplies before dividing so integer division loses less. For example, display width
		// 1080 and visibleWidth 100 give 1080*100/540 = 200, so width = 880.
		width = display.getWidth() - ((display.getWidth() * MainActivity.visibleWidth) / 540);
		LayoutInflater inflater = LayoutInflater.from(SettingsActivity.this);
		// Inflated with no parent and never set as content on its own; it becomes the second child
		// handed to slideView below.
		activityLayout = inflater.inflate(R.layout.activity_settings, null);

		SettingOne = (TextView) activityLayout.findViewById(R.id.settingone);
		SettingTwo = (TextView) activityLayout.findViewById(R.id.settingtwo);
		SettingsThree = (TextView) activityLayout
				.findViewById(R.id.settingthree);

		middleTextView = (TextView) activityLayout
				.findViewById(R.id.middleText);

		bottomTextView = (TextView) activityLayout
				.findViewById(R.id.bottomText);

		titleTextView = (TextView) activityLayout.findViewById(R.id.textView1);

		titleTextView.setText("الاعدادات");

		// slideView is the whole content view; the menu and the page become its children through
		// initViews.
		slideView = (SlideView) inflater.inflate(R.layout.layout_holder, null);
		setContentView(slideView);

		menuLeft = inflater.inflate(R.layout.menu_left, null);

		wrapper = Constants.createMenuList();

		menuSlideAdapter = new MenuSlideAdapter(this,
				R.layout.custom_menuleft_row, wrapper);

		menuListView = (ListView) menuLeft.findViewById(R.id.list);
		menuListView.setDividerHeight(1);
		menuListView.setAdapter(menuSlideAdapter);

		slideButton = (Button) activityLayout.findViewById(R.id.BtnSlide);

		relativeLayout = (RelativeLayout) activityLayout
				.findViewById(R.id.linearlay);

		// The array order fixes the indexes: menuLeft is 0, the pane getViewSize narrows, and
		// activityLayout is 1.
		final View[] children = new View[] { menuLeft, activityLayout };

		// Scroll to app (view[1]) when layout finished.
		int scrollToViewIdx = 1;
		slideView.initViews(children, scrollToViewIdx,
				new MenuSizeCallBack(slideButton));

	}

	/**
	 * This method sets click listener on UIComponents.
	 */
	private void setOnClickListener() {
		middleTextView.setOnClickListener(this);
		SettingOne.setOnClickListener(this);
		SettingTwo.setOnClickListener(this);
		SettingsThree.setOnClickListener(this);
		menuListView.setOnItemClickListener(this);
		// Two SlideMenu instances, both toggling the activity's menuOut.
		slideButton.setOnClickListener(new SlideMenu(slideView, menuLeft));
		relativeLayout.setOnClickListener(new SlideMenu(slideView, menuLeft));

	}

	/**
	 * Toggles the side menu. It keeps only the two views and reads and flips the outer menuOut, so
	 * the instances on the button and the header stay in step.
	 */
	private class SlideMenu implements View.OnClickListener {
		SlideView scrollView;
		View menu;

		public SlideMenu(SlideView scrollView, View menu) {
			super();
			this.scrollView = scrollView;
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {

			// Slide Menu Logic

			int menuWidth = menu.getMeasuredWidth();

			// Ensure menu is visible
			menu.setVisibility(View.VISIBLE);

			// Worked example for the open branch: with menuWidth 900 and width 880, left is 20, so
			// the view scrolls to x = 20.
			if (!menuOut) {
				// Scroll to reveal menu and disable the page's items
				Log.d("===slide==", "Scroll to right");

				Log.d("===clicked==", "clicked");
				// The open branch scrolls the menu in by width from getUiComponents, not to 0 as
				// slideMenu does.
				int left = menuWidth - width;
				
				// All five page text views are made both non-clickable and disabled, so taps on
				// the page do nothing while the menu shows; the close branch restores both.
				SettingOne.setClickable(false);
				SettingTwo.setClickable(false);
				SettingsThree.setClickable(false);
				middleTextView.setClickable(false);
				bottomTextView.setClickable(false);
				
				SettingOne.setEnabled(false);
				SettingTwo.setEnabled(false);
				SettingsThree.setEnabled(false);
				middleTextView.setEnabled(false);
				bottomTextView.setEnabled(false);
				
				isMoved = false;
				// Scrolling happens only after the page items are disabled.
				scrollView.smoothScrollTo(left, 0);
			} else {
				// Scroll to menuWidth so menu isn't on screen.
				Log.d("===slide==", "Scroll to left");
				Log.d("===clicked==", "clicked");
				
				SettingOne.setClickable(true);
				SettingTwo.setClickable(true);
				SettingsThree.setClickable(true);
				middleTextView.setClickable(true);
				bottomTextView.setClickable(true);
				
				SettingOne.setEnabled(true);
				SettingTwo.setEnabled(true);
				SettingsThree.setEnabled(true);
				middleTextView.setEnabled(true);
				bottomTextView.setEnabled(true);
				
				isMoved = true;
				// Scrolling by the menu's own width puts the page pane (index 1) at the left edge,
				// which moves the menu off screen.
				scrollView.smoothScrollTo(menuWidth, 0);
			}
			// Flipped after either branch, so the next click takes the other branch.
			menuOut = !menuOut;
		}
	}

	/**
	 * Scrolls to 0 if menuOut is false, otherwise closes the menu as the slide button does,
	 * restoring the page's items. It always leaves menuOut false afterwards.
	 */
	private void slideMenu(SlideView scrollView, View menu) {

		// Slide Menu Logic
		// Ensure menu is visible
		menu.setVisibility(View.VISIBLE);

		if (!menuOut) {
			// Scroll to 0 to reveal menu
			Log.d("===slide==", "Scroll to right");
			scrollView.smoothScrollTo(0, 0);
		} else {
			// Scroll to menuWidth so menu isn't on screen.
			Log.d("===slide==", "Scroll to left");
			// SlideMenu.onClick re-enables the page items and scrolls to menuWidth; because
			// menuOut is true here, it also flips the flag to false.
			new SlideMenu(scrollView, menu).onClick(menu);
		}
		menuOut = false;
	}

	/**
	 * Sizes the SlideView children. btnWidth stays 0 until onGlobalLayout has run, and until then
	 * the menu pane gets the full width.
	 */
	private class MenuSizeCallBack implements SlideView.SizeCallback {
		View slideButton;
		int btnWidth;

		public MenuSizeCallBack(View slideButton) {
			this.slideButton = slideButton;
		}

		@Override
		public void onGlobalLayout() {
			btnWidth = slideButton.getMeasuredWidth();
			System.out.println("btnWidth=" + btnWidth);
		}

		@Override
		public void getViewSize(int idx, int w, int h, int[] dims) {

			// Worked example: with w 1080, h 1920 and btnWidth 200, child 0 (the menu) gets 880 x
			// 1920 and child 1 (the page) gets 1080 x 1920.
			dims[0] = w;
			dims[1] = h;
			if (idx == 0) {
				dims[0] = w - btnWidth;
			}

		}

	}

	public void menuClick(View view) {

		new SlideMenu(slideView, menuLeft);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The same pair of animations used when leaving is also applied when a started screen
		// returns here.
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	public void backClick(View v) {
		this.finish();
	}

	public void AboutClick(View view) {
		Intent intent = new Intent(this, EmailFeedBackActivity.class);
		// Every screen here is launched with request code 500, and onActivityResult does not check
		// it.
		startActivityForResult(intent, 500);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Setting the flag true first makes slideMenu take its close branch, which re-enables the
		// page items and scrolls the menu away before any new screen starts.
		menuOut = true;
		slideMenu(slideView, menuLeft);
		// Positions index the Constants.createMenuList() list: 0 Main, 1 Favorite, 2 Rosary, 3
		// FetchedList, 4 Alarm, 5 Settings. A screen is skipped when it is already the selected
		// one.
		if (2 == position && !Constants.SELECTED_MENU.equals("RosaryActivity")) {

			Intent rosary = new Intent(this, RosaryActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of the
			// target in the task, instead of stacking a new copy.
			rosary.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(rosary, 500);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}

		if (position == 0 && !Constants.SELECTED_MENU.equals("MainActivity")) {
			Intent mainActivity = new Intent(this, MainActivity.class);
			mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(mainActivity, 500);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

		}


		if (3 == position
				&& !Constants.SELECTED_MENU.equals("FetchedListActivity")) {

			Intent fetched = new Intent(this,FetchedListActivity.class);
			fetched.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(fetched, 500);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

		}

		if (1 == position && !Constants.SELECTED_MENU.equals("FavoriteActivity")) {

			Intent favourite = new Intent(this, FavoriteActivity.class);
			favourite.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(favourite, 500);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

		}

		// SELECTED_MENU is "SettingsActivity" from onCreate and onResume, so on this screen the
		// branch runs only if that value has been changed in the meantime.
		if (5 == position && !Constants.SELECTED_MENU.equals("SettingsActivity")) {

			Intent settings = new Intent(this, SettingsActivity.class);
			settings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(settings, 500);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

		}

		if (4 == position && !Constants.SELECTED_MENU.equals("AlarmActivity")) {

			Intent alarmactivity = new Intent(this, AlarmActivity.class);
			alarmactivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(alarmactivity, 500);

			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

		}

	}

	/**
	 * This method handles click listeners.
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Matched by identity against the fields registered in setOnClickListener; views other
		// than these four do nothing.
		if (v == middleTextView) {
			String appName = getString(R.string.app_name);
			String URL = "https://play.google.com/store/apps/details?id="
					+ getPackageName();
			
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			
			// The shared text is the store link, then the app name on a new line.
			shareIntent.putExtra(Intent.EXTRA_TEXT, URL+"\n"+appName);
					
			startActivity(Intent.createChooser(shareIntent, "Share with"));
		} else if (v == SettingOne) {

			Intent intent = new Intent(SettingsActivity.this,
					SettingPDfActivity.class);
			// Passes the row's displayed label as Title and a fixed key, setting1, setting2 or
			// setting3, as Index.
			intent.putExtra("Title", SettingOne.getText().toString());
			intent.putExtra("Index", "setting1");
			startActivityForResult(intent, 500);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

		} else if (v == SettingTwo) {
			Intent intent = new Intent(SettingsActivity.this,
					SettingPDfActivity.class);
			intent.putExtra("Title", SettingTwo.getText().toString());
			intent.putExtra("Index", "setting2");
			startActivityForResult(intent, 500);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

		} else if (v == SettingsThree) {
			Intent intent = new Intent(SettingsActivity.this,
					SettingPDfActivity.class);
			intent.putExtra("Title", SettingsThree.getText().toString());
			intent.putExtra("Index", "setting3");
			startActivityForResult(intent, 500);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

		}

	}

}
