package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A Parameter Panel class representing a Long number.
 * It shows a label with the parameter name and a text box where the value can be
 * entered. It does not do validation, the getParamMap() method will use the value  
 * of this parameter. This class also overrides getErrorMsg() to perform validation 
 * of the long value, returning and empty string unless the value cannot be correctly
 * converted to a Long.
 * 
 */
public class PPLong extends JPanel implements ParamPanel
{

  private String paramName;
  private String paramDefault;
  private JTextField txtParam;


  /**
   * Creates a new parameter panel.
   */
  public PPLong(String paramName, String paramDefault)
  {
    this.paramName = paramName;
    this.paramDefault = paramDefault;
    initComponents();
    txtParam.setText(paramDefault);
  }


  public Long getLong()
  {
    // Throws NumberFormatException on blank, decimal or out-of-range text; getErrorMsg() reports
    // the same cases.
    return Long.valueOf(txtParam.getText());
  }


  /**
   * Returns a HashMap of a single element that associates
   * the parameter name with an Long number.
   */
  @Override
  public HashMap<String, Object> getParamMap()
  {
    HashMap<String, Object> paramMap = new HashMap<String, Object>();
    // Parses at call time with the same rule as getErrorMsg(), so an empty error message means
    // this will not throw.
    paramMap.put(paramName, Long.valueOf(txtParam.getText()));
    return paramMap;
  }


  @Override
  public void setToolTipText(String tooltipText)
  {
    txtParam.setToolTipText(tooltipText);
  }


  /**
   * Returns a error message if the value in the parameter box
   * cannot be converted to Long, otherwise returns an empty String.
   */
  @Override
  public String getErrorMsg()
  {
    // Values beyond the long range also fail here, so overflow is reported as an invalid number.
    try {
      // simply try to convert the param text to a Long.  If an exception is thrown an error has occurred.
      Long.valueOf(txtParam.getText());
    } catch (NumberFormatException nfe) {
      String niceParamName = Util.addSpacesToCamelBackStr(paramName);
      return niceParamName + " has an invalid number value.\n";
    }
    return "";
  }
  
  
  @Override
  public String getParamName()
  {
    return paramName;
  }
  
  
  @Override
  public String getParamDefault()
  {
    return paramDefault;
  }
  
  
  @Override
  public Object getValue()
  {
    return Long.valueOf(txtParam.getText());
  }
  
  @Override
  public void setValue(Object value)
  {
    // A null value throws NullPointerException here.
    txtParam.setText(value.toString());
  }
  
  
  @Override
  public Component getComponent()
  {
    return null;
  }

  @Override
  public String getLabelText()
  {
    if (paramName == null || paramName.isEmpty())
      return paramName;
    else
      return Util.addSpacesToCamelBackStr(paramName) + ":";
  }

  @Override
  public String getLabelTooltipText()
  {
    return "Please enter a number value.";
  }


  @Override
  public void setEnabled(boolean value)
  {
    // Guards against calls before initComponents() has created the field.
    if (txtParam != null)
      txtParam.setEnabled(value);
  }


  private void initComponents()
  {
    setPreferredSize(new java.awt.Dimension(500, 25));
    setLayout(new FlowLayout(FlowLayout.LEFT, 0 ,0));

    txtParam = new JTextField();
    txtParam.setMinimumSize(new Dimension(120, 21));
    txtParam.setPreferredSize(new Dimension(200, 21));
    // Uses paramName, which the constructor assigns before initComponents() runs.
    txtParam.setName("txt" + getParamName());
    add(txtParam);

  }

}
