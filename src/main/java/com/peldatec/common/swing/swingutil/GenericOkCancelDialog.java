/*
 * Wraps a caller-supplied ValidPanel in a modal dialog with OK and Cancel buttons and reports
 * whether the user confirmed. The constructor builds the button bar in grid row 1, then places the
 * panel in row 0 above it and packs around both. execute() shows the dialog and blocks until
 * doClose hides and disposes it; OK closes only when the panel reports itself valid, otherwise the
 * panel's error message is shown and the dialog stays open. Cancel and the window close box both
 * end with RET_CANCEL.
 */
package com.peldatec.common.swing.swingutil;

import com.dortevia.gui.util.UtilGui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class GenericOkCancelDialog extends JDialog {

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * Assigned after initComponents; okButtonActionPerformed asks it for validity and the error
     * text.
     */
    private ValidPanel panel;

    /**
     * Kept only to be handed back by getBaseFrame.
     */
    private Frame baseFrame;

    /** Creates new form GenericOkCancelDlg */
    public GenericOkCancelDialog(Frame parent, ValidPanel panel, String title) {
        super(parent, true);
        baseFrame = parent;
        initComponents();
        setTitle(title);
        setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png")).getImage());

        setLocationRelativeTo(parent);

        this.panel = panel;

        // Row 0, anchored top-left with 6-pixel margins and no fill, puts the panel at its
        // preferred size above the button bar that initComponents placed in row 1.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 6, 6, 6);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        this.getContentPane().add(panel, gridBagConstraints);

        getRootPane().setDefaultButton(okButton);

        // Packs again so the window fits the added panel; the pack inside initComponents only saw
        // the button bar.
        pack();
    }

    /** @return the modal result, false (RET_CANCEL) if cancelled, true (RET_OK) otherwise */
    public boolean execute() {
        getRootPane().setDefaultButton(okButton);
        // On this modal dialog show() blocks until doClose hides it, so returnStatus is settled
        // when the next line reads it.
        show();
        // A title-bar close goes through closeDialog and so also yields false.
        return returnStatus == RET_OK;
    }

    /**
     * Integer form of the same result, RET_OK or RET_CANCEL; it is a plain field, so it stays
     * readable after dispose.
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    public void setOKButtonText(String text) {
        okButton.setText(text);
    }

    public Frame getBaseFrame() {
        return baseFrame;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {// GEN-BEGIN:initComponents
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        setName("GenericOkCancelDlg"); // NOI18N
        // Routes the close box to doClose(RET_CANCEL), so closing the window counts as a cancel.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("GenericOkCancelOkBtn"); // NOI18N
        okButton.addActionListener(new ActionListener()  {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed();
            }
        }
        );

        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("GenericOkCancelCancelBtn"); // NOI18N
        cancelButton.addActionListener(new ActionListener()  {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed();
            }
        }
        );

        buttonPanel.add(cancelButton);

        // Weights of 1.0 give this row all extra space, and the SOUTH anchor keeps the bar at the
        // bottom edge, stretched to full width.
        contentPane.add(buttonPanel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        pack();
        setLocationRelativeTo(getOwner());
    }// GEN-END:initComponents

    private void okButtonActionPerformed() {// GEN-FIRST:event_okButtonActionPerformed
        // Validation is left to the panel; on failure the dialog stays open and returnStatus is
        // unchanged.
        if (panel.isPanelValid()) {
            doClose(RET_OK);
        } else {
            UtilGui.showErrorMessageDialog(panel.getErrorMessage(), "Invalid Information");
        }
    }// GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed() {// GEN-FIRST:event_cancelButtonActionPerformed
        doClose(RET_CANCEL);
    }// GEN-LAST:event_cancelButtonActionPerformed

    /** Closes the dialog */
    private void closeDialog() {// GEN-FIRST:event_closeDialog
        doClose(RET_CANCEL);
    }// GEN-LAST:event_closeDialog

    /**
     * Stores the status before hiding, so it is set when the blocked show() call returns; dispose
     * then releases the window's native resources.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * Defaults to RET_CANCEL; every close path overwrites it through doClose.
     */
    private int returnStatus = RET_CANCEL;
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JButton okButton;
    // </editor-fold>

}
