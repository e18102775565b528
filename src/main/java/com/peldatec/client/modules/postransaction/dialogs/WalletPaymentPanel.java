/*
 * Shows a saved wallet payment profile during POS checkout and, when a payment gateway is present,
 * charges it and records the gateway's results on the transaction. The constructor stores the
 * transaction, sales order, gateway and profile, builds the form, and then chooses the status
 * message from whether a gateway was supplied. validateData rejects negative amounts.
 * processPayment always copies the expiry date and info text onto the transaction. It contacts the
 * gateway only when one is present, and then writes back the transaction id, auth code and payment
 * method id.
 */
package com.peldatec.client.modules.postransaction.dialogs;

import com.peldatec.common.data.so.SO;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.eve.modules.logic.payment.panels.PaymentPanel;
import com.peldatec.util.Util;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.fbo.impl.payment.PaymentProfile;
import com.dortevia.fbo.impl.payment.PaymentResponse;
import com.dortevia.fbo.impl.payment.PaymentTransaction;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.FbiException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class WalletPaymentPanel extends PaymentPanel {
    
    
    /**
     * Transaction record this panel fills in: processPayment writes the expiry date and info text,
     * and on a successful charge the gateway's ids.
     */
    private POSTransactionFPO         posTransactionFpo;
    /**
     * Set once in the constructor, true exactly when a gateway was passed in; it selects the
     * status message and whether processPayment contacts the gateway at all.
     */
    private boolean           isIntegrated;
    /**
     * Sales order that supplies the invoice number and email attached to the gateway charge.
     */
    private SO so;
    private JLabel txtCardInfo;
    private JLabel lblExpDate;
    private JLabel txtExpDate;
    private JTextArea lblProcessing;
    private PaymentGateway paymentGateway;
    private PaymentProfile paymentProfile;
    
    public WalletPaymentPanel(POSTransactionFPO posTransactionFpo,
                              SO so, PaymentGateway paymentGateway,
                              PaymentProfile paymentProfile) {
        this.posTransactionFpo = posTransactionFpo;
        this.so = so;
        this.paymentGateway = paymentGateway;
        this.paymentProfile = paymentProfile;
        
        initComponents();
        
        // Must come after initComponents, because the branches below write to lblProcessing, which
        // does not exist until the form is built.
        isIntegrated = this.paymentGateway != null;
        if ( isIntegrated ){
            lblProcessing.setText("Processing card through " +
                                  paymentGateway.getName());
            lblProcessing.setForeground(new Color(1, 155, 50));
        } else {
            lblProcessing.setText("No current integration. The credit card will not be processed, but the payment will still post to " +
                                   AccountingModule.getAccountingDisplayName() + ".");
            lblProcessing.setForeground(new Color(202, 20, 8));
        }

        // An info string beginning with "Account" hides only the expiry caption; the value label
        // beside it stays, holding text only if an expiry date is set below.
        if(paymentProfile.getWalletPaymentFpo().getInfo().startsWith("Account")){
            lblExpDate.setVisible(false);
        }

        txtCardInfo.setText(paymentProfile.getWalletPaymentFpo().getInfo());
        // With no expiry date on the profile the value label keeps the empty text it was created
        // with.
        if(paymentProfile.getWalletPaymentFpo().getExpDate() != null){
            txtExpDate.setText(Util.format(paymentProfile.getWalletPaymentFpo().getExpDate(),6));
        }
    }
    
    /**
     * Only the sign is checked, so a zero amount passes; processPayment does not repeat this
     * check.
     */
    public void validateData() throws FbiException {
        // refunds cannot be made through a wallet payment
        if ( posTransactionFpo.getAmount().isNegative() ){
            throw new FbiException("Refunds are not available for wallet payments. " +
                    "Please use the refund option in the Payment Viewer module.");
        }
    }

    /**
     * Expiry date and info text are copied before the integration test, so even without a gateway
     * the posted payment carries the card details; the early return then skips all gateway work.
     */
    public void processPayment() throws FbiException {
        posTransactionFpo.setExpDate(paymentProfile.getWalletPaymentFpo().getExpDate());
        posTransactionFpo.setInfo(txtCardInfo.getText());
        if ( !isIntegrated ) return;
        PaymentTransaction paymentTransaction = new PaymentTransaction();
        // The magnitude is sent, so an amount of -25.00 would be charged as 25.00; keeping refunds
        // out therefore depends on validateData having been called first.
        paymentTransaction.setAmount(posTransactionFpo.getAmount().abs());
        paymentTransaction.setInvoiceId(so.getSoFpo().getNum());
        paymentTransaction.setEmail(so.getSoFpo().getEmail());
        paymentTransaction.setPaymentProfile(paymentProfile);
        try {
            PaymentResponse paymentResponse =
                    paymentGateway.processWalletCard(paymentTransaction, paymentProfile);
            // These fields are written only after the gateway returns without throwing; on failure
            // the transaction keeps the expiry date and info set above but no gateway ids.
            posTransactionFpo.setTransactionId(paymentResponse.getTransactionId());
            posTransactionFpo.setAuthCode(paymentResponse.getAuthCode());
            posTransactionFpo.setPaymentMethodId(paymentProfile.getWalletPaymentFpo().getPaymentMethodId());
            
            UtilGui.showMessageDialog("Credit card processed.", "Success", 
            	JOptionPane.INFORMATION_MESSAGE);
        } catch (FBException e) {
            // The gateway's FBException is rewrapped as the FbiException this method declares,
            // keeping its message and cause.
            throw new FbiException(e.getMessage(), e);
        }
        
    }

    /**
     * Builds a two-column grid: info in row 0, expiry in row 1, the status text spanning both
     * columns in row 4, and an empty spacer in row 5. Row 5's weight of 1.0 makes the spacer
     * absorb extra height, and column 1's weight of 1.0 lets the value labels stretch.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        JLabel lblInfo = new JLabel();
        txtCardInfo = new JLabel();
        lblExpDate = new JLabel();
        txtExpDate = new JLabel();
        // A non-editable, transparent, word-wrapping text area, so the longer no-integration
        // message wraps across lines where a label would not.
        lblProcessing = new JTextArea();
        JPanel vSpacer1 = new JPanel(null);

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 109};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 1.0};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0};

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

        //---- lblProcessing ----
        lblProcessing.setText("Processing Card");
        lblProcessing.setWrapStyleWord(true);
        lblProcessing.setLineWrap(true);
        lblProcessing.setEditable(false);
        lblProcessing.setOpaque(false);
        lblProcessing.setFont(new Font("Segoe UI", Font.BOLD, 14));
        lblProcessing.setName("lblProcessing");
        add(lblProcessing, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(10, 5, 5, 0), 0, 0));

        //---- vSpacer1 ----
        vSpacer1.setName("vSpacer1");
        add(vSpacer1, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));
    }
 }
