/*
 * Builds read-only table rows for customer parts, in one of two layouts: a customer-module view
 * (product and description columns) or a product-module view (a customer column). The static
 * init(boolean) creates the column objects for the chosen layout and numbers them in order, and
 * getRow calls it every time before filling an array of colCount cells from the wrapped
 * CustomerPart. The columns and colCount are static and shared by all instances, so they always
 * hold the layout from the latest init call. getSettings reads the same static columns, so init
 * must already have run with the same flag.
 */
package com.peldatec.client.modules.product.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.customer.data.CustomerLink;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.customer.CustomerPart;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.Date;
import java.util.ResourceBundle;

public class CustomerPartRowData implements RowData {

    public static final String TABLE_NAME_PRODUCT = "tblCustomerPartProductModule";
    public static final String TABLE_NAME_CUSTOMER = "tblCustomerPartCustomerModule";

    protected static FBTableColumn colProduct;
    protected static FBTableColumn colCustomer;
    protected static FBTableColumn colCustomerPartNumber;
    protected static FBTableColumn colDescription;
    protected static FBTableColumn colDateLastPurchased;
    protected static FBTableColumn colLastPrice;

    private static int colCount;
    private static ResourceBundle bundle;
    private CustomerPart customerPart;
    private boolean isCustomerModule;
    private ClientModule clientModule;


    public CustomerPartRowData(CustomerPart customerPart, boolean isCustomerModule, ClientModule clientModule) {
        this.customerPart = customerPart;
        this.isCustomerModule = isCustomerModule;
        this.clientModule = clientModule;
    }


    /**
     * Numbers columns in creation order: customer view gives Product 0, Description 1, part number
     * 2, date 3, price 4 (colCount 5); product view gives Customer 0, part number 1, date 2, price
     * 3 (colCount 4). Columns outside the chosen branch keep whatever an earlier call assigned, or
     * null.
     */
    public static void init(boolean isCustomerModule) {
        // getBundle throws MissingResourceException if the "product" bundle is absent, and
        // getString throws the same if a key is missing.
        bundle = ResourceBundle.getBundle("product");

        // Restarting at zero lets repeated calls reuse indices 0..n-1; without it, each call would
        // push the indices past the row array's size.
        colCount = 0;

        if (isCustomerModule) {
            colProduct =
                new FBTableColumn(colCount++, bundle.getString("CustomerPartRowData.colProduct"), FBLink.class, 80, "",
                                  FBTableColumnEditable.NOT_EDITABLE, false, true);

            colDescription =
                new FBTableColumn(colCount++, bundle.getString("CustomerPartRowData.colDescription"), String.class,
                                  80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        } else {
            colCustomer =
                new FBTableColumn(colCount++, bundle.getString("CustomerPartRowData.colCustomer"), FBLink.class, 80, "",
                                  FBTableColumnEditable.NOT_EDITABLE, false, true);
        }
        colCustomerPartNumber =
            new FBTableColumn(colCount++, bundle.getString("CustomerPartRowData.colCustomerPartNumber"),
                              String.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

        colDateLastPurchased =
            new FBTableColumn(colCount++, bundle.getString("CustomerPartRowData.colDateLastPurchased"), Date.class,
                              80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colLastPrice =
            new FBTableColumn(colCount++, bundle.getString("CustomerPartRowData.colLastPrice"), Money.class, 80, "",
                              FBTableColumnEditable.NOT_EDITABLE, false, false);

    }

    /**
     *@return   The ID value
     */
    public int getID() {
        return customerPart.getId();
    }


    /**
     *@return   The value value
     */
    public String getValue() {
        return customerPart.getCustomerPartNumber();
    }

    /**
     * @return the CustomerPart object.
     */
    public CustomerPart getCustomerPart() {
        return customerPart;
    }

    public static String getTableName(boolean isCustomerModule) {
        if(isCustomerModule) {
            return TABLE_NAME_CUSTOMER;
        }
        return TABLE_NAME_PRODUCT;
    }
    /* (non-Javadoc)
     * @see com.dortevia.gui.rowdata.RowData#getRow()
     */
    public Object[] getRow() {
        // Re-running init makes colCount and the column indices fit this row's flag, even if an
        // instance of the other view ran init last; this rewrites the shared statics.
        init(isCustomerModule);
        Object[] row = new Object[colCount];
        // Both links are built for every row, but only the one that fits the view is placed in a
        // cell.
        FBLink customerLink = new CustomerLink(customerPart.getCustomerName(), customerPart.getCustomerId(), clientModule);
        FBLink productLink = new ProductLink(customerPart.getProductName(), customerPart.getProductId(), clientModule);

        if (isCustomerModule) {
            row[colProduct.getColIndex()] = productLink;
            row[colDescription.getColIndex()] = customerPart.getDescription();
        } else {
            row[colCustomer.getColIndex()] = customerLink;
        }
        row[colCustomerPartNumber.getColIndex()] = customerPart.getCustomerPartNumber();
        // With no purchase date the cell stays null; otherwise it holds the text that Util.format
        // returns for style 2.
        if(customerPart.getDateLastPurchased() != null) {
            row[colDateLastPurchased.getColIndex()] = Util.format(customerPart.getDateLastPurchased(), 2);
        }
        row[colLastPrice.getColIndex()] = customerPart.getLastPrice();

        return row;
    }

    /* (non-Javadoc)
     * @see com.dortevia.gui.rowdata.RowData#setValueAt(int, java.lang.Object)
     */
    public void setValueAt(int columnID, Object value) {

    }

    /* (non-Javadoc)
     * @see com.dortevia.gui.rowdata.RowData#isCellEditable(int)
     */
    public boolean isCellEditable(int columnID) {
        // Every cell is read-only, which matches the NOT_EDITABLE flag on every column.
        return false;
    }

    /**
     * Adds columns in the same order init numbered them, so settings positions line up with row
     * indices; the branch's columns must already exist from an init call with this flag.
     */
    public static FBTableColumnSettings getSettings(boolean isCustomerModule) {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        if(isCustomerModule) {
            settings.addColumn(colProduct);
            settings.addColumn(colDescription);
        } else {
            settings.addColumn(colCustomer);
        }
        settings.addColumn(colCustomerPartNumber);
        settings.addColumn(colDateLastPurchased);
        settings.addColumn(colLastPrice);
        return settings;
    }

}
