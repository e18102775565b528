// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// date formats a header tries, longest first, separated by "|"; "<n>E" is the first n letters of the
// weekday's name.
package com.miginfocom.util.dates;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DateFormatList {
    private final List<SimpleDateFormat> formats = new ArrayList<>();
    private final List<Integer> letters = new ArrayList<>();

    public DateFormatList(String patterns, Locale locale) {
        for (String p : patterns.split("\\|")) {
            boolean weekdayLetters = p.matches("\\d+E");
            formats.add(new SimpleDateFormat(weekdayLetters ? "EEE" : p, locale != null ? locale : Locale.getDefault()));
            letters.add(weekdayLetters ? Integer.parseInt(p.substring(0, p.length() - 1)) : 0);
        }
    }

    /** The longest format whose text fits in the given width. */
    public String format(java.util.Date date, java.awt.FontMetrics fm, int width) {
        String text = "";
        for (int i = 0; i < formats.size(); i++) {
            text = formats.get(i).format(date);
            if (letters.get(i) > 0 && text.length() > letters.get(i)) {
                text = text.substring(0, letters.get(i));
            }
            if (fm == null || fm.stringWidth(text) <= width) {
                break;
            }
        }
        return text;
    }
}
