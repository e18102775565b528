/*
 * A modal dialog that creates a location: it builds a location-type tag around a new empty
 * location and hands it, with a LocationFPO, to a LocationGeneralPanel for editing. On OK it
 * validates the panel, asks it for its data, and sends both objects to the server in an
 * UPDATE_LOCATION_ITEM request, waiting for the reply. On success it confirms and closes; on
 * failure it shows an error and stays open. Cancel and the window close box dispose the dialog
 * without sending anything.
 */
package com.peldatec.client.modules.location.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.location.panels.LocationGeneralPanel;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.TagTypeConst;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class CreateLocationDialog extends JDialog {

    /**
     * The same instance is given to the panel and to the request, and its name is read for the
     * success message.
     */
    private LocationFPO locationFpo = new LocationFPO();
    /**
     * Built in the constructor as a LOCATION tag holding a fresh LocationImpl; it is sent
     * alongside locationFpo.
     */
    private Tag tag;


    /**
     * initComponents must run first because it creates pnlDetails and btnOk, which the later lines
     * use; the default button lets Enter trigger OK.
     */
    public CreateLocationDialog() {
        super(UtilGui.getParentFrame());
        initComponents();
        tag = new TagImpl();
        tag.setLocation(new LocationImpl());
        tag.setType(TagTypeConst.LOCATION);
        this.pnlDetails.setData(locationFpo, tag);
        this.pnlDetails.setupForConsignment();
        getRootPane().setDefaultButton(btnOk);
    }

    /**
     * If validation fails nothing is sent and the dialog stays open for correction.
     */
    private void btnOkActionPerformed() {
        // Stop if validation fails
        if (!this.pnlDetails.validateData())
            return;

        // The return value is ignored; the call is made only for its effect before the request is
        // built.
        this.pnlDetails.getData();

        // Send to server
        EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.UPDATE_LOCATION_ITEM);
        request.addObject("location", locationFpo);
        request.addObject("tag", tag);
        // sendAndWait returns only once a response arrives, so the outcome is known before
        // anything is shown.
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        // On failure the dialog is not closed, so the entered values remain for another attempt.
        if (response.isMessageException()) {
            UtilGui.showErrorMessageDialog("Location not saved. ", "Location Error");
        } else {
            UtilGui.showMessageDialog("Location " + locationFpo.getName() + " saved. \nIt will not be available in drop down boxes until you logout and login again.", "Location Saved", JOptionPane.INFORMATION_MESSAGE);
            thisWindowClosing();
        }
    }

    private void btnCancelActionPerformed() {
        thisWindowClosing();
    }

    /**
     * OK on success, Cancel and the close box all end here; dispose releases the window's native
     * resources.
     */
    private void thisWindowClosing() {
        setVisible(false);
        dispose();
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        JPanel dialogPane = new JPanel();
        JPanel contentPanel = new JPanel();
        pnlDetails = new LocationGeneralPanel();
        JPanel buttonBar = new JPanel();
        btnOk = new JButton();
        JButton btnCancel = new JButton();

        //======== this ========
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        setTitle("Create Location");
        setName("this");
        // Makes the title-bar close button behave like Cancel.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                thisWindowClosing();
            }
        });
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            //======== contentPanel ========
            {
                contentPanel.setName("contentPanel");
                contentPanel.setLayout(new BorderLayout());

                //---- pnlDetails ----
                pnlDetails.setName("pnlDetails");
                contentPanel.add(pnlDetails, BorderLayout.CENTER);
            }
            dialogPane.add(contentPanel, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
                buttonBar.setName("buttonBar");
                // Column 0 has weight 1.0 and takes all extra width, pushing the two buttons to
                // the right edge; columns 1 and 2 keep minimum widths of 85 and 80.
                buttonBar.setLayout(new GridBagLayout());
                ((GridBagLayout) buttonBar.getLayout()).columnWidths = new int[]{0, 85, 80};
                ((GridBagLayout) buttonBar.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0};

                //---- btnOk ----
                btnOk.setText("OK");
                btnOk.setName("btnOk");
                btnOk.addActionListener(e -> btnOkActionPerformed());
                buttonBar.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));

                //---- btnCancel ----
                btnCancel.setText("Cancel");
                btnCancel.setName("btnCancel");
                btnCancel.addActionListener(e -> btnCancelActionPerformed());
                buttonBar.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        pack();
        // Runs after pack so the computed size is used to centre the dialog over its owner frame.
        setLocationRelativeTo(getOwner());
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private LocationGeneralPanel pnlDetails;
    /**
     * Kept as a field, unlike the Cancel button, because the constructor makes it the root pane's
     * default button.
     */
    private JButton btnOk;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
