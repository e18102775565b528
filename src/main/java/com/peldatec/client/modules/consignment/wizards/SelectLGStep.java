/*
 * Wizard step that chooses the location group for a new location, either an existing group from a
 * combo or a new group by name. Two radio buttons in one ButtonGroup switch between the modes,
 * enabling one input and disabling the other. isStepValid() checks the choice and asks the server
 * whether a new name is already taken. getLocationGroup() is called later to return the chosen ID,
 * and in new-group mode it creates the group on the server at that point.
 */
package com.peldatec.client.modules.consignment.wizards;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.locationgroup.LocationGroupObject;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.LocationGroupModule;
import com.dortevia.fbdata.setup.LocationGroupFPO;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class SelectLGStep extends WizardStep {
   
   private EVEManager eveManager;
   private FBTextField txtLG;
   private PPStringLocationGroupID cboLocationGroup;
   private JRadioButton rbExistLG;
   private JRadioButton rbNewLG;
    
   public SelectLGStep(EVEManager manager) {
      super();
      eveManager=manager;
      initComponents();
      // setSelected() fires no action event, so the state rbExistLGActionPerformed() would set is
      // applied by hand here for the initial existing-group mode.
      this.txtLG.setEnabled(false);
      this.rbExistLG.setSelected(true);
      cboLocationGroup.init();
      // Without this right the new-group radio is disabled, and the step can only be used in
      // existing-group mode.
      if(!this.eveManager.isAuthorized(LocationGroupModule.ACCESS_VIEW, false))
         rbNewLG.setEnabled(false);
   }

   /* Get the location group that this location should be part of.  
    * If necessary, create the new location group and then return its ID.
    */
   public int getLocationGroup() throws Exception{
      // Each call in new-group mode sends its own create request. CreateLocationWizard.finish()
      // makes the one shown call.
      if(this.usingExistingLG())
         return cboLocationGroup.getSelectedID();
      else{
         EVEvent event = eveManager.createRequest("Location Group", "updateGroup");
         LocationGroupFPO locationGroupFPO = new LocationGroupFPO();
         // Starts from default values and overrides only the name typed into the text field.
         locationGroupFPO.setDefaultValues();
         locationGroupFPO.setName(txtLG.getText());
         LocationGroupObject lgo=new LocationGroupObject(locationGroupFPO);
         event.addObject("group", lgo);
         event.add("cascadeActivationChange", 1);
         EVEvent response = eveManager.sendAndWait(event);
         // 102 and 105: group created, 201: creation failed
         switch(response.getMessageType()){
            case MesgConst.MSG_RESPONSE:
            case MesgConst.MSG_COMMAND:
               // The ID is read from the group object returned in the response, not from the one
               // that was sent.
               lgo=response.getObject("group",LocationGroupObject.class);
               return lgo.getId();
            case MesgConst.MSG_EXCEPTION:
               throw new Exception("Could not create new Location Group.");
         }
         // Reached only for a message type other than the three handled. finish() then passes -1
         // on as the location's group ID.
         return -1;
      }
   }

   /* Determine if either the existing radio button or the new
    * Location group radio button is selected.
    */
   public boolean usingExistingLG(){
      return this.rbExistLG.isSelected();
   }
    
   public String getStepContentTitle() {
      return "Select Location Group";
   }

   public String getStepInstructions() {
      return "Select the Location Group for this location.";
   }

   public String getStepTitle() {
      return "Select Location Group";
   }
   
   /* 
    * Validate the location Group information.
    */
   public boolean isStepValid() {
      boolean valid=true;
      
      if(rbNewLG.isSelected()){
         String lgName=txtLG.getText();
         // A non-empty name triggers a lookup by name. An empty or null name fails at once with
         // focus sent to the text field.
         if(lgName!=null&&lgName.length()>0){
            try{
               EVEvent event = eveManager.createRequest("Location Group","getLocationGroup");
               event.add("name",lgName);
               EVEvent response = eveManager.sendAndWait(event);
               // Only an MSG_RESPONSE reply counts as the name being taken, and any other message
               // type lets the step pass. A null reply throws and is treated as invalid by the
               // catch below. For example, entering the name of an existing group yields
               // MSG_RESPONSE and blocks the step.
               if(response.getMessageType()==MesgConst.MSG_RESPONSE){
                  UtilGui.showErrorMessageDialog("Location Group " + lgName + " already exists.", "Location Group Error");
                  valid=false;
               }
               
            }catch(Exception e){
               UtilGui.showErrorMessageDialog("Location Group Error. " + e.getMessage(), "Location Group Error");
               txtLG.requestFocus(); 
               valid=false;
            }
         }else{
            UtilGui.showErrorMessageDialog("A Location Group for this new location must be specified.", "Location Group Error");
            txtLG.requestFocus(); 
            valid=false;
         }         
      }else{
         // Existing mode needs a positive ID from the combo. An ID of 0 or less fails, shows an
         // error and refocuses the combo.
         valid=cboLocationGroup.getSelectedID()>0;
         if(!valid) {
            UtilGui.showErrorMessageDialog("A Location Group for this new location must be specified.", "Location Group Error");
            cboLocationGroup.requestFocus();    
         }
      }
      return valid;
   }

   /* Toggle New radio button.
    */
   private void rbNewLGActionPerformed() {
     // Enables only the input that belongs to the selected radio, so the value read later comes
     // from the visible mode.
     txtLG.setEnabled(true);
     cboLocationGroup.setEnabled(false);
   }

   /* Toggle Existing radio button.
    */
   private void rbExistLGActionPerformed() {
      txtLG.setEnabled(false);
      cboLocationGroup.setEnabled(true);
   }

    /**
     * Builds the components and layout of this step.
     */
    private void initComponents() {

        txtLG = new FBTextField();
        cboLocationGroup = new PPStringLocationGroupID();
        rbExistLG = new JRadioButton();
        rbNewLG = new JRadioButton();

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 168, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

        //---- txtLG ----
        txtLG.setName("ConsignmentNewLocGroupNewNametxt");
        add(txtLG, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(4, 5, 0, 0), 0, 0));

        //---- cboLocationGroup ----
        cboLocationGroup.setMinimumSize(new Dimension(200, 22));
        cboLocationGroup.setName("ConsignmentNewLocGroupExistingLocationGroupcbo");
        cboLocationGroup.setPreferredSize(new Dimension(200, 22));
        add(cboLocationGroup, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 5, 0, 0), 0, 0));

        //---- rbExistLG ----
        rbExistLG.setText("Existing Location Group :");
        rbExistLG.setMargin(new Insets(0, 0, 0, 0));
        rbExistLG.setName("ConsignmentNewLocGroupExistLGrdb");
        rbExistLG.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                rbExistLGActionPerformed();
            }
        });
        add(rbExistLG, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

        //---- rbNewLG ----
        rbNewLG.setText("New Location Group:");
        rbNewLG.setMargin(new Insets(0, 0, 0, 0));
        rbNewLG.setName("CondignmentNewLocNewLGrdb");
        rbNewLG.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                rbNewLGActionPerformed();
            }
        });
        add(rbNewLG, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 0, 0, 0), 0, 0));

        //---- button group ----
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(rbExistLG);
        btnGroup.add(rbNewLG);
    }


    
}
