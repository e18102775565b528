/*
 * Modal dialog that shows one customer's balance, credit limit and remaining credit in a four-row
 * label grid, or a single message in place of the grid. The constructor builds the layout once.
 * init must be called with either a customer or an error message before the dialog is shown. Each
 * call refills the labels, resizes the dialog and centres it again. OK and Enter both dispose it.
 */
package com.peldatec.client.modules.so.dialogs;

import com.dortevia.fbo.Customer;
import com.peldatec.util.Money;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Shows a customer's account balance as the accounting request answered it: the balance owed, the
 * credit limit and the credit left; or the server's error message when there is no balance.
 */
public class DlgCustomerBalance extends JDialog {

    private final JLabel lblName = new JLabel();
    private final JLabel lblBalance = new JLabel();
    private final JLabel lblCreditLimit = new JLabel();
    private final JLabel lblAvailable = new JLabel();
    private final JLabel lblMessage = new JLabel();
    /**
     * Holds the caption and value pairs that addRow adds. init hides the whole grid when there is
     * no customer to show.
     */
    private final JPanel pnlValues = new JPanel(new GridBagLayout());

    public DlgCustomerBalance(JFrame owner) {
        super(owner, "Customer Balance", true);
        setName("DlgCustomerBalance");
        JPanel content = new JPanel(new BorderLayout(0, 10));
        content.setBorder(new EmptyBorder(12, 12, 12, 12));
        lblBalance.setName("lblBalance");
        lblMessage.setName("lblMessage");
        addRow(0, "Customer:", lblName);
        addRow(1, "Balance:", lblBalance);
        addRow(2, "Credit Limit:", lblCreditLimit);
        addRow(3, "Available Credit:", lblAvailable);
        content.add(pnlValues, BorderLayout.CENTER);
        // The message sits above the grid and is emptied whenever a customer is shown.
        content.add(lblMessage, BorderLayout.NORTH);
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btnOk = new JButton("OK");
        btnOk.addActionListener(e -> dispose());
        pnlButtons.add(btnOk);
        content.add(pnlButtons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(btnOk);
    }

    /**
     * Column 0 holds the caption, with a 10 pixel gap on its right. Column 1 takes all spare width
     * (weightx 1.0) and anchors the value EAST, so the amounts line up on the right edge.
     */
    private void addRow(int row, String label, JLabel value) {
        pnlValues.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 10), 0, 0));
        pnlValues.add(value, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
    }

    /**
     * Fills the dialog from the customer, or shows exceptionMsg when the request failed (customer
     * null).
     */
    public void init(Customer customer, String exceptionMsg) {
        if (customer == null) {
            // A null message falls back to a fixed text, so the dialog never opens blank.
            lblMessage.setText(exceptionMsg == null ? "The balance could not be loaded." : exceptionMsg);
            pnlValues.setVisible(false);
        } else {
            // A null balance or credit limit is shown as zero rather than left empty.
            Money balance = customer.getBalance() == null ? Money.moneyZero : customer.getBalance();
            Money creditLimit = customer.getCreditLimit() == null ? Money.moneyZero : customer.getCreditLimit();
            lblName.setText(customer.getName());
            lblBalance.setText(balance.toString());
            // Available credit is the limit minus the balance. A limit of 1000 with a balance of
            // 250 shows 750, and a balance of 1200 shows -200.
            lblCreditLimit.setText(creditLimit.toString());
            // A credit limit of zero is no limit, so there is no credit left to show.
            lblAvailable.setText(creditLimit.isZero() ? "" : creditLimit.subtract(balance).toString());
            // Clears any message left by an earlier failed call, because the same dialog can be
            // filled again.
            lblMessage.setText("");
            // Shows the grid again in case an earlier failed call hid it.
            pnlValues.setVisible(true);
        }
        // Packing after the text changes lets the dialog shrink or grow to fit, for example when
        // the grid has just been hidden.
        pack();
        setLocationRelativeTo(getOwner());
    }
}
