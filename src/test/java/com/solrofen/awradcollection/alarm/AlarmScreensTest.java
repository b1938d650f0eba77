/*
 * Drives the alarm screens and AlarmDataSource together under Robolectric. AlarmActivity lists the
 * saved alarms, and a tap opens AlaramDetailsActivity with the row's fields as extras. The details
 * screen picks a time, gets a day label back from AlaramListActivity, saves to the database and
 * schedules an AlarmManager repeat. Long presses and the delete button confirm through an
 * AlertDialog. Each test starts from AppTestSupport.reset() with an open data source. The screens
 * then read and write the same alarms as this test through the same application.
 */
package com.solrofen.awradcollection.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solrofen.awradcollection.AppTestSupport;
import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.data.AlarmSetGet;
import com.solrofen.awradcollection.services.AlarmService;
import com.solrofen.awradcollection.sqlite.AlarmDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {

    /**
     * Opened in setUp and used both to seed rows before a screen is built and to check what a
     * screen wrote.
     */
    private AlarmDataSource db;

    @Before
    public void setUp() {
        db = new AlarmDataSource(AppTestSupport.reset());
        db.open();
    }

    @Test
    public void listsTheSavedAlarmsReloadsOnResumeAndOpensDetails() {
        // Times are stored on a 24-hour clock with a separate marker; the row turns "15:05" into
        // "3:05" but keeps the marker and label.
        db.insertAlarm("0", "15:05", "كل يوم", "م");
        ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class).setup();
        AlarmActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.listView);
        assertEquals("3:05 م كل يوم", row(list, 0));
        db.insertAlarm("0", "9:30", "كل أحد", "ص");
        // Pausing and resuming must reload the list, otherwise the second alarm inserted after
        // setup would not appear.
        controller.pause().resume();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("9:30 ص كل أحد", row(list, 1));

        ((ViewGroup) list.getParent()).getChildAt(2).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlaramDetailsActivity.class.getName(), add.getComponent().getClassName());
        assertNull(add.getExtras());

        list.getAdapter().getView(1, null, list).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlaramDetailsActivity.class.getName(), edit.getComponent().getClassName());
        // A row tap passes the stored time, label, marker, the row position (1 here) and the
        // database id of that alarm.
        assertEquals("9:30 كل أحد ص 1 " + db.MyAlarmList().get(1).getId(), edit.getStringExtra("Mtime") + " "
                + edit.getStringExtra("Mtype") + " " + edit.getStringExtra("Mampm") + " "
                + edit.getIntExtra("Mposition", -1) + " " + edit.getStringExtra("id"));
    }

    @Test
    public void aRecycledRowShowsItsOwnTimeWhenNoneIsStored() {
        db.insertAlarm("0", "15:05", "كل يوم", "م");
        // The second alarm has an empty time; rendering it into row 0's view checks that a
        // recycled row drops the previous "3:05".
        db.insertAlarm("0", "", "كل يوم", "م");
        ListView list = Robolectric.buildActivity(AlarmActivity.class).setup().get().findViewById(R.id.listView);
        assertEquals("", text(list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list), R.id.txttime));
    }

    @Test
    public void longPressDeletesTheAlarmOnYesOnly() {
        // This alarm is saved through the details screen, so it is also scheduled; the second is
        // only inserted, which is why one alarm is scheduled.
        pick(Robolectric.buildActivity(AlaramDetailsActivity.class).setup().get(), 15, 5).saveclick(null);
        db.insertAlarm("0", "9:30", "كل أحد", "ص");
        ListView list = Robolectric.buildActivity(AlarmActivity.class).setup().get().findViewById(R.id.listView);
        View first = list.getAdapter().getView(0, null, list);
        // The long press opens a confirm dialog; a negative answer must leave the database, the
        // list and the scheduled alarm unchanged.
        first.performLongClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, db.MyAlarmList().size());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, scheduled().size());
        first.performLongClick();
        // After a yes, the first row's alarm is gone from both the database and AlarmManager, and
        // the list shrinks without a reload.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, db.MyAlarmList().size());
        assertTrue(scheduled().isEmpty());
        assertEquals("9:30", db.MyAlarmList().get(0).getAlarmtime());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void savesThePickedTimeAndDayAndSchedulesItDaily() {
        AlaramDetailsActivity details = Robolectric.buildActivity(AlaramDetailsActivity.class).setup().get();
        pick(details, 15, 5);
        details.findViewById(R.id.txttype).performClick();
        Intent ask = shadowOf(details).getNextStartedActivity();
        AlaramListActivity days = Robolectric.buildActivity(AlaramListActivity.class, ask).setup().get();
        ((ListView) days.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        Intent answer = shadowOf(days).getResultIntent();
        assertEquals(2, answer.getIntExtra("mDay", 0));
        // The result is fed back by hand, because Robolectric does not pass it between the two
        // built activities.
        shadowOf(details).receiveResult(ask, shadowOf(days).getResultCode(), answer);
        assertEquals("كل إثنين", ((TextView) details.findViewById(R.id.txttype)).getText().toString());

        details.findViewById(R.id.txtsave).performClick();
        AlarmSetGet saved = db.MyAlarmList().get(0);
        assertEquals("15:05 كل إثنين م", saved.getAlarmtime() + " " + saved.getAlarmname() + " " + saved.getAlarampm());
        ScheduledAlarm alarm = shadowOf((AlarmManager) details.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // Compares minutes of the day: 15 * 60 + 5 = 905, so the trigger falls at 15:05 local time
        // whatever its date.
        assertEquals(15 * 60 + 5, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        // The service intent carries the saved row's database id and the repeat label.
        assertEquals(saved.getId() + " كل إثنين", service.getStringExtra("id") + " " + service.getStringExtra("type"));
        assertTrue(details.isFinishing());
    }

    @Test
    public void editingUpdatesThatAlarmAndDeleteRemovesIt() {
        db.insertAlarm("0", "9:30", "كل أحد", "ص");
        db.insertAlarm("0", "15:05", "كل يوم", "م");
        AlaramDetailsActivity details = open(1);
        // An opened alarm shows its time on the 12-hour clock together with the label, so 15:05
        // reads "3:05".
        assertEquals("3:05 كل يوم", ((TextView) details.findViewById(R.id.txttype)).getText().toString());
        pick(details, 16, 10);
        details.saveclick(null);
        // The edit updates row 1 in place, and 16:10 is stored with the afternoon marker; the row
        // count stays 2.
        assertEquals("16:10 م", db.MyAlarmList().get(1).getAlarmtime() + " " + db.MyAlarmList().get(1).getAlarampm());
        assertEquals(2, db.MyAlarmList().size());

        details = open(1);
        details.findViewById(R.id.btndelete).performClick();
        // Before the answer, the alarm scheduled by the earlier save is still pending.
        assertEquals(1, scheduled().size());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, db.MyAlarmList().size());
        assertEquals("9:30", db.MyAlarmList().get(0).getAlarmtime());
        assertTrue(scheduled().isEmpty());
        Intent back = shadowOf(details).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), back.getComponent().getClassName());
        // Returning to the list uses exactly FLAG_ACTIVITY_CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
    }

    @Test
    public void savesAndShowsMorningAfternoonNoonAndMidnight() {
        // Covers a morning hour, an afternoon hour, noon (12) and midnight (0), the cases where
        // 12-hour conversion can go wrong.
        int[][] times = {{9, 30}, {15, 5}, {12, 0}, {0, 45}};
        for (int[] time : times) {
            pick(Robolectric.buildActivity(AlaramDetailsActivity.class).setup().get(), time[0], time[1]).saveclick(null);
        }
        // Stored hours stay 24-hour, with ص below 12 and م from 12 up; the shown row turns 15 into
        // 3 but leaves 12 and 0 as they are.
        String[] stored = {"9:30 ص", "15:05 م", "12:00 م", "0:45 ص"};
        String[] shown = {"9:30 ص كل يوم", "3:05 م كل يوم", "12:00 م كل يوم", "0:45 ص كل يوم"};
        ListView list = Robolectric.buildActivity(AlarmActivity.class).setup().get().findViewById(R.id.listView);
        for (int i = 0; i < times.length; i++) {
            AlarmSetGet alarm = db.MyAlarmList().get(i);
            assertEquals(stored[i], alarm.getAlarmtime() + " " + alarm.getAlarampm());
            assertEquals(shown[i], row(list, i));
        }
        // Row 2 is the noon alarm, and its details title keeps "12:00".
        assertEquals("12:00 كل يوم", ((TextView) open(2).findViewById(R.id.txttype)).getText().toString());
    }

    @Test
    public void idLookupMatchesBothTimeAndType() {
        db.insertAlarm("0", "15:05", "كل يوم", "م");
        db.insertAlarm("0", "15:05", "كل أحد", "م");
        // Lookup needs both the time and the label to match: two rows share 15:05 and are told
        // apart by label, and an unmatched time gives null.
        assertEquals(db.MyAlarmList().get(1).getId(), db.getmyIdfromtypetime("15:05", "كل أحد"));
        assertEquals(db.MyAlarmList().get(0).getId(), db.getmyIdfromtypetime("15:05", "كل يوم"));
        assertNull(db.getmyIdfromtypetime("15:06", "كل يوم"));
    }

    @Test
    public void theDataSourceOpensAgainAfterClose() {
        db.insertAlarm("0", "15:05", "كل يوم", "م");
        db.close();
        db.open();
        assertEquals(1, db.MyAlarmList().size());
    }

    /** The alarms AlarmManager holds. */
    private static List<ScheduledAlarm> scheduled() {
        // The alarm service is the application's, so this sees alarms scheduled by any activity in
        // the test.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Opens the details of the list's row as a tap on it does. */
    private static AlaramDetailsActivity open(int position) {
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // Clicking the row view records the details intent on the list screen; building the
        // details activity from that intent mirrors a real tap.
        list.getAdapter().getView(position, null, list).performClick();
        return Robolectric.buildActivity(AlaramDetailsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    private static AlaramDetailsActivity pick(AlaramDetailsActivity details, int hour, int minute) {
        TimePicker picker = details.findViewById(R.id.pickertime);
        picker.setHour(hour);
        picker.setMinute(minute);
        return details;
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Running the main looper lets the click's posted work, such as the delete and the
        // dismissal, finish before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // Joins time, marker and label with single spaces, in the order the expected strings use.
        return text(row, R.id.txttime) + " " + text(row, R.id.txtampm) + " " + text(row, R.id.txttype);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
