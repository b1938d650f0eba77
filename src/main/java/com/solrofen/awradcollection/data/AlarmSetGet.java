/*
 * Holds one alarm's id, time, am/pm value and name, all as plain strings; each setter stores its
 * argument as given and each getter returns it unchanged, with no parsing or checks.
 */
package com.solrofen.awradcollection.data;

public class AlarmSetGet {

    private String id;
    private String alarmtime;
    private String alarampm;
    private String alarmname;

    public String getAlarmtime() {
        return alarmtime;
    }

    public void setAlarmtime(String alarmtime) {
        this.alarmtime = alarmtime;
    }

    public String getAlarmname() {
        return alarmname;
    }

    public void setAlarmname(String alarmname) {
        this.alarmname = alarmname;
    }

    public String getAlarampm() {
        return alarampm;
    }

    public void setAlarampm(String alarampm) {
        this.alarampm = alarampm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
