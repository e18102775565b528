/*
 * A modal dialog lets the user pick a payment from a search panel, and accepts it only if its
 * amount is not negative and its method is a credit card type. The constructor builds the layout
 * and then initializes the panel with the event manager and the payment viewer module name.
 * Showing the dialog packs it and runs the search. OK checks the selection, the amount and the
 * method type, the last through a blocking event-manager request, and hides the dialog only when
 * all of them pass.
 */
package com.peldatec.client.modules.postransaction.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.postransaction.data.PaymentSearchRowData;
import com.peldatec.common.MethodConst;
import com.peldatec.common.Module;
import com.peldatec.common.swing.payment.panels.PaymentSearchPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbdata.accounting.PaymentSearch;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.PaymentTypeConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public class PaymentSearchDialog extends JDialog {

    private JPanel dialogPane;
    private PaymentSearchPanel pnlSearch;
    private JPanel buttonBar;
    private JSeparator separator1;
    private JButton btnOk;
    private JButton btnCancel;

    public PaymentSearchDialog() {
        super(UtilGui.getParentFrame());
        initComponents();
        pnlSearch.init(EVEManagerUtil.getEveManager(), Module.PAYMENT_VIEWER.getName());
    }

    /**
     * Chains to the no-argument constructor first, so the panel is built and initialized before
     * the customer id is applied.
     */
    public PaymentSearchDialog(int customerId) {
        this();
        pnlSearch.setCustomerId(customerId);
    }

    /**
     * Because the dialog is modal, setVisible(true) blocks until it is hidden, so callers can read
     * the panel's current selection once that call returns.
     */
    public int getSelectedPaymentId() {
        return pnlSearch.getSelectedID();
    }

    public PaymentSearchRowData getSelectedData() {
        return pnlSearch.getSelectedData();
    }

    @Override
    public void setVisible(boolean b) {
        // The search runs on every show, before super.setVisible, because the modal call does not
        // return until the dialog is hidden again.
        if (b) {
            pack();
            pnlSearch.executeSearch();
        }
        super.setVisible(b);
    }

    private void btnOkActionPerformed() {
        // A selected id of zero or below is treated as no selection.
        if (pnlSearch.getSelectedID() <= 0) {
            UtilGui.showErrorMessageDialog("Please select a payment.", "Select Payment");
            return;
        }
        PaymentSearch payment = pnlSearch.getSelectedData().getPayment();
        // Only amounts below Money.ZERO are rejected, so a zero amount passes this check.
        if (payment.getAmount().lessThan(Money.ZERO)) {
            UtilGui.showErrorMessageDialog("The payment must have a positive amount.", "Select Payment");
            return;
        }
        PaymentMethod paymentMethodFpo = getPaymentMethod(payment.getMethodName());
        // A null method from the lookup falls through to the error branch. After any failed check
        // the dialog stays open so the user can choose again.
        if (paymentMethodFpo != null && PaymentTypeConst.isCreditCard(paymentMethodFpo.getTypeId())) {
            setVisible(false);
        } else {
            UtilGui.showErrorMessageDialog("The payment must be a credit card type.", "Select Payment");
        }
    }

    private PaymentMethod getPaymentMethod(String methodName) {
        // Performs a synchronous round trip: the method name goes out under PAYMENT_METHOD_NAME,
        // sendAndWait blocks the calling thread, and the reply's PAYMENT_METHOD entry is read as a
        // PaymentMethod.
        EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_PAYMENT_VIEWER_METHOD);
        request.add(KeyConst.PAYMENT_METHOD_NAME, methodName);
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        return response.getObject(KeyConst.PAYMENT_METHOD, PaymentMethod.class);

    }

    private void btnCancelActionPerformed() {
        // Hiding leaves the panel's selection as it was, so the getters still return whatever row
        // was selected.
        setVisible(false);
    }

    private void initComponents() {
        dialogPane = new JPanel();
        pnlSearch = new PaymentSearchPanel();
        buttonBar = new JPanel();
        separator1 = new JSeparator();
        btnOk = new JButton();
        btnCancel = new JButton();

        //======== this ========
        setTitle("Payment Search");
        // Closing the window disposes the dialog, while OK and Cancel only hide it.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setModal(true);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            //---- pnlSearch ----
            pnlSearch.setName("pnlSearch");
            dialogPane.add(pnlSearch, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
                buttonBar.setName("buttonBar");
                // Column 0 has weight 1.0 and absorbs all extra width, which keeps the OK and
                // Cancel columns (85 and 80 pixels minimum) at the right edge.
                buttonBar.setLayout(new GridBagLayout());
                ((GridBagLayout) buttonBar.getLayout()).columnWidths = new int[]{0, 85, 80};
                ((GridBagLayout) buttonBar.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0};

                //---- separator1 ----
                separator1.setName("separator1");
                buttonBar.add(separator1, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

                //---- btnOk ----
                btnOk.setText("OK");
                btnOk.setName("btnOk");
                btnOk.addActionListener(e -> btnOkActionPerformed());
                buttonBar.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(5, 0, 0, 5), 0, 0));

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(e -> btnCancelActionPerformed());
                buttonBar.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(5, 0, 0, 0), 0, 0));
            }
            dialogPane.add(buttonBar, BorderLayout.PAGE_END);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // Packing here gives the dialog a real size, so that setLocationRelativeTo can center it
        // on the owner. setVisible packs again once the panel holds results.
        pack();
        setLocationRelativeTo(getOwner());
    }

}
