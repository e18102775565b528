package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;
import com.dortevia.gui.textfield.FBTextField;
import com.jdc.util.ComponentController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * A Parameter Panel class representing an Integer.
 * It shows a label with the parameter name and a text box where the value can be
 * entered. It does not do validation, the getParamMap() method will use the value  
 * of this parameter. This class also overrides getErrorMsg() to perform validation 
 * of the integer value, returning and empty string unless the value cannot be correctly
 * converted to an integer.
 * 
 */
public class PPInteger extends JPanel implements ParamPanel
{

  private String paramName;
  private String paramDefault;
  private FBTextField txtParam;


  /**
   * Creates a new parameter panel.
   */
  public PPInteger(String paramName, String paramDefault)
  {
    this.paramName = paramName;
    this.paramDefault = paramDefault;
    initComponents();
    txtParam.setText(paramDefault);
  }


  public Integer getInteger()
  {
    Integer i = null;
    String textValue = txtParam.getText();
    if (!Util.isEmpty(textValue)) {
      try {
        // Parsing as Double accepts decimals and truncates toward zero, so "3.9" gives 3 and
        // "-3.9" gives -3.
        i = Double.valueOf(textValue).intValue();
      } catch (NumberFormatException e) {
        // Bad text falls back to the default, but a bad default throws from this catch block;
        // blank text returns null without using the default.
        if (!Util.isEmpty(paramDefault)) {
          i = Double.valueOf(paramDefault).intValue();
        }
      }
    }
    return i;
  }

  /**
   * @param i the integer value to set this text box to
   */
  public void setInteger(Integer i)
  {
    if (i != null)
      txtParam.setText("" + i);
    else
      txtParam.setText("");
  }


  @Override
  public void setToolTipText(String tooltipText)
  {
    txtParam.setToolTipText(tooltipText);
  }


  /**
   * Returns a HashMap of a single element that associates
   * the parameter name with an Integer.
   */
  @Override
  public HashMap<String, Object> getParamMap()
  {
    HashMap<String, Object> paramMap = new HashMap<String, Object>();
    // Unlike getInteger(), this uses a strict Integer parse, so "3.0" or blank text throws here
    // and is reported by getErrorMsg().
    paramMap.put(paramName, Integer.valueOf(txtParam.getText()));
    return paramMap;
  }


  /**
   * Returns a error message if the value in the parameter box
   * cannot be converted to integer, otherwise returns an empty String.
   */
  @Override
  public String getErrorMsg()
  {
    try {
      // simply try to convert the param text to an Integer.  If an exception is thrown an error has occurred.
      Integer.valueOf(txtParam.getText());
    } catch (NumberFormatException nfe) {
      String niceParamName = Util.addSpacesToCamelBackStr(paramName);
      return niceParamName + " has an invalid integer value.\n";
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
    return "Please enter an integer value.";
  }

  @Override
  public Object getValue()
  {
    // Same strict parse as getParamMap(); text that getInteger() accepts, such as "2.5", fails
    // here.
    return Integer.valueOf(txtParam.getText());
  }

  @Override
  public void setValue(Object value)
  {
    txtParam.setText(value.toString());
  }


  @Override
  public Component getComponent()
  {
    return null;
  }
  
  
  @Override
  public void setEnabled(boolean value)
  {
    if (txtParam != null)
      txtParam.setEnabled(value);
  }

  /**
   * @return TRUE if this panel's only component is granted the input focus and this entire panel will afterwards
   * report isFocusOwner() returns TRUE.
   */
  @Override
  public boolean requestFocusInWindow()
  {
    return txtParam.requestFocusInWindow();
  }

  /**
   * This should only be called if the components on this panel are visible, otherwise you are doomed from the start.
   *
   * @param componentController the ComponentController to register the components of this panel with
   */
  public void registerAsModifiable(ComponentController componentController)
  {
    if (componentController != null) {
      componentController.registerComponent(txtParam, true, true, true);
    }
  }

  private void initComponents()
  {
    setPreferredSize(new java.awt.Dimension(500, 25));
    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    // The field is built with an argument of 9, passed as given to FBTextField.
    txtParam = new FBTextField(9);
    txtParam.setMinimumSize(new Dimension(120, 21));
    txtParam.setPreferredSize(new Dimension(200, 21));
    // The constructor sets paramName before calling initComponents(), so this name is not
    // "txtnull".
    txtParam.setName("txt" + getParamName());
    add(txtParam);

  }

  /**
   * Enlarges the text box and its font.
   */
  public void makeBigger()
  {
    Dimension bigSize = new Dimension(200, 32);
    txtParam.setPreferredSize(bigSize);
    // A style of 0 is Font.PLAIN.
    txtParam.setFont(new Font("Tahoma", Font.PLAIN, 16));
    setPreferredSize(bigSize);
  }

}
