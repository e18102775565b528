/*
 * Shows a stored card or account from a payment profile and charges it for a point-of-sale
 * transaction. The constructor builds the form, fills it from the profile and fixes integrated
 * mode by whether a gateway was passed in. validateData rejects refunds and, when the card-on-file
 * CVV system property is on, checks the typed CVV. processPayment writes expiry and card info onto
 * the transaction record. When integrated, it then sends a PaymentTransaction to the gateway and
 * copies the returned transaction id, auth code and payment method id back.
 */
package com.peldatec.client.modules.postransaction.dialogs;

import com.peldatec.common.data.so.SO;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.eve.modules.logic.payment.panels.PaymentPanel;
import com.peldatec.util.Util;
import com.dortevia.fbdata.sales.PosTransactionFpo;
import com.dortevia.fbo.impl.payment.PaymentProfile;
import com.dortevia.fbo.impl.payment.PaymentResponse;
import com.dortevia.fbo.impl.payment.PaymentTransaction;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.PropertyUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.apache.commons.lang3.StringUtils;

public class CardOnFilePaymentPanel extends PaymentPanel {
    /**
     * Transaction record that processPayment fills in; its amount sign decides whether
     * validateData allows the payment at all.
     */
    private PosTransactionFpo posTransactionFpo;
    /**
     * True only when a gateway was supplied; set once in the constructor and never changed, so it
     * picks the branch in both the status text and processPayment.
     */
    private boolean isIntegrated;
    private SO so;
    private PaymentGateway paymentGateway;
    private PaymentProfile paymentProfile;

    public CardOnFilePaymentPanel(PosTransactionFpo posTransactionFpo, SO so, PaymentGateway paymentGateway, PaymentProfile paymentProfile) {
        this.posTransactionFpo = posTransactionFpo;
        this.so = so;
        this.paymentGateway = paymentGateway;
        this.paymentProfile = paymentProfile;
        initComponents();

        // Runs after initComponents because the branch below writes to lblProcessing, which is
        // null until the form is built.
        isIntegrated = this.paymentGateway != null;

        if (isIntegrated) {
            lblProcessing.setText("Processing card through " + this.paymentGateway.getName());
            lblProcessing.setForeground(SUCCESS_COLOR);
        } else {
            lblProcessing.setText("No current integration. The credit card will not be processed, but the payment will still post to " + PropertyUtil.getAccountingDisplayName() + ".");
            lblProcessing.setForeground(ERROR_COLOR);
        }
        // Only the expiry caption is hidden for account profiles; txtExpDate is still filled below
        // whenever the profile carries an expiry date.
        if (paymentProfile.getCardOnFileFpo().getInfo().startsWith("Account")) {
            lblExpDate.setVisible(false);
        }
        txtCardInfo.setText(paymentProfile.getCardOnFileFpo().getInfo());
        // Without an expiry date on the profile, txtExpDate keeps its empty initial text.
        if (paymentProfile.getCardOnFileFpo().getExpDate() != null) {
            txtExpDate.setText(Util.format(paymentProfile.getCardOnFileFpo().getExpDate(), 6));
        }

        // The same property is read again in validateData, so the CVV field is required exactly
        // when it is shown.
        if (!SystemPropertyConst.FISHBOWL_PAYMENTS_SHOW_CARD_ON_FILE_CVV.getBoolean()) {
            lblCvv.setVisible(false);
            txtCvv.setVisible(false);
        }
    }

    @Override
    public void validateData() throws FbiException {
        // A negative amount means a refund, which is rejected before any gateway call; for example
        // -25.00 throws here, while 0 passes this check.
        if (posTransactionFpo.getAmount().isNegative()) {
            throw new FbiException("Refunds are not available for card on file payments. Please use the refund option in the Payment Viewer module.");
        }

        if (SystemPropertyConst.FISHBOWL_PAYMENTS_SHOW_CARD_ON_FILE_CVV.getBoolean()) {
            // Accepts only 3 or 4 digits: "123" and "1234" pass, while "12", "12345" and "12a"
            // fail. The field accepts up to 6 characters, so this check, not the field limit,
            // enforces the length.
            if (Util.isEmpty(txtCvv.getText()) || txtCvv.getText().length() < 3 || txtCvv.getText().length() > 4 || !StringUtils.isNumeric(txtCvv.getText())) {
                // Focus moves to the CVV field before throwing, so the user lands on the field
                // that failed.
                txtCvv.requestFocusInWindow();
                throw new FbiException("The valid CVV number is required.");
            }
        }
    }

    @Override
    public void processPayment() throws FbiException {
        // These two fields are written even without integration, so the posted payment still
        // records which stored card was used.
        posTransactionFpo.setExpDate(paymentProfile.getCardOnFileFpo().getExpDate());
        posTransactionFpo.setInfo(txtCardInfo.getText());

        // Non-integrated mode stops here with no gateway call, matching the status message set in
        // the constructor.
        if (!isIntegrated) {
            return;
        }

        PaymentTransaction transaction = new PaymentTransaction();
        // The absolute value guarantees the gateway receives a non-negative amount.
        transaction.setAmount(posTransactionFpo.getAmount().abs());
        transaction.setInvoiceNum(so.getSoFpo().getNum());
        transaction.setEmail(so.getSoFpo().getEmail());
        transaction.setPaymentProfile(paymentProfile);
        // The CVV text is sent as it stands, even when the field is hidden by the system property.
        transaction.setCsc(txtCvv.getText());
        // The checkbox starts selected, so the charge is flagged as customer-authorized unless the
        // user clears it.
        transaction.setCustomerAuthorized(chkCardholderInitiated.isSelected());

        try {

            // Results are copied only after the gateway returns; if it throws, the record keeps
            // the expiry and info set above but gets no transaction id or auth code.
            PaymentResponse paymentResponse = paymentGateway.processCardOnFile(transaction, paymentProfile);

            posTransactionFpo.setTransactionId(paymentResponse.getTransactionId());
            posTransactionFpo.setAuthCode(paymentResponse.getAuthCode());
            posTransactionFpo.setPaymentMethodId(paymentProfile.getCardOnFileFpo().getPaymentMethodId());

            UtilGui.showMessageDialog("Credit card processed.", "Success", JOptionPane.INFORMATION_MESSAGE);

        } catch (FBException e) {
            // Rewraps the gateway exception as the FbiException this method declares, keeping the
            // message and original cause.
            throw new FbiException(e.getMessage(), e);
        }
    }

    /**
     * Lays out a two-column grid with captions in column 0 and values in column 1; row 4 stays
     * empty, and row 6 holds a spacer.
     */
    private void initComponents() {
        JLabel lblInfo = new JLabel();
        txtCardInfo = new JLabel();
        lblExpDate = new JLabel();
        txtExpDate = new JLabel();
        lblCvv = new JLabel();
        txtCvv = new FBTextField();
        chkCardholderInitiated = new JCheckBox();
        lblProcessing = new JTextArea();
        JPanel vSpacer1 = new JPanel(null);

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[] {0, 109};
        ((GridBagLayout) getLayout()).columnWeights = new double[] {0.0, 1.0};
        ((GridBagLayout) getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};

        //---- lblInfo ----
        lblInfo.setText("Info:");
        lblInfo.setName("lblCCNumber");
        add(lblInfo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- txtCardInfo ----
        txtCardInfo.setMinimumSize(new Dimension(150, 20));
        txtCardInfo.setName("POSCheckoutCreditCCNumbertxt");
        txtCardInfo.setPreferredSize(new Dimension(150, 20));
        add(txtCardInfo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 5, 0), 0, 0));

        //---- lblExpDate ----
        lblExpDate.setText("Exp. Date:");
        lblExpDate.setName("lblExpDate");
        add(lblExpDate, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- txtExpDate ----
        txtExpDate.setToolTipText("Expiration Date");
        txtExpDate.setMinimumSize(new Dimension(100, 20));
        txtExpDate.setName("POSCheckoutCreditExpDatespn");
        txtExpDate.setPreferredSize(new Dimension(100, 20));
        add(txtExpDate, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 0), 0, 0));

        //---- lblCvv ----
        lblCvv.setText("CVC Code:");
        lblCvv.setName("lblCvv");
        add(lblCvv, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- txtCvv ----
        txtCvv.setColumns(5);
        // Allows up to 6 characters, though validateData accepts only 3 or 4.
        txtCvv.setMaxCharacters(6);
        txtCvv.setName("txtCvv");
        add(txtCvv, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
            new Insets(0, 0, 5, 0), 0, 0));

        //---- chkCardholderInitiated ----
        chkCardholderInitiated.setText("Cardholder initiated transaction");
        chkCardholderInitiated.setSelected(true);
        chkCardholderInitiated.setName("chkCardholderInitiated");
        add(chkCardholderInitiated, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(15, 0, 5, 5), 0, 0));

        //---- lblProcessing ----
        lblProcessing.setText("Processing Card");
        lblProcessing.setWrapStyleWord(true);
        lblProcessing.setLineWrap(true);
        lblProcessing.setEditable(false);
        lblProcessing.setOpaque(false);
        lblProcessing.setFont(new Font("Segoe UI", Font.BOLD, 14));
        lblProcessing.setName("lblProcessing");
        // Spans both columns so the wrapped status message can use the full panel width; the line
        // wrap set above is what breaks the long non-integrated text.
        add(lblProcessing, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(10, 5, 5, 0), 0, 0));

        //---- vSpacer1 ----
        vSpacer1.setName("vSpacer1");
        add(vSpacer1, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));
    }

    /**
     * These components are assigned only in initComponents and are null until it has run.
     */
    private JLabel txtCardInfo;
    private JLabel lblExpDate;
    private JLabel txtExpDate;
    private JLabel lblCvv;
    private FBTextField txtCvv;
    private JCheckBox chkCardholderInitiated;
    private JTextArea lblProcessing;
}
