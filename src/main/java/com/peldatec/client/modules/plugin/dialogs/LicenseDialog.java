/*
 * Shows a modal dialog with an agreement page in an embedded Chromium browser and records whether
 * the user accepted it. The constructor builds the window and the button bar but leaves the centre
 * panel empty. init() then creates the browser, puts it in that panel and shows the dialog;
 * because the dialog is modal, that call blocks until the dialog is hidden. Agree sets the flag
 * and then closes; Disagree and the title-bar close button only close. Closing disposes the
 * browser and hides the dialog, so callers read doesAgree() after init() returns.
 */
package com.peldatec.client.modules.plugin.dialogs;

import com.peldatec.util.URLConst;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.FishbowlBrowser;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class LicenseDialog extends JDialog {

    public static final int DIALOG_HEIGHT = 600;
    public static final int DIALOG_WIDTH = 550;

    private Browser agreementBrowser;
    private boolean agree;

    private JPanel pnlContent;

    public LicenseDialog() {
        // The owner is the application's parent frame, and the second argument makes the dialog
        // modal.
        super(UtilGui.getParentFrame(), true);
        initComponents();
    }


    /**
     * Call once, after construction. The browser is created here rather than in the constructor,
     * and it is the same browser that closeDialog later disposes.
     */
    public void init() {
        this.agreementBrowser = new FishbowlBrowser();
        agreementBrowser.loadURL(URLConst.FB_PLUGIN_AGREEMENT.getUrl());

        BrowserView agreementView = new BrowserView(agreementBrowser);
        pnlContent.add(agreementView, BorderLayout.CENTER);

        // For a modal dialog this call returns only after closeDialog hides the window, so the
        // caller can read doesAgree on the next line.
        setVisible(true);
    }


    /**
     * Returns false unless Agree was pressed; Disagree and closing the window both leave it false.
     */
    public boolean doesAgree() {
        return agree;
    }

    @Override
    public Dimension getPreferredSize() {
        // The size is fixed at 550 x 600, and pack uses it in place of the size of the contents;
        // setResizable(false) then keeps that size.
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    private void btnDisagreeActionPerformed() {
        closeDialog();
    }

    private void btnAgreeActionPerformed() {
        agree = true;
        closeDialog();
    }

    /**
     * Shared by both buttons and the window-close handler. It frees the embedded browser first and
     * then hides the dialog, which ends the blocking setVisible call in init.
     */
    private void closeDialog(){
        agreementBrowser.dispose();
        setVisible(false);
    }

    private void initComponents() {
        JPanel pnlButtons = new JPanel();
        JButton btnAgree = new JButton();
        JButton btnDisagree = new JButton();
        pnlContent = new JPanel();

        setTitle("Plugin License Agreement");
        setModal(true);
        setName("dlgLicense");
        setResizable(false);
        // Sends the title-bar close button through closeDialog, so the browser is disposed there
        // too and the result counts as not agreeing.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        pnlButtons.setBorder(new EtchedBorder());
        pnlButtons.setName("pnlButtons");
        pnlButtons.setLayout(new FlowLayout());

        btnAgree.setText("Agree");
        btnAgree.setName("btnAgree");
        btnAgree.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnAgreeActionPerformed();
            }
        });
        pnlButtons.add(btnAgree);

        btnDisagree.setText("Disagree");
        btnDisagree.setName("btnDisagree");
        btnDisagree.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnDisagreeActionPerformed();
            }
        });
        pnlButtons.add(btnDisagree);

        contentPane.add(pnlButtons, BorderLayout.SOUTH);


        pnlContent.setName("pnlContent");
        pnlContent.setLayout(new BorderLayout());
        contentPane.add(pnlContent, BorderLayout.CENTER);

        // pack sizes the window from getPreferredSize (550 x 600), and the window is then centred
        // on its owner.
        pack();
        setLocationRelativeTo(getOwner());
    }
}
