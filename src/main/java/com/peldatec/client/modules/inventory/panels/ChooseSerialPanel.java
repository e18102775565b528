/*
 * Shows serial-number boxes in a checkbox table and counts the checked rows against a needed
 * quantity, so the user can pick which boxes to use. `init` builds the table model, the column
 * renderers and each row's starting check state. Rows are then checked or unchecked by editing the
 * table, by entering a serial in the search field, by the Select toggle, or by the Select All,
 * Unselect All and Select Needed buttons. After each change the checked count is stored in
 * `selectCount`, and any registered `SerialsChosenListener` is told whether that count equals the
 * quantity. `init` must run before any method that reads the table model.
 */
package com.peldatec.client.modules.inventory.panels;

import com.peldatec.client.modules.inventory.SerialsChosenListener;
import com.peldatec.client.modules.inventory.data.SerialBoxRowData;
import com.peldatec.ui.Decorators;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.gui.rowdata.SelectRowData;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.cell.CommittedCheckBoxCellRenderer;
import com.dortevia.gui.table.cell.CommittedTextCellRenderer;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.grid.JideCellEditorAdapter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class ChooseSerialPanel extends JPanel {
	private static final Logger LOGGER = FBLogger.getLogger(ChooseSerialPanel.class);

	/**
	 * Target count that `hasAll` compares against; set by `init` and `setQuantity`, and shown in
	 * `lblTotalNeeded`.
	 */
	private Quantity quantity;
	/**
	 * Cached number of checked rows; `hasAll` reads this cache rather than recounting, so every
	 * path refreshes it before notifying the listener.
	 */
	private Integer selectCount = 0;

	/**
	 * Created anew by each `init` call and null until then, so `getSelectCount`,
	 * `getSelectedSerials` and similar methods need `init` to have run first.
	 */
	private FBTableModel<SelectRowData<SerialBoxRowData>> mdlSerialNumbers;
	/**
	 * Optional; when null, changes to the checked rows are not reported anywhere.
	 */
	private SerialsChosenListener listener = null;
	private JLabel lblInstructions;
	private FBTextField txtSNSearch;
	private FBTable tblSerialNumbers;
	private JLabel lblChosenCount;
	private JLabel lblTotalNeeded;
	private JButton btnSelectSelected;
	private JButton btnSelectQty;
	private JButton btnSelectAll;
	private JButton btnSelectNone;

	/**
	 * `initComponents` has to run before the decorator call because it is what creates
	 * `txtSNSearch`.
	 */
	public ChooseSerialPanel() {


		initComponents();

		Decorators.addIncDec(txtSNSearch);
	}

	/**
	 * Initialize the panel and display the table.
	 * 
	 * @param serials
	 *            the full list of serial numbers for selection
	 * @param qty
	 *            The qty is being used for means to determine what is selected.
	 * @param instructions
	 *            the instructions to display just above the search
	 */
	public void init(List<SerialBox> serials, Quantity qty, String instructions) {
		// With `editable` true and `checkCommitted` false, the start-state rule in the full `init`
		// leaves every row unchecked.
		init(serials, qty, instructions, true, false);
	}

	/**
	 * Initialize the panel and display the table.
	 * 
	 * @param serials
	 *            the full list of serial numbers for selection
	 * @param qty
	 *            The qty is being used for means to determine what is selected
	 *            UNLESS the very special need comes up for all the serial
	 *            numbers to be selected.
	 * @param instructions the instructions to display just above the search
	 * @param editable Whether the select table is editable or not.
	 * @param checkCommitted Check all committed serial numbers.
	 */
	public void init(List<SerialBox> serials, Quantity qty, String instructions, boolean editable, boolean checkCommitted) {
		// The column settings come from the part-tracking entries of the first box's serial list
		// only, so all boxes are laid out with the first box's columns.
		ArrayList<PartTracking> partTrackingList = new ArrayList<PartTracking>();
		if (serials != null && serials.size() > 0) {
			for (SerialNum serialNum : serials.get(0).getSerialList()) {
				partTrackingList.add(serialNum.getPartTracking());
			}
		}
		// Column 0 is the checkbox column added by `SelectRowData`; the wrapped `SerialBoxRowData`
		// columns follow it.
		mdlSerialNumbers = new FBTableModel<SelectRowData<SerialBoxRowData>>(tblSerialNumbers, SelectRowData.getSettings(SerialBoxRowData.getSettings(partTrackingList, false, false)));
		mdlSerialNumbers.setName("serialBoxTable");

		// A null pointer while setting renderers is logged and skipped, so the panel still fills
		// its table with the default renderers.
		try {
			tblSerialNumbers.getColumnModel().getColumn(0).setCellRenderer(new CommittedCheckBoxCellRenderer<SelectRowData<SerialBoxRowData>>(mdlSerialNumbers));
			for (int i = 1; i < mdlSerialNumbers.getColumnCount(); i++)
				tblSerialNumbers.getColumnModel().getColumn(i).setCellRenderer(new CommittedTextCellRenderer<SelectRowData<SerialBoxRowData>>(mdlSerialNumbers));
		} catch (NullPointerException e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}

		// Fires when a table cell edit ends, such as a checkbox click, so the cached count and the
		// listener stay in step with direct edits.
		tblSerialNumbers.addCellEditorListener(new JideCellEditorAdapter() {
			@Override
			public void editingStopped(ChangeEvent e) {
				displaySelectedCount();
				if (listener != null)
					listener.serialsChosen(hasAll());
			}
		});

		// Set whether the booleans should show as already selected.
		boolean selectNone = qty.isZero();
		ArrayList<SelectRowData<SerialBoxRowData>> dataList = new ArrayList<SelectRowData<SerialBoxRowData>>();
		for (SerialBox serialBox : serials) {
			SerialBoxRowData rowData = new SerialBoxRowData(serialBox, false);
			// Works out to: checked when the table is read-only and `qty` is nonzero, or when it
			// is editable with `checkCommitted` set and the box is committed; unchecked otherwise.
			// Example: `editable` false and `qty` 5 give checked; `editable` true and
			// `checkCommitted` false give unchecked.
			boolean selected = (selectNone || editable) && !(checkCommitted && editable && serialBox.isCommitted()) ? false : true;
			SelectRowData<SerialBoxRowData> selectData = new SelectRowData<SerialBoxRowData>(rowData, selected);
			dataList.add(selectData);
		}

		// Set the table data.
		mdlSerialNumbers.setTableData(dataList);
		// Refreshes `selectCount` from the new rows so that `hasAll` below compares a current
		// count.
		displaySelectedCount();

		if (listener != null)
			listener.serialsChosen(hasAll());
		lblInstructions.setText(instructions);
		quantity = qty;
		lblTotalNeeded.setText(quantity.toString());
		// Only Select All, Unselect All and the search field follow `editable`; the Select and
		// Select Needed buttons keep their own state.
		btnSelectAll.setEnabled(editable);
		btnSelectNone.setEnabled(editable);
		txtSNSearch.setEnabled(editable);
	}

	/**
	 * Every change that recounts goes through here, so `selectCount` and the label always show the
	 * same number.
	 */
	private void displaySelectedCount() {
		selectCount = getSelectCount();
		lblChosenCount.setText(selectCount.toString());
	}

	/**
	 * Counts by scanning every row, so the result is right even after edits that bypassed
	 * `selectCount`.
	 */
	public int getSelectCount() {
		int selectedCount = 0;
		for (SelectRowData<SerialBoxRowData> selectRow : mdlSerialNumbers.getTableData())
			if (selectRow.isSelected())
				selectedCount++;
		return selectedCount;
	}

	public void setQuantity(Quantity qty) {
		setQuantity(qty, true);
	}

	/**
	 * With `limitSize`, a quantity above the row count is capped at that count. Example: 8 rows
	 * and `qty` 10 store 8, which lets `hasAll` become true once all 8 are checked.
	 */
	public void setQuantity(Quantity qty, boolean limitSize) {
		int size = mdlSerialNumbers.getTableData().size();
		if (limitSize && qty.greaterThan(size))
			quantity = new Quantity(size);
		else
			quantity = qty;
		lblTotalNeeded.setText(quantity.toString());
		if (listener != null)
			listener.serialsChosen(hasAll());
	}

	public Quantity getQuantity() {
		return quantity;
	}

	/**
	 * Only checks rows and never unchecks them, so rows that were already checked stay checked.
	 */
	public void setSelectedSerialNumbers(ArrayList<SerialBox> selectedSerialBoxes) {
		for (SerialBox selectedSerialBox : selectedSerialBoxes) {
			// Only the first serial number in the serial box is checked.
			SerialNum selectedSerialNum = selectedSerialBox.getSerialList().get(0);
			for (SelectRowData<SerialBoxRowData> rowData : mdlSerialNumbers.getTableData()) {
				SerialBox serialBox = rowData.getWrappedRowData().getSerialBox();
				for (SerialNum serialNum : serialBox.getSerialList()) {
					// A row matches when any of its serials has the same part-tracking ID and the
					// same exact-case serial string as the first serial of the given box; the
					// break stops only the inner loop, so every matching row is checked.
					if (serialNum.getPartTrackingID() == selectedSerialNum.getPartTrackingID() && serialNum.getSerialNum().equals(selectedSerialNum.getSerialNum())) {
						rowData.setSelected(true);
						break;
					}
				}
			}
		}
		// Recounts after the loop, because rows matched more than once would make counting inside
		// the loop wrong.
		displaySelectedCount();
		if (listener != null)
			listener.serialsChosen(hasAll());
	}

	/**
	 * @return True if the quantity chosen is equal to the selected, false if
	 *         not.
	 */
	public boolean hasAll() {
		// Reads the cached `selectCount`, so callers must refresh it, for example through
		// `displaySelectedCount`, before calling this.
		return (quantity.equals(selectCount.intValue()));
	}

	/**
	 * Returns boxes in table order; together with `getUnselectedSerials` it splits the rows into
	 * two lists with no overlap.
	 */
	public ArrayList<SerialBox> getSelectedSerials() {
		ArrayList<SerialBox> selected = new ArrayList<SerialBox>();
		for (SelectRowData<SerialBoxRowData> rowData : mdlSerialNumbers.getTableData())
			if (rowData.isSelected())
				selected.add(rowData.getWrappedRowData().getSerialBox());
		return selected;
	}

	public ArrayList<SerialBox> getUnselectedSerials() {
		ArrayList<SerialBox> unselected = new ArrayList<SerialBox>();
		for (SelectRowData<SerialBoxRowData> rowData : mdlSerialNumbers.getTableData())
			if (!rowData.isSelected())
				unselected.add(rowData.getWrappedRowData().getSerialBox());
		return unselected;
	}

	private void btnSelectSelectedActionPerformed() {
		toggleSelected();
	}

	/**
	 * Enter or space on the table toggles the highlighted rows, the same as the Select button.
	 */
	private void tblSerialNumbersKeyTyped(KeyEvent e) {
		if (e.getKeyChar() == KeyEvent.VK_ENTER || e.getKeyChar() == KeyEvent.VK_SPACE)
			toggleSelected();
	}

	/**
	 * Flips the check state of each highlighted row without checking whether its checkbox cell is
	 * editable. Example: one checked and one unchecked row highlighted swap states, leaving the
	 * count unchanged.
	 */
	private void toggleSelected() {
		for (SelectRowData<SerialBoxRowData> rowData : mdlSerialNumbers.getSelectedRowsData())
			rowData.setSelected(!rowData.isSelected());

		displaySelectedCount();
		if (listener != null)
			listener.serialsChosen(hasAll());
		repaint();
	}

	public void serialNumberRequestFocus() {
		txtSNSearch.requestFocus();
	}

	public void setChosenListener(SerialsChosenListener listener) {
		this.listener = listener;
	}

	/**
	 * Enables the Select button only while at least one row is highlighted.
	 */
	private void tblSerialNumbersMouseClicked() {
		if(mdlSerialNumbers != null && mdlSerialNumbers.getSelectedRowsData() != null)
		btnSelectSelected.setEnabled(mdlSerialNumbers.getSelectedRowsData().size() > 0);
		else btnSelectSelected.setEnabled(false);

	}


	/**
	 * Builds the layout as five grid rows: instructions, search, table, the status line "You have
	 * selected N of M", and buttons.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		lblInstructions = new JLabel();
		JLabel lblSearch = new JLabel();
		txtSNSearch = new FBTextField();
		JScrollPane scrollPane1 = new JScrollPane();
		tblSerialNumbers = new FBTable();
		JPanel pnlStatus = new JPanel();
		JLabel lblSelectedText = new JLabel();
		lblChosenCount = new JLabel();
		JLabel lblOf = new JLabel();
		lblTotalNeeded = new JLabel();
		JPanel pnlButtons = new JPanel();
		btnSelectSelected = new JButton();
		btnSelectQty = new JButton();
		btnSelectAll = new JButton();
		btnSelectNone = new JButton();

		//======== this ========
		setMinimumSize(new Dimension(129, 250));
		setPreferredSize(new Dimension(129, 250));
		setName("this");
		// Only the table row has a weight, so it takes all extra vertical space when the panel
		// grows.
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 0.0, 0.0};

		//---- lblInstructions ----
		lblInstructions.setText("Please select the items to move.");
		lblInstructions.setMaximumSize(new Dimension(155, 42));
		lblInstructions.setName("lblInstructions");
		add(lblInstructions, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(12, 6, 0, 6), 0, 0));

		//---- lblSearch ----
		lblSearch.setText("Enter SN:");
		lblSearch.setMaximumSize(new Dimension(200, 19));
		lblSearch.setMinimumSize(new Dimension(70, 19));
		lblSearch.setPreferredSize(new Dimension(70, 19));
		lblSearch.setName("lblSearch");
		add(lblSearch, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
			new Insets(12, 6, 0, 0), 0, 0));

		//---- txtSNSearch ----
		txtSNSearch.setMaxCharacters(41);
		txtSNSearch.setToolTipText("Scan in serial numbers here.");
		txtSNSearch.setMinimumSize(new Dimension(250, 19));
		txtSNSearch.setName("InvSerialSNSearchtxt");
		txtSNSearch.setPreferredSize(new Dimension(250, 19));
		// Pressing Enter in the field, or a scanner that ends its input with Enter, runs the
		// serial search.
		txtSNSearch.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				txtSNSearchActionPerformed();
			}
		});
		add(txtSNSearch, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(12, 6, 0, 6), 0, 0));

		//======== scrollPane1 ========
		{
			scrollPane1.setName("scrollPane1");

			//---- tblSerialNumbers ----
			tblSerialNumbers.setShowHorizontalLines(false);
			tblSerialNumbers.setName("tblSerialNumbers");
			// `keyTyped` is used so that the typed character, not the key code, is compared
			// against Enter and space.
			tblSerialNumbers.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					tblSerialNumbersKeyTyped(e);
				}
			});
			tblSerialNumbers.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					tblSerialNumbersMouseClicked();
				}
			});
			scrollPane1.setViewportView(tblSerialNumbers);
		}
		add(scrollPane1, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(6, 6, 0, 6), 0, 0));

		//======== pnlStatus ========
		{
			pnlStatus.setName("pnlStatus");
			pnlStatus.setLayout(new GridBagLayout());

			//---- lblSelectedText ----
			lblSelectedText.setText("You have selected ");
			lblSelectedText.setName("lblSelectedText");
			pnlStatus.add(lblSelectedText, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(6, 0, 12, 0), 0, 0));

			//---- lblChosenCount ----
			lblChosenCount.setText("0");
			lblChosenCount.setName("lblChosenCount");
			pnlStatus.add(lblChosenCount, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(6, 0, 12, 0), 0, 0));

			//---- lblOf ----
			lblOf.setText(" of ");
			lblOf.setName("lblOf");
			pnlStatus.add(lblOf, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(6, 0, 12, 0), 0, 0));

			//---- lblTotalNeeded ----
			lblTotalNeeded.setText("50");
			// The initial text is overwritten by `init` and `setQuantity`.
			lblTotalNeeded.setName("lblTotalNeeded");
			pnlStatus.add(lblTotalNeeded, new GridBagConstraints(3, 0, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(6, 0, 12, 0), 0, 0));
		}
		add(pnlStatus, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 0, 0), 0, 0));

		//======== pnlButtons ========
		{
			pnlButtons.setName("pnlButtons");
			pnlButtons.setLayout(new GridBagLayout());
			((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 61, 0};

			//---- btnSelectSelected ----
			btnSelectSelected.setText("Select");
			btnSelectSelected.setName("InvSerialSelectbtn");
			btnSelectSelected.setToolTipText("Toggles the selected state of all highlighted items.");
			btnSelectSelected.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnSelectSelectedActionPerformed();
				}
			});
			pnlButtons.add(btnSelectSelected, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(6, 6, 6, 0), 0, 0));

			//---- btnSelectQty ----
			btnSelectQty.setText("Select Needed");
			btnSelectQty.setName("btnSelectQty");
			btnSelectQty.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnSelectQtyActionPerformed();
				}
			});
			pnlButtons.add(btnSelectQty, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(6, 6, 6, 0), 0, 0));

			//---- btnSelectAll ----
			btnSelectAll.setText("Select All");
			btnSelectAll.setName("InvSerialSelectAllbtn");
			btnSelectAll.setToolTipText("Sets the state of all items to be selected.");
			btnSelectAll.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnSelectAllActionPerformed();
				}
			});
			pnlButtons.add(btnSelectAll, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(6, 6, 6, 0), 0, 0));

			//---- btnSelectNone ----
			btnSelectNone.setText("Unselect All");
			btnSelectNone.setName("InvSerialUnselectAllbtn");
			btnSelectNone.setToolTipText("Sets the state of all items to be unselected.");
			btnSelectNone.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnSelectNoneActionPerformed();
				}
			});
			pnlButtons.add(btnSelectNone, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(6, 6, 6, 0), 0, 0));
		}
		add(pnlButtons, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 0, 0), 0, 0));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
	/**
	 * Toggles every row whose box holds the entered serial, comparing without regard to case and
	 * across all serials in each box.
	 */
	private void txtSNSearchActionPerformed() {

		// search for sn., turn on or off selected indicator as appropriate.
		String serialNumber = txtSNSearch.getText();
		// Empty text does nothing, so pressing Enter on an empty field shows no error.
		if (serialNumber == null || serialNumber.length() > 0) {
			boolean found = false;
			for (SelectRowData<SerialBoxRowData> rowData : mdlSerialNumbers.getTableData()) {
				SerialBox serialBox = rowData.getWrappedRowData().getSerialBox();
				for (SerialNum serialNum : serialBox.getSerialList()) {
					if (serialNum.getSerialNum().equalsIgnoreCase(serialNumber)) {
						// Here the cached count is adjusted by one per toggled row instead of
						// being recounted. Example: a checked row whose serial is scanned becomes
						// unchecked and `selectCount` drops by 1.
						rowData.setSelected(!rowData.isSelected());
						if (rowData.isSelected())
							selectCount++;
						else
							selectCount--;
						found = true;
						break;
					}
				}
			}
			// If nothing matches, the text is highlighted for rescanning and the method returns
			// before the count label or the listener is touched.
			if (!found) {
				UtilGui.showErrorMessageDialog("The serial number entered is not in the list.", "Serial Number Not Found");
				txtSNSearch.selectAll();
				txtSNSearch.requestFocus();
				return;
			}
			// Updates the label straight from the adjusted cache rather than through
			// `displaySelectedCount`.
			lblChosenCount.setText(selectCount.toString());
			if (listener != null)
				listener.serialsChosen(hasAll());
			txtSNSearch.selectAll();
			txtSNSearch.requestFocus();
			repaint();

		}
	}

	/**
	 * Rows whose checkbox cell is not editable keep their state, so a recount follows instead of
	 * assuming zero.
	 */
	private void btnSelectNoneActionPerformed() {
		for (SelectRowData<SerialBoxRowData> rowData : mdlSerialNumbers.getTableData())
			if (rowData.isCellEditable(0))
				rowData.setSelected(false);
		displaySelectedCount();
		if (listener != null)
			listener.serialsChosen(hasAll());
		repaint();
	}

	/**
	 * Only rows with an editable checkbox cell change, so the count can end below the row count.
	 */
	private void btnSelectAllActionPerformed() {
		for (SelectRowData<SerialBoxRowData> rowData : mdlSerialNumbers.getTableData())
			if (rowData.isCellEditable(0))
				rowData.setSelected(true);
		displaySelectedCount();
		if (listener != null)
			listener.serialsChosen(hasAll());
		repaint();
	}

	/**
	 * Starts from a fresh count, then walks the rows in table order, checking unchecked rows while
	 * below the quantity or unchecking checked rows while above it, and leaves the rest alone once
	 * the two are equal.
	 */
	private void btnSelectQtyActionPerformed() {
		selectCount = getSelectCount();
		for (SelectRowData<SerialBoxRowData> rowData : mdlSerialNumbers.getTableData()) {
			// Example: quantity 3 with only the first of 5 editable rows checked: row 1 is
			// skipped, rows 2 and 3 are checked (count 3), and rows 4 and 5 are left alone. If too
			// few rows are editable, the count ends short of the quantity.
			if (quantity.greaterThan(selectCount.intValue())) {
				if (rowData.isCellEditable(0) && !rowData.isSelected()) {
					rowData.setSelected(true);
					selectCount++;
				}
			} else if (quantity.lessThan(selectCount.intValue()))
				if (rowData.isCellEditable(0) && rowData.isSelected()) {
					rowData.setSelected(false);
					selectCount--;
				}
		}
		displaySelectedCount();
		if (listener != null)
			listener.serialsChosen(hasAll());
		repaint();
	}
}
