/*
 * Builds the short name of payment terms. An optional discount prefix (the discount, then its
 * days) is followed by one of three forms chosen by type: "Due on" with an ordinal day for month
 * terms, "N Days After EOM", or "Net N" for every other type.
 */
package com.peldatec.common.data.paymentterms;

import com.dortevia.fbo.impl.setup.PaymentTerms;
import com.dortevia.sdk.constants.PaymentTermsTypeConst;

/**
 * The usual short name of payment terms, made from their conditions: "Net 30", "2% 10 Net 30",
 * "Due on 15th" (month terms), "30 Days After EOM".
 */
public final class PaymentString {

    private PaymentString() {
    }

    public static String getPaymentTermsString(PaymentTerms terms) {
        StringBuilder text = new StringBuilder();
        // The prefix is added only for a non-null, non-zero discount, so terms without a discount
        // start directly with the due part.
        if (terms.getDiscount() != null && !terms.getDiscount().isZero()) {
            text.append(terms.getDiscount()).append(' ').append(terms.getDiscountDays()).append(' ');
        }
        if (terms.getType() == PaymentTermsTypeConst.MONTH) {
            text.append("Due on ").append(ordinal(terms.getNetDays()));
        } else if (terms.getType() == PaymentTermsTypeConst.DAYS_AFTER_EOM) {
            text.append(terms.getDaysAfterEom()).append(" Days After EOM");
        } else {
            text.append("Net ").append(terms.getNetDays());
        }
        return text.toString();
    }

    private static String ordinal(int day) {
        // The last two digits decide the teen case. 11, 12, 13 and 112 take "th", while 1 gives
        // "1st", 22 "22nd" and 23 "23rd".
        int lastTwo = day % 100;
        String suffix = lastTwo >= 11 && lastTwo <= 13 ? "th"
                : day % 10 == 1 ? "st" : day % 10 == 2 ? "nd" : day % 10 == 3 ? "rd" : "th";
        return day + suffix;
    }
}
