/*
 * Builds a wizard step that shows twenty-three AccountSet pickers in five titled groups inside a
 * vertically scrolling panel, then copies the chosen account ids into a SelectASManager. The
 * constructor creates and lays out every component and sets the default focus. init then stores
 * the manager and gives each picker an AccountFilter, the manager and the EVEManager, so init has
 * to run before validateStep. validateStep collects every picker whose selected id is -1, focuses
 * the first of them and throws an FbiException that names its label. Only when none remain does it
 * write all twenty-three ids into the manager, which is the one piece of state that init,
 * setupFilters and updateSelectASManager share.
 */
package com.peldatec.client.modules.accounting.wizards.qbo;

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
 * Extends FBWizardStep, passing a fixed title and description to its constructor and supplying its
 * content through initContent.
 */
public class SelectAccountStep extends FBWizardStep {

	/**
	 * Order matters: initComponents assigns pnlAccounts and every AccountSet field, so
	 * setDefaultFocusComponent must come after it or it would be handed null. No filter or manager
	 * is attached here; that waits for init.
	 */
	public SelectAccountStep() {
		super("Select Accounts",
                "Fishbowl needs to know which accounts to update. Select existing accounts below. Fishbowl can also create any missing accounts in QuickBooks Online for you.");
		initComponents();

		setDefaultFocusComponent(pnlAccounts);
	}
	
	/**
	 * The manager is stored before setupFilters runs because setupFilters passes the field, not
	 * this parameter, to every picker. If this method is never called, the field stays null and
	 * validateStep throws a NullPointerException in updateSelectASManager as soon as every picker
	 * has an id.
	 */
	public void init(EVEManager eveManager, SelectASManager selectASManager) {
		this.selectASManager = selectASManager;
		setupFilters(eveManager);
	}
	
	/**
	 * Builds six AccountFilter instances, strips the default account from each, narrows four of
	 * them to lists of account types, and binds one to each picker through initFilter. The filters
	 * are shared: one accountFilter instance serves seventeen pickers and currentLiablityFilter
	 * serves both the holding and sales-tax pickers. accountFilter and varianceFilter get no type
	 * list at all, so they differ from the others only in what removeDefaultAccount does.
	 */
	private void setupFilters(EVEManager eveManager) {
		AccountFilter accountFilter = new AccountFilter();
		AccountFilter undepositedFundsFilter = new AccountFilter();
		AccountFilter varianceFilter = new AccountFilter();
		AccountFilter accountsReceivableFilter = new AccountFilter(true);
		AccountFilter accountsPayableFilter = new AccountFilter(true);
		AccountFilter currentLiablityFilter = new AccountFilter();

		// does not need the none option toggle
		accountFilter.removeDefaultAccount();
		accountsReceivableFilter.removeDefaultAccount();
		accountsPayableFilter.removeDefaultAccount();
		currentLiablityFilter.removeDefaultAccount();
		undepositedFundsFilter.removeDefaultAccount();
		varianceFilter.removeDefaultAccount();
		
		// set the correct sub filter.  
		List<ASAccountTypeConst> receivableAccountTypeList = new ArrayList<>();
		// Each filter is given its own freshly built list. OTHERCURRENTASSET appears in both the
		// receivable and undeposited-funds lists, and OTHERCURRENTLIABILITY appears in both the
		// payable and current-liability lists, so one account of those types can be offered by
		// more than one picker.
		receivableAccountTypeList.add(ASAccountTypeConst.ACCOUNTSRECEIVABLE);
		receivableAccountTypeList.add(ASAccountTypeConst.OTHERCURRENTASSET);
		
		accountsReceivableFilter.setAppropriateAccountTypes(receivableAccountTypeList);
		
		List<ASAccountTypeConst> payableAccountTypeList = new ArrayList<>();
		payableAccountTypeList.add(ASAccountTypeConst.ACCOUNTSPAYABLE);
		payableAccountTypeList.add(ASAccountTypeConst.OTHERCURRENTLIABILITY);
		
		accountsPayableFilter.setAppropriateAccountTypes(payableAccountTypeList);		

		// This list holds only OTHERCURRENTLIABILITY, so it is the narrowest of the four; the
		// filter built from it is used twice below.
		List<ASAccountTypeConst> otherCurrentLiabilityAccountTypeList = new ArrayList<>();
		otherCurrentLiabilityAccountTypeList.add(ASAccountTypeConst.OTHERCURRENTLIABILITY);

		currentLiablityFilter.setAppropriateAccountTypes(otherCurrentLiabilityAccountTypeList);
		
		// BANK plus OTHERCURRENTASSET for the undeposited-funds picker; BANK appears in no other
		// list here.
		List<ASAccountTypeConst> undepositedAccountTypeList = new ArrayList<>();
		undepositedAccountTypeList.add(ASAccountTypeConst.BANK);
		undepositedAccountTypeList.add(ASAccountTypeConst.OTHERCURRENTASSET);
		
		undepositedFundsFilter.setAppropriateAccountTypes(undepositedAccountTypeList);
		
		// Every initFilter call passes the same manager and eveManager, with only the filter
		// varying. The four pickers of the first group each get one of the narrowed filters built
		// above.
		accountSetReceivable.initFilter(accountsReceivableFilter, selectASManager, eveManager);
		accountSetPayable.initFilter(accountsPayableFilter, selectASManager, eveManager);
		accountSetHolding.initFilter(currentLiablityFilter, selectASManager, eveManager);
		accountSetUndepositedFunds.initFilter(undepositedFundsFilter, selectASManager, eveManager);
		// From here the shared, type-free accountFilter is reused for the part-type, sales,
		// shipping and inventory pickers, apart from sales tax and cost variance.
		accountSetCapitalEquipment.initFilter(accountFilter, selectASManager, eveManager);
		accountSetInternalUse.initFilter(accountFilter, selectASManager, eveManager);
		accountSetNonInventory.initFilter(accountFilter, selectASManager, eveManager);
		accountSetService.initFilter(accountFilter, selectASManager, eveManager);
		accountSetLabor.initFilter(accountFilter, selectASManager, eveManager);
		accountSetOverhead.initFilter(accountFilter, selectASManager, eveManager);
		accountSetSalesRetail.initFilter(accountFilter, selectASManager, eveManager);
		// Sales tax reuses the current-liability filter, so it offers the same
		// OTHERCURRENTLIABILITY-only range as the holding picker.
		accountSetSalesTax.initFilter(currentLiablityFilter, selectASManager, eveManager);
		accountSetDiscountIncome.initFilter(accountFilter, selectASManager, eveManager);
		accountSetDiscountExpense.initFilter(accountFilter, selectASManager, eveManager);
		accountSetMiscExpense.initFilter(accountFilter, selectASManager, eveManager);
		accountSetShippingIncome.initFilter(accountFilter, selectASManager, eveManager);
		accountSetShippingExpense.initFilter(accountFilter, selectASManager, eveManager);
		accountSetShippingAccrual.initFilter(accountFilter, selectASManager, eveManager);
		accountSetInvAsset.initFilter(accountFilter, selectASManager, eveManager);
		accountSetCogs.initFilter(accountFilter, selectASManager, eveManager);
		accountSetScrappedInv.initFilter(accountFilter, selectASManager, eveManager);
		accountSetInvAdjustment.initFilter(accountFilter, selectASManager, eveManager);
		// Cost variance is the only picker given varianceFilter, which had removeDefaultAccount
		// applied and no type list set.
		accountSetCostVariance.initFilter(varianceFilter, selectASManager, eveManager);		
	}
	
	/**
	 * Either throws or commits. When any picker still reports -1, nothing is written to the
	 * manager, so a failed attempt leaves the values this step set earlier unchanged. Example: if
	 * labor and COGS are both -1, getUnsetAccounts returns [labor, cogs]. Labor's combo box
	 * receives focus and the message reads "Select an account for " plus labor's label, while COGS
	 * is reported only on a later attempt.
	 */
	public void validateStep() throws FbiException {
		
		// check to make sure all accounts are selected
		List<AccountSet> unsetAccountList = getUnsetAccounts();
		
		// An empty list means every picker holds an id other than -1, so control falls through to
		// the commit.
		if (!unsetAccountList.isEmpty()) {
			// Focus is moved before throwing so the first missing picker is ready for input when
			// the error appears. Which picker counts as first follows the check order in
			// getUnsetAccounts, not the on-screen order.
			unsetAccountList.get(0).requestFocusOnComboBox();
			// The label comes from getLabel, which holds the value set in initComponents: a bundle
			// string for most pickers and a literal for sales tax.
			throw new FbiException(FbiMessage.GENERAL,"Select an account for " + unsetAccountList.get(0).getLabel() + ".");
		}
		
		// update our dao object
		updateSelectASManager();		
	}
	
	/**
	 * Copies each picker's selected id into its own manager setter, one setter per picker,
	 * twenty-three in all. Its only caller is validateStep, after the -1 check, so none of the ids
	 * read here were -1 at check time.
	 */
	private void updateSelectASManager() {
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
	 * Tests each picker against -1, the value validateStep treats as "no selection", and returns
	 * the pickers still at it in check order. That order matches the layout except that shipping
	 * expense is checked before shipping income. A new list is built on every call; an empty one
	 * means every picker has a selection.
	 */
	private List<AccountSet> getUnsetAccounts() {
		List<AccountSet> missingAccountList = new ArrayList<>();
		
		if (accountSetReceivable.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetReceivable);
		}
		
		if (accountSetPayable.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetPayable);
		}
		
		if (accountSetHolding.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetHolding);
		}
		
		if (accountSetUndepositedFunds.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetUndepositedFunds);
		}
		
		if (accountSetCapitalEquipment.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetCapitalEquipment);
		}
		
		if (accountSetInternalUse.getSelectAccountId()== -1) {
			missingAccountList.add(accountSetInternalUse);
		}
		
		if (accountSetNonInventory.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetNonInventory);
		}
		
		if (accountSetService.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetService);
		}

		if (accountSetLabor.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetLabor);
		}
		
		if (accountSetOverhead.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetOverhead);
		}
		
		if (accountSetSalesRetail.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetSalesRetail);
		}
		
		if (accountSetSalesTax.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetSalesTax);
		}
		
		if (accountSetDiscountIncome.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetDiscountIncome);
		}
		
		if (accountSetDiscountExpense.getSelectAccountId()  == -1) {
			missingAccountList.add(accountSetDiscountExpense);
		}
		
		if (accountSetMiscExpense.getSelectAccountId()  == -1) {
			missingAccountList.add(accountSetMiscExpense);
		}
		
		if (accountSetShippingExpense.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetShippingExpense);
		}
		
		if (accountSetShippingIncome.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetShippingIncome);
		}
		
		if (accountSetShippingAccrual.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetShippingAccrual);
		}
		
		if (accountSetInvAsset.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetInvAsset);
		}
		
		if (accountSetCogs.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetCogs);
		}
		
		if (accountSetScrappedInv.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetScrappedInv);
		}
		
		if (accountSetInvAdjustment.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetInvAdjustment);
		}
		
		if (accountSetCostVariance.getSelectAccountId() == -1) {
			missingAccountList.add(accountSetCostVariance);
		}
		
		return missingAccountList;
	}
	
	/**
	 * Hands the outer panel built in initComponents to addComponent as this step's content; the
	 * constructor has already created pnlAccounts before this can use it.
	 */
	protected void initContent() {
		addComponent(pnlAccounts);
	}

	/**
	 * Creates every field and local panel first, then builds the nesting: this, then pnlAccounts,
	 * then scrollPane3, then pnlAccountSelection, then five titled group panels, then the
	 * AccountSet pickers. Strings come from the "accounting" resource bundle. ResourceBundle
	 * throws MissingResourceException when the bundle or any key read below is absent, so a
	 * missing key makes the constructor fail.
	 */
	private void initComponents() {
		ResourceBundle bundle = ResourceBundle.getBundle("accounting");
//JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		pnlAccounts = new JPanel();
		JScrollPane scrollPane3 = new JScrollPane();
		JPanel pnlAccountSelection = new JPanel();
		IconTitleBorderPanel pnlArApAccounts = new IconTitleBorderPanel();
		accountSetReceivable = new AccountSet();
		accountSetPayable = new AccountSet();
		accountSetHolding = new AccountSet();
		accountSetUndepositedFunds = new AccountSet();
		IconTitleBorderPanel pnlPartTypeAcounts = new IconTitleBorderPanel();
		accountSetCapitalEquipment = new AccountSet();
		accountSetInternalUse = new AccountSet();
		accountSetNonInventory = new AccountSet();
		accountSetService = new AccountSet();
		accountSetLabor = new AccountSet();
		accountSetOverhead = new AccountSet();
		IconTitleBorderPanel pnlSalesAccounts = new IconTitleBorderPanel();
		accountSetSalesRetail = new AccountSet();
		accountSetSalesTax = new AccountSet();
		accountSetDiscountIncome = new AccountSet();
		accountSetDiscountExpense = new AccountSet();
		accountSetMiscExpense = new AccountSet();
		IconTitleBorderPanel pnlShippingAccounts2 = new IconTitleBorderPanel();
		accountSetShippingIncome = new AccountSet();
		accountSetShippingExpense = new AccountSet();
		accountSetShippingAccrual = new AccountSet();
		IconTitleBorderPanel pnlInventoryAccounts2 = new IconTitleBorderPanel();
		accountSetInvAsset = new AccountSet();
		accountSetCogs = new AccountSet();
		accountSetScrappedInv = new AccountSet();
		accountSetInvAdjustment = new AccountSet();
		accountSetCostVariance = new AccountSet();

		//======== this ========
		setName("this");
		// The step uses a single real cell. The 489 in columnWidths is that column's minimum
		// width. The trailing zero-width column and row, each with weight 1.0E-4, are filler
		// entries, while weight 1.0 on the real column and row lets pnlAccounts take nearly all
		// spare space as the window grows.
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).columnWidths = new int[] {489, 0};
		((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		//======== pnlAccounts ========
		{
			pnlAccounts.setName("pnlAccounts");
			// pnlAccounts has a zero-width first column, a 484-pixel weighted second column and a
			// filler column. The scroll pane below spans the first two.
			pnlAccounts.setLayout(new GridBagLayout());
			((GridBagLayout)pnlAccounts.getLayout()).columnWidths = new int[] {0, 484, 0};
			((GridBagLayout)pnlAccounts.getLayout()).rowHeights = new int[] {0, 0};
			((GridBagLayout)pnlAccounts.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
			((GridBagLayout)pnlAccounts.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

			//======== scrollPane3 ========
			{
				// Background and border come from UIManager keys, so they follow the active look
				// and feel's button background and text-field border instead of fixed colors.
				scrollPane3.setBackground(UIManager.getColor("Button.background"));
				scrollPane3.setBorder(UIManager.getBorder("TextField.border"));
				// Always showing the vertical bar keeps the viewport width the same whether or not
				// the content overflows.
				scrollPane3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
				scrollPane3.setName("scrollPane3");

				//---- verticalScrollBar3 ----
				scrollPane3.getVerticalScrollBar().setUnitIncrement(12);

				//======== pnlAccountSelection ========
				{
					pnlAccountSelection.setBorder(null);
					pnlAccountSelection.setName("pnlAccountSelection");
					// Five rows, one per group, with minimum heights 147, 213, 153, 127 and 182,
					// which add up to 822 pixels. The group panels' preferred height of 55 plus at
					// most 5 pixels of inset stays under every minimum, so these numbers set the
					// row heights. Rows have weight 0 and do not grow; the final zero-height row
					// with weight 1.0E-4 takes any extra height, keeping the groups packed at the
					// top. A viewport shorter than 822 pixels scrolls.
					pnlAccountSelection.setLayout(new GridBagLayout());
					((GridBagLayout)pnlAccountSelection.getLayout()).columnWidths = new int[] {0, 0};
					((GridBagLayout)pnlAccountSelection.getLayout()).rowHeights = new int[] {147, 213, 153, 127, 182, 0};
					((GridBagLayout)pnlAccountSelection.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
					((GridBagLayout)pnlAccountSelection.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

					//======== pnlArApAccounts ========
					{
						// Each group panel gets both a TitledBorder and an IconTitleBorderPanel
						// title, from two different bundle keys. Its preferred width of 28 does
						// not limit it, because fill BOTH in its constraints stretches it across
						// the column.
						pnlArApAccounts.setBorder(new TitledBorder(null, bundle.getString("IntegrationStep.pnlArApAccounts.border"), TitledBorder.LEADING, TitledBorder.TOP));
						pnlArApAccounts.setName("POGeneralOrdersPnl");
						pnlArApAccounts.setTitle(bundle.getString("DefaultAccounts.ARAPAccounts"));
						pnlArApAccounts.setType(IconTitleBorderPanel.IconConst.NoIcon);
						pnlArApAccounts.setMinimumSize(new Dimension(27, 55));
						pnlArApAccounts.setPreferredSize(new Dimension(28, 55));
						pnlArApAccounts.setLayout(new GridBagLayout());
						((GridBagLayout)pnlArApAccounts.getLayout()).columnWeights = new double[] {1.0};

						//---- accountSetReceivable ----
						accountSetReceivable.setLabel(bundle.getString("DefaultAccounts.accountsReceivable"));
						// Each picker follows the same pattern: a bundle label and tooltip, a
						// SelectASManager.AccountType constant, the create button turned on, a
						// component name, then placement at gridx 0 on the next gridy with a
						// 5-pixel bottom inset. The last picker in a group gets no bottom inset.
						accountSetReceivable.setToolTip(bundle.getString("DefaultAccounts.ARTooltipXero"));
						accountSetReceivable.setType(SelectASManager.AccountType.AccountsReceivable);
						accountSetReceivable.setShowCreateButton(true);
						accountSetReceivable.setName("accountSetReceivable");
						// gridy 0 to 3 stack this group's four pickers. The group's single column
						// has weight 1.0, and with fill BOTH each picker spans the full group
						// width.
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
						accountSetHolding.setLabel(bundle.getString("SelectAccountStep.accountSetHolding.label_2"));
						accountSetHolding.setToolTip(bundle.getString("SelectAccountStep.accountSetHolding.toolTip_2"));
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
						// Last picker of the first group, so the bottom inset is 0 and no gap is
						// left under the group's content.
						pnlArApAccounts.add(accountSetUndepositedFunds, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));
					}
					// The group panels take rows 0 to 4 of pnlAccountSelection, matching the five
					// rowHeights entries; this group sits in the 147-pixel row.
					pnlAccountSelection.add(pnlArApAccounts, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));

					//======== pnlPartTypeAcounts ========
					{
						// Part-type group: six pickers at gridy 0 to 5, the largest group, which
						// matches the tallest row minimum of 213 pixels.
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
						// Overhead closes the part-type group, so its bottom inset is 0.
						pnlPartTypeAcounts.add(accountSetOverhead, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));
					}
					// Row 1, the 213-pixel row.
					pnlAccountSelection.add(pnlPartTypeAcounts, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));

					//======== pnlSalesAccounts ========
					{
						// Sales group: five pickers at gridy 0 to 4, from retail through
						// miscellaneous expense.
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

						//---- accountSetSalesTax ----
						accountSetSalesTax.setLabel("Sales Tax");
						// Unlike every other picker, sales tax takes its label and tooltip from
						// string literals, so editing the accounting bundle leaves them unchanged.
						// The tooltip is wrapped in HTML so the br tag breaks it onto two lines.
						accountSetSalesTax.setToolTip("<HTML>Tracks the income from the sales tax line items.  This is usually  <br>a \"Sales Tax Payable\" account type.</HTML>");
						accountSetSalesTax.setType(SelectASManager.AccountType.SalesTax);
						accountSetSalesTax.setShowCreateButton(true);
						accountSetSalesTax.setName("accountSetSalesTax");
						pnlSalesAccounts.add(accountSetSalesTax, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 0), 0, 0));

						//---- accountSetDiscountIncome ----
						accountSetDiscountIncome.setLabel(bundle.getString("DefaultAccounts.discountIncome"));
						accountSetDiscountIncome.setToolTip(bundle.getString("DefaultAccounts.tooltipDiscountIncomeXero"));
						accountSetDiscountIncome.setType(SelectASManager.AccountType.DiscountIncome);
						accountSetDiscountIncome.setShowCreateButton(true);
						accountSetDiscountIncome.setName("accountSetDiscountIncome");
						pnlSalesAccounts.add(accountSetDiscountIncome, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 0), 0, 0));

						//---- accountSetDiscountExpense ----
						accountSetDiscountExpense.setLabel(bundle.getString("DefaultAccounts.discountExpense"));
						accountSetDiscountExpense.setToolTip(bundle.getString("DefaultAccounts.tooltipDiscountExpenseXero"));
						accountSetDiscountExpense.setType(SelectASManager.AccountType.DiscountExpense);
						accountSetDiscountExpense.setShowCreateButton(true);
						accountSetDiscountExpense.setName("accountSetDiscountExpense");
						pnlSalesAccounts.add(accountSetDiscountExpense, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 5, 0), 0, 0));

						//---- accountSetMiscExpense ----
						accountSetMiscExpense.setLabel(bundle.getString("DefaultAccounts.miscExpense"));
						accountSetMiscExpense.setToolTip(bundle.getString("DefaultAccounts.tooltipMiscExpenseXero"));
						accountSetMiscExpense.setType(SelectASManager.AccountType.MiscExpense);
						accountSetMiscExpense.setShowCreateButton(true);
						accountSetMiscExpense.setName("accountSetMiscExpense");
						pnlSalesAccounts.add(accountSetMiscExpense, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 0, 0, 0), 0, 0));
					}
					// Row 2, the 153-pixel row.
					pnlAccountSelection.add(pnlSalesAccounts, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));

					//======== pnlShippingAccounts2 ========
					{
						// Shipping group: income, expense and accrual at gridy 0 to 2, in that
						// order on screen.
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
					// Row 3, the 127-pixel row, the shortest, which holds the smallest group of
					// three pickers.
					pnlAccountSelection.add(pnlShippingAccounts2, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));

					//======== pnlInventoryAccounts2 ========
					{
						// Inventory group: five pickers at gridy 0 to 4, ending with cost
						// variance, the one picker bound to varianceFilter.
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
					// Row 4, the 182-pixel row, is the last group row and has no bottom inset; the
					// weighted filler row after it absorbs leftover height.
					pnlAccountSelection.add(pnlInventoryAccounts2, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				}
				// pnlAccountSelection becomes the viewport's view, so all five groups scroll
				// together as one block, moving 12 pixels per unit scroll step.
				scrollPane3.setViewportView(pnlAccountSelection);
			}
			// gridwidth 2 spans the zero-width and 484-pixel columns of pnlAccounts, and the
			// 5-pixel top and bottom insets space the scroll pane from the edges.
			pnlAccounts.add(scrollPane3, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 0, 5, 0), 0, 0));
		}
		// fill BOTH in the step's single weighted cell lets pnlAccounts grow and shrink with the
		// step.
		add(pnlAccounts, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JPanel pnlAccounts;
	/**
	 * Twenty-three pickers, one per account role. Each is created in initComponents, bound to a
	 * filter in setupFilters, checked in getUnsetAccounts and copied out in updateSelectASManager,
	 * so adding or removing a role means changing all four places.
	 */
	private AccountSet accountSetReceivable;
	private AccountSet accountSetPayable;
	private AccountSet accountSetHolding;
	private AccountSet accountSetUndepositedFunds;
	private AccountSet accountSetCapitalEquipment;
	private AccountSet accountSetInternalUse;
	private AccountSet accountSetNonInventory;
	private AccountSet accountSetService;
	private AccountSet accountSetLabor;
	private AccountSet accountSetOverhead;
	private AccountSet accountSetSalesRetail;
	private AccountSet accountSetSalesTax;
	private AccountSet accountSetDiscountIncome;
	private AccountSet accountSetDiscountExpense;
	private AccountSet accountSetMiscExpense;
	private AccountSet accountSetShippingIncome;
	private AccountSet accountSetShippingExpense;
	private AccountSet accountSetShippingAccrual;
	private AccountSet accountSetInvAsset;
	private AccountSet accountSetCogs;
	private AccountSet accountSetScrappedInv;
	private AccountSet accountSetInvAdjustment;
	private AccountSet accountSetCostVariance;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
	
	/*
	 * Local vars
	 */
	private SelectASManager selectASManager;
}
