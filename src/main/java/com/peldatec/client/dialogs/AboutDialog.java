/*
 * Shows a modal about box with the program name, the installed version, and tabs for license
 * details, support contacts and general contact info. The constructor first builds every component
 * in initComponents with placeholder texts from the clientLang bundle. It then overwrites them
 * with live values from Versioning, Keys and the connected manager. The license and support tabs
 * stay only when a Keys instance exists and the manager is connected. The support tab also needs a
 * non-AU setup, a non-empty reply from the account-manager URL and JSON that parses into
 * AccountManager, or it is removed. Closing through OK or the window frame hides and disposes the
 * dialog.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.common.Keys;
import com.peldatec.common.data.AccountManager;
import com.peldatec.common.versioning.Versioning;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.util.UtilGui;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

public class AboutDialog extends JDialog {
    public AboutDialog(List<String> pluginNameList) {
        // Modal and owned by the application's parent frame; this early positioning runs before
        // pack, so the final placement comes from the call at the end of initComponents.
        super(UtilGui.getParentFrame(), true);
        setLocationRelativeTo(UtilGui.getParentFrame());
        initComponents();
        // This field must be set before getContactInfo runs a few lines below; initComponents uses
        // its own local bundle because this field is still null while it runs.
        bundle = ResourceBundle.getBundle("clientLang");
        Versioning versioning = new Versioning();
        lblVersionStamp.setText(versioning.getInstalledVersion());
        programNameLabel.setText(versioning.getVersionTitle());
        contactTextArea.setText(getContactInfo());
        contactTextArea.setCaretPosition(0);
        Keys keys = Keys.getInstance();
        // Needs both a Keys instance and a live connection; otherwise the keys and support tabs
        // are dropped and only the contact tab remains.
        if (keys != null && EVEManagerUtil.getEveManager().isConnected()) {
            // The user whose ID is 1 is treated as admin, and the negated flag is passed to
            // getLicenseKeyInfo.
            boolean isAdmin = EVEManagerUtil.getEveManager().getUserCredentials().getUserID() == 1;
            String licenseInfo = keys.getLicenseKeyInfo(!isAdmin);
            if (!Util.isEmpty(pluginNameList)) {
                // Plugin names are appended straight after the license text, one per line under a
                // Plugins: header.
                licenseInfo += "Plugins:\n" + String.join("\n", pluginNameList);
            }
            txtKeys.setText(licenseInfo);
            txtKeys.setCaretPosition(0);
            // Replaces the plain version set above with the version followed by the product
            // string.
            lblVersionStamp.setText(versioning.getInstalledVersion() + " " + keys.getProductString());
            populateSupport(keys);
        }
        else{
            tabsPane.remove(pnlKeys);
            tabsPane.remove(pnlSupport);
        }
    }

    private void populateSupport(Keys keys) {
        // AU setups never show support details, so no request is sent and the tab is removed.
        if (AccountingModule.isAu()) {
            tabsPane.remove(pnlSupport);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The license key goes out as parameter l; an empty reply also drops the support tab.
        params.put("l", keys.getLicenseKey());
        String result = Util.getResponseFromUrl(URLConst.FB_ACCOUNT_MANAGER.getUrl(), params );
        if(Util.isEmpty(result)){
            tabsPane.remove(pnlSupport);
            return;
        }

        AccountManager accountManager;

        // parse JSON
        Gson gson = new Gson();
        try {
            // A reply that cannot be parsed as AccountManager JSON removes the tab rather than
            // showing partial data.
            accountManager = gson.fromJson( result, AccountManager.class );
        } catch (JsonParseException e) {
            tabsPane.remove(pnlSupport);
            return;
        }

        // Builds HTML for the text/html pane: the account rep's name, email and phone extension,
        // then the support team line.
        StringBuilder supportText = new StringBuilder("<font size=4><b>Account Sales Executive</b><br/>");
        supportText.append("&nbsp &nbsp ").append( accountManager.getAccountRep() ).append("<br/>");
        supportText.append("&nbsp &nbsp ").append( accountManager.getEmail() ).append("<br/>");
        supportText.append("&nbsp &nbsp 1-800-555-0100 ext ").append( accountManager.getPhone() ).append("<br/><br/>");
        supportText.append("<b>Support Team</b><br/>");
        supportText.append("&nbsp &nbsp 1-800-555-0100 ext 3 ");

        // The second extension step is added only when the account manager reports a non-empty
        // team extension.
        if( !Util.isEmpty( accountManager.getTeamExt() ) )
            supportText.append("then ext ").append( accountManager.getTeamExt() );
        supportText.append("<br/>&nbsp &nbsp support@vendor.example");

        txtSupport.setText( supportText.toString() );
        txtSupport.setCaretPosition(0);
    }

    @Override
    public Dimension getPreferredSize() {
        // Fixed size regardless of content; pack in initComponents takes this size, and
        // setResizable(false) keeps it.
        return new Dimension(550, 375);
    }

    private String getContactInfo() {
        // Picks the AU or default contact text from the field bundle; the constructor uses it to
        // replace the default text that initComponents put in contactTextArea.
        if (AccountingModule.isAu()) {
            return bundle.getString("AboutDialog.contactInfoAU");
        } else {
            return bundle.getString("AboutDialog.contactInfo");
        }
    }

    private void okButtonActionPerformed() {
        closeDialog();
    }

    /**
     * Shared by the OK button and the window-close handler; after hiding, dispose releases the
     * dialog's native window resources.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    /**
     * Builds the dialog's components.
     */
    private void initComponents() {                         
		// A local bundle, separate from the field, because the field is not yet assigned when the
		// constructor calls this method.
		ResourceBundle bundle = ResourceBundle.getBundle("clientLang");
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

		setTitle(bundle.getString("AboutDialog.this.title"));
		setName("this");
		setResizable(false);
		// Routes the frame's close box through closeDialog, so it disposes the dialog the same way
		// OK does.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//======== aboutPanel ========
		{
			aboutPanel.setName("AboutMainPnl");
			aboutPanel.setLayout(new BorderLayout());

			//======== imagePanel ========
			{
				imagePanel.setBackground(Color.white);
				imagePanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
				imagePanel.setMinimumSize(new Dimension(4, 4));
				imagePanel.setName("AboutImagePnl");
				imagePanel.setPreferredSize(new Dimension(180, 300));
				imagePanel.setLayout(new BorderLayout());

				//---- imageLabel ----
				imageLabel.setBackground(Color.white);
				imageLabel.setIcon(new ImageIcon(getClass().getResource("/com/peldatec/client/images/about.png")));
				imageLabel.setName("AboutFishbowlLogo");
				imagePanel.add(imageLabel, BorderLayout.CENTER);
			}
			aboutPanel.add(imagePanel, BorderLayout.WEST);

			//======== infoPanel ========
			{
				infoPanel.setName("AboutInfoPnl");
				infoPanel.setLayout(new GridBagLayout());

				//---- versionLabel ----
				versionLabel.setText(bundle.getString("AboutDialog.versionLabel.text"));
				versionLabel.setName("AboutInfoVersionLbl");
				// infoPanel grid: row 0 holds the program name across two columns, row 1 the
				// version label and stamp, and row 2 the tabs, which take all the extra space.
				infoPanel.add(versionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(6, 12, 0, 0), 0, 0));
				

				//---- programNameLabel ----
				programNameLabel.setFont(new Font("Dialog", Font.PLAIN, 18));
				programNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
				programNameLabel.setText(bundle.getString("AboutDialog.programNameLabel.text"));
				programNameLabel.setName("AboutInfoProgramNameLbl");
				infoPanel.add(programNameLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
						GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
						new Insets(12, 12, 0, 12), 0, 0));

				//---- lblVersionStamp ----
				lblVersionStamp.setEditable(false);
				// Placeholder text only; the constructor overwrites it with the installed version,
				// plus the product string when keys are present.
				lblVersionStamp.setText(bundle.getString("AboutDialog.lblVersionStamp.text"));
				lblVersionStamp.setBorder(null);
				lblVersionStamp.setMinimumSize(new Dimension(150, 14));
				lblVersionStamp.setName("AboutversionStampLbl");
				lblVersionStamp.setPreferredSize(new Dimension(150, 14));
				infoPanel.add(lblVersionStamp, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(6, 12, 0, 0), 0, 0));

				//======== tabsPane ========
				{
					tabsPane.setName("tabsPane");

					//======== pnlKeys ========
					{
						pnlKeys.setName("AboutKeysPnl");
						pnlKeys.setLayout(new GridBagLayout());

						//======== scrKeys ========
						{
							scrKeys.setName("AboutKeysScr");

							//---- txtKeys ----
							txtKeys.setEditable(false);
							txtKeys.setLineWrap(true);
							txtKeys.setWrapStyleWord(true);
							txtKeys.setName("AboutKeysTxa");
							scrKeys.setViewportView(txtKeys);
						}
						pnlKeys.add(scrKeys, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(0, 0, 0, 0), 0, 0));
					}
					tabsPane.addTab(bundle.getString("AboutDialog.pnlKeys.tab.title"), pnlKeys);

					//======== pnlSupport ========
					{
						pnlSupport.setName("pnlSupport");
						pnlSupport.setLayout(new GridBagLayout());
						((GridBagLayout)pnlSupport.getLayout()).columnWidths = new int[] {0, 0};
						((GridBagLayout)pnlSupport.getLayout()).rowHeights = new int[] {0, 0};
						((GridBagLayout)pnlSupport.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
						((GridBagLayout)pnlSupport.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

						//======== scrSupport ========
						{
							scrSupport.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
							scrSupport.setName("scrSupport");

							//---- txtSupport ----
							txtSupport.setEditable(false);
							// The HTML content type lets the markup built in populateSupport
							// render as formatted text.
							txtSupport.setContentType("text/html");
                            txtSupport.setFont(new Font("Segoe UI", Font.PLAIN, 10));
							txtSupport.setName("txtSupport");
							scrSupport.setViewportView(txtSupport);
						}
						pnlSupport.add(scrSupport, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));
					}
					// The tab title is a literal rather than a bundle key, so it is not localized.
					tabsPane.addTab("Support", pnlSupport);

					//======== contactInfoPanel ========
					{
						contactInfoPanel.setName("AboutContactInfoPnl");
						contactInfoPanel.setLayout(new GridBagLayout());

						//======== contactScrollPane ========
						{
							contactScrollPane.setName("AboutContactInfoScr");

							//---- contactTextArea ----
							contactTextArea.setEditable(false);
							contactTextArea.setName("AboutContactInfoTxa");
							contactTextArea.setContentType("text/html");
							// Default contact text; the constructor then overwrites it with the AU
							// or default variant from getContactInfo.
							contactTextArea.setText(bundle.getString("AboutDialog.contactInfo"));
							contactScrollPane.setViewportView(contactTextArea);
						}
						contactInfoPanel.add(contactScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(0, 0, 0, 0), 0, 0));
					}
					tabsPane.addTab(bundle.getString("AboutDialog.contactInfoPanel.tab.title"), contactInfoPanel);
				}
				infoPanel.add(tabsPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(6, 12, 0, 12), 0, 0));
			}
			aboutPanel.add(infoPanel, BorderLayout.CENTER);
		}
		contentPane.add(aboutPanel, BorderLayout.CENTER);

		//======== buttonPanel ========
		{
			buttonPanel.setBorder(new EtchedBorder());
			buttonPanel.setName("AboutModulesBtnPnl");
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

			//---- okButton ----
			okButton.setText(bundle.getString("AboutDialog.okButton.text"));
			okButton.setName("AboutOkbtn");
			okButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					okButtonActionPerformed();
				}
			});
			buttonPanel.add(okButton);
		}
		aboutPanel.add(buttonPanel, BorderLayout.SOUTH);
		// pack sizes the dialog to the overridden 550 by 375 preferred size, and the dialog is
		// then centered on its owner.
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * The fields below hold the components that the constructor and populateSupport change or
	 * remove after initComponents builds them.
	 */
	private ResourceBundle bundle;
	private JLabel programNameLabel;
	private FBLabel lblVersionStamp;
	private FBTabbedPane tabsPane;
	private JPanel pnlKeys;
	private FBTextArea txtKeys;
	private JPanel pnlSupport;
	private JTextPane txtSupport;
	private JTextPane contactTextArea;
}
