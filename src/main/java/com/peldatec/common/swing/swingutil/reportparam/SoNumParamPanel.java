/*
 * Lets the user type or search for a sales order number and resolves that number to an order ID
 * only during validation. The storage value is the typed number itself, with "%" standing for an
 * empty field, so the constructor and getStorageValue round-trip through the text rather than an
 * ID. getErrorMsg is the only method that sets a real order ID. It resets the ID, asks the server
 * for the order by number, checks the current user's access, and records the ID. As a result,
 * getSelectedId and the base class's getData reflect the last validation, not the current text.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.AccessRights;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.swing.so.dialogs.SOSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.eve.event.MesgConst;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * User input panel for selecting a SO for a custom query.
 */
public class SoNumParamPanel extends SelectedIdParamPanel {

    /**
     * Starts at 0 and is reset to -1 by clear and at the start of every getErrorMsg. It holds an
     * order ID only after getErrorMsg resolves a number.
     */
    private int soId;
    private JTextField txtSOSearch;
    private SOSearchDialog dlgSoSearch;

    /**
     * Creates new SoNumParamPanel panel.
     *
     * @param paramDefault saved SO number used to restore the component state; "%" leaves the field empty
     */
    public SoNumParamPanel(String paramDefault) {

        initComponents();

        // Mirrors getText, which saves an empty field as "%", so a field saved empty reopens
        // empty.
        if (!"%".equals(paramDefault)) {
            txtSOSearch.setText(paramDefault);
        }
    }

    public String getText() {
        // An empty field becomes the wildcard "%", and that is the value getStorageValue saves.
        if (Util.isEmpty(txtSOSearch)) {
            return "%";
        } else {
            return txtSOSearch.getText();
        }
    }

    public String getErrorMsg() {

        // Reset first so that every early return below leaves no stale ID from an earlier
        // validation.
        soId = -1;

        if (Util.isEmpty(txtSOSearch)) {
            return "SO number cannot be left blank.\n";
        } else if ("%".equals(txtSOSearch.getText())) {
            return "";
        }

        EVEvent request =
                EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_SO_DETAILS);

        request.add("num", txtSOSearch.getText());

        EVEvent response =
                EVEManagerUtil.getEveManager().sendAndWait(request);

        // Any exception response is reported as an invalid number, whatever its cause.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            return txtSOSearch.getText() + " is not a valid SO number.\n";
        } else {
            SO so = (SO) response.getObject(KeyConst.SO_NEW);

            //Check that the current user has access to this SO
            if (!so.getSoFpo().getSalesman().equalsIgnoreCase(EVEManagerUtil.getEveManager().getUserCredentials().getUsername())
                    && !AccessRights.SO_OTHERS_SO.hasAccess()) {
                return "You do not have access to view this Sales Order.";
            }

            soId = so.getSoFpo().getId();
        }

        return "";
    }

    @Override
    public boolean requestFocusInWindow() {
        return txtSOSearch.requestFocusInWindow();
    }

    @Override
    public int getSelectedId() {
        return soId;
    }

    @Override
    public void clear() {
        txtSOSearch.setText("");
        soId = -1;
    }

    @Override
    public String getStorageValue() {
        return getText();
    }

    @Override
    public boolean validateData(final QueryParameter parameter, final boolean showErrors) {
        String message = getErrorMsg();
        // getErrorMsg always runs first, so the ID is refreshed on every validation. The check
        // passes on an empty message, and also when the parameter already carries data even if the
        // lookup failed. Only an error combined with empty parameter data fails.
        if (Util.isEmpty(message) || !Util.isEmpty(parameter.getData())) {
            return true;
        }
        if (showErrors) {
            UtilGui.showErrorMessageDialog(parameter.getName() + " error: " + message, "Validation Error");
            requestFocusInWindow();

        }
        return false;
    }

    /**
     * Event handling for btnSoSearch
     * Switches to showing the SO search dialog.
     */
    private void btnSoSearchActionPerformed() {

        if (dlgSoSearch == null) {
            dlgSoSearch = new SOSearchDialog();
            dlgSoSearch.setLocationRelativeTo(UtilGui.getParentFrame());
        }

        if (dlgSoSearch.execute() == JOptionPane.OK_OPTION) {
            String soNum = dlgSoSearch.getSelectedText();
            // A non-empty selection replaces the typed number. The ID is not resolved here and
            // waits for the next validation.
            if (soNum.length() > 0) {
                txtSOSearch.setText(soNum);
            }
        }
    }

    private void initComponents() {

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        txtSOSearch = new JTextField();
        txtSOSearch.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtSOSearch.setMinimumSize(new java.awt.Dimension(100, 21));
        txtSOSearch.setPreferredSize(new java.awt.Dimension(300, 21));
        txtSOSearch.setMaximumSize(new java.awt.Dimension(300, 21));
        txtSOSearch.setName("txtSOSearch");
        txtSOSearch.setToolTipText("Please select a sales order.");
        add(txtSOSearch);

        FBButton btnSOSearch = new FBButton();
        btnSOSearch.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/find16.png")));
        btnSOSearch.setMinimumSize(new java.awt.Dimension(21, 21));
        btnSOSearch.setPreferredSize(new java.awt.Dimension(21, 21));
        btnSOSearch.addActionListener((ActionEvent evt) ->
        {
            btnSoSearchActionPerformed();
        });
        btnSOSearch.setName("btnSOSearch");
        btnSOSearch.setMargin(new java.awt.Insets(0, 5, 0, 5));
        add(btnSOSearch);
    }

}
