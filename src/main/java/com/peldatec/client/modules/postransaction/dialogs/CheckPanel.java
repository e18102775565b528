/*
 * Builds a Swing panel with two text fields, a check number and a confirmation, laid out on a
 * GridBagLayout. The constructor builds the components first and then relabels the number field
 * for Australian accounting. validateData accepts any input. processPayment writes the field text
 * onto the POSTransactionFPO passed to the constructor, which is the only state this panel shares
 * with its caller.
 */
package com.peldatec.client.modules.postransaction.dialogs;

import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.logic.payment.panels.PaymentPanel;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.util.FbiException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Payment panel for a check: the check number and an optional confirmation are recorded on the
 * payment, as the checkout wizard's check step does.
 */
@SuppressWarnings("serial")
public class CheckPanel extends PaymentPanel
{
    /**
     * The caller supplies this record, and processPayment changes it in place. The panel never
     * creates its own.
     */
    private POSTransactionFPO posTransactionFpo;

    public CheckPanel(POSTransactionFPO posTransactionFpo)
    {
        this.posTransactionFpo = posTransactionFpo;
        // Must run before the relabel below, because the label field stays null until
        // initComponents assigns it.
        initComponents();
        if (AccountingModule.isAu())
        {
            // Only the label text changes here. The info text written by processPayment still uses
            // the "Check #" prefix.
            lblCheckNumber.setText("Cheque Number:");
        }
    }

    /**
     * A check needs no details beyond the amount, which the dialog checks.
     */
    @Override
    public void validateData() throws FbiException
    {
        // Nothing to validate.
    }

    /**
     * Copies the check number and confirmation onto the payment; a check is not sent anywhere.
     */
    @Override
    public void processPayment() throws FbiException
    {
        // The text is read when this method is called, so a check number of "1045" gives the info
        // "Check # - 1045". An empty field gives "Check # - " and an empty reference.
        posTransactionFpo.setReference(txtCheckNumber.getText());
        posTransactionFpo.setConfirmation(txtConfirmation.getText());
        posTransactionFpo.setInfo("Check # - " + txtCheckNumber.getText());
    }

    @Override
    public boolean requestFocusInWindow()
    {
        // Focus goes straight to the check number field, and that field's request result is
        // returned unchanged.
        return txtCheckNumber.requestFocusInWindow();
    }

    private void initComponents()
    {
        lblCheckNumber = new JLabel();
        txtCheckNumber = new FBTextField();
        lblConfirmation = new JLabel();
        txtConfirmation = new JTextField();
        JPanel pnlSpacer = new JPanel();

        setName("this");
        // Column 1 has weight 1.0, so the text fields take all the extra width. Row 2 holds the
        // spacer, which takes the vertical slack and keeps both rows at the top.
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWeights = new double[]{0.0, 1.0};
        ((GridBagLayout)getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0};

        lblCheckNumber.setText("Check Number:");
        lblCheckNumber.setName("lblCheckNumber");
        add(lblCheckNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                   new Insets(6, 6, 0, 0), 0, 0));

        txtCheckNumber.setMaxCharacters(100);
        txtCheckNumber.setMinimumSize(new Dimension(100, 19));
        txtCheckNumber.setPreferredSize(new Dimension(100, 19));
        txtCheckNumber.setName("txtCheckNumber");
        add(txtCheckNumber, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                                   new Insets(6, 6, 0, 6), 0, 0));

        lblConfirmation.setText("Confirmation:");
        lblConfirmation.setName("lblConfirmation");
        add(lblConfirmation, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                    new Insets(6, 6, 0, 0), 0, 0));

        txtConfirmation.setMinimumSize(new Dimension(100, 19));
        txtConfirmation.setPreferredSize(new Dimension(100, 19));
        txtConfirmation.setName("txtConfirmation");
        add(txtConfirmation, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                                    new Insets(6, 6, 0, 6), 0, 0));

        pnlSpacer.setName("pnlSpacer");
        // The spacer spans both columns and has a weighty of 1.0, which pushes the two rows of
        // fields upward.
        add(pnlSpacer, new GridBagConstraints(0, 2, 2, 1, 0.0, 1.0,
                                              GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                              new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * These are declared after the methods but assigned only in initComponents. Until that call
     * they are null.
     */
    private JLabel lblCheckNumber;
    private FBTextField txtCheckNumber;
    private JLabel lblConfirmation;
    private JTextField txtConfirmation;
}
