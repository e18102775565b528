/*
 * Builds the rows and column settings for an inventory table that shows quantity by location, with
 * one column for each part tracking type. getSettings has to run before getRow. Its settings
 * constructor rebuilds the static columnTrackingIDs list, and getRow walks that same list so
 * tracking cells come out in the same order as the tracking columns. Each row holds location,
 * on-hand, committed, UOM code, the tracking values, date created and a work order cell.
 * setDisplayUOM converts the two quantities to another unit. Because the ID list is static,
 * building settings for one table changes the tracking cells of every row rendered afterward.
 */
package com.peldatec.client.modules.inventory.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.wo.data.WOLink;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class InvQtyRowData implements RowData
{
	public static final String TABLE_NAME_START = "InventoryDataTable";
	public static final String NO_TRACKING = "NoTracking";
	/**
	 * Combines the two constants above into "InventoryDataTableNoTracking".
	 */
	public static final String TABLE_NAME_NO_TRACKING = TABLE_NAME_START + NO_TRACKING;

	// resource bundle for internationalization
	private static ResourceBundle bundle;
	/**
	 * Holds the tracking IDs in tracking column order. InvQtyRowDataSettings writes it and getRow
	 * reads it, and it stays null until settings are first built.
	 */
	private static ArrayList<Integer> columnTrackingIDs;
	/**
	 * May be null; when set, work order cells are built as WOLink objects that carry it.
	 */
	private ClientModule clientModule;

	private InvQty invQty;
	/**
	 * Starts in the part's own UOM and is replaced only by setDisplayUOM.
	 */
	private Quantity qtyOnHandDisplay;
	private Quantity qtyCommittedDisplay;
	private String uomCodeDisplay;

	/**
	 * Loads the "inventory" bundle at class load, before InvQtyRowDataSettings reads its column
	 * titles from it.
	 */
	static
	{
		init();
	}

	public InvQtyRowData(InvQty invQty)
	{
		this(invQty, null);
	}



	/**
	 * Initialize the static values.
	 */
	protected static void init()
	{
		bundle = ResourceBundle.getBundle("inventory");
	}

	public InvQtyRowData(InvQty invQty, ClientModule clientModule)
	{
		this.invQty = invQty;
		this.clientModule = clientModule;
		qtyOnHandDisplay = invQty.getQtyOnHand();
		qtyCommittedDisplay = invQty.getQtyCommitted();
		uomCodeDisplay = invQty.getPart().getUOM().getCode();
	}

	public InvQty getInvQty()
	{
		return invQty;
	}

	@Override
	public int getID()
	{
		return 0;
	}

	@Override
	public String getValue()
	{
		return null;
	}

	@Override
	public Object[] getRow()
	{
		ArrayList<Object> data = new ArrayList<>();
		data.add(invQty.getLocation().getDisplayName());
		data.add(qtyOnHandDisplay);
		data.add(qtyCommittedDisplay);
		data.add(uomCodeDisplay);
		Tracking tracking = invQty.getTracking();
		// Walking the shared ID list keeps cells aligned with the columns built by the settings. A
		// tracking ID missing from this row's tracking still gets an empty string, so the cells
		// after it do not shift.
		for (Integer partTrackingID : columnTrackingIDs)
		{
			TrackingItem trackingItem = tracking.getTrackingItem(partTrackingID);
			if (trackingItem == null)
			{
				data.add("");
				continue;
			}

			PartTracking partTracking = trackingItem.getPartTracking();

			// COUNT, CHECK_BOX, date, QUANTITY and MONEY types add the raw tracking value,
			// matching the Integer, Boolean, Date and Number column classes chosen in the
			// settings, while TEXT adds the string form.
			switch (partTracking.getTrackingType())
			{
				case COUNT:
				case CHECK_BOX:
				case DATE:
				case DATE_EXPIRE:
				case QUANTITY:
				case MONEY:
					data.add(trackingItem.getTracking());
					break;
				case TEXT:
					data.add(trackingItem.getTrackingString());
					break;
				case SERIAL_NUM:
					data.add(trackingItem.toString(true, false, 1024));
					break;
				default:
					break;
			}

		}
		// Date created lands at colCreatedIndex, the column the settings hide by default.
		data.add(invQty.getDateCreated());
		// add wo number column
		if (invQty.getWoId() > 0)
		{
			// When the row has a work order, the cell is a WOLink if a client module was given, or
			// else the plain work order number.
			if (clientModule != null)
			{
				data.add(new WOLink(invQty.getWoNum(), invQty.getWoId(), clientModule));
			}
			else
			{
				data.add(invQty.getWoNum());
			}
		}
		else
		{
			// A work order ID of zero or less still adds a null cell, so the row keeps one cell
			// per column.
			data.add(null);
		}
		return data.toArray();
	}

	/**
	 * Both conversions start from the quantities stored on invQty in the part's UOM, so repeated
	 * calls convert afresh rather than compounding earlier results.
	 */
	public void setDisplayUOM(UOMFPO displayUOM)
	{
		this.uomCodeDisplay = displayUOM.getCode();
		UOMQuantity qtyOnHand = new UOMQuantityImpl(invQty.getQtyOnHand(), invQty.getPart().getUOM());
		this.qtyOnHandDisplay = qtyOnHand.getQuantity(displayUOM.getId());
		UOMQuantity qtyCommited = new UOMQuantityImpl(invQty.getQtyCommitted(), invQty.getPart().getUOM());
		this.qtyCommittedDisplay = qtyCommited.getQuantity(displayUOM.getId());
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

	/**
	 * Get the associated settings for a Inventory Data Table.
	 *
	 * @param tracking tracking for the Inventory Data Table, null uses an empty default tracking.
	 * @return settings for the table.
	 */
	public static FBTableSettings getSettings(Tracking tracking)
	{
		return new InvQtyRowDataSettings(tracking);
	}

	private static class InvQtyRowDataSettings implements FBTableSettings
	{
		private List<String> columnNames =
				new ArrayList<>(Arrays.asList(bundle.getString("InvQtyRowData.InvQtyRowDataSettings.colLocation"),
						bundle.getString("InvQtyRowData.InvQtyRowDataSettings.colOnHand"),
						bundle.getString("InvQtyRowData.InvQtyRowDataSettings.colCommitted"),
						bundle.getString("InvQtyRowData.InvQtyRowDataSettings.colUom")));
		private List<Class> columnClasses = new ArrayList<>(Arrays.asList(String.class, Number.class, Number.class, String.class));
		private List<Integer> columnWidths = new ArrayList<>(Arrays.asList(130, 60, 60, 60));
		private Map<Integer, FBTableColumnEditable> columnEdits = new HashMap<>();
		private int colCreatedIndex;

		private InvQtyRowDataSettings(Tracking tracking)
		{
			// count is the next column index and rises with each column added, so the editable-map
			// keys match column positions. With two tracking items, indices 0 to 3 are the base
			// columns, 4 and 5 are tracking, 6 is date created and 7 is work order.
			int count = 0;

			// Replaces the shared static list, so rows rendered from now on read these IDs,
			// including rows made for earlier settings.
			InvQtyRowData.columnTrackingIDs = new ArrayList<>();

			columnEdits.put(count++, FBTableColumnEditable.NOT_EDITABLE); // Location

			columnEdits.put(count++, FBTableColumnEditable.NOT_EDITABLE); // OnHand

			columnEdits.put(count++, FBTableColumnEditable.NOT_EDITABLE); // Committed

			columnEdits.put(count++, FBTableColumnEditable.NOT_EDITABLE); // UOM

			// default tracking if null
			if (tracking == null)
			{
				// A null tracking is swapped for a new TrackingImpl, so the loop below has an
				// object to read instead of dereferencing null.
				tracking = new TrackingImpl();
			}

			// create columns for each part tracking type.
			for (TrackingItem trackingItem : tracking.getTrackingItemList())
			{
				// get part tracking for tracking item.
				PartTracking partTracking = trackingItem.getPartTracking();

				InvQtyRowData.columnTrackingIDs.add(partTracking.getID());
				this.columnNames.add(partTracking.getName());
				this.columnWidths.add(60);
				columnEdits.put(count++, FBTableColumnEditable.NOT_EDITABLE);

				// set correct class based on type of tracking.
				switch (partTracking.getTrackingType())
				{
					case COUNT:
						this.columnClasses.add(Integer.class);
						break;
					case CHECK_BOX:
						this.columnClasses.add(Boolean.class);
						break;
					case DATE:
					case DATE_EXPIRE:
						this.columnClasses.add(Date.class);
						break;
					case TEXT:
					case SERIAL_NUM:
						this.columnClasses.add(String.class);
						break;
					case QUANTITY:
					case MONEY:
						this.columnClasses.add(Number.class);
						break;
					default:
						break;
				}
			}

			// create date created and work order columns.
			colCreatedIndex = columnNames.size();
			this.columnNames.addAll(Arrays.asList(bundle.getString("InvQtyRowData.InvQtyRowDataSettings.colCreated"),
					bundle.getString("InvQtyRowData.InvQtyRowDataSettings.colWoNum")));
			this.columnClasses.addAll(Arrays.asList(Date.class, FBLink.class));
			this.columnWidths.addAll(Arrays.asList(110, 60));
			columnEdits.put(count++, FBTableColumnEditable.NOT_EDITABLE);
			columnEdits.put(count++, FBTableColumnEditable.NOT_EDITABLE);
		}

		@Override
		public String[] getColumnName()
		{
			return columnNames.toArray(new String[columnNames.size()]);
		}

		@Override
		public Class[] getColumnClass()
		{
			return columnClasses.toArray(new Class[columnClasses.size()]);
		}

		@Override
		public String[] getColumnToolTip()
		{
			return new String[0];
		}

		@Override
		public Map<Integer, FBTableColumnEditable> getColumnEditable()
		{
			return columnEdits;
		}

		@Override
		public int[] getColumnDefaultWidth()
		{
			// Copies the boxed widths into the primitive array the interface returns.
			int colWidths[] = new int[columnWidths.size()];
			for (int i = 0; i < columnWidths.size(); i++)
			{
				colWidths[i] = columnWidths.get(i);
			}
			return colWidths;
		}

		@Override
		public boolean isFixedWidthDefault()
		{
			return true;
		}

		@Override
		public int[] getColumnDefaultHide()
		{
			return new int[] { colCreatedIndex };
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
	}
}
