/*
 * Shows one payment gateway as a titled box holding a connect button, a website link and a list of
 * the gateway's features, and lets the user configure and connect that gateway. The gateway
 * constructor first builds the widgets through initComponents and then fills them from the gateway
 * in setupPanel. Pressing the button opens a setup dialog. If the dialog reports valid data, the
 * credentials are stored on the gateway and a setupGateway request is sent and awaited. On a
 * response-type reply the gateway name is saved as a system property and the change listener is
 * told.
 */
package com.peldatec.client.modules.merchantservices.panels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.merchantservices.PaymentGatewaySetupDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.eve.modules.logic.payment.data.PaymentGatewayFeatureConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.misc.FBLinkInternet;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.peldatec.eve.event.MesgConst;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Displays a specific {@link PaymentGateway}
 */
public class PaymentGatewayPanel extends JPanel {

    /**
     * Gateway shown and configured by this panel; it stays null when the no-argument constructor
     * is used, so connecting needs the gateway constructor.
     */
    private PaymentGateway paymentGateway;
    /**
     * Told after a gateway connects successfully; it has to be set before that happens, because
     * editGatewayConfiguration calls it without a check.
     */
    private ChangeListener changeListener;

    public PaymentGatewayPanel() {
        initComponents();
    }

    public PaymentGatewayPanel(PaymentGateway paymentGateway) {
        // Builds the widgets first, since setupPanel writes into pnlContent, btnConnect, fBLink
        // and lblFeatures.
        this();
        this.paymentGateway = paymentGateway;
        setupPanel();
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Replaces the icon, tooltip and link set in initComponents with the gateway's own values, and
     * hides the link or the feature label when the gateway has no URL or no features.
     */
    private void setupPanel() {
        pnlContent.setTitle(paymentGateway.getName());
        btnConnect.setIcon(paymentGateway.getConnectButton());
        btnConnect.setToolTipText(paymentGateway.getDescription());
        if (Util.isEmpty(paymentGateway.getWebsiteUrl())) {
            fBLink.setVisible(false);
        } else {
            // The URL serves as both the link target and its shown text.
            fBLink.setLink(new FBLinkInternet(paymentGateway.getWebsiteUrl(), paymentGateway.getWebsiteUrl()));
        }

        if (Util.isEmpty(paymentGateway.getFeatures())) {
            lblFeatures.setVisible(false);
        } else {
            // Builds HTML text so the Swing label renders a bold heading over a bullet list; for
            // two features named A and B the label shows the heading and then two list items, A
            // and B, in the order getFeatures returns them.
            StringBuilder features = new StringBuilder("<html><b>Features</b><ul>");
            for (PaymentGatewayFeatureConst feature : paymentGateway.getFeatures()) {
                features.append("<li>")
                        .append(feature.getName())
                        .append("</li>");
            }
            features.append("</ul>");
            lblFeatures.setText(features.toString());
        }
    }

    /**
     * Uses a fresh dialog on each press, so no input carries over between attempts.
     */
    private void btnConnectActionPerformed() {
        editGatewayConfiguration(new PaymentGatewaySetupDialog());
    }

    /**
     * Sets this panel's gateway up through the given setup dialog, and on success connects it.
     */
    public void editGatewayConfiguration(PaymentGatewaySetupDialog dialog) {
        // The dialog is filled from the gateway before it is shown, and its data is only read
        // after setVisible returns.
        dialog.init(paymentGateway);
        dialog.setVisible(true);

        // Nothing changes on the gateway or the server unless the dialog reports valid data.
        if (dialog.isValidData()) {
            // Credentials are set before the request is built, because the gateway object itself
            // is what gets sent.
            paymentGateway.setCredentials(dialog.getPaymentGatewayCredentials());

            EVEvent request = EVEManagerUtil.getEveManager().createRequest("Payment Gateway", "setupGateway");
            request.addObject(KeyConst.PAYMENT_GATEWAY, paymentGateway);
            // Blocks until the reply arrives.
            EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
            // Only a reply of type MSG_RESPONSE counts as success; any other type leaves the
            // system property untouched and the listener is not told.
            if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
                // Records the connected gateway's name under the payment gateway system property
                // key.
                System.setProperty(SystemPropertyConst.PAYMENT_GATEWAY.getName(), paymentGateway.getName());
                changeListener.stateChanged(new ChangeEvent(""));
            }
        }
    }

    private void initComponents() {
        pnlContent = new IconTitleBorderPanel();
        btnConnect = new FBButton();
        fBLink = new FBLinkLabel();
        lblFeatures = new JLabel();

        //======== this ========
        setName("this");
        // One cell with weight 1.0 in both directions lets the titled box fill the whole panel.
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        //======== pnlContent ========
        {
            pnlContent.setIcon(new ImageIcon(getClass().getResource("/module/merchantservices24.png")));
            pnlContent.setName("pnlContent");
            // Three columns hold the button, the link with a 191-pixel minimum width, and the
            // feature list; the list takes any extra width, since only its column has weight.
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 191, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
            ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

            //---- btnConnect ----
            btnConnect.setToolTipText("Authorize.Net provides Internet Protocol (IP) payment gateway services that enable merchants to authorize, settle and manage credit card or electronic check transactions anytime, anywhere.");
            // setupPanel replaces this icon and the tooltip above when the panel is built for a
            // gateway.
            btnConnect.setIcon(new ImageIcon(getClass().getResource("/other/authorize.png")));
            btnConnect.setName("btnConnect");
            btnConnect.addActionListener(e -> btnConnectActionPerformed());
            pnlContent.add(btnConnect, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

            //---- fBLink ----
            fBLink.setText("http://www.authorize.net");
            // Default link target; setupPanel either replaces the link or hides it.
            fBLink.setURL(URLConst.EXT_MS_AN);
            fBLink.setName("fBLink");
            pnlContent.add(fBLink, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

            //---- lblFeatures ----
            lblFeatures.setBorder(null);
            lblFeatures.setName("lblFeatures");
            pnlContent.add(lblFeatures, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        add(pnlContent, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
    }

    private IconTitleBorderPanel pnlContent;
    private FBButton btnConnect;
    private FBLinkLabel fBLink;
    private JLabel lblFeatures;
}
