package com.peldatec.common.swing.po.wizards.autopo;

import com.peldatec.common.swing.inventory.panels.ReorderingFiltersPanel;
import com.peldatec.util.FbiMessage;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;
import com.dortevia.util.exception.ExceptionMainFree;

import java.util.Map;

/**
 * Wizard step that collects reorder filters; the filters are read and checked only when the step
 * is validated, so getFilters returns null until then.
 */
public class FilterPanel extends FBWizardStep
{
   private static final String TITLE="Reordering Filters";
   private static final String DESCRIPTION="Please select the filters (if any) that should be used to generate reorder information";

   private ReorderingFiltersPanel filtersPanel=new ReorderingFiltersPanel();
   private Map<String,Object> filters=null;

   public FilterPanel(AutoPOManager autoPOManager)
   {
      super(TITLE,DESCRIPTION);
      setChoiceStep(true);
      filtersPanel.initialize(autoPOManager.getEveManager());
   }

   public Map<String,Object> getFilters()
   {
      return filters;
   }

   public void setLocationGroupID(int locGroupID)
   {
      filtersPanel.setLocationGroupID(locGroupID);
   }

   public void validateStep() throws FbiException
   {
      // Filters are cached here so later steps read the same map that passed validation.
      filters=filtersPanel.getFilters();

      // If no filters are returned, an exception is thrown to prevent the user from continuing in the wizard.
      if (filters==null)
      {
         ExceptionMainFree exceptionMainFree=new ExceptionMainFree();
         exceptionMainFree.setMsgErr("Please select filters.");
         throw exceptionMainFree;
      }

      // Validate the filters. If null is returned, there are no error messages. Otherwise, there was an error.
      String message=filtersPanel.validateFilters(filters);
      if (message!=null)
      {
         throw new FbiException(FbiMessage.GENERAL,message);
      }

   }

   @SuppressWarnings ("UnusedDeclaration")
   protected void initContent()
   {
      addComponent(filtersPanel);
   }
}
