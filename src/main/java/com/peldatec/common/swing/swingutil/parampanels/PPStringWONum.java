package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.swing.wo.dialogs.WOSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Class to capture the work order number from the user
 * 
 */
public class PPStringWONum extends JPanel implements ParamPanel {

    private String paramName;
    private String paramDefault;
    private boolean required;
    private String paramRoot;
    JTextField txtWOSearch;
    JButton btnWOSearch;

    /**
	 * Creates new form PPStringWONum
	 * 
	 */
    public PPStringWONum(String iParamName, String iParamDefault, boolean required) {
        // Fields are set before initComponents so the child names built there include the
        // parameter name.
        paramName = iParamName;
        paramDefault = iParamDefault;
        this.required = required;
        getParamRoot(iParamName);
        initComponents();
        // "%" is the wildcard default and is not shown; getText turns blank text back into "%".
        if (!"%".equals(iParamDefault))
            txtWOSearch.setText(iParamDefault);
    }

    private void getParamRoot(String iParamName) {
        // "woNum" is 5 characters, hence substring(5); e.g. "woNumParent" gives root "Parent".
        if (iParamName.startsWith("woNum"))
            paramRoot = iParamName.substring(5);
        else
            paramRoot = iParamName;
    }

    /**
	 * That method sets the toolTipText for all components within the child panel and nested child panels
	 * @param tooltipText
	 * 			the tooltip text to be set
	 */
    public void setToolTipText(String tooltipText) {
        txtWOSearch.setToolTipText(tooltipText);
    }

    public String getText() {
        if (txtWOSearch.getText().length() < 1)
            return "%";
        else
            return txtWOSearch.getText();
    }

    /**
	 * Returns a hash map containing parameter names and their associated values.
	 * 
	 * 
	 * @return Returns a hash map containing parameter names and their associated values.
	 */
    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String txt = getText();
        map.put("woNum" + paramRoot, txt);
        return map;
    }

    /**
	 * Method to verify the values of this component
	 * 
	 * @return an error message describing the validation error
	 */
    public String getErrorMsg() {
        // Optional fields skip both the blank check and the server lookup.
        if (!required)
            return "";
        if (txtWOSearch.getText().length() < 1)
            return getDisplayText() + " has an invalid value. " + getDisplayText()
                    + " cannot be left blank.\n";
        // Sends one blocking server request on every validation of a required, non-blank field.
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Work Order", "getWO");
        request.add("WONum", txtWOSearch.getText());
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        // A response type of 201 is taken as "work order not found" and the text is reported as
        // invalid.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
            return getDisplayText() + " has an invalid value. " + txtWOSearch.getText()
                    + " is not a valid WO number.\n";
        return "";
    }

    /**
	 * Returns a string representing the parameter name
	 * 
	 * 
	 * @return Returns a string representing the parameter name
	 */
    public String getParamName() {
        return paramName;
    }

    /**
	 * Returns a string representing the default parameter value
	 * 
	 * 
	 * @return Returns a string representing the default parameter value
	 */
    public String getParamDefault() {
        return paramDefault;
    }

    /**
     * Returns the raw text, so blank stays "" here while getText and getParamMap give "%".
     */
    public Object getValue() {
        return txtWOSearch.getText();
    }

    public void setValue(Object oValue) {
        txtWOSearch.setText((String) oValue);
    }

    /**
	 * returns the component used to populate the value
	 * 
	 * 
	 * @return Returns the component used to populate the value
	 */
    public Component getComponent() {
        return null;
    }

    /**
	 * Returns the label for this component
	 * 
	 * 
	 * @return Returns the label for this component
	 */
    public String getLabelText() {
        return getDisplayText() + ":";
    }

    public String getDisplayText() {
        // paramRoot is never null, since the constructor always sets it from the name.
        if (paramRoot.equals(""))
            return "WO Number";
        return Util.addSpacesToCamelBackStr(paramRoot);
    }

    public String getLabelTooltipText() {
        return "Please enter the work order number.";
    }

    private void woSearchButtonActionPerformed() {
        WOSearchDialog.doWOSearch(txtWOSearch);
    }

    /**
	 * That method is called by a parameter panel to notify a RequestDialog that it should enable or disable this panel.
	 * Some panels treat this as a full enable/disable, some treat it as read-only and change the background color
	 * 
	 * @param value
	 * 			boolean value to determine if the panel should be enabled/disabled
	 */
    public void setEnabled(boolean value) {
        if (txtWOSearch != null) {
            txtWOSearch.setEnabled(value);
            btnWOSearch.setEnabled(value);
        }
    }

    private void initComponents()
    {
        setPreferredSize(new Dimension(500, 25));
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        txtWOSearch = new JTextField();
        btnWOSearch = new JButton();

        txtWOSearch.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtWOSearch.setMinimumSize(new Dimension(100, 21));
        txtWOSearch.setPreferredSize(new Dimension(100, 21));
        txtWOSearch.setName("txtWOSearch" + getParamName());
        add(txtWOSearch);
        btnWOSearch.setIcon(new ImageIcon(getClass().getResource(
                "/icon16/toolbar/findandreplace/find.png")));
        btnWOSearch.setMinimumSize(new Dimension(21, 21));
        btnWOSearch.setPreferredSize(new Dimension(21, 21));
        btnWOSearch.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                woSearchButtonActionPerformed();
            }
        });

        btnWOSearch.setName("btnWOSearch" + getParamName());
        add(btnWOSearch);
    }

}
