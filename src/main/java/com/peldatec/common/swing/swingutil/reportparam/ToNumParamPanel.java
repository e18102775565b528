/*
 * Lets the user enter or search for a transfer order number. The number itself is saved, or "%"
 * when the field is empty, and it is resolved to an order ID only during validation. getErrorMsg
 * resets the ID, skips the wildcard, looks the number up on the server and stores the order's ID.
 * As a result, getSelectedId and the base class's getData reflect the last validation. The search
 * button fills the text from a dialog that is created on first use, without resolving the ID.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.to.dialogs.TOSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.fbdata.QueryParameter;
import com.dortevia.fbo.orders.TransferOrder;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.util.UtilGui;
import com.peldatec.eve.event.MesgConst;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * User input panel for selecting a TO for a custom query.
 */
public class ToNumParamPanel extends SelectedIdParamPanel {

    /**
     * Starts at 0 and is reset to -1 by clear and at the start of every getErrorMsg. It holds an
     * order ID only after a successful lookup.
     */
    private int toId;
    private JTextField txtToSearch;
    private TOSearchDialog dlgToSearch;

    /**
     * Creates new ToNumParamPanel panel.
     *
     * @param paramDefault saved TO number used to restore the component state
     */
    public ToNumParamPanel(String paramDefault) {

        initComponents();

        // The saved value goes into the field unchanged, so a saved "%" shows as a literal "%",
        // which getErrorMsg then accepts without a lookup.
        txtToSearch.setText(paramDefault);
    }

    public String getText() {
        // A zero-length field is saved as the wildcard "%".
        if (txtToSearch.getText().length() < 1) {
            return "%";
        } else {
            return txtToSearch.getText();
        }
    }

    public String getErrorMsg() {

        // Reset so that early returns and failed lookups leave -1 rather than an ID from an
        // earlier validation.
        toId = -1;

        if (Util.isEmpty(txtToSearch)) {
            return "The TO number cannot be left blank.\n";
        } else if ("%".equals(txtToSearch.getText())) {
            return "";
        }

        EVEvent request =
                EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_TO);

        request.add("TONumber", txtToSearch.getText());

        EVEvent response =
                EVEManagerUtil.getEveManager().sendAndWait(request);

        // Any exception response is reported as an invalid TO number. No access check follows a
        // successful lookup.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            return txtToSearch.getText() + " is not a valid TO number.\n";
        } else {
            TransferOrder to = (TransferOrder) response.getObject("TO");
            // The order's ID becomes the selected ID; for example, a number that resolves to ID 12
            // makes getData return "12".
            toId = to.getID();
        }

        return "";
    }

    @Override
    public boolean requestFocusInWindow() {
        return txtToSearch.requestFocusInWindow();
    }

    @Override
    public int getSelectedId() {
        return toId;
    }

    @Override
    public void clear() {
        txtToSearch.setText("");
        toId = -1;
    }

    @Override
    public String getStorageValue() {
        return getText();
    }

    @Override
    public boolean validateData(final QueryParameter parameter, final boolean showErrors) {
        String message = getErrorMsg();
        // Passes when there is no error message, or when the parameter already has data despite an
        // error. Only an error combined with empty parameter data fails.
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
     * Event handling for btnToSearch. Shows the TO search dialog and fills in the selected TO number.
     */
    private void btnToSearchActionPerformed() {

        // Created on the first click and reused for later searches.
        if (dlgToSearch == null) {
            dlgToSearch = new TOSearchDialog();
            dlgToSearch.setLocationRelativeTo(UtilGui.getParentFrame());
        }

        if (dlgToSearch.execute() == JOptionPane.OK_OPTION) {
            String toNum = dlgToSearch.getTOInfo();
            if (toNum.length() > 0) {
                // The text comes from the selected row's TO number. getTOInfo only decides whether
                // anything was chosen.
                txtToSearch.setText(dlgToSearch.getSelectedRowData().getTO().getNum());
            }
        }
    }

    private void initComponents() {

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        txtToSearch = new JTextField();
        txtToSearch.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        txtToSearch.setMinimumSize(new java.awt.Dimension(100, 21));
        txtToSearch.setPreferredSize(new java.awt.Dimension(300, 21));
        txtToSearch.setMaximumSize(new java.awt.Dimension(300, 21));
        txtToSearch.setName("txtToSearch");
        txtToSearch.setToolTipText("Please select a transfer order.");
        add(txtToSearch);

        FBButton btnToSearch = new FBButton();
        btnToSearch.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/find16.png")));
        btnToSearch.setMinimumSize(new java.awt.Dimension(21, 21));
        btnToSearch.setPreferredSize(new java.awt.Dimension(21, 21));
        btnToSearch.addActionListener((ActionEvent evt) ->
        {
            btnToSearchActionPerformed();
        });
        btnToSearch.setName("btnToSearch");
        btnToSearch.setMargin(new java.awt.Insets(0, 5, 0, 5));
        add(btnToSearch);
    }

}
