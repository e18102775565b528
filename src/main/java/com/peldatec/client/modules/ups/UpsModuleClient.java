/*
 * Provides the Swing module for linking the company to UPS accounts, built around a cached
 * registration flag and an accounts table. Every server exchange goes through the EVE manager as
 * blocking "Integration" requests: checking whether the company is integrated, listing accounts,
 * reading and saving the customer classification, setting the default account, and removing or
 * unregistering accounts. loadData is the hub that every action returns to. It re-queries the
 * integration state, rebinds the table model, refreshes the classification combo and account rows,
 * and then re-applies which controls are enabled. initModule must run before any of this, because
 * the widgets, the resource bundle and the table model only exist after the UI has been built and
 * data loaded once.
 */
package com.peldatec.client.modules.ups;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.integration.data.UPSAccountRowData;
import com.peldatec.client.modules.ship.wizards.ups.UPSWizard;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.UpsModule;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.shipping.UPSAccount;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.integration.ups.UPSConst;
import com.dortevia.sdk.constants.integration.UPSCustomerClassificationConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardDialog;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class UpsModuleClient extends ClientModuleImpl {

  private static final String MODULE_ICON_NAME = "/module/ups48.png";

  private static final Logger LOGGER = FBLogger.getLogger(UpsModuleClient.class);

  /**
   * Returned by getMenuItemPreferredLocation as this module's position within the integrations
   * menu group.
   */
  private final int menuItemPreferredLocation = 40;
  /**
   * Cached result of the last integration check. Buttons and the register/unregister label follow
   * it, and hasUPSAccount(true) may return it without asking the server.
   */
  private boolean hasUPSAccount;
  private UtilResourceBundle resourceBundle;
  /**
   * Null until the first loadData, because initializeUPSPanelProperties builds a fresh model bound
   * to tblAccounts on every reload.
   */
  private FBTableModel<UPSAccountRowData> mdlAccounts;

  public UpsModuleClient() {
    setMenuGroup(MenuGroupNameConst.INTEGRATIONS);
  }


  /**
   * Builds the widgets before touching cboAccountType or the buttons, since initComponents is what
   * creates them. The first enableControls runs while hasUPSAccount is still false, so only the
   * controls gated by edit access alone can be enabled.
   */
  @Override
  protected void initModule() {
    super.initModule();
    this.defaultHelpPath = "ups";
    initComponents();
    resourceBundle = new UtilResourceBundle();
    this.cboAccountType.init(UPSCustomerClassificationConst.values());
    this.cboAccountType.getComboBox().setDropDownWidth(250);
    registerCtrlKeyEvent(this.btnSetup, KeyEvent.VK_U);
    registerCtrlKeyEvent(this.btnRemove, KeyEvent.VK_R);
    enableControls();
  }

  /**
   * Skips the parent activation and loading entirely when the EVE manager is not connected,
   * reporting false. Otherwise it reports whether initialization completed after the data load.
   */
  @Override
  public boolean activateModule() {

    /* Activate only if connected */
    if (getEveManager().isConnected()) {
      super.activateModule();

      loadData();
      return this.isInitialized();
    }
    return false;
  }


  /**
   * Edit access gates every control. Removing, saving, changing the account type and deleting rows
   * additionally require the cached registration flag, so an unregistered company can only set up,
   * register or add.
   */
  private void enableControls() {
    boolean hasEditAccess = hasAccess(UpsModule.ACCESS_EDIT);

    btnRemove.setEnabled(hasEditAccess && hasUPSAccount);
    btnSave.setEnabled(hasEditAccess && hasUPSAccount);
    btnSetup.setEnabled(hasEditAccess);
    cboAccountType.setEnabled(hasEditAccess && hasUPSAccount);
    btnRegisterUnregister.setEnabled(hasEditAccess);
    btnAddAccount.setEnabled(hasEditAccess);
    btnDeleteAccount.setEnabled(hasEditAccess && hasUPSAccount);
    tblAccounts.setEnabled(hasEditAccess);

  }

  public JToolBar getToolBar() {
    return this.mainToolBar;
  }

  public int getMenuItemPreferredLocation() {
    return menuItemPreferredLocation;
  }

  /**
   * Accepts every event without acting on it.
   */
  public boolean handleEvent(final EVEvent event) {
    return true;
  }

  public boolean hasOptions() {
    return false;
  }

  public String getModuleIconClassPath() {
    return MODULE_ICON_NAME;
  }

  @Override
  public String getModuleName() {
    return "UPS Ready";
  }


  @Override
  public int getObjectId() {
    return 1;
  }


  /**
   * The object id is ignored; the module always reloads its whole state.
   */
  @Override
  public void loadData(final int ObjectId) {
    loadData();
  }

  /**
   * The order matters. The flag is refreshed from the server first (false forces a query), the
   * model is rebuilt before rows are set on it, and controls are re-enabled last so they reflect
   * the fresh flag.
   */
  public void loadData() {
    hasUPSAccount = hasUPSAccount(false);
    initializeUPSPanelProperties();
    setCustomerClassificationCode();
    mdlAccounts.setTableData(getUPSAccounts());
    enableControls();
  }


  /**
   * Setup runs the same flow as the add-account side button.
   */
  private void btnSetupActionPerformed() {
    btnAddAccountActionPerformed();
  }

  /**
   * Remove shares the register/unregister toggle. With no account registered it opens the wizard
   * instead of removing anything.
   */
  private void btnRemoveActionPerformed() {
    btnRegisterUnregisterActionPerformed();
  }

  /**
   * Acts only when registered and at least one account row is shown. It first saves the combo's
   * classification code, then sends a default-account request carrying the id of each row flagged
   * as default. The reload runs in every case, discarding unsaved edits when nothing was sent.
   */
  private void btnSaveActionPerformed() {
    if (hasUPSAccount && !mdlAccounts.getTableData().isEmpty()) {
      EVEvent request = getEveManager().createRequest("Integration", "saveCustomerClassification");
      request.add(KeyConst.UPS_CLASSIFICATION_CODE, UPSCustomerClassificationConst.getConstant(cboAccountType.getSelectedID()).getCode());
      getEveManager().sendAndWait(request);

      request = getEveManager().createRequest("Integration", "setUPSDefaultAccount");
      for (UPSAccountRowData rowData : mdlAccounts.getTableData()) {
        if (rowData.isDefault()) {
          request.add(KeyConst.UPS_ACCOUNT_ID, rowData.getID());
        }
      }
      getEveManager().sendAndWait(request);
    }

    this.loadData();
  }

  /**
   * Opens the wizard in account-required mode, then asks the server for its last UPS account
   * without reading the reply. The table is cleared and reloaded even if the wizard was cancelled.
   */
  private void btnAddAccountActionPerformed() {
    showUPSWizard( true );

    final EVEvent request = getEveManager().createRequest("Integration", "getLastUPSAccount");
    getEveManager().sendAndWait(request);
    mdlAccounts.clearData();
    loadData();
  }

  /**
   * A selected id of -1 means no row is selected, so nothing happens. The guard below lets a
   * non-default account be deleted at any time, but the default only when it is the sole row. For
   * example, with three rows and the default selected, the click silently does nothing.
   */
  private void btnDeleteAccountActionPerformed() {

    if (mdlAccounts.getSelectedID() != -1) { // ensure a row is selected for delete

      // the default account may only be removed when it is the last one
      if (!mdlAccounts.getSelectedRowData().isDefault() || (mdlAccounts.getRowCount() <= 1)) {

        // Declining the confirmation returns before any request is sent or any reload happens.
        if (UtilGui.showConfirmDialog(resourceBundle.getString("unregistered.single.ups.connection.message"),
            resourceBundle.getString("unregister.ups.integration"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
          return;
        }

        final EVEvent event = getEveManager().createRequest("Integration", "removeUPSAccount");
        event.add(KeyConst.UPS_ACCOUNT_ID, mdlAccounts.getSelectedID());
        // The row is dropped locally only when the reply is a normal response. The following
        // loadData replaces the model with server data either way.
        final EVEvent response = getEveManager().sendAndWait(event);
        if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
          mdlAccounts.deleteSelectedRows();
        }

        this.loadData();
      }
    }
  }

  /**
   * Acts as a toggle on the cached flag. When registered, it confirms and sends the unregister
   * request. When not registered, it runs the wizard without requiring an account and then
   * refreshes the classification. Both paths end with a full reload, which re-queries the server
   * and overwrites the flag set here.
   */
  private void btnRegisterUnregisterActionPerformed() {
    if (hasUPSAccount) {

      if (UtilGui.showConfirmDialog(resourceBundle.getString("unregistering.ups.message"),
          resourceBundle.getString("unregister.ups.integration"),
          JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

        final EVEvent evEvent = getEveManager().createRequest("Integration", "unregisterWithUPS");
        getEveManager().sendAndWait(evEvent);
        hasUPSAccount = false;
        initializeUPSPanelProperties();
      }
    } else {
      showUPSWizard( false );
      setCustomerClassificationCode();
    }

    mdlAccounts.clearData();
    this.loadData();
  }

  /**
   * Besides syncing the combo state and the button label to the flag, it replaces mdlAccounts with
   * a new model on tblAccounts. Callers that set rows must do so after this call.
   */
  private void initializeUPSPanelProperties() {
    if (hasUPSAccount) {
      cboAccountType.setEnabled(true);
      btnRegisterUnregister.setText(resourceBundle.getString("unregister"));
    } else {
      cboAccountType.setEnabled(false);
      btnRegisterUnregister.setText(resourceBundle.getString("register"));
    }

    mdlAccounts = new FBTableModel<>(this.tblAccounts, UPSAccountRowData.getSettings());
  }

  // shows the UPS integration wizard; unless canceled, the account counts as registered
  private void showUPSWizard( boolean requireAccount ) {
    // The boolean decides whether the wizard insists on an account being entered; the add flow
    // passes true and the register flow passes false.
    final UPSWizard wiz = new UPSWizard(getEveManager(), requireAccount);
    WizardDialog wd = new WizardDialog(UtilGui.getParentFrame(), true, wiz);
    // A background image that fails to read is only logged; the wizard is still shown without it.
    try {
      Image image = ImageIO.read(getClass().getResource("/other/ups.png"));
      wd.setStepsBackgroundImage(image);
    } catch (IOException e) {
      LOGGER.log(Level.ERROR, e.getMessage(), e);
    }
    wd.showWizard();
    // wasCanceled is read right after showWizard returns. Any finish other than a cancel marks the
    // company as registered and reloads, so callers that also reload afterward load twice.
    if (!wiz.wasCanceled()) {
      this.hasUPSAccount = true;
      loadData();
    }
  }

  /**
   * Without an EVE manager the combo keeps its current selection. Otherwise the server's
   * classification code is mapped to its constant and that constant's id is selected.
   */
  private void setCustomerClassificationCode() {

    if (getEveManager() == null) {
      return;
    }

    final EVEvent evEvent = getEveManager().createRequest("Integration", "getCustomerClassification");
    final EVEvent response = getEveManager().sendAndWait(evEvent);
    final String code = response.getString(KeyConst.UPS_CLASSIFICATION_CODE);
    cboAccountType.setSelectedID(UPSCustomerClassificationConst.getConstant(code).getId());
  }

  /**
   * Returns an empty list when there is no EVE manager, which leaves the table empty. Otherwise
   * each UPSAccount in the reply is wrapped in a row in server order.
   */
  private List<UPSAccountRowData> getUPSAccounts() {

    List<UPSAccountRowData> rows = new ArrayList<>();
    if (getEveManager() == null) {
      return rows;
    }

    final EVEvent evEvent = getEveManager().createRequest("Integration", "getUPSAccounts");
    final EVEvent response = getEveManager().sendAndWait(evEvent);
    List<UPSAccount> accounts = response.getList(KeyConst.UPS_ACCOUNTS, UPSAccount.class);
    for (UPSAccount account : accounts) {
      rows.add(new UPSAccountRowData(account));
    }
    return rows;
  }

  /**
   * International companies always get false, and the cached flag is left untouched. With
   * autoCheck true and the cache already true, the server is skipped. Every other case sends the
   * integration request, marked as coming from the shipping module, and stores the answer in the
   * cache.
   */
  public boolean hasUPSAccount(final boolean autoCheck) {

    if (AccountingModule.isInternational()) {
      return false;
    }

    if (hasUPSAccount && autoCheck) {
      return true;
    }

    final EVEvent event = getEveManager().createRequest("Integration", "isIntegrated");
    event.addObject(KeyConst.IS_SHIPPING_MODULE, Boolean.TRUE);
    final EVEvent response = getEveManager().sendAndWait(event);
    hasUPSAccount = (Boolean) response.getObject(UPSConst.INTEGRATED.getString());

    return hasUPSAccount;
  }

  /**
   * Builds the UI tree. The title panel goes north and the content panel center. Inside, the
   * account panel nests three rows: the account-type label and combo, the accounts table with its
   * side toolbar, and the register button. The separate main toolbar is exposed through getToolBar
   * rather than added to this panel.
   */
  private void initComponents() {
    RefreshTitlePanel pnlTitle = new RefreshTitlePanel();
    JPanel contentPanel = new JPanel();
    itemDetailsPanel = new JPanel();
    configuration = new JPanel();
    pnlUps = new JPanel();
    pnlUpsConfig = new IconTitleBorderPanel();
    pnlUPS = new JPanel();
    lblAccountType = new JLabel();
    cboAccountType = new FBConstComboBox();
    pnlAccounts = new JPanel();
    scrAccounts = new JScrollPane();
    tblAccounts = new FBTable();
    tbrAccounts = new FBSideToolbar();
    btnAddAccount = new FBSideToolbarButton();
    btnDeleteAccount = new FBSideToolbarButton();
    btnRegisterUnregister = new FBButton();
    mainToolBar = new JToolBar();
    btnSetup = new FBMainToolbarButton();
    btnSave = new FBMainToolbarButton();
    btnRemove = new FBMainToolbarButton();

    // ======== this ========
    setName("AccountingModulePanel");
    // The module panel itself lays out title and content with BorderLayout.
    setPreferredSize(new Dimension(400, 275));
    setLayout(new BorderLayout());

    // ---- pnlTitle ----
    pnlTitle.setBorder(new EtchedBorder());
    pnlTitle.setName("AccountingModuleTitlePanel");
    pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/ups32.png")));
    pnlTitle.setModuleTitle("UPS Ready");
    pnlTitle.setBackground(new Color(53, 28, 21));
    add(pnlTitle, BorderLayout.NORTH);

    // ======== contentPanel ========
    {
      contentPanel.setName("AccountingModuleContentPanel");
      contentPanel.setLayout(new GridBagLayout());
      ((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[] {0, 0};
      ((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[] {0, 0};
      ((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
      ((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

      // ======== itemDetailsPanel ========
      {
        itemDetailsPanel.setPreferredSize(new Dimension(10, 325));
        itemDetailsPanel.setName("itemDetailsPanel");
        itemDetailsPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)itemDetailsPanel.getLayout()).columnWeights = new double[] {1.0};
        ((GridBagLayout)itemDetailsPanel.getLayout()).rowWeights = new double[] {1.0};

        // ======== configuration ========
        {
          configuration.setName("configuration");
          configuration.setLayout(new BorderLayout());

          // ======== pnlUps ========
          {
            pnlUps.setName("pnlUps");
            pnlUps.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlUps.getLayout()).columnWidths = new int[] {0, 0};
            ((GridBagLayout)pnlUps.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)pnlUps.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
            ((GridBagLayout)pnlUps.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

            // ---- pnlUpsConfig ----
            pnlUpsConfig.setTitle("Account Information");
            pnlUpsConfig.setIcon(new ImageIcon(getClass().getResource("/module/ups24.png")));
            pnlUpsConfig.setName("pnlUpsConfig");
            pnlUpsConfig.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlUpsConfig.getLayout()).columnWidths = new int[] {0, 0};
            ((GridBagLayout)pnlUpsConfig.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)pnlUpsConfig.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
            ((GridBagLayout)pnlUpsConfig.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

            // ======== pnlUPS ========
            {
              pnlUPS.setBorder(new EmptyBorder(5, 5, 5, 5));
              pnlUPS.setName("pnlUPS");
              pnlUPS.setLayout(new GridBagLayout());
              ((GridBagLayout)pnlUPS.getLayout()).columnWidths = new int[] {0, 118, 61, 0};
              ((GridBagLayout)pnlUPS.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
              ((GridBagLayout)pnlUPS.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
              ((GridBagLayout)pnlUPS.getLayout()).rowWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};

              // ---- lblAccountType ----
              lblAccountType.setText("Account Type:");
              lblAccountType.setName("lblAccountType");
              pnlUPS.add(lblAccountType, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                  new Insets(0, 0, 5, 5), 0, 0));

              // ---- cboAccountType ----
              cboAccountType.setEnabled(false);
              cboAccountType.setName("cboAccountType");
              // The combo starts at column 1 and spans two columns, so it stretches with the
              // weighted third column.
              pnlUPS.add(cboAccountType, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                  new Insets(0, 0, 5, 0), 0, 0));

              // ======== pnlAccounts ========
              {
                pnlAccounts.setName("pnlAccounts");
                pnlAccounts.setLayout(new BorderLayout());

                // ======== scrAccounts ========
                {
                  scrAccounts.setName("scrAccounts");

                  // ---- tblAccounts ----
                  tblAccounts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                  tblAccounts.setName("tblAccounts");
                  scrAccounts.setViewportView(tblAccounts);
                }
                pnlAccounts.add(scrAccounts, BorderLayout.CENTER);

                // ======== tbrAccounts ========
                {
                  tbrAccounts.setName("tbrAccounts");

                  // ---- btnAddAccount ----
                  btnAddAccount.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
                  btnAddAccount.setName("btnAddAccount");
                  btnAddAccount.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                      btnAddAccountActionPerformed();
                    }
                  });
                  tbrAccounts.add(btnAddAccount);

                  // ---- btnDeleteAccount ----
                  btnDeleteAccount.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
                  btnDeleteAccount.setName("btnDeleteAccount");
                  btnDeleteAccount.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                      btnDeleteAccountActionPerformed();
                    }
                  });
                  tbrAccounts.add(btnDeleteAccount);
                }
                pnlAccounts.add(tbrAccounts, BorderLayout.EAST);
              }
              // The accounts panel spans all three columns in the stretching middle row, so the
              // table grows with the window.
              pnlUPS.add(pnlAccounts, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                  new Insets(0, 0, 5, 0), 0, 0));

              // ---- btnRegisterUnregister ----
              btnRegisterUnregister.setText("Register");
              btnRegisterUnregister.setIcon(new ImageIcon(getClass().getResource("/module/ups24.png")));
              btnRegisterUnregister.setHorizontalTextPosition(SwingConstants.RIGHT);
              btnRegisterUnregister.setIconTextGap(5);
              btnRegisterUnregister.setButtonSize(new Dimension(35, 35));
              btnRegisterUnregister.setFont(new Font("Segoe UI", Font.BOLD, 17));
              btnRegisterUnregister.setName("btnRegisterUnregister");
              btnRegisterUnregister.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                  btnRegisterUnregisterActionPerformed();
                }
              });
              // The register button spans the full width of the last row. Its label is replaced
              // from the resource bundle by initializeUPSPanelProperties whenever data loads.
              pnlUPS.add(btnRegisterUnregister, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                  new Insets(0, 0, 0, 23), 0, 0));
            }
            pnlUpsConfig.add(pnlUPS, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
          }
          pnlUps.add(pnlUpsConfig, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
              GridBagConstraints.CENTER, GridBagConstraints.BOTH,
              new Insets(5, 10, 20, 10), 0, 0));
        }
        configuration.add(pnlUps, BorderLayout.CENTER);
      }
      itemDetailsPanel.add(configuration, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));
    }
    contentPanel.add(itemDetailsPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    add(contentPanel, BorderLayout.CENTER);

    // ======== mainToolBar ========
    {
      // Each main toolbar button delegates to a private handler that finishes by reloading data.
      mainToolBar.setName("mainToolBar");

      // ---- btnSetup ----
      btnSetup.setText("Setup");
      btnSetup.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
      btnSetup.setToolTipText("Setup the Dropbox connection.");
      btnSetup.setName("btnSetup");
      btnSetup.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnSetupActionPerformed();
        }
      });
      mainToolBar.add(btnSetup);

      // ---- btnSave ----
      btnSave.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
      btnSave.setText("Save");
      btnSave.setToolTipText("Save");
      btnSave.setHorizontalTextPosition(SwingConstants.CENTER);
      btnSave.setIconTextGap(0);
      btnSave.setMargin(new Insets(0, 2, 0, 2));
      btnSave.setName("btnSave");
      btnSave.setVerticalTextPosition(SwingConstants.BOTTOM);
      btnSave.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnSaveActionPerformed();
        }
      });
      mainToolBar.add(btnSave);

      // ---- btnRemove ----
      btnRemove.setText("Remove");
      btnRemove.setToolTipText("Remove the Dropbox integration.");
      btnRemove.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
      btnRemove.setName("btnRemove");
      btnRemove.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnRemoveActionPerformed();
        }
      });
      mainToolBar.add(btnRemove);
    }
  }

  /**
   * The widget fields below are all assigned in initComponents and are null before initModule
   * runs.
   */
  private JPanel itemDetailsPanel;
  private JPanel configuration;
  private JPanel pnlUps;
  private IconTitleBorderPanel pnlUpsConfig;
  private JPanel pnlUPS;
  private JLabel lblAccountType;
  /**
   * Filled from UPSCustomerClassificationConst in initModule. The selected id is converted back to
   * a code when saving.
   */
  private FBConstComboBox<UPSCustomerClassificationConst> cboAccountType;
  private JPanel pnlAccounts;
  private JScrollPane scrAccounts;
  /**
   * The table that each rebuilt mdlAccounts is bound to.
   */
  private FBTable tblAccounts;
  private FBSideToolbar tbrAccounts;
  private FBSideToolbarButton btnAddAccount;
  private FBSideToolbarButton btnDeleteAccount;
  private FBButton btnRegisterUnregister;
  private JToolBar mainToolBar;
  /**
   * Setup, Save and Remove sit on the main toolbar, which getToolBar hands out.
   */
  private FBMainToolbarButton btnSetup;
  private FBMainToolbarButton btnSave;
  private FBMainToolbarButton btnRemove;

}
