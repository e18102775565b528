/*
 * Builds, shows and edits the rows of a sales order item table, one instance per SOItem. The
 * column layout is static and shared by every row. getSettings sets the currency, markup and
 * margin flags, calls init to number the columns, and returns the column list with currency-coded
 * headers. Each instance writes its item's values into an array slot per column index in getRow,
 * decides per cell in isCellEditable from user rights, item status and item type, and routes edits
 * through setValueAt to setters that change the SOItem. Because indexes are static, init or
 * getSettings must run before rows are built, and a new layout changes the meaning of every
 * existing row's indexes.
 */
package com.peldatec.client.modules.so.data;

import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.so.SODropShipChecker;
import com.peldatec.client.modules.so.SOModuleClient;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.po.combo.OrderItemTypeRowData;
import com.peldatec.common.swing.swingutil.SOItemRowDataBase;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.eve.modules.TaxRateModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.gui.table.cell.FBImageString;
import com.dortevia.gui.table.cell.SOUnitPrice;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;
import com.dortevia.util.FbiException;

import javax.swing.JOptionPane;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SOItemRowData extends SOItemRowDataBase {

    public static final String TABLE_NAME = "soItemTable";
    public static final String DEFAULT_STR_CURRENCY = "Currency";
    /**
     * Running counter while init numbers the columns. Afterwards it holds the total column count,
     * which sizes the array in getRow.
     */
    protected static int colCount;
    /**
     * Each column's getColIndex is its slot in the row array. Optional columns are null when their
     * flag is off. columnTaxAmount and columnCurrencyTaxAmount are assigned only in international
     * mode, and columnTaxable only outside it, so every read of them sits behind the same
     * isInternational test.
     */
    protected static FBTableColumn columnLine,
            columnNumber,
            columnDescription,
            columnQty,
            columnUom,
            columnMarkup,
            columnMargin,
            columnPartCost,
            columnUnitPrice,
            columnCurrencyUnitPrice,
            columnCurrencyTotal,
            columnCurrencyTaxAmount,
            columnTaxable,
            columnTaxCode,
            columnTaxAmount,
            columnTotal,
            columnType,
            columnStatus,
            columnDateFulfilment,
            columnQBClass,
            columnCustPartNum,
            columnDateFulfilled,
            columnNote;
    /**
     * The three region flags are reloaded from AccountingModule on every init. isMultiCurrency,
     * showMarkup and showMargin are set by getSettings or the setters, and only change the column
     * layout at the next init.
     */
    private static boolean
            isAustralia,
            isCanada,
            isInternational,
            isMultiCurrency,
            showMarkup,
            showMargin;
    /**
     * Type id of the item's part, left at 0 when the item has no part. It is passed to
     * SOItem.ableToEditCost to choose the cost basis for markup and margin.
     */
    private int partTypeId;

    static {
        // Runs at class load, when isMultiCurrency, showMarkup and showMargin are still false, so
        // the first layout has no markup, margin, part cost or currency columns.
        init();
    }

    /**
     * Supplies the currency rate field, the default tax code combo, the shortage check and the
     * add-item wizard used by the setters below.
     */
    private SOModuleClient soModuleClient;
    /**
     * Set per row by the caller; isCellEditable uses it to lock every price-related column, markup
     * included.
     */
    private boolean isPriceEditable;
    private FBTextFieldRate txtCurrencyRate;
    private Locale locale;
    /**
     * Quantity to fulfill before the most recent setQuantity attempt. It is recorded before
     * validation, so it is set even when the new quantity is then rejected.
     */
    private Quantity origQty;

    public SOItemRowData(SOItem soItem, Date dateCreated, SOModuleClient soModuleClient, boolean isPriceEditable, Locale locale) {
        super(soItem, dateCreated, soModuleClient.getEveManager());
        this.soModuleClient = soModuleClient;
        // The rate field is captured once here. getRow and the currency edits in setValueAt read
        // it through this field, and setTxtCurrencyRate can replace it.
        txtCurrencyRate = soModuleClient.getTxtCurrencyRate();
        this.isPriceEditable = isPriceEditable;
        this.locale = locale;
        // Without a part, partTypeId stays 0.
        if (soItem.getPartFPO() != null) {
            partTypeId = soItem.getPartFPO().getTypeId();
        }
    }

    /**
     * Holds only until the next init, which reloads isAustralia from AccountingModule.
     */
    public static void setAustralia(boolean australia) {
        isAustralia = australia;
    }

    public static void init() {
        isAustralia = AccountingModule.isAu();
        isCanada = AccountingModule.isCa();
        isInternational = AccountingModule.isInternational();
        // Reset so each call rebuilds the numbering from index 0 instead of continuing from the
        // last layout.
        colCount = 0;
        columnLine = new FBTableColumn(colCount++, "Line", Quantity.class, 38, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
        columnNumber = new FBTableColumn(colCount++, "Number", FBImageString.class, 90, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        columnDescription = new FBTableColumn(colCount++, "Description", String.class, 140, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        columnCustPartNum = new FBTableColumn(colCount++, "Customer Number", String.class, 100, null, FBTableColumnEditable.ON_CLICK, false, false);
        columnQty = new FBTableColumn(colCount++, "Qty", Quantity.class, 40, null, FBTableColumnEditable.ON_CLICK, false, false);
        columnUom = new FBTableColumn(colCount++, "UOM", String.class, 45, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        if (showMarkup) {
            columnMarkup = new FBTableColumn(colCount++, "Markup", Percent.class, 45, null, FBTableColumnEditable.ON_CLICK, false, false);
        } else {
            columnMarkup = null;
        }

        if (showMargin) {
            columnMargin = new FBTableColumn(colCount++, "Margin", Percent.class, 45, null, FBTableColumnEditable.ON_CLICK, false, false);
        } else {
            columnMargin = null;
        }

        // One shared Part Cost column follows whichever of Markup and Margin is shown.
        if (showMarkup || showMargin) {
            columnPartCost = new FBTableColumn(colCount++, "Part Cost", Money.class, 45, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        } else {
            columnPartCost = null;
        }

        columnUnitPrice = new FBTableColumn(colCount++, "Unit Price", SOUnitPrice.class, 80, null, FBTableColumnEditable.ON_CLICK, false, false);
        if (isMultiCurrency) {
            columnCurrencyUnitPrice = new FBTableColumn(colCount++, "Currency Unit Price", LocalizedMoney.class, 80, null, FBTableColumnEditable.ON_CLICK, false, false);
        } else {
            columnCurrencyUnitPrice = null;
        }

        columnTaxCode = new FBTableColumn(colCount++, "Tax Code", TaxRateSearchRowData.class, 60, null, FBTableColumnEditable.ON_CLICK, false, false);

        // International layouts get tax amount columns, and the others get the Tax checkbox.
        // Within one init exactly one of the two tax layouts is created.
        if (isInternational) {
            columnTaxAmount = new FBTableColumn(colCount++, "Tax Amount", Money.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
            if (isMultiCurrency) {
                columnCurrencyTaxAmount = new FBTableColumn(colCount++, "Currency Tax Amount", LocalizedMoney.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
            } else {
                columnCurrencyTaxAmount = null;
            }
        }

        if (!isInternational) {
            columnTaxable = new FBTableColumn(colCount++, "Tax", Boolean.class, 30, null, FBTableColumnEditable.ON_CLICK, false, false);
        }

        columnTotal = new FBTableColumn(colCount++, "Total", Money.class, 60, null, FBTableColumnEditable.ON_CLICK, false, false);
        if (isMultiCurrency) {
            columnCurrencyTotal = new FBTableColumn(colCount++, "Currency Total", LocalizedMoney.class, 80, null, FBTableColumnEditable.ON_CLICK, false, false);
        } else {
            columnCurrencyTotal = null;
        }
        columnType = new FBTableColumn(colCount++, "Type", SOItemTypeConst.class, 75, null, FBTableColumnEditable.ON_CLICK, false, false);
        columnStatus = new FBTableColumn(colCount++, "Status", String.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        columnDateFulfilled = new FBTableColumn(colCount++, "Date Fulfilled", Date.class, 120, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        columnNote = new FBTableColumn(colCount++, "Notes", String.class, 300, null, FBTableColumnEditable.ON_CLICK, false, false);
        columnDateFulfilment = new FBTableColumn(colCount++, "Date Scheduled", Date.class, 120, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        columnQBClass = new FBTableColumn(colCount++, "Class", QBClassRowData.class, 60, null, FBTableColumnEditable.ON_CLICK, false, false);
    }

    public FBTextFieldRate getTxtCurrencyRate() {
        return txtCurrencyRate;
    }

    public void setTxtCurrencyRate(FBTextFieldRate txtCurrencyRate) {
        this.txtCurrencyRate = txtCurrencyRate;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Takes effect on the layout only at the next init, and getSettings overwrites it.
     */
    public static void setMultiCurrency(boolean multiCurrency) {
        SOItemRowData.isMultiCurrency = multiCurrency;
    }

    protected static void setShowMarkup(boolean showMarkup) {
        SOItemRowData.showMarkup = showMarkup;
    }

    protected static void setShowMargin(boolean showMargin) {
        SOItemRowData.showMargin = showMargin;
    }

    /**
     * Fills one value per column slot of the current layout. Amounts for currency columns are
     * derived from home-currency item values and the rate in the rate field.
     */
    public Object[] getRow() {
        // Stays one unless multi-currency is on and the rate field holds a positive number, so a
        // blank or zero rate leaves currency amounts equal to home amounts.
        Quantity currencyRate = Quantity.quantityOne;
        if (isMultiCurrency && getTxtCurrencyRate() != null && getTxtCurrencyRate().getDouble() > 0) {
            currencyRate = new Quantity(getTxtCurrencyRate().getDouble());
        }
        Object[] row = new Object[colCount];
        row[columnLine.getColIndex()] = soItem.getSalesOrderItemFPO().getSoLineItem();
        row[columnNumber.getColIndex()] = getNumberImage();
        row[columnDescription.getColIndex()] = soItem.getSalesOrderItemFPO().getDescription();
        row[columnCustPartNum.getColIndex()] = soItem.getSalesOrderItemFPO().getCustomerPartNum();
        row[columnQty.getColIndex()] = soItem.getQuantity();
        row[columnUom.getColIndex()] = soItem.getUom().getCode();

        // When cost is editable for this type and part, or the line is fulfilled, the cost is
        // total cost per unit: total cost 30 over quantity 3 shows 10. A zero quantity shows zero
        // cost instead of dividing. Otherwise the stored markup cost is used.
        if (showMarkup) {
            if (SOItem.ableToEditCost(soItem.getType().getId(), partTypeId)
                    || soItem.getStatus() == SOItemStatusConst.FULFILLED) {
                row[columnMarkup.getColIndex()] = getMarkup(true);
                if (soItem.getQuantity().isZero()) {
                    row[columnPartCost.getColIndex()] = Money.moneyZero;
                } else {
                    row[columnPartCost.getColIndex()] = new Money(soItem.getSalesOrderItemFPO().getTotalCost().divide(soItem.getQuantity()));
                }
            } else {
                row[columnMarkup.getColIndex()] = getMarkup(false);
                row[columnPartCost.getColIndex()] = soItem.getSalesOrderItemFPO().getMarkupCost();
            }
        }

        // Writes the same Part Cost slot as the markup block with the same value, so showing both
        // is consistent.
        if (showMargin) {
            if (SOItem.ableToEditCost(soItem.getType().getId(), partTypeId)
                    || soItem.getStatus() == SOItemStatusConst.FULFILLED) {
                row[columnMargin.getColIndex()] = getMargin(true);
                if (soItem.getQuantity().isZero()) {
                    row[columnPartCost.getColIndex()] = Money.moneyZero;
                } else {
                    row[columnPartCost.getColIndex()] = new Money(soItem.getSalesOrderItemFPO().getTotalCost().divide(soItem.getQuantity()));
                }
            } else {
                row[columnMargin.getColIndex()] = getMargin(false);
                row[columnPartCost.getColIndex()] = soItem.getSalesOrderItemFPO().getMarkupCost();
            }
        }

        // The unit price cell gets the inherited soUnitPrice object itself, not a Money value.
        row[columnUnitPrice.getColIndex()] = soUnitPrice;

        // Subtotal lines show an empty tax code and a null tax amount.
        String taxCode = "";
        if (soItem.getType() != SOItemTypeConst.SUBTOTAL) {
            taxCode = soItem.getTaxCode();
        }
        row[columnTaxCode.getColIndex()] = taxCode;

        Money taxAmount = null;
        if (soItem.getType() != SOItemTypeConst.SUBTOTAL) {
            taxAmount = soItem.getTaxAmount(isAustralia);
        }
        // With multi-currency on, the currency tax amount is computed from the raw rate field
        // value. For Canada the home tax amount is then replaced by that currency tax times
        // currencyRate, rounded: currency tax 5.00 at rate 1.3 shows 6.50.
        if (isInternational) {
            row[columnTaxAmount.getColIndex()] = taxAmount;
            if (isMultiCurrency && taxAmount != null) {
                taxAmount = soItem.getCurrencyTaxAmount(isAustralia, getTxtCurrencyRate().getDouble());
                row[columnCurrencyTaxAmount.getColIndex()] = new LocalizedMoney(new Money(taxAmount.doubleValue()), locale);
                if (isCanada) {
                    row[columnTaxAmount.getColIndex()] = taxAmount.multiply(currencyRate).round();
                }
            }
        }

        // Outside international mode only the taxable flag is shown, not an amount.
        if (!isInternational) {
            row[columnTaxable.getColIndex()] = soItem.getSalesOrderItemFPO().isTaxableFlag();
        }

        row[columnType.getColIndex()] = soItem.getTypeString();
        row[columnStatus.getColIndex()] = soItem.getStatus().getName();
        row[columnDateFulfilled.getColIndex()] = soItem.getSalesOrderItemFPO().getDateLastFulfillment();
        row[columnNote.getColIndex()] = soItem.getSalesOrderItemFPO().getNote();
        row[columnDateFulfilment.getColIndex()] = soItem.getSalesOrderItemFPO().getDateScheduledFulfillment();
        row[columnQBClass.getColIndex()] = getQBClassName(soItem.getSalesOrderItemFPO().getQbClassId(), eveManager);

        // priceTotal starts as the unrounded home total divided by the rate, or the stored total
        // for special types, as getPriceTotal decides. When an international order's totals
        // include tax, the unit price shown is the tax-inclusive price over the rate, and tax is
        // added to the total. Example: total 100, tax rate value 0.1, rate 2 gives 50 + 5 = 55.
        if (isMultiCurrency) {
            Money priceTotal = getPriceTotal(currencyRate);
            Money currencyPrice;
            if (isInternational && soItem.getSO().getSoFpo().isTotalIncludesTax()) {
                // Australia bases the added tax on the unrounded total price; the other branch
                // uses the rounded getTotalPrice.
                if (isAustralia) {
                    currencyPrice = new Money(soUnitPrice.getUnitPriceWithTax().divide(currencyRate));
                    Money totalTax = new Money(soItem.getTotalPriceNotRounded().multiply(soItem.getSalesOrderItemFPO().getTaxRate()).divide(currencyRate)).round();
                    priceTotal = priceTotal.add(totalTax).round();
                } else {
                    currencyPrice = new Money(soUnitPrice.getUnitPriceWithTax().divide(currencyRate));
                    Money totalTax = new Money(soItem.getTotalPrice().multiply(soItem.getSalesOrderItemFPO().getTaxRate()).divide(currencyRate)).round();
                    priceTotal = priceTotal.add(totalTax).round();
                }
            } else {
                currencyPrice = new Money(soItem.getTotalUnitPrice().divide(currencyRate));
            }

            // Percentage discount lines round their currency unit price; other types keep full
            // precision.
            if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.DISCOUNT_PERCENTAGE.getId()) {
                currencyPrice = currencyPrice.round();
            }
            row[columnCurrencyUnitPrice.getColIndex()] = new LocalizedMoney(currencyPrice, locale);
            row[columnCurrencyTotal.getColIndex()] = new LocalizedMoney(priceTotal.round(), locale);
            // Outside Australia the home total is derived back from the rounded currency total, so
            // the two columns agree: currency total 55.00 at rate 2 shows 110.00.
            if (isAustralia) {
                row[columnTotal.getColIndex()] = soItem.getTotalPrice(soItem.getSO().getSoFpo().isTotalIncludesTax(), true);
            } else {
                row[columnTotal.getColIndex()] = priceTotal.round().multiply(currencyRate).round();
            }
        } else {
            // Single-currency rows take the total straight from the item, with or without tax as
            // the order's flag says.
            row[columnTotal.getColIndex()] = soItem.getTotalPrice(soItem.getSO().getSoFpo().isTotalIncludesTax(), false);
        }

        return (row);
    }

    /**
     * Markup is (unit price - cost) / cost. Price 15 over cost 10 gives 0.5. A zero cost returns
     * zero instead of dividing. useTotalCost selects total cost per unit, as in getRow, rather
     * than the stored markup cost.
     */
    protected Percent getMarkup(boolean useTotalCost) {
        double percentDouble = 0;
        Money markupCost;
        if (useTotalCost) {
            if (soItem.getQuantity().isZero()) {
                markupCost = Money.moneyZero;
            } else {
                markupCost = new Money(soItem.getSalesOrderItemFPO().getTotalCost().divide(soItem.getQuantity()));
            }
        } else {
            markupCost = soItem.getSalesOrderItemFPO().getMarkupCost();
        }
        if (!markupCost.equals(Money.moneyZero)) {
            percentDouble = soItem.getSalesOrderItemFPO().getUnitPrice().subtract(markupCost).divide(markupCost);
        }
        return new Percent(percentDouble, true);
    }

    /**
     * Margin is (unit price - cost) / unit price. Price 20 with cost 15 gives 0.25. A zero cost or
     * a zero unit price returns zero, which avoids dividing by the price.
     */
    protected Percent getMargin(boolean useTotalCost) {
        Percent percentDouble = Percent.percentZero;
        Money markupCost;
        if (useTotalCost) {
            if (soItem.getQuantity().isZero()) {
                markupCost = Money.moneyZero;
            } else {
                markupCost = new Money(soItem.getSalesOrderItemFPO().getTotalCost().divide(soItem.getQuantity()));
            }
        } else {
            markupCost = soItem.getSalesOrderItemFPO().getMarkupCost();
        }
        if (!markupCost.isZero()) {
            Money unitPrice = soItem.getSalesOrderItemFPO().getUnitPrice();
            if (unitPrice.isZero()) {
                return Percent.percentZero;
            }
            Money profit = unitPrice.subtract(markupCost);
            percentDouble = new Percent(profit.divide(unitPrice), true);
        }
        return percentDouble;
    }

    /**
     * Subtotal and discount lines that carry a stored multi-currency total return it without
     * dividing by the rate. Every other line, or one without that stored total, divides the
     * unrounded home total by the rate.
     */
    private Money getPriceTotal(Quantity currencyRate) {
        SOItemTypeConst soItemType = soItem.getType();
        boolean isSpecialItemType = false;
        switch (soItemType) {
            case SUBTOTAL:
            case DISCOUNT_AMOUNT:
            case DISCOUNT_PERCENTAGE:
                isSpecialItemType = true;
                break;
            default:
                break;
        }
        if (isSpecialItemType && soItem.getSalesOrderItemFPO().getMcTotalPrice() != null) {
            return soItem.getSalesOrderItemFPO().getMcTotalPrice();
        } else {
            return new Money(soItem.getTotalPriceNotRounded().divide(currencyRate));
        }
    }

    /**
     * Dispatches an edit by column index. Optional columns are reached only behind their flag or a
     * null-checking helper, so a column absent from the layout is never dereferenced.
     */
    public void setValueAt(int columnID, Object value) {
        // Ticking uses the tax code selected in the module combo, or tax rate id 1 when nothing is
        // selected. Unticking always uses id 1. The flag is set after setTaxCode, so it overrides
        // the Canadian flag setTaxCode derives from the id.
        if (!isInternational && columnID == columnTaxable.getColIndex()) {
            Boolean isTaxable = (Boolean) value;
            if (isTaxable) {
                if (soModuleClient.getCboTaxCode().getSelectedData() == null) {
                    setTaxCode(new TaxRateSearchRowData(TaxRateModule.getTaxRate(eveManager, 1))); //Setting to Non Taxable for Unknown.
                } else {
                    setTaxCode(soModuleClient.getCboTaxCode().getSelectedData());
                }
            } else {
                setTaxCode(new TaxRateSearchRowData(TaxRateModule.getTaxRate(eveManager, 1)));
            }
            soItem.setTaxableFlag(isTaxable);
        } else if (columnID == columnTaxCode.getColIndex()) {
            // A null selection leaves the tax code unchanged.
            TaxRateSearchRowData data = (TaxRateSearchRowData) value;
            if (data != null) {
                setTaxCode(data);
            }
        } else if (columnID == columnCustPartNum.getColIndex()) {
            String custPartNum = (String) value;
            soItem.getSalesOrderItemFPO().setCustomerPartNum(custPartNum);
        } else if (columnID == columnQty.getColIndex()) {
            Quantity qty = (Quantity) value;
            setQuantity(qty);
        } else if (columnID == columnUnitPrice.getColIndex()) {
            // The typed price is passed through the base class conversion from a tax-inclusive
            // unit price before it is stored.
            Money unitPrice = (Money) value;
            setUnitPrice(getUnitPriceFromUnitPriceWithTax(unitPrice));
        } else if (columnID == columnType.getColIndex()) {
            OrderItemTypeRowData typeData = (OrderItemTypeRowData) value;
            if (typeData != null) {
                int typeID = typeData.getID();
                setTypeID(typeID, soItem);
            }
        } else if (columnID == columnNote.getColIndex()) {
            String notes = (String) value;
            if (notes != null) {
                setNotes(notes);
            }
        } else if (showMarkup && columnID == columnMarkup.getColIndex()) {
            Percent markup = (Percent) value;
            if (markup != null) {
                setMarkup(markup);
            }
        } else if (showMargin && columnID == columnMargin.getColIndex()) {
            Percent margin = (Percent) value;
            if (margin != null) {
                setMargin(margin);
            }
        } else if (columnID == columnQBClass.getColIndex()) {
            QBClassRowData classData = (QBClassRowData) value;
            if (classData != null) {
                soItem.getSalesOrderItemFPO().setQbClassId(classData.getID());
            }
        } else if (columnID == columnTotal.getColIndex()) {
            // Editing the total back-solves a unit price from it through the base class.
            Money total = (Money) value;
            setUnitPrice(getUnitPriceFromTotal(total));
        } else if (isColumnCurrencyUnitPrice(columnID)) {
            LocalizedMoney lMoney = (LocalizedMoney) value;
            Money newCost = lMoney.getMoney();
            // Currency edits are converted like the home ones, then multiplied by the rate field
            // value to give the home unit price: 50 at rate 2 stores 100, before the tax
            // conversion.
            setUnitPrice(getUnitPriceFromUnitPriceWithTax(newCost).multiply(txtCurrencyRate.getDouble()));
        } else if (isColumnCurrencyTotalPrice(columnID)) {
            LocalizedMoney lMoney = (LocalizedMoney) value;
            Money newCost = lMoney.getMoney();
            setUnitPrice(getUnitPriceFromTotal(newCost).multiply(txtCurrencyRate.getDouble()));
        }
    }

    /**
     * Returns early when the margin equals the current one, computed on the same cost basis getRow
     * displays. The new price uses unit cost when cost is editable, otherwise markup cost, and
     * solves price = cost / (1 - margin): cost 60 at margin 0.4 gives 100.
     */
    private void setMargin(Percent margin) {
        Percent oldMargin = getMargin(SOItem.ableToEditCost(soItem.getType().getId(), partTypeId)
                || soItem.getStatus() == SOItemStatusConst.FULFILLED);
        if (oldMargin.equals(margin)) {
            return;
        }
        Money markupCost;
        if (SOItem.ableToEditCost(soItem.getType().getId(), partTypeId)) {
            markupCost = soItem.getSalesOrderItemFPO().getUnitCost();
        } else {
            markupCost = soItem.getSalesOrderItemFPO().getMarkupCost();
        }
        if (markupCost.isZero() || margin.greaterThanOrEqualTo(1)) {
            //It would create a divide by zero and result in an "Infinity" unit price if margin was 100%
            return;
        }
        //------markupCost------
        //100% - margin
        setUnitPrice(new Money(markupCost.negate().divide(margin.subtract(1))));
    }

    /**
     * Price becomes cost × (1 + markup), with the same cost basis as setMargin: cost 10 at markup
     * 0.5 gives 15. A zero cost leaves the price unchanged.
     */
    private void setMarkup(Percent markup) {
        Money markupCost;
        if (SOItem.ableToEditCost(soItem.getType().getId(), partTypeId)) {
            markupCost = soItem.getSalesOrderItemFPO().getUnitCost();
        } else {
            markupCost = soItem.getSalesOrderItemFPO().getMarkupCost();
        }
        if (markupCost.isZero()) {
            return;
        }
        setUnitPrice(markupCost.multiply(markup.doubleValue()).add(markupCost));
    }

    private void setNotes(String notes) {
        soItem.getSalesOrderItemFPO().setNote(notes);
    }

    /**
     * Copies the id, code and rate of the chosen tax onto the item. In Canada, checked live
     * through AccountingModule rather than the cached flag, the taxable flag follows the id: ids
     * above 1 are taxable.
     */
    protected void setTaxCode(TaxRateSearchRowData taxRate) {
        TaxRateSearch data = taxRate.getData();
        soItem.getSalesOrderItemFPO().setTaxId(taxRate.getID());
        soItem.setTaxCode(data.getTaxCode());
        soItem.getSalesOrderItemFPO().setTaxRate(data.getRate());
        if (AccountingModule.isCa()) {
            if (taxRate.getID() > 1) {
                soItem.setTaxableFlag(true);
            } else {
                soItem.setTaxableFlag(false);
            }
        }
    }

    /**
     * Changes the type, then fixes signs. Credit types force negative unit price and adjust
     * amount, and all other types force positive values. Total cost is negated only when a line
     * crosses between credit and non-credit types and cost is editable for the new type, so moving
     * between the two credit types never flips it.
     */
    protected void setTypeID(int typeID, SOItem soItem) {
        int originalTypeID = soItem.getSalesOrderItemFPO().getTypeId();
        soItem.setTypeID(typeID);
        switch (SOItemTypeConst.getConstant(typeID)) {
            case MISC_CREDIT:
            case CREDIT_RETURN:
                soItem.setUnitPrice(soItem.getSalesOrderItemFPO().getUnitPrice().abs().negate());
                soItem.setAdjustAmount(soItem.getSalesOrderItemFPO().getAdjustAmount().abs().negate());
                if (originalTypeID != SOItemTypeConst.MISC_CREDIT.getId()
                        && originalTypeID != SOItemTypeConst.CREDIT_RETURN.getId()
                        && SOItem.ableToEditCost(typeID, soItem.getPartFPO() == null ? 0 : soItem.getPartFPO().getTypeId())) {
                    soItem.getSalesOrderItemFPO().setTotalCost(soItem.getSalesOrderItemFPO().getTotalCost().negate());
                }
                break;
            case DROP_SHIP:
                // The drop ship checks run before the type sticks. With linked MO items, a refused
                // conversion restores the original type and skips the default sign handling.
                SODropShipChecker.checkVendorRelationShip(eveManager, soItem.getPartID());
                if (soItem.getMoItems().size() > 0) {
                    if (!SODropShipChecker.changeConfigurableItemToDropShip(eveManager, soItem.getMoItems().get(0).getMOId(), soItem, soItem.getSO())) {
                        soItem.setTypeID(originalTypeID);
                        break;
                    }
                }
                //else continue with default action
            default:
                soItem.setUnitPrice(soItem.getSalesOrderItemFPO().getUnitPrice().abs());
                soItem.setAdjustAmount(soItem.getSalesOrderItemFPO().getAdjustAmount().abs());
                if ((originalTypeID == SOItemTypeConst.MISC_CREDIT.getId()
                        || originalTypeID == SOItemTypeConst.CREDIT_RETURN.getId())
                        && SOItem.ableToEditCost(typeID, soItem.getPartFPO() == null ? 0 : soItem.getPartFPO().getTypeId())) {
                    //now changing from "static" credit rate to "dynamic" credit rate
                    //if the typeID of those two types changes
                    soItem.getSalesOrderItemFPO().setTotalCost(soItem.getSalesOrderItemFPO().getTotalCost().negate());
                }
        }
    }

    /**
     * Returns early when the value equals the stored unit price. Otherwise the per-unit adjust
     * amount is subtracted before storing, and the type fixes the sign: entering 12 with adjust 2
     * stores 10, or -10 on a credit line.
     */
    private void setUnitPrice(final Money unitPrice) {
        if (unitPrice.equals(soItem.getSalesOrderItemFPO().getUnitPrice())) {
            return;
        }
        Money adjustedUnitPrice = unitPrice.subtract(soItem.getUnitAdjustAmount());
        switch (soItem.getType()) {
            case DISCOUNT_AMOUNT:
            case MISC_CREDIT:
            case CREDIT_RETURN:
                soItem.setUnitPrice(adjustedUnitPrice.abs().negate());
                break;
            case TAX:
                soItem.setUnitPrice(adjustedUnitPrice.abs());
                break;
            default:
                soItem.setUnitPrice(adjustedUnitPrice);
                break;
        }
    }

    /**
     * Checks run in this order: unchanged, not positive, drop ship purchase order status, unit
     * conversion for this line and its kit lines, then BOM shortage. Only after all of them pass
     * is the quantity applied. Error dialogs appear only when a base frame exists, so without one
     * a rejected value returns silently.
     */
    protected void setQuantity(Quantity qty) {
        if (soItem.getSalesOrderItemFPO().getQtyToFulfill().equals(qty)) {
            return;
        }

        origQty = soItem.getSalesOrderItemFPO().getQtyToFulfill();
        if (qty.lessThanOrEqualTo(0)) {
            if (eveManager.getbaseFrame() != null) {
                UtilGui.showErrorMessageDialog("Quantity must be greater than zero.", "Invalid Quantity");
            }
            return;
        }

        List<SOItem> kitItems = null;
        switch (soItem.getType()) {
            case DROP_SHIP:
                // A drop ship line can change only while the server reports no status, or the
                // BID_REQUEST status, for its purchase order.
                EVEvent request = eveManager.createRequest("Sales Order", "getDropShipDetails");
                request.add(KeyConst.SO_ITEM_ID, soItem.getSalesOrderItemFPO().getId());
                EVEvent response = eveManager.sendAndWait(request);
                if (response.get("status") != null && response.getInt("status") != POStatusConst.BID_REQUEST.getId()) {
                    UtilGui.showMessageDialog("Drop Ship items can't be modified once the purchase order is issued.", "Drop Ship", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                break;
            case KIT: {
                // For kits, the linked lines are gathered so they can be tested and later scaled
                // by the same ratio.
                kitItems = soItem.getSO().getLinkedSOItems(soItem.getBestID());
            }
        }

        try {
            UOMQuantity proposedQuantity = new UOMQuantityImpl(qty, soItem.getUom());
            // The ratio is new over old quantity to fulfill: 2 to 6 gives 3, so a kit line of 4 is
            // tested at 12.
            Double conversionRatio = qty.doubleValue() / soItem.getSalesOrderItemFPO().getQtyToFulfill().doubleValue();
            if (kitItems != null) { //test quantity
                for (SOItem kitItem : kitItems) {
                    UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(kitItem.getSalesOrderItemFPO().getQtyToFulfill().multiply(conversionRatio), kitItem.getUom()));
                }
            }
            UOMUtil.testQuantityWithUOM(proposedQuantity);
        } catch (FbiException e) {
            if (eveManager.getbaseFrame() != null) {
                UtilGui.showErrorMessageDialog("Quantity must be able to convert correctly to each.", "Invalid Quantity");
            }
            return;
        }
        PartFPO partFpo = soItem.getPartFPO();
        // Applies only when BOMs are cached and the part's default BOM auto-creates on order or
        // short quantity. A short line without MO items runs the add-item wizard. Cancelling
        // restores the quantity and MO item list captured before it and stops. A line that is no
        // longer short loses its MO items.
        if (!eveManager.getCacheFBData().getList(CacheListTypeConst.BOM).isEmpty() && partFpo != null) {
            BOMCache bom = (BOMCache) eveManager.getCacheFBData().getData(CacheListTypeConst.BOM, partFpo.getDefaultBomId());
            if (bom != null && (bom.getAutoCreateTypeID() == BOMAutoCreateTypeConst.ORDER_QTY.getId()
                    || bom.getAutoCreateTypeID() == BOMAutoCreateTypeConst.SHORT_QTY.getId())) {
                boolean isShort = soModuleClient.isPartShort(
                        partFpo,
                        qty,
                        soItem.getSO().getSoFpo().getLocationGroupId(),
                        soItem);
                if (isShort && Util.isEmpty(soItem.getMoItems())) {
                    Quantity prevQty = soItem.getQuantity();
                    ArrayList<MOItem> moItems = soItem.getMoItems();
                    if (!soModuleClient.showAddSOItemWizard(soItem, qty, true, false)) {
                        soItem.setQuantity(prevQty);
                        soItem.setMoItems(moItems);
                        return;
                    }
                } else if (!isShort && !Util.isEmpty(soItem.getMoItems())) {
                    soItem.setMoItems(new ArrayList<MOItem>());
                }
            }
        }
        // Recomputed from the quantity to fulfill as it stands now, after the wizard may have run.
        Double conversionRatio = qty.doubleValue() / soItem.getSalesOrderItemFPO().getQtyToFulfill().doubleValue();
        // The second argument is whether the stored unit price is null.
        soItem.setQuantity(qty, soItem.getSalesOrderItemFPO().getUnitPrice() == null);
        if (kitItems != null) {
            for (SOItem kitItem : kitItems) {
                kitItem.setQuantity(kitItem.getSalesOrderItemFPO().getQtyToFulfill().multiply(conversionRatio), kitItem.getSalesOrderItemFPO().getUnitPrice() == null);
            }
        }
        // Existing MO items are not resized here, so once the order is at or past ISSUED the user
        // is told the work order keeps its quantity.
        if (!Util.isEmpty(soItem.getMoItems()) && eveManager.getbaseFrame() != null && soItem.getSO().getStatus() >= SOStatusConst.ISSUED.getId()) {
            UtilGui.showMessageDialog("If the Quantity / UOM is changed and the Manufacture Order has been issued,\n" +
                    "then the Work Order quantity will NOT be updated.",
                    "MO Update", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * The result is the AND of separate checks, and each one stays true for columns it does not
     * cover. All cells need the edit right. Unit price, total, the currency price columns and
     * margin, but not markup, also need the price override right.
     */
    public boolean isCellEditable(int columnID) {
        final boolean columnIsCurrencyUnitPrice = isColumnCurrencyUnitPrice(columnID);
        boolean hasRights = eveManager.getUserCredentials().hasRight(SOModule.ACCESS_EDIT);
        if (columnID == columnUnitPrice.getColIndex()
                || columnID == columnTotal.getColIndex()
                || columnIsCurrencyUnitPrice
                || isColumnCurrencyTotalPrice(columnID)
                || (showMargin && columnID == columnMargin.getColIndex())) {
            hasRights = hasRights && eveManager.getUserCredentials().hasRight("Sales Order-PriceOverride");
        }
        boolean goodStatus = true;
        if (columnID == columnQty.getColIndex()
                || columnID == columnUnitPrice.getColIndex()
                || columnID == columnTotal.getColIndex()
                || (showMarkup && columnID == columnMarkup.getColIndex())
                || (showMargin && columnID == columnMargin.getColIndex())
                || columnIsCurrencyUnitPrice
                || isColumnCurrencyTotalPrice(columnID)
                || columnID == columnType.getColIndex()
                || columnID == columnCustPartNum.getColIndex()) {
            // Quantity, price, markup, margin, type and customer number cells are editable only
            // while the line is ENTERED.
            goodStatus = soItem.getStatus() == SOItemStatusConst.ENTERED;
        } else if (columnID == columnTaxCode.getColIndex()) {
            // Tax code also needs international mode and nothing fulfilled yet; the Tax checkbox
            // needs nothing fulfilled outside international mode.
            goodStatus = isInternational && soItem.getSalesOrderItemFPO().getQtyFulfilled().isZero() && soItem.getStatus() == SOItemStatusConst.ENTERED;
        } else if (!isInternational && columnID == columnTaxable.getColIndex()) {
            goodStatus = soItem.getSalesOrderItemFPO().getQtyFulfilled().isZero() && soItem.getStatus() == SOItemStatusConst.ENTERED;
        }
        //status done

        boolean goodType = true;
        SOItemTypeConst type = soItem.getType();

        if (columnID == columnTaxCode.getColIndex()) {
            goodType = isInternational && type != SOItemTypeConst.TAX && type != SOItemTypeConst.SUBTOTAL && type != SOItemTypeConst.NOTE;
        } else if (!isInternational && columnID == columnTaxable.getColIndex()) {
            goodType = type != SOItemTypeConst.TAX && type != SOItemTypeConst.SUBTOTAL && type != SOItemTypeConst.NOTE;
        } else if (columnID == columnTotal.getColIndex() || columnID == columnUnitPrice.getColIndex() || isColumnCurrencyTotalPrice(columnID) || columnIsCurrencyUnitPrice) {
            // A TAX line's price or total is editable only when its tax id is not 1, its adjust
            // percentage is zero and the user has the flat tax override right. A DISCOUNT_AMOUNT
            // line needs the discount override right.
            if (type == SOItemTypeConst.TAX) {
                goodType = soItem.getSalesOrderItemFPO().getTaxId() != 1
                        && soItem.getSalesOrderItemFPO().getAdjustPercentage().isZero()
                        && eveManager.getUserCredentials().hasRight("Sales Order-Override Flat Tax Amount");
            } else if (type == SOItemTypeConst.DISCOUNT_AMOUNT) {
                goodType = eveManager.getUserCredentials().hasRight("Sales Order-Override Discount Amount");
            } else {
                goodType = type != SOItemTypeConst.TAX
                        && type != SOItemTypeConst.SUBTOTAL
                        && type != SOItemTypeConst.NOTE
                        && type != SOItemTypeConst.ASSOC_PRICE
                        && type != SOItemTypeConst.DISCOUNT_PERCENTAGE;
            }
        } else if (columnID == columnQty.getColIndex()) {
            goodType = type != SOItemTypeConst.TAX
                    && type != SOItemTypeConst.SUBTOTAL
                    && type != SOItemTypeConst.NOTE
                    && type != SOItemTypeConst.ASSOC_PRICE
                    && type != SOItemTypeConst.DISCOUNT_AMOUNT
                    && type != SOItemTypeConst.DISCOUNT_PERCENTAGE;
        } else if (columnID == columnCustPartNum.getColIndex()) {
            goodType = type != SOItemTypeConst.TAX
                    && type != SOItemTypeConst.SUBTOTAL
                    && type != SOItemTypeConst.NOTE
                    && type != SOItemTypeConst.ASSOC_PRICE
                    && type != SOItemTypeConst.DISCOUNT_AMOUNT
                    && type != SOItemTypeConst.DISCOUNT_PERCENTAGE;
        } else if (columnID == columnType.getColIndex()) {
            // The type can be changed only on sale, credit return, drop ship, misc sale and misc
            // credit lines that have no kit parent link.
            goodType = type == SOItemTypeConst.SALE
                    || type == SOItemTypeConst.CREDIT_RETURN
                    || type == SOItemTypeConst.DROP_SHIP
                    || type == SOItemTypeConst.MISC_SALE
                    || type == SOItemTypeConst.MISC_CREDIT;
            goodType = goodType && !soItem.hasKitParentLink();
        }
        boolean canEditNote = true;
        if (columnID == columnNote.getColIndex()) {
            // Notes stay editable after ENTERED for users with the always-change-notes right, but
            // the edit right is still required.
            canEditNote = soItem.getStatus().getId() == SOItemStatusConst.ENTERED.getId() || eveManager.getUserCredentials().hasRight("Sales Order-Can Always Change Notes");
        }

        boolean canEditPrice = true;
        if (columnID == columnUnitPrice.getColIndex()
                || columnID == columnTotal.getColIndex()
                || (showMarkup && columnID == columnMarkup.getColIndex())
                || (showMargin && columnID == columnMargin.getColIndex())
                || columnIsCurrencyUnitPrice
                || isColumnCurrencyTotalPrice(columnID)) {
            canEditPrice = isPriceEditable;
        }

        boolean qtyEditable = true;
        if (columnID == columnQty.getColIndex()) {
            // Lines with a kit parent link cannot have their quantity edited directly.
            qtyEditable = !soItem.hasKitParentLink();
        }

        boolean markupEditable = true;
        if (showMarkup && columnID == columnMarkup.getColIndex()) {
            markupEditable = type != SOItemTypeConst.TAX
                    && type != SOItemTypeConst.SUBTOTAL
                    && type != SOItemTypeConst.NOTE
                    && type != SOItemTypeConst.DISCOUNT_AMOUNT
                    && type != SOItemTypeConst.DISCOUNT_PERCENTAGE
                    && type != SOItemTypeConst.ASSOC_PRICE;
        }

        boolean marginEditable = true;
        if (showMargin && columnID == columnMargin.getColIndex()) {
            marginEditable = type != SOItemTypeConst.TAX
                    && type != SOItemTypeConst.SUBTOTAL
                    && type != SOItemTypeConst.NOTE
                    && type != SOItemTypeConst.DISCOUNT_AMOUNT
                    && type != SOItemTypeConst.DISCOUNT_PERCENTAGE
                    && type != SOItemTypeConst.ASSOC_PRICE;
        }

        return hasRights && goodStatus && goodType && canEditNote && canEditPrice && qtyEditable && markupEditable && marginEditable;
    }

    /**
     * Null-safe because currency columns exist only in multi-currency layouts.
     */
    private boolean isColumnCurrencyUnitPrice(int columnID) {
        return columnCurrencyUnitPrice != null && columnID == columnCurrencyUnitPrice.getColIndex();
    }

    private boolean isColumnCurrencyTotalPrice(int columnID) {
        return columnCurrencyTotal != null && columnID == columnCurrencyTotal.getColIndex();
    }

    public static FBTableSettings getSettings(String currencyCode, boolean shouldShowMarkup, boolean shouldShowMargin) {
        // Multi-currency needs the currency module to report it and a code other than the default
        // placeholder. Markup and margin each also need the SO_SHOW_MARK_UP system property. These
        // static flags then drive init and every row that follows.
        isMultiCurrency = CurrencyModule.isMultiCurrency() && !DEFAULT_STR_CURRENCY.equals(currencyCode);
        showMarkup = SystemPropertyConst.SO_SHOW_MARK_UP.getBoolean() && shouldShowMarkup;
        showMargin = SystemPropertyConst.SO_SHOW_MARK_UP.getBoolean() && shouldShowMargin;
        //Refresh all columns based on multi currency settings
        init();
        FBTableColumnSettings settings = new FBTableColumnSettings(true, false);
        settings.addColumn(columnLine);
        settings.addColumn(columnNumber);
        settings.addColumn(columnDescription);
        settings.addColumn(columnCustPartNum);
        settings.addColumn(columnQty);
        settings.addColumn(columnUom);
        // Columns are added in the same order init numbered them, so display order matches the row
        // indexes.
        if (showMarkup || showMargin) {
            if (showMarkup) {
                settings.addColumn(columnMarkup);
            }
            if (showMargin) {
                settings.addColumn(columnMargin);
            }
            settings.addColumn(columnPartCost);
        }
        settings.addColumn(columnUnitPrice);
        if (isMultiCurrency) {
            int colIndex = columnCurrencyUnitPrice.getColIndex();
            // Rebuilt with init's index but a header prefixed by the currency code, for example
            // "EUR Unit Price". The static field is replaced, so later rows and getColumnsToChange
            // see the new header.
            columnCurrencyUnitPrice = new FBTableColumn(colIndex, currencyCode + " Unit Price", LocalizedMoney.class, 80, null, FBTableColumnEditable.ON_CLICK, false, false);
            settings.addColumn(columnCurrencyUnitPrice);
        }

        settings.addColumn(columnTaxCode);

        if (isInternational) {
            settings.addColumn(columnTaxAmount);
            if (isMultiCurrency) {
                int colIndex = columnCurrencyTaxAmount.getColIndex();
                columnCurrencyTaxAmount = new FBTableColumn(colIndex, currencyCode + " Tax Amount", LocalizedMoney.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
                settings.addColumn(columnCurrencyTaxAmount);
            }
        }

        if (!isInternational) {
            settings.addColumn(columnTaxable);
        }

        settings.addColumn(columnTotal);
        if (isMultiCurrency) {
            int colIndex = columnCurrencyTotal.getColIndex();
            columnCurrencyTotal = new FBTableColumn(colIndex, currencyCode + " Total", LocalizedMoney.class, 80, null, FBTableColumnEditable.ON_CLICK, false, false);
            settings.addColumn(columnCurrencyTotal);
        }
        settings.addColumn(columnType);
        settings.addColumn(columnStatus);
        settings.addColumn(columnDateFulfilled);
        settings.addColumn(columnNote);
        settings.addColumn(columnDateFulfilment);
        settings.addColumn(columnQBClass);
        return settings;
    }

    public static FBTableSettings getSettings(boolean showMarkup, boolean showMargin) {
        // The default placeholder turns multi-currency off.
        return getSettings(DEFAULT_STR_CURRENCY, showMarkup, showMargin);
    }

    /**
     * Unit price shows the list price, converted to the line's UOM when the product's UOM differs.
     * It appears only when it differs from the unit price and the line is not ASSOC_PRICE. Tax
     * code shows the cached tax's name, plus its description when there is one. A CLOSED_SHORT
     * line's quantity shows the original ordered quantity. Other cells return null.
     */
    public String getToolTip(int columnIndex) {
        if (columnIndex == columnUnitPrice.getColIndex()) {
            Money listPrice = soUnitPrice.getListPrice();
            if (soItem.getProductFPO() != null && soItem.getProductFPO().getUomId() != soItem.getSalesOrderItemFPO().getUomId()) {
                listPrice = UOMUtil.convertMoney(eveManager, listPrice, soItem.getProductFPO().getUomId(), soItem.getSalesOrderItemFPO().getUomId());
            }
            if (listPrice != null && soUnitPrice.getTypeID() != SOItemTypeConst.ASSOC_PRICE.getId() && !listPrice.equals(soUnitPrice.getUnitPrice())) {
                return "List Price: " + listPrice;
            }
        } else if (columnTaxCode != null && columnIndex == columnTaxCode.getColIndex()) {
            TaxRateSearch taxRate = (TaxRateSearch) eveManager.getCacheFBData().getData(CacheListTypeConst.TAX, soItem.getSalesOrderItemFPO().getTaxId());
            String toolTip = taxRate.getName();
            if (!Util.isEmpty(taxRate.getDescription())) {
                toolTip += " - " + taxRate.getDescription();
            }
            return toolTip;
        } else if (columnIndex == columnQty.getColIndex() && soItem.getStatus() == SOItemStatusConst.CLOSED_SHORT) {
            return "Original Quantity Ordered: " + soItem.getSalesOrderItemFPO().getQtyOrdered();
        }
        return null;
    }

    public static int getNumberIndex() {
        return columnNumber.getColIndex();
    }

    public static int getQtyIndex() {
        return columnQty.getColIndex();
    }

    /**
     * Returns whichever tax column the layout uses: Tax Code in international mode, the Tax
     * checkbox otherwise.
     */
    public static int getTaxIndex() {
        if (isInternational) {
            return columnTaxCode.getColIndex();
        } else {
            return columnTaxable.getColIndex();
        }
    }

    public static int getTypeIndex() {
        return (columnType.getColIndex());
    }

    /**
     * Returns the headers of the currency columns, tax amount first in international mode, after
     * getSettings has put the currency code into them. Returns null when either currency column is
     * absent.
     */
    public static String[] getColumnsToChange() {
        if (columnCurrencyTotal != null && columnCurrencyUnitPrice != null) {
            if (isInternational) {
                return new String[]{columnCurrencyTaxAmount.getColName(), columnCurrencyTotal.getColName(), columnCurrencyUnitPrice.getColName()};
            } else {
                return new String[]{columnCurrencyTotal.getColName(), columnCurrencyUnitPrice.getColName()};
            }
        } else {
            return null;
        }
    }

    /**
     * Null until a setQuantity call gets past the unchanged check.
     */
    public Quantity getOrigQty() {
        return origQty;
    }
}
