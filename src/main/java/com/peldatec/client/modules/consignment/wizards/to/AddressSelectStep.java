/*
 * Lets the user choose one shipping address belonging to a location group. init must be called
 * with the group before the step is shown. It fetches the group's addresses from the server, fills
 * a single-selection table and preselects the first row. isStepValid passes only while a row is
 * selected, and getAddress then returns the Address object kept in that row.
 */
package com.peldatec.client.modules.consignment.wizards.to;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.JTable2;
import com.jdc.components.wizard.WizardStep;

import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class AddressSelectStep extends WizardStep {

  private EVEManager eveManager;

  public AddressSelectStep(EVEManager eveMan) {
    this.eveManager = eveMan;
    initComponents();
  }

  public void init(LocationGroupImpl locationGroup) {
    EVEvent request = eveManager.createRequest("Location Group", "getAddressByLocationGroup");
    request.add("locationGroupID", locationGroup.getLocationGroupID());
    EVEvent response = eveManager.sendAndWait(request);
    this.addressListTable.setColumnNames(addressItemColumns);
    addressListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The server reply carries the address list under KeyConst.ADDRESS_LIST.
    ArrayList<Address> addresses = (ArrayList<Address>) response.getObject(KeyConst.ADDRESS_LIST);
    ArrayList rowData = new ArrayList<>();
    for (Address address : addresses) {
      // Only two column names are set, so name and type are shown. Index 2 keeps the Address
      // object that getAddress reads back, and index 3 keeps its ID.
      Object[] objArray = new Object[4];
      objArray[0] = address.getName();
      objArray[1] = address.getType();
      objArray[2] = address;
      objArray[3] = address.getId();
      DefaultTableRowArray dtra = new DefaultTableRowArray(objArray, 3);
      rowData.add(dtra);
    }
    addressListTable.setTableData(rowData);
    // Preselecting the first row makes the step valid at once whenever the group has an address.
    addressListTable.setSelectedRow(0);
  }
  public String getStepContentTitle() {
    return "Select Address";
  }

  public String getStepInstructions() {
    return "Select the shipping address for your company.";
  }

  public String getStepTitle() {
    return "Select Address";
  }

  public boolean isStepValid() {
    boolean valid = addressListTable.getSelectedRowIndex() > -1;
    if (!valid) {
      // An empty table gets its own reason, because no choice is possible there.
      if (addressListTable.getTableData().size() == 0) {
        setInvalidStepReason("This Location Group has no address associated.");
      } else {
        setInvalidStepReason("An address must be selected.");
      }
    }

    return valid;
  }

  /**
   * Reads slot 2 of the selected row, which init fills with the Address object.
   */
  public com.dortevia.fbdata.accounts.Address getAddress() {
    return (Address) addressListTable.getSelectedRowData().getData()[2];
  }

  private String[] addressItemColumns = {"Name", "Type"}; // NOI18N

  private JScrollPane addressPane;
  private JTable2 addressListTable;

  private void initComponents() {//GEN-BEGIN:initComponents
    addressPane = new JScrollPane();
    addressListTable = new JTable2();

    setName("this");
    setLayout(new java.awt.GridBagLayout());
    ((java.awt.GridBagLayout)getLayout()).columnWidths = new int[] {0, 0};
    ((java.awt.GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
    ((java.awt.GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
    ((java.awt.GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};
    addressPane.setName("addressPane");
    addressPane.setPreferredSize(new java.awt.Dimension(700, 700));
    addressListTable.setFont(new java.awt.Font("Dialog", 0, 11));
    addressListTable.setName("ConsignmentTOaddressListTable");
    addressListTable.setShowHorizontalLines(false);
    addressPane.setViewportView(addressListTable);

    add(addressPane,
                new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER,
                                                java.awt.GridBagConstraints.BOTH,
                                                new java.awt.Insets(0, 0, 0, 0), 0, 0));
  }

}
