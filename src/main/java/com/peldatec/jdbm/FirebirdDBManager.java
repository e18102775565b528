package com.peldatec.jdbm;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

/**
 * The manager for a Firebird database: a page of a select is cut by the server, with Firebird's
 * FIRST and SKIP.
 */
public class FirebirdDBManager extends DBManager {

	private static final String SELECT = "SELECT";

	@Override
	public ResultSet select(String sql, int start, int count) throws SQLException {
		String trimmed = sql.trim();
		if (!trimmed.toUpperCase(Locale.US).startsWith(SELECT)) {
			return super.select(sql, start, count);
		}
		String paged = SELECT + " FIRST ? SKIP ?" + trimmed.substring(SELECT.length());
		return select(paged, new Object[] { count, start });
	}
}
