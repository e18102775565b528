package com.peldatec.jdbm;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.persistence.EntityManager;

/**
 * One JDBC connection to a database and the SQL the records and managers run over it. Changes
 * stay in one transaction until commit or rollback; when a JPA EntityManager is set, its
 * transaction is committed and rolled back together with this one.
 */
public class DBManager {

	private String managerName;
	private String driver;
	private String url;
	private String userName;
	private String password;
	private Connection connection;
	private EntityManager entityManager;

	/**
	 * Sets where and as whom to connect; the connection opens on first use.
	 */
	public void init(String managerName, String driver, String url, String userName, String password) {
		this.managerName = managerName;
		this.driver = driver;
		this.url = url;
		this.userName = userName;
		this.password = password;
	}

	public String getManagerName() {
		return managerName;
	}

	public String getDriver() {
		return driver;
	}

	public String getUrl() {
		return url;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	/**
	 * The open connection, without auto-commit; opened (and its driver loaded) when needed.
	 */
	public synchronized Connection getConnection() throws SQLException {
		if (connection == null || connection.isClosed()) {
			if (driver != null && driver.length() > 0) {
				try {
					Class.forName(driver);
				} catch (ClassNotFoundException e) {
					throw new SQLException("The JDBC driver " + driver + " was not found", e);
				}
			}
			connection = DriverManager.getConnection(url, userName, password);
			connection.setAutoCommit(false);
		}
		return connection;
	}

	/**
	 * A transaction begins with the first statement after a commit; this makes sure the
	 * connection for it is open.
	 */
	public void startTransaction() throws SQLException {
		getConnection();
	}

	public ResultSet select(String sql) throws SQLException {
		Statement statement = getConnection().createStatement();
		try {
			statement.closeOnCompletion();
			return statement.executeQuery(sql);
		} catch (SQLException | RuntimeException e) {
			statement.close();
			throw e;
		}
	}

	/**
	 * Rows start+1 to start+count of the select. Paged on the client side here; a manager for
	 * a database with its own paging syntax lets the server do it.
	 */
	public ResultSet select(String sql, int start, int count) throws SQLException {
		Statement statement = getConnection().createStatement();
		try {
			statement.closeOnCompletion();
			statement.setMaxRows(start + count);
			ResultSet rs = statement.executeQuery(sql);
			int skipped = 0;
			while (skipped < start && rs.next()) {
				skipped++;
			}
			return rs;
		} catch (SQLException | RuntimeException e) {
			statement.close();
			throw e;
		}
	}

	/**
	 * A select whose ? placeholders take the given values.
	 */
	public ResultSet select(String sql, Object[] values) throws SQLException {
		PreparedStatement statement = prepare(sql, values);
		try {
			statement.closeOnCompletion();
			return statement.executeQuery();
		} catch (SQLException | RuntimeException e) {
			statement.close();
			throw e;
		}
	}

	public boolean execute(String sql) throws SQLException {
		try (Statement statement = getConnection().createStatement()) {
			return statement.execute(sql);
		}
	}

	/**
	 * Runs an insert, update or delete whose ? placeholders take the given values.
	 *
	 * @return the number of rows changed
	 */
	public int update(String sql, Object[] values) throws SQLException {
		try (PreparedStatement statement = prepare(sql, values)) {
			return statement.executeUpdate();
		}
	}

	/**
	 * Runs an insert whose ? placeholders take the given values.
	 *
	 * @return the ID the database gave the new row
	 */
	public int insert(String sql, Object[] values) throws SQLException {
		try (PreparedStatement statement = getConnection().prepareStatement(sql, new String[] { "ID" })) {
			setValues(statement, values);
			statement.executeUpdate();
			try (ResultSet keys = statement.getGeneratedKeys()) {
				if (!keys.next()) {
					throw new SQLException("The database gave no ID for the new row: " + sql);
				}
				return keys.getInt(1);
			}
		}
	}

	protected PreparedStatement prepare(String sql, Object[] values) throws SQLException {
		PreparedStatement statement = getConnection().prepareStatement(sql);
		try {
			setValues(statement, values);
		} catch (SQLException | RuntimeException e) {
			statement.close();
			throw e;
		}
		return statement;
	}

	private static void setValues(PreparedStatement statement, Object[] values) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			Object value = values[i];
			if (value instanceof Date && !(value instanceof java.sql.Date || value instanceof Timestamp)) {
				value = new Timestamp(((Date) value).getTime());
			}
			statement.setObject(i + 1, value);
		}
	}

	// SQL literals for the selects that are built as text (SelectHelper)

	/**
	 * The value as an SQL literal: text and dates quoted, quotes in them doubled.
	 */
	public String formatObject(Object value) {
		if (value == null) {
			return "NULL";
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString().toUpperCase(Locale.US);
		}
		if (value instanceof Date) {
			return formatString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format((Date) value));
		}
		return formatString(value.toString());
	}

	public String formatString(String value) {
		return "'" + value.replace("'", "''") + "'";
	}

	/**
	 * The text quoted if wrap, else as given (a column or expression).
	 */
	public String formatString(String value, boolean wrap) {
		return wrap ? formatString(value) : value;
	}

	/**
	 * A LIKE clause matching the value anywhere in the field, ignoring case.
	 */
	public String formatLikeClause(String field, String value) {
		return formatLikeClause(field, value, true, true);
	}

	/**
	 * A LIKE clause, ignoring case, matching the value after anything (pre) and before anything
	 * (post); the wildcards % and _ in the value match themselves.
	 */
	public String formatLikeClause(String field, String value, boolean pre, boolean post) {
		String pattern = value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
		pattern = (pre ? "%" : "") + pattern + (post ? "%" : "");
		return "UPPER(" + field + ") LIKE UPPER(" + formatString(pattern) + ") ESCAPE '\\'";
	}

	public void commit() throws SQLException {
		getConnection().commit();
		if (entityManager != null && entityManager.isOpen() && entityManager.getTransaction().isActive()) {
			entityManager.getTransaction().commit();
		}
	}

	public void rollback() throws SQLException {
		if (entityManager != null && entityManager.isOpen() && entityManager.getTransaction().isActive()) {
			entityManager.getTransaction().rollback();
		}
		if (connection != null && !connection.isClosed()) {
			connection.rollback();
		}
	}

	/**
	 * Closes the connection; what was not committed is rolled back.
	 */
	public synchronized void close() {
		try {
			if (connection != null && !connection.isClosed()) {
				try {
					connection.rollback();
				} finally {
					connection.close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		connection = null;
	}
}
