/*
 * Wizard step that lets the user pick the default accounts for a new part and, when the helper
 * carries a product, that product's income account. The constructor taking a NewPartHelper builds
 * the form, attaches an AccountFilter to the income combo and configures the part account panel
 * for the part's type. onShow then shows or hides the product section and reapplies the income
 * default. isStepValid checks the required combos and, only if all pass, copies the selected
 * account IDs into the helper's part and product, while getSummary renders the visible selections
 * as text.
 */
package com.peldatec.client.modules.part.wizards.newpart;

import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.accounting.filters.AccountRowData;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.swing.part.panels.PnlPartAccounts;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.UtilResourceBundle;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DefaultAccountsStep extends WizardStep implements Summarizable
{
    public final static String HIDE_STEP = "hideNewPartStpPartAccounts";

    /**
     * Part type the account panel was configured for; typeChanged compares against it and onShow
     * derives the income default from it.
     */
    private int partTypeId;
    /**
     * Source of the part and optional product that isStepValid writes into; onShow,
     * setComboSettings and isStepValid all dereference it.
     */
    private NewPartHelper helper;
    protected UtilResourceBundle bundle;
    /**
     * Filter behind the income combo that setIncomeList pushes the default account into; only the
     * helper constructor creates it.
     */
    private AccountFilter filter;

    /**
     * Builds the Swing components but leaves helper, filter and partTypeId unset; initComponents
     * runs before bundle is assigned and reads its own local bundle instead of this field.
     */
    public DefaultAccountsStep()
    {
        initComponents();
        bundle = new UtilResourceBundle();
    }

    /**
     * partTypeId and helper are both stored before setComboSettings, which reads each of them.
     */
    public DefaultAccountsStep(final NewPartHelper helper)
    {
        this();
        this.helper = helper;
        setPartTypeId(helper.getPart().getTypeId());

        filter = new AccountFilter();
        cboIncomeAccount.setFilter(filter, AccountRowData.getSettings());
        filter.setupTable(cboIncomeAccount);
        cboIncomeAccount.setFromListOnly(true);
        pnlAccounts.setCombosDropDownWidth(350);
        pnlAccounts.setCombosFilters();
        setComboSettings();
    }

    protected void setHelper(NewPartHelper helper)
    {
        this.helper = helper;
    }

    public IconTitleBorderPanel getItbProduct()
    {
        return itbProduct;
    }

    public FBComboBox getCboIncomeAccount()
    {
        return cboIncomeAccount;
    }

    public JLabel getLblIncomeAccount()
    {
        return lblIncomeAccount;
    }

    /**
     * SHIPPING reads the shipping income property, SERVICE, NON_INVENTORY and INVENTORY share the
     * retail sales property, and any other type keeps defaultId at 0. A null partType makes the
     * enum switch throw NullPointerException.
     */
    protected void setIncomeList(final PartTypeConst partType)
    {
        int defaultId = 0;
        switch (partType)
        {
            case SHIPPING:
                defaultId = SystemPropertyConst.ACCOUNT_SHIPPING_INCOME_ID.getInteger(0);
                break;
            case SERVICE:
            case NON_INVENTORY:
            case INVENTORY:
                defaultId = SystemPropertyConst.ACCOUNT_SALES_RETAIL_ID.getInteger(0);
                break;
            // ELSE DO NOT DEFAULT INCOME ACCOUNT FOR THESE TYPES
        }
        filter.setDefaultAccount(defaultId);
        // Resetting the combo after changing the default discards the user's pick, so a caller
        // that wants to keep it must restore it afterwards, as onShow does.
        cboIncomeAccount.setSelectedID(0);
    }

    /**
     * Visibilities come from the stored partTypeId, while the account boxes are filled from a new
     * ClientPart carrying only the helper part's current type ID; if the two types differ, the
     * calls see different types.
     */
    public void setComboSettings()
    {
        pnlAccounts.setVisibilities(PartTypeConst.getConstant(partTypeId), true);
        ClientPart part = new ClientPart();
        part.setTypeId(helper.getPart().getTypeId());
        pnlAccounts.setAccountingBoxes(part);
    }


    public void setPartTypeId(int partTypeId)
    {
        this.partTypeId = partTypeId;
    }

    /**
     * Compares the passed helper's part, not the stored helper's, with partTypeId.
     */
    public boolean typeChanged(final NewPartHelper helper)
    {
        return helper.getPart().getTypeId() != partTypeId;
    }

    /**
     * The product section, label and income combo are shown and enabled only when the helper has a
     * product; getSummary later uses the combo's enabled state set here to decide whether to list
     * the income account.
     */
    @Override
    public void onShow()
    {
        boolean notNull = helper.getProduct() != null;
        itbProduct.setVisible(notNull);
        cboIncomeAccount.setVisible(notNull);
        cboIncomeAccount.setEnabled(notNull);
        lblIncomeAccount.setVisible(notNull);
        lblIncomeAccount.setEnabled(notNull);
        if (notNull)
        {
            // The current pick is saved because setIncomeList resets the combo to ID 0; a user who
            // chose account 42, went back and returned gets 42 restored, while a saved ID of 0 or
            // less leaves the reset in place.
            int selectedId = cboIncomeAccount.getSelectedID();
            PartTypeConst partTypeConst = PartTypeConst.getConstant(partTypeId);
            setIncomeList(partTypeConst);
            if (selectedId > 0)
            {
                cboIncomeAccount.setSelectedID(selectedId);
            }
        }
        // Focus goes to the asset account combo whether or not the product section is shown.
        pnlAccounts.getAssetAccountFBCB().requestFocus();
    }

    public String getStepContentTitle()
    {
        return bundle.getString("default.accounts", new Object[0]);
    }

    /**
     * Lines follow the fixed order asset, COGS, adjustment, scrap, variance, then the income line
     * only when the income combo is enabled; that income label is a fixed English string, not a
     * bundle entry.
     */
    @Override
    public String getSummary()
    {
        StringBuilder summary = new StringBuilder();

        summary.append(getSummaryForAccount(pnlAccounts.getAssetAccountLabel().getText()
                                            , pnlAccounts.getAssetAccountFBCB()));
        summary.append(getSummaryForAccount(pnlAccounts.getCogsAccountLabel().getText()
                                            , pnlAccounts.getCogsAccountFBCB()));
        summary.append(getSummaryForAccount(pnlAccounts.getAdjustmentAccountLabel().getText()
                                            , pnlAccounts.getAdjustmentAccountFBCB()));
        summary.append(getSummaryForAccount(pnlAccounts.getScrapAccountLabel().getText()
                                            , pnlAccounts.getScrapAccountFBCB()));
        summary.append(getSummaryForAccount(pnlAccounts.getVarianceAccountLabel().getText()
                                            , pnlAccounts.getVarianceAccountFBCB()));

        if (cboIncomeAccount.isEnabled())
        {
            summary.append("Product Income Account: ")
                    .append(cboIncomeAccount.getText()).append("\n");
        }
        return summary.toString();
    }

    /**
     * Returns the label text, a space, the combo's text and a newline, or an empty string when the
     * combo is hidden, so hidden accounts drop out of the summary.
     */
    private String getSummaryForAccount(final String accountText
            , final FBComboBox comboBox)
    {
        if (comboBox.isVisible())
        {
            return accountText + " " + comboBox.getText() + "\n";
        }
        return "";
    }

    @Override
    public String getStepTitle()
    {
        return bundle.getString("default.accounts.step", new Object[0]);
    }

    public String getStepInstructions()
    {
        return bundle.getString("set.your.default.accounts", new Object[0]);
    }

    /**
     * All five part account combos are checked whether or not they are visible, and the income
     * combo only when the helper has a product; failing messages are appended back to back with no
     * separator.
     */
    public boolean isStepValid()
    {
        StringBuilder errorMessages = new StringBuilder();
        errorMessages.append(validateField(pnlAccounts.getAssetAccountFBCB()
                , bundle.getString("please.select.an.asset.account", new Object[0])));
        errorMessages.append(validateField(pnlAccounts.getCogsAccountFBCB()
                , bundle.getString("please.select.a.cogs.account", new Object[0])));
        errorMessages.append(validateField(pnlAccounts.getAdjustmentAccountFBCB()
                , bundle.getString("please.select.an.adjustment.account", new Object[0])));
        errorMessages.append(validateField(pnlAccounts.getScrapAccountFBCB()
                , bundle.getString("please.select.a.scrap.account", new Object[0])));
        errorMessages.append(validateField(pnlAccounts.getVarianceAccountFBCB()
                , bundle.getString("please.select.a.variance.account", new Object[0])));
        if (helper.getProduct() != null)
        {
            errorMessages.append(validateField(cboIncomeAccount
                    , bundle.getString("please.select.an.income.account", new Object[0])));
        }
        // Any message fails the step before anything is written, so a failed attempt leaves the
        // helper's part and product unchanged.
        if (!errorMessages.toString().isEmpty())
        {
            setInvalidStepReason(errorMessages.toString());
            return false;
        }
        PartFPO partFpo = helper.getPart();
        partFpo.setInventoryAccountId(pnlAccounts.getAssetAccountFBCB().getSelectedID());
        partFpo.setCogsAccountId(pnlAccounts.getCogsAccountFBCB().getSelectedID());
        partFpo.setAdjustmentAccountId(pnlAccounts.getAdjustmentAccountFBCB().getSelectedID());
        partFpo.setScrapAccountId(pnlAccounts.getScrapAccountFBCB().getSelectedID());
        partFpo.setVarianceAccountId(pnlAccounts.getVarianceAccountFBCB().getSelectedID());
        if (helper.getProduct() != null)
        {
            helper.getProduct().setIncomeAccountId(cboIncomeAccount.getSelectedID());
        }
        return true;
    }

    /**
     * A combo fails only when its selected ID is negative, so ID 0 passes; every failing combo
     * requests focus, so with several failures the last one checked asks last.
     */
    private String validateField(final FBComboBox comboBox, final String errorMessage)
    {
        if (comboBox.getSelectedID() < 0)
        {
            comboBox.requestFocus();
            return errorMessage;
        }
        return "";
    }

    public boolean isHidden()
    {
        return chkDontShow.isSelected();
    }

    /**
     * Single-column grid: the part accounts panel sits in row 0, the product income section in row
     * 1 and the checkbox in row 3, with row 2 carrying the vertical weight.
     */
    private void initComponents()
    {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        ResourceBundle bundle = ResourceBundle.getBundle("part");

        itbPart = new IconTitleBorderPanel();
        scrollPane2 = new JScrollPane();
        pnlAccounts = new PnlPartAccounts();
        itbProduct = new IconTitleBorderPanel();
        scrollPane1 = new JScrollPane();
        panel1 = new JPanel();
        lblIncomeAccount = new JLabel();
        cboIncomeAccount = new FBComboBox();
        chkDontShow = new JCheckBox();

        //======== this ========
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 0.0, 1.0E-4};

        //======== itbPart ========
        {
            itbPart.setType(IconTitleBorderPanel.IconConst.Accounting);
            itbPart.setTitle(bundle.getString("PartAccountsStep.itbPart.title"));
            // getResource returns null for a missing classpath resource and ImageIcon's URL
            // constructor then throws, so these icon paths must exist.
            itbPart.setIcon(new ImageIcon(getClass().getResource("/module/part24.png")));
            itbPart.setMinimumSize(new Dimension(31, 140));
            itbPart.setLayout(new GridBagLayout());
            ((GridBagLayout)itbPart.getLayout()).columnWidths = new int[] {0, 0};
            ((GridBagLayout)itbPart.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)itbPart.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
            ((GridBagLayout)itbPart.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

            //======== scrollPane2 ========
            {
                scrollPane2.setBorder(null);

                //---- pnlAccounts ----
                pnlAccounts.setBorder(null);
                scrollPane2.setViewportView(pnlAccounts);
            }
            itbPart.add(scrollPane2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 6, 0, 0), 0, 0));
        }
        add(itbPart, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        //======== itbProduct ========
        {
            itbProduct.setType(IconTitleBorderPanel.IconConst.Accounting);
            itbProduct.setTitle(bundle.getString("PartAccountsStep.itbProduct.title"));
            itbProduct.setIcon(new ImageIcon(getClass().getResource("/module/product24.png")));
            itbProduct.setMinimumSize(new Dimension(31, 140));
            itbProduct.setLayout(new GridBagLayout());
            ((GridBagLayout)itbProduct.getLayout()).columnWidths = new int[] {0, 0};
            ((GridBagLayout)itbProduct.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)itbProduct.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
            ((GridBagLayout)itbProduct.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

            //======== scrollPane1 ========
            {
                scrollPane1.setBorder(null);

                //======== panel1 ========
                {
                    panel1.setLayout(new GridBagLayout());
                    ((GridBagLayout)panel1.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
                    ((GridBagLayout)panel1.getLayout()).rowHeights = new int[] {0, 0};
                    ((GridBagLayout)panel1.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
                    ((GridBagLayout)panel1.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                    //---- lblIncomeAccount ----
                    lblIncomeAccount.setText("Income Account:");
                    lblIncomeAccount.setPreferredSize(new Dimension(101, 14));
                    panel1.add(lblIncomeAccount, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(6, 12, 0, 0), 0, 0));

                    //---- cboIncomeAccount ----
                    cboIncomeAccount.setPreferredSize(new Dimension(230, 22));
                    panel1.add(cboIncomeAccount, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(6, 6, 0, 0), 0, 0));
                }
                scrollPane1.setViewportView(panel1);
            }
            itbProduct.add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 6, 0, 0), 0, 0));
        }
        add(itbProduct, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        //---- chkDontShow ----
        chkDontShow.setText(bundle.getString("PartAccountsStep.chkDontShow.text"));
        chkDontShow.setToolTipText(bundle.getString("PartAccountsStep.chkDontShow.toolTipText"));
        add(chkDontShow, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
    }// JFormDesigner - End of component initialization  //GEN-END:initComponents
    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private IconTitleBorderPanel itbPart;
    private JScrollPane scrollPane2;
    /**
     * Supplies the asset, COGS, adjustment, scrap and variance combos and labels that the summary,
     * validation and focus code read.
     */
    private PnlPartAccounts pnlAccounts;
    private IconTitleBorderPanel itbProduct;
    private JScrollPane scrollPane1;
    private JPanel panel1;
    private JLabel lblIncomeAccount;
    /**
     * Income combo for the product; its enabled state is the flag getSummary checks.
     */
    private FBComboBox cboIncomeAccount;
    private JCheckBox chkDontShow;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
