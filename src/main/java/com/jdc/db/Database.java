package com.jdc.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A database reached through JDBC with a driver class, URL, user and password. Each statement runs
 * on a connection of its own.
 */
public class Database {

    private final String driver;
    private final String url;
    private final String user;
    private final String password;

    public Database(String driver, String url, String user, String password) {
        this.driver = driver;
        this.url = url;
        this.user = user;
        this.password = password;
    }

    /**
     * Runs one SQL statement.
     *
     * @throws SQLException when the database refuses it or cannot be reached
     * @throws ClassNotFoundException when the driver class is not on the class path
     */
    public void execute(String sql) throws SQLException, ClassNotFoundException {
        if (driver != null && !driver.isEmpty()) {
            Class.forName(driver);
        }
        try (Connection connection = DriverManager.getConnection(url, user, password);
                Statement statement = connection.createStatement()) {
            statement.execute(sql);
        }
    }
}
