package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.Client;
import com.peldatec.client.modules.customer.data.CustomerSearchRowData;
import com.peldatec.client.modules.customer.filters.FBFilterCustomer;
import com.peldatec.common.swing.customer.dialogs.CustomerSearch;
import com.peldatec.util.Util;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBParentComponent;
import com.dortevia.gui.util.UtilGui;
import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** This panel utilizes the FBComboBox to get a customer name.  */
public class PPStringCustomerID extends JPanel implements ParamPanel, FBParentComponent {

    /**
     * Returned by getText when no customer is entered, meaning "match any customer".
     */
    public static final String WILDCARD = "%";

    /** This field indicates the name of this panel. */
    private String paramName;

    /** This is a string that stores the default value of the search. */
    private String paramDefault;

    /** This indicates if the parameter is required. */
    private boolean required;

    /** This indicates the root param.  In other words, without the "customerID" text. */
    private String paramRoot;

    /** This indicates if the panel hides multi-currency customers. */
    private boolean hideMultiCurrencyCustomer;

    /** This is the combo box that holds the customer. */
    private FBComboBox<CustomerSearchRowData> cboCustomer;

    /** This is the customer search button. */
    private FBButton btnCustomerSearch;

    /** Constructor; Initializes GUI */
    public PPStringCustomerID() {
        initComponents();
    }

/** Constructor; Initializes GUI, data, and selection */
    public PPStringCustomerID(String paramName, String paramDefault, boolean required) {
        this();
        init(paramName, paramDefault, required, false);
    }

/** Set the tooltip on the combo box */
    @Override
    public void setToolTipText(String tooltipText) {
        cboCustomer.setToolTipText(tooltipText);
    }

    /**
     * This selects a customer.
     *
     * @param customerID This indicates the customer id to select.
     */
    public void setSelectedCustomerID(int customerID) {
        cboCustomer.setSelectedID(customerID);
    }

    /**
     * This returns the combo box.
     *
     * @return The combo box that relates to this search.
     */
    public FBComboBox getComboBox() {
        return cboCustomer;
    }

    public int getSelectedID() {
        return cboCustomer.getSelectedID();
    }

    public void setSelectedID(int id) {
        cboCustomer.setSelectedID(id);
    }

    public CustomerSearchRowData getSelectedData() {
        return cboCustomer.getSelectedData();
    }

    public JComponent getChild() {
        return cboCustomer;
    }

    /** Check the required fields for completion */
    public String getErrorMsg() {
        if (required && cboCustomer.getText().length() < 1) {
            return getDisplayText() + " has an invalid value. " + getDisplayText() + " cannot be left blank.\n";
        }
        return "";
    }

/** Get the full param name */
    @Override
    public String getParamName() {
        return this.paramName;
    }

/** Get the default value */
    @Override
    public String getParamDefault() {
        return this.paramDefault;
    }

    public int getSelectedCustomerID() {
        return cboCustomer.getSelectedID();
    }

    public boolean isEnabled() {
        return (cboCustomer != null && cboCustomer.isEnabled());
    }

    @Override
    public void setEnabled(boolean value) {
        // The button is enabled and disabled along with the combo box.
        if (cboCustomer != null) {
            cboCustomer.setEnabled(value);
            btnCustomerSearch.setEnabled(value);
        }
    }

    public Object getValue() {
        return getSelectedCustomerID();
    }

    public void setValue(Object value) {
        if (value instanceof Integer) {
            cboCustomer.setSelectedID((Integer) value);
        } else if (value instanceof String) {
            cboCustomer.setSelectedByText(value.toString());
        }
    }

/** Get the text to display as the label */
    @Override
    public String getLabelText() {
        return getDisplayText() + ":";
    }

    public String getDisplayText() {
        if (paramRoot == null || paramRoot.isEmpty()) {
            return "Customer";
        }
        return Util.addSpacesToCamelBackStr(this.paramRoot);
    }

    /** Get the tool tip text for the label */
    public String getLabelTooltipText() {
        return "Please enter the customer name.";
    }

    /** Set the visibility of the search button */
    public void setButtonVisible(boolean visible) {
        btnCustomerSearch.setVisible(visible);
    }

    /**
     * This method gets the paramRoot.  The parameter root is the param name with the "customerID" prefix removed.
     *
     * @param paramName This indicates the parameter name to parse.
     */
    private void getParamRoot(String paramName) {
        if (paramName.startsWith("customerID")) {
            // 10 is the length of "customerID", so "customerIDShipTo" gives the root "ShipTo".
            paramRoot = paramName.substring(10);
        } else {
            paramRoot = paramName;
        }
    }

    /**
     * This method returns the selected customer id.  If the combo field is empty, return the wildcard character: %.
     *
     * @return The selected customer id or the wildcard.
     */
    public String getText() {
        // Emptiness is judged from the typed text, not from the selected id, so text that matches
        // no customer still returns an id.
        if (cboCustomer.getText().length() < 1) {
            return WILDCARD;
        } else {
            return cboCustomer.getSelectedID() + "";
        }
    }

/** Get the UI component */
    public Component getComponent() {
        return this.cboCustomer;
    }

    /** Get a hash map of the param name and the selected param value */
    public HashMap<String, Object> getParamMap() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // The key always carries the "customerID" prefix, whether or not the name passed in had
        // it.
        paramMap.put("customerID" + paramRoot, getText());
        return paramMap;
    }

    /**
     * This method initializes the form with empty values.
     */
    public void init() {
        // Both the name and the default are "", so the root is "" and the label falls back to
        // "Customer".
        this.init("", "", false, false);
    }

    /**
     * This method initializes the form. The parameter name is used to initialize the form.  The default value is used to set the selected customer id.
     *
     * @param paramName This indicates the parameter name used to set the form up.
     * @param paramDefault This indicates the default selected customer id.
     * @param required This indicates if the parameter is required.
     * @param hideMultiCurrencyCustomer This indicates if multi-currency customers are hidden.
     */
    public void init(String paramName, String paramDefault, boolean required, boolean hideMultiCurrencyCustomer) {
        this.paramName = paramName;
        this.paramDefault = paramDefault;
        this.required = required;
        this.hideMultiCurrencyCustomer = hideMultiCurrencyCustomer;
        getParamRoot(paramName);

        // The filter must be set before selecting the default, so the selection uses the chosen
        // multi-currency setting.
        this.cboCustomer.setFilter(new FBFilterCustomer(hideMultiCurrencyCustomer), CustomerSearchRowData.getSettings());
        // paramDefault must not be null, and a value other than "" or "%" must be an integer, or
        // Integer.valueOf throws.
        // Listing the rows selects none: without a default no customer is selected.
        cboCustomer.setSelectedID(paramDefault.equals("") || paramDefault.equals(WILDCARD) ? -1 : Integer.valueOf(paramDefault));

        // SalesPoint Only Code
        if (UtilGui.getParentFrame() != null && Client.isObjectSalesPoint(UtilGui.getParentFrame())) {
            // Make customer search button bigger
            Dimension buttonSize = new Dimension(32, 32);
            btnCustomerSearch.setMinimumSize(buttonSize);
            btnCustomerSearch.setMaximumSize(buttonSize);
            btnCustomerSearch.setPreferredSize(buttonSize);
            btnCustomerSearch.setIcon(new ImageIcon(this.getClass().getResource("/icon24/toolbar/findandreplace/find.png")));

            // Make customer combo box bigger
            Dimension comboBoxSize = new Dimension(100, 32);
            cboCustomer.setMinimumSize(comboBoxSize);
            cboCustomer.setMaximumSize(comboBoxSize);
            cboCustomer.setPreferredSize(comboBoxSize);
            SortableTable table = cboCustomer.getTableModel().getTable();
            table.setRowHeight(32);

            Font tableFont = table.getFont();
            table.setFont(new Font(tableFont.getName(), tableFont.getStyle(), 16));

            Font comboBoxFont = cboCustomer.getFont();
            cboCustomer.setFont(new Font(comboBoxFont.getName(), comboBoxFont.getStyle(), 16));

            cboCustomer.setDropDownMaxHeight(500);
        }
    }

    /**
     * This method makes the combo box bigger.
     */
    public void makeBigger() {
        cboCustomer.makeBigger();
    }

/** Request focus */
    public void requestFocus() {
        cboCustomer.requestFocusInWindow();
    }

/** Request focus in window */
    public boolean requestFocusInWindow() {
        return cboCustomer.requestFocusInWindow();
    }

    /**
     * This method allows the user to search for a customer.
     */
    private void customerSearchButtonActionPerformed() {
        CustomerSearch.doCustomerSearch(this.cboCustomer, hideMultiCurrencyCustomer);
        // The search cache is cleared after each search, so the next search starts fresh.
        CustomerSearch.clearCache();
    }

    /** This method is called from within the constructor to initialize the form. */
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        setLayout(new GridBagLayout());

        cboCustomer = new FBComboBox<CustomerSearchRowData>() {
            @Override
            public String getToolTipText(MouseEvent event) {
                // The tooltip is shown only for a selected customer with a positive id; otherwise
                // it returns null and no tooltip appears.
                if (cboCustomer.getSelectedID() > 0) {
                    final StringBuilder tt = new StringBuilder();
                    final CustomerSearchImpl cust = cboCustomer.getSelectedData().getCustomer();

                    tt.append("<html>");

                    tt.append("<b>Name:</b> ");
                    tt.append(cust.getName());
                    tt.append("<br>");

                    // The parent customer line appears only when the customer has a parent with a
                    // positive id.
                    if (cust.getParentID() > 0) {
                        tt.append("<b>Customer:</b> ");
                        tt.append(cust.getParentName());
                        tt.append("<br>");
                    }

                    tt.append("<b>Number:</b> ");
                    tt.append(cust.getNumber());

                    return tt.toString();
                }
                return null;
            }
        };
        // Setting a tooltip, even an empty one, registers the box with the tooltip manager so the
        // getToolTipText override is called.
        cboCustomer.setToolTipText("");
        btnCustomerSearch = new com.dortevia.gui.button.FBButton();

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        cboCustomer.setDropDownWidth(300);
        cboCustomer.setDropDownMaxHeight(200);
        cboCustomer.setMinimumSize(new Dimension(20, 21));
        cboCustomer.setPreferredSize(new Dimension(20, 21));
        // This runs from the constructor before init, so the name ends in "null".
        cboCustomer.setName("cboCustomer" + getParamName()); // NOI18N
        add(cboCustomer, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        // Grid column 1 is left empty; the button sits at column 2 with a 3-pixel left inset.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 3, 0, 0);
        btnCustomerSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png"))); // NOI18N
        btnCustomerSearch.setMinimumSize(new Dimension(21, 21));
        btnCustomerSearch.setPreferredSize(new Dimension(21, 21));
        btnCustomerSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                customerSearchButtonActionPerformed();
            }
        });

        btnCustomerSearch.setName("btnCustomerSearch" + getParamName()); // NOI18N
        add(btnCustomerSearch, gridBagConstraints);
    }
}
