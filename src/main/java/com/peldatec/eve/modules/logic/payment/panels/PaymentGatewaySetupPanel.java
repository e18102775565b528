package com.peldatec.eve.modules.logic.payment.panels;

import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.eve.modules.logic.payment.PaymentGatewayCredentials;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Base of a gateway's setup panel (shown in the setup dialog): it checks what the merchant
 * entered and gives the credentials from it.
 */
public abstract class PaymentGatewaySetupPanel extends JPanel {

    /** The gateway being set up. */
    protected PaymentGateway paymentGateway;

    public PaymentGatewaySetupPanel() {
        super(new BorderLayout());
    }

    public void setPaymentGateway(PaymentGateway paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    /** The credentials entered (null when the panel has none). */
    public abstract PaymentGatewayCredentials getPaymentGatewayCredentials();

    /** False (after telling the user) when what was entered cannot be used. */
    public abstract boolean validateData();
}
