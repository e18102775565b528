package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.modules.vendor.data.VendorSearchRowData;
import com.peldatec.client.modules.vendor.filters.FBFilterVendor;
import com.peldatec.common.swing.vendor.dialogs.VendorSearchDialog;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBParentComponent;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class PPStringVendorID extends JPanel implements ParamPanel, FBParentComponent {

    private String paramName;
    private String paramDefault;
    private boolean required;
    private String paramRoot;
    private FBComboBox<VendorSearchRowData> cboVendor;
    private FBButton btnVendorSearch;

    /**
     * The no-argument form builds the widgets only; init must be called before use since the combo
     * has no filter until then.
     */
    public PPStringVendorID() {
        super();
        initComponents();
    }

    /** Creates a new instance of PPStringVendorID */
    public PPStringVendorID(String paramName, String paramDefault, boolean required) {
        this();
        init(paramName, paramDefault, required);
    }

    public void init(String paramName, String paramDefault, boolean required) {
        this.paramName = paramName;
        this.paramDefault = paramDefault;
        this.required = required;
        // Strips a leading "vendorID" so getParamMap writes back under the same key, e.g.
        // "vendorIDShipFrom" gives root "ShipFrom".
        getParamRoot(paramName);

        cboVendor.setFilter(new FBFilterVendor(), VendorSearchRowData.getSettings());
        // "" and "%" both mean no default vendor; any other default must parse as an integer
        // vendor ID or valueOf throws.
        if (paramDefault.equals("") || paramDefault.equals("%"))
            ;
        else
            cboVendor.setSelectedID(Integer.valueOf(paramDefault));
    }

    /**
     * Sets empty name and default, so the label falls back to "Vendor" and nothing is preselected.
     */
    public void init() {
        init("", "", false);
    }

    /**
     * "vendorID" is 8 characters, hence substring(8).
     */
    private void getParamRoot(String iParamName) {
        if (iParamName.startsWith("vendorID"))
            paramRoot = iParamName.substring(8);
        else
            paramRoot = iParamName;
    }

    /**
	 * That method sets the toolTipText for all components within the child panel and nested child panels
	 * @param tooltipText
	 * 			the tooltip text to be set
	 */
    public void setToolTipText(String tooltipText) {
        cboVendor.setToolTipText(tooltipText);
    }

    /**
     * Blank combo text maps to "%", the same marker init treats as no default, so an empty choice
     * round-trips.
     */
    public String getText() {
        if (cboVendor == null)
            return "";
        if (cboVendor.getText().length() < 1)
            return "%";
        else
            return cboVendor.getSelectedID() + "";
    }

    /**
	 * returns the component used to populate the value
	 * 
	 * 
	 * @return Returns the component used to populate the value
	 */
    public Component getComponent() {
        return cboVendor;
    }

    /**
	 * Returns a hash map containing parameter names and their associated values.
	 * 
	 * 
	 * @return Returns a hash map containing parameter names and their associated values.
	 */
    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("vendorID" + paramRoot, getText());
        return map;
    }

    /**
	 * Method to verify the values of this component
	 * 
	 * @return an error message describing the validation error
	 */
    public String getErrorMsg() {
        // Only the combo text is checked for being blank, not whether it matches a vendor.
        if (required && cboVendor.getText().length() < 1) {
            // vendor is blank, and it is required.
            return getDisplayText() + " has an invalid value. " + getDisplayText() + " cannot be left blank.\n";
        }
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
     * Returns "" only before the combo exists; otherwise the selected ID as an Integer.
     */
    public Object getValue() {
        if (cboVendor == null)
            return "";
        return cboVendor.getSelectedID();
    }

    /**
     * Integers select by ID and Strings select by displayed text; any other type is ignored.
     */
    public void setValue(Object oValue) {
        if (oValue instanceof Integer)
            cboVendor.setSelectedID((Integer) oValue);
        else if (oValue instanceof String)
            cboVendor.setSelectedByText(oValue.toString());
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

    /**
     * With a root such as "ShipFrom" the label becomes that root with spaces added between the
     * camel-case words.
     */
    public String getDisplayText() {
        if (paramRoot == null || paramRoot.isEmpty())
            return "Vendor";
        return Util.addSpacesToCamelBackStr(paramRoot);
    }

    public String getLabelTooltipText() {
        return "Please enter the vendor name.";
    }

    private void vendorSearchButtonActionPerformed() {
        VendorSearchDialog.doVendorSearch(cboVendor);
    }

    /**
	 * That method is called by a parameter panel to notify a RequestDialog that it should enable or disable this panel.
	 * Some panels treat this as a full enable/disable, some treat it as read-only and change the background color
	 * 
	 * @param value
	 *            boolean value to determine if the panel should be enabled/disabled
	 */
    public void setEnabled(boolean value) {
        // null check for initialization
        if (cboVendor != null) {
            cboVendor.setEnabled(value);
            btnVendorSearch.setEnabled(value);
        }
    }

    public FBComboBox<VendorSearchRowData> getComboBox() {
        return cboVendor;
    }

    public int getSelectedID() {
        return cboVendor.getSelectedID();
    }

    public VendorSearchRowData getSelectedData() {
        return cboVendor.getSelectedData();
    }

    public void setSelectedID(int vendorID) {
        cboVendor.setSelectedID(vendorID);
    }

    /**
	 * When this component receives focus, that is passed down to
	 * its first component.
	 *
	 */
    public void requestFocus() {
        cboVendor.requestFocus();
    }

    private void initComponents()
    {
        this.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints;

        cboVendor = new FBComboBox<VendorSearchRowData>();
        btnVendorSearch = new FBButton();

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);

        cboVendor.setDropDownWidth(500);
        cboVendor.setDropDownMaxHeight(200);
        cboVendor.setMinimumSize(new java.awt.Dimension(20, 21));
        cboVendor.setPreferredSize(new java.awt.Dimension(20, 21));
        // getParamName is still null here because initComponents runs before init, so the name
        // ends in "null".
        cboVendor.setName("jinVendor" + getParamName());

        this.add(cboVendor, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        // Column 3 leaves an empty column 2 between combo and button; the 3-pixel left inset gives
        // the visible gap.
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);

        btnVendorSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
        btnVendorSearch.setMinimumSize(new java.awt.Dimension(21, 21));
        btnVendorSearch.setPreferredSize(new java.awt.Dimension(21, 21));
        btnVendorSearch.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vendorSearchButtonActionPerformed();
            }
        });

        btnVendorSearch.setName("btnVendorSearch" + getParamName());

        this.add(btnVendorSearch, gridBagConstraints);

    }

    public JComponent getChild() {
        return cboVendor;
    }
}
