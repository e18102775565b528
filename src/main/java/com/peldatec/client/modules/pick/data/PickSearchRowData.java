/*
 * Adapts one pick search result into a row of a pick list table, with a finish-state icon, pick
 * number, status, priority, schedule, order, carrier and user. Column objects are static and carry
 * fixed indexes 0 to 8, and getRow places each value at its column's index. getSettings chooses
 * between the plain pick column and a copy of it typed for links.
 */
package com.peldatec.client.modules.pick.data;

import com.peldatec.client.modules.ClientModule;
import com.dortevia.fbdata.system.OrderNumber;
import com.dortevia.fbdata.warehouse.PickSearch;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.rowdata.RowDataToolTip;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.Date;

import javax.swing.Icon;

/**
 * The row is read-only in practice: setValueAt ignores input, and every column is defined as not
 * editable.
 */
public class PickSearchRowData implements RowData, RowDataToolTip {
	
	private PickSearch pick;
	
	/**
	 * May be null when the single-argument constructor is used. It is passed into each pick link
	 * built by getRow.
	 */
	private ClientModule clientModule;
	
	/**
	 * Set to 0 before the column fields and incremented by each of them in textual order, which
	 * ends at 9. getRow uses that count as its array length.
	 */
	private static int colCount = 0;
	
	public final static FBTableColumn colFulfillable= new FBTableColumn(colCount++, "Finish"		, Icon.class		, 40	,"", FBTableColumnEditable.NOT_EDITABLE , false, false);
	protected final static FBTableColumn colPick 	= new FBTableColumn(colCount++, "Pick"			, String.class		, 63	,"", FBTableColumnEditable.NOT_EDITABLE , false, true);
	protected final static FBTableColumn colStatus 	= new FBTableColumn(colCount++, "Status"		, String.class		, 63	,"", FBTableColumnEditable.NOT_EDITABLE , false, false);
	protected final static FBTableColumn colPriority= new FBTableColumn(colCount++, "Priority"		, String.class		, 62	,"", FBTableColumnEditable.NOT_EDITABLE , false, false);
	protected final static FBTableColumn colScheduled=new FBTableColumn(colCount++, "Scheduled"		, Date.class 		, 75	,"", FBTableColumnEditable.NOT_EDITABLE , false, false);
	protected final static FBTableColumn colOrderNum= new FBTableColumn(colCount++, "Order Num"		, String.class		, 80	,"", FBTableColumnEditable.NOT_EDITABLE , false, false);
	protected final static FBTableColumn colOrderInfo= new FBTableColumn(colCount++, "Order Info"		, String.class		, 80	,"", FBTableColumnEditable.NOT_EDITABLE , false, false);
	protected final static FBTableColumn colCarrier = new FBTableColumn(colCount++, "Carrier"		, String.class		, 80	,"", FBTableColumnEditable.NOT_EDITABLE , true, false);
	protected final static FBTableColumn colUserName= new FBTableColumn(colCount++, "Username"		, String.class		, 80	,"", FBTableColumnEditable.NOT_EDITABLE	, true, false);
	
	public PickSearchRowData(final PickSearch pick) {
		this(pick, null);
	}
	
	/**
	 * A null pick is refused here, so later methods can read pick without a null check.
	 */
	public PickSearchRowData(final PickSearch pick, final ClientModule clientModule) {
		this.clientModule = clientModule;
		if(pick != null) {
			this.pick = pick;
		} else {
			throw new IllegalArgumentException("Pick cannot be NULL");
		}
	}

	public PickSearch getPick() {
		return pick;
	}
	
	public int getID() {
		return pick.getId();
	}
	
	public String getValue() {
        return pick.getOrderNum();
    }
	
	public Object[] getRow() {
	
		// Values are stored by column index, not by position, so this array matches the column
		// settings even though the finish column comes first.
		Object[] values = new Object[colCount];
		// The pick cell always holds a link object, even when the settings use the plain string
		// column.
		values[colPick.getColIndex()]= new PickLink(pick.getPickNum(), pick.getId(), clientModule);
		
		values[colStatus.getColIndex()] = pick.getPickStatus();
		values[colPriority.getColIndex()] = pick.getPriority();
		values[colScheduled.getColIndex()] = pick.getDateScheduled();
		values[colOrderNum.getColIndex()] = new OrderNumber(pick.getOrderNum());
		values[colOrderInfo.getColIndex()] = pick.getOrderValue();
		values[colCarrier.getColIndex()] = pick.getCarrier();
		values[colUserName.getColIndex()] = pick.getUserName();
		
		// Picks with no finish state leave the finish cell null, and getToolTip returns null for
		// them as well.
		if(pick.getPickFinishConst() != null) {
			values[colFulfillable.getColIndex()] = pick.getPickFinishConst().getIcon();
		}
		
		return values;
	}

	public void setValueAt(int columnID, Object value) {
	
	}

	public boolean isCellEditable(int columnID) {
	    return true;
	}

	/**
	 * Returns the default settings for this table row data.
	 */
	public static FBTableColumnSettings getSettings() {
		return getSettings(false);
	}

	/**
	 * Returns the default settings for this table row data.
	 */
	public static FBTableColumnSettings getSettings(final boolean hasLinks) {
		// Copies the pick column and retypes the copy as FBLink, so the shared static column stays
		// a String column for tables without links.
		final FBTableColumnSettings settings = new FBTableColumnSettings(true, false);
		final FBTableColumn colPickLink = colPick.cloneColumn();
		colPickLink.setColClass(FBLink.class);
		settings.addColumn(colFulfillable);
		if(hasLinks) {
			settings.addColumn(colPickLink);
		} else {
			settings.addColumn(colPick);
		}
		settings.addColumn(colStatus);
		settings.addColumn(colPriority);
		settings.addColumn(colScheduled);
		settings.addColumn(colOrderNum);
		settings.addColumn(colOrderInfo );
		settings.addColumn(colCarrier);
		settings.addColumn(colUserName);
		
		
		return settings;
	}
	
	/**
	 * Only the finish column has a tooltip, taken from the pick's finish state; every other
	 * column, or a pick with no finish state, returns null.
	 */
	public String getToolTip(final int columnIndex) {
		if(columnIndex == colFulfillable.getColIndex()){
			if(pick.getPickFinishConst() == null) {
				return null;
			}
			return pick.getPickFinishConst().getTooltip();
		}else{
			return null;
		}
	}
}
