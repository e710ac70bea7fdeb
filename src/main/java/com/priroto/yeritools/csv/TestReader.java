/*
 * Prints every record of one CSV file to standard output: each row's field count, then each field
 * with its zero-based row and column. The constructor does all the work and closes the reader in a
 * finally block.
 */
package com.priroto.yeritools.csv;

import au.com.bytecode.opencsv.CSVReader;
import java.io.File;
import java.io.FileReader;

public class TestReader {
	private CSVReader reader = null;
	String[][] data;

	public TestReader(String tempFile) throws Exception {
		reader = new CSVReader(new FileReader(new File(tempFile)));
		try {
			int row = 0;
			String[] line;
			while ((line = reader.readNext()) != null) {
				System.out.println("Row has length " + line.length);
				for (int col = 0; col < line.length; col++) {
					System.out.println("Row " + row + "; Col " + col + " = " + line[col]);
				}

				row++;
			}
		} finally {
			reader.close();
		}

	}

	public static void main(String[] args) throws Exception {
		new TestReader("C:\\Data\\Side CSV\\csvfile.csv");
	}

}
