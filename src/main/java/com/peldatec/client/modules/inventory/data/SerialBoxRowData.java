/*
 * Presents a serial box as one table row with one cell per serial number, plus an optional leading
 * column that holds a lock icon for committed boxes. getSettings builds matching columns from the
 * part's tracking list, one String column per tracking entry, shifted right by one when
 * showCommitted is set. Rows and settings have to use the same showCommitted value for cells to
 * line up with columns. setValueAt writes edited text back into the box's SerialNum objects, and
 * cells report editable only while the box is not committed.
 */
package com.peldatec.client.modules.inventory.data;

import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SerialBoxRowData implements RowData
{
	public static final String TABLE_NAME = "serialBoxTable";

	protected static final int DEFAULT_COLUMN_WIDTH = 150;
	protected static final int COMMITTED_COLUMN_WIDTH = 20;

	private SerialBox serialBox;
	private boolean showCommitted;

	public SerialBoxRowData(SerialBox serialBox, boolean showCommitted)
	{
		this.serialBox = serialBox;
		this.showCommitted = showCommitted;
	}

	public SerialBox getSerialBox()
	{
		return serialBox;
	}

	@Override
	public int getID()
	{
		// The long serial ID is narrowed with intValue, so IDs outside the int range wrap.
		return Long.valueOf(serialBox.getSerialID()).intValue();
	}

	@Override
	public String getValue()
	{
		return serialBox.toString();
	}

	@Override
	public Object[] getRow()
	{
		// reserve the first cell for the committed icon when shown
		int objectSize = serialBox.getSerialListSize();
		// With three serials and showCommitted set, the array has length 4 and serials fill
		// indices 1 to 3. Without showCommitted, the array has length 3 and serials fill indices 0
		// to 2.
		int index = 0;
		if (showCommitted)
		{
			objectSize += 1;
			index = 1;
		}
		Object[] row = new Object[objectSize];
		if (showCommitted && serialBox.isCommitted())
		{
			// The icon is loaded from the classpath on every call, and cell 0 stays null for an
			// uncommitted box.
			row[0] = new ImageIcon(getClass().getResource("/icon16/others/lock.png"));
		}
		for (SerialNum serialNum : serialBox.getSerialList())
		{
			row[index++] = serialNum.getSerialNum();
		}
		return row;
	}

	@Override
	public void setValueAt(int columnID, Object value)
	{
		ArrayList<SerialNum> serialList = serialBox.getSerialList();
		if (showCommitted)
		{
			// Maps a table column back to a serial index when the icon column is present; for
			// example, column 2 becomes serial 1.
			if(columnID > 0) columnID--;
		}
		// Column indices past the end of the serial list are ignored. The value must be non-null
		// because toString is called on it.
		if (columnID < serialList.size())
		{
			SerialNum serialNum = serialList.get(columnID);
			serialNum.setSerialNum(value.toString());
		}
	}

	@Override
	public boolean isCellEditable(int columnID)
	{
		return !serialBox.isCommitted();
	}

	public boolean isCommitted()
	{
		return serialBox.isCommitted();
	}

	/**
	 * Get the associated settings for a serial box table
	 *
	 * @param partTrackingList list of part tracking for a part.
	 */
	public static FBTableSettings getSettings(List<PartTracking> partTrackingList, boolean showCommitted)
	{
		// Passes true, so callers of this overload get editable serial columns.
		return getSettings(partTrackingList, true, showCommitted);
	}

	/**
	 * Get the associated settings for a serial box table
	 *
	 * @param partTrackingList list of part tracking for a part.
	 * @param isEditable determines if the table cells are editable.
	 */
	public static FBTableSettings getSettings(List<PartTracking> partTrackingList, boolean isEditable, boolean showCommitted)
	{
		// With two tracking entries and showCommitted set, size is 3: index 0 is "Committed" and
		// indices 1 and 2 take the tracking names.
		int size = partTrackingList.size();
		if (showCommitted)
		{
			size++;
		}
		final Class columnClasses[] = new Class[size];
		final String columnNames[] = new String[size];
		final Map<Integer, FBTableColumnEditable> columnEditable = new HashMap<>();
		final int columnWidths[] = new int[size];
		if (showCommitted)
		{
			// committed col
			columnNames[0] = "Committed";
			columnClasses[0] = Icon.class;
			columnWidths[0] = 20;
			columnEditable.put(0, FBTableColumnEditable.NOT_EDITABLE);
		}
		int value = 0;
		if (showCommitted)
		{
			value = 1;
		}
		// Starting at value skips the committed column, and the i - 1 lookup maps each later
		// column back to its tracking entry.
		for (int i = value; i < size; i++)
		{
			PartTracking partTracking;
			if (showCommitted)
			{
				partTracking = partTrackingList.get(i - 1);
			}
			else
			{
				partTracking = partTrackingList.get(i);
			}
			columnNames[i] = partTracking.getName();
			columnClasses[i] = String.class;
			if (isEditable)
			{
				columnEditable.put(i, FBTableColumnEditable.ON_CLICK);
			}
			else
			{
				columnEditable.put(i, FBTableColumnEditable.NOT_EDITABLE);
			}
			columnWidths[i] = DEFAULT_COLUMN_WIDTH;
		}
		// The anonymous settings hand back these same arrays and map on every call, so a caller
		// that changes them changes the settings.
		return new FBTableSettings()
		{
			@Override
			public String[] getColumnName()
			{
				return columnNames;
			}

			@Override
			public Class[] getColumnClass()
			{
				return columnClasses;
			}

			@Override
			public String[] getColumnToolTip()
			{
				return new String[0];
			}

			@Override
			public Map<Integer, FBTableColumnEditable> getColumnEditable()
			{
				return columnEditable;
			}

			@Override
			public int[] getColumnDefaultWidth()
			{
				return columnWidths;
			}

			@Override
			public boolean isFixedWidthDefault()
			{
				return true;
			}

			@Override
			public int[] getColumnDefaultHide()
			{
				return new int[0];
			}

			@Override
			public int[] getColumnDefaultSort()
			{
				return new int[0];
			}

			@Override
			public FBTableColumn.Sort[] getColumnDefaultSortOrder()
			{
				return new FBTableColumn.Sort[0];
			}

			@Override
			public boolean installHeaderMenu()
			{
				return true;
			}
		};
	}

}
