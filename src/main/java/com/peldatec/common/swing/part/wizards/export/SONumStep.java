/*
 * Wizard step that lists sales orders in an SOSearchPanel and passes the selected IDs to the
 * shared ExportManager. The panel is set up with the manager's EVEManager and searched right away,
 * and the IDs are written while the step validates, not when Next is pressed.
 */
package com.peldatec.common.swing.part.wizards.export;

import com.peldatec.common.data.part.ExportManager;
import com.peldatec.common.swing.so.panels.SOSearchPanel;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * This class opens the dialog for the SONum step.
 *
 */

public class SONumStep extends WizardStep {
    private ExportManager exportManager;
    private SOSearchPanel soSearchPanel;

    /** Creates new form SONumStep */
    public SONumStep(ExportManager exportManager) {
        this.exportManager = exportManager;
        initComponents();
        // The panel gets the EVEManager held by the shared ExportManager, and initComponents must
        // already have created the panel.
        soSearchPanel.init(exportManager.getEveManager(), "Sales Order", "List");
        soSearchPanel.executeSearch();
    }

    @Override
    public String getStepContentTitle() {
        return "Select Sales Order";
    }

    @Override
    public String getStepTitle() {
        return getStepContentTitle();
    }

    @Override
    public String getStepInstructions() {
        return "Select the Sales Order to export.";
    }

    @Override
    public boolean isStepValid() {
        // A selected ID of zero or less means no sales order is chosen, so the step stays invalid
        // and the manager's earlier IDs remain.
        if (soSearchPanel.getSelectedID() <= 0) {
            setInvalidStepReason("Please select the sales order to export.");
            return false;
        }

        // Each successful check replaces the manager's IDs, so the last check before moving on
        // decides what is exported.
        exportManager.setSoIds(soSearchPanel.getSelectedIDs());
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
        soSearchPanel = new com.peldatec.common.swing.so.panels.SOSearchPanel();

        setName("this");
        setLayout(new GridBagLayout());

        soSearchPanel.setName("soSearchPanel");
        add(soSearchPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));

    }// GEN-END:initComponents
}
