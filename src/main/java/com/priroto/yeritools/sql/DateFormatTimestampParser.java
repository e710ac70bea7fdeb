/*
 * Parses timestamp text into epoch milliseconds with one SimpleDateFormat built from the given
 * pattern, and gives that pattern back for descriptions and saving.
 */
package com.priroto.yeritools.sql;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Reads the text with a java.text.SimpleDateFormat pattern.
 */
public class DateFormatTimestampParser implements TimestampParser {
	private final SimpleDateFormat format;

	public DateFormatTimestampParser(String pattern) {
		this.format = new SimpleDateFormat(pattern);
	}

	public SimpleDateFormat getFormat() {
		return format;
	}

	public long getTimestamp(String s) throws ParseException {
		// parse reads from the start of the text and throws ParseException when no date can be
		// read there; the date is read in the format's default time zone.
		return format.parse(s).getTime();
	}

	public Type getType() {
		return Type.DATE_FORMAT;
	}

	public String getDescription() {
		return "date format " + format.toPattern();
	}
}
