/*
 * Final wizard step showing a table of summary rows and a pair of radio buttons that choose
 * whether the created purchase orders start as Issued or as Bid Request. The constructor builds
 * the components and hides the warning label, and without issue rights it forces Bid Request and
 * disables Issued. setData shows the warning when any row has a non-null status and rebuilds the
 * table model with column settings that depend on that flag. validateStep accepts every state, so
 * callers read the chosen state through getEnteredRadioButton.
 */
package com.peldatec.common.swing.po.wizards.autopo;

import com.peldatec.client.modules.po.data.AutoPOSummaryRowData;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class SummaryStep extends FBWizardStep
{
   private static final String TITLE="Summary";
   private static final String DESCRIPTION="Specify the purchase order status and press Finish to create the purchase orders.";
   /**
    * Stays null when the one-argument constructor is used.
    */
   private String initialMsg=null;
   private FBTableModel<AutoPOSummaryRowData> mdlParts;

   public SummaryStep(boolean hasIssueRights)
   {
      this(null, hasIssueRights);
   }

   public SummaryStep(String msg, boolean hasIssueRights)
   {
      super(TITLE, DESCRIPTION);

      initialMsg=msg;

      // Initialize the gui components.
      initComponents();
      // Stays hidden until setData finds a row with a non-null status.
      lblWarning.setVisible(false);
      // If the user doesn't have sufficient rights, disable issued radio button and default to bid request.
      if (!hasIssueRights)
      {
         // The ButtonGroup deselects Issued, which initComponents selected by default, so Bid
         // Request becomes the only choice.
         enteredRadioButton.setSelected(true);
         issuedRadioButton.setEnabled(false);
      }
   }

   public void setData(List<AutoPOSummaryRowData> list)
   {
      // The loop stops at the first row with a status; an empty list leaves the warning hidden,
      // and a null list throws NullPointerException.
      boolean showWarning=false;
      for (AutoPOSummaryRowData autoPOSummaryRowData : list)
      {
         if (autoPOSummaryRowData.getStatus()!=null)
         {
            showWarning=true;
            break;
         }
      }
      lblWarning.setVisible(showWarning);

      // A new model is made on each call with settings chosen by showWarning, so a later call
      // replaces both the rows and the column setup.
      mdlParts=new FBTableModel(tblParts, AutoPOSummaryRowData.getSettings(showWarning));
      mdlParts.setTableData(list);
   }

   /**
    * Callers treat this button being selected as Bid Request; otherwise Issued is in effect.
    */
   public JRadioButton getEnteredRadioButton()
   {
      return enteredRadioButton;
   }

   public String getInitialMsg()
   {
      return initialMsg;
   }

   public void validateStep() throws FbiException
   {
      // no-op
   }

   @SuppressWarnings ("UnusedDeclaration")
   protected void initContent()
   {
      addComponent(pnlContent);
   }

   // <editor-fold defaultstate="collapsed" desc="Generated Code">
   private void initComponents()
   {
      pnlContent=new JPanel();
      scrollPane1=new JScrollPane();
      tblParts=new FBTable();
      jPanel1=new IconTitleBorderPanel();
      issuedRadioButton=new JRadioButton();
      enteredRadioButton=new JRadioButton();
      lblWarning=new JLabel();
      pnlContent.setName("pnlContent");
      pnlContent.setLayout(new GridBagLayout());
      scrollPane1.setName("scrollPane1");
      tblParts.setName("tblParts");
      tblParts.setOpaque(false);
      scrollPane1.setViewportView(tblParts);
      // The status panel sits in row 0, the warning in row 1, and the table in row 2, which takes
      // all extra space.
      pnlContent.add(scrollPane1, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      jPanel1.setBorder(new TitledBorder(null, "Created Purchase Order State",
         TitledBorder.LEADING, TitledBorder.TOP));
      jPanel1.setTitle("Created Purchase Order State");
      jPanel1.setType(IconTitleBorderPanel.IconConst.PurchaseOrder);
      jPanel1.setName("jPanel1");
      jPanel1.setLayout(new GridLayout());
      issuedRadioButton.setSelected(true);
      issuedRadioButton.setText("Issued");
      issuedRadioButton.setName("POSummaryStepIssuedRdb");
      jPanel1.add(issuedRadioButton);
      enteredRadioButton.setText("Bid Request");
      enteredRadioButton.setName("POSummaryStepEnteredRdb");
      jPanel1.add(enteredRadioButton);
      pnlContent.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 0, 0, 0), 0, 0));
      lblWarning.setText("Purchase order vendor is not the default vendor for this part.");
      lblWarning.setIcon(new ImageIcon(getClass().getResource("/icon16/status/warning.png")));
      lblWarning.setName("lblWarning");
      pnlContent.add(lblWarning, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
         GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 0), 0, 0));
      // Grouping makes the two radio buttons mutually exclusive; the group object is local, and
      // the buttons keep the link.
      ButtonGroup buttonGroup1=new ButtonGroup();
      buttonGroup1.add(issuedRadioButton);
      buttonGroup1.add(enteredRadioButton);
   }

   private FBTable tblParts;
   private JLabel lblWarning;
   private IconTitleBorderPanel jPanel1;
   private JRadioButton issuedRadioButton;
   private JRadioButton enteredRadioButton;
   private JPanel pnlContent;
   private JScrollPane scrollPane1;

   // </editor-fold>
}
