/*
 * Runs a Microsoft OAuth sign-in that uses a local server socket to receive the browser's
 * redirect, then exchanges the returned code for tokens and loads the signed-in user's profile.
 * Instance calls must come in order: the constructor opens the socket, authorizeApp opens the
 * browser, waits for the redirect, checks the state and fetches the tokens and profile, the
 * getters read the results, and close releases the port. Tokens are kept encrypted with Encryptor.
 * The static helpers take such encrypted tokens to refresh access or send a MIME message through
 * Graph's sendMail.
 */
package com.peldatec.client;

import com.peldatec.common.exceptions.FBException;
import com.peldatec.security.Encryptor;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.google.gson.Gson;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import java.net.HttpURLConnection;

import org.apache.commons.codec.binary.Base64;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponentsBuilder;

public class MicrosoftConnectionDriver implements Closeable{
	private static final String CLIENT_ID = "YOUR_CLIENT_ID", CLIENT_SECRET = "";
	public static final String STATE = "inventra-microsoft-state";
	/**
	 * The scopes are joined with %20 and the redirect prefix is already percent-encoded because
	 * they are concatenated raw into the query string and the form body; the prefix ends in an
	 * encoded colon so only the port number needs to be appended.
	 */
	private static final String AUTH_SCOPE = "https://outlook.office.com/SMTP.Send%20https://graph.microsoft.com/User.Read%20https://graph.microsoft.com/Mail.Send",
			TOKEN_SCOPE = "https://graph.microsoft.com/User.Read%20https://graph.microsoft.com/Mail.Send%20offline_access",
			REDIRECT_URI = "http%3A//127.0.0.1%3A";
	/**
	 * Both hold ciphertext from encryptor, and the getters return that encrypted form.
	 */
	private String refreshToken, accessToken; 
	/**
	 * Bound to port 0, so the system picks a free port; that same port appears in the redirect URI
	 * of both the authorize URL and the token request, which must match.
	 */
	private ServerSocket socket;
	private String state;
	private Encryptor encryptor = Encryptor.getInstance();
	private MicrosoftUserInfoResponse microsoftUserInfoResponse;

	public MicrosoftConnectionDriver() throws FBException {
		try {
			socket = new ServerSocket(0);
		} catch (IOException e) {
			throw new FBException(e.getMessage(), e);
		}
	}

	/**
	 * Created once and reused, so the value sent in the authorize URL is the one compared against
	 * the redirect.
	 */
	private String getState() {
		if (state == null)
			state = UUID.randomUUID().toString();
		return state;
	}

	private static String getAuthUrl(int port, String state) {
		return URLConst.FB_MICROSOFT_AUTHENTICATION.getUrl() + "authorize?client_id=" + CLIENT_ID + "&redirect_uri=" + REDIRECT_URI + port + "&scope=" + AUTH_SCOPE + "&response_type=code&state=" + state;
	}

	public void authorizeApp() throws FBException {
		String authUrl = getAuthUrl(socket.getLocalPort(), getState());

		try {
			Desktop.getDesktop().browse(new URI(authUrl));
		} catch (IOException | URISyntaxException e) {
			throw new FBException(e.getMessage(), e);
		}

		String response;
		// accept blocks until the browser follows the redirect; only the first request line is
		// read, for example "GET /?code=abc&state=xyz HTTP/1.1".
		try (Socket s = socket.accept(); InputStream in = s.getInputStream(); BufferedReader br = new BufferedReader(new InputStreamReader(in));) {
			response = br.readLine();
			// Answer the browser's redirect with a simple page
			s.getOutputStream().write("HTTP/1.1 200 OK\r\nConnection: Closed\r\nContent-Length: 419\r\n\r\n<html><head><title>Inventra Integration</title><link rel=\"stylesheet\" href=\"https://inventrastock.example/sites/all/themes/inventra/assets/css/main.css\" media=\"all\"></head><body><div style=\"height: 100%; text-align: center; padding-top: 25px;\"><img src=\"https://www.inventrastock.example/themes/custom/inventra/images/logo.png\" style=\"max-width:350px;\"><h3>Close this tab to continue integrating with Inventra</h3></div></body></html>".getBytes());
		} catch (SocketException ignore) {
			throw new RuntimeException();
		} catch (IOException e) {
			throw new FBException(e.getMessage(), e);
		}

		// Splitting that request line on spaces leaves "/?code=abc&state=xyz", whose query part
		// yields the code and state lists.
		MultiValueMap<String, String> parameters = UriComponentsBuilder.fromUriString(response.split(" ")[1]).build().getQueryParams();
		List<String> responseState = parameters.get("state");
		// A missing state or one that differs from the generated value stops the flow before any
		// token request is made.
		if (Util.isEmpty(responseState) || !getState().equals(responseState.get(0)))
			throw new FBException("Unable to verify the secure connection. Try again later.");
		if (!authUrl.contains("https://outlook.office.com/SMTP.Send"))
			throw new FBException("You must allow Inventra to send email messages. Please sign in again and grant email access.");
		// No code in the redirect means sign-in did not grant access, so there is nothing to
		// exchange.
		if (Util.isEmpty(parameters.get("code")))
			throw new FBException("You must allow Inventra to send email messages. Please sign in again and grant email access.");
		getTokens(parameters.get("code").get(0));
	}

	/**
	 * Posts the authorization code as a form body, parses the JSON reply, stores both tokens
	 * encrypted, then loads the user profile.
	 */
	private void getTokens(String authToken) throws FBException {
		String url = URLConst.FB_MICROSOFT_AUTHENTICATION.getUrl() + "token";
		String urlParameters = "code=" + authToken + "&client_id=" + CLIENT_ID + "&client_secret=" + CLIENT_SECRET + "&redirect_uri=" + REDIRECT_URI + socket.getLocalPort() + "&grant_type=authorization_code&scope=" + TOKEN_SCOPE;

		try {
			URL website = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) website.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			// The length is taken from the same default-charset bytes that are written below, so
			// header and body agree.
			connection.setRequestProperty("Content-Length", "" + urlParameters.getBytes().length);
			try (OutputStream output = connection.getOutputStream()) {
				output.write(urlParameters.getBytes());
				output.flush();
			}
			try (InputStream in = connection.getInputStream(); BufferedReader br = new BufferedReader(new InputStreamReader(in));) {
				Gson gson = new Gson();
				MicrosoftConnectionResponse microsoftConnectionResponse = gson.fromJson(br, MicrosoftConnectionResponse.class);
				accessToken = encryptor.encrypt(microsoftConnectionResponse.getAccessToken());
				refreshToken = encryptor.encrypt(microsoftConnectionResponse.getRefreshToken());
			} catch (Exception e) {
				throw new FBException(e.getMessage(), e);
			}
			// Must run after accessToken is set, because getUserInfo decrypts it for the Bearer
			// header.
			getUserInfo();
		} catch (IOException e) {
			throw new FBException(e.getMessage(), e);
		}
	}

	/**
	 * Expects an encrypted refresh token and decrypts it before posting a refresh grant; the
	 * parsed reply is returned as received, without encrypting its tokens here.
	 */
	public static MicrosoftRefreshResponse refreshAccessToken(String refreshAccessToken) throws FBException {
		Encryptor encryptor = Encryptor.getInstance();
		String url = URLConst.FB_MICROSOFT_AUTHENTICATION.getUrl() + "token";
		String urlParameters = "refresh_token=" + encryptor.decrypt(refreshAccessToken) + "&client_id=" + CLIENT_ID + "&client_secret=" + CLIENT_SECRET + "&grant_type=refresh_token";

		try {
			URL website = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) website.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			connection.setRequestProperty("Content-Length", "" + urlParameters.getBytes().length);
			try (OutputStream output = connection.getOutputStream()) {
				output.write(urlParameters.getBytes());
				output.flush();
			}
			try (InputStream in = connection.getInputStream(); BufferedReader br = new BufferedReader(new InputStreamReader(in));) {
				return new Gson().fromJson(br, MicrosoftRefreshResponse.class);
			}
		} catch (IOException e) {
			throw new FBException(e.getMessage(), e);
		}
	}

	/**
	 * Calls the Graph "me" endpoint with the decrypted access token and keeps the parsed profile;
	 * IO errors propagate to getTokens, which wraps them.
	 */
	private void getUserInfo() throws IOException {
		URL website = new URL(URLConst.FB_MICROSOFT_CONNECTION.getUrl() + "me");
		HttpURLConnection connection = (HttpURLConnection) website.openConnection();
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod("GET");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		connection.setRequestProperty("Authorization", "Bearer " + encryptor.decrypt(accessToken));
		try (InputStream in = connection.getInputStream(); BufferedReader br = new BufferedReader(new InputStreamReader(in));) {
			Gson gson = new Gson();
			microsoftUserInfoResponse = gson.fromJson(br, MicrosoftUserInfoResponse.class);
		}
	}
	
	/**
	 * Serializes the MIME message, Base64-encodes it and posts it as plain text to me/sendMail,
	 * with accessToken given in its encrypted form.
	 */
	public static void sendEmail(String userId, String accessToken, MimeMessage mimeMessage) throws FBException, AuthenticationFailedException {
		Encryptor encryptor = Encryptor.getInstance();
		byte[] encodedMessage;
		try (ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
			mimeMessage.writeTo(buffer);
			encodedMessage = buffer.toByteArray();
		} catch (IOException | MessagingException e) {
			throw new FBException(e);
		}
		String body = Base64.encodeBase64String(encodedMessage);
		try {
			URL website = new URL(URLConst.FB_MICROSOFT_CONNECTION.getUrl() + "me/sendMail");
			HttpURLConnection connection = (HttpURLConnection) website.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/plain");
			connection.setRequestProperty("Accept", "text/plain, application/json");
			connection.setRequestProperty("Authorization", "Bearer " + encryptor.decrypt(accessToken));
			
			try (OutputStream output = connection.getOutputStream()) {
				output.write(body.toString().getBytes());
				output.flush();
			}
			
			// 401 is reported as AuthenticationFailedException so callers can tell an expired or
			// rejected token apart from other failures; any code other than 202 Accepted counts as
			// a failed send.
			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED)
				throw new AuthenticationFailedException("Unable to authenticate Microsoft user: " + userId);
			if (responseCode != HttpURLConnection.HTTP_ACCEPTED)
				throw new FBException("Could not send email.");
		} catch (Exception e) {
			// The catch-all would otherwise wrap the AuthenticationFailedException thrown above,
			// so it is rethrown unchanged.
			if (e instanceof AuthenticationFailedException)
				throw (AuthenticationFailedException) e;
			throw new FBException(e);
		}
	}

	/**
	 * Returns the encrypted refresh token, the form refreshAccessToken expects.
	 */
	public String getRefreshToken() {
		return refreshToken;
	}

	/**
	 * Returns the encrypted access token, the form sendEmail expects.
	 */
	public String getAccessToken() {
		return accessToken;
	}

	public MicrosoftUserInfoResponse getMicrosoftUserInfoResponse() {
		return microsoftUserInfoResponse;
	}

	@Override
	public synchronized void close() {
		if (socket != null && !socket.isClosed())
			try {
				socket.close();
			} catch (IOException e) {
				// Silently fail
			}
	}
}
