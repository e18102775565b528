package com.dortevia.fbdata.sales;

public class POSTransactionFPO extends PosTransactionFpo {
    private static final long serialVersionUID = 4703380956219129947L;
}
