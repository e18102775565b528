/*
 * Builds a putaway transfer order through a wizard with a single step, TOLGSelectStep, where the
 * user picks the From and To location groups, a From location and the owner side. finish() asks
 * the server to populate items for the chosen From location and keeps them in toItems.
 * getCreatedTO() then starts from a new order from TOModule, copies the step's choices into its
 * ship-from group, main location tag and ship-to group, and attaches those items. Call finish()
 * before getCreatedTO(); otherwise the order gets whatever toItems holds, which is null at first.
 */
package com.peldatec.client.modules.to.wizards.Putaway;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.location.LocationRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.TOModule;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.orders.TransferOrder;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.to.TOTypeConst;
import com.dortevia.util.FbiException;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.util.ArrayList;

public class CreatePutawayTOWizard extends WizardController {
    //<editor-fold desc="Private Uncategorized">
    private EVEManager eveManager;
    /**
     * Replaced by a fresh order each time getCreatedTO runs.
     */
    private TransferOrder to;

    private TOLGSelectStep stpLG;
    /**
     * Written only by a successful finish(); stays null until then.
     */
    private ArrayList<TransferOrderItem> toItems;
    //</editor-fold>

    //<editor-fold desc="Conctructors">
    public CreatePutawayTOWizard(EVEManager eveManager) {
        this.eveManager = eveManager;

        init();
    }
    //</editor-fold>

    //<editor-fold desc="Private Uncategorized">
    private void init() {
        stpLG = new TOLGSelectStep(eveManager);

        addStep(stpLG);
    }
    //</editor-fold>

    //<editor-fold desc="Public Uncategorized">
    public TransferOrder getCreatedTO() throws FbiException {
        // Starting from the module-created order lets existing ship-from, tag and ship-to objects
        // be reused and only their ids and names replaced.
        to = TOModule.createNewTransferOrder(eveManager);

        to.setTypeID(TOTypeConst.PUTAWAY.getId());
        // The step keeps exactly one Owner box checked, so a false here means the To side owns the
        // order.
        to.setOwner(stpLG.isFromOwner());

        LocationGroupImpl lgFrom = to.getShipFromLG();
        if (lgFrom == null)
            lgFrom = new LocationGroupImpl();

        lgFrom.setLocationGroupID(stpLG.getFromLGID());
        lgFrom.setLocationGroupName(stpLG.getFromLGName());
        to.setShipFromLG(lgFrom);
        // Set up the main location tag from the selected 'From' location
        LocationRowData locData = stpLG.getFromLocation();
        // A new order may have no main tag; one is built holding a default-valued location so the
        // fields below have a target.
        Tag mainTag = to.getMainLocationTag();
        if (mainTag == null) {
            Location loc = new LocationImpl();
            loc.setDefaultValues();

            mainTag = new TagImpl();
            mainTag.setLocation(loc);
        }

        Location mainLocation = mainTag.getLocation();
        // Covers a tag that exists but carries no location, which the check above does not.
        if (mainLocation == null) {
            mainLocation = new LocationImpl();
            mainLocation.setDefaultValues();
        }
        mainLocation.setLocationGroupID(locData.getLgID());
        mainLocation.setLocationGroupName(locData.getLgName());
        mainLocation.setLocationID(locData.getLocationID());
        mainLocation.setName(locData.getLocationName());

        mainTag.setLocation(mainLocation);
        // The tag id comes from the same location row as the group and location ids, so all of
        // them describe one selected location.
        mainTag.setTagID(locData.getTagID());
        to.setMainLocaitonTag(mainTag);


        LocationGroupImpl lgTo = to.getShipToLG();
        if (lgTo == null)
            lgTo = new LocationGroupImpl();

        lgTo.setLocationGroupID(stpLG.getToLGID());
        lgTo.setLocationGroupName(stpLG.getToLGName());
        to.setShipToLG(lgTo);

        // Items come only from finish(); if it failed or was not run, the previous value (possibly
        // null) is used.
        to.setItemsList(toItems);

        return to;
    }

    @Override
    public void finish() {
        // This is the step to populate items in TO!
        EVEvent request = eveManager.createRequest("Transfer Order", "populateTO");
        // Only the type value and the From location id are sent; the groups and owner chosen in
        // the step are applied later, in getCreatedTO.
        request.add("TOType", 30);
        request.add("TOLocation", stpLG.getFromLocationID());
        EVEvent response = eveManager.sendAndWait(request);

        // A failure is only shown to the user; finish() does not report it to its caller, and
        // toItems keeps its old value.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            String message = response.getString("message");
            UtilGui.showErrorMessageDialog(message, "Transfer Order Error");
        } else {
            toItems = (ArrayList<TransferOrderItem>) response.getObject("TOItems");
        }
    }

    @Override
    public void hidingStep(WizardStep step) {
        // intentionally does nothing
    }

    @Override
    public void showingStep(WizardStep step) {
        // intentionally does nothing
    }

    @Override
    public void cancel() {
        // intentionally does nothing
    }
    //</editor-fold>

    @Override
    public String getWizardTitle() {
        return "Create Transfer Order: Putaway Wizard";
    }
}
