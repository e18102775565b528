/*
 * Edits one quantity-valued report parameter in a single quantity text field. The constructor
 * restores it from a saved storage string. getData and getStorageValue both return the quantity's
 * storage form. An empty quantity is allowed only when no saved value was given. validateData
 * rejects a missing quantity, and both getters dereference the quantity, so they expect a non-null
 * value.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.gui.reportparam.ParamPanel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;

/**
 * Panel editor for a quantity param.
 */
public class QuantityParamPanel extends ParamPanel {

    private FBTextFieldQuantity txtParam;

    /**
     * Creates new QuantityParamPanel panel.
     *
     * @param paramDefault saved quantity value used to restore the component state; blank allows an empty quantity
     */
    public QuantityParamPanel(String paramDefault) {

        initComponents();

        // A non-blank saved value is parsed into a Quantity. A blank one turns on blank entry and
        // leaves the field empty.
        if (!Util.isEmpty(paramDefault)) {
            txtParam.setQuantity(new Quantity(paramDefault));
        } else {
            txtParam.setAllowBlank(true);
            txtParam.setQuantity(null);
        }
    }

    public Quantity getQuantity() {
        return txtParam.getQuantity();
    }

    @Override
    public void clear() {
        txtParam.setQuantity(null);
    }

    @Override
    public boolean validateData(final QueryParameter parameter, final boolean showErrors) {
        // An empty field fails whether or not errors are shown. With showErrors, the dialog names
        // the parameter and focus returns to the field so the user can correct it.
        if (getQuantity() == null) {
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
        // Uses the same storage form as getStorageValue, so the value passed to the query matches
        // the value that is saved.
        return getQuantity().toStringStorageValue();
    }

    @Override
    public String getStorageValue() {
        return getQuantity().toStringStorageValue();
    }

    private void initComponents() {

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        txtParam = new FBTextFieldQuantity();

        txtParam.setMinimumSize(new java.awt.Dimension(120, 21));
        txtParam.setPreferredSize(new java.awt.Dimension(300, 21));
        txtParam.setMaximumSize(new java.awt.Dimension(300, 21));
        txtParam.setToolTipText("Please enter a quantity");
        add(txtParam);

    }

    @Override
    public boolean requestFocusInWindow() {
        // Delegates so that focus lands on the text field rather than on the panel.
        return txtParam.requestFocusInWindow();
    }
}
