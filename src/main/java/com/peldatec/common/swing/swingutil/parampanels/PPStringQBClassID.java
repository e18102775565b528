/*
 * Wraps one filtered combo box of QBClassRowData entries as a report parameter panel. The
 * no-argument constructor builds the combo, and init then stores the name and default, derives
 * paramRoot, installs the filter and preselects the default. init must therefore run before
 * getParamMap, getDisplayText or getErrorMsg give meaningful output. getText turns the selection
 * into the selected ID as a string, or WILDCARD when the combo text is empty, and getParamMap
 * publishes it under qbClassID plus paramRoot. Tooltip, enable, visibility and focus calls are
 * forwarded to the combo instead of being applied to the panel.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.Client;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBParentComponent;
import com.dortevia.gui.util.UtilGui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class PPStringQBClassID extends JPanel implements ParamPanel, FBParentComponent {
	
	/**
	 * Value sent when no class is chosen; a default equal to this, or an empty default, leaves the
	 * combo unselected in init.
	 */
	public final static String WILDCARD = "%";
	
	private String paramName;
	private String paramDefault;
	private boolean required;
	
	/**
	 * paramName with any leading qbClassID removed; it drives both the map key and the label text.
	 */
	protected String paramRoot;
	
	protected FBComboBox<QBClassRowData> cmbQBClassSearch;
	
	public PPStringQBClassID(){
		initComponents();
	}
	
	public PPStringQBClassID(String paramName, String paramDefault, boolean required) {
		this();
		init(paramName, paramDefault, required);
	}

	/**
	 * Sets up an unnamed, optional parameter with no default; paramRoot becomes empty, so the
	 * label falls back to Class.
	 */
	public void init() {
		init("", "", false);
	}
	
	public void init(String paramName, String paramDefault, boolean required) {
		
		this.paramName = paramName;
		this.paramDefault = paramDefault;
		this.required = required;
		
		getParamRoot(paramName);
		
		cmbQBClassSearch.setFilter(new FBFilterQBClass(), QBClassRowData.getSettings());
		// Any other default must be numeric text: Integer.valueOf throws NumberFormatException for
		// input such as abc.
		if (!paramDefault.equals("") && !paramDefault.equals(WILDCARD)) {
			cmbQBClassSearch.setSelectedID(Integer.valueOf(paramDefault));
		}
		
		//Adjust field layout for Salespoint
		if(UtilGui.getParentFrame() != null && Client.isObjectSalesPoint(UtilGui.getParentFrame())){
				// In a Salespoint frame the combo is pinned to 100 by 32 pixels and its font is
				// raised to 16 points, keeping the font's family and style.
				Dimension comboBoxSize = new Dimension(100, 32);
				cmbQBClassSearch.setMinimumSize(comboBoxSize);
				cmbQBClassSearch.setMaximumSize(comboBoxSize);
				cmbQBClassSearch.setPreferredSize(comboBoxSize);
				Font comboBoxFont = cmbQBClassSearch.getFont();
				cmbQBClassSearch.setFont(new Font(comboBoxFont.getName(), comboBoxFont.getStyle(), 16));
		}
	}
	
	/**
	 * Example: qbClassIDShipTo gives paramRoot ShipTo and key qbClassIDShipTo. A name without the
	 * prefix, such as vendorClass, is kept whole, so the key becomes qbClassIDvendorClass.
	 */
	private void getParamRoot(String paramName) {
		if (paramName.startsWith("qbClassID")) {
			paramRoot = paramName.substring("qbClassID".length());
		} else {
			paramRoot = paramName;
		}
	}

	@Override
	public void setToolTipText(String tooltipText) {
		cmbQBClassSearch.setToolTipText(tooltipText);
	}

	/**
	 * Example: with 12 selected and text showing, this returns "12". A blank combo returns
	 * WILDCARD, and a combo that was never created returns an empty string.
	 */
	public String getText() {
		
		if (cmbQBClassSearch == null) {
			return "";
		}
		
		if (cmbQBClassSearch.getText().length() < 1){
			return WILDCARD;
		}
		
		return cmbQBClassSearch.getSelectedID() + "";
		
	}
	
	@Override
	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("qbClassID" + paramRoot, getText());
		return paramMap;
	}

	@Override
	public String getErrorMsg() {
		// Only required panels can fail, and only when the combo text is empty.
		if (required && cmbQBClassSearch.getText().length() < 1) {
			return getDisplayText() + " has an invalid value. " + getDisplayText() + " cannot be left blank.\n";
		} else {
			return "";
		}
	}

	@Override
	public String getParamName() {
		return paramName;
	}

	@Override
	public String getParamDefault() {
		return paramDefault;
	}

	@Override
	public Object getValue() {
		// Returns the combo's selected ID directly, not the string form or WILDCARD that getText
		// produces.
		if (cmbQBClassSearch == null) return "";
		return cmbQBClassSearch.getSelectedID();
	}
	
	public int getSelectedID() {
		return cmbQBClassSearch.getSelectedID();
	}
	
	public void setSelectedID(int id) {
		cmbQBClassSearch.setSelectedID(id);
	}

	@Override
	public void setValue(Object value) {
		// An Integer selects by ID and a String selects by displayed text; any other type,
		// including null, leaves the selection unchanged.
		if (value instanceof Integer) {
			cmbQBClassSearch.setSelectedID((Integer)value);
		} else if (value instanceof String) {
			cmbQBClassSearch.setSelectedByText((String) value);
		}
	}

	@Override
	public Component getComponent() {
		return null;
	}

	@Override
	public String getLabelText() {
		return getDisplayText() + ":";
	}

	/**
	 * Falls back to Class when paramRoot is empty; otherwise paramRoot is passed through
	 * Util.addSpacesToCamelBackStr.
	 */
	public String getDisplayText() {
		if (paramRoot == null || paramRoot.isEmpty()) {
			return "Class";
		} else {
			return Util.addSpacesToCamelBackStr(paramRoot);
		}
	}

	@Override
	public String getLabelTooltipText() {
		return "Please enter the QuickBooks class.";
	}

	@Override
	public void setEnabled(boolean value) {
		// The null check lets these overrides run before initComponents has created the combo.
		// Because super is not called, the panel keeps its own enabled and visible state.
		if (cmbQBClassSearch != null) {
			cmbQBClassSearch.setEnabled(value);
		}
	}

	@Override
	public void setVisible(boolean value) {
		if (cmbQBClassSearch != null) {
			cmbQBClassSearch.setVisible(value);
		}
	}
	
	private void initComponents() {
		setLayout(new GridBagLayout());
		
		cmbQBClassSearch = new FBComboBox<QBClassRowData>();
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		cmbQBClassSearch.setName("cmbQBClassSearch" + getParamName());
		add(cmbQBClassSearch, gridBagConstraints);
		
	}
	
	/**
	 * Gets the Combobox.
	 * @return the Combobox
	 */
	public FBComboBox<QBClassRowData> getComboBox() {
		return cmbQBClassSearch;
	}
	
	public void setDefaultItem(String itemName) {
		cmbQBClassSearch.setSelectedByText(itemName);
	}

	@Override
	public void requestFocus() {
		// Both focus requests are redirected to the combo, which is the panel's only child.
		cmbQBClassSearch.requestFocusInWindow();
	}

	@Override
	public boolean requestFocusInWindow() {
		return cmbQBClassSearch.requestFocusInWindow();
	}
	
    public JComponent getChild() {
        return cmbQBClassSearch;
    }
}
