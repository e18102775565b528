/*
 * Provides the checkout item table's behaviour for one sales-order item: its column layout, cell
 * values, edits written back to the item, edit permissions and tooltips. A static initializer
 * builds two column sets from a resource bundle. The primary set is mostly editable and the
 * secondary set is read-only. Both depend on the accounting mode: tax code and tax amount columns
 * when international, and a single taxable checkbox otherwise. getRow reads the wrapped item into
 * an array indexed by those columns, setValueAt routes an edited cell by column index to the
 * matching setter, and isCellEditable decides from status, type, kit link and user right whether a
 * cell may change. Column indices, counts and mode flags are static, so every row shares them
 * until init runs again, and most message dialogs are guarded by a base-frame check so the code
 * can run without a window.
 */
package com.peldatec.client.modules.pos.data;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.pos.PosModuleClient;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.so.SODropShipChecker;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.po.combo.OrderItemTypeRowData;
import com.peldatec.common.swing.swingutil.SOItemRowDataBase;
import com.peldatec.common.swing.swingutil.SwingUtil;
import com.peldatec.common.swing.swingutil.jide.cellrenderers.FBPOSPricingCell;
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
import com.dortevia.util.FbiException;

import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Row wrapper for one SOItem in the point-of-sale item table; soItem, soUnitPrice and eveManager
 * are inherited from the base class.
 */
public class PosItemRowData extends SOItemRowDataBase
{
	public static final String TABLE_NAME = "posItemTable";

	/**
	 * Number of primary columns, advanced by init as each column takes the next index; getRow
	 * sizes its array from it, giving 16 cells in international mode and 15 otherwise.
	 */
	protected static int colCount = 0;
	// Columns
	public static FBTableColumn columnPricing;
	public static FBTableColumn columnLine;
	public static FBTableColumn columnNumber;
	public static FBTableColumn columnDescription;
	public static FBTableColumn columnCustomerPart;
	public static FBTableColumn columnQty;
	public static FBTableColumn columnUom;
	public static FBTableColumn columnUnitPrice;
	/**
	 * Only one of columnTaxable or the columnTaxCode and columnTaxAmount pair is built by init and
	 * the others stay null, so code touching them first checks isInternational or tests for null.
	 */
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
	 * Counts the secondary columns the same way; because both sets are built in the same order,
	 * each secondary column gets the same index as its primary twin.
	 */
	protected static int secondaryColCount = 0;
	// Columns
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
	 * Mode flags read by init: isInternational picks the tax columns and isAustralia is passed
	 * into the tax amount and total calculations.
	 */
	private static boolean isAustralia = false;
	private static boolean isInternational = false;
	/**
	 * Holds the pos resource bundle that supplies every column header.
	 */
	private static ResourceBundle bundle = null;

	static
	{
		// Runs at class load so the static columns exist before any row, getSettings or getRow
		// call uses them.
		init();
	}

	/**
	 * Hands everything to the base class; all column state is static and already built by the
	 * static block.
	 */
	public PosItemRowData(SOItem soItem, Date dateCreated, EVEManager eveManager)
	{
		super(soItem, dateCreated, eveManager);
	}

	/**
	 * Rebuilds both column sets and re-reads the mode flags, so a mode change only shows after
	 * init runs again.
	 */
	protected static void init()
	{
		isAustralia = AccountingModule.isAu();
		isInternational = AccountingModule.isInternational();
		
		// The counter is reset first, so a repeated init starts indices at 0 instead of continuing
		// past the last column.
		colCount = 0;
		// getBundle throws MissingResourceException when no pos bundle is found, and each
		// getString below does the same for an absent key, which would fail class initialization.
		bundle = ResourceBundle.getBundle("pos");

		String dollarSign = bundle.getString("PosItemRowData.dollarSign");
		String lineHeader = bundle.getString("PosItemRowData.lineHeader");
		String numberHeader = bundle.getString("PosItemRowData.numberHeader");
		String descriptionHeader = bundle.getString("PosItemRowData.descriptionHeader");
		String customerNumHeader = bundle.getString("PosItemRowData.customerNumHeader");
		String qtyHeader = bundle.getString("PosItemRowData.qtyHeader");
		String uomHeader = bundle.getString("PosItemRowData.uomHeader");
		String unitPriceHeader = bundle.getString("PosItemRowData.unitPriceHeader");
		String taxCodeHeader = bundle.getString("PosItemRowData.taxCodeHeader");
		String taxAmountHeader = bundle.getString("PosItemRowData.taxAmountHeader");
		String taxHeader = bundle.getString("PosItemRowData.taxHeader");
		String totalHeader = bundle.getString("PosItemRowData.totalHeader");
		String typeHeader = bundle.getString("PosItemRowData.typeHeader");
		String statusHeader = bundle.getString("PosItemRowData.statusHeader");
		String dateFulfilledHeader = bundle.getString("PosItemRowData.dateFulfilledHeader");
		String noteHeader = bundle.getString("PosItemRowData.noteHeader");
		String classHeader = bundle.getString("PosItemRowData.classHeader");
		
		columnPricing = new FBTableColumn(colCount++, dollarSign, FBPOSPricingCell.class, 38, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnLine = new FBTableColumn(colCount++, lineHeader, Quantity.class, 38, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
		columnNumber = new FBTableColumn(colCount++, numberHeader, FBImageString.class, 90, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnDescription = new FBTableColumn(colCount++, descriptionHeader, String.class, 140, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnCustomerPart = new FBTableColumn(colCount++, customerNumHeader, String.class, 140, null, FBTableColumnEditable.ON_CLICK, true, false);
		columnQty = new FBTableColumn(colCount++, qtyHeader, Quantity.class, 40, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnUom = new FBTableColumn(colCount++, uomHeader, Pos.UOM.class, 45, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnUnitPrice = new FBTableColumn(colCount++, unitPriceHeader, SOUnitPrice.class, 80, null, FBTableColumnEditable.ON_CLICK, false, false);
		// International mode puts tax code at 8 and tax amount at 9, pushing total to 10;
		// otherwise the taxable checkbox takes 8 and total lands at 9.
		if (isInternational)
		{
			columnTaxCode = new FBTableColumn(colCount++, taxCodeHeader, Pos.TaxRateSearchRowData.class, 60, null, FBTableColumnEditable.ON_CLICK, false, false);
			columnTaxAmount = new FBTableColumn(colCount++, taxAmountHeader, Money.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		}
		else
		{
			columnTaxable = new FBTableColumn(colCount++, taxHeader, Boolean.class, 30, null, FBTableColumnEditable.ON_CLICK, false, false);
		}
		// From total onward indices differ by one between modes, so columns must be found through
		// getColIndex, never by fixed numbers.
		columnTotal = new FBTableColumn(colCount++, totalHeader, Money.class, 60, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnType = new FBTableColumn(colCount++, typeHeader, Pos.SOItemTypeConst.class, 75, null, FBTableColumnEditable.ON_CLICK, false, false);
		columnStatus = new FBTableColumn(colCount++, statusHeader, String.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
		columnDateFulfilled = new FBTableColumn(colCount++, dateFulfilledHeader, Date.class, 120, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
		columnNote = new FBTableColumn(colCount++, noteHeader, String.class, 300, null, FBTableColumnEditable.ON_CLICK, true, false);
		columnClass = new FBTableColumn(colCount++, classHeader, Pos.QBClassRecord.class, 200, null, FBTableColumnEditable.ON_CLICK, true, false);

		// The secondary set repeats the primary headers, classes and order, but every column is
		// NOT_EDITABLE.
		secondaryColCount = 0;
		secondaryColumnPricing = new FBTableColumn(secondaryColCount++, dollarSign, FBPOSPricingCell.class, 38, null, FBTableColumnEditable.NOT_EDITABLE,
				true, false);
		secondaryColumnLine = new FBTableColumn(secondaryColCount++, lineHeader, Quantity.class, 38, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
		secondaryColumnNumber = new FBTableColumn(secondaryColCount++, numberHeader, FBImageString.class, 90, null, FBTableColumnEditable.NOT_EDITABLE, false,
				false);
		secondaryColumnDescription = new FBTableColumn(secondaryColCount++, descriptionHeader, String.class, 140, null, FBTableColumnEditable.NOT_EDITABLE,
				false, false);
		secondaryColumnCustomerPart = new FBTableColumn(secondaryColCount++, customerNumHeader, String.class, 140, null, FBTableColumnEditable.NOT_EDITABLE,
				true, false);
		secondaryColumnQty = new FBTableColumn(secondaryColCount++, qtyHeader, Quantity.class, 40, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		secondaryColumnUom = new FBTableColumn(secondaryColCount++, uomHeader, Pos.UOM.class, 45, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		secondaryColumnUnitPrice = new FBTableColumn(secondaryColCount++, unitPriceHeader, SOUnitPrice.class, 80, null, FBTableColumnEditable.NOT_EDITABLE,
				false, false);
		if (isInternational)
		{
			secondaryColumnTaxCode = new FBTableColumn(secondaryColCount++, taxCodeHeader, Pos.TaxRateSearchRowData.class, 60, null,
					FBTableColumnEditable.NOT_EDITABLE, false, false);
			secondaryColumnTaxAmount = new FBTableColumn(secondaryColCount++, taxAmountHeader, Money.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false,
					false);
		}
		else
		{
			secondaryColumnTaxable = new FBTableColumn(secondaryColCount++, taxHeader, Boolean.class, 30, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
		}
		secondaryColumnTotal = new FBTableColumn(secondaryColCount++, totalHeader, Money.class, 60, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
		secondaryColumnType = new FBTableColumn(secondaryColCount++, typeHeader, Pos.SOItemTypeConst.class, 75, null, FBTableColumnEditable.NOT_EDITABLE, false,
				false);
		secondaryColumnStatus = new FBTableColumn(secondaryColCount++, statusHeader, String.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
		secondaryColumnDateFulfilled = new FBTableColumn(secondaryColCount++, dateFulfilledHeader, Date.class, 120, null, FBTableColumnEditable.NOT_EDITABLE,
				true, false);
		secondaryColumnNote = new FBTableColumn(secondaryColCount++, noteHeader, String.class, 300, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
		secondaryColumnClass = new FBTableColumn(secondaryColCount++, classHeader, Pos.QBClassRecord.class, 200, null, FBTableColumnEditable.NOT_EDITABLE, true,
				false);

	}

	@Override
	public Object[] getRow()
	{
		// Fills each cell at its column's own index, so the array lines up with getSettings in
		// either mode.
		Object[] row = new Object[colCount];
		// The pricing cell receives the item object itself rather than one of its fields.
		row[columnPricing.getColIndex()] = soItem;
		row[columnLine.getColIndex()] = soItem.getSalesOrderItemFPO().getSoLineItem();
		row[columnNumber.getColIndex()] = getNumberImage();
		row[columnDescription.getColIndex()] = soItem.getSalesOrderItemFPO().getDescription();
		row[columnCustomerPart.getColIndex()] = soItem.getSalesOrderItemFPO().getCustomerPartNum();
		row[columnQty.getColIndex()] = soItem.getQuantity();
		row[columnUom.getColIndex()] = soItem.getUom().getCode();
		// The unit price cell gets the inherited soUnitPrice object, not a plain Money value.
		row[columnUnitPrice.getColIndex()] = soUnitPrice;
		if (isInternational)
		{
			// Subtotal lines show an empty tax code and a null tax amount; every other type reads
			// both from the item, with the amount computed under the Australian flag.
			String taxCode = "";
			if (soItem.getType() != SOItemTypeConst.SUBTOTAL)
			{
				taxCode = soItem.getTaxCode();
			}
			row[columnTaxCode.getColIndex()] = taxCode;
			Money taxAmount = null;
			if (soItem.getType() != SOItemTypeConst.SUBTOTAL)
			{
				taxAmount = soItem.getTaxAmount(isAustralia);
			}
			row[columnTaxAmount.getColIndex()] = taxAmount;
		}
		else
		{
			row[columnTaxable.getColIndex()] = soItem.getSalesOrderItemFPO().isTaxableFlag();
		}
		// The total follows the owning order's total-includes-tax setting, so the same item can
		// show a tax-inclusive or tax-exclusive total depending on its order.
		row[columnTotal.getColIndex()] = soItem.getTotalPrice(soItem.getSO().getSoFpo().isTotalIncludesTax(), isAustralia);
		row[columnType.getColIndex()] = soItem.getTypeString();
		row[columnStatus.getColIndex()] = soItem.getStatus().getName();
		row[columnDateFulfilled.getColIndex()] = soItem.getSalesOrderItemFPO().getDateLastFulfillment();
		row[columnNote.getColIndex()] = soItem.getSalesOrderItemFPO().getNote();
		// Shows the class name looked up from the item's class id through the manager, not the id
		// itself.
		row[columnClass.getColIndex()] = getQBClassName(soItem.getSalesOrderItemFPO().getQbClassId(), eveManager);
		return row;
	}

	/**
	 * Each branch casts value to the type that column supplies, so a value of another type throws
	 * ClassCastException; columns without a branch, such as line or status, ignore edits.
	 */
	@Override
	public void setValueAt(int columnID, Object value)
	{
		// Taxable edits apply only in domestic mode and only while nothing is fulfilled. With a
		// nonzero fulfilled quantity no later branch matches this index, so the edit is dropped.
		// Testing isInternational first keeps the null columnTaxable from being read in
		// international mode.
		if (!isInternational && (columnID == columnTaxable.getColIndex()) && soItem.getSalesOrderItemFPO().getQtyFulfilled().isZero())
		{
			// Tax and subtotal lines, and lines already fulfilled, voided or closed short, keep
			// their flag; a voided sale line, for example, ignores a checkbox click.
			if ((soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.TAX.getId())
					|| (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SUBTOTAL.getId())
					|| (soItem.getSalesOrderItemFPO().getStatusId() == SOItemStatusConst.FULFILLED.getId())
					|| (soItem.getSalesOrderItemFPO().getStatusId() == SOItemStatusConst.VOID.getId())
					|| (soItem.getSalesOrderItemFPO().getStatusId() == SOItemStatusConst.CLOSED_SHORT.getId()))
			{
				// taxable flag is left unchanged for these items
			}
			else
			{
				soItem.setTaxableFlag((Boolean) value);
			}
		}
		else if (isInternational && (columnID == columnTaxCode.getColIndex()))
		{
			// A null selection leaves the tax rate unchanged.
			TaxRateSearchRowData data = (TaxRateSearchRowData) value;

			if (data != null)
			{
				setTaxRate(data);
			}
		}
		else if (columnID == columnCustomerPart.getColIndex())
		{
			String customerPartNum = (String) value;
			soItem.getSalesOrderItemFPO().setCustomerPartNum(customerPartNum);
		}
		else if (columnID == columnQty.getColIndex())
		{
			// Unit validation, kit child updates and repricing all happen inside setQuantity.
			setQuantity((Quantity) value, soItem);
		}
		else if (columnID == columnTotal.getColIndex())
		{
			// An edited total is turned into a unit price by the inherited getUnitPriceFromTotal,
			// so it passes the same zero-price prompt and credit sign rule as a direct price edit.
			Money total = (Money) value;
			setUnitPrice(getUnitPriceFromTotal(total));
		}
		else if (columnID == columnUom.getColIndex())
		{
			setUOM((UOMRowData) value);
		}
		else if (columnID == columnNote.getColIndex())
		{
			soItem.getSalesOrderItemFPO().setNote((String) value);
		}
		else if (columnID == columnUnitPrice.getColIndex())
		{
			// The typed price goes through the inherited getUnitPriceFromUnitPriceWithTax before
			// being stored by setUnitPrice.
			Money unitPrice = (Money) value;
			setUnitPrice(getUnitPriceFromUnitPriceWithTax(unitPrice));
		}
		else if (columnID == columnDescription.getColIndex())
		{
			String productDescription = (String) value;
			// Misc credit and misc sale lines must keep a description: an empty entry is rejected
			// and the old text stays. Without a base frame the rejection is silent.
			if ((soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.MISC_CREDIT.getId() || soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.MISC_SALE
					.getId())
					&& Util.isEmpty(productDescription))
			{
				if (eveManager.getbaseFrame() != null)
				{
					UtilGui.showErrorMessageDialog("You must enter a description.", "Description required");
				}
				return;
			}
			soItem.getSalesOrderItemFPO().setDescription(productDescription);
		}
		else if (columnID == columnNumber.getColIndex())
		{
			soItem.setProductNumNoLookup((String) value);
		}
		else if (columnID == columnType.getColIndex())
		{
			OrderItemTypeRowData rowData = (OrderItemTypeRowData) value;
			// Null type and class selections are ignored.
			if (rowData != null)
			{
				int typeID = rowData.getID();
				setTypeID(typeID, soItem);
			}
		}
		else if (columnID == columnClass.getColIndex())
		{
			QBClassRowData rowData = (QBClassRowData) value;
			if (rowData != null)
			{
				soItem.getSalesOrderItemFPO().setQbClassId(rowData.getID());
			}
		}
	}

	/**
	 * Copies the rate, tax id and code from the chosen search record onto the item; getToolTip
	 * later finds the tax name through the tax id set here.
	 */
	private void setTaxRate(TaxRateSearchRowData value)
	{
		TaxRateSearch taxRateSearch = value.getData();
		soItem.getSalesOrderItemFPO().setTaxRate(taxRateSearch.getRate());
		soItem.getSalesOrderItemFPO().setTaxId(taxRateSearch.getId());
		soItem.setTaxCode(taxRateSearch.getTaxCode());
	}

	/**
	 * A null choice does nothing. Both checks run before setUom, so a rejected unit leaves
	 * quantity, unit and price untouched; an accepted unit is followed by a best-price update.
	 */
	private void setUOM(UOMRowData value)
	{
		if (value != null)
		{
			UOM uom = UOMUtil.getUOM(value.getUom().getId());
			UOM originalUOM = soItem.getUom();

			// Choosing the current unit again does nothing and skips repricing.
			if (!originalUOM.equals(uom))
			{
				// The existing quantity must be valid in the new unit; testQuantityWithUOM shows
				// its own message.
				if (!testQuantityWithUOM(soItem.getQuantity(), uom))
				{
					return;
				}
				// Items without a part skip this check; with a part, the new unit needs a
				// conversion to the part's unit. This dialog is shown even without a base-frame
				// check.
				if ((soItem.getPartFPO() != null) && (uom.getConversionTo(soItem.getPartFPO().getUomId()) == null))
				{
					UtilGui.showErrorMessageDialog("SO Item UOM must have a conversion to the Part UOM.", "Missing Conversion");
					return;
				}
				soItem.setUom(uom);
				PosModuleClient.updateToBestPrice(soItem, eveManager);
			}
		}
	}

	/**
	 * Stores the new type, then aligns the signs of the unit price and adjust amount with it.
	 */
	protected void setTypeID(int typeID, SOItem soItem)
	{
		soItem.setTypeID(typeID);

		switch (SOItemTypeConst.getConstant(typeID))
		{
			case MISC_CREDIT:
			case CREDIT_RETURN:
			{
				// Make sure unit price and adjust price are negative values
				soItem.setUnitPrice(soItem.getSalesOrderItemFPO().getUnitPrice().abs().negate());
				// abs().negate() makes the amount negative whatever its sign: 12.50 and -12.50
				// both become -12.50.
				soItem.setAdjustAmount(soItem.getSalesOrderItemFPO().getAdjustAmount().abs().negate());
				break;
			}
			// Drop ship has no break, so after the vendor relationship check it also runs the
			// default branch and gets positive amounts.
			case DROP_SHIP:
			{
				SODropShipChecker.checkVendorRelationShip(eveManager, soItem.getPartID());
			}
			// Other types store absolute values, so switching a credit line to a sale turns -12.50
			// into 12.50.
			default:
			{
				soItem.setUnitPrice(soItem.getSalesOrderItemFPO().getUnitPrice().abs());
				soItem.setAdjustAmount(soItem.getSalesOrderItemFPO().getAdjustAmount().abs());
				break;
			}
		}
	}

	/**
	 * Accepts only a positive quantity that converts in the item's unit and differs from the
	 * current one; zero, negative or unchanged values return without a message.
	 */
	protected void setQuantity(Quantity qty, SOItem soItem)
	{
		if (!testQuantityWithUOM(qty, soItem.getUom()))
		{
			return;
		}

		if (!qty.isNegative() && !qty.isZero() && !soItem.getQuantity().equals(qty))
		{
			// The quantity to fulfill is captured before the change because updateKitItemQty
			// receives it together with the updated item.
			Quantity qtyOriginal = soItem.getSalesOrderItemFPO().getQtyToFulfill();
			soItem.setQtyToFulfill(qty);

			// if soItem type is kit, then update qty of children
			if (soItem.getType() == SOItemTypeConst.KIT && !soItem.getSalesOrderItemFPO().getQtyToFulfill().equals(qtyOriginal))
			{
				// Runs only for kits whose stored quantity really changed after setQtyToFulfill.
				PosModuleClient.updateKitItemQty(soItem, qtyOriginal, eveManager);
			}

			// Repricing after a quantity change runs only when a base frame exists.
			if (eveManager.getbaseFrame() != null)
			{
				PosModuleClient.updateToBestPrice(soItem, eveManager);
			}
		}
	}

	/**
	 * Wraps quantity and unit in a UOMQuantityImpl for UOMUtil to validate. An FbiException means
	 * the pair is invalid, so the method returns false and shows a dialog when a frame exists. It
	 * runs before both quantity edits and unit changes.
	 */
	private boolean testQuantityWithUOM(Quantity qty, UOM uom)
	{
		try
		{
			UOMQuantity proposedQuantity = new UOMQuantityImpl(qty, uom);
			UOMUtil.testQuantityWithUOM(proposedQuantity);
		}
		catch (FbiException e)
		{
			if (eveManager.getbaseFrame() != null)
			{
				UtilGui.showErrorMessageDialog("Quantity does not convert to each.", "Invalid Quantity");
			}
			return false;
		}

		return true;
	}

	/**
	 * Asks for confirmation only when a nonzero price would become zero and a frame exists; a No
	 * answer keeps the old price. A zero-to-zero change never asks, and without a frame the zero
	 * is stored directly.
	 */
	protected void setUnitPrice(Money unitPrice)
	{
		if (unitPrice.isZero() && !soItem.getSalesOrderItemFPO().getUnitPrice().isZero() && eveManager.getbaseFrame() != null)
		{
			if (UtilGui.showConfirmDialog("Are you sure that you want to set the price to zero?", "Price is Zero", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION)
			{
				return;
			}
		}

		soItem.setUnitPrice(unitPrice);

		// Reads back the stored price: credit return and misc credit lines with a positive price
		// are negated, so 8.00 becomes -8.00, while a negative entry stays as it is.
		if (((soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.CREDIT_RETURN.getId()) || (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.MISC_CREDIT
				.getId()))
				&& soItem.getSalesOrderItemFPO().getUnitPrice().isPositive())
		{
			soItem.setUnitPrice(soItem.getSalesOrderItemFPO().getUnitPrice().negate());
		}
	}

	/**
	 * Works in layers: the item must be ENTERED, the column must be editable in getSettings, and
	 * then the item type decides. Several cases have no break and fall into the next, and cases
	 * that break reach the shared rule below the switch.
	 */
	@Override
	public boolean isCellEditable(int columnID)
	{
		if (soItem.getStatus() != SOItemStatusConst.ENTERED)
		{
			return false;
		}

		// getSettings builds a fresh primary settings object on each call, and this lookup reads a
		// column's mode by index from it, never from the secondary set.
		if (!getSettings().getColumnEditable().get(columnID).isEditable())
		{
			return false;
		}

		switch (soItem.getType())
		{
			case MISC_CREDIT:
			case MISC_SALE:
			{
				// misc items are editable in every column
				return true;
			}
			// Discount lines allow their description, then fall into ASSOC_PRICE for the taxable,
			// class and note columns.
			case DISCOUNT_PERCENTAGE:
			case DISCOUNT_AMOUNT:
			{
				if (columnID == columnDescription.getColIndex())
				{
					return true;
				}
			}
			case ASSOC_PRICE:
			{
				// columnTaxable is null in international mode, hence the null check before
				// comparing.
				if (columnTaxable != null && columnID == columnTaxable.getColIndex())
				{
					return true;
				}
				return ((columnID == columnClass.getColIndex()) || (columnID == columnNote.getColIndex()));
			}
			// Tax and subtotal lines allow only class and note.
			case TAX:
			case SUBTOTAL:
			{
				return ((columnID == columnClass.getColIndex()) || (columnID == columnNote.getColIndex()));
			}
			// Kit price and total cells are locked unless the kit product uses its price flag;
			// with the flag but without the edit right, overridePrice decides. Kits with the
			// right, and all other kit columns, fall through to the SHIPPING and SALE rules.
			case KIT:
			{
				if ((columnID == columnUnitPrice.getColIndex()) || (columnID == columnTotal.getColIndex()))
				{
					if (!soItem.getProductFPO().isUsePriceFlag())
					{
						return false;
					}
					if (soItem.getProductFPO().isUsePriceFlag())
					{
						if (!hasRight(eveManager, "Checkout-Edit Unit and Total Price"))
						{
							return overridePrice();
						}
					}
				}
			}
			// Shipping lines, and kits falling through, cannot change type or unit; other columns
			// continue into the SALE rules.
			case SHIPPING:
			{
				if (columnID == columnType.getColIndex() || columnID == columnUom.getColIndex())
				{
					return false;
				}
			}
			case SALE:
			{
				// Lines linked to a kit parent cannot change type, quantity or unit. Their price
				// and total are locked when the parent product uses its price flag; otherwise they
				// need the right or an override.
				if (soItem.hasKitParentLink())
				{
					if ((columnID == columnType.getColIndex()) || (columnID == columnQty.getColIndex()) || (columnID == columnUom.getColIndex()))
					{
						return false;
					}
					if ((columnID == columnUnitPrice.getColIndex()) || (columnID == columnTotal.getColIndex()))
					{

						// The parent is found on the same order through the kit parent link id.
						SOItem parentItem = soItem.getSO().getItemByID(soItem.getKitParentLink());

						if (parentItem.getProductFPO().isUsePriceFlag())
						{
							return false;
						}

						if (!hasRight(eveManager, "Checkout-Edit Unit and Total Price"))
						{
							return overridePrice();
						}
					}
				}
				break;
			}
			// Credit returns and drop ships go straight to the shared rule below.
			case CREDIT_RETURN:
			case DROP_SHIP:
			{
				break;
			}
			// Remaining types may edit any column, including description and number; only price
			// and total need the right or an override.
			default:
			{
				return ((columnID != columnUnitPrice.getColIndex()) && (columnID != columnTotal.getColIndex()))
						|| hasRight(eveManager, "Checkout-Edit Unit and Total Price") || overridePrice();
			}
		}

		// Shared rule for cases that break: description and number are locked and other columns
		// are open. Price and total need the right or an override, and since hasRight runs first,
		// the override prompt appears only for users lacking the right.
		if ((columnID == columnDescription.getColIndex()) || (columnID == columnNumber.getColIndex()))
		{
			return false;
		}
		return ((columnID != columnUnitPrice.getColIndex()) && (columnID != columnTotal.getColIndex()))
				|| hasRight(eveManager, "Checkout-Edit Unit and Total Price") || overridePrice();
	}

	/**
	 * Returns false when there is no frame, so no prompt is attempted; otherwise
	 * SwingUtil.checkOverride decides for the same right name that hasRight tests.
	 */
	private boolean overridePrice()
	{
		if (eveManager.getbaseFrame() == null)
		{
			return false;
		}
		return SwingUtil.checkOverride("Checkout-Edit Unit and Total Price");
	}

	protected static boolean hasRight(EVEManager eveManager, String right)
	{
		return eveManager.getUserCredentials().hasRight(right);
	}

	/**
	 * Builds a new settings object on every call, adding columns in the order init assigned their
	 * indices, which is the index isCellEditable uses to read each column's mode.
	 */
	public static FBTableSettings getSettings()
	{
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

		settings.addColumn(columnPricing);
		settings.addColumn(columnLine);
		settings.addColumn(columnNumber);
		settings.addColumn(columnDescription);
		settings.addColumn(columnCustomerPart);
		settings.addColumn(columnQty);
		settings.addColumn(columnUom);
		settings.addColumn(columnUnitPrice);
		if (isInternational)
		{
			settings.addColumn(columnTaxCode);
			settings.addColumn(columnTaxAmount);
		}
		else
		{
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
	 * Same layout and ordering for the read-only secondary columns.
	 */
	public static FBTableSettings getSecondarySettings()
	{
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

		settings.addColumn(secondaryColumnPricing);
		settings.addColumn(secondaryColumnLine);
		settings.addColumn(secondaryColumnNumber);
		settings.addColumn(secondaryColumnDescription);
		settings.addColumn(secondaryColumnCustomerPart);
		settings.addColumn(secondaryColumnQty);
		settings.addColumn(secondaryColumnUom);
		settings.addColumn(secondaryColumnUnitPrice);
		if (isInternational)
		{
			settings.addColumn(secondaryColumnTaxCode);
			settings.addColumn(secondaryColumnTaxAmount);
		}
		else
		{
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
	 * <p>
	 * Returns the tooltip for a cell in the given column.
	 * </p>
	 * 
	 * @param columnIndex
	 * @return Return null to have no tips.
	 */
	@Override
	public String getToolTip(int columnIndex)
	{
		// Shows the list price only when it differs from the row's unit price and the line is not
		// an associated price; for a list price of 10.00 against a unit price of 9.00, the tip is
		// List Price: followed by 10.00.
		if (columnIndex == columnUnitPrice.getColIndex())
		{

			Money listPrice = getListPrice();
			if (listPrice != null)
			{
				if (soUnitPrice.getTypeID() != SOItemTypeConst.ASSOC_PRICE.getId() && !listPrice.equals(soUnitPrice.getUnitPrice()))
				{
					return "List Price: " + listPrice;
				}
			}
		}
		else if ((columnTaxCode != null && columnIndex == columnTaxCode.getColIndex()))
		{
			// columnTaxCode is null in domestic mode, so this branch only runs internationally. It
			// looks up the item's tax id in the manager's TAX cache, shows the rate's name, and
			// appends a dash and the description when the description is not empty.
			TaxRateSearch taxRate = (TaxRateSearch) eveManager.getCacheFBData().getData(CacheListTypeConst.TAX, soItem.getSalesOrderItemFPO().getTaxId());
			String toolTip = taxRate.getName();
			if (!Util.isEmpty(taxRate.getDescription()))
			{
				toolTip = toolTip + " - " + taxRate.getDescription();
			}
			return toolTip;
		}

		return null;
	}

	/**
	 * Starts from the list price held by soUnitPrice and converts it from the product's unit to
	 * the item's unit through UOMUtil.convertMoney when they differ; rows without a product return
	 * it unconverted.
	 */
	public Money getListPrice()
	{
		Money listPrice = soUnitPrice.getListPrice();
		// product could be null for a non product row
		if (soItem.getProductFPO() != null)
		{
			if (soItem.getProductFPO().getUomId() != soItem.getSalesOrderItemFPO().getUomId())
			{
				listPrice = UOMUtil.convertMoney(eveManager, listPrice, soItem.getProductFPO().getUomId(), soItem.getSalesOrderItemFPO().getUomId());
			}
		}
		return listPrice;
	}
}
