package com.peldatec.client.common;

import com.dortevia.util.PropertyConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The client's local settings, kept in "client.properties" in the working directory. Settings
 * of the POS client carry its prefix in the key.
 */
public final class ClientProperties
{
	private static final String CLIENT_PROPERTIES_NAME = "client.properties";

	static final String clientPropertiesFullPathName = System.getProperty("user.dir") + File.separatorChar + CLIENT_PROPERTIES_NAME;

	private static Properties clientProperties = null;

	private static final Logger logger = Logger.getLogger(ClientProperties.class.getName());

	private ClientProperties()
	{
	}

	public static synchronized Properties getProperties()
	{
		if (clientProperties == null)
			loadProperties();
		return clientProperties;
	}

	/**
	 * (Re)reads the file; a missing file gives empty settings.
	 */
	private static synchronized void loadProperties()
	{
		clientProperties = new Properties();
		File propertyFile = new File(clientPropertiesFullPathName);
		if (!propertyFile.exists())
			return;
		try (InputStream in = new FileInputStream(propertyFile))
		{
			clientProperties.load(in);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Error reading " + clientPropertiesFullPathName, e);
		}
	}

	public static synchronized void saveProperties()
	{
		if (clientProperties == null)
			return;
		try (OutputStream out = new FileOutputStream(clientPropertiesFullPathName))
		{
			clientProperties.store(out, "Client Settings");
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Error writing " + clientPropertiesFullPathName, e);
		}
	}

	public static String getProperty(String key)
	{
		return getProperties().getProperty(key);
	}

	public static String getProperty(String key, String defaultValue)
	{
		return getProperties().getProperty(key, defaultValue);
	}

	/**
	 * The setting, or the key's default when it is not set.
	 */
	public static String getProperty(PropertyConst key)
	{
		return getProperties().getProperty(key.getName(), key.getDefaultValue());
	}

	public static String getProperty(PropertyConst key, String defaultValue)
	{
		return getProperties().getProperty(key.getName(), defaultValue);
	}

	/**
	 * Sets and saves the setting.
	 */
	public static void setProperty(PropertyConst key, String value)
	{
		setProperty(key.getName(), value, true);
	}

	/**
	 * Removes the setting (it reads as its default again) and saves the file.
	 */
	public static void removeProperty(PropertyConst key)
	{
		setProperty(key.getName(), null, true);
	}

	/**
	 * Sets and saves the setting.
	 */
	public static void setProperty(String key, String value)
	{
		setProperty(key, value, true);
	}

	/**
	 * Sets the setting, and saves the file if save is set. A null value removes the setting.
	 */
	public static synchronized void setProperty(String key, String value, boolean save)
	{
		if (value == null)
			getProperties().remove(key);
		else
			getProperties().setProperty(key, value);
		if (save)
			saveProperties();
	}
}
