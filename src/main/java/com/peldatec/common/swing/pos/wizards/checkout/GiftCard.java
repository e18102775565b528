/*
 * Collects a gift card payment as a checkout wizard step, with an amount field and a card number
 * field beside a payment summary panel. When multi-currency is on and the sale order has a
 * customer currency, a second summary panel in the home currency appears, and the entered amount
 * is multiplied by the order's currency rate when saved. onShow refreshes the totals and, on the
 * first showing only, fills the amount with the transaction's remaining difference. isStepValid
 * gates leaving the step. onHide copies the card number, time, payment method and amount into a
 * POSTransactionFPO that callers read through getPOSTransactionFPO.
 */
package com.peldatec.common.swing.pos.wizards.checkout;

import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextFieldLocalizedMoney;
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
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GiftCard extends WizardStep {
  /**
   * Stays empty unless the constructor detects a customer currency; updateTotals then shows it as
   * the main summary panel's title.
   */
  private String currencyCode = "";
  private boolean showMultiCurrency;
  private ComponentController controller;
  private POSTransactionFPO posTransactionFPO;
  private POSTransaction posTransaction;
  /**
   * Index passed to posTransaction.getItemType in onHide to pick the payment method id for this
   * step.
   */
  private int step;
  /**
   * Set once updateTotals has filled the amount field, so later showings keep whatever the user
   * typed; setting it back to false makes the next onShow refill the amount.
   */
  private boolean totalHasBeenCalculated;
  private String paymentName;
  private boolean showFinishBtn;
  private JLabel lblAmount;
  private FBTextFieldLocalizedMoney txtAmount;
  private IconTitleBorderPanel itbTotal;
  private PaymentSummary txtTotal;
  private JLabel lblCardNumber;
  private JTextField txtCardNumber;
  private IconTitleBorderPanel itbUSDTotal;
  private PaymentSummary txtTotalUSD;

  /**
   * showMultiCurrency must be decided before initComponents runs, because the main PaymentSummary
   * is built with that flag and its negation.
   */
  public GiftCard(POSTransaction posTransaction, int step, String paymentName, boolean showFinishBtn) {
    this.posTransaction = posTransaction;
    this.step = step;
    this.paymentName = paymentName;
    this.showFinishBtn = showFinishBtn;
    // All four checks must pass for multi-currency mode; a missing sale order, a currency id of
    // zero or less, or a null customer currency keeps the single-currency layout.
    if (CurrencyModule.isMultiCurrency() && this.posTransaction.getSo() != null && this.posTransaction.getSo().getSoFpo().getCurrencyId() > 0 && this.posTransaction.getSo().getCustomerCurrency() != null) {
      this.currencyCode = this.posTransaction.getSo().getCustomerCurrency().getCode();
      this.showMultiCurrency = true;
    }
    initComponents();
    // Outside a sale order the main summary gets a larger box (150 px minimum height instead of
    // 100) and a 16 pt font.
    if (!this.posTransaction.inSO()) {
      this.txtTotal.setMinimumSize(new Dimension(150, 150));
      this.txtTotal.setPreferredSize(new Dimension(400, 150));
      this.txtTotal.setFont(new Font("Tahoma", Font.PLAIN, 16));
    }
    // A fresh FPO is made per step instance and carries the transaction's currency rate; onHide
    // later fills in the rest.
    this.posTransactionFPO = new POSTransactionFPO();
    this.posTransactionFPO.setCurrencyRate(this.posTransaction.getCurrencyRate());
    // With exactly one item outside a sale order, the FPO's amount starts at the full total, and
    // onHide overwrites it with the field value.
    if (this.posTransaction.getItemCount() == 1 && !this.posTransaction.inSO())
      this.posTransactionFPO.setAmount(this.posTransaction.getTotal(false));
    // Both input fields are registered with the same three flags; the controller is exposed
    // through getController.
    this.controller = new ComponentController();
    this.controller.registerComponent(this.txtAmount, false, true, true);
    this.controller.registerComponent(this.txtCardNumber, false, true, true);
  }

  public boolean isTotalHasBeenCalculated() {
    return this.totalHasBeenCalculated;
  }

  public void setTotalHasBeenCalculated(boolean totalHasBeenCalculated) {
    this.totalHasBeenCalculated = totalHasBeenCalculated;
  }

  public POSTransactionFPO getPOSTransactionFPO() {
    return this.posTransactionFPO;
  }

  public POSTransaction getPosTransaction() {
    return this.posTransaction;
  }

  public String getPaymentName() {
    return this.paymentName;
  }

  public ComponentController getController() {
    return this.controller;
  }

  /**
   * Reads the field's last committed value, so text typed but not yet committed is not included.
   */
  public Money getAmount() {
    return this.txtAmount.getLocalizedMoney().getMoney();
  }

  public int getStep() {
    return this.step;
  }

  public JLabel getLblAmount() {
    return this.lblAmount;
  }

  public FBTextFieldLocalizedMoney getTxtAmount() {
    return this.txtAmount;
  }

  public JTextField getTxtCardNumber() {
    return this.txtCardNumber;
  }

  public String getStepContentTitle() {
    return this.paymentName + " Payment";
  }

  public String getStepInstructions() {
    return "Enter " + this.paymentName + " Information.";
  }

  public String getStepTitle() {
    return "Gift Card Payment";
  }

  public IconTitleBorderPanel getItbUSDTotal() {
    return this.itbUSDTotal;
  }

  public boolean isStepValid() {
    try {
      // Commits the typed text first so the zero check below sees the current entry; unparseable
      // text fails here before any other check.
      this.txtAmount.commitEdit();
    } catch (ParseException e) {
      setInvalidStepReason("Enter a valid amount.", this.txtAmount);
      return false;
    }
    // Checks run in order and the first failure is reported against its field: bad amount, zero
    // amount, then empty card number.
    if (this.txtAmount.getLocalizedMoney().getMoney().isZero()) {
      setInvalidStepReason("Enter an amount.", this.txtAmount);
      return false;
    }
    if (Util.isEmpty(this.txtCardNumber.getText())) {
      setInvalidStepReason("Enter a card number.", this.txtCardNumber);
      return false;
    }
    return true;
  }

  public void onHide() {
    // Rounding runs before the amount is read, so the saved amount matches what the field shows
    // after rounding.
    roundTxtAmount();
    this.posTransactionFPO.setReference(this.txtCardNumber.getText());
    this.posTransactionFPO.setInfo("Gift Card # - " + this.txtCardNumber.getText());
    this.posTransactionFPO.setDateTime(new Date());
    this.posTransactionFPO.setPaymentMethodId(this.posTransaction.getItemType(this.step));
    // In multi-currency mode the field holds the customer-currency amount, which is multiplied by
    // the sale order's rate, e.g. 10.00 at a rate of 1.25 is saved as 12.50; otherwise it is saved
    // as entered.
    if (this.showMultiCurrency) {
      this.posTransactionFPO
          .setAmount(this.txtAmount.getLocalizedMoney().getMoney().multiply(this.posTransaction.getSo().getSoFpo().getCurrencyRate()));
    } else {
      this.posTransactionFPO.setAmount(this.txtAmount.getLocalizedMoney().getMoney());
    }
  }

  /**
   * Re-evaluates the same four conditions as the constructor rather than reading
   * showMultiCurrency, and also relabels the amount with the currency code, e.g. "EUR Amount:".
   */
  protected void populateTxtAmount() {
    if (CurrencyModule.isMultiCurrency() && this.posTransaction.getSo() != null && this.posTransaction.getSo().getSoFpo().getCurrencyId() > 0 && this.posTransaction.getSo().getCustomerCurrency() != null) {
      this.lblAmount.setText(this.posTransaction.getSo().getCustomerCurrency().getCode() + " Amount:");

      Locale currencyLocale = this.posTransaction.getSo().getCustomerCurrency().getSymbolConst().getLocale();
      // In multi-currency mode the difference from getDifference(true) is formatted in the
      // customer currency's locale and stored with that locale; otherwise getDifference(false) is
      // used.
      this.txtAmount.setLocalizedMoney(new LocalizedMoney(UtilCurrency.getFormattedCurrency(currencyLocale,
          Double.valueOf(this.posTransaction.getDifference(true).doubleValue())), currencyLocale));
    } else {
      this.txtAmount.setLocalizedMoney(new LocalizedMoney(this.posTransaction.getDifference(false)));
    }
  }

  protected void updateTotals() {
    // Captured before either branch sets the flag, because both branches set it to true.
    boolean firstCalculation = !this.totalHasBeenCalculated;
    if (this.showMultiCurrency) {
      this.itbTotal.setIcon(IconTitleBorderPanel.IconConst.Currency.getIcon());
      this.itbTotal.setTitle(this.currencyCode);
      // The main panel takes the customer-currency view while the second panel shows the
      // home-currency figures.
      this.txtTotal.update(false, this.showMultiCurrency, false);
      this.txtTotalUSD.update(true, false, false);
      this.itbUSDTotal.setVisible(true);
      if (!this.totalHasBeenCalculated) {
        Locale currencyLocale = this.posTransaction.getSo().getCustomerCurrency().getSymbolConst().getLocale();
        this.txtAmount.setLocalizedMoney(new LocalizedMoney(
            UtilCurrency.getFormattedCurrency(currencyLocale, Double.valueOf(this.posTransaction.getDifference(true).doubleValue())), currencyLocale));

        this.totalHasBeenCalculated = true;
      }
      // Retitles the second panel with the home currency's code on each update, replacing the
      // title set in initComponents.
      this.itbUSDTotal.setTitle(com.peldatec.fb.util.UtilCurrency.getHomeCurrencySymbolConst().getCurrencyCode());
    } else {
      // Single-currency mode hides the second panel, so only the main summary is visible.
      this.txtTotal.update(true, false, false);
      this.itbUSDTotal.setVisible(false);
      if (!this.totalHasBeenCalculated) {
        this.txtAmount.setLocalizedMoney(new LocalizedMoney(this.posTransaction.getDifference(false)));
        this.totalHasBeenCalculated = true;
      }
    }
    // populateTxtAmount runs only on the first calculation, so an amount the user typed before
    // leaving and returning to this step is kept.
    if (firstCalculation) {
      populateTxtAmount();
    }
  }

  @Override
  public void onShow() {
    // Finish is enabled only when the step was built with showFinishBtn.
    setFinishButtonEnabled(this.showFinishBtn);
    updateTotals();
    // Focus goes to the card number when it is visible; otherwise the amount field gets focus.
    if (this.txtCardNumber.isVisible()) {
      this.txtCardNumber.requestFocus();
    } else {
      this.txtAmount.requestFocus();
    }
  }

  public PaymentSummary getTxtTotal() {
    return this.txtTotal;
  }

  private void txtAmountFocusLost() {
    roundTxtAmount();
  }

  /**
   * Rebuilds the field's value from its own money and locale, passing 2 as a third argument; it
   * runs both on focus loss and in onHide.
   */
  protected void roundTxtAmount() {
    Money money = this.txtAmount.getLocalizedMoney().getMoney();
    Locale locale = this.txtAmount.getLocalizedMoney().getLocale();
    this.txtAmount.setLocalizedMoney(new LocalizedMoney(money, locale, 2));
  }

  private void initComponents() {
    this.lblAmount = new JLabel();
    this.txtAmount = new FBTextFieldLocalizedMoney();
    this.itbTotal = new IconTitleBorderPanel();
    this.txtTotal = new PaymentSummary(this.posTransaction, !this.showMultiCurrency, this.showMultiCurrency, false, false, false, false);
    this.lblCardNumber = new JLabel();
    this.txtCardNumber = new JTextField();
    this.itbUSDTotal = new IconTitleBorderPanel();
    this.txtTotalUSD = new PaymentSummary(this.posTransaction, true, false, false, false, false, false);
    JPanel pnlSpacer = new JPanel();

    setName("this");
    setLayout(new GridBagLayout());
    ((GridBagLayout)getLayout()).columnWeights = new double[] { 0.0D, 0.0D, 1.0D };
    this.lblAmount.setText("Amount:");
    this.lblAmount.setName("lblAmount");
    // Anchor 17 is GridBagConstraints.WEST and fill 0 is NONE; elsewhere 11 is NORTH, 18
    // NORTHWEST, 10 CENTER, fill 2 HORIZONTAL and fill 1 BOTH.
    add(this.lblAmount, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(12, 6, 0, 0), 0, 0));
    this.txtAmount.setMinimumSize(new Dimension(150, 20));
    this.txtAmount.setName("POSCheckoutCreditAmounttxt");
    this.txtAmount.setPreferredSize(new Dimension(150, 20));

    // Rounding when focus leaves the field shows the adjusted value before the step is hidden.
    this.txtAmount.addFocusListener(new FocusAdapter() {
      @Override
      public void focusLost(FocusEvent e) {
        GiftCard.this.txtAmountFocusLost();
      }
    });
    add(this.txtAmount, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 11, 2, new Insets(12, 6, 0, 0), 0, 0));
    this.itbTotal.setType(IconTitleBorderPanel.IconConst.Accounting);
    this.itbTotal.setTitle("Payment Details");
    this.itbTotal.setName("itbTotal");
    this.itbTotal.setLayout(new GridBagLayout());
    ((GridBagLayout)this.itbTotal.getLayout()).columnWidths = new int[] { 0, 0 };
    ((GridBagLayout)this.itbTotal.getLayout()).rowHeights = new int[] { 0, 0, 0 };
    ((GridBagLayout)this.itbTotal.getLayout()).columnWeights = new double[] { 1.0D, 1.0E-4D };
    ((GridBagLayout)this.itbTotal.getLayout()).rowWeights = new double[] { 0.0D, 0.0D, 1.0E-4D };
    this.txtTotal.setBorder(null);
    this.txtTotal.setFocusable(false);
    this.txtTotal.setMinimumSize(new Dimension(150, 100));
    this.txtTotal.setName("POSCheckoutCreditTotaltxa");
    this.txtTotal.setOpaque(false);
    this.txtTotal.setPreferredSize(new Dimension(400, 100));
    this.txtTotal.setRequestFocusEnabled(false);
    this.itbTotal.add(this.txtTotal, new GridBagConstraints(0, 0, 1, 2, 2.0D, 0.0D, 11, 2, new Insets(0, 6, 0, 6), 0, 0));

    // The main summary sits in column 2 and spans rows 0 and 1, beside both the amount and card
    // number rows.
    add(this.itbTotal, new GridBagConstraints(2, 0, 1, 2, 0.0D, 0.0D, 10, 1, new Insets(6, 12, 0, 12), 0, 0));

    this.lblCardNumber.setText("Card Number:");
    this.lblCardNumber.setName("lblCCNumber");
    add(this.lblCardNumber, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(6, 6, 0, 0), 0, 0));
    this.txtCardNumber.setMinimumSize(new Dimension(150, 20));
    this.txtCardNumber.setName("POSCheckoutCreditCCNumbertxt");
    this.txtCardNumber.setPreferredSize(new Dimension(150, 20));
    add(this.txtCardNumber, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 11, 2, new Insets(6, 6, 0, 0), 0, 0));

    this.itbUSDTotal.setTitle("USD");
    this.itbUSDTotal.setType(IconTitleBorderPanel.IconConst.Accounting);
    this.itbUSDTotal.setName("itbUSDTotal");
    this.itbUSDTotal.setLayout(new GridBagLayout());
    ((GridBagLayout)this.itbUSDTotal.getLayout()).columnWidths = new int[] { 0, 0 };
    ((GridBagLayout)this.itbUSDTotal.getLayout()).rowHeights = new int[] { 0, 0 };
    ((GridBagLayout)this.itbUSDTotal.getLayout()).columnWeights = new double[] { 1.0D, 1.0E-4D };
    ((GridBagLayout)this.itbUSDTotal.getLayout()).rowWeights = new double[] { 0.0D, 1.0E-4D };
    this.txtTotalUSD.setBorder(null);
    this.txtTotalUSD.setFocusable(false);
    this.txtTotalUSD.setMinimumSize(new Dimension(150, 100));
    this.txtTotalUSD.setName("txtTotalUSD");
    this.txtTotalUSD.setOpaque(false);
    this.txtTotalUSD.setPreferredSize(new Dimension(400, 100));
    this.txtTotalUSD.setRequestFocusEnabled(false);
    this.itbUSDTotal.add(this.txtTotalUSD, new GridBagConstraints(0, 0, 1, 1, 2.0D, 0.0D, 11, 2, new Insets(0, 6, 0, 6), 0, 0));

    // Row 2 of column 2 sits under the main summary; it is shown only in multi-currency mode.
    add(this.itbUSDTotal, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(6, 12, 0, 12), 0, 0));

    pnlSpacer.setName("pnlSpacer");
    pnlSpacer.setLayout(new FlowLayout());
    // The spacer spans all three columns and is the only component with vertical weight, so it
    // takes the leftover height and keeps the other components packed at the top.
    add(pnlSpacer, new GridBagConstraints(0, 3, 3, 1, 0.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
  }
}
