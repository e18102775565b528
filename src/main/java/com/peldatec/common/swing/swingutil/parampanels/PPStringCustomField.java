/*
 * Lets the user pick a custom field from a filtered combo box and turns the choice into a SQL
 * expression that reads that field's value out of a JSON column. The constructor builds the combo
 * in initComponents, then init filters it by table name and custom field type and applies any
 * default selection. getParamMap maps the parameter name to the expression built by
 * getCustomFieldExpression. The label comes from displayName, or else from the parameter name with
 * its "customField" prefix removed.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.modules.customfield.data.CustomFieldRowData;
import com.peldatec.client.modules.customfield.filters.CustomFieldFilter;
import com.peldatec.util.Util;
import com.dortevia.fbdata.custom.CustomFieldFpo;
import com.dortevia.gui.combobox.FBComboBox;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

public class PPStringCustomField extends SelectedIdParamPanel {
	
	private String paramName, displayName, paramDefault;
	private boolean required;
	private String paramRoot;
	private String field;
	private FBComboBox<CustomFieldRowData> cboCustomField;

	public PPStringCustomField(String paramName, String displayName, String paramDefault, boolean required, String tableName, String tableAlias, String customFieldType) {
		// initComponents must run first, because init dereferences cboCustomField when it sets the
		// filter.
		initComponents();
		init(paramName, displayName, paramDefault, required, tableName, tableAlias, customFieldType);
	}

	public void init(String paramName, String displayName, String paramDefault, boolean required, String tableName, String tableAlias, String customFieldType) {
		this.paramName = paramName;
		this.displayName = displayName;
		this.paramDefault = paramDefault;
		this.required = required;
		
		// For a null name paramRoot stays null, so getDisplayText falls back to "Custom Field".
		if (paramName != null) getParamRoot(paramName);

		// The alias, when given, qualifies the JSON column; table "parts" with alias "p" yields
		// "p.customFields".
		if(Util.isEmpty(tableAlias)) field = tableName + ".customFields";
		else field = tableAlias + ".customFields";

		CustomFieldFilter cboCustomFieldFilter = new CustomFieldFilter(tableName, customFieldType);
		
		cboCustomField.setFilter(cboCustomFieldFilter, CustomFieldRowData.getReportParamSettings());
		// "-1" means no default; a numeric default selects by ID, and any other text is matched as
		// a value through ParameterUtil.
		if(paramDefault != null && !"-1".equals(paramDefault)){
			try{
				cboCustomField.setSelectedID(Integer.parseInt(paramDefault));
			}catch(NumberFormatException ignore){
				ParameterUtil.setSelectedValue(cboCustomField, paramDefault);
			}
		}
	}
  
  private void getParamRoot(String paramName) {
		final String prefix = "customField";
    // E.g. "customFieldColor" gives "Color", which getDisplayText spaces out for the label.
    if (paramName.startsWith(prefix)) { paramRoot = paramName.substring(prefix.length()); }
    else { paramRoot = paramName; }
  }

	@Override
	public boolean requestFocusInWindow() {
		return cboCustomField.requestFocusInWindow();
	}

	@Override
	public void setToolTipText(String tooltipText) {
		cboCustomField.setToolTipText(tooltipText);
	}

	public String getCustomFieldExpression(){
		// With nothing selected the expression is the SQL empty string literal, so the report
		// still receives a usable value.
		if(cboCustomField == null || getSelectedID() < 0){
			return "''";
		}else{
			// E.g. field "p.customFields" and ID 7 build the JSON path $."7".value, reading the
			// value stored under key 7 of that column.
			return "json_unquote(json_extract(" + field + ", concat('$.\"', " + cboCustomField.getSelectedID() + ", '\".value')))";
		}
	}
	
	@Override
	public HashMap<String,Object> getParamMap() {
		HashMap<String,Object> paramMap = new HashMap<>();
		paramMap.put(paramName, getCustomFieldExpression());
		return paramMap;
	}
	
	@Override
	public String getErrorMsg() {
		// A negative ID means nothing is selected, and only required panels report it as an error.
		if (this.required && getSelectedID() < 0) {
			return getDisplayText() + " has an invalid value. " + getDisplayText() + " cannot be left blank.\n";
		}
		return "";
	}

	public String getParamName() {
		return paramName;
  }
	public String getParamDefault() { return paramDefault; }
	
	@Override
	public Object getValue() {
		if (cboCustomField == null) {
			return -1;
		}
		return cboCustomField.getSelectedID();
	}
	
	@Override
	public void setValue(Object value) {
		// Values that are not Integers are ignored and leave the selection unchanged.
		if (value instanceof Integer) {
			setSelectedID((int)value);
		}
	}

	public void setSelectedID(int id) {
		if (cboCustomField != null) {
			cboCustomField.setSelectedID(id);
		}
	}

	@Override
	public int getSelectedID() {
		return (cboCustomField != null) 
				? cboCustomField.getSelectedID()
				: -1;
	}

	public CustomFieldFpo getSelectedCustomField() {
		return cboCustomField.getSelectedData().getCustomFieldFpo();
	}
	
	@Override
	public java.awt.Component getComponent() { return cboCustomField; }
	
	@Override
	public String getLabelText() {
		return getDisplayText() + ":";
	}
	
	public String getDisplayText() {
		// An explicit displayName always wins over the label derived from paramRoot.
		if(!Util.isEmpty(displayName)) return displayName;
		return (Util.isEmpty(paramRoot))
				? "Custom Field"
				: Util.addSpacesToCamelBackStr(paramRoot);
	}
	
	@Override
	public String getLabelTooltipText() {
		return cboCustomField.getToolTipText();
	}

	@Override
	public void setEnabled(boolean value) {
		if (cboCustomField != null) {
			cboCustomField.setEnabled(value);
		}
	}

	// ----------------------------------------------------------------------
	// initComponents
	// ----------------------------------------------------------------------
  private void initComponents() {
  	setLayout(new GridBagLayout());
  	
  	cboCustomField = new FBComboBox<>();
		
		GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
		
		gridBagConstraints21.gridx = 1;
		gridBagConstraints21.gridy = 0;
		gridBagConstraints21.anchor = GridBagConstraints.WEST;
		// A weight with horizontal fill lets the combo stretch across the panel width.
		gridBagConstraints21.weightx = 1.0;
		gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints21.insets = new Insets(0, 0, 0, 0);
		
		cboCustomField.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboCustomField.setMinimumSize(new Dimension(20, 21));
		cboCustomField.setPreferredSize(new Dimension(20, 21));
		cboCustomField.setName("cboLocationGroup");
		add(cboCustomField, gridBagConstraints21);
		
  }
    
	public FBComboBox<CustomFieldRowData> getCombo() { return cboCustomField; }

}
