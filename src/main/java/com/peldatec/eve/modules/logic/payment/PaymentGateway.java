package com.peldatec.eve.modules.logic.payment;

import com.peldatec.common.data.so.SO;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.eve.modules.logic.payment.data.PaymentGatewayFeatureConst;
import com.peldatec.eve.modules.logic.payment.panels.PaymentGatewaySetupPanel;
import com.peldatec.eve.modules.logic.payment.panels.PaymentPanel;
import com.peldatec.util.URLConst;
import com.dortevia.fbo.impl.payment.PaymentProfile;
import com.dortevia.fbo.impl.payment.PaymentResponse;
import com.dortevia.fbo.impl.payment.PaymentTransaction;
import com.dortevia.sdk.constants.payment.PaymentProcessingTypeConst;

import java.io.Serializable;
import java.util.List;

import javax.swing.Icon;

/**
 * A card payment gateway the company can be connected to. Each gateway is a subclass in this
 * package with a public no-argument constructor (the gateway setup lists them by scanning the
 * package); the server keeps the one set up with its credentials and sends it back on
 * "loadPaymentGateway".
 */
public abstract class PaymentGateway implements Serializable {

    private static final long serialVersionUID = 1L;

    private PaymentGatewayCredentials credentials;

    /** Filled by {@link #determineAccountStatus()}; null where the gateway reports nothing. */
    protected String accountStatusText;
    protected String underwritingStatus;
    protected String underwritingNotes;
    protected String additionalInfo;
    protected URLConst additionalInfoLink;

    /** The gateway's name, also stored in the PaymentGateway system property once set up. */
    public abstract String getName();

    /** What the gateway offers, shown as the connect button's tooltip. */
    public abstract String getDescription();

    /** The gateway's web page ("" or null: none). */
    public abstract String getWebsiteUrl();

    public abstract Icon getConnectButton();

    public abstract List<PaymentGatewayFeatureConst> getFeatures();

    /** Not offered for setup at all. */
    public abstract boolean isHidden();

    /** Offered only to a company already using it, or named in the ShowPaymentGateway property. */
    public abstract boolean isDeprecated();

    /** The panel class that sets the gateway up; null: the gateway cannot be set up here. */
    public abstract Class<? extends PaymentGatewaySetupPanel> getSetupPanel();

    /** The gateway's own card payment panel class; null: the built-in card panel. */
    public abstract Class<? extends PaymentPanel> getPaymentPanel();

    /** The gateway's own check payment panel class; null: the built-in check panel. */
    public abstract Class<? extends PaymentPanel> geteCheckPanel();

    /** Works out the account status of the connected merchant (the status getters below). */
    public abstract void determineAccountStatus() throws FBException;

    /**
     * Charges, authorizes or refunds (with the earlier transaction's id and authorization code) a
     * card. The card services are outside services this program does not reach: no card is
     * charged, and every payment is refused with the gateway's name.
     */
    public PaymentResponse processCreditCard(PaymentTransaction transaction, String transactionId, String authCode,
            PaymentProcessingTypeConst processingType, SO so) throws FBException {
        throw notConnected(processingType.getName());
    }

    /** Charges a customer's card kept on file at the gateway; refused like {@link #processCreditCard}. */
    public PaymentResponse processCardOnFile(PaymentTransaction transaction, PaymentProfile paymentProfile)
            throws FBException {
        throw notConnected(PaymentProcessingTypeConst.SALE.getName());
    }

    /** Charges a card of the customer's wallet; refused like {@link #processCreditCard}. */
    public PaymentResponse processWalletCard(PaymentTransaction transaction, PaymentProfile paymentProfile)
            throws FBException {
        throw notConnected(PaymentProcessingTypeConst.SALE.getName());
    }

    private FBException notConnected(String what) {
        return new FBException(what + " declined: the payment gateway " + getName()
                + " is not connected. The card was not charged.");
    }

    public boolean hasFeature(PaymentGatewayFeatureConst feature) {
        List<PaymentGatewayFeatureConst> features = getFeatures();
        return features != null && features.contains(feature);
    }

    /** The gateway module has options (card on file settings) only for a gateway keeping cards on file. */
    public boolean hasModuleOptions() {
        return hasFeature(PaymentGatewayFeatureConst.CARD_ON_FILE);
    }

    public PaymentGatewayCredentials getCredentials() {
        return credentials;
    }

    public void setCredentials(PaymentGatewayCredentials credentials) {
        this.credentials = credentials;
    }

    public String getAccountStatusText() {
        return accountStatusText;
    }

    public String getUnderwritingStatus() {
        return underwritingStatus;
    }

    public String getUnderwritingNotes() {
        return underwritingNotes;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public URLConst getAdditionalInfoLink() {
        return additionalInfoLink;
    }
}
