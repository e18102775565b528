package com.peldatec.client.modules.inventory.wizards.cyclecount;

import com.peldatec.client.modules.inventory.data.InvQtyRowData;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;

/**
 * Wizard step for selecting existing tracking or adding new tracking.
 */
public class StpTrackingSearch extends FBWizardStep {

  public final static String title =
                    "Tracking";
  public final static String description =
                    "Either select existing or add new tracking.";
  
  private JSeparator separator1;
  private JRadioButton rbnAddNew;
  private JRadioButton rbnSelectExisting;
  private FBTableModel<InvQtyRowData> mdlTracking;

  public StpTrackingSearch() {
    super(title, description);
    initComponents();
    setFinishableStep(false);
  }

  /**
   * Method to initialize the data for this wizard step.
   *
   * @param qtyList ArrayList - list of quantity forms with tracking
   * @param partSearch PartSearch - selected part
   * @param locationSearch LocationSearch - selected location
   */
  public void init(ArrayList<InvQty> qtyList,
                   PartSearchImpl partSearch,
                   LocationSearch locationSearch) {

    // set part number & description in the step header
    setDescription(partSearch.getNumber() + " - " + partSearch.getDescription() +
              "\n" + locationSearch.getDisplayName() +
              "\n\n" + "Either select existing or add new tracking.");

    // setup the tracking tables
    mdlTracking = new FBTableModel<InvQtyRowData>(
            tblTracking, InvQtyRowData.getSettings(qtyList.get(0).getTracking()));
    // single row selection
    tblTracking.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // generate the rowdata list
    ArrayList<InvQtyRowData> dataList = new ArrayList<InvQtyRowData>();
    // Each quantity row becomes one table row, in the order the list was given.
    for (InvQty invQty : qtyList) {
      InvQtyRowData row = new InvQtyRowData(invQty);
      dataList.add(row);
    }
    // Replaces whatever rows an earlier call left in the model, so going forward again after a
    // back step shows the fresh list.
    mdlTracking.setTableData(dataList);
  }

  /**
   * Method to determine if tracking should be created new.
   *
   * @return boolean - true if we are create a new tracking
   */
  public boolean isCreateNew() {
    // Both radio buttons share one group, so exactly one of them is selected at a time; false here
    // means "Select existing".
    return rbnAddNew.isSelected();
  }

  /**
   * Method to retrieve the selected tracking.
   *
   * @return Tracking - the selected tracking
   */
  public Tracking getTracking() {
    // only single selection allowed in table
    return mdlTracking.getSelectedRowData().getInvQty().getTracking();
  }

  /**
   * Method to retrieve the selected quantity.
   *
   * @return Quantity - qtyOnHand from the selected tracking
   */
  public Quantity getQuantity() {
    // only single selection allowed in table
    return mdlTracking.getSelectedRowData().getInvQty().getQtyOnHand();
  }

  /**
   * Only the existing-tracking choice needs a row; choosing "Add new" passes with or without a
   * selection.
   */
  public void validateStep() throws FbiException {
    if (rbnSelectExisting.isSelected() &&
        mdlTracking.getSelectedRowData() == null) {
      // Throwing keeps the wizard on this step.
      throw new FbiException(11, "Select the tracking to cycle count.");
    }
  }

  protected void initContent() {
    addComponent(pnlContent, true);
  }

  /**
   * Fires for both select and deselect, so the table is enabled exactly while "Select existing" is
   * chosen and greyed out for "Add new".
   */
  private void rbnSelectExistingItemStateChanged() {
    tblTracking.setEnabled(rbnSelectExisting.isSelected());
  }

  /**
   * Clicking the table area switches back to "Select existing", which re-enables the table for
   * selection.
   */
  private void scrTrackingTableMouseClicked() {
    rbnSelectExisting.setSelected(true);
  }

  private void initComponents() {
    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
    pnlContent = new JPanel();
    rbnAddNew = new JRadioButton();
    rbnSelectExisting = new JRadioButton();
    separator1 = new JSeparator();
    scrTrackingTable = new JScrollPane();
    tblTracking = new FBTable();

    //======== pnlContent ========
    {
      pnlContent.setName("pnlContent");
      pnlContent.setLayout(new GridBagLayout());
      ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0};
      ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 31, 0, 0};
      ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
      ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};

      //---- rbnAddNew ----
      rbnAddNew.setText("Add new");
      rbnAddNew.setName("rbnAddNew");
      pnlContent.add(rbnAddNew, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 5, 0), 0, 0));

      //---- rbnSelectExisting ----
      rbnSelectExisting.setText("Select existing");
      // Starting on "Select existing" keeps the table enabled when the step first opens, since the
      // item listener only fires on a change.
      rbnSelectExisting.setSelected(true);
      rbnSelectExisting.setName("rbnSelectExisting");
      rbnSelectExisting.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          rbnSelectExistingItemStateChanged();
        }
      });
      pnlContent.add(rbnSelectExisting, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
          new Insets(0, 0, 5, 0), 0, 0));

      //---- separator1 ----
      separator1.setName("separator1");
      // Shares grid cell (0, 1) with rbnSelectExisting; the SOUTH anchor draws the separator under
      // the radio button instead of beside it.
      pnlContent.add(separator1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
          new Insets(0, 0, 5, 0), 0, 0));

      //======== scrTrackingTable ========
      {
        scrTrackingTable.setName("scrTrackingTable");
        scrTrackingTable.addMouseListener(new MouseAdapter() {
          @Override
          public void mouseClicked(MouseEvent e) {
            scrTrackingTableMouseClicked();
          }
        });

        //---- tblTracking ----
        tblTracking.setName("tblTracking");
        scrTrackingTable.setViewportView(tblTracking);
      }
      // Row 2 carries the only real row weight (1.0), so the table grows to fill the height left
      // under the radio buttons.
      pnlContent.add(scrTrackingTable, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));
    }

    //---- buttonGroup ----
    ButtonGroup buttonGroup = new ButtonGroup();
    // Grouping makes the two buttons mutually exclusive, which isCreateNew and validateStep rely
    // on.
    buttonGroup.add(rbnAddNew);
    buttonGroup.add(rbnSelectExisting);
    // JFormDesigner - End of component initialization  //GEN-END:initComponents
  }

  // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
  private JPanel pnlContent;
  private JScrollPane scrTrackingTable;
  private FBTable tblTracking;
  // JFormDesigner - End of variables declaration  //GEN-END:variables

}
