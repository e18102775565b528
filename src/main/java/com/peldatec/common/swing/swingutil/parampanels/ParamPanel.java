/*
 * A contract for a parameter entry panel: it supplies values as a name-to-object map, reports an
 * error message, and exposes its label and tooltip text.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import java.awt.Component;
import java.util.HashMap;

public interface ParamPanel
{
	public HashMap<String, Object> getParamMap();

	public String getErrorMsg();

	public String getParamName();
	
	public Object getParamDefault();

	public Object getValue();

	public void setValue( Object value );

	public Component getComponent();

	public String getLabelText();

	public String getLabelTooltipText();

	public void setToolTipText( String tooltipText );
}
