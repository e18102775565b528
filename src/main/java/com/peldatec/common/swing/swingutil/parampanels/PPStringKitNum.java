/*
 * A combo box panel for choosing a kit product, whose text becomes a report parameter keyed by
 * "kitNum" plus a root taken from the parameter name. init sets the name, default and required
 * flag, derives that root, gives the combo a product filter limited to kits, and preselects the
 * default by its display text. The same root feeds both the map key in getParamMap and the label
 * from getDisplayText. An empty combo reads as "%" in getText, and when the panel is required it
 * produces a blank-field message from getErrorMsg.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.modules.product.data.ProductSearchRowData;
import com.peldatec.client.modules.product.filters.FBFilterProduct;
import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBParentComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Provides a Combo Box to select the Kit Number from the kit products.
 * <p/>
 * Parameter Name should be convertible to kitNum[paramName]
 */
public class PPStringKitNum extends JPanel implements ParamPanel, FBParentComponent
{
  // ~ Instance/static variables
  // ..................................................................................................

  private String paramName;
  /**
   * Selected by display text in init, not by ID.
   */
  private String paramDefault;
  private boolean required;
  /**
   * The parameter name with any leading "kitNum" removed; it stays null until init runs.
   */
  private String paramRoot;

  // ~ GUI Variables
  // .............................................................................................................

  private FBComboBox<ProductSearchRowData> cboProduct;

  // ~ Constructors
  // ...........................................................................................................

  /**
   * Creates a new PPStringKitNum object.
   */
  public PPStringKitNum()
  {
    this.initComponents();
  }

  /**
   * Creates a new PPStringKitNum object.
   *
   * @param paramName   java.lang.String
   * @param paramDefault java.lang.String
   * @param required   boolean
   */
  public PPStringKitNum(String paramName, String paramDefault, boolean required)
  {
    this();
    // The full constructor includes inactive kits in the list.
    this.init(paramName, paramDefault, required, true);
  }

  // ~ Public Methods
  // .............................................................................................................

  public void init()
  {
    // Blank name, not required, active kits only; the blank root makes the label "Kit Number" and
    // the key plain "kitNum".
    this.init("", "", false, false);
  }

  public void init(String paramName, String paramDefault, boolean required, boolean includeInactive)
  {
    this.paramName    = paramName;
    this.paramDefault = paramDefault;
    this.required     = required;

    // The root must be set here, since getParamMap and getDisplayText read it.
    getParamRoot(paramName);
    FBFilterProduct productFilter = new FBFilterProduct(includeInactive);
    productFilter.setOnlyKits(true);
    this.getComboBox().setFilter(productFilter, ProductSearchRowData.getRegularSettings());
    this.getComboBox().setSelectedByText(paramDefault);

  }

  public JComponent getChild()
  {
    return cboProduct;
  }

  private void getParamRoot(String paramName)
  {
    // For example, "kitNumFrom" gives root "From", and "kitNum" alone gives "", which falls back
    // to "Kit Number". A null name throws here, because startsWith is called on it.
    if (paramName.startsWith("kitNum"))
    {
      this.paramRoot = paramName.substring(6);
    }
    else
    {
      this.paramRoot = paramName;
    }
  }

  public void setToolTipText(String tooltipText)
  {
    this.cboProduct.setToolTipText(tooltipText);
  }

  public String getText()
  {
    if (getComboBox().getText().length() < 1)
    {
      return "%";
    }
    else
    {
      return getComboBox().getText();
    }
  }

  public HashMap<String, Object> getParamMap()
  {
    HashMap<String, Object> paramMap = new HashMap<String, Object>();
    String                  txt      = getText();

    // For example, name "kitNumTo" gives key "kitNumTo", and name "Parent" gives key
    // "kitNumParent".
    paramMap.put("kitNum" + this.paramRoot, txt);

    return paramMap;
  }

  public String getErrorMsg()
  {
    // Checks the combo's raw text, because getText would return "%" instead of an empty string.
    if (this.required && getComboBox().getText().length() < 1)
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
   * Returns the display text, which setValue accepts again as a text selection.
   */
  public Object getValue()
  {
    return this.getComboBox().getText();
  }

  public void setValue(Object value)
  {
    if (value != null)
    {
      this.getComboBox().setSelectedByText(value.toString());
    }
    else
    {
      this.getComboBox().setSelectedID(-1);
    }
  }

  public FBComboBox<ProductSearchRowData> getComboBox()
  {
    return this.cboProduct;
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
      return "Kit Number";
    }
    else
    {
      return Util.addSpacesToCamelBackStr(this.paramRoot);
    }
  }

  public ProductSearchRowData getSelectedData()
  {
    return this.getComboBox().getSelectedData();
  }

  public int getSelectedID()
  {
    return this.getComboBox().getSelectedID();
  }

  public void setSelectedID(int ID)
  {
    this.getComboBox().setSelectedID(ID);
  }

  public String getLabelTooltipText()
  {
    return "Please enter the kit number.";
  }

  /**
   * The null check covers calls made before initComponents has created the combo; in that case the
   * panel's own enabled state stays as it was too.
   */
  @Override
  public void setEnabled(boolean value)
  {
    if (this.getComboBox() != null)
    {
      this.getComboBox().setEnabled(value);
      super.setEnabled(value);
    }
  }

  /**
   * Focus requests go to the combo, so keyboard input lands in the field instead of the panel.
   */
  @Override
  public void requestFocus()
  {
    getComboBox().requestFocus();
  }

  @Override
  public boolean requestFocusInWindow()
  {
    return this.getComboBox().requestFocusInWindow();
  }

  protected void initComponents()
  {
    // Single-cell grid: the combo takes weightx 1.0 and HORIZONTAL fill, so it stretches across
    // the panel's 500-pixel preferred width.
    this.setPreferredSize(new Dimension(500, 25));

    // ----- main panel
    this.setLayout(new GridBagLayout());
    ((GridBagLayout) this.getLayout()).columnWidths = new int[] { 0, 0 };
    ((GridBagLayout) this.getLayout()).rowHeights   = new int[] { 0 };
    ((GridBagLayout) this.getLayout()).columnWeights = new double[] { 1.0, 0.0 };

    cboProduct = new FBComboBox<ProductSearchRowData>();
    cboProduct.setMinimumSize(new Dimension(100, 21));
    cboProduct.setPreferredSize(new Dimension(200, 21));
    cboProduct.setName("jinProductSearch" + getParamName());
    // The drop-down list is 500 pixels wide, wider than the combo's 200-pixel preferred width.
    cboProduct.setDropDownWidth(500);
    this.add(cboProduct,
             new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 0, 0, 0), 0, 0));
  }
}
