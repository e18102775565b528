/*
 * Wizard step that lists shipments in a ShipSearchPanel and passes the selected shipment IDs to
 * the shared ExportManager. The panel is set up with the manager's EVEManager and searched on
 * construction, and the IDs are written while the step validates, not when Next is pressed.
 */
package com.peldatec.common.swing.part.wizards.export;

import com.peldatec.common.data.part.ExportManager;
import com.peldatec.common.swing.ship.panels.ShipSearchPanel;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * This class opens the dialog for the ShipCarton step.
 *
 */

public class ShipCartonStep extends WizardStep {
    private ExportManager exportManager;
    private ShipSearchPanel pnlShipSearch;

    /** Creates new form ShipCarton */
    public ShipCartonStep(ExportManager exportManager) {
        this.exportManager = exportManager;
        initComponents();
        // initComponents has to create the panel first; the panel takes the EVEManager held by the
        // shared ExportManager.
        pnlShipSearch.init(exportManager.getEveManager(), "Shipping");
        pnlShipSearch.executeSearch();
    }

    @Override
    public String getStepContentTitle() {
        return "Select Shipment";
    }

    @Override
    public String getStepTitle() {
        return getStepContentTitle();
    }

    @Override
    public String getStepInstructions() {
        return "Select the shipments to export.";
    }

    @Override
    public boolean isStepValid() {
        // A selected ID of zero or less means no shipment is chosen; the step stays invalid and
        // leaves the manager's earlier IDs alone.
        if (pnlShipSearch.getSelectedID() <= 0) {
            setInvalidStepReason("Please select a shipment to export.");
            return false;
        }

        // Writes the same ship IDs that ShipStep writes, and each successful check replaces the
        // previous list.
        exportManager.setShipIds(pnlShipSearch.getSelectedIDs());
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
        pnlShipSearch = new com.peldatec.common.swing.ship.panels.ShipSearchPanel();

        setName("this");
        setLayout(new GridBagLayout());

        pnlShipSearch.setName("pnlShipSearch");
        add(pnlShipSearch,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));

    }// GEN-END:initComponents
}
