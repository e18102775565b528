package com.dortevia.fbo.impl.payment;

import com.dortevia.fbdata.payment.WalletFpo;
import com.dortevia.fbdata.payment.WalletPaymentFpo;

import java.io.Serializable;

/**
 * A customer's stored card as the gateway knows it: the customer's wallet and the card in it.
 */
public class PaymentProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    private final WalletFpo walletFpo;
    private final WalletPaymentFpo walletPaymentFpo;

    public PaymentProfile(WalletFpo walletFpo, WalletPaymentFpo walletPaymentFpo) {
        this.walletFpo = walletFpo;
        this.walletPaymentFpo = walletPaymentFpo;
    }

    public WalletFpo getWalletFpo() {
        return walletFpo;
    }

    public WalletPaymentFpo getWalletPaymentFpo() {
        return walletPaymentFpo;
    }

    /** The stored card under its older name (a card on file is a wallet payment). */
    public WalletPaymentFpo getCardOnFileFpo() {
        return walletPaymentFpo;
    }
}
