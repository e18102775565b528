package com.peldatec.client.modules.bom.data;

import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.gui.rowdata.RowTreeDataSortable;

/**
 * A row of the BOM item tree: a header row of an item type, a group row of options, or an item.
 */
public interface BOMItemRowTreeData extends RowTreeDataSortable {

    /**
     * The BOM item of the row; null for a header or a group row.
     */
    BOMItem getBOMItem();

    BOMItemRowTreeDataType getRowType();
}
