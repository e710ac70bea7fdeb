package com.priroto.yeritools.sql;

import java.sql.Connection;

/**
 * A JDBC connection together with the name of one table in it.
 */
public class TableConnection {
	private final Connection connection;
	private final String tableName;

	/**
	 * The table name may be null, e.g. for a connection-wide column listing.
	 */
	public TableConnection(Connection connection, String tableName) {
		this.connection = connection;
		this.tableName = tableName;
	}

	public Connection getConnection() {
		return connection;
	}

	public String getTableName() {
		return tableName;
	}

	public boolean isAllValueValid() {
		return connection!=null && tableName!=null;
	}
}
