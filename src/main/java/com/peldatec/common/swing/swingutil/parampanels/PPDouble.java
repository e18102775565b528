/*
 * Shows a single text field for a floating-point parameter and hands its value out under
 * paramName. getDouble, getParamMap and getValue parse the text on each call and throw
 * NumberFormatException on text that getErrorMsg reports, so callers check getErrorMsg first.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class PPDouble extends JPanel implements ParamPanel {

	private String paramName;
	private String paramDefault;
	private JTextField txtParam;

	/** Creates a new instance of PPDouble */
	public PPDouble(String paramName, String paramDefault) {
		// paramName is set before initComponents, which names the field from it; the default text
		// can only be set once the field exists.
		this.paramName = paramName;
		this.paramDefault = paramDefault;
		initComponents();
		txtParam.setText(paramDefault);
	}

	public Double getDouble() {
		return new Double(txtParam.getText());
	}

	//HashMap with paramName, paramValue pairs
	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		// Empty or non-numeric text throws NumberFormatException here.
		paramMap.put(paramName, new Double(txtParam.getText()));
		return paramMap;
	}

	//Return an empty string if the input is a valid number
	//Otherwise, return an error message
	public String getErrorMsg() {
		try {
			// An empty field fails to parse too, so a blank entry is reported as invalid.
			new Double(txtParam.getText());
		}
		catch (NumberFormatException e) {
			String niceParamName = Util.addSpacesToCamelBackStr(paramName);
			return niceParamName + " has an invalid number value.\n";
		}
		return "";
	}

	public void setToolTipText(String tooltipText) {
		txtParam.setToolTipText(tooltipText);
	}

	//Return parameter name
	public String getParamName() {
		return paramName;
	}

	//Return parameter default value
	public String getParamDefault() {
		return (paramDefault);
	}

	public Object getValue() {
		return new Double(txtParam.getText());
	}

	public void setValue(Object value) {
		// A Double from getValue round-trips through its toString form.
		txtParam.setText(value.toString());
	}

	public Component getComponent() {
		return null;
	}

	public String getLabelText() {
		if ((paramName != null) && (!paramName.isEmpty())) {
			// Null or empty names are returned unchanged, without a colon.
			return Util.addSpacesToCamelBackStr(paramName) + ":";
		} else {
			return (paramName);
		}
	}

	public String getLabelTooltipText() {
		return "Please enter a number value.";
	}

	private void initComponents() {

		setPreferredSize(new Dimension(500, 25));
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		txtParam = new JTextField();
		txtParam.setMinimumSize(new Dimension(120, 21));
		txtParam.setPreferredSize(new Dimension(200, 21));
		txtParam.setName("txt"+getParamName());
		add(txtParam);
	}
	/**
	 * Enable or disable this parameter panel.
	 *
	 * @param value the enabled flag.
	 */
	public void setEnabled(boolean value) {
		// txtParam is null until initComponents has run.
		if (txtParam != null) {
			txtParam.setEnabled(value);
		}
	}
}
