package com.peldatec.common.data.accounting;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * The accounting-system selection of the setup wizards: which system and file, whether accounts
 * are created, and the account chosen for each account type. The whole manager is what save sends
 * to the server.
 */
public class SelectASManager implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The account types the wizards choose an account for.
	 */
	public enum AccountType {
		AccountsReceivable, AccountsPayable, Holding, UndepositedFunds, CapitalEquipment, InternelUse,
		NonInventory, Service, Labor, Overhead, SalesRetail, SalesTax, DiscountIncome, DiscountExpense,
		MiscExpense, ShippingIncome, ShippingExpense, ShippingAccrual, InventoryAsset, COGS,
		ScrappedInventory, InventoryAdjustment, CostVariance
	}

	/** Key of the manager in the save request and of the type-name to account-id map in the default accounts reply. */
	private static final String KEY_ACCOUNT_SETUP = "accountSetup";
	private static final String KEY_DEFAULT_ACCOUNTS = "defaultAccounts";

	private final Map<AccountType, Integer> accountIDs = new EnumMap<AccountType, Integer>(AccountType.class);
	private boolean createAccounts;
	private String accountingType;
	private String accountingFilename;
	private boolean useCurrentQBFile;
	private transient String errorMessage = "";

	/**
	 * The id chosen for the type; -1 when none is, so the wizard picks a default by name.
	 */
	public int getAccountID(AccountType type) {
		Integer id = accountIDs.get(type);
		return id == null ? -1 : id;
	}

	private void setAccountID(AccountType type, int id) {
		accountIDs.put(type, id);
	}

	/**
	 * Sends the selection to the server; on failure the server's error text is kept.
	 * The request name is this project's (no MethodConst pair fits).
	 */
	public boolean save() {
		EVEManager eveManager = EVEManagerUtil.getEveManager();
		EVEvent request = eveManager.createRequest("Accounting", "saveAccountingSetup");
		request.addObject(KEY_ACCOUNT_SETUP, this);
		return isSuccess(eveManager.sendAndWait(request));
	}

	/**
	 * Has the server connect to the chosen accounting system (and file, unless the one open is
	 * used). The request name is this project's (no MethodConst pair fits).
	 */
	public boolean accountingSystemConnect() {
		EVEManager eveManager = EVEManagerUtil.getEveManager();
		EVEvent request = eveManager.createRequest("Accounting", "accountingSystemConnect");
		request.add(KeyConst.TYPE, accountingType);
		if (!useCurrentQBFile) {
			request.add(KeyConst.FILE_PATH, accountingFilename);
		}
		return isSuccess(eveManager.sendAndWait(request));
	}

	/**
	 * True when the server reports the accounting integration as configured (a MSG_RESPONSE reply, as
	 * the accounting module's ExportManager reads the same request).
	 */
	public boolean configuredBefore() {
		EVEManager eveManager = EVEManagerUtil.getEveManager();
		return isSuccess(eveManager.sendAndWait(eveManager.createRequest(MethodConst.ACCOUNTING_CONFIG_BEFORE)));
	}

	/**
	 * Takes the server's default account for each type the reply names (a map of type name to
	 * account id). The request name is this project's (no MethodConst pair fits).
	 */
	public void loadDefaultAccounts() {
		EVEManager eveManager = EVEManagerUtil.getEveManager();
		EVEvent response = eveManager.sendAndWait(eveManager.createRequest("Accounting", "getDefaultAccounts"));
		if (!isSuccess(response)) {
			return;
		}
		Map<String, Integer> defaults = response.getMap(KEY_DEFAULT_ACCOUNTS, String.class, Integer.class);
		for (Map.Entry<String, Integer> entry : defaults.entrySet()) {
			setAccountID(AccountType.valueOf(entry.getKey()), entry.getValue());
		}
	}

	private boolean isSuccess(EVEvent response) {
		if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
			errorMessage = ErrorHandler.getJustTheErrorMessage(response);
			return false;
		}
		return true;
	}

	public void setAccountsReceivableAccountID(int id) {
		setAccountID(AccountType.AccountsReceivable, id);
	}

	public void setAccountsPayableAccountID(int id) {
		setAccountID(AccountType.AccountsPayable, id);
	}

	public void setHoldingAccountID(int id) {
		setAccountID(AccountType.Holding, id);
	}

	public void setUndepositedFundsAccountID(int id) {
		setAccountID(AccountType.UndepositedFunds, id);
	}

	public void setCapitalEquipmentAccountID(int id) {
		setAccountID(AccountType.CapitalEquipment, id);
	}

	public void setInternalUseAccountID(int id) {
		setAccountID(AccountType.InternelUse, id);
	}

	public void setNonInventoryAccountID(int id) {
		setAccountID(AccountType.NonInventory, id);
	}

	public void setServiceAccountID(int id) {
		setAccountID(AccountType.Service, id);
	}

	public void setLaborAccountID(int id) {
		setAccountID(AccountType.Labor, id);
	}

	public void setOverheadAccountID(int id) {
		setAccountID(AccountType.Overhead, id);
	}

	public void setSalesRetailAccountID(int id) {
		setAccountID(AccountType.SalesRetail, id);
	}

	public void setSalesTaxAccountID(int id) {
		setAccountID(AccountType.SalesTax, id);
	}

	public void setDiscountIncomeAccountID(int id) {
		setAccountID(AccountType.DiscountIncome, id);
	}

	public void setDiscountExpenseAccountID(int id) {
		setAccountID(AccountType.DiscountExpense, id);
	}

	public void setMiscExpenseAccountID(int id) {
		setAccountID(AccountType.MiscExpense, id);
	}

	public void setShippingIncomeAccountID(int id) {
		setAccountID(AccountType.ShippingIncome, id);
	}

	public void setShippingExpenseAccountID(int id) {
		setAccountID(AccountType.ShippingExpense, id);
	}

	public void setShippingAccrualAccountID(int id) {
		setAccountID(AccountType.ShippingAccrual, id);
	}

	public void setInventoryAssetAccountID(int id) {
		setAccountID(AccountType.InventoryAsset, id);
	}

	public void setCostOfGoodsSoldAccountID(int id) {
		setAccountID(AccountType.COGS, id);
	}

	public void setScrappedInventoryAccountID(int id) {
		setAccountID(AccountType.ScrappedInventory, id);
	}

	public void setInventoryAdjustmentAccountID(int id) {
		setAccountID(AccountType.InventoryAdjustment, id);
	}

	public void setCostVarianceAccountID(int id) {
		setAccountID(AccountType.CostVariance, id);
	}

	public boolean isCreateAccounts() {
		return createAccounts;
	}

	public void setCreateAccounts(boolean createAccounts) {
		this.createAccounts = createAccounts;
	}

	public void setAccountingType(String accountingType) {
		this.accountingType = accountingType;
	}

	public String getAccountingFilename() {
		return accountingFilename;
	}

	public void setAccountingFilename(String accountingFilename) {
		this.accountingFilename = accountingFilename;
	}

	public boolean isUseCurrentQBFile() {
		return useCurrentQBFile;
	}

	public void setUseCurrentQBFile(boolean useCurrentQBFile) {
		this.useCurrentQBFile = useCurrentQBFile;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
