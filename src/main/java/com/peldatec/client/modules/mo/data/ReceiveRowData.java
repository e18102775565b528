package com.peldatec.client.modules.mo.data;

import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.common.data.location.LocationUtil;
import com.peldatec.common.swing.swingutil.FBTrackingTableInfo;
import com.peldatec.eve.modules.UOMModule;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.sdk.constants.PartTypeConst;

import java.util.ResourceBundle;

public class ReceiveRowData implements RowData {

	public static FBTableColumn colQty;
	public static FBTableColumn colUom;
	public static FBTableColumn colPartNum;
	public static FBTableColumn colPartDesc;
	public static FBTableColumn colDesc;
	public static FBTableColumn colLocation;
	public static FBTableColumn colUnitCost;
	public static FBTableColumn colTotalCost;
	public static FBTableColumn colTracking;
	protected static int colCount;
	private static ResourceBundle bundle;
	private WOItem woItem;
	/**
	 * Derived from total cost divided by quantity used, or set by a unit cost edit. It stays null
	 * until a nonzero quantity or a unit cost is seen.
	 */
	private Money currentUnitCost; // current unit cost for this item

	static {
		init();
	}

	public ReceiveRowData(WOItem woItem) {
		if (woItem == null) {
			throw new IllegalArgumentException(bundle
					.getString("ReceiveRowData.woItemNull"));
		}
		this.woItem = woItem;
		// Computes the unit cost at construction so the unit cost cell and quantity edits have a
		// value to work from.
		calculateUnitCost();
	}

	protected static void init() {
		bundle = ResourceBundle.getBundle("mo");

		colCount = 0;
		colQty = new FBTableColumn(colCount++, bundle
				.getString("ReceiveRowData.colQty"), Quantity.class, 50, "",
				FBTableColumnEditable.ON_CLICK, false, false);
		colUom = new FBTableColumn(colCount++, bundle
				.getString("ReceiveRowData.colUOM"), UOM.class, 50, "",
				FBTableColumnEditable.NOT_EDITABLE, false, false);
		colPartNum = new FBTableColumn(colCount++, bundle
				.getString("ReceiveRowData.colPartNum"), String.class, 50, "",
				FBTableColumnEditable.NOT_EDITABLE, false, true);
		colPartDesc = new FBTableColumn(colCount++, bundle
				.getString("ReceiveRowData.colPartDesc"), String.class, 50, "",
				FBTableColumnEditable.NOT_EDITABLE, true, false);
		colDesc = new FBTableColumn(colCount++, bundle
				.getString("ReceiveRowData.colDesc"), String.class, 50, "",
				FBTableColumnEditable.NOT_EDITABLE, true, false);
		colLocation = new FBTableColumn(colCount++, bundle
				.getString("ReceiveRowData.colLocation"), Location.class, 50,
				"", FBTableColumnEditable.ON_HOVER, false, false);
		colUnitCost = new FBTableColumn(colCount++, bundle
				.getString("ReceiveRowData.colUnitCost"), Money.class, 50, "",
				FBTableColumnEditable.ON_CLICK, false, false);
		colTotalCost = new FBTableColumn(colCount++, bundle
				.getString("ReceiveRowData.colTotalCost"), Money.class, 50, "",
				FBTableColumnEditable.ON_CLICK, false, false);
		colTracking = new FBTableColumn(colCount++, bundle
				.getString("ReceiveRowData.colTracking"),
				FBTrackingTableInfo.class, 50, "",
				FBTableColumnEditable.ON_HOVER, false, false);
	}

	/**
	 * @return the WO item.
	 */
	public WOItem getWoItem() {
		return woItem;
	}

	/**
	 * Method calculates the Unit price (price per part) for the QtyUsed amount
	 * of the wo part. If the price is not correct this method should be called
	 * before beginning editing the price.
	 */
	public void calculateUnitCost() {
		// Skips division by zero; with zero used, the previous unit cost is kept, so a later
		// quantity edit reprices from it. For example cost 30 over 4 used gives 7.50.
		if (!woItem.getQtyUsed().equals(Quantity.quantityZero)) {
			currentUnitCost = new Money(woItem.getCost().divide(
					woItem.getQtyUsed()));
		}
	}

	/**
	 * @return the total cost of the item.
	 */
	public Money getCurrentTotalCost() {
		return woItem.getCost();
	}

	/**
	 * Sets the total cost of the item and recalculates the unit cost.
	 * 
	 * @param currentTotalCost
	 *            New total cost.
	 */
	public void setCurrentTotalCost(Money currentTotalCost) {
		woItem.setCost(currentTotalCost);
		calculateUnitCost();
	}

	/**
	 * @return ID of the item.
	 */
	@Override
	public int getID() {
		return woItem.getID();
	}

	/**
	 * @return object containing the value to place in column for filtering and
	 *         collapsing and expanding.
	 */
	@Override
	public String getValue() {
		return woItem.getDescription();
	}

	/**
	 * @return Object array containing the displayable value for each column in
	 *         the row.
	 */
	public Object[] getRow() {
		// Tracking needs the used quantity in the part's own UOM, so it is converted here. For
		// example 2 boxes of 12 become 24 each.
		Quantity qtyWOItemInPartUOM = UOMModule.convertQtyTo(woItem.getUOM(),
				woItem.getQtyUsed(), woItem.getPart().getUomID());

		String locationName = null;
		if (woItem.getDestLocation() != null)
			locationName = woItem.getDestLocation().getDisplayName();

		String uomCode = "";
		if (woItem.getUOM() != null) {
			uomCode = woItem.getUOM().getCode();
		}

		Object[] row = new Object[colCount];
		row[colQty.getColIndex()] = woItem.getQtyUsed();
		row[colUom.getColIndex()] = uomCode;
		row[colPartNum.getColIndex()] = woItem.getPart().getNum();
		row[colPartDesc.getColIndex()] = woItem.getPart().getDescription();
		row[colDesc.getColIndex()] = woItem.getDescription();
		row[colLocation.getColIndex()] = locationName;
		row[colUnitCost.getColIndex()] = currentUnitCost;
		row[colTotalCost.getColIndex()] = woItem.getCost();
		row[colTracking.getColIndex()] = new FBTrackingTableInfo(woItem
				.getPart().getPartTrackingList(), woItem.getTracking(),
				qtyWOItemInPartUOM, woItem.getPart().getID());

		return row;
	}

	/**
	 * Sets the cell at the given position with the given object value.
	 * 
	 * @param columnID
	 *            Column to set value in.
	 * @param value
	 *            Object value to set.
	 */
	public void setValueAt(int columnID, Object value) {
		if (columnID == colQty.getColIndex()) {
			if (value instanceof Quantity) {
				Quantity qty = (Quantity) value;
				Quantity oldQty = woItem.getQtyUsed();
				// Negative quantities are rejected and the old value is put back. An accepted
				// quantity sets total cost from the kept unit cost, such as 7.50 times 6 giving
				// 45. Without a kept unit cost, the unit cost is derived from the total instead.
				if (qty.greaterThanOrEqualTo(Quantity.quantityZero)) {
					woItem.setQtyUsed(qty);
					if (currentUnitCost == null) {
						calculateUnitCost();
					} else {
						woItem.setCost(currentUnitCost.multiply(woItem.getQtyUsed()));
					}
				} else {
					woItem.setQtyUsed(oldQty);
				}
			}
		} else if (columnID == colUom.getColIndex()) {
			if (value instanceof UOM) {
				woItem.setUOM((UOM) value);
			}
		} else if (columnID == colUnitCost.getColIndex()) {
			if (value instanceof Money) {
				Money cost = (Money) value;
				// Unit cost edits are stored as a total (unit times quantity used), and the entered
				// unit cost is kept; with zero used the total becomes zero.
				woItem.setCost(cost.multiply(woItem.getQtyUsed().doubleValue()));
				currentUnitCost = cost;
			}
		} else if (columnID == colTotalCost.getColIndex()) {
			if (value instanceof Money) {
				Money cost = (Money) value;
				woItem.setCost(cost);
				calculateUnitCost();
			}
		} else if (columnID == colLocation.getColIndex()
				&& value instanceof LocationFBRowData) {
			LocationFBRowData data = (LocationFBRowData) value;
			woItem.setDestLocation(LocationUtil
					.getLocationFromLocationSearch(data.getLocationSearch()));
		}
	}

	/**
	 * Returns whether the cell at the given position is editable.
	 * 
	 * @param columnID
	 *            Column to check if editable.
	 * @return boolean true if cell is editable, false if not.
	 */
	public boolean isCellEditable(int columnID) {
		if (columnID == colLocation.getColIndex()) {
			// Only inventory parts take a destination location, and only tracked parts take
			// tracking data.
			return woItem.getPart().getType() == PartTypeConst.INVENTORY;
		} else if (columnID == colTracking.getColIndex()) {
			return woItem.getPart().hasTracking();
		}

		return true;
	}

	/**
	 * Returns the table settings used to support this class.
	 * 
	 * @return FBTableSettings for this module.
	 */
	public static FBTableSettings getSettings() {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(colQty);
		settings.addColumn(colUom);
		settings.addColumn(colPartNum);
		settings.addColumn(colPartDesc);
		settings.addColumn(colDesc);
		settings.addColumn(colLocation);
		settings.addColumn(colUnitCost);
		settings.addColumn(colTotalCost);
		settings.addColumn(colTracking);

		return settings;
	}

}
