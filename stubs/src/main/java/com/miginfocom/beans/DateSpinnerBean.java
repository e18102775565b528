// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// a spinner over one calendar field of a date; each value is shown in the connected date area.
package com.miginfocom.beans;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.border.Border;

public class DateSpinnerBean extends JPanel {
    private final SpinnerDateModel model = new SpinnerDateModel(new Date(), null, null, Calendar.YEAR);
    private final JSpinner spinner = new JSpinner(model);
    private DateGroupConnectorBean dateGroupConnector;
    private boolean editable = true;

    public DateSpinnerBean() {
        super(new BorderLayout());
        add(spinner, BorderLayout.CENTER);
        spinner.addChangeListener(e -> {
            if (dateGroupConnector != null) {
                dateGroupConnector.connect(model.getDate());
            }
        });
    }

    public void setCalendarField(int field) {
        model.setCalendarField(field);
        setDateFormatString(field == Calendar.YEAR ? "yyyy" : "MMMM yyyy");
    }

    /** Shows the date (and so its period in the connected date area). */
    public void setDate(Calendar date) {
        model.setValue(date.getTime());
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setEditable(editable);
    }

    public void setDateFormatString(String format) {
        spinner.setEditor(new JSpinner.DateEditor(spinner, format));
        setEditable(editable);
    }

    public void setEditorBorder(Border border) {
        spinner.getEditor().setBorder(border);
    }

    /** Looks only: the spinner's own arrows are used. */
    public void setArrowSize(int size) {
        putClientProperty("arrowSize", size);
    }

    /** Looks only: the spinner's own arrows are used. */
    public void setArrowShadowColor(java.awt.Color color) {
        putClientProperty("arrowShadowColor", color);
    }

    @Override
    public void setFont(java.awt.Font font) {
        super.setFont(font);
        if (spinner != null) {
            spinner.setFont(font);
            spinner.getEditor().setFont(font);
        }
    }

    public void setDateGroupConnector(DateGroupConnectorBean connector) {
        this.dateGroupConnector = connector;
        connector.connect(model.getDate());
    }
}
