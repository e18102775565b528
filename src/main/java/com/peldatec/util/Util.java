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
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.JTextComponent;

import com.jdc.components.DefaultListItem;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.ListItem;

/**
 * Static helpers shared by the client.
 */
public final class Util {

    private static final Logger LOG = Logger.getLogger(Util.class.getName());
    private static final int HTTP_TIMEOUT = 10000;
    private static final int NETWORK_CHECK_TIMEOUT = 3000;

    // Temporary IDs for records not yet saved count down from this value
    private static final AtomicInteger newID = new AtomicInteger(-1);

    public static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;

    /** Short date of the date fields and table columns. */
    public static final DateFormat DATE_SHORT_COMBOBOX_FORMATTER = new SimpleDateFormat("MM/dd/yyyy");
    /** Date and time of the date-time fields. */
    public static final DateFormat DATE_TIMESTAMP_COMBOBOX_FORMATTER = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
    /** A date as SQL writes it. */
    public static final DateFormat SQL_DATE_ONLY = new SimpleDateFormat("yyyy-MM-dd");
    /** Short date of the report parameters. */
    public static final DateTimeFormatter DATE_SHORT_FORMATTER = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    /** A date and time as SQL writes it. */
    public static final DateTimeFormatter DATE_TIMESTAMP_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * The date styles of format(Date, int) and parse(String, int): 2 short date (the default),
     * 3 date and time, 4 SQL date, 6 card expiry month, 7 an MO's sales order date (short date).
     */
    private static final String[] DATE_STYLES = {null, null, "MM/dd/yyyy", "MM/dd/yyyy hh:mm a", "yyyy-MM-dd", null, "MM/yy", "MM/dd/yyyy"};
    private static final int DATE_STYLE_SHORT = 2;

    private Util() {
    }

    private static DateFormat dateStyle(int style) {
        if (style < 0 || style >= DATE_STYLES.length || DATE_STYLES[style] == null) {
            throw new IllegalArgumentException("Unknown date style " + style);
        }
        return new SimpleDateFormat(DATE_STYLES[style]);
    }

    /** The date in the short date style; "" for no date. */
    public static String format(Date date) {
        return format(date, DATE_STYLE_SHORT);
    }

    /** The date in the date style (see DATE_STYLES); "" for no date. */
    public static String format(Date date, int style) {
        DateFormat format = dateStyle(style);
        return date == null ? "" : format.format(date);
    }

    /** The date the text gives in the short date style. */
    public static Date parse(String text) throws ParseException {
        return parse(text, DATE_STYLE_SHORT);
    }

    /** The date the text gives in the date style (see DATE_STYLES). */
    public static Date parse(String text, int style) throws ParseException {
        DateFormat format = dateStyle(style);
        format.setLenient(false);
        if (text == null) {
            throw new ParseException("No date", 0);
        }
        return format.parse(text.trim());
    }

    /** Today at midnight. */
    public static Date getTodayNoTime() {
        return DateUtil.getStartOfDay(new Date());
    }

    /** Midnight at the start of the date's day; null for no date. */
    public static Date trimHoursMinutes(Date date) {
        return date == null ? null : DateUtil.getStartOfDay(date);
    }

    /** The same time one day later. */
    public static Date nextDay(Date date) {
        return DateUtil.add(date, Calendar.DATE, 1);
    }

    /** The same time one day earlier. */
    public static Date prevDay(Date date) {
        return DateUtil.add(date, Calendar.DATE, -1);
    }

    /** "camelBackString" as "camel Back String": a space before each capital that follows a lower-case letter or digit. */
    public static String addSpacesToCamelBackStr(String text) {
        return text == null ? null : text.replaceAll("(?<=[a-z0-9])(?=[A-Z])", " ");
    }

    /** Only the digits of the text. */
    public static String getNumbers(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    /** Whether the text holds a group of digits (which incrementStr can count up). */
    public static boolean hasDigitGroup(String text) {
        return text != null && text.matches(".*[0-9].*");
    }

    /**
     * The text with its last group of digits counted up by one, keeping its width ("SN0099" gives
     * "SN0100", "A9" gives "A10"); text without digits gets "1" appended.
     */
    public static String incrementStr(String text) {
        if (text == null) {
            return "1";
        }
        int end = text.length();
        while (end > 0 && !Character.isDigit(text.charAt(end - 1))) {
            end--;
        }
        if (end == 0) {
            return text + "1";
        }
        int start = end;
        while (start > 0 && Character.isDigit(text.charAt(start - 1))) {
            start--;
        }
        String digits = text.substring(start, end);
        String next = new java.math.BigInteger(digits).add(java.math.BigInteger.ONE).toString();
        while (next.length() < digits.length()) {
            next = "0" + next;
        }
        return text.substring(0, start) + next + text.substring(end);
    }

    /** The URL with the characters a URL may not hold (spaces ...) percent-encoded. */
    public static String escapeUrl(String url) {
        StringBuilder escaped = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c > 32 && c < 127 && c != '"' && c != '<' && c != '>' && c != '\\' && c != '^' && c != '`'
                    && c != '{' && c != '|' && c != '}') {
                escaped.append((char) c);
            } else {
                escaped.append(String.format("%%%02X", c));
            }
        }
        return escaped.toString();
    }

    /** A size such as "500", "64KB", "2 MB" or "1GB" in bytes. */
    public static long parseFileSize(String size) {
        String text = size.trim().toUpperCase(Locale.ROOT).replace(" ", "");
        long unit = 1;
        String[] units = {"KB", "MB", "GB"};
        for (int i = 0; i < units.length; i++) {
            if (text.endsWith(units[i])) {
                unit = 1L << (10 * (i + 1));
                text = text.substring(0, text.length() - 2);
                break;
            }
        }
        if (text.endsWith("B")) {
            text = text.substring(0, text.length() - 1);
        }
        return (long) (Double.parseDouble(text) * unit);
    }

    /** A deep copy of the object, made by serializing it. */
    public static Object cloneObject(java.io.Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()))) {
                return in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot copy " + object, e);
        }
    }

    /** The text without one pair of double quotes around it ("\"a\"" gives "a"). */
    public static String stripSurroundingQuotes(String text) {
        if (text != null && text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    /**
     * Posts the parameters to the address (see getResponseFromUrl) and returns the response body;
     * throws ExceptionMainFree (a communication error) when there is no answer.
     */
    public static String postToUrl(URLConst url, java.util.List<org.apache.http.NameValuePair> params) {
        Map<String, String> values = new java.util.LinkedHashMap<>();
        for (org.apache.http.NameValuePair param : params) {
            values.put(param.getName(), param.getValue());
        }
        String response = getResponseFromUrl(url.getUrl(), values);
        if (response == null) {
            throw new com.dortevia.util.exception.ExceptionMainFree(com.dortevia.util.exception.CodeObjectConst.SERVER,
                    com.dortevia.util.exception.CodeErrorConst.COMMUNICATION);
        }
        return response;
    }

    /** The last four digits of a card number or a payment reference holding one ("" if none). */
    public static String getCCNum(String reference) {
        String digits = getNumbers(reference);
        return digits.length() <= 4 ? digits : digits.substring(digits.length() - 4);
    }

    /**
     * Rows of values as table rows of at least columns values (missing ones null; values past them
     * kept); the value at index columns, right after them, is the row's ID (none: -1).
     */
    public static ArrayList<DefaultTableRowArray> convertToTableRowData(List<Object[]> rows, int columns) {
        ArrayList<DefaultTableRowArray> tableRows = new ArrayList<>();
        for (Object[] row : rows) {
            tableRows.add(new DefaultTableRowArray(java.util.Arrays.copyOf(row, Math.max(columns, row.length)), columns));
        }
        return tableRows;
    }

    /** Rows of (ID, value) as list items. */
    public static ArrayList<ListItem> convertToDefaultListItem(ArrayList<Object[]> rows) {
        ArrayList<ListItem> items = new ArrayList<>();
        for (Object[] row : rows) {
            items.add(new DefaultListItem(((Number) row[0]).intValue(), row[1]));
        }
        return items;
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.toString().trim().isEmpty();
    }

    public static boolean isEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(Object[] values) {
        return values == null || values.length == 0;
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
