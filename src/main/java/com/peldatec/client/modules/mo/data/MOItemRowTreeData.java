package com.peldatec.client.modules.mo.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.part.data.PartLink;
import com.peldatec.common.Troolean;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FBLinkInternet;
import com.dortevia.gui.rowdata.RowHierarchicalData;
import com.dortevia.gui.rowdata.RowTreeDataSortable;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.table.cell.FBImageString;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;

import java.awt.Color;
import java.util.Random;
import java.util.ResourceBundle;

/**
 * Defines a row to represent an item of a Manufacture Order (MO).
 */
public class MOItemRowTreeData implements RowTreeDataSortable, RowHierarchicalData {

	/**
	 * Count of defined columns, incremented as each column is built in init(); after init() it
	 * equals the length of every row array returned by getRow().
	 */
	protected static int colCount;
	protected static FBTableColumn colDescription;
	protected static FBTableColumn colPartNumber;
	protected static FBTableColumn colPartDesc;
	protected static FBTableColumn colQty;
	protected static FBTableColumn colUOM;
	protected static FBTableColumn colOneTime;
	protected static FBTableColumn colAdjustments;
	protected static FBTableColumn colSortOrder;
	protected static FBTableColumn colBOMItemUrl;
	private static ResourceBundle bundle;
	private MOItem item;
	private ClientModule clientModule;
	private FBTreeTableModel<MOItemRowTreeData> model;
	private boolean moIssued;

	static {
		// Columns must exist before any instance is built, since the constructor's null check and
		// getRow() both read the static fields set here.
		init();
	}

	/**
	 * Constructor
	 * 
	 * @param item
	 *            MOItem to display.
	 * @param clientModule
	 *            Client module that represents this object.
	 * @param model
	 *            Model in use.
	 * @param moIssued
	 *            Whether the MO has been issued.
	 */
	public MOItemRowTreeData(MOItem item, ClientModule clientModule,
			FBTreeTableModel<MOItemRowTreeData> model, boolean moIssued) {
		this.clientModule = clientModule;
		this.model = model;
		// The null check runs after clientModule and model are assigned, so a rejected call still
		// leaves no usable object because the constructor throws.
		if (item == null)
			throw new IllegalArgumentException(bundle
					.getString("MOItemRowTreeData.itemNull"));
		this.item = item;
		this.moIssued = moIssued;
	}

	protected static void init() {
		bundle = ResourceBundle.getBundle("mo");

		// Column indexes come from the order of the colCount++ calls below; reordering these lines
		// changes which array slot each column uses in getRow() and setValueAt().
		colCount = 0;
		colDescription = new FBTableColumn(colCount++, bundle
				.getString("MOItemRowTreeData.colDescription"),
				FBImageString.class, 125, "", FBTableColumnEditable.NOT_EDITABLE,
				false, false);
		colPartNumber = new FBTableColumn(colCount++, bundle
				.getString("MOItemRowTreeData.colPartNumber"), FBLink.class, 50,
				"", FBTableColumnEditable.NOT_EDITABLE, false, false);
		colPartDesc = new FBTableColumn(colCount++, bundle
				.getString("MOItemRowTreeData.colPartDesc"), String.class, 125,
				"", FBTableColumnEditable.NOT_EDITABLE, false, false);
		colQty = new FBTableColumn(colCount++, bundle
				.getString("MOItemRowTreeData.colQty"), Quantity.class, 50,
				"", FBTableColumnEditable.NOT_EDITABLE, false, false);
		colUOM = new FBTableColumn(colCount++, bundle
				.getString("MOItemRowTreeData.colUOM"), String.class, 30, "",
				FBTableColumnEditable.NOT_EDITABLE, false, false);
		colOneTime = new FBTableColumn(colCount++, bundle
				.getString("MOItemRowTreeData.colOneTime"), Troolean.class,
				30, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
		colAdjustments = new FBTableColumn(colCount++, bundle
				.getString("MOItemRowTreeData.colAdjustments"), Money.class,
				50, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
		colSortOrder = new FBTableColumn(colCount++, bundle
				.getString("MOItemRowTreeData.colSortOrder"), Integer.class,
				30, "", FBTableColumnEditable.NOT_EDITABLE, true, true);
		colBOMItemUrl = new FBTableColumn(colCount++, bundle
				.getString("MOItemRowTreeData.colBOMItemUrl"), FBLink.class,
				50, "", FBTableColumnEditable.NOT_EDITABLE, true, false);

	}

	/**
	 * @return the MO item.
	 */
	public MOItem getMOItem() {
		return item;
	}

	/**
	 * @return ID of the item.
	 */
	@Override
	public int getID() {
		return item.getID();
	}

	/**
	 * @return int representing the sort order of the item.
	 */
	public int getSortOrder() {
		return item.getSortID();
	}

	/**
	 * Sets the sort order for the item.
	 * 
	 * @param num
	 *            Number to set as sort order.
	 */
	@Override
	public void setSortOrder(int num) {
		item.setSortID(num);
	}

	/**
	 * @return object containing the value to place in column for filtering and
	 *         collapsing and expanding.
	 */
	@Override
	public String getValue() {
		return item.getDescription();
	}

	/**
	 * @return parent ID of the item.
	 */
	@Override
	public int getParentID() {
		return item.getParentItemID();
	}

	/**
	 * Returns a new random colour on every call, so the same row is not given a stable colour.
	 * Each component is drawn from 0 to 254, because nextInt(255) excludes 255.
	 */
	public Color getChildColor() {
		Random random = new Random();
		int red = random.nextInt(255);
		int green = random.nextInt(255);
		int blue = random.nextInt(255);
		return new Color(red, green, blue);
	}

	/**
	 * @return true if the row is a parent row, false if not.
	 */
	public boolean isParent() {
		// BOM rows always hold children; a raw good is a parent only when it is a stage, and every
		// other type is a leaf.
		switch (item.getType()) {
		case BOM:
			return true;
		case RAW_GOOD:
			return item.isStage();
		default:
			return false;
		}
	}

	/**
	 * @return Object array containing the displayable value for each column in
	 *         the row.
	 */
	public Object[] getRow() {
		// Slots that no branch below fills stay null, for example part number and description when
		// the item has no part, and quantity for a note.
		Object[] row = new Object[colCount];
		row[colDescription.getColIndex()] = new FBImageString(item
				.getDescription(), item.getType().getIcon());
		row[colSortOrder.getColIndex()] = item.getSortID();
		if (item.getPart() != null) {
			row[colPartNumber.getColIndex()] = new PartLink(item.getPart()
					.getNum(), item.getPart().getID(), this.clientModule);
			row[colPartDesc.getColIndex()] = item.getPart().getDescription();
		}
		if (item.getType() != BOMItemTypeConst.NOTE
				&& item.getType() != BOMItemTypeConst.BOM && item.getUOM() != null)
			row[colUOM.getColIndex()] = item.getUOM().getName();
		if (item.getType() != BOMItemTypeConst.NOTE)
			row[colQty.getColIndex()] = item.getQtyToFulfill();
		if (item.getType() == BOMItemTypeConst.RAW_GOOD) {
			row[colOneTime.getColIndex()] = Troolean.getTroolean(item.isOneTimeItem());
			row[colAdjustments.getColIndex()] = item.getPriceAdjustment();
		}
		if(item.getType() == BOMItemTypeConst.BOM) {
			// A BOM row takes its link from the BOM's URL, while any other type takes the
			// instruction URL of its BOM item; null or empty URLs leave the cell blank.
			if (item.getBom() !=null && item.getBom().getUrl() != null
					&& !item.getBom().getUrl().isEmpty())
				row[colBOMItemUrl.getColIndex()] = new FBLinkInternet(null, item.getBom().getUrl());
		} else {
			if (item.getBomItem() !=null && item.getBomItem().getInstructionURL() != null
				&& !item.getBomItem().getInstructionURL().isEmpty())
					row[colBOMItemUrl.getColIndex()] = new FBLinkInternet(null, item
							.getBomItem().getInstructionURL());
		}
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
		if (columnID == colQty.getColIndex())
			item.setQtyToFulfill((Quantity) value);
		else if (columnID == colOneTime.getColIndex()) {
			// Assumes the editor hands in a Troolean; any other type throws ClassCastException
			// here.
			Troolean t = (Troolean) value;
			item.setOneTimeItem(t.getBoolean());
			// Rescale the quantity to fulfill against the parent item's quantity
			MOItem parentItem = null;
			// Linear scan of all rows to find the parent by ID. When none matches, as for a
			// top-level item, the one-time flag changes but the quantity is left as it was.
			for (MOItemRowTreeData data : model.getTableData()) {
				if (data.getMOItem().getID() == item.getParentItemID()) {
					parentItem = data.getMOItem();
					break;
				}
			}
			if (parentItem != null) {
				// Turning one-time on converts a per-parent quantity into a single quantity by
				// dividing by the parent's quantity. For example 12 with a parent of 5 gives 2.4,
				// which becomes 3 when the UOM is integral. Turning it off multiplies back, so
				// rounding up is not undone: 3 times 5 gives 15, not 12.
				if (t.getBoolean()) {
					Quantity newQuantity = item.getQtyToFulfill().divide(
							parentItem.getQtyToFulfill().doubleValue());
					if (item.getUOM().isIntegral()) {
						newQuantity = newQuantity.roundUp();
					}
					item.setQtyToFulfill(newQuantity);
				} else {
					item.setQtyToFulfill(item.getQtyToFulfill().multiply(
							parentItem.getQtyToFulfill().doubleValue()));
				}

			}
		} else if (columnID == colAdjustments.getColIndex()) {
			item.setPriceAdjustment((Money) value);
		}
		// Repaints even when the column matched none of the branches above and nothing changed.
		model.repaintRow(getID());
	}

	/**
	 * Returns whether the cell at the given position is editable.
	 * 
	 * @param columnID
	 *            Column to check if editable.
	 * @return boolean true if cell is editable, false if not.
	 */
	public boolean isCellEditable(int columnID) {
		// Once the item belongs to a saved MO (ID above zero) that has been issued, every cell is
		// read-only.
		if (item.getMOId() > 0 && moIssued)
			return false;
		// One-time and adjustment values only mean something for raw goods, which matches the only
		// type getRow() fills them for.
		if (columnID == colOneTime.getColIndex()
				|| columnID == colAdjustments.getColIndex()) {
			return (item.getType() == BOMItemTypeConst.RAW_GOOD);
		}
		return true;
	}

	/**
	 * Returns the table settings used to support this class.
	 * 
	 * @return FBTableColumnSettings for this module.
	 */
	public static FBTableColumnSettings getSettings(boolean hasEditRights) {
		// Changes shared static columns, so each call sets their editability to match the rights
		// passed in.
		if (hasEditRights) {
			colOneTime.setEditable(FBTableColumnEditable.ON_CLICK);
			colAdjustments.setEditable(FBTableColumnEditable.ON_CLICK);
		} else {
			colOneTime.setEditable(FBTableColumnEditable.NOT_EDITABLE);
			colAdjustments.setEditable(FBTableColumnEditable.NOT_EDITABLE);
		}
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(colDescription);
		settings.addColumn(colPartNumber);
		settings.addColumn(colPartDesc);
		settings.addColumn(colQty);
		settings.addColumn(colUOM);
		settings.addColumn(colOneTime);
		settings.addColumn(colAdjustments);
		settings.addColumn(colSortOrder);
		settings.addColumn(colBOMItemUrl);
		return settings;
	}

}
