/*
 * Wizard step that reports whether the CheckInventoryManager found items short for the sales
 * order. onShow asks the manager whether anything is short. If so, it loads the short list into a
 * four-column table and shows the panel; otherwise it hides the panel. getStepInstructions asks
 * the same question to pick its text and reports any failure to the user. The step never blocks
 * the wizard.
 */
package com.peldatec.client.modules.inventory.wizards.check;

import com.peldatec.common.data.inventory.CheckInventoryManager;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JTable2;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class InventoryStatusStep extends WizardStep {
    private static final Logger LOGGER = FBLogger.getLogger(InventoryStatusStep.class);
    private CheckInventoryManager checkInventoryManager = null;
    private IconTitleBorderPanel unavailableItemsPanel;
    private JScrollPane jScrollPane3;
    private JTable2 shortTable;

    public InventoryStatusStep(CheckInventoryManager checkInventoryManager) {
        this.checkInventoryManager = checkInventoryManager;
        initComponents();
        // Names, types and widths are parallel arrays with one entry per column in the same order,
        // so adding a column means extending all three.
        shortTable.setColumnNames(new String[] { "Part", "Description", "Needed", "Short" });
        shortTable.setColumnTypes(new Class[] { String.class, String.class, Number.class,
            Number.class });
        shortTable.setTableColWidths(new int[] { 90, 194, 80, 80 });
    }

    private void initComponents() {
        unavailableItemsPanel = new IconTitleBorderPanel();
        jScrollPane3 = new JScrollPane();
        shortTable = new JTable2();

        setName("this"); // NOI18N
        setLayout(new GridBagLayout());

        unavailableItemsPanel.setBorder(new TitledBorder(null, "Unavailable Items",
            TitledBorder.LEADING, TitledBorder.TOP));
        unavailableItemsPanel.setTitle("Unavailable Items");
        unavailableItemsPanel.setType(IconTitleBorderPanel.IconConst.Inventory);
        unavailableItemsPanel.setName("unavailableItemsPanel"); // NOI18N
        unavailableItemsPanel.setLayout(new GridBagLayout());

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        shortTable.setName("InvCheckUnavailableItemstbl"); // NOI18N
        shortTable.setShowHorizontalLines(false);
        jScrollPane3.setViewportView(shortTable);

        // Weights of 1.0 here and on the outer panel let the table fill whatever space the step is
        // given.
        unavailableItemsPanel.add(jScrollPane3, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 6, 6, 6), 0, 0));
        add(unavailableItemsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    public String getStepContentTitle() {
        return "Inventory Status";
    }

    public String getStepTitle() {
        return getStepContentTitle();
    }

    public String getStepInstructions() {
        // This default is kept only when hasShort throws, so the step text states the error
        // alongside the dialog.
        String instructions = "Error checking inventory.";
        try {
            // The result is asked for again rather than cached, so the text follows the manager's
            // current answer each time the instructions are read.
            boolean hasShort = checkInventoryManager.hasShort();
            if (hasShort) {
                instructions = "The following items do not have sufficient inventory in stock.";
            } else {
                instructions = "There is sufficient inventory to fulfill this Sales Order.";
            }
        } catch (ExceptionMainFree e) {
            // The failure is logged and then shown to the user in an error dialog.
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            DlgExceptionMain.showError(e);
        }
        return instructions;
    }

    /**
     * Always valid, because this step only reports and the user has nothing to correct.
     */
    public boolean isStepValid() {
        return true;
    }

    public void showHelp() {
    }

    public void onShow() {
        // An exception from hasShort is only logged here: getStepInstructions, which the wizard
        // asks right after onShow, asks again and shows the error in a dialog.
        try {
            if (checkInventoryManager.hasShort()) {
                // The table is refilled only on this path. While the panel is hidden, it keeps
                // whatever rows it held before.
                shortTable.setTableData(checkInventoryManager.getShortList());
                unavailableItemsPanel.setVisible(true);
            } else {
                unavailableItemsPanel.setVisible(false);
            }
        } catch (ExceptionMainFree e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            // The panel is hidden on failure so earlier rows are not displayed.
            unavailableItemsPanel.setVisible(false);
        }
    }

    public void onHide() {
    }

    public void onNext() {
    }

    public void onBack() {
    }

}
