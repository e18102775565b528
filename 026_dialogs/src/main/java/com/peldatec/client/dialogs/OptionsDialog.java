/*
 * Shows a modal, tabbed dialog for editing client settings: user name, server address and port,
 * look and feel and theme, layouts, printing, inventory display, and an embedded email settings
 * panel. The constructor builds the widgets and fills the look-and-feel list from the
 * LookAndFeelManager, then setData copies the stored values into the controls. OK and Apply both
 * go through saveData. saveData runs getData to copy the controls back into ClientProperties and
 * GUIProperties and applies the chosen look and feel to this dialog. It then validates and saves
 * the email panel and persists ClientProperties, and OK closes only when that succeeds. The theme
 * combo is rebuilt from the manager whenever the look-and-feel selection changes.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.EmailSettingsPanel;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.ui.LookAndFeelManager;
import com.dortevia.gui.misc.GUIProperties;
import com.jdc.components.JLookupComboBox;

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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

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
     * Created in the constructor after initComponents; getData, setData and saveData all call into
     * it, so they rely on the constructor having finished.
     */
    private EmailSettingsPanel emailPanel = null;
    /**
     * Kept for the dialog's lifetime; every lookup between look-and-feel or theme names and their
     * numeric IDs goes through it.
     */
    private LookAndFeelManager lfManager;

    // View Components
    private JPanel infoPanel;
    private JLabel jLabel1;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JButton applyButton;
    private JPanel contentPanel;
    private JTabbedPane optionsTabbedPane;
    private JPanel userPanel;
    private JPanel jPanel3;
    private JLabel jLabel7;
    private JTextField usernameTextField;
    private JPanel pnlUserSpacer;
    private JPanel serverPanel;
    private JPanel contentPanel1;
    private JLabel jLabel3;
    private JTextField serverAddressTextField;
    private JLabel jLabel4;
    private JTextField serverPortTextField;
    private JPanel programPanel;
    private JPanel jPanel5;
    private JTextArea txtWarning;
    private JLabel jLabel9;
    private JComboBox cboLAF;
    private JLabel lblTheme;
    private JComboBox cboTheme;
    private JLabel jLabel10;
    private JLookupComboBox inventoryComboBox;
    private JLabel lblClientLayout;
    private JLookupComboBox cboClientLayout;
    private JLabel lblTabLayout;
    private JLookupComboBox cboTabLayout;
    private JCheckBox chkUseSystemPrinting;
    private JCheckBox chkHidePrinterOptions;
    private JCheckBox chkDisplayNavBar;
    private JPanel pnlFiller1;
    private JPanel emailTab;

    public OptionsDialog(Frame parent, boolean modal, LookAndFeelManager lfManager)
    {
        super(parent, modal);
        this.lfManager = lfManager;

        // Must run first, because every component field is null until initComponents creates it,
        // and the later constructor steps use cboLAF, cboClientLayout and emailTab.
        initComponents();
        // initComponents forces modality on, so this call restores the caller's choice.
        setModal(modal);

        // The icon is loaded from a classpath path relative to the root, so the image must be
        // packaged at exactly that resource path.
        setIconImage(new ImageIcon(this.getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());

        emailPanel = new EmailSettingsPanel(null, null, false);
        // Added with no constraint, so the tab's BorderLayout places the panel in its centre.
        emailTab.add(emailPanel);

        // DefaultComboBoxModel selects its first entry when given a non-empty array; setData
        // replaces that with the stored choice.
        cboLAF.setModel(new DefaultComboBoxModel(lfManager.getLAFList().toArray()));
        // Replaces the empty model installed in initComponents; setData then selects the stored
        // layout, defaulting to Tabs.
        cboClientLayout.setModel(new DefaultComboBoxModel(new String[]{"Tabs", "Frames"}));

        // Runs last, once every control and combo model exists, so the stored values have
        // something to be selected in.
        setData();
    }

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
        txtWarning = new JTextArea();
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
        pnlFiller1 = new JPanel();
        emailTab = new JPanel();

        setTitle("Options");
        setModal(true);
        setName("OptionsDialog");
        setResizable(false);
        // Routes the title bar's close box through closeDialog, so closing the window disposes the
        // dialog exactly like Cancel, with nothing saved.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        // The header goes NORTH, the buttons SOUTH and the tabbed pane CENTER, so only the tabs
        // take up the remaining space.
        contentPane.setLayout(new BorderLayout());

        infoPanel.setBackground(Color.gray);
        infoPanel.setBorder(new EtchedBorder());
        infoPanel.setName("infoPanel");
        infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Style 0 is Font.PLAIN.
        jLabel1.setFont(new Font("Dialog", 0, 18));
        jLabel1.setForeground(Color.white);
        jLabel1.setText("Options");
        jLabel1.setName("jLabel1");
        infoPanel.add(jLabel1);

        contentPane.add(infoPanel, BorderLayout.NORTH);

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("OptionsOKbtn");
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okButtonActionPerformed();
            }
        });
        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("OptionsCancelbtn");
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelButtonActionPerformed();
            }
        });
        buttonPanel.add(cancelButton);

        applyButton.setText("Apply");
        applyButton.setName("OptionsApplybtn");
        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                applyButtonActionPerformed();
            }
        });
        buttonPanel.add(applyButton);

        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        contentPanel.setName("contentPanel");
        contentPanel.setLayout(new BorderLayout());

        optionsTabbedPane.setName("optionsTabbedPane");

        userPanel.setName("userPanel");
        userPanel.setLayout(new BorderLayout());

        jPanel3.setName("jPanel3");
        jPanel3.setLayout(new GridBagLayout());

        jLabel7.setText("Username:");
        jLabel7.setName("jLabel7");
        jPanel3.add(jLabel7, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));

        usernameTextField.setMinimumSize(new Dimension(200, 20));
        usernameTextField.setName("OptionsUsernametxt");
        usernameTextField.setPreferredSize(new Dimension(200, 20));
        jPanel3.add(usernameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                                              GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));

        pnlUserSpacer.setName("pnlUserSpacer");
        pnlUserSpacer.setLayout(new FlowLayout());
        // The spacer spans both columns with weights of 1.0, so it takes all spare width and
        // height and keeps the username row pinned at the top.
        jPanel3.add(pnlUserSpacer, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                                                          GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        userPanel.add(jPanel3, BorderLayout.CENTER);

        optionsTabbedPane.addTab("User", null, userPanel, "");

        serverPanel.setName("serverPanel");
        serverPanel.setLayout(new BorderLayout());

        contentPanel1.setName("contentPanel1");
        contentPanel1.setLayout(new GridBagLayout());

        jLabel3.setText("Server Port:");
        jLabel3.setName("jLabel3");
        // Labels sit in column 0 and fields in column 2, leaving column 1 empty. The address is in
        // row 0 and the port in row 2, so row 1 is empty too.
        contentPanel1.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 0), 0, 0));

        serverAddressTextField.setName("OptionsServerAddresstxt");
        contentPanel1.add(serverAddressTextField, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

        jLabel4.setText("Server Address:");
        jLabel4.setName("jLabel4");
        contentPanel1.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));

        serverPortTextField.setName("OptionsServerPorttxt");
        // Only the port field carries weights, so its row takes all spare height and its column
        // all spare width; NORTH keeps the field at the top of that tall row.
        contentPanel1.add(serverPortTextField, new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 10), 0, 0));

        serverPanel.add(contentPanel1, BorderLayout.CENTER);

        optionsTabbedPane.addTab("Server", null, serverPanel, "");

        programPanel.setName("programPanel");
        programPanel.setLayout(new BorderLayout());

        jPanel5.setName("jPanel5");
        jPanel5.setLayout(new GridBagLayout());

        txtWarning.setColumns(20);
        // Read-only and non-opaque, so the wrapped text reads as a label on the panel background
        // rather than an input.
        txtWarning.setEditable(false);
        txtWarning.setLineWrap(true);
        txtWarning.setRows(5);
        txtWarning.setText("Changes to the Client Layout and Tab Position will be applied next time you restart the program.");
        txtWarning.setWrapStyleWord(true);
        txtWarning.setOpaque(false);
        txtWarning.setName("txtWarning");
        jPanel5.add(txtWarning, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

        jLabel9.setText("Look and Feel:");
        jLabel9.setName("jLabel9");
        jPanel5.add(jLabel9, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));

        cboLAF.setFont(new Font("Dialog", 0, 11));
        cboLAF.setName("OptionsLookAndFeelcbo");
        // The handler fires for both the deselect and the select event of one change, so the theme
        // list is rebuilt twice per change. No event fires when the item is already selected,
        // which is why setData also calls the handler directly.
        cboLAF.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                cboLAFItemStateChanged();
            }
        });
        jPanel5.add(cboLAF, new GridBagConstraints(1, 1, 2, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        
        lblTheme.setText("Theme:");
        lblTheme.setName("lblTheme");
        // The theme row starts in column 1, so it sits indented under the look-and-feel combo.
        jPanel5.add(lblTheme, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));

        cboTheme.setFont(new Font("Dialog", 0, 11));
        cboTheme.setName("cboTheme");
        jPanel5.add(cboTheme, new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

        jLabel10.setText("Inventory Data:");
        jLabel10.setName("jLabel10");
        jPanel5.add(jLabel10, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

        // Entry order matters: getData and setData map indices 0, 1 and 2 to and from the
        // ShowInventoryStats and DisplayQuickFindImage flags.
        inventoryComboBox.setModel(new DefaultComboBoxModel(new String[]{"Display Inventory and Image", "Display Inventory Only", "Don't Display Inventory Data"}));
        inventoryComboBox.setUseDefaultItem(true);
        inventoryComboBox.setName("OptionsInventoryDatacbo");
        jPanel5.add(inventoryComboBox, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

        lblClientLayout.setText("Client Layout:");
        lblClientLayout.setName("lblClientLayout");
        jPanel5.add(lblClientLayout, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

        // Starts empty; the constructor installs the Tabs and Frames entries after this method
        // returns.
        cboClientLayout.setModel(new DefaultComboBoxModel(new String[]
                                 {}));
        cboClientLayout.setName("cboClientLayout");
        jPanel5.add(cboClientLayout, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        
        lblTabLayout.setText("Tab Position:");
        lblTabLayout.setName("lblTabLayout");
        jPanel5.add(lblTabLayout, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

        // getData stores whatever getText returns for this box as TabLayout, and setData puts it
        // back with setText, defaulting to Top.
        cboTabLayout.setModel(new DefaultComboBoxModel(new String[]
                                 {"Top", "Right", "Bottom", "Left"}));
        cboTabLayout.setName("cboTabLayout");
        jPanel5.add(cboTabLayout, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

        chkUseSystemPrinting.setText("Use System Printing");
        chkUseSystemPrinting.setBorder(BorderFactory.createEmptyBorder());
        chkUseSystemPrinting.setMargin(new Insets(0, 0, 0, 0));
        chkUseSystemPrinting.setName("OptionsDon'tShowPrinterOptionschk");
        jPanel5.add(chkUseSystemPrinting, new GridBagConstraints(0, 6, 2, 1, 0.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
        
        chkHidePrinterOptions.setText("Don't Show Printer Options");
        chkHidePrinterOptions.setBorder(BorderFactory.createEmptyBorder());
        chkHidePrinterOptions.setMargin(new Insets(0, 0, 0, 0));
        chkHidePrinterOptions.setName("OptionsDon'tShowPrinterOptionschk");
        jPanel5.add(chkHidePrinterOptions, new GridBagConstraints(0, 7, 3, 1, 0.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));

        // The checked state is stored as HideNavBar, so checked means the bar is hidden.
        chkDisplayNavBar.setText("Hide Navigation Bar");
        chkDisplayNavBar.setBorder(BorderFactory.createEmptyBorder());
        chkDisplayNavBar.setMargin(new Insets(0, 0, 0, 0));
        chkDisplayNavBar.setName("OptionsHideNavigationBarchk");
        jPanel5.add(chkDisplayNavBar, new GridBagConstraints(0, 8, 3, 1, 0.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
        
        pnlFiller1.setName("pnlFiller1");
        pnlFiller1.setLayout(new FlowLayout());
        // A weighty of 500 makes the filler take nearly all spare height. For example, 100 extra
        // pixels against the five other rows of weight 1.0 split 500/505, about 99 pixels to the
        // filler, so the settings stay bunched at the top.
        jPanel5.add(pnlFiller1, new GridBagConstraints(0, 9, 3, 1, 1.0, 500.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        programPanel.add(jPanel5, BorderLayout.CENTER);

        optionsTabbedPane.addTab("General", null, programPanel, "");

        emailTab.setName("emailTab");
        emailTab.setLayout(new BorderLayout());
        optionsTabbedPane.addTab("Email", emailTab);

        contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);

        contentPane.add(contentPanel, BorderLayout.CENTER);

        // pack sizes the dialog first, so setLocationRelativeTo can centre it over the owner using
        // its real size.
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Only the Alloy and Office 2003 names show the theme row. Each change installs a fresh model
     * from the manager, so any theme picked earlier is dropped and the new list's first theme is
     * selected. Any other name hides the row and installs an empty model, leaving cboTheme's
     * selection null.
     */
    private void cboLAFItemStateChanged()
    {
        if (cboLAF.getSelectedItem().toString().equals("Alloy"))
        {
        	lblTheme.setVisible(true);
            cboTheme.setVisible(true);
            cboTheme.setEnabled(true);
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
            cboTheme.setModel(new DefaultComboBoxModel());
        }
    }

    /**
     * Saves without closing; on a false result the dialog keeps the user's edits on screen.
     */
    private void applyButtonActionPerformed()
    {
        saveData();
    }

    private void okButtonActionPerformed()
    {
        try
        {
            // The dialog closes only after a successful save; on false it stays open so the user
            // can correct the input.
            if (!saveData())
            {
                return;
            }
            closeDialog();
        }
        catch (Exception e)
        {   }
    }

    private void cancelButtonActionPerformed()
    {
        closeDialog();
    }

    /**
     * Shared by OK, Cancel and the close box: setVisible(false) hides the window at once, and
     * dispose then releases its native resources.
     */
    private void closeDialog()
    {
        setVisible(false);
        dispose();
    }

    /**
     * Copies the controls into the property stores and then persists them. The result is false
     * when the email panel rejects its data, or when a step throws, after the user is told.
     * In every other case, the result is true.
     */
    public boolean saveData()
    {
        try
        {
            // getData runs before the email check, so the property stores and the live look and
            // feel are already updated even when checkData returns false; only the persisting
            // steps below are skipped. getData ends with emailPanel.getData, which supplies the
            // values checkData tests.
            getData();
            // check the email settings before saving
            if (!emailPanel.checkData())
            {
                return false;
            }

            emailPanel.saveData();

            // Only ClientProperties is asked to persist here.
            ClientProperties.saveProperties();
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this, "The settings could not be saved: " + e.getMessage(), "Options", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Copies each control into ClientProperties or GUIProperties, derives the numeric
     * look-and-feel ID, applies it at once and finally pulls the email panel's fields. Any
     * exception propagates to saveData, which shows it to the user and returns false.
     */
    private void getData() throws Exception
    {
        ClientProperties.setProperty("Username", usernameTextField.getText());
        ClientProperties.setProperty("ServerAddress", serverAddressTextField.getText());
        ClientProperties.setProperty("ServerPort", serverPortTextField.getText());
        
        // The base ID comes from the selected name. For two base values the selected theme's ID is
        // added, so one stored number carries both the look and feel and the theme.
        int lafID = lfManager.getLAFID(cboLAF.getSelectedItem().toString());

        // Example: if getLAFID gives 80 and getAlloyThemeID gives 3, ClientLookAndFeel is stored
        // as 83. cboTheme must hold a selection here, because its item is read with toString.
        if (lafID == 80)
        {
            int themeID = lfManager.getAlloyThemeID(cboTheme.getSelectedItem().toString());
            lafID = lafID + themeID;
        }

        // Tested after the 80 branch, on the value that branch may already have changed.
        if (lafID == 30)
        {
            int themeID = lfManager.getOfficeThemeID(cboTheme.getSelectedItem().toString());
            lafID = lafID + themeID;
        }

        // Stored as a decimal string; setData passes the same string to getLAFName and
        // getThemeName to rebuild both selections.
        GUIProperties.setProperty("ClientLookAndFeel", lafID + "");
        GUIProperties.setProperty("ClientLayout", cboClientLayout.getText());
        GUIProperties.setProperty("TabLayout", cboTabLayout.getText());
        GUIProperties.setProperty("HideNavBar", Boolean.toString(chkDisplayNavBar.isSelected()));
        ClientProperties.setProperty("HidePrinterOptions", Boolean.toString(chkHidePrinterOptions.isSelected()));
        ClientProperties.setProperty("UseSystemPrinting", Boolean.toString(chkUseSystemPrinting.isSelected()));
        // loadLAF and applyLookAndFeel switch the application's look and feel.
        // updateComponentTreeUI then restyles this already open dialog, which would otherwise keep
        // its old UI delegates.
        lfManager.loadLAF(lafID);
        lfManager.applyLookAndFeel();
        SwingUtilities.updateComponentTreeUI(this);

        // Inventory Display Settings
        boolean showImage;
        boolean showInv;
        // Index 0 shows inventory and image, and 1 shows inventory only. Anything else, including
        // -1 when nothing is selected, turns both off.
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
                break;
        }

        // setData reverses this mapping. A stored pair with inventory off and image on has no
        // matching entry: it reads back as index 2 and is then saved as both false.
        ClientProperties.setProperty("ShowInventoryStats", Boolean.toString(showInv));
        ClientProperties.setProperty("DisplayQuickFindImage", Boolean.toString(showImage));
        emailPanel.getData();
    }

    /**
     * Fills every control from the property stores; the constructor calls it once, after the combo
     * models exist.
     */
    private void setData()
    {
        usernameTextField.setText(ClientProperties.getProperty("Username"));
        serverAddressTextField.setText(ClientProperties.getProperty("ServerAddress"));
        serverPortTextField.setText(ClientProperties.getProperty("ServerPort"));
        // One stored number resolves both the look-and-feel name and its theme name.
        String lafID = GUIProperties.getProperty("ClientLookAndFeel");
        cboLAF.setSelectedItem(lfManager.getLAFName(lafID));
        // Called directly because setSelectedItem fires no item event when the stored name is
        // already the selected first entry. The theme combo must hold the right list before the
        // theme is selected on the next line.
        cboLAFItemStateChanged();
        cboTheme.setSelectedItem(lfManager.getThemeName(lafID));
        // Missing layout settings fall back to Tabs and Top.
        cboClientLayout.setText(GUIProperties.getProperty("ClientLayout", "Tabs"));
        cboTabLayout.setText(GUIProperties.getProperty("TabLayout", "Top"));
        // Boolean.valueOf of a missing, null property is false, so absent flags leave these boxes
        // unchecked.
        chkDisplayNavBar.setSelected(Boolean.valueOf(GUIProperties.getProperty("HideNavBar")));
        chkHidePrinterOptions.setSelected(Boolean.valueOf(ClientProperties.getProperty("HidePrinterOptions")));
        chkUseSystemPrinting.setSelected(Boolean.valueOf(ClientProperties.getProperty("UseSystemPrinting")));

        // Both inventory flags default to true, so a fresh setup selects index 0, inventory and
        // image.
        boolean showInvPanel = Boolean.parseBoolean(ClientProperties.getProperty("ShowInventoryStats", Boolean.toString(true)));
        boolean showInvImage = Boolean.parseBoolean(ClientProperties.getProperty("DisplayQuickFindImage", Boolean.toString(true)));

        //Inventory Data settings.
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

        // The email panel loads its own fields; saveData later reads them back through
        // emailPanel.getData before checkData runs.
        emailPanel.setData();
    }
}
