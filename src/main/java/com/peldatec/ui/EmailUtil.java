package com.peldatec.ui;

import java.util.regex.Pattern;

/**
 * Checks e-mail addresses typed by the user.
 */
public final class EmailUtil {

    /** name@domain.tld: no spaces, one @, a dot in the domain. */
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+$");

    private EmailUtil() {
    }

    /**
     * @return whether the text is one e-mail address
     */
    public static boolean validateEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * @param emails    addresses separated by commas or semicolons; empty is valid
     * @param maxEmails the most addresses allowed
     * @return whether every address is valid and there are no more than maxEmails
     */
    public static boolean validateEmails(String emails, int maxEmails) {
        if (emails == null || emails.trim().isEmpty()) {
            return true;
        }
        String[] parts = emails.split("[,;]");
        if (parts.length > maxEmails) {
            return false;
        }
        for (String part : parts) {
            if (!validateEmail(part)) {
                return false;
            }
        }
        return true;
    }
}
