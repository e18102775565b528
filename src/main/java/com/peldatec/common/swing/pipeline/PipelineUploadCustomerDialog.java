package com.peldatec.common.swing.pipeline;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.exception.ExceptionMain;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog shown while one customer is sent to Pipeline: the request runs on a background
 * thread; a reply closes the dialog, a failed one shows the server's reason until OK is pressed.
 */
public class PipelineUploadCustomerDialog extends PipelineDialog {

    private final JLabel lblStatus = new JLabel("uploading...", SwingConstants.CENTER);
    private final JProgressBar barProgress = new JProgressBar();
    private final JButton btnOk = new JButton("OK");
    private volatile EVEvent response;

    public PipelineUploadCustomerDialog() {
        super(new BorderLayout());
        setTitle("Fishbowl Pipeline Customer Synchronization");
        setModal(true);
        setName("PipelineUploadCustomerDialog");
        lblStatus.setName("lblStatus");
        lblStatus.setBorder(new EmptyBorder(20, 20, 10, 20));
        barProgress.setIndeterminate(true);
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlButtons.setOpaque(false);
        btnOk.setEnabled(false);
        btnOk.addActionListener(e -> setVisible(false));
        pnlButtons.add(btnOk);
        getContentPane().add(lblStatus, BorderLayout.NORTH);
        getContentPane().add(barProgress, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        setLocationRelativeTo(UtilGui.getParentFrame());
        getRootPane().setDefaultButton(btnOk);
    }

    /**
     * Sends the request and waits for its reply while the dialog shows; a request that throws
     * comes back as an exception reply (type 201) carrying the exception under "ExceptionMain".
     */
    public EVEvent sendAndWait(final EVEvent request, final EVEManager eveManager) {
        response = null;
        Thread t = new Thread(new Runnable() {
            public void run() {
                EVEvent reply;
                try {
                    reply = eveManager.sendAndWait(request);
                } catch (ExceptionMainFree e) {
                    reply = new EVEventImpl();
                    reply.setMessageType(MesgConst.MSG_EXCEPTION);
                    reply.addObject("ExceptionMain", e);
                }
                response = reply;
                final EVEvent done = reply;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        finished(done);
                    }
                });
            }
        }, "PipelineUpload");
        t.start();
        // Modal: blocks until finished() hides the dialog or the user closes it after an error.
        setVisible(true);
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return response;
    }

    private void finished(EVEvent reply) {
        barProgress.setIndeterminate(false);
        if (reply.getMessageType() != MesgConst.MSG_EXCEPTION) {
            setVisible(false);
            return;
        }
        Object o = reply.getObject("ExceptionMain");
        String message = o instanceof ExceptionMain ? ((ExceptionMain) o).getMsgErr() : reply.getString("errorMessage");
        lblStatus.setText("<html>" + (message == null ? "The upload failed." : message) + "</html>");
        btnOk.setEnabled(true);
    }
}
