/*
 * Builds a Swing panel of check boxes for choosing which kinds of records to import from the
 * configured accounting system, and starts that import. The constructor only creates and lays out
 * the widgets. init must then run to choose which boxes show, based on accounting type and
 * currency settings, to optionally tick everything, and to apply the user's import right.
 * Dependent controls follow their parent boxes through private handlers: Jobs follows Customers,
 * Bills of Materials and Inventory Quantity follow Items, the location box follows both, and each
 * Days field follows its order box. getSelectedImports turns the ticked boxes into a map from
 * import type to an integer argument, which btnImportActionPerformed validates and hands to a
 * connection dialog that performs the import.
 */
package com.peldatec.client.modules.accounting.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.common.swing.accounting.dialogs.DlgQBConnection;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.AccountingImportTypes;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.util.logging.FBLogger;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PnlAccountingImport extends JPanel {
    private final static Logger LOGGER = FBLogger.getLogger(PnlAccountingImport.class);
    /**
     * Set by init and passed to the import dialog; it is null until init runs.
     */
    private EVEManager eveManager;
    /**
     * When true, the panel sits inside a wizard: the import button and Accounts box are hidden,
     * and an empty selection shows no message.
     */
    private boolean isInWizard;
    private FBButton btnImport;
    private JPanel pnlCheckBoxes;
    private JCheckBox chkCompanyInformation;
    private JCheckBox chkSalesOrders;
    private JCheckBox chkItems;
    private JCheckBox chkVendors;
    private JLabel lblSalesDays;
    /**
     * Its value becomes the Sales Orders argument in getSelectedImports; it starts at 30 and
     * disabled. The Invoices and Purchase Orders Days fields below work the same way.
     */
    private FBTextFieldInt txtSalesDays;
    private JCheckBox chkBOM;
    private JCheckBox chkCustomers;
    private JCheckBox chkInvoices;
    private JCheckBox chkInventoryQuantites;
    private JCheckBox chkJobs;
    private JLabel lblInvoicesDays;
    private FBTextFieldInt txtInvoicesDays;
    /**
     * Its selected ID becomes the InventoryQuantities argument; isPanelValid requires it to be
     * above zero when quantities are requested.
     */
    private FBComboBox<LocationFBRowData> cboLocation;
    private JCheckBox chkClasses;
    private JCheckBox chkPurchaseOrders;
    private JCheckBox chkAccounts;
    private JLabel lblPurchaseDays;
    private FBTextFieldInt txtPurchaseDays; 
    private JCheckBox chkCurrencies;


    /**
     * Only builds the widgets. init must follow before the panel is used, since the location
     * filter, tool tips, visibility and rights are all applied there.
     */
    public PnlAccountingImport() {
        initComponents();
    }


    public void init(final EVEManager eveManager, final boolean isInWizard, final boolean selectEverything) {
        this.isInWizard = isInWizard;
        setToolTips();
        // Loads the location choices through the filter and preselects the first one, so a
        // location is already chosen when Inventory Quantity is later enabled.
        cboLocation.setFilter(new LocationFilter(), LocationFBRowData.getSettings());
        cboLocation.setSelectedFirstItem();
        this.eveManager = eveManager;
        // The per-record boxes show only when either of these two accounting types is configured.
        // Company Information, Accounts and Currencies are not affected by this call.
        setAccountingTypeVisibility(AccountingModule.checkAccountingType(AccountingTypeConst.QUICK_BOOKS) || AccountingModule.checkAccountingType(AccountingTypeConst.NONE));
        if(isInWizard) {
            this.btnImport.setVisible(false);
            ((GridBagLayout)(this.getLayout())).columnWidths = new int[]{0, 0, 0};
            this.chkAccounts.setVisible(false);
            setAccountingTypeVisibility(true);
        }
        // Runs after the visibility calls so the Currencies box ends up shown only under the
        // multi-currency condition, and is cleared when hidden.
        setCurrencyVisibility();

        if(selectEverything) {
            this.chkBOM.setSelected(true);
            this.chkClasses.setSelected(true);
            this.chkCompanyInformation.setSelected(true);
            this.chkCustomers.setSelected(true);
            this.chkInventoryQuantites.setSelected(true);
            this.chkItems.setSelected(true);
            this.chkJobs.setSelected(true);
            this.chkVendors.setSelected(true);
            // Currencies is ticked only under the same condition setCurrencyVisibility uses to
            // show it, so a hidden box is not selected here. Accounts is not ticked by this
            // branch.
            this.chkCurrencies.setSelected(CurrencyModule.isMultiCurrency()&&!AccountingModule.isAu());

            this.chkSalesOrders.setSelected(true);
            this.chkInvoices.setSelected(true);
            this.chkPurchaseOrders.setSelected(true);
            // setSelected fires no ActionEvent, so the handlers are called directly. They enable
            // Inventory Quantity, Bills of Materials, Jobs, the location box and the Days fields
            // to match the ticks above. Without these calls those controls would stay disabled
            // even though their parents are ticked.
            this.chkItemsActionPerformed();
            this.chkCustomersActionPerformed();
            this.chkSalesOrdersActionPerformed();
            this.chkInvoicesActionPerformed();
            this.chkPurchaseOrdersActionPerformed();
        }
        // eveManager is dereferenced here, so init needs a non-null manager.
        boolean importRights = eveManager.getUserCredentials().hasRight("Accounting-Import");
        setImportRights(importRights);
    }

    /**
     * The button's enabled state, and also its selected state, follow the right, so a user without
     * it cannot start an import from the button.
     */
    public void setImportRights(boolean hasRights){
        getBtnImport().setSelected(hasRights);
        getBtnImport().setEnabled(hasRights);
    }

    /**
     * Shows or hides the per-record controls as one group, including each Days label and field,
     * then rebuilds the tool tips. Hiding a box does not clear its tick, and getSelectedImports
     * reads isSelected regardless of visibility.
     */
    public void setAccountingTypeVisibility(final boolean visibility) {
        this.chkBOM.setVisible(visibility);
        this.chkClasses.setVisible(visibility);
        this.chkCustomers.setVisible(visibility);
        this.chkInventoryQuantites.setVisible(visibility);
        this.chkItems.setVisible(visibility);
        this.chkJobs.setVisible(visibility);
        this.chkVendors.setVisible(visibility);
        this.cboLocation.setVisible(visibility);
        this.chkSalesOrders.setVisible(visibility);
        this.txtSalesDays.setVisible(visibility);
        this.lblSalesDays.setVisible(visibility);
        this.chkInvoices.setVisible(visibility);
        this.txtInvoicesDays.setVisible(visibility);
        this.lblInvoicesDays.setVisible(visibility);
        this.chkPurchaseOrders.setVisible(visibility);
        this.txtPurchaseDays.setVisible(visibility);
        this.lblPurchaseDays.setVisible(visibility);

        setToolTips();
    }

    private void setToolTips() {

        // These two accounting types get a shorter company-information list; any other type,
        // including none, gets the longer list.
        if(AccountingModule.checkAccountingType(AccountingTypeConst.XERO) || AccountingModule.checkAccountingType(AccountingTypeConst.QBO)) {
            chkCompanyInformation.setToolTipText("<html>Import Company information, including:<ul>\n<li>Company name, address, contacts</li>\n<li>Tax Rates</li></html>");
        } else {
            chkCompanyInformation.setToolTipText("<html>Import Company information, including:<ul>\n<li>Company name, address, contacts</li>\n<li>Shipping Methods</li>\n<li>Payment Terms</li>\n<li>Sales Reps</li></html>");
        }
        // Each tip includes the accounting system's display name, so the tips are rebuilt whenever
        // visibility changes.
        chkAccounts.setToolTipText("Import the "+AccountingModule.getAccountingDisplayName()+" Accounts so they can be assigned in Fishbowl.");
        chkCurrencies.setToolTipText("Import the "+AccountingModule.getAccountingDisplayName()+" Currencies so they can be assigned in Fishbowl.");

        chkVendors.setToolTipText("Import Vendors from "+AccountingModule.getAccountingDisplayName()+".");
        chkCustomers.setToolTipText("Import Customers from "+AccountingModule.getAccountingDisplayName()+".");
        chkItems.setToolTipText("<html>Import all the new Items from "+AccountingModule.getAccountingDisplayName()+", including:<ul>\n<li>Tax Rates</li></html>");

        chkSalesOrders.setToolTipText("<html>Import open sales orders from "+AccountingModule.getAccountingDisplayName()+" including:<ul><li>Unpaid</li>\n<li>Not closed</li>\n</ul></html>");
        chkInvoices.setToolTipText("<html>Import unpaid invoices from "+AccountingModule.getAccountingDisplayName()+".</html>");
        chkPurchaseOrders.setToolTipText("<html>Import open purchase orders from "+AccountingModule.getAccountingDisplayName()+" including:<ul><li>Not fully received</li>\n<li>Not closed</li>\n</ul></html>");
    }

    public void setCurrencyVisibility(){
        boolean visible = CurrencyModule.isMultiCurrency()&& !AccountingModule.isAu();
        this.chkCurrencies.setVisible(visible);
        if(!visible){//if it's not visible, it can't be selected
            chkCurrencies.setSelected(false);
        }
    }

    /**
     * Runs when Items is toggled. Inventory Quantity and Bills of Materials are enabled only while
     * Items is ticked. The location box is recomputed before the children are cleared; that order
     * is harmless because chkInventoryQuantitesActionPerformed also requires Items. For example,
     * unticking Items while quantities are ticked gives true && false = false, so the box is
     * disabled.
     */
    private void chkItemsActionPerformed() {
        boolean isSelected = this.chkItems.isSelected();
        this.chkInventoryQuantites.setEnabled(isSelected);
        this.chkBOM.setEnabled(isSelected);
        this.chkInventoryQuantitesActionPerformed();
        // Unticking Items also clears both children, so they cannot be sent without Items and
        // start unticked if Items is ticked again.
        if (!isSelected) {
            this.chkInventoryQuantites.setSelected(false);
            this.chkBOM.setSelected(false);
        }
    }


    /**
     * Jobs is usable only while Customers is ticked, and is cleared when Customers is unticked.
     */
    private void chkCustomersActionPerformed() {
        this.chkJobs.setEnabled(this.chkCustomers.isSelected());
        if(!this.chkCustomers.isSelected()) {
            this.chkJobs.setSelected(false);
        }
    }


    /**
     * Builds a fresh map on each call. A value of -1 marks types that need no argument; other
     * types carry a location ID or a day count. Because it is an EnumMap, iteration follows the
     * enum's declaration order rather than the order of the puts.
     */
    public Map<AccountingImportTypes, Integer> getSelectedImports() {
        Map<AccountingImportTypes, Integer> importTypeMap = new EnumMap<AccountingImportTypes, Integer>(AccountingImportTypes.class);
        if (this.chkCompanyInformation.isSelected()) {
            importTypeMap.put(AccountingImportTypes.CompanyInformation, -1);
        }
        if (this.chkAccounts.isSelected()) {
            importTypeMap.put(AccountingImportTypes.Accounts, -1);
        }
        if (this.chkClasses.isSelected()) {
            importTypeMap.put(AccountingImportTypes.Classes, -1);
        }
        if (this.chkVendors.isSelected()) {
            importTypeMap.put(AccountingImportTypes.Vendors, -1);
        }
        if (this.chkCurrencies.isSelected()){
            importTypeMap.put(AccountingImportTypes.Currencies, -1);
        }
        // Jobs is added only inside the Customers branch, so a stale Jobs tick cannot be sent on
        // its own.
        if (this.chkCustomers.isSelected()) {
            importTypeMap.put(AccountingImportTypes.Customers, -1);
            if(this.chkJobs.isSelected()) {
                importTypeMap.put(AccountingImportTypes.Jobs, -1);
            }
        }
        // Bills of Materials and Inventory Quantities are likewise added only when Items is
        // ticked.
        if (this.chkItems.isSelected()) {
            importTypeMap.put(AccountingImportTypes.Items, -1);
            if(this.chkBOM.isSelected()) {
                importTypeMap.put(AccountingImportTypes.BillOfMaterials, -1);
            }
            if (this.chkInventoryQuantites.isSelected()) {
                // The location ID may be zero or less if none is chosen; btnImportActionPerformed
                // checks isPanelValid before using the map.
                importTypeMap.put(AccountingImportTypes.InventoryQuantities, this.cboLocation.getSelectedID());
            }
        }
        // Each order type carries its Days field value, 30 unless the user changed it. The value
        // is read even if the field was edited and then disabled.
        if (this.chkSalesOrders.isSelected()) {
            importTypeMap.put(AccountingImportTypes.SalesOrders, this.txtSalesDays.getInt());
        }
        if (this.chkInvoices.isSelected()) {
            importTypeMap.put(AccountingImportTypes.Invoices, this.txtInvoicesDays.getInt());
        }
        if (this.chkPurchaseOrders.isSelected()) {
            importTypeMap.put(AccountingImportTypes.PurchaseOrders, this.txtPurchaseDays.getInt());
        }
        return importTypeMap;
    }

    /**
     * Both boxes must be ticked for the location box to be enabled.
     */
    private void chkInventoryQuantitesActionPerformed() {
        boolean isSelected = this.chkInventoryQuantites.isSelected() && this.chkItems.isSelected();
        this.cboLocation.setEnabled(isSelected);
    }

    public FBButton getBtnImport() {
        return btnImport;
    }

    /**
     * Returns true unless Items and Inventory Quantity are both ticked with no location ID above
     * zero. For example, both ticked with ID 0 gives false || false || false = false, while Items
     * unticked returns true at the first test.
     */
    public boolean isPanelValid() {
        return !this.chkItems.isSelected() || !this.chkInventoryQuantites.isSelected() || this.cboLocation.getSelectedID()>0;
    }
    /**
     * Called by the import button's listener and public for callers such as the hosting wizard.
     * The first check skips everything on an empty selection.
     */
    public void btnImportActionPerformed() {
        if (getSelectedImports().size() != 0) {
            if(!isPanelValid()) {
                UtilGui.showErrorMessageDialog("A location must be selected to import quantities to.","Location Not Selected");
                return;
            }
            try {

                // The selection is read again here, so the dialog gets the boxes' state at this
                // moment. It then imports using the manager stored by init.
                DlgQBConnection qbConnection = new DlgQBConnection(getSelectedImports(), false);
                qbConnection.doImportExport(this.eveManager);
            } catch(Exception e) {
                LOGGER.log(Level.ERROR,e.getMessage(),e);
                UtilGui.showMessageDialog(e.getMessage(), "Export Error", JOptionPane.ERROR_MESSAGE);
            }
        } else if(!isInWizard) {
            UtilGui.showMessageDialog("You have not selected anything to import.", "Nothing Selected", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * The Days label and field are enabled only while their order box is ticked. Their value is
     * kept when disabled and sent only if the box is ticked. The two handlers below follow the
     * same rule.
     */
    private void chkSalesOrdersActionPerformed() {
        this.lblSalesDays.setEnabled(this.chkSalesOrders.isSelected());
        this.txtSalesDays.setEnabled(this.chkSalesOrders.isSelected());
    }

    private void chkInvoicesActionPerformed() {
        this.lblInvoicesDays.setEnabled(this.chkInvoices.isSelected());
        this.txtInvoicesDays.setEnabled(this.chkInvoices.isSelected());
    }

    private void chkPurchaseOrdersActionPerformed() {
        this.lblPurchaseDays.setEnabled(this.chkPurchaseOrders.isSelected());
        this.txtPurchaseDays.setEnabled(this.chkPurchaseOrders.isSelected());
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        this.btnImport = new FBButton();
        this.pnlCheckBoxes = new JPanel();
        this.chkCompanyInformation = new JCheckBox();
        this.chkSalesOrders = new JCheckBox();
        this.chkItems = new JCheckBox();
        this.chkVendors = new JCheckBox();
        this.lblSalesDays = new JLabel();
        this.txtSalesDays = new FBTextFieldInt();
        this.chkBOM = new JCheckBox();
        this.chkCustomers = new JCheckBox();
        this.chkInvoices = new JCheckBox();
        this.chkInventoryQuantites = new JCheckBox();
        this.chkJobs = new JCheckBox();
        this.lblInvoicesDays = new JLabel();
        this.txtInvoicesDays = new FBTextFieldInt();
        this.cboLocation = new FBComboBox();
        this.chkClasses = new JCheckBox();
        this.chkPurchaseOrders = new JCheckBox();
        this.chkAccounts = new JCheckBox();
        this.lblPurchaseDays = new JLabel();
        this.txtPurchaseDays = new FBTextFieldInt();
        this.chkCurrencies = new JCheckBox();

        //======== this ========
        setName("this");
        // Outer grid: column 0 holds the import button with an 80-pixel minimum width and column 1
        // holds the check-box panel. The final tiny weight lets spare width go to the trailing
        // space, so the content stays at the left.
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {80, 0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};

        //---- btnImport ----
        this.btnImport.setButtonSize(new Dimension(50, 50));
        // The icon is loaded from the classpath relative to this class.
        this.btnImport.setIcon(new ImageIcon(getClass().getResource("/icon24/others/acct_import.png")));
        this.btnImport.setName("btnImport");
        // Button clicks go to btnImportActionPerformed, the same method a wizard can call
        // directly.
        this.btnImport.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                btnImportActionPerformed();
            }
        });
        add(this.btnImport, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 5), 0, 0));

        //======== pnlCheckBoxes ========
        this.pnlCheckBoxes.setName("pnlCheckBoxes");
        // Inner grid layout: column 0 holds the master-data boxes, columns 1–2 hold the order
        // boxes with their Days label and field, and column 3 holds Items with its dependents.
        // Column 2 has an 87-pixel minimum width for the Days fields.
        this.pnlCheckBoxes.setLayout(new GridBagLayout());
        ((GridBagLayout)this.pnlCheckBoxes.getLayout()).columnWidths = new int[] {0, 0, 87, 0, 0};
        ((GridBagLayout)this.pnlCheckBoxes.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

        //---- chkCompanyInformation ----
        this.chkCompanyInformation.setText("Company Information");
        this.chkCompanyInformation.setName("chkCompanyInformation");
        this.pnlCheckBoxes.add(this.chkCompanyInformation, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- chkSalesOrders ----
        this.chkSalesOrders.setText("Sales Orders");
        this.chkSalesOrders.setName("chkSalesOrders");
        this.chkSalesOrders.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                chkSalesOrdersActionPerformed();
            }
        });
        // The order boxes span columns 1 and 2, so each one sits above its Days label and field.
        this.pnlCheckBoxes.add(this.chkSalesOrders, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 10, 5, 5), 0, 0));

        //---- chkItems ----
        this.chkItems.setText("Items");
        this.chkItems.setName("chkItems");
        this.chkItems.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                chkItemsActionPerformed();
            }
        });
        this.pnlCheckBoxes.add(this.chkItems, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 10, 5, 0), 0, 0));

        //---- chkVendors ----
        this.chkVendors.setText("Vendors");
        this.chkVendors.setName("chkVendors");
        this.pnlCheckBoxes.add(this.chkVendors, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- lblSalesDays ----
        this.lblSalesDays.setText("Days:");
        this.lblSalesDays.setEnabled(false);
        this.lblSalesDays.setName("lblSalesDays");
        this.pnlCheckBoxes.add(this.lblSalesDays, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 30, 5, 5), 0, 0));

        //---- txtSalesDays ----
        this.txtSalesDays.setColumns(3);
        // The 30-day default shows when the box is first ticked. The field and its label start
        // disabled to match the unticked Sales Orders box.
        this.txtSalesDays.setInt(30);
        this.txtSalesDays.setEnabled(false);
        this.txtSalesDays.setName("txtSalesDays");
        this.pnlCheckBoxes.add(this.txtSalesDays, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- chkBOM ----
        this.chkBOM.setText("Include Bills of Materials");
        // Starts disabled until chkItemsActionPerformed enables it when Items is ticked; the same
        // applies to Inventory Quantity and Jobs with their parents.
        this.chkBOM.setEnabled(false);
        this.chkBOM.setToolTipText("When importing new Items bring over Build Assemblies as Bills of Materials.");
        this.chkBOM.setName("chkBOM");
        this.pnlCheckBoxes.add(this.chkBOM, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 20, 5, 0), 0, 0));

        //---- chkCustomers ----
        this.chkCustomers.setText("Customers");
        this.chkCustomers.setName("chkCustomers");
        this.chkCustomers.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                chkCustomersActionPerformed();
            }
        });
        this.pnlCheckBoxes.add(this.chkCustomers, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- chkInvoices ----
        this.chkInvoices.setText("Invoices");
        this.chkInvoices.setName("chkInvoices");
        this.chkInvoices.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                chkInvoicesActionPerformed();
            }
        });
        this.pnlCheckBoxes.add(this.chkInvoices, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 10, 5, 5), 0, 0));

        //---- chkInventoryQuantites ----
        this.chkInventoryQuantites.setText("Inventory Quantity");
        this.chkInventoryQuantites.setEnabled(false);
        this.chkInventoryQuantites.setToolTipText("When importing new Items bring over their Inventory Quantities.");
        this.chkInventoryQuantites.setName("chkInventoryQuantites");
        this.chkInventoryQuantites.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                chkInventoryQuantitesActionPerformed();
            }
        });
        this.pnlCheckBoxes.add(this.chkInventoryQuantites, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 20, 5, 0), 0, 0));

        //---- chkJobs ----
        this.chkJobs.setText("Include Jobs");
        this.chkJobs.setEnabled(false);
        this.chkJobs.setToolTipText("When importing Customers bring over their jobs.");
        this.chkJobs.setName("chkJobs");
        // A 10-pixel left inset places Jobs under Customers to mark it as dependent; the Items
        // dependents use 20 pixels.
        this.pnlCheckBoxes.add(this.chkJobs, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 10, 5, 5), 0, 0));

        //---- lblInvoicesDays ----
        this.lblInvoicesDays.setText("Days:");
        this.lblInvoicesDays.setEnabled(false);
        this.lblInvoicesDays.setName("lblInvoicesDays");
        this.pnlCheckBoxes.add(this.lblInvoicesDays, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 30, 5, 5), 0, 0));

        //---- txtInvoicesDays ----
        this.txtInvoicesDays.setColumns(3);
        this.txtInvoicesDays.setInt(30);
        this.txtInvoicesDays.setEnabled(false);
        this.txtInvoicesDays.setName("txtInvoicesDays");
        this.pnlCheckBoxes.add(this.txtInvoicesDays, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- cboLocation ----
        this.cboLocation.setEnabled(false);
        this.cboLocation.setMinimumSize(new Dimension(140, 20));
        this.cboLocation.setMaximumSize(new Dimension(150, 20));
        // The closed box stays about 150 pixels wide, while its drop-down list opens at 300
        // pixels.
        this.cboLocation.setDropDownWidth(300);
        this.cboLocation.setPreferredSize(new Dimension(150, 20));
        this.cboLocation.setToolTipText("When bring over the Inventory Quantities put the Inventory in this Location.");
        this.cboLocation.setName("cboLocation");
        this.pnlCheckBoxes.add(this.cboLocation, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
            new Insets(0, 30, 5, 0), 0, 0));

        //---- chkClasses ----
        this.chkClasses.setText("Classes");
        this.chkClasses.setToolTipText("Import the QuickBooks classes. Class tracking must be turned on in the Class Module.");
        this.chkClasses.setName("chkClasses");
        this.pnlCheckBoxes.add(this.chkClasses, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- chkPurchaseOrders ----
        this.chkPurchaseOrders.setText("Purchase Orders");
        this.chkPurchaseOrders.setName("chkPurchaseOrders");
        this.chkPurchaseOrders.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent e) {
                chkPurchaseOrdersActionPerformed();
            }
        });
        this.pnlCheckBoxes.add(this.chkPurchaseOrders, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 10, 5, 5), 0, 0));

        //---- chkAccounts ----
        this.chkAccounts.setText("Accounts");
        this.chkAccounts.setName("chkAccounts");
        this.pnlCheckBoxes.add(this.chkAccounts, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- lblPurchaseDays ----
        this.lblPurchaseDays.setText("Days:");
        this.lblPurchaseDays.setEnabled(false);
        this.lblPurchaseDays.setName("lblPurchaseDays");
        this.pnlCheckBoxes.add(this.lblPurchaseDays, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 30, 5, 5), 0, 0));

        //---- txtPurchaseDays ----
        this.txtPurchaseDays.setColumns(3);
        this.txtPurchaseDays.setInt(30);
        this.txtPurchaseDays.setEnabled(false);
        this.txtPurchaseDays.setName("txtPurchaseDays");
        this.pnlCheckBoxes.add(this.txtPurchaseDays, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- chkCurrencies ----
        this.chkCurrencies.setText("Currencies");
        this.chkCurrencies.setActionCommand("Currencies");
        this.chkCurrencies.setName("chkCurrencies");
        // The last row has no bottom inset because nothing sits below it.
        this.pnlCheckBoxes.add(this.chkCurrencies, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));
        // The inner panel is added last, into column 1 of the outer grid beside the button, and
        // stretches horizontally.
        add(this.pnlCheckBoxes, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
    }
}
