package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.gui.reportparam.ParamPanel;
import com.dortevia.gui.util.UtilGui;

/**
 * Base panel for parameters selected from a set of database objects by their unique IDs.
 */
public abstract class SelectedIdParamPanel extends ParamPanel {

    /**
     * @return the record ID of the selected object, or <=0 if none is selected.
     */
    public abstract int getSelectedId();

    @Override
    public String getData() {
        // Passes the bare ID to the query. With no selection this can be "-1".
        return Integer.toString(getSelectedId());
    }

    @Override
    public String getStorageValue() {
        // For example, ID 42 is stored as "id:42".
        return ("id:" + getSelectedId());
    }

    @Override
    public boolean validateData(final QueryParameter parameter, final boolean showErrors) {
        // Validation fails only when nothing is selected and the parameter has no data of its own.
        // Existing parameter data lets the check pass.
        if (getSelectedId() < 1 && Util.isEmpty(parameter.getData())) {
            if (showErrors) {
                UtilGui.showErrorMessageDialog(parameter.getName() + " cannot be empty.", "Validation Error");
                requestFocusInWindow();

            }
            return false;
        }
        return true;
    }
}
