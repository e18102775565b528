/*
 * Builds a payment panel with one card number field. validateData() rejects an empty entry, and
 * processPayment() writes the entry into the transaction object given to the constructor.
 * processPayment() does not check the field itself, so only an earlier validateData() call keeps
 * an empty number out of the transaction.
 */
package com.peldatec.client.modules.postransaction.dialogs;

import com.peldatec.eve.modules.logic.payment.panels.PaymentPanel;
import com.peldatec.util.Util;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.util.FbiException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Payment panel for a gift card: the card number is required and recorded on the payment, as the
 * checkout wizard's gift card step does.
 */
@SuppressWarnings("serial")
public class GiftCardPanel extends PaymentPanel
{
    /**
     * The transaction object that processPayment() writes to. The panel only writes to it and
     * never reads it back.
     */
    private POSTransactionFPO posTransactionFpo;

    public GiftCardPanel(POSTransactionFPO posTransactionFpo)
    {
        this.posTransactionFpo = posTransactionFpo;
        // The text field is created here, so every method that reads txtCardNumber depends on this
        // call having run first.
        initComponents();
    }

    @Override
    public void validateData() throws FbiException
    {
        if (Util.isEmpty(txtCardNumber.getText()))
        {
            // Focus is requested before the throw, because the throw ends the method.
            txtCardNumber.requestFocusInWindow();
            throw new FbiException("Enter a card number.");
        }
    }

    /**
     * Copies the card number onto the payment; the card is not sent anywhere.
     */
    @Override
    public void processPayment() throws FbiException
    {
        posTransactionFpo.setReference(txtCardNumber.getText());
        // The same text fills both fields. For example, an entry of 1234 gives the reference
        // "1234" and the info "Gift Card # - 1234".
        posTransactionFpo.setInfo("Gift Card # - " + txtCardNumber.getText());
    }

    @Override
    public boolean requestFocusInWindow()
    {
        // Focusing the panel sends focus straight to the card field and returns that field's
        // result.
        return txtCardNumber.requestFocusInWindow();
    }

    private void initComponents()
    {
        lblCardNumber = new JLabel();
        txtCardNumber = new JTextField();
        JPanel pnlSpacer = new JPanel();

        setName("this");
        // Column 1 takes all extra width and row 1 takes all extra height. This keeps the label
        // and the field at the top-left while the field stretches across.
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWeights = new double[]{0.0, 1.0};
        ((GridBagLayout)getLayout()).rowWeights = new double[]{0.0, 1.0};

        lblCardNumber.setText("Card Number:");
        lblCardNumber.setName("lblCardNumber");
        add(lblCardNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                  new Insets(6, 6, 0, 0), 0, 0));

        // Minimum and preferred sizes are equal, so the layout falls back to 150 by 20 rather than
        // collapsing the field when space is short.
        txtCardNumber.setMinimumSize(new Dimension(150, 20));
        txtCardNumber.setPreferredSize(new Dimension(150, 20));
        txtCardNumber.setName("txtCardNumber");
        add(txtCardNumber, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                                  new Insets(6, 6, 0, 6), 0, 0));

        pnlSpacer.setName("pnlSpacer");
        // The spacer spans both columns with weighty 1.0 and soaks up the leftover height below
        // the field.
        add(pnlSpacer, new GridBagConstraints(0, 1, 2, 1, 0.0, 1.0,
                                              GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                              new Insets(0, 0, 0, 0), 0, 0));
    }

    private JLabel lblCardNumber;
    private JTextField txtCardNumber;
}
