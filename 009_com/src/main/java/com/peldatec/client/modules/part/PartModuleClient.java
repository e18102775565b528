package com.peldatec.client.modules.part;

import com.peldatec.client.ImagePanel;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.bom.data.PartFGBOMRowData;
import com.peldatec.client.modules.bom.data.PartRGBOMRowData;
import com.peldatec.client.modules.part.data.PartTrackingRowData;
import com.peldatec.client.modules.part.dialogs.ReorderLevelEdit;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.partreorder.PartReorder;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.inventory.panels.QtyPanel;
import com.peldatec.common.swing.part.panels.PartSearchPanel;
import com.peldatec.common.swing.part.panels.PnlPartAccounts;
import com.peldatec.common.swing.swingutil.DefaultLocationsPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.SizeWeightPanel;
import com.peldatec.common.swing.vendor.dialogs.VendorPartDialog;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.rowdata.SelectRowData;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JTable2;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import org.apache.log4j.Logger;

public class PartModuleClient extends ClientModuleImpl {

  public PartModuleClient() {
    // The menu group is fixed when the module is built, before anything else runs on it.
    setMenuGroup(MenuGroupNameConst.MATERIALS);
  }

  public static final String HANDLER_EDIT = "Edit";
  public static final String HANDLER_DELETE = "Delete";
  public static final String HANDLER_LIST = "List";
  public static final String HANDLER_PRODUCT_SAVED = "ProductSaved";
  public static final String HANDLER_PRODUCT_DELETED = "ProductDeleted";

  public int menuItemPreferredLocation = 100;

  private static final Logger LOGGER = FBLogger.getLogger(PartModuleClient.class);

  private static final int TAB_GENERAL = 0;
  private static final int TAB_CUSTOM = 8;
  private static final String MODULE_ICON_NAME = "/module/part48.png";

  private FBTableModel<ReorderRowData> partReorderTableModel;
  private FBTableModel<PartFGBOMRowData> tblBOMFinishedGoodModel;
  private FBTableModel<PartRGBOMRowData> tblBOMRawGoodModel;
  private boolean hasEditRights;
  private boolean hasDeleteRights;
  private boolean hasManufactureRights;
  private boolean hasABCRights;
  private boolean activeChanged;
  private boolean sizeChanged;

  private ClientPart part;

  private ReorderLevelEdit reorderEdit;

  private FBTableModel<SelectRowData<PartTrackingRowData>> mdlTrackingLinks;
  private ArrayList<PartTracking> partTrackingList;
  private VendorPartDialog vendorPartDialog;

  private HashMap contains;
  private ArrayList vendorList;
  /**
   * Starts as an empty list rather than null, so it can be added to before any vendor data is
   * loaded.
   */
  private ArrayList<VendorPartHelper> deletedVendors = new ArrayList<>();
  /**
   * Starts empty for the same reason, so reading it before the vendors tab is filled gives no rows
   * instead of a null.
   */
  private ArrayList vendorsTabData = new ArrayList<>();

  private FBSplitPane splPartSearch;
  private JPanel leftPanel;
  private IconTitleBorderPanel pnlSearchTitle;
  private JPanel searchPanel;
  private JPanel search;
  private JButton editButton;
  private PartSearchPanel partSearchPanel;
  private JPanel rightPanel;
  private RefreshTitlePanel pnlTitle;
  private JPanel contentPanel;
  private JPanel itemDetailsPanel;
  private FBTabbedPane mainTabbedPane;
  private JPanel generalPanel;
  private JPanel generalContentPanel;
  private JLabel jLabel4;
  private FBTextField descriptionTextField;
  private JLabel jLabel5;
  private JScrollPane detailsScrollPane;
  private FBTextArea detailsTextArea;
  private JLabel jLabel7;
  private JLabel jLabel14;
  private FBTextField partNumberTextField;
  private JLabel jLabel2;
  private JLabel partTypeLabel;
  private JLabel uomLabel;
  private JLabel uomTextLabel;
  private FBSideToolbarButton editUOMButton;
  private JButton convertButton;
  private FBEditableUrlLink pnlUrlLink;
  private JLabel lblTaxCode;
  private FBComboBox<TaxRateSearchRowData> cboTaxCode;
  private JPanel panel1;
  private JCheckBox activeCheckBox;
  private JCheckBox pickInPartUOMCheckBox;
  private JCheckBox controlledCheckBox;
  private ImagePanel imagePanel;
  private JPanel detailsPanel;
  private JPanel jPanel5;
  private JLabel jLabel6;
  private FBTextField revTextField;
  private JLabel jLabel35;
  private JLabel dateCreatedLabel;
  private IconTitleBorderPanel jPanel1;
  private JScrollPane scrollPane1;
  private FBTable tblTrackingLinks;
  private JLabel dateLastModifiedLabel;
  private JLabel lblUPC;
  private FBTextField txtUPC;
  private JLabel jLabel32;
  private JLabel stdCostLabel;
  private FBTextFieldMoney stdCostEdit;
  private JLabel jLabel34;
  private JLabel lastUserLabel;
  private JLabel lblAlertNote;
  private FBTextField txtAlertNote;
  private IconTitleBorderPanel sizeWeightTitleBorderPanel;
  private SizeWeightPanel sizeWeightPanel;
  private IconTitleBorderPanel productsContentPanel;
  private JScrollPane jScrollPane2;
  private JTable2 productsTable;
  private FBSideToolbar tbrProduct;
  private FBSideToolbarButton btnAddProduct;
  private FBSideToolbarButton btnEditProduct;
  private FBSideToolbarButton btnDeleteProduct;
  private JCheckBox chkShowAll;
  private PnlPartAccounts accountsPanel;
  private JPanel inventoryPanel;
  private JPanel jPanel7;
  private JLabel abcLabel1;
  private JComboBox<String> abcComboBox;
  private JLabel jLabel18;
  private JLabel uomInvTextLabel;
  private JPanel panel3;
  private QtyPanel qtyPanel;
  private IconTitleBorderPanel jPanel3;
  private JScrollPane jScrollPane1;
  private FBTable partReorderTable;
  private FBSideToolbar tbrReorder;
  private FBSideToolbarButton btnNewReorder;
  private FBSideToolbarButton btnEditReorder;
  private FBSideToolbarButton btnDeleteReorder;
  private DefaultLocationsPanel pnlLocations;
  private JPanel bomPanel;
  private JPanel pnlBOM;
  private IconTitleBorderPanel pnlBOMFinishedGood;
  private JScrollPane scrBOMFinishedGood;
  private FBTable tblBOMFinishedGood;
  private IconTitleBorderPanel pnlBOMRawGood;
  private JScrollPane scrBOMRawGood;
  private FBTable tblBOMRawGood;
  private JPanel vendorsTab;
  private JPanel jPanel2;
  private JScrollPane jScrollPane3;
  private JTable2 vendorTable;
  private FBSideToolbar tbrVendorPart;
  private FBSideToolbarButton btnAddVendorPart;
  private FBSideToolbarButton btnEditVendorPart;
  private FBSideToolbarButton btnDeleteVendorPart;
  private IconTitleBorderPanel pnlReceivingInfo;
  private JPanel reorderPanel;
  private JLabel jLabel25;
  private JLabel jLabel20;
  private JLabel mavLabel;
  private JLabel dlsLabel;
  private JLabel lcLabel;
  private JLabel jLabel27;
  private FBTextFieldInt txtLeadTime;
  private FBTextFieldQuantity txtSafetyStock;
  private JLabel lastCostLabel;
  private JLabel movingAverageLabel;
  private JLabel dateLastSoldLabel;
  private JLabel jLabel16;
  private JLabel jLabel19;
  private FBTextFieldQuantity txtReceivingTolerance;
  private FBTextFieldQuantity txtCycleCount;
  private JLabel spacerLabel1;
  private JPanel memo1Panel;
  private MemoPanel memoPanel;
  private JPanel customTabPanel;
  private PnlCustomFields customFieldPanel;
  private DropboxPanel pnlDropbox;
  private JToolBar mainToolBar;
  private FBMainToolbarButton newButton;
  private FBMainToolbarButton saveButton;
  private FBMainToolbarButton deleteButton;
  private JSeparator jSeparator1;
  private FBMainToolbarButton autoROPButton;
  private FBMainToolbarButton autoABCButton;
  private JSeparator jSeparator3;
  private FBMainToolbarButton btnCreateBOM;
  private FBMainToolbarButton btnInventory;
  private FBMainToolbarButton copyButton;
  private JPopupMenu mnuSearch;
  private JMenuItem mniInactivate;

  @Override
  public HashMap getReportInfo() {
    // edit mode 10: an unsaved part cannot be printed, pending changes are offered for saving
    if (this.getEditMode() == 10) {
      // An id of 0 marks a part that has never been saved. This check reads part without a null
      // test, so in edit mode 10 a part is expected to be loaded.
      if (this.part.getId() == 0) {
        UtilGui.showErrorMessageDialog(
                "Part must be saved before printing",
                "Part Error"
        );
        // Throwing after the dialog stops the report from being built at all. The exception
        // carries no message, so callers of getReportInfo must catch this unchecked exception
        // rather than read a message from it.
        throw new IllegalStateException();
      }
      checkForSave();
    }

    // Report parameters are passed by name, and the only one set here is partNum.
    HashMap<String, String> params = new HashMap<String, String>();
    // With no part loaded, the map is returned empty and no partNum key is sent to the report.
    if (part != null)
      params.put("partNum", this.part.getNum());

    return params;
  }

  @Override
  public int getObjectId() {
    // This dereferences part directly, so it only works while a part is loaded. An unsaved part
    // yields 0, the same id getReportInfo treats as unsaved.
    return this.part.getId();
  }

  /**
   * Wraps one reorder level so it can be a row in partReorderTableModel. The row holds the level
   * itself, so table reads and edits act on that same object.
   */
  private class ReorderRowData implements RowData {

    private PartReorder.PartReorderLevel base;

    ReorderRowData(PartReorder.PartReorderLevel level) {
      base = level;
    }

    /**
     * Return the object's id
     *
     * @return object id
     */
    @Override
    public int getID() {
      return base.getID();
    }

    /**
     * Returns the text of the wrapped reorder level.
     *
     * @return the reorder level as text
     */
    @Override
    public String getValue() {
      // The cast to Object does not change which method runs. Dispatch is still virtual, so the
      // level's own toString override is used if it has one.
      return ((Object) base).toString();
    }

    public Object[] getRow() {
      return base.getData();
    }

    public void setValueAt(int columnID, Object value) {
      // The edit is passed straight to the wrapped level, and the level decides what each columnID
      // means.
      base.setValueAt(columnID, value);
    }

    public boolean isCellEditable(int columnID) {
      // Every column reports editable whatever the columnID. Any column that must stay read-only
      // has to be excluded here.
      return true;
    }

    /**
     * Gives back the wrapped level itself, so changes made through it show in this row as well.
     */
    public PartReorder.PartReorderLevel getLevel() {
      return base;
    }
  }
}
