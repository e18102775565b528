/*
 * A wizard step that lists candidate QuickList rows for the current sales order's selected line
 * item. The user checks rows and may edit their quantities. The constructor builds the table,
 * configures its five columns, and then loads rows from the SO through the shared QLAddData
 * helper. Select All and Unselect All change the include flag on every loaded row object.
 * isStepValid rejects checked rows whose quantity is not positive, and otherwise writes the
 * checked rows back to the helper for later steps.
 */
package com.peldatec.client.modules.so.wizards.qladd;

import com.peldatec.common.data.ql.QLInsertItemsRow;
import com.peldatec.common.data.so.SO;
import com.jdc.components.JTable2;
import com.jdc.components.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

public class SelectItemsStep extends WizardStep {

	/**
	 * Supplies the current SO and the selected line item, and receives the rows chosen in
	 * isStepValid.
	 */
	private QLAddData dataHelper = null;
	/**
	 * Rows loaded from the SO. The buttons flip include flags on these objects directly, and
	 * isStepValid reads the same objects.
	 */
	private List<QLInsertItemsRow> tableData = null;
	/**
	 * Only "Use" (index 0) and "Qty" (index 1) can be edited. The other columns are read-only.
	 */
	private static int[] editableColumns = { 0, 1 };
	/**
	 * Must equal the number of names and types set in setTableAppearance, because the width loop
	 * fetches columns 0 to 4 by index.
	 */
	private static final int kColumnCount = 5;

	private JScrollPane tableScrollPane;
	private JTable2 itemsTable;
	private JPanel buttonPanel;
	private JButton selectAllButton;
	private JButton unselectAllButton;

	public SelectItemsStep(QLAddData dataHelper) {
		super();
		this.dataHelper = dataHelper;
		// Order matters: the table must exist before its columns are configured, and the columns
		// must be configured before data is loaded into it.
		initComponents();
		setTableAppearance();
		setTableData();
	}

	/**
	 * Sets the column properties
	 */
	private void setTableAppearance() // Set table column names, types and preferred widths
	{
		// Define names of columns...
		String columnNames[] = { "Use", "Qty", "Description", "Part #",
				"Cust Part #" };
		itemsTable.setColumnNames(columnNames);
		Class<?> columnTypes[] = { Boolean.class, Number.class, String.class,
				String.class, String.class };
		itemsTable.setColumnTypes(columnTypes);
		itemsTable.setEditableColumns(SelectItemsStep.editableColumns);

		// Set individual column preferred widths...
		for (int i = 0; i < SelectItemsStep.kColumnCount; i++) {
			TableColumn column;
			column = itemsTable.getColumnModel().getColumn(i);
			switch (i) {
			case 0:
				column.setPreferredWidth(20);
				break;
			case 1:
				column.setPreferredWidth(30);
				break;
			case 2:
				column.setPreferredWidth(150);
				break;
			case 3:
				column.setPreferredWidth(40);
				break;
			case 4:
				column.setPreferredWidth(40);
				break;
			}
		}
	}

	private void setTableData() {
		// The rows come from the SO's possibleQuickListItems for the line item selected in the
		// helper, then go into the table.
		SO so = this.dataHelper.getCurrentSO();
		this.tableData = so
				.possibleQuickListItems(this.dataHelper.getSelectedLineItem());
		this.itemsTable.setTableData(this.tableData);
	}

	private void unselectAllButtonActionPerformed() {
		setSelection(false);
		repaint();
	}

	private void selectAllButtonActionPerformed() {
		setSelection(true);
		repaint();
	}

	/**
	 * If no rows are loaded, this does nothing. After the flags change, the callers repaint so the
	 * checkboxes reflect them.
	 */
	private void setSelection(boolean value) {
		if (this.tableData != null) {
			for (QLInsertItemsRow item : this.tableData) {
				item.setIncludeItem(value);
			}
		}
	}

	@Override
	public String getStepContentTitle() {
		return "Choose items to add";
	}

	@Override
	public String getStepInstructions() {
		return "Select items to add to the QuickList; quantities may be modified if desired.";
	}

	@Override
	public String getStepTitle() {
		return "Choose items to add to a QuickList.";
	}

	@Override
	public boolean isStepValid() {
		// Stops any cell edit in progress before the rows are read.
		this.itemsTable.stopEditing();
		List<QLInsertItemsRow> selectedItems = new ArrayList<QLInsertItemsRow>();

		if (this.tableData == null) {
			// no data to check against set
		} else {
			// walk the data items and see if they are selected
			for (QLInsertItemsRow item : this.tableData) {
				// Only checked rows are tested. The first checked row with a quantity of zero or
				// less ends validation, and the message names its part number. An unchecked row
				// with quantity 0 is ignored.
				if (item.getIncludeItem() == true) {
					if ((item.getItemQuantity().isNegative())
							|| (item.getItemQuantity().isZero())) {
						setInvalidStepReason("You cannot add an item to a Quicklist with a zero or negative quantity. Enter a positive quantity for item "
								+ item.getPartNumber());
						return false;
					}
					selectedItems.add(item);
				}
			}
		}
		// An empty selection is stored as null rather than as an empty list.
		if (selectedItems.size() > 0) {
			this.dataHelper.setDataList(selectedItems);
		} else {
			this.dataHelper.setDataList(null);
		}
		// The step is valid only if the helper reports list data present after the assignment
		// above.
		boolean rv = this.dataHelper.isListDataPresent();
		if (rv == false) {
			setInvalidStepReason("No items are selected");
		}
		return rv;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}

	/**
	 * Determines if there are any items available to add.
	 * @return true if there are items to add, false otherwise
	 */
	public boolean testItemsAvailable() {
		// True when at least one candidate row was loaded.
		return this.tableData.size() > 0;
	}

	private void initComponents() {
		tableScrollPane = new JScrollPane();
		itemsTable = new JTable2();
		buttonPanel = new JPanel();
		selectAllButton = new JButton();
		unselectAllButton = new JButton();

		setName("this");
		setLayout(new BorderLayout());

		tableScrollPane.setName("tableScrollPane");
		itemsTable.setName("SOQLaddItemsTable");
		itemsTable.setShowHorizontalLines(false);
		tableScrollPane.setViewportView(itemsTable);

		add(tableScrollPane, BorderLayout.CENTER);

		buttonPanel.setName("buttonPanel");
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		selectAllButton.setText("Select All");
		selectAllButton.setName("SOQLaddSelectAllButton");
		// Each button listener delegates to a private method, which sets the flags and then
		// repaints.
		selectAllButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						selectAllButtonActionPerformed();
					}
				});

		buttonPanel.add(selectAllButton);

		unselectAllButton.setText("Unselect All");
		unselectAllButton.setName("SOQLaddUnslectallButton");
		unselectAllButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						unselectAllButtonActionPerformed();
					}
				});

		buttonPanel.add(unselectAllButton);

		add(buttonPanel, BorderLayout.SOUTH);
	}
}
