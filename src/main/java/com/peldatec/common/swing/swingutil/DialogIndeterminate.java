/*
 * Shows a modal dialog with a text label and an indeterminate progress bar while a request goes
 * through an EVEManager on a background thread. sendAndWait starts the worker, then blocks in the
 * modal setVisible(true) until the worker queues a hide on the event thread. The response field
 * carries the worker's result back to the caller. An ExceptionMainFree is turned into an
 * exception-typed event holding it under "ExceptionMain" instead of being thrown.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.eve.event.MesgConst;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class DialogIndeterminate extends JDialog {

    private EVEManager eveManager;
    /**
     * Written by the worker thread and read by sendAndWait after the modal show returns.
     */
    private EVEvent response;

    public DialogIndeterminate(Frame owner, EVEManager eveManager, String text) {
        super(owner);
        initComponents();

        this.eveManager = eveManager;
        // lblText is created inside initComponents, so the text can only be set after that call.
        lblText.setText(text);
    }

    public DialogIndeterminate(Dialog owner, EVEManager eveManager, String text) {
        super(owner);
        initComponents();

        this.eveManager = eveManager;
        lblText.setText(text);
    }

    public EVEvent sendAndWait(final EVEvent request) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The blocking call runs off the caller's thread so the dialog can stay on
                    // screen meanwhile.
                    response = eveManager.sendAndWait(request);
                } catch (ExceptionMainFree se) {
                    // Callers see failure as a MSG_EXCEPTION message type rather than a thrown
                    // exception.
                    response = new EVEventImpl();
                    response.setMessageType(MesgConst.MSG_EXCEPTION);
                    response.addObject("ExceptionMain", se);
                } finally {
                    // This is in finally so the modal dialog closes, and the caller unblocks,
                    // however the request ends. The hide is queued on the event thread so it runs
                    // after the modal show has started.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            setVisible(false);
                        }
                    });
                }
            }
        }).start();

        // Modal show blocks here while still dispatching events, until the worker's queued
        // setVisible(false) runs.
        setVisible(true);

        return response;
    }

    @Override
    public void setVisible(boolean b) {
        // Packing before every show or hide sizes the dialog to the current label text.
        pack();
        super.setVisible(b);
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        lblText = new JLabel();
        JProgressBar barBouncy = new JProgressBar();

        //======== this ========
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // With DO_NOTHING_ON_CLOSE set above, the user cannot dismiss the dialog, so only the
        // worker's hide ends the wait.
        setModal(true);
        setResizable(false);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());
        ((GridBagLayout) contentPane.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) contentPane.getLayout()).rowHeights = new int[]{0, 0, 0};
        ((GridBagLayout) contentPane.getLayout()).columnWeights = new double[]{1.0, 1.0E-4};
        ((GridBagLayout) contentPane.getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0E-4};

        //---- lblText ----
        lblText.setName("lblText");
        contentPane.add(lblText, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(10, 10, 5, 10), 0, 0));

        //---- barBouncy ----
        barBouncy.setIndeterminate(true);
        barBouncy.setName("barBouncy");
        contentPane.add(barBouncy, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 10, 10, 10), 0, 0));
        pack();
        // Centering happens once here, before the constructor sets the label text.
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JLabel lblText;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
