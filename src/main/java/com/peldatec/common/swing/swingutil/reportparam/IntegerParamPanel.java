/*
 * Holds one whole-number report parameter typed into a text field; getInteger parses the text, and
 * validation, query data and storage all build on its result, with null marking empty or
 * unparseable input.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.gui.reportparam.ParamPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;

import java.awt.FlowLayout;

public class IntegerParamPanel extends ParamPanel {
    private String paramDefault;
    private FBTextField txtParam;

    public IntegerParamPanel(String paramDefault) {
        this.paramDefault = paramDefault;

        initComponents();

        txtParam.setText(paramDefault);
    }

    /**
     * Parses with Double.valueOf and truncates toward zero: 3.9 gives 3, -2.5 gives -2, 1e3 gives
     * 1000, and values beyond the int range clamp to its limits. Unparseable text falls back to
     * the default parsed the same way; empty text returns null without trying the default.
     */
    public Integer getInteger() {
        String textValue = txtParam.getText();

        if (!Util.isEmpty(textValue)) {
            try {
                return Double.valueOf(textValue).intValue();
            } catch (NumberFormatException e) {
                //Input is not a number. Try to see if the parameter default is an integer.
                if (!Util.isEmpty(this.paramDefault)) {
                    try {
                        return Double.valueOf(this.paramDefault).intValue();
                    } catch (NumberFormatException e2) {
                        // Parameter default is not a number either.
                        return null;
                    }
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    @Override
    public boolean requestFocusInWindow() {
        return txtParam.requestFocusInWindow();
    }

    @Override
    public void clear() {
        txtParam.setText("");
    }


    @Override
    public boolean validateData(QueryParameter parameter, boolean showErrors) {

        // Null covers empty text and text that, with its default, is not a number.
        if (getInteger() == null) {
            if (showErrors) {
                UtilGui.showErrorMessageDialog(parameter.getName() + " must contain a valid number.", "Validation Error");
                requestFocusInWindow();
            }

            return false;
        }
        else {
            return true;
        }
    }

    @Override
    public String getData() {
        Integer data = getInteger();

        // An empty string for no value keeps storage and query data blank.
        if (data == null) {
            return "";
        }
        else {
            return data.toString();
        }
    }

    @Override
    public String getStorageValue() {
        return getData();
    }

    private void initComponents() {
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        txtParam = new FBTextField(9);
        txtParam.setMinimumSize(new java.awt.Dimension(120, 21));
        txtParam.setPreferredSize(new java.awt.Dimension(300, 21));
        txtParam.setMaximumSize(new java.awt.Dimension(300, 21));
        txtParam.setName("txt");
        txtParam.setToolTipText("Please enter a whole number.");

        this.add(txtParam);
    }
}
