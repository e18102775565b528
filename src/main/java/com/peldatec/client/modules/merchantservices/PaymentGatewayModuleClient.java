/*
 * Shows the payment gateway integrations found on the classpath and the gateway currently set up
 * on the server, and lets the user remove that setup. loadData scans one package with Reflections
 * and creates each PaymentGateway subclass through its no-argument constructor. It skips hidden
 * gateways, sorts the rest by name and stacks one PaymentGatewayPanel per gateway in pnlGateways.
 * Each panel reports changes back through stateChanged, which reloads everything. The Remove
 * action sends a removeGateway request, waits for the reply and reloads. loadData also sets the
 * hasOptions flag that showOptions reads.
 */
package com.peldatec.client.modules.merchantservices;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.merchantservices.dialogs.OptionsDialog;
import com.peldatec.client.modules.merchantservices.panels.PaymentGatewayPanel;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.PaymentGatewayModule;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.eve.modules.logic.payment.data.PaymentGatewayFeatureConst;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.reflections.Reflections;
import org.reflections.scanners.Scanner;

public class PaymentGatewayModuleClient extends ClientModuleImpl implements ChangeListener {

  /**
   * Classpath path of the large module icon; the title panel loads a separate 32-pixel icon in
   * initComponents.
   */
  private static final String MODULE_ICON_NAME = "/module/merchant48.png";
  private static final Logger LOGGER = FBLogger.getLogger(PaymentGatewayModuleClient.class);
  /**
   * Fixed slot for this module in the main menu, returned as is by getMenuItemPreferredLocation.
   */
  private final int menuItemPreferredLocation = 30;
  /**
   * Recomputed by every loadData from the current gateway and read only by showOptions; it stays
   * false until the first load.
   */
  private boolean hasOptions;

  public PaymentGatewayModuleClient() {
    setMenuGroup(MenuGroupNameConst.INTEGRATIONS);
  }

  @Override
  protected void initModule() {
    super.initModule();
    defaultHelpPath = "merchantServices";
    initComponents();
    registerCtrlKeyEvent(btnRemove, KeyEvent.VK_R);
    enableControls(hasAccess(PaymentGatewayModule.ACCESS_EDIT));
    loadData();
  }

  @Override
  public boolean activateModule() {
    // Returns false without calling the superclass when there is no server connection, so the
    // module never activates offline.
    if (getEveManager().isConnected()) {
      return super.activateModule();
    }
    return false;
  }

  public void showOptions() {
    // Uses the flag from the last loadData, so it reflects the gateway read at that load, not a
    // new server query.
    if (hasOptions) {
      new OptionsDialog().setVisible(true);
    } else {
      UtilGui.showErrorMessageDialog("Your current payment gateway does not have module options.",
          "No Options Available");
    }
  }

  public boolean hasOptions() {
    return true;
  }

  /**
   * Every gateway panel built by loadData registers this module as its listener, so a change in
   * any one panel rebuilds the whole list and the status label.
   */
  public void stateChanged(ChangeEvent e) {
    loadData();
  }

  /**
   * Only the Remove button depends on edit access; the gateway panels are not enabled or disabled
   * here.
   */
  private void enableControls(boolean enable) {
    btnRemove.setEnabled(enable);
  }

  /**
   * The toolbar for the Payment Gateway module.
   *
   * @return JToolBar for the Payment Gateway module.
   */
  public JToolBar getToolBar() {
    return mainToolBar;
  }

  /**
   * Location of the menu on the main menu.
   *
   * @return the preferred location of the menu item.
   */
  public int getMenuItemPreferredLocation() {
    return menuItemPreferredLocation;
  }

  public boolean handleEvent(EVEvent event) {
    return true;
  }

  public String getModuleIconClassPath() {
    return MODULE_ICON_NAME;
  }

  public String getModuleName() {
    return "Payment Gateway";
  }

  public String getModuleTitle() {
    return "<html><center>Payment<br>Gateway</center></html>";
  }

  public int getObjectId() {
    return 1;
  }

  /**
   * The object id is ignored; this module always reloads its full list.
   */
  public void loadData(int objectId) {
    loadData();
  }

  /**
   * Rebuilds the gateway list from scratch on each call, so earlier panels are dropped before new
   * ones are added.
   */
  public void loadData() {
    pnlGateways.removeAll();

    List<PaymentGateway> gatewayList = new ArrayList<>();

    // Finds subtypes under this package prefix, so a new gateway class there shows up without
    // being registered anywhere.
    Reflections reflections = new Reflections("com.peldatec.eve.modules.logic.payment", new Scanner[0]);
    Set<Class<? extends PaymentGateway>> gatewayClassSet = reflections
        .getSubTypesOf(PaymentGateway.class);
    for (Class<? extends PaymentGateway> gateway : gatewayClassSet) {
      // A class that cannot be created with newInstance, such as an abstract one or one without an
      // accessible no-argument constructor, is logged and left out, and the loop goes on.
      try {
        PaymentGateway paymentGateway = gateway.newInstance();
        if (!paymentGateway.isHidden()) {
          gatewayList.add(paymentGateway);
        }
      } catch (InstantiationException | IllegalAccessException e) {
        LOGGER.log(Level.ERROR, e.getMessage(), e);
      }
    }

    // Sorting by name gives a stable order whatever order the scan returned; for example, found
    // gateways named B and A end up as A on row 0 and B on row 1.
    gatewayList.sort(Comparator.comparing(PaymentGateway::getName));

    // Grid row counter, one row per listed gateway; with three gateways the panels take rows 0, 1
    // and 2.
    int y = 0;
    for (PaymentGateway paymentGateway : gatewayList) {
      GridBagConstraints constraints = new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(5, 10, 5, 10), 0, 0);
      PaymentGatewayPanel gatewayPanel = new PaymentGatewayPanel(paymentGateway);
      gatewayPanel.setChangeListener(this);
      pnlGateways.add(gatewayPanel, constraints);
    }
    // Needed after removeAll and add so Swing lays out the new panels again; revalidating the
    // parent covers pnlGateways too.
    pnlContent.revalidate();

    // Asks the server, through the shared EVE manager, which gateway is configured; null means
    // none is.
    PaymentGateway paymentGateway =
        LogicSalesClient.getPaymentGateway(EVEManagerUtil.getEveManager());

    if (paymentGateway != null) {
      txtCurrentConfiguration.setText(paymentGateway.getName());
      // Options are offered when the current gateway's name matches this one string, ignoring
      // case, or when the gateway has the WALLET feature.
      hasOptions = "Card Connect".equalsIgnoreCase(paymentGateway.getName())
          || paymentGateway.hasFeature(PaymentGatewayFeatureConst.WALLET);
    } else {
      txtCurrentConfiguration.setText("No Integration");
      hasOptions = false;
    }
  }

  private void btnRemoveActionPerformed() {
    int result = UtilGui.showConfirmDialog("Are you sure you want to remove the current payment gateway integration?", "Remove Payment Gateway Integration", JOptionPane.YES_NO_OPTION);

    // Any answer other than Yes, including closing the dialog, leaves the configuration as it was.
    if (result != JOptionPane.YES_OPTION) {
      return;
    }

    // The clear step already reloads the view; the reload after it refreshes it once more.
    clearPaymentGatewayProperties();

    loadData();
  }

  private void clearPaymentGatewayProperties() {
    // Addressed to the server's Payment Gateway module; sendAndWait blocks until the reply
    // arrives, so the reload that follows sees the removal.
    EVEvent request = getEveManager().createRequest("Payment Gateway",
        "removeGateway");

    getEveManager().sendAndWait(request);

    loadData();
  }

  /**
   * Puts the title panel in the north and a scroll pane in the center. Inside the scroll pane, row
   * 0 of pnlContent holds the current-configuration line and row 1 holds the gateway list. The
   * toolbar is built but not added here; callers get it through getToolBar.
   */
  private void initComponents() {
    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
    RefreshTitlePanel pnlTitle = new RefreshTitlePanel();
    JScrollPane scrPane = new JScrollPane();
    pnlContent = new JPanel();
    JPanel pnlIntegrationInfo = new JPanel();
    JLabel lblCurrentConfiguration = new JLabel();
    txtCurrentConfiguration = new JLabel();
    pnlGateways = new JPanel();
    mainToolBar = new JToolBar();
    btnRemove = new FBMainToolbarButton();

    //======== this ========
    setName("PaymentGatewayModuleClient");
    setPreferredSize(new Dimension(400, 275));
    setLayout(new BorderLayout());

    //---- pnlTitle ----
    pnlTitle.setBorder(new EtchedBorder());
    pnlTitle.setName("AccountingModuleTitlePanel");
    pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/merchant32.png")));
    pnlTitle.setModuleTitle("Payment Gateway");
    add(pnlTitle, BorderLayout.NORTH);

    //======== scrPane ========
    {
      scrPane.setName("scrPane");

      //======== pnlContent ========
      {
        pnlContent.setName("AccountingModuleContentPanel");
        // A first column that is 591 pixels wide with weight 1 makes both rows stretch across the
        // scroll viewport.
        pnlContent.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[]{591, 0};
        ((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[]{60, 62, 0};
        ((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0E-4};

        //======== pnlIntegrationInfo ========
        {
          pnlIntegrationInfo.setName("pnlIntegrationInfo");
          pnlIntegrationInfo.setLayout(new GridBagLayout());
          ((GridBagLayout) pnlIntegrationInfo.getLayout()).columnWidths = new int[]{0, 0, 0};
          ((GridBagLayout) pnlIntegrationInfo.getLayout()).rowHeights = new int[]{0, 0};
          ((GridBagLayout) pnlIntegrationInfo.getLayout()).columnWeights = new double[]{0.0, 1.0, 1.0E-4};
          ((GridBagLayout) pnlIntegrationInfo.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

          //---- lblCurrentConfiguration ----
          lblCurrentConfiguration.setText("Current Configuration:");
          lblCurrentConfiguration.setFont(new Font("Segoe UI", Font.PLAIN, 14));
          lblCurrentConfiguration.setName("lblCurrentConfiguration");
          pnlIntegrationInfo.add(lblCurrentConfiguration, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                  new Insets(10, 11, 0, 5), 0, 0));

          //---- txtCurrentConfiguration ----
          txtCurrentConfiguration.setText("No Integration");
          txtCurrentConfiguration.setFont(new Font("Segoe UI", Font.BOLD, 14));
          txtCurrentConfiguration.setName("txtCurrentConfiguration");
          pnlIntegrationInfo.add(txtCurrentConfiguration, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                  new Insets(10, 0, 0, 0), 0, 0));
        }
        pnlContent.add(pnlIntegrationInfo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        //======== pnlGateways ========
        {
          pnlGateways.setName("pnlGateways");
          pnlGateways.setLayout(new GridBagLayout());
          ((GridBagLayout) pnlGateways.getLayout()).columnWidths = new int[]{0, 0};
          ((GridBagLayout) pnlGateways.getLayout()).rowHeights = new int[]{0, 0};
          ((GridBagLayout) pnlGateways.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
          ((GridBagLayout) pnlGateways.getLayout()).rowWeights = new double[]{1.0, 1.0E-4};
        }
        // pnlGateways starts empty; loadData fills it with one row per gateway.
        pnlContent.add(pnlGateways, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
      }
      scrPane.setViewportView(pnlContent);
    }
    add(scrPane, BorderLayout.CENTER);

    //======== mainToolBar ========
    {
      mainToolBar.setName("mainToolBar");

      //---- btnRemove ----
      btnRemove.setText("Remove");
      btnRemove.setToolTipText("Remove the payment gateway integration.");
      btnRemove.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
      btnRemove.setName("btnRemove");
      // The button and the Ctrl+R binding set up in initModule both end up in the same
      // confirm-and-remove path.
      btnRemove.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          btnRemoveActionPerformed();
        }
      });
      mainToolBar.add(btnRemove);
    }
    // JFormDesigner - End of component initialization  //GEN-END:initComponents
  }

  // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
  private javax.swing.JPanel pnlContent;
  /**
   * Shows the current gateway's name, or "No Integration" when the server reports none.
   */
  private javax.swing.JLabel txtCurrentConfiguration;
  private javax.swing.JPanel pnlGateways;
  /**
   * Handed to the host application through getToolBar rather than placed in this panel.
   */
  private javax.swing.JToolBar mainToolBar;
  private com.dortevia.gui.button.FBMainToolbarButton btnRemove;
  // JFormDesigner - End of variables declaration  //GEN-END:variables
}
