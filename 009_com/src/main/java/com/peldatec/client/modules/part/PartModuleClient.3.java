package com.peldatec.client.modules.part;

import com.peldatec.client.ImagePanel;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.client.modules.part.data.PartTrackingRowData;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.vendor.VendorModuleClient;
import com.peldatec.common.Troolean;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.partreorder.PartReorder;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.common.swing.part.dialogs.PartSearchDialog;
import com.peldatec.common.swing.part.panels.PnlPartAccounts;
import com.peldatec.common.swing.po.combo.OrderItemTypeFilter;
import com.peldatec.common.swing.po.combo.OrderItemTypeRowData;
import com.peldatec.common.swing.swingutil.FBTrackingSelectTableInfo;
import com.peldatec.common.swing.swingutil.FBTrackingTableInfo;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.SizeWeightPanel;
import com.peldatec.common.swing.swingutil.jide.cellrenderers.FBTrackingCell;
import com.peldatec.common.swing.swingutil.jide.cellrenderers.FBTrackingSelectCell;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.VendorModule;
import com.peldatec.ui.LocalizedMoneyTableCellRenderer;
import com.peldatec.ui.MoneyTableCellRenderer;
import com.peldatec.ui.PercentTableCellRenderer;
import com.peldatec.ui.QuantityTableCellRenderer;
import com.peldatec.util.KeyConst;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBListCellEditor;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FBLinkArray;
import com.dortevia.gui.misc.FbIconLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.rowdata.SelectRowData;
import com.dortevia.gui.table.FBTableModel;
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
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.NameWithParent;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.jdc.components.JTable2;
import com.jdc.components.TableHyperLinkHandler;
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
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.CellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class PartModuleClient extends ClientModuleImpl {
    private boolean hasEditRights;

    private ClientPart part;

    private FBTableModel<SelectRowData<PartTrackingRowData>> mdlTrackingLinks;
    private ArrayList<PartTracking> partTrackingList;

    private FBTextField descriptionTextField;
    private FBTextArea detailsTextArea;
    private FBTextField partNumberTextField;
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private JCheckBox activeCheckBox;
    private JCheckBox pickInPartUOMCheckBox;
    private JCheckBox controlledCheckBox;
    private ImagePanel imagePanel;
    private FBTextField revTextField;
    private FBTextField txtUPC;
    private FBTextFieldMoney stdCostEdit;
    private FBTextField txtAlertNote;
    private SizeWeightPanel sizeWeightPanel;
    private JTable2 productsTable;
    private PnlPartAccounts accountsPanel;
    private JComboBox<String> abcComboBox;
    private FBSideToolbarButton btnEditReorder;
    private JTable2 vendorTable;
    private FBSideToolbarButton btnAddVendorPart;
    private FBSideToolbarButton btnDeleteVendorPart;
    private FBTextFieldInt txtLeadTime;
    private FBTextFieldQuantity txtSafetyStock;
    private FBTextFieldQuantity txtReceivingTolerance;
    private FBTextFieldQuantity txtCycleCount;
    private MemoPanel memoPanel;
    private PnlCustomFields customFieldPanel;

    /**
     * Adapts a PartReorderLevel to a table row. The row ID and cell values come from the level.
     */
    private class ReorderRowData implements RowData {
        private PartReorder.PartReorderLevel base;

        ReorderRowData(PartReorder.PartReorderLevel level) {
            base = level;
        }

        public int getID() {
            return base.getID();
        }

        public String getValue() {
            return base.toString();
        }

        public Object[] getRow() {
            return base.getData();
        }

        public void setValueAt(int columnID, Object value) {
            base.setValueAt(columnID, value);
        }

        /**
         * Every reorder column is editable, and edits go straight into the wrapped level.
         */
        public boolean isCellEditable(int columnID) {
            return true;
        }

        /**
         * Gives access to the wrapped level itself, which edits change in place.
         */
        public PartReorder.PartReorderLevel getLevel() {
            return base;
        }
    }

    private void loadTrackingList() {
        EVEvent request = getEveManager().createRequest("Part", "getPartTracking");
        EVEvent response = getEveManager().sendAndWait(request);
        // sendAndWait blocks until the server answers. The list is cast unchecked, so element
        // types are not verified here.
        partTrackingList = (ArrayList) response.getObject(KeyConst.PART_TRACKING_LIST);
    }

    /**
     * Only tracking types whose rows are checked are returned. With none checked the list is
     * empty, not null.
     */
    private ArrayList<PartTracking> getLinkedTracking() {
        ArrayList<PartTracking> trackingList = new ArrayList<>();
        for (SelectRowData<PartTrackingRowData> selectRow : mdlTrackingLinks.getTableData()) {
            if (selectRow.isSelected()) {
                PartTracking partTracking = ((PartTrackingRowData) selectRow.getWrappedRowData()).getPartTracking();
                trackingList.add(partTracking);
            }
        }
        return trackingList;
    }

    private class VendorTableHyperLinkHandler implements TableHyperLinkHandler {
        public void handleHyperLink(JTable2 table, Object obj, int row, int col) {
            // Without vendor view rights the link click does nothing.
            if (!getEveManager().isAuthorized(VendorModule.ACCESS_VIEW)) {
                return;
            }

            // Rows in the vendor table are expected to hold VendorPartHelper objects. Any other
            // row type fails this cast.
            VendorPartHelper vph = (VendorPartHelper) table.getRowObject(row);
            // The vendor is loaded only if the Vendor module could be shown.
            if (showModule("Vendor")) {
                VendorModuleClient vendorModuleClient = (VendorModuleClient) getModule("Vendor");

                vendorModuleClient.loadVendor(vph.getVendorID());
            }

        }
    }

    private class ProductTableHyperLinkHandler implements TableHyperLinkHandler {
        public void handleHyperLink(JTable2 table, Object obj, int row, int col) {
            Object[] rowData = productsTable.getRowObject(row).getData();
            // Column 4 of a product row holds the product ID. A null there throws on unboxing.
            int prodID = (Integer) rowData[4];

            if (showModule("Product")) {
                ProductModuleClient productModuleClient = (ProductModuleClient) getModule("Product");
                productModuleClient.loadProduct(prodID);
            }
        }
    }


    public void registerSources() {
        // The part search cache is cleared before the part list is registered with the cache, so
        // later searches don't use earlier part data.
        PartSearchDialog.clearCache();
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.PART, "Part", "getListParts");

        // The renderers and editors are registered by value class in JIDE's shared managers, so
        // they apply to every table that shows these types, not only this module's tables.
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
        // The color swatch is shown without its text value, both in the renderer and in the editor
        // below.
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
        CellEditorManager.registerEditor(PartTrackingTypeConst.class, new FBListCellEditor(PartTrackingTypeConst.values()));
        CellEditorManager.registerEditor(AddressInformationTypeConst.class, new FBListCellEditor(AddressInformationTypeConst.values()));
        CellEditorManager.registerEditor(AddressTypeConst.class, new FBListCellEditor(AddressTypeConst.values()));
        CellEditorManager.registerEditor(Troolean.class, new FBTrooleanCell());
        CellEditorManager.registerEditor(Money.class, new MoneyTableCellRenderer());
        CellEditorManager.registerEditor(LocalizedMoney.class, new LocalizedMoneyTableCellRenderer());
        CellEditorManager.registerEditor(SOUnitPrice.class, new FBSoUnitPriceCellRenderer());
        CellEditorManager.registerEditor(Quantity.class, new QuantityTableCellRenderer());
        CellEditorManager.registerEditor(Percent.class, new PercentTableCellRenderer());
        // The location combo editor uses the location filter and settings, named
        // "LocationCellEditedField" with a width of 310.
        CellEditorManager.registerEditor(Location.class, new FBComboCell(new LocationFilter(), LocationFBRowData.getSettings(), "LocationCellEditedField", 310));
        CellEditorManager.registerEditor(FBLinkArray.class, new FBLinkArrayCell());
        CellEditorManager.registerEditor(SOItemTypeConst.class, new FBComboCell(new OrderItemTypeFilter(), OrderItemTypeRowData.getSettings(), "SOItemTypeCellEditor", 150));
        CellEditorManager.registerEditor(POItemTypeConst.class, new FBComboCell(new OrderItemTypeFilter(), OrderItemTypeRowData.getSettings(), "POItemTypeCellEditor", 150));
        // The color editor is registered through a factory, so each edit gets a new
        // ColorCellEditor instead of one shared instance.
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
     * Each listened component marks the form modified when the user changes it. Vendor part add
     * and delete buttons are included, so using them also counts as a change.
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
        addComponentListener(this.accountsPanel.getAssetAccountFBCB());
        addComponentListener(this.accountsPanel.getAdjustmentAccountFBCB());
        addComponentListener(this.accountsPanel.getScrapAccountFBCB());
        addComponentListener(this.accountsPanel.getVarianceAccountFBCB());

        addComponentListener(cboTaxCode);

        // The details area, description field and image panel are passed to removeTab on the
        // controller.
        controller.removeTab(detailsTextArea, descriptionTextField, imagePanel);

        // Composite panels and the vendor table register as modifiable, because they report their
        // own changes rather than through a single component listener.
        controller.registerModifiable(memoPanel);
        controller.registerModifiable(imagePanel);
        controller.registerModifiable(customFieldPanel);
        controller.registerModifiable(vendorTable);
        controller.registerModifiable(sizeWeightPanel);

        // The custom field panel is initialized after the controller is fully set up, because it
        // receives the controller.
        customFieldPanel.init(controller, RecordTypeConst.PART, getEveManager(), this);

        // Cleared last, so that registering the listeners and panels leaves the form unmodified.
        controller.setModified(false);
    }

    private FBTableModel<ReorderRowData> partReorderTableModel;

    private void refreshPartReorderTable() {
        // Runs later on the Swing event thread, so the table model is only changed there, whatever
        // thread calls the refresh.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (part != null && part.getPartReorder() != null) {
                    // The previous selection is read before the data is replaced, so it can be
                    // restored afterward.
                    int prevSelectedRowIndex = partReorderTableModel.getSelectedID();

                    partReorderTableModel.setTableData(getReorderTableData());

                    if (prevSelectedRowIndex >= 0 && prevSelectedRowIndex <= partReorderTableModel.getTableData().size()) {
                        partReorderTableModel.setSelectedID(prevSelectedRowIndex);
                    } else if (partReorderTableModel.getTableData().size() > 0) {
                        // When the old selection can't be restored, the first row is selected, but
                        // only if any rows exist.
                        partReorderTableModel.setSelectedID(0);
                    }

                } else {
                    // With no part or no reorder data, the table is cleared so rows from a
                    // previously loaded part don't remain.
                    partReorderTableModel.setTableData(new ArrayList<ReorderRowData>());
                }

                // Editing is offered only when at least one reorder row exists and the user has
                // edit rights.
                btnEditReorder.setEnabled((partReorderTableModel.getTableData().size() > 0 && hasEditRights));
            }
        });
    }

    private List<ReorderRowData> getReorderTableData() {
        List<ReorderRowData> tableData = new ArrayList<ReorderRowData>();

        // The system property decides whether levels are grouped by location group, both when
        // fetching levels and when filtering them below.
        boolean reorderByLG = SystemPropertyConst.LOCATION_GROUP_REORDER_LG.getBoolean();
        List<PartReorder.PartReorderLevel> levels = part.getPartReorder().getTableData(reorderByLG);

        if (reorderByLG) {
            // Without an EVE manager the location group cache can't be read, so the table comes
            // back empty rather than unfiltered.
            if (getEveManager() == null) return new ArrayList<ReorderRowData>();

            List<LocationGroupImpl> lgList = (List<LocationGroupImpl>) getEveManager().getCacheFBData().getList(CacheListTypeConst.LOCATION_GROUP);
            for (PartReorder.PartReorderLevel level : levels) {
                for (LocationGroupImpl lg : lgList) {
                    // A level is kept only when its location group is active or it still has a
                    // nonzero order-up-to level or reorder point. An inactive group whose levels
                    // are both zero is hidden.
                    boolean hasReorderPoint = lg.isActive() || !level.getPartReorderFPO().getOrderUpToLevel().isZero()
                            || !level.getPartReorderFPO().getReorderPoint().isZero();
                    // A level whose location group id matches no group in the cached list is never
                    // added. One row is added for every cached group with the same id and a
                    // passing check.
                    if (level.getPartReorderFPO().getLocationGroupId() == lg.getId() && hasReorderPoint) {
                        tableData.add(new ReorderRowData(level));
                    }
                }
            }
        } else {
            // Without location group reordering, every level is shown and none is filtered.
            for (PartReorder.PartReorderLevel level : levels) {
                tableData.add(new ReorderRowData(level));
            }
        }

        return tableData;
    }

}
