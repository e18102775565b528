package com.peldatec.client.common;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.swing.JOptionPane;

/**
 * Plain client of the server's web API, at the address and port of the login settings: logs in
 * and then carries the client's events (as XML) for EVEManager.
 */
public class FbApi
{
	private static final Duration TIMEOUT = Duration.ofSeconds(30);

	private final String baseUrl;
	private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
	private final Gson gson = new Gson();
	private String token;

	public FbApi(String protocol, String host, int port)
	{
		this.baseUrl = protocol + "://" + host + ":" + port + "/api";
	}

	/**
	 * Logs in to the web API.
	 *
	 * @return the login, or null if it failed (the reason is shown when showMessages is set)
	 */
	public LoginResponseRest login(String username, String password, boolean showMessages)
	{
		JsonObject body = new JsonObject();
		body.addProperty("username", username);
		body.addProperty("password", password);
		HttpRequest request = HttpRequest.newBuilder(URI.create(baseUrl + "/login"))
				.timeout(TIMEOUT)
				.header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString(gson.toJson(body), StandardCharsets.UTF_8))
				.build();
		String error;
		try
		{
			HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
			if (response.statusCode() == 200)
			{
				LoginResponseRest login = gson.fromJson(response.body(), LoginResponseRest.class);
				if (login != null && login.getUser() != null)
				{
					this.token = login.getToken();
					return login;
				}
				error = "The server sent an invalid login reply.";
			}
			else
			{
				error = errorMessage(response);
			}
		}
		catch (IOException | JsonParseException e)
		{
			error = "Could not connect to the server at " + baseUrl + ": " + e.getMessage();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			error = "The login was interrupted.";
		}
		if (showMessages)
			JOptionPane.showMessageDialog(null, error, "Login Failure", JOptionPane.ERROR_MESSAGE);
		return null;
	}

	/**
	 * Sends an event of the logged-in session.
	 *
	 * @return the XML of the reply event, empty if the server has no reply to it
	 */
	public String postEvent(String xml, String encoding) throws IOException
	{
		if (token == null)
			throw new IOException("Not logged in to the web API");
		HttpRequest request = HttpRequest.newBuilder(URI.create(baseUrl + "/event"))
				.timeout(TIMEOUT)
				.header("Content-Type", "application/xml; charset=" + encoding)
				.header("Authorization", "Bearer " + token)
				.POST(HttpRequest.BodyPublishers.ofByteArray(xml.getBytes(encoding)))
				.build();
		try
		{
			HttpResponse<byte[]> response = http.send(request, HttpResponse.BodyHandlers.ofByteArray());
			if (response.statusCode() / 100 != 2)
				throw new IOException("The server answered " + response.statusCode());
			return new String(response.body(), encoding);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			throw new IOException("Interrupted while sending to the server", e);
		}
	}

	private String errorMessage(HttpResponse<String> response)
	{
		try
		{
			JsonObject json = gson.fromJson(response.body(), JsonObject.class);
			if (json != null && json.has("message"))
				return json.get("message").getAsString();
		}
		catch (JsonParseException e)
		{
			// not a JSON error reply; the status code says enough
		}
		return "Login failed (" + response.statusCode() + ").";
	}

	/**
	 * The reply of a successful login.
	 */
	public static class LoginResponseRest
	{
		private String token;
		private User user;

		public String getToken()
		{
			return token;
		}

		public User getUser()
		{
			return user;
		}

		/**
		 * The session is named by its token.
		 */
		public String getSessionId()
		{
			return token;
		}
	}

	/**
	 * The logged-in user, as the login reply names it.
	 */
	public static class User
	{
		private int id;

		public int getId()
		{
			return id;
		}
	}
}
