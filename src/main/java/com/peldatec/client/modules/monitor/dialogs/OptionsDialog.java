/*
 * Shows a modal options dialog for the monitor module's auto refresh flag and refresh rate, and
 * saves them. Each show() rebuilds the properties map from the stored settings and pushes it into
 * the widgets through loadData then setData. OK runs saveData: getData checks the form and writes
 * it back into the same map, then the map is sent as a "setProperties" request and copied into JVM
 * system properties. Cancel and the window close button go through closeDialog without saving. A
 * failed check or send leaves the dialog open so the user can correct the input.
 */
package com.peldatec.client.modules.monitor.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class OptionsDialog extends JDialog {
  
  /**
   * Same value as the height returned by getPreferredSize.
   */
  public static final int DIALOG_HEIGHT = 275;
  
  /**
   * Same value as the width returned by getPreferredSize.
   */
  public static final int DIALOG_WIDTH = 350;
  
  private static final Logger LOGGER = FBLogger.getLogger(OptionsDialog.class);
  
  /**
   * Property name to value pairs, rebuilt on every show. Auto refresh is held as a Boolean after
   * loadData and as a String after getData.
   */
  private HashMap properties = null;
  
  /**
   * Builds and sends the save request in saveData.
   */
  private EVEManager eveManager = null;
  
  private JPanel buttonPanel;
  
  private JButton okButton;
  
  private JButton cancelButton;
  
  private JPanel contentPanel;
  
  private FBTabbedPane optionsTabbedPane;
  
  private JPanel generalPanel;
  
  /**
   * Grid that holds the auto refresh checkbox and the refresh rate row.
   */
  private JPanel jPanel5;

  private JCheckBox useAutoRefresh;
  
  private JTextField refreshTimeField;
  
  private JLabel refreshTime;
  
  private JLabel jLabel2;
  
  /** Creates new form MonitorModOptions */
  public OptionsDialog(java.awt.Frame parent, boolean modal, EVEManager manager) {
    // The modal argument is overridden, because initComponents calls setModal(true).
    super(parent, modal);
    
    eveManager = manager;
    
    initComponents();
    
    // Icon clean up
    setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
	  TitlePanel pnlTitle;
	  pnlTitle = new TitlePanel();
	  buttonPanel = new javax.swing.JPanel();
	  okButton = new javax.swing.JButton();
	  cancelButton = new javax.swing.JButton();
	  contentPanel = new javax.swing.JPanel();
	  optionsTabbedPane = new com.dortevia.gui.misc.FBTabbedPane();
	  generalPanel = new javax.swing.JPanel();
	  jPanel5 = new javax.swing.JPanel();
	  useAutoRefresh = new javax.swing.JCheckBox();
	  refreshTimeField = new javax.swing.JTextField();
	  refreshTime = new javax.swing.JLabel();
	  jLabel2 = new javax.swing.JLabel();
    
	  setTitle("Module Options");
	  setModal(true);
	  setName("MonitorModOptionsDialog");
	  setResizable(false);
	  // Closing from the window frame hides and disposes the dialog, as Cancel does, and nothing
	  // is saved.
	  addWindowListener(new java.awt.event.WindowAdapter() {
		  public void windowClosing(java.awt.event.WindowEvent evt) {
			  closeDialog();
		  }
	  });
	  
	  java.awt.Container contentPane = getContentPane();
	  contentPane.setLayout(new java.awt.BorderLayout());
	  
	  pnlTitle.setModuleIcon(new ImageIcon(this.getClass().getResource("/icon24/others/preferences.png")));
	  pnlTitle.setModuleTitle("Options");
	  pnlTitle.setName("pnlTitle");
	  contentPane.add(pnlTitle, java.awt.BorderLayout.NORTH);
	  
	  buttonPanel.setBorder(new EtchedBorder());
	  buttonPanel.setName("MonitorModOptnsButtonPanel");
	  // The value 2 is FlowLayout.RIGHT, so OK and Cancel sit at the right edge.
	  buttonPanel.setLayout(new java.awt.FlowLayout(2));
    
	  okButton.setText("OK");
	  okButton.setName("MonitorModOptnsOKButton");
	  okButton.addActionListener(new java.awt.event.ActionListener() {
		  public void actionPerformed(java.awt.event.ActionEvent evt) {
			  okButtonActionPerformed();
		  }
	  });
	  
	  buttonPanel.add(okButton);
	  
	  cancelButton.setText("Cancel");
	  cancelButton.setName("MonitorModOptnsCancelBtn");
	  cancelButton.addActionListener(new java.awt.event.ActionListener() {
		  public void actionPerformed(java.awt.event.ActionEvent evt) {
			  cancelButtonActionPerformed();
		  }
	  });
	  
	  buttonPanel.add(cancelButton);
	  
	  contentPane.add(buttonPanel, java.awt.BorderLayout.SOUTH);
	  
	  contentPanel.setName("MonitorModOptnsContentPanel");
	  contentPanel.setLayout(new java.awt.BorderLayout());
	  
	  optionsTabbedPane.setName("MonitorModOptnsTab");
	  generalPanel.setName("MonitorModOptnsGeneralTab");
	  generalPanel.setLayout(new java.awt.BorderLayout());
	  
	  jPanel5.setName("MonitorModOptnsGeneralPanel");
	  jPanel5.setLayout(new java.awt.GridBagLayout());
	  
	  useAutoRefresh.setText("Auto Refresh");
	  useAutoRefresh.setName("MonitorModOptnsAutoRefreshCB");
	  useAutoRefresh.addActionListener(new java.awt.event.ActionListener() {
		  public void actionPerformed(java.awt.event.ActionEvent evt) {
			  useAutoRefreshActionPerformed();
		  }
	  });
	  
	  // Column 0, row 1, spanning 4 columns. The ipady of -5 trims the checkbox height.
	  jPanel5.add(useAutoRefresh, new java.awt.GridBagConstraints(0, 1, 4, 1, 0.0, 0.0,
			  java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(10,10,0,0),0,-5));
      
	  refreshTimeField.setMinimumSize(new java.awt.Dimension(75, 21));
	  refreshTimeField.setName("MonitorModOptnsRefreshRateTxtFld");
	  refreshTimeField.setPreferredSize(new java.awt.Dimension(75, 21));
	  // Column 3 of row 3. Its weighty of 1.0 takes the spare vertical space, which keeps the rows
	  // at the top.
	  jPanel5.add(refreshTimeField, new java.awt.GridBagConstraints(3, 3, 1, 1, 0.0, 1.0,
			  java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2,10,0,0),0,0));
	  
	  refreshTime.setText("Refresh Rate:");
	  refreshTime.setName("MonitorModOptnsRefreshRateLbl");
	  // Column 1 of row 3. The 30 pixel left inset indents the label under the checkbox.
	  jPanel5.add(refreshTime, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
			  java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(4,30,0,0),0,0));
	  
	  jLabel2.setText("(in seconds)");
	  jLabel2.setName("MonitorModOptnsUnitsLbl");
	  // Its weightx of 1.0 takes the spare horizontal space, so the rate row stays left aligned.
	  jPanel5.add(jLabel2, new java.awt.GridBagConstraints(4, 3, 1, 1, 1.0, 0.0,
			  java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(4,2,0,0),0,0));
	  
	  generalPanel.add(jPanel5, java.awt.BorderLayout.CENTER);
	  
	  optionsTabbedPane.addTab("General", null, generalPanel, "");
	  
	  contentPanel.add(optionsTabbedPane, java.awt.BorderLayout.CENTER);
	  
	  contentPane.add(contentPanel, java.awt.BorderLayout.CENTER);
	  
	  // pack uses the overridden getPreferredSize, so the dialog comes out 350 by 275 and is then
	  // centred on its owner.
	  pack();
	  setLocationRelativeTo(getOwner());
  }
  
  /**
   * Enables the refresh rate label and field to match the auto refresh checkbox.
   */
  private void useAutoRefreshActionPerformed() {
    boolean enabled = (useAutoRefresh.isSelected());
    refreshTime.setEnabled(enabled);
    refreshTimeField.setEnabled(enabled);
  }
  
  private void okButtonActionPerformed() {
    // When the check or the send fails, the dialog stays open so the entry can be fixed.
    if (!saveData()) {
      return;
    }
    closeDialog();
  }
  
  private void cancelButtonActionPerformed() {
    closeDialog();
  }
  
  private void closeDialog() {
    setVisible(false);
    dispose();
  }
  
  /**
   * Overwritten here to return a preset dimension.
   */
  @Override
public Dimension getPreferredSize() {
    return new Dimension(350, 275);
  }
  
  
  /**
   * Returns true only when the form passed its checks and the request was sent without an
   * exception. Otherwise it returns false and the dialog stays open.
   */
  public boolean saveData() {
    try {
      // getData shows its own error message, so nothing is sent and nothing more is reported here.
      if (!getData()) {
        return false;
      }
      
      // The whole map is sent, so both keys go out even when only one of them changed.
      EVEvent event = eveManager.createRequest("Property", "setProperties");
      event.addObject("propertyList", properties);
      eveManager.send(event);
      // Copies each sent entry into the JVM system properties. The String casts hold because
      // getData stores both values as Strings.
      Iterator iter = properties.entrySet().iterator();
      Map.Entry entry;
      String key, value;
      while (iter.hasNext()) {
        entry = (Map.Entry) iter.next();
        key = (String) entry.getKey();
        value = (String) entry.getValue();
        // System.setProperty throws NullPointerException on a null key or value, so such entries
        // are skipped.
        if (key == null || value == null) {
          continue;
        }
        System.setProperty(key, value);
      }
      return true;
    }
    catch (Exception e) {
      LOGGER.log(Level.ERROR, e.getMessage(), e);
      return false;
    }
    
  }
  
  private void loadData() {
    // A fresh map on each load discards any values left from an earlier, cancelled session.
    properties = new HashMap();
    // Stored as a Boolean, and setData casts it back to Boolean.
    properties.put(SystemPropertyConst.MONITOR_AUTO_REFRESH.getName(),
            SystemPropertyConst.MONITOR_AUTO_REFRESH.getBoolean());
    properties.put(SystemPropertyConst.MONITOR_REFRESH_RATE.getName(),
            SystemPropertyConst.MONITOR_REFRESH_RATE.getString());
  }
  
  private boolean getData() throws Exception {
    // The rate is checked only while auto refresh is ticked. Otherwise the loaded rate is sent
    // unchanged.
    if (useAutoRefresh.isSelected()) {
      String refreshRate = refreshTimeField.getText().trim();
      if (refreshRate.length() == 0) {
        UtilGui.showErrorMessageDialog("No refresh rate entered.","Illegal Refresh Rate");
        return false;
      }
      try {
        // For example, " 30 " trims to "30" and is accepted. "0" and "-5" fail the positive check,
        // and "abc" or "2.5" throw NumberFormatException.
        int num = (Integer.parseInt(refreshRate));
        if (num <= 0) {
          UtilGui.showErrorMessageDialog("Refresh rate must be greater than zero","Illegal Refresh Rate");
          return false;
        }
        // Stores the trimmed text, not the parsed number, so "030" is saved as "030".
        properties.put(SystemPropertyConst.MONITOR_REFRESH_RATE.getName(), refreshRate);
      }
      catch (NumberFormatException e) {
        UtilGui.showErrorMessageDialog("Bad refresh rate entered.","Illegal Refresh Rate");
        return false;
      }
    }
    // Stored as the String "true" or "false", replacing the Boolean put there by loadData.
    properties.put(SystemPropertyConst.MONITOR_AUTO_REFRESH.getName(), String.valueOf(useAutoRefresh.isSelected()));
    return true;
  }
  
  private void setData() {
    String refreshRate = (String)properties.get(SystemPropertyConst.MONITOR_REFRESH_RATE.getName());
    refreshTimeField.setText(refreshRate);
    
    // The Boolean cast relies on loadData having just filled the map, which show guarantees.
    Boolean useRefresh = (Boolean)properties.get(SystemPropertyConst.MONITOR_AUTO_REFRESH.getName());
    // setSelected does not fire ActionEvents, so the label and field are enabled here by hand to
    // match the checkbox.
    if (useRefresh.booleanValue()) {
      useAutoRefresh.setSelected(true);
      refreshTime.setEnabled(true);
      refreshTimeField.setEnabled(true);
    }
    else {
      useAutoRefresh.setSelected(false);
      refreshTime.setEnabled(false);
      refreshTimeField.setEnabled(false);
    }
  }
  
  /**
   * Overwritten here to always reload and reset data.
   */
  @Override
public void show() {
    // The form is filled before super.show, because a modal show blocks until the dialog closes.
    loadData();
    setData();
    super.show();
  }
}
