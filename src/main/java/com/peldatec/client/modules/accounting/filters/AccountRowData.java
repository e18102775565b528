/*
 * Adapts one AccountFBData to a three-column row of number, name and type, which the account
 * filter uses for display and text matching. Reads and edits go straight to the wrapped object, so
 * renaming a row changes that data object itself.
 */
package com.peldatec.client.modules.accounting.filters;

import com.dortevia.fbdata.accounting.AccountFBData;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.ASAccountTypeConst;

import java.util.Locale;

public class AccountRowData implements RowData {
	
    /**
     * Counts columns as the static block creates them: number 0, name 1, type 2, ending at 3.
     */
    private static int colCount = 0;
    protected final static FBTableColumn colNumber;
    protected final static FBTableColumn colName;
    protected final static FBTableColumn colType;
	

	
    private AccountFBData data;

    static{
        colNumber = new FBTableColumn( colCount++, "Number", String.class, 100 );
        colName = new FBTableColumn( colCount++, "Name", String.class, 400, "", FBTableColumnEditable.NOT_EDITABLE, false, true );
        colType = new FBTableColumn( colCount++, "Type", String.class, 100 );

    }

    public AccountRowData(AccountFBData data) {
        this.data = data;
    }

    @Override
    public int getID() {
        return data.getId();
    }

    @Override
    public String getValue() {
        return data.getName();
    }

    public String getName(){
        return data.getName();
    }

    public AccountFBData getData(){
        return data;
    }
    
    @Override
    public Object[] getRow() {
        Object[] row = new Object[colCount];
        
        row[colName.getColIndex()] = data.getName();
        row[colNumber.getColIndex()] = data.getNumber();
        row[colType.getColIndex()] = data.getType().getName();

        return row;
    }

    /**
     * Only the name column is written back to the data; values for other columns are dropped.
     */
    @Override
    public void setValueAt(int columnID, Object value) {
    	if ( columnID == colName.getColIndex() ){
    		data.setName( (String)value );
		}
    }

    /**
     * Copies the other row's number and type and sets the name, for example to "Default (Savings)"
     * for a row named Savings. Because contains also checks number and type, typing the chosen
     * account's number finds this row too.
     */
    public void setDefaultAccountData(AccountRowData rowData){
        data.setName("Default (" + rowData.getName() + ")");
        data.setNumber(rowData.getData().getNumber());
        data.setType(rowData.getType());
    }

    @Override
    public boolean isCellEditable(int columnID) {
        return true;
    }

    /**
     * Case-insensitive substring test against name, number or type name. Both sides are uppercased
     * under US locale rules, so results do not depend on the user's locale. An empty filter
     * matches any row that has a name.
     */
    public boolean contains(String value){
        try{
             return  data.getName().toUpperCase(Locale.US).contains(value.toUpperCase(Locale.US)) ||
                     data.getNumber().toUpperCase(Locale.US).contains(value.toUpperCase(Locale.US)) ||
                     data.getType().getName().toUpperCase(Locale.US).contains(value.toUpperCase(Locale.US) );
        }catch(Exception e){
            return false; // a missing name, number or type counts as no match
        }
    }

    public boolean isActive(){
        return data.isActive();
    }

    public ASAccountTypeConst getType(){
        return data.getType();
    }

    /**
     * Columns are added in index order.
     */
    public static FBTableColumnSettings getSettings(){
        FBTableColumnSettings settings = new FBTableColumnSettings( false, true ) ;
        settings.addColumn( colNumber );
        settings.addColumn( colName );
        settings.addColumn( colType );
        return settings;
    }
}
