package com.peldatec.client.common;

import com.peldatec.eve.security.UserCredentials;

import java.util.List;

/**
 * The licence facts of the server the client is logged in to. The edition flags come from the
 * rights the server grants the user at login ("IsManufacturing", "IsTrial", "IsSubscription");
 * the registered name, licence key and product text from the system properties the server sends
 * right after login.
 */
public final class Keys
{
	private static final String RIGHT_TRIAL = "IsTrial";
	private static final String RIGHT_SUBSCRIPTION = "IsSubscription";
	private static final String PROPERTY_REGISTERED_NAME = "RegisteredName";
	private static final String PROPERTY_LICENSE_KEY = "LicenseKey";
	private static final String PROPERTY_PRODUCT = "ProductString";

	private final List<String> rights;

	private Keys(List<String> rights)
	{
		this.rights = rights;
	}

	/**
	 * The licence facts of the current login, or null when no user is logged in.
	 */
	public static Keys getInstance()
	{
		EVEManager eveManager = EVEManagerUtil.getEveManager();
		if (eveManager == null || !eveManager.isRegistered())
			return null;
		UserCredentials credentials = eveManager.getUserCredentials();
		if (credentials == null)
			return null;
		// a login that granted no rights grants no edition either
		List<String> rights = credentials.getAccessRights();
		return new Keys(rights == null ? List.of() : rights);
	}

	/**
	 * The licence facts of the server logged in to: the same as getInstance.
	 */
	public static Keys getServerInstance()
	{
		return getInstance();
	}

	public boolean isManufacturing()
	{
		return rights.contains(UserCredentials.MANUFACTURING_EDITION);
	}

	public boolean isTrial()
	{
		return rights.contains(RIGHT_TRIAL);
	}

	public boolean isSubscription()
	{
		return rights.contains(RIGHT_SUBSCRIPTION);
	}

	public String getRegisteredName()
	{
		return System.getProperty(PROPERTY_REGISTERED_NAME, "");
	}

	public String getLicenseKey()
	{
		return System.getProperty(PROPERTY_LICENSE_KEY, "");
	}

	public String getProductString()
	{
		return System.getProperty(PROPERTY_PRODUCT, "");
	}

	/**
	 * Text for the About dialog, one fact a line (ending with a line break). With hideKey only
	 * the last five characters of the licence key are shown.
	 */
	public String getLicenseKeyInfo(boolean hideKey)
	{
		String key = getLicenseKey();
		if (hideKey && key.length() > 5)
			key = "*".repeat(key.length() - 5) + key.substring(key.length() - 5);
		StringBuilder info = new StringBuilder();
		info.append("Registered to: ").append(getRegisteredName()).append('\n');
		info.append("License key: ").append(key).append('\n');
		info.append("Product: ").append(getProductString()).append('\n');
		info.append("Manufacturing: ").append(isManufacturing() ? "Yes" : "No").append('\n');
		if (isTrial())
			info.append("Trial").append('\n');
		if (isSubscription())
			info.append("Subscription").append('\n');
		return info.toString();
	}
}
