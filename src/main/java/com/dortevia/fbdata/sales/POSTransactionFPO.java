package com.dortevia.fbdata.sales;

/**
 * The older name of {@link PosTransactionFpo}. It adds nothing, so a payment of this type can be
 * handed to code written against either name.
 */
public class POSTransactionFPO extends PosTransactionFpo {
    private static final long serialVersionUID = 4703380956219129947L;
}
