package com.peldatec.client.modules.ship;

import com.peldatec.client.ImagePanel;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.po.data.POLink;
import com.peldatec.client.modules.ship.data.ShipItemRowTreeData;
import com.peldatec.client.modules.ship.dialogs.CartonAdd;
import com.peldatec.client.modules.ship.dialogs.OptionsDialog;
import com.peldatec.client.modules.so.data.SOLink;
import com.peldatec.client.modules.to.data.TOLink;
import com.peldatec.common.swing.address.data.StateRowData;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.ship.panels.ShipSearchPanel;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.CartonDetailsPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.ReceivingModule;
import com.peldatec.eve.modules.ShipModule;
import com.peldatec.ui.SharedDialogs;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.integration.ShipUPSDetails;
import com.dortevia.fbo.shipping.Carton;
import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.integration.ups.UPSConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.ShipStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.sdk.constants.integration.UPSPaymentTypeConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ShipModuleClient extends ClientModuleImpl {

    // for international shipping
    private final boolean isInternational = AccountingModule.isInternational();
    /**
     * These cache only a true UPS answer, to avoid repeating the server call.
     */
    protected boolean integratedUPS = false;
    protected boolean integratedUPSAccount = false;
    private static final Logger LOGGER = FBLogger.getLogger(ShipModuleClient.class);
    // the shipment
    private FBTreeTableModel<ShipItemRowTreeData> tblShipItemModel;
    private List<ShipItemRowTreeData> shipItemTreeData;
    private Shipment shipment;
    private ShipUPSDetails shipUPSDetails;
    // null until the carton add dialog has been created
    private CartonAdd dlgCartonAdd = null;
    // counting of cartons
    private int cartonNumber = 0;
    // flags set when shipment changes status
    private boolean isShipmentPacked;
    private boolean isShipped;
    // flag set while an error response is handled
    private boolean hadErrors = false;
    private String invalidUomConversionMessage = null;
    private UtilResourceBundle resourceBundle;
    private ShipSearchPanel pnlShipSearch;
    private RefreshTitlePanel pnlTitle;
    private FBTabbedPane tabMain;
    // main panel
    private AddressPanel pnlAddress;
    private JLabel lblStatus;
    private FBLinkLabel lnkOrder;
    private JLabel lblDateShipped;
    protected FBComboBox<CarrierRowData> cboCarrier;
    protected FBComboBox<CarrierServiceRowData> cboCarrierServices;
    private FBTreeTable tblShipItems;
    private FBSideToolbarButton btnNewCarton;
    private FBSideToolbarButton btnDeleteCarton;
    private FBSideToolbarButton btnTrackCarton;
    // carton details panel
    private CartonDetailsPanel pnlCartonDetails;
    private FBLabel txtPhone;
    private FBLabel txtEmail;
    private JLabel lblCartonCount;
    private JLabel lblDateCreated;
    private JLabel lblTotalWeight;
    private FBLabel txtLocGroup;
    private JLabel lblTotalSize;
    private FBLabel txtLocation;
    private JLabel lblPcf;
    private FBTextField txtContact;
    private ImagePanel pnlImage;
    private FBTextArea txtNote;
    // UPS PANEL
    protected JCheckBox chkSaturdayDelivery;
    protected FBTextField txtCustomerPhone;
    protected FBTextField txtNotificationEmails;
    protected FBTextField txtExceptionEmails;
    protected FBTextField txtDeliveryEmails;
    protected FBConstComboBox<UPSPaymentTypeConst> cboPaymentType;
    protected FBTextField txtPaymentAccount;
    protected FBTextField txtPaymentZip;
    protected FBTextArea txtStreet;
    protected FBTextField txtCity;
    protected FBComboBox<StateRowData> cboState;
    protected FBTextField txtZip;
    // custom fields panel
    private PnlCustomFields customFieldPanel;
    // dropbox panel
    private DropboxPanel pnlDropbox;
    // toolbar
    private JToolBar mainToolBar;
    private FBMainToolbarButton btnSave;
    private FBMainToolbarButton btnPack;
    private FBMainToolbarButton btnShipOrder;
    private FBMainToolbarButton cancelButton;
    private FBMainToolbarButton shipButton;
    protected FBMainToolbarButton btnReceive;
    private FBMainToolbarButton btnUPSQuote;
    private FBMainToolbarButton btnUPSAccept;
    private FBMainToolbarButton btnUPSReturn;
    // menu items
    private JMenuItem mniAddItem;
    private JMenuItem mniDeleteItem;
    private JMenuItem mniTrackCarton;

    private FBLink getOrderLink(String orderNumString) {
        // Order types other than SO, PO and TO give a null link. lnkOrder accepts null, as
        // clearData shows.
        OrderTypeConst orderType = OrderTypeConst.getConstant(shipment.getOrderType());
        switch (orderType) {
            case SO:
                return new SOLink(orderNumString, shipment.getSoId(), this);
            case PO:
                return new POLink(orderNumString, shipment.getPoId(), this);
            case TO:
                return new TOLink(orderNumString, shipment.getXoId(), this);
            default:
                return null;
        }
    }

    protected void setDataShipUPSFields() {
        // The default payment type goes in first, so a shipment without saved UPS details still
        // shows a valid selection. hasUPSAccount may contact the server here.
        if (!hasUPSAccount(true)) {
            // No UPS account, default payment type to Credit Card
            cboPaymentType.setSelectedID(UPSPaymentTypeConst.CREDIT_CARD.getId());
        } else {
            // UPS Account exists, set default payment type to Prepaid (cash)
            cboPaymentType.setSelectedID(UPSPaymentTypeConst.PREPAID.getId());
        }
        // ensure correct data is set
        this.cboPaymentTypeStateChanged();
        if (shipUPSDetails != null) {
            cboPaymentType.setSelectedID(shipUPSDetails.getPaymentType());
            // ensure correct data is set
            this.cboPaymentTypeStateChanged();
            // Only freight collect and third party carry account and address data. Other payment
            // types keep the fields cleared by clearDataPnlUPS.
            if (shipUPSDetails.getPaymentType() == UPSPaymentTypeConst.FREIGHT_COLLECT.getId()) {
                txtPaymentAccount.setText(shipUPSDetails.getAccountNumber());
                txtPaymentZip.setText(shipUPSDetails.getZip());
            } else if (shipUPSDetails.getPaymentType() == UPSPaymentTypeConst.THIRD_PARTY.getId()) {
                txtPaymentAccount.setText(shipUPSDetails.getAccountNumber());
                txtStreet.setText(shipUPSDetails.getAddress());
                txtCity.setText(shipUPSDetails.getCity());
                txtZip.setText(shipUPSDetails.getZip());
                cboState.setSelectedID(shipUPSDetails.getStateId());
            }
            txtDeliveryEmails.setText(shipUPSDetails.getDeliveryEmails());
            txtExceptionEmails.setText(shipUPSDetails.getExceptionEmails());
            txtNotificationEmails.setText(shipUPSDetails.getNotificationEmails());
            chkSaturdayDelivery.setSelected(shipUPSDetails.isSaturdayDelivery());
        }
    }

    // clear all data on form and reset controller
    private void clearData() {
        // clear data
        shipment = null;
        shipItemTreeData = new ArrayList<>();
        cartonNumber = 0;
        // clear fields
        tblShipItemModel.clearData();
        pnlTitle.setDetails("");
        lnkOrder.setLink(null);
        lblCartonCount.setText("");
        lblTotalWeight.setText("");
        lblTotalSize.setText("");
        lblPcf.setText("");
        lblDateShipped.setText("");
        lblDateCreated.setText("");
        txtPhone.setText("");
        txtEmail.setText("");
        lblStatus.setText("");
        txtNote.setText("");
        txtContact.setText("");
        cboCarrier.setSelectedID(-1);
        cboCarrierServices.setSelectedID(-1);
        txtLocation.setText("");
        txtLocation.setToolTipText("");
        txtLocGroup.setText("");
        pnlAddress.setAddress(new Address(AddressTypeConst.MAIN_OFFICE));
        pnlDropbox.clearData();
        // carton details
        pnlCartonDetails.init(getController(), 0, Quantity.quantityZero, null, Quantity.quantityZero, Quantity.quantityZero, Quantity.quantityZero, null, Money.moneyZero, "", "", Money.moneyZero, false, -1, -1, false, false, null, false);
        pnlCartonDetails.setEnabled(false);
        // custom field panel
        customFieldPanel.clearData();
        pnlImage.resetImage();
        // enable/disable
        btnUPSQuote.setEnabled(false);
        btnUPSAccept.setEnabled(false);
        // reload title and warning text
        pnlTitle.clearReloadMessage();
        setEditMode(20);
        // UPS fields are cleared separately so setDataShipUPSFields starts from empty values.
        clearDataPnlUPS();
        // This must come last. It reads the cleared shipment and table selection, and with false
        // it locks every editable control.
        enableControls(false);
    }

    protected void clearDataPnlUPS() {
        //UPS
        txtPaymentAccount.setText("");
        txtPaymentZip.setText("");
        txtCity.setText("");
        txtStreet.setText("");
        cboState.setSelectedData(null);
        txtZip.setText("");
        txtDeliveryEmails.setText("");
        txtExceptionEmails.setText("");
        txtNotificationEmails.setText("");
        txtCustomerPhone.setText("");
        chkSaturdayDelivery.setSelected(false);
    }

    /**
     * Load data for ship data
     *
     * @param shipID Ship ID
     */
    @Override
    public void loadData(int shipID) {
        // send event to retrieve shipment
        EVEvent event = getEveManager().createRequest("Shipping", "getShipDetails");
        // The handler name matches the "Edit" case in handleEvent, which loads the returned
        // shipment.
        event.getSource().setModule(getModuleName());
        event.getSource().setHandler("Edit");
        event.add("shipID", shipID);
        invalidUomConversionMessage = event.getString("invalid uom conversion warning");
        if (invalidUomConversionMessage != null && invalidUomConversionMessage.length() > 0) {
            UtilGui.showMessageDialog(invalidUomConversionMessage, resourceBundle.getString("warning"), JOptionPane.INFORMATION_MESSAGE);
        }
        handleEvent(getEveManager().sendAndWait(event));
    }

    /**
     * Load data from event.
     *
     * @param event Event that is holding a shipment
     * @return True if successfully loaded data
     */
    private boolean loadData(EVEvent event) {
        // clear data before set
        clearData();
        try {
            // set new data
            shipment = (Shipment) event.getObject("shipment");
            shipUPSDetails = (ShipUPSDetails) event.getObject("ShipUPSDetails");
            pnlImage.load(event);

            // call setData to handle populate fields
            setData();
            // display any unexpected warnings
            String message = event.getString("ship warning");
            if (message != null && message.length() > 0) {
                UtilGui.showMessageDialog(message, resourceBundle.getString("note"), JOptionPane.INFORMATION_MESSAGE);
            }
            // reload dropbox panel if currently shown
            if (tabMain.indexOfComponent(pnlDropbox) == tabMain.getSelectedIndex()) {
                pnlDropbox.loadData(shipment.getShipNumber());
            }
            // Warnings from the response are appended to any message already held, then shown once
            // and cleared. A non-empty message also marks the controller modified.
            if (invalidUomConversionMessage == null) {
                invalidUomConversionMessage = event.getString("invalid uom conversion warning");
            } else {
                if (event.getString("invalid uom conversion warning") != null) {
                    invalidUomConversionMessage += event.getString("invalid uom conversion warning");
                }
            }
            if (invalidUomConversionMessage != null && invalidUomConversionMessage.length() > 0) {
                UtilGui.showMessageDialog(invalidUomConversionMessage, resourceBundle.getString("warning"), JOptionPane.INFORMATION_MESSAGE);
                invalidUomConversionMessage = null;
                getController().setModified(true);
            }
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
        // Exceptions while populating are logged and swallowed, and the method always returns
        // true. Callers in handleEvent therefore report success even when the form is only partly
        // filled.
        return true;
    }

    public void loadShipmentForOrder(int orderID, int orderTypeID) {
        EVEvent request = getEveManager().createRequest("Shipping", "getShipDetailsForOrder");
        request.getSource().setModule(getModuleName());
        // This uses the same "Edit" handler, so a shipment found for an order loads like a direct
        // load by ID.
        request.getSource().setHandler("Edit");
        request.add("OrderID", orderID);
        request.add("OrderTypeID", orderTypeID);
        EVEvent response = getEveManager().sendAndWait(request);
        handleEvent(response);
    }

    // enables or disables the tracking Carton Btn/Menu Item
    private void enableTrackCarton() {
        ShipItemRowTreeData rowData = tblShipItemModel.getSelectedRowData();
        // Any row that is not an ITEM is treated as a carton, and its object is cast to Carton.
        if (rowData == null || rowData.getType() == ShipItemRowTreeData.Type.ITEM) {
            // disabled
            btnTrackCarton.setEnabled(false);
            mniTrackCarton.setEnabled(false);
            return;
        }
        Carton carton = (Carton) rowData.getObject();
        // Tracking needs a non-blank tracking number, a selected carrier, and a carrier of UPS,
        // FedEx or USPS.
        if (carton.getTrackingNum() == null || carton.getTrackingNum().trim().length() < 1) {
            // disabled
            btnTrackCarton.setEnabled(false);
            mniTrackCarton.setEnabled(false);
        } else {
            CarrierRowData carrierRowData = (CarrierRowData) cboCarrier.getSelectedData();
            if (carrierRowData == null) {
                // disabled
                btnTrackCarton.setEnabled(false);
                mniTrackCarton.setEnabled(false);
                return;
            }
            // if UPS, USPS or FEDEX then the buttons can be set
            if (!ShipModule.isCarrierUps(carrierRowData.getValue()) && !ShipModule.isCarrierFedex(carrierRowData.getValue()) && !ShipModule.isCarrierUsps(carrierRowData.getValue())) {
                // disabled
                btnTrackCarton.setEnabled(false);
                mniTrackCarton.setEnabled(false);
            } else {
                // enable
                btnTrackCarton.setEnabled(true);
                mniTrackCarton.setEnabled(true);
            }
        }
    }

    // enables or disables the controls on this module
    public void enableControls(boolean value) {
        // With value false the status checks short-circuit, which is why clearData can call this
        // after setting shipment to null. With value true, shipment must be non-null.
        cancelButton.setEnabled(value && ((shipment.getStatus() == ShipStatusConst.PACKED.getId() && hasAccess("Shipping-Void")) || (shipment.getStatus() == ShipStatusConst.SHIPPED.getId() && hasAccess("Shipping-Void Fulfilled Shipments"))));
        cancelButton.setVisible(value && ((shipment.getStatus() == ShipStatusConst.PACKED.getId() && hasAccess("Shipping-Void")) || (shipment.getStatus() == ShipStatusConst.SHIPPED.getId() && hasAccess("Shipping-Void Fulfilled Shipments"))));
        btnShipOrder.setEnabled(value && hasAccess("Shipping-Ship"));
        shipButton.setEnabled(hasAccess("Shipping-Ship"));
        // From here on, value also requires the Pack right and an empty shipment identification
        // number. The cancel, ship-order and ship buttons above use the caller's value, and
        // shipButton ignores it entirely.
        value = value && hasAccess("Shipping-Pack") && Util.isEmpty(shipment.getShipmentIdentificationNumber());
        customFieldPanel.setEnabled(value);
        pnlImage.setEnabled(value, value || (shipment != null && shipment.getStatus() == ShipStatusConst.SHIPPED.getId()));
        // carrier panel
        cboCarrier.setEnabled(value);
        cboCarrierServices.setEnabled(value);
        // carton menu buttons
        btnNewCarton.setEnabled(value);
        mniAddItem.setEnabled(value);
        ShipItemRowTreeData selectedRow = tblShipItemModel.getSelectedRowData();
        boolean cartonSelected = selectedRow != null && selectedRow.getType() == ShipItemRowTreeData.Type.CARTON;
        btnDeleteCarton.setEnabled(cartonSelected);
        mniDeleteItem.setEnabled(cartonSelected);
        enableTrackCarton();
        enableItemMove(false);
        // notepad
        txtNote.setEnabled(value);
        txtContact.setEnabled(value);
        // packbtn
        btnPack.setEnabled(value);
        // The "always edit" rights allow saving even when the rest of the form is locked.
        boolean canAlwaysSaveShipment = shipment != null && (hasAccess("Shipping-Always Edit Carton Tracking Number") || hasAccess("Shipping-Always Edit Address"));
        btnSave.setEnabled(value || canAlwaysSaveShipment);
        // receive button
        if (shipment != null) {
            btnReceive.setVisible(hasAccess(ReceivingModule.ACCESS_VIEW) && this.isReceivable());
        } else {
            btnReceive.setVisible(false);
        }
        // tree table
        tblShipItems.setDragEnabled(value && shipment != null && shipment.getStatus() != ShipStatusConst.SHIPPED.getId());
        // address panel
        pnlAddress.setEnabledButtons(shipment != null && hasAccess("Shipping-Always Edit Address"), false);
        pnlDropbox.setEnabled(shipment != null);
        // The UPS buttons are hidden, not just disabled, for international installs.
        if (isInternational) {
            btnUPSQuote.setVisible(false);
            btnUPSAccept.setVisible(false);
            btnUPSReturn.setVisible(false);
        } else {
            btnUPSQuote.setEnabled(shipment != null);
            // Accept is only ever enabled here. clearData disables it first, so it stays off until
            // a loaded shipment has an identification number.
            if (shipment != null && !Util.isEmpty(shipment.getShipmentIdentificationNumber())) {
                btnUPSAccept.setEnabled(true);
                // disabled once the shipment has an identification number
                btnUPSQuote.setEnabled(false);
            }
        }
        // payment panel
        cboPaymentType.setEnabled(value);
        txtPaymentAccount.setEnabled(value);
        txtPaymentZip.setEnabled(value);
        txtStreet.setEnabled(value);
        txtCity.setEnabled(value);
        cboState.setEnabled(value);
        txtZip.setEnabled(value);
        txtCustomerPhone.setEnabled(value);
        txtNotificationEmails.setEnabled(value);
        txtExceptionEmails.setEnabled(value);
        txtDeliveryEmails.setEnabled(value);
    }

    /**
     * Handles response and exception events
     *
     * @param event the event to handle
     * @return True if event processed correctly
     */
    public boolean handleEvent(EVEvent event) {
        boolean success = false;
        // if a new load is done clear the error message
        hadErrors = false;
        // Only the handlers listed in the switch are recognised. Any other handler leaves success
        // false.
        if (event.getMessageType() == 102) {
            String handler = event.getDestination().getHandler();
            switch (handler) {
                case "Ship Now List":
                    // nothing needed for ship now list
                    success = true;
                    break;
                case "Edit":
                    boolean wasShipped = isShipped;
                    int oldId = -1;
                    if (shipment != null) {
                        oldId = shipment.getID();
                    }
                    // retrieve data
                    success = loadData(event);
                    // This resets the modified flag after loadData, including a flag raised there
                    // by a uom conversion warning.
                    getController().setModified(false);
                    // Print shipping/packing list label if we weren't shipped and now we are shipped, note we
                    // check for the load/new ship versus a resetShip This must be checked by the oldId in order to
                    // ensure we aren't loading a parent shipment
                    if (!wasShipped && oldId == shipment.getID() && shipment.getStatus() == ShipStatusConst.SHIPPED.getId()) {
                        printPackingList(SystemPropertyConst.SHIP_PRINT_LIST_SHIP.getName(), "Never");
                    }
                    break;
                case "Delete":
                    // no actions done here
                    success = true;
                    break;
                case "save shipment":
                    // retrieve data
                    boolean wasPacked = isShipmentPacked;
                    success = loadData(event);
                    getController().setModified(false);
                    if (!wasPacked && shipment.getStatus() == ShipStatusConst.PACKED.getId()) {
                        printPackingList(SystemPropertyConst.SHIP_PRINT_LIST.getName(), "Prompt");
                    }
                    break;
                case "return":
                    // no fields are updated for returns
                    success = true;
                    break;
            }
        } else if (event.getMessageType() == 201) {
            clearData();
            hadErrors = true;
            // This is an exact string match on the server message. Any other wording falls through
            // to the generic exception handling.
            if (event.getBoolean("isThrowable") && "Shipment not found.".equals(event.getString("errorMessage"))) {
                this.setLoadException(new ExceptionMainFree(CodeObjectConst.SHIPMENT, CodeErrorConst.CLIENT_OUT_OF_DATE,
                        CodeObjectConst.SHIPMENT, CodeErrorConst.NOT_FOUND));
                showLoadException();
            } else {
                handleException(event);
            }
            hadErrors = false;
        }
        // return
        return success;
    }

    // helper method that will print the packing list based on the given client property
    private void printPackingList(String property, String defaultValue) {
        String printOption = ClientProperties.getProperty(property, defaultValue);
        int selectedID;
        // Unrecognised property values are treated like "Prompt". "Never" maps to 2, which matches
        // neither branch below, so nothing is printed.
        switch (printOption) {
            case "Always":
                selectedID = 0;
                break;
            case "Never":
                selectedID = 2;
                break;
            case "Prompt":
            default:
                selectedID = SharedDialogs.showPrintPreviewNoThanks(this, "Print Packing List for this Shipment?", "Print Packing List");
                break;
        }
        // print preview or list
        if (selectedID == 0) {
            this.printButtonActionPerformed();
        } else if (selectedID == 1 && loadModuleReport()) {
            reportViewer.viewDialog();
        }
    }

    @Override
    public boolean activateModule() {
        // Without a server connection the module does not activate, and no search runs.
        if (getEveManager().isConnected()) {
            // call super version to handle ribbons etc...
            super.activateModule();
            // execute search
            executeSearch();
            pnlShipSearch.setShipNumFocus();
            // Any load exception stored earlier is shown once the module is visible.
            this.showLoadException();
            return this.isInitialized();
        } else {
            return false;
        }
    }

    public boolean hasUPSCredentials(boolean autoCheck) {
        // if we are international we can't use UPS
        if (isInternational) {
            return false;
        }
        // Save the server "is integrated" call by storing the result here once it's called
        if (integratedUPS && autoCheck) {
            return true;
        }
        // get the integration settings
        EVEvent event = getEveManager().createRequest("Integration", "isIntegrated");
        EVEvent response = getEveManager().sendAndWait(event);
        integratedUPS = (Boolean) response.getObject(UPSConst.INTEGRATED.getString());
        return integratedUPS;
    }

    public boolean hasUPSAccount(boolean autoCheck) {
        // if we are international we can't use UPS
        if (isInternational) {
            return false;
        }
        // This cache is kept separate from integratedUPS because the request below carries the
        // shipping-module flag and can answer differently.
        if (integratedUPSAccount && autoCheck) {
            return true;
        }
        // get the integration settings
        EVEvent event = getEveManager().createRequest("Integration", "isIntegrated");
        // add if we are testing for account or general
        event.addObject(KeyConst.IS_SHIPPING_MODULE, true);
        // call and check return
        EVEvent response = getEveManager().sendAndWait(event);
        integratedUPSAccount = (Boolean) response.getObject(UPSConst.INTEGRATED.getString());
        return integratedUPSAccount;
    }

    public boolean hasOptions() {
        return true;
    }

    public void showOptions() {
        // create dialog
        final OptionsDialog optionsDialog = new OptionsDialog(this.getEveManager());
        // set location and display
        optionsDialog.setLocationRelativeTo(this);
        if (hasAccess(ShipModule.ACCESS_OPTIONS)) {
            optionsDialog.show();
            // If the CartonAdd Control Panel exists
            if (dlgCartonAdd != null && optionsDialog.resetList()) {
                // Reset the list if it has already been constructed
                dlgCartonAdd.resetList();
            }
        } else {
            UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
        }

    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    @Override
    public void executeSearch() {
        pnlShipSearch.executeSearch();
    }
}
