/*
 * Builds a modal Swing dialog where the user edits client preferences: user name, server address
 * and port, look and feel and theme, window layout, tab position, printing, navigation bar, splash
 * screen, inventory display and email settings, the last through an embedded EmailSettingsPanel.
 * The constructor builds the widgets, trims the dialog for a SalesPoint parent, fills the combo
 * models and then loads stored values with setData. OK and Apply both go through saveData.
 * saveData first calls getData, which copies every widget into ClientProperties or GUIProperties
 * and applies the chosen look and feel at once. It then lets the email panel validate and save,
 * and finally persists ClientProperties. Many keys carry the prefix field, so a SalesPoint parent
 * reads and writes its own copies of those settings.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.EmailSettingsPanel;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.ui.LookAndFeelManager;
import com.dortevia.gui.misc.GUIProperties;
import com.jdc.components.JLookupComboBox;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

public class OptionsDialog extends JDialog
{

    public static final int DIALOG_HEIGHT = 650;
    public static final int DIALOG_WIDTH = 500;
    /**
     * Created in the constructor right after initComponents. setData, getData and saveData all
     * call into it, so it must exist before setData runs.
     */
    private EmailSettingsPanel emailPanel = null;

    /**
     * Supplies the look-and-feel names, theme lists and numeric IDs used to translate between
     * combo-box text and the stored ClientLookAndFeel value. It also applies the chosen look and
     * feel.
     */
    private LookAndFeelManager lfManager;
    /**
     * Prepended to the prefixed property keys, so "Username" is read and written as
     * "SalesPointUsername" once the parent is a SalesPoint. It stays empty otherwise.
     */
    private String prefix = "";

    /** Creates new form OptionsDialog */
    public OptionsDialog(java.awt.Frame parent, boolean modal, LookAndFeelManager lfManager)
    {
        super(parent, modal);

        this.lfManager = lfManager;

        // Must come first, because it creates every component field the rest of the constructor
        // touches, emailTab and optionsTabbedPane included.
        initComponents();

        setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());

        // add email panel
        emailPanel = new EmailSettingsPanel(null, null, false);
        // emailTab uses a BorderLayout, so this plain add places the panel in the CENTER region
        // and lets it fill the tab.
        emailTab.add(emailPanel);

        // remove some fields if SalesPoint
        if (com.peldatec.client.Client.isObjectSalesPoint(parent))
        {
            setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/SalesPoint16.png")).getImage());

            // remove the email tab
            optionsTabbedPane.remove(emailTab);

            // remove the user panel
            optionsTabbedPane.remove(userPanel);

            // remove the server panel
            optionsTabbedPane.remove(serverPanel);

            // remove the nav bar option
            chkDisplayNavBar.setVisible(false);

            // Set before setData on the last constructor line, so the values loaded into the
            // widgets already come from the SalesPoint keys.
            prefix = "SalesPoint";
        }

        // The theme list itself is not built here. setData calls cboLAFItemStateChanged explicitly
        // to fill cboTheme for whichever look and feel ends up selected.
        cboLAF.setModel(new DefaultComboBoxModel(lfManager.getLAFList().toArray()));
        // Replaces the empty model that initComponents gave this combo. The stored ClientLayout
        // value is matched against these two strings in setData.
        cboClientLayout.setModel(new DefaultComboBoxModel(new String[]{"Tabs", "Frames"}));

        // Runs last, once prefix is final and all combo models exist, so every stored value has a
        // widget and list entry to land in.
        setData();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        infoPanel = new JPanel();
        jLabel1 = new JLabel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        applyButton = new JButton();
        contentPanel = new JPanel();
        optionsTabbedPane = new JTabbedPane();
        userPanel = new JPanel();
        jPanel3 = new JPanel();
        jLabel7 = new JLabel();
        usernameTextField = new JTextField();
        pnlUserSpacer = new JPanel();
        serverPanel = new JPanel();
        contentPanel1 = new JPanel();
        jLabel3 = new JLabel();
        serverAddressTextField = new JTextField();
        jLabel4 = new JLabel();
        serverPortTextField = new JTextField();
        programPanel = new JPanel();
        jPanel5 = new JPanel();
        jLabel9 = new JLabel();
        cboLAF = new JComboBox();
        lblTheme = new JLabel();
        cboTheme = new JComboBox();
        jLabel10 = new JLabel();
        inventoryComboBox = new JLookupComboBox();
        lblClientLayout = new JLabel();
        cboClientLayout = new JLookupComboBox();
        lblTabLayout = new JLabel();
        cboTabLayout = new JLookupComboBox();
        chkUseSystemPrinting = new JCheckBox();
        chkHidePrinterOptions = new JCheckBox();
        chkDisplayNavBar = new JCheckBox();
        chkHideSplashScreen = new JCheckBox();
        pnlFiller1 = new JPanel();
        txtWarning = new JTextArea();
        emailTab = new JPanel();

        setTitle("Options");
        // Forces modality, so the dialog ends up modal whatever the constructor's modal argument
        // was.
        setModal(true);
        setName("OptionsDialog");
        setResizable(false);
        // Closing the window from its frame goes through the same path as Cancel: the dialog is
        // disposed without saving.
        addWindowListener(new java.awt.event.WindowAdapter()
        {

            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new java.awt.BorderLayout());
        infoPanel.setBackground(Color.gray);
        infoPanel.setBorder(new EtchedBorder());
        infoPanel.setName("infoPanel");
        // FlowLayout(0) is FlowLayout.LEFT, which keeps the title label at the left of the grey
        // banner.
        infoPanel.setLayout(new java.awt.FlowLayout(0));
        jLabel1.setFont(new Font("Dialog", 0, 18));
        jLabel1.setForeground(Color.white);
        jLabel1.setText("Options");
        jLabel1.setName("jLabel1");
        infoPanel.add(jLabel1);
        contentPane.add(infoPanel, java.awt.BorderLayout.NORTH);
        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel");
        // FlowLayout(2) is FlowLayout.RIGHT, so OK, Cancel and Apply line up at the right edge in
        // the order they are added.
        buttonPanel.setLayout(new java.awt.FlowLayout(2));
        okButton.setText("OK");
        okButton.setName("OptionsOKbtn");
        okButton.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okButtonActionPerformed();
            }
        });

        buttonPanel.add(okButton);
        cancelButton.setText("Cancel");
        cancelButton.setName("OptionsCancelbtn");
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelButtonActionPerformed();
            }
        });

        buttonPanel.add(cancelButton);
        applyButton.setText("Apply");
        applyButton.setName("OptionsApplybtn");
        applyButton.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                applyButtonActionPerformed();
            }
        });

        buttonPanel.add(applyButton);
        contentPane.add(buttonPanel, java.awt.BorderLayout.SOUTH);
        contentPanel.setName("contentPanel");
        contentPanel.setLayout(new java.awt.BorderLayout());
        optionsTabbedPane.setName("optionsTabbedPane");
        userPanel.setName("userPanel");
        userPanel.setLayout(new java.awt.BorderLayout());
        jPanel3.setName("jPanel3");
        jPanel3.setLayout(new GridBagLayout());
        jLabel7.setText("Username:");
        jLabel7.setName("jLabel7");
        // In these GridBagConstraints, anchor 11 is NORTH, 18 is NORTHWEST, 10 is CENTER and 17 is
        // WEST. Fill 0 is NONE, 1 is BOTH and 2 is HORIZONTAL.
        jPanel3.add(jLabel7, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 11, 2, new Insets(10, 10, 0, 0), 0, 0));
        usernameTextField.setMinimumSize(new Dimension(200, 20));
        usernameTextField.setName("OptionsUsernametxt");
        usernameTextField.setPreferredSize(new Dimension(200, 20));
        jPanel3.add(usernameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 18, 0, new Insets(10, 10, 0, 10), 0, 0));
        pnlUserSpacer.setName("pnlUserSpacer");
        pnlUserSpacer.setLayout(new FlowLayout());
        // The spacer spans both columns with weights of 1.0 and fill BOTH. It takes all leftover
        // space, so the username row stays pinned to the top of the tab.
        jPanel3.add(pnlUserSpacer, new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
        userPanel.add(jPanel3, java.awt.BorderLayout.CENTER);
        optionsTabbedPane.addTab("User", null, userPanel, "");
        serverPanel.setName("serverPanel");
        serverPanel.setLayout(new java.awt.BorderLayout());
        contentPanel1.setName("contentPanel1");
        contentPanel1.setLayout(new GridBagLayout());
        jLabel3.setText("Server Port:");
        jLabel3.setName("jLabel3");
        // Labels sit in grid column 0 and fields in column 2, with rows 0 and 2. Nothing occupies
        // column 1 or row 1 in this panel.
        contentPanel1.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 11, 2, new Insets(2, 10, 0, 0), 0, 0));
        serverAddressTextField.setName("OptionsServerAddresstxt");
        contentPanel1.add(serverAddressTextField, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 11, 2, new Insets(10, 10, 0, 10), 0, 0));
        jLabel4.setText("Server Address:");
        jLabel4.setName("jLabel4");
        contentPanel1.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 11, 2, new Insets(10, 10, 0, 0), 0, 0));
        serverPortTextField.setName("OptionsServerPorttxt");
        // Only the port field carries weightx and weighty of 1.0, so it receives all spare room.
        // With anchor NORTH and HORIZONTAL fill, both rows stay at the top and the fields stretch
        // across.
        contentPanel1.add(serverPortTextField, new GridBagConstraints(2, 2, 1, 1, 1.0D, 1.0D, 11, 2, new Insets(2, 10, 0, 10), 0, 0));
        serverPanel.add(contentPanel1, java.awt.BorderLayout.CENTER);
        optionsTabbedPane.addTab("Server", null, serverPanel, "");
        programPanel.setName("programPanel");
        programPanel.setLayout(new java.awt.BorderLayout());
        jPanel5.setName("jPanel5");
        jPanel5.setLayout(new GridBagLayout());
        jLabel9.setText("Look and Feel:");
        jLabel9.setName("jLabel9");
        jPanel5.add(jLabel9, new GridBagConstraints(0, 0, 1, 1, 0.0D, 1.0D, 10, 2, new Insets(10, 10, 0, 0), 0, 0));
        cboLAF.setFont(new Font("Dialog", 0, 11));
        cboLAF.setName("OptionsLookAndFeelcbo");
        cboLAF.addItemListener(new java.awt.event.ItemListener()
        {

            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                cboLAFItemStateChanged();
            }
        });

        // The look-and-feel combo spans columns 1 and 2. The theme label and combo on the next row
        // sit in columns 1 and 2 respectively, so they appear indented under it.
        jPanel5.add(cboLAF, new GridBagConstraints(1, 0, 2, 1, 1.0D, 1.0D, 11, 2, new Insets(10, 10, 0, 10), 0, 0));
        lblTheme.setText("Theme:");
        lblTheme.setName("lblTheme");
        jPanel5.add(lblTheme, new GridBagConstraints(1, 1, 1, 1, 0.0D, 1.0D, 10, 2, new Insets(10, 10, 0, 0), 0, 0));
        cboTheme.setFont(new Font("Dialog", 0, 11));
        cboTheme.setName("cboTheme");
        jPanel5.add(cboTheme, new GridBagConstraints(2, 1, 1, 1, 1.0D, 1.0D, 11, 2, new Insets(10, 10, 0, 10), 0, 0));
        jLabel10.setText("Inventory Data:");
        jLabel10.setName("jLabel10");
        jPanel5.add(jLabel10, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10, 0, 0), 0, 0));
        inventoryComboBox.setModel(new DefaultComboBoxModel(new String[]
        {
            "Display Inventory and Image", "Display Inventory Only", "Don't Display Inventory Data"
        }));
        inventoryComboBox.setUseDefaultItem(true);
        inventoryComboBox.setName("OptionsInventoryDatacbo");
        // Item order matters: getData and setData map indexes 0, 1 and 2 to the two inventory
        // flags.
        jPanel5.add(inventoryComboBox, new GridBagConstraints(1, 2, 2, 1, 0.0D, 0.0D, 11, 2, new Insets(10, 10, 0, 10), 0, 0));
        lblClientLayout.setText("Layout:");
        lblClientLayout.setName("lblClientLayout");
        jPanel5.add(lblClientLayout, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10, 0, 0), 0, 0));
        // Left empty here and filled with "Tabs" and "Frames" by the constructor.
        cboClientLayout.setModel(new DefaultComboBoxModel(new String[]
        {
        }));
        cboClientLayout.setName("cboClientLayout");
        jPanel5.add(cboClientLayout, new GridBagConstraints(1, 3, 2, 1, 0.0D, 0.0D, 11, 2, new Insets(10, 10, 0, 10), 0, 0));
        lblTabLayout.setText("Tab Position:");
        lblTabLayout.setName("lblTabLayout");
        jPanel5.add(lblTabLayout, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 10, 0, 0), 0, 0));
        cboTabLayout.setModel(new DefaultComboBoxModel(new String[]
        {
            "Top", "Right", "Bottom", "Left"
        }));
        cboTabLayout.setName("cboTabLayout");
        jPanel5.add(cboTabLayout, new GridBagConstraints(1, 4, 2, 1, 0.0D, 0.0D, 11, 2, new Insets(10, 10, 0, 10), 0, 0));
        chkUseSystemPrinting.setText("Use System Printing");
        chkUseSystemPrinting.setBorder(BorderFactory.createEmptyBorder());
        chkUseSystemPrinting.setMargin(new Insets(0, 0, 0, 0));
        chkUseSystemPrinting.setName("OptionsDon\'tShowPrinterOptionschk");
        jPanel5.add(chkUseSystemPrinting, new GridBagConstraints(0, 5, 2, 1, 0.0D, 1.0D, 11, 2, new Insets(10, 10, 0, 0), 0, 0));
        chkHidePrinterOptions.setText("Don\'t Show Printer Options");
        chkHidePrinterOptions.setBorder(BorderFactory.createEmptyBorder());
        chkHidePrinterOptions.setMargin(new Insets(0, 0, 0, 0));
        chkHidePrinterOptions.setName("OptionsDon\'tShowPrinterOptionschk");
        jPanel5.add(chkHidePrinterOptions, new GridBagConstraints(0, 6, 3, 1, 0.0D, 1.0D, 11, 2, new Insets(10, 10, 0, 0), 0, 0));
        chkDisplayNavBar.setText("Hide Navigation Bar");
        chkDisplayNavBar.setBorder(BorderFactory.createEmptyBorder());
        chkDisplayNavBar.setMargin(new Insets(0, 0, 0, 0));
        chkDisplayNavBar.setName("OptionsHideNavigationBarchk");
        jPanel5.add(chkDisplayNavBar, new GridBagConstraints(0, 7, 3, 1, 0.0D, 1.0D, 11, 2, new Insets(10, 10, 0, 0), 0, 0));
        chkHideSplashScreen.setText("Hide Splash Screen");
        chkHideSplashScreen.setBorder(BorderFactory.createEmptyBorder());
        chkHideSplashScreen.setMargin(new Insets(0, 0, 0, 0));
        chkHideSplashScreen.setName("chkHideSplashScreen");
        jPanel5.add(chkHideSplashScreen, new GridBagConstraints(0, 8, 1, 1, 0.0D, 1.0D, 11, 2, new Insets(10, 10, 0, 0), 0, 0));
        pnlFiller1.setName("pnlFiller1");
        pnlFiller1.setLayout(new FlowLayout());
        // A weighty of 500 against 1.0 on the option rows hands almost all extra height to this
        // filler. That keeps the options packed together and pushes the warning on row 10 to the
        // bottom.
        jPanel5.add(pnlFiller1, new GridBagConstraints(0, 9, 3, 1, 1.0D, 500.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));
        // A non-editable, transparent, word-wrapping JTextArea used as a multi-line label, so the
        // notice wraps within the panel width instead of widening the dialog.
        txtWarning.setColumns(20);
        txtWarning.setEditable(false);
        txtWarning.setLineWrap(true);
        txtWarning.setRows(1);
        txtWarning.setText("Changes will be applied next time you restart the program.");
        txtWarning.setWrapStyleWord(true);
        txtWarning.setOpaque(false);
        txtWarning.setFont(txtWarning.getFont().deriveFont(txtWarning.getFont().getStyle() | java.awt.Font.BOLD));
        txtWarning.setName("txtWarning");
        jPanel5.add(txtWarning, new GridBagConstraints(0, 10, 3, 1, 0.0D, 0.0D, 10, 2, new Insets(10, 10, 0, 10), 0, 0));
        programPanel.add(jPanel5, java.awt.BorderLayout.CENTER);
        optionsTabbedPane.addTab("General", null, programPanel, "");
        emailTab.setName("emailTab");
        emailTab.setLayout(new java.awt.BorderLayout());
        optionsTabbedPane.addTab("Email", emailTab);
        contentPanel.add(optionsTabbedPane, java.awt.BorderLayout.CENTER);
        contentPane.add(contentPanel, java.awt.BorderLayout.CENTER);
        // pack sizes the dialog from the preferred sizes of its components. setLocationRelativeTo
        // then centres it over the owner frame.
        pack();
        setLocationRelativeTo(getOwner());
    }


    /**
     * Shows and fills the theme selector only for the "Alloy" and "Office 2003" looks; for every
     * other look it hides the selector and empties it. It expects cboLAF to have a selection,
     * because it calls toString on it. An item change fires the listener for both the deselected
     * and the selected item, so this can run twice per change. Each run rebuilds from the current
     * selection, giving the same result.
     */
    private void cboLAFItemStateChanged()
    {

        if (cboLAF.getSelectedItem().toString().equals("Alloy"))
        {
            lblTheme.setVisible(true);
            cboTheme.setVisible(true);
            cboTheme.setEnabled(true);

            // A DefaultComboBoxModel built from a non-empty array selects its first element.
            // Switching looks therefore resets the theme to the first one in the list.
            cboTheme.setModel(new DefaultComboBoxModel(lfManager.getAlloyThemes().toArray()));
        }

        else if (cboLAF.getSelectedItem().toString().equals("Office 2003"))
        {
            lblTheme.setVisible(true);
            cboTheme.setVisible(true);
            cboTheme.setEnabled(true);

            cboTheme.setModel(new DefaultComboBoxModel(lfManager.getOfficeThemes().toArray()));
        }
        else
        {
            lblTheme.setVisible(false);
            cboTheme.setVisible(false);
            cboTheme.setEnabled(false);

            // After this the theme combo has no selection. getData only reads cboTheme when the
            // look-and-feel ID is 80 or 30.
            cboTheme.setModel(new DefaultComboBoxModel());
        }
    }

    /**
     * Saves without closing. On failure saveData has already shown an error message, and the
     * dialog stays open either way.
     */
    private void applyButtonActionPerformed()
    {
        // save data
        saveData();
    }

    /**
     * Closes only when saveData reports success, so a rejected email form or a failed save leaves
     * the dialog open for correction.
     */
    private void okButtonActionPerformed()
    {
        try
        {
            if (!saveData())
                return;

            // close
            closeDialog();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Discards unsaved edits only. Anything already stored by an earlier Apply stays stored.
     */
    private void cancelButtonActionPerformed()
    {
        // close
        closeDialog();
    }

    /** Closes the dialog */
    private void closeDialog()
    {
          // Hiding a modal dialog returns control to the code that showed it. dispose then
          // releases the window's native resources.
          setVisible(false);
          dispose();
    }

    /**
     * Returns false when the email panel rejects its data, or when getData or the save throws; in
     * that case the user is told and OK leaves the dialog open.
     */
    public boolean saveData()
    {
        try
        {
            // get form data
            getData();

            // check Email form data
            if (!emailPanel.checkData())
            {
                // The values getData has already set stay in the property stores. Only the email
                // save and ClientProperties.saveProperties are skipped.
                return false;
            }
            else
            {
                // save Email data
                emailPanel.saveData();

                // persist changes
                ClientProperties.saveProperties();
            }

        }
        catch (Exception nex)
        {
            nex.printStackTrace();
            JOptionPane.showMessageDialog(this, "The options could not be saved.", "Options", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Copies every widget into ClientProperties or GUIProperties, applies the selected look and
     * feel immediately, then has the email panel read its own fields. saveData relies on this last
     * step to have happened before it calls emailPanel.checkData.
     */
    private void getData() throws Exception
    {
        // user
        ClientProperties.setProperty(prefix + "Username", usernameTextField.getText());

        // server
        ClientProperties.setProperty(prefix + "ServerAddress", serverAddressTextField.getText());
        ClientProperties.setProperty(prefix + "ServerPort", serverPortTextField.getText());

        // determine look and feel; Alloy (80) and Office 2003 (30) add the chosen theme's offset
        int lafID = lfManager.getLAFID(cboLAF.getSelectedItem().toString());

        if (lafID == 80)
        {
            // cboTheme was filled with Alloy themes by cboLAFItemStateChanged when Alloy was
            // picked; a theme combo with no selection throws here, and saveData then reports the
            // error and returns false.
            int thID = lfManager.getAlloyThemeID(cboTheme.getSelectedItem().toString());
            // For example, Alloy with a theme whose ID is 3 gives 80 + 3 = 83, which is stored as
            // "83".
            lafID += thID;
        }

        // Tested against the value after the Alloy step. Office 2003 with a theme ID of 2 gives 30
        // + 2 = 32.
        if (lafID == 30)
        {
            int thID = lfManager.getOfficeThemeID(cboTheme.getSelectedItem().toString());
            lafID += thID;
        }
        // The ID is stored as a decimal string. setData later passes that string back to
        // lfManager.getLAFName and getThemeName.
        GUIProperties.setProperty(prefix + "ClientLookAndFeel", lafID + "");

        // layout
        GUIProperties.setProperty(prefix + "ClientLayout", cboClientLayout.getText());

        GUIProperties.setProperty(prefix + "TabLayout", cboTabLayout.getText());

        // nav bar
        GUIProperties.setProperty("HideNavBar", Boolean.toString(chkDisplayNavBar.isSelected()));

        // printer options
        ClientProperties.setProperty("HidePrinterOptions", Boolean.toString(chkHidePrinterOptions.isSelected()));
        ClientProperties.setProperty("UseSystemPrinting", Boolean.toString(chkUseSystemPrinting.isSelected()));

        // splash screen
        ClientProperties.setProperty(prefix + "HideSplashScreen", Boolean.toString(chkHideSplashScreen.isSelected()));

        // apply the current Look And Feel
        lfManager.loadLAF(lafID);
        lfManager.applyLookAndFeel();
        SwingUtilities.updateComponentTreeUI(this);

        boolean showImage;
        boolean showInv;

        // Index 0 sets both flags, index 1 sets only the inventory flag, and any other index,
        // including -1 for no selection, clears both.
        switch(inventoryComboBox.getSelectedIndex())
        {
            case 0:
                showImage = true;
                showInv = true;
                break;
            case 1:
                showImage = false;
                showInv = true;
                break;
            default:
                showImage = false;
                showInv = false;
        }

        ClientProperties.setProperty("ShowInventoryStats", Boolean.toString(showInv));
        ClientProperties.setProperty("DisplayQuickFindImage", Boolean.toString(showImage));


        // Runs last, after the look and feel has been applied, so a failure here still leaves the
        // earlier properties set.
        emailPanel.getData();
    }

    /**
     * Mirrors getData, using the same keys and the same prefix. Missing keys fall back to defaults
     * where a default is given.
     */
    private void setData()
    {
        // user
        usernameTextField.setText(ClientProperties.getProperty(prefix + "Username"));

        // server
        serverAddressTextField.setText(ClientProperties.getProperty(prefix + "ServerAddress"));
        serverPortTextField.setText(ClientProperties.getProperty(prefix + "ServerPort"));

        // look and feel
        String lafID = GUIProperties.getProperty(prefix + "ClientLookAndFeel");

        // The explicit call below is needed because setSelectedItem fires item events only when
        // the selection changes. If the stored look already matches the item setModel selected,
        // nothing fires and the theme list would otherwise stay unbuilt.
        cboLAF.setSelectedItem(lfManager.getLAFName(lafID));
        cboLAFItemStateChanged();

        // Done after the theme list is rebuilt. A name not in the list leaves the combo's current
        // selection, the first theme, in place.
        cboTheme.setSelectedItem(lfManager.getThemeName(lafID));

        // layout
        cboClientLayout.setText(GUIProperties.getProperty(prefix + "ClientLayout", "Tabs"));

        cboTabLayout.setText(GUIProperties.getProperty(prefix + "TabLayout", "Top"));

        // nav bar
        chkDisplayNavBar.setSelected(Boolean.valueOf(GUIProperties.getProperty("HideNavBar")));

        // printer options
        chkHidePrinterOptions.setSelected(Boolean.valueOf(ClientProperties.getProperty("HidePrinterOptions")));
        chkUseSystemPrinting.setSelected(Boolean.valueOf(ClientProperties.getProperty("UseSystemPrinting")));

        // splash screen
        chkHideSplashScreen.setSelected(Boolean.valueOf(ClientProperties.getProperty(prefix + "HideSplashScreen")));

        // inventory settings
        boolean showInvPanel = Boolean.parseBoolean(ClientProperties.getProperty("ShowInventoryStats", Boolean.toString(true)));
        boolean showInvImage = Boolean.parseBoolean(ClientProperties.getProperty("DisplayQuickFindImage", Boolean.toString(true)));

        // Four flag pairs map onto three choices. A stored pair with the inventory flag false and
        // the image flag true falls to index 2, and the next save writes both as false.
        if (showInvPanel && showInvImage)
        {
            inventoryComboBox.setSelectedIndex(0);
        }
        else if (showInvPanel)
        {
            inventoryComboBox.setSelectedIndex(1);
        }
        else
        {
            inventoryComboBox.setSelectedIndex(2);
        }

        // set email data
        emailPanel.setData();
    }

    /**
     * Every component field below is created in initComponents and is non-null from that point on,
     * including tabs that the constructor later removes for a SalesPoint.
     */
    private JButton applyButton;
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JCheckBox chkDisplayNavBar;
    private JCheckBox chkHidePrinterOptions;
    private JCheckBox chkHideSplashScreen;
    private JCheckBox chkUseSystemPrinting;
    private JComboBox cboLAF;
    private JComboBox cboTheme;
    private JLookupComboBox inventoryComboBox;
    private JPanel contentPanel;
    private JPanel contentPanel1;
    private JPanel emailTab;
    private JPanel infoPanel;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JLabel lblClientLayout;
    private JLabel lblTabLayout;
    private JLabel lblTheme;
    private JPanel pnlFiller1;
    private JPanel pnlUserSpacer;
    private JButton okButton;
    private JTabbedPane optionsTabbedPane;
    private JPanel programPanel;
    private JTextField serverAddressTextField;
    private JTextField serverPortTextField;
    private JPanel serverPanel;
    private JLookupComboBox cboClientLayout;
    private JLookupComboBox cboTabLayout;
    private JTextArea txtWarning;
    private JPanel userPanel;
    private JTextField usernameTextField;

}
