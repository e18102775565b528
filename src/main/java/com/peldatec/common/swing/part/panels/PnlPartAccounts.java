/*
 * Builds a Swing panel of five label-and-combo rows for a part's inventory asset, COGS,
 * adjustment, scrap and variance accounts, and configures those rows from a part's type and saved
 * account ids. After construction, callers apply widths or filters to all combos at once, call
 * setAccountingBoxes with a ClientPart to install per-account filters, defaults and current
 * selections, and call setVisibilities with the part type to enable or hide rows.
 * setAccountingBoxes rewrites the asset label and setVisibilities rewrites the adjustment label,
 * so those texts depend on which calls have run. The getters hand out the live components so an
 * outer form can read selections or change them.
 */
package com.peldatec.common.swing.part.panels;

import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.accounting.filters.AccountRowData;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.fb.inventory.CostManager;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.sdk.constants.ASAccountTypeConst;
import com.dortevia.sdk.constants.AccountingTypeConst;
import com.dortevia.sdk.constants.CostingMethodConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.UtilResourceBundle;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PnlPartAccounts extends JPanel {
    /**
     * Holds the five combos in row order (asset, COGS, adjustment, scrap, variance) so the bulk
     * setters reach every one.
     */
    private final FBComboBox[] comboBoxes;
    /**
     * Text source for labels and tooltips changed after construction; initComponents reads its
     * startup texts from the separate "part" ResourceBundle instead.
     */
    private UtilResourceBundle bundle;

    public PnlPartAccounts() {
        // Must run before the array below is built. The component fields have no initializers, so
        // building the array first would fill it with five nulls, and the loops in the bulk
        // setters would then throw NullPointerException.
        this.initComponents();
        bundle = new UtilResourceBundle();

        comboBoxes = new FBComboBox[]{formInventoryAssetAccountCombo, formCOGSAccountCombo, formAdjustmentAccountCombo, formScrapAccountCombo, formVarianceAccountCombo};
    }

    public FBComboBox<AccountRowData> getAssetAccountFBCB() {
        return formInventoryAssetAccountCombo;
    }

    public FBComboBox<AccountRowData> getCogsAccountFBCB() {
        return formCOGSAccountCombo;
    }

    public FBComboBox<AccountRowData> getAdjustmentAccountFBCB() {
        return formAdjustmentAccountCombo;
    }

    public FBComboBox<AccountRowData> getScrapAccountFBCB() {
        return formScrapAccountCombo;
    }

    public FBComboBox<AccountRowData> getVarianceAccountFBCB() {
        return formVarianceAccountCombo;
    }

    /**
     * Passes the same width to each of the five combos in array order.
     */
    public void setCombosDropDownWidth(int width) {
        for (FBComboBox comboBox : comboBoxes) {
            comboBox.setDropDownWidth(width);
        }
    }

    /**
     * Gives each combo its own fresh AccountFilter, with no type removals or default account set
     * here. setAccountingBoxes later installs per-account filters with Xero limits and defaults,
     * so calling this afterwards replaces those filters.
     */
    public void setCombosFilters() {
        for (FBComboBox comboBox : comboBoxes) {
            comboBox.setFilter(new AccountFilter(), AccountRowData.getSettings());
        }
    }

    /**
     * Maps a part type to the account rows that can be used. value is ANDed into every row that
     * can be on, so false disables asset and COGS and hides the rest. Example: SERVICE with value
     * true leaves asset and COGS enabled and hides adjustment, scrap and variance. INVENTORY with
     * value true, under any costing method other than standard, shows every row but variance.
     */
    public void setVisibilities(PartTypeConst partType, boolean value) {

        // Read on every call, so a change of costing method shows up the next time visibilities
        // are applied.
        boolean isStandardCost = CostManager.getCostingMethod() == CostingMethodConst.CM_STANDARD;
        switch (partType) {

            case LABOR:
            case OVERHEAD:
            case INTERNAL_USE:
            case CAPITAL:
                //asset only
                setVisibilities(value, false, false, false, false);
                break;
            case SERVICE:
            case NON_INVENTORY:
                //asset and COGS
                setVisibilities(value, value, false, false, false);
                break;
            case SHIPPING:
                //asset, COGS, adjustment
                setVisibilities(value, value, value, false, false);
                // Shipping reuses the adjustment row for an accrual account, so its label is
                // renamed here.
                formAdjustmentLabel.setText(bundle.getString("accrual.account"));
                break;
            default:
                //all, with the variance account shown only for standard costing
                setVisibilities(value, value, value, value, value && isStandardCost);
                // Restores the adjustment wording, because an earlier SHIPPING call leaves the
                // accrual label in place. The types that hide this row skip the rename.
                formAdjustmentLabel.setText(bundle.getString("adjustment.account"));
                break;

        }
    }

    /**
     * Asset and COGS rows are only disabled, so they stay on screen greyed out. The other three
     * rows are hidden outright. Each label always follows the state of its combo.
     */
    private void setVisibilities(boolean asset, boolean cogs, boolean adjustment, boolean scrap, boolean variance) {
        formInventoryAssetLabel.setEnabled(asset);
        formInventoryAssetAccountCombo.setEnabled(asset);

        formCOGSLabel.setEnabled(cogs);
        formCOGSAccountCombo.setEnabled(cogs);

        formAdjustmentLabel.setVisible(adjustment);
        formAdjustmentAccountCombo.setVisible(adjustment);

        formScrapAccountLabel.setVisible(scrap);
        formScrapAccountCombo.setVisible(scrap);

        formVarianceAccountLabel.setVisible(variance);
        formVarianceAccountCombo.setVisible(variance);
    }

    /**
     * Rebuilds all five filters, sets their default accounts, then selects the part's saved
     * account ids and relabels the asset row. part and its PartFPO must be non-null, and the type
     * id must map to a PartTypeConst, because switching on a null enum throws
     * NullPointerException.
     */
    public void setAccountingBoxes(ClientPart part) {

        // Each combo gets a separate filter because the Xero branch and the defaults below treat
        // each account differently.
        AccountFilter assetFilter = new AccountFilter();
        AccountFilter cogsFilter = new AccountFilter();
        AccountFilter adjustmentFilter = new AccountFilter();
        AccountFilter scrapFilter = new AccountFilter();
        AccountFilter varianceFilter = new AccountFilter();

        // Under Xero, bank accounts are removed from four lists while COGS is narrowed to
        // DIRECT_COSTS accounts only. Other accounting types keep whatever AccountFilter offers by
        // default.
        if (AccountingModule.checkAccountingType(AccountingTypeConst.XERO)) {
            assetFilter.removeTypes(ASAccountTypeConst.BANK);
            adjustmentFilter.removeTypes(ASAccountTypeConst.BANK);
            scrapFilter.removeTypes(ASAccountTypeConst.BANK);
            varianceFilter.removeTypes(ASAccountTypeConst.BANK);
            ArrayList<ASAccountTypeConst> cogsAccountTypes = new ArrayList<>();
            cogsAccountTypes.add(ASAccountTypeConst.DIRECT_COSTS);
            cogsFilter.setAppropriateAccountTypes(cogsAccountTypes);
        }
        // Each default comes from a system property, with 0 passed as getInteger's fallback.
        scrapFilter.setDefaultAccount(SystemPropertyConst.ACCOUNT_SCRAPPED_INVENTORY_ID.getInteger(0));
        assetFilter.setDefaultAccount(SystemPropertyConst.ACCOUNT_INVENTORY_ASSET_ID.getInteger(0));
        adjustmentFilter.setDefaultAccount(SystemPropertyConst.ACCOUNT_INVENTORY_ADJUSTMENT_ID.getInteger(0));
        cogsFilter.setDefaultAccount(SystemPropertyConst.ACCOUNT_COGS_ID.getInteger(0));
        varianceFilter.setDefaultAccount(SystemPropertyConst.ACCOUNT_COST_VARIANCE_ID.getInteger(0));

        // The filters are attached before the part-type switch, so the switch below sets default
        // accounts on these same filter instances after they were handed to the combos.
        formInventoryAssetAccountCombo.setFilter(assetFilter, AccountRowData.getSettings());
        formCOGSAccountCombo.setFilter(cogsFilter, AccountRowData.getSettings());
        formAdjustmentAccountCombo.setFilter(adjustmentFilter, AccountRowData.getSettings());
        formScrapAccountCombo.setFilter(scrapFilter, AccountRowData.getSettings());
        formVarianceAccountCombo.setFilter(varianceFilter, AccountRowData.getSettings());

        // Non-inventory types replace the asset default with a type-specific expense account.
        // SHIPPING also replaces the adjustment default with the accrual account. INVENTORY and
        // any other unlisted type keep the defaults set above.
        PartFPO partFpo = part.getPartFpo();
        //set the defaults
        switch (PartTypeConst.getConstant(partFpo.getTypeId())) {
            case LABOR: {
                int assetDefaultId = SystemPropertyConst.ACCOUNT_LABOR_ID.getInteger(0);
                assetFilter.setDefaultAccount(assetDefaultId);
                break;
            }
            case OVERHEAD: {
                int assetDefaultId = SystemPropertyConst.ACCOUNT_OVERHEAD_ID.getInteger(0);
                assetFilter.setDefaultAccount(assetDefaultId);
                break;
            }
            case INTERNAL_USE: {
                int assetDefaultId = SystemPropertyConst.ACCOUNT_INTERNAL_USE_ID.getInteger(0);
                assetFilter.setDefaultAccount(assetDefaultId);
                break;
            }
            case CAPITAL: {
                int assetDefaultId = SystemPropertyConst.ACCOUNT_CAPITAL_EQUIPMENT_ID.getInteger(0);
                assetFilter.setDefaultAccount(assetDefaultId);
                break;
            }
            case SERVICE: {
                int assetDefaultId = SystemPropertyConst.ACCOUNT_SERVICE_ID.getInteger(0);
                assetFilter.setDefaultAccount(assetDefaultId);
                break;
            }
            case NON_INVENTORY: {
                int assetDefaultId = SystemPropertyConst.ACCOUNT_NON_INVENTORY_ID.getInteger(0);
                assetFilter.setDefaultAccount(assetDefaultId);
                break;
            }
            case SHIPPING: {

                int assetDefaultId = SystemPropertyConst.ACCOUNT_SHIPPING_EXPENSE_ID.getInteger(0);
                assetFilter.setDefaultAccount(assetDefaultId);
                int adjustmentDefaultId = SystemPropertyConst.ACCOUNT_SHIPPING_ACCRUAL_ID.getInteger(0);
                adjustmentFilter.setDefaultAccount(adjustmentDefaultId);
                break;
            }
        }
        // Selects the part's saved id in each combo, one per account, after the filters and
        // defaults are set.
        formCOGSAccountCombo.setSelectedID(partFpo.getCogsAccountId());
        formInventoryAssetAccountCombo.setSelectedID(partFpo.getInventoryAccountId());
        formAdjustmentAccountCombo.setSelectedID(partFpo.getAdjustmentAccountId());
        formScrapAccountCombo.setSelectedID(partFpo.getScrapAccountId());
        formVarianceAccountCombo.setSelectedID(partFpo.getVarianceAccountId());


        // Only INVENTORY parts call the first row an asset account. Every other type, including
        // those whose asset default was switched above, gets the expense wording and tooltip.
        if (partFpo.getTypeId() == PartTypeConst.INVENTORY.getId()) {
            formInventoryAssetLabel.setText(bundle.getString("PnlPartAccounts.assetAccountLabel.text"));
            formInventoryAssetAccountCombo.setToolTipText(bundle.getString("AcctTooltip.Asset"));
        } else {
            formInventoryAssetLabel.setText(bundle.getString("expense.account"));
            formInventoryAssetAccountCombo.setToolTipText(bundle.getString("ExpenseTooltip.Asset"));
        }
    }

    /**
     * The label getters return the live components. Text or state that callers set on them may
     * later be overwritten by setVisibilities or setAccountingBoxes.
     */
    public JLabel getAssetAccountLabel() {
        return formInventoryAssetLabel;
    }

    public JLabel getCogsAccountLabel() {
        return formCOGSLabel;
    }

    public JLabel getAdjustmentAccountLabel() {
        return formAdjustmentLabel;
    }

    public JLabel getScrapAccountLabel() {
        return formScrapAccountLabel;
    }

    public JLabel getVarianceAccountLabel() {
        return formVarianceAccountLabel;
    }

    /**
     * Creates the ten components and places them in a two-column grid, with labels in column 0 and
     * combos in column 1. Rows 0 to 4 follow the same order as the comboBoxes array.
     */
    private void initComponents() {

        // This local bundle shadows the field, so startup texts come from the "part" resource
        // bundle.
        ResourceBundle bundle = ResourceBundle.getBundle("part");

        formInventoryAssetLabel = new JLabel();
        formInventoryAssetAccountCombo = new FBComboBox();
        formCOGSLabel = new JLabel();
        formCOGSAccountCombo = new FBComboBox();
        formAdjustmentLabel = new JLabel();
        formAdjustmentAccountCombo = new FBComboBox();
        formScrapAccountLabel = new JLabel();
        formScrapAccountCombo = new FBComboBox();
        formVarianceAccountLabel = new JLabel();
        formVarianceAccountCombo = new FBComboBox();

        //======== this ========
        setName("this");
        // Column 1 has weight 1.0 so the combos take all extra width. Row 5 holds no component but
        // has weight 1.0, so spare height collects below the five rows and keeps them at the top.
        // The trailing 1.0E-4 entries cover the extra column and row.
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
        ((GridBagLayout) getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};

        //---- formInventoryAssetLabel ----
        formInventoryAssetLabel.setText(bundle.getString("PnlPartAccounts.assetAccountLabel.text"));
        formInventoryAssetLabel.setName("assetAccountLabel");
        // Labels anchor WEST with no fill and a 12-pixel left inset. Every row has a 6-pixel top
        // inset, which spaces the rows apart.
        add(formInventoryAssetLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 12, 0, 0), 0, 0));

        //---- formInventoryAssetAccountCombo ----
        formInventoryAssetAccountCombo.setMinimumSize(new Dimension(176, 22));
        // These combos may shrink to 176 wide but prefer 230, both at height 22.
        formInventoryAssetAccountCombo.setPreferredSize(new Dimension(230, 22));
        formInventoryAssetAccountCombo.setName("PartDetailsAssetAccountchk");
        formInventoryAssetAccountCombo.setToolTipText(bundle.getString("AcctTooltip.Asset"));
        // Combos fill their cell both ways, with a 6-pixel gap from the label column.
        add(formInventoryAssetAccountCombo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(6, 6, 0, 0), 0, 0));

        //---- formCOGSLabel ----
        formCOGSLabel.setText(bundle.getString("PnlPartAccounts.cogsAccountLabel.text"));
        formCOGSLabel.setName("cogsAccountLabel");
        add(formCOGSLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 12, 0, 0), 0, 0));

        //---- formCOGSAccountCombo ----
        formCOGSAccountCombo.setPreferredSize(new Dimension(230, 22));
        formCOGSAccountCombo.setMinimumSize(new Dimension(176, 22));
        formCOGSAccountCombo.setName("PartDetailsCOGSAccount");
        formCOGSAccountCombo.setToolTipText(bundle.getString("AcctTooltip.COGS"));
        add(formCOGSAccountCombo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(6, 6, 0, 0), 0, 0));

        //---- formAdjustmentLabel ----
        formAdjustmentLabel.setText(bundle.getString("PnlPartAccounts.adjustmentAccountLabel.text"));
        formAdjustmentLabel.setName("adjustmentAccountLabel");
        add(formAdjustmentLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 12, 0, 0), 0, 0));

        //---- formAdjustmentAccountCombo ----
        formAdjustmentAccountCombo.setMinimumSize(new Dimension(176, 22));
        formAdjustmentAccountCombo.setPreferredSize(new Dimension(230, 22));
        formAdjustmentAccountCombo.setName("PartDetailsAdjustmentAccountCB");
        formAdjustmentAccountCombo.setToolTipText(bundle.getString("AcctTooltip.Adjustment"));
        add(formAdjustmentAccountCombo, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(6, 6, 0, 0), 0, 0));

        //---- formScrapAccountLabel ----
        formScrapAccountLabel.setText(bundle.getString("PnlPartAccounts.scrapAccountLabel.text"));
        formScrapAccountLabel.setName("scrapAccountLabel");
        add(formScrapAccountLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 12, 0, 0), 0, 0));

        //---- formScrapAccountCombo ----
        formScrapAccountCombo.setToolTipText(bundle.getString("AcctTooltip.Scrap"));
        formScrapAccountCombo.setName("scrapAccountFBCB");
        // The scrap combo gets no minimum or preferred size, so it relies on FBComboBox's own
        // sizing while the other four use 176 or 230 by 22.
        add(formScrapAccountCombo, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(6, 6, 0, 0), 0, 0));

        //---- formVarianceAccountLabel ----
        formVarianceAccountLabel.setText(bundle.getString("PnlPartAccounts.varianceAccountLabel.text"));
        formVarianceAccountLabel.setName("varianceAccountLabel");
        add(formVarianceAccountLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 12, 0, 0), 0, 0));

        //---- formVarianceAccountCombo ----
        formVarianceAccountCombo.setPreferredSize(new Dimension(230, 22));
        formVarianceAccountCombo.setMinimumSize(new Dimension(176, 22));
        formVarianceAccountCombo.setName("PartDetailsVarianceAccountCB");
        formVarianceAccountCombo.setToolTipText(bundle.getString("AcctTooltip.Variance"));
        add(formVarianceAccountCombo, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(6, 6, 0, 0), 0, 0));
    }

    /**
     * The component fields are assigned only in initComponents and are not final. The getters
     * return these same instances.
     */
    private JLabel formInventoryAssetLabel;
    private FBComboBox<AccountRowData> formInventoryAssetAccountCombo;
    private JLabel formCOGSLabel;
    private FBComboBox<AccountRowData> formCOGSAccountCombo;
    private JLabel formAdjustmentLabel;
    private FBComboBox<AccountRowData> formAdjustmentAccountCombo;
    private JLabel formScrapAccountLabel;
    private FBComboBox<AccountRowData> formScrapAccountCombo;
    private JLabel formVarianceAccountLabel;
    private FBComboBox<AccountRowData> formVarianceAccountCombo;
}
