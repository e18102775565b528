/*
 * Lets the user pick the From and To location groups of a replenish transfer order and which of
 * the two is the owner. The two Owner check boxes act as one choice: the click handlers keep
 * exactly one checked and give the owner's combo and the other combo different
 * FBFilterLocationGroup filters. They also reset the owner combo when its selection is not a
 * cached location group. The wizard reads the chosen IDs, names and owner flag through the
 * getters.
 */
package com.peldatec.client.modules.to.wizards.Replenish;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class TOLGSelectStep extends WizardStep {

	private EVEManager eveManager;
	private JLabel lblFrom;
	private FBComboBox<LocationGroupRowData> cboFrom;
	private JCheckBox chkFrom;
	private JLabel lblTo;
	private FBComboBox<LocationGroupRowData> cboTo;
	private JCheckBox chkTo;

	/**
	 * Creates new form TOLGSelectStep
	 */
	public TOLGSelectStep(EVEManager eveManager) {
		this.eveManager = eveManager;
		initComponents();
		// setSelected fires no ActionEvent, so the handler is called directly; From starts as
		// owner with both filters applied.
		chkFrom.setSelected(true);
		chkFromActionPerformed();
	}

	/**
	 * Collects the ID of every LocationGroupImpl in the client cache's location group list; it is
	 * rebuilt on each call, so the handlers always test against the current cache contents.
	 */
	private List<Integer> getUserLGIds() {
		List<Integer> userLGIds = new ArrayList<>();
		List<LocationGroupImpl> locationGroups = eveManager.getCacheFBData().getList(CacheListTypeConst.LOCATION_GROUP);
		for (LocationGroupImpl locationGroup : locationGroups) {
			userLGIds.add(locationGroup.getId());
		}
		return userLGIds;
	}

	@Override
	public String getStepContentTitle() {
		return "Select Location Groups";
	}

	@Override
	public String getStepInstructions() {
		return "Select the location group for the 'From' and the 'To'. Inventory will be moved into the 'To' location group, "
				+ "which will also be used to calculate the quantities of the reorder point numbers.";
	}

	@Override
	public String getStepTitle() {
		return "Select Transfer Order Location Groups";
	}

	@Override
	public boolean isStepValid() {
		// Checks run in order and the first failure sets the reason, so with neither combo chosen
		// the From message is shown; an ID below 1 counts as no selection.
		if (cboFrom.getSelectedID() < 1) {
			setInvalidStepReason("A From Location Group must be selected.");
			return false;
		} else if (cboTo.getSelectedID() < 1) {
			setInvalidStepReason("A To Location Group must be selected.");
			return false;
		} else if (!(chkFrom.isSelected() || chkTo.isSelected())) {
			setInvalidStepReason("An Owner must be assigned to this Transfer Order");
			return false;
		}

		return true;
	}

	/**
	 * Gets the From Owner.
	 *
	 * @return the boolean set for whether the initial location group to or from
	 * is the owner.
	 */
	public boolean isFromOwner() {
		return chkFrom.isSelected();
	}

	/**
	 * Sets the From Owner.
	 *
	 * @param isFromOwner the From Owner to set. Sets the owner flag on the
	 * shiptolg or shipfromlg
	 */
	public void setFromOwner(boolean isFromOwner) {
		// Forces exactly one box on. Like the constructor it uses setSelected, which fires no
		// action event, so the combo filters and selections from the last handler run stay as they
		// were.
		if (isFromOwner) {
			chkFrom.setSelected(true);
			chkTo.setSelected(false);
		} else {
			chkFrom.setSelected(false);
			chkTo.setSelected(true);
		}
	}

	/**
	 * Gets the From Location Group ID.
	 *
	 * @return the location group ID
	 */
	public int getFromLGID() {
		return cboFrom.getSelectedID();
	}

	/**
	 * Gets the from location group name.
	 *
	 * @return the From Location Group name.
	 */
	public String getFromLGName() {
		// Returns the combo's displayed text, which the wizard stores as the location group name
		// next to the ID.
		return cboFrom.getText();
	}

	/**
	 * Sets the From Location Group ID.
	 *
	 * @param lgID the From Location Group ID to set.
	 */
	public void setFromLGID(int lgID) {
		cboFrom.setSelectedID(lgID);
	}

	/**
	 * Returns the set value for To Location Group ID.
	 *
	 * @return the ToLocationGroup ID used for the returned parts.
	 */
	public int getToLGID() {
		return cboTo.getSelectedID();
	}

	/**
	 * Gets the To location group name.
	 *
	 * @return the To Location Group name.
	 */
	public String getToLGName() {
		return cboTo.getText();
	}

	/**
	 * Sets the to Location Group ID.
	 *
	 * @param lgID the To Location Group ID to set.
	 */
	public void setToLGID(int lgID) {
		cboTo.setSelectedID(lgID);
	}

	/**
	 * Whichever side ends up owner gets the no-argument FBFilterLocationGroup and the other side
	 * the (false, true) variant. Each branch sets the other box to the opposite state, so
	 * unchecking From makes To the owner and exactly one box stays checked.
	 */
	private void chkFromActionPerformed() {
		if (chkFrom.isSelected()) {
			chkTo.setSelected(false);
			cboFrom.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
			cboTo.setFilter(new FBFilterLocationGroup(false, true), LocationGroupRowData.getSettings());
			// After the filter swap the owner combo may hold a group whose ID is not in the cached
			// list; it then falls back to its first item, while the other combo's selection is
			// left alone.
			if (!getUserLGIds().contains(cboFrom.getSelectedID())) {
				cboFrom.setSelectedFirstItem();
			}
		} else {
			chkTo.setSelected(true);
			cboTo.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
			cboFrom.setFilter(new FBFilterLocationGroup(false, true), LocationGroupRowData.getSettings());
			if (!getUserLGIds().contains(cboTo.getSelectedID())) {
				cboTo.setSelectedFirstItem();
			}
		}
	}

	/**
	 * Mirror of chkFromActionPerformed with the sides swapped: checking To makes it the owner, and
	 * unchecking it hands ownership back to From.
	 */
	private void chkToActionPerformed() {
		if (chkTo.isSelected()) {
			chkFrom.setSelected(false);
			cboTo.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
			cboFrom.setFilter(new FBFilterLocationGroup(false, true), LocationGroupRowData.getSettings());
			if (!getUserLGIds().contains(cboTo.getSelectedID())) {
				cboTo.setSelectedFirstItem();
			}
		} else {
			chkFrom.setSelected(true);
			cboFrom.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
			cboTo.setFilter(new FBFilterLocationGroup(false, true), LocationGroupRowData.getSettings());
			if (!getUserLGIds().contains(cboFrom.getSelectedID())) {
				cboFrom.setSelectedFirstItem();
			}
		}
	}
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents

	private void initComponents() {

		lblFrom = new JLabel();
		cboFrom = new FBComboBox();
		chkFrom = new JCheckBox();
		lblTo = new JLabel();
		cboTo = new FBComboBox();
		chkTo = new JCheckBox();

		setName("TOReplenishLGPanel"); // NOI18N
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWidths = new int[]{0, 0, 0, 0};
		((GridBagLayout) getLayout()).rowHeights = new int[]{0, 0, 0};
		((GridBagLayout) getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};
		((GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0E-4};

		lblFrom.setText("From:");
		lblFrom.setToolTipText("Select the Location Group to pick From");
		lblFrom.setName("TOReplenishLGFromLabel"); // NOI18N
		add(lblFrom, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(25, 15, 0, 0), 0, 0));

		cboFrom.setMinimumSize(new Dimension(200, 22));
		cboFrom.setName("TOReplenishLGFromCmbBx"); // NOI18N
		cboFrom.setPreferredSize(new Dimension(200, 22));
		add(cboFrom, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(22, 5, 0, 0), 0, 0));

		chkFrom.setText("Owner");
		chkFrom.setBorder(BorderFactory.createEmptyBorder());
		chkFrom.setFocusable(false);
		chkFrom.setMargin(new Insets(0, 0, 0, 0));
		chkFrom.setName("TOReplenishFromOwnerCB"); // NOI18N
		// Only user clicks reach the handlers through these listeners; calls to setSelected from
		// code bypass them.
		chkFrom.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				chkFromActionPerformed();
			}
		});
		add(chkFrom, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(25, 5, 0, 0), 0, 0));

		lblTo.setText("To:");
		lblTo.setToolTipText("Select the Location Group to Replenish.");
		lblTo.setName("TOReplenishLGToLabel"); // NOI18N
		add(lblTo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 15, 0, 0), 0, 0));

		cboTo.setMinimumSize(new Dimension(200, 22));
		cboTo.setName("TOReplenishLGToCmbBx"); // NOI18N
		cboTo.setPreferredSize(new Dimension(200, 22));
		add(cboTo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(12, 5, 0, 0), 0, 0));

		chkTo.setText("Owner");
		chkTo.setBorder(BorderFactory.createEmptyBorder());
		chkTo.setFocusable(false);
		chkTo.setMargin(new Insets(0, 0, 0, 0));
		chkTo.setName("TOReplenishLGOwnerCB"); // NOI18N
		chkTo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				chkToActionPerformed();
			}
		});
		add(chkTo, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
	}// </editor-fold>//GEN-END:initComponents
}
