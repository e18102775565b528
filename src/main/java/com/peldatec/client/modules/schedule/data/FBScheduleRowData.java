/*
 * Adapts one schedule to a seven-column row for the scheduled task table: name, description,
 * action, next scheduled date, next scheduled time, last run result and last run time. The static
 * columns take their indexes from a shared counter in declaration order. getRow writes each value
 * at its column's index, and getSettings registers the same column objects in the same order.
 * Adding a column means declaring it here, filling it in getRow and adding it in getSettings.
 */
package com.peldatec.client.modules.schedule.data;

import com.dortevia.fbdata.setup.FBSchedule;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.cell.FBTimestampCell;
import com.dortevia.sdk.constants.ScheduleActionTypeConst;

import java.text.DateFormat;
import java.util.Date;

public class FBScheduleRowData implements RowData {

	//Schedule members
	private FBSchedule schedule;

	//Column members
	private static int colCount = 0;
	/**
	 * Each colCount++ hands out the next index, from name at 0 through last run time at 6, so
	 * colCount ends at 7, which sizes the array in getRow.
	 */
	protected static FBTableColumn colName = new FBTableColumn(colCount++, "Name", String.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
	protected static FBTableColumn colDescription = new FBTableColumn(colCount++, "Description", String.class, 200, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
	protected static FBTableColumn colActionType = new FBTableColumn(colCount++, "Action", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
	/**
	 * Holds the raw Date, typed as Date; the time of the same value is shown separately as text in
	 * the next column.
	 */
	protected static FBTableColumn colDateNextScheduled = new FBTableColumn(colCount++, "Scheduled Day", Date.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
	protected static FBTableColumn colTimeNextScheduled = new FBTableColumn(colCount++, "Scheduled Time", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
	protected static FBTableColumn colLastRunResult = new FBTableColumn(colCount++, "Last Run Result", String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
	protected static FBTableColumn colLastRunTime = new FBTableColumn(colCount++, "Last Run Time", FBTimestampCell.class, 90, "", FBTableColumnEditable.NOT_EDITABLE, false, false);

	//Table members
	public static final String TABLE_NAME = "Scheduled Task Table";

	public FBScheduleRowData(FBSchedule schedule) {
		this.schedule = schedule;
	}

	public int getID() {
		return schedule.getId();
	}

	public String getValue() {
		return schedule.getName();
	}

	public int getScheduleID() {
		return schedule.getId();
	}

	public FBSchedule getSchedule() {
		return schedule;
	}

	public Object[] getRow() {
		// Columns are filled by their own index, not by the order of these statements.
		Object[] values = new Object[FBScheduleRowData.colCount];
		values[FBScheduleRowData.colName.getColIndex()] = schedule.getName();
		values[FBScheduleRowData.colDescription.getColIndex()] = schedule.getDescription();
		// Shows the name of the constant matched to the schedule's action type id instead of the
		// raw id.
		values[FBScheduleRowData.colActionType.getColIndex()] = ScheduleActionTypeConst.getConstant(schedule.getActionTypeId()).getName();
		values[FBScheduleRowData.colDateNextScheduled.getColIndex()] = schedule.getDateNextScheduled();
		// Both this column and the one before read the same next-scheduled date: one keeps the
		// Date, and this one formats only its time.
		values[FBScheduleRowData.colTimeNextScheduled.getColIndex()] = getTimeNextScheduled(schedule.getDateNextScheduled());
		values[FBScheduleRowData.colLastRunResult.getColIndex()] = schedule.getLastRunResult();
		// Passed through unformatted; the column is typed with the timestamp cell class instead of
		// String.
		values[FBScheduleRowData.colLastRunTime.getColIndex()] = schedule.getLastRunTime();
		return values;
	}

	/**
	 * Uses the default locale's short time style, so the text leaves out the date and its exact
	 * form depends on the machine's locale.
	 */
	private String getTimeNextScheduled(Date dateNextScheduled) {
		return DateFormat.getTimeInstance(DateFormat.SHORT).format(dateNextScheduled);
	}

	public void setValueAt(int columnID, Object value) {
	}

	public boolean isCellEditable(int columnID) {
		return true;
	}

	/**
	 * Columns are added in index order, matching the declaration order of the static fields.
	 */
	public static FBTableColumnSettings getSettings() {
		//Let's build our default table settings
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);

		//Add all our columns
		settings.addColumn(colName);
		settings.addColumn(colDescription);
		settings.addColumn(colActionType);
		settings.addColumn(colDateNextScheduled);
		settings.addColumn(colTimeNextScheduled);
		settings.addColumn(colLastRunResult);
		settings.addColumn(colLastRunTime);

		return settings;
	}

}
