/*
 * Adapts received order items into read-only rows for the reconcile add-items table. The column
 * layout is static and shared by every row: init assigns indices in order and adds the currency
 * and tax columns only when the multi-currency or international flags are set. getSettings
 * rebuilds that layout for a given currency and stores the currency, so it must run before getRow
 * fills any multi-currency cells. getRow then places each item's values at the indices of the
 * current columns.
 */
package com.peldatec.common.swing.receiving.wizards.reconcileOrder;

import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;

public class AddItemRowData implements RowData {
    public static final String TABLE_NAME = "reconcileAddItemsTable";

    /**
     * Column count, which is also the next free index while init runs; getRow sizes each row array
     * by it.
     */
    protected static int count;
    protected static FBTableColumn colNumber;
    protected static FBTableColumn colDescription;
    protected static FBTableColumn colQty;
    protected static FBTableColumn colUom;
	protected static FBTableColumn colCurrencyUnitCost;
    protected static FBTableColumn colUnitCost;
    protected static FBTableColumn colTaxCode;
    protected static FBTableColumn colTotalTax;
	protected static FBTableColumn colCurrencyTotalTax;
	private static Currency currency;
	private static boolean isInternational;
	private static boolean isMultiCurrency;

	static {
        init(null);
    }

    protected static void init(Currency currency) {
    	isInternational = AccountingModule.isInternational();
    	isMultiCurrency = CurrencyModule.isMultiCurrency(currency);
    	// Reset is needed because getSettings calls init again; without it, indices would keep
    	// growing past the row size.
    	count = 0;
        colNumber = new FBTableColumn(count++, "Number", String.class, 150, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
        colDescription = new FBTableColumn(count++, "Description", String.class, 200, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        colQty = new FBTableColumn(count++, "Qty", Quantity.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        colUom = new FBTableColumn(count++, "UOM", String.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        // Indices follow assignment order, not field order: with both flags set, Unit Cost is 4,
        // Currency Unit Cost 5, Tax Code 6, Tax Amount 7 and Currency Tax Amount 8, so count is 9;
        // with neither flag set, count is 5.
        colUnitCost = new FBTableColumn(count++, "Unit Cost", Money.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        if(isMultiCurrency)
        	colCurrencyUnitCost = new FBTableColumn(count++, "Currency Unit Cost", LocalizedMoney.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
	    if (isInternational) {
	        colTaxCode = new FBTableColumn(count++, "Tax Code", String.class, 50, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
	        colTotalTax = new FBTableColumn(count++, "Tax Amount", Money.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
			if(isMultiCurrency)
				colCurrencyTotalTax = new FBTableColumn(count++, "Currency Tax Amount", LocalizedMoney.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		}
    }

    private ReceiveItem receiveItem;

    public AddItemRowData(ReceiveItem receiveItem) {
        this.receiveItem = receiveItem;
    }

    public int getID() {
        return receiveItem.getID();
    }

    public String getValue() {
        return null;
    }

    /**
     * Optional cells are filled under the same flags that created their columns, so every index
     * stays inside the array of length count.
     */
    public Object[] getRow() {
        Object[] row = new Object[count];
        row[colNumber.getColIndex()] = receiveItem.getPart().getNum();
        row[colDescription.getColIndex()] = receiveItem.getPart().getDescription();
        row[colQty.getColIndex()] = receiveItem.getQuantity();
        row[colUom.getColIndex()] = receiveItem.getUOMName();
        row[colUnitCost.getColIndex()] = receiveItem.getOriginalUnitCost();
        // Converts the base cost by dividing by the currency rate; a cost of 10.00 at rate 2 shows
        // as 5.00 in the currency's locale.
        if (isMultiCurrency) row[colCurrencyUnitCost.getColIndex()] = new LocalizedMoney(receiveItem.getOriginalUnitCost().divide(currency.getRate().doubleValue()), currency.getSymbolConst().getLocale());
	      if (isInternational) {
            row[colTaxCode.getColIndex()] = receiveItem.getTaxRate().getTaxCode();
            row[colTotalTax.getColIndex()] = receiveItem.getTotalTax();
		      if (isMultiCurrency) row[colCurrencyTotalTax.getColIndex()] = new LocalizedMoney(receiveItem.getTotalTax().divide(currency.getRate().doubleValue()), currency.getSymbolConst().getLocale());
	      }
        return row;
    }

    /**
     * Edits are ignored, consistent with every column being NOT_EDITABLE.
     */
    public void setValueAt(int columnID, Object value) {
    }

    public boolean isCellEditable(int columnID) {
        return false;
    }

    /**
     * Resets the shared static layout, so it changes the columns for every existing row as well.
     */
    public static FBTableSettings getSettings(Currency currency) {
	    init(currency);
	    AddItemRowData.currency = currency;
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colNumber);
        settings.addColumn(colDescription);
        settings.addColumn(colQty);
        settings.addColumn(colUom);
        settings.addColumn(colUnitCost);
		if (isMultiCurrency) {
			// Keeps the index init just assigned so getRow still writes to the same slot, but
			// relabels the column with the currency code and narrows it to 80.
			int colIndex = colCurrencyUnitCost.getColIndex();
			colCurrencyUnitCost = new FBTableColumn(colIndex, AddItemRowData.currency.getCode() + " Unit Cost", LocalizedMoney.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
			settings.addColumn(colCurrencyUnitCost);
		}
        if (isInternational) {
            settings.addColumn(colTaxCode);
            settings.addColumn(colTotalTax);
	        if (isMultiCurrency) {
		        // Same replacement as above, applied to the tax column.
		        int colIndex = colCurrencyTotalTax.getColIndex();
				colCurrencyTotalTax = new FBTableColumn(colIndex, AddItemRowData.currency.getCode() + " Tax Amount", LocalizedMoney.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		        settings.addColumn(colCurrencyTotalTax);
	        }
        }
        return settings;
    }

    public ReceiveItem getReceiveItem() {
        return receiveItem;
    }
}
