/*
 * Presents a named byte parameter as one text field and parses its text with Byte.valueOf on every
 * read. getErrorMsg runs the same parse and turns a NumberFormatException into a message. getByte,
 * getValue and getParamMap let that exception escape, so a caller that skips getErrorMsg gets the
 * exception.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;

import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PPByte extends JPanel implements ParamPanel {
	private String paramName = null;
	private String paramDefault = null;
	private JTextField txtParam;

	/**
	 * Creates new form PPByte
	 */
	public PPByte(String paramName, String paramDefault) {
		this.paramName = paramName;
		this.paramDefault = paramDefault;
		initComponents();
		// A null default leaves the field empty, which then fails every parse.
		txtParam.setText(paramDefault);
	}

	public Byte getByte() {
		// Accepts only a plain decimal integer from -128 to 127. For example, "127" parses, while
		// "128", "" or "1.0" throw NumberFormatException.
		return Byte.valueOf(txtParam.getText());
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getParamMap() */
	@Override
	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put(paramName, Byte.valueOf(txtParam.getText()));
		return paramMap;
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getErrorMsg() */
	@Override
	public String getErrorMsg() {
		try {
			// Only NumberFormatException is caught, and it covers empty, non-numeric and
			// out-of-range text alike.
			Byte.valueOf(txtParam.getText());
			return "";
		} catch (NumberFormatException e) {
			String niceParamName = Util.addSpacesToCamelBackStr(paramName);
			return niceParamName + " has an invalid byte value.\n";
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
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getParamDefault() */
	@Override
	public String getParamDefault() {
		return paramDefault;
	}

	@Override
	public void setToolTipText(String tooltipText) {
		txtParam.setToolTipText(tooltipText);

	}

	@Override
	public Object getValue() {
		return Byte.valueOf(txtParam.getText());
	}

	@Override
	public void setValue(Object value) {
		// Stores the value's string form, so null throws NullPointerException.
		txtParam.setText(value.toString());
	}

	@Override
	public java.awt.Component getComponent() {
		return null;
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getLabelText() */
	@Override
	public String getLabelText() {
		// Unlike the decimal and date panels, this adds no trailing colon to the spaced-out name.
		return Util.addSpacesToCamelBackStr(paramName);
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getLabelTooltipText() */
	@Override
	public String getLabelTooltipText() {
		return "Please enter a byte value.";
	}

	@Override
	public void setEnabled(boolean value) {
		if (txtParam != null)
			txtParam.setEnabled(value);
	}

	/** This method is called from within the constructor to initialize the form. */
	private void initComponents() {
		this.setPreferredSize(new java.awt.Dimension(500, 25));
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		txtParam = new JTextField();
		txtParam.setMinimumSize(new java.awt.Dimension(120, 21));
		txtParam.setPreferredSize(new java.awt.Dimension(200, 21));
		// paramName must already be set, as the constructor ensures, because it names the field.
		txtParam.setName("txt" + this.getParamName());
		this.add(txtParam);

	}

}
