/*
 * Builds a wizard step where the user either keeps the create option or picks an existing account
 * for each of twenty-one AccountType roles, grouped into five AccountsSelectionPanel sections
 * inside a scrolling panel. The constructor registers the AS_ACCOUNT cache list when needed and
 * prepares the account filters. It then lays out the Swing widgets and builds the sections, in
 * that order, because the sections go into a panel that initComponents creates. initContent loads
 * the SelectASManager's create flag and saved selections into the sections and radio buttons.
 * validateStep gathers every section's errors into that same manager.
 */
package com.peldatec.common.swing.accounting.wizards.selectas;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.common.data.accounting.SelectASManager;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.FbiMessage;
import com.dortevia.fbdata.accounting.AccountFBData;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.ASAccountTypeConst;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.util.FbiException;
import com.jidesoft.dialog.ButtonEvent;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

public class DefaultAccountsStep extends FBWizardStep {
    /**
     * Shared with all five sections. It carries the create-accounts flag, the configured-before
     * state and the error message that validateStep reports.
     */
    private SelectASManager selectASManager = null;
    /**
     * Used by seventeen of the twenty-one account sets. Only the AR, AP, undeposited-funds and
     * cost-variance sets get filters of their own.
     */
    private AccountFilter accountFilter = null;
    private AccountFilter accountsReceivableFilter = null;
    private AccountFilter accountsPayableFilter = null;
    private AccountFilter undepositedFundsFilter = null;
    private AccountFilter varianceFilter = null;

    /**
     * The five sections. Each is built in createChoicePanels and then called in turn by
     * validateStep and initContent.
     */
    private AccountsSelectionPanel aparAccounts;
    private AccountsSelectionPanel partTypeAccounts;
    private AccountsSelectionPanel InventoryAccounts;
    private AccountsSelectionPanel salesAccounts;
    private AccountsSelectionPanel ShippingAccounts;

    /**
     * Null until createChoicePanels assigns it. The constructor and setCreateAccounts both read it
     * later.
     */
    private ResourceBundle bundle;

    /**
     * The steps run in a fixed order. The cache check and filter setup come first, then
     * initComponents creates the widgets, and then createChoicePanels loads the bundle and fills
     * accountSelectionPanel. Only after that can the bundle-based title and description be set.
     */
    public DefaultAccountsStep(SelectASManager selectASManager, EVEManager evemanager) {
        super("", "");
        this.selectASManager = selectASManager;
        List<AccountFBData> list = evemanager.getCacheFBData().getList(CacheListTypeConst.AS_ACCOUNT);
        // Registration happens only when the cached list is null or empty. A list that is already
        // populated is left as it is.
        if (list == null || list.isEmpty()) {
            evemanager.getCacheFBData().registerList(CacheListTypeConst.AS_ACCOUNT, "Accounting", "getASAccountList");
        }


        accountFilter = new AccountFilter();
        undepositedFundsFilter = new AccountFilter();
        varianceFilter = new AccountFilter();
        // Only the receivables and payables filters are built with the true argument; all others
        // use the no-argument constructor.
        accountsReceivableFilter = new AccountFilter(true);
        accountsPayableFilter = new AccountFilter(true);

        // removeDefaultAccount is applied to every filter, including the shared one, before any
        // type limits are set.
        accountFilter.removeDefaultAccount();
        accountsReceivableFilter.removeDefaultAccount();
        accountsPayableFilter.removeDefaultAccount();
        undepositedFundsFilter.removeDefaultAccount();
        varianceFilter.removeDefaultAccount();

        // Each type-limited filter gets a newly built list, so adding types for one filter cannot
        // alter another filter's list if the filter keeps the reference. Receivables allows only
        // ACCOUNTSRECEIVABLE.
        ArrayList<ASAccountTypeConst> appropiateAccountTypes = new ArrayList<ASAccountTypeConst>();
        appropiateAccountTypes.add(ASAccountTypeConst.ACCOUNTSRECEIVABLE);
        accountsReceivableFilter.setAppropriateAccountTypes(appropiateAccountTypes);

        appropiateAccountTypes = new ArrayList<ASAccountTypeConst>();
        appropiateAccountTypes.add(ASAccountTypeConst.ACCOUNTSPAYABLE);
        accountsPayableFilter.setAppropriateAccountTypes(appropiateAccountTypes);

        // Undeposited funds accepts two types, BANK or OTHERCURRENTASSET. accountFilter and
        // varianceFilter get no type limit.
        appropiateAccountTypes = new ArrayList<ASAccountTypeConst>();
        appropiateAccountTypes.add(ASAccountTypeConst.BANK);
        appropiateAccountTypes.add(ASAccountTypeConst.OTHERCURRENTASSET);
        undepositedFundsFilter.setAppropriateAccountTypes(appropiateAccountTypes);

        initComponents();
        createChoicePanels();
        this.setTitle(bundle.getString("DefaultAccounts.title"));
        // When isAu() is true, these lines replace the description and the chooseRadioButton label
        // that initComponents set, so they must run after it.
        if (AccountingModule.isAu()) {
            this.setDescription(bundle.getString("DefaultAccounts.descriptionAU"));
            chooseRadioButton.setText(bundle.getString("DefaultAccounts.chooseQuickBooksAccountAU"));
        } else {
            this.setDescription(bundle.getString("DefaultAccounts.description"));
        }
    }

    /**
     * Creates an AccountSet for each account role and groups them into the five sections. Each set
     * holds a label, a tooltip, a filter and an AccountType. The sections are then stacked in
     * accountSelectionPanel. This method also assigns the bundle field, which later code depends
     * on.
     */
    private void createChoicePanels() {
        String tooltip;
        boolean australia = AccountingModule.isAu();
        bundle = ResourceBundle.getBundle("accounting");
        String tooltipAR;
        String tooltipAP;
        String tooltipUndepositedFunds;
        String tooltipCogs;
        // Only four tooltips change with isAu(): AR, AP, undeposited funds and COGS. Every other
        // tooltip key is the same in both cases.
        if (australia) {
            tooltipAR = bundle.getString("DefaultAccounts.ARTooltipAU");
            tooltipAP = bundle.getString("DefaultAccounts.APToolTipAU");
            tooltipUndepositedFunds = bundle.getString("DefaultAccounts.tooltipUndepositedFundsAU");
            tooltipCogs = bundle.getString("DefaultAccounts.tooltipCogsAU");
        } else {
            tooltipAR = bundle.getString("DefaultAccounts.ARTooltip");
            tooltipAP = bundle.getString("DefaultAccounts.APToolTip");
            tooltipUndepositedFunds = bundle.getString("DefaultAccounts.tooltipUndepositedFunds");
            tooltipCogs = bundle.getString("DefaultAccounts.tooltipCogs");
        }

        AccountSet accountsReceivable = new AccountSet(bundle.getString("DefaultAccounts.accountsReceivable"), tooltipAR, accountsReceivableFilter, SelectASManager.AccountType.AccountsReceivable);
        AccountSet accountsPayable = new AccountSet(bundle.getString("DefaultAccounts.accountsPayable"), tooltipAP, accountsPayableFilter, SelectASManager.AccountType.AccountsPayable);
        AccountSet undepositedFunds = new AccountSet(bundle.getString("DefaultAccounts.undepositedFunds"), tooltipUndepositedFunds, undepositedFundsFilter, SelectASManager.AccountType.UndepositedFunds);

        // The shared tooltip variable is reassigned just before each set that uses it. A set
        // created without that reassignment would pick up the previous set's tooltip.
        tooltip = bundle.getString("DefaultAccounts.tooltipCapitalEquipment");
        AccountSet capitalEquipment = new AccountSet(bundle.getString("DefaultAccounts.capitalEquipment"), tooltip, accountFilter, SelectASManager.AccountType.CapitalEquipment);
        tooltip = bundle.getString("DefaultAccounts.tooltipInternalUse");
        AccountSet internalUse = new AccountSet(bundle.getString("DefaultAccounts.internalUse"), tooltip, accountFilter, SelectASManager.AccountType.InternelUse);
        tooltip = bundle.getString("DefaultAccounts.tooltipNonInventory");
        AccountSet nonInventory = new AccountSet(bundle.getString("DefaultAccounts.nonInventory"), tooltip, accountFilter, SelectASManager.AccountType.NonInventory);

        tooltip = bundle.getString("DefaultAccounts.tooltipService");
        AccountSet service = new AccountSet(bundle.getString("DefaultAccounts.service"), tooltip, accountFilter, SelectASManager.AccountType.Service);

        tooltip = bundle.getString("DefaultAccounts.tooltipLabor");
        AccountSet labor = new AccountSet(bundle.getString("DefaultAccounts.labor"), tooltip, accountFilter, SelectASManager.AccountType.Labor);
        tooltip = bundle.getString("DefaultAccounts.tooltipOverhead");
        AccountSet overhead = new AccountSet(bundle.getString("DefaultAccounts.overhead"), tooltip, accountFilter, SelectASManager.AccountType.Overhead);

        tooltip = bundle.getString("DefaultAccounts.tooltipSalesRetail");
        AccountSet salesRetail = new AccountSet(bundle.getString("DefaultAccounts.salesRetail"), tooltip, accountFilter, SelectASManager.AccountType.SalesRetail);
        tooltip = bundle.getString("DefaultAccounts.tooltipDiscountIncome");
        AccountSet discountIncome = new AccountSet(bundle.getString("DefaultAccounts.discountIncome"), tooltip, accountFilter, SelectASManager.AccountType.DiscountIncome);
        tooltip = bundle.getString("DefaultAccounts.tooltipDiscountExpense");
        AccountSet discountExpense = new AccountSet(bundle.getString("DefaultAccounts.discountExpense"), tooltip, accountFilter, SelectASManager.AccountType.DiscountExpense);
        tooltip = bundle.getString("DefaultAccounts.tooltipMiscExpense");
        AccountSet miscExpense = new AccountSet(bundle.getString("DefaultAccounts.miscExpense"), tooltip, accountFilter, SelectASManager.AccountType.MiscExpense);

        tooltip = bundle.getString("DefaultAccounts.tooltipShippingIncome");
        AccountSet shippingIncome = new AccountSet(bundle.getString("DefaultAccounts.shippingIncome"), tooltip, accountFilter, SelectASManager.AccountType.ShippingIncome);
        tooltip = bundle.getString("DefaultAccounts.tooltipShippingExpense");
        AccountSet shippingExpense = new AccountSet(bundle.getString("DefaultAccounts.shippingExpense"), tooltip, accountFilter, SelectASManager.AccountType.ShippingExpense);
        tooltip = bundle.getString("DefaultAccounts.tooltipShippingAccrual");
        AccountSet shippingAccrual = new AccountSet(bundle.getString("DefaultAccounts.shippingAccrual"), tooltip, accountFilter, SelectASManager.AccountType.ShippingAccrual);

        tooltip = bundle.getString("DefaultAccounts.tooltipInventoryAsset");
        AccountSet inventoryAsset = new AccountSet(bundle.getString("DefaultAccounts.inventoryAsset"), tooltip, accountFilter, SelectASManager.AccountType.InventoryAsset);
        AccountSet cogs = new AccountSet(bundle.getString("DefaultAccounts.cogs"), tooltipCogs, accountFilter, SelectASManager.AccountType.COGS);
        tooltip = bundle.getString("DefaultAccounts.tooltipScrappedInventory");
        AccountSet scrappedInventory = new AccountSet(bundle.getString("DefaultAccounts.scrappedInventory"), tooltip, accountFilter, SelectASManager.AccountType.ScrappedInventory);
        tooltip = bundle.getString("DefaultAccounts.tooltipInventoryAdjustment");
        AccountSet inventoryAdjustment = new AccountSet(bundle.getString("DefaultAccounts.inventoryAdjustment"), tooltip, accountFilter, SelectASManager.AccountType.InventoryAdjustment);
        tooltip = bundle.getString("DefaultAccounts.tooltipCostVariance");
        // Cost variance is the only set using varianceFilter. That filter has the same setup as
        // accountFilter but is a separate instance.
        AccountSet costVariance = new AccountSet(bundle.getString("DefaultAccounts.costVariance"), tooltip, varianceFilter, SelectASManager.AccountType.CostVariance);

        ArrayList<AccountSet> accountSets = new ArrayList<AccountSet>();

        // Sections and their sizes: AR/AP has 3, part types 6, sales 4, shipping 3 and inventory
        // 5, for 21 sets in total.
        accountSets.add(accountsReceivable);
        accountSets.add(accountsPayable);
        accountSets.add(undepositedFunds);

        String titleText = bundle.getString("DefaultAccounts.ARAPAccounts");
        aparAccounts = new AccountsSelectionPanel(accountSets, titleText, selectASManager);

        accountSets = new ArrayList<AccountSet>();
        accountSets.add(capitalEquipment);
        accountSets.add(internalUse);
        accountSets.add(nonInventory);
        accountSets.add(service);
        accountSets.add(labor);
        accountSets.add(overhead);
        titleText = bundle.getString("DefaultAccounts.partTypeAccounts");
        partTypeAccounts = new AccountsSelectionPanel(accountSets, titleText, selectASManager);

        accountSets = new ArrayList<AccountSet>();
        accountSets.add(salesRetail);
        // Discount expense is listed before discount income here, the reverse of the order in
        // which they were created. The list order is the order the sets are given to the section.
        accountSets.add(discountExpense);
        accountSets.add(discountIncome);
        accountSets.add(miscExpense);
        titleText = bundle.getString("DefaultAccounts.salesAccounts");
        salesAccounts = new AccountsSelectionPanel(accountSets, titleText, selectASManager);

        accountSets = new ArrayList<AccountSet>();
        accountSets.add(shippingIncome);
        accountSets.add(shippingExpense);
        accountSets.add(shippingAccrual);
        titleText = bundle.getString("DefaultAccounts.shippingAccounts");
        ShippingAccounts = new AccountsSelectionPanel(accountSets, titleText, selectASManager);

        accountSets = new ArrayList<AccountSet>();
        accountSets.add(inventoryAsset);
        accountSets.add(cogs);
        accountSets.add(scrappedInventory);
        accountSets.add(inventoryAdjustment);
        accountSets.add(costVariance);
        titleText = bundle.getString("DefaultAccounts.inventoryAccounts");
        InventoryAccounts = new AccountsSelectionPanel(accountSets, titleText, selectASManager);

        // The sections are stacked in rows 0 through 4 of one column. Each is anchored top-left
        // without stretching, with a 3-pixel top gap and a 2-pixel left gap.
        accountSelectionPanel.add(aparAccounts, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 2, 0, 0), 0, 0));
        accountSelectionPanel.add(partTypeAccounts, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 2, 0, 0), 0, 0));
        accountSelectionPanel.add(salesAccounts, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 2, 0, 0), 0, 0));
        accountSelectionPanel.add(ShippingAccounts, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 2, 0, 0), 0, 0));
        accountSelectionPanel.add(InventoryAccounts, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 2, 0, 0), 0, 0));
    }

    /**
     * Selecting create hides the whole choice panel. Selecting choose shows it again. The
     * ButtonGroup ensures only one of the two is selected.
     */
    private void createRadioButtonActionPerformed() {
        accountsChoicePanel.setVisible(false);
    }

    private void chooseRadioButtonActionPerformed() {
        accountsChoicePanel.setVisible(true);
    }

    /**
     * When create is selected, nothing is checked. Otherwise the five sections' error strings are
     * joined in this order: AR/AP, part types, inventory, sales, shipping.
     */
    public void validateStep() throws FbiException {
        if (createRadioButton.isSelected()) {
            return;
        }
        StringBuilder errorMessages = new StringBuilder();
        errorMessages.append((aparAccounts.ValidatePanel()));
        errorMessages.append(partTypeAccounts.ValidatePanel());
        errorMessages.append(InventoryAccounts.ValidatePanel());
        errorMessages.append(salesAccounts.ValidatePanel());
        errorMessages.append(ShippingAccounts.ValidatePanel());

        // Any non-empty result is saved to the manager and thrown, which keeps the wizard on this
        // step. For example, if only the sales section returns "X", the message is just "X".
        if (errorMessages.length() > 0) {
            selectASManager.setErrorMessage(errorMessages.toString());
            throw new FbiException(FbiMessage.GENERAL, selectASManager.getErrorMessage());
        }
    }

    protected void initContent() {

        // The create flag is set to true only when configuredBefore() is false. It is set before
        // the radio buttons are synced below.
        selectASManager.setCreateAccounts(!selectASManager.configuredBefore());
        aparAccounts.setSelectedData();
        partTypeAccounts.setSelectedData();
        InventoryAccounts.setSelectedData();
        salesAccounts.setSelectedData();
        ShippingAccounts.setSelectedData();

        // Every section has setSelectedData called before any section has setSelectedIDs called.
        aparAccounts.setSelectedIDs();
        partTypeAccounts.setSelectedIDs();
        InventoryAccounts.setSelectedIDs();
        salesAccounts.setSelectedIDs();
        ShippingAccounts.setSelectedIDs();
        // Syncs the radio buttons and panel visibility to the manager's create flag. This runs
        // after the sections are loaded and before the step's panel is added.
        setCreateAccounts();

        addComponent(accountSelectionStep);
    }

    /**
     * True when the create option is selected. It reads the widget directly, not the manager.
     */
    public boolean getCreateAccounts() {
        return createRadioButton.isSelected();
    }

    /**
     * When the manager says create, the create option is selected and the choice panel is hidden.
     * Otherwise the create button is relabeled from the bundle, choose is selected and the panel
     * is shown. The new label stays even if the flag later changes back, because nothing here
     * restores the old text.
     */
    public void setCreateAccounts() {
        if (selectASManager.isCreateAccounts()) {
            createRadioButton.setSelected(true);
            accountsChoicePanel.setVisible(false);
        } else {
            createRadioButton.setText(bundle.getString("DefaultAccounts.useFishbowlAccount"));
            chooseRadioButton.setSelected(true);
            accountsChoicePanel.setVisible(true);
        }
    }


    @Override
    public void setupWizardButtons() {
        super.setupWizardButtons();
        // Same as the other steps: after the default setup, hides the Finish button.
        fireButtonEvent(ButtonEvent.HIDE_BUTTON, "FINISH");
    }

    private void initComponents() {
        ResourceBundle bundle = ResourceBundle.getBundle("accounting");
        accountSelectionStep = new JPanel();
        createRadioButton = new JRadioButton();
        chooseRadioButton = new JRadioButton();
        accountsChoicePanel = new JPanel();
        scrollPane3 = new JScrollPane();
        accountSelectionPanel = new JPanel();

        accountSelectionStep.setName("AccountingDefaultStepPnl");
        accountSelectionStep.setMinimumSize(new Dimension(400, 350));
        accountSelectionStep.setPreferredSize(new Dimension(400, 350));
        // Three rows of heights 0, 40 and 238. Only row 2 has weight, so the choice panel absorbs
        // any extra height and the two radio buttons stay compact.
        accountSelectionStep.setLayout(new GridBagLayout());
        ((GridBagLayout) accountSelectionStep.getLayout()).columnWidths = new int[]{489};
        ((GridBagLayout) accountSelectionStep.getLayout()).rowHeights = new int[]{0, 40, 238};
        ((GridBagLayout) accountSelectionStep.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0};

        //---- createRadioButton ----
        createRadioButton.setSelected(true);
        // The create option starts selected and the choice panel visible. initContent later sets
        // both from the manager.
        createRadioButton.setText(bundle.getString("DefaultAccounts.chooseFishbowlAccounts"));
        createRadioButton.setName("AccountingDefaultStepCreateRdb");
        // The lambdas ignore the event and simply toggle the choice panel's visibility.
        createRadioButton.addActionListener(e -> createRadioButtonActionPerformed());
        accountSelectionStep.add(createRadioButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 6, 0, 0), 0, 0));

        //---- chooseRadioButton ----
        chooseRadioButton.setText(bundle.getString("DefaultAccounts.chooseQuickBooksAccount"));
        chooseRadioButton.setName("AccountingDefaultStepChooseRdb");
        chooseRadioButton.addActionListener(e -> chooseRadioButtonActionPerformed());
        accountSelectionStep.add(chooseRadioButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 6, 0, 0), 0, 0));

        //======== accountsChoicePanel ========
        accountsChoicePanel.setMinimumSize(new Dimension(400, 100));
        // The minimum and preferred sizes are both 400 by 100. Row heights {232, 0} with near-zero
        // weights keep the scroll pane's row at about 232 pixels.
        accountsChoicePanel.setPreferredSize(new Dimension(400, 100));
        accountsChoicePanel.setBorder(null);
        accountsChoicePanel.setName("accountsChoicePanel");
        accountsChoicePanel.setLayout(new GridBagLayout());
        ((GridBagLayout) accountsChoicePanel.getLayout()).columnWidths = new int[]{475, 0};
        ((GridBagLayout) accountsChoicePanel.getLayout()).rowHeights = new int[]{232, 0};
        ((GridBagLayout) accountsChoicePanel.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout) accountsChoicePanel.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

        //======== scrollPane3 ========
        scrollPane3.setBackground(UIManager.getColor("Button.background"));
        scrollPane3.setBorder(UIManager.getBorder("TextField.border"));
        // The vertical scroll bar is always shown, so the layout width does not shift when the
        // sections grow taller than the viewport.
        scrollPane3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane3.setName("scrollPane3");
        // Each arrow click or wheel notch scrolls 12 pixels.
        scrollPane3.getVerticalScrollBar().setUnitIncrement(12);

        //======== accountSelectionPanel ========
        accountSelectionPanel.setBorder(null);
        accountSelectionPanel.setName("accountSelectionPanel");
        // Starts with one column and one row. The five sections added by createChoicePanels take
        // grid rows 0 through 4.
        accountSelectionPanel.setLayout(new GridBagLayout());
        ((GridBagLayout) accountSelectionPanel.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) accountSelectionPanel.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) accountSelectionPanel.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout) accountSelectionPanel.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};
        // The section panel scrolls inside scrollPane3. createChoicePanels adds to
        // accountSelectionPanel, which is already in the viewport.
        scrollPane3.setViewportView(accountSelectionPanel);

        accountsChoicePanel.add(scrollPane3, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        // Row 2 of the step holds the choice panel, filling its cell in both directions. The radio
        // buttons are in rows 0 and 1.
        accountSelectionStep.add(accountsChoicePanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        //---- buttonGroup1 ----
        ButtonGroup buttonGroup1 = new ButtonGroup();
        // Grouping the two radio buttons makes them exclusive, so checking createRadioButton alone
        // tells validateStep and getCreateAccounts which option is in effect.
        buttonGroup1.add(createRadioButton);
        buttonGroup1.add(chooseRadioButton);
    }

    private JPanel accountSelectionStep;
    private JRadioButton createRadioButton;
    private JRadioButton chooseRadioButton;
    private JPanel accountsChoicePanel;
    private JScrollPane scrollPane3;
    private JPanel accountSelectionPanel;
}
