/*
 * Provides the wizard step for editing the items of the custom list that the owning ListWizard
 * currently holds. onShow reloads the table from that list, and the add, edit, delete and
 * double-click paths change the list and then refresh or append table rows. Add and edit share one
 * dialog path, which rejects names that already exist in the table, compared without regard to
 * case. Each row's data array holds the item name at index 0 and the CustomListItemFPO itself at
 * index 4, the layout that ListManager.createItemTableRowData produces. The step is valid only
 * while the table holds at least one row.
 */
package com.peldatec.common.swing.swingutil.wizards.listWizard;

import com.peldatec.common.data.util.CustomList;
import com.peldatec.common.swing.swingutil.GenericOkCancelDialog;
import com.peldatec.common.swing.swingutil.GenericStringPanel;
import com.dortevia.fbdata.custom.CustomListItemFPO;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.util.UtilGui;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class ListItemsStep
        extends WizardStep {

    private String stepTitle = "List Items";
    /**
     * Source of the list being edited, the parent frame for dialogs and the ListManager that
     * builds new rows.
     */
    private ListWizard listWizard;

    /** Creates new form ListItemsStep */
    public ListItemsStep(final ListWizard listWizard) {
        this.listWizard = listWizard;
        initComponents();
        // Only two headers are named, although the row arrays carry five values; the remaining
        // values serve as lookup data for this class.
        customListItemsTable.setColumnNames(new String[]{"Value", "Description",});
        customListItemsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                customListItemsTableMouseClicked(evt);
            }
        });
    }

    public void onDestroy() {
    }

    public String getStepContentTitle() {
        return stepTitle;
    }

    public String getStepTitle() {
        return stepTitle;
    }

    public String getStepInstructions() {
        return "Edit the list items.";
    }

    public boolean isStepValid() {
        // An empty table blocks the wizard and records the reason through setInvalidStepReason.
        if (customListItemsTable.getTableData().isEmpty()) {
            setInvalidStepReason("The custom list must contain list items.");
            return false;
        }
        return true;
    }

    public void showHelp() {
    }

    public void onHide() {
    }

    @Override
    public void onShow() {
        // Also serves as the refresh after a delete or an edit, rebuilding every row from the
        // current list.
        CustomList customList = listWizard.getCurList();
        List<TableRowData> items = customList.getTableItemOfItems();
        customListItemsTable.setTableData(items);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
	private void initComponents() {
		jScrollPane3 = new JScrollPane();
		customListItemsTable = new JTable2();
		tbrListItems = new FBSideToolbar();
		btnAddListItem = new FBSideToolbarButton();
		btnEditListItem = new FBSideToolbarButton();
		btnDeleteListItem = new FBSideToolbarButton();

		//======== this ========
		setName("ListeItemsStepPnl");
		// Column 0 holds the table and takes all extra width, column 1 holds the toolbar at its
		// natural width, and row 0 takes all extra height.
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0};
		((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
		((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		//======== jScrollPane3 ========
		{
			jScrollPane3.setName("ListItemsStepScr");

			//---- customListItemsTable ----
			customListItemsTable.setName("ListItemsStepCusomListTbl");
			customListItemsTable.setShowHorizontalLines(false);
			jScrollPane3.setViewportView(customListItemsTable);
		}
		add(jScrollPane3, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 5), 0, 0));

		//======== tbrListItems ========
		{
			tbrListItems.setFloatable(false);
			tbrListItems.setOrientation(SwingConstants.VERTICAL);
			tbrListItems.setRollover(true);
			tbrListItems.setName("ListItemsStepToolBar");

			//---- btnAddListItem ----
			btnAddListItem.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
			btnAddListItem.setToolTipText("Add Item");
			btnAddListItem.setName("ListItemsStepAddCustomItemBtn");
			btnAddListItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnAddListItemActionPerformed();
				}
			});
			tbrListItems.add(btnAddListItem);

			//---- btnEditListItem ----
			btnEditListItem.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png")));
			btnEditListItem.setToolTipText("Edit Item");
			btnEditListItem.setName("ListItemsStepEditItemBtn");
			btnEditListItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnEditListItemActionPerformed();
				}
			});
			tbrListItems.add(btnEditListItem);

			//---- btnDeleteListItem ----
			btnDeleteListItem.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
			btnDeleteListItem.setToolTipText("Delete Item");
			btnDeleteListItem.setName("ListItemsStepDeleteItemBtn");
			btnDeleteListItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnDeleteListItemActionPerformed();
				}
			});
			tbrListItems.add(btnDeleteListItem);
		}
		add(tbrListItems, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
    }

    private void customListItemsTableMouseClicked(MouseEvent evt) {
        // A double click opens the edit dialog only when at least one row is selected; single
        // clicks do nothing here.
        if (evt.getClickCount() == 2) {
            if (customListItemsTable.getSelectedRowCount() != 0) {
                addEditListItemWizard(ListWizard.DLG_EDIT);
            }
        }
    }

    private void btnDeleteListItemActionPerformed() {
        // Each selected row's item object is read from index 4 and removed from the current list,
        // so a multi-row selection deletes every selected item.
        List<TableRowData> selectedRows = customListItemsTable.getSelectedRowsData();
        TableRowData trd;
        CustomListItemFPO customListItemFPO;
        CustomList customList = listWizard.getCurList();
        for (TableRowData selectedRow : selectedRows) {
            trd = selectedRow;
            customListItemFPO = (CustomListItemFPO) trd.getData()[4];
            customList.remove(customListItemFPO);
        }
        // Runs even when nothing was selected, which just reloads the table unchanged.
        this.onShow(); // refresh the table
    }

    private void btnEditListItemActionPerformed() {
        addEditListItemWizard(ListWizard.DLG_EDIT);
    }

    private void btnAddListItemActionPerformed() {
        addEditListItemWizard(ListWizard.DLG_NEW);
    }

    /**
     * Opens the item dialog; dialogType DLG_NEW adds a new item, DLG_EDIT edits the selected one.
     */
    private void addEditListItemWizard(int dialogType) {
        // A new blank item is used for DLG_NEW; for DLG_EDIT it is replaced by the object stored
        // in the selected row.
        CustomListItemFPO customListItemFPO = new CustomListItemFPO();
        String oldName = ""; //NOT LOCALIZABLE

        if (dialogType == ListWizard.DLG_EDIT) {
            TableRowData trd = customListItemsTable.getSelectedRowData();
            // Editing with no selected row, for example from the toolbar button, returns without
            // opening the dialog.
            if (trd == null) {
                return;
            }
            customListItemFPO = (CustomListItemFPO) trd.getData()[4];
            // The old name lets an edit keep its own name, or change only its case, without being
            // flagged as a duplicate.
            oldName = (String) trd.getData()[0];
        }

        final String[] labels = {"Name", "Description",};
        // Prefills the dialog from the item; only the name is required.
        final String[] values = {customListItemFPO.getName(), customListItemFPO.getDescription(),};
        final boolean[] requiredFlags = {true, false,};

        GenericStringPanel panel = new GenericStringPanel(labels, values, requiredFlags);
        final String title = "Custom List Item"; //NOT LOCALIZABLE
        GenericOkCancelDialog dialog = new GenericOkCancelDialog(listWizard.getBaseFrame(), panel, title); //NOT LOCALIZABLE
        dialog.setSize(new Dimension(325, 200));
        if (dialog.execute()) {
            String[] vals = panel.getValues();
            boolean dupes = false;
            String name = vals[0];
            // Scans column 0 of every table row for a name equal to the entry, ignoring case.
            for (Object o : customListItemsTable.getTableData()) {
                String modifiedName = (String) ((TableRowData)o).getData()[0];
                if (modifiedName.equalsIgnoreCase(name)) {
                    dupes = true;
                    break;
                }
            }
            // A match always blocks a new item, but blocks an edit only when the match differs
            // from the row's own old name. For example, editing "Red" to "red" passes, while
            // editing "Red" to "Blue" when "blue" exists is rejected.
            if ((dupes && !oldName.equalsIgnoreCase(name)) || (dupes && dialogType == ListWizard.DLG_NEW)) {
                UtilGui.showErrorMessageDialog("The list items must be unique.", "Duplicate List Item"); //NOT LOCALIZABLE
                return;
            }

            // In edit mode this updates the object held by the row itself, so the change takes
            // effect in place before the table is rebuilt.
            customListItemFPO.setName(name);
            customListItemFPO.setDescription(vals[1]);

            if (dialogType == ListWizard.DLG_EDIT) {
                onShow(); // update table
                return;
            }
            if (dialogType == ListWizard.DLG_NEW) {
                // A new item gets its row from ListManager, is added to the current list, and is
                // appended to the table without a full reload.
                TableRowData trd = listWizard.getListManager().createItemTableRowData(customListItemFPO);
                CustomList customList = listWizard.getCurList();
                customList.add(customListItemFPO);
                customListItemsTable.addRow(trd);
            }
        }
    }

    private JScrollPane jScrollPane3;
    private JTable2 customListItemsTable;
    private FBSideToolbar tbrListItems;
    private FBSideToolbarButton btnAddListItem;
    private FBSideToolbarButton btnEditListItem;
    private FBSideToolbarButton btnDeleteListItem;
}
