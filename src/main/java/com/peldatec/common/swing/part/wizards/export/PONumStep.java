/*
 * Wizard step that lists purchase orders in a POSearchPanel and passes the selected IDs to the
 * shared ExportManager. The search runs as soon as the step is built, and the IDs are written
 * while the step validates, not when Next is pressed.
 */
package com.peldatec.common.swing.part.wizards.export;

import com.peldatec.common.data.part.ExportManager;
import com.peldatec.common.swing.po.panels.POSearchPanel;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * This class opens the dialog for the PONumStep step.
 *
 */

public class PONumStep extends WizardStep {
    private ExportManager exportManager;
    private POSearchPanel poSearchPanel;

    /** Creates new form PONumStep */
    public PONumStep(ExportManager exportManager) {
        this.exportManager = exportManager;
        initComponents();
        // initComponents creates the panel, so it must run before init and executeSearch.
        poSearchPanel.init("Purchase Order", "List");
        poSearchPanel.executeSearch();
    }

    @Override
    public String getStepContentTitle() {
        return "Select Purchase Order";
    }

    @Override
    public String getStepTitle() {
        return getStepContentTitle();
    }

    @Override
    public String getStepInstructions() {
        return "Select the Purchase Order to export.";
    }

    @Override
    public boolean isStepValid() {
        // A selected ID of zero or less means nothing is chosen; the step stays invalid and the
        // manager keeps any earlier IDs.
        if (poSearchPanel.getSelectedID() <= 0) {
            setInvalidStepReason("Please select the purchase order to export.");
            return false;
        }

        // Each successful check overwrites the manager's IDs, so the selection at the last check
        // before moving on is the one exported.
        exportManager.setPoIds(poSearchPanel.getSelectedIDs());
        return true;
    }

    @Override
    public void showHelp() {}

    @Override
    public void onShow() {}

    @Override
    public void onHide() {}

    @Override
    public void onNext() {}

    @Override
    public void onBack() {}

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() // GEN-BEGIN:initComponents
    {
        poSearchPanel = new com.peldatec.common.swing.po.panels.POSearchPanel();

        setName("this");
        setLayout(new GridBagLayout());

        poSearchPanel.setName("poSearchPanel");
        add(poSearchPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
    }// GEN-END:initComponents
}
