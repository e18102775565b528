package com.peldatec.client.modules.pricingrule.data;

import com.peldatec.util.Money;
import com.dortevia.fbdata.warehouse.ProductPriceFlo;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>ProductPriceRowData</code> is used to view each <code>Product's</code> price on the <code>Product</code>
 * pricing rule screen.<br>
 * <br>
 * 
 */
public class ProductPriceRowData implements RowData
{

	/**
	 * @return This Product Price Rule's FLO.
	 */
	public ProductPriceFlo getFlo()
	{
		return flo;
	}


	private ProductPriceFlo flo;
	/**
	 * The first two columns share the same tooltip text.
	 */
	protected static final String col0Tooltip = "You can right-mouse click to select other columns to show.";
	protected static final String col1Tooltip = "You can right-mouse click to select other columns to show.";
	protected static final String col2Tooltip = "The product's price as specified in the Product module.";
	protected static final String col3Tooltip = "The newly calculated price.";
	
	protected static final String col4Tooltip = "The Average Cost of the underlying part";
	protected static final String col5Tooltip = "The Default Vendor's current cost for the underlying part";
	protected static final String col6Tooltip = "The last cost paid for the underlying part";
	protected static final String col7Tooltip = "The Standard Cost as specified in the Part module for the underlying part";
	
	protected static final String col8Tooltip = "<html>The List Price is the price established by Tier 2 pricing.<br>" +
			"It takes into account all Tier 2 pricing rules as well as<br>the price specified in the Product module.</html>";

    /**
     * Index counter for num columns (avoids having to re-write code when columns are added)
     */
	private static int colCount = 0; // 0 has to be the initial index (0 based)
    
	/**
	 * Product Price Name Table Column
	 */
    protected static final FBTableColumn colProductPriceName = new FBTableColumn(colCount++, "Name", String.class, 125, col0Tooltip, FBTableColumnEditable.NOT_EDITABLE, false, false);

    /**
     * Description Table Column
     */
    protected static final FBTableColumn colProductPriceDesc = new FBTableColumn(colCount++, "Description", String.class, 250, col1Tooltip, FBTableColumnEditable.NOT_EDITABLE, false, false);

    /**
     * Price Table Column
     */
    protected static final FBTableColumn colPrice = new FBTableColumn(colCount++, "Price", com.peldatec.util.Money.class, 80, col2Tooltip, FBTableColumnEditable.ON_CLICK, false, false);

    /**
     * New Price Table Column
     */
    protected static final FBTableColumn colNewPrice = new FBTableColumn(colCount++, "New Price", com.peldatec.util.Money.class, 80, col3Tooltip, FBTableColumnEditable.NOT_EDITABLE, false, false);

    // Cost columns of the underlying part
    protected static final FBTableColumn colAvgCost = new FBTableColumn(colCount++, "AvgCost", com.peldatec.util.Money.class, 80, col4Tooltip, FBTableColumnEditable.NOT_EDITABLE, true, false);
    /**
     * The cost columns and colAvgCost share the same true flag, unlike the price columns, which
     * pass false.
     */
    protected static final FBTableColumn colDefVendorCost = new FBTableColumn(colCount++, "Default Vendor's Cost", com.peldatec.util.Money.class, 80, col5Tooltip, FBTableColumnEditable.NOT_EDITABLE, true, false);
    protected static final FBTableColumn colLastCost = new FBTableColumn(colCount++, "Last Cost", com.peldatec.util.Money.class, 80, col6Tooltip, FBTableColumnEditable.NOT_EDITABLE, true, false);
    protected static final FBTableColumn colStdCost = new FBTableColumn(colCount++, "StdCost", com.peldatec.util.Money.class, 80, col7Tooltip, FBTableColumnEditable.NOT_EDITABLE, true, false);
    
    /**
     * List Price Table Column
     */
    protected static final FBTableColumn colListPrice = new FBTableColumn(colCount++, "List Price", com.peldatec.util.Money.class, 80, col8Tooltip, FBTableColumnEditable.NOT_EDITABLE, false, false);

    
    

    /**
     * Creates a new <code>ProductPriceRowData</code> instance.
     *
     * @param flo The <code>ProductPriceFlo</code> that this <code>ProductPriceRowData</code> stores.
     */
    public ProductPriceRowData(ProductPriceFlo flo)
    {
        // Rejecting null here means every getter can use flo without checks.
        if (flo == null)
            throw new IllegalArgumentException("FLO object cannot be NULL");

        this.flo = flo;
    }

    /**
     * Changes the given <br><code>List&lt;ProductPriceFlos&gt</code> to a <br><code>List&lt;ProductPriceRowData&gt</code>.
     *
     * @param productPriceFloList the list to be converted
     * @return a list of <code>ProductPriceRowData</code>s.
     */
    public static List<ProductPriceRowData> convertList(List<ProductPriceFlo> productPriceFloList)
    {
        List<ProductPriceRowData> rows = new ArrayList<ProductPriceRowData>();

        // A null FLO in the list throws from the constructor, so the conversion stops with no
        // result.
        for (ProductPriceFlo ppf : productPriceFloList)
            rows.add(new ProductPriceRowData(ppf));

        return rows;
    }

    /**
     * Returns the FLOs of the given rows as an ArrayList.
     *
     * @param rowDataList the rows to be converted
     * @return the FLOs of the rows
     */
    public static ArrayList<ProductPriceFlo> convertListForRowData(List<ProductPriceRowData> rowDataList)
    {
        ArrayList<ProductPriceFlo> list = new ArrayList<ProductPriceFlo>();
        // These are the row's own FLO references, so a setNewPrice made through a row is seen in
        // the returned list.
        for (ProductPriceRowData pprd : rowDataList)
            list.add(pprd.getFlo());
        return list;
    }

    /**
     * @return the ID.
     */
    public int getID()
    {
        return flo.getId();
    }

    /**
     * @return the <em>human readable</em> value.  This is used when selecting values for this type.  For example,
     * in Terminals, this could be either Cost Center Name, or Terminal Type.
     */
    public String getValue()
    {
        // The display value is the product number, which also fills the Name column.
        return flo.getNum();
    }

    /**
     * @return the row representation of this <code>RowData</code> object (must be in the same order as <code>getTableColumnSettings()</code>)
     */
    public Object[] getRow()
    {
        // This order must match the colCount++ order of the static columns: name, description,
        // price, new price, four cost columns, then list price. Adding a column means changing
        // both places.
        return new Object[] {flo.getNum(), flo.getDescription(), flo.getCurPrice(), flo.getNewPrice(),
        					 flo.getAvgCost(), flo.getDefaultVendorsCost(), flo.getLastCost(), flo.getStdCost(), flo.getListPrice()
        					};
    }

    /**
     * @see com.dortevia.gui.rowdata.RowData#setValueAt
     */
    public void setValueAt(int columnID, Object value)
    {
        // Only the New Price column takes a value, and it must be a Money or the cast throws. The
        // other columns, including Price, ignore what is set here.
        if (columnID == colNewPrice.getColIndex())
        	this.getFlo().setNewPrice((Money)value);
    }
    

    /**
     * Returns false; cells are not edited directly.
     */
    public boolean isCellEditable(int colID)
    {
    	// Always returns false, even though colPrice is declared ON_CLICK.
    	return false;
    }
    

    /**
     * @return the column settings for the product price table
     */
    public static FBTableColumnSettings getSettings()
    {
        // The columns are added in index order, so each column's position lines up with its slot
        // in getRow.
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colProductPriceName);
        settings.addColumn(colProductPriceDesc);
        settings.addColumn(colPrice);
        settings.addColumn(colNewPrice);
        settings.addColumn(colAvgCost);
        settings.addColumn(colDefVendorCost);
        settings.addColumn(colLastCost);
        settings.addColumn(colStdCost);
        settings.addColumn(colListPrice);
        return settings;
    }
}
