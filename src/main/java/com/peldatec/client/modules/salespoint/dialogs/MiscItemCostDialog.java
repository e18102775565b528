/*
 * Modal dialog that lets the user edit the unit cost of a sales order item and reports whether the
 * edit was accepted. A caller sets the item with setSoItem, then calls execute. Execute blocks
 * inside show until OK, Cancel or the window close button hides the dialog. It then returns true
 * only when OK passed the non-negative check, and getCost reads the entered amount from the field.
 * Nothing here writes the amount back to the item.
 */
package com.peldatec.client.modules.salespoint.dialogs;

import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.util.Money;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MiscItemCostDialog extends JDialog {

    /**
     * Fixed size returned by getPreferredSize, so every pack sizes the dialog to 250 by 125
     * pixels.
     */
    public static final int DIALOG_HEIGHT = 125;
    public static final int DIALOG_WIDTH = 250;

    /**
     * Item whose unit cost seeds the field; show dereferences it, so setSoItem must be called
     * before execute or show.
     */
    private SOItem soItem;
    /**
     * Outcome flag set true only by an accepted OK and reset to false at the start of each
     * execute, so Cancel, window close or a rejected negative amount all leave it false.
     */
    private boolean returnValue = false;

    private JPanel contentPanel;
    private JPanel generalPanel;
    private JPanel jPanel4;
    private JLabel label1;
    private FBTextFieldMoney txtUnitCost;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * The modal argument goes to JDialog, but initComponents later calls setModal(true), so the
     * dialog is modal whatever the caller passes; that is what makes execute block until the
     * dialog is hidden.
     */
    public MiscItemCostDialog(Frame parent, boolean modal) {
        super(parent, modal);
        this.initComponents();

        // Makes Enter activate OK from any focused component; the unit cost field handles Enter
        // itself and consumes it.
        this.getRootPane().setDefaultButton(this.okButton);
    }

    private void txtUnitCostKeyPressed(KeyEvent e) {
        // Enter pressed in the field triggers OK and is consumed, so neither the field nor the
        // default button acts on it too and one key press runs the OK handler once.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            e.consume();
            this.okButtonActionPerformed();
        }

    }

    /**
     * Returns once closeDialog has hidden the window and the modal show unblocks; for example
     * typing 12.50 and pressing OK yields true, while pressing Cancel yields false.
     */
    public boolean execute() {
        this.returnValue = false;
        this.show();
        return this.returnValue;
    }

    /**
     * A negative amount such as -3.00 gets an error box and focus goes back to the field, leaving
     * the dialog open; zero or a positive amount sets the result to true and closes it.
     */
    private void okButtonActionPerformed() {
        if (this.txtUnitCost.getMoney().isNegative()) {
            UtilGui.showErrorMessageDialog("The cost cannot be a negative amount.", "Invalid Cost");
            this.txtUnitCost.requestFocus();
        } else {
            this.returnValue = true;
            this.closeDialog();
        }
    }

    private void cancelButtonActionPerformed() {
        this.closeDialog();
    }

    /**
     * Shared by OK, Cancel and window close: hiding the modal dialog releases the blocked show
     * call in execute, and dispose frees its native window resources.
     */
    private void closeDialog() {
        this.setVisible(false);
        this.dispose();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }

    /**
     * Reloads the field from the item on every display, so a reused dialog shows the item's
     * current cost rather than the last typed value; pack runs again so the fixed preferred size
     * is applied before super.show blocks.
     */
    @Override
    public void show() {
        this.txtUnitCost.setMoney(this.soItem.getUnitCost());
        this.pack();
        super.show();
    }

    public void setSoItem(SOItem soItem) {
        this.soItem = soItem;
    }

    /**
     * Reads the field, not the item, so it returns whatever was typed even after Cancel; only the
     * execute result tells whether the amount was accepted.
     */
    public Money getCost() {
        return this.txtUnitCost.getMoney();

    }

    /**
     * Builds one grid row with the label and money field at the top, puts OK and Cancel
     * right-aligned along the bottom, then centers the dialog on its owner.
     */
    private void initComponents() {
        this.contentPanel = new JPanel();
        this.generalPanel = new JPanel();
        this.jPanel4 = new JPanel();
        this.label1 = new JLabel();
        this.txtUnitCost = new FBTextFieldMoney();
        this.buttonPanel = new JPanel();
        this.okButton = new JButton();
        this.cancelButton = new JButton();

        //======== this ========
        this.setTitle("Misc Item Cost");
        this.setModal(true);
        this.setName("this");
        // Routes the title-bar close button through closeDialog, so it behaves like Cancel and
        // leaves the result false.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                MiscItemCostDialog.this.closeDialog();
            }
        });
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== contentPanel ========
        {
            this.contentPanel.setName("contentPanel");
            this.contentPanel.setLayout(new BorderLayout());

            //======== generalPanel ========
            {
                this.generalPanel.setName("generalPanel");
                this.generalPanel.setLayout(new BorderLayout());

                //======== jPanel4 ========
                {
                    this.jPanel4.setBorder(null);
                    this.jPanel4.setName("jPanel4");
                    // Two fixed columns of 117 and 110 pixels hold the label and field; the
                    // trailing column is the only one with weight, so it takes all extra width and
                    // the pair stays left-aligned.
                    this.jPanel4.setLayout(new GridBagLayout());
                    ((GridBagLayout) this.jPanel4.getLayout()).columnWidths = new int[]{117, 110, 0};
                    ((GridBagLayout) this.jPanel4.getLayout()).rowHeights = new int[]{21, 0};
                    ((GridBagLayout) this.jPanel4.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0E-4};
                    ((GridBagLayout) this.jPanel4.getLayout()).rowWeights = new double[]{0.0, 1.0E-4};

                    //---- label1 ----
                    this.label1.setText("Unit Cost:");
                    this.label1.setFont(new Font("Tahoma", Font.PLAIN, 15));
                    this.label1.setName("label1");
                    this.jPanel4.add(this.label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                        new Insets(7, 0, 0, 5), 0, 0));

                    //---- txtUnitCost ----
                    this.txtUnitCost.setFont(new Font("Tahoma", Font.PLAIN, 16));
                    this.txtUnitCost.setMinimumSize(new Dimension(6, 32));
                    this.txtUnitCost.setPreferredSize(new Dimension(47, 32));
                    this.txtUnitCost.setName("txtUnitCost");
                    // Forwards key presses to txtUnitCostKeyPressed, which turns Enter into the OK
                    // action.
                    this.txtUnitCost.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyPressed(KeyEvent e) {
                            MiscItemCostDialog.this.txtUnitCostKeyPressed(e);
                        }
                    });
                    this.jPanel4.add(this.txtUnitCost, new GridBagConstraints(1, 0, 1, 1,
                        0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(7, 0, 0, 0), 0, 0));
                }
                this.generalPanel.add(this.jPanel4, BorderLayout.NORTH);
            }
            this.contentPanel.add(this.generalPanel, BorderLayout.NORTH);

            //======== buttonPanel ========
            {
                this.buttonPanel.setBorder(null);
                this.buttonPanel.setName("buttonPanel");
                this.buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

                //---- okButton ----
                this.okButton.setText("OK");
                this.okButton.setName("SOPricingOKbtn");
                this.okButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        MiscItemCostDialog.this.okButtonActionPerformed();
                    }
                });
                this.buttonPanel.add(this.okButton);

                //---- cancelButton ----
                this.cancelButton.setText("Cancel");
                this.cancelButton.setName("SOPricingCancelbtn");
                this.cancelButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        MiscItemCostDialog.this.cancelButtonActionPerformed();
                    }
                });
                this.buttonPanel.add(this.cancelButton);
            }
            this.contentPanel.add(this.buttonPanel, BorderLayout.SOUTH);
        }
        contentPane.add(this.contentPanel, BorderLayout.CENTER);
        this.pack();
        this.setLocationRelativeTo(this.getOwner());
    }
}
