/*
 * Lets the user pick an earlier payment for a customer, shows that payment's details, and turns
 * the current transaction into a refund against it. A search, started by the button or by
 * showSearch, loads the chosen payment into oldTransaction and fills the labels; it also hands the
 * payment's deposit account to the owning PaymentDialog. validateData then refuses to continue
 * until a payment is loaded. processPayment makes posTransactionFpo a negative amount that copies
 * the method, card info and expiry of that payment. When a gateway exists and the payment carries
 * a gateway transaction id, it also sends a refund request and stores the returned ids.
 */
package com.peldatec.client.modules.postransaction.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.postransaction.PaymentViewerModuleClient;
import com.peldatec.client.modules.postransaction.data.PaymentSearchRowData;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.eve.modules.logic.payment.panels.PaymentPanel;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbdata.sales.PosTransactionFpo;
import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.fbo.impl.payment.CreditCard;
import com.dortevia.fbo.impl.payment.PaymentResponse;
import com.dortevia.fbo.impl.payment.PaymentTransaction;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.util.GenericBouncyDialog;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.payment.PaymentProcessingTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.PropertyUtil;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.eve.event.MesgConst;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * When refunding a payment, panel that displays the information surrounding the original payment.
 **/
public class RefundPanel extends PaymentPanel
{
    /**
     * The transaction being built. processPayment overwrites its date, amount, method, info and
     * expiry, and after a successful gateway refund also its transaction id and auth code.
     */
    private PosTransactionFpo posTransactionFpo;

    /**
     * Passed to PaymentSearchDialog each time a search is opened.
     */
    private int customerId;

    /**
     * May be null, in which case no card is refunded and only the transaction fields are
     * rewritten.
     */
    private PaymentGateway paymentGateway;

    /**
     * Owning dialog: receives the deposit account of the chosen payment, and its amount field gets
     * focus after a search.
     */
    private PaymentDialog dlgPayment;

    /**
     * Stays null until a search loads a payment; a later successful search replaces it.
     */
    private PosTransactionFpo oldTransaction;

    /**
     * initComponents must run before the status text is set, because lblProcessing is created
     * there and would still be null otherwise.
     */
    public RefundPanel(PosTransactionFpo posTransactionFpo, int customerId, PaymentGateway paymentGateway, PaymentDialog dlgPayment)
    {
        this.posTransactionFpo = posTransactionFpo;
        this.customerId = customerId;
        this.paymentGateway = paymentGateway;
        this.dlgPayment = dlgPayment;

        initComponents();

        // Green text names the gateway that will refund the card; red text warns that the payment
        // posts without touching the card.
        if (this.paymentGateway != null)
        {
            lblProcessing.setText("Refunding card through " + this.paymentGateway.getName());
            lblProcessing.setForeground(new Color(0x01, 0x9B, 0x32));
        }
        else
        {
            lblProcessing.setText("No current integration. The credit card will not be refunded, but the payment will still post to " + PropertyUtil.getAccountingDisplayName() + ".");
            lblProcessing.setForeground(new Color(0xCA, 0x14, 0x08));
        }
    }

    @Override
    public void validateData() throws FbiException
    {
        if (oldTransaction == null)
        {
            // Moves focus to the search button so the user can fix the problem the exception
            // reports.
            btnTransactionSearch.requestFocusInWindow();
            throw new FbiException("Choose a payment to apply the refund to.");
        }
    }

    /**
     * Assumes validateData has passed, since every step below reads oldTransaction. Local fields
     * are rewritten first, so they stay changed even if the gateway call later fails.
     */
    @Override
    public void processPayment() throws FbiException
    {
        posTransactionFpo.setDateTime(new Date());
        // Forces the amount negative whatever sign was entered: 25.00 and -25.00 both become
        // -25.00.
        posTransactionFpo.setAmount(posTransactionFpo.getAmount().abs().negate());
        posTransactionFpo.setPaymentMethodId(oldTransaction.getPaymentMethodId());
        posTransactionFpo.setInfo(oldTransaction.getInfo());
        posTransactionFpo.setExpDate(oldTransaction.getExpDate());

        // The gateway is contacted only when one is configured and the original payment has a
        // gateway transaction id; otherwise the method ends with just the local changes and shows
        // no message.
        if (paymentGateway != null && !Util.isEmpty(oldTransaction.getTransactionId()))
        {
            PaymentTransaction transaction = new PaymentTransaction();

            // The gateway gets the positive size of the refund, so -25.00 on the transaction is
            // sent as 25.00.
            transaction.setAmount(posTransactionFpo.getAmount().abs());

            // With no stored expiry the calendar keeps the current date, so the card gets this
            // month and year.
            Calendar expires = Calendar.getInstance();
            if (oldTransaction.getExpDate() != null)
            {
                expires.setTime(oldTransaction.getExpDate());
            }

            String cardInfo = "";
            if (!Util.isEmpty(oldTransaction.getInfo()))
            {
                // Keeps only the last four characters of the stored info; for a 16-character value
                // that is substring(12).
                cardInfo = oldTransaction.getInfo().substring(oldTransaction.getInfo().length() - 4);
            }

            // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; a March expiry gives 2,
            // which is sent as 3.
            CreditCard creditCard = new CreditCard(cardInfo, expires.get(Calendar.MONTH) + 1, expires.get(Calendar.YEAR));
            transaction.setCreditCard(creditCard);

            // One-element array because the anonymous Runnable can only capture effectively final
            // locals; it is the channel the runnable uses to pass the response back.
            final PaymentResponse[] paymentResponse = new PaymentResponse[1];

            // The lines below read getError() and paymentResponse[0] as soon as this constructor
            // returns.
            GenericBouncyDialog dlgConnecting = new GenericBouncyDialog("Processing", "Processing refund.", null, new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        paymentResponse[0] = paymentGateway.processCreditCard(transaction, oldTransaction.getTransactionId(), oldTransaction.getAuthCode(), PaymentProcessingTypeConst.REFUND, null);
                    }
                    catch (FBException e)
                    {
                        // Wraps the gateway failure with the gateway object code and the
                        // free-message code, keeping the original message and cause.
                        throw new ExceptionMainFree(CodeObjectConst.PAYMENT_GATEWAY, CodeErrorConst.FREE_MESSAGE, new Object[] {e.getMessage(), e});
                    }
                }
            });

            // A failure is rethrown as FbiException for the caller of processPayment. The
            // transaction id and auth code are then left unset, and no success message appears.
            ExceptionMainFree error = dlgConnecting.getError();
            if (error != null)
            {
                throw new FbiException(error.getMessage(), error);
            }

            // Stores the ids the gateway returns for the refund, not those of the original
            // payment.
            posTransactionFpo.setTransactionId(paymentResponse[0].getTransactionId());
            posTransactionFpo.setAuthCode(paymentResponse[0].getAuthCode());

            UtilGui.showMessageDialog("Refund processed.", "Success", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Lets callers open the payment search without a button click.
     */
    public void showSearch()
    {
        btnTransactionSearchActionPerformed();
    }

    /**
     * The selection is read right after setVisible returns. An id of 0 or less means nothing was
     * chosen, which leaves oldTransaction and all labels as they were.
     */
    private void btnTransactionSearchActionPerformed()
    {
        PaymentSearchDialog dlgPaymentSearch = new PaymentSearchDialog(customerId);

        dlgPaymentSearch.setVisible(true);

        if (dlgPaymentSearch.getSelectedPaymentId() > 0)
        {
            // Asks the server for the full payment record by the selected id; sendAndWait returns
            // the reply event.
            EVEvent event = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_PAYMENT_VIEWER);

            event.add(KeyConst.TRANSACTION_ID, dlgPaymentSearch.getSelectedPaymentId());

            event = EVEManagerUtil.getEveManager().sendAndWait(event);

            // MSG_EXCEPTION is the server's error response type
            if (event.getMessageType() == MesgConst.MSG_EXCEPTION)
            {
                // On a server error the previous selection, if any, stays in place.
                UtilGui.showErrorMessageDialog("Error retrieving payment information.", "Server Error");
                return;
            }

            // Replaced before any label is filled, so the labels and the later refund both
            // describe the same payment.
            oldTransaction = event.getObject(KeyConst.POSTRANSACTION, PosTransactionFpo.class);

            // Gives the dialog the original deposit account, so the refund posts to the same
            // account as the payment.
            dlgPayment.setDepositToAccountId(oldTransaction.getDepositToAccountId());

            txtOriginalAmount.setText(oldTransaction.getAmount().toString());
            txtInfo.setText(oldTransaction.getInfo());
            txtTransactionDate.setText(Util.DATE_TIMESTAMP_COMBOBOX_FORMATTER.format(oldTransaction.getDateTime()));

            // The sales order number comes from the search row, not from the fetched transaction.
            PaymentSearchRowData paymentData = dlgPaymentSearch.getSelectedData();

            txtOriginalSoNum.setText(paymentData.getPayment().getSoNum());

            PaymentMethod paymentMethodFpo = PaymentViewerModuleClient.getPaymentMethod(oldTransaction);
            txtMethod.setText(paymentMethodFpo.getName());

            String accountName = PaymentViewerModuleClient.getDepositAccountName(oldTransaction);
            txtAccount.setText(accountName);

            // Resolves the user who took the payment from the cached user list by id.
            SysUserFpo user = CacheListType.USER.getFbData(oldTransaction.getUserId());
            txtUser.setText(user.getDisplayName());

            // Sends focus to the dialog's amount field so the refund amount can be typed next.
            dlgPayment.getTxtAmount().requestFocus();
        }
    }

    /**
     * Builds a grid of five columns, the last only a filler, and eight rows, the last also a
     * filler. Labels sit in columns 0 and 2 and values in columns 1 and 3.
     */
    private void initComponents()
    {
        // JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
        label1 = new JLabel();
        JLabel lblOriginalTransaction = new JLabel();
        btnTransactionSearch = new FBButton();
        JLabel lblOriginalSo = new JLabel();
        txtOriginalSoNum = new JLabel();
        JLabel lblMethod = new JLabel();
        txtMethod = new JLabel();
        JLabel lblOriginalAmount = new JLabel();
        txtOriginalAmount = new JLabel();
        JLabel lblInfo = new JLabel();
        txtInfo = new FBLabel();
        JLabel lblDate = new JLabel();
        txtTransactionDate = new FBLabel();
        JLabel lblAccount = new JLabel();
        txtAccount = new FBLabel();
        JLabel lblUser = new JLabel();
        txtUser = new FBLabel();
        lblProcessing = new JTextArea();

        //======== this ========
        setName("this");
        // Only columns 1 and 3 carry weight, so spare width goes to the value columns while the
        // caption columns keep their natural size.
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[] {0, 109, 0, 88, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0, 1.0E-4};
        ((GridBagLayout) getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        //---- label1 ----
        label1.setText("Refunding Credit Card");
        label1.setForeground(new Color(202, 20, 8));
        label1.setFont(label1.getFont().deriveFont(label1.getFont().getStyle() | Font.BOLD, 14f));
        label1.setName("label1");
        // The header spans all four columns of row 0.
        add(label1, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

        //---- lblOriginalTransaction ----
        lblOriginalTransaction.setText("Original Transaction:");
        lblOriginalTransaction.setName("lblOriginalTransaction");
        add(lblOriginalTransaction, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        //---- btnTransactionSearch ----
        btnTransactionSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png")));
        btnTransactionSearch.setHorizontalAlignment(SwingConstants.LEFT);
        btnTransactionSearch.setToolTipText("Search for previous payment.");
        btnTransactionSearch.setName("btnTransactionSearch");
        // The button runs the same search flow that showSearch uses.
        btnTransactionSearch.addActionListener(e -> btnTransactionSearchActionPerformed());
        add(btnTransactionSearch, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 0, 5, 5), 0, 0));

        //---- lblOriginalSo ----
        lblOriginalSo.setText("Original Sales Order:");
        lblOriginalSo.setName("PVTypeLbl");
        add(lblOriginalSo, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

        //---- txtOriginalSoNum ----
        txtOriginalSoNum.setName("txtOriginalSoNum");
        add(txtOriginalSoNum, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));

        //---- lblMethod ----
        lblMethod.setText("Payment Method:");
        lblMethod.setName("PVTypeLbl");
        add(lblMethod, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        //---- txtMethod ----
        txtMethod.setName("txtMethod");
        add(txtMethod, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        //---- lblOriginalAmount ----
        lblOriginalAmount.setText("Original Amount:");
        lblOriginalAmount.setName("PVTypeLbl");
        add(lblOriginalAmount, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

        //---- txtOriginalAmount ----
        txtOriginalAmount.setName("txtOriginalAmount");
        add(txtOriginalAmount, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));

        //---- lblInfo ----
        lblInfo.setText("Credit Card Info:");
        lblInfo.setName("PVCheckLbl");
        add(lblInfo, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        //---- txtInfo ----
        txtInfo.setName("txtInfo");
        add(txtInfo, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        //---- lblDate ----
        lblDate.setText("Transaction Date:");
        lblDate.setName("PVTransactionDateLbl");
        add(lblDate, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

        //---- txtTransactionDate ----
        txtTransactionDate.setMaximumSize(new Dimension(350, 15));
        txtTransactionDate.setMinimumSize(new Dimension(200, 15));
        txtTransactionDate.setPreferredSize(new Dimension(250, 15));
        txtTransactionDate.setName("txtTransactionDate");
        add(txtTransactionDate, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));

        //---- lblAccount ----
        lblAccount.setText("Deposit Account:");
        lblAccount.setName("PVDirectFundsLbl");
        add(lblAccount, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        //---- txtAccount ----
        txtAccount.setMaximumSize(new Dimension(350, 15));
        txtAccount.setMinimumSize(new Dimension(200, 15));
        txtAccount.setPreferredSize(new Dimension(250, 15));
        txtAccount.setName("txtAccount");
        add(txtAccount, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        //---- lblUser ----
        lblUser.setText("Received By:");
        lblUser.setName("PVDirectFundsLbl");
        add(lblUser, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

        //---- txtUser ----
        txtUser.setMaximumSize(new Dimension(350, 15));
        txtUser.setMinimumSize(new Dimension(200, 15));
        txtUser.setPreferredSize(new Dimension(250, 15));
        txtUser.setName("txtUser");
        // The user name spans columns 1 to 3, since row 5 has no second label.
        add(txtUser, new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

        //---- lblProcessing ----
        lblProcessing.setText("Processing Card");
        // Word wrapping lets the long no-integration message break across lines instead of
        // widening the panel.
        lblProcessing.setWrapStyleWord(true);
        lblProcessing.setLineWrap(true);
        lblProcessing.setEditable(false);
        lblProcessing.setOpaque(false);
        lblProcessing.setFont(new Font("Segoe UI", Font.BOLD, 14));
        lblProcessing.setName("lblProcessing");
        // Spans the four columns of row 6; the constructor replaces this placeholder text with the
        // gateway or warning message.
        add(lblProcessing, new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
        // JFormDesigner - End of component initialization //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
    private JLabel label1;
    private FBButton btnTransactionSearch;
    private JLabel txtOriginalSoNum;
    private JLabel txtMethod;
    private JLabel txtOriginalAmount;
    private FBLabel txtInfo;
    private FBLabel txtTransactionDate;
    private FBLabel txtAccount;
    private FBLabel txtUser;
    /**
     * A read-only, transparent text area used as a label that can wrap.
     */
    private JTextArea lblProcessing;
    // JFormDesigner - End of variables declaration //GEN-END:variables
}
