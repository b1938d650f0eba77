/*
 * Shows the items of one category as pages in a ViewPager and keeps the favourite toggle, the
 * audio player, the share dialog and a row of indicator dots in step with the selected item.
 * onCreate runs getUiComponents, then setCategory, then initButton. setCategory loads the item
 * list, builds a reversed copy for the pager and schedules SetDataNew and setTab 500 ms later. The
 * selected item is held as fetchedIndexbtn, an index into mlist. Pager positions are turned into
 * list indexes as size-1-position. Each page change goes through setTab into SetData, which
 * reloads the favourite state and rebuilds the MediaPlayer. The static misActive flag is cleared
 * while the slide menu is open, and most click handlers do nothing until it is set again.
 */
package com.solrofen.awradcollection.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.adapter.MenuSlideAdapter;
import com.solrofen.awradcollection.adapter.SlidingImage_Adapter;
import com.solrofen.awradcollection.alarm.AlarmActivity;
import com.solrofen.awradcollection.common.MyUtils;
import com.solrofen.awradcollection.connection.ResponseHandler;
import com.solrofen.awradcollection.controller.Constants;
import com.solrofen.awradcollection.controller.DataController;
import com.solrofen.awradcollection.data.CategoryDetailObject;
import com.solrofen.awradcollection.data.CategoryObject;
import com.solrofen.awradcollection.data.DataWrapper;
import com.solrofen.awradcollection.internet.ConnectionDetector;
import com.solrofen.awradcollection.print.PrintMainActivity;
import com.solrofen.awradcollection.sqlite.MyDataSource;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.github.barteksc.pdfviewer.PDFView;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class ShowPdfActivity extends FragmentActivity implements
        MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener {
    /**
     * Items of the current category in the order ResponseHandler returns them; fetchedIndexbtn
     * indexes into this list. Being static, it is shared by every instance of the activity.
     */
    static List<CategoryDetailObject> mlist;
    /**
     * The same items as mlist in reverse order: pager position p holds mlist index size-1-p.
     */
    static List<CategoryDetailObject> mPageList;
    /**
     * Held statically because the static btnAction reads bottomLayout; each new instance
     * overwrites these views in getUiComponents.
     */
    private static ViewPager mPager;
    private static CircleIndicator indicator;
    static LinearLayout bottomLayout;
    private ArrayList<DataWrapper> wrapper = new ArrayList<DataWrapper>();
    /**
     * False while the slide menu is open (set in SlideMenu.onClick) and true again on close or
     * resume; favourite, share, back, list and volume clicks check it first.
     */
    public static boolean misActive = true;
    /**
     * Whether the slide menu is out; SlideMenu.onClick flips it and onItemClick forces it to true
     * before closing the menu.
     */
    boolean menuOut;
    CategoryObject objCategory;

    private Button slideButton;
    private RelativeLayout relativeLayout, musicFileLayout, musicVolumeLayout;
    private SeekBar progressSeekBar, volumeSeekBar;
    private MediaPlayer mediaPlayer;
    private ToggleButton favoriteToggleButton;
    private TextView currentDurationTextView, totalDurationTextView, pageNumberTextView;
    private DataController dataController;
    private ListView listView;
    private MenuSlideAdapter menuSlideAdapter;
    private ConnectionDetector cd;
    Activity act;
    ResponseHandler responseHandler;
    /**
     * True when the current item is an audio item; written by SetData and read by volumeclick.
     */
    public boolean hasAudio = false;
    private SlideView slideView;
    private TextView titleTextView;
    private ImageView audioImageView, playImageView;
    /**
     * Scroll offset used when opening the menu, computed once in getUiComponents from the display
     * width.
     */
    private int width;

    /**
     * Last index of mlist (size - 1), set in setCategory; setTab and onCreate subtract a list
     * index from it to get a dot id.
     */
    private Integer totalcount = 0;
    private int pageCount;
    /**
     * Index into mlist of the item being shown; Next, Prev, SetDataNew and onPageSelected move it,
     * and setTab reads it.
     */
    private Integer fetchedIndexbtn = 0;
    private CategoryDetailObject currentInvocation;
    /**
     * Link of the current item, used both as the MediaPlayer data source and in every share text.
     */
    private String dropBoxString;
    /**
     * Id of the current item as text, passed to the favourite and unfavourite updates.
     */
    private String fetchedIdString;
    private String currentTitle;
    private PDFView pdfView;

    private View activityLayout, menuLeft;
    private MyDataSource myDataSource;
    private String appName;

    private Handler mHandler = new Handler();

    boolean musicPanelHidden = true;
    Boolean playOnNextClick = true;
    private boolean isfavorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // act is this activity, kept as the Context for inflating views, opening the data source
        // and building intents.
        act = this;
        responseHandler = new ResponseHandler(this);

        // The main thread is allowed to do disk and network work here; SetData prepares the
        // MediaPlayer synchronously on this thread with the item's link as its source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Must run before setCategory, which writes titleTextView, and before initButton, which
        // adds dots to bottomLayout.
        getUiComponents();

        // Sets totalcount and pageCount, which initButton and the btnAction call below read.
        setCategory();

        initButton();
        // Highlights the dot for the starting index. The dots were just created by initButton from
        // pageCount.
        btnAction(totalcount - fetchedIndexbtn);
    }

    private void getUiComponents() {
        LayoutInflater inflater = LayoutInflater.from(act);
        // Inflated without a parent: the layout becomes a child of the SlideView below rather than
        // the content view itself.
        activityLayout = inflater.inflate(R.layout.activity_show_pdf, null);
        cd = new ConnectionDetector(act);
        titleTextView = (TextView) activityLayout.findViewById(R.id.textView1);
        appName = getResources().getString(R.string.app_name);
        musicFileLayout = (RelativeLayout) activityLayout.findViewById(R.id.musicfile);
        musicFileLayout.setVisibility(View.GONE);
        favoriteToggleButton = (ToggleButton) activityLayout.findViewById(R.id.imageViewfavourite);
        musicVolumeLayout = (RelativeLayout) activityLayout.findViewById(R.id.musicvolume);
        musicVolumeLayout.setVisibility(View.GONE);
        audioImageView = (ImageView) activityLayout.findViewById(R.id.imageView3);
        progressSeekBar = (SeekBar) activityLayout.findViewById(R.id.seekBar1);
        volumeSeekBar = (SeekBar) activityLayout.findViewById(R.id.seekvolume);

        // The SlideView is the real content view; the menu and the activity layout are handed to
        // it through initViews.
        slideView = (SlideView) inflater.inflate(R.layout.layout_holder, null);
        setContentView(slideView);
        menuLeft = inflater.inflate(R.layout.menu_left, null);

        bottomLayout = (LinearLayout) activityLayout.findViewById(R.id.linearbootem);
        mPager = (ViewPager) activityLayout.findViewById(R.id.pager);
        indicator = (CircleIndicator) activityLayout.findViewById(R.id.indicator);

        pdfView = (PDFView) activityLayout.findViewById(R.id.pdfView);
        currentDurationTextView = (TextView) activityLayout.findViewById(R.id.txttimeElapsednew);
        totalDurationTextView = (TextView) activityLayout.findViewById(R.id.txttimenew);
        playImageView = (ImageView) activityLayout.findViewById(R.id.btnPlay);
        pageNumberTextView = (TextView) activityLayout
                .findViewById(R.id.txtNumberCount);
        // Menu rows come from Constants.createMenuList; onItemClick maps row positions 0 to 5 to
        // activities.
        wrapper = Constants.createMenuList();
        menuSlideAdapter = new MenuSlideAdapter(this, R.layout.custom_menuleft_row, wrapper);
        listView = (ListView) menuLeft.findViewById(R.id.list);
        listView.setDividerHeight(1);
        listView.setAdapter(menuSlideAdapter);
        dataController = new DataController();
        slideButton = (Button) activityLayout.findViewById(R.id.BtnSlide);
        relativeLayout = (RelativeLayout) activityLayout.findViewById(R.id.linearlay);
        Display display = act.getWindowManager().getDefaultDisplay();
        // The menu offset is display width * MainActivity.visibleWidth / 540, and width is the
        // remainder. For example, on a 1080 px display with visibleWidth 100: 1080 * 100 / 540 = 200,
        // so width = 880.
        width = display.getWidth() * MainActivity.visibleWidth / 540;
        width = display.getWidth() - width;
        listView.setOnItemClickListener(this);
        // Two separate SlideMenu listeners, one on the slide button and one on the title bar, both
        // reading and flipping the activity's shared menuOut.
        slideButton.setOnClickListener(new SlideMenu(slideView, menuLeft));
        relativeLayout.setOnClickListener(new SlideMenu(slideView, menuLeft));
        // The menu is child 0 and the activity layout child 1. MenuSizeCallBack narrows view 0 by
        // the slide button's width.
        View[] children = new View[]{menuLeft, activityLayout};
        slideView.initViews(children, 1, new MenuSizeCallBack(slideButton));
        // The activity handles the progress bar's drag events to seek the player; the volume bar
        // gets its own listener in initControls.
        progressSeekBar.setOnSeekBarChangeListener(this);
        initControls();
    }

    private void initButton() {
        // One dot Button per page is appended to bottomLayout, each with a 20 px right margin;
        // btnAction later resizes them to mark the current page.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 20, 0);
        // Dot ids are 0..pageCount-1, and btnAction matches on these ids. Changing the id scheme breaks
        // the highlight.
        for (int i = 0; i < pageCount; i++) {
            Button btn = new Button(act);
            btn.setId(i);
            btn.setBackgroundResource(R.drawable.rounded_celll);
            btn.setWidth(8);
            btn.setHeight(8);
            btn.setLayoutParams(layoutParams);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            bottomLayout.addView(btn);
        }
    }

    private void setCategory() {
        try {
            MyDataSource dataSource = new MyDataSource(act);
            dataSource.Open();
            // The category comes from the serializable "object" extra, or else is looked up by the
            // "categoryIndex" string extra.
            objCategory = (CategoryObject) getIntent().getSerializableExtra("object");

            if (objCategory == null) {
                objCategory = responseHandler.getCategoryObject(getIntent().getStringExtra("categoryIndex"));

            }
            // If neither extra yields a category, getTitle throws and the catch at the end skips
            // the rest of the setup, leaving the pager without pages.
            titleTextView.setText(objCategory.getTitle());
            mlist = responseHandler.getCategoryItem(objCategory.getIndex());
            MyUtils.Log(mlist.size() + " array size");
            // The data source is closed only on the normal path; an exception above skips this
            // line.
            dataSource.Close();
            // With an empty list, totalcount becomes -1 and pageCount becomes 0, so initButton adds no
            // dots. The mlist.get(fetchedIndexbtn) below then throws before the pages are set up,
            // and the catch below swallows it.
            totalcount = mlist.size()-1;
            pageCount = totalcount+1;
            mPageList = new ArrayList<>();

            // mPageList is mlist reversed, and the pager adapter is built from it. Every
            // position/index conversion in this class depends on this order.
            for (int j = mlist.size()-1; j >=0; j--) {
                CategoryDetailObject invocationObject = mlist.get(j);
                mPageList.add(invocationObject);
            }

            // Finds the first item whose category index is the empty string and makes it the
            // starting item; if none matches, fetchedIndexbtn stays 0.
            for (int i = 0; i < mlist.size(); i++) {
                Log.e("tag ", mlist.get(i).getInvocationIndex() + "");

                if (mlist.get(i).getCategoryIndex().equals("")) {
                    fetchedIndexbtn = i;
                    break;
                }
            }

            // Set at once so print and share have an item before the delayed setup runs.
            currentInvocation = mlist.get(fetchedIndexbtn);
            // SetDataNew and setTab run on the main thread 500 ms later; until then the pager has
            // no adapter and no page is selected.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    SetDataNew();
                    setTab();

                }
            }, 500);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void Next() {
        // Moves one step within 0..size-1 and refreshes the item's fields and dots; the pager's
        // current page is not changed here.
        if (fetchedIndexbtn < mlist.size() - 1) {
            fetchedIndexbtn = fetchedIndexbtn + 1;
            SetDatabtn();
            setTab();
        }
    }

    public void Prev() {
        if (fetchedIndexbtn > 0) {
            fetchedIndexbtn = fetchedIndexbtn - 1;
            SetDatabtn();
            setTab();
        }
    }

    private void SetDataNew() {
        // The adapter shows mPageList, so pager position 0 is the last item of mlist.
        mPager.setAdapter(new SlidingImage_Adapter(ShowPdfActivity.this, mPageList));

        // "catSelectedIndex" is a pager position as decimal text. It is turned back into a list
        // index: with 5 items, position 1 gives index 4 - 1 = 3.
        if(getIntent().hasExtra("catSelectedIndex")){
            if (getIntent().getStringExtra("catSelectedIndex").length() != 0) {
                mPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("catSelectedIndex")));
                fetchedIndexbtn = (mlist.size() - 1) - (Integer.parseInt(getIntent().getStringExtra("catSelectedIndex")));
                Log.e("TAG fetchedIndexbtn", "" + fetchedIndexbtn);
                setTab();
            }
        }else if (getIntent().hasExtra("catSelectedFile")){
            if (getIntent().getStringExtra("catSelectedFile").length() != 0) {
                Log.e("TAG fetchedIndexbtn", getIntent().getStringExtra("catSelectedFile"));
                for (int i=0; i<mPageList.size();i++){
                    if (mPageList.get(i).getInvocationIndex().equals(getIntent().getStringExtra("catSelectedFile"))){
                        mPager.setCurrentItem(i);
                        fetchedIndexbtn = (mlist.size() - 1) - i;
                        Log.e("TAG fetchedIndexbtn", "" + fetchedIndexbtn);
                        setTab();
                    }
                }
            }
        }else{
            // With no selection extra, the pager opens on the page of the starting index, which is
            // mlist index 0 unless setCategory found another.
            mPager.setCurrentItem((mlist.size() - 1) - fetchedIndexbtn);
            setTab();
        }

        // The listener is added after the first setCurrentItem calls, so the starting page is
        // handled by the explicit setTab calls above rather than by onPageSelected.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                Log.e("TAG", "" + position);

                // Pages are shown in reverse list order
                fetchedIndexbtn = (mlist.size() - 1) - position;
                Log.e("TAG fetchedIndexbtn", "" + fetchedIndexbtn);

                SetDatabtn();
                setTab();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Bound after the adapter is set, so the indicator draws one circle per page of mPageList.
        indicator.setViewPager(mPager);
    }

    private void SetDatabtn() {
        // Reads the item at the new index and logs the index; the fields shown on screen are
        // updated by the setTab call that follows each call here.
        CategoryDetailObject obj = mlist.get(fetchedIndexbtn);
        System.out.println("Fathced Index : " + fetchedIndexbtn);
    }

    private static Button setButton(Button b, String message,
                                    int height, int width) {
        // Sizes are in pixels; btnAction uses 15x15 for the current dot and 8x8 for the rest.
        b.setWidth(width);
        b.setHeight(height);
        b.setText(message);
        return b;
    }

    public void menuClick(View view) {
        new SlideMenu(slideView, menuLeft);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Plays the slide animation on return from any activity started for a result; the request
        // and result codes are not checked.
        overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
    }

    /**
     * onItemClick sets menuOut to true so this call closes the menu as the slide button does, and
     * then it is cleared.
     */
    private void SlideMenu(SlideView slideView, View menu) {
        menu.setVisibility(View.VISIBLE);
        if (!menuOut) {
            Log.d("===slide==", "Scroll to right");
            slideView.smoothScrollTo(0, 0);
        } else {
            Log.d("===slide==", "Scroll to left");
            // Delegates to a new SlideMenu listener, whose close path also sets misActive back to
            // true.
            new SlideMenu(slideView, menu).onClick(menu);
        }
        menuOut = false;
    }

    public void favouriteClick(View view) {
        if (misActive) {
            myDataSource = new MyDataSource(act);
            // A ToggleButton flips its checked state before the click handler runs, so isChecked
            // is the state the user just chose.
            if (favoriteToggleButton.isChecked()) {
                try {
                    myDataSource.Open();
                    System.out.println("fetchedIdString>>" + fetchedIdString);
                    // Marks the current item, identified by fetchedIdString from SetData, as
                    // favourite; mlist is then reloaded from the database for the same category.
                    myDataSource.updateStatusFavourite(fetchedIdString);
                    // Only mlist is refreshed here. mPageList, which the pager shows, still holds
                    // the objects built in setCategory.
                    mlist = myDataSource.MyAllInvocationList(objCategory.getIndex());
                    myDataSource.Close();
                    // The icon is swapped only after the update succeeds; on an exception the
                    // toggle keeps its new checked state with the old icon.
                    favoriteToggleButton.setBackgroundResource(R.drawable.fav_selected);
                    favoriteToggleButton.setText("");

                } catch (Exception ex) {

                }
            } else {
                try {
                    myDataSource.Open();
                    System.out.println("fetchedIdString>>" + fetchedIdString);
                    // Same sequence as the favourite branch, clearing the flag instead of setting
                    // it.
                    myDataSource.updateStatusunFavourite(fetchedIdString);
                    mlist = myDataSource.MyAllInvocationList(objCategory.getIndex());
                    myDataSource.Close();
                    favoriteToggleButton.setBackgroundResource(R.drawable.i_favourite);
                    favoriteToggleButton.setText("");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void SelectedInvocationClick(View v) {
        if (misActive) {
            // Opens the list of selected items for this category, passing on the category object
            // and the title extra this activity received.
            Intent intent = new Intent(act, SelectedFetchedList.class);
            intent.putExtra("catTitle", getIntent().getStringExtra("catTitle"));
            intent.putExtra("object", objCategory);
            // With CLEAR_TOP, if that activity is already in the task, the activities above it are
            // closed instead of a new copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        }
    }

    public void FeedbackClick(View v) {
        if (misActive) {
            // Every option in this dialog uses currentTitle and dropBoxString, which setTab keeps
            // pointing at the current item.
            final Dialog dialog;

            dialog = new Dialog(act);

            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View contentView = act.getLayoutInflater().inflate(R.layout.activity_feedback, null, false);
            android.widget.LinearLayout.LayoutParams feedbackParm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            dialog.setContentView(contentView, feedbackParm);

            Button facebookbtn = (Button) dialog
                    .findViewById(R.id.btnfacebook);
            Button twitterbtn = (Button) dialog.findViewById(R.id.btntwitter);
            Button emailbtn = (Button) dialog.findViewById(R.id.btnemail);
            Button messagebtn = (Button) dialog.findViewById(R.id.btnmessage);
            Button watsupbtn = (Button) dialog.findViewById(R.id.btnwatsup);
            Button sharebtn = (Button) dialog.findViewById(R.id.btnshare);
            Button printbtn = (Button) dialog.findViewById(R.id.btnprint);
            Button cancelbtn = (Button) dialog.findViewById(R.id.feedback_cancel);

            sharebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent shareIntent = new Intent(
                            Intent.ACTION_SEND);

                    shareIntent.setType("text/plain");

                    // The share text is the title, a newline, then the link.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, currentTitle + "\n" + dropBoxString);
                    startActivity(Intent.createChooser(shareIntent,
                            "Share with"));
                }
            });

            printbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the current item to the print screen under the "invocation" extra and
                    // closes the dialog; the other share buttons leave it open.
                    startActivity(new Intent(ShowPdfActivity.this,
                            PrintMainActivity.class).putExtra("invocation", currentInvocation));
                    dialog.dismiss();
                }
            });

            cancelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            facebookbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is shared through the share dialog only when ConnectionDetector
                    // reports a connection; otherwise a toast is shown.
                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(ShowPdfActivity.this,
                                "Please connect to working internet connection",
                                Toast.LENGTH_LONG).show();
                    } else {

                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(dropBoxString))
                                .build();

                        ShareDialog.show(ShowPdfActivity.this, content);
                    }
                }
            });

            twitterbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(ShowPdfActivity.this,
                                    "Please connect to working internet connection",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // Title and link are appended to the tweet URL's text parameter as
                            // they are, without encoding.
                            Intent tweetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + currentTitle + " " + dropBoxString));
                            startActivity(tweetIntent);
                        }

                    } catch (ActivityNotFoundException e) {
                        // Thrown when no installed app handles the view intent; it is only logged.
                        Log.i("mufumbo", "no twitter native", e);
                    }

                }
            });

            emailbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(ShowPdfActivity.this,
                                "Please connect to working internet connection",
                                Toast.LENGTH_LONG).show();
                    } else {

                        Intent shareIntentemail = new Intent(
                                Intent.ACTION_SEND);
                        shareIntentemail.putExtra(
                                Intent.EXTRA_SUBJECT, appName);
                        shareIntentemail.setType("text/plain");

                        shareIntentemail.putExtra(Intent.EXTRA_TEXT, currentTitle + "\n" + dropBoxString);
                        // Lists every activity that can handle this plain-text send intent.
                        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntentemail, 0);
                        ResolveInfo ri = null;

                        // Prefer a Gmail activity if one is installed
                        if (!resInfos.isEmpty()) {
                            // The loop does not break, so the last matching entry wins; with no
                            // match the intent stays implicit and the system picks the app.
                            for (ResolveInfo resInfo : resInfos) {
                                if (resInfo.activityInfo.packageName.endsWith(".gm") || resInfo.activityInfo.name.toLowerCase().contains("gmail")) {
                                    ri = resInfo;
                                }
                            }
                        }
                        if (ri != null) {
                            shareIntentemail.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                        }
                        startActivity(shareIntentemail);
                    }

                }
            });

            messagebtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // An sms: URI with no number opens a message composer with the body prefilled;
                    // this option does not check connectivity.
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("sms:"));
                    smsIntent.putExtra("sms_body", currentTitle + "\n" + dropBoxString);
                    try {
                        startActivity(smsIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.i("mufumbo", "no sms app", e);
                    }
                }
            });

            watsupbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!cd.isConnectingToInternet()) {
                        Toast.makeText(ShowPdfActivity.this,
                                "Please connect to working internet connection",
                                Toast.LENGTH_LONG).show();
                    } else {

                        Intent shareIntent = new Intent(
                                Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        String text = currentTitle + "\n" + dropBoxString;

                        // setPackage limits the intent, and so the chooser, to that single
                        // package.
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                text);
                        startActivity(Intent.createChooser(shareIntent,
                                "Share with"));

                    }

                }
            });

            dialog.show();

        }
    }

    public void backClick(View v) {
        // Closes the screen only while the slide menu is shut.
        if (misActive) {
            finish();
        }
    }

    /**
     * Walks every child of bottomLayout as a Button and enlarges the one whose id equals position.
     * A position outside 0..pageCount-1, such as -1 on an empty list, leaves every dot small.
     */
    private static void btnAction(int position) {
        int count = bottomLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            Button b = (Button) bottomLayout.getChildAt(i);
            if (b.getId() == position)
                setButton(b, "", 15, 15);
            else
                setButton(b, "", 8, 8);
        }
    }

    public void volumeclick(View view) {
        if (misActive) {
            if (hasAudio) {
                // The music panel toggles only when the current item has audio. hasAudio is set in
                // SetData.
                if (musicPanelHidden) {
                    musicFileLayout.setVisibility(View.VISIBLE);
                    musicPanelHidden = false;
                } else {
                    musicPanelHidden = true;
                    // Hiding uses INVISIBLE, which keeps the panel's space, whereas setup and
                    // SetData use GONE.
                    musicFileLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void PlayClick(View v) {
        // playOnNextClick is true when the next click should start playback. It is flipped after each call.
        if (playOnNextClick) {
            playSong();
            playOnNextClick = false;
        } else {
            pause();
            playOnNextClick = true;
        }
    }

    void playSong() {
        // Play song

        try {
            // When no player exists or it was released, start throws and the catch below leaves
            // the icon and progress bar as they were.
            mediaPlayer.start();

            playImageView.setImageResource(R.drawable.pause_normal);

            // The bar works in percent: a max of 100 matches the percentage mUpdateTimeTask writes
            // on each tick.
            progressSeekBar.setProgress(0);
            progressSeekBar.setMax(100);
            // Updating progress bar
            updateProgressBar();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateProgressBar() {
        // Posts the first tick after 100 ms. Each tick posts itself again, so updates continue
        // until removeCallbacks runs in onStartTrackingTouch, onStopTrackingTouch, SetData or
        // onDestroy.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs on every resume, so returning from an activity opened from the menu re-enables the
        // click handlers.
        misActive = true;
    }

    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // Each tick reads the player's duration and position in milliseconds, shows both as
            // timer text and sets the bar to their percentage.
            Long totalDuration = (long) mediaPlayer.getDuration();
            Long currentDuration = (long) mediaPlayer.getCurrentPosition();

            // Displaying Total Duration time
            totalDurationTextView.setText(""
                    + dataController.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            currentDurationTextView.setText(""
                    + dataController.milliSecondsToTimer(currentDuration));

            // Updating progress bar
            int progress = dataController
                    .getProgressPercentage(currentDuration, totalDuration);
            progressSeekBar.setProgress(progress);

            // Run again after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress callbacks are removed and the player released only when a player was
        // created, which happens only for audio items.
        if (mediaPlayer != null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
            mediaPlayer.release();
        }
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        // Resets the play icon and rewinds to the start; the tick restarted below then shows the
        // rewound position.
        playImageView.setImageResource(R.drawable.play_normal);
        mediaPlayer.seekTo(0);
        updateProgressBar();
    }

    /**
     * When user starts moving the progress handler
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * When user stops moving the progress handler
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        // The bar's percent is converted back into a position in milliseconds of the track's
        // duration before seeking.
        int totalDuration = mediaPlayer.getDuration();
        int currentPosition = dataController.progressToTimer(
                seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mediaPlayer.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    /**
     * The slide button and the title bar get separate instances, and both toggle the activity's
     * menuOut.
     */
    class SlideMenu implements View.OnClickListener {
        SlideView slideView;
        View menu;

        public SlideMenu(SlideView sv, View menu) {
            this.slideView = sv;
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            // Measured width is 0 until the menu has been laid out; it is the base for both scroll
            // targets below.
            int menuWidth = this.menu.getMeasuredWidth();
            this.menu.setVisibility(View.VISIBLE);
            if (!menuOut) {
                Log.d("===slide==", "Scroll to right");
                Log.d("===clicked==", "clicked");
                // The menu scrolls in by the width computed in getUiComponents.
                this.slideView.smoothScrollTo(menuWidth - ShowPdfActivity.this.width, 0);
                // Blocks the guarded click handlers while the menu covers the screen.
                ShowPdfActivity.misActive = false;
            } else {
                ShowPdfActivity.misActive = true;
                // Closing scrolls back to the menu's full width and re-enables clicks.
                this.slideView.smoothScrollTo(menuWidth, 0);
            }
            menuOut = (!menuOut);
        }
    }

    public void pause() {
        // Chooses by the player's real state: pauses if playing, otherwise starts, so a paused or
        // finished track can be resumed.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                playImageView.setImageResource(R.drawable.play_normal);
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                playImageView.setImageResource(R.drawable.pause_normal);
            }
        }
    }

    public void SoundClick(View v) {
        // Swaps the file panel for the volume panel; CloseClick below swaps them back, so at most
        // one is visible after either call.
        musicVolumeLayout.setVisibility(View.VISIBLE);
        musicFileLayout.setVisibility(View.GONE);
    }

    public void CloseClick(View v) {
        musicVolumeLayout.setVisibility(View.GONE);
        musicFileLayout.setVisibility(View.VISIBLE);
    }

    class MenuSizeCallBack implements SlideView.SizeCallback {
        int btnWidth;
        View slideButton;

        public MenuSizeCallBack(View btn) {
            this.slideButton = btn;
        }

        public void onGlobalLayout() {
            // Records the slide button's width once it has been laid out; getViewSize uses this
            // value.
            this.btnWidth = this.slideButton.getMeasuredWidth();
            System.out.println("btnWidth=" + this.btnWidth);
        }

        public void getViewSize(int whichViewWidth, int measuredWidth,
                                int measuredHeight, int[] dimensions) {
            // Fills dimensions with the measured size and narrows view 0, the menu, by the button
            // width: a measured width of 1080 with a 96 px button gives 984.
            dimensions[0] = measuredWidth;
            dimensions[1] = measuredHeight;

            switch (whichViewWidth) {
                case 0:
                    dimensions[0] = (measuredWidth - this.btnWidth);
                    break;
            }
        }
    }

    private void initControls() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The volume bar spans 0 to the music stream's maximum and starts at the stream's
            // current volume.
            volumeSeekBar.setMax(audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar arg0) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar arg0) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar arg0,
                                                      int progress, boolean arg2) {
                            // Each change sets the music stream volume directly; the flag 0 asks
                            // for no system volume UI.
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC, progress, 0);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void SetData() {
        // Called from setTab after it loads currentInvocation from mlist at fetchedIndexbtn, so
        // obj below is normally the same item.
        MyUtils.Log(currentInvocation.getInvocationTitle() + " Title");

        dropBoxString = currentInvocation.getDropBoxLink();
        fetchedIdString = String.valueOf(currentInvocation.getId());
        CategoryDetailObject obj = mlist.get(fetchedIndexbtn);
        isfavorite = currentInvocation.isFavourite();
        currentTitle = currentInvocation.getInvocationTitle();
        boolean audio = obj.isAudio();
        Log.d("Audio", audio + " Is Audio");
        if (isfavorite) {
            favoriteToggleButton.setChecked(true);
            favoriteToggleButton.setBackgroundResource(R.drawable.fav_selected);
            favoriteToggleButton.setText("");
        } else {
            favoriteToggleButton.setChecked(false);
            favoriteToggleButton.setBackgroundResource(R.drawable.i_favourite);
            favoriteToggleButton.setText("");
        }
        if (audio) {
            audioImageView.setBackgroundResource(R.drawable.volume_on_tap);
            hasAudio = true;
        } else {
            audioImageView.setBackgroundResource(R.drawable.volume_normal);
            hasAudio = false;
        }
        if (mediaPlayer != null) {
            // Releasing the player here stops audio when the page changes. playOnNextClick is reset so the
            // next PlayClick calls playSong rather than pause.
            mHandler.removeCallbacks(mUpdateTimeTask);
            mediaPlayer.release();
            playOnNextClick = true;

            playImageView.setImageResource(R.drawable.play_normal);
        }
        // For audio items, a new player is prepared with the item's link as its source. prepare
        // blocks until the source is ready, and a failure is only logged, leaving an unprepared
        // player behind.
        if (audio) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setDataSource(dropBoxString);
                mediaPlayer.prepare();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // A page change closes the music panel so it only reopens through volumeclick.
        if (musicFileLayout.getVisibility() == View.VISIBLE) {
            musicFileLayout.setVisibility(View.GONE);
        }
    }

    public static Intent getOpenFacebookIntent(Context context) {
        try {

            // getPackageInfo throws when the package is not installed, which sends control to the
            // web-URL branch.
            context.getPackageManager().getPackageInfo("com.facebook.katana",
                    0); // Checks if Facebook is installed
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://profile/<id_here>"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/<user_name_here>"));
        }
    }

    private void setTab() {
        // Loads the current item's fields from mlist, then SetData refreshes the favourite toggle
        // and the audio state for it.
        currentInvocation = mlist.get(fetchedIndexbtn);

        dropBoxString = currentInvocation.getDropBoxLink();
        fetchedIdString = String.valueOf(currentInvocation.getId());

        isfavorite = currentInvocation.isFavourite();
        currentTitle = currentInvocation.getInvocationTitle();

        SetData();
        // Dot ids run 0..pageCount-1 in pager order, so totalcount - fetchedIndexbtn turns the list
        // index back into a pager position. With 5 items (totalcount 4), list index 1 highlights
        // dot 3.
        btnAction(totalcount - fetchedIndexbtn);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Forcing menuOut true makes SlideMenu take its close path, so the menu shuts before any
        // activity opens.
        menuOut = true;
        SlideMenu(slideView, menuLeft);
        // Menu rows map as 0 main, 1 favourites, 2 rosary, 3 fetched list, 4 alarm and 5 settings;
        // any other row only closes the menu.
        if (2 == position) {
            Intent intent = new Intent(act,
                    RosaryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // All targets are started for a result with request code 500, so onActivityResult
            // plays the slide animation when they return.
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        }
        if (position == 0) {
            Intent intent = new Intent(act,
                    MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(
                    intent, 500);
            overridePendingTransition(R.anim.lefttoright,
                    R.anim.righttoleft);
        }
        if (3 == position) {
            Intent intent = new Intent(act,
                    FetchedListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright,
                    R.anim.righttoleft);
        }
        if (5 == position) {
            Intent intent = new Intent(act,
                    SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright,
                    R.anim.righttoleft);
        }
        if (4 == position) {
            Intent intent = new Intent(act,
                    AlarmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright,
                    R.anim.righttoleft);
        }
        if (1 == position) {
            Intent intent = new Intent(act,
                    FavoriteActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright,
                    R.anim.righttoleft);
        }
    }
}
