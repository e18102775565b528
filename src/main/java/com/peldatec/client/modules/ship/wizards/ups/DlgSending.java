package com.peldatec.client.modules.ship.wizards.ups;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * "Sending to UPS" notice shown while the UPS wizard's requests run on another thread; that thread
 * hides it when done. A hide that comes before the show ends it too, so the show then returns at once.
 */
public class DlgSending extends JDialog {

    private boolean finished;

    public DlgSending(Dialog owner) {
        super(owner);
        initComponents();
    }

    @Override
    public void setVisible(boolean visible) {
        synchronized (this) {
            if (!visible) {
                finished = true;
            } else if (finished) {
                return;
            }
        }
        super.setVisible(visible);
    }

    private void initComponents() {
        setTitle("UPS");
        setName("this");
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JPanel dialogPane = new JPanel(new BorderLayout(0, 10));
        dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
        JLabel lblSending = new JLabel("Sending information to UPS. Please wait...");
        lblSending.setName("lblSending");
        dialogPane.add(lblSending, BorderLayout.NORTH);
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        dialogPane.add(progressBar, BorderLayout.CENTER);
        getContentPane().add(dialogPane);
        pack();
        setLocationRelativeTo(getOwner());
    }
}
