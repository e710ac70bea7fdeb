package com.priroto.yeritools.text;

import java.io.Reader;
import java.util.Comparator;

public class StringToolkit {

	/**
	 * Shortens long text values, e.g. for lists of distinct column values. A null result stands
	 * for a null value.
	 */
	public static interface StringAbbreviater {
		public CharSequence abbreviate(Reader reader);
		public CharSequence abbreviate(String s);
	}

	/**
	 * Lexical order, optionally ignoring case; null sorts before any string.
	 */
	public static class StringComparator implements Comparator<String> {
		private boolean ignoreCase;

		public StringComparator(boolean ignoreCase){
			this.ignoreCase = ignoreCase;
		}

		@Override
		public int compare(String s1, String s2) {
			if(s1==null || s2==null) return (s1==null ? 0 : 1) - (s2==null ? 0 : 1);
			return ignoreCase ? s1.compareToIgnoreCase(s2) : s1.compareTo(s2);
		}
	}

	public static String newLine(){
		return System.getProperty("line.separator");
	}

	public static void assertEqualsIgnoreCase(String actual, String expected){
		if(actual==null ? expected!=null : !actual.equalsIgnoreCase(expected)){
			throw new RuntimeException("Expected '" + expected + "', but got '" + actual + "'");
		}
	}

	/**
	 * False for null and for the empty string.
	 */
	public static boolean isValidString(CharSequence cs){
		return cs!=null && cs.length()>0;
	}

	public static String replicate(String s, int n){
		StringBuilder builder = new StringBuilder();
		for(int i=0; i<n; i++){
			builder.append(s);
		}
		return builder.toString();
	}

	public static boolean endsWithIgnoreCase(String target, String suffix){
		return target.regionMatches(true, target.length()-suffix.length(), suffix, 0, suffix.length());
	}

	/**
	 * Pads s at the front with c up to width characters, e.g. ("f", '0', 2) gives "0f". A longer s
	 * is returned as it is.
	 */
	public static String addBufferFront(String s, char c, int width){
		return replicate(String.valueOf(c), width-s.length()) + s;
	}
}
