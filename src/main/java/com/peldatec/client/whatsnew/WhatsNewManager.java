/*
 * Decides when to show a release notes page and fetches it over HTTP. Both entry points start a
 * named virtual thread, derive an eight-digit release date from the installed version, fetch
 * "<date>.html" from a hosted URL, and then build the dialog on the Swing event thread. The
 * post-login path first reads the user's last acknowledged release from the server. It shows the
 * page only when WhatsNewRelease.shouldShow allows it, and it writes the date back when the dialog
 * closes. The menu path skips that property and shows an information message when there is no date
 * or no page.
 */
package com.peldatec.client.whatsnew;

import com.peldatec.client.Client;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.MethodConst;
import com.peldatec.common.versioning.Versioning;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.PropertyCategoryConst;
import com.dortevia.util.logging.FBLogger;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shows Fishbowl release "What's New" pages in the client.
 */
public class WhatsNewManager {

	/**
	 * Both the read and the write use this key under the GENERAL property category, so they must
	 * stay in step.
	 */
	static final String PROPERTY_ACKNOWLEDGED_RELEASE = "whatsNew.lastAcknowledgedRelease";
	/**
	 * Used both as the connect timeout and as the per-request response timeout.
	 */
	private static final Duration TIMEOUT = Duration.ofSeconds(10);

	private WhatsNewManager() {
	}

	/**
	 * Checks the logged-in user's release-date acknowledgement, downloads the
	 * matching release page only when one should be shown, then presents a
	 * forced modeless dialog for the logged-in client.
	 */
	public static void showAfterLogin(EVEManager eveManager, Client client) {
		// Keeps the blocking server round trip and the HTTP fetch off the caller's thread; any
		// exception is only logged, so a failure just means no page.
		Thread.ofVirtual()
				.name("Client-WhatsNewCheck")
				.start(() -> {
					try {
						checkAfterLogin(eveManager, client);
					} catch (Exception e) {
						FBLogger.debug("What's New check skipped.", e);
					}
				});
	}

	/**
	 * Shows hosted HTML for the installed release from the Client menu.
	 */
	public static void showFromMenu(Client client) {
		Thread.ofVirtual()
				.name("Client-WhatsNewMenu")
				.start(() -> {
					String releaseDate = WhatsNewRelease.releaseDate(new Versioning().getInstalledVersion());
					// A null here covers both a missing release date and a failed fetch, and both
					// lead to the same message.
					String html = releaseDate == null ? null : loadPage(releaseDate);

					// Swing components must be created and shown on the event dispatch thread.
					SwingUtilities.invokeLater(() -> {
						if (html == null) {
							UtilGui.showMessageDialog("There is no What's New page for this release.", "What's New", JOptionPane.INFORMATION_MESSAGE);
						} else {
							new WhatsNewDialog(html, false, client).setVisible(true);
						}
					});
				});
	}

	private static void checkAfterLogin(EVEManager eveManager, Client client) {
		String releaseDate = WhatsNewRelease.releaseDate(new Versioning().getInstalledVersion());
		// Returns before any server call when the version has no eight-digit date or the
		// connection is down.
		if (releaseDate == null || !eveManager.isConnected()) {
			return;
		}

		EVEvent request = eveManager.createRequest(MethodConst.GET_USERPROPERTIES);
		request.add("categoryID", PropertyCategoryConst.GENERAL.getId());
		request.add("key", PROPERTY_ACKNOWLEDGED_RELEASE);

		// Blocks this virtual thread until the server replies.
		EVEvent response = eveManager.sendAndWait(request);
		if (response.isMessageException()) {
			FBLogger.debug("What's New check skipped: " + response.getErrorMessage());
			return;
		}

		// A missing or non-date stored value means show; otherwise the two equal-length digit
		// strings compare in numeric order, and the page shows only when the stored value is
		// lower.
		if (!WhatsNewRelease.shouldShow(releaseDate, response.getString("value"))) {
			return;
		}

		String html = loadPage(releaseDate);
		if (html == null) {
			return;
		}

		SwingUtilities.invokeLater(() -> {
			// Checked again because the connection may have dropped during the fetch.
			if (!eveManager.isConnected()) {
				return;
			}

			WhatsNewDialog dialog = new WhatsNewDialog(html, true, client);
			// The acknowledgement is saved when the dialog closes by button or window close, and
			// it is never saved if the dialog is not shown.
			dialog.setAcknowledgementCallback(() -> saveAcknowledgement(eveManager, releaseDate));
			dialog.setVisible(true);
		});
	}

	private static void saveAcknowledgement(EVEManager eveManager, String releaseDate) {
		EVEvent saveRequest = eveManager.createRequest(MethodConst.SET_USERPROPERTIES);
		saveRequest.addRawMap("propertyList", Collections.singletonMap(PROPERTY_ACKNOWLEDGED_RELEASE, releaseDate));
		saveRequest.add("categoryID", PropertyCategoryConst.GENERAL.getId());
		// Sent without waiting for a reply, so a failed save goes unnoticed and the page shows
		// again at the next login.
		eveManager.send(saveRequest);
	}

	private static String loadPage(String releaseDate) {
		String pageName = WhatsNewRelease.pageName(releaseDate);
		return fetchHostedPage(URLConst.FB_WHATS_NEW_PAGES.getUrl(pageName));
	}

	/**
	 * Returns the page body, or null on every failure path.
	 */
	private static String fetchHostedPage(String url) {
		try (HttpClient httpClient = HttpClient.newBuilder()
				.connectTimeout(TIMEOUT)
				.followRedirects(HttpClient.Redirect.NORMAL)
				.build()) {

			HttpRequest request = HttpRequest.newBuilder(URI.create(url))
					.timeout(TIMEOUT)
					.GET()
					.build();
			HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
			// A missing Content-Type header becomes an empty string, which fails the text/html
			// check.
			String contentType = response.headers().firstValue("Content-Type").orElse("");

			// Redirects have already been followed, so this tests the final status; a non-HTML or
			// empty body is also rejected.
			if (response.statusCode() != 200 || !contentType.startsWith("text/html") || Util.isEmpty(response.body())) {
				FBLogger.debug("No hosted What's New page at " + url + " (HTTP " + response.statusCode() + ")");
				return null;
			}

			return response.body();
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching the exception cleared.
			Thread.currentThread().interrupt();
			return null;
		} catch (Exception e) {
			FBLogger.debug("Hosted What's New page unavailable: " + e.getMessage());
			return null;
		}
	}
}
