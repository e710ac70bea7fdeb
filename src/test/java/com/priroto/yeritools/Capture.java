package com.priroto.yeritools;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * What a main prints to standard output, with "\n" line ends.
 */
public class Capture {
	public interface Main {
		void run() throws Exception;
	}

	public static String stdout(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8").replace("\r\n", "\n");
	}
}
