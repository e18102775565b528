package com.peldatec.eve.database.dbselecttool;

/**
 * One database the server can be pointed at, under its alias: its type (DBTypesConst), the
 * DBManager class, JDBC driver, URL and login, whether it is the internal database (run by the
 * server itself, on the port, under the internal name) or an outside one.
 */
public class DatabaseSettings {

    private String alias;
    private String dbtype;
    private String dbManager;
    private String driver;
    private String url;
    private String username;
    private String password;
    private boolean internal;
    private String port;
    private String internalDBName;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDbtype() {
        return dbtype;
    }

    public void setDbtype(String dbtype) {
        this.dbtype = dbtype;
    }

    public String getDbManager() {
        return dbManager;
    }

    public void setDbManager(String dbManager) {
        this.dbManager = dbManager;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getInternalDBName() {
        return internalDBName;
    }

    public void setInternalDBName(String internalDBName) {
        this.internalDBName = internalDBName;
    }
}
