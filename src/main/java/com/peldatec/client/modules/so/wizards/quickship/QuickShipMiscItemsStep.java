/*
 * Shows a wizard step with a table of checkable misc sales order items, plus buttons that check or
 * uncheck every row. getSelectedItems returns the order items of the checked rows, in table order.
 * initComponents builds the table that the model binds to. The constructor therefore runs it
 * first, then loads the saved column settings. Validating the step saves those settings again.
 */
package com.peldatec.client.modules.so.wizards.quickship;

import com.peldatec.client.modules.so.data.MiscSoItemRowData;
import com.peldatec.common.data.soitem.SOItem;
import com.dortevia.gui.rowdata.SelectRowData;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.jdc.components.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class QuickShipMiscItemsStep extends WizardStep {

    /**
     * The model holds the rows it was given, and each row keeps its own checked state.
     */
    private FBTableModel<SelectRowData<MiscSoItemRowData>> mdlSoItems;

    public QuickShipMiscItemsStep(List<SelectRowData<MiscSoItemRowData>> soItems) {
        // Must run before the model is created, because the model attaches to tblSoItems built
        // here.
        initComponents();

        mdlSoItems = new FBTableModel<SelectRowData<MiscSoItemRowData>>("miscSoItemTable"
                , tblSoItems, SelectRowData.getSettings(MiscSoItemRowData.getSettings()));
        mdlSoItems.setTableData(soItems);
        mdlSoItems.loadGUISettings();
    }

    /**
     * Returns a new list on each call, empty when no row is checked.
     */
    public ArrayList<SOItem> getSelectedItems() {
        ArrayList<SOItem> selectedItems = new ArrayList<SOItem>();
        for (SelectRowData<MiscSoItemRowData> selectRowData : mdlSoItems.getTableData()) {
            if (selectRowData.isSelected()) {
                selectedItems.add(selectRowData.getWrappedRowData().getSoItem());
            }
        }
        return selectedItems;
    }

    private void unselectAllButtonActionPerformed(ActionEvent e) {
        toggleSelection(false);
    }

    private void selectAllButtonActionPerformed(ActionEvent e) {
        toggleSelection(true);
    }

    private void toggleSelection(boolean selection) {
        for (SelectRowData<MiscSoItemRowData> selectRowData : mdlSoItems.getTableData()) {
            selectRowData.setSelected(selection);
        }
        // Refreshing makes the table repaint the changed check boxes.
        mdlSoItems.refresh();
    }

    public String getStepContentTitle() {
        return "Misc Items";
    }

    public String getStepTitle() {
        return "Misc Items";
    }

    public String getStepInstructions() {
        return "Check the SO Items to fulfill. (These items are never picked)";
    }

    /**
     * Saves the table settings each time the step is validated. It always returns true, so the
     * wizard can go on with no items checked.
     */
    public boolean isStepValid() {
        mdlSoItems.saveGUISettings();
        return true;
    }

    /**
     * Places the table in the center and the two buttons along the bottom.
     */
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        tblSoItems = new FBTable();
        jPanel1 = new JPanel();
        selectAllButton = new JButton();
        unselectAllButton = new JButton();

        //======== this ========
        setName("this");
        setLayout(new BorderLayout());

        //======== jScrollPane1 ========
        {
            jScrollPane1.setName("jScrollPane1");

            //---- tblSoItems ----
            tblSoItems.setName("SOQuickShipMiscItemsTable");
            jScrollPane1.setViewportView(tblSoItems);
        }
        add(jScrollPane1, BorderLayout.CENTER);

        //======== jPanel1 ========
        {
            jPanel1.setName("jPanel1");
            jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));

            //---- selectAllButton ----
            selectAllButton.setText("Select All");
            selectAllButton.setName("SOQuickShipSelectAllButton");
            // Each button forwards to a private handler, and both handlers call toggleSelection.
            selectAllButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    QuickShipMiscItemsStep.this.selectAllButtonActionPerformed(e);
                }
            });
            jPanel1.add(selectAllButton);

            //---- unselectAllButton ----
            unselectAllButton.setText("Unselect All");
            unselectAllButton.setName("SOQuickShipUnselectAllButton");
            unselectAllButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    QuickShipMiscItemsStep.this.unselectAllButtonActionPerformed(e);
                }
            });
            jPanel1.add(unselectAllButton);
        }
        add(jPanel1, BorderLayout.SOUTH);
    }

    /**
     * Assigned only in initComponents.
     */
    private JScrollPane jScrollPane1;
    private FBTable tblSoItems;
    private JPanel jPanel1;
    private JButton selectAllButton;
    private JButton unselectAllButton;
}
