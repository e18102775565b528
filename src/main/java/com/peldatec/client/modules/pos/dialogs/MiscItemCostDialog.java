/*
 * Modal dialog that shows a sales order item's unit cost in a money field, lets the user edit it
 * and reports whether the edit was accepted. A caller first hands over the item with setSoItem,
 * then calls execute, which opens the dialog and blocks until it closes. The overridden show loads
 * the item's current cost into the field before the dialog appears. OK, or Enter in the field,
 * sets the accepted flag only when the amount is not negative, while Cancel and the window's close
 * box leave it false. After execute returns true, getCost reads the edited amount back from the
 * field; the item itself is only read here.
 */
package com.peldatec.client.modules.pos.dialogs;

import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.util.Money;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MiscItemCostDialog extends javax.swing.JDialog
{
    /**
     * Fixed size returned by getPreferredSize, so pack always settles on 250 by 125 instead of a
     * size computed from the child components.
     */
    public final static int DIALOG_HEIGHT = 125;
    public final static int DIALOG_WIDTH = 250;
    /**
     * The item whose cost is shown. It must be set before show runs, because show reads its unit
     * cost without a null check and would throw NullPointerException.
     */
    private SOItem soItem;
    /**
     * Result of the last execute. It is false by default and after Cancel or the close box, and
     * true only after a non-negative cost was accepted.
     */
    private boolean returnValue;

    public MiscItemCostDialog(boolean modal)
    {
        // The owner is the application frame from UtilGui, so the setLocationRelativeTo call in
        // initComponents centres the dialog over that frame.
        super(UtilGui.getParentFrame(), modal);
        initComponents();
        // Makes Enter press OK from whichever component has focus, not only from the cost field.
        getRootPane().setDefaultButton(okButton);
    }

    private void txtUnitCostKeyPressed(KeyEvent e)
    {
        // Enter pressed in the cost field runs the same check as the OK button, once: the key is
        // consumed so the default button does not run it too. A negative amount keeps the dialog
        // open instead of closing it.
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            e.consume();
            okButtonActionPerformed();
        }
    }

    public boolean execute()
    {
        // Reset on each call, so a dialog shown a second time does not report the acceptance from
        // its previous run.
        returnValue = false;
        // initComponents forces the dialog modal, so this call does not return until closeDialog
        // hides it, and the value below is the user's final choice.
        show();
        return returnValue;
    }

    private void okButtonActionPerformed()
    {
        // Only negative amounts are rejected; zero is accepted as a cost. On rejection the flag
        // stays false and focus goes back to the field so the user can correct the amount.
        if (txtUnitCost.getMoney().isNegative())
        {
            UtilGui.showErrorMessageDialog("The cost cannot be a negative amount.", "Invalid Cost");
            txtUnitCost.requestFocus();
        }
        else
        {
            // Set before closing, because closing the modal dialog is what lets execute return and
            // read this flag.
            returnValue  = true;
            closeDialog();
        }
    }

    private void cancelButtonActionPerformed()
    {
        // Leaves returnValue false, so execute reports the edit as discarded even if the field now
        // holds a changed amount.
        closeDialog();
    }

    private void closeDialog()
    {
        // Hiding ends the modal wait inside execute; dispose then releases the window's native
        // resources.
        this.setVisible(false);
        this.dispose();
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    public void show()
    {
        // Refreshes the field from the item on every show, so text left from an earlier cancelled
        // display is overwritten. pack follows so the layout is redone before the dialog appears.
        txtUnitCost.setMoney(soItem.getUnitCost());
        pack();
        super.show();
    }

    public void setSoItem(SOItem soItem)
    {
        this.soItem = soItem;
    }

    public Money getCost()
    {
        // Reads the live field rather than a saved copy, so it returns whatever was typed even
        // after Cancel; callers should use it only when execute returned true.
        return txtUnitCost.getMoney();
    }

        private void initComponents() {
                contentPanel = new JPanel();
                generalPanel = new JPanel();
                jPanel4 = new JPanel();
                label1 = new JLabel();
                txtUnitCost = new FBTextFieldMoney();
                buttonPanel = new JPanel();
                okButton = new JButton();
                cancelButton = new JButton();
        
                //======== this ========
                setTitle("Misc Item Cost");
                // Runs after the constructor's super call, so the dialog is modal whatever flag
                // the constructor was given, and execute depends on that to block.
                setModal(true);
                setName("this");
                // The close box goes through closeDialog just as Cancel does, leaving returnValue
                // false.
                addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {
                                closeDialog();
                        }
                });
                        Container contentPane = getContentPane();
                        contentPane.setLayout(new BorderLayout());
        
                                //======== contentPanel ========
                                {
                                        contentPanel.setName("contentPanel");
                                        contentPanel.setLayout(new BorderLayout());
        
                                                //======== generalPanel ========
                                                {
                                                        generalPanel.setName("generalPanel");
                                                        generalPanel.setLayout(new BorderLayout());
        
                                                                //======== jPanel4 ========
                                                                {
                                                                        jPanel4.setBorder(null);
                                                                        jPanel4.setName("jPanel4");
                                                                        // Two fixed columns of 117 and 110 pixels hold the
                                                                        // label and the field. The trailing zero-width
                                                                        // column and row carry a tiny weight, so they take
                                                                        // any spare space and the real cells keep their
                                                                        // sizes.
                                                                        jPanel4.setLayout(new GridBagLayout());
                                                                        ((GridBagLayout)jPanel4.getLayout()).columnWidths = new int[] {117, 110, 0};
                                                                        ((GridBagLayout)jPanel4.getLayout()).rowHeights = new int[] {21, 0};
                                                                        ((GridBagLayout)jPanel4.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
                                                                        ((GridBagLayout)jPanel4.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};
        
                                                                        //---- label1 ----
                                                                        label1.setText("Unit Cost:");
                                                                        label1.setFont(new Font("Tahoma", Font.PLAIN, 15));
                                                                        label1.setName("label1");
                                                                        jPanel4.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                                                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                                                                                new Insets(7, 0, 0, 5), 0, 0));
        
                                                                        //---- txtUnitCost ----
                                                                        txtUnitCost.setFont(new Font("Tahoma", Font.PLAIN, 16));
                                                                        txtUnitCost.setMinimumSize(new Dimension(6, 32));
                                                                        // The height of 32 sets the row's height. The BOTH
                                                                        // fill below stretches the field's small preferred
                                                                        // width of 47 across the 110-pixel column.
                                                                        txtUnitCost.setPreferredSize(new Dimension(47, 32));
                                                                        txtUnitCost.setName("txtUnitCost");
                                                                        txtUnitCost.addKeyListener(new KeyAdapter() {
                                                                                public void keyPressed(KeyEvent e) {
                                                                                        txtUnitCostKeyPressed(e);
                                                                                }
                                                                        });
                                                                        // The field uses the same 7-pixel top inset as the
                                                                        // label, so both sit on the same line.
                                                                        jPanel4.add(txtUnitCost, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                                                new Insets(7, 0, 0, 0), 0, 0));
                                                                }
                                                                generalPanel.add(jPanel4, BorderLayout.NORTH);
                                                        }
                                                        contentPanel.add(generalPanel, BorderLayout.NORTH);
        
                                                        //======== buttonPanel ========
                                                        {
                                                                buttonPanel.setBorder(null);
                                                                buttonPanel.setName("buttonPanel");
                                                                // A right-aligned flow keeps OK and Cancel together
                                                                // at the bottom right, below the cost row.
                                                                buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
                                                                //---- okButton ----
                                                                okButton.setText("OK");
                                                                okButton.setName("SOPricingOKbtn");
                                                                okButton.addActionListener(new ActionListener() {
                                                                        public void actionPerformed(ActionEvent e) {
                                                                                okButtonActionPerformed();
                                                                        }
                                                                });
                                                                buttonPanel.add(okButton);
        
                                                                //---- cancelButton ----
                                                                cancelButton.setText("Cancel");
                                                                cancelButton.setName("SOPricingCancelbtn");
                                                                cancelButton.addActionListener(new ActionListener() {
                                                                        public void actionPerformed(ActionEvent e) {
                                                                                cancelButtonActionPerformed();
                                                                        }
                                                                });
                                                                buttonPanel.add(cancelButton);
                                                        }
                                                        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
                                                }
                                                contentPane.add(contentPanel, BorderLayout.CENTER);
                                                // pack uses the fixed preferred size. Centring comes
                                                // after it so that the final size is already known.
                                                pack();
                                                setLocationRelativeTo(getOwner());
                                        }


        private JPanel contentPanel;
        private JPanel generalPanel;
        private JPanel jPanel4;
        private JLabel label1;
        private FBTextFieldMoney txtUnitCost;
        private JPanel buttonPanel;
        private JButton okButton;
        private JButton cancelButton;
}
