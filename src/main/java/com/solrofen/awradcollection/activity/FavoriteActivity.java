/*
 * Lists the user's saved favorites beside a slide-out navigation menu. getUiComponents makes the
 * menu and the favorites layout the two children of a SlideView. The slide button and the header
 * both toggle the menu through SlideMenu, which scrolls the SlideView and uses the shared menuOut
 * flag to choose the direction. onResume reloads the favorites from the database every time the
 * screen comes back. A tap on a menu row closes the menu and starts the chosen activity unless
 * Constants.SELECTED_MENU already names it, and a tap on a favorite opens ShowPdfActivity.
 */
package com.solrofen.awradcollection.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.adapter.FavouriteListAdpater;
import com.solrofen.awradcollection.adapter.MenuSlideAdapter;
import com.solrofen.awradcollection.alarm.AlarmActivity;
import com.solrofen.awradcollection.connection.ResponseHandler;
import com.solrofen.awradcollection.controller.Constants;
import com.solrofen.awradcollection.data.CategoryDetailObject;
import com.solrofen.awradcollection.data.DataWrapper;
import com.solrofen.awradcollection.sqlite.MyDataSource;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends FragmentActivity implements AdapterView.OnItemClickListener{

	private MenuSlideAdapter menuSlideAdapter;
	private FavouriteListAdpater favoriteListAdapter;
	ResponseHandler responseHandler;

	private ListView menuListView;
	private ListView favoriteListView;
	private RelativeLayout relativeLayout;
	private RelativeLayout searchRelativeLayout;
	private SlideView slideView;
	private Button cancelButton;
	private Button slideButton;
	private View menuLeft;

	private ArrayList<DataWrapper> wrapper = new ArrayList<DataWrapper>();
	private View activityLayout;
	/**
	 * True while the menu is out. The slide button, the header and a menu row all read and set it;
	 * slideMenu always resets it to false.
	 */
	private boolean menuOut = false;
	private int width;

	private TextView titleTextView;
	private Context mContext;

	private ArrayAdapter<String> arrayAdapter;

	
	/**
	 * Public and static, so it is shared by every instance: false while a menu is open, true after
	 * it closes and on each resume.
	 */
	public static Boolean misActive = true;

	private MyDataSource dataBaseManager;
	private List<CategoryDetailObject> favoriteList;


	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Recorded so the menu's favorites row does not relaunch this screen; onResume sets it
		// again because the value is shared across screens.
		Constants.SELECTED_MENU="FavoriteActivity";

		init();
		getUiComponents();
		setOnClickListener();
	}

	private void init()
	{
		// On Gingerbread and later, permits every operation on the main thread, so disk or network
		// calls made there raise no StrictMode penalty.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	private void getUiComponents() {
		mContext = this;
		LayoutInflater mInflater = LayoutInflater.from(this);

		/* Holder Inflater */
		activityLayout = mInflater.inflate(R.layout.activity_fetched_list, null);

		// Views are looked up in activityLayout rather than the window, because this layout
		// becomes a child of the SlideView instead of the content view.
		favoriteListView = (ListView)activityLayout.findViewById(R.id.listViewinvocation);
		cancelButton = (Button) activityLayout.findViewById(R.id.buttoncancel);
		searchRelativeLayout = (RelativeLayout) activityLayout.findViewById(R.id.linesearch);
		searchRelativeLayout.setVisibility(View.GONE);

		titleTextView = (TextView) activityLayout.findViewById(R.id.textView1);
		titleTextView.setText("المفضلات");

		slideView = (SlideView)mInflater.inflate(R.layout.layout_holder, null);
		// The SlideView is the window content, and initViews gives it the menu and activityLayout
		// as children.
		setContentView(slideView);


		/* Menu Inflater */
		menuLeft = mInflater.inflate(R.layout.menu_left, null);
		wrapper = Constants.createMenuList();
		menuSlideAdapter = new MenuSlideAdapter(FavoriteActivity.this, R.layout.custom_menuleft_row, wrapper);
		menuListView = (ListView)menuLeft.findViewById(R.id.list);
		menuListView.setDividerHeight(1);
		menuListView.setAdapter(menuSlideAdapter);
		slideButton = (Button) activityLayout.findViewById(R.id.BtnSlide);
		relativeLayout = (RelativeLayout) activityLayout.findViewById(R.id.linearlay);

		View[] children = new View[] { menuLeft, activityLayout};

		// Index 1 is activityLayout, so the favorites layout, not the menu, is the view passed to
		// scroll to.
		int scrollToViewIdx = 1;
		slideView.initViews(children, scrollToViewIdx, new MenuSizeCallBack(slideButton));

		// onResume reads this to build the ResponseHandler, so it must be set before the first
		// onResume.
		activity = this;

		Display display = getWindowManager().getDefaultDisplay(); 
		int sWidth = display.getWidth();
		// For example, 1080 and 108 give 1080 - 216 = 864.
		width = sWidth-sWidth*MainActivity.visibleWidth/540;


	}

	private void setOnClickListener() {
		menuListView.setOnItemClickListener(this);
		favoriteListView.setOnItemClickListener(this);
		slideButton.setOnClickListener(new SlideMenu(slideView,menuLeft));
		// Both listeners toggle the activity's one menuOut flag.
		relativeLayout.setOnClickListener(new SlideMenu(slideView,menuLeft));
	}

	/**
	 * Called with menuOut set to true, it closes the menu as the slide button does, enabling the
	 * list again.
	 */
	private void slideMenu(SlideView slideView, View menu)
	{
		menu.setVisibility(View.VISIBLE);

		if(!menuOut) 
		{
			Log.d("===slide==","Scroll to right");
			slideView.smoothScrollTo(0, 0);
		}
		else
		{
			Log.d("===slide==","Scroll to left");
			new SlideMenu(slideView, menu).onClick(menu);
		}
		// In the else branch SlideMenu.onClick has already flipped menuOut to false; this line
		// makes it false after the other branch as well.
		menuOut = false;
	}
	public void menuClick(View v)
	{
		new SlideMenu(slideView, menuLeft);
	}


	public void backClick(View v)
	{
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Plays the slide animation whenever any started screen returns, because requestCode is
		// not checked.
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	@Override
	protected void onResume() { 
		super.onResume();
		Constants.SELECTED_MENU="FavoriteActivity";

		misActive = true;

		// A fresh data source is opened and closed around the query on each resume, so the list
		// shows favorites changed elsewhere.
		MyDataSource dataSource = new MyDataSource(this);
		dataSource.Open();
		favoriteList = dataSource.MyAllInvocationFavourite();
		dataSource.Close();
		
		responseHandler =new ResponseHandler(activity);

		favoriteListAdapter = new  FavouriteListAdpater(mContext, R.layout.custom_fav_row, favoriteList, responseHandler);
		favoriteListView.setAdapter(favoriteListAdapter);


	}

	private class SlideMenu implements View.OnClickListener
	{

		private SlideView slideView;
		private View menu;

		public SlideMenu(SlideView slideView, View menu) {
			this.slideView = slideView;
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {
			// Read before the menu is made visible; getMeasuredWidth is 0 until the menu has been
			// measured.
			int menuWidth = this.menu.getMeasuredWidth();
			this.menu.setVisibility(View.VISIBLE);

			if(!menuOut) 
			{
				Log.d("===slide==","Scroll to right");
				Log.d("===clicked==","clicked");

				// For example, a menu measuring 960 and a width of 864 give left = 96; closing
				// scrolls to 960 instead.
				int left = menuWidth - width;
				misActive=false;
				// Disabling the list stops taps on favorites from firing while the menu is out.
				favoriteListView.setEnabled(false);
				favoriteListView.setClickable(false);
				this.slideView.smoothScrollTo(left, 0);

			}
			else
			{
				misActive = true;
				Log.d("===slide==","Scroll to left");
				Log.d("===clicked==","clicked");

				favoriteListView.setEnabled(true);
				favoriteListView.setClickable(true);
				this.slideView.smoothScrollTo(menuWidth, 0);
			}
			menuOut = !menuOut;
		}

	}

	private class MenuSizeCallBack implements SlideView.SizeCallback
	{
		private int btnWidth;
		private View slideButton;

		public MenuSizeCallBack(View slideButton) {
			this.slideButton = slideButton;
		}

		@Override
		public void onGlobalLayout() {
			// Stored for getViewSize; until this callback runs, btnWidth is 0 and the menu gets
			// the full width.
			btnWidth = slideButton.getMeasuredWidth();
			System.out.println("btnWidth="+btnWidth);
		}

		@Override
		public void getViewSize(int idx, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;
			if(idx==0){
				// Only the menu, child 0, is narrowed by the button width; for example, w of 1080
				// and a 120 button give 960.
				dims[0] = w - btnWidth;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if(parent == menuListView)
		{


			// Forcing menuOut to true makes slideMenu take SlideMenu's closing branch, which
			// enables the list again before the next screen starts.
			menuOut = true;
			slideMenu(slideView,menuLeft);


			//for rosary
			if(2==(position) && !(Constants.SELECTED_MENU.equals("RosaryActivity"))){


				// Each branch is skipped when SELECTED_MENU already names its target, so a tap on
				// the current screen's row, or a position outside 0 to 5, only closes the menu.
				Intent intent = new Intent(FavoriteActivity.this, RosaryActivity.class);
				// Every target is started with CLEAR_TOP and request code 500.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 500);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);


			}
			//For Home
			if((position == 0) && !(Constants.SELECTED_MENU.equals("MainActivity"))){
				
				Intent intent=new Intent(FavoriteActivity.this,MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 500);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			}

			//For Favourite
			if((1 ==(position)) && !(Constants.SELECTED_MENU.equals("FavoriteActivity"))){
				
				// Skipped here while SELECTED_MENU still holds the value that onCreate and
				// onResume set.
				Intent intent=new Intent(FavoriteActivity.this,FavoriteActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 500);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			}

			//For Settings
			if((5 ==(position)) && !(Constants.SELECTED_MENU.equals("SettingsActivity"))){
				Intent intent = new Intent(FavoriteActivity.this, SettingsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 500);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			}

			//For fetched list
			if((3 ==(position)) && !(Constants.SELECTED_MENU.equals("FetchedListActivity"))){
				Intent intent = new Intent(FavoriteActivity.this, FetchedListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 500);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			}

			//For Alarm
			if((4 ==(position)) && !(Constants.SELECTED_MENU.equals("AlarmActivity"))){
				Intent intent = new Intent(FavoriteActivity.this, AlarmActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 500);
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			}


		}else if(parent == favoriteListView)
		{
			
			// Every favorite row starts this same intent; neither the position nor the id is
			// passed.
			Intent intent = new Intent(FavoriteActivity.this, ShowPdfActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 500);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			
		}
	
	}

}
