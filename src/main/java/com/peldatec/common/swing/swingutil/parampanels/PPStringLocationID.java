/*
 * A combo box panel for choosing a location, reported as a report parameter keyed by "locationID"
 * plus a root taken from the parameter name. All setup happens in the one constructor: it stores
 * the name, default and required flag, derives the root, builds the combo with a LocationFilter,
 * and preselects the default when it parses as an integer. getText and getValue expose the
 * selected location ID, not its display text.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.JPanel;

public class PPStringLocationID extends JPanel implements ParamPanel
{
  private String             paramName;
  private String             paramDefault;
  private boolean            required;
  private FBComboBox<LocationFBRowData>         cboLocation;
  /**
   * The parameter name with any leading "locationID" removed; used for both the map key and the
   * label.
   */
  private String             paramRoot;

  /**
   * Constructor for PPStringLocationID panel.
   *
   * @param paramName String
   * @param paramDefault String
   * @param required  boolean
   */
  public PPStringLocationID(String paramName, String paramDefault, boolean required)
  {
    super();

    // paramName is assigned before initComponents, so the combo's component name includes it.
    this.paramName     = paramName;
    this.paramDefault  = paramDefault;
    this.required      = required;
    // The name must not be null, because getParamRoot calls startsWith on it.
    getParamRoot(paramName);

    initComponents();

    // Only the local copy is normalized; the field keeps the original string for getParamDefault.
    paramDefault = convertDefault(paramDefault);
    
    // For example, "7" selects location 7, while an empty string, null or "abc" leaves nothing
    // preselected.
    if(!paramDefault.equals(""))
    {
      cboLocation.setSelectedID(Integer.valueOf(paramDefault));
    }
  }

  public void setToolTipText(String tooltipText)
  {
    cboLocation.setToolTipText(tooltipText);
  }
  
  /**
   * @param paramDefault the default value
   * @return the default as an integer string, or "" if it is not a number
   */
  private String convertDefault(String paramDefault)
  {
    // Integer.valueOf throws NumberFormatException for null as well as for non-numeric text, so
    // both come back as "".
    String s = "";
    
    try
    {
      // Normalizes the number; for example, "007" becomes "7".
      s = Integer.valueOf(paramDefault).toString();
    }
    catch(NumberFormatException nfe)
    {
      s = "";
    }
    
    return s;
  }

  private void getParamRoot(String paramName)
  {
    if (paramName.startsWith("locationID"))
    {
      // 10 is the length of "locationID"; for example, "locationIDFrom" gives root "From".
      paramRoot = paramName.substring(10);
    }
    else
    {
      paramRoot = paramName;
    }
  }

  public String getText()
  {
    // An empty combo gives "%"; otherwise the result is the selected ID as a string.
    if (cboLocation.getText().length() < 1)
    {
      return "%";
    }
    else
    {
      return cboLocation.getSelectedID() + "";
    }
  }

  public HashMap<String, Object>getParamMap()
  {
    HashMap<String, Object> paramMap = new HashMap<String,Object>();

    // This local variable shadows the field: it holds the map key, not the stored parameter name.
    String paramName = "locationID" + paramRoot;
    paramMap.put(paramName, getText());

    return paramMap;
  }

  public String getErrorMsg()
  {
    if (required && cboLocation.getText().length() < 1)
    {
      return this.getDisplayText() + " has an invalid value. " + this.getDisplayText() + " cannot be left blank.\n";
    }
    else
    {
      return "";
    }
  }

  public String getParamName()
  {
    return this.paramName;
  }

  public String getParamDefault()
  {
    return this.paramDefault;
  }
  
  /**
   * @return Object
   * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#getValue()
   */
  public Object getValue()
  {
    return cboLocation.getSelectedID();
  }
  
  /**
   * @param value the location ID (Integer) or text (String) to select
   * @see com.peldatec.common.swing.swingutil.parampanels.ParamPanel#setValue(java.lang.Object)
   */
  public void setValue(Object value)
  {
    // An Integer selects by ID and a String selects by display text; any other type is ignored.
    if(value instanceof Integer)
    {
      cboLocation.setSelectedID((Integer)value);      
    }
    else if (value instanceof String)
    {
      cboLocation.setSelectedByText((String)value);
    }
  }

  public Component getComponent()
  {
    return null;
  }

  public String getLabelText()
  {
    return this.getDisplayText() + ":";
  }

  public String getDisplayText()
  {
    if ((this.paramRoot == null) || (this.paramRoot.isEmpty()))
    {
      return "Location";
    }
    else
    {
      return Util.addSpacesToCamelBackStr(this.paramRoot);
    }
  }

  public String getLabelTooltipText()
  {
    return "Please enter the location.";
  }

  @Override
  public void setEnabled(boolean value)
  {
    // Only the combo is enabled or disabled; the panel's own state stays as it was.
    if (cboLocation != null)
    {
      cboLocation.setEnabled(value);
    }
  }

  /**
   * Initialize GUI
   */
  private void initComponents()
  {
    setPreferredSize(new Dimension(500, 25));

    // A left-aligned FlowLayout with zero gaps, so the combo keeps its 200-pixel preferred width
    // instead of stretching.
    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    cboLocation = new FBComboBox<LocationFBRowData>();
    // The filter is set at construction, so the combo's list is ready before the constructor
    // preselects the default.
    cboLocation.setFilter(new LocationFilter(), LocationFBRowData.getSettings());
    cboLocation.setMinimumSize(new Dimension(100, 21));
    cboLocation.setPreferredSize(new Dimension(200, 21));
    cboLocation.setName("cboLocation" + this.getParamName());
    add(cboLocation);
  }

}
