/*
 * A Swing panel for taking a card payment at point-of-sale checkout. It collects card number,
 * expiry, CVC and name, plus optional billing fields, and checks them in validateData.
 * processPayment writes the expiry and a card summary onto the POS transaction; only when a
 * payment gateway was supplied does it also build a gateway transaction from the form and the
 * sales order and charge or refund the card. The constructor reads system properties once to
 * decide which fields are required and visible, and shows a colored note saying whether the card
 * will really be processed. A swiped card arrives as text starting with '%' in the number field,
 * and pressing Enter parses it into number, expiry and name. processPayment does no field checks
 * of its own, so validateData is the only place the required-field rules are enforced.
 */
package com.peldatec.client.modules.postransaction.dialogs;

import com.peldatec.client.Client;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.swing.address.data.CountryRowData;
import com.peldatec.common.swing.address.filters.FBFilterCountry;
import com.peldatec.creditcard.CreditCardSwipeData;
import com.peldatec.creditcard.UtilCreditCard;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.eve.modules.logic.payment.data.PaymentGatewayFeatureConst;
import com.peldatec.eve.modules.logic.payment.panels.PaymentPanel;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.fbo.impl.payment.CreditCard;
import com.dortevia.fbo.impl.payment.PaymentAddress;
import com.dortevia.fbo.impl.payment.PaymentProfile;
import com.dortevia.fbo.impl.payment.PaymentResponse;
import com.dortevia.fbo.impl.payment.PaymentTransaction;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.payment.CreditCardType;
import com.dortevia.sdk.constants.payment.PaymentProcessingTypeConst;
import com.dortevia.util.FbiException;
import com.jidesoft.field.creditcard.CreditCardTextField;

import java.awt.Color;
import java.awt.Dimension;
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
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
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

public class CreditCardPanel extends PaymentPanel {
  private POSTransactionFPO posTransactionFpo;
  /**
   * Set once in the constructor from system properties and not changed afterwards. isIntegrated is
   * true exactly when a gateway was passed in. useWallet is computed only on the integrated
   * branch, so it stays false without a gateway.
   */
  private boolean isIntegrated, validateCardNumber, requireNameOnCard, requireSecurityCode, requireBillingAddress, 
    requireBillingPostalCode, requireBillingCountryCode, useWallet;
  /**
   * Sales order that supplies the ship-to address, invoice number, tax and email; it is read only
   * on the integrated path of processPayment.
   */
  private SO so;
  /**
   * A null gateway means no integration: payments are recorded but never sent for processing.
   */
  private PaymentGateway paymentGateway;

  public CreditCardPanel(POSTransactionFPO posTransactionFpo, SO so, PaymentGateway paymentGateway) {
    this.posTransactionFpo = posTransactionFpo;
    this.so = so;
    this.paymentGateway = paymentGateway;
    
    // Must run first, because every component field used below is still null until initComponents
    // assigns it.
    initComponents();
    
    // Enter in the card number field either parses a completed swipe or, for a typed number, moves
    // focus on to the expiry spinner.
    txtCardNumber.getTextField().addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        txtCCNumberActionPerformed();
      }
    });
    
    cboBillingCountry.setFilter(new FBFilterCountry(), CountryRowData.getSettings());
    
    ((JSpinner.DefaultEditor)spnExpDate.getEditor()).getTextField().addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent e) {
        // The select-all is deferred with invokeLater so it runs after the focus event has been
        // fully handled, letting a typed value replace the whole MM/yy text instead of being
        // inserted into it.
        if(e.getSource() instanceof JTextComponent) {
          final JTextComponent textComponent = (JTextComponent)e.getSource();
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              textComponent.selectAll();
            }
          });
        }
      }
    });
    spnExpDate.enableInputMethods(true);
    
    // Starts at the current month, which passes the expiry check because only an earlier month or
    // year counts as expired.
    spnExpDate.getModel().setValue(new Date());

    
    //Initialize and set fields requirements
    isIntegrated = this.paymentGateway != null;
    // Each flag is a system property read once here. The address, postal code and country flags
    // also show or hide their label and field, while the name and CVC fields stay visible whatever
    // their flags are.
    validateCardNumber = SystemPropertyConst.POS_TRANSACTION_VALIDATE_CC.getBoolean();
    requireNameOnCard = SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_NAME_ON_CARD.getBoolean();
    requireSecurityCode = SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_SECURITY_CODE.getBoolean();
    requireBillingAddress = SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_ADDRESS.getBoolean();
    lblBillingAddress.setVisible(requireBillingAddress);
    txtBillingAddress.setVisible(requireBillingAddress);
    requireBillingPostalCode = SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_POSTAL_CODE.getBoolean();
    lblBillingPostalCode.setVisible(requireBillingPostalCode);
    txtBillingPostalCode.setVisible(requireBillingPostalCode);
    requireBillingCountryCode = SystemPropertyConst.POS_TRANSACTION_CARD_REQUIRED_COUNTRY_CODE.getBoolean();
    lblBillingCountry.setVisible(requireBillingCountryCode);
    cboBillingCountry.setVisible(requireBillingCountryCode);
    
    if(isIntegrated){
      // The wallet is used only when the property is on, the gateway reports the WALLET feature,
      // and the client is not a sales point; the result becomes createProfile on the transaction.
      useWallet = SystemPropertyConst.PAYMENT_GATEWAY_USE_WALLET.getBoolean() && paymentGateway.hasFeature(PaymentGatewayFeatureConst.WALLET) && !Client.isSalesPoint();
      lblProcessing.setText("Processing card through " + this.paymentGateway.getName());
      // Green text for a processed card, set against the red used for the non-integrated warning
      // below.
      lblProcessing.setForeground(new Color(1, 155, 50));
    } else {
      lblProcessing.setText("No current integration. The credit card will not be processed, but the payment will still post to " 
          + AccountingModule.getAccountingDisplayName() + ".");
      lblProcessing.setForeground(new Color(202, 20, 8));
    }
  }

  /**
   * Validates the card
   * @throws FbiException if card doesn't pass validations
   */
  @Override
  public void validateData() throws FbiException {
    // The checks run in a fixed order. The first one that fails moves focus to the offending field
    // and throws, so the user only ever sees one problem at a time. The card number check is
    // skipped entirely when validation is turned off.
    if(validateCardNumber && !txtCardNumber.validateCardNumber()){
      txtCardNumber.getTextField().requestFocusInWindow();
      throw new FbiException("The card is not valid.");
    }
    // Expiry is compared by year, then by month; the day is ignored. A card expiring in the
    // current month therefore passes, and only a month strictly earlier than now in the same year,
    // or an earlier year, fails.
    Calendar expires = Calendar.getInstance();
    expires.setTime((Date)spnExpDate.getValue());
    Calendar current = Calendar.getInstance();
    boolean expired = false;
    if(current.get(Calendar.YEAR) > expires.get(Calendar.YEAR)) expired = true;
    else if(current.get(Calendar.YEAR) == expires.get(Calendar.YEAR) &&
            current.get(Calendar.MONTH) > expires.get(Calendar.MONTH)) expired = true;
    if(expired){
      ((JSpinner.DefaultEditor)spnExpDate.getEditor()).getTextField().requestFocusInWindow();
      throw new FbiException("This card appears to have expired.  Enter a valid expiration date.");
    }
    // Only enforced when the CVC is required. The value must be 3 or 4 characters, all digits:
    // "123" and "1234" pass, while "12", "12345" and "12a" fail.
    if(requireSecurityCode && (Util.isEmpty(txtSecurityCode.getText()) || txtSecurityCode.getText().length() < 3 
        || txtSecurityCode.getText().length() > 4 || !StringUtils.isNumeric(txtSecurityCode.getText()))){
      txtSecurityCode.requestFocusInWindow();
      throw new FbiException("The valid CVC number is required.");
    }
    if(requireNameOnCard && Util.isEmpty(txtNameOnCard.getText())){
      txtNameOnCard.requestFocusInWindow();
      throw new FbiException("The name on the credit card is required.");
    }
    if(requireBillingAddress && Util.isEmpty(txtBillingAddress.getText())){
      txtBillingAddress.requestFocusInWindow();
      throw new FbiException("The credit card billing address is required.");
    }
    if(requireBillingPostalCode && Util.isEmpty(txtBillingPostalCode.getText())){
      txtBillingPostalCode.requestFocusInWindow();
      throw new FbiException("The credit card billing postal code is required.");
    }
    // A selected ID below 1 is treated as no country chosen.
    if(requireBillingCountryCode && cboBillingCountry.getSelectedID() < 1){
      cboBillingCountry.requestFocusInWindow();
      throw new FbiException("The credit card billing country is required.");
    }
  }

  /**
   * Sends focus straight to the inner card number text field and reports true without checking
   * whether that request succeeded.
   */
  @Override
  public boolean requestFocusInWindow() {
    txtCardNumber.getTextField().requestFocusInWindow();
    return true;
  }

  /**
   * Returns the country code of the selected row, or null when nothing is selected; processPayment
   * calls it twice and copies the code only when it is non-empty.
   */
  private String getBillingsCountry() {
    if(cboBillingCountry.getSelectedData() == null) return null;
    return cboBillingCountry.getSelectedData().getData().getCode();
  }

  /**
   * Builds a small help panel, an image beside explanatory text, and shows it in a plain message
   * dialog. The fixed 300x100 size on the text area makes the long sentence wrap inside that box.
   */
  private void btnSecurityCodeMouseClicked() {
    JPanel pnlCV2 = new JPanel(new GridBagLayout());
    GridBagConstraints gbc1 = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);
    JLabel lblCV2 = new JLabel();
    lblCV2.setIcon(new ImageIcon(getClass().getResource("/com/peldatec/client/modules/postransaction/images/securityCode.gif")));
    lblCV2.setBorder(new LineBorder(Color.BLACK, 2, true));
    pnlCV2.add(lblCV2, gbc1);

    Dimension dim = new Dimension(300, 100);
    JTextArea txtCV2 = new JTextArea();
    txtCV2.setText("The CVC Number is found on the back of the Credit Card. " +
                   "It is the last 3 digits of the Security Code. This number is used " +
                   "to help verify the Credit Card is valid and is present.");
    txtCV2.setMinimumSize(dim);
    txtCV2.setPreferredSize(dim);
    txtCV2.setOpaque(false);
    txtCV2.setLineWrap(true);
    txtCV2.setWrapStyleWord(true);
    txtCV2.setEditable(false);

    // Reusing gbc1 is fine because GridBagLayout stores a copy of the constraints on add. Weight
    // 1.0 lets the text column take any spare width.
    gbc1.gridx = 1;
    gbc1.weightx = 1.0;
    pnlCV2.add(txtCV2, gbc1);

    UtilGui.showMessageDialog(pnlCV2, "CV2 Number Information", JOptionPane.PLAIN_MESSAGE);
  }

  private void txtCCNumberActionPerformed() {
    // Swiped input is recognised by a leading '%'. Until isCCNumberDone sees the end of the swipe
    // the method just returns, so an early Enter leaves the raw text untouched.
    String bigNum = txtCardNumber.getText();
    if(bigNum.startsWith("%")) {
      if(!isCCNumberDone(bigNum)) return;

      CreditCardSwipeData data = UtilCreditCard.getSwipeData(bigNum);
      txtCardNumber.setText(data.getCreditCardNumber());
      Calendar expDate = Calendar.getInstance();
      // The day is set to 1 before the year and month so the lenient Calendar cannot roll over.
      // For example, on the 31st, setting the month to February would otherwise land in March.
      expDate.set(Calendar.DATE, 1);
      expDate.set(Calendar.YEAR, data.getExpYear());
      expDate.set(Calendar.MONTH, data.getExpMonth()-1); //Starts at 0
      spnExpDate.getModel().setValue(expDate.getTime());
      txtNameOnCard.setText(data.getNameFirst() + " " + data.getNameLast());
      // The CVC is not taken from the swipe, so focus moves there for manual entry.
      txtSecurityCode.requestFocus();
    }
    else
      spnExpDate.requestFocusInWindow();
  }

  /**
   * test if the swipe card number has finished being entered
   *
   * @param bigNum - string of the card number may contain % and ?
   * @return true if number is done
   */
  protected static boolean isCCNumberDone(String bigNum) {
    // Non-swipe text is never treated as complete.
    if(!bigNum.startsWith("%")) return false;
    // Counts '?' characters and returns true the moment a second one is seen. For example,
    // "%AB?;CD?" returns true at its last character, while "%AB?" returns false.
    int count = 0;
    for(char numPiece : bigNum.toCharArray()){
      if(numPiece == '?') count++;
      if(count > 1) return true;
    }

    return false;
  }

  /**
   * Post the payment (or refund payment) to accounting
   * @throws FbiException if there is an error with an integration or the Accounting Integration
   */
  @Override
  public void processPayment() throws FbiException {
    //Prepare POSPayment for Accounts
    posTransactionFpo.setExpDate((Date)spnExpDate.getValue());
    // The expiry above and the info below are written before the integration check, so
    // non-integrated payments still record them on the POS transaction.
    String cardNumber = txtCardNumber.getText();
    // The info text is the detected card type plus the last four digits, for example "Visa -
    // 1111". A number shorter than four characters is shown whole.
    posTransactionFpo.setInfo(CreditCardType.detect(cardNumber).getName() + " - "
        + StringUtils.right(cardNumber, 4));
    
    //If no internal transaction, return
    if(!isIntegrated) return;
    
    //Prepare payment for internal transaction
    PaymentAddress billingAddress = new PaymentAddress();
    // Each billing value is set only when its input is non-empty, so fields the properties hid or
    // the user left blank are not set on the PaymentAddress.
    if(!Util.isEmpty(txtNameOnCard))
      billingAddress.setName(txtNameOnCard.getText());
    if(!Util.isEmpty(txtBillingAddress))
      billingAddress.setStreetAddress(txtBillingAddress.getText());
    if(!Util.isEmpty(txtBillingPostalCode))
      billingAddress.setZip(txtBillingPostalCode.getText());
    if(!Util.isEmpty(getBillingsCountry()))
      billingAddress.setCountry(getBillingsCountry());
    
    //Prep shipping Address
    Address address = so.getShipTo();
    // The shipping address comes from the sales order's ship-to. State and country may be null, so
    // their codes are read only when present, and the second street line is passed as null.
    String stateCode = null;
    if(address.getState() != null)
      stateCode = address.getState().getCode();
    String countryCode = null;
    if(address.getCountry() != null)
      countryCode = address.getCountry().getCode();
    PaymentAddress shippingAddress = new PaymentAddress(address.getName(), address.getStreet(), null, 
      address.getCity(), stateCode, address.getZip(), countryCode);
    
    //If refund, set payment type to refund
    PaymentProcessingTypeConst processingType;
    // The sign of the amount picks the processing type, and the gateway always receives the
    // absolute value. For example, -25.00 becomes a REFUND of 25.00, and 40.00 a SALE of 40.00.
    if(posTransactionFpo.getAmount().isNegative()){
      processingType = PaymentProcessingTypeConst.REFUND;
    } else {
      processingType = PaymentProcessingTypeConst.SALE;
    }
    
    PaymentTransaction transaction = new PaymentTransaction();
    transaction.setAmount(posTransactionFpo.getAmount().abs());
    transaction.setBillingAddress(billingAddress);
    transaction.setShippingAddress(shippingAddress);
    // The sales order number serves as the invoice ID, and the tax and email also come from the
    // order, not from the form.
    transaction.setInvoiceId(so.getSoFpo().getNum());
    transaction.setTaxAmount(so.getCurrencyTotalTax());
    transaction.setEmail(so.getSoFpo().getEmail());
    transaction.setName(txtNameOnCard.getText());
    // Asks the gateway to create a stored profile only when the wallet is enabled for this
    // gateway.
    transaction.setCreateProfile(useWallet);
    if(!Util.isEmpty(txtSecurityCode)){
      transaction.setCsc(txtSecurityCode.getText());
    }
    Calendar expires = Calendar.getInstance();
    expires.setTime((Date)spnExpDate.getValue());
    // Calendar months run from 0, so 1 is added to get a 1 to 12 month. An expiry showing 11/xx
    // gives MONTH 10, which becomes 11.
    CreditCard creditCard = new CreditCard(txtCardNumber.getCreditCardNumber(), expires.get(Calendar.MONTH) + 1, expires.get(Calendar.YEAR));
    transaction.setCreditCard(creditCard);
    
    //Attempt processing
    try {
      // On success the gateway's transaction ID and auth code are stored on the POS transaction. A
      // failure surfaces as FBException and is rethrown below as FbiException with the same
      // message.
      PaymentResponse paymentResponse = paymentGateway.processCreditCard(transaction, null, null, processingType, so);
      posTransactionFpo.setTransactionId(paymentResponse.getTransactionId());
      posTransactionFpo.setAuthCode(paymentResponse.getAuthCode());
      
      //Save any created profiles to wallet
      if(paymentResponse.getPaymentProfile() != null){
        // A returned profile is given the same expiry, info text and payment method as the POS
        // transaction. It is then sent to the "Customer" module as a "saveWallet" request through
        // the EVE manager.
        PaymentProfile paymentProfile = paymentResponse.getPaymentProfile();
        paymentProfile.getWalletPaymentFpo().setExpDate(posTransactionFpo.getExpDate());
        paymentProfile.getWalletPaymentFpo().setInfo(posTransactionFpo.getInfo());
        paymentProfile.getWalletPaymentFpo().setPaymentMethodId(posTransactionFpo.getPaymentMethodId());
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Customer", "saveWallet");
        request.addObject(KeyConst.PAYMENT_PROFILE, paymentProfile);
        EVEManagerUtil.getEveManager().send(request);
      }
      
      //Show message and return
      UtilGui.showMessageDialog("Credit card processed.", "Success", JOptionPane.INFORMATION_MESSAGE);
     
    } catch (FBException ex) {
      // Wraps the gateway failure in the FbiException type this method declares, keeping the
      // original as the cause.
      throw new FbiException(ex.getMessage(), ex);
    }
  }

  /**
   * Builds a six-column grid. Rows 0 to 3 pair card fields on the left with billing fields on the
   * right, row 4 holds the processing note across all columns, and row 5 is a spacer. The last
   * column and last row carry weight 1.0 and absorb any extra space.
   */
  private void initComponents() {
    JLabel lblCardNumber = new JLabel();
    txtCardNumber = new CreditCardTextField();
    lblBillingAddress = new JLabel();
    txtBillingAddress = new JTextField();
    JLabel lblExpDate = new JLabel();
    // The model has no minimum or maximum and steps by month. The MM/yy editor shows and edits
    // only the month and year, leaving the day at whatever the stored Date holds.
    spnExpDate = new JSpinner(new SpinnerDateModel(new Date(), null, null, Calendar.MONTH));
    spnExpDate.setEditor(new JSpinner.DateEditor(spnExpDate, "MM/yy"));
    lblBillingPostalCode = new JLabel();
    txtBillingPostalCode = new JTextField();
    JLabel lblSecurityCode = new JLabel();
    txtSecurityCode = new FBTextField();
    FBButton btnSecurityCode = new FBButton();
    lblBillingCountry = new JLabel();
    cboBillingCountry = new FBComboBox();
    JLabel lblNameOnCard = new JLabel();
    txtNameOnCard = new JTextField();
    // The processing note is a JTextArea styled like a label so that the long non-integrated
    // message can wrap.
    lblProcessing = new JTextArea();
    vSpacer1 = new JPanel(null);

    //======== this ========
    setName("this");
    setLayout(new GridBagLayout());
    ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 114, 82, 0, 0, 0};
    ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
    ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0};

    //---- lblCardNumber ----
    lblCardNumber.setText("Card Number:");
    lblCardNumber.setName("lblCCNumber");
    add(lblCardNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 5, 5), 0, 0));

    //---- txtCardNumber ----
    txtCardNumber.setMinimumSize(new Dimension(150, 20));
    txtCardNumber.setName("POSCheckoutCreditCCNumbertxt");
    txtCardNumber.setPreferredSize(new Dimension(150, 20));
    add(txtCardNumber, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 5, 5), 0, 0));

    //---- lblBillingAddress ----
    lblBillingAddress.setText("Billing Address:");
    lblBillingAddress.setName("lblBillingAddress");
    add(lblBillingAddress, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 5, 5, 5), 0, 0));

    //---- txtBillingAddress ----
    txtBillingAddress.setMinimumSize(new Dimension(150, 20));
    txtBillingAddress.setName("POSCheckoutCreditBillingsAddresstxt");
    txtBillingAddress.setPreferredSize(new Dimension(150, 20));
    add(txtBillingAddress, new GridBagConstraints(4, 0, 2, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 5, 0), 0, 0));

    //---- lblExpDate ----
    lblExpDate.setText("Exp. Date:");
    lblExpDate.setName("lblExpDate");
    add(lblExpDate, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 5, 5), 0, 0));

    //---- spnExpDate ----
    spnExpDate.setToolTipText("Expiration Date");
    spnExpDate.setMinimumSize(new Dimension(100, 20));
    spnExpDate.setName("POSCheckoutCreditExpDatespn");
    spnExpDate.setPreferredSize(new Dimension(100, 20));
    add(spnExpDate, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 5, 5), 0, 0));

    //---- lblBillingPostalCode ----
    lblBillingPostalCode.setText("Billing Zip Code:");
    lblBillingPostalCode.setName("lblBillingPostalCode");
    add(lblBillingPostalCode, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 5, 5, 5), 0, 0));

    //---- txtBillingPostalCode ----
    txtBillingPostalCode.setMinimumSize(new Dimension(100, 20));
    txtBillingPostalCode.setName("POSCheckoutCreditBillingsPostalCodetxt");
    txtBillingPostalCode.setPreferredSize(new Dimension(100, 20));
    add(txtBillingPostalCode, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 5, 5), 0, 0));

    //---- lblSecurityCode ----
    lblSecurityCode.setText("CVC #:");
    lblSecurityCode.setName("lblSecurityCode");
    add(lblSecurityCode, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 5, 5), 0, 0));

    //---- txtSecurityCode ----
    txtSecurityCode.setMinimumSize(new Dimension(100, 20));
    txtSecurityCode.setName("POSCheckoutCreditCVCtxt");
    txtSecurityCode.setPreferredSize(new Dimension(100, 20));
    add(txtSecurityCode, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 5, 5), 0, 0));

    //---- btnSecurityCode ----
    btnSecurityCode.setIcon(new ImageIcon(getClass().getResource("/icon16/helpandsupport/help.png")));
    btnSecurityCode.setName("POSCheckoutCreditCVCHelplnk");
    btnSecurityCode.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        btnSecurityCodeMouseClicked();
      }
    });
    add(btnSecurityCode, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 5, 5), 0, 0));

    //---- lblBillingCountry ----
    lblBillingCountry.setText("Billing Country:");
    lblBillingCountry.setName("lblBillingCountry");
    add(lblBillingCountry, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 5, 5, 5), 0, 0));

    //---- cboBillingCountry ----
    cboBillingCountry.setMinimumSize(new Dimension(150, 20));
    cboBillingCountry.setName("POSCheckoutCreditBillingsCountrycbo");
    cboBillingCountry.setPreferredSize(new Dimension(150, 20));
    add(cboBillingCountry, new GridBagConstraints(4, 2, 2, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 5, 0), 0, 0));

    //---- lblNameOnCard ----
    lblNameOnCard.setText("Name on Card:");
    lblNameOnCard.setName("lblNameOnCard");
    add(lblNameOnCard, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 5, 5), 0, 0));

    //---- txtNameOnCard ----
    txtNameOnCard.setMinimumSize(new Dimension(150, 20));
    txtNameOnCard.setName("POSCheckoutCreditNameOnCardtxt");
    txtNameOnCard.setPreferredSize(new Dimension(150, 20));
    add(txtNameOnCard, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 5, 5), 0, 0));

    //---- lblProcessing ----
    lblProcessing.setText("Processing Card");
    lblProcessing.setWrapStyleWord(true);
    lblProcessing.setLineWrap(true);
    lblProcessing.setEditable(false);
    lblProcessing.setOpaque(false);
    lblProcessing.setFont(new Font("Segoe UI", Font.BOLD, 14));
    lblProcessing.setName("lblProcessing");
    // Spans all six columns with BOTH fill so the wrapped note uses the full width of the panel.
    add(lblProcessing, new GridBagConstraints(0, 4, 6, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(10, 5, 5, 0), 0, 0));

    //======== vSpacer1 ========
    {
      vSpacer1.setName("vSpacer1");
    }
    // Sits in row 5, whose row weight is 1.0, so extra vertical space gathers below the form
    // instead of between the rows.
    add(vSpacer1, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 5), 0, 0));
  }

  /**
   * These components are assigned only in initComponents; the labels kept as fields are those
   * whose visibility the constructor toggles.
   */
  private CreditCardTextField txtCardNumber;
  private JLabel lblBillingAddress;
  private JTextField txtBillingAddress;
  private JSpinner spnExpDate;
  private JLabel lblBillingPostalCode;
  private JTextField txtBillingPostalCode;
  private FBTextField txtSecurityCode;
  private JLabel lblBillingCountry;
  /**
   * Typed to CountryRowData; getBillingsCountry reads the code through
   * getSelectedData().getData().
   */
  private FBComboBox<CountryRowData> cboBillingCountry;
  private JTextField txtNameOnCard;
  private JTextArea lblProcessing;
  private JPanel vSpacer1;
}
