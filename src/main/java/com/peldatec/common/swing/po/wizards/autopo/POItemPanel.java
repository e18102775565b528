/*
 * Wizard step that lists the reorder line items for one vendor, and optionally one location group,
 * in an editable table, and collects the PO number to create or add to. Each entry of poInfo is an
 * Object[] row read and written through the index constants, and the first row alone decides the
 * vendor, title and description. Deleting a line removes it from both the table model and poInfo
 * at the same index. After validateStep succeeds, every remaining row carries the chosen PO number
 * and the vendor name resolved for it, so callers read the result back through getPoInfo.
 */
package com.peldatec.common.swing.po.wizards.autopo;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.po.data.POItemPanelRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPONum;
import com.peldatec.ui.Decorators;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.exception.ExceptionMainFree;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class POItemPanel extends FBWizardStep {

  /**
   * Slot positions inside each Object[] row of poInfo; the constructor, getStepTitle and
   * validateStep all index rows with these, so a row needs at least 22 entries because
   * USED_VENDOR_NAME is slot 21.
   */
  public static final int VENDOR_INDEX = 0;
  public static final int VENDOR_ID_INDEX = 11;
  public static final int LG_ID_INDEX = 19;
  public static final int PO_NUMBER = 20;
  public static final int PART_ID_INDEX = 12;
  public static final int PART_UOM_INDEX = 8;
  public static final int VENDOR_PART_UOM_INDEX = 10;
  public static final int PART_QTY_INDEX = 9;
  public static final int PART_UNIT_COST_INDEX = 18;
  public static final int PART_NUM_INDEX = 1;
  public static final int PART_DESCRIPTION_INDEX = 2;
  public static final int USED_VENDOR_NAME = 21;

  private AutoPOManager autoPOManager;
  private String vendorName;
  /**
   * Raw list of Object[] rows held by reference: the constructor stores the caller's list,
   * getPoInfo hands the same list back, and both delete and validateStep change it in place.
   */
  private ArrayList poInfo;
  private int vendorID;
  /**
   * Must be assigned before initComponents runs, because initComponents passes it to the PO number
   * field.
   */
  private final String validPONum;
  private final EVEManager eveManager;
  private FBTableModel<POItemPanelRowData> mdlPoItems;

  private static final String normalInstructions = "This is a summary of the items that will be ordered.  You may " +
      "adjust the quantity to be ordered and unit cost, or delete the line item at this time.  Any other " +
      "necessary changes may be made from the Purchase Order module.";

  private static final String unknownVendorInstructions = "This is a summary of the parts not associated with any vendor.  " +
      "These parts do not have a default vendor associated with them.  If you want these parts to be auto-assigned, " +
      "first go to the Part and create a default vendor for each one.";

  /**
   * Builds only the layout: autoPOManager, poInfo and mdlPoItems stay null, so validateStep and
   * the delete button need the four-argument constructor.
   */
  public POItemPanel() {
    super();
    validPONum = "";
    eveManager = null;
    initComponents();
  }

  public POItemPanel(AutoPOManager autoPOManager, ArrayList poInfo, String validPONum, EVEManager eveManager) {
    // Title and description come from static helpers because the super call must come first; both
    // read poInfo.get(0), so an empty list fails here with IndexOutOfBoundsException.
    super(getStepTitle(eveManager, (Object[]) poInfo.get(0)), getStepDescription(((Integer) ((Object[]) poInfo.get(
        0))[VENDOR_ID_INDEX])));
    this.autoPOManager = autoPOManager;
    this.poInfo = poInfo;
    this.validPONum = validPONum;
    this.eveManager = eveManager;

    // vendorName is set before initComponents because the PO number field is built with it there.
    Object[] objRow = (Object[]) poInfo.get(0);
    vendorID = (Integer) objRow[VENDOR_ID_INDEX];
    vendorName = (String) objRow[VENDOR_INDEX];
    initComponents();

    // Disable the delete button if the vendor is unknown.  Also remove the checkbox for creating a Purchase Order,
    // because we're not creating a purchase order for unknown vendors.
    if (vendorID <= 0) {
      btnDelete.setEnabled(false);
      poInfoPanel.setVisible(false);
    }

    // One table row is made per poInfo entry in list order, so table row i and poInfo entry i
    // describe the same item, which btnDeleteActionPerformed relies on.
    mdlPoItems = new FBTableModel("poItemsTable", tblPoItems, POItemPanelRowData.getSettings());

    List<POItemPanelRowData> rows = new ArrayList<>();
    for (int i = 0; i < poInfo.size(); i++) {
      Object[] data = (Object[]) poInfo.get(i);
      POItemPanelRowData row = new POItemPanelRowData(data);
      rows.add(row);
    }
    mdlPoItems.setTableData(rows);

    // Single selection makes a delete remove exactly the one row that getSelectedRow reports.
    tblPoItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    Decorators.addIncDec((JTextField) txtPONum.getComponent());
  }

  public JCheckBox getCreateThisPOCheckBox() {
    return createThisPOCheckBox;
  }

  public ArrayList getPoInfo() {
    return poInfo;
  }

  public int getVendorID() {
    return vendorID;
  }

  public void setVendorID(int vendorID) {
    this.vendorID = vendorID;
  }

  public boolean isCreateThisPOCheckBoxSelected() {
    return createThisPOCheckBox.isSelected();
  }

  void setPoNumber(String poNumber) {
    txtPONum.setValue(poNumber);
  }

  /**
   * Any id of zero or below, such as 0 or -1, counts as an unknown vendor and gets the no-vendor
   * instructions.
   */
  public static String getStepDescription(int vendorId) {
    if (vendorId <= 0) {
      return unknownVendorInstructions;
    } else {
      return normalInstructions;
    }
  }

  /**
   * For example, vendor id 7 with name "Supplies" in slot 0 and group id 3 matching a cached group
   * named "Main" gives "PO: Supplies - Main". Vendor id 0 gives "'No Vendor' Parts". A group id of
   * 0, or one not found in the cache, adds no suffix.
   */
  private static String getStepTitle(EVEManager eveManager, Object[] objRow) {
    String stepTitle;
    if (((Integer) objRow[POItemPanel.VENDOR_ID_INDEX]) <= 0) {
      stepTitle = "'No Vendor' Parts";
    } else {
      stepTitle = "PO: " + objRow[POItemPanel.VENDOR_INDEX];
    }
    int lgId = (Integer) objRow[POItemPanel.LG_ID_INDEX];
    if (lgId != 0) {
      List<LocationGroupImpl> locationGroups =
          (List<LocationGroupImpl>) eveManager.getCacheFBData().getList(CacheListTypeConst.LOCATION_GROUP_ALL);
      for (LocationGroupImpl locationGroup : locationGroups) {
        if (locationGroup.getId() == lgId) {
          stepTitle += " - " + (locationGroup.getLocationGroupName());
          break;
        }
      }
    }
    return stepTitle;
  }

  /**
   * Only a known vendor with the checkbox selected has its PO number checked through
   * AutoPOManager; a null name stops the wizard with an error. In the other cases no lookup is
   * made and the initial local value is written.
   */
  public void validateStep()
      throws FbiException {
    // This local shadows the vendorName field, so the field keeps the name read from the first
    // row.
    String vendorName = "";
    if (vendorID > 0 && createThisPOCheckBox.isSelected()) {
      vendorName = autoPOManager.getVendorName(txtPONum.getText());
      if (vendorName == null) {
        ExceptionMainFree exceptionMainFree = new ExceptionMainFree();
        exceptionMainFree.setMsgErr("The PO number is empty or is not the correct status. " +
            "To create a new order, enter a new PO number. " +
            "If selecting an existing order, verify that the status is either bid request or issued.");
        throw exceptionMainFree;
      }
    }
    // Runs whenever the check passes, so the field's current text is stamped on every row even
    // when the checkbox is cleared or the vendor is unknown.
    for (Object partInfo : poInfo) {
      Object[] partRow = (Object[]) partInfo;
      partRow[POItemPanel.PO_NUMBER] = (txtPONum.getText());
      partRow[POItemPanel.USED_VENDOR_NAME] = vendorName;
    }
  }

  @SuppressWarnings("UnusedDeclaration")
  protected void initContent() {
    addComponent(pnlContent);
  }

  /**
   * Shows an error dialog and returns when no row is selected; otherwise it drops the same index
   * from the table model and poInfo so the two stay aligned.
   */
  private void btnDeleteActionPerformed() {
    int selectedRow = tblPoItems.getSelectedRow();
    if (selectedRow < 0) {
      UtilGui.showErrorMessageDialog("Please select a row first.", "Select Row First");
      return;
    }

    mdlPoItems.removeRow(selectedRow);
    poInfo.remove(selectedRow);
    tblPoItems.repaint();
  }

  // <editor-fold defaultstate="collapsed" desc="Generated Code">
  private void initComponents() {
    pnlContent = new JPanel();
    jScrollPane1 = new JScrollPane();
    tblPoItems = new FBTable();
    tbrPOItems = new FBSideToolbar();
    btnDelete = new FBSideToolbarButton();
    poInfoPanel = new JPanel();
    createThisPOCheckBox = new JCheckBox();
    txtPONum = new PPStringPONum(validPONum, validPONum, false, vendorName);

    pnlContent.setName("pnlContent");
    pnlContent.setLayout(new GridBagLayout());

    jScrollPane1.setName("POSearchScrPnl");

    tblPoItems.setName("tblPoItems");
    jScrollPane1.setViewportView(tblPoItems);
    pnlContent.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    tbrPOItems.setBorder(null);
    tbrPOItems.setFloatable(false);
    tbrPOItems.setOrientation(SwingConstants.VERTICAL);
    tbrPOItems.setRollover(true);
    tbrPOItems.setOpaque(false);
    tbrPOItems.setName("tbrPOItems");

    btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
    btnDelete.setToolTipText("Delete a line item");
    btnDelete.setName("POSearchDeleteBtn");
    btnDelete.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        btnDeleteActionPerformed();
      }
    });
    tbrPOItems.add(btnDelete);
    pnlContent.add(tbrPOItems, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    poInfoPanel.setName("POSearchInfoPnl");
    poInfoPanel.setLayout(new GridBagLayout());
    ((GridBagLayout) poInfoPanel.getLayout()).columnWidths = new int[]{0, 232};

    // Starts selected, so by default the step creates or adds to a PO.
    createThisPOCheckBox.setSelected(true);
    createThisPOCheckBox.setText("Create or add to PO:");
    createThisPOCheckBox.setName("POSearchCreatePOChk");
    poInfoPanel.add(createThisPOCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    txtPONum.setName("POSearchPONumTxt");
    poInfoPanel.add(txtPONum, new GridBagConstraints(1, 0, 1, 1, 2.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, new Insets(0, 6, 0, 0), 0, 0));

    pnlContent.add(poInfoPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 0, 0));
  }

  private FBSideToolbarButton btnDelete;
  private JPanel poInfoPanel;
  private JPanel pnlContent;
  private JScrollPane jScrollPane1;
  private FBTable tblPoItems;
  private FBSideToolbar tbrPOItems;
  private JCheckBox createThisPOCheckBox;
  private PPStringPONum txtPONum;
  // End of variables declaration
  // </editor-fold>

}
