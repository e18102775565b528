package com.peldatec.client.modules.po;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.po.data.POItemRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.vendor.data.VendorLink;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.vendor.VendorStatus;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.exceptions.po.POItemException;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.CustomerModule;
import com.peldatec.eve.modules.VendorModule;
import com.peldatec.eve.modules.logic.accounts.UtilAddress;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.purchasing.PurchaseOrderItemFPO;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbdata.vendor.VendorFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.VendorCostRule;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CustomFieldTypeConst;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.logging.FBLogger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class POModuleClient extends ClientModuleImpl {
    private static final Logger LOGGER = FBLogger.getLogger(POModuleClient.class);

    private boolean hasEditRights;
    private FBTableModel<POItemRowData> mdlPoItems;
    private PO po;
    private boolean isInternational;
    private UtilResourceBundle bundle;
    private String errorMessage = null;
    private PPStringVendorID cboVendor;
    private FBComboBox<CarrierRowData> cboCarrier;
    private AddressPanel pnlVendorAddress;
    private AddressPanel pnlCompanyAddress;
    private FBTable tblPoItems;
    private PPStringPartNum pnlPart;
    private FBSideToolbarButton btnDeleteItem;
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private JCheckBox chkAmountIncludesTax;
    private FBTextFieldRate txtCurrencyRate;
    private FBTextField txtCurrencyVendorMinimum;
    private JLabel lblVendorMinimum;
    private FBTextFieldMoney txtVendorMinimum;
    private FBLinkLabel lnkVendorName;
    private FBTextField txtPhone;
    private FBTextField txtEmail;
    private FBDateComboBox calDateCreated;
    private FBComboBox<ShipTermsRowData> shipTermsFBComboBox;
    private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
    private JLabel lblTotalWeight;
    private JLabel lblTotalSize;
    private JLabel lblDimensionalWeight;
    private FBTextArea noteTextArea;
    private PnlCustomFields customFieldPanel;


    /**
     * Applies a vendor picked for this PO to the form and the PO. Any exception is logged and
     * swallowed, so the form can be left partly updated.
     */
    private void addVendorToPO(final EVEvent event) {
        boolean updateLineItems = true;
        try {
            final VendorFPO vendor = (VendorFPO) event.getObject("vendor");
            if (vendor.getNote().length() > 0) {
                final String newNote = UtilGui.showAlertNotesDialog(
                        bundle.getString("POModuleClient.addVendorToPO.alertNotesVendorInfo.message"),
                        vendor.getNote(),
                        bundle.getString("POModuleClient.addVendorToPO.alertNotesVendorInfo.title"),
                        noteTextArea.getText());
                noteTextArea.setText(newNote);
            }

            // This runs before the status prompt below, so the vendor's cost rules stay on the PO
            // even if the user declines the vendor.
            po.setVendorCostRules((ArrayList<VendorCostRule>) event.getList("vendorCostRules", VendorCostRule.class));

            final int status = vendor.getStatusId();
            // For vendor status ids 30, 40 and 50 the user must confirm. Answering No clears the
            // vendor selection and returns before the PO's vendor id, address or currency change.
            if ((status == 30)
                || (status == 40)
                || (status == 50)) {
                String msg = bundle.getString("POModuleClient.addVendorToPO.vendorStatusAware.message1");
                msg += bundle.getString("POModuleClient.addVendorToPO.vendorStatusAware.message2");
                msg += VendorStatus.getConstant(status);
                msg += "\n\n";
                msg += bundle.getString("POModuleClient.addVendorToPO.vendorStatusAware.message3");
                if (UtilGui.showConfirmDialog(msg,
                        bundle.getString("POModuleClient.addVendorToPO.vendorAlert.title"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                    cboVendor.setSelectedID(-1);
                    pnlPart.setVendorID(-1);
                    cboVendor.requestFocus();
                    lnkVendorName.setLink(null);
                    return;
                } else {
                    calDateCreated.requestFocus();
                }
            }
            cboVendor.setSelectedID(vendor.getId());
            pnlPart.setVendorID(vendor.getId());
            // This test must run before the vendor id is written to the PO further down. Otherwise
            // custom fields would never be pulled, because they are only copied while the PO has
            // no vendor yet.
            if (SystemPropertyConst.VENDOR_PULL_CUSTOM_FIELDS_TO_PO.getBoolean() &&
                    (po.getPoFpo().getVendorId() <= 0)) {
                final List<CustomField> vendorCustomFieldList =
                        event.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
                final List<CustomField> poCustomFieldList = customFieldPanel.getData();

                // copy the values of matching custom fields from the vendor
                for (final CustomField poCustomField : poCustomFieldList) {
                    for (final CustomField vendorCustomField : vendorCustomFieldList) {
                        // A PO field takes the vendor's value only if its name and type id match.
                        // For list and radio-group fields, the custom list names must also match.
                        if (poCustomField.getName().equals(vendorCustomField.getName()) &&
                                poCustomField.getTypeID() ==
                                        vendorCustomField.getTypeID() &&
                                ((poCustomField.getType() != CustomFieldTypeConst.CFT_LIST &&
                                        poCustomField.getType() !=
                                                CustomFieldTypeConst.CFT_RADIO_GROUP) ||
                                        poCustomField.getCustomList().getName().equals(
                                                vendorCustomField.getCustomList().getName()))) {
                            poCustomField.setInfo(vendorCustomField.getInfo());
                        }

                    }
                }
                customFieldPanel.setCustomFields(poCustomFieldList);

                customFieldPanel.setEnabled(
                        hasAccess("Purchase Order-Can Always Change Custom Fields") &&
                                hasAccess("Purchase Order-Edit Custom Fields"));
            }
            po.setVendorName(vendor.getName());
            po.getPoFpo().setVendorId(vendor.getId());
            // A carrier already chosen on the PO is kept. Only an unset carrier (id 0) takes the
            // vendor's default.
            if (po.getPoFpo().getCarrierId() == 0) {
                cboCarrier.setSelectedID(vendor.getDefaultCarrierId());
            }
            if (isInternational) {
                final int vendorTaxRateID = vendor.getTaxRateId();
                cboTaxCode.setSelectedID(vendorTaxRateID);
                taxComboChanged();
                // The combo box always follows the vendor's tax rate. The PO keeps its existing
                // tax rate when the vendor has none (id 0 or less).
                if (vendorTaxRateID > 0) {
                    po.getPoFpo().setTaxRateId(vendorTaxRateID);
                }
            }
            final List<Address> vendorAddresses = event.getList(KeyConst.ADDRESS, Address.class);
            // Uses the vendor's default remit address, falling back to the main-office address.
            // Its type is then forced to REMIT.
            final Address remitAddr =
                    UtilAddress.getDefaultAddressesByType(vendorAddresses, AddressTypeConst.REMIT,
                            AddressTypeConst.MAIN_OFFICE);

            remitAddr.setType(AddressTypeConst.REMIT);
            final AddressInformation info = UtilAddress.getContact(remitAddr.getAddressInformationList());
            final String addressContactName;
            // Without a contact entry on the address, the vendor's name is used as the contact.
            if (info == null) {
                addressContactName = vendor.getName();
            } else {
                addressContactName = info.getName();
            }
            po.setVendorAddress(remitAddr, addressContactName);

            // Set the email
            AddressInformation emailInfo =
                    UtilAddress.getDefaultAddressInformationByType(remitAddr.getAddressInformationList(),
                            AddressInformationTypeConst.EMAIL);
            if (emailInfo != null) {
                po.getPoFpo().setEmail(emailInfo.getData());
            } else {
                // The email is blanked rather than left alone, so a previous vendor's email does
                // not remain on the PO.
                po.getPoFpo().setEmail("");
            }

            // Set the phone
            AddressInformation phoneInfo =
                    UtilAddress.getDefaultAddressInformationByType(remitAddr.getAddressInformationList(),
                            AddressInformationTypeConst.MAIN);
            if (phoneInfo != null) {
                po.getPoFpo().setPhone(phoneInfo.getData());
            } else {
                // The phone is blanked for the same reason as the email.
                po.getPoFpo().setPhone("");
            }

            txtEmail.setText(po.getPoFpo().getEmail());
            txtPhone.setText(po.getPoFpo().getPhone());

            paymentTermsLookupComboBox.setSelectedID(vendor.getDefaultPaymentTermsId());
            shipTermsFBComboBox.setSelectedID(vendor.getDefaultShipTermsId());

            final Money minOrderAmount = vendor.getMinOrderAmount();
            resetMinimumOrderInfo(minOrderAmount);

            // Existing lines are repriced only if the user agrees. Vendor part numbers are
            // refreshed either way.
            if (po.getPoItemCount() > 0) {
                final String msg = bundle.getString("POModuleClient.addVendorToPO.updateBasedOnNewVendor.message");
                if (UtilGui.showConfirmDialog(msg,
                        bundle.getString("POModuleClient.addVendorToPO.vendorChanged.title"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                    updateLineItems = false;
                }
            }
            if (updateLineItems) {
                po.updateItems();
            }
            po.updateVendorPartNumbers();

            pnlVendorAddress.setAddress(po.getVendorAddress(), po.getVendorContact());
            pnlVendorAddress.setID(po.getVendorID());

            populateItemsTable();

            if (po.getVendorName() != null) {
                lnkVendorName.setLink(new VendorLink(po.getVendorName(), po.getVendorID(), this));
                enablePartAdd(true);
            } else {
                lnkVendorName.setLink(null);
            }
            pnlVendorAddress.setEnabledButtons(true,
                    hasAccess(VendorModule.ACCESS_EDIT));

            if ((po != null) && (po.getType() == POTypeConst.DROP_SHIP.getId())) {
                pnlCompanyAddress.setEnabledButtons(true,
                        hasAccess(CustomerModule.ACCESS_EDIT));
            } else {
                pnlCompanyAddress.setEnabledButtons(true,
                        hasAccess("Company-Edit Addresses"));
            }

            setVendorCurrencyOnPO(vendor.getCurrencyRate());
            updateCurrencyVendorMinimum();
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }

    }

    /**
     * Sets the currency associated with this PO based on the vendor the PO is to.
     *
     * @param currencyRate the vendor's rate; when zero, the rate of the vendor's currency is used
     */
    protected void setVendorCurrencyOnPO(final double currencyRate) {
        final Currency vendorsDefaultCurrency = getVendorCurrency();
        // A vendor in the home currency, or with no currency, resets the PO to currency id 0 at
        // rate 1.0.
        if ((vendorsDefaultCurrency != null) &&
                (UtilCurrency.getHomeCurrency().getId() != vendorsDefaultCurrency.getId())) {
            po.setCurrencyId(vendorsDefaultCurrency.getId());
            Double vendorCurrencyRate = null;
            final Quantity testRate = new Quantity(currencyRate);
            // A zero vendor rate means no rate is set, so the currency's own rate is used instead.
            if (!testRate.isZero()) {
                vendorCurrencyRate = currencyRate;
            } else {
                vendorCurrencyRate = vendorsDefaultCurrency.getRate();
            }
            this.setCurrencyData(vendorCurrencyRate);
        } else {
            this.resetCurrencyInterfaceOptions("Currency");
            po.setCurrencyId(0);
            po.setCurrencyRate(1.0);
        }
    }

    private void resetMinimumOrderInfo(final Money minOrderAmount) {
        // Only a positive minimum is shown; null, zero or negative amounts hide the fields.
        if ((minOrderAmount != null) &&
                (!minOrderAmount.isZero()) && (!minOrderAmount.isNegative())) {
            lblVendorMinimum.setVisible(true);
            txtVendorMinimum.setVisible(true);
            txtVendorMinimum.setText(minOrderAmount.toString());
            if (getVendorCurrency() != null) {
                // The minimum is divided by the rate in the rate field. For example, 100 at rate
                // 1.25 shows 80 in the vendor's currency format.
                txtCurrencyVendorMinimum.setText(UtilCurrency.getFormattedCurrency(getVendorCurrency().getSymbolConst()
                                .getLocale(),
                        minOrderAmount.divide(txtCurrencyRate.getDouble()).doubleValue()));
            }
        } else {
            lblVendorMinimum.setVisible(false);
            txtVendorMinimum.setVisible(false);
        }
        setCurrencyVisibility();
    }


    /**
     * Returns false for fulfilled, voided, picked or partial lines and leaves the reason in
     * errorMessage. Callers must read errorMessage right after a false result. Any other status is
     * deletable.
     */
    private boolean isLineItemDeleteable(final PurchaseOrderItemFPO poItemFpo) {

        errorMessage = "";
        final POItem currentPOItem = po.getItem(poItemFpo.getPoLineItem());

        switch (currentPOItem.getStatus()) {
            case FULFILLED:
                errorMessage = "This item has already been fulfilled.";
                return false;

            case VOID:
                errorMessage = "This item has already been voided.";
                return false;

            case PICKED:
                errorMessage = "This item has already been picked.";
                return false;

            case PARTIAL:
                errorMessage = "This item is partially fulfilled.";
                return false;

            default:
                return true;
        }
    }

    /**
     * Removes the selected items from the po.
     */
    private void removeItemFromPO() {
        // Needs a selected row. Only this first selected line is checked for deletability; any
        // other selected lines are left to po.removeItems to accept or reject.
        final POItemRowData firstSelectedRowData = (POItemRowData) mdlPoItems.getSelectedRowData();
        final int firstSelectedLineItem = firstSelectedRowData.getPoItem().getPoItemFPO().getPoLineItem();
        final POItem poItem = po.getItem(firstSelectedLineItem);

        // Lines are never removed from a drop-ship PO, and no message is shown.
        if (po.getType() == POTypeConst.DROP_SHIP.getId()) {
            return;
        }

        if (!isLineItemDeleteable(poItem.getPoItemFPO())) { // If line item is deletable or not
            UtilGui.showMessageDialog(errorMessage,
                    bundle.getString("POModuleClient.removeItemFromPO.cannotDelete.message"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (UtilGui.showConfirmDialog(bundle.getString("POModuleClient.addVendorToPO.verifyDeleteSelected.message"),
                bundle.getString("POModuleClient.addVendorToPO.verifyDeleteSelected.title"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            final ArrayList<Integer> lineNums = new ArrayList<Integer>();
            for (final POItemRowData rowData : mdlPoItems.getSelectedRowsData()) {
                lineNums.add(rowData.getPoItem().getPoItemFPO().getPoLineItem());
            }
            try {
                po.removeItems(lineNums);
            } catch (final POItemException e) {
                final String msg = e.getMessage();
                UtilGui.showMessageDialog(msg,
                        bundle.getString("POModuleClient.addVendorToPO.deleteFailure.title"),
                        JOptionPane.ERROR_MESSAGE);
            }
            // The PO is marked modified even when removeItems threw, since some lines may already
            // be gone.
            this.getController().setModified(true);
            populateItemsTable(firstSelectedLineItem);
        }
    }

    /**
     * Populates the items table.
     */
    protected void populateItemsTable() {
        // Passing the item count selects and scrolls to the last line.
        populateItemsTable(po.getNumItems());
    }

    @SuppressWarnings("unchecked")
    protected void populateItemsTable(final int lineNum) {
        if (po == null) return;
        int selectedRow = (lineNum <= 0) ? mdlPoItems.getSelectedRowIndex() : lineNum - 1;    //adjust down to account for 1 based numbers
        if (selectedRow < 0) {
            selectedRow = 0;
        }

        // Amounts are formatted in US style unless the vendor's currency supplies a locale.
        Locale poLocale = Locale.US;
        if (getVendorCurrency() != null) {
            poLocale = getVendorCurrency().getSymbolConst().getLocale();
        }

        final ArrayList<POItemRowData> rowDataList = new ArrayList<POItemRowData>();

        for (final POItem poItem : po.getPoItems()) {
            poItem.setEveManager(getEveManager());
            rowDataList.add(new POItemRowData(poItem,
                    getEveManager(),
                    this.getController(), chkAmountIncludesTax.isSelected(),
                    getTxtCurrencyRate(),
                    poLocale));
        }
        mdlPoItems.setTableData(rowDataList);

        @SuppressWarnings("unchecked")
        final POItemRowData row = (POItemRowData) mdlPoItems.getRow(selectedRow);

        // The delete button stays off when no row exists at the requested index.
        btnDeleteItem.setEnabled(hasEditRights && row != null && row.getStatus().isDeletable());

        disableForDropShip();
        refreshTotals();

        // Clamps the selection to the last row. With an empty table this gives -1.
        if (selectedRow >= mdlPoItems.getRowCount()) {
            selectedRow = mdlPoItems.getRowCount() - 1;
        }

        mdlPoItems.setSelectedRowIndex(selectedRow);
        enableFulfillable();
        refreshTotalWeight();
        refreshTotalCubicSize();

        // Scrolls by the requested line number, not the clamped selection.
        tblPoItems.scrollRowToVisible(lineNum - 1);
        tblPoItems.repaint();
    }

    /**
     * Calculates and displays the cubic size of the purchase order.
     */
    private void refreshTotalCubicSize() {
        Quantity cubicSize = Quantity.quantityZero;
        for (final POItem poItem : po.getPoItems()) {
            cubicSize = cubicSize.add(getCubicSize(poItem, isInternational));
        }
        final String shipmentSizeUom;
        final Quantity baseCubicSize;
        final UOMConst dimensionalUom;
        if (isInternational) {
            shipmentSizeUom = "cubic meters";
            baseCubicSize = cubicSize.multiply(1E06);
            dimensionalUom = UOMConst.KILOGRAM;
        } else {
            shipmentSizeUom = "cubic feet";
            dimensionalUom = UOMConst.POUND;
            // For example, 2 cubic feet gives 3456 cubic inches; with a factor of 166 that shows
            // 21 pound.
            baseCubicSize = cubicSize.multiply(1728.0);
        }
        lblTotalSize.setText(cubicSize.toString() + " " + shipmentSizeUom);
        final int dimensionalFactor = SystemPropertyConst.PO_DIMENSIONAL_FACTOR.getInt();
        lblDimensionalWeight.setText(baseCubicSize.divide(dimensionalFactor).round().toString()
                + " " + dimensionalUom.getCode().toLowerCase());
    }

    /**
     * Gets the cubic size of a poItem.
     *
     * @param isInternational Whether the system is using metric units.
     * @return The cubic size of the item in cubic meters or cubic feet depending on
     * the value of isInternational.
     */
    public Quantity getCubicSize(final POItem poItem,
                                 final boolean isInternational) {
        Quantity cubicSize;
        final PartFPO partFpo = poItem.getPartFPO();
        if (partFpo == null) {
            return Quantity.quantityZero;
        }
        Quantity len = partFpo.getLen();
        Quantity width = partFpo.getWidth();
        Quantity height = partFpo.getHeight();
        final int partSizeUomId = partFpo.getSizeUomId();
        final UOMConst sizeUom;
        if (isInternational) {
            sizeUom = UOMConst.CENTIMETER;
        } else {
            sizeUom = UOMConst.INCH;
        }
        len = convertDimension(len, partSizeUomId, sizeUom);
        width = convertDimension(width, partSizeUomId, sizeUom);
        height = convertDimension(height, partSizeUomId, sizeUom);

        cubicSize = len.multiply(width).multiply(height);
        cubicSize = cubicSize.multiply(poItem.getQuantity());

        if (isInternational) {
            return cubicSize.divide(1E06);
        } else {
            return cubicSize.divide(1728.0);
        }
    }

    /**
     * The target unit may be any size unit, not only centimeters. When a conversion fails it
     * yields zero, which makes that item's whole volume zero.
     */
    private Quantity convertDimension(final Quantity dimension,
                                      final int partSizeUomId,
                                      final UOMConst centimeter) {
        Quantity convertedDimension;

        convertedDimension = UOMUtil.convertQty(getEveManager(),
                dimension,
                partSizeUomId,
                centimeter.getId(), true);
        if (convertedDimension == null) {
            convertedDimension = Quantity.quantityZero;
        }
        return convertedDimension;
    }

    /**
     * Calculates and displays the weight of the purchase order.
     */
    private void refreshTotalWeight() {
        String weightStr;
        // If the total weight cannot be computed, the exception message is shown in the weight
        // label instead.
        try {
            final Quantity weight = po.getTotalWeight();
            weightStr = po.getTotalWeight().toString() + " " +
                    UOMUtil.getUOMCode(getEveManager(), weight.getUOMID());
        } catch (final FBException e) {
            weightStr = e.getMessage();
        }
        lblTotalWeight.setText(weightStr);
    }

}
