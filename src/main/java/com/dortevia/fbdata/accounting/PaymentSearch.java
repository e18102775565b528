/*
 * Holds one row of the payment search as a read-only record: the constructor sets every field
 * once, and only getters follow. It keeps FBData's default setId, so setting a new ID throws
 * UnsupportedOperationException.
 */
package com.dortevia.fbdata.accounting;

import com.dortevia.fbdata.FBData;
import com.dortevia.sdk.constants.PostStatusConst;
import com.peldatec.util.Money;

import java.util.Date;

/**
 * One row of the payment search: a payment taken on a sales order, with its date, method, amount,
 * customer and whether it has been posted.
 */
public class PaymentSearch implements FBData {

    private static final long serialVersionUID = 1L;

    private int id;
    private Date date;
    /**
     * The sales order number as text, not the order's database ID.
     */
    private String soNum;
    private String methodName;
    private Money amount;
    private String customerName;
    /**
     * Posting state as a PostStatusConst value, stored as the constructor received it.
     */
    private PostStatusConst status;

    public PaymentSearch(int id, Date date, String soNum, String methodName, Money amount, String customerName,
            PostStatusConst status) {
        this.id = id;
        this.date = date;
        this.soNum = soNum;
        this.methodName = methodName;
        this.amount = amount;
        this.customerName = customerName;
        this.status = status;
    }

    @Override
    public int getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public String getSoNum() {
        return soNum;
    }

    public String getMethodName() {
        return methodName;
    }

    public Money getAmount() {
        return amount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public PostStatusConst getStatus() {
        return status;
    }
}
