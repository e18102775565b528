/*
 * Lets the user pick a receipt for a custom query. The chosen receipt's ID is kept in a text field
 * that is never shown, and a readable "order type:order number" label sits in a read-only field. A
 * saved value of "id:" plus a number is restored by loadReceipt, which asks the server for the
 * receipt details and fills both fields. The search button fills them through the receiving search
 * dialog instead. getSelectedId reads the ID field back, and the base class turns it into the
 * "id:N" storage value.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.receiving.dialogs.ReceivingSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Util;
import com.dortevia.fbdata.inventory.XoFpo;
import com.dortevia.fbdata.purchasing.PurchaseOrderFpo;
import com.dortevia.fbdata.receiving.ReceiptFpo;
import com.dortevia.fbdata.sales.SalesOrderFpo;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.OrderTypeConst;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * User input panel for selecting a Receipt for a custom query.
 * The selected value is stored in the database as a string starting with "id:" followed by the numeric receipt ID.
 */
public class ReceiptIdParamPanel extends SelectedIdParamPanel {

    private FBTextField txtReceiptInfo;
    private FBTextField txtReceiptId;

    /**
     * Creates new panel for selecting a Receipt
     *
     * @param paramDefault saved value, "id:" followed by the receipt ID. Null-safe
     */
    public ReceiptIdParamPanel(final String paramDefault) {

        initComponents();

        // The length check skips a bare "id:" with nothing after it. For "id:42", substring(3)
        // gives "42" and receipt 42 is loaded.
        if (paramDefault != null && paramDefault.startsWith("id:") && paramDefault.length() > 3) {
            String id = paramDefault.substring(3);
            loadReceipt(Integer.valueOf(id));
        }
    }

    /**
     * Populates the text fields with the receipt data based on an ID
     *
     * @param id the receipt ID
     */
    private void loadReceipt(int id) {

        /*Load the receipt info*/
        EVEvent req = EVEManagerUtil.getEveManager().createRequest(MethodConst.GET_RECEIPT_DETAILS);
        req.add("ReceiptID", id);
        EVEvent resp = EVEManagerUtil.getEveManager().sendAndWait(req);

        // A failed request leaves the fields unchanged, which in the constructor means empty, so
        // getSelectedId reports -1. A response without a receipt does the same.
        if (resp.isMessageException()) {
            return;
        }

        ReceiptFpo receipt = resp.getObject("Receipt", ReceiptFpo.class);

        if (receipt == null) {
            return;
        }

        /*Load the order related to the receipt*/
        OrderTypeConst orderTypeConst = OrderTypeConst.getConstant(receipt.getOrderTypeId());

        String orderNum;

        // The order number comes from whichever order object the response carries for the
        // receipt's order type. Any other type gets an empty number, so the label ends right after
        // the colon.
        switch (orderTypeConst) {
            case PO:
                PurchaseOrderFpo purchaseOrder = resp.getObject("Purchase Order", PurchaseOrderFpo.class);
                orderNum = purchaseOrder.getNum();
                break;
            case SO:
                SalesOrderFpo salesOrder = resp.getObject("Sales Order", SalesOrderFpo.class);
                orderNum = salesOrder.getNum();
                break;
            case TO:
                XoFpo orderTransfer = resp.getObject("TO", XoFpo.class);
                orderNum = orderTransfer.getNum();
                break;
            default:
                orderNum = "";
        }

        txtReceiptId.setText(Integer.toString(receipt.getId()));
        // The label joins the order type name and the order number with a colon.
        txtReceiptInfo.setText(orderTypeConst.getName() + ":" + orderNum);
    }

    @Override
    public int getSelectedId() {
        // An empty ID field or the wildcard "%" means no receipt and is reported as -1, which the
        // base validation treats as unselected. Otherwise the field text is parsed as the ID.
        return (!Util.isEmpty(txtReceiptId) && !"%".equals(txtReceiptId.getText())) ? Integer.valueOf(txtReceiptId.getText()) : -1;
    }

    @Override
    public void clear() {
        txtReceiptInfo.setText("");
        txtReceiptId.setText("");
    }

    private void initComponents() {

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        txtReceiptInfo = new FBTextField();
        txtReceiptInfo.setMinimumSize(new java.awt.Dimension(100, 21));
        txtReceiptInfo.setPreferredSize(new java.awt.Dimension(300, 21));
        txtReceiptInfo.setMaximumSize(new java.awt.Dimension(300, 21));
        txtReceiptInfo.setEditable(false);
        txtReceiptInfo.setName("txtReceiptInfo");
        txtReceiptInfo.setToolTipText("Please select a receipt.");
        add(txtReceiptInfo);

        FBButton btnReceiveSearch = new FBButton();
        btnReceiveSearch.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/find16.png")));
        btnReceiveSearch.setMinimumSize(new java.awt.Dimension(21, 21));
        btnReceiveSearch.setPreferredSize(new java.awt.Dimension(21, 21));
        btnReceiveSearch.addActionListener((ActionEvent evt) -> {
            // The dialog is handed both fields, so it sets the chosen receipt's label and ID
            // directly.
            ReceivingSearchDialog.doReceivingSearch(txtReceiptInfo, txtReceiptId);
        });
        btnReceiveSearch.setName("btnReceiveSearch");
        btnReceiveSearch.setMargin(new java.awt.Insets(0, 5, 0, 5));
        add(btnReceiveSearch);

        // Set invisible and never added to the panel, this field only carries the selected ID
        // between the search, loadReceipt and getSelectedId.
        txtReceiptId = new FBTextField();
        txtReceiptId.setVisible(false);
        txtReceiptId.setPreferredSize(new java.awt.Dimension(50, 21));
        txtReceiptId.setName("txtReceiptId");
    }
}
