/*
 * Shows a fixed-size, non-resizable about box with three parts: the program title, version stamp
 * and build number from a versioning helper; a fixed contact text; and tabs for licensing, contact
 * and installed modules. The constructors call initComponents first, because every component field
 * is null until it runs, and then overwrite its placeholder texts with real values. The
 * three-argument constructor adds license key text and a product string when a key set can be
 * obtained. The module table stays empty until setModuleList is called. Both the Close button and
 * the window's close box go through closeDialog.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.Keys;
import com.dortevia.util.Versioning;
import com.jdc.components.JTable2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * The about dialog
 */
public class AboutDialog extends JDialog
{
    /**
     * Column headers for the modules table, one per value in each row passed to setModuleList.
     */
    private String[] modulesColumnNames = {"Name", "Version"};
    /**
     * Each entry becomes one line of the Contact tab, and empty strings give blank separator
     * lines.
     */
    private static final String[] contactInfo = {
            "Vendor Phone Numbers:",
            "  1-800-555-0100",
            "  1-801-555-0101",
            "Fax:",
            "  1-801-555-0102",
            "",
            "E-mail Addresses",
            "Sales: sales@vendor.example",
            "Support: support@vendor.example",
            "",
            "Website: www.vendor.example"
    };
    private Versioning versioning;

    public AboutDialog(Frame parent, boolean modal)
    {
        super(parent, modal);

        // Created before the labels are filled, and kept so the second constructor can read the
        // version stamp again.
        versioning = new Versioning();
        initComponents();
        // These setters replace the "V" and title placeholders that initComponents wrote.
        programNameLabel.setText(versioning.getVersionTitle());
        versionStampLabel.setText(versioning.getVersionStamp());
        txtBuildNumber.setText(versioning.getBuildNumber());
        modulesTable.setColumnNames(modulesColumnNames);

        StringBuilder text = new StringBuilder();

        // Every line, including the last, gets a trailing newline.
        for (String aContactInfo : contactInfo)
            text.append(aContactInfo).append("\n");

        contactTextArea.setText(text.toString());
        // Moving the caret to the start keeps the text area scrolled to its first line.
        contactTextArea.setCaretPosition(0);
    }
    
    public AboutDialog(Frame parent, boolean modal, EVEManager eveManager)
    {
        // Runs the basic constructor first, so the components and default texts exist before the
        // licence data changes them.
        this(parent, modal);

        // When no key set is returned, the Licensing tab stays empty and the version stamp stays
        // as the first constructor set it.
        Keys keys = Keys.getInstance(eveManager);

        if (keys!= null)
        {
            String licenseInfo = Keys.getLicenseKeyInfo(keys);
            txtKeys.setText(licenseInfo);
            txtKeys.setCaretPosition(0);
            // The product string is appended to the stamp after a space instead of replacing it.
            versionStampLabel.setText(versioning.getVersionStamp() + " " + Keys.getProductString(keys));
            txtBuildNumber.setText(versioning.getBuildNumber());
        }
    }

    /**
     * pack() in initComponents sizes the window from this value, so the dialog opens at 550 by 375
     * whatever its contents need.
     */
    public Dimension getPreferredSize()
    {
        return new Dimension(550, 375);
    }

    /**
     * Each element must be an Object[] row, or the cast fails with a ClassCastException. An empty
     * list adds no rows, and repeated calls add to the rows already in the table.
     */
    public void setModuleList(ArrayList modules)
    {
        for (Object module : modules)
        {
            Object[] data = (Object[]) module;
            modulesTable.addRow(data);
        }
    }

    //GENERATED CODE HERE
    private void initComponents() 
    {
        aboutPanel = new JPanel();
        imagePanel = new JPanel();
        imageLabel = new JLabel();
        infoPanel = new JPanel();
        versionLabel = new JLabel();
        programNameLabel = new JLabel();
        versionStampLabel = new JTextField();
        lblBuildNumber = new JLabel();
        txtBuildNumber = new JTextField();
        tabsPane = new JTabbedPane();
        pnlKeys = new JPanel();
        scrKeys = new JScrollPane();
        txtKeys = new JTextArea();
        contactInfoPanel = new JPanel();
        contactScrollPane = new JScrollPane();
        contactTextArea = new JTextArea();
        modulesPanel = new JPanel();
        modulesScrollPane = new JScrollPane();
        modulesTable = new JTable2();
        modulesLabel = new JLabel();
        buttonPanel = new JPanel();
        okButton = new JButton();

        setTitle("About");
        setName("AboutDialog");
        setResizable(false);
        // Closing from the window frame runs the same hide-and-dispose path as the Close button.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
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
                // Fixes the logo column's width at 180 in the WEST slot, leaving the rest of the
                // width to the info panel.
                imagePanel.setPreferredSize(new Dimension(180, 300));
                imagePanel.setLayout(new BorderLayout());

                //---- imageLabel ----
                imageLabel.setBackground(Color.white);
                // The image must be on the classpath at this path. Otherwise getResource returns
                // null and building the icon throws.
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
                versionLabel.setText("Version:");
                versionLabel.setName("AboutInfoVersionLbl");
                // The info grid has rows 0 to 3: title across both columns, version label and
                // stamp, build label and number, then the tabs across both columns.
                infoPanel.add(versionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(6, 12, 0, 0), 0, 0));

                //---- programNameLabel ----
                programNameLabel.setFont(new Font("Dialog", Font.PLAIN, 18));
                programNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
                programNameLabel.setText("Stockroom Suite 4.1");
                programNameLabel.setName("AboutInfoProgramNameLbl");
                infoPanel.add(programNameLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(12, 12, 0, 12), 0, 0));

                //---- versionStampLabel ----
                versionStampLabel.setEditable(false);
                versionStampLabel.setText("V");
                versionStampLabel.setBorder(null);
                versionStampLabel.setMinimumSize(new Dimension(150, 14));
                versionStampLabel.setName("AboutversionStampLbl");
                versionStampLabel.setPreferredSize(new Dimension(150, 14));
                infoPanel.add(versionStampLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(6, 12, 0, 0), 0, 0));

                //---- lblBuildNumber ----
                lblBuildNumber.setText("Build Number:");
                lblBuildNumber.setName("lblBuildNumber");
                infoPanel.add(lblBuildNumber, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(6, 12, 0, 0), 0, 0));

                //---- txtBuildNumber ----
                txtBuildNumber.setEditable(false);
                txtBuildNumber.setText("V");
                txtBuildNumber.setBorder(null);
                txtBuildNumber.setMinimumSize(new Dimension(150, 14));
                txtBuildNumber.setName("AboutversionStampLbl");
                txtBuildNumber.setPreferredSize(new Dimension(150, 14));
                infoPanel.add(txtBuildNumber, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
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
                    tabsPane.addTab("Licensing", pnlKeys);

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
                            contactScrollPane.setViewportView(contactTextArea);
                        }
                        contactInfoPanel.add(contactScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                    }
                    tabsPane.addTab("Contact", contactInfoPanel);

                    //======== modulesPanel ========
                    {
                        modulesPanel.setName("AboutModulesPnl");
                        modulesPanel.setLayout(new BorderLayout());

                        //======== modulesScrollPane ========
                        {
                            modulesScrollPane.setName("AboutModulesScr");

                            //---- modulesTable ----
                            modulesTable.setFont(new Font("Dialog", Font.PLAIN, 11));
                            modulesTable.setName("AboutModulesTbl");
                            modulesScrollPane.setViewportView(modulesTable);
                        }
                        modulesPanel.add(modulesScrollPane, BorderLayout.CENTER);

                        //---- modulesLabel ----
                        modulesLabel.setText("Installed Modules");
                        modulesLabel.setName("AboutModulesLbl");
                        modulesPanel.add(modulesLabel, BorderLayout.NORTH);
                    }
                    tabsPane.addTab("Modules", modulesPanel);
                }
                // The tabs row is the only one with non-zero weights, so it takes all extra height
                // and width in the info panel.
                infoPanel.add(tabsPane, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(6, 12, 0, 12), 0, 0));
            }
            aboutPanel.add(infoPanel, BorderLayout.CENTER);

            //======== buttonPanel ========
            {
                buttonPanel.setBorder(new EtchedBorder());
                buttonPanel.setName("AboutModulesBtnPnl");
                buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

                //---- okButton ----
                okButton.setText("Close");
                okButton.setName("AboutOkbtn");
                okButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        okButtonActionPerformed();
                    }
                });
                buttonPanel.add(okButton);
            }
            aboutPanel.add(buttonPanel, BorderLayout.SOUTH);
        }
        contentPane.add(aboutPanel, BorderLayout.CENTER);
        // pack() runs before centring, so the size is known when the dialog is placed over its
        // owner.
        pack();
        // With no owner, the dialog is centred on the screen instead.
        setLocationRelativeTo(getOwner());
    }

    private void okButtonActionPerformed()
    {
        closeDialog();
    }

    /**
     * Hiding first and then disposing releases the window's native resources once it is off
     * screen.
     */
    private void closeDialog()
    {
        setVisible(false);
        dispose();
    }

    private JPanel aboutPanel;
    private JPanel imagePanel;
    private JLabel imageLabel;
    private JPanel infoPanel;
    private JLabel versionLabel;
    private JLabel programNameLabel;
    private JTextField versionStampLabel;
    private JLabel lblBuildNumber;
    private JTextField txtBuildNumber;
    private JTabbedPane tabsPane;
    private JPanel pnlKeys;
    private JScrollPane scrKeys;
    private JTextArea txtKeys;
    private JPanel contactInfoPanel;
    private JScrollPane contactScrollPane;
    private JTextArea contactTextArea;
    private JPanel modulesPanel;
    private JScrollPane modulesScrollPane;
    private JTable2 modulesTable;
    private JLabel modulesLabel;
    private JPanel buttonPanel;
    private JButton okButton;
}
