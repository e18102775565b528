/*
 * Holds the shared state and fallback answers for parameter panels: the name and default set by
 * init, a one-entry value map, and a label built from the name.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.util.Util;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JPanel;

public abstract class DefaultParamPanel extends JPanel implements ParamPanel
{
   private String paramName;
   private String paramDefault;

   /**
    * Call this before getParamMap or getLabelText, otherwise paramName is still null.
    */
   public void init(String paramName, String paramDefault)
   {
      this.paramName = paramName;
      this.paramDefault = paramDefault;
   }

   public HashMap<String, Object> getParamMap()
   {
      HashMap<String, Object> paramMap = new HashMap<String, Object>();
      // The value is read fresh from the subclass on each call and keyed by the parameter name.
      paramMap.put(this.paramName, this.getValue());
      return paramMap;
   }

   public String getErrorMsg() { return null; }

   public String getParamName() { return this.paramName; }

   public Object getParamDefault() { return paramDefault; }

   public Component getComponent() { return null; }

   public String getLabelText()
   {
      if (this.paramName!= null && !this.paramName.isEmpty())
      {
         return Util.addSpacesToCamelBackStr(this.paramName) + ":";
      }
      // A null or empty name is returned unchanged, without a colon.
      return this.paramName;
   }

   public String getLabelTooltipText() { return null; }
}
