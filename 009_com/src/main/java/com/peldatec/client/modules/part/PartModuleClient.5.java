package com.peldatec.client.modules.part;

import com.peldatec.client.ImagePanel;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.part.dialogs.OptionsDialog;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.part.panels.PartSearchPanel;
import com.peldatec.common.swing.part.panels.PnlPartAccounts;
import com.peldatec.common.swing.swingutil.DefaultLocationsPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.SizeWeightPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.InventoryModule;
import com.peldatec.eve.modules.PartModule;
import com.peldatec.eve.modules.ProductModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.Location;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JTable2;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PartModuleClient extends ClientModuleImpl {
    public int menuItemPreferredLocation = 100;
    private static final Logger LOGGER = FBLogger.getLogger(PartModuleClient.class);
    private FBTableModel<ReorderRowData> partReorderTableModel;
    private boolean hasEditRights;
    private boolean hasDeleteRights;
    private boolean hasManufactureRights;
    private boolean hasABCRights;
    private boolean activeChanged;
    private boolean sizeChanged;
    private ClientPart part;
    private ArrayList vendorsTabData = new ArrayList();
    private PartSearchPanel partSearchPanel;
    private FBTabbedPane mainTabbedPane;
    private FBTextField descriptionTextField;
    private FBTextArea detailsTextArea;
    private FBTextField partNumberTextField;
    private FBSideToolbarButton editUOMButton;
    private JButton convertButton;
    private FBEditableUrlLink pnlUrlLink;
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private JCheckBox activeCheckBox;
    private JCheckBox pickInPartUOMCheckBox;
    private JCheckBox controlledCheckBox;
    private ImagePanel imagePanel;
    private JPanel detailsPanel;
    private FBTextField revTextField;
    private FBTable tblTrackingLinks;
    private FBTextField txtUPC;
    private FBTextFieldMoney stdCostEdit;
    private FBTextField txtAlertNote;
    private IconTitleBorderPanel sizeWeightTitleBorderPanel;
    private SizeWeightPanel sizeWeightPanel;
    private JTable2 productsTable;
    private FBSideToolbarButton btnAddProduct;
    private FBSideToolbarButton btnEditProduct;
    private FBSideToolbarButton btnDeleteProduct;
    private PnlPartAccounts accountsPanel;
    private JPanel inventoryPanel;
    private JComboBox<String> abcComboBox;
    private FBSideToolbarButton btnEditReorder;
    private DefaultLocationsPanel pnlLocations;
    private JPanel bomPanel;
    private JPanel vendorsTab;
    private FBSideToolbarButton btnAddVendorPart;
    private FBSideToolbarButton btnEditVendorPart;
    private FBSideToolbarButton btnDeleteVendorPart;
    private FBTextFieldInt txtLeadTime;
    private FBTextFieldQuantity txtSafetyStock;
    private FBTextFieldQuantity txtReceivingTolerance;
    private FBTextFieldQuantity txtCycleCount;
    private MemoPanel memoPanel;
    private PnlCustomFields customFieldPanel;
    private DropboxPanel pnlDropbox;
    private JToolBar mainToolBar;
    private FBMainToolbarButton saveButton;
    private FBMainToolbarButton deleteButton;
    private FBMainToolbarButton btnCreateBOM;
    private FBMainToolbarButton btnInventory;
    private FBMainToolbarButton copyButton;

    private boolean saveData() {
        if (!checkContents()) {
            return false;
        }

        if (!validateRequiredFields()) {
            return false;
        }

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
            // This is a hard-coded tab index, so it depends on the order the tabs were added.
            mainTabbedPane.setSelectedIndex(8);
            return false;
        }

        Money cost = stdCostEdit.getMoney();
        // A missing value is rejected as well as a negative one. Zero is allowed.
        if (cost == null || cost.doubleValue() < 0) {
            UtilGui.showErrorMessageDialog(
                    "Please enter a standard cost of at least $0", "Invalid cost");
            stdCostEdit.requestFocus();
            return false;
        }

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

        // Each dimension and the weight may be zero but not negative.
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
        for (Location location : pnlLocations.getLocations()) {
            defaultLocations.add(location.getLocationID());
        }
        // Default locations go out in their own request, ahead of the part update. They are stored
        // even if the update below fails or throws.
        EVEvent partEvent = getEveManager().createRequest("Part", "saveDefaultLocationsList");
        partEvent.add(KeyConst.PART_NUM, this.part.getNum());
        partEvent.addObject(KeyConst.LOCATION_GROUPS, defaultLocations);
        getEveManager().sendAndWait(partEvent);
        getData();

        EVEvent event = getEveManager().createRequest("Part", "updatePart", getModuleName(), "Edit");
        ExceptionMainFree ex = null;

        try {
            String msg = "The part's \"active\" status has changed.  Do you want to update all associated products to have the same status as this part?";
            String title = "Change Product's Active State";
            if (activeChanged && checkOptionDialog(msg, title))
                event.add(KeyConst.UPDATE_PRODUCT, Boolean.TRUE);
            // The size/weight question is asked only when the part has at least one product to
            // update.
            if (sizeChanged && productsTable.getTableData() != null
                    && productsTable.getTableData().size() > 0) {

                msg = "The part's size and/or weight has changed.  Do you want to update all " +
                        "associated products to have the same size and weight as this part?";
                int choice = UtilGui.showConfirmDialog(msg, "Change Product's Size/Weight",
                        JOptionPane.YES_NO_OPTION);
                if (choice == JOptionPane.YES_OPTION)
                    event.add(KeyConst.UPDATE_PRODUCT_SW, Boolean.TRUE);
            }
            // The part writes its fields into the event only after the active and size flags are
            // added. The image question comes after, so it can see whether UPDATE_PRODUCT is
            // already set.
            part.save(event);
            msg = "The part's image has changed.  Do you want to update all associated products?";
            title = "Change Product's";
            // Only check this if there is not a product update request
            if (imagePanel.isModified() && !event.contains(KeyConst.UPDATE_PRODUCT))
                if (checkOptionDialog(msg, title))
                    event.add(KeyConst.UPDATE_PRODUCT, Boolean.TRUE);

            imagePanel.store(event);
            memoPanel.store(event);
            event.addList(KeyConst.CUSTOM_FIELDS, customFieldPanel.getData());
            event.addObject(KeyConst.VENDOR_PART_LIST, vendorsTabData);

            // The part is reloaded from its id whether the save succeeded or not, so the form
            // shows stored values rather than the rejected edits.
            boolean returnval = handleEvent(getEveManager().sendAndWait(event));
            loadData(part.getId());
            return returnval;
        } catch (ExceptionMainFree e) {
            ex = e;
            LOGGER.log(Level.ERROR, ex.getMessage(), ex);
        }

        return false;
    }

    private boolean validateRequiredFields() {
        // Unlike the description, the number is not trimmed. A number made only of spaces passes
        // this check.
        if (partNumberTextField.getText().isEmpty()) {
            UtilGui.showErrorMessageDialog(
                    "Please specify a part number.",
                    "Save Error");
            return false;
        }

        return true;
    }

    private boolean checkOptionDialog(String msg, String title) {
        int choice = UtilGui.showConfirmDialog(msg, title,
                JOptionPane.YES_NO_OPTION);
        return choice == JOptionPane.YES_OPTION;
    }

    /**
     * Dimensions are compared with equals on the stored values, so those must not be null. Any
     * change in either UOM id also counts as a change.
     */
    private boolean checkSizeWeightChanged(PartFPO partFpo) {
        return (partFpo.getSizeUomId() != sizeWeightPanel.getSizeUOMID() ||
                !partFpo.getWidth().equals(sizeWeightPanel.getWidthDim())
                || !partFpo.getHeight().equals(sizeWeightPanel.getHeightDim())
                || !partFpo.getLen().equals(sizeWeightPanel.getLength())
                || !partFpo.getWeight().equals(sizeWeightPanel.getWeight())
                || partFpo.getWeightUomId() != sizeWeightPanel.getWeightUOMID());
    }

    private void deleteData() {
        int n = UtilGui.showConfirmDialog("Are you sure that you want to delete "
                + part.getNum() + "?", "Delete Part",
                JOptionPane.YES_NO_OPTION);
        if (n == JOptionPane.YES_OPTION) {
            EVEvent event = getEveManager().createRequest("Part", "deletePart",
                    getModuleName(), "Delete");
            event.add(KeyConst.PART_ID, part.getId());
            EVEvent response = getEveManager().sendAndWait(event);

            // A null reply means the server did not answer. The part is left loaded and nothing is
            // cleared.
            if (response == null) {
                UtilGui
                        .showErrorMessageDialog(
                                "Unable to communicate with the server at this time. Please try again later.",
                                "Operation Timed Out");
                return;
            }

            // Only message type 102 clears the form. Any other reply goes to handleException.
            if (response.getMessageType() == 102) {
                setEditMode(20);
                enableControls(false);
                clearData();
                // After a delete the search is re-run so the deleted part drops out of the list.
                partSearchPanel.executeSearch();
                mainTabbedPane.setSelectedIndex(0);
                getController().setModified(false);
            } else {
                handleException(response);
            }
        }
    }

    private void clearData() {
        part.clearData();
        part.setId(0);
        productsTable.stopEditing();
        productsTable.clearData();
        productsTable.repaint();
        // A new list is assigned rather than clearing the old one, so any earlier holder of the
        // old list keeps its entries.
        vendorsTabData = new ArrayList();
        clearVendorsTab();
        imagePanel.resetImage();
        memoPanel.clearMemos();
        customFieldPanel.clearData();
        pnlDropbox.clearData();
        // setData runs last so the fields show the part after it was cleared and its id reset to
        // 0.
        setData();
    }

    private void enableProductsPanel(boolean enable) {
        // Product buttons also need product edit rights, not just part rights.
        enable = enable && hasAccess(ProductModule.ACCESS_EDIT);
        btnAddProduct.setEnabled(enable);
        btnEditProduct.setEnabled(enable);
        btnDeleteProduct.setEnabled(enable);
        productsTable.setEnabled(enable);
    }

    public void enableControls(boolean value) {
        // Three flags come from one input. originalValue and visible keep the caller's value,
        // while value is narrowed below by edit rights. Tab visibility follows the caller, and
        // enabling also needs edit rights.
        boolean originalValue = value;
        PartTypeConst partType = PartTypeConst.getConstant(part.getPartFpo().getTypeId());
        boolean isInventory = partType == PartTypeConst.INVENTORY;

        if (value) {
            // The BOM tab is only shown here, never hidden. Disabling leaves it as it was.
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
        convertButton.setVisible(visible && part.getTypeId() == PartTypeConst.NON_INVENTORY.getId()
                && hasAccess("Part-Convert Non-Inventory"));

        editUOMButton.setEnabled(value && partType != PartTypeConst.SHIPPING);

        txtUPC.setEnabled(value);
        txtAlertNote.setEnabled(value);
        abcComboBox.setEnabled(value);

        revTextField.setEnabled(value);

        accountsPanel.setVisibilities(PartTypeConst.getConstant(part.getTypeId()), value);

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
        // This ignores the value passed in. The button depends only on a selected reorder row (id
        // above 0) and edit rights.
        btnEditReorder.setEnabled(partReorderTableModel.getSelectedID() > 0 && hasEditRights);
        memoPanel.setEnabled(value);
        pnlDropbox.setEnabled(value);
        customFieldPanel.setEnabled(value);

        saveButton.setEnabled(value);
        btnCreateBOM.setEnabled(value);
        btnInventory.setEnabled(value && hasAccess(InventoryModule.ACCESS_VIEW) && isInventory);
        copyButton.setEnabled(value);

        // These are the types that can be sold. Vendors also apply to capital and internal-use
        // parts.
        boolean canSell = isInventory || partType == PartTypeConst.SERVICE ||
                partType == PartTypeConst.SHIPPING || partType == PartTypeConst.NON_INVENTORY;

        mainTabbedPane.setTabVisible(inventoryPanel, visible
                && isInventory);
        mainTabbedPane.setTabVisible(pnlLocations, visible && isInventory);
        mainTabbedPane.setTabVisible(vendorsTab, originalValue
                && hasAccess("Part-Vendor")
                && (canSell || partType == PartTypeConst.CAPITAL || partType == PartTypeConst.INTERNAL_USE));
        btnAddVendorPart.setEnabled(value);
        btnEditVendorPart.setEnabled(value);
        btnDeleteVendorPart.setEnabled(value);

        // Non-inventory parts lose the accounts panel even after setVisibilities has run, because
        // this comes last.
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
     * Rights are read before super.activateModule and the search, because enableControls depends
     * on them.
     */
    public boolean activateModule() {
        if (getEveManager().isConnected()) {
            hasABCRights = hasAccess("Part-ABC");
            hasDeleteRights = hasAccess(PartModule.ACCESS_DELETE);
            hasEditRights = hasAccess(PartModule.ACCESS_EDIT);
            hasManufactureRights = hasAccess("Part-Manufacture");
            super.activateModule();
            partSearchPanel.executeSearch();
            // With no part loaded (id 0 or less), the form starts disabled.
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

    public void showOptions() {
        OptionsDialog optionsDialog = new OptionsDialog(true);
        optionsDialog.setLocationRelativeTo(this);
        if (hasAccess(PartModule.ACCESS_OPTIONS)) {
            optionsDialog.show();
            // The tracking list is reloaded after the options dialog, since the options may change
            // it.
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
     * Handler names match those given to createRequest, such as "Edit" in saveData and "Delete" in
     * deleteData. An unknown handler or message type returns false.
     */
    public boolean handleEvent(EVEvent event) {
        boolean success = false;
        if (event.getMessageType() == 102) {
            String handler;
            handler = event.getDestination().getHandler();
            switch (handler) {
                case "Edit":
                    success = loadData(event);
                    getController().setModified(false);
                    break;
                // Unlike deleteData, this path neither re-runs the search nor changes the selected
                // tab.
                case "Delete":
                    setEditMode(20);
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
                case "ProductDeleted":
                    success = handleProductDeleted();
                    break;
            }
        } else if (event.getMessageType() == 201) {
            this.handleException(event);
        }
        return success;
    }

}
