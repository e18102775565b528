package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A Parameter Panel class representing a Short number.
 * It shows a label with the parameter name and a text box where the value can be
 * entered. It does not do validation, the getParamMap() method will use the value  
 * of this parameter. This class also overrides getErrorMsg() to perform validation 
 * of the short value, returning and empty string unless the value cannot be correctly
 * converted to a Short.
 * 
 */
public class PPShort extends JPanel implements ParamPanel
{

  private String paramName;
  private String paramDefault;
  private JTextField txtParam;


  /**
   * Creates a new parameter panel.
   */
  public PPShort(String paramName, String paramDefault)
  {
    this.paramName = paramName;
    this.paramDefault = paramDefault;
    initComponents();
    txtParam.setText(paramDefault);
  }


  public Short getShort()
  {
    // Throws NumberFormatException for blank text or values outside -32768 to 32767.
    return Short.valueOf(txtParam.getText());
  }


  /**
   * Returns a HashMap of a single element that associates
   * the parameter name with an Short number.
   */
  @Override
  public HashMap<String, Object> getParamMap()
  {
    HashMap<String, Object> paramMap = new HashMap<String, Object>();
    // Parses at call time with the same rule as getErrorMsg(), so check that first.
    paramMap.put(paramName, Short.valueOf(txtParam.getText()));
    return paramMap;
  }


  @Override
  public void setToolTipText(String tooltipText)
  {
    txtParam.setToolTipText(tooltipText);
  }


  /**
   * Returns a error message if the value in the parameter box
   * cannot be converted to short, otherwise returns an empty String.
   */
  @Override
  public String getErrorMsg()
  {
    // Out-of-range values such as 40000 fail here and are reported as invalid numbers.
    try {
      // simply try to convert the param text to a Short.  If an exception is thrown an error has occurred.
      Short.valueOf(txtParam.getText());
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
    return Short.valueOf(txtParam.getText());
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
    txtParam.setName("txt" + getParamName());
    add(txtParam);

  }

}
