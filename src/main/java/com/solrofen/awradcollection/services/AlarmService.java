/*
 * Handles a due alarm. onStartCommand reads the alarm id from the intent and looks up that alarm's
 * stored time and repeat type through AlarmDataSource. It fires only when the stored time equals
 * the current minute and the type is either the daily label or today's weekday label. Firing plays
 * the default ringtone through the shared static player, vibrates, and calls ShowNotification,
 * which posts a notification and stops both after three seconds. Any exception in onStartCommand
 * is swallowed, and onTaskRemoved starts the service again.
 */
package com.solrofen.awradcollection.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.activity.MainActivity;
import com.solrofen.awradcollection.data.AlarmSetGet;
import com.solrofen.awradcollection.sqlite.AlarmDataSource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmService extends Service {

    int currentday;
    Calendar calCurrent = Calendar.getInstance();
    String currentType;
    AlarmDataSource dataSource;
    String curdate;
    List<AlarmSetGet> alarmsetgetlst;
    String dbtime;
    AlarmSetGet alarmsetget;
    String dbalarmtype;
    String myid;
    /**
     * Picked once per service instance from 1000 to 9998, since nextInt(8999) gives 0 to 8998. It
     * is used both as the notify id and as the PendingIntent request code, so a later notification
     * from the same instance replaces the earlier one.
     */
    final int notificationId = generateRandom();

    PendingIntent contentIntent;
    String dbdate;
    String currentDate;
    /**
     * Static so the timer in ShowNotification can stop the same player that onStartCommand
     * started.
     */
    public static MediaPlayer player;

    /**
     * Returning null means clients cannot bind, so the service runs only through startService.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {


            // An intent without extras makes getExtras() return null and throws here; the outer
            // catch swallows it, so nothing fires.
            myid = intent.getExtras().getString("id");

            Calendar calNow = Calendar.getInstance();

            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); currentType becomes the weekly label
            // stored for alarms on today's day.
            currentday = calNow.get(Calendar.DAY_OF_WEEK);
            if (currentday == Calendar.SATURDAY) {
                currentType = "كل سبت";
            }
            if (currentday == Calendar.FRIDAY) {
                currentType = "كل جمعة";
            }
            if (currentday == Calendar.THURSDAY) {
                currentType = "كل خميس";
            }
            if (currentday == Calendar.WEDNESDAY) {
                currentType = "كل أربعاء";
            }
            if (currentday == Calendar.TUESDAY) {
                currentType = "كل ثلاثاء";
            }
            if (currentday == Calendar.MONDAY) {
                currentType = "كل إثنين";
            }
            if (currentday == Calendar.SUNDAY) {
                currentType = "كل أحد";
            }

            Log.e("Selected Alarm", "id is....." + myid);

            alarmsetgetlst = new ArrayList<AlarmSetGet>();
            dataSource = new AlarmDataSource(this);
            dataSource.open();
            dbtime = dataSource.getmytime(myid);
            dbalarmtype = dataSource.getmytype(myid);
            dataSource.close();

            SimpleDateFormat CurrentDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm");
            curdate = CurrentDateFormat.format(new Date());

            SimpleDateFormat CurrentDateFormat2 = new SimpleDateFormat("MM-dd-yyyy");
            currentDate = CurrentDateFormat2.format(new Date());

            Log.e("Selected Alarm", "curdate....." + curdate);
            Log.e("Selected Alarm", "database date....." + currentDate + " " + dbtime);
            Calendar calDb = Calendar.getInstance();
            // The stored time is expected as HH:mm and is pinned to today's date. For a stored
            // "07:30", at 07:30:42 the current time also formats to today's 07:30, so both strings
            // parse to the same millisecond and match; at 07:31 they differ.
            dbdate = currentDate + " " + dbtime;


            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm");
            try {
                Date storedTime = sdf.parse(dbdate);
                calDb.setTime(storedTime);
                Date currentTime = sdf.parse(curdate);
                calNow.setTime(currentTime);


            } catch (ParseException e) {
                e.printStackTrace();
            }

            Log.e("Selected Alarm", "calCurrent....." + calNow.getTimeInMillis());
            Log.e("Selected Alarm", "calDb....." + calDb.getTimeInMillis());
            // The service has to be started within the alarm's own minute; a start one minute late
            // finds no match and does nothing.
            if (calDb.getTimeInMillis() == calNow.getTimeInMillis()) {
                // A null or empty type never fires. The daily label fires on every day, and any
                // other type fires only when it equals today's label from above.
                if (!TextUtils.isEmpty(dbalarmtype)) {
                    if (dbalarmtype.equalsIgnoreCase("كل يوم")) {
                        Log.e("Selected Alarm", "time match for daily alarm.....");
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        // The previous alarm's player is released before the next is made, so none are left behind.
                        if (player != null) {
                            player.release();
                        }
                        player = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
                        // create gives null when the ringtone cannot be played; the alarm still vibrates and notifies.
                        if (player != null) {
                            player.start();
                        }
                        String ns = getString(R.string.app_name);
                        Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        long[] pattern = {0, 1000, 200, 1000};
                        // Starts at once, buzzes 1000 ms, pauses 200 ms and buzzes 1000 ms more,
                        // about 2.2 s in total; -1 means the pattern does not repeat.
                        vibe.vibrate(pattern, -1);

                        // ShowNotification starts the same pattern again, which replaces this one
                        // on the vibrator.
                        ShowNotification();
                    } else if (dbalarmtype.equalsIgnoreCase(currentType)) {
                        Log.e("Selected Alarm", "time match weekly alarm.....");
                        Log.e("Selected Alarm", "time match dbalarmtype....." + dbalarmtype);
                        Log.e("Selected Alarm", "time match currentType....." + currentType);

                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                        if (player != null) {
                            player.release();
                        }
                        player = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
                        if (player != null) {
                            player.start();
                        }


                        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);


                        String ns = getString(R.string.app_name);

                        Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        long[] pattern = {0, 1000, 200, 1000};
                        vibe.vibrate(pattern, -1);

                        ShowNotification();

                    }

                }
            }

        } catch (Exception e1) {


        }



        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent, which fails at the id lookup and does nothing.
        return START_STICKY;
    }

    public int generateRandom() {
        Random random = new Random();
        return random.nextInt(8999) + 1000;

    }

    /**
     * Builds a max-priority notification whose tap opens MainActivity with the task cleared, posts
     * it under notificationId, vibrates, and schedules the stop of vibration and ringtone.
     */
    public void ShowNotification() {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "CHANNAL");
        Intent myintent = new Intent(getApplicationContext(), MainActivity.class);
        myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_CANCEL_CURRENT discards any earlier PendingIntent with the same request code, so
        // only the newest notification's tap intent stays live.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, myintent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText("حان الآن وقت الأذكار");
        bigTextStyle.setBigContentTitle(getResources().getString(R.string.app_name));

        builder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher));
        builder.setSmallIcon(getNotificationIcon());
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setStyle(bigTextStyle);
        Notification notification = builder.setAutoCancel(true)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentIntent(pendingIntent).build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android 8.0 and later a notification needs an existing channel, so the CHANNAL
        // channel named in the builder is created before posting. There the channel's default
        // importance governs rather than PRIORITY_MAX.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("CHANNAL", "Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("channelId");
        }

        notificationManager.notify(notificationId, notification);

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        long[] pattern = {0, 1000, 200, 1000};
        vibrator.vibrate(pattern, -1);

        // Stop the vibration and the ringtone after three seconds
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // Cancelling the timer inside its only task ends the timer's background thread
                // once this run finishes.
                timer.cancel();
                if (vibrator != null) {
                    vibrator.cancel();
                }
                // The static player is read when the task runs, so this stops whichever player is
                // current at that moment, including one a later alarm started in the meantime.
                if (player != null) {
                    player.stop();
                }
            }
        }, 3000);
    }

    /**
     * Returns the launcher drawable on every API level.
     */
    private int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.ic_launcher;
        }

        return R.drawable.ic_launcher;
    }

    /**
     * The restart intent carries no extras, so the new onStartCommand finds no id, throws inside
     * its try, and fires nothing until a real alarm intent arrives.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        startService(restartServiceIntent);
        super.onTaskRemoved(rootIntent);
    }
}
