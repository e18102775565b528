package com.peldatec.client.modules.salespoint.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A modal message with a check box the user ticks to not see the message again; the caller keeps
 * the choice.
 */
public class DontShowAgain extends JDialog {

    private final JLabel lblMessage = new JLabel();
    private final JCheckBox chkDontShow = new JCheckBox();

    public DontShowAgain(Frame owner) {
        super(owner, true);
        JButton btnOk = new JButton("OK");
        btnOk.addActionListener(e -> setVisible(false));
        JPanel pnlMessage = new JPanel(new BorderLayout(0, 10));
        pnlMessage.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
        pnlMessage.add(lblMessage, BorderLayout.CENTER);
        pnlMessage.add(chkDontShow, BorderLayout.SOUTH);
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButtons.add(btnOk);
        getContentPane().add(pnlMessage, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(btnOk);
    }

    /**
     * Sets the message, the check box's text and the title, and sizes the dialog to them.
     */
    public void setupDialog(String message, String checkBoxText, String title) {
        lblMessage.setText(message);
        chkDontShow.setText(checkBoxText);
        setTitle(title);
        pack();
    }

    /**
     * @return whether the user ticked the box to not see the message again
     */
    public boolean suppressFutureMessages() {
        return chkDontShow.isSelected();
    }
}
