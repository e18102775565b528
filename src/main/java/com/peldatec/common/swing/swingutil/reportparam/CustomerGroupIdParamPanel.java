/*
 * Lets the user pick a customer group for a report parameter from a filtered combo box and reports
 * the chosen row's id. The String constructor builds the components through the no-arg
 * constructor, installs the group filter, then applies the default; clearing writes id -1.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.modules.customer.data.CustomerGroupRowData;
import com.peldatec.client.modules.customer.filters.CustomerGroupFilter;
import com.peldatec.common.swing.swingutil.parampanels.ParameterUtil;
import com.dortevia.gui.combobox.FBComboBox;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

public class CustomerGroupIdParamPanel extends SelectedIdParamPanel {
    private FBComboBox<CustomerGroupRowData> cboCustomerGroupSearch;

    public CustomerGroupIdParamPanel() {
        initComponents();
    }

    public CustomerGroupIdParamPanel(String paramDefault) {
        this();
        cboCustomerGroupSearch.setFilter(new CustomerGroupFilter(), CustomerGroupRowData.getSettings());
        // A numeric default is taken as a group id, so "12" selects id 12. Anything else,
        // including null, which also makes parseInt throw NumberFormatException, is handed to
        // ParameterUtil.setSelectedValue instead.
        try {
            cboCustomerGroupSearch.setSelectedID(Integer.parseInt(paramDefault));
        } catch (NumberFormatException ignore) {
            ParameterUtil.setSelectedValue(cboCustomerGroupSearch, paramDefault);
        }
    }

    @Override
    public boolean requestFocusInWindow() {
        return cboCustomerGroupSearch.requestFocusInWindow();
    }

    @Override
    public int getSelectedId() {
        return cboCustomerGroupSearch.getSelectedID();
    }

    @Override
    public void clear() {
        cboCustomerGroupSearch.setSelectedID(-1);
    }

    private void initComponents() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        cboCustomerGroupSearch = new FBComboBox();
        cboCustomerGroupSearch.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboCustomerGroupSearch.setMinimumSize(new Dimension(20, 21));
        cboCustomerGroupSearch.setPreferredSize(new Dimension(300, 21));
        cboCustomerGroupSearch.setMaximumSize(new Dimension(300, 21));
        cboCustomerGroupSearch.setName("cboCustomerGroupSearch");
        cboCustomerGroupSearch.setToolTipText("Please select a customer group.");
        add(cboCustomerGroupSearch);
    }
}
