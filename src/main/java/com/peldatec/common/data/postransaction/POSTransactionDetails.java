package com.peldatec.common.data.postransaction;

import com.dortevia.fbdata.sales.POSTransactionFPO;

import java.io.Serializable;
import java.util.List;

/**
 * The earlier payments of an order as the server sends them (under KeyConst.POSTRANSACTION): the
 * payments in order and, at the same index, the name of each one's payment method.
 */
public class POSTransactionDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<POSTransactionFPO> posTransactionFPOList;
    private final List<String> paymentMethodNames;

    public POSTransactionDetails(List<POSTransactionFPO> posTransactionFPOList, List<String> paymentMethodNames) {
        this.posTransactionFPOList = posTransactionFPOList;
        this.paymentMethodNames = paymentMethodNames;
    }

    public List<POSTransactionFPO> getPosTransactionFPOList() {
        return posTransactionFPOList;
    }

    public List<String> getPaymentMethodNames() {
        return paymentMethodNames;
    }
}
