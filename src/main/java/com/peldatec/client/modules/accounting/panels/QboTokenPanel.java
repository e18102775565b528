/*
 * Runs an account-connection step: the button opens a modal dialog with an embedded browser on the
 * URL given to init. The dialog closes when the main frame finishes loading a page whose URL
 * contains the expected redirect marker. The verifier and realm values are then read from DOM
 * elements by id. The two success labels are shown only if both values were found. Callers read
 * the results through getAuthCode and getCompanyId, which return null until such a page has
 * loaded.
 */
package com.peldatec.client.modules.accounting.panels;

import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.FishbowlBrowser;
import com.teamdev.jxbrowser.dom.Document;
import com.teamdev.jxbrowser.dom.Element;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Component used to handle QBO authentication via embedded browser
 */
public class QboTokenPanel extends JPanel {
    // used to hold the authorization page URL
    private String authUrl;

    // reference the oauth verifier and realm ID harvested from the browser
    private String oauth;
    private String realm;

    private FBButton btnIntegrate;
    private JLabel lblConnected;
    private JLabel lblSelectNext;

    /**
     * The success labels start hidden and only the load handler in btnIntegrateActionPerformed
     * turns them on.
     */
    public QboTokenPanel() {
        initComponents();

        lblConnected.setVisible(false);
        lblSelectNext.setVisible(false);
    }

    /**
     * This only stores the URL. It is read each time the button is pressed, so init must run
     * first, and a later call changes the page the next dialog opens.
     */
    public void init(String authUrl) {
        this.authUrl = authUrl;
    }

    /**
     * This is null before any matching load and is reset to null at the start of each one, so a
     * failed retry discards an earlier value.
     */
    public String getAuthCode() {
        return oauth;
    }

    public String getCompanyId() {
        return realm;
    }


    /**
     * Open the embedded browser and after the page is finished loading, harvest the necessary variables from the DOM.
     */
    private void btnIntegrateActionPerformed() {
        // APPLICATION_MODAL makes setVisible(true) at the end of this method block until the
        // dialog is closed, either by the load handler or by the user.
        final JDialog dlgBrowser = new JDialog(UtilGui.getParentFrame(), "Integrate with QuickBooks Online", Dialog.ModalityType.APPLICATION_MODAL);
        FishbowlBrowser browser = new FishbowlBrowser();
        // Cache and cookies are cleared before loading, so the page does not start with state left
        // over from an earlier browser session.
        browser.clearCache();
        browser.clearCookies();
        browser.loadUrl(this.authUrl);

        // When the page is finished loading, harvest the variables we need for later use.
        browser.onFinishedLoading((FrameLoadFinished event) -> {
            // Pages without the marker, such as sign-in steps, leave the dialog open. The isMain
            // check keeps a subframe on the redirect page from triggering the harvest.
            if (event.url().contains("fishbowlconnect.com/qbo") && event.frame().isMain()) {
                // Both fields are cleared first, so if the document or either element is absent
                // the matching field stays null and the success labels are hidden below.
                oauth = null;
                realm = null;
                event.frame().document().ifPresent((Document document) -> {
                    document.findElementById("oauth_verifier").ifPresent((Element oauthElement) ->
                        oauth = oauthElement.innerText());

                    document.findElementById("realmId").ifPresent((Element realmElement) ->
                        realm = realmElement.innerText());
                });
                // Both values are required. For example, if the verifier element exists but
                // realmId does not, connected is false and the labels stay hidden, yet the dialog
                // still closes below.
                boolean connected = oauth != null && realm != null;
                lblConnected.setVisible(connected);
                lblSelectNext.setVisible(connected);
                dlgBrowser.setVisible(false);
                dlgBrowser.dispose();
            }
        });

        BrowserView browserView = browser.getBrowserView();
        browser.setContentParent(browserView);

        dlgBrowser.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlgBrowser.add(browserView, BorderLayout.CENTER);
        dlgBrowser.setSize(825, 750);
        dlgBrowser.setLocationRelativeTo(this);
        // Both dispose at 89 and the user closing the window fire windowClosed, so the browser is
        // closed on every exit path.
        dlgBrowser.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                browser.close();
            }
        });
        dlgBrowser.setVisible(true);
    }

    private void initComponents() {
        final JLabel lblInstructions = new JLabel();
        btnIntegrate = new FBButton();
        lblConnected = new JLabel();
        lblSelectNext = new JLabel();

        // ======== this ========
        setName("this");
        // Column 0 takes all horizontal space. The near-zero weight on the empty last row absorbs
        // leftover height, so the four components stay packed at the top.
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[]{1.0, 0.0001};
        ((GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0001};

        // ---- lblInstructions ----
        lblInstructions.setText("Click the button below to connect to your QuickBooks Online account.");
        lblInstructions.setName("lblInstructions");
        add(lblInstructions, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));

        // ---- btnIntegrate ----
        btnIntegrate.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/qbo_integrate.png")));
        btnIntegrate.setToolTipText("Connect to QuickBooks Online");
        btnIntegrate.setName("btnIntegrate");
        // The action listener is the only entry point to the browser flow.
        btnIntegrate.addActionListener(e -> btnIntegrateActionPerformed());
        add(btnIntegrate, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 20, 5, 0), 0, 0));

        // ---- lblConnected ----
        lblConnected.setText("Connected to QuickBooks Online");
        lblConnected.setForeground(new Color(0x019b32));
        lblConnected.setName("lblConnected");
        add(lblConnected, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 5, 5, 0), 0, 0));

        // ---- lblSelectNext ----
        lblSelectNext.setText("Select next to continue");
        lblSelectNext.setForeground(new Color(0x019b32));
        lblSelectNext.setName("lblSelectNext");
        add(lblSelectNext, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 5, 0, 0), 0, 0));
    }
}
