/*
 * Builds a modal dialog that edits user, server, general display and email settings. It loads them
 * from ClientProperties and GUIProperties and writes them back. The constructor builds the widgets
 * in initComponents, may drop tabs and change a key prefix, and then calls setData to fill the
 * widgets from stored properties. OK and Apply both call saveData. That runs getData to copy
 * widget values into the property stores, lets the email panel validate and save, and then
 * persists ClientProperties. The prefix field is shared state: it must be set before setData runs
 * so that loading and saving use the same keys.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.Client;
import com.peldatec.client.EmailSettingsPanel;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.ui.LookAndFeelManager;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Allows the user to specify program options
 */
public class OptionsDialog extends JDialog
{

    /** The dialog's height on the screen */
    public static final int DIALOG_HEIGHT = 725;
    /** The dialog's width on the screen */
    public static final int DIALOG_WIDTH = 500;

    /**
     * Look-and-feel helper supplied by the caller; getData asks it to reapply the look and feel
     * every time options are saved.
     */
    private LookAndFeelManager lfManager;

    /**
     * Prepended to the user, server, layout, tab position and splash screen keys. It is empty by
     * default, so the plain keys are used. It is replaced in the constructor before setData, so
     * reads and later writes hit the same prefixed keys. The navigation bar, printing and
     * inventory keys never get it and stay shared.
     */
    private String prefix = "";

    /**
     * Creates new form OptionsDialog
     */
    public OptionsDialog(java.awt.Frame parent, boolean modal, LookAndFeelManager lfManager)
    {
        super(parent, modal);
        this.lfManager = lfManager;
        // initComponents must run first, because it creates every widget the following lines
        // touch, including pnlEmail.
        initComponents();

        setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());

        // Runs after initComponents has created the email panel and before setData calls
        // pnlEmail.setData at the end of the constructor.
        pnlEmail.init(null, null, false);

        // When Client.isObjectSalesPoint accepts the parent frame, the icon is swapped and the
        // Email, User and Server tabs are removed, leaving only General. The prefix also changes,
        // so the remaining prefixed settings are stored apart from the default ones. Because pack
        // already ran inside initComponents, the dialog keeps the size computed with all four tabs
        // present.
        if(Client.isObjectSalesPoint(parent))
        {
            setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/SalesPoint16.png")).getImage());
            optionsTabbedPane.remove(emailTab);
            optionsTabbedPane.remove(userPanel);
            optionsTabbedPane.remove(serverPanel);
            // The box is hidden rather than removed, so getData still writes its loaded state to
            // HideNavBar in this mode.
            chkDisplayNavBar.setVisible(false);
            prefix = "SalesPoint";
        }

        // The system printing box is only disabled. setData still loads it and getData still
        // writes it, so its stored value round-trips unchanged.
        if(Client.isWebClient())
        {
            chkUseSystemPrinting.setEnabled(false);
        }

        // initComponents gives this combo an empty model. Filling it here, before setData, means
        // its two entries exist when the stored layout, default "Tabs", is put into it.
        cboClientLayout.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Tabs", "Frames" }));

        setData();
    }

    /**
     * Saves and keeps the dialog open; the boolean result of saveData is not used here.
     */
    private void applyButtonActionPerformed()
    {
        saveData();
    }

    /**
     * Closes only after saveData returns true. When the email check fails or saving throws, the
     * dialog stays open with the user's edits still in the widgets.
     */
    private void okButtonActionPerformed()
    {
        try
        {
            if(!saveData())
            {
                return;
            }

            closeDialog();
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Discards only the edits not yet saved; anything an earlier Apply wrote to the property
     * stores stays there.
     */
    private void cancelButtonActionPerformed()
    {
        closeDialog();
    }

    /**
     * Shared by OK, Cancel and the window-closing listener; dispose releases the dialog's native
     * window resources after it is hidden.
     */
    private void closeDialog()
    {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Returns false when the email panel rejects its data. If any step throws, the remaining
     * steps are skipped, an error message is shown and false is returned.
     */
    public boolean saveData()
    {
        try
        {
            // getData runs before the email check, so the general settings are already handed to
            // ClientProperties and GUIProperties when a false return happens. Returning false does
            // not undo them; it only skips pnlEmail.saveData and ClientProperties.saveProperties.
            getData();

            if(!pnlEmail.checkData())
            {
                return false;
            }

            // Reached only when checkData accepts the email fields; an exception here or in
            // saveProperties lands in the catch below.
            pnlEmail.saveData();

            // Persists the client property store after both getData and the email panel have
            // updated it.
            ClientProperties.saveProperties();
        }
        catch(Exception e)
        {
            // The exception message is appended to fixed text, so a null message appears as the
            // word null.
            JOptionPane.showMessageDialog(this, "Unable to save options: " + e.getMessage(), "Options", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Copies widget values into the property stores in a fixed order: text fields, layout combos
     * and check boxes first, then the look and feel, the inventory choice, and last the email
     * panel's own getData. An exception from any step skips the rest and propagates to saveData,
     * which shows it.
     */
    private void getData() throws java.lang.Exception
    {
        ClientProperties.setProperty(prefix + "Username", usernameTextField.getText());
        ClientProperties.setProperty(prefix + "ServerAddress", serverAddressTextField.getText());
        ClientProperties.setProperty(prefix + "ServerPort", serverPortTextField.getText());
        // Layout and tab position go to GUIProperties rather than ClientProperties, matching where
        // setData reads them.
        GUIProperties.setProperty(prefix + "ClientLayout", cboClientLayout.getText());
        GUIProperties.setProperty(prefix + "TabLayout", cboTabLayout.getText());
        // The box's checked state is stored unprefixed under HideNavBar, so checked becomes
        // "true".
        GUIProperties.setProperty("HideNavBar", Boolean.toString(this.chkDisplayNavBar.isSelected()));
        ClientProperties.setProperty("HidePrinterOptions", Boolean.toString(this.chkHidePrinterOptions.isSelected()));
        ClientProperties.setProperty("UseSystemPrinting", Boolean.toString(this.chkUseSystemPrinting.isSelected()));
        ClientProperties.setProperty(prefix + "HideSplashScreen", Boolean.toString(this.chkHideSplashScreen.isSelected()));

        // Reapplies the look and feel on each save. It then refreshes this dialog's component tree
        // so its existing widgets pick up the UI delegates now installed.
        lfManager.applyLookAndFeel();
        SwingUtilities.updateComponentTreeUI(this);

        boolean showImage;
        boolean showInv;

        // Turns the three-entry inventory combo into two flags. Index 0 turns on inventory and
        // image, and index 1 turns on inventory only. Index 2, or any other value including -1
        // when nothing is selected, turns both off. For example, choosing "Display Inventory Only"
        // stores ShowInventoryStats=true and DisplayQuickFindImage=false.
        switch(inventoryComboBox.getSelectedIndex())
        {
            case 0:
            {
                showInv = true;
                showImage = true;
                break;
            }
            case 1:
            {
                showInv = true;
                showImage = false;
                break;
            }
            default:
            {
                showInv = false;
                showImage = false;
                break;
            }
        }

        ClientProperties.setProperty("ShowInventoryStats", Boolean.toString(showInv));
        ClientProperties.setProperty("DisplayQuickFindImage", Boolean.toString(showImage));

        // The email panel copies its fields last, so a failure there leaves the earlier properties
        // already set.
        pnlEmail.getData();

    }//end getData()

    /**
     * Fills every widget from stored properties, the reverse of getData, using the same keys and
     * prefix. Missing check box keys read as unchecked, because Boolean.valueOf returns false for
     * null and for anything other than "true" in any letter case.
     */
    private void setData()
    {
        // User Panel
        usernameTextField.setText(ClientProperties.getProperty(prefix + "Username"));

        // Server Panel
        serverAddressTextField.setText(ClientProperties.getProperty(prefix + "ServerAddress"));
        serverPortTextField.setText(ClientProperties.getProperty(prefix + "ServerPort"));

        // General Panel
        cboClientLayout.setText(GUIProperties.getProperty(prefix + "ClientLayout", "Tabs"));
        // Layout and tab position fall back to "Tabs" and "Top" when nothing is stored; both are
        // entries of their combo models.
        cboTabLayout.setText(GUIProperties.getProperty(prefix + "TabLayout", "Top"));
        chkDisplayNavBar.setSelected(Boolean.valueOf(GUIProperties.getProperty("HideNavBar")));
        chkHidePrinterOptions.setSelected(Boolean.valueOf(ClientProperties.getProperty("HidePrinterOptions")));
        chkUseSystemPrinting.setSelected(Boolean.valueOf(ClientProperties.getProperty("UseSystemPrinting")));
        chkHideSplashScreen.setSelected(Boolean.valueOf(ClientProperties.getProperty(prefix + "HideSplashScreen")));

        // Both inventory flags default to true when their keys are absent, which selects "Display
        // Inventory and Image".
        boolean showInvPanel = Boolean.parseBoolean(ClientProperties.getProperty("ShowInventoryStats", Boolean.toString(true)));
        boolean showInvImage = Boolean.parseBoolean(ClientProperties.getProperty("DisplayQuickFindImage", Boolean.toString(true)));

        // Reverses the mapping in getData: true/true gives index 0, true/false gives index 1, and
        // any pair with ShowInventoryStats false gives index 2. A stored pair of false inventory
        // and true image therefore shows as "Don't Display Inventory Data" and is saved back as
        // false/false.
        if(showInvPanel && showInvImage)
        {
            inventoryComboBox.setSelectedIndex(0);
        }
        else if(showInvPanel)
        {
            inventoryComboBox.setSelectedIndex(1);
        }
        else
        {
            inventoryComboBox.setSelectedIndex(2);
        }

        // Loaded last, after the constructor has called pnlEmail.init.
        pnlEmail.setData();

    }//end setData()

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        // The title panel and email scroll pane are locals because nothing refers to them once
        // they are laid out.
        TitlePanel pnlTitle = new TitlePanel();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        applyButton = new javax.swing.JButton();
        contentPanel = new javax.swing.JPanel();
        optionsTabbedPane = new FBTabbedPane();
        userPanel = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        usernameTextField = new FBTextField();
        pnlUserSpacer = new javax.swing.JPanel();
        serverPanel = new javax.swing.JPanel();
        contentPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        serverAddressTextField = new FBTextField();
        jLabel4 = new javax.swing.JLabel();
        serverPortTextField = new FBTextFieldInt();
        programPanel = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        inventoryComboBox = new com.jdc.components.JLookupComboBox();
        lblClientLayout = new javax.swing.JLabel();
        cboClientLayout = new com.jdc.components.JLookupComboBox();
        lblTabLayout = new javax.swing.JLabel();
        cboTabLayout = new com.jdc.components.JLookupComboBox();
        chkUseSystemPrinting = new javax.swing.JCheckBox();
        chkHidePrinterOptions = new javax.swing.JCheckBox();
        chkDisplayNavBar = new javax.swing.JCheckBox();
        chkHideSplashScreen = new javax.swing.JCheckBox();
        pnlFiller1 = new javax.swing.JPanel();
        txtWarning = new javax.swing.JTextArea();
        emailTab = new javax.swing.JPanel();
        JScrollPane scrEmail = new javax.swing.JScrollPane();
        pnlEmail = new com.peldatec.client.EmailSettingsPanel();

        // This runs after super(parent, modal), so it makes the dialog modal whatever modal flag
        // the constructor received.
        setTitle("Options");
        setModal(true);
        setName("OptionsDialog"); // NOI18N
        // Routes the window's close button through closeDialog, so closing from the frame behaves
        // like Cancel and saves nothing.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e)
            {
                closeDialog();
            }
        });

        // Layout: title at the top, buttons right-aligned at the bottom, and the tabbed pane
        // filling the centre.
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        pnlTitle.setModuleIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/others/preferences.png"))); // NOI18N
        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle"); // NOI18N
        contentPane.add(pnlTitle, java.awt.BorderLayout.NORTH);

        buttonPanel.setBorder(new javax.swing.border.EtchedBorder());
        buttonPanel.setName("buttonPanel"); // NOI18N
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // Each button delegates to a private handler; OK and Apply both end in saveData, while
        // Cancel only closes.
        okButton.setText("OK");
        okButton.setName("OptionsOKbtn"); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                okButtonActionPerformed();
            }
        });
        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("OptionsCancelbtn"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                cancelButtonActionPerformed();
            }
        });
        buttonPanel.add(cancelButton);

        applyButton.setText("Apply");
        applyButton.setName("OptionsApplybtn"); // NOI18N
        applyButton.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                applyButtonActionPerformed();
            }
        });
        buttonPanel.add(applyButton);

        contentPane.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        contentPanel.setName("contentPanel"); // NOI18N
        contentPanel.setLayout(new BorderLayout());

        optionsTabbedPane.setName("optionsTabbedPane"); // NOI18N

        userPanel.setName("userPanel"); // NOI18N
        userPanel.setLayout(new BorderLayout());

        jPanel3.setName("jPanel3"); // NOI18N
        jPanel3.setLayout(new GridBagLayout());

        jLabel7.setText("Username:");
        jLabel7.setName("jLabel7"); // NOI18N
        jPanel3.add(jLabel7,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                           java.awt.GridBagConstraints.NORTH,
                                           java.awt.GridBagConstraints.HORIZONTAL,
                                           new Insets(10, 10, 0, 0), 0, 0));

        usernameTextField.setMinimumSize(new java.awt.Dimension(200, 20));
        usernameTextField.setName("OptionsUsernametxt"); // NOI18N
        usernameTextField.setPreferredSize(new java.awt.Dimension(200, 20));
        jPanel3.add(usernameTextField,
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                           java.awt.GridBagConstraints.NORTHWEST,
                                           java.awt.GridBagConstraints.NONE,
                                           new Insets(10, 10, 0, 10), 0, 0));

        pnlUserSpacer.setName("pnlUserSpacer"); // NOI18N
        pnlUserSpacer.setLayout(new FlowLayout());
        // The spacer spans both columns in row 1 with weights of 1.0 and fills all spare space,
        // which keeps the username row at the top left.
        jPanel3.add(pnlUserSpacer,
                    new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                                           java.awt.GridBagConstraints.CENTER,
                                           java.awt.GridBagConstraints.BOTH,
                                           new Insets(0, 0, 0, 0), 0, 0));
        userPanel.add(jPanel3, java.awt.BorderLayout.CENTER);

        optionsTabbedPane.addTab("User", null, userPanel, "");

        serverPanel.setName("serverPanel"); // NOI18N
        serverPanel.setLayout(new BorderLayout());

        contentPanel1.setName("contentPanel1"); // NOI18N
        contentPanel1.setLayout(new GridBagLayout());

        jLabel3.setText("Server Port:");
        jLabel3.setName("jLabel3"); // NOI18N
        // The server labels and fields use columns 0 and 2 and rows 0 and 2. GridBagLayout gives
        // the empty column 1 and row 1 no size, so the form lays out as two columns and two rows.
        contentPanel1.add(jLabel3,
                          new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                 java.awt.GridBagConstraints.NORTH,
                                                 java.awt.GridBagConstraints.HORIZONTAL,
                                                 new Insets(2, 10, 0,
                                                            0), 0, 0));

        serverAddressTextField.setName("OptionsServerAddresstxt"); // NOI18N
        contentPanel1.add(serverAddressTextField,
                          new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                                 java.awt.GridBagConstraints.NORTH,
                                                 java.awt.GridBagConstraints.HORIZONTAL,
                                                 new Insets(10, 10, 0, 10), 0, 0));

        jLabel4.setText("Server Address:");
        jLabel4.setName("jLabel4"); // NOI18N
        contentPanel1.add(jLabel4,
                          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                 java.awt.GridBagConstraints.NORTH,
                                                 java.awt.GridBagConstraints.HORIZONTAL,
                                                 new Insets(10, 10, 0, 0), 0, 0));

        serverPortTextField.setName("OptionsServerPorttxt"); // NOI18N
        // The port field has weightx and weighty of 1.0, so it takes all the extra space. Its
        // NORTH anchor and horizontal fill stretch it across while the form stays at the top.
        contentPanel1.add(serverPortTextField,
                          new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0,
                                                 java.awt.GridBagConstraints.NORTH,
                                                 java.awt.GridBagConstraints.HORIZONTAL,
                                                 new Insets(2, 10, 0, 10), 0, 0));
        serverPanel.add(contentPanel1, java.awt.BorderLayout.CENTER);

        optionsTabbedPane.addTab("Server", null, serverPanel, "");

        programPanel.setName("programPanel"); // NOI18N
        programPanel.setLayout(new BorderLayout());

        jPanel5.setName("jPanel5"); // NOI18N
        jPanel5.setLayout(new GridBagLayout());

        jLabel10.setText("Inventory Data:");
        jLabel10.setName("jLabel10"); // NOI18N
        jPanel5.add(jLabel10,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                           java.awt.GridBagConstraints.WEST,
                                           java.awt.GridBagConstraints.NONE,
                                           new Insets(10, 10, 0, 0), 0, 0));

        // This entry order must match the index cases in getData and setData: 0 both, 1 inventory
        // only, 2 neither.
        inventoryComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Display Inventory and Image", "Display Inventory Only", "Don't Display Inventory Data" }));
        inventoryComboBox.setUseDefaultItem(true);
        inventoryComboBox.setName("OptionsInventoryDatacbo"); // NOI18N
        jPanel5.add(inventoryComboBox,
                    new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
                                           java.awt.GridBagConstraints.NORTH,
                                           java.awt.GridBagConstraints.HORIZONTAL,
                                           new Insets(10, 10, 0, 10), 0, 0));

        lblClientLayout.setText("Layout:");
        lblClientLayout.setName("lblClientLayout"); // NOI18N
        jPanel5.add(lblClientLayout,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                           java.awt.GridBagConstraints.WEST,
                                           java.awt.GridBagConstraints.NONE,
                                           new Insets(10, 10, 0, 0), 0, 0));

        // Left empty here; the constructor installs the real model afterwards.
        cboClientLayout.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { }));
        cboClientLayout.setName("cboClientLayout"); // NOI18N
        jPanel5.add(cboClientLayout,
                    new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                                           java.awt.GridBagConstraints.NORTH,
                                           java.awt.GridBagConstraints.HORIZONTAL,
                                           new Insets(10, 10, 0, 10), 0, 0));

        lblTabLayout.setText("Tab Position:");
        lblTabLayout.setName("lblTabLayout"); // NOI18N
        jPanel5.add(lblTabLayout,
                    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                           java.awt.GridBagConstraints.WEST,
                                           java.awt.GridBagConstraints.NONE,
                                           new Insets(10, 10, 0, 0), 0, 0));

        // Tab position choices; "Top" is the value setData falls back to.
        cboTabLayout.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Top", "Right", "Bottom", "Left" }));
        cboTabLayout.setName("cboTabLayout"); // NOI18N
        jPanel5.add(cboTabLayout,
                    new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
                                           java.awt.GridBagConstraints.NORTH,
                                           java.awt.GridBagConstraints.HORIZONTAL,
                                           new Insets(10, 10, 0, 10), 0, 0));

        chkUseSystemPrinting.setText("Use System Printing");
        chkUseSystemPrinting.setBorder(BorderFactory.createEmptyBorder());
        chkUseSystemPrinting.setMargin(new Insets(0, 0, 0, 0));
        chkUseSystemPrinting.setName("OptionsDon'tShowPrinterOptionschk"); // NOI18N
        jPanel5.add(chkUseSystemPrinting,
                    new GridBagConstraints(0, 3, 2, 1, 0.0, 1.0,
                                           GridBagConstraints.NORTH,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(10, 10, 0, 0), 0, 0));

        chkHidePrinterOptions.setText("Don't Show Printer Options");
        chkHidePrinterOptions.setBorder(BorderFactory.createEmptyBorder());
        chkHidePrinterOptions.setMargin(new Insets(0, 0, 0, 0));
        chkHidePrinterOptions.setName("OptionsDon'tShowPrinterOptionschk"); // NOI18N
        jPanel5.add(chkHidePrinterOptions,
                    new GridBagConstraints(0, 4, 3, 1, 0.0, 1.0,
                                           GridBagConstraints.NORTH,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(10, 10, 0, 0), 0, 0));

        chkDisplayNavBar.setText("Hide Navigation Bar");
        chkDisplayNavBar.setBorder(BorderFactory.createEmptyBorder());
        chkDisplayNavBar.setMargin(new Insets(0, 0, 0, 0));
        chkDisplayNavBar.setName("OptionsHideNavigationBarchk"); // NOI18N
        jPanel5.add(chkDisplayNavBar,
                    new GridBagConstraints(0, 5, 3, 1, 0.0, 1.0,
                                           GridBagConstraints.NORTH,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(10, 10, 0, 0), 0, 0));

        chkHideSplashScreen.setText("Hide Splash Screen");
        chkHideSplashScreen.setBorder(BorderFactory.createEmptyBorder());
        chkHideSplashScreen.setMargin(new Insets(0, 0, 0, 0));
        chkHideSplashScreen.setName("chkHideSplashScreen"); // NOI18N
        jPanel5.add(chkHideSplashScreen,
                    new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0,
                                           GridBagConstraints.NORTH,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(10, 10, 0, 0), 0, 0));

        pnlFiller1.setName("pnlFiller1"); // NOI18N
        pnlFiller1.setLayout(new FlowLayout());
        // The filler has weighty 500 against 1.0 for each of the four check boxes. Of any extra
        // height it therefore takes 500/504, nearly all of it. That keeps the check boxes packed
        // under the combos and pushes the warning in row 8 to the bottom.
        jPanel5.add(pnlFiller1,
                    new GridBagConstraints(0, 7, 3, 1, 1.0, 500.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(0, 0, 0, 0), 0, 0));

        // A read-only, non-opaque, word-wrapped text area spanning three columns displays the
        // restart notice as wrapped label-like text.
        txtWarning.setColumns(20);
        txtWarning.setEditable(false);
        txtWarning.setLineWrap(true);
        txtWarning.setRows(1);
        txtWarning.setText("Changes will be applied next time you restart the program.");
        txtWarning.setWrapStyleWord(true);
        txtWarning.setOpaque(false);
        // ORing Font.BOLD into the current style keeps any existing style bits, such as italic,
        // while adding bold.
        txtWarning.setFont(txtWarning.getFont().deriveFont(txtWarning.getFont().getStyle() | Font.BOLD));
        txtWarning.setName("txtWarning");
        jPanel5.add(txtWarning,
                    new GridBagConstraints(0, 8, 3, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(10, 10, 0, 10), 0, 0));
        programPanel.add(jPanel5, java.awt.BorderLayout.CENTER);

        optionsTabbedPane.addTab("General", null, programPanel, "");
        emailTab.setName("emailTab"); // NOI18N
        emailTab.setLayout(new BorderLayout());

        scrEmail.setName("scrEmail"); // NOI18N

        pnlEmail.setName("pnlEmail"); // NOI18N
        // The email panel sits in a scroll pane so it can be scrolled when it is taller than the
        // tab.
        scrEmail.setViewportView(pnlEmail);

        emailTab.add(scrEmail, BorderLayout.CENTER);

        optionsTabbedPane.addTab("Email", emailTab);

        contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);

        contentPane.add(contentPanel, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes of all four tabs, before the constructor
        // may remove any. setLocationRelativeTo then centres the dialog over the owner frame.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private javax.swing.JPanel buttonPanel;

    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton applyButton;
    private javax.swing.JPanel contentPanel;
    private FBTabbedPane optionsTabbedPane;
    private javax.swing.JPanel userPanel;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel jLabel7;
    private FBTextField usernameTextField;
    private javax.swing.JPanel pnlUserSpacer;
    private javax.swing.JPanel serverPanel;
    private javax.swing.JPanel contentPanel1;
    private javax.swing.JLabel jLabel3;
    private FBTextField serverAddressTextField;
    private javax.swing.JLabel jLabel4;
    private FBTextFieldInt serverPortTextField;
    private javax.swing.JPanel programPanel;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JLabel jLabel10;
    /**
     * getData reads the layout and tab position combos through getText, but it reads this
     * inventory combo by selected index.
     */
    private com.jdc.components.JLookupComboBox inventoryComboBox;
    private javax.swing.JLabel lblClientLayout;
    private com.jdc.components.JLookupComboBox cboClientLayout;
    private javax.swing.JLabel lblTabLayout;
    private com.jdc.components.JLookupComboBox cboTabLayout;
    private javax.swing.JCheckBox chkUseSystemPrinting;
    private javax.swing.JCheckBox chkHidePrinterOptions;
    private javax.swing.JCheckBox chkDisplayNavBar;
    private javax.swing.JCheckBox chkHideSplashScreen;
    private javax.swing.JPanel pnlFiller1;
    private JTextArea txtWarning;
    private JPanel emailTab;
    private EmailSettingsPanel pnlEmail;
}//end class
