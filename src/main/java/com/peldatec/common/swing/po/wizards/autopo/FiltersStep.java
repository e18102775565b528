/*
 * Runs a wizard step that shows a reordering filters panel and, on validation, stores the panel's
 * filter map so later steps can read it through getFilters. The panel is initialized when the step
 * is built, and setLocationGroupID passes a location group straight into it. Validation fails when
 * the panel returns no map or reports a field message.
 */
package com.peldatec.common.swing.po.wizards.autopo;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.swing.inventory.panels.ReorderingFiltersPanel;
import com.peldatec.util.FbiMessage;
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.util.FbiException;
import com.dortevia.util.exception.ExceptionMainFree;

import java.util.Map;

public class FiltersStep extends FBWizardStep
{
	private static final String TITLE = "Reordering Filters";
	private static final String DESCRIPTION = "Please select the filters (if any) that should be used to generate reorder information";
	private ReorderingFiltersPanel filtersPanel = new ReorderingFiltersPanel();
	private Map<String, Object> filters;

	public FiltersStep() {
		super(TITLE, DESCRIPTION);
		setChoiceStep(true);
		filtersPanel.initialize(EVEManagerUtil.getEveManager());
	}

	public Map<String, Object> getFilters()
	{
		// Stays null until validateStep has stored the panel's map.
		return filters;
	}

	public void setLocationGroupID(int locGroupID)
	{
		filtersPanel.setLocationGroupID(locGroupID);
	}

	@Override
	public void validateStep() throws FbiException
	{
		// The map is stored before it is checked, so a map that then fails validation is still
		// what getFilters returns.
		filters = filtersPanel.getFilters();
		if (filters == null)
		{
			ExceptionMainFree exceptionMainFree = new ExceptionMainFree();
			exceptionMainFree.setMsgErr("Please select filters.");
			throw exceptionMainFree;
		}
		// validate fields.
		String message = filtersPanel.validateFilters(filters);
		// A non-null message means a field failed, and that message becomes the error text.
		if (message != null)
		{
			throw new FbiException(FbiMessage.GENERAL, message);
		}
	}

	@Override
	protected void initContent()
	{
		// Adds the same panel instance that the constructor initialized.
		addComponent(filtersPanel);
	}
}
