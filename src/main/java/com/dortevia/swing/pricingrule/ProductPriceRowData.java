/*
 * Wraps a ProductPriceFlo as one table row and supplies the matching column settings, so the table
 * reads values from the flo and can write an edited new price back into it. The CI_ constants link
 * three places: the index passed to each column in getSettings, the position of each value in the
 * getRow array, and the column id checked in setValueAt. convertList turns flos into rows for
 * display. convertList_2 returns the flos held by those rows, including any new prices written by
 * setValueAt.
 */
package com.dortevia.swing.pricingrule;

import com.peldatec.util.Money;
import com.dortevia.fbdata.warehouse.ProductPriceFlo;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ArrayList;
import java.util.List;

public class ProductPriceRowData implements RowData {

    private ProductPriceFlo flo;

    /**
     * These indexes must match the order of values returned by getRow. If a column is added or
     * moved without updating all three places, values end up under the wrong heading.
     */
    public static final int CI_NAME = 0;
    public static final int CI_DESCRIPTION = 1;
    public static final int CI_PRICE = 2;
    public static final int CI_NEW_PRICE = 3;
    public static final int CI_AVG_COST = 4;
    public static final int CI_DFT_VENDOR_COST = 5;
    public static final int CI_LAST_COST = 6;
    public static final int CI_STD_COST = 7;
    public static final int CI_LIST_PRICE = 8;

    public ProductPriceRowData(ProductPriceFlo flo) {
        super();
        // Rejecting null here lets every getter dereference flo without checking.
        if (flo == null) {
            throw new IllegalArgumentException("FLO object cannot be NULL");
        }
        this.flo = flo;
    }

    public static List<ProductPriceRowData> convertList(List<ProductPriceFlo> floList){
        List<ProductPriceRowData> rows = new ArrayList<ProductPriceRowData>();
        for (ProductPriceFlo productPriceFlo : floList) {
           rows.add(new ProductPriceRowData(productPriceFlo));
        }
        return rows;
    }

    /**
     * Returns the same flo objects the rows hold, not copies, so edits made through setValueAt
     * carry into the result.
     */
    public static ArrayList<ProductPriceFlo> convertList_2(List<ProductPriceRowData> rows) {
        ArrayList<ProductPriceFlo> flos = new ArrayList<ProductPriceFlo>();
        for (ProductPriceRowData productPriceRowData : rows) {
            flos.add(productPriceRowData.getFlo());
        }
        return flos;
    }

    public ProductPriceFlo getFlo() {
        return flo;
    }

    public int getID() {
        return flo.getId();
    }

    /**
     * The product number is the row's text value, not its description.
     */
    public String getValue() {
        return flo.getNum();
    }

    public Object[] getRow() {
        return new Object[]{flo.getNum(),
                flo.getDescription(),
                flo.getCurPrice(),
                flo.getNewPrice(),
                flo.getAvgCost(),
                flo.getDefaultVendorsCost(),
                flo.getLastCost(),
                flo.getStdCost(),
                flo.getListPrice()};
    }

    /**
     * Only the New Price column is written back, and the value must be a Money or the cast throws.
     * Writes to any other column id are silently ignored.
     */
    public void setValueAt(int colID, Object value) {
        if (colID == CI_NEW_PRICE) {
            flo.setNewPrice((Money) value);    
        }
    }

    public boolean isCellNotEditable(int colID) {
        return true;
    }

    public static FBTableColumnSettings getSettings() {
        final String nameTool = "You can right-mouse click to select other columns to show.";
        final String nameDescLong = "You can right-mouse click to select other columns to show.";
        final String priceTool = "The product's price as specified in the Product module.";
        final String newPriceTool = "The newly calculated price.";
        final String avgCostTool = "The Average Cost of the underlying part";
        final String defVendCostTool = "The Default Vendor's current cost for the underlying part";
        final String lastCostTool = "The last cost paid for the underlying part";
        final String stdCostTool = "The Standard Cost as specified in the Part module for the underlying part";
        // The HTML wrapper and <br> tags make Swing show this tooltip across three lines.
        final String listPriceTool = "<html>The List Price is the price established by Tier 2 pricing.<br>" +
                "It takes into account all Tier 2 pricing rules as well as<br>" +
                "the price specified in the Product module.</html>";

         FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(new FBTableColumn(CI_NAME, "Name", String.class, 125, nameTool, FBTableColumnEditable.NOT_EDITABLE, false, false));
        settings.addColumn(new FBTableColumn(CI_DESCRIPTION, "Description", String.class, 250, nameDescLong, FBTableColumnEditable.NOT_EDITABLE, false, false));
        settings.addColumn(new FBTableColumn(CI_PRICE, "Price", Money.class, 100, priceTool, FBTableColumnEditable.NOT_EDITABLE, true, false));
        // This is the only column marked ON_CLICK editable, which matches setValueAt accepting
        // writes only for CI_NEW_PRICE.
        settings.addColumn(new FBTableColumn(CI_NEW_PRICE, "New Price", Money.class, 100, newPriceTool, FBTableColumnEditable.ON_CLICK, false, false));
        settings.addColumn(new FBTableColumn(CI_AVG_COST, "AvgCost", Money.class, 100, avgCostTool, FBTableColumnEditable.NOT_EDITABLE, true, false));
        settings.addColumn(new FBTableColumn(CI_DFT_VENDOR_COST, "Default Vendor's Cost", Money.class, 100, defVendCostTool, FBTableColumnEditable.NOT_EDITABLE, true, false));
        settings.addColumn(new FBTableColumn(CI_LAST_COST, "Last Cost", Money.class, 100, lastCostTool, FBTableColumnEditable.NOT_EDITABLE, true, false));
        settings.addColumn(new FBTableColumn(CI_STD_COST, "StdCost", Money.class, 100, stdCostTool, FBTableColumnEditable.NOT_EDITABLE, true, false));
        settings.addColumn(new FBTableColumn(CI_LIST_PRICE, "List Price", Money.class, 100, listPriceTool, FBTableColumnEditable.NOT_EDITABLE, false, false));

        return settings;
    }

}
