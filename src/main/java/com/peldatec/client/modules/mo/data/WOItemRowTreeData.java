/*
 * Supplies one row of a manufacturing-order tree table, where a row stands either for a whole work
 * order (woItem null) or for one item of that work order. The identity methods give a work-order
 * row a negated ID and parent 0, and give each item row a parent equal to that negated ID, so
 * items nest under their work order. getRow builds the cell array in the order fixed by the static
 * column indexes, and setValueAt writes edits back to the work-order item or the MO item.
 * getCellStyle and getToolTip flag fulfilled items whose used quantity differs from the planned
 * one, and the waiting-for and needed-on lists are set separately and read on every getRow call.
 */
package com.peldatec.client.modules.mo.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.bom.data.BOMLink;
import com.peldatec.client.modules.part.data.PartLink;
import com.peldatec.client.modules.wo.data.WOLink;
import com.peldatec.common.Troolean;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FBLinkArray;
import com.dortevia.gui.rowdata.RowDataStyled;
import com.dortevia.gui.rowdata.RowDataToolTip;
import com.dortevia.gui.rowdata.RowTreeDataSortable;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.cell.FBImageString;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.dortevia.util.FbiException;
import com.jidesoft.grid.CellStyle;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class WOItemRowTreeData implements RowTreeDataSortable, RowDataStyled, RowDataToolTip {

	/**
	 * Each column initializer increments this in declaration order, so every column's index
	 * matches its position and the count ends at 11; getRow sizes its array from it.
	 */
	private static int colCount = 0;
	public static final FBTableColumn colDesc = new FBTableColumn(colCount++,
			"Description", FBImageString.class, 125, "",
			FBTableColumnEditable.NOT_EDITABLE, false, false);
	public static final FBTableColumn colPartNum = new FBTableColumn(colCount++,
			"Part Number", FBLink.class, 50, "", FBTableColumnEditable.NOT_EDITABLE,
			false, false);
	public static final FBTableColumn colPartDesc = new FBTableColumn(colCount++,
			"Part Description", String.class, 125, "",
			FBTableColumnEditable.NOT_EDITABLE, false, false);
	public static final FBTableColumn colQty = new FBTableColumn(colCount++,
			"Quantity", Quantity.class, 50, "", FBTableColumnEditable.NOT_EDITABLE,
			false, false);
	public static final FBTableColumn colQtyUsed = new FBTableColumn(colCount++,
			"Quantity Used", Quantity.class, 50, "", FBTableColumnEditable.NOT_EDITABLE,
			false, false);
	public static final FBTableColumn colUOM = new FBTableColumn(colCount++, "UOM",
			String.class, 30, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
	public static final FBTableColumn colOneTime = new FBTableColumn(colCount++,
			"One Time", Troolean.class, 30, "", FBTableColumnEditable.NOT_EDITABLE,
			true, false);
	public static final FBTableColumn colAdjustments = new FBTableColumn(colCount++,
			"Adjustment", Money.class, 50, "", FBTableColumnEditable.NOT_EDITABLE,
			true, false);
	public static final FBTableColumn colSortOrder = new FBTableColumn(colCount++,
			"Sort Order", Integer.class, 30, "", FBTableColumnEditable.NOT_EDITABLE,
			true, true);
	public static final FBTableColumn colWaitingFor = new FBTableColumn(colCount++,
			"Waiting for", FBLinkArray.class, 50,
			"This is a list of Work Orders that this Work Order is waiting on to be finished.",
			FBTableColumnEditable.NOT_EDITABLE, false, false);
	public static final FBTableColumn colNeededOn = new FBTableColumn(colCount++,
			"Needed on", FBLinkArray.class, 50,
			"This is a list of Work Orders that need this Work Order to be finished.",
			FBTableColumnEditable.NOT_EDITABLE, false, false);

	/**
	 * Bold green marks a fulfilled item that used less than its planned quantity; see
	 * getCellStyle.
	 */
	private static CellStyle styleUnderConsumed = new CellStyle();
	static {
		styleUnderConsumed.setForeground(new Color(0x33, 0x99, 0x00));
		styleUnderConsumed.setFontStyle(Font.BOLD);
	}

	/**
	 * Bold red marks a fulfilled item that used more than its planned quantity.
	 */
	private static CellStyle styleOverConsumed = new CellStyle();
	static {
		styleOverConsumed.setForeground(Color.RED);
		styleOverConsumed.setFontStyle(Font.BOLD);
	}

	private ClientModule clientModule;
	private WOItem woItem;
	private MOItem moItem;
	private WO wo;
	/**
	 * Both lists start empty so getRow works before the setters are called; the setters replace
	 * the reference instead of copying the list.
	 */
	private List<WO> neededOnList = new ArrayList<WO>();
	private List<WO> waitingForList = new ArrayList<WO>();

	public WOItemRowTreeData(WOItem woItem, WO wo, MOItem moItem,
			ClientModule clientModule) {
		this.woItem = woItem;
		this.wo = wo;
		this.moItem = moItem;
		this.clientModule = clientModule;
	}

	public WOItem getWOItem() {
		return woItem;
	}

	public WO getWO() {
		return wo;
	}

	public MOItem getMOItem() {
		return moItem;
	}

	@Override
	public int getID() {
		if (woItem != null) {
			return woItem.getID();
		} else {
			// Negation puts work-order rows in a separate ID range from positive item IDs; for
			// example, WO 7 gives -7, and getParentID returns the same -7 for each of its items.
			return wo.getID() * -1;
		}
	}

	@Override
	public String getValue() {
		if (woItem != null) {
			return woItem.getDescription();
		} else {
			return wo.getNum();
		}
	}

	@Override
	public int getParentID() {
		if (woItem != null) {
			return wo.getID() * -1;
		} else {
			return 0;
		}
	}

	@Override
	public void setSortOrder(int num) {
		if (woItem != null) {
			woItem.setSortID(num);
		} else {
			// A work-order row keeps its sort order on the MO item, so moItem must be non-null
			// here.
			moItem.setSortID(num);
		}
	}

	public int getSortOrder() {
		if (woItem != null) {
			return woItem.getSortID();
		} else {
			return moItem.getSortID();
		}
	}

	public Object[] getRow() {
		// These defaults describe a work-order row (number, status icon, ordered quantity); an
		// item row overwrites them below.
		String desc = wo.getNum();
		Icon image = wo.getStatus().getIcon();
		FBLink partLink = null;
		String partDesc = "";
		Quantity qty = new Quantity(wo.getQtyOrdered());
		Quantity qtyUsed = null;
		String uomName = "";
		int sort = -1;
		Money total = null;
		Troolean oneTimeItem = Troolean.UNSET;

		if (moItem != null) {
			sort = moItem.getSortID();
			total = moItem.getPriceAdjustment();
		}
		// This branch runs after the moItem block, so an item's own sort ID replaces the MO
		// item's.
		if (woItem != null) {
			desc = woItem.getDescription();
			image = woItem.getType().getIcon();
			sort = woItem.getSortID();
			if (woItem.getPart() != null) {
				partLink = new PartLink(woItem.getPart().getNum(), woItem
						.getPart().getID(), clientModule);
				partDesc = woItem.getPart().getDescription();
			}

			// Note items show no quantity, no UOM and no adjustment, even when the MO item
			// supplied an adjustment.
			if (woItem.getType() != BOMItemTypeConst.NOTE) {
				qty = woItem.getQtyToFulfill();
				if (woItem.getUOM() != null) {
					uomName = woItem.getUOM().getCode();
				}
			} else {
				qty = null;
				total = null;
			}
			// Only raw goods show the one-time flag; raw and finished goods show used quantity,
			// and every other type leaves it null.
			if (woItem.getType() == BOMItemTypeConst.RAW_GOOD) {
				oneTimeItem = Troolean.getTroolean(woItem.isOneTimeItem());
				qtyUsed = woItem.getQtyUsed();
			} else if (woItem.getType() == BOMItemTypeConst.FINISHED_GOOD) {
				qtyUsed = woItem.getQtyUsed();
			}
		} else {
			// On a work-order row the part columns link to the BOM when there is one; otherwise
			// only the MO item's description is shown.
			if (moItem != null) {
				if (moItem.getBom() != null) {
					partLink = new BOMLink(moItem.getBom().getNum(), moItem
							.getBom().getID(), clientModule);
					partDesc = moItem.getBom().getDescription();
				} else {
					partDesc = moItem.getDescription();
				}
			}
		}

		ArrayList<FBLink> woNeed = new ArrayList<FBLink>();
		for (WO wo1 : neededOnList) {
			WOLink w = new WOLink(wo1.getNum(), wo1.getID(), clientModule);
			woNeed.add(w);
		}
		FBLinkArray woNeedLink = new FBLinkArray(woNeed);
		// An empty list becomes null so the cell stays blank instead of holding an empty link
		// array.
		if (woNeed.size() < 1) woNeedLink = null;

		ArrayList<FBLink> woWait = new ArrayList<FBLink>();
		for (WO wo1 : waitingForList) {
			// Only unfinished work orders are listed as waited on, whereas the needed-on list
			// keeps every entry.
			if (wo1.getStatus().isFulfilled()) continue;
			WOLink w = new WOLink(wo1.getNum(), wo1.getID(), clientModule);
			woWait.add(w);
		}
		FBLinkArray woWaitLink = new FBLinkArray(woWait);
		if (woWait.size() < 1) woWaitLink = null;

		Object[] row = new Object[colCount];
		row[colDesc.getColIndex()] = new FBImageString(desc, image);
		row[colPartNum.getColIndex()] = partLink;
		row[colPartDesc.getColIndex()] = partDesc;
		row[colQty.getColIndex()] = qty;
		row[colQtyUsed.getColIndex()] = qtyUsed;
		row[colUOM.getColIndex()] = uomName;
		row[colOneTime.getColIndex()] = oneTimeItem;
		row[colAdjustments.getColIndex()] = total;
		row[colSortOrder.getColIndex()] = sort;
		row[colWaitingFor.getColIndex()] = woWaitLink;
		row[colNeededOn.getColIndex()] = woNeedLink;
		return row;
	}

	public void setValueAt(int columnID, Object value) {
		// Null values are ignored, and only item rows accept edits; work-order rows fall through
		// unchanged.
		if (value == null) return;

		if (woItem != null) {
			if (columnID == colQty.getColIndex() && value instanceof Quantity) {
				Quantity qty = (Quantity)value;
				// The quantity is stored only if it is positive and UOMUtil accepts it for the
				// item's UOM; otherwise an error dialog appears, but only when a clientModule is
				// present.
				if (qty.isPositive()) {
					UOMQuantity qtyUOM = new UOMQuantityImpl(qty, woItem
							.getUOM());
					try {
						UOMUtil.testQuantityWithUOM(qtyUOM);
						woItem.setQtyToFulfill(qty);
					} catch (FbiException e) {
						if (clientModule != null) UtilGui
								.showErrorMessageDialog(e.getMessage(),
										"Quantity/UOM mismatch");
					}
				} else if (clientModule != null) {
					UtilGui.showErrorMessageDialog(
							"You cannot enter a negative quantity here.",
							"Quantity Entrance Error");
				}
			} else if (columnID == colOneTime.getColIndex()
					&& value instanceof Troolean) {
				Troolean t = (Troolean)value;
				// UNSET is treated as FALSE, so the flag stored on the item is always a plain
				// boolean.
				if (t == Troolean.UNSET) t = Troolean.FALSE;
				woItem.setOneTimeItem(t.getBoolean());
				// Turning one-time on divides the total by the ordered count: 10 over an order of
				// 4 gives 2.5, rounded up to 3 for an integral UOM. Turning it off multiplies
				// back, so 3 × 4 gives 12, not the original 10.
				if (t.getBoolean() && wo.getQtyOrdered() > 0) {
					Quantity newQuantity = woItem.getQtyToFulfill().divide(
							wo.getQtyOrdered());
					if (woItem.getUOM().isIntegral())
						newQuantity = newQuantity.roundUp();
					woItem.setQtyToFulfill(newQuantity);
				} else {
					woItem.setQtyToFulfill(woItem.getQtyToFulfill().multiply(
							wo.getQtyOrdered()));
				}
			} else if (columnID == colAdjustments.getColIndex()
					&& moItem != null && value instanceof Money) {
				moItem.setPriceAdjustment((Money)value);
			}
		}
	}

	public boolean isCellEditable(int columnID) {
		// A fulfilled work order locks every cell; otherwise the one-time column is editable only
		// on raw-good item rows, and every other column reports true.
		if ((wo != null) && (wo.getStatus() == WOStatusConst.FULFILLED)) {
			return false;
		} else if (columnID == colOneTime.getColIndex()) {
			return (woItem != null)
					&& (woItem.getType() == BOMItemTypeConst.RAW_GOOD);
		} else
			return true;
	}

	public CellStyle getCellStyle(int columnIndex) {
		if (colQtyUsed.getColIndex() == columnIndex
				&& wo.getStatus() == WOStatusConst.FULFILLED
				&& (woItem != null)) {
			// Equal used and planned quantities fall through to null, which leaves the default
			// style.
			if (woItem.getQtyUsed().greaterThan(woItem.getQtyToFulfill()))
				return styleOverConsumed;
			if (woItem.getQtyUsed().lessThan(woItem.getQtyToFulfill()))
				return styleUnderConsumed;
		}
		return null;
	}

	/**
	 * Uses the same over/under test as getCellStyle, so the tooltip text matches the cell colour.
	 */
	public String getToolTip(int columnIndex) {
		if (colQtyUsed.getColIndex() == columnIndex
				&& wo.getStatus() == WOStatusConst.FULFILLED
				&& (woItem != null)) {
			if (woItem.getQtyUsed().greaterThan(woItem.getQtyToFulfill()))
				return "Consumed more than the original quantity.";
			if (woItem.getQtyUsed().lessThan(woItem.getQtyToFulfill()))
				return "Consumed less than the original quantity.";

		} else if (colDesc.getColIndex() == columnIndex && (woItem == null))
			return wo.getStatus().getName();
		return null;
	}

	/**
	 * The new list is read on the next getRow call; getRow skips fulfilled orders at that point.
	 */
	public void setWaitingForWOList(List<WO> woList) {
		this.waitingForList = woList;
	}

	public void setNeededOnWOList(List<WO> woList) {
		this.neededOnList = woList;
	}

	/**
	 * Columns are added in index order. The editability below is set on the shared static columns,
	 * so the last call decides it for every table that uses them.
	 */
	public static FBTableColumnSettings getSettings(boolean hasEditAccess) {
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(colDesc);
		settings.addColumn(colPartNum);
		settings.addColumn(colPartDesc);
		settings.addColumn(colQty);
		settings.addColumn(colQtyUsed);
		settings.addColumn(colUOM);
		settings.addColumn(colOneTime);
		settings.addColumn(colAdjustments);
		settings.addColumn(colSortOrder);
		settings.addColumn(colWaitingFor);
		settings.addColumn(colNeededOn);

		// This sets the editability on the shared static columns, so it affects every table using
		// them; each call sets it to match the access passed in.
		if (hasEditAccess) {
			colQty.setEditable(FBTableColumnEditable.ON_CLICK);
			colAdjustments.setEditable(FBTableColumnEditable.ON_CLICK);
		} else {
			colQty.setEditable(FBTableColumnEditable.NOT_EDITABLE);
			colAdjustments.setEditable(FBTableColumnEditable.NOT_EDITABLE);
		}
		return settings;
	}
}
