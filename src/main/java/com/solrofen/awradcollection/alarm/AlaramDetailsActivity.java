/*
 * Edits or creates one alarm: shows a time picker, takes a repeat label from AlaramListActivity,
 * saves the alarm row through AlarmDataSource and schedules a daily AlarmService alarm, or deletes
 * an existing one. onCreate treats a non-empty "Mtime" extra as edit mode, and the picker listener
 * keeps Mtime as 12-hour text plus a morning/afternoon marker. saveclick turns afternoon times
 * into 24-hour text (tmHr), writes the row, fills alarmCalendar and then calls Dailyrepeating.
 * Dailyrepeating finds the row id by the same time and type and schedules the alarm. The shared
 * fields Mtime, Mtype, mApmPm, tmHr and alarmCalendar must be filled before Dailyrepeating reads
 * them.
 */
package com.solrofen.awradcollection.alarm;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.data.AlarmSetGet;
import com.solrofen.awradcollection.services.AlarmService;
import com.solrofen.awradcollection.sqlite.AlarmDataSource;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlaramDetailsActivity extends FragmentActivity {
	private TextView titleTextView, typeTextView, deleteTextView,
			saveTextView;
	/**
	 * Static, so shared by every instance: hrString is the 12-hour hour shown in edit mode, and
	 * timeString is time-plus-type text.
	 */
	public static String timeString, hrString, minString;
	/**
	 * The listener leaves currenthour in 12-hour form, while saveclick overwrites it with the
	 * picker's 0–23 hour.
	 */
	public static int currenthour, currentminit;
	private static final String tag = AlaramDetailsActivity.class
			.getSimpleName();
	/**
	 * Static and reassigned in each onCreate; Dailyrepeating schedules through it.
	 */
	public static AlarmManager alarmManager;
	/**
	 * tmHr is the 24-hour "HH:mm" text saveclick builds for afternoon times, and Dailyrepeating
	 * searches the table with it; amPm is the lower-case "am"/"pm" taken from SimpleDateFormat.
	 */
	private String Mampm, tmHr, alarmId, amPm;
	private Context mcontext = this;
	private TimePicker pickerTime;
	private Calendar calender;
	private long selectedTime, curTime, timeDiff;
	/**
	 * The default Mtype has the same text as the last entry of AlaramListActivity's list; mApmPm
	 * is "ص" for hours before 12 and "م" from 12 on.
	 */
	private String Mtype = "كل يوم", mApmPm = "", oldtime, oldname;
	int Remainingday;

	/**
	 * 86,400,000 ms, the repeat interval given to setRepeating.
	 */
	final long oneDay = 24 * 60 * 60 * 1000;
	long TwoDay = oneDay * 2, ThreeDay = oneDay * 3,
			FourDay = oneDay * 4, fiveDay = oneDay * 5,
			sixDay = oneDay * 6, SevenDay = oneDay * 7;
	long fixdiffrent;
	/**
	 * selectedday is the 1-based position returned by the list screen, 1 for its first entry up to
	 * 8 for its last.
	 */
	int selectedday = 1, currentday = 1;

	// Alarm Details(SQLite)
	private List<AlarmSetGet> alarmSetGetsList;
	private AlarmSetGet alarmSetGet;
	private AlarmDataSource alarmDataSource;
	/**
	 * Index into MyAlarmList's result, read from the "Mposition" extra; DeleteClick removes the
	 * row at this index.
	 */
	Integer position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_details);

		titleTextView = (TextView) findViewById(R.id.textView1);
		titleTextView.setText("تحرير المنبه");

		alarmManager = (AlarmManager) mcontext
				.getSystemService(Context.ALARM_SERVICE);
		typeTextView = (TextView) findViewById(R.id.txttype);
		deleteTextView = (TextView) findViewById(R.id.btndelete);
		saveTextView = (TextView) findViewById(R.id.txtsave);

		deleteTextView.setVisibility(View.INVISIBLE);

		pickerTime = (TimePicker) findViewById(R.id.pickertime);
		calender = Calendar.getInstance();
		// Only a non-empty "Mtime" extra switches on edit mode; extras without it leave isUpdate
		// false.
		Bundle mBundle = getIntent().getExtras();
		Calendar cal = Calendar.getInstance();

		if (mBundle != null) {
			mBundle.getString("Mdetails");
			Mtime = mBundle.getString("Mtime");
			Mtype = mBundle.getString("Mtype");
			position = mBundle.getInt("Mposition");
			Mampm = mBundle.getString("Mampm");
			oldtime = Mtime;
			oldname = Mtype;
			if (!TextUtils.isEmpty(oldtime)) {
				// Only the text before the first space is the time, and its hour and minute are
				// split on ':'.
				String[] separated = Mtime.split(" ");
				String[] separatedTime = separated[0].split(":");
				// Delete is offered only in edit mode.
				deleteTextView.setVisibility(View.VISIBLE);
				// Stored afternoon hours are in 24-hour form; show them as 12-hour
				if (Mampm.equalsIgnoreCase("م")) {
					if (separatedTime[0].toString()
							.equalsIgnoreCase("13")) {
						hrString = "1";
					}
					if (separatedTime[0].toString()
							.equalsIgnoreCase("14")) {
						hrString = "2";
					}

					if (separatedTime[0].toString()
							.equalsIgnoreCase("15")) {
						hrString = "3";
					}
					if (separatedTime[0].toString()
							.equalsIgnoreCase("16")) {
						hrString = "4";
					}
					if (separatedTime[0].toString()
							.equalsIgnoreCase("17")) {
						hrString = "5";
					}
					if (separatedTime[0].toString()
							.equalsIgnoreCase("18")) {
						hrString = "6";
					}
					if (separatedTime[0].toString()
							.equalsIgnoreCase("19")) {
						hrString = "7";
					}
					if (separatedTime[0].toString()
							.equalsIgnoreCase("20")) {
						hrString = "8";
					}
					if (separatedTime[0].toString()
							.equalsIgnoreCase("21")) {
						hrString = "9";
					}
					if (separatedTime[0].toString()
							.equalsIgnoreCase("22")) {
						hrString = "10";
					}
					if (separatedTime[0].toString()
							.equalsIgnoreCase("23")) {
						hrString = "11";
					}
					if (separatedTime[0].toString()
							.equalsIgnoreCase("12")) {
						hrString = "12";
					}
				}else {
					hrString = separatedTime[0].toString();
				}
				// The picker gets the stored hour as is, so a stored "15" shows 15:xx on the
				// picker while the label shows "3".
				pickerTime.setCurrentHour(Integer
						.parseInt(separatedTime[0].toString()));
				pickerTime.setCurrentMinute(Integer
						.parseInt(separatedTime[1].toString()));
				typeTextView.setText(hrString + ":"
						+ separatedTime[1].toString() + " " + Mtype);
				// Makes saveclick update the row named by the "id" extra instead of inserting one.
				isUpdate=true;
			}
			
		}else {
			isUpdate=false;
			// Calendar.HOUR is 0–11; noon is 12, as the picker's listener gives it. Minutes are
			// zero-padded, e.g. 7 becomes "07". The picker takes the hour of the day (0–23), so at
			// 15:07 it opens at 15:07, as saveclick reads it.
			Mtime = (cal.get(Calendar.HOUR_OF_DAY) == 12 ? 12 : cal.get(Calendar.HOUR)) + ":"+ numberFormat.format(cal.get(Calendar.MINUTE));
			timeString = Mtime + " " + Mtype;
			pickerTime.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
			pickerTime.setCurrentMinute(cal.get(Calendar.MINUTE));
		}

		pickerTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				currenthour = hourOfDay;
				currentminit = minute;
				String Shrs = currenthour + ":" + currentminit + ":00";
				try {
					// This parse and reformat only extract amPm; a failure is ignored and amPm
					// keeps its old value, and saveclick recomputes it from the picker anyway.
					java.util.Date mTime = new SimpleDateFormat("hh:mm:ss")
							.parse(Shrs);
					String newformate = new SimpleDateFormat("h:mm a")
							.format(mTime).toLowerCase();
					String[] separated = newformate.split(" ");
					amPm = separated[1].toString();
				} catch (Exception e) {
				}

				// Hours 13–23 become 1–11, while 0–12 pass through, so midnight yields "0" and
				// noon "12"; for example, 15:05 gives Mtime "3:05" and mApmPm "م".
				if (hourOfDay == 13) {
					currenthour = 1;
				}
				if (hourOfDay == 14) {
					currenthour = 2;
				}
				if (hourOfDay == 15) {
					currenthour = 3;
				}
				if (hourOfDay == 16) {
					currenthour = 4;
				}
				if (hourOfDay == 17) {
					currenthour = 5;
				}
				if (hourOfDay == 18) {
					currenthour = 6;
				}
				if (hourOfDay == 19) {
					currenthour = 7;
				}
				if (hourOfDay == 20) {
					currenthour = 8;
				}
				if (hourOfDay == 21) {
					currenthour = 9;
				}
				if (hourOfDay == 22) {
					currenthour = 10;
				}
				if (hourOfDay == 23) {
					currenthour = 11;
				}
				if (hourOfDay == 24) {
					currenthour = 12;
				}
				Mtime=currenthour + ":" + numberFormat.format(minute);
				timeString = Mtime + " " + Mtype;
				saveTextView.setText("حفظ");
				// The marker follows the 24-hour value, so hour 12 counts as afternoon.
				if (hourOfDay < 12) {
					mApmPm = "ص";
				} else {
					mApmPm = "م";
				}
			}
		});
	}

	/**
	 * The chosen label comes back through onActivityResult with request code 500.
	 */
	public void SelectDayClick(View v) {
		Intent i = new Intent(this, AlaramListActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(i, 500);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

		// data is null when the list screen closes by its back button, since that path sets no
		// result.
		if (data != null) {
			Bundle mBundle = data.getExtras();
			Mtype = mBundle.getString("Mtype");
			selectedday = mBundle.getInt("mDay");
			if (!TextUtils.isEmpty(Mtype)) {
				timeString = Mtime + " " + Mtype;
				// The assignment inside the argument replaces timeString with the type alone, so
				// the label shows only the type.
				typeTextView.setText(timeString = Mtype);
			}
		}
	}

	public void backClick(View v) {
		finish();
	}

	public void saveclick(View v) {
		// Used only for the "id" extra in the update path.
		Bundle mBundle = getIntent().getExtras();

		Calendar calNow = Calendar.getInstance();
		// DAY_OF_WEEK is 1–7, counting from Sunday.
		currentday = calNow.get(Calendar.DAY_OF_WEEK);

		// Read the chosen hour and minute from the picker
		currenthour = pickerTime.getCurrentHour();
		currentminit = pickerTime.getCurrentMinute();
		
		// The picker's hour is 0–23, so it is parsed with "HH". For example, 15:30 becomes
		// "15:30:00", which formats as "3:30 pm", giving "pm" and therefore "م". Hour 12 gives
		// "pm" and hour 0 gives "am".
		String Shrs = numberFormat.format(currenthour) + ":" + numberFormat.format(currentminit) + ":00";
		try {
			java.util.Date mTime = new SimpleDateFormat("HH:mm:ss").parse(Shrs);
			String newformate = new SimpleDateFormat("h:mm a").format(mTime).toLowerCase();
			String[] separated = newformate.split(" ");

			amPm = separated[1].toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (amPm.equalsIgnoreCase("am")) {
			mApmPm = "ص";
		} else {
			mApmPm = "م";
		}
		// This source is closed before Dailyrepeating opens its own.
		AlarmDataSource dataSource = new AlarmDataSource(AlaramDetailsActivity.this);
		dataSource.open();
		
		if (isUpdate) {
			// In edit mode Mtime can still be the stored 24-hour text if the picker was never
			// moved, or the listener's 12-hour text.
			String[] separatedTime = Mtime.split(":");
			// Afternoon times are stored in 24-hour form
			if (mApmPm.equalsIgnoreCase("م")) {
				// Bringing hours above 12 back to 1–11 lets the table below handle both forms:
				// "15:30" gives "3" and then "15:30", and the listener's "3:30" also gives
				// "15:30".
				if (Integer.parseInt(separatedTime[0]) > 12) {
					separatedTime[0] = String
							.valueOf(Integer.parseInt(separatedTime[0]) - 12);
				}
				if (separatedTime[0].toString().equalsIgnoreCase("1")) {
					tmHr = "13:" + separatedTime[1].toString();
				}
				if (separatedTime[0].toString().equalsIgnoreCase("2")) {
					tmHr = "14:" + separatedTime[1].toString();
				}
				if (separatedTime[0].toString().equalsIgnoreCase("3")) {
					tmHr = "15:" + separatedTime[1].toString();
				}
				if (separatedTime[0].toString().equalsIgnoreCase("4")) {
					tmHr = "16:" + separatedTime[1].toString();
				}
				if (separatedTime[0].toString().equalsIgnoreCase("5")) {
					tmHr = "17:" + separatedTime[1].toString();
				}
				if (separatedTime[0].toString().equalsIgnoreCase("6")) {
					tmHr = "18:" + separatedTime[1].toString();
				}
				if (separatedTime[0].toString().equalsIgnoreCase("7")) {
					tmHr = "19:" + separatedTime[1].toString();
				}
				if (separatedTime[0].toString().equalsIgnoreCase("8")) {
					tmHr = "20:" + separatedTime[1].toString();
				}
				if (separatedTime[0].toString().equalsIgnoreCase("9")) {
					tmHr = "21:" + separatedTime[1].toString();
				}
				if (separatedTime[0].toString().equalsIgnoreCase("10")) {
					tmHr = "22:" + separatedTime[1].toString();
				}
				if (separatedTime[0].toString().equalsIgnoreCase("11")) {
					tmHr = "23:" + separatedTime[1].toString();
				}
				// Noon stays 12, so the service reads it as 12:xx of the same day.
				if (separatedTime[0].toString().equalsIgnoreCase("12")) {
					tmHr = "12:" + separatedTime[1].toString();
				}
				String[] separated = tmHr.split(":");
				alarmCalendar.set(Calendar.HOUR_OF_DAY,
						Integer.parseInt(separated[0].toString()));
				alarmCalendar.set(Calendar.MINUTE,
						Integer.parseInt(separated[1].toString()));
				alarmCalendar.set(Calendar.SECOND, 0);
				
				// Afternoon times are saved in 24-hour form under the row id passed in as the "id"
				// extra.
				dataSource.updateAlarm(mBundle.getString("id"), tmHr, Mtype,
						mApmPm);
			} else {
				// Morning hours are used directly as the hour of day, so "0:15" becomes 00:15.
				alarmCalendar.set(Calendar.HOUR_OF_DAY,
						Integer.parseInt(separatedTime[0].toString()));
				alarmCalendar.set(Calendar.MINUTE,
						Integer.parseInt(separatedTime[1].toString()));
				alarmCalendar.set(Calendar.SECOND, 0);

				dataSource.updateAlarm(mBundle.getString("id"), Mtime.toString(),
						Mtype, mApmPm);
				
			}
		} else {
			// Here Mtime is the listener's text or, if the picker was never touched, the current
			// time onCreate built.
			String[] separated = Mtime.split(":");
			if (mApmPm.equalsIgnoreCase("م")) {
				if (separated[0].toString().equalsIgnoreCase("1")) {
					tmHr = "13:" + separated[1].toString();
				}
				if (separated[0].toString().equalsIgnoreCase("2")) {
					tmHr = "14:" + separated[1].toString();
				}
				if (separated[0].toString().equalsIgnoreCase("3")) {
					tmHr = "15:" + separated[1].toString();
				}
				if (separated[0].toString().equalsIgnoreCase("4")) {
					tmHr = "16:" + separated[1].toString();
				}
				if (separated[0].toString().equalsIgnoreCase("5")) {
					tmHr = "17:" + separated[1].toString();
				}
				if (separated[0].toString().equalsIgnoreCase("6")) {
					tmHr = "18:" + separated[1].toString();
				}
				if (separated[0].toString().equalsIgnoreCase("7")) {
					tmHr = "19:" + separated[1].toString();
				}
				if (separated[0].toString().equalsIgnoreCase("8")) {
					tmHr = "20:" + separated[1].toString();
				}
				if (separated[0].toString().equalsIgnoreCase("9")) {
					tmHr = "21:" + separated[1].toString();
				}
				if (separated[0].toString().equalsIgnoreCase("10")) {
					tmHr = "22:" + separated[1].toString();
				}
				if (separated[0].toString().equalsIgnoreCase("11")) {
					tmHr = "23:" + separated[1].toString();
				}
				if (separated[0].toString().equalsIgnoreCase("12")) {
					tmHr = "12:" + separated[1].toString();
				}
				// The new row takes its id from AlarmActivity.PendingIdSet, and tmHr is the same
				// text Dailyrepeating will search for.
				dataSource.insertAlarm(AlarmActivity.PendingIdSet.toString(), tmHr,
						Mtype, mApmPm);
				String[] separated2 = tmHr.split(":");
				alarmCalendar.set(Calendar.HOUR_OF_DAY,
						Integer.parseInt(separated2[0].toString()));
				alarmCalendar.set(Calendar.MINUTE,
						Integer.parseInt(separated2[1].toString()));
				alarmCalendar.set(Calendar.SECOND, 0);
			} else {
				
				dataSource.insertAlarm(AlarmActivity.PendingIdSet.toString(), Mtime,
						Mtype, mApmPm);
				alarmCalendar.set(Calendar.HOUR_OF_DAY,
						Integer.parseInt(separated[0].toString()));
				alarmCalendar.set(Calendar.MINUTE,
						Integer.parseInt(separated[1].toString()));
				alarmCalendar.set(Calendar.SECOND, 0);
			}
		}

		// The row must be written and tmHr, Mtime and alarmCalendar set before Dailyrepeating
		// looks the alarm up; finish comes after scheduling.
		dataSource.close();
		Dailyrepeating();
		finish();
	}

	public void Dailyrepeating() {
		alarmDataSource = new AlarmDataSource(mcontext);
		alarmDataSource.open();
		if (mApmPm.equalsIgnoreCase("م")) {
			// The lookup uses the same time text saveclick stored, tmHr for afternoon and Mtime
			// for morning; if no row matches, alarmId is null and nothing is scheduled.
			alarmId = alarmDataSource.getmyIdfromtypetime(tmHr, Mtype);
		} else {
			alarmId = alarmDataSource.getmyIdfromtypetime(Mtime, Mtype);
		}
		alarmDataSource.close();
		
		Intent myIntent = new Intent(mcontext, AlarmService.class);
		// This start happens before the extras are added, so it carries no id or type. A plain
		// start: AlarmService never calls startForeground, which a foreground start requires.
		startService(myIntent);

		if (alarmId != null) {
			Log.i("Alarm details page", "put id for alarm......" + alarmId);
			myIntent.putExtra("id", alarmId);
			myIntent.putExtra("type", Mtype);
			// The request code is the numeric row id, so each alarm has its own PendingIntent;
			// FLAG_UPDATE_CURRENT puts the new extras on an existing one, and setRepeating with a
			// matching PendingIntent replaces the earlier alarm.
			PendingIntent pendingIntent = PendingIntent.getService(mcontext,
					Integer.parseInt(alarmId), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// A time already past today first fires tomorrow, not at once.
			if (alarmCalendar.getTimeInMillis() < System.currentTimeMillis()) {
				// Example: 07:00 saved at 09:00 first fires at 07:00 the next day.
				alarmCalendar.add(Calendar.DAY_OF_MONTH, 1);
			}

			System.out.println("Alarm is set after "
					+ (alarmCalendar.getTimeInMillis() - System.currentTimeMillis()) + " Milli seconds");

			// RTC_WAKEUP uses wall-clock time and wakes the device; the interval is oneDay
			// whatever Mtype holds.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					alarmCalendar.getTimeInMillis(), oneDay, pendingIntent);
		}
	}
	
	/**
	 * Cancels the daily alarm Dailyrepeating set for this id: same request code and intent.
	 */
	public static void cancelAlarm(Context context, String id) {
		// PendingIntent matching ignores extras, so a bare AlarmService intent with the same
		// request code matches the one Dailyrepeating scheduled.
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(PendingIntent.getService(context, Integer.parseInt(id),
				new Intent(context, AlarmService.class), PendingIntent.FLAG_UPDATE_CURRENT));
	}

	public void DeleteClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
		builder.setTitle("Pray");
		builder.setMessage("Are you sure want Delete ?");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				try {

					Log.i(tag, "delete alarm id..."
							+ AlarmActivity.PendingIdSet.toString());
					alarmSetGetsList = new ArrayList<>();
					alarmDataSource = new AlarmDataSource(mcontext);
					alarmDataSource.open();
					// The list is read again, and the row deleted is the one at index position, so
					// the caller's position must follow MyAlarmList's order.
					alarmSetGetsList = alarmDataSource.MyAlarmList();
					alarmDataSource.close();
					if (!alarmSetGetsList.isEmpty()) {
						for (int i = 0; i < alarmSetGetsList.size(); i++) {
							alarmSetGet = alarmSetGetsList.get(position);
						}
					}
					

					Log.i(tag,
							"delete alarm id..." + alarmSetGet.getId());
					AlarmDataSource dataSource = new AlarmDataSource(mcontext);
					dataSource.open();
					dataSource.deleteAlarm(alarmSetGet.getId());
					dataSource.close();
					// Deleting the row leaves its scheduled alarm in place, so it is cancelled
					// here with the same id.
					cancelAlarm(mcontext, alarmSetGet.getId());
					
					Intent i = new Intent(AlaramDetailsActivity.this, AlarmActivity.class);
					// If AlarmActivity is already in the task, CLEAR_TOP finishes the activities
					// above it, this one included.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

				} catch (Exception e) {
					// Any failure, such as a missing position, is only printed, and the dialog
					// closes without navigating.
					e.printStackTrace();
				}

			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}
	/**
	 * These fields are declared last but are still initialized when the object is built, before
	 * onCreate runs.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * This keeps the date from when the activity was built; saveclick changes only hour, minute
	 * and second, and Dailyrepeating moves it one day ahead if the time has passed.
	 */
	Calendar alarmCalendar = Calendar.getInstance();
	Boolean isUpdate = false;
	String Mtime = "";
	/**
	 * Pads to two digits, so 7 becomes "07".
	 */
	NumberFormat numberFormat = new DecimalFormat("00");
}
