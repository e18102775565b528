/*
 * Provides a document-modal Swing dialog that shows and edits a set of MO settings kept as named
 * system properties. Each call to setVisible first fetches the auto-number value from the server
 * through eveManager, then loadData rebuilds the shared properties map and setData fills the
 * controls. The OK button runs saveData, which uses getData to check the controls and write their
 * values into that same map. It then sends the whole map to the server in a "setProperties"
 * request, copies each entry into the JVM system properties and closes the dialog. Because getData
 * writes into the map that loadData created, the dialog must have been shown at least once before
 * saveData is called.
 */
package com.peldatec.client.modules.mo.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.logging.FBLogger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * MO Settings
 *
 */
public class OptionsDialog extends JDialog {

  /**
   * Reference to the Logger object
   */
  private static final Logger LOGGER = FBLogger.getLogger(OptionsDialog.class);

  // Class Variables
  private HashMap<String, String> properties = null;

  /**
   * Channel to the server: used synchronously in updateAutoNumber and fire-and-forget in saveData.
   */
  private EVEManager eveManager;

  /**
   * Created in init after initComponents, so only the validation and label code that runs after
   * construction can use it; initComponents reads the "mo" bundle directly.
   */
  private UtilResourceBundle resourceBundle;

  public OptionsDialog(Frame owner, EVEManager eveManager) {
    // DOCUMENT_MODAL blocks input to the owner's window hierarchy while the dialog is open; both
    // constructors then share the same init.
    super(owner, ModalityType.DOCUMENT_MODAL);
    this.eveManager = eveManager;
    init();
  }

  public OptionsDialog(Dialog owner, EVEManager eveManager) {
    super(owner, ModalityType.DOCUMENT_MODAL);
    this.eveManager = eveManager;
    init();
  }

  /**
   * Returns the live map, not a copy; it is null until the dialog has been shown, and after a
   * failed save it may hold values written before validation stopped.
   */
  public HashMap<String, String> getProperties() {
    return properties;
  }

  public FBTextField getTxtAutoNum() {
    return txtAutoNum;
  }

  public JCheckBox getChkAutoNum() {
    return chkAutoNum;
  }

  public JLabel getLblAutoNum() {
    return lblAutoNum;
  }

  /**
   * Items are the plain strings added in init, so callers see "Weighted" or "Evenly" from
   * getSelectedItem.
   */
  public JComboBox getCboDistributeCost() {
    return cboDistributeCost;
  }

  public JCheckBox getChkIssueMOWithSO() {
    return chkIssueMOWithSO;
  }

  public JCheckBox getChkStartPickWithWO() {
    return chkStartPickWithWO;
  }

  public JCheckBox getChkEnableMoToPo() {
    return chkEnableMoToPo;
  }

  /**
   * Initializes the form, its size, icon and the cost distribution choices
   */
  private void init() {
    // Initialize GUI elements
    initComponents();
    // Must follow initComponents; getData and setData look up their messages and label texts
    // through this bundle.
    resourceBundle = new UtilResourceBundle();

    // Applied after the pack at the end of initComponents, as both the preferred and the minimum
    // size.
    Dimension size = new Dimension(450, 450);
    setPreferredSize(size);
    setMinimumSize(size);

    // The window icon is set only when the running Java version string starts with "1.6".
    if (System.getProperty("java.version").startsWith("1.6")) {
      setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());
    }

    // The combo is created empty in initComponents, so these two entries are its whole list;
    // setData can only select a stored rule that matches one of them exactly.
    cboDistributeCost.addItem("Weighted");
    cboDistributeCost.addItem("Evenly");
  }

  /**
   * Saves the screen data
   *
   * @return true if everything is valid
   */
  public boolean saveData() {
    // Any exception, including one thrown from getData or the send, is logged and turned into
    // false, which keeps the dialog open because btnOKActionPerformed then returns early.
    try {
      // Get the data
      if (!getData()) {
        // Validation failures have already shown their own message box, so nothing more is
        // reported here.
        return false;
      }

      // Save the properties first
      EVEvent event = eveManager.createRequest("Property", "setProperties");
      event.addObject("propertyList", properties);
      // The whole map goes to the server, including entries that loadData put there and that
      // getData did not change.
      eveManager.send(event);

      // Mirrors the saved values locally so that later reads in this JVM see them without another
      // server request.
      for (Map.Entry<String, String> entry : properties.entrySet()) {
        String key = entry.getKey();
        String value = entry.getValue();

        // System.setProperty rejects null keys and values, so such entries are still sent to the
        // server but are not copied locally.
        if (key != null && value != null) {
          System.setProperty(key, value);
        }
      }

      return true;
    } catch (Exception e) {
      LOGGER.log(Level.ERROR, e.getMessage(), e);
      return false;
    }
  }

  /**
   * Retrieves the screen data from the controls and populates the properties map.
   *
   * @return <code>true</code> if all of the data valid or <code>false</code> if data is not valid
   */
  protected boolean getData() throws Exception {
    // When auto-numbering is checked, the trimmed text must be non-empty, must be accepted by
    // Util.hasDigitGroup and, if it parses as an int, must be above zero.
    if (chkAutoNum.isSelected()) {
      String moNum = txtAutoNum.getText().trim();
      if (moNum.length() == 0) {
        UtilGui.showMessageDialog(resourceBundle.getString("MOOptionsDialog.no.starting.number.entered"),
                                  resourceBundle.getString("MOOptionsDialog.illegal.starting.number"), JOptionPane.ERROR_MESSAGE);
        return false;
      }
      else if (!Util.hasDigitGroup(moNum)) {
        UtilGui.showMessageDialog(resourceBundle.getString("MOOptionsDialog.starting.number.must.contain.at.least.one.digit"),
                                  resourceBundle.getString("MOOptionsDialog.illegal.starting.number"), JOptionPane.ERROR_MESSAGE);
        return false;
      }
      else {
        try {
          // Example: "00012" parses to 12 and passes, and the text "00012" is stored, not the
          // number; "0" or "-5" parse to 0 or -5 and are rejected.
          int num = Integer.parseInt(moNum);
          // Check the value of the Next Number
          if (num <= 0) {
            UtilGui.showMessageDialog(resourceBundle.getString("MOOptionsDialog.starting.number.must.be.greater.than.zero"),
                                      resourceBundle.getString("MOOptionsDialog.illegal.starting.number"), JOptionPane.ERROR_MESSAGE);
            return false;
          }
          else {
            properties.put(SystemPropertyConst.MO_AUTO_NUMBER.getName(), moNum);
          }
        } catch (NumberFormatException e) {
          // Text that is not a plain int, such as a value with letters around its digits or one
          // beyond int range, is still accepted and stored as typed.
          properties.put(SystemPropertyConst.MO_AUTO_NUMBER.getName(), moNum);
        }

        // set auto number..
        properties.put(SystemPropertyConst.MO_AUTO_NUMBER_ENABLED.getName(), "true");
      }
    }
    else {
      // Turning auto-numbering off clears the stored number as well as the flag.
      properties.put(SystemPropertyConst.MO_AUTO_NUMBER.getName(), "");
      properties.put(SystemPropertyConst.MO_AUTO_NUMBER_ENABLED.getName(), "false");
    }

    // String.valueOf turns a null selection into the text "null" rather than throwing.
    properties.put(SystemPropertyConst.MO_DISTRIBUTE_RULE.getName(), String.valueOf(cboDistributeCost.getSelectedItem()));
    properties.put(SystemPropertyConst.MO_START_PICK_ON_WITH_WO.getName(), Boolean.toString(chkStartPickWithWO.isSelected()));
    properties.put(SystemPropertyConst.MO_ISSUE_MO_ON_SO_ISSUE.getName(), Boolean.toString(chkIssueMOWithSO.isSelected()));
    properties.put(SystemPropertyConst.MO_PROMPT_LABOR.getName(), Boolean.toString(chkPromptLabor.isSelected()));

    // This check comes after the entries above are written, so on failure the map already holds
    // those new values even though false is returned.
    if (Util.isEmpty(txtCategory.getText())) {
      UtilGui.showErrorMessageDialog("Category name cannot be blank.", "Category Name");
      txtCategory.requestFocusInWindow();
      return false;
    }

    properties.put(SystemPropertyConst.MO_CATEGORY_LABEL.getName(), txtCategory.getText());

    // The three sub-options are saved from their checked state even when they are disabled because
    // the main MO-to-PO box is off.
    properties.put(SystemPropertyConst.MO_MO_TO_PO.getName(), Boolean.toString(chkEnableMoToPo.isSelected()));
    properties.put(SystemPropertyConst.MO_MO_TO_PO_ROUND.getName(), Boolean.toString(chkMoToPoRoundUp.isSelected()));
    properties.put(SystemPropertyConst.MO_MO_TO_PO_MO_UOM.getName(), Boolean.toString(chkMoToPoMoUom.isSelected()));
    properties.put(SystemPropertyConst.MO_MO_TO_PO_COMBINE.getName(), Boolean.toString(chkMoToPoCombine.isSelected()));

    return true;
  }

  /**
   * A fresh map replaces the previous one on every showing, so edits not saved on an earlier
   * showing are dropped; the capacity of 1 is only an initial size and the map grows as entries
   * are added.
   */
  protected void loadData() {
    properties = new HashMap<>(1);

    // Only the auto-number, distribute rule, start-pick, prompt-labor and category values are
    // seeded here; the remaining keys first appear when getData runs.
    properties.put(SystemPropertyConst.MO_AUTO_NUMBER.getName(), SystemPropertyConst.MO_AUTO_NUMBER.getString());
    properties.put(SystemPropertyConst.MO_AUTO_NUMBER_ENABLED.getName(),
                   Boolean.toString(SystemPropertyConst.MO_AUTO_NUMBER_ENABLED.getBoolean()));

    properties.put(SystemPropertyConst.MO_DISTRIBUTE_RULE.getName(), SystemPropertyConst.MO_DISTRIBUTE_RULE.getString());
    properties.put(SystemPropertyConst.MO_START_PICK_ON_WITH_WO.getName(),
                   SystemPropertyConst.MO_START_PICK_ON_WITH_WO.getString());
    properties.put(SystemPropertyConst.MO_PROMPT_LABOR.getName(),
                   Boolean.toString(SystemPropertyConst.MO_PROMPT_LABOR.getBoolean()));
    properties.put(SystemPropertyConst.MO_CATEGORY_LABEL.getName(), SystemPropertyConst.MO_CATEGORY_LABEL.getString());
  }

  /**
   * Fill the form with the data
   */
  protected void setData() {
    String moNum = properties.get(SystemPropertyConst.MO_AUTO_NUMBER.getName());
    txtAutoNum.setText(moNum);

    // The box is checked only when the flag is "true" and a number is present; for example flag
    // "true" with an empty number shows the box unchecked, the field disabled and the "starting
    // number" label.
    boolean autoNumber = Boolean.parseBoolean(properties.get(SystemPropertyConst.MO_AUTO_NUMBER_ENABLED.getName()));
    if (autoNumber && !Util.isEmpty(moNum)) {
      chkAutoNum.setSelected(true);
      lblAutoNum.setText(resourceBundle.getString("MOOptionsDialog.next.number"));
    }
    else {
      chkAutoNum.setSelected(false);
      txtAutoNum.setEnabled(false);
      lblAutoNum.setText(resourceBundle.getString("MOOptionsDialog.starting.number"));
    }

    // The combo is not editable, so a stored value that is neither "Weighted" nor "Evenly" leaves
    // the current selection unchanged.
    cboDistributeCost.setSelectedItem(properties.get(SystemPropertyConst.MO_DISTRIBUTE_RULE.getName()));

    // These controls read the SystemPropertyConst values directly instead of the map, partly
    // because loadData does not put their keys in it.
    chkStartPickWithWO.setSelected(SystemPropertyConst.MO_START_PICK_ON_WITH_WO.getBoolean());
    chkIssueMOWithSO.setSelected(SystemPropertyConst.MO_ISSUE_MO_ON_SO_ISSUE.getBoolean());

    chkPromptLabor.setSelected(SystemPropertyConst.MO_PROMPT_LABOR.getBoolean());

    txtCategory.setText(SystemPropertyConst.MO_CATEGORY_LABEL.getString());

    chkEnableMoToPo.setSelected(SystemPropertyConst.MO_MO_TO_PO.getBoolean());
    chkMoToPoRoundUp.setSelected(SystemPropertyConst.MO_MO_TO_PO_ROUND.getBoolean());
    chkMoToPoMoUom.setSelected(SystemPropertyConst.MO_MO_TO_PO_MO_UOM.getBoolean());
    chkMoToPoCombine.setSelected(SystemPropertyConst.MO_MO_TO_PO_COMBINE.getBoolean());

    // Syncs the enabled state of the sub-options with the loaded main checkbox, because
    // setSelected does not fire the action listener that normally does this.
    updateMoToPoCheckBoxes();
  }

  private void updateMoToPoCheckBoxes() {
    // The three MO-to-PO sub-options are usable only while the main option is checked; their own
    // selection is left unchanged.
    chkMoToPoRoundUp.setEnabled(chkEnableMoToPo.isSelected());
    chkMoToPoMoUom.setEnabled(chkEnableMoToPo.isSelected());
    chkMoToPoCombine.setEnabled(chkEnableMoToPo.isSelected());
  }

  /** Override the set visible to perform the on open */
  @Override
  public void setVisible(boolean b) {
    // The order matters: the server value is put into the system properties first, the map is then
    // rebuilt and the controls are filled last. This runs for every call, including
    // setVisible(false) from thisWindowClosing, so closing also costs one blocking server request.
    updateAutoNumber();

    // Loads the properties data
    loadData();

    // Fills the form with the properties data
    setData();

    // For a modal dialog, setVisible(true) blocks until the dialog is hidden, so the form must
    // already be filled before this call.
    super.setVisible(b);
  }

  private void updateAutoNumber() {
    EVEvent request = eveManager.createRequest("Property", "getProperty");
    request.add("key", SystemPropertyConst.MO_AUTO_NUMBER.getName());
    // Blocking request for the current MO auto-number key on the server.
    EVEvent response = eveManager.sendAndWait(request);

    String nextNum = response.getString("value");
    // A missing value leaves any existing local system property in place.
    if (nextNum != null) {
      System.setProperty(SystemPropertyConst.MO_AUTO_NUMBER.getName(), nextNum);
    }
  }

  /**
   * Shared by the window close button, Cancel and a successful OK; dispose releases the window's
   * native resources after it is hidden.
   */
  private void thisWindowClosing() {
    setVisible(false);
    dispose();
  }

  /**
   * The dialog stays open when validation or sending fails, so the user can correct the input.
   */
  private void btnOKActionPerformed() {
    if (!saveData()) {
      return;
    }

    thisWindowClosing();
  }

  private void btnCancelActionPerformed() {
    thisWindowClosing();
  }

  /**
   * Only the field's enabled state follows the checkbox; its text is kept, so unchecking and
   * checking again restores the earlier number.
   */
  private void chkAutoNumActionPerformed() {
    boolean showData = false;
    if (chkAutoNum.isSelected()) {
      showData = true;
    }
    txtAutoNum.setEnabled(showData);
    if (showData) {
      // Focus moves to the number field so the user can type the starting value at once.
      txtAutoNum.requestFocus();
    }
  }

  private void chkEnableMoToPoActionPerformed() {
    updateMoToPoCheckBoxes();
  }

  private void initComponents() { // GEN-BEGIN:initComponents
    ResourceBundle bundle = ResourceBundle.getBundle("mo");
    TitlePanel pnlTitle = new TitlePanel();
    pnlDialog = new JPanel();
    pnlContent = new JPanel();
    tabContent = new FBTabbedPane();
    pnlGeneral = new JPanel();
    chkAutoNum = new JCheckBox();
    lblAutoNum = new JLabel();
    txtAutoNum = new FBTextField();
    lblDistributeCosts = new JLabel();
    cboDistributeCost = new JComboBox<>();
    chkIssueMOWithSO = new JCheckBox();
    chkStartPickWithWO = new JCheckBox();
    chkPromptLabor = new JCheckBox();
    lblCategory = new JLabel();
    txtCategory = new FBTextField();
    pnlMoToPo = new JPanel();
    chkEnableMoToPo = new JCheckBox();
    chkMoToPoRoundUp = new JCheckBox();
    chkMoToPoMoUom = new JCheckBox();
    chkMoToPoCombine = new JCheckBox();
    lblWarning = new FBLabel();
    pnlButtons = new JPanel();
    btnOK = new JButton();
    btnCancel = new JButton();

    // ======== this ========
    setTitle(bundle.getString("MOOptionsDialog.this.title"));
    setName("this");
    // Routes the title-bar close through the same path as Cancel, so closing the window never
    // saves.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        thisWindowClosing();
      }
    });
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    // ---- pnlTitle ----
    pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
    pnlTitle.setModuleTitle("Options");
    pnlTitle.setName("pnlTitle");
    contentPane.add(pnlTitle, BorderLayout.NORTH);

    // ======== pnlDialog ========
    {
      pnlDialog.setBorder(null);
      pnlDialog.setName("pnlDialog");
      pnlDialog.setLayout(new BorderLayout());

      // ======== pnlContent ========
      {
        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new BorderLayout());

        // ======== tabContent ========
        {
          tabContent.setName("tabContent");

          // ======== pnlGeneral ========
          {
            pnlGeneral.setBorder(new EmptyBorder(5, 5, 5, 5));
            pnlGeneral.setName("pnlGeneral");
            // Column 0 (35 px) is shared by the full-width check boxes and the two-column labels,
            // while the auto-number label starts in column 1 so it appears indented under its
            // check box; the trailing 1.0E-4 weights add a near-zero filler column and row that
            // absorb extra space.
            pnlGeneral.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlGeneral.getLayout()).columnWidths = new int[] {35, 96, 150, 0};
            ((GridBagLayout) pnlGeneral.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0};
            ((GridBagLayout) pnlGeneral.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
            ((GridBagLayout) pnlGeneral.getLayout()).rowWeights =
                new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

            // ---- chkAutoNum ----
            chkAutoNum.setText(bundle.getString("MOOptionsDialog.chkAutoNum.text"));
            chkAutoNum.setName("chkAutoNum");
            chkAutoNum.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                chkAutoNumActionPerformed();
              }
            });
            // Spans all three columns so the check box text can use the full width of the tab.
            pnlGeneral.add(chkAutoNum, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                              GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0,
                                                              0));

            // ---- lblAutoNum ----
            lblAutoNum.setText(bundle.getString("MOOptionsDialog.lblAutoNum.text"));
            lblAutoNum.setName("lblAutoNum");
            pnlGeneral.add(lblAutoNum, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                              GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0,
                                                              0));

            // ---- txtAutoNum ----
            txtAutoNum.setToolTipText(" Next available MO Number for a newly created order.");
            txtAutoNum.setName("txtAutoNum");
            pnlGeneral.add(txtAutoNum, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                              GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0,
                                                              0));

            // ---- lblDistributeCosts ----
            lblDistributeCosts.setText(bundle.getString("MOOptionsDialog.lblDistributeCosts.text"));
            lblDistributeCosts.setName("lblDistributeCost");
            pnlGeneral.add(lblDistributeCosts, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                                      GridBagConstraints.BOTH,
                                                                      new Insets(0, 0, 5, 5), 0, 0));

            // ---- cboDistributeCost ----
            cboDistributeCost.setName("cboDistributeCost");
            pnlGeneral.add(cboDistributeCost, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                                     GridBagConstraints.BOTH, new Insets(0, 0, 5, 0),
                                                                     0, 0));

            // ---- chkIssueMOWithSO ----
            chkIssueMOWithSO.setText(bundle.getString("MOOptionsDialog.chkIssueMOWithSO.text"));
            chkIssueMOWithSO.setName("chkIssueMOWithSO");
            pnlGeneral.add(chkIssueMOWithSO,
                           new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                  GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

            // ---- chkStartPickWithWO ----
            chkStartPickWithWO.setText(bundle.getString("MOOptionsDialog.chkStartPickWithWO.text"));
            chkStartPickWithWO.setName("chkStartPickWithWO");
            pnlGeneral.add(chkStartPickWithWO,
                           new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                  GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

            // ---- chkPromptLabor ----
            chkPromptLabor.setText(bundle.getString("MOOptionsDialog.chkPromptLabor.text"));
            chkPromptLabor.setName("SOOptionsshippingPromptShippingchk");
            // NORTHWEST with NONE keeps this check box at its natural size, pinned to the top left
            // of its cell, unlike the other rows, which fill theirs.
            pnlGeneral.add(chkPromptLabor, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                                  GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0,
                                                                  0));

            // ---- lblCategory ----
            lblCategory.setText("Category Name:");
            lblCategory.setName("lblCategory");
            pnlGeneral.add(lblCategory, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0,
                                                               0));

            // ---- txtCategory ----
            txtCategory.setName("txtCategory");
            pnlGeneral.add(txtCategory, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                               GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
                                                               0));
          }
          tabContent.addTab(bundle.getString("MOOptionsDialog.pnlGeneral.tab.title"), pnlGeneral);

          // ======== pnlMoToPo ========
          {
            pnlMoToPo.setName("pnlMoToPo");
            pnlMoToPo.setLayout(new GridBagLayout());
            ((GridBagLayout) pnlMoToPo.getLayout()).columnWidths = new int[] {0, 0, 0};
            ((GridBagLayout) pnlMoToPo.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
            ((GridBagLayout) pnlMoToPo.getLayout()).columnWeights =
                new double[] {0.0, 1.0, 1.0E-4};
            ((GridBagLayout) pnlMoToPo.getLayout()).rowWeights =
                new double[] {0.0, 0.0, 0.0, 1.0, 0.0, 1.0E-4};

            // ---- chkEnableMoToPo ----
            chkEnableMoToPo.setText(bundle.getString("MOOptionsDialog.chkEnableMoToPo.text"));
            chkEnableMoToPo.setToolTipText(bundle.getString("MOOptionsDialog.chkEnableMoToPo.toolTipText"));
            chkEnableMoToPo.setName("chkEnableMoToPo");
            chkEnableMoToPo.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                chkEnableMoToPoActionPerformed();
              }
            });
            pnlMoToPo.add(chkEnableMoToPo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                                  GridBagConstraints.BOTH,
                                                                  new Insets(5, 5, 0, 0), 0, 0));

            // ---- chkMoToPoRoundUp ----
            chkMoToPoRoundUp.setText(bundle.getString("MOOptionsDialog.chkMoToPoRoundUp.text"));
            chkMoToPoRoundUp.setToolTipText(bundle.getString("MOOptionsDialog.chkMoToPoRoundUp.toolTipText"));
            chkMoToPoRoundUp.setName("chkMoToPoRoundUp");
            // The 25-pixel left inset indents each sub-option under the main MO-to-PO check box.
            pnlMoToPo.add(chkMoToPoRoundUp, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                                                                   GridBagConstraints.HORIZONTAL, new Insets(6, 25, 0, 0), 0,
                                                                   0));

            // ---- chkMoToPoMoUom ----
            chkMoToPoMoUom.setText(bundle.getString("MOOptionsDialog.chkMoToPoMoUom.text"));
            chkMoToPoMoUom.setToolTipText(bundle.getString("MOOptionsDialog.chkMoToPoMoUom.toolTipText"));
            chkMoToPoMoUom.setName("chkMoToPoMoUom");
            pnlMoToPo.add(chkMoToPoMoUom, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                                                                 GridBagConstraints.HORIZONTAL, new Insets(6, 25, 0, 0), 0,
                                                                 0));

            // ---- chkMoToPoCombine ----
            chkMoToPoCombine.setText(bundle.getString("MOOptionsDialog.chkMoToPoCombine.text"));
            chkMoToPoCombine.setName("chkMoToPoCombine");
            pnlMoToPo.add(chkMoToPoCombine, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                                                                   GridBagConstraints.HORIZONTAL, new Insets(6, 25, 0, 0), 0,
                                                                   0));

            // ---- lblWarning ----
            lblWarning.setText(bundle.getString("moOptionsDlgWarning"));
            // The warning uses a fixed bold font to set it apart from the option check boxes.
            lblWarning.setFont(new Font("Tahoma", Font.BOLD, 11));
            lblWarning.setName("lblWarning");
            pnlMoToPo.add(lblWarning, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                             GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0,
                                                             0));
          }
          tabContent.addTab(bundle.getString("MOOptionsDialog.pnlMoToPo.tab.title"), pnlMoToPo);
        }
        pnlContent.add(tabContent, BorderLayout.CENTER);
      }
      pnlDialog.add(pnlContent, BorderLayout.CENTER);

      // ======== pnlButtons ========
      {
        pnlButtons.setBorder(new EmptyBorder(5, 5, 5, 5));
        pnlButtons.setName("pnlButtons");
        pnlButtons.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlButtons.getLayout()).columnWidths = new int[] {0, 85, 80};
        ((GridBagLayout) pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

        // ---- btnOK ----
        btnOK.setText(bundle.getString("MOOptionsDialog.btnOK.text"));
        btnOK.setName("btnOK");
        btnOK.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            btnOKActionPerformed();
          }
        });
        pnlButtons.add(btnOK, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                     GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        // ---- btnCancel ----
        btnCancel.setText(bundle.getString("MOOptionsDialog.btnCancel.text"));
        btnCancel.setName("btnCancel");
        btnCancel.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            btnCancelActionPerformed();
          }
        });
        pnlButtons.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                         GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      }
      pnlDialog.add(pnlButtons, BorderLayout.SOUTH);
    }
    contentPane.add(pnlDialog, BorderLayout.CENTER);
    // pack sizes the dialog from its contents before it is centred on the owner; init then sets
    // the preferred and minimum sizes afterwards.
    pack();
    setLocationRelativeTo(getOwner());
  } // GEN-END:initComponents

  private JPanel pnlDialog;

  private JPanel pnlContent;

  private FBTabbedPane tabContent;

  private JPanel pnlGeneral;

  /**
   * Toggling this box enables or disables txtAutoNum through chkAutoNumActionPerformed, and
   * getData validates the number only while it is checked.
   */
  private JCheckBox chkAutoNum;

  /**
   * Its text switches in setData between the "next number" and "starting number" bundle keys,
   * depending on whether auto-numbering is active.
   */
  private JLabel lblAutoNum;

  private FBTextField txtAutoNum;

  private JLabel lblDistributeCosts;

  /**
   * Declared without a type argument; it holds only the two rule strings added in init.
   */
  private JComboBox cboDistributeCost;

  private JCheckBox chkIssueMOWithSO;

  private JCheckBox chkStartPickWithWO;

  private JCheckBox chkPromptLabor;

  private JLabel lblCategory;

  /**
   * Must not be blank; getData rejects an empty value and moves focus back here.
   */
  private FBTextField txtCategory;

  private JPanel pnlMoToPo;

  /**
   * Drives the enabled state of the three MO-to-PO sub-options through updateMoToPoCheckBoxes.
   */
  private JCheckBox chkEnableMoToPo;

  private JCheckBox chkMoToPoRoundUp;

  private JCheckBox chkMoToPoMoUom;

  private JCheckBox chkMoToPoCombine;

  private FBLabel lblWarning;

  private JPanel pnlButtons;

  private JButton btnOK;

  private JButton btnCancel;
}
