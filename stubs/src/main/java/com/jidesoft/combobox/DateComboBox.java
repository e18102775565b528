// Stand-in for JIDE's com.jidesoft.combobox.DateComboBox, written for this project: an
// AbstractComboBox for a date (or none), shown and typed in the locale's short date form; its pop-up
// is a month calendar with buttons for today and for no date.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DateComboBox extends AbstractComboBox {

    private final DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);

    public DateComboBox() {
        setEditable(true);
    }

    /** The selected date, or null. */
    public Date getDate() {
        return (Date) getSelectedItem();
    }

    public void setDate(Date date) {
        setSelectedItem(date);
    }

    @Override
    protected String toText(Object item) {
        return item == null ? "" : format.format((Date) item);
    }

    /** Empty text is no date; text that is no date keeps the date selected before. */
    @Override
    protected Object fromText(String text) {
        if (text.isBlank()) {
            return null;
        }
        try {
            return format.parse(text.trim());
        } catch (ParseException notADate) {
            return getDate();
        }
    }

    @Override
    protected JComponent createPopupComponent() {
        Calendar month = Calendar.getInstance();
        if (getDate() != null) {
            month.setTime(getDate());
        }
        month.set(Calendar.DAY_OF_MONTH, 1);
        JPanel calendar = new JPanel(new BorderLayout());
        showMonth(calendar, month);
        return calendar;
    }

    /** Fills the panel with the month: a title with previous/next buttons, the days, today/none. */
    private void showMonth(JPanel calendar, Calendar month) {
        calendar.removeAll();
        JPanel title = new JPanel(new BorderLayout());
        JButton previous = new JButton("<");
        previous.addActionListener(e -> {
            month.add(Calendar.MONTH, -1);
            showMonth(calendar, month);
        });
        JButton next = new JButton(">");
        next.addActionListener(e -> {
            month.add(Calendar.MONTH, 1);
            showMonth(calendar, month);
        });
        title.add(previous, BorderLayout.WEST);
        title.add(new JLabel(new SimpleDateFormat("MMMM yyyy").format(month.getTime()), SwingConstants.CENTER), BorderLayout.CENTER);
        title.add(next, BorderLayout.EAST);

        JPanel days = new JPanel(new GridLayout(0, 7));
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int first = month.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            days.add(new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        int blanks = (month.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        for (int i = 0; i < blanks; i++) {
            days.add(new JLabel());
        }
        for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            Calendar date = (Calendar) month.clone();
            date.set(Calendar.DAY_OF_MONTH, day);
            JButton button = new JButton(Integer.toString(day));
            button.setMargin(new java.awt.Insets(1, 1, 1, 1));
            button.addActionListener(e -> choose(date.getTime()));
            days.add(button);
        }

        JPanel buttons = new JPanel(new GridLayout(1, 2));
        JButton today = new JButton("Today");
        today.addActionListener(e -> {
            Calendar now = Calendar.getInstance();
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            choose(now.getTime());
        });
        JButton none = new JButton("None");
        none.addActionListener(e -> choose(null));
        buttons.add(today);
        buttons.add(none);

        calendar.add(title, BorderLayout.NORTH);
        calendar.add(days, BorderLayout.CENTER);
        calendar.add(buttons, BorderLayout.SOUTH);
        calendar.revalidate();
        calendar.repaint();
    }

    private void choose(Date date) {
        setDate(date);
        hidePopup();
    }
}
