/*
 * WORowData turns one manufacture order item, optionally paired with a work order, into a table
 * row of icons, links, text, dates and a quantity. Each static column takes its index from a
 * shared counter in declaration order, so getRow sizes its array from that counter and places each
 * value by column index, while getSettings registers the columns in the same order. getRow starts
 * from the item's values and, once setWo has supplied a work order, replaces them with that
 * order's values. getRow also stores the status icon, and getToolTip reads the icon from the most
 * recent getRow call.
 */
package com.peldatec.client.modules.wo.data;

import com.peldatec.client.ClientModule;
import com.peldatec.client.modules.bom.data.BOMLink;
import com.peldatec.client.modules.logic.LogicManufactureOrderClient;
import com.dortevia.fbo.impl.wo.MOItem;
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

public class WORowData implements RowData, RowDataToolTip
{
    /**
     * Each column initializer below takes the current value and then increments it, in textual
     * order, so the twelve columns get indices 0 to 11 and the final value, 12, is the row length
     * used by getRow; it must stay declared before the columns.
     */
    private static int colCount = 0;

    /**
     * Index 0; adding a column at the end keeps the existing indices, while inserting one shifts
     * every later index.
     */
    public static final FBTableColumn COL_STATUS = new FBTableColumn(colCount++, "Status",
            ImageIcon.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

    public static final FBTableColumn COL_BOM_NUM = new FBTableColumn(colCount++, "BOM Number",
            FBLink.class, 75, "", FBTableColumnEditable.NOT_EDITABLE, false, true);

    public static final FBTableColumn COL_STAGE = new FBTableColumn(colCount++, "Stage",
            String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, true);

    public static final FBTableColumn COL_WO_NUM = new FBTableColumn(colCount++, "WO Number",
            FBLink.class, 75, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

    public static final FBTableColumn COL_DESCRIPTION = new FBTableColumn(colCount++,
            "Description", String.class, 150, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

    public static final FBTableColumn COL_DATE_SCHEDULED = new FBTableColumn(colCount++,
            "Date Scheduled", Date.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

    public static final FBTableColumn COL_DATE_STARTED = new FBTableColumn(colCount++,
            "Date Started", Date.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);

    public static final FBTableColumn COL_DATE_FULFILLED = new FBTableColumn(colCount++,
            "Date Fulfilled", Date.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);

    public static final FBTableColumn COL_LOCATION = new FBTableColumn(colCount++, "Location",
            String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, false);

    public static final FBTableColumn COL_LOCATION_GROUP = new FBTableColumn(colCount++,
            "Location Group", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true,
            false);

    public static final FBTableColumn COL_QUANTITY = new FBTableColumn(colCount++, "Quantity",
            Integer.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    
    public static final FBTableColumn COL_BOM_URL = new FBTableColumn(colCount++, "BOM URL",
            FBLink.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, true, false);

    /**
     * Stays null until setWo is called, and chooses which branch getRow fills the row from.
     */
    private WO wo = null;
    private MOItem moItem;
    private ClientModule clientModule = null;
    /**
     * Written by getRow and read by getToolTip, so tooltips reflect the last built row.
     */
    private ImageIcon statusIcon;

    public WORowData(MOItem moItem, ClientModule clientModule)
    {
        // The item is dereferenced by getID, getValue and getRow, so it is rejected here;
        // clientModule is not checked and is only passed on to the links.
        if (moItem == null)
        {
            throw new IllegalArgumentException("MO Item cannot be NULL");
        }

        this.moItem = moItem;
        this.clientModule = clientModule;
    }

    public void setWo(WO wo)
    {
        this.wo = wo;
    }

    /**
     * Get Work Order if one has been created, otherwise NULL
     */
    public WO getWO()
    {
        return wo;
    }

    public MOItem getMOItem()
    {
        return moItem;
    }

    /**
     * Work order ID, or the negated manufacture order item ID when no work order is set
     */
    public int getID() {
        // For example, an item ID of 42 gives -42, while 0 or an already negative ID is returned
        // unchanged.
        if(wo == null) {
            // if work order not started, return negative manufacture order item
            int id = moItem.getID();
            if(id > 0) id *= -1;
            return id;
        }
        return wo.getID();
    }

    public String getValue()
    {
        return moItem.getDescription();
    }

    public Object[] getRow()
    {
        // Every call resets the icon to Pending, so only the branches below can change it.
        statusIcon = new ImageIcon(getClass().getResource("/icon16/status/status_mustard.png"),
                "Pending");
        BOMLink bomNum = null;
        String stage = LogicManufactureOrderClient.getItemLevel(moItem);
        WOLink woLink = null;
        String bomDesc = moItem.getDescription();
        Date dateScheduled = null;
        Date dateStarted = null;
        Date dateFulfilled = null;
        String loc = null;
        String locGrp = null;
        // The cast truncates toward zero, so a quantity of 2.7 shows as 2.
        int qty = (int) moItem.getQtyToFulfill().doubleValue();
        FBLink bomUrl = null;
        
        // The BOM number link needs a BOM with a nonzero ID, and the URL link also needs a
        // non-empty URL; otherwise both cells stay null.
        if (moItem.getBom() != null && moItem.getBom().getID() != 0)
        {
            bomNum = new BOMLink(moItem.getBom().getNum(), moItem.getBom().getID(), clientModule);
            if(moItem.getBom().getUrl() != null && !moItem.getBom().getUrl().isEmpty())
                bomUrl = new FBLinkInternet(null, moItem.getBom().getUrl());
        }

        if (wo == null)
        {
            // Only a closed short item gets its own icon; every other status keeps Pending, and
            // the work order number, start date, fulfilled date and location cells stay null.
            if (moItem.getStatus() == MOItemStatusConst.CLOSED_SHORT)
            {
                statusIcon = new ImageIcon(getClass().getResource("/icon16/status/stop2.png"),
                        MOItemStatusConst.CLOSED_SHORT.status());
            }

            dateScheduled = moItem.getDateScheduled();
        }
        else
        {
            // Here the icon, dates and location come from the work order, and its ordered quantity
            // replaces the item's quantity; the location cells stay null when the order has no
            // location.
            dateScheduled = wo.getDateScheduled();
            statusIcon = new ImageIcon(getClass().getResource(wo.getStatus().getIconUrl()), wo
                    .getStatus().getName());
            woLink = new WOLink(wo.getNum(), wo.getID(), clientModule);
            dateStarted = wo.getDateStarted();
            dateFulfilled = wo.getDateFinished();
            qty = wo.getQtyOrdered();
            if (wo.getLocation() != null)
            {
                loc = wo.getLocation().getName();
                locGrp = wo.getLocation().getLocationGroupName();
            }
        }

        // Values are placed by column index, so the order of these assignments does not matter.
        Object[] row = new Object[colCount];
        row[COL_STATUS.getColIndex()] = statusIcon;
        row[COL_BOM_NUM.getColIndex()] = bomNum;
        row[COL_STAGE.getColIndex()] = stage;
        row[COL_WO_NUM.getColIndex()] = woLink;
        row[COL_DESCRIPTION.getColIndex()] = bomDesc;

        row[COL_DATE_SCHEDULED.getColIndex()] = dateScheduled;
        row[COL_DATE_STARTED.getColIndex()] = dateStarted;
        row[COL_DATE_FULFILLED.getColIndex()] = dateFulfilled;

        row[COL_LOCATION.getColIndex()] = loc;
        row[COL_LOCATION_GROUP.getColIndex()] = locGrp;
        row[COL_QUANTITY.getColIndex()] = qty;
        row[COL_BOM_URL.getColIndex()] = bomUrl;

        return row;
    }

    /**
     * Edits are discarded; cell values come only from the item and the work order.
     */
    public void setValueAt(int columnID, Object value) {}

    public boolean isCellEditable(int columnID)
    {
        return true;
    }

    public String getToolTip(int columnIndex)
    {
        // For the status column this returns the icon's description, such as Pending, the closed
        // short status text or the work order status name; every other column gets null.
        if (COL_STATUS.getColIndex() == columnIndex)
        {
            return statusIcon.getDescription();
        }
        return null;
    }

    public static FBTableSettings getSettings()
    {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

        // Columns are added in index order, matching the row layout.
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
