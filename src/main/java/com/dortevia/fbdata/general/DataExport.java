package com.dortevia.fbdata.general;

import com.dortevia.fbdata.FBData;
import com.dortevia.util.exception.ExceptionMainFree;

import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A saved data export query of the data module.
 */
public class DataExport implements FBData {
    private static final long serialVersionUID = 1446250699880451097L;

    /** Quoted text (in single, double or back quotes) and comments (from -- and a space to the line end, and block comments not starting with /*! or /*M!). */
    private static final Pattern QUOTED_OR_COMMENT = Pattern.compile("'(?:[^']|'')*'|\"[^\"]*\"|`[^`]*`|--(?![^\\s])[^\\n]*|/\\*(?!M?!).*?\\*/", Pattern.DOTALL);
    /** The same, with backslash escapes inside single and double quotes. */
    private static final Pattern QUOTED_OR_COMMENT_ESCAPED = Pattern.compile("'(?:[^'\\\\]|\\\\.|'')*'|\"(?:[^\"\\\\]|\\\\.)*\"|`[^`]*`|--(?![^\\s])[^\\n]*|/\\*(?!M?!).*?\\*/", Pattern.DOTALL);
    private static final Pattern READ_START = Pattern.compile("(?i)(SELECT|WITH)\\b");
    private static final Pattern CHANGING_COMMAND = Pattern.compile(
            "(?i)\\b(INSERT|UPDATE|DELETE|MERGE|UPSERT|DROP|ALTER|CREATE|TRUNCATE|RENAME|GRANT|REVOKE|CALL|EXEC|EXECUTE|LOCK|SET)\\b");

    private int id;
    private String dataQuery;
    private Date dateCreated;
    private Date dateLastModified;
    private String description;
    private String name;

    @Override
    public int getId() {
        return id;
    }

    public String getDataQuery() {
        return dataQuery;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public Date getDateLastModified() {
        return dateLastModified;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateLastModified(Date dateLastModified) {
        this.dateLastModified = dateLastModified;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public void setDataQuery(String dataQuery) {
        this.dataQuery = dataQuery;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Checks a query before it is sent to the server: it must not be empty and must be one
     * statement (a closing ';' is allowed). When readOnly, it must only read: start with SELECT or
     * WITH and name no command that changes data or the database. Text in quotes and comments
     * does not count.
     *
     * @throws ExceptionMainFree saying what is wrong with the query.
     */
    public static void validateSQL(String query, boolean readOnly) {
        validateSQL(query, readOnly, QUOTED_OR_COMMENT);
        validateSQL(query, readOnly, QUOTED_OR_COMMENT_ESCAPED);
    }

    private static void validateSQL(String query, boolean readOnly, Pattern quotedOrComment) {
        String code = query == null ? "" : quotedOrComment.matcher(query).replaceAll(" ").trim();
        if (code.endsWith(";")) {
            code = code.substring(0, code.length() - 1).trim();
        }
        if (code.isEmpty()) {
            throw sqlError("The query is empty.");
        }
        if (code.contains(";")) {
            throw sqlError("The query may hold only one statement.");
        }
        if (readOnly) {
            if (!READ_START.matcher(code).lookingAt()) {
                throw sqlError("The query must start with SELECT or WITH.");
            }
            Matcher changing = CHANGING_COMMAND.matcher(code);
            if (changing.find()) {
                throw sqlError("The query may only read data; it contains " + changing.group().toUpperCase(Locale.US) + ".");
            }
        }
    }

    private static ExceptionMainFree sqlError(String message) {
        return new ExceptionMainFree(message);
    }
}
