/*
 * Adapts one work order item to a read-only row of six cells: type name, part link, description,
 * target quantity, used quantity and UOM code. Each call to getRow looks the part up in the part
 * cache and the UOM through UOMUtil, turning the item's ids into shown values. A cell is left null
 * wherever an id is not positive or a lookup returns nothing. Every column is built as not
 * editable, so setValueAt does nothing.
 */
package com.dortevia.row.wo;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.part.data.PartLink;
import com.peldatec.common.CacheListType;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.manufacturing.WorkOrderItemFpo;
import com.dortevia.fbo.UOM;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;

/**
 * A row of the work order's configuration table: one item of the order (finished good, raw good,
 * ...) with its part as a link, the quantity to make or use, what was used, and its UOM.
 */
public class WoConfigurationRowData implements RowData {

    public static final int COL_TYPE = 0;
    public static final int COL_PART = 1;
    public static final int COL_DESCRIPTION = 2;
    public static final int COL_QTY = 3;
    public static final int COL_QTY_USED = 4;
    public static final int COL_UOM = 5;

    private final WorkOrderItemFpo woItemFpo;
    /**
     * Used only to build the PartLink in getRow.
     */
    private final ClientModule clientModule;

    public WoConfigurationRowData(WorkOrderItemFpo woItemFpo, ClientModule clientModule) {
        this.woItemFpo = woItemFpo;
        this.clientModule = clientModule;
    }

    public WorkOrderItemFpo getWoItemFpo() {
        return woItemFpo;
    }

    public int getPartId() {
        return woItemFpo.getPartId();
    }

    @Override
    public int getID() {
        return woItemFpo.getId();
    }

    @Override
    public String getValue() {
        return woItemFpo.getDescription();
    }

    /**
     * The part number comes from the part cache; an item without a part (a note) shows none.
     */
    @Override
    public Object[] getRow() {
        FBLink partLink = null;
        // An id of zero or less means there is no part, so the cache is not consulted and the part
        // cell stays null; an id the cache returns nothing for also leaves the cell null.
        PartSearchImpl part = woItemFpo.getPartId() > 0 ? CacheListType.PART.getFbData(woItemFpo.getPartId()) : null;
        if (part != null) {
            partLink = new PartLink(part.getNumber(), part.getId(), clientModule);
        }
        // The same rule holds for the UOM: a non-positive id gives a null UOM cell instead of a
        // lookup.
        UOM uom = woItemFpo.getUomId() > 0 ? UOMUtil.getUom(woItemFpo.getUomId(), true) : null;
        // When getConst returns null for the type id, the type cell below becomes null rather than
        // failing.
        BOMItemTypeConst type = BOMItemTypeConst.getConst(woItemFpo.getTypeId());

        // The cells follow the COL_ constants from TYPE at 0 to UOM at 5, and the two quantities
        // are passed exactly as the item holds them.
        return new Object[] {
            type == null ? null : type.getName(),
            partLink,
            woItemFpo.getDescription(),
            woItemFpo.getQtyTarget(),
            woItemFpo.getQtyUsed(),
            uom == null ? null : uom.getCode()
        };
    }

    @Override
    public void setValueAt(int column, Object value) {
    }

    public static FBTableSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(new FBTableColumn(COL_TYPE, "Type", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false));
        settings.addColumn(new FBTableColumn(COL_PART, "Part", FBLink.class, 60, "", FBTableColumnEditable.NOT_EDITABLE, false, false));
        settings.addColumn(new FBTableColumn(COL_DESCRIPTION, "Description", String.class, 120, "", FBTableColumnEditable.NOT_EDITABLE, false, false));
        settings.addColumn(new FBTableColumn(COL_QTY, "Qty", Quantity.class, 40, "", FBTableColumnEditable.NOT_EDITABLE, false, false));
        settings.addColumn(new FBTableColumn(COL_QTY_USED, "Qty Used", Quantity.class, 40, "", FBTableColumnEditable.NOT_EDITABLE, true, false));
        settings.addColumn(new FBTableColumn(COL_UOM, "UOM", String.class, 30, "", FBTableColumnEditable.NOT_EDITABLE, false, false));
        return settings;
    }
}
