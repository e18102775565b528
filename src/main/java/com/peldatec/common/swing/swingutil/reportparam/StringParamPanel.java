/*
 * Edits a free-text report parameter in one text field and accepts any input as valid. "%" serves
 * both as the saved form of an empty field and as the value passed to the query.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.gui.reportparam.ParamPanel;
import com.dortevia.gui.textfield.FBTextField;

/**
 * Panel for a text param.
 */
public class StringParamPanel extends ParamPanel {

    private FBTextField txtParam;

    /**
     * Creates new StringParamPanel panel.
     *
     * @param paramDefault saved text; "%" leaves the field empty
     */
    public StringParamPanel(String paramDefault) {

        initComponents();

        if (!"%".equals(paramDefault)) {
            txtParam.setText(paramDefault);
        }
    }

    public String getText() {
        // An empty field yields "%", so getData and getStorageValue never return an empty string.
        // A typed "%" is saved as is and reopens as an empty field.
        if (Util.isEmpty(txtParam)) {
            return "%";
        } else {
            return txtParam.getText();
        }
    }

    @Override
    public void clear() {
        txtParam.setText("");
    }

    @Override
    public boolean validateData(final QueryParameter parameter, final boolean showErrors) {
        // No check is made, so an empty field passes and reaches the query as "%".
        return true;
    }

    @Override
    public String getData() {
        return getText();
    }

    @Override
    public String getStorageValue() {
        return getText();
    }

    private void initComponents() {

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        txtParam = new FBTextField();

        txtParam.setMinimumSize(new java.awt.Dimension(120, 21));
        txtParam.setPreferredSize(new java.awt.Dimension(300, 21));
        txtParam.setMaximumSize(new java.awt.Dimension(300, 21));
        txtParam.setName("txtParam");
        txtParam.setToolTipText("Please enter text.");
        add(txtParam);

    }

}
