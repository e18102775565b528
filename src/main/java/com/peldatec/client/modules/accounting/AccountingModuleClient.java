/*
 * Builds and drives the Accounting module screen: a title bar, a tab pane with a General tab and a
 * Configure tab, and a separate toolbar returned by getToolBar that holds Export and Disconnect.
 * The General tab holds the embedded export and import panels, and the Configure tab holds three
 * setup areas. initModule must run first, because initComponents inside it creates every component
 * field that activateModule and the button handlers use. Each setup or disconnect action ends in
 * postIntegrationRefresh, which re-reads the current accounting type to decide which panels,
 * company names and buttons are shown. Each reply from sendAndWait in this class that is not
 * MSG_RESPONSE is logged and reported in an error dialog.
 */
package com.peldatec.client.modules.accounting;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.accounting.dialogs.OptionsDialog;
import com.peldatec.client.modules.accounting.panels.PnlAccountingConnection;
import com.peldatec.client.modules.accounting.panels.PnlAccountingExport;
import com.peldatec.client.modules.accounting.panels.PnlAccountingImport;
import com.peldatec.client.modules.accounting.wizards.qbo.QboSetupWizard;
import com.peldatec.client.modules.accounting.wizards.xero.XeroSetupWizard;
import com.peldatec.client.modules.logic.LogicAccountingClient;
import com.peldatec.client.modules.setup.wizards.fbsetup.FBSetupWizard;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.PropertyConst;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Client module for accounting integration, filed under the ACCOUNTING menu group. Its state is
 * the Swing components built in initComponents and a properties map that loadData rebuilds on
 * every call.
 */
public class AccountingModuleClient extends ClientModuleImpl {

    /**
     * Classpath of the 48-pixel module icon returned by getModuleIconClassPath; the title bar uses
     * a separate 32-pixel image.
     */
    private static final String moduleIconName = "/module/accounting48.png";
    /**
     * Handler name that handleEvent requires on a MSG_RESPONSE event before it reports success.
     */
    private static final String HANDLER_RESPONSE = "handleResponse";

    private static final Logger LOGGER = FBLogger.getLogger(AccountingModuleClient.class);

    /**
     * Rebuilt from scratch by each loadData call and read by setData; it stays null until
     * initModule has called loadData.
     */
    private Map<String, String> properties = null;

    /**
     * Returned as-is by getMenuItemPreferredLocation and never changed in this class.
     */
    private int menuItemPreferredLocation = 10;
    /**
     * Holds the error text of the last failed getAccountingInfo request; a later successful load
     * does not clear it.
     */
    private String errorMessage = "";

    public AccountingModuleClient() {
        // Only the menu group is set here; components are not built until initModule runs.
        setMenuGroup(MenuGroupNameConst.ACCOUNTING);
    }

    @Override
    public boolean activateModule() {
        // With no connection the module refuses activation and returns false without calling the
        // superclass or touching any panel.
        if (getEveManager().isConnected()) {
            boolean success = super.activateModule();
            // Called after super.activateModule so the export panel's line count reflects the data
            // as it is now. This requires initModule to have created pnlAccountingExport.
            pnlAccountingExport.resetCountExportLines();
            
            // The import panel's accounting-type controls are shown only when the type is
            // QUICK_BOOKS or NONE, so XERO and QBO hide them. postIntegrationRefresh applies the
            // same rule.
            pnlAccountingImport.setAccountingTypeVisibility(AccountingModule.checkAccountingType(AccountingTypeConst.QUICK_BOOKS)
                    || AccountingModule.checkAccountingType(AccountingTypeConst.NONE));
            pnlAccountingImport.setCurrencyVisibility();
           
            return success;
        }else{
            return false;
        }
    }
    
    /**
     * Returns the Export and Disconnect toolbar built in initComponents. It is null if called
     * before initModule.
     */
    public JToolBar getToolBar() {
        return mainToolBar;
    }

    @Override
    protected void initModule() {
        // The superclass runs first. initComponents then creates every field that the rest of this
        // method dereferences, so later steps cannot move above it.
        super.initModule();
        initComponents();
        defaultHelpPath = "accountingmod";
        
        //Add Reckon logo 
        if (AccountingModule.isAu()){
            // Swaps the default icon that initComponents set on btnQbConfig, so it has to come
            // after initComponents or the default icon would replace it.
            btnQbConfig.setIcon(new ImageIcon(getClass().getResource("/other/reckon_connect.png")));
        }
        
        
        // The embedded export and import panels get false flags, while showExportWizard builds its
        // own export panel with true. The connection panel must be initialised before setData
        // writes a file name into it.
        pnlAccountingExport.init(getEveManager(), false);
        pnlAccountingImport.init(getEveManager(), false, false);
        pnlAccountingConnection.init(getEveManager());
        
        
        // Replaces the title set in initComponents when isAu holds.
        if (AccountingModule.isAu()) {
            pnlAccCurrent.setTitle("Reckon Integration");
        }

        // loadData must precede setData, which reads the properties map and would fail on null if
        // this order were reversed.
        loadData();
        setData();
        // One right, Accounting-Integration, enables or disables all three setup buttons. Export
        // and Disconnect are not gated by it here.
        boolean setupRights = getEveManager().getUserCredentials().hasRight("Accounting-Integration");

        btnQbConfig.setEnabled(setupRights);
        btnQboSetup.setEnabled(setupRights);
        btnXeroSetup.setEnabled(setupRights);
        
        // Registers the E key with btnExport through registerCtrlKeyEvent.
        registerCtrlKeyEvent(btnExport, KeyEvent.VK_E);
        
        // The connection panel sits beside btnQbConfig and is shown only for the QUICK_BOOKS type.
        // postIntegrationRefresh repeats this after each integration change.
        pnlAccountingConnection.setVisible(AccountingModule.checkAccountingType(AccountingTypeConst.QUICK_BOOKS));
        setupConnectedCompany();
    }

    @Override
    public int getObjectId() {
        // Always returns the fixed id 1.
        return 1;
    }

    @Override
    public void loadData(int objectId) {
        loadData();
        setData();
    }

    protected void setupTabs() {
        // Compares the stored type string with NONE.toString(). With no integration the Configure
        // tab opens so the user can set one up; any other value opens General.
        if (SystemPropertyConst.ACCOUNTING_TYPE.getString().equals(AccountingTypeConst.NONE.toString())) {
            jTabbedPane1.setSelectedComponent(pnlSetup);
        } else {
            jTabbedPane1.setSelectedComponent(pnlGeneral);
        }
    }

    public boolean hasOptions() {
        // Always true, so the host offers this module's options entry, which showOptions handles.
        return true;
    }

    public void showOptions() {
        // The dialog is built and positioned before the rights check, but it is only shown when
        // hasAccess passes for Accounting-Options; otherwise an error dialog appears instead.
        final OptionsDialog optionsDialog = new OptionsDialog(getEveManager());
        optionsDialog.setLocationRelativeTo(this);
        if (hasAccess("Accounting-Options")) {
            optionsDialog.show();
        } else {
            UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
        }
    }

    public void registerSources() {
        // Registers the AS_ACCOUNT cache list so the cache can fill it with a getASAccountList
        // request to the Accounting service.
        getEveManager().getCacheFBData().registerList(CacheListTypeConst.AS_ACCOUNT,
                "Accounting", "getASAccountList");
    }

    private void loadData() {
        // A new map replaces the old one on every call, so values from an earlier load never carry
        // over.
        properties = new HashMap<String, String>();
        properties.put(SystemPropertyConst.ACCOUNTING_TYPE.getName(), SystemPropertyConst.ACCOUNTING_TYPE.getString());
         // The file name comes from the JVM system properties under the ACCOUNTING_FILENAME key,
         // falling back to that constant's default when the key is unset.
         properties.put(PropertyConst.ACCOUNTING_FILENAME.getName(),
            System.getProperty(PropertyConst.ACCOUNTING_FILENAME.getName(), 
            PropertyConst.ACCOUNTING_FILENAME.getDefaultValue()));
        // A blocking getAccountingInfo request to the Accounting service. Only the reply's message
        // type is checked here; its content is not read in this method.
        EVEvent event = getEveManager().createRequest("Accounting", "getAccountingInfo");
        EVEvent response = getEveManager().sendAndWait(event);
        // On any reply other than MSG_RESPONSE the text is kept in errorMessage, logged and shown.
        // The map built above is already filled, so setData can still run afterwards.
        if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
            errorMessage = ErrorHandler.getJustTheErrorMessage(response);
            LOGGER.log(Level.ERROR, errorMessage);
            UtilGui.showErrorMessageDialog("Unable to read all accounting properties.", "Error");
        }
    }

    private void setData() {
        
        // Pushes the file name from the last loadData into the connection panel.
        pnlAccountingConnection.setFileName(properties.get(PropertyConst.ACCOUNTING_FILENAME.getName()));
        setupTabs();
        
        // Disconnect is hidden when the type is NONE, because there is nothing to disconnect.
        // postIntegrationRefresh repeats the same test.
        if (AccountingModule.checkAccountingType(AccountingTypeConst.NONE)) {
            btnDisconnect.setVisible(false);
        } else {
            btnDisconnect.setVisible(true);
        }
    }

    public String getModuleIconClassPath() {
        // Returns the 48-pixel icon path declared at the top of the class.
        return moduleIconName;
    }

    public int getMenuItemPreferredLocation() {
        // Returns the fixed position 10 set in the field initialiser.
        return menuItemPreferredLocation;
    }

    @Override
    public String getModuleName() {
        return "Accounting";
    }

    private void exportButtonActionPerformed() {
        // The toolbar Export button and the public showExportWizard end up in the same flow.
        btnExportToQBActionPerformed();
    }

    private void btnQbConfigActionPerformed() {
        // open the Accounting System Setup Wizard
        loadData();
        // loadData ran just before the wizard so its properties are current. The Integer value 1
        // and the false flag are passed straight to the wizard and are not interpreted here.
        FBSetupWizard selectASWizard = new FBSetupWizard(baseFrame, "Accounting "
                + "Integration Wizard", Integer.valueOf(1), getEveManager());
        selectASWizard.showWizard(false);
        // Reloading and reapplying after the wizard lets setData show any type or file-name change
        // the wizard made, including the tab choice and Disconnect visibility.
        loadData();
        setData();
        // The wizard is disposed only after the reload, then the shared refresh updates the
        // visibility of the remaining panels.
        selectASWizard.dispose();
        postIntegrationRefresh();
    }

    private void btnExportToQBActionPerformed() {
        // Delegates to showExportWizard.
        showExportWizard();
    }

    public void showExportWizard() {
        // Export is refused until ExportManager reports a prior configuration; the error text
        // shown comes from ExportManager itself.
        if (!ExportManager.configuredBefore(getEveManager())) {
            UtilGui.showMessageDialog(ExportManager.getErrorMessage(),
                    "Accounting Configuration Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // A new export panel is built for the dialog, separate from the embedded
        // pnlAccountingExport, and initialised with true instead of false.
        PnlAccountingExport export = new PnlAccountingExport();
        export.init(getEveManager(), true);
        // The export runs only when the user presses OK. Cancel or closing the dialog skips it.
        if (UtilGui.showConfirmDialog(export,
                "Export", JOptionPane.OK_CANCEL_OPTION, JOptionPane.DEFAULT_OPTION)
                == JOptionPane.OK_OPTION) {
            export.btnExportActionPerformed();
        }

        // Runs whether or not the export ran. The null check covers a call to this public method
        // before initModule has built the embedded panel.
        if (pnlAccountingExport != null) {
            pnlAccountingExport.resetCountExportLines();
        }

    }

    public boolean handleEvent(EVEvent event) {
        // Starts false, so any message type other than the two cases below returns false.
        boolean success = false;
        int msgType = event.getMessageType();

        switch (msgType) {
            case MesgConst.MSG_RESPONSE: {
                // A response counts as handled only if it is addressed to the handleResponse
                // handler. Any other handler name returns false.
                String handler = event.getDestination().getHandler();
                if (handler.equals(HANDLER_RESPONSE)) {
                    success = true;
                }
                break;
            }
            // Exceptions go to the inherited handleException, and this method still returns false.
            case MesgConst.MSG_EXCEPTION: {
                handleException(event);
                break;
            }


        }

        return success;
    }

    private void btnXeroSetupActionPerformed() {
        // The auth URL is fetched before the wizard is built because the wizard takes it as a
        // constructor argument.
        String authUrl = LogicAccountingClient.getXeroAuthUrl(getEveManager());
        
        XeroSetupWizard xeroSetupWizard = new XeroSetupWizard(getEveManager(), authUrl);
        // After setVisible, the shared refresh reflects whatever type the wizard left in place.
        xeroSetupWizard.setVisible(true);
        postIntegrationRefresh();
    }

    private void btnQboSetupActionPerformed() {
        
        // In multi-currency mode the QBO setup is blocked with an error, and no auth URL is
        // requested and no wizard is opened.
        if (CurrencyModule.isMultiCurrency()){
            UtilGui.showMessageDialog("Quickbooks Online does not support multi-currency.", "Currency Not Allowed", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Same sequence as the XERO setup: fetch the auth URL, open the wizard with it, then
        // refresh.
        String authUrl = LogicAccountingClient.getQboAuthUrl(getEveManager());
        
        QboSetupWizard qboSetupWizard = new QboSetupWizard(getEveManager(), authUrl);
        qboSetupWizard.setVisible(true);
        postIntegrationRefresh();
    }

    private void postIntegrationRefresh(){
        // Shared tail of every setup handler and of Disconnect. It re-reads the accounting type
        // and resets the panels and buttons that depend on it, without calling loadData.
        pnlAccountingExport.setToolTips();
        
        pnlAccountingConnection.resetConnectionStatus();
        // Connection status is reset before the panel's visibility is recomputed. As in
        // initModule, the panel is shown only for QUICK_BOOKS.
        pnlAccountingConnection.setVisible(AccountingModule.checkAccountingType(AccountingTypeConst.QUICK_BOOKS));
        
        setupConnectedCompany();

        pnlAccountingImport.setAccountingTypeVisibility(AccountingModule.checkAccountingType(AccountingTypeConst.QUICK_BOOKS)
                || AccountingModule.checkAccountingType(AccountingTypeConst.NONE));
        
        // Always lands on General, unlike setupTabs, which opens Configure when the type is NONE.
        jTabbedPane1.setSelectedComponent(pnlGeneral);
        
        // Same rule as setData: hide Disconnect when the type is NONE.
        if (AccountingModule.checkAccountingType(AccountingTypeConst.NONE)) {
            btnDisconnect.setVisible(false);
        } else {
            btnDisconnect.setVisible(true);
        }
        
    }
    
    private void setupConnectedCompany() {
        // Both company labels read the same ACCOUNTING_COMPANY property. Each panel is shown only
        // when its own type, XERO or QBO, matches the current type.
        lblXeroCompanyName.setText(SystemPropertyConst.ACCOUNTING_COMPANY.getString());
        pnlXeroCompany.setVisible(AccountingModule.checkAccountingType(AccountingTypeConst.XERO));

        lblQboCompanyName.setText(SystemPropertyConst.ACCOUNTING_COMPANY.getString());
        pnlQboCompany.setVisible(AccountingModule.checkAccountingType(AccountingTypeConst.QBO));
    }
    
    private void btnDisconnectActionPerformed() {
        // Any answer but Yes, including closing the dialog, leaves the integration untouched.
        int choice = UtilGui.showConfirmDialog("By disconnecting your accounting solution all default accounts will be reset.\nWould you like to proceed?", "Disconnect Accounting System", JOptionPane.YES_NO_OPTION);
        
        if (choice != JOptionPane.YES_OPTION) return;
        
        // Set property.
        EVEvent propertyRequest = getEveManager().createRequest("Property", "setProperty");
        // First step: ask the Property service to store NONE as ACCOUNTING_TYPE.
        propertyRequest.add("key", SystemPropertyConst.ACCOUNTING_TYPE.getName());
        propertyRequest.add("value", AccountingTypeConst.NONE.toString());
        EVEvent propertyResponse = getEveManager().sendAndWait(propertyRequest);
        // If storing the type fails, nothing has changed locally, so the method stops without
        // clearing accounts or refreshing.
        if (propertyResponse.getMessageType() != MesgConst.MSG_RESPONSE) {
            LOGGER.log(Level.ERROR, ErrorHandler.getJustTheErrorMessage(propertyResponse));
            UtilGui.showErrorMessageDialog("Unable to disconnect the accounting system.", "Error");
            return;
        }
        // Copies NONE into the JVM system properties under the same key once the server has
        // accepted it.
        System.setProperty(SystemPropertyConst.ACCOUNTING_TYPE.getName(), AccountingTypeConst.NONE.toString());
        
        // Clear all the accounts.
        EVEvent clearRequest = getEveManager().createRequest("Accounting", "clearAccounts");
        // Second step: clear the accounts. It runs only after the type is already NONE.
        EVEvent clearResponse = getEveManager().sendAndWait(clearRequest);
        // On failure the type is already NONE, so the screen is still refreshed, which hides
        // Disconnect, before returning with a partial-success message.
        if (clearResponse.getMessageType() != MesgConst.MSG_RESPONSE) {
            LOGGER.log(Level.ERROR, ErrorHandler.getJustTheErrorMessage(clearResponse));
            UtilGui.showErrorMessageDialog("Accounting system has been disconnected, but the default accounts could not be reset.", "Error");
            postIntegrationRefresh();
            return;
        }

        // Full success: the user is told, then the shared refresh updates the screen.
        UtilGui.showMessageDialog("Accounting system has been disconnected and default accounts have been reset.", "Disconnect Accounting System", JOptionPane.INFORMATION_MESSAGE);
        postIntegrationRefresh();
    }
    
    private void initComponents() {
        // Creates every component before any is configured or added. The title, content panel,
        // export and import title panels and the two Company Name labels are locals; the rest are
        // fields used elsewhere in the class.
        RefreshTitlePanel pnlTitle = new RefreshTitlePanel();
        JPanel contentPanel = new JPanel();
        jTabbedPane1 = new FBTabbedPane();
        pnlGeneral = new JPanel();
        IconTitleBorderPanel pnlAccountingExportTitle = new IconTitleBorderPanel();
        pnlAccountingExport = new PnlAccountingExport();
        IconTitleBorderPanel pnlAccountingImportTitle = new IconTitleBorderPanel();
        pnlAccountingImport = new PnlAccountingImport();
        pnlSetup = new JPanel();
        pnlAccCurrent = new IconTitleBorderPanel();
        btnQbConfig = new FBButton();
        pnlAccountingConnection = new PnlAccountingConnection();
        pnlConnectQboTitle = new IconTitleBorderPanel();
        btnQboSetup = new FBButton();
        pnlQboCompany = new JPanel();
        JLabel lblQboCompany = new JLabel();
        lblQboCompanyName = new JLabel();
        pnlAccountingConnectXeroTitle = new IconTitleBorderPanel();
        btnXeroSetup = new FBButton();
        pnlXeroCompany = new JPanel();
        JLabel lblXeroCompany = new JLabel();
        lblXeroCompanyName = new JLabel();
        // The toolbar is built here but is not added to this panel; hosts reach it through
        // getToolBar.
        mainToolBar = new JToolBar();
        btnExport = new FBMainToolbarButton();
        btnDisconnect = new FBMainToolbarButton();

        //======== this ========
        setName("AccountingModulePanel");
        // The module panel's preferred size is 400 by 275, while the tab pane inside asks for 805
        // by 250 with a minimum of 308 by 140.
        setPreferredSize(new Dimension(400, 275));
        setLayout(new BorderLayout());

        //---- pnlTitle ----
        pnlTitle.setBorder(new EtchedBorder());
        pnlTitle.setName("AccountingModuleTitlePanel");
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/accounting32.png")));
        pnlTitle.setModuleTitle("Accounting");
        add(pnlTitle, BorderLayout.NORTH);

        //======== contentPanel ========
        {
            contentPanel.setName("AccountingModuleContentPanel");
            contentPanel.setLayout(new BorderLayout());

            //======== jTabbedPane1 ========
            {
                jTabbedPane1.setMinimumSize(new Dimension(308, 140));
                jTabbedPane1.setName("AccountingTabbedPanel");
                jTabbedPane1.setPreferredSize(new Dimension(805, 250));

                //======== pnlGeneral ========
                {
                    pnlGeneral.setName("pnlGeneral");
                    // Each GridBagLayout in this method ends its weight arrays with 1.0E-4 for one
                    // extra column and row, and is given column and row sizes, mostly zero, before
                    // its children are added.
                    pnlGeneral.setLayout(new GridBagLayout());
                    ((GridBagLayout)pnlGeneral.getLayout()).columnWidths = new int[] {0, 0};
                    ((GridBagLayout)pnlGeneral.getLayout()).rowHeights = new int[] {0, 0, 0};
                    ((GridBagLayout)pnlGeneral.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                    ((GridBagLayout)pnlGeneral.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

                    //======== pnlAccountingExportTitle ========
                    {
                        pnlAccountingExportTitle.setTitle("Export");
                        pnlAccountingExportTitle.setIcon(new ImageIcon(getClass().getResource("/icon24/banners/fb_to_acct.png")));
                        pnlAccountingExportTitle.setName("pnlAccountingExportTitle");
                        pnlAccountingExportTitle.setLayout(new GridBagLayout());
                        ((GridBagLayout)pnlAccountingExportTitle.getLayout()).columnWidths = new int[] {0, 0};
                        ((GridBagLayout)pnlAccountingExportTitle.getLayout()).rowHeights = new int[] {0, 0};
                        ((GridBagLayout)pnlAccountingExportTitle.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                        ((GridBagLayout)pnlAccountingExportTitle.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

                        //---- pnlAccountingExport ----
                        pnlAccountingExport.setName("pnlAccountingExport");
                        // The export panel fills its titled border panel; that panel's row weight
                        // of 1.0 lets it grow vertically.
                        pnlAccountingExportTitle.add(pnlAccountingExport, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                    }
                    // Export sits in row 0 and Import in row 1 of the General tab. Both fill their
                    // cells, with a 10-pixel bottom gap under Export.
                    pnlGeneral.add(pnlAccountingExportTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 10, 5), 0, 0));

                    //======== pnlAccountingImportTitle ========
                    {
                        pnlAccountingImportTitle.setTitle("Import");
                        pnlAccountingImportTitle.setIcon(new ImageIcon(getClass().getResource("/icon24/banners/acct_to_fb.png")));
                        pnlAccountingImportTitle.setName("pnlAccountingImportTitle");
                        pnlAccountingImportTitle.setLayout(new GridBagLayout());
                        ((GridBagLayout)pnlAccountingImportTitle.getLayout()).columnWidths = new int[] {0, 0};
                        ((GridBagLayout)pnlAccountingImportTitle.getLayout()).rowHeights = new int[] {0, 0};
                        ((GridBagLayout)pnlAccountingImportTitle.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                        ((GridBagLayout)pnlAccountingImportTitle.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                        //---- pnlAccountingImport ----
                        pnlAccountingImport.setName("pnlAccountingImport");
                        pnlAccountingImportTitle.add(pnlAccountingImport, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                    }
                    pnlGeneral.add(pnlAccountingImportTitle, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 5, 5), 0, 0));
                }
                // The General tab is added first and Configure second; setupTabs and
                // postIntegrationRefresh choose between them by component, not by index.
                jTabbedPane1.addTab("General", pnlGeneral);

                //======== pnlSetup ========
                {
                    pnlSetup.setName("pnlSetup");
                    pnlSetup.setLayout(new GridBagLayout());
                    ((GridBagLayout)pnlSetup.getLayout()).columnWidths = new int[] {0, 0};
                    ((GridBagLayout)pnlSetup.getLayout()).rowHeights = new int[] {170, 0, 0, 0};
                    ((GridBagLayout)pnlSetup.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                    ((GridBagLayout)pnlSetup.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

                    //======== pnlAccCurrent ========
                    {
                        // This default title is replaced in initModule when isAu holds.
                        pnlAccCurrent.setTitle("QuickBooks Integration");
                        pnlAccCurrent.setType(IconTitleBorderPanel.IconConst.Accounting);
                        pnlAccCurrent.setName("pnlAccCurrent");
                        pnlAccCurrent.setLayout(new GridBagLayout());
                        ((GridBagLayout)pnlAccCurrent.getLayout()).columnWidths = new int[] {0, 0, 0};
                        ((GridBagLayout)pnlAccCurrent.getLayout()).rowHeights = new int[] {0, 0};
                        ((GridBagLayout)pnlAccCurrent.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                        ((GridBagLayout)pnlAccCurrent.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

                        //---- btnQbConfig ----
                        btnQbConfig.setButtonSize(new Dimension(50, 50));
                        btnQbConfig.setIcon(new ImageIcon(getClass().getResource("/other/qb_connect.png")));
                        btnQbConfig.setPreferredSize(new Dimension(300, 80));
                        btnQbConfig.setMaximumSize(new Dimension(300, 80));
                        btnQbConfig.setMinimumSize(new Dimension(300, 80));
                        btnQbConfig.setToolTipText("Configures your integration with QuickBooks, maps default accounts, and imports data.");
                        btnQbConfig.setName("btnQbConfig");
                        // Each setup button forwards its click to a private handler. initModule
                        // enables all three only with the Accounting-Integration right.
                        btnQbConfig.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                btnQbConfigActionPerformed();
                            }
                        });
                        // btnQbConfig goes in column 0 and the connection panel in column 1, which
                        // has weight 1.0 and takes the spare width.
                        pnlAccCurrent.add(btnQbConfig, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                            new Insets(0, 0, 0, 5), 0, 0));

                        //---- pnlAccountingConnection ----
                        pnlAccountingConnection.setName("pnlAccountingConnection");
                        pnlAccCurrent.add(pnlAccountingConnection, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                            new Insets(0, 0, 0, 0), 0, 0));
                    }
                    pnlSetup.add(pnlAccCurrent, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 25, 5), 0, 0));

                    //======== pnlConnectQboTitle ========
                    {
                        pnlConnectQboTitle.setTitle("QuickBooks Online Integration");
                        pnlConnectQboTitle.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/im_export/import1.png")));
                        pnlConnectQboTitle.setType(IconTitleBorderPanel.IconConst.Accounting);
                        pnlConnectQboTitle.setName("pnlConnectQboTitle");
                        pnlConnectQboTitle.setLayout(new GridBagLayout());
                        ((GridBagLayout)pnlConnectQboTitle.getLayout()).columnWidths = new int[] {308, 0, 0};
                        ((GridBagLayout)pnlConnectQboTitle.getLayout()).rowHeights = new int[] {70, 0};
                        ((GridBagLayout)pnlConnectQboTitle.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                        ((GridBagLayout)pnlConnectQboTitle.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                        //---- btnQboSetup ----
                        btnQboSetup.setButtonSize(new Dimension(50, 50));
                        btnQboSetup.setIcon(new ImageIcon(getClass().getResource("/other/qbo_connect.png")));
                        btnQboSetup.setPreferredSize(new Dimension(300, 80));
                        btnQboSetup.setMaximumSize(new Dimension(300, 80));
                        btnQboSetup.setMinimumSize(new Dimension(300, 80));
                        btnQboSetup.setToolTipText("Configures your integration with QuickBooks Online and maps default accounts.");
                        btnQboSetup.setName("btnQboSetup");
                        btnQboSetup.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                btnQboSetupActionPerformed();
                            }
                        });
                        pnlConnectQboTitle.add(btnQboSetup, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 5), 0, 0));

                        //======== pnlQboCompany ========
                        {
                            pnlQboCompany.setName("pnlQboCompany");
                            pnlQboCompany.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlQboCompany.getLayout()).columnWidths = new int[] {0, 0, 0};
                            ((GridBagLayout)pnlQboCompany.getLayout()).rowHeights = new int[] {0, 0};
                            ((GridBagLayout)pnlQboCompany.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                            ((GridBagLayout)pnlQboCompany.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

                            //---- lblQboCompany ----
                            lblQboCompany.setText("Company Name:");
                            lblQboCompany.setName("lblQboCompany");
                            pnlQboCompany.add(lblQboCompany, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));

                            //---- lblQboCompanyName ----
                            lblQboCompanyName.setText("connected company");
                            lblQboCompanyName.setName("lblQboCompanyName");
                            pnlQboCompany.add(lblQboCompanyName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        pnlConnectQboTitle.add(pnlQboCompany, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                    }
                    pnlSetup.add(pnlConnectQboTitle, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 25, 5), 0, 0));

                    //======== pnlAccountingConnectXeroTitle ========
                    {
                        pnlAccountingConnectXeroTitle.setTitle("Xero Integration");
                        pnlAccountingConnectXeroTitle.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/im_export/import1.png")));
                        pnlAccountingConnectXeroTitle.setType(IconTitleBorderPanel.IconConst.Accounting);
                        pnlAccountingConnectXeroTitle.setName("pnlAccountingConnectXeroTitle");
                        pnlAccountingConnectXeroTitle.setLayout(new GridBagLayout());
                        ((GridBagLayout)pnlAccountingConnectXeroTitle.getLayout()).columnWidths = new int[] {0, 0, 0};
                        ((GridBagLayout)pnlAccountingConnectXeroTitle.getLayout()).rowHeights = new int[] {70, 0};
                        ((GridBagLayout)pnlAccountingConnectXeroTitle.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                        ((GridBagLayout)pnlAccountingConnectXeroTitle.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                        //---- btnXeroSetup ----
                        btnXeroSetup.setButtonSize(new Dimension(50, 50));
                        btnXeroSetup.setIcon(new ImageIcon(getClass().getResource("/other/connect_xero_button_blue_2x.png")));
                        // Only the XERO button sets left horizontal alignment for its icon.
                        btnXeroSetup.setHorizontalAlignment(SwingConstants.LEFT);
                        btnXeroSetup.setPreferredSize(new Dimension(300, 80));
                        btnXeroSetup.setMaximumSize(new Dimension(300, 80));
                        btnXeroSetup.setMinimumSize(new Dimension(300, 80));
                        btnXeroSetup.setToolTipText("Configures your integration with Xero and maps default accounts.");
                        btnXeroSetup.setName("btnXeroSetup");
                        btnXeroSetup.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                btnXeroSetupActionPerformed();
                            }
                        });
                        pnlAccountingConnectXeroTitle.add(btnXeroSetup, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 5), 0, 0));

                        //======== pnlXeroCompany ========
                        {
                            pnlXeroCompany.setName("pnlXeroCompany");
                            pnlXeroCompany.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlXeroCompany.getLayout()).columnWidths = new int[] {0, 0, 0};
                            ((GridBagLayout)pnlXeroCompany.getLayout()).rowHeights = new int[] {0, 0};
                            ((GridBagLayout)pnlXeroCompany.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
                            ((GridBagLayout)pnlXeroCompany.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

                            //---- lblXeroCompany ----
                            lblXeroCompany.setText("Company Name:");
                            lblXeroCompany.setName("lblXeroCompany");
                            pnlXeroCompany.add(lblXeroCompany, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));

                            //---- lblXeroCompanyName ----
                            lblXeroCompanyName.setText("connected company");
                            lblXeroCompanyName.setName("lblXeroCompanyName");
                            pnlXeroCompany.add(lblXeroCompanyName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        pnlAccountingConnectXeroTitle.add(pnlXeroCompany, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                    }
                    pnlSetup.add(pnlAccountingConnectXeroTitle, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 5, 5), 0, 0));
                }
                // Configure is the second tab, chosen by setupTabs when the type is NONE.
                jTabbedPane1.addTab("Configure", pnlSetup);
            }
            contentPanel.add(jTabbedPane1, BorderLayout.CENTER);
        }
        add(contentPanel, BorderLayout.CENTER);

        //======== mainToolBar ========
        {
            // A non-floating toolbar with rollover effects. Export comes first, then Disconnect.
            mainToolBar.setFloatable(false);
            mainToolBar.setRollover(true);
            mainToolBar.setName("AccountingModuleToolBar");

            //---- btnExport ----
            btnExport.setIcon(new ImageIcon(getClass().getResource("/icon24/others/acct_export.png")));
            btnExport.setText("Export");
            btnExport.setToolTipText("Export Bills, Invoices, Credit Memos and Vendor Credits");
            btnExport.setName("btnExport");
            btnExport.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Export routes through exportButtonActionPerformed into showExportWizard.
                    exportButtonActionPerformed();
                }
            });
            mainToolBar.add(btnExport);

            //---- btnDisconnect ----
            btnDisconnect.setText("Disconnect");
            btnDisconnect.setToolTipText("Removes your current accounting integration and resets the default accounts.");
            // setData and postIntegrationRefresh hide this button whenever the type is NONE.
            btnDisconnect.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
            btnDisconnect.setName("btnDisconnect");
            btnDisconnect.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Clicks open the two-step disconnect flow, which asks for confirmation before
                    // any request is sent.
                    btnDisconnectActionPerformed();
                }
            });
            mainToolBar.add(btnDisconnect);
        }
    }

    /**
     * The component fields below are null until initComponents runs inside initModule.
     */
    private FBTabbedPane jTabbedPane1;
    private JPanel pnlGeneral;
    /**
     * Embedded export panel on the General tab. activateModule and showExportWizard reset its line
     * count, and postIntegrationRefresh refreshes its tooltips.
     */
    private PnlAccountingExport pnlAccountingExport;
    /**
     * Embedded import panel. Its accounting-type controls are shown only for QUICK_BOOKS or NONE.
     */
    private PnlAccountingImport pnlAccountingImport;
    private JPanel pnlSetup;
    private IconTitleBorderPanel pnlAccCurrent;
    private FBButton btnQbConfig;
    /**
     * Receives the file name in setData and a status reset in postIntegrationRefresh; it is
     * visible only for QUICK_BOOKS.
     */
    private PnlAccountingConnection pnlAccountingConnection;
    private IconTitleBorderPanel pnlConnectQboTitle;
    private FBButton btnQboSetup;
    private JPanel pnlQboCompany;
    /**
     * Both company-name labels are set from ACCOUNTING_COMPANY by setupConnectedCompany.
     */
    private JLabel lblQboCompanyName;
    private IconTitleBorderPanel pnlAccountingConnectXeroTitle;
    private FBButton btnXeroSetup;
    private JPanel pnlXeroCompany;
    private JLabel lblXeroCompanyName;
    private JToolBar mainToolBar;
    private FBMainToolbarButton btnExport;
    private FBMainToolbarButton btnDisconnect;
}
