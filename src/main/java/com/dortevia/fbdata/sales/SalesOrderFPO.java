package com.dortevia.fbdata.sales;

/**
 * The older name of {@link SalesOrderFpo}. It adds nothing, so a record of this type can be handed to
 * code written against either name.
 */
public class SalesOrderFPO extends SalesOrderFpo {
    private static final long serialVersionUID = -1608997010515703754L;
}
