/*
 * Wizard step that lists shipments in a ShipSearchPanel and passes the selected IDs to the shared
 * ExportManager as ship IDs. The search runs when the step is built; validation fails while
 * nothing is selected and, once something is, stores the selection.
 */
package com.peldatec.common.swing.part.wizards.export;

import com.peldatec.common.data.part.ExportManager;
import com.peldatec.common.swing.ship.panels.ShipSearchPanel;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * This class opens the dialog for the Ship step.
 *
 */

public class ShipStep extends WizardStep {

    private ExportManager exportManager;
    private ShipSearchPanel shipSearchPanel;

    /** Creates new form Ship */
    public ShipStep(ExportManager exportManager) {
        this.exportManager = exportManager;

        initComponents();
        // The panel gets the EVEManager held by the shared ExportManager; initComponents must have
        // created the panel just before.
        shipSearchPanel.init(exportManager.getEveManager(), "Sales Order");
        shipSearchPanel.executeSearch();
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() // GEN-BEGIN:initComponents
    {
        shipSearchPanel = new com.peldatec.common.swing.ship.panels.ShipSearchPanel();

        setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints;
        // The panel fills the single cell at 0,0 in both directions, with weight 1.0 each way, so
        // it takes all of the step's space.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(shipSearchPanel, gridBagConstraints);

    }// GEN-END:initComponents

    @Override
    public String getStepContentTitle() {
        return "Select Shipments";
    }

    @Override
    public String getStepTitle() {
        // Unlike the other steps, the title here is a longer instruction text, not the content
        // title.
        return "Select the shipments you wish to export. Ctrl and Shift key can be used to select multiple shipments.";
    }

    @Override
    public String getStepInstructions() {
        return "Select Shipments to export.";
    }

    @Override
    public boolean isStepValid() {
        // A selected ID of zero or less counts as no selection and keeps the step invalid.
        if (shipSearchPanel.getSelectedID() <= 0) {
            setInvalidStepReason("Please select the shipments to export.");
            return false;
        }

        // Each successful check replaces the manager's ship IDs with the current selection.
        exportManager.setShipIds(shipSearchPanel.getSelectedIDs());
        return true;
    }

}
