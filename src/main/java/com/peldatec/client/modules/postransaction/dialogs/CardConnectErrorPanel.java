/*
 * Shows a payment panel whose only content is a bold red notice at the top; its validation always
 * fails with that same message, and processing does nothing.
 */
package com.peldatec.client.modules.postransaction.dialogs;

import com.peldatec.eve.modules.logic.payment.panels.PaymentPanel;
import com.dortevia.util.FbiException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

public class CardConnectErrorPanel extends PaymentPanel {

    public CardConnectErrorPanel() {
        initComponents();
    }

    @Override
    public void validateData() throws FbiException {
        // Thrown on every call, so this panel's validation never passes.
        throw new FbiException("CardConnect is not currently integrated on this client.");
    }

    @Override
    public void processPayment() throws FbiException {

    }

    private void initComponents() {
        label1 = new JLabel();

        //======== this ========
        setName("this");
        setLayout(new BorderLayout());

        //---- label1 ----
        label1.setText("CardConnect is not currently integrated on this client.");
        label1.setForeground(new Color(202, 20, 8));
        // Keeps the label font's existing style bits, adds bold, and enlarges it by two points,
        // e.g. size 12 becomes 14.
        label1.setFont(label1.getFont().deriveFont(label1.getFont().getStyle() | Font.BOLD, label1.getFont().getSize() + 2f));
        label1.setName("label1");
        // NORTH pins the notice to the top edge and leaves the rest of the panel empty.
        add(label1, BorderLayout.NORTH);
    }

    private JLabel label1;
}
