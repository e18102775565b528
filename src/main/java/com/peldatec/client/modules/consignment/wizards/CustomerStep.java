/*
 * Wizard step that asks for a customer through a customer-ID panel and hands back the chosen ID. A
 * positive ID passed to the constructor preselects that customer. It also switches every title,
 * instruction and error text from default-customer-for-a-location wording to Sales Order wording.
 * The no-argument form passes 0 and keeps the location wording.
 */
package com.peldatec.client.modules.consignment.wizards;

import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class CustomerStep extends WizardStep {

   /**
    * True only when a positive customer ID was given at construction. It picks the wording of
    * every title, instruction and error message.
    */
   private boolean forSO=false;
   private JLabel lblCustomer;
   private PPStringCustomerID pnlCustomer;
   
   public CustomerStep() {
      setup(0);
   }
   
   public CustomerStep(int customerID){
      setup(customerID);
   }
   
   private void setup(int customerID){
      // The panel is created inside initComponents(), so that call must come before init() and
      // before any preselection.
      initComponents();
      pnlCustomer.init();
      // Zero or a negative ID means no preselection. For example, the no-argument constructor's 0
      // leaves forSO false.
      if(customerID>0){
         pnlCustomer.setSelectedCustomerID(customerID);
         forSO=true;
      }
   }
   
   public int getCustomer(){
      return pnlCustomer.getSelectedCustomerID();
   }
   
   public String getStepContentTitle() {
      if(forSO)
         return "Select Customer";
      else 
         return "Select Default Customer";
   }

   public String getStepInstructions() {
      if(forSO)
         return "Select the customer for this Sales Order.";
      else 
         return "Select the default customer for this location.";
   }

   public String getStepTitle() {
      if(forSO)
         return "Select Customer.";
      else 
         return "Select Default Customer";
   }

   public boolean isStepValid() {
      // An ID of 0 or less counts as nothing chosen. For example, an ID of 0 fails, shows the
      // error matching the current mode, and moves focus back to the panel.
      boolean valid=pnlCustomer.getSelectedCustomerID()>0;
      
      if(!valid) {
         if(forSO)
            UtilGui.showErrorMessageDialog("A customer must be selected for this Sales Order.", "Sales Order Error");
         else
            UtilGui.showErrorMessageDialog("A customer must be selected for this new location.", "Location Group Error");
         pnlCustomer.requestFocus();    
      }
      return valid;
   }

    /**
     * Builds the components and layout of this step.
     */
    private void initComponents() {

        lblCustomer = new JLabel();
        pnlCustomer = new PPStringCustomerID();

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

        //---- lblCustomer ----
        lblCustomer.setText("Customer:");
        lblCustomer.setName("lblCustomer");
        add(lblCustomer, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(25, 15, 0, 0), 0, 0));

        //---- jinCustomer ----
        pnlCustomer.setName("jinCustomer");
        // Only the customer panel has horizontal weight, so it takes all extra width while the
        // label keeps its natural size.
        add(pnlCustomer, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(22, 5, 0, 15), 0, 0));
    }
}
