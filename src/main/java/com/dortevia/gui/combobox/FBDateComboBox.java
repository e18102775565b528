package com.dortevia.gui.combobox;

import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * A date field with a calendar drop-down: the date is typed in the field's format (short date, or
 * date and time when time is shown) or picked from the month shown in the drop-down (Today, and
 * None when allowed, clear or set it). Action listeners hear of every new date. A date more than
 * a year from today is questioned with a warning unless that is turned off.
 */
public class FBDateComboBox extends JComboBox<Date> {

    /** The number of days from today beyond which a date is questioned. */
    private static final long TOLERANCE_DAYS = 365;

    /** The date format of the field (the "date model" of the calendar). */
    public static class DateModel {
        private DateFormat dateFormat;

        DateModel(DateFormat dateFormat) {
            this.dateFormat = dateFormat;
        }

        public DateFormat getDateFormat() {
            return dateFormat;
        }
    }

    private final DateModel dateModel = new DateModel(DateFormat.getDateInstance(DateFormat.SHORT));
    private boolean customFormat;
    private boolean timeDisplayed;
    private boolean showNoneButton = true;
    private boolean showToleranceWarning = true;
    private final CalendarPanel calendar = new CalendarPanel();

    public FBDateComboBox() {
        super(new DefaultComboBoxModel<>());
        setEditable(true);
        setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, format(value), index, isSelected, cellHasFocus);
            }
        });
        setUI(new CalendarComboUI());
        setEditor(new javax.swing.plaf.basic.BasicComboBoxEditor() {
            @Override
            public void setItem(Object item) {
                super.setItem(format(item));
            }

            @Override
            public Object getItem() {
                return parseOrKeep(editor.getText());
            }
        });
        editorField().addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (!e.isTemporary()) {
                    commitText();
                }
            }
        });
        editorField().addActionListener(e -> commitText());
    }

    private JTextField editorField() {
        return (JTextField) getEditor().getEditorComponent();
    }

    private String format(Object value) {
        return value instanceof Date ? dateModel.getDateFormat().format((Date) value) : "";
    }

    private Object parseOrKeep(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        if (text.trim().equals(format(getDate()))) {
            return getDate(); // the date's own text: the date, with the time of day the text does not show
        }
        DateFormat reading = dateModel.getDateFormat();
        if (reading instanceof SimpleDateFormat) {
            // a year typed with two digits is one near today, as "yy" reads it; one of four as typed
            reading = (DateFormat) reading.clone();
            ((SimpleDateFormat) reading).applyPattern(((SimpleDateFormat) reading).toPattern().replaceAll("y+", "yy"));
        }
        try {
            return reading.parse(text.trim());
        } catch (ParseException e) {
            return getDate();
        }
    }

    /** Takes the typed text as the date (text that is not a date goes back to the last date). */
    private void commitText() {
        Object typed = parseOrKeep(editorField().getText());
        Date date = typed instanceof Date ? (Date) typed : null;
        if (!sameDate(date, getDate())) {
            pick(date);
        } else {
            editorField().setText(format(getDate()));
        }
    }

    private static boolean sameDate(Date a, Date b) {
        return a == null ? b == null : a.equals(b);
    }

    /** A date chosen by the user: questioned when far away, then set. */
    private void pick(Date date) {
        if (date != null && showToleranceWarning && isShowing()) {
            long days = Math.abs(TimeUnit.MILLISECONDS.toDays(date.getTime() - System.currentTimeMillis()));
            if (days > TOLERANCE_DAYS && JOptionPane.showConfirmDialog(this,
                    "The date " + format(date) + " is more than a year from today. Use it?", "Check Date",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                editorField().setText(format(getDate()));
                return;
            }
        }
        setDate(date);
    }

    /**
     * @return the date, null when none is set
     */
    public Date getDate() {
        Object item = getSelectedItem();
        return item instanceof Date ? (Date) item : null;
    }

    /**
     * Sets the date (null for none); action listeners are told.
     */
    public void setDate(Date date) {
        DefaultComboBoxModel<Date> model = (DefaultComboBoxModel<Date>) getModel();
        // the new date is selected before the old ones go, so listeners never see an empty box
        // in between
        Date copy = date == null ? null : date instanceof Timestamp ? new Date(date.getTime()) : (Date) date.clone();
        if (copy != null) {
            model.addElement(copy);
            model.setSelectedItem(copy);
        }
        for (int i = model.getSize() - 1; i >= 0; i--) {
            if (model.getElementAt(i) != copy) {
                model.removeElementAt(i);
            }
        }
        if (copy == null) {
            model.setSelectedItem(null);
        }
        editorField().setText(format(getDate()));
    }

    /**
     * Sets the date to now (or today at midnight when time is not shown).
     */
    public void setDateNow() {
        Calendar now = Calendar.getInstance();
        if (!timeDisplayed) {
            clearTime(now);
        }
        setDate(now.getTime());
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public DateModel getDateModel() {
        return dateModel;
    }

    /**
     * Uses the format for showing and reading dates.
     */
    public void setFormat(DateFormat format) {
        dateModel.dateFormat = format;
        customFormat = true;
        editorField().setText(format(getDate()));
    }

    /**
     * @param timeDisplayed whether the date is shown and typed with its time
     */
    public void setTimeDisplayed(boolean timeDisplayed) {
        this.timeDisplayed = timeDisplayed;
        if (!customFormat) {
            dateModel.dateFormat = timeDisplayed ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                    : DateFormat.getDateInstance(DateFormat.SHORT);
        }
        editorField().setText(format(getDate()));
    }

    public void setShowNoneButton(boolean show) {
        this.showNoneButton = show;
    }

    public void setShowToleranceWarning(boolean show) {
        this.showToleranceWarning = show;
    }

    /**
     * Registers the field with the form's controller: a new date marks the form modified.
     */
    public void setComponentController(ComponentController controller) {
        if (controller != null) {
            controller.registerComponent(this, true);
        }
    }

    /**
     * Makes the drop-down button wider (touch screens).
     */
    public void makeButtonBigger() {
        for (Component component : getComponents()) {
            if (component instanceof JButton) {
                component.setPreferredSize(new Dimension(40, component.getPreferredSize().height));
            }
        }
        revalidate();
    }

    /**
     * @param alignment SwingConstants.TOP, CENTER or BOTTOM: where the box sits in a box layout row
     */
    public void setVerticalAlignment(int alignment) {
        setAlignmentY(alignment == SwingConstants.TOP ? TOP_ALIGNMENT
                : alignment == SwingConstants.BOTTOM ? BOTTOM_ALIGNMENT : CENTER_ALIGNMENT);
    }

    /** The month view shown in the drop-down. */
    private class CalendarPanel extends JPanel {
        private final Calendar month = Calendar.getInstance();
        private final JLabel lblMonth = new JLabel("", SwingConstants.CENTER);
        private final JPanel days = new JPanel(new GridLayout(0, 7));
        private final JButton btnNone = new JButton("None");
        private Runnable close = () -> { };

        CalendarPanel() {
            super(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
            JButton btnPrevious = new JButton("<");
            JButton btnNext = new JButton(">");
            btnPrevious.addActionListener(e -> moveMonth(-1));
            btnNext.addActionListener(e -> moveMonth(1));
            JPanel header = new JPanel(new BorderLayout());
            header.add(btnPrevious, BorderLayout.WEST);
            header.add(lblMonth, BorderLayout.CENTER);
            header.add(btnNext, BorderLayout.EAST);
            JButton btnToday = new JButton("Today");
            btnToday.addActionListener(e -> {
                close.run();
                Calendar today = Calendar.getInstance();
                if (!timeDisplayed) {
                    clearTime(today);
                }
                pick(today.getTime());
            });
            btnNone.addActionListener(e -> {
                close.run();
                pick(null);
            });
            JPanel footer = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 0));
            footer.add(btnToday);
            footer.add(btnNone);
            add(header, BorderLayout.NORTH);
            add(days, BorderLayout.CENTER);
            add(footer, BorderLayout.SOUTH);
            // as a combo box's own list: a press on a button leaves the focus in the field, so the
            // drop-down stays open for the release that clicks the button
            for (JButton button : new JButton[] {btnPrevious, btnNext, btnToday, btnNone}) {
                button.setFocusable(false);
            }
        }

        void open(Runnable closer) {
            this.close = closer;
            month.setTime(getDate() != null ? getDate() : new Date());
            btnNone.setVisible(showNoneButton);
            fill();
        }

        private void moveMonth(int step) {
            month.add(Calendar.MONTH, step);
            fill();
        }

        private void fill() {
            lblMonth.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));
            days.removeAll();
            String[] names = new java.text.DateFormatSymbols().getShortWeekdays();
            Calendar day = (Calendar) month.clone();
            day.set(Calendar.DAY_OF_MONTH, 1);
            int first = day.getFirstDayOfWeek();
            for (int i = 0; i < 7; i++) {
                days.add(new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
            }
            int blanks = (day.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
            for (int i = 0; i < blanks; i++) {
                days.add(new JLabel());
            }
            Calendar selected = Calendar.getInstance();
            Date current = getDate();
            int max = day.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= max; d++) {
                final int dayOfMonth = d;
                JButton button = new JButton(Integer.toString(d));
                button.setMargin(new java.awt.Insets(1, 1, 1, 1));
                button.setFocusable(false);
                if (current != null) {
                    selected.setTime(current);
                    if (selected.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                            && selected.get(Calendar.MONTH) == month.get(Calendar.MONTH)
                            && selected.get(Calendar.DAY_OF_MONTH) == d) {
                        button.setForeground(Color.BLUE);
                    }
                }
                button.addActionListener(e -> {
                    close.run();
                    Calendar chosen = Calendar.getInstance();
                    if (getDate() != null) {
                        chosen.setTime(getDate());
                    } else if (!timeDisplayed) {
                        clearTime(chosen);
                    }
                    chosen.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), dayOfMonth);
                    pick(chosen.getTime());
                });
                days.add(button);
            }
            days.revalidate();
            days.repaint();
        }
    }

    /** Shows the month view in the combo box's pop-up. */
    private class CalendarComboUI extends BasicComboBoxUI {
        @Override
        protected ComboPopup createPopup() {
            return new BasicComboPopup(comboBox) {
                @Override
                protected JScrollPane createScroller() {
                    JScrollPane scroller = new JScrollPane(calendar);
                    scroller.setBorder(BorderFactory.createEmptyBorder());
                    return scroller;
                }

                @Override
                protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
                    Dimension size = calendar.getPreferredSize();
                    return super.computePopupBounds(px, py, Math.max(pw, size.width + 4), size.height + 4);
                }

                @Override
                public void show() {
                    calendar.open(this::hide);
                    super.show();
                }
            };
        }
    }
}
