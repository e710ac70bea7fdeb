/*
 * Opens a workbook written by TestWorkbook as a JDBC connection and checks that its sheets behave
 * as tables: listing, column names, distinct values, a filtered select, an update and a delete.
 * The one connection stays open through the test and is closed at the end.
 */
package com.priroto.yeritools.sql;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A workbook opened through SQLToolkit.getExcelURL and DriverManager, as the visualizer does.
 */
public class ExcelConnectionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sheetsReadAsTablesThroughSQLToolkit() throws Exception {
		File file = TestWorkbook.write(new File(folder.getRoot(), "sessions.xls"));
		Connection con = DriverManager.getConnection(SQLToolkit.getExcelURL(file));

		List<String> tables = new ArrayList<String>();
		for (TableConnection tableConnection : SQLToolkit.getTableConnections(con)) {
			tables.add(tableConnection.getTableName());
		}
		// Sheet names come back as table names with a trailing $.
		assertEquals(Arrays.asList("Scores$", "Sessions$"), tables);

		TableConnection sessions = new TableConnection(con, "Sessions$");
		assertEquals(Arrays.asList("speaker", "words", "time", "mood"), SQLToolkit.getColumnNames(sessions));
		// Distinct values come in no fixed order, so they are sorted before comparing.
		assertEquals(Arrays.asList("doctor", "nurse", "patient"), sorted(SQLToolkit.getDistinctStrings(sessions, "speaker")));

		SQLToolkit toolkit = new SQLToolkit(sessions);
		toolkit.setColumns(Arrays.asList("time", "words"));
		toolkit.addWhereMap(SQLToolkit.Operator.GREATER_THAN_OR_EQUAL_TO, Collections.singletonMap("words", 20.0));
		// The comparison group and the equality map both apply, so only nurse rows with at least
		// 20 words qualify.
		toolkit.setWhereMap(Collections.singletonMap("speaker", "nurse"));
		ResultSet rs = toolkit.executeSelect();
		rs.next();
		assertEquals("2008-08-03 11:00:00", rs.getString("time"));
		assertEquals("20", rs.getString("words"));
		rs.close();

		toolkit = new SQLToolkit(sessions);
		// With no where map, the update changes mood on every row.
		toolkit.setSetMap(Collections.singletonMap("mood", "tense"));
		toolkit.executeUpdate();
		// The same toolkit is reused, and the where map set now limits the delete to doctor rows.
		toolkit.setWhereMap(Collections.singletonMap("speaker", "doctor"));
		toolkit.executeDelete();
		assertEquals(Arrays.asList("tense"), SQLToolkit.getDistinctStrings(sessions, "mood"));
		assertEquals(Arrays.asList("nurse", "patient"), sorted(SQLToolkit.getDistinctStrings(sessions, "speaker")));
		con.close();
	}

	/**
	 * Sorts the given list in place and returns it, so the caller's list changes too.
	 */
	private static List<String> sorted(List<String> values) {
		Collections.sort(values);
		return values;
	}
}
