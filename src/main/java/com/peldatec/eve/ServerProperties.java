package com.peldatec.eve;

import com.dortevia.util.PropertyConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A wrapper class for the properties collection.
 */
public class ServerProperties {

	/** The server properties. */
	private static Properties serverProperties = null;
	
	/** The flag used to use blank properties. */
	private static boolean useBlankProps = false;

	/** The server properties file name. */
	private static final String serverPropertiesName = "eve.properties";

	/** The server properties full path name. */
	final static String serverPropertiesFullPathName = System.getProperty("user.dir") + File.separatorChar + serverPropertiesName;

	/** The lock file name. **/
	public final static String LOCK_FILE = "eve.lck";
	
	/** The logger. */
	private static Logger logger = Logger.getLogger(ServerProperties.class.getName());
	
	/**
	 * Loads the properties if needed and returns them.
	 *
	 * @return the properties
	 */
	public static Properties getProperties() {
		// Lazy load on first use; later calls reuse the loaded set even if the file changes.
		loadProperties();
		return serverProperties;
	}
	
	/**
	 * Sets whether to use blank properties
	 * @param use true to use blank properties, false otherwise.
	 */
	public static void setUseBlankProps(boolean use) {
		useBlankProps = use;
	}
	
	/**
	 * Load the properties.
	 */
	private static synchronized void loadProperties() {
		// Synchronized, so concurrent first calls wait for a single load to finish.
		if (serverProperties == null) {
			serverProperties = new Properties();
			try {
				File propertyFile = new File(serverPropertiesFullPathName);
				if (propertyFile.exists()) {
					// A file in the working directory takes precedence over the bundled resource.
					try (FileInputStream in = new FileInputStream(serverPropertiesFullPathName)) {
						serverProperties.load(in);
					}
					// Copies the encoding setting into system properties; a missing key makes
					// setProperty throw, which the catch below only logs.
					System.setProperty(PropertyConst.EVENT_ENCODE.getName(), serverProperties.getProperty(PropertyConst.EVENT_ENCODE.getName()) );
				} else if (!useBlankProps) {
					try (InputStream in = Class.forName(ServerProperties.class.getName()).getResourceAsStream("/"+serverPropertiesName)) {
						serverProperties.load(in);
					}
				}
			} catch (Exception pe) {
				// On any failure the partly filled set is kept and used, never reloaded.
				logger.log(Level.SEVERE, "Error reading properties file:", pe);
			}
		}
	}
	
	/**
	 * Save the properties.
	 */
	public static void saveProperties() {
		// Nothing is written if properties were never loaded.
		if (serverProperties != null) {
			try {
				// Writes to the working directory file even when the values came from the bundled
				// resource.
				try (FileOutputStream out = new FileOutputStream(serverPropertiesFullPathName)) {
					serverProperties.store(out, "Server Data");
				}
			} catch (Exception pe) {
				logger.log(Level.SEVERE, "Error writing properties file:", pe);
			}
		}
	}
	
	/**
	 * Removes the property with the specified key:
	 *
	 * @param key
	 *            the key of the property to remove
	 */
	public static void removeProperty(String key) {
		getProperties().remove(key);
	}

	/**
	 * Calls the <code>Hashtable</code> method <code>put</code>. Provided for
	 * parallelism with the <code>getProperty</code> method. Enforces use of
	 * strings for property keys and values. The value returned is the result of
	 * the <code>Hashtable</code> call to <code>put</code>.
	 *
	 * @param key
	 *            the key to be placed into this property list
	 * @param value
	 *            the value corresponding to key
	 * 
	 * @return the previous value of the specified key in this property list, or
	 *         <code>null</code> if it did not have one
	 */
	public static Object setProperty(String key, String value) {
		return getProperties().setProperty(key, value);
	}

	/**
	 * Sets the property.
	 *
	 * @param key the key
	 * @param value the value
	 * @return the old value of the property associated with <code>key</code>, <br/>
	 *         null if the key was not found before.
	 * @see #setProperty(String, String)
	 */
	public static Object setProperty(PropertyConst key, Object value) {
		// The value is stored as its toString form; a null value throws.
		return getProperties().setProperty(key.getName(), value.toString());
	}

	/**
	 * Invokes the method 'getProperty(String)' in java.util.Properties.
	 *
	 * @param key
	 *            an unset property key
	 * @return a property value
	 * @see java.util.Properties#getProperty(java.lang.String)
	 */
	public static String getProperty(String key) {
		return getProperties().getProperty(key);
	}

	/**
	 * Invokes the method 'getProperty(String,String)' in java.util.Properties.
	 *
	 * @param key
	 *            an unset property key
	 * @param defaultValue
	 *            a default property value
	 * @return a property value
	 * @see java.util.Properties#getProperty(java.lang.String, java.lang.String)
	 */
	public static String getProperty(String key, String defaultValue) {
		return getProperties().getProperty(key, defaultValue);
	}

	/**
	 * Invokes the method 'getProperty(String,String)' in java.util.Properties.
	 *
	 * @param key
	 *            an unset property key
	 * @param defaultValue
	 *            a default property value
	 * @return a property value
	 * @see java.util.Properties#getProperty(java.lang.String, java.lang.String)
	 */
	public static String getProperty(PropertyConst key, String defaultValue) {
		return getProperties().getProperty(key.getName(), defaultValue);
	}

	/**
	 * Gets the property.
	 *
	 * @param key the key
	 * @return the property
	 */
	public static String getProperty(PropertyConst key) {
		// Falls back to the key's own default when the property is absent.
		return getProperty(key, key.getDefaultValue());
	}
	
	/**
	 * Gets the property as a bool.
	 *
	 * @param key the key to lookup
	 * @return the property as a Boolean, false if the key does not exist or is not "true".
	 */
	public static Boolean getPropertyBoolean(PropertyConst key) {
		String value = getProperty(key);
		// Any value other than "true", ignoring case, including null, gives false.
		return Boolean.parseBoolean(value);
	}

	/**
	 * Gets the property as an int.
	 *
	 * @param key the key to lookup
	 * @return the property as an int with a null if the key does not exist or parse as an int.
	 */
	public static Integer getPropertyInteger(PropertyConst key) {
		String value = getProperty(key);
		try {
			// A null or non-numeric value yields null instead of throwing.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return null;
		}
		
	}

}
