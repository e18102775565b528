package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.swing.to.dialogs.TOSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Transfer order number parameter with a free-text field and a search dialog button.
 */
public class PPStringTONum extends JPanel implements ParamPanel {
    private String paramName;
    private String paramDefault;
    private boolean required;
    private String paramRoot; // toNum08: paramRoot = 08
    private JTextField txtTOSearch;
    private JButton btnTOSearch;

    public PPStringTONum(String paramName, String paramDefault, boolean required) {
        this.paramName = paramName;
        this.paramDefault = paramDefault;
        this.required = required;
        getParamRoot(paramName);
        initComponents();
        this.txtTOSearch.setText(paramDefault);
    }

    /*
     * Get the number of the param name
     * There is no number if the param name is not created by this control
     * e.g., 08 in toNum08 is the root.
     *
     * @param paramName - the parameter name
     */
    private void getParamRoot(String paramName) {
        if (paramName.startsWith("toNum")) {
            // 5 is the length of "toNum", so "toNum08" leaves "08".
            this.paramRoot = paramName.substring(5);
        } else {
            this.paramRoot = paramName;
        }
    }

    public void setToolTipText(String tooltipText) {
        txtTOSearch.setToolTipText(tooltipText);
    }

    /**
     * Get the text of the component as a string.
     *
     * @return String
     */
    public String getText() {
        // An empty field becomes "%", which matches any value when used as a SQL LIKE wildcard.
        if (txtTOSearch.getText().length() < 1) {
            return "%";
        }

        return txtTOSearch.getText();
    }

    /**
     * Get the parameter panel value(s) in a standard key-value pair format.
     *
     * @return a map of the parameter name and value for all within this control.
     */
    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> paramMap = new HashMap<>();
        String txt = getText();
        paramMap.put("toNum" + this.paramRoot, txt);
        return paramMap;
    }

    /**
     * Validate this field for a web service call.
     *
     * @return an error message or empty if no error
     */
    public String getErrorMsg() {
        // Optional fields are not checked at all, so even a non-empty value is not looked up.
        if (!required) {
            return "";
        }

        if (this.txtTOSearch.getText().length() < 1) {
            return (getDisplayText() + " has an invalid value. " + getDisplayText() + " cannot be left blank.\n");
        }

        // check if this is an existing TO.
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Transfer Order", "getTO");
        request.add("TONumber", this.txtTOSearch.getText());
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        // Response of 201 means TO doesn't exist.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            return (getDisplayText() + " has an invalid value. " + this.txtTOSearch.getText() + " is not a valid TO number.\n");
        } else {
            return "";
        }
    }

    /**
     * Get this parameter's unique key id.
     *
     * @return Unique parameter keyID
     */
    public String getParamName() {
        return this.paramName;
    }

    /**
     * Get the parameter's default value.
     *
     * @return Default parameter value
     */
    public String getParamDefault() {
        return this.paramDefault;
    }

    /**
     * Get the value of this control.
     *
     * @return Control's value
     */
    public Object getValue() {
        return txtTOSearch.getText();
    }

    public void setValue(Object value) {
        this.txtTOSearch.setText((String) value);
    }

    public Component getComponent() {
        return null;
    }

    /**
     * Get the formatted name to be displayed as the label on the screen.
     *
     * @return Display name of this control
     */
    public String getLabelText() {
        return getDisplayText() + ":";
    }

    public String getDisplayText() {
        String displayText = "";
        if (paramRoot == null || paramRoot.isEmpty()) {
            displayText = "TO Number";
        } else {
            displayText = Util.addSpacesToCamelBackStr(paramRoot);
        }

        return displayText;
    }

    /**
     * Get the tooltip for the label on the screen or the javadoc description in the web service.
     *
     * @return Tooltip message
     */
    public String getLabelTooltipText() {
        return "Please enter the transfer order number.";
    }

    private void toSearchButtonActionPerformed() {
        TOSearchDialog.doTOSearch(txtTOSearch);
    }

    /**
     * Enables or disables the controls of this paramPanel.
     */
    public void setEnabled(boolean value) {
        if (this.txtTOSearch != null) {
            txtTOSearch.setEnabled(value);
            btnTOSearch.setEnabled(value);
        }

    }

    private void initComponents() {
        this.setPreferredSize(new Dimension(500, 25));
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        txtTOSearch = new JTextField();
        btnTOSearch = new JButton();

        txtTOSearch.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtTOSearch.setMinimumSize(new Dimension(100, 21));
        txtTOSearch.setPreferredSize(new Dimension(200, 21));
        txtTOSearch.setName("txtTOSearch" + this.getParamName());
        this.add(txtTOSearch);
        btnTOSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png"))); // NOI18N
        btnTOSearch.setMinimumSize(new Dimension(21, 21));
        btnTOSearch.setPreferredSize(new Dimension(21, 21));
        btnTOSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                toSearchButtonActionPerformed();
            }
        });

        btnTOSearch.setName("btnTOSearch" + this.getParamName());
        this.add(btnTOSearch);

    }
}
