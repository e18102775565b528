// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// date formats a header tries, longest first, separated by "|".
package com.miginfocom.util.dates;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DateFormatList {
    private final List<SimpleDateFormat> formats = new ArrayList<>();

    public DateFormatList(String patterns, Locale locale) {
        for (String p : patterns.split("\\|")) {
            try {
                formats.add(new SimpleDateFormat(p, locale != null ? locale : Locale.getDefault()));
            } catch (IllegalArgumentException notAJavaPattern) {
                // a pattern of the original component's own notation ("2E"): left out
            }
        }
        if (formats.isEmpty()) {
            formats.add(new SimpleDateFormat("EEE"));
        }
    }

    /** The longest format whose text fits in the given width. */
    public String format(java.util.Date date, java.awt.FontMetrics fm, int width) {
        String text = "";
        for (SimpleDateFormat f : formats) {
            text = f.format(date);
            if (fm == null || fm.stringWidth(text) <= width) {
                break;
            }
        }
        return text;
    }
}
