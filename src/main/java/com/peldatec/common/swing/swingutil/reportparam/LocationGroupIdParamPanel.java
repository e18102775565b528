package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.common.swing.swingutil.parampanels.ParameterUtil;
import com.dortevia.gui.combobox.FBComboBox;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

/**
 * Report parameter panel that picks a location group from a filtered combo box; the chosen group's
 * ID is the parameter value.
 */
public class LocationGroupIdParamPanel extends SelectedIdParamPanel
{

	public LocationGroupIdParamPanel()
	{
		initComponents();
	}

	public LocationGroupIdParamPanel(String paramDefault)
	{
		this();
		// The combo box must exist before init runs, so the no-arg constructor is called first to
		// build it.
		init(paramDefault);
	}

	public void init(String paramDefault)
	{
		FBFilterLocationGroup cboLGFilter = new FBFilterLocationGroup(false, false);
		this.cboLocationGroup.setFilter(cboLGFilter, LocationGroupRowData.getSettings());
		// Null and "-1" leave the box unselected, since -1 is the value used here for "none".
		if (paramDefault != null && !"-1".equals(paramDefault))
		{
			try
			{
				// A numeric default is treated as an ID; any other text falls through to a match
				// by displayed value.
				this.cboLocationGroup.setSelectedID(Integer.parseInt(paramDefault));
			}
			catch (NumberFormatException ignore)
			{
				ParameterUtil.setSelectedValue(this.cboLocationGroup, paramDefault);
			}
		}
	}

	/**
	 * Requests the focus to be set into this panel.
	 * 
	 * @return True if the requested component successfully acquired focus, false otherwise.
	 */
	@Override
	public boolean requestFocusInWindow()
	{
		return this.cboLocationGroup.requestFocusInWindow();
	}

	/**
	 * Returns the selected location group id number (or -1 if none selected).
	 * 
	 * @return The selected location group id number (or -1 if none selected).
	 */
	@Override
	public int getSelectedId()
	{
		// Guards the case where this is called before initComponents has created the combo box.
		if (this.cboLocationGroup != null)
		{
			return this.cboLocationGroup.getSelectedID();
		}
		else
		{
			return -1;
		}
	}

	/**
	 * Reset this parameter to a default or cleared state.
	 */
	@Override
	public void clear()
	{
		this.cboLocationGroup.setSelectedID(-1);
	}

	private void initComponents()
	{

		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		this.cboLocationGroup = new FBComboBox();
		this.cboLocationGroup.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		this.cboLocationGroup.setMinimumSize(new Dimension(20, 21));
		this.cboLocationGroup.setPreferredSize(new Dimension(300, 21));
		this.cboLocationGroup.setMaximumSize(new Dimension(300, 21));
		this.cboLocationGroup.setName("cboLocationGroup");
		this.cboLocationGroup.setToolTipText("Please select a location group.");
		this.add(this.cboLocationGroup);

	}

	private FBComboBox<LocationGroupRowData> cboLocationGroup;

}
