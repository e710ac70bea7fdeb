package excelodbc;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Stand-in for the JDBC-ODBC bridge with Excel's ODBC driver, which SQLToolkit.getExcelURL
 * addresses ("jdbc:odbc:Driver={Microsoft Excel Driver (*.xls)};DBQ=<file>;..."), written from
 * this project's callers alone.
 *
 * It reads the workbook named by DBQ with Apache POI and copies each sheet into a table named
 * "<sheet name>$" of a new in-memory SQLite database, whose connection it returns. The first row of
 * a sheet gives the column names (F1, F2, ... where a cell is blank), the other rows the values.
 * A column whose cells all hold plain numbers is NUMERIC, any other TEXT; date cells become text
 * as yyyy-MM-dd HH:mm:ss. Changes made through the connection are not written back to the file.
 */
public class ExcelOdbcDriver implements Driver {
	private static final String PREFIX = "jdbc:odbc:";

	static {
		try {
			DriverManager.registerDriver(new ExcelOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) return null;
		String file = null;
		for (String part : url.substring(PREFIX.length()).split(";")) {
			if (part.toUpperCase().startsWith("DBQ=")) file = part.substring(4);
		}
		if (file == null) throw new SQLException("No DBQ=<workbook> in " + url);

		Connection con = new org.sqlite.JDBC().connect("jdbc:sqlite::memory:", new Properties());
		try {
			Workbook workbook = WorkbookFactory.create(new File(file), null, true);
			try {
				for (Sheet sheet : workbook) {
					copySheet(con, sheet);
				}
			} finally {
				workbook.close();
			}
		} catch (Exception e) {
			con.close();
			throw new SQLException("Cannot read workbook " + file + ": " + e.getMessage(), e);
		}
		return sheetTablesOnly(con);
	}

	/**
	 * The connection, whose metadata lists the sheet tables alone when asked for every table type.
	 */
	private static Connection sheetTablesOnly(final Connection con) {
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						final Object result = invokeOn(con, method, args);
						if (!method.getName().equals("getMetaData")) return result;
						return Proxy.newProxyInstance(DatabaseMetaData.class.getClassLoader(), new Class<?>[] { DatabaseMetaData.class },
								new InvocationHandler() {
									public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
										if (method.getName().equals("getTables") && args[3] == null) args[3] = new String[] { "TABLE" };
										return invokeOn(result, method, args);
									}
								});
					}
				});
	}

	private static Object invokeOn(Object target, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	private static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private static void copySheet(Connection con, Sheet sheet) throws SQLException {
		Row header = sheet.getRow(sheet.getFirstRowNum());
		if (header == null) return;
		int columnCount = Math.max(header.getLastCellNum(), 0);
		List<Object[]> rows = new ArrayList<Object[]>();
		boolean[] numeric = new boolean[columnCount];
		java.util.Arrays.fill(numeric, true);
		for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			if (row == null) continue;
			Object[] values = new Object[columnCount];
			for (int c = 0; c < columnCount; c++) {
				values[c] = getValue(row.getCell(c));
				if (values[c] != null && !(values[c] instanceof Number)) numeric[c] = false;
			}
			rows.add(values);
		}

		DataFormatter formatter = new DataFormatter();
		StringBuilder create = new StringBuilder("CREATE TABLE ").append(quote(sheet.getSheetName() + "$")).append(" (");
		StringBuilder insert = new StringBuilder("INSERT INTO ").append(quote(sheet.getSheetName() + "$")).append(" VALUES (");
		for (int c = 0; c < columnCount; c++) {
			String name = formatter.formatCellValue(header.getCell(c)).trim();
			if (name.length() == 0) name = "F" + (c + 1);
			create.append(c == 0 ? "" : ", ").append(quote(name)).append(numeric[c] ? " NUMERIC" : " TEXT");
			insert.append(c == 0 ? "?" : ", ?");
		}
		Statement statement = con.createStatement();
		statement.execute(create.append(")").toString());
		statement.close();

		PreparedStatement ps = con.prepareStatement(insert.append(")").toString());
		for (Object[] values : rows) {
			for (int c = 0; c < columnCount; c++) {
				ps.setObject(c + 1, values[c]);
			}
			ps.executeUpdate();
		}
		ps.close();
	}

	/**
	 * Whole numbers come back as Long, other numbers as Double, dates and text as String, a blank
	 * cell as null; a formula gives its cached result.
	 */
	private static Object getValue(Cell cell) {
		if (cell == null) return null;
		CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
		switch (type) {
		case NUMERIC:
			if (DateUtil.isCellDateFormatted(cell)) {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cell.getDateCellValue());
			}
			double d = cell.getNumericCellValue();
			return (d == Math.rint(d) && Math.abs(d) < Long.MAX_VALUE) ? (Object) (long) d : (Object) d;
		case STRING:
			String s = cell.getStringCellValue();
			return s.length() == 0 ? null : s;
		case BOOLEAN:
			return Boolean.toString(cell.getBooleanCellValue()).toUpperCase();
		default:
			return null;
		}
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
