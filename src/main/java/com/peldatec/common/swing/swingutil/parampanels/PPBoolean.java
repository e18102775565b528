/*
 * Shows a named true/false parameter as one checkbox labelled with the spaced-out parameter name.
 * The default arrives either as a boolean or as a string that convertDefault turns into a Boolean.
 * init then stores it, builds the checkbox and ticks it to match. The no-argument constructor
 * builds nothing, so a caller using it must call init before any method that touches chkParam
 * without a null check.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;
import com.jdc.util.ComponentController;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class PPBoolean extends JPanel implements ParamPanel {
	private String paramName = null;
	private Boolean paramDefault = null;
	private int desiredWidth;
	private JCheckBox chkParam;

	public PPBoolean() {
	}

	public PPBoolean(String paramName, boolean paramDefault) {
		init(paramName, paramDefault, 500);
	}

	/** Creates new form PPBoolean */
	public PPBoolean(String paramName, String paramDefault) {
		init(paramName, convertDefault(paramDefault), 500);
	}

	public PPBoolean(String paramName, String paramDefault, int width) {
		init(paramName, convertDefault(paramDefault), width);
	}

	public void init(String paramName, boolean paramDefault, int width) {
		this.paramName = paramName;
		this.paramDefault = paramDefault;
		// Must be set before initComponents, which sizes the panel from it.
		desiredWidth = width;
		initComponents();
		chkParam.setSelected(paramDefault);
	}

	public Boolean convertDefault(String paramDefault) {
		// Null counts as "0", and "1" and "0", ignoring surrounding spaces, become "true" and
		// "false".
		if (paramDefault == null)
			paramDefault = "0";
		if (paramDefault.trim().equals("1"))
			paramDefault = Boolean.TRUE.toString();
		if (paramDefault.trim().equals("0"))
			paramDefault = Boolean.FALSE.toString();

		// A leading "!" inverts what follows, but a lone "!" is not treated as a reversal. So "!1"
		// or "!true" become "false", and "!0" becomes "true".
		boolean reverse = paramDefault.startsWith("!") && paramDefault.length() > 1;
		if (reverse) {
			paramDefault = paramDefault.substring(1, paramDefault.length());
			String plainDefault = paramDefault.trim();
			if (plainDefault.equals("1") || plainDefault.equalsIgnoreCase(Boolean.TRUE.toString()))
				paramDefault = Boolean.FALSE.toString();
			else if (plainDefault.equals("0") || plainDefault.equalsIgnoreCase(Boolean.FALSE.toString()))
				paramDefault = Boolean.TRUE.toString();
		}


		String propertyString = "Boolean.getBoolean(";
		// Handles the form Boolean.getBoolean(arg). A "QBVersion,code" argument compares the code
		// case-insensitively with the QBVersion system property, which defaults to "US". For
		// example, Boolean.getBoolean(QBVersion,CA) with no property set gives false, or true when
		// reversed, and a wrong number of comma parts returns false outright. Any other argument
		// is read as a boolean system property, negated when reversed.
		if (paramDefault.startsWith(propertyString) && paramDefault.endsWith(")")) {
			propertyString = paramDefault.substring(paramDefault.indexOf("(") + 1, paramDefault.lastIndexOf(")"));
			if (propertyString.contains(",") && propertyString.startsWith("QBVersion")) {
				String FBCountryVersion = System.getProperty("QBVersion", "US");
				String[] values = propertyString.split(",");
				if (values.length != 2)
					return false;
				String reportCountryVersion = values[1];

				if (reverse) {
					paramDefault = Boolean.valueOf(!reportCountryVersion.equalsIgnoreCase(FBCountryVersion)).toString();
				} else {
					paramDefault = Boolean.valueOf(reportCountryVersion.equalsIgnoreCase(FBCountryVersion)).toString();
				}
			} else {
				paramDefault = getBooleanValue(reverse, propertyString);
			}
		}

		propertyString = "Property";
		// Handles two more forms: PropertyNotName gives the negation of the boolean system
		// property Name, and PropertyName gives that property's raw text. Neither form consults
		// the reverse flag.
		if (paramDefault.startsWith(propertyString)) {
			String propertyReverse = "PropertyNot";
			String nothing = "";
			if (paramDefault.startsWith(propertyReverse)) {
				paramDefault = reverseSystemProperty(paramDefault, propertyReverse, nothing);
			} else {
				paramDefault = System.getProperty(paramDefault.replace(propertyString, nothing));
			}
		}
		// Only text equal to "true", ignoring case, gives true; null, an unset property or any
		// other string gives false.
		return Boolean.valueOf(paramDefault);
	}

	protected String getBooleanValue(boolean negate, String propertyString) {
		if (negate)
			return Boolean.toString(!Boolean.getBoolean(propertyString));
		return Boolean.toString(Boolean.getBoolean(propertyString));
	}

	private String reverseSystemProperty(String paramDefault, String propertyReverse, String nothing) {
		return Boolean.toString(!Boolean.getBoolean(paramDefault.replace(propertyReverse, nothing)));
	}

	public void setLabelName(String name) {
		chkParam.setText(name);
	}

	public boolean isSelected() {
		return chkParam != null && chkParam.isSelected();
	}

	public void setSelected(boolean value) {
		chkParam.setSelected(value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getParamMap()
	 */
	@Override
	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put(paramName, chkParam.isSelected());
		return paramMap;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getErrorMsg()
	 */
	@Override
	public String getErrorMsg() {
		return "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getParamName()
	 */
	@Override
	public String getParamName() {
		return paramName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getParamDefault()
	 */
	@Override
	public Boolean getParamDefault() {
		return paramDefault;
	}

	@Override
	public Object getValue() {
		return chkParam != null && chkParam.isSelected();
	}

	@Override
	public void setValue(Object value) {
		// Requires a Boolean: any other type throws ClassCastException, and null throws
		// NullPointerException when unboxed.
		chkParam.setSelected((Boolean) value);
	}

	/**
	 * @return the chkParam
	 */
	@Override
	public Component getComponent() {
		return chkParam;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getLabelText()
	 */
	@Override
	public String getLabelText() {
		// Returns the bare name with no colon, because the checkbox itself shows the spaced-out
		// name as its text.
		return paramName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getLabelTooltipText()
	 */
	@Override
	public String getLabelTooltipText() {
		return null;
	}

	@Override
	public void setEnabled(boolean value) {
		if (chkParam != null)
			chkParam.setEnabled(value);
	}

	@Override
	public boolean isEnabled() {
		return chkParam != null && chkParam.isEnabled();
	}

	@Override
	public boolean requestFocusInWindow() {
		return chkParam.requestFocusInWindow();
	}

	public void registerAsModifiable(ComponentController componentController) {
		// Registers the checkbox itself with the controller instead of storing the controller; a
		// null controller is ignored.
		if (componentController != null)
			componentController.registerComponent(chkParam, true, true, true);
	}

	@Override
	public void setToolTipText(String tooltipText) {
		chkParam.setToolTipText(tooltipText);
	}

	/** This method is called from within the constructor to initialize the form. */
	private void initComponents() {

		this.setPreferredSize(new java.awt.Dimension(desiredWidth, 25));
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		chkParam = new JCheckBox(Util.addSpacesToCamelBackStr(paramName));
		chkParam.setName("chk" + this.getParamName());
		this.add(chkParam);
	}

	public void makeBigger() {
		// Keeps the current width, raises the height to 32 and gives the layout a vertical gap of
		// 6.
		this.setPreferredSize(new java.awt.Dimension(getPreferredSize().width, 32));
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 6));
	}

}
