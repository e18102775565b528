/*
 * Shows a modal product search dialog, seeded with a product ID, and reports the product the user
 * picks. The constructor builds the layout, initializes the search panel and makes a double-click
 * or Enter on the result grid act like Ok. execute() runs the search and shows the dialog, then
 * returns the result code once the dialog closes. Callers then read getSelectedProduct and
 * getSelectedData. Ok, Cancel and a close from the title bar all end in closeDialog.
 */
package com.peldatec.client.modules.so.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.product.data.ProductSearchRowData;
import com.peldatec.common.swing.product.panels.AlternateProductSearchPanel;
import com.peldatec.common.swing.swingutil.SearchDialogBase;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class AlternateProductSearch extends SearchDialogBase {

  private int productID = 0;

  private ProductSearchRowData rowData = null;

  private int dialogReturn = 0;

  private AlternateProductSearchPanel productSerchPanel;

  private javax.swing.JButton cancelButton;

  private javax.swing.JPanel jPanel1;

  private javax.swing.JButton okButton;

  public AlternateProductSearch(Frame parent, EVEManager eveManager, int productID) {
    super(parent, true);

    // Must run before the panel's init, because it is what creates productSerchPanel.
    initComponents();

    this.productSerchPanel.init(eveManager, productID);

    this.key = "productSerchSize";
    this.setDialogSize();
    // A double-click takes the same path as Ok, so with no row selected it shows the error and the
    // dialog stays open.
    this.productSerchPanel.getPnlPagedSearch().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
          AlternateProductSearch.this.okButtonActionPerformed();
        }
      }
    });

    this.productSerchPanel.getPnlPagedSearch().addKeyListener(new KeyListener() {

      public void keyTyped(KeyEvent evt) {}

      public void keyPressed(KeyEvent evt) {
        // Enter behaves like Ok, including the no-selection check.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
          AlternateProductSearch.this.okButtonActionPerformed();
        }
      }

      public void keyReleased(KeyEvent evt) {}

    });

  }

  /**
   * Returns only after the dialog closes, because the constructor makes it modal. The result is
   * JOptionPane.OK_OPTION after Ok, or 2 (the same value as JOptionPane.CANCEL_OPTION) after Cancel
   * or a close from the title bar.
   */
  public int execute() {
    this.productSerchPanel.executeSearch();
    this.pack();
    super.show();
    return this.dialogReturn;
  }

  /**
   * Runs the search and packs like execute but discards the result code, so callers of show() can
   * only read the getters.
   */
  public void show() {
    this.productSerchPanel.executeSearch();
    this.pack();
    super.show();
  }

  /** Clears the selection and closes the dialog */
  private void cancelButtonActionPerformed() {
    // Resetting makes getSelectedProduct return 0 and getSelectedData return null after Cancel.
    productID = 0;
    rowData = null;
    closeDialog();
    // Setting the code after closeDialog still reaches execute, because the modal show returns
    // only after this handler on the event thread has finished.
    this.dialogReturn = 2;
  }

  private void okButtonActionPerformed() {
    // Without a selection, productID and rowData keep their values and the dialog stays open.
    if (this.productSerchPanel.getPnlPagedSearch().getSelectedRowCount() == 0) {
      UtilGui.showErrorMessageDialog("No Product selected.", "Select a Product");
      return;
    }

    // Both values are read before closeDialog disposes the dialog and its panel.
    productID = this.productSerchPanel.getSelectedID();
    rowData = (ProductSearchRowData) this.productSerchPanel.getPnlPagedSearch().getTblModel()
        .getSelectedRowData();
    // Grid settings are saved only on Ok, not on Cancel or a title-bar close.
    this.productSerchPanel.getPnlPagedSearch().saveGUISettings();
    closeDialog();
    this.dialogReturn = JOptionPane.OK_OPTION;

  }

  /**
   * Still 0 unless Ok confirmed a row; after Cancel it is reset to 0.
   */
  public int getSelectedProduct() {
    return productID;
  }

  public ProductSearchRowData getSelectedData() {
    return rowData;
  }

  /** Closes the dialog */
  private void closeDialog() {
    // Every close path saves the dialog size before hiding and disposing.
    this.saveDialogSize();
    setVisible(false);
    dispose();
  }

  /**
   * Builds the dialog's components and layout. Called from within the constructor.
   */
  private void initComponents() {
    productSerchPanel = new AlternateProductSearchPanel();
    jPanel1 = new javax.swing.JPanel();
    okButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();
    setTitle("Search");
    setName("this");
    // Closing from the title bar counts as Cancel.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Gives the same code as Cancel but does not reset productID or rowData, which only Ok
        // sets.
        dialogReturn = 2;
        closeDialog();
      }
    });

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    productSerchPanel.setName("POSProductSearchpanel");
    contentPane.add(productSerchPanel, BorderLayout.CENTER);

    jPanel1.setBorder(new EtchedBorder());
    jPanel1.setName("jPanel1");
    jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));
    okButton.setText("Ok");
    okButton.setName("POSProductSearchOKbtn");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okButtonActionPerformed();
      }
    });
    jPanel1.add(okButton);
    cancelButton.setText("Cancel");
    cancelButton.setName("POSProductSearchCancelbtn");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelButtonActionPerformed();
      }
    });
    jPanel1.add(cancelButton);
    contentPane.add(jPanel1, BorderLayout.SOUTH);
    // The first pack happens before any results load; execute and show pack again after the search
    // fills the grid.
    pack();
    setLocationRelativeTo(getOwner());
  }
}
