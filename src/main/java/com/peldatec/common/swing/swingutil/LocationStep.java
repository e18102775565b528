package com.peldatec.common.swing.swingutil;

import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.dortevia.gui.combobox.FBComboBox;
import com.jdc.components.wizard.WizardStep;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The <code>LocationStep</code> class asks the user which location to place inventory into.
 */
public class LocationStep extends WizardStep {
	/**
	 * The id of the location that getting put into.
	 */
	private int locationId;

	/**
	 * The upper-right title
	 */
	private String contentTitle = "Select Location";

	/**
	 * The instructions area on the left.
	 */
	private String stepInstructions = "Select the location to place inventory into";

	/**
	 * This is the title at the top of the left panel.
	 */
	private String stepTitle = "Select a target location";

	/**
	 * Creates a new instance of LocationStep
	 */
	public LocationStep() {
		initComponents();
		// Limits the combo to the location set chosen by the LocationFilter flag, displayed with
		// the standard location row settings.
		cboLocation.setFilter(new LocationFilter(true), LocationFBRowData.getSettings());
	}

	/**
	 * Called when the panel is shown.
	 */
	@Override
	public void onShow() {
		// Select the location
		if (getLocationId() > 0) {
			cboLocation.setSelectedID(getLocationId());
		}
	}

	/**
	 * This is the title at the top of the content panel.
	 *
	 * @return the title
	 */
	public String getStepContentTitle() {
		return contentTitle;
	}

	/**
	 * This is the instructions shown on the left.
	 */
	public String getStepInstructions() {
		return stepInstructions;
	}

	/**
	 * This is the title at the top of the LHS of the dialog.
	 *
	 * @return the step title
	 */
	public String getStepTitle() {
		return stepTitle;
	}

	/**
	 * This check also has a side effect: it copies the current combo selection into locationId, so
	 * getLocationId reflects the last validation and not the live combo. Only a positive id,
	 * meaning a real selection, lets the wizard continue.
	 */
	public boolean isStepValid() {
		final int id = this.cboLocation.getSelectedID();

		this.setLocationId(id);

		return id > 0;
	}

	/**
	 * Returns the id of the location that was selected from the location list.
	 *
	 * @return the id
	 */
	public int getLocationId() {
		return locationId;
	}

	/**
	 * Set the location selected to store.
	 *
	 * @param locationId the location id
	 */
	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}

	/**
	 * Sets the content title at the top of the page on the right.
	 *
	 * @param contentTitle the content title
	 */
	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	/**
	 * Set the instructions that on the left.
	 *
	 * @param stepInstructions the instructions
	 */
	public void setStepInstructions(String stepInstructions) {
		this.stepInstructions = stepInstructions;
	}

	/**
	 * Sets the step title at the top of the LHS.
	 *
	 * @param stepTitle the step title
	 */
	public void setStepTitle(String stepTitle) {
		this.stepTitle = stepTitle;
	}

	private void initComponents() {
		//GEN-BEGIN:initComponents
		JLabel jLabel1 = new JLabel();
		cboLocation = new FBComboBox();
		JPanel jPanel1 = new JPanel();

		setName("LocationStepPnl"); // NOI18N
		setLayout(new GridBagLayout());

		jLabel1.setText("Location:");
		jLabel1.setName("LocationStepLocationLbl"); // NOI18N
		add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		cboLocation.setName("jinLocation"); // NOI18N
		cboLocation.setDropDownWidth(300);
		// The combo takes the larger share of the spare width (1.25 against 0.75 for the filler
		// panel) and all of the vertical weight, which keeps the row pinned to the top.
		add(cboLocation, new GridBagConstraints(1, 0, 1, 1, 1.25, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

		jPanel1.setName("LocationStepLocPnl"); // NOI18N
		jPanel1.setLayout(new FlowLayout());
		add(jPanel1, new GridBagConstraints(2, 0, 1, 1, 0.75, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
	private FBComboBox<LocationFBRowData> cboLocation;
}
