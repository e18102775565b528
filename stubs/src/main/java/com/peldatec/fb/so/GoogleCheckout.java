// Stand-in for the Google Checkout payment-link service the client calls (this class is not in the
// tree): a billing service is not rebuilt, so no order gets a checkout link.
package com.peldatec.fb.so;

import com.peldatec.common.data.so.SO;

/**
 * Stand-in for the Google Checkout payment link of a sales order. The payment service itself is
 * not rebuilt: no checkout is ever created, so no order gets a payment link and the e-mail's
 * "@CHECKOUTLINK" tag is replaced with nothing.
 */
public final class GoogleCheckout {

    private GoogleCheckout() {
    }

    /**
     * @return the checkout link for the order; always empty, since no checkout service is
     *         reachable to create one
     */
    public static String getGoogleCheckoutURL(SO so) {
        return "";
    }
}
