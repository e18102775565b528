package com.peldatec.jdbm;

/**
 * Makes database managers by class name, as the server settings name them.
 */
public final class DBManagerUtil {

	private DBManagerUtil() {
	}

	/**
	 * A manager of the named class (a DBManager when no name is given), set up for the database.
	 *
	 * @throws IllegalArgumentException if the class is no DBManager or cannot be made
	 */
	public static DBManager getInstance(String driver, String managerName, String url, String userName, String password) {
		DBManager manager;
		if (managerName == null || managerName.length() == 0) {
			manager = new DBManager();
		} else {
			try {
				manager = Class.forName(managerName).asSubclass(DBManager.class).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException | ClassCastException e) {
				throw new IllegalArgumentException("No database manager of the class " + managerName, e);
			}
		}
		manager.init(managerName, driver, url, userName, password);
		return manager;
	}
}
