/*
 * Wizard controller that gathers reorder-point settings across a series of steps, requests a
 * per-part preview when the user leaves the order-up-to step, and saves that preview on finish.
 * The constructor adds the steps in display order and includes the location group step only when
 * the system property is on. hidingStep collects values from the earlier steps into a getAutoROP
 * request and passes the reply to the confirm step; finish sends the confirm step's data back with
 * setAutoROP. ropDataLoaded links the two, so finish sends nothing unless the latest preview
 * request succeeded.
 */
package com.peldatec.client.modules.part.wizards.rop;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbo.impl.inventory.AutoRopData;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ROPWizard extends WizardController {

    // ----------------------------------------------------------------------------
    // Fields
    private static final Logger LOGGER = FBLogger.getLogger(ROPWizard.class);

    private EVEManager eveManager;

    /**
     * Stays null when location-group reordering is off, and hidingStep checks for that.
     */
    private ROPSelectLGsStep stpROPSelectLGs;
    private ROPPartStep stpROPPart;
    private ROPDateRangeStep stpROPDateRange;
    private ROPForecastStep stpROPForecast;
    private ROPROPStep stpROPROP;
    private ROPOULStep stpROPOUL;
    private ROPConfirmStep stpROPConfirm;

    /**
     * True only after the most recent getAutoROP request succeeded; a later failure sets it back
     * to false.
     */
    private boolean ropDataLoaded;

    // ----------------------------------------------------------------------------
    // Constructor(s)
    public ROPWizard(EVEManager eveManager) {
        super();

        this.eveManager = eveManager;

        // setup the location groups but only add it to the wizard
        // if location group reordering is turned on
        if (SystemPropertyConst.LOCATION_GROUP_REORDER_LG.getBoolean()) {
            stpROPSelectLGs = new ROPSelectLGsStep(eveManager);
            addStep(stpROPSelectLGs);
        }

        stpROPPart = new ROPPartStep();
        addStep(stpROPPart);

        stpROPDateRange = new ROPDateRangeStep();
        addStep(stpROPDateRange);

        stpROPForecast = new ROPForecastStep();
        addStep(stpROPForecast);

        stpROPROP = new ROPROPStep();
        addStep(stpROPROP);

        stpROPOUL = new ROPOULStep();
        addStep(stpROPOUL);

        stpROPConfirm = new ROPConfirmStep();
        addStep(stpROPConfirm);
    }

    // ----------------------------------------------------------------------------
    // Public Methods
    public void cancel() {
    }

    /**
     * Sends whatever rows the confirm step holds now; a failed save is only logged, with no
     * message to the user.
     */
    public void finish() {
        if (!ropDataLoaded) {
            LOGGER.log(Level.ERROR, "Unable to finish AutoROP: no reorder preview was loaded.");
            return;
        }
        EVEvent request = eveManager.createRequest("Part", "setAutoROP");

        request.addObject(KeyConst.ROP, stpROPConfirm.getROPData());

        EVEvent response = eveManager.sendAndWait(request);
        // MSG_RESPONSE is the success response type
        if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
            LOGGER.log(Level.ERROR, "Unable to finish AutoROP.");
        }
    }

    public String getWizardTitle() {
        return "Reorder Point Wizard";
    }

    /**
     * Hiding any other step does nothing, so each forward exit from the order-up-to step sends a
     * fresh preview request.
     */
    public void hidingStep(WizardStep wizardStep) {
        // build the reorder preview when leaving the order-up-to step, unless the last action was 20 (cancel)
        if (wizardStep instanceof ROPOULStep && getLastAction() != ACTION_BACK) {
            EVEvent request = eveManager.createRequest("Part", "getAutoROP");

            ArrayList locGrpList = null;

            if (stpROPSelectLGs != null) {
                locGrpList = stpROPSelectLGs.getIncludedLGs();
            }
            if (!Util.isEmpty(locGrpList)) {
                // this is for all of the location groups
                request.addObject(KeyConst.ROP_LOC_GROUP_LIST, locGrpList);
                // The confirm table layout follows whether a group list was added to the request.
                stpROPConfirm.setupTableForLocGroups(true);
            } else {
                stpROPConfirm.setupTableForLocGroups(false);
            }
            List<PartSearchRowData> partList = stpROPPart.getSelectedParts();

            // A part list is added only in specific-part mode with at least one row chosen; in
            // all-parts mode no ROP_PART_LIST key is sent, even if rows are selected.
            if (!Util.isEmpty(partList) && !stpROPPart.getSelectedAllParts()) {
                ArrayList<PartSearchImpl> partSearchList = new ArrayList<PartSearchImpl>();
                for (PartSearchRowData row : partList) {
                    partSearchList.add(row.getPartSearch());
                }
                request.addObject(KeyConst.ROP_PART_LIST, partSearchList);
            }

            request.add(KeyConst.DATE_START, stpROPDateRange.getStartDate(true));

            Date endDate = stpROPDateRange.getEndDate(true);
            // A missing end date becomes the current time, so the range runs up to now.
            if (endDate == null) {
                endDate = new Date();
            }
            request.add(KeyConst.DATE_END, endDate);

            // At most one forecast mode is sent and percent takes precedence; if neither mode is
            // chosen, no forecast keys are added.
            if (stpROPForecast.byPercent()) {
                request.add(KeyConst.ROP_FORECAST_PERCENT, stpROPForecast.getPercent());
            }
            else if (stpROPForecast.byCompare()) {
                request.add(KeyConst.ROP_FORECAST_START, stpROPForecast.getStartDate());
                request.add(KeyConst.ROP_FORECAST_END, stpROPForecast.getEndDate());
            }

            request.add(KeyConst.ROP_LEAD_TIME, stpROPROP.getLeadTime());
            request.add(KeyConst.ROP_SAFETY_STOCK, stpROPROP.getSafetyStock());
            request.add(KeyConst.ROP_BASIC_STOCK, stpROPROP.getBasicStock());

            request.add(KeyConst.ROP_ORDER_INTERVAL, stpROPOUL.getOrderInterval());

            EVEvent response = eveManager.sendAndWait(request);
            // When the response fails, the confirm step keeps whatever data it held before, the
            // user is told, and finish sends nothing.
            if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
                List<AutoRopData> ropData = response.getList(KeyConst.ROP, AutoRopData.class);

                // These preview rows become the data that finish later sends.
                stpROPConfirm.setROPData(ropData);
                ropDataLoaded = true;
            }
            else {
                ropDataLoaded = false;
                LOGGER.log(Level.ERROR, "Unable to run getAutoROP.");
                JOptionPane.showMessageDialog(null, "Unable to load the reorder point preview.", getWizardTitle(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void showingStep(WizardStep step) {
    }

}
