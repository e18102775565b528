/*
 * Wraps one PaymentMethod as a read-only table row with a name column, a payment-type column and
 * an optional active flag. A static initializer builds the three shared column definitions once,
 * taking two headers from the "accounting" bundle. getRow and getSettings both index into those
 * shared columns, so a row and its settings agree on positions. The includeActive choice is made
 * separately in two places: per row in the constructor, and per table in getSettings.
 */
package com.peldatec.client.modules.accounting.data;

import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.PaymentTypeConst;

import java.util.ResourceBundle;

public class PaymentMethodRowData implements RowData {

    public static String TABLE_NAME;
    /**
     * Set by init to the number of columns built, three, and used as the length of every row
     * array.
     */
    protected static int colCount;
    protected static FBTableColumn colMethod;
    protected static FBTableColumn colType;
    protected static FBTableColumn colActive;

    static {
        init();
    }

    private PaymentMethod paymentMethod;
    private boolean includeActive;

    /**
     * Rows built this way leave the active cell empty.
     */
    public PaymentMethodRowData(PaymentMethod paymentMethod) {
        this(paymentMethod, false);
    }

    public PaymentMethodRowData(PaymentMethod paymentMethod, boolean includeActive) {
        this.paymentMethod = paymentMethod;
        this.includeActive = includeActive;
    }

    /**
     * Columns get indexes in creation order: method 0, type 1, active 2. The active header is a
     * fixed English string rather than a bundle entry.
     */
    protected static void init() {
        ResourceBundle bundle = ResourceBundle.getBundle("accounting");
        TABLE_NAME = "Payment Method Table";
        colCount = 0;
        colMethod = new FBTableColumn(colCount++, bundle.getString("PaymentMethodRowData.colMethod"), String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
        colType = new FBTableColumn(colCount++, bundle.getString("PaymentMethodRowData.colType"), String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
        colActive = new FBTableColumn(colCount++, "Active", Boolean.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
    }

    @Override
    public int getID() {
        return paymentMethod.getId();
    }

    public PaymentMethod getPaymentMethodFpo() {
        return paymentMethod;
    }

    @Override
    public String getValue() {
        return paymentMethod.getName();
    }

    public Object[] getRow() {

        // Without includeActive, slot 2 of the array stays null.
        Object[] values = new Object[colCount];

        values[colMethod.getColIndex()] = paymentMethod.getName();
        // The type column shows the name of the PaymentTypeConst looked up by the method's type
        // id, not the raw id.
        values[colType.getColIndex()] = PaymentTypeConst.getConstant(paymentMethod.getTypeId()).getName();
        if (includeActive) {
            values[colActive.getColIndex()] = paymentMethod.isActive();
        }

        return values;
    }

    @Override
    public void setValueAt(int columnID, Object value) {
    }

    /**
     * can this value be edited
     */
    @Override
    public boolean isCellEditable(int columnID) {
        return false;
    }

    public static FBTableColumnSettings getSettings() {
        return getSettings(false);
    }

    /**
     * With includeActive false, the type and active columns are both marked hidden and only method
     * and type are added. With true, all three are added and none is hidden. setHidden changes the
     * static column objects shared by all instances, so they carry the choice of the most recent
     * call.
     */
    public static FBTableColumnSettings getSettings(boolean includeActive) {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colMethod);
        settings.addColumn(colType);
        colType.setHidden(!includeActive);
        colActive.setHidden(!includeActive);
        if (includeActive) {
            settings.addColumn(colActive);
        }
        return settings;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

}
