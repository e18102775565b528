package com.peldatec.eve.modules.logic.payment;

import com.peldatec.eve.modules.logic.payment.data.PaymentGatewayFeatureConst;
import com.peldatec.eve.modules.logic.payment.panels.PaymentGatewaySetupPanel;
import com.peldatec.eve.modules.logic.payment.panels.PaymentPanel;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;

import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The Run Payments gateway: a merchant account with a card merchant ID and an ACH (bank
 * payment) merchant ID; a payment kind whose ID is not set up is not offered. It is set up on
 * its own web pages (the gateway dashboard), not in a setup panel here, and takes payments with
 * the built-in card and check panels. Cards are kept on file.
 */
public class RunPaymentsGateway extends PaymentGateway {

    private static final long serialVersionUID = 1L;

    private String merchantId;
    private String achMerchantId;

    /** The card merchant ID (blank: card payments are not set up). */
    public String getMerchantId() {
        return merchantId;
    }

    /** The ACH merchant ID (blank: ACH payments are not set up). */
    public String getAchMerchantId() {
        return achMerchantId;
    }

    @Override
    public String getName() {
        return "Run Payments";
    }

    @Override
    public String getDescription() {
        return "Run Payments processes credit card and ACH payments.";
    }

    @Override
    public String getWebsiteUrl() {
        return URLConst.EXT_RUN_PAYMENTS_LOGIN.getUrl();
    }

    @Override
    public Icon getConnectButton() {
        return new ImageIcon(RunPaymentsGateway.class.getResource("/payments/card24.png"));
    }

    @Override
    public List<PaymentGatewayFeatureConst> getFeatures() {
        return List.of(PaymentGatewayFeatureConst.CARD_ON_FILE);
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isDeprecated() {
        return false;
    }

    @Override
    public Class<? extends PaymentGatewaySetupPanel> getSetupPanel() {
        return null;
    }

    @Override
    public Class<? extends PaymentPanel> getPaymentPanel() {
        return null;
    }

    @Override
    public Class<? extends PaymentPanel> geteCheckPanel() {
        return null;
    }

    /** The account's status is which payment kinds its merchant IDs set up. */
    @Override
    public void determineAccountStatus() {
        boolean card = !Util.isEmpty(merchantId);
        boolean ach = !Util.isEmpty(achMerchantId);
        if (card && ach) {
            accountStatusText = "Card and ACH payments set up";
        } else if (card) {
            accountStatusText = "Card payments set up";
        } else if (ach) {
            accountStatusText = "ACH payments set up";
        } else {
            accountStatusText = "No merchant ID set up";
        }
    }
}
