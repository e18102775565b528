/*
 * Builds and processes a transfer order for a consignment location through a step-by-step wizard.
 * Items either leave the location's group (rows passed in) or come into it (filled by the server
 * or picked by hand). The constructor stores its inputs and calls init. init starts the order and
 * adds the fixed steps plus a placeholder. showingStep adds or drops the steps that depend on
 * earlier choices as the user moves forward or back. finish reads every step's choices, saves the
 * order, and, when the user may access the source group, fills and saves its pick, optionally
 * finishing, shipping and receiving it. Every server call goes through eveManager.sendAndWait.
 */
package com.peldatec.client.modules.consignment.wizards.to;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.to.wizards.Replenish.TOFilterStep;
import com.peldatec.client.modules.to.data.TOItemRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.TOModule;
import com.peldatec.eve.modules.logic.pick.PickLogic;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.UtilFbiMessage;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.orders.TransferOrderItemImpl;
import com.dortevia.fbo.orders.TransferOrder;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Wizard controller whose steps are created lazily; the step fields stay null until the path that
 * needs them is taken.
 */
public class CreateTOWizard extends WizardController {

    private static final Logger LOGGER = FBLogger.getLogger(CreateTOWizard.class);

    /**
     * Builds and sends every server request made by the wizard.
     */
    private EVEManager eveManager;
    /**
     * Created by createTO, filled in by finish, then replaced by the copy the save reply returns,
     * so getTOID and getTONumber report the saved order.
     */
    private TransferOrder to;

    private TOTypeSelectStep stpType;
    private LGSelectStep stpLG;
    private TOFilterStep stpFilter;
    /**
     * Exists only on the automatic replenish path after the location group step; finish reads its
     * filters there.
     */
    private ReplenishSelectStep stpReplenish;
    /**
     * Exists only when the replenish step is set to manual; finish takes the order items from its
     * rows.
     */
    private AddInventoryJDCStep stpAddInv;

    /**
     * The two address steps exist only while the order type is 10; finish reads them under that
     * same type check.
     */
    private AddressSelectStep stpCompanyAdd;
    private CustomerAddressSelectStep stpAdd;
    /**
     * Exists only when auto-fulfill is on and items leave this location; its location ID is used
     * for receiving.
     */
    private ReceiveLocationSelectStep stpRec;

    /**
     * Group of the consignment location, fetched in init; finish uses it as ship-from when
     * fromHere and as ship-to otherwise.
     */
    private LocationGroupImpl lg = null;
    /**
     * Group chosen in the location group step, fetched again each time the company address step is
     * shown.
     */
    private LocationGroupImpl destinationLG = null;
    /**
     * True when items are sent out of this location's group; it decides which steps exist and the
     * direction of the order.
     */
    private boolean fromHere = false;
    /**
     * Read once from a system property in the constructor; enables finishing the pick and, for
     * type 10, shipping and receiving.
     */
    private boolean autoFulfill = false;

    /**
     * Set only at the very end of finish, so any early return or caught exception leaves it false.
     */
    private boolean success = false;

    private Map<Tag, Tracking> trackingMap;
    /**
     * Rows whose data arrays hold the part number at index 2, quantity at 4, tag at 12, part at 13
     * and tracking at 16.
     */
    private List<TableRowData> partList;
    private int customerId;
    private LocationFPO loccation;

    /**
     * Leaves every field unset and does not run init.
     */
    protected CreateTOWizard(){}

    /**
     * location must not be null, because its default customer is read here and its name and group
     * are used by init.
     */
    public CreateTOWizard(EVEManager eveManager, List<TableRowData> partList, boolean origin, LocationFPO location) throws FbiException {

        this.eveManager = eveManager;

        // These fields are assigned before init because createTO reads the location, the rows and
        // the direction.
        this.loccation = location;
        this.partList = partList;
        this.fromHere = origin;
        // The default customer ID is passed to the customer address step when it is created in
        // showingStep.
        this.customerId = location.getDefaultCustomerId();
        this.autoFulfill = SystemPropertyConst.CONSIGNMENT_AUTO_FINISH_TO.getBoolean();

        init();
    }

    /**
     * createTO runs first, so a location without a default customer throws before any step is
     * built.
     */
    private void init() throws FbiException {

        createTO();

        // Loads the location group object for the location's group ID; the reply's group becomes
        // lg.
        EVEvent request = eveManager.createRequest("Location Group", "getLocationGroupObject");
        request.add("groupID", loccation.getLocationGroupId());
        EVEvent response = eveManager.sendAndWait(request);
        lg = response.getObject("group", LocationGroupImpl.class);

        stpType = new TOTypeSelectStep();
        stpLG = new LGSelectStep(eveManager, lg.getLocationGroupID(), fromHere);
        stpReplenish = new ReplenishSelectStep();

        // Step order is type, then replenish (only when items come in), then location group.
        addStep(stpType);
        if(!fromHere) {
            addStep(stpReplenish);
        }

        addStep(stpLG);
        // The placeholder stands for steps showingStep adds once earlier choices are known; each
        // later addStep removes one placeholder.
        addIndeterminateStep();

        fireContentChanged();
    }

    /**
     * Never returns null; a missing list is replaced by an empty one that is kept.
     */
    public List<TableRowData> getPartList() {
        if(partList == null) {
            partList = new ArrayList<TableRowData>();
        }
        return partList;
    }

    public void setPartList(List<TableRowData> partList) {
        this.partList = partList;
    }

    /**
     * Never returns null; a map is created on first use and kept.
     */
    public Map<Tag, Tracking> getTrackingMap() {
        if(this.trackingMap == null) {
            this.trackingMap = new HashMap<Tag, Tracking>();
        }
        return trackingMap;
    }

    public void setTrackingMap(Map<Tag, Tracking> trackingMap) {
        this.trackingMap = trackingMap;
    }

    /**
     * Starts a new order, checks the location's default customer, then seeds ship-from items from
     * the rows when items leave this location.
     */
    public void createTO() throws FbiException {

        to = TOModule.createNewTransferOrder(eveManager);
        // A customer ID of 0 or less counts as missing and stops the wizard with a message naming
        // the location.
        if(loccation.getDefaultCustomerId() < 1) {
            Object[] arguments = new Object[] {loccation.getName()};
            throw new FbiException(FbiMessage.LOCATION_CUST_NOT_FOUND, UtilFbiMessage.formatMessage(FbiMessage.LOCATION_CUST_NOT_FOUND, arguments));
        }

        EVEvent request = eveManager.createRequest("Customer", "getCustomerObject");
        request.add("customer ID", loccation.getDefaultCustomerId());
        EVEvent response = eveManager.sendAndWait(request);

        // A message type of 201 is treated as an error response throughout this class. Here it
        // throws, so the wizard is not built and the caller shows the message.
        if(response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            String message = response.getString("message");
            throw new FbiException(FbiMessage.LOCATION_CUST_NOT_FOUND, message);
        }

        if(fromHere) {
            to.setShipFromLG(lg);

            ArrayList<TransferOrderItem> items = new ArrayList<TransferOrderItem>();
            int lineItem = 0;
            for(TableRowData itemRow : partList) {
                Part part = (Part)itemRow.getData()[13];
                TransferOrderItem toItem = new TransferOrderItemImpl();
                // Temporary IDs come from the list size before the add: the first row gets 0, the
                // second -1, the third -2.
                toItem.setTransferOrderItemID(-1 * items.size());
                // Line items count from 1, so three rows get 1, 2 and 3.
                lineItem++;
                toItem.setLineItem(lineItem);
                toItem.setRevision(1);
                toItem.setLineNumber(part.getNum());
                toItem.setLineDescription(part.getDescription());
                toItem.setPart(part);
                toItem.setQuantityToFulfill((Quantity)itemRow.getData()[4]);

                Tag tag = (Tag)itemRow.getData()[12];
                Tracking track = (Tracking)itemRow.getData()[16];
                // Only rows that track something enter the map; two rows with the same tag keep
                // the later row's tracking.
                if(track.isTrackingSomething()) {
                    getTrackingMap().put(tag, track);
                }

                toItem.setUOM(part.getUOM());
                toItem.setStatus(TOItemStatusConst.ENTERED);
                toItem.setTypeID(10);
                items.add(toItem);
            }

            to.setItemsList(items);

        } else {
            // When items come in, only the ship-to group is set here; finish supplies the items.
            to.setShipToLG(lg);
        }
        to.setOwner(true);
    }

    /**
     * Groups row tags and quantities by part number, keeping row order within each part. Example:
     * rows A/5 with tag t1, A/3 with t2, B/2 with t3 give A to [(t1,5),(t2,3)] and B to [(t3,2)].
     * A new map is built on each call.
     */
    protected Map<String, List<CreateTOWizard.TagQuantityWrapper>> getTagMap() {
        Map<String, List<CreateTOWizard.TagQuantityWrapper>> map = new HashMap<String, List<CreateTOWizard.TagQuantityWrapper>>();
        for(TableRowData data : getPartList()) {
            String partNum = (String)data.getData()[2];
            List<CreateTOWizard.TagQuantityWrapper> tagList = new ArrayList<CreateTOWizard.TagQuantityWrapper>();
            if(map.containsKey(partNum)) {
                tagList = map.get(partNum);
            }
            tagList.add(new CreateTOWizard.TagQuantityWrapper((Tag)data.getData()[12], (Quantity)data.getData()[4]));
            map.put(partNum, tagList);
        }
        return map;
    }

    /**
     * Fills and saves the order, then runs the pick work. Error replies show a dialog and return;
     * any thrown exception is caught at the end, shown with a "not completed" prefix, and logged.
     */
    public void finish() {
        try {
            to.setTypeID(stpType.getType());

            // The group ID is added in each branch below, which fetches a different group with
            // this same request.
            EVEvent request = eveManager.createRequest("Location Group", "getLocationGroupObject");

            EVEvent addRequest = eveManager.createRequest("Util Module", "getAddress");
            // The address ID is added only for type 10; the reply's address is used as ship-from
            // or ship-to according to direction.
            if(to.getTypeID() == 10) {
                addRequest.add("addressID", stpAdd.getAddress());
            }
            EVEvent addResponse = eveManager.sendAndWait(addRequest);
            if(addResponse.getMessageType() == MesgConst.MSG_EXCEPTION) {
                String message = addResponse.getString("message");
                UtilGui.showErrorMessageDialog(message , "Transfer Order Error");
                return;
            }
            // Stays true when items leave this location; otherwise it is replaced by the user's
            // access to the source group.
            boolean accessLG = true;
            Address fromAddress = (Address)addResponse.getObject(KeyConst.ADDRESS);

            if(fromHere) {
                // Fetches the destination group the user picked.
                request.add("groupID", stpLG.getToLGID());
                EVEvent response = eveManager.sendAndWait(request);

                if(response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                    String message = response.getString("message");
                    UtilGui.showErrorMessageDialog(message , "Transfer Order Error");
                    return;
                }

                LocationGroupImpl toLG = (LocationGroupImpl)response.getObject("group");
                // For type 10, the customer address is the sender and the company address step's
                // address is the receiver.
                if(to.getTypeID() == 10) {
                    to.setShipFrom(fromAddress);
                    to.setShipTo(stpCompanyAdd.getAddress());
                }

                to.setShipFromLG(lg);
                to.setShipToLG(toLG);


            } else {
                // Automatic replenish lets the server build the items from the chosen group, type
                // and filters.
                if(!stpReplenish.isManual()) {
                    EVEvent popRequest = eveManager.createRequest("Transfer Order", "populateTO");
                    popRequest.add("TOType", stpType.getType());
                    popRequest.add("TOToLocationGroup", stpLG.getToLGID());
                    // The filter step offers hide options while the request asks what to show, so
                    // those two flags are inverted.
                    popRequest.add("showZeroROPs", stpFilter.getIncludeAllParts());
                    popRequest.add("showAlwaysManufacture", !stpFilter.getHideManufacture());
                    popRequest.add("showConfigurable", !stpFilter.getHideConfigurable());
                    popRequest.add("dateStart", stpFilter.getFromDate());
                    popRequest.add("dateEnd", stpFilter.getToDate());

                    EVEvent popResponse = eveManager.sendAndWait(popRequest);

                    if(popResponse.getMessageType() == MesgConst.MSG_EXCEPTION) {
                        String message = popResponse.getString("message");
                        UtilGui.showErrorMessageDialog(message , "Transfer Order Error");
                        return;
                    }

                    ArrayList<TransferOrderItem> orderItems = ((ArrayList<TransferOrderItem>)popResponse.getObject("TOItems"));
                    // An empty item list ends finish with a dialog, before anything is saved.
                    if(orderItems.size() == 0) {
                        UtilGui.showErrorMessageDialog("No items to replenish." , "Transfer Order Error");
                        return;
                    }
                    to.setItemsList(orderItems);
                } else {
                    // Manual replenish takes the items from the manual step's rows in table order;
                    // each row must be a TOItemRowData.
                    ArrayList<TransferOrderItem> orderItems = new ArrayList<TransferOrderItem>();

                    List<TableRowData> itemList = stpAddInv.getItems();

                    for(TableRowData tableRowData : itemList) {
                        TOItemRowData toData = (TOItemRowData)tableRowData;
                        orderItems.add(toData.getToItem());
                    }
                    to.setItemsList(orderItems);
                }

                // Fetches the source group the user picked, which becomes ship-from while this
                // location's group is ship-to.
                request.add("groupID", stpLG.getFromLGID());
                EVEvent response = eveManager.sendAndWait(request);
                LocationGroupImpl fromLG = (LocationGroupImpl)response.getObject("group");
                to.setShipTo(fromAddress);
                to.setShipToLG(lg);
                // A failed access check throws and is handled by the catch at the end of finish.
                accessLG = userHasAccess(fromLG.getLocationGroupID());
                to.setShipFromLG(fromLG);
                if(to.getTypeID() == 10) {
                    to.setShipFrom(stpCompanyAdd.getAddress());
                }
            }

            EVEvent saveRequest = eveManager.createRequest("Consignment", "saveTO");
            // The status ID depends on access: 20 with access, 10 without; only with access does
            // the pick work below run.
            if(accessLG) {
                to.setStatusID(20);
            } else {
            	to.setStatusID(10);
            }
            
            saveRequest.addObject("TO", to);
            
            EVEvent response = eveManager.sendAndWait(saveRequest);
            if(response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            	String message = response.getString("message");
            	UtilGui.showErrorMessageDialog(message , "Transfer Order Error");
                return;            	
            }
            // Later requests use the ID of the saved order the server returned.
            to = (TransferOrder)response.getObject("TO");
            
            if(accessLG) {

                // Fetches the pick the server holds for the saved transfer order.
                EVEvent pickRequest = eveManager.createRequest("Picking", "getPick");
                pickRequest.add("OrderNum",  to.getID());
                pickRequest.add("OrderType", OrderTypeConst.TO.getId());

                EVEvent pickResponse = eveManager.sendAndWait(pickRequest);
                if(pickResponse.getMessageType() == MesgConst.MSG_EXCEPTION)
                {
                    String message = pickResponse.getString("message");
                    UtilGui.showErrorMessageDialog(message , "Transfer Order Error");
                    return;
                }

                Pick pick = (Pick)pickResponse.getObject("Pick");

                if(fromHere) {
                    // Outgoing pick items get their tags and tracking from the original rows.
                    setPickItemTagData(pick.getItemsList());
                } else {

                    // Give each pick item that is not short the tag of this location as its destination.

                    ArrayList<PickItem> itemList = pick.getItemsList();

                    for (PickItem pickItem : itemList) {

                        // The tag request is sent for every item, short ones included; a short
                        // item is skipped only after the reply is checked, so an error reply still
                        // ends finish.
                        EVEvent tagRequest = eveManager.createRequest("Inventory", "getLocationTagObject");
                        try {

                            tagRequest.add("LocationID", loccation.getId());

                            EVEvent tagResponse = eveManager.sendAndWait(tagRequest);
                            if (tagResponse.getMessageType() == MesgConst.MSG_EXCEPTION)
                                throw new Exception("Error finishing pick. Double check your pick items");

                            if (pickItem.getStatus() == PickItemStatusConst.SHORT)
                                continue;

                            Tag dTag = (Tag) tagResponse.getObject("Tag");
                            pickItem.setDestinationTag(dTag);
                        } catch (IOException e) {
                            LOGGER.log(Level.ERROR, e.getMessage(), e);
                            // The IOException is rethrown as a plain exception so the catch at the
                            // end of finish shows it.
                            throw new Exception(e.getMessage(), e);
                        }
                    }
                }

                // With reloadPick set, the reply carries the reloaded pick plus the location lists
                // used to suggest tags below.
                EVEvent requestSavePick = eveManager.createRequest("Picking", "savePick");
                requestSavePick.addObject("Pick", pick);
                requestSavePick.add("reloadPick", true);
                EVEvent responseSavePick = eveManager.sendAndWait(requestSavePick);
                if (responseSavePick.getMessageType() == MesgConst.MSG_EXCEPTION)
                    throw new Exception("Error saving pick. Double check your pick items");

                pick = (Pick)responseSavePick.getObject("Pick");

                boolean doShip = false;

                // With auto-fulfill, type 20 only finishes the pick; type 10 finishes it and marks
                // it for shipping and receiving.
                if (autoFulfill) {
                    if (stpType.getType() == 20) {
                        pick.setStatusID(PickStatusConst.FINISHED.getId());
                    } else if (stpType.getType() == 10) {
                        if (accessLG) {
                            pick.setStatusID(PickStatusConst.FINISHED.getId());
                            doShip = true;    
                        }                        
                    }
                }
                                
                // Runs when the pick was set to finished above or the server returned it finished;
                // suggested tags come from the first save reply's lists, then the pick is saved
                // again.
                if (pick.getStatusID() == PickStatusConst.FINISHED.getId())
                {
                    HashMap<String, ArrayList<LocationInfo>> pickLocations = (HashMap<String, ArrayList<LocationInfo>>) responseSavePick.getObject("Location List");
                    HashMap<String, HashMap<Integer, Integer>> defaultLocHash = (HashMap<String, HashMap<Integer, Integer>>) responseSavePick.getObject("Default Location HashMap");
                    HashMap<String, ArrayList<LocationInfo>> prefTagList = (HashMap<String, ArrayList<LocationInfo>>) responseSavePick.getObject("ListPreferredTags");

                    ArrayList<PickItem> newItems = PickLogic.getSuggestedTags(pick.getItemsList(), pick.getLocationGroupID(), pickLocations, defaultLocHash, prefTagList, null, this.eveManager);
                    pick.setItemsList(newItems);

                    requestSavePick = eveManager.createRequest("Picking", "savePick");
                    requestSavePick.addObject("Pick", pick);
                    requestSavePick.add("reloadPick", true);
                    responseSavePick = eveManager.sendAndWait(requestSavePick);

                    if (responseSavePick.getMessageType() == MesgConst.MSG_EXCEPTION)
                    {
                        throw new Exception("Error finishing pick. Double check your pick items");
                    }
                    pick = (Pick)responseSavePick.getObject("Pick");
                }

                // Evaluated before shipping but thrown after the ship and receive step, so a
                // shipment that went out is not undone by this message.
                boolean notFinished = false;
                if (pick.getStatusID() != PickStatusConst.FINISHED.getId() && autoFulfill) {
                    notFinished = true;
                }

                // Ships the order, then receives it into the group chosen in the location group
                // step.
                if (autoFulfill && to.getTypeID() == 10 && doShip) {
                    EVEvent requestShip = eveManager.createRequest("Shipping", "shipShipmentByOrder");
                    requestShip.add("OrderID", to.getID());
                    requestShip.add("OrderTypeID", OrderTypeConst.TO.getId());
                    EVEvent responseShip = eveManager.sendAndWait(requestShip);
                    if (responseShip.getMessageType() == MesgConst.MSG_EXCEPTION)
                    {
                        // The server's message goes only to the log; the user sees a fixed text.
                        String error = responseShip.getString(KeyConst.MESSAGE);
                        LOGGER.log(Level.ERROR, error);
                        throw new Exception("Error Shipping. Your Order was not Shipped.");
                    }

                    EVEvent requestRec = eveManager.createRequest("Receiving", "receiveOrder");

                    requestRec.add("OrderID", to.getID());
                    requestRec.add("OrderType", OrderTypeConst.TO.getId());
                    requestRec.add("locationGroupID", stpLG.getToLGID());
                    // Receiving uses the receive step's location when items leave this location,
                    // and the consignment location otherwise.
                    if(fromHere) {
                        requestRec.add("Location ID", stpRec.getLocationID());    
                    } else {
                        requestRec.add("Location ID", this.loccation.getId());
                    }

                    EVEvent responseRec = eveManager.sendAndWait(requestRec);
                    if (responseRec.getMessageType() == MesgConst.MSG_EXCEPTION)
                    {
                        String error = responseRec.getString("errorMessage");
                        throw new Exception("Error Receiving. Your Order was not received: " + error);
                    }
                }

                if (notFinished) {
                    throw new Exception("All items may not have been available.");
                }
            }

            // Reached only when no early return or exception occurred.
            success = true;

        } catch(Exception e) {
            UtilGui.showErrorMessageDialog("The transfer order was not completed. " + e.getMessage(), "Transfer Order Error");
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
    }

    /**
     * For each pick item, finds a row with the same part number and an equal quantity, sets its
     * tag and tracking, and removes it so it cannot be used twice. Example: part A rows (t1,5) and
     * (t2,5) with two pick items of quantity 5 give t2 to the first, since the last match wins,
     * and t1 to the second. A pick item with no matching row throws.
     */
    protected void setPickItemTagData(List<PickItem> itemList) throws Exception {
        Map<String, List<CreateTOWizard.TagQuantityWrapper>> tagMap = getTagMap();
        for (PickItem pickItem : itemList) {

            List<CreateTOWizard.TagQuantityWrapper> tagList = tagMap.get(pickItem.getPart().getNum());
            CreateTOWizard.TagQuantityWrapper wrapper = null;
            for (CreateTOWizard.TagQuantityWrapper tagQty : tagList) {
                if(tagQty.qty.equals(pickItem.getQty())) {
                    wrapper = tagQty;
                }
            }
            if(wrapper != null) {
                Tag tag = wrapper.tag;
                pickItem.setTag(tag);

                Tracking track = getTrackingMap().get(tag);
                if(track != null) {
                    pickItem.setTracking(track);
                }

                tagList.remove(wrapper);

                tagMap.put(pickItem.getPart().getNum(), tagList);
            } else {
                throw new Exception("Error finishing pick. Double check your pick items");
            }
        }
    }

    /**
     * Asks the server whether the current user can access the group; an error reply throws with
     * the server's errorMessage text.
     */
    public boolean userHasAccess(int locationGroupID) throws Exception {
        EVEvent event = eveManager.createRequest("Inventory", "userHasAccess");
        event.add("LocationGroupID", locationGroupID);

        EVEvent response = eveManager.sendAndWait(event);

        if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
        {
            String error = response.getString("errorMessage");
            throw new Exception(error);
        }

        return response.getBoolean("hasAccess");
    }

    public void hidingStep(WizardStep wizardStep) {
    }

    /**
     * Called as each step is shown; it adds, removes and initializes dependent steps, swapping
     * them with placeholders so the step count stays consistent, then signals a content change.
     */
    public void showingStep(WizardStep step) {

        // The two address steps are added once, the first time the location group step shows while
        // the type is 10; the stpAdd check stops duplicates.
        if(step instanceof LGSelectStep && stpAdd == null && stpType.getType() == 10) {
            removeIndeterminateStep();
            stpAdd = new CustomerAddressSelectStep(eveManager, customerId);
            stpCompanyAdd = new AddressSelectStep(eveManager);
            addStep(stpAdd);
            addStep(stpCompanyAdd);
        }

        // When the last action is ACTION_BACK and the replenish step is shown, the steps built from its
        // earlier choice are dropped. Each dropped step is replaced by a placeholder.
        if(getLastAction() == ACTION_BACK) {
            if(step instanceof ReplenishSelectStep) {
                if(stpAddInv != null) {
                    removeStep(stpAddInv);
                    stpAddInv = null;
                    addIndeterminateStep();
                }
                if(stpFilter != null) {
                    removeStep(stpFilter);
                    stpFilter = null;
                    addIndeterminateStep();
                }
            } else if(step instanceof TOTypeSelectStep) {
                // Going back to the type step with type 20 adds one more placeholder.
                if(stpType.getType() == 20) {
                    addIndeterminateStep();                    
                }
            }
        }

        // When the last action is ACTION_NEXT and the location group step is shown, the steps that depend
        // on the choices so far are added: a receive-location step, then a manual item step or a
        // filter step.
        if(getLastAction() == ACTION_NEXT) {
            if(step instanceof LGSelectStep) {
                // The receive location step is needed only when the order will be shipped and
                // received from here automatically.
                if(autoFulfill && fromHere) {
                    removeIndeterminateStep();
                    stpRec = new ReceiveLocationSelectStep(eveManager);
                    addStep(stpRec);
                }
                // The replenish step object exists even when it was not added, so this check runs
                // for both directions.
                if(stpReplenish.isManual() ) {
                    removeIndeterminateStep();
                    stpAddInv = new AddInventoryJDCStep(eveManager, true);
                    addStep(stpAddInv);
                } else if(!fromHere){
                    removeIndeterminateStep();
                    stpFilter = new TOFilterStep();
                    addStep(stpFilter);
                } else if(stpType.getType() == 20) {
                    removeIndeterminateStep();                    
                }
            }
        }

        // Each time the company address step shows, the chosen group is fetched again so that step
        // reflects the current choice.
        if(step instanceof AddressSelectStep) {
            int lgID;
            if(fromHere) {
                lgID = stpLG.getToLGID();
            } else {
                lgID = stpLG.getFromLGID();
            }
            EVEvent request = eveManager.createRequest("Location Group", "getLocationGroupObject");
            request.add("groupID", lgID);
            EVEvent response = eveManager.sendAndWait(request);

            if(response.getMessageType() == MesgConst.MSG_EXCEPTION) {
                String message = response.getString("message");
                UtilGui.showErrorMessageDialog(message , "Transfer Order Error");
                return;
            }

            this.destinationLG = response.getObject("group", LocationGroupImpl.class);


            stpCompanyAdd.init(destinationLG);
        }

        // Showing the type step removes the address and receive steps, so a changed type rebuilds
        // them on the next pass.
        if(step instanceof TOTypeSelectStep) {
            if(contains(stpAdd)) {
                removeStep(stpAdd);
                stpAdd = null;
                addIndeterminateStep();
            }
            if(contains(stpCompanyAdd)) {
                removeStep(stpCompanyAdd);
                stpCompanyAdd = null;
                addIndeterminateStep();
            }

            if(contains(stpRec)) {
                removeStep(stpRec);
                stpRec = null;
                addIndeterminateStep();
            }
        }
        
        // The receive step is set up with the destination group when fromHere, and with the source
        // group otherwise.
        if(step instanceof ReceiveLocationSelectStep) {
            int lgID;
            if(fromHere) {
                lgID = stpLG.getToLGID();
            } else {
                lgID = stpLG.getFromLGID();
            }

            stpRec.init(lgID, fromHere);
        }
        
        fireContentChanged();
    }


    /**
     * Both titles name this location's group; only the direction word changes.
     */
    public String getWizardTitle() {
        if(fromHere) {
            return "Transfer items from : " + lg.getLocationGroupName();
        }
        return "Transfer items to : " + this.lg.getLocationGroupName();
    }

    /**
     * Before finish this is the new unsaved order; after a successful save it is the server's
     * copy.
     */
    public int getTOID() {
        return this.to.getID();
    }

    public boolean getSuccess() {
        return success;
    }

    public String getTONumber() {
        return this.to.getTransferOrderNum();
    }

    /**
     * Cancelling does nothing, and an unsaved order is not sent anywhere.
     */
    public void cancel() {
    }

    /**
     * Pairs a row's tag with its quantity; equality over both lets List.remove drop the first
     * equal entry, so identical rows are used one at a time.
     */
    class TagQuantityWrapper {
        Tag tag;
        Quantity qty;

        public TagQuantityWrapper(Tag tag, Quantity qty) {
            this.tag = tag;
            this.qty = qty;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TagQuantityWrapper that = (TagQuantityWrapper) o;

            if (qty != null ? !qty.equals(that.qty) : that.qty != null) return false;
            if (tag != null ? !tag.equals(that.tag) : that.tag != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Combines as 31 times the tag hash plus the quantity hash, counting a null field as
            // 0, which matches equals.
            int result = tag != null ? tag.hashCode() : 0;
            result = 31 * result + (qty != null ? qty.hashCode() : 0);
            return result;
        }
    }
}
