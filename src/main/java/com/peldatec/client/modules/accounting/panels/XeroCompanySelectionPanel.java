package com.peldatec.client.modules.accounting.panels;

import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBNameFilter;
import com.dortevia.gui.rowdata.NameValueRowData;
import com.dortevia.integration.xero.objects.XeroConnectionResponse;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Component used to handle user company selection. This is used when a user has multiple tenants in Xero. A combo box
 * then allows the user to select the tenant with which they want to integrate.
 */
public class XeroCompanySelectionPanel extends JPanel {
    // reference all companies (tenants) passed in
    private XeroConnectionResponse[] companies;

    // save reference to user's company selection
    private String selectedTenantId;

    private JLabel lblCompnaySelection;
    private FBComboBox<NameValueRowData> cboCompanySelection;

    public XeroCompanySelectionPanel() {
        initComponents();
    }

    /**
     * Runs on every change event from the combo box, so the field always reflects the latest
     * choice.
     */
    private void cboCompanySelectionStateChanged() {
        // The selected row data carries the tenant ID set in init, not the display name.
        selectedTenantId = cboCompanySelection.getSelectedData().getData();
    }

    /**
     * Each call replaces the combo box contents, and an empty array leaves no choices to select.
     */
    public void init(XeroConnectionResponse... companies) {
        this.companies = companies;

        // initialize the combo box with a unique data item for each company (tenant) the user has access to
        List<NameValueRowData> companyRowDataList = new ArrayList<>();
        // The row index i is the row's ID, the tenant name is shown to the user, and the tenant ID
        // is the stored value. For example, a second tenant gets ID 1.
        for (int i = 0; i < companies.length; i++)
            companyRowDataList.add(new NameValueRowData(i, companies[i].getTenantName(), companies[i].getTenantId()));
        cboCompanySelection.setFilter(new FBNameFilter(companyRowDataList), NameValueRowData.getSettings());
    }

    /**
     * Returns null until a change event has fired, so a selection the user never touched is not
     * reported.
     */
    public String getSelectedTenantId() {
        return selectedTenantId;
    }

    private void initComponents() {
        lblCompnaySelection = new JLabel();
        cboCompanySelection = new FBComboBox<>();

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[]{78, 156, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[]{30, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0001};
        ((GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0001};

        //---- lblCompnaySelection ----
        lblCompnaySelection.setText("Company: ");
        lblCompnaySelection.setName("lblCompnaySelection");
        add(lblCompnaySelection, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 5, 0, 10), 0, 0));

        //---- cboCompanySelection ----
        cboCompanySelection.setName("cboCompanySelection");
        cboCompanySelection.addChangeListener(e -> cboCompanySelectionStateChanged());
        add(cboCompanySelection, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));
    }
}
