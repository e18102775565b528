package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A Parameter Panel class representing a Float number.
 * It shows a label with the parameter name and a text box where the value can be
 * entered. It does not do validation, the getParamMap() method will use the value  
 * of this parameter. This class also overrides getErrorMsg() to perform validation 
 * of the float value, returning and empty string unless the value cannot be correctly
 * converted to a Float.
 * 
 */
public class PPFloat extends JPanel implements ParamPanel
{

  private String paramName;
  private String paramDefault;
  private JTextField txtParam;


  /**
   * Creates a new parameter panel.
   */
  public PPFloat(String paramName, String paramDefault)
  {
    this.paramName = paramName;
    this.paramDefault = paramDefault;
    initComponents();
    txtParam.setText(paramDefault);
  }


  public Float getFloat()
  {
    // Throws NumberFormatException on blank or non-numeric text; check getErrorMsg() first.
    return new Float(txtParam.getText());
  }


  /**
   * Returns a HashMap of a single element that associates
   * the parameter name with an Float number.
   */
  @Override
  public HashMap<String, Object> getParamMap()
  {
    HashMap<String, Object> paramMap = new HashMap<String, Object>();
    // Parses at call time, so invalid text throws here rather than yielding an entry; call
    // getErrorMsg() before this.
    paramMap.put(paramName, new Float(txtParam.getText()));
    return paramMap;
  }


  /**
   * Returns a error message if the value in the parameter box
   * cannot be converted to Float, otherwise returns an empty String.
   */
  @Override
  public String getErrorMsg()
  {
    // Validation uses the same Float parse as getParamMap(), so an empty message guarantees that
    // call succeeds.
    try {
      // simply try to convert the param text to a Float.  If an exception is thrown an error has occurred.
      new Float(txtParam.getText());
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
    return new Float(txtParam.getText());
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
    // A null or empty name is returned unchanged, with no colon appended.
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
  public void setToolTipText(String tooltipText)
  {
    txtParam.setToolTipText(tooltipText);
  }


  @Override
  public void setEnabled(boolean value)
  {
    // Guards against calls before initComponents() has created the field, since the superclass
    // constructor can call setEnabled.
    if (txtParam != null)
      txtParam.setEnabled(value);
  }


  private void initComponents()
  {
    setPreferredSize(new java.awt.Dimension(500, 25));
    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    txtParam = new JTextField();
    txtParam.setMinimumSize(new Dimension(120, 21));
    txtParam.setPreferredSize(new Dimension(200, 21));
    // The field name is derived from the parameter name, for example "txtStartDate" for
    // "StartDate"; it is set before paramName is used elsewhere, so the constructor must assign
    // paramName first.
    txtParam.setName("txt" + getParamName());
    add(txtParam);

  }

}
