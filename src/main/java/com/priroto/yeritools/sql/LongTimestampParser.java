package com.priroto.yeritools.sql;

/**
 * The text already holds the epoch milliseconds.
 */
public class LongTimestampParser implements TimestampParser {

	public long getTimestamp(String s) {
		return Long.parseLong(s.trim());
	}

	public Type getType() {
		return Type.LONG;
	}

	public String getDescription() {
		return "long";
	}
}
