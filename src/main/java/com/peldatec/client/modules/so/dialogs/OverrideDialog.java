/*
 * Modal dialog that collects a username and password through an OverridePanel. The caller
 * constructs it with a title and shows it. After it closes, the caller checks isOkClicked before
 * reading the credentials through the getters, which delegate to the panel.
 */
package com.peldatec.client.modules.so.dialogs;

import com.peldatec.client.modules.discount.dialogs.OverridePanel;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class OverrideDialog extends JDialog {
    /**
     * Set only by OK; Cancel and window close leave it false.
     */
    private boolean okClicked = false;

    /**
     * The title argument is applied after initComponents, so it replaces the default title set
     * there.
     */
    public OverrideDialog(String title) {
        super(UtilGui.getParentFrame(), true);
        setLocationRelativeTo(UtilGui.getParentFrame());
        initComponents();
        this.setTitle(title);
        pnlOverride.setFocus();
        // Enter acts as OK.
        getRootPane().setDefaultButton(btnOk);
    }

    private void okButtonActionPerformed() {
        okClicked = true;
        closeDialog();
    }

    private void cancelButtonActionPerformed() {
        closeDialog();
    }

    /**
     * Both buttons and the close box end here, hiding and then disposing the dialog.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }

    public boolean isOkClicked() {
        return okClicked;
    }

    public String getUsername() {
        return pnlOverride.getUsername();
    }

    public String getPassword() {
        return pnlOverride.getPassword();
    }

    /**
     * A fixed 250 by 150 size, which pack in initComponents uses.
     */
    public Dimension getPreferredSize() {
        return new Dimension(250, 150);
    }

    private void initComponents() {
        JPanel pnlButton = new JPanel();
        btnOk = new JButton();
        JButton btnCancel = new JButton();
        pnlOverride = new OverridePanel();

        setTitle("Override Price");
        setModal(true);
        setName("this"); // NOI18N
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                closeDialog();
            }
        });

        getContentPane().setLayout(new java.awt.BorderLayout());

        pnlButton.setBorder(new javax.swing.border.EtchedBorder());
        pnlButton.setName("pnlButton"); // NOI18N
        pnlButton.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        btnOk.setText("OK");
        btnOk.setName("SOItemDetailOKBtn"); // NOI18N
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                okButtonActionPerformed();
            }
        });

        pnlButton.add(btnOk);

        btnCancel.setText("Cancel");
        btnCancel.setName("SOItemDetailCancelbtn"); // NOI18N
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });

        pnlButton.add(btnCancel);

        getContentPane().add(pnlButton, BorderLayout.SOUTH);

        pnlOverride.setName("pnlOverride"); // NOI18N
        getContentPane().add(pnlOverride, BorderLayout.CENTER);

        // pack uses the overridden preferred size, then the dialog is centred on its owner.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private JButton btnOk;
    private OverridePanel pnlOverride;
}
