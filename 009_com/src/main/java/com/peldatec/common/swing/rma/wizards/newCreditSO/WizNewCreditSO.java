/*
 * Turns an RMA into a credit-return sales order through a wizard with a selection step followed by
 * one StpSOItem step per chosen RMA item. The constructor adds the selection step and a
 * placeholder; pressing Next swaps the placeholder for the item steps, and pressing Back removes
 * them again. The selection step and this controller share one item list, so what was checked
 * decides which item steps are built. finish asks the server to fill in the order, adds each
 * step's lines, saves the order, then links each saved line back to its RMA item and saves the
 * RMA.
 */
package com.peldatec.common.swing.rma.wizards.newCreditSO;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.tables.rmaitem.RMAItemRecord;
import com.peldatec.common.tables.soitem.SOItemRecord;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbo.Customer;
import com.dortevia.fbo.FBORuntimeException;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.orders.SalesOrder;
import com.dortevia.fbo.orders.SalesOrderItem;
import com.dortevia.fbo.rma.RMA;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.rma.RMAItemLink;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

public class WizNewCreditSO extends WizardController
{
   private EVEManager eveManager;
   private RMA rma;
   /**
    * The same list object is handed to stpSelectItems, which clears and refills it on validation;
    * hidingStep and updateSelectedItems read whatever it holds at that moment.
    */
   private ArrayList<RMAItem> selectedRMAItems;
   
   /**
    * One step per selected RMA item, in list order. It is null until Next is pressed on the
    * selection step and is reset to null on Back; finish walks it to build the order lines.
    */
   private ArrayList<StpSOItem> soItemStepList;
   private StpSelectItems stpSelectItems;   

   /**
    * Set once from the customer's tax-exempt flag and passed to every StpSOItem.
    */
   private boolean isCustomerTaxable;
   
   public WizNewCreditSO(EVEManager eveManager, RMA rma)
   {
      this.eveManager = eveManager;
      this.rma = rma;
      // Works on a clone, so clearing and refilling the selection does not replace the list the
      // RMA holds.
      selectedRMAItems = (ArrayList<RMAItem>) rma.getRMAItemList().clone();
      
      // With no RMA items the wizard gets no steps, no customer lookup runs and stpSelectItems
      // stays null.
      if (selectedRMAItems.size() == 0)
         return;
      
      getTaxableStatus();
      
      // Passing true picks the credit-return filters and column layout in StpSelectItems.
      stpSelectItems = new StpSelectItems(selectedRMAItems, true);            
      addStep(stpSelectItems);
            
      // Holds the place of the item steps until hidingStep knows how many of them to add.
      addIndeterminateStep();
   }

   /**
    * Blocks on a Customer request keyed by the RMA's customer ID; a tax-exempt customer makes the
    * flag false.
    */
   private void getTaxableStatus()
   {
      EVEvent request = eveManager.createRequest("Customer", "getCustomerObject");
      request.add("customer ID", rma.getCustomerID());
      EVEvent response = eveManager.sendAndWait(request);
      Customer customer = (Customer)response.getObject("customer");
      isCustomerTaxable = !customer.getTaxExempt();
      
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.jdc.components.wizard.WizardController#getWizardTitle()
    */
   @Override
   public String getWizardTitle()
   {
      return "Create Credit Return Sales Order";
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.jdc.components.wizard.WizardController#finish()
    */
   @Override
   public void finish()
   {
      // Keyed by the first order line number each item step produces, so saved lines can be traced
      // back to their RMA item once the server returns the order.
      HashMap<Integer,RMAItem> linksMap = new HashMap<Integer,RMAItem>();
      String qbClassName = null;
      
      
      // Create the SalesOrder Object
      SalesOrder salesOrder = FBObjectFactory.createSalesOrder();
      salesOrder.setCustomerName(rma.getCustomerName());
      salesOrder.setCustomerID(rma.getCustomerID());
      salesOrder.setIssueFlag(true); // we are issuing goods
            
      EVEvent request = eveManager.createRequest("Sales Order", "setSODetails");
      request.addObject("so", salesOrder);
      request.addObject("rma", rma);
      request.add("useRMASettings", true); // use rma criteria to determine settings
      request.add("locationGroup", rma.getLocationGroup());
      EVEvent response = eveManager.sendAndWait(request);
      // message type 201 signals an error
      if (response.getMessageType() == 201)
      {
         JOptionPane.showMessageDialog(getBaseFrame(), "There was an error creating the Sales Order", "RMA Error", JOptionPane.ERROR_MESSAGE);
         return;
      }
      // The server's filled-in order replaces the local object before any lines are added.
      salesOrder = (SalesOrder)response.getObject("so");
      
      // An empty class name counts as none, which leaves each line's own class untouched.
      if(salesOrder.getQBClass() != null && (!salesOrder.getQBClass().isEmpty()))
         qbClassName = salesOrder.getQBClass();
      
      int lineNum = 1;
      
      for (StpSOItem stpSOItem : soItemStepList)
      {
         stpSOItem.txtCreditFocusLost();
         
         stpSOItem.isStepValid(); // forces the current text field value to be updated
         ArrayList<SalesOrderItem> soItemList = stpSOItem.getSOItems();
         
         
         linksMap.put(lineNum, stpSOItem.getRMAItem());
         
         for (SalesOrderItem soItem : soItemList)
         {
            soItem.setLineItem(lineNum++);
            
            if (qbClassName != null)
               soItem.setQBClass(qbClassName);
            
            
            try
            {
               // If adding fails, the item is left out but its line number stays used, so later
               // lines keep their numbers.
               salesOrder.addSalesOrderItem(soItem);
            }
            catch (FBORuntimeException e)
            {
               e.printStackTrace();
            }
         }
      }
      
      // Save the Sales Order
      EVEvent request2 = eveManager.createRequest("Sales Order", "saveSOObject");
      request2.addObject("so", salesOrder);
      
      // Send the request to the server
      EVEvent response2 = eveManager.sendAndWait(request2);
            
      // message type 201 signals an error
      if (response2.getMessageType() != 201)
      {
         // The saved order is used from here on, because its items carry the IDs the links point
         // to.
         salesOrder = (SalesOrder)response2.getObject("so");
         
         // Marks every item in the shared selection list as shipped, which is the credit-return
         // setting of StpSelectItems.
         stpSelectItems.updateSelectedItems();
         
         try
         {
            ArrayList<SalesOrderItem> soItemList = salesOrder.getSalesOrderItems();

            for (SalesOrderItem soItem : soItemList)
            {
               // Only the first line of each step is a key in linksMap, so each RMA item gets one
               // link even when its step produced several lines.
               RMAItem modifiedRMAItem = linksMap.get(soItem.getLineItem());
               
               if (modifiedRMAItem == null)
                  continue;
               
               // Changes go onto the RMA's own item, found by ID; the step's copy only supplies
               // the cross-ship flag and the substitution.
               RMAItem rmaItem = rma.getRMAItemByID(modifiedRMAItem.getRMAItemID());
               
               RMAItemLink rmaItemLink = FBObjectFactory.createRMAItemLink();
               rmaItemLink.setType("RMA");
               
               rmaItemLink.setFromTable(RMAItemRecord.RECORD_TYPE);
               rmaItemLink.setFromRecord(rmaItem.getRMAItemID());
               rmaItemLink.setToTable(SOItemRecord.RECORD_TYPE);
               rmaItemLink.setToRecord(soItem.getID());
               rmaItemLink.setDescription("Credit Return Sales Order");
               rmaItemLink.setOrderType("SO");
               rmaItemLink.setOrderNum(salesOrder.getNumber());
               rmaItemLink.setOrderStatus("Issued");
               
               rmaItem.addToRMALinksList(rmaItemLink);
               
               rmaItem.setCrossShipped(modifiedRMAItem.isCrossShipped());
               
               // A substitution ID of zero or less leaves the RMA item's substitution as it was.
               if (modifiedRMAItem.getProductSubstitutionID() > 0)
               {
                  rmaItem.setProductSubstitution(modifiedRMAItem.getProductSubstitution());
                  rmaItem.setProductSubstitutionID(modifiedRMAItem.getProductSubstitutionID());
               }
            }
            
            // save the RMA
            EVEvent rmaSaveRq = eveManager.createRequest("RMA", "saveRMA");
            rmaSaveRq.addObject("rma", rma);
            EVEvent rmaSaveRs = eveManager.sendAndWait(rmaSaveRq);
            // 201 is the error type. On error the local RMA is kept as it is and a message is
            // shown.
            if(rmaSaveRs.getMessageType() != 201)
            {
               rma = (RMA) rmaSaveRs.getObject("rma");
            }
            else
            {
               JOptionPane.showMessageDialog(getBaseFrame(), "The Sales Order was saved, but there was an error saving the RMA", "RMA Error", JOptionPane.ERROR_MESSAGE);
            }
            
         }
         catch (Exception e)
         {
            // A failure anywhere in linking also skips the RMA save, although the sales order is
            // already stored.
            e.printStackTrace();
         }
         
      }
      else
      {
         String errorMessage = "There was an error creating the Sales Order";
         String errorMessageString = response2.getString("errorMessage");
         
         // The server's message text is only tested for presence and is never shown. When it is
         // missing or empty, the dialog points to the numbering setting instead.
         if (errorMessageString == null || errorMessageString.equals(""))
         {
            errorMessage = "Could not create Sales Order.  The Sales Order number may already be in use.  Please check automatic number setting in Sales Order options menu.";
         }
         
         JOptionPane.showMessageDialog(getBaseFrame(), errorMessage, "RMA Error", JOptionPane.ERROR_MESSAGE);
      }
      
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.jdc.components.wizard.WizardController#cancel()
    */
   @Override
   public void cancel()
   {

   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.jdc.components.wizard.WizardController#showingStep(com.jdc.components.wizard.WizardStep)
    */
   @Override
   public void showingStep(WizardStep wizardStep)
   {
      // last action 20 is the "back" button
      if (wizardStep instanceof StpSelectItems && getLastAction() == 20)
      {
         // handle "back" button pressed, remove StpSOItem steps
         soItemStepList = null;
         
         List steps = getSteps();
         int stopIndex = getCurrentStepNum();
         // Walks backwards from the last step to the current step number, so each removal leaves
         // the indexes still to be visited unchanged.
         for (int i = steps.size() - 1; i >= stopIndex; i--)
         {
            removeStep(i);
         }
         
         // add back the indeterminate step
         addIndeterminateStep();
         fireContentChanged();
      }
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see com.jdc.components.wizard.WizardController#hidingStep(com.jdc.components.wizard.WizardStep)
    */
   @Override
   public void hidingStep(WizardStep wizardStep)
   {
      // last action 30 is the "next" button
      if (wizardStep instanceof StpSelectItems && getLastAction() == 30)
      {
         // handle "next" button pressed, add StpSOItem steps
         
         // remove the indeterminate step
         removeIndeterminateStep();
         
         // Rebuilt on every Next, so going back and changing the selection yields a fresh set of
         // item steps.
         soItemStepList = new ArrayList<StpSOItem>();
         
         // add a step for each selected RMA Item
         for (RMAItem rmaItem : selectedRMAItems)
         {
            // Reads selectedRMAItems, the list the selection step's isStepValid refills with the
            // checked rows.
            StpSOItem stpSOItem = new StpSOItem(eveManager, rmaItem, isCustomerTaxable);
            addStep(stpSOItem);
            soItemStepList.add(stpSOItem);
         }
         
         fireContentChanged();
      }
   }
   
}
