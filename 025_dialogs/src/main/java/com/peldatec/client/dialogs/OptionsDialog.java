/*
 * Shows a modal options dialog that loads client and GUI property values into tabbed controls,
 * lets the user edit them, and writes them back. The constructor builds the components, removes
 * tabs when Client.isObjectPos reports the owner as a POS device, fills the combo box choice
 * lists, and then calls setData to load the stored values. OK and Apply both go through saveData,
 * which validates the row height, copies the controls into properties through getData, lets the
 * email panel check and save its own settings, and then persists ClientProperties. The prefix
 * field is the shared state that decides which property keys are read and written.
 */
package com.peldatec.client.dialogs;

import com.peldatec.client.Client;
import com.peldatec.client.EmailSettingsPanel;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.ui.LookAndFeelManager;
import com.peldatec.ui.ThemeConst;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBNameFilter;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.rowdata.NameRowData;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.setup.InventoryDataConst;
import com.dortevia.util.PropertyConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

/**
 * Dialog with four tabs, User, Server, General and Email; when the owner is a POS device, only
 * General is left.
 */
public class OptionsDialog extends JDialog {
    /*
     * Valid row heights in the main tables.
     */
    public static final int MAX_ROW_HEIGHT = 40;
    /**
     * MIN_ROW_HEIGHT and MAX_ROW_HEIGHT bound validateData inclusively, so 15 and 40 are accepted
     * and 14 or 41 are rejected.
     */
    public static final int MIN_ROW_HEIGHT = 15;
    public static final int DIALOG_HEIGHT = 725;
    public static final int DIALOG_WIDTH = 500;
    private LookAndFeelManager lfManager;
    /**
     * Empty by default, so keys are used bare; the constructor sets it to Client.POS_PREFIX before
     * setData runs, so load and save use the same keys. Only Username, ServerAddress, ServerPort,
     * ClientLayout, TabLayout, the theme key and HideSplashScreen take the prefix; the other keys
     * are shared whatever the prefix is.
     */
    private String prefix = "";        // Prefix for property keys.

    //
    // Constructors
    //
    public OptionsDialog(Frame owner, boolean modal, final LookAndFeelManager lfManager) {
        super(owner, modal);
        this.lfManager = lfManager;



        // Must run first, because every control field is null until initComponents creates it, and
        // everything below dereferences those fields.
        initComponents();

        // Built from the same constants that validateData checks, so the tooltip matches the
        // accepted range; 25 is the same fallback that setData uses.
        String tip = "Sets the height (in pixels) of the table rows. The default value is " + 25 + " pixels. The minimum value is " + MIN_ROW_HEIGHT + ". The maximum value is " + MAX_ROW_HEIGHT + ".";
        txtRowHeight.setToolTipText(tip);
        // Scrolls the email panel 12 pixels per arrow step instead of the scroll pane's unit
        // increment.
        scrEmail.getVerticalScrollBar().setUnitIncrement(12);

        setIconImage(new ImageIcon(getClass().getResource("/logos/fb16.png")).getImage());

        // The email panel is initialised here, before setData at the end of the constructor calls
        // pnlEmail.setData and enableControls.
        pnlEmail.init(null, false);

        // If we are a POS device, we don't need some of the tabs.
        if (Client.isObjectPos(owner)) {
            setIconImage(new ImageIcon(getClass().getResource("/logos/fb16.png")).getImage());

            // Only the General tab remains after these removals; the email panel is still loaded
            // and saved even though its tab is gone.
            optionsTabbedPane.remove(this.emailTab);
            optionsTabbedPane.remove(this.userPanel);
            optionsTabbedPane.remove(this.serverPanel);
            // Hidden, but setData still loads it and getData still writes its state to the
            // unprefixed HideNavBar key.
            chkDisplayNavBar.setVisible(false);
            // Set before setData runs, so the controls are filled from the POS-prefixed keys.
            prefix = Client.POS_PREFIX;
        } // If

        // One can't use system printing if running as a web client.
        if (Client.isWebClient()) {
            // Disabled rather than hidden; its loaded value is shown, and getData writes it back
            // unchanged.
            this.chkUseSystemPrinting.setEnabled(false);
        } // If

        // Add the options for main client window layout.
        List<NameRowData> rowLayoutList = new ArrayList<NameRowData>();
        // getData stores the display text, not the ID, and setData selects by text with "Tabs" as
        // the fallback, so these strings are the persisted values.
        rowLayoutList.add(new NameRowData(10, "Tabs"));
        rowLayoutList.add(new NameRowData(20, "Frames"));
        cboClientLayout.setFilter(new FBNameFilter(rowLayoutList), NameRowData.getSettings());

        // Add tab layout options.
        List<NameRowData> rowTabLayout = new ArrayList<NameRowData>();
        // Stored and restored by text, as with the layout list; "Top" is the fallback in setData.
        rowTabLayout.add(new NameRowData(10, "Top"));
        rowTabLayout.add(new NameRowData(20, "Right"));
        rowTabLayout.add(new NameRowData(30, "Bottom"));
        rowTabLayout.add(new NameRowData(40, "Left"));
        cboTabLayout.setFilter(new FBNameFilter(rowTabLayout), NameRowData.getSettings());

        // Add the look & feel options.
        List<NameRowData> rowDataList = new ArrayList<NameRowData>();
        // Each theme is listed by its ID; the theme is stored by ID through getSelectedID and
        // restored by setSelectedID.
        for (ThemeConst theme : ThemeConst.getThemeOptions()) {
            rowDataList.add(new NameRowData(theme.getId(), theme.getName()));
        } // for
        cboClientTheme.setFilter(new FBNameFilter(rowDataList), NameRowData.getSettings());

        // Add data for displaying of quick find image and inventory statistics panel.
        cboInventoryType.init(InventoryDataConst.values());

        // Runs last, after every combo box has its choices, so the selection by text or ID can
        // find a matching entry.
        setData();
    } // Constructor


    /**
     * Saves without closing; whether or not the save succeeds, the dialog stays open.
     */
    private void applyButtonActionPerformed() {
        saveData();
    } // applyButtonActionPerformed

    private void okButtonActionPerformed() {
        // On failed validation or a failed email check the dialog stays open so the user can
        // correct the values.
        if (!saveData()) {
            return;
        }

        closeDialog();
    } // okButtonActionPerformed

    /**
     * Writes nothing, because properties change only in getData; values already written by an
     * earlier Apply are not reverted.
     */
    private void cancelButtonActionPerformed() {
        closeDialog();
    } // cancelButtonActionPerformed

    /**
     * Close the options dialog.
     */
    private void closeDialog() {
        // Hides and then disposes, which releases the window's native resources; the
        // window-closing listener also ends here.
        setVisible(false);
        dispose();
    } // closeDialog

    /**
     * Validate the controls in the dialog, gather the data from the controls in
     * the dialog and then save those changes to disk.
     *
     * @return Returns true if the controls passed validation and the options
     * were successfully saved or false otherwise.
     */
    public boolean saveData() {
        // Validation runs before getData, so an out-of-range row height never reaches the
        // properties.
        if (!validateData()) {
            return false;
        }

        // Get the data from the controls.
        getData();

        // Check data on any advanced email settings.
        if (!pnlEmail.checkData()) {
            // getData has already copied the controls into the properties, and those values are
            // not rolled back; this return skips only the email save and the disk write.
            return false;
        }

        // Save advanced email settings.
        pnlEmail.saveData();

        // Save the data to disk.
        com.peldatec.client.common.ClientProperties.saveProperties();

        return true;
    } // saveData

    /**
     * Copies each control into its property key: booleans as "true" or "false", numbers as decimal
     * strings, and combo boxes as text or ID, depending on how setData reads them back.
     */
    private void getData() {
        ClientProperties.setProperty(prefix + "Username", usernameTextField.getText());
        ClientProperties.setProperty(prefix + "ServerAddress", serverAddressTextField.getText());
        ClientProperties.setProperty(prefix + "ServerPort", serverPortTextField.getText());
        GUIProperties.setProperty(prefix + "ClientLayout", cboClientLayout.getText());
        GUIProperties.setProperty(prefix + "TabLayout", this.cboTabLayout.getText());
        GUIProperties.setProperty("HideNavBar", Boolean.toString(chkDisplayNavBar.isSelected()));
        // Already range-checked by validateData, so the stored value lies between 15 and 40.
        GUIProperties.setProperty("TableRowHeight", Integer.toString(txtRowHeight.getInt()));
        // The key name comes from PropertyConst.THEME and takes the prefix; the value is the
        // theme's numeric ID.
        ClientProperties.setProperty(prefix + PropertyConst.THEME.getName(), Integer.toString(cboClientTheme.getSelectedID()));
        ClientProperties.setProperty("HidePrinterOptions", Boolean.toString(chkHidePrinterOptions.isSelected()));
        ClientProperties.setProperty("UseSystemPrinting", Boolean.toString(chkUseSystemPrinting.isSelected()));
        ClientProperties.setProperty(prefix + "HideSplashScreen", Boolean.toString(this.chkHideSplashScreen.isSelected()));
        ClientProperties.setProperty("UseServerTimeZone", Boolean.toString(chkUseServerTimeZone.isSelected()));

        boolean showInvStats, showInvImage;

        // Maps the single combo choice onto two flags: BOTH gives stats and image, DATA gives
        // stats only, and NONE or any other constant turns both off. No choice stores the image
        // without the stats.
        switch (InventoryDataConst.getConstant(cboInventoryType.getSelectedID())) {
            case BOTH:  showInvStats = showInvImage = true;     break;
            case DATA:  showInvStats = true; showInvImage = false;        break;
            case NONE:  showInvStats = showInvImage = false;        break;
            default:    showInvStats = showInvImage = false;        break;
        } // switch
        // setData reverses this mapping. For example, a stored pair of stats false and image true
        // loads as NONE, so the next save writes false and false.
        ClientProperties.setProperty("ShowInventoryStats", Boolean.toString(showInvStats));
        ClientProperties.setProperty("DisplayQuickFindImage", Boolean.toString(showInvImage));

        // Gather advanced email settings.
        pnlEmail.getData();
    } // getData

    /**
     * Retrieve the information from the client properties started when this
     * dialog was opened and populate the controls on the dialog with this
     * information.
     */
    private void setData() {
        // General user settings.
        Object obj;
        String data;

        // Read without a default and cast to String, so a missing key passes null to the text
        // field.
        obj = ClientProperties.getProperty(prefix + "Username");
        usernameTextField.setText((String) obj);

        obj = ClientProperties.getProperty(prefix + "ServerAddress");
        serverAddressTextField.setText((String) obj);

        obj = ClientProperties.getProperty(prefix + "ServerPort");
        serverPortTextField.setText((String) obj);

        // Selects by text with a fallback, so an absent key shows "Tabs" and "Top".
        cboClientLayout.setSelectedByText(GUIProperties.getProperty(prefix + "ClientLayout", "Tabs"));
        cboTabLayout.setSelectedByText(GUIProperties.getProperty(prefix + "TabLayout", "Top"));

        // Falls back to the STANDARD theme's ID as a string, which Integer.valueOf turns back into
        // the ID to select.
        data = ClientProperties.getProperty(prefix + PropertyConst.THEME.getName(), Integer.toString(ThemeConst.STANDARD.getId()));
        cboClientTheme.setSelectedID(Integer.valueOf(data));

        String tableRowHeight = GUIProperties.getProperty("TableRowHeight");
        // A missing or empty value falls back to 25; a stored value is not range-checked here,
        // only when saving.
        if (!Util.isEmpty(tableRowHeight)) {
            txtRowHeight.setText(tableRowHeight);
        } else {
            txtRowHeight.setText(Integer.toString(25));
        }

        // Boolean.valueOf(String) is true only for "true", ignoring case, and false for null, so
        // these boxes start unchecked when the key is absent; UseSystemPrinting instead defaults
        // to checked through its supplied default.
        chkDisplayNavBar.setSelected(Boolean.valueOf(GUIProperties.getProperty("HideNavBar")));
        chkHidePrinterOptions.setSelected(Boolean.valueOf(ClientProperties.getProperty("HidePrinterOptions")));
        chkUseSystemPrinting.setSelected(Boolean.valueOf(ClientProperties.getProperty("UseSystemPrinting", Boolean.toString(true))));
        chkHideSplashScreen.setSelected(Boolean.valueOf(ClientProperties.getProperty(prefix + "HideSplashScreen")));
        chkUseServerTimeZone.setSelected(Boolean.valueOf(ClientProperties.getProperty("UseServerTimeZone")));

        // Both flags default to true, so a fresh setup selects BOTH.
        boolean showInvPanel = Boolean.parseBoolean(ClientProperties.getProperty("ShowInventoryStats", Boolean.toString(true)));
        boolean showInvImage = Boolean.parseBoolean(ClientProperties.getProperty("DisplayQuickFindImage", Boolean.toString(true)));
        // Tests BOTH first, because stats alone means DATA; any case without stats falls to NONE.
        if (showInvPanel && showInvImage)   { this.cboInventoryType.setSelectedID(InventoryDataConst.BOTH.getId());    }
        else if (showInvPanel)  {   this.cboInventoryType.setSelectedID(InventoryDataConst.DATA.getId());    }
        else    { this.cboInventoryType.setSelectedID(InventoryDataConst.NONE.getId());     }

        // The email panel loads its own settings last, and its controls are then enabled.
        pnlEmail.setData();
        pnlEmail.enableControls(true);
    } // setData

    /**
     * Ensure that the data the user has filled in falls with the expected range
     * for all of the controls in the dialog.
     *
     * @return Returns true if the data passed validation or false otherwise.
     */
    private boolean validateData() {
        int rowHeight = txtRowHeight.getInt();

        // Both bounds are inclusive: a height of 40 passes and 41 shows the error and blocks the
        // save.
        if ((rowHeight > MAX_ROW_HEIGHT) || (rowHeight < MIN_ROW_HEIGHT)) {
            UtilGui.showErrorMessageDialog("The row height must be between " +
                    MIN_ROW_HEIGHT + " and " + MAX_ROW_HEIGHT +
                    " inclusive.",

                    "Incompatible row height");
            return false;
        }

        return true;
    } // validateData

    //
    // Component setup
    //
    private void initComponents() {
        // Creates every control field, lays them out, and adds the tabs in the order User, Server,
        // General, Email; the constructor depends on this order having run.
        TitlePanel pnlTitle;
        pnlTitle = new TitlePanel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        applyButton = new JButton();
        contentPanel = new JPanel();
        optionsTabbedPane = new FBTabbedPane();
        userPanel = new JPanel();
        jPanel3 = new JPanel();
        jLabel7 = new JLabel();
        usernameTextField = new FBTextField();
        pnlUserSpacer = new JPanel();
        serverPanel = new JPanel();
        contentPanel1 = new JPanel();
        jLabel3 = new JLabel();
        serverAddressTextField = new FBTextField();
        jLabel4 = new JLabel();
        serverPortTextField = new FBTextFieldInt();
        programPanel = new JPanel();
        jPanel5 = new JPanel();
        jLabel10 = new JLabel();
        cboInventoryType = new FBConstComboBox();
        lblClientTheme = new FBLabel();
        cboClientTheme = new FBComboBox();
        lblClientLayout = new JLabel();
        cboClientLayout = new FBComboBox();
        lblTabLayout = new JLabel();
        cboTabLayout = new FBComboBox();
        lblRowHeight = new JLabel();
        txtRowHeight = new FBTextFieldInt();
        chkUseSystemPrinting = new JCheckBox();
        chkHidePrinterOptions = new JCheckBox();
        chkDisplayNavBar = new JCheckBox();
        chkHideSplashScreen = new JCheckBox();
        chkUseServerTimeZone = new JCheckBox();
        pnlFiller1 = new JPanel();
        txtWarning = new JTextArea();
        emailTab = new JPanel();
        scrEmail = new JScrollPane();
        pnlEmail = new EmailSettingsPanel();

        setTitle("Options");
        setModal(true);
        setName("OptionsDialog");
        // Closing the window from its frame goes through closeDialog, the same as Cancel, so
        // nothing is saved.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        pnlTitle.setModuleTitle("Options");
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("OptionsOKbtn");
        // Each button delegates to a private handler; OK and Apply differ only in whether the
        // dialog closes after a successful save.
        okButton.addActionListener(e -> okButtonActionPerformed());
        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("OptionsCancelbtn");
        cancelButton.addActionListener(e -> cancelButtonActionPerformed());
        buttonPanel.add(cancelButton);

        applyButton.setText("Apply");
        applyButton.setName("OptionsApplybtn");
        applyButton.addActionListener(e -> applyButtonActionPerformed());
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
        // GridBagConstraints arguments are gridx, gridy, gridwidth, gridheight, weightx, weighty,
        // anchor, fill, insets, ipadx, ipady; the label sits in column 0 and the field in column
        // 1.
        jPanel3.add(jLabel7, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));

        usernameTextField.setMinimumSize(new java.awt.Dimension(200, 20));
        usernameTextField.setName("OptionsUsernametxt");
        usernameTextField.setPreferredSize(new java.awt.Dimension(200, 20));

        jPanel3.add(usernameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));

        pnlUserSpacer.setName("pnlUserSpacer");
        pnlUserSpacer.setLayout(new FlowLayout());
        // Spans both columns with weight 1.0 in each direction, so it absorbs the extra space and
        // keeps the username row at the top.
        jPanel3.add(pnlUserSpacer, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        userPanel.add(jPanel3, BorderLayout.CENTER);
        optionsTabbedPane.addTab("User", userPanel);

        serverPanel.setName("serverPanel");
        serverPanel.setLayout(new BorderLayout());

        contentPanel1.setName("contentPanel1");
        contentPanel1.setLayout(new GridBagLayout());

        jLabel3.setText("Server Port:");
        jLabel3.setName("jLabel3");
        // Labels sit in column 0 and fields in column 2, with the address on row 0 and the port on
        // row 2; column 1 and row 1 hold no component, so GridBagLayout gives them zero size.
        contentPanel1.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 0), 0, 0));

        serverAddressTextField.setName("OptionsServerAddresstxt");
        contentPanel1.add(serverAddressTextField, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

        jLabel4.setText("Server Address:");
        jLabel4.setName("jLabel4");
        contentPanel1.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));

        serverPortTextField.setName("OptionsServerPorttxt");
        // Its weight of 1.0 in each direction gives this cell the extra space, and the north
        // anchor keeps both rows at the top of the tab.
        contentPanel1.add(serverPortTextField, new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 10), 0, 0));
        serverPanel.add(contentPanel1, BorderLayout.CENTER);

        optionsTabbedPane.addTab("Server", serverPanel);

        programPanel.setName("programPanel");
        programPanel.setLayout(new BorderLayout());

        jPanel5.setName("jPanel5");
        // rowHeights gives row 0 a minimum height of 25, and columnWeights lets column 1, the
        // controls, take all the extra width while the labels keep theirs.
        jPanel5.setLayout(new GridBagLayout());
        ((GridBagLayout) jPanel5.getLayout()).rowHeights = new int[]{25, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout) jPanel5.getLayout()).columnWeights = new double[]{0.0, 1.0};

        jLabel10.setText("Inventory Data:");
        // Fixing the label at 95 pixels wide sets the minimum width of column 0 for every label
        // below it.
        jLabel10.setPreferredSize(new Dimension(95, 10));
        jLabel10.setMinimumSize(new Dimension(95, 10));
        jLabel10.setMaximumSize(new Dimension(95, 10));
        jLabel10.setName("jLabel10");
        jPanel5.add(jLabel10, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 5), 0, 0));

        cboInventoryType.setName("OptionsInventoryDatacbo");
        jPanel5.add(cboInventoryType, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));

        lblClientTheme.setText("Theme:");
        lblClientTheme.setName("lblClientLayout");
        // Clears the bold bit and keeps the other style bits; for example, BOLD|ITALIC becomes
        // ITALIC.
        lblClientTheme.setFont(lblClientTheme.getFont().deriveFont(lblClientTheme.getFont().getStyle() & ~Font.BOLD));
        jPanel5.add(lblClientTheme, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

        cboClientTheme.setName("cboClientLayout");
        jPanel5.add(cboClientTheme, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));

        lblClientLayout.setText("Layout:");
        lblClientLayout.setName("lblClientLayout");
        jPanel5.add(lblClientLayout, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

        cboClientLayout.setName("cboClientLayout");
        jPanel5.add(cboClientLayout, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));

        lblTabLayout.setText("Tab Position:");
        lblTabLayout.setName("lblTabLayout");
        jPanel5.add(lblTabLayout, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

        cboTabLayout.setName("cboTabLayout");
        jPanel5.add(cboTabLayout, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));

        lblRowHeight.setText("Row Height:");
        lblRowHeight.setName("lblRowHeight");
        jPanel5.add(lblRowHeight, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

        txtRowHeight.setName("txtRowHeight");
        jPanel5.add(txtRowHeight, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));

        chkUseSystemPrinting.setText("Use System Printing");
        chkUseSystemPrinting.setBorder(BorderFactory.createEmptyBorder());
        chkUseSystemPrinting.setMargin(new Insets(0, 0, 0, 0));
        chkUseSystemPrinting.setName("OptionsDon'tShowPrinterOptionschk");
        chkUseSystemPrinting.setToolTipText("Always default to the operating system's default printer.");
        // The check boxes span both columns; each one has weighty 1.0 against the filler's 500.0.
        jPanel5.add(chkUseSystemPrinting, new GridBagConstraints(0, 5, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 0), 0, 0));

        chkHidePrinterOptions.setText("Don't Show Printer Options");
        chkHidePrinterOptions.setBorder(BorderFactory.createEmptyBorder());
        chkHidePrinterOptions.setMargin(new Insets(0, 0, 0, 0));
        chkHidePrinterOptions.setName("OptionsDon'tShowPrinterOptionschk");
        jPanel5.add(chkHidePrinterOptions, new GridBagConstraints(0, 6, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 0), 0, 0));

        chkDisplayNavBar.setText("Hide Navigation Bar");
        chkDisplayNavBar.setBorder(BorderFactory.createEmptyBorder());
        chkDisplayNavBar.setMargin(new Insets(0, 0, 0, 0));
        chkDisplayNavBar.setName("OptionsHideNavigationBarchk");
        jPanel5.add(chkDisplayNavBar, new GridBagConstraints(0, 7, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 0), 0, 0));

        chkHideSplashScreen.setText("Hide Splash Screen");
        chkHideSplashScreen.setBorder(BorderFactory.createEmptyBorder());
        chkHideSplashScreen.setMargin(new Insets(0, 0, 0, 0));
        chkHideSplashScreen.setName("chkHideSplashScreen");
        jPanel5.add(chkHideSplashScreen, new GridBagConstraints(0, 8, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 0), 0, 0));

        chkUseServerTimeZone.setText("Use Server Time Zone");
        chkUseServerTimeZone.setBorder(BorderFactory.createEmptyBorder());
        chkUseServerTimeZone.setMargin(new Insets(0, 0, 0, 0));
        chkUseServerTimeZone.setName("chkUseServerTimeZone");
        jPanel5.add(chkUseServerTimeZone, new GridBagConstraints(0, 9, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

        pnlFiller1.setName("pnlFiller1");
        pnlFiller1.setLayout(new FlowLayout());
        // If jPanel5 gets more than its preferred height, the extra is split by row weight: five
        // check box rows at 1.0 and this row at 500.0, so the filler takes about 500/505 of it.
        jPanel5.add(pnlFiller1, new GridBagConstraints(0, 10, 2, 1, 1.0, 500.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        txtWarning.setColumns(20);
        txtWarning.setEditable(false);
        txtWarning.setLineWrap(true);
        txtWarning.setRows(1);
        txtWarning.setText("Changes will be applied next time you restart the program.");
        txtWarning.setWrapStyleWord(true);
        txtWarning.setOpaque(false);
        // Sets the bold bit. Non-editable, non-opaque and word-wrapped, the text area reads as a
        // wrapped label.
        txtWarning.setFont(txtWarning.getFont().deriveFont(txtWarning.getFont().getStyle() | Font.BOLD));
        txtWarning.setName("txtWarning");
        jPanel5.add(txtWarning, new GridBagConstraints(0, 11, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        // Placed at NORTH, so the grid keeps its preferred height at the top of the tab.
        programPanel.add(jPanel5, BorderLayout.NORTH);

        optionsTabbedPane.addTab("General", programPanel);

        emailTab.setName("emailTab");
        emailTab.setLayout(new BorderLayout());

        scrEmail.setName("scrEmail");

        pnlEmail.setName("pnlEmail");
        // The email panel is the scroll pane's view, so it scrolls when it is taller than the tab;
        // the constructor sets its scroll step.
        scrEmail.setViewportView(pnlEmail);
        emailTab.add(scrEmail, BorderLayout.CENTER);

        optionsTabbedPane.addTab("Email", emailTab);

        contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);

        contentPane.add(contentPanel, BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes. setLocationRelativeTo centres it over
        // the owner, or on the screen when there is no owner.
        pack();
        setLocationRelativeTo(getOwner());
    } // initComponents
    /**
     * Every field below is assigned only in initComponents.
     */
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JButton applyButton;
    private JPanel contentPanel;
    private FBTabbedPane optionsTabbedPane;
    private JPanel userPanel;
    private JPanel jPanel3;
    private JLabel jLabel7;
    private FBTextField usernameTextField;
    private JPanel pnlUserSpacer;
    private JPanel serverPanel;
    private JPanel contentPanel1;
    private JLabel jLabel3;
    private FBTextField serverAddressTextField;
    private JLabel jLabel4;
    /**
     * Holds the port as entered; getData stores its text, not a parsed number.
     */
    private FBTextFieldInt serverPortTextField;
    private JPanel programPanel;
    private JPanel jPanel5;
    private JLabel jLabel10;
    /**
     * One choice that getData splits into the ShowInventoryStats and DisplayQuickFindImage keys.
     */
    private FBConstComboBox<InventoryDataConst> cboInventoryType;
    private FBLabel lblClientTheme;
    private FBComboBox<NameRowData> cboClientTheme;
    private JLabel lblClientLayout;
    private FBComboBox<NameRowData> cboClientLayout;
    private JLabel lblTabLayout;
    private FBComboBox<NameRowData> cboTabLayout;
    private JLabel lblRowHeight;
    /**
     * Integer field for table row height; saveData accepts only 15 to 40.
     */
    private FBTextFieldInt txtRowHeight;
    private JCheckBox chkUseSystemPrinting;
    private JCheckBox chkHidePrinterOptions;
    /**
     * Labelled "Hide Navigation Bar" and stored as HideNavBar, so checked means hidden.
     */
    private JCheckBox chkDisplayNavBar;
    private JCheckBox chkHideSplashScreen;
    private JCheckBox chkUseServerTimeZone;
    private JPanel pnlFiller1;
    private JTextArea txtWarning;
    /**
     * Removed from the tab pane for POS owners.
     */
    private JPanel emailTab;
    private JScrollPane scrEmail;
    private EmailSettingsPanel pnlEmail;
    // End of variables declaration
}
