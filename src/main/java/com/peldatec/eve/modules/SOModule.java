package com.peldatec.eve.modules;

import com.peldatec.common.data.soitem.SOItem;

/**
 * Constants of the Sales Order module shared by client and server.
 */
public interface SOModule {
    /** Access right to view sales orders. */
    public String ACCESS_VIEW = "Sales Order-View";
    /** Access right to edit sales orders. */
    public String ACCESS_EDIT = "Sales Order-Edit";
    /** Access right to change the options of sales orders. */
    public String ACCESS_OPTIONS = "Sales Order-Options";
    /** Access right to change the Point of Sale options. */
    public String ACCESS_POS_OPTIONS = "SalesPoint-Options";

    /** Characters in a row of the customer's line display. */
    int LINE_DISPLAY_WIDTH = 20;

    /**
     * The two rows a POS line display shows for an item: its description (its product number when
     * it has none), and its quantity and price each on the left with the line total on the right,
     * each row cut or padded to the display's width.
     */
    static String getLineDisplayString(SOItem soItem) {
        String name = soItem.getDescription() == null || soItem.getDescription().isEmpty()
                ? soItem.getProductNum() : soItem.getDescription();
        String left = soItem.getQuantity() + " @ " + soItem.getUnitPrice();
        String right = String.valueOf(soItem.getTotalPrice());
        int gap = Math.max(1, LINE_DISPLAY_WIDTH - left.length() - right.length());
        return fit(name) + fit(left + " ".repeat(gap) + right);
    }

    private static String fit(String row) {
        String text = row == null ? "" : row;
        if (text.length() > LINE_DISPLAY_WIDTH) {
            return text.substring(0, LINE_DISPLAY_WIDTH);
        }
        return text + " ".repeat(LINE_DISPLAY_WIDTH - text.length());
    }
}
