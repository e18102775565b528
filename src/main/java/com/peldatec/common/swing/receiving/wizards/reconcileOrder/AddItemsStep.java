/*
 * Lets the user add, edit and delete extra receive items (flat-rate taxes and service-type parts)
 * while reconciling a receipt, working directly on a list owned by the caller. The constructor
 * builds the Swing table and side toolbar, then init binds the table model and fetches the part
 * dropdown list from the server. The toolbar buttons and a double-click open DlgAddPart or
 * DlgAddTax. When the dialog ends with its OK code, savePartItem or saveTaxItem fills a
 * ReceiveItem through further server requests, the item goes into newItemsList, and updateTable
 * rebuilds every row from that list. The setRefNo and setBillDate setters push their value onto
 * every item already in the list, and savePartItem copies the stored values into part items saved
 * later.
 */
package com.peldatec.common.swing.receiving.wizards.reconcileOrder;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.part.PartListItem;
import com.peldatec.common.data.taxrate.TaxRateListItem;
import com.peldatec.common.swing.receiving.dialogs.DlgAddPart;
import com.peldatec.common.swing.receiving.dialogs.DlgAddTax;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.receiving.ReceiptFpo;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbo.TaxRate;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.TaxRateImpl;
import com.dortevia.fbo.impl.receiving.ReceiveItemImpl;
import com.dortevia.fbo.impl.receiving.ReceivedReceiptImpl;
import com.dortevia.fbo.impl.receiving.ReceivedReceiptsImpl;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.receiving.ReceivedReceipts;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.ReceiptItemStatusConst;
import com.dortevia.sdk.constants.TaxRateTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardDialog;
import com.jdc.components.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Wizard step whose isStepValid always returns true, so this step never blocks the wizard; its
 * only output is the mutated newItemsList plus the refNo and billDate fields.
 */
public class AddItemsStep extends WizardStep {

    private final static Logger LOGGER = FBLogger.getLogger(AddItemsStep.class);
    /**
     * Static, so one counter serves every instance of this step. Each item added through Add
     * Service takes the current value and then decrements it, giving -1, -2, -3 in turn. Tax items
     * added through Add Tax do not draw from it.
     */
    private static int newId = -1;
    private EVEManager eveManager;
    /**
     * Supplied by the caller and changed in place. Adds, edits and deletes here are visible to
     * whoever holds the same list, and table rows only wrap its elements.
     */
    private ArrayList<ReceiveItem> newItemsList;
    private ArrayList<PartListItem> partDropDownList;
    private ReceiptFpo receiptFPO;
    private ArrayList<TaxRateListItem> taxRateList;
    /**
     * Table model whose rows are rebuilt from newItemsList on every updateTable call; it holds no
     * data of its own between rebuilds.
     */
    private FBTableModel<AddItemRowData> mdlItems;
    private Currency currency;
    /**
     * Stays null until setRefNo is called. savePartItem copies whatever value is current into each
     * part item it saves.
     */
    private String refNo;
    private Date billDate;
    private UtilResourceBundle bundle;

    /**
     * initComponents has to run before anything else, because the btnAddTax visibility call and
     * init both use components it creates. The bundle field is assigned last; none of the steps
     * before it read that field.
     */
    public AddItemsStep(EVEManager eveManager, ArrayList<ReceiveItem> newItemsList, ReceiptFpo receiptFPO,
            int orderTypeID, Currency currency) {

        this.eveManager = eveManager;
        this.newItemsList = newItemsList;
        this.receiptFPO = receiptFPO;
        this.currency = currency;

        initComponents();
        // Add Tax is shown only when the order type is neither PO nor TO. For example, a PO
        // receipt hides the button, so taxes cannot be added from this step for that order type.
        btnAddTax.setVisible((orderTypeID != OrderTypeConst.PO.getId()) && orderTypeID != OrderTypeConst.TO.getId());
        init();
        bundle = new UtilResourceBundle();
    }

    @Override
    public String getStepContentTitle() {
        return bundle.getString("getStepContentTitle");
    }

    @Override
    public String getStepTitle() {
        return bundle.getString("addItemsStep.getStepTitle");
    }

    @Override
    public String getStepInstructions() {
        return bundle.getString("addItemsStep.getStepInstructions");
    }

    @Override
    public boolean isStepValid() {

        // No checks at all: an empty or partly edited item list still lets the wizard move on.
        return true;
    }

    private void init() {

        // The model binds to tblNewItems, which initComponents created. The following
        // enableButtons call sees no selection and disables Edit and Delete.
        mdlItems = new FBTableModel("reconcileAddItemsTable", tblNewItems, AddItemRowData.getSettings(currency));
        enableButtons();
        updateTable();

        // load a list of parts that should show up in the Add Service dropdown
        // list
        try {
            // Blocking server request for parts of the four listed types. If it throws, the error
            // is only logged and partDropDownList stays null. That null is then handed to every
            // DlgAddPart opened later.
            EVEvent request = eveManager.createRequest("Part", "getPartListByTypes");
            request.add(KeyConst.TYPES, new Object[] { PartTypeConst.SERVICE.getId(),
                    PartTypeConst.LABOR.getId(), PartTypeConst.OVERHEAD.getId(), PartTypeConst.SHIPPING.getId() });
            EVEvent response = eveManager.sendAndWait(request);
            partDropDownList = (ArrayList<PartListItem>) response.getObject(KeyConst.PART_LIST);
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }

        // set accelerator keys
        ButtonAction.registerCtrlShiftKeyEvent(btnAddService, KeyEvent.VK_A);
        ButtonAction.registerCtrlShiftKeyEvent(btnAddTax, KeyEvent.VK_T);
        ButtonAction.registerCtrlShiftKeyEvent(btnEditItem, KeyEvent.VK_E);
        ButtonAction.registerCtrlShiftKeyEvent(btnDeleteItem, KeyEvent.VK_X);
    }

    /**
     * Enable / disable buttons based on the number of rows selected in the
     * table
     */
    private void enableButtons() {

        // The case depends on how many rows are selected. With two rows selected, Edit is off but
        // Delete is on, because editItem works on a single row while delete loops over all
        // selected rows.
        switch (mdlItems.getSelectedRowsData().size()) {
        case 0:
            btnEditItem.setEnabled(false);
            btnDeleteItem.setEnabled(false);
            break;
        case 1:
            btnEditItem.setEnabled(true);
            btnDeleteItem.setEnabled(true);
            break;
        default:
            btnEditItem.setEnabled(false);
            btnDeleteItem.setEnabled(true);
            break;
        }
    }

    /**
     * Refresh the table with new data
     */
    private void updateTable() {

        // Builds a fresh wrapper for each list element in list order, so table rows always mirror
        // newItemsList exactly.
        ArrayList<AddItemRowData> tableData = new ArrayList<>();
        for (ReceiveItem item : newItemsList) {
            AddItemRowData rowData = new AddItemRowData(item);
            tableData.add(rowData);
        }

        mdlItems.setTableData(tableData);
    }

    private void btnDeleteItemActionPerformed() {

        // Removes by the wrapped ReceiveItem object itself, so every selected row is gone before
        // updateTable rebuilds the table.
        for (AddItemRowData rowData : mdlItems.getSelectedRowsData()) {
            newItemsList.remove(rowData.getReceiveItem());
        }

        updateTable();
        // Re-checks button state against the selection after the table is rebuilt.
        enableButtons();
    }

    private void btnEditItemActionPerformed() {

        editItem();
    }

    /**
     * This method allows a user to edit a receive item. It prompts the user
     * with the appropriate dialog depending on the type of receive item
     * being edited
     */
    private void editItem() {

        // A null result means no row is selected. The edit button and the double-click path only
        // reach this method when a single row is selected.
        AddItemRowData rowData = mdlItems.getSelectedRowData();
        if (rowData == null) {
            return;
        }

        // Assumes the step sits inside a WizardDialog whose base frame is a JFrame; otherwise the
        // cast throws ClassCastException.
        JFrame frame = (JFrame) ((WizardDialog) getTopLevelAncestor()).getBaseFrame();
        ReceiveItem receiveItem = rowData.getReceiveItem();

        // TAX items go to the tax dialog. Every other part type is edited through the part dialog.
        switch (receiveItem.getPartType()) {
        case TAX:
            // The tax list loads lazily on first use. A failed load has already shown an error, so
            // the edit is abandoned.
            if (taxRateList == null || taxRateList.isEmpty()) {
                if (!loadTaxList()) {
                    return;
                }
            }

            DlgAddTax dlgAddTax = new DlgAddTax(frame, taxRateList,
                    receiptFPO.getOrderTypeId() != OrderTypeConst.TO.getId());
            // Fills the dialog from the item's current values, so OK with no changes writes the
            // same data back.
            dlgAddTax.setSelectedTax(receiveItem.getItemNum());
            dlgAddTax.setFlatRate(receiveItem.getOriginalUnitCost());
            dlgAddTax.setBillVendorSelected(receiveItem.getBillVendorFlag());
            // Item status RECEIVED drives the fulfill checkbox. saveTaxItem and savePartItem write
            // RECEIVED when it is checked and ENTERED otherwise.
            dlgAddTax.setFulfillSelected(receiveItem.getItemStatus() == ReceiptItemStatusConst.RECEIVED.getId());
            dlgAddTax.setVisible(true);

            // Button code 1 is the only result that saves. saveTaxItem rewrites the same object in
            // place, so the list keeps its element and position.
            if (dlgAddTax.getButtonPressed() == 1) {
                saveTaxItem(receiveItem, dlgAddTax);
            }

            break;

        default:
            DlgAddPart dlgAddPart = new DlgAddPart(frame, eveManager, partDropDownList,
                    receiptFPO.getOrderTypeId() == OrderTypeConst.TO.getId(), currency);
            dlgAddPart.setUnitCost(receiveItem.getOriginalUnitCost());
            dlgAddPart.setQuantity(receiveItem.getQuantity());
            dlgAddPart.setPartID(receiveItem.getPart().getID());
            dlgAddPart.setBillVendorFlag(receiveItem.getBillVendorFlag());
            dlgAddPart.setFulfillSelected(receiveItem.getItemStatus() == ReceiptItemStatusConst.RECEIVED.getId());

            // only prepopulate taxRate for international licenses
            if (AccountingModule.isInternational()) {
                // For international licenses this reads getTaxRate().getID() straight off the
                // item, so the item must already carry a tax rate at this point.
                dlgAddPart.setTaxRateId(receiveItem.getTaxRate().getID());
            }

            dlgAddPart.setVisible(true);
            if (dlgAddPart.getButtonPressed() == DlgAddPart.OK_BUTTON) {
                savePartItem(receiveItem, dlgAddPart);
            }

            break;
        }

        // Runs even after Cancel, so the rows always reflect newItemsList.
        updateTable();
    }

    /**
     * Asks the server for flat-rate tax types with the vendors flag set. Returns true only when at
     * least one rate comes back; otherwise it shows an error dialog and returns false.
     */
    private boolean loadTaxList() {

        EVEvent request = eveManager.createRequest("Tax Rate", "getTaxRateTypeList");
        request.add("type", TaxRateTypeConst.FLAT_RATE.getId());
        request.add("vendors", true);
        EVEvent response = eveManager.sendAndWait(request);
        // On success the result is cached in the field. A null or empty result makes the next
        // click ask the server again.
        taxRateList = (ArrayList<TaxRateListItem>) response.getObject(KeyConst.SEARCH_RESULTS);

        // The null check covers a response that has no search results at all, as well as an empty
        // one.
        if (taxRateList == null || taxRateList.size() == 0) {
            UtilGui.showMessageDialog(bundle.getString("loadTaxList.messageDialog"),
                    bundle.getString("loadTaxList.messageTitle"), JOptionPane.ERROR_MESSAGE);
            return false;
        } else {
            return true;
        }
    }

    private void btnAddTaxActionPerformed() {

        if (taxRateList == null || taxRateList.isEmpty()) {
            if (!loadTaxList()) {
                return;
            }
        }

        // Same frame lookup and WizardDialog cast as editItem.
        JFrame frame = (JFrame) ((WizardDialog) getTopLevelAncestor()).getBaseFrame();
        DlgAddTax dlgAddTax = new DlgAddTax(frame, taxRateList,
                receiptFPO.getOrderTypeId() != OrderTypeConst.TO.getId());
        dlgAddTax.setLocationRelativeTo(this);
        dlgAddTax.setVisible(true);
        // Only button code 1 creates the new item; any other result leaves the list untouched.
        if (dlgAddTax.getButtonPressed() == 1) {
            // The new tax item gets no negative ID from newId, unlike items added through Add
            // Service.
            ReceiveItem receiveItem = new ReceiveItemImpl();
            saveTaxItem(receiveItem, dlgAddTax);
            newItemsList.add(receiveItem);
            updateTable();

        }
    }

    private void btnAddServiceActionPerformed() {

        JFrame frame = (JFrame) ((WizardDialog) getTopLevelAncestor()).getBaseFrame();
        // The fourth argument is true only for TO orders. This is the reverse of the tax dialog,
        // which gets true for every order type except TO.
        DlgAddPart dlgAddPart = new DlgAddPart(frame, eveManager, partDropDownList,
                (receiptFPO.getOrderTypeId() == OrderTypeConst.TO.getId()), currency);

        dlgAddPart.setName("dlgAddPart");

        // Positioning comes before setVisible(true), so the modal dialog opens placed relative to
        // this step.
        dlgAddPart.setLocationRelativeTo(this);
        dlgAddPart.setVisible(true);

        if (dlgAddPart.getButtonPressed() == DlgAddPart.OK_BUTTON) {
            ReceiveItem item = new ReceiveItemImpl();
            savePartItem(item, dlgAddPart);
            // The ID is set after savePartItem, which never touches the ID, so the negative value
            // stays on the item.
            item.setID(newId--);

            newItemsList.add(item);
            updateTable();
        }

    }

    /**
     * enableButtons runs first so the buttons match the selection this click produced, even when
     * the click is not a double-click.
     */
    private void tblNewItemsMouseClicked(MouseEvent evt) {

        enableButtons();
        // Only a left double-click with exactly one row selected opens the editor. A double-click
        // while several rows are selected just updates the buttons.
        if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1
                && mdlItems.getSelectedRowsData().size() == 1) {
            editItem();
        }
    }

    /**
     * This method is used to retrieve saved information from the Add Tax dialog
     * and save it to a receive item.
     */
    private void saveTaxItem(ReceiveItem receiveItem, DlgAddTax dlgAddTax) {

        // Quantity is fixed at one, so the line total equals the flat rate; for example, a rate of
        // 5.00 gives a total of 5.00.
        receiveItem.setQuantity(Quantity.quantityOne);

        // get taxRate and add it to receiveItem
        EVEvent event = eveManager.createRequest("Tax Rate", "getTaxRate");
        event.add(KeyConst.RecordID, dlgAddTax.getTaxID());
        EVEvent response = eveManager.sendAndWait(event);
        TaxRate taxRate = (TaxRate) response.getObject("taxRate");

        // handle receiving receipts
        ArrayList<ReceivedReceipt> receiptList = new ArrayList<>();
        ReceivedReceipt receipt = new ReceivedReceiptImpl();
        receipt.setItemType(10);
        receipt.setQuantity(Quantity.quantityOne);
        receiptList.add(receipt);
        ReceivedReceipts receivedReceipts = new ReceivedReceiptsImpl();
        receivedReceipts.setReceivedReceipts(receiptList);
        receiveItem.setReceivedReceipts(receivedReceipts);

        // main data here
        Money unitCost = dlgAddTax.getFlatRate();
        receiveItem.setOriginalUnitCost(unitCost);
        receiveItem.setBilledUnitCost(unitCost);
        receiveItem.setLandedUnitCost(unitCost);
        receiveItem.setDescription(dlgAddTax.getDescription());
        receiveItem.setItemNum(dlgAddTax.getTaxName());
        receiveItem.setTaxRate(taxRate);
        // Tax items are always stamped with the received date. Part items get it only when fulfill
        // is checked.
        receiveItem.setDateReceived(new java.util.Date());
        receiveItem.setDateReconciled(new java.util.Date());
        receiveItem.setItemType(10);
        if (dlgAddTax.isFulfillSelected()) {
            receiveItem.setItemStatus(ReceiptItemStatusConst.RECEIVED.getId());
        } else {
            receiveItem.setItemStatus(ReceiptItemStatusConst.ENTERED.getId());
        }
        receiveItem.setBillVendorFlag(dlgAddTax.isBillVendorSelected());
        receiveItem.setPartType(PartTypeConst.TAX);
        // Each tax item gets this unit name from the resource bundle and the EACH UOM ID.
        receiveItem.setUOMName(bundle.getString("AddItemStep.saveTaxItem.setUOMName"));
        // Tax items always use UOM EACH, with the name taken from the resource bundle.
        receiveItem.setUomId(UOMConst.EACH.getId());

        // Unlike savePartItem, this sets no order type, refNo or bill date. The refNo and
        // bill-date setters still reach tax items later, because they loop over every item in the
        // list.
        receiveItem.setReceiptId(receiptFPO.getId());

    }

    private void savePartItem(ReceiveItem receiveItem, DlgAddPart dlgAddPart) {

        // Works in three phases: read the dialog values, fetch the Part and the UOM from the
        // server with two blocking requests, then write everything onto receiveItem.
        Money unitCost = dlgAddPart.getUnitCost();
        PartTypeConst partTypeID = dlgAddPart.getPartType();

        // get Part object
        EVEvent partEvent = eveManager.createRequest("Part", "getPart");
        partEvent.add(KeyConst.PART_ID, dlgAddPart.getPartID());
        EVEvent partResponse = eveManager.sendAndWait(partEvent);
        // The full Part object is stored on the item; editItem later reads getPart().getID() from
        // it to prefill the dialog.
        Part part = (Part) partResponse.getObject(KeyConst.PART);

        receiveItem.setQuantity(dlgAddPart.getQuantity());
        receiveItem.setOriginalUnitCost(unitCost);
        // populate taxRate list only for an International license
        if (AccountingModule.isInternational()) {
            TaxRate taxRate = new TaxRateImpl();
            TaxRateSearch taxRateSearch = dlgAddPart.getTaxRateSearch();
            taxRate.setID(taxRateSearch.getId());
            taxRate.setTaxCode(taxRateSearch.getTaxCode());
            taxRate.setRate(taxRateSearch.getRate());
            receiveItem.setTaxRate(taxRate);
        }

        // One received receipt carrying the item's whole quantity. For example, entering 3 units
        // gives one receipt of quantity 3.
        ArrayList<ReceivedReceipt> receiptList = new ArrayList<>();
        ReceivedReceipt receipt = new ReceivedReceiptImpl();
        receipt.setItemType(10);
        receipt.setQuantity(receiveItem.getQuantity());
        receiptList.add(receipt);
        ReceivedReceipts receivedReceipts = new ReceivedReceiptsImpl();
        receivedReceipts.setReceivedReceipts(receiptList);
        receiveItem.setReceivedReceipts(receivedReceipts);
        receiveItem.setBilledUnitCost(unitCost);
        receiveItem.setLandedUnitCost(unitCost);
        receiveItem.setDescription(dlgAddPart.getPartDescription());
        receiveItem.setItemNum(dlgAddPart.getPartNum());
        receiveItem.setPart(part);
        receiveItem.setDateReconciled(new java.util.Date());
        // Copies the current field values, which are null if setRefNo or setBillDate has not run
        // yet.
        receiveItem.setRefNo(refNo);
        receiveItem.setBillDate(billDate);
        // Checking fulfill marks the item RECEIVED and stamps the received date. Leaving it
        // unchecked marks it ENTERED with no received date set here.
        if (dlgAddPart.isFulfillSelected()) {
            receiveItem.setItemStatus(ReceiptItemStatusConst.RECEIVED.getId());
            receiveItem.setDateReceived(new java.util.Date());
        } else {
            receiveItem.setItemStatus(ReceiptItemStatusConst.ENTERED.getId());
        }
        receiveItem.setBillVendorFlag(dlgAddPart.getBillVendorFlag());
        receiveItem.setPartType(partTypeID);
        receiveItem.setItemType(10);

        // UOM
        EVEvent request = eveManager.createRequest("UOM", "getUom");
        request.add("uomID", dlgAddPart.getUomId());
        EVEvent response = eveManager.sendAndWait(request);
        UOM uom = (UOM) response.getObject("uom");

        receiveItem.setUOMName(uom.getName());
        receiveItem.setUomId(uom.getUomId());

        // Receipt ID and Order Type ID
        receiveItem.setReceiptId(receiptFPO.getId());
        // Records the receipt's order type on the item; saveTaxItem does not do this.
        receiveItem.setOrderTypeId(receiptFPO.getOrderTypeId());
    }

    /**
     * @param billDate the billDate to set
     */
    public void setBillDate(Date billDate) {

        // Stores the date for items saved later and overwrites it on every item already in the
        // list, tax items included.
        this.billDate = billDate;
        for (ReceiveItem receiveItem : newItemsList) {
            receiveItem.setBillDate(billDate);
        }
    }

    /**
     * @param refNo the refNo to set
     */
    public void setRefNo(String refNo) {

        // Stores the value for items saved later and overwrites it on every item already in the
        // list, tax items included.
        this.refNo = refNo;
        for (ReceiveItem receiveItem : newItemsList) {
            receiveItem.setRefNo(refNo);
        }
    }

    public Date getBillDate() {

        return billDate;
    }

    public String getRefNo() {

        return refNo;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // This local bundle shadows the bundle field, which the constructor assigns only after
        // initComponents and init have run.
        ResourceBundle bundle = ResourceBundle.getBundle("receiving");
        JScrollPane jScrollPane1 = new JScrollPane();
        tblNewItems = new FBTable();
        FBSideToolbar tbrItems = new FBSideToolbar();
        btnAddService = new FBSideToolbarButton();
        btnAddTax = new FBSideToolbarButton();
        btnEditItem = new FBSideToolbarButton();
        btnDeleteItem = new FBSideToolbarButton();

        setName("this"); // NOI18N
        setLayout(new BorderLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tblNewItems.setName("RecievingReconcileAddItemNewItemstbl"); // NOI18N
        // Every click goes to tblNewItemsMouseClicked, which drives both button enabling and
        // double-click editing.
        tblNewItems.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                tblNewItemsMouseClicked(e);
            }
        });
        jScrollPane1.setViewportView(tblNewItems);

        // The table fills the center and the vertical toolbar sits on the east edge.
        add(jScrollPane1, BorderLayout.CENTER);

        tbrItems.setFloatable(false);
        tbrItems.setOrientation(SwingConstants.VERTICAL);
        tbrItems.setName("tbrItems"); // NOI18N

        btnAddService.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        btnAddService.setToolTipText(bundle.getString("btnAddService.toolTipText")); // NOI18N
        btnAddService.setName("RecievingReconcileAddItemAddServicebtn"); // NOI18N
        btnAddService.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnAddServiceActionPerformed();
            }
        });
        tbrItems.add(btnAddService);

        btnAddTax.setIcon(new ImageIcon(getClass().getResource("/module/taxrate16.png"))); // NOI18N
        btnAddTax.setToolTipText(bundle.getString("btnAddTax.toolTipText")); // NOI18N
        btnAddTax.setName("RecievingReconcileAddITemAddTaxbtn"); // NOI18N
        btnAddTax.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnAddTaxActionPerformed();
            }
        });
        tbrItems.add(btnAddTax);

        btnEditItem
                .setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png"))); // NOI18N
        btnEditItem.setToolTipText(bundle.getString("btnEditItem.toolTipText")); // NOI18N
        btnEditItem.setName("RecievingReconcileAddItemEditItembtn"); // NOI18N
        btnEditItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnEditItemActionPerformed();
            }
        });
        tbrItems.add(btnEditItem);

        btnDeleteItem.setIcon(
                new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
        btnDeleteItem.setToolTipText(bundle.getString("btnDeleteItem.toolTipText")); // NOI18N
        btnDeleteItem.setName("RecievingReconcileAddItemDeleteItembtn"); // NOI18N
        btnDeleteItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnDeleteItemActionPerformed();
            }
        });
        tbrItems.add(btnDeleteItem);

        add(tbrItems, BorderLayout.EAST);

    }

    // Variables declaration
    private FBTable tblNewItems;
    /**
     * The four toolbar buttons are created in initComponents, and their action listeners forward
     * to the matching handlers.
     */
    private FBSideToolbarButton btnAddService;
    private FBSideToolbarButton btnAddTax;
    private FBSideToolbarButton btnEditItem;
    private FBSideToolbarButton btnDeleteItem;
    // End of variables declaration
}
