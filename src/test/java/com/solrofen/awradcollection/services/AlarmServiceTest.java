/*
 * Checks when AlarmService rings and when an alarm saved on the details screen first fires. The
 * clock helper shifts the default time zone so the local clock reads a chosen hour. Alarms are
 * then inserted through AlarmDataSource, or saved on AlaramDetailsActivity and read back from the
 * shadow AlarmManager. The service is started with the alarm's id, and a non-null static
 * AlarmService.player counts as ringing. The zone is restored after each test, and the default
 * ringtone is registered so the shadow media player can load it.
 */
package com.solrofen.awradcollection.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TimePicker;

import com.solrofen.awradcollection.AppTestSupport;
import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.alarm.AlaramDetailsActivity;
import com.solrofen.awradcollection.alarm.AlaramListActivity;
import com.solrofen.awradcollection.sqlite.AlarmDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    /**
     * Captured when the instance is made, before any test changes the default zone, so restoreZone
     * can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;

    @Before
    public void setUp() {
        app = AppTestSupport.reset();
        // Without media info for the default ringtone, Robolectric's media player cannot prepare
        // that source; 5000 ms is the registered duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void ringsWhenTheAlarmIsDueThisMinuteOnItsDay() {
        // Local time is now 15:00:20 today.
        int today = clock(0, 15).get(Calendar.DAY_OF_WEEK);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(rings(insert("15:00", "كل يوم")));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[] {0, 1000, 200, 1000}, shadowOf(vibrator).getPattern());
        assertTrue(rings(insert("15:00", label(today))));
        // today % 7 + 1 is the next weekday, wrapping 7 (Saturday) to 1 (Sunday), so a label for
        // another day must not ring.
        assertFalse(rings(insert("15:00", label(today % 7 + 1))));
        // The alarm must match the current minute: 15:01 and 14:00 stay silent at 15:00.
        assertFalse(rings(insert("15:01", "كل يوم")));
        assertFalse(rings(insert("14:00", "كل يوم")));
    }

    @Test
    public void aNoonAlarmPickedOnTheDetailsScreenRingsAtNoon() {
        clock(0, 9);
        AlaramDetailsActivity details = Robolectric.buildActivity(AlaramDetailsActivity.class).setup().get();
        TimePicker picker = details.findViewById(R.id.pickertime);
        picker.setHour(12);
        picker.setMinute(0);
        // The clock moves to noon before the save, so the scheduled intent is started at its own
        // time.
        clock(0, 12);
        details.saveclick(null);
        assertTrue(rings(scheduled()));
    }

    @Test
    public void aNewAlarmOpensAtTheHourOfTheDayAndSavedAsItOpensRingsThenNoonIncluded() {
        for (int hour : new int[] {15, 12}) {
            clock(0, hour);
            AlaramDetailsActivity details = Robolectric.buildActivity(AlaramDetailsActivity.class).setup().get();
            // A new details screen opens at the current hour; saving it unchanged yields an alarm
            // due now, including at noon.
            assertEquals(hour, ((TimePicker) details.findViewById(R.id.pickertime)).getHour());
            details.saveclick(null);
            assertTrue(rings(scheduled()));
        }
    }

    @Test
    public void aTimeAlreadyPastTodayFirstFiresTomorrow() {
        for (int hour : new int[] {9, 16}) {
            clock(0, 15);
            AlaramDetailsActivity details = Robolectric.buildActivity(AlaramDetailsActivity.class).setup().get();
            ((TimePicker) details.findViewById(R.id.pickertime)).setHour(hour);
            details.saveclick(null);
            long wait = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime
                    - System.currentTimeMillis();
            // At 15:00:20, a 9:00 alarm is next due tomorrow, about 18 hours away, while 16:00 is
            // about 1 hour away; rounding absorbs the 20 s.
            assertEquals(hour < 15 ? 18 : 1, Math.round(wait / 3600000.0));
        }
    }

    /** The intent of the alarm the details screen scheduled. */
    private Intent scheduled() {
        return shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent();
    }

    @Test
    public void eachWeekdayRingsItsOwnRepeatLabel() {
        for (int days = 0; days < 7; days++) {
            int weekday = clock(days, 12).get(Calendar.DAY_OF_WEEK);
            assertTrue(label(weekday), rings(insert("12:00", label(weekday))));
        }
    }

    /** Sets the default time zone so that the clock reads hour:00:20, the given number of days from today. */
    private static Calendar clock(int days, int hour) {
        // Example: now 10:00 UTC with hour 15 and days 0 makes the offset 5 h 0 min 20 s, so local
        // time reads 15:00:20 today.
        long now = System.currentTimeMillis();
        Calendar wanted = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        wanted.setTimeInMillis(now);
        wanted.add(Calendar.DAY_OF_MONTH, days);
        wanted.set(Calendar.HOUR_OF_DAY, hour);
        wanted.set(Calendar.MINUTE, 0);
        wanted.set(Calendar.SECOND, 20);
        // The zone's raw offset is the gap between the wanted UTC wall time and now, which moves
        // the local clock without touching the system time.
        TimeZone.setDefault(new SimpleTimeZone((int) (wanted.getTimeInMillis() - now), "test"));
        return Calendar.getInstance();
    }

    /** The repeat label the day list offers for a weekday (1 = Sunday). */
    private static String label(int weekday) {
        ListView days = Robolectric.buildActivity(AlaramListActivity.class).setup().get().findViewById(R.id.listView);
        // The day list's items are in weekday order, so item weekday - 1 is that day's label.
        return days.getAdapter().getItem(weekday - 1).toString();
    }

    private Intent insert(String time, String type) {
        AlarmDataSource db = new AlarmDataSource(app);
        db.open();
        // Every inserted alarm gets the afternoon marker; the service is started with the database
        // id that the lookup finds.
        db.insertAlarm("0", time, type, "م");
        String id = db.getmyIdfromtypetime(time, type);
        db.close();
        return new Intent(app, AlarmService.class).putExtra("id", id);
    }

    private static boolean rings(Intent intent) {
        // The static player is cleared first, so a non-null player afterwards can only come from
        // this start.
        AlarmService.player = null;
        Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
        return AlarmService.player != null;
    }
}
