/*
 * Static helpers for building, copying, formatting, truncating and measuring Calendar values.
 * Period names map to Calendar field constants through two parallel arrays. create builds a
 * calendar either from epoch milliseconds or from a dashed date with an optional colon-separated
 * time. toString, durationToString and getCurrentTimestampString turn instants and elapsed
 * milliseconds into text, and the millisecond-length constants are chained, each built from the
 * one before it.
 */
package com.priroto.yeritools;

import com.priroto.yeritools.debug.YeriDebug;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarToolkit {
	/**
	 * Shared public formatters for an eight-digit date and a fifteen-character date_time stamp.
	 */
	public static SimpleDateFormat YERI_DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
	public static SimpleDateFormat YERI_DEFAULT_TIME_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss");

	/**
	 * Parallel to PERIOD_NAMES: entry i here is the field for name i, so both arrays must keep the
	 * same length and order. HOUR here is the 12-hour field, not HOUR_OF_DAY.
	 */
	public static int[] PERIOD_FIELDS = { 
		Calendar.MILLISECOND, 
		Calendar.SECOND, 
		Calendar.MINUTE, 
		Calendar.HOUR, 
		Calendar.DAY_OF_MONTH,
		Calendar.WEEK_OF_YEAR,
		Calendar.MONTH, 
		Calendar.YEAR
	};

	public static String[] PERIOD_NAMES = { 
		"MILLISECOND", 
		"SECOND", 
		"MINUTE", 
		"HOUR", 
		"DAY",
		"WEEK",
		"MONTH", 
		"YEAR"
	};

	/**
	 * Names match ignoring case, so "week" gives WEEK_OF_YEAR; a null or unknown name throws
	 * IllegalArgumentException.
	 */
	public static int getPeriodField(String periodName){
		if(periodName==null)
			throw new IllegalArgumentException("Null value of period");

		for(int i=0;i<PERIOD_NAMES.length;i++){
			String s = PERIOD_NAMES[i];

			if(s.toLowerCase().equals(periodName.toLowerCase()))
				return PERIOD_FIELDS[i];
		}

		throw new IllegalArgumentException("Invalid value");
	}

	/**
	 * Reverse lookup. Calendar.DATE has the same value as DAY_OF_MONTH, so it also gives "DAY",
	 * while fields missing from the table, such as HOUR_OF_DAY, throw.
	 */
	public static String getPeriodName(int periodField){
		for(int i=0;i<PERIOD_FIELDS.length;i++){
			int value = PERIOD_FIELDS[i];

			if(value == periodField)
				return PERIOD_NAMES[i];
		}

		throw new IllegalArgumentException("Invalid value");
	}

	/**
	 * calendar: valid Calendar instance
	 * digit: 14 - yyyyMMdd_HHmmss
	 * 		8 - yyyyMMdd
	 * 		6 - yyMMdd
	 * 		any other value gives an empty string
	 */
	public static String toString (Calendar calendar, int digit)
	{
		SimpleDateFormat dateFormat = null;
		if (digit == 14) {dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");} 
		else if (digit == 8) {dateFormat = new SimpleDateFormat("yyyyMMdd");} 
		else if (digit == 6) {dateFormat = new SimpleDateFormat("yyMMdd");} 
		else {return "";}
		return dateFormat.format(calendar.getTime());
	}

	/**
	 * Set to zero the input field and all fields smaller than it
	 */
	public static void truncate(Calendar calendar, int field){
		// Cases fall through with no break until MILLISECOND, so each case resets its own field
		// and every smaller one. MONTH gives January, day 1, midnight, and YEAR also sets the year
		// to 0. HOUR clears HOUR_OF_DAY, giving midnight. Fields with no case, such as
		// WEEK_OF_YEAR or HOUR_OF_DAY, leave the calendar unchanged.
		switch(field){
		case Calendar.YEAR:
			calendar.set(Calendar.YEAR,0);
		case Calendar.MONTH:
			calendar.set(Calendar.MONTH,0);
		case Calendar.DATE:
			calendar.set(Calendar.DATE,1);
		case Calendar.HOUR:
			calendar.set(Calendar.HOUR_OF_DAY,0);
		case Calendar.MINUTE:
			calendar.set(Calendar.MINUTE,0);
		case Calendar.SECOND:
			calendar.set(Calendar.SECOND,0);
		case Calendar.MILLISECOND:
			calendar.set(Calendar.MILLISECOND,0);
			break;
		default:
			break;
		}
	}

	private static void copyValue(GregorianCalendar in, GregorianCalendar out,
			int field) {
		out.set(field, in.get(field));
	}

	/**
	 * Copies only these seven fields into a new calendar in the same time zone; other settings of
	 * the new calendar, such as first day of week, come from the defaults.
	 */
	public static GregorianCalendar clone(GregorianCalendar in) {
		int[] fieldArray = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, 
				Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};

		GregorianCalendar out = new GregorianCalendar(in.getTimeZone());
		for(int field: fieldArray){
			copyValue(in,out,field);
		}
		return out;
	}

	/**
	 * Uses the default time zone, and the instant is exactly timeInMillis.
	 */
	public static GregorianCalendar create(long timeInMillis){
		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		gregorianCalendar.setTimeInMillis(timeInMillis);
		return gregorianCalendar;
	}

/**
	 * 
	 * @param stringTime
	 *            the form of stringTime should look like
	 *            "YYYY-MM-DD [HH:MM:SS[:mmm]]"
	 * @return GregorianCalendar
	 */
	public static GregorianCalendar create(String stringTime) {
		// split date and time
		String[] timeAndDate = stringTime.split(" ");

		// set Date
		String[] date = timeAndDate[0].split("-"); // split year, month, day
		// The date must split into exactly three dash-separated parts.
		YeriDebug.die(date.length == 3, "The form of date should be YYYY-MM-DD");

		GregorianCalendar gregorianCalendar = new GregorianCalendar();
		// Cleared first because a new calendar starts at the current time, whose milliseconds
		// would otherwise stay in a parsed date.
		gregorianCalendar.set(Calendar.MILLISECOND, 0);
		gregorianCalendar.set(Calendar.YEAR,
				Integer.parseInt(date[0]));
		gregorianCalendar.set(Calendar.MONTH,
				Integer.parseInt(date[1]) - 1); // Calendar month starts at
												// 0
		gregorianCalendar.set(Calendar.DAY_OF_MONTH,
				Integer.parseInt(date[2]));

		// set Time
		if (timeAndDate.length == 2) { // set Time
			// The time needs hour, minute and second, and fewer parts throw
			// ArrayIndexOutOfBoundsException. An optional fourth part is taken as milliseconds, so
			// a time ending ":09:250" adds 250 ms.
			String[] time = timeAndDate[1].split(":");
			gregorianCalendar.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(time[0]));
			gregorianCalendar
					.set(Calendar.MINUTE, Integer.parseInt(time[1]));
			gregorianCalendar
					.set(Calendar.SECOND, Integer.parseInt(time[2]));
			if(time.length > 3){
				gregorianCalendar.set(Calendar.MILLISECOND, Integer.parseInt(time[3]));
			}
		} else {
			// A date alone, or an input with more than one space, lands here and becomes midnight.
			gregorianCalendar.set(Calendar.HOUR_OF_DAY, 0);
			gregorianCalendar.set(Calendar.MINUTE, 0);
			gregorianCalendar.set(Calendar.SECOND, 0);
		}
		return gregorianCalendar;
	}

	/**
	 * Positive when cal1 is the later instant; the result is in milliseconds.
	 */
	public static long sub(Calendar cal1, Calendar cal2){
		return cal1.getTimeInMillis() - cal2.getTimeInMillis();
	}
	/**
	 * 1 for Calendar.DATE will result in 1000*60*60*24=86400000L
	 * 1 for Calendar.HOUR will result in 1000*60*60l=3600000l
	 * @param field Calendar field whose length is to be calculated
	 * @return length of one unit of the field in milliseconds
	 */
	public static long getTimeLengthOfFieldInMillis(int field){
		// Starts from the epoch in the default time zone, adds one unit and reads the instant back
		// as the unit's length, so MONTH gives January's 31 days, 2678400000.
		GregorianCalendar cal = create(0);
		cal.add(field, 1);
		return cal.getTimeInMillis();
	}
	
	
	/**
	 * Sleeps ten seconds and prints the elapsed time, normally 00:00:10.
	 */
	protected static void test02() throws InterruptedException {
		long start, end;
	
		start = System.currentTimeMillis();
		
		Thread.sleep(10000);
		
		end=System.currentTimeMillis();
		
		
		System.out.println(durationToString(end-start));
		
	}
	
	public static int secondLengthInMillis = 1000;
	
	/**
	 * Static fields initialise in textual order, so each length is built from the one declared
	 * above it; weekLengthInMillis, 604800000, still fits in an int.
	 */
	public static int minuteLengthInMillis = 60 * secondLengthInMillis ;
	public static int hourLengthInMillis = 60 * minuteLengthInMillis;
	public static int dayLengthInMillis = 24 * hourLengthInMillis;
	public static int weekLengthInMillis = 7 * dayLengthInMillis;
	/**
	 * Splits the duration with integer division and remainders: 90061000 ms is 1 day, 1 hour, 1
	 * minute and 1 second and gives "1days 01:01:01". Leftover milliseconds are dropped, and the
	 * day part appears only when it is above zero.
	 */
	public static CharSequence durationToString(long duration) {
		long days, hours, minutes, seconds;
		days = duration / dayLengthInMillis;
		hours = (duration %dayLengthInMillis) / hourLengthInMillis;
		minutes = (duration%hourLengthInMillis) / minuteLengthInMillis;
		seconds = (duration%minuteLengthInMillis) / secondLengthInMillis;
		
		DecimalFormat format = new DecimalFormat("00");
		
		StringBuilder builder = new StringBuilder();
		
		if(days>0){
			builder.append(days).append("days ");			
		}

		builder.append(format.format(hours)).append(':');
		builder.append(format.format(minutes)).append(':');
		builder.append(format.format(seconds));
		
		
		
		// The builder itself is returned as the CharSequence.
		return builder;
	}
	
	public static void main(String[] args) throws InterruptedException {
		test02();
	}
	
	/**
	 * test method for toString method in CalendarToolkit class
	 */
	protected static void test01() {
		// Month 10 is the eleventh month because GregorianCalendar months count from 0, so the
		// printed string ends in 1115.
		GregorianCalendar calendar = new GregorianCalendar(2006,10,15);
		System.out.println(CalendarToolkit.toString(calendar, 8));
	}

	
	
	public static String getCurrentTimestampString(DateFormat dateFormat){
		Calendar cal = new GregorianCalendar();
		return dateFormat.format(cal.getTime());
	}

	/**
	 * The calendar supplies only the instant; the time zone used is the one set on format.
	 */
	public static String toString(long timestamp, SimpleDateFormat format){
		Calendar cal = CalendarToolkit.create(timestamp);
		return format.format(cal.getTime());
	}

	/**
	 * A new array is built on each call, so callers may change it freely.
	 */
	public static String[] getBasicDateFormatStringArray(){
		return new String[]{
			"MM/dd/yy HH:mm",
			"MM/dd/yy HH:mm:ss",
			"MM/dd/yyyy HH:mm",
			"MM/dd/yyyy HH:mm:ss",
			"yyyy-MM-dd HH:mm",
			"yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd HH:mm:ss:SSSS"
		};
	}
	
}
