/*
 * Wraps one RMASearch result as a three-column table row showing number, customer name and status.
 * The columns are static and take indexes 0, 1 and 2 from the colCount counter as they are
 * initialized, and that counter also sizes each row array. getSettings returns a column set whose
 * Number column is either the plain String column or a copy retyped to FBLink, chosen by the
 * caller. getRow always places an RMALink in that first column, built from the search result's
 * number and id.
 */
package com.peldatec.client.modules.rma.data;

import com.peldatec.client.modules.ClientModule;
import com.dortevia.fbdata.sales.RMASearch;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

public class RMASearchRowData implements RowData
{
    private RMASearch rma;
    private ClientModule clientModule;
    
    /**
     * Declared before the columns so it is 0 when the first column takes its index. It ends at 3.
     */
    private static int colCount = 0;
    protected static final FBTableColumn colNumber = new FBTableColumn(colCount++, "Number",
            String.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
    protected static final FBTableColumn colCustomer = new FBTableColumn(colCount++, "Customer Name",
            String.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colStatus = new FBTableColumn(colCount++, "Status",
            String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    
    /**
     * Constructor
     *
     * @param rma
     */
    public RMASearchRowData(RMASearch rma, ClientModule clientModule)
    {
        // Delegates the null check to the one-argument constructor. When that constructor is used
        // directly, clientModule stays null, and getRow passes that null into every RMALink it
        // builds.
        this(rma);
        this.clientModule = clientModule;
    }
    
    /**
     * Constructor without a client module.
     *
     * @param rma
     */
    public RMASearchRowData(RMASearch rma)
    {
        // A null search result is rejected here, which lets getID, getValue and getRow read rma
        // without checking it.
        if (rma == null)
        {
            throw new IllegalArgumentException("RMA cannot be NULL");
        }//end if
        
        this.rma = rma;
    }
    
    public RMASearch getRMA()
    {
        return this.rma;
    }
    
    @Override
    public int getID()
    {
        return rma.getId();
    }
    
    @Override
    public String getValue()
    {
        return rma.getNum();
    }
    
    @Override
    public Object[] getRow()
    {
        Object[] values = new Object[colCount];
        // The cell shows the RMA number, and the link also carries the RMA id.
        values[colNumber.getColIndex()] = new RMALink(rma.getNum(), rma.getId(), clientModule);
        values[colCustomer.getColIndex()] = rma.getCustomer();
        values[colStatus.getColIndex()] = rma.getStatus();
        return values;
    }
    
    @Override
    public void setValueAt(int columnID, Object value)
    {
        // N/A
    }
    
    @Override
    public boolean isCellEditable(int columnID)
    {
        return true;
    }
    
    public static FBTableColumnSettings getSettings()
    {
        return getSettings(false);
    }
    
    public static FBTableColumnSettings getSettings(boolean hasLinks)
    {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        
        // A copy is made on each call and only the copy's class is changed, so the shared
        // colNumber keeps String.class for callers that ask for no links.
        FBTableColumn colNumberLink = colNumber.cloneColumn();
        colNumberLink.setColClass(FBLink.class);
        if (hasLinks == true) settings.addColumn(colNumberLink);
        else settings.addColumn(colNumber);
        
        settings.addColumn(colCustomer);
        settings.addColumn(colStatus);
        
        return settings;
    }
}
