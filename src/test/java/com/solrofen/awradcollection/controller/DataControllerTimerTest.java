package com.solrofen.awradcollection.controller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The reader's player timers and seek bar: time strings and the 0..100 progress scale. */
public class DataControllerTimerTest {

    private final DataController controller = new DataController();

    @Test
    public void timerShowsHoursOnlyWhenPresentPadsAndDropsPartSeconds() {
        assertEquals("0:00", controller.milliSecondsToTimer(0));
        assertEquals("0:05", controller.milliSecondsToTimer(5999));
        assertEquals("12:34", controller.milliSecondsToTimer(754000));
        assertEquals("1:02:05", controller.milliSecondsToTimer(3725000));
        assertEquals("10:00:00", controller.milliSecondsToTimer(36000000));
    }

    @Test
    public void progressAndSeekPositionConvertOnWholeSeconds() {
        assertEquals(25, controller.getProgressPercentage(30000, 120000));
        assertEquals(25, controller.getProgressPercentage(1999, 4999));
        assertEquals(100, controller.getProgressPercentage(5000, 5000));
        assertEquals(92000, controller.progressToTimer(50, 185000));
        assertEquals(3000, controller.progressToTimer(60, 5999));
        assertEquals(0, controller.progressToTimer(0, 5000));
    }
}
