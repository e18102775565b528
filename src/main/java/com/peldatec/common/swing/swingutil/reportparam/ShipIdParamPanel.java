/*
 * Lets the user pick a shipment for a custom query. A read-only field shows the shipment number,
 * and an invisible field that is never added to the panel holds its ID. The constructor restores
 * an "id:N" saved value by requesting the shipment details from the server. The search button
 * fills the same two fields from a ship search dialog that is created on first use. getSelectedId
 * parses the ID field, and the base class builds the "id:N" storage value from it.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.ship.dialogs.ShipSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.fbdata.shipping.ShipFpo;
import com.dortevia.gui.button.FBButton;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * User input panel for selecting a Shipment for a custom query.
 * The selected value is stored in the database as a string starting with "id:" followed by the numeric shipment ID.
 */
public class ShipIdParamPanel extends SelectedIdParamPanel {

    private JTextField txtShipInfo;
    private JTextField txtShipId;
    private FBButton btnShipSearch;

    /**
     * Created on the first search click and then kept, so later searches reuse the same dialog.
     */
    private ShipSearchDialog dlgShipSearch;

    public ShipIdParamPanel(final String paramDefault) {

        initComponents();

        // A bare "id:" is skipped, while "id:7" loads shipment 7.
        if (paramDefault != null && paramDefault.startsWith("id:") && paramDefault.length() > 3) {
            String id = paramDefault.substring(3);
            loadShipment(Integer.valueOf(id));
        }
    }

    private void loadShipment(int id) {

        /*Load the shipment info*/
        EVEvent req = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_SHIP_DETAILS);
        req.add("shipID", id);
        EVEvent resp = EVEManagerUtil.getEveManager().sendAndWait(req);

        // If the response is an exception or has no ship record, the fields stay unchanged and no
        // shipment is selected.
        if (resp.isMessageException() || !resp.contains("ship record")) {
            return;
        }

        ShipFpo ship = resp.getObject("ship record", ShipFpo.class);

        txtShipId.setText(Integer.toString(ship.getId()));
        txtShipInfo.setText(ship.getNum());
    }

    @Override
    public int getSelectedId() {
        // An empty ID field yields -1, the value the base validation catches with its
        // getSelectedId() < 1 check.
        return Util.isEmpty(txtShipId) ? -1 : Integer.parseInt(txtShipId.getText());
    }

    @Override
    public boolean requestFocusInWindow() {
        // Focus goes to the search button because the number field is read-only.
        return btnShipSearch.requestFocusInWindow();
    }

    @Override
    public void clear() {
        txtShipInfo.setText("");
        txtShipId.setText("");
    }

    private void btnShipSearchActionPerformed() {
        if (dlgShipSearch == null) {
            dlgShipSearch = new ShipSearchDialog();
            dlgShipSearch.setLocationRelativeTo(
                    com.dortevia.gui.util.UtilGui.getParentFrame());
        }

        // OK_OPTION means a selection was made. Empty ship info leaves the current selection
        // unchanged.
        if (dlgShipSearch.execute() == JOptionPane.OK_OPTION) {
            String shipInfo = dlgShipSearch.getShipInfo();
            if (shipInfo.length() > 0) {
                txtShipInfo.setText(shipInfo);
                // The ID is stored as text so getSelectedId can parse it back; for example,
                // selected ID 15 becomes "15".
                txtShipId.setText(dlgShipSearch.getSelectedID() + "");
            }
        }
    }

    private void initComponents() {

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        txtShipInfo = new javax.swing.JTextField();
        txtShipInfo.setMinimumSize(new java.awt.Dimension(100, 21));
        txtShipInfo.setPreferredSize(new java.awt.Dimension(300, 21));
        txtShipInfo.setMaximumSize(new java.awt.Dimension(300, 21));
        txtShipInfo.setEditable(false);
        txtShipInfo.setName("txtShipInfo");
        txtShipInfo.setToolTipText("Please select a shipment.");
        add(txtShipInfo);

        btnShipSearch = new com.dortevia.gui.button.FBButton();
        btnShipSearch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/side_toolbar/find16.png")));
        btnShipSearch.setMinimumSize(new java.awt.Dimension(21, 21));
        btnShipSearch.setPreferredSize(new java.awt.Dimension(21, 21));
        btnShipSearch.addActionListener((java.awt.event.ActionEvent evt) ->
        {
            btnShipSearchActionPerformed();
        });
        btnShipSearch.setName("btnShipSearch");
        btnShipSearch.setMargin(new java.awt.Insets(0, 5, 0, 5));
        add(btnShipSearch);

        // Never added to the panel, this field only carries the ID between loadShipment, the
        // dialog and getSelectedId.
        txtShipId = new javax.swing.JTextField();
        txtShipId.setVisible(false);
        txtShipId.setPreferredSize(new java.awt.Dimension(50, 21));
        txtShipId.setName("txtShipId");
    }

}
