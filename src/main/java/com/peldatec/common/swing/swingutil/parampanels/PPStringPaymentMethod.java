/*
 * Shows one payment-method combo box as a report parameter and turns its selection into a query
 * value. The constructor stores the fields, derives paramRoot from the parameter name, builds the
 * combo, then preselects the default ID. getText maps "nothing selected" to the wildcard "%", and
 * getParamMap and getErrorMsg both rely on that mapping. paramName must be set before
 * initComponents runs, because the combo's component name is built from it.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.modules.accounting.data.PaymentMethodRowData;
import com.peldatec.client.modules.accounting.filters.PaymentMethodFilter;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * <p>
 * This PPStringPaymentMethod class handles the processing of the PaymentMethod
 * Parameters.
 * </p>
 */
public class PPStringPaymentMethod extends JPanel implements ParamPanel {

	private FBComboBox cboPaymentMethod;
	private String paramName;
	private String paramDefault;
	private boolean required;
	private String paramRoot;

	/**
	 * Creates new form PPStringPaymentMethod
	 * 
	 * @param paramName
	 * @param paramDefault
	 * @param required
	 */
	public PPStringPaymentMethod(String paramName, String paramDefault,
			boolean required) {
		this.paramName = paramName;
		this.paramDefault = paramDefault;
		this.required = required;
		getParamRoot(paramName);
		initComponents();
		// An empty or "%" default leaves the combo unselected; any other default must parse as an
		// integer, or Integer.valueOf throws NumberFormatException and construction fails.
		if (!Util.isEmpty(paramDefault) && !"%".equals(paramDefault)){
			cboPaymentMethod.setSelectedID(Integer.valueOf(paramDefault));			
		}

	}

	// if paramName is PaymentMethod, parmRoot = "", or take
	// paymentMethodTo, or PaymentMethodFrom, then parmRoot would be To/From
	private void getParamRoot(String paramName) {
		// Case-sensitive match on the 13-character prefix "paymentMethod": "paymentMethodTo" gives
		// "To", "paymentMethod" gives "", and any other name is kept whole as the root.
		if (paramName.startsWith("paymentMethod"))
			paramRoot = paramName.substring(13);
		else
			paramRoot = paramName;
	}

	public void setToolTipText(String tooltipText) {
		cboPaymentMethod.setToolTipText(tooltipText);

	}

	public String getText() {
		// Appending "" turns the selected ID into text for the comparison; IDs -1 and 0 both count
		// as nothing selected and yield "%".
		String id = cboPaymentMethod.getSelectedID() + "";
		if (!(id.equals("-1") || id.equals("0")))
			return id;
		else
			return "%";
	}

	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		// Rebuilds the key from the fixed prefix, so "paymentMethodFrom" maps back to
		// "paymentMethodFrom", while a name without the prefix gets it prepended.
		paramMap.put("paymentMethod" + paramRoot, getText());
		return paramMap;
	}

	public String getErrorMsg() {
		if (required) {
			// getText() gives "%" when no method is selected.
			if (getText().equals("%"))
				return getDisplayText()
						+ " has an invalid value. "
						+ getDisplayText()
						+ " cannot be left blank.\n";
			else
				return "";
		} else
			return "";

	}

	public String getParamName() {
		return paramName;
	}

	public String getParamDefault() {
		return paramDefault;
	}

	public Object getValue() {
		return cboPaymentMethod.getSelectedID();
	}

	public void setValue(Object value) {
		// Values other than an Integer, null included, are ignored and leave the current selection
		// unchanged.
		if (value instanceof Integer )
			cboPaymentMethod.setSelectedID((Integer)value);
	}

	public Component getComponent() {
		return null;
	}

	public String getLabelText() {
		return getDisplayText() + ":";
	}

	public String getDisplayText() {
		if (paramRoot == null || paramRoot.isEmpty()) {
			return "Payment Method";
		} else {
			return Util.addSpacesToCamelBackStr(paramRoot);
		}
	}

	public String getLabelTooltipText() {
		return "Please select the payment method.";
	}

	public void setEnabled(boolean value) {
		// Guards calls made before initComponents has created the combo box.
		if (cboPaymentMethod != null)
			cboPaymentMethod.setEnabled(value);
	}

	private void initComponents() {
		setPreferredSize(new Dimension(500, 25));
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		cboPaymentMethod = new FBComboBox();
		PaymentMethodFilter filter = new PaymentMethodFilter();
		cboPaymentMethod.setFilter(filter, PaymentMethodRowData.getSettings());
		cboPaymentMethod.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboPaymentMethod.setMinimumSize(new Dimension(100, 21));
		cboPaymentMethod.setPreferredSize(new Dimension(200, 21));
		cboPaymentMethod.setName("cboPaymentMethod" + getParamName());
		cboPaymentMethod.setVisible(true);
		add(cboPaymentMethod);

	}
}
