package com.peldatec.common.swing.pos.wizards.checkout;

import static org.junit.Assert.assertEquals;

import com.peldatec.client.modules.Components;
import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.common.data.so.SO;
import com.peldatec.util.Money;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The payment dialog's home-currency box (a summary of the home currency only) laid out narrower
 * than its amounts ask for, as the dialog lays it out beside the order currency's box: the amounts
 * stay readable.
 */
public class PaymentSummaryTest {

    @Test
    public void theHomeCurrencyAmountsKeepTheirWidthInANarrowBox() throws Exception {
        SO order = new SO(null) {
            @Override
            public Money getSubTotal() {
                return new Money("55.00");
            }

            @Override
            public Money getTotalPrice() {
                return new Money("55.00");
            }
        };
        order.getSoFpo().setCurrencyRate(1.52);
        SwingUtilities.invokeAndWait(() -> {
            // as PaymentDialog builds its USD box
            PaymentSummary summary = new PaymentSummary(new POSTransaction(true, order, false), true, false, false, false, false, false);
            Dimension wanted = summary.getLayout().preferredLayoutSize(summary);
            summary.setSize(wanted.width - 10, 100);
            summary.doLayout();
            JComponent total = Components.named(summary, "txtTotalHC");
            // the home-currency column keeps the width update gives it (113) less the field's inset (6)
            assertEquals(113 - 6, total.getWidth());
        });
    }
}
