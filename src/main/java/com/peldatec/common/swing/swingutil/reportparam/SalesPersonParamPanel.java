package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.common.swing.swingutil.parampanels.ParameterUtil;
import com.dortevia.gui.combobox.FBComboBox;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;

/**
 * User input panel for selecting a SalesPerson for a custom query.
 * The selected value is stored in the database as a string starting with "id:" followed by the numeric SalesPerson ID.
 */
public class SalesPersonParamPanel extends SelectedIdParamPanel {

    private FBComboBox<UserFPORowData> cboSalesPerson;

    /**
     * Creates new SalesPersonParamPanel panel.
     *
     * @param paramDefault saved value used to restore the selection
     */
    public SalesPersonParamPanel(String paramDefault) {

        initComponents();

        // ParameterUtil turns the saved default into the combo box selection.
        ParameterUtil.setSelectedValue(cboSalesPerson, paramDefault);
    }

    @Override
    public int getSelectedId() {
        // The combo box's selected ID is the value stored after "id:" by the base class.
        return cboSalesPerson.getSelectedID();
    }

    @Override
    public boolean requestFocusInWindow() {
        return cboSalesPerson.requestFocusInWindow();
    }

    @Override
    public void clear() {
        // -1 clears the selection. getSelectedId then returns a value below 1, which fails
        // validation when the parameter has no data.
        cboSalesPerson.setSelectedID(-1);
    }

    private void initComponents() {

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        cboSalesPerson = new FBComboBox<>();
        cboSalesPerson.setName("cmbSalesPersonSearch");
        // Fills the combo box with users through the user filter and the row settings.
        cboSalesPerson.setFilter(new FBFilterUser(), UserFPORowData.getSettings());
        cboSalesPerson.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        cboSalesPerson.setMinimumSize(new java.awt.Dimension(100, 21));
        cboSalesPerson.setPreferredSize(new java.awt.Dimension(300, 21));
        cboSalesPerson.setMaximumSize(new java.awt.Dimension(300, 21));
        cboSalesPerson.setToolTipText("Please select a salesperson.");
        add(cboSalesPerson);

    }

}
