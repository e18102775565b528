package com.peldatec.client.modules.product.data;

import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

/**
 * Product search row that also shows the customer's own part number for the product, in a column
 * after the product search columns.
 */
public class ProductSearchCustomerPartRowData extends ProductSearchRowData {
    protected static FBTableColumn colCustomerPartNum;

    private Integer customerId;
    private boolean showCustomerPartNum;

    static {
        colCustomerPartNum =
            new FBTableColumn(ProductSearchRowData.getColCount(), "Customer Part Num", String.class, 150, "",
                FBTableColumnEditable.NOT_EDITABLE, false, false);
    }

    public ProductSearchCustomerPartRowData(ProductSearchImpl data, Integer customerId, boolean showCustomerPartNum) {
        super(data);
        this.customerId = customerId;
        this.showCustomerPartNum = showCustomerPartNum;
    }

    public Object[] getRow() {
        Object[] superRow = super.getRow();
        Object[] row = new Object[superRow.length + 1];
        System.arraycopy(superRow, 0, row, 0, superRow.length);
        if (showCustomerPartNum) {
            row[colCustomerPartNum.getColIndex()] = getProduct().getCustomerPartNum(customerId);
        }
        return row;
    }

    /**
     * The product search columns, and the customer part number column when it is shown.
     */
    public static FBTableColumnSettings getSettings(boolean showCustomerPartNum) {
        FBTableColumnSettings settings = ProductSearchRowData.getSettings();
        if (showCustomerPartNum) {
            settings.addColumn(colCustomerPartNum);
        }
        return settings;
    }

    /**
     * The regular product search columns with the customer part number column.
     */
    public static FBTableColumnSettings getRegularSettings() {
        FBTableColumnSettings settings = ProductSearchRowData.getRegularSettings();
        settings.addColumn(colCustomerPartNum);
        return settings;
    }
}
