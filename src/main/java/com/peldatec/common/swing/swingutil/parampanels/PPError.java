package com.peldatec.common.swing.swingutil.parampanels;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * The Parameter Error Panel is used only when a parameter type is specified that has not been 
 * implemented.  It just shows in the GUI a label saying that the parameter with the specified 
 * parameter type has not been set up.
 * 
 */
public class PPError extends JPanel implements ParamPanel
{

    private String paramName;
    private String paramType;


    /**
     * Creates a new error panel for the given parameter name and type.
     */
    public PPError(String paramName, String paramType)
    {
        this.paramName = paramName;
        this.paramType = paramType;
        initComponents();
    }


    /**
     * Returns an empty HashMap.
     */
    @Override
    public HashMap<String, Object> getParamMap()
    {
        // A new empty map each call, so this panel contributes no entries when maps from several
        // panels are merged.
        return new HashMap<String, Object>();
    }
    
    /**
     * Returns an empty string as the error message.
     */
    @Override
    public String getErrorMsg()
    {
        // Always empty, so an unimplemented type never blocks validation of the other parameters.
        return "";
    }


    @Override
    public void setToolTipText(String tooltipText)
    {
      // do nothing for now...
    }
    
    
    @Override
    public String getParamName()
    {
        return paramName;
    }
    
    
    @Override
    public String getParamDefault()
    {
        return null;
    }
    
    
    @Override
    public Object getValue()
    {
        // The label text doubles as the value, so callers reading values get the explanation of
        // the missing parameter type.
        return getLabelText();
    }
    
    
    @Override
    public void setValue(Object value)
    {
        // do nothing here
    }
    
    
    @Override
    public Component getComponent()
    {
        // Always null; callers must handle a panel without a separate component.
        return null;
    }
    
    /**
     * Returns the parameter name followed (on the same line) by the text 
     * that indicates the lack of a parameter which matches the specified
     * parameter type.
     */
    @Override
    public String getLabelText()
    {
        return paramName + " : " + paramType + " - This type of parameter has not been set up yet."; 
    }


    @Override
    public String getLabelTooltipText()
    {
      return null;
    }


    private void initComponents()
    {
        // Fixed 500 by 25 size and a left flow layout with no gaps match the other parameter
        // panels.
        setPreferredSize(new Dimension(500, 25));
        setLayout(new FlowLayout(FlowLayout.LEFT, 0 ,0));
    }
    
}
