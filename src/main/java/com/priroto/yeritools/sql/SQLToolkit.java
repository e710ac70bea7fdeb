/*
 * Builds SQL text from the option fields of an SQLToolkit instance and runs it over JDBC against
 * one table, next to static helpers for metadata, table creation and distinct-value lookups. A
 * caller sets the connection and table, fills in columns, set and where maps, grouping and
 * ordering, then calls one of the execute methods. Each execute method turns the maps into "?"
 * placeholder text, then binds the values by walking the same entries in the same order. Where
 * conditions are grouped by Operator in a sorted map, so both the text and the bindings follow the
 * enum order. A select keeps its PreparedStatement in the instance until the next select,
 * closeStatement or initOptions, so its ResultSet stays readable until then.
 */
package com.priroto.yeritools.sql;

import com.priroto.yeritools.collections.CollectionsToolkit;
import com.priroto.yeritools.debug.YeriDebug;
import com.priroto.yeritools.math.StatisticsToolkit;
import com.priroto.yeritools.text.StringToolkit;
import com.priroto.yeritools.text.StringToolkit.StringAbbreviater;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ChoiceFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;

/**
 * Instances hold mutable query state and one open select statement, so an instance serves one
 * query at a time; clone copies the references, not the lists or maps.
 */
public class SQLToolkit implements Cloneable {

	/**
	 * Sets only the connection and table; every other option keeps its field default, which
	 * matches what initOptions sets.
	 */
	public SQLToolkit(TableConnection tableConnection)
	{
		this.setConnection(tableConnection.getConnection());
		this.setTableName(tableConnection.getTableName());
	}
	
	/**
	 * Classifies a column's values as numbers or labels and configures a chart value axis to
	 * match.
	 */
	public static enum DataType {

		NOMINAL, NUMERIC;

		/**
		 * find data type of the given list. null values and "null" strings are
		 * skipped. this method returns NUMERIC if the list contains at least one
		 * numeric value and no character data; otherwise, it returns NOMINAL.
		 */
		public static DataType getDataType(Collection<? extends String> valueList) {
			boolean hasAtLeastOneNumericValue = false;
			boolean hasAnyNominalValue = false;

			for (Iterator<? extends String> iterator = valueList.iterator(); iterator.hasNext();) {
				String value = iterator.next();
				if (value == null || value.trim().toLowerCase().equals("null")) {
					continue;
				}
				try {
					Double.parseDouble(value);
					hasAtLeastOneNumericValue = true;
				} catch (NumberFormatException ex) {
					hasAnyNominalValue = true;
				}
			}
			// Example: ["1", "2.5", null, "NULL"] gives NUMERIC and ["1", "x"] gives NOMINAL; an
			// empty list, or one holding only nulls, gives NOMINAL because no numeric value was
			// seen.
			if (hasAtLeastOneNumericValue && !hasAnyNominalValue) {
				return NUMERIC;
			} else {
				return NOMINAL;
			}
		}

		/**
		 * For NOMINAL, each value string is paired with the limit at the same position of the
		 * helper's array, so the ChoiceFormat prints a label for a numeric position; NUMERIC needs
		 * no override and gets null.
		 */
		public NumberFormat getNumberFormat(List<String> values) {

			if (this == NUMERIC) {
				return null;
			}

			double[] numberArray = StatisticsToolkit.indexAsValueDoubleArray(values.size());
			String[] valueArray = values.toArray(new String[0]);
			return new ChoiceFormat(numberArray, valueArray);
		}

		public void setupRangeAxis(NumberAxis rangeAxis, List<String> values) {
			if (this == NOMINAL) {
				int valuesSize = values.size();
				// NOMINAL axes get one tick per label and a margin of a tenth of the label count;
				// for example, 5 labels give a buffer of 0.5 and a range of -0.5 to 4.5.
				double updownBuffer = valuesSize / 10.0;
				rangeAxis.setTickUnit(new NumberTickUnit(1));
				rangeAxis.setNumberFormatOverride(this.getNumberFormat(values));
				rangeAxis.setRange(-updownBuffer, valuesSize - 1  + updownBuffer);
			}
			else {
				// NUMERIC path: the strings are read as numbers and the range is padded by a tenth
				// of the spread on each side. For example, min 10 and max 30 give diff 20, buffer
				// 2 and range 8 to 32; the helper picks the tick size from the spread.
				double[] minmax = StatisticsToolkit.getMinMax(values);
				double diff = minmax[1] - minmax[0];
				double updownBuffer = diff / 10.0;
				double tickUnit = StatisticsToolkit.getTickNumber(diff);

				rangeAxis.setTickUnit(new NumberTickUnit(tickUnit));
				// Auto range is switched off so that the padded range set next is kept.
				rangeAxis.setAutoRange(false);
				rangeAxis.setRange(minmax[0] - updownBuffer, minmax[1] + updownBuffer);
			}
		}
	}

	/**
	 * Comparison used for a where group; declaration order is the order in which groups are
	 * written and bound, because whereMap is a TreeMap keyed by these constants.
	 */
	public static enum Operator {
		EQUAL,
		LESS_THAN, GREATER_THAN, LESS_THAN_OR_EQUAL_TO, GREATER_THAN_OR_EQUAL_TO;

		public String getSymbol() {
			switch (this) {
				case EQUAL:
					return "=";
				case LESS_THAN:
					return "<";
				case GREATER_THAN:
					return ">";
				case LESS_THAN_OR_EQUAL_TO:
					return "<=";
				case GREATER_THAN_OR_EQUAL_TO:
					return ">=";
			}
			// Every constant has a case above; this return only satisfies the compiler.
			return null;
		}
	}

	/**
	 * The constant's name is written into a select as a wrapper around the column list, e.g.
	 * "DISTINCT(a)" or "COUNT( * )".
	 */
	public static enum TableOption {
		
		DISTINCT, COUNT;
	}

	public int getMaxRows() {
		return maxRows;
	}

	/**
	 * A value of 0 or below means no row cap, because executeSelect applies only positive values.
	 */
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	/**
	 * Resets every query option so that one instance can run an unrelated statement. The held
	 * select statement is closed, which also closes any ResultSet it returned; close errors are
	 * ignored because the statement is dropped either way.
	 */
	public void initOptions() {
		this.tableOption = null;
		this.columns = null;
		this.setMap = null;
		this.whereMap = null;
		this.orderBy = null;
		this.groupBy = null;
		this.maxRows = -1;
		this.asc = true;

		if (this.ps != null) {
			try {
				if (!this.ps.isClosed()) {
					this.ps.close();
				}
			} catch (SQLException e) {
			}
			this.ps = null;
		}

	}

	public void setConnection(Connection con) {
		this.con = con;
	}

	public void setTableName(String s) {
		this.tableName = s;
	}

	public void setTableOption(TableOption option) {
		this.tableOption = option;
	}

	/**
	 * Copies the names into the instance's own list, reusing that list when it exists, so later
	 * changes to the argument do not reach the query. A null argument throws NullPointerException
	 * in either branch.
	 */
	public void setColumns(List<? extends String> columns) {
		if (this.columns == null) {
			this.columns = new ArrayList<String>(columns);
		} else {
			this.columns.clear();
			this.columns.addAll(columns);
		}
	}

	/**
	 * Appends a name only once; a name already present is skipped, and the first call creates the
	 * list.
	 */
	public void addColumn(String column) {
		if (columns == null) {
			columns = new ArrayList<String>();
		} else if (columns.contains(column)) {
			return;
		}
		columns.add(column);
	}

	/**
	 * The map is kept by reference, so changes made to it before the next execute call show up in
	 * that statement.
	 */
	public void setSetMap(Map<String, ?> map) {
		this.setMap = map;
	}

	/**
	 * Only the EQUAL group is replaced; groups added earlier for other operators stay in place.
	 */
	public void setWhereMap(Map<String, ?> map) {
		addWhereMap(Operator.EQUAL, map);
	}

	/**
	 * Holds one map per operator, so a second call with the same operator replaces the earlier map
	 * instead of merging with it.
	 */
	public void addWhereMap(Operator type, Map<? extends String, ?> map) {
		if (this.whereMap == null) {
			this.whereMap = new TreeMap<Operator, Map<? extends String, ?>>();
		}
		whereMap.put(type, map);
	}

	/**
	 * Each group of the argument goes through addWhereMap, so operators it lacks keep their
	 * existing groups and operators it has replace theirs.
	 */
	public void setDoubleWhereMap(Map<Operator, Map<? extends String, ?>> newGenericWhereMap) {
		Iterator<Entry<Operator, Map<? extends String, ?>>> iterator = newGenericWhereMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Operator, Map<? extends String, ?>> entry = iterator.next();
			Operator operator = entry.getKey();
			Map<? extends String, ?> smallMap = entry.getValue();
			this.addWhereMap(operator, smallMap);
		}

	}

	public void setOrderBy(List<String> orderBy) {
		this.orderBy = orderBy;
	}

	public void setGroupBy(List<String> groupBy) {
		this.groupBy = groupBy;
	}

	public void setAsc(boolean b) {
		asc = b;
	}

	/**
	 * Starts with all options cleared; the connection and table must be set before any execute
	 * call.
	 */
	public SQLToolkit() {
		this.initOptions();
	}

	/**
	 * Checks the metadata column list first, so calling this twice with the same name issues only
	 * one ALTER. The table, column and type text are concatenated into the SQL as given.
	 */
	public static void addColumnIfNotExist(TableConnection tableConnection, String columnName, String typeName) throws SQLException {
		if (hasColumn(tableConnection, columnName)) {
			return;
		}

		Connection con = tableConnection.getConnection();
		String table = tableConnection.getTableName();
		Statement statement = con.createStatement();
		String sqlString = "ALTER TABLE " + table + " ADD " + columnName + " " + typeName;
		statement.executeUpdate(sqlString);
		statement.close();
	}

	/**
	 * Exact, case-sensitive match against the names the driver's metadata reports for the table.
	 */
	public static boolean hasColumn(TableConnection tableConnection, String columnName) throws SQLException {
		List<String> columnNames = SQLToolkit.getColumnNames(tableConnection);
		return columnNames.contains(columnName);
	}

	/**
	 * Column labels of DatabaseMetaData.getColumns results; getColumnNames reads index 0 and test3
	 * prints all five.
	 */
	public static final String[] columnFeatures = {
			"COLUMN_NAME",
			"TYPE_NAME",
			"COLUMN_SIZE",
			"DECIMAL_DIGITS",
			"NULLABLE",
	};

	/**
	 * Column labels of DatabaseMetaData.getTables results; the pattern overload of getTableNames
	 * reads index 2.
	 */
	private static final String[] tableFeatures = {
			"TABLE_CAT",
			"TABLE_SCHEM",
			"TABLE_NAME",
			"TABLE_TYPE",
			"REMARKS",
	};

	/**
	 * Fixed spreadsheet location used only by test1, test2 and test3.
	 */
	public static final File testFile = new File(
			"C:/data/ZipProgram/TagHelperTools2/TagHelperTools2_develop_20071005/OUTPUT/test__German_best_demo_OUTPUT.xls");

	protected Connection con = null;
	protected String tableName = null;
	protected TableOption tableOption = null;
	protected List<String> columns = null;
	protected Map<String, ?> setMap = null;
	/**
	 * Where groups keyed by operator. The TreeMap orders them by declaration order, and
	 * getPSStringOfWhereMap and fillPSByWhereMap both follow that order, so each placeholder gets
	 * its own value.
	 */
	protected SortedMap<Operator, Map<? extends String, ?>> whereMap = null;
	protected List<String> orderBy = null;
	protected List<String> groupBy = null;
	/**
	 * Row cap for selects; only values above zero are applied.
	 */
	protected int maxRows = -1;
	/**
	 * Direction appended after ORDER BY; it has no effect when orderBy is empty.
	 */
	protected boolean asc = true;
	/**
	 * Statement of the most recent select, kept open so its ResultSet can be read; insert, update
	 * and delete use their own local statements.
	 */
	private PreparedStatement ps = null;

	/**
	 * Chooses the setter from the runtime class of value, with a 1-based index as in JDBC. Null
	 * binds through setString with null; any other class is reported through YeriDebug.ASSERT, and
	 * no setter is called here.
	 */
	public static void fillPreparedStatement(PreparedStatement ps, int index, Object value) throws SQLException {
		if (value instanceof Integer) {
			ps.setInt(index, (Integer) value);
		} else if (value instanceof Long) {
			ps.setLong(index, (Long) value);
		} else if (value instanceof Boolean) {
			ps.setBoolean(index, (Boolean) value);
		} else if (value instanceof Double) {
			ps.setDouble(index, (Double) value);
		} else if (value instanceof String) {
			ps.setString(index, (String) value);
		} else if (value instanceof Time) {
			ps.setTime(index, (Time) value);
		} else if (value instanceof Timestamp) {
			ps.setTimestamp(index, (Timestamp) value);
		} else if (value == null) {
			ps.setString(index, null);
		} else {
			YeriDebug.ASSERT("Unsupported type of SQLToolkit::fillPreparedStatement");
		}

	}

	/**
	 * Equality shorthand, used for SET lists joined by commas.
	 */
	protected static String getPSStringOfMap(Map<String, ?> map, String conjunct) {
		return getPSStringOfMap(map, Operator.EQUAL, conjunct);
	}

	/**
	 * Writes one "column op ?" term per entry, joined by the conjunct. For example, {a, b} with
	 * GREATER_THAN and "and" gives " a>?  and  b>? ". Keys are copied into the SQL as given,
	 * values pass only through placeholders, and an empty map gives an empty string.
	 */
	protected static String getPSStringOfMap(Map<? extends String, ?> map, Operator operator, String conjunct) {
		StringBuffer setMapPSString = new StringBuffer();
		List<Map.Entry<? extends String, ?>> entryList = new ArrayList<Map.Entry<? extends String, ?>>(map.entrySet());
		for (int i = 0; i < entryList.size(); i++) {
			Map.Entry<? extends String, ?> entry = entryList.get(i);

			if (i != 0) {
				setMapPSString.append(" " + conjunct + " ");
			}

			setMapPSString.append(" " + entry.getKey() + operator.getSymbol() + "? ");
		}
		return setMapPSString.toString();
	}

	/**
	 * Joins the non-empty groups with " and ", each written by getPSStringOfMap; for example,
	 * {EQUAL:{a}, LESS_THAN:{b}} gives " a=?  and  b<? ". Null or empty groups add no text, so
	 * fillPSByWhereMap must skip the same groups to keep the indexes aligned.
	 */
	protected static String getPSStringOfWhereMap(SortedMap<Operator, Map<? extends String, ?>> whereMap) {
		StringBuffer buffer = new StringBuffer();
		boolean isFirst = true;
		for (Iterator<Entry<Operator, Map<? extends String, ?>>> iterator = whereMap.entrySet().iterator(); iterator.hasNext();) {
			Entry<Operator, Map<? extends String, ?>> entry = iterator.next();
			Map<? extends String, ?> map = entry.getValue();

			if (map == null || map.size() == 0) {
				continue;
			}

			if (isFirst) {
				isFirst = false;
			} else {
				buffer.append(" and ");
			}
			Operator op = entry.getKey();
			buffer.append(getPSStringOfMap(map, op, "and"));
		}
		return buffer.toString();
	}

	protected static String getPSStringOfSetMap(Map<String, ?> setMap) {
		return getPSStringOfMap(setMap, ",");
	}

	/**
	 * Writes the column list and an equal count of "?" marks from one entry list; for example, {a,
	 * b} gives "( a ,  b )VALUES (?, ?)". fillPSByMap walks entrySet in the same order, so the
	 * n-th value lands under the n-th column.
	 */
	protected static String getPSStringOfInsertMap(Map<String, ?> insertMap) {
		List<Map.Entry<String, ?>> entryList = new ArrayList<Map.Entry<String, ?>>(insertMap.entrySet());
		StringBuffer returnString = new StringBuffer();

		returnString.append("(");
		for (int i = 0; i < entryList.size(); i++) {
			Map.Entry<String, ?> entry = entryList.get(i);
			if (i != 0) {
				returnString.append(", ");
			}
			returnString.append(" " + entry.getKey() + " ");
		}
		returnString.append(")");

		returnString.append("VALUES (");
		for (int i = 0; i < entryList.size(); i++) {
			if (i != 0) {
				returnString.append(", ");
			}
			returnString.append("?");
		}
		returnString.append(")");

		return returnString.toString();
	}

	/**
	 * Binds values to indexes startIndex+1 onward and returns the last index used; for example,
	 * startIndex 2 with three entries fills 3, 4 and 5 and returns 5. A null or empty map binds
	 * nothing and returns -1, not startIndex.
	 */
	protected static int fillPSByMap(PreparedStatement ps, int startIndex, Map<? extends String, ?> map) throws SQLException {
		if (map == null || map.size() == 0) {
			return -1;
		}

		List<Map.Entry<? extends String, ?>> entryList = new ArrayList<Map.Entry<? extends String, ?>>(map.entrySet());
		int index = 0;
		for (int i = 0; i < entryList.size(); i++) {
			index = startIndex + i + 1;
			Map.Entry<? extends String, ?> entry = entryList.get(i);
			fillPreparedStatement(ps, index, entry.getValue());
		}
		return index;
	}

	/**
	 * Binds each non-empty group in operator order and carries the last used index into the next
	 * group; starting from 0, {EQUAL:{a,b}, GREATER_THAN:{c}} fills 1 and 2, then 3. Returns -1
	 * for a null or empty whereMap, and startIndex when every group is empty.
	 */
	protected static int fillPSByWhereMap(PreparedStatement ps, int startIndex, SortedMap<Operator, Map<? extends String, ?>> whereMap)
			throws SQLException {
		if (whereMap == null || whereMap.size() == 0) {
			return -1;
		}

		int currentIndex = startIndex;
		for (Iterator<Entry<Operator, Map<? extends String, ?>>> iterator = whereMap.entrySet().iterator(); iterator.hasNext();) {
			Entry<Operator, Map<? extends String, ?>> bigEntry = iterator.next();
			Map<? extends String, ?> valueMap = bigEntry.getValue();
			// getPSStringOfWhereMap writes no placeholder for an empty group either.
			if (valueMap == null || valueMap.size() == 0) continue;
			currentIndex = fillPSByMap(ps, currentIndex, valueMap);
		}
		return currentIndex;
	}

	/**
	 * Returns a new list in every case, empty for null input, with null names dropped so that no
	 * "null" text reaches the column list.
	 */
	private static List<String> filterNullColumns(Collection<? extends String> cols) {
		List<String> filteredColumns = new ArrayList<String>();
		if (cols == null) {
			return filteredColumns;
		}
		for (Iterator<? extends String> iterator = cols.iterator(); iterator.hasNext();) {
			String col = iterator.next();
			if (col == null) {
				continue;
			}
			filteredColumns.add(col);
		}
		return filteredColumns;
	}

	/**
	 * Adds a LONG column if it is missing, then fills it with the parsed timestamp of each
	 * distinct value of the description's column, running one UPDATE per distinct value matched by
	 * equality. A parser exception ends the loop and propagates, and rows updated earlier keep
	 * their values.
	 */
	public static boolean createTimestampColumn(TableConnection tableConnection, TimestampDescription timestampDescription,
			String tmpTimestampColumnName) throws Exception {
		// Fails before any schema change when the table connection reports an invalid value.
		if (!tableConnection.isAllValueValid()) {
			throw new RuntimeException("Creating Timestamp column failed!");
		}

		SQLToolkit.addColumnIfNotExist(tableConnection, tmpTimestampColumnName, "LONG");
		String timestampColumn = timestampDescription.getColumnName();
		List<String> timestampValues = SQLToolkit.getDistinctStrings(tableConnection, timestampColumn);

		// One toolkit is reused for every update; initOptions below clears the previous round's
		// options before the new maps are set.
		SQLToolkit toolkit = new SQLToolkit(tableConnection);

		Map<String, Long> setMap = new HashMap<String, Long>();
		Map<String, String> whereMap = new HashMap<String, String>();

		boolean result = true;
		for (String timestampValue : timestampValues) {
			TimestampParser parser = timestampDescription.getParser();
			long timestamp = parser.getTimestamp(timestampValue);

			toolkit.initOptions();
			// The same two map objects are refilled each round, so each update carries exactly one
			// set pair and one where pair.
			setMap.clear();
			setMap.put(tmpTimestampColumnName, timestamp);
			whereMap.clear();
			whereMap.put(timestampColumn, timestampValue);

			toolkit.setSetMap(setMap);
			toolkit.setWhereMap(whereMap);
			// The update runs first, so a false result of an earlier one skips none of the rest.
			result = toolkit.executeUpdate() && result;
		}
		return result;
	}

	/**
	 * Null or empty input, or input holding only null names, selects " * "; otherwise the names
	 * are joined with ", ", so [a, null, b] gives "a, b".
	 */
	protected static String getPSStringOfColumns(Collection<? extends String> cols) {
		List<String> newCols = filterNullColumns(cols);
		if (newCols == null || newCols.size() == 0) {
			return " * ";
		} else {
			StringBuffer returnString = new StringBuffer();
			for (int i = 0; i < newCols.size(); i++) {
				String col = newCols.get(i);
				if (i != 0) {
					returnString.append(", ");
				}
				returnString.append(col);
			}
			return returnString.toString();
		}
	}

	/**
	 * Scans the distinct values of the timestamp column and returns {min, max} of their parsed
	 * values. Null values are skipped, and if no value is read, both bounds stay 0. For example,
	 * parsed stamps 5, 2 and 9 give {5,5}, then {2,5}, then {2,9}.
	 */
	public static long[] getMinMax(TableConnection tableConnection, TimestampDescription timestampDescription) throws SQLException {
		long[] minmax = new long[2];

		String timestampColumn = timestampDescription.getColumnName();

		List<String> currentColumns = new ArrayList<String>();
		currentColumns.add(timestampColumn);

		SQLToolkit toolkit = new SQLToolkit();
		toolkit.setConnection(tableConnection.getConnection());
		toolkit.setColumns(currentColumns);
		toolkit.setTableName(tableConnection.getTableName());
		toolkit.setTableOption(TableOption.DISTINCT);
		toolkit.setAsc(true);

		ResultSet rs = toolkit.executeSelect();

		boolean isFirst = true;
		long stamp;
		String timestampData;
		TimestampParser parser = timestampDescription.getParser();
		while (rs.next()) {
			timestampData = rs.getString(timestampColumn);
			stamp = 0;
			try {
				if (timestampData == null) {
					continue;
				}
				stamp = parser.getTimestamp(timestampData);

			} catch (Exception e) {
				// On a parse failure the select statement is closed before the unchecked rethrow,
				// which releases the open ResultSet as well.
				toolkit.closeStatement();
				throw new RuntimeException(e);
			}

			// The first value seeds both bounds; after that an else-if is enough, because once min
			// is at most max, a value below min cannot also exceed max.
			if (isFirst) {
				isFirst = false;
				minmax[1] = stamp;
				minmax[0] = stamp;
			} else if (stamp < minmax[0]) {
				minmax[0] = stamp;
			} else if (stamp > minmax[1]) {
				minmax[1] = stamp;
			}
		}

		rs.close();
		toolkit.closeStatement();
		return minmax;
	}

	/**
	 * Uses the extractor with no abbreviater and no limit, so each value is the plain getString of
	 * the column.
	 */
	public static List<String> getDistinctStrings(TableConnection tableConnection, String columnName) throws SQLException {

		DistinctStringListExtractor distinctStringListExtractor = new DistinctStringListExtractor(tableConnection);
		distinctStringListExtractor.setColumnName(columnName);
		return distinctStringListExtractor.extract();
	}

	/**
	 * Columns of these types are read through a character stream in getAbbreviatedText instead of
	 * getString.
	 */
	public static boolean isTypeTooLong(int type) {
		if (type == Types.LONGVARBINARY || type == Types.LONGVARCHAR || type == Types.LONGNVARCHAR || type == Types.VARCHAR) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the distinct values of one column as strings, optionally shortened by a
	 * StringAbbreviater and optionally capped in row count; configure it through the setters, then
	 * call extract.
	 */
	public static class DistinctStringListExtractor {
		private TableConnection tableConnection;
		private String columnName;
		private StringAbbreviater abbreviater = null;
		/**
		 * A value of 0 or below means no cap.
		 */
		private int countLimit = -1;

		public DistinctStringListExtractor(TableConnection tableConnection) {
			this.tableConnection = tableConnection;
		}

		/**
		 * Selects DISTINCT on the column, reads the type of the first result column once, and
		 * converts each row through getAbbreviatedText; the statement is closed before returning.
		 */
		public List<String> extract() throws SQLException {
			List<String> elements = new ArrayList<String>();

			// ----------------------------------------------
			// getting information

			List<String> currentColumns = new ArrayList<String>();
			if (columnName != null) {
				currentColumns.add(columnName);
			}

			SQLToolkit toolkit = new SQLToolkit(tableConnection);
			toolkit.setColumns(currentColumns);
			toolkit.setTableOption(TableOption.DISTINCT);
			// Fetching one row past the limit lets a caller tell a column with more than
			// countLimit values from one with exactly that many, because the list then holds
			// countLimit + 1 entries.
			if (this.countLimit > 0) {
				toolkit.setMaxRows(countLimit + 1);
			}

			ResultSet rs = toolkit.executeSelect();
			if (rs == null) {
				return elements;
			}

			// The requested column is the only one selected, so it sits at index 1.
			int valueColumnIndex = 1;
			ResultSetMetaData resultSetMetaData = rs.getMetaData();

			int columnType = resultSetMetaData.getColumnType(valueColumnIndex);
			String newValue;
			while (rs.next()) {
				newValue = getAbbreviatedText(rs, valueColumnIndex, columnType, abbreviater);
				elements.add(newValue);
			}

			// ----------------------------------------------
			// closing everything
			rs.close();
			toolkit.closeStatement();
			return elements;
		}

		public static class TooManyDistinctDataException extends Exception {

			private static final long serialVersionUID = 1L;

			public TooManyDistinctDataException() {

			}

			public TooManyDistinctDataException(String s) {
				super(s);
			}

			public TooManyDistinctDataException(Exception ex) {
				super(ex);
			}

			public TooManyDistinctDataException(String s, Exception ex) {
				super(s, ex);
			}
		}

		public int getCountLimit() {
			return countLimit;
		}

		/**
		 * Set this before extract; a value n above zero caps the select at n + 1 rows.
		 */
		public void setCountLimit(int countLimit) {
			this.countLimit = countLimit;
		}

		public String getColumnName() {
			return columnName;
		}

		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}

		public StringAbbreviater getAbbreviater() {
			return abbreviater;
		}

		/**
		 * Null keeps full values; otherwise each non-null value passes through the abbreviater.
		 */
		public void setAbbreviater(StringAbbreviater abbreviater) {
			this.abbreviater = abbreviater;
		}
	}

	/**
	 * With no abbreviater, returns getString unchanged. Long types and VARCHAR are handed to the
	 * abbreviater as a Reader, and other types are fetched whole, then abbreviated. SQL NULL, a
	 * null reader or a null abbreviation each give null.
	 */
	public static String getAbbreviatedText(ResultSet rs, int columnIndex, int columnType, StringAbbreviater abbreviater) throws SQLException {
		if (abbreviater == null) {
			return rs.getString(columnIndex);
		}

		String newValue;
		if (isTypeTooLong(columnType)) {
			Reader reader = rs.getCharacterStream(columnIndex);
			if (reader == null) {
				newValue = null;
			} else {
				CharSequence abreviatedString = abbreviater.abbreviate(reader);
				if (abreviatedString == null) {
					newValue = null;
				} else {
					newValue = abreviatedString.toString();
				}
			}
			// The reader is closed whether or not abbreviation produced text; close failures are
			// ignored because the value has already been read.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		} else {
			newValue = rs.getString(columnIndex);
			if (newValue != null) {
				CharSequence abreviatedString = abbreviater.abbreviate(newValue);
				if (abreviatedString == null) {
					newValue = null;
				} else {
					newValue = abreviatedString.toString();
				}
			}
		}
		return newValue;
	}

	/**
	 * Maps each column to its distinct values, running one select per column through a fresh
	 * toolkit; a repeated column name overwrites its own entry.
	 */
	public static Map<String, List<?>> getDistinctValues(Connection con, List<String> columns, String tableName) throws SQLException {

		Map<String, List<?>> map = new HashMap<String, List<?>>();
		for (String column : columns) {
			map.put(column, SQLToolkit.getDistinctValues(con, tableName, column));
		}
		return map;
	}

	public static String createOrderByClause(List<String> orderBy) {
		return createOrderByClause(orderBy, true);
	}

	/**
	 * Returns "" for an empty list; otherwise [a, b] with isASC false, for example, gives " ORDER
	 * BY a, b DESC ".
	 */
	public static String createOrderByClause(List<String> orderBy, boolean isASC) {
		StringBuffer buffer = new StringBuffer();

		if (!CollectionsToolkit.isListEmpty(orderBy)) {
			buffer.append(" ORDER BY ");

			boolean isFirst = true;
			for (String s : orderBy) {
				if (isFirst) {
					isFirst = false;
				} else {
					buffer.append(", ");
				}
				buffer.append(s);
			}

			if (isASC) {
				buffer.append(" ASC ");
			} else {
				buffer.append(" DESC ");
			}
		}

		return buffer.toString();
	}

	/**
	 * Closes the statement without clearing the field, so a later call closes the same statement
	 * again, which JDBC treats as a no-op. The last ResultSet from executeSelect closes along with
	 * it.
	 */
	public void closeStatement() throws SQLException {
		if (this.ps != null) {
			this.ps.close();
		}
	}

	public ResultSet executeSelect() throws SQLException {
		return executeSelect(null);
	}

	public Connection getConnection() {
		return this.con;
	}

	public String getTableName() {
		return this.tableName;
	}

	/**
	 * Names ending in "$" are wrapped in brackets, so "comments$" becomes "[comments$]"; other
	 * names pass through unchanged. Only executeSelect uses this form.
	 */
	public String getEscapedTableName() {
		if (this.tableName.endsWith("$")) {
			return "[" + this.tableName + "]";
		}
		return this.tableName;
	}

	/**
	 * Collects every column named in any operator group into one set, so a column used with two
	 * operators appears once; a null whereMap gives null.
	 */
	public Collection<? extends String> columnsOfWhereMap(SortedMap<Operator, Map<? extends String, ?>> whereMap) {
		if (whereMap == null) {
			return null;
		}

		Set<String> columns = new HashSet<String>();

		for (Iterator<Map<? extends String, ?>> iterator = whereMap.values().iterator(); iterator.hasNext();) {
			Map<? extends String, ?> eachWhereMap = iterator.next();
			columns.addAll(eachWhereMap.keySet());
		}
		return columns;
	}

	/**
	 * Pieces are appended in this order: group-by columns, option-wrapped columns, FROM, WHERE,
	 * group by, ORDER BY. For example, columns [a] with DISTINCT and {EQUAL:{b}} on table t gives
	 * "SELECT  DISTINCT(a)  FROM t  WHERE  b=? ".
	 */
	public ResultSet executeSelect(StringBuffer logBuffer) throws SQLException {

		StringBuffer sqlString = new StringBuffer("SELECT ");

		Connection con = this.getConnection();
		String tableName = this.getEscapedTableName();

		// Group-by columns are put in front of the selected columns so that they appear in the
		// output next to the aggregated ones.
		if (this.groupBy != null && this.groupBy.size() > 0) {
			sqlString.append(getPSStringOfColumns(this.groupBy));
			sqlString.append(", ");
		}

		// The option name wraps the whole column list; with COUNT and no columns this gives
		// "COUNT( * )".
		if (this.tableOption != null) {
			sqlString.append(' ').append(this.tableOption).append("(");
		}

		sqlString.append(getPSStringOfColumns(this.columns));

		if (this.tableOption != null) {
			sqlString.append(") ");
		}

		sqlString.append(" FROM ").append(tableName).append(" ");

		// Groups are written here and bound below from the same map, so whereMap must not change
		// in between.
		if (!CollectionsToolkit.isMapEmpty(this.whereMap)) {
			sqlString.append(" WHERE ");
			sqlString.append(getPSStringOfWhereMap(this.whereMap));
		}

		if (this.groupBy != null && this.groupBy.size() > 0) {
			sqlString.append(" group by ");
			sqlString.append(getPSStringOfColumns(this.groupBy));
		}

		if (!CollectionsToolkit.isListEmpty(this.orderBy)) {
			sqlString.append(" ORDER BY ");
			boolean isFirst = true;
			for (String s : this.orderBy) {
				if (isFirst) {
					isFirst = false;
				} else {
					sqlString.append(", ");
				}
				sqlString.append(s);
			}

			if (asc) {
				sqlString.append(" ASC ");
			} else {
				sqlString.append(" DESC ");
			}
		}


		// Closing the previous select first keeps at most one statement open per instance, and the
		// ResultSet from the prior call becomes unreadable.
		this.closeStatement();
		String sqlStringString = sqlString.toString();
		// Every select is printed to standard output before it is prepared.
		System.out.println("Running SQL :" + sqlStringString);
		this.ps = con.prepareStatement(sqlStringString);

		if (!CollectionsToolkit.isMapEmpty(this.whereMap)) {
			// Binding starts at 0, so the first where placeholder gets index 1; nothing else in a
			// select carries a placeholder.
			fillPSByWhereMap(ps, 0, this.whereMap);
		}

		if (this.maxRows > 0) {
			this.ps.setMaxRows(maxRows);
		}

		return this.ps.executeQuery();
	}

	/**
	 * With no where groups the statement has no WHERE clause and removes every row. The table name
	 * is put in double quotes, unlike in the other statements. Returns PreparedStatement.execute's
	 * flag, which is true only when the first result is a ResultSet.
	 */
	public boolean executeDelete() throws SQLException {
		StringBuffer sqlString = new StringBuffer("DELETE FROM ");

		Connection con = this.getConnection();
		String tableName = this.getTableName();

		sqlString.append("\"").append(tableName).append("\"").append(" ");

		if (!CollectionsToolkit.isMapEmpty(this.whereMap)) {
			sqlString.append(" WHERE ");
			sqlString.append(getPSStringOfWhereMap(this.whereMap));
		}

		PreparedStatement ps = con.prepareStatement(sqlString.toString());

		if (!CollectionsToolkit.isMapEmpty(this.whereMap)) {
			fillPSByWhereMap(ps, 0, this.whereMap);
		}

		boolean result = ps.execute();
		ps.close();
		return result;
	}

	/**
	 * setMap must be non-null; its entries give both the column list and the bound values, in one
	 * shared order.
	 */
	public boolean executeInsert() throws SQLException {
		Connection con = this.getConnection();
		String tableName = this.getTableName();

		StringBuffer sqlString = new StringBuffer("INSERT INTO " + tableName + " ");

		sqlString.append(getPSStringOfInsertMap(this.setMap));

		PreparedStatement ps = con.prepareStatement(sqlString.toString());

		fillPSByMap(ps, 0, this.setMap);

		boolean result = ps.execute();
		ps.close();
		return result;
	}

	/**
	 * Binds the SET values first, then the where values, continuing from the last SET index. For
	 * example, set {x} with where {EQUAL:{a}} gives "UPDATE t SET  x=?  WHERE  a=? ", binding x at
	 * 1 and a at 2. Without where groups every row is updated.
	 */
	public boolean executeUpdate() throws SQLException {

		Connection con = this.getConnection();
		String tableName = this.getTableName();

		StringBuffer sqlString = new StringBuffer("UPDATE " + tableName + " SET ");

		sqlString.append(getPSStringOfSetMap(this.setMap));

		if (whereMap != null && whereMap.size() != 0) {
			sqlString.append(" WHERE ");
			sqlString.append(getPSStringOfWhereMap(this.whereMap));
		}

		PreparedStatement ps = con.prepareStatement(sqlString.toString());
		try {
			// From startIndex 0 the returned index equals the number of SET entries; an empty
			// setMap returns -1, which fails this check and throws.
			int index = fillPSByMap(ps, 0, this.setMap);
			int setMapSize = this.setMap.size();
			if (index != setMapSize) {
				throw new RuntimeException("index(" + index + ") different from setMapSize(" + setMapSize + ")");
			}
			fillPSByWhereMap(ps, index, this.whereMap);

			boolean result = ps.execute();
			return result;
		} finally {
			// Runs on every outcome, including the unchecked failure above.
			ps.close();
		}
	}

	/**
	 * Removes one pair of surrounding single quotes, so "'sheet1$'" becomes "sheet1$"; a name
	 * whose first and last characters differ, or are not single quotes, comes back unchanged. The
	 * name needs at least one character.
	 */
	private static String stripQuotation(String tableName) {
		char[] quotations = {'\''};
		int tableNameLength = tableName.length();
		char quotation = tableName.charAt(0);
		char lastQuotation = tableName.charAt(tableNameLength - 1);

		if (quotation != lastQuotation) {
			return tableName;
		}

		if (!CollectionsToolkit.contains(quotations, quotation)) {
			return tableName;
		}

		return tableName.substring(1, tableNameLength - 1);
	}

	/**
	 * Lists every table the metadata reports, removing surrounding single quotes; the pattern
	 * overload returns names exactly as reported.
	 */
	public static List<String> getTableNames(Connection con) throws SQLException {
		DatabaseMetaData metaData = con.getMetaData();
		ResultSet rs = metaData.getTables(null, null, null, null);
		ArrayList<String> tables = new ArrayList<String>();
		String name;
		while (rs.next()) {
			name = rs.getString("TABLE_NAME");
			name = stripQuotation(name);
			tables.add(name);
		}
		rs.close();
		return tables;
	}

	/**
	 * Builds one TableConnection per table, all sharing the same Connection.
	 */
	public static List<TableConnection> getTableConnections(Connection con) throws SQLException {
		List<String> tableNames = getTableNames(con);
		ArrayList<TableConnection> tableConnections = new ArrayList<TableConnection>();
		for (String tableName : tableNames) {
			tableConnections.add(new TableConnection(con, tableName));
		}
		return tableConnections;
	}

	/**
	 * Reuses this instance's options: the option becomes DISTINCT and the column list is replaced,
	 * while where maps, grouping and ordering stay, so earlier filters still apply. Values are
	 * read with getObject by column name, and closing the statement also closes the ResultSet.
	 */
	public List<?> getDistinctValues(String columnName) throws SQLException {

		this.setTableOption(TableOption.DISTINCT);
		List<String> columns = new ArrayList<String>();
		columns.add(columnName);
		this.setColumns(columns);

		ResultSet rs = executeSelect();

		List<Object> returnValue = new ArrayList<Object>();

		while (rs.next()) {
			Object value = rs.getObject(columnName);
			returnValue.add(value);
		}

		closeStatement();
		return returnValue;
	}

	public static List<?> getDistinctValues(TableConnection tableConnection, String columnName) throws SQLException {
		return getDistinctValues(tableConnection.getConnection(), tableConnection.getTableName(), columnName);
	}

	/**
	 * A fresh toolkit has no where maps, so every row of the table is considered.
	 */
	public static List<?> getDistinctValues(Connection con, String tableName, String columnName) throws SQLException {
		SQLToolkit toolkit = new SQLToolkit();
		toolkit.setConnection(con);
		toolkit.setTableName(tableName);
		return toolkit.getDistinctValues(columnName);
	}

	/**
	 * With no columns added, the select becomes "COUNT( * )" over the table; any added columns go
	 * inside the parentheses.
	 */
	public static SQLToolkit createCountingSQLToolkit(TableConnection tableConnection) {
		SQLToolkit toolkit = new SQLToolkit();
		toolkit.setConnection(tableConnection.getConnection());
		toolkit.setTableName(tableConnection.getTableName());
		toolkit.setTableOption(TableOption.COUNT);
		return toolkit;
	}

	/**
	 * Connects to a spreadsheet file in the "data" folder under the working directory, using empty
	 * credentials.
	 */
	public static Connection tmpConnection() throws ClassNotFoundException, SQLException {
		File excelFile = new File("data" + System.getProperty("file.separator") + "test.xls");
		String url = getExcelURL(excelFile);
		return DriverManager.getConnection(url, "", "");
	}

	/**
	 * Prints every table name reported for the temporary connection.
	 */
	public static void test6() throws ClassNotFoundException, SQLException {
		Connection con = tmpConnection();
		List<String> tables = getTableNames(con);

		for (String table : tables) {
			System.out.println(table);
		}
		con.close();
	}

	/**
	 * Reads every row of the "comments$" table and prints two of its columns; because the name
	 * ends in "$", executeSelect brackets it.
	 */
	public static void test() throws ClassNotFoundException, SQLException {
		Connection con = tmpConnection();

		SQLToolkit toolkit = new SQLToolkit();
		toolkit.setConnection(con);
		toolkit.setTableName("comments$");

		ResultSet rs = toolkit.executeSelect();
		while (rs.next()) {
			int id = rs.getInt("ID");
			String name = rs.getString("FINAL_VOTE");
			System.out.println(id + " " + name);
		}
		rs.close();
		toolkit.closeStatement();
		con.close();
	}

	/**
	 * Object.clone copies field references, so the copy shares its lists, maps, connection and
	 * open statement with this instance.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Runs only test8.
	 */
	public static void main(String[] args) throws SQLException {
		test8();
	}

	/**
	 * Loads a driver class by name, then creates a three-column table with override on, replacing
	 * any existing table of that name.
	 */
	public static void test9() {
		try {
			Class.forName("smallsql.database.SSDriver");
			System.out.println("smallSQL Driver Loaded");
		} catch (ClassNotFoundException ex) {
			System.out.println(ex.toString());
		}

		try {
			Connection con = DriverManager.getConnection(getSmallSQLURL("testw"));
			TableConnection tableConnection = new TableConnection(con, "VISUAL_SUMMARY1");

			String[] stringColumns = {"Metadata_Links", "Metadata_Date", "Metadata_Commenter",};
			createTable(tableConnection, stringColumns, true);

			con.close();
		} catch (SQLException ex) {
			System.err.println("SQL EXCEPTION OCCURED");
			System.err.println("SQLException: " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Prints each column name and type name of one table, read from the connection's metadata.
	 */
	public static void test8() {
		try {
			String dbURLString = SQLToolkit.getMySQLURL("localhost", "slashdot");

			Connection con = DriverManager.getConnection(dbURLString, "root", "PASSWORD_PLACEHOLDER");

			TableConnection tableConnection = new TableConnection(con, "articles");

			DatabaseMetaData meta = con.getMetaData();
			ResultSet rsColumns = meta.getColumns(null, null, tableConnection.getTableName(), null);

			while (rsColumns.next()) {
				String columnTypeName = rsColumns.getString("TYPE_NAME");
				String columnName = rsColumns.getString("COLUMN_NAME");
				System.out.println(columnName + ": " + columnTypeName);
			}

			con.close();
		} catch (SQLException ex) {
			System.err.println("SQL EXCEPTION OCCURED");
			System.err.println("SQLException: " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Adds a LONG column if it is absent, then lists the table's columns, which shows whether
	 * addColumnIfNotExist took effect.
	 */
	public static void test7() {

		try {
			Class.forName("smallsql.database.SSDriver");
			System.out.println("smallSQL Driver Loaded");
		} catch (ClassNotFoundException ex) {
			System.out.println(ex.toString());
		}

		try {
			Connection con = DriverManager.getConnection(getSmallSQLURL("testw"));

			TableConnection tableConnection = new TableConnection(con, "links");

			SQLToolkit.addColumnIfNotExist(tableConnection, "APP_TMP_Timestamp", "LONG");

			List<String> columnNames = SQLToolkit.getColumnNames(tableConnection);
			for (String columnName : columnNames) {
				System.out.println(columnName);
			}

			con.close();
		} catch (SQLException ex) {
			System.err.println("SQL EXCEPTION OCCURED");
			System.err.println("SQLException: " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Inserts one literal row into a sheet, then prints the first three columns of each row.
	 */
	public static void test1() {
		String insertQuery = "insert into \"sheet1$\" (name, place, email) values ('value1', 'value2', 'email')";
		String selectQuery = "SELECT * FROM \"sheet1$\"";

		try {
			Connection con = DriverManager.getConnection(getExcelURL(testFile), "", "");
			Statement stmt = con.createStatement();

			stmt.execute(insertQuery);

			ResultSet rc = stmt.executeQuery(selectQuery);

			if (rc != null) {
				while (rc.next()) {
					String value = "";
					String rowString = "";
					for (int i = 1; i < 4; i++) {
						Object ob = rc.getObject(i);
						value = (ob == null) ? " " : ob.toString();
						rowString = rowString + value + " ";
					}
					System.out.println(rowString);
				}
			}
			rc.close();
			stmt.close();
			con.close();
		} catch (SQLException ex) {
			System.err.println("SQL EXCEPTION OCCURED");
			System.err.println("SQLException: " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Prints the first three columns of each row of the sheet.
	 */
	public static void test2() {
		String selectQuery = "select * from \"sheet1$\"";

		try {
			Connection con = DriverManager.getConnection(getExcelURL(testFile), "", "");
			Statement stmt = con.createStatement();

			ResultSet rs = stmt.executeQuery(selectQuery);

			if (rs != null) {
				while (rs.next()) {
					String rowString = "";
					for (int i = 1; i < 4; i++) {
						Object ob = rs.getObject(i);
						String value = (ob == null) ? " " : ob.toString();
						rowString = rowString + value + " ";
					}
					System.out.println(rowString);
				}
			}
			rs.close();
			stmt.close();
			con.close();
		} catch (SQLException ex) {
			System.err.println("SQL EXCEPTION OCCURED");
			System.err.println("SQLException: " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * The null table name leaves getColumns unnarrowed by table, so columns of every table are
	 * listed, each printed with its five columnFeatures values.
	 */
	public static void test3() {
		try {
			Connection con = DriverManager.getConnection(getExcelURL(testFile), "", "");
			ResultSet rs = getColumnsDescription(new TableConnection(con, null));

			if (rs != null) {
				while (rs.next()) {
					String rowString = "";
					for (int i = 0; i < 5; i++) {
						String value = rs.getString(columnFeatures[i]);
						rowString = rowString + value + " ";
					}
					System.out.println(rowString);
				}
			}
			rs.close();
			con.close();
		} catch (SQLException ex) {
			System.err.println("SQL EXCEPTION OCCURED");
			System.err.println("SQLException: " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * A missing driver class is printed and rethrown unchecked, so getMySQLURL throws before
	 * building any URL.
	 */
	public static void loadMySQLDriver() {
		try {
			Class.forName("com.mysql.jdbc.Driver");
			System.out.println("Mysql Driver Loaded");
		} catch (ClassNotFoundException ex) {
			System.out.println(ex.toString());
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Prints the first three columns of each row of one table on a local server.
	 */
	public static void test4() {
		String selectQuery = "select * from html_status";

		try {
			Connection con = DriverManager.getConnection(getMySQLURL("localhost", "sampledb"), "root", "PASSWORD_PLACEHOLDER");
			Statement stmt = con.createStatement();

			ResultSet rs = stmt.executeQuery(selectQuery);

			if (rs != null) {
				while (rs.next()) {
					String rowString = "";
					for (int i = 1; i < 4; i++) {
						Object ob = rs.getObject(i);
						String value = (ob == null) ? " " : ob.toString();
						rowString = rowString + value + " ";
					}
					System.out.println(rowString);
				}
			}
			rs.close();
			stmt.close();
			con.close();
		} catch (SQLException ex) {
			System.err.println("SQL EXCEPTION OCCURED");
			System.err.println("SQLException: " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Inserts a literal row, then prints the first two columns of every row.
	 */
	public static void test5() {
		try {
			Class.forName("smallsql.database.SSDriver");
			System.out.println("smallSQL Driver Loaded");
		} catch (ClassNotFoundException ex) {
			System.out.println(ex.toString());
		}

		try {
			Connection con = DriverManager.getConnection(getSmallSQLURL("testw"));
			Statement stmt = con.createStatement();

			stmt.execute("INSERT INTO links VALUES (1, 'hello')");

			ResultSet rs = stmt.executeQuery("SELECT * from links");

			if (rs != null) {
				while (rs.next()) {
					String rowString = "";
					for (int i = 1; i < 3; i++) {
						Object ob = rs.getObject(i);
						String value = (ob == null) ? " " : ob.toString();
						rowString = rowString + value + " ";
					}
					System.out.println(rowString);
				}
			}
			rs.close();
			stmt.close();
			con.close();
		} catch (SQLException ex) {
			System.err.println("SQL EXCEPTION OCCURED");
			System.err.println("SQLException: " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the first column of the catalog listing; a null ResultSet gives an empty list.
	 */
	public static List<String> getCatalogs(Connection con) throws SQLException {
		ResultSet rs = con.getMetaData().getCatalogs();
		ArrayList<String> returnValue = new ArrayList<String>();

		if (rs == null) {
			return returnValue;
		}
		while (rs.next()) {
			returnValue.add(rs.getString(1));
		}
		rs.close();
		return returnValue;
	}

	/**
	 * Names come back in the order the metadata returns them, and the description ResultSet is
	 * closed here.
	 */
	public static List<String> getColumnNames(TableConnection tableConnection) throws SQLException {
		List<String> returnValue = new ArrayList<String>();
		ResultSet rs = getColumnsDescription(tableConnection);
		if (rs == null) {
			return returnValue;
		}
		while (rs.next()) {
			returnValue.add(rs.getString(columnFeatures[0]));
		}
		rs.close();
		return returnValue;
	}

	/**
	 * Returns an open ResultSet that the caller must close; the table name is passed through as
	 * the name pattern.
	 */
	public static ResultSet getColumnsDescription(TableConnection tableConnection) throws SQLException {
		Connection con = tableConnection.getConnection();
		String tableName = tableConnection.getTableName();
		DatabaseMetaData databaseMetaData = con.getMetaData();
		return databaseMetaData.getColumns(null, null, tableName, null);
	}

	/**
	 * Builds an ODBC URL for the spreadsheet at the file's absolute path, opened writable.
	 */
	public static String getExcelURL(File excelFile) {
		return "jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ=" + excelFile.getAbsolutePath() + ";DriverID=22;READONLY=false";
	}

	/**
	 * Loads the driver as a side effect, then builds a URL on the fixed port 3306 with Unicode and
	 * a fixed character encoding.
	 */
	public static String getMySQLURL(String IP, String dbName)
	{
		loadMySQLDriver();
		return "jdbc:mysql://" + IP + ":3306/" + dbName + "?useUnicode=true&characterEncoding=EUC_KR";
	}

	public static String getSmallSQLURL() {
		return getSmallSQLURL(null);
	}

	/**
	 * Null gives the bare prefix; a name gives a URL with create=true appended.
	 */
	public static String getSmallSQLURL(String dbName) {
		String base = "jdbc:smallsql";
		if (dbName == null) {
			return base;
		}

		return base + ":" + dbName + "?create=true";
	}

	/**
	 * The name goes to getTables as a pattern, which JDBC matches with % and _ wildcards rather
	 * than as a regular expression; names come back as reported, without stripQuotation.
	 */
	public static List<String> getTableNames(Connection con, String tableRegex) throws SQLException {
		ArrayList<String> returnValue = new ArrayList<String>();
		ResultSet rs = getTablesDescription(con, tableRegex);
		if (rs == null) {
			return returnValue;
		}
		while (rs.next()) {
			returnValue.add(rs.getString(tableFeatures[2]));
		}
		rs.close();
		return returnValue;
	}

	public static ResultSet getTablesDescription(Connection con, String tableRegex) throws SQLException {
		return con.getMetaData().getTables(null, null, tableRegex, null);
	}

	/**
	 * Runs CREATE TABLE with desc as the column list. If the driver's message contains "already
	 * exists" and override is on, the table is dropped and creation retried once with override
	 * off, so a second clash ends silently. Without override the clash is ignored. Other errors
	 * are rethrown with the SQL text appended.
	 */
	public static void createTable(Connection con, String tableName, String desc, boolean doOverride) throws SQLException {
		Statement stmt = null;
		String sql = null;
		try {
			stmt = con.createStatement();
			sql = "CREATE TABLE " + tableName + " (" + desc + ")";
			stmt.execute(sql);
			stmt.close();
		} catch (SQLException e) {
			// The statement is closed on failure too, before any retry opens another one.
			if (stmt != null) stmt.close();
			if (e.getMessage().indexOf("already exists") > -1) {
				if (doOverride) { // previous data will be removed.
					dropTable(con, tableName);
					createTable(con, tableName, desc, false);
				}
			} else {
				System.out.println();
				throw new SQLException(e.getMessage() + StringToolkit.newLine() + "SQL: " + sql);
			}
		}
	}

	public static void createTable(Connection con, String tableName, Collection<String> stringColumns, boolean doOverride) throws SQLException {
		createTable(con, tableName, stringColumns.toArray(new String[0]), doOverride);
	}

	public static void createTable(TableConnection tableConnection, String[] stringColumns, boolean doOverride) throws SQLException {
		createTable(tableConnection.getConnection(), tableConnection.getTableName(), stringColumns, doOverride);
	}

	/**
	 * Builds an identity "id" column followed by one VARCHAR(100) per name. isFirst starts false
	 * and never turns true, so each name is preceded by a comma and line break that separate it
	 * from the id column or the previous name; for example, [a, b] gives "id ...", then "a
	 * VARCHAR(100)", then "b VARCHAR(100)".
	 */
	public static void createTable(Connection con, String tableName, String[] stringColumns, boolean doOverride) throws SQLException {
		StringBuffer buffer = new StringBuffer();
		String newLine = StringToolkit.newLine();

		buffer.append("id INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)");

		boolean isFirst = false;
		for (String stringColumn : stringColumns) {
			if (!isFirst) {
				buffer.append(',').append(newLine);
			} else {
				isFirst = false;
			}
			buffer.append(stringColumn + " VARCHAR(100)");
		}
		createTable(con, tableName, buffer.toString(), doOverride);
	}

	public static void dropTable(TableConnection tableConnection) throws SQLException {
		dropTable(tableConnection.getConnection(), tableConnection.getTableName());
	}

	/**
	 * Drops the table by its name as given; any exception from the driver propagates.
	 */
	public static void dropTable(Connection con, String tableName) throws SQLException {
		Statement stmt = con.createStatement();
		stmt.execute("DROP TABLE " + tableName);
		stmt.close();
	}

	/**
	 * Each call returns a new TableConnection built from the current fields.
	 */
	public TableConnection getTableConnection() {
		return new TableConnection(this.getConnection(), this.getTableName());
	}

	/**
	 * Same effect as the TableConnection constructor; all other options are left as they are.
	 */
	public void setTableConnection(TableConnection tableConnection) {
		this.setConnection(tableConnection.getConnection());
		this.setTableName(tableConnection.getTableName());
	}
}
