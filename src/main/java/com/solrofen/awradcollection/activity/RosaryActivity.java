/*
 * Counts prayer beads on a column of four bead buttons. A downward fling on the bead column, the
 * main layout or a bead calls MoveMala, which counts the bead and saves it to the "Mydata"
 * preferences. MoveMala then runs FirstMove to drop the bottom bead off screen and, after 500 ms,
 * SecondMove to add a new top bead and shift the rest down. The screen sits in a SlideView beside
 * a left menu. Opening the menu clears isActive so flings stop counting, and a menu row opens
 * another activity.
 */
package com.solrofen.awradcollection.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class RosaryActivity extends FragmentActivity implements
		View.OnTouchListener, AdapterView.OnItemClickListener {
	private View activityLayout;
	private RelativeLayout relativeLayout;
	private Button slideButton;
	private SlideView slideView;
	private View menuLeft;
	private ImageView soundImageView;
	private GestureDetector gesRightToLeft;
	MediaPlayer mp = new MediaPlayer();
	private TextView textView,countTextView;
	private ListView menuListView;
	private RelativeLayout mainRelativeLayout;
	private LinearLayout rosaryLayout;
	/**
	 * True while the menu is out. The slide button, the header and a menu row all read and set it;
	 * slideMenu clears it.
	 */
	private boolean menuOut;
	private Activity activity;
	private Button buttonSet1, buttonSet2, buttonSet3;
	private int width;
	/**
	 * beadIndex steps 0, 1, 2, 3 and back to 0 on each counted bead; the two counts are reloaded
	 * from preferences in getUiComponents.
	 */
	private int currentCount = 0, totalCount = 0, beadIndex = 0;
	/**
	 * Static, so it is shared by every instance; onFling counts only while it is true, SlideMenu
	 * sets it, and onResume sets it back to true.
	 */
	public static Boolean isActive = true;
	private MenuSlideAdapter menuSlideAdapter;

	private ArrayList<DataWrapper> wrapper = new ArrayList<DataWrapper>();
	/**
	 * Message code the MoveMala thread sends to secondMoveHandler to run SecondMove.
	 */
	private static final int COMPLETEMAIN2 = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onItemClick compares against this value to skip reopening the screen already shown;
		// onResume sets it again.
		Constants.SELECTED_MENU = "RosaryActivity";
		// getUiComponents must run before setOnTouchListener, which attaches listeners to views it
		// looks up.
		init();
		getUiComponents();
		setOnTouchListener();
	}

	private void init() {
		// Replaces the thread policy with one that permits all, so no StrictMode thread check
		// fires for work on the main thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	private void getUiComponents() {
		gesRightToLeft = new GestureDetector(this,	new GestureListenerRightLeft());
		activity = this;
		Display display = getWindowManager().getDefaultDisplay();
		int displayWidth = display.getWidth();
		// How far the menu slides in when it opens. For example, with displayWidth = 1080 and
		// visibleWidth = 100: 1080 - 108000 / 540 = 880.
		width = ((displayWidth)) - ((displayWidth) * (MainActivity.visibleWidth)) / (540);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent so its views can be found before setContentView; it later
		// becomes the second child of the SlideView.
		activityLayout = inflater.inflate(R.layout.activity_rosary, null);

		soundImageView = (ImageView) activityLayout	.findViewById(R.id.imgsound);
		if (Constants.msound) {
			soundImageView.setImageResource(R.drawable.unmute);
		} else {
			soundImageView.setImageResource(R.drawable.mute);
		}

		textView = (TextView) activityLayout.findViewById(R.id.textView1);
		textView.setVisibility(View.INVISIBLE);
		mainRelativeLayout = (RelativeLayout) activityLayout.findViewById(R.id.mainrel);
		rosaryLayout = (LinearLayout) activityLayout.findViewById(R.id.linearmainmala);
		countTextView = (TextView) activityLayout.findViewById(R.id.txtcurrentcount);
		SharedPreferences mPref = getSharedPreferences("Mydata", MODE_PRIVATE);
		currentCount = mPref.getInt("CurrrentMove", 0);
		totalCount = mPref.getInt("TotalMove", 0);
		
		// The count is shown with four zero-padded digits, for example 7 as "0007"; a stored 0
		// also writes the loaded values back.
		if(currentCount!=0 ){
			countTextView.setText(String.valueOf(String.format("%04d",currentCount)));
		}else{
			savedata();
			countTextView.setText(String.valueOf(String.format("%04d",currentCount)));
		}
		
		// The SlideView is the real content view; the menu and activity layouts are placed inside
		// it by initViews below.
		setContentView(slideView = (SlideView) inflater.inflate(R.layout.layout_holder,	null));

		menuLeft = inflater.inflate(R.layout.menu_left, null);
		wrapper = Constants.createMenuList();
		
		menuSlideAdapter = new MenuSlideAdapter(RosaryActivity.this,R.layout.custom_menuleft_row, wrapper);
		slideButton = (Button) activityLayout.findViewById(R.id.BtnSlide);
		slideButton.setOnClickListener(new SlideMenu(slideView, menuLeft));

		relativeLayout = (RelativeLayout) activityLayout.findViewById(R.id.linearlay);
		relativeLayout .setOnClickListener(new SlideMenu(slideView,	menuLeft));
		View[] children = new View[] { menuLeft, activityLayout };
		// MenuSizeCallBack makes child 0, the menu, narrower than the width SlideView passes in by
		// the slide button's measured width.
		slideView.initViews(children, 1, new MenuSizeCallBack(slideButton));

		menuListView = (ListView) menuLeft.findViewById(R.id.list);
		menuListView.setDividerHeight(1);
		menuListView.setAdapter(menuSlideAdapter);
	}

	private void setOnTouchListener() {
		// These views hand every touch to the gesture detector through onTouch, so a fling on them
		// can count a bead.
		rosaryLayout.setOnTouchListener(this);
		mainRelativeLayout.setOnTouchListener(this);
		// Puts the main layout above its siblings in drawing and touch order.
		mainRelativeLayout.bringToFront();
		menuListView .setOnItemClickListener(this);
	}

	/**
	 * Counts one bead. currentCount runs 1 to 108; reaching 109 wraps it to 1 and adds one round to
	 * totalCount. The count is shown and saved at once, before the animation ends.
	 */
	public void MoveMala() {
		++currentCount;
		if (beadIndex < 3)
			beadIndex++;
		else
			beadIndex = 0;
		if (currentCount >= 109) {
			currentCount = 1;
			totalCount += 1;
		}
		// FirstMove posts the drop animation to the UI thread and returns; the 500 ms sleep lets
		// its 180 ms animation finish before COMPLETEMAIN2 asks the handler for SecondMove.
		Thread t = new Thread() {
			public void run() {
				{
					FirstMove();
					try {
						// An interrupt is only printed; the message is still sent.
						sleep(500, 0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					secondMoveHandler.sendEmptyMessage(COMPLETEMAIN2);
				}
			}
		};
		t.start();
		countTextView.setText(String.valueOf(String.format("%04d",currentCount)));
		savedata();

	}

	/**
	 * commit writes synchronously; the keys, including "CurrrentMove" as spelled, must match the
	 * reads in getUiComponents.
	 */
	public void savedata() {
		SharedPreferences mPref = getSharedPreferences("Mydata", MODE_PRIVATE);
		SharedPreferences.Editor e = mPref.edit();
		e.putInt("CurrrentMove", currentCount);
		e.putInt("TotalMove", totalCount);
		e.commit();
	}

	/**
	 * Resets only the bead count; totalCount keeps its value and is saved again with it.
	 */
	public void refreshclick(View V) {
		currentCount = 0;
		countTextView.setText(String.valueOf(String.format("%04d",0)));
		savedata();
	}

	/**
	 * Flips the static sound flag shared through Constants and swaps the icon to match.
	 */
	public void mSound(View V) {
		if (Constants.msound) {
			Constants.msound = false;
			soundImageView.setImageResource(R.drawable.mute);
		} else {
			Constants.msound = true;
			soundImageView.setImageResource(R.drawable.unmute);
		}
	}

	/**
	 * Because onItemClick sets menuOut to true first, this always closes the menu as the slide
	 * button does, so swipes count beads again. It then clears the flag.
	 */
	private void slideMenu(SlideView scrollView, View menu) {
		menu.getContext();

		menu.setVisibility(View.VISIBLE);

		if (!menuOut) {
			Log.d("===slide==", "Scroll to right");
			scrollView.smoothScrollTo(0, 0);
		} else {
			Log.d("===slide==", "Scroll to left");
			// SlideMenu.onClick sees menuOut true, re-enables the views, scrolls to menuWidth and
			// flips menuOut to false.
			new SlideMenu(scrollView, menu).onClick(menu);
		}
		menuOut = false;
	}

	public void menuClick(View V) {
		new SlideMenu(slideView, menuLeft);
	}

	/**
	 * Two instances exist, one for the button and one for the layout, and both toggle the
	 * activity's menuOut.
	 */
	class SlideMenu implements View.OnClickListener {
		SlideView scrollView;
		View menu;

		public SlideMenu(SlideView scrollView, View menu) {
			super();
			this.scrollView = scrollView;
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {
			// Opening scrolls to menuWidth - width and closing scrolls to menuWidth; for example,
			// with menuWidth 980 and width 880 the menu opens at x = 100 and closes at x = 980.
			int menuWidth = menu.getMeasuredWidth();
			menu.setVisibility(View.VISIBLE);

			if (!menuOut) {
				// While the menu is out, onFling stops counting and the bead column and sound icon
				// are disabled.
				RosaryActivity.isActive = false;
				int left = menuWidth - width;
				soundImageView.setEnabled(false);
				rosaryLayout.setEnabled(false);
				soundImageView.setEnabled(false);
				scrollView.smoothScrollTo(left, 0);
			} else {

				RosaryActivity.isActive = true;
				soundImageView.setClickable(true);
				rosaryLayout.setEnabled(true);
				soundImageView.setEnabled(true);
				rosaryLayout.setEnabled(true);
				soundImageView.setEnabled(true);
				scrollView.smoothScrollTo(menuWidth, 0);
			}
			// Flipped after scrolling so the next click goes the other way; slideMenu and
			// onItemClick also read and set this flag.
			menuOut = !menuOut;

		}
	}

	public void backClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mp.release();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applies the slide transition when a screen started for result returns; request and
		// result codes are ignored.
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	class GestureListenerRightLeft extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			System.out.println("onFling:");

			System.out.println("values:" + e1.getY() + ">>" + e2.getX());
			// Flings that are mostly horizontal do nothing; a mostly vertical fling counts only if
			// it moves down by more than 5 px. For example, from (100,200) to (110,400), dx = 10 <
			// dy = 200 and 200 > 5, so a bead is counted.
			if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
					- e2.getY())) {
			} else if (e2.getY() - e1.getY() > 5) {
				// The non-short-circuit & checks both flags; isMalaMove stays false until
				// SecondMove sets it, so flings during a move are ignored.
				if (RosaryActivity.isActive & isMalaMove) {
					isMalaMove = false;
					try {
						MoveMala();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			// The return value is not used, because onTouch always returns true.
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Constants.SELECTED_MENU = "RosaryActivity";
		try {
			RosaryActivity.isActive = true;
			soundImageView.setEnabled(true);
			rosaryLayout.setEnabled(true);
			soundImageView.setEnabled(true);

			// Rebuilds the four beads at each resume and drops any beads left over from earlier
			// moves.
			Addimg();

		} catch (Exception e) {
			System.out.print("" + e);
		}

	}

	public void Addimg() {
		// Adds four 55 px beads with ids 0 to 3 at y = SetY() times 1 to 4; with SCREEN_HEIGHT 888
		// that is 20, 40, 60 and 80.
		rosaryLayout.removeAllViews();
		@SuppressWarnings("deprecation")
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);

		Button buttonfirst = new Button(this);
		buttonfirst.setId(0);
		buttonfirst.setWidth(55);
		buttonfirst.setHeight(55);
		buttonfirst.setBackgroundResource(R.drawable.bead);
		buttonfirst.setY(SetY());
		buttonfirst.setLayoutParams(params);
		System.out
				.println("Screen Height : " + Constants.SCREEN_HEIGHT + SetY());
		rosaryLayout.addView(buttonfirst);

		Button buttonsecond = new Button(this);
		buttonsecond.setId(1);
		buttonsecond.setWidth(55);
		buttonsecond.setHeight(55);
		buttonsecond.setBackgroundResource(R.drawable.bead);
		buttonsecond.setY(SetY() * 2);
		buttonsecond.setLayoutParams(params);
		rosaryLayout.addView(buttonsecond);

		Button buttonthird = new Button(this);
		buttonthird.setId(2);
		buttonthird.setWidth(55);
		buttonthird.setHeight(55);
		buttonthird.setBackgroundResource(R.drawable.bead);
		buttonthird.setY(SetY() * 3);
		buttonthird.setLayoutParams(params);
		rosaryLayout.addView(buttonthird);

		Button buttonfour = new Button(this);
		buttonfour.setId(3);
		buttonfour.setWidth(55);
		buttonfour.setHeight(55);
		buttonfour.setBackgroundResource(R.drawable.bead);
		buttonfour.setY(SetY() * 4);
		buttonfour.setLayoutParams(params);
		rosaryLayout.addView(buttonfour);

	}

	public int SetY() {
		// Scales 20 px for an 888 px screen height with integer division; for example, 1776 gives
		// 40 and 1000 gives 22.
		return ((20 * Constants.SCREEN_HEIGHT) / 888);
	}

	public void FirstMove() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				activity = RosaryActivity.this;
				int height = activity.getWindowManager()
						.getDefaultDisplay().getHeight();
				// Child 3 is the lowest bead here; it is moved to display height + 10 so it falls
				// past the bottom edge. It stays in the layout, so each move adds one child until
				// Addimg clears them.
				Button bottomBead = (Button) rosaryLayout.getChildAt(3);
				ObjectAnimator anim = ObjectAnimator.ofFloat(bottomBead, "y",
						new float[] { height + 10 });
				anim.setDuration(180);
				anim.start();
			}
		});

	}

	public int SetSecY() {
		// Spacing between beads after a move: 80 px for an 888 px screen height, with integer
		// division.
		return ((80 * Constants.SCREEN_HEIGHT) / 888);
	}

	private Boolean isMalaMove = true;

	/**
	 * Built on the main thread with that thread's looper, so handleMessage already runs on the UI
	 * thread and runOnUiThread calls SecondMove at once.
	 */
	private final Handler secondMoveHandler = new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case COMPLETEMAIN2:

						RosaryActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								SecondMove();
							}
						});
						break;
					}
					return true;
				}
			});

	/**
	 * Inserts a new bead at index 0 at y = 0 and animates it to SetY(); children 1 to 3 move to
	 * SetY() + SetSecY() times 1 to 3. With height 888 that is 20, 100, 180 and 260.
	 */
	public void SecondMove() {
		@SuppressWarnings("deprecation")
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);

		Button buttonfirst = new Button(this);
		buttonfirst.setId(0);
		buttonfirst.setWidth(55);
		buttonfirst.setHeight(55);
		buttonfirst.setY(0);
		buttonfirst.setBackgroundResource(R.drawable.bead);
		buttonfirst.setLayoutParams(params);
		rosaryLayout.addView(buttonfirst, 0);

		Button topBead = (Button) rosaryLayout.getChildAt(0);
		ObjectAnimator anim = ObjectAnimator.ofFloat(topBead, "y",
				new float[] { (SetY()) });
		anim.setDuration(55);
		anim.start();

		buttonSet1 = (Button) rosaryLayout.getChildAt(1);
		buttonSet2 = (Button) rosaryLayout.getChildAt(2);
		buttonSet3 = (Button) rosaryLayout.getChildAt(3);

		// A fling that starts on a bead also reaches the gesture detector.
		buttonSet1.setOnTouchListener(this);
		buttonSet2.setOnTouchListener(this);
		buttonSet3.setOnTouchListener(this);

		ObjectAnimator anim2 = ObjectAnimator.ofFloat(buttonSet1, "y",
				new float[] { (SetY() + SetSecY()) });
		anim2.setDuration(55);
		anim2.start();

		ObjectAnimator anim3 = ObjectAnimator.ofFloat(buttonSet2, "y",
				new float[] { (SetY() + (SetSecY() * 2)) });
		anim3.setDuration(55);
		anim3.start();

		ObjectAnimator anim4 = ObjectAnimator.ofFloat(buttonSet3, "y",
				new float[] { (SetY() + (SetSecY() * 3)) });
		anim4.setDuration(55);
		anim4.start();
		// Allows the next fling as soon as the 55 ms animations are started.
		isMalaMove = true;
		if (Constants.msound) {
			System.out.println("soundUNMUTE>>>");
		} else {
			System.out.println("soundMUTE>>>");
		}
	}

	public void customemove() {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning true keeps the rest of the gesture coming to this view, so the detector also
		// gets the up event that ends a fling.
		gesRightToLeft.onTouchEvent(event);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Makes slideMenu slide the menu closed before the next screen opens.
		menuOut = true;
		slideMenu(slideView, menuLeft);
		// Rows 0 to 5 open Main, Favorite, Rosary, FetchedList, Alarm and Settings, each with
		// CLEAR_TOP and request code 550, unless SELECTED_MENU already names that screen.
		if (1 == position) {
			if (!(Constants.SELECTED_MENU.equals("FavoriteActivity"))) {
				Intent i = new Intent(RosaryActivity.this, FavoriteActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, 550);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		}
		if (position == 0) {
			if (!(Constants.SELECTED_MENU.equals("MainActivity"))) {
				Intent i = new Intent(RosaryActivity.this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, 550);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		}
		if (5 == position) {
			if (!(Constants.SELECTED_MENU.equals("SettingsActivity"))) {
				Intent i = new Intent(RosaryActivity.this, SettingsActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, 550);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		}

		if (2 == position) {
			if (!(Constants.SELECTED_MENU.equals("RosaryActivity"))) {
				Intent i = new Intent(RosaryActivity.this, RosaryActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, 550);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		}

		if (4 == position) {
			if (!(Constants.SELECTED_MENU.equals("AlarmActivity"))) {
				Intent i = new Intent(RosaryActivity.this, AlarmActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, 550);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		}

		if (3 == position) {
			if (!(Constants.SELECTED_MENU.equals("FetchedListActivity"))) {
				Intent i = new Intent(RosaryActivity.this, FetchedListActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(i, 550);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		}

	}

	/**
	 * onGlobalLayout records the slide button's width, and getViewSize subtracts it from view 0;
	 * until that callback runs, btnWidth is 0.
	 */
	private class MenuSizeCallBack implements SlideView.SizeCallback {

		int btnWidth;

		View btnSlide;

		public MenuSizeCallBack(View btnSlide) {
			super();
			this.btnSlide = btnSlide;
		}

		@Override
		public void onGlobalLayout() {
			btnWidth = btnSlide.getMeasuredWidth();
			System.out.println("btnWidth=" + btnWidth);
		}

		@Override
		public void getViewSize(int whichView, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;
			if (whichView == 0) {
				dims[0] = w - btnWidth;
			}
		}
	}
}
