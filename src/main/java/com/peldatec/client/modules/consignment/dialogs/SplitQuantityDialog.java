/*
 * Modal dialog that asks for a part of a quantity and hands it back through getSplitQuantity. The
 * caller's quantity is both the upper bound and the default result. OK with a valid entry replaces
 * the result, while Cancel or the close button keeps the caller's quantity. A negative entry, or
 * one larger than the starting quantity, is rejected with an error message and the dialog stays
 * open.
 */
package com.peldatec.client.modules.consignment.dialogs;

import com.peldatec.util.Quantity;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class SplitQuantityDialog extends JDialog {
  public final static int DIALOG_HEIGHT = 175;

  public final static int DIALOG_WIDTH = 200;
  /**
   * A copy rebuilt from the storage string, used only to show the limit in the error message.
   */
  private Quantity maxQuantity;
  /**
   * Holds the caller's quantity until OK accepts a new value, so getSplitQuantity returns the
   * original after Cancel.
   */
  private Quantity returnQuantity;

  /** Creates new form SplitQuantityDialog */
  public SplitQuantityDialog(Quantity quantity) {
    super(UtilGui.getParentFrame());
    initComponents();
    // initComponents has already packed the dialog to the 500 by 500 preferred size. This shrinks
    // it to 200 by 175, and the next line centres it again at that final size.
    setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
    setLocationRelativeTo(UtilGui.getParentFrame());
    this.maxQuantity = new Quantity(quantity.toStringStorageValue());
    this.returnQuantity =  quantity;
    // Pressing Enter fires OK. Cancel is made not default-capable below, so it never takes that
    // role.
    getRootPane().setDefaultButton(this.btnOK);
  }

  private void btnOKActionPerformed() {
    String qtyValue = this.qftQty.getText();
    // A null or empty entry is ignored, and the dialog stays open.
    if(qtyValue != null && qtyValue.length() > 0) {
      Quantity newQty = new Quantity(qtyValue);
      if(newQty.isNegative()) {
        UtilGui.showMessageDialog("The new quantity may not be negative.", "Consignment Error", JOptionPane.ERROR_MESSAGE);
        return;
      }
      // The bound check uses returnQuantity, which still holds the caller's value at this point.
      // For example, with 10, entering 4 leaves 6 and is accepted, while entering 12 leaves -2 and
      // is rejected.
      Quantity testQty = this.returnQuantity.subtract(newQty);
      if(testQty.isNegative()) {
        UtilGui.showMessageDialog("The new quantity must be less than " + this.maxQuantity.toString(), "Consignment Error", JOptionPane.ERROR_MESSAGE);
        return;
      }
      // The result is replaced only here, just before closing, so a rejected entry never reaches
      // getSplitQuantity.
      this.returnQuantity = newQty;
      closeDialog();
    }
  }

  public Quantity getSplitQuantity() {
    return this.returnQuantity;
  }

  private void btnCancelActionPerformed() {
    closeDialog();
  }

  /** Closes the dialog */
  private void closeDialog() {
    setVisible(false);
    dispose();
  }

  public Dimension getPreferredSize() {
    return new Dimension(500, 500);
  }

  /**
   * Method with the form designer for initializing the components and their
   * layout
   */
  private void initComponents() {
    pnlTitle = new TitlePanel();
    pnlQty = new JPanel();
    lblQty = new JLabel();
    qftQty = new FBTextFieldQuantity();
    pnlButton = new JPanel();
    btnOK = new JButton();
    btnCancel = new JButton();

    //======== this ========
    setTitle("Split Quantity");
    setModal(true);
    setName("this");
    // The close button behaves like Cancel and keeps the original quantity.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        closeDialog();
      }
    });
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    //---- pnlTitle ----
    pnlTitle.setModuleTitle("Enter New Quantity");
    pnlTitle.setModuleIcon(null);
    pnlTitle.setName("pnlTitle");
    contentPane.add(pnlTitle, BorderLayout.NORTH);

    //======== pnlQty ========
    {
      pnlQty.setInheritsPopupMenu(true);
      pnlQty.setName("pnlQty");

      //---- lblQty ----
      lblQty.setHorizontalAlignment(SwingConstants.RIGHT);
      lblQty.setText("New Quantity:");
      lblQty.setName("lblQty");

      //---- this.qftQty ----
      this.qftQty.setName("ConsignmentSplitQtytxt");

      GroupLayout pnlQtyLayout = new GroupLayout(pnlQty);
      pnlQty.setLayout(pnlQtyLayout);
      pnlQtyLayout.setHorizontalGroup(
        pnlQtyLayout.createParallelGroup()
          .addGroup(pnlQtyLayout.createSequentialGroup()
            .addGap(6, 6, 6)
            .addComponent(lblQty, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
            .addGap(9, 9, 9)
            .addComponent(this.qftQty, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE))
      );
      pnlQtyLayout.setVerticalGroup(
        pnlQtyLayout.createParallelGroup()
          .addGroup(pnlQtyLayout.createSequentialGroup()
            .addGap(10, 10, 10)
            .addGroup(pnlQtyLayout.createParallelGroup()
              .addComponent(lblQty)
              .addComponent(this.qftQty, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(299, 299, 299))
      );
    }
    contentPane.add(pnlQty, BorderLayout.CENTER);

    //======== pnlButton ========
    {
      pnlButton.setBorder(new EtchedBorder());
      pnlButton.setName("pnlButton");
      pnlButton.setLayout(new FlowLayout(FlowLayout.RIGHT));

      //---- btnOK ----
      btnOK.setText("OK");
      btnOK.setName("ConsignmentSplitOKbtn");
      btnOK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnOKActionPerformed();
        }
      });
      pnlButton.add(btnOK);

      //---- btnCancel ----
      btnCancel.setText("Cancel");
      btnCancel.setDefaultCapable(false);
      btnCancel.setName("ConsignmentSplitCancelbtn");
      btnCancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnCancelActionPerformed();
        }
      });
      pnlButton.add(btnCancel);
    }
    contentPane.add(pnlButton, BorderLayout.SOUTH);

    pack();
    setLocationRelativeTo(getOwner());
  }

  // Variables declaration - do not modify
  private TitlePanel pnlTitle;
  private JPanel pnlQty;
  private JLabel lblQty;
  private FBTextFieldQuantity qftQty;
  private JPanel pnlButton;
  private JButton btnOK;
  private JButton btnCancel;
  // JFormDesigner - End of variables declaration
}
