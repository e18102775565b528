/*
 * Builds a modal form showing the sales order, the original payment amount and an editable refund
 * amount prefilled with the full payment. Pressing Refund validates the amount, copies the
 * payment's order, method, account, rate and card details onto a negative transaction, optionally
 * refunds it through the gateway, then sends it in an update request and keeps the saved result. A
 * gateway refund that succeeds is held in a field, so a later click after a failed save only
 * retries the save. Cancel and a successful save both dispose the dialog.
 */
package com.peldatec.client.modules.postransaction.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.util.KeyConst;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.fbo.impl.payment.PaymentResponse;
import com.dortevia.fbo.impl.payment.PaymentTransaction;
import com.dortevia.gui.textfield.FBTextFieldLocalizedMoney;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.payment.PaymentProcessingTypeConst;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Refunds all or part of a payment: the refund is a new, negative payment of the same order,
 * method and deposit account. A payment the gateway took is refunded through the gateway first.
 */
@SuppressWarnings("serial")
public class RefundDialog extends JDialog
{
    private POSTransactionFPO payment;
    private POSTransactionFPO newPosTransaction;
    /** A refund the gateway already made, kept so a retry only saves it. */
    private POSTransactionFPO processedRefund;

    public RefundDialog(POSTransactionFPO payment, String soNum)
    {
        super(UtilGui.getParentFrame(), "Refund Payment", true);
        this.payment = payment;
        // initComponents must run first, since it creates the labels and amount field that the
        // next lines fill.
        initComponents();
        lblSoNum.setText(soNum);
        lblOriginalAmount.setText(payment.getAmount().toString());
        // The field starts at the whole payment, so pressing Refund at once refunds everything.
        txtAmount.setLocalizedMoney(new LocalizedMoney(payment.getAmount()));
        pack();
        setLocationRelativeTo(getOwner());
    }

    /** The saved refund, or null when nothing was refunded. */
    public POSTransactionFPO getNewPosTransaction()
    {
        return newPosTransaction;
    }

    private void btnRefundActionPerformed()
    {
        Money amount = txtAmount.getLocalizedMoney().getMoney();
        // Zero or a negative entry is refused; a value equal to the payment passes the next check,
        // e.g. a payment of 50.00 allows 50.00 but not 50.01.
        if (!amount.greaterThan(Money.ZERO))
        {
            UtilGui.showErrorMessageDialog("Enter a refund amount greater than zero.", "Validation Error");
            return;
        }
        if (amount.greaterThan(payment.getAmount()))
        {
            UtilGui.showErrorMessageDialog("The refund cannot be more than the payment.", "Validation Error");
            return;
        }

        POSTransactionFPO refund = new POSTransactionFPO();
        refund.setSoId(payment.getSoId());
        refund.setPaymentMethodId(payment.getPaymentMethodId());
        refund.setDepositToAccountId(payment.getDepositToAccountId());
        refund.setCurrencyRate(payment.getCurrencyRate());
        refund.setInfo(payment.getInfo());
        refund.setExpDate(payment.getExpDate());
        refund.setReference(payment.getReference());
        // The refund is dated when Refund is pressed, not when the original payment was made.
        refund.setDateTime(new Date());
        // The amount is stored negative, e.g. refunding 20.00 of a 50.00 payment saves an amount
        // of -20.00.
        refund.setAmount(amount.negate());

        // Only a payment the gateway took (it has the gateway's transaction id) goes back through it.
        EVEvent gatewayResponse = EVEManagerUtil.getEveManager().sendAndWait(
                EVEManagerUtil.getEveManager().createRequest("Payment Gateway", "loadPaymentGateway"));
        // The gateway is loaded on every click; when none is returned, or the payment has no
        // transaction id, the refund skips the gateway and is just saved.
        PaymentGateway paymentGateway = gatewayResponse.getObject(KeyConst.PAYMENT_GATEWAY, PaymentGateway.class);
        // The processedRefund check keeps a second click from refunding the card twice after the
        // gateway has already succeeded.
        if (paymentGateway != null && !Util.isEmpty(payment.getTransactionId()) && processedRefund == null)
        {
            PaymentTransaction transaction = new PaymentTransaction();
            // The gateway gets the positive amount; the negative sign is only on the saved record.
            transaction.setAmount(amount);
            try
            {
                // The original transaction id and auth code identify which charge the REFUND is
                // made against.
                PaymentResponse response = paymentGateway.processCreditCard(transaction, payment.getTransactionId(),
                                                                            payment.getAuthCode(), PaymentProcessingTypeConst.REFUND, null);
                refund.setTransactionId(response.getTransactionId());
                refund.setAuthCode(response.getAuthCode());
                processedRefund = refund;
                // Locking the amount keeps a retried save matching what the gateway refunded.
                txtAmount.setEnabled(false);
            }
            catch (FBException e)
            {
                // processedRefund stays null here, so the next click asks the gateway again.
                UtilGui.showErrorMessageDialog(e.getMessage(), "Processing Error");
                return;
            }
        }

        if (processedRefund != null)
        {
            // On a retry this swaps in the refund built on the earlier click, keeping its gateway
            // ids and date instead of the ones just built.
            refund = processedRefund;
        }
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Sales Order", "updatePOSTransactions");
        request.addList("postransacations", Collections.singletonList(refund));
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        // On a save error the dialog stays open and newPosTransaction stays null, so the user can
        // press Refund again.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
        {
            UtilGui.showErrorMessageDialog("Unable to save the refund to the database.", "Save Error");
            return;
        }
        List<POSTransactionFPO> saved = response.getList("postransacations", POSTransactionFPO.class);
        // Only one refund was sent, so the first saved entry is taken as the result.
        newPosTransaction = saved.get(0);
        UtilGui.showMessageDialog("Refund processed.", "Success", JOptionPane.INFORMATION_MESSAGE);
        dispose();
    }

    private void initComponents()
    {
        JPanel contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
        lblSoNum = new JLabel();
        lblOriginalAmount = new JLabel();
        txtAmount = new FBTextFieldLocalizedMoney();
        txtAmount.setName("txtAmount");
        addRow(contentPanel, 0, "Sales Order:", lblSoNum);
        addRow(contentPanel, 1, "Payment Amount:", lblOriginalAmount);
        addRow(contentPanel, 2, "Refund Amount:", txtAmount);

        JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btnRefund = new JButton("Refund");
        btnRefund.setName("btnRefund");
        btnRefund.addActionListener(e -> btnRefundActionPerformed());
        JButton btnCancel = new JButton("Cancel");
        btnCancel.setName("btnCancel");
        btnCancel.addActionListener(e -> dispose());
        buttonBar.add(btnRefund);
        buttonBar.add(btnCancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(buttonBar, BorderLayout.SOUTH);
    }

    private static void addRow(JPanel panel, int row, String label, java.awt.Component field)
    {
        // The label column has zero weight and no fill; the field column takes all extra width
        // (weightx 1.0, HORIZONTAL), and both leave a 5-pixel gap below each row.
        panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                            GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    }

    private JLabel lblSoNum;
    private JLabel lblOriginalAmount;
    private FBTextFieldLocalizedMoney txtAmount;
}
