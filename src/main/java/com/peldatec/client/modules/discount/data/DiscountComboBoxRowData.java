/*
 * Adapts a DiscountFPO to RowData for a three-column list of name, description and rate. Column
 * indexes come from the static colCount counter in field declaration order, so getRow's array of
 * colCount entries, three, holds each value at its column's index, and getSettings adds the
 * columns in that same order.
 */
package com.peldatec.client.modules.discount.data;

import com.dortevia.fbdata.sales.DiscountFPO;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.ItemAdjustTypeConst;

public class DiscountComboBoxRowData implements RowData
{
    /**
     * Must stay declared above the columns: static fields initialise in text order, so placing it
     * after them would reset it to 0 and make getRow's array empty.
     */
    private static int colCount = 0;
    protected static FBTableColumn colName = new FBTableColumn(colCount++, "Name", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
    protected static FBTableColumn colDescription = new FBTableColumn(colCount++, "Description", String.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static FBTableColumn colRate = new FBTableColumn(colCount++, "Rate", String.class, 20, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

    private DiscountFPO discountFpo;

    public DiscountComboBoxRowData(final DiscountFPO registerFPO)
    {
        this.discountFpo = registerFPO;
    }

    public DiscountFPO getData()
    {
        return discountFpo;
    }

    @Override
    public int getID()
    {
        return discountFpo.getId();
    }

    @Override
    public String getValue()
    {
        return this.discountFpo.getName();
    }

    @Override
    public Object[] getRow()
    {
        final Object[] values = new Object[colCount];

        values[colName.getColIndex()] = this.discountFpo.getName();
        values[colDescription.getColIndex()] = this.discountFpo.getDescription();
        // A type ID equal to AMOUNT's shows the amount in Rate; any other type shows the
        // percentage.
        if(discountFpo.getTypeId() == ItemAdjustTypeConst.AMOUNT.getId())
            values[colRate.getColIndex()] = this.discountFpo.getAmount();
        else
            values[colRate.getColIndex()] = this.discountFpo.getPercentage();

        return values;
    }

    @Override
    public void setValueAt(final int columnId, final Object value)
    {
        //locked down table
    }

    @Override
    public boolean isCellEditable(final int columnId)
    {
        return true;
    }

    public static FBTableColumnSettings getSettings()
    {

        final FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

        settings.addColumn(colName);
        settings.addColumn(colDescription);
        settings.addColumn(colRate);

        return settings;
    }

}
