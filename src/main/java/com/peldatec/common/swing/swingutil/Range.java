package com.peldatec.common.swing.swingutil;

/**
 * An amount of years, months, weeks, days of month and days of week by which a named date range
 * moves a date. A negative amount stands for "the start of" that field.
 */
public class Range
{
    private int year;
    private int month;
    private int week;
    private int dayOfMonth;
    private int dayOfWeek;

    public Range()
    {
    }

    public Range(int year, int month, int week, int dayOfMonth, int dayOfWeek)
    {
        this.year = year;
        this.month = month;
        this.week = week;
        this.dayOfMonth = dayOfMonth;
        this.dayOfWeek = dayOfWeek;
    }

    public Range(Range range)
    {
        this(range.year, range.month, range.week, range.dayOfMonth, range.dayOfWeek);
    }

    public int getYear()
    {
        return year;
    }

    public int getMonth()
    {
        return month;
    }

    public int getWeek()
    {
        return week;
    }

    public int getDayOfMonth()
    {
        return dayOfMonth;
    }

    public int getDayOfWeek()
    {
        return dayOfWeek;
    }
}
