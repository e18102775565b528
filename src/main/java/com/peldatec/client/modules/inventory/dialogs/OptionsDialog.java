/*
 * A modal dialog that lets the user turn the scheduled part cost history snapshot on or off and
 * choose its time of day. On show, loadData reads the two current values from SystemPropertyConst
 * into a string map, and setData copies them into the checkbox and combo box. On OK, saveData
 * validates the combo, writes the widget values back into the map, and sends a "setProperties"
 * request and an "updatePartCostSchedule" request through the EVEManager. It then copies the same
 * pairs into the JVM system properties. Ticking the checkbox enables or disables the time-of-day
 * label and combo.
 */
package com.peldatec.client.modules.inventory.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.ScheduleTimeOfDayConst;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class OptionsDialog extends JDialog {

  /**
   * Fixed size returned by getPreferredSize.
   */
  public static final int DIALOG_HEIGHT = 200;
  public static final int DIALOG_WIDTH = 300;
  /**
   * Holds property name to string value for the two snapshot settings. It stays null until show
   * runs loadData, so saveData and setData expect show to have run first.
   */
  private HashMap<String, String> properties = null;
  private EVEManager eveManager = null;

  /** Creates the inventory module options dialog. */
  public OptionsDialog(EVEManager em) {
    // Application modality blocks input to the application's other windows while the dialog is
    // open.
    super(UtilGui.getParentFrame(), ModalityType.APPLICATION_MODAL);
    eveManager = em;
    initComponents();
    // Must follow initComponents, because cboTimeOfDay is only created there.
    this.cboTimeOfDay.init(ScheduleTimeOfDayConst.values());
    setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());
  }

  /**
   * Returns false and leaves the dialog open when the time of day is invalid; true after both
   * requests are sent and local properties are updated.
   */
  public boolean saveData() {
    // A negative selected ID is treated as no valid choice, so nothing is sent or changed.
    if (this.cboTimeOfDay.getSelectedID() < 0) {
      UtilGui.showMessageDialog("Please select a valid time of day.", "Invalid Data", JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // Refreshes the map from the widgets, so the request carries the edited values rather than the
    // ones loaded at show time.
    getData();
    EVEvent event = this.eveManager.createRequest("Property", "setProperties");
    event.addObject("propertyList", properties);

    this.eveManager.send(event);

    // Sends the same two settings again, this time under the KeyConst keys the part cost schedule
    // request uses.
    event = this.eveManager.createRequest("Part", "updatePartCostSchedule");
    event.add(KeyConst.ACTIVE_FLAG, this.chkEnableSnapShot.isSelected());
    event.add(KeyConst.DATE_SPECIFIC, this.cboTimeOfDay.getSelectedID());
    this.eveManager.send(event);

    // also apply the properties to the local system properties
    for (Map.Entry<String, String> e : properties.entrySet()) {
      // HashMap allows null keys and values, but System.setProperty throws NullPointerException on
      // either, so such entries are skipped.
      if (e.getKey() != null && e.getValue() != null) {
        System.setProperty(e.getKey(), e.getValue());
      }
    }

    return true;
  }

  private void loadData() {
    properties = new HashMap<String, String>();
    // Values are kept as text: a true flag becomes "true", and a time-of-day ID such as 3 becomes
    // "3".
    properties.put(SystemPropertyConst.INVENTORY_ENABLE_SNAPSHOT.getName(), String.valueOf(SystemPropertyConst.INVENTORY_ENABLE_SNAPSHOT.getBoolean()));
    properties.put(SystemPropertyConst.INVENTORY_SNAPSHOT_TIME_OF_DAY.getName(), String.valueOf(SystemPropertyConst.INVENTORY_SNAPSHOT_TIME_OF_DAY.getInteger()));
  }

  private void getData() {
    properties.put(SystemPropertyConst.INVENTORY_ENABLE_SNAPSHOT.getName(), Boolean.toString(this.chkEnableSnapShot.isSelected()));
    properties.put(SystemPropertyConst.INVENTORY_SNAPSHOT_TIME_OF_DAY.getName(), String.valueOf(this.cboTimeOfDay.getSelectedID()));
  }

  private void setData() {
    // Parses the stored text back. Boolean.valueOf yields false for anything but "true" (any
    // case), and Integer.valueOf throws NumberFormatException on null or non-numeric text.
    this.chkEnableSnapShot.setSelected(Boolean.valueOf(properties.get(SystemPropertyConst.INVENTORY_ENABLE_SNAPSHOT.getName())));
    this.cboTimeOfDay.setSelectedID(Integer.valueOf(properties.get(SystemPropertyConst.INVENTORY_SNAPSHOT_TIME_OF_DAY.getName())));
    // Matches the enabled state to the loaded flag, because the checkbox listener only fires on
    // user clicks.
    this.cboTimeOfDay.setEnabled(this.chkEnableSnapShot.isSelected());
    lblTimeOfDay.setEnabled(this.chkEnableSnapShot.isSelected());
  }

  @Override
  public void show() {
    // Reloading on every show makes the dialog reflect the current properties rather than edits
    // from a cancelled earlier session.
    loadData();
    setData();
    // For a modal dialog this call blocks until the dialog is hidden.
    super.show();
  }

  private void okButtonActionPerformed() {
    // On validation failure the dialog stays open so the user can correct the choice.
    if (!saveData())
      return;

    closeDialog();
  }

  private void cancelButtonActionPerformed() {
    closeDialog();
  }

  private void chkEnableSnapShotActionPerformed() {
    this.cboTimeOfDay.setEnabled(this.chkEnableSnapShot.isSelected());
    lblTimeOfDay.setEnabled(this.chkEnableSnapShot.isSelected());
  }

  private void closeDialog() {
    setVisible(false);
    dispose();
  }

  @Override
  public Dimension getPreferredSize() {
    return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
  }

  private void initComponents() {
    TitlePanel pnlTitle = new TitlePanel();
    JPanel buttonPanel = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JPanel contentPanel = new JPanel();
    FBTabbedPane optionsTabbedPane = new FBTabbedPane();
    JPanel generalPanel = new JPanel();
    JPanel generalContentPanel = new JPanel();
    chkEnableSnapShot = new JCheckBox();
    JPanel hSpacer1 = new JPanel(null);
    lblTimeOfDay = new JLabel();
    cboTimeOfDay = new FBConstComboBox<ScheduleTimeOfDayConst>();

    setTitle("Module Options");
    setModal(true);
    setName("MonitorModOptionsDialog");
    setResizable(false);
    setMinimumSize(new Dimension(400, 300));
    // Closing from the window frame behaves like Cancel: nothing is saved.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        closeDialog();
      }
    });

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
    pnlTitle.setModuleTitle("Options");
    contentPane.add(pnlTitle, BorderLayout.NORTH);

    buttonPanel.setBorder(new EtchedBorder());
    buttonPanel.setName("MonitorModOptnsButtonPanel");
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    okButton.setText("OK");
    okButton.setName("MonitorModOptnsOKButton");
    okButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        okButtonActionPerformed();
      }
    });
    buttonPanel.add(okButton);

    cancelButton.setText("Cancel");
    cancelButton.setName("MonitorModOptnsCancelBtn");
    cancelButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        cancelButtonActionPerformed();
      }
    });
    buttonPanel.add(cancelButton);

    contentPane.add(buttonPanel, BorderLayout.SOUTH);

    contentPanel.setName("MonitorModOptnsContentPanel");
    contentPanel.setLayout(new BorderLayout());

    optionsTabbedPane.setName("MonitorModOptnsTab");

    generalPanel.setName("MonitorModOptnsGeneralTab");
    generalPanel.setLayout(new BorderLayout());

    generalContentPanel.setName("MonitorModOptnsGeneralPanel");
    generalContentPanel.setLayout(new GridBagLayout());
    ((GridBagLayout) generalContentPanel.getLayout()).columnWidths = new int[] { 37, 0, 0, 0 };
    ((GridBagLayout) generalContentPanel.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };
    ((GridBagLayout) generalContentPanel.getLayout()).rowWeights = new double[] { 0.0, 1.0 };

    chkEnableSnapShot.setText("Allow Scheduled Part Cost History Snapshot");
    chkEnableSnapShot.setName("MonitorModOptnsAutoRefreshCB");
    chkEnableSnapShot.setHorizontalAlignment(SwingConstants.LEFT);
    chkEnableSnapShot.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        chkEnableSnapShotActionPerformed();
      }
    });
    // The checkbox spans columns 0 to 2 of row 0, and an ipady of -5 trims 5 pixels from its
    // height.
    generalContentPanel.add(chkEnableSnapShot, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, -5));
    generalContentPanel.add(hSpacer1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    lblTimeOfDay.setText("Time of day:");
    generalContentPanel.add(lblTimeOfDay, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 0), 0, 0));

    generalContentPanel.add(cboTimeOfDay, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
    generalPanel.add(generalContentPanel, BorderLayout.CENTER);

    optionsTabbedPane.addTab("General", null, generalPanel, "");

    contentPanel.add(optionsTabbedPane, BorderLayout.CENTER);

    contentPane.add(contentPanel, BorderLayout.CENTER);

    // Packing first gives the dialog its size, so centring on the owner uses the real dimensions.
    pack();
    setLocationRelativeTo(getOwner());
  }

  /**
   * Created in initComponents and shared by setData, getData, saveData and the checkbox handler.
   */
  private JCheckBox chkEnableSnapShot;
  private JLabel lblTimeOfDay;
  private FBConstComboBox<ScheduleTimeOfDayConst> cboTimeOfDay;

}
