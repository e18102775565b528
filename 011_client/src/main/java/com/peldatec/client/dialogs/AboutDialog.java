/*
 * Shows a modal About dialog with the product logo, a version line and tabs for licensing, support
 * and contact details. The constructor builds the components through initComponents, then fills
 * the version labels from Versioning and the contact tab from getContactInfo. Licensing and
 * support content are filled only when a Keys instance exists and EVEManagerUtil.getEveManager()
 * reports a connection; otherwise both tabs are removed and only Contact remains. The support tab
 * is filled from an account-manager URL lookup keyed by the license key and is removed again when
 * PropertyUtil.isAu() is true or the reply is empty. Both the Close button and the window's close
 * box end in closeDialog.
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * This class displays the about dialog;
 */
public class AboutDialog extends JDialog {

    /**
     * Filled with the version title from Versioning once the dialog is built.
     */
    private JLabel programNameLabel;

    /**
     * Shows the installed version, extended with the product string when license keys are
     * available.
     */
    private FBLabel lblVersionStamp;

    /**
     * The constructor and populateSupport remove tabs from this pane, so which tabs show depends
     * on the connection state and the lookup result.
     */
    private FBTabbedPane tabsPane;

    private JPanel pnlKeys;

    /**
     * Read-only, word-wrapped text holding the license key info plus any plugin names.
     */
    private FBTextArea txtKeys;

    private JPanel pnlSupport;

    /**
     * HTML pane for the account manager and support details built in populateSupport.
     */
    private JTextPane txtSupport;
    /**
     * Class constructor
     *
     * @param pluginNameList names of the plugins listed on the licensing tab
     */
    public AboutDialog(List<String> pluginNameList) {
        // Passing true makes the dialog modal, so it blocks input to its owner frame until it is
        // closed.
        super(UtilGui.getParentFrame(), true);

        // initComponents centers the dialog again after pack, once its size is known.
        setLocationRelativeTo(UtilGui.getParentFrame());
        setIconImage(new ImageIcon(getClass().getResource("/logos/fb16.png")).getImage());
        // Must run before the lines below, which write into the labels and panes it creates.
        initComponents();

        Versioning versioning = new Versioning();
        this.lblVersionStamp.setText(versioning.getInstalledVersion());
        this.programNameLabel.setText(versioning.getVersionTitle());
        // Replaces the default contact text set in initComponents; caret 0 keeps the view scrolled
        // to the top.
        this.contactTextArea.setText(getContactInfo());
        this.contactTextArea.setCaretPosition(0);

        Keys keys = Keys.getInstance();

        // Short-circuit evaluation means the manager is not queried at all when there is no Keys
        // instance.
        if (keys != null && EVEManagerUtil.getEveManager().isConnected()) {
            // Only the user with ID 1 counts as admin, so every other user gets the key info
            // requested with true.
            boolean isAdmin = EVEManagerUtil.getEveManager().getUserCredentials().getUserId() == 1;
            String s = keys.getLicenseKeyInfo(!isAdmin);
            if (!Util.isEmpty(pluginNameList)) {
                // Adds a Plugins heading and one name per line; for example the list [A, B]
                // appends Plugins:, A and B on three lines.
                s += "Plugins:\n" + String.join("\n", pluginNameList);
            }
            this.txtKeys.setText(s);
            this.txtKeys.setCaretPosition(0);
            // Overwrites the plain version set above with the version followed by the product
            // string.
            lblVersionStamp.setText(versioning.getInstalledVersion() + " " + keys.getProductString());
            this.populateSupport(keys);
        } else {
            // Removing both panels leaves only the Contact tab.
            this.tabsPane.remove(this.pnlKeys);
            this.tabsPane.remove(this.pnlSupport);
        }
    }

    /**
     * Each exit leaves the Support tab either filled with account-manager details or removed from
     * tabsPane.
     */
    private void populateSupport(Keys keys) {
        if (PropertyUtil.isAu()) {
            this.tabsPane.remove(this.pnlSupport);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The license key is sent as the only request parameter, under the name l.
        params.put("l", keys.getLicenseKey());
        String result = Util.getResponseFromUrl(URLConst.FB_ACCOUNT_MANAGER.getUrl(), params);
        if (Util.isEmpty(result)) {
            this.tabsPane.remove(this.pnlSupport);
            return;
        }
        // Gson parses the reply as JSON into an AccountManager whose getters supply the rep,
        // email, phone extension and team extension.
        Gson gson = new Gson();
        AccountManager accountManager = gson.fromJson(result, AccountManager.class);
        // HTML markup is used because txtSupport has content type text/html; the non-breaking
        // spaces indent each detail line.
        StringBuilder supportText = new StringBuilder("<font size=4><b>Account Sales Executive</b><br/>");
        supportText.append("&nbsp &nbsp ").append(accountManager.getAccountRep()).append("<br/>");
        supportText.append("&nbsp &nbsp ").append(accountManager.getEmail()).append("<br/>");
        supportText.append("&nbsp &nbsp 1-800-555-0100 ext ").append(accountManager.getPhone()).append("<br/><br/>");
        supportText.append("<b>Support Team</b><br/>");
        supportText.append("&nbsp &nbsp 1-800-555-0100 ext 3 ");
        // The team extension is appended only when present; otherwise the support line ends after
        // the main extension.
        if (!Util.isEmpty(accountManager.getTeamExt())) {
            supportText.append("then ext ").append(accountManager.getTeamExt());
        }
        supportText.append("<br/>&nbsp &nbsp support@vendor.example");
        this.txtSupport.setText(supportText.toString());
        this.txtSupport.setCaretPosition(0);
    }

    /**
     * pack takes the window size from here, so the dialog is always 550 by 375 whatever its
     * content would ask for, and setResizable(false) keeps it there.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension dim = new Dimension(550, 375);
        return dim;
    }

    /**
     * Returns HTML for the Contact tab: two regional blocks when PropertyUtil.isAu() is true, or
     * else the same block initComponents sets as the default text.
     */
    private String getContactInfo() {
        if (PropertyUtil.isAu()) {
            StringBuilder sb = new StringBuilder();
            sb.append("<b>Australia:</b><br/>");
            sb.append("Phone: 1300 555 010<br/>");
            sb.append("Email: support@vendor-au.example<br/>");
            sb.append("Website: www.vendor-au.example<br/><br/>");
            sb.append("<b>New Zealand:</b><br/>");
            sb.append("Phone: 0800 555 010<br/>");
            sb.append("Email: support@vendor-nz.example<br/>");
            sb.append("Website: www.vendor-nz.example");
            return sb.toString();
        }
        return "<b>Fishbowl Inventory Phone Numbers:</b><br/>\n" + "&nbsp &nbsp 1-800-555-0100<br/>\n" + "&nbsp &nbsp 1-801-555-0101<br/>\n" + "<b>Fax:</b><br/>\n" + "&nbsp &nbsp 1-801-555-0102<br/>\n" + "<br/>\n" + "<b>E-mail Addresses</b><br/>\n" + "&nbsp &nbsp Sales: sales@vendor.example<br/>\n" + "&nbsp &nbsp Support: support@vendor.example<br/>\n" + "&nbsp &nbsp Website: www.vendor.example";
    }

    private void okButtonActionPerformed() {
        this.closeDialog();
    }

    /**
     * Hiding the dialog ends the modal wait in the caller, then dispose releases its native window
     * resources.
     */
    private void closeDialog() {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * The constructor relies on every field created here being non-null, so this must run before
     * any field is used.
     */
    private void initComponents() {
        JPanel aboutPanel = new JPanel();
        JPanel imagePanel = new JPanel();
        JLabel imageLabel = new JLabel();
        JPanel infoPanel = new JPanel();
        JLabel versionLabel = new JLabel();
        this.programNameLabel = new JLabel();
        this.lblVersionStamp = new FBLabel();
        this.tabsPane = new FBTabbedPane();
        this.pnlKeys = new JPanel();
        JScrollPane scrKeys = new JScrollPane();
        this.txtKeys = new FBTextArea();
        this.pnlSupport = new JPanel();
        JScrollPane scrSupport = new JScrollPane();
        this.txtSupport = new JTextPane();
        JPanel contactInfoPanel = new JPanel();
        JScrollPane contactScrollPane = new JScrollPane();
        this.contactTextArea = new JTextPane();
        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton();

        // ======== this ========
        this.setTitle("About");
        this.setName("this");
        this.setResizable(false);
        // Routes the window close box through closeDialog, so it behaves the same as the Close
        // button.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());

        // ======== aboutPanel ========
        aboutPanel.setName("AboutMainPnl");
        aboutPanel.setLayout(new BorderLayout());

        // ======== imagePanel ========
        imagePanel.setBackground(Color.white);
        imagePanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        imagePanel.setMinimumSize(new Dimension(4, 4));
        imagePanel.setName("AboutImagePnl");
        // Fixed 180 by 300 area on the left for the vertical logo.
        imagePanel.setPreferredSize(new Dimension(180, 300));
        imagePanel.setLayout(new BorderLayout());

        // ---- imageLabel ----
        imageLabel.setBackground(Color.white);
        imageLabel.setIcon(new ImageIcon(getClass().getResource("/logos/fb_vertical.png")));
        imageLabel.setName("AboutFishbowlLogo");
        imagePanel.add(imageLabel, BorderLayout.CENTER);

        aboutPanel.add(imagePanel, BorderLayout.WEST);

        // ======== infoPanel ========
        infoPanel.setName("AboutInfoPnl");
        infoPanel.setLayout(new GridBagLayout());

        // ---- versionLabel ----
        versionLabel.setText("Version:");
        versionLabel.setName("AboutInfoVersionLbl");
        // infoPanel grid: row 0 holds the program name across two columns, row 1 the Version label
        // and stamp, and row 2 the tabs across both columns.
        infoPanel.add(versionLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        // ---- programNameLabel ----
        this.programNameLabel.setFont(new Font("Dialog", Font.PLAIN, 18));
        this.programNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.programNameLabel.setText("Fishbowl Inventory 4.1");
        this.programNameLabel.setName("AboutInfoProgramNameLbl");
        infoPanel.add(this.programNameLabel, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 12), 0, 0));

        // ---- lblVersionStamp ----
        this.lblVersionStamp.setEditable(false);
        this.lblVersionStamp.setText("V");
        this.lblVersionStamp.setBorder(null);
        this.lblVersionStamp.setMinimumSize(new Dimension(150, 14));
        this.lblVersionStamp.setName("AboutversionStampLbl");
        this.lblVersionStamp.setPreferredSize(new Dimension(150, 14));
        infoPanel.add(this.lblVersionStamp, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

        // ======== tabsPane ========
        this.tabsPane.setName("tabsPane");

        // ======== pnlKeys ========
        this.pnlKeys.setName("AboutKeysPnl");
        this.pnlKeys.setLayout(new GridBagLayout());

        // ======== scrKeys ========
        scrKeys.setName("AboutKeysScr");

        // ---- txtKeys ----
        this.txtKeys.setEditable(false);
        this.txtKeys.setLineWrap(true);
        this.txtKeys.setWrapStyleWord(true);
        this.txtKeys.setName("AboutKeysTxa");
        scrKeys.setViewportView(this.txtKeys);

        // Weights of 1.0 with fill BOTH let the key text scroll pane take all of the tab's space.
        this.pnlKeys.add(scrKeys, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Tabs are added in the order Licensing, Support, Contact; the constructor and
        // populateSupport may remove the first two.
        this.tabsPane.addTab("Licensing", this.pnlKeys);

        this.pnlSupport.setName("pnlSupport");
        // GridBagLayout uses the larger of these layout weights and the component's own, so the
        // single cell still gets all extra space although the scroll pane's constraints carry zero
        // weights.
        this.pnlSupport.setLayout(new GridBagLayout());
        ((GridBagLayout) this.pnlSupport.getLayout()).columnWidths = new int[] { 0, 0 };
        ((GridBagLayout) this.pnlSupport.getLayout()).rowHeights = new int[] { 0, 0 };
        ((GridBagLayout) this.pnlSupport.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
        ((GridBagLayout) this.pnlSupport.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

        // ======== scrSupport ========
        scrSupport.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrSupport.setName("scrSupport");

        // ---- txtSupport ----
        this.txtSupport.setEditable(false);
        this.txtSupport.setContentType("text/html");
        this.txtSupport.setFont(new Font("Segoe UI", Font.PLAIN, 10));
        this.txtSupport.setName("txtSupport");
        scrSupport.setViewportView(this.txtSupport);

        this.pnlSupport.add(scrSupport, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        this.tabsPane.addTab("Support", this.pnlSupport);

        // ======== contactInfoPanel ========
        contactInfoPanel.setName("AboutContactInfoPnl");
        contactInfoPanel.setLayout(new GridBagLayout());

        // ======== contactScrollPane ========
        contactScrollPane.setName("AboutContactInfoScr");

        // ---- contactTextArea ----
        this.contactTextArea.setEditable(false);
        this.contactTextArea.setName("AboutContactInfoTxa");
        this.contactTextArea.setContentType("text/html");
        this.contactTextArea.setText("<b>Fishbowl Inventory Phone Numbers:</b><br/>\n" + "&nbsp &nbsp 1-800-555-0100<br/>\n" + "&nbsp &nbsp 1-801-555-0101<br/>\n" + "<b>Fax:</b><br/>\n" + "&nbsp &nbsp 1-801-555-0102<br/>\n" + "<br/>\n" + "<b>E-mail Addresses</b><br/>\n" + "&nbsp &nbsp Sales: sales@vendor.example<br/>\n" + "&nbsp &nbsp Support: support@vendor.example<br/>\n" + "&nbsp &nbsp Website: www.vendor.example");
        contactScrollPane.setViewportView(this.contactTextArea);

        contactInfoPanel.add(contactScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        this.tabsPane.addTab("Contact", contactInfoPanel);

        // Weight 1 in both directions lets the tabs take the dialog's spare space below the
        // labels.
        infoPanel.add(this.tabsPane, new GridBagConstraints(0, 2, 2, 1, 1, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 12, 0, 12), 0, 0));

        aboutPanel.add(infoPanel, BorderLayout.CENTER);

        // ======== buttonPanel ========
        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("AboutModulesBtnPnl");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // ---- okButton ----
        okButton.setText("Close");
        okButton.setName("AboutOkbtn");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed();
            }
        });
        buttonPanel.add(okButton);

        aboutPanel.add(buttonPanel, BorderLayout.SOUTH);

        contentPane.add(aboutPanel, BorderLayout.CENTER);
        // pack sizes the window from getPreferredSize above, so the centering on the owner on the
        // next line uses the final 550 by 375 size.
        this.pack();
        this.setLocationRelativeTo(this.getOwner());
    }

    /**
     * Created in initComponents and then refilled by the constructor with the text from
     * getContactInfo.
     */
    private JTextPane contactTextArea;

}
