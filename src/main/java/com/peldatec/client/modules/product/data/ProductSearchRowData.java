/*
 * Supplies read-only table rows for product search results, each pairing a product's fields with a
 * part's fields. The static initializer builds eight shared columns once, with fixed indices 0
 * through 7, so colCount is 8 for the life of the class. getRow fills an eight-cell array from the
 * wrapped ProductSearchImpl. Both settings methods hand those same static column objects to a new
 * FBTableColumnSettings, so any hidden flag changed on them carries over to every later call.
 */
package com.peldatec.client.modules.product.data;

import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.dortevia.fbdata.system.OrderNumber;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

public class ProductSearchRowData implements RowData {
    private static int colCount;

    protected static FBTableColumn colProductNum;
    protected static FBTableColumn colProductDesc;
    protected static FBTableColumn colProductType;
    protected static FBTableColumn colProductUOM;
    protected static FBTableColumn colProductPrice;

    protected static FBTableColumn colPartNum;
    protected static FBTableColumn colPartDesc;
    protected static FBTableColumn colPartUOM;


    private ProductSearchImpl product;


    static {
        // Indices follow creation order: ProductNum 0, ProductDesc 1, Type 2, UOM 3, Price 4,
        // PartNum 5, PartDesc 6, PartUOM 7, leaving colCount at 8.
        colCount = 0;
        colProductNum =
            new FBTableColumn(colCount++, "Product Num", String.class, 150, "",
                FBTableColumnEditable.NOT_EDITABLE, false, false);
        colProductDesc =
            new FBTableColumn(colCount++, "Product Desc", String.class, 250, "",
                FBTableColumnEditable.NOT_EDITABLE, false, false);
        colProductType =
            new FBTableColumn(colCount++, "Product Type", String.class, 100, "",
                FBTableColumnEditable.NOT_EDITABLE, true, false);
        colProductUOM =
            new FBTableColumn(colCount++, "Product UOM", String.class, 75, "",
                FBTableColumnEditable.NOT_EDITABLE, true, false);
        colProductPrice =
                new FBTableColumn(colCount++, "Product Price", String.class, 100, "",
                    FBTableColumnEditable.NOT_EDITABLE, true, false);

        colPartNum =
            new FBTableColumn(colCount++, "Part Num", String.class, 150, "",
                FBTableColumnEditable.NOT_EDITABLE, true, false);
        colPartDesc =
            new FBTableColumn(colCount++, "Part Desc", String.class, 250, "",
                FBTableColumnEditable.NOT_EDITABLE, true, false);
        colPartUOM =
            new FBTableColumn(colCount++, "Part UOM", String.class, 75, "",
                FBTableColumnEditable.NOT_EDITABLE, true, false);

    }

    public ProductSearchRowData(ProductSearchImpl product) {
        this.product = product;

    }

    /**
     * Returns 8, because colCount is set once in the static initializer and nothing changes it
     * afterward.
     */
    public static int getColCount() {
        return colCount;
    }

    /**
     *@return   The ID value
     */
    public int getID() {
        return product.getId();
    }


    /**
     *@return   The value value
     */
    public String getValue() {
        return product.getProductNum();
    }

    /**
     * @return the Product object.
     */
    public ProductSearchImpl getProduct() {
        return product;
    }
    /* (non-Javadoc)
     * @see com.dortevia.gui.rowdata.RowData#getRow()
     */
    public Object[] getRow() {
        // colCount is one more than the highest column index, so every getColIndex() below falls
        // inside the array.
        Object[] row = new Object[colCount];

        row[colProductNum.getColIndex()] = product.getProductNum();
        row[colProductDesc.getColIndex()] = product.getProductDesc();
        // Kit products show the fixed word "Kit" in the type cell instead of their product type.
        if(product.isKit()) {
            row[colProductType.getColIndex()] = "Kit";
        } else {
            row[colProductType.getColIndex()] = product.getProductType();
        }
        row[colProductUOM.getColIndex()] = product.getProductUOM();
        row[colProductPrice.getColIndex()] = product.getPrice();
        // The part number goes into the row wrapped in an OrderNumber rather than as the raw
        // value.
        row[colPartNum.getColIndex()] = new OrderNumber(product.getPartNum());
        row[colPartDesc.getColIndex()] = product.getPartDesc();
        row[colPartUOM.getColIndex()] = product.getPartUOM();


        return row;
    }

    /* (non-Javadoc)
     * @see com.dortevia.gui.rowdata.RowData#setValueAt(int, java.lang.Object)
     */
    public void setValueAt(int columnID, Object value) {
        // do nothing
    }

    /* (non-Javadoc)
     * @see com.dortevia.gui.rowdata.RowData#isCellEditable(int)
     */
    public boolean isCellEditable(int columnID) {
        // All cells are read-only, which matches the NOT_EDITABLE flag on every column.
        return false;
    }


    /**
     * Adds the columns in index order and uses each column's hidden flag as it currently stands,
     * including any change a prior getRegularSettings call made.
     */
    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colProductNum);
        settings.addColumn(colProductDesc);
        settings.addColumn(colProductType);
        settings.addColumn(colProductUOM);
        settings.addColumn(colProductPrice);
        settings.addColumn(colPartNum);
        settings.addColumn(colPartDesc);
        settings.addColumn(colPartUOM);
        return settings;
    }
    /**
     * Unhides description and type and hides part number before adding the columns; these flags
     * live on the shared static columns, so they persist, and getSettings never restores them.
     */
    public static FBTableColumnSettings getRegularSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        colProductDesc.setHidden(false);
        colProductType.setHidden(false);
        colPartNum.setHidden(true);
        settings.addColumn(colProductNum);
        settings.addColumn(colProductDesc);
        settings.addColumn(colProductType);
        settings.addColumn(colProductUOM);
        settings.addColumn(colProductPrice);
        settings.addColumn(colPartNum);
        settings.addColumn(colPartDesc);
        settings.addColumn(colPartUOM);
        return settings;
    }

}
