/*
 * Wizard step that fetches one customer's addresses from the server when it is constructed and
 * lists them in a single-selection table, so the user can pick the shipping address. The
 * constructor builds the components first and then sends a blocking request and fills the table,
 * so the table already exists when the data arrives. The first row is preselected. isStepValid
 * checks that some row is selected, and getAddress then hands the chosen address ID to the wizard.
 */
package com.peldatec.client.modules.consignment.wizards.to;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.accounts.Address;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.JTable2;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class CustomerAddressSelectStep extends WizardStep {

    public CustomerAddressSelectStep(EVEManager eveManager, int customerID) {
        super();
        initComponents();

        // sendAndWait blocks until the server answers, and it runs inside the constructor, so
        // creating this step waits on that round trip.
        EVEvent request = eveManager.createRequest("Customer", "getCustomerAddressesObjects");
        request.add("customer ID", customerID);
        EVEvent response = eveManager.sendAndWait(request);

        String[] addressItemColumns = {"Name", "Type"};

        addressListTable.setColumnNames(addressItemColumns);
        addressListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The list is read under the ADDRESS_LIST key and cast without a type check. An empty list
        // leaves the table with no rows.
        ArrayList<Address> addresses = (ArrayList<Address>) response.getObject(KeyConst.ADDRESS_LIST);
        ArrayList<DefaultTableRowArray> rowData = new ArrayList<DefaultTableRowArray>();

        // The third (hidden) column holds the address ID used for row selection
        for (Address address : addresses) {
            Object[] objArray = new Object[3];
            objArray[0] = address.getAttn();
            objArray[1] = address.getType().getName();
            objArray[2] = address.getId();
            // The second argument, 2, matches the position of the ID in objArray. Only the first
            // two entries line up with the two column names set above.
            DefaultTableRowArray dtra = new DefaultTableRowArray(objArray, 2);
            rowData.add(dtra);
        }
        addressListTable.setTableData(rowData);
        // Preselecting row 0 lets isStepValid pass without any user action whenever at least one
        // address came back.
        addressListTable.setSelectedRow(0);

    }

    public String getStepContentTitle() {
        return "Select Customer Address";
    }

    public String getStepInstructions() {
        return "Select the shipping address of the customer.";
    }

    public String getStepTitle() {
        return "Select Address";
    }

    public boolean isStepValid() {
        // A row index of 0 or more counts as a choice and a negative index fails, so a table with
        // no rows cannot pass this step.
        boolean valid = this.addressListTable.getSelectedRow() > -1;
        if (!valid) {
            setInvalidStepReason("An address must be selected.");
        }
        return valid;
    }

    /**
     * Returns the ID the table reports for the selected row, which is the address ID stored in
     * each row, not the row index.
     */
    public int getAddress() {
        return addressListTable.getSelectedID();
    }

    private void initComponents() {
        addressPane = new JScrollPane();
        addressListTable = new JTable2();

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWeights = new double[]{1.0};
        ((GridBagLayout) getLayout()).rowWeights = new double[]{1.0};

        //======== addressPane ========
        {
            addressPane.setName("addressPane");
            // The large preferred size, together with BOTH fill and the single weight-1.0 cell,
            // lets the scroll pane take up all the space of the step.
            addressPane.setPreferredSize(new Dimension(1000, 1000));

            //---- addressListTable ----
            addressListTable.setFont(new Font("Dialog", Font.PLAIN, 11));
            addressListTable.setName("ConsignmentTOCustomeraddressListTable");
            addressPane.setViewportView(addressListTable);
        }
        add(addressPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    private JScrollPane addressPane;
    private JTable2 addressListTable;

}
