package com.peldatec.client.modules.bom.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.part.data.PartLink;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowDataSortable;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.cell.FBImageString;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * This class provides the row data for adding a <code>BOMItem</code>
 * to a row in a {@link com.dortevia.gui.table.FBTable}.
 */
public class BOMItemRowData implements RowDataSortable
{
    /**
     * Set in init to "BOMItemInstructions" when the class loads.
     */
    public static String           TABLE_NAME;
    // STATIC
    protected static int colCount = 0;
    protected static FBTableColumn colDescription;
    protected static FBTableColumn colType;
    protected static FBTableColumn colPartNum;
    protected static FBTableColumn colPartDesc;
    protected static FBTableColumn colQty;
    protected static FBTableColumn colUOM;
    protected static FBTableColumn colSort;
    protected static FBTableColumn colNote;

    private static ResourceBundle bundle;

    // NON-STATIC
    private BOMItem           item;
	/**
	 * Kept so part numbers can be shown as links tied to this module.
	 */
	private ClientModule      clientModule;

    // -------------------------------------------------------------------------
    // CONSTRUCTORS
    // -------------------------------------------------------------------------
    /**
     * Constructor to set the details of this row for the table.
     * Please pass the BOMItem represented by this instance of
     * <code>BOMItemRowData</code>.
     * @param item
     * @param clientModule
     */
    public BOMItemRowData(BOMItem item, ClientModule clientModule)
    {
    	// Stored before the null check, but a null item still throws before construction
    	// completes.
    	this.clientModule = clientModule;
        if (item == null)
        {
            throw new IllegalArgumentException(bundle.getString("Common.bomItemNotNull"));
        }
        this.item = item;
    }

    /*
     * Method to initialize the bundle and columns used by the
     * <code>BOMItemTable</code>.
     */
    protected static void init()
    {
        bundle = ResourceBundle.getBundle("bom");

        BOMItemRowData.TABLE_NAME = "BOMItemInstructions";
        // Indexes run 0 to 7 in creation order; colCount ends at 8 and sizes each row.
        colCount = 0;

        colDescription = new FBTableColumn(colCount++, bundle.getString("BOMItemRowData.colDescription"), FBImageString.class, 75, "",
                        FBTableColumnEditable.NOT_EDITABLE, false, false);
        
        colType = new FBTableColumn(colCount++, bundle.getString("BOMItemRowData.colType"), String.class, 50, "",
                        FBTableColumnEditable.NOT_EDITABLE, true, false);
        colPartNum = new FBTableColumn(colCount++, bundle.getString("BOMItemRowData.colPartNum"), FBLink.class, 50, "",
                        FBTableColumnEditable.NOT_EDITABLE, false, false);
        colPartDesc = new FBTableColumn(colCount++, bundle.getString("BOMItemRowData.colPartDesc"), String.class, 50, "",
                        FBTableColumnEditable.NOT_EDITABLE, false, false);
        colQty = new FBTableColumn(colCount++, bundle.getString("BOMItemRowData.colQuantity"), Quantity.class, 25, "", FBTableColumnEditable.NOT_EDITABLE, false,
                        false);
        colUOM = new FBTableColumn(colCount++, bundle.getString("BOMItemRowData.colUOM"), String.class, 25, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colSort = new FBTableColumn(colCount++, bundle.getString("BOMItemRowData.colSort"), Integer.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, true, true);
        colNote = new FBTableColumn(colCount++, bundle.getString("BOMItemRowData.colNote"), String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
    }

    //--------------------------------------------------------------------------
    // INSTANCE PUBLIC METHODS
    //--------------------------------------------------------------------------

    /**
     * Returns the <code>BOMItem</code> object associated with this row.
     * 
     * @return <code>BOMItem</code> object associated with this row.
     */
    public BOMItem getBOMItem()
    {
        return this.item;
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
        return this.item.getID();
    }

	/**
	 * {@inheritDoc}
	 * @see com.dortevia.gui.rowdata.RowData#getValue()
	 */
    public String getValue()
    {
        return this.item.getDescription();
    }

	/**
	 * {@inheritDoc}
	 * @see com.dortevia.gui.rowdata.RowDataSortable#getSortOrder()
	 */
    public int getSortOrder()
    {
        // Sorting uses the instruction sort ID, and setSortOrder writes that same field back to
        // the item.
        return this.item.getSortIDInstruct();
    }

	/**
	 * {@inheritDoc}
	 * @see com.dortevia.gui.rowdata.RowDataSortable#setSortOrder(int)
	 */
    public void setSortOrder(int num)
    {
        this.item.setSortIDInstruct(num);
    }

	/**
	 * {@inheritDoc}
	 * @see com.dortevia.gui.rowdata.RowData#getRow()
	 */
    public Object[] getRow()
    {
        Object[] values = new Object[colCount];
        String desc = item.getDescription();
        Icon image = item.getType().getIcon();
        String type = item.getType().getName();
        FBLink partNum = null;
        String partDesc = "";
        Quantity qty = null;
        String uomName = "";
        int sort = this.item.getSortIDInstruct();

        // Items with no part leave the part link null and the part description empty.
        if (this.item.getPart() != null)
        {
            partNum = new PartLink (this.item.getPart().getNum(), this.item.getPart().getID(), clientModule);
            partDesc = this.item.getPart().getDescription();
        }
        // Note items show no unit and no quantity; other items show the unit only when one is set.
        if (this.item.getType() != BOMItemTypeConst.NOTE)
        {
            if ((this.item.getUOM()) != null)
            {
                uomName = this.item.getUOM().getName();
            }
        }
        if (this.item.getType() != BOMItemTypeConst.NOTE)
        {
            qty = this.item.getQty();
        }
        values[colDescription.getColIndex()] = new FBImageString(desc, image);
        values[colType.getColIndex()] = type;
        values[colPartNum.getColIndex()] = partNum;
        values[colPartDesc.getColIndex()] = partDesc;
        values[colQty.getColIndex()] = qty;
        values[colUOM.getColIndex()] = uomName;
        values[colSort.getColIndex()] = sort;
        values[colNote.getColIndex()] = this.item.getInstructionNote();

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
        // Cells report editable, but setValueAt discards every value.
        return true;
    }

    /**
     * Creates a new <code>FBTableColumnSettings</code> object with the correct settings for the BOMTable. We do this so that
     * any BOMTable can guarantee the same columns exist on all tables with the same data.
     * 
     * @return a new <code>FBTableColumnSettings</code> with the column details for the <code>BOMTable</code>.
     */
    public static FBTableColumnSettings getSettings()
    {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

        settings.addColumn(colDescription);
        settings.addColumn(colType);
        settings.addColumn(colPartNum);
        settings.addColumn(colPartDesc);
        settings.addColumn(colQty);
        settings.addColumn(colUOM);
        settings.addColumn(colSort);
        settings.addColumn(colNote);

        return settings;
    }

    //--------------------------------------------------------------------------
    // STATIC INITIALIZATION
    //--------------------------------------------------------------------------
    static {
        // Runs init when the class loads, so bundle and columns exist before any row is built.
        BOMItemRowData.init();
    }
}
