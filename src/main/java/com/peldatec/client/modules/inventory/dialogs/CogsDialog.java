/*
 * Shows and edits the average unit cost of one part's cost-of-goods record in a modal dialog.
 * Construction builds the widgets, fetches the record with a blocking "getPartCOGS" request
 * through the EVEManager, then fills the fields. The fetched PartCostFPO is the state every
 * handler shares. Editing either cost field, by Enter or by leaving it, recomputes the other from
 * the record's quantity: the total is the average times the quantity, and the average is the total
 * divided by the quantity. OK validates the fields, copies the total into the record, sends a
 * blocking "savePartCOGS" request and closes only on success; Cancel and the close box just
 * dispose.
 */
package com.peldatec.client.modules.inventory.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.part.PartCostFPO;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CogsDialog extends JDialog {
    private static final Logger LOGGER =
            FBLogger.getLogger(CogsDialog.class);

    /**
     * The manager that builds and sends every server request here; the same instance is used for
     * both the fetch and the save.
     */
    private EVEManager eveManager = null;
    /**
     * Sent to the server as "Part ID" when fetching; it is not used after the fetch.
     */
    private int partID = 0;
    /**
     * Stays null until a fetch succeeds; setData disables the fields and saveData refuses to save
     * while it is null.
     */
    private PartCostFPO partCostFPO = null;
    private JPanel infoPanel;
    private JLabel adjustTitleLabel;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel jPanel1;
    private JLabel jLabel1;
    /**
     * Only a label, so the quantity is never edited here; enabling or disabling it just changes
     * how it is drawn.
     */
    private JLabel qtyOnHandField;
    private JLabel lblAvgCost;
    private FBTextFieldMoney avgCostField;
    private JLabel jLabel4;
    private FBTextFieldMoney totalCostField;

    /**
     * Creates a modal dialog for editing the average cost of the given part.
     */
    public CogsDialog(Frame parent, EVEManager eveManager, int partID) {
        // Passing true makes the dialog modal, so showing it blocks the caller until closeDialog
        // hides it.
        super(parent, true);
        this.eveManager = eveManager;
        this.partID = partID;

        // The order matters: the fields must exist before setData writes into them, and the record
        // must be fetched before setData reads it.
        initComponents();
        getServerData();
        setData();
    }

    /**
     * Get the data from the server
     */
    private void getServerData() {
        EVEvent event = eveManager.createRequest("Inventory", "getPartCOGS");
        event.add("Part ID", partID);
        event = eveManager.sendAndWait(event);
        // On an exception reply the message is shown and partCostFPO stays null, which setData
        // then turns into disabled fields.
        if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
            String om = event.getString(KeyConst.MESSAGE);
            UtilGui.showErrorMessageDialog(om, "ERROR");
            return;
        }
        // The record may come back null; every later method except setData and saveData reads
        // partCostFPO without a null check.
        partCostFPO = event.getObject("partCogsRecord", PartCostFPO.class);
    }

    /**
     * Put the data into the appropriate GUI fields
     */
    private void setData() {
        // This is the only branch that fills the fields; when no record is loaded they keep their
        // initial contents and are only disabled.
        if (partCostFPO != null) {
            qtyOnHandField.setEnabled(true);
            avgCostField.setEnabled(true);
            totalCostField.setEnabled(true);

            qtyOnHandField.setText(partCostFPO.getQty().toString());
            avgCostField.setValue(partCostFPO.getAvgCost());
            totalCostField.setValue(partCostFPO.getTotalCost());
            // if qoh < 1 then don't let them edit
            if (partCostFPO.getQty().lessThan(1)) {
                avgCostField.setEnabled(false);
                avgCostField.setToolTipText("You must have a qty to edit your average cost.");
            } else {
                avgCostField.setEnabled(true);
                avgCostField.setToolTipText("");
            }
        } else {
            qtyOnHandField.setEnabled(false);
            avgCostField.setEnabled(false);
            totalCostField.setEnabled(false);
        }
    }

    /**
     * Both Enter and leaving the field call updateUnit, so the average follows the total however
     * the edit ends.
     */
    private void totalCostFieldActionPerformed() {
        // Recalculate your unit cost by taking the total cost of the cogs and
        // dividing it by the quantity.
        updateUnit();
    }

    private void avgCostFieldActionPerformed() {
        // Recalculate the total cost by multiplying the average cost by the quantity.
        updateTotal();
    }

    private void totalCostFieldFocusLost() {
        // Recalculate your unit cost by taking the total cost of the cogs and
        // dividing it by the quantity.
        updateUnit();
    }

    private void avgCostFieldFocusLost() {
        // Recalculate the total cost by multiplying the average cost by the quantity.
        updateTotal();
    }

    private void cancelButtonActionPerformed() {
        closeDialog();
    }

    /**
     * Only negative values are rejected, so zero is accepted for either cost; both fields are
     * checked and a single dialog is shown.
     */
    private boolean isValidData() {

        boolean isValid = true;

        Money unitCost = (Money) avgCostField.getValue();
        Money cost = (Money) totalCostField.getValue();

        if (unitCost.isNegative() || cost.isNegative()) {
            isValid = false;
            UtilGui.showErrorMessageDialog("Values must be positive.", "ERROR");
        }

        return isValid;
    }

    /**
     * Reads the quantity from the loaded record, so this runs only after a record has been
     * fetched.
     */
    private void updateTotal() {
        Quantity qty = partCostFPO.getQty();
        try {
            // validate
            avgCostField.commitEdit();

            Money m = (Money) avgCostField.getValue();
            // For example, an average of 2.50 with a quantity of 4 sets the total to 10.00.
            totalCostField.setValue(m.multiply(qty));
        } catch (Exception e) {
            // On a bad entry the average is rebuilt from the displayed total, e.g. 10.00 over
            // quantity 4 gives 2.50; with quantity zero this divides by zero.
            avgCostField.setValue(((Money) totalCostField.getValue()).divide(qty.doubleValue()));
        }
    }

    /**
     * Mirror of updateTotal, working in the other direction: from the total to the average.
     */
    private void updateUnit() {

        Quantity qty = partCostFPO.getQty();
        try {
            // validate
            totalCostField.commitEdit();

            Money m = (Money) totalCostField.getValue();
            // For example, a total of 10.00 with a quantity of 4 sets the average to 2.50.
            avgCostField.setValue(m.divide(qty.doubleValue()));
        } catch (Exception e) {
            // On a bad entry the total reverts to the value stored in the record and the average
            // is left unchanged.
            totalCostField.setValue(partCostFPO.getTotalCost());
        }
    }

    private void okButtonActionPerformed() {

        // The info message and the close happen only after a successful save; on failure the
        // dialog stays open so the entry can be corrected.
        if (saveData()) {
            UtilGui.showMessageDialog("If you have integrated with " +
                            AccountingModule.getAccountingDisplayName() + " this data will get posted on the next export.",
                    AccountingModule.getAccountingDisplayName() + " Info", JOptionPane.INFORMATION_MESSAGE);
            closeDialog();
        }
    }

    /**
     * Method to get data from the fields and put them back into the FPO then
     * send the FPO to the server to be stored
     */
    private boolean saveData() {
        // Checked first because isValidData and the writes below assume a loaded record.
        if (partCostFPO == null) {
            UtilGui.showErrorMessageDialog("No cost record is loaded for this part.", "ERROR");
            return false;
        }
        if (!isValidData())
            return false;
        try {
            // Only the total cost is copied into the record; the average field is not written back
            // to it.
            partCostFPO.setTotalCost((Money) totalCostField.getValue());
            EVEvent event = eveManager.createRequest("Inventory", "savePartCOGS");
            event.addObject("partCogsRecord", partCostFPO);
            event = eveManager.sendAndWait(event);
            // A server-side failure is shown to the user and reported as false, so the dialog
            // stays open.
            if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
                String om = event.getString(KeyConst.MESSAGE);
                UtilGui.showErrorMessageDialog(om, "ERROR");
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any other failure during the save is only logged; it returns false with no dialog
            // shown.
            LOGGER.log(Level.ERROR,e.getMessage(),e);
            return false;
        }
    }

    private void closeDialog() {
        // Hides the dialog before releasing it; dispose frees the window's native resources.
        setVisible(false);
        dispose();
    }

    /**
     * Method for creating all the components used on the GUI and assigning the
     * initial values
     */
    private void initComponents() {
        this.infoPanel = new JPanel();
        this.adjustTitleLabel = new JLabel();
        this.buttonPanel = new JPanel();
        this.okButton = new JButton();
        this.cancelButton = new JButton();
        this.jPanel1 = new JPanel();
        this.jLabel1 = new JLabel();
        this.qtyOnHandField = new JLabel();
        this.lblAvgCost = new JLabel();
        this.avgCostField = new FBTextFieldMoney(true);
        this.jLabel4 = new JLabel();
        this.totalCostField = new FBTextFieldMoney(true);

        setTitle("Average Cost");
        setName("this");
        // The close box goes through closeDialog, exactly like Cancel, so nothing is saved.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        infoPanel.setBackground(Color.gray);
        infoPanel.setBorder(new EtchedBorder());
        infoPanel.setName("infoPanel");
        infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        adjustTitleLabel.setFont(new Font("Dialog", Font.PLAIN, 18));
        adjustTitleLabel.setForeground(Color.white);
        adjustTitleLabel.setText("Modify Average Cost");
        adjustTitleLabel.setName("adjustTitleLabel");
        infoPanel.add(adjustTitleLabel);
        contentPane.add(infoPanel, BorderLayout.NORTH);

        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.setName("buttonPanel");
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("ModifyAveCostOKbtn");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed();
            }
        });
        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("ModifyAveCostCancelbtn");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });
        buttonPanel.add(cancelButton);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        jPanel1.setName("jPanel1");
        jPanel1.setLayout(new GridBagLayout());

        jLabel1.setText("Qty On Hand:");
        jLabel1.setName("jLabel1");
        jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

        qtyOnHandField.setMaximumSize(new Dimension(500, 19));
        qtyOnHandField.setMinimumSize(new Dimension(100, 19));
        qtyOnHandField.setPreferredSize(new Dimension(150, 19));
        qtyOnHandField.setName("qtyOnHandField");
        jPanel1.add(qtyOnHandField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 12), 0, 0));

        lblAvgCost.setText("Average Cost:");
        lblAvgCost.setName("lblAvgCost");
        jPanel1.add(lblAvgCost, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        avgCostField.setMinimumSize(new Dimension(100, 19));
        avgCostField.setName("ModifyAveCostAverageCosttxt");
        avgCostField.setPreferredSize(new Dimension(150, 19));
        avgCostField.setShowMaxDecimals(true);
        avgCostField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                avgCostFieldActionPerformed();
            }
        });
        avgCostField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                avgCostFieldFocusLost();
            }
        });
        jPanel1.add(avgCostField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 12), 0, 0));

        jLabel4.setText("Total Cost:");
        jLabel4.setName("jLabel4");
        jPanel1.add(jLabel4, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 12, 0), 0, 0));

        totalCostField.setMinimumSize(new Dimension(100, 19));
        totalCostField.setName("ModifyAveCostTotalCosttxt");
        totalCostField.setPreferredSize(new Dimension(150, 19));
        totalCostField.setShowMaxDecimals(true);
        totalCostField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                totalCostFieldActionPerformed();
            }
        });
        totalCostField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                totalCostFieldFocusLost();
            }
        });
        // Only this last cell has weight, so all spare space goes to it and the three rows stay
        // packed at the top left.
        jPanel1.add(totalCostField, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 12, 12), 0, 0));
        contentPane.add(jPanel1, BorderLayout.CENTER);

        // pack runs first so that the dialog is centred on its owner using its final size.
        pack();
        setLocationRelativeTo(getOwner());
    }
}
