/*
 * A modal dialog that holds one gateway's own setup panel and collects its credentials. The caller
 * builds the dialog, calls init with the gateway, then shows it. Because the dialog is
 * application-modal, showing it blocks until it is hidden; the caller then checks isValidData and
 * reads getPaymentGatewayCredentials. OK hides the dialog only when the panel's validateData
 * passes. When the gateway has no setup panel class, or that class cannot be created, a fallback
 * panel takes its place that always fails validation.
 */
package com.peldatec.client.modules.merchantservices;

import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.eve.modules.logic.payment.PaymentGatewayCredentials;
import com.peldatec.eve.modules.logic.payment.panels.PaymentGatewaySetupPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PaymentGatewaySetupDialog  extends JDialog {

    /**
     * Null until init runs, so getPaymentGatewayCredentials and getDetailsPanel need init to be
     * called first.
     */
    private PaymentGatewaySetupPanel detailsPanel;
    /**
     * Stays false until OK is pressed with data that passes validation; each OK press overwrites
     * it with the latest result.
     */
    private boolean validData;

    public PaymentGatewaySetupDialog() {
        // Application-modal, so setVisible(true) does not return to the caller until OK or Cancel
        // hides the dialog.
        super(UtilGui.getParentFrame(), Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
    }

    /**
     * getSetupPanel supplies a class, not a panel; it is created through its no-argument
     * constructor and then given the gateway.
     */
    public void init(PaymentGateway paymentGateway) {
        if (paymentGateway.getSetupPanel() == null) {
            setupErrorPanel();
            // With no setup panel at all, hiding OK leaves Cancel as the only way out.
            btnOk.setVisible(false);
        } else {
            try {
                detailsPanel = (PaymentGatewaySetupPanel)paymentGateway.getSetupPanel().newInstance();
                detailsPanel.setPaymentGateway(paymentGateway);
            } catch (InstantiationException | IllegalAccessException ignore) {
                // If creation fails, the fallback panel is used but OK stays visible; pressing it
                // shows the error message and keeps the dialog open.
                setupErrorPanel();
            }
        }
        contentPanel.add(detailsPanel, BorderLayout.CENTER);
        // Makes Enter trigger OK and run the same validation.
        getRootPane().setDefaultButton(btnOk);
        // Packs again so the dialog grows to fit the panel just added.
        pack();

        // Only the panel's direct children are checked, so a text field inside a nested container
        // never gets the first focus.
        for (Component component : detailsPanel.getComponents()) {
            if (component instanceof FBTextField) {
                component.requestFocusInWindow();
                break;
            }
        }

    }

    /**
     * The fallback returns null credentials and always fails validation, so a dialog using it can
     * never report valid data.
     */
    private void setupErrorPanel() {
        detailsPanel = new PaymentGatewaySetupPanel() {
            @Override
            public PaymentGatewayCredentials getPaymentGatewayCredentials() {
                return null;
            }

            @Override
            public boolean validateData() {
                UtilGui.showErrorMessageDialog("This gateway has not been initialized.", "Error");
                return false;
            }
        };
        detailsPanel.add(new JLabel("This gateway has not been initialized."), BorderLayout.CENTER);
    }

    public boolean isValidData() {
        return validData;
    }

    /**
     * Passes straight through to the current panel, so with the fallback panel this returns null.
     */
    public PaymentGatewayCredentials getPaymentGatewayCredentials() {
        return detailsPanel.getPaymentGatewayCredentials();
    }

    /** The gateway's setup panel init put in the dialog. */
    protected PaymentGatewaySetupPanel getDetailsPanel() {
        return detailsPanel;
    }

    private void okButtonActionPerformed() {
        // Validation, including any error message, is left to the panel; a failure keeps the
        // dialog open for correction.
        validData = detailsPanel.validateData();
        if (validData) {
            setVisible(false);
        }
    }

    private void cancelButtonActionPerformed() {
        // Cancel does not reset validData, so it keeps whatever the last OK press set.
        setVisible(false);
    }

    /**
     * Builds only the dialog frame: contentPanel stays empty until init adds the gateway panel,
     * and the buttons sit in the south. The pack here sizes that empty frame; init packs again
     * once the panel is in.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        JPanel dialogPane = new JPanel();
        contentPanel = new JPanel();
        JPanel pnlButtons = new JPanel();
        btnOk = new JButton();
        JButton btnCancel = new JButton();

        //======== this ========
        setTitle("Payment Gateway Setup");
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            //======== contentPanel ========
            {
                contentPanel.setName("contentPanel");
                contentPanel.setLayout(new BorderLayout());
            }
            dialogPane.add(contentPanel, BorderLayout.CENTER);

            //======== pnlButtons ========
            {
                pnlButtons.setBorder(new EmptyBorder(12, 0, 0, 0));
                pnlButtons.setName("pnlButtons");
                // Column 0 is empty with weight 1, so it takes the spare width and pushes OK and
                // Cancel to the right edge.
                pnlButtons.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 85, 80};
                ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

                //---- btnOk ----
                btnOk.setText("OK");
                btnOk.setName("btnOk");
                btnOk.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        okButtonActionPerformed();
                    }
                });
                pnlButtons.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        cancelButtonActionPerformed();
                    }
                });
                pnlButtons.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(pnlButtons, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private javax.swing.JPanel contentPanel;
    /**
     * Kept as a field because init hides it and makes it the default button.
     */
    private javax.swing.JButton btnOk;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
