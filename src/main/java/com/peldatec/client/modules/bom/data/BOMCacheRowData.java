package com.peldatec.client.modules.bom.data;

import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.rowdata.RowDataActiveFlag;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ResourceBundle;

/**
 * This class provides the row data for adding a <code>BOMCache</code>
 * to a row in a {@link com.dortevia.gui.table.FBTable}.
 */
public class BOMCacheRowData implements RowData, RowDataActiveFlag, Comparable<BOMCacheRowData>
{
    // STATIC
    protected static int              colCount;
    /**
     * Column definitions are shared by every instance and built once by the static initializer;
     * the indexes follow creation order in init.
     */
    protected static FBTableColumn    colNumber;
    protected static FBTableColumn    colDescription;
    protected static FBTableColumn    colType;
    protected static FBTableColumn    colActive;
    protected static FBTableColumn    colConfigurable;
    protected static FBTableColumn    colAutoCreate;

    /**
     * Set in init; the constructor uses it for its error message, so init must have run before any
     * instance is built.
     */
    private static ResourceBundle bundle;

    // NON-STATIC
    private BOMCache          bom;

    //---------------------------------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------------------------------
    /**
     * Constructor to set the details of this row for the table.
     * 
     * @param bom
     */
    public BOMCacheRowData(BOMCache bom)
    {
        if (bom == null)
        {
            // A null cache is rejected here because every getter below dereferences bom without
            // checking.
            throw new IllegalArgumentException(bundle.getString("Common.bomNotNull"));
        }
        this.bom = bom;
    }

    // -------------------------------------------------------------------------
    // STATIC METHODS
    // -------------------------------------------------------------------------
    /**
     * Method to initialize the bundle and columns used by the BOMTable.
     */
    protected static void init()
    {
        bundle = ResourceBundle.getBundle("bom");

        // Indexes come from colCount++, so the columns get 0 to 5 in creation order and colCount
        // ends at 6, the row array length.
        colCount = 0;
        colNumber = new FBTableColumn(colCount++, bundle.getString("BOMCacheRowData.colNumber"), String.class, 75, "",
                FBTableColumnEditable.NOT_EDITABLE, false, true);
        colDescription = new FBTableColumn(colCount++, bundle.getString("BOMCacheRowData.colDescription"), String.class,
                125, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colType = new FBTableColumn(colCount++, bundle.getString("BOMCacheRowData.colType"), String.class, 50, "",
                FBTableColumnEditable.NOT_EDITABLE, false, false);
        colActive = new FBTableColumn(colCount++, bundle.getString("BOMCacheRowData.colActive"), Boolean.class, 50, "",
                FBTableColumnEditable.NOT_EDITABLE, true, false);
        colConfigurable = new FBTableColumn(colCount++, bundle.getString("BOMCacheRowData.colConfigurable"),
                Boolean.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
        colAutoCreate = new FBTableColumn(colCount++, bundle.getString("BOMCacheRowData.colAutoCreate"), String.class,
                50, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
    }

    // ------------------------------------------------------------------------
    // INSTANCE PUBLIC METHODS
    // ------------------------------------------------------------------------

    /**
     * Returns the <code>BOMCache</code> object associated with this row.
     * 
     * @return <code>BOMCache</code> object associated with this row.
     */
    public BOMCache getBOM()
    {
        return this.bom;
    }

    //---------------------------------------------------------------------
    // RowDataActiveFlag Interface Methods
    //---------------------------------------------------------------------
    /**
     * Returns true if the row data is active.
     * @return true if the row data is active; otherwise
     * false.
     * @see com.dortevia.gui.rowdata.RowDataActiveFlag#isActive()
     */
    public boolean isActive()
    {
        return this.bom.isActive();
    }

    //---------------------------------------------------------------------
    // RowData Interface Methods
    //---------------------------------------------------------------------

    /**
     * {@inheritDoc}
     * @see com.dortevia.gui.rowdata.RowData#getID()
     */
    public int getID()
    {
        return this.bom.getId();
    }

    /**
     * {@inheritDoc}
     * @see com.dortevia.gui.rowdata.RowData#getValue()
     */
    public String getValue()
    {
        return this.bom.getNum();
    }

    /**
     * {@inheritDoc}
     * @see com.dortevia.gui.rowdata.RowData#getRow()
     */
    public Object[] getRow()
    {
        // Each value is placed by its column's index, not by position, so reordering init keeps
        // rows and headers in step.
        Object[] values = new Object[colCount];
        values[colNumber.getColIndex()] = this.bom.getNum();
        values[colDescription.getColIndex()] = this.bom.getDesc();
        values[colType.getColIndex()] = this.bom.getType();
        values[colActive.getColIndex()] = this.bom.isActive();
        values[colConfigurable.getColIndex()] = this.bom.isConfig();
        values[colAutoCreate.getColIndex()] = this.bom.getAutoCreateType();

        return values;
    }

    /**
     * This data is not set.
     * {@inheritDoc}
     * @see com.dortevia.gui.rowdata.RowData#setValueAt(int,
     * java.lang.Object)
     */
    public void setValueAt(int columnID, Object value)
    {
    }

    /**
     * {@inheritDoc}
     * @see com.dortevia.gui.rowdata.RowData#isCellEditable(int)
     */
    public boolean isCellEditable(int columnID)
    {
        // Every cell reports editable, but setValueAt ignores writes; the columns themselves are
        // NOT_EDITABLE.
        return true;
    }

    //---------------------------------------------------------------------
    // PUBLIC METHODS
    //---------------------------------------------------------------------
    /**
     * Creates a new <code>FBTableColumnSettings</code> object with the settings for 
     * the <code>BOMTable</code>. Created for any 
     * BOMTable to guarantee the same columns exist on all tables with the same data.
     * @return a new <code>FBTableColumnSettings</code> with the column details for the 
     * <code>BOMTable</code>.
     */
    public static FBTableColumnSettings getSettings()
    {
        // A new settings object is built on each call, so callers can change it without affecting
        // other tables.
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

        settings.addColumn(colNumber);
        settings.addColumn(colDescription);
        settings.addColumn(colType);
        settings.addColumn(colActive);
        settings.addColumn(colConfigurable);
        settings.addColumn(colAutoCreate);

        return settings;
    }

    // ------------------------------------------------------------------------
    // STATIC INITIALIZATION
    // ------------------------------------------------------------------------

    static {
        // Runs init when the class loads, before any constructor can use bundle or the column
        // fields.
        BOMCacheRowData.init();
    }

    /**
     * This method is used for sorting. First test if the item being compared against 
     * is null. Return greater than.
     * {@inheritDoc}
     */
    public int compareTo(BOMCacheRowData data2)
    {
        // A null argument sorts before this row by returning 1.
        if (data2 == null)
        {
            return 1;
        }
        else
        {
            // Rows are ordered by BOM number only; a null number on either side throws.
            return this.getBOM().getNum().compareTo(data2.getBOM().getNum());
        }
    }

    /**
     * {@inheritDoc}
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        BOMCacheRowData that = (BOMCacheRowData) o;

        // Equality matches compareTo: two rows with the same BOM number are equal, whatever their
        // other fields.
        return this.bom != null ? this.bom.getNum().equals(that.bom.getNum()) : that.bom == null;
    }

    /**
     * {@inheritDoc}
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Hashes the same number equals compares, so equal rows hash alike.
        return this.bom != null ? this.bom.getNum().hashCode() : 0;
    }
}
