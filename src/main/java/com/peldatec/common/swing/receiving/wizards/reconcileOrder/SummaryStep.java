/*
 * Summarises reconciled receive items in a wizard step. It shows two cost tables and a block of
 * totals. The constructor builds the Swing components, stores the item lists, the landed-cost flag
 * and the currency, then init sets the table columns and label visibility for the landed-cost and
 * multi-currency cases. onShow rebuilds both tables from getRowData and recomputes the subtotal,
 * tax, billed and not-on-bill totals in the home currency and, for multi-currency, in the foreign
 * one. onShow also records whether any summary item has a negative landed unit cost, and
 * isStepValid reads that flag, so validation reflects the most recent onShow call.
 */
package com.peldatec.common.swing.receiving.wizards.reconcileOrder;

import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.ui.LocalizedMoneyTableCellRenderer;
import com.peldatec.ui.MoneyTableCellRenderer;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.util.UtilResourceBundle;
import com.jdc.components.JTable2;
import com.jdc.components.wizard.WizardStep;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;

/**
 * reconcile summary step
 *
 */
public class SummaryStep extends WizardStep
{

    /**
     * reconcileList rows are inserted at the front of the tables and always count toward the
     * subtotal and tax. newItemsList rows are appended and count toward the subtotal only when
     * billed to the vendor.
     */
    private ArrayList<ReceiveItem> reconcileList, newItemsList;
    /**
     * Supplies the code that prefixes headers and labels, the rate that home amounts are divided
     * by to get foreign amounts, and the symbol locale used to format LocalizedMoney values.
     */
    private Currency currency;
    /**
     * Computed once in the constructor; it decides the column layout of both tables and which
     * currency labels are shown.
     */
    private boolean isMultiCurrency;
    /**
     * When false, init hides the landed-cost column, the used-items table and its label, and
     * onShow sends no row to the used-items table.
     */
    boolean landedCostFlag;
    /**
     * Reset and set only in onShow and read by isStepValid.
     */
    private boolean anItemLandedCostIsNegative = false;
    /**
     * Holds one entry per negative item (item number followed by the bundle's landedCostNegative
     * text), then a single or multiple suffix; it stays empty when no item is negative.
     */
    private String errorMessage;
    private UtilResourceBundle bundle;

    /*
     * Step to summarize the reconciled items collectively for its originalCost,
     * billedCost, landedCost.
     */

    public SummaryStep(ArrayList<ReceiveItem> reconcileList,
                       ArrayList<ReceiveItem> newItemsList,
                       boolean landedCostFlag, Currency currency)
    {
        // Must run before init, because every table and label getter that init calls returns a
        // field created here; init would otherwise fail on null components.
        initComponents();

        bundle = new UtilResourceBundle();
        this.reconcileList = reconcileList;
        this.landedCostFlag = landedCostFlag;
        this.newItemsList = newItemsList;
        this.currency = currency;
        anItemLandedCostIsNegative = false;
        // Must be set before init(), which branches on it for every table and label.
        isMultiCurrency = CurrencyModule.isMultiCurrency(currency);

        init();
    }

    /**
     * Method to render the column headers for the summary and used items tables
     *
     */
    private void init()
    {
        // The description header is read from the key numberColumnDescription; all headers are
        // fetched once here and reused by every branch below.
        String numberColumnName = bundle.getString("numberColumnName");
        String descriptionColumnName = bundle.getString("numberColumnDescription");
        String unitCostColumnName = bundle.getString("unitCostColumnName");
        String billedCostColumnName = bundle.getString("billedCostColumnName");
        // Joins the currency code to a header, so a foreign column reads as the code, a space,
        // then the unit or billed cost header.
        String singleSpaceString = " ";
        //SHOW/HIDE landed cost columns depending
        //on the landedCostFlag param
        if (!landedCostFlag)
        {

            // tblUsedItems is still configured further down even though its scroll pane is hidden
            // here.
            lblLandedCost.setVisible(false);
            scrUsedItems.setVisible(false);
            // Six columns pair each home Money value with its foreign LocalizedMoney, matching
            // getRowData entries 0 to 5; the landed pair at 6 and 7 and the item at 8 get no
            // column in this layout.
            if (isMultiCurrency)
            {
                getTblSummary().setColumnNames(new String[]
                {
                    numberColumnName, descriptionColumnName,
                    unitCostColumnName, currency.getCode() + singleSpaceString
                    + unitCostColumnName, billedCostColumnName,
                    currency.getCode() + singleSpaceString + billedCostColumnName
                });
                getTblSummary().setColumnTypes(new Class[]
                {
                    String.class, String.class, Money.class, Money.class,
                    Money.class, Money.class
                });
                // 150 and 200 pixels for item number and description, 110 for each money column;
                // the array length must match the column count.
                getTblSummary().setTableColWidths(new int[]
                {
                    150, 200, 110, 110, 110, 110
                });
                // Home-currency columns (even indexes) use MoneyTableCellRenderer and foreign
                // columns (odd indexes) use LocalizedMoneyTableCellRenderer, whatever class
                // setColumnTypes declares.
                getTblSummary().setColumnRenderer(2,
                        new MoneyTableCellRenderer());
                getTblSummary().setColumnRenderer(3,
                        new LocalizedMoneyTableCellRenderer());
                getTblSummary().setColumnRenderer(4,
                        new MoneyTableCellRenderer());
                getTblSummary().setColumnRenderer(5,
                        new LocalizedMoneyTableCellRenderer());
            }
            else
            {
                // Four columns match getRowData entries 0 to 3; the landed cost at 4 and the item
                // at 5 have no column.
                getTblSummary().setColumnNames(new String[]
                {
                    numberColumnName, descriptionColumnName,
                    unitCostColumnName, billedCostColumnName,
                });
                getTblSummary().setColumnTypes(new Class[]
                {
                    String.class, String.class, Money.class, Money.class,
                });
                getTblSummary().setTableColWidths(new int[]
                {
                    150, 200, 110, 110
                });

                getTblSummary().setColumnRenderer(2,
                        new MoneyTableCellRenderer());
                getTblSummary().setColumnRenderer(3,
                        new MoneyTableCellRenderer());
            }

        }
        else
        {
            // Only needed in this branch, so the key is read only when landed costs are shown.
            String landedCostColumnName = bundle.getString("landedCostColumnName");
            if (isMultiCurrency)
            {
                // Eight columns cover getRowData entries 0 to 7 (original, billed and landed, each
                // home then foreign); the item at index 8 has no column.
                getTblSummary().setColumnNames(
                        new String[]
                        {
                            numberColumnName, descriptionColumnName,
                            unitCostColumnName, currency.getCode()
                            + singleSpaceString + unitCostColumnName,
                            billedCostColumnName,
                            currency.getCode() + singleSpaceString
                            +billedCostColumnName, landedCostColumnName,
                            currency.getCode() + singleSpaceString + landedCostColumnName
                        });
                getTblSummary().setColumnTypes(new Class[]
                {
                    String.class, String.class, Money.class, Money.class,
                    Money.class, Money.class, Money.class, Money.class
                });
                getTblSummary().setTableColWidths(new int[]
                {
                    150, 200, 110, 110, 110, 110, 110, 110
                });

                getTblSummary().setColumnRenderer(2,
                        new MoneyTableCellRenderer());
                getTblSummary().setColumnRenderer(3,
                        new LocalizedMoneyTableCellRenderer());
                getTblSummary().setColumnRenderer(4,
                        new MoneyTableCellRenderer());
                getTblSummary().setColumnRenderer(5,
                        new LocalizedMoneyTableCellRenderer());
                getTblSummary().setColumnRenderer(6,
                        new MoneyTableCellRenderer());
                getTblSummary().setColumnRenderer(7,
                        new LocalizedMoneyTableCellRenderer());
            }
            else
            {
                // Five columns match getRowData entries 0 to 4; the item at index 5 has no column.
                getTblSummary().setColumnNames(
                        new String[]
                        {
                            numberColumnName, descriptionColumnName,
                            unitCostColumnName, billedCostColumnName,
                            landedCostColumnName
                        });

                getTblSummary().setColumnTypes(new Class[]
                {
                    String.class, String.class, Money.class, Money.class,
                    Money.class
                });
                getTblSummary().setTableColWidths(new int[]
                {
                    150, 200, 110, 110, 110

                });
                getTblSummary().setColumnRenderer(2,
                        new MoneyTableCellRenderer());
                getTblSummary().setColumnRenderer(3,
                        new MoneyTableCellRenderer());
                getTblSummary().setColumnRenderer(4,
                        new MoneyTableCellRenderer());
            }
        }
        // Only the last column absorbs width changes, so the fixed widths above hold for the other
        // columns.
        getTblSummary().setAutoResizeMode(JTable2.AUTO_RESIZE_LAST_COLUMN);

        // The used-items table never shows landed-cost columns, since it only ever holds items
        // whose landed total is zero; its layout follows isMultiCurrency alone.
        if (isMultiCurrency)
        {
            getTblUsedItems().setColumnNames(
                    new String[]
                    {
                        numberColumnName, descriptionColumnName,
                        unitCostColumnName, currency.getCode()
                        + singleSpaceString + unitCostColumnName,
                        billedCostColumnName,
                        currency.getCode() + singleSpaceString
                        +billedCostColumnName
                    });
            getTblUsedItems().setColumnTypes(new Class[]
            {
                String.class, String.class, Money.class, Money.class,
                Money.class, Money.class
            });
            getTblUsedItems().setTableColWidths(new int[]
            {
                150, 200, 110, 110, 110, 110
            });
            getTblUsedItems().setColumnRenderer(2,
                    new MoneyTableCellRenderer());
            getTblUsedItems().setColumnRenderer(3,
                    new LocalizedMoneyTableCellRenderer());
            getTblUsedItems().setColumnRenderer(4,
                    new MoneyTableCellRenderer());
            getTblUsedItems().setColumnRenderer(5,
                    new LocalizedMoneyTableCellRenderer());
        }
        else
        {
            getTblUsedItems().setColumnNames(
                    new String[]
                    {
                        numberColumnName, descriptionColumnName,
                        unitCostColumnName, billedCostColumnName
                    });
            getTblUsedItems().setColumnTypes(new Class[]
            {
                String.class, String.class, Money.class, Money.class
            });
            getTblUsedItems().setTableColWidths(new int[]
            {
                150, 200, 110, 110
            });
            getTblUsedItems().setColumnRenderer(2,
                    new MoneyTableCellRenderer());
            getTblUsedItems().setColumnRenderer(3,
                    new MoneyTableCellRenderer());
        }
        getTblUsedItems().setAutoResizeMode(JTable2.AUTO_RESIZE_LAST_COLUMN);

        // Outside international accounting the subtotal and tax rows are hidden in both
        // currencies, leaving only the billed total and not-on-bill rows.
        if (!AccountingModule.isInternational())
        {
            getLblTax().setVisible(false);
            getLblTaxTotal().setVisible(false);
            getLblSub().setVisible(false);
            getLblSubtotal().setVisible(false);
            getLblTaxCurrency().setVisible(false);
            getLblTaxTotalCurrency().setVisible(false);
            getLblSubCurrency().setVisible(false);
            getLblSubtotalCurrency().setVisible(false);
        }

        // Prepends the code to the caption text loaded in initComponents. This is safe to do only
        // once, and init runs once per construction.
        if (isMultiCurrency)
        {
            getLblSubCurrency().setText(currency.getCode() + singleSpaceString +
                    getLblSubCurrency().getText());
            getLblTaxCurrency().setText(currency.getCode() + singleSpaceString +
                    getLblTaxCurrency().getText());
            getLblTotalCurrency().setText(currency.getCode() + singleSpaceString +
                    getLblTotalCurrency().getText());
            getLblNotCurrency().setText(currency.getCode() + singleSpaceString +
                    getLblNotCurrency().getText());
        }
        else
        {
            // With a single currency every foreign caption and amount label is hidden, so only the
            // home-currency column of the totals panel is visible.
            getLblNotCurrency().setVisible(false);
            getLblBilledTotalCurrency().setVisible(false);
            getLblTotalNotOnBillCurrency().setVisible(false);
            getLblTotalCurrency().setVisible(false);
            getLblTaxCurrency().setVisible(false);
            getLblTaxTotalCurrency().setVisible(false);
            getLblSubCurrency().setVisible(false);
            getLblSubtotalCurrency().setVisible(false);
        }

    }

    /*
     * Fill both tables and display the subtotal, tax, billed total and
     * not-on-bill totals
     */

    public void onShow()
    {
        // Both row lists are rebuilt from scratch on each call and replace the table contents
        // after both loops.
        List<Object[]> itemTableData = new ArrayList<Object[]>();
        List<Object[]> usedTableData = new ArrayList<Object[]>();

        Object[] rowData;
        // Home accumulators and their foreign (MC) counterparts start at zero. billedTotal,
        // taxTotal_mc and billedTotalMC are only assigned after the loops.
        Money taxTotal = Money.moneyZero, subTotal = Money.moneyZero,
                totalNotOnBill = Money.moneyZero, subTotalMC = Money.moneyZero,
                taxTotalMC = Money.moneyZero, totalNotOnBillMC = Money.moneyZero,
                billedTotal, taxTotal_mc;
        Money billedTotalMC;
        StringBuilder sb = new StringBuilder();
        // Cleared so that a negative cost found on an earlier call does not keep the step invalid
        // after the data changes.
        anItemLandedCostIsNegative = false;
        int errorCount = 0;
        // Passed to getCurrencyTotalTax for every foreign tax amount.
        boolean isAU = AccountingModule.isAu();
        for (ReceiveItem il : reconcileList)
        {
            rowData = getRowData(il);

            // An item goes to the used table only if landed costs are on, its landed total equals
            // 0, and it is either not a TO order or is a TO order whose part type is neither
            // inventory nor misc. A TO order line for an inventory part with a zero landed total
            // therefore stays in the summary table.
            if (landedCostFlag && il.getLandedTotalCost().equals(0) && (il
                    .getOrderTypeId() != OrderTypeConst.TO.getId() || (il
                    .getOrderTypeId() == OrderTypeConst.TO.getId() && !(il
                    .getPartType() == PartTypeConst.INVENTORY || il.getPartType()
                    == PartTypeConst.MISC))))
            {
                // Inserting at index 0 lists reconcile items in reverse order, and every new item
                // appended later follows after them.
                usedTableData.add(0, rowData);
            }
            else
            {
                // Only rows headed for the summary table are checked; items routed to the used
                // table are never flagged as negative.
                if (il.getLandedUnitCost().isNegative())
                {
                    anItemLandedCostIsNegative = true;
                    sb.append(il.getItemNum()).append(bundle.getString(
                            "landedCostNegative"));
                    errorCount++;
                }
                itemTableData.add(0, rowData);
            }
            // Every reconcile item counts toward the subtotal and tax, whatever its bill-vendor
            // flag. The billed total is rounded per item before it is summed, while tax is added
            // unrounded.
            subTotal = subTotal.add(il.getBilledTotalCost().round());
            taxTotal = taxTotal.add(il.getTotalTax());
            if (isMultiCurrency)
            {
                // The foreign amount is the home billed total divided by the rate, rounded per
                // item; a billed total of 100.00 at rate 1.25 adds 80.00.
                subTotalMC = subTotalMC.add(il.getBilledTotalCost().divide(
                        currency.getRate().doubleValue()).round());
                taxTotalMC = taxTotalMC.add(il.getCurrencyTotalTax(currency.
                        getRate(), isAU));
            }
        }

        // The suffix depends on how many items were flagged: none adds nothing, one adds the
        // single text, two or more add the multiple text.
        if (errorCount > 1)
        {
            sb.append(bundle.getString("mustBePositiveToReconcile.multiple"));
        }
        else if (errorCount == 1)
        {
            sb.append(bundle.getString("mustBePositiveToReconcile.single"));
        }

        errorMessage = sb.toString();

        // New items are appended in list order and routed on the zero landed total alone, with no
        // order-type test and no negative check.
        for (ReceiveItem il : newItemsList)
        {
            rowData = getRowData(il);

            if (landedCostFlag && il.getLandedTotalCost().equals(0))
            {
                usedTableData.add(rowData);
            }
            else
            {
                itemTableData.add(rowData);
            }
            // Items not billed to the vendor add their rounded billed total plus tax to the
            // not-on-bill total, and continue skips the subtotal and tax. For example, a billed
            // item of 40 with tax 4 and an unbilled item of 10 with tax 1 give subtotal 40, tax 4
            // and not-on-bill 11.
            if (!il.getBillVendorFlag())
            {
                totalNotOnBill = totalNotOnBill.add(il
                        .getBilledTotalCost().round().add(il.getTotalTax()));
                if (isMultiCurrency)
                {
                    totalNotOnBillMC = totalNotOnBillMC.add(il
                            .getBilledTotalCost().divide(currency.getRate().doubleValue()).
                            round().add(il.getCurrencyTotalTax(currency.
                            getRate(), isAU)));
                }
                // Without this continue an unbilled item would be counted in both the not-on-bill
                // total and the billed subtotal.
                continue;
            }
            subTotal = subTotal.add(il.getBilledTotalCost().round());
            taxTotal = taxTotal.add(il.getTotalTax());
            if (isMultiCurrency)
            {
                subTotalMC = subTotalMC.add(il.getBilledTotalCost().divide(
                        currency.getRate().doubleValue()).round());
                taxTotalMC = taxTotalMC.add(il.getCurrencyTotalTax(currency.
                        getRate(), isAU));
            }

        }

        getTblSummary().setTableData(itemTableData);
        getTblUsedItems().setTableData(usedTableData);

        // In the home currency, billed total = subtotal + tax. Tax is shown with toFullString
        // while the other amounts use toString.
        billedTotal = subTotal.add(taxTotal);
        getLblBilledTotal().setText(billedTotal.toString());
        getLblTaxTotal().setText(taxTotal.toFullString());
        getLblSubtotal().setText(subTotal.toString());
        getLblTotalNotOnBill().setText(totalNotOnBill.toString());
        // Foreign totals are rounded once more and formatted in the currency's symbol locale.
        if (isMultiCurrency)
        {
            taxTotal_mc = taxTotalMC;
            billedTotalMC = subTotalMC.add(taxTotal_mc);
            getLblBilledTotalCurrency().setText(new LocalizedMoney(billedTotalMC.
                    round(), currency.getSymbolConst().getLocale()).toString());
            getLblTaxTotalCurrency().setText(new LocalizedMoney(taxTotal_mc.
                    round(), currency.getSymbolConst().getLocale()).toString());
            getLblSubtotalCurrency().setText(new LocalizedMoney(subTotalMC.
                    round(), currency.getSymbolConst().getLocale()).toString());
            getLblTotalNotOnBillCurrency().setText(new LocalizedMoney(
                    totalNotOnBillMC.round(), currency.getSymbolConst().
                    getLocale()).toString());
            // Outside AU, the home labels are overwritten with the rounded foreign totals
            // multiplied back by the rate, so the home figures follow the foreign ones. At rate
            // 1.25 a foreign subtotal of 80.00 shows as 100.00. In AU the home labels keep the
            // sums of home amounts set above.
            if (!AccountingModule.isAu())
            {
                getLblBilledTotal().setText(billedTotalMC.round().multiply(
                        currency.getRate().doubleValue()).toString());
                getLblTaxTotal().setText(taxTotal_mc.round().multiply(
                        currency.getRate().doubleValue()).toString());
                getLblSubtotal().setText(subTotalMC.round().multiply(
                        currency.getRate().doubleValue()).toString());
                getLblTotalNotOnBill().setText(totalNotOnBillMC.round().multiply(
                        currency.getRate().doubleValue()).toString());
            }
        }
    }

    /**
     * Builds one table row in the fixed order item number, description, original, billed and
     * landed unit cost (each home then foreign when multi-currency), then the ReceiveItem itself
     * as the last entry. init's column layouts rely on this order.
     */
    private Object[] getRowData(ReceiveItem il)
    {

        Money billedUnitCost_l, landedUnitCost_l;
        // Outside international accounting, billed and landed unit costs are converted to foreign,
        // rounded and converted back. At rate 3, 10.00 becomes 3.333..., which is rounded and then
        // multiplied by 3, so the shown home cost is three times the rounded figure rather than
        // exactly 10.00.
        if (!AccountingModule.isInternational() && isMultiCurrency)
        {
            billedUnitCost_l = il.getBilledUnitCost().divide(currency.getRate().doubleValue()).
                               round().multiply(currency.getRate().doubleValue());
            landedUnitCost_l = il.getLandedUnitCost().divide(currency.getRate().doubleValue()).
                               round().multiply(currency.getRate().doubleValue());
        }
        else
        {
            billedUnitCost_l = il.getBilledUnitCost();
            landedUnitCost_l = il.getLandedUnitCost();
        }

        Object[] rowData;
        // The foreign values are the raw home costs divided by the rate without rounding, and they
        // start from getBilledUnitCost and getLandedUnitCost rather than the adjusted home values.
        // The original unit cost is never adjusted.
        if (isMultiCurrency)
        {
            rowData = new Object[]
                       {il.getItemNum(), il.getDescription(),
                       il.getOriginalUnitCost(), new LocalizedMoney(il.
                       getOriginalUnitCost().divide(
                               currency.getRate().doubleValue()),
                       currency.getSymbolConst().getLocale()),
                       billedUnitCost_l,
                       new LocalizedMoney(il.getBilledUnitCost().divide(
                               currency.getRate().doubleValue()),
                       currency.getSymbolConst().getLocale()),
                       landedUnitCost_l,
                       new LocalizedMoney(il.getLandedUnitCost().divide(
                               currency.getRate().doubleValue()),
                       currency.getSymbolConst().getLocale()), il
                   };
        }
        else
        {
            // Six entries; the landed cost at index 4 is shown only when landed columns are
            // configured, and the item sits at index 5.
            rowData = new Object[]
                       {il.getItemNum(), il.getDescription(),
                       il.getOriginalUnitCost(),
                       il.getBilledUnitCost(),
                       il.getLandedUnitCost(), il
                   };
        }
        return rowData;
    }

    /**
     * The three wizard texts come from fixed bundle keys; the title and instruction keys carry a
     * get prefix.
     */
    public String getStepContentTitle()
    {
        return bundle.getString("stepContentTitle");
    }

    public String getStepTitle()
    {
        return bundle.getString("getStepTitle");
    }

    public String getStepInstructions()
    {
        return bundle.getString("getStepInstructions");
    }

    /**
     * init and onShow reach both tables only through these getters, which return the components
     * built in initComponents.
     */
    public JTable2 getTblSummary()
    {
        return tblSummary;
    }

    public JTable2 getTblUsedItems()
    {
        return tblUsedItems;
    }

    public JLabel getLblSubCurrency()
    {
        return lblSubCurrency;
    }

    public JLabel getLblSubtotalCurrency()
    {
        return lblSubtotalCurrency;
    }

    public JLabel getLblSub()
    {
        return lblSub;
    }

    public JLabel getLblSubtotal()
    {
        return lblSubtotal;
    }

    public JLabel getLblTaxCurrency()
    {
        return lblTaxCurrency;
    }

    public JLabel getLblTaxTotalCurrency()
    {
        return lblTaxTotalCurrency;
    }

    public JLabel getLblTax()
    {
        return lblTax;
    }

    public JLabel getLblTaxTotal()
    {
        return lblTaxTotal;
    }

    public JLabel getLblTotalCurrency()
    {
        return lblTotalCurrency;
    }

    public JLabel getLblBilledTotalCurrency()
    {
        return lblBilledTotalCurrency;
    }

    public JLabel getLblNotCurrency()
    {
        return lblNotCurrency;
    }

    public JLabel getLblTotalNotOnBillCurrency()
    {
        return lblTotalNotOnBillCurrency;
    }

    public JLabel getLblBilledTotal()
    {
        return lblBilledTotal;
    }

    public JLabel getLblTotalNotOnBill()
    {
        return lblTotalNotOnBill;
    }

    /**
     * Relies on the flag from the latest onShow. Before any onShow it is false, so the step is
     * valid. When it is set, the collected message is shown in an error dialog titled from the
     * bundle and the step is refused.
     */
    public boolean isStepValid()
    {
        if (anItemLandedCostIsNegative)
        {
            UtilGui.showErrorMessageDialog(errorMessage,
                    bundle.getString("landedCostError"));
            return false;
        }
        return true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        // Labels here read from the ResourceBundle named receiving, separate from the
        // UtilResourceBundle used by the rest of the class. Every component must be created before
        // init runs.
        ResourceBundle resources = ResourceBundle.getBundle("receiving");
        java.awt.GridBagConstraints gridBagConstraints;

        lblCostDistribution = new javax.swing.JLabel();
        scrSummary = new javax.swing.JScrollPane();
        tblSummary = new com.jdc.components.JTable2();
        lblLandedCost = new javax.swing.JLabel();
        scrUsedItems = new javax.swing.JScrollPane();
        tblUsedItems = new com.jdc.components.JTable2();
        pnlTotals = new javax.swing.JPanel();
        lblSubCurrency = new javax.swing.JLabel();
        lblSubtotalCurrency = new javax.swing.JLabel();
        lblSub = new javax.swing.JLabel();
        lblSubtotal = new javax.swing.JLabel();
        lblTaxCurrency = new javax.swing.JLabel();
        lblTaxTotalCurrency = new javax.swing.JLabel();
        lblTax = new javax.swing.JLabel();
        lblTaxTotal = new javax.swing.JLabel();
        lblTotalCurrency = new javax.swing.JLabel();
        lblBilledTotalCurrency = new javax.swing.JLabel();
        lblTotal = new javax.swing.JLabel();
        lblBilledTotal = new javax.swing.JLabel();
        lblNotCurrency = new javax.swing.JLabel();
        lblTotalNotOnBillCurrency = new javax.swing.JLabel();
        lblNot = new javax.swing.JLabel();
        lblTotalNotOnBill = new javax.swing.JLabel();

        setName("this"); // NOI18N
        // Main grid has two columns and five rows: caption, summary table, landed caption,
        // used-items table, totals panel. Column 0 and rows 1 and 3 carry weight, so both tables
        // share any extra height and width.
        setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout)getLayout()).columnWidths = new int[]{101, 100};
        ((java.awt.GridBagLayout)getLayout()).columnWeights = new double[]{1.0, 0.0};
        ((java.awt.GridBagLayout)getLayout()).rowWeights = new double[]{0.0, 1.0, 0.0, 1.0, 0.0};

        lblCostDistribution.setText(resources.getString("lblCostDistribution.text")); // NOI18N
        lblCostDistribution.setName("lblCostDistribution"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(lblCostDistribution, gridBagConstraints);

        scrSummary.setName("scrSummary"); // NOI18N

        // The two tables get fixed component names distinct from their field names.
        tblSummary.setName("RecievingReconcileSummaryItemCosttbl"); // NOI18N
        tblSummary.setShowHorizontalLines(false);
        scrSummary.setViewportView(tblSummary);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        // gridwidth 2 lets the summary table span both grid columns; the used-items table and the
        // totals panel do the same.
        add(scrSummary, gridBagConstraints);

        lblLandedCost.setText(resources.getString("lblLandedCost.text")); // NOI18N
        lblLandedCost.setName("lblLandedCost"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(lblLandedCost, gridBagConstraints);

        scrUsedItems.setName("scrUsedItems"); // NOI18N

        tblUsedItems.setName("RecievingReconcileLandedCosttbl"); // NOI18N
        tblUsedItems.setShowHorizontalLines(false);
        scrUsedItems.setViewportView(tblUsedItems);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(scrUsedItems, gridBagConstraints);

        pnlTotals.setName("pnlTotals"); // NOI18N
        // Seven columns: column 0 with weight 1.0 pushes the rest to the right; then foreign
        // caption, foreign amount, a 15-pixel gap, home caption and home amount, with a
        // near-zero-weight filler column and row. Rows 0 to 3 hold subtotal, tax, total and
        // not-on-bill.
        pnlTotals.setLayout(new java.awt.GridBagLayout());
        ((java.awt.GridBagLayout)pnlTotals.getLayout()).columnWidths = new int[]{0, 0, 0, 15, 0, 0, 0};
        ((java.awt.GridBagLayout)pnlTotals.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0};
        ((java.awt.GridBagLayout)pnlTotals.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0001};
        ((java.awt.GridBagLayout)pnlTotals.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0001};

        lblSubCurrency.setText(resources.getString("lblSubCurrency.text")); // NOI18N
        lblSubCurrency.setName("lblSubCurrency"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlTotals.add(lblSubCurrency, gridBagConstraints);

        // Amount labels are right-aligned and start with no text; onShow fills them.
        lblSubtotalCurrency.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblSubtotalCurrency.setName("lblSubtotalCurrency"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlTotals.add(lblSubtotalCurrency, gridBagConstraints);

        lblSub.setText(resources.getString("lblSub.text")); // NOI18N
        lblSub.setName("lblSub"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlTotals.add(lblSub, gridBagConstraints);

        lblSubtotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblSubtotal.setName("lblSubtotal"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlTotals.add(lblSubtotal, gridBagConstraints);

        lblTaxCurrency.setText(resources.getString("lblTaxCurrency.text")); // NOI18N
        lblTaxCurrency.setName("lblTaxCurrency"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlTotals.add(lblTaxCurrency, gridBagConstraints);

        lblTaxTotalCurrency.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblTaxTotalCurrency.setName("lblTaxTotalCurrency"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlTotals.add(lblTaxTotalCurrency, gridBagConstraints);

        lblTax.setText(resources.getString("lblTax.text")); // NOI18N
        lblTax.setName("lblTax"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlTotals.add(lblTax, gridBagConstraints);

        lblTaxTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblTaxTotal.setName("lblTaxTotal"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlTotals.add(lblTaxTotal, gridBagConstraints);

        // Unlike the other captions in column 1, lblTotalCurrency is never hidden in init's
        // international check, so it stays visible for multi-currency even outside international
        // accounting.
        lblTotalCurrency.setText(resources.getString("lblTotalCurrency.text")); // NOI18N
        lblTotalCurrency.setName("lblTotalCurrency"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlTotals.add(lblTotalCurrency, gridBagConstraints);

        lblBilledTotalCurrency.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblBilledTotalCurrency.setName("lblBilledTotalCurrency"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlTotals.add(lblBilledTotalCurrency, gridBagConstraints);

        lblTotal.setText(resources.getString("lblTotal.text")); // NOI18N
        lblTotal.setName("lblTotal"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlTotals.add(lblTotal, gridBagConstraints);

        lblBilledTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblBilledTotal.setName("lblBilledTotal"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlTotals.add(lblBilledTotal, gridBagConstraints);

        lblNotCurrency.setText(resources.getString("lblNotCurrency.text")); // NOI18N
        lblNotCurrency.setAlignmentX(0.5F);
        lblNotCurrency.setName("lblNotCurrency"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // The bottom row uses no lower inset, so the totals panel ends flush.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        pnlTotals.add(lblNotCurrency, gridBagConstraints);

        lblTotalNotOnBillCurrency.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblTotalNotOnBillCurrency.setName("lblTotalNotOnBillCurrency"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        pnlTotals.add(lblTotalNotOnBillCurrency, gridBagConstraints);

        lblNot.setText(resources.getString("lblNot.text")); // NOI18N
        lblNot.setAlignmentX(0.5F);
        lblNot.setName("lblNot"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        pnlTotals.add(lblNot, gridBagConstraints);

        lblTotalNotOnBill.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblTotalNotOnBill.setName("lblTotalNotOnBill"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // The bottom-right cell gets default zero insets, as the last row and the last column.
        pnlTotals.add(lblTotalNotOnBill, gridBagConstraints);

        // The totals panel fills the last main row across both columns.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        add(pnlTotals, gridBagConstraints);
    }

    /**
     * Component fields are assigned only in initComponents, which the constructor calls before
     * init, so the getters return non-null after construction.
     */
    private javax.swing.JLabel lblBilledTotal;
    private javax.swing.JLabel lblBilledTotalCurrency;
    private javax.swing.JLabel lblCostDistribution;
    private javax.swing.JLabel lblLandedCost;
    private javax.swing.JLabel lblNot;
    private javax.swing.JLabel lblNotCurrency;
    private javax.swing.JLabel lblSub;
    private javax.swing.JLabel lblSubCurrency;
    private javax.swing.JLabel lblSubtotal;
    private javax.swing.JLabel lblSubtotalCurrency;
    private javax.swing.JLabel lblTax;
    private javax.swing.JLabel lblTaxCurrency;
    private javax.swing.JLabel lblTaxTotal;
    private javax.swing.JLabel lblTaxTotalCurrency;
    private javax.swing.JLabel lblTotal;
    private javax.swing.JLabel lblTotalCurrency;
    private javax.swing.JLabel lblTotalNotOnBill;
    private javax.swing.JLabel lblTotalNotOnBillCurrency;
    private javax.swing.JPanel pnlTotals;
    private javax.swing.JScrollPane scrSummary;
    private javax.swing.JScrollPane scrUsedItems;
    private com.jdc.components.JTable2 tblSummary;
    private com.jdc.components.JTable2 tblUsedItems;
}
