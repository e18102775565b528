/*
 * Lists the active payment methods in a single-selection table, with a side toolbar to add, edit
 * and delete them. init asks the server for the methods, wraps each one in a row object and loads
 * them into a new table model. It must therefore run before any toolbar action, since every action
 * reads that model. Add and edit open the payment method dialog, while delete asks for
 * confirmation and sends a delete request. Each of these paths then calls init again to reload the
 * table from the server. Double-clicking a row acts like the edit button.
 */
package com.peldatec.client.modules.merchantservices.panels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.accounting.data.PaymentMethodRowData;
import com.peldatec.common.swing.pos.dialogs.PaymentMethodDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PaymentMethodPanel extends JPanel {

    /**
     * A new model is created by every init call and bound to tblPayment; this field is null until
     * init first runs.
     */
    private FBTableModel<PaymentMethodRowData> mdlPayments;

    public PaymentMethodPanel() {
        initComponents();
    }

    public void init() {
        // get payment list
        EVEvent request = EVEManagerUtil.getEveManager().createRequest("Payment Viewer", "getPaymentMethods");
        // Restricts the request to active methods.
        request.add(KeyConst.ACTIVE_FLAG, true);
        // Blocks until the server replies; the reply's list under the payment method key becomes
        // the table rows, one row per method.
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
        List<PaymentMethod> paymentList = response.getList(KeyConst.PAYMENT_METHOD, PaymentMethod.class);
        List<PaymentMethodRowData> rowDataList = new ArrayList<>();
        for (PaymentMethod method: paymentList) {
            rowDataList.add(new PaymentMethodRowData(method, true));
        }

        // A new model is built on each reload rather than refreshing the old one, and it is then
        // filled with the rows.
        mdlPayments = new FBTableModel<>(PaymentMethodRowData.TABLE_NAME, tblPayment,
            PaymentMethodRowData.getSettings(true));

        mdlPayments.setTableData(rowDataList);

        // Hands the new model to GUIProperties under the Company key; this repeats on every
        // reload, because each reload makes a new model.
        GUIProperties.registerComponent(mdlPayments, "Company");
    }

    private void btnAddActionPerformed() {
        // Passes null as the method, which is the case used for adding; edit passes the selected
        // row's method instead.
        showPaymentMethodDialog("New Payment Method", null);
    }

    private void btnEditActionPerformed() {
        // With no selected row there is nothing to edit, so the click is ignored; the double-click
        // handler relies on this check too.
        if (mdlPayments.getSelectedRowData() == null) {
            return;
        }

        PaymentMethod paymentMethod = mdlPayments.getSelectedRowData().getPaymentMethod();
        showPaymentMethodDialog("Edit Payment Method", paymentMethod);
    }

    private void btnDeleteActionPerformed() {
        if (mdlPayments.getSelectedRowData() == null) {
            return;
        }

        PaymentMethod paymentMethod = mdlPayments.getSelectedRowData().getPaymentMethod();

        // Methods flagged as not editable cannot be deleted; the user gets an error and no request
        // is sent.
        if (!paymentMethod.isEditable()) {
            UtilGui.showErrorMessageDialog("Payment method is not editable.", "Not Editable");
            return;
        }

        int res = UtilGui.showConfirmDialog(
            "Are you sure you want to delete Payment Method '" + mdlPayments.getSelectedRowData().getPaymentMethod().getName() + "'?",
            "Delete Payment Method", JOptionPane.YES_NO_OPTION);
        // Only an explicit Yes deletes; choosing No or closing the dialog does nothing.
        if (res == JOptionPane.YES_OPTION) {
            EVEvent request = EVEManagerUtil.getEveManager().createRequest("Payment Viewer", "deletePaymentMethod");
            request.add(KeyConst.ID, paymentMethod.getId());
            // The reply is not read; init then reloads the table from the server, which shows
            // whatever the server now holds.
            EVEManagerUtil.getEveManager().sendAndWait(request);
            init();
        }
    }

    /**
     * Shared by add and edit: it shows the dialog and reloads the table after setVisible returns,
     * whether or not anything was saved.
     */
    private void showPaymentMethodDialog(String title, PaymentMethod paymentMethod) {
        PaymentMethodDialog dialog = new PaymentMethodDialog(paymentMethod);
        dialog.setTitle(title);
        dialog.setVisible(true);
        init();
    }

    private void tblPaymentMouseClicked(MouseEvent e) {
        // Only double-clicks open the editor; a single click just selects the row.
        if (e.getClickCount() == 2) {
            btnEditActionPerformed();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // JPanel does not pass its enabled state on to its children, so the table and each toolbar
        // button are switched here one by one.
        super.setEnabled(enabled);
        tblPayment.setEnabled(enabled);
        btnAdd.setEnabled(enabled);
        btnEdit.setEnabled(enabled);
        btnDelete.setEnabled(enabled);
    }

    private void initComponents() {
        JScrollPane scrPane = new JScrollPane();
        tblPayment = new FBTable();
        FBSideToolbar tbrPayment = new FBSideToolbar();
        btnAdd = new FBSideToolbarButton();
        btnEdit = new FBSideToolbarButton();
        btnDelete = new FBSideToolbarButton();

        //======== this ========
        setName("this");
        // Column 0 holds the table and takes all spare width, while column 1 holds the toolbar at
        // its preferred width.
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        //======== scrPane ========
        {
            scrPane.setName("scrPane");

            //---- tblPayment ----
            tblPayment.setName("SOQuickShipPaymentList");
            // Single selection keeps getSelectedRowData to one row for edit and delete.
            tblPayment.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tblPayment.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    tblPaymentMouseClicked(e);
                }
            });
            scrPane.setViewportView(tblPayment);
        }
        // A five-pixel right inset keeps the table apart from the toolbar.
        add(scrPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));

        //======== tbrPayment ========
        {
            // The toolbar is vertical and not floatable, so the buttons stack beside the table and
            // cannot be dragged off.
            tbrPayment.setOrientation(SwingConstants.VERTICAL);
            tbrPayment.setOpaque(false);
            tbrPayment.setFloatable(false);
            tbrPayment.setName("tbrPayment");

            //---- btnAdd ----
            btnAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
            btnAdd.setName("btnAdd");
            btnAdd.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnAddActionPerformed();
                }
            });
            tbrPayment.add(btnAdd);

            //---- btnEdit ----
            btnEdit.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
            btnEdit.setName("btnEdit");
            btnEdit.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnEditActionPerformed();
                }
            });
            tbrPayment.add(btnEdit);

            //---- btnDelete ----
            btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
            btnDelete.setName("btnDelete");
            btnDelete.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnDeleteActionPerformed();
                }
            });
            tbrPayment.add(btnDelete);
        }
        add(tbrPayment, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
    }

    private FBTable tblPayment;
    private FBSideToolbarButton btnAdd;
    private FBSideToolbarButton btnEdit;
    private FBSideToolbarButton btnDelete;
}
