/*
 * Runs the app's home screen: nine category images, plus a left menu that slides over them inside
 * a horizontally scrolling SlideView. At start it loads the categories that ResponseHandler
 * already holds. Once storage permission is granted and a network is up, it posts one Volley
 * request and reloads arrCategory from the handler when the reply arrives. Tapping image n opens
 * ShowPdfActivity for category n. The slide button, the content area and the menu rows share the
 * menuOut flag to open and close the menu, and the images are disabled while it is out.
 */
package com.solrofen.awradcollection.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.adapter.MenuSlideAdapter;
import com.solrofen.awradcollection.alarm.AlarmActivity;
import com.solrofen.awradcollection.common.MyUtils;
import com.solrofen.awradcollection.common.NetworkUtil;
import com.solrofen.awradcollection.connection.DemoAppApiUrl;
import com.solrofen.awradcollection.connection.PendingID;
import com.solrofen.awradcollection.connection.ResponseHandler;
import com.solrofen.awradcollection.controller.Constants;
import com.solrofen.awradcollection.data.CategoryObject;
import com.solrofen.awradcollection.data.DataWrapper;
import com.solrofen.awradcollection.services.AlarmService;
import com.solrofen.awradcollection.sqlite.MyDataSource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
    /**
     * Request code that onRequestPermissionsResult matches. Both onCreate and onClick ask for the
     * storage permission with it.
     */
    private static final int REQUEST_PERMISSION_WRITE_STORAGE = 111;
	/**
	 * True while the menu is out. The slide button, the header and a menu row all read and set it.
	 */
	private boolean menuOut = false;
	
	/**
	 * Read only in getUiComponents, so changing it affects the menu offset only for layouts built
	 * after the change.
	 */
	public static int visibleWidth = 130;// Alter this to determine the width
	private View activityLayout;
	private View menuLeft;
	private SlideView slideView;
	private ImageView imgA, imgB, imgC, imgD, imgE, imgF, imgG, imgH, imgNC;
	private Button slideButton;
    private RelativeLayout relativeLayout;
	private ListView menuListView;
	private Activity activity;
	private MenuSlideAdapter menuSlideAdapter;
	/**
	 * Menu row data from Constants.createMenuList. onResumeFragments hands it to a new
	 * MenuSlideAdapter on every resume.
	 */
	private ArrayList<DataWrapper> wrapper = new ArrayList<DataWrapper>();
	MyDataSource myDataSource;
	ResponseHandler responseHandler;
	/**
	 * Categories in display order: index 0 backs imgA, through index 8 for imgNC. It is filled
	 * first from the handler and refilled after a successful request.
	 */
	private ArrayList<CategoryObject> arrCategory = new ArrayList<>();
	
	/**
	 * How far the slide view scrolls in when the menu opens. It is set once in getUiComponents
	 * from the screen width.
	 */
	int width;
	/**
	 * Set while a category request is in flight. Both Volley callbacks clear it, and getCategory
	 * returns early while it is set.
	 */
	boolean isLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks this screen as the current one, so a menu row that targets it does not start it
		// again.
		Constants.SELECTED_MENU = "MainActivity";
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// The screen size is stored globally before getUiComponents, which needs SCREEN_WIDTH to
		// compute width.
		Constants.SCREEN_WIDTH = displaymetrics.widthPixels;
		Constants.SCREEN_HEIGHT = displaymetrics.heightPixels;
		activity = MainActivity.this;
		myDataSource = new MyDataSource(activity);
        // On API 9 and up, replaces the thread policy with one that permits every operation on the
        // main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Opening the home screen stops any sound the alarm service is playing.
        if (AlarmService.player != null) {
            if (AlarmService.player.isPlaying())
                AlarmService.player.stop();
        }
		
		responseHandler = new ResponseHandler(activity);
		// Preloads the categories the handler returns now, so image taps work before the request
		// completes or when there is no network.
		arrCategory.addAll(responseHandler.getCategory());
        getUiComponents();
        // The category request runs only after the storage permission is held. Otherwise the grant
        // callback starts it.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted, request it.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_WRITE_STORAGE);

            // The callback method gets the result of the request.

        } else if (NetworkUtil.getConnectivityStatus(activity) != NetworkUtil.TYPE_NOT_CONNECTED) {
            getCategory();
        }
    }

    public void getCategory() {
        try {

            // Repeated calls while a request is pending do nothing. This keeps a second progress
            // dialog and request from being created.
            if (isLoading)
                return;

            isLoading = true;
            MyUtils.showProgress(activity, "Loading...");

            JSONObject requestParams = new JSONObject();
            try {
                requestParams.put(DemoAppApiUrl.strParamCategoriesAppName, Constants.strAppName);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // Runs on a successful HTTP reply. Categories are replaced only when the reply's
            // result flag is true. A reply without "data" passes an empty array to addCategory.
            // arrCategory is then rebuilt from the handler, so the next image tap sees the new
            // list.
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    isLoading = false;
                    MyUtils.dismissProgress();

                    boolean result = ResponseHandler.getBool(response, "result");
                    if (result) {

                        JSONArray array = new JSONArray();
                        if (response.has("data"))
                            array = ResponseHandler.getJSONArray(response, "data");
                        responseHandler.addCategory(array);
                        arrCategory.clear();
                        arrCategory.addAll(responseHandler.getCategory());
                    }
                }
            };

            // On a network or parse error, only the flag and the progress dialog are reset.
            // arrCategory keeps its earlier contents.
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    isLoading = false;
                    MyUtils.dismissProgress();
                }
            };

            JsonObjectRequest categoryRequest = new JsonObjectRequest(Request.Method.POST,
                    DemoAppApiUrl.strUrlCategories, requestParams, listener, errorListener);

            // Cancels any queued request under the same tag before adding this one, so at most one
            // category request from this tag stays queued.
            AwradApplication.getInstance().cancelPendingRequests(PendingID.nGetCategory);
            AwradApplication.getInstance().addToRequestQueue(categoryRequest, PendingID.nGetCategory);

        } catch (Exception e) {
        }
    }

	private void getUiComponents() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The holder is the content view. The menu and the home layout are inflated without a
		// parent and handed to it through initViews.
		slideView = (SlideView) inflater.inflate(R.layout.layout_holder, null);
		setContentView(slideView);

		menuLeft = inflater.inflate(R.layout.menu_left, null);
		activityLayout = inflater.inflate(R.layout.activity_layout, null);

		imgA = (ImageView) activityLayout.findViewById(R.id.imgA);
		imgB = (ImageView) activityLayout.findViewById(R.id.imgB);
		imgC = (ImageView) activityLayout.findViewById(R.id.imgC);
		imgD = (ImageView) activityLayout.findViewById(R.id.imgD);
		imgE = (ImageView) activityLayout.findViewById(R.id.imgE);
		imgF = (ImageView) activityLayout.findViewById(R.id.imgF);
		imgG = (ImageView) activityLayout.findViewById(R.id.imgG);
		imgH = (ImageView) activityLayout.findViewById(R.id.imgH);
		imgNC = (ImageView) activityLayout.findViewById(R.id.imgNC);

		imgA.setOnClickListener(this);
		imgB.setOnClickListener(this);
		imgC.setOnClickListener(this);
		imgD.setOnClickListener(this);
		imgE.setOnClickListener(this);
		imgF.setOnClickListener(this);
		imgG.setOnClickListener(this);
		imgH.setOnClickListener(this);
		imgNC.setOnClickListener(this);
		wrapper=Constants.createMenuList();

		// Content keeps visibleWidth/540 of the screen visible when the menu opens, using integer
		// math. Example: 1080 px wide gives 1080*130/540 = 260, so width = 820 and the menu
		// scrolls in by 820 px.
		width = Constants.SCREEN_WIDTH - ((Constants.SCREEN_WIDTH * visibleWidth) / 540);

		menuListView = (ListView) menuLeft.findViewById(R.id.list);
        relativeLayout = (RelativeLayout) activityLayout.findViewById(R.id.linearlay);
		slideButton = (Button) activityLayout.findViewById(R.id.BtnSlide);

        // Order matters: the menu is index 0, which is the index MenuSizeCallBack narrows by the
        // button width.
        View views[] = { menuLeft, activityLayout };
		slideView.initViews(views, 1, new MenuSizeCallBack(slideButton));
        menuListView.setOnItemClickListener(this);
		// The button and the content area get separate SlideMenu objects, but both toggle the
		// shared menuOut field.
		slideButton.setOnClickListener(new SlideMenu(slideView, menuLeft));
        relativeLayout.setOnClickListener(new SlideMenu(slideView, menuLeft));

	}

	/**
	 * Used only by onItemClick. It closes the menu through the same path as a button tap.
	 */
	private void slideMenu(SlideView slideView, View menu) {

		// Ensure the View is visible
		menu.setVisibility(View.VISIBLE);

		// onItemClick sets menuOut to true before calling this, so a menu tap closes the menu as the
		// slide button does, enabling the images again. The flag is always reset to false afterwards.
		if (!menuOut) {
			// Scroll to 0 to reveal menu
			Log.d("===slide==", "Scroll to right");
			slideView.smoothScrollTo(0, 0);
		} else {
			// Scroll to menuWidth so menu isn't on screen.
			Log.d("===slide==", "Scroll to left");
			new SlideMenu(slideView, menu).onClick(menu);
		}
		menuOut = false;
	}

    /**
     * Toggles the menu. Opening scrolls to menuWidth - width and disables the images so taps on
     * the visible edge of the content do nothing. Closing re-enables them and scrolls to
     * menuWidth.
     */
    private class SlideMenu implements View.OnClickListener {

		SlideView slideView;
		View menu;

        /**
         * Right menu Out
         *
         * @param slideView
         * @param menu
         */
        public SlideMenu(SlideView slideView, View menu) {
			this.slideView = slideView;
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {
			int menuWidth = menu.getMeasuredWidth();
			// Ensure the View is visible
			menu.setVisibility(View.VISIBLE);

			if (!menuOut) {
				// Scroll in by width to reveal menu
                int left = menuWidth - width;
				Log.d("===slide==", "Scroll to right");
                imgA.setEnabled(false);
                imgB.setEnabled(false);
                imgC.setEnabled(false);
                imgD.setEnabled(false);
                imgE.setEnabled(false);
                imgF.setEnabled(false);
                imgG.setEnabled(false);
                imgH.setEnabled(false);
                imgNC.setEnabled(false);
			

				slideView.smoothScrollTo(left, 0);
			} else {
                imgA.setEnabled(true);
                imgB.setEnabled(true);
                imgC.setEnabled(true);
                imgD.setEnabled(true);
                imgE.setEnabled(true);
                imgF.setEnabled(true);
                imgG.setEnabled(true);
                imgH.setEnabled(true);
                imgNC.setEnabled(true);
				// Scroll to menuWidth so menu isn't on screen.
				int left = menuWidth;
				slideView.smoothScrollTo(left, 0);
			}
			// Flipped after scrolling, so the next tap from any source takes the other branch.
			menuOut = !menuOut;
		}
	}

	/**
	 * Supplies view sizes to SlideView. The menu (index 0) is made narrower by the slide button's
	 * width, and every other view keeps the full size.
	 */
	private class MenuSizeCallBack implements SlideView.SizeCallback {

        int btnWidth;
        View slideButton;

        MenuSizeCallBack(View slideButton) {
            this.slideButton = slideButton;
        }

        @Override
        public void onGlobalLayout() {
            // btnWidth stays 0 until this runs. A size request before the first layout therefore
            // leaves the menu full width.
            btnWidth = slideButton.getMeasuredWidth();
            System.out.println("btnWidth=" + btnWidth);
        }

        @Override
        public void getViewSize(int idx, int w, int h, int[] dims) {
            // dims is filled in place: [0] is the width and [1] is the height.
            dims[0] = w;
            dims[1] = h;
            if (idx == 0) {
                dims[0] = w - btnWidth;
            }

        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Restored on every resume, because the screen opened from the menu may have set its own
		// name.
		Constants.SELECTED_MENU = "MainActivity";
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			finish();
		} catch (Exception ignored) {

		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Plays the slide transition when a screen started with request code 500 returns here.
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}
	
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		 // A new adapter is built from wrapper on every resume.
		 menuSlideAdapter = new MenuSlideAdapter(MainActivity.this, R.layout.custom_menuleft_row, wrapper);
			
		menuListView.setDividerHeight(1);
		menuListView.setAdapter(menuSlideAdapter);



        // Resuming always re-enables the images, which SlideMenu disabled when the menu was
        // opened.
        imgA.setEnabled(true);
        imgB.setEnabled(true);
        imgC.setEnabled(true);
        imgD.setEnabled(true);
        imgE.setEnabled(true);
        imgF.setEnabled(true);
        imgG.setEnabled(true);
        imgH.setEnabled(true);
        imgNC.setEnabled(true);
	}


	@Override
	public void onClick(View v) {
		// With no categories loaded, every image tap is ignored.
		if(arrCategory.size() < 1)return;

		CategoryObject object = arrCategory.get(0);

		// Each image checks that its own index exists. Example: with 5 categories, imgF needs size
		// 6, so the tap returns without opening anything.
		if(v==imgA){
            if(arrCategory.size() < 1)return;
			object=arrCategory.get(0);
		}else if(v==imgB){
            if(arrCategory.size() < 2)return;
			object=arrCategory.get(1);
		}else if(v==imgC){
            if(arrCategory.size() < 3)return;
			object=arrCategory.get(2);
		}else if(v==imgD){
            if(arrCategory.size() < 4)return;
			object=arrCategory.get(3);
		}else if(v==imgE){
            if(arrCategory.size() < 5)return;
			object=arrCategory.get(4);
		}else if(v==imgF){
            if(arrCategory.size() < 6)return;
			object=arrCategory.get(5);
		}else if(v==imgG){
            if(arrCategory.size() < 7)return;
			object=arrCategory.get(6);
		}else if(v==imgH){
            if(arrCategory.size() < 8)return;
			object=arrCategory.get(7);
		}else if(v==imgNC){
            if(arrCategory.size() < 9)return;
			object=arrCategory.get(8);
		}

		// Without the storage permission, a tap only asks for it. The grant callback then fetches
		// categories and does not open the tapped item.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			// Permission is not granted, request it.
			ActivityCompat.requestPermissions(activity,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					REQUEST_PERMISSION_WRITE_STORAGE);

			// The callback method gets the result of the request.

		} else {
			Intent i = new Intent(this, ShowPdfActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The chosen CategoryObject is passed whole as the "object" extra.
			i.putExtra("object", object);
			startActivityForResult(i, 500);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (parent == menuListView) {
			// Forcing menuOut to true makes slideMenu take its closing branch, so a row tap always
			// closes the menu first.
			menuOut = true;
			slideMenu(slideView, menuLeft);
			
			// Rows map to screens: 0 home, 1 Favorite, 2 Rosary, 3 FetchedList, 4 Alarm, 5
			// Settings. Any other position only closes the menu.
			if(pos==0)
			{
				 if(!Constants.SELECTED_MENU.equals("MainActivity"))
				 {
						// Home is started with CLEAR_TOP, without a result code or the slide
						// transition.
						Intent homeIntent= new Intent(MainActivity.this, MainActivity.class);
						homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(homeIntent);
				 }
			}
			
			if (2 == pos) {
				try {
					if (!Constants.SELECTED_MENU.equals("RosaryActivity")) {

						Intent i = new Intent(MainActivity.this, RosaryActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(i, 500);
						overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
					}
				} catch (Exception e) {
					System.out.print(e + "");
				}
			}
			else if(1==pos)
			{
				if(!Constants.SELECTED_MENU.equals("FavoriteActivity"))
				 {
					Intent i = new Intent(MainActivity.this, FavoriteActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				 }
			}
			else if(5==pos)
			{
				if(!Constants.SELECTED_MENU.equals("SettingsActivity"))
				 {
					Intent i = new Intent(MainActivity.this, SettingsActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				 }	
			}
			else if(3==pos)
			{
				if(!Constants.SELECTED_MENU.equals("FetchedListActivity"))
				 {
					Intent i = new Intent(MainActivity.this, FetchedListActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				 }	
			}
			else if(4==pos)
			{
				if(!Constants.SELECTED_MENU.equals("AlarmActivity"))
				 {
					Intent i = new Intent(MainActivity.this, AlarmActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
				 }	
			}
			
	}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Only the storage request is handled. A grant starts the category fetch if a network
            // is up, and a denial does nothing.
            case REQUEST_PERMISSION_WRITE_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (NetworkUtil.getConnectivityStatus(activity) != NetworkUtil.TYPE_NOT_CONNECTED)
                        getCategory();
                }
                return;
            }
        }
    }

    // Click handler that does nothing
    public void menuClick(View view) {
    }
}
