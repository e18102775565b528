/*
 * Shows a single color chooser combo box in a grid-bag panel and offers it as a parameter value.
 * The constructor builds the combo first, then stores the name and default through init, then
 * applies a non-empty default as a hex string. setValue accepts hex text, but getValue returns a
 * Color object.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;
import com.jidesoft.combobox.ColorComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class ColorParamPanel extends DefaultParamPanel
{
   // Variables declaration
   private ColorComboBox cboColor;
   // End of variables declaration
   
   public ColorParamPanel()
   {
      initComponents();
   }

   public ColorParamPanel(String paramName, String paramDefault)
   {
      // This must run first, because init and setValue below need cboColor to exist already.
      this();
      init(paramName, paramDefault);
      if (!Util.isEmpty(paramDefault)) { this.setValue(paramDefault); }
   }

   public Color getSelectedColor()
   {
      return this.cboColor.getSelectedColor();
   }

   @Override public Object getValue()
   {
      return this.getSelectedColor();
   }

   @Override public void setValue(Object value)
   {
      if (value instanceof String)
      {
         String hexValue = (String)value;
         // The leading # is optional, so "#FF8000" and "FF8000" both parse.
         if (hexValue.startsWith("#")) { hexValue = hexValue.substring(1); }
         int rgb = 0;
         // The text is parsed as a long and then cast, so up to eight hex digits fit, and
         // unparseable text leaves rgb at 0, which selects black. Color(int) keeps only the low 24
         // bits. For example, FF8000 gives 16744448, which is red 255, green 128, blue 0.
         try { rgb = (int)Long.parseLong(hexValue, 16); } catch (NumberFormatException ignore) { }
         this.cboColor.setSelectedColor(new Color(rgb));
      }
   }

   @Override public Component getComponent()
   {
      return this.cboColor;
   }
   
   @Override public String getLabelTooltipText()
   {
      return "Please select a color.";
   }

   //----------------------------------------------------------------------------------------------
   // Constructor Helpers
   //----------------------------------------------------------------------------------------------

   private void initComponents()
   {
      this.cboColor = new ColorComboBox();

      //======== this ========
      {
         this.setName("this");
         this.setLayout(new GridBagLayout());
         ((GridBagLayout) this.getLayout()).columnWidths = new int[] {0, 0};
         ((GridBagLayout) this.getLayout()).rowHeights = new int[] {0, 0};
         ((GridBagLayout) this.getLayout()).columnWeights = new double[] {1.0, 0.0001};
         ((GridBagLayout) this.getLayout()).rowWeights = new double[] {0.0, 0.0001};

         //---- cboColor ----
         this.cboColor.setPreferredSize(new Dimension(500, 24));
         this.cboColor.setMinimumSize(new Dimension(100, 24));
         this.cboColor.setName("cboColor");
         this.add(cboColor, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
      }
   }
}
