/*
 * Drives a three-step wizard that creates a consignment location. One step collects the name,
 * flags and tag, one chooses or names a location group, and one picks a default customer. Nothing
 * is sent to the server before finish(). finish() reads the steps back, builds a LocationFPO and a
 * Tag, and sends both through the shared EVEManager in one updateLocation request.
 */
package com.peldatec.client.modules.consignment.wizards;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbo.Tag;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.LocationTypeConst;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import javax.swing.JOptionPane;

public class CreateLocationWizard extends WizardController {

   /* Controller for the create New Location wizard steps */
   private EVEManager eveManager;
   /**
    * Kept in fields after init() because finish() reads every value back from these same step
    * instances.
    */
   private SelectLGStep stpSelLoc; 
   private NameStep stpName;
   private CustomerStep stpCustomer;
    
   
   public CreateLocationWizard(EVEManager eveManager) {
      super();
      this.eveManager=eveManager;
      init();
   }
   
   /*
    * Initialize all the wizard steps. 
    */
   private void init(){
      stpSelLoc = new SelectLGStep(eveManager);
      stpName = new NameStep(eveManager);
      stpCustomer = new CustomerStep();
      // Add wizard steps to wizard controller.
      this.addStep(stpName);
      this.addStep(stpSelLoc);
      this.addStep(stpCustomer);
   }

   /*
    * Update location information using steps information.
    */
   public void finish() {
      try {
         LocationFPO locationFPO = new LocationFPO();
         locationFPO.setTypeId(LocationTypeConst.CONSIGNMENT.getId());
         locationFPO = stpName.setLocation(locationFPO);
         locationFPO.setActiveFlag(true);
         // When a new group was named, this call creates it on the server first and returns its
         // ID. A failure throws into the catch below, so no location request is sent.
         locationFPO.setLocationGroupId(stpSelLoc.getLocationGroup());
         locationFPO.setDefaultCustomerId(stpCustomer.getCustomer());
         Tag tag = stpName.getTagInformation();
    
         EVEvent event = eveManager.createRequest("Location", "updateLocation");
         event.addObject("location", locationFPO);
         event.addObject("tag", tag);
         // Added only when the group was created by the call above in this same finish().
         if(!stpSelLoc.usingExistingLG())
            event.add("loc create",Boolean.TRUE);

         EVEvent response = eveManager.sendAndWait(event);
         // A null response, or any message type other than the two below, shows no dialog at all.
         if (response != null) {
            // 201: save failed, 102: save succeeded
            switch (response.getMessageType()) {
               case MesgConst.MSG_EXCEPTION:
                  UtilGui.showErrorMessageDialog("Location not saved. ", "Location Not Saved");           
                  break;
               case MesgConst.MSG_RESPONSE:
                  UtilGui.showMessageDialog("Location " + locationFPO.getName() + " saved. ", "Location Saved", JOptionPane.INFORMATION_MESSAGE);
            }
         }
      } catch (Exception e) {
         // Any failure while building or sending the request ends here, including a failed group
         // creation. An exception with no message yields just the fixed text.
         String error = "";
         if (e.getMessage() != null)
            error = e.getMessage();
         String message = "The location was not created. " + error;
         UtilGui.showErrorMessageDialog(message, "Create Location Error");
      }
   }
   /**
    * Nothing is sent before finish(), so cancelling or moving between steps has nothing to undo
    * and these hooks do nothing.
    */
   public void cancel() {
   }

   public void hidingStep(WizardStep step) {
   }

   public void showingStep(WizardStep step) {
   }

   public String getWizardTitle() {
      return "Add Location";
   }
}
