/*
 * Provides a report parameter panel holding one text field for a comma-separated list of order
 * numbers. The root left after a leading "orderNumbers" is stripped from the parameter name sets
 * both the label and the map key. getParamMap turns the typed list into a single string of quoted
 * literals joined by commas. getErrorMsg rejects a blank field in every case, since this panel has
 * no required flag.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PPStringOrderNumbers extends JPanel implements ParamPanel {

    private String paramName;
    private String paramDefault;
    private String paramRoot;

    public PPStringOrderNumbers(String paramName, String paramDefault) {
        this.paramName = paramName;
        this.paramDefault = paramDefault;
        getParamRoot(paramName);

        initComponents();

        txtOrderSearch.setText(paramDefault);
    }

    /**
     * "orderNumbers" is twelve characters long, so "orderNumbersOpen" gives root "Open" and the
     * bare prefix gives "", which is shown as "Order Numbers".
     */
    private void getParamRoot(String paramName) {
        if (paramName.startsWith("orderNumbers")) {
            paramRoot = paramName.substring(12);
        } else {
            paramRoot = paramName;
        }
    }

    public void setToolTipText(String tooltipText) {
        txtOrderSearch.setToolTipText(tooltipText);
    }

    public String getText() {
        if (txtOrderSearch.getText().length() < 1)
            return "%";
        else
            return txtOrderSearch.getText();
    }

    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // Each single quote is doubled before the list is split, so "A1,O'B" becomes 'A1','O''B'
        // and a quote typed inside a number cannot close its literal early.
        String txt = getText();
        // Spaces after commas are dropped, so "A1, B2" gives 'A1','B2'. An empty field gives '%', a
        // literal rather than a wildcard.
        txt = "'"+ txt.replace("'", "''").replaceAll(",\\s*", "','") + "'";
        // The key is "orderNumbers" plus the root, so a name with the prefix maps back to itself.
        paramMap.put("orderNumbers" + paramRoot, txt);
        return paramMap;
    }

    /**
     * Always checked, with no server lookup, so any non-blank text passes, including a list with
     * empty entries between commas.
     */
    public String getErrorMsg() {
        if (txtOrderSearch.getText().length() < 1)
            return getDisplayText() + " has an invalid value. " + getDisplayText() + " cannot be left blank.\n";
        return "";
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamDefault() {
        return paramDefault;
    }

    public Object getValue() {
        return txtOrderSearch.getText();
    }

    public void setValue(Object value) {
        txtOrderSearch.setText((String) value);
    }

    public Component getComponent() {
        return null;
    }

    public String getLabelText() {
        return getDisplayText() + ":";
    }

    public String getDisplayText() {
        if (paramRoot == null || paramRoot.isEmpty()) {
            return "Order Numbers";
        } else
            return Util.addSpacesToCamelBackStr(paramRoot);
    }

    public String getLabelTooltipText() {
        return "Please enter the comma separated order numbers.";
    }



    /**
     * Only the text field is toggled; the null check covers calls made before initComponents
     * creates it.
     */
    public void setEnabled(boolean value) {
        if (txtOrderSearch != null)
            txtOrderSearch.setEnabled(value);
    }

    private void initComponents() {
        setPreferredSize(new Dimension(500, 25));
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        txtOrderSearch = new JTextField();
        txtOrderSearch.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtOrderSearch.setMinimumSize(new Dimension(100, 21));
        // Preferred width is 200 against a minimum of 100; under the FlowLayout the field keeps
        // this size rather than stretching to the 500-pixel panel.
        txtOrderSearch.setPreferredSize(new Dimension(200, 21));
        txtOrderSearch.setName("txtOrderSearch" + getParamName());
        add(txtOrderSearch);


    }


    private JTextField txtOrderSearch;

}
