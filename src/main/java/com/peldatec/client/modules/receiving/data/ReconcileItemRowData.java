/*
 * Table row model for reconciling received items, where each instance wraps one receive item and
 * lays its values out in an array indexed by column position. The static init builds the column
 * set and numbers the columns in order, adding optional columns by order type, by international
 * accounting (tax) and by multi-currency. getSettings then registers those same columns, reusing
 * their indexes, so it must run after init with the same order type. getRow reads item values into
 * that layout, and setValueAt writes edited selection, costs or tax code back onto the item,
 * converting foreign amounts with the currency rate. The columns, flags and currency are static,
 * so every row shares the layout and currency from the most recent init and getSettings calls.
 */
package com.peldatec.client.modules.receiving.data;

import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbo.TaxRate;
import com.dortevia.fbo.impl.TaxRateImpl;
import com.dortevia.fbo.impl.receiving.ReceiveItemImpl;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.ReceiptItemStatusConst;

import javax.swing.ImageIcon;

public class ReconcileItemRowData implements RowData {

    public static final String tableName = "reconcileItems";
    protected static FBTableColumn colReconcile;
    protected static FBTableColumn colStatus;
    protected static FBTableColumn colLine;
    protected static FBTableColumn colNumber;
    protected static FBTableColumn colVendorNumber;
    protected static FBTableColumn colDesc;
    protected static FBTableColumn colQty;
    protected static FBTableColumn colUOM;
    protected static FBTableColumn colTaxCode;
    protected static FBTableColumn colTaxTotal;
    protected static FBTableColumn colCurrencyTaxTotal;
    protected static FBTableColumn colCost;
    protected static FBTableColumn colTotalCost;
    protected static FBTableColumn colRefNo;
    protected static FBTableColumn colDateBilled;
    protected static FBTableColumn colDateReceived;
    protected static FBTableColumn colCurrencyTotalCost;
    /**
     * Assigned only by getSettings, not by init. getRow and setValueAt divide or multiply by its
     * rate, so the multi-currency paths need getSettings to have run.
     */
    protected static Currency currency;
    protected static FBTableColumn colCurrencyBilledCost;
    /**
     * Counter bumped once per column that init creates; its final value is the length of every row
     * array.
     */
    private static int colCount;
    /**
     * Cached by init and read by every row, so rows built before a later init can disagree with
     * the new columns.
     */
    private static boolean isInternational;
    private static boolean isMultiCurrency;
    private ReceiveItem receiveItem;
    /**
     * select for reconcilation
     */
    private boolean selected;
    /**
     * define if a cell is editable
     */
    private boolean editable;
    /**
     * Receivable icon for each line
     */
    private ImageIcon statusIcon;

    /**
     * Constructor for ReconcileItemRowData based on ReceiveItem
     *
     * @param receiveItem the ReceiveItem corresponding to this row data
     */
    public ReconcileItemRowData( ReceiveItem receiveItem, boolean isSelected, boolean editable ) {
        this.receiveItem = receiveItem;
        this.selected = isSelected;
        this.editable = editable;
        // Must follow the assignment of editable, because getStatusIcon reads that field. The icon
        // is computed once here and not refreshed later.
        statusIcon = getStatusIcon(receiveItem);
    }

    public static void init( int orderType, Currency currency ) {
        isInternational = AccountingModule.isInternational();
        isMultiCurrency = CurrencyModule.isMultiCurrency(currency);
        // Reset so that a repeated init numbers the columns from 0 again instead of continuing
        // from the previous count.
        colCount = 0;
        colReconcile = new FBTableColumn(colCount++, "Reconcile", Boolean.class, 80, "", FBTableColumnEditable.ON_CLICK, false, false);
        colStatus = new FBTableColumn(colCount++, "Status", ImageIcon.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colLine = new FBTableColumn(colCount++, "Line", String.class, 40, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colNumber = new FBTableColumn(colCount++, "Number", String.class, 150, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colVendorNumber = new FBTableColumn(colCount++, "Vendor Number", String.class, 150, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colDesc = new FBTableColumn(colCount++, "Description", String.class, 200, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colQty = new FBTableColumn(colCount++, "Qty", Quantity.class, 75, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colUOM = new FBTableColumn(colCount++, "UOM", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        // PO orders get Ref No and Bill Date, SO orders get only Ref No, and other types get
        // neither, which shifts later indexes. For a PO with neither tax nor currency columns, Ref
        // No is 8, Bill Date 9, Received 10, Billed Cost 11, Billed Total 12 and colCount ends at
        // 13. For an SO, Received is 9 and colCount ends at 12.
        if (orderType == OrderTypeConst.PO.getId()) {
            colRefNo = new FBTableColumn(colCount++, "Ref No", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
            colDateBilled = new FBTableColumn(colCount++, "Bill Date", java.util.Date.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        } else if (orderType == OrderTypeConst.SO.getId()) {
            colRefNo = new FBTableColumn(colCount++, "Ref No", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        }
        colDateReceived = new FBTableColumn(colCount++, "Received Date", java.util.Date.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        // Tax columns exist only under international accounting, and the currency tax column
        // exists only when multi-currency is also on. Otherwise these fields keep whatever a
        // previous init left in them.
        if (isInternational) {
            colTaxCode = new FBTableColumn(colCount++, "Tax Code", TaxRateSearchRowData.Po.class, 60, "", FBTableColumnEditable.ON_CLICK, false, false);
            colTaxTotal = new FBTableColumn(colCount++, "Tax Total", Money.class, 60, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
            if (isMultiCurrency) {
                colCurrencyTaxTotal = new FBTableColumn(colCount++, "Currency Tax Total", LocalizedMoney.class, 60, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
            }
        }
        colCost = new FBTableColumn(colCount++, "Billed Cost", Money.class, 100, "", FBTableColumnEditable.ON_CLICK, false, false);
        if (isMultiCurrency) {
            colCurrencyBilledCost = new FBTableColumn(colCount++, "Currency Billed Cost", LocalizedMoney.class, 100, "", FBTableColumnEditable.ON_CLICK, false, false);
        }
        colTotalCost = new FBTableColumn(colCount++, "Billed Total", Money.class, 100, "", FBTableColumnEditable.ON_CLICK, false, false);
        if (isMultiCurrency) {
            colCurrencyTotalCost = new FBTableColumn(colCount++, "Currency Total", LocalizedMoney.class, 100, "", FBTableColumnEditable.ON_CLICK, false, false);
        }
    }

    /**
     * Returns the ID for this RowData
     */
    @Override
    public int getID() {
        return receiveItem.getID();
    }

    /**
     * colTaxCode is assigned only when init ran with international accounting on.
     */
    public static int getColTaxCodeIndex() {
        return colTaxCode.getColIndex();
    }

    /**
     * Required by RowData Interface.
     *
     * @return The value of the item
     */
    @Override
    public String getValue() {
        // Combines the line number and the part number with a single space between them.
        return (receiveItem.getLineNum() + " " + receiveItem.getPart().getNum());
    }

    /**
     * Returns an Object[] containing the column data.
     */
    public Object[] getRow() {
        // Columns not filled below stay null. The array size comes from init, not from this row's
        // item.
        Object[] values = new Object[colCount];
        values[colReconcile.getColIndex()] = selected;
        values[colStatus.getColIndex()] = statusIcon;
        values[colLine.getColIndex()] = receiveItem.getLineNum();
        values[colNumber.getColIndex()] = receiveItem.getItemNum();
        values[colVendorNumber.getColIndex()] = ((ReceiveItemImpl) receiveItem).getVendPartNum();
        values[colDesc.getColIndex()] = receiveItem.getDescription();
        values[colQty.getColIndex()] = receiveItem.getQuantityToReceive();
        values[colUOM.getColIndex()] = receiveItem.getUOMName();
        // Branches on the item's own order type, so the item must match the order type passed to
        // init, or colRefNo and colDateBilled may not exist in the layout.
        if (receiveItem.getOrderTypeId() == OrderTypeConst.PO.getId()) {
            values[colRefNo.getColIndex()] = receiveItem.getRefNo();
            values[colDateBilled.getColIndex()] = receiveItem.getBillDate();
        } else if (receiveItem.getOrderTypeId() == OrderTypeConst.SO.getId()) {
            values[colRefNo.getColIndex()] = receiveItem.getRefNo();
        }
        values[colDateReceived.getColIndex()] = receiveItem.getDateReceived();
        if (isInternational) {
            values[colTaxCode.getColIndex()] = receiveItem.getTaxRate().getTaxCode();
            values[colTaxTotal.getColIndex()] = receiveItem.getTotalTax();
            if (isMultiCurrency) {
                // Dividing by the rate turns the home amount into the order currency. For example,
                // tax 10.00 at rate 2 shows as 5.00 in the currency's locale.
                values[colCurrencyTaxTotal.getColIndex()] = new LocalizedMoney(receiveItem.getTotalTax().divide(currency.getRate().doubleValue()), currency.getSymbolConst().getLocale());
            }
        }
        values[colCost.getColIndex()] = receiveItem.getBilledUnitCost();
        values[colTotalCost.getColIndex()] = receiveItem.getBilledTotalCost().round();
        if (isMultiCurrency) {
            values[colCurrencyBilledCost.getColIndex()] = new LocalizedMoney(receiveItem.getBilledUnitCost().divide(currency.getRate().doubleValue()), currency.getSymbolConst().getLocale());
            values[colCurrencyTotalCost.getColIndex()] = new LocalizedMoney(receiveItem.getBilledTotalCost().divide(currency.getRate().doubleValue()).round(), currency.getSymbolConst().getLocale());
            // When multi-currency is on without international accounting, the home total is
            // rebuilt from the rounded foreign total times the rate. This keeps the two totals
            // consistent. For example, with total 10.00 and rate 3, a two-decimal round gives
            // 3.33, and 3.33 times 3 gives 9.99.
            if (!isInternational) {
                values[colTotalCost.getColIndex()] = receiveItem.getBilledTotalCost().divide(currency.getRate().doubleValue()).round().multiply(currency.getRate().doubleValue()).round();
            }
        }
        return values;
    }

    /**
     * Non-editable rows always show the warning icon. Other rows get an image chosen by item
     * status and item type, plus a receivable flag.
     */
    private ImageIcon getStatusIcon( ReceiveItem item ) {
        if (!editable) {
            return new ImageIcon(getClass().getResource("/icon16/status/warning.png"));
        } else {
            // A transfer order line is locked when it has no ship item (id below 1), a real part
            // (id above 0), a positive line number, and an inventory or non-inventory part.
            boolean isTOItemLocked = item.getOrderTypeId() == OrderTypeConst.TO.getId() && item.getShipItemId() < 1 && item.getPart().getID() > 0 && item.getLineNum() > 0 && (item.getPartType() == PartTypeConst.INVENTORY || item.getPartType() == PartTypeConst.NON_INVENTORY);
            // The same lock applies to outsourced PO lines, but without the line-number test.
            boolean isOutSourceLocked = item.getOrderTypeId() == OrderTypeConst.PO.getId() && item.getOrderItemType() == POItemTypeConst.OUT_SOURCED.getId() && item.getShipItemId() < 1 && item.getPart().getID() > 0 && (item.getPartType() == PartTypeConst.INVENTORY || item.getPartType() == PartTypeConst.NON_INVENTORY);
            boolean receivable = true;
            if (isTOItemLocked || isOutSourceLocked)
                receivable = false;

            String imagePath = ReceiptItemStatusConst.getImagePath(item.getItemStatus(), item.getItemType(), false, receivable);
            return new ImageIcon(getClass().getResource(imagePath));
        }
    }

    /**
     * Sets the value at a particular column.
     *
     * @param columnID the column for which to set the data
     * @param value    the data
     */
    public void setValueAt( int columnID, Object value ) {
        // Costs change only on PO lines that are not outsourced, or on TO lines whose part is not
        // inventory. SO and other order types never have their costs changed here.
        boolean canChangeCost = ((receiveItem.getOrderTypeId() == OrderTypeConst.PO.getId() && receiveItem.getOrderItemType() != POItemTypeConst.OUT_SOURCED.getId()) || (receiveItem.getOrderTypeId() == OrderTypeConst.TO.getId() && receiveItem.getPartType() != PartTypeConst.INVENTORY));
        if (columnID == colReconcile.getColIndex()) {
            selected = (Boolean) value;
        } else if (columnID == colCost.getColIndex()) {
            if (canChangeCost) {
                Money cost;
                if (value instanceof Money) {
                    cost = (Money) value;
                } else {
                    // Values that are not Money, such as typed text, are parsed from their string
                    // form.
                    cost = new Money(value.toString());
                }
                receiveItem.setBilledUnitCost(cost);
                // The landed unit cost is kept equal to the newly billed unit cost.
                receiveItem.setLandedUnitCost(cost);
            }
        } else if (columnID == colTotalCost.getColIndex()) {
            if (canChangeCost) {
                Money totalCost;
                if (value instanceof Money) {
                    totalCost = (Money) value;
                } else {
                    totalCost = new Money(value.toString());
                }
                // The unit cost is derived from the entered total divided by the quantity to
                // receive. For example, a total of 100 over quantity 4 gives a unit cost of 25.
                Money billedCost = new Money(totalCost.divide(receiveItem.getQuantityToReceive()));
                receiveItem.setBilledUnitCost(billedCost);
                receiveItem.setLandedUnitCost(billedCost);
            }
        } else if (isInternational && columnID == colTaxCode.getColIndex()) {
            TaxRateSearchRowData data = (TaxRateSearchRowData) value;
            if (data != null) {
                setTaxCode(data);
            }
        } else if (isMultiCurrency && canChangeCost && columnID == colCurrencyTotalCost.getColIndex()) {
            LocalizedMoney lMoney = (LocalizedMoney) value;
            Money newCost = lMoney.getMoney();
            // A foreign total is turned into a home unit cost by dividing by the quantity and then
            // multiplying by the rate. For example, 50 over quantity 5 at rate 2 gives a unit cost
            // of 20 and a billed total of 100.
            receiveItem.setBilledUnitCost(new Money(newCost.divide(receiveItem.getQuantityToReceive())).multiply(currency.getRate().doubleValue()));
            receiveItem.setLandedUnitCost(new Money(newCost.divide(receiveItem.getQuantityToReceive())).multiply(currency.getRate().doubleValue()));
            receiveItem.setBilledTotalCost(newCost.multiply(currency.getRate().doubleValue()).round());
        } else if (isMultiCurrency && canChangeCost && columnID == colCurrencyBilledCost.getColIndex()) {
            LocalizedMoney lMoney = (LocalizedMoney) value;
            Money newCost = lMoney.getMoney();
            // Only the billed unit cost is set here. The landed cost and the billed total keep
            // their previous values.
            receiveItem.setBilledUnitCost(newCost.multiply(currency.getRate().doubleValue()));
        }
    }

    /**
     * Builds a fresh tax rate holding only id, code and rate, and attaches it to the item in place
     * of the previous one.
     */
    private void setTaxCode( TaxRateSearchRowData taxRate ) {
        //Only attributes required by application will be set.
        TaxRateSearch data = taxRate.getData();
        TaxRate newTaxRate = new TaxRateImpl();
        newTaxRate.setID(data.getId());
        newTaxRate.setTaxCode(data.getTaxCode());
        newTaxRate.setRate(data.getRate());
        receiveItem.setTaxRate(newTaxRate);
    }

    /**
     * Returns true if cell is editable
     */
    public boolean isCellEditable( int columnID ) {
        boolean outSourcedPO = receiveItem.getOrderTypeId() == OrderTypeConst.PO.getId() && receiveItem.getOrderItemType() == POItemTypeConst.OUT_SOURCED.getId();
        // True only for editable rows whose order is not TO, or is TO with a non-inventory part.
        boolean modifiable = (receiveItem.getOrderTypeId() != OrderTypeConst.TO.getId() || (receiveItem.getOrderTypeId() == OrderTypeConst.TO.getId() && receiveItem.getPartType() != PartTypeConst.INVENTORY)) && editable;

        // Non-editable rows lock both total columns. The null check covers layouts that have no
        // currency total column.
        if (!editable && (columnID == colTotalCost.getColIndex() || (colCurrencyTotalCost != null && columnID == colCurrencyTotalCost.getColIndex()))) {
            return false;
        }

        // Every column except Billed Cost reports editable here. Billed Cost is editable only when
        // the row is modifiable and is not an outsourced PO line.
        if (columnID != colCost.getColIndex() || (modifiable && !outSourcedPO)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected( boolean selected ) {
        this.selected = selected;
    }

    /**
     * Returns the wrapped item itself, so edits made through setValueAt show up on it.
     */
    public ReceiveItem getReceivingItem() {
        return receiveItem;
    }

    /**
     * Stores the currency for all rows, then adds the columns in the same order and under the same
     * conditions as init. orderTypeId should therefore equal the order type given to init.
     */
    public static FBTableColumnSettings getSettings( boolean taxCodeColumnEditable, int orderTypeId, Currency currency ) {
        ReconcileItemRowData.currency = currency;
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

        settings.addColumn(colReconcile);
        settings.addColumn(colStatus);
        settings.addColumn(colLine);
        settings.addColumn(colNumber);
        settings.addColumn(colVendorNumber);
        settings.addColumn(colDesc);
        settings.addColumn(colQty);
        settings.addColumn(colUOM);
        if (orderTypeId == OrderTypeConst.PO.getId()) {
            settings.addColumn(colRefNo);
            settings.addColumn(colDateBilled);
        } else if (orderTypeId == OrderTypeConst.SO.getId()) {
            settings.addColumn(colRefNo);
        }
        settings.addColumn(colDateReceived);
        if (isInternational) {
            // Toggles editability on the shared static column, so the choice affects every table
            // that uses this layout afterward.
            if (taxCodeColumnEditable) {
                colTaxCode.setEditable(FBTableColumnEditable.ON_CLICK);
            } else {
                colTaxCode.setEditable(FBTableColumnEditable.NOT_EDITABLE);
            }
            settings.addColumn(colTaxCode);
            settings.addColumn(colTaxTotal);
            if (isMultiCurrency) {
                int colIndex = colCurrencyTaxTotal.getColIndex();
                // The column is rebuilt at its existing index so the positions used by getRow
                // still line up. Only the header, now prefixed with the currency code, and the
                // width change.
                colCurrencyTaxTotal = new FBTableColumn(colIndex, currency.getCode() + " Tax Total", LocalizedMoney.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
                settings.addColumn(colCurrencyTaxTotal);
            }
        }
        settings.addColumn(colCost);
        if (isMultiCurrency) {
            int colIndex = colCurrencyBilledCost.getColIndex();
            // Rebuilt the same way as the tax column, and kept clickable to edit so that
            // setValueAt can take foreign unit costs.
            colCurrencyBilledCost = new FBTableColumn(colIndex, currency.getCode() + " Billed Cost", LocalizedMoney.class, 80, null, FBTableColumnEditable.ON_CLICK, false, false);
            settings.addColumn(colCurrencyBilledCost);
        }
        settings.addColumn(colTotalCost);
        if (isMultiCurrency) {
            int colIndex = colCurrencyTotalCost.getColIndex();
            // Rebuilt at the same index with a header such as the currency code followed by "
            // Billed Total", and kept clickable to edit.
            colCurrencyTotalCost = new FBTableColumn(colIndex, currency.getCode() + " Billed Total", LocalizedMoney.class, 80, null, FBTableColumnEditable.ON_CLICK, false, false);
            settings.addColumn(colCurrencyTotalCost);
        }
        return settings;
    }
}
