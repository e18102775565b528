/*
 * A combo box panel for choosing a location group, reported as a report parameter keyed by
 * "locationGroupID" plus an optional root. init sets up a filter that can include inactive groups,
 * the entire list and an extra "all" row, then preselects a numeric default ID. getText returns
 * the selected ID, or, when nothing is selected, a comma-separated list of every location group ID
 * in the client cache. The combo is created in initComponents, and the accessors check it for null
 * before use.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.util.Util;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;

public class PPStringLocationGroupID extends JPanel implements ParamPanel
{
  private String paramName;
  private String paramDefault;
  private boolean required;
  /**
   * Null when init receives no name; getParamMap and getDisplayText then fall back to the bare key
   * and the default label.
   */
  private String paramRoot;

  private FBComboBox<LocationGroupRowData> cboLocationGroup;

  public PPStringLocationGroupID()
  {
    this.initComponents();
  }

  public PPStringLocationGroupID(String paramName, String paramDefault, boolean required)
  {
    this();
    // Active groups only, not the entire list, and no "all" row.
    this.init(paramName, paramDefault, required, false, false, false);
  }

  public void init()
  {
    this.init(false, false);
  }

  public void init(boolean includeInactive, boolean entireList)
  {
    // Without a name paramRoot stays null, so the label is "Location Group" and the map key is
    // "locationGroupID".
    this.init(null, null, false, includeInactive, entireList, false);
  }

  public void init(String paramName, String paramDefault, boolean required, boolean includeInactive, boolean entireList, boolean addRowAll)
  {
    this.paramName = paramName;
    this.paramDefault = paramDefault;
    this.required = required;

    // The null check keeps startsWith from being called on null; paramRoot is then left as it was,
    // which is null on a fresh panel.
    if(paramName != null)
    {
      getParamRoot(paramName);
    }

    FBFilterLocationGroup cboLGFilter = new FBFilterLocationGroup(includeInactive, entireList);
    if (addRowAll) cboLGFilter.setUseAll(true);
    this.cboLocationGroup.setFilter(cboLGFilter, LocationGroupRowData.getSettings());

    // A "-1" or non-numeric default leaves the selection untouched. For example, "12" selects ID
    // 12, while "abc" is caught and ignored.
    if (paramDefault != null && !paramDefault.equals("-1"))
    {
      try
      {
        int defaultID = Integer.valueOf(paramDefault);
        this.cboLocationGroup.setSelectedID(defaultID);
      }
      catch (NumberFormatException nfe)
      {
      }
    }
  }

  private void getParamRoot(String paramName)
  {
    if (paramName.startsWith("locationGroupID"))
    {
      // 15 is the length of "locationGroupID"; for example, "locationGroupIDTo" gives root "To".
      this.paramRoot = paramName.substring(15);
    }
    else
    {
      this.paramRoot = paramName;
    }
  }

  @Override
  public boolean requestFocusInWindow()
  {
    return this.cboLocationGroup.requestFocusInWindow();
  }

  public void setToolTipText(String tooltipText)
  {
    this.cboLocationGroup.setToolTipText(tooltipText);
  }

  public String getText()
  {
    if(this.cboLocationGroup == null)
      return "";

    if (this.cboLocationGroup.getText().length() < 1)
    {
      // nothing selected: use a comma-separated list of all cached location group IDs
      List<LocationGroupImpl> lgs = EVEManagerUtil.getEveManager().getCacheFBData().getList(CacheListTypeConst.LOCATION_GROUP);
        // For example, cached groups with IDs 3, 8 and 11 produce "3,8,11".
        LocationGroupImpl firstGroup = lgs.get(0);
        StringBuilder idList = new StringBuilder(Integer.toString(firstGroup.getId()));
        for(int i=1; i<lgs.size(); i++)
        {
          LocationGroupImpl group = lgs.get(i);
          idList.append(",").append(group.getId());
        }
      return idList.toString();
    }
    else
    {
      // Returns the selected ID, not the display text.
      return this.cboLocationGroup.getSelectedID() + "";
    }
  }

  public HashMap<String, Object> getParamMap()
  {
    HashMap<String, Object> paramMap = new HashMap<String, Object>();

    // A null root gives the bare key "locationGroupID".
    paramMap.put("locationGroupID" + (this.paramRoot == null ? "" : this.paramRoot), getText());

    return paramMap;
  }

  public String getErrorMsg()
  {
    if (this.required && this.cboLocationGroup.getText().length() < 1)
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

  public Object getValue()
  {
    if(this.cboLocationGroup == null)
      return "";

    // The int ID is autoboxed to an Integer; when the combo is missing, a "" string comes back
    // instead.
    return this.cboLocationGroup.getSelectedID();
  }

  public void setValue(Object value)
  {
    // Only an Integer selects anything; other types and null are ignored.
    if(value instanceof Integer)
      this.setSelectedID((Integer)value);
  }
  
  public void setSelectedID(int id)
  {
    if(this.cboLocationGroup != null)
      this.cboLocationGroup.setSelectedID(id);
  }
  
  public int getSelectedID()
  {
    if(this.cboLocationGroup != null)
      return this.cboLocationGroup.getSelectedID();
    else
      return -1;
  }
  
  public LocationGroupImpl getSelectedLG()
  {
    // Unwraps the selected row to its LocationGroupImpl.
    return this.cboLocationGroup.getSelectedData().getData();
  }
  
  public Component getComponent()
  {
    return this.cboLocationGroup;
  }

  public String getLabelText()
  {
    return this.getDisplayText() + ":";
  }

  public String getDisplayText()
  {
    if ((this.paramRoot == null) || (this.paramRoot.isEmpty()))
    {
      return "Location Group";
    }
    else
    {
      return Util.addSpacesToCamelBackStr(this.paramRoot);
    }
  }

  public String getLabelTooltipText()
  {
    return "Please enter the location group.";
  }

  /**
   * Only the combo's enabled state changes; the panel's own state stays as it was.
   */
  public void setEnabled(boolean value)
  {
    if (this.cboLocationGroup != null)
    {
      this.cboLocationGroup.setEnabled(value);
    }
  }

  private void initComponents()
  {
    setLayout(new GridBagLayout());

    cboLocationGroup = new FBComboBox<LocationGroupRowData>();

    GridBagConstraints gridBagConstraints;

    gridBagConstraints = new GridBagConstraints();
    // The combo sits at column 1 of a single row and takes all extra width with weightx 1.0 and
    // HORIZONTAL fill, so its small 20-pixel preferred width only sets a minimum.
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(0, 0, 0, 0);
    cboLocationGroup.setFont(new Font("Dialog", Font.PLAIN, 11));
    cboLocationGroup.setMinimumSize(new Dimension(20, 21));
    cboLocationGroup.setPreferredSize(new Dimension(20, 21));
    cboLocationGroup.setName("cboLocationGroup");

    add(cboLocationGroup, gridBagConstraints);
  }
  
  public FBComboBox<LocationGroupRowData> getCombo()
  {
    return cboLocationGroup;
  }

}
