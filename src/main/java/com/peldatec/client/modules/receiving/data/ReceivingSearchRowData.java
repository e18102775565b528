/*
 * Presents one receiving search result as a table row of type, number, status and vendor. The four
 * columns are static, numbered once at class load and shared by every row. getSettings chooses
 * whether the Number column is declared as a link. getRow always puts a ReceivingLink in that
 * column, built with the row's client module.
 */
package com.peldatec.client.modules.receiving.data;

import com.peldatec.client.modules.ClientModule;
import com.dortevia.fbdata.warehouse.ReceivingSearch;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

public class ReceivingSearchRowData implements RowData {
    
    private ReceivingSearch receipt;
	private ClientModule clientModule;
	
    /**
     * Counts up as the column constants below initialise in declaration order, ending at 4, which
     * then sizes every row array in getRow.
     */
    private static int colCount = 0;
    protected static final FBTableColumn colType = new FBTableColumn(
            colCount++, "Type", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
    protected static final FBTableColumn colNumber = new FBTableColumn(
            colCount++, "Number", String.class, 90, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colStatus = new FBTableColumn(
            colCount++, "Status", String.class, 60, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected static final FBTableColumn colVendor = new FBTableColumn(
            colCount++, "Vendor", String.class, 150, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

    public ReceivingSearchRowData(ReceivingSearch receipt) {
    	this(receipt, null);
    }

    /**
     * The module may be null, as the one-argument constructor passes; only a null receipt is
     * rejected, and by then the module field is already set.
     */
    public ReceivingSearchRowData(ReceivingSearch receipt, ClientModule clientModule) {
        this.clientModule = clientModule;
        if (receipt == null) {
            throw new IllegalArgumentException("Receiving cannot be NULL");
        }
        this.receipt = receipt;
    }

    public ReceivingSearch getReceipt() {
        return receipt;
    }

    public int getID() {
        return receipt.getId();
    }

    public String getValue() {
        return receipt.getOrderNum();
    }

    public Object[] getRow() {
        Object[] values = new Object[colCount];
        values[colType.getColIndex()] = receipt.getOrderType();
        // The cell gets a link object whatever the settings, carrying the order number for display
        // plus the id and module it was given.
        values[colNumber.getColIndex()] = new ReceivingLink(receipt.getOrderNum(), receipt.getId(), this.clientModule);
        values[colStatus.getColIndex()] = receipt.getReceiptStatus();
        values[colVendor.getColIndex()] = receipt.getVendorName();
        return values;
    }

    public void setValueAt(int columnID, Object value) {

    }

    public boolean isCellEditable(int columnID) {

        return true;
    }
    
    public static FBTableColumnSettings getSettings() {
        return getSettings(false);
    }

    public static FBTableColumnSettings getSettings(boolean hasLinks) {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, false);
        // A clone is retyped rather than colNumber itself, so the shared static column keeps its
        // original class for later calls without links.
        FBTableColumn colNumberLink = colNumber.cloneColumn();
        colNumberLink.setColClass(FBLink.class);
        settings.addColumn(colType);
        // Exactly one of the two Number columns is added, keeping the order type, number, status,
        // vendor in both cases.
        if (hasLinks) {
            settings.addColumn(colNumberLink);
        } else {
            settings.addColumn(colNumber);
        }
        settings.addColumn(colStatus);
        settings.addColumn(colVendor);
        return settings;
    }
}
