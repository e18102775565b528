/*
 * Collects a description of the returned goods and sends a UPS return request for an existing
 * shipment through the client's server connection. The constructor stores the shipment and both
 * addresses, builds the form, then sizes and places the dialog. Send checks the description, sends
 * an Integration "upsSendReturn" request with the shipment, both addresses and the description,
 * and waits for the reply. The dialog closes after the reply unless the description is empty or
 * UPS reports an error; in those cases it stays open for another try.
 */
package com.peldatec.client.modules.ship.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.integration.ups.Response;
import com.dortevia.integration.ups.ShipmentAcceptResponse;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog that sends a UPS return shipment for a shipment: the packages come back from the
 * ship-to address to the address the shipment left from. The caller prints the return label after.
 */
public class DlgUPSReturnShipment extends JDialog {

    private final EVEManager eveManager;
    private final Address fromAddress;
    private final Address toAddress;
    private final Shipment shipment;
    /**
     * Built in initComponents, so it is null until the constructor has called that method.
     */
    private FBTextField txtDescription;

    /**
     * @param fromAddress where the return is picked up (the shipment's ship-to)
     * @param toAddress   where the return goes (the shipment's ship-from)
     */
    public DlgUPSReturnShipment(EVEManager eveManager, Address fromAddress, Address toAddress, Shipment shipment) {
        super(UtilGui.getParentFrame());
        this.eveManager = eveManager;
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
        this.shipment = shipment;
        // The components must exist before pack sizes the dialog to them, and pack must run before
        // setLocationRelativeTo so the placement uses the final size.
        initComponents();
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void btnSendActionPerformed() {
        // Trimming makes a description of only spaces, such as "   ", count as empty.
        String description = txtDescription.getText().trim();
        if (description.isEmpty()) {
            UtilGui.showMessageDialog("You must enter a description of the returned goods.", "UPS Return Shipment",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        EVEvent request = eveManager.createRequest("Integration", "upsSendReturn");
        request.addObject(KeyConst.SHIPMENT, shipment);
        request.addObject("fromAddress", fromAddress);
        request.addObject("toAddress", toAddress);
        request.add(KeyConst.DESCRIPTION, description);
        // The reply from the server arrives here, and nothing after this line runs until it does.
        EVEvent reply = eveManager.sendAndWait(request);
        Response response = ((ShipmentAcceptResponse) reply.getObject(KeyConst.UPS_RESPONSE)).getResponse();
        // A status code of "1" counts as success. A status other than "1" with an empty error list
        // also falls through and closes the dialog. When there are several errors, only the first
        // one's description is shown.
        if (!"1".equals(response.getResponseStatusCode()) && !response.getError().isEmpty()) {
            UtilGui.showMessageDialog(response.getError().get(0).getErrorDescription(), "UPS Return Shipment",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        dispose();
    }

    private void initComponents() {
        // Being modal, showing the dialog blocks the caller until it is disposed, so the caller
        // can print the return label right after.
        setModal(true);
        setTitle("UPS Return Shipment");
        setName("this");
        // Closing the window disposes it without sending, just like Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JPanel dialogPane = new JPanel(new BorderLayout());
        dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
        JPanel pnlContent = new JPanel(new GridBagLayout());
        // Each row has a label in column 0 with no weight and a value in column 1 with weightx
        // 1.0, so only the values take extra width.
        pnlContent.add(new JLabel("Return from:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        pnlContent.add(addressArea(fromAddress), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        pnlContent.add(new JLabel("Return to:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        pnlContent.add(addressArea(toAddress), new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        pnlContent.add(new JLabel("Description:"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        txtDescription = new FBTextField();
        txtDescription.setName("txtDescription");
        txtDescription.setColumns(25);
        pnlContent.add(txtDescription, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        dialogPane.add(pnlContent, BorderLayout.CENTER);

        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton btnSend = new JButton("Send");
        btnSend.setName("btnSend");
        btnSend.addActionListener(e -> btnSendActionPerformed());
        JButton btnCancel = new JButton("Cancel");
        btnCancel.setName("btnCancel");
        btnCancel.addActionListener(e -> dispose());
        pnlButtons.add(btnSend);
        pnlButtons.add(btnCancel);
        dialogPane.add(pnlButtons, BorderLayout.SOUTH);
        getContentPane().add(dialogPane);
    }

    private static JTextArea addressArea(Address address) {
        // A null address shows as an empty area rather than failing.
        JTextArea area = new JTextArea(address == null ? "" : address.toStringAddressFull());
        area.setEditable(false);
        area.setOpaque(false);
        return area;
    }
}
