/*
 * Runs the credit card payment step of a point-of-sale checkout wizard. It collects an amount, a
 * card number (typed or read from a magnetic stripe swipe), an expiry month, a security code and
 * optional billing details, and checks them before the wizard moves on. The constructor builds the
 * form and reads system properties that decide which billing fields show and are required. It also
 * looks up a payment gateway, and whether one exists decides if the pre-validate button and the
 * process checkbox appear. onShow presets the amount once from the transaction's remaining
 * difference, isStepValid gates leaving the step, and onHide copies the entered values into a
 * POSTransactionFPO, converting to home currency when the sale order uses a customer currency. The
 * pre-validate button runs a gateway authorization and keeps the returned transaction ID.
 */
package com.peldatec.common.swing.pos.wizards.checkout;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.swing.address.data.CountryRowData;
import com.peldatec.common.swing.address.filters.FBFilterCountry;
import com.peldatec.creditcard.CreditCardSwipeData;
import com.peldatec.creditcard.UtilCreditCard;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.fbo.impl.payment.CreditCard;
import com.dortevia.fbo.impl.payment.KeyedTransaction;
import com.dortevia.fbo.impl.payment.PaymentAddress;
import com.dortevia.fbo.impl.payment.PaymentResponse;
import com.dortevia.fbo.orders.Payment;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextFieldLocalizedMoney;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.payment.CreditCardType;
import com.dortevia.sdk.constants.payment.PaymentProcessingTypeConst;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;
import com.jidesoft.field.creditcard.CreditCardTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;
import org.apache.commons.lang3.StringUtils;

/**
 * Relies on the WizardStep base class for setInvalidStepReason and setFinishButtonEnabled, which
 * isStepValid and onShow call.
 */
public class Credit extends WizardStep {
  /**
   * Set only by processPayment after the gateway returns a successful authorization; it stays null
   * until then and keeps its old value if a later authorization throws.
   */
  private String transactionID;
  private EVEManager eveManager;
  /**
   * True when loadPaymentGateway found a gateway. It controls whether the validate button and
   * process checkbox show, and whether isStepValid enforces the name and billing field rules.
   */
  private boolean isIntegrated;
  /**
   * These initial values are replaced by system property reads in the constructor, so the defaults
   * only hold until construction ends.
   */
  private boolean validateCCNumber = true;
  private boolean rqNameOnCard;
  private boolean rqSecurityCode = true;
  private boolean rqBillingAddress;
  private boolean rqBillingPostalCode;
  private boolean rqBillingCountryCode;
  private POSTransactionFPO posTransactionFPO;
  private POSTransaction posTransaction;
  /**
   * Index of this payment within the transaction's items; onHide passes it to getItemType to get
   * the payment method ID it records.
   */
  private int step;
  /**
   * Raw stripe text from the last complete swipe. It starts as an empty string, so wasSwiped
   * reports false until txtCCNumberActionPerformed stores a full swipe.
   */
  private String swipeData;
  /**
   * Guards the one-time preset of the amount field in updateTotals, so that showing the step again
   * does not overwrite an amount the user edited.
   */
  private boolean totalHasBeenCalculated;
  private PaymentMethod paymentMethod;
  /**
   * Customer currency code shown as the totals panel title; it stays empty unless the constructor
   * turns multi-currency display on.
   */
  private String currencyCode = "";
  private boolean showMultiCurrency;
  private boolean showFinishBtn;
  /**
   * Supplies the ship-to address, invoice number and tax total for the authorization request built
   * in processPayment.
   */
  private SO so;
  /**
   * Null when the TEST system property is on or when the client lookup returns no gateway.
   */
  private PaymentGateway paymentGateway;

  public Credit(EVEManager eveManager, POSTransaction posTransaction, int step, Payment lastCardUsed, PaymentMethod paymentMethod, SO so, boolean showFinishBtn) {
    this.eveManager = eveManager;
    this.posTransaction = posTransaction;
    this.paymentMethod = paymentMethod;
    this.showFinishBtn = showFinishBtn;
    this.step = step;
    this.so = so;
    // Multi-currency display needs all four conditions: the currency module is on, the transaction
    // has a sale order, that order's currency ID is positive, and it has a customer currency. If
    // any one fails, amounts are shown and stored in home currency.
    if (CurrencyModule.isMultiCurrency() && posTransaction.getSo() != null && posTransaction.getSo().getSoFpo().getCurrencyId() > 0 && posTransaction.getSo().getCustomerCurrency() != null) {
      currencyCode = posTransaction.getSo().getCustomerCurrency().getCode();
      showMultiCurrency = true;
    }
    // initComponents must run after showMultiCurrency is settled, because it builds txtTotal from
    // that flag, and before the listeners below, because it creates the fields they attach to.
    initComponents();
    // Pressing Enter in the card field either parses a finished swipe or moves focus on to the
    // expiry spinner.
    txtCCNumber.getTextField().addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        txtCCNumberActionPerformed();
      }
    });
    // A fresh FPO per step instance; it carries the transaction's currency rate and is filled in
    // by onHide.
    posTransactionFPO = new POSTransactionFPO();
    posTransactionFPO.setCurrencyRate(posTransaction.getCurrencyRate());

    // Apply the entire amount if there is a single item and no SO.
    if (posTransaction.getItemCount() == 1 && !posTransaction.inSO()) {
      // onHide later replaces this amount with the value in txtAmount.
      posTransactionFPO.setAmount(posTransaction.getTotal(false));
    }

    // Without a sale order the summary gets a larger size and font, since the multi-currency
    // summary does not share its space.
    if (!posTransaction.inSO()) {
      txtTotal.setMinimumSize(new Dimension(150, 150));
      txtTotal.setPreferredSize(new Dimension(400, 150));
      txtTotal.setFont(new Font("Tahoma", Font.PLAIN, 16));
    }

    ((JSpinner.DefaultEditor) spnExpDate.getEditor()).getTextField().addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent e) {
        if (e.getSource() instanceof JTextComponent) {
          final JTextComponent textComponent = (JTextComponent) e.getSource();
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              textComponent.selectAll();
            }
          });
        }
      }
    });

    cboBillingsCountry.setFilter(new FBFilterCountry(), CountryRowData.getSettings());
    spnExpDate.enableInputMethods(true);

    ComponentController cc = new ComponentController();
    cc.registerComponent(txtAmount, false, true, true);
    cc.registerComponent(txtCCNumber, false, true, true);
    cc.registerComponent(spnExpDate, false, true, true);
    cc.registerComponent(txtSecurityCode, false, true, true);
    cc.registerComponent(txtNameOnCard, false, true, true);
    cc.registerComponent(txtBillingsPostalCode, false, true, true);
    cc.registerComponent(txtBillingsAddress, false, true, true);
    // The gateway lookup must happen before isIntegrated is computed on the next lines, since that
    // flag is derived from the field it sets.
    loadPaymentGateway();
    swipeData = "";
    isIntegrated = (paymentGateway != null);

    btnValidateCard.setVisible(isIntegrated);
    btnValidateCard.setEnabled(isIntegrated);

    chkRunCreditCard.setVisible(isIntegrated);
    chkRunCreditCard.setEnabled(isIntegrated);
    chkRunCreditCard.setSelected(isIntegrated);
    // These property reads replace the field defaults. Each required-field flag also sets whether
    // its label and input are visible, so a field that is not required is not shown.
    validateCCNumber = SystemPropertyConst.POS_TRANSACTION_VALIDATE_CC.getBoolean();
    rqNameOnCard = SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_NAME_ON_CARD.getBoolean();
    rqSecurityCode = SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_SECURITY_CODE.getBoolean();
    rqBillingAddress = SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_ADDRESS.getBoolean();
    lblBillingAddress.setVisible(rqBillingAddress);
    txtBillingsAddress.setVisible(rqBillingAddress);
    rqBillingPostalCode = SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_POSTAL_CODE.getBoolean();
    lblBillingPostalCode.setVisible(rqBillingPostalCode);
    txtBillingsPostalCode.setVisible(rqBillingPostalCode);

    rqBillingCountryCode = SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_COUNTRY_CODE.getBoolean();
    lblBillingCountry.setVisible(rqBillingCountryCode);
    cboBillingsCountry.setVisible(rqBillingCountryCode);

    // The expiry starts at today's date; setupLastCardUsed may replace it and lock the spinner.
    spnExpDate.getModel().setValue(new Date());
    setupLastCardUsed(lastCardUsed);

    // The banner tells the user whether the card will be charged through the gateway (green) or
    // only recorded in accounting (red).
    if (isIntegrated) {
      lblProcessing.setText("Processing card through " + getPaymentGateway().getName());
      lblProcessing.setForeground(new Color(1, 155, 50));
    } else {
      lblProcessing.setText("No current integration. The credit card will not be processed, but the payment will still post to " + AccountingModule.getAccountingDisplayName() + ".");
      lblProcessing.setForeground(new Color(202, 20, 8));
    }
  }

  public POSTransaction getPosTransaction() {
    return posTransaction;
  }

  public CreditCardTextField getTxtCCNumber() {
    return txtCCNumber;
  }

  public JLabel getLblAmount() {
    return lblAmount;
  }

  public IconTitleBorderPanel getItbUSDTotal() {
    return itbUSDTotal;
  }

  public FBTextFieldLocalizedMoney getTxtAmount() {
    return txtAmount;
  }

  public JSpinner getSpnExpDate() {
    return spnExpDate;
  }

  public POSTransactionFPO getPOSTransactionFPO() {
    return posTransactionFPO;
  }

  /**
   * May return null; the constructor only calls getName on it when isIntegrated is true.
   */
  public PaymentGateway getPaymentGateway() {
    return paymentGateway;
  }

  public String getStepContentTitle() {
    return paymentMethod.getName() + " Payment";
  }

  public String getStepInstructions() {
    return "Enter " + paymentMethod.getName() + " Information.";
  }

  public String getStepTitle() {
    return "Credit Payment";
  }

  /**
   * In test mode the method returns early, leaving paymentGateway null, so the step behaves as not
   * integrated.
   */
  private void loadPaymentGateway() {
    if (SystemPropertyConst.TEST.getBoolean()) {
      return;
    }

    paymentGateway = LogicSalesClient.getPaymentGateway(eveManager);
  }

  public String getTransactionID() {
    return transactionID;
  }

  /**
   * Returns the amount in the currency shown in the field, which is the customer currency in
   * multi-currency mode; onHide does the conversion to home currency separately.
   */
  public Money getAmount() {
    return txtAmount.getLocalizedMoney().getMoney();
  }

  /**
   * Calendar months are zero-based, so 1 is added: a March expiry gives MONTH 2 and this returns
   * 3.
   */
  public int getExpDateMonth() {
    Calendar expires = Calendar.getInstance();
    expires.setTime((Date) spnExpDate.getValue());
    return expires.get(Calendar.MONTH) + 1;
  }

  public int getExpDateYear() {
    Calendar expires = Calendar.getInstance();
    expires.setTime((Date) spnExpDate.getValue());
    return expires.get(Calendar.YEAR);
  }

  public String getCCNumber() {
    return txtCCNumber.getCreditCardNumber();
  }

  public String getSecurityCode() {
    return txtSecurityCode.getText();
  }

  public String getNameOnCard() {
    return txtNameOnCard.getText();
  }

  public String getBillingsAddress() {
    return txtBillingsAddress.getText();
  }

  public String getPostalCode() {
    return txtBillingsPostalCode.getText();
  }

  /**
   * Returns null when nothing is selected, otherwise the code of the selected country row.
   */
  public String getBillingsCountry() {
    if (cboBillingsCountry.getSelectedData() == null) {
      return null;
    }
    return cboBillingsCountry.getSelectedData().getData().getCode();
  }

  public String getSwipeData() {
    return swipeData;
  }

  /**
   * The empty initial value and any text of three characters or fewer count as not swiped.
   */
  public boolean wasSwiped() {
    return swipeData != null && swipeData.length() > 3;
  }

  /**
   * When there is no gateway the checkbox is left unselected and hidden, so this returns false.
   */
  public boolean processCreditCard() {
    return chkRunCreditCard.isSelected();
  }

  public int getStep() {
    return step;
  }

  /**
   * In multi-currency mode the label names the customer currency, and the field gets the
   * difference with true formatted in that currency's locale. Otherwise the field gets the plain
   * difference with false.
   */
  protected void populateTxtAmount() {
    if (showMultiCurrency) {
      lblAmount.setText(posTransaction.getSo().getCustomerCurrency().getCode() + " Amount:");
      Locale currencyLocale = posTransaction.getSo().getCustomerCurrency().getSymbolConst().getLocale();
      txtAmount.setLocalizedMoney(new LocalizedMoney(UtilCurrency.getFormattedCurrency(currencyLocale, posTransaction.getDifference(true).doubleValue()), currencyLocale));
    } else {
      txtAmount.setLocalizedMoney(new LocalizedMoney(posTransaction.getDifference(false)));
    }
  }

  /**
   * A stored reference goes into the real card field, which is then hidden, while the masked copy
   * is shown in the same grid cell; getCCNumber still reads the hidden field. A stored expiry also
   * disables the spinner so it cannot be changed. A null card, or a null or empty reference,
   * leaves the number field visible and editable.
   */
  private void setupLastCardUsed(Payment lastCardUsed) {
    if (lastCardUsed != null) {
      String reference = lastCardUsed.getReference();
      if (reference != null && !reference.isEmpty()) {
        txtCCNumber.setText(reference);
        txtCCNumber.setVisible(false);
        txtCCNumberMasked.setVisible(true);
        txtCCNumberMasked.setText(POSTransaction.getMaskedNumber(txtCCNumber.getText()));
      }
      Date date = lastCardUsed.getExpirationDate();
      if (date != null) {
        spnExpDate.getModel().setValue(date);
        spnExpDate.setEnabled(false);
      }
    }
  }

  /**
   * Builds a one-off panel with the security code image beside a wrapped, read-only explanation,
   * and shows it in a plain message dialog.
   */
  private void btnSecurityCodeMouseClicked() {
    JPanel pnlCV2 = new JPanel(new GridBagLayout());
    GridBagConstraints gbc1 = new GridBagConstraints();
    gbc1.gridx = 0;
    gbc1.gridy = 0;
    gbc1.insets = new Insets(5, 5, 5, 5);
    gbc1.anchor = GridBagConstraints.WEST;
    JLabel lblCV2 = new JLabel();
    lblCV2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/peldatec/client/modules/postransaction/images/securityCode.gif")));
    lblCV2.setBorder(new LineBorder(Color.BLACK, 2, true));
    pnlCV2.add(lblCV2, gbc1);
    Dimension dim = new Dimension(300, 100);
    JTextArea txtCV2 = new JTextArea();
    txtCV2.setText("The CVC Number is found on the back of the Credit Card. It is the last 3 digits of the Security Code. This number is used to help verify the Credit Card is valid and is present.");
    txtCV2.setMinimumSize(dim);
    txtCV2.setPreferredSize(dim);
    txtCV2.setOpaque(false);
    txtCV2.setLineWrap(true);
    txtCV2.setWrapStyleWord(true);
    txtCV2.setEditable(false);
    gbc1.gridx = 1;
    gbc1.weightx = 1.0;
    pnlCV2.add(txtCV2, gbc1);
    UtilGui.showMessageDialog(pnlCV2, "CV2 Number Information", JOptionPane.PLAIN_MESSAGE);
  }

  /**
   * Input starting with "%" is treated as magnetic stripe swipe data and parsed once complete.
   */
  private void txtCCNumberActionPerformed() {
    String bigNum = txtCCNumber.getText();

    if (bigNum.startsWith("%")) {
      // A swipe arrives as several characters before Enter fires; incomplete stripe text is left
      // alone until isCCNumberDone sees it finished.
      if (!isCCNumberDone(bigNum)) {
        return;
      }

      // The raw stripe is kept before the field is overwritten with the parsed card number, so
      // getSwipeData and wasSwiped still see it.
      swipeData = bigNum;

      CreditCardSwipeData data = UtilCreditCard.getSwipeData(bigNum);
      txtCCNumber.setText(data.getCreditCardNumber());
      Calendar expDate = Calendar.getInstance();
      // The day is set to 1 before the month changes, so the month cannot roll over. For example,
      // if today is the 31st, setting the month to February on a lenient Calendar would land in
      // March.
      expDate.set(Calendar.DATE, 1);
      expDate.set(Calendar.YEAR, data.getExpYear());
      // Swipe months are 1 to 12 while Calendar months are zero-based, so a swiped month 7 becomes
      // Calendar month 6.
      expDate.set(Calendar.MONTH, data.getExpMonth() - 1);
      spnExpDate.getModel().setValue(expDate.getTime());
      txtNameOnCard.setText(data.getNameFirst() + " " + data.getNameLast());
      // The security code is not on the stripe, so focus moves straight to it once name and expiry
      // are filled.
      txtSecurityCode.requestFocus();
    } else {
      // A typed number does not start with the swipe marker, so Enter just advances focus to the
      // expiry spinner.
      spnExpDate.requestFocusInWindow();
    }
  }

  /**
   * Counts '?' characters and returns true as soon as a second one is seen. Input not starting
   * with "%" is false. "%B1?" has one '?' and is false; "%B1?;2?" reaches the second '?' and is
   * true.
   */
  protected static boolean isCCNumberDone(String bigNum) {
    if (!bigNum.startsWith("%")) {
      return false;
    }

    int count = 0;
    for (char numPiece : bigNum.toCharArray()) {
      if (numPiece == '?') {
        count++;
      }
      if (count > 1) {
        return true;
      }
    }

    return false;
  }

  /**
   * The full isStepValid check runs first, so a card is only authorized once every rule that would
   * block the step passes.
   */
  private void btnValidateCardActionPerformed() {
    if (!isStepValid()) {
      UtilGui.showErrorMessageDialog(getInvalidStepReason(), "Invalid Information");
      return;
    }

    // The confirmation shows unless the client property has been set to "false"; a missing
    // property defaults to showing it.
    boolean confirmCCValidate = Boolean
        .valueOf(ClientProperties.getProperty(SystemPropertyConst.SO_CONFIRM_CC_VALIDATE.getName(), "true"));
    if (confirmCCValidate) {
      int choice = UtilGui.showOptionDialog("Authorizing this transaction on this credit card will\nreserve this amount of open credit.\nAre you sure?", "Validate Card", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,
          new String[] { "Yes", "No", "Yes, Do not show again." }, "Yes");
      // The three buttons map to indexes 0, 1 and 2. Index 1 (No) stops here. Index 2 matches
      // CANCEL_OPTION and stores "false" so later clicks skip the dialog, then carries on like
      // Yes.
      if (choice == JOptionPane.NO_OPTION) {
        return;
      } else if (choice == JOptionPane.CANCEL_OPTION) {
        ClientProperties.setProperty(SystemPropertyConst.SO_CONFIRM_CC_VALIDATE.getName(), "false");
      }
    }

    // This check comes after the dialog, so a user without a gateway is asked to confirm before
    // being told no gateway exists.
    if (paymentGateway == null) {
      UtilGui.showErrorMessageDialog("You are currently not integrated with a payment gateway.", "Payment Gateway");
      return;
    }

    processPayment();
  }

  /**
   * Builds a keyed authorization request from the form and the sale order, then sends it through
   * the gateway.
   */
  private void processPayment() {
    PaymentAddress billingAddress = new PaymentAddress();
    // Only non-empty billing fields are copied, so unset parts of the billing address stay at the
    // PaymentAddress defaults.
    if (!Util.isEmpty(getNameOnCard())) {
      billingAddress.setName(getNameOnCard());
    }
    if (!Util.isEmpty(getBillingsAddress())) {
      billingAddress.setStreetAddress(getBillingsAddress());
    }
    if (!Util.isEmpty(getPostalCode())) {
      billingAddress.setZip(getPostalCode());
    }
    if (!Util.isEmpty(getBillingsCountry())) {
      billingAddress.setCountry(getBillingsCountry());
    }

    // The shipping address comes from the sale order's ship-to; a missing state or country is sent
    // as a null code rather than skipped. The second street line is always null.
    Address address = so.getShipTo();
    String stateCode = null;
    if (address.getState() != null) {
      stateCode = address.getState().getCode();
    }

    String countryCode = null;
    if (address.getCountry() != null) {
      countryCode = address.getCountry().getCode();
    }

    PaymentAddress shippingAddress = new PaymentAddress(address.getName(), address.getStreet(), null, address.getCity(), stateCode, address.getZip(), countryCode);

    KeyedTransaction keyedTransaction = new KeyedTransaction();
    // The amount is read as entered, in customer currency when multi-currency display is on, while
    // the tax comes from the sale order's currency tax total.
    keyedTransaction.setAmount(getAmount());
    keyedTransaction.setBillingAddress(billingAddress);
    keyedTransaction.setShippingAddress(shippingAddress);
    keyedTransaction.setInvoiceId(so.getSoFpo().getNum());

    keyedTransaction.setTaxAmount(so.getCurrencyTotalTax());

    Calendar expires = Calendar.getInstance();
    expires.setTime((Date) spnExpDate.getValue());

    // The card uses the same month-plus-one and year split as getExpDateMonth and getExpDateYear.
    CreditCard creditCard = new CreditCard(txtCCNumber.getCreditCardNumber(), expires.get(Calendar.MONTH) + 1, expires.get(Calendar.YEAR));
    keyedTransaction.setCreditCard(creditCard);

    // The security code is only attached when entered; with the requirement property off it may be
    // blank.
    if (!Util.isEmpty(getSecurityCode())) {
      keyedTransaction.setCsc(getSecurityCode());
    }

    try {
      // Requested as an authorization only. On success the gateway's transaction ID is kept for
      // getTransactionID; an FBException shows its message and leaves transactionID unchanged.
      PaymentResponse paymentResponse = paymentGateway.processCreditCard(keyedTransaction, null, null, PaymentProcessingTypeConst.AUTHORIZATION, so);
      transactionID = paymentResponse.getTransactionId();
      UtilGui.showMessageDialog("Credit Card Authorization Success.", "Success", JOptionPane.INFORMATION_MESSAGE);
    } catch (FBException e) {
      UtilGui.showErrorMessageDialog(e.getMessage(), "Invalid Information");
    }
  }

  /**
   * Checks run in a fixed order, and the first failure records its message and the field to focus,
   * then returns false. Amount and card checks always run; name and billing checks run only when a
   * gateway is integrated.
   */
  public boolean isStepValid() {
    try {
      // commitEdit pushes the typed text into the field's value first, so the zero check below
      // sees what the user typed rather than the last committed value.
      txtAmount.commitEdit();
    } catch (ParseException e) {
      setInvalidStepReason("Enter a valid amount.", txtAmount);
      return false;
    }

    if (txtAmount.getLocalizedMoney().getMoney().isZero()) {
      setInvalidStepReason("Enter an amount.", txtAmount);
      return false;
    }

    // The number check is skipped when the validate property is off, so any text is accepted then.
    if (validateCCNumber) {
      if (!txtCCNumber.validateCardNumber()) {
        setInvalidStepReason("The card is not valid.", txtCCNumber);
        return false;
      }
    }

    // Only year and month are compared, so a card counts as valid through its whole expiry month.
    // An expiry in the current month passes; one month earlier in the same year, or any earlier
    // year, fails.
    Calendar expires = Calendar.getInstance();
    expires.setTime((Date) spnExpDate.getValue());

    Calendar current = Calendar.getInstance();
    boolean expired = false;
    if (current.get(Calendar.YEAR) > expires.get(Calendar.YEAR)) {
      expired = true;
    } else if (current.get(Calendar.YEAR) == expires.get(Calendar.YEAR)) {
      if (current.get(Calendar.MONTH) > expires.get(Calendar.MONTH)) {
        expired = true;
      }
    }

    if (expired) {
      setInvalidStepReason("This card appears to have expired.  Enter a valid expiration date.", spnExpDate);
      return false;
    }

    // The security code rule applies even without a gateway, unlike the rules below.
    if (rqSecurityCode && Util.isEmpty(txtSecurityCode.getText())) {
      setInvalidStepReason("The CVC Number is Required to process the Credit Card.", txtSecurityCode);
      return false;
    }

    if (isIntegrated) {
      if (rqNameOnCard && Util.isEmpty(txtNameOnCard.getText())) {
        setInvalidStepReason("The Name on the Credit Card is Required to process the Credit Card.", txtNameOnCard);
        return false;
      }

      if (rqBillingAddress && Util.isEmpty(txtBillingsAddress.getText())) {
        setInvalidStepReason("The Credit Card Billing Address is Required to process the Credit Card.", txtBillingsAddress);
        return false;
      }

      if (rqBillingPostalCode && Util.isEmpty(txtBillingsPostalCode.getText())) {
        setInvalidStepReason("The Credit Card Billing Postal Code is Required to process the Credit Card.", txtBillingsPostalCode);
        return false;
      }

      // A selected ID below 1 is treated as no country chosen.
      if (rqBillingCountryCode && cboBillingsCountry.getSelectedID() < 1) {
        setInvalidStepReason("The Credit Card Billing Country is Required to process the Credit Card.", cboBillingsCountry);
        return false;
      }
    }

    return true;
  }

  /**
   * Rounding runs first so the stored amount matches what the field shows after rounding.
   */
  public void onHide() {
    roundTxtAmount();
    posTransactionFPO.setExpDate((Date) spnExpDate.getValue());
    // The full card number is stored as the reference only when the property allows it. The info
    // text always holds the detected card type name and up to the last four digits, for example a
    // number ending 1111 gives its type name followed by " - 1111".
    if (SystemPropertyConst.POS_TRANSACTION_STORE_CCNUMBER.getBoolean()) {
      posTransactionFPO.setReference(txtCCNumber.getCreditCardNumber());
    }
    String cardNumber = txtCCNumber.getCreditCardNumber();
    posTransactionFPO.setInfo(CreditCardType.detect(cardNumber).getName() + " - " + StringUtils.right(cardNumber, 4));
    posTransactionFPO.setDateTime(new Date());
    // The payment method ID is looked up from the transaction item at this step's index, not from
    // the paymentMethod passed in.
    posTransactionFPO.setPaymentMethodId(posTransaction.getItemType(step));

    if (showMultiCurrency) {
      //Convert the entered Customer Amount back into Home as data is always stored in Home Currency.
      posTransactionFPO.setAmount(txtAmount.getLocalizedMoney().getMoney().multiply(posTransaction.getSo().getSoFpo().getCurrencyRate()));
    } else {
      posTransactionFPO.setAmount(txtAmount.getLocalizedMoney().getMoney());
    }
  }

  /**
   * firstCalculation is captured before either branch sets the flag, so populateTxtAmount runs
   * only on the first call. That call also sets the currency label, and later calls keep whatever
   * amount the user entered.
   */
  protected void updateTotals() {
    boolean firstCalculation = !totalHasBeenCalculated;
    if (showMultiCurrency) {
      // In multi-currency mode the main summary is titled with the customer currency code and the
      // second panel shows home-currency totals under the home currency code. Otherwise the second
      // panel is hidden.
      itbTotal.setIcon(IconTitleBorderPanel.IconConst.Currency.getIcon());
      itbTotal.setTitle(currencyCode);
      txtTotal.update(false, showMultiCurrency, false);
      txtTotalUSD.update(true, false, false);
      Locale currencyLocale = posTransaction.getSo().getCustomerCurrency().getSymbolConst().getLocale();
      itbUSDTotal.setVisible(true);

      // The flag limits this preset to the first call, and so populateTxtAmount below.
      if (!totalHasBeenCalculated) {
        txtAmount.setLocalizedMoney(new LocalizedMoney(UtilCurrency.getFormattedCurrency(currencyLocale, posTransaction.getDifference(true).doubleValue()), currencyLocale));
        totalHasBeenCalculated = true;
      }

      itbUSDTotal.setTitle(UtilCurrency.getHomeCurrencySymbolConst().getCurrencyCode());
    } else {
      txtTotal.update(true, false, false);
      itbUSDTotal.setVisible(false);
      if (!totalHasBeenCalculated) {
        txtAmount.setLocalizedMoney(new LocalizedMoney(posTransaction.getDifference(false)));
        totalHasBeenCalculated = true;
      }
    }
    if (firstCalculation) {
      populateTxtAmount();
    }
  }

  public PaymentSummary getTxtTotal() {
    return txtTotal;
  }

  private void txtAmountFocusLost() {
    roundTxtAmount();
  }

  /**
   * Rebuilds the field value from its own money and locale, passing 2 as the third LocalizedMoney
   * argument. It runs when the field loses focus and again in onHide.
   */
  protected void roundTxtAmount() {
    Money money = txtAmount.getLocalizedMoney().getMoney();
    Locale locale = txtAmount.getLocalizedMoney().getLocale();
    txtAmount.setLocalizedMoney(new LocalizedMoney(money, locale, 2));
  }

  /**
   * The finish button follows the constructor flag, totals are refreshed, and focus goes to the
   * card field unless a prefilled last card has hidden it, in which case it goes to the amount.
   */
  @Override
  public void onShow() {
    setFinishButtonEnabled(showFinishBtn);
    updateTotals();
    if (txtCCNumber.isVisible()) {
      txtCCNumber.getTextField().requestFocus();
    } else {
      txtAmount.requestFocus();
    }
  }

  private void initComponents() {
    lblAmount = new JLabel();
    txtAmount = new FBTextFieldLocalizedMoney();
    JLabel lblCCNumber = new JLabel();
    txtCCNumber = new CreditCardTextField();
    JLabel lblExpDate = new JLabel();
    // The spinner steps a month at a time and its MM/yy editor hides the day, so the stored date
    // keeps whatever day it was set with.
    spnExpDate = new JSpinner(new SpinnerDateModel(new Date(), null, null, Calendar.MONTH));
    spnExpDate.setEditor(new JSpinner.DateEditor(spnExpDate, "MM/yy"));
    JLabel lblSecurityCode = new JLabel();
    txtSecurityCode = new JTextField();
    FBButton btnSecurityCode = new FBButton();
    txtCCNumberMasked = new JTextField();
    itbTotal = new IconTitleBorderPanel();
    // Reads showMultiCurrency, which the constructor sets before calling this method.
    txtTotal = new PaymentSummary(posTransaction, !showMultiCurrency, showMultiCurrency, false, false, false, false);
    JLabel lblNameOnCard = new JLabel();
    txtNameOnCard = new JTextField();
    lblBillingAddress = new JLabel();
    txtBillingsAddress = new JTextField();
    lblBillingPostalCode = new JLabel();
    txtBillingsPostalCode = new JTextField();
    btnValidateCard = new JButton();
    chkRunCreditCard = new JCheckBox();
    itbUSDTotal = new IconTitleBorderPanel();
    txtTotalUSD = new PaymentSummary(posTransaction, true, false, false, false, false, false);
    lblBillingCountry = new JLabel();
    cboBillingsCountry = new FBComboBox();
    JPanel pnlSpacer = new JPanel();
    lblProcessing = new JTextArea();

    //======== this ========
    setMinimumSize(new Dimension(560, 410));
    setPreferredSize(new Dimension(560, 410));
    setName("this");
    setLayout(new GridBagLayout());
    ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 109, 77, 0};
    ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 22, 0, 0, 0, 81, 0, 26, 35};
    ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0};
    ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};

    //---- lblAmount ----
    lblAmount.setText("Amount:");
    lblAmount.setName("lblAmount");
    add(lblAmount, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      new Insets(12, 6, 0, 0), 0, 0));

    //---- txtAmount ----
    txtAmount.setMinimumSize(new Dimension(150, 20));
    txtAmount.setName("POSCheckoutCreditAmounttxt");
    txtAmount.setPreferredSize(new Dimension(150, 20));
    txtAmount.addFocusListener(new FocusAdapter() {
      @Override
      public void focusLost(FocusEvent e) {
        txtAmountFocusLost();
      }
    });
    add(txtAmount, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
      GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
      new Insets(12, 6, 0, 0), 0, 0));

    //---- lblCCNumber ----
    lblCCNumber.setText("CC Number:");
    lblCCNumber.setName("lblCCNumber");
    add(lblCCNumber, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      new Insets(6, 6, 0, 0), 0, 0));

    //---- txtCCNumber ----
    txtCCNumber.setMinimumSize(new Dimension(150, 20));
    txtCCNumber.setName("POSCheckoutCreditCCNumbertxt");
    txtCCNumber.setPreferredSize(new Dimension(150, 20));
    add(txtCCNumber, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
      GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
      new Insets(6, 6, 0, 0), 0, 0));

    //---- lblExpDate ----
    lblExpDate.setText("Exp. Date:");
    lblExpDate.setName("lblExpDate");
    add(lblExpDate, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      new Insets(6, 6, 0, 0), 0, 0));

    //---- spnExpDate ----
    spnExpDate.setToolTipText("Expiration Date");
    spnExpDate.setMinimumSize(new Dimension(100, 20));
    spnExpDate.setName("POSCheckoutCreditExpDatespn");
    spnExpDate.setPreferredSize(new Dimension(100, 20));
    add(spnExpDate, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
      GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
      new Insets(6, 6, 0, 0), 0, 0));

    //---- lblSecurityCode ----
    lblSecurityCode.setText("CVC #:");
    lblSecurityCode.setName("lblSecurityCode");
    add(lblSecurityCode, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      new Insets(6, 6, 0, 0), 0, 0));

    //---- txtSecurityCode ----
    txtSecurityCode.setMinimumSize(new Dimension(100, 20));
    txtSecurityCode.setName("POSCheckoutCreditCVCtxt");
    txtSecurityCode.setPreferredSize(new Dimension(100, 20));
    add(txtSecurityCode, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
      GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
      new Insets(6, 6, 0, 0), 0, 0));

    //---- btnSecurityCode ----
    btnSecurityCode.setIcon(new ImageIcon(getClass().getResource("/icon16/helpandsupport/help.png")));
    btnSecurityCode.setName("POSCheckoutCreditCVCHelplnk");
    btnSecurityCode.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        btnSecurityCodeMouseClicked();
      }
    });
    add(btnSecurityCode, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      new Insets(6, 2, 0, 0), 0, 0));

    //---- txtCCNumberMasked ----
    txtCCNumberMasked.setMinimumSize(new Dimension(150, 20));
    txtCCNumberMasked.setName("POSCheckoutCreditCCNumbertxt");
    txtCCNumberMasked.setPreferredSize(new Dimension(150, 20));
    txtCCNumberMasked.setEnabled(false);
    txtCCNumberMasked.setVisible(false);
    // The masked field shares the card field's grid cell (column 1, row 1); setupLastCardUsed
    // makes only one of them visible at a time.
    txtCCNumberMasked.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        txtCCNumberActionPerformed();
      }
    });
    add(txtCCNumberMasked, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
      GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
      new Insets(6, 6, 0, 0), 0, 0));

    //======== itbTotal ========
    {
      itbTotal.setType(IconTitleBorderPanel.IconConst.Accounting);
      itbTotal.setTitle("Payment Details");
      itbTotal.setName("itbTotal");
      itbTotal.setLayout(new GridBagLayout());
      ((GridBagLayout)itbTotal.getLayout()).columnWidths = new int[] {0, 0};
      ((GridBagLayout)itbTotal.getLayout()).rowHeights = new int[] {109, 0};
      ((GridBagLayout)itbTotal.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
      ((GridBagLayout)itbTotal.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

      //---- txtTotal ----
      txtTotal.setBorder(null);
      txtTotal.setFocusable(false);
      txtTotal.setName("POSCheckoutCreditTotaltxa");
      txtTotal.setOpaque(false);
      txtTotal.setRequestFocusEnabled(false);
      txtTotal.setPreferredSize(new Dimension(450, 100));
      itbTotal.add(txtTotal, new GridBagConstraints(0, 0, 1, 1, 2.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    }
    // The payment details panel spans rows 0 to 5 of column 3, beside the entry fields; the
    // home-currency panel below takes rows 6 to 9.
    add(itbTotal, new GridBagConstraints(3, 0, 1, 6, 0.0, 0.0,
      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
      new Insets(6, 12, 0, 12), 0, 0));

    //---- lblNameOnCard ----
    lblNameOnCard.setText("Name on Card:");
    lblNameOnCard.setName("lblNameOnCard");
    add(lblNameOnCard, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      new Insets(6, 6, 0, 0), 0, 0));

    //---- txtNameOnCard ----
    txtNameOnCard.setMinimumSize(new Dimension(150, 20));
    txtNameOnCard.setName("POSCheckoutCreditNameOnCardtxt");
    txtNameOnCard.setPreferredSize(new Dimension(150, 20));
    add(txtNameOnCard, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0,
      GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
      new Insets(6, 6, 0, 0), 0, 0));

    //---- lblBillingAddress ----
    lblBillingAddress.setText("Billing Address:");
    lblBillingAddress.setName("lblBillingAddress");
    add(lblBillingAddress, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      new Insets(0, 6, 0, 0), 0, 0));

    //---- txtBillingsAddress ----
    txtBillingsAddress.setMinimumSize(new Dimension(150, 20));
    txtBillingsAddress.setName("POSCheckoutCreditBillingsAddresstxt");
    txtBillingsAddress.setPreferredSize(new Dimension(150, 20));
    add(txtBillingsAddress, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0,
      GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
      new Insets(0, 6, 0, 0), 0, 0));

    //---- lblBillingPostalCode ----
    lblBillingPostalCode.setText("Billing Zip Code:");
    lblBillingPostalCode.setName("lblBillingPostalCode");
    add(lblBillingPostalCode, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      new Insets(6, 6, 0, 0), 0, 0));

    //---- txtBillingsPostalCode ----
    txtBillingsPostalCode.setMinimumSize(new Dimension(100, 20));
    txtBillingsPostalCode.setName("POSCheckoutCreditBillingsPostalCodetxt");
    txtBillingsPostalCode.setPreferredSize(new Dimension(100, 20));
    add(txtBillingsPostalCode, new GridBagConstraints(1, 7, 2, 1, 0.0, 0.0,
      GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
      new Insets(6, 6, 0, 0), 0, 0));

    //---- btnValidateCard ----
    btnValidateCard.setText("Pre-Validate Card");
    btnValidateCard.setName("POSCheckoutCreditValidateCardbtn");
    btnValidateCard.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        btnValidateCardActionPerformed();
      }
    });
    add(btnValidateCard, new GridBagConstraints(3, 10, 1, 1, 0.0, 0.0,
      GridBagConstraints.NORTH, GridBagConstraints.NONE,
      new Insets(5, 0, 0, 0), 0, 0));

    //---- chkRunCreditCard ----
    chkRunCreditCard.setText("Process Credit Card");
    chkRunCreditCard.setBorder(BorderFactory.createEmptyBorder());
    chkRunCreditCard.setMargin(new Insets(0, 0, 0, 0));
    chkRunCreditCard.setName("POSCheckoutCreditRunCreditCardchk");
    add(chkRunCreditCard, new GridBagConstraints(0, 10, 3, 1, 0.0, 0.0,
      GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
      new Insets(8, 15, 0, 0), 0, 0));

    //======== itbUSDTotal ========
    {
      itbUSDTotal.setTitle("USD");
      itbUSDTotal.setType(IconTitleBorderPanel.IconConst.Accounting);
      itbUSDTotal.setName("itbUSDTotal");
      itbUSDTotal.setLayout(new GridBagLayout());
      ((GridBagLayout)itbUSDTotal.getLayout()).columnWidths = new int[] {0, 0};
      ((GridBagLayout)itbUSDTotal.getLayout()).rowHeights = new int[] {114, 0};
      ((GridBagLayout)itbUSDTotal.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
      ((GridBagLayout)itbUSDTotal.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

      //---- txtTotalUSD ----
      txtTotalUSD.setBorder(null);
      txtTotalUSD.setFocusable(false);
      txtTotalUSD.setOpaque(false);
      txtTotalUSD.setRequestFocusEnabled(false);
      txtTotalUSD.setPreferredSize(new Dimension(450, 100));
      txtTotalUSD.setName("txtTotalUSD");
      itbUSDTotal.add(txtTotalUSD, new GridBagConstraints(0, 0, 1, 1, 2.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    }
    add(itbUSDTotal, new GridBagConstraints(3, 6, 1, 4, 0.0, 0.0,
      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
      new Insets(6, 12, 0, 12), 0, 0));

    //---- lblBillingCountry ----
    lblBillingCountry.setText("Billing Country:");
    lblBillingCountry.setName("lblBillingCountry");
    add(lblBillingCountry, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      new Insets(6, 6, 0, 0), 0, 0));

    //---- cboBillingsCountry ----
    cboBillingsCountry.setMinimumSize(new Dimension(150, 20));
    cboBillingsCountry.setName("POSCheckoutCreditBillingsCountrycbo");
    cboBillingsCountry.setPreferredSize(new Dimension(150, 20));
    add(cboBillingsCountry, new GridBagConstraints(1, 8, 2, 1, 0.0, 0.0,
      GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
      new Insets(6, 6, 0, 0), 0, 0));

    //======== pnlSpacer ========
    {
      pnlSpacer.setName("pnlSpacer");
      pnlSpacer.setLayout(new FlowLayout());
    }
    // The spacer spans all four columns with vertical weight 1.0, taking up spare height above the
    // banner row.
    add(pnlSpacer, new GridBagConstraints(0, 11, 4, 1, 0.0, 1.0,
      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
      new Insets(0, 0, 0, 0), 0, 0));

    //---- lblProcessing ----
    lblProcessing.setText("Processing Card");
    lblProcessing.setWrapStyleWord(true);
    lblProcessing.setLineWrap(true);
    lblProcessing.setEditable(false);
    lblProcessing.setOpaque(false);
    lblProcessing.setFont(new Font("Segoe UI", Font.BOLD, 14));
    lblProcessing.setName("lblProcessing");
    add(lblProcessing, new GridBagConstraints(0, 12, 4, 1, 0.0, 0.0,
      GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
      new Insets(6, 6, 0, 6), 0, 0));
  }

  private JLabel lblAmount;
  private FBTextFieldLocalizedMoney txtAmount;
  /**
   * Holds the real card number even while hidden behind txtCCNumberMasked.
   */
  private CreditCardTextField txtCCNumber;
  private JSpinner spnExpDate;
  private JTextField txtSecurityCode;
  /**
   * Shows only the masked form of a prefilled reference and is disabled, so the number cannot be
   * edited through it.
   */
  private JTextField txtCCNumberMasked;
  private IconTitleBorderPanel itbTotal;
  private PaymentSummary txtTotal;
  private JTextField txtNameOnCard;
  private JLabel lblBillingAddress;
  private JTextField txtBillingsAddress;
  private JLabel lblBillingPostalCode;
  private JTextField txtBillingsPostalCode;
  private JButton btnValidateCard;
  private JCheckBox chkRunCreditCard;
  private IconTitleBorderPanel itbUSDTotal;
  private PaymentSummary txtTotalUSD;
  private JLabel lblBillingCountry;
  private FBComboBox<CountryRowData> cboBillingsCountry;
  private JTextArea lblProcessing;
}
