/*
 * Shows one labelled account picker for a single account role and can create that account in the
 * connected accounting service. The combo box gets its rows through an AccountFilter. initFilter
 * must run before use: it sets the filter, selects the account id stored in SelectASManager (or
 * falls back to name lookups) and stores the EVEManager that the create request needs. The Create
 * button shows only when showCreateButton is set and nothing is selected. Pressing it fills a
 * modal dialog with defaults for the role; OK validates the form, sends a QBO or Xero create
 * request through a GenericBouncyDialog and selects the returned account.
 */
package com.peldatec.common.swing.accounting.wizards.selectas;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.accounting.filters.AccountRowData;
import com.peldatec.common.data.accounting.SelectASManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounting.AccountFBData;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.GenericBouncyDialog;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.integration.xero.objects.AccountType;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.intuit.ipp.data.AccountSubTypeEnum;
import com.intuit.ipp.data.AccountTypeEnum;
import com.jdc.util.ComponentController;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * AccountSet is a UI component for selecting the account used for one account
 * type. It displays a FBComboBox of accounts and can create the account in the
 * accounting system when none is selected.
 */
public class AccountSet extends JPanel {

    /**
     * Text shown beside the combo box; setLabel also derives the combo's component name from it.
     */
    private String label;
    /**
     * Source of the combo's rows and of the name lookups in findByName; it must be set before any
     * selection or lookup.
     */
    private AccountFilter filter;
    /**
     * Account role this picker serves. It is the key for the stored id in setSelectedId, and it
     * chooses the fallback names in setSelectedData, the defaults in loadDefaultValues and which
     * extra field the dialog asks for.
     */
    private SelectASManager.AccountType type;
    /**
     * When false, Create stays hidden whatever is selected; when true, Create shows only while the
     * selected id is -1.
     */
    private boolean showCreateButton;
    /**
     * Set by initFilter and used only by the OK handler, to build and send the create request.
     */
    private EVEManager eveManager;

    /**
     * Filled by loadDefaultValues and sent only in the Xero request; it also supplies the display
     * name shown as the type in the dialog.
     */
    private AccountType accountType;
    /**
     * Filled together with accountSubTypeEnum by loadDefaultValues and sent only in the QBO
     * request. Neither gets a default before the switch, so for a type with no case they keep the
     * previous values (null on the first call).
     */
    private AccountTypeEnum accountTypeEnum;
    private AccountSubTypeEnum accountSubTypeEnum;

    private JLabel lblAccount;
    private FBComboBox<AccountRowData> cboAccount;
    private JButton btnCreate;
    /**
     * Modal dialog built once in initComponents and reused for every create; loadDefaultValues
     * refills its fields each time it opens.
     */
    private JDialog dlgNewAccount;
    /**
     * Read-only, non-opaque, wrapping text area used as a multi-line heading in the dialog.
     */
    private JTextArea label1;
    private JLabel lblType;
    private JLabel lblTypeName;
    private JLabel lblCode;
    private FBTextField txtCode;
    private JLabel lblName;
    private FBTextField txtName;
    private JLabel lblBankAccount;
    private FBTextField txtBankAccount;
    private JLabel lblDescription;
    private JScrollPane scrollPane1;
    private JTextArea txtDescription;
    private JPanel pnlAdvButtons;
    private JButton btnOK;
    private JButton btnCancel;

    /**
     * Builds the components first, because every other constructor and setter writes into them.
     */
    public AccountSet() {
        initComponents();

        ComponentController.makeAutoSelect(cboAccount);
    }

    /**
     * Chains to the no-argument constructor so the components exist before the setters touch them.
     * label and filter must be non-null, since setLabel calls replace on the label and setFilter
     * calls setupTable on the filter. No EVEManager is set here, so initFilter is still needed
     * before Create can send a request.
     */
    public AccountSet(String label, String toolTip, AccountFilter filter, SelectASManager.AccountType type) {
        this();

        setLabel(label);
        setFilter(filter);
        setType(type);
        setToolTip(toolTip);
    }

    public AccountFilter getFilter() {
        return filter;
    }

    /**
     * Finishes setup after construction, and the order matters. The filter must be in place before
     * setSelectedId, whose name fallback reads it. The button check runs after the selection so
     * that Create reflects whether an account was found. The dialog is then fixed at 350 by 260
     * pixels and OK becomes its default button, so Enter in a field submits the form.
     */
    public void initFilter(AccountFilter filter, SelectASManager selectASManager, EVEManager eveManager) {
        setFilter(filter);
        setSelectedId(selectASManager);
        cboAccountStateChanged();

        this.eveManager = eveManager;
        // The dialog takes the parent frame's icon only when a parent frame exists; otherwise it
        // keeps its own.
        if (UtilGui.getParentFrame() != null) {
            dlgNewAccount.setIconImage(UtilGui.getParentFrame().getIconImage());
        }

        Dimension dim = new Dimension(350, 260);
        dlgNewAccount.setPreferredSize(dim);
        dlgNewAccount.setMinimumSize(dim);
        dlgNewAccount.setSize(dim);

        dlgNewAccount.getRootPane().setDefaultButton(btnOK);
    }

    /**
     * Installs the filter on the combo and lets the filter set up the combo's table; a null filter
     * fails at the setupTable call.
     */
    public void setFilter(AccountFilter filter) {
        this.filter = filter;

        cboAccount.setFilter(filter, AccountRowData.getSettings());
        filter.setupTable(cboAccount);
    }

    public boolean isShowCreateButton() {
        return showCreateButton;
    }

    /**
     * Stores the flag, re-evaluates Create's visibility and hides one pair of dialog fields. For
     * UndepositedFunds with Create enabled, the description row is hidden and the bank account row
     * stays; in every other case the bank account row is hidden. Neither branch makes the other
     * pair visible again. So type must be set before this call, and a later call cannot restore
     * fields an earlier call hid.
     */
    public void setShowCreateButton(boolean showCreateButton) {
        this.showCreateButton = showCreateButton;
        cboAccountStateChanged();

        if (showCreateButton && this.type == SelectASManager.AccountType.UndepositedFunds) {
            lblDescription.setVisible(false);
            scrollPane1.setVisible(false);
        } else {
            lblBankAccount.setVisible(false);
            txtBankAccount.setVisible(false);
        }
    }

    public String getLabel() {
        return label;
    }

    /**
     * Updates the caption and names the combo from the label with spaces turned to underscores;
     * for example, "Sales Tax" gives "Sales_TaxFBCB". A null label fails at replace.
     */
    public void setLabel(String label) {
        this.label = label;
        lblAccount.setText(label);
        cboAccount.setName( label.replace(' ', '_') + "FBCB" );
    }

    /**
     * Passes through the combo's selected id; this class treats -1 as no selection when deciding
     * whether to show Create.
     */
    public int getSelectAccountId() {
        return cboAccount.getSelectedID();
    }

    public SelectASManager.AccountType getType() {
        return type;
    }

    /**
     * Only stores the role. It does not reselect the account or reload defaults, so the type
     * should be set before initFilter and setShowCreateButton.
     */
    public void setType(SelectASManager.AccountType type) {
        this.type = type;
    }

    public void setToolTip(String toolTip) {
        cboAccount.setToolTipText(toolTip);
    }

    public String getToolTip() {
        return cboAccount.getToolTipText();
    }

    /**
     * Exposes the live combo, so callers can change its selection directly; the change listener
     * still keeps Create's visibility current.
     */
    public FBComboBox<AccountRowData> getCombo() {
        return cboAccount;
    }

    /**
     * Uses the id stored for this role when it is zero or more, so zero counts as stored. A
     * negative id, such as -1, falls back to matching by account name. type must already be set,
     * since it is the lookup key.
     */
    public void setSelectedId(SelectASManager selectASManager) {
        int selectedID = selectASManager.getAccountID(type);
        if (selectedID >= 0) {
            cboAccount.setSelectedID(selectedID);
        } else {
            setSelectedData();
        }
    }

    /**
     * Picks a default account by name for the current role. findByName tries each name in order
     * and returns the first match; for example, AccountsPayable tries "Accounts Payable" and then
     * "Accounts Payable (A/P)". If no name matches, null is passed as the selected data. A null
     * type throws when the switch runs.
     */
    public void setSelectedData() {
        switch (type) {
            case AccountsPayable:
                cboAccount.setSelectedData(findByName("Accounts Payable",
                        "Accounts Payable (A/P)"));
                break;
            case AccountsReceivable:
                cboAccount.setSelectedData(findByName("Accounts Receivable",
                        "Accounts Receivable (A/R)"));
                break;
            case Holding:
                cboAccount.setSelectedData(findByName("Holding"));
                break;
            case COGS:
                cboAccount.setSelectedData(findByName("Cost of Goods Sold"));
                break;
            case CapitalEquipment:
                cboAccount.setSelectedData(findByName("Capital Equipment"));
                break;
            case CostVariance:
                cboAccount.setSelectedData(findByName("Cost Variance"));
                break;
            case DiscountExpense:
                cboAccount.setSelectedData(findByName("Discount Expense"));
                break;
            case DiscountIncome:
                cboAccount.setSelectedData(findByName("Discount Income"));
                break;
            case InternelUse:
                cboAccount.setSelectedData(findByName("Internal Use"));
                break;
            case InventoryAdjustment:
                cboAccount.setSelectedData(findByName("Inventory Adjustment"));
                break;
            case InventoryAsset:
                cboAccount.setSelectedData(findByName("Inventory Asset", "Inventory"));
                break;
            case Labor:
                cboAccount.setSelectedData(findByName("Labor"));
                break;
            case MiscExpense:
                cboAccount.setSelectedData(findByName("Miscellaneous"));
                break;
            case NonInventory:
                cboAccount.setSelectedData(findByName("Non-Inventory"));
                break;
            case Overhead:
                cboAccount.setSelectedData(findByName("Overhead"));
                break;
            case SalesRetail:
                cboAccount.setSelectedData(findByName("Sales Retail", "Sales"));
                break;
            case SalesTax:
                cboAccount.setSelectedData(findByName("Sales Tax", "Sales Tax"));
                break;
            case ScrappedInventory:
                cboAccount.setSelectedData(findByName("Scrapped Inventory"));
                break;
            case Service:
                cboAccount.setSelectedData(findByName("Service"));
                break;
            case ShippingAccrual:
                cboAccount.setSelectedData(findByName("Shipping Accrual"));
                break;
            case ShippingExpense:
                cboAccount.setSelectedData(findByName("Shipping Expense", "Postage & Delivery"));
                break;
            case ShippingIncome:
                cboAccount.setSelectedData(findByName("Shipping Income"));
                break;
            case UndepositedFunds:
                cboAccount.setSelectedData(findByName("Undeposited Funds", "Suspense"));
                break;
        }
    }

    /**
     * Fills the create dialog for the current role. It sets accountType for the Xero request, the
     * two Intuit enums for the QBO request, and the code, name and description for the text
     * fields. accountType starts at CURRLIAB, so it has a display name even when no case matches.
     */
    private void loadDefaultValues() {
        accountType = AccountType.CURRLIAB;

        // If type matches no case, these empty strings stay in the fields, and validateForm then
        // rejects the empty code.
        String code = "";
        String name = "";
        String description = "";
        
        switch (type) {
            case AccountsPayable:
                accountType = AccountType.CURRLIAB;
                accountTypeEnum = AccountTypeEnum.ACCOUNTS_PAYABLE;
                accountSubTypeEnum = AccountSubTypeEnum.ACCOUNTS_PAYABLE;
                
                code = "AP";
                name = "Accounts Payable";
                description = "Money owed to the business.";
                break;
            case AccountsReceivable:
                accountType = AccountType.CURRENT;
                accountTypeEnum = AccountTypeEnum.ACCOUNTS_RECEIVABLE;
                accountSubTypeEnum = AccountSubTypeEnum.ACCOUNTS_RECEIVABLE;
                
                code = "AR";
                name = "Accounts Receivable";
                description = "Money your business owes.";
                break;
            case Holding:
                accountType = AccountType.CURRLIAB;
                accountTypeEnum = AccountTypeEnum.OTHER_CURRENT_LIABILITY;
                accountSubTypeEnum = AccountSubTypeEnum.OTHER_CURRENT_LIABILITIES;
                
                code = "Hold";
                name = "Holding";
                description = "Item receipts that have not been reconciled.";
                break;
            case COGS:
                accountType = AccountType.DIRECTCOSTS;
                accountTypeEnum = AccountTypeEnum.COST_OF_GOODS_SOLD;
                accountSubTypeEnum = AccountSubTypeEnum.SUPPLIES_MATERIALS_COGS;
                
                code = "COGS";
                name = "Cost of Goods Sold";
                description = "Cost of goods and materials held in inventory and then sold.";
                break;
            case CapitalEquipment:
                accountType = AccountType.FIXED;
                accountTypeEnum = AccountTypeEnum.FIXED_ASSET;
                accountSubTypeEnum = AccountSubTypeEnum.OTHER_FIXED_ASSETS;
                
                code = "Equip";
                name = "Capital Equipment";
                description = "Transactions associated with capital equipment part types.";
                break;
            case CostVariance:
                accountType = AccountType.CURRENT;
                accountTypeEnum = AccountTypeEnum.OTHER_CURRENT_ASSET;
                accountSubTypeEnum = AccountSubTypeEnum.INVENTORY;
                
                code = "Variance";
                name = "Cost Variance";
                description = "Variance account used for standard costing accounting method.";
                break;
            case DiscountExpense:
                accountType = AccountType.EXPENSE;
                accountTypeEnum = AccountTypeEnum.OTHER_EXPENSE;
                accountSubTypeEnum = AccountSubTypeEnum.OTHER_MISCELLANEOUS_EXPENSE;
                
                code = "DiscExp";
                name = "Discount Expense";
                description = "Tracks discount amounts given to customers on a sale.";
                break;
            case DiscountIncome:
                accountType = AccountType.OTHERINCOME;
                accountTypeEnum = AccountTypeEnum.INCOME;
                accountSubTypeEnum = AccountSubTypeEnum.DISCOUNTS_REFUNDS_GIVEN;
                
                code = "DiscInc";
                name = "Discount Income";
                description = "Tracks discount amounts charged to customers on a credit return sale.";
                break;
            case InternelUse:
                accountType = AccountType.EXPENSE;
                accountTypeEnum = AccountTypeEnum.OTHER_EXPENSE;
                accountSubTypeEnum = AccountSubTypeEnum.OTHER_MISCELLANEOUS_EXPENSE;
                
                code = "Internal";
                name = "Internal Use";
                description = "Transactions associated with internal use part types.";
                break;
            case InventoryAdjustment:
                accountType = AccountType.DIRECTCOSTS;
                accountTypeEnum = AccountTypeEnum.COST_OF_GOODS_SOLD;
                accountSubTypeEnum = AccountSubTypeEnum.SUPPLIES_MATERIALS_COGS;
                
                code = "InvAdj";
                name = "Inventory Adjustment";
                description = "Tracks inventory cycle count adjustments.";
                break;
            case InventoryAsset:
                accountType = AccountType.CURRENT;
                accountTypeEnum = AccountTypeEnum.OTHER_CURRENT_ASSET;
                accountSubTypeEnum = AccountSubTypeEnum.INVENTORY;
                
                code = "InvAsset";
                name = "Inventory Asset";
                description = "Tracks the current value of your inventory.";
                break;
            case Labor:
                accountType = AccountType.EXPENSE;
                accountTypeEnum = AccountTypeEnum.EXPENSE;
                accountSubTypeEnum = AccountSubTypeEnum.COST_OF_LABOR;
                
                code = "Labor";
                name = "Labor";
                description = "Transactions associated with labor part types.";
                break;
            case MiscExpense:
                accountType = AccountType.EXPENSE;
                accountTypeEnum = AccountTypeEnum.EXPENSE;
                accountSubTypeEnum = AccountSubTypeEnum.OTHER_MISCELLANEOUS_EXPENSE;
                
                code = "MiscExp";
                name = "Miscellaneous";
                description = "Transactions associated with miscellaneous sale items.";
                break;
            case NonInventory:
                accountType = AccountType.EXPENSE;
                accountTypeEnum = AccountTypeEnum.EXPENSE;
                accountSubTypeEnum = AccountSubTypeEnum.OTHER_MISCELLANEOUS_SERVICE_COST;
                
                code = "NonInv";
                name = "Non-Inventory";
                description = "Transactions associated with non-inventory part types.";
                break;
            case Overhead:
                accountType = AccountType.EXPENSE;
                accountTypeEnum = AccountTypeEnum.OTHER_EXPENSE;
                accountSubTypeEnum = AccountSubTypeEnum.OTHER_MISCELLANEOUS_EXPENSE;
                
                code = "Overhead";
                name = "Overhead";
                description = "Transactions associated with overhead part types.";
                break;
            case SalesRetail:
                accountType = AccountType.SALES;
                accountTypeEnum = AccountTypeEnum.INCOME;
                accountSubTypeEnum = AccountSubTypeEnum.SALES_OF_PRODUCT_INCOME;
                
                code = "Sales";
                name = "Sales Retail";
                description = "Tracks the income from the sale of items.";
                break;
            case SalesTax:
                accountType = AccountType.CURRLIAB;
                accountTypeEnum = AccountTypeEnum.OTHER_CURRENT_LIABILITY;
                accountSubTypeEnum = AccountSubTypeEnum.SALES_TAX_PAYABLE;
                
                code = "SalesTax";
                name = "Sales Tax";
                description = "Tracks the sales tax owed to your tax authority.";
                break;
            case ScrappedInventory:
                accountType = AccountType.DIRECTCOSTS;
                accountTypeEnum = AccountTypeEnum.COST_OF_GOODS_SOLD;
                accountSubTypeEnum = AccountSubTypeEnum.SUPPLIES_MATERIALS_COGS;
                
                code = "Scrapped";
                name = "Scrapped Inventory";
                description = "Tracks scrapped inventory costs.";
                break;
            case Service:
                accountType = AccountType.EXPENSE;
                accountTypeEnum = AccountTypeEnum.EXPENSE;
                accountSubTypeEnum = AccountSubTypeEnum.OTHER_MISCELLANEOUS_SERVICE_COST;
                
                code = "Service";
                name = "Service";
                description = "Transactions associated with service part types.";
                break;
            case ShippingAccrual:
                accountType = AccountType.CURRLIAB;
                accountTypeEnum = AccountTypeEnum.OTHER_CURRENT_LIABILITY;
                accountSubTypeEnum = AccountSubTypeEnum.OTHER_CURRENT_LIABILITIES;
                
                // "ShpAccrual" is ten characters, the same as the maximum set on txtCode in
                // initComponents.
                code = "ShpAccrual";
                name = "Shipping Accrual";
                description = "Tracks shipping costs.";
                break;
            case ShippingExpense:
                accountType = AccountType.EXPENSE;
                accountTypeEnum = AccountTypeEnum.EXPENSE;
                accountSubTypeEnum = AccountSubTypeEnum.SHIPPING_FREIGHT_DELIVERY;
                
                code = "ShipExp";
                name = "Shipping Expense";
                description = "Tracks shipping charges to the business.";
                break;
            case ShippingIncome:
                accountType = AccountType.OTHERINCOME;
                accountTypeEnum = AccountTypeEnum.INCOME;
                accountSubTypeEnum = AccountSubTypeEnum.OTHER_PRIMARY_INCOME;
                
                code = "ShipInc";
                name = "Shipping Income";
                description = "Tracks shipping charges to customers.";
                break;
            case UndepositedFunds:
                // The only case that uses the BANK type; it pairs with the bank account number
                // field that setShowCreateButton keeps visible for this role.
                accountType = AccountType.BANK;
                accountTypeEnum = AccountTypeEnum.OTHER_CURRENT_ASSET;
                accountSubTypeEnum = AccountSubTypeEnum.UNDEPOSITED_FUNDS;
                
                code = "Undep";
                name = "Undeposited Funds";
                description = "Undeposited Funds";
                break;
        }

        // The type label shows the Xero type's display name even when the QBO request will be
        // sent.
        lblTypeName.setText(accountType.getDisplayName());        
        txtCode.setText(code);
        txtName.setText(name);
        txtDescription.setText(description);
        // The bank account field is prefilled with the description text as well; for
        // UndepositedFunds that is "Undeposited Funds".
        txtBankAccount.setText(description);
    }

    /**
     * Returns the first row the filter finds for the names, tried in the order given, or null when
     * none match or no names are passed.
     */
    private AccountRowData findByName(String... names) {
        for (String name : names) {
            AccountRowData data = filter.getData(name);
            if (data != null) {
                return data;
            }
        }

        return null;
    }

    /**
     * The single rule for Create's visibility. It reruns after every combo change, after the
     * selection in initFilter, in setShowCreateButton and after a created account is selected.
     */
    private void cboAccountStateChanged() {
        btnCreate.setVisible(showCreateButton && cboAccount.getSelectedID() == -1);
    }

    /**
     * Returns the result of requestFocusInWindow; false means the combo will not receive focus.
     */
    public boolean requestFocusOnComboBox() {
        return cboAccount.requestFocusInWindow();
    }

    /**
     * Only hides the dialog. Typed values stay, but loadDefaultValues replaces them the next time
     * Create is pressed.
     */
    private void btnCancelActionPerformed() {
        dlgNewAccount.setVisible(false);
    }

    /**
     * Validates the form, hides the dialog, then runs the create request through a progress dialog
     * and reports any error. If validation fails, the method returns with the dialog still open
     * and focus on the empty field.
     */
    private void btnOKActionPerformed() {
        if (!validateForm()) {
            return;
        }
        dlgNewAccount.setVisible(false);

        // Work run by the progress dialog. The ACCOUNTING_TYPE system property picks the request:
        // QBO sends the two Intuit enums with name and description. Any other value sends the Xero
        // type with code, name, description and bank account number, so the code and bank fields
        // are unused for QBO.
        Runnable work = new Runnable() {
            @Override
            public void run() {
                EVEvent request;

                String acctType = SystemPropertyConst.ACCOUNTING_TYPE.getString();
                // The property is compared with the QBO enum name, so every other value takes the
                // Xero branch.
                if (acctType.equals(AccountingTypeConst.QBO.name())) {
                    request = eveManager.createRequest("Accounting", "qboCreateAccount");
                    request.addObject(KeyConst.ACCOUNT_TYPE, accountTypeEnum);
                    request.addObject(KeyConst.ACCOUNT_SUB_TYPE, accountSubTypeEnum);  
                    request.add(KeyConst.NAME, txtName.getText());                     
                    request.add(KeyConst.DESCRIPTION, txtDescription.getText());       
                } else {
                    request = eveManager.createRequest("Accounting", "xeroCreateAccount");
                    request.addObject(KeyConst.ACCOUNT_TYPE, accountType);
                    request.add(KeyConst.CODE, txtCode.getText());
                    request.add(KeyConst.NAME, txtName.getText());
                    request.add(KeyConst.DESCRIPTION, txtDescription.getText());
                    request.add(KeyConst.BANK_ACCOUNT_NUMBER, txtBankAccount.getText());
                }

                // Blocks until the reply arrives. An exception reply becomes an ExceptionMainFree
                // carrying the reply's errorMessage, which ends the run before anything is
                // selected.
                EVEvent response = eveManager.sendAndWait(request);
                if (response.isMessageException()) {
                    throw new ExceptionMainFree(CodeObjectConst.ACCOUNTING,
                            CodeErrorConst.FREE_MESSAGE,
                            new Object[] { response.getString("errorMessage") });
                }

                // On success the reply holds the new account. Selecting its id and rerunning the
                // visibility check hides Create once the selected id is no longer -1.
                AccountFBData account = response.getObject(KeyConst.ACCOUNT, AccountFBData.class);

                cboAccount.setSelectedID(account.getId());
                cboAccountStateChanged();
            }
        };

        GenericBouncyDialog dlgConnecting;
        
        // Both logos are loaded though only one is shown; the same property test as in the work
        // picks the title and logo.
        Image xeroImage = new ImageIcon(getClass().getResource("/other/xero.png")).getImage();
        Image qboImage = new ImageIcon(getClass().getResource("/other/qbo.png")).getImage();
        
        if (SystemPropertyConst.ACCOUNTING_TYPE.getString().equals(AccountingTypeConst.QBO.name())) {
            dlgConnecting = new GenericBouncyDialog("QBO Integration", "Creating account.", qboImage, work);
        } else {
            dlgConnecting = new GenericBouncyDialog("Xero Integration", "Creating account.", xeroImage, work);
        }
        
        // Any ExceptionMainFree reported by the progress dialog is shown to the user. Without an
        // error, focus moves to the caption label only when Create is hidden, which happens once
        // the new account is selected.
        ExceptionMainFree error = dlgConnecting.getError();
        if (error != null) {
            UtilGui.showExceptionDialog(error);
        } else if (!btnCreate.isVisible()) {
            lblAccount.requestFocusInWindow();
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, showing a message and
     * focusing that field. Code and name are always required. The third check uses the same test
     * as setShowCreateButton: bank account number for UndepositedFunds with Create enabled,
     * description otherwise. So the required field is the one that call left visible.
     */
    private boolean validateForm() {
        if (Util.isEmpty(txtCode.getText())) {
            UtilGui.showMessageDialog("Enter a code.", "Missing Data", JOptionPane.ERROR_MESSAGE);
            txtCode.requestFocusInWindow();
            return false;
        }

        if (Util.isEmpty(txtName.getText())) {
            UtilGui.showMessageDialog("Enter a name.", "Missing Data", JOptionPane.ERROR_MESSAGE);
            txtName.requestFocusInWindow();
            return false;
        }

        if (showCreateButton && this.type == SelectASManager.AccountType.UndepositedFunds) {
            if (Util.isEmpty(txtBankAccount.getText())) {
                UtilGui.showMessageDialog("Enter a bank account number.", "Missing Data", JOptionPane.ERROR_MESSAGE);
                txtBankAccount.requestFocusInWindow();
                return false;            
            }
        } else if (Util.isEmpty(txtDescription.getText())) {
            UtilGui.showMessageDialog("Enter a description.", "Missing Data", JOptionPane.ERROR_MESSAGE);
            txtDescription.requestFocusInWindow();
            return false;
        }

        return true;
    }

    /**
     * Refills the dialog for the current role each time, centres it on the parent frame and opens
     * it. Because the dialog is modal, setVisible blocks here until OK or Cancel hides it.
     */
    private void btnCreateActionPerformed() {
        loadDefaultValues();
        dlgNewAccount.setLocationRelativeTo(UtilGui.getParentFrame());
        dlgNewAccount.setVisible(true);
    }
    /**
     * Builds the panel and the dialog. The panel is a single GridBag row holding the caption, the
     * combo and Create. The first two columns are fixed at 155 and 205 pixels, and the tiny weight
     * on the last column takes any leftover width.
     */
    private void initComponents() {
        lblAccount = new JLabel();
        cboAccount = new FBComboBox<>();
        btnCreate = new JButton();
        dlgNewAccount = new JDialog();
        label1 = new JTextArea();
        lblType = new JLabel();
        lblTypeName = new JLabel();
        lblCode = new JLabel();
        txtCode = new FBTextField();
        lblName = new JLabel();
        txtName = new FBTextField();
        lblBankAccount = new JLabel();
        txtBankAccount = new FBTextField();
        lblDescription = new JLabel();
        scrollPane1 = new JScrollPane();
        txtDescription = new JTextArea();
        pnlAdvButtons = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {155, 205, 0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        //---- lblAccount ----
        lblAccount.setText("text");
        lblAccount.setName("lblAccount");
        add(lblAccount, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));

        //---- cboAccount ----
        cboAccount.setName("cboAccount");
        // Every combo state change reruns the visibility check, so selecting or clearing an
        // account hides or shows Create.
        cboAccount.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                cboAccountStateChanged();
            }
        });
        add(cboAccount, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));

        //---- btnCreate ----
        btnCreate.setText("Create");
        btnCreate.setToolTipText("Create a new account.");
        btnCreate.setName("btnCreate");
        // Create only opens the dialog; no account is made until OK succeeds.
        btnCreate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnCreateActionPerformed();
            }
        });
        add(btnCreate, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        //======== dlgNewAccount ========
        {
            dlgNewAccount.setTitle("Create New Account");
            // Modality is what makes btnCreateActionPerformed wait until the dialog closes.
            dlgNewAccount.setModal(true);
            dlgNewAccount.setName("dlgNewAccount");
            Container dlgNewAccountContentPane = dlgNewAccount.getContentPane();
            // The dialog has eight rows: heading, type, code, name, bank account, two rows for the
            // description, and buttons. Only the second description row has weight, so extra
            // height goes to the description.
            dlgNewAccountContentPane.setLayout(new GridBagLayout());
            ((GridBagLayout)dlgNewAccountContentPane.getLayout()).columnWidths = new int[] {0, 0, 0};
            ((GridBagLayout)dlgNewAccountContentPane.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0};
            ((GridBagLayout)dlgNewAccountContentPane.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
            ((GridBagLayout)dlgNewAccountContentPane.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 1.0E-4};

            //---- label1 ----
            label1.setText("The following account will be created in your accounting system.");
            label1.setLineWrap(true);
            label1.setWrapStyleWord(true);
            label1.setOpaque(false);
            label1.setEditable(false);
            label1.setName("label1");
            dlgNewAccountContentPane.add(label1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 10, 25, 10), 0, 0));

            //---- lblType ----
            lblType.setText("Type:");
            lblType.setName("lblType");
            dlgNewAccountContentPane.add(lblType, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 10, 5, 5), 0, 0));

            //---- lblTypeName ----
            lblTypeName.setName("lblTypeName");
            dlgNewAccountContentPane.add(lblTypeName, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 10), 0, 0));

            //---- lblCode ----
            lblCode.setText("Code:");
            lblCode.setName("lblCode");
            dlgNewAccountContentPane.add(lblCode, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 10, 5, 5), 0, 0));

            //---- txtCode ----
            txtCode.setMaxCharacters(10);
            txtCode.setName("txtCode");
            dlgNewAccountContentPane.add(txtCode, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 10), 0, 0));

            //---- lblName ----
            lblName.setText("Name:");
            lblName.setName("lblName");
            dlgNewAccountContentPane.add(lblName, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 10, 5, 5), 0, 0));

            //---- txtName ----
            txtName.setMaxCharacters(150);
            txtName.setName("txtName");
            dlgNewAccountContentPane.add(txtName, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 10), 0, 0));

            //---- lblBankAccount ----
            lblBankAccount.setText("Bank Account Number:");
            lblBankAccount.setName("lblBankAccount");
            dlgNewAccountContentPane.add(lblBankAccount, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 10, 5, 5), 0, 0));

            //---- txtBankAccount ----
            txtBankAccount.setMaxCharacters(20);
            txtBankAccount.setName("txtBankAccount");
            dlgNewAccountContentPane.add(txtBankAccount, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 10), 0, 0));

            //---- lblDescription ----
            lblDescription.setText("Description:");
            lblDescription.setName("lblDescription");
            dlgNewAccountContentPane.add(lblDescription, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 10, 5, 5), 0, 0));

            //======== scrollPane1 ========
            {
                scrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                scrollPane1.setName("scrollPane1");

                //---- txtDescription ----
                txtDescription.setLineWrap(true);
                txtDescription.setWrapStyleWord(true);
                txtDescription.setName("txtDescription");
                scrollPane1.setViewportView(txtDescription);
            }
            // The description spans rows 5 and 6, so it holds the stretching row and grows with
            // the dialog.
            dlgNewAccountContentPane.add(scrollPane1, new GridBagConstraints(1, 5, 1, 2, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 10), 0, 0));

            //======== pnlAdvButtons ========
            {
                pnlAdvButtons.setName("pnlAdvButtons");
                pnlAdvButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

                //---- btnOK ----
                btnOK.setText("OK");
                btnOK.setMnemonic('O');
                btnOK.setName("btnOK");
                // OK is also the dialog's default button once initFilter has run.
                btnOK.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnOKActionPerformed();
                    }
                });
                pnlAdvButtons.add(btnOK);

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setMnemonic('C');
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        btnCancelActionPerformed();
                    }
                });
                pnlAdvButtons.add(btnCancel);
            }
            // The button panel spans both columns and right-aligns OK and Cancel.
            dlgNewAccountContentPane.add(pnlAdvButtons, new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
            // Packing sizes the dialog to its contents; initFilter later fixes its size, and
            // btnCreateActionPerformed recentres it on the parent frame before each showing.
            dlgNewAccount.pack();
            dlgNewAccount.setLocationRelativeTo(dlgNewAccount.getOwner());
        }
    }

}
