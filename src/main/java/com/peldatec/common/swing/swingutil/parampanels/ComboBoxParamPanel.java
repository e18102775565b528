/*
 * Offers a filterable drop-down of names taken from one comma-separated string and reports the
 * chosen name as the parameter value. setValue rebuilds the list, installs a name filter over it
 * and selects its first entry. getStorageList writes the list back as text with the current choice
 * moved to the front, so passing that text back to setValue restores the same selection.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBNameFilter;
import com.dortevia.gui.rowdata.NameRowData;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ComboBoxParamPanel extends DefaultParamPanel
{
   // Variables declaration
   private FBComboBox<NameRowData> cboName;
   /**
    * Each setValue replaces this list rather than clearing it, and getStorageList reads it in its
    * original order.
    */
   private List<NameRowData> nameList = new ArrayList<NameRowData>();

   public ComboBoxParamPanel()
   {
      initComponents();
   }

   public ComboBoxParamPanel(String paramName, String paramDefault)
   {
      this();
      init(paramName, paramDefault);
      if (!Util.isEmpty(paramDefault)) { this.setValue(paramDefault); }
   }

   public String getSelectedValue()
   {
      // With no selection, getValue yields an empty string, so this returns an empty string too.
      return this.getValue().toString();
   }

   /**
    * Returns all names joined by commas, with the selected value moved to index 0 of the list.
    */
   public String getStorageList()
   {
      String selectedName =  this.getSelectedValue();
      List<String> storageList = new ArrayList<String>();
      for (NameRowData nameRowData : this.nameList)
      {
         // For example, names a,b,c with b selected give b,a,c, and if no name matches, the order
         // stays unchanged.
         if (nameRowData.getValue().equals(selectedName)) { storageList.add(0, nameRowData.getValue()); }
         else { storageList.add(nameRowData.getValue()); }
      }
      return StringUtils.join(storageList,",");
   }

   @Override public Object getValue()
   {
      NameRowData selectedData = this.cboName.getSelectedData();
      if (selectedData != null) { return selectedData.getValue(); }
      return "";
   }

   @Override public void setValue(Object value)
   {
      if (!(value instanceof String)) { return; }
      String data = (String)value;
      // String.split drops trailing empty entries, so "a,b," yields two names, while an empty
      // string still yields one empty name. Ids count up from 1 in list order.
      nameList = new ArrayList<NameRowData>();
      int i=1;
      for (String name : data.split(",")) { nameList.add(new NameRowData(i++, name)); }
      this.cboName.setFilter(new FBNameFilter<NameRowData>(nameList), NameRowData.getSettings());
      // This always picks the first name, which is why stored lists keep the chosen one at the
      // front.
      this.cboName.setSelectedFirstItem();
   }

   @Override public Component getComponent()
   {
      return this.cboName;
   }

   //----------------------------------------------------------------------------------------------
   // Constructor Helpers
   //----------------------------------------------------------------------------------------------

   private void initComponents()
   {
      this.cboName = new FBComboBox<NameRowData>();

      //======== this ========
      {
         this.setName("this");
         this.setLayout(new GridBagLayout());
         ((GridBagLayout) this.getLayout()).columnWidths = new int[] {0, 0};
         ((GridBagLayout) this.getLayout()).rowHeights = new int[] {0, 0};
         ((GridBagLayout) this.getLayout()).columnWeights = new double[] {1.0, 0.0001};
         ((GridBagLayout) this.getLayout()).rowWeights = new double[] {0.0, 0.0001};

         //---- cboName ----
         this.cboName.setPreferredSize(new Dimension(300, 24));
         this.cboName.setMinimumSize(new Dimension(100, 20));
         this.cboName.setName("cboName");
         this.add(cboName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
      }
   }
}
