/*
 * Builds a Swing form for the filters of a reorder report: location group, class and vendor
 * pickers, a date range, and four check boxes. Callers run initialize first, because it creates
 * and configures every component. After that, getFilters copies the current selections into a map
 * through setFilters, and validateFilters checks the dates and the vendor and matchVendor pairing
 * in that map. A change listener on the vendor combo box calls checkVendorSetting, so the
 * default-parts check box is disabled and cleared whenever no vendor is chosen.
 */
package com.peldatec.common.swing.inventory.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.swingutil.parampanels.PPBoolean;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ReorderReportPanel extends JPanel {

	/**
	 * Every other method that touches a component depends on this call, since the fields stay null
	 * until initComponents runs inside init.
	 */
	public void initialize(EVEManager eveManager) {
		init(eveManager);
	}

	/**
	 * A new map is built on each call. The setFilters shown here always returns true, so a null
	 * result can only come from an override of setFilters.
	 */
	public Map<String, Object> getFilters() {
		Map<String, Object> filters = new HashMap<String, Object>();
		if (!setFilters(filters)) {
			return null;
		}
		return filters;
	}

	private JLabel lblLocationGroup;
	private PPStringLocationGroupID ppLocationGroup;
	private JLabel lblQBClass;
	private PPStringQBClassID ppQBClass;
	private JLabel lblVendor;
	private PPStringVendorID ppVendor;
	private PPDateRange ppDateRange;
	private PPBoolean ppBooleanAlwaysManufacture;
	private PPBoolean ppBooleanNoROPOUL;
	private PPBoolean ppBooleanShowVendorPartNumber;
	private PPBoolean chkOnlyShowDefaultParts;

	public ReorderReportPanel() {
	}

	/**
	 * Builds the components and initializes the parameter panels.
	 */
	protected void init(EVEManager eveManager) {
		// Must come first, because every following line calls methods on the components that
		// initComponents creates.
		initComponents();

		ppQBClass.init("qbClassID", "", false);

		// The key "locationGroupID" is the same key setFilters writes to the filter map.
		ppLocationGroup.init("locationGroupID", "0", false, false, false, false);
		lblLocationGroup.setText(ppLocationGroup.getLabelText());

		ppVendor.init("vendorID", "0", false);
		// Each vendor change re-applies checkVendorSetting, keeping the default-parts box tied to
		// whether a vendor is chosen.
		ppVendor.getComboBox().addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				checkVendorSetting();
			}
		});
		lblVendor.setText(ppVendor.getLabelText());

		ppBooleanAlwaysManufacture.init("IncludeWhenShort/AlwaysCreate/BuildToOrder", false, 500);
		ppBooleanNoROPOUL.init("IncludeNoROP/OUL", true, 500);
		ppBooleanShowVendorPartNumber.init("ShowVendorPartNumber", false, 500);
		chkOnlyShowDefaultParts.init("OnlyShowDefaultPartsForVendor", true, 500);
		// Applies the vendor rule once at startup so the box matches the initial vendor before any
		// change event; this can override the true given just above.
		checkVendorSetting();

	}

	/**
	 * An ID below 1 means no vendor: with ID 0 the box is cleared and disabled, and with ID 5 it
	 * is checked and enabled. Choosing a vendor again resets the box to checked, dropping any
	 * earlier manual choice.
	 */
	private void checkVendorSetting() {
		if (ppVendor.getSelectedID() < 1) {
			chkOnlyShowDefaultParts.setSelected(false);
			chkOnlyShowDefaultParts.setEnabled(false);
		} else {
			chkOnlyShowDefaultParts.setSelected(true);
			chkOnlyShowDefaultParts.setEnabled(true);
		}

	}

	/**
	 * matchVendor is the inverse of the default-parts box. For example, vendor 7 with the box
	 * unchecked gives Vendor.ID 7 and matchVendor true, while no vendor always gives a null ID and
	 * false.
	 */
	protected boolean setFilters(Map<String, Object> filters) {

		//Checks for a vendor
		if ((Integer)ppVendor.getValue() < 1) {
			filters.put("Vendor.ID", null);
			filters.put("matchVendor", false);
		} else {
			filters.put("Vendor.ID", ppVendor.getValue());
			filters.put("matchVendor", !chkOnlyShowDefaultParts.isSelected());
		}
		
		Object lgValue = ppLocationGroup.getValue();
		if (lgValue instanceof Integer && ((Integer)lgValue).intValue() == -1) { // A location group of -1 means no location group filter
			lgValue = null;
		}
		
		// The key is stored even when its value is null, so consumers see an explicit empty filter
		// rather than a missing key.
		filters.put("locationGroupID", lgValue);
		
		Object qbClassValue = ppQBClass.getValue();
		if (qbClassValue instanceof Integer && ((Integer)qbClassValue).intValue() == -1) { // A QB class of -1 means no QB class filter
			qbClassValue = null;
		}
		
		
		filters.put("qbClassID", qbClassValue);
		// "Begin Date" and "EndDate" are the exact keys validateDates(Map) reads, so renaming one
		// means changing both places.
		filters.put("Begin Date", ppDateRange.getFromDate());
		filters.put("EndDate", ppDateRange.getToDate());
		filters.put("showVendorPart", ppBooleanShowVendorPartNumber.isSelected());
		filters.put("Part.alwaysManufacture", ppBooleanAlwaysManufacture.isSelected());
		filters.put("showZeros", ppBooleanNoROPOUL.isSelected());

		return true;
	}

	/**
	 * Returns null when the filters pass and otherwise returns a message for the user. This can
	 * change the map: a Vendor.ID of zero or less is removed unless matchVendor is true.
	 * setFilters stores null rather than zero for no vendor, so this branch only applies to maps
	 * filled elsewhere.
	 */
	public String validateFilters(Map filters) {
		String message = validateDates(filters);
		if (message != null) {
			return message;
		}

		Integer id = (Integer) filters.get("Vendor.ID");
		if (id != null && id <= 0) {
			Boolean matchVendor = (Boolean) filters.get("matchVendor");
			if (matchVendor != null && matchVendor) {
				return "You must select a vendor to show all parts for";
			} else {
				filters.remove("Vendor.ID");
			}
		}

		return null;
	}

	/**
	 * Equal dates pass, because Date.after is strict. With required false, either date may be
	 * missing.
	 */
	public static String validateDates(Date from, Date to, boolean required) {
		if (from == null && required) {
			return "Please select a starting date";
		}
		if (to == null && required) {
			return "Please select an ending date";
		}
		if (from != null && to != null) {
			if (from.after(to)) {
				return "The first date must come before the second date";
			}
		}
		return null;
	}

	/**
	 * A cast of a non-Date value throws ClassCastException, which is caught and reported by key
	 * name; a null value casts without error and counts as not set, because required is passed as
	 * false.
	 */
	public String validateDates(Map filters) {
		Date from = null;
		try {
			from = (Date) filters.get("Begin Date");
		} catch (Exception e) {
			return "Non-date value stored in key Begin Date";
		}
		Date to = null;
		try {
			to = (Date) filters.get("EndDate");
		} catch (Exception e) {
			return "Non-date value stored in key EndDate";
		}
		return validateDates(from, to, false);
	}

	/**
	 * The int is autoboxed to Integer and only works after initialize has created ppLocationGroup.
	 */
	public void setLocationGroupID(int locGroupID) {
		ppLocationGroup.setValue(locGroupID);

	}

	/**
	 * Creates the components and lays out the form.
	 */
	private void initComponents() {
		lblLocationGroup = new JLabel();
		ppLocationGroup = new PPStringLocationGroupID();
		lblQBClass = new JLabel();
		ppQBClass = new PPStringQBClassID();
		lblVendor = new JLabel();
		ppVendor = new PPStringVendorID();
		ppDateRange = new PPDateRange();
		ppBooleanAlwaysManufacture = new PPBoolean();
		ppBooleanNoROPOUL = new PPBoolean();
		ppBooleanShowVendorPartNumber = new PPBoolean();
		chkOnlyShowDefaultParts = new PPBoolean();

		// The grid has three columns and nine rows. The tiny 1.0E-4 weights on the last column and
		// row take up any extra space, so the real components stay packed at the top left.
		setPreferredSize(new Dimension(300, 300));
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWidths = new int[] { 73, 0, 0 };
		((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		((GridBagLayout) getLayout()).columnWeights = new double[] { 0.0, 0.0, 1.0E-4 };
		((GridBagLayout) getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4 };

		// "text" is a placeholder that init replaces with the picker's own label text.
		lblLocationGroup.setText("text");
		add(lblLocationGroup, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 5, 5), 0, 0));

		ppLocationGroup.setPreferredSize(new Dimension(300, 25));
		ppLocationGroup.setMinimumSize(new Dimension(300, 25));
		add(ppLocationGroup, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		// This label keeps its fixed text, because init never overwrites it as it does the
		// location group and vendor labels.
		lblQBClass.setText("Location Group Class:");
		add(lblQBClass, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 5, 5), 0, 0));

		ppQBClass.setMinimumSize(new Dimension(300, 25));
		ppQBClass.setPreferredSize(new Dimension(300, 25));
		add(ppQBClass, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		lblVendor.setText("text");
		add(lblVendor, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 5, 5), 0, 0));

		ppVendor.setPreferredSize(new Dimension(300, 25));
		ppVendor.setMinimumSize(new Dimension(300, 25));
		add(ppVendor, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		// The date range and the check boxes below span both columns, taking rows 3 to 7.
		add(ppDateRange, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 5, 0), 0, 0));

		ppBooleanAlwaysManufacture.setPreferredSize(new Dimension(25, 25));
		ppBooleanAlwaysManufacture.setMinimumSize(new Dimension(25, 25));
		add(ppBooleanAlwaysManufacture, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		ppBooleanNoROPOUL.setPreferredSize(new Dimension(25, 25));
		ppBooleanNoROPOUL.setMinimumSize(new Dimension(25, 25));
		add(ppBooleanNoROPOUL, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		ppBooleanShowVendorPartNumber.setPreferredSize(new Dimension(25, 25));
		ppBooleanShowVendorPartNumber.setMinimumSize(new Dimension(25, 25));
		add(ppBooleanShowVendorPartNumber, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

		chkOnlyShowDefaultParts.setPreferredSize(new Dimension(25, 25));
		chkOnlyShowDefaultParts.setMinimumSize(new Dimension(25, 25));
		// The last component has no bottom inset, unlike the 5-pixel gap under each earlier row.
		add(chkOnlyShowDefaultParts, new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

}
