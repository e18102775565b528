/*
 * Wraps one MO item, optionally paired with the WO ordered for it through setWo, and turns it into
 * a table row of status icon, BOM and WO links, stage, dates, location and quantity. Each column's
 * index comes from a shared static counter in declaration order, so getRow sizes its array by
 * colCount and places every value at its column's index, while getSettings registers the same
 * columns in that order. When a WO is set, getRow takes schedule, status, quantity and location
 * from the WO; otherwise it uses the MO item's own data. getRow also stores the status icon that
 * getToolTip later reads.
 */
package com.peldatec.client.modules.wo.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.bom.data.BOMLink;
import com.peldatec.eve.modules.MOModule;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FBLinkInternet;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.rowdata.RowDataToolTip;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.sdk.constants.wo.MOItemStatusConst;

import java.util.Date;

import javax.swing.ImageIcon;

/**
 * Row data for an MO item and the WO ordered for it, if any.
 */
public class WORowData implements RowData, RowDataToolTip {
	/**
	 * Starts at 0 and each column initializer below increments it in textual order, giving indices
	 * 0 through 11 and leaving it at 12 after class initialization; inserting a column shifts
	 * every later index.
	 */
	private static int colCount = 0;
	public static final FBTableColumn COL_STATUS = new FBTableColumn(colCount++, "Status", ImageIcon.class, 50, "",
			FBTableColumnEditable.NOT_EDITABLE, false, false);
	public static final FBTableColumn COL_BOM_NUM = new FBTableColumn(colCount++, "BOM Number", FBLink.class, 75, "",
			FBTableColumnEditable.NOT_EDITABLE, false, true);
	public static final FBTableColumn COL_STAGE = new FBTableColumn(colCount++, "Stage", String.class, 50, "",
			FBTableColumnEditable.NOT_EDITABLE, false, true);
	public static final FBTableColumn COL_WO_NUM = new FBTableColumn(colCount++, "WO Number", FBLink.class, 75, "",
			FBTableColumnEditable.NOT_EDITABLE, false, false);
	public static final FBTableColumn COL_DESCRIPTION = new FBTableColumn(colCount++, "Description", String.class, 150,
			"", FBTableColumnEditable.NOT_EDITABLE, false, false);
	public static final FBTableColumn COL_DATE_SCHEDULED = new FBTableColumn(colCount++, "Date Scheduled", Date.class,
			100, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
	public static final FBTableColumn COL_DATE_STARTED = new FBTableColumn(colCount++, "Date Started", Date.class, 100,
			"", FBTableColumnEditable.NOT_EDITABLE, true, false);
	public static final FBTableColumn COL_DATE_FULFILLED = new FBTableColumn(colCount++, "Date Fulfilled", Date.class,
			100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
	public static final FBTableColumn COL_LOCATION = new FBTableColumn(colCount++, "Location", String.class, 100, "",
			FBTableColumnEditable.NOT_EDITABLE, true, false);
	public static final FBTableColumn COL_LOCATION_GROUP = new FBTableColumn(colCount++, "Location Group",
			String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
	public static final FBTableColumn COL_QUANTITY = new FBTableColumn(colCount++, "Quantity", Integer.class, 50, "",
			FBTableColumnEditable.NOT_EDITABLE, false, false);
	public static final FBTableColumn COL_BOM_URL = new FBTableColumn(colCount++, "BOM URL", FBLink.class, 50, "",
			FBTableColumnEditable.NOT_EDITABLE, true, false);

	/**
	 * Stays null until setWo is called; whether it is null decides where getID and getRow take
	 * their values from.
	 */
	private WO wo = null;
	private MOItem moItem;
	private ClientModule clientModule;
	private ImageIcon statusIcon;

	/**
	 * Constructor
	 * 
	 * @param moItem       The MOItem Section
	 * @param clientModule The module. Used for opening links.
	 */
	public WORowData(MOItem moItem, ClientModule clientModule) {
		// Rejected here because getID, getValue and getRow dereference moItem without checking;
		// clientModule is not checked and is only handed on to the links.
		if (moItem == null) {
			throw new IllegalArgumentException("MO Item cannot be NULL");
		}
		this.moItem = moItem;
		this.clientModule = clientModule;
	}

	/**
	 * Set the WO ordered for the MO item.
	 * 
	 * @param wo
	 */
	public void setWo(WO wo) {
		this.wo = wo;
	}

	public WO getWO() {
		return wo;
	}

	public MOItem getMOItem() {
		return moItem;
	}

	@Override
	public int getID() {
		// Without a WO the MO item id is negated so it cannot match a WO id, e.g. item 42 yields
		// -42; an id of 0 or below is returned unchanged.
		if (wo == null) {
			int id = moItem.getID(); // Use negative id to prevent conflicts with WO
			if (id > 0) {
				id = id * -1;
			}
			return id;
		} else {
			return wo.getID();
		}

	}

	@Override
	public String getValue() {
		return moItem.getDescription();
	}

	public Object[] getRow() {
		// Defaults to the pending icon; it is replaced below only by the closed-short icon or by
		// the WO's own status icon.
		statusIcon = new ImageIcon(this.getClass().getResource("/icon16/status/status_mustard.png"), "Pending");
		BOMLink bomNum = null;
		String stage = MOModule.getItemLevel(moItem);
		WOLink woLink = null;
		String bomDesc = moItem.getDescription();
		Date dateStarted = null;
		Date dateFulfilled = null;
		String loc = null;
		String locGrp = null;
		// The cast truncates the fraction, e.g. 2.75 to fulfill shows as 2; when a WO exists this
		// is overwritten by its ordered quantity.
		int qty = (int) moItem.getQtyToFulfill().doubleValue(); // To ensure qty will display even if
		// a wo is not ordered.
		FBLink bomUrl = null;

		if (moItem.getBom() != null) {
			// A BOM link is built only for a BOM with a non-zero id, and a URL link only when that
			// BOM also has a non-empty URL; otherwise both cells stay null.
			if (moItem.getBom().getID() != 0) {
				bomNum = new BOMLink(moItem.getBom().getNum(), moItem.getBom().getID(), clientModule);
				if (moItem.getBom().getUrl() != null && !moItem.getBom().getUrl().isEmpty()) {
					bomUrl = new FBLinkInternet(null, moItem.getBom().getUrl());
				}
			}

		}
		Date dateSchedule;

		// With no WO, started, fulfilled, location and WO link cells stay null.
		if (wo == null) {
			// WO not ordered yet.
			if (moItem.getStatus() == MOItemStatusConst.CLOSED_SHORT) {
				statusIcon = new ImageIcon(this.getClass().getResource("/icon16/status/stop2.png"),
						MOItemStatusConst.CLOSED_SHORT.status());
			}
			dateSchedule = moItem.getDateScheduled();

		} else {
			dateSchedule = wo.getDateScheduled();
			// The icon's resource path and its description both come from the WO status, so the
			// tooltip shows the status name.
			statusIcon = new ImageIcon(this.getClass().getResource(wo.getStatus().getIconUrl()), wo.getStatus().getName());
			woLink = new WOLink(wo.getNum(), wo.getID(), clientModule);
			dateStarted = wo.getDateStarted();
			dateFulfilled = wo.getDateFinished();
			qty = wo.getQtyOrdered();
			// Location and location group stay null when the WO has no location.
			if(wo.getLocation() != null) {
				loc = wo.getLocation().getName();
				locGrp = wo.getLocation().getLocationGroupName();				
			}
		}
		// Sized by the final column count so every column index fits.
		Object[] row = new Object[colCount];
		row[COL_STATUS.getColIndex()] = statusIcon;
		row[COL_BOM_NUM.getColIndex()] = bomNum;
		row[COL_STAGE.getColIndex()] = stage;
		row[COL_WO_NUM.getColIndex()] = woLink;
		row[COL_DESCRIPTION.getColIndex()] = bomDesc;
		row[COL_DATE_SCHEDULED.getColIndex()] = dateSchedule;
		row[COL_DATE_STARTED.getColIndex()] = dateStarted;
		row[COL_DATE_FULFILLED.getColIndex()] = dateFulfilled;
		row[COL_LOCATION.getColIndex()] = loc;
		row[COL_LOCATION_GROUP.getColIndex()] = locGrp;
		row[COL_QUANTITY.getColIndex()] = qty;
		row[COL_BOM_URL.getColIndex()] = bomUrl;

		return row;
	}

	public void setValueAt(int columnID, Object value) {
		// No editable fields.
	}

	public boolean isCellEditable(int columnID) {
		return true;
	}

	public String getToolTip(int columnIndex) {
		// Only the status column has a tooltip, taken from the icon built by the most recent
		// getRow call.
		if (COL_STATUS.getColIndex() == columnIndex) {
			return statusIcon.getDescription();
		}
		return null;
	}

	/**
	 * Get all the columns for the table.
	 * 
	 * @return The table settings for all the columns.
	 */
	public static FBTableSettings getSettings() {
		// Adds every column in index order, matching the positions used by getRow.
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(COL_STATUS);
		settings.addColumn(COL_BOM_NUM);
		settings.addColumn(COL_STAGE);
		settings.addColumn(COL_WO_NUM);
		settings.addColumn(COL_DESCRIPTION);
		settings.addColumn(COL_DATE_SCHEDULED);
		settings.addColumn(COL_DATE_STARTED);
		settings.addColumn(COL_DATE_FULFILLED);
		settings.addColumn(COL_LOCATION);
		settings.addColumn(COL_LOCATION_GROUP);
		settings.addColumn(COL_QUANTITY);
		settings.addColumn(COL_BOM_URL);

		return settings;
	}

}
