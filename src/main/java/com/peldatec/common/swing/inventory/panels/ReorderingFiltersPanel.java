/*
 * Builds a Swing panel of reorder filter controls (location group, an optional class picker,
 * vendor, date range and five checkboxes) and turns their state into a key/value filter map.
 * Callers run initialize first, which creates the components and sets up the pickers. getFilters
 * then copies the controls into a new map, and validateFilters checks that map's dates and vendor
 * entry, sometimes removing the vendor key. A change listener on the vendor picker ties the
 * default-parts checkbox to whether a real vendor is selected.
 */
package com.peldatec.common.swing.inventory.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.util.KeyConst;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ReorderingFiltersPanel extends JPanel{

	private JLabel lblLocationGroup;
	private PPStringLocationGroupID ppLocationGroup;
	private JLabel lblQBClass;
	private PPStringQBClassID ppQBClass;
	private JLabel lblVendor;
	private PPStringVendorID ppVendor;
	private PPDateRange ppDateRange;
	private JCheckBox chkAlwaysManufacture;
	private JCheckBox chkNoROPOUL;
	private JCheckBox chkCreateOrdersForEachLocationGroup;
	private JCheckBox chkShowVendorPartNumber;
	/**
	 * Enabled only while a vendor id of 1 or more is selected, and its inverse is written to the
	 * map as "matchVendor".
	 */
	private JCheckBox chkOnlyShowDefaultParts;
     
	/** init **/
	public void initialize(EVEManager eveManager) {
		// Every component field is created inside init, so this must run before getFilters,
		// setLocationGroupID or any other use of the controls.
		init(eveManager);
	}

	/** getFilters **/
	public Map<String, Object> getFilters() {
		Map<String, Object> filters = new HashMap<String, Object>();
		// setFilters as written always returns true, so the null result is reached only if it
		// reports false.
		if (setFilters(filters) == false)
			return null;
		return filters;
	}


	protected void init(EVEManager eveManager) {
		// Components must exist before the pickers below can be configured.
		initComponents();

		// init class combo box
		if (SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean()) {
			ppQBClass.init("qbClassID","", false);
		} else {
			
			// remove class component from view
			ppQBClass.setVisible(false);
			ppQBClass.setMinimumSize(new Dimension(0,0));
			lblQBClass.setVisible(false);
		}

		// init location group combo box
		ppLocationGroup.init("locationGroupID","0", false, false, false, false);
		// The picker supplies the label text after its init, which replaces the "text" placeholder
		// set in initComponents.
		lblLocationGroup.setText(ppLocationGroup.getLabelText());
		
		// init vendors combo box
		ppVendor.init("vendorID","0", false);
		// Each change of vendor re-runs checkVendorSetting, so picking a vendor turns the
		// default-parts box back on even if the user had cleared it.
		ppVendor.getComboBox().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				checkVendorSetting();
			}
		});
		lblVendor.setText(ppVendor.getLabelText());
		
		// hide/show LocationGroup ordering
		chkCreateOrdersForEachLocationGroup.setVisible(SystemPropertyConst.LOCATION_GROUP_REORDER_LG.getBoolean());
		
		// Brings the checkbox in line with the vendor picker's starting value before the user
		// touches anything.
		checkVendorSetting();
		
		
	}

	private void checkVendorSetting() {
		// Ids below 1 mean no vendor. For example, 0 leaves the box cleared and disabled, while 5
		// leaves it checked and enabled.
		if (ppVendor.getSelectedID() < 1) {
			chkOnlyShowDefaultParts.setSelected(false);
			chkOnlyShowDefaultParts.setEnabled(false);
		}
		else {
			chkOnlyShowDefaultParts.setSelected(true);
			chkOnlyShowDefaultParts.setEnabled(true);
		}
	}

	/** setFilters */
	protected boolean setFilters(Map<String, Object> filters) {
		
		// The picker value must be an Integer here, because any other type throws
		// ClassCastException.
		if (((Integer)ppVendor.getValue()).intValue() < 1){
			filters.put(KeyConst.VENDOR_ID.getString(), null);
			// matchVendor is the inverse of the checkbox. Vendor 7 with "only default parts"
			// checked gives vendorID 7 and matchVendor false, and with the box unchecked gives
			// matchVendor true.
			filters.put("matchVendor", false);
		}
		else {
			filters.put(KeyConst.VENDOR_ID.getString(), ppVendor.getValue());
			filters.put("matchVendor", !chkOnlyShowDefaultParts.isSelected());
		}
		
		// null out -1 locationGroup id
		Object lgValue = ppLocationGroup.getValue();
		// A value of -1 means nothing was picked, and it is stored as null rather than -1.
		// Non-Integer values pass through unchanged.
		if (lgValue instanceof Integer && ((Integer) lgValue) == -1) {
			lgValue = null;
		}
		filters.put("locationGroupID",lgValue);
		
		// null out -1 qbClass id
		Object qbClassValue = ppQBClass.getValue();
		if (qbClassValue instanceof Integer && ((Integer) qbClassValue) == -1) {
			qbClassValue = null;
		}
		filters.put("qbClassID", qbClassValue);
		// These two key strings must match exactly what validateDates(Map) reads back.
		filters.put("Begin Date", ppDateRange.getFromDate());
		filters.put("EndDate", ppDateRange.getToDate());
		filters.put("showVendorPart", chkShowVendorPartNumber.isSelected());
		filters.put(KeyConst.ALWAYS_MANUFACTURE.getString(), chkAlwaysManufacture.isSelected());
		filters.put("showZeros", chkNoROPOUL.isSelected());
		filters.put("perLocationGroup", chkCreateOrdersForEachLocationGroup.isSelected());
		// No check here can fail, so the map is always accepted.
		return true;
	}

	/** validateFilters */
	public String validateFilters(Map filters) {
		
		String message = validateDates(filters);
		if (message != null)
			return message;
		
		// A map from setFilters holds either null or an id of 1 or more here, so this branch acts
		// only on maps whose vendor id is 0 or below.
		Integer id = (Integer)filters.get(KeyConst.VENDOR_ID.getString());
		if (id != null && id <= 0){
			Boolean matchVendor = (Boolean)filters.get("matchVendor");
			// Asking to match a vendor without a real vendor is rejected. Otherwise the vendor key
			// is dropped, so the map carries no vendor filter at all.
			if (matchVendor != null && matchVendor){
				return "You must select a vendor to show all parts for";
			}
			else{
				filters.remove(KeyConst.VENDOR_ID.getString());
			}
		}
		return null;
	}
	
	// VALIDATE FILTERS --> DATES	
	/** Validate dates */
	public static String validateDates(Date from, Date to, boolean required) {
		
		// With required false, as validateDates(Map) passes, either date may be null. The order
		// check runs only when both are set, and because after is strict, equal from and to dates
		// pass.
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

	/** validateDates */
	public String validateDates(Map filters) {
		
		Date from = null;
		try {
			// A value of the wrong type makes the cast throw, and the catch turns that into a
			// message. A missing key gives null, which passes as an optional date.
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

	public void setLocationGroupID(int locGroupID) {
		// Valid only after initialize, since the picker is created there.
		ppLocationGroup.setValue(locGroupID);
	}
	
	private void initComponents() {

        lblLocationGroup = new JLabel();
        ppLocationGroup = new PPStringLocationGroupID();
        lblQBClass = new JLabel();
        ppQBClass = new PPStringQBClassID();
        lblVendor = new JLabel();
        ppVendor = new PPStringVendorID();
        ppDateRange = new PPDateRange();
        chkAlwaysManufacture = new JCheckBox();
        chkNoROPOUL = new JCheckBox();
        chkCreateOrdersForEachLocationGroup = new JCheckBox();
        chkShowVendorPartNumber = new JCheckBox();
        chkOnlyShowDefaultParts = new JCheckBox();

        // Column 0 holds labels (at least 73 px wide) and column 1 the pickers. Rows 0–2 are
        // label/picker pairs, row 3 is the date range across both columns, rows 4–8 are
        // checkboxes, and row 9 is a 50 px spacer.
        setPreferredSize(new Dimension(300, 300));
        setName("this");
        setLayout(new GridBagLayout());

        ((GridBagLayout) getLayout()).columnWidths = new int[] { 73, 0, 0 };
        ((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 50, 0 };
        ((GridBagLayout) getLayout()).columnWeights = new double[] { 0.0D, 0.0D, 1.0E-4D };
        ((GridBagLayout) getLayout()).rowWeights = new double[] { 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 1.0E-4D };

        lblLocationGroup.setText("text");
        lblLocationGroup.setName("lblLocationGroup");
        // Anchor 10 is GridBagConstraints.CENTER and fill 1 is BOTH. The same values repeat for
        // every control below.
        add(lblLocationGroup, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(2, 2, 5, 5), 0, 0));

        ppLocationGroup.setPreferredSize(new Dimension(300, 25));
        ppLocationGroup.setMinimumSize(new Dimension(300, 25));
        ppLocationGroup.setName("ppLocationGroup");
        add(ppLocationGroup, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(0, 0, 5, 0), 0, 0));

        lblQBClass.setText("Location Group Class:");
        lblQBClass.setName("lblQBClass");
        add(lblQBClass, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(2, 2, 5, 5), 0, 0));

        ppQBClass.setMinimumSize(new Dimension(300, 25));
        ppQBClass.setPreferredSize(new Dimension(300, 25));
        ppQBClass.setName("ppQBClass");
        add(ppQBClass, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(0, 0, 5, 0), 0, 0));

        lblVendor.setText("text");
        lblVendor.setName("lblVendor");
        add(lblVendor, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(2, 2, 5, 5), 0, 0));

        ppVendor.setPreferredSize(new Dimension(300, 25));
        ppVendor.setMinimumSize(new Dimension(300, 25));
        ppVendor.setName("ppVendor");
        add(ppVendor, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(0, 0, 5, 0), 0, 0));

        ppDateRange.setName("ppDateRange");
        add(ppDateRange, new GridBagConstraints(0, 3, 2, 1, 0.0D, 0.0D, 10, 1, new Insets(2, 2, 5, 0), 0, 0));

        chkAlwaysManufacture.setPreferredSize(new Dimension(25, 25));
        chkAlwaysManufacture.setMinimumSize(new Dimension(25, 25));
        chkAlwaysManufacture.setText("Include When Short / Always Create / Build to Order");
        chkAlwaysManufacture.setName("chkAlwaysManufacture");
        add(chkAlwaysManufacture, new GridBagConstraints(0, 4, 2, 1, 0.0D, 0.0D, 10, 1, new Insets(0, 0, 5, 0), 0, 0));

        chkNoROPOUL.setPreferredSize(new Dimension(25, 25));
        chkNoROPOUL.setMinimumSize(new Dimension(25, 25));
        chkNoROPOUL.setText("Include No ROP/OUL");
        // Starts checked, so "showZeros" is true unless the user clears it.
        chkNoROPOUL.setSelected(true);
        chkNoROPOUL.setName("chkNoROPOUL");
        add(chkNoROPOUL, new GridBagConstraints(0, 5, 2, 1, 0.0D, 0.0D, 10, 1, new Insets(0, 0, 5, 0), 0, 0));

        chkCreateOrdersForEachLocationGroup.setPreferredSize(new Dimension(25, 25));
        chkCreateOrdersForEachLocationGroup.setMinimumSize(new Dimension(25, 25));
        chkCreateOrdersForEachLocationGroup.setToolTipText("If checked, Fishbowl will create a PO for each location group that needs inventory, instead of a single PO per part.");
        chkCreateOrdersForEachLocationGroup.setText("Create orders for each location group");
        chkCreateOrdersForEachLocationGroup.setName("chkCreateOrdersForEachLocationGroup");
        add(chkCreateOrdersForEachLocationGroup, new GridBagConstraints(0, 6, 2, 1, 0.0D, 0.0D, 10, 1, new Insets(0, 0, 5, 0), 0, 0));

        chkShowVendorPartNumber.setPreferredSize(new Dimension(25, 25));
        chkShowVendorPartNumber.setMinimumSize(new Dimension(25, 25));
        chkShowVendorPartNumber.setText("Show vendor part number");
        chkShowVendorPartNumber.setName("chkShowVendorPartNumber");
        add(chkShowVendorPartNumber, new GridBagConstraints(0, 7, 2, 1, 0.0D, 0.0D, 10, 1, new Insets(0, 0, 5, 0), 0, 0));

        chkOnlyShowDefaultParts.setPreferredSize(new Dimension(25, 25));
        chkOnlyShowDefaultParts.setMinimumSize(new Dimension(25, 25));
        chkOnlyShowDefaultParts.setText("Only show default parts for vendor");
        // Starts disabled until checkVendorSetting sees a vendor id of 1 or more.
        chkOnlyShowDefaultParts.setEnabled(false);
        chkOnlyShowDefaultParts.setName("chkOnlyShowDefaultParts");
        add(chkOnlyShowDefaultParts, new GridBagConstraints(0, 8, 2, 1, 0.0D, 0.0D, 10, 1, new Insets(0, 0, 5, 0), 0, 0));
    }
	
}
