package com.peldatec.client.modules.bom.data;

import com.dortevia.fbo.wo.BOMItemGroup;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ResourceBundle;

/**
 * This class provides the row data for adding a <code>BOMItemGroup</code>
 * to a row in a {@link com.dortevia.gui.table.FBTable}.
 */
public class BOMItemGroupRowData implements RowData
{
    // STATIC
    protected static int              colCount;
    /**
     * Shared columns built once by the static initializer; indexes follow creation order in init.
     */
    protected static FBTableColumn    colName;
    protected static FBTableColumn    colPrompt;
    protected static FBTableColumn    colOptions;

    private static ResourceBundle bundle;

    // NON-STATIC
    private BOMItemGroup      group;
    /**
     * Shown as-is in the options column; it may be null, in which case that cell stays empty.
     */
    private Integer           count;

    //---------------------------------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------------------------------
    /**
     * Constructor to set the details of this row for the table.
     * 
     * @param group
     * @param count
     */
    public BOMItemGroupRowData(BOMItemGroup group, Integer count)
    {
        if (group == null)
        {
            // Group must be present because getID, getValue and getRow all dereference it.
            throw new IllegalArgumentException(bundle.getString("BOMItemGroupRowData.bomItemNotNull"));
        }
        this.group = group;
        this.count = count;
    }

    /**
     * Method to initialize the bundle and columns used by the <code> BOMItemTable</code>.
     */
    protected static void init()
    {
        bundle = ResourceBundle.getBundle("bom");

        // Column indexes run 0, 1 and 2 in creation order; colCount ends at 3 and sizes the row.
        colCount = 0;

        colName = new FBTableColumn(colCount++, bundle.getString("BOMItemGroupRowData.colName"), String.class, 75, "",
                FBTableColumnEditable.NOT_EDITABLE, false, false);
        colPrompt = new FBTableColumn(colCount++, bundle.getString("BOMItemGroupRowData.colPrompt"), String.class, 50,
                "", FBTableColumnEditable.NOT_EDITABLE, true, false);
        colOptions = new FBTableColumn(colCount++, bundle.getString("BOMItemGroupRowData.colOptions"), Integer.class,
                25, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
    }

    // ------------------------------------------------------------------------
    // INSTANCE PUBLIC METHODS
    // ------------------------------------------------------------------------
    /**
     * Returns the <code>BOMItemGroup</code> object associated with this row.
     * 
     * @return <code>BOMItemGroup</code> object associated with this row.
     */
    public BOMItemGroup getBOMItemGroup()
    {
        return this.group;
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
        return this.group.getID();
    }

    /**
     * {@inheritDoc}
     * @see com.dortevia.gui.rowdata.RowData#getValue()
     */
    public String getValue()
    {
        return this.group.getName();
    }

    /**
     * {@inheritDoc}
     * @see com.dortevia.gui.rowdata.RowData#getRow()
     */
    public Object[] getRow()
    {
        Object[] values;

        values = new Object[colCount];
        values[colName.getColIndex()] = this.group.getName();
        values[colPrompt.getColIndex()] = this.group.getPrompt();
        values[colOptions.getColIndex()] = this.count;

        return values;
    }

    /**
     * This data is not set.
     * {@inheritDoc}
     * @see com.dortevia.gui.rowdata.RowData#setValueAt(int, java.lang.Object)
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
        // Every cell reports editable, yet setValueAt ignores any value, so edits are never
        // stored.
        return true;
    }

    /**
     * Creates a new <code>FBTableColumnSettings</code> object with the settings for
     * the <code>BOMTable</code>. Created for any
     * BOMTable to guarantee the same columns exist on all tables with the same data.
     * @return a new <code>FBTableColumnSettings</code> with the column details for the
     * <code>BOMTable</code>.
     */
    public static FBTableColumnSettings getSettings()
    {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

        settings.addColumn(colName);
        settings.addColumn(colPrompt);
        settings.addColumn(colOptions);

        return settings;
    }

    // ------------------------------------------------------------------------
    // STATIC INITIALIZATION
    // ------------------------------------------------------------------------
    static {
        // Builds bundle and columns when the class loads, before the constructor reads bundle.
        BOMItemGroupRowData.init();
    }
}
