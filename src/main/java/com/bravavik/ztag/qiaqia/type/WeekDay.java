/*
 * Plain holder for a weekday number, a day label and a formatted date.
 */
package com.bravavik.ztag.qiaqia.type;

public class WeekDay {

    public int week;

    public String day;

    public String formatDate;
}
