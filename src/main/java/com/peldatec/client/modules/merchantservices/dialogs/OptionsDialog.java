/*
 * A modal Swing dialog that edits payment-gateway options: a wallet on/off flag kept as a server
 * system property and, when the gateway's name is "Card Connect", a terminal choice plus four
 * terminal prompt flags kept in client properties. The constructor builds the components, then
 * asks the current payment gateway for its name and features. For that gateway it lists terminals
 * through a BoltClient to fill the device combo. It then removes any tab that does not apply and
 * loads the stored values. The flags isCardConnect and hasWalletFeature, set once in the
 * constructor, decide what both the load path and the save path touch. OK saves and closes; Cancel
 * and the window close button close without saving.
 */
package com.peldatec.client.modules.merchantservices.dialogs;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.eve.modules.logic.payment.data.PaymentGatewayFeatureConst;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBNameFilter;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.rowdata.NameRowData;
import com.dortevia.gui.textfield.FBLabelMultiRow;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.integration.cardconnect.bolt.BoltClient;
import com.dortevia.integration.cardconnect.bolt.objects.responses.ListTerminalResponse;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.PropertyConst;
import com.dortevia.util.logging.FBLogger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class OptionsDialog extends JDialog {
  private static final Logger LOGGER = FBLogger.getLogger(OptionsDialog.class);

  /**
   * Created only when isCardConnect is true and stays null otherwise; saveCardConnectData reaches
   * it only after that same check.
   */
  private BoltClient boltClient;
  private boolean isCardConnect;
  private boolean hasWalletFeature;

  public OptionsDialog() {
    super(UtilGui.getParentFrame(), true);
    initComponents();

    // The gateway drives everything below: its name picks the terminal tab and its features pick
    // the wallet tab.
    PaymentGateway paymentGateway = LogicSalesClient.getPaymentGateway(EVEManagerUtil.getEveManager());
    isCardConnect = "Card Connect".equals(paymentGateway.getName());
    if (isCardConnect) {
      // Credentials come from the gateway's stored "other" and "secret" values, so a terminal
      // listing needs both to be set.
      boltClient = new BoltClient(paymentGateway.getCredentials().getOther(), paymentGateway.getCredentials().getSecret());

      // Ids start at 1 so that each listed terminal has a positive id, which saveCardConnectData
      // treats as a real choice; terminals A and B get ids 1 and 2.
      int idCount = 1;
      List<NameRowData> rowDataList = new ArrayList<>();
      try {
        ListTerminalResponse listTerminalResponse = boltClient.listTerminals();
        if (listTerminalResponse != null) {
          for (String terminal : listTerminalResponse.getTerminals()) {
            rowDataList.add(new NameRowData(idCount++, terminal));
          }
        }
      } catch (FbiException e) {
        LOGGER.log(Level.ERROR, e.getMessage(), e);
      }
      // The filter is set even when the list is empty, which leaves the combo with nothing to
      // choose.
      cboDeviceId.setFilter(new FBNameFilter(rowDataList), NameRowData.getSettings());
    } else {
      // Removing the tab rather than disabling it hides all terminal settings for other gateways.
      pnTab.remove(pnlCardConnect);
    }

    hasWalletFeature = paymentGateway.hasFeature(PaymentGatewayFeatureConst.WALLET);
    if (!hasWalletFeature) {
      pnTab.remove(pnlMain);
    }

    // Must run after both flags are set and the combo is filled, since loading matches the stored
    // terminal text against the listed entries.
    loadData();
  }

  /**
   * Save data from fields to the client and server properties
   *
   * @return always true
   */
  public boolean saveData() {
    // Returns at once when the gateway is not "Card Connect", so only the wallet flag is handled
    // below.
    saveCardConnectData();

    HashMap<String, String> serverProperties = new HashMap<>();
    if (hasWalletFeature) {
      // A delete request is sent only when the box is now cleared and the stored property is still
      // true; stored true and cleared sends "deleteAllCCNumbers" to "Payment Viewer", while stored
      // false and cleared sends nothing.
      if (!chkUseWallet.isSelected()) {
        if (chkUseWallet.isSelected() != SystemPropertyConst.PAYMENT_GATEWAY_USE_WALLET.getBoolean()) {
          EVEvent event = EVEManagerUtil.getEveManager().createRequest("Payment Viewer", "deleteAllCCNumbers");
          EVEManagerUtil.getEveManager().send(event);
        }
      }
      // Stored as the text "true" or "false", and only when the wallet feature exists.
      serverProperties.put(SystemPropertyConst.PAYMENT_GATEWAY_USE_WALLET.getName(), Boolean.toString(chkUseWallet.isSelected()));
    }
    // Called even when the map is empty because the gateway has no wallet feature; client
    // properties are saved afterwards in every case.
    ClientUtil.saveServerProperties(serverProperties);
    ClientProperties.saveProperties();
    return true;
  }

  private void saveCardConnectData() {
    if (!isCardConnect) {
      return;
    }

    // A positive id means a terminal from the list is chosen; otherwise the stored terminal is
    // removed so no stale value stays.
    if (cboDeviceId.getSelectedID() > 0) {
      NameRowData selectedData = cboDeviceId.getSelectedData();
      ClientProperties.setProperty(PropertyConst.BOLT_HSN, selectedData.getValue());
      boltClient.setTerminalHsn(selectedData.getValue());
      try {
        // The text is shown on the chosen terminal; a failure here is ignored, so the property set
        // above stays saved.
        boltClient.display("Acme Inventory Connected");
      } catch (FbiException ignore) {
      }
    } else {
      ClientProperties.removeProperty(PropertyConst.BOLT_HSN);
    }

    // All four flags are written as "true"/"false" whether or not a terminal was chosen.
    ClientProperties.setProperty(PropertyConst.BOLT_SIGNATURE, Boolean.toString(chkSignature.isSelected()));
    ClientProperties.setProperty(PropertyConst.BOLT_CVV, Boolean.toString(chkCvv.isSelected()));
    ClientProperties.setProperty(PropertyConst.BOLT_ZIP, Boolean.toString(chkZip.isSelected()));
    ClientProperties.setProperty(PropertyConst.BOLT_BEEP, Boolean.toString(chkBeep.isSelected()));
  }

  /**
   * Load data into fields
   */
  private void loadData() {
    loadCardConnectData();
    if (hasWalletFeature) {
      chkUseWallet.setSelected(SystemPropertyConst.PAYMENT_GATEWAY_USE_WALLET.getBoolean());
    }
  }

  private void loadCardConnectData() {
    if (!isCardConnect) {
      return;
    }

    String boltHsn = ClientProperties.getProperty(PropertyConst.BOLT_HSN);
    if (!Util.isEmpty(boltHsn)) {
      // Skipped for an empty or missing value, leaving the combo on its default entry.
      cboDeviceId.setSelectedByText(boltHsn);
    }

    // Boolean.parseBoolean gives false for null or any text other than "true" in any case, so a
    // flag never stored shows unchecked.
    boolean requireSignature = Boolean.parseBoolean(ClientProperties.getProperty(PropertyConst.BOLT_SIGNATURE));
    chkSignature.setSelected(requireSignature);
    boolean requireCvv = Boolean.parseBoolean(ClientProperties.getProperty(PropertyConst.BOLT_CVV));
    chkCvv.setSelected(requireCvv);
    boolean requireZip = Boolean.parseBoolean(ClientProperties.getProperty(PropertyConst.BOLT_ZIP));
    chkZip.setSelected(requireZip);
    boolean useBeep = Boolean.parseBoolean(ClientProperties.getProperty(PropertyConst.BOLT_BEEP));
    chkBeep.setSelected(useBeep);
  }

  /**
   * Closes only when saving reports success.
   */
  private void btnOkActionPerformed() {
    if (!saveData()) {
      return;
    }

    closeDialog();
  }

  private void btnCancelActionPerformed() {
    closeDialog();
  }

  /**
   * Shared by OK, Cancel and the window close button; dispose releases the dialog's native
   * resources after hiding it.
   */
  private void closeDialog() {
    setVisible(false);
    dispose();
  }

  /**
   * The warning appears only when the box is cleared; answering No checks it again, and any other
   * response leaves it cleared until saveData acts on it.
   */
  private void chkUseWalletActionPerformed() {
    if (!chkUseWallet.isSelected()) {
      String message = "By deselecting this option, all wallet information in Acme Inventory will be removed.\n" + "Are you sure you want to continue?";
      int response = UtilGui.showConfirmDialog(message, "Wallet Information", JOptionPane.YES_NO_OPTION);
      if (response == JOptionPane.NO_OPTION) {
        chkUseWallet.setSelected(true);
      }
    }
  }

  /**
   * Builds every component and adds both tabs; the constructor then removes the tabs that do not
   * apply, so both must exist here first.
   */
  private void initComponents() {
    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
    TitlePanel pnlTitle = new TitlePanel();
    pnTab = new FBTabbedPane();
    pnlMain = new IconTitleBorderPanel();
    chkUseWallet = new JCheckBox();
    pnlCardConnect = new IconTitleBorderPanel();
    FBLabelMultiRow lblDescription = new FBLabelMultiRow();
    JLabel lblDeviceId = new JLabel();
    cboDeviceId = new FBComboBox<>();
    chkSignature = new JCheckBox();
    chkCvv = new JCheckBox();
    chkZip = new JCheckBox();
    chkBeep = new JCheckBox();
    JPanel pnlButtons = new JPanel();
    JButton btnOk = new JButton();
    JButton btnCancel = new JButton();

    //======== this ========
    setTitle("Module Options");
    setModal(true);
    setName("TaxRateOptions");
    setResizable(false);
    // Routing the close button through closeDialog makes it act like Cancel, with nothing saved.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        closeDialog();
      }
    });
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    //---- pnlTitle ----
    pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/icon24/others/preferences.png")));
    pnlTitle.setModuleTitle("Options");
    pnlTitle.setName("pnlTitle");
    contentPane.add(pnlTitle, BorderLayout.PAGE_START);

    //======== pnTab ========
    {
      pnTab.setName("pnTab");

      //======== pnlMain ========
      {
        pnlMain.setTitle("General Settings");
        pnlMain.setName("pnlMain");
        pnlMain.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlMain.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)pnlMain.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)pnlMain.getLayout()).columnWeights = new double[] {0.0, 0.0001};
        ((GridBagLayout)pnlMain.getLayout()).rowWeights = new double[] {0.0, 0.0001};

        //---- chkUseWallet ----
        chkUseWallet.setText("Use Wallets");
        chkUseWallet.setName("chkUseWallet");
        chkUseWallet.addActionListener(e -> chkUseWalletActionPerformed());
        pnlMain.add(chkUseWallet, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));
      }
      pnTab.addTab("General", pnlMain);

      //======== pnlCardConnect ========
      {
        pnlCardConnect.setName("TaxRateOptionsContentPanel");
        pnlCardConnect.setTitle("Card Connect Settings");
        pnlCardConnect.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlCardConnect.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)pnlCardConnect.getLayout()).rowHeights = new int[] {69, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout)pnlCardConnect.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0001};
        ((GridBagLayout)pnlCardConnect.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0001};

        //---- lblDescription ----
        lblDescription.setText("Select the hardware associated with this computer.\nEach computer using EMV hardware must be setup with their device ID.");
        lblDescription.setBorder(null);
        lblDescription.setName("lblDescription");
        pnlCardConnect.add(lblDescription, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(5, 5, 10, 5), 0, 0));

        //---- lblDeviceId ----
        lblDeviceId.setText("Device ID:");
        lblDeviceId.setName("lblDeviceId");
        pnlCardConnect.add(lblDeviceId, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 5, 5, 5), 0, 0));

        //---- cboDeviceId ----
        cboDeviceId.setName("cboDeviceId");
        pnlCardConnect.add(cboDeviceId, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 5, 5), 0, 0));

        //---- chkSignature ----
        chkSignature.setText("Require Signature");
        chkSignature.setName("chkSignature");
        pnlCardConnect.add(chkSignature, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 5, 5, 0), 0, 0));

        //---- chkCvv ----
        chkCvv.setText("Require CVV");
        chkCvv.setName("chkCvv");
        pnlCardConnect.add(chkCvv, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 5, 5, 0), 0, 0));

        //---- chkZip ----
        chkZip.setText("Require Zipcode");
        chkZip.setName("chkZip");
        pnlCardConnect.add(chkZip, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 5, 5, 0), 0, 0));

        //---- chkBeep ----
        chkBeep.setText("Use Device Beep");
        chkBeep.setName("chkBeep");
        pnlCardConnect.add(chkBeep, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 5, 0, 0), 0, 0));
      }
      pnTab.addTab("Card Connect", pnlCardConnect);
    }
    contentPane.add(pnTab, BorderLayout.CENTER);

    //======== pnlButtons ========
    {
      pnlButtons.setBorder(new EtchedBorder());
      pnlButtons.setName("TaxRateOptionsButtonPanel");
      pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

      //---- btnOk ----
      btnOk.setText("OK");
      btnOk.setName("TaxRateOptionsOKButton");
      btnOk.addActionListener(e -> btnOkActionPerformed());
      pnlButtons.add(btnOk);

      //---- btnCancel ----
      btnCancel.setText("Cancel");
      btnCancel.setName("TaxRateCancelButton");
      btnCancel.addActionListener(e -> btnCancelActionPerformed());
      pnlButtons.add(btnCancel);
    }
    contentPane.add(pnlButtons, BorderLayout.PAGE_END);
    // The fixed size and setResizable(false) together keep the layout at these dimensions.
    setSize(394, 450);
    setLocationRelativeTo(getOwner());
    // JFormDesigner - End of component initialization  //GEN-END:initComponents
  }

  // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
  private FBTabbedPane pnTab;
  /**
   * Removed from pnTab in the constructor when the gateway lacks the wallet feature.
   */
  private IconTitleBorderPanel pnlMain;
  /**
   * Its stored state is only read or written when hasWalletFeature is true.
   */
  private JCheckBox chkUseWallet;
  /**
   * Removed from pnTab in the constructor when the gateway is not "Card Connect".
   */
  private IconTitleBorderPanel pnlCardConnect;
  /**
   * Holds one NameRowData per listed terminal, pairing a positive id with the terminal text that
   * is saved as BOLT_HSN.
   */
  private FBComboBox<NameRowData> cboDeviceId;
  private JCheckBox chkSignature;
  private JCheckBox chkCvv;
  private JCheckBox chkZip;
  private JCheckBox chkBeep;
  // JFormDesigner - End of variables declaration  //GEN-END:variables
}
