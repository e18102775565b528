/*
 * Turns an account group record into a one-column table row showing the customer group name. The
 * static block builds that column once, when the class loads, and getSettings passes it to the
 * table. getID and getValue read the id and name from the wrapped record.
 */
package com.peldatec.client.modules.customer.data;

import com.dortevia.fbdata.accounts.AccountGroupFPO;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

public class CustomerGroupRowData implements RowData{

    public static final String TABLE_NAME = "customerGroupTable"; 
    protected static FBTableColumn colName; 
    
    private AccountGroupFPO accountGroupFPO;
    /**
     * Java runs static initializers in textual order, so this "= 0" must come before the static
     * block. If the block came first, the initializer would reset the count after the column was
     * built, and getRow would allocate an empty array. After loading, colCount is 1.
     */
    private static int colCount = 0;

    static {

        colName = new FBTableColumn(colCount++, "Customer Group", String.class, 250, "", FBTableColumnEditable.NOT_EDITABLE, false,false);
        
    }
    
    public CustomerGroupRowData(AccountGroupFPO accountGroupFPO){
        this.accountGroupFPO = accountGroupFPO;
    }
    
    public AccountGroupFPO getAccountGroupFPO() {
        return accountGroupFPO;
    }
    
    public int getID() {
        return accountGroupFPO.getId();
    }

    public String getValue() {
        return accountGroupFPO.getName();
    }
    
    public Object[] getRow() {
        Object [] row = new Object[colCount];
        row[colName.getColIndex()] = accountGroupFPO.getName();
      
        return row;
    }

    public void setValueAt(int columnID, Object value) {
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(false, true);
        settings.addColumn(colName);
        
        return settings;
    }
    
}
