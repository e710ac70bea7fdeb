/*
 * Prints only the first few frames of a throwable's stack trace, innermost call first, to a given
 * stream or to standard error; the depth limit is one static setting shared by all callers.
 */
package com.priroto.yeritools;

import java.io.PrintStream;

public class ErrorToolkit {
	
	/**
	 * Maximum number of successive function call to be traced when error is thrown.
	 */
	private static int errorPrintDepth = 3;
	
	
	public static void printShortenedStackTrace(Throwable t){
		printShortenedStackTrace(t, System.err);		
	}
	public static void printShortenedStackTrace(Throwable t, PrintStream oStream){

		if(oStream==null){
			oStream = System.err;
		}

		// Only the frames are printed, without the throwable's message or cause; a depth of 0 or
		// below prints nothing.
		StackTraceElement[] stackTraceElementArray = t.getStackTrace();
		
		int printed = 0;
		for(StackTraceElement stackTraceElement : stackTraceElementArray){
			if(printed >= errorPrintDepth){
				break;
			}
			oStream.println(stackTraceElement.toString());
			
			printed++;
		}
		
		
	}

	public static int getErrorPrintDepth() {
		return errorPrintDepth;
	}

	public static void setErrorPrintDepth(int errorPrintDepth) {
		ErrorToolkit.errorPrintDepth = errorPrintDepth;
	}
	
}
