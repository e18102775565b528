/*
 * Turns one RMAItem into a read-only row for the RMA item table, along with the column settings
 * that describe that table. A static block builds eight shared columns and numbers them in order
 * through colCount. getSettings registers the columns in that same order, and getRow fills an
 * array sized by colCount, placing each value at its column's index. getRow also searches the
 * item's links for the original sales order link and stores the match in rmaItemLink, which is
 * what getOriginalSOItemID reads. That means getOriginalSOItemID reflects only the most recent
 * getRow call, and most other accessors pass straight through to the wrapped item.
 */
package com.peldatec.client.modules.rma.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.so.data.SOLink;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.RMAItemTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;

public class RMAItemRowData implements RowData
{
    public static final String TABLE_NAME = "RMAItemTable";
    private RMAItem rmaItem;
    /**
     * Set only by getRow. It stays null until getRow has run, and it is null again after any call
     * that finds no matching link.
     */
    private RMAItemLink rmaItemLink;
    private ClientModule clientModule;

    /**
     * Static initializers run in textual order, so this is 0 when the static block below starts.
     * Each column takes the current value and bumps it, leaving it at 8, which is the width of
     * every row array.
     */
    protected static int colCount = 0;
    protected static FBTableColumn columnLine;
    protected static FBTableColumn columnProduct;
    protected static FBTableColumn columnQty;
    protected static FBTableColumn columnUom;
    protected static FBTableColumn columnIssue;
    protected static FBTableColumn columnType;
    protected static FBTableColumn columnResolution;
    protected static FBTableColumn columnOriginalSO;

    /**
     * Constructor
     *
     * @param clientModule The RMA Module
     */
    public RMAItemRowData(RMAItem rmaItem, ClientModule clientModule)
    {
        // rmaItemLink is not set here, so getOriginalSOItemID returns 0 until getRow has been
        // called at least once.
        this.rmaItem = rmaItem;
        this.clientModule = clientModule;
    }

    static
    {
        // Columns take indexes 0 through 7 in the order written here. Line is the only column
        // whose last flag is true.
        columnLine = new FBTableColumn(colCount++, "Line", Quantity.class, 50, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
        columnProduct = new FBTableColumn(colCount++, "Product", String.class, 90, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        columnQty = new FBTableColumn(colCount++, "Qty", Quantity.class, 50, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        columnUom = new FBTableColumn(colCount++, "UOM", String.class, 40, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        columnIssue = new FBTableColumn(colCount++, "Issue", String.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        columnType = new FBTableColumn(colCount++, "Type", String.class, 80, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        columnResolution = new FBTableColumn(colCount++, "Resolution", String.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
        // The class given here is FBLink, but getRow puts an empty String in this column when no
        // original sales order link is found.
        columnOriginalSO = new FBTableColumn(colCount++, "Original SO", FBLink.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
    }//end static

    @Override
    public int getID()
    {
        return rmaItem.getRMAItemID();
    }

    public void setID(int id)
    {
        rmaItem.setRMAItemID(id);
    }

    @Override
    public String getValue()
    {
        return rmaItem.getProductNum();
    }

    @Override
    public Object[] getRow()
    {
        // Cleared first so that a link found on an earlier call does not survive once the item's
        // list no longer holds a match.
        rmaItemLink = null;

        // Find the Original SO Order Row
        for (RMAItemLink link : rmaItem.getRMALinksList())
        {
            // Only the first link that matches all four tests is used. The description must equal
            // "Original Sales Order" exactly, with the same case, and a link whose description is
            // null does not match.
            if ("Original Sales Order".equals(link.getDescription()) &&
                OrderTypeConst.SO.getName().equals(link.getOrderType()) &&
                link.getToTable() == RecordTypeConst.SO_ITEM.getId() && link.getLinkID() >= 0)
            {
                rmaItemLink = link;
                break;
            }//end if
        }//end for

        // Sized by colCount, so row[i] lines up with the column whose index is i.
        Object[] row = new Object[colCount];
        row[columnLine.getColIndex()] = rmaItem.getLineNum();
        row[columnProduct.getColIndex()] = rmaItem.getProductNum();
        row[columnQty.getColIndex()] = rmaItem.getQuantity();
        row[columnUom.getColIndex()] = rmaItem.getUOM().getCode();
        row[columnIssue.getColIndex()] = rmaItem.getReturnIssue();
        row[columnType.getColIndex()] = rmaItem.getRMAType();
        row[columnResolution.getColIndex()] = rmaItem.getResolution();
        // The link text is "SO " followed by the order number, for example order 1042 shows as "SO
        // 1042". The record it points to is the link's target, which for a match is always an SO
        // item record.
        row[columnOriginalSO.getColIndex()] = rmaItemLink != null ? new SOLink("SO " + rmaItemLink.getOrderNum(), 0, rmaItemLink.getToRecord(), clientModule) : "";
        return row;
    }

    @Override
    public void setValueAt(int i, Object object)
    {
        // NA
    }

    @Override
    public boolean isCellEditable(int columnID)
    {
        return true;
    }

    public static FBTableColumnSettings getSettings()
    {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, false);
        // Added in index order, 0 through 7, so the settings list the columns in the same
        // positions getRow fills.
        settings.addColumn(columnLine);
        settings.addColumn(columnProduct);
        settings.addColumn(columnQty);
        settings.addColumn(columnUom);
        settings.addColumn(columnIssue);
        settings.addColumn(columnType);
        settings.addColumn(columnResolution);
        settings.addColumn(columnOriginalSO);
        return settings;
    }

    public int getLineNum()
    {
        return rmaItem.getLineNum();
    }

    public void setLineNum(int lineNum)
    {
        rmaItem.setLineNum(lineNum);
    }

    public int getOriginalSOItemID()
    {
        // Returns 0 when the last getRow found no qualifying link, or when getRow has not been
        // called yet.
        if(rmaItemLink == null)
        {
            return 0;
        }
        return rmaItemLink.getToRecord();
    }

    public String getProductNum()
    {
        return rmaItem.getProductNum();
    }

    public void setProductNum(String productNum)
    {
        rmaItem.setProductNum(productNum);
    }

    public String getReturnIssue()
    {
        return rmaItem.getReturnIssue();
    }

    public void setReturnIssue(String returnIssue)
    {
        rmaItem.setReturnIssue(returnIssue);
    }

    public RMAItemTypeConst getRMAType()
    {
        return rmaItem.getRMAType();
    }

    public void setRMAType(RMAItemTypeConst rmaType)
    {
        rmaItem.setRMAType(rmaType);
    }

    public String getResolution()
    {
        return rmaItem.getResolution();
    }

    public void setResolution(String resolution)
    {
        rmaItem.setResolution(resolution);
    }

    public RMAItem getRMAItem()
    {
        return rmaItem;
    }

    /**
     * Replacing the item does not clear rmaItemLink, which still refers to the previous item's
     * link until getRow runs again.
     */
    public void setRMAItem(RMAItem rmaItem)
    {
        this.rmaItem = rmaItem;
    }
}
