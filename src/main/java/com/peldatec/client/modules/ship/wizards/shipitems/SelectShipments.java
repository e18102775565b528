/*
 * Wizard step that shows the manager's shipments in a model-backed table, lets the user choose
 * which to ship, and decides whether service items are fulfilled. Each showing rebuilds the rows
 * from the ShipNowManager and pre-selects them according to the batch-selection system property.
 * The "ship this" flag lives on each row's ShipNowOrder, so the buttons, getShipmentIdList and
 * hasServiceParts all read or write that flag. isStepValid gives the selected ids to the manager
 * and then runs fulfillServiceItems, whose outcome is kept in doServiceItems for callers to read.
 */
package com.peldatec.client.modules.ship.wizards.shipitems;

import com.peldatec.client.modules.ship.data.BatchShipRowData;
import com.peldatec.common.data.ship.ShipNowManager;
import com.dortevia.fbo.impl.shipping.ShipNowOrder;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.ShipStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.ship.BatchSelectionConst;
import com.dortevia.util.UtilResourceBundle;
import com.jdc.components.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Step to select BatchShip Shipments
 *
 */
public class SelectShipments extends WizardStep {

    private ShipNowManager manager;
    /**
     * Holds the outcome of the last fulfillServiceItems call. It is false until a call sets it,
     * and it stays unchanged when a call decides nothing.
     */
    private boolean doServiceItems = false;
    private boolean sendEmails;
    private UtilResourceBundle resourceBundle;

    /**
     * Model that ties BatchShipRowData rows to tblBatchShipItems using the settings from
     * BatchShipRowData; init() creates it once the table exists.
     */
    FBTableModel<BatchShipRowData> mdlBatchShip;

    /**
     * Creates a new instance of SelectShipments
     *
     * @param manager the main shipnow manager
     * @param sendEmails whether or not emails should be sent
     */
    public SelectShipments(ShipNowManager manager, boolean sendEmails) {
        // The step titles and messages need this bundle, and only this constructor creates it.
        resourceBundle = new UtilResourceBundle();
        initComponents();
        this.manager = manager;
        this.sendEmails = sendEmails;
        init();
    }


    /**
     * Creates a new instance of SelectShipments
     */
    public SelectShipments() {

        initComponents();
        init();
    }


    public void clear() {
    }


    private void init() {
        mdlBatchShip = new FBTableModel("batchShipTable", tblBatchShipItems, BatchShipRowData.getSettings());
    }


    /**
     * @return the ids of the shipments marked to ship
     */
    public List<Integer> getShipmentIdList() {

        // Collects the ship ids of rows whose order is flagged to ship, in table order; the list
        // is empty when nothing is flagged.
        List<Integer> shipIdList = new ArrayList<Integer>();
        for (BatchShipRowData batchShip : mdlBatchShip.getTableData()) {
            ShipNowOrder shipNowOrder = batchShip.getShipNowOrder();
            if (shipNowOrder.isShipThis()) {
                shipIdList.add(shipNowOrder.getShipId());
            }
        }

        return shipIdList;
    }

    public boolean isDoServiceItems() {
        return doServiceItems;
    }

    public void setDoServiceItems(boolean doServiceItems) {
        this.doServiceItems = doServiceItems;
    }

    /**
     * Becomes true as soon as one order both reports "Yes" for services, in any letter case, and
     * is flagged to ship; unflagged service orders are ignored.
     */
    public boolean hasServiceParts() {
        boolean hasServices = false;

        for (BatchShipRowData batchShip : mdlBatchShip.getTableData()) {
            ShipNowOrder shipNowOrder = batchShip.getShipNowOrder();
            if ("Yes".equalsIgnoreCase(shipNowOrder.getHasService()) && shipNowOrder.isShipThis()) {
                hasServices = true;
                break;
            }
        }
        return hasServices;
    }

    private void jButton1ActionPerformed() {
        toggleSelection(false);
    }

    private void selectAllButtonActionPerformed() {
        toggleSelection(true);
    }

    private void btnSelectPackedActionPerformed() {
        selectPacked();
    }


    private void itemTableMouseClicked() {
    }


    private void toggleSelection(boolean selection) {

        for (BatchShipRowData batchShip : mdlBatchShip.getTableData()) {
            batchShip.getShipNowOrder().setShipThis(selection);
        }

        tblBatchShipItems.updateUI();
    }


    /**
     * Unlike the toggle, this decides each row separately: orders whose status id equals PACKED's
     * are flagged and all others are cleared. For example, statuses packed, open and packed give
     * true, false and true.
     */
    private void selectPacked() {
        for (BatchShipRowData batchShip : mdlBatchShip.getTableData()) {
            ShipNowOrder shipNowOrder = batchShip.getShipNowOrder();
            shipNowOrder.setShipThis(ShipStatusConst.PACKED.getId() == shipNowOrder.getShipStatusId());
        }

        tblBatchShipItems.updateUI();
    }

    public String getStepContentTitle() {
        return resourceBundle.getString("select.shipments");
    }

    public String getStepInstructions() {
        return resourceBundle.getString("select.the.items.to.ship.and.press.the.finish.button");
    }

    public String getStepTitle() {
        return resourceBundle.getString("select.the.shipments.to.send.off");
    }

    /**
     * At least one shipment must be selected; service items are handled afterwards.
     *
     * @return whether the step is valid
     */
    public boolean isStepValid() {
        // With no rows flagged the step fails here, and the manager is not updated.
        if (getShipmentIdList().size() < 1) {
            setInvalidStepReason(resourceBundle.getString("you.must.select.at.least.1.shipment"));
            return false;
        }
        // The manager receives the id list and the sendEmails flag before the service question is
        // asked, so it holds the list even if the user cancels that question.
        manager.setShipmentIdList(getShipmentIdList(), sendEmails);

        // Offering Yes, No and Cancel lets the user cancel and go back to change the selection.
        return fulfillServiceItems(JOptionPane.YES_NO_CANCEL_OPTION);
    }

    /**
     * Sets doServiceItems from the ship-fulfil-service-item property when a flagged order has
     * services, and returns false only when the user cancels the question. With no such order it
     * returns true and leaves doServiceItems as it was.
     */
    public boolean fulfillServiceItems(int optionType) {
        if (hasServiceParts()) {
            int choice;
            int fulfillServices = 1;

            // fulfillServices = 3 Always
            // fulfillServices = 2 Ask Me
            // fulfillServices = 1 Never

            String fulfillServiceItem = SystemPropertyConst.SHIP_FULFILL_SERVICE_ITEM.getString();
            // A missing property keeps the Never default of 1; otherwise its integer value picks
            // the case below.
            if (fulfillServiceItem != null) {
                fulfillServices = SystemPropertyConst.SHIP_FULFILL_SERVICE_ITEM.getInteger();
            }

            // Values other than 1, 2 or 3 match no case and fall through to return true with
            // doServiceItems unchanged.
            switch (fulfillServices) {
                case 1: // Never
                    doServiceItems = false;
                    return true;

                case 2: // AskMe
                    // For example, with the property at 2 and the user answering No,
                    // doServiceItems becomes false and the step is valid.
                    choice = UtilGui.showConfirmDialog(resourceBundle.getString("shipments.with.services..."),
                                  resourceBundle.getString("fulfill.services"), optionType,
                                  JOptionPane.QUESTION_MESSAGE);


                    switch (choice) {
                        case JOptionPane.YES_OPTION:
                            doServiceItems = true;
                            return true;

                        case JOptionPane.NO_OPTION:
                            doServiceItems = false;
                            return true;

                        case JOptionPane.CANCEL_OPTION:

                            setInvalidStepReason(
                                    resourceBundle.getString("please.change.your.selected.shipments.and.try.again"));
                            return false;
                    } // end of switch ()

                    // Any answer other than yes, no or cancel reaches this point and ends in a
                    // return of true with doServiceItems unchanged.
                    break;
                case 3: // Always
                    doServiceItems = true;
                    return true;
            } // end of switch ()
        } // end of if ()

        return true;
    }


    public void onShow() {
        setItemTableData();
        // Runs on every showing, so earlier manual choices are replaced: ALL flags every row,
        // PACKED flags the packed ones, and any other value clears them all.
        int selectType = SystemPropertyConst.SHIP_BATCH_SELECTION.getInteger();
        if (selectType == BatchSelectionConst.ALL.getId()) {
            toggleSelection(true);
        } else if (selectType == BatchSelectionConst.PACKED.getId()) {
            selectPacked();
        } else {
            toggleSelection(false);
        }
        tblBatchShipItems.requestFocus();
    }


    protected void setItemTableData() {
        List<BatchShipRowData> shipmentList = new ArrayList<>();
        // Wraps each ShipNowOrder from the manager in a new row, keeping the manager's order.
        for (ShipNowOrder shipNowOrder : manager.getShipmentData()) {
            shipmentList.add(new BatchShipRowData(shipNowOrder));
        }

        mdlBatchShip.setTableData(shipmentList);
    }
    // Variables declaration - do not modify
    private JButton jButton1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private FBTable tblBatchShipItems;
    private JButton selectAllButton;
    private JButton btnSelectPacked;

    private void initComponents() {
        // Button captions come from the "shipping" bundle, which is loaded here apart from the
        // UtilResourceBundle used for the step texts.
        ResourceBundle bundle = ResourceBundle.getBundle("shipping");
    jScrollPane1 = new JScrollPane();
    tblBatchShipItems = new FBTable();
    jPanel2 = new JPanel();
    selectAllButton = new JButton();
    jButton1 = new JButton();
    btnSelectPacked = new JButton();

    setName("this");
    // The table fills the centre, and the three selection buttons sit in a left-aligned row along
    // the bottom.
    setLayout(new BorderLayout());

    jScrollPane1.setName("jScrollPane1");

    tblBatchShipItems.setName("ShipSelectShipmentsItemtble");
    tblBatchShipItems.setShowHorizontalLines(false);
    tblBatchShipItems.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        itemTableMouseClicked();
      }
    });

    jScrollPane1.setViewportView(tblBatchShipItems);

    add(jScrollPane1, BorderLayout.CENTER);

    jPanel2.setPreferredSize(new Dimension(199, 29));
    jPanel2.setName("jPanel2");
    jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));

    selectAllButton.setText(bundle.getString("SelectShipments.selectAllButton.text"));
    selectAllButton.setName("ShipSelectShipmentsSelectAllbtn");
    selectAllButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        selectAllButtonActionPerformed();
      }
    });

    jPanel2.add(selectAllButton);

    jButton1.setText(bundle.getString("SelectShipments.jButton1.text"));
    jButton1.setName("ShipSelectShipmentsunselectallbtn");
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1ActionPerformed();
      }
    });

    jPanel2.add(jButton1);

    btnSelectPacked.setText(bundle.getString("SelectShipments.btnSelectPacked.text"));
    btnSelectPacked.setName("ShipSelectShipmentsSelectPackedbtn");
    btnSelectPacked.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnSelectPackedActionPerformed();
      }
    });

    jPanel2.add(btnSelectPacked);

    add(jPanel2, BorderLayout.SOUTH);
  }
}
