package com.peldatec.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.Calendar;
import java.util.Date;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * Date arithmetic, comparison and text for the client's dates (java.util.Date in the default
 * time zone).
 */
public final class DateUtil
{
	public static final int MS_IN_A_SECOND = 1000;

	private DateUtil()
	{
	}

	/** The date moved by amount units of the Calendar field (Calendar.SECOND ...). */
	public static Date add(Date date, int field, int amount)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(field, amount);
		return calendar.getTime();
	}

	/** The time from start to end as "h:mm:ss"; "" when either is missing. */
	public static String dateDifference(Date end, Date start)
	{
		if (end == null || start == null)
			return "";
		return dateDifference(end.getTime() - start.getTime());
	}

	/** A span of milliseconds as "h:mm:ss" (a negative span with a leading minus). */
	public static String dateDifference(long millis)
	{
		String sign = millis < 0 ? "-" : "";
		long seconds = TimeUnit.MILLISECONDS.toSeconds(Math.abs(millis));
		return String.format("%s%d:%02d:%02d", sign, seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** The whole units of the Calendar field (MILLISECOND, SECOND, MINUTE, HOUR, DATE) between the two dates, whichever comes first. */
	public static int elapsed(Calendar start, Calendar end, int field)
	{
		return elapsed(start.getTime(), end.getTime(), field);
	}

	/** The whole units of the Calendar field (MILLISECOND, SECOND, MINUTE, HOUR, DATE) between the two dates, whichever comes first. */
	public static int elapsed(Date start, Date end, int field)
	{
		long millis = Math.abs(end.getTime() - start.getTime());
		switch (field)
		{
		case Calendar.MILLISECOND:
			return (int) millis;
		case Calendar.SECOND:
			return (int) TimeUnit.MILLISECONDS.toSeconds(millis);
		case Calendar.MINUTE:
			return (int) TimeUnit.MILLISECONDS.toMinutes(millis);
		case Calendar.HOUR:
		case Calendar.HOUR_OF_DAY:
			return (int) TimeUnit.MILLISECONDS.toHours(millis);
		case Calendar.DATE:
			return (int) TimeUnit.MILLISECONDS.toDays(millis);
		default:
			throw new IllegalArgumentException("Unsupported calendar field " + field);
		}
	}

	/** The date as text in the format; "" for no date. */
	public static String formatDate(DateTimeFormatter format, Date date)
	{
		if (date == null)
			return "";
		return format.format(date.toInstant().atZone(ZoneId.systemDefault()));
	}

	/**
	 * The date the text gives in the format; a format without time gives the start of that day.
	 * Throws DateTimeParseException for text the format does not read.
	 */
	public static Date parseDate(DateTimeFormatter format, String text)
	{
		TemporalAccessor parsed = format.parse(text.trim());
		LocalDateTime dateTime = LocalDateTime.of(parsed.get(ChronoField.YEAR), parsed.get(ChronoField.MONTH_OF_YEAR),
				parsed.get(ChronoField.DAY_OF_MONTH), 0, 0);
		if (parsed.isSupported(ChronoField.HOUR_OF_DAY))
			dateTime = dateTime.withHour(parsed.get(ChronoField.HOUR_OF_DAY));
		if (parsed.isSupported(ChronoField.MINUTE_OF_HOUR))
			dateTime = dateTime.withMinute(parsed.get(ChronoField.MINUTE_OF_HOUR));
		if (parsed.isSupported(ChronoField.SECOND_OF_MINUTE))
			dateTime = dateTime.withSecond(parsed.get(ChronoField.SECOND_OF_MINUTE));
		return Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
	}

	/** The date the text gives in the format. */
	public static Date parseDate(DateFormat format, String text) throws ParseException
	{
		synchronized (format)
		{
			return format.parse(text.trim());
		}
	}

	/** The date the text gives in the format, empty when it gives none. */
	public static Optional<Date> tryParseDate(DateTimeFormatter format, String text)
	{
		if (text == null || text.isBlank())
			return Optional.empty();
		try
		{
			return Optional.of(parseDate(format, text));
		}
		catch (DateTimeParseException e)
		{
			return Optional.empty();
		}
	}

	/** Midnight at the start of the date's day. */
	public static Date getStartOfDay(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/** The last millisecond of the date's day. */
	public static Date getEndOfDay(Date date)
	{
		return new Date(add(getStartOfDay(date), Calendar.DATE, 1).getTime() - 1);
	}

	public static int getYear(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	/** Whether start is not after end; a missing end (no limit) is always valid. */
	public static boolean isDateRangeValid(Date start, Date end)
	{
		return start == null || end == null || !start.after(end);
	}

	/** Whether both dates are the same instant, or both are missing. */
	public static boolean isEqual(Date first, Date second)
	{
		if (first == null || second == null)
			return first == second;
		return first.getTime() == second.getTime();
	}

	/** Whether both dates read the same in the format (e.g. the same day), or both are missing. */
	public static boolean isEqual(Date first, Date second, DateFormat format)
	{
		if (first == null || second == null)
			return first == second;
		synchronized (format)
		{
			return format.format(first).equals(format.format(second));
		}
	}

	/** Whether the date's time of day is 00:00:00.000. */
	public static boolean isMidnight(Date date)
	{
		return date != null && getStartOfDay(date).equals(date);
	}

	/**
	 * The day of newDate with the time of day of oldDate; newDate when there is no oldDate.
	 */
	public static Date updateDateOnly(Date oldDate, Date newDate)
	{
		if (oldDate == null || newDate == null)
			return newDate;
		Calendar time = Calendar.getInstance();
		time.setTime(oldDate);
		Calendar day = Calendar.getInstance();
		day.setTime(newDate);
		day.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
		day.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
		day.set(Calendar.SECOND, time.get(Calendar.SECOND));
		day.set(Calendar.MILLISECOND, time.get(Calendar.MILLISECOND));
		return day.getTime();
	}
}
