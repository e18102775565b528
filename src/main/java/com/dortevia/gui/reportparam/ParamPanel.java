package com.dortevia.gui.reportparam;

import com.dortevia.fbdata.QueryParameter;

import javax.swing.JPanel;

/**
 * The input panel of one query parameter: it checks the entered value against the parameter,
 * gives it as the query's data and as the value stored for the next time, and clears it.
 */
public abstract class ParamPanel extends JPanel {

    /**
     * @param showErrors whether a value that is not valid is reported to the user
     * @return whether the entered value is valid for the parameter
     */
    public abstract boolean validateData(QueryParameter parameter, boolean showErrors);

    /**
     * @return the entered value as the query uses it
     */
    public abstract String getData();

    /**
     * @return the entered value as it is stored for the next time
     */
    public abstract String getStorageValue();

    /**
     * Empties the entered value.
     */
    public abstract void clear();
}
