/*
 * Collects one account for each of twenty-three bookkeeping roles, such as receivables, sales tax
 * and cost of goods sold, from drop-down pickers, then stores the chosen IDs in a shared
 * SelectASManager. The constructor builds five titled group panels of AccountSet pickers inside a
 * vertically scrolling panel. init must be called next: it keeps the manager and hands every
 * picker a type filter, that manager and the EVEManager. On validation the pickers are scanned in
 * a fixed order for the unset marker -1. The first unset one gets focus and is named in the error;
 * only when none is unset are all twenty-three IDs written to the manager.
 */
package com.peldatec.client.modules.accounting.wizards.xero;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.common.data.accounting.SelectASManager;
import com.peldatec.common.swing.accounting.wizards.selectas.AccountSet;
import com.peldatec.util.FbiMessage;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.ASAccountTypeConst;
import com.dortevia.util.FbiException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Wizard step whose choices live only in its pickers until validateStep copies them out. Nothing
 * is written to the manager while the user is still choosing.
 */
public class SelectAccountStep extends FBWizardStep
{
   /**
    * Manager shared with every picker through initFilter and written by updateSelectASManager. It
    * is null until init runs, and updateSelectASManager uses it without a null check.
    */
   private SelectASManager selectASManager;

   /**
    * Builds the full picker layout during construction, so every AccountSet field is already set
    * when init or validateStep use it.
    */
   public SelectAccountStep()
   {
      // The two strings go to the base wizard step as this step's title and its explanatory text.
      super("Select Accounts", "Fishbowl needs to know which accounts to update. Select existing accounts below. Fishbowl can also create any missing accounts in Xero for you.");
      initComponents();
      // Must follow initComponents, because pnlAccounts is only created there and would still be
      // null before it.
      setDefaultFocusComponent(pnlAccounts);
   }

   /**
    * Call once after construction and before the step is validated. The manager is stored before
    * setupFilters runs because setupFilters passes this field to every picker; swapping the two
    * lines would hand each picker a null manager.
    */
   public void init(EVEManager eveManager, SelectASManager selectASManager)
   {
      this.selectASManager = selectASManager;
      setupFilters(eveManager);
   }

   /**
    * Builds eight filters and gives one to each of the twenty-three pickers. Several pickers share
    * a filter object: accountFilter serves thirteen, expenseFilter three and currentLiablityFilter
    * two, and each of the other five filters serves one picker. Because the same object is passed,
    * every setting applied to a shared filter here reaches all pickers that use it. The method is
    * public and reads the selectASManager field, so init must have stored the manager before any
    * direct call.
    */
   public void setupFilters(EVEManager eveManager)
   {
      // General filter with bank accounts taken out. No preferred types are set on it below, so it
      // is the broad choice for most pickers.
      AccountFilter accountFilter = new AccountFilter().removeTypes(ASAccountTypeConst.BANK);
      // No removeTypes call here, since the undeposited funds picker is the only one pointed at
      // bank accounts.
      AccountFilter undepositedFundsFilter = new AccountFilter();
      // Built like accountFilter but as its own instance, used only by the cost variance picker,
      // so changes to it do not reach the thirteen pickers that share accountFilter.
      AccountFilter varianceFilter = new AccountFilter().removeTypes(ASAccountTypeConst.BANK);
      // Only the receivable and payable filters use the boolean constructor; the other six use the
      // no-argument form.
      AccountFilter accountsReceivableFilter = new AccountFilter(true);
      AccountFilter accountsPayableFilter = new AccountFilter(true);
      AccountFilter currentLiablityFilter = new AccountFilter();
      AccountFilter expenseFilter = new AccountFilter();
      AccountFilter cogsFilter = new AccountFilter();

      // removeDefaultAccount is applied to all eight filters alike, before any preferred types are
      // set.
      accountFilter.removeDefaultAccount();
      accountsReceivableFilter.removeDefaultAccount();
      accountsPayableFilter.removeDefaultAccount();
      currentLiablityFilter.removeDefaultAccount();
      undepositedFundsFilter.removeDefaultAccount();
      varianceFilter.removeDefaultAccount();
      expenseFilter.removeDefaultAccount();
      cogsFilter.removeDefaultAccount();

      // Help user by filtering on likely list of account types.
      List<ASAccountTypeConst> receivableAccountTypeList = new ArrayList<>();
      receivableAccountTypeList.add(ASAccountTypeConst.ACCOUNTSRECEIVABLE);
      receivableAccountTypeList.add(ASAccountTypeConst.OTHERCURRENTASSET);
      // The receivable picker prefers two types: accounts receivable and other current asset.
      accountsReceivableFilter.setAppropriateAccountTypes(receivableAccountTypeList);

      List<ASAccountTypeConst> payableAccountTypeList = new ArrayList<>();
      payableAccountTypeList.add(ASAccountTypeConst.ACCOUNTSPAYABLE);
      // The payable picker prefers accounts payable plus other current liability, the same type
      // that currentLiablityFilter uses as its only preferred type.
      payableAccountTypeList.add(ASAccountTypeConst.OTHERCURRENTLIABILITY);
      accountsPayableFilter.setAppropriateAccountTypes(payableAccountTypeList);

      List<ASAccountTypeConst> otherCurrentLiabilityAccountTypeList = new ArrayList<>();
      otherCurrentLiabilityAccountTypeList.add(ASAccountTypeConst.OTHERCURRENTLIABILITY);
      // This filter serves both the holding picker and the sales tax picker.
      currentLiablityFilter.setAppropriateAccountTypes(otherCurrentLiabilityAccountTypeList);

      List<ASAccountTypeConst> undepositedAccountTypeList = new ArrayList<>();
      // BANK is the type removed from accountFilter and varianceFilter, so here it marks the one
      // picker expected to take a bank account.
      undepositedAccountTypeList.add(ASAccountTypeConst.BANK);
      undepositedFundsFilter.setAppropriateAccountTypes(undepositedAccountTypeList);

      List<ASAccountTypeConst> expenseAccountTypeList = new ArrayList<>();
      expenseAccountTypeList.add(ASAccountTypeConst.EXPENSE);
      // Shared by the discount expense, miscellaneous expense and shipping expense pickers.
      expenseFilter.setAppropriateAccountTypes(expenseAccountTypeList);

      List<ASAccountTypeConst> cogsAccountTypeList = new ArrayList<>();
      // The cost of goods sold picker is steered to accounts of the DIRECT_COSTS type.
      cogsAccountTypeList.add(ASAccountTypeConst.DIRECT_COSTS);
      cogsFilter.setAppropriateAccountTypes(cogsAccountTypeList);

      // Each call hands a picker its filter, the shared manager and the EVEManager; what the
      // picker does with them happens inside AccountSet.
      accountSetReceivable.initFilter(accountsReceivableFilter, selectASManager, eveManager);
      accountSetPayable.initFilter(accountsPayableFilter, selectASManager, eveManager);
      accountSetHolding.initFilter(currentLiablityFilter, selectASManager, eveManager);
      accountSetUndepositedFunds.initFilter(undepositedFundsFilter, selectASManager, eveManager);
      // From here on, accountFilter is reused for every picker without a narrower need. The
      // exceptions are holding and sales tax (current liability); discount, misc and shipping
      // expense (expense); cost of goods sold; and cost variance.
      accountSetCapitalEquipment.initFilter(accountFilter, selectASManager, eveManager);
      accountSetInternalUse.initFilter(accountFilter, selectASManager, eveManager);
      accountSetNonInventory.initFilter(accountFilter, selectASManager, eveManager);
      accountSetService.initFilter(accountFilter, selectASManager, eveManager);
      accountSetLabor.initFilter(accountFilter, selectASManager, eveManager);
      accountSetOverhead.initFilter(accountFilter, selectASManager, eveManager);
      accountSetSalesRetail.initFilter(accountFilter, selectASManager, eveManager);
      // Sales tax is shown in the sales panel but filtered like the holding account, on other
      // current liability.
      accountSetSalesTax.initFilter(currentLiablityFilter, selectASManager, eveManager);
      accountSetDiscountIncome.initFilter(accountFilter, selectASManager, eveManager);
      accountSetDiscountExpense.initFilter(expenseFilter, selectASManager, eveManager);
      accountSetMiscExpense.initFilter(expenseFilter, selectASManager, eveManager);
      accountSetShippingIncome.initFilter(accountFilter, selectASManager, eveManager);
      accountSetShippingExpense.initFilter(expenseFilter, selectASManager, eveManager);
      accountSetShippingAccrual.initFilter(accountFilter, selectASManager, eveManager);
      accountSetInvAsset.initFilter(accountFilter, selectASManager, eveManager);
      accountSetCogs.initFilter(cogsFilter, selectASManager, eveManager);
      accountSetScrappedInv.initFilter(accountFilter, selectASManager, eveManager);
      accountSetInvAdjustment.initFilter(accountFilter, selectASManager, eveManager);
      // Last call; the cost variance picker alone gets varianceFilter.
      accountSetCostVariance.initFilter(varianceFilter, selectASManager, eveManager);
   }

   /** {@inheritDoc} */
   @Override
   public void validateStep() throws FbiException
   {
      // The list order from getUnsetAccounts decides which picker is reported. For example, if the
      // payable and COGS pickers both still return -1, the list is [payable, cogs]. Payable gets
      // focus and its label goes in the message; COGS is reported only on a later attempt, once
      // payable is set.
      List<AccountSet> unsetAccountList = getUnsetAccounts();
      if (!unsetAccountList.isEmpty())
      {
         // Focus moves before the throw, so the picker named in the message is the one holding the
         // focus.
         unsetAccountList.get(0).requestFocusOnComboBox();
         // Only the first unset picker is named, even when several are unset. The throw ends the
         // method before updateSelectASManager, so the manager is left unchanged.
         throw new FbiException(FbiMessage.GENERAL, "Select an account for " + unsetAccountList.get(0).getLabel() + ".");
      }

      // Reached only when every picker holds an ID other than -1, so this step never writes the
      // unset marker into the manager.
      updateSelectASManager();
   }

   /**
    * Copies the current ID of each of the twenty-three pickers into the matching manager setter,
    * one call per picker, with no checks. validateStep calls it only after getUnsetAccounts has
    * returned an empty list.
    */
   private void updateSelectASManager()
   {
      // Each picker appears in three places: a setter call here, a check in getUnsetAccounts and a
      // filter in setupFilters. A picker added without the call here has its choice dropped; one
      // added without the check is never required.
      selectASManager.setAccountsReceivableAccountID(accountSetReceivable.getSelectAccountId());
      selectASManager.setAccountsPayableAccountID(accountSetPayable.getSelectAccountId());
      selectASManager.setHoldingAccountID(accountSetHolding.getSelectAccountId());
      selectASManager.setUndepositedFundsAccountID(accountSetUndepositedFunds.getSelectAccountId());
      selectASManager.setCapitalEquipmentAccountID(accountSetCapitalEquipment.getSelectAccountId());
      selectASManager.setInternalUseAccountID(accountSetInternalUse.getSelectAccountId());
      selectASManager.setNonInventoryAccountID(accountSetNonInventory.getSelectAccountId());
      selectASManager.setServiceAccountID(accountSetService.getSelectAccountId());
      selectASManager.setLaborAccountID(accountSetLabor.getSelectAccountId());
      selectASManager.setOverheadAccountID(accountSetOverhead.getSelectAccountId());
      selectASManager.setSalesRetailAccountID(accountSetSalesRetail.getSelectAccountId());
      selectASManager.setSalesTaxAccountID(accountSetSalesTax.getSelectAccountId());
      // Discount expense is written before discount income, the reverse of their screen order;
      // each setter receives a separate value.
      selectASManager.setDiscountExpenseAccountID(accountSetDiscountExpense.getSelectAccountId());
      selectASManager.setDiscountIncomeAccountID(accountSetDiscountIncome.getSelectAccountId());
      selectASManager.setMiscExpenseAccountID(accountSetMiscExpense.getSelectAccountId());
      selectASManager.setShippingIncomeAccountID(accountSetShippingIncome.getSelectAccountId());
      selectASManager.setShippingExpenseAccountID(accountSetShippingExpense.getSelectAccountId());
      selectASManager.setShippingAccrualAccountID(accountSetShippingAccrual.getSelectAccountId());
      selectASManager.setInventoryAssetAccountID(accountSetInvAsset.getSelectAccountId());
      selectASManager.setCostOfGoodsSoldAccountID(accountSetCogs.getSelectAccountId());
      selectASManager.setScrappedInventoryAccountID(accountSetScrappedInv.getSelectAccountId());
      selectASManager.setInventoryAdjustmentAccountID(accountSetInvAdjustment.getSelectAccountId());
      selectASManager.setCostVarianceAccountID(accountSetCostVariance.getSelectAccountId());
   }


   /**
    * Returns the pickers whose getSelectAccountId is -1, the value taken to mean nothing was
    * chosen, in a fixed check order. The order follows the screen groups except in two places:
    * sales tax is checked right after holding, and shipping expense is checked before shipping
    * income. So if sales retail and sales tax are both unset, sales tax comes first and is the one
    * validateStep reports.
    */
   private List<AccountSet> getUnsetAccounts()
   {
      // A new list is built on every call, so the caller can hold or change it without affecting
      // later checks.
      List<AccountSet> missingAccountList = new ArrayList<>();

      // AR / AP  accounts
      if (accountSetReceivable.getSelectAccountId() == -1)
         missingAccountList.add(accountSetReceivable);

      if (accountSetPayable.getSelectAccountId() == -1)
         missingAccountList.add(accountSetPayable);

      // Holding is checked third, matching its third row in the first group panel.
      if (accountSetHolding.getSelectAccountId() == -1)
         missingAccountList.add(accountSetHolding);

      // Sales tax is drawn in the sales panel but checked here with the first group. It is
      // therefore reported ahead of undeposited funds and all the part type accounts.
      if (accountSetSalesTax.getSelectAccountId() == -1)
         missingAccountList.add(accountSetSalesTax);

      // Undeposited funds is last in the first group on screen, yet fifth in this list, after
      // sales tax.
      if (accountSetUndepositedFunds.getSelectAccountId() == -1)
         missingAccountList.add(accountSetUndepositedFunds);

      // Part type accounts
      if (accountSetCapitalEquipment.getSelectAccountId() == -1)
         missingAccountList.add(accountSetCapitalEquipment);

      // Part type pickers are checked in the same top-to-bottom order as their rows, from capital
      // equipment through overhead.
      if (accountSetInternalUse.getSelectAccountId() == -1)
         missingAccountList.add(accountSetInternalUse);

      if (accountSetNonInventory.getSelectAccountId() == -1)
         missingAccountList.add(accountSetNonInventory);

      if (accountSetService.getSelectAccountId() == -1)
         missingAccountList.add(accountSetService);

      if (accountSetLabor.getSelectAccountId() == -1)
         missingAccountList.add(accountSetLabor);

      if (accountSetOverhead.getSelectAccountId() == -1)
         missingAccountList.add(accountSetOverhead);

      // Sales accounts
      if (accountSetSalesRetail.getSelectAccountId() == -1)
         missingAccountList.add(accountSetSalesRetail);

      // Sales retail, discount income, discount expense and misc expense follow the screen order;
      // sales tax was already checked with the first group.
      if (accountSetDiscountIncome.getSelectAccountId() == -1)
         missingAccountList.add(accountSetDiscountIncome);

      if (accountSetDiscountExpense.getSelectAccountId() == -1)
         missingAccountList.add(accountSetDiscountExpense);

      if (accountSetMiscExpense.getSelectAccountId() == -1)
         missingAccountList.add(accountSetMiscExpense);

      // Shipping accounts
      if (accountSetShippingExpense.getSelectAccountId() == -1)
         missingAccountList.add(accountSetShippingExpense);

      // Shipping income is checked after shipping expense, even though it is drawn above it.
      if (accountSetShippingIncome.getSelectAccountId() == -1)
         missingAccountList.add(accountSetShippingIncome);

      if (accountSetShippingAccrual.getSelectAccountId() == -1)
         missingAccountList.add(accountSetShippingAccrual);

      // Inventory accounts
      if (accountSetInvAsset.getSelectAccountId() == -1)
         missingAccountList.add(accountSetInvAsset);

      // Inventory pickers run in screen order from inventory asset to cost variance, so they are
      // reported only when every other picker is set.
      if (accountSetCogs.getSelectAccountId() == -1)
         missingAccountList.add(accountSetCogs);

      if (accountSetScrappedInv.getSelectAccountId() == -1)
         missingAccountList.add(accountSetScrappedInv);

      if (accountSetInvAdjustment.getSelectAccountId() == -1)
         missingAccountList.add(accountSetInvAdjustment);

      // The twenty-third and final check, one per picker, with nothing checked twice.
      if (accountSetCostVariance.getSelectAccountId() == -1)
         missingAccountList.add(accountSetCostVariance);


      // The result is an empty list, never null, when every picker has a choice.
      return missingAccountList;
   }


   /** {@inheritDoc} */
   @Override
   protected void initContent()
   {
      // Gives the account panel built by initComponents to the base step's addComponent.
      addComponent(pnlAccounts);
   }

   /**
    * Builds the widget tree top down. The step holds pnlAccounts, which holds the scroll pane; the
    * scroll pane's view is pnlAccountSelection, which stacks the five group panels, and each group
    * stacks its pickers one per row. Every component is created first and only then configured and
    * added, so no field is still null when it is placed into its parent.
    */
   private void initComponents()
   {
      // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
      ResourceBundle bundle = ResourceBundle.getBundle("accounting");
      pnlAccounts = new JPanel();
      scrollPane3 = new JScrollPane();
      pnlAccountSelection = new JPanel();
      pnlArApAccounts = new IconTitleBorderPanel();
      accountSetReceivable = new AccountSet();
      accountSetPayable = new AccountSet();
      accountSetHolding = new AccountSet();
      accountSetUndepositedFunds = new AccountSet();
      pnlPartTypeAcounts = new IconTitleBorderPanel();
      accountSetCapitalEquipment = new AccountSet();
      accountSetInternalUse = new AccountSet();
      accountSetNonInventory = new AccountSet();
      accountSetService = new AccountSet();
      accountSetLabor = new AccountSet();
      accountSetOverhead = new AccountSet();
      pnlSalesAccounts = new IconTitleBorderPanel();
      accountSetSalesRetail = new AccountSet();
      accountSetDiscountIncome = new AccountSet();
      accountSetDiscountExpense = new AccountSet();
      accountSetMiscExpense = new AccountSet();
      accountSetSalesTax = new AccountSet();
      pnlShippingAccounts2 = new IconTitleBorderPanel();
      accountSetShippingIncome = new AccountSet();
      accountSetShippingExpense = new AccountSet();
      accountSetShippingAccrual = new AccountSet();
      pnlInventoryAccounts2 = new IconTitleBorderPanel();
      accountSetInvAsset = new AccountSet();
      accountSetCogs = new AccountSet();
      accountSetScrappedInv = new AccountSet();
      accountSetInvAdjustment = new AccountSet();
      accountSetCostVariance = new AccountSet();

      //======== this ========
      setName("this");
      // One column at least 489 pixels wide and one row. The weight 1.0 on the first cell gives it
      // all spare space; the trailing 1.0E-4 entries belong to an extra empty column and row that
      // take almost none.
      setLayout(new GridBagLayout());
      ((GridBagLayout)getLayout()).columnWidths = new int[] {489, 0};
      ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
      ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
      ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

      //======== pnlAccounts ========
      {
         pnlAccounts.setName("pnlAccounts");
         // Two columns, with a 484-pixel minimum on the second. The scroll pane spans both
         // columns, so together they set its minimum width.
         pnlAccounts.setLayout(new GridBagLayout());
         ((GridBagLayout)pnlAccounts.getLayout()).columnWidths = new int[] {0, 484, 0};
         ((GridBagLayout)pnlAccounts.getLayout()).rowHeights = new int[] {0, 0};
         ((GridBagLayout)pnlAccounts.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
         ((GridBagLayout)pnlAccounts.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

         //======== scrollPane3 ========
         {
            // Color and border are looked up by key from the look and feel installed when this
            // runs.
            scrollPane3.setBackground(UIManager.getColor("Button.background"));
            scrollPane3.setBorder(UIManager.getBorder("TextField.border"));
            // With the bar always present, the viewport keeps the same width whether or not the
            // groups overflow vertically.
            scrollPane3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            scrollPane3.setName("scrollPane3");
            // A JPanel view gives no unit increment of its own, so this sets one arrow click or
            // wheel unit to 12 pixels.
            scrollPane3.getVerticalScrollBar().setUnitIncrement(12);

            //======== pnlAccountSelection ========
            {
               pnlAccountSelection.setBorder(null);
               pnlAccountSelection.setName("pnlAccountSelection");
               pnlAccountSelection.setLayout(new GridBagLayout());
               ((GridBagLayout)pnlAccountSelection.getLayout()).columnWidths = new int[] {0, 0};
               ((GridBagLayout)pnlAccountSelection.getLayout()).rowHeights = new int[] {147, 213, 153, 127, 182, 0};
               ((GridBagLayout)pnlAccountSelection.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
               ((GridBagLayout)pnlAccountSelection.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

               //======== pnlArApAccounts ========
               {
                  pnlArApAccounts.setBorder(new TitledBorder(null, bundle.getString("IntegrationStep.pnlArApAccounts.border"), TitledBorder.LEADING, TitledBorder.TOP));
                  // All five group panels get this same component name, so a lookup by name cannot
                  // tell them apart.
                  pnlArApAccounts.setName("POGeneralOrdersPnl");
                  pnlArApAccounts.setTitle(bundle.getString("DefaultAccounts.ARAPAccounts"));
                  pnlArApAccounts.setType(IconTitleBorderPanel.IconConst.NoIcon);
                  pnlArApAccounts.setMinimumSize(new Dimension(27, 55));
                  // The preferred size of 28 by 55 is smaller than any group row. The fill BOTH
                  // constraint stretches the panel to its cell, so the rowHeights values above set
                  // each group's height.
                  pnlArApAccounts.setPreferredSize(new Dimension(28, 55));
                  pnlArApAccounts.setLayout(new GridBagLayout());
                  ((GridBagLayout)pnlArApAccounts.getLayout()).columnWeights = new double[] {1.0};

                  //---- accountSetReceivable ----
                  accountSetReceivable.setLabel(bundle.getString("DefaultAccounts.accountsReceivable"));
                  accountSetReceivable.setToolTip(bundle.getString("DefaultAccounts.ARTooltipXero"));
                  // Each picker's AccountType constant names the same role as the manager setter
                  // that later receives its ID, here AccountsReceivable and
                  // setAccountsReceivableAccountID.
                  accountSetReceivable.setType(SelectASManager.AccountType.AccountsReceivable);
                  // The create button is switched on for all twenty-three pickers.
                  accountSetReceivable.setShowCreateButton(true);
                  accountSetReceivable.setName("accountSetReceivable");
                  // Pickers sit in column 0, rows 0 to 3, each with a 5-pixel bottom gap. The last
                  // row's inset is zero, so no gap is left at the panel's bottom edge.
                  pnlArApAccounts.add(accountSetReceivable, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetPayable ----
                  accountSetPayable.setLabel(bundle.getString("DefaultAccounts.accountsPayable"));
                  accountSetPayable.setToolTip(bundle.getString("DefaultAccounts.APTooltipXero"));
                  accountSetPayable.setType(SelectASManager.AccountType.AccountsPayable);
                  accountSetPayable.setShowCreateButton(true);
                  accountSetPayable.setName("accountSetPayable");
                  pnlArApAccounts.add(accountSetPayable, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetHolding ----
                  accountSetHolding.setLabel(bundle.getString("SelectAccountStep.accountSetHolding.label"));
                  // Holding and sales tax take their label and tooltip from SelectAccountStep
                  // keys; the other pickers use DefaultAccounts keys.
                  accountSetHolding.setToolTip(bundle.getString("SelectAccountStep.accountSetHolding.toolTip"));
                  accountSetHolding.setType(SelectASManager.AccountType.Holding);
                  accountSetHolding.setShowCreateButton(true);
                  accountSetHolding.setName("accountSetHolding");
                  pnlArApAccounts.add(accountSetHolding, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetUndepositedFunds ----
                  accountSetUndepositedFunds.setLabel(bundle.getString("DefaultAccounts.undepositedFunds"));
                  accountSetUndepositedFunds.setToolTip(bundle.getString("DefaultAccounts.tooltipUndepositedFundsXero"));
                  accountSetUndepositedFunds.setType(SelectASManager.AccountType.UndepositedFunds);
                  accountSetUndepositedFunds.setShowCreateButton(true);
                  accountSetUndepositedFunds.setName("accountSetUndepositedFunds");
                  pnlArApAccounts.add(accountSetUndepositedFunds, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 0, 0), 0, 0));
               }
               // Group panels fill rows 0 to 4 of pnlAccountSelection in this order: AR/AP, part
               // type, sales, shipping, inventory.
               pnlAccountSelection.add(pnlArApAccounts, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                   new Insets(0, 0, 5, 0), 0, 0));

               //======== pnlPartTypeAcounts ========
               {
                  pnlPartTypeAcounts.setBorder(new TitledBorder(null, bundle.getString("IntegrationStep.pnlPartTypeAcounts.border"), TitledBorder.LEADING, TitledBorder.TOP));
                  pnlPartTypeAcounts.setName("POGeneralOrdersPnl");
                  pnlPartTypeAcounts.setTitle(bundle.getString("DefaultAccounts.partTypeAccounts"));
                  pnlPartTypeAcounts.setType(IconTitleBorderPanel.IconConst.NoIcon);
                  pnlPartTypeAcounts.setMinimumSize(new Dimension(27, 55));
                  pnlPartTypeAcounts.setPreferredSize(new Dimension(28, 55));
                  pnlPartTypeAcounts.setLayout(new GridBagLayout());
                  ((GridBagLayout)pnlPartTypeAcounts.getLayout()).columnWeights = new double[] {1.0};

                  //---- accountSetCapitalEquipment ----
                  accountSetCapitalEquipment.setLabel(bundle.getString("DefaultAccounts.capitalEquipment"));
                  accountSetCapitalEquipment.setToolTip(bundle.getString("DefaultAccounts.tooltipCapitalEquipment"));
                  accountSetCapitalEquipment.setType(SelectASManager.AccountType.CapitalEquipment);
                  accountSetCapitalEquipment.setShowCreateButton(true);
                  accountSetCapitalEquipment.setName("accountSetCapitalEquipment");
                  pnlPartTypeAcounts.add(accountSetCapitalEquipment, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetInternalUse ----
                  accountSetInternalUse.setLabel(bundle.getString("DefaultAccounts.internalUse"));
                  accountSetInternalUse.setToolTip(bundle.getString("DefaultAccounts.tooltipInternalUse"));
                  accountSetInternalUse.setType(SelectASManager.AccountType.InternelUse);
                  accountSetInternalUse.setShowCreateButton(true);
                  accountSetInternalUse.setName("accountSetInternalUse");
                  pnlPartTypeAcounts.add(accountSetInternalUse, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetNonInventory ----
                  accountSetNonInventory.setLabel(bundle.getString("DefaultAccounts.nonInventory"));
                  accountSetNonInventory.setToolTip(bundle.getString("DefaultAccounts.tooltipNonInventory"));
                  accountSetNonInventory.setType(SelectASManager.AccountType.NonInventory);
                  accountSetNonInventory.setShowCreateButton(true);
                  accountSetNonInventory.setName("accountSetNonInventory");
                  pnlPartTypeAcounts.add(accountSetNonInventory, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetService ----
                  accountSetService.setLabel(bundle.getString("DefaultAccounts.service"));
                  accountSetService.setToolTip(bundle.getString("DefaultAccounts.tooltipService"));
                  accountSetService.setType(SelectASManager.AccountType.Service);
                  accountSetService.setShowCreateButton(true);
                  accountSetService.setName("accountSetService");
                  pnlPartTypeAcounts.add(accountSetService, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetLabor ----
                  accountSetLabor.setLabel(bundle.getString("DefaultAccounts.labor"));
                  accountSetLabor.setToolTip(bundle.getString("DefaultAccounts.tooltipLabor"));
                  accountSetLabor.setType(SelectASManager.AccountType.Labor);
                  accountSetLabor.setShowCreateButton(true);
                  accountSetLabor.setName("accountSetLabor");
                  pnlPartTypeAcounts.add(accountSetLabor, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetOverhead ----
                  accountSetOverhead.setLabel(bundle.getString("DefaultAccounts.overhead"));
                  accountSetOverhead.setToolTip(bundle.getString("DefaultAccounts.tooltipOverhead"));
                  accountSetOverhead.setType(SelectASManager.AccountType.Overhead);
                  accountSetOverhead.setShowCreateButton(true);
                  accountSetOverhead.setName("accountSetOverhead");
                  // Overhead is in row 5, the sixth and last row of the part type panel, hence the
                  // zero bottom inset.
                  pnlPartTypeAcounts.add(accountSetOverhead, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 0, 0), 0, 0));
               }
               // The part type panel takes row 1, the 213-pixel row, the tallest minimum because
               // it holds six pickers.
               pnlAccountSelection.add(pnlPartTypeAcounts, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                   new Insets(0, 0, 5, 0), 0, 0));

               //======== pnlSalesAccounts ========
               {
                  pnlSalesAccounts.setBorder(new TitledBorder(null, bundle.getString("IntegrationStep.pnlSalesAccounts.border"), TitledBorder.LEADING, TitledBorder.TOP));
                  pnlSalesAccounts.setName("POGeneralOrdersPnl");
                  pnlSalesAccounts.setTitle(bundle.getString("DefaultAccounts.salesAccounts"));
                  pnlSalesAccounts.setType(IconTitleBorderPanel.IconConst.NoIcon);
                  pnlSalesAccounts.setMinimumSize(new Dimension(27, 55));
                  pnlSalesAccounts.setPreferredSize(new Dimension(28, 55));
                  pnlSalesAccounts.setLayout(new GridBagLayout());
                  ((GridBagLayout)pnlSalesAccounts.getLayout()).columnWeights = new double[] {1.0};

                  //---- accountSetSalesRetail ----
                  accountSetSalesRetail.setLabel(bundle.getString("DefaultAccounts.salesRetail"));
                  accountSetSalesRetail.setToolTip(bundle.getString("DefaultAccounts.tooltipSalesRetailXero"));
                  accountSetSalesRetail.setType(SelectASManager.AccountType.SalesRetail);
                  accountSetSalesRetail.setShowCreateButton(true);
                  accountSetSalesRetail.setName("accountSetSalesRetail");
                  pnlSalesAccounts.add(accountSetSalesRetail, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetDiscountIncome ----
                  accountSetDiscountIncome.setLabel(bundle.getString("DefaultAccounts.discountIncome"));
                  accountSetDiscountIncome.setToolTip(bundle.getString("DefaultAccounts.tooltipDiscountIncomeXero"));
                  accountSetDiscountIncome.setType(SelectASManager.AccountType.DiscountIncome);
                  accountSetDiscountIncome.setShowCreateButton(true);
                  accountSetDiscountIncome.setName("accountSetDiscountIncome");
                  pnlSalesAccounts.add(accountSetDiscountIncome, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetDiscountExpense ----
                  accountSetDiscountExpense.setLabel(bundle.getString("DefaultAccounts.discountExpense"));
                  accountSetDiscountExpense.setToolTip(bundle.getString("DefaultAccounts.tooltipDiscountExpenseXero"));
                  accountSetDiscountExpense.setType(SelectASManager.AccountType.DiscountExpense);
                  accountSetDiscountExpense.setShowCreateButton(true);
                  accountSetDiscountExpense.setName("accountSetDiscountExpense");
                  pnlSalesAccounts.add(accountSetDiscountExpense, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetMiscExpense ----
                  accountSetMiscExpense.setLabel(bundle.getString("DefaultAccounts.miscExpense"));
                  accountSetMiscExpense.setToolTip(bundle.getString("DefaultAccounts.tooltipMiscExpenseXero"));
                  accountSetMiscExpense.setType(SelectASManager.AccountType.MiscExpense);
                  accountSetMiscExpense.setShowCreateButton(true);
                  accountSetMiscExpense.setName("accountSetMiscExpense");
                  pnlSalesAccounts.add(accountSetMiscExpense, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetSalesTax ----
                  accountSetSalesTax.setLabel(bundle.getString("SelectAccountStep.accountSetSalesTax.label"));
                  accountSetSalesTax.setToolTip(bundle.getString("SelectAccountStep.accountSetSalesTax.toolTip"));
                  accountSetSalesTax.setType(SelectASManager.AccountType.SalesTax);
                  accountSetSalesTax.setShowCreateButton(true);
                  accountSetSalesTax.setName("accountSetSalesTax");
                  // Sales tax is drawn last in the sales panel, in row 4, though getUnsetAccounts
                  // checks it with the first group.
                  pnlSalesAccounts.add(accountSetSalesTax, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 0, 0), 0, 0));
               }
               pnlAccountSelection.add(pnlSalesAccounts, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                   new Insets(0, 0, 5, 0), 0, 0));

               //======== pnlShippingAccounts2 ========
               {
                  pnlShippingAccounts2.setBorder(new TitledBorder(null, bundle.getString("IntegrationStep.pnlShippingAccounts2.border"), TitledBorder.LEADING, TitledBorder.TOP));
                  pnlShippingAccounts2.setName("POGeneralOrdersPnl");
                  pnlShippingAccounts2.setTitle(bundle.getString("DefaultAccounts.shippingAccounts"));
                  pnlShippingAccounts2.setType(IconTitleBorderPanel.IconConst.NoIcon);
                  pnlShippingAccounts2.setMinimumSize(new Dimension(27, 55));
                  pnlShippingAccounts2.setPreferredSize(new Dimension(28, 55));
                  pnlShippingAccounts2.setLayout(new GridBagLayout());
                  ((GridBagLayout)pnlShippingAccounts2.getLayout()).columnWeights = new double[] {1.0};

                  //---- accountSetShippingIncome ----
                  accountSetShippingIncome.setLabel(bundle.getString("DefaultAccounts.shippingIncome"));
                  accountSetShippingIncome.setToolTip(bundle.getString("DefaultAccounts.tooltipShippingIncome"));
                  accountSetShippingIncome.setType(SelectASManager.AccountType.ShippingIncome);
                  accountSetShippingIncome.setShowCreateButton(true);
                  accountSetShippingIncome.setName("accountSetShippingIncome");
                  // Shipping income sits in row 0, above shipping expense, the reverse of the
                  // check order in getUnsetAccounts.
                  pnlShippingAccounts2.add(accountSetShippingIncome, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetShippingExpense ----
                  accountSetShippingExpense.setLabel(bundle.getString("DefaultAccounts.shippingExpense"));
                  accountSetShippingExpense.setToolTip(bundle.getString("DefaultAccounts.tooltipShippingExpense"));
                  accountSetShippingExpense.setType(SelectASManager.AccountType.ShippingExpense);
                  accountSetShippingExpense.setShowCreateButton(true);
                  accountSetShippingExpense.setName("accountSetShippingExpense");
                  pnlShippingAccounts2.add(accountSetShippingExpense, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetShippingAccrual ----
                  accountSetShippingAccrual.setLabel(bundle.getString("DefaultAccounts.shippingAccrual"));
                  accountSetShippingAccrual.setToolTip(bundle.getString("DefaultAccounts.tooltipShippingAccrual"));
                  accountSetShippingAccrual.setType(SelectASManager.AccountType.ShippingAccrual);
                  accountSetShippingAccrual.setShowCreateButton(true);
                  accountSetShippingAccrual.setName("accountSetShippingAccrual");
                  pnlShippingAccounts2.add(accountSetShippingAccrual, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 0, 0), 0, 0));
               }
               // The shipping panel takes row 3, which has the smallest minimum height, 127
               // pixels, for its three pickers.
               pnlAccountSelection.add(pnlShippingAccounts2, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                   new Insets(0, 0, 5, 0), 0, 0));

               //======== pnlInventoryAccounts2 ========
               {
                  pnlInventoryAccounts2.setBorder(new TitledBorder(null, bundle.getString("IntegrationStep.pnlInventoryAccounts2.border"), TitledBorder.LEADING, TitledBorder.TOP));
                  pnlInventoryAccounts2.setName("POGeneralOrdersPnl");
                  pnlInventoryAccounts2.setTitle(bundle.getString("DefaultAccounts.inventoryAccounts"));
                  pnlInventoryAccounts2.setType(IconTitleBorderPanel.IconConst.NoIcon);
                  pnlInventoryAccounts2.setMinimumSize(new Dimension(27, 55));
                  pnlInventoryAccounts2.setPreferredSize(new Dimension(28, 55));
                  pnlInventoryAccounts2.setLayout(new GridBagLayout());
                  ((GridBagLayout)pnlInventoryAccounts2.getLayout()).columnWeights = new double[] {1.0};

                  //---- accountSetInvAsset ----
                  accountSetInvAsset.setLabel(bundle.getString("DefaultAccounts.inventoryAsset"));
                  accountSetInvAsset.setToolTip(bundle.getString("DefaultAccounts.tooltipInventoryAsset"));
                  accountSetInvAsset.setType(SelectASManager.AccountType.InventoryAsset);
                  accountSetInvAsset.setShowCreateButton(true);
                  accountSetInvAsset.setName("accountSetInvAsset");
                  pnlInventoryAccounts2.add(accountSetInvAsset, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetCogs ----
                  accountSetCogs.setLabel(bundle.getString("DefaultAccounts.cogs"));
                  accountSetCogs.setToolTip(bundle.getString("DefaultAccounts.tooltipCogs"));
                  // The COGS type pairs with the setCostOfGoodsSoldAccountID call in
                  // updateSelectASManager.
                  accountSetCogs.setType(SelectASManager.AccountType.COGS);
                  accountSetCogs.setShowCreateButton(true);
                  accountSetCogs.setName("accountSetCogs");
                  pnlInventoryAccounts2.add(accountSetCogs, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetScrappedInv ----
                  accountSetScrappedInv.setLabel(bundle.getString("DefaultAccounts.scrappedInventory"));
                  accountSetScrappedInv.setToolTip(bundle.getString("DefaultAccounts.tooltipScrappedInventory"));
                  accountSetScrappedInv.setType(SelectASManager.AccountType.ScrappedInventory);
                  accountSetScrappedInv.setShowCreateButton(true);
                  accountSetScrappedInv.setName("accountSetScrappedInv");
                  pnlInventoryAccounts2.add(accountSetScrappedInv, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetInvAdjustment ----
                  accountSetInvAdjustment.setLabel(bundle.getString("DefaultAccounts.inventoryAdjustment"));
                  accountSetInvAdjustment.setToolTip(bundle.getString("DefaultAccounts.tooltipInventoryAdjustment"));
                  accountSetInvAdjustment.setType(SelectASManager.AccountType.InventoryAdjustment);
                  accountSetInvAdjustment.setShowCreateButton(true);
                  accountSetInvAdjustment.setName("accountSetInvAdjustment");
                  pnlInventoryAccounts2.add(accountSetInvAdjustment, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 5, 0), 0, 0));

                  //---- accountSetCostVariance ----
                  accountSetCostVariance.setLabel(bundle.getString("DefaultAccounts.costVariance"));
                  accountSetCostVariance.setToolTip(bundle.getString("DefaultAccounts.tooltipCostVariance"));
                  accountSetCostVariance.setType(SelectASManager.AccountType.CostVariance);
                  accountSetCostVariance.setShowCreateButton(true);
                  accountSetCostVariance.setName("accountSetCostVariance");
                  pnlInventoryAccounts2.add(accountSetCostVariance, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                      new Insets(0, 0, 0, 0), 0, 0));
               }
               // Last group, in row 4, with no bottom inset; below it there is only the empty
               // spare-space row.
               pnlAccountSelection.add(pnlInventoryAccounts2, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                   new Insets(0, 0, 0, 0), 0, 0));
            }
            // The selection panel becomes the scroll pane's view, so all five groups scroll
            // together as one block.
            scrollPane3.setViewportView(pnlAccountSelection);
         }
         // gridwidth 2 spans both pnlAccounts columns; the 5-pixel top and bottom insets leave
         // space between the scroll pane's border and the panel edges.
         pnlAccounts.add(scrollPane3, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
             GridBagConstraints.CENTER, GridBagConstraints.BOTH,
             new Insets(5, 0, 5, 0), 0, 0));
      }
      // Places pnlAccounts in this step's own single-cell grid, filling it in both directions.
      add(pnlAccounts, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));
      // JFormDesigner - End of component initialization  //GEN-END:initComponents
   }


   // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
   private JPanel pnlAccounts;
   /**
    * Scroll pane whose view is pnlAccountSelection; it is held inside pnlAccounts.
    */
   private JScrollPane scrollPane3;
   /**
    * Stacks the five group panels in a five-row grid with one spare row.
    */
   private JPanel pnlAccountSelection;
   /**
    * First group, holding the receivable, payable, holding and undeposited funds pickers.
    */
   private IconTitleBorderPanel pnlArApAccounts;
   /**
    * Each AccountSet field is read through getSelectAccountId, where -1 means no choice. These
    * fields are assigned only in initComponents.
    */
   private AccountSet accountSetReceivable;
   private AccountSet accountSetPayable;
   private AccountSet accountSetHolding;
   private AccountSet accountSetUndepositedFunds;
   /**
    * Part type group with six pickers, the largest group.
    */
   private IconTitleBorderPanel pnlPartTypeAcounts;
   private AccountSet accountSetCapitalEquipment;
   private AccountSet accountSetInternalUse;
   private AccountSet accountSetNonInventory;
   private AccountSet accountSetService;
   private AccountSet accountSetLabor;
   private AccountSet accountSetOverhead;
   /**
    * Sales group; it also holds the sales tax picker.
    */
   private IconTitleBorderPanel pnlSalesAccounts;
   private AccountSet accountSetSalesRetail;
   private AccountSet accountSetDiscountIncome;
   private AccountSet accountSetDiscountExpense;
   private AccountSet accountSetMiscExpense;
   private AccountSet accountSetSalesTax;
   /**
    * Shipping group with three pickers.
    */
   private IconTitleBorderPanel pnlShippingAccounts2;
   private AccountSet accountSetShippingIncome;
   private AccountSet accountSetShippingExpense;
   private AccountSet accountSetShippingAccrual;
   /**
    * Inventory group with five pickers, the last group on screen and the last checked.
    */
   private IconTitleBorderPanel pnlInventoryAccounts2;
   private AccountSet accountSetInvAsset;
   private AccountSet accountSetCogs;
   private AccountSet accountSetScrappedInv;
   private AccountSet accountSetInvAdjustment;
   /**
    * Last of the twenty-three pickers, and the only one given varianceFilter.
    */
   private AccountSet accountSetCostVariance;
   // JFormDesigner - End of variables declaration  //GEN-END:variables
}
