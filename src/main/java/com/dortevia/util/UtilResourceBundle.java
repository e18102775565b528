package com.dortevia.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the class that creates it: the resource bundle named like that class (for
 * com.x.Foo the file com/x/Foo.properties, with locale variants). A missing bundle or key gives
 * the key itself.
 */
public class UtilResourceBundle {

    private final ResourceBundle bundle;

    public UtilResourceBundle() {
        this(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }

    public UtilResourceBundle(Class<?> owner) {
        ResourceBundle found;
        try {
            found = ResourceBundle.getBundle(owner.getName(), java.util.Locale.getDefault(), owner.getClassLoader());
        } catch (MissingResourceException e) {
            found = null;
        }
        bundle = found;
    }

    public String getString(String key) {
        if (bundle == null || !bundle.containsKey(key)) {
            return key;
        }
        return bundle.getString(key);
    }

    /**
     * The text with {0}, {1} ... replaced by the arguments (MessageFormat).
     */
    public String getString(String key, Object... args) {
        return MessageFormat.format(getString(key), args);
    }
}
