package com.peldatec.client.whatsnew;

import com.peldatec.common.versioning.Versioning;
import com.peldatec.util.Util;

import java.util.regex.Pattern;

/**
 * Small pure helpers shared by the What's New paths.
 */
public final class WhatsNewRelease {

	/**
	 * Exactly eight digits.
	 */
	private static final Pattern RELEASE_DATE = Pattern.compile("\\d{8}");

	private WhatsNewRelease() {
	}

	/**
	 * Returns the numeric Fishbowl release date for a version string.
	 */
	public static String releaseDate(String installedVersion) {
		if (Util.isEmpty(installedVersion)) {
			return null;
		}

		String releaseDate = Versioning.getReleaseDate(installedVersion.trim());
		return RELEASE_DATE.matcher(releaseDate).matches() ? releaseDate : null;
	}

	/**
	 * Returns the canonical hosted filename for a release date.
	 */
	public static String pageName(String releaseDate) {
		// For example, "12345678" becomes "12345678.html".
		return releaseDate + ".html";
	}

	/**
	 * Displays only when that user has not acknowledged this release or newer.
	 */
	public static boolean shouldShow(String releaseDate, String acknowledgedReleaseDate) {
		if (releaseDate == null) {
			return false;
		}

		// A missing or malformed acknowledgement shows the page.
		if (acknowledgedReleaseDate == null || !RELEASE_DATE.matcher(acknowledgedReleaseDate).matches()) {
			return true;
		}

		// Both values are eight digits, so string order equals numeric order. For example, stored
		// "00000900" against release "00001000" shows the page.
		return acknowledgedReleaseDate.compareTo(releaseDate) < 0;
	}
}
