/*
 * Runs a multi-step wizard that builds purchase orders in one of two ways: from server reorder
 * data grouped by an AutoPOManager, or, when opened from consignment in manual mode, from parts
 * the user picks. nextStep inserts steps as the user moves forward and records them in addedSteps,
 * so that backStep can remove them again. The manager is the state the steps share: POItemPanel
 * transitions mark or unmark groups for deletion, and the SummaryStep choice sets the create
 * state. finishStep saves the result, and cancelWizard writes the first reserved PO number back to
 * the auto-number property.
 */
package com.peldatec.common.swing.po.wizards.autopo;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.consignment.wizards.po.AutoSelectStep;
import com.peldatec.client.modules.consignment.wizards.to.AddInventoryStep;
import com.peldatec.client.modules.po.data.AutoPOSummaryRowData;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.client.modules.to.data.TOItemRowData;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizard;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.TableRowData;
import com.peldatec.eve.event.MesgConst;

import java.awt.Cursor;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Wizard that creates purchase orders automatically.
 */
public class AutoPOWizard extends FBWizard {
    /** Instance of logger. */
    private static final Logger LOGGER = FBLogger.getLogger(AutoPOWizard.class);

    /** Wizard title. */
    private static final String title = "Auto Purchase Order";
    /**
     * Set only by the consignment constructor, so code that calls isManual on it is reached only
     * when that step exists or isFromConsignment is true.
     */
    protected AutoSelectStep stpAutoSelect;
    /**
     * Created and appended by nextStep when manual selection is chosen; finishStep reads the
     * chosen items from it.
     */
    protected AddInventoryStep stpAddInventory;
    /** Keeps a list of any dynamically added steps. */
    protected List<FBWizardStep> addedSteps = new ArrayList<FBWizardStep>();
    /** This is a list of the original PO numbers.  If a PO is deleted, then the number is available for reuse. */
    protected List<String> originalPONums;

    /** Auto PO manager. */
    private AutoPOManager autoPOManager;
    /** Filter panel. */
    private FilterPanel filterPanel;
    /** List of purchase orders. */
    private List<String> poList = new ArrayList<String>();

    /** EVE Manager */
    private EVEManager eveManager;
    /** Location group id */
    private int locationGroupID = -1;
    /** Customer id */
    private int customerID = -1;
    /** Whether the wizard was opened from consignment */
    private boolean isFromConsignment = false;

    /**
     * Constructor.
     *
     * @param eveManager
     */
    public AutoPOWizard(EVEManager eveManager) {
        super(UtilGui.getParentFrame(),title);
        // The filter panel and the wizard share this manager, so filters set on the panel reach
        // getData later.
        autoPOManager = new AutoPOManager(eveManager);
        this.eveManager = eveManager;
        filterPanel = new FilterPanel(autoPOManager);
        // In this mode the filter panel is the first step and is never put in addedSteps, so
        // clearSteps does not remove it.
        append(filterPanel);
    }
    
    /**
     * @param eveManager
     * @param locGroupID
     */
    public AutoPOWizard(EVEManager eveManager, int locGroupID) {
        super(UtilGui.getParentFrame(),title);
        // Marks the consignment path, which nextStep and finishStep branch on; customerID stays -1
        // here.
        isFromConsignment = true;
        this.eveManager = eveManager;
        this.locationGroupID = locGroupID;
        autoPOManager = new AutoPOManager(eveManager);
        stpAutoSelect = new AutoSelectStep();
        // The first step lets the user choose manual or automatic selection; the next step is
        // added only once the user moves past it.
        append(stpAutoSelect);
    }

    /**
     * Assign a new autoPOManager to the auto po manager.
     *
     * @param autoPOManager
     */
    protected void setAutoPOManager(AutoPOManager autoPOManager) {
        // Every later transition and finishStep uses whichever manager is set here.
        this.autoPOManager = autoPOManager;
    }

    /**
     * Returns the auto po manager.
     * @return AutoPOManager
     */
    public AutoPOManager getAutoPOManager() {
        return this.autoPOManager;
    }

    /**
     * Override to get specific size of child windows
     * @return dimension
     */
    @Override
	public Dimension getPreferredStepSize() {
        // Every step gets the same fixed size of 582 by 425 pixels.
        return new Dimension(582, 425);
    }

    /**
     * If the user hits cancel on this wizard, set the PO number to the first PO we created for consistency.
     */
    @Override
	protected void cancelWizard() {
        // originalPONums stays null when auto numbering is off, so nothing is written back in that
        // case.
        if (this.originalPONums != null && this.originalPONums.size() > 0) {
            setNextPOOrderNum(this.originalPONums.get(0));
        }
    }

    /**
     * @param num
     */
    protected void setNextPOOrderNum(String num) {
        // Sends a property update that sets the PO auto-number property to num.
        EVEvent event = this.autoPOManager.getEveManager()
                                          .createRequest("Property", "setProperty");
        event.add("key",
                  SystemPropertyConst.PO_AUTO_NUMBER.getName());
        event.add("value", num);
        // Uses send rather than sendAndWait, so no reply is read or checked.
        this.autoPOManager.getEveManager().send(event);
    }

    /** in case of manual pos we must create their pos before saving them */
    @Override
	protected void finishStep() {
        // Manual consignment path; stpAddInventory was appended by nextStep when the manual choice
        // was made.
        if(isFromConsignment && stpAutoSelect.isManual()){
            List<TableRowData> itemList = stpAddInventory.getItems();
            // Parts are collected per vendor-part helper key; POs are merged by vendor ID further
            // down, so different helpers for the same vendor still end up on one PO.
            Map<VendorPartHelper,List<Object[]>>vendorMap = new HashMap<VendorPartHelper, List<Object[]>>();
            for(TableRowData tableRowData : itemList){
                // One synchronous part-details request is sent per chosen row.
                EVEvent event = eveManager.createRequest("Part",
                                                        "getPartDetails",
                                                        "Consignment",
                                                        "Edit");
                TOItemRowData toData = (TOItemRowData) tableRowData;
                event.add(KeyConst.PART_NUM, toData.getPartNum());
                EVEvent response = eveManager.sendAndWait(event);
                try{
                    // On a server exception the part is shown as an error and skipped.
                    if(response.getMessageType() == MesgConst.MSG_EXCEPTION){
                        // The error is shown in a dialog and this part is skipped; the loop goes
                        // on with the remaining rows.
                        this.handleException(response);
                    } else{
                            ClientPart part = new ClientPart();
                            part.load(response);

                        // A part whose response carries no vendor part list is skipped without any
                        // message.
                        if(response.contains(KeyConst.VENDOR_PART_LIST)){
                            List<VendorPartHelper> vendorData = (ArrayList<VendorPartHelper>)response.getObject(KeyConst.VENDOR_PART_LIST); 
                            VendorPartHelper defaultVendor = null;
                            // The first entry flagged as default wins.
                            for(VendorPartHelper vpr: vendorData){
                                if(vpr.isDefaultFlag()){
                                    defaultVendor = vpr;
                                    break;
                                }
                            }
                            // If no entry is flagged, the first entry is used; an empty list
                            // throws, which the catch below turns into a dialog and a skipped
                            // part.
                            if(defaultVendor==null){
                                if(vendorData.size() == 0){
                                    throw new Exception("There is no default vendor assigned to this part.");
                                }
                                defaultVendor = vendorData.get(0);
                            }
                            List<Object[]> vendorPart;
                            if(!vendorMap.containsKey(defaultVendor)){
                            	vendorPart = new ArrayList<Object[]>();
                            } else{
                                vendorPart = vendorMap.get(defaultVendor);
                            }
                            // Row layout is [part, quantity]; the PO-building loop reads it back
                            // by these same indexes.
                            Object [] partInfo = new Object[2];
                            partInfo[0] = part;
                            partInfo[1] =  toData.getQty();
                            vendorPart.add(partInfo);
                            vendorMap.put(defaultVendor,vendorPart);
                        }   
                    
                    
                    }
                    
                } catch (Exception e) {    
                    // A failure here only drops this one part; the remaining rows are still
                    // processed.
                    UtilGui.showErrorMessageDialog(e.getMessage(), "Cannot Add Part");
                }
            }
            
                // Holds one PO per vendor ID; for example, two parts whose helpers both carry
                // vendor 7 are both added to the single PO stored under key 7.
                Map<Integer, PO> poSet = new HashMap<Integer, PO>();
                PO po;
                String buyer = eveManager.getUserCredentials().getUsername();        
                int buyerId  = eveManager.getUserCredentials().getUserID();
                for (VendorPartHelper vph : vendorMap.keySet()) {
                    if(poSet.containsKey(vph.getVendorID())){
                        po = poSet.get(vph.getVendorID());
                    } else{
                         // A new PO takes the wizard's location group and the current user as
                         // buyer.
                         po = new PO(eveManager);
                        po.setLocationGroupID(this.locationGroupID);
                        po.getPoFpo().setBuyer(buyer, buyerId);
                        poSet.put(vph.getVendorID(),po);
                    }
                    List<Object[]> partList = vendorMap.get(vph);
                    for(Object [] partInfo :partList){
                    	ClientPart part =(ClientPart) partInfo[0];
                        // A null item causes a return, which abandons the whole finish, so no PO
                        // built so far is saved.
                        POItem poItem = po.createPOItem(part.getId(), eveManager);
                        if (poItem == null) {
                            UtilGui.showErrorMessageDialog("Configurable parts cannot be added to a purchase order.",
                                                           "Cannot Add Part");
                            return;
                        } 						
						try {
							poItem.setQuantity((Quantity)partInfo[1]);
                            // The unit cost comes from the vendor's last cost held in the helper.
                            poItem.getPoItemFPO().setUnitCost(vph.getLastCost());
						} catch (IllegalArgumentException ex) {
							  UtilGui.showErrorMessageDialog(ex.getMessage(), "PO Item Error");
							  return;
						}
                        // The vendor ID is set again for each item, but it is the same ID for
                        // every item added to this PO.
                        po.setVendorIdOnClientPo(vph.getVendorID());
                        po.addItem(poItem);
                    }                  
                }
                for (PO po1 : poSet.values()) {
                    try{
                            // Passes true for the issue flag; the manager path instead derives it
                            // from the create state and the vendor's minimum order amount.
                            PO.save(po1, true, null, null, eveManager);
                            // Only POs that saved without an exception are recorded; a failure is
                            // logged and shown, and the loop moves on to the next PO.
                            this.poList.add(po1.getNumber());
                    }  catch (Exception ex) {
                        LOGGER.log(Level.ERROR, ex.getMessage(), ex);
                        UtilGui.showErrorMessageDialog(ex.getMessage(),
                                                       "Purchase Order Error");        
                    }  
                }    
        } else{
            // The boolean result is ignored here; a failure is kept in the manager's error message
            // instead.
            autoPOManager.savePOs();
            // Only the numbers of newly created POs are collected; POs in the manager's updated
            // list are saved but not listed.
            List<PO> listPOs = autoPOManager.getCreatedPOs();
            for (PO listPO : listPOs) {
                this.poList.add(listPO.getNumber());
            }
        }
    }

    /**
     * @return List<String>
     */
    public List<String> getPONumbers() {
        // Returns the live list, so callers see the numbers added by finishStep.
        return poList;
    }

    /**
     * Returns wizard title.
     *
     * @return wizard title.
     */
    @Override
	public String getWizardTitle() {
        return title;
    }

    /**
     * Returns true if the current user has the given right.
     *
     * @param key
     *
     * @return true if the current user has the given right.
     */
    public boolean hasAccess(String key) {
        return this.eveManager.getUserCredentials().hasRight(key);
    }

    /**
     * When moving forward from one step to the next, set the search objects or retrieve the PO information.
     *
     * @param fromStep - FBWizardStep
     * @param toStep - FBWizardStep
     */
    @Override
	protected void nextStep(FBWizardStep fromStep, FBWizardStep toStep) {
        // Before each transition on the consignment path, the wizard's location group and customer
        // ID are pushed into the manager.
        if(this.isFromConsignment){
            autoPOManager.setConsignmentInfo(locationGroupID,customerID);
        }
        try {
            if (fromStep instanceof AutoSelectStep) {
                // The step chosen here is tracked in addedSteps, so going back to AutoSelectStep
                // removes it.
                if (stpAutoSelect.isManual()) {
                    stpAddInventory = new AddInventoryStep(eveManager, false);
                    append(stpAddInventory);
                    addedSteps.add(stpAddInventory);
                } else{
                    filterPanel = new FilterPanel(autoPOManager);
                    append(filterPanel);
                    addedSteps.add(filterPanel);
                }
            } else
            /* Go from FilterPanel to POItemPanel */
            if (fromStep instanceof FilterPanel) {
                // A null map leaves the manager's earlier filters in place.
                Map<String, Object> filters =
                    ((FilterPanel) fromStep).getFilters();
                if (filters != null) {
                    this.autoPOManager.setFilters(filters);
                    
                    // The wizard's own location group overrides any value the user picked in the
                    // filter panel.
                    if (locationGroupID > -1) {
                        filters.put("locationGroupID", locationGroupID);
                    }
                    
                    if (filters.containsKey("locationGroupID")) {
                        Object locationGroupFilter =
                            filters.get("locationGroupID");
                        if (locationGroupFilter != null) {
                            // The manager's createPOs falls back to the default location group
                            // only while this ID is still -1.
                            this.autoPOManager.setLocationGroupID((Integer) locationGroupFilter);
                        }
                    }
                }
                // indicate that's it's working
                Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
                // Shows a wait cursor; the finally block restores the normal cursor even if a step
                // throws.
                this.setCursor(hourglassCursor);

                // Resetting here drops the earlier filter panel or inventory step from the list;
                // backStep still removes those through their own fields.
                this.addedSteps = new ArrayList<FBWizardStep>();
                // retrieve the data, if there is any
                if (this.autoPOManager.getData()) {
                    // The groups are non-empty row lists, each sharing one vendor and location
                    // group, in the order the server sent them.
                    ArrayList listOfPOs = this.autoPOManager.getListOfPOs();
                    // Holds one reserved number per group that has a vendor, or null when auto
                    // numbering is off.
                    this.originalPONums = getValidPONums(listOfPOs);
                    int validPOIndex = 0;
                    for (Object listOfPO : listOfPOs) {
                        ArrayList poInfo = (ArrayList) listOfPO;
                        String validPONum = "";
                        // Numbers are handed out in order to groups with a vendor only; for groups
                        // with vendors 5, 0 and 9, the first group gets the first number, the
                        // second gets "" and the third gets the second number.
                        if (hasVendor(poInfo) && this.originalPONums != null) {
                            validPONum =
                                    this.originalPONums.get(validPOIndex);
                            validPOIndex++;
                        }
                        POItemPanel poItemPanel =
                            new POItemPanel(this.autoPOManager, poInfo,
                                            validPONum, eveManager);
                        this.append(poItemPanel);
                        this.addedSteps.add(poItemPanel);
                    }
                    // The issue option depends on the user holding the issue right.
                    SummaryStep summaryStep =
                        new SummaryStep(hasAccess("Purchase Order-Issue"));
                    this.append(summaryStep);
                    this.addedSteps.add(summaryStep);
                } else {
                    // No data leads straight to a summary carrying a message; that message makes
                    // the summary branch below skip createPOs.
                    SummaryStep summaryStep =
                        new SummaryStep("There are no Purchase Orders to be created.",
                                        hasAccess("Purchase Order-Issue"));
                    this.append(summaryStep);
                    this.addedSteps.add(summaryStep);
                }
            } else if (fromStep instanceof POItemPanel) {
                POItemPanel poItemPanel = (POItemPanel) fromStep;
                // A group is kept only if its box is checked and its vendor ID is positive;
                // otherwise it is marked and left out of createPOs and the summary.
                if (poItemPanel.getCreateThisPOCheckBox().isSelected() &&
                    poItemPanel.getVendorID() > 0) {
                    if (poItemPanel.getVendorID() > 0) {
                        this.autoPOManager.unmarkForDelete(poItemPanel.getPoInfo());
                    }
                } else {
                    this.autoPOManager.markForDelete(poItemPanel.getPoInfo());
                }
            } else if (fromStep instanceof SummaryStep) {
                // The entered option maps to bid request, and the other option maps to issued,
                // which savePOs checks through createState.
                if (((SummaryStep) fromStep).getEnteredRadioButton().isSelected()) {
                    this.autoPOManager.setPOCreateState(POStatusConst.BID_REQUEST.getId());
                } else {
                    this.autoPOManager.setPOCreateState(POStatusConst.ISSUED.getId());
                }
            }
            // POs are rebuilt every time the summary is entered, so changes made after going back
            // are picked up.
            if (toStep instanceof SummaryStep) {
                StringBuilder sb = new StringBuilder();
                SummaryStep summaryStep = (SummaryStep) toStep;
                if (summaryStep.getInitialMsg() != null) {
                    sb.append(summaryStep.getInitialMsg());
                } else {
                    // load the data
                    if (autoPOManager.createPOs()) {
                        // Only rows of groups not marked for deletion are shown.
                        List listOfPOs =
                            this.autoPOManager.getListOfPOs();                        
                        List<AutoPOSummaryRowData> data =
                            new ArrayList<AutoPOSummaryRowData>();
                        for (Object poInfo : listOfPOs) {
                            List poInfoList = (ArrayList) poInfo;
                            if(this.autoPOManager.isMarkedForDelete(poInfoList)){
                                continue;
                            }
                            for (Object aPoInfo : poInfoList) {
                                Object[] row = (Object[]) aPoInfo;
                                data.add(new AutoPOSummaryRowData(row));
                            }
                        }
                        summaryStep.setData(data);
                    }
                }
                // The manager's message comes from getData or savePOs; for example, when getData
                // returned false with its no-parts message, that text is shown here in a dialog as
                // well as on the summary step.
                if (autoPOManager.getErrorMessage() != null &&
                    !autoPOManager.getErrorMessage().isEmpty()) {
                    UtilGui.showErrorMessageDialog(autoPOManager.getErrorMessage(),
                                                   "Purchase Order Creation Error");
                }
            }

        } finally {
            // indicate that's it's done
            Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            // Runs even when an exception leaves this method.
            this.setCursor(normalCursor);
        }
    }

    /**
     * @param poList
     *
     * @return List<String>list of valid po numbers
     */
    protected List<String> getValidPONums(List poList) {
        // Auto numbering is on when the PO auto-number property was non-empty at the time the
        // manager was constructed.
        if (this.autoPOManager.isAutoNumbering()) {
            // Asks the server for exactly as many numbers as there are groups with a vendor,
            // matching how nextStep hands them out.
            int count = howManyPOsAreNeeded(poList);
            EVEvent request;
            EVEvent response;
            request =
                    this.autoPOManager.getEveManager().createRequest("Purchase Order",
                                                                    "getValidPONums");
            request.add("qty", count);
            request.add(KeyConst.TYPE,
                        SystemPropertyConst.PO_AUTO_NUMBER.getName());
            response =
                    this.autoPOManager.getEveManager().sendAndWait(request);
            // The returned list is read by nextStep in order, one entry per group with a vendor.
            return response.getList("num", String.class);
        }
        return null;
    }

    /**
     * @param poList
     *
     * @return the number of POs that have a vendor
     */
    protected int howManyPOsAreNeeded(List<List<Object[]>> poList) {
        // Counts the groups whose first row has a positive vendor ID.
        int count = 0;
        for (List<Object[]> po : poList) {
            if (hasVendor(po)) {
                count++;
            }
        }
        return count;
    }

    /**
     * @param poInfo
     *
     * @return boolean
     */
    protected boolean hasVendor(List<Object[]> poInfo) {
        // PO item row
        Object[] row = poInfo.get(0);
        // Column 11 holds the vendor ID, as in getReorderReportDTO; the first row speaks for the
        // whole group because getData never puts two vendors in one group.
        return (Integer) row[11] > 0;
    }

    /**
     * @param toStep
     * @param fromStep
     */
    @Override
	protected void backStep(FBWizardStep toStep, FBWizardStep fromStep) {
        // Going back to the filters discards the PO panels and the summary step, which are added
        // again on the next forward move.
        if (toStep instanceof FilterPanel) {
            clearSteps();
        } else if (toStep instanceof AutoSelectStep) {
            // Going back to the select step also removes whichever of the filter panel or
            // inventory step exists, so the next forward move can add the chosen one fresh.
            clearSteps();
            if (filterPanel != null) {
                remove(filterPanel);
            }
            if (stpAddInventory != null) {
                remove(stpAddInventory);
            }
        }
    }

    /**
     * Removes all dynamically added steps.
     */
    private void clearSteps() {
        // Removes the steps recorded since the last reset.
        for (FBWizardStep wizardStep : addedSteps) {
            remove(wizardStep);
        }
        // A new list is made rather than clearing the old one in place.
        addedSteps = new ArrayList<FBWizardStep>();
    }

      /**
       * Handles the exception that was sent back from the server. If no exception
       * is found, then nothing is done. Otherwise the error message is retrieved
       * and shown to the user.
       * 
       * This method is public so that you can call this method from wherever
       * you are retrieving an EVEvent response. 
       * 
       * @param event The EVEvent received from the Server. If the message
       * type is not an exception nothing is done.  
       * @return true if an exception was handled.
       */
      public boolean handleException(EVEvent event) {
            // Only a server exception is handled; other types are left alone.
            if (event.getMessageType() != MesgConst.MSG_EXCEPTION) {
                // Any message type other than an exception leaves the event untouched and returns
                // false.
                return false;
            }
            StringBuilder message = null;
            // The text is built by retrieveErrorMessage and shown in a modal error dialog.
            message = new StringBuilder(retrieveErrorMessage(event));
            this.showError(message.toString());
            return true;
      }

      /**
       *
       * This method shows the specified error Message in an error dialog.
       *
       * @param message The message to display to the user
       * @return Always true
       */
      public boolean showError(String message) {

            // Every message is shown with the fixed title "Error".
            UtilGui.showErrorMessageDialog(message, "Error");
            return true;
      }

      /** retrieves the error message from the event returned from the server */
      public String retrieveErrorMessage(EVEvent event) {
            StringBuilder message;
            String[] params = null;
            // A Throwable on the server gets a generic server error message
            if (event.getBoolean("isThrowable")) {
                // A server-side Throwable gets a fixed prefix and no parameter substitution,
                // because params stays null on this path.
                message =
                        new StringBuilder("Fishbowl Server Error:  " + event.getString("errorMessage"));
            } else {
                // The error parameters are read from the event and later fill the placeholders in
                // the message.
                params = (String[]) event.get("errorParams");
                // The message text comes from ErrorHandler for the given event.
                message = new StringBuilder(ErrorHandler.getExceptionMsg(event));
            }
            if (params != null) {
                try {
                    // MessageFormat fills numbered placeholders; for example, "Part {0} not found"
                    // with params ["X"] becomes "Part X not found".
                    message =
                            new StringBuilder(MessageFormat.format(message.toString(),
                                                                   (Object[]) params));
                } catch (Exception ignore) {
                    // If formatting fails, the raw message is kept behind an explanatory prefix.
                    message =
                            new StringBuilder("Unable to format error message from server: The unformatted message was: " +
                                              message.toString());
                }
            }

            // Returns the formatted text, or the prefixed raw text when formatting failed.
            return message.toString();
      }
}
