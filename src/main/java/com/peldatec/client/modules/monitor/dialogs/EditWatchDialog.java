/*
 * Modal dialog that edits one inventory Watch: a part, an alert quantity, a critical quantity and
 * a location group scope. The constructor builds the widgets and fills them from the watch through
 * setData. Whenever the part picker changes, setNewPart may give a newly chosen part default
 * levels, and setData runs again. When either level field loses focus, a fractional value is
 * rounded for parts counted in whole units. OK calls saveData, which checks every field in
 * getData, writes the values into the watch and saves it; the dialog closes only when that
 * succeeds, and modalResult tells the caller which button ended it.
 */
package com.peldatec.client.modules.monitor.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.part.data.PartSearchRowData;
import com.peldatec.common.data.monitor.Watch;
import com.peldatec.common.swing.BaseDialog;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.LGSumTypeConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class EditWatchDialog extends BaseDialog {
	public static final int DIALOG_HEIGHT = 250;
	public static final int DIALOG_WIDTH = 350;
	private final static Logger LOGGER = FBLogger.getLogger(EditWatchDialog.class);

	/**
	 * The watch is edited in place. A new part is written to it as soon as it is picked, while
	 * levels and location group reach it only when getData runs on OK.
	 */
	private Watch watch = null;
	private Frame parent = null;

	/**
	 * Builds a dialog for a new watch created from the given manager. The comparison is set only
	 * after the other constructor has already filled the fields from that watch.
	 */
	public EditWatchDialog(Frame parent, EVEManager eveManager, int userID) {
		this(parent, new Watch(eveManager));
		watch.setComparison(2);
	}

	public EditWatchDialog(Frame parent, Watch watch) {
		super(parent, true);

		this.parent = parent;
		this.watch = watch;

		initComponents();

		setLocationRelativeTo(parent);
		// Pressing Enter in any field triggers OK.
		getRootPane().setDefaultButton(okButton);
		pnlPart.init(false, false, PPStringPartNum.getMonitorTypes());
		// On each picker change, setNewPart may reset the watch's item and levels. setData then
		// rewrites every field from the watch, so values typed into the level fields are replaced
		// whenever the watch changed.
		pnlPart.getComboBox().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				setNewPart(pnlPart.getSelectedID());
				setData();
			}
		});
		ComponentController cc = new ComponentController();
		cc.registerComponent(criticalLevelTextField, false, true);
		cc.registerComponent(alertLevelTextField, false, true);
		cc.registerComponent(pnlPart.getComponent(), false, false);

		cboLocationGroup.init();

		// Two pseudo-groups whose IDs are the ALL and MINE sum-type IDs are added to the combo's
		// filter. getData and setData translate these IDs to and from the watch's sum type rather
		// than treating them as real location groups.
		List<LocationGroupRowData> extraData = new ArrayList<LocationGroupRowData>();

		extraData.add(new LocationGroupRowData(
			new LocationGroupImpl(LGSumTypeConst.ALL.getId(), ' ' + LGSumTypeConst.ALL.getName(), true, -1)));
		extraData.add(new LocationGroupRowData(
			new LocationGroupImpl(LGSumTypeConst.MINE.getId(), ' ' + LGSumTypeConst.MINE.getName(), true, -1)));
		((FBFilterLocationGroup) cboLocationGroup.getCombo().getFilter()).addExtraData(extraData);

		lgLabel.setVisible(true);
		cboLocationGroup.setVisible(true);
		// Runs last so that the part picker and the location group combo, including the ALL and
		// MINE entries, are initialized before the watch's values are selected in them.
		setData();
	}

	private void initComponents() {
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		contentPanel = new JPanel();
		partNumberLabel = new JLabel();
		alertLevelLabel = new JLabel();
		criticalLevelLabel = new JLabel();
		alertLevelTextField = new JTextField();
		criticalLevelTextField = new JTextField();
		pnlPart = new PPStringPartNum();
		jTextArea1 = new JTextArea();
		cboLocationGroup = new PPStringLocationGroupID();
		lgLabel = new JLabel();

		setTitle("Watch Options");
		setModal(true);
		setName("MonitorWatchOptionsDialog");
		// Closing from the window frame hides the dialog without setting modalResult, so it keeps
		// whatever value BaseDialog starts with.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		buttonPanel.setBorder(new EtchedBorder());
		buttonPanel.setName("MonitorWatchOptionsButtonPanel");
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		okButton.setText("OK");
		okButton.setName("MoniotrWatchOptnsOKButton");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButtonActionPerformed();
			}
		});

		buttonPanel.add(okButton);

		cancelButton.setText("Cancel");
		cancelButton.setName("MonitorWatchOptnsCancelBtn");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButtonActionPerformed();
			}
		});

		buttonPanel.add(cancelButton);

		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		contentPanel.setName("MonitorWatchOptnsContentPanel");
		// Grid rows are: 0 part, 1 location group, 2 explanatory text across both columns, 3 alert
		// level, 4 critical level. Column 0 holds the labels.
		contentPanel.setLayout(new GridBagLayout());

		partNumberLabel.setText("Part Number:");
		partNumberLabel.setName("MonitorWatchOptnsPartNumLabel");
		contentPanel.add(partNumberLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(6, 12, 0, 0), 0, 0));

		alertLevelLabel.setText("Alert Level:");
		alertLevelLabel.setName("MonitorWatchOptnsAlertLabel");
		alertLevelLabel
				.setToolTipText("Parts below this quantity will display a yellow icon. This typically represents the minimum quantity to have on hand before reordering.");
		contentPanel.add(alertLevelLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		criticalLevelLabel.setText("Critical Level:");
		criticalLevelLabel.setMaximumSize(new Dimension(76, 21));
		criticalLevelLabel.setMinimumSize(new Dimension(76, 21));
		criticalLevelLabel.setName("MonitorWatchOptnsCriticalLbl");
		criticalLevelLabel.setPreferredSize(new Dimension(76, 21));
		criticalLevelLabel
				.setToolTipText("Parts below this quantity will display a red icon. This typically represents the safety stock quantity.");
		contentPanel.add(criticalLevelLabel,
			new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

		alertLevelTextField.setMinimumSize(new Dimension(4, 21));
		alertLevelTextField.setName("MonitorWatchOptnsAlertTxtBx");
		alertLevelTextField.setPreferredSize(new Dimension(150, 21));
		alertLevelTextField
				.setToolTipText("Parts below this quantity will display a yellow icon. This typically represents the minimum quantity to have on hand before reordering.");
		alertLevelTextField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				alertLevelTextFieldFocusLost();
			}
		});

		contentPanel
				.add(alertLevelTextField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 12), 0, 0));

		criticalLevelTextField.setMinimumSize(new Dimension(4, 21));
		criticalLevelTextField.setName("MonitorWatchOptnsCriticalTxtBx");
		criticalLevelTextField.setPreferredSize(new Dimension(150, 21));
		criticalLevelTextField.setToolTipText("Parts below this quantity will display a red icon. This typically represents the safety stock quantity.");
		criticalLevelTextField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				criticalLevelTextFieldFocusLost();
			}
		});

		// A y weight of 1.0 on this last row absorbs extra height, and the north anchor keeps all
		// rows packed at the top.
		contentPanel.add(criticalLevelTextField,
			new GridBagConstraints(1, 4, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 12), 0, 0));

		pnlPart.setName("jinPartList");
		contentPanel.add(pnlPart,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 12), 0, 0));

		jTextArea1.setEditable(false);
		jTextArea1.setLineWrap(true);
		jTextArea1.setText("The part's \"Quantity On Hand\" value will be compared against the following values:");
		jTextArea1.setWrapStyleWord(true);
		jTextArea1.setName("MonitorWatchOptnsTxtArea");
		jTextArea1.setOpaque(false);
		contentPanel
				.add(jTextArea1, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(18, 12, 6, 12), 0, 0));

		cboLocationGroup.setFont(new java.awt.Font("Dialog", 0, 11));
		cboLocationGroup.setMinimumSize(new Dimension(150, 21));
		cboLocationGroup.setName("MonitorWatchOptnsLocGroupCmbBx");
		cboLocationGroup.setPreferredSize(new Dimension(150, 21));
		contentPanel.add(cboLocationGroup,
			new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 12), 0, 0));

		lgLabel.setText("Location Group:");
		lgLabel.setName("MonitorWatchOptnsLocGroupLbl");
		contentPanel.add(lgLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		contentPane.add(contentPanel, BorderLayout.CENTER);

		// pack() sizes the window from getPreferredSize, which this class fixes at DIALOG_WIDTH by
		// DIALOG_HEIGHT, so the dialog opens at 350 by 250.
		pack();

		setLocationRelativeTo(getOwner());
	}

	private void showRoundingMessage() {
		UtilGui.showMessageDialog("The value is being rounded since the referenced part has a Unit of Measure of type 'EACH'", "Rounding", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Both level fields share checkEntry on focus loss, so the rounding message appears as soon as
	 * the user leaves the field, before OK.
	 */
	private void criticalLevelTextFieldFocusLost() {
		checkEntry(criticalLevelTextField);
	}

	/**
	 * Rounds the field in place only when a part is selected, its unit of measure is integral and
	 * the typed value has a fraction, for example 2.5 becoming the rounded value. The user is then
	 * told why the value changed. Text that is not a number is left as it is for saveData to
	 * report.
	 */
	private void checkEntry(JTextField textField) {
		PartSearchRowData part = getPartInfo();
		Quantity newCriticalLevel;
		try {
			newCriticalLevel = new Quantity(textField.getText());
		} catch (NumberFormatException nfe) {
			return;
		}

		// check input to see if we need to round
		if (part != null && part.getPartSearch().isUOMIntegral() && !newCriticalLevel.isIntegral()) {
			textField.setText(newCriticalLevel.round().toString());
			showRoundingMessage();
		}
	}

	private void alertLevelTextFieldFocusLost() {
		checkEntry(alertLevelTextField);
	}

	private void setNewPart(int partId) {

		// A non-positive ID means no part is selected. Reselecting the watch's current part must
		// not wipe the levels already shown. In both cases the watch is left untouched.
		if (partId <= 0 || partId == watch.getItemID())
			return;

		// Reads the picker's selected row, the same selection partId came from, to get the part
		// number and description.
		PartSearchRowData part = getPartInfo();

		watch.setItemID(partId);
		watch.setStrID(part.getNumber());
		watch.setItemDesc(part.getDescription());

		// Defaults for a newly chosen part are alert 10 and critical 10 / 2 = 5.
		Quantity alertLevel = new Quantity(10L);
		Quantity criticalLevel = alertLevel.divide(2.0);

		// For whole-unit parts both defaults are rounded. 10 and 5 are already whole, so this only
		// matters if the defaults change.
		if (part.getPartSearch().isUOMIntegral()) {
			alertLevel = alertLevel.round();
			criticalLevel = criticalLevel.round();
		}
		watch.setLevels(alertLevel, criticalLevel);
		return;
	}

	private void okButtonActionPerformed() {
		if (!saveData()) {
			return;
		}
		// The dialog stays open when saving fails, so the user can correct the input.
		modalResult = mrOk;
		closeDialog();
	}

	private void cancelButtonActionPerformed() {
		modalResult = mrCancel;
		closeDialog();
	}

	/** Closes the dialog. */
	private void closeDialog() {
		// Hiding first lets the caller's modal show call return; dispose then releases the
		// window's native resources.
		setVisible(false);
		dispose();
	}

	public Dimension getPreferredSize() {
		return new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
	}

	/**
	 * Returns true only when getData accepts every field and watch.save() reports success. Number
	 * format errors are reported inside getData. Any other exception from checking or saving is
	 * logged here and turned into false, with no message to the user.
	 */
	public boolean saveData() {
		try {
			if (!getData()) {
				return false;
			}

			if (watch.save()) {
				return true;
			}
		} catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}
		return false;
	}

	private boolean getData() throws Exception {
		// Holds the level field being parsed, so the NumberFormatException handler can focus and
		// select that field. It stays null while the part is checked.
		JTextField tempComp = null;
		try {
			// If the picker text is empty, the part already on the watch is kept. Otherwise the
			// picker's selection must resolve to row data.
			if (!Util.isEmpty(pnlPart.getComboBox().getText())) {
				PartSearchRowData part = getPartInfo();
				if (part == null) {
					UtilGui.showErrorMessageDialog("Unable to find part", "Part Error");
					return false;
				}
				watch.setItemID(pnlPart.getSelectedID());
				watch.setStrID(part.getNumber());
				watch.setItemDesc(part.getDescription());
			}

			// Catches both an empty picker on a new watch and a selection without a positive ID.
			if (watch.getItemID() <= 0) {
				UtilGui.showErrorMessageDialog("A Part must be specified.", "Invalid Part");
				pnlPart.requestFocus();
				return false;
			}

			if (Util.isEmpty(alertLevelTextField.getText())) {
				UtilGui.showErrorMessageDialog("An Alert Level must be specified.", "Invalid Alert Level Value");
				alertLevelTextField.requestFocus();
				return false;
			}
			tempComp = alertLevelTextField;
			// Parsing may throw NumberFormatException, which is handled at the end of this method
			// with tempComp pointing at this field.
			Quantity newAlertLevel = new Quantity(alertLevelTextField.getText());

			if (Util.isEmpty(criticalLevelTextField.getText())) {
				UtilGui.showErrorMessageDialog("A Critical Level must be specified.", "Invalid Critical Level Value");
				criticalLevelTextField.requestFocus();
				return false;
			}
			tempComp = criticalLevelTextField;
			Quantity newCriticalLevel = new Quantity(criticalLevelTextField.getText());
			PartSearchRowData part = getPartInfo();

			// check input to see if we need to round
			if (part != null && part.getPartSearch().isUOMIntegral()) {
				newAlertLevel = newAlertLevel.round();
				newCriticalLevel = newCriticalLevel.round();
			}

			// Zero is allowed for either level; only negatives are rejected, and the check runs
			// after rounding.
			if (newAlertLevel.lessThan(0) || newCriticalLevel.lessThan(0)) {
				UtilGui.showErrorMessageDialog("Watch levels must be greater than or equal to zero.", "Invalid Level values");
				alertLevelTextField.requestFocus();
				alertLevelTextField.selectAll();
				return false;
			}

			// setLevels reports rejection by returning false. This dialog shows that as the alert
			// level not exceeding the critical level, and getData returns false, so nothing is
			// saved.
			if (!watch.setLevels(newAlertLevel, newCriticalLevel)) {
				UtilGui.showErrorMessageDialog("The Alert level must be greater than the Critical level.", "Invalid Level values");
				alertLevelTextField.requestFocus();
				alertLevelTextField.selectAll();
				return false;
			}

			// An ID of zero or less means no group is chosen.
			if (cboLocationGroup.getSelectedID() <= 0) {
				UtilGui.showErrorMessageDialog("Please select a Location Group", "Invalid Group");
				return false;
			}

			// The ALL and MINE entries store their sum type with group ID 0. Any other ID is a
			// real group, stored with sum type SELECTED.
			int selectedId = cboLocationGroup.getSelectedID();
			if (selectedId == LGSumTypeConst.ALL.getId()) {
				watch.setLGSumTypeID(LGSumTypeConst.ALL.getId());
				watch.setLocationGroupID(0);
			} else if (selectedId == LGSumTypeConst.MINE.getId()) {
				watch.setLGSumTypeID(LGSumTypeConst.MINE.getId());
				watch.setLocationGroupID(0);
			} else {
				watch.setLGSumTypeID(LGSumTypeConst.SELECTED.getId());
				watch.setLocationGroupID(cboLocationGroup.getSelectedID());
			}

		} catch (NumberFormatException nfe) {
			UtilGui.showMessageDialog("Invalid number");
			if (tempComp != null) {
				tempComp.requestFocus();
				tempComp.selectAll();
			}
			return false;
		}

		return true;
	}

	private void setData() {
		pnlPart.setSelectedID(watch.getItemID());

		alertLevelTextField.setText(watch.getAlertLevel().toString());
		criticalLevelTextField.setText(watch.getCriticalLevel().toString());

		// An unknown or unset sum-type ID yields null, which is treated as SELECTED, so the combo
		// is given the watch's stored group ID.
		LGSumTypeConst type = LGSumTypeConst.getConstant(watch.getLGSumTypeID());
		if (type == null) {
			type = LGSumTypeConst.SELECTED;
		}
		switch (type) {
			case ALL:
				cboLocationGroup.setSelectedID(LGSumTypeConst.ALL.getId());
				break;
			case MINE:
				cboLocationGroup.setSelectedID(LGSumTypeConst.MINE.getId());
				break;
			default:
				cboLocationGroup.setSelectedID(watch.getLocationGroupID());
				break;
		}
	}

	/**
	 * Returns the row data for the picker's current selection. getData and checkEntry check the
	 * result for null before using it.
	 */
	private PartSearchRowData getPartInfo() {
		return pnlPart.getSelectedData();
	}

	/**
	 * The widget fields are created in initComponents, which the constructor calls before touching
	 * any of them.
	 */
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel contentPanel;
	private JLabel partNumberLabel;
	private JLabel alertLevelLabel;
	private JLabel criticalLevelLabel;
	private JTextField alertLevelTextField;
	private JTextField criticalLevelTextField;
	private PPStringPartNum pnlPart;
	private JTextArea jTextArea1;
	private PPStringLocationGroupID cboLocationGroup;
	private JLabel lgLabel;
}
