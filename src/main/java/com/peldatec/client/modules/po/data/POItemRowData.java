/*
 * Supplies one purchase-order item row to a table: a static column layout shared by every row, a
 * getRow that turns the wrapped POItem into cell values, and a setValueAt that writes edited cells
 * back onto it. init numbers the columns in order through colCount, adding currency columns only
 * in multi-currency mode and tax columns only in international mode, so each column index depends
 * on the flags in force when init last ran. getSettings sets the multi-currency flag from a
 * currency code and rebuilds the layout when it changes. Edits to tax-inclusive or
 * foreign-currency figures are converted back to a net base unit cost, and edits raise the
 * controller's modified flag, mostly only when the stored value differs.
 */
package com.peldatec.client.modules.po.data;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.customer.data.CustomerSearchRowData;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.swing.po.combo.OrderItemTypeRowData;
import com.peldatec.common.swing.swingutil.SOItemRowDataBase;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.POModule;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.gui.rowdata.RowDataToolTip;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.FBConst;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.util.FbiException;
import com.jdc.util.ComponentController;

import java.util.Date;
import java.util.Locale;

/**
 * Implements RowDataToolTip, so besides cell values it gives per-cell tool tips through
 * getToolTip.
 */
public class POItemRowData implements RowDataToolTip {

	

	public static final String TABLE_NAME = "poItemsTable";

	/**
	 * Passing this as the currency code to getSettings turns the currency columns off; the
	 * no-argument getSettings passes it.
	 */
	public static final String DEFAULT_STR_CURRENCY = "Currency";

	/**
	 * Like every column field, this is replaced with a new object each time init runs.
	 */
	public static FBTableColumn columnType;

	public static FBTableColumn columnQBClass;

	/**
	 * Counter init uses to hand out indices; after init it equals the number of columns in the
	 * current layout and sizes each row array.
	 */
	protected static int colCount; //start at "0"

	protected static FBTableColumn columnLine;

	protected static FBTableColumn columnNumber;

	protected static FBTableColumn columnDescription;

	protected static FBTableColumn columnVendorNum;

	protected static FBTableColumn columnQty;

	protected static FBTableColumn columnUOM;

	protected static FBTableColumn columnUnitCost;

	protected static FBTableColumn columnTaxCode;

	protected static FBTableColumn columnTotalTax;

	protected static FBTableColumn columnCurrencyTotalTax;

	protected static FBTableColumn columnTotal;

	protected static FBTableColumn columnStatus;

	protected static FBTableColumn columnDateFulfilled;

	protected static FBTableColumn columnNote;

	protected static FBTableColumn columnDateFulfillment;

	protected static FBTableColumn columnCurrencyUnitCost;

	protected static FBTableColumn columnCurrencyTotal;

	protected static FBTableColumn columnCustomerJob;

	protected static FBTableColumn columnRevision;

	/**
	 * Read again from AccountingModule on every init; decides whether the tax code and tax amount
	 * columns exist.
	 */
	private static boolean isInternational;

	/**
	 * False at class load, so the static block builds no currency columns; only getSettings
	 * changes it.
	 */
	private static boolean isMultiCurrency;

	private POItem poItem;

	private EVEManager eveManager;

	private ComponentController controller;

	/**
	 * When true, the unit cost and total cells show amounts with tax added, and values typed into
	 * those cells are treated as tax-inclusive and stripped back to net.
	 */
	private boolean totalIncludesTax;

	/**
	 * May be null; a null field or a value of zero or less counts as rate 1.
	 */
	private FBTextFieldRate txtCurrencyRate;

	private Locale locale;

	static {
		// Runs at class load with isMultiCurrency still false, so the first layout has no currency
		// columns.
		init();
	}

	public synchronized static void init() {
		isInternational = AccountingModule.isInternational();
		colCount = 0; //start at "0"
		columnLine = new FBTableColumn(
			colCount++, "Line", Quantity.class, 38, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
		columnNumber = new FBTableColumn(
			colCount++, "Number", String.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		columnDescription = new FBTableColumn(
			colCount++, "Description", String.class, 160, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		columnVendorNum = new FBTableColumn(
			colCount++, "Vendor Number", String.class, 85, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnQty = new FBTableColumn(
			colCount++, "Qty", Quantity.class, 35, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnUOM = new FBTableColumn(
			colCount++, "UOM", String.class, 40, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		columnUnitCost = new FBTableColumn(
			colCount++, "Unit Cost", Money.class, 80, null, FBTableColumnEditable.ON_CLICK, false, false);
		// Built only in multi-currency mode; row reads and edits check isMultiCurrency before
		// touching this column.
		if (isMultiCurrency) {
			columnCurrencyUnitCost =
				new FBTableColumn(
					colCount++,
					"Currency Unit Cost",
					LocalizedMoney.class,
					80,
					null,
					FBTableColumnEditable.ON_CLICK,
					false,
					false);
		}
		// Both tax columns exist only in international mode; setValueAt tests isInternational
		// before reading columnTaxCode.
		if (isInternational) {
			columnTaxCode =
				new FBTableColumn(
					colCount++,
					"Tax Code",
					TaxRateSearchRowData.Po.class,
					60,
					null,
					FBTableColumnEditable.ON_CLICK,
					false,
					false);
			columnTotalTax =
				new FBTableColumn(
					colCount++, "Tax Amount", Money.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
			if (isMultiCurrency) {
				columnCurrencyTotalTax =
					new FBTableColumn(
						colCount++,
						"Currency Tax Amount",
						LocalizedMoney.class,
						80,
						null,
						FBTableColumnEditable.NOT_EDITABLE,
						false,
						false);
			}
		}
		columnTotal =
			new FBTableColumn(
				colCount++, "Total", Money.class, 60, null, FBTableColumnEditable.ON_CLICK, false, false);
		if (isMultiCurrency) {
			columnCurrencyTotal =
				new FBTableColumn(
					colCount++,
					"Currency Total",
					LocalizedMoney.class,
					80,
					null,
					FBTableColumnEditable.ON_CLICK,
					false,
					false);
		}
		// Type and every column after it shift left by one for each optional column left out
		// above.
		columnType =
			new FBTableColumn(
				colCount++, "Type", POItemTypeConst.class, 75, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnCustomerJob =
			new FBTableColumn(
				colCount++,
				"Customer Job",
				CustomerSearchRowData.class,
				120,
				null,
				FBTableColumnEditable.ON_CLICK,
				false,
				false);
		columnStatus =
			new FBTableColumn(
				colCount++, "Status", FBConst.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		columnDateFulfilled =
			new FBTableColumn(
				colCount++,
				"Date Fulfilled",
				Date.class,
				120,
				null,
				FBTableColumnEditable.NOT_EDITABLE,
				false,
				false);
		columnRevision =
			new FBTableColumn(
				colCount++,
				"Revision",
				String.class,
				120,
				null,
				FBTableColumnEditable.ON_CLICK,
				false,
				false);
		columnNote =
			new FBTableColumn(
				colCount++,
				"Notes",
				String.class,
				300,
				null,
				FBTableColumnEditable.ON_CLICK,
				false,
				false);
		columnDateFulfillment =
			new FBTableColumn(
				colCount++,
				"Date Scheduled",
				Date.class,
				120,
				null,
				FBTableColumnEditable.NOT_EDITABLE,
				false,
				false);
		columnQBClass =
			new FBTableColumn(
				colCount++,
				"Class",
				QBClassRowData.class,
				60,
				null,
				FBTableColumnEditable.ON_CLICK,
				false,
				false);
	}

	/**
	 * Keeps the given references; the rate field and totalIncludesTax can be swapped later through
	 * their setters.
	 */
	public POItemRowData(POItem poItem, EVEManager eveManager, ComponentController controller, boolean totalIncludesTax, FBTextFieldRate txtCurrencyRate, Locale locale) {
		this.poItem = poItem;
		this.eveManager = eveManager;
		this.controller = controller;
		this.totalIncludesTax = totalIncludesTax;
		this.txtCurrencyRate = txtCurrencyRate;
		this.locale = locale;
	}

	// Return the id of the PO item behind this row.
	public int getID() {
		return poItem.getPoItemFPO().getId();
	}

	public FBTextFieldRate getTxtCurrencyRate() {
		return txtCurrencyRate;
	}

	public void setTxtCurrencyRate(FBTextFieldRate txtCurrencyRate) {
		this.txtCurrencyRate = txtCurrencyRate;
	}

	/** The rate in the rate field; 1 when there is no rate field or it holds zero or less, as in getRow. */
	private double getCurrencyRate() {
		return (txtCurrencyRate != null && txtCurrencyRate.getDouble() > 0) ? txtCurrencyRate.getDouble() : 1;
	}

	public Locale getLocale() {
		return locale;
	}

	/**
	 * Always null; cell values come from getRow instead.
	 */
	public String getValue() {
		return null;
	}

	/**
	 * Builds a fresh array of colCount cells, placing each value at its column's current index, so
	 * it must match the layout from the last init.
	 */
	public Object[] getRow() {
		// Same rule as getCurrencyRate: rate 1 unless the rate field holds a positive number.
		Quantity currencyRate = Quantity.quantityOne;
		if (getTxtCurrencyRate() != null && getTxtCurrencyRate().getDouble() > 0) {
			currencyRate = new Quantity(getTxtCurrencyRate().getDouble());
		}

		Object[] row = new Object[colCount];
		row[columnLine.getColIndex()] = poItem.getPoItemFPO().getPoLineItem();
		row[columnNumber.getColIndex()] = poItem.getPoItemFPO().getPartNum();
		row[columnDescription.getColIndex()] = poItem.getPoItemFPO().getDescription();
		row[columnVendorNum.getColIndex()] = poItem.getPoItemFPO().getVendorPartNum();
		row[columnQty.getColIndex()] = poItem.getPoItemFPO().getQtyToFulfill();
		// We might not have a UOM at this point.
		UOM uom = poItem.getUOM();
		if (uom != null) {
			row[columnUOM.getColIndex()] = uom.getCode();
		} else {
			row[columnUOM.getColIndex()] = "";
		}

		Money unitCost = poItem.getPoItemFPO().getUnitCost();
		if (totalIncludesTax) {
			// Unit cost 10 with tax rate 0.1 shows 10 + 10 × 0.1 = 11.
			unitCost = unitCost.add(unitCost.multiply(poItem.getPoItemFPO().getTaxRate()));
		}
		row[columnUnitCost.getColIndex()] = unitCost;

		// International Column Setup
		if (isInternational) {
			Money taxAmount = poItem.getTaxAmount();
			row[columnTaxCode.getColIndex()] = poItem.getTaxCode();
			row[columnTotalTax.getColIndex()] = taxAmount;
			// The stored tax amount is only tested for null here; the currency figure is
			// recomputed as unrounded total × tax rate ÷ rate, so total 100, rate 0.1 and currency
			// rate 2 give 5.
			if (isMultiCurrency && taxAmount != null) {
				taxAmount =
					poItem
						.getTotalCostNotRounded()
						.multiply(poItem.getPoItemFPO().getTaxRate())
						.divide(currencyRate.doubleValue())
						.round();
				row[columnCurrencyTotalTax.getColIndex()] = new LocalizedMoney(taxAmount, locale);
			}
		}

		row[columnType.getColIndex()] = poItem.getType().getName();
		// A customer id with no cached customer, such as -1, shows an empty name.
		row[columnCustomerJob.getColIndex()] = getCustomerName(poItem.getPoItemFPO().getCustomerId());
		row[columnStatus.getColIndex()] = poItem.getStatus();
		row[columnDateFulfilled.getColIndex()] = poItem.getPoItemFPO().getDateLastFulfillment();
		row[columnNote.getColIndex()] = poItem.getPoItemFPO().getNote();
		row[columnRevision.getColIndex()] = poItem.getPoItemFPO().getRevLevel();
		row[columnDateFulfillment.getColIndex()] = poItem.getPoItemFPO().getDateScheduledFulfillment();
		// Class name lookup is left to the shared helper in SOItemRowDataBase.
		row[columnQBClass.getColIndex()] = SOItemRowDataBase.getQBClassName(poItem.getPoItemFPO().getQbClassId(), eveManager);

		// Total Cost Column Setup
		if (isMultiCurrency) {
			// Currency Unit Cost
			row[columnCurrencyUnitCost.getColIndex()] = new LocalizedMoney(getCurrencyUnitCost(currencyRate), locale);

			// Currency Total
			Money costTotal = new Money(poItem.getTotalCostNotRounded().divide(currencyRate));
			// Tax is rounded on its own before being added, so with total 100, tax rate 0.1 and
			// rate 2 the currency total is 50 + 5 = 55.
			if (totalIncludesTax) {
				Money totalTax;
				totalTax =
					new Money(
						poItem
							.getTotalCostNotRounded()
							.multiply(poItem.getPoItemFPO().getTaxRate())
							.divide(currencyRate)).round();
				costTotal = costTotal.add(totalTax).round();
			}
			row[columnCurrencyTotal.getColIndex()] = new LocalizedMoney(costTotal.round(), locale);

			// The base total comes straight from the item in this branch.
			if (AccountingModule.isAu()) {
				// Total base currency
				row[columnTotal.getColIndex()] = poItem.getTotalCost(totalIncludesTax).round();
			} else {
				// The base total is derived from the rounded currency total, so the two cells
				// agree: 55 × 2 = 110.
				row[columnTotal.getColIndex()] = costTotal.round().multiply(currencyRate).round();
			}
		} else {
			// Without currency columns the base total, with or without tax, comes from the item.
			row[columnTotal.getColIndex()] = poItem.getTotalCost(totalIncludesTax).round();
		}

		return row;
	}

	/**
	 * Returns the unit cost converted with the given currency rate, including tax
	 * when totalIncludesTax is set.
	 * 
	 * @param currencyRate
	 * @return
	 */
	protected Money getCurrencyUnitCost(Quantity currencyRate) {
		// Unit cost 10, rate 2 and tax rate 0.1 give 5 + 0.5 = 5.5 when tax is included, else 5.
		Money costUnit = new Money(poItem.getPoItemFPO().getUnitCost().divide(currencyRate));
		if (totalIncludesTax) {
			Money unitTax;
			unitTax =
				new Money(
					poItem.getPoItemFPO().getUnitCost().multiply(poItem.getPoItemFPO().getTaxRate()).divide(currencyRate));
			costUnit = costUnit.add(unitTax);
		}
		return costUnit;
	}

	protected String getCustomerName(int id) {
		// Reads the customer from the client cache rather than the server.
		CustomerSearchImpl customer = (CustomerSearchImpl) eveManager.getCacheFBData().getData(CacheListTypeConst.CUSTOMER, id);
		if (customer == null) {
			return "";
		}
		return customer.getName();
	}

	/**
	 * Dispatches on the column index; the mode flags are tested before the optional columns are
	 * read, since those columns exist only in that mode.
	 */
	public void setValueAt(int columnID, Object value) {
		if (isInternational && columnID == columnTaxCode.getColIndex()) {
			TaxRateSearchRowData data = (TaxRateSearchRowData) value;
			if (data != null) {
				setTaxCode(data);
			}
		}
		else if (columnID == columnQty.getColIndex()) {
			Quantity qty = (Quantity) value;
			setQuantity(qty);
		}
		else if (columnID == columnUnitCost.getColIndex()) {
			Money unitCost = (Money) value;
			// Make sure unit cost is not set to value with added tax.
			setUnitCost(getUnitPriceFromUnitPriceWithTax(unitCost));
		}
		else if (columnID == columnType.getColIndex()) {
			OrderItemTypeRowData typeData = (OrderItemTypeRowData) value;
			if (typeData != null) {
				int typeID = typeData.getID();
				// Passes this row's own item; setTypeID only acts when the type really changes.
				setTypeID(typeID, poItem);
			}
		}
		else if (columnID == columnNote.getColIndex()) {
			String notes = (String) value;
			if (notes != null) {
				setNotes(notes);
			}
		}
		else if (columnID == columnVendorNum.getColIndex()) {
			String vendorPartNum = (String) value;
			// Empty vendor numbers are ignored, so this column cannot clear the value.
			if (!Util.isEmpty(vendorPartNum)) {
				setVendorPartNumber(vendorPartNum);
			}
		}
		else if (columnID == columnQBClass.getColIndex()) {
			QBClassRowData classData = (QBClassRowData) value;
			if(classData != null){
				// Sets the class and the modified flag even when the class is unchanged.
				poItem.getPoItemFPO().setQbClassId(classData.getID());
				controller.setModified(true);
			}
		}
		else if (isMultiCurrency && columnID == columnCurrencyUnitCost.getColIndex()) {
			LocalizedMoney lMoney = (LocalizedMoney) value;
			Money newCost = lMoney.getMoney();
			controller.setModified(true);
			// Make sure unit cost is not set to value with added tax.
			poItem.getPoItemFPO().setUnitCost(getUnitPriceFromUnitPriceWithTax(newCost.multiply(getCurrencyRate())));
		}
		else if (columnID == columnCustomerJob.getColIndex()) {
			CustomerSearchRowData customerSearchRowData = (CustomerSearchRowData) value;
			// A cleared cell arrives as null and becomes customer id -1.
			setCustomerId(customerSearchRowData);
		}
		else if (columnID == columnRevision.getColIndex()) {
			String revision = (String) value;
			// revision can be empty if we are removing.
			setRevisionNumber(revision);
		} 
		else if (columnID == columnTotal.getColIndex()) {
			// Make sure total is not set to value with added tax.
			Money total = (Money) value;
			// A total of 110 over quantity 10 gives unit 11, then 10 net with tax rate 0.1.
			setUnitCost(getUnitCostFromTotal(total));
		}
		else if (isMultiCurrency && columnID == columnCurrencyTotal.getColIndex()) {
			LocalizedMoney lMoney = (LocalizedMoney) value;
			Money newCost = lMoney.getMoney();
			// Make sure unit cost is not set to value with added tax.
			setUnitCost(getUnitCostFromTotal(newCost).multiply(getCurrencyRate()));
		}
	}
	
	/**
	 * Uses -1 to mean no customer and only marks modified when the id differs.
	 */
	private void setCustomerId(CustomerSearchRowData customerSearchRowData) {
		int customerId;
		if(customerSearchRowData == null){
			customerId = -1;
		}else{
			customerId = customerSearchRowData.getID();
		}
		if(poItem.getPoItemFPO().getCustomerId() != customerId){
			poItem.getPoItemFPO().setCustomerId(customerId);
			controller.setModified(true);
		}
	}

	/**
	 * Divides by one plus the rate instead of subtracting rate × price: 11 with rate 0.1 gives tax
	 * 11 - 11 ÷ 1.1 = 1, leaving 10. Without tax included the price is returned unchanged.
	 */
	public Money getUnitPriceFromUnitPriceWithTax(Money unitPrice) {
		if (totalIncludesTax) {
			Money unitTax = unitPrice.subtract(unitPrice.divide(poItem.getPoItemFPO().getTaxRate() + 1));
			unitPrice = unitPrice.subtract(unitTax);
		}
		return unitPrice;
	}

	private void setVendorPartNumber(String vendorPartNum) {
		// The value is written whether or not it changed; only the modified flag depends on the
		// comparison.
		if (!poItem.getPoItemFPO().getVendorPartNum().equals(vendorPartNum)) {
			controller.setModified(true);
		}
		poItem.getPoItemFPO().setVendorPartNum(vendorPartNum);
	}

	private void setRevisionNumber(String revision) {
		// A null revision fails the equals test and takes the clearing branch, storing an empty
		// string.
		if (!poItem.getPoItemFPO().getRevLevel().equals(revision)) {
			if (!Util.isEmpty(revision)) {
				poItem.getPoItemFPO().setRevLevel(revision);
			} else {
				// A null or empty revision clears the field.
				poItem.getPoItemFPO().setRevLevel("");
			}
			controller.setModified(true);
		}
	}

	private void setNotes(String notes) {
		if (!poItem.getPoItemFPO().getNote().equals(notes)) {
			controller.setModified(true);
		}
		poItem.getPoItemFPO().setNote(notes);
	}

	private void setTaxCode(TaxRateSearchRowData taxRate) {
		TaxRateSearch data = taxRate.getData();
		// The modified flag follows the tax id, but the rate object is applied in every case.
		if (poItem.getPoItemFPO().getTaxId() != taxRate.getID()) {
			controller.setModified(true);
		}
		poItem.setTaxRate(data);
	}

	/**
	 * Changes nothing when the type is the same, so the cost sign and outsourced data stay as they
	 * are.
	 */
	protected void setTypeID(int typeID, POItem poItem) {
		if (typeID != poItem.getPoItemFPO().getTypeId()) {
			controller.setModified(true);
			poItem.getPoItemFPO().setTypeId(typeID);

			// Clear out the origination information.
			// We have to clear this out no matter what, because another
			// part might have been chosen and we at least need to clear out the
			// part id.
			poItem.getPoItemFPO().setOutsourcedPartId(0);
			poItem.getPoItemFPO().setOutsourcedPartNumber(null);
			poItem.getPoItemFPO().setOutsourcedPartDescription(null);

			// After the outsourced fields are cleared, the new type decides the unit cost: zero
			// for outsourced, negative for credits, positive otherwise.
			switch (POItemTypeConst.getConstant(typeID)) {
				case OUT_SOURCED:
					// An outsourced item returns its own part, so its id, number and description
					// are copied into the outsourced fields.
					poItem.getPoItemFPO().setUnitCost(Money.moneyZero);
					// Set the part to itself.
					poItem.getPoItemFPO().setOutsourcedPartId(poItem.getPartId());
					poItem.getPoItemFPO().setOutsourcedPartNumber(poItem.getPoItemFPO().getPartNum());
					poItem.getPoItemFPO().setOutsourcedPartDescription(poItem.getPoItemFPO().getDescription());
					break;

				// An entered 12.50 and -12.50 both end as -12.50 for these credit types, and as
				// 12.50 under default.
				case MISC_CREDIT :
				case CREDIT_RETURN :
					// Credits carry a negative unit cost.
					poItem.getPoItemFPO().setUnitCost(poItem.getPoItemFPO().getUnitCost().abs().negate());
					break;
				default :
					// Other types carry a positive unit cost.
					poItem.getPoItemFPO().setUnitCost(poItem.getPoItemFPO().getUnitCost().abs());
					break;
			}
		}
	}

	/**
	 * Always stores the value; only the modified flag depends on it differing from the current
	 * cost.
	 */
	private void setUnitCost(Money unitCost) {
		if (!unitCost.equals(poItem.getPoItemFPO().getUnitCost())) {
			controller.setModified(true);
		}
		poItem.getPoItemFPO().setUnitCost(unitCost);
	}

	/**
	 * The modified flag is set before validation, and a rejected quantity leaves the stored
	 * quantity unchanged. Error dialogs appear only when a base frame exists; otherwise the
	 * rejection is silent.
	 */
	private void setQuantity(Quantity qty) {
		// Mark modified if the quantity changed.
		if (!qty.equals(poItem.getPoItemFPO().getQtyToFulfill())) {
			controller.setModified(true);
		}
		// Must be greater than zero.
		if (qty.lessThanOrEqualTo(0)) {
			if (eveManager.getbaseFrame() != null) {
				UtilGui.showErrorMessageDialog("Quantity must be greater than zero.", "Invalid Quantity");
			}
			return;
		}
		try {
			// Pairs the quantity with the item's UOM; UOMUtil throws FbiException when it cannot
			// convert to each, and that rejects it.
			UOMQuantity proposedQuantity = new UOMQuantityImpl(qty, poItem.getUOM());
			UOMUtil.testQuantityWithUOM(proposedQuantity);
		} catch (FbiException e1) {
			if (eveManager.getbaseFrame() != null) {
				UtilGui.showErrorMessageDialog(
					"Quantity must be able to convert correctly to each.",
					"Invalid Quantity");
			}
			return;
		}
		poItem.getPoItemFPO().setQtyToFulfill(qty);
	}

	public boolean isCellEditable(int columnID) {
		// A cell is editable only with the PO edit right, an item still in ENTERED status, and the
		// column's type rule below; columns without a rule need only the first two.
		boolean hasAccess = eveManager.getUserCredentials().hasRight(POModule.ACCESS_EDIT);
		boolean goodStatus = poItem.getStatus() == POItemStatusConst.ENTERED;
		boolean goodType = true;

		// Cost and total cells are locked for outsourced items, whose unit cost setTypeID sets to
		// zero.
		if (columnID == columnUnitCost.getColIndex()
			|| columnID == columnTotal.getColIndex()
			|| (isMultiCurrency && columnID == columnCurrencyTotal.getColIndex())
			|| (isMultiCurrency && columnID == columnCurrencyUnitCost.getColIndex())) {
			goodType = poItem.getType() != POItemTypeConst.OUT_SOURCED;
		}
		else if (columnID == columnType.getColIndex()) {
			// The type cannot change on shipping items or on any item of a drop-ship PO.
			goodType = poItem.getType() != POItemTypeConst.SHIPPING && poItem.getPOTypeId() != POTypeConst.DROP_SHIP.getId();
		}
		else if (columnID == columnQty.getColIndex()) {

			// Drop ship quantities can't be modified
			if (poItem.getPOTypeId() == POTypeConst.DROP_SHIP.getId()) {
				// The quantity cell is locked on drop-ship POs.
				goodType = false;
			}
		}
		return hasAccess && goodStatus && goodType;
	}

	/**
	 * Multi-currency applies only when CurrencyModule allows it and a real code is given; a change
	 * of mode reruns init, renumbering every column, and the column set is then added in the same
	 * order init numbered them.
	 */
	public static FBTableSettings getSettings(String currencyCode) {
		boolean shouldBeMultiCurrency = CurrencyModule.isMultiCurrency() && !DEFAULT_STR_CURRENCY.equals(currencyCode);
		if (isMultiCurrency != shouldBeMultiCurrency) {
			isMultiCurrency = shouldBeMultiCurrency;
			init();
		}

		FBTableColumnSettings settings = new FBTableColumnSettings(true, false);
		settings.addColumn(columnLine);
		settings.addColumn(columnNumber);
		settings.addColumn(columnDescription);
		settings.addColumn(columnVendorNum);
		settings.addColumn(columnQty);
		settings.addColumn(columnUOM);
		settings.addColumn(columnUnitCost);
		if (isMultiCurrency) {
			// Replace column name with correct currency symbol or code
			int colIndex = columnCurrencyUnitCost.getColIndex();
			// Keeps the index init gave but renames the column after the code, so "EUR" yields
			// "EUR Unit Cost"; the same is done for the tax and total columns below.
			columnCurrencyUnitCost =
				new FBTableColumn(
					colIndex,
					currencyCode + " Unit Cost",
					LocalizedMoney.class,
					80,
					null,
					FBTableColumnEditable.ON_CLICK,
					false,
					false);
			settings.addColumn(columnCurrencyUnitCost);
		}
		if (isInternational) {
			settings.addColumn(columnTaxCode);
			settings.addColumn(columnTotalTax);
			if (isMultiCurrency) {
				// Replace column name with correct currency symbol or code
				int colIndex = columnCurrencyTotalTax.getColIndex();
				columnCurrencyTotalTax =
					new FBTableColumn(
						colIndex,
						currencyCode + " Tax Amount",
						LocalizedMoney.class,
						80,
						null,
						FBTableColumnEditable.NOT_EDITABLE,
						false,
						false);

				settings.addColumn(columnCurrencyTotalTax);
			}
		}
		settings.addColumn(columnTotal);
		if (isMultiCurrency) {
			// Replace column name with correct currency symbol or code
			int colIndex = columnCurrencyTotal.getColIndex();
			columnCurrencyTotal =
				new FBTableColumn(
					colIndex,
					currencyCode + " Total",
					LocalizedMoney.class,
					80,
					null,
					FBTableColumnEditable.ON_CLICK,
					false,
					false);
			settings.addColumn(columnCurrencyTotal);
		}
		settings.addColumn(columnType);
		settings.addColumn(columnCustomerJob);
		settings.addColumn(columnStatus);
		settings.addColumn(columnDateFulfilled);
		settings.addColumn(columnRevision);
		settings.addColumn(columnNote);
		settings.addColumn(columnDateFulfillment);
		settings.addColumn(columnQBClass);
		return settings;
	}
	/**
	 * Returns the current names of the currency columns, including the tax one in international
	 * mode, or null when either currency column has not been built.
	 */
	public static String[] getColumnsToChange() {
		if (columnCurrencyTotal != null && columnCurrencyUnitCost != null) {
			if (isInternational) {
				return new String[] {
					columnCurrencyTotalTax.getColName(),
					columnCurrencyTotal.getColName(),
					columnCurrencyUnitCost.getColName()};
			} else {
				return new String[] {
					columnCurrencyTotal.getColName(),
					columnCurrencyUnitCost.getColName()};

			}
		}
		return null;
	}

	/**
	 * Uses the default currency string, which always leaves multi-currency off.
	 */
	public static FBTableSettings getSettings() {
		return getSettings(DEFAULT_STR_CURRENCY);
	}

	public POItem getPoItem() {
		return poItem;
	}

	public POItemStatusConst getStatus() {
		return poItem.getStatus();
	}

	public void setTotalIncludesTax(boolean totalIncludesTax) {
		this.totalIncludesTax = totalIncludesTax;
	}

	public boolean isTotalIncludesTax() {
		return totalIncludesTax;
	}

	/**
	 * Divides the total by the stored quantity, then strips tax when totals include it.
	 */
	public Money getUnitCostFromTotal(Money total) {
		Money unitPrice = new Money(total.divide(poItem.getPoItemFPO().getQtyToFulfill()));
		return getUnitPriceFromUnitPriceWithTax(unitPrice);
	}

	public String getToolTip(int columnIndex) {
		// Tests the column for null rather than the international flag; the tip is the tax rate
		// name, with " - " and the description when one exists.
		if (columnTaxCode != null && columnIndex == columnTaxCode.getColIndex()) {
			TaxRateSearch taxRate =
				(TaxRateSearch) eveManager.getCacheFBData().getData(
					CacheListTypeConst.TAX,
					poItem.getPoItemFPO().getTaxId());
			if (taxRate == null) {
				return null;
			}
			String toolTip = taxRate.getName();
			if (!Util.isEmpty(taxRate.getDescription())) {
				toolTip = toolTip + " - " + taxRate.getDescription();
			}
			return toolTip;
		}
		else if (
			columnIndex == columnType.getColIndex()
				&& poItem.getType() == POItemTypeConst.OUT_SOURCED) {
			// For outsourced items the type cell names the part being returned, as "Returning as"
			// followed by the part number; with no cached part there is no tip.
			PartSearchImpl partSearch =
				(PartSearchImpl) eveManager.getCacheFBData().getData(
					CacheListTypeConst.PART,
					poItem.getPoItemFPO().getOutsourcedPartId());
			if (partSearch != null) {
				return "Returning as " + partSearch.getNumber() + ".";
			}
		}

		return null;
	}

}
