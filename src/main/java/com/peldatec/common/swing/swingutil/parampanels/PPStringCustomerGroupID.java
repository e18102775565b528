package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.customer.data.CustomerGroupRowData;
import com.peldatec.client.modules.customer.filters.CustomerGroupFilter;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.AccountGroupFPO;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;

/** This is the parameter panel combo box for selecting a customer group.
 */
public class PPStringCustomerGroupID extends JPanel implements ParamPanel {

    /** Parameter name and default value */
    private String paramName, paramDefault;

    /** Indicates if the parameter is required */
    private boolean required;

    /** Name used to parse from the parameter name. */
    private String paramRoot;

    /** Combo Box field */
    private FBComboBox<CustomerGroupRowData> cmbCustomerGroupSearch;

    /** Constructor; Initializes GUI */
    public PPStringCustomerGroupID() {
        initComponents();
    }

/** Constructor; Initializes GUI, data, and selection */
    public PPStringCustomerGroupID(String paramName, String paramDefault, boolean required) {
        this();
        init(paramName, paramDefault, required);
    }

/** Init method; Initializes GUI, data, and selection */
    public void init(String paramName, String paramDefault, boolean required) {
        this.paramName = paramName;
        this.paramDefault = paramDefault;
        this.required = required;
        getParamRoot(paramName);

        cmbCustomerGroupSearch.setFilter(new CustomerGroupFilter(), CustomerGroupRowData.getSettings());

        // A null or non-numeric default raises NumberFormatException and leaves the box
        // unselected.
        try {
            int defaultID = Integer.valueOf(paramDefault);
            cmbCustomerGroupSearch.setSelectedID(defaultID);
        } catch (NumberFormatException e) {
            // No numeric default; leave nothing selected
        }
    }

/** Set the tooltip on the combo box */
    @Override
    public void setToolTipText(String tooltipText) {
        cmbCustomerGroupSearch.setToolTipText(tooltipText);
    }

/** Gets the root portion of the parameter name */
    private void getParamRoot(String paramName) {
        if (paramName.startsWith("customerGroupID")) {
            // 15 is the length of "customerGroupID", so "customerGroupIDParent" gives the root
            // "Parent".
            paramRoot = paramName.substring(15);
        } else {
            paramRoot = paramName;
        }
    }

/** Get the text of the combo box; when empty, a list of all customer group ids */
    public String getText() {
        // An empty box means "any group": the result is "0" followed by every cached group id, for
        // example "0,4,7".
        if (cmbCustomerGroupSearch.getText().length() < 1) {
            // The leading "0" keeps the list non-empty even when the cache holds no groups.
            StringBuilder idList = new StringBuilder("0");

            List<AccountGroupFPO> accountGroupCacheList = EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.CUSTOMER_GROUP);

            if (!Util.isEmpty(accountGroupCacheList)) {
                for (AccountGroupFPO accountGroupFpo : accountGroupCacheList) {
                    idList.append(",").append(accountGroupFpo.getId());
                }
            }

            return idList.toString();
        } else {
            return (cmbCustomerGroupSearch.getSelectedID() + "");
        }
    }

    /** Get a hash map of the param name and the selected param value */
    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // The key always carries the "customerGroupID" prefix, whether or not the name passed in
        // had it.
        paramMap.put("customerGroupID" + paramRoot, getText());
        return paramMap;
    }

    /** Check the required fields for completion */
    public String getErrorMsg() {
        if (required && cmbCustomerGroupSearch.getText().length() < 1) {
            return getDisplayText() + " has an invalid value. " + getDisplayText() + " cannot be left blank.\n";
        }
        return "";
    }

    /** Get the full param name */
    public String getParamName() {
        return this.paramName;
    }

    /** Get the default value */
    public String getParamDefault() {
        return this.paramDefault;
    }

    /** Get the value (selected id) */
    public Object getValue() {
        return this.cmbCustomerGroupSearch.getSelectedID();
    }

    /** Set the value (selected id) */
    public void setValue(Object value) {
        if (value instanceof Integer) {
            // The text is cleared before setting -1, so an unmatched id does not leave old text in
            // the box.
            if ((Integer) value == -1) {
                cmbCustomerGroupSearch.setSelectedByText("");
            }
            cmbCustomerGroupSearch.setSelectedID((Integer) value);
        } else if (value instanceof String) {
            cmbCustomerGroupSearch.setSelectedByText((String) value);
        }
    }

    public int getSelectedId() {
        // This unboxes the Integer returned by getValue.
        return (int) getValue();
    }

    public void setSelectedId(int id) {
        setValue(id);
    }

    /** Get the combo box */
    public FBComboBox getComboBox() {
        return cmbCustomerGroupSearch;
    }

/** Get the UI component */
    public Component getComponent() {
        return cmbCustomerGroupSearch;
    }

/** Get the text to display as the label */
    public String getLabelText() {
        return getDisplayText() + ":";
    }

    public String getDisplayText() {
        if (paramRoot == null || paramRoot.isEmpty()) {
            return "Customer Group";
        }
        return Util.addSpacesToCamelBackStr(this.paramRoot);
    }

    /** Get the tool tip text for the label */
    public String getLabelTooltipText() {
        return "Please enter the customer group.";
    }

    /** Set enabled */
    public void setEnabled(boolean value) {
        if (cmbCustomerGroupSearch != null) {
            cmbCustomerGroupSearch.setEnabled(value);
        }
    }

    /** This method is called from within the constructor to initialize the form. */
    private void initComponents() {
        setLayout(new GridBagLayout());

        cmbCustomerGroupSearch = new com.dortevia.gui.combobox.FBComboBox();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        cmbCustomerGroupSearch.setFont(new Font("Dialog", Font.PLAIN, 11));
        cmbCustomerGroupSearch.setMinimumSize(new Dimension(20, 21));
        cmbCustomerGroupSearch.setPreferredSize(new Dimension(20, 21));
        // This runs from the constructor before init, so the name ends in "null".
        cmbCustomerGroupSearch.setName("cmbCustomerGroupSearch" + getParamName()); // NOI18N
        add(cmbCustomerGroupSearch, gridBagConstraints);
    }
}
