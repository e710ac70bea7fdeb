package com.priroto.yeritools.debug;

/**
 * Home-made assertions. A failed assertion or a die throws an unchecked exception, which stops the
 * program when nobody catches it.
 */
public class YeriDebug {

	public static void ASSERT(boolean condition){
		if(!condition) throw new RuntimeException("Assertion failed");
	}

	public static void ASSERT(String message){
		throw new RuntimeException("Assertion failed: " + message);
	}

	public static void ASSERT_compareInteger(int a, int b){
		if(a!=b) throw new RuntimeException("Assertion failed: " + a + " != " + b);
	}

	/**
	 * Dies unless the condition holds.
	 */
	public static void die(boolean condition, String message){
		if(!condition) die(message);
	}

	public static void die(String message){
		System.err.println(message);
		throw new RuntimeException(message);
	}

	public static void die(Exception ex){
		ex.printStackTrace();
		throw new RuntimeException(ex);
	}
}
