package com.peldatec.util;

import com.peldatec.client.common.Keys;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.JTextComponent;

/**
 * Static helpers shared by the client.
 */
public final class Util {

    private static final Logger LOG = Logger.getLogger(Util.class.getName());
    private static final int HTTP_TIMEOUT = 10000;
    private static final int NETWORK_CHECK_TIMEOUT = 3000;

    // Temporary IDs for records not yet saved count down from this value
    private static final AtomicInteger newID = new AtomicInteger(-1);

    private Util() {
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.toString().trim().isEmpty();
    }

    public static boolean isEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(JTextComponent field) {
        return field == null || isEmpty(field.getText());
    }

    /**
     * Encodes bytes as Base64 text (ASCII), so they can travel as XML text.
     */
    public static byte[] encodeBytes(byte[] bytes) {
        return bytes == null ? null : Base64.getEncoder().encode(bytes);
    }

    /**
     * Decodes bytes written by encodeBytes.
     */
    public static byte[] decodeBytes(byte[] bytes) throws IOException {
        if (bytes == null) {
            return null;
        }
        try {
            return Base64.getMimeDecoder().decode(bytes);
        } catch (IllegalArgumentException e) {
            throw new IOException("The bytes are not validly encoded: " + e.getMessage(), e);
        }
    }

    /**
     * Sets the value from which generateNewID counts down.
     */
    public static void generateNewIDInit(int start) {
        newID.set(start);
    }

    /**
     * Gives a new temporary (negative) ID for a record that has not been saved yet.
     */
    public static int generateNewID() {
        return newID.getAndDecrement();
    }

    /**
     * Posts the parameters (form encoded) to the URL and returns the response body, or null when
     * the request fails or the answer is not 200 OK.
     */
    public static String getResponseFromUrl(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=');
                    if (entry.getValue() != null) {
                        body.append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
                    }
                }
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(HTTP_TIMEOUT);
            connection.setReadTimeout(HTTP_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LOG.log(Level.INFO, "{0} answered {1}", new Object[]{url, connection.getResponseCode()});
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                in.transferTo(result);
                return result.toString(StandardCharsets.UTF_8).trim();
            }
        } catch (IOException | RuntimeException e) {
            LOG.log(Level.INFO, "Request to " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Tells whether the web services (URLConst base address) can be reached.
     */
    public static boolean isNetworkActive() {
        try {
            URL base = new URL(URLConst.getBaseUrl());
            int port = base.getPort() != -1 ? base.getPort() : base.getDefaultPort();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(base.getHost(), port), NETWORK_CHECK_TIMEOUT);
                return true;
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /**
     * Tells whether the licence includes the feature. No feature key means nothing to check;
     * otherwise the licence web service is asked, and only an answer of "true" counts.
     */
    public static boolean checkFeature(String featureKey) {
        if (isEmpty(featureKey)) {
            return true;
        }
        Keys keys = Keys.getInstance();
        if (keys == null) {
            return false;
        }
        Map<String, String> params = new java.util.HashMap<>();
        params.put("l", keys.getLicenseKey());
        params.put("f", featureKey);
        return Boolean.parseBoolean(getResponseFromUrl(URLConst.FB_FEATURE_CHECK.getUrl(), params));
    }
}
