package com.peldatec.client.modules.bom.data;

/**
 * The kinds of row of the BOM item tree.
 */
public enum BOMItemRowTreeDataType {
    HEADER,
    GROUP,
    ITEM
}
