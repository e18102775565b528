/*
 * Adapts one receiving line item to a row of a receiving table, and builds the column layouts that
 * such tables use. The static column descriptors, the currency and the international and
 * multi-currency flags are shared by every row: init rebuilds them in a fixed order, and each
 * getSettings_ method runs init through getSettings_Restricted before adding columns. setupModel
 * picks one of three layouts by price access and receipt type, and returns the matching view type;
 * rows built with that type fill getRow's array using the indexes the descriptors hold. The
 * constructor stores the currency statically, so a row must exist before init can turn
 * multi-currency columns on. The subtotal methods sum billed cost over the item's received
 * receipts and return zero while the row is on hold.
 */
package com.peldatec.client.modules.receiving.data;

import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.ReceivingModule;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbo.impl.receiving.ReceivedReceiptsImpl;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.receiving.ReceivedReceipts;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.rowdata.RowDataStyled;
import com.dortevia.gui.rowdata.RowDataToolTip;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.ReceiptItemStatusConst;
import com.jidesoft.grid.CellStyle;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Each instance wraps one ReceiveItem and supplies its cell values, a tooltip for the status
 * column and a highlight style when the item is locked.
 */
public class ReceiveItemRowData implements RowData, RowDataToolTip, RowDataStyled {

    /**
     * Returned as the status tooltip instead of the status text when ReceivingModule reports the
     * item as locked by either lock check.
     */
    protected static final String MSG_RECEIVE_ITEM_LOCKED = "Part has not yet shipped.";

    /**
     * setupModel sets the model's name to one of these three. GUI settings are saved and loaded
     * under that name, so each layout keeps its own saved column state.
     */
    protected static final String TABLE_NAME_RECEIVE_ONLY = "tblReceiveReceiveOnly";

    protected static final String TABLE_NAME_RECONCILABLE = "tblReceiveReconcilable";

    protected static final String TABLE_NAME_RESTRICTED = "tblReceiveRestricted";

    // View type
    public enum ReceivingRowDataType {
        /**
         * getRow's switch uses the default branch for RESTRICTED, so that branch handles any value
         * other than the first two.
         */
        RECEIVE_ONLY,
        RECONCILABLE,
        RESTRICTED;
    }

    /**
     * Shared by all rows, and each constructor call overwrites it, so the most recently built row
     * decides the currency for every row and column name. init treats null as multi-currency off,
     * and the currency value and column methods divide by its rate.
     */
    public static Currency currency;

    //Define Columns

    protected static int colCount;

    /**
     * Column descriptors are static and replaced on every init call. Each one holds the index it
     * took from colCount when created, and the row builders place values by that index, so
     * creation order in init must match the order the settings methods add columns.
     */
    protected static FBTableColumn colStatus;

    protected static FBTableColumn colLineNumber;

    protected static FBTableColumn colItemNumber;

    protected static FBTableColumn colDescription;

    protected static FBTableColumn colVendorNumber;

    protected static FBTableColumn colQty;

    protected static FBTableColumn colUomName;

    protected static FBTableColumn colDateScheduled;

    protected static FBTableColumn colBilledUnitCost;

    protected static FBTableColumn colCurrencyBilledUnitCost;

    protected static FBTableColumn colOriginalUnitCost;

    protected static FBTableColumn colCurrencyOriginalUnitCost;

    protected static FBTableColumn colLandedUnitCost;

    protected static FBTableColumn colCurrencyLandedUnitCost;

    protected static FBTableColumn colTaxCode;

    protected static FBTableColumn colTaxAmount;

    protected static FBTableColumn colCurrencyTaxAmount;

    protected static FBTableColumn colRefNo;

    protected static FBTableColumn colDateBilled;

    /**
     * Set from AccountingModule on each init call. It controls whether the tax code and tax amount
     * columns exist and whether home-currency costs are shown unconverted.
     */
    private static boolean isInternational = false;

    /**
     * True only if the currency module is multi-currency, the order type is PO or SO and a
     * currency was set before init ran.
     */
    private static boolean isMultiCurrency = false;

    // Class

    private ReceiveItem receiveItem;

    /**
     * Chooses which row builder getRow uses. The constructor's first assignment is replaced by the
     * argument straight away.
     */
    private ReceivingRowDataType type;

    /**
     * When true, the status icon and tooltip reflect the hold, and all four subtotal methods
     * return zero.
     */
    private boolean onHold;

    /**
     * Only stored and returned here.
     */
    private PartFPO partFpo;

    /**
     * Decided once in the constructor, so a later change in lock state does not change the
     * highlight. getCellStyle returns this same style for every column, and null means default
     * styling.
     */
    private CellStyle cellStyle;

    public ReceiveItemRowData(ReceiveItem receiveItem, ReceivingRowDataType type, Currency currency) {
        this.type = ReceivingRowDataType.RESTRICTED;
        this.onHold = false;

        this.receiveItem = receiveItem;
        this.type = type;
        // Writes the shared static field, so creating a row with a different currency changes
        // conversions and column names for every existing row too.
        ReceiveItemRowData.currency = currency;

        // Uses the same two lock checks as getRow and getToolTip. A locked item gets the highlight
        // background on all its cells.
        if (ReceivingModule.isTOItemLocked(getReceivingItem()) || ReceivingModule.isOutSourcedLocked(getReceivingItem())) {
            cellStyle = new CellStyle();
            cellStyle.setBackground(FBTableModel.colorBackgroundHighlight);
        } else {
            cellStyle = null;
        }
    }

    /**
     * Resets colCount and creates all descriptors in display order. Example for a PO order with
     * international and multi-currency on: Status 0 to Scheduled 7, Ref No 8, Bill Date 9, Tax
     * Code 10, Tax Amount 11, Currency Tax Amount 12, Original 13, Currency Original 14, Billed
     * 15, Currency Billed 16, Landed 17, Currency Landed 18, leaving colCount at 19.
     */
    public static void init(int orderType) {
        ReceiveItemRowData.isInternational = AccountingModule.isInternational();
        // Reads the static currency, so it depends on a row having been constructed before this
        // call.
        ReceiveItemRowData.isMultiCurrency = CurrencyModule.isMultiCurrency() &&
                (orderType == OrderTypeConst.PO.getId() ||
                        orderType == OrderTypeConst.SO.getId()) &&
                ReceiveItemRowData.currency != null;

        colCount = 0;

        colStatus = new FBTableColumn(colCount++, "Status", Icon.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

        colLineNumber = new FBTableColumn(colCount++, "Line", Integer.class, 40, "", FBTableColumnEditable.NOT_EDITABLE, false, true);

        colItemNumber = new FBTableColumn(colCount++, "Number", String.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

        colDescription = new FBTableColumn(colCount++, "Description", String.class, 200, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

        colVendorNumber = new FBTableColumn(colCount++, "Vendor Number", String.class, 75, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

        colQty = new FBTableColumn(colCount++, "Qty", Number.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

        colUomName = new FBTableColumn(colCount++, "UOM", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

        colDateScheduled = new FBTableColumn(colCount++, "Scheduled", Date.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

        // PO orders get Ref No and Bill Date, and SO orders get only Ref No. For any other order
        // type neither is created, so every later column moves down by that many indexes.
        if (orderType == OrderTypeConst.PO.getId()) {
            colRefNo = new FBTableColumn(colCount++, "Ref No", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
            colDateBilled = new FBTableColumn(colCount++, "Bill Date", Date.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        } else if (orderType == OrderTypeConst.SO.getId()) {
            colRefNo = new FBTableColumn(colCount++, "Ref No", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        }

        // The tax columns are placed before the cost columns. The restricted layout stops after
        // them, so its columns are always the lowest indexes.
        if (isInternational) {
            colTaxCode = new FBTableColumn(colCount++, "Tax Code", TaxRateSearchRowData.class, 60, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
            colTaxAmount = new FBTableColumn(colCount++, "Tax Amount", Money.class, 60, null, FBTableColumnEditable.NOT_EDITABLE, false, false);

            if (isMultiCurrency) {
                colCurrencyTaxAmount = new FBTableColumn(colCount++, "Currency Tax Amount", LocalizedMoney.class, 60, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
            }
        }

        // Cost columns come last in the order restricted, then receive-only, then reconcilable.
        // Each layout is a prefix of the next: without multi-currency or international on a plain
        // order, Original 8 and Billed 9 give receive-only 10 columns, and Landed 10 gives
        // reconcilable 11.
        colOriginalUnitCost = new FBTableColumn(colCount++, "Original Cost", Money.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

        if (isMultiCurrency) {
            colCurrencyOriginalUnitCost = new FBTableColumn(colCount++, "Currency Original Cost", LocalizedMoney.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        }

        colBilledUnitCost = new FBTableColumn(colCount++, "Billed Cost", Money.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

        if (isMultiCurrency) {
            colCurrencyBilledUnitCost = new FBTableColumn(colCount++, "Currency Billed Cost", LocalizedMoney.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        }

        colLandedUnitCost = new FBTableColumn(colCount++, "Landed Cost", Money.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

        if (isMultiCurrency) {
            colCurrencyLandedUnitCost = new FBTableColumn(colCount++, "Currency Landed Cost", LocalizedMoney.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        }

    }

    // ItemStatus and Cost columns are added according to permission level.

    public static ReceivingRowDataType setupModel(FBTableModel<ReceiveItemRowData> tableModel, int receiptTypeID, boolean priceViewAccess, int orderTypeId) {

        // The current layout's settings are saved under the model's current name before it is
        // renamed. loadGUISettings then restores whatever was saved under the new name.
        tableModel.saveGUISettings();

        // Without price access the restricted layout is used whatever the receipt type, so no cost
        // columns are shown.
        if (!priceViewAccess) {
            tableModel.setSettings(getSettings_Restricted(orderTypeId));
            tableModel.setName(TABLE_NAME_RESTRICTED);
            tableModel.loadGUISettings();
            return ReceivingRowDataType.RESTRICTED;
        } else if (receiptTypeID == 20) {
            // receive-only receipt type
            tableModel.setSettings(getSettings_ReceiveOnly(orderTypeId));
            tableModel.setName(TABLE_NAME_RECEIVE_ONLY);
            tableModel.loadGUISettings();
            return ReceivingRowDataType.RECEIVE_ONLY;
        } else {
            // Any receipt type other than 20 falls through to the reconcilable layout, the only
            // one with landed cost columns.
            tableModel.setSettings(getSettings_Reconcilable(orderTypeId));
            tableModel.setName(TABLE_NAME_RECONCILABLE);
            tableModel.loadGUISettings();
            return ReceivingRowDataType.RECONCILABLE;
        }
    }

    public ReceiveItem getReceivingItem() {
        return receiveItem;
    }

    public boolean isOnHold() {
        return onHold;
    }

    public void setOnHold(boolean onHold) {
        this.onHold = onHold;
    }

    /**
     * Returns a new empty list when the item has no receipts object, so callers can loop without a
     * null check. This does not attach anything to the item.
     */
    public ArrayList<ReceivedReceipt> getReceivingReceipts() {
        ReceivedReceipts receivedReceipts = receiveItem.getReceivedReceipts();
        if (receivedReceipts == null) {
            return new ArrayList<ReceivedReceipt>();
        }
        return receivedReceipts.getReceivedReceipts();
    }

    /**
     * Creates and attaches a ReceivedReceiptsImpl on first use, so a later getReceivingReceipts
     * sees the list set here.
     */
    public void setReceivingReceipts(ArrayList<ReceivedReceipt> receiptList) {
        ReceivedReceipts receivedReceipts = receiveItem.getReceivedReceipts();
        if (receivedReceipts == null) {
            receivedReceipts = new ReceivedReceiptsImpl();
            receiveItem.setReceivedReceipts(receivedReceipts);
        }
        receivedReceipts.setReceivedReceipts(receiptList);
    }

    /**
     * Each receipt adds billed unit cost times that receipt's quantity, rounded before it is
     * summed. Example: unit cost 1.50 with receipts of 2 and 4 gives 3.00 + 6.00 = 9.00. No
     * receipts give zero.
     */
    public Money getSubtotal() {
        Money total = Money.moneyZero;
        if (!isOnHold()) {
            for (ReceivedReceipt receivedReceipt : getReceivingReceipts()) {
                total = total.add(receiveItem.getBilledUnitCost().multiply(receivedReceipt.getQuantity()).round());
            }
        }
        return total;
    }

    /**
     * Same as getSubtotal, but each product is divided by the static currency's rate before
     * rounding, so a currency must be set. Example: 3.00 and 6.00 at rate 2 give 1.50 + 3.00 =
     * 4.50.
     */
    public Money getCurrencySubtotal() {
        Money total = Money.moneyZero;
        if (!isOnHold()) {
            for (ReceivedReceipt receivedReceipt : getReceivingReceipts()) {
                total = total.add(receiveItem.getBilledUnitCost().multiply(receivedReceipt.getQuantity()).divide(currency.getRate().doubleValue()).round());
            }
        }
        return total;
    }

    /**
     * Per receipt, the unrounded billed cost is added to the running total and rounded. The tax,
     * billed cost times the tax rate value rounded on its own, is then added. Example: one receipt
     * of cost 10.00 with a rate value of 0.05 gives 10.00 + 0.50 = 10.50.
     */
    public Money getBilledTotalWithTax() {
        Money total = Money.moneyZero;

        if (!isOnHold()) {
            Money billedCost;
            for (ReceivedReceipt receivedReceipt : getReceivingReceipts()) {
                billedCost = receiveItem.getBilledUnitCost().multiply(receivedReceipt.getQuantity());
                total = total.add(billedCost).round().add(billedCost.multiply(receiveItem.getTaxRate().getRate()).round());
            }
        }

        return total;
    }

    /**
     * Per receipt, the billed cost divided by the currency rate is rounded. Its tax, also divided
     * by the rate, is added to it without rounding of its own, and the pair is added to the total.
     * Example: cost 10.00, rate value 0.05 and currency rate 2 give 5.00 + 0.25 = 5.25.
     */
    public Money getCurrencyBilledTotalWithTax() {
        Money total = Money.moneyZero;
        if (!isOnHold()) {
            Money billedCost;
            for (ReceivedReceipt receivedReceipt : getReceivingReceipts()) {
                billedCost = receiveItem.getBilledUnitCost().multiply(receivedReceipt.getQuantity());
                total = total.add(billedCost.divide(currency.getRate().doubleValue()).round().add(
                        billedCost.multiply(receiveItem.getTaxRate().getRate()).divide(currency.getRate().doubleValue())));
            }
        }
        return total;
    }

    public boolean isUOMIntegral() {
        return receiveItem.isUOMIntegral();
    }

    public String getUOMName() {
        return receiveItem.getUOMName();
    }

    public int getItemStatus() {
        return receiveItem.getItemStatus();
    }

    public void setItemStatus(int status) {
        receiveItem.setItemStatus(status);
    }

    public Quantity getQty() {
        return receiveItem.getQuantity();
    }

    public void setPartFpo(PartFPO partFpo) {
        this.partFpo = partFpo;
    }

    public PartFPO getPartFpo() {
        return partFpo;
    }

    public List<PartTracking> getPartTrackingList() {
        return receiveItem.getPart().getPartTrackingList();
    }

    public int getUOMID() {
        return receiveItem.getUomId();
    }

    public int getOrderTypeID() {
        return receiveItem.getOrderTypeId();
    }

    public int getItemTypeID() {
        return receiveItem.getItemType();
    }

    public void setDateReceived(Date dateReceived) {
        receiveItem.setDateReceived(dateReceived);
    }

    /**
     * Counts as reconciled only when the date string is non-empty and Util.parse accepts it. A
     * string that fails to parse is treated as not reconciled rather than raising an error.
     */
    public boolean isReconciled() {
        String reconciled = receiveItem.getDateReconciledStr();
        boolean reconciledFlag = false;

        if (!Util.isEmpty(reconciled)) {
            try {
                Util.parse(reconciled);
                reconciledFlag = true;
            } catch (ParseException e) {
            }
        }
        return reconciledFlag;
    }

    public int getShipItemID() {
        return receiveItem.getShipItemId();
    }

    @Override
    public int getID() {
        return receiveItem.getID();
    }

    @Override
    public String getValue() {
        return receiveItem.getPart().getNum();
    }

    /**
     * Builds a new array on every call. Each builder calls a getSettings_ method, which runs init
     * again, so column indexes always match the current module settings and order type.
     */
    public Object[] getRow() {

        Object[] rowData;
        int itemStatusID = receiveItem.getItemStatus();
        int itemTypeID = receiveItem.getItemType();
        boolean receivable = true;

        // A locked item is passed as not receivable, which selects a different status image path.
        if (ReceivingModule.isTOItemLocked(getReceivingItem()) || ReceivingModule.isOutSourcedLocked(getReceivingItem())) {
            receivable = false;
        }

        String vpn = "";

        // Only the first vendor part number is shown. An absent or empty list shows an empty
        // string.
        if (receiveItem.getVendorPartNums() != null && !receiveItem.getVendorPartNums().isEmpty()) {
            vpn = receiveItem.getVendorPartNums().get(0);
        }

        // Fill the rowData based on the ViewType.

        switch (type) {
            case RECEIVE_ONLY:
                rowData = getReceiveOnlyRow(itemStatusID, itemTypeID, receivable, vpn);
                break;

            case RECONCILABLE:
                rowData = getReconcilableRow(itemStatusID, itemTypeID, receivable, vpn);
                break;

            case RESTRICTED:
            default:
                rowData = getRestrictedRow(itemStatusID, itemTypeID, receivable, vpn);
                break;
        }

        return rowData;
    }

    /**
     * The array length comes from the restricted settings for this item's order type. Building
     * those settings reran init, so every index used below falls inside the array.
     */
    protected Object[] getRestrictedRow(int itemStatusID, int itemTypeID, boolean receivable, String vpn) {

        int RestrictedColCount = getSettings_Restricted(getOrderTypeID()).getColumnName().length;
        Object[] rowData = new Object[RestrictedColCount];

        // The icon is loaded as a class-path resource from the path that ReceiptItemStatusConst
        // gives for the status, item type, hold flag and receivable flag.
        rowData[colStatus.getColIndex()] = new ImageIcon(getClass().getResource(ReceiptItemStatusConst.getImagePath(itemStatusID, itemTypeID, onHold, receivable)));
        rowData[colLineNumber.getColIndex()] = receiveItem.getLineNum();
        rowData[colItemNumber.getColIndex()] = receiveItem.getItemNum();
        rowData[colDescription.getColIndex()] = receiveItem.getDescription();
        rowData[colVendorNumber.getColIndex()] = vpn;
        rowData[colQty.getColIndex()] = receiveItem.getQuantity();
        rowData[colUomName.getColIndex()] = receiveItem.getUOMName();
        rowData[colDateScheduled.getColIndex()] = receiveItem.getDateScheduled();

        // These branches mirror the order-type branches in init, so values are written only to the
        // columns that exist for this order type.
        if (receiveItem.getOrderTypeId() == OrderTypeConst.PO.getId()) {
            rowData[colRefNo.getColIndex()] = receiveItem.getRefNo();
            rowData[colDateBilled.getColIndex()] = receiveItem.getBillDate();
        } else if (receiveItem.getOrderTypeId() == OrderTypeConst.SO.getId()) {
            rowData[colRefNo.getColIndex()] = receiveItem.getRefNo();
        }

        // The currency tax amount is the unit tax amount divided by the currency rate, wrapped
        // with the currency symbol's locale for display.
        if (isInternational) {
            rowData[colTaxCode.getColIndex()] = receiveItem.getTaxRate().getTaxCode();
            rowData[colTaxAmount.getColIndex()] = receiveItem.getUnitTaxAmount();

            if (isMultiCurrency) {
                Locale locale = currency.getSymbolConst().getLocale();
                rowData[colCurrencyTaxAmount.getColIndex()] = new LocalizedMoney(receiveItem.getUnitTaxAmount().divide(currency.getRate().doubleValue()), locale);
            }
        }
        return rowData;
    }

    private Object[] getReconcilableRow(int itemStatusID, int itemTypeID, boolean receivable, String vpn) {

        // Sized from the reconcilable settings, the largest layout, which contains every index
        // written here.
        int reconcilableColCount = getSettings_Reconcilable(getOrderTypeID()).getColumnName().length;
        Object[] rowData = new Object[reconcilableColCount];

        rowData[colStatus.getColIndex()] = new ImageIcon(getClass().getResource(ReceiptItemStatusConst.getImagePath(itemStatusID, itemTypeID, onHold, receivable)));
        rowData[colLineNumber.getColIndex()] = receiveItem.getLineNum();
        rowData[colItemNumber.getColIndex()] = receiveItem.getItemNum();
        rowData[colDescription.getColIndex()] = receiveItem.getDescription();
        rowData[colVendorNumber.getColIndex()] = vpn;
        rowData[colQty.getColIndex()] = receiveItem.getQuantity();
        rowData[colUomName.getColIndex()] = receiveItem.getUOMName();

        // When the item has zero PO, XO and SO item ids, the Scheduled column shows the reconciled
        // date instead of the scheduled date.
        if (receiveItem.getPoItemId() == 0 && receiveItem.getXoItemId() == 0 && receiveItem.getSoItemId() == 0) {
            rowData[colDateScheduled.getColIndex()] = receiveItem.getDateReconciled();
        } else {
            rowData[colDateScheduled.getColIndex()] = receiveItem.getDateScheduled();
        }

        rowData[colOriginalUnitCost.getColIndex()] = receiveItem.getOriginalUnitCost();

        // Each currency column holds the home value divided by the currency rate. The three are
        // written together because this layout has all three.
        if (isMultiCurrency) {
            Locale locale = currency.getSymbolConst().getLocale();
            rowData[colCurrencyOriginalUnitCost.getColIndex()] = new LocalizedMoney(receiveItem.getOriginalUnitCost().divide(currency.getRate().doubleValue()), locale);
            rowData[colCurrencyLandedUnitCost.getColIndex()] = new LocalizedMoney(receiveItem.getLandedUnitCost().divide(currency.getRate().doubleValue()), locale);
            rowData[colCurrencyBilledUnitCost.getColIndex()] = new LocalizedMoney(receiveItem.getBilledUnitCost().divide(currency.getRate().doubleValue()), locale);

            if (isInternational) {
                rowData[colBilledUnitCost.getColIndex()] = receiveItem.getBilledUnitCost();
                rowData[colLandedUnitCost.getColIndex()] = receiveItem.getLandedUnitCost();
            } else {
                // Without international, the home billed and landed costs are divided by the rate,
                // rounded and multiplied back, so they match the rounded currency value. If round
                // keeps two decimals, 10.00 at rate 3 becomes 3.33 and then 9.99.
                rowData[colBilledUnitCost.getColIndex()] = receiveItem.getBilledUnitCost().divide(currency.getRate().doubleValue()).round().multiply(currency.getRate().doubleValue());
                rowData[colLandedUnitCost.getColIndex()] = receiveItem.getLandedUnitCost().divide(currency.getRate().doubleValue()).round().multiply(currency.getRate().doubleValue());
            }
        } else {
            rowData[colBilledUnitCost.getColIndex()] = receiveItem.getBilledUnitCost();
            rowData[colLandedUnitCost.getColIndex()] = receiveItem.getLandedUnitCost();
        }

        if (receiveItem.getOrderTypeId() == OrderTypeConst.PO.getId()) {
            rowData[colRefNo.getColIndex()] = receiveItem.getRefNo();
            rowData[colDateBilled.getColIndex()] = receiveItem.getBillDate();
        } else if (receiveItem.getOrderTypeId() == OrderTypeConst.SO.getId()) {
            rowData[colRefNo.getColIndex()] = receiveItem.getRefNo();
        }

        if (isInternational) {
            rowData[colTaxCode.getColIndex()] = receiveItem.getTaxRate().getTaxCode();
            rowData[colTaxAmount.getColIndex()] = receiveItem.getUnitTaxAmount();

            if (isMultiCurrency) {
                Locale locale = currency.getSymbolConst().getLocale();
                rowData[colCurrencyTaxAmount.getColIndex()] = new LocalizedMoney(receiveItem.getUnitTaxAmount().divide(currency.getRate().doubleValue()), locale);
            }
        }
        return rowData;
    }

    /**
     * Same as the reconcilable row but without landed cost columns, and it always shows the
     * scheduled date.
     */
    private Object[] getReceiveOnlyRow(int itemStatusID, int itemTypeID, boolean receivable, String vpn) {

        int receiveOnlyColumnCount = getSettings_ReceiveOnly(getOrderTypeID()).getColumnName().length;
        Object[] rowData = new Object[receiveOnlyColumnCount];

        rowData[colStatus.getColIndex()] = new ImageIcon(getClass().getResource(ReceiptItemStatusConst.getImagePath(itemStatusID, itemTypeID, onHold, receivable)));

        rowData[colLineNumber.getColIndex()] = receiveItem.getLineNum();
        rowData[colItemNumber.getColIndex()] = receiveItem.getItemNum();
        rowData[colDescription.getColIndex()] = receiveItem.getDescription();
        rowData[colVendorNumber.getColIndex()] = vpn;
        rowData[colQty.getColIndex()] = receiveItem.getQuantity();
        rowData[colUomName.getColIndex()] = receiveItem.getUOMName();
        rowData[colDateScheduled.getColIndex()] = receiveItem.getDateScheduled();

        rowData[colOriginalUnitCost.getColIndex()] = receiveItem.getOriginalUnitCost();

        if (isMultiCurrency) {
            Locale locale = currency.getSymbolConst().getLocale();
            rowData[colCurrencyOriginalUnitCost.getColIndex()] = new LocalizedMoney(receiveItem.getOriginalUnitCost().divide(currency.getRate().doubleValue()), locale);
            rowData[colCurrencyBilledUnitCost.getColIndex()] = new LocalizedMoney(receiveItem.getBilledUnitCost().divide(currency.getRate().doubleValue()), locale);

            if (isInternational) {
                rowData[colBilledUnitCost.getColIndex()] = receiveItem.getBilledUnitCost();
            } else {
                // Same divide, round and multiply step as in the reconcilable row, applied to
                // billed cost only.
                rowData[colBilledUnitCost.getColIndex()] = receiveItem.getBilledUnitCost().divide(currency.getRate().doubleValue()).round().multiply(currency.getRate().doubleValue());
            }
        } else {
            rowData[colBilledUnitCost.getColIndex()] = receiveItem.getBilledUnitCost();
        }

        if (receiveItem.getOrderTypeId() == OrderTypeConst.PO.getId()) {
            rowData[colRefNo.getColIndex()] = receiveItem.getRefNo();
            rowData[colDateBilled.getColIndex()] = receiveItem.getBillDate();
        } else if (receiveItem.getOrderTypeId() == OrderTypeConst.SO.getId()) {
            rowData[colRefNo.getColIndex()] = receiveItem.getRefNo();
        }

        if (isInternational) {
            rowData[colTaxCode.getColIndex()] = receiveItem.getTaxRate().getTaxCode();
            rowData[colTaxAmount.getColIndex()] = receiveItem.getUnitTaxAmount();

            if (isMultiCurrency) {
                Locale locale = currency.getSymbolConst().getLocale();
                rowData[colCurrencyTaxAmount.getColIndex()] = new LocalizedMoney(receiveItem.getUnitTaxAmount().divide(currency.getRate().doubleValue()), locale);
            }
        }
        return rowData;
    }

    /**
     * Does nothing, so any value the table writes back is dropped.
     */
    public void setValueAt(int columnID, Object value) {

    }

    public boolean isCellEditable(int columnID) {

        return true;
    }

    public String getToolTip(int columnIndex) {

        // Column 0 is the status column, the first one init creates, and the only column with a
        // tooltip. Every other column returns null.
        if (columnIndex == 0) {
            if (ReceivingModule.isTOItemLocked(receiveItem) || ReceivingModule.isOutSourcedLocked(receiveItem)) {
                return MSG_RECEIVE_ITEM_LOCKED;
            }
            return ReceiptItemStatusConst.getTooltip(receiveItem.getItemStatus(), receiveItem.getItemType(), isOnHold());
        }

        return null;
    }

    public CellStyle getCellStyle(int columnIndex) {
        return cellStyle;
    }

    public static FBTableSettings getSettings_ReceiveOnly(int orderTypeId) {
        // Starts from the restricted settings, which also ran init, and then appends cost columns
        // in the same order init created them.
        FBTableColumnSettings settings = (FBTableColumnSettings) getSettings_Restricted(orderTypeId);

        settings.addColumn(colOriginalUnitCost);

        if (isMultiCurrency) {
            // The descriptor is replaced by one with the same index whose name starts with the
            // currency code, such as "EUR Original Cost" for code EUR. getColumnsToChange returns
            // these replaced names.
            int index = colCurrencyOriginalUnitCost.getColIndex();
            colCurrencyOriginalUnitCost = new FBTableColumn(index, currency.getCode() + " Original Cost", LocalizedMoney.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
            settings.addColumn(colCurrencyOriginalUnitCost);
        }

        settings.addColumn(colBilledUnitCost);

        if (isMultiCurrency) {
            int index = colCurrencyBilledUnitCost.getColIndex();
            colCurrencyBilledUnitCost = new FBTableColumn(index, currency.getCode() + " Billed Cost", LocalizedMoney.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
            settings.addColumn(colCurrencyBilledUnitCost);
        }
        return settings;
    }

    public static FBTableSettings getSettings_Reconcilable(int orderTypeId) {
        // Builds on the receive-only settings and appends landed cost, so this layout holds every
        // column init created.
        FBTableColumnSettings settings = (FBTableColumnSettings) getSettings_ReceiveOnly(orderTypeId);

        settings.addColumn(colLandedUnitCost);

        if (isMultiCurrency) {
            int index = colCurrencyLandedUnitCost.getColIndex();
            colCurrencyLandedUnitCost = new FBTableColumn(index, currency.getCode() + " Landed Cost", LocalizedMoney.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
            settings.addColumn(colCurrencyLandedUnitCost);
        }

        return settings;
    }

    public static FBTableSettings getSettings_Restricted(int orderTypeId) {
        // Runs first so that every settings build starts from fresh descriptors and the current
        // flags. This also resets any currency-coded names from an earlier build.
        init(orderTypeId);

        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

        settings.addColumn(colStatus);
        settings.addColumn(colLineNumber);
        settings.addColumn(colItemNumber);
        settings.addColumn(colDescription);
        settings.addColumn(colVendorNumber);
        settings.addColumn(colQty);
        settings.addColumn(colUomName);
        settings.addColumn(colDateScheduled);

        if (orderTypeId == OrderTypeConst.PO.getId()) {
            settings.addColumn(colRefNo);
            settings.addColumn(colDateBilled);
        } else if (orderTypeId == OrderTypeConst.SO.getId()) {
            settings.addColumn(colRefNo);
        }

        if (isInternational) {
            settings.addColumn(colTaxCode);
            settings.addColumn(colTaxAmount);

            if (isMultiCurrency) {
                // Keeps the index init assigned and adds the currency code to the name, as the
                // receive-only and reconcilable builders do for their cost columns.
                int index = colCurrencyTaxAmount.getColIndex();
                colCurrencyTaxAmount = new FBTableColumn(index, currency.getCode() + " Tax Amount", LocalizedMoney.class, 60, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
                settings.addColumn(colCurrencyTaxAmount);
            }
        }

        return settings;
    }

    /**
     * This method returns the column names that need to refresh when the value of the currency changes,
     * or null when multi-currency is off.
     */
    public static String[] getColumnsToChange() {
        if (!isMultiCurrency) {
            return null;
        }

        // The currency tax amount column exists only when international is on, so its name is
        // added only in that case.
        if (isInternational) {
            return new String[]{colCurrencyBilledUnitCost.getColName(), colCurrencyOriginalUnitCost.getColName(),
                    colCurrencyLandedUnitCost.getColName(), colCurrencyTaxAmount.getColName()};
        }

        // Returns the names from the latest descriptors, which carry the currency code only if a
        // settings build that renames them has run since the last init.
        return new String[]{colCurrencyBilledUnitCost.getColName(), colCurrencyOriginalUnitCost.getColName(),
                colCurrencyLandedUnitCost.getColName()};
    }
}
