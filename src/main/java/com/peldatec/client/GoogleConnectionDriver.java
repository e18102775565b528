package com.peldatec.client;

import com.peldatec.common.exceptions.FBException;
import com.peldatec.security.Encryptor;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Google sign-in for sending mail through Gmail (OAuth 2 authorization-code flow with a loopback
 * redirect), the Google counterpart of MicrosoftConnectionDriver. The sign-in page and the token,
 * userinfo and revoke endpoints are the settings-named URLs URLConst.FB_GOOGLE_AUTHENTICATION and
 * URLConst.FB_GOOGLE_CONNECTION. Tokens are held and handed out only in encrypted form.
 */
public class GoogleConnectionDriver implements Closeable {
	private static final String CLIENT_ID = "YOUR_CLIENT_ID", CLIENT_SECRET = "";
	private static final String SCOPE = "https://mail.google.com/ openid email profile";
	private static final String REDIRECT_URI = "http://localhost:";
	private static final String GMAIL_SMTP_HOST = "smtp.gmail.com";
	private String refreshToken, accessToken;
	private ServerSocket socket;
	private String state;
	private Encryptor encryptor = Encryptor.getInstance();
	private GoogleUserInfoResponse googleUserInfoResponse;

	public GoogleConnectionDriver() throws FBException {
		try {
			// Port 0 lets the OS choose a free port; the redirect URI carries it.
			socket = new ServerSocket(0);
		} catch (IOException e) {
			throw new FBException(e.getMessage(), e);
		}
	}

	private String getState() {
		if (state == null)
			state = UUID.randomUUID().toString();
		return state;
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	private String getRedirectUri() {
		return REDIRECT_URI + socket.getLocalPort();
	}

	/**
	 * Opens the sign-in page in the browser, waits for its redirect to the loopback listener and
	 * exchanges the returned code for tokens, then reads the user's profile.
	 */
	public void authorizeApp() throws FBException {
		String authUrl = URLConst.FB_GOOGLE_AUTHENTICATION.getUrl() + "?client_id=" + encode(CLIENT_ID)
				+ "&redirect_uri=" + encode(getRedirectUri()) + "&response_type=code&scope=" + encode(SCOPE)
				+ "&access_type=offline&prompt=consent&state=" + getState();
		try {
			Desktop.getDesktop().browse(new URI(authUrl));
		} catch (IOException | URISyntaxException e) {
			throw new FBException(e.getMessage(), e);
		}

		String response;
		try (Socket s = socket.accept(); InputStream in = s.getInputStream(); BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
			// Only the request line ("GET /?code=...&state=... HTTP/1.1") is needed.
			response = br.readLine();
			String page = "<html><head><title>Sign-in complete</title></head><body><h3>Close this tab to continue.</h3></body></html>";
			s.getOutputStream().write(("HTTP/1.1 200 OK\r\nConnection: Closed\r\nContent-Type: text/html\r\nContent-Length: " + page.length() + "\r\n\r\n" + page).getBytes(StandardCharsets.US_ASCII));
		} catch (SocketException e) {
			// close() was called (the user cancelled the wait).
			throw new FBException("The sign-in was cancelled.", e);
		} catch (IOException e) {
			throw new FBException(e.getMessage(), e);
		}
		if (response == null || response.split(" ").length < 2)
			throw new FBException("The sign-in did not return an answer. Try again later.");

		MultiValueMap<String, String> parameters = UriComponentsBuilder.fromUriString(response.split(" ")[1]).build().getQueryParams();
		List<String> responseState = parameters.get("state");
		if (Util.isEmpty(responseState) || !getState().equals(responseState.get(0)))
			throw new FBException("Unable to verify the secure connection. Try again later.");
		List<String> code = parameters.get("code");
		if (Util.isEmpty(code))
			throw new FBException("You must allow access to your Gmail account to send email. Please sign in again and grant email access.");
		getTokens(URLDecoder.decode(code.get(0), StandardCharsets.UTF_8));
	}

	private void getTokens(String authCode) throws FBException {
		Map<String, String> parameters = Map.of("code", authCode, "client_id", CLIENT_ID, "client_secret", CLIENT_SECRET,
				"redirect_uri", getRedirectUri(), "grant_type", "authorization_code");
		TokenResponse tokenResponse = postForm(URLConst.FB_GOOGLE_CONNECTION.getUrl() + "token", parameters, TokenResponse.class);
		if (tokenResponse == null || Util.isEmpty(tokenResponse.accessToken))
			throw new FBException("Google did not grant access. Try again later.");
		accessToken = encryptor.encrypt(tokenResponse.accessToken);
		refreshToken = encryptor.encrypt(tokenResponse.refreshToken == null ? "" : tokenResponse.refreshToken);
		getUserInfo();
	}

	/**
	 * Gets a new access token for the given (encrypted) refresh token.
	 *
	 * @return the new access token, encrypted
	 */
	public static String refreshAccessToken(String refreshAccessToken) throws FBException {
		Encryptor encryptor = Encryptor.getInstance();
		Map<String, String> parameters = Map.of("refresh_token", encryptor.decrypt(refreshAccessToken), "client_id", CLIENT_ID,
				"client_secret", CLIENT_SECRET, "grant_type", "refresh_token");
		TokenResponse tokenResponse = postForm(URLConst.FB_GOOGLE_CONNECTION.getUrl() + "token", parameters, TokenResponse.class);
		if (tokenResponse == null || Util.isEmpty(tokenResponse.accessToken))
			throw new FBException("Google did not renew access. Please sign in with Google again.");
		return encryptor.encrypt(tokenResponse.accessToken);
	}

	/**
	 * Revokes the given (encrypted) access or refresh token.
	 */
	public static void revokeAccess(String token) throws FBException {
		if (Util.isEmpty(token))
			throw new FBException("There is no token to revoke.");
		Map<String, String> parameters = Map.of("token", Encryptor.getInstance().decrypt(token));
		postForm(URLConst.FB_GOOGLE_CONNECTION.getUrl() + "revoke", parameters, null);
	}

	/**
	 * Posts the form (Util.getResponseFromUrl) and reads the JSON answer as the given type
	 * (nothing is read for a null type). No answer, or any answer other than 200, is a failure.
	 */
	private static <T> T postForm(String url, Map<String, String> parameters, Class<T> responseType) throws FBException {
		String answer = Util.getResponseFromUrl(url, parameters);
		if (answer == null)
			throw new FBException("The Google sign-in service could not be reached or refused the request.");
		try {
			return responseType == null ? null : new Gson().fromJson(answer, responseType);
		} catch (RuntimeException e) {
			throw new FBException(e.getMessage(), e);
		}
	}

	private void getUserInfo() throws FBException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(URLConst.FB_GOOGLE_CONNECTION.getUrl() + "userinfo").openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept", "application/json");
			connection.setRequestProperty("Authorization", "Bearer " + encryptor.decrypt(accessToken));
			try (InputStream in = connection.getInputStream(); BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
				googleUserInfoResponse = new Gson().fromJson(br, GoogleUserInfoResponse.class);
			}
		} catch (IOException | RuntimeException e) {
			throw new FBException(e.getMessage(), e);
		}
	}

	/**
	 * Sends the message through Gmail's SMTP server, signing in with the (encrypted) access token
	 * over XOAUTH2; the message's session must be set up for that (EmailSettingsPanel
	 * createOauthSession). A refused sign-in is passed on as AuthenticationFailedException so the
	 * caller can refresh the token and retry.
	 */
	public static void sendGmail(String username, String accessToken, MimeMessage message) throws FBException, AuthenticationFailedException {
		Transport transport = null;
		try {
			transport = message.getSession().getTransport("smtp");
			transport.connect(GMAIL_SMTP_HOST, username, Encryptor.getInstance().decrypt(accessToken));
			transport.sendMessage(message, message.getAllRecipients());
		} catch (AuthenticationFailedException e) {
			throw e;
		} catch (MessagingException e) {
			throw new FBException(e.getMessage(), e);
		} finally {
			if (transport != null) {
				try {
					transport.close();
				} catch (MessagingException ignore) {
					// already closed
				}
			}
		}
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public GoogleUserInfoResponse getGoogleUserInfoResponse() {
		return googleUserInfoResponse;
	}

	@Override
	public synchronized void close() {
		if (socket != null && !socket.isClosed())
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
	}

	/**
	 * The token endpoint's JSON answer.
	 */
	private static class TokenResponse {
		@SerializedName("access_token")
		private String accessToken;
		@SerializedName("refresh_token")
		private String refreshToken;
	}
}
