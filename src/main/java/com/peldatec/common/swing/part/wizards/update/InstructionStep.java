/*
 * A wizard step that shows an HTML instruction page, either for preparing import data or for
 * reading exported data. Each time it is shown, it passes the IEBaseImpl last given to setIeBase
 * to its panel. It then loads the page named by the manager's instruction filename. The isImport
 * flag chooses the instruction text and is also passed to the panel.
 */
package com.peldatec.common.swing.part.wizards.update;

import com.peldatec.common.data.part.ImportExportManager;
import com.peldatec.common.swing.swingutil.InstructionPanel;
import com.dortevia.importexport.impl.IEBaseImpl;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardStep;

import java.io.IOException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Shows the instructions for preparing import data or understanding exported data.
 *
 */
public class InstructionStep extends WizardStep {
    private static final Logger LOGGER = FBLogger.getLogger(InstructionStep.class);

    private ImportExportManager ieManager;

    private InstructionPanel pnlInstruction;

    private boolean isImport;
    private IEBaseImpl ieBase;

    /**
     * Creates new form InstructionStep
     */
    public InstructionStep(ImportExportManager ieManager, boolean isImport) {
        this.ieManager = ieManager;
        this.isImport = isImport;
        // The panel gets the same manager and flag, so it works from the manager this step uses.
        pnlInstruction = new InstructionPanel(ieManager, isImport);
        add(pnlInstruction);
    }

    @Override
    public void onShow() {
        // Passes whatever setIeBase last stored, which is null if it was never called.
        this.pnlInstruction.setIeBase(ieBase);
        String htmlInstructionFile = ieManager.getInstructionFilename();
        try {
            // getResource resolves the filename against this class's package, or from the
            // classpath root when the name starts with '/'.
            pnlInstruction.setPage(getClass().getResource(htmlInstructionFile));
        }
        catch (IOException e) {
            // The failure is stored in the manager and logged, and the step still counts as valid.
            ieManager.setErrorMessage(e.getMessage());
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
    }

    @Override
    public String getStepContentTitle() {
        return "Prepare Data";
    }

    @Override
    public String getStepInstructions() {
        // The flag given at construction chooses between import and export wording.
        if(isImport) {
            return "Use the instructions below to prepare your data for import into Fishbowl";
        }
        return "Use the instructions below to understand the data exported from Fishbowl.";
    }

    @Override
    public String getStepTitle() {
        return "Preparation Instructions";
    }

    @Override
    public boolean isStepValid() {
        // No reason this wizard should not continue.
        return true;
    }

    /**
     * ImportWizard calls this when the type step is left forward, before this step is shown.
     */
    public void setIeBase(IEBaseImpl ieBase) {
        this.ieBase = ieBase;
    }
}
