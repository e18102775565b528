/*
 * Builds a modal About dialog showing the installed version and title, a licensing tab, a support
 * tab filled from a remote account lookup, and a contact tab. The constructor first lays out every
 * widget through initComponents, then replaces the placeholder label and text values with data
 * from Versioning, Keys and getContactInfo. The licensing and support tabs are dropped when no
 * Keys instance exists or the manager is not connected. The support tab is also dropped in
 * populateSupport when the lookup is skipped, returns nothing or cannot be parsed. The fields hold
 * only the widgets that code outside initComponents must reach after layout.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.common.Keys;
import com.peldatec.common.data.AccountManager;
import com.peldatec.common.versioning.Versioning;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.PropertyUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Modal dialog showing version, licensing, support and contact information.
 */
public class AboutDialog extends javax.swing.JDialog {
    public AboutDialog(List<String> pluginNameList) {
        // Passing true makes the dialog modal, so showing it blocks input to the parent frame
        // until closeDialog hides it.
        super(UtilGui.getParentFrame(), true);
        setLocationRelativeTo(UtilGui.getParentFrame());

        // Must run before any setText call below, because the widget fields are only created
        // inside initComponents.
        initComponents();

        Versioning vd = new Versioning();
        lblVersionStamp.setText(vd.getInstalledVersion());
        programNameLabel.setText(vd.getVersionTitle());
		contactTextArea.setText(getContactInfo());
		// Moving the caret to 0 keeps the scroll view at the top after the text is replaced.
		contactTextArea.setCaretPosition(0);
		
        Keys keys = Keys.getInstance();
        // The check short-circuits, so isConnected is not consulted when keys is null; either
        // condition leaves only the Contact tab.
        if (keys == null || !EVEManagerUtil.getEveManager().isConnected()) {
            tabsPane.remove(pnlKeys);
            tabsPane.remove(pnlSupport);
        } else {
            // Only the user with ID 1 counts as admin, so getLicenseKeyInfo receives false for
            // that user and true for everyone else.
            boolean isAdmin = EVEManagerUtil.getEveManager().getUserCredentials().getUserID() == 1;
            String licenseInfo = keys.getLicenseKeyInfo(!isAdmin);
            if (!Util.isEmpty(pluginNameList)) {
            	// With a list of "A" and "B", this appends "Plugins:\nA\nB" to the license text;
            	// an empty list, as judged by Util.isEmpty, adds nothing.
            	licenseInfo += "Plugins:\n" + String.join("\n", pluginNameList);
			 }
            txtKeys.setText(licenseInfo);
            txtKeys.setCaretPosition(0);
            // Overwrites the stamp set earlier, so connected users see the version followed by the
            // product string.
            lblVersionStamp.setText(vd.getInstalledVersion() + " " + keys.getProductString());
            populateSupport(keys);
        }
    }

    /**
     * Fills the Support tab with HTML built from an account lookup keyed by the license key, or
     * removes the tab when the lookup is skipped or fails. The request runs synchronously inside
     * the constructor, so the dialog is not shown until it returns.
     */
    private void populateSupport(Keys keys) {
        // When PropertyUtil.isAu() is true, no request is made at all and the tab is removed.
        if (PropertyUtil.isAu()) {
        	tabsPane.remove(pnlSupport);
        	return;
        }
        Map<String, String> params = new HashMap<>();
        // The license key is sent under the single parameter name "l".
        params.put("l", keys.getLicenseKey());
        String result = Util.getResponseFromUrl(URLConst.FB_ACCOUNT_MANAGER.getUrl(), params);
        // An empty response means there is no account data to show, so the tab is removed rather
        // than left blank.
        if (Util.isEmpty(result)) {
        	tabsPane.remove(pnlSupport);
        	return;
        }
        Gson gson = new Gson();
		AccountManager accountManager;
		try {
			// A malformed response raises JsonParseException, which is caught below and treated
			// like an empty response.
			accountManager = gson.fromJson(result, AccountManager.class);
		} catch (JsonParseException e) {
			tabsPane.remove(pnlSupport);
			return;
		}
        // txtSupport was given the text/html content type in initComponents, so these tags and
        // non-breaking spaces are rendered rather than shown literally.
        StringBuilder supportText = new StringBuilder("<font size=4><b>Account Sales Executive</b><br/>");
        supportText.append("&nbsp &nbsp ").append(accountManager.getAccountRep()).append("<br/>");
		supportText.append("&nbsp &nbsp ").append(accountManager.getEmail()).append("<br/>");
		// The account rep's phone value is used as an extension appended to the fixed main number.
		supportText.append("&nbsp &nbsp 1-800-555-0100 ext ").append(accountManager.getPhone()).append("<br/><br/>");
		supportText.append("<b>Support Team</b><br/>");
		supportText.append("&nbsp &nbsp 1-800-555-0100 ext 3 ");
		// Only a non-empty team extension adds the "then ext" step; otherwise the support line
		// ends after the main extension.
		if (!Util.isEmpty(accountManager.getTeamExt())) {
        	supportText.append("then ext ").append(accountManager.getTeamExt());
        }
		supportText.append("<br/>&nbsp &nbsp support@bluefinstock.example");
		txtSupport.setText(supportText.toString());
        txtSupport.setCaretPosition(0);
    }
    
    /**
     * pack() sizes the window to this preferred size, so the dialog always opens at 550 by 375
     * and, being non-resizable, stays that size.
     */
    @Override
    public Dimension getPreferredSize() {
        return new Dimension(550, 375);
    }

	/**
	 * Returns HTML for contactTextArea; the PropertyUtil.isAu() branch yields a two-region block,
	 * and every other case yields the default numbers and e-mail list.
	 */
	private String getContactInfo() {
		if (PropertyUtil.isAu()) {
			return "<b>Australia:</b><br/>Phone: 1300 555 010<br/>Email: support@bluefinstock-au.example<br/>Website: www.bluefinstock-au.example"
            + "<br/><br/><b>New Zealand:</b><br/>Phone: 0800 555 010<br/>Email: support@bluefinstock-nz.example<br/>Website: www.bluefinstock-nz.example";
		}
        return "<b>Bluefin Stockroom Phone Numbers:</b><br/>\n"
        + "&nbsp &nbsp 1-800-555-0100<br/>\n"
        + "&nbsp &nbsp 1-801-555-0110<br/>\n"
        + "<b>Fax:</b><br/>\n"
        + "&nbsp &nbsp 1-801-555-0111<br/>\n"
        + "<br/>\n"
        + "<b>E-mail Addresses</b><br/>\n"
        + "&nbsp &nbsp Sales: sales@bluefinstock.example<br/>\n"
        + "&nbsp &nbsp Support: support@bluefinstock.example<br/>\n"
        + "&nbsp &nbsp Website: www.bluefinstock.example";
	}

    private void okButtonActionPerformed() {
        closeDialog();
    }

    /**
     * Both the Close button and the window-close event route here; dispose releases the window's
     * native resources after it is hidden.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * Builds the widget tree: an image panel on the west, an info panel in the centre and a Close
     * button bar on the south. The info panel's grid puts the program name across two columns in
     * row 0, the version label and stamp in row 1, and the tab pane in row 2.
     */
    private void initComponents() {
        //<editor-fold defaultstate="collapsed" desc=" Generated Code ">
        JPanel aboutPanel = new JPanel();
        JPanel imagePanel = new JPanel();
        JLabel imageLabel = new JLabel();
        JPanel infoPanel = new JPanel();
        JLabel versionLabel = new JLabel();
        programNameLabel = new JLabel();
        lblVersionStamp = new FBLabel();
        tabsPane = new FBTabbedPane();
        pnlKeys = new JPanel();
        JScrollPane scrKeys = new JScrollPane();
        txtKeys = new FBTextArea();
        pnlSupport = new JPanel();
        JScrollPane scrSupport = new JScrollPane();
        txtSupport = new JTextPane();
        JPanel contactInfoPanel = new JPanel();
        JScrollPane contactScrollPane = new JScrollPane();
        contactTextArea = new JTextPane();
        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton();

        setTitle("About");
        setName("this"); // NOI18N
        setResizable(false);
        // Closing the window from the title bar goes through the same closeDialog path as the
        // Close button.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        aboutPanel.setName("AboutMainPnl"); // NOI18N
        aboutPanel.setLayout(new BorderLayout());

        imagePanel.setBackground(new Color(255, 255, 255));
        imagePanel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        imagePanel.setMinimumSize(new Dimension(4, 4));
        imagePanel.setName("AboutImagePnl"); // NOI18N
        imagePanel.setPreferredSize(new Dimension(180, 300));
        imagePanel.setLayout(new BorderLayout());

        imageLabel.setBackground(new Color(255, 255, 255));
        imageLabel.setIcon(new ImageIcon(getClass().getResource("/com/peldatec/client/images/about.png"))); // NOI18N
        imageLabel.setName("AboutFishbowlLogo"); // NOI18N
        imagePanel.add(imageLabel, BorderLayout.CENTER);

        aboutPanel.add(imagePanel, BorderLayout.WEST);

        infoPanel.setName("AboutInfoPnl"); // NOI18N
        infoPanel.setLayout(new GridBagLayout());

        versionLabel.setText("Version:");
        versionLabel.setName("AboutInfoVersionLbl"); // NOI18N
        infoPanel.add(versionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        programNameLabel.setFont(new Font("Dialog", 0, 18)); // NOI18N
        programNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        // Placeholder only; the constructor replaces it with Versioning's title.
        programNameLabel.setText("Bluefin Stockroom 4.1");
        programNameLabel.setName("AboutInfoProgramNameLbl"); // NOI18N
        infoPanel.add(programNameLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 12), 0, 0));

        lblVersionStamp.setEditable(false);
        // Placeholder only; the constructor replaces it with the installed version.
        lblVersionStamp.setText("V");
        lblVersionStamp.setBorder(null);
        lblVersionStamp.setMinimumSize(new Dimension(150, 14));
        lblVersionStamp.setName("AboutversionStampLbl"); // NOI18N
        lblVersionStamp.setPreferredSize(new Dimension(150, 14));
        infoPanel.add(lblVersionStamp, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        tabsPane.setName("tabsPane"); // NOI18N

        pnlKeys.setName("AboutKeysPnl"); // NOI18N
        pnlKeys.setLayout(new GridBagLayout());

        scrKeys.setName("AboutKeysScr"); // NOI18N

        txtKeys.setEditable(false);
        txtKeys.setLineWrap(true);
        txtKeys.setWrapStyleWord(true);
        txtKeys.setName("AboutKeysTxa"); // NOI18N
        scrKeys.setViewportView(txtKeys);

        pnlKeys.add(scrKeys, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Tabs are added in the order Licensing, Support, Contact; the constructor removes the
        // first two by panel reference, so the order does not affect removal.
        tabsPane.addTab("Licensing", pnlKeys);

        pnlSupport.setName("pnlSupport"); // NOI18N
        pnlSupport.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlSupport.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)pnlSupport.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)pnlSupport.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)pnlSupport.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        scrSupport.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrSupport.setName("scrSupport"); // NOI18N

        txtSupport.setEditable(false);
        txtSupport.setContentType("text/html");
        txtSupport.setFont(new Font("Segoe UI", 0, 10)); // NOI18N
        txtSupport.setName("txtSupport"); // NOI18N
        scrSupport.setViewportView(txtSupport);

        // The constraint weights are 0.0, but the layout's own column and row weights set above
        // still let the scroll pane fill the tab.
        pnlSupport.add(scrSupport, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        tabsPane.addTab("Support", pnlSupport);

        contactInfoPanel.setName("AboutContactInfoPnl"); // NOI18N
        contactInfoPanel.setLayout(new GridBagLayout());

        contactScrollPane.setName("AboutContactInfoScr"); // NOI18N

        contactTextArea.setEditable(false);
        contactTextArea.setName("AboutContactInfoTxa"); // NOI18N
        contactTextArea.setContentType("text/html");
        // Default text that the constructor always overwrites with getContactInfo's result.
        contactTextArea.setText("<b>Bluefin Stockroom Phone Numbers:</b><br/>\n&nbsp &nbsp 1-800-555-0100<br/>\n&nbsp &nbsp 1-801-555-0110<br/>\n<b>Fax:</b><br/>\n&nbsp &nbsp 1-801-555-0111<br/>\n<br/>\n<b>E-mail Addresses</b><br/>\n&nbsp &nbsp Sales: sales@bluefinstock.example<br/>\n&nbsp &nbsp Support: support@bluefinstock.example<br/>\n&nbsp &nbsp Website: www.bluefinstock.example");
        contactScrollPane.setViewportView(contactTextArea);

        contactInfoPanel.add(contactScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        tabsPane.addTab("Contact", contactInfoPanel);

        // Weights of 1.0 in both directions make the tab pane take all extra space in the info
        // panel.
        infoPanel.add(tabsPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 12, 0, 12), 0, 0));

        aboutPanel.add(infoPanel, BorderLayout.CENTER);

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("AboutModulesBtnPnl"); // NOI18N
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("Close");
        okButton.setName("AboutOkbtn"); // NOI18N
        okButton.addActionListener(e -> okButtonActionPerformed());

        buttonPanel.add(okButton);

        aboutPanel.add(buttonPanel, BorderLayout.SOUTH);

        contentPane.add(aboutPanel, BorderLayout.CENTER);

        pack();

        // Runs after pack so centring uses the final size; the owner is the parent frame passed to
        // the superclass constructor.
        setLocationRelativeTo(getOwner());
    }
    /**
     * Receives the version title in the constructor.
     */
    private JLabel programNameLabel;
    /**
     * Holds the version, plus the product string when keys are present.
     */
    private FBLabel lblVersionStamp;
    /**
     * The constructor and populateSupport remove tabs from this pane by panel reference.
     */
    private FBTabbedPane tabsPane;
    /**
     * Removed from tabsPane when there are no keys or no connection.
     */
    private JPanel pnlKeys;
    private FBTextArea txtKeys; //I know it is called a text area, but it works fine in this situation :)
    /**
     * Removed from tabsPane by the constructor or by populateSupport.
     */
    private JPanel pnlSupport;
	private JTextPane txtSupport;
	/**
	 * Despite its name this is an HTML text pane, filled from getContactInfo.
	 */
	private JTextPane contactTextArea;
    //</editor-fold>
}
