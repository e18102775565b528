/*
 * Shows a modal vendor picker through one shared static instance. doVendorSearch builds it on
 * first use, reruns the search through execute, and on OK pushes the chosen vendor ID into the
 * caller's combo box. execute presets the result to Cancel; the OK and Cancel handlers store the
 * result and the chosen ID. closeDialog saves the dialog size before hiding it. clearCache drops
 * the instance so the next search builds a fresh one.
 */
package com.peldatec.common.swing.vendor.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.vendor.data.VendorSearchRowData;
import com.peldatec.common.swing.swingutil.SearchDialogBase;
import com.peldatec.common.swing.vendor.panels.VendorSearchPanel;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.util.UtilGui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class VendorSearchDialog
extends SearchDialogBase
{
   /**
    * Holds JOptionPane option codes; 0 equals OK_OPTION.
    */
   private int dialogReturn = 0;
   private int vendorID = 0;
   /**
    * Shared by every doVendorSearch call until clearCache resets it.
    */
   private static VendorSearchDialog vendorSearchDialog = null;

   private JPanel searchPanel;
   private VendorSearchPanel vendorSearchPanel;
   private JPanel search;
   private JButton okButton;
   private JButton cancelButton;

   public VendorSearchDialog()
   {
      super(UtilGui.getParentFrame(), true);
      initComponents();

      vendorSearchPanel.init(EVEManagerUtil.getEveManager());
      // The key is set before setDialogSize runs, and before closeDialog's saveDialogSize.
      key = "vendorSearchSize";
      setDialogSize();
   }

   public static boolean doVendorSearch(FBComboBox<VendorSearchRowData> lookupComboBox)
   {
      if (vendorSearchDialog == null)
      {
         vendorSearchDialog = new VendorSearchDialog();
         vendorSearchDialog.setLocationRelativeTo(UtilGui.getParentFrame());
      }

      // Returns true for OK but updates the combo, firing its change event, only for a positive
      // vendor ID.
      if (vendorSearchDialog.execute() == 0)
      {
         int vendorID = vendorSearchDialog.getSelectedVendorID();
         if (vendorID > 0)
         {
            lookupComboBox.setSelectedIDFireChange(vendorID);
         }
         return true;
      }
      else
      {
         return false;
      }
   }

   public static void clearCache()
   {
      vendorSearchDialog = null;
   }

   /**
    * Reruns the search each time it opens, then blocks until closed because the dialog is modal. A
    * window close without a button returns Cancel.
    */
   public int execute()
   {
      vendorSearchPanel.executeSearch();
      dialogReturn = JOptionPane.CANCEL_OPTION;
      pack();
      setVisible(true);
      return dialogReturn;
   }

   private void cancelButtonActionPerformed()
   {
      vendorID = 0;
      closeDialog();
      // Setting the result after closeDialog still takes effect, because execute's modal
      // setVisible(true) returns only after this handler finishes.
      dialogReturn = JOptionPane.CANCEL_OPTION;
   }

   public int getSelectedVendorID()
   {
      return vendorID;
   }

   private void okButtonActionPerformed()
   {
      // OK requires a highlighted row; with none, the dialog stays open.
      if (vendorSearchPanel.getPagedSearchPanel().getSelectedRowCount() == 0)
      {
         UtilGui.showErrorMessageDialog("No Vendor selected.","Select a Vendor");
         return;
      }

      vendorID = vendorSearchPanel.getSelectedID();
      closeDialog();
      dialogReturn = JOptionPane.OK_OPTION;
   }

   private void closeDialog()
   {
      saveDialogSize();
      setVisible(false);
      dispose();
   }

   private void initComponents()
   {
      searchPanel = new JPanel();
      vendorSearchPanel = new VendorSearchPanel();
      search = new JPanel();
      okButton = new JButton();
      cancelButton = new JButton();

      setTitle("Vendor Search");
      setName("this");
      // Closing the window bypasses both handlers, so execute returns the Cancel value it preset.
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            closeDialog();
         }
      });

      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());

      searchPanel.setName("searchPanel");
      searchPanel.setLayout(new BorderLayout());

      vendorSearchPanel.setName("vendorSearchPanel");
      searchPanel.add(vendorSearchPanel, BorderLayout.CENTER);

      search.setName("search");
      search.setLayout(new FlowLayout(FlowLayout.RIGHT));

      okButton.setText("Ok");
      okButton.setToolTipText("Edit Selected Customer");
      okButton.setName("VendorSearchOkbtn");
      okButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            okButtonActionPerformed();
         }
      });
      search.add(okButton);

      cancelButton.setText("Cancel");
      cancelButton.setName("VendorSearchCancelbtn");
      cancelButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            cancelButtonActionPerformed();
         }
      });
      search.add(cancelButton);

      searchPanel.add(search, BorderLayout.SOUTH);

      contentPane.add(searchPanel, BorderLayout.CENTER);

      pack();
      setLocationRelativeTo(getOwner());
   }
}
