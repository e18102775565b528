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
 * A Parameter Panel class that represents a String.
 * It shows a label with the parameter name and a text box where the value can be
 * entered. It does not do validation, the getParamMap() method will use the value of this
 * parameter. This class also overrides getErrorMsg() to perform validation of
 * the 'required' aspect of the string parameter.  If the string was entered as not being
 * required and then the text box is left blank, the getParamMap() method will insert
 * a '%' as the value.  If 'required' the '%' is not allowed and it will be considered an error.
 * 
 */
public class PPString extends JPanel implements ParamPanel
{

  private String paramName;
  private String paramDefault;
  private boolean required;
  private boolean allowEmpty = false;
  private FBTextField txtParam;


  /**
   * Creates a new parameter panel.
   */
  public PPString(String paramName, String paramDefault, boolean required)
  {
    this.paramName = paramName;
    this.paramDefault = paramDefault;
    this.required = required;
    initComponents();
    // A "%" default is the wildcard for blank, so the box is left empty and getText() turns it
    // back into "%"; a null default also reaches setText.
    if (!"%".equals(paramDefault))
      txtParam.setText(paramDefault);
  }


  @Override
  public void setToolTipText(String tooltipText)
  {
    txtParam.setToolTipText(tooltipText);
  }


  /**
   * This should only be called if the components on this panel are visible, otherwise you are doomed from the start.
   *
   * @param componentController the ComponentController to register the components of this panel with to enable modifier and navigation keys.
   */
  public void registerAsModifiable(ComponentController componentController)
  {
    if (componentController != null) {
      componentController.registerComponent(txtParam, true, true, true);
    }
  }


  /**
   * Sets whether or not the getText() method should return a % when the text box is left blank.
   * If allowEmpty is set to true, an empty string will be returned, otherwise the % will be returned.
   *
   * @param allowEmpty  -
   */
  public void setAllowEmpty(boolean allowEmpty)
  {
    this.allowEmpty = allowEmpty;
  }


  public void setValue(String value)
  {
    txtParam.setText(value);
  }


  /**
   * Returns the value that is in the parameter box or a % if the parameter box is empty.
   */
  public String getText()
  {
    // Blank text becomes the "%" wildcard unless allowEmpty is set; whitespace is not blank, so "
    // " is sent as is.
    if ((txtParam.getText().length() < 1) && !allowEmpty) {
      return "%";
    }
    return txtParam.getText();
  }


  /**
   * Returns a HashMap of a single element that associates
   * the parameter name with the text in the parameter box.
   */
  @Override
  public HashMap<String, Object> getParamMap()
  {
    HashMap<String, Object> paramMap = new HashMap<String, Object>();
    paramMap.put(paramName, getText());
    return paramMap;
  }


  /**
   * Returns a error message if the param has been marked as required and then nothing
   * has been entered in the parameter box, otherwise returns an empty String.
   */
  @Override
  public String getErrorMsg()
  {
    // When required is false a blank box is accepted and sent as "%"; text is not trimmed, so
    // spaces pass this check.
    if (required && (txtParam.getText().length() < 1)) {
      String niceParamName = Util.addSpacesToCamelBackStr(paramName);
      return niceParamName + " has an invalid value - " + niceParamName + " cannot be left blank.\n";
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
    // Returns the raw text, so a blank box gives "" here even where getParamMap() would give "%".
    return txtParam.getText();
  }


  @Override
  public void setValue(Object value)
  {
    // The value must be a String or null, or a ClassCastException is thrown.
    txtParam.setText((String) value);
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

  public FBTextField getTxtParam()
  {
    // Exposes the field itself, so callers can change its text and bypass setValue().
    return txtParam;
  }

  @Override
  public String getLabelTooltipText()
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


  private void initComponents()
  {
    // The width is 205, only slightly wider than the 200 pixel box, unlike the 500 used by the
    // other panels.
    setPreferredSize(new java.awt.Dimension(205, 25));
    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    txtParam = new FBTextField();
    txtParam.setMinimumSize(new Dimension(120, 21));
    txtParam.setPreferredSize(new Dimension(200, 21));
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
    txtParam.setFont(new Font("Tahoma", Font.PLAIN, 16));
    setPreferredSize(bigSize);
  }
}
