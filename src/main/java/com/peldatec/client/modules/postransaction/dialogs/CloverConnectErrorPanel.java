/*
 * Shows a payment panel that can never be completed: its form holds only a bold red notice at the
 * top, and validateData rejects every attempt with the same message the label shows.
 */
package com.peldatec.client.modules.postransaction.dialogs;

import com.peldatec.eve.modules.logic.payment.panels.PaymentPanel;
import com.dortevia.util.FbiException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

public class CloverConnectErrorPanel extends PaymentPanel
{
    public CloverConnectErrorPanel()
    {
        initComponents();
    }
    
    @Override
    public void validateData() throws FbiException
    {
        // Throws unconditionally, so any caller that validates before processing gets this message
        // instead of reaching processPayment.
        throw new FbiException( "Clover Connect is not currently integrated on this client.");
    }

    @Override
    public void processPayment() throws FbiException
    {
    }

    private void initComponents()
    {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        label1 = new JLabel();

        //======== this ========
        setName("this");
        setLayout(new BorderLayout());

        //---- label1 ----
        label1.setText("Clover Connect is not currently integrated on this client.");
        label1.setForeground(new Color(202, 20, 8));
        // ORing in BOLD keeps any existing style bits such as italic, and the size grows by two
        // points, so a 12-point default becomes 14.
        label1.setFont(label1.getFont().deriveFont(label1.getFont().getStyle() | Font.BOLD, label1.getFont().getSize() + 2f));
        label1.setName("label1");
        // NORTH pins the notice to the top edge at its preferred height.
        add(label1, BorderLayout.NORTH);
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JLabel label1;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
