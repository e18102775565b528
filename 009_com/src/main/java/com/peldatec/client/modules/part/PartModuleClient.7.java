package com.peldatec.client.modules.part;

import com.peldatec.client.ImagePanel;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.part.wizards.newpart.NewPartWizard;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.common.swing.inventory.panels.QtyPanel;
import com.peldatec.common.swing.vendor.dialogs.VendorPartDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.vendor.VendorPartFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardDialog;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PartModuleClient extends com.peldatec.client.modules.ClientModuleImpl {

       private static final Logger LOGGER = FBLogger.getLogger(PartModuleClient.class);
        private boolean hasEditRights;
        private com.peldatec.common.data.part.ClientPart part;
        private com.peldatec.common.swing.vendor.dialogs.VendorPartDialog vendorPartDialog;
        /**
         * Maps each vendor entry's hash code to the entry. It is used to reject a second entry
         * with the same hash code, and must be re-keyed whenever an entry's data changes.
         */
        private HashMap contains;
        private ArrayList vendorList;
        /**
         * Removed entries that already have an ID greater than zero. They are kept, flagged for
         * deletion, so getVendorsTabData still sends them.
         */
        private ArrayList<VendorPartHelper> deletedVendors = new ArrayList<VendorPartHelper>();
        private ArrayList vendorsTabData = new ArrayList();
        private com.peldatec.common.swing.part.panels.PartSearchPanel partSearchPanel;
        private com.peldatec.common.swing.swingutil.RefreshTitlePanel pnlTitle;
        private com.dortevia.gui.misc.FBTabbedPane mainTabbedPane;
        private com.jdc.components.JTable2 productsTable;
        private QtyPanel qtyPanel;
        private com.jdc.components.JTable2 vendorTable;
        private com.peldatec.common.swing.integrations.dropbox.DropboxPanel pnlDropbox;


        private void editVendorPart()
        {

            VendorPartHelper vph = (VendorPartHelper) vendorTable.getSelectedRowObject();
            int orgHashCode = vph.hashCode();
            // The dialog edits a clone, so cancelling leaves the row's entry unchanged.
            VendorPartHelper vphClone = (VendorPartHelper) vph.clone();

            VendorPartDialog vpd = getVendorPartDialog();
            vpd.setData(vphClone, part.getUomId(), vphClone.getUOMID());
            vpd.setVisible(true);

            if (vpd.getOkPressed()) {

                // The clone was edited, so a changed hash code means the entry now needs a new key
                // in contains. The duplicate check runs before anything is copied back, so
                // returning here leaves the original entry and its key untouched.
                if (vphClone.hashCode() != orgHashCode) {
                    if (contains.containsKey(vphClone.hashCode())) {
                        String message = "That vendor is already associated with this part and UOM.  Edit the existing entry for that vendor and UOM rather than creating a new one.  Vendor: " + vph.getVendorName();
                        UtilGui.showErrorMessageDialog(message, "Edit Existing Vendor Entry");
                        return;
                    } else {
                        contains.remove(orgHashCode);
                        // The original object is stored under the clone's hash code because it
                        // takes the clone's data just below; both keys must change before that
                        // copy.
                        contains.put(vphClone.hashCode(), vph);
                    }
                }

                vph.setData(vphClone);

                if (vph.isDefaultFlag()) {
                    checkDefaultVendor(vph);
                }

                getController().setModified(true);
                vendorTable.repaint();
            }

        }

        private void vendorTableChanged(TableModelEvent evt) {
            // Only updates to column 5 trigger default-vendor handling.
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

            // The row number only filters out negative rows; the entry acted on is the table's
            // selected row.
            VendorPartHelper vph = (VendorPartHelper) vendorTable.getSelectedRowObject();
            checkDefaultVendor(vph);
            vendorTable.update(vendorTable.getGraphics());
        }

        // Mark the given entry as the only default vendor in the list.
        private void checkDefaultVendor(VendorPartHelper defaultVPH) {

            for (Object aVendorList : vendorList) {
                VendorPartHelper vph = (VendorPartHelper) aVendorList;

                // Matching uses equals, so every entry equal to the given one is flagged as
                // default and all others are cleared.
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
            // A return of 0 is the Yes choice.
            if (0 == UtilGui.showConfirmDialog("Remove current vendor selection?", "Delete", JOptionPane.YES_NO_OPTION)) {
                contains.remove(vph.hashCode());

                // Only entries with an ID greater than zero are kept for deletion; new entries (ID
                // 0) are simply dropped from the table.
                if (vph.getID() > 0) {
                    vph.setShouldDelete(true);
                    deletedVendors.add(vph);
                }

                vendorTable.deleteSelectedRows();
            }
        }

        private void clearVendorsTab() {
            contains = new HashMap();
            vendorList = new ArrayList();
            deletedVendors = new ArrayList<VendorPartHelper>();
            vendorTable.setTableData(vendorList);
        }

        private void addItemToVendorTab() {

            PartFPO partRecord = part.getPartFpo();
            // ID 0 marks the entry as unsaved, and -1 is the vendor ID until one is picked in the
            // dialog.
            VendorPartHelper vph = new VendorPartHelper(0, -1, partRecord.getId());

            vph.setVendorName("");
            vph.setPartDescription(partRecord.getDescription());
            vph.setVendorPartNum(partRecord.getNum());
            // The first vendor added to an empty list becomes the default.
            vph.setDefaultFlag(vendorList.size() == 0);

            VendorPartDialog vpd = getVendorPartDialog();
            vpd.setData(vph, partRecord.getUomId(), partRecord.getUomId());
            vpd.setVisible(true);

            if (vpd.getOkPressed()) {

                // The duplicate check runs only after the dialog because the hash code depends on
                // the values entered there.
                if (contains.containsKey(vph.hashCode())) {
                    String message = "That vendor is already associated with this part and UOM.  Edit the existing entry for that vendor and UOM rather than creating a new one.  Vendor: " + vph.getVendorName();
                    UtilGui.showErrorMessageDialog(message, "Edit Existing Vendor Entry");
                    return;
                } else {
                    contains.put(vph.hashCode(), vph);
                }

                vendorTable.addRow(vph);

                if (vph.isDefaultFlag()) {
                    checkDefaultVendor(vph);
                }
            }

        }

        private VendorPartDialog getVendorPartDialog() {
            // The dialog is created once and reused for every add and edit.
            if (vendorPartDialog == null) {
                vendorPartDialog = new VendorPartDialog(baseFrame, getEveManager(), 2);
                vendorPartDialog.setLocationRelativeTo(this);
            }
            return vendorPartDialog;
        }

        // Set the data on the VendorPartsTab in the grid.
        private void setVendorsTabData(ArrayList vendors) {
            // The table is given this same list, so rows added or deleted through the table also
            // change vendorList.
            vendorList = vendors;
            deletedVendors = new ArrayList<VendorPartHelper>();
            contains = new HashMap(vendors.size());

            for (Object vendor : vendors) {
                contains.put(vendor.hashCode(), vendor);
            }

            vendorTable.setTableData(vendorList);
        }

        /**
         * Returns the live entries followed by the deleted ones, which carry the shouldDelete
         * flag.
         */
        private ArrayList getVendorsTabData() {

            ArrayList<Object> temp = new ArrayList<Object>(vendorList.size() + deletedVendors.size());
            temp.addAll(vendorList);
            temp.addAll(deletedVendors);

            return temp;
        }

        private void btnDeleteProductActionPerformed() {
            if (productsTable.getSelectedRowCount() == 0) {
                UtilGui.showErrorMessageDialog("Select a product to be deleted.", "No Product Selected");
                return;
            }

            Object[] rowData = ((productsTable.getSelectedRowData())).getData();

            // Product rows are laid out as number, description, price, default flag, ID (see
            // handleProductSaved).
            String prodNum = (String) rowData[0];
            Boolean isDefault = (Boolean) rowData[3];
            int prodID = (Integer) rowData[4];

            // The default product can be removed only when it is the only row.
            if (productsTable.getTableData().size() > 1 && isDefault) {
                UtilGui.showErrorMessageDialog("You cannot remove the default product.", "Default Product Selected");
                return;
            }

            if ((UtilGui.showConfirmDialog("Are you sure that you want to delete " + prodNum + "?", "Delete Product", JOptionPane.YES_NO_OPTION)) == 0) {
                EVEvent event = getEveManager().createRequest("Product", "deleteProduct", getModuleName(), "ProductDeleted");
                event.add("ID", prodID);
                handleEvent(getEveManager().sendAndWait(event));

                // The part is reloaded so the table and the default product reflect the server
                // after the delete.
                loadData(part.getId()); //refresh part
            }

        }

        private void productsTableMouseClicked(MouseEvent evt) {
            if (evt.getClickCount() == 1) {
                // A single click on the default column makes the clicked row the only default
                // product and records its ID on the part.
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
                    productsTable.setTableData(rows);
                }
            } else if (evt.getClickCount() == 2 && this.hasEditRights) {
                btnEditProductActionPerformed();
            }
        }

        private void addTag(ClientPart myPart, Tag tag, ArrayList<SerialBox> serialList, Quantity qty, Money value) {
            tag.setPartID(myPart.getId());
            try {
                EVEvent request = this.getEveManager().createRequest("Inventory", "addInventoryTag");
                request.addObject("Tag", tag);
                request.add("Quantity", qty);
                request.add("Part Cost Value", value);
                request.add("ActionDate", tag.getDateCreated());

                // The serial list is attached only for serialized tags.
                if (tag.isSerialized()) {
                    request.addObject("Serial List", serialList);
                }

                EVEvent response = this.getEveManager().sendAndWait(request);
                int msgType = response.getMessageType();
                // Any response type other than 102 is handed to handleException.
                if (msgType == 102) {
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
            // On any other response type null is returned, which callers treat as failure.
            if (response.getMessageType() == 102) {
                // The product is added to the table only when requested; otherwise it is taken
                // from the response.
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

         private ProductFPO handleProductSaved(EVEvent event) {
            ProductFPO productFPO = (ProductFPO) event.getObject("Product");

            if (productsTable != null) {
                // With a row selected, that row is overwritten in place on the assumption that it
                // holds the saved product; otherwise a new row is appended.
                if (productsTable.getSelectedRowCount() > 0) {
                    TableRowData row = productsTable.getSelectedRowData();
                    Object[] data = row.getData();

                    data[0] = productFPO.getNum();
                    data[1] = productFPO.getDescription();
                    data[2] = productFPO.getPrice().toFullString();
                    data[3] = (part.getDefaultProductId() == productFPO.getId());
                    data[4] = productFPO.getId();

                    productsTable.repaint();
                } else {
                    boolean setDefault = false;

                    // The first product added to an empty table is marked as the default.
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

        private void openProductModule(int productId) {
            if (showModule("Product")) {
                ProductModuleClient productModuleClient = (ProductModuleClient) getModule("Product");
                // IDs greater than zero load an existing product; anything else creates a new
                // product for the current part.
                if (productId > 0) {
                    productModuleClient.loadData(productId);
                } else {
                    productModuleClient.createProductForPart(part.getId());
                }
            }
        }

        private void btnAddProductActionPerformed() {
            if (this.part.isSaved()) {
                // Clearing the selection makes handleProductSaved append the new product instead
                // of overwriting a selected row.
                productsTable.clearSelection();
                openProductModule(-1);
            } else {
                UtilGui.showErrorMessageDialog("Cannot add Products until this Part has been saved.", "Cannot create Product");
            }
        }

        private void editButtonActionPerformed() {
            loadSelectedPart();
        }

        @Override
        public boolean closeModule() {
            // Data is cleared only when connected and initialized. The modified flag is reset
            // before closing in every case.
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
            // Without edit rights nothing can be saved, so the action is never blocked.
            if (!hasEditRights) {
                return true;// do nothing
            }

            // A return of 0 saves and refreshes the search. A failed save returns false so the
            // pending action stops, as does 2 (cancel). Any other result proceeds without saving.
            switch (checkForSave(part.getNum())) {
                case 0:
                    if (saveData()) {
                        partSearchPanel.executeSearch();
                        return true;
                    }

                    return false;
                case 2:
                    return false; //on cancel
                default:
                    return true;
            }
        }

         private void loadSelectedPart() {
            final PnlPagedSearch pnlPagedSearch =
                    partSearchPanel.getPagedSearchPanel();
            
            final int selectedID = pnlPagedSearch.getSelectedID();

            if (pnlPagedSearch.getSelectedRowCount() == 0) {
                UtilGui.showErrorMessageDialog("Select an item to be edited.", "No Item Selected");
                return;
            }

            // The user can cancel here, leaving the current part loaded.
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

         private boolean savePart() {
            boolean retValue = saveData();
            // The title and search results are refreshed even when the save fails.
            pnlTitle.setDetails(part.getNum() + " - " + part.getDescription());
            partSearchPanel.executeSearch();
            return retValue;
        }

        private void newButtonActionPerformed() {
            if (!checkSave(true)) {
                return;
            }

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

        public ClientPart showNewPartWizard(String newPartNumber, PartTypeConst[] types) {
            ClientPart newPart = null;

            final NewPartWizard wiz = new NewPartWizard(getEveManager(), types);
            final WizardDialog wd = new WizardDialog(baseFrame, true, wiz, true);
            wd.setLocationRelativeTo(baseFrame);


            if (newPartNumber != null) {
                wiz.setPartNumber(newPartNumber);
            }
            wd.showWizard();

            PartFPO newPartRecord = wiz.getNewPart();
            // A null part means the wizard was cancelled; nothing is saved.
            if (newPartRecord == null) {
                WizardDialog.cleanupWizard(wd);
                return null;
            }

            newPartRecord.setLastChangedUser(getEveManager().getUserCredentials().getUsername());
            newPart = new ClientPart();
            newPart.clearData();
            vendorsTabData = new ArrayList();
            newPart.setPartFpo(newPartRecord);

            // The part is saved first so it has an ID before the vendor entry and product are
            // created for it.
            EVEvent event = getEveManager().createRequest("Part", "updatePart", this.getModuleName(), "Edit");
            newPart.setTrackingList(wiz.getPartTrackingList());
            newPart.save(event);
            List<CustomField> customFields = wiz.getPartCustomFields();
            try {

                // Custom fields are attached only when there are any; a failure here is logged and
                // the part is still saved.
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
            newPart.load(ret);

            VendorPartFPO vendorPart = wiz.getVendorPart();
            ProductFPO product = wiz.getNewProduct();
            // A second update carries the wizard's vendor entry and the new default product ID
            // onto the saved part.
            if (vendorPart != null || product != null) {
                event = getEveManager().createRequest("Part", "updatePart", this.getModuleName(), "Edit");
                if (vendorPart != null) {
                    VendorPartHelper vph = new VendorPartHelper(0, wiz.getVendorPart().getVendorId(), newPart.getId());
                    // The wizard's vendor is the part's only vendor, so it is the default.
                    vph.setDefaultFlag(true);
                    vph.setLastCost(wiz.getVendorPart().getLastCost());
                    vph.setVendorPartNum(wiz.getVendorPart().getVendorPartNumber());
                    vph.setUOMID(wiz.getVendorPart().getUomId());
                    ArrayList vps = new ArrayList<VendorPartHelper>();
                    vps.add(vph);
                    event.addObject(KeyConst.VENDOR_PART_LIST, vps);
                }
                if (product != null) {
                    // The product is not loaded into the table here; a failed add makes the whole
                    // wizard return null.
                    product = addProduct(newPart, product, null, false, wiz.getProductCustomFields());

                    if (product != null) {
                        newPart.setDefaultProductId(product.getId());
                    } else {
                        LOGGER.log(org.apache.log4j.Level.ERROR, "\n\nPartModuleClient:showNewPartWizard's addProduct() failed.\n\n");
                        return null;
                    }
                }

                newPart.save(event);
                getEveManager().sendAndWait(event);
            }

            // Runs whether or not the wizard produced a product, so the product here may be null.
            wiz.saveToProductTree(product);
            Tag tag = wiz.getNewTag();
            // Initial inventory is added last, once the part has its ID.
            if (tag != null) {
                this.addTag(newPart, tag, tag.getTracking().getSerialList(), wiz.getQty(), wiz.getValue());
            }

            WizardDialog.cleanupWizard(wd);

            return newPart;
        }

        private void mainTabbedPaneStateChanged() {
            // Dropbox content is loaded only when its tab is selected and a part is loaded, keyed
            // by the part number.
            if (part != null && mainTabbedPane.indexOfComponent(pnlDropbox) == mainTabbedPane.getSelectedIndex()) {
                pnlDropbox.loadData(part.getNum());
            }
        }

    } // end class PartModuleClient
