/*
 * A parameter panel that lets the user pick one data export record through a search dialog and
 * shows its name, while its numeric ID sits in a hidden text field. The search button opens
 * DataSearchDialog. On OK the chosen record goes to setValue, which fills both fields, stores the
 * record, and notifies each listener in listenerList only when the ID differs from the one held
 * before. getText, getParamMap, getErrorMsg and getSelectedID all read the hidden ID field, so
 * that field is what the panel reports as its value.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.common.swing.dataexport.dialogs.DataSearchDialog;
import com.peldatec.util.Util;
import com.dortevia.fbdata.general.DataExport;
import com.dortevia.gui.table.FBTableSelectionListener;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.ActiveConst;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

public class PPStringDataID extends JPanel implements ParamPanel
{
  private String paramName;
  /**
   * The record given to the full constructor, returned by getParamDefault; later setValue calls do
   * not change it.
   */
  private DataExport paramDefault;
  private boolean required;
  /**
   * The record last applied through setValue, or null after a clear; setValue compares against it
   * to decide whether a selection event fires.
   */
  private DataExport dataExport;
  private List<FBTableSelectionListener> listenerList = new ArrayList<FBTableSelectionListener>();
  /**
   * Set to ACTIVE by the no-argument constructor; nothing in this class changes it afterwards.
   */
  private ActiveConst activeFlag;

  private JPanel pnlContent;
  private JLabel lblModuleName;
  private FBTextField txtDataInfo;
  private JButton btnSearch;
  /**
   * Hidden field holding the selected record's ID as text; it is the source for getText,
   * getErrorMsg and getSelectedID.
   */
  private FBTextField txtDataID;

  public PPStringDataID()
  {
    // The components must exist before anything else runs, because setValue and setLabelText write
    // straight into them.
    initComponents();
    this.activeFlag = ActiveConst.ACTIVE;
  }


  public PPStringDataID(String name, DataExport dataExport, boolean required)
  {
    this();
    this.paramName = name;
    this.required = required;
    this.paramDefault = dataExport;

    // this.dataExport is still null at this point, so a non-null argument always fires a selection
    // event with old ID -1.
    setValue(dataExport);

    // set label
    setLabelText(this.paramName);
  }


  public void setToolTipText(String tooltipText)
  {
    this.txtDataID.setToolTipText(tooltipText);
    this.txtDataInfo.setToolTipText(tooltipText);
  }


  /**
   * Returns a "%" placeholder instead of an empty string when no ID is held.
   */
  public String getText()
  {
    if (Util.isEmpty(this.txtDataID.getText()))
    {
      return "%";
    }
    else
    {
      return this.txtDataID.getText();
    }

  }


  public HashMap<String, Object> getParamMap()
  {
    HashMap<String, Object> paramMap = new HashMap<String, Object>();

    // The key is always "reportID", whatever paramName is.
    paramMap.put("reportID", getText());

    return paramMap;
  }


  public String getErrorMsg()
  {
    // Reads the raw hidden field rather than getText, because getText never returns an empty
    // string.
    if (this.txtDataID.getText().length() < 1 && this.required)
    {
      String niceParamName = Util.addSpacesToCamelBackStr(this.paramName);
      return niceParamName + " cannot be left blank.";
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


  public Object getParamDefault()
  {
    return this.paramDefault;
  }


  /**
   * Index 0 holds the ID text and index 1 the display name; both are empty after a clear.
   */
  public Object getValue()
  {
    ArrayList<String> values = new ArrayList<String>();
    values.add(this.txtDataID.getText());
    values.add(this.txtDataInfo.getText());
    return values;
  }


  public void setValue(Object value)
  {
    // Any value that is not a DataExport, null included, goes to the else branch, which clears
    // both fields and the stored record without firing an event.
    if (value != null && value instanceof DataExport)
    {
      DataExport dataExport = (DataExport) value;
      this.txtDataID.setText(Integer.toString(dataExport.getId()));
      this.txtDataInfo.setText(dataExport.getName());

      // Fires only on a real change. For example, with stored ID 5, setting ID 5 again fires
      // nothing, while setting ID 7 fires with new 7 and old 5.
      if (this.dataExport == null ||
          dataExport.getId() != this.dataExport.getId())
      {
        int oldID = -1;
        if (this.dataExport != null)
        {
          oldID = this.dataExport.getId();
        }

        this.fireSelectionListener(dataExport.getId(), oldID);
      }

      // The record is stored only after firing, so the old ID passed to listeners still comes from
      // the previous record.
      this.dataExport = dataExport;
    }
    else
    {
      this.txtDataID.setText("");
      this.txtDataInfo.setText("");
      this.dataExport = null;
    }
  }


  public Component getComponent()
  {
    return null;
  }


  public String getLabelText()
  {
    return this.lblModuleName.getText();
  }


  public String getLabelTooltipText()
  {
    return "Click the button to select a Data Query.";
  }

  public ActiveConst getActiveFlag()
  {
    return activeFlag;
  }

  /**
   * Gives -1 after a clear, because the hidden field is then empty and parseInt rejects "".
   */
  public int getSelectedID()
  {
    try
    {
      return Integer.parseInt(this.txtDataID.getText());
    }
    catch (NumberFormatException nfe)
    {
      // incorrect format
      return -1;
    }
  }


  /**
   * An empty or null label hides the label entirely instead of showing blank text.
   */
  public void setLabelText(String label)
  {
    if (Util.isEmpty(label))
    {
      this.lblModuleName.setVisible(false);
    }
    else
    {
      // add spaces to the camel-case label
      this.lblModuleName.setVisible(true);
      this.lblModuleName.setText(Util.addSpacesToCamelBackStr(label));
    }
  }


  /**
   * Only an OK status applies the dialog's selection; cancelling leaves the current record and
   * fields untouched.
   */
  private void btnSearchActionPerformed()
  {
    DataSearchDialog dataSearchDialog = new DataSearchDialog();

    dataSearchDialog.setLocationRelativeTo(UtilGui.getParentFrame());
    int status = dataSearchDialog.execute();

    if (status == JOptionPane.OK_OPTION)
    {
      this.setValue(dataSearchDialog.getSelectedData());
    }

  }


  /**
   * ListSelectionEvent carries the old ID as its first index and the new ID as its last index,
   * with isAdjusting false; listeners must read the IDs from those positions.
   */
  private void fireSelectionListener(int newId, int oldId)
  {
    ListSelectionEvent listSelectionEvent = new ListSelectionEvent(this,
                                                                   oldId,
                                                                   newId,
                                                                   false);

    for (FBTableSelectionListener listener : this.listenerList)
    {
      listener.selectionChanged(listSelectionEvent);
    }
  }

  /**
   * The outer panel has one stretching cell holding pnlContent. In the inner grid, row 0 has the
   * label, the name field (column 1, weight 1.0) and the search button, and row 1 puts the hidden
   * ID field under the name field.
   */
  private void initComponents()
  {
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    pnlContent = new JPanel();
    lblModuleName = new JLabel();
    txtDataInfo = new FBTextField();
    btnSearch = new JButton();
    txtDataID = new FBTextField();

    setName("this");
    setLayout(new GridBagLayout());

    ((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0};
    ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
    ((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
    ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

    pnlContent.setName("pnlContent"); // NOI18N
    pnlContent.setLayout(new GridBagLayout());

    ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
    ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {6, 0, 0};
    ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
    ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

    lblModuleName.setText("text"); // NOI18N
    lblModuleName.setName("lblModuleName"); // NOI18N
    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0);
    pnlContent.add(lblModuleName, gridBagConstraints);

    // Both text fields are disabled and non-editable, so their contents change only through
    // setValue.
    txtDataInfo.setEnabled(false);
    txtDataInfo.setEditable(false);
    txtDataInfo.setName("txtDataInfo"); // NOI18N
    gridBagConstraints = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0);
    pnlContent.add(txtDataInfo, gridBagConstraints);

    // Preferred, minimum and maximum sizes are all the same, which keeps the icon button a fixed
    // 21x21 square.
    btnSearch.setPreferredSize(new Dimension(21, 21));
    btnSearch.setMinimumSize(new Dimension(21, 21));
    btnSearch.setMaximumSize(new Dimension(21, 21));
    btnSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png"))); // NOI18N
    btnSearch.setName("btnSearch"); // NOI18N
    btnSearch.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnSearchActionPerformed();
      }
    });

    gridBagConstraints = new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0);
    pnlContent.add(btnSearch, gridBagConstraints);

    txtDataID.setEnabled(false);
    txtDataID.setEditable(false);
    txtDataID.setVisible(false);
    txtDataID.setName("txtDataID"); // NOI18N
    gridBagConstraints = new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0);
    pnlContent.add(txtDataID, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0);
    add(pnlContent, gridBagConstraints);
    // </editor-fold>
  }
}
