/*
 * Models one point-of-sale order line as a table row. A static initializer builds two column
 * layouts: an editable primary one and a mostly read-only secondary one. Their indices depend on
 * the locale: US layouts have a single taxable checkbox, while other layouts have a tax code and a
 * tax amount. getRow reads the wrapped SOItem into an array indexed by those columns, and
 * setValueAt sends an edited cell back to the item through validation helpers that may show
 * dialogs and reprice the line. isCellEditable, getCellStyle and getToolTip decide, per cell,
 * whether editing is allowed, whether the unit price is highlighted and which hint is shown. The
 * column fields, counts and locale flags are shared by all rows, so init must have run before any
 * row is built or any settings are requested.
 */
package com.peldatec.client.modules.pos.data;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.pos.PosModuleClient;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.so.SODropShipChecker;
import com.peldatec.common.AccessRights;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.po.combo.OrderItemTypeRowData;
import com.peldatec.common.swing.swingutil.SOItemRowDataBase;
import com.peldatec.common.swing.swingutil.SwingUtil;
import com.peldatec.common.swing.swingutil.jide.cellrenderers.FBPOSPricingCell;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.gui.rowdata.RowDataStyled;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.gui.table.cell.FBImageString;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.row.taxrate.data.TaxRateSearchRowData;
import com.dortevia.row.uom.data.UOMRowData;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.PropertyUtil;
import com.jidesoft.grid.CellStyle;

import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Row wrapper for one sales order item in the POS grid. It uses the soItem, soUnitPrice and
 * eveManager fields inherited from SOItemRowDataBase, and implements RowDataStyled so the grid can
 * ask it for per-cell styles.
 */
public class PosItemRowData extends SOItemRowDataBase implements RowDataStyled {

    // ~ Static fields/initializers
    // ================================================================================================================

    public static final String TABLE_NAME = "posItemTable";

    /**
     * Number of primary columns, increased by init as each column takes the next index. getRow
     * sizes its array from it: 15 in the US layout, 16 otherwise.
     */
    protected static int colCount;

    /**
     * Primary column definitions, indexed in creation order by init. Depending on isUs, init
     * creates either columnTaxable or columnTaxCode and columnTaxAmount, so any code that reads
     * the other variant must guard against null.
     */
    public static FBTableColumn columnPricing;
    public static FBTableColumn columnLine;
    public static FBTableColumn columnNumber;
    public static FBTableColumn columnDescription;
    public static FBTableColumn columnCustomerPart;
    public static FBTableColumn columnQty;
    public static FBTableColumn columnUom;
    public static FBTableColumn columnUnitPrice;
    public static FBTableColumn columnTaxable;
    public static FBTableColumn columnTaxCode;
    public static FBTableColumn columnTaxAmount;
    public static FBTableColumn columnTotal;
    public static FBTableColumn columnType;
    public static FBTableColumn columnStatus;
    public static FBTableColumn columnDateFulfilled;
    public static FBTableColumn columnNote;
    public static FBTableColumn columnClass;

    /**
     * Counterpart to colCount for the secondary layout, filled the same way by init.
     */
    protected static int secondaryColCount;

    /**
     * Secondary column definitions mirror the primary ones in order, header, type and width, but
     * all except the non-US tax code column are created as not editable.
     */
    public static FBTableColumn secondaryColumnPricing;
    public static FBTableColumn secondaryColumnLine;
    public static FBTableColumn secondaryColumnNumber;
    public static FBTableColumn secondaryColumnDescription;
    public static FBTableColumn secondaryColumnCustomerPart;
    public static FBTableColumn secondaryColumnQty;
    public static FBTableColumn secondaryColumnUom;
    public static FBTableColumn secondaryColumnUnitPrice;
    public static FBTableColumn secondaryColumnTaxable;
    public static FBTableColumn secondaryColumnTaxCode;
    public static FBTableColumn secondaryColumnTaxAmount;
    public static FBTableColumn secondaryColumnTotal;
    public static FBTableColumn secondaryColumnType;
    public static FBTableColumn secondaryColumnStatus;
    public static FBTableColumn secondaryColumnDateFulfilled;
    public static FBTableColumn secondaryColumnNote;
    public static FBTableColumn secondaryColumnClass;

    /**
     * Locale flags read in init. isUs selects the tax column variant everywhere, and isAustralia
     * is passed to the item's tax-amount and total calculations.
     */
    private static boolean isAustralia;
    private static boolean isUs = true;
    /**
     * One style object shared by every row. getCellStyle returns it to mark a unit price that
     * differs from the list price.
     */
    private static CellStyle cellStyle;

    static {
        // Runs once when the class is loaded, so the column fields and counts exist before any
        // instance or static settings call uses them.
        init();
    }

    // ~ Constructors
    // ===========================================================================================================

    /**
     * Constructor.
     *
     * @param soItem     the sales order item
     * @param dateCreated the date created of the sales order item
     */
    public PosItemRowData(SOItem soItem, Date dateCreated, EVEManager eveManager) {
        super(soItem, dateCreated, eveManager);
        // The style is static, so each new row sets the same foreground colour, from the
        // look-and-feel key FBLink.foreground, on the highlight used by all rows.
        cellStyle.setForeground(UIManager.getColor("FBLink.foreground"));
    }

    // ~ Methods
    // ================================================================================================================

    protected static void init() {
        cellStyle = new CellStyle();
        // The locale flags must be read before any column is created, because they decide which
        // tax columns exist and so shift the index of every later column.
        isAustralia = PropertyUtil.isAu();
        isUs = PropertyUtil.isUs();
        /* list table columns */
        colCount = 0;
        // Both layouts use these header texts, so the primary and secondary tables show the same
        // captions.
        String dollarSign = "$";
        String lineHeader = "Line";
        String numberHeader = "Number";
        String descriptionHeader = "Description";
        String customerNumHeader = "Customer Number";
        String qtyHeader = "Qty";
        String uomHeader = "UOM";
        String unitPriceHeader = "Unit Price";
        String taxCodeHeader = "Tax Code";
        String taxAmountHeader = "Tax Amount";
        String taxHeader = "Tax";
        String totalHeader = "Total";
        String typeHeader = "Type";
        String statusHeader = "Status";
        String dateFulfilledHeader = "Date Fulfilled";
        String noteHeader = "Note";
        String classHeader = "Class";
        // The pricing column holds the whole SOItem (see getRow) and is drawn with the POS pricing
        // cell class.
        columnPricing = new FBTableColumn(colCount++, dollarSign, FBPOSPricingCell.class, 38, null, FBTableColumnEditable.ON_CLICK, false, false);
        columnLine = new FBTableColumn(colCount++, lineHeader, Quantity.class, 38, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
        columnNumber = new FBTableColumn(colCount++, numberHeader, FBImageString.class, 90, null, FBTableColumnEditable.ON_CLICK, false, false);
        columnDescription = new FBTableColumn(colCount++, descriptionHeader, String.class, 140, null, FBTableColumnEditable.ON_CLICK, false, false);
        columnCustomerPart = new FBTableColumn(colCount++, customerNumHeader, String.class, 140, null, FBTableColumnEditable.ON_CLICK, true, false);
        columnQty = new FBTableColumn(colCount++, qtyHeader, Quantity.class, 40, null, FBTableColumnEditable.ON_CLICK, false, false);
        columnUom = new FBTableColumn(colCount++, uomHeader, UOM.class, 45, null, FBTableColumnEditable.ON_CLICK, false, false);
        columnUnitPrice = new FBTableColumn(colCount++, unitPriceHeader, LocalizedMoney.class, 80, null, FBTableColumnEditable.ON_CLICK, false, false);
        // Non-US layouts get an editable tax code picker and a read-only tax amount, which take
        // two indices. US layouts get one taxable checkbox, so from Total onward every column sits
        // one index lower there: total 9 in the US and 10 elsewhere.
        if (!isUs) {
            columnTaxCode = new FBTableColumn(colCount++, taxCodeHeader, TaxRateSearchRowData.class, 60, null, FBTableColumnEditable.ON_CLICK, false, false);
            columnTaxAmount = new FBTableColumn(colCount++, taxAmountHeader, Money.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        } else {
            columnTaxable = new FBTableColumn(colCount++, taxHeader, Boolean.class, 30, null, FBTableColumnEditable.ON_CLICK, false, false);
        }
        columnTotal = new FBTableColumn(colCount++, totalHeader, LocalizedMoney.class, 60, null, FBTableColumnEditable.ON_CLICK, false, false);
        columnType = new FBTableColumn(colCount++, typeHeader, SOItemTypeConst.class, 75, null, FBTableColumnEditable.ON_CLICK, false, false);
        // Status and date fulfilled are display-only, and setValueAt has no branch for them.
        columnStatus = new FBTableColumn(colCount++, statusHeader, String.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
        columnDateFulfilled = new FBTableColumn(colCount++, dateFulfilledHeader, Date.class, 120, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
        columnNote = new FBTableColumn(colCount++, noteHeader, String.class, 300, null, FBTableColumnEditable.ON_CLICK, true, false);
        columnClass = new FBTableColumn(colCount++, classHeader, QBClassRowData.class, 200, null, FBTableColumnEditable.ON_CLICK, true, false);

        /* secondary table columns */
        secondaryColCount = 0;
        secondaryColumnPricing = new FBTableColumn(secondaryColCount++, dollarSign, FBPOSPricingCell.class, 38, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
        secondaryColumnLine = new FBTableColumn(secondaryColCount++, lineHeader, Quantity.class, 38, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
        secondaryColumnNumber = new FBTableColumn(secondaryColCount++, numberHeader, FBImageString.class, 90, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        secondaryColumnDescription = new FBTableColumn(secondaryColCount++, descriptionHeader, String.class, 140, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        secondaryColumnCustomerPart = new FBTableColumn(secondaryColCount++, customerNumHeader, String.class, 140, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
        secondaryColumnQty = new FBTableColumn(secondaryColCount++, qtyHeader, Quantity.class, 40, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        secondaryColumnUom = new FBTableColumn(secondaryColCount++, uomHeader, UOM.class, 45, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        secondaryColumnUnitPrice = new FBTableColumn(secondaryColCount++, unitPriceHeader, LocalizedMoney.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        if (!isUs) {
            secondaryColumnTaxCode = new FBTableColumn(secondaryColCount++, taxCodeHeader, TaxRateSearchRowData.class, 60, null, FBTableColumnEditable.ON_CLICK, false, false);
            secondaryColumnTaxAmount = new FBTableColumn(secondaryColCount++, taxAmountHeader, Money.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        } else {
            secondaryColumnTaxable = new FBTableColumn(secondaryColCount++, taxHeader, Boolean.class, 30, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
        }
        secondaryColumnTotal = new FBTableColumn(secondaryColCount++, totalHeader, LocalizedMoney.class, 60, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        secondaryColumnType = new FBTableColumn(secondaryColCount++, typeHeader, SOItemTypeConst.class, 75, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        secondaryColumnStatus = new FBTableColumn(secondaryColCount++, statusHeader, String.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
        secondaryColumnDateFulfilled = new FBTableColumn(secondaryColCount++, dateFulfilledHeader, Date.class, 120, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
        secondaryColumnNote = new FBTableColumn(secondaryColCount++, noteHeader, String.class, 300, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
        secondaryColumnClass = new FBTableColumn(secondaryColCount++, classHeader, QBClassRowData.class, 200, null, FBTableColumnEditable.NOT_EDITABLE, true, false);


    }

    /**
     * (non-Javadoc).
     *
     * @see com.peldatec.common.swing.swingutil.SOItemRowDataBase#getRow()
     */
    public Object[] getRow() {
        // The array is sized from colCount, and each value is placed at its column's getColIndex.
        // This keeps the row in step with init for either tax layout instead of relying on fixed
        // positions.
        Object[] row = new Object[colCount];

        // The pricing cell receives the whole item rather than one of its fields.
        row[columnPricing.getColIndex()] = soItem;
        row[columnLine.getColIndex()] = soItem.getSalesOrderItemFpo().getSoLineItem();
        row[columnNumber.getColIndex()] = getNumberImage();
        row[columnDescription.getColIndex()] = soItem.getSalesOrderItemFpo().getDescription();
        row[columnCustomerPart.getColIndex()] = soItem.getSalesOrderItemFpo().getCustomerPartNum();
        row[columnQty.getColIndex()] = soItem.getQuantity();
        // The UOM is shown by its code, but edits come back as a UOMRowData (see setValueAt).
        row[columnUom.getColIndex()] = soItem.getUom().getCode();
        // The displayed unit price includes tax, which is why setValueAt converts an edited unit
        // price back with getUnitPriceFromUnitPriceWithTax.
        row[columnUnitPrice.getColIndex()] = new LocalizedMoney(soUnitPrice.getUnitPriceWithTax());
        if (!isUs) {
            String taxCode = "";
            // Subtotal lines show an empty tax code and a null tax amount. Other lines take both
            // from the item, with the amount computed using the Australian flag.
            if (soItem.getType() != SOItemTypeConst.SUBTOTAL) {
                taxCode = soItem.getTaxCode();
            }
            row[columnTaxCode.getColIndex()] = taxCode;
            Money taxAmount = null;
            if (soItem.getType() != SOItemTypeConst.SUBTOTAL) {
                taxAmount = soItem.getTaxAmount(isAustralia);
            }
            row[columnTaxAmount.getColIndex()] = taxAmount;
        } else {
            // In the US layout the checkbox shows the taxable flag stored on the item record.
            row[columnTaxable.getColIndex()] = soItem.getSalesOrderItemFpo().isTaxableFlag();
        }
        // The total follows the order's own setting for whether totals include tax, so the same
        // line can show different totals depending on that flag.
        row[columnTotal.getColIndex()] = new LocalizedMoney(soItem.getTotalPrice(soItem.getSO().getSoFpo().isTotalIncludesTax(), isAustralia));
        row[columnType.getColIndex()] = soItem.getTypeString();
        row[columnStatus.getColIndex()] = soItem.getStatus().getName();
        row[columnDateFulfilled.getColIndex()] = soItem.getSalesOrderItemFpo().getDateLastFulfillment();
        row[columnNote.getColIndex()] = soItem.getSalesOrderItemFpo().getNote();
        // The class column shows the name looked up from the stored class id. Edits arrive as
        // QBClassRowData and only its id is stored.
        row[columnClass.getColIndex()] = getQBClassName(soItem.getSalesOrderItemFpo().getQbClassId());
        return row;
    }

    /**
     * Sets value at column.
     *
     * @param columnId the column index
     * @param value    the value to set
     */
    public void setValueAt(int columnId, Object value) {


        // Each branch tests one column, and the locale test comes first so the null tax column of
        // the other layout is never dereferenced. A taxable edit is applied only when nothing has
        // been fulfilled, the line is not tax or subtotal, and its status is not fulfilled, void
        // or closed short. A rejected taxable edit falls through to the other branches, none of
        // which match index 8, so it is dropped without a message.
        if (isUs && (columnId == columnTaxable.getColIndex())
                && soItem.getSalesOrderItemFpo().getQtyFulfilled().isZero()
                && (soItem.getSalesOrderItemFpo().getTypeId() != SOItemTypeConst.TAX.getId())
                && (soItem.getSalesOrderItemFpo().getTypeId() != SOItemTypeConst.SUBTOTAL
                .getId())
                && (soItem.getSalesOrderItemFpo().getStatusId() != SOItemStatusConst.FULFILLED
                .getId())
                && (soItem.getSalesOrderItemFpo().getStatusId() != SOItemStatusConst.VOID
                .getId())
                && (soItem.getSalesOrderItemFpo().getStatusId() != SOItemStatusConst
                .CLOSED_SHORT.getId())) {
            soItem.setTaxableFlag(((Boolean)value).booleanValue());
        } else if (!isUs && columnId == columnTaxCode.getColIndex()) {
            // A null tax selection leaves the current rate, id and code untouched.
            TaxRateSearchRowData data = (TaxRateSearchRowData) value;
            if(data != null){
                setTaxRate(data);
            }
        }else if (columnId == columnCustomerPart.getColIndex()){
            String customerPartNum = (String)value;
            soItem.getSalesOrderItemFpo().setCustomerPartNum(customerPartNum);

        }else if (columnId == columnQty.getColIndex()) { //$NON-NLS-1$
            // new quantity
            setQuantity((Quantity)value, soItem);
        } else if (columnId == columnTotal.getColIndex()) {
            // Editing the total back-solves the unit price with getUnitPriceFromTotal. It then
            // goes through the same zero-price confirmation and credit sign rules as a unit price
            // edit.
            Money total = ((LocalizedMoney)value).getMoney();
            setUnitPrice(getUnitPriceFromTotal(total));
        } else if (columnId == columnUom.getColIndex()) { //$NON-NLS-1$
            // new uom
            setUOM((UOMRowData)value);
        } else if (columnId == columnNote.getColIndex()) { //$NON-NLS-1$
            // Note
            soItem.getSalesOrderItemFpo().setNote((String)value);
        } else if (columnId == columnUnitPrice.getColIndex()) { //$NON-NLS-1$
            // unit price
            Money unitPrice = ((LocalizedMoney)value).getMoney();
            // The edited value is tax-inclusive like the displayed one, so it is converted to a
            // pre-tax unit price before it is stored.
            setUnitPrice(getUnitPriceFromUnitPriceWithTax(unitPrice));
        } else if (columnId == columnDescription.getColIndex()) {
            String productDescription = (String)value;
            // Misc sale and misc credit lines must keep a description. An empty one is rejected
            // with a dialog when a base frame exists and is dropped silently when it does not,
            // while other line types accept an empty description.
            if (((soItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.MISC_CREDIT
                    .getId())
                    || (soItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.MISC_SALE
                    .getId()))
                    && Util.isEmpty(productDescription)) {
                if(eveManager.getbaseFrame() != null) {
                    UtilGui.showErrorMessageDialog(
                            "You must enter a description.",
                            "Description required"); //$NON-NLS-1$
                }
                return;
            }
            soItem.getSalesOrderItemFpo().setDescription(
                    productDescription);
        } else if (columnId == columnNumber.getColIndex()) {
            soItem.setProductNumNoLookup((String) value);
        } else if (columnId == columnType.getColIndex()) {
            // A null type selection is ignored. Otherwise setTypeID changes the type and fixes the
            // sign of price and adjustment.
            OrderItemTypeRowData rowData = (OrderItemTypeRowData) value;
            if(rowData != null) {
                int typeID = rowData.getID();
                setTypeID(typeID, soItem);
            }
        } else if (columnId == columnClass.getColIndex()){
        	QBClassRowData rowData = (QBClassRowData) value;
        	if(rowData != null){
        		soItem.getSalesOrderItemFpo().setQbClassId(rowData.getID());
        	}
        }
    }

    /**
     * Returns the shared highlight style only for the unit price column, and only when a list
     * price exists, differs from the pre-tax unit price, and the price helper's type is not
     * ASSOC_PRICE; every other cell gets null. Example: list 10.00 and unit 8.00 on a sale line
     * are highlighted, while list 10.00 and unit 10.00 return null.
     */
    public CellStyle getCellStyle(int columnIndex) {
        Money listPrice = getListPrice();
        Money unitPrice = soUnitPrice.getUnitPrice();

        if (columnUnitPrice.getColIndex() == columnIndex) {
            if (listPrice != null && !listPrice.equals(unitPrice)
                    && soUnitPrice.getTypeID() != SOItemTypeConst.ASSOC_PRICE.getId()) {
                return cellStyle;
            }
        }
        return null;
    }


    /**
     * Copies the rate, tax id and tax code from the selected search row into the item; the row's
     * data must be a TaxRateSearch or the cast fails.
     */
    private void setTaxRate(TaxRateSearchRowData value) {
        TaxRateSearch taxRateSearch = (TaxRateSearch)value.getData();
        soItem.getSalesOrderItemFpo().setTaxRate(taxRateSearch.getRate());
        soItem.getSalesOrderItemFpo().setTaxId(taxRateSearch.getId());
        soItem.setTaxCode(taxRateSearch.getTaxCode());
    }


    /**
     * Changes the UOM only when the chosen one differs from the current one. The current quantity
     * must be valid in the new UOM and the old UOM must convert to it; if either check fails the
     * UOM stays unchanged, and the conversion failure always shows a dialog. A null selection does
     * nothing.
     */
    private void setUOM(UOMRowData value)  {
        if(value != null) {
            UOM uom = UOMUtil.getUom( value.getUom().getId(), true);
            UOM originalUOM = soItem.getUom();
            if (!originalUOM.equals(uom)) {
                if (!testQuantityWithUOM(soItem.getQuantity(), uom))
                    return;
                if(originalUOM.getConversionTo(uom.getUomId()) == null) {
                    UtilGui.showErrorMessageDialog(
                            originalUOM.getName() + " doesn't have a conversion to " + uom.getName(), "Missing Conversion");
                    return;
                }
                // The UOM is stored before repricing, so updateToBestPrice works with the new
                // unit.
                soItem.setUom(uom);
                PosModuleClient.updateToBestPrice(
                        soItem, eveManager);
            }
        }
    }


    /**
     * Sets the type, then forces the sign of unit price and adjustment from it: credit types
     * become negative and every other type positive. For example, 10 becomes -10 on MISC_CREDIT
     * and -10 becomes 10 on SALE. DROP_SHIP runs the vendor relationship check and then falls into
     * the default branch, so it also gets positive amounts.
     */
    protected void setTypeID(int typeID, SOItem soItem) {

        soItem.setTypeID(typeID);

        switch (SOItemTypeConst.getConstant(typeID)) {
            case MISC_CREDIT:
            case CREDIT_RETURN:
                soItem.setUnitPrice(soItem.getSalesOrderItemFpo().getUnitPrice().abs().negate());
                soItem.setAdjustAmount(soItem.getSalesOrderItemFpo().getAdjustAmount().abs().negate());
                break;
            case DROP_SHIP:
            	SODropShipChecker.checkVendorRelationShip(eveManager, soItem);
            default:
                soItem.setUnitPrice(soItem.getSalesOrderItemFpo().getUnitPrice().abs());
                soItem.setAdjustAmount(soItem.getSalesOrderItemFpo().getAdjustAmount().abs());
                break;
        }

    }

    /**
     * A quantity edit is applied only when it is valid in the line's UOM, strictly positive and
     * different from the current quantity; zero or negative values are ignored without a message.
     * Repricing runs only when a base frame exists.
     */
    protected void setQuantity(Quantity qty, SOItem soItem) {
        if (!testQuantityWithUOM(qty, soItem.getUom()))
            return;
        if (!qty.isNegative() && !qty.isZero()) {
            // repricing
            if (!soItem.getQuantity().equals(qty)) {
                // Captured before setQtyToFulfill overwrites it, because updateKitItemQty is given
                // the old quantity and is called only if the kit's quantity really changed.
                Quantity qtyOriginal = soItem.getSalesOrderItemFpo().getQtyToFulfill();

                soItem.setQtyToFulfill(qty);

                if (soItem.getType() == SOItemTypeConst.KIT) {
                    if (!soItem.getSalesOrderItemFpo().getQtyToFulfill().equals(
                            qtyOriginal)) {
                        PosModuleClient.updateKitItemQty(soItem,
                                qtyOriginal, eveManager);
                    }
                }

                if(eveManager.getbaseFrame() != null) {
                    PosModuleClient.updateToBestPrice(soItem, eveManager);
                }

            }
        }

    }

    /**
     * Wraps the quantity and UOM and lets UOMUtil validate them. Returns false on FbiException and
     * shows a dialog only when a base frame exists, so callers just stop on false without
     * reporting again.
     */
    private boolean testQuantityWithUOM(Quantity qty, UOM uom) {
        try {
            UOMQuantity proposedQuantity = new UOMQuantityImpl(qty, uom);
            UOMUtil.testQuantityWithUOM(proposedQuantity);
            return true;
        } catch (FbiException fe) {
            if(eveManager.getbaseFrame() != null) {
                UtilGui.showErrorMessageDialog(
                        "Quantity does not convert to each.",
                        "Invalid Quantity");
            }
            return false;
        }
    }

    /**
     * Stores a new pre-tax unit price. A zero price can require a yes/no confirmation when a base
     * frame exists, and a No answer abandons the change. Without a frame the zero is stored.
     */
    protected void setUnitPrice(Money unitPrice) {
        if (unitPrice.isZero()
                && !soItem.getSalesOrderItemFpo().getUnitPrice().equals(0)) {
            if(eveManager.getbaseFrame() != null) {
                if (UtilGui.showConfirmDialog(
                        "Are you sure that you want to set the price to zero?",
                        "Price is Zero", JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {
                    return;
                }
            }
        }
        // The price is stored first and then read back from the item record for the sign check, so
        // entering 5.00 on a credit return or misc credit ends up as -5.00.
        soItem.setUnitPrice(unitPrice);
        if (((soItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.CREDIT_RETURN
                .getId()) || (soItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.MISC_CREDIT
                .getId()))
                && soItem.getSalesOrderItemFpo().getUnitPrice().isPositive()) {
            soItem.setUnitPrice(soItem.getSalesOrderItemFpo().getUnitPrice().negate());
        }
    }

    /**
     * Decides editing in three stages: any status other than ENTERED locks the whole row, a column
     * marked not editable in the settings stays locked, and then the line type decides. Several
     * cases fall through, so KIT continues into the SHIPPING, SALE and DROP_SHIP/CREDIT_RETURN
     * checks, and the discount types continue into the ASSOC_PRICE checks.
     */
    public boolean isCellEditable(int columnId) {
        if (soItem.getStatus() != SOItemStatusConst.ENTERED) {
            return false;
        }
        // Settings are rebuilt on every call. columnId indexes the editable list, which
        // getSettings fills in the same order init numbered the columns.
        if (!getSettings().getColumnEditable().get(columnId).isEditable()) {
            return false;
        }
        switch (soItem.getType()) {
            // Subtotal and tax lines allow only class and note.
            case SUBTOTAL:
            case TAX:
                if (columnId == columnClass.getColIndex() || columnId == columnNote.getColIndex()) {
                    return true;
                }
                return false;
            case MISC_CREDIT:
            case MISC_SALE:
                // Misc lines can edit price and total only with the edit-price right or an
                // override.
                if (columnId == columnUnitPrice.getColIndex() || columnId == columnTotal.getColIndex()) {
                    // On misc lines, price and total need the edit-unit-price right or a
                    // successful override; every other column stays editable.
                    return AccessRights.POS_EDIT_UNIT_PRICE.hasAccess() || overridePrice();
                }
                if (columnId == columnUnitPrice.getColIndex() || columnId == columnTotal.getColIndex()) {
                    if (AccessRights.POS_EDIT_UNIT_PRICE.hasAccess()) {
                        return true;
                    }
                    return overridePrice();
                }
                return true;
            case DISCOUNT_PERCENTAGE:
            case DISCOUNT_AMOUNT:
                // Discount lines may edit their description and then share the associated-price
                // rules: taxable (US layout only, hence the null check), class and note.
                if (columnId == columnDescription.getColIndex()) {
                    return true;
                }
                // deliberate fallthrough
            case ASSOC_PRICE:
                if (columnTaxable != null && columnId == columnTaxable.getColIndex()) {
                    return true;
                }
                if (columnId == columnClass.getColIndex() || columnId == columnNote.getColIndex()) {
                    return true;
                }
                return false;
            case KIT:
                // Kit lines without the product's use-price flag can never edit price or total.
                // With the flag but without the right, the override decides. With both, evaluation
                // falls through and the later cases decide.
                if (columnId == columnUnitPrice.getColIndex() || columnId == columnTotal.getColIndex()) {
                    if (!soItem.getProductFpo().isUsePriceFlag()) {
                        return false;
                    } else if (soItem.getProductFpo().isUsePriceFlag()
                            && !AccessRights.POS_EDIT_UNIT_PRICE.hasAccess()) {
                        return overridePrice();
                    }
                }
                // deliberate fallthrough
            case SHIPPING:
                // Kit and shipping lines can never change their type or UOM.
                if (columnId == columnType.getColIndex() || columnId == columnUom.getColIndex()) {
                    return false;
                }
                // deliberate fallthrough
            case SALE:
                // Lines that belong to a kit lock type, quantity and UOM. Their price and total
                // are locked whenever the parent kit uses its own price, even for a user with the
                // edit right; otherwise the right or an override decides.
                if (soItem.hasKitParentLink()) {
                    if (columnId == columnType.getColIndex()) {
                        return false;
                    }
                    if (columnId == columnQty.getColIndex()) {
                        return false;
                    }
                    if (columnId == columnUom.getColIndex()) {
                        return false;
                    }
                    if (columnId == columnUnitPrice.getColIndex() || columnId == columnTotal.getColIndex()) {
                        SOItem parentItem = soItem.getSO().getItemById(soItem.getKitParentLink());
                        if (parentItem.getProductFpo().isUsePriceFlag()) {
                            return false;
                        }
                        if (AccessRights.POS_EDIT_UNIT_PRICE.hasAccess()) {
                            return true;
                        }
                        return overridePrice();
                    }
                }
                // deliberate fallthrough
            case DROP_SHIP:
            case CREDIT_RETURN:
                // Sale, drop-ship and credit-return lines, and the cases that fall through to
                // here, keep description and number locked. Price and total need the right or an
                // override, and all other columns are open.
                if (columnId == columnDescription.getColIndex() || columnId == columnNumber.getColIndex()) {
                    return false;
                }
                if (columnId == columnUnitPrice.getColIndex()
                        || columnId == columnTotal.getColIndex()) {
                    if (AccessRights.POS_EDIT_UNIT_PRICE.hasAccess())
                        return true;
                    return overridePrice();
                }
                return true;
            default:
                // Other types follow the same price rule but also allow editing description and
                // number.
                if (columnId == columnUnitPrice.getColIndex()
                        || columnId == columnTotal.getColIndex()) {
                    if (AccessRights.POS_EDIT_UNIT_PRICE.hasAccess())
                        return true;
                    return overridePrice();
                }
                return true;
        }
    }


    /**
     * Returns false without prompting when no base frame exists, so without a frame an override
     * never grants a price edit. Otherwise SwingUtil.checkOverride decides for the edit-unit-price
     * right.
     */
    private boolean overridePrice() {
        if(eveManager.getbaseFrame() == null) {
            return false;
        }
        return SwingUtil.checkOverride(AccessRights.POS_EDIT_UNIT_PRICE);
    }

    /**
     * Builds a fresh settings object on each call, adding columns in the order init numbered them.
     * Only the tax variant chosen by isUs is added, since the other variant's fields are null.
     */
    public static FBTableSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(
                true, true);
        settings.addColumn(columnPricing);
        settings.addColumn(columnLine);
        settings.addColumn(columnNumber);
        settings.addColumn(columnDescription);
        settings.addColumn(columnCustomerPart);
        settings.addColumn(columnQty);
        settings.addColumn(columnUom);
        settings.addColumn(columnUnitPrice);
        if (!isUs) {
            settings.addColumn(columnTaxCode);
            settings.addColumn(columnTaxAmount);
        } else {
            settings.addColumn(columnTaxable);
        }
        settings.addColumn(columnTotal);
        settings.addColumn(columnType);
        settings.addColumn(columnStatus);
        settings.addColumn(columnDateFulfilled);
        settings.addColumn(columnNote);
        settings.addColumn(columnClass);
        return settings;
    }

    /**
     * Same construction for the secondary layout, whose columns were all created not editable
     * except the non-US tax code.
     */
    public static FBTableSettings getSecondarySettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(
                true, true);
        settings.addColumn(secondaryColumnPricing);
        settings.addColumn(secondaryColumnLine);
        settings.addColumn(secondaryColumnNumber);
        settings.addColumn(secondaryColumnDescription);
        settings.addColumn(secondaryColumnCustomerPart);
        settings.addColumn(secondaryColumnQty);
        settings.addColumn(secondaryColumnUom);
        settings.addColumn(secondaryColumnUnitPrice);
        if (!isUs) {
            settings.addColumn(secondaryColumnTaxCode);
            settings.addColumn(secondaryColumnTaxAmount);
        } else {
            settings.addColumn(secondaryColumnTaxable);
        }
        settings.addColumn(secondaryColumnTotal);
        settings.addColumn(secondaryColumnType);
        settings.addColumn(secondaryColumnStatus);
        settings.addColumn(secondaryColumnDateFulfilled);
        settings.addColumn(secondaryColumnNote);
        settings.addColumn(secondaryColumnClass);
        return settings;
    }


    /**
     * Gives the unit price cell a "List Price" hint under the same conditions that highlight it in
     * getCellStyle. The tax code cell, which exists only in non-US layouts, gets the tax rate's
     * name plus " - " and its description when that is not empty. Other cells get null.
     */
    public String getToolTip(int columnIndex) {
        if(columnIndex == columnUnitPrice.getColIndex()) {
            Money listPrice = getListPrice();
            if (listPrice != null) {
                if(soUnitPrice.getTypeID() != SOItemTypeConst.ASSOC_PRICE.getId() && !listPrice.equals(soUnitPrice.getUnitPrice())){
                    return "List Price: " + listPrice;
                }
            }
        } else if(columnTaxCode != null && columnIndex == columnTaxCode.getColIndex()) {
            // The rate is fetched from the TAX cache by the item's stored tax id, not by its tax
            // code.
            TaxRateSearch taxRate = (TaxRateSearch)CacheListType.TAX.getFbData(soItem.getSalesOrderItemFpo().getTaxId());
            String toolTip = taxRate.getName();
            if(!Util.isEmpty(taxRate.getDescription())) {
                toolTip += " - " + taxRate.getDescription();
            }
            return toolTip;
        }
        return null;
    }

    /**
     * Lines without a product, or whose UOM id equals the product's, return the helper's list
     * price unconverted. getCellStyle and getToolTip both compare the result with the line's unit
     * price, so skipping the conversion would flag correct prices on lines sold in another UOM.
     */
    public Money getListPrice() {
        Money listPrice = soUnitPrice.getListPrice();
        // list price is stored in the product's UOM; convert it to the item's UOM
        if (soItem.getProductFpo() != null &&
                soItem.getProductFpo().getUomId() != soItem.getSalesOrderItemFpo().getUomId()) {
            listPrice = UOMUtil.convertMoney(listPrice, soItem.getProductFpo().getUomId(), soItem.getSalesOrderItemFpo().getUomId());
        }
        return listPrice;
    }

}
