package com.peldatec.eve.modules.logic.payment;

import com.peldatec.eve.modules.logic.payment.data.PaymentGatewayFeatureConst;
import com.peldatec.eve.modules.logic.payment.panels.FishbowlPaymentsSetupPanel;
import com.peldatec.eve.modules.logic.payment.panels.PaymentGatewaySetupPanel;
import com.peldatec.eve.modules.logic.payment.panels.PaymentPanel;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;

import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The Fishbowl Payments gateway: the merchant signs in with a merchant ID and an API key (set up
 * in {@link FishbowlPaymentsSetupPanel}); payments use the built-in card and check panels and cards
 * are kept on file. Like every gateway here it reaches no card service (see PaymentGateway).
 */
public class FishbowlPaymentsGateway extends PaymentGateway {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Fishbowl Payments";
    }

    @Override
    public String getDescription() {
        return "Fishbowl Payments processes credit card and ACH payments.";
    }

    @Override
    public String getWebsiteUrl() {
        return URLConst.FB_FISHBOWL_PAYMENTS_SIGNUP.getUrl();
    }

    @Override
    public Icon getConnectButton() {
        return new ImageIcon(FishbowlPaymentsGateway.class.getResource("/payments/card24.png"));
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
        return FishbowlPaymentsSetupPanel.class;
    }

    @Override
    public Class<? extends PaymentPanel> getPaymentPanel() {
        return null;
    }

    @Override
    public Class<? extends PaymentPanel> geteCheckPanel() {
        return null;
    }

    /** The account's status is whether a merchant has signed in. */
    @Override
    public void determineAccountStatus() {
        if (getCredentials() == null || Util.isEmpty(getCredentials().getLogin())) {
            accountStatusText = "Not signed in";
        } else {
            accountStatusText = "Signed in as merchant " + getCredentials().getLogin();
        }
    }
}
