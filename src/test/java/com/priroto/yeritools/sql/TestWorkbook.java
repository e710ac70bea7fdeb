/*
 * Builds a small two-sheet .xls workbook with Apache POI and writes it to the given file, for the
 * SQL and chart tests to read through a database connection. The public constants expose the
 * speaker cycle and row count so that those tests can derive their expected counts. The header
 * rows are written first, and then one row is written for each index from 1.
 */
package com.priroto.yeritools.sql;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * An .xls workbook of two sheets. Sessions: speaker (doctor, nurse, patient in turn), words (10,
 * 11, ...), time (a date cell, 5 hours apart from 2008-08-01 09:00) and mood (calm for rows 1-6,
 * then tense for 7, calm for 8...); Scores: name n1-n5 and score 1.5-7.5.
 */
public class TestWorkbook {
	public static final String[] SPEAKERS = { "doctor", "nurse", "patient" };
	public static final int ROWS = 12;

	public static File write(File file) throws Exception {
		HSSFWorkbook workbook = new HSSFWorkbook();
		CellStyle dateStyle = workbook.createCellStyle();
		// The Excel pattern lines up with the yyyy-MM-dd HH:mm:ss parser that the chart tests give
		// the time column.
		dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd hh:mm:ss"));

		Sheet sessions = workbook.createSheet("Sessions");
		header(sessions, "speaker", "words", "time", "mood");
		Calendar time = new GregorianCalendar(2008, Calendar.AUGUST, 1, 9, 0, 0);
		for (int i = 1; i <= ROWS; i++) {
			Row row = sessions.createRow(i);
			// (i - 1) % 3 makes row 1 a doctor, row 2 a nurse and row 3 a patient, and the cycle
			// then repeats, so each speaker gets 4 of the 12 rows.
			row.createCell(0).setCellValue(SPEAKERS[(i - 1) % 3]);
			// Row i holds 9 + i words, so row 1 has 10 words and row 12 has 21.
			row.createCell(1).setCellValue(9 + i);
			Cell cell = row.createCell(2);
			cell.setCellValue(time.getTime());
			cell.setCellStyle(dateStyle);
			// Among rows 1 to 12, only row 7 is a multiple of 7, so the sheet has 11 calm rows and
			// 1 tense row.
			row.createCell(3).setCellValue(i % 7 == 0 ? "tense" : "calm");
			// The time is advanced after it is written, so row 1 holds the start time and row 12
			// is 55 hours later.
			time.add(Calendar.HOUR_OF_DAY, 5);
		}

		Sheet scores = workbook.createSheet("Scores");
		header(scores, "name", "score");
		for (int i = 1; i <= 5; i++) {
			Row row = scores.createRow(i);
			row.createCell(0).setCellValue("n" + i);
			row.createCell(1).setCellValue(i * 1.5);
		}

		// getAbsoluteFile is called first because a bare relative name has a null parent. mkdirs
		// creates any folders on a deep target path.
		file.getAbsoluteFile().getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();
		workbook.close();
		return file;
	}

	/**
	 * The names go in row 0, which is why both data loops start at row 1.
	 */
	private static void header(Sheet sheet, String... names) {
		Row row = sheet.createRow(0);
		for (int i = 0; i < names.length; i++) {
			row.createCell(i).setCellValue(names[i]);
		}
	}
}
