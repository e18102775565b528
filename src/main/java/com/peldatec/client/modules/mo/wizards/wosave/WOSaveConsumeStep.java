/*
 * Shows a work order's consume items in an editable table and lets the user scale the BOM quantity
 * to consume. setData loads the rows and records the original BOM quantity. When the BOM field
 * loses focus or fires an action, each row that is neither a one-time item nor short gets its
 * original quantity times new/original, rounded up to a valid fraction. That amount is capped by a
 * running remainder per part and base UOM, built by getQtyRemaining. validateStep rejects short
 * picks without the consume-when-short right, an out-of-range BOM quantity, negative or
 * over-picked quantities, serial count mismatches and an all-zero table; callers then read the
 * nonzero items as a list or grouped by WO item ID.
 */
package com.peldatec.client.modules.mo.wizards.wosave;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.mo.data.ConsumeItemRowData;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.wo.ConsumeItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.util.FbiException;
import com.jdc.util.ComponentController;
import com.jidesoft.grid.JideCellEditorAdapter;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;

public class WOSaveConsumeStep extends FBWizardStep {

	public static final String TITLE = "Raw Material Consumption";
	public static final String DESCRIPTION = "Select the quantity of Raw Material to consume.";
	/**
	 * originalBOMQuantity is both the upper bound for the BOM field and the divisor of the scaling
	 * factor. lastBOMQuantity holds the value last applied to the rows, so an unchanged field
	 * skips recomputation.
	 */
	private int originalBOMQuantity, lastBOMQuantity;
	private WO wo;

	private EVEManager eveManager;
	/**
	 * Set only by setDisplayNotAllPicked; when true, validateStep requires the consume-when-short
	 * right.
	 */
	private boolean hasShortItems;
	private FBTableModel<ConsumeItemRowData> tblConsumeModel;
	private JPanel pnlContent;
	private JTextArea lblWarning;
	private JLabel lblBomQuantity;
	private FBTextFieldInt txtBOMQty;
	private JScrollPane scrConsume;
	private FBTable tblConsume;

	public WOSaveConsumeStep(String header, EVEManager eveManager) {
		super(TITLE, header + "\n" + DESCRIPTION);

		this.eveManager = eveManager;

		// Initialize step with no bullets
		setChoiceStep(false);

		// Initialize components
		initComponents();

		// Register components
		ComponentController c = new ComponentController();
		c.registerComponent(txtBOMQty, false, true, true);

		// Initialize table model
		tblConsumeModel = new FBTableModel<ConsumeItemRowData>(tblConsume, ConsumeItemRowData.getTableSettings());
		tblConsumeModel.setName("tblConsume");
		tblConsumeModel.loadGUISettings();

		// validate entered quantities once editing stops
		tblConsume.addCellEditorListener(new JideCellEditorAdapter() {
			@Override
			public void editingStopped(ChangeEvent e) {
				// Only editors whose class name contains "GenericEditor" are checked, and their
				// value is cast to Quantity; other editors are ignored here.
				if (e.getSource().getClass().toString().contains("GenericEditor")) {
					Quantity qty = (Quantity) ((DefaultCellEditor) e.getSource()).getCellEditorValue();
					// The edited row is taken to be the table's currently selected row.
					ConsumeItemRowData rowData = tblConsumeModel.getSelectedRowData();
					// A negative value gets the zero message, and any other value rejected by
					// isQtyValid gets the add-materials message. The dialog only warns: the value
					// stays in the row and validateStep checks it again.
					if (qty != null && !rowData.isQtyValid(qty)) {
						if (qty.lessThan(0)) {
							UtilGui.showErrorMessageDialog(
									"The quantity to consume must be greater than or equal to zero.", "Invalid Quantity");
						} else {
							UtilGui.showErrorMessageDialog(
									"Add additional materials to the WO Details tab before finishing.", "Add Materials");
						}
					}
				}
			}
		});
	}

	/**
	 * Must run before the step is shown, because initContent reads originalBOMQuantity to enable
	 * the field and the focus handler reads wo. Setting lastBOMQuantity to the original makes a
	 * focus loss without a change do nothing.
	 */
	public void setData(List<ConsumeItem> consumeItemList, int originalBOMQuantity, WO wo) {
		setConsumeItems(consumeItemList);
		this.originalBOMQuantity = originalBOMQuantity;
		this.lastBOMQuantity = originalBOMQuantity;
		this.txtBOMQty.setInt(originalBOMQuantity);
		this.wo = wo;
	}

	/**
	 * Replaces every table row, with one row per consume item in list order.
	 */
	private void setConsumeItems(List<ConsumeItem> consumeItemList) {
		List<ConsumeItemRowData> rowDataList = new ArrayList<ConsumeItemRowData>();
		for (ConsumeItem consumeItem : consumeItemList) {
			ConsumeItemRowData row = new ConsumeItemRowData(consumeItem);
			rowDataList.add(row);
		}
		this.tblConsumeModel.setTableData(rowDataList);
	}

	/**
	 * Without an EVEManager the right is treated as absent.
	 */
	private boolean canConsumeWhenShort() {
		return this.eveManager != null
				&& this.eveManager.getUserCredentials().hasRight("Manufacture Order-Consume When Short");
	}

	/**
	 * Drops rows whose UOM quantity is not greater than zero, unlike getRawConsumeItemList, which
	 * returns every row.
	 */
	public ArrayList<ConsumeItem> getConsumeItemList() {
		ArrayList<ConsumeItem> consumeItemList = new ArrayList<ConsumeItem>();
		for (ConsumeItemRowData rowData : tblConsumeModel.getTableData()) {
			ConsumeItem consumeItem = rowData.getConsumeItem();
			if (consumeItem.getUOMQuantity().greaterThanZero()) {
				consumeItemList.add(consumeItem);
			}
		}
		return consumeItemList;
	}

	public ArrayList<ConsumeItem> getRawConsumeItemList() {
		ArrayList<ConsumeItem> consumeItemList = new ArrayList<ConsumeItem>();
		for (ConsumeItemRowData rowData : tblConsumeModel.getTableData()) {
			ConsumeItem consumeItem = rowData.getConsumeItem();
			consumeItemList.add(consumeItem);
		}
		return consumeItemList;
	}

	/**
	 * Return a HashMap of WOItemIDs and their associated ConsumeItems
	 */
	public HashMap<Integer, ArrayList<ConsumeItem>> getConsumeItemMap() {
		// Groups the nonzero items by WO item ID, keeping table order inside each list; for
		// example, two rows with WO item ID 7 give key 7 mapped to both items.
		HashMap<Integer, ArrayList<ConsumeItem>> consumeItemMap = new HashMap<Integer, ArrayList<ConsumeItem>>();
		for (ConsumeItem consumeItem : getConsumeItemList()) {
			int woItemID = consumeItem.getWOItemID();
			ArrayList<ConsumeItem> consumeItemList;
			if (consumeItemMap.containsKey(woItemID)) {
				consumeItemList = consumeItemMap.get(woItemID);
			} else {
				consumeItemList = new ArrayList<ConsumeItem>();
				consumeItemMap.put(woItemID, consumeItemList);
			}
			consumeItemList.add(consumeItem);
		}
		return consumeItemMap;
	}

	@Override
	public void validateStep() throws FbiException {

		// check for short items
		if (hasShortItems && !canConsumeWhenShort()) {
			throw new FbiException(FbiMessage.GENERAL, "Not all items for this WO have been picked! "
					+ "This order cannot be fulfilled until all items are picked or until "
					+ "the materials needed are changed.");
		}

		// check the quantity to consume
		if (bomQuantityOutOfRange()) {
			// Focus returns to the BOM field before throwing, so the user lands on the bad value.
			txtBOMQty.requestFocusInWindow();
			throw new FbiException(FbiMessage.GENERAL, "The BOM Quantity to consume must be between 1 and "
					+ originalBOMQuantity);
		}

		// check the assigned component quantities and serial numbers
		tblConsumeModel.saveGUISettings();
		// Rows are checked in table order, and the first failing check throws, so later rows are
		// not examined.
		List<RowDataWrapper<ConsumeItemRowData>> consumeItems = this.tblConsumeModel.getRows();
		boolean hasConsumeQty = false;
		for (RowDataWrapper<ConsumeItemRowData> wrapper : consumeItems) {
			ConsumeItem item = wrapper.getData().getConsumeItem();
			// Only negative quantities fail here; zero rows pass and are judged together after the
			// loop.
			if (!item.getUOMQuantity().greaterThanOrEqualToZero()) {
				throw new FbiException(FbiMessage.GENERAL, "Must have a quantity greater than zero!");
			}

			// Check that we aren't consuming more than the original quantity for pickable parts
			UOM baseUom = item.getUOMQuantity().getBaseUOM();

			// Both quantities are converted to the current quantity's base UOM so that different
			// UOMs compare. The cap applies only to pickable parts, so a non-pickable part may
			// exceed its original quantity.
			if ((item.getUOMQuantity().getQuantity(baseUom).compareTo(item.getOrignalUOMQuantity().getQuantity(baseUom)) > 0) 
					&& item.getPart().isPickable()) {
				throw new FbiException(FbiMessage.GENERAL, "Quantity to consume must be less than or equal to the Quantity to pick.");
			}

			// Becomes true once any row has a nonzero quantity.
			if (!hasConsumeQty && !item.getUOMQuantity().isZero()) {
				hasConsumeQty = true;
			}

			// ensure the CRITICAL uom quantities fall on a valid part fraction
			UOMUtil.testQuantityWithUOM(item.getUOMQuantity());

			// Check that the number of serial numbers matches the requested quantity
			if (item.getTracking() != null && item.getTracking().isTrackingSN()) {
				// The quantity from getQuantity(1) is compared against the serial list size; a
				// mismatch reports both numbers.
				Quantity qtyEach = item.getUOMQuantity().getQuantity(1);
				int snListSize = item.getTracking().getSerialList().size();
				if (!qtyEach.equals(snListSize)) {
					throw new FbiException(FbiMessage.GENERAL,
							"The requested and supplied serial number quantities must match.\nRequested: " + qtyEach
									+ "\nFound: " + snListSize);
				}
			}


		}
		// make sure that at least one component has a value
		if (!hasConsumeQty) {
			// Reached when every row is zero, including when the table is empty.
			throw new FbiException(FbiMessage.GENERAL,
					"At least one item must have a quantity to consume that is greater than zero.");
		}

	}

	/**
	 * Returns the raw field value, which validateStep (not this getter) checks against the allowed
	 * range.
	 */
	public int getBOMQty() {
		return txtBOMQty.getInt();
	}

	@Override
	protected void initContent() {
		this.addComponent(pnlContent);

		// The allowed range is 1..originalBOMQuantity, so with an original of 1 or less there is
		// no other value to choose and the field is disabled.
		if (originalBOMQuantity <= 1) {
			txtBOMQty.setEnabled(false);
		} else {
			txtBOMQty.setEnabled(true);
		}

	}

	/**
	 * Inclusive range: with an original of 5, the values 1 to 5 pass and 0 or 6 are out of range.
	 * If the original is 0 or less, every value is out of range.
	 */
	public boolean bomQuantityOutOfRange() {
		int bomQty = txtBOMQty.getInt();
		return bomQty > originalBOMQuantity || bomQty < 1;
	}

	/**
	 * Builds per part-and-base-UOM totals of the scaled original quantities, skipping one-time
	 * items and summing rows that share a key. Example: an original BOM of 4 and a field value of
	 * 2 give a factor of 0.5, so two rows of the same part with originals 6 and 2 give a total of
	 * 4. Totals are not rounded, and short items are included.
	 */
	private HashMap<String, Quantity> getQtyRemaining() {
		HashMap<String, Quantity> qtyRemainingMap = new HashMap<String, Quantity>();
		Quantity factor = new Quantity(txtBOMQty.getInt()).divide(originalBOMQuantity);
		for (ConsumeItemRowData rowData : this.tblConsumeModel.getTableData()) {
			ConsumeItem consumeItem = rowData.getConsumeItem();

			// skip one-time items
			if (this.wo.getItemByID(consumeItem.getWOItemID()).isOneTimeItem()) {
				continue;
			}

			UOM baseUOM = consumeItem.getUOMQuantity().getBaseUOM();
			Quantity orgQty = consumeItem.getOrignalUOMQuantity().getQuantity(baseUOM);
			Quantity newQty = orgQty.multiply(factor);
			String key = getQtyMapKey(consumeItem.getPart().getID(), baseUOM.getCode());
			if (qtyRemainingMap.containsKey(key)) {
				Quantity partQty = qtyRemainingMap.get(key);
				newQty = newQty.add(partQty);
			}
			qtyRemainingMap.put(key, newQty);
		}
		return qtyRemainingMap;
	}

	/**
	 * For example, part 12 with UOM code X gives the key "12-X".
	 */
	private String getQtyMapKey(int partID, String uomCode) {
		return partID + "-" + uomCode;
	}

	/**
	 * Returns qty unchanged when UOMUtil accepts it in the base UOM. If testQuantityWithUOM
	 * throws, the value is rounded up, so an invalid 2.5 would become 3. The rounded value is not
	 * tested again.
	 */
	private Quantity getValidQty(Quantity qty, UOM baseUOM) {
		try {
			UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(qty, baseUOM));
		} catch (FbiException e1) {// only try to round if we get an error
			qty = qty.roundUp(); // use ceiling so that we don't get too short
		}
		return qty;
	}

	/**
	 * Note: this is done so that we can display a different warning message for
	 * WO's that are in an unpicked state.
	 */
	public void setDisplayNotAllPicked(boolean showWarning) {

		// The message text depends on the right, while visibility and hasShortItems both follow
		// showWarning, so passing false hides the warning and lifts the short check in
		// validateStep.
		if (!canConsumeWhenShort()) {
			lblWarning
					.setText("WARNING: Not all items for this WO have been picked! "
							+ "This order cannot be fulfilled until all items are picked or until "
							+ "the materials needed are changed.");

		} else {
			lblWarning
					.setText("WARNING: Not all items for this WO have been picked! "
							+ "Quantities in Red may need to be manually adjusted.");
		}

		lblWarning.setVisible(showWarning);
		hasShortItems = showWarning;
	}

	/**
	 * Example: with a factor of 0.5, two rows of one part with originals 3 and 3 give a pool of 3.
	 * The first row's 1.5 rounds up to 2, leaving 1. The second row's 2 exceeds 1, so it gets 1
	 * and the pool drops to 0.
	 */
	private void txtBOMQtyFocusLost() {
		if (bomQuantityOutOfRange()) {
			return;
		} else if (lastBOMQuantity == txtBOMQty.getInt()) {
			return;
		}

		HashMap<String, Quantity> qtyRemainingMap = getQtyRemaining();
		Quantity factor = new Quantity(txtBOMQty.getInt()).divide(originalBOMQuantity);
		for (ConsumeItemRowData rowData : this.tblConsumeModel.getTableData()) {
			ConsumeItem consumeItem = rowData.getConsumeItem();

			// skip one-time items and items that are short
			if (this.wo.getItemByID(consumeItem.getWOItemID()).isOneTimeItem() || consumeItem.hasShort()) {
				// Short rows keep their quantities, but their scaled share still sits in the pool
				// from getQtyRemaining.
				continue;
			}

			UOM baseUOM = consumeItem.getUOMQuantity().getBaseUOM();
			Quantity orgQty = consumeItem.getOrignalUOMQuantity().getQuantity(baseUOM);
			Quantity newQty = orgQty.multiply(factor);
			newQty = getValidQty(newQty, baseUOM);
			String key = getQtyMapKey(consumeItem.getPart().getID(), baseUOM.getCode());

			// The key is always present, because getQtyRemaining builds keys from the same rows
			// and skips the same one-time items.
			Quantity qtyRemaining = qtyRemainingMap.get(key);

			// ensure we don't consume more than is left
			if (qtyRemaining.lessThan(newQty)) {
				newQty = qtyRemaining;
				newQty = getValidQty(newQty, baseUOM);
				qtyRemainingMap.put(key, Quantity.quantityZero);
			} else {
				qtyRemaining = qtyRemaining.subtract(newQty);
				// The leftover pool is also brought to a valid fraction before later rows of the
				// same part draw from it.
				qtyRemaining = getValidQty(qtyRemaining, baseUOM);
				qtyRemainingMap.put(key, qtyRemaining);
			}

			// Overwrites any hand-edited quantity on eligible rows.
			rowData.setNewQuantity(newQty);
		}

		// Recording the applied value means an Enter press followed by a focus loss recomputes
		// only once.
		lastBOMQuantity = txtBOMQty.getInt();
		tblConsume.repaint();
	}

	/**
	 * Enter in the field reuses the focus-lost recalculation.
	 */
	private void txtBOMQtyActionPerformed() {
		txtBOMQtyFocusLost();
	}


	/**
	 * Builds a three-row grid: the warning across both columns, then the label and BOM field, then
	 * the table's scroll pane across both columns.
	 */
	private void initComponents() {
		pnlContent = new JPanel();
		lblWarning = new JTextArea();
		lblBomQuantity = new JLabel();
		txtBOMQty = new FBTextFieldInt();
		scrConsume = new JScrollPane();
		tblConsume = new FBTable();

		// ======== pnlContent ========
		{
			pnlContent.setName("pnlContent");
			pnlContent.setLayout(new GridBagLayout());
			((GridBagLayout) pnlContent.getLayout()).columnWidths = new int[] { 0, 0, 0 };
			((GridBagLayout) pnlContent.getLayout()).rowHeights = new int[] { 0, 0, 0, 0 };
			((GridBagLayout) pnlContent.getLayout()).columnWeights = new double[] { 0.0, 1.0, 1E-4 };
			((GridBagLayout) pnlContent.getLayout()).rowWeights = new double[] { 0.0, 0.0, 1.0, 1E-4 };

			// ---- lblWarning ----
			lblWarning
					.setText("WARNING: Not all items for this WO have been picked! Quantities in Red may need to be manually adjusted.");
			// A non-editable, transparent, word-wrapping text area lets the long red warning wrap
			// like a multi-line label.
			lblWarning.setForeground(Color.red);
			lblWarning.setEditable(false);
			lblWarning.setOpaque(false);
			lblWarning.setLineWrap(true);
			lblWarning.setWrapStyleWord(true);
			lblWarning.setName("lblWarning");
			pnlContent.add(lblWarning, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

			// ---- lblBomQuantity ----
			lblBomQuantity.setText("BOM Quantity to Consume:");
			lblBomQuantity.setLabelFor(txtBOMQty);
			lblBomQuantity.setName("lblBomQuantity");
			pnlContent.add(lblBomQuantity, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			// ---- txtBOMQty ----
			txtBOMQty.setName("txtBOMQty");
			// Both listeners lead to the same recalculation, which guards itself against repeats.
			txtBOMQty.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					txtBOMQtyFocusLost();
				}
			});
			txtBOMQty.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					txtBOMQtyActionPerformed();
				}
			});
			pnlContent.add(txtBOMQty, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

			// ======== scrConsume ========
			{
				scrConsume.setName("scrConsume");

				// ---- tblConsume ----
				tblConsume.setName("tblConsume");
				scrConsume.setViewportView(tblConsume);
			}
			pnlContent.add(scrConsume, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}
	}

}
