package com.peldatec.security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;

/**
 * The stored and sent form of a user's password: the Base64 text of the MD5 digest of the plain
 * text. The server keeps passwords only in this form.
 */
public final class Password
{
	private Password()
	{
	}

	/**
	 * The encoded form (ASCII bytes of the Base64 text) of a plain-text password.
	 */
	public static byte[] encode(String password) throws IOException, NoSuchAlgorithmException, MessagingException
	{
		byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (OutputStream base64 = MimeUtility.encode(out, "base64"))
		{
			base64.write(digest);
		}
		// the encoder ends its last line with CRLF, which is not part of the text
		return new String(out.toByteArray(), StandardCharsets.US_ASCII).trim().getBytes(StandardCharsets.US_ASCII);
	}

	/**
	 * Whether the plain-text password encodes to the given encoded form.
	 */
	public static boolean match(byte[] encoded, String password) throws IOException, NoSuchAlgorithmException, MessagingException
	{
		return encoded != null && password != null && Arrays.equals(encoded, encode(password));
	}
}
