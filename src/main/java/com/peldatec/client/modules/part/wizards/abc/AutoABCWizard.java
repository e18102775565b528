package com.peldatec.client.modules.part.wizards.abc;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbo.impl.inventory.AutoAbcData;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Wizard for setting the Auto ABC options.
 */
public class AutoABCWizard extends WizardController {

    private static final Logger LOGGER = FBLogger.getLogger(AutoABCWizard.class);
    private EVEManager eveManager;

    private AutoABCFilterStep stpAutoABCFilter = new AutoABCFilterStep();
    private AutoABCConfirmStep stpAutoABCConfirm = new AutoABCConfirmStep();

    /**
     * Wizard for displaying the Auto ABC Wizard options.
     * @param manager who gets the data
     */
    public AutoABCWizard(EVEManager manager) {
        super();
        eveManager = manager;
        addStep(stpAutoABCFilter);
        addStep(stpAutoABCConfirm);
    }

    /* (non-Javadoc)
     * @see com.jdc.components.wizard.WizardController#cancel()
     */
    public void cancel() {
        // Do nothing
    }

    /* (non-Javadoc)
     * @see com.jdc.components.wizard.WizardController#finish()
     */
    public void finish() {
        // Send the confirmed codes to the server.
        ArrayList<Object[]> data = stpAutoABCConfirm.getABCData();
        // Sends every row, including the hidden part id at index 5, so the server can match codes
        // to parts.
        EVEvent request = eveManager.createRequest("Part", "setAutoABC");
        request.addObject(KeyConst.PART_ABC, data);
        // sendAndWait blocks until the server replies, both here and when loading data.
        EVEvent response = eveManager.sendAndWait(request);
        // A failed save is logged and reported to the user.
        if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
            LOGGER.log(Level.ERROR, "Unable to finish AutoABC.");
            JOptionPane.showMessageDialog(null, "Unable to save the Auto ABC codes.", getWizardTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /* (non-Javadoc)
     * @see com.jdc.components.wizard.WizardController#getWizardTitle()
     */
    public String getWizardTitle() {
        return "Auto ABC Code Wizard";
    }

    /* (non-Javadoc)
     * @see com.jdc.components.wizard.WizardController#hidingStep(com.jdc.components.wizard.WizardStep)
     */
    public void hidingStep(WizardStep wizardStep) {
        // Data is fetched when the filter step is hidden, so the confirm step is filled before it
        // is shown; moving this to showingStep would change that order.
        if (wizardStep instanceof AutoABCFilterStep) {
            // Get information from server.
            EVEvent request = eveManager.createRequest("Part", "getAutoABC");
            request.add(KeyConst.PART_ABC_USE_SALES, stpAutoABCFilter.getUseSales());
            request.add(KeyConst.PART_ABC_USE_MANUF, stpAutoABCFilter.getUseManufacture());
            request.add(KeyConst.DATE_START, stpAutoABCFilter.getStartDate());
            request.add(KeyConst.DATE_END, stpAutoABCFilter.getEndDate());
            EVEvent response = eveManager.sendAndWait(request);
            // Message type MSG_RESPONSE is treated as success in both requests; on any other type the
            // confirm table is cleared, the error is logged and the user is told.
            if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
                List<AutoAbcData> abcData = response.getList(KeyConst.PART_ABC, AutoAbcData.class);
                stpAutoABCConfirm.setABCData(abcData);
            } else {
                LOGGER.log(Level.ERROR, "Unable to run getAutoABC.");
                stpAutoABCConfirm.setABCData(new ArrayList<AutoAbcData>());
                JOptionPane.showMessageDialog(null, "Unable to load the Auto ABC data.", getWizardTitle(), JOptionPane.ERROR_MESSAGE);
            }

        }
    }

    /* (non-Javadoc)
     * @see com.jdc.components.wizard.WizardController#showingStep(com.jdc.components.wizard.WizardStep)
     */
    public void showingStep(WizardStep wizardStep) {
        // Do nothing
    }
}
