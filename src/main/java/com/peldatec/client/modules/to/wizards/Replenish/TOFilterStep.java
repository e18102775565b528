package com.peldatec.client.modules.to.wizards.Replenish;

import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.jdc.components.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.border.TitledBorder;

/**
 * Last wizard step, gathering the part filters and fulfillment date range for the replenish
 * request.
 */
public class TOFilterStep extends WizardStep {

	private IconTitleBorderPanel pnlPartFilters;
	private JCheckBox chkIncludeAllParts;
	private JCheckBox chkHideManufacture;
	private JCheckBox chkHideConfigurable;
	private IconTitleBorderPanel pnlFulfillmentDate;
	private PPDateRange drFulfillmentDate;

	/**
	 * Creates new form TOFilterStep
	 */
	public TOFilterStep() {
		// The label and name filter must be set after initComponents, because drFulfillmentDate is
		// created there.
		initComponents();
		drFulfillmentDate.setLabelName("");
		// Starts the date range on "All", so the from and to dates returned depend on how
		// PPDateRange handles that filter.
		drFulfillmentDate.setNameFilter("All");
	}

	@Override
	public String getStepContentTitle() {
		return "Select Part Filters";
	}

	@Override
	public String getStepInstructions() {
		return "Select the Filters to use to select the Quantity and Parts to add to the Replenish Transfer Order.";
	}

	@Override
	public String getStepTitle() {
		return "Select Replenish Part Filters";
	}

	@Override
	public boolean isStepValid() {
		// Always valid, since every checkbox combination and the default date filter make a usable
		// request.
		return true;
	}

	/**
	 * Gets the Include all parts.
	 *
	 * @return a boolean defining if All Parts should be used whether they have
	 * an ROP/OUL set to a non zero number.
	 */
	public boolean getIncludeAllParts() {
		return chkIncludeAllParts.isSelected();
	}

	/**
	 * Sets the Include All Parts.
	 *
	 * @param includeAllParts the Include All Parts to be set. Binds to a check
	 * box to indicate whether parts with no ROP/OUL should also be
	 * included in the Transfer Order.
	 */
	public void setIncludeAllParts(boolean includeAllParts) {
		chkIncludeAllParts.setSelected(includeAllParts);
	}
	
	/**
	 * True means parts set to Always Manufacture are left out; finish() sends the negated value as
	 * showAlwaysManufacture.
	 */
	public boolean getHideManufacture() {
		return chkHideManufacture.isSelected();
	}
	
	public void setHideManufacture(boolean hideManufacture) {
		chkHideManufacture.setSelected(hideManufacture);
	}
	
	/**
	 * True means configurable parts are left out; finish() sends the negated value as
	 * showConfigurable.
	 */
	public boolean getHideConfigurable() {
		return chkHideConfigurable.isSelected();
	}
	
	public void setHideConfigurable(boolean hideConfigurable) {
		chkHideConfigurable.setSelected(hideConfigurable);
	}

	/**
	 * Gets the From Date.
	 *
	 * @return the from Date defined for part transfer order quantity selection.
	 */
	public Date getFromDate() {
		return drFulfillmentDate.getFromDate();
	}

	/**
	 * Gets the To Date.
	 *
	 * @return the To Date defined for part transfer order quantity selection.
	 */
	public Date getToDate() {
		return drFulfillmentDate.getToDate();
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		pnlPartFilters = new IconTitleBorderPanel();
		chkIncludeAllParts = new JCheckBox();
		chkHideManufacture = new JCheckBox();
		chkHideConfigurable = new JCheckBox();
		pnlFulfillmentDate = new IconTitleBorderPanel();
		drFulfillmentDate = new PPDateRange();

		setName("TOReplenishFilterPanel"); // NOI18N
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).rowHeights = new int[]{0, 94, 0};
		((GridBagLayout) getLayout()).columnWeights = new double[]{1.0};
		((GridBagLayout) getLayout()).rowWeights = new double[]{0.0, 0.0, 1.0E-4};

		pnlPartFilters.setBorder(new TitledBorder(null, "Part Filters", TitledBorder.LEADING, TitledBorder.TOP));
		pnlPartFilters.setName("TOReplenishFilterPartPanel"); // NOI18N
		pnlPartFilters.setTitle("Part Filters");
		pnlPartFilters.setType(IconTitleBorderPanel.IconConst.Filters);
		pnlPartFilters.setLayout(new GridBagLayout());

		// All three filters start checked, so by default parts with no ROP/OUL are included and
		// manufacture and configurable parts are hidden.
		chkIncludeAllParts.setSelected(true);
		chkIncludeAllParts.setText("Include parts with no ROP/OUL (defaults to 0/0)");
		chkIncludeAllParts.setName("TOReplenishIncludePartCB"); // NOI18N
		pnlPartFilters.add(chkIncludeAllParts, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));

		chkHideManufacture.setSelected(true);
		chkHideManufacture.setText("Hide parts set to 'Always Manufacture'");
		chkHideManufacture.setName("TOReplenishHidePartCB"); // NOI18N
		pnlPartFilters.add(chkHideManufacture, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));

		chkHideConfigurable.setSelected(true);
		chkHideConfigurable.setText("Hide configurable parts ");
		chkHideConfigurable.setName("TOReplenishHideConfigCB"); // NOI18N
		// Only this last row takes weight 1.0, so spare panel space gathers below it and the
		// checkboxes stay packed at the top.
		pnlPartFilters.add(chkHideConfigurable, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));

		add(pnlPartFilters, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(15, 2, 0, 2), 0, 0));

		pnlFulfillmentDate.setBorder(new TitledBorder(null, "Fulfillment Date Filter", TitledBorder.LEADING, TitledBorder.TOP));
		pnlFulfillmentDate.setName("TOReplenishFulfillDatePanel"); // NOI18N
		pnlFulfillmentDate.setTitle("Date Range Filter");
		pnlFulfillmentDate.setType(IconTitleBorderPanel.IconConst.Filters);
		pnlFulfillmentDate.setLayout(new BorderLayout());

		drFulfillmentDate.setMinimumSize(new Dimension(450, 30));
		drFulfillmentDate.setName("TOReplenishDateRange"); // NOI18N
		drFulfillmentDate.setPreferredSize(new Dimension(500, 30));
		pnlFulfillmentDate.add(drFulfillmentDate, BorderLayout.CENTER);

		add(pnlFulfillmentDate, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 2, 0, 2), 0, 0));
	}// </editor-fold>//GEN-END:initComponents

}
