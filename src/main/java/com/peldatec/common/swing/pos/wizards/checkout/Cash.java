/*
 * Captures one payment amount for a POS transaction in a wizard step and records it in a
 * POSTransactionFPO. The constructor first works out the cash rounding increment and whether the
 * order's customer currency applies, and only then builds the components, because initComponents
 * reads those fields. Each onShow refreshes the payment summaries and, on the first show only,
 * fills in the outstanding balance as the default amount. Losing focus and onHide both round the
 * typed amount; isStepValid rejects zero or unparsable input. onHide then writes the date, the
 * payment method id and the amount into the FPO that getPOSTransactionFPO hands back.
 */
package com.peldatec.common.swing.pos.wizards.checkout;

import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextFieldLocalizedMoney;
import com.dortevia.sdk.constants.PaymentTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.so.RoundingOptionConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Date;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Cash extends WizardStep {

    private static final Logger LOGGER = FBLogger.getLogger(Cash.class);

    private POSTransaction posTransaction;
    private POSTransactionFPO posTransactionFPO;
    private int step;
    private int paymentMethodId;
    private PaymentMethod paymentMethod;
    /**
     * Stays empty unless a customer currency applies, and is read only when showMultiCurrency is
     * true.
     */
    private String currencyCode = "";
    /**
     * True only when multi-currency is on, the transaction has an order, the order's currency id
     * is positive and the customer currency is non-null.
     */
    private boolean showMultiCurrency;
    private boolean showFinishBtn;
    /**
     * Left null unless cash rounding is enabled and the payment type is cash; null means amounts
     * are never rounded.
     */
    private Money roundToNearest;
    private boolean isInternational;
    /**
     * Guards populateTxtAmount so the default amount is written once and later shows keep what the
     * user typed.
     */
    private boolean totalHasBeenCalculated;

    /**
     * Holds the payment method's type id, which is compared against the cash type both here and in
     * initComponents.
     */
    private int orderTypeId;

    /**
     * Builds the components only, leaving the transaction, payment method and FPO fields at their
     * defaults.
     */
    public Cash() {
        initComponents();
    }

    /**
     * Every field that initComponents reads (posTransaction, orderTypeId, showMultiCurrency) is
     * set before it is called, since the summary panels are built from them.
     */
    public Cash(POSTransaction manager, int step, PaymentMethod paymentMethod, boolean showFinishBtn) {

        posTransaction = manager;
        this.step = step;
        paymentMethodId = paymentMethod.getId();
        this.paymentMethod = paymentMethod;
        this.showFinishBtn = showFinishBtn;
        this.isInternational = AccountingModule.isInternational();
        this.orderTypeId = paymentMethod.getTypeId();

        // A TEN_CENT option gives an increment of 0.10, and any other option value gives 0.05.
        if (SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getBoolean() && orderTypeId == PaymentTypeConst.CASH.getId()) {
            if (SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getInteger() == RoundingOptionConst.TEN_CENT.getId()) {
                roundToNearest = new Money(0.10);
            } else {
                roundToNearest = new Money(0.05);
            }
        }

        if (CurrencyModule.isMultiCurrency()) {
            if (posTransaction.getSo() != null) {
                // If the currency id is 0 or the customer currency is null, the step stays in home
                // currency.
                if (posTransaction.getSo().getSoFpo().getCurrencyId() > 0 && posTransaction.getSo().getCustomerCurrency() != null) {
                    currencyCode = posTransaction.getSo().getCustomerCurrency().getCode();
                    showMultiCurrency = true;
                }
            }
        }

        initComponents();

        // The FPO is created after the components and takes the order's currency rate, which
        // onHide does not apply itself.
        posTransactionFPO = new POSTransactionFPO();
        posTransactionFPO.setCurrencyRate(posTransaction.getSo().getSoFpo().getCurrencyRate());
        // Prefills the amount only for a single-item sale outside an order; onHide replaces it
        // with the field value in every case.
        if (posTransaction.getItemCount() == 1 && !posTransaction.inSO()) {
            posTransactionFPO.setAmount(posTransaction.getTotal(false));
        }

        // Outside an order the summary is shown larger and in a 16-point font.
        if (!posTransaction.inSO()) {
            txtTotal.setMinimumSize(new Dimension(400, 150));
            txtTotal.setPreferredSize(new Dimension(150, 150));
            txtTotal.setFont(new Font("Tahoma", Font.PLAIN, 16));
        }

        ComponentController cc = new ComponentController();
        cc.registerComponent(txtAmount, false, true, true);
    }

    public int getStep() {
        return step;
    }

    public JLabel getLblAmount() {
        return lblAmount;
    }

    public FBTextFieldLocalizedMoney getTxtAmount() {
        return txtAmount;
    }

    public POSTransactionFPO getPOSTransactionFPO() {
        return posTransactionFPO;
    }

    public POSTransaction getPosTransaction() {
        return posTransaction;
    }

    @Override
    public String getStepContentTitle() {
        return paymentMethod.getName() + " Payment";
    }

    @Override
    public String getStepInstructions() {
        return "Enter " + paymentMethod.getName() + " Amount.";
    }

    @Override
    public String getStepTitle() {
        return PaymentTypeConst.getConstant(paymentMethod.getTypeId()).getName() + " Payment";
    }

    public IconTitleBorderPanel getItbUSDTotal() {
        return itbUSDTotal;
    }

    /**
     * commitEdit parses the text, and a parse failure lands in the catch block with the "valid
     * amount" reason. A zero amount fails with "Enter an amount.", while any non-zero value
     * passes, negative ones included.
     */
    @Override
    public boolean isStepValid() {
        try {
            // Force format of amount text box.
            txtAmount.commitEdit();
            if (!txtAmount.getLocalizedMoney().getMoney().isZero()) {
                return true;
            } else {
                setInvalidStepReason("Enter an amount.");
                return false;
            }
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            setInvalidStepReason("Enter a valid amount.");
            return false;
        }
    }

    /**
     * Rounding runs first so the stored amount matches what the field shows.
     */
    @Override
    public void onHide() {
        roundTxtAmount();
        posTransactionFPO.setDateTime(new Date());
        posTransactionFPO.setPaymentMethodId(paymentMethodId);

        // The customer-currency amount is multiplied by the order's currency rate; for example,
        // 50.00 typed at a rate of 0.8 is stored as 40.00. Home-currency amounts are stored as
        // typed.
        if (showMultiCurrency) {
            posTransactionFPO.setAmount(txtAmount.getLocalizedMoney().getMoney().multiply(posTransaction.getSo().getSoFpo().getCurrencyRate()));
        } else {
            posTransactionFPO.setAmount(txtAmount.getLocalizedMoney().getMoney());
        }
    }

    /**
     * Populate Text box with the default value (this needs to be overidden if the cash step has
     * characteristics different to the default)
     */
    protected void populateTxtAmount() {

        // In customer currency the label shows the currency code, and the default is the
        // difference from getDifference(true), formatted for that currency's locale and not
        // rounded.
        if (showMultiCurrency) {
            lblAmount.setText(posTransaction.getSo().getCustomerCurrency().getCode() + " Amount:");

            Locale currencyLocale = posTransaction.getSo().getCustomerCurrency().getSymbolConst().getLocale();

            txtAmount.setLocalizedMoney(new LocalizedMoney(UtilCurrency.getFormattedCurrency(
                    currencyLocale, posTransaction.getDifference(true).doubleValue()),
                    currencyLocale));
        } else {
            // In home currency the difference is rounded only for international setups that have
            // an increment, using 0.05 or 0.10 as chosen in the constructor.
            Money difference = posTransaction.getDifference(false);
            if (isInternational && roundToNearest != null) {
                difference = difference.roundToNearest(roundToNearest);
            }
            txtAmount.setLocalizedMoney(new LocalizedMoney(difference));
        }
    }

    /**
     * Refreshes the payment summaries, and on the first call the default amount, so an amount the
     * user typed before leaving and returning to this step is kept.
     */
    protected void updateTotals() {

        // In customer currency the main panel takes the currency code as its title, and a second
        // panel titled with the home currency code shows the home-currency summary. Otherwise that
        // second panel is hidden.
        if (showMultiCurrency) {
            itbTotal.setIcon(IconTitleBorderPanel.IconConst.Currency.getIcon());
            itbTotal.setTitle(currencyCode);
            txtTotal.update(false, showMultiCurrency, false);
            txtTotalUSD.update(true, false, false);
            itbUSDTotal.setVisible(true);
            itbUSDTotal.setTitle(UtilCurrency.getHomeCurrencySymbolConst().getCurrencyCode());
        } else {
            txtTotal.update(true, false, false);
            itbUSDTotal.setVisible(false);
        }
        if (!totalHasBeenCalculated) {
            populateTxtAmount();
            totalHasBeenCalculated = true;
        }
    }

    public PaymentSummary getTxtTotal() {
        return txtTotal;
    }

    /**
     * Called by the focus listener registered in initComponents.
     */
    private void txtAmountFocusLost() {
        roundTxtAmount();
    }

    /**
     * Rounds only in home currency for international setups that have an increment. It always
     * writes the field back, keeping the typed locale, even when nothing was rounded.
     */
    protected void roundTxtAmount() {
        Money money = txtAmount.getLocalizedMoney().getMoney();
        Locale locale = txtAmount.getLocalizedMoney().getLocale();

        if (isInternational && !showMultiCurrency) {
            if (roundToNearest != null) {
                money = money.roundToNearest(roundToNearest);
            }
        }

        txtAmount.setLocalizedMoney(new LocalizedMoney(money, locale, 2));
    }

    @Override
    public void onShow() {
        // Focus and selection are set before updateTotals fills in the default on the first show,
        // so that default may not end up selected.
        setFinishButtonEnabled(showFinishBtn);
        txtAmount.requestFocus();
        txtAmount.selectAll();
        updateTotals();
    }

    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
    private JLabel lblAmount;
    private FBTextFieldLocalizedMoney txtAmount;
    private IconTitleBorderPanel itbTotal;
    private PaymentSummary txtTotal;
    private IconTitleBorderPanel itbUSDTotal;
    private PaymentSummary txtTotalUSD;
    /**
     * Reads posTransaction, showMultiCurrency and orderTypeId, so callers must set them before it
     * runs. The grid has three columns with only the last one stretching, and the last row takes
     * all extra height.
     */
    private void initComponents() {  //GEN-BEGIN:initComponents
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        lblAmount = new JLabel();
        txtAmount = new FBTextFieldLocalizedMoney();
        itbTotal = new IconTitleBorderPanel();
        // The rounding flag passed to the main summary is on only for cash rounding with a cash
        // payment type outside customer currency, which is the same test the constructor uses to
        // set roundToNearest.
        txtTotal = new PaymentSummary(posTransaction, !showMultiCurrency, showMultiCurrency, false, false, (SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getBoolean() && orderTypeId == PaymentTypeConst.CASH.getId() && !showMultiCurrency), false);
        itbUSDTotal = new IconTitleBorderPanel();
        // The home-currency summary gets fixed flags and is only visible in customer-currency
        // mode.
        txtTotalUSD = new PaymentSummary(posTransaction, true, false, false, false, false, false);
        final JPanel pnlSpacer = new JPanel();

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0};

        //---- lblAmount ----
        lblAmount.setText("Amount:");
        lblAmount.setName("lblAmount");
        add(lblAmount, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(12, 6, 0, 0), 0, 0));

        //---- txtAmount ----
        txtAmount.setName("txtAmount");
        txtAmount.setPreferredSize(new Dimension(100, 19));
        txtAmount.setMinimumSize(new Dimension(100, 20));
        // Focus loss rounds the amount straight away, so the user sees the rounded value before
        // leaving the step.
        txtAmount.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                txtAmountFocusLost();
            }
        }
        );
        // The amount field sits beside its label in row 0 and does not stretch.
        add(txtAmount, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(12, 6, 0, 0), 0, 0));

        //======== itbTotal ========
        {
            itbTotal.setType(IconTitleBorderPanel.IconConst.Accounting);
            itbTotal.setTitle("Payment Details");
            itbTotal.setName("itbTotal");
            itbTotal.setLayout(new GridBagLayout());
            ((GridBagLayout)itbTotal.getLayout()).columnWidths = new int[] {0, 0};
            ((GridBagLayout)itbTotal.getLayout()).rowHeights = new int[] {0, 0, 0};
            ((GridBagLayout)itbTotal.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
            ((GridBagLayout)itbTotal.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

            //---- txtTotal ----
            txtTotal.setBorder(null);
            txtTotal.setFocusable(false);
            txtTotal.setMinimumSize(new Dimension(400, 100));
            txtTotal.setName("txtTotal");
            txtTotal.setOpaque(false);
            txtTotal.setPreferredSize(new Dimension(150, 100));
            txtTotal.setRequestFocusEnabled(false);
            itbTotal.add(txtTotal, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 6, 0, 6), 0, 0));
        }
        // The payment details panel spans rows 0 and 1 of the third column and fills its cell.
        add(itbTotal, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(6, 12, 0, 12), 0, 0));

        //======== itbUSDTotal ========
        {
            // This fixed title is replaced in updateTotals by the home currency code whenever the
            // panel is shown.
            itbUSDTotal.setTitle("USD");
            itbUSDTotal.setType(IconTitleBorderPanel.IconConst.Accounting);
            itbUSDTotal.setName("itbUSDTotal");
            itbUSDTotal.setLayout(new GridBagLayout());
            ((GridBagLayout)itbUSDTotal.getLayout()).columnWidths = new int[] {0, 0};
            ((GridBagLayout)itbUSDTotal.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)itbUSDTotal.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
            ((GridBagLayout)itbUSDTotal.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

            //---- txtTotalUSD ----
            txtTotalUSD.setBorder(null);
            txtTotalUSD.setFocusable(false);
            txtTotalUSD.setMinimumSize(new Dimension(400, 100));
            txtTotalUSD.setName("txtTotalUSD");
            txtTotalUSD.setOpaque(false);
            txtTotalUSD.setPreferredSize(new Dimension(150, 100));
            txtTotalUSD.setRequestFocusEnabled(false);
            itbUSDTotal.add(txtTotalUSD, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 6, 0, 6), 0, 0));
        }
        // Sits under the details panel in row 2 of the third column.
        add(itbUSDTotal, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(6, 12, 0, 12), 0, 0));

        //======== pnlSpacer ========
        {
            pnlSpacer.setName("pnlSpacer");
            pnlSpacer.setLayout(new FlowLayout());
        }
        // Spans all three columns in row 3, and its vertical weight of 1 pushes the other rows to
        // the top.
        add(pnlSpacer, new GridBagConstraints(0, 3, 3, 1, 0.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }  //GEN-END:initComponents
}
