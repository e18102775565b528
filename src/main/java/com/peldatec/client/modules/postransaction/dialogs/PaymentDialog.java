/*
 * Runs a modal customer-payment dialog for a sales-order transaction. The user picks a payment
 * method, an amount and a deposit account, and the dialog builds a matching detail panel,
 * processes the payment through it, saves the resulting POSTransactionFPO over EVE and prints
 * receipts. The constructor reads the currency, quick-fulfill and wallet settings, then
 * initComponents builds the widgets whose listeners drive everything else. Selecting a method
 * rebuilds pnlInfo and, for cash under the rounding property, sets roundToNearest, which
 * setupTotals, populateTxtAmount, roundAmount and getMiscItemPrice all read. Pressing Process
 * validates the form, fills posTransactionFpo, may add a rounding line to the SO and save it,
 * checks payment limits, runs the panel's processPayment behind a progress dialog, then saves and
 * prints; callers read isCancelled and shouldQuickFulfill afterwards.
 */
package com.peldatec.client.modules.postransaction.dialogs;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.accounting.data.PaymentMethodRowData;
import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.accounting.filters.AccountRowData;
import com.peldatec.client.modules.accounting.filters.PaymentMethodFilter;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.common.ReportViewer;
import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.swing.pos.wizards.checkout.PaymentSummary;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.TaxRateModule;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.eve.modules.logic.payment.data.PaymentGatewayFeatureConst;
import com.peldatec.eve.modules.logic.payment.panels.PaymentPanel;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.util.KeyConst;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbdata.payment.WalletFpo;
import com.dortevia.fbdata.payment.WalletPaymentFpo;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.fbo.impl.payment.PaymentProfile;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextFieldLocalizedMoney;
import com.dortevia.gui.util.GenericBouncyDialog;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.PaymentTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.reports.PrintOptionConst;
import com.dortevia.sdk.constants.so.RoundingOptionConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A dialog that guides the user through processing a payment.
 *
 */
@SuppressWarnings("serial")
public class PaymentDialog extends JDialog
{
    /**
     * Logs gateway panel construction failures, processing errors and failed saves; each of these
     * paths also shows the user an error dialog.
     */
    private static final Logger LOGGER = FBLogger.getLogger(PaymentDialog.class);

    /**
     * Loads and prints the credit card receipts and the payment or SalesPoint receipt, but only
     * after a payment has been saved successfully.
     */
    private ReportViewer reportViewer;

    // The panel to enter the details for each payment method.
    private PaymentPanel pnlPaymentDetails;

    /**
     * True only when multi-currency is on and the SO has a positive currency id and a customer
     * currency. It switches the amount to the customer currency, shows the second totals panel and
     * turns off cash rounding.
     */
    private boolean showMultiCurrency;
    // The POSTransactionFPO used to store payment data.
    private POSTransactionFPO posTransactionFpo;
    /**
     * The transaction being paid. Its SO supplies ids, the currency rate and the totals, and
     * addMiscItem replaces that SO with the copy returned by saving.
     */
    private POSTransaction posTransaction;

    // Flag set when the dialog was cancelled.
    private boolean cancelled;

    /**
     * Fixed in the constructor. shouldQuickFulfill needs both this flag and the check box, so a
     * check box that is selected by default but hidden never requests fulfilment.
     */
    private boolean canQuickFulfill;

    // Indicates that cash value has to be rounded.
    private Money roundToNearest;

    /**
     * May be null when no gateway is configured. The check, credit card and wallet branches test
     * it before reading its panel classes; otherwise it is passed to the detail panels as it is.
     */
    private PaymentGateway paymentGateway;

    // The wallet used for wallet payments.
    private WalletFpo walletFpo;
    // The list of wallet payments.
    private List<WalletPaymentFpo> walletPaymentList;

    /**
     * Creates a new dialog to process the payment.
     *
     * @param posTransaction   A POSTransaction object containing the details for the
     *                         payment.
     * @param showQuickFulfill Can the SO be fulfilled
     * @param reportViewer     The report viewer.
     */
    public PaymentDialog(POSTransaction posTransaction, boolean showQuickFulfill, ReportViewer reportViewer)
    {
        // Parented to the application's main frame. Because the dialog is modal, a caller's
        // setVisible(true) blocks until closeDialog hides it.
        super(UtilGui.getParentFrame(), true); // Set dialog to Modal.

        this.posTransaction = posTransaction;
        this.reportViewer = reportViewer;
        // The same four conditions are checked again in getMiscItemPrice. posTransaction must be
        // assigned first, because initComponents passes both it and this flag to the
        // PaymentSummary widgets.
        this.showMultiCurrency = CurrencyModule.isMultiCurrency()
                                 && posTransaction.getSo() != null
                                 && posTransaction.getSo().getSoFpo().getCurrencyId() > 0
                                 && posTransaction.getSo().getCustomerCurrency() != null;

        // Looked up once. A null result leaves check and credit card entry on the built-in panels
        // and skips the wallet lookup below.
        paymentGateway = LogicSalesClient.getPaymentGateway(EVEManagerUtil.getEveManager());

        // Must run before anything touches pnlInfo, chkQuickFulfill or the combos, since every
        // widget field is created inside it.
        initComponents();

        // Remove the default information panel. It will be restored as necessary later.
        pnlInfo.setVisible(false);
        // Fills the totals and the default amount now. It runs again on every method change
        // through cboMethodActionPerformed.
        setupTotals();

        // Create a new POSTransactionFPO to store the payment data.
        posTransactionFpo = new POSTransactionFPO();
        // Ties every saved payment to this SO; the date, rate, amount, account and method are set
        // only when Process is pressed.
        posTransactionFpo.setSoId(posTransaction.getSo().getSoFpo().getId());

        // Can the user quick fulfill the SO?
        boolean hasQuickFulfillAccess = EVEManagerUtil.getEveManager().getUserCredentials().hasRight("Sales Order-QuickShip");
        // Starting value of the check box, taken from the system property; it is forced to true
        // below for transactions outside an SO.
        boolean defaultQuickShip = SystemPropertyConst.SO_QUICK_FULFILL_FROM_PAYMENT.getBoolean();
        // Requires the caller's flag, the user's quick-ship right and an SO status below
        // FULFILLED; when false the check box is hidden.
        canQuickFulfill = showQuickFulfill &&
                          hasQuickFulfillAccess &&
                          posTransaction.getSo().getStatus() < SOStatusConst.FULFILLED.getId();

        // quick ship is always checked by default for a non-SO
        if (!posTransaction.inSO())
        {
            defaultQuickShip = true;
        }

        chkQuickFulfill.setVisible(canQuickFulfill);
        chkQuickFulfill.setSelected(defaultQuickShip);
        // Replaces the placeholder text set in initComponents with the configured fulfilment name.
        chkQuickFulfill.setText("Start " + SystemPropertyConst.SO_QUICK_FULFILL_NAME.getString());

        // Wallet payments are fetched only for SO transactions whose gateway reports the WALLET
        // feature and only when the wallet property is on. Otherwise walletFpo and
        // walletPaymentList stay null, and the method filter gets a null list.
        if ((posTransaction.inSO()) && paymentGateway != null && paymentGateway.hasFeature(PaymentGatewayFeatureConst.WALLET)
            && SystemPropertyConst.PAYMENT_GATEWAY_USE_WALLET.getBoolean())
        {
            EVEvent request = EVEManagerUtil.getEveManager().createRequest("Customer", "getWalletPayments");
            request.add(KeyConst.CUSTOMER_ID, posTransaction.getSo().getSoFpo().getCustomerId());
            request.add(KeyConst.PAYMENT_GATEWAY, paymentGateway.getName());
            // Blocks until the Customer module answers; the wallet and its stored payments come
            // back in the same response.
            EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
            walletFpo = response.getObject(KeyConst.WALLET, WalletFpo.class);
            walletPaymentList = response.getList(KeyConst.WALLET_PAYMENT, WalletPaymentFpo.class);
        }

        // The list of payment methods to show.
        boolean showInvoiceOption = !posTransaction.inSO() && posTransaction.getSo().getSoFpo().getPaymentTermsId() > 3;
        // The invoice option is offered only outside an SO and only when the payment terms id is
        // above 3, the same threshold btnProcessActionPerformed uses to reject partial payments.
        cboMethod.setFilter(new PaymentMethodFilter(walletPaymentList, showInvoiceOption), PaymentMethodRowData.getSettings());
        cboAccount.setFilter(new AccountFilter().setupForDeposit(), AccountRowData.getSettings());
        // Clears the account selection at start; choosing a method later selects that method's
        // deposit account.
        cboAccount.setSelectedID(0);
    }

    /**
     * Should the payment process quick fulfill the sales order.
     *
     * @return True if the sales order should be quick fulfillment, false otherwise.
     */
    public boolean shouldQuickFulfill()
    {
        return chkQuickFulfill.isSelected() && canQuickFulfill;
    }

    /**
     * Was the dialog cancelled.
     *
     * @return True if the dialog was cancelled. False otherwise.
     */
    public boolean isCancelled()
    {
        return cancelled;
    }

    /**
     * Exposes the amount field so callers can read or preset it. A preset value is overwritten
     * whenever setupTotals runs for cash or for no method, and when rounded cash is left for
     * another method.
     */
    public FBTextFieldLocalizedMoney getTxtAmount()
    {
        return txtAmount;
    }

    /** Selects the account the payment is deposited to (a refund takes its payment's). */
    public void setDepositToAccountId(int depositToAccountId)
    {
        // A later change of payment method resets this to the new method's deposit account.
        cboAccount.setSelectedID(depositToAccountId);
    }

    /**
     * Display the panel to enter the payment details.
     *
     */
    private void cboMethodActionPerformed()
    {
        // Get the selected payment method.
        PaymentMethodRowData filterSettings = cboMethod.getSelectedData();

        // Nothing was selected, remove the information panel.
        if (filterSettings == null)
        {
            // Clearing both the container and the panel reference keeps a later selection from
            // stacking a second detail panel on this one.
            pnlInfo.removeAll();
            pnlInfo.setVisible(false);
            pnlPaymentDetails = null;
            return;
        }

        // A payment method was selected. Get the actual payment method value.
        PaymentMethod paymentMethod = filterSettings.getPaymentMethod();

        // Setup the initial values based on the payment method.
        cboAccount.setSelectedID(paymentMethod.getDepositAccountId());

        // Cleared before a new panel is built, so each call, including the double call from the
        // action and change listeners, leaves exactly one detail panel in pnlInfo.
        pnlInfo.removeAll();
        pnlInfo.setVisible(true);

        // Remember whether the previous method was rounded cash before clearing. Only the cash
        // branch below sets roundToNearest again, so after this method the field matches the
        // current selection.
        boolean wasRounded = roundToNearest != null;
        roundToNearest = null;
        // Create the new panel based on the payment type selected.
        int paymentTypeId = paymentMethod.getTypeId();
        // The constant is used without a null check, so each selectable method's type id is
        // expected to map to a PaymentTypeConst.
        PaymentTypeConst paymentTypeConst = PaymentTypeConst.getConstant(paymentTypeId);
        if (paymentTypeConst.isCheck())
        {
            if (paymentGateway != null && paymentGateway.geteCheckPanel() != null)
            {
                try
                {
                    // getConstructor finds only a public constructor that takes exactly these
                    // three parameter types. Any reflection failure is logged, reported to the
                    // user and falls back to the built-in CheckPanel.
                    Constructor constructor = paymentGateway.geteCheckPanel().getConstructor(POSTransactionFPO.class,
                                                                                             SO.class,
                                                                                             PaymentGateway.class);
                    pnlPaymentDetails = (PaymentPanel)constructor.newInstance(posTransactionFpo, posTransaction.getSo(), paymentGateway);
                }
                catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e)
                {
                    LOGGER.log(Level.ERROR, e.getMessage(), e);
                    UtilGui.showErrorMessageDialog("Payment gateway panel is not initialized.", "Error");
                    // Set default check panel
                    pnlPaymentDetails = new CheckPanel(posTransactionFpo);
                }
            }
            else
            {
                // Create PaymentPanel to enter check information.
                pnlPaymentDetails = new CheckPanel(posTransactionFpo);
            }
        }
        else if (paymentTypeConst.isCreditCard())
        {
            if (paymentGateway != null && paymentGateway.getPaymentPanel() != null)
            {
                try
                {
                    // Same reflective construction as the e-check case, using the gateway's
                    // payment panel class; failures fall back to CreditCardPanel with the same
                    // arguments.
                    Constructor constructor = paymentGateway.getPaymentPanel().getConstructor(POSTransactionFPO.class,
                                                                                              SO.class,
                                                                                              PaymentGateway.class);
                    pnlPaymentDetails = (PaymentPanel)constructor.newInstance(posTransactionFpo, posTransaction.getSo(), paymentGateway);
                }
                catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e)
                {
                    LOGGER.log(Level.ERROR, e.getMessage(), e);
                    UtilGui.showErrorMessageDialog("Payment gateway panel is not initialized.", "Error");
                    // Set default credit card panel
                    pnlPaymentDetails = new CreditCardPanel(posTransactionFpo, posTransaction.getSo(), paymentGateway);
                }
            }
            else
            {
                // Create PaymentPanel to enter credit card information.
                pnlPaymentDetails = new CreditCardPanel(posTransactionFpo, posTransaction.getSo(), paymentGateway);
            }
        }
        else if (paymentTypeConst == PaymentTypeConst.GIFT_CARD)
        {
            // Create CardPanel to enter gift card amount.
            pnlPaymentDetails = new GiftCardPanel(posTransactionFpo);
        }
        else if (paymentTypeConst == PaymentTypeConst.WALLET)
        {
            // Matches the selected combo entry against the wallet list fetched in the constructor.
            WalletPaymentFpo walletPaymentFpo = getWalletPaymentFpo();
            if (walletPaymentFpo == null)
            {
                UtilGui.showErrorMessageDialog("Unable to determine wallet payment.", "Error");
                // With no matching wallet entry the user is warned and gets a credit card panel
                // instead.
                pnlPaymentDetails = new CreditCardPanel(posTransactionFpo, posTransaction.getSo(), paymentGateway);
            }
            else
            {
                // PaymentProfile pairs the customer's wallet with the chosen stored payment for
                // the wallet panel.
                pnlPaymentDetails = new WalletPaymentPanel(posTransactionFpo,
                                                           posTransaction.getSo(),
                                                           paymentGateway,
                                                           new PaymentProfile(walletFpo, walletPaymentFpo));
            }
        }
        else
        {
            // Cash rounding applies only when the property is on and the type is CASH. Any
            // rounding option other than TEN_CENT uses a 0.05 step.
            if (SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getBoolean() &&
                paymentTypeConst == PaymentTypeConst.CASH)
            {
                // Save rounding option
                if (SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getInt() == RoundingOptionConst.TEN_CENT.getId())
                {
                    roundToNearest = new Money(0.10);
                }
                else
                {
                    roundToNearest = new Money(0.05);
                }
            }

            // Create a blank payment panel.
            pnlPaymentDetails = new BlankPanel();
            // Remove the information panel.
            pnlInfo.setVisible(false);
        }

        // Refreshes the totals and default amount. setupTotals acts only for cash or no method,
        // which is why the block below is needed when leaving cash.
        setupTotals();
        // Leaving rounded cash for another method shows the unrounded total and amount again.
        if (wasRounded && roundToNearest == null && !showMultiCurrency)
        {
            // setupTotals skipped the reset because the new method is not cash, so the rounding is
            // cleared here. For example, if cash showed a 12.53 balance as 12.55, choosing a card
            // shows 12.53 again. Multi-currency totals never applied rounding, hence the
            // showMultiCurrency test.
            txtTotal.setRoundTotalToNearest(null);
            txtTotal.update(true, false, false);
            populateTxtAmount();
        }

        // Add the created payment panel to the pnlInfo.
        addPaymentDetailsPanel(pnlPaymentDetails);

        // Re-validate the panel after the panel changes.
        validate();

        // Set the focus to the first object in the payment details panel.
        pnlPaymentDetails.requestFocusInWindow();
    }

    /**
     * Find the wallet payment matching the selected payment method (wallet ids are offset by 1000).
     */
    private WalletPaymentFpo getWalletPaymentFpo()
    {
        // Linear search in which the combo id minus 1000 must equal the wallet payment id; for
        // example, combo id 1004 matches wallet payment 4. walletPaymentList is filled only when
        // the constructor fetched wallet data.
        for (WalletPaymentFpo walletPaymentFpo : walletPaymentList)
        {
            if (walletPaymentFpo.getId() == cboMethod.getSelectedID() - 1000)
            {
                return walletPaymentFpo;
            }
        }
        // Null tells the caller that no wallet entry matched the selection.
        return null;
    }

    /**
     * Add the payment details panel for the selected payment method.
     *
     * @param pnlCard A panel(CardPanel CC, or Blank panel) used for editing the payment method details.
     */
    private void addPaymentDetailsPanel(JPanel pnlCard)
    {
        // Cell 0,0 with BOTH fill lets the detail panel take all of pnlInfo, whose single weighted
        // row and column were set in initComponents.
        pnlInfo.add(pnlCard, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                    new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * When the method combo state changes update the panel for the selected type.
     *
     */
    private void cboMethodStateChanged()
    {
        // Delegates so a change notification rebuilds the detail panel exactly as an action event
        // does.
        cboMethodActionPerformed();
    }

    /**
     * Setup the totals display and the amount field.
     *
     */
    private void setupTotals()
    {
        // Only the cash-or-nothing case refreshes the totals and the amount; check, card, gift
        // card and wallet methods leave both as they were.
        if (cboMethod.getSelectedData() == null ||
            cboMethod.getSelectedData().getPaymentMethod().getTypeId() == PaymentTypeConst.CASH.getId())
        {
            if (showMultiCurrency)
            {
                // Multi-currency shows the customer-currency total in itbTotal, titled with its
                // code, and the home-currency total in itbUSDTotal, titled with the home currency
                // code.
                itbTotal.setIcon(IconTitleBorderPanel.IconConst.Currency.getIcon());
                String currencyCode = posTransaction.getSo().getCustomerCurrency().getCode();
                itbTotal.setTitle(currencyCode);
                txtTotal.update(false, showMultiCurrency, false);

                txtTotalUSD.update(true, false, false);

                itbUSDTotal.setVisible(true);
                itbUSDTotal.setTitle(UtilCurrency.getHomeCurrencySymbolConst().getCurrencyCode());
            }
            else
            {
                // Single currency applies the current cash rounding step, which may be null, to
                // the summary before updating it.
                txtTotal.setRoundTotalToNearest(roundToNearest);
                txtTotal.update(true, false, false);

                itbUSDTotal.setVisible(false);
                // Removing itbUSDTotal lets one summary span the row. GridBagLayout.getConstraints
                // returns a copy, so the widened constraints must be stored back with
                // setConstraints for gridwidth 2 to take effect.
                pnlTotals.remove(itbUSDTotal);

                GridBagLayout layout = (GridBagLayout)pnlTotals.getLayout();
                GridBagConstraints constraints = layout.getConstraints(itbTotal);
                constraints.gridwidth = 2;
                layout.setConstraints(itbTotal, constraints);
            }

            populateTxtAmount();
        }
    }

    /**
     * Populates txtAmount widget
     */
    private void populateTxtAmount()
    {
        // Multi-currency relabels the field with the customer currency code and formats the
        // difference in that currency's locale; no cash rounding is applied.
        if (showMultiCurrency)
        {
            lblAmount.setText(posTransaction.getSo().getCustomerCurrency().getCode() + " Amount:");
            Locale currencyLocale = posTransaction.getSo().getCustomerCurrency().getSymbolConst().getLocale();
            txtAmount.setLocalizedMoney(new LocalizedMoney(UtilCurrency.getFormattedCurrency(currencyLocale, posTransaction.getDifference(true).doubleValue()), currencyLocale));
        }
        else
        {
            // Single currency defaults the amount to the difference, rounded to the cash step only
            // when roundToNearest(Money) decides rounding applies.
            Money difference = posTransaction.getDifference(false);
            difference = roundToNearest(difference);
            txtAmount.setLocalizedMoney(new LocalizedMoney(difference));
        }
    }

    /**
     * The preferred size of the dialog.
     *
     * @return A Dimension with the preferred size of the dialog.
     */
    public Dimension getPreferredSize()
    {
        // pack in initComponents sizes the dialog from this value, so it opens at 625 by 525
        // whatever its components prefer.
        return new Dimension(625, 525);
    }

    /**
     * The cancel button was pressed.
     *
     */
    private void btnCancelActionPerformed()
    {
        // Set the cancelled flag.
        cancelled = true;
        // Dropping the FPO and unticking quick fulfill means a caller asking shouldQuickFulfill
        // after a cancel gets false.
        posTransactionFpo = null;
        // Reset the quick fulfill flag back to false.
        chkQuickFulfill.setSelected(false);
        // Close the dialog.
        closeDialog();
    }

    /**
     * Close this dialog.
     *
     */
    private void closeDialog()
    {
        // Hiding ends the modal wait in the caller; dispose then releases the window's resources.
        setVisible(false);
        dispose();
    }

    /**
     * The window is being closed.
     *
     */
    private void thisWindowClosing()
    {
        // Closing the window counts as a cancel, since initComponents turns off the default close
        // handling.
        btnCancelActionPerformed();
    }

    /**
     * The process button was pressed.
     *
     */
    private void btnProcessActionPerformed()
    {
        // actually not using payment method
        if (cboMethod.getSelectedID() == 0)
        {
            // Id 0 closes without validating, saving or setting cancelled, so isCancelled stays
            // false on this path.
            closeDialog();
            return;
        }

        try
        {
            // Validate the required fields have data.
            validateData();
        }
        catch (FbiException e)
        {
            // The validation failed. Show an error message.
            UtilGui.showErrorMessageDialog(e.getMessage(), "Validation Error");
            // Stops with the dialog open so the user can correct the field that validateData
            // focused.
            return;
        }

        // Add the remaining values to the POSTransactionFPO.
        posTransactionFpo.setDateTime(new Date());
        // The SO's currency rate is stored with every payment, not only in multi-currency mode.
        posTransactionFpo.setCurrencyRate(posTransaction.getSo().getSoFpo().getCurrencyRate());

        // Rounds here as well, so the stored amount follows the cash rounding regardless of
        // whether a focus-lost event fired.
        roundAmount();
        if (showMultiCurrency)
        {
            // Multi-currency amounts are entered in the customer currency and multiplied by the
            // SO's rate; for example, 100.00 at a rate of 1.25 is stored as 125.00.
            posTransactionFpo.setAmount(txtAmount.getLocalizedMoney().getMoney().multiply(posTransaction.getSo().getSoFpo().getCurrencyRate()));
        }
        else
        {
            posTransactionFpo.setAmount(txtAmount.getLocalizedMoney().getMoney());
        }
        posTransactionFpo.setDepositToAccountId(cboAccount.getSelectedID());
        // addMiscItem reads the payment method id from posTransactionFpo, so these setters must
        // run before it.
        posTransactionFpo.setPaymentMethodId(cboMethod.getSelectedID());

        try
        {
            // May add a Rounding line to the SO and save the SO before any payment is processed or
            // stored.
            addMiscItem();
        }
        catch (FbiException e)
        {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            UtilGui.showErrorMessageDialog(e.getMessage(), "Processing Error");
            // The dialog stays open; values already copied into posTransactionFpo are set again on
            // the next Process click.
            return;
        }

        // check payment is not > total
        if (!posTransaction.inSO())
        {
            // Only transactions outside an SO are checked against the total, using the committed
            // payments plus this one.
            Money totalPaid = posTransaction.getTotalCommitted(false);
            totalPaid = totalPaid.add(posTransactionFpo.getAmount());

            // Paying less than the total is rejected when the payment terms id is 3 or below, the
            // same threshold that hides the invoice option.
            if (totalPaid.lessThan(posTransaction.getTotal(false))
                && posTransaction.getSo().getSoFpo().getPaymentTermsId() <= 3)
            {
                UtilGui.showErrorMessageDialog("The payment terms on this order does not allow for partial payment.",
                                               "Validation Error");
                return;
            }

            // Paying more than the total is accepted only for cash, where the excess becomes
            // change, or for a refund.
            if (totalPaid.greaterThan(posTransaction.getTotal(false)))
            {
                // get payment method
                int paymentMethodTypeId = (cboMethod.getSelectedData()).getPaymentMethod().getTypeId();
                if (paymentMethodTypeId == PaymentTypeConst.CASH.getId())
                {
                    // do cash calc
                    Money remainingBalance = posTransaction.getDifference(false);
                    // An amount equal to or below the magnitude of the remaining balance is
                    // rejected, since no change would be due.
                    if (!posTransactionFpo.getAmount().greaterThan(remainingBalance.abs()))
                    {
                        UtilGui.showErrorMessageDialog("Cash value must be greater than change.",
                                                       "Validation Error");
                        return;
                    }
                    else
                    {
                        // The stored amount is reduced by the change. For example, a remaining
                        // balance of 7.50 with 10.00 entered gives change of |7.50 - 10.00| =
                        // 2.50, a stored amount of 7.50 and changeGiven of 2.50.
                        Money change = remainingBalance.subtract(posTransactionFpo.getAmount()).abs();
                        Money trueAmount = posTransactionFpo.getAmount().subtract(change);
                        posTransactionFpo.setAmount(trueAmount);
                        posTransactionFpo.setChangeGiven(change);
                    }
                }
                else if (!posTransaction.isRefund())
                {
                    UtilGui.showErrorMessageDialog("Cannot have a negative difference. Please adjust the amount(s).",
                                                   "Validation Error");
                    return;
                }
            }
        }

        try
        {
            // The Runnable cannot throw the checked FbiException, so failures are wrapped in
            // ExceptionMainFree, and getError hands them back once the progress dialog's
            // constructor returns.
            GenericBouncyDialog dlgConnecting = new GenericBouncyDialog("Processing", "Processing payment.", null, new Runnable() {
                @Override
                public void run()
                {
                    try
                    {
                        // Process the payment.
                        pnlPaymentDetails.processPayment();
                    }
                    catch (FbiException e)
                    {
                        throw new ExceptionMainFree(CodeObjectConst.PAYMENT_GATEWAY, CodeErrorConst.FREE_MESSAGE, new Object[]{e.getMessage(), e});
                    }
                }
            });
            ExceptionMainFree error = dlgConnecting.getError();
            if (error != null)
            {
                // Rewrapping sends gateway failures through the same catch as any other processing
                // error.
                throw new FbiException(error.getMessage(), error);
            }
        }
        catch (FbiException e)
        {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            UtilGui.showErrorMessageDialog(e.getMessage(), "Processing Error");
            // A failed processPayment keeps the dialog open and sends no save request.
            return;
        }

        // Saves the processed payment through the Sales Order module; the list key must match the
        // one read back from the response below.
        EVEvent requestPayment = EVEManagerUtil.getEveManager().createRequest("Sales Order", "updatePOSTransactions");
        requestPayment.addList("postransacations", Collections.singletonList(posTransactionFpo));
        EVEvent responsePayment = EVEManagerUtil.getEveManager().sendAndWait(requestPayment);

        // Message type MSG_EXCEPTION marks a failed save. In that case no receipts are printed, but the
        // dialog still closes.
        if (responsePayment.getMessageType() == MesgConst.MSG_EXCEPTION)
        {
            String error = responsePayment.getString(KeyConst.MESSAGE);
            LOGGER.log(Level.ERROR, error);
            UtilGui.showErrorMessageDialog("Unable to save the payment information to the database.", "Save Error");
        }
        else
        {
            List<POSTransactionFPO> posTransactionFpoList = responsePayment.getList("postransacations", POSTransactionFPO.class);
            // Replaces the local FPO with the saved one, so its id is used in the receipt
            // parameters.
            posTransactionFpo = posTransactionFpoList.get(0);

            // This payment was made. Print out the CC Receipts.
            boolean showOptions = Boolean.parseBoolean(ClientProperties.getProperty(
                    SystemPropertyConst.SO_SHOW_PRINT_OPTIONS.getName(), Boolean.TRUE.toString()));
            // Copy count and the show-options flag come from client properties, defaulting to 1
            // copy and true; a non-numeric count makes parseInt throw NumberFormatException.
            int numberOfCopies = Integer
                    .parseInt(ClientProperties.getProperty(SystemPropertyConst.SO_NUM_CC_RPTS.getName(), "1"));

            // Looks the saved method up again over EVE to decide whether credit card receipts
            // apply.
            if (PaymentTypeConst.getConstant(getPaymentMethod(posTransactionFpo.getPaymentMethodId()).getTypeId())
                                .isCreditCard())
            {
                // copyNum counts from 0; for example, 2 copies load the report with copyNum 0 and
                // then 1, printing after each successful load.
                for (int i = 0; i < numberOfCopies; i++)
                {
                    boolean success;
                    try
                    {
                        // The wait cursor is restored in the finally block even if loading the
                        // report throws.
                        UtilGui.getParentFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                        Map<String, Object> params = new HashMap<>();
                        // add the POSTransaction #
                        params.put("posTransID", posTransactionFpo.getId());
                        // The receipt's ccNum comes from the info field of the FPO returned by the
                        // save.
                        params.put("ccNum", posTransactionFpo.getInfo());
                        params.put("copyNum", i);

                        // try to load the report (can fail for lots of reasons)
                        success = reportViewer.loadReport("Credit Card Receipt", params, null);
                    }
                    finally
                    {
                        UtilGui.getParentFrame().setCursor(Cursor.getDefaultCursor());
                    }

                    // does it make sense to print? Did we fail?
                    if (success)
                    {
                        // print the customer receipt
                        reportViewer.print(!showOptions);
                    }
                    else
                    {
                        UtilGui.showErrorMessageDialog("Credit Card Receipt will not print.",
                                                       "Report Error");
                    }
                }
            }

            PrintOptionConst printOption;
            // SO payments use the payment receipt option; other transactions use the SalesPoint
            // report option.
            if (posTransaction.inSO())
            {
                printOption = PrintOptionConst.getConstant(SystemPropertyConst.SO_PRINT_PAYMENT_RECEIPT.getInt());
            }
            else
            {
                printOption = PrintOptionConst.getConstant(SystemPropertyConst.SALESPOINT_REPORT.getInt());
            }
            printReceipt(printOption);
        }

        closeDialog();
    }

    /**
     * Add a {@link SOItem} to handle necessary price difference for rounding.
     */
    private void addMiscItem() throws FbiException
    {
        // Zero means no rounding applies, and the SO is left unchanged and unsaved.
        Money miscItemPrice = getMiscItemPrice();
        if (miscItemPrice.isZero())
        {
            return;
        }

        // get current version of SO
        SO so = posTransaction.getSo();
        // The item is created from the current SO and saved together with it below.
        SOItem soItem = so.createSOItem();
        // A negative price becomes a credit line and a positive one a sale line, so the SO total
        // moves by exactly the rounding difference.
        if (miscItemPrice.lessThan(Money.moneyZero))
        {
            soItem.setTypeID(SOItemTypeConst.MISC_CREDIT.getId());
        }
        else
        {
            soItem.setTypeID(SOItemTypeConst.MISC_SALE.getId());
        }
        soItem.getSalesOrderItemFPO().setDescription("Rounding");

        soItem.setUomId(UOMConst.EACH.getId());
        // One untaxed unit at the rounding price, so the line adds that price to the total and
        // nothing more.
        soItem.setQuantity(Quantity.quantityOne);
        soItem.setUnitPrice(miscItemPrice);
        soItem.setTaxableFlag(false);

        // Tax id, code and rate are filled from the rate TaxRateModule returns for the argument 1,
        // while the line stays flagged non-taxable.
        TaxRateSearch taxRate = TaxRateModule.getTaxRate(EVEManagerUtil.getEveManager(), 1);
        soItem.getSalesOrderItemFPO().setTaxId(taxRate.getId());
        soItem.setTaxCode(taxRate.getTaxCode());
        soItem.getSalesOrderItemFPO().setTaxRate(taxRate.getRate());

        try
        {
            so.addItem(soItem);
        }
        catch (FbiException e)
        {
            throw e;
        }

        try
        {
            // Saving returns a new SO, which replaces the one in posTransaction so later totals
            // and receipts include the rounding line.
            so = so.save(false, null, null, false);
            posTransaction.setSo(so);
        }
        catch (FBException e)
        {
            // Converted so btnProcessActionPerformed handles save failures with its other
            // FbiException errors.
            throw new FbiException(e.getMessage(), e);
        }

    }

    /**
     * Calculates MISC item price for rounding.
     *
     * @return The rounding difference, or zero if no rounding applies.
     */
    private Money getMiscItemPrice()
    {
        // Applies only when international accounting and cash rounding are both on; every other
        // case returns zero.
        if (AccountingModule.isInternational() && SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getBoolean())
        {
            // Multi-currency orders get no rounding line, matching roundToNearest(Money), which
            // skips rounding there too.
            if (CurrencyModule.isMultiCurrency() && posTransaction.getSo() != null &&
                posTransaction.getSo().getSoFpo().getCurrencyId() > 0 &&
                posTransaction.getSo().getCustomerCurrency() != null)
            {
                return Money.moneyZero;
            }

            // get payment method
            int paymentMethodId = posTransactionFpo.getPaymentMethodId();
            // One synchronous EVE request per call.
            PaymentMethod paymentMethod = getPaymentMethod(paymentMethodId);

            // check if cash
            if (paymentMethod.getTypeId() != PaymentTypeConst.CASH.getId())
            {
                return Money.moneyZero;
            }

            // Adding back the amount paid now gives the amount due before this payment; the item
            // price is that amount minus its rounded value. For example, if 12.53 rounds to 12.55,
            // the price is -0.02 and a credit line is added. It relies on roundToNearest having
            // been set by choosing cash.
            Money difference = posTransaction.getDifference(false).negate();
            Money differenceBeforePayment = difference.add(posTransaction.getTotalPaidNow(false));
            return differenceBeforePayment.subtract(differenceBeforePayment.roundToNearest(roundToNearest));
        }
        else
        {
            return Money.moneyZero;
        }
    }

    /**
     * Retrieve the payment method for an id.
     *
     * @param paymentMethodId The id of the payment method.
     */
    private PaymentMethod getPaymentMethod(int paymentMethodId)
    {
        // Synchronous request to the Payment Viewer module; the response object is cast to
        // PaymentMethod without a type check.
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Payment Viewer", "getPaymentMethod");
        request.add(KeyConst.PAYMENT_METHOD_ID, paymentMethodId);
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

        return (PaymentMethod)response.getObject(KeyConst.PAYMENT_METHOD);
    }

    /**
     * Print the receipt for this payment
     *
     */
    private void printReceipt(PrintOptionConst printOptionConst)
    {
        // only print receipt if receipt option is selected
        if (printOptionConst == PrintOptionConst.NONE)
        {
            // NONE skips loading any report at all.
            return;
        }

        try
        {
            UtilGui.getParentFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            boolean success;
            // Both receipt reports receive only the SO number as a parameter.
            Map<String, Object> params = Collections.singletonMap("soNum", posTransaction.getSo().getSoFpo().getNum());

            // try to load the report (can fail for lots of reasons)
            if (posTransaction.inSO())
            {
                success = reportViewer.loadReport("Payment Receipt", params, null);
            }
            else
            {
                success = reportViewer.loadReport("SalesPoint", params, null);
            }

            if (!success)
            {
                UtilGui.showErrorMessageDialog("Can't print receipt", "Printing error");
                // Returning inside try still runs the finally block that restores the cursor.
                return;
            }
        }
        finally
        {
            UtilGui.getParentFrame().setCursor(Cursor.getDefaultCursor());
        }

        // Only PRINT and PREVIEW act on the loaded report.
        if (printOptionConst == PrintOptionConst.PRINT)
        {
            reportViewer.print();
        }
        else if (printOptionConst == PrintOptionConst.PREVIEW)
        {
            reportViewer.viewDialog();
        }
    }

    /**
     * Validate the data in this form.
     *
     * @throws FbiException If an error occurs consulting EVE or an invalid value was encountered.
     */
    private void validateData() throws FbiException
    {
        // A payment method must be selected.
        if (cboMethod.getSelectedID() < 0)
        {
            // Each failing check focuses its own field before throwing, so the first failure
            // decides which field the user sees.
            cboMethod.requestFocusInWindow();
            throw new FbiException("Select the payment method.");
        }

        // An amount is required.
        if (txtAmount.getLocalizedMoney().getMoney().isZero())
        {
            txtAmount.requestFocusInWindow();
            throw new FbiException("Enter an amount.");
        }

        // A deposit account is required.
        if (cboAccount.getSelectedID() < 0)
        {
            cboAccount.requestFocusInWindow();
            throw new FbiException("Select the deposit account.");
        }

        // Now validate the payment details displayed for the payment method.
        pnlPaymentDetails.validateData();
    }

    /**
     * Rounds the amount to two decimals on focus lost.
     */
    private void txtAmountFocusLost()
    {
        // Runs whenever the amount field loses focus, and btnProcessActionPerformed calls
        // roundAmount directly as well.
        roundAmount();
    }

    /**
     * Round the payment amount to two decimal places.
     */
    private void roundAmount()
    {
        // Rounds to the cash step only when it applies, then rebuilds the value in the field's own
        // locale.
        Money money = txtAmount.getLocalizedMoney().getMoney();
        money = roundToNearest(money);
        Locale locale = txtAmount.getLocalizedMoney().getLocale();

        txtAmount.setLocalizedMoney(new LocalizedMoney(money, locale, 2));
    }

    /**
     * Round a cash amount to the configured cash rounding, when rounding applies.
     */
    private Money roundToNearest(Money amount)
    {
        // All four conditions must hold: cash selected, international accounting, single currency
        // and a rounding step set. Otherwise the amount is returned unchanged, so a card payment
        // of 12.53 stays 12.53.
        PaymentMethodRowData selectedData = cboMethod.getSelectedData();
        boolean isCashPayment = selectedData != null &&
                                selectedData.getPaymentMethod().getTypeId() == PaymentTypeConst.CASH.getId();
        if (isCashPayment && AccountingModule.isInternational() && !showMultiCurrency && roundToNearest != null)
        {
            amount = amount.roundToNearest(roundToNearest);
        }
        return amount;
    }

    private void initComponents()
    {
        // Widget fields are created first because the layout code below and the constructor refer
        // to them.
        dialogPane = new JPanel();
        contentPanel = new JPanel();
        lblMethod = new JLabel();
        cboMethod = new FBComboBox<>();
        lblAmount = new JLabel();
        txtAmount = new FBTextFieldLocalizedMoney();
        lblAccount = new JLabel();
        cboAccount = new FBComboBox<>();
        pnlInfo = new IconTitleBorderPanel();
        pnlTotals = new JPanel();
        itbTotal = new IconTitleBorderPanel();
        // Both summaries are built from posTransaction and showMultiCurrency, so the constructor
        // must set those fields before calling initComponents.
        txtTotal = new PaymentSummary(posTransaction, !showMultiCurrency, showMultiCurrency, false, false,
                                      false, false);
        itbUSDTotal = new IconTitleBorderPanel();
        txtTotalUSD = new PaymentSummary(posTransaction, true, false, false, false, false, false);
        buttonBar = new JPanel();
        chkQuickFulfill = new JCheckBox();
        btnProcess = new JButton();
        btnCancel = new JButton();

        setModal(true);
        // DO_NOTHING_ON_CLOSE combined with this listener routes the window's close box through
        // cancel handling.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Customer Payment");
        setName("this");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e)
            {
                thisWindowClosing();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        // ======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            // ======== contentPanel ========
            {
                contentPanel.setName("contentPanel");
                // rowHeights sets minimum heights, so the totals in row 4 get at least 140 pixels,
                // while row 3, holding pnlInfo, takes extra height through its weight.
                contentPanel.setLayout(new GridBagLayout());
                ((GridBagLayout)contentPanel.getLayout()).columnWidths = new int[]{0, 0, 0};
                ((GridBagLayout)contentPanel.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 140, 0};
                ((GridBagLayout)contentPanel.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0001};
                ((GridBagLayout)contentPanel.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0001};

                // ---- lblMethod ----
                lblMethod.setText("Method:");
                lblMethod.setName("lblMethod");
                contentPanel.add(lblMethod, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                                   new Insets(5, 0, 5, 5), 0, 0));

                // ---- cboMethod ----
                cboMethod.setName("cboMethod");
                // Both listeners call the same rebuild, so a single selection may rebuild the
                // detail panel twice.
                cboMethod.addActionListener(e -> cboMethodActionPerformed());
                cboMethod.addChangeListener(e -> cboMethodStateChanged());
                contentPanel.add(cboMethod, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                                   new Insets(0, 0, 5, 0), 0, 0));

                // ---- lblAmount ----
                lblAmount.setText("Amount:");
                lblAmount.setName("lblAmount");
                contentPanel.add(lblAmount, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                                   new Insets(0, 0, 5, 5), 0, 0));

                // ---- txtAmount ----
                txtAmount.setName("txtAmount");
                txtAmount.setPreferredSize(new Dimension(100, 19));
                txtAmount.setMinimumSize(new Dimension(100, 20));
                // Losing focus rounds the typed amount to the cash step.
                txtAmount.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusLost(FocusEvent e)
                    {
                        txtAmountFocusLost();
                    }
                });
                contentPanel.add(txtAmount, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                                   new Insets(0, 0, 5, 0), 0, 0));

                // ---- lblAccount ----
                lblAccount.setText("Deposit Account:");
                lblAccount.setName("lblAccount");
                contentPanel.add(lblAccount, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                                    new Insets(0, 0, 5, 5), 0, 0));

                // ---- cboAccount ----
                cboAccount.setName("cboAccount");
                contentPanel.add(cboAccount, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                                    new Insets(0, 0, 5, 0), 0, 0));

                // ======== pnlInfo ========
                {
                    pnlInfo.setTitle("Payment Details");
                    pnlInfo.setIcon(new ImageIcon(getClass().getResource("/icon24/banners/payment.png")));
                    pnlInfo.setName("pnlInfo");
                    pnlInfo.setLayout(new GridBagLayout());
                    ((GridBagLayout)pnlInfo.getLayout()).columnWidths = new int[]{0, 0};
                    ((GridBagLayout)pnlInfo.getLayout()).rowHeights = new int[]{0, 0};
                    ((GridBagLayout)pnlInfo.getLayout()).columnWeights = new double[]{1.0, 0.0001};
                    ((GridBagLayout)pnlInfo.getLayout()).rowWeights = new double[]{1.0, 0.0001};
                }
                // Spans both columns in row 3, the only row with vertical weight.
                contentPanel.add(pnlInfo, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                                                                 GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                                 new Insets(0, 0, 5, 0), 0, 0));

                // ======== pnlTotals ========
                {
                    pnlTotals.setBorder(null);
                    pnlTotals.setName("pnlTotals");
                    // Two equally weighted columns; single-currency setupTotals removes the second
                    // panel and widens the first across both.
                    pnlTotals.setLayout(new GridBagLayout());
                    ((GridBagLayout)pnlTotals.getLayout()).columnWidths = new int[]{0, 0, 0};
                    ((GridBagLayout)pnlTotals.getLayout()).rowHeights = new int[]{0, 0};
                    ((GridBagLayout)pnlTotals.getLayout()).columnWeights = new double[]{1.0, 1.0, 0.0001};
                    ((GridBagLayout)pnlTotals.getLayout()).rowWeights = new double[]{1.0, 0.0001};

                    // ======== itbTotal ========
                    {
                        itbTotal.setType(IconTitleBorderPanel.IconConst.Accounting);
                        itbTotal.setTitle("Information");
                        itbTotal.setName("itbTotal");
                        itbTotal.setLayout(new GridBagLayout());
                        ((GridBagLayout)itbTotal.getLayout()).columnWidths = new int[]{0, 0};
                        ((GridBagLayout)itbTotal.getLayout()).rowHeights = new int[]{0, 0};
                        ((GridBagLayout)itbTotal.getLayout()).columnWeights = new double[]{1.0, 0.0001};
                        ((GridBagLayout)itbTotal.getLayout()).rowWeights = new double[]{1.0, 0.0001};

                        // ---- txtTotal ----
                        txtTotal.setBorder(null);
                        txtTotal.setFocusable(false);
                        txtTotal.setMinimumSize(new Dimension(150, 100));
                        txtTotal.setName("txtTotal");
                        txtTotal.setOpaque(false);
                        txtTotal.setPreferredSize(new Dimension(400, 100));
                        txtTotal.setRequestFocusEnabled(false);
                        itbTotal.add(txtTotal, new GridBagConstraints(0, 0, 1, 1,
                                                                      2.0, 0.0, GridBagConstraints.NORTH,
                                                                      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                    }
                    pnlTotals.add(itbTotal, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                                   new Insets(0, 0, 0, 0), 0, 0));

                    // ======== itbUSDTotal ========
                    {
                        // Placeholder title; multi-currency setupTotals replaces it with the home
                        // currency code.
                        itbUSDTotal.setTitle("USD");
                        itbUSDTotal.setType(IconTitleBorderPanel.IconConst.Accounting);
                        itbUSDTotal.setName("itbUSDTotal");
                        itbUSDTotal.setLayout(new GridBagLayout());
                        ((GridBagLayout)itbUSDTotal.getLayout()).columnWidths = new int[]{0, 0};
                        ((GridBagLayout)itbUSDTotal.getLayout()).rowHeights = new int[]{0, 0};
                        ((GridBagLayout)itbUSDTotal.getLayout()).columnWeights = new double[]{1.0, 0.0001};
                        ((GridBagLayout)itbUSDTotal.getLayout()).rowWeights = new double[]{1.0, 0.0001};

                        // ---- txtTotalUSD ----
                        txtTotalUSD.setBorder(null);
                        txtTotalUSD.setFocusable(false);
                        txtTotalUSD.setMinimumSize(new Dimension(150, 100));
                        txtTotalUSD.setName("POSCheckoutCheckTotaltxa");
                        txtTotalUSD.setOpaque(false);
                        txtTotalUSD.setPreferredSize(new Dimension(400, 100));
                        txtTotalUSD.setRequestFocusEnabled(false);
                        itbUSDTotal.add(txtTotalUSD, new GridBagConstraints(0, 0, 1, 1,
                                                                            1.0, 1.0, GridBagConstraints.NORTH,
                                                                            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                    }
                    pnlTotals.add(itbUSDTotal, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                                      new Insets(0, 5, 0, 0), 0, 0));
                }
                contentPanel.add(pnlTotals, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
                                                                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                                   new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(contentPanel, BorderLayout.CENTER);

            // ======== buttonBar ========
            {
                buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
                buttonBar.setName("buttonBar");
                // Column 1 is the only weighted column, pushing Process and Cancel to the right
                // with minimum widths of 85 and 80.
                buttonBar.setLayout(new GridBagLayout());
                ((GridBagLayout)buttonBar.getLayout()).columnWidths = new int[]{0, 0, 85, 80};
                ((GridBagLayout)buttonBar.getLayout()).columnWeights = new double[]{0.0, 1.0, 0.0, 0.0};

                // ---- chkQuickFulfill ----
                chkQuickFulfill.setText("Start Wizard");
                chkQuickFulfill.setName("chkQuickFulfill");
                buttonBar.add(chkQuickFulfill, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                                      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                                      new Insets(0, 0, 0, 5), 0, 0));

                // ---- btnProcess ----
                btnProcess.setText("Process");
                btnProcess.setName("btnProcess");
                btnProcess.addActionListener(e -> btnProcessActionPerformed());
                buttonBar.add(btnProcess, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                                                 GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                                 new Insets(0, 0, 0, 5), 0, 0));

                // ---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(e -> btnCancelActionPerformed());
                buttonBar.add(btnCancel, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                                new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // pack uses the overridden getPreferredSize, then the dialog is centred on its owner
        // frame.
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Created in initComponents and null until it runs in the constructor.
     */
    private JPanel dialogPane;
    private JPanel contentPanel;
    private JLabel lblMethod;
    private FBComboBox<PaymentMethodRowData> cboMethod;
    private JLabel lblAmount;
    private FBTextFieldLocalizedMoney txtAmount;
    private JLabel lblAccount;
    private FBComboBox<AccountRowData> cboAccount;
    private IconTitleBorderPanel pnlInfo;
    private JPanel pnlTotals;
    private IconTitleBorderPanel itbTotal;
    private PaymentSummary txtTotal;
    private IconTitleBorderPanel itbUSDTotal;
    private PaymentSummary txtTotalUSD;
    private JPanel buttonBar;
    private JCheckBox chkQuickFulfill;
    private JButton btnProcess;
    private JButton btnCancel;
}
