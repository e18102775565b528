/*
 * Shows one customer's wallet payments in a table, beside a side toolbar whose single button
 * deletes the selected payment. loadData asks the Payment Gateway module for the customer's
 * payments and replaces the table rows with them, and clearData empties the table. The delete
 * button is enabled by selecting a row with an ID above zero, and a delete sends a request and
 * then removes the row locally. The constructor must build the components before it creates the
 * table model, because the model wraps the table.
 */
package com.peldatec.client.modules.customer.panels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.customer.data.WalletPaymentRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.payment.WalletPaymentFpo;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSelectionListener;
import com.dortevia.gui.util.UtilGui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

/**
 * Wallet Panel can be used to view all wallet payments of particular customer.
 */
public class WalletPanel extends JPanel {
    public WalletPanel() {
        initComponents();
        ButtonAction.registerCtrlShiftKeyEvent(btnDelete, KeyEvent.VK_D);
        // Needs tblWalletPayment, so this must come after initComponents.
        mdlWalletPayment = new FBTableModel<WalletPaymentRowData>("tblWalletPayment", tblWalletPayment,
                WalletPaymentRowData.getSettings());
        GUIProperties.registerComponent(mdlWalletPayment, "Customer");
    }

    public void loadData(int customerId) {
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Payment Gateway",
                "loadWalletPayments");
        request.add(KeyConst.CUSTOMER_ID, customerId);
        // Blocks until the module answers; the returned list becomes one row per payment and
        // replaces the whole table contents.
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        List<WalletPaymentFpo> walletPaymentList = response.getList(KeyConst.WALLET_PAYMENT, WalletPaymentFpo.class);
        List<WalletPaymentRowData> rowDataList = new ArrayList<>();
        for (WalletPaymentFpo walletPaymentFpo : walletPaymentList) {
            rowDataList.add(new WalletPaymentRowData(walletPaymentFpo));
        }
        mdlWalletPayment.setTableData(rowDataList);
    }

    public void clearData() {
        mdlWalletPayment.clearData();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        tblWalletPayment.setEnabled(enabled);
        // Disabling the panel disables delete; re-enabling turns delete back on only if a row with
        // an ID above zero is selected.
        btnDelete.setEnabled(enabled && mdlWalletPayment.getSelectedID() > 0);
    }

    private void btnDeleteActionPerformed() {
        int selectedId = mdlWalletPayment.getSelectedID();

        // An ID of zero or less means no row is selected, so the user gets an error instead of a
        // request being sent.
        if (selectedId <= 0) {
            UtilGui.showErrorMessageDialog("Select a wallet payment to delete.", "Delete Error");
            return;
        }

        // The prompt includes the selected row's info text; any answer other than confirming
        // leaves the payment in place.
        int result = UtilGui.showConfirmDialog("Delete the selected wallet payment "
                + mdlWalletPayment.getSelectedRowData().getInfo()
                + "?", "Delete Wallet Payment", JOptionPane.OK_CANCEL_OPTION);
        if (result != JOptionPane.YES_OPTION) {
            return;
        }
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Payment Gateway",
                "deleteWalletPayment");
        // The whole payment object goes to the module, not just its ID.
        request.addObject(KeyConst.WALLET_PAYMENT,
                mdlWalletPayment.getSelectedRowData().getWalletPaymentFpo());
        EVEManagerUtil.getEveManager().sendAndWait(request);
        // The row is removed from the model once the request returns, using the ID read before the
        // dialog, without reloading the list.
        mdlWalletPayment.deleteTableRowByID(selectedId);
    }

    private void tblWalletPaymentSelectionChanged() {
        // Runs on each table selection change, so the button follows the current selection.
        btnDelete.setEnabled(mdlWalletPayment.getSelectedID() > 0);
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        scrollPane1 = new JScrollPane();
        tblWalletPayment = new FBTable();
        tblPartHistory = new FBSideToolbar();
        btnDelete = new FBSideToolbarButton();

        //======== this ========
        setName("this");
        // Two columns: column 0 (the table) takes all extra width and column 1 (the toolbar) keeps
        // its preferred width; the single row fills the height.
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[]{0, 0, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[]{1.0, 0.0, 1.0E-4};
        ((GridBagLayout) getLayout()).rowWeights = new double[]{1.0, 1.0E-4};

        //======== scrollPane1 ========
        {
            scrollPane1.setName("scrollPane1");

            //---- tblWalletPayment ----
            tblWalletPayment.setName("tblWalletPayment");
            tblWalletPayment.addSelectionListener(new FBTableSelectionListener() {
                @Override
                public void selectionChanged(ListSelectionEvent e) {
                    tblWalletPaymentSelectionChanged();
                }
            });
            scrollPane1.setViewportView(tblWalletPayment);
        }
        // The right inset of 5 leaves a gap between the table and the toolbar.
        add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

        //======== tblPartHistory ========
        {
            tblPartHistory.setName("tblPartHistory");

            //---- btnDelete ----
            btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
            btnDelete.setToolTipText("Delete Wallet Payment");
            // Starts disabled because no row is selected yet.
            btnDelete.setEnabled(false);
            btnDelete.setName("btnDelete");
            btnDelete.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnDeleteActionPerformed();
                }
            });
            tblPartHistory.add(btnDelete);
        }
        add(tblPartHistory, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private FBTableModel<WalletPaymentRowData> mdlWalletPayment;
    private JScrollPane scrollPane1;
    private FBTable tblWalletPayment;
    private FBSideToolbar tblPartHistory;
    private FBSideToolbarButton btnDelete;
    // JFormDesigner - End of variables declaration  //GEN-END:variables

}
