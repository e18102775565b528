package com.peldatec.client.modules.part.wizards.newpart;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.part.data.PartTrackingRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.util.TrackingUtil;
import com.peldatec.util.KeyConst;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.rowdata.SelectRowData;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.jdc.components.wizard.WizardStep;
import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/**
 * Wizard step that lists active tracking types as checkable rows and keeps the primary marker
 * consistent with which serial numbers are selected.
 */
public class TrackingStep extends WizardStep implements Summarizable
{
	public static final String HIDE_STEP = "hideNewPartStpTracking";

	/**
	 * Set the first time the step is shown; until then the step refuses to validate, so the user
	 * must open it at least once.
	 */
	private boolean userLooked = false;

	private NewPartHelper helper = null;
	private FBTableModel<SelectRowData<PartTrackingRowData>> mdlTrackingLinks;

	/**
	 * Empty ctor.
	 */
	public TrackingStep()
	{

	}

	/*
	 * @see com.peldatec.client.modules.part.wizards.newpart.Summarizable#getSummary()
	 */
	@Override
	public String getSummary()
	{
		// The summary lists each selected tracking by name with a primary marker, one per line, or
		// a fixed line when nothing is selected.
		StringBuilder s = new StringBuilder();

		for (SelectRowData<PartTrackingRowData> rowData : mdlTrackingLinks.getTableData())
		{
			if (rowData.isSelected())
			{
				s.append(rowData.getWrappedRowData().getPartTracking().getName());
				if (rowData.getWrappedRowData().getPartTracking().isPrimary())
					s.append(" (Primary)");
				s.append("\n");
			}
		}
		if (s.length() < 1)
			s.append("No tracking selected.\n");

		return s.toString();
	}

	/**
	 * Sets the part's serialized flag if any selected tracking is a serial number, and makes the
	 * first selected serial number primary when none of them is.
	 */
	private void updateTracksSN()
	{
		boolean serialized = false;
		boolean hasPrimarySN = false;
		ArrayList<PartTracking> snList = new ArrayList<PartTracking>();
		// Only selected rows count, so a serial tracking the user unchecked neither sets the
		// serialized flag nor becomes primary.
		for (SelectRowData<PartTrackingRowData> rowData : (List<SelectRowData<PartTrackingRowData>>)mdlTrackingLinks.getTableData())
		{
			PartTrackingRowData trackingRowData = rowData.getWrappedRowData();
			if (rowData.isSelected() && trackingRowData.getPartTracking().getTrackingType() == PartTrackingTypeConst.SERIAL_NUM)
			{
				serialized = true;
				PartTracking partTracking = trackingRowData.getPartTracking();
				snList.add(partTracking);
				if (partTracking.isPrimary())
					hasPrimarySN = true;
			}
		}
		// Keeps the rule that some selected serial number is primary: if none is, the first one in
		// table order is promoted. With nothing selected the list is empty and no primary is set.
		if (!hasPrimarySN && !snList.isEmpty())
			snList.get(0).setPrimary(true);

		// The flag is written every time, so clearing the last selected serial number turns it
		// back off.
		helper.getPart().setSerializedFlag(serialized);
	}

	public TrackingStep(NewPartHelper helper, EVEManager manager)
	{
		initComponents();
		this.helper = helper;

		// Setup the parts' tracking links
		mdlTrackingLinks = new FBTableModel<SelectRowData<PartTrackingRowData>>(tblTrackingLinks, SelectRowData.getSettings(PartTrackingRowData.getSettings(true)));
		mdlTrackingLinks.setName("PartTrackingLink");
		mdlTrackingLinks.loadGUISettings();

		// Get the tracking records
		EVEvent request = manager.createRequest("Part", "getPartTracking");
		// Blocks until the server answers; the constructor therefore waits on the round trip
		// before the step can be built.
		EVEvent response = manager.sendAndWait(request);
		ArrayList<SelectRowData<PartTrackingRowData>> rowData = new ArrayList<SelectRowData<PartTrackingRowData>>();

		for (PartTracking partTracking : (ArrayList<PartTracking>)response.getObject(KeyConst.PART_TRACKING_LIST))
		{

			// Skip inactive tracking
			if (!partTracking.isActive())
			{
				continue;
			}

			// Only add serial numbers if the base UOM is each.
			if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM)
			{
				// Serial-number tracking is offered only when the part's base UOM is each;
				// otherwise the row is left out entirely, so it can never be selected.
				if (!helper.isUomEach())
				{
					continue;
				}
			}
			PartTrackingRowData partTrackingRow = new PartTrackingRowData(partTracking, helper.getPart());
			// Every row starts unselected, so a new part has no tracking until the user checks
			// one.
			rowData.add(new SelectRowData<PartTrackingRowData>(partTrackingRow, false));

		}

		tblTrackingLinks.addCellEditorListener(new JideCellEditorAdapter()
		{
			// The Primary cell may be edited only on a selected row; all other columns are always
			// editable.
			private boolean isEditable(CellChangeEvent event)
			{
				//If we are editing the primary column
				if (tblTrackingLinks.getColumnName(event.getColumn()).equals("Primary"))
				{
					SelectRowData<PartTrackingRowData> selectRowData = mdlTrackingLinks.getRow(event.getRow());

					//User can't edit def primary if the row isn't selected.
					if (selectRowData != null && selectRowData.isSelected())
						return true;
					else
						return false;

				}
				return true;
			}

			public boolean editingStarting(ChangeEvent event)
			{
				return isEditable((CellChangeEvent)event);
			}

			// Every row other than the given tracking loses its primary mark, which keeps at most
			// one primary across the table.
			private void clearPrimary(PartTracking partTracking)
			{
				for (SelectRowData<PartTrackingRowData> rowData : mdlTrackingLinks.getTableData())
				{
					PartTracking rowTracking = rowData.getWrappedRowData().getPartTracking();
					//Don't set this one as false - if we are already primary.
					if (!rowTracking.equals(partTracking))
						rowTracking.setPrimary(false);
				}

			}

			// A non-serial tracking may always drop primary. A serial one may drop it only if some
			// selected serial is still primary after the edit; otherwise the caller puts the mark
			// back.
			private boolean canRemovePrimary(PartTracking partTracking)
			{
				//If the selected tracking row is not a serial number, it doesn't matter
				//how many primary serials we have.  regardless, we can remove the primary
				if (partTracking.getTrackingType() != PartTrackingTypeConst.SERIAL_NUM)
				{
					return true;
				}

				//If it is a serial number, it may only stop being primary
				// while another selected serial number is still primary.
				int selectedSNCount = 0;
				for (SelectRowData<PartTrackingRowData> selectRowData : mdlTrackingLinks.getTableData())
				{
					if (!selectRowData.isSelected())
						continue;

					PartTracking rowTracking = selectRowData.getWrappedRowData().getPartTracking();
					if (rowTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM && rowTracking.isPrimary())
						selectedSNCount++;

				}
				// The edited row was already set non-primary, so this counts only the other
				// selected serials that are still primary.
				return selectedSNCount > 0;
			}

			@Override
			public void editingStopped(ChangeEvent event)
			{

				// Repeats the editingStarting check, so edits on a Primary cell of an unselected
				// row are ignored.
				if (!isEditable((CellChangeEvent)event))
				{
					return;
				}

				// Acts on the model's selected row rather than the event's row, so it depends on
				// the edited row also being the selected one.
				SelectRowData<PartTrackingRowData> selectRowData = mdlTrackingLinks.getSelectedRowData();
				if (selectRowData == null)
					return;

				PartTracking partTracking = selectRowData.getWrappedRowData().getPartTracking();

				//If we are editing the primary column
				if (tblTrackingLinks.getColumnName(((CellChangeEvent)event).getColumn()).equals("Primary"))
				{
					//If the primary now is checked
					if (partTracking.isPrimary())
					{
						//We need to uncheck other options
						clearPrimary(partTracking);

					}
					else
					{
						//  User wants to remove the primary tracking

						//If there are serial numbers, then we must set one of the serial numbers to be the primary.
						boolean canRemove = canRemovePrimary(partTracking);

						//If we can't remove, we just reset it back to true.
						partTracking.setPrimary(!canRemove);

					}
				}
				else
				{
					//Set the primary option if we are a serial number
					if (selectRowData.isSelected())
					{
						if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM)
						{
							// Checking a serial number makes it the single primary, taking the
							// mark from any other row, even a non-serial one.
							partTracking.setPrimary(true);
							clearPrimary(partTracking);
						}
					}
					else
					{
						// Unchecking a row always drops its primary mark, so an unselected row is
						// never left primary.
						partTracking.setPrimary(false);
					}

					// Runs after the edit above so a still-missing serial primary is assigned and
					// the part's serialized flag follows the new selection.
					updateTracksSN();

				}
			}
		});

		// Table data is loaded after the listener is attached, so the listener is in place before
		// any edit can happen.
		mdlTrackingLinks.setTableData(rowData);

	}

	/*
	 * @return ArrayList<PartTracking> a list of all selected items from the product tracking list.
	 */
	public ArrayList<PartTracking> getSelectedTracking()
	{
		ArrayList<PartTracking> selectedTrackingList = new ArrayList<PartTracking>();

		List<SelectRowData<PartTrackingRowData>> tableData = mdlTrackingLinks.getTableData();

		for (SelectRowData<PartTrackingRowData> rowData : tableData)
		{
			if (rowData.isSelected())
			{
				PartTrackingRowData trackingRowData = rowData.getWrappedRowData();
				selectedTrackingList.add(trackingRowData.getPartTracking());
			}
		}

		return selectedTrackingList;
	}

	public String getStepContentTitle()
	{
		return "Setup part tracking";
	}

	public String getStepInstructions()
	{
		return "Select the types of tracking that apply to this part.";
	}

	@Override
	public String getStepTitle()
	{
		return "Tracking Options";
	}

	public boolean isStepValid()
	{
		// Blocks moving on until onShow has run at least once.
		if (!this.userLooked)
		{
			setInvalidStepReason("Please verify the tracking options for this part");
			return false;
		}
		ArrayList<PartTracking> partTrackingList = getSelectedTracking();

		//Set the correct list.
		helper.setPartTrackingList(partTrackingList);

		// The serialized flag is recomputed from the final selection and overrides whatever the
		// last cell edit set.
		helper.getPart().setSerializedFlag(TrackingUtil.tracksSerialNumbers(partTrackingList));

		return true;
	}

	public void onHide()
	{

		mdlTrackingLinks.saveGUISettings();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jdc.components.wizard.WizardStep#onShow()
	 */
	@Override
	public void onShow()
	{
		// Selecting the first cell only when rows exist avoids selecting a row in an empty table.
		if (!mdlTrackingLinks.getTableData().isEmpty())
		{
			mdlTrackingLinks.setSelectedFirstRow();
			tblTrackingLinks.setColumnSelectionInterval(0, 0);
		}

		tblTrackingLinks.requestFocusInWindow();
		this.userLooked = true;

	}

	public boolean isHidden()
	{
		// The step counts as hidden while "Don't show this step again" is checked.
		return this.chkDontShowAgain.isSelected();
	}

	private void initComponents()
	{

		jPanel1 = new IconTitleBorderPanel();
		scrollPane1 = new JScrollPane();
		tblTrackingLinks = new FBTable();
		chkDontShowAgain = new JCheckBox();

		setName("this"); // NOI18N
		setLayout(new GridBagLayout());

		jPanel1.setBorder(new CompoundBorder(new TitledBorder(null, "Track", TitledBorder.LEADING,
				TitledBorder.TOP), new EmptyBorder(0, 5, 5, 5)));
		jPanel1.setTitle("Track");
		jPanel1.setType(IconTitleBorderPanel.IconConst.Tracking);
		jPanel1.setName("jPanel1"); // NOI18N
		jPanel1.setLayout(new GridBagLayout());

		((GridBagLayout)jPanel1.getLayout()).columnWidths = new int[] { 338 };
		((GridBagLayout)jPanel1.getLayout()).rowHeights = new int[] { 48 };
		((GridBagLayout)jPanel1.getLayout()).columnWeights = new double[] { 1.0D };
		((GridBagLayout)jPanel1.getLayout()).rowWeights = new double[] { 1.0D };

		scrollPane1.setMinimumSize(new Dimension(300, 200));
		scrollPane1.setName("scrollPane1"); // NOI18N

		tblTrackingLinks.setShowHorizontalLines(false);
		tblTrackingLinks.setName("tblTrackingLinks"); // NOI18N
		scrollPane1.setViewportView(tblTrackingLinks);

		jPanel1.add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
				0, 0, 0), 0, 0));

		add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 10, 10), 0, 0));

		chkDontShowAgain.setText("Don't show this step again.");
		chkDontShowAgain.setToolTipText("Hide this step for future parts.");
		chkDontShowAgain.setName("chkDontShowAgain"); // NOI18N
		add(chkDontShowAgain, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0,
				0, 0), 0, 0));

	}

	private IconTitleBorderPanel jPanel1;
	private JScrollPane scrollPane1;
	private FBTable tblTrackingLinks;
	private JCheckBox chkDontShowAgain;

}
