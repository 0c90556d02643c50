package com.raltatra.baselibrary.util.other;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 本日历的月份，按自然月计算；星期从周一（1）到周日（7）
 * 备注：不可用于循环重复闹钟
 */
public class MyCalendar extends GregorianCalendar {

    private long mCurrentTime;
    private AlarmManager mAlarmManager;

    /**
     * mCurrentTime is taken once here; reset() returns to it.
     */
    public MyCalendar() {
        this.setTimeZone(TimeZone.getDefault());
        mCurrentTime = getTimeInMillis();
    }

    /**
     * Remaps Sunday=1..Saturday=7 to Monday=1..Sunday=7. For example, Sunday 1 becomes 7 and
     * Monday 2 becomes 1. Calendar.MONDAY and similar constants no longer match this value.
     */
    @Override
    public int get(int field) {
        switch (field) {
            case DAY_OF_WEEK: {
                int d = super.get(field);
                return d == 1 ? 7 : d - 1;
            }
            default:
                return super.get(field);
        }
    }

    /**
     * @return long[0] = 一周周一的时间（小时为0），long[1]=一周周日的时间
     */
    public long[] getWeek() {
        // Monday starts at 00:00:00.000 and Sunday ends at 23:59:59, so the week takes whole days.
        // The original time is restored before returning.
        long[] currentWeek = new long[2];
        long currentMills = getTimeInMillis();
        int d = get(DAY_OF_WEEK); //注意周一为1，周日为7
        this.add(DATE, (d - 1) * -1); //回归本周一
        this.set(HOUR_OF_DAY, 0);
        this.set(MINUTE, 0); this.set(SECOND, 0); this.set(MILLISECOND, 0);
        currentWeek[0] = getTimeInMillis();
        this.add(DATE, 6);
        this.set(HOUR_OF_DAY, 23); this.set(MINUTE, 59); this.set(SECOND, 59);
        currentWeek[1] = getTimeInMillis();
        setTimeInMillis(currentMills);
        return currentWeek;
    }

    /**
     * For March 15 this gives March 1 00:00:00 and March 31 23:59:59, and the calendar keeps that
     * last time of day. From December 1, +1 month then -1 day lands on December 31, so the year is
     * unchanged when DAY_OF_YEAR restores the day.
     */
    public long[] getMonth() {
        int d = get(DAY_OF_YEAR);
        long[] month = new long[2];
        set(DAY_OF_MONTH, 1);
        set(HOUR_OF_DAY, 0); set(MINUTE, 0); set(SECOND, 0); set(MILLISECOND, 0);
        month[0] = getTimeInMillis();
        this.add(MONTH, 1);
        this.add(DATE, -1);
        set(HOUR_OF_DAY, 23); set(MINUTE, 59); set(SECOND, 59);
        month[1] = getTimeInMillis();
        set(DAY_OF_YEAR, d);
        return month;
    }

    /**
     * @return long[0]:本天开始（0时）的毫秒数，long[1]:本天结束（23时59分）的毫秒数
     */
    public long[] getDayOfHour() {
        set(HOUR_OF_DAY, 0);
        set(MINUTE, 0); set(SECOND, 0); set(MILLISECOND, 0);
        // The calendar is left at 23:59:59.000 of the day.
        long mTime1 = getTimeInMillis();
        set(HOUR_OF_DAY, 23);
        set(MINUTE, 59);
        set(SECOND, 59);
        long mTime2 = getTimeInMillis();
        return new long[]{mTime1, mTime2};
    }

    /**
     * Moves by whole weeks; use reset() to return to the start time.
     */
    public void lastWeek() {
        L.i("");
        add(DAY_OF_MONTH, -7);
    }

    public void nextWeek() {
        add(DAY_OF_MONTH, 7);
    }

    public void reset() {
        setTimeInMillis(mCurrentTime);
    }

    public void setAlarm(Context context, Intent intent, int tag) {
        // One-shot alarm at this calendar's time. The same context, tag and a matching Intent give
        // the same PendingIntent, which removeAlarm relies on to cancel it.
        PendingIntent mIntent = PendingIntent.getBroadcast(context, tag, intent, 0);
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, this.getTimeInMillis(), mIntent);
    }

    public void removeAlarm(Context context, Intent intent, int tag) {
        PendingIntent mIntent = PendingIntent.getBroadcast(context, tag, intent, 0);
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.cancel(mIntent);
    }
}
