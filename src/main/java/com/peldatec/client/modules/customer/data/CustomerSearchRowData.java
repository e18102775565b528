/*
 * Turns a customer search result into a three-column table row: name, number and parent name.
 * Column headers come from the "customer" resource bundle, which init loads when the class
 * initializes. Each constructor call precomputes a NameWithParent from the customer's name, parent
 * name and job depth, and getRow places it in the name column.
 */
package com.peldatec.client.modules.customer.data;

import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.util.NameWithParent;

import java.util.ResourceBundle;

public class CustomerSearchRowData implements RowData {

    protected static int colCount;
    protected static FBTableColumn colName;
    protected static FBTableColumn colNumber;
    protected static FBTableColumn colParentName;
    /**
     * These static fields have no initializers, so the values init assigns from the static block
     * below are not overwritten during class initialization.
     */
    private static ResourceBundle bundle;
    static {
        // If the "customer" bundle or one of its keys is missing, ResourceBundle throws
        // MissingResourceException here, and the class fails to initialize.
        init();

    }
    private CustomerSearchImpl customer;
    private NameWithParent nameWithParent;

    public CustomerSearchRowData(CustomerSearchImpl customer) {

        this.customer = customer;
        // Computed only once, so getRow shows the name, parent and depth as they were when the row
        // was created.
        nameWithParent = new NameWithParent(customer.getName(), customer.getParentName(), customer.getJobDepth());
    }

    protected static void init(){
        bundle = ResourceBundle.getBundle("customer");
        // Resetting to zero before building the columns gives them indices 0, 1 and 2. This leaves
        // colCount at 3 every time init runs.
        colCount = 0;
        colName = new FBTableColumn(colCount++, bundle.getString("CustomerSearchRowData.colName"), NameWithParent.class, 130, "", FBTableColumnEditable.NOT_EDITABLE, false,true);
        colNumber = new FBTableColumn(colCount++, bundle.getString("CustomerSearchRowData.colNumber"), String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false,false);
        colParentName = new FBTableColumn(colCount++, bundle.getString("CustomerSearchRowData.colParentName"), String.class, 120, "", FBTableColumnEditable.NOT_EDITABLE, true,false);
    }
    public CustomerSearchImpl getCustomer() {
        return customer;
    }

    public int getID() {
        return customer.getId();
    }

    public String getValue() {
        return customer.getName();
    }

    public NameWithParent getNameWithParent() {
        return nameWithParent;
}

    public Object[] getRow() {
        Object[] values = new Object[colCount];
        values[colName.getColIndex()] = getNameWithParent();
        values[colNumber.getColIndex()] = customer.getNumber();
        values[colParentName.getColIndex()] = customer.getParentName();

        return values;
    }

    public void setValueAt(int columnID, Object value) {
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        settings.addColumn(colNumber);
        settings.addColumn(colParentName);
        return settings;
    }
}
