package com.peldatec.common.swing.ship.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.payment.panels.CreditCardPanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.integration.ups.CreditCard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog that asks for the credit card paying a UPS shipment. isCancelled() is true unless
 * OK was pressed with every field valid.
 */
public class CreditCardDialog extends JDialog {

    private final CreditCardPanel pnlCreditCard = new CreditCardPanel();
    private boolean cancelled = true;

    public CreditCardDialog(EVEManager eveManager, boolean shippingFromUS) {
        super(UtilGui.getParentFrame());
        initComponents();
        pnlCreditCard.init(eveManager, shippingFromUS);
        pack();
        setLocationRelativeTo(getOwner());
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The card as entered, for the UPS confirm request; call only when not cancelled.
     */
    public CreditCard getUPSCreditCard() {
        CreditCard creditCard = new CreditCard();
        creditCard.setType(pnlCreditCard.getCCType());
        creditCard.setNumber(pnlCreditCard.getCCNumber());
        creditCard.setExpirationDate(new SimpleDateFormat("yyyyMM").format(pnlCreditCard.getExpDate()));
        creditCard.setSecurityCode(pnlCreditCard.getSecurityCode());
        creditCard.setAddress(pnlCreditCard.getUPSAddress());
        return creditCard;
    }

    private void btnOKActionPerformed() {
        // The panel shows its own messages when a field is missing; the dialog then stays open.
        if (pnlCreditCard.validatePanel()) {
            cancelled = false;
            dispose();
        }
    }

    private void initComponents() {
        setModal(true);
        setTitle("UPS Credit Card");
        setName("this");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JPanel dialogPane = new JPanel(new BorderLayout());
        dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
        pnlCreditCard.setName("pnlCreditCard");
        dialogPane.add(pnlCreditCard, BorderLayout.CENTER);

        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btnOK = new JButton("OK");
        btnOK.setName("btnOK");
        btnOK.addActionListener(e -> btnOKActionPerformed());
        JButton btnCancel = new JButton("Cancel");
        btnCancel.setName("btnCancel");
        btnCancel.addActionListener(e -> dispose());
        pnlButtons.add(btnOK);
        pnlButtons.add(btnCancel);
        dialogPane.add(pnlButtons, BorderLayout.SOUTH);
        getContentPane().add(dialogPane);
    }
}
