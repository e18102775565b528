package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.common.swing.swingutil.parampanels.ParameterUtil;
import com.dortevia.gui.combobox.FBComboBox;

import java.awt.Dimension;
import java.awt.FlowLayout;

/**
 * Report parameter panel that picks a location; the value is the selected location's ID.
 */
public class LocationIdParamPanel extends SelectedIdParamPanel
{

	/** Creates new form LocationIdParamPanel */
	public LocationIdParamPanel(String paramDefault)
	{
		initComponents();
		// Unlike the location group panel, every default, null included, goes through parseInt; a
		// null or non-numeric default makes parseInt throw NumberFormatException and is then
		// matched by value.
		try
		{
			this.cboLocation.setSelectedID(Integer.parseInt(paramDefault));
		}
		catch (NumberFormatException ignore)
		{
			ParameterUtil.setSelectedValue(this.cboLocation, paramDefault);
		}
	}

	/**
	 * Returns the selected id value.
	 * 
	 * @return The currently selected item's data id value.
	 */
	@Override
	public int getSelectedId()
	{
		return this.cboLocation.getSelectedID();
	}

	/**
	 * Requests the focus to be set into this panel.
	 * 
	 * @return True if the requested component successfully acquired focus, false otherwise.
	 */
	@Override
	public boolean requestFocusInWindow()
	{
		return this.cboLocation.requestFocusInWindow();
	}

	/**
	 * Reset this parameter to a default or cleared state.
	 */
	@Override
	public void clear()
	{
		this.cboLocation.setSelectedID(-1);
	}

	private void initComponents()
	{

		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		this.cboLocation = new FBComboBox();
		this.cboLocation.setName("cboLocation");
		// The filter is set during component setup, so the box is usable before the default is
		// applied.
		this.cboLocation.setFilter(new LocationFilter(), LocationFBRowData.getSettings());
		this.cboLocation.setMinimumSize(new Dimension(100, 21));
		this.cboLocation.setPreferredSize(new Dimension(300, 21));
		this.cboLocation.setMaximumSize(new Dimension(300, 21));
		this.cboLocation.setToolTipText("Please select a location.");
		this.add(this.cboLocation);

	}

	private FBComboBox<LocationFBRowData> cboLocation;

}
