/*
 * A Swing panel that lists a customer's card-on-file payments in a table, with a side toolbar
 * delete button. loadData builds a LOAD_CARD_ON_FILE request, sends it with sendAndWait, wraps
 * each returned CardOnFileFpo in a row object and replaces the model's rows. The delete button's
 * enabled state follows the table selection and the panel's own enabled flag. Deleting asks for
 * confirmation, sends a DELETE_CARD_ON_FILE request holding the selected record, then drops that
 * row from the model by id.
 */
package com.peldatec.client.modules.customer.panels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.customer.data.CardOnFilePaymentRowData;
import com.peldatec.common.Module;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.payment.CardOnFileFpo;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CardOnFilePanel extends JPanel
{
    /**
     * Bound to tblCardOnFilePayment, so it can only be built after initComponents has created that
     * table.
     */
    private FBTableModel<CardOnFilePaymentRowData> mdlCardOnFilePayment;

    public CardOnFilePanel()
    {
        initComponents();
        // Needs btnDelete to exist already, which is why it comes after initComponents.
        ButtonAction.registerCtrlShiftKeyEvent(btnDelete, KeyEvent.VK_D);
        mdlCardOnFilePayment = new FBTableModel<>("tblCardOnFilePayment", tblCardOnFilePayment, CardOnFilePaymentRowData.getSettings());
        // Registered under the customer module's name alongside the model's "tblCardOnFilePayment"
        // key.
        GUIProperties.registerComponent(mdlCardOnFilePayment, Module.CUSTOMER.getName());
    }

    /**
     * Each call replaces the whole table content with the records returned for customerId.
     */
    public void loadData(int customerId)
    {
        EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.LOAD_CARD_ON_FILE);
        request.add(KeyConst.CUSTOMER_ID, customerId);
        EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);

        List<CardOnFileFpo> cardOnFilePaymentList = response.getList(KeyConst.CARD_ON_FILE, CardOnFileFpo.class);
        List<CardOnFilePaymentRowData> rowDataList = new ArrayList<>();

        // Builds one row per returned record, in the order of the response list.
        for (CardOnFileFpo cardOnFileFpo : cardOnFilePaymentList)
        {
            rowDataList.add(new CardOnFilePaymentRowData(cardOnFileFpo));
        }
        mdlCardOnFilePayment.setTableData(rowDataList);
    }

    public void clearData()
    {
        mdlCardOnFilePayment.clearData();
    }

    /**
     * The delete button is enabled only when the panel is enabled and a row with a positive id is
     * selected; for example, enabled=true with getSelectedID() returning 0 leaves it disabled.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        tblCardOnFilePayment.setEnabled(enabled);
        btnDelete.setEnabled(enabled && mdlCardOnFilePayment.getSelectedID() > 0);
    }

    private void btnDeleteActionPerformed()
    {
        int selectedId = mdlCardOnFilePayment.getSelectedID();

        // Ids of zero or less count as no selection, matching the checks in setEnabled and the
        // selection listener.
        if (selectedId <= 0)
        {
            UtilGui.showErrorMessageDialog("Select a card on file payment to delete.", "Delete Error");
            return;
        }

        int result = UtilGui.showConfirmDialog(
                "Delete the selected card on file payment " + mdlCardOnFilePayment.getSelectedRowData().getInfo() + "?",
                "Delete Card On File Payment",
                JOptionPane.OK_CANCEL_OPTION);

        // OK_OPTION and YES_OPTION share the same value in JOptionPane, so pressing OK proceeds,
        // while Cancel or closing the dialog returns early.
        if (result != JOptionPane.YES_OPTION)
        {
            return;
        }
        EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.DELETE_CARD_ON_FILE);
        request.addObject(KeyConst.CARD_ON_FILE, mdlCardOnFilePayment.getSelectedRowData().getCardOnFileFpo());
        EVEManagerUtil.getEveManager().sendAndWait(request);

        // Uses the id read before the dialog and removes the row locally, without reloading the
        // list.
        mdlCardOnFilePayment.deleteTableRowByID(selectedId);
    }

    /**
     * Runs on every table selection change, so the button turns on once a row with a positive id
     * is selected.
     */
    private void tblCardOnFilePaymentSelectionChanged()
    {
        btnDelete.setEnabled(mdlCardOnFilePayment.getSelectedID() > 0);
    }

    private void initComponents()
    {
        scrollPane1 = new JScrollPane();
        tblCardOnFilePayment = new FBTable();
        tblPartHistory = new FBSideToolbar();
        btnDelete = new FBSideToolbarButton();

        //======== this ========
        setName("this");
        // Column 0 (weight 1.0) takes the extra width for the table, and column 1 keeps the
        // toolbar at its natural width.
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        //======== scrollPane1 ========
        {
            scrollPane1.setName("scrollPane1");

            //---- tblCardOnFilePayment ----
            tblCardOnFilePayment.setName("tblCardOnFilePayment");
            tblCardOnFilePayment.addSelectionListener(e -> tblCardOnFilePaymentSelectionChanged());
            scrollPane1.setViewportView(tblCardOnFilePayment);
        }
        add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));

        //======== tblPartHistory ========
        {
            tblPartHistory.setName("tblPartHistory");

            //---- btnDelete ----
            btnDelete.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/delete_red16.png")));
            btnDelete.setToolTipText("Delete Card On File Payment");
            // Starts disabled because no row is selected until data is loaded and a row is picked.
            btnDelete.setEnabled(false);
            btnDelete.setName("btnDelete");
            btnDelete.addActionListener(e -> btnDeleteActionPerformed());
            tblPartHistory.add(btnDelete);
        }
        // The toolbar sits in column 1, to the right of the table, which keeps a 5-pixel right
        // inset.
        add(tblPartHistory, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
    }

    private JScrollPane scrollPane1;
    private FBTable tblCardOnFilePayment;
    private FBSideToolbar tblPartHistory;
    private FBSideToolbarButton btnDelete;
}
