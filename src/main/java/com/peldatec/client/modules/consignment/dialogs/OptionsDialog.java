/*
 * Modal consignment options dialog that lets the user switch three on/off settings and then pushes
 * the chosen values both to the server and into the JVM system properties. Each time the dialog is
 * shown, loadData copies the current values from SystemPropertyConst into the properties map, and
 * setData ticks the check boxes from that map. OK reads the boxes back into the same map, sends
 * the map as a Property setProperties request through the EVEManager, and then mirrors every entry
 * with System.setProperty before closing. Cancel and the window close button only hide and dispose
 * the dialog, sending nothing.
 */
package com.peldatec.client.modules.consignment.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class OptionsDialog extends JDialog {
  public final static int DIALOG_HEIGHT = 300;

  public final static int DIALOG_WIDTH = 400;
  /**
   * Maps each property name to a "true" or "false" string. It stays null until loadData runs, so
   * setData and saveData depend on show() having been called first.
   */
  private HashMap<String, String> properties = null;

  private EVEManager eveManager = null;

  /** Creates new form OptionsDialog */
  public OptionsDialog(Frame parent, EVEManager manager) {
    super(parent);
    this.eveManager = manager;
    initComponents();
    setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage()); //$NON-NLS-1$
  }

  private void okButtonActionPerformed() {
    // saveData as written always returns true, so every OK closes the dialog; a false result would
    // leave it open.
    if (!saveData()) return;
    closeDialog();
  }

  private void cancelButtonActionPerformed() {
    closeDialog();
  }

  /** Closes the dialog */
  private void closeDialog() {
    setVisible(false);
    dispose();
  }

  /**
   * The pack() calls in initComponents and show() use this fixed 400 by 300 size, so the dialog
   * opens at that size whatever the labels need.
   */
  public Dimension getPreferredSize() {
    return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
  }

  public boolean saveData() {
    // Refreshes the map from the check boxes first, so the request carries exactly what is on
    // screen.
    getData();
    EVEvent event = this.eveManager.createRequest("Property","setProperties");
    event.addObject("propertyList", properties);
    // The server request goes out before the local properties change, and both steps read the same
    // map, so they get the same three entries.
    this.eveManager.send(event);

    // After this loop, a System.getProperty lookup of these names anywhere in this JVM returns the
    // new values.
    for (Map.Entry<String, String> pairs : properties.entrySet()) {
      String key = pairs.getKey();
      String value = pairs.getValue();
      System.setProperty(key, value);
    }
    return true;
  }

  private void loadData() {
      //This is to get all the properties that I'll need to be able to modify
      this.properties = new HashMap<String, String>();
      properties.put(SystemPropertyConst.CONSIGNMENT_AUTO_FINISH_TO.getName(), SystemPropertyConst.CONSIGNMENT_AUTO_FINISH_TO.getString());
      properties.put(SystemPropertyConst.CONSIGNMENT_AUTO_FINISH_SO.getName(), SystemPropertyConst.CONSIGNMENT_AUTO_FINISH_SO.getString());
      properties.put(SystemPropertyConst.CONSIGNMENT_SHOW_ORDER.getName(), SystemPropertyConst.CONSIGNMENT_SHOW_ORDER.getString());
  }

  @SuppressWarnings("boxing")
  private void getData() {
      // Each box's state is written as "true" or "false", the form that setData parses back with
      // Boolean.valueOf.
      properties.put(SystemPropertyConst.CONSIGNMENT_AUTO_FINISH_TO.getName(), chkAutoTO.isSelected()+"");
      properties.put(SystemPropertyConst.CONSIGNMENT_AUTO_FINISH_SO.getName(), chkAutoSO.isSelected()+"");
      properties.put(SystemPropertyConst.CONSIGNMENT_SHOW_ORDER.getName(), chkOpenOrder.isSelected()+"");
  }

  private void setData() {
      String autoTO = properties.get(SystemPropertyConst.CONSIGNMENT_AUTO_FINISH_TO.getName());
      // Boolean.valueOf is true only for "true" in any case; null or any other text, for example
      // "yes", leaves the box unticked.
      chkAutoTO.setSelected(Boolean.valueOf(autoTO));

      String autoSO = properties.get(SystemPropertyConst.CONSIGNMENT_AUTO_FINISH_SO.getName());
      chkAutoSO.setSelected(Boolean.valueOf(autoSO));

      String show = properties.get(SystemPropertyConst.CONSIGNMENT_SHOW_ORDER.getName());
      chkOpenOrder.setSelected(Boolean.valueOf(show));
  }

  /** {@inheritDoc} */
  @Override
  public void show() {
      // Order matters: the map is rebuilt before setData reads it, and pack runs before the window
      // appears. Component.setVisible(true) also routes through show(), so either call reloads the
      // values.
      loadData();
      setData();
      pack();
      super.show();
  }

  /**
   * Method with the form designer for initializing the components and their
   * layout
   */
  private void initComponents() {
    TitlePanel pnlTitle = new TitlePanel();
    contentPanel = new JPanel();
    chkAutoTO = new JCheckBox();
    chkAutoSO = new JCheckBox();
    chkOpenOrder = new JCheckBox();
    pnlSpace = new JPanel();
    buttonPanel = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();

    // ======== this ========
    setTitle("Module Options"); //$NON-NLS-1$
    // Modal, so the caller's show call blocks until OK, Cancel or the window is closed.
    setModal(true);
    setResizable(false);
    setName("this"); //$NON-NLS-1$
    // Closing from the title bar behaves like Cancel, so nothing is saved or sent.
    addWindowListener(new WindowAdapter() {
          @Override
          public void windowClosing(WindowEvent e) {
            closeDialog();
          }
        });
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    // ---- pnlTitle ----
    pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png"))); //$NON-NLS-1$
    pnlTitle.setModuleTitle("Options"); //$NON-NLS-1$
    pnlTitle.setName("pnlTitle"); //$NON-NLS-1$
    contentPane.add(pnlTitle, BorderLayout.NORTH);

    // ======== contentPanel ========
    contentPanel.setName("contentPanel"); //$NON-NLS-1$
    // One stretching column and four rows, plus the trailing 1.0E-4 slots. Only row 3, the empty
    // pnlSpace, has weight 1.0, so it takes all the extra height and keeps the three check boxes
    // at the top.
    contentPanel.setLayout(new GridBagLayout());
    ((GridBagLayout) contentPanel.getLayout()).columnWidths = new int[] { 0, 0 };
    ((GridBagLayout) contentPanel.getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0 };
    ((GridBagLayout) contentPanel.getLayout()).columnWeights = new double[] { 1.0,
        1.0E-4 };
    ((GridBagLayout) contentPanel.getLayout()).rowWeights = new double[] { 0.0, 0.0,
      0.0, 1.0, 1.0E-4 };

    // ---- chkAutoTO ----
    chkAutoTO.setText("Auto fulfill transfer order"); //$NON-NLS-1$
    chkAutoTO.setName("ConsignmentOptionsAutoTOchk"); //$NON-NLS-1$
    // Only the first box gets a 10 pixel top inset; each box gets 5 below, which spaces them
    // evenly under the title panel.
    contentPanel.add(chkAutoTO, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 0), 0, 0));

    // ---- chkAutoSO ----
    chkAutoSO.setText("Auto fulfill sales order"); //$NON-NLS-1$
    chkAutoSO.setName("ConsignmentOptionsAutoSOchk"); //$NON-NLS-1$
    contentPanel.add(chkAutoSO, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 0), 0, 0));

    // ---- chkOpenOrder ----
    chkOpenOrder.setText("Open order after creation"); //$NON-NLS-1$
    chkOpenOrder.setName("ConsignmentOptionsOpenOrderchk"); //$NON-NLS-1$
    contentPanel.add(chkOpenOrder, new GridBagConstraints(0, 2, 1, 1, 0.0,
        0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
            0, 10, 5, 0), 0, 0));

    // ======== pnlSpace ========
    {
      pnlSpace.setName("pnlSpace"); //$NON-NLS-1$
      pnlSpace.setLayout(new FlowLayout());
    }
    contentPanel.add(pnlSpace, new GridBagConstraints(0, 3, 1, 1, 0.0,
        0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
            0, 0, 0, 0), 0, 0));
    contentPane.add(contentPanel, BorderLayout.CENTER);

    // ======== buttonPanel ========
    {
      buttonPanel.setBorder(new EtchedBorder());
      buttonPanel.setName("buttonPanel"); //$NON-NLS-1$
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

      // ---- okButton ----
      okButton.setText("OK"); //$NON-NLS-1$
      okButton.setName("ConsignmentOptionsOKbtn"); //$NON-NLS-1$
      okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              okButtonActionPerformed();
            }
          });
      buttonPanel.add(okButton);

      // ---- cancelButton ----
      cancelButton.setText("Cancel"); //$NON-NLS-1$
      cancelButton.setName("ConsignmentOptionsCancelbtn"); //$NON-NLS-1$
      cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              cancelButtonActionPerformed();
            }
          });
      buttonPanel.add(cancelButton);
    }
    contentPane.add(buttonPanel, BorderLayout.SOUTH);

    pack();
    setLocationRelativeTo(getOwner());
  }

  // Variables declaration - do not modify                     
  private JPanel contentPanel;
  private JCheckBox chkAutoTO;
  private JCheckBox chkAutoSO;
  private JCheckBox chkOpenOrder;
  private JPanel pnlSpace;
  private JPanel buttonPanel;
  private JButton okButton;
  private JButton cancelButton;
  // JFormDesigner - End of variables declaration  
}
