/*
 * A modal Swing dialog that moves all or part of one shipping item's quantity from its current
 * carton to another carton from a supplied list. The caller calls setData, then execute, which
 * shows the dialog and blocks until it closes, returning true only when OK finished a move;
 * getOriginalCarton and getNewCarton then give the two cartons. A full-quantity move reassigns the
 * existing item to the target carton. A partial move copies the item through its XML into a new
 * item with the supplied ID, lets the user pick serial numbers when the item tracks serials, and
 * reduces the original item's quantity. The carton and item objects passed in are changed in
 * place.
 */
package com.peldatec.client.modules.ship.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.inventory.dialogs.ChooseSerialsDialog;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.shipping.Carton;
import com.dortevia.fbo.shipping.ShippingItem;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.sdk.UOMUtil;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class ItemMoveDialog extends javax.swing.JDialog {
    /**
     * Set to true only as the last step of a completed OK; execute resets it before showing, so
     * Cancel or closing the window yields false.
     */
    private boolean okWasPressed = false;
    private EVEManager eveManager;
    private ShippingItem shipItem;
    /**
     * ID given to the new item created by a partial move; it is not used when the whole quantity
     * moves.
     */
    private int nextShipItemID;
    private ArrayList<Carton> cartonList;
    /**
     * Set by setData to the list carton whose ID equals the item's carton ID; the whole-quantity
     * branch removes the item from this carton.
     */
    private Carton orgCarton;
    /**
     * Chosen by OK from cartonList by the selected combo ID; it is null after a failed lookup.
     */
    private Carton newCarton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblTitle;
    private javax.swing.JLabel lblItemName;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lblMoveQty;
    private com.peldatec.ui.QuantityFormattedTextField txtQtyToMove;
    private javax.swing.JLabel lblMaxQty;
    private com.jdc.components.JLookupComboBox cboCartons;
    private javax.swing.JLabel lblToCarton;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelFilter;

    /**
     * Creates new form ItemMoveDialog
     */
    public ItemMoveDialog(java.awt.Frame parent, EVEManager eveManager) {
        super(parent);
        this.eveManager = eveManager;
        initComponents();
        ComponentController cc = new ComponentController();
        cc.registerComponent(txtQtyToMove, false, true, true);
        // Enter activates OK, so the OK handler can run while the quantity field still has focus
        // and its focus-lost check has not fired.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Must be called before execute, because execute and the OK handler read cartonList, shipItem
     * and orgCarton set here.
     */
    public void setData(ShippingItem shipItem, ArrayList<Carton> cartonList, int nextShipItemID) {
        this.shipItem = shipItem;
        this.nextShipItemID = nextShipItemID;
        this.cartonList = cartonList;
        
        lblItemName.setText(shipItem.getProductNumber());
        // Defaults to the full shipped quantity, so pressing OK without editing moves the whole
        // item.
        txtQtyToMove.setQuantity(shipItem.getQuantityShipped());
        lblMaxQty.setText("of " + shipItem.getQuantityShipped().toString() + " " + shipItem.getUOM().getCode());
        
        ArrayList<ListItem> listItems = new ArrayList<ListItem>();
        for (Carton carton : cartonList) {
            // The item's own carton is left out of the choices and remembered as the source
            // carton.
            if (carton.getID() != shipItem.getCartonID()) {
                DefaultListItem listItem = new DefaultListItem(carton.getID(), "Carton " + carton.getCartonNumber());
                listItems.add(listItem);
            } else {
                orgCarton = carton;
            }
        }
        cboCartons.setRefillData(listItems);
        // Preselects the first carton so OK works without an explicit choice.
        cboCartons.setSelectedToFirstItem();
    }
    
    public boolean execute() {
        // An empty carton list returns false at once, without showing the dialog.
        if (cartonList.size() <= 0) {
            javax.swing.JOptionPane.showMessageDialog(this.getParent(), "There are no other cartons to move the item to.  First create another carton.", "Create Carton First", javax.swing.JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        
        this.pack();
        this.okWasPressed = false;
        // The dialog is modal (set in initComponents), so this call blocks until closeDialog hides
        // it; the flag is read only after that.
        this.setVisible(true);
        return this.okWasPressed;
    }
    
    public Carton getOriginalCarton() {
        return orgCarton;
    }
    
    public Carton getNewCarton() {
        return newCarton;
    }

    /**
     * Fixed size that pack in execute and initComponents takes as the window's preferred size,
     * instead of the layout's computed size.
     */
    public Dimension getPreferredSize() {
        return new Dimension(300, 200);
    }
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        lblTitle = new javax.swing.JLabel();
        lblItemName = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        lblMoveQty = new javax.swing.JLabel();
        txtQtyToMove = new com.peldatec.ui.QuantityFormattedTextField();
        lblMaxQty = new javax.swing.JLabel();
        cboCartons = new com.jdc.components.JLookupComboBox();
        lblToCarton = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelFilter = new javax.swing.JButton();

        setTitle("Move Item");
        setModal(true);
        setName("this");
        // Closing with the window frame acts like Cancel: nothing is changed and okWasPressed
        // stays false.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog();
            }
        });

        getContentPane().setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(java.awt.Color.gray);
        jPanel1.setBorder(new javax.swing.border.EtchedBorder());
        jPanel1.setName("jPanel1");
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        lblTitle.setFont(new java.awt.Font("Dialog", 1, 18));
        lblTitle.setForeground(java.awt.Color.white);
        lblTitle.setText("Move Item:");
        lblTitle.setName("lblTitle");
        jPanel1.add(lblTitle);

        lblItemName.setFont(new java.awt.Font("Dialog", 1, 18));
        lblItemName.setForeground(java.awt.Color.white);
        lblItemName.setName("lblItemName");
        jPanel1.add(lblItemName);

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setName("jPanel2");
        jPanel2.setLayout(new java.awt.GridBagLayout());

        ((java.awt.GridBagLayout)jPanel2.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
        ((java.awt.GridBagLayout)jPanel2.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((java.awt.GridBagLayout)jPanel2.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0001};
        ((java.awt.GridBagLayout)jPanel2.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0001};
        lblMoveQty.setText("Move Quantity:");
        lblMoveQty.setMaximumSize(new java.awt.Dimension(53, 21));
        lblMoveQty.setMinimumSize(new java.awt.Dimension(53, 21));
        lblMoveQty.setPreferredSize(new java.awt.Dimension(100, 21));
        lblMoveQty.setName("lblMoveQty");
        jPanel2.add(lblMoveQty, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(12, 6, 0, 0), 0, 0));

        txtQtyToMove.setMinimumSize(new java.awt.Dimension(70, 21));
        txtQtyToMove.setName("ShipMoveItemQuantitytxt");
        txtQtyToMove.setPreferredSize(new java.awt.Dimension(70, 21));
        // Validates with messages whenever focus leaves the field; on failure the field resets to
        // the full shipped quantity.
        txtQtyToMove.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtQtyToMoveFocusLost();
            }
        });

        jPanel2.add(txtQtyToMove, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(12, 6, 0, 0), 0, 0));

        lblMaxQty.setText("of X");
        lblMaxQty.setPreferredSize(new java.awt.Dimension(19, 21));
        lblMaxQty.setName("lblMaxQty");
        // Weight 1.0 gives this column all extra width, so the field and labels stay left-aligned.
        jPanel2.add(lblMaxQty, new java.awt.GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(12, 6, 0, 6), 0, 0));

        cboCartons.setName("ShipMoveItemToCartontxt");
        jPanel2.add(cboCartons, new java.awt.GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 6, 6, 6), 0, 0));

        lblToCarton.setText("To carton:");
        lblToCarton.setPreferredSize(new java.awt.Dimension(50, 22));
        lblToCarton.setName("lblToCarton");
        jPanel2.add(lblToCarton, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel3.setBorder(new javax.swing.border.EtchedBorder());
        jPanel3.setName("jPanel3");
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("ShipMoveItemOKbtn");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed();
            }
        });
        jPanel3.add(okButton);

        cancelFilter.setText("Cancel");
        cancelFilter.setName("ShipMoveItemCancelbtn");
        cancelFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelFilterActionPerformed();
            }
        });
        jPanel3.add(cancelFilter);

        getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);

        pack();
        // Centers the dialog on the parent frame passed to the constructor.
        setLocationRelativeTo(getOwner());
    }
    // </editor-fold>

    private void txtQtyToMoveFocusLost() {
        checkQuantityEntered(true);
    }
    
    /**
     * Returns true only for a quantity above zero, no more than the shipped quantity, and whole
     * when the item's UOM is integral. With showError it also shows the reason, resets the field
     * to the shipped quantity and refocuses it. Example: shipped 10 in an integral UOM; 12 or 0
     * fail the range test, 2.5 fails the integral test, 4 passes.
     */
    private boolean checkQuantityEntered(boolean showError) {
        Quantity qtyToMove = txtQtyToMove.getQuantity();
        UOM uom = shipItem.getUOM();
        
        // Equal to the shipped quantity is allowed and leads to a whole-item move in the OK
        // handler.
        if (qtyToMove == null || qtyToMove.greaterThan(shipItem.getQuantityShipped()) || qtyToMove.lessThanOrEqualTo(0)) {
            if (showError) {
                javax.swing.JOptionPane.showMessageDialog(this, "Please enter a quantity less than or equal to the available quantity.", "Invalid Quantity", javax.swing.JOptionPane.ERROR_MESSAGE);
                txtQtyToMove.setQuantity(shipItem.getQuantityShipped());
                txtQtyToMove.requestFocus();
            }
            return false;
        } else {
            // Only reached once the range test passes, so a fractional entry in an integral UOM
            // gets its own message.
            if (uom.isIntegral() && !qtyToMove.isIntegral()) {
                if (showError) {
                    javax.swing.JOptionPane.showMessageDialog(this, "The item is in a unit of measure that does not allow fractional amounts.", "Integral Quantity Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                    txtQtyToMove.setQuantity(shipItem.getQuantityShipped());
                    txtQtyToMove.requestFocus();
                }
                return false;
            }
        }
        
        return true;
    }
    
    private void cancelFilterActionPerformed() {
        closeDialog();
    }
    
    private void okButtonActionPerformed() {
        // Read before validation; an invalid entry returns below before this value is used, and a
        // valid one leaves the field unchanged.
        Quantity qtyToMove = txtQtyToMove.getQuantity();
        
        // Get the carton that the item should be moved to
        int cartonID = cboCartons.getSelectedID();
        
        // Cleared first so a carton from an earlier lookup cannot survive when no list carton has
        // the selected ID.
        newCarton = null;
        for (Carton carton : cartonList) {
            if (carton.getID() == cartonID) {
                newCarton = carton;
                break;
            }
        }
        
        if (newCarton == null) {
            JOptionPane.showMessageDialog(this, "Please select a carton from the list.", "Select Carton", JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        // The message is shown here too, because Enter can press OK without a focus change.
        // An invalid entry keeps the dialog open.
        if (!checkQuantityEntered(true)) {
            return;
        }
        
        // Whole-quantity case, e.g. shipped 10 and moving 10: the same item object changes cartons
        // and no new ID is used.
        if (qtyToMove.equals(shipItem.getQuantityShipped())) {
            // Move the entire item from the one carton to another
            orgCarton.removeShippingItem(shipItem);
            
            // The item's carton ID is updated before it joins the target carton, so both agree.
            shipItem.setCartonID(cartonID);
            newCarton.addShippingItem(shipItem);
        } else {
            // Split the shipping item
            ShippingItem newShipItem = FBObjectFactory.createShippingItem(shipItem.getXml());
            newShipItem.setNew(true);
            newShipItem.setQuantityShipped(qtyToMove);
            newShipItem.setCartonID(cartonID);
            newShipItem.setID(nextShipItemID);
            
            // Handle Serial Numbers
            com.dortevia.fbo.tracking.Tracking orgTracking = FBObjectFactory.createTracking(shipItem.getTracking().getXml());
            if (orgTracking.tracksSerials()) {
                ArrayList<SerialBox> serialNumbers = orgTracking.getSerialList();
                String helpStr = "Specify the serial numbers to move.";
                
                // Converts the moved quantity to the unit with ID 1; that converted count is what
                // the serial dialog asks for and what the selected serial list is given.
                Quantity qtyEach = UOMUtil.convertQty(eveManager, newShipItem.getQuantityShipped(), newShipItem.getUOM().getUOMID(), 1);
                ChooseSerialsDialog chooseSerialDlg = new ChooseSerialsDialog(this, serialNumbers, qtyEach, helpStr);
                chooseSerialDlg.show();
                // Cancel returns before any item or carton has been changed; the new item is
                // dropped and the move dialog stays open.
                if (chooseSerialDlg.getCanceled()) {
                    return;
                }
                
                // The selected serial numbers go with the new shipping item
                com.dortevia.fbo.tracking.TrackingItem selectedTrackingItem = orgTracking.getSerialTracking().clone();
                ArrayList<SerialBox> selectedSerialNums = chooseSerialDlg.getSelectedSerials();
                selectedTrackingItem.setSerialList(qtyEach, selectedSerialNums);
                
                orgTracking.replaceTrackingItem(selectedTrackingItem);
                newShipItem.setTracking(orgTracking);
                
                // The unselected serial numbers stay on the original shipping item
                com.dortevia.fbo.tracking.Tracking tracking = shipItem.getTracking();
                
                ArrayList<SerialBox> unselectedSerialNums = chooseSerialDlg.getUnselectedSerials();
                // The original item's own tracking is changed in place, keeping only the
                // unselected serials, with their count as its quantity.
                com.dortevia.fbo.tracking.TrackingItem unselectedTrackingItem = tracking.getSerialTracking();
                unselectedTrackingItem.setSerialList(new Quantity(unselectedSerialNums.size()), unselectedSerialNums);
                
                tracking.replaceTrackingItem(unselectedTrackingItem);
            }
            
            // Remove the quantity from the current shipping item
            shipItem.setQuantityShipped(shipItem.getQuantityShipped().subtract(newShipItem.getQuantityShipped()));
            
            // The original stays in its carton with the reduced quantity, e.g. shipped 10 and
            // moving 4 leaves 6 there and puts a new item of 4 in the target.
            newCarton.addShippingItem(newShipItem);
        }
        
        // When execute runs on the event thread, its blocked call returns only after this handler
        // finishes, so setting the flag after closing still takes effect.
        dialogClose();
        okWasPressed = true;
    }
    
    /**
     * Wrapper with no logic of its own around closeDialog.
     */
    private void dialogClose() {
        closeDialog();
    }
    
    /**
     * Closes the dialog
     */
    private void closeDialog() {
        // Hiding ends the modal wait in execute; dispose then releases the window's native
        // resources.
        setVisible(false);
        dispose();
    }
    
}
