/*
 * Builds the payment-method selection step of the quick-ship wizard. On construction it fetches
 * payment methods from the "Payment Viewer" service, adds an invoice option and a recalled
 * last-card option when they apply, and loads them into a table model. The constructor adjusts the
 * table for sales point transactions (outside an SO) and for payment-wizard use, and hides the
 * skip checkbox in both cases. isStepValid requires a selection and may ask the user to confirm a
 * cash payment that the rounding rules cannot settle; onNext passes the selected rows to the
 * POSTransaction. A GUI property, which shouldSkip also reads, remembers whether the user chose to
 * skip the step.
 */
package com.peldatec.client.modules.so.wizards.quickship;

import com.peldatec.client.Client;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.accounting.data.PaymentMethodRowData;
import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbo.orders.Payment;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSelectionListener;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.PaymentTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.so.RoundingOptionConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.wizard.WizardStep;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

public class QuickShipPaymentsStep extends WizardStep {

    /**
     * Key of the GUI property that holds the "Skip this step" choice, stored as "true" or "false"
     * and read with Boolean.parseBoolean, so an unset key means the step is shown.
     */
    public static final String SKIP_STEP = "skip quickship payment step";

    protected EVEManager eveManager;
    private POSTransaction posTransaction;
    private FBTableModel<PaymentMethodRowData> mdlPayments;
    private java.util.List<PaymentMethodRowData> listData;
    /**
     * Card payment offered as a recall option in setupPaymentList; it is null when the
     * one-argument constructor is used, which turns recall off.
     */
    private Payment lastCardUsed;
    /**
     * When true, the invoice row is not preselected, the skip checkbox is hidden and shouldSkip
     * always returns false.
     */
    private boolean isPaymentWizard;
    /**
     * Set whenever the table selection changes or the table is enabled; nothing here clears it, so
     * callers reset it through setSelectionChanged.
     */
    private boolean selectionChanged;
    protected FBTable tblPayment;

    public QuickShipPaymentsStep(POSTransaction posTransaction) {
        this(posTransaction, null, false);
    }

    public QuickShipPaymentsStep(POSTransaction posTransaction, Payment lastCardUsed, boolean isPaymentWizard) {
        // initComponents must run first because the table model below is bound to tblPayment.
        // lastCardUsed, isPaymentWizard and posTransaction must also be set before
        // setupPaymentList reads them.
        initComponents();
        this.lastCardUsed = lastCardUsed;
        this.isPaymentWizard = isPaymentWizard;
        this.eveManager = EVEManagerUtil.getEveManager();
        this.setMdlPayments(new FBTableModel<PaymentMethodRowData>(PaymentMethodRowData.TABLE_NAME, tblPayment, PaymentMethodRowData.getSettings()));
        this.listData = new ArrayList<>();
        this.posTransaction = posTransaction;
        chkSkipStep.setSelected(getSkipProperty());
        setupPaymentList();
        // Outside an SO (sales point), the selection made by setupPaymentList is replaced with the
        // first row, and the table gets a font 8 points larger and 35-pixel rows.
        if (!posTransaction.inSO()) {
            hideNoPaymentOption();
            mdlPayments.setSelectedRowIndex(0);
            Font font = tblPayment.getFont();
            tblPayment.setFont(new Font(font.getName(), font.getStyle(), font.getSize() + 8));
            tblPayment.setRowHeight(35);
            chkSkipStep.setEnabled(false);
            chkSkipStep.setVisible(false);
        } else if (isPaymentWizard) {
            hideNoPaymentOption();
            chkSkipStep.setEnabled(false);
            chkSkipStep.setVisible(false);
        }
    }

    public Payment getLastCardUsed() {
        return this.lastCardUsed;
    }

    public java.util.List<PaymentMethodRowData> getListData() {
        return listData;
    }

    public void setMdlPayments(FBTableModel<PaymentMethodRowData> mdlPayments) {
        this.mdlPayments = mdlPayments;
    }

    public FBTableModel<PaymentMethodRowData> getMdlPayments() {
        return mdlPayments;
    }

    protected void hideNoPaymentOption() {
        choosePaymentsActionPerformed();
    }

    // Setup the payment list
    protected void setupPaymentList() {
        // sendAndWait blocks until the service answers, so the list is filled on the calling
        // thread before the constructor continues.
        final EVEvent request = eveManager.createRequest("Payment Viewer",
                "getPaymentMethods");
        request.add(KeyConst.ACTIVE_FLAG, false);
        final EVEvent response = eveManager.sendAndWait(request);
        final List<PaymentMethod> paymentList = response.getList(KeyConst.PAYMENT_METHOD, PaymentMethod.class);
        // LIST DATA IS USED TO STORE THE PAYMENT METHODS SHOWN IN THE TABLE
        listData = new ArrayList<PaymentMethodRowData>();

        // Each server method becomes one row; listData is rebuilt from scratch, so the table shows
        // only this call's results plus the extra rows added below.
        for (final PaymentMethod method : paymentList) {
            listData.add(new PaymentMethodRowData(method));
        }

        // create the payment method for invoices
        if (posTransaction.getInvoiceItem() != null) {
            // Built only when the transaction carries an invoice item; the row is named after that
            // item, typed INVOICE and given the item's ID.
            final DefaultListItem invoiceItem = posTransaction.getInvoiceItem();
            final PaymentMethod method = getNewPaymentMethod(invoiceItem.toString(), PaymentTypeConst.INVOICE, invoiceItem.getID());
            listData.add(new PaymentMethodRowData(method));
        }

        // add the last credit card used as an option
        boolean ccRecall;
        // Recalling the last card is controlled by separate system properties for SOs and for
        // sales point transactions.
        if (posTransaction.inSO()) {
            ccRecall = SystemPropertyConst.SO_CC_RECALL.getBoolean();
        } else {
            ccRecall = SystemPropertyConst.SO_CC_RECALL_SALESPOINT.getBoolean();
        }
        if (ccRecall && (lastCardUsed != null)) {
            final EVEvent requestLastCC = eveManager.createRequest("Payment Viewer", "getPaymentMethod");
            requestLastCC.add(KeyConst.PAYMENT_METHOD_NAME, lastCardUsed.getPaymentMethod());
            final EVEvent responseLastCC = eveManager.sendAndWait(requestLastCC);

            // The lookup is by the stored method name; when nothing is found the last card is not
            // offered.
            final PaymentMethod paymentMethod = (PaymentMethod) responseLastCC.getObject(
                    KeyConst.PAYMENT_METHOD);
            if (paymentMethod != null) {
                paymentMethod.setNameDoNotTrim(POSTransaction.getLastCardUsedString(lastCardUsed,
                        paymentMethod.getName()));
                // The recalled card is appended last, after the server methods and any invoice
                // row.
                listData.add(new PaymentMethodRowData(paymentMethod));
            }
        }

        // setSelectedFirstRow gives a default selection. Outside the payment wizard, the selection
        // then moves to the row matching the INVOICE type ID.
        mdlPayments.setTableData(this.listData);
        mdlPayments.setSelectedFirstRow();

        if (!isPaymentWizard) {
            mdlPayments.setSelectedID(PaymentTypeConst.INVOICE.getId());
        }
    }

    private void paymentListSelectionChanged() {
        paymentListValueChanged();
    }

    /**
     * Returns false in only one case: international accounting is on, cash rounding is enabled,
     * the multi-currency SO case below does not apply, and the balance due is non-zero but rounds
     * to zero at the chosen increment (0.10 for the ten-cent option, otherwise 0.05). Every other
     * path returns true.
     */
    protected boolean shouldAllowCashPayment() {
        if (AccountingModule.isInternational()) {
            if (SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS.getBoolean()) {
                // A multi-currency SO with a currency ID above zero and a customer currency is
                // allowed without the rounding check.
                if (CurrencyModule.isMultiCurrency() && posTransaction.getSo() != null && posTransaction.getSo().getSoFpo().getCurrencyId() > 0 &&
                        posTransaction.getSo().getCustomerCurrency() != null) {
                    return true;
                } else {
                    Money roundToNearest;
                    if (SystemPropertyConst.SO_ROUND_CASH_TRANSACTIONS_OPTION.getInt() == RoundingOptionConst.TEN_CENT.getId()) {
                        roundToNearest = new Money(0.10d);
                    } else {
                        roundToNearest = new Money(0.05d);
                    }
                    return !posTransaction.getDifference(false).roundToNearest(roundToNearest).equals(Money.moneyZero) || posTransaction.getDifference(false).equals(Money.moneyZero);
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Builds a method in memory rather than loading it from the server; only its name, type and ID
     * are set.
     */
    protected PaymentMethod getNewPaymentMethod(String methodName, PaymentTypeConst paymentType, int methodID) {
        PaymentMethod paymentMethod = new PaymentMethod();
        paymentMethod.setName(methodName);
        paymentMethod.setTypeId(paymentType.getId());
        paymentMethod.setId(methodID);
        return paymentMethod;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Focus goes to the table only for sales point transactions, so the user can select a
        // method with the keyboard straight away.
        if (!posTransaction.inSO()) {
            tblPayment.requestFocus();
        }
    }

    private void paymentListValueChanged() {
        // this will be true when the selection of the list
        // changes from the prev. selections
        selectionChanged = true;
    }

    /**
     * Enables the table, marks the selection as changed and requests focus. It runs through
     * hideNoPaymentOption, so a subclass that overrides that hook replaces this behaviour.
     */
    private void choosePaymentsActionPerformed() {
        tblPayment.setEnabled(true);
        selectionChanged = true;
        tblPayment.requestFocusInWindow();
    }

    @Override
    public String getStepContentTitle() {
        return "Payment Methods";
    }

    @Override
    public String getStepInstructions() {
        return "Select the Payment Method(s).";
    }

    @Override
    public String getStepTitle() {
        return "Payment Methods";
    }

    @Override
    public boolean isStepValid() {
        // The step is invalid when nothing is selected or a cash payment is not confirmed.
        if (mdlPayments.getSelectedRowIndex() == -1) {
            // -1 is the model's index when no row is selected.
            setInvalidStepReason("Please choose a payment type");
            return false;
        } else {
            // Rows without a PaymentMethod skip the cash check and count as valid.
            if (mdlPayments.getSelectedRowData().getPaymentMethod() != null) {
                PaymentMethod pm = mdlPayments.getSelectedRowData().getPaymentMethod();
                // A cash warning asks for confirmation; declining makes the step invalid.
                if (pm.getTypeId() == PaymentTypeConst.CASH.getId() && !shouldAllowCashPayment()) {
                    int choice = JOptionPane.showConfirmDialog(this, "Are you sure you want to proceed with a cash payment? The balance due cannot be rounded to $0.05 or $0.10.", "Cash Payment Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    // Answering No or closing the dialog both count as declining, since only
                    // YES_OPTION lets the step pass.
                    if (choice != JOptionPane.YES_OPTION) {
                        setInvalidStepReason("Please choose a payment type");
                        return false;
                    }
                }
            }
            return true;
        }
    }

    @Override
    public void onNext() {
        // Each selected row becomes a DefaultListItem that pairs the row ID with its
        // PaymentMethod. The resulting array replaces the transaction's item titles, so selecting
        // several rows passes on several methods.
        List<PaymentMethodRowData> paymentMethods = mdlPayments.getSelectedRowsData();
        Object[] defaultListItems = new Object[paymentMethods.size()];
        int index = 0;
        for (PaymentMethodRowData row : paymentMethods) {
            defaultListItems[index++] = new DefaultListItem(row.getID(), row.getPaymentMethod());
        }
        posTransaction.setItemTitles(defaultListItems);
        // The skip choice is saved when the user moves forward here and also when moving back in
        // onBack.
        saveSkipProperty();
    }

    @Override
    public void onBack() {
        saveSkipProperty();
    }

    private void saveSkipProperty() {
        // Writes and persists the property only when the checkbox differs from the stored value,
        // so leaving the step unchanged does not save.
        if (chkSkipStep.isSelected() != getSkipProperty()) {
            GUIProperties.setProperty(SKIP_STEP, Boolean.toString(chkSkipStep.isSelected()));
            ClientUtil.saveGuiProperties();
        }
    }

    public boolean getSkipProperty() {
        return Boolean.parseBoolean(GUIProperties.getProperty(SKIP_STEP));
    }

    @Override
    public boolean shouldSkip() {
        // The step is never skipped in the payment wizard or on a sales point frame, whatever the
        // stored preference.
        return !isPaymentWizard && !Client.isObjectSalesPoint(getBaseFrame()) && getSkipProperty();
    }
    
    public boolean isSelectionChanged() {
        return selectionChanged;
    }

    public void setSelectionChanged(boolean selectionChanged) {
        this.selectionChanged = selectionChanged;
    }

    public FBTable getTblPayment() {
        return tblPayment;
    }

    private JCheckBox chkSkipStep;

    /**
     * The table's scroll pane fills row 0 and takes all extra space (weights 1.0), while the
     * checkbox sits in row 1 with a 3-pixel top gap.
     */
    private void initComponents() {

        JScrollPane jScrollPane1 = new JScrollPane();
        tblPayment = new FBTable();
        chkSkipStep = new JCheckBox();

        setName("SOQuickShipPaymentPanel"); // NOI18N
        setLayout(new GridBagLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tblPayment.setName("SOQuickShipPaymentList"); // NOI18N
        // Every selection event on the table sets selectionChanged through
        // paymentListSelectionChanged.
        tblPayment.addSelectionListener(new FBTableSelectionListener() {
            @Override
            public void selectionChanged(ListSelectionEvent e) {
                QuickShipPaymentsStep.this.paymentListSelectionChanged();
            }
        });
        jScrollPane1.setViewportView(tblPayment);

        add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        chkSkipStep.setText("Skip this step");
        chkSkipStep.setName("chkSkipStep");
        add(chkSkipStep, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(3, 0, 0, 0), 0, 0));

    }

}
