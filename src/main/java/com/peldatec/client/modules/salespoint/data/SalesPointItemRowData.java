/*
 * Turns one sales order item into a row of a point-of-sale table and writes cell edits back onto
 * that item. A static initializer builds two column sets once per class load. One is an editable
 * primary set and the other a read-only secondary set. Each holds tax code and tax amount columns
 * under international accounting, or a single taxable column otherwise. getRow reads the item into
 * an array indexed by the primary columns, and setValueAt sends each edited value, by column, to
 * the matching item setter. isCellEditable decides from item status, item type, column and user
 * rights whether a cell may change, and price edits without the right go through an override
 * dialog checked by a server request.
 */
package com.peldatec.client.modules.salespoint.data;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.salespoint.SalesPointModuleClient;
import com.peldatec.client.modules.so.SODropShipChecker;
import com.peldatec.client.modules.so.dialogs.OverrideDialog;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.po.combo.OrderItemTypeRowData;
import com.peldatec.common.swing.swingutil.SOItemRowDataBase;
import com.peldatec.common.swing.swingutil.jide.cellrenderers.FBPOSPricingCell;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.gui.table.cell.FBImageString;
import com.dortevia.gui.table.cell.SOUnitPrice;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;

import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Column definitions are static and shared by every row instance; each instance only adds
 * behaviour around the item, price and EVEManager held by SOItemRowDataBase.
 */
public class SalesPointItemRowData extends SOItemRowDataBase {

	public static final String TABLE_NAME = "posItemTable";

	/**
	 * Counts primary columns while init builds them; each column takes the current value as its
	 * index, so the count ends as the row width used by getRow, 15 in domestic mode and 16 in
	 * international mode.
	 */
	protected static int colCount = 0;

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
	 * Same numbering scheme as colCount but for the read-only column set, so secondary indexes
	 * match the primary ones column for column.
	 */
	protected static int secondaryColCount = 0;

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
	 * Cached once in init and passed into the tax amount and total calculations of every row.
	 */
	private static boolean isAustralia;

	/**
	 * Decides once, in init, which tax columns exist; columns of the other mode stay null, so any
	 * code touching columnTaxCode or columnTaxable first checks this flag or tests for null.
	 */
	private static boolean isInternational;

	private static ResourceBundle bundle;
	static {
		// Runs when the class loads, so every static column field is set before any row, settings
		// or editability call reads it.
		init();
	}

	/**
	 * soItem, eveManager and soUnitPrice used by the methods below are not declared here and come
	 * from SOItemRowDataBase.
	 */
	public SalesPointItemRowData(SOItem soItem, Date dateCreated, EVEManager eveManager) {
		super(soItem, dateCreated, eveManager);

	}

	protected static void init() {
		isAustralia = AccountingModule.isAu();
		isInternational = AccountingModule.isInternational();

		// Reset so that a repeated call numbers columns from 0 again instead of carrying on past
		// the previous count.
		colCount = 0;

		bundle = ResourceBundle.getBundle("salesPoint");

		// Both column sets reuse these headers, so the editable and read-only tables show the same
		// titles.
		String dollarSign = bundle.getString("SalesPointItemRowData.dollarSign");
		String lineHeader = bundle.getString("SalesPointItemRowData.lineHeader");
		String numberHeader = bundle.getString("SalesPointItemRowData.numberHeader");
		String descriptionHeader = bundle.getString("SalesPointItemRowData.descriptionHeader");
		String customerNumHeader = bundle.getString("SalesPointItemRowData.customerNumHeader");
		String qtyHeader = bundle.getString("SalesPointItemRowData.qtyHeader");
		String uomHeader = bundle.getString("SalesPointItemRowData.uomHeader");
		String unitPriceHeader = bundle.getString("SalesPointItemRowData.unitPriceHeader");
		String taxCodeHeader = bundle.getString("SalesPointItemRowData.taxCodeHeader");
		String taxAmountHeader = bundle.getString("SalesPointItemRowData.taxAmountHeader");
		String taxHeader = bundle.getString("SalesPointItemRowData.taxHeader");
		String totalHeader = bundle.getString("SalesPointItemRowData.totalHeader");
		String typeHeader = bundle.getString("SalesPointItemRowData.typeHeader");
		String statusHeader = bundle.getString("SalesPointItemRowData.statusHeader");
		String dateFulfilledHeader = bundle.getString("SalesPointItemRowData.dateFulfilledHeader");
		String noteHeader = bundle.getString("SalesPointItemRowData.noteHeader");
		String classHeader = bundle.getString("SalesPointItemRowData.classHeader");

		//@formatter:off
		columnPricing = new FBTableColumn(colCount++, dollarSign, FBPOSPricingCell.class, 38, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnLine = new FBTableColumn(colCount++, lineHeader, Quantity.class, 38, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
		columnNumber = new FBTableColumn(colCount++, numberHeader, FBImageString.class, 90, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnDescription = new FBTableColumn(colCount++, descriptionHeader, String.class, 140, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnCustomerPart = new FBTableColumn(colCount++, customerNumHeader, String.class, 140, null, FBTableColumnEditable.ON_CLICK, true, false);
		columnQty = new FBTableColumn(colCount++, qtyHeader, Quantity.class, 40, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnUom = new FBTableColumn(colCount++, uomHeader, SalesPoint.UOM.class, 45, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnUnitPrice = new FBTableColumn(colCount++, unitPriceHeader, SOUnitPrice.class, 80, null, FBTableColumnEditable.ON_CLICK, false, false);
		// Each constructor call takes the next colCount value, so the layout shifts by mode:
		// domestic puts taxable at 8 and total at 9, while international puts tax code at 8, tax
		// amount at 9 and total at 10.
		if (isInternational) {
			// ***************** Int. **********************************//
			columnTaxCode = new FBTableColumn(colCount++, taxCodeHeader, SalesPoint.TaxRateSearchRowData.class, 60, null, FBTableColumnEditable.ON_CLICK, false, false);
			columnTaxAmount = new FBTableColumn(colCount++, taxAmountHeader, Money.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		} else {
			columnTaxable = new FBTableColumn(colCount++, taxHeader, Boolean.class, 30, null, FBTableColumnEditable.ON_CLICK, false, false);
		}
		columnTotal = new FBTableColumn(colCount++, totalHeader, Money.class, 60, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnType = new FBTableColumn(colCount++, typeHeader, SalesPoint.SOItemTypeConst.class, 75, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnStatus = new FBTableColumn(colCount++, statusHeader, String.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
		columnDateFulfilled = new FBTableColumn(colCount++, dateFulfilledHeader, Date.class, 120, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
		columnNote = new FBTableColumn(colCount++, noteHeader, String.class, 300, null, FBTableColumnEditable.ON_CLICK, true, false);
		columnClass = new FBTableColumn(colCount++, classHeader, SalesPoint.QBClassRecord.class, 200, null, FBTableColumnEditable.ON_CLICK, true, false);

		// ~~~~~~~~~~~~~~~~~~~~`` Not Editable Table ``~~~~~~~~~~~~~~~~~~~~``
		secondaryColCount = 0;
		secondaryColumnPricing = new FBTableColumn(secondaryColCount++, dollarSign, FBPOSPricingCell.class, 38, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
		secondaryColumnLine = new FBTableColumn(secondaryColCount++, lineHeader, Quantity.class, 38, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
		secondaryColumnNumber = new FBTableColumn(secondaryColCount++, numberHeader, FBImageString.class, 90, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		secondaryColumnDescription = new FBTableColumn(secondaryColCount++, descriptionHeader, String.class, 140, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		secondaryColumnCustomerPart = new FBTableColumn(secondaryColCount++, customerNumHeader, String.class, 140, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
		secondaryColumnQty = new FBTableColumn(secondaryColCount++, qtyHeader, Quantity.class, 40, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		secondaryColumnUom = new FBTableColumn(secondaryColCount++, uomHeader, SalesPoint.UOM.class, 45, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		secondaryColumnUnitPrice = new FBTableColumn(secondaryColCount++, unitPriceHeader, SOUnitPrice.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		if (isInternational) {
			// ***************** Int. **********************************//
			secondaryColumnTaxCode = new FBTableColumn(secondaryColCount++, taxCodeHeader, SalesPoint.TaxRateSearchRowData.class, 60, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
			secondaryColumnTaxAmount = new FBTableColumn(secondaryColCount++, taxAmountHeader, Money.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		} else {
			secondaryColumnTaxable = new FBTableColumn(secondaryColCount++, taxHeader, Boolean.class, 30, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
		}
		secondaryColumnTotal = new FBTableColumn(secondaryColCount++, totalHeader, Money.class, 60, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		secondaryColumnType = new FBTableColumn(secondaryColCount++, typeHeader, SalesPoint.SOItemTypeConst.class, 75, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		secondaryColumnStatus = new FBTableColumn(secondaryColCount++, statusHeader, String.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
		secondaryColumnDateFulfilled = new FBTableColumn(secondaryColCount++, dateFulfilledHeader, Date.class, 120, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
		secondaryColumnNote = new FBTableColumn(secondaryColCount++, noteHeader, String.class, 300, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
		secondaryColumnClass = new FBTableColumn(secondaryColCount++, classHeader, SalesPoint.QBClassRecord.class, 200, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
		//@formatter:on

	}

	public Object[] getRow() {
		// Sized by colCount so each primary column index has a slot; values are placed by column
		// index, so the order of these statements does not affect the layout.
		final Object[] row = new Object[colCount];

		// The pricing column carries the whole item rather than one field, leaving the cell to
		// read what it needs.
		row[columnPricing.getColIndex()] = soItem;
		row[columnLine.getColIndex()] = soItem.getSalesOrderItemFPO().getSoLineItem();
		row[columnNumber.getColIndex()] = getNumberImage();
		row[columnDescription.getColIndex()] = soItem.getSalesOrderItemFPO().getDescription();
		row[columnCustomerPart.getColIndex()] = soItem.getSalesOrderItemFPO().getCustomerPartNum();
		row[columnQty.getColIndex()] = soItem.getQuantity();
		row[columnUom.getColIndex()] = soItem.getUom().getCode();
		row[columnUnitPrice.getColIndex()] = soUnitPrice;
		if (isInternational) {
			// ***************** Int. **********************************//
			String taxCode = "";
			// Subtotal rows show an empty tax code and a null tax amount; every other item type
			// reads both from the item.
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
			row[columnTaxable.getColIndex()] = soItem.getSalesOrderItemFPO().isTaxableFlag();
		}
		// The total depends on the order's totalIncludesTax setting and the Australia flag, so the
		// same item can show different totals under different order settings.
		row[columnTotal.getColIndex()] = soItem.getTotalPrice(soItem.getSO().getSoFpo().isTotalIncludesTax(), isAustralia);
		row[columnType.getColIndex()] = soItem.getTypeString();
		row[columnStatus.getColIndex()] = soItem.getStatus().getName();
		row[columnDateFulfilled.getColIndex()] = soItem.getSalesOrderItemFPO().getDateLastFulfillment();
		row[columnNote.getColIndex()] = soItem.getSalesOrderItemFPO().getNote();
		row[columnClass.getColIndex()] = getQBClassName(soItem.getSalesOrderItemFPO().getQbClassId(), eveManager);

		return row;
	}

	public void setValueAt(int columnID, Object value) {

		// A taxable edit is kept only in domestic mode, with nothing fulfilled yet, a type other
		// than tax or subtotal, and a status other than fulfilled, void or closed short. Otherwise
		// the value is dropped, because no later branch matches the taxable index. Testing
		// !isInternational first also keeps the null columnTaxable of international mode from
		// being dereferenced.
		if (!isInternational && columnID == columnTaxable.getColIndex() && soItem.getSalesOrderItemFPO().getQtyFulfilled().isZero() && soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.TAX.getId() && soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.SUBTOTAL.getId()
				&& soItem.getSalesOrderItemFPO().getStatusId() != SOItemStatusConst.FULFILLED.getId() && soItem.getSalesOrderItemFPO().getStatusId() != SOItemStatusConst.VOID.getId()
				&& soItem.getSalesOrderItemFPO().getStatusId() != SOItemStatusConst.CLOSED_SHORT.getId()) {
			soItem.setTaxableFlag((Boolean) value);

		} else if (isInternational && columnID == columnTaxCode.getColIndex()) {
			TaxRateSearchRowData data = (TaxRateSearchRowData) value;
			if (data == null) {
				// Nothing to do
			} else {
				setTaxRate(data);
			}
		} else if (columnID == columnCustomerPart.getColIndex()) {
			String customerPartNum = (String) value;
			soItem.getSalesOrderItemFPO().setCustomerPartNum(customerPartNum);
		} else if (columnID == columnQty.getColIndex()) {
			this.setQuantity((Quantity) value, soItem);
		} else if (columnID == columnTotal.getColIndex()) {
			// A typed total is turned back into a unit price by getUnitPriceFromTotal, then passes
			// the same zero-price check and credit sign rule as a direct price edit.
			Money total = (Money) value;
			this.setUnitPrice(getUnitPriceFromTotal(total));

		} else if (columnID == columnUom.getColIndex()) {
			setUOM((UOMRowData) value);

		} else if (columnID == columnNote.getColIndex()) {
			String note = (String) value;
			soItem.getSalesOrderItemFPO().setNote(note);

		} else if (columnID == columnUnitPrice.getColIndex()) {
			// The entered price goes through getUnitPriceFromUnitPriceWithTax before setUnitPrice,
			// so it follows the same path as a total edit.
			Money unitPrice = (Money) value;
			this.setUnitPrice(getUnitPriceFromUnitPriceWithTax(unitPrice));
		} else if (columnID == columnDescription.getColIndex()) {
			String productDescription = (String) value;
			// Misc items require a description
			if ((soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.MISC_CREDIT.getId() || soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.MISC_SALE.getId()) && Util.isEmpty(productDescription)) {
				if (eveManager.getbaseFrame() != null) {
					UtilGui.showErrorMessageDialog("You must enter a description.", "Description required");
				}
				return;
			}
			soItem.getSalesOrderItemFPO().setDescription(productDescription);
		} else if (columnID == columnNumber.getColIndex()) {
			String productNum = (String) value;
			soItem.setProductNumNoLookup(productNum);
		} else if (columnID == columnType.getColIndex()) {
			// A null selection keeps the current type; otherwise setTypeID also corrects the sign
			// of price and adjustment for the new type.
			OrderItemTypeRowData data = (OrderItemTypeRowData) value;
			if (data == null) {
				// Nothing to do
			} else {
				int typeID = data.getID();
				setTypeID(typeID, soItem);
			}
		} else if (columnID == columnClass.getColIndex()) {
			QBClassRowData data = (QBClassRowData) value;
			if (data == null) {
				// Nothing to do
			} else {
				soItem.getSalesOrderItemFPO().setQbClassId(data.getID());
			}
		}
	}

	/**
	 * Copies rate, id and tax code from the chosen search row onto the item, so the tax id that
	 * getToolTip later looks up in the cache matches the shown code.
	 */
	private void setTaxRate(TaxRateSearchRowData value) {
		TaxRateSearch taxRateSearch = value.getData();

		soItem.getSalesOrderItemFPO().setTaxRate(taxRateSearch.getRate());
		soItem.getSalesOrderItemFPO().setTaxId(taxRateSearch.getId());
		soItem.setTaxCode(taxRateSearch.getTaxCode());
	}

	/**
	 * A null selection or the item's current UOM changes nothing. A new UOM must accept the
	 * current quantity and, for an item with a part, must convert to the part UOM. Only then is it
	 * stored and the item repriced.
	 */
	private void setUOM(UOMRowData value) {
		if (value != null) {
			UOM uom = UOMUtil.getUOM(value.getUom().getId());
			UOM originalUOM = soItem.getUom();
			if (!originalUOM.equals(uom)) {
				if (testQuantityWithUOM(soItem.getQuantity(), uom)) {
					// Check for conversion to part uom
					if (soItem.getPartFPO() != null && uom.getConversionTo(soItem.getPartFPO().getUomId()) == null) {
						UtilGui.showErrorMessageDialog("SO Item UOM must have a conversion to the Part UOM.", "Missing Conversion");
						return;
					}

					soItem.setUom(uom);
					// Repricing follows the UOM change because the best price depends on the unit
					// sold, and unlike setQuantity it runs without checking for a base frame.
					SalesPointModuleClient.updateToBestPrice(soItem, eveManager);
				}
			}
		}
	}

	/**
	 * The stored price and adjustment are re-signed from their absolute values. A unit price of
	 * 12.50 or -12.50 becomes -12.50 for credit return and misc credit, and 12.50 for every other
	 * type.
	 */
	protected void setTypeID(int typeID, SOItem soItem) {

		soItem.setTypeID(typeID);

		switch (SOItemTypeConst.getConstant(typeID)) {
		case CREDIT_RETURN:
		case MISC_CREDIT:
			// Credits always carry a negative price and adjustment
			soItem.setUnitPrice(soItem.getSalesOrderItemFPO().getUnitPrice().abs().negate());
			soItem.setAdjustAmount(soItem.getSalesOrderItemFPO().getAdjustAmount().abs().negate());

			break;
		case DROP_SHIP:
			// Drop ship first checks the part's vendor relationship, then shares the
			// positive-price handling of the default case.
			SODropShipChecker.checkVendorRelationShip(eveManager, soItem.getPartID());
			// falls through
		default:
			soItem.setUnitPrice(soItem.getSalesOrderItemFPO().getUnitPrice().abs());
			soItem.setAdjustAmount(soItem.getSalesOrderItemFPO().getAdjustAmount().abs());
			break;

		}
	}

	/**
	 * Rejects a quantity that does not fit the item's UOM, then ignores zero, negative and
	 * unchanged values; a kit also resizes its children, and the item is repriced when a base
	 * frame exists.
	 */
	protected void setQuantity(Quantity qty, SOItem soItem) {
		if (!testQuantityWithUOM(qty, soItem.getUom())) {
			return;
		}
		// Example: changing 3 to 0 or to -2 is ignored silently, changing 3 to 3 does nothing, and
		// changing 3 to 5 sets quantity to fulfill to 5.
		if ((!qty.isNegative() && !qty.isZero()) && !soItem.getQuantity().equals(qty)) {
			// The previous quantity to fulfill is kept so updateKitItemQty can scale child lines
			// from the old kit quantity to the new one.
			Quantity qtyOriginal = soItem.getSalesOrderItemFPO().getQtyToFulfill();
			soItem.setQtyToFulfill(qty);

			if (soItem.getType() == SOItemTypeConst.KIT) {
				// Compares against the stored value after setQtyToFulfill, so the kit update is
				// skipped if the item did not take the new quantity.
				if (!soItem.getSalesOrderItemFPO().getQtyToFulfill().equals(qtyOriginal)) {
					SalesPointModuleClient.updateKitItemQty(soItem, qtyOriginal, eveManager);

				}

			}
			if (eveManager.getbaseFrame() != null) {
				SalesPointModuleClient.updateToBestPrice(soItem, eveManager);
			}
		}
	}

	/**
	 * Any exception from building or testing the UOM quantity means the quantity is invalid; the
	 * message appears only with a base frame, and callers just receive false.
	 */
	private boolean testQuantityWithUOM(Quantity qty, UOM uom) {
		try {
			UOMQuantity proposedQuantity = new UOMQuantityImpl(qty, uom);
			UOMUtil.testQuantityWithUOM(proposedQuantity);
			return true;
		} catch (Exception e) {
			// Bad uom
			if (eveManager.getbaseFrame() != null) {
				UtilGui.showErrorMessageDialog("Quantity does not convert to each.", "Invalid Quantity");
			}
			return false;
		}
	}

	protected void setUnitPrice(Money unitPrice) {
		// A zero price needs confirmation only when the current price is not equal to 0 and a base
		// frame exists; answering No leaves the price unchanged. Without a frame a zero price is
		// applied without asking.
		if (unitPrice.isZero() && !soItem.getSalesOrderItemFPO().getUnitPrice().equals(0) && eveManager.getbaseFrame() != null && UtilGui.showConfirmDialog("Are you sure that you want to set the price to zero?", "Price is Zero", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION) {

			return;
		}

		soItem.setUnitPrice(unitPrice);
		// Make a credit's price negative if it is positive
		if ((soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.CREDIT_RETURN.getId() || soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.MISC_CREDIT.getId()) && soItem.getSalesOrderItemFPO().getUnitPrice().isPositive()) {
			soItem.setUnitPrice(soItem.getSalesOrderItemFPO().getUnitPrice().negate());
		}
	}

	public boolean isCellEditable(int columnID) {

		// Only items still in the entered status can change; every other status locks all cells
		// whatever the type or rights.
		if (soItem.getStatus() != SOItemStatusConst.ENTERED) {
			return false;
		}
		// Columns flagged NOT_EDITABLE in the primary settings, such as line, tax amount, status
		// and date fulfilled, stay locked for every item type.
		if (!getSettings().getColumnEditable().get(columnID).isEditable()) {
			return false;
		}

		switch (soItem.getType()) {
		case MISC_SALE:
		case MISC_CREDIT:
			// Misc items are fully editable
			return true;
		// Discounts may also edit their description, then fall through to the associated-price
		// rules for taxable, class and note.
		case DISCOUNT_AMOUNT:
		case DISCOUNT_PERCENTAGE:
			if (columnID == columnDescription.getColIndex()) {
				return true;
			}
			// falls through
		case ASSOC_PRICE:
			// columnTaxable is null in international mode, so the null test keeps this comparison
			// from failing there.
			if (columnTaxable != null && columnID == columnTaxable.getColIndex()) {
				return true;
			} else if (columnID == columnClass.getColIndex()) {
				return true;
			} else if (columnID == columnNote.getColIndex()) {
				return true;
			} else {
				return false;
			}
		case SUBTOTAL:
		case TAX:
			// Tax or Subtotal products only
			if (columnID == columnClass.getColIndex()) {
				return true;
			} else if (columnID == columnNote.getColIndex()) {
				return true;
			} else {
				return false;
			}
		case KIT:
			// Kit prices are only editable when the kit uses its own price
			if (columnID == columnUnitPrice.getColIndex() || columnID == columnTotal.getColIndex()) {
				if (soItem.getProductFPO().isUsePriceFlag()) {
					if (soItem.getProductFPO().isUsePriceFlag() && !hasRight(eveManager, "SalesPoint-Edit Unit and Total Price")) {
						return !overridePrice();
					}
				} else {
					return false;
				}
			}
			// falls through
		case SHIPPING:
			// Shipping lines, and kits reaching here, cannot change type or UOM; other columns
			// continue to the sale rules.
			if (columnID == columnType.getColIndex() || columnID == columnUom.getColIndex()) {
				return false;
			}
			// falls through
		case SALE:
			// A kit child cannot change type, quantity or UOM. Its price is locked while the
			// parent kit uses its own price; otherwise a user without the right needs an override.
			if (soItem.hasKitParentLink()) {
				// Kit children can't change type, qty or uom
				if (columnID == columnType.getColIndex() || columnID == columnQty.getColIndex() || columnID == columnUom.getColIndex()) {
					return false;
				}

				if (columnID == columnUnitPrice.getColIndex() || columnID == columnTotal.getColIndex()) {
					SOItem parentItem = soItem.getSO().getItemByID(soItem.getKitParentLink());
					if (parentItem.getProductFPO().isUsePriceFlag()) {
						return false;
					}
					if (!hasRight(eveManager, "SalesPoint-Edit Unit and Total Price")) {
						return !overridePrice();
					}
				}
			}
			// falls through
		case CREDIT_RETURN:
		case DROP_SHIP:
			if (columnID == columnDescription.getColIndex() || columnID == columnNumber.getColIndex()) {
				return false;
			}
			// allow price to be edited only if the security key exists
			return columnID != columnUnitPrice.getColIndex() && columnID != columnTotal.getColIndex() || hasRight(eveManager, "SalesPoint-Edit Unit and Total Price") || !overridePrice();
		default:
			// allow price to be edited only if the security key exists
			return columnID != columnUnitPrice.getColIndex() && columnID != columnTotal.getColIndex() || hasRight(eveManager, "SalesPoint-Edit Unit and Total Price") || !overridePrice();
		}
	}

	/**
	 * Returns true when the override is refused and false when it is granted, which is why callers
	 * negate it. Cancelling the dialog, having no base frame, or a negative server answer each
	 * count as refused.
	 */
	private boolean overridePrice() {

		// Without a base frame no dialog can be shown, so the override is refused
		if (eveManager.getbaseFrame() == null) {
			return true;
		}

		OverrideDialog dOver = new OverrideDialog("Override Price");
		dOver.show();
		if (!dOver.isOkClicked()) {
			// *** User did not enter password **//

			return true;
		}
		// The server checks the entered credentials against the same security key that hasRight
		// tests locally, and sendAndWait blocks until the answer arrives.
		EVEvent request = eveManager.createRequest("User", "verifyUserOverride");
		request.add("username", dOver.getUsername());
		request.add("passwordEncrypted", dOver.getPassword());
		request.add("SecurityKey", "SalesPoint-Edit Unit and Total Price");

		EVEvent response = eveManager.sendAndWait(request);

		boolean hasAccess = response.getBoolean("HasSecurityAccess");
		if (!hasAccess) {
			// *** User did not have access **//

			UtilGui.showErrorMessageDialog("Override was not successful", "Error");
			return true;
		}
		return false;
	}

	/**
	 * Checks the logged-in user's credentials only; the override path in overridePrice is the way
	 * to edit a price for a user without the right.
	 */
	protected static boolean hasRight(EVEManager eveManager, String right) {
		return eveManager.getUserCredentials().hasRight(right);
	}

	/**
	 * Builds a new settings object on each call from the static columns, adding the tax columns of
	 * the current mode, and isCellEditable reads these settings for every editability check.
	 */
	public static FBTableSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(columnPricing);
		settings.addColumn(columnLine);
		settings.addColumn(columnNumber);
		settings.addColumn(columnDescription);
		settings.addColumn(columnCustomerPart);
		settings.addColumn(columnQty);
		settings.addColumn(columnUom);
		settings.addColumn(columnUnitPrice);
		if (isInternational) {
			// ***************** Int. **********************************//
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
	 * Same mode-dependent column choice as getSettings, but over the read-only secondary columns.
	 */
	public static FBTableSettings getSecondarySettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

		settings.addColumn(secondaryColumnPricing);
		settings.addColumn(secondaryColumnLine);
		settings.addColumn(secondaryColumnNumber);
		settings.addColumn(secondaryColumnDescription);
		settings.addColumn(secondaryColumnCustomerPart);
		settings.addColumn(secondaryColumnQty);
		settings.addColumn(secondaryColumnUom);
		settings.addColumn(secondaryColumnUnitPrice);
		if (isInternational) {
			// ***************** Int. **********************************//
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
	 * Returns null, meaning no tooltip, for columns other than unit price and tax code, and for a
	 * unit price that matches the list price.
	 */
	public String getToolTip(int columnIndex) {
		String toolTip = null;
		if (columnIndex == columnUnitPrice.getColIndex()) {
			Money listPrice = getListPrice();
			// Example: list price 20.00 against a unit price of 18.00 gives "List Price: 20.00";
			// associated-price lines never show it.
			if (listPrice != null && soUnitPrice.getTypeID() != SOItemTypeConst.ASSOC_PRICE.getId() && !listPrice.equals(soUnitPrice.getUnitPrice())) {
				toolTip = "List Price: " + listPrice;
			}
		} else if (columnTaxCode != null && columnIndex == columnTaxCode.getColIndex()) {
			TaxRateSearch taxRate = (TaxRateSearch) eveManager.getCacheFBData().getData(CacheListTypeConst.TAX, soItem.getSalesOrderItemFPO().getTaxId());
			toolTip = taxRate.getName();
			if (!Util.isEmpty(taxRate.getDescription())) {
				toolTip += " - " + taxRate.getDescription();
			}
		}
		return toolTip;
	}

	/**
	 * Retrieves the list price in the sales order item uom.
	 * 
	 * @return The list price
	 */
	public Money getListPrice() {
		Money listPrice = soUnitPrice.getListPrice();
		// The list price comes in the product's UOM, so it is converted only when the item's UOM
		// differs, making it comparable with the item's unit price.
		if (soItem.getProductFPO() != null && soItem.getProductFPO().getUomId() != soItem.getSalesOrderItemFPO().getUomId()) {
			listPrice = UOMUtil.convertMoney(eveManager, listPrice, soItem.getProductFPO().getUomId(), soItem.getSalesOrderItemFPO().getUomId());
		}
		return listPrice;
	}

}
