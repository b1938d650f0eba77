/*
 * Backs a list view of alarms held as AlarmSetGet records, showing each alarm's time, AM/PM marker
 * and name. getView reuses rows through a ViewHolder kept as the row's tag and turns stored
 * 24-hour PM times into 12-hour text. It also wires two listeners on the row container: a tap
 * opens AlaramDetailsActivity for that alarm with request code 500, and a long press asks for
 * confirmation. On confirmation it reloads the alarms from AlarmDataSource, deletes the chosen one
 * from the database, cancels its scheduled alarm and redraws. The context must be an Activity,
 * because inflation, activity launches and transitions all cast it.
 */
package com.solrofen.awradcollection.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.alarm.AlaramDetailsActivity;
import com.solrofen.awradcollection.alarm.AlarmActivity;
import com.solrofen.awradcollection.data.AlarmSetGet;
import com.solrofen.awradcollection.sqlite.AlarmDataSource;

import java.util.ArrayList;
import java.util.List;

public class AlarmMainAdapter extends BaseAdapter
{
	/**
	 * Row layout inflated for each new row; it must contain the txtampm, txttime, txttype and
	 * linearmain views looked up in getView.
	 */
	int layoutResourceId;
	Context context;

	/**
	 * Scratch text shared by every getView call and click handler; mytm holds whichever time was
	 * read last and is overwritten on each use.
	 */
	String mytm;
	String myhur;
	String myampm;

	/**
	 * Set by the delete handler to the record at the pressed position in the freshly reloaded
	 * list; its id drives the delete and the cancel.
	 */
	AlarmSetGet alarmsetget;
	/**
	 * Backing list; the delete handler replaces it with a list loaded from the database, so after
	 * a delete the adapter no longer shares the caller's list.
	 */
	List<AlarmSetGet> alarmsetgetlst;
	AlarmDataSource alarmsource;
	/**
	 * Hour and minute parts of the last time split on ':'.
	 */
	String[] myhr;

	/**
	 * Stores the caller's list reference, so items the caller changes show up after
	 * notifyDataSetChanged.
	 */
	public AlarmMainAdapter(Context mcontext, int layoutResourceId,
			List<AlarmSetGet> malarmsetgetlst)
	{
		this.layoutResourceId = layoutResourceId;
		this.context = mcontext;
		this.alarmsetgetlst = malarmsetgetlst;

	}

	@Override
	public int getCount()
	{

		// Reads the current list, which changes after a delete.
		return alarmsetgetlst.size();
	}

	@Override
	public Object getItem(int position)
	{

		return alarmsetgetlst.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		// The id is the row position, not the database id; handlers read the database id through
		// getId.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		final ViewHolder holder;
		// A null convertView means no row to recycle, so one is inflated and its views are looked
		// up once; otherwise the cached holder is reused.
		if (convertView == null)
		{
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.txtampm = (TextView) convertView.findViewById(R.id.txtampm);
			holder.txttime = (TextView) convertView.findViewById(R.id.txttime);
			holder.textName = (TextView) convertView.findViewById(R.id.txttype);
			holder.linearmain = (LinearLayout) convertView
					.findViewById(R.id.linearmain);

			convertView.setTag(holder);

		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		Log.i("ALarm adapter", "position...." + position);
		final AlarmSetGet alarm = alarmsetgetlst.get(position);

		holder.txtampm.setText(alarm.getAlarampm());
		// The stored time first, so a recycled row never keeps another alarm's time; the 12-hour
		// forms below replace it.
		holder.txttime.setText(alarm.getAlarmtime());

		// The assignment inside the test stores the time in mytm; a null or empty time skips the
		// 12-hour rewrite and leaves the text set above.
		if (!TextUtils.isEmpty(mytm = alarm.getAlarmtime()))
		{
			// Expects "HH:mm" text; myhr[0] is the hour and myhr[1] the minutes, which are copied
			// unchanged into the shown time.
			myhr = mytm.split(":");
			// PM alarms are stored in 24-hour form; show them as 12-hour
			if (alarm.getAlarampm().equalsIgnoreCase("م"))
			{

				// Hours are matched as text, so only "12" through "23" are rewritten. For example
				// "14:30" is shown as "2:30", with the marker shown separately in txtampm.
				if (myhr[0].toString().equalsIgnoreCase("13"))
				{
					holder.txttime.setText("1:" + myhr[1].toString());
				}
				if (myhr[0].toString().equalsIgnoreCase("14"))
				{
					holder.txttime.setText("2:" + myhr[1].toString());
				}
				if (myhr[0].toString().equalsIgnoreCase("15"))
				{
					holder.txttime.setText("3:" + myhr[1].toString());
				}
				if (myhr[0].toString().equalsIgnoreCase("16"))
				{
					holder.txttime.setText("4:" + myhr[1].toString());
				}
				if (myhr[0].toString().equalsIgnoreCase("17"))
				{
					holder.txttime.setText("5:" + myhr[1].toString());
				}
				if (myhr[0].toString().equalsIgnoreCase("18"))
				{
					holder.txttime.setText("6:" + myhr[1].toString());
				}
				if (myhr[0].toString().equalsIgnoreCase("19"))
				{
					holder.txttime.setText("7:" + myhr[1].toString());
				}
				if (myhr[0].toString().equalsIgnoreCase("20"))
				{
					holder.txttime.setText("8:" + myhr[1].toString());
				}
				if (myhr[0].toString().equalsIgnoreCase("21"))
				{
					holder.txttime.setText("9:" + myhr[1].toString());
				}
				if (myhr[0].toString().equalsIgnoreCase("22"))
				{
					holder.txttime.setText("10:" + myhr[1].toString());
				}
				if (myhr[0].toString().equalsIgnoreCase("23"))
				{
					holder.txttime.setText("11:" + myhr[1].toString());
				}
				// Noon keeps "12:mm", since 12 is the same in both forms; each hour matches at
				// most one check, so the order of the checks does not matter.
				if (myhr[0].toString().equalsIgnoreCase("12"))
				{
					holder.txttime.setText("12:" + myhr[1].toString());
				}

			} else
			{
				// Times without the PM marker are shown as stored, for example "09:15" stays
				// "09:15".
				holder.txttime.setText(mytm);
			}
		}

		holder.textName.setText(alarm.getAlarmname());

		// The handler reads the list entry again when tapped, so it uses whatever list the adapter
		// holds at that moment.
		holder.linearmain.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				AlarmSetGet alarm = alarmsetgetlst.get(position);

				// Time and name joined by a space, for example "14:30" and a name become "14:30 "
				// followed by the name.
				String details = alarm.getAlarmtime() + " " + alarm.getAlarmname();
				mytm = alarm.getAlarmtime();
				String alarmname = alarm.getAlarmname();
				myampm = alarm.getAlarampm();

				// The row position is stored in AlarmActivity's static field before the details
				// screen is launched.
				AlarmActivity.PendingIdSet = position;
				Intent i = new Intent(context, AlaramDetailsActivity.class);
				i.putExtra("Mdetails", details);
				i.putExtra("Mtime", mytm);
				i.putExtra("Mtype", alarmname);
				i.putExtra("Mampm", myampm);
				i.putExtra("Mposition", position);
				// Database id of the alarm, so the details screen can address the stored record
				// rather than the row.
				i.putExtra("id", alarm.getId());
				Log.i("Alarm adapter", "go to detail page with....." + position);
				((Activity) context).startActivityForResult(i, 500);
				((Activity) context).overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

			}
		});

		// Long press opens a confirm dialog; only the YES button changes data.
		holder.linearmain.setOnLongClickListener(new View.OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View arg0)
			{
				AlertDialog.Builder alert_box = new AlertDialog.Builder(context);

				alert_box.setTitle("Pray");
				alert_box.setMessage("Are you sure want Delete ?");
				alert_box.setPositiveButton("YES", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int arg1)
					{
						AlarmSetGet mAlarmSetGet = alarmsetgetlst.get(position);
						mAlarmSetGet.getAlarmtime();
						mAlarmSetGet.getAlarmname();
						try
						{
							// The list is reloaded from the database before deleting, so the
							// record removed is whichever one sits at the pressed position in the
							// fresh list.
							alarmsetgetlst = new ArrayList<AlarmSetGet>();
							alarmsource = new AlarmDataSource(context);
							alarmsource.open();
							alarmsetgetlst = alarmsource.MyAlarmList();
							alarmsource.close();
							if (!alarmsetgetlst.isEmpty())
							{
								for (int i = 0; i < alarmsetgetlst.size(); i++)
								{
									alarmsetget = alarmsetgetlst.get(position);
								}
							}

							Log.i("Alarm main list adapter", "delete alarm id..." + alarmsetget.getId());
							AlarmDataSource dataSource = new AlarmDataSource(context);
							dataSource.open();
							// Deletes the database row by id and then cancels the scheduled alarm
							// with the same id through AlaramDetailsActivity.cancelAlarm.
							dataSource.deleteAlarm(alarmsetget.getId());
							dataSource.close();
							AlaramDetailsActivity.cancelAlarm(context, alarmsetget.getId());

							// Drops the entry from the in-memory list so the row disappears
							// without another query; notifyDataSetChanged then redraws.
							alarmsetgetlst.remove(position);
							notifyDataSetChanged();
						} catch (Exception e)
						{
							// Any exception from the reload, delete or cancel is printed and
							// swallowed, and the dialog closes.
							e.printStackTrace();
						}
					}
				});

				alert_box.setNegativeButton("NO", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int arg1)
					{
						dialog.cancel();
					}
				});
				alert_box.show();
				// Returning true consumes the long press, so the tap listener does not also fire.
				return true;
			}
		});

		return convertView;
	}

	/**
	 * Caches the four views of one inflated row so recycled rows skip findViewById.
	 */
	static class ViewHolder
	{
		TextView textName;
		TextView txttime;
		TextView txtampm;
		LinearLayout linearmain;
	}

}
