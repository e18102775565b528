package com.dortevia.gui.combobox;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;

/**
 * An editable combo box for a span of time in seconds, shown and typed as days, hours, minutes and
 * seconds ("1d 2h 30m", "45m 10s"); a bare number is taken as minutes. The list offers common spans.
 */
public class FBTimeSpanComboBox extends JComboBox<String> {

    private static final Pattern PART = Pattern.compile("(\\d+)\\s*([dhms])", Pattern.CASE_INSENSITIVE);
    private static final int[] PRESETS = {0, 5 * 60, 15 * 60, 30 * 60, 3600, 2 * 3600, 4 * 3600, 8 * 3600, 86400};

    private boolean settingTime;

    public FBTimeSpanComboBox() {
        super();
        setEditable(true);
        for (int seconds : PRESETS) {
            addItem(format(seconds));
        }
        setSelectedItem(format(0));
    }

    /**
     * @return the span in seconds (0 when the text is not a span)
     */
    public int getTime() {
        Object text = isEditable() ? getEditor().getItem() : getSelectedItem();
        return parse(text == null ? "" : text.toString());
    }

    /**
     * Shows the span. Setting it is no user action: the action listeners are not told.
     */
    public void setTime(int seconds) {
        show(format(seconds));
    }

    /**
     * Shows the span; null shows no time.
     */
    public void setTime(Integer seconds) {
        show(seconds == null ? "" : format(seconds));
    }

    private void show(String text) {
        settingTime = true;
        try {
            setSelectedItem(text);
        } finally {
            settingTime = false;
        }
    }

    @Override
    protected void fireActionEvent() {
        if (!settingTime) {
            super.fireActionEvent();
        }
    }

    static String format(int seconds) {
        if (seconds <= 0) {
            return "0m";
        }
        StringBuilder text = new StringBuilder();
        int[] sizes = {86400, 3600, 60, 1};
        String[] units = {"d", "h", "m", "s"};
        int rest = seconds;
        for (int i = 0; i < sizes.length; i++) {
            if (rest >= sizes[i]) {
                text.append(text.length() > 0 ? " " : "").append(rest / sizes[i]).append(units[i]);
                rest %= sizes[i];
            }
        }
        return text.toString();
    }

    static int parse(String text) {
        String trimmed = text.trim();
        if (trimmed.matches("\\d+")) {
            try {
                return Math.multiplyExact(Integer.parseInt(trimmed), 60);
            } catch (NumberFormatException | ArithmeticException e) {
                return 0;
            }
        }
        int seconds = 0;
        Matcher matcher = PART.matcher(trimmed);
        while (matcher.find()) {
            int amount = Integer.parseInt(matcher.group(1));
            switch (Character.toLowerCase(matcher.group(2).charAt(0))) {
                case 'd':
                    seconds += amount * 86400;
                    break;
                case 'h':
                    seconds += amount * 3600;
                    break;
                case 'm':
                    seconds += amount * 60;
                    break;
                default:
                    seconds += amount;
                    break;
            }
        }
        return seconds;
    }
}
