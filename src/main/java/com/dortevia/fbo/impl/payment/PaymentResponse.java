package com.dortevia.fbo.impl.payment;

import java.io.Serializable;

/**
 * The answer of the payment gateway to a card transaction: whether it went through, its message,
 * and the gateway's transaction id and authorisation code.
 */
public class PaymentResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;
    private String statusMessage;
    private String transactionId;
    private String authCode;
    private PaymentProfile paymentProfile;

    public boolean isSuccess() {
        return success;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getAuthCode() {
        return authCode;
    }

    /** The profile the gateway made of the card when the transaction asked for one; else null. */
    public PaymentProfile getPaymentProfile() {
        return paymentProfile;
    }
}
