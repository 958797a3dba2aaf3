/*
 * Builds a seven-day list of WeekDay entries for the current week, gives today's day-of-week
 * number, and formats dates as yyyy-MM-dd. The week list calls formatDay for each entry's date
 * string.
 */
package com.bravavik.ztag.qiaqia.util;

import com.bravavik.ztag.qiaqia.type.WeekDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {

    /**
     * The list is built from an anchor day plus one day per entry, so the anchor itself is never
     * included. In a locale whose week starts on Sunday, a Wednesday call anchors on this week's
     * Sunday and yields Monday through the coming Sunday.
     */
    public static List<WeekDay> getWeekDay() {
        List<WeekDay> weekDays = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // The first day of the week depends on the default locale.
        int firstDay = calendar.getFirstDayOfWeek();
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, -7); //周日时回退一周，使列表以今天结束

        } else {
            calendar.set(Calendar.DAY_OF_WEEK, firstDay);
        }
        for (int i = 1; i < 8; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            WeekDay wd = new WeekDay();
            // Holds Calendar's day-of-week number, where Sunday is 1 and Saturday is 7.
            wd.week = calendar.get(Calendar.DAY_OF_WEEK);
            wd.day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            wd.formatDate = formatDay(calendar.getTime());
            weekDays.add(wd);
        }
        return weekDays;
    }


    /**
     * Returns 1 to 7, following Calendar.SUNDAY through Calendar.SATURDAY.
     */
    public static int getTodayWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar.get(Calendar.DAY_OF_WEEK);
    }


    public static String formatDay(Date date) {
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe. It uses the default time zone.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(date);
    }

}
