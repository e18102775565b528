/*
 * Builds the Fishbowl Payments setup form, with the merchant ID and API key fields below a sign-up
 * note that starts hidden. determineSetupPage shows or hides the note. validateData checks both
 * fields, after trimming, and stops at the first blank one with an error dialog.
 * getPaymentGatewayCredentials returns the trimmed values and null as the further value.
 */
package com.peldatec.eve.modules.logic.payment.panels;

import com.peldatec.eve.modules.logic.payment.PaymentGatewayCredentials;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Fishbowl Payments setup: the merchant ID and API key the merchant signs in with. A merchant who
 * has no account yet is first shown where to sign up.
 */
@SuppressWarnings("serial")
public class FishbowlPaymentsSetupPanel extends PaymentGatewaySetupPanel {

    private FBTextField txtMerchantId = new FBTextField();
    private FBTextField txtApiKey = new FBTextField();
    private JLabel lblSignUp = new JLabel();

    public FishbowlPaymentsSetupPanel() {
        JPanel pnlSignIn = new JPanel(new GridBagLayout());
        txtMerchantId.setName("txtMerchantId");
        txtApiKey.setName("txtApiKey");
        // Labels sit in column 0 with no weight. The fields in column 1 take all spare width
        // (weightx 1.0), and ipadx 150 widens them further. Only the API key row has a bottom
        // inset of 6.
        pnlSignIn.add(new JLabel("Merchant ID:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 0, 0));
        pnlSignIn.add(txtMerchantId, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 6), 150, 0));
        pnlSignIn.add(new JLabel("API Key:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 6, 6), 0, 0));
        pnlSignIn.add(txtApiKey, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 6), 150, 0));
        lblSignUp.setText("<html>No Fishbowl Payments account yet? Sign up at "
                + URLConst.FB_FISHBOWL_PAYMENTS_SIGNUP.getUrl() + ", then enter its merchant ID and API key.</html>");
        // The note stays hidden until determineSetupPage(false) is called, so a new panel shows
        // only the sign-in fields.
        lblSignUp.setVisible(false);
        add(lblSignUp, BorderLayout.NORTH);
        add(pnlSignIn, BorderLayout.CENTER);
    }

    /**
     * With forceSignIn only the sign-in fields show; otherwise the sign-up note shows above them.
     */
    public void determineSetupPage(boolean forceSignIn) {
        lblSignUp.setVisible(!forceSignIn);
    }

    @Override
    public PaymentGatewayCredentials getPaymentGatewayCredentials() {
        // Trimming here matches the check in validateData, so surrounding spaces never reach the
        // gateway.
        return new PaymentGatewayCredentials(txtMerchantId.getText().trim(), txtApiKey.getText().trim(), null);
    }

    @Override
    public boolean validateData() {
        // The merchant ID is checked first, so when both fields are blank only its message
        // appears.
        if (Util.isEmpty(txtMerchantId.getText().trim())) {
            UtilGui.showErrorMessageDialog("Enter the merchant ID.", "Validation Error");
            return false;
        }
        if (Util.isEmpty(txtApiKey.getText().trim())) {
            UtilGui.showErrorMessageDialog("Enter the API key.", "Validation Error");
            return false;
        }
        return true;
    }
}
