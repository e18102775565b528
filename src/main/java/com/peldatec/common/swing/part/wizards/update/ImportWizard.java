/*
 * Builds a wizard that leads the user through picking an import type, reading preparation
 * instructions, choosing a file and finishing. Every step shares one ImportManager made from the
 * given EVEManager, and each step stores its choices in it. The step list changes as the user
 * moves. Leaving the type step forward adds an optional location step and the final step, and sets
 * the chooser's file filter for the chosen import. Going back from the instruction step removes
 * those steps again. finish runs importManager.execute inside a GenericBouncyDialog and reports
 * either success or the manager's error message.
 */
package com.peldatec.common.swing.part.wizards.update;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.part.ImportManager;
import com.peldatec.common.swing.swingutil.GenericStep;
import com.peldatec.common.swing.swingutil.LocationStep;
import com.dortevia.gui.util.GenericBouncyDialog;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.importexport.impl.IEBaseImpl;
import com.dortevia.importexport.impl.IEUtil;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Wizard to import from the file system.
 *
 */
public class ImportWizard extends WizardController {
    private static final Logger LOGGER = FBLogger.getLogger(ImportWizard.class);
    
    /**
     * Label text shown beside the entry count on the final step.
     */
    private static final String numOfEntriesStr = "Total number of entries:";

    private InstructionStep instructionStep;
    private SelectFileStep selectFileStep;
    private GenericStep finalStep;
    private LocationStep locationStep;
    /**
     * Built once per wizard; hidingStep uses it to map the manager's type ID to an import bean
     * name.
     */
    private DefaultListModel listModelMap = IEUtil.getImportExportList("Import", false, false);

    /**
     * Shared with every step, which write the type, file and location into it; finish executes it.
     */
    private ImportManager importManager;

    public ImportWizard(EVEManager eveManager) {
        importManager = new ImportManager(eveManager);

        // No field keeps this step; hidingStep recognises it with instanceof.
        WizardStep typeStep = new TypeStep(importManager);
        instructionStep = new InstructionStep(importManager, true);
        selectFileStep = new SelectFileStep(importManager);

        // Built here but only added in hidingStep, after any location step, so Final always comes
        // last.
        finalStep = new GenericStep();
        finalStep.setStepContentTitle("Final");
        finalStep.setStepInstructions(
                "Pressing 'Finish' will begin the Import/Update.\n\n" +
                "NOTE: The Import/Update may take a long time.  " +
                "A dialog will display when finished.");

        addStep(typeStep);
        addStep(instructionStep);
        addStep(selectFileStep);
        // Placeholder for the steps that depend on the type; it is removed when the type step is
        // left forward.
        addIndeterminateStep();
    }

    @Override
    public String getWizardTitle() {
        return "Import Wizard";
    }

    @Override
    public void hidingStep(WizardStep step) {
        // Only forward moves change the step list or copy values into the manager.
        if (getLastAction() == WizardController.ACTION_NEXT) {
            if (step instanceof TypeStep) {
                removeIndeterminateStep();
                // The chosen type picks the file filter; for example, a type that maps to
                // "ImportMivaShoppingCart" limits the chooser to DAT files.
                String importName = IEUtil.getIEBeanNameByTypeID(importManager.getType(), listModelMap);
                IEBaseImpl export = importManager.getImportImpl(importName);
                // The instruction step hands this to its panel the next time it is shown.
                instructionStep.setIeBase(export);
                switch (importName) {
                    case "ImportYahooShoppingCart":
                        selectFileStep.setXmlOnly();
                        break;
                    case "ImportMivaShoppingCart":
                        selectFileStep.setDatOnly();
                        break;
                    case "ImportWorkOrderCompletionData":
                        // Built lazily and reused, so repeated Back and Next passes add the same
                        // instance.
                        if(locationStep == null) {
                            locationStep = new LocationStep();
                            locationStep.setStepTitle("Select a location");
                            locationStep.setContentTitle("Select Location");
                            locationStep.setStepInstructions("Select the location new tags will be created in.");
                        }
                        // Added before finalStep, which is added after the switch, so the location
                        // step comes before Final.
                        addStep(locationStep);
                // The work-order case has no break and also reaches this branch, so that import
                // gets the CSV filter too.
                default:
                    selectFileStep.setCsvOnly();
                    break;
                }
                addStep(finalStep);
                fireContentChanged();
            }
            else if (step == locationStep) {
                importManager.setLocationId(locationStep.getLocationId());
            }
        }
        else if (getLastAction() == WizardController.ACTION_BACK) {
            // Going back to the type step removes the type-dependent steps, so the next forward
            // pass can add them again for a possibly different type. locationStep is removed
            // whenever it has ever been built, even if the current type did not add it.
            if (step instanceof InstructionStep) {
                removeStep(finalStep);
                if (locationStep != null) {
                    removeStep(locationStep);
                }
                fireContentChanged();
            }
        }
    }

    @Override
    public void showingStep(WizardStep step) {
        // Any GenericStep matches, which in this wizard is finalStep; the count is shown only
        // while the property is false.
        if (step instanceof GenericStep && !SystemPropertyConst.COMPANY_IMPORTS_COMMIT_LINE.getBoolean()) {
            finalStep.setLabel(1, numOfEntriesStr, Integer.toString(importManager.getNumOfEntries()));
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public void finish() {
        // Setting the wait cursor.
        Component parent = SwingUtilities.getRoot(getWizardDialog());
        // Shows a wait cursor on the top-level window while the import is running.
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        Runnable work = new Runnable() {
            @Override
            public void run() {
                try {
                    // A return of true means success; on false, the manager's error message is
                    // shown.
                    boolean status = importManager.execute();
                    getWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                    if (status) {
                        UtilGui.showMessageDialog("The import was successful.", "Import Successful", JOptionPane.PLAIN_MESSAGE);
                    }
                    else {
                        UtilGui.showErrorMessageDialog(importManager.getErrorMessage(), "Import Error");
                    }
                }
                catch (OutOfMemoryError e) {
                    LOGGER.log(Level.ERROR, e.getMessage(), e);
                    UtilGui.showErrorMessageDialog("Out of memory.  Try splitting the import into smaller pieces.", "Import Error");
                }
                finally {
                    // Resets the cursor even after an out-of-memory error.
                    getWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };

        // The dialog is given the work to run, together with its title and message text.
        GenericBouncyDialog dlgConnecting = new GenericBouncyDialog("Import Wizard", "Importing selected data.", null, work);
        dlgConnecting.throwErrorException();
    }
}
