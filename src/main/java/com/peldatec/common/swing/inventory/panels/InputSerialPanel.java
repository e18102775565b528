/*
 * A Swing panel that collects serial-number entries for a part, up to a target quantity, and keeps
 * them in a SerialListPanel. The constructor builds the components and Ctrl+Shift shortcuts. init
 * supplies the event manager, part id and wizard flag. setPartTracking builds one input row per
 * serial-type tracking entry, and setQuantity or setSerialNumbers set the target and any existing
 * entries. Entries arrive from the text fields, the batch and file dialogs, or auto generation
 * from the first tracking entry's next value. After each change, setTotalLabel and enableAdd
 * refresh the count label and the button states. isPanelValid records the reason for any failure
 * in errorMessage.
 */
package com.peldatec.common.swing.inventory.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.inventory.data.SerialBoxRowData;
import com.peldatec.client.modules.inventory.panels.SerialListPanel;
import com.peldatec.common.swing.inventory.dialogs.BatchSerialDialog;
import com.peldatec.common.swing.inventory.dialogs.FileSerialDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.ui.Decorators;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.impl.tracking.SerialBoxImpl;
import com.dortevia.fbo.impl.tracking.SerialNumImpl;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.jdc.util.ComponentController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class InputSerialPanel extends JPanel {

	/**
	 * Default controller, so setPartTracking can register fields even when registerController is
	 * never called; registerController replaces it.
	 */
	private ComponentController componentController = new ComponentController();
	/**
	 * Target number of entries. With limitSNList, setting it to zero through setQuantity clears
	 * the list.
	 */
	private Quantity quantity = Quantity.quantityZero;
	/**
	 * Not changed anywhere here, so it stays true. When true, counts are compared with quantity
	 * for the label, validation and adding; when false, one entry is enough.
	 */
	private boolean showProgress = true;
	/**
	 * Word put into tooltips and the delete message, lower-cased before use.
	 */
	private String numberLabel = "Serial";
	/**
	 * Reason for the last failed check, set by getSerialsEntered, isPanelValid and hasEmptySN; a
	 * later successful check does not clear it.
	 */
	private String errorMessage = "";
	/**
	 * Null until setPartTracking is called; enableAdd and enableControls check it with
	 * Util.isEmpty before reading it.
	 */
	private List<PartTracking> partTrackingList;
	/**
	 * Input fields created by setPartTracking, one per serial-type tracking entry in list order;
	 * their indexes drive Enter-key navigation.
	 */
	private List<FBTextField> textFieldList;

	/**
	 * Indicates whether we should limit the number of SN added to the
	 * quantity.
	 */
	private boolean limitSNList = true;

	/**
	 * These three values, set by init, decide whether the auto tracking button is shown and
	 * whether generated values are saved.
	 */
	private EVEManager eveManager;
	private int partId;
	private boolean isNewPartWizard;

	/**
	 * initComponents must run first: it creates the buttons the shortcuts bind to and the
	 * components that setNumberLabel puts tooltips on.
	 */
	public InputSerialPanel() {
		initComponents();

		// Shortcuts: Ctrl+Shift+A adds, B batch, F file, Z auto tracking, D delete.
		registerCtrlKeyEvent(btnAddSerial, KeyEvent.VK_A, "btnAddSerial");
		registerCtrlKeyEvent(btnBatchSerial, KeyEvent.VK_B, "btnBatchSerial");
		registerCtrlKeyEvent(btnFileSerial, KeyEvent.VK_F, "btnFileSerial");
		registerCtrlKeyEvent(btnAutoTracking, KeyEvent.VK_Z,
				"btnAutoTracking");
		registerCtrlKeyEvent(btnDeleteSerial, KeyEvent.VK_D, "btnDeleteSerial");

		textFieldList = new ArrayList<FBTextField>();

		setNumberLabel(numberLabel);
	}

	/**
	 * With false, setQuantity and setSerialNumbers never cut the list down to the quantity.
	 */
	public InputSerialPanel(boolean limitSNList) {
		this();
		this.limitSNList = limitSNList;
	}

	/**
	 * Call this before controls are refreshed, so the auto tracking visibility test can see a part
	 * id or wizard flag and a manager; savePartTracking needs eveManager to be non-null.
	 */
	public void init(EVEManager eveManager, int partId,
			boolean isNewPartWizard) {
		this.eveManager = eveManager;
		this.partId = partId;
		this.isNewPartWizard = isNewPartWizard;
	}

	// Binds Ctrl+Shift+key to the button's action
	private void registerCtrlKeyEvent(AbstractButton button, int keyCode,
			String name) {
		// Both Ctrl and Shift must be held. WHEN_IN_FOCUSED_WINDOW fires the ButtonAction while
		// any component in the window has focus, not only the button.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode,
				KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK);
		button.getActionMap().put(name, new ButtonAction(button));
		button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke,
				name);
	}

	/**
	 * Focus on the first serial number entry
	 */
	@Override
	public boolean requestFocusInWindow() {
		// Returns false when setPartTracking has not yet built any fields.
		boolean focusGained = false;
		if (textFieldList != null && textFieldList.size() > 0) {
			JTextField txtSerialNum = textFieldList.get(0);
			focusGained = txtSerialNum.requestFocusInWindow();
			// Setting the dot to 0 and then moving it to the end selects all the text, so the next
			// keystroke replaces the previous entry.
			txtSerialNum.getCaret().setDot(0);
			txtSerialNum.getCaret().moveDot(txtSerialNum.getText().length());
		}
		return focusGained;
	}

	public void registerController(ComponentController componentController) {
		this.componentController = componentController;
	}

	public void enableControls(boolean enable) {
		txtSerialNum.setEnabled(enable);
		btnAddSerial.setEnabled(enable);
		btnBatchSerial.setEnabled(enable);
		btnFileSerial.setEnabled(enable);

		// Shown only when the part exists (id > 0) or a wizard is running, a manager is set, there
		// is exactly one tracking entry, and that entry has a next value to count from.
		btnAutoTracking
				.setVisible((partId > 0 || isNewPartWizard) && eveManager != null
						&& !Util.isEmpty(partTrackingList)
						&& partTrackingList.size() == 1
						&& !Util.isEmpty(partTrackingList.get(0).getNextValue()));
		// enableAdd recomputes this and the other add buttons from the quantity, so a later call
		// can override what is set here.
		btnAutoTracking.setEnabled(enable);
		btnDeleteSerial.setEnabled(enable);
	}

	private void setTotalLabel(int count) {
		if (isShowProgress()) {
			// For example, count 3 with quantity 5 shows "3 of 5 entered".
			totalLabel.setText(count + " of " + quantity + " entered");
		} else {
			totalLabel.setText(count + " entered");
		}
	}

	public void setQuantity(Quantity qty) {
		quantity = qty;

		// Shrinking case, for example quantity going from 5 to 3 with 5 entries. Zero is excluded
		// here and handled by the branch below, only when limited. A larger quantity leaves the
		// list unchanged.
		if (qty.lessThan(pnlSerialList.getSerialCount()) && !qty.isZero()) {
			// accomodate for quantity changes after the initial change
			ArrayList<SerialBox> originalList = pnlSerialList.getSerialBoxList();
			if (limitSNList) {
				// Keeps the first qty entries, for example entries 0 to 2 when qty is 3.
				pnlSerialList.setSerialList(new ArrayList<SerialBox>(
					originalList.subList(0, qty.intValue()))
				);
			} else {
				pnlSerialList.setSerialList(originalList);
			}
		} else if (limitSNList && qty.isZero()) {
			// Zero quantity with limiting empties the list.
			pnlSerialList.setSerialList(new ArrayList<SerialBox>());
		}
		setTotalLabel(pnlSerialList.getSerialCount());
		enableAdd();
	}

	public void setPartTracking(List<PartTracking> partTrackingList) {
		this.partTrackingList = partTrackingList;
		textFieldList.clear();

		// create a label and text field for each fact associated with the part
		FBTextField txtSerialNum;
		JLabel lblSerialNum;
		int index = 0;

		// Removing all rows also drops the initial single-field row created in initComponents.
		pnlSNInput.removeAll();
		for (PartTracking partTracking : partTrackingList) {

			// Tracking entries that are not serial numbers get no row, and index only counts the
			// rows that are built, so grid rows and name suffixes stay contiguous.
			if (partTracking.getTrackingType() != PartTrackingTypeConst.SERIAL_NUM) {
				continue;
			}

			// create label
			lblSerialNum = new JLabel(partTracking.getName() + ":");
			lblSerialNum.setName("lbl" + partTracking.getName() + index);
			pnlSNInput.add(lblSerialNum, new GridBagConstraints(0, index, 1,
					1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
					0));

			// create text field
			txtSerialNum = new FBTextField(41);
			txtSerialNum.setName("txt" + partTracking.getName() + index);
			Decorators.addIncDec(txtSerialNum);
			componentController.registerComponent(txtSerialNum, true, true);

			// A final copy of the loop index, so each listener reports its own field position.
			final int compIndex = index;
			txtSerialNum.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					txtSerialActionPerformed(compIndex);
				}
			});

			pnlSNInput.add(txtSerialNum, new GridBagConstraints(1, index, 1, 1,
					0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			// index always equals the current size here, so this appends.
			textFieldList.add(index, txtSerialNum);

			index++;
		}
		// The list panel receives the whole tracking list, including entries that were skipped for
		// input rows.
		pnlSerialList.init(partTrackingList, true);
	}
	
	/**
	 * Enter in any field except the last moves focus to the next field; Enter in the last one adds
	 * the entry. With two fields, Enter in field 0 focuses field 1, and Enter in field 1 adds.
	 */
	private void txtSerialActionPerformed(int compIndex) {
		if (compIndex < (textFieldList.size() - 1)) {
			JTextField nextField = textFieldList.get(compIndex + 1);
			nextField.requestFocus();
		} else {
			addSerialNumber();
		}
	}

	public List<SerialBox> getSerialNumbers() {
		return pnlSerialList.getSerialBoxList();
	}

	public void setSerialNumbers(List<SerialBox> serialBoxList) {
		List<SerialBox> serialList = serialBoxList;
		// Cuts only when limited, quantity is positive and the list has at least quantity entries;
		// quantity 3 with 5 boxes keeps the first 3. The stored quantity itself is not changed.
		if (limitSNList && quantity.greaterThan(0) && !serialList.isEmpty() && quantity.lessThanOrEqualTo(serialList.size())) {
			serialList = new ArrayList<SerialBox>(serialBoxList.subList(0, (int) quantity.doubleValue()));
		}
		pnlSerialList.setSerialList(serialList);
		setTotalLabel(pnlSerialList.getSerialCount());
		enableAdd();
	}

	public void setSerialNumbers(List<SerialBox> serialBoxList, Quantity qty) {
		List<SerialBox> serialList = serialBoxList;
		if (limitSNList && qty.greaterThan(0) && !serialList.isEmpty() && qty.lessThanOrEqualTo(serialList.size())) {
			serialList = new ArrayList<SerialBox>(serialBoxList.subList(0, (int) qty.doubleValue()));
		}
		pnlSerialList.setSerialList(serialList);
		// setQuantity then refreshes the label and buttons; its shrink branch does nothing more
		// because the list is already no longer than qty.
		setQuantity(qty);
	}

	public boolean isPanelValid() {
		// Checks run in order: count, then duplicates, then blanks. The first failure's message is
		// the one left in errorMessage.
		if (getSerialsEntered() != 0) {
			return false;
		}

		// Test for duplicates
		if (pnlSerialList.hasDuplicates()) {
			errorMessage = "Duplicate serial numbers are not permitted. "
					+ pnlSerialList.getDuplicateSN();
			return false;
		}

		// Test for empty SN
		if (hasEmptySN()) {
			return false;
		}

		return true;
	}
	
	public boolean hasEmptySN() {
		// Any blank field in any entry fails the whole list.
		for (SerialBox serialBox: pnlSerialList.getSerialBoxList()) {
			for (SerialNum serialNum: serialBox.getSerialList()) {
				String num = serialNum.getSerialNum();
				if (Util.isEmpty(num)) {
					errorMessage = "Serial numbers must not be blank.";
					return true;
				}
			}
		}
		return false;
	}

	private void enableAdd() {
		int currentCount = pnlSerialList.getSerialCount();
		// Adding stays enabled only below the target: quantity 2 with 2 entries disables add,
		// file, batch and auto tracking, while delete stays enabled because entries exist.
		boolean enable = quantity.greaterThan(currentCount);
		btnAddSerial.setEnabled(enable);
		btnFileSerial.setEnabled(enable);
		btnBatchSerial.setEnabled(enable);

		btnAutoTracking
				.setVisible((partId > 0 || isNewPartWizard) && eveManager != null
						&& !Util.isEmpty(partTrackingList)
						&& partTrackingList.size() == 1
						&& !Util.isEmpty(partTrackingList.get(0).getNextValue()));
		btnAutoTracking.setEnabled(enable);
		boolean hasSerials = currentCount > 0;
		btnDeleteSerial.setEnabled(hasSerials);
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Returns 0 when the count of entered serial numbers is right, -1 when
	 * there are too few and 1 when there are too many; sets the error
	 * message otherwise.
	 * 
	 * @return int
	 */
	public int getSerialsEntered() {
		int size = pnlSerialList.getSerialCount();
		int result = 0;
		if (isShowProgress()) {
			// The size is compared through Quantity's own methods, so a fractional quantity such
			// as 2.5 never equals a count.
			if (quantity.equals(size)) {
				result = 0;
			} else if (quantity.greaterThan(size)) {
				result = -1;
				errorMessage = "There are too few serial numbers entered.";
			} else {
				result = 1;
				errorMessage = "There are too many serial numbers entered.";
			}
		} else {
			if (size > 0) {
				result = 0;
			} else {
				errorMessage = "There are too few serial numbers entered.";
				result = -1;
			}
		}
		return result;
	}

	/**
	 * Returns the first given box that the list panel reports as matching a box it already holds,
	 * or null when none does.
	 */
	public SerialBox getDuplicate(List<SerialBox> serialBoxes) {
		// test if serialBoxList has any matching serial number
		for (SerialBox serialBox : serialBoxes) {
			if (pnlSerialList.hasDuplicate(serialBox)) {
				return serialBox;
			}
		}
		return null;
	}

	// Creates a new SN from the text fields; verifies that all fields are
	// populated
	private void addSerialNumber() {
		int count = pnlSerialList.getSerialCount();
		// When progress is shown and the target is already reached, nothing is added, but the
		// buttons are still refreshed below.
		if (!isShowProgress() || quantity.greaterThan(count)) {
			SerialBox serialBox = new SerialBoxImpl();
			for (int i = 0; i < partTrackingList.size(); i++) {
				PartTracking partTracking = partTrackingList.get(i);
				JTextField txtSerialNum = textFieldList.get(i);

				String serial = txtSerialNum.getText();
				// A blank field stops the add and focuses that field; parts of the box built from
				// earlier fields are discarded.
				if (Util.isEmpty(serial)) {
					UtilGui
							.showErrorMessageDialog(
									partTracking.getName()
											+ " cannot be empty.",
									"Serial Number Required");
					txtSerialNum.requestFocus();
					return;
				}

				SerialNum serialNum = new SerialNumImpl();
				serialNum.setPartTracking(partTracking);
				// The value is stored trimmed, and the field text is left as typed.
				serialNum.setSerialNum(serial.trim());
				serialBox.addSerialNum(serialNum);
			}

			// The complete box is checked against the list before anything is added.
			if (pnlSerialList.hasDuplicates(serialBox)) {
				UtilGui.showErrorMessageDialog(
						"The serial number already exists in the list.",
						"Duplicate Serial Number");
				requestFocusInWindow();
				return;
			}

			pnlSerialList.addSerialBox(serialBox);

			setTotalLabel(pnlSerialList.getSerialCount());
			// The fields keep their text; refocusing selects the first field's text so the next
			// value overwrites it.
			requestFocusInWindow();
		}
		enableAdd();

	}

	/**
	 * Appends without a limit or duplicate check and does not call enableAdd, so callers refresh
	 * the buttons themselves.
	 */
	public void addSerialNumbers(List<SerialBox> serialBoxList) {
		pnlSerialList.addSerialList(serialBoxList);
		setTotalLabel(pnlSerialList.getSerialCount());
	}

	public boolean hasDuplicates(List<SerialBox> serialBoxList) {
		return pnlSerialList.hasDuplicates(serialBoxList);
	}

	/**
	 * The dialog receives this panel and the tracking list. Once setVisible returns, setQuantity
	 * reapplies the current quantity, cutting the list back to the limit and refreshing the label.
	 */
	private void btnFileSerialActionPerformed() {
		FileSerialDialog dlg = new FileSerialDialog(this, partTrackingList);
		dlg.setVisible(true);

		setQuantity(quantity);
		enableAdd();
	}

	private void btnBatchSerialActionPerformed() {
		// Count still missing, for example quantity 10 with 4 entries gives 6, which is passed to
		// the dialog.
		int qtyNeeded = (int) quantity.subtract(
				pnlSerialList.getSerialCount()).doubleValue();
		BatchSerialDialog dlg = new BatchSerialDialog(this, partTrackingList,
				qtyNeeded);
		dlg.setVisible(true);
		enableAdd();
	}

	private void btnDeleteSerialActionPerformed() {
		// Verify some rows are selected
		if (pnlSerialList.getSelectedRowCount() < 1) {
			String msg = "You must first select a "
					+ numberLabel.toLowerCase(Locale.US) + " number to delete.";
			UtilGui.showErrorMessageDialog(msg, "Nothing Selected");
			return;
		}

		// Ensure the seleted rows are not committed.
		for (SerialBoxRowData rowData : pnlSerialList.getSelectedRows()) {
			if (rowData.isCommitted()) {
				String msg = "The selected serial number(s) are committed.";
				UtilGui.showErrorMessageDialog(msg, "Committed Serial Number");
				return;
			}
		}

		pnlSerialList.deleteSelectedRows();
		setTotalLabel(pnlSerialList.getSerialCount());
		enableAdd();
	}

	private void btnAddSerialActionPerformed() {
		addSerialNumber();
	}

	public boolean isShowProgress() {
		return showProgress;
	}

	public void setNumberLabel(String numberLabel) {
		this.numberLabel = numberLabel;
		// Locale.US keeps lower-casing independent of the user's locale.
		txtSerialNum.setToolTipText("Enter "
				+ numberLabel.toLowerCase(Locale.US) + " number, hit enter");
		pnlSerialList.setToolTipText("List of "
				+ numberLabel.toLowerCase(Locale.US) + " numbers, select one "
				+ "to edit it.");
		btnAddSerial.setToolTipText("Add the "
				+ numberLabel.toLowerCase(Locale.US) + " number to the list.");
		btnBatchSerial.setToolTipText("Add several "
				+ numberLabel.toLowerCase(Locale.US)
				+ " numbers to the list.");
		btnFileSerial.setToolTipText("Read several "
				+ numberLabel.toLowerCase(Locale.US) + " numbers from a file.");
		btnAutoTracking.setToolTipText("Auto generate several "
				+ numberLabel.toLowerCase(Locale.US) + " numbers.");
		btnDeleteSerial.setToolTipText("Delete "
				+ numberLabel.toLowerCase(Locale.US) + " number.");
	}

	/**
	 * Builds qtyNeeded one-field boxes, starting at the tracking entry's next value and stepping
	 * each value with Util.incrementStr.
	 */
	private void btnAutoTrackingActionPerformed() {
		// For example, quantity 5 with 2 entries generates 3 values.
		int qtyNeeded = (int) quantity.subtract(
				pnlSerialList.getSerialCount()).doubleValue();
		PartTracking partTracking = partTrackingList.get(0);
		String nextValue = partTracking.getNextValue();
		// generate list of SerialBox
		ArrayList<SerialBox> serialBoxList = new ArrayList<SerialBox>();
		for (int i = 0; i < qtyNeeded; i++) {
			SerialBox serialBox = new SerialBoxImpl();
			ArrayList<SerialNum> serialNumList = new ArrayList<SerialNum>();
			SerialNum serialNum = new SerialNumImpl();
			serialNum.setPartTracking(partTracking);
			serialNum.setSerialNum(nextValue);
			serialNumList.add(serialNum);
			nextValue = Util.incrementStr(nextValue);
			serialBox.setSerialList(serialNumList);
			serialBoxList.add(serialBox);
		}
		// update nextValue
		partTracking.setNextValue(nextValue);

		// Saves the nextValue updating
		if (!isNewPartWizard) {
			savePartTracking(partTracking);
		}

		if (hasDuplicates(serialBoxList)) {
			String msg = "At least one of the specified numbers is already in "
					+ "the list. Should I continue? Select \"Yes\" to add "
					+ "non duplicate numbers. Select \"No\" to cancel.";
			int choice = UtilGui.showConfirmDialog(msg, "Duplicates Found",
					JOptionPane.YES_NO_OPTION);
			// Only an explicit No cancels; any other answer falls through and passes the whole
			// generated list to addSerialNumbers.
			if (choice == JOptionPane.NO_OPTION) {
				return;
			}
		}

		addSerialNumbers(serialBoxList);
		enableAdd();
	}

	private void savePartTracking(PartTracking partTracking) {
		// Sends an Inventory "updateNextValue" request carrying the tracking object and part id;
		// the response is not examined.
		EVEvent request = eveManager.createRequest("Inventory",
				"updateNextValue");
		request.addObject("tracking", partTracking);
		request.add("Part ID", partId);
		eveManager.sendAndWait(request);
	}

	/**
	 * Row 0 holds the input panel, row 1 the serial list with the vertical toolbar beside it, and
	 * row 2 the total label. Row 1 is the only row with weight, so it takes the extra height.
	 */
	private void initComponents() {
		pnlSNInput = new JPanel();
		JLabel lblSerialNum = new JLabel();
		txtSerialNum = new FBTextField();
		pnlSerialList = new SerialListPanel();
		totalLabel = new JLabel();
		FBSideToolbar tbrSerialNumber = new FBSideToolbar();
		btnAddSerial = new FBSideToolbarButton();
		btnBatchSerial = new FBSideToolbarButton();
		btnFileSerial = new FBSideToolbarButton();
		btnAutoTracking = new FBSideToolbarButton();
		btnDeleteSerial = new FBSideToolbarButton();

		// ======== this ========
		setName("this");
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWeights = new double[] { 1.0, 0.0 };
		((GridBagLayout) getLayout()).rowWeights = new double[] { 0.0, 1.0,
				0.0 };

		// ======== pnlSNInput ========
		{
			pnlSNInput.setName("pnlSNInput");
			pnlSNInput.setLayout(new GridBagLayout());
			((GridBagLayout) pnlSNInput.getLayout()).columnWidths = new int[] {
					0, 0, 0 };
			((GridBagLayout) pnlSNInput.getLayout()).rowHeights = new int[] {
					0, 0 };
			((GridBagLayout) pnlSNInput.getLayout()).columnWeights = new double[] {
					0.0, 1.0, 1.0E-4 };
			((GridBagLayout) pnlSNInput.getLayout()).rowWeights = new double[] {
					0.0, 1.0E-4 };

			// ---- lblSerialNum ----
			lblSerialNum.setText("Serial Number:");
			lblSerialNum.setName("lblSerialNum");
			pnlSNInput.add(lblSerialNum, new GridBagConstraints(0, 0, 1, 1,
					0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
					0));

			// ---- txtSerialNum ----
			txtSerialNum.setName("txtSerialNum");
			// The narrow preferred width leaves the column's weight to decide how wide the field
			// becomes.
			txtSerialNum.setPreferredSize(new Dimension(21, 21));
			txtSerialNum
					.setMaxCharacters(41);
			pnlSNInput.add(txtSerialNum, new GridBagConstraints(1, 0, 1, 1,
					0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		}
		add(pnlSNInput, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		// ======== pnlSerialList ========
		{
			pnlSerialList.setPreferredSize(new Dimension(23, 125));
			pnlSerialList.setOpaque(false);
			pnlSerialList.setName("pnlSerialList");
		}
		add(pnlSerialList, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		// ---- totalLabel ----
		totalLabel.setHorizontalAlignment(SwingConstants.CENTER);
		totalLabel.setText("0 of 0 entered");
		totalLabel.setName("totalLabel");
		add(totalLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));

		// ======== tbrSerialNumber ========
		{
			tbrSerialNumber.setFloatable(false);
			tbrSerialNumber.setOrientation(SwingConstants.VERTICAL);
			tbrSerialNumber.setBorderPainted(false);
			tbrSerialNumber.setRollover(true);
			tbrSerialNumber.setName("tbrSerialNumber");

			// ---- btnAddSerial ----
			btnAddSerial.setIcon(new ImageIcon(getClass().getResource(
					"/icon16/toolbar/others/add.png")));
			btnAddSerial.setName("InvInputSerialAddbtn");
			btnAddSerial.setMnemonic('A');
			btnAddSerial.setButtonSize(new Dimension(30, 22));
			btnAddSerial.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnAddSerialActionPerformed();
				}
			});
			tbrSerialNumber.add(btnAddSerial);

			// ---- btnBatchSerial ----
			btnBatchSerial
					.setIcon(new ImageIcon(
							getClass()
									.getResource(
											"/icon16/toolbar/others/add_serial_numbers.png")));
			btnBatchSerial.setName("InvInputSerialBatchbtn");
			btnBatchSerial.setButtonSize(new Dimension(30, 22));
			btnBatchSerial.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnBatchSerialActionPerformed();
				}
			});
			tbrSerialNumber.add(btnBatchSerial);

			// ---- btnFileSerial ----
			btnFileSerial
					.setIcon(new ImageIcon(
							getClass()
									.getResource(
											"/icon16/textanddocuments/documents/document_number.png")));
			btnFileSerial.setName("InvInputSerialFilebtn");
			btnFileSerial.setButtonSize(new Dimension(30, 22));
			btnFileSerial.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnFileSerialActionPerformed();
				}
			});
			tbrSerialNumber.add(btnFileSerial);

			// ---- btnAutoTracking ----
			btnAutoTracking
					.setIcon(new ImageIcon(
							getClass()
									.getResource(
											"/icon24/toolbar/others/auto-create.png")));
			btnAutoTracking.setName("InvInputSerialBatchbtn");
			btnAutoTracking.setButtonSize(new Dimension(30, 22));
			btnAutoTracking.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnAutoTrackingActionPerformed();
				}
			});
			tbrSerialNumber.add(btnAutoTracking);

			// ---- btnDeleteSerial ----
			btnDeleteSerial
					.setIcon(new ImageIcon(
							getClass()
									.getResource(
											"/icon16/textanddocuments/documents/document_delete.png")));
			btnDeleteSerial.setName("InvInputSerialDeletebtn");
			btnDeleteSerial.setButtonSize(new Dimension(30, 22));
			btnDeleteSerial.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnDeleteSerialActionPerformed();
				}
			});
			tbrSerialNumber.add(btnDeleteSerial);
		}
		add(tbrSerialNumber, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Created in initComponents. txtSerialNum keeps the initial field even after setPartTracking
	 * replaces the rows.
	 */
	private JPanel pnlSNInput;

	private FBTextField txtSerialNum;
	private SerialListPanel pnlSerialList;
	private JLabel totalLabel;
	private FBSideToolbarButton btnAddSerial;
	private FBSideToolbarButton btnBatchSerial;
	private FBSideToolbarButton btnFileSerial;
	private FBSideToolbarButton btnAutoTracking;
	private FBSideToolbarButton btnDeleteSerial;
}
