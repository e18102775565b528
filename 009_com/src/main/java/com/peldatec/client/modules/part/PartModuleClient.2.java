package com.peldatec.client.modules.part;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.bom.data.PartFGBOMRowData;
import com.peldatec.client.modules.bom.data.PartRGBOMRowData;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.client.modules.part.data.PartTrackingRowData;
import com.peldatec.client.modules.part.dialogs.AddTrackingDialog;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.modules.vendor.VendorModuleClient;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.inventory.panels.QtyPanel;
import com.peldatec.common.swing.part.panels.PartSearchPanel;
import com.peldatec.common.swing.part.panels.PnlPartAccounts;
import com.peldatec.common.swing.swingutil.DefaultLocationsPanel;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.SizeWeightPanel;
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
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.rowdata.SelectRowData;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.jdc.components.JTable2;
import com.jdc.components.TableHyperLinkHandler;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class PartModuleClient extends ClientModuleImpl {
    private FBTableModel<ReorderRowData> partReorderTableModel;
    private FBTableModel<PartFGBOMRowData> tblBOMFinishedGoodModel;
    private FBTableModel<PartRGBOMRowData> tblBOMRawGoodModel;
    private boolean hasEditRights;
    private boolean hasDeleteRights;
    private boolean hasManufactureRights;
    private boolean hasABCRights;
    private ClientPart part;
    private FBTableModel<SelectRowData<PartTrackingRowData>> mdlTrackingLinks;
    private FBSplitPane splPartSearch;
    private PartSearchPanel partSearchPanel;
    private FBTabbedPane mainTabbedPane;
    private FBTextField descriptionTextField;
    private FBTextField partNumberTextField;
    private JLabel lblTaxCode;
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private JCheckBox controlledCheckBox;
    private FBTable tblTrackingLinks;
    private SizeWeightPanel sizeWeightPanel;
    private JTable2 productsTable;
    private PnlPartAccounts accountsPanel;
    private QtyPanel qtyPanel;
    private FBTable partReorderTable;
    private FBSideToolbarButton btnNewReorder;
    private FBSideToolbarButton btnEditReorder;
    private FBSideToolbarButton btnDeleteReorder;
    private DefaultLocationsPanel pnlLocations;
    private JPanel bomPanel;
    private FBTable tblBOMFinishedGood;
    private FBTable tblBOMRawGood;
    private JTable2 vendorTable;
    private JLabel jLabel25;
    private JLabel mavLabel;
    private JLabel dlsLabel;
    private JLabel lcLabel;
    private FBTextFieldQuantity txtSafetyStock;
    private JLabel lastCostLabel;
    private JLabel movingAverageLabel;
    private JLabel dateLastSoldLabel;
    private MemoPanel memoPanel;
    private DropboxPanel pnlDropbox;
    private FBMainToolbarButton newButton;
    private FBMainToolbarButton saveButton;
    private FBMainToolbarButton deleteButton;
    private FBMainToolbarButton autoROPButton;
    private FBMainToolbarButton autoABCButton;
    private FBMainToolbarButton btnCreateBOM;
    private FBMainToolbarButton btnInventory;
    private FBMainToolbarButton copyButton;
    
    private class VendorTableHyperLinkHandler implements TableHyperLinkHandler {
        public void handleHyperLink(JTable2 table, Object obj, int row, int col) {
        	// Without vendor view rights the link does nothing. The vendor is loaded only if the
        	// Vendor module could be shown.
        	if (!getEveManager().isAuthorized(VendorModule.ACCESS_VIEW)) return;
        	VendorPartHelper vph = (VendorPartHelper) table.getRowObject(row);
           	if (showModule("Vendor")) {
	        	VendorModuleClient vendorModuleClient = (VendorModuleClient)getModule("Vendor");
	        	vendorModuleClient.loadVendor(vph.getVendorID());
           	}  
        }
    };

    
    private class ProductTableHyperLinkHandler implements TableHyperLinkHandler {
        public void handleHyperLink(JTable2 table, Object obj, int row, int col) {
           	// The product ID is read from column index 4 of the row data and unboxed from Integer,
           	// so that column must hold a non-null Integer.
           	final Object[] rowData = productsTable.getRowObject(row).getData();
           	final int prodID = (Integer) rowData[4];
           	if (showModule("Product")) {
	        	ProductModuleClient productModuleClient = (ProductModuleClient)getModule("Product");
	        	productModuleClient.loadProduct(prodID);
           	}    		
        }
    };

    @Override
    protected void initModule() {
    	super.initModule();
        // The part must exist before setAccountingBoxes and getPartFpo use it further down.
        part = new ClientPart();
        
        initComponents();      
        
        defaultHelpPath = "partsmod";
        
        // Part numbers are limited to 70 characters and descriptions to 252.
        partNumberTextField.setMaxCharacters(70);
        descriptionTextField.setMaxCharacters(252);
        
        FBTableColumnSettings columnSettings = new FBTableColumnSettings(false, true);
        columnSettings.addColumn(new FBTableColumn(0, "Location Group", String.class, 250, "", FBTableColumnEditable.NOT_EDITABLE, false, true));
        columnSettings.addColumn(new FBTableColumn(1, "Order Up to Level", Quantity.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, false, false));
        columnSettings.addColumn(new FBTableColumn(2, "Reorder Point", Quantity.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, false, false));
        
        partReorderTableModel = new FBTableModel<ReorderRowData>(partReorderTable, columnSettings);
        partReorderTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        tblBOMFinishedGoodModel = new FBTableModel<PartFGBOMRowData>(PartFGBOMRowData.TABLE_NAME, tblBOMFinishedGood, PartFGBOMRowData.getSettings());
        tblBOMRawGoodModel = new FBTableModel<PartRGBOMRowData>(PartRGBOMRowData.TABLE_NAME, tblBOMRawGood, PartRGBOMRowData.getSettings());
        
        // The accounts tab is removed entirely without Part-Accounting access.
        if (!hasAccess("Part-Accounting"))
        	mainTabbedPane.remove(accountsPanel);
        
        // Edit starts disabled because no reorder row is selected yet.
        btnEditReorder.setEnabled(false);        

        hasABCRights = hasAccess("Part-ABC");
        hasDeleteRights = hasAccess(PartModule.ACCESS_DELETE);
        hasEditRights = hasAccess(PartModule.ACCESS_EDIT);
        hasManufactureRights = hasAccess("Part-Manufacture");
        
        // Only the tooltip is set here; the button's enabled state is set from the same right
        // further down.
        if (!hasABCRights)
        	autoABCButton.setToolTipText("Insufficient rights to access this ");
        if (!hasDeleteRights)
        	deleteButton.setToolTipText("Insufficient rights to access this ");
        // Without edit rights, New and the reorder buttons are disabled. Save and Delete only get
        // a tooltip here and keep their enabled state.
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
        // These registrations must come before GUIProperties.loadComponents at the end of this
        // method, or saved layouts are not applied to them.
        GUIProperties.registerComponent(mdlTrackingLinks, getModuleName());
        GUIProperties.registerComponent(partReorderTableModel, getModuleName());
        GUIProperties.registerComponent(tblBOMFinishedGoodModel, getModuleName());
        GUIProperties.registerComponent(tblBOMRawGoodModel, getModuleName());
        
        if (!hasAccess("Part-ROP")) {
            autoROPButton.setToolTipText("Insufficient rights to access this ");
            autoROPButton.setEnabled(false);
        } else
        	autoROPButton.setEnabled(true);
        
        // These elements are hidden.
        lcLabel.setVisible(false);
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
        
        setEditMode(20);
        accountsPanel.setCombosFilters();
        accountsPanel.setCombosDropDownWidth(350);
        qtyPanel.setEveManager(getEveManager());
        // Tax code controls are shown and filtered only when accounting is international.
        if (AccountingModule.isInternational()) {
            lblTaxCode.setVisible(true);
            cboTaxCode.setVisible(true);
            cboTaxCode.setFilter(new FBFilterTaxRate(true, true), TaxRateSearchRowData.getSettings());
        }
        accountsPanel.setAccountingBoxes(part);
        partSearchPanel.init(getEveManager(), getModuleName(), "List");
        partSearchPanel.addInactiveActivePanel();
        
        partSearchPanel.getPagedSearchPanel().addKeyListener(new KeyListener() {
        	@Override
        	public void keyTyped(KeyEvent evt) {
            }
        	
        	@Override
        	public void keyPressed(KeyEvent evt) {
            	// Enter in the paged search panel loads the selected part.
            	if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            		loadSelectedPart();
            }
        	
        	@Override
        	public void keyReleased(KeyEvent evt) {
            }
        });              
        // Column 0 is the only editable one because it carries the vendor hyperlink. Column 4 is
        // shown as a short date.
        vendorTable.setTableDataView(2);
        vendorTable.setColumnNames(VendorPartHelper.getColumnNames(2));
        vendorTable.setColumnTypes(VendorPartHelper.getColumnClasses(2));
        vendorTable.setTableColWidths(VendorPartHelper.getColumnWidths(2), 0);
        int[] col = new int[] {0};
        vendorTable.setEditableColumns(col);
        vendorTable.setCellRenderer(2, 4);
        vendorTable.setColumnRenderer(4, Util.DATE_SHORT_COMBOBOX_FORMATTER);
        vendorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every change to the vendor table model is passed to vendorTableChanged.
        vendorTable.getModel().addTableModelListener(new TableModelListener() {
        	@Override
        	public void tableChanged(TableModelEvent e) {
        		vendorTableChanged(e);
        	}
        });
        vendorTable.setHyperLinkColumn(0, new VendorTableHyperLinkHandler());


        Component parentComponent = this;
        
        tblTrackingLinks.addCellEditorListener(new JideCellEditorAdapter() {
        	// Primary and Next Value can only be edited on rows whose tracking is selected, and
        	// never on a missing row. All other columns stay editable.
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
        	
			// Returning false stops the editor from opening on a cell that isEditable rejects.
			public boolean editingStarting(ChangeEvent event) {
				return isEditable((CellChangeEvent) event);
			}
        	
        	// clear primary for partTracking that isn't specified
        	private void clearPrimary(PartTracking partTracking) {
				// Rows are matched by tracking name, so the row passed in keeps its flag, as does
				// any other row with the same name.
				for (SelectRowData<PartTrackingRowData> rowData : mdlTrackingLinks.getTableData()) {
					PartTracking rowTracking = rowData.getWrappedRowData().getPartTracking();
					if (!rowTracking.getName().equals(partTracking.getName())) {
						rowTracking.setPrimary(false);
					}
				}        		
        	}
        	
        	// test if partTracking can be removed as primary
        	private boolean canRemovePrimary(PartTracking partTracking) {
        		// Only serial-number tracking needs a primary. For serial numbers this counts the
        		// selected rows still marked primary. It runs after the row's own flag has been
        		// cleared, so that row is not counted.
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

        	@Override
			public void editingStopped(ChangeEvent event) {
				// The same rule is checked again when editing stops, so a stop on a locked cell
				// changes nothing.
				if (!isEditable((CellChangeEvent) event)) return;
				// This acts on the table's selected row, not the row reported by the event.
				final SelectRowData<PartTrackingRowData> selectRowData = mdlTrackingLinks.getSelectedRowData();
				if (selectRowData == null) return;
				
				if (tblTrackingLinks.getColumnName(((CellChangeEvent)event).getColumn()).equals("Next Value")) {
					// A Next Value edit is saved at once and skips the selection and primary
					// handling below.
					savePart();
					return;
				}
				
				// sendAndWait blocks until the server answers. If the part is on an issued order,
				// the checkbox is toggled back so the table matches the unchanged tracking.
				if (tblTrackingLinks.getColumnName(((CellChangeEvent)event).getColumn()).equals("Selected")) { // check for picking before changing the tracking selection
					final EVEvent request = getEveManager().createRequest("Part", "checkForPicking", getModuleName(), "Edit");
					request.add(KeyConst.PART_ID, part.getId());
					final EVEvent response = getEveManager().sendAndWait(request);
					final boolean hasPicking = response.getBoolean(KeyConst.HAS_PICKING);
					if (hasPicking) {
						UtilGui.showErrorMessageDialog("This part is currently being used on an issued order.\n" +
								"All orders using this part must be in an Entered or Fulfilled status to\nallow changes to tracking information.", 
								"Parts in Processes");
						selectRowData.setSelected(!selectRowData.isSelected());
						return;
					}
				}
				final PartTracking partTracking = selectRowData.getWrappedRowData().getPartTracking();
				if (tblTrackingLinks.getColumnName(((CellChangeEvent)event).getColumn()).equals("Primary")) {
					if (partTracking.isPrimary())
						clearPrimary(partTracking);
					else {
						// Unchecking Primary on the last selected serial-number row sets it back
						// to primary, so selected serial-number tracking never ends up without
						// one.
						boolean canRemoveIt = canRemovePrimary(partTracking);
						partTracking.setPrimary(!canRemoveIt);
					}
					savePart();
					return;
				}
				// A newly selected tracking opens the tag dialog only when tags exist. Button 0
				// accepts; any other button unchecks the row again.
				if (selectRowData.isSelected()) {
					final ArrayList<Tag> tagList = getAllTags();
					if (tagList != null && tagList.size() > 0) { 
						final AddTrackingDialog dlgTracking = new AddTrackingDialog(baseFrame, tagList, partTracking);
						dlgTracking.setMinimumSize(new Dimension(550, 380));
						dlgTracking.setVisible(true);
						if (dlgTracking.getButtonPressed() == 0) {
							// The dialog's tracking data is attached only for this save and
							// cleared afterwards, so later saves do not send it again.
							part.setTrackingData(dlgTracking.getTracking());
							// a serial number tracking tag becomes the primary one
							if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM) {
								// The flag is set before clearPrimary runs, because clearPrimary
								// only clears rows with other names.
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
					// Deselecting drops all values of this tracking for the part. Answer 0
					// confirms; any other answer re-checks the row.
					String msg = "This will cause all " + partTracking.getName() + "s for this part to be lost. Are you sure this is what you want?";
					int answer = UtilGui.showConfirmDialog(msg, partTracking.getName() + "s Will be Lost", 0);  
					if (answer == 0) {
						updateSNTracking();
						savePart();
					} else {
						selectRowData.setSelected(true);
					}
				}
			}
        });
        // The tracking list is loaded after the cell editor listener is attached.
        loadTrackingList();
        
        memoPanel.init(getEveManager(), getModuleName(), reportViewer, RecordTypeConst.PART.getTableName());
        
        // The panel gets edit rights from the Dropbox edit access for this module.
        pnlDropbox.init(getEveManager(), getModuleName(), hasAccess(DropboxModule.getAccessName(getModuleName(), "Edit")));

        // The Dropbox tab stays only if the integration is on, this module is associated with it,
        // and the user has view access.
        if (!DropboxModule.checkIntegrated() || 
        	!LogicDropboxClient.isModuleAssociated(getEveManager(), "Part") ||
        	!hasAccess(DropboxModule.getAccessName(getModuleName(), "View")))
        	mainTabbedPane.remove(pnlDropbox);

        final PartFPO partFpo = part.getPartFpo();
        
        // Size and weight start from the new, empty part's values.
        sizeWeightPanel.init(getController(),
				partFpo.getWidth(), 
				partFpo.getHeight(), 
				partFpo.getLen(), 
				partFpo.getSizeUomId(), 
                partFpo.getWeight(),
				partFpo.getWeightUomId());
        
        pnlLocations.init(getEveManager(), getController());
        
    	// The controller is registered after the panels that take it have been initialised.
    	registerController();
    	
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
        
        // 30000 ms keeps tooltips up for 30 seconds. The shared ToolTipManager applies this to
        // every tooltip in the application, not just this module.
        int delaymsecs = 30000;		    	
	    ToolTipManager.sharedInstance().setDismissDelay(delaymsecs); // Increased tooltip display duration
        
        // Load saved GUI properties
        GUIProperties.loadComponents(getModuleName());
        
        // Bill of Materials tab is only visible in the manufacturing edition
        if (!getEveManager().getUserCredentials().isManufacturingEdition()) {
        	// Without the manufacturing edition, both the BOM tab and the Create BOM button are
        	// hidden.
        	mainTabbedPane.remove(bomPanel);
        	btnCreateBOM.setVisible(false);
        }
    }
}
