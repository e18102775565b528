/*
 * Offers a carrier choice as a parameter panel built around one combo box with an FBFilterCarrier.
 * The constructor sets the root name, builds the combo box, attaches the filter and selects the
 * default by text. getParamMap sends the visible text, or "%" when it is blank, under "carrier"
 * plus the root. getValue instead returns the selected row's value, or "%" when there is no row or
 * its value is empty, and the ID accessors bypass both.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.JPanel;

public class PPStringCarrier extends JPanel implements ParamPanel {
	private String paramName;
	private String paramDefault;
	private boolean required;
	/**
	 * Left null when the constructor gets a null name; getDisplayText and getParamMap read it.
	 */
	private String paramRoot;

	private FBComboBox<CarrierRowData> cboCarrier;

	public PPStringCarrier(String paramName, String paramDefault, boolean required) {
		this.paramName = paramName;
		this.paramDefault = paramDefault;
		this.required = required;

		if (paramName != null)
			getParamRoot(paramName);

		initComponents();

		// The filter is attached after initComponents because the combo box only exists from then
		// on.
		cboCarrier.setFilter(new FBFilterCarrier(), CarrierRowData.getSettings());

		// Null or empty defaults leave the combo box unselected; others are matched by visible
		// text.
		if (paramDefault != null && !paramDefault.equals("")) {
			cboCarrier.setSelectedByText(paramDefault);
		}
	}

	@Override
	public void setToolTipText(String tooltipText) {
		cboCarrier.setToolTipText(tooltipText);
	}

	private void getParamRoot(String paramName) {
		if (paramName.startsWith("carrier")) {
			// 7 is the length of "carrier"; "carrierOutbound" gives the root "Outbound".
			paramRoot = paramName.substring(7);
		} else {
			paramRoot = paramName;
		}
	}

	public String getText() {
		// Blank text becomes the wildcard "%"; otherwise the text itself is sent, not an ID.
		if (cboCarrier.getText().length() < 1) {
			return "%";
		} else {
			return cboCarrier.getText();
		}
	}

	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> paramMap = new HashMap<>();
		final String txt = getText();
		paramMap.put("carrier" + paramRoot, txt);
		return paramMap;
	}

	public String getErrorMsg() {
		// Only required panels report blank text, and a valid entry returns an empty string rather
		// than null.
		if (required && cboCarrier.getText().length() < 1) {
			return getDisplayText() + " has an invalid value. " + getDisplayText()
					+ " cannot be left blank.\n";
		} else {
			return "";
		}
	}

	public String getParamName() {
		return paramName;
	}

	public String getParamDefault() {
		return paramDefault;
	}

	public Object getValue() {
		// Reads the selected row's own value rather than the text, so the result can differ from
		// getText; with no row or an empty value it returns "%".
		if (cboCarrier.getSelectedData() != null
				&& !Util.isEmpty(cboCarrier.getSelectedData().getValue())) {
			return cboCarrier.getSelectedData().getValue();
		} else {
			return "%";
		}
	}

	public void setValue(Object value) {
		// Only String values are accepted; any other type fails the cast with a
		// ClassCastException.
		cboCarrier.setSelectedByText((String) value);
	}

	public Component getComponent() {
		return null;
	}

	public String getLabelText() {
		return getDisplayText() + ":";
	}

	public String getDisplayText() {
		// A bare "carrier" name yields an empty root and the label "Carrier".
		if (paramRoot.equals("")) {
			return "Carrier";
		} else {
			return Util.addSpacesToCamelBackStr(paramRoot);
		}
	}

	public String getLabelTooltipText() {
		return "Please enter the carrier name.";
	}

	public void setEnabled(boolean value) {
		if (cboCarrier != null) {
			cboCarrier.setEnabled(value);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		setLayout(new GridBagLayout());
		cboCarrier = new FBComboBox();
		GridBagConstraints gridBagConstraints;

		gridBagConstraints = new GridBagConstraints();
		// Column 1 with weightx 1.0 and horizontal fill gives the combo box the panel's spare
		// width.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);

		cboCarrier.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboCarrier.setMinimumSize(new Dimension(20, 21));
		cboCarrier.setPreferredSize(new Dimension(20, 21));
		cboCarrier.setName("cboCarrier" + getParamName());
		add(cboCarrier, gridBagConstraints);
	}

	public void setSelectedCarrierId(int carrierId) {
		// Selects by ID, unlike setValue, which matches text.
		cboCarrier.setSelectedID(carrierId);
	}

	public FBComboBox getComboBox() {
		return cboCarrier;
	}

	public int getSelectedID() {
		return cboCarrier.getSelectedID();
	}

	public void setSelectedID(int id) {
		cboCarrier.setSelectedID(id);
	}
}
