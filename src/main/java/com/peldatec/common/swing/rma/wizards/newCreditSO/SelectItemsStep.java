/*
 * Builds a wizard step where the user ticks which RMA items go onto a new sales order, either a
 * credit return order or a resolved-items order depending on the constructor flag. The constructor
 * fills two row lists from the same items: a narrower default list and a wider "show all" list.
 * The check box swaps the table between them. When the wizard validates the step, the shared item
 * list passed in is emptied and refilled with only the ticked items, and updateSelectedItems then
 * marks those items as shipped or returned.
 */
package com.peldatec.common.swing.rma.wizards.newCreditSO;

import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.sdk.constants.RMAItemTypeConst;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SelectItemsStep extends WizardStep  {

   /**
    * Chooses both the filter rules for the rows and which flag updateSelectedItems sets on each
    * chosen item.
    */
   private boolean isCreditReturn;
   /**
    * Caller's list, kept by reference: it supplies the rows at construction and isStepValid
    * overwrites it with the ticked items.
    */
   private ArrayList<RMAItem> rmaItems;
   private String instructions;
   /**
    * Rows shown when "Show all" is ticked: every item for a credit return, otherwise only
    * non-credit items with a non-blank resolution.
    */
   private ArrayList<Object[]> tableDataAll;
   /**
    * Rows shown by default, further narrowed by shipped, returned and cross-shipped state; the
    * table starts with this list.
    */
   private ArrayList<Object[]> tableDataDefault;

   public SelectItemsStep(ArrayList<RMAItem> rmaItems, boolean isCreditReturn) {
      this.rmaItems = rmaItems;
      this.isCreditReturn = isCreditReturn;
      if (isCreditReturn)
         this.instructions = "Select the RMA Items to be added to the Credit Return Sales Order.";
      else
         this.instructions = "Select the RMA Items to be added to the Resolved Items Sales Order.";
      initComponents();
      // The credit return layout leaves out the Resolution column, so it has five columns against
      // six.
      if (isCreditReturn) {
         this.tblRMAItems.setColumnNames(new String[] {"Selected", "Line", "Product", "Issue", "Type"});
         this.tblRMAItems.setTableColWidthsToFit(new int[] {40, 25, 100, 100, 50});
         this.tblRMAItems.setColumnTypes(new Class[] {Boolean.class, Integer.class, String.class, String.class, String.class});
      }
      else {
         this.tblRMAItems.setColumnNames(new String[] {"Selected", "Line", "Product", "Issue", "Type", "Resolution"});
         this.tblRMAItems.setTableColWidthsToFit(new int[] {40, 25, 70, 70, 55, 75});
         this.tblRMAItems.setColumnTypes(new Class[] {Boolean.class, Integer.class, String.class, String.class, String.class, String.class});
      }
      // Only the "Selected" check box column can be edited.
      this.tblRMAItems.setEditableColumns(new int[] {0});
      this.tableDataAll = new ArrayList<Object[]>();
      for (RMAItem rmaItem : rmaItems) {
         boolean doAdd = false;
         if (!isCreditReturn && rmaItem.getRMAType() != RMAItemTypeConst.CREDIT && rmaItem.getResolution().trim().length() > 0)
            doAdd = true;
         else if (isCreditReturn)
            doAdd = true;
         if (doAdd) {
            // Each row holds one more value than the widest column set: index 6 is the item
            // itself, which isStepValid reads back, and index 5 holds the resolution even when the
            // credit layout names only five columns. Every row starts ticked.
            Object[] row = new Object[] {true, rmaItem.getLineNum(), rmaItem.getProductNum(), rmaItem.getReturnIssue(), rmaItem.getRMAType(), rmaItem.getResolution(), rmaItem};
            tableDataAll.add(row);
         }
      }
      tableDataDefault = new ArrayList<Object[]>();
      for (RMAItem rmaItem : rmaItems) {
         boolean doAdd = false;
         // Example for a credit return with three items, one of them shipped: the default list
         // gets the two unshipped items, while the full list has all three.
         if (isCreditReturn && !rmaItem.isShipped())
            doAdd = true;
         else {
            // An item counts as resolved when its resolution is not blank, it is not a credit type
            // and it has not been cross-shipped; this test only adds a row when the order is not a
            // credit return.
            boolean isResolved = rmaItem.getResolution().trim().length() > 0 && rmaItem.getRMAType() != RMAItemTypeConst.CREDIT && !rmaItem.isCrossShipped();
            if (!isCreditReturn && !rmaItem.isReturned() && isResolved)
               doAdd = true;
         }
         if (doAdd) {
            Object[] row = new Object[] {true, rmaItem.getLineNum(), rmaItem.getProductNum(), rmaItem.getReturnIssue(), rmaItem.getRMAType(), rmaItem.getResolution(), rmaItem};
            tableDataDefault.add(row);
         }
      }
      this.tblRMAItems.setTableData(tableDataDefault);
   }


   public String getStepContentTitle() { return "Select RMA Items"; }

   public String getStepTitle() { return "Select RMA Items"; }

   public String getStepInstructions() { return instructions; }

   public boolean isStepValid() {
      // The caller's list is cleared before refilling, so even a failed check leaves it holding
      // only the ticked items, possibly none.
      rmaItems.clear();
      for (Object row : tblRMAItems.getSelectedCheckedObjects()) {
         TableRowData rowData = (TableRowData)row;
         RMAItem rmaItem = (RMAItem)rowData.getData()[6];
         rmaItems.add(rmaItem);
      }
      // Zero ticked rows fails the step with a reason the wizard can show.
      if (tblRMAItems.getSelectedCheckedObjects().size() > 0)
         return true;
      else {
         setInvalidStepReason("At least one RMA Item must be selected.");
         return false;
      }
   }

   /**
    * Works on whatever rmaItems holds at the time: after isStepValid has run that is only the
    * ticked items, and before it the whole original list.
    */
   public void updateSelectedItems() {
      for (RMAItem rmaItem : rmaItems) {
         if (isCreditReturn)
            rmaItem.setShipped(true);
         else
            rmaItem.setReturned(true);
      }
   }

   /**
    * Swaps the table's row source rather than filtering; the two lists are built separately and
    * hold separate row arrays.
    */
   private void chkShowAllActionPerformed() {
      if (chkShowAll.isSelected())
         tblRMAItems.setTableData(tableDataAll);
      else
         tblRMAItems.setTableData(tableDataDefault);
      tblRMAItems.repaint();
   }

   private void btnUnselectAllActionPerformed() {
      // Column 0 is the Boolean "Selected" column.
      tblRMAItems.setAllRowsChecked(0, false);
   }

   private void btnSelectAllActionPerformed() {
      tblRMAItems.setAllRowsChecked(0, true);
   }

   private void tblRMAItemsMouseClicked() {

   }


   /**
    * Lays out the table in the center and, below it, a grid holding the "Show all" check box above
    * a left-aligned row of the two buttons.
    */
   private void initComponents() {

      jScrollPane1 = new JScrollPane();
      tblRMAItems = new JTable2();
      pnlControls = new JPanel();
      chkShowAll = new JCheckBox();
      pnlButtons = new JPanel();
      btnSelectAll = new JButton();
      btnUnselectAll = new JButton();

      this.setName("this");
      this.setLayout(new BorderLayout());

      jScrollPane1.setName("jScrollPane1");

      tblRMAItems.setName("RMACreditSORMAItemstbl");
      tblRMAItems.setShowHorizontalLines(false);
      tblRMAItems.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            tblRMAItemsMouseClicked();
         }
      });

      jScrollPane1.setViewportView(tblRMAItems);

      this.add(jScrollPane1, BorderLayout.CENTER);

      pnlControls.setName("pnlControls");
      pnlControls.setLayout(new GridBagLayout());

      chkShowAll.setText("Show all RMA Items");
      chkShowAll.setBorder(BorderFactory.createEmptyBorder());
      chkShowAll.setMargin(new Insets(0, 0, 0, 0));
      chkShowAll.setName("RMACreditSOShowAllchk");
      chkShowAll.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            chkShowAllActionPerformed();
         }
      });

      pnlControls.add(chkShowAll, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 6, 6), 0, 0));

      pnlButtons.setPreferredSize(new Dimension(199, 29));
      pnlButtons.setName("pnlButtons");
      pnlButtons.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));

      btnSelectAll.setText("Select All");
      btnSelectAll.setName("RMACreditSOSelectAllbtn");
      btnSelectAll.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            btnSelectAllActionPerformed();
         }
      });

      pnlButtons.add(btnSelectAll);

      btnUnselectAll.setText("Unselect All");
      btnUnselectAll.setName("RMACreditSOUnselectAllbtn");
      btnUnselectAll.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            btnUnselectAllActionPerformed();
         }
      });

      pnlButtons.add(btnUnselectAll);

      pnlControls.add(pnlButtons, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

      this.add(pnlControls, BorderLayout.SOUTH);

   }
   private JButton btnSelectAll;
   private JButton btnUnselectAll;
   private JCheckBox chkShowAll;
   private JScrollPane jScrollPane1;
   private JPanel pnlButtons;
   private JPanel pnlControls;
   private JTable2 tblRMAItems;

}
