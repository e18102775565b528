/*
 * Builds a modal options window, fills its controls from ClientProperties and GUIProperties, and
 * writes the edited values back when the user presses OK or Apply. The constructor lays out the
 * widgets, removes the User, Server and Email tabs and sets a key prefix when Client.isObjectPos
 * accepts the parent, fills the combo lists, and only then calls setData so that stored choices
 * can be matched against those lists. Saving runs validateData, then getData, then the email
 * panel's check and save, and finally persists ClientProperties. The prefix field is read by both
 * setData and getData, so one prefix covers both loading and saving.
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

public class OptionsDialog extends JDialog
{
  public static final int DIALOG_WIDTH = 500;
  public static final int DIALOG_HEIGHT = 725;
  /**
   * Both bounds are inclusive in validateData: 15 and 40 are accepted, while 14 or 41 are rejected
   * with an error dialog.
   */
  public static final int MIN_ROW_HEIGHT = 15;
  public static final int MAX_ROW_HEIGHT = 40;

  private LookAndFeelManager lfManager;

  /**
   * Empty by default, or Client.POS_PREFIX once the constructor has run in the point-of-sale case,
   * and prepended to many property keys so that those settings are stored under separate names.
   * HideNavBar, TableRowHeight, HidePrinterOptions, UseSystemPrinting, ShowInventoryStats and
   * DisplayQuickFindImage are never prefixed, so one value of each serves both cases.
   */
  private String prefix = "";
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
  private FBTextFieldInt serverPortTextField;
  private JPanel programPanel;
  private JPanel jPanel5;
  private JLabel jLabel10;
  private FBConstComboBox<InventoryDataConst> cboInventoryType;
  private FBLabel lblClientTheme;
  private FBComboBox<NameRowData> cboClientTheme;
  private JLabel lblClientLayout;
  private FBComboBox<NameRowData> cboClientLayout;
  private JLabel lblTabLayout;
  private FBComboBox<NameRowData> cboTabLayout;
  private JLabel lblRowHeight;
  private FBTextFieldInt txtRowHeight;
  private JCheckBox chkUseSystemPrinting;
  private JCheckBox chkHidePrinterOptions;
  private JCheckBox chkDisplayNavBar;
  private JCheckBox chkHideSplashScreen;
  private JPanel pnlFiller1;
  private JTextArea txtWarning;
  private JPanel emailTab;
  private JScrollPane scrEmail;
  private EmailSettingsPanel pnlEmail;

  public OptionsDialog(Frame parent, boolean modal, LookAndFeelManager lfManager)
  {
    super(parent, modal);

    this.lfManager = lfManager;
    // Every widget field is created inside initComponents, so it must run before any later line in
    // the constructor touches a control.
    initComponents();
    txtRowHeight.setToolTipText("Sets the height (in pixels) of the table rows. The default value is 25 pixels. The minimum value is 15. The maximum value is 40.");
    // Scrolls the email settings 12 pixels per wheel or arrow step.
    scrEmail.getVerticalScrollBar().setUnitIncrement(12);
    setIconImage(new ImageIcon(this.getClass().getResource("/logos/fb16.png")).getImage());

    // The email panel is initialised here, before setData at the end of the constructor calls its
    // setData and enableControls.
    pnlEmail.init(null, false);

    // The tabs and the navigation bar checkbox are removed before setData runs, and prefix is set
    // before setData runs, so every prefixed key is read under the point-of-sale names.
    if (Client.isObjectPos(parent))
    {
      setIconImage(new ImageIcon(this.getClass().getResource("/logos/fb16.png")).getImage());
      optionsTabbedPane.remove(emailTab);
      optionsTabbedPane.remove(userPanel);
      optionsTabbedPane.remove(serverPanel);

      chkDisplayNavBar.setVisible(false);

      prefix = Client.POS_PREFIX;
    }

    // The checkbox is only disabled, so setData still loads its stored value and getData still
    // writes that value back unchanged.
    if (Client.isWebClient())
    {
      chkUseSystemPrinting.setEnabled(false);
    }

    // The IDs are placeholders. setData selects by text and getData saves getText(), so the stored
    // value is the name itself. For example, choosing "Frames" stores "Frames".
    List<NameRowData> rowLayoutList = new ArrayList<>();
    rowLayoutList.add(new NameRowData(10, "Tabs"));
    rowLayoutList.add(new NameRowData(20, "Frames"));

    cboClientLayout.setFilter(new FBNameFilter(rowLayoutList), NameRowData.getSettings());

    // These are also stored by name, with "Top" as the fallback in setData.
    List<NameRowData> rowTabLayout = new ArrayList<>();
    rowTabLayout.add(new NameRowData(10, "Top"));
    rowTabLayout.add(new NameRowData(20, "Right"));
    rowTabLayout.add(new NameRowData(30, "Bottom"));
    rowTabLayout.add(new NameRowData(40, "Left"));

    cboTabLayout.setFilter(new FBNameFilter(rowTabLayout), NameRowData.getSettings());

    // Unlike the layout lists, the theme is saved by numeric id through getSelectedID, so each
    // entry carries the theme's own id.
    List<NameRowData> rowDataList = new ArrayList<>();

    for (ThemeConst theme : ThemeConst.getThemeOptions())
    {
      rowDataList.add(new NameRowData(theme.getId(), theme.getName()));
    }

    cboClientTheme.setFilter(new FBNameFilter(rowDataList), NameRowData.getSettings());

    cboInventoryType.init(InventoryDataConst.values());

    // This is called last because it selects entries by id or text, and those entries have to be
    // in the combo lists first.
    setData();
  }

  /**
   * Saves without closing. If validation fails, the dialog simply stays open with the user's edits
   * intact.
   */
  private void applyButtonActionPerformed()
  {
    saveData();
  }

  /**
   * The dialog closes only when saveData succeeds. Otherwise it stays open so the user can correct
   * the rejected value.
   */
  private void okButtonActionPerformed()
  {
    if (!saveData())
      return;

    closeDialog();
  }

  private void cancelButtonActionPerformed()
  {
    closeDialog();
  }

  /**
   * OK, Cancel and the window's close button all finish through here. The dialog is hidden, then
   * its native resources are released.
   */
  private void closeDialog()
  {
    setVisible(false);
    dispose();
  }

  /**
   * The row height is validated before anything is written. getData then copies every control into
   * the property stores before the email panel's check, so a failing email check returns false
   * after those in-memory values have changed but before saveProperties is called.
   */
  public boolean saveData()
  {
    if (!validateData())
      return false;

    getData();

    if (!pnlEmail.checkData())
      return false;

    pnlEmail.saveData();

    ClientProperties.saveProperties();
    return true;
  }

  /**
   * Copies each control into its property key, turning booleans and integers into strings. The two
   * inventory flags are produced by the switch below.
   */
  private void getData()
  {
    ClientProperties.setProperty(prefix + "Username", usernameTextField.getText());
    ClientProperties.setProperty(prefix + "ServerAddress", serverAddressTextField.getText());
    ClientProperties.setProperty(prefix + "ServerPort", serverPortTextField.getText());

    GUIProperties.setProperty(prefix + "ClientLayout", cboClientLayout.getText());
    GUIProperties.setProperty(prefix + "TabLayout", cboTabLayout.getText());
    GUIProperties.setProperty("HideNavBar", Boolean.toString(chkDisplayNavBar.isSelected()));
    // getInt is read here only after validateData has confirmed the value lies in 15..40.
    GUIProperties.setProperty("TableRowHeight", Integer.toString(txtRowHeight.getInt()));
    ClientProperties.setProperty(prefix + PropertyConst.THEME.getName(), Integer.toString(cboClientTheme.getSelectedID()));

    ClientProperties.setProperty("HidePrinterOptions", Boolean.toString(chkHidePrinterOptions.isSelected()));
    ClientProperties.setProperty("UseSystemPrinting", Boolean.toString(chkUseSystemPrinting.isSelected()));
    ClientProperties.setProperty(prefix + "HideSplashScreen", Boolean.toString(chkHideSplashScreen.isSelected()));

    // Maps the single combo choice to two stored flags. BOTH sets both to true, DATA sets only the
    // stats flag, and NONE or any unmatched constant sets both to false.
    boolean showImage, showInv;

    switch (InventoryDataConst.getConstant(cboInventoryType.getSelectedID()))
    {
      case BOTH:
        showImage = true;
        showInv = true;
        break;

      case DATA:
      {
        showImage = false;
        showInv = true;
      }
      break;

      case NONE:
      default:
      {
        showImage = false;
        showInv = false;
      }
      break;
    }

    ClientProperties.setProperty("ShowInventoryStats", Boolean.toString(showInv));
    ClientProperties.setProperty("DisplayQuickFindImage", Boolean.toString(showImage));

    // The email panel copies its own fields into its own storage. saveData later persists them
    // through pnlEmail.saveData.
    pnlEmail.getData();
  }

  /**
   * The reverse of getData. Missing keys fall back to "Tabs", "Top", the STANDARD theme id, a row
   * height of 25, and true for system printing and both inventory flags.
   */
  private void setData()
  {
    usernameTextField.setText(ClientProperties.getProperty(prefix + "Username"));
    serverAddressTextField.setText(ClientProperties.getProperty(prefix + "ServerAddress"));
    serverPortTextField.setText(ClientProperties.getProperty(prefix + "ServerPort"));

    cboClientLayout.setSelectedByText(GUIProperties.getProperty(prefix + "ClientLayout", "Tabs"));
    cboTabLayout.setSelectedByText(GUIProperties.getProperty(prefix + "TabLayout", "Top"));

    // The stored theme is parsed with Integer.valueOf, so it must be a decimal integer string.
    // With no stored value, the STANDARD id is used.
    cboClientTheme.setSelectedID(Integer.valueOf(ClientProperties.getProperty(prefix + PropertyConst.THEME.getName(), Integer.toString(ThemeConst.STANDARD.getId()))));

    // An empty or missing value shows 25. A stored value is shown as it stands, without a range
    // check, and validateData only applies the 15..40 limits when saving.
    String tableRowHeight = GUIProperties.getProperty("TableRowHeight");

    if (!Util.isEmpty(tableRowHeight))
    {
      txtRowHeight.setText(tableRowHeight);
    }
    else
    {
      txtRowHeight.setText(Integer.toString(25));
    }

    // Boolean.valueOf returns true only for "true" in any letter case, so a missing key leaves
    // these boxes unchecked.
    chkDisplayNavBar.setSelected(Boolean.valueOf(GUIProperties.getProperty("HideNavBar")));
    chkHidePrinterOptions.setSelected(Boolean.valueOf(ClientProperties.getProperty("HidePrinterOptions")));
    chkUseSystemPrinting.setSelected(Boolean.valueOf(ClientProperties.getProperty("UseSystemPrinting", Boolean.toString(true))));
    chkHideSplashScreen.setSelected(Boolean.valueOf(ClientProperties.getProperty(prefix + "HideSplashScreen")));

    // Both flags default to true, so a fresh install shows BOTH.
    boolean showInvPanel = Boolean.parseBoolean(ClientProperties.getProperty("ShowInventoryStats", Boolean.toString(true)));
    boolean showInvImage = Boolean.parseBoolean(ClientProperties.getProperty("DisplayQuickFindImage", Boolean.toString(true)));

    // Only three of the four flag combinations have their own entry. Image without stats (false,
    // true) falls to NONE, and the next save then writes both flags as false.
    if (showInvPanel && showInvImage)
    {
      cboInventoryType.setSelectedID(InventoryDataConst.BOTH.getId());
    }
    else if (showInvPanel)
    {
      cboInventoryType.setSelectedID(InventoryDataConst.DATA.getId());
    }
    else
    {
      cboInventoryType.setSelectedID(InventoryDataConst.NONE.getId());
    }

    // Loads the email fields and enables them. This needs the init call made earlier in the
    // constructor.
    pnlEmail.setData();
    pnlEmail.enableControls(true);
  }

  /**
   * Only the row height is checked here. Email fields are checked separately in saveData after
   * getData.
   */
  private boolean validateData()
  {
    int rowHeight = txtRowHeight.getInt();

    if ((rowHeight > MAX_ROW_HEIGHT) || (rowHeight < MIN_ROW_HEIGHT))
    {
      UtilGui.showErrorMessageDialog("The row height must be between " + MIN_ROW_HEIGHT + " and " + MAX_ROW_HEIGHT + " inclusive.", "Incompatible row height");
      return false;
    }

    return true;
  }

  // This method is called from within the constructor to initialize the form.
  @SuppressWarnings("unchecked")
  private void initComponents()
  {
    TitlePanel pnlTitle = new TitlePanel();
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
    pnlFiller1 = new JPanel();
    txtWarning = new JTextArea();
    emailTab = new JPanel();
    scrEmail = new JScrollPane();
    pnlEmail = new EmailSettingsPanel();

    // This forces the dialog to be modal even when the constructor was passed false.
    setTitle("Options");
    setModal(true);
    setName("OptionsDialog");
    // Closing the window goes through closeDialog just like Cancel, so nothing is saved.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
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
    // Each button delegates to a private handler. OK and Apply share saveData and differ only in
    // whether the dialog closes afterwards.
    okButton.addActionListener(_evt -> okButtonActionPerformed());
    buttonPanel.add(okButton);

    cancelButton.setText("Cancel");
    cancelButton.setName("OptionsCancelbtn");
    cancelButton.addActionListener(_evt -> cancelButtonActionPerformed());
    buttonPanel.add(cancelButton);

    applyButton.setText("Apply");
    applyButton.setName("OptionsApplybtn");
    applyButton.addActionListener(_evt -> applyButtonActionPerformed());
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
    jPanel3.add(jLabel7, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
      GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));

    usernameTextField.setMinimumSize(new Dimension(200, 20));
    usernameTextField.setName("OptionsUsernametxt"); // NOI18N
    usernameTextField.setPreferredSize(new Dimension(200, 20));
    // Only this column has a horizontal weight. With fill NONE, the field stays at its fixed 200
    // by 20 size and sits to the north-west while the extra width goes to its cell.
    jPanel3.add(usernameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));

    pnlUserSpacer.setName("pnlUserSpacer");
    pnlUserSpacer.setLayout(new FlowLayout());
    // This spacer spans both columns and takes all leftover height, which keeps the username row
    // at the top of the tab.
    jPanel3.add(pnlUserSpacer, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    userPanel.add(jPanel3, BorderLayout.CENTER);

    optionsTabbedPane.addTab("User", null, userPanel, "");

    serverPanel.setName("serverPanel");
    serverPanel.setLayout(new BorderLayout());

    contentPanel1.setName("contentPanel1");
    contentPanel1.setLayout(new GridBagLayout());

    jLabel3.setText("Server Port:");
    jLabel3.setName("jLabel3"); // NOI18N
    // The labels sit in column 0 and the fields in column 2, with the address in row 0 and the
    // port in row 2. No component occupies column 1 or row 1.
    contentPanel1.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
      new Insets(2, 10, 0, 0), 0, 0));

    serverAddressTextField.setName("OptionsServerAddresstxt"); // NOI18N
    contentPanel1.add(serverAddressTextField, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
      GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

    jLabel4.setText("Server Address:");
    jLabel4.setName("jLabel4"); // NOI18N
    contentPanel1.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
      new Insets(10, 10, 0, 0), 0, 0));

    serverPortTextField.setName("OptionsServerPorttxt"); // NOI18N
    // Because the port field is the only component with weight in both directions, it absorbs all
    // spare space and holds both rows at the top.
    contentPanel1.add(serverPortTextField, new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
      GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 10), 0, 0));

    serverPanel.add(contentPanel1, BorderLayout.CENTER);

    optionsTabbedPane.addTab("Server", null, serverPanel, "");

    programPanel.setName("programPanel");
    programPanel.setLayout(new BorderLayout());

    jPanel5.setName("jPanel5");
    jPanel5.setLayout(new GridBagLayout());
    ((GridBagLayout)jPanel5.getLayout()).columnWeights = new double[] {0.0,1.0};

    jLabel10.setText("Inventory Data:");
    jLabel10.setName("jLabel10");
    jPanel5.add(jLabel10, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

    cboInventoryType.setName("OptionsInventoryDatacbo"); // NOI18N
    jPanel5.add(cboInventoryType, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
      GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));

    lblClientTheme.setText("Theme:");
    lblClientTheme.setName("lblClientLayout");
    jPanel5.add(lblClientTheme, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

    cboClientTheme.setName("cboClientLayout");
    jPanel5.add(cboClientTheme, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));

    lblClientLayout.setText("Layout:");
    lblClientLayout.setName("lblClientLayout");
    jPanel5.add(lblClientLayout, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

    cboClientLayout.setName("cboClientLayout");
    jPanel5.add(cboClientLayout, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));

    lblTabLayout.setText("Tab Position:");
    lblTabLayout.setName("lblTabLayout");
    jPanel5.add(lblTabLayout, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

    cboTabLayout.setName("cboTabLayout");
    jPanel5.add(cboTabLayout, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));

    lblRowHeight.setText("Row Height:");
    lblRowHeight.setName("lblRowHeight");
    jPanel5.add(lblRowHeight, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 10, 5, 5), 0, 0));

    txtRowHeight.setName("txtRowHeight");
    jPanel5.add(txtRowHeight, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 0, 5, 10), 0, 0));

    chkUseSystemPrinting.setText("Use System Printing");
    chkUseSystemPrinting.setBorder(BorderFactory.createEmptyBorder());
    chkUseSystemPrinting.setMargin(new Insets(0, 0, 0, 0));
    chkUseSystemPrinting.setName("OptionsDon'tShowPrinterOptionschk");
    chkUseSystemPrinting.setToolTipText("Always default to the operating system's default printer.");
    // The checkbox rows from here on span both columns with a small vertical weight each. The
    // filler below outweighs them heavily.
    jPanel5.add(chkUseSystemPrinting, new GridBagConstraints(0, 5, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(10, 10, 5, 0), 0, 0));

    chkHidePrinterOptions.setText("Don't Show Printer Options");
    chkHidePrinterOptions.setBorder(BorderFactory.createEmptyBorder());
    chkHidePrinterOptions.setMargin(new Insets(0, 0, 0, 0));
    chkHidePrinterOptions.setName("OptionsDon'tShowPrinterOptionschk");
    jPanel5.add(chkHidePrinterOptions, new GridBagConstraints(0, 6, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 10, 5, 0), 0, 0));

    chkDisplayNavBar.setText("Hide Navigation Bar");
    chkDisplayNavBar.setBorder(BorderFactory.createEmptyBorder());
    chkDisplayNavBar.setMargin(new Insets(0, 0, 0, 0));
    chkDisplayNavBar.setName("OptionsHideNavigationBarchk");
    jPanel5.add(chkDisplayNavBar, new GridBagConstraints(0, 7, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 10, 5, 0), 0, 0));

    chkHideSplashScreen.setText("Hide Splash Screen");
    chkHideSplashScreen.setBorder(BorderFactory.createEmptyBorder());
    chkHideSplashScreen.setMargin(new Insets(0, 0, 0, 0));
    chkHideSplashScreen.setName("chkHideSplashScreen");
    jPanel5.add(chkHideSplashScreen, new GridBagConstraints(0, 8, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 10, 5, 0), 0, 0));

    pnlFiller1.setName("pnlFiller1");
    pnlFiller1.setLayout(new FlowLayout());
    // A vertical weight of 500 against 1.0 for each checkbox row means this filler takes almost
    // all spare height, so the options stay packed together.
    jPanel5.add(pnlFiller1, new GridBagConstraints(0, 9, 2, 1, 1.0, 500.0, GridBagConstraints.CENTER,
      GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

    txtWarning.setColumns(20);
    txtWarning.setEditable(false);
    txtWarning.setLineWrap(true);
    txtWarning.setRows(1);
    txtWarning.setText("Changes will be applied next time you restart the program.");
    txtWarning.setWrapStyleWord(true);
    // When transparent, the read-only text area shows the panel background, so the notice looks
    // like a wrapped label rather than an input.
    txtWarning.setOpaque(false);
    // OR-ing the current style with BOLD keeps any existing italic bit while adding bold.
    txtWarning.setFont(txtWarning.getFont().deriveFont(txtWarning.getFont().getStyle() | Font.BOLD));
    txtWarning.setName("txtWarning");
    jPanel5.add(txtWarning, new GridBagConstraints(0, 10, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
      GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

    // NORTH keeps the General form at its preferred height instead of stretching it to fill the
    // tab.
    programPanel.add(jPanel5, BorderLayout.NORTH);

    optionsTabbedPane.addTab("General", null, programPanel, "");

    emailTab.setName("emailTab");
    emailTab.setLayout(new BorderLayout());

    scrEmail.setName("scrEmail");

    pnlEmail.setName("pnlEmail");
    scrEmail.setViewportView(pnlEmail);

    emailTab.add(scrEmail, BorderLayout.CENTER);

    // The tabs are added in the order User, Server, General, Email. In the point-of-sale case the
    // constructor later removes all of them except General.
    optionsTabbedPane.addTab("Email", emailTab);

    contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);
    contentPane.add(contentPanel, BorderLayout.CENTER);

    // pack sizes the window from its contents first, so that the following call can center it
    // using the final size.
    pack();
    this.setLocationRelativeTo(this.getOwner());
  }
}
