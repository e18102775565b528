package com.peldatec.common.swing.swingutil.parampanels;

import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Placeholder panel with no parameter; it contributes an empty map and never reports an error.
 */
public class PPBlank extends JPanel implements ParamPanel {

	/**
	 * Creates new form PPBlank
	 */
	public PPBlank() {
		initComponents();
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getParamMap() */
	@Override
	public HashMap<String, Object> getParamMap() {
		return new HashMap<String, Object>();
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getErrorMsg() */
	@Override
	public String getErrorMsg() {
		return "";
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getParamName() */
	@Override
	public String getParamName() {
		return null;
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getLabelText() */
	@Override
	public String getLabelText() {
		return null;
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getLabelTooltipText() */
	@Override
	public String getLabelTooltipText() {
		return null;
	}

	/* (non-Javadoc)
	 * 
	 * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getParamDefault() */
	@Override
	public String getParamDefault() {
		return null;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setValue(Object value) {

	}

	@Override
	public void setToolTipText(String tooltipText) {

	}

	@Override
	public java.awt.Component getComponent() {
		return null;
	}

	/** This method is called from within the constructor to initialize the form. */
	private void initComponents() {
		// Zero size so the placeholder takes no room in a layout.
		this.setPreferredSize(new java.awt.Dimension(0, 0));

	}

}
