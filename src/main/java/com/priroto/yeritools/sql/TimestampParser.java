package com.priroto.yeritools.sql;

import java.text.ParseException;

/**
 * Turns the text of a timestamp cell into epoch milliseconds.
 */
public interface TimestampParser {

	public static enum Type { LONG, DATE_FORMAT }

	public long getTimestamp(String s) throws ParseException;

	public Type getType();

	public String getDescription();
}
