/*
 * Drives the Part screen: a search list, a tabbed editor for one part, and its toolbar. Loading
 * sends getPartDetails with the Edit handler; handleEvent hands the reply to loadData(EVEvent),
 * which fills the shared part field and the product, vendor, BOM and tracking tables before
 * setData copies the part into the widgets. Saving reverses this: saveData validates, getData
 * copies widgets into part, and an updatePart request carries part, image, memos, custom fields
 * and vendor rows, then the part is reloaded. The controller's modified flag makes checkSave
 * prompt before another part replaces the current one. initModule must run first, as it builds
 * every widget.
 */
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
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.client.modules.part.dialogs.AddTrackingDialog;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.modules.vendor.VendorModuleClient;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.DropboxModule;
import com.peldatec.eve.modules.PartModule;
import com.peldatec.eve.modules.VendorModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.Tag;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.jdc.components.TableHyperLinkHandler;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.common.Troolean;
import com.peldatec.common.swing.part.dialogs.PartSearchDialog;
import com.peldatec.common.swing.po.combo.OrderItemTypeFilter;
import com.peldatec.common.swing.po.combo.OrderItemTypeRowData;
import com.peldatec.common.swing.swingutil.FBTrackingSelectTableInfo;
import com.peldatec.common.swing.swingutil.FBTrackingTableInfo;
import com.peldatec.common.swing.swingutil.jide.cellrenderers.FBTrackingCell;
import com.peldatec.common.swing.swingutil.jide.cellrenderers.FBTrackingSelectCell;
import com.peldatec.ui.LocalizedMoneyTableCellRenderer;
import com.peldatec.ui.MoneyTableCellRenderer;
import com.peldatec.ui.PercentTableCellRenderer;
import com.peldatec.ui.QuantityTableCellRenderer;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.combobox.FBListCellEditor;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FBLinkArray;
import com.dortevia.gui.misc.FbIconLink;
import com.dortevia.gui.table.cell.FBComboCell;
import com.dortevia.gui.table.cell.FBImageString;
import com.dortevia.gui.table.cell.FBImageStringCell;
import com.dortevia.gui.table.cell.FBLinkArrayCell;
import com.dortevia.gui.table.cell.FBLinkCell;
import com.dortevia.gui.table.cell.FBNameWithParentCell;
import com.dortevia.gui.table.cell.FBSoUnitPriceCellRenderer;
import com.dortevia.gui.table.cell.FBTimestampCell;
import com.dortevia.gui.table.cell.FBTrooleanCell;
import com.dortevia.gui.table.cell.FbIconLinkCell;
import com.dortevia.gui.table.cell.SOUnitPrice;
import com.dortevia.gui.util.NameWithParent;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.jdc.util.ComponentController;
import com.jidesoft.combobox.ColorComboBox;
import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.ColorCellEditor;
import com.jidesoft.grid.ColorCellRenderer;
import com.jidesoft.grid.StringCellEditor;
import java.awt.Color;
import java.util.List;
import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import com.peldatec.client.modules.part.wizards.newpart.NewPartWizard;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.eve.modules.ProductModule;
import com.dortevia.fbdata.manufacture.PartBOMTable;
import com.dortevia.fbo.CustomField;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardDialog;
import java.util.Locale;
import org.apache.log4j.Level;
import com.peldatec.client.modules.part.dialogs.OptionsDialog;
import com.peldatec.eve.modules.InventoryModule;
import com.dortevia.util.exception.ExceptionMainFree;
import javax.swing.JOptionPane;
import com.peldatec.client.modules.bom.BOMModuleClient;
import com.peldatec.client.modules.inventory.InventoryModuleClient;
import com.peldatec.client.modules.part.wizards.abc.AutoABCWizard;
import com.peldatec.client.modules.part.wizards.rop.ROPWizard;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.eve.modules.BOMModule;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.wo.BOMItemImpl;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.jidesoft.dialog.JideOptionPane;
import java.awt.event.MouseEvent;
import com.peldatec.client.common.PnlPagedSearch;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.vendor.VendorPartFPO;
import com.dortevia.fbo.tracking.SerialBox;
import com.peldatec.eve.event.MesgConst;

/**
 * Extends ClientModuleImpl; inherited helpers such as getEveManager, getController, hasAccess,
 * showModule, getModule, setEditMode, handleException and checkForSave(String) are called
 * throughout without being defined here.
 */
public class PartModuleClient extends ClientModuleImpl {

  /**
   * Only the menu group is set here. Widgets, table models, rights and the part itself are created
   * later in initModule, so apart from the fields with initializers nothing is usable right after
   * construction.
   */
  public PartModuleClient() {
    setMenuGroup(MenuGroupNameConst.MATERIALS);
  }

  /**
   * Reply handler names. Requests name one of these as their destination handler, and handleEvent
   * switches on the same string literals, so a changed value must also change there and in the
   * requests that pass the literals directly.
   */
  public static final String HANDLER_EDIT = "Edit";
  public static final String HANDLER_DELETE = "Delete";
  public static final String HANDLER_LIST = "List";
  public static final String HANDLER_PRODUCT_SAVED = "ProductSaved";
  public static final String HANDLER_PRODUCT_DELETED = "ProductDeleted";

  /**
   * Public and mutable; getMenuItemPreferredLocation returns whatever value it holds at the moment
   * it is called.
   */
  public int menuItemPreferredLocation = 100;

  private static final Logger LOGGER = FBLogger.getLogger(PartModuleClient.class);

  private static final int TAB_GENERAL = 0;
  private static final int TAB_CUSTOM = 8;
  private static final String MODULE_ICON_NAME = "/module/part48.png";

  /**
   * Reorder level rows. refreshPartReorderTable rebuilds its data, and the delete action marks
   * levels deleted inside PartReorder rather than removing them from it.
   */
  private FBTableModel<ReorderRowData> partReorderTableModel;
  private FBTableModel<PartFGBOMRowData> tblBOMFinishedGoodModel;
  private FBTableModel<PartRGBOMRowData> tblBOMRawGoodModel;
  /**
   * Rights flags read from hasAccess in initModule and read again in activateModule, so a rights
   * change takes effect when the module is activated. enableControls, checkForSave, the search
   * popup and the product table double-click consult them.
   */
  private boolean hasEditRights;
  private boolean hasDeleteRights;
  private boolean hasManufactureRights;
  private boolean hasABCRights;
  /**
   * Set by getData from the widget values before those values overwrite the record, and read by
   * saveData to decide whether to ask about updating the linked products.
   */
  private boolean activeChanged;
  private boolean sizeChanged;

  /**
   * The part on screen. It is created once in initModule and from then on filled, cleared and
   * changed in place by load, clearData and the actions. An id of 0 means no saved part is loaded;
   * clearData sets it explicitly.
   */
  private ClientPart part;

  /**
   * Created on first use by the new or edit reorder action and reused for every later call, so
   * each call passes fresh data through setData.
   */
  private ReorderLevelEdit reorderEdit;

  /**
   * One row per tracking type offered for this part; the row's selected flag means the type is
   * linked to the part. loadData(EVEvent) fills it from partTrackingList.
   */
  private FBTableModel<SelectRowData<PartTrackingRowData>> mdlTrackingLinks;
  /**
   * Every tracking type known to the server, fetched by loadTrackingList in initModule and again
   * after the options dialog; loadData(EVEvent) filters it per part.
   */
  private ArrayList<PartTracking> partTrackingList;
  /**
   * Created lazily by getVendorPartDialog and shared by the add and edit vendor actions.
   */
  private VendorPartDialog vendorPartDialog;

  /**
   * Vendor rows keyed by VendorPartHelper.hashCode, used to refuse a second entry with the same
   * hash when adding or editing. setVendorsTabData and clearVendorsTab rebuild it.
   */
  private HashMap vendorsByHashCode;
  /**
   * The vendor table's own row list, taken back from vendorTable after each setTableData, so rows
   * the table adds or deletes show up here as well.
   */
  private ArrayList vendorList;
  /**
   * Saved vendor rows the user removed, each flagged for deletion. getVendorsTabData appends them
   * to the live rows so the next save carries the deletions.
   */
  private ArrayList<VendorPartHelper> deletedVendors = new ArrayList<>();
  /**
   * Vendor rows exchanged with the server: filled from the load reply, rebuilt by getData from
   * vendorList plus deletedVendors, and sent with updatePart.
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

  /**
   * Report parameters. partNum is added only when part is set, so the map can come back empty. In
   * edit mode an unsaved part stops printing with a dialog and an IllegalStateException, and a
   * saved one goes through checkForSave first.
   */
  @Override
  public HashMap getReportInfo() {
    // MODE_EDIT: an unsaved part cannot be printed, pending changes are offered for saving
    if (this.getEditMode() == MODE_EDIT) {
      // An id of 0 marks a part that has never been saved. This check reads part without a null
      // test, so in MODE_EDIT a part is expected to be loaded.
      if (this.part.getId() == 0) {
        UtilGui.showErrorMessageDialog(
                "Part must be saved before printing",
                "Part Error"
        );
        throw new IllegalStateException();
      }
      checkForSave();
    }

    HashMap<String, String> params = new HashMap<String, String>();
    if (part != null)
      params.put("partNum", this.part.getNum());

    return params;
  }

  /**
   * Returns the loaded part's id; 0 after clearData or before any part has been loaded.
   */
  @Override
  public int getObjectId() {
    return this.part.getId();
  }

  /**
   * Adapter that lets FBTableModel show a PartReorder level. Every call forwards to the wrapped
   * level, and getLevel hands the level itself back to the edit and delete actions.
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
      return ((Object) base).toString();
    }

    /**
     * The values the reorder columns read come straight from the level's own data array.
     */
    public Object[] getRow() {
      return base.getData();
    }

    public void setValueAt(int columnID, Object value) {
      base.setValueAt(columnID, value);
    }

    /**
     * Every cell reports editable here, but the column settings in initModule mark all three
     * reorder columns NOT_EDITABLE; changes reach a level through the ReorderLevelEdit dialog.
     */
    public boolean isCellEditable(int columnID) {
      return true;
    }

    public PartReorder.PartReorderLevel getLevel() {
      return base;
    }
  }
    
    /**
     * Opens the Vendor module on the clicked row's vendor. Nothing happens without vendor view
     * access or when showModule returns false. initModule attaches it to column 0 of vendorTable.
     */
    private class VendorTableHyperLinkHandler implements TableHyperLinkHandler {
        public void handleHyperLink(JTable2 table, Object obj, int row, int col) {
        	if (!getEveManager().isAuthorized(VendorModule.ACCESS_VIEW)) return;
        	VendorPartHelper vph = (VendorPartHelper) table.getRowObject(row);
           	if (showModule("Vendor")) {
	        	VendorModuleClient vendorModuleClient = (VendorModuleClient)getModule("Vendor");
	        	vendorModuleClient.loadVendor(vph.getVendorID());
           	}  
        }
    };

    
    /**
     * Opens the Product module on the clicked product. The product id is read from the row's fifth
     * value, which the table does not show as a column.
     */
    private class ProductTableHyperLinkHandler implements TableHyperLinkHandler {
        public void handleHyperLink(JTable2 table, Object obj, int row, int col) {
           	final Object[] rowData = productsTable.getRowObject(row).getData();
           	// Row arrays hold number, description, price, default flag and id, in the order
           	// handleProductSaved builds them; only the first four are table columns.
           	final int prodID = (Integer) rowData[4];
           	if (showModule("Product")) {
	        	ProductModuleClient productModuleClient = (ProductModuleClient)getModule("Product");
	        	productModuleClient.loadProduct(prodID);
           	}    		
        }
    };

    /**
     * Builds and wires the whole screen once. Order matters: part must exist before the accounts
     * and size panels read it, widgets must exist before any configuration, rights are read before
     * buttons are set, and saved GUI properties are loaded only after every table has been
     * registered.
     */
    @Override
    protected void initModule() {
    	super.initModule();
        // Created before initComponents and before the account and size/weight panels are seeded
        // from it further down.
        part = new ClientPart();
        
        initComponents();      
        
        defaultHelpPath = "partsmod";
        
        // Length limits on number and description; revision, UPC and alert note get their limits
        // in initComponents.
        partNumberTextField.setMaxCharacters(70);
        descriptionTextField.setMaxCharacters(252);
        
        // Three read-only reorder columns: location group, order up to level and reorder point.
        FBTableColumnSettings columnSettings = new FBTableColumnSettings(false, true);
        columnSettings.addColumn(new FBTableColumn(0, "Location Group", String.class, 250, "", FBTableColumnEditable.NOT_EDITABLE, false, true));
        columnSettings.addColumn(new FBTableColumn(1, "Order Up to Level", Quantity.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, false, false));
        columnSettings.addColumn(new FBTableColumn(2, "Reorder Point", Quantity.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, false, false));
        
        partReorderTableModel = new FBTableModel<ReorderRowData>(partReorderTable, columnSettings);
        // Single selection, since edit and delete both work through getSelectedRowData on one
        // level at a time.
        partReorderTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // Both BOM tables take their table name and column settings from their row classes;
        // loadData(EVEvent) fills them when the reply carries a BOM list.
        tblBOMFinishedGoodModel = new FBTableModel<PartFGBOMRowData>(PartFGBOMRowData.TABLE_NAME, tblBOMFinishedGood, PartFGBOMRowData.getSettings());
        tblBOMRawGoodModel = new FBTableModel<PartRGBOMRowData>(PartRGBOMRowData.TABLE_NAME, tblBOMRawGood, PartRGBOMRowData.getSettings());
        
        // Without Part-Accounting access the tab is removed, not hidden, so later tab indexes
        // shift; code that selects a tab therefore looks it up by its component.
        if (!hasAccess("Part-Accounting"))
        	mainTabbedPane.remove(accountsPanel);
        
        // Stays off until refreshPartReorderTable finds rows and the user has edit rights.
        btnEditReorder.setEnabled(false);        

        // These rights are read again in activateModule each time the module is activated.
        hasABCRights = hasAccess("Part-ABC");
        hasDeleteRights = hasAccess(PartModule.ACCESS_DELETE);
        hasEditRights = hasAccess(PartModule.ACCESS_EDIT);
        hasManufactureRights = hasAccess("Part-Manufacture");
        
        // Missing ABC or delete rights only change the tooltip here. autoABCButton is enabled from
        // hasAccess further down, and enableControls sets deleteButton from hasDeleteRights.
        if (!hasABCRights)
        	autoABCButton.setToolTipText("Insufficient rights to access this ");
        if (!hasDeleteRights)
        	deleteButton.setToolTipText("Insufficient rights to access this ");
        // Without edit rights the New button and all three reorder buttons are disabled here;
        // enableControls sets the Save button from the combined edit flag.
        if (!hasEditRights) {
        	newButton.setEnabled(false);
        	newButton.setToolTipText("Insufficient rights to access this ");
        	saveButton.setToolTipText("Insufficient rights to access this ");
        	btnNewReorder.setToolTipText("Insufficient rights to access this ");
        	btnNewReorder.setEnabled(false);
        	btnEditReorder.setToolTipText("Insufficient rights to access this ");
        	btnEditReorder.setEnabled(false);
        	btnDeleteReorder.setToolTipText("Insufficient rights to access this ");
        	btnDeleteReorder.setEnabled(false);
        }

        // Tracking table
        mdlTrackingLinks = new FBTableModel<SelectRowData<PartTrackingRowData>>(tblTrackingLinks, SelectRowData.getSettings(PartTrackingRowData.getSettings(true)));
        
        // register components for saved GUI properties
        GUIProperties.registerComponent(splPartSearch, getModuleName());
        // The tracking model just above wraps each PartTrackingRowData in a SelectRowData, which
        // adds the checkbox the cell listener below reads as Selected. Split pane and table
        // layouts are registered per module name; loadComponents restores them later in this
        // method and closeModule saves them.
        GUIProperties.registerComponent(mdlTrackingLinks, getModuleName());
        GUIProperties.registerComponent(partReorderTableModel, getModuleName());
        GUIProperties.registerComponent(tblBOMFinishedGoodModel, getModuleName());
        GUIProperties.registerComponent(tblBOMRawGoodModel, getModuleName());
        
        // The ROP button follows Part-ROP access directly, both enabled state and tooltip.
        if (!hasAccess("Part-ROP")) {
            autoROPButton.setToolTipText("Insufficient rights to access this ");
            autoROPButton.setEnabled(false);
        } else
        	autoROPButton.setEnabled(true);
        
        // These elements are hidden.
        lcLabel.setVisible(false);
        // Last cost, moving average, date last sold, safety stock and the controlled box are built
        // but never shown; getData still reads the controlled box's state.
        lastCostLabel.setVisible(false);
        mavLabel.setVisible(false);
        movingAverageLabel.setVisible(false);
        dlsLabel.setVisible(false);
        dateLastSoldLabel.setVisible(false);
        txtSafetyStock.setVisible(false);
        jLabel25.setVisible(false);
        controlledCheckBox.setVisible(false);
        
        //Disables Auto ABC button if not authorized.
        autoABCButton.setEnabled(hasAccess("Part-ABC"));
        
        // Starts disabled; loadData(EVEvent) switches to MODE_EDIT once a part arrives.
        setEditMode(MODE_DISABLED);
        accountsPanel.setCombosFilters();
        accountsPanel.setCombosDropDownWidth(350);
        qtyPanel.setEveManager(getEveManager());
        // The tax code row appears only in international mode; elsewhere it stays hidden while
        // getData still copies its selected id.
        if (AccountingModule.isInternational()) {
            lblTaxCode.setVisible(true);
            cboTaxCode.setVisible(true);
            cboTaxCode.setFilter(new FBFilterTaxRate(true, true), TaxRateSearchRowData.getSettings());
        }
        // Seeds the account combos from the empty part; setData repeats this for each loaded part.
        accountsPanel.setAccountingBoxes(part);
        // The search list is registered under this module with the List handler.
        partSearchPanel.init(getEveManager(), getModuleName(), "List");
        partSearchPanel.addInactiveActivePanel();
        
        // Enter in the results loads the selected part, the same path as a double-click or the
        // View button.
        partSearchPanel.getPagedSearchPanel().addKeyListener(new KeyListener() {
        	@Override
        	public void keyTyped(KeyEvent evt) {
            }
        	
        	@Override
        	public void keyPressed(KeyEvent evt) {
            	// Only Enter is handled; the other key events are ignored.
            	if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            		loadSelectedPart();
            }
        	
        	@Override
        	public void keyReleased(KeyEvent evt) {
            }
        });              
        // The vendor table uses VendorPartHelper's view 2 for names, classes and widths; the
        // VendorPartDialog is also built with 2.
        vendorTable.setTableDataView(2);
        vendorTable.setColumnNames(VendorPartHelper.getColumnNames(2));
        vendorTable.setColumnTypes(VendorPartHelper.getColumnClasses(2));
        vendorTable.setTableColWidths(VendorPartHelper.getColumnWidths(2), 0);
        // Only column 0, which also becomes the vendor hyperlink column below, is marked editable.
        int[] col = new int[] {0};
        vendorTable.setEditableColumns(col);
        vendorTable.setCellRenderer(2, 4);
        vendorTable.setColumnRenderer(4, Util.DATE_SHORT_COMBOBOX_FORMATTER);
        vendorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Model changes go to vendorTableChanged, which reacts only to updates of column 5.
        vendorTable.getModel().addTableModelListener(new TableModelListener() {
        	@Override
        	public void tableChanged(TableModelEvent e) {
        		vendorTableChanged(e);
        	}
        });
        vendorTable.setHyperLinkColumn(0, new VendorTableHyperLinkHandler());


        Component parentComponent = this;
        
        // Tracking edits are saved as soon as an edit stops. isEditable blocks Primary and Next
        // Value edits on unlinked rows, and editingStopped checks for picking, keeps serial
        // primaries consistent and prompts before a link is removed.
        tblTrackingLinks.addCellEditorListener(new JideCellEditorAdapter() {
        	// Primary and Next Value only apply to a linked tracking type, so they edit only on
        	// selected rows; every other column always edits.
        	private boolean isEditable(CellChangeEvent event) {
        		if (tblTrackingLinks.getColumnName(event.getColumn()).equals("Primary")) {
        			SelectRowData<PartTrackingRowData> selectRowData = mdlTrackingLinks.getRow(event.getRow());
        			return (selectRowData != null && selectRowData.isSelected());
        		} else if (tblTrackingLinks.getColumnName(event.getColumn()).equals("Next Value")) {
        			SelectRowData<PartTrackingRowData> selectRowData = mdlTrackingLinks.getRow(event.getRow());
        			return (selectRowData != null && selectRowData.isSelected());
        		}
        		
        		return true;
        	}
        	
			// Returning false cancels the edit before the editor opens.
			public boolean editingStarting(ChangeEvent event) {
				return isEditable((CellChangeEvent) event);
			}
        	
        	// clear primary for partTracking that isn't specified
        	private void clearPrimary(PartTracking partTracking) {
				// Matches by name, so the given tracking keeps its flag and every other row in the
				// table loses primary. Example: rows Lot, SN1 and SN2 with SN2 given leave Lot and
				// SN1 not primary.
				for (SelectRowData<PartTrackingRowData> rowData : mdlTrackingLinks.getTableData()) {
					PartTracking rowTracking = rowData.getWrappedRowData().getPartTracking();
					if (!rowTracking.getName().equals(partTracking.getName())) {
						rowTracking.setPrimary(false);
					}
				}        		
        	}
        	
        	// test if partTracking can be removed as primary
        	private boolean canRemovePrimary(PartTracking partTracking) {
        		// Non-serial types can always drop primary. For serial types the count covers
        		// selected serial rows that report primary; with none counted the caller turns the
        		// flag back on.
        		if (partTracking.getTrackingType() != PartTrackingTypeConst.SERIAL_NUM) return true;
        		int selectedSNCount = 0;
				for (SelectRowData<PartTrackingRowData> selectRowData : mdlTrackingLinks.getTableData()) {
					if (!selectRowData.isSelected()) continue;
					PartTracking rowTracking = selectRowData.getWrappedRowData().getPartTracking();
					if (rowTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM && rowTracking.isPrimary())
						selectedSNCount++;
				}
				return (selectedSNCount > 0);
        	}

        	// make sure a sn primary tag exists if there is one
        	private void updateSNTracking() {
        		// After a link is removed, the first remaining selected serial row becomes primary
        		// if none is. Example: SN1 and SN2 linked, neither primary, gives SN1 primary;
        		// with no serial rows linked nothing changes.
        		boolean hasPrimarySN = false;
        		ArrayList<PartTracking> snList = new ArrayList<PartTracking>();
				for (SelectRowData<PartTrackingRowData> rowData : mdlTrackingLinks.getTableData()) {
					PartTrackingRowData trackingRowData = rowData.getWrappedRowData(); 
					if (rowData.isSelected() && trackingRowData.getPartTracking().getTrackingType() == PartTrackingTypeConst.SERIAL_NUM) {
						PartTracking partTracking = trackingRowData.getPartTracking();
						snList.add(partTracking);
						if (partTracking.isPrimary()) hasPrimarySN = true;
					}
				}
				if (!hasPrimarySN && !snList.isEmpty()) {
					snList.get(0).setPrimary(true);
				}
        	}

        	// Handles a finished edit. It works on the table's selected row, not the event row,
        	// and nearly every branch ends in savePart, so tracking changes reach the server
        	// without pressing Save.
        	@Override
			public void editingStopped(ChangeEvent event) {
				if (!isEditable((CellChangeEvent) event)) return;
				// Without a selected row there is nothing to act on.
				final SelectRowData<PartTrackingRowData> selectRowData = mdlTrackingLinks.getSelectedRowData();
				if (selectRowData == null) return;
				
				// A changed next value is saved at once.
				if (tblTrackingLinks.getColumnName(((CellChangeEvent)event).getColumn()).equals("Next Value")) {
					savePart();
					return;
				}
				
				if (tblTrackingLinks.getColumnName(((CellChangeEvent)event).getColumn()).equals("Selected")) { // check for picking before changing the tracking selection
					// Asks the server whether the part sits on an issued order; the reply's
					// HAS_PICKING flag decides whether the toggle stands.
					final EVEvent request = getEveManager().createRequest("Part", "checkForPicking", getModuleName(), "Edit");
					request.add(KeyConst.PART_ID, part.getId());
					final EVEvent response = getEveManager().sendAndWait(request);
					final boolean hasPicking = response.getBoolean(KeyConst.HAS_PICKING);
					if (hasPicking) {
						UtilGui.showErrorMessageDialog("This part is currently being used on an issued order.\n" +
								"All orders using this part must be in an Entered or Fulfilled status to\nallow changes to tracking information.", 
								"Parts in Processes");
						// Undoes the checkbox toggle so the table matches the unchanged link.
						selectRowData.setSelected(!selectRowData.isSelected());
						return;
					}
				}
				final PartTracking partTracking = selectRowData.getWrappedRowData().getPartTracking();
				// Primary edits: turning primary on clears it on every other row; turning it off
				// stands only when canRemovePrimary allows it.
				if (tblTrackingLinks.getColumnName(((CellChangeEvent)event).getColumn()).equals("Primary")) {
					if (partTracking.isPrimary())
						clearPrimary(partTracking);
					else {
						boolean canRemoveIt = canRemovePrimary(partTracking);
						partTracking.setPrimary(!canRemoveIt);
					}
					// Each primary change is saved immediately.
					savePart();
					return;
				}
				// A newly selected tracking opens the tag dialog only when tags exist. OK
				// accepts; any other button unchecks the row again.
				if (selectRowData.isSelected()) {
					// getAllTags returns an empty list when the request fails, which takes the
					// no-tag branch below.
					final ArrayList<Tag> tagList = getAllTags();
					if (tagList != null && tagList.size() > 0) { 
						final AddTrackingDialog dlgTracking = new AddTrackingDialog(baseFrame, tagList, partTracking);
						dlgTracking.setMinimumSize(new Dimension(550, 380));
						dlgTracking.setVisible(true);
						if (dlgTracking.getButtonPressed() == JOptionPane.OK_OPTION) {
							// Tracking values from the dialog ride on the part only for this save
							// and are cleared right after, so later saves do not send them again.
							part.setTrackingData(dlgTracking.getTracking());
							// a serial number tracking tag becomes the primary one
							if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM) {
								partTracking.setPrimary(true);
								clearPrimary(partTracking);
							}
							savePart();
							part.setTrackingData(null);
						} else {
							selectRowData.setSelected(false);
						}
					} else {
						// a serial number tracking tag becomes the primary one
						if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM) {
							partTracking.setPrimary(true);
							clearPrimary(partTracking);
						}
						savePart();
					}
				} else {
					// Deselecting drops all values of this tracking for the part. Yes
					// confirms; any other answer re-checks the row.
					String msg = "This will cause all " + partTracking.getName() + "s for this part to be lost. Are you sure this is what you want?";
					int answer = UtilGui.showConfirmDialog(msg, partTracking.getName() + "s Will be Lost", JOptionPane.YES_NO_OPTION);  
					if (answer == JOptionPane.YES_OPTION) {
						// Fixes serial primaries among the remaining links before saving.
						updateSNTracking();
						savePart();
					} else {
						selectRowData.setSelected(true);
					}
				}
			}
        });
        // loadData(EVEvent) iterates partTrackingList, so it must be filled before any part loads.
        loadTrackingList();
        
        // Memos are stored against the part table name taken from RecordTypeConst.
        memoPanel.init(getEveManager(), getModuleName(), reportViewer, RecordTypeConst.PART.getTableName());
        
        // Dropbox edit rights are passed in here; view rights decide below whether the tab stays
        // at all.
        pnlDropbox.init(getEveManager(), getModuleName(), hasAccess(DropboxModule.getAccessName(getModuleName(), "Edit")));

        // The Dropbox tab is removed unless the integration is on, associated with Part, and
        // viewable by this user.
        if (!DropboxModule.checkIntegrated() || 
        	!LogicDropboxClient.isModuleAssociated(getEveManager(), "Part") ||
        	!hasAccess(DropboxModule.getAccessName(getModuleName(), "View")))
        	mainTabbedPane.remove(pnlDropbox);

        // The size/weight panel starts from the empty part's values; setData calls init again for
        // each loaded part.
        final PartFPO partFpo = part.getPartFpo();
        
        sizeWeightPanel.init(getController(),
				partFpo.getWidth(), 
				partFpo.getHeight(), 
				partFpo.getLen(), 
				partFpo.getSizeUomId(), 
                partFpo.getWeight(),
				partFpo.getWeightUomId());
        
        pnlLocations.init(getEveManager(), getController());
        
    	// Registered after every widget is configured; registerController ends by clearing the
    	// modified flag.
    	registerController();
    	
    	// Widths for the four visible product columns.
    	productsTable.setTableColWidths(new int[]{90,330,90,20}, 4);
    	productsTable.setHyperLinkColumn(0, new ProductTableHyperLinkHandler());
    	productsTable.setEditableColumns(new int[]{0});
    	
    	// Ctrl key shortcuts
    	registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
    	registerCtrlKeyEvent(saveButton, KeyEvent.VK_S);
    	registerCtrlKeyEvent(deleteButton, KeyEvent.VK_D);
        registerCtrlKeyEvent(autoROPButton, KeyEvent.VK_R);
        registerCtrlKeyEvent(autoABCButton, KeyEvent.VK_O);
        registerCtrlKeyEvent(btnCreateBOM, KeyEvent.VK_B);
        registerCtrlKeyEvent(btnInventory, KeyEvent.VK_I);
        registerCtrlKeyEvent(copyButton, KeyEvent.VK_U);
        
        // ToolTipManager.sharedInstance is shared by the whole application, so this 30 second
        // dismiss delay applies beyond this module.
        int delaymsecs = 30000;		    	
	    ToolTipManager.sharedInstance().setDismissDelay(delaymsecs); // Increased tooltip display duration
        
        // Load saved GUI properties
        GUIProperties.loadComponents(getModuleName());
        
        // Bill of Materials tab is only visible in the manufacturing edition
        if (!getEveManager().getUserCredentials().isManufacturingEdition()) {
        	// Outside the manufacturing edition the BOM tab is removed and the New BOM button
        	// hidden.
        	mainTabbedPane.remove(bomPanel);
        	btnCreateBOM.setVisible(false);
        }
    }

    /**
     * Replaces partTrackingList with the server's current tracking types.
     */
    private void loadTrackingList() {
        EVEvent request = getEveManager().createRequest("Part", "getPartTracking");
        EVEvent response = getEveManager().sendAndWait(request);
        partTrackingList = (ArrayList) response.getObject(KeyConst.PART_TRACKING_LIST);
    }

    /**
     * Tracking types whose rows are checked, in table order; getData stores them on the part
     * before saving.
     */
    private ArrayList<PartTracking> getLinkedTracking() {
        ArrayList<PartTracking> trackingList = new ArrayList<>();
        for (SelectRowData<PartTrackingRowData> selectRow : mdlTrackingLinks.getTableData()) {
            if (selectRow.isSelected()) {
                PartTracking partTracking = selectRow.getWrappedRowData().getPartTracking();
                trackingList.add(partTracking);
            }
        }
        return trackingList;
    }


    /**
     * Registers the cached part list source and table cell renderers and editors by value class.
     * CellRendererManager and CellEditorManager are static registries, so these apply to every
     * table that uses them, not only this screen. The part search dialog cache is cleared first.
     */
    public void registerSources() {
        PartSearchDialog.clearCache();
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.PART, "Part", "getListParts");

        CellRendererManager.registerRenderer(FBImageString.class, new FBImageStringCell());
        CellRendererManager.registerRenderer(FBLink.class, new FBLinkCell());
        CellRendererManager.registerRenderer(FBTimestampCell.class, new FBTimestampCell());
        CellRendererManager.registerRenderer(FbIconLink.class, new FbIconLinkCell());
        CellRendererManager.registerRenderer(Money.class, new MoneyTableCellRenderer());
        CellRendererManager.registerRenderer(LocalizedMoney.class, new LocalizedMoneyTableCellRenderer());
        CellRendererManager.registerRenderer(Troolean.class, new FBTrooleanCell());
        CellRendererManager.registerRenderer(NameWithParent.class, new FBNameWithParentCell());
        CellRendererManager.registerRenderer(SOUnitPrice.class, new FBSoUnitPriceCellRenderer());
        CellRendererManager.registerRenderer(Boolean.class, new BooleanCheckBoxCellRenderer());
        // Color cells show only the swatch; the text value is hidden.
        CellRendererManager.registerRenderer(Color.class, new ColorCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                           int row, int column) {
                Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (component instanceof ColorComboBox) {
                    ((ColorComboBox) component).setColorValueVisible(false);
                }
                return component;
            }
        });

        CellEditorManager.registerEditor(FBImageString.class, new StringCellEditor());
        CellEditorManager.registerEditor(FBTrackingTableInfo.class, new FBTrackingCell(getEveManager()));
        CellEditorManager.registerEditor(FBTrackingSelectTableInfo.class, new FBTrackingSelectCell());
        // Tracking type and address constants get a list editor over all of their values.
        CellEditorManager.registerEditor(PartTrackingTypeConst.class, new FBListCellEditor(PartTrackingTypeConst.values()));
        CellEditorManager.registerEditor(AddressInformationTypeConst.class, new FBListCellEditor(AddressInformationTypeConst.values()));
        CellEditorManager.registerEditor(AddressTypeConst.class, new FBListCellEditor(AddressTypeConst.values()));
        CellEditorManager.registerEditor(Troolean.class, new FBTrooleanCell());
        // Money, localized money, SO unit price, quantity and percent values reuse their renderer
        // classes as editors.
        CellEditorManager.registerEditor(Money.class, new MoneyTableCellRenderer());
        CellEditorManager.registerEditor(LocalizedMoney.class, new LocalizedMoneyTableCellRenderer());
        CellEditorManager.registerEditor(SOUnitPrice.class, new FBSoUnitPriceCellRenderer());
        CellEditorManager.registerEditor(Quantity.class, new QuantityTableCellRenderer());
        CellEditorManager.registerEditor(Percent.class, new PercentTableCellRenderer());
        // Location, SO item type and PO item type cells edit through filtered combos, each with
        // its own field name.
        CellEditorManager.registerEditor(Location.class, new FBComboCell(new LocationFilter(), LocationFBRowData.getSettings(), "LocationCellEditedField", 310));
        CellEditorManager.registerEditor(FBLinkArray.class, new FBLinkArrayCell());
        CellEditorManager.registerEditor(SOItemTypeConst.class, new FBComboCell(new OrderItemTypeFilter(), OrderItemTypeRowData.getSettings(), "SOItemTypeCellEditor", 150));
        CellEditorManager.registerEditor(POItemTypeConst.class, new FBComboCell(new OrderItemTypeFilter(), OrderItemTypeRowData.getSettings(), "POItemTypeCellEditor", 150));
        // A factory, so each request gets a fresh color editor, which also hides the color text.
        CellEditorManager.registerEditor(Color.class, new CellEditorFactory() {
            public CellEditor create() {
                return new ColorCellEditor() {
                    @Override
                    public ExComboBox createExComboBox() {
                        ColorExComboBox colorComboBox = super.createColorComboBox();
                        colorComboBox.setColorValueVisible(false);

                        return colorComboBox;
                    }
                };
            }
        });
    }

    /**
     * Hooks fields into the controller so that edits mark the module modified. Simple widgets are
     * added as component listeners, composite panels as modifiables, and the flag is cleared at
     * the end so that setup itself does not count as a change.
     */
    private void registerController() {
        ComponentController controller = getController();

        // Controlled
        // Part
        addComponentListener(partNumberTextField);
        addComponentListener(descriptionTextField);
        addComponentListener(detailsTextArea);
        addComponentListener(abcComboBox);
        addComponentListener(revTextField);
        addComponentListener(txtUPC);
        addComponentListener(txtAlertNote);
        addComponentListener(stdCostEdit);
        addComponentListener(activeCheckBox);
        addComponentListener(pickInPartUOMCheckBox);
        addComponentListener(controlledCheckBox);
        addComponentListener(txtSafetyStock);
        addComponentListener(txtReceivingTolerance);
        addComponentListener(txtCycleCount);
        addComponentListener(txtLeadTime);
        addComponentListener(btnAddVendorPart);
        addComponentListener(btnDeleteVendorPart);

        // Accounts
        addComponentListener(this.accountsPanel.getCogsAccountFBCB());
        // All five account combos count as edits of the part.
        addComponentListener(this.accountsPanel.getAssetAccountFBCB());
        addComponentListener(this.accountsPanel.getAdjustmentAccountFBCB());
        addComponentListener(this.accountsPanel.getScrapAccountFBCB());
        addComponentListener(this.accountsPanel.getVarianceAccountFBCB());

        addComponentListener(cboTaxCode);

        controller.removeTab(detailsTextArea, descriptionTextField, imagePanel);

        // Memos, image, custom fields, vendor table and size/weight panel report their own
        // modified state to the controller.
        controller.registerModifiable(memoPanel);
        controller.registerModifiable(imagePanel);
        controller.registerModifiable(customFieldPanel);
        controller.registerModifiable(vendorTable);
        controller.registerModifiable(sizeWeightPanel);

        // Custom fields need the controller, the part record type and this module.
        customFieldPanel.init(controller, RecordTypeConst.PART, getEveManager(), this);

        controller.setModified(false);
    }

    /**
     * Refreshes the reorder table later on the event thread. The previous selection index is kept
     * when it still fits, else the first row is picked. Example: index 3 with two rows afterwards
     * selects 0; index 1 with two rows stays 1. No part or no PartReorder leaves an empty table.
     */
    private void refreshPartReorderTable() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (part != null && part.getPartReorder() != null) {
                    int prevSelectedRowIndex = partReorderTableModel.getSelectedID();

                    partReorderTableModel.setTableData(getReorderTableData());

                    if (prevSelectedRowIndex >= 0 && prevSelectedRowIndex < partReorderTableModel.getTableData().size()) {
                        partReorderTableModel.setSelectedID(prevSelectedRowIndex);
                    } else if (partReorderTableModel.getTableData().size() > 0) {
                        partReorderTableModel.setSelectedID(0);
                    }

                } else {
                    partReorderTableModel.setTableData(new ArrayList<ReorderRowData>());
                }

                // Edit is enabled only with at least one row and edit rights.
                btnEditReorder.setEnabled((partReorderTableModel.getTableData().size() > 0 && hasEditRights));
            }
        });
    }

    /**
     * Builds reorder rows. Without location-group reordering every level becomes a row. With it, a
     * level becomes a row only when a cached location group has its id and the group is active or
     * the level has a nonzero order-up-to level or reorder point.
     */
    private List<ReorderRowData> getReorderTableData() {
        List<ReorderRowData> tableData = new ArrayList<ReorderRowData>();

        boolean reorderByLG = SystemPropertyConst.LOCATION_GROUP_REORDER_LG.getBoolean();
        List<PartReorder.PartReorderLevel> levels = part.getPartReorder().getTableData(reorderByLG);

        if (reorderByLG) {
            // Without an EVE manager the cache cannot be reached, so no rows are returned.
            if (getEveManager() == null) return new ArrayList<ReorderRowData>();

            List<LocationGroupImpl> lgList = (List<LocationGroupImpl>) getEveManager().getCacheFBData().getList(CacheListTypeConst.LOCATION_GROUP);
            for (PartReorder.PartReorderLevel level : levels) {
                for (LocationGroupImpl lg : lgList) {
                    // Example: an inactive group whose level has both values zero is dropped; the
                    // same level with a reorder point of 5 stays.
                    boolean hasReorderPoint = lg.isActive() || !level.getPartReorderFPO().getOrderUpToLevel().isZero()
                            || !level.getPartReorderFPO().getReorderPoint().isZero();
                    if (level.getPartReorderFPO().getLocationGroupId() == lg.getId() && hasReorderPoint) {
                        tableData.add(new ReorderRowData(level));
                    }
                }
            }
        } else {
            for (PartReorder.PartReorderLevel level : levels) {
                tableData.add(new ReorderRowData(level));
            }
        }

        return tableData;
    }

    /**
     * Turns a non-inventory part into an inventory part through the new part wizard seeded with
     * the current record. A finished wizard changes the type, marks the form modified and saves;
     * the optional initial inventory tag is added only after a successful save.
     */
    private void convertToInventory()
    {
        if (part.getTypeId() != PartTypeConst.NON_INVENTORY.getId())
        {
            UtilGui.showErrorMessageDialog("Only non-inventory parts may be converted to inventory parts", "Error");
            return;
        }
        else
        {
            NewPartWizard wiz = new NewPartWizard(this.getEveManager(), part.getPartFpo());
            WizardDialog wd = new WizardDialog(baseFrame, true, wiz);
            wd.setLocationRelativeTo(baseFrame);
            wd.showWizard();
            if (!wiz.wasCanceled())
            {
                // The type changes in memory first so that saveData sends it.
                part.setTypeId(PartTypeConst.INVENTORY.getId());
                getController().setModified(true);

                // A failed save returns before the tag is added.
                if (!saveData())
                {
                    return;
                }
                Tag tag = wiz.getNewTag();
                if (tag != null)
                {
                    addTag(part, tag, wiz.getSerials(), wiz.getQty(), wiz.getValue());
                }
            }
            WizardDialog.cleanupWizard(wd);
        }
    }

    /**
     * Copies part into the widgets. It runs on load, from clearData with an empty part, and from
     * checkSave on No to discard edits; it also rebuilds the vendor table and queues a reorder
     * refresh.
     */
    private void setData()
    {
        PartFPO partRecord = part.getPartFpo();

        pnlTitle.setDetails(partRecord.getNum() + " - " + partRecord.getDescription());
        String partTypeName = PartTypeConst.getConstant(partRecord.getTypeId()).getName();
        partTypeLabel.setText(partTypeName);

        partNumberTextField.setText(partRecord.getNum());
        descriptionTextField.setText(partRecord.getDescription());

        detailsTextArea.setText(partRecord.getDetails());
        // Caret and both scrollbars go to the start so long details show their beginning.
        detailsTextArea.setCaretPosition(0);
        detailsScrollPane.getHorizontalScrollBar().setValue(0);
        detailsScrollPane.getVerticalScrollBar().setValue(0);

        // The URL link panel is set up again per part with the controller.
        pnlUrlLink.init(partRecord.getUrl(), getController());

        sizeWeightPanel.init(getController(), partRecord.getWidth(), partRecord.getHeight(), partRecord.getLen(),
                partRecord.getSizeUomId(), partRecord.getWeight(), partRecord.getWeightUomId());

        stdCostEdit.setMoney(partRecord.getStdCost());
        // Inventory parts label the field Standard Cost, other types plain Cost.
        if (partRecord.getTypeId() == PartTypeConst.INVENTORY.getId())
            stdCostLabel.setText("Standard Cost:");
        else
            stdCostLabel.setText("Cost:");
        txtUPC.setText(partRecord.getUpc());
        txtAlertNote.setText(partRecord.getAlertNote());
        
        // The first letter of the stored code picks the combo entry. Example: "B" selects index 2;
        // null, empty or any other letter selects None at index 0.
        String codeStr = partRecord.getAbcCode();
        char code = ' ';
        if(!Util.isEmpty(codeStr))
        	code = codeStr.charAt(0);
        
        switch(code)
        {
        	case 'A' :
        		abcComboBox.setSelectedIndex(1);
        		break;
        	case 'B' :
        		abcComboBox.setSelectedIndex(2);
        		break;
        	case 'C' :
        		abcComboBox.setSelectedIndex(3);
        		break;
        	default :
        		abcComboBox.setSelectedIndex(0);
        		break;
        }
        
        // The same UOM names fill the General and Inventory labels and the tooltip.
        String uomNames = part.getUOMNames();
        uomTextLabel.setText(uomNames);
        uomTextLabel.setToolTipText(uomNames);
        uomInvTextLabel.setText(uomNames);

        revTextField.setText(partRecord.getRevision());
        dateCreatedLabel.setText(Util.format(partRecord.getDateCreated()));
        dateLastModifiedLabel.setText(Util.format(partRecord.getDateLastModified()));
        
        lastUserLabel.setText(partRecord.getLastChangedUser());

        pickInPartUOMCheckBox.setSelected(partRecord.isPickInUomOfPart());

        activeCheckBox.setSelected(partRecord.isActiveFlag());
        controlledCheckBox.setSelected(partRecord.isControlledFlag());

        // Selects the tax combo entry whose id matches the part's tax id.
        cboTaxCode.setSelectedID(partRecord.getTaxId());

        accountsPanel.setAccountingBoxes(part);

        // Quantities and tolerances are loaded only for inventory parts; for other types those
        // widgets keep what they held.
        if (partRecord.getTypeId() == PartTypeConst.INVENTORY.getId())
        {
            qtyPanel.refresh(partRecord.getId());
            txtReceivingTolerance.setQuantity(partRecord.getReceivingTol());
            txtCycleCount.setQuantity(partRecord.getCycleCountTol());
            txtLeadTime.setInt(partRecord.getLeadTime());
        }
        
        // The products panel is visible only with product view access.
        productsContentPanel.setVisible(hasAccess(ProductModule.ACCESS_VIEW));
        // Rebuilds the vendor table from vendorsTabData, which loadData(EVEvent) sets before
        // calling here.
        setVendorsTabData(vendorsTabData);
        refreshPartReorderTable();
    }

    /**
     * Copies widgets into part for saving. activeChanged and sizeChanged are computed first, while
     * the record still holds the loaded values, since the setters below overwrite them.
     */
    private void getData()
    {
        // Reset so a value from an earlier save never carries over.
        sizeChanged = false;
        activeChanged = false;

        PartFPO partRecord = part.getPartFpo();

        activeChanged = partRecord.isActiveFlag() != activeCheckBox.isSelected();

        partRecord.setNum(partNumberTextField.getText());
        partRecord.setDescription(descriptionTextField.getText());
        partRecord.setDetails(detailsTextArea.getText());
        partRecord.setStdCost(stdCostEdit.getMoney());
        partRecord.setUpc(txtUPC.getText());
        partRecord.setAlertNote(txtAlertNote.getText().trim());

        //check to see if size/weight changed
        sizeChanged = checkSizeWeightChanged(partRecord);
            
        // Size values are copied only after the comparison above has run.
        partRecord.setWidth(sizeWeightPanel.getWidthDim());
        partRecord.setHeight(sizeWeightPanel.getHeightDim());
        partRecord.setLen(sizeWeightPanel.getLength());

        // A UOM id of 0 or less from the panel keeps the stored unit.
        if (sizeWeightPanel.getSizeUOMID() > 0)
            partRecord.setSizeUomId(sizeWeightPanel.getSizeUOMID());

        partRecord.setWeight(sizeWeightPanel.getWeight());

        if (sizeWeightPanel.getWeightUOMID() > 0)
            partRecord.setWeightUomId(sizeWeightPanel.getWeightUOMID());

        // Live rows plus removed saved rows, sent later with updatePart.
        vendorsTabData = getVendorsTabData();
        // Stores the first letter, uppercased with a fixed locale. Example: "A" stores A; None
        // stores N.
        partRecord.setAbcCode(abcComboBox.getSelectedItem().toString().toUpperCase(Locale.US).substring(0, 1));
        partRecord.setRevision(revTextField.getText());

        // The default product is the first row whose fourth value is true; its id is the fifth
        // value. With no such row the default is 0.
        List<TableRowData> prodList = productsTable.getTableData();
        int prodID = 0;
        for(TableRowData tableRowData:prodList)
        {
        	boolean def = (Boolean)tableRowData.getData()[3];
        	if(def)
        	{
        		prodID = (Integer)tableRowData.getData()[4];
        		break;
        	}
        }
        partRecord.setDefaultProductId(prodID);
        partRecord.setLastChangedUser(this.getEveManager().getUserCredentials().getUsername());

        // Starts at 0; the loop keeps the last finished-good BOM marked as part default.
        partRecord.setDefaultBomId(0);
        for(PartFGBOMRowData row : tblBOMFinishedGoodModel.getTableData())
        {
            if(row.getBom().isPartDefault())
                partRecord.setDefaultBomId(row.getBom().getBomID());
        }
        
        partRecord.setUrl(pnlUrlLink.getUrl());

        if (activeCheckBox.isSelected() != partRecord.isActiveFlag())
        {
            partRecord.setActiveFlag(activeCheckBox.isSelected());
        }
        
        // Links the checked tracking types to the part.
        part.setTrackingList(getLinkedTracking());

        partRecord.setControlledFlag(controlledCheckBox.isSelected());
        partRecord.setTaxId(cboTaxCode.getSelectedID());

        //accounts
        partRecord.setCogsAccountId(accountsPanel.getCogsAccountFBCB().getSelectedID());
        partRecord.setInventoryAccountId(accountsPanel.getAssetAccountFBCB().getSelectedID());
        partRecord.setAdjustmentAccountId(accountsPanel.getAdjustmentAccountFBCB().getSelectedID());
        partRecord.setScrapAccountId(accountsPanel.getScrapAccountFBCB().getSelectedID());
        partRecord.setVarianceAccountId(accountsPanel.getVarianceAccountFBCB().getSelectedID());

        // UOM
        partRecord.setReceivingTol(txtReceivingTolerance.getQuantity());
        // Receiving and cycle count tolerances, lead time and the pick flag are copied for every
        // type, not just inventory.
        partRecord.setCycleCountTol(txtCycleCount.getQuantity());
        partRecord.setLeadTime(txtLeadTime.getInt());
        partRecord.setPickInUomOfPart(pickInPartUOMCheckBox.isSelected());
    }

    /**
     * Applies a getPartDetails reply. The part is cleared first, then each section is filled from
     * the reply, and setData runs only after vendor and BOM data are in place.
     */
    private boolean loadData(EVEvent event)
    {
        if (event.getMessageType() == MesgConst.MSG_EXCEPTION)
            return handleException(event);

        String strType = event.getDestination().getHandler();

        // Only the "Edit" handler, which loadData(int) requests, is loaded here. Any other handler
        // returns false. Exceptions while loading are logged, and the method returns false.
        if (strType.equals("Edit"))
        {
            try
            {
                // Clears part, tables, memos, image, custom fields and Dropbox so nothing from the
                // previous part remains.
                clearData();

                part.load(event);

                imagePanel.load(event);

                memoPanel.load(event, part.getId(), "Part: " + part.getNum() + " - " + part.getDescription());

                // Dropbox loads only when its tab is showing; otherwise mainTabbedPaneStateChanged
                // loads it on selection.
                if (mainTabbedPane.indexOfComponent(pnlDropbox) == mainTabbedPane.getSelectedIndex())
                    pnlDropbox.loadData(part.getNum());

                List<CustomField> customFields = event.getList(KeyConst.CUSTOM_FIELDS,
                        CustomField.class);
                customFieldPanel.setCustomFields(customFields);

                //now get a product list if it exists
                ArrayList list = event.getTable("Product List");

                updateProductTable(list);

                // Without the key, vendorsTabData stays the empty list clearData set.
                if(event.contains(KeyConst.VENDOR_PART_LIST))
                    vendorsTabData = (ArrayList) event.getObject(KeyConst.VENDOR_PART_LIST);

                // BOM tables are replaced only when the reply has a BOM list; raw good items go to
                // one table and every other item type to the finished good table.
                if (event.contains(KeyConst.BOM_LIST))
                {
	                // Load BOM into tables
	                ArrayList<PartBOMTable> bomList = (ArrayList<PartBOMTable>) event.getObject(KeyConst.BOM_LIST);
	                ArrayList<PartFGBOMRowData> finishedGood = new ArrayList<>();
	                ArrayList<PartRGBOMRowData> rawGood = new ArrayList<>();
	                for(PartBOMTable bom : bomList)
	                {
	                    if(bom.getItemTypeID() == BOMItemTypeConst.RAW_GOOD.getId())
	                    {
	                        PartRGBOMRowData row = new PartRGBOMRowData(bom, this);
	                        rawGood.add(row);
	                    }
	                    else
	                    {
	                        PartFGBOMRowData row = new PartFGBOMRowData(bom, this);
	                        finishedGood.add(row);
	                    }
	                }
	
	                tblBOMFinishedGoodModel.setTableData(finishedGood);
	                tblBOMRawGoodModel.setTableData(rawGood);
                }

                // Runs after vendor and BOM data are set, since setData reads vendorsTabData.
                setData();

                // Tracking types linked to this part; contains and indexOf rely on PartTracking
                // equality to match them against partTrackingList.
                ArrayList<PartTracking> selectedTracking = (ArrayList<PartTracking>) event
                        .getObject(KeyConst.PART_TRACKING_LIST);
                ArrayList<SelectRowData<PartTrackingRowData>> rowData = new ArrayList<>();
                for (PartTracking partTracking : partTrackingList)
                {
                	// Hide inactive tracking types unless this part already links them, so an
                	// existing link stays visible. Serial-number tracking is offered only when the
                	// part's UOM is Each.
                	if ((!partTracking.isActive() && !selectedTracking.contains(partTracking)) 
                			|| (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM && part.getUomId() != UOMConst.EACH.getId()))
                		continue;
                	
                    PartTrackingRowData partTrackingRow;
                    // A linked type uses the reply's copy, which carries this part's primary flag
                    // and values; an unlinked one is reset to not primary.
                    if (selectedTracking.contains(partTracking))
                    {
                        PartTracking selectedPartTracking = selectedTracking.get(selectedTracking.indexOf(partTracking));
                        partTrackingRow = new PartTrackingRowData(selectedPartTracking, part.getPartFpo());
                    }
                    else
                    {
                        partTracking.setPrimary(false);
                        partTrackingRow = new PartTrackingRowData(partTracking, part.getPartFpo());
                    }
                    // The checkbox is set from whether the part links the type.
                    rowData.add(new SelectRowData<>(partTrackingRow, selectedTracking.contains(partTracking)));
                }
                mdlTrackingLinks.setTableData(rowData);

                // Controls enable and the mode becomes MODE_EDIT only after every section loaded;
                // any exception skips both and returns false.
                enableControls(true);
                setEditMode(MODE_EDIT); //Parts are edit  only

            }
            catch (Exception e)
            {
                LOGGER.log(Level.ERROR, e.getMessage(), e);
                return false;
            }
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Replaces the product table rows. Money prices at index 2 become their full string form, and
     * any open cell edit is stopped before the data changes.
     */
    @SuppressWarnings("unchecked")
    private void updateProductTable(List list)
    {
        List<DefaultTableRowArray> rowDataList = Util.convertToTableRowData(list, 4);
        for(DefaultTableRowArray rowData : rowDataList)
        {
        	Object[] data = rowData.getData();
        	if(data[2] instanceof Money)
        	{
        		data[2] = ((Money) data[2]).toFullString();
        	}
        }
        productsTable.stopEditing();
        productsTable.setTableData(rowDataList);
    }

    /**
     * Asks whether to save pending changes. Yes saves and refreshes the search, and a failed save
     * returns false; No keeps going, with doReload restoring widgets from part and clearing the
     * modified flag; Cancel returns false. Any other result returns true.
     */
    private boolean checkSave(boolean doReload)
    {
        switch (checkForSave(part.getPartFpo().getNum()))
        {
            case JOptionPane.YES_OPTION:
                if (!saveData())
                    return false;
                partSearchPanel.executeSearch();
                break;

            case JOptionPane.NO_OPTION:
                if (doReload)
                {
                    setData();
                    getController().setModified(false);
                }
                break;

            case JOptionPane.CANCEL_OPTION:
                return false;
        }
        return true;
    }

    /**
     * Public entry for loading a part by id after the save prompt.
     */
    public void loadPart(int partID)
    {
        if (!checkSave(false))
            return;

        loadData(partID);
    }

    /**
     * Looks a part up by the link text and loads it after the save prompt.
     */
    @Override
    public void handleHyperLink(String linkText)
    {
        if (!checkSave(false))
            return;

        PartFPO partFPO = LookupClient.getPartFPO(this.getEveManager(), linkText);
        loadData(partFPO.getId());
    }

    /**
     * Requests the part with the Edit handler, so the reply passed to handleEvent reaches
     * loadData(EVEvent). The Show Inactive checkbox decides whether inactive products come back,
     * and the default locations tab is filled after the reply is handled.
     */
    @Override
    public void loadData(int partID)
    {
        EVEvent event = getEveManager().createRequest("Part", "getPartDetails", getModuleName(), "Edit");
        event.add(KeyConst.PART_ID, partID);
        event.add("ShowAllProducts", chkShowAll.isSelected());

        handleEvent(getEveManager().sendAndWait(event));

        // Load the default location
        loadDefaultLocationTab();
    }
    
    public void openDefaultLocationTab()
    {
    	// The default-locations tab is found by its panel, wherever it sits in mainTabbedPane.
    	mainTabbedPane.setSelectedIndex(mainTabbedPane.indexOfComponent(pnlLocations));
    }
    

    /**
     * Only inventory parts with a number get default locations; every other case clears the panel.
     */
    private void loadDefaultLocationTab()
    {
        if (part.getTypeId() != PartTypeConst.INVENTORY.getId())
        {
            pnlLocations.clear();
            return;
        }
        else if (Util.isEmpty(part.getNum()))
        {
            pnlLocations.clear();
            return;
        }
        else
            pnlLocations.setDefaultLocations(part.getNum());
    }

    /**
     * Validates, then saves. Checks run in order and the first failure shows a message and returns
     * false before any request: contents, part number, description, memos, custom fields, cost,
     * accounts, then size and weight. Default locations go in their own request before the part
     * update, and the part is reloaded after it.
     */
    private boolean saveData() {
        if (!checkContents()) {
            return false;
        }

        if (!validateRequiredFields()) {
            return false;
        }

        // Whitespace-only descriptions count as empty.
        if (Util.isEmpty(descriptionTextField.getText().trim())) {
            UtilGui.showErrorMessageDialog("Please enter a part description",
                    "Empty part description");
            return false;
        }

        if (!memoPanel.checkContents()) {
            return false;
        }

        if (!customFieldPanel.isPanelValid()) {
            UtilGui.showErrorMessageDialog(
                    "Please specify a value for all required custom field(s).",
                    "Empty custom field(s)");
            // The tab is found by its panel, so removed tabs do not shift it.
            mainTabbedPane.setSelectedIndex(mainTabbedPane.indexOfComponent(customTabPanel));
            return false;
        }

        Money cost = stdCostEdit.getMoney();
        // A null or negative cost fails; 0 passes.
        if (cost == null || cost.doubleValue() < 0) {
            UtilGui.showErrorMessageDialog(
                    "Please enter a standard cost of at least $0", "Invalid cost");
            stdCostEdit.requestFocus();
            return false;
        }

        // Each of the five account combos must resolve to an item.
        if (accountsPanel.getAssetAccountFBCB().getSelectedData() == null
                || accountsPanel.getAdjustmentAccountFBCB().getSelectedData() == null
                || accountsPanel.getCogsAccountFBCB().getSelectedData() == null
                || accountsPanel.getScrapAccountFBCB().getSelectedData() == null
                || accountsPanel.getVarianceAccountFBCB().getSelectedData() == null) {
            UtilGui.showErrorMessageDialog(
                    "You must select a valid account for each account field",
                    "Invalid Account Selection");
            accountsPanel.requestFocus();
            return false;
        }

        // A negative width, height, weight or length fails; 0 passes.
        if (sizeWeightPanel.getWidthDim().lessThan(0) ||
                sizeWeightPanel.getHeightDim().lessThan(0) || sizeWeightPanel.getWeight().lessThan(0)
                || sizeWeightPanel.getLength().lessThan(0)) {
            UtilGui.showErrorMessageDialog("Size and Weight must be 0 or greater.",
                    "Invalid Size and Weight");
            detailsPanel.requestFocus();
            return false;
        }

        // Save the location defaults
        ArrayList<Integer> defaultLocations = new ArrayList<>();
        // Location ids from the panel, sent against the part number.
        for (Location location : pnlLocations.getLocations()) {
            defaultLocations.add(location.getLocationID());
        }
        EVEvent partEvent = getEveManager().createRequest("Part", "saveDefaultLocationsList");
        partEvent.add(KeyConst.PART_NUM, this.part.getNum());
        partEvent.addObject(KeyConst.LOCATION_GROUPS, defaultLocations);
        getEveManager().sendAndWait(partEvent);
        // Widgets are copied into part only after every check passes.
        getData();

        // Edit handler, so handleEvent reloads the form from the reply.
        EVEvent event = getEveManager().createRequest("Part", "updatePart", getModuleName(), "Edit");
        ExceptionMainFree ex = null;

        try {
            String msg = "The part's \"active\" status has changed.  Do you want to update all associated products to have the same status as this part?";
            String title = "Change Product's Active State";
            // The product status question is asked only when the active box changed.
            if (activeChanged && checkOptionDialog(msg, title))
                event.add(KeyConst.UPDATE_PRODUCT, Boolean.TRUE);
            // The size/weight question is asked only when something changed and at least one
            // product is listed.
            if (sizeChanged && productsTable.getTableData() != null
                    && productsTable.getTableData().size() > 0) {

                msg = "The part's size and/or weight has changed.  Do you want to update all " +
                        "associated products to have the same size and weight as this part?";
                int choice = UtilGui.showConfirmDialog(msg, "Change Product's Size/Weight",
                        JOptionPane.YES_NO_OPTION);
                if (choice == JOptionPane.YES_OPTION)
                    event.add(KeyConst.UPDATE_PRODUCT_SW, Boolean.TRUE);
            }
            // Writes part into the request; the later additions join it in the same message.
            part.save(event);
            msg = "The part's image has changed.  Do you want to update all associated products?";
            title = "Change Product's";
            // Only check this if there is not a product update request
            if (imagePanel.isModified() && !event.contains(KeyConst.UPDATE_PRODUCT))
                if (checkOptionDialog(msg, title))
                    event.add(KeyConst.UPDATE_PRODUCT, Boolean.TRUE);

            // Image, memos, custom fields and vendor rows travel in the same update.
            imagePanel.store(event);
            memoPanel.store(event);
            event.addList(KeyConst.CUSTOM_FIELDS, customFieldPanel.getData());
            event.addObject(KeyConst.VENDOR_PART_LIST, vendorsTabData);

            // handleEvent applies the reply; the part is then requested again by id, and the
            // result of the update is what gets returned.
            boolean returnval = handleEvent(getEveManager().sendAndWait(event));
            loadData(part.getId());
            return returnval;
        } catch (ExceptionMainFree e) {
            ex = e;
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
        }

        return false;
    }

    /**
     * Only an empty part number fails; a number of spaces passes this check.
     */
    private boolean validateRequiredFields() {
        if (partNumberTextField.getText().isEmpty()) {
            UtilGui.showErrorMessageDialog(
                    "Please specify a part number.",
                    "Save Error");
            return false;
        }

        return true;
    }

    /**
     * True only when the user answers Yes.
     */
    private boolean checkOptionDialog(String msg, String title) {
        int choice = UtilGui.showConfirmDialog(msg, title,
                JOptionPane.YES_NO_OPTION);
        return choice == JOptionPane.YES_OPTION;
    }

    /**
     * True when any of the six size and weight values differs from the record.
     */
    private boolean checkSizeWeightChanged(PartFPO partFpo) {
        return (partFpo.getSizeUomId() != sizeWeightPanel.getSizeUOMID() ||
                !partFpo.getWidth().equals(sizeWeightPanel.getWidthDim())
                || !partFpo.getHeight().equals(sizeWeightPanel.getHeightDim())
                || !partFpo.getLen().equals(sizeWeightPanel.getLength())
                || !partFpo.getWeight().equals(sizeWeightPanel.getWeight())
                || partFpo.getWeightUomId() != sizeWeightPanel.getWeightUOMID());
    }

    /**
     * Deletes after a Yes. A null reply shows a timeout message; MSG_RESPONSE clears the form,
     * refreshes the search and selects the first tab; any other reply goes to handleException.
     */
    private void deleteData() {
        int n = UtilGui.showConfirmDialog("Are you sure that you want to delete "
                + part.getNum() + "?", "Delete Part",
                JOptionPane.YES_NO_OPTION);
        if (n == JOptionPane.YES_OPTION) {
            EVEvent event = getEveManager().createRequest("Part", "deletePart",
                    getModuleName(), "Delete");
            event.add(KeyConst.PART_ID, part.getId());
            EVEvent response = getEveManager().sendAndWait(event);

            if (response == null) {
                UtilGui
                        .showErrorMessageDialog(
                                "Unable to communicate with the server at this time. Please try again later.",
                                "Operation Timed Out");
                return;
            }

            // Only message type MSG_RESPONSE clears the form. Any other reply goes to handleException.
            if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
                setEditMode(MODE_DISABLED);
                enableControls(false);
                clearData();
                partSearchPanel.executeSearch();
                mainTabbedPane.setSelectedIndex(0);
                getController().setModified(false);
            } else {
                handleException(response);
            }
        }
    }

    /**
     * Resets to no part: id 0, empty product and vendor tables, blank image, memos, custom fields
     * and Dropbox, then setData blanks the widgets.
     */
    private void clearData() {
        part.clearData();
        part.setId(0);
        productsTable.stopEditing();
        productsTable.clearData();
        productsTable.repaint();
        // A fresh list, so rows of the old part cannot reach the next save.
        vendorsTabData = new ArrayList();
        clearVendorsTab();
        imagePanel.resetImage();
        memoPanel.clearMemos();
        customFieldPanel.clearData();
        pnlDropbox.clearData();
        setData();
    }

    /**
     * Product buttons and the table need product edit access in addition to the flag passed in.
     */
    private void enableProductsPanel(boolean enable) {
        enable = enable && hasAccess(ProductModule.ACCESS_EDIT);
        btnAddProduct.setEnabled(enable);
        btnEditProduct.setEnabled(enable);
        btnDeleteProduct.setEnabled(enable);
        productsTable.setEnabled(enable);
    }

    /**
     * Enables widgets for the current part type. value means a part is shown; visible keeps it for
     * tab and panel visibility, and value is then narrowed by edit rights. Example: a user without
     * edit rights on an inventory part sees the Inventory tab with its fields disabled.
     */
    public void enableControls(boolean value) {
        boolean originalValue = value;
        PartTypeConst partType = PartTypeConst.getConstant(part.getPartFpo().getTypeId());
        boolean isInventory = partType == PartTypeConst.INVENTORY;

        // Enabling shows the BOM tab only with manufacture rights; disabling leaves the tab as it
        // is.
        if (value) {
            mainTabbedPane.setTabVisible(bomPanel, value && hasManufactureRights);
            deleteButton.setEnabled(hasDeleteRights);
        } else {
            deleteButton.setEnabled(false);
        }

        pnlUrlLink.setEnabled(value);
        boolean visible = value;

        value = value && hasEditRights;

        partNumberTextField.setEnabled(value);
        descriptionTextField.setEnabled(value);
        detailsTextArea.setEnabled(value);
        imagePanel.setEnabled(value);
        // Convert appears only for a shown non-inventory part and a user with convert access.
        convertButton.setVisible(visible && part.getTypeId() == PartTypeConst.NON_INVENTORY.getId()
                && hasAccess("Part-Convert Non-Inventory"));

        // Shipping parts keep their UOM.
        editUOMButton.setEnabled(value && partType != PartTypeConst.SHIPPING);

        txtUPC.setEnabled(value);
        txtAlertNote.setEnabled(value);
        abcComboBox.setEnabled(value);

        revTextField.setEnabled(value);

        accountsPanel.setVisibilities(PartTypeConst.getConstant(part.getTypeId()), value);

        // Labor and overhead: no products, no size. Service and shipping: products, no size.
        // Internal use and capital: size, no products. Every other type: both.
        switch (PartTypeConst.getConstant(part.getTypeId())) {
            case LABOR:
            case OVERHEAD:
                enableProductsPanel(false);
                sizeWeightTitleBorderPanel.setVisible(false);
                break;
            case SERVICE:
            case SHIPPING:
                enableProductsPanel(value);
                sizeWeightTitleBorderPanel.setVisible(false);
                break;
            case INTERNAL_USE:
            case CAPITAL:
                enableProductsPanel(false);
                sizeWeightTitleBorderPanel.setVisible(visible);
                break;
            default:
                enableProductsPanel(value);
                sizeWeightTitleBorderPanel.setVisible(visible);
        }

        activeCheckBox.setEnabled(value);
        controlledCheckBox.setEnabled(value);
        cboTaxCode.setEnabled(value);
        pickInPartUOMCheckBox.setEnabled(value);

        sizeWeightPanel.setEnabled(value);

        stdCostEdit.setEnabled(value);

        txtSafetyStock.setEnabled(value);
        txtReceivingTolerance.setEnabled(value);
        txtCycleCount.setEnabled(value);
        txtLeadTime.setEnabled(value);
        btnEditReorder.setEnabled(partReorderTableModel.getSelectedID() > 0 && hasEditRights);
        memoPanel.setEnabled(value);
        pnlDropbox.setEnabled(value);
        customFieldPanel.setEnabled(value);

        saveButton.setEnabled(value);
        btnCreateBOM.setEnabled(value);
        // To Inventory needs inventory view access and an inventory part.
        btnInventory.setEnabled(value && hasAccess(InventoryModule.ACCESS_VIEW) && isInventory);
        copyButton.setEnabled(value);

        // Types that can be sold; together with capital and internal use they get the Vendors tab.
        boolean canSell = isInventory || partType == PartTypeConst.SERVICE ||
                partType == PartTypeConst.SHIPPING || partType == PartTypeConst.NON_INVENTORY;

        // Inventory and default location tabs show only for a shown inventory part.
        mainTabbedPane.setTabVisible(inventoryPanel, visible
                && isInventory);
        mainTabbedPane.setTabVisible(pnlLocations, visible && isInventory);
        // Uses the value passed in, before edit rights were applied, so users without edit rights
        // still see vendors.
        mainTabbedPane.setTabVisible(vendorsTab, originalValue
                && hasAccess("Part-Vendor")
                && (canSell || partType == PartTypeConst.CAPITAL || partType == PartTypeConst.INTERNAL_USE));
        btnAddVendorPart.setEnabled(value);
        btnEditVendorPart.setEnabled(value);
        btnDeleteVendorPart.setEnabled(value);

        // Tracking is editable only on inventory parts; for other types the accounts panel is also
        // hidden.
        if (partType == PartTypeConst.INVENTORY)
            tblTrackingLinks.setEnabled(value);
        else {
            tblTrackingLinks.setEnabled(false);
            accountsPanel.setVisible(false);
        }

    }

    public String getModuleName() {
        return "Part";
    }

    /**
     * Re-reads rights, refreshes the search and disables the form when no saved part is loaded.
     * Returns false without a connection.
     */
    public boolean activateModule() {
        if (getEveManager().isConnected()) {
            hasABCRights = hasAccess("Part-ABC");
            hasDeleteRights = hasAccess(PartModule.ACCESS_DELETE);
            hasEditRights = hasAccess(PartModule.ACCESS_EDIT);
            hasManufactureRights = hasAccess("Part-Manufacture");
            super.activateModule();
            partSearchPanel.executeSearch();
            if (part.getPartFpo().getId() <= 0)
                enableControls(false);
            return isInitialized();
        } else {
            return false;
        }
    }

    public String getModuleIconClassPath() {
        return "/module/part48.png";
    }

    public int getMenuItemPreferredLocation() {
        return menuItemPreferredLocation;
    }

    public boolean hasOptions() {
        return true;
    }

    /**
     * Options need Part options access. After the dialog closes the tracking list is fetched
     * again, so later loads use the current types.
     */
    public void showOptions() {
        OptionsDialog optionsDialog = new OptionsDialog(true);
        optionsDialog.setLocationRelativeTo(this);
        if (hasAccess(PartModule.ACCESS_OPTIONS)) {
            optionsDialog.show();
            loadTrackingList();
        } else {
            UtilGui.showErrorMessageDialog("You need access rights to set these options.",
                    "Insufficient Rights");
        }
    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    /**
     * Routes a reply by its destination handler. Only MSG_RESPONSE replies are routed and
     * exceptions go to handleException; any other type or an unknown handler returns false.
     */
    public boolean handleEvent(EVEvent event) {
        boolean success = false;
        if (event.getMessageType() == MesgConst.MSG_RESPONSE) {
            String handler;
            handler = event.getDestination().getHandler();
            switch (handler) {
                case "Edit":
                    success = loadData(event);
                    // The modified flag is cleared after a load, even one that failed.
                    getController().setModified(false);
                    break;
                case "Delete":
                    setEditMode(MODE_DISABLED);
                    enableControls(false);
                    clearData();
                    getController().setModified(false);
                    success = true;
                    break;
                case "ProductSaved": {
                    handleProductSaved(event);
                    success = true;
                    break;
                }
                // A deleted product removes the selected row of the product table.
                case "ProductDeleted":
                    success = handleProductDeleted();
                    break;
            }
        } else if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
            this.handleException(event);
        }
        return success;
    }

	/**
	 * Creates a new BOM loaded with the current part, and displays it in the BOM Module
	 */
	private void btnCreateBOMActionPerformed()
	{
		// Needs a saved part; an id below 1 stops with a warning.
		if (part == null || part.getId() < 1)
		{
			UtilGui.showMessageDialog("Please load a part first.", "A Part must be loaded",JOptionPane.WARNING_MESSAGE);
			return;
		}

		PartFPO partRecord = part.getPartFpo();
		// The BOM is built in memory and not saved here; the BOM module shows it as modified so it
		// can be saved there.
		BOM bom = BOMModule.createNewBOM();

		bom.setNum(partRecord.getNum());
		bom.setDescription("Create a " + partRecord.getNum() + " - " + partRecord.getDescription());
		BOMItem item = new BOMItemImpl();
		item.setID(-501);
		item.setType(BOMItemTypeConst.FINISHED_GOOD);
		item.setDescription(BOMModule.getBOMItemDefaultDescription(partRecord.getNum(), partRecord.getDescription(), BOMItemTypeConst.FINISHED_GOOD));

		// The single item comes first in both configuration and instruction order.
		item.setSortIDConfig(1);
		item.setSortIDInstruct(1);

		// Both the item and its part use the part's UOM, with a quantity of one.
		UOM uom = UOMUtil.getUOM(partRecord.getUomId());

		item.setPart(new PartImpl());
		item.getPart().setID(partRecord.getId());
		item.getPart().setNum(partRecord.getNum());
		item.getPart().setDescription(partRecord.getDescription());
		item.getPart().setUOM(uom);
		item.setQty(Quantity.quantityOne);
		item.setUOM(uom);

		ArrayList<BOMItem> items = new ArrayList<BOMItem>();
		items.add(item);
		bom.setItems(items);

		// Load the BOM in the BOM Module
		if (showModule("Bill of Materials"))
		{
			BOMModuleClient bomModuleClient = (BOMModuleClient) getModule("Bill of Materials");
			bomModuleClient.loadBOM(bom);
			bomModuleClient.getController().setModified(true);
		}
	}

	/**
	 * Maps server error codes to messages. Code 11 names a part or a product depending on whether
	 * the failing request was updatePart; codes not listed fall back to the base class.
	 */
	@Override
	protected String getErrorMessage(EVEvent event)
	{
		String message;
		switch(event.getInt("errorCode"))
		{
			case 11:
				if(event.getSource().getHandler().equals("updatePart"))
				{
					message = "The specified Part Number already exists.";
				}
				else
				{
					message = "The specified Product Number already exists.";
				}
				break;
			case 13:
				message = "There are active orders on this part.  Please void or fulfill all PO, SO and work order items that use this part";
				break;
			case -16631491:
				message = "Serial number `{0}` already exists for this part.";
				break;
			case -16631488:
				message = "The selected location contains parts that are incompatible with this part. Please select a new location." ;
				break;

			default:
				message = super.getErrorMessage(event);
				break;
		}
		return message;
	}

	/**
	 * Opens the Inventory module on this part when a saved part is loaded and inventory access is
	 * granted; otherwise nothing happens.
	 */
	private void btnInventoryActionPerformed()
	{
		if (part != null && part.getId() >= 1)
		{
			if (getEveManager().isAuthorized("Inventory"))
			{
				InventoryModuleClient inventoryModuleClient = (InventoryModuleClient) getModule("Inventory");
				inventoryModuleClient.showModule("Inventory");
				inventoryModuleClient.loadSelectedPart(part.getId());
			}
		}
	}

	/**
	 * Inactivates every part selected in the search list. The product question is asked once for
	 * the whole batch; an error reply is reported, and the search refreshes either way.
	 */
	private void mniInactivateActionPerformed()
	{
		EVEvent request = getEveManager().createRequest("Part", "inactivateParts");
		int[] ids = partSearchPanel.getSelectedIDs();
		ArrayList<Integer> listIDs = new ArrayList<Integer>();
		for (int id:ids)
		{
			listIDs.add(id);
		}
		request.addObject(KeyConst.PART_IDS, listIDs);
		// The flag is sent only on Yes.
		if (JOptionPane.YES_OPTION == UtilGui.showConfirmDialog("Do you want to update all associated products to have the same status as this part?", "Change Product's Active State", JOptionPane.YES_NO_OPTION))
		{
			request.add(KeyConst.UPDATE_PRODUCT, Boolean.TRUE);
		}
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.getMessageType() != MesgConst.MSG_RESPONSE)
		{
			handleException(response);
		}
		partSearchPanel.executeSearch();
	}

	/**
	 * Fetches the product list again with the Show Inactive choice. An error reply is reported,
	 * and the table is still replaced if the reply carries a list.
	 */
	private void chkShowAllActionPerformed()
	{
		EVEvent request = getEveManager().createRequest("Part", "getProductList");
		request.add("ShowAllProducts", chkShowAll.isSelected());
		request.add(KeyConst.PART_ID, part.getId());
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.getMessageType() != MesgConst.MSG_RESPONSE)
		{
			handleException(response);
		}
		if (response.contains("Product List"))
		{
			List list = response.getList("Product List", Object.class);
			updateProductTable(list);
		}
	}

	/**
	 * Duplicates the part on the server after the save prompt and a confirmation. A reply with a
	 * new number loads that part and selects it in the search; a missing number or a failed reply
	 * shows an error.
	 */
	private void copyButtonActionPerformed()
	{
		if (!checkSave(false))
		{
			return;
		}
		if(DlgConfirm.showConfirmDialog("Duplicate Part", "Are you sure you want to duplicate this Part?")==DlgConfirm.OPTION_NO)
		{
			return;
		}
		EVEvent request = getEveManager().createRequest("Part", "clone");
		request.add(KeyConst.PART_ID, part.getId());
		EVEvent response = getEveManager().sendAndWait(request);
		// An MSG_EXCEPTION response goes to handleException and then also reaches the "copy failed" dialog
		// below, because only MSG_RESPONSE counts as success.
		if ((response != null) && (response.getMessageType() == MesgConst.MSG_EXCEPTION))
		{
			handleException(response);
		}
		if ((response != null) && (response.getMessageType() == MesgConst.MSG_RESPONSE))
		{
			String partNum = response.getString(KeyConst.PART_NUM);
			int partID = response.getInt(KeyConst.PART_ID);
			// A reply without a part number means nothing was created.
			if (partNum == null)
			{
				UtilGui.showMessageDialog("No new Part was created.", "Part Copy Error",JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				UtilGui.showMessageDialog("The following part was created: " + partNum, "Part Created",JOptionPane.INFORMATION_MESSAGE);
				loadData(partID);
				partSearchPanel.executeSearch();
				partSearchPanel.setSelectedID(partID);
			}
		}
		else
		{
			UtilGui.showMessageDialog("Copying the part failed.", "Unable to copy part",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Changes the part's UOM through a chain of steps: no unsaved edits, user id 1 only, a
	 * warning, a UOM picked from a filtered combo, the serialized rule, then a checkUOM request
	 * before changeUOM is sent. Each failed step shows a message or just returns.
	 */
	private void editUOMButtonActionPerformed()
	{
		int selection;

		EVEvent request;
		EVEvent response;
		String msg;
		boolean cannotConvertUOM;
		boolean productOnly;

		if (getController().isModified())
		{
			msg = "This part has been modified. Please save all changes before attempting to change its Unit of Measure.";
			UtilGui.showMessageDialog(msg, "Part Must Be Saved",JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// check to see if we're administrator
		if (getEveManager().getUserCredentials().getUserID() != 1)
		{
			msg = "Only the administrator can change the Unit of Measure of a part once it has been created.";
			UtilGui.showMessageDialog(msg, "Must Be Administrator",JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Warning message
		msg = "Changing a UOM will not recalculate quantity or COGS values. You may need to manually adjust quantities or costs.\n\nYou cannot change from any UOM to Each.";
		selection = UtilGui.showConfirmDialog(msg, "Unit of Measure", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

		if (selection != JOptionPane.OK_OPTION)
		{
			return;
		}

		// create filter for this part
		FBFilterUOM uomFilter = new FBFilterUOM();
		PartFPO partRecord = part.getPartFpo();
		// Labor parts are limited to time UOMs.
		if (partRecord.getTypeId() == PartTypeConst.LABOR.getId())
		{
			uomFilter.setLimitToType(UOMTypeConst.TIME);
		}
		// create combo box for selection
		FBComboBox<UOMRowData> cboUOM = new FBComboBox();
		cboUOM.setFilter(uomFilter, UOMRowData.getSettings());
		uomFilter.addForbiddenID(1);

		// The combo starts on the part's current UOM.
		cboUOM.setSelectedID(part.getUomId());

		// The combo itself is the dialog's message content.
		selection = JideOptionPane.showConfirmDialog(UtilGui.getParentFrame(), cboUOM, "Edit Unit of Measure", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

		if (selection != JOptionPane.OK_OPTION)
		{
			return;
		}

		int newUOMID = cboUOM.getSelectedID();

		// Serialized parts must stay on Each.
		if (partRecord.isSerializedFlag() && newUOMID != UOMConst.EACH.getId())
		{
			msg = "Serialized parts must have a UOM of Each.";
			UtilGui.showMessageDialog(msg, "Invalid UOM",JOptionPane.ERROR_MESSAGE);
			return;
		}

		// add check for any open PO or SO orders or vendor part associations with this part
		request = getEveManager().createRequest("Part", "checkUOM");
		request.add(KeyConst.PART_ID, partRecord.getId());
		request.add(KeyConst.UOM_ID, newUOMID);

		response = getEveManager().sendAndWait(request);
		// The check reply decides the path: convertible goes straight to changeUOM; not
		// convertible but with a product number asks first; otherwise the change is refused with a
		// message.
		cannotConvertUOM = response.getBoolean(KeyConst.CANNOT_CONVERT_UOM);
		productOnly = response.contains(KeyConst.PRODUCT_NUM);
		if (!cannotConvertUOM)
		{
			request = getEveManager().createRequest("Part", "changeUOM");
			request.add(KeyConst.PART_ID, partRecord.getId());
			request.add(KeyConst.UOM_ID, newUOMID);

			response = getEveManager().sendAndWait(request);
			if (response.getMessageType() == MesgConst.MSG_RESPONSE)
			{
				// The change reply carries the updated part; labels are refreshed before the full
				// reload.
				part.load(response);
				uomTextLabel.setText(part.getUOMNames());
				uomTextLabel.setToolTipText(part.getUOMNames());
				getController().setModified(false);
				// Reload the part to bring in the new matching orders
				loadData(partRecord.getId());
			}
		}
		else
		{
			// the UOM check message handles products and inventory items separately
			if (productOnly)
			{

				selection = UtilGui.showConfirmDialog(
						"There are products or order items with UOMs that don't convert to the selected UOM.\nThe UOMs on these items will be changed to the new UOM. Would you like to continue?",
						"Missing UOM conversion", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
				if (selection == JOptionPane.YES_OPTION)
				{
					// product/order items were the only items with no match remaining after conversion
					request = getEveManager().createRequest("Part", "changeUOM");
					request.add(KeyConst.PART_ID, partRecord.getId());
					request.add(KeyConst.UOM_ID, newUOMID);

					response = getEveManager().sendAndWait(request);
					if (response.getMessageType() == MesgConst.MSG_RESPONSE)
					{
						part.load(response);
						uomTextLabel.setText(part.getUOMNames());
						uomTextLabel.setToolTipText(part.getUOMNames());
						getController().setModified(false);
						// Reload the part to bring in the new matching orders
						loadData(partRecord.getId());
					}
				}
			}
			else
			{
				String message = response.getString(KeyConst.MESSAGE);
				// The server's message is shown, or a default text when it is empty.
				if (Util.isEmpty(message))
				{
					message = "The part's UOM cannot be changed because it has open orders and/or vendor part associations.\nAll instances of this part must also be removed from Bills of Materials.";
				}
				UtilGui.showMessageDialog(message, "Open Orders",JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	/**
	 * Runs the ABC wizard modally; the loaded part is not reloaded afterwards.
	 */
	private void autoABCButtonActionPerformed()
	{
		AutoABCWizard wiz = new AutoABCWizard(getEveManager());
		WizardDialog dialog = new WizardDialog(baseFrame, true, wiz);
		dialog.setLocationRelativeTo(baseFrame);
		dialog.showWizard();
		WizardDialog.cleanupWizard(dialog);
	}

	/**
	 * Runs the ROP wizard modally, then reloads the loaded part whether or not the wizard
	 * finished.
	 */
	private void autoROPButtonActionPerformed()
	{
		ROPWizard wizROP = new ROPWizard(getEveManager());
		WizardDialog wizardDialog = new WizardDialog(baseFrame, true, wizROP);
		wizardDialog.setLocationRelativeTo(this);
		wizardDialog.showWizard();
		if(part!=null && part.getId()>0)
		{
			loadData(part.getId());
		}
		WizardDialog.cleanupWizard(wizardDialog);
	}

	private void convertButtonActionPerformed()
	{
		convertToInventory();
	}

	private void btnEditVendorPartActionPerformed()
	{
		if (vendorTable.getSelectedRowCount() == 0)
		{
			UtilGui.showErrorMessageDialog("Please select the vendor part information you wish to edit.", "No Selection");
			return;
		}
		editVendorPart();
	}

	/**
	 * Marks the selected level deleted after a Yes; the level stays in PartReorder with its delete
	 * flag set, and the form is marked modified either way. The selection then moves back into
	 * range. Example: with row 2 selected and a row count of two afterwards, row 1 is selected.
	 */
	private void btnDeleteReorderActionPerformed()
	{
		int selectedRow;

		if (partReorderTable.getSelectedRowCount() == 0)
		{
			UtilGui.showErrorMessageDialog("Please select the reorder information you wish to delete.", "No Selection");
			return;
		}
		selectedRow = partReorderTable.getSelectedRow();

		PartReorder.PartReorderLevel level = partReorderTableModel.getSelectedRowData().getLevel();
		if (JOptionPane.YES_OPTION == UtilGui.showConfirmDialog("Are you sure you wish to delete the reorder data for Location Group (" + level.getLocationName() + ")?", "Confirm Delete", JOptionPane.YES_NO_OPTION))
		{
			level.setDelete(true);
		}
		getController().setModified(true);
		refreshPartReorderTable();

		if (selectedRow >= 0)
		{
			if (selectedRow >= partReorderTable.getRowCount())
			{
				selectedRow = partReorderTable.getRowCount() - 1;
			}
			partReorderTableModel.setSelectedID(selectedRow);
		}
	}

	/**
	 * Edits the selected level in the shared dialog; OK marks the form modified and refreshes the
	 * table.
	 */
	private void btnEditReorderActionPerformed()
	{
		if (partReorderTable.getSelectedRowCount() == 0)
		{
			UtilGui.showErrorMessageDialog("Please select the reorder information you wish to edit.", "No Selection");
			return;
		}

		if (reorderEdit == null)
		{
			reorderEdit = new ReorderLevelEdit(baseFrame, getEveManager());
			reorderEdit.setLocationRelativeTo(this);
		}
		reorderEdit.setData(partReorderTableModel.getSelectedRowData().getLevel(), ReorderLevelEdit.TYPE_EDIT);
		if (reorderEdit.execute() == JOptionPane.OK_OPTION)
		{
			getController().setModified(true);
			refreshPartReorderTable();
		}
	}

	/**
	 * Adds reorder data. A PartReorder is created when missing, and the dialog starts from the
	 * all-groups record or the company-wide one depending on the location-group setting. After OK
	 * the level is added and the part saved at once.
	 */
	private void btnNewReorderActionPerformed()
	{
		PartReorder.PartReorderLevel partReorderLevel;

		if (part.getPartReorder() == null)
		{
			part.setPartReorder(new PartReorder());
		}

		if (reorderEdit == null)
		{
			reorderEdit = new ReorderLevelEdit(baseFrame, getEveManager());
			reorderEdit.setLocationRelativeTo(this);
		}

		boolean reorderByLG = SystemPropertyConst.LOCATION_GROUP_REORDER_LG.getBoolean();

		if (reorderByLG)
		{
			partReorderLevel = part.getPartReorder().getAllGroupRecord();
		}
		else
		{
			partReorderLevel = part.getPartReorder().getCompanyWide();
		}
		reorderEdit.setData(partReorderLevel, ReorderLevelEdit.TYPE_NEW);
		if (reorderEdit.execute() == JOptionPane.OK_OPTION)
		{
			// check if we can add it if Reorder by LG is turned on...
			if (reorderByLG)
			{
				List<LocationGroupImpl> locationGroups = getEveManager().getCacheFBData().getList(CacheListTypeConst.LOCATION_GROUP);
				// If no single Location Group was chosen, update all Location Group records. If not, then add just that one... if that fails (pr = false) tell user it already exists...
				if (partReorderLevel.getPartReorderFPO().getLocationGroupId() < 1)
				{
					// create records for all location groups:
					part.getPartReorder().updateAllLGReorderLevels(partReorderLevel, locationGroups);
				}
				else
				{
					// addReorderLevel returns false when that location group already has a level;
					// nothing is saved then.
					boolean pr = part.getPartReorder().addReorderLevel(partReorderLevel);
					if (!pr)
					{
						UtilGui.showErrorMessageDialog("A reorder point for this Location Group already exists.", "Duplicate Reorder Point");
						return;
					}
				}
			}
			else
			{
				// Clearing the delete flag restores a company-wide level that the delete action
				// marked earlier.
				partReorderLevel.setDelete(false);
				part.getPartReorder().addReorderLevel(partReorderLevel);
			}
			// Saved immediately rather than left for the Save button.
			getController().setModified(true);
			savePart();
		}
		refreshPartReorderTable();
	}

	/**
	 * A double-click edits a vendor row when the user has edit access.
	 */
	private void vendorTableMouseClicked(MouseEvent evt)
	{
		// If they double-clicked, then edit the item...
		if (evt.getClickCount() == 2)
		{
			if (!hasAccess(PartModule.ACCESS_EDIT))
			{
				return;
			}
			editVendorPart();
		}
	}

	/* Get all tags that apply to the selected part */
	@SuppressWarnings("unchecked")
	private ArrayList<Tag> getAllTags()
	{

		EVEvent respTags;
		EVEvent reqTags;
		int msgType;
		ArrayList<Tag> tagList;

		// Tags for this part, looked up by number; an error reply is reported and an empty list
		// returned.
		reqTags = getEveManager().createRequest("Inventory", "getPartAllTags");
		reqTags.add("Part Num", part.getNum());

		respTags = getEveManager().sendAndWait(reqTags);
		msgType = respTags.getMessageType();

		if (msgType == MesgConst.MSG_RESPONSE)
		{
			tagList = (ArrayList<Tag>) respTags.getObject("TagList");
		}
		else
		{
			tagList = new ArrayList();
			// process error message
			handleException(respTags);
		}
		return tagList;
	}

	@SuppressWarnings("unchecked")
	private void partSearchPanelMouseClicked(MouseEvent evt)
	{
		// Only clicks on a table inside the search panel count. A left double-click loads; a
		// middle or right click opens the popup, with Inactivate enabled when rows are selected
		// and the user has edit rights.
		if (evt.getComponent() instanceof JTable)
		{
			switch (evt.getButton())
			{
				case MouseEvent.BUTTON1:
					if (evt.getClickCount() == 2)
					{
						loadSelectedPart();
					}
					break;

				case MouseEvent.BUTTON2:
				case MouseEvent.BUTTON3:
					boolean itemsSelected = !partSearchPanel.getSelectedData().isEmpty();
					mniInactivate.setEnabled(itemsSelected && hasEditRights);
					mnuSearch.show(evt.getComponent(), evt.getX(), evt.getY());
					break;
			}
		}
	}

	private void btnDeleteVendorPartActionPerformed()
	{
		deleteVendor();
	}

	private void btnAddVendorPartActionPerformed()
	{
		addItemToVendorTab();
	}


        /**
         * Edits a copy of the selected vendor row, so Cancel leaves the row untouched. On OK the
         * copy's data goes into the original after the duplicate check, then the default flag is
         * enforced.
         */
        private void editVendorPart()
        {

            VendorPartHelper vph = (VendorPartHelper) vendorTable.getSelectedRowObject();
            int orgHashCode = vph.hashCode();
            VendorPartHelper vphClone = (VendorPartHelper) vph.clone();

            VendorPartDialog vpd = getVendorPartDialog();
            vpd.setData(vphClone, part.getUomId(), vphClone.getUOMID());
            vpd.setVisible(true);

            if (vpd.getOkPressed()) {

                // The clone was edited, so a changed hash code means the entry now needs a new key
                // in vendorsByHashCode. The duplicate check runs before anything is copied back, so
                // returning here leaves the original entry and its key untouched.
                if (vphClone.hashCode() != orgHashCode) {
                    if (vendorsByHashCode.containsKey(vphClone.hashCode())) {
                        String message = "That vendor is already associated with this part and UOM.  Edit the existing entry for that vendor and UOM rather than creating a new one.  Vendor: " + vph.getVendorName();
                        UtilGui.showErrorMessageDialog(message, "Edit Existing Vendor Entry");
                        return;
                    } else {
                        vendorsByHashCode.remove(orgHashCode);
                        // The original object stays the value; once setData copies the edited data
                        // in, its hash matches this new key.
                        vendorsByHashCode.put(vphClone.hashCode(), vph);
                    }
                }

                vph.setData(vphClone);

                if (vph.isDefaultFlag()) {
                    checkDefaultVendor(vph);
                }

                // Marks modified and repaints since the row object changed in place.
                getController().setModified(true);
                vendorTable.repaint();
            }

        }

        private void vendorTableChanged(TableModelEvent evt) {
            // Only column 5 changes trigger the default check; other edits pass through.
            if (evt.getColumn() != 5) {
                return;
            }

            if (evt.getType() == TableModelEvent.UPDATE) {
                defaultValidation(evt.getFirstRow());
            }
        }

        private void defaultValidation(int row) {
            if (row < 0) {
                return;
            }

            // The check uses the selected row.
            VendorPartHelper vph = (VendorPartHelper) vendorTable.getSelectedRowObject();
            checkDefaultVendor(vph);
            vendorTable.update(vendorTable.getGraphics());
        }

        // Mark the given entry as the only default vendor in the list.
        private void checkDefaultVendor(VendorPartHelper defaultVPH) {

            // equals decides the match, so matching entries keep the flag and all others lose it.
            for (Object aVendorList : vendorList) {
                VendorPartHelper vph = (VendorPartHelper) aVendorList;

                if (vph.equals(defaultVPH)) {
                    ((VendorPartHelper) aVendorList).setDefaultFlag(true);
                } else {
                    ((VendorPartHelper) aVendorList).setDefaultFlag(false);
                }
            }
        }

        private void deleteVendor() {
            if (vendorTable.getSelectedRowCount() == 0) {
                UtilGui.showErrorMessageDialog("Select an item to delete.", "No Selection");
                return;
            }

            VendorPartHelper vph = (VendorPartHelper) vendorTable.getSelectedRowObject();
            if (JOptionPane.YES_OPTION == UtilGui.showConfirmDialog("Remove current vendor selection?", "Delete", JOptionPane.YES_NO_OPTION)) {
                // Dropping the hash key lets an equal entry be added again later.
                vendorsByHashCode.remove(vph.hashCode());

                // Saved rows, with an id above 0, go to deletedVendors with a delete flag so the
                // next save removes them; unsaved rows just disappear.
                if (vph.getID() > 0) {
                    vph.setShouldDelete(true);
                    deletedVendors.add(vph);
                }

                vendorTable.deleteSelectedRows();
            }
        }

        /**
         * Empty vendor state, used by clearData.
         */
        private void clearVendorsTab() {
            vendorsByHashCode = new HashMap();
            deletedVendors = new ArrayList<VendorPartHelper>();
            vendorTable.setTableData(new ArrayList());
            vendorList = (ArrayList) vendorTable.getTableData();
        }

        /**
         * Adds a vendor row through the dialog. The row starts with id 0 and vendor -1, the part's
         * number as vendor number, and default set only when the list is empty. After OK, a row
         * whose hash already exists is refused.
         */
        private void addItemToVendorTab() {

            PartFPO partRecord = part.getPartFpo();
            VendorPartHelper vph = new VendorPartHelper(0, -1, partRecord.getId());

            vph.setVendorName("");
            vph.setPartDescription(partRecord.getDescription());
            vph.setVendorPartNum(partRecord.getNum());
            vph.setDefaultFlag(vendorList.size() == 0);

            VendorPartDialog vpd = getVendorPartDialog();
            vpd.setData(vph, partRecord.getUomId(), partRecord.getUomId());
            vpd.setVisible(true);

            if (vpd.getOkPressed()) {

                // The check runs after the dialog, once the vendor data has been filled in.
                if (vendorsByHashCode.containsKey(vph.hashCode())) {
                    String message = "That vendor is already associated with this part and UOM.  Edit the existing entry for that vendor and UOM rather than creating a new one.  Vendor: " + vph.getVendorName();
                    UtilGui.showErrorMessageDialog(message, "Edit Existing Vendor Entry");
                    return;
                } else {
                    vendorsByHashCode.put(vph.hashCode(), vph);
                }

                vendorTable.addRow(vph);

                if (vph.isDefaultFlag()) {
                    checkDefaultVendor(vph);
                }
            }

        }

        private VendorPartDialog getVendorPartDialog() {
            if (vendorPartDialog == null) {
                vendorPartDialog = new VendorPartDialog(baseFrame, getEveManager(), 2);
                vendorPartDialog.setLocationRelativeTo(this);
            }
            return vendorPartDialog;
        }

        // Set the data on the VendorPartsTab in the grid.
        private void setVendorsTabData(ArrayList vendors) {
            // vendorList is the table's own row list, so rows added or deleted through the table
            // also change vendorList.
            deletedVendors = new ArrayList<VendorPartHelper>();
            // Keys are hash codes, so two loaded entries with the same hash keep only the later
            // one in the map; the table still shows both.
            vendorsByHashCode = new HashMap(vendors.size());

            for (Object vendor : vendors) {
                vendorsByHashCode.put(vendor.hashCode(), vendor);
            }

            vendorTable.setTableData(vendors);
            vendorList = (ArrayList) vendorTable.getTableData();
        }

        /**
         * Live rows first, then the removed saved rows.
         */
        private ArrayList getVendorsTabData() {

            ArrayList<Object> allVendors = new ArrayList<Object>(vendorList.size() + deletedVendors.size());
            allVendors.addAll(vendorList);
            allVendors.addAll(deletedVendors);

            return allVendors;
        }

        /**
         * Deletes the selected product on the server. A default product cannot be deleted while
         * other products exist; a sole default can. The reply is routed with the ProductDeleted
         * handler, then the part is reloaded.
         */
        private void btnDeleteProductActionPerformed() {
            if (productsTable.getSelectedRowCount() == 0) {
                UtilGui.showErrorMessageDialog("Select a product to be deleted.", "No Product Selected");
                return;
            }

            Object[] rowData = ((productsTable.getSelectedRowData())).getData();

            String prodNum = (String) rowData[0];
            Boolean isDefault = (Boolean) rowData[3];
            int prodID = (Integer) rowData[4];

            // Example: two products with the default selected is refused; a single product that is
            // default goes ahead.
            if (productsTable.getTableData().size() > 1 && isDefault) {
                UtilGui.showErrorMessageDialog("You cannot remove the default product.", "Default Product Selected");
                return;
            }

            if ((UtilGui.showConfirmDialog("Are you sure that you want to delete " + prodNum + "?", "Delete Product", JOptionPane.YES_NO_OPTION)) == JOptionPane.YES_OPTION) {
                EVEvent event = getEveManager().createRequest("Product", "deleteProduct", getModuleName(), "ProductDeleted");
                event.add("ID", prodID);
                handleEvent(getEveManager().sendAndWait(event));

                loadData(part.getId()); //refresh part
            }

        }

        /**
         * A single click in the Default column makes the selected row the only default and marks
         * the form modified; a double-click opens the product editor for users with edit rights.
         */
        private void productsTableMouseClicked(MouseEvent evt) {
            if (evt.getClickCount() == 1) {
                if (productsTable.getSelectedColumn() == 3) {
                    List<TableRowData> rows = productsTable.getTableData();

                    for (TableRowData rowData : rows) {
                        if (rowData.getData()[4] == productsTable.getSelectedRowData().getData()[4]) {
                            rowData.setValueAt(3, true);
                            part.setDefaultProductId((Integer) rowData.getData()[4]);
                        } else {
                            rowData.setValueAt(3, false);
                        }
                    }

                    getController().setModified(true);
                    // Setting the data again redraws the changed checkboxes.
                    productsTable.setTableData(rows);
                }
            } else if (evt.getClickCount() == 2 && this.hasEditRights) {
                btnEditProductActionPerformed();
            }
        }

        /**
         * Adds an initial inventory tag for the part. Serial numbers go only with serialized tags;
         * success refreshes the quantities and any other reply is reported. Exceptions are logged,
         * not thrown.
         */
        private void addTag(ClientPart myPart, Tag tag, ArrayList<SerialBox> serialList, Quantity qty, Money value) {
            tag.setPartID(myPart.getId());
            try {
                EVEvent request = this.getEveManager().createRequest("Inventory", "addInventoryTag");
                request.addObject("Tag", tag);
                request.add("Quantity", qty);
                request.add("Part Cost Value", value);
                request.add("ActionDate", tag.getDateCreated());

                if (tag.isSerializedFlag()) {
                    request.addObject("Serial List", serialList);
                }

                EVEvent response = this.getEveManager().sendAndWait(request);
                int msgType = response.getMessageType();
                // Any response type other than MSG_RESPONSE is handed to handleException.
                if (msgType == MesgConst.MSG_RESPONSE) {
                    if (qtyPanel != null) {
                        qtyPanel.refresh(myPart.getId());
                    }
                } else {
                    this.handleException(response);
                }
            } catch (Exception e) {
                LOGGER.log(Level.ERROR, "Add initial inventory could not complete.", e);
            }
        }

        /**
         * Saves a product for the part with the ProductSaved handler. A good reply either updates
         * the table through handleProductSaved or just returns the product; otherwise the error is
         * reported and null returned.
         */
        private ProductFPO addProduct(ClientPart myPart, ProductFPO product, ImagePanel imagePanel, boolean loadProductIntoTable, List<CustomField> productCustomFields) {
            ProductFPO productFPO = null;
            EVEvent request = this.getEveManager().createRequest("Product", "updateProduct", getModuleName(), "ProductSaved");
            request.addObject("Product", product);
            request.add("Part ID", myPart.getId());
            request.addList(KeyConst.CUSTOM_FIELDS, productCustomFields);

            if (imagePanel != null) {
                imagePanel.store(request);
            }

            EVEvent response = this.getEveManager().sendAndWait(request);
            if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
                if (loadProductIntoTable) {
                    productFPO = this.handleProductSaved(response);
                } else {
                    productFPO = (ProductFPO) response.getObject("Product");
                }
            } else {
                this.handleException(response);
            }
            return productFPO;
        }

         /**
          * Puts a saved product in the table. With a row selected that row is overwritten;
          * otherwise a row is appended, marked default only when the table was empty.
          * btnAddProduct clears the selection first so a new product is appended.
          */
         private ProductFPO handleProductSaved(EVEvent event) {
            ProductFPO productFPO = (ProductFPO) event.getObject("Product");

            if (productsTable != null) {
                if (productsTable.getSelectedRowCount() > 0) {
                    TableRowData row = productsTable.getSelectedRowData();
                    Object[] data = row.getData();

                    data[0] = productFPO.getNum();
                    data[1] = productFPO.getDescription();
                    data[2] = productFPO.getPrice().toFullString();
                    // The default flag comes from the part's default product id.
                    data[3] = (part.getDefaultProductId() == productFPO.getId());
                    data[4] = productFPO.getId();

                    productsTable.repaint();
                } else {
                    boolean setDefault = false;

                    if (productsTable.getTableData() == null || productsTable.getTableData().size() < 1) {
                        setDefault = true;
                    }

                    Object[] data = new Object[]{productFPO.getNum(), productFPO.getDescription(), productFPO.getPrice().toFullString(), setDefault, productFPO.getId()};
                    TableRowData row = new DefaultTableRowArray(data, productFPO.getId());
                    productsTable.addRow(row);
                }
            }
            return productFPO;
        }

        private boolean handleProductDeleted() {
            productsTable.stopEditing();
            productsTable.deleteSelectedRows();
            productsTable.repaint();
            return true;
        }
        private void btnEditProductActionPerformed() {

        if (productsTable.getSelectedRowCount() == 0) {
            UtilGui.showErrorMessageDialog("Select a product to be edited.", "No Product Selected");
            return;
        }

        Object[] rowData = (productsTable.getSelectedRowData()).getData();
        int productId = (Integer) rowData[4];

        openProductModule(productId);
    }

        /**
         * A positive id opens that product; otherwise a new product for this part is started.
         */
        private void openProductModule(int productId) {
            if (showModule("Product")) {
                ProductModuleClient productModuleClient = (ProductModuleClient) getModule("Product");
                if (productId > 0) {
                    productModuleClient.loadData(productId);
                } else {
                    productModuleClient.createProductForPart(part.getId());
                }
            }
        }

        private void btnAddProductActionPerformed() {
            // Products can only be added to a saved part.
            if (this.part.isSaved()) {
                productsTable.clearSelection();
                openProductModule(-1);
            } else {
                UtilGui.showErrorMessageDialog("Cannot add Products until this Part has been saved.", "Cannot create Product");
            }
        }

        private void editButtonActionPerformed() {
            loadSelectedPart();
        }

        /**
         * Blanks the form when connected and initialized, saves table layouts, clears the modified
         * flag, then lets the base class close.
         */
        @Override
        public boolean closeModule() {
            if (getEveManager().isConnected() && isInitialized()) {
                clearData();
                enableControls(false);
            }

            GUIProperties.saveComponents(getModuleName());
            getController().setModified(false);
            return super.closeModule();
        }

        @Override
        public boolean checkForSave() {
            // Users without edit rights are never asked to save.
            if (!hasEditRights) {
                return true;// do nothing
            }

            // Yes saves and refreshes the search. A failed save returns false so the
            // pending action stops, as does Cancel. Any other result proceeds without saving.
            switch (checkForSave(part.getNum())) {
                case JOptionPane.YES_OPTION:
                    if (saveData()) {
                        partSearchPanel.executeSearch();
                        return true;
                    }

                    return false;
                case JOptionPane.CANCEL_OPTION:
                    return false; //on cancel
                default:
                    return true;
            }
        }

         /**
          * Loads the part selected in the search list after the save prompt; with nothing selected
          * a message is shown instead.
          */
         private void loadSelectedPart() {
            final PnlPagedSearch pnlPagedSearch =
                    partSearchPanel.getPagedSearchPanel();
            
            final int selectedID = pnlPagedSearch.getSelectedID();

            if (pnlPagedSearch.getSelectedRowCount() == 0) {
                UtilGui.showErrorMessageDialog("Select an item to be edited.", "No Item Selected");
                return;
            }

            if (!checkSave(false)) {
                return;
            }

            loadData(selectedID);
        }

        private void deleteButtonActionPerformed()
        {
            deleteData();
        }

        private void saveButtonActionPerformed()
        {
            savePart();
        }

         /**
          * Saves, then updates the title and search list whatever the outcome, and returns whether
          * the save worked.
          */
         private boolean savePart() {
            boolean retValue = saveData();
            pnlTitle.setDetails(part.getNum() + " - " + part.getDescription());
            partSearchPanel.executeSearch();
            return retValue;
        }

        private void newButtonActionPerformed() {
            // With No, checkSave(true) restores the widgets from part before the wizard opens.
            if (!checkSave(true)) {
                return;
            }

            // Null means the wizard was cancelled or a step failed.
            final com.peldatec.common.data.part.ClientPart newPart = showNewPartWizard();
            if (newPart != null) {
                loadData(newPart.getId());
                partSearchPanel.executeSearch();
                partSearchPanel.setSelectedID(newPart.getId());
            }
        }

        public ClientPart showNewPartWizard() {
            return showNewPartWizard(null, PartTypeConst.getMenuItemsArray());
        }

        /**
         * Creates a part from the wizard; Cancel returns null. Part, tracking, custom fields and
         * location groups go in one updatePart, whose reply gives the new id. A vendor part or
         * product then needs a second updatePart, the product being created first through
         * addProduct. Finally the product tree and the initial tag are handled.
         */
        public ClientPart showNewPartWizard(String newPartNumber, PartTypeConst[] types) {
            ClientPart newPart = null;

            final NewPartWizard wiz = new NewPartWizard(getEveManager(), types);
            final WizardDialog wd = new WizardDialog(baseFrame, true, wiz, true);
            wd.setLocationRelativeTo(baseFrame);


            // A given number is filled into the wizard in advance.
            if (newPartNumber != null) {
                wiz.setPartNumber(newPartNumber);
            }
            wd.showWizard();

            PartFPO newPartRecord = wiz.getNewPart();
            if (newPartRecord == null) {
                WizardDialog.cleanupWizard(wd);
                return null;
            }

            newPartRecord.setLastChangedUser(getEveManager().getUserCredentials().getUsername());
            newPart = new ClientPart();
            newPart.clearData();
            vendorsTabData = new ArrayList();
            newPart.setPartFpo(newPartRecord);

            EVEvent event = getEveManager().createRequest("Part", "updatePart", this.getModuleName(), "Edit");
            newPart.setTrackingList(wiz.getPartTrackingList());
            newPart.save(event);
            List<CustomField> customFields = wiz.getPartCustomFields();
            try {

                if (customFields != null && customFields.size() > 0) {
                    event.addList(KeyConst.CUSTOM_FIELDS, customFields);
                }

            } catch (Exception e) {
                LOGGER.log(org.apache.log4j.Level.ERROR, e.getMessage(), e);
            }
            List<Integer> locationIds = wiz.getLocationIds();

            if (!locationIds.isEmpty()) {
                event.addList(KeyConst.LOCATION_GROUPS, locationIds);
            }

            EVEvent ret = getEveManager().sendAndWait(event);
            // Loading the reply gives newPart its server id, which the vendor, product and tag
            // steps need.
            newPart.load(ret);

            VendorPartFPO vendorPart = wiz.getVendorPart();
            ProductFPO product = wiz.getNewProduct();
            if (vendorPart != null || product != null) {
                event = getEveManager().createRequest("Part", "updatePart", this.getModuleName(), "Edit");
                if (vendorPart != null) {
                    // The wizard's vendor becomes the single default vendor row.
                    VendorPartHelper vph = new VendorPartHelper(0, wiz.getVendorPart().getVendorId(), newPart.getId());
                    vph.setDefaultFlag(true);
                    vph.setLastCost(wiz.getVendorPart().getLastCost());
                    vph.setVendorPartNum(wiz.getVendorPart().getVendorPartNumber());
                    vph.setUOMID(wiz.getVendorPart().getUomId());
                    ArrayList vps = new ArrayList<VendorPartHelper>();
                    vps.add(vph);
                    event.addObject(KeyConst.VENDOR_PART_LIST, vps);
                }
                if (product != null) {
                    product = addProduct(newPart, product, null, false, wiz.getProductCustomFields());

                    if (product != null) {
                        newPart.setDefaultProductId(product.getId());
                    } else {
                        // A failed product save stops here and returns null.
                        LOGGER.log(org.apache.log4j.Level.ERROR, "\n\nPartModuleClient:showNewPartWizard's addProduct() failed.\n\n");
                        return null;
                    }
                }

                // The second save carries the vendor row and the default product id.
                newPart.save(event);
                getEveManager().sendAndWait(event);
            }

            wiz.saveToProductTree(product);
            Tag tag = wiz.getNewTag();
            if (tag != null) {
                // A part without tracking skips the tracking step, so its tag has no tracking.
                this.addTag(newPart, tag, tag.getTracking() == null ? null : tag.getTracking().getSerialList(), wiz.getQty(), wiz.getValue());
            }

            WizardDialog.cleanupWizard(wd);

            return newPart;
        }

        /**
         * Loads Dropbox content as soon as its tab is selected, for the current part number.
         */
        private void mainTabbedPaneStateChanged() {
            if (part != null && mainTabbedPane.indexOfComponent(pnlDropbox) == mainTabbedPane.getSelectedIndex()) {
                pnlDropbox.loadData(part.getNum());
            }
        }

	/**
	 * Builds the widget tree: a split pane with the search list left and the title plus tabbed
	 * editor right, and a separate toolbar and popup the module returns or shows on demand. Tabs
	 * are added as General, Details, Accounts, Inventory, Default Locations, Bill of Materials,
	 * Vendors, Memo, Custom, Dropbox; initModule may remove some, so tabs are found by component.
	 */
	private void initComponents() {
		splPartSearch = new com.dortevia.gui.panel.FBSplitPane();
		leftPanel = new javax.swing.JPanel();
		pnlSearchTitle = new IconTitleBorderPanel();
		searchPanel = new javax.swing.JPanel();
		search = new javax.swing.JPanel();
		editButton = new javax.swing.JButton();
		partSearchPanel = new PartSearchPanel();
		rightPanel = new javax.swing.JPanel();
		pnlTitle = new RefreshTitlePanel();
		contentPanel = new javax.swing.JPanel();
		itemDetailsPanel = new javax.swing.JPanel();
		mainTabbedPane = new com.dortevia.gui.misc.FBTabbedPane();
		generalPanel = new javax.swing.JPanel();
		generalContentPanel = new javax.swing.JPanel();
		jLabel4 = new javax.swing.JLabel();
		descriptionTextField = new FBTextField();
		jLabel5 = new javax.swing.JLabel();
		detailsScrollPane = new javax.swing.JScrollPane();
		detailsTextArea = new FBTextArea();
		jLabel7 = new javax.swing.JLabel();
		jLabel14 = new javax.swing.JLabel();
		partNumberTextField = new FBTextField();
		jLabel2 = new javax.swing.JLabel();
		partTypeLabel = new javax.swing.JLabel();
		uomLabel = new javax.swing.JLabel();
		uomTextLabel = new javax.swing.JLabel();
		editUOMButton = new FBSideToolbarButton();
		convertButton = new javax.swing.JButton();
		pnlUrlLink = new FBEditableUrlLink();
		lblTaxCode = new javax.swing.JLabel();
		cboTaxCode = new FBComboBox<>();
		panel1 = new javax.swing.JPanel();
		activeCheckBox = new javax.swing.JCheckBox();
		pickInPartUOMCheckBox = new javax.swing.JCheckBox();
		controlledCheckBox = new javax.swing.JCheckBox();
		imagePanel = new ImagePanel();
		detailsPanel = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		jLabel6 = new javax.swing.JLabel();
		revTextField = new FBTextField();
		jLabel35 = new javax.swing.JLabel();
		dateCreatedLabel = new javax.swing.JLabel();
		jPanel1 = new IconTitleBorderPanel();
		scrollPane1 = new JScrollPane();
		tblTrackingLinks = new FBTable();
		dateLastModifiedLabel = new javax.swing.JLabel();
		lblUPC = new javax.swing.JLabel();
		txtUPC = new FBTextField();
		jLabel32 = new javax.swing.JLabel();
		stdCostLabel = new javax.swing.JLabel();
		stdCostEdit = new FBTextFieldMoney(true);
		jLabel34 = new javax.swing.JLabel();
		lastUserLabel = new javax.swing.JLabel();
		lblAlertNote = new javax.swing.JLabel();
		txtAlertNote = new FBTextField();
		sizeWeightTitleBorderPanel = new IconTitleBorderPanel();
		sizeWeightPanel = new SizeWeightPanel();
		productsContentPanel = new IconTitleBorderPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		productsTable = new JTable2();
		tbrProduct = new FBSideToolbar();
		btnAddProduct = new FBSideToolbarButton();
		btnEditProduct = new FBSideToolbarButton();
		btnDeleteProduct = new FBSideToolbarButton();
		chkShowAll = new javax.swing.JCheckBox();
		accountsPanel = new PnlPartAccounts();
		inventoryPanel = new javax.swing.JPanel();
		jPanel7 = new javax.swing.JPanel();
		abcLabel1 = new javax.swing.JLabel();
		abcComboBox = new javax.swing.JComboBox<>();
		jLabel18 = new javax.swing.JLabel();
		uomInvTextLabel = new javax.swing.JLabel();
		panel3 = new javax.swing.JPanel();
		qtyPanel = new QtyPanel();
		jPanel3 = new IconTitleBorderPanel();
		jScrollPane1 = new JScrollPane();
		partReorderTable = new FBTable();
		tbrReorder = new FBSideToolbar();
		btnNewReorder = new FBSideToolbarButton();
		btnEditReorder = new FBSideToolbarButton();
		btnDeleteReorder = new FBSideToolbarButton();
		pnlLocations = new DefaultLocationsPanel();
		bomPanel = new javax.swing.JPanel();
		pnlBOM = new javax.swing.JPanel();
		pnlBOMFinishedGood = new IconTitleBorderPanel();
		scrBOMFinishedGood = new javax.swing.JScrollPane();
		tblBOMFinishedGood = new FBTable();
		pnlBOMRawGood = new IconTitleBorderPanel();
		scrBOMRawGood = new javax.swing.JScrollPane();
		tblBOMRawGood = new FBTable();
		vendorsTab = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jScrollPane3 = new javax.swing.JScrollPane();
		vendorTable = new JTable2();
		tbrVendorPart = new FBSideToolbar();
		btnAddVendorPart = new FBSideToolbarButton();
		btnEditVendorPart = new FBSideToolbarButton();
		btnDeleteVendorPart = new FBSideToolbarButton();
		pnlReceivingInfo = new IconTitleBorderPanel();
		reorderPanel = new javax.swing.JPanel();
		jLabel25 = new javax.swing.JLabel();
		jLabel20 = new javax.swing.JLabel();
		mavLabel = new javax.swing.JLabel();
		dlsLabel = new javax.swing.JLabel();
		lcLabel = new javax.swing.JLabel();
		jLabel27 = new javax.swing.JLabel();
		txtLeadTime = new FBTextFieldInt();
		txtSafetyStock = new FBTextFieldQuantity();
		lastCostLabel = new javax.swing.JLabel();
		movingAverageLabel = new javax.swing.JLabel();
		dateLastSoldLabel = new javax.swing.JLabel();
		jLabel16 = new javax.swing.JLabel();
		jLabel19 = new javax.swing.JLabel();
		txtReceivingTolerance = new FBTextFieldQuantity();
		txtCycleCount = new FBTextFieldQuantity();
		spacerLabel1 = new javax.swing.JLabel();
		memo1Panel = new javax.swing.JPanel();
		memoPanel = new MemoPanel();
		customTabPanel = new javax.swing.JPanel();
		customFieldPanel = new PnlCustomFields();
		pnlDropbox = new DropboxPanel();
		mainToolBar = new javax.swing.JToolBar();
		newButton = new FBMainToolbarButton();
		saveButton = new FBMainToolbarButton();
		deleteButton = new FBMainToolbarButton();
		jSeparator1 = new javax.swing.JSeparator();
		autoROPButton = new FBMainToolbarButton();
		autoABCButton = new FBMainToolbarButton();
		jSeparator3 = new javax.swing.JSeparator();
		btnCreateBOM = new FBMainToolbarButton();
		btnInventory = new FBMainToolbarButton();
		copyButton = new FBMainToolbarButton();
		mnuSearch = new javax.swing.JPopupMenu();
		mniInactivate = new javax.swing.JMenuItem();

		setName("this");
		setLayout(new java.awt.BorderLayout());

		// The search list starts 220 pixels wide and collapses with one touch.
		splPartSearch.setDividerLocation(220);
		splPartSearch.setOneTouchExpandable(true);
		splPartSearch.setFocusable(false);
		splPartSearch.setName("splPartSearch");

		leftPanel.setMinimumSize(new java.awt.Dimension(1, 1));
		leftPanel.setName("leftPanel");
		leftPanel.setLayout(new java.awt.BorderLayout());

		pnlSearchTitle.setTitle("Search");
		pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
		pnlSearchTitle.setName("pnlSearchTitle");
		pnlSearchTitle.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[] { 0, 0 };
		((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[] { 0, 0 };
		((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
		((java.awt.GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

		searchPanel.setName("searchPanel");
		searchPanel.setLayout(new java.awt.BorderLayout());

		search.setBorder(null);
		search.setName("search");
		search.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		// View loads the selected part, like Enter and a double-click.
		editButton.setMnemonic('i');
		editButton.setText("View");
		editButton.setToolTipText("View the selected part");
		editButton.setName("editButton");
		editButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editButtonActionPerformed();
			}
		});

		search.add(editButton);

		searchPanel.add(search, java.awt.BorderLayout.SOUTH);

		partSearchPanel.setName("partSearchPanel");
		// Clicks reach partSearchPanelMouseClicked, which acts only when the source is a table.
		partSearchPanel.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				partSearchPanelMouseClicked(evt);
			}
		});

		searchPanel.add(partSearchPanel, java.awt.BorderLayout.CENTER);

		pnlSearchTitle.add(searchPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		leftPanel.add(pnlSearchTitle, java.awt.BorderLayout.CENTER);

		splPartSearch.setLeftComponent(leftPanel);

		rightPanel.setMinimumSize(new java.awt.Dimension(1, 1));
		rightPanel.setName("rightPanel");
		rightPanel.setLayout(new java.awt.BorderLayout());

		pnlTitle.setBorder(new javax.swing.border.EtchedBorder());
		pnlTitle.setModuleIcon(new javax.swing.ImageIcon(getClass().getResource("/module/part32.png")));
		pnlTitle.setModuleTitle("Part Details:");
		pnlTitle.setName("pnlTitle");
		rightPanel.add(pnlTitle, java.awt.BorderLayout.NORTH);

		contentPanel.setName("contentPanel");
		contentPanel.setLayout(new java.awt.BorderLayout());

		itemDetailsPanel.setPreferredSize(new java.awt.Dimension(10, 325));
		itemDetailsPanel.setMinimumSize(new java.awt.Dimension(655, 800));
		itemDetailsPanel.setName("itemDetailsPanel");
		itemDetailsPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) itemDetailsPanel.getLayout()).columnWidths = new int[] { 0, 0 };
		((java.awt.GridBagLayout) itemDetailsPanel.getLayout()).rowHeights = new int[] { 0, 0 };
		((java.awt.GridBagLayout) itemDetailsPanel.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
		((java.awt.GridBagLayout) itemDetailsPanel.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

		mainTabbedPane.setPreferredSize(new java.awt.Dimension(765, 400));
		mainTabbedPane.setName("mainTabbedPane");
		// Tab changes call mainTabbedPaneStateChanged for the Dropbox load.
		mainTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				mainTabbedPaneStateChanged();
			}
		});

		generalPanel.setName("generalPanel");
		generalPanel.setLayout(new java.awt.BorderLayout());

		generalContentPanel.setName("generalContentPanel");
		generalContentPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) generalContentPanel.getLayout()).columnWidths = new int[] { 0, 139, 0, 15, 0, 0, 67, 0, 0 };
		((java.awt.GridBagLayout) generalContentPanel.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0 };
		((java.awt.GridBagLayout) generalContentPanel.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };

		jLabel4.setText("Description:");
		jLabel4.setName("jLabel4");
		generalContentPanel.add(jLabel4, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		descriptionTextField.setMinimumSize(new java.awt.Dimension(200, 21));
		descriptionTextField.setName("PartGeneralDescriptiontxt");
		descriptionTextField.setPreferredSize(new java.awt.Dimension(400, 21));
		generalContentPanel.add(descriptionTextField, new java.awt.GridBagConstraints(1, 1, 6, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		jLabel5.setText("Details:");
		jLabel5.setName("jLabel5");
		generalContentPanel.add(jLabel5, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		detailsScrollPane.setMinimumSize(new java.awt.Dimension(23, 48));
		detailsScrollPane.setPreferredSize(new java.awt.Dimension(451, 48));
		detailsScrollPane.setName("detailsScrollPane");

		detailsTextArea.setName("PartGeneralDetailstxa");
		detailsScrollPane.setViewportView(detailsTextArea);

		generalContentPanel.add(detailsScrollPane, new java.awt.GridBagConstraints(1, 4, 8, 1, 0.0, 0.1, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 6, 0, 6), 0, 0));

		jLabel7.setText("Picture:");
		jLabel7.setName("jLabel7");
		generalContentPanel.add(jLabel7, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		jLabel14.setText("Part Number:");
		jLabel14.setName("jLabel14");
		generalContentPanel.add(jLabel14, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 6, 0, 0), 0, 0));

		partNumberTextField.setMinimumSize(new java.awt.Dimension(150, 21));
		partNumberTextField.setName("PartGeneralPartNumbertxt");
		partNumberTextField.setPreferredSize(new java.awt.Dimension(220, 21));
		generalContentPanel.add(partNumberTextField, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.5, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(12, 6, 0, 0), 0, 0));

		jLabel2.setText("Type:");
		jLabel2.setName("jLabel2");
		generalContentPanel.add(jLabel2, new java.awt.GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 12, 0, 0), 0, 0));

		partTypeLabel.setMaximumSize(new java.awt.Dimension(1024, 21));
		partTypeLabel.setMinimumSize(new java.awt.Dimension(100, 21));
		partTypeLabel.setPreferredSize(new java.awt.Dimension(100, 21));
		partTypeLabel.setName("partTypeLabel");
		generalContentPanel.add(partTypeLabel, new java.awt.GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(12, 6, 0, 0), 0, 0));

		uomLabel.setText("UOM:");
		uomLabel.setName("uomLabel");
		generalContentPanel.add(uomLabel, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 12, 0, 0), 0, 0));

		uomTextLabel.setMaximumSize(new java.awt.Dimension(100, 14));
		uomTextLabel.setMinimumSize(new java.awt.Dimension(20, 14));
		uomTextLabel.setName("PartGeneralUOMTextlbl");
		generalContentPanel.add(uomTextLabel, new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(12, 6, 0, 0), 0, 0));

		editUOMButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
		editUOMButton.setToolTipText("Edit the Unit of Measure");
		editUOMButton.setMaximumSize(new java.awt.Dimension(23, 23));
		editUOMButton.setMinimumSize(new java.awt.Dimension(23, 23));
		editUOMButton.setName("PartGeneralEditUOMbtn");
		editUOMButton.setPreferredSize(new java.awt.Dimension(23, 23));
		editUOMButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editUOMButtonActionPerformed();
			}
		});

		generalContentPanel.add(editUOMButton, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 6, 0, 0), 0, 0));

		convertButton.setText("Convert");
		convertButton.setToolTipText("Convert to inventory type.");
		convertButton.setFocusPainted(false);
		convertButton.setName("PartGeneralConvertbtn");
		convertButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				convertButtonActionPerformed();
			}
		});

		generalContentPanel.add(convertButton, new java.awt.GridBagConstraints(7, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 12, 0, 12), 0, 0));

		pnlUrlLink.setName("pnlUrlLink");
		generalContentPanel.add(pnlUrlLink, new java.awt.GridBagConstraints(8, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		// Hidden until initModule finds international accounting.
		lblTaxCode.setText("Tax Code:");
		lblTaxCode.setVisible(false);
		lblTaxCode.setName("lblTaxCode");
		generalContentPanel.add(lblTaxCode, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		cboTaxCode.setVisible(false);
		cboTaxCode.setName("cboTaxCode");
		generalContentPanel.add(cboTaxCode, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		panel1.setName("panel1");
		panel1.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) panel1.getLayout()).columnWidths = new int[] { 0, 0, 0, 0 };
		((java.awt.GridBagLayout) panel1.getLayout()).rowHeights = new int[] { 0, 0 };
		((java.awt.GridBagLayout) panel1.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0E-4 };
		((java.awt.GridBagLayout) panel1.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

		// Active starts checked.
		activeCheckBox.setSelected(true);
		activeCheckBox.setText("Active");
		activeCheckBox.setName("PartDetailsActivechk");
		panel1.add(activeCheckBox, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 5), 0, 0));

		pickInPartUOMCheckBox.setText("Pick in part UOM only");
		pickInPartUOMCheckBox.setToolTipText("If checked, picking will always be done in the unit of measurement (UOM) of the part - not the UOM it was sold in.");
		pickInPartUOMCheckBox.setName("PartDetailsPickinPartUOMOnlychk");
		panel1.add(pickInPartUOMCheckBox, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 0, 0, 5), 0, 0));

		controlledCheckBox.setText("Controlled");
		controlledCheckBox.setName("PartDetailsControlledchk");
		panel1.add(controlledCheckBox, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 0, 0, 0), 0, 0));

		generalContentPanel.add(panel1, new java.awt.GridBagConstraints(1, 3, 8, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		imagePanel.setName("ProductGeneralImagepnl");
		generalContentPanel.add(imagePanel, new java.awt.GridBagConstraints(1, 5, 8, 1, 3.0, 0.66, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 6, 6, 6), 0, 0));

		generalPanel.add(generalContentPanel, java.awt.BorderLayout.CENTER);

		mainTabbedPane.addTab("General", null, generalPanel, "");

		detailsPanel.setName("detailsPanel");
		detailsPanel.setLayout(new java.awt.BorderLayout());

		jPanel5.setName("jPanel5");
		jPanel5.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) jPanel5.getLayout()).columnWidths = new int[] { 0, 268, 0, 0 };

		jLabel6.setText("Revision:");
		jLabel6.setName("jLabel6");
		jPanel5.add(jLabel6, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		revTextField.setMinimumSize(new java.awt.Dimension(250, 21));
		revTextField.setName("PartDetailsRevisiontxt");
		revTextField.setPreferredSize(new java.awt.Dimension(176, 21));
		// The revision holds at most 15 characters.
		revTextField.setMaxCharacters(15);
		jPanel5.add(revTextField, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		jLabel35.setText("Created:");
		jLabel35.setMaximumSize(new java.awt.Dimension(48, 21));
		jLabel35.setMinimumSize(new java.awt.Dimension(48, 21));
		jLabel35.setPreferredSize(new java.awt.Dimension(48, 21));
		jLabel35.setName("jLabel35");
		jPanel5.add(jLabel35, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		dateCreatedLabel.setName("PartDetailsDateCreatedlbl");
		jPanel5.add(dateCreatedLabel, new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		// The tracking table sits in the Details tab below the cost and alert fields.
		jPanel1.setBorder(new javax.swing.border.TitledBorder(null, "Tracking", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
		jPanel1.setMinimumSize(new java.awt.Dimension(384, 60));
		jPanel1.setPreferredSize(new java.awt.Dimension(384, 60));
		jPanel1.setTitle("Tracking");
		jPanel1.setType(IconTitleBorderPanel.IconConst.Tracking);
		jPanel1.setName("jPanel1");
		jPanel1.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) jPanel1.getLayout()).columnWidths = new int[] { 130 };
		((java.awt.GridBagLayout) jPanel1.getLayout()).columnWeights = new double[] { 1.0 };
		((java.awt.GridBagLayout) jPanel1.getLayout()).rowWeights = new double[] { 1.0 };

		scrollPane1.setName("scrollPane1");

		tblTrackingLinks.setName("tblTrackingLinks");
		tblTrackingLinks.setShowHorizontalLines(false);
		scrollPane1.setViewportView(tblTrackingLinks);

		jPanel1.add(scrollPane1, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		jPanel5.add(jPanel1, new java.awt.GridBagConstraints(0, 5, 4, 1, 1.0, 0.5, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 3, 3, 3), 221, 80));

		dateLastModifiedLabel.setName("PartDetailsLastChangedtextlbl");
		jPanel5.add(dateLastModifiedLabel, new java.awt.GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblUPC.setText("UPC Code:");
		lblUPC.setName("lblUPC");
		jPanel5.add(lblUPC, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtUPC.setMinimumSize(new java.awt.Dimension(250, 21));
		txtUPC.setName("PartDetailsUPCCodetxt");
		txtUPC.setPreferredSize(new java.awt.Dimension(176, 21));
		// UPC up to 31 characters; the alert note below takes up to 90.
		txtUPC.setMaxCharacters(31);
		jPanel5.add(txtUPC, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		jLabel32.setText("Last Changed:");
		jLabel32.setName("jLabel32");
		jPanel5.add(jLabel32, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		stdCostLabel.setText("Standard Cost:");
		stdCostLabel.setName("stdCostLabel");
		jPanel5.add(stdCostLabel, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		stdCostEdit.setMinimumSize(new java.awt.Dimension(250, 21));
		stdCostEdit.setName("PartDetailsStandardCosttxt");
		stdCostEdit.setPreferredSize(new java.awt.Dimension(121, 21));
		stdCostEdit.setToolTipText("<html>\nUsed to specify your cost when using the Standard Costing accounting method or with part types other then inventory. <br />\nIf you are not using the Standard Costing method, this is an informational field.</html>");
		jPanel5.add(stdCostEdit, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		jLabel34.setText("Last User:");
		jLabel34.setName("jLabel34");
		jPanel5.add(jLabel34, new java.awt.GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lastUserLabel.setName("PartDetailsLastUserlbl");
		jPanel5.add(lastUserLabel, new java.awt.GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lblAlertNote.setText("Alert Notes:");
		lblAlertNote.setName("lblAlertNote");
		jPanel5.add(lblAlertNote, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtAlertNote.setMinimumSize(new java.awt.Dimension(250, 21));
		txtAlertNote.setName("PartDetailsAlertNotetxt");
		txtAlertNote.setPreferredSize(new java.awt.Dimension(176, 21));
		txtAlertNote.setMaxCharacters(90);
		jPanel5.add(txtAlertNote, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		// enableControls hides this panel for labor, overhead, service and shipping parts.
		sizeWeightTitleBorderPanel.setTitle("Size and Weight");
		sizeWeightTitleBorderPanel.setIcon(null);
		sizeWeightTitleBorderPanel.setType(IconTitleBorderPanel.IconConst.SizeWeight);
		sizeWeightTitleBorderPanel.setName("sizeWeightTitleBorderPanel");
		sizeWeightTitleBorderPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) sizeWeightTitleBorderPanel.getLayout()).columnWeights = new double[] { 1.0 };
		((java.awt.GridBagLayout) sizeWeightTitleBorderPanel.getLayout()).rowWeights = new double[] { 1.0 };

		sizeWeightPanel.setName("PartDetailsSizeWeightpnl");
		sizeWeightPanel.setBorder(null);
		sizeWeightTitleBorderPanel.add(sizeWeightPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(3, 0, 0, 0), 0, 0));

		jPanel5.add(sizeWeightTitleBorderPanel, new java.awt.GridBagConstraints(0, 4, 4, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 3, 3, 3), 0, 0));

		productsContentPanel.setBorder(new javax.swing.border.TitledBorder(null, "Products", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
		productsContentPanel.setTitle("Products");
		productsContentPanel.setType(IconTitleBorderPanel.IconConst.Product);
		productsContentPanel.setName("productsContentPanel");
		productsContentPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) productsContentPanel.getLayout()).columnWidths = new int[] { 0, 0, 0 };
		((java.awt.GridBagLayout) productsContentPanel.getLayout()).rowHeights = new int[] { 0, 0, 0 };
		((java.awt.GridBagLayout) productsContentPanel.getLayout()).columnWeights = new double[] { 1.0, 0.0, 1.0E-4 };
		((java.awt.GridBagLayout) productsContentPanel.getLayout()).rowWeights = new double[] { 1.0, 0.0, 1.0E-4 };

		jScrollPane2.setName("jScrollPane2");

		// Four visible columns; each row also carries the product id as a fifth value.
		productsTable.setColumnNames(new String[] { "Number", "Description", "Price", "Default" });
		productsTable.setName("PartDetailsProductstbl");
		productsTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		productsTable.setShowHorizontalLines(false);
		productsTable.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				productsTableMouseClicked(evt);
			}
		});
		jScrollPane2.setViewportView(productsTable);

		productsContentPanel.add(jScrollPane2, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		tbrProduct.setFloatable(false);
		tbrProduct.setOrientation(javax.swing.SwingConstants.VERTICAL);
		tbrProduct.setRollover(true);
		tbrProduct.setName("tbrProduct");

		btnAddProduct.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
		btnAddProduct.setToolTipText("New Product");
		btnAddProduct.setName("PartDetailsNewAddProductbtn");
		btnAddProduct.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAddProductActionPerformed();
			}
		});

		tbrProduct.add(btnAddProduct);

		btnEditProduct.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
		btnEditProduct.setToolTipText("Edit Product");
		btnEditProduct.setName("PartDetailsEditbtn");
		btnEditProduct.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEditProductActionPerformed();
			}
		});

		tbrProduct.add(btnEditProduct);

		btnDeleteProduct.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
		btnDeleteProduct.setToolTipText("Delete Product");
		btnDeleteProduct.setName("PartDetailsDeletebtn");
		btnDeleteProduct.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteProductActionPerformed();
			}
		});

		tbrProduct.add(btnDeleteProduct);

		productsContentPanel.add(tbrProduct, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		// Show Inactive fetches the product list again at once and is also sent with each part
		// load.
		chkShowAll.setText("Show Inactive");
		chkShowAll.setName("chkShowAll");
		chkShowAll.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chkShowAllActionPerformed();
			}
		});

		productsContentPanel.add(chkShowAll, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		jPanel5.add(productsContentPanel, new java.awt.GridBagConstraints(0, 6, 4, 1, 1.0, 0.5, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 3, 3, 3), 0, 0));

		detailsPanel.add(jPanel5, java.awt.BorderLayout.CENTER);

		mainTabbedPane.addTab("Details", null, detailsPanel, "");

		accountsPanel.setName("accountsPanel");
		mainTabbedPane.addTab("Accounts", accountsPanel);

		inventoryPanel.setName("inventoryPanel");
		inventoryPanel.setLayout(new java.awt.BorderLayout());

		jPanel7.setName("jPanel7");
		jPanel7.setLayout(new java.awt.GridBagLayout());

		abcLabel1.setText("ABC Code:");
		abcLabel1.setName("abcLabel1");
		jPanel7.add(abcLabel1, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 12, 0, 0), 0, 0));

		// Order matters: setData maps A, B and C to indexes 1 to 3, and getData stores the first
		// letter of the entry.
		abcComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "None", "A", "B", "C" }));
		abcComboBox.setMinimumSize(new java.awt.Dimension(60, 21));
		abcComboBox.setName("PartInventoryABCCodecbo");
		abcComboBox.setPreferredSize(new java.awt.Dimension(60, 21));
		abcComboBox.setToolTipText("<html>\n<ul>\n  <li>\"A class\" inventory will typically contain items that account for 80% of total value, or 20% of total items.\n   <li>\"B class\" inventory items account for around 15% of total value, or 30% of total items.\n   <li>\"C class\" inventory usually accounts for the remaining 5%, or 50% of total items.\n</html>\n");
		jPanel7.add(abcComboBox, new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(12, 12, 0, 0), 0, 0));

		jLabel18.setText("Unit of Measure:");
		jLabel18.setName("jLabel18");
		jPanel7.add(jLabel18, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		uomInvTextLabel.setMinimumSize(new java.awt.Dimension(0, 21));
		uomInvTextLabel.setName("PartInventoryUOMTextlbl");
		jPanel7.add(uomInvTextLabel, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 12), 0, 0));

		panel3.setName("panel3");
		panel3.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) panel3.getLayout()).columnWeights = new double[] { 0.0, 1.0 };

		qtyPanel.setName("PartInventoryQtypnl");
		qtyPanel.setBorder(null);
		panel3.add(qtyPanel, new java.awt.GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(10, 3, 3, 3), 0, 0));

		jPanel7.add(panel3, new java.awt.GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		// Reorder table with its add, edit and delete toolbar.
		jPanel3.setBorder(new javax.swing.border.TitledBorder(null, "Reorder Information", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
		jPanel3.setTitle("Reorder Information");
		jPanel3.setType(IconTitleBorderPanel.IconConst.Inventory);
		jPanel3.setName("jPanel3");
		jPanel3.setLayout(new java.awt.GridBagLayout());

		jScrollPane1.setName("jScrollPane1");

		partReorderTable.setName("partReorderTable");
		jScrollPane1.setViewportView(partReorderTable);

		jPanel3.add(jScrollPane1, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(3, 3, 3, 0), 0, 0));

		tbrReorder.setFloatable(false);
		tbrReorder.setOrientation(javax.swing.SwingConstants.VERTICAL);
		tbrReorder.setRollover(true);
		tbrReorder.setName("tbrReorder");

		btnNewReorder.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
		btnNewReorder.setToolTipText("Add reorder level");
		btnNewReorder.setName("PartInventoryNewReorderbtn");
		btnNewReorder.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnNewReorderActionPerformed();
			}
		});

		tbrReorder.add(btnNewReorder);

		btnEditReorder.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
		btnEditReorder.setToolTipText("Edit reorder level");
		btnEditReorder.setName("PartInventoryEditReorderbtn");
		btnEditReorder.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEditReorderActionPerformed();
			}
		});

		tbrReorder.add(btnEditReorder);

		btnDeleteReorder.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
		btnDeleteReorder.setToolTipText("Delete reorder level");
		btnDeleteReorder.setName("PartInventoryDeleteReorderbtn");
		btnDeleteReorder.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteReorderActionPerformed();
			}
		});

		tbrReorder.add(btnDeleteReorder);

		jPanel3.add(tbrReorder, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		jPanel7.add(jPanel3, new java.awt.GridBagConstraints(0, 4, 2, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 3, 3, 3), 0, 0));

		inventoryPanel.add(jPanel7, java.awt.BorderLayout.CENTER);

		mainTabbedPane.addTab("Inventory", null, inventoryPanel, "");

		pnlLocations.setName("pnlLocations");
		mainTabbedPane.addTab("Default Locations", null, pnlLocations, "This defines the default receiving location for the part.");

		bomPanel.setToolTipText("Bill of Materials (BOM)");
		bomPanel.setName("bomPanel");
		bomPanel.setLayout(new java.awt.BorderLayout());

		pnlBOM.setName("pnlBOM");
		pnlBOM.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlBOM.getLayout()).columnWeights = new double[] { 1.0 };
		((java.awt.GridBagLayout) pnlBOM.getLayout()).rowWeights = new double[] { 1.0, 1.0 };

		pnlBOMFinishedGood.setTitle("Finished Good");
		pnlBOMFinishedGood.setType(IconTitleBorderPanel.IconConst.FinishedGood);
		pnlBOMFinishedGood.setName("pnlBOMFinishedGood");
		pnlBOMFinishedGood.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlBOMFinishedGood.getLayout()).columnWidths = new int[] { 0, 0 };
		((java.awt.GridBagLayout) pnlBOMFinishedGood.getLayout()).rowHeights = new int[] { 0, 0 };
		((java.awt.GridBagLayout) pnlBOMFinishedGood.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
		((java.awt.GridBagLayout) pnlBOMFinishedGood.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

		scrBOMFinishedGood.setName("scrBOMFinishedGood");

		tblBOMFinishedGood.setShowHorizontalLines(false);
		tblBOMFinishedGood.setName("tblBOMFinishedGood");
		scrBOMFinishedGood.setViewportView(tblBOMFinishedGood);

		pnlBOMFinishedGood.add(scrBOMFinishedGood, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		pnlBOM.add(pnlBOMFinishedGood, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 5, 5, 5), 0, 0));

		pnlBOMRawGood.setTitle("Raw Good");
		pnlBOMRawGood.setType(IconTitleBorderPanel.IconConst.RAW);
		pnlBOMRawGood.setName("pnlBOMRawGood");
		pnlBOMRawGood.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlBOMRawGood.getLayout()).columnWidths = new int[] { 0, 0 };
		((java.awt.GridBagLayout) pnlBOMRawGood.getLayout()).rowHeights = new int[] { 0, 0 };
		((java.awt.GridBagLayout) pnlBOMRawGood.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
		((java.awt.GridBagLayout) pnlBOMRawGood.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

		scrBOMRawGood.setName("scrBOMRawGood");

		tblBOMRawGood.setShowHorizontalLines(false);
		tblBOMRawGood.setName("tblBOMRawGood");
		scrBOMRawGood.setViewportView(tblBOMRawGood);

		pnlBOMRawGood.add(scrBOMRawGood, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		pnlBOM.add(pnlBOMRawGood, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 5, 5, 5), 0, 0));

		bomPanel.add(pnlBOM, java.awt.BorderLayout.CENTER);

		mainTabbedPane.addTab("Bill of Materials", null, bomPanel, "");

		vendorsTab.setName("vendorsTab");
		vendorsTab.setLayout(new java.awt.BorderLayout());

		jPanel2.setName("jPanel2");
		jPanel2.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) jPanel2.getLayout()).columnWidths = new int[] { 0, 0, 0 };
		((java.awt.GridBagLayout) jPanel2.getLayout()).rowHeights = new int[] { 0, 0, 0 };
		((java.awt.GridBagLayout) jPanel2.getLayout()).columnWeights = new double[] { 1.0, 0.0, 1.0E-4 };
		((java.awt.GridBagLayout) jPanel2.getLayout()).rowWeights = new double[] { 1.0, 0.0, 1.0E-4 };

		jScrollPane3.setName("jScrollPane3");

		// These names are replaced in initModule by VendorPartHelper's view 2 names.
		vendorTable.setColumnNames(new String[] { "Vendor", "Number", "Last Cost", "Last Date", "Default" });
		vendorTable.setName("PartVendorsVendortbl");
		vendorTable.setSurrendersFocusOnKeystroke(true);
		vendorTable.setShowHorizontalLines(false);
		vendorTable.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				vendorTableMouseClicked(evt);
			}
		});
		jScrollPane3.setViewportView(vendorTable);

		jPanel2.add(jScrollPane3, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		tbrVendorPart.setFloatable(false);
		tbrVendorPart.setOrientation(javax.swing.SwingConstants.VERTICAL);
		tbrVendorPart.setRollover(true);
		tbrVendorPart.setName("tbrVendorPart");

		btnAddVendorPart.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
		btnAddVendorPart.setToolTipText("Add Vendor to Part");
		btnAddVendorPart.setName("PartVendorsAddVendorbtn");
		btnAddVendorPart.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAddVendorPartActionPerformed();
			}
		});

		tbrVendorPart.add(btnAddVendorPart);

		btnEditVendorPart.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
		btnEditVendorPart.setToolTipText("Edit Vendor Part Data");
		btnEditVendorPart.setName("PartVendorsEdtiVendorbtn");
		btnEditVendorPart.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnEditVendorPartActionPerformed();
			}
		});

		tbrVendorPart.add(btnEditVendorPart);

		btnDeleteVendorPart.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
		btnDeleteVendorPart.setToolTipText("Delete Vendor from Part");
		btnDeleteVendorPart.setName("PartVendorsRemoveVendorbtn");
		btnDeleteVendorPart.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteVendorPartActionPerformed();
			}
		});

		tbrVendorPart.add(btnDeleteVendorPart);

		jPanel2.add(tbrVendorPart, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		pnlReceivingInfo.setBorder(new javax.swing.border.TitledBorder(null, "Products", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
		pnlReceivingInfo.setTitle("Receiving Information");
		pnlReceivingInfo.setType(IconTitleBorderPanel.IconConst.Information);
		pnlReceivingInfo.setName("pnlReceivingInfo");
		pnlReceivingInfo.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlReceivingInfo.getLayout()).columnWidths = new int[] { 0, 0, 0 };
		((java.awt.GridBagLayout) pnlReceivingInfo.getLayout()).rowHeights = new int[] { 0, 0 };
		((java.awt.GridBagLayout) pnlReceivingInfo.getLayout()).columnWeights = new double[] { 1.0, 0.0, 1.0E-4 };
		((java.awt.GridBagLayout) pnlReceivingInfo.getLayout()).rowWeights = new double[] { 0.0, 1.0E-4 };

		reorderPanel.setName("reorderPanel");
		reorderPanel.setLayout(new java.awt.GridBagLayout());

		// The safety stock label and field are hidden in initModule.
		jLabel25.setText("Safety Stock:");
		jLabel25.setMinimumSize(new java.awt.Dimension(15, 15));
		jLabel25.setName("jLabel25");
		reorderPanel.add(jLabel25, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		jLabel20.setText("Lead Time:");
		jLabel20.setName("jLabel20");
		reorderPanel.add(jLabel20, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 3, 0), 0, 0));

		mavLabel.setText("Moving Average Cost:");
		mavLabel.setName("mavLabel");
		reorderPanel.add(mavLabel, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		dlsLabel.setText("Date Last Sold:");
		dlsLabel.setPreferredSize(new java.awt.Dimension(130, 21));
		dlsLabel.setName("dlsLabel");
		reorderPanel.add(dlsLabel, new java.awt.GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lcLabel.setText("Last Cost:");
		lcLabel.setPreferredSize(new java.awt.Dimension(130, 21));
		lcLabel.setName("lcLabel");
		reorderPanel.add(lcLabel, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		jLabel27.setText("day(s)");
		jLabel27.setName("jLabel27");
		reorderPanel.add(jLabel27, new java.awt.GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtLeadTime.setMinimumSize(new java.awt.Dimension(75, 20));
		txtLeadTime.setName("PartVendorsLeadTimetxt");
		txtLeadTime.setPreferredSize(new java.awt.Dimension(75, 20));
		reorderPanel.add(txtLeadTime, new java.awt.GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtSafetyStock.setMinimumSize(new java.awt.Dimension(75, 20));
		txtSafetyStock.setName("PartVendorsSafteyStocktxt");
		txtSafetyStock.setPreferredSize(new java.awt.Dimension(75, 20));
		reorderPanel.add(txtSafetyStock, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		lastCostLabel.setText("0");
		lastCostLabel.setName("PartVendorsLastCosttextlbl");
		reorderPanel.add(lastCostLabel, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		movingAverageLabel.setText("0");
		movingAverageLabel.setName("PartVendorsMovingAverageCosttextlbl");
		reorderPanel.add(movingAverageLabel, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		dateLastSoldLabel.setText("0");
		dateLastSoldLabel.setName("PartVendorsDateLastSoldlbl");
		reorderPanel.add(dateLastSoldLabel, new java.awt.GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		jLabel16.setText("Receiving Tolerance:");
		jLabel16.setName("jLabel16");
		reorderPanel.add(jLabel16, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		jLabel19.setText("Cycle Count Tolerance:");
		jLabel19.setName("jLabel19");
		reorderPanel.add(jLabel19, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtReceivingTolerance.setMinimumSize(new java.awt.Dimension(75, 20));
		txtReceivingTolerance.setName("PartVendorsRecievingTolerancetxt");
		txtReceivingTolerance.setPreferredSize(new java.awt.Dimension(75, 20));
		reorderPanel.add(txtReceivingTolerance, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtCycleCount.setMinimumSize(new java.awt.Dimension(75, 20));
		txtCycleCount.setName("PartVendorsCycleCountTolerancetxt");
		txtCycleCount.setPreferredSize(new java.awt.Dimension(75, 20));
		reorderPanel.add(txtCycleCount, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

		spacerLabel1.setName("spacerLabel1");
		// The spacer takes the spare space so the fields stay at the top left.
		reorderPanel.add(spacerLabel1, new java.awt.GridBagConstraints(2, 7, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		pnlReceivingInfo.add(reorderPanel, new java.awt.GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		jPanel2.add(pnlReceivingInfo, new java.awt.GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(3, 3, 3, 3), 0, 0));

		vendorsTab.add(jPanel2, java.awt.BorderLayout.CENTER);

		mainTabbedPane.addTab("Vendors", vendorsTab);

		memo1Panel.setName("memo1Panel");
		memo1Panel.setLayout(new java.awt.GridBagLayout());

		memoPanel.setPreferredSize(new java.awt.Dimension(490, 583));
		memoPanel.setName("memoPanel");
		memo1Panel.add(memoPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		mainTabbedPane.addTab("Memo", memo1Panel);

		customTabPanel.setName("customTabPanel");
		customTabPanel.setLayout(new java.awt.GridBagLayout());

		customFieldPanel.setMinimumSize(new java.awt.Dimension(100, 200));
		customFieldPanel.setPreferredSize(new java.awt.Dimension(300, 600));
		customFieldPanel.setName("customFieldPanel");
		customTabPanel.add(customFieldPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 10.0, 10.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		mainTabbedPane.addTab("Custom", customTabPanel);

		pnlDropbox.setName("pnlDropbox");
		// Dropbox is the last tab; initModule removes it when the integration is off.
		mainTabbedPane.addTab("Dropbox", new javax.swing.ImageIcon(getClass().getResource("/other/dropbox-module-logo16.png")), pnlDropbox);

		itemDetailsPanel.add(mainTabbedPane, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		contentPanel.add(itemDetailsPanel, java.awt.BorderLayout.CENTER);

		rightPanel.add(contentPanel, java.awt.BorderLayout.CENTER);

		splPartSearch.setRightComponent(rightPanel);

		add(splPartSearch, java.awt.BorderLayout.CENTER);

		// The toolbar buttons below have Ctrl shortcuts registered in initModule.
		mainToolBar.setFloatable(false);
		mainToolBar.setRollover(true);
		mainToolBar.setName("mainToolBar");

		newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
		newButton.setText("New");
		newButton.setToolTipText("New Part");
		newButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		newButton.setIconTextGap(0);
		newButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		newButton.setName("PartToolbarNewbtn");
		newButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		newButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				newButtonActionPerformed();
			}
		});

		mainToolBar.add(newButton);

		saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
		saveButton.setText("Save");
		saveButton.setToolTipText("Save Part");
		saveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		saveButton.setIconTextGap(0);
		saveButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		saveButton.setName("PartToolbarSavebtn");
		saveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveButtonActionPerformed();
			}
		});

		mainToolBar.add(saveButton);

		deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
		deleteButton.setText("Delete");
		deleteButton.setToolTipText("Delete Part");
		deleteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		deleteButton.setIconTextGap(0);
		deleteButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		deleteButton.setName("PartToolbarDeletebtn");
		deleteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		deleteButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteButtonActionPerformed();
			}
		});

		mainToolBar.add(deleteButton);

		jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
		jSeparator1.setMaximumSize(new java.awt.Dimension(10, 50));
		jSeparator1.setName("jSeparator1");
		mainToolBar.add(jSeparator1);

		autoROPButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/others/rop.png")));
		autoROPButton.setText("Auto ROP");
		autoROPButton.setToolTipText("Calculate Reorder Point and Order Up to Levels");
		autoROPButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		autoROPButton.setIconTextGap(0);
		autoROPButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		autoROPButton.setName("PartToolbarAutoROPbtn");
		autoROPButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		autoROPButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				autoROPButtonActionPerformed();
			}
		});

		mainToolBar.add(autoROPButton);

		autoABCButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/others/abc.png")));
		autoABCButton.setText("Auto ABC");
		autoABCButton.setToolTipText("Calculate the ABC codes for each part");
		autoABCButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		autoABCButton.setIconTextGap(0);
		autoABCButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		autoABCButton.setName("PartToolbarAutoABCbtn");
		autoABCButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		autoABCButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				autoABCButtonActionPerformed();
			}
		});

		mainToolBar.add(autoABCButton);

		jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
		jSeparator3.setMaximumSize(new java.awt.Dimension(10, 50));
		jSeparator3.setName("jSeparator3");
		mainToolBar.add(jSeparator3);

		// New BOM is hidden outside the manufacturing edition.
		btnCreateBOM.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/billofmaterials24.png")));
		btnCreateBOM.setText("New BOM");
		btnCreateBOM.setToolTipText("Create a new Bill of Materials with this part as a Finished Good");
		btnCreateBOM.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnCreateBOM.setIconTextGap(0);
		btnCreateBOM.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnCreateBOM.setName("PartToolbarAutoABCbtn");
		btnCreateBOM.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnCreateBOM.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCreateBOMActionPerformed();
			}
		});

		mainToolBar.add(btnCreateBOM);

		btnInventory.setIcon(new javax.swing.ImageIcon(getClass().getResource("/module/inventory24.png")));
		btnInventory.setText("To Inventory");
		btnInventory.setToolTipText("View the inventory for this Part");
		btnInventory.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnInventory.setIconTextGap(0);
		btnInventory.setMargin(new java.awt.Insets(0, 2, 0, 2));
		btnInventory.setName("PartToolbarAutoABCbtn");
		btnInventory.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnInventory.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnInventoryActionPerformed();
			}
		});

		mainToolBar.add(btnInventory);

		copyButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/documents_new.png")));
		copyButton.setText("Duplicate");
		copyButton.setToolTipText("Duplicate the selected Part.");
		copyButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		copyButton.setIconTextGap(0);
		copyButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		copyButton.setName("PartToolbarDuplicatebtn");
		copyButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		copyButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				copyButtonActionPerformed();
			}
		});

		mainToolBar.add(copyButton);

		mnuSearch.setName("mnuSearch");

		// Inactivate is the only popup item; partSearchPanelMouseClicked enables it on each click.
		mniInactivate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png")));
		mniInactivate.setText("Inactivate");
		mniInactivate.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		mniInactivate.setMargin(new java.awt.Insets(2, 0, 2, 2));
		mniInactivate.setName("mniInactivate");
		mniInactivate.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mniInactivateActionPerformed();
			}
		});

		mnuSearch.add(mniInactivate);

	}
}
