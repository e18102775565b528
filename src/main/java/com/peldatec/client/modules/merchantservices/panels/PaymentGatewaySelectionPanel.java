/*
 * Swing panel that shows the current payment gateway's name and status details at the top and a
 * list of gateway rows below, one for each gateway that can be offered. loadData fills the status
 * labels from the given gateway after asking it to work out its account status. It then rebuilds
 * the rows from a reflection scan of the payment package, so each load uses fresh gateway
 * instances. Each row reports changes back to this panel, and stateChanged forwards them to the
 * Runnable given to setRefresh. The constructor builds every component, so loadData can be called
 * at any time after construction and may be called again.
 */
package com.peldatec.client.modules.merchantservices.panels;

import com.peldatec.common.exceptions.FBException;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.util.URLConst;
import com.peldatec.util.Util;
import com.dortevia.gui.textfield.FBLabelMultiRow;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.reflections.Reflections;

public class PaymentGatewaySelectionPanel extends JPanel implements ChangeListener {

  /**
   * Set on each loadData from the gateway's hasModuleOptions, and false when no gateway is given.
   */
  private boolean hasOptions;
  /**
   * A null value stands for no integration and is shown as "No Integration".
   */
  private PaymentGateway currentPaymentGateway;
  /**
   * Must be set through setRefresh before any gateway row reports a change, because stateChanged
   * runs it directly.
   */
  private Runnable refreshModule;

  public PaymentGatewaySelectionPanel() {
    this.initComponents();
  }

  public void loadData(PaymentGateway currentPaymentGateway) {
    this.currentPaymentGateway = currentPaymentGateway;

    // Rows from an earlier load are cleared first, so repeated loads do not stack duplicate rows.
    pnlGateways.removeAll();

    String accountStatusText = null;
    String underwritingStatus = null;
    String underwritingNotes = null;
    String additionalInfo = null;
    URLConst additionalInfoLink = null;

    if (currentPaymentGateway != null) {
      try {
        // The account status is worked out before the getters below read it. A failure only shows
        // a dialog, and loading goes on with whatever values the getters then return.
        currentPaymentGateway.determineAccountStatus();
      } catch (FBException e) {
        UtilGui.showErrorMessageDialog(e.getMessage(), "");
      }
      accountStatusText = currentPaymentGateway.getAccountStatusText();
      underwritingStatus = currentPaymentGateway.getUnderwritingStatus();
      underwritingNotes = currentPaymentGateway.getUnderwritingNotes();
      additionalInfo = currentPaymentGateway.getAdditionalInfo();
      additionalInfoLink = currentPaymentGateway.getAdditionalInfoLink();

      txtCurrentConfiguration.setText(currentPaymentGateway.getName());
      hasOptions = currentPaymentGateway.hasModuleOptions();
      txtAccountStatus.setText(accountStatusText);
      txtUnderwritingStatus.setText(underwritingStatus);
      txtUnderwritingNote.setText(underwritingNotes);
      lblAdditionalInfo.setText(additionalInfo);

      // The link is only replaced when it has a URL. Otherwise the link keeps any URL set by an
      // earlier load, but it is hidden.
      if (additionalInfoLink != null && !Util.isEmpty(additionalInfoLink.getUrl())) {
        lnkAdditionalInfoLink.setURL(additionalInfoLink);
      }
    } else {
      // With no gateway, every status value stays null, so the status rows below are hidden. Their
      // old texts are kept but not shown.
      txtCurrentConfiguration.setText("No Integration");
      hasOptions = false;
    }

    // Each label and value pair is shown only when its text is non-empty.
    showHideStatusFields(!Util.isEmpty(accountStatusText), !Util.isEmpty(underwritingStatus),
        !Util.isEmpty(underwritingNotes), !Util.isEmpty(additionalInfo));
    // showHideStatusFields has just made the link as visible as the info text, and here it also
    // needs a URL. For example, info "x" with a null link becomes true and then false.
    lnkAdditionalInfoLink.setVisible(lnkAdditionalInfoLink.isVisible() && additionalInfoLink != null
        && !Util.isEmpty(additionalInfoLink.getUrl()));

    // The next free grid row. Skipped gateways take no row, so the list has no gaps.
    int y = 0;
    for (PaymentGateway paymentGateway : this.getPaymentGatewayList()) {

      // Matched by name, ignoring case, because the listed gateways are new instances and never
      // the same object as the current one.
      boolean isCurrentlyIntegrated = currentPaymentGateway != null && currentPaymentGateway.getName().equalsIgnoreCase(paymentGateway.getName());

      // Hide deprecated providers with a system property
      // Hide payment gateway provider if it's deprecated and not being used
      if (paymentGateway.isDeprecated() && !isCurrentlyIntegrated && !paymentGateway.getName().equalsIgnoreCase(SystemPropertyConst.SHOW_PAYMENT_GATEWAY.getString())) {
        // A deprecated gateway is still listed when it is the current one, or when its name
        // matches the SHOW_PAYMENT_GATEWAY system property, ignoring case.
        continue;
      }

      PaymentGatewayPanel gatewayPanel = new PaymentGatewayPanel(paymentGateway);
      gatewayPanel.setChangeListener(this);
      // weightx 1 stretches each row across the panel. weighty 0 keeps it at its natural height.
      GridBagConstraints constraints = new GridBagConstraints(0, y++, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0);
      pnlGateways.add(gatewayPanel, constraints);
    }
    // The filler goes in the row after the last gateway: with three rows at y 0 to 2 it gets y 3.
    // Its weighty of 1 takes up the spare height, which keeps the rows packed at the top.
    JPanel fillerPanel = new JPanel();
    fillerPanel.setOpaque(false);
    GridBagConstraints fillerConstraints = new GridBagConstraints(0, y, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
    pnlGateways.add(fillerPanel, fillerConstraints);
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    // Every change from any row leads to the same refresh, whichever gateway sent it.
    refreshModule.run();
  }

  public boolean hasOptions() {
    return hasOptions;
  }

  public PaymentGateway getCurrentPaymentGateway() {
    return currentPaymentGateway;
  }

  public void setRefresh(Runnable refreshModule) {
    this.refreshModule = refreshModule;
  }

  /**
   * Each flag controls both the caption and the value of one status row. The additional-info flag
   * controls the info label and the link.
   */
  private void showHideStatusFields(boolean showAccountStatus, boolean showUnderwritingStatus, boolean showUnderwritingNotes, boolean showAdditionalInfo) {
    lblAccountStatus.setVisible(showAccountStatus);
    txtAccountStatus.setVisible(showAccountStatus);
    lblUnderwritingStatus.setVisible(showUnderwritingStatus);
    txtUnderwritingStatus.setVisible(showUnderwritingStatus);
    lblUnderwritingNote.setVisible(showUnderwritingNotes);
    txtUnderwritingNote.setVisible(showUnderwritingNotes);
    lblAdditionalInfo.setVisible(showAdditionalInfo);
    lnkAdditionalInfoLink.setVisible(showAdditionalInfo);
  }

  /**
   * Each call makes new instances of every PaymentGateway subtype that the scan finds in the
   * payment package. Hidden gateways are dropped, and the rest are sorted by name.
   */
  private List<PaymentGateway> getPaymentGatewayList() {
    List<PaymentGateway> gatewayList = new ArrayList<>();
    Reflections reflections = new Reflections("com.peldatec.eve.modules.logic.payment");

    Set<Class<? extends PaymentGateway>> gatewayClassSet = reflections.getSubTypesOf(PaymentGateway.class);
    for (Class<? extends PaymentGateway> gateway : gatewayClassSet) {
      try {
        // Needs an accessible no-argument constructor. Subtypes that cannot be built this way,
        // such as abstract classes, are logged and left out instead of stopping the scan.
        PaymentGateway paymentGateway = gateway.newInstance();

        if (!paymentGateway.isHidden()) {
          gatewayList.add(paymentGateway);
        }
      } catch (InstantiationException | IllegalAccessException e) {
        FBLogger.error(e.getMessage(), e);
      }
    }
    // Natural String order is case-sensitive, so upper-case names sort before lower-case ones.
    gatewayList.sort(Comparator.comparing(PaymentGateway::getName));
    return gatewayList;
  }

  @SuppressWarnings("All")
  private void initComponents() {
    JPanel pnlIntegrationInfo = new JPanel();
    JLabel lblCurrentConfiguration = new JLabel();
    txtCurrentConfiguration = new JLabel();
    lblAccountStatus = new JLabel();
    txtAccountStatus = new JLabel();
    lblUnderwritingStatus = new JLabel();
    txtUnderwritingStatus = new JLabel();
    lblUnderwritingNote = new JLabel();
    txtUnderwritingNote = new FBLabelMultiRow();
    lblAdditionalInfo = new JLabel();
    lnkAdditionalInfoLink = new FBLinkLabel();
    pnlGateways = new JPanel();

    // ======== this ========
    setName("this");
    setLayout(new BorderLayout());

    // ======== pnlIntegrationInfo ========
    {
      pnlIntegrationInfo.setName("pnlIntegrationInfo");
      pnlIntegrationInfo.setLayout(new GridBagLayout());
      ((GridBagLayout)pnlIntegrationInfo.getLayout()).columnWidths = new int[] {0, 0, 0};
      ((GridBagLayout)pnlIntegrationInfo.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0};
      ((GridBagLayout)pnlIntegrationInfo.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
      ((GridBagLayout)pnlIntegrationInfo.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

      // ---- lblCurrentConfiguration ----
      lblCurrentConfiguration.setText("Current Configuration:");
      lblCurrentConfiguration.setFont(new Font("Segoe UI", Font.PLAIN, 14));
      lblCurrentConfiguration.setName("lblCurrentConfiguration");
      pnlIntegrationInfo.add(lblCurrentConfiguration, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(10, 11, 5, 5), 0, 0));

      // ---- txtCurrentConfiguration ----
      txtCurrentConfiguration.setText("No Integration");
      txtCurrentConfiguration.setFont(new Font("Segoe UI", Font.BOLD, 14));
      txtCurrentConfiguration.setName("txtCurrentConfiguration");
      pnlIntegrationInfo.add(txtCurrentConfiguration, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(10, 0, 5, 0), 0, 0));

      // ---- lblAccountStatus ----
      lblAccountStatus.setText("Account Status:");
      lblAccountStatus.setFont(new Font("Segoe UI", Font.PLAIN, 14));
      lblAccountStatus.setName("lblAccountStatus");
      pnlIntegrationInfo.add(lblAccountStatus, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(10, 11, 5, 5), 0, 0));

      // ---- txtAccountStatus ----
      txtAccountStatus.setFont(new Font("Dialog", Font.PLAIN, 14));
      txtAccountStatus.setName("txtAccountStatus");
      pnlIntegrationInfo.add(txtAccountStatus, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(10, 0, 5, 0), 0, 0));

      // ---- lblUnderwritingStatus ----
      lblUnderwritingStatus.setText("Underwriting Status:");
      lblUnderwritingStatus.setFont(new Font("Segoe UI", Font.PLAIN, 14));
      lblUnderwritingStatus.setName("lblUnderwritingStatus");
      pnlIntegrationInfo.add(lblUnderwritingStatus, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(10, 11, 5, 5), 0, 0));

      // ---- txtUnderwritingStatus ----
      txtUnderwritingStatus.setFont(new Font("Dialog", Font.PLAIN, 14));
      txtUnderwritingStatus.setBackground(new Color(214, 217, 223));
      txtUnderwritingStatus.setName("txtUnderwritingStatus");
      pnlIntegrationInfo.add(txtUnderwritingStatus, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(10, 0, 5, 0), 0, 0));

      // ---- lblUnderwritingNote ----
      lblUnderwritingNote.setText("Underwriting Notes:");
      lblUnderwritingNote.setFont(new Font("Segoe UI", Font.PLAIN, 14));
      lblUnderwritingNote.setName("lblUnderwritingNote");
      pnlIntegrationInfo.add(lblUnderwritingNote, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
          GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
          new Insets(10, 11, 5, 5), 0, 0));

      // ---- txtUnderwritingNote ----
      txtUnderwritingNote.setFont(new Font("Dialog", Font.PLAIN, 14));
      txtUnderwritingNote.setBorder(null);
      // The notes field has no border and both scroll bars are turned off, so long notes wrap
      // within the grid cell and never scroll.
      txtUnderwritingNote.setBackground(new Color(240, 242, 245));
      txtUnderwritingNote.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      txtUnderwritingNote.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
      txtUnderwritingNote.setName("txtUnderwritingNote");
      pnlIntegrationInfo.add(txtUnderwritingNote, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(10, 0, 5, 0), 0, 0));

      // ---- lblAdditionalInfo ----
      lblAdditionalInfo.setFont(new Font("Segoe UI", Font.PLAIN, 14));
      // Hidden until loadData finds non-empty additional info.
      lblAdditionalInfo.setVisible(false);
      lblAdditionalInfo.setName("lblAdditionalInfo");
      // Spans both columns because the info text has no caption beside it.
      pnlIntegrationInfo.add(lblAdditionalInfo, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
          GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
          new Insets(10, 11, 5, 0), 0, 0));

      // ---- lnkAdditionalInfoLink ----
      lnkAdditionalInfoLink.setFont(new Font("Segoe UI", Font.PLAIN, 14));
      // Hidden until loadData finds both info text and a URL.
      lnkAdditionalInfoLink.setVisible(false);
      lnkAdditionalInfoLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      lnkAdditionalInfoLink.setName("lnkAdditionalInfoLink");
      pnlIntegrationInfo.add(lnkAdditionalInfoLink, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,
          GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
          new Insets(0, 11, 0, 0), 0, 0));
    }
    // PAGE_START gives the status grid only its preferred height, and the gateway list gets the
    // rest.
    add(pnlIntegrationInfo, BorderLayout.PAGE_START);

    // ======== pnlGateways ========
    {
      pnlGateways.setName("pnlGateways");
      // Starts empty. loadData adds the gateway rows and the filler on each load.
      pnlGateways.setLayout(new GridBagLayout());
      ((GridBagLayout)pnlGateways.getLayout()).columnWidths = new int[] {0, 0};
      ((GridBagLayout)pnlGateways.getLayout()).rowHeights = new int[] {0, 0};
      ((GridBagLayout)pnlGateways.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
      ((GridBagLayout)pnlGateways.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};
    }
    add(pnlGateways, BorderLayout.CENTER);
    // JFormDesigner - End of component initialization  //GEN-END:initComponents
  }

  /**
   * Created in initComponents, which the constructor calls, so these are never null once
   * construction ends.
   */
  private JLabel txtCurrentConfiguration;
  private JLabel lblAccountStatus;
  private JLabel txtAccountStatus;
  private JLabel lblUnderwritingStatus;
  private JLabel txtUnderwritingStatus;
  private JLabel lblUnderwritingNote;
  private FBLabelMultiRow txtUnderwritingNote;
  private JLabel lblAdditionalInfo;
  private FBLinkLabel lnkAdditionalInfoLink;
  private JPanel pnlGateways;
  // JFormDesigner - End of variables declaration  //GEN-END:variables
}
