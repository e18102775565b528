package com.peldatec.common.data.product;

import com.dortevia.fbo.product.KitItem;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.jdc.components.TableRowData;

/**
 * A row of a kit's items table: item type, description, default quantity, UOM, the order item
 * type it becomes and the note. A saved row is identified by its ID, an unsaved one by its sort
 * order, negated.
 */
public class KitItemRowData implements TableRowData {

    private KitItem kitItem;

    public KitItemRowData(KitItem kitItem) {
        this.kitItem = kitItem;
    }

    public KitItem getKitItem() {
        return kitItem;
    }

    public void setKitItem(KitItem kitItem) {
        this.kitItem = kitItem;
    }

    public int getSortOrder() {
        return kitItem.getSortOrder();
    }

    public void setSortOrder(int sortOrder) {
        kitItem.setSortOrder(sortOrder);
    }

    @Override
    public int getID() {
        return kitItem.getID() > 0 ? kitItem.getID() : -kitItem.getSortOrder();
    }

    @Override
    public Object[] getData() {
        SOItemTypeConst soItemType = SOItemTypeConst.getConstant(kitItem.getSOItemTypeID());
        return new Object[] {kitItem.getKitItemType(), kitItem.getDescription(), kitItem.getQtyDefault(),
                kitItem.getUOM() == null ? "" : kitItem.getUOM().getCode(), soItemType == null ? "" : soItemType.getName(),
                kitItem.getNote()};
    }

    @Override
    public Object[] getData(int view) {
        return getData();
    }

    /**
     * The note (column 5) is the only value edited in the table.
     */
    @Override
    public void setValueAt(int column, Object value) {
        if (column == 5) {
            kitItem.setNote(value == null ? null : value.toString());
        }
    }
}
