/*
 * Shows a tracking record's items read-only in a modal dialog that has a single OK button. The
 * constructor builds the layout and puts the given title into the title panel. Only when the
 * tracking has items does it turn off serial and non-serial editing on the TrackingPanel and then
 * load the list with a fresh ComponentController in LIST mode. OK, the Enter key (through the
 * default button) and the close box all hide and dispose the dialog; nothing is handed back to the
 * caller.
 */
package com.peldatec.client.modules.inventory.dialogs;

import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.panel.TitlePanel;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class DisplayTrackingDialog extends JDialog {

    private TitlePanel pnlTitle;
    private JButton okButton;
    private TrackingPanel pnlTracking;

    /**
     * tracking and its item list must be non-null, since the list is read without a null check.
     */
    public DisplayTrackingDialog(JFrame owner, Tracking tracking, String title) {
        super(owner);
        initComponents();

        pnlTitle.setDetails(title);

        // With an empty list, initTracking is never called and the tracking panel is left as
        // initComponents built it.
        if (!tracking.getTrackingItemList().isEmpty()) {
            // Both editing modes are switched off before the list is loaded into the panel.
            pnlTracking.setEnableNonSN(false);
            pnlTracking.setEnableSN(false);
            pnlTracking.initTracking(new ComponentController(), tracking.getTrackingItemList(), TrackingPanel.SelectionMode.LIST);
        }
        // Packing after the list is loaded sizes the dialog to the filled panel, and the later
        // setLocationRelativeTo recentres it using that size.
        pack();
        setModal(true);
        setLocationRelativeTo(owner);
        // Makes Enter anywhere in the dialog press OK.
        getRootPane().setDefaultButton(okButton);
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        pnlTitle = new TitlePanel();
        JPanel buttonPanel = new JPanel();
        JSeparator separator1 = new JSeparator();
        okButton = new JButton();
        JPanel contentPanel = new JPanel();
        pnlTracking = new TrackingPanel();

        //======== this ========
        setTitle("Serial Numbers");
        setModal(true);
        setName("this");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //---- pnlTitle ----
        pnlTitle.setModuleTitle("Tracking For:");
        pnlTitle.setModuleIcon(null);
        pnlTitle.setName("pnlTitle");
        contentPane.add(pnlTitle, BorderLayout.NORTH);

        //======== buttonPanel ========
        {
            buttonPanel.setBorder(null);
            buttonPanel.setName("buttonPanel");
            // Column 0 carries weight 1.0, so spare width goes to the left of the button and keeps
            // OK at the right edge.
            buttonPanel.setLayout(new GridBagLayout());
            ((GridBagLayout) buttonPanel.getLayout()).columnWidths = new int[]{0, 0, 0};
            ((GridBagLayout) buttonPanel.getLayout()).rowHeights = new int[]{0, 0};
            ((GridBagLayout) buttonPanel.getLayout()).columnWeights = new double[]{1.0, 0.0, 1.0E-4};
            ((GridBagLayout) buttonPanel.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

            //---- separator1 ----
            separator1.setName("separator1");
            buttonPanel.add(separator1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));

            //---- okButton ----
            okButton.setText("OK");
            okButton.setName("InvSerialOKbtn");
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    okButtonActionPerformed();
                }
            });
            buttonPanel.add(okButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
                    new Insets(5, 0, 5, 5), 0, 0));
        }
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        //======== contentPanel ========
        {
            contentPanel.setName("contentPanel");
            // With weights of 1.0 and fill BOTH, the tracking panel takes all the space in the
            // centre region.
            contentPanel.setLayout(new GridBagLayout());
            ((GridBagLayout) contentPanel.getLayout()).columnWeights = new double[]{1.0};
            ((GridBagLayout) contentPanel.getLayout()).rowWeights = new double[]{1.0};

            //---- pnlTracking ----
            pnlTracking.setName("pnlTracking");
            contentPanel.add(pnlTracking, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
        contentPane.add(contentPanel, BorderLayout.CENTER);
        // Runs before the constructor packs, so the constructor centres the dialog again once its
        // size is known.
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    private void okButtonActionPerformed() {
        closeDialog();
    }

    /**
     * Hides the dialog and releases its native resources; the tracking data passed in is left
     * untouched.
     */
    private void closeDialog() {
        setVisible(false);
        dispose();
    }
}
