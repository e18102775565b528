/*
 * A parameter panel for choosing a sales person from a combo box filtered through FBFilterUser.
 * The constructor selects the default by its display text. getParamMap sends the combo's text
 * under "salesPerson" plus the parameter root, or "%" when nothing is entered. getValue instead
 * returns the selected row's value. When required, only a blank entry counts as an error.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.JPanel;

public class PPStringSalesPerson extends JPanel implements ParamPanel {

	private String paramName;
	private String paramDefault;
	private boolean required;
	private String paramRoot;

	private FBComboBox<UserFPORowData> cmbSalesPersonSearch;

	public PPStringSalesPerson(String paramName, String paramDefault, boolean required) {
		super();
		this.paramName = paramName;
		this.paramDefault = paramDefault;
		this.required = required;
		this.getParamRoot(paramName);
		initComponents();
		// The default is matched against the entries' display text.
		cmbSalesPersonSearch.setSelectedByText(paramDefault);
	}

	private void getParamRoot(String paramName) {
		// For example, "salesPersonRep" gives root "Rep" and parameter key "salesPersonRep".
		if (paramName.startsWith("salesPerson"))
			paramRoot = paramName.substring("salesPerson".length());
		else
			paramRoot = paramName;
	}

	@Override
	public void setToolTipText(String tooltipText) {
		cmbSalesPersonSearch.setToolTipText(tooltipText);
	}

	public String getText() {
		// A blank combo text becomes "%".
		if (cmbSalesPersonSearch.getText().length() < 1)
			return "%";
		else
			return cmbSalesPersonSearch.getText();
	}

	@Override
	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();

		String txt = getText();

		paramMap.put("salesPerson" + paramRoot, txt);

		return paramMap;
	}

	@Override
	public String getErrorMsg() {
		if (!required) {
			return "";
		}

		if (cmbSalesPersonSearch.getText().length() < 1) {
			return getDisplayText() + " has an invalid value. " + getDisplayText() + " cannot be left blank.\n";
		}

		return "";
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
		// Returns null when no row is selected, even if text has been typed, unlike getText, which
		// returns the text.
		UserFPORowData selectedData = cmbSalesPersonSearch.getSelectedData();

		if (selectedData == null) {
			return null;
		} else {
			return selectedData.getValue();
		}
	}

	@Override
	public void setValue(Object value) {
		// A String selects by display text and an Integer selects by id; null or any other type
		// throws IllegalArgumentException.
		if (value instanceof String) {
			cmbSalesPersonSearch.setSelectedByText((String) value);
		} else if (value instanceof Integer) {
			cmbSalesPersonSearch.setSelectedID((Integer) value);
		} else {
			throw new IllegalArgumentException();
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

	public String getDisplayText() {
		// Falls back to "Sales Person" when the name is exactly "salesPerson" and the root is
		// empty.
		return (paramRoot != null && !paramRoot.isEmpty()) ? Util.addSpacesToCamelBackStr(paramRoot) : "Sales Person";
	}

	@Override
	public String getLabelTooltipText() {
		return "Please enter the sales person name.";
	}

	@Override
	public void setEnabled(boolean b) {

		// The guard covers calls made before initComponents has created the combo box.
		if (cmbSalesPersonSearch != null) {
			cmbSalesPersonSearch.setEnabled(b);
		}
	}

	private void initComponents() {

		this.setPreferredSize(new Dimension(500, 25));
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		cmbSalesPersonSearch = new FBComboBox<UserFPORowData>();
		// The user filter and its row settings are attached before the box is added to the panel.
		cmbSalesPersonSearch.setFilter(new FBFilterUser(), UserFPORowData.getSettings());
		cmbSalesPersonSearch.setFont(new Font("Dialog", Font.PLAIN, 11));
		cmbSalesPersonSearch.setMinimumSize(new Dimension(100, 21));
		cmbSalesPersonSearch.setPreferredSize(new Dimension(200, 21));
		cmbSalesPersonSearch.setName("cmbSalesPersonSearch" + getParamName());
		add(cmbSalesPersonSearch);
	}

}
