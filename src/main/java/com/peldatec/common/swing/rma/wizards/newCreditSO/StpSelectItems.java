/*
 * Shows the RMA items in a check-box table so the user can choose which of them go onto a new
 * sales order. The constructor builds two row sets from the same items: a wider set admitted by
 * the order type, and a narrower default set of items still to be handled. The "Show all" checkbox
 * switches between them. isStepValid overwrites the caller's item list with the checked rows, and
 * updateSelectedItems later marks those items shipped for a credit return, or returned otherwise.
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

public class StpSelectItems extends WizardStep
{
   /**
    * Chooses the instructions, the column layout, both row filters and which flag
    * updateSelectedItems sets.
    */
   private boolean isCreditReturn;
   /**
    * This is the caller's list, not a copy. isStepValid replaces its contents with the checked
    * items, and updateSelectedItems marks whatever it holds.
    */
   private ArrayList<RMAItem> rmaItems;
   private String instructions;
   
   /**
    * Every item the type filter admits; the table shows this set while "Show all" is ticked.
    */
   private ArrayList<Object[]> tabelDataAll;
   /**
    * The narrower set, shown when the step opens and whenever "Show all" is cleared.
    */
   private ArrayList<Object[]> tabelDataDefault;
   
   
   public StpSelectItems(ArrayList<RMAItem> rmaItems, boolean isCreditReturn)
   {
      this.rmaItems = rmaItems;
      this.isCreditReturn = isCreditReturn;
      
      if (isCreditReturn)
         instructions = "Select the RMA Items to be added to the Credit Return Sales Order.";
      else
         instructions = "Select the RMA Items to be added to the Resolved Items Sales Order.";
      
      initComponents();
      
      /*
       * TABLE DATA 
       */
      
      if (isCreditReturn)
      {
         // Credit returns leave out the Resolution column, although each row still carries the
         // resolution.
         tblRMAItems.setColumnNames(new String[] {"Selected", "Line", "Product", "Issue", "Type"});
         tblRMAItems.setTableColWidthsToFit(new int[] {40, 25, 100, 100, 50});
         tblRMAItems.setColumnTypes(new Class[] {Boolean.class, Integer.class, String.class, String.class, String.class});         
      }
      else
      {
         tblRMAItems.setColumnNames(new String[] {"Selected", "Line", "Product", "Issue", "Type", "Resolution"});
         tblRMAItems.setTableColWidthsToFit(new int[] {40, 25, 70, 70, 55, 75});
         tblRMAItems.setColumnTypes(new Class[] {Boolean.class, Integer.class, String.class, String.class, String.class, String.class});
      }
      
      // Only the "Selected" check column accepts edits.
      tblRMAItems.setEditableColumns(new int[] {0});
      
      /*
       * Build and show ALL rmaitems
       */
      tabelDataAll = new ArrayList<Object[]>();
      
      for (RMAItem rmaItem : rmaItems)
      {
         boolean doAdd = false;
         
         // For a non-credit return, only items whose type is not CREDIT and whose resolution is
         // non-blank are admitted; a credit return admits every item.
         if (isCreditReturn == false && rmaItem.getRMAType() != RMAItemTypeConst.CREDIT && rmaItem.getResolution().trim().length() > 0)
         {
            // select only non-credit items that have a resolution
            doAdd = true;
         }
         else if (isCreditReturn)
         {
            // select all items for a credit return
            doAdd = true;
         }
         
         if (doAdd)
         {
            // Each row starts checked. Only the first five or six entries have columns; the
            // seventh carries the RMAItem itself, which isStepValid reads back from index 6.
            Object[] row = {true, rmaItem.getLineNum(), rmaItem.getProductNum(), rmaItem.getReturnIssue(), rmaItem.getRMAType(), rmaItem.getResolution(), rmaItem};
            tabelDataAll.add(row);
         }
      }
      
      
      /*
       * Build and show DEFAULT rmaitems
       */
      tabelDataDefault = new ArrayList<Object[]>();
      
      for (RMAItem rmaItem : rmaItems)
      {
         boolean doAdd = false;
         
         // The credit-return default keeps unshipped items. For example, with three items of which
         // one is shipped, two rows show until "Show all" is ticked.
         if (isCreditReturn && rmaItem.isShipped() == false)
         {
            // select only items that have not been issued yet
            doAdd = true;
         }
         else
         {
            // An item counts as resolved when its resolution is non-blank, its type is not CREDIT
            // and it is not cross-shipped. This test only matters when the order is not a credit
            // return.
            boolean isResolved = rmaItem.getResolution().trim().length() > 0 && rmaItem.getRMAType() != RMAItemTypeConst.CREDIT && rmaItem.isCrossShipped() == false;
            if (isCreditReturn == false && rmaItem.isReturned() == false && isResolved)
            {
               // select only items that havent been received yet.
               doAdd = true;
            }
         }
         
         
         if (doAdd)
         {
            Object[] row = {true, rmaItem.getLineNum(), rmaItem.getProductNum(), rmaItem.getReturnIssue(), rmaItem.getRMAType(), rmaItem.getResolution(), rmaItem};
            tabelDataDefault.add(row);
         }
      }
      
      // The default set is shown first. If it is empty, the table stays blank until "Show all" is
      // ticked.
      tblRMAItems.setTableData(tabelDataDefault);
      
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.jdc.components.wizard.WizardStep#getStepContentTitle()
    */
   @Override
   public String getStepContentTitle()
   {
      return "Select RMA Items";
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.jdc.components.wizard.WizardStep#getStepTitle()
    */
   @Override
   public String getStepTitle()
   {
      return "Select RMA Items";
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.jdc.components.wizard.WizardStep#getStepInstructions()
    */
   @Override
   public String getStepInstructions()
   {
      return instructions;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.jdc.components.wizard.WizardStep#getInvalidStepReason()
    */
   @Override
   public String getInvalidStepReason()
   {
      return "At least one RMA Item must be selected.";
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.jdc.components.wizard.WizardStep#isStepValid()
    */
   @Override
   public boolean isStepValid()
   {
      // Clearing first means the list ends up holding only the rows that are checked now, in table
      // order, rather than adding to an earlier pass.
      rmaItems.clear();
      
      for (Object row : tblRMAItems.getSelectedCheckedObjects())
      {
         TableRowData rowData = (TableRowData) row;
         RMAItem rmaItem = (RMAItem) rowData.getData()[6];
         rmaItems.add(rmaItem);
      }
      
      // Valid only when at least one row is checked. The list has already been rewritten either
      // way.
      return tblRMAItems.getSelectedCheckedObjects().size() > 0;
   }
   


   
   /**
    * Flags every item in the shared list as shipped for a credit return, or as returned otherwise.
    * It should run after isStepValid has settled the selection.
    */
   public void updateSelectedItems()
   {
      for (RMAItem rmaItem : rmaItems)
      {
         if (isCreditReturn)
            rmaItem.setShipped(true);
         else
            rmaItem.setReturned(true);
      }
   }


   /**
    * Places the table in a scroll pane in the centre, with a south panel holding the "Show all"
    * checkbox above the Select/Unselect buttons.
    */
   private void initComponents()
   {
      jScrollPane1 = new JScrollPane();
      tblRMAItems = new JTable2();
      pnlControls = new JPanel();
      chkShowAll = new JCheckBox();
      pnlButtons = new JPanel();
      btnSelectAll = new JButton();
      btnUnselectAll = new JButton();
      
      //======== this ========
      setName("this");
      setLayout(new BorderLayout());
      
      //======== jScrollPane1 ========
      {
         jScrollPane1.setName("jScrollPane1");
         
         //---- tblRMAItems ----
         tblRMAItems.setName("RMACreditSORMAItemstbl");
         tblRMAItems.addMouseListener(new MouseAdapter()
         {
            @Override
            public void mouseClicked(MouseEvent e)
            {
               tblRMAItemsMouseClicked();
            }
         });
         jScrollPane1.setViewportView(tblRMAItems);
      }
      add(jScrollPane1, BorderLayout.CENTER);
      
      //======== pnlControls ========
      {
         pnlControls.setName("pnlControls");
         pnlControls.setLayout(new GridBagLayout());
         
         //---- chkShowAll ----
         chkShowAll.setText("Show all RMA Items");
         chkShowAll.setBorder(BorderFactory.createEmptyBorder());
         chkShowAll.setMargin(new Insets(0, 0, 0, 0));
         chkShowAll.setName("RMACreditSOShowAllchk");
         chkShowAll.addActionListener(new ActionListener()
         {
            @Override
            public void actionPerformed(ActionEvent e)
            {
               chkShowAllActionPerformed();
            }
         });
         pnlControls.add(chkShowAll, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 6, 6), 0, 0));
         
         //======== pnlButtons ========
         {
            pnlButtons.setPreferredSize(new Dimension(199, 29));
            pnlButtons.setName("pnlButtons");
            pnlButtons.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
            
            //---- btnSelectAll ----
            btnSelectAll.setText("Select All");
            btnSelectAll.setName("RMACreditSOSelectAllbtn");
            btnSelectAll.addActionListener(new ActionListener()
            {
               @Override
               public void actionPerformed(ActionEvent e)
               {
                  btnSelectAllActionPerformed();
               }
            });
            pnlButtons.add(btnSelectAll);
            
            //---- btnUnselectAll ----
            btnUnselectAll.setText("Unselect All");
            btnUnselectAll.setName("RMACreditSOUnselectAllbtn");
            btnUnselectAll.addActionListener(new ActionListener()
            {
               @Override
               public void actionPerformed(ActionEvent e)
               {
                  btnUnselectAllActionPerformed();
               }
            });
            pnlButtons.add(btnUnselectAll);
         }
         // The button panel gets weight 1, so it takes any extra space in the south panel while
         // the checkbox row keeps its height.
         pnlControls.add(pnlButtons, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      }
      add(pnlControls, BorderLayout.SOUTH);
   }
   
   private void chkShowAllActionPerformed()
   {
      // Swaps which prepared list the table shows; neither list is rebuilt.
      if (chkShowAll.isSelected())
         tblRMAItems.setTableData(tabelDataAll);
      else
         tblRMAItems.setTableData(tabelDataDefault);
      
      tblRMAItems.repaint();
   }
   
   private void btnUnselectAllActionPerformed()
   {
      // Column 0 is the "Selected" check column.
      tblRMAItems.setAllRowsChecked(0, false);
   }
   
   private void btnSelectAllActionPerformed()
   {
      tblRMAItems.setAllRowsChecked(0, true);
   }
   
   private void tblRMAItemsMouseClicked()
   {}
   
   private JScrollPane jScrollPane1;
   private JTable2 tblRMAItems;
   private JPanel pnlControls;
   private JCheckBox chkShowAll;
   private JPanel pnlButtons;
   private JButton btnSelectAll;
   private JButton btnUnselectAll;
   
}
