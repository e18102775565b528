/*
 * Modal customer search dialog that is built once, kept in a static field and reused across calls.
 * doCustomerSearch creates the dialog if needed and runs execute, which refreshes the search and
 * blocks until the window closes. If the result is OK and a customer is selected, it pushes that
 * id into the given combo box. dialogReturn records the outcome: 0 for OK or a click on a selected
 * row, 2 for Cancel or closing the window. hideMultiCurrency is read only when the dialog is
 * constructed, so a changed value takes effect only after clearCache drops the cached instance.
 */
package com.peldatec.common.swing.customer.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.customer.data.CustomerSearchRowData;
import com.peldatec.common.swing.customer.panels.CustomerSearchPanel;
import com.peldatec.common.swing.swingutil.SearchDialogBase;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

public class CustomerSearch extends SearchDialogBase {

   /**
    * The next doCustomerSearch call builds a fresh dialog, picking up the current
    * hideMultiCurrency value.
    */
   public static void clearCache() {
      customerSearchDialog = null;
   }
   /**
    * Returns true for OK even when no row is selected; in that case the combo box is left
    * untouched. Returns false for Cancel or window close.
    */
   public static boolean doCustomerSearch(FBComboBox<CustomerSearchRowData> cboCustomer, boolean hideMultiCurrency) {
      CustomerSearch.hideMultiCurrency = hideMultiCurrency;
      if (customerSearchDialog == null) {
         if (UtilGui.getParentFrame() != null)
            customerSearchDialog = new CustomerSearch();
         else
            customerSearchDialog = new CustomerSearch();
         customerSearchDialog.setLocationRelativeTo(UtilGui.getParentFrame());
      }
      if (customerSearchDialog.execute() == 0) {
         int vendorID = customerSearchDialog.getSelectedCustomer();
         if (vendorID > 0) {
            cboCustomer.setSelectedIDFireChange(vendorID);
         }

         return true;
      }

      return false;
   }

   private static CustomerSearch customerSearchDialog = null;
   private static boolean hideMultiCurrency = false;

   // 0 = OK, 2 = cancelled
   private int dialogReturn = 0;


   private CustomerSearchPanel customerSearchPanel;


   private JPanel jPanel1;

   private JButton okButton;

   private JButton cancelButton;

   public CustomerSearch() {
      super(UtilGui.getParentFrame(), true);
      initComponents();

      key = "customerSearchSize";
      setDialogSize();

      customerSearchPanel.init(EVEManagerUtil.getEveManager(), "Customer", "getCustomerList");
   }

   /**
    * Reruns the search on every call, so a reused dialog shows current data. dialogReturn is read
    * only after the modal setVisible returns, and each close path sets it first.
    */
   public int execute() {

      customerSearchPanel.executeSearch();

      pack();
      super.setVisible(true);
      return dialogReturn;

   }

   /**
    * Any click on the panel, not only a double-click, closes the dialog as OK, but only when at
    * least one row is selected.
    */
   private void customerSearchPanelMouseClicked() {
      if (customerSearchPanel.getPagedSearchPanel().getSelectedRowCount() >= 1) {
         dialogReturn = 0;
         closeDialog();
      }
   }

   private void okButtonActionPerformed() {
      dialogReturn = 0;
      closeDialog();
   }

   private void cancelButtonActionPerformed() {
      dialogReturn = 2;
      closeDialog();
   }

   public int getSelectedCustomer() {
      return customerSearchPanel.getSelectedID();
   }

   /**
    * Saves the size under the key set in the constructor before hiding, so the next dialog built
    * restores it.
    */
   private void closeDialog() {
      saveDialogSize();

      setVisible(false);
      dispose();
   }

   private void initComponents() {
      // Reads the static flag here, which is why a cached dialog keeps the value it was built
      // with.
      customerSearchPanel = new CustomerSearchPanel(hideMultiCurrency);
      jPanel1 = new JPanel();
      okButton = new JButton();
      cancelButton = new JButton();

      setTitle("Customer Search");
      setName("this");
      // Closing the window counts as Cancel.
      addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent e) {
            dialogReturn = 2;
            closeDialog();
         }
      });

      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());

      customerSearchPanel.setName("customerSearchPanel");
      customerSearchPanel.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent e) {
            customerSearchPanelMouseClicked();
         }
      });

      contentPane.add(customerSearchPanel, BorderLayout.CENTER);

      jPanel1.setName("jPanel1");
      jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

      okButton.setMnemonic('o');
      okButton.setText("OK");
      okButton.setName("CustomerSearchOKbtn");
      okButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            okButtonActionPerformed();
         }
      });

      jPanel1.add(okButton);

      cancelButton.setMnemonic('c');
      cancelButton.setText("Cancel");
      cancelButton.setName("CustomerSearchCancelbtn");
      cancelButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            cancelButtonActionPerformed();
         }
      });

      jPanel1.add(cancelButton);

      contentPane.add(jPanel1, BorderLayout.SOUTH);

      pack();
      setLocationRelativeTo(getOwner());
   }

}
