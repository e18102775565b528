/*
 * Presents a named decimal parameter as one text field whose text is the only stored value. Every
 * read (getBigDecimal, getValue, getParamMap) parses the current text anew with the BigDecimal
 * string constructor. On text that fails to parse, those reads throw instead of returning a value,
 * so a caller that skips getErrorMsg gets the exception.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;

import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PPBigDecimal extends JPanel implements ParamPanel {
	private String paramName = null;
	private String paramDefault = null;
	private JTextField txtParam;

	/**
	 * Creates new form PPBigDecimal
	 */
	public PPBigDecimal(String paramName, String paramDefault) {
		this.paramName = paramName;
		this.paramDefault = paramDefault;
		initComponents();
		// A null default leaves the field empty, which getErrorMsg then reports as invalid.
		txtParam.setText(paramDefault);
	}

	public BigDecimal getBigDecimal() {
		return new BigDecimal(txtParam.getText());
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getParamMap() */
	@Override
	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put(paramName, new BigDecimal(txtParam.getText()));
		return paramMap;
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getErrorMsg() */
	@Override
	public String getErrorMsg() {
		try {
			// Uses the same parse as the getters, so it rejects exactly what they would throw on.
			// For example, "12.50" passes, while "1,000", an empty field or " 5" with a leading
			// space fail.
			new BigDecimal(txtParam.getText());
			return "";
		} catch (Exception e) {
			String niceParamName = Util.addSpacesToCamelBackStr(paramName);
			return niceParamName + " has an invalid number value.\n";
		}
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getParamName() */
	@Override
	public String getParamName() {
		return paramName;
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getLabelText() */
	@Override
	public String getLabelText() {
		if (paramName != null && !paramName.isEmpty())
			return Util.addSpacesToCamelBackStr(paramName) + ':';
		else
			return paramName;
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getLabelTooltipText() */
	@Override
	public String getLabelTooltipText() {
		return "Please enter a number value.";
	}

	@Override
	public void setToolTipText(String tooltipText) {
		txtParam.setToolTipText(tooltipText);
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getParamDefault() */
	@Override
	public String getParamDefault() {
		return paramDefault;
	}

	@Override
	public Object getValue() {
		return new BigDecimal(txtParam.getText());
	}

	@Override
	public void setValue(Object value) {
		// Stores the value's string form, so a null value throws NullPointerException.
		txtParam.setText(value.toString());
	}

	@Override
	public java.awt.Component getComponent() {
		return null;
	}

	/** This method is called from within the constructor to initialize the form. */
	private void initComponents() {
		this.setPreferredSize(new java.awt.Dimension(500, 25));
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		txtParam = new JTextField();
		txtParam.setMinimumSize(new java.awt.Dimension(120, 21));
		txtParam.setPreferredSize(new java.awt.Dimension(200, 21));
		// paramName must be set before this runs, as the constructor ensures, because it names the
		// field.
		txtParam.setName("txt" + this.getParamName());
		this.add(txtParam);

	}

	@Override
	public void setEnabled(boolean value) {
		if (txtParam != null)
			txtParam.setEnabled(value);
	}
}
