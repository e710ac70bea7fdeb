/*
 * Builds a three-row VISITS table on a fresh in-memory database before each test and closes the
 * connection after it, so no test sees another's rows. Rows go in through setSetMap and
 * executeInsert, and results come back one column at a time as strings. The tests cover each where
 * operator, distinct, counting, ordering, row limits, grouping, update, delete, table and column
 * management, and timestamp handling. The last test instead runs SQLToolkit.main against an
 * external server and checks what it prints.
 */
package com.priroto.yeritools.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.priroto.yeritools.Capture;
import com.priroto.yeritools.sql.SQLToolkit.Operator;
import com.priroto.yeritools.sql.SQLToolkit.TableOption;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * L1: the statements SQLToolkit builds, run on an embedded HSQLDB in Oracle syntax (which takes
 * the LONG column type), and P4 on the MariaDB server set up as README.md says.
 */
public class SQLToolkitTest {
	private Connection con;
	private TableConnection visits;

	@Before
	public void createVisits() throws Exception {
		// nanoTime in the name gives each test its own in-memory database.
		con = DriverManager.getConnection("jdbc:hsqldb:mem:" + System.nanoTime() + ";sql.syntax_ora=true");
		visits = new TableConnection(con, "VISITS");
		// True replaces any existing table, and an ID column comes before NAME and TS, as the
		// column test shows.
		SQLToolkit.createTable(visits, new String[] { "NAME", "TS" }, true);
		SQLToolkit.addColumnIfNotExist(visits, "N", "INTEGER");
		// The data: a has N 1, and b has N 5 and 9; the TS dates do not follow the order of N.
		insert("a", "2020-01-02 00:00:00", 1);
		insert("b", "2020-01-01 00:00:00", 5);
		insert("b", "2020-01-03 00:00:00", 9);
	}

	@After
	public void close() throws SQLException {
		con.close();
	}

	private void insert(String name, String ts, int n) throws SQLException {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("NAME", name);
		row.put("TS", ts);
		row.put("N", n);
		SQLToolkit toolkit = new SQLToolkit(visits);
		toolkit.setSetMap(row);
		toolkit.executeInsert();
	}

	/**
	 * Reads the column at the 1-based index from every row, then closes the result set.
	 */
	private static List<String> column(ResultSet rs, int index) throws SQLException {
		List<String> values = new ArrayList<String>();
		while (rs.next()) values.add(rs.getString(index));
		rs.close();
		return values;
	}

	/**
	 * Selects NAME where N compares to n by the given operator, ordered by N.
	 */
	private List<String> namesWhere(Operator operator, Object n) throws SQLException {
		SQLToolkit toolkit = new SQLToolkit(visits);
		toolkit.setColumns(Collections.singletonList("NAME"));
		toolkit.addWhereMap(operator, Collections.singletonMap("N", n));
		toolkit.setOrderBy(Collections.singletonList("N"));
		return column(toolkit.executeSelect(), 1);
	}

	@Test
	public void whereGroupsOfEachOperator() throws SQLException {
		// With a=1, b=5 and b=9, equal picks the 5, less than picks the 1 and greater than picks
		// the 9, and the inclusive forms add the 5 to each side.
		assertEquals(Arrays.asList("b"), namesWhere(Operator.EQUAL, 5));
		assertEquals(Arrays.asList("a"), namesWhere(Operator.LESS_THAN, 5));
		assertEquals(Arrays.asList("b"), namesWhere(Operator.GREATER_THAN, 5));
		assertEquals(Arrays.asList("a", "b"), namesWhere(Operator.LESS_THAN_OR_EQUAL_TO, 5));
		assertEquals(Arrays.asList("b", "b"), namesWhere(Operator.GREATER_THAN_OR_EQUAL_TO, 5));

		SQLToolkit toolkit = new SQLToolkit(visits);
		toolkit.setColumns(Collections.singletonList("N"));
		// The equality map and the operator group combine with AND, so NAME b and N below 9 leaves
		// 5.
		toolkit.setWhereMap(Collections.singletonMap("NAME", "b"));
		toolkit.addWhereMap(Operator.LESS_THAN, Collections.singletonMap("N", 9));
		assertEquals(Arrays.asList("5"), column(toolkit.executeSelect(), 1));

		toolkit = new SQLToolkit(visits);
		toolkit.setColumns(Collections.singletonList("NAME"));
		// The empty group adds no condition, so only N > 5 filters.
		toolkit.addWhereMap(Operator.EQUAL, Collections.<String, Object> emptyMap());
		toolkit.addWhereMap(Operator.GREATER_THAN, Collections.singletonMap("N", 5));
		assertEquals(Arrays.asList("b"), column(toolkit.executeSelect(), 1));
	}

	@Test
	public void distinctCountOrderMaxRowsAndGroupBy() throws SQLException {
		SQLToolkit toolkit = new SQLToolkit(visits);
		toolkit.setColumns(Collections.singletonList("NAME"));
		toolkit.setTableOption(TableOption.DISTINCT);
		toolkit.setOrderBy(Collections.singletonList("NAME"));
		assertEquals(Arrays.asList("a", "b"), column(toolkit.executeSelect(), 1));

		// The counting toolkit returns one row holding the row count.
		assertEquals(Arrays.asList("3"), column(SQLToolkit.createCountingSQLToolkit(visits).executeSelect(), 1));

		toolkit = new SQLToolkit(visits);
		toolkit.setColumns(Collections.singletonList("N"));
		toolkit.setOrderBy(Collections.singletonList("N"));
		toolkit.setAsc(false);
		// Descending order with a limit of 2 gives the two largest values of N.
		toolkit.setMaxRows(2);
		assertEquals(Arrays.asList("9", "5"), column(toolkit.executeSelect(), 1));

		toolkit = new SQLToolkit(visits);
		toolkit.setTableOption(TableOption.COUNT);
		toolkit.setGroupBy(Collections.singletonList("NAME"));
		toolkit.setOrderBy(Collections.singletonList("NAME"));
		// With COUNT and grouping, the count is column 2 after NAME: a has 1 row and b has 2.
		assertEquals(Arrays.asList("1", "2"), column(toolkit.executeSelect(), 2));
		toolkit.setGroupBy(Collections.<String> emptyList());
		// An empty group list and a null order fall back to a single count over all rows.
		toolkit.setOrderBy(null);
		assertEquals(Arrays.asList("3"), column(toolkit.executeSelect(), 1));
	}

	@Test
	public void updateAndDeleteBindTheirValues() throws SQLException {
		SQLToolkit toolkit = new SQLToolkit(visits);
		toolkit.setSetMap(Collections.singletonMap("N", 7));
		toolkit.setWhereMap(Collections.singletonMap("NAME", "b"));
		toolkit.executeUpdate();
		// Only b rows change, and their N becomes 7.
		assertEquals(Arrays.asList("7", "7"), numbersOf("b"));

		toolkit = new SQLToolkit(visits);
		toolkit.setWhereMap(Collections.singletonMap("NAME", "b"));
		toolkit.executeDelete();
		assertEquals(Arrays.asList("a"), SQLToolkit.getDistinctStrings(visits, "NAME"));
	}

	private List<String> numbersOf(String name) throws SQLException {
		SQLToolkit toolkit = new SQLToolkit(visits);
		toolkit.setColumns(Collections.singletonList("N"));
		toolkit.setWhereMap(Collections.singletonMap("NAME", name));
		return column(toolkit.executeSelect(), 1);
	}

	@Test
	public void tablesColumnsCreateDropAndAddColumn() throws SQLException {
		assertTrue(SQLToolkit.getTableNames(con).contains("VISITS"));
		assertEquals(Arrays.asList("ID", "NAME", "TS", "N"), SQLToolkit.getColumnNames(visits));

		SQLToolkit.addColumnIfNotExist(visits, "EXTRA", "LONG");
		// A second add of an existing column is skipped without error.
		SQLToolkit.addColumnIfNotExist(visits, "EXTRA", "LONG");
		assertTrue(SQLToolkit.hasColumn(visits, "EXTRA"));

		// With false, the existing table is kept, so the five columns stay: ID, NAME, TS, N and
		// EXTRA.
		SQLToolkit.createTable(visits, new String[] { "OTHER" }, false);
		assertEquals(5, SQLToolkit.getColumnNames(visits).size());
		// With true, the table is recreated with only ID and OTHER.
		SQLToolkit.createTable(visits, new String[] { "OTHER" }, true);
		assertEquals(Arrays.asList("ID", "OTHER"), SQLToolkit.getColumnNames(visits));

		SQLToolkit.dropTable(visits);
		assertFalse(SQLToolkit.getTableNames(con).contains("VISITS"));
	}

	@Test
	public void distinctStringsStopOneAboveTheCountLimit() throws SQLException {
		insert("c", "2020-01-04 00:00:00", 2);
		SQLToolkit.DistinctStringListExtractor extractor = new SQLToolkit.DistinctStringListExtractor(visits);
		extractor.setColumnName("NAME");
		assertEquals(3, extractor.extract().size());
		extractor.setCountLimit(1);
		// With a limit of 1, extraction stops at 2 values, one past the limit.
		assertEquals(2, extractor.extract().size());
	}

	@Test
	public void timestampMinMaxAndColumn() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		TimestampDescription description = new TimestampDescription("TS", new DateFormatTimestampParser("yyyy-MM-dd HH:mm:ss"));
		// TS text is parsed; index 0 holds the earliest and index 1 the latest time, both in epoch
		// milliseconds.
		long[] minmax = SQLToolkit.getMinMax(visits, description);
		assertEquals(format.parse("2020-01-01 00:00:00").getTime(), minmax[0]);
		assertEquals(format.parse("2020-01-03 00:00:00").getTime(), minmax[1]);

		// The new column stores each row's parsed TS as epoch milliseconds.
		SQLToolkit.createTimestampColumn(visits, description, "APP_TS");
		SQLToolkit toolkit = new SQLToolkit(visits);
		toolkit.setColumns(Collections.singletonList("APP_TS"));
		toolkit.setWhereMap(Collections.singletonMap("NAME", "a"));
		assertEquals(format.parse("2020-01-02 00:00:00").getTime(), Long.parseLong(column(toolkit.executeSelect(), 1).get(0)));

		try {
			// A table connection with no table name is rejected.
			SQLToolkit.createTimestampColumn(new TableConnection(con, null), description, "APP_TS");
			fail();
		} catch (RuntimeException expected) {
		}
		try {
			// NAME values are not dates, so the failure wraps a ParseException as its cause.
			SQLToolkit.getMinMax(visits, new TimestampDescription("NAME", description.getParser()));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof ParseException);
		}
	}

	@Test
	public void mysqlMainListsTheColumnsOfArticles() throws Exception {
		// Standard output is captured while main runs; the expected lines list an articles table
		// on the external server.
		String out = Capture.stdout(() -> SQLToolkit.main(new String[0]));
		assertArrayEquals(new String[] { "Mysql Driver Loaded", "id: INT", "title: VARCHAR", "author: VARCHAR", "posted: DATETIME", "comments: INT" },
				out.split("\n"));
	}
}
