/*
 * Runs the export wizard: the constructor makes one ExportManager that every step shares, and
 * shows only TypeStep followed by a placeholder step. When the user presses Next on TypeStep,
 * hidingStep turns the chosen numeric type into an export bean name. It then appends the
 * instruction step, the file step, at most one selection step for that type, and the final step.
 * Going Back to TypeStep removes every later step and restores the placeholder, so the next
 * forward pass builds the list again. finish copies vendor and BOM choices into the manager and
 * runs the export through a GenericBouncyDialog, which reports success or the manager's error
 * text.
 */
package com.peldatec.common.swing.part.wizards.export;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.part.ExportManager;
import com.peldatec.common.swing.part.wizards.update.InstructionStep;
import com.dortevia.gui.util.GenericBouncyDialog;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.importexport.impl.IEBaseImpl;
import com.dortevia.importexport.impl.IEUtil;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

/**
 * This class opens the dialog for the WizardController class.
 *
 */

public class ExportWizard extends WizardController {
    private InstructionStep stepInstruction;
    private SpecifyFileStep stepSpecifyFile;
    /**
     * These type-specific steps stay null until hidingStep first needs one; after that the same
     * instance is added again on later passes instead of being rebuilt.
     */
    private VendorsStep stepVendors;
    private FinalStep stepFinal;
    private PONumStep stepPoNum;
    private SONumStep stepSoNum;
    private ShipStep stepShip;
    private BOMStep stepBom;
    private ShipCartonStep stepShipCarton;
    private EVEManager eveManager;

    /**
     * Shared by the steps built here: they write their selections into it, and finish runs it.
     */
    private ExportManager exportManager;
    /**
     * Static, so the export list is loaded once for the class; hidingStep looks up the type chosen
     * in TypeStep here to get a bean name string.
     */
    private static DefaultListModel<String> listModelMap = IEUtil.getImportExportList("Export", false, false);

    /** Creates a new instance of ExportWizard */
    public ExportWizard(EVEManager eveManager) {
        this.eveManager = eveManager;
        // The manager must exist before the steps, because most of them are handed it in their
        // constructors.
        exportManager = new ExportManager(this.eveManager);

        // TypeStep is the only real step added up front, because every later step depends on the
        // type it picks.
        TypeStep stepType = new TypeStep(exportManager);
        stepInstruction = new InstructionStep(exportManager, false);
        stepSpecifyFile = new SpecifyFileStep(exportManager);
        stepFinal = new FinalStep();

        addStep(stepType);
        // Stands in for the type-dependent steps until hidingStep removes it and appends the real
        // ones.
        addIndeterminateStep();
    }

    @Override
    public void cancel() {}

    @Override
    public void finish() {

        // Vendor and BOM choices are read from their steps here, at finish, and are not pushed
        // when those steps are left.
        if (stepVendors != null) {
            exportManager.setIncludeAllParts(stepVendors.includeAllParts());
            exportManager.setVendors(stepVendors.getVendors());
            exportManager.setIncludeInactiveParts(stepVendors.includeInactiveParts());
        }
        if (stepBom != null) {
            exportManager.setBomIds(stepBom.getSelectedIDs());
        }

        // The export and its result dialogs run inside this Runnable, which is handed to the
        // dialog below.
        Runnable work = new Runnable() {
            @Override
            public void run() {
                if (exportManager.execute()) {
                    UtilGui.showMessageDialog("The export was successful.", "Successful Export",
                            JOptionPane.INFORMATION_MESSAGE);
                } else {
                    UtilGui.showErrorMessageDialog(exportManager.getErrorMessage(), "Export Error");
                }
            }
        };

        GenericBouncyDialog dlgConnecting = new GenericBouncyDialog("Export Wizard",
                "Exporting selected data.", null, work);
        dlgConnecting.throwErrorException();
    }

    @Override
    public String getWizardTitle() {
        return "Export Wizard";
    }

    @Override
    public void hidingStep(WizardStep step) {
        // Only leaving TypeStep changes the step list; every other step is ignored.
        if (!(step instanceof TypeStep))
            return;
        // Only a forward move rebuilds the list; leaving TypeStep any other way leaves the current
        // steps in place.
        if (getLastAction() == WizardController.ACTION_NEXT) {
            removeIndeterminateStep();

            // The numeric type stored by TypeStep is matched in listModelMap to a name such as
            // "ExportVendors", and the branches below test that name.
            String exportString = IEUtil.getIEBeanNameByTypeID(exportManager.getType(), listModelMap);
            IEBaseImpl export = exportManager.getExportImpl(exportString);
            stepInstruction.setIeBase(export);
            addStep(stepInstruction);
            addStep(stepSpecifyFile);

            // Export names served by VendorsStep; each pass calls init with the current name, so
            // the one instance can adapt to each of them.
            List<String> vendorStepExports = new ArrayList<String>();
            vendorStepExports.add("ExportPartProductAndVendorPricing");
            vendorStepExports.add("ExportVendors");
            vendorStepExports.add("ExportCustomers"); // The Customer step is the same used for Vendors
            vendorStepExports.add("ExportCustomerParts");
            vendorStepExports.add("ExportVendorCostRules");
            vendorStepExports.add("ExportPipelineAccounts");

            if (vendorStepExports.contains(exportString)) {
                if (stepVendors == null)
                    stepVendors = new VendorsStep(eveManager);
                stepVendors.init(exportString);
                addStep(stepVendors);
            } else if ("ExportPurchaseOrderLineItems".equals(exportString) || "ExportPurchaseOrder".equals(exportString)
                    || "ExportPurchaseOrderAsSalesOrder".equals(exportString)) {
                if (stepPoNum == null)
                    stepPoNum = new PONumStep(exportManager);
                addStep(stepPoNum);
            } else if (exportString.startsWith("ExportSalesOrder")) {
                // This is a prefix match, so any name starting with "ExportSalesOrder" uses
                // SONumStep.
                if (stepSoNum == null)
                    stepSoNum = new SONumStep(exportManager);
                addStep(stepSoNum);
            } else if ("ExportEDIShipping".equals(exportString)) {
                if (stepShip == null)
                    stepShip = new ShipStep(exportManager);
                addStep(stepShip);
            } else if ("ExportBillOfMaterials".equalsIgnoreCase(exportString))
            {
                // Unlike the other branches, this name comparison ignores case.
                if (stepBom == null)
                    stepBom = new BOMStep(eveManager);
                addStep(stepBom);
            } else if ("ExportShipCarton".equals(exportString) || "ExportShipCartonTracking".equals(exportString)) {
                if (stepShipCarton == null)
                    stepShipCarton = new ShipCartonStep(exportManager);
                addStep(stepShipCarton);
            }

            // Every path ends with the final step; a type that matches no branch gets only the
            // instruction, file and final steps.
            addStep(stepFinal);

            fireContentChanged();
        }
    }

    @Override
    public void showingStep(WizardStep step) {
        if (!(step instanceof TypeStep))
            return;
        // Returning to TypeStep with Back drops the type-specific steps, so a different choice can
        // rebuild them.
        if (getLastAction() == WizardController.ACTION_BACK) {
            // Remove all but the first step
            for (int i = getSteps().size() - 1; i >= 1; i--) {
                // Removing from the highest index down keeps the lower indexes valid; with 5 steps
                // it removes 4, 3, 2 and 1, leaving TypeStep at index 0.
                removeStep(i);
            }

            // Puts the placeholder back, so the step list again matches what the constructor
            // built.
            addIndeterminateStep();

            fireContentChanged();
        }
    }
}
