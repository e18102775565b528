package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.common.swing.ship.dialogs.ShipSearchDialog;
import com.peldatec.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for a shipping parameter, holding a visible read-only info field filled by the search
 * dialog and a hidden field with the selected ship ID. Its value is always a two-item list: ship
 * ID first, ship number second.
 */
public class PPStringShipID extends JPanel implements ParamPanel {
    private String paramName;
    public static final String SHIP_ID = "shipID";
    public static final String SHIP_NUM = "shipNum";
    private ArrayList<String> paramDefault;
    private boolean required;
    private String paramRoot; // shipID08: paramRoot = 08
    private JTextField txtShipInfo;
    private JTextField txtShipID;
    private JButton btnShipSearch;

    public PPStringShipID(String paramName, String paramDefault, boolean required) {
        this.paramName = paramName;
        this.required = required;
        // The root must be set before initComponents so the display text and the map keys are
        // built from it.
        getParamRoot(paramName);
        initComponents();
        ArrayList<String> values = getValues(paramDefault);
        this.paramDefault = values;
        // setValue reads items 0 and 1, which getValues guarantees exist even when the default is
        // null or empty.
        setValue(values);
    }

    /*
     * get values from the default value
     * the value should be formatted like sss;nnn
     * @return an array list of the value item;
     * the first is shipID, e.g., sss.
     * the second is shipNum, e.g., nnn
     */
    public static ArrayList<String> getValues(String value) {
        if (value == null) {
            value = "";
        }

        ArrayList<String> valueList = new ArrayList<>();

        // String.split drops trailing empty strings, so "abc;" yields one item and the padding
        // loop below supplies the second.
        String[] children = value.split(";");

        int count = 0;

        for (String aChildren : children) {
            valueList.add(aChildren);
            count++;
        }

        // make sure the list has at least 2 items
        for (; count < 2; count++) {
            valueList.add("");
        }

        return valueList;
    }

    /*
     * Get the number of the param name
     * There is no number if the param name is not created by this control
     * e.g., 01 in shipID01 is the root.
     *
     * @param paramName - the parameter name
     */
    private void getParamRoot(String paramName) {
        // A name without the prefix is used whole as the root, so "deliveryShip" gives keys
        // "shipIDdeliveryShip" and "shipNumdeliveryShip".
        if (paramName.startsWith(PPStringShipID.SHIP_ID)) {
            // 6 is the length of SHIP_ID, so "shipID08" leaves "08".
            this.paramRoot = paramName.substring(6);
        } else {
            this.paramRoot = paramName;
        }
    }

    public void setToolTipText(String tooltipText) {
        txtShipID.setToolTipText(tooltipText);
        txtShipInfo.setToolTipText(tooltipText);

    }

    public String getText() {
        // An empty ID becomes "%", which matches any value when used as a SQL LIKE wildcard.
        if (txtShipID.getText().length() < 1) {
            return "%";
        }

        return txtShipID.getText();
    }

    /**
     * @return a map of the parameter name and value for all within this control.
     */
    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> paramMap = new HashMap<>();
        // The map keys are rebuilt from the root rather than from paramName, so "shipID08" maps to
        // "shipID08" and "shipNum08".
        paramMap.put(PPStringShipID.SHIP_ID + this.paramRoot, this.getText());
        paramMap.put(PPStringShipID.SHIP_NUM + this.paramRoot, txtShipInfo.getText());

        return paramMap;
    }

    /**
     * Validate this field for a web service call.
     *
     * @return an error message or empty if no error
     */
    public String getErrorMsg() {
        String errorMsg = "";
        // Only the visible info field is checked, because the ID field is hidden and is filled
        // together with it.
        if (this.txtShipInfo.getText().length() < 1) {
            if (required) {
                errorMsg = getDisplayText() + " cannot be left blank.";
            }
        }

        return errorMsg;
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
    public ArrayList<String> getParamDefault() {
        return this.paramDefault;
    }

    /**
     * Get the value of this control.
     *
     * @return Control's value
     */
    public Object getValue() {
        ArrayList<String> values = new ArrayList<>();
        values.add(txtShipID.getText());
        values.add(txtShipInfo.getText());
        return values;
    }

    public void setValue(Object value) {
        ArrayList<String> values = (ArrayList<String>) value;
        txtShipID.setText(values.get(0));
        txtShipInfo.setText(values.get(1));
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
            displayText = "Shipping Number";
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
        return "Click the button to select a shipping item.";
    }

    private void shipSearchButtonActionPerformed() {
        ShipSearchDialog.doShipSearch(txtShipInfo, txtShipID);
    }

    /**
     * Enables or disables the controls of this paramPanel.
     */
    public void setEnabled(boolean value) {
        // setEnabled can be called from the JPanel constructor before the fields exist, so the
        // null check avoids a failure then.
        if (this.txtShipInfo != null) {
            txtShipInfo.setEnabled(value);
            txtShipID.setEnabled(value);
            btnShipSearch.setEnabled(value);
        }

    }

    private void initComponents() {
        this.setPreferredSize(new Dimension(500, 25));
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        txtShipInfo = new JTextField();
        txtShipID = new JTextField();
        btnShipSearch = new JButton();

        txtShipInfo.setMinimumSize(new Dimension(100, 21));
        txtShipInfo.setPreferredSize(new Dimension(200, 21));
        txtShipInfo.setEditable(false);
        txtShipInfo.setName("txtShipInfo" + this.getParamName());
        this.add(txtShipInfo);
        btnShipSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png"))); // NOI18N
        btnShipSearch.setMinimumSize(new Dimension(21, 21));
        btnShipSearch.setPreferredSize(new Dimension(21, 21));
        btnShipSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                shipSearchButtonActionPerformed();
            }
        });

        btnShipSearch.setName("btnShipSearch" + this.getParamName());
        this.add(btnShipSearch);

        // hidden field holding the selected ship ID
        txtShipID.setVisible(false);
        txtShipID.setPreferredSize(new Dimension(50, 21));
        txtShipID.setName("txtShipID" + this.getParamName());


    }
}
