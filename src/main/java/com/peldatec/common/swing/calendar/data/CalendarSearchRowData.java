/*
 * Turns one calendar event into a table row for a styled search table. The five static columns
 * take consecutive indexes from colCount as the class loads, and getSettings registers them in
 * that same order. getRow fills an array of colCount cells by each column's index. getCellStyle
 * formats the start and end dates with a time for timed events, and gives no style for all-day
 * events or for other columns.
 */
package com.peldatec.common.swing.calendar.data;

import com.dortevia.fbdata.misc.CalEvent;
import com.dortevia.gui.rowdata.RowDataStyled;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.jidesoft.grid.CellStyle;

import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

public class CalendarSearchRowData implements RowDataStyled
{
	private CalEvent calEvent;

	/**
	 * Incremented once by each column declaration below, so after class initialisation it is 5 and
	 * sets the length of every row array.
	 */
	protected static int colCount = 0;
	public static final FBTableColumn colEvent = new FBTableColumn(colCount++, "Event", String.class, 75);
	public static final FBTableColumn colLocation = new FBTableColumn(colCount++, "Location", String.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
	public static final FBTableColumn colNotes = new FBTableColumn(colCount++, "Notes", String.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
	public static final FBTableColumn colDateStart = new FBTableColumn(colCount++, "Start Date", Date.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
	public static final FBTableColumn colDateEnd = new FBTableColumn(colCount++, "End Date", Date.class, 125, "", FBTableColumnEditable.NOT_EDITABLE, true, false);
	
	public static FBTableColumnSettings getSettings()
	{
		FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
		settings.addColumn(colEvent);
		settings.addColumn(colLocation);
		settings.addColumn(colNotes);
		settings.addColumn(colDateStart);
		settings.addColumn(colDateEnd);
		return settings;
	}
	
	public CalendarSearchRowData(CalEvent calEvent)
	{
		this.calEvent = calEvent;
		csDate = new CellStyle();
		csDate.setText("bacon");
	}
	
	@Override
	public int getID()
	{
		// The row id and display value both come straight from the wrapped event.
		return calEvent.getId();
	}

	@Override
	public String getValue()
	{
		return calEvent.getName();
	}

	@Override
	public Object[] getRow()
	{
		// Each cell is placed by its column's index rather than by its position in this method, so
		// the array matches the order set up in the static declarations.
		Object values[] = new Object[colCount];
		
		//Set the List values and column
		values[colEvent.getColIndex()] = calEvent.getName();
		values[colLocation.getColIndex()] = calEvent.getLocation();
		values[colNotes.getColIndex()] = calEvent.getNote();
		values[colDateStart.getColIndex()] = calEvent.getDateStart();
		values[colDateEnd.getColIndex()] = calEvent.getDateEnd();
		
		return values;
	}
	
	@Override
	public CellStyle getCellStyle(int columnIndex)
	{
		// All-day events get no custom style, so their dates keep the default rendering.
		if(getCalEvent().isAllDay())
			return null;
		
		// Only the two date columns get a style; every other column falls through to null.
		if(columnIndex == colDateStart.getColIndex())
			return getCellStyle(getCalEvent().getDateStart());
		if(columnIndex == colDateEnd.getColIndex())
			return getCellStyle(getCalEvent().getDateEnd());
		
		return null;
	}

	@Override
	public void setValueAt(int columnID, Object value)
	{
	}
	
	@Override
	public boolean isCellEditable(int columnID)
	{
		return true;
	}
	
	public void setCalEvent(CalEvent calEvent)
	{
		this.calEvent = calEvent;
	}
	
	public CalEvent getCalEvent()
	{
		return this.calEvent;
	}

	CellStyle csDate;
	/**
	 * Builds a style whose text shows both the date and a 12-hour time, so 14:05 is shown as 02:05
	 * PM after the date; getInstance returns a cached formatter for this pattern rather than a new
	 * one per cell.
	 */
	static public CellStyle getCellStyle(Date date)
	{
		CellStyle cellStyle = new CellStyle();
		FastDateFormat df = FastDateFormat.getInstance("MMM d, yyyy hh:mm a");
		cellStyle.setText(df.format(date));
		
		return cellStyle;
	}
}
