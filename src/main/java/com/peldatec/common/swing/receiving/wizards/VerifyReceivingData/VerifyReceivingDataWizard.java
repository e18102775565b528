/*
 * Builds the Verify Receiving Data wizard from a list of receiving rows. Rows already marked
 * received get no step, and each other row gets a VerifyDataStep, which loads its own data and
 * validates itself on construction. The step is kept only when it reports that it is needed. The
 * finish, cancel and step-change hooks do nothing.
 */
package com.peldatec.common.swing.receiving.wizards.VerifyReceivingData;

import com.dortevia.sdk.constants.ReceiptItemStatusConst;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.receiving.data.ReceiveItemRowData;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.util.ArrayList;

public class VerifyReceivingDataWizard extends WizardController {

    private EVEManager eveManager;
    private ArrayList<ReceiveItemRowData> rowList;

    /** Creates a new instance of VerifyReceivingDataWizard */
    public VerifyReceivingDataWizard(EVEManager eveManager, ArrayList<ReceiveItemRowData> rowList) {
        super();
        this.eveManager = eveManager;
        this.rowList = rowList;
        init();
    }

    /**
     * Steps are added in the order of the row list. A step that is not needed is discarded once
     * built, though building it has already made its server requests.
     */
    private void init() {
        for (ReceiveItemRowData row : rowList) {
            // Received rows are skipped completely and never get a step.
            if (row.getItemStatus() == ReceiptItemStatusConst.RECEIVED.getId()) {
                continue;
            }
            VerifyDataStep verifyStep = new VerifyDataStep(eveManager, row);
            if (verifyStep.isStepNeeded()) {
                addStep(verifyStep);
            }
        }
    }

    @Override
    public String getWizardTitle() {
        return "Verify Receiving Data";
    }

    public void finish() {
    }

    public void cancel() {
    }

    public void showingStep(WizardStep wizardStep) {
    }

    public void hidingStep(WizardStep wizardStep) {
    }
}
