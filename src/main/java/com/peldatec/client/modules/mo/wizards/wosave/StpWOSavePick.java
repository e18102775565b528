/*
 * Shows the picking for a work order in a PnlPickItems panel and, when possible, finishes and
 * saves that pick before the wizard continues. One constructor builds a locked view of this work
 * order's items from several picks. The other takes a single pick: it is locked the same way when
 * the pick covers more than one order, and otherwise loaded for editing with its location maps.
 * For an unlocked pick, validateStep runs PickFinishWizard, saves through an EVEManager
 * "Picking"/"savePick" request, and reloads the panel from the response.
 */
package com.peldatec.client.modules.mo.wizards.wosave;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.pick.panels.PnlPickItems;
import com.peldatec.client.modules.pick.wizards.finish.PickFinishWizard;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

public class StpWOSavePick extends FBWizardStep {
    public static final String title = "Work Order Picking";
    private HashMap<String,ArrayList<LocationInfo>> pickLocations;
    private HashMap<String,HashMap<Integer,Integer>> defaultLocHash;
    private HashMap<String ,ArrayList<LocationInfo>> prefTagList;
    private Pick pick;
    private Frame parentFrame;
    private EVEManager eveManager;
    /**
     * When true, validateStep skips the finish wizard and the save.
     */
    private boolean lockedPick = false;
 private ArrayList<PickItem> lockedPickItemList = new ArrayList<PickItem>();


 
 
   /**
    * The pick field stays null here, so validateStep returns at once for this step.
    */
   public StpWOSavePick(ArrayList<Pick> pickList,Frame parentFrame,EVEManager eveManager, String header, WO wo) {
       super(title, header);
       this.parentFrame = parentFrame;
       this.eveManager = eveManager;
       setChoiceStep(false);
       initComponents();

       pnlPickItems.init(parentFrame, eveManager, new ComponentController(), null);

       lockedPickItemList = new ArrayList<PickItem>();
      
       for(Pick splitPick : pickList) {
           for(PickItem pickItem : splitPick.getItemsList()) {
               //30 is the work order type
               if(pickItem.getOrderTypeID() == 30 
                       && pickItem.getOrderID() == wo.getID()) {
                   lockedPickItemList.add(pickItem);
               }
           }
       }

       // Only items whose order ID equals the work order's ID are shown, gathered from every pick
       // in the list.
       pnlPickItems.loadPickItemsLocked(lockedPickItemList);
       lockedPick = true;
        
   }
 
   public StpWOSavePick(Pick pick, HashMap<String,ArrayList<LocationInfo>> pickLocations,HashMap<String,HashMap<Integer,Integer>> defaultLocHash,
           Frame parentFrame, EVEManager eveManager,HashMap<String ,ArrayList<LocationInfo>> prefTagList, String header, WO wo) {
       super(title, header);
      this.pick = pick;
      this.parentFrame = parentFrame;
      this.eveManager = eveManager;
      setChoiceStep(false);
      initComponents();
     
      pnlPickItems.init(parentFrame, eveManager, new ComponentController(), null);

      
      // A pick shared by several orders is shown only as this work order's locked subset. The pick
      // field is still set, but lockedPick keeps validateStep from finishing it.
      if(pick.getOrdersList().size() > 1) {
          lockedPickItemList = new ArrayList<PickItem>();
          for(PickItem pickItem : pick.getItemsList()) {
              //30 is the work order type
              if(pickItem.getOrderTypeID() == 30 
                      && pickItem.getOrderID() == wo.getID()) {
                  lockedPickItemList.add(pickItem);
              }
          }
          
          pnlPickItems.loadPickItemsLocked(lockedPickItemList);
          
                  lockedPick = true;
      }
          
      else {
      pnlPickItems.loadPick(pick, pickLocations, defaultLocHash,prefTagList);
      pnlPickItems.setTableEnabled(true);
      }
      // The maps are kept in both branches for setPick and validateStep to reuse.
      this.pickLocations = pickLocations;
      this.defaultLocHash = defaultLocHash;
      this.prefTagList = prefTagList;
     
   }
   
   public boolean isPickLocked() {
       return lockedPick;
   }
   
   /**
    * Reloads only the panel with the stored maps; the pick field is not changed.
    */
   public void setPick(Pick pick) {
       pnlPickItems.loadPick(pick,pickLocations,defaultLocHash,prefTagList);
   }
  public ArrayList<PickItem> getPickItemList()
  {
      return pnlPickItems.getPickItems();
  }

  public Pick getPick() {
      return pnlPickItems.getPick();
  }
  
  /**
   * Empty unless a locked view was built, because the unlocked branch keeps the empty list from
   * the field initializer.
   */
  public ArrayList<PickItem> getLockedPickItemList() {
      return lockedPickItemList;
  }
  
 @Override  protected void initContent()
  {
     addComponent(pnlContent);
    
  }
  

    @Override
    public void validateStep() throws FbiException {

        // A null pick means the list constructor was used, so there is nothing to finish or save.
        if(pick == null) {
        	return;
        }
        
        
        if(lockedPick != true) {
        // Takes the pick as the user left it in the panel.
        pick = pnlPickItems.getPick();
       
       PickFinishWizard wizPick = new PickFinishWizard(parentFrame,pick.getItemsList(),pickLocations,
    		   pick.getLocationGroupID());
       // Cancelling the finish wizard throws code 1, so the step does not advance.
       if(wizPick.showWizard())
       {

           ArrayList<PickItem> newItems = wizPick.getPickItems(); //get new items non-split with realized location
           pick.setItemsList(newItems);
           pick.setStatusID(40);
           // The panel is reloaded with the finished items before the save, so it shows them even
           // if the save then fails.
           pnlPickItems.loadPick(pick, pickLocations, defaultLocHash,prefTagList);

           EVEvent request = eveManager.createRequest("Picking","savePick");
           request.addObject("Pick",pick);
           request.add("reloadPick", true);
           EVEvent response = eveManager.sendAndWait(request);
           // A server-side error comes back as a message and is raised as an FbiException with
           // code 2.
           if(response.isMessageException())
           {
               String msg = response.getString("message");
               throw new FbiException(2, msg);

           }
           // The pick and all three maps are replaced with the server's reloaded versions, and
           // setPick then redraws the panel with them.
           pick = (Pick)response.getObject("Pick");
           pickLocations = (HashMap<String,ArrayList<LocationInfo>>) response.getObject("Location List");
           defaultLocHash = (HashMap<String,HashMap<Integer,Integer>>)response.getObject("Default Location HashMap");
           prefTagList = (HashMap<String ,ArrayList<LocationInfo>>)response.getObject("ListPreferredTags");
           setPick(pick);
          
       }
       else
       {
           throw new FbiException(1, "Canceled Wizard");
       }
        }
    }
 
   
private void initComponents() {

    pnlContent = new JPanel();
    pnlPickItems = new PnlPickItems();

    pnlContent.setLayout(new BorderLayout());
    pnlContent.add(pnlPickItems, BorderLayout.CENTER);
    
}

    private JPanel pnlContent ;
    private PnlPickItems pnlPickItems;
  }
