/*
 * Shows a read-only money summary for a point-of-sale transaction: subtotal, tax, total, amount
 * paid and remaining difference, in up to two columns, one for the customer's currency and one for
 * the home currency. The constructor builds the grid through initComponents, stores the
 * transaction and rounding settings, then calls update, which reads the amounts from the
 * POSTransaction and fills, hides or relabels cells. update may be called again later with
 * different flags. In international accounting mode, the home-currency figures can be rounded to a
 * cash increment, with the rounding amount added to the subtotal and total.
 */
package com.peldatec.common.swing.pos.wizards.checkout;

import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.dortevia.gui.textfield.FBTextFieldLocalizedMoney;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.so.RoundingOptionConst;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Grid layout: row 0 holds the currency codes, rows 1 to 3 hold subtotal, tax and total, row 4 is
 * a spacer, and rows 5 and 6 hold paid and difference; column 0 has labels, column 1
 * customer-currency amounts and column 2 home-currency amounts.
 */
public class PaymentSummary extends JPanel {

    /**
     * Same value update gives column 0 when the panel is not used for previous payments; update
     * writes the literal, not this constant.
     */
    public static final int LABEL_WIDTH = 60;
    /**
     * Same value update gives columns 1 and 2 at the start of every call; update writes the
     * literal.
     */
    public static final int AMOUNT_WIDTH = 113;

    /**
     * Source of every amount shown; update dereferences it whenever either currency column is
     * shown, and no setter replaces it after construction.
     */
    private POSTransaction posTransaction;
    /**
     * Cash rounding increment for the home-currency difference; null means no rounding is applied.
     */
    private Money roundToNearest;
    /**
     * When true, and the system is multi-currency with a customer currency set, the currency-code
     * header row is shown.
     */
    private boolean noPayments;
    /**
     * Chooses how rounding is computed in update: from the balance before this session's payments
     * (true) or from the current difference (false).
     */
    private boolean isSummary;

    /**
     * Builds only the layout and placeholder text; no transaction is held and no rounding is set,
     * and update is not called.
     */
    public PaymentSummary() {
        initComponents();
    }

    /**
     * Order matters: the components must exist before update writes to them, and roundToNearest
     * must be set before update reads it.
     */
    public PaymentSummary(POSTransaction posTransaction, boolean showHomeCurrency, boolean showMultiCurrency, boolean usedInPreviousPayments, boolean noPayments, boolean roundTotalAmount, boolean isSummary) {
        initComponents();
        this.posTransaction = posTransaction;
        this.noPayments = noPayments;
        this.isSummary = isSummary;

        // Any rounding option other than ten cents falls back to five cents, so the increment is
        // always one of these two when roundTotalAmount is true.
        if (roundTotalAmount) {
            if (SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getInt() == RoundingOptionConst.TEN_CENT.getId()) {
                roundToNearest = new Money(.10);
            } else {
                roundToNearest = new Money(.05);
            }
        }

        update(showHomeCurrency, showMultiCurrency, usedInPreviousPayments);
    }

    /**
     * Takes effect only on the next update call; passing null turns rounding off.
     */
    public void setRoundTotalToNearest(Money roundToNearest) {
        this.roundToNearest = roundToNearest;
    }

    /**
     * Sets a larger minimum size and a 16-point plain font that keeps the current font's family
     * name.
     */
    public void makeBigger() {
        setMinimumSize(new java.awt.Dimension(400, 150));
        setPreferredSize(new java.awt.Dimension(150, 150));
        setFont(new java.awt.Font(getFont().getName(), java.awt.Font.PLAIN, 16));
    }

    /**
     * Each visibility change made here is only ever to hidden, so a field hidden by one call stays
     * hidden on later calls even if the flags change.
     */
    public void update(boolean showHomeCurrency, boolean showMultiCurrency, boolean usedInPreviousPayments) {

        ((GridBagLayout) getLayout()).columnWidths[1] = 113;
        ((GridBagLayout) getLayout()).columnWidths[2] = 113;

        // Zero defaults remain in place for whichever currency side is not shown.
        Money paidMC = Money.moneyZero;
        Money paidHC = Money.moneyZero;
        Money totalMC = Money.moneyZero;
        Money totalHC = Money.moneyZero;
        Locale currencyLocale = Locale.US;
        // The customer currency is null-checked here for the header row only.
        if (noPayments && CurrencyModule.isMultiCurrency() && posTransaction.getSo().getCustomerCurrency() != null) {
            lblCurrencyCodeHC.setVisible(true);
            lblCurrencyCodeMC.setVisible(true);
            lblCurrencyCodeHC.setText(UtilCurrency.getHomeCurrencySymbolConst().getCurrencyCode());
            String code = posTransaction.getSo().getCustomerCurrency().getCode();
            lblCurrencyCodeMC.setText(code);
        } else {
            lblCurrencyCodeHC.setVisible(false);
            lblCurrencyCodeMC.setVisible(false);
        }
        // This branch reads getCustomerCurrency() without a null check, so callers should set
        // showMultiCurrency only when the order has a customer currency.
        if (showMultiCurrency) {
            // Customer-currency amounts are formatted with the locale of that currency's symbol
            // constant, while home-currency amounts below use the single-argument LocalizedMoney
            // form.
            currencyLocale = posTransaction.getSo().getCustomerCurrency().getSymbolConst().getLocale();
            totalMC = posTransaction.getTotal(true);
            paidMC = posTransaction.getTotalCommitted(true);

            txtSubTotalMC.setLocalizedMoney(new LocalizedMoney(posTransaction.getSubTotal(true), currencyLocale));
            txtTaxMC.setLocalizedMoney(new LocalizedMoney(posTransaction.getTax(true), currencyLocale));
            txtDifferenceMC.setLocalizedMoney(new LocalizedMoney(posTransaction.getDifference(true), currencyLocale));
        } else {
            // Hiding the fields and zeroing column 1's width collapses the customer-currency
            // column.
            txtSubTotalMC.setVisible(false);
            txtTaxMC.setVisible(false);
            txtTotalMC.setVisible(false);
            txtPaidMC.setVisible(false);
            txtDifferenceMC.setVisible(false);

            ((GridBagLayout) getLayout()).columnWidths[1] = 0;
        }

        // Total and paid are kept in locals rather than written here, because the
        // usedInPreviousPayments block below decides which field each one goes into.
        if (showHomeCurrency) {
            totalHC = posTransaction.getTotal(false);
            paidHC = posTransaction.getTotalCommitted(false);

            Money subTotal = posTransaction.getSubTotal(false);
            Money difference = posTransaction.getDifference(false);

            // Rounding applies only to the home-currency side, and only in international mode with
            // an increment set.
            if (AccountingModule.isInternational() && roundToNearest != null) {
                Money miscPrice;
                // Summary example, assuming roundToNearest(0.05) turns 10.03 into 10.05: the
                // difference after payment is 0.00 and 10.03 was paid now, so the pre-payment
                // balance is 10.03, miscPrice is 0.02 and the shown difference becomes 0.02.
                if (isSummary) {
                    // Add back the payments made now
                    Money differenceBeforePayment = difference.add(posTransaction.getTotalPaidNow(false));
                    // Determine rounding
                    miscPrice = differenceBeforePayment.roundToNearest(roundToNearest).subtract(differenceBeforePayment);
                    // Add rounding to difference
                    difference = difference.add(miscPrice);
                } else {
                    // Example with a 0.05 increment, assuming 10.03 rounds to 10.05: miscPrice is
                    // 0.02 and the difference is replaced by 10.05.
                    miscPrice = difference.roundToNearest(roundToNearest).subtract(difference);
                    difference = difference.roundToNearest(roundToNearest);
                }
                // The rounding amount is added to both total and subtotal but not to tax, so
                // subtotal plus tax keeps the same relationship to total as before rounding.
                totalHC = totalHC.add(miscPrice);
                subTotal = subTotal.add(miscPrice);
            }


            // Tax is shown unrounded; only subtotal, total and difference include miscPrice.
            txtTaxHC.setLocalizedMoney(new LocalizedMoney(posTransaction.getTax(false)));
            txtSubTotalHC.setLocalizedMoney(new LocalizedMoney(subTotal));
            txtDifferenceHC.setLocalizedMoney(new LocalizedMoney(difference));
        } else {
            txtSubTotalHC.setVisible(false);
            txtTaxHC.setVisible(false);
            txtTotalHC.setVisible(false);
            txtPaidHC.setVisible(false);
            txtDifferenceHC.setVisible(false);

            ((GridBagLayout) getLayout()).columnWidths[2] = 0;
        }
        // This mode swaps which value each row shows and relabels the rows to match: the total row
        // shows the amount paid as "Payment Total:", and the paid row shows the order total as
        // "Sales Order Total:".
        if (usedInPreviousPayments) {
            if (showHomeCurrency) {
                // The crossed assignment here is deliberate: it pairs with the label texts set
                // below.
                txtPaidHC.setLocalizedMoney(new LocalizedMoney(totalHC));
                txtTotalHC.setLocalizedMoney(new LocalizedMoney(paidHC));
            }

            if (showMultiCurrency) {
                txtPaidMC.setLocalizedMoney(new LocalizedMoney(totalMC, currencyLocale));
                txtTotalMC.setLocalizedMoney(new LocalizedMoney(paidMC, currencyLocale));
            }

            // These labels are hard-coded, unlike the resource-bundle texts set in initComponents,
            // so they do not follow the bundle's localization.
            lblTotal.setText("Payment Total:");
            lblPaid.setText("Sales Order Total:");
            lblDifference.setText("Balance:");

            // Tax and subtotal rows are hidden, and column 0 is widened to 223 so the longer
            // labels fit.
            txtTaxHC.setVisible(false);
            txtTaxMC.setVisible(false);
            lblTax.setVisible(false);
            txtSubTotalHC.setVisible(false);
            txtSubTotalMC.setVisible(false);
            lblSubTotal.setVisible(false);

            ((GridBagLayout) getLayout()).columnWidths[0] = 223;

        } else {
            ((GridBagLayout) getLayout()).columnWidths[0] = 60;

            // Normal mode: total and paid go into their own rows, and column 0 returns to its
            // narrow width.
            if (showHomeCurrency) {
                txtTotalHC.setLocalizedMoney(new LocalizedMoney(totalHC));
                txtPaidHC.setLocalizedMoney(new LocalizedMoney(paidHC));
            }

            if (showMultiCurrency) {
                txtTotalMC.setLocalizedMoney(new LocalizedMoney(totalMC, currencyLocale));
                txtPaidMC.setLocalizedMoney(new LocalizedMoney(paidMC, currencyLocale));
            }
        }
    }

    /**
     * The field and label texts set here are design-time placeholders that update overwrites for
     * every column it shows.
     */
    private void initComponents() {
        // Loads label texts from the "pos" bundle; getBundle throws MissingResourceException if
        // that bundle cannot be found.
        ResourceBundle bundle = java.util.ResourceBundle.getBundle("pos");
        lblCurrencyCodeMC = new JLabel();
        lblCurrencyCodeHC = new JLabel();
        lblSubTotal = new JLabel();
        txtSubTotalMC = new FBTextFieldLocalizedMoney();
        txtSubTotalHC = new FBTextFieldLocalizedMoney();
        lblTax = new JLabel();
        txtTaxMC = new FBTextFieldLocalizedMoney();
        txtTaxHC = new FBTextFieldLocalizedMoney();
        lblTotal = new JLabel();
        txtTotalMC = new FBTextFieldLocalizedMoney();
        txtTotalHC = new FBTextFieldLocalizedMoney();
        JPanel vSpacer1 = new JPanel(null);
        lblPaid = new JLabel();
        txtPaidMC = new FBTextFieldLocalizedMoney();
        txtPaidHC = new FBTextFieldLocalizedMoney();
        lblDifference = new JLabel();
        txtDifferenceMC = new FBTextFieldLocalizedMoney();
        txtDifferenceHC = new FBTextFieldLocalizedMoney();

        //======== this ========
        setName("this");
        // The fourth column and eighth row have tiny weights, so they absorb spare space and the
        // real cells stay packed at the top left.
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {71, 86, 99, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        //---- lblCurrencyCodeMC ----
        lblCurrencyCodeMC.setText("EUR");
        lblCurrencyCodeMC.setName("lblCurrencyCodeMC");
        // The 6-pixel left inset on column 1 and 2 cells separates the amounts from the column to
        // their left.
        add(lblCurrencyCodeMC, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 6, 0, 0), 0, 0));

        //---- lblCurrencyCodeHC ----
        lblCurrencyCodeHC.setText("USD");
        lblCurrencyCodeHC.setName("lblCurrencyCodeHC");
        add(lblCurrencyCodeHC, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 6, 0, 0), 0, 0));

        //---- lblSubTotal ----
        lblSubTotal.setText(bundle.getString("PaymentSummary.lblSubTotal.text"));
        lblSubTotal.setName("lblSubTotal");
        add(lblSubTotal, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        //---- txtSubTotalMC ----
        txtSubTotalMC.setText("$300,000.02");
        // Each amount field is made non-editable, non-focusable, borderless and transparent, so it
        // reads as plain text while still formatting money.
        txtSubTotalMC.setEditable(false);
        txtSubTotalMC.setFocusable(false);
        txtSubTotalMC.setBorder(null);
        txtSubTotalMC.setOpaque(false);
        txtSubTotalMC.setName("txtSubTotalMC");
        add(txtSubTotalMC, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 6, 0, 0), 0, 0));

        //---- txtSubTotalHC ----
        txtSubTotalHC.setText("$300,00.02");
        txtSubTotalHC.setEditable(false);
        txtSubTotalHC.setFocusable(false);
        txtSubTotalHC.setBorder(null);
        txtSubTotalHC.setOpaque(false);
        txtSubTotalHC.setName("txtSubTotalHC");
        add(txtSubTotalHC, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 6, 0, 0), 0, 0));

        //---- lblTax ----
        lblTax.setText(bundle.getString("PaymentSummary.lblTax.text"));
        lblTax.setName("lblTax");
        add(lblTax, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        //---- txtTaxMC ----
        txtTaxMC.setText("$32");
        txtTaxMC.setEditable(false);
        txtTaxMC.setFocusable(false);
        txtTaxMC.setBorder(null);
        txtTaxMC.setOpaque(false);
        txtTaxMC.setName("txtTaxMC");
        add(txtTaxMC, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 6, 0, 0), 0, 0));

        //---- txtTaxHC ----
        txtTaxHC.setText("$32");
        txtTaxHC.setEditable(false);
        txtTaxHC.setFocusable(false);
        txtTaxHC.setBorder(null);
        txtTaxHC.setOpaque(false);
        txtTaxHC.setName("txtTaxHC");
        add(txtTaxHC, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 6, 0, 0), 0, 0));

        //---- lblTotal ----
        lblTotal.setText(bundle.getString("PaymentSummary.lblTotal.text"));
        lblTotal.setName("lblTotal");
        add(lblTotal, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        //---- txtTotalMC ----
        txtTotalMC.setText("$32");
        txtTotalMC.setEditable(false);
        txtTotalMC.setFocusable(false);
        txtTotalMC.setBorder(null);
        txtTotalMC.setOpaque(false);
        txtTotalMC.setName("txtTotalMC");
        add(txtTotalMC, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 6, 0, 0), 0, 0));

        //---- txtTotalHC ----
        txtTotalHC.setText("$32");
        txtTotalHC.setEditable(false);
        txtTotalHC.setFocusable(false);
        txtTotalHC.setBorder(null);
        txtTotalHC.setOpaque(false);
        txtTotalHC.setName("txtTotalHC");
        add(txtTotalHC, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 6, 0, 0), 0, 0));

        //======== vSpacer1 ========
        {
            vSpacer1.setMinimumSize(new Dimension(12, 14));
            vSpacer1.setPreferredSize(new Dimension(10, 14));
            vSpacer1.setOpaque(false);
            vSpacer1.setName("vSpacer1");
        }
        // The spacer spans all three columns in row 4 to put a 14-pixel gap between the totals
        // block and the payment rows.
        add(vSpacer1, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        //---- lblPaid ----
        lblPaid.setText(bundle.getString("PaymentSummary.lblPaid.text"));
        lblPaid.setName("lblPaid");
        add(lblPaid, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        //---- txtPaidMC ----
        txtPaidMC.setText("$30.00");
        txtPaidMC.setEditable(false);
        txtPaidMC.setFocusable(false);
        txtPaidMC.setBorder(null);
        txtPaidMC.setOpaque(false);
        txtPaidMC.setName("txtPaidMC");
        add(txtPaidMC, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 6, 0, 0), 0, 0));

        //---- txtPaidHC ----
        txtPaidHC.setText("$30.00");
        txtPaidHC.setEditable(false);
        txtPaidHC.setFocusable(false);
        txtPaidHC.setBorder(null);
        txtPaidHC.setOpaque(false);
        txtPaidHC.setName("txtPaidHC");
        add(txtPaidHC, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 6, 0, 0), 0, 0));

        //---- lblDifference ----
        lblDifference.setText(bundle.getString("PaymentSummary.lblDifference.text"));
        lblDifference.setName("lblDifference");
        add(lblDifference, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        //---- txtDifferenceMC ----
        txtDifferenceMC.setText("$30.00");
        txtDifferenceMC.setEditable(false);
        txtDifferenceMC.setFocusable(false);
        txtDifferenceMC.setBorder(null);
        txtDifferenceMC.setOpaque(false);
        txtDifferenceMC.setName("txtDifferenceMC");
        add(txtDifferenceMC, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 6, 0, 0), 0, 0));

        //---- txtDifferenceHC ----
        txtDifferenceHC.setText("$30.00");
        txtDifferenceHC.setEditable(false);
        txtDifferenceHC.setFocusable(false);
        txtDifferenceHC.setBorder(null);
        txtDifferenceHC.setOpaque(false);
        txtDifferenceHC.setName("txtDifferenceHC");
        add(txtDifferenceHC, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 6, 0, 0), 0, 0));
    }

    /**
     * Component fields are assigned only in initComponents, so every constructor must call it
     * before anything touches them.
     */
    private JLabel lblCurrencyCodeMC;
    private JLabel lblCurrencyCodeHC;
    private JLabel lblSubTotal;

    private FBTextFieldLocalizedMoney txtSubTotalMC;

    private FBTextFieldLocalizedMoney txtSubTotalHC;

    private JLabel lblTax;

    private FBTextFieldLocalizedMoney txtTaxMC;

    private FBTextFieldLocalizedMoney txtTaxHC;

    private JLabel lblTotal;

    private FBTextFieldLocalizedMoney txtTotalMC;

    private FBTextFieldLocalizedMoney txtTotalHC;

    private JLabel lblPaid;

    private FBTextFieldLocalizedMoney txtPaidMC;

    private FBTextFieldLocalizedMoney txtPaidHC;

    private JLabel lblDifference;

    private FBTextFieldLocalizedMoney txtDifferenceMC;

    private FBTextFieldLocalizedMoney txtDifferenceHC;
}
