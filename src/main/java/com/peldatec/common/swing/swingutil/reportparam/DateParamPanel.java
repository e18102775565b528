/*
 * Wraps a date combo box as a report parameter that must not be empty. getData chooses between two
 * text forms based on the forJavaScript flag given at construction, while getStorageValue always
 * uses the SQL date-only format, so stored values do not depend on that flag.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.reportparam.ParamPanel;
import com.dortevia.gui.util.UtilGui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Date;

public class DateParamPanel extends ParamPanel {
    private FBDateComboBox calDate;
    private boolean forJavaScript;

    public DateParamPanel(Date paramDefault, boolean forJavaScript) {
        this.forJavaScript = forJavaScript;
        initComponents();
        calDate.setDate(paramDefault);
    }

    public Date getDate() {
        return calDate.getDate();
    }

    @Override
    public boolean requestFocusInWindow() {
        return calDate.requestFocusInWindow();
    }

    @Override
    public void clear() {
        // Resets by calling setDateNow rather than setting null, unlike the other panels, which
        // empty their selection.
        calDate.setDateNow();
    }

    @Override
    public boolean validateData(QueryParameter parameter, boolean showErrors) {
        if (getDate() == null) {
            if (showErrors) {
                UtilGui.showErrorMessageDialog(parameter.getName() + " cannot be empty.", "Validation Error");
                requestFocusInWindow();
            }
            return false;
        }
        return true;
    }

    @Override
    public String getData() {
        // Neither branch checks for null, so a missing date reaches the formatters unchecked;
        // validateData is what reports it. In the non-script branch the text from Util.format is
        // wrapped in single quotes.
        if (forJavaScript) {
            return Util.SQL_DATE_ONLY.format(getDate());
        }
        return "'" + Util.format(getDate(), 4) + "'";
    }

    @Override
    public String getStorageValue() {
        return Util.SQL_DATE_ONLY.format(getDate());
    }

    private void initComponents() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        calDate = new FBDateComboBox();
        calDate.setMinimumSize(new Dimension(200, 21));
        calDate.setPreferredSize(new Dimension(300, 21));
        calDate.setMaximumSize(new Dimension(300, 21));
        calDate.setFormat(Util.DATE_SHORT_COMBOBOX_FORMATTER);
        calDate.setName("date");
        add(calDate);

    }
}
