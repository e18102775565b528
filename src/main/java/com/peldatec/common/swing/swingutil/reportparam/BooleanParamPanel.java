/*
 * Shows one check box labelled from the parameter name and reports it as "1" or "0" for both query
 * data and storage, so a stored value read back through the constructor restores the same state.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.gui.reportparam.ParamPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;

public class BooleanParamPanel extends ParamPanel {
    private String paramName;
    private JCheckBox chkParam;

    public BooleanParamPanel(String paramName, String paramDefault) {
        this.paramName = paramName;
        initComponents();
        chkParam.setSelected(convertDefault(paramDefault));
    }

    /**
     * Null gives false, and a trimmed "1" or "0" maps directly; any other text is true only if it
     * equals "true" ignoring case, so "TRUE" gives true and "yes" gives false.
     */
    private boolean convertDefault(String paramDefault) {
        if (paramDefault == null) {
            return false;
        }
        if ("1".equals(paramDefault.trim())) {
            return true;
        }
        if ("0".equals(paramDefault.trim())) {
            return false;
        }

        return Boolean.valueOf(paramDefault);
    }

    @Override
    public void clear() {
        chkParam.setSelected(false);
    }

    /**
     * A check box always holds a value, so there is nothing that can fail.
     */
    @Override
    public boolean validateData(QueryParameter parameter, boolean showErrors) {
        return true;
    }

    @Override
    public String getData() {
        return (chkParam.isSelected() ? "1" : "0");
    }

    @Override
    public String getStorageValue() {
        return getData();
    }

    @Override
    public boolean requestFocusInWindow() {
        return chkParam.requestFocusInWindow();
    }

    private void initComponents() {
        setPreferredSize(new Dimension(500, 25));
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        chkParam = new JCheckBox(Util.addSpacesToCamelBackStr(paramName));
        chkParam.setName("chk" + paramName);
        add(chkParam);
    }
}
