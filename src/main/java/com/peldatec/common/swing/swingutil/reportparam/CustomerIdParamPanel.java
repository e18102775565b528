/*
 * Lets the user choose a customer for a report parameter, by typing into a filtered combo box or
 * through a search dialog whose chosen customer id is written back into the combo box. The String
 * constructor builds the components through the no-arg constructor, installs the customer filter,
 * applies the default and then, when the parent frame is one that Client.isObjectPos accepts,
 * enlarges the button, combo box, drop-down table and fonts. The combo box holds the single
 * selection that getSelectedId reads and clear resets to -1.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.Client;
import com.peldatec.client.modules.customer.data.CustomerSearchRowData;
import com.peldatec.client.modules.customer.filters.FBFilterCustomer;
import com.peldatec.common.swing.customer.dialogs.CustomerSearchDialog;
import com.peldatec.common.swing.swingutil.parampanels.ParameterUtil;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.util.UtilGui;
import com.jidesoft.grid.SortableTable;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class CustomerIdParamPanel extends SelectedIdParamPanel {
    private FBComboBox<CustomerSearchRowData> cboCustomer;
    private FBButton btnCustomerSearch;
    private CustomerSearchDialog dlgCustomerSearch;

    public CustomerIdParamPanel() {
        initComponents();
    }

    public CustomerIdParamPanel(String paramDefault) {
        this();
        cboCustomer.setFilter(new FBFilterCustomer(false), CustomerSearchRowData.getSettings());
        // Numeric text is taken as a customer id, so "57" selects id 57; non-numeric or null text
        // goes to ParameterUtil.setSelectedValue.
        try {
            cboCustomer.setSelectedID(Integer.parseInt(paramDefault));
        } catch (NumberFormatException ignore) {
            ParameterUtil.setSelectedValue(cboCustomer, paramDefault);
        }
        // The null check comes first so isObjectPos is never called without a frame. Heights
        // switch to 32 pixels with a 24-pixel icon on the button, and fonts in both the combo box
        // and its drop-down table become 16 point while keeping their name and style.
        if (UtilGui.getParentFrame() != null && Client.isObjectPos(UtilGui.getParentFrame())) {
            Dimension buttonSize = new Dimension(32, 32);
            btnCustomerSearch.setMinimumSize(buttonSize);
            btnCustomerSearch.setMaximumSize(buttonSize);
            btnCustomerSearch.setPreferredSize(buttonSize);
            btnCustomerSearch.setIcon(new ImageIcon(getClass().getResource("/toolbar/find24.png")));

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

    @Override
    public int getSelectedId() {
        return cboCustomer.getSelectedID();
    }

    @Override
    public boolean requestFocusInWindow() {
        return cboCustomer.requestFocusInWindow();
    }

    @Override
    public void clear() {
        cboCustomer.setSelectedID(-1);
    }

    /**
     * The dialog is built once and reused, positioned only when created. Only ids above 0 are
     * applied, so a cancelled or empty search keeps the current customer; the fire-change setter
     * is used here, unlike the plain setSelectedID in the constructor and clear.
     */
    private void btnCustomerSearchActionPerformed() {
        if (dlgCustomerSearch == null) {
            dlgCustomerSearch = new CustomerSearchDialog(false);
            dlgCustomerSearch.setLocationRelativeTo(UtilGui.getParentFrame());
        }
        if (dlgCustomerSearch.execute() == JOptionPane.OK_OPTION) {
            int vendorID = dlgCustomerSearch.getSelectedCustomer();
            if (vendorID > 0) {
                cboCustomer.setSelectedIDFireChange(vendorID);
            }
        }
    }

    private void initComponents() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        cboCustomer = new FBComboBox();
        cboCustomer.setDropDownWidth(300);
        cboCustomer.setDropDownMaxHeight(200);
        cboCustomer.setMinimumSize(new Dimension(20, 21));
        cboCustomer.setPreferredSize(new Dimension(300, 21));
        cboCustomer.setMaximumSize(new Dimension(300, 21));
        cboCustomer.setName("cboCustomer");
        cboCustomer.setToolTipText("Please select a customer.");
        add(cboCustomer);

        btnCustomerSearch = new FBButton();
        btnCustomerSearch.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/find16.png")));
        btnCustomerSearch.setMinimumSize(new Dimension(21, 21));
        btnCustomerSearch.setPreferredSize(new Dimension(21, 21));
        btnCustomerSearch.addActionListener(evt -> btnCustomerSearchActionPerformed());
        btnCustomerSearch.setName("btnCustomerSearch");
        btnCustomerSearch.setMargin(new Insets(0, 5, 0, 5));
        add(btnCustomerSearch);
    }
}
