package com.peldatec.client.common;

import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.InvalidTypeException;
import com.peldatec.ui.MoneyFormattedTextField;
import com.peldatec.ui.QuantityFormattedTextField;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.FBData;
import com.dortevia.gui.combobox.ActiveComboBox;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.components.calendar.JCalendarPicker;
import com.jdc.util.ComponentController;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideButton;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class PnlPagedSearch<GenericRowData extends RowData, GenericFBData extends FBData> extends JPanel 
{
	public static final int FILTER_TYPE_QUICK           = 10;
	public static final int FILTER_TYPE_ADVANCED        = 20;
	
	public static final String MAX_TABLE_ROWS           = "MaxRows";
	public static final int DEFAULT_MAX_ROWS            = 100;
	
	private FBTableModel<GenericRowData> tblModel;
	private Map<String , Object> quickFilterComponents    = new HashMap<String , Object>();
	private Map<String , Object> advancedFilterComponents = new HashMap<String , Object>();
	private EVEManager eveManager;
	private String orderByColumn;
	private String srcModuleName                            = "";
	private String srcHandler                               = "searchResults";
	private String destSearchModule;
	private String destModuleHandler;
	private boolean persistSettings;
	private int currBlock                                   = 0;
	private int currSearchType                              = FILTER_TYPE_QUICK;
	private int maxDisplayItems                             = DEFAULT_MAX_ROWS;

	
	/**
	 * Constructor.
	 */
	public PnlPagedSearch() 
	{
		initComponents();
		setMultiSelectMode(true);
		
		// The integer-only filter still lets negative input through; non-positive values are
		// rejected when the popup closes.
		new ComponentController().registerComponent(txtMaxRows, 
	            true ,              //numberOnly
	            true ,              //integerOnly
	            true);              //allowNegative
	}

	
	/**
	 * This overload always persists GUI settings.
	 */
	public void init(FBTableColumnSettings settings, EVEManager eveManager, String orderByColumn,
			String destSearchModule, String destModuleHandler, String srcModuleName, String srcHandler)
	{
		init(settings, eveManager, orderByColumn, destSearchModule, destModuleHandler, srcModuleName, srcHandler, true);
	}
	
	/**
	 * Searches with the server method given as a constant, in no particular order.
	 */
	public void init(FBTableColumnSettings settings, EVEManager eveManager, MethodConst searchMethod,
			String srcModuleName, String srcHandler)
	{
		init(settings, eveManager, null, searchMethod.getModuleName(), searchMethod.getMethodName(), srcModuleName, srcHandler);
	}

	public void init(FBTableColumnSettings settings, EVEManager eveManager, String orderByColumn,
			String destSearchModule, String destModuleHandler, String srcModuleName, String srcHandler, boolean persistSettings)
	{
		this.eveManager     = eveManager;
		this.orderByColumn  = orderByColumn;
		this.srcModuleName  = srcModuleName;
		this.srcHandler     = srcHandler;
		
		this.destSearchModule   = destSearchModule;
		this.destModuleHandler  = destModuleHandler;
		this.persistSettings    = persistSettings;
		
		// init must run before any search or selection call; until then tblModel is null, and the
		// null-guarded getters return empty results.
		tblModel = new FBTableModel<GenericRowData>(tblData, settings);
		// The model takes the panel's name, which keys its persisted settings and the MaxRows
		// property, so setName should be called before init.
		tblModel.setName(getName());
		
		if(persistSettings)
		{
			loadGUISettings();
		}
		else
		{
			// Without persistence the table resets to its default preferences and keeps
			// DEFAULT_MAX_ROWS.
			tblModel.resetDefaultTablePrefs();
		}
	}

	/**
	 * Loads the persisted properties (column widths, etc)for this table.
	 */
	public void loadGUISettings()
	{
		tblModel.loadGUISettings();
		
		// The row count is stored per table name. If the stored value is not an integer, parseInt
		// throws.
		String rowCount = GUIProperties.getProperty(tblModel.getName() + MAX_TABLE_ROWS, Integer.toString(DEFAULT_MAX_ROWS));
		maxDisplayItems = Integer.parseInt(rowCount);
		
		// After loading, paging restarts at the first block.
		currBlock = 0;
	}
	
	/**
	 * Saves all pertinate properties for this table.
	 */
	public void saveGUISettings()
	{
		tblModel.saveGUISettings();
		
		saveRowCountGUISettings();
	}
	
	/**
	 * Saves the Max Rows settings for this table.
	 */
	private void saveRowCountGUISettings()
	{
		GUIProperties.setProperty(tblModel.getName() + MAX_TABLE_ROWS, Integer.toString(maxDisplayItems));
	}
	
	/**
	 * Auto resizes columns 
	 * @param autoResize    Set to true if columns should automatically resize to fill the space
	 *                      of the table.
	 */
	public void setAutoResizeColumns(boolean autoResize)
	{
		if(autoResize)
		{
			getTblData().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		}
		else
		{
			getTblData().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
	}

	/**
	 * Attach a key Listener to the tables key listener
	 * @param keyListener  the KeyListener to add
	 */
	public void addKeyListener(KeyListener keyListener)
	{
		tblData.addKeyListener(keyListener);
	}
	
	/**
	 * Execute a search with all the current filters set.
	 */
	public void executeSearch()
	{
		executeSearch(currSearchType, currBlock);
	}
	
	/**
	 * Execute a search of a specific filter type with all the current search
	 * filters. Will use the settings from the last search.
	 * @param filterType  FILTER_TYPE_QUICK or FILTER_TYPE_ADVANCED
	 */
	public void executeSearch(int filterType)
	{
		currSearchType = filterType;
		executeSearch();
	}
	
	/**
	 * This records the filter type and block before sending, so a later call to executeSearch()
	 * repeats the same page and filter set.
	 */
	private void executeSearch(int filterType, int currBlock)
	{
		currSearchType = filterType;
		this.currBlock  = currBlock;
		
		// Without a registered EVE manager no request is sent and the table is left unchanged.
		if(eveManager != null && eveManager.isRegistered())
		{
			EVEvent event = eveManager.createRequest(destSearchModule, destModuleHandler, srcModuleName, srcHandler);
			try
			{
				// The server receives a row offset rather than a page number; e.g. block 2 with
				// 100 rows per page sends START_INDEX 200 and RECORD_COUNT 100.
				event.add(KeyConst.START_INDEX, currBlock * maxDisplayItems);
				event.add(KeyConst.RECORD_COUNT, maxDisplayItems);
				event.add(KeyConst.ORDER_BY, orderByColumn);
				
				getSearchData(event, filterType);
				
				// This blocks until the reply arrives. Any exception while building, sending or
				// handling the request is printed and reported to the user, and the table keeps its
				// previous contents.
				checkEvent(eveManager.sendAndWait(event));
			}
			catch(ExceptionMainFree e)
			{
				// sendAndWait has already shown the server's error.
				e.printStackTrace();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, "Could not show search results, try again later.");
			}
		}
	}
	
	private void getSearchData(EVEvent event, int filterType)
	{
		switch(filterType)
		{
			case FILTER_TYPE_ADVANCED:
				addKeys(advancedFilterComponents, event);
				break;
			case FILTER_TYPE_QUICK:
			default:
				addKeys(quickFilterComponents, event);
				break;
		}
	}
	
	/**
	 * Adds the value of a text field to the event. Empty values, zero
	 * money/quantity values and non-positive combo box IDs are skipped.
	 *
	 * @param comp The text field (or FBComboBox) holding the value
	 * @param key The key with which to add the value into the event
	 * @param event The event into which the value is added
	 */
	private void addKeysJTextField(Object comp, String key, EVEvent event)
	{
		if (comp instanceof JFormattedTextField)
		{
			try
			{
				//Commit the current edit, so the GUI value is transferred to the backend value.
				((JFormattedTextField)comp).commitEdit();
			}
			catch (ParseException p1) {}

			Object ob = ((JFormattedTextField) comp).getValue();
			if (ob != null)
			{
				// Money and quantity fields are skipped at zero, so a zero amount means no filter
				// rather than a filter on zero.
				if (comp instanceof MoneyFormattedTextField)
				{
					Money m = ((MoneyFormattedTextField) comp).getMoney();

					if (!m.isZero())
					{
						event.add(key, m);
					}
				}
				else if (comp instanceof QuantityFormattedTextField)
				{
					Quantity q = ((QuantityFormattedTextField) comp).getQuantity();

					if (!q.isZero())
					{
						event.add(key, q);
					}
				}
				else if (ob instanceof Number)
				{
				
					if (ob instanceof Integer)
					{
						event.add(key, ((Integer) ob).intValue());
					}
					else if (ob instanceof Long)
					{
						event.add(key, ((Long)ob).longValue());
					}
					else
					if (ob instanceof Double)
					{
						event.add(key, ((Double)ob).doubleValue());
					}
					else
					{
						// Any Number other than Integer, Long or Double is sent as a float.
						event.add(key, ((Number)ob).floatValue());
					}
				}
				else
				{
					String s = ob.toString();
	
					if (s != null && !s.equals(""))
					{
						event.add(key, s);
					}
				}
			}
		}
		else
		if (comp instanceof FBComboBox)
		{

			int id = ((FBComboBox)comp).getSelectedID();
			// IDs of 0 or below mean nothing is selected and add no filter.
			if (id> 0)
			{
				event.add(key, id);
			}
		}
		else
		{
			String text = ((JTextField) comp).getText();
			if (text != null && !text.equals(""))
			{
				// The emptiness check runs before trimming, so whitespace-only text is still sent
				// as an empty string.
				event.add(key, text.trim());
			}
		}
	}
	
	private void addKeysDateComboBox(Object comp, String key, EVEvent event)
	{
		
		// A component named "toDate" or "fromDate" becomes an inclusive range bound. Any other
		// name sends the raw date, or nothing when it is empty.
		DateComboBox jCal = (DateComboBox) comp;
		Date date;
		if(jCal.getName() != null && jCal.getName().equals("toDate"))
		{
			Calendar cal = Calendar.getInstance();
			
			//If its 'to' field null then make date > than all possible dates
			if(jCal.getDate() == null)
			{
				// An empty upper bound is pushed to year 3000 and an empty lower bound to year
				// 1000, so the server always gets both ends of the range.
				cal.set(Calendar.YEAR, 3000);
				cal.set(Calendar.DAY_OF_YEAR, 1);
			}
			else
				cal.setTime(jCal.getDate()); 
			
			// The upper bound is moved to 23:59:59 so the whole selected day is included.
			// Milliseconds are not cleared and keep the value from the current time.
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59 );
			date = cal.getTime();
			
		}
		else 
		if(jCal.getName() != null && jCal.getName().equals("fromDate"))
		{
			Calendar cal = Calendar.getInstance();
			
			//If fromdate field is null then make it < than all possible dates.
			if(jCal.getDate() == null)
			{
				cal.set(Calendar.YEAR, 1000);
				cal.set(Calendar.DAY_OF_YEAR, 1);
			}
			else
				cal.setTime(jCal.getDate());

			// The lower bound is moved to the start of the selected day, milliseconds included.
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			date = cal.getTime();
		}
		else
			date = jCal.getDate();

		if(date != null)
			event.add(key, date);
	}
	
	/**
	 * This follows the same bounding rules as addKeysDateComboBox, applied to a JCalendarPicker.
	 */
	private void addKeysJCalendarPicker(Object comp, String key, EVEvent event)
	{
		JCalendarPicker jCal = (JCalendarPicker)comp;
		Date date;
		if(jCal.getName() != null && jCal.getName().equals("toDate"))
		{
			Calendar cal = Calendar.getInstance();
			
			//If its 'to' field null then make date > than all possible dates
			if(jCal.getDate() == null)
			{
				cal.set(Calendar.YEAR, 3000);
				cal.set(Calendar.DAY_OF_YEAR, 1);
			}
			else
				cal.setTime(jCal.getDate()); 
			
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59 );
			date = cal.getTime();
			
		}
		else 
		if(jCal.getName() != null && jCal.getName().equals("fromDate"))
		{
			Calendar cal = Calendar.getInstance();
			
			//If fromdate field is null then make it < than all possible dates.
			if(jCal.getDate() == null)
			{
				cal.set(Calendar.YEAR, 1000);
				cal.set(Calendar.DAY_OF_YEAR, 1);
			}
			else
				cal.setTime(jCal.getDate());

			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			date = cal.getTime();
		}
		else
			date = jCal.getDate();

		if(date != null)
			event.add(key, date);
	}
	
	private void addKeysJComboBox(Object comp, String key, EVEvent event)
	{
		// The JLookupComboBox and FBComboBox checks come before the generic JComboBox branch, so
		// their IDs are sent instead of the selected item.
		if(comp instanceof JLookupComboBox)
		{
			int id = ((JLookupComboBox)comp).getSelectedID();
			if(id > 0)
				event.add(key, id);
		}
		else if(comp instanceof FBComboBox)
		{
			int id = ((FBComboBox)comp).getSelectedID();
			if(id > 0)
				event.add(key, id);
		}
		else
		if (comp instanceof ActiveComboBox)
		{
			int active = ((ActiveComboBox) comp).getValue();
			
			// 1 = active, -1 = inactive, anything else adds no filter
			if (active == 1)
			{
				event.add(key, true);
			}
			else
			if (active == -1)
			{
				event.add(key, false);
			}
		}
		else
		{ 
			Object selectedItem = ((JComboBox) comp).getSelectedItem();
			if (selectedItem != null)
			{
				if (selectedItem instanceof ListItem)
				{
					// A ListItem selection is sent as its ID even when the ID is 0 or negative,
					// unlike the ID-based combo boxes above.
					int id = ((ListItem) selectedItem).getID();
					event.add(key, id);
				}
				else
				{
					try
					{
						event.add(key, selectedItem);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Each map value is either a live component, read at search time, or a plain value sent as-is.
	 * The order of instanceof checks matters because subclasses must be matched before their
	 * parents.
	 */
	private void addKeys (Map map, EVEvent event)
	{
		for (Object o : map.entrySet())
		{
			Map.Entry e = (Map.Entry)o;
			String key = (String)e.getKey();
			Object comp = e.getValue();
			
			// If the key or value is null, bail.
			if (key == null || comp == null)
			{
				continue;
			}

			// Checkboxes and radio buttons always send a boolean, so an unchecked box filters on
			// false rather than being omitted.
			if (comp instanceof JTextField)
			{
				addKeysJTextField (comp,key,event);
			}
			else if (comp instanceof JCheckBox)
			{
				boolean isSelected = ((JCheckBox)comp).isSelected();
				event.add(key, isSelected);
			}
			else if (comp instanceof JRadioButton)
			{
				boolean isSelected = ((JRadioButton)comp).isSelected();
				event.add(key, isSelected);
			}
			else if (comp instanceof JRadioButtonMenuItem)
			{
				boolean isSelected = ((JRadioButtonMenuItem)comp).isSelected();
				event.add(key, isSelected);
			}
			else if (comp instanceof DateComboBox)
			{
				addKeysDateComboBox(comp, key, event);
			}
			else if (comp instanceof JCalendarPicker)
			{
				addKeysJCalendarPicker (comp, key, event);
			}
			else if (comp instanceof JComboBox && !(comp instanceof FBConstComboBox))
			{
				addKeysJComboBox (comp,key,event);
			}
			else if (comp instanceof AbstractComboBox)
			{
				if (comp instanceof ListComboBox)
				{
					int id = ((ListComboBox)comp).getSelectedIndex();
					if(id > 0)
						event.add(key, id);
				}
				else
				{
					// Other AbstractComboBox selections are cast to String and sent even when they
					// are null.
					String str = (String)((AbstractComboBox)comp).getSelectedItem();
					event.add(key, str);
				}
			}
			else if (comp instanceof ArrayList)
			{
				ArrayList list = (ArrayList)comp;
				event.addObject(key, list);
			}
			else if (comp instanceof FBData)
			{
				FBData fbData = (FBData)comp;
				event.add(key, fbData.getID());
			}
			else if (comp instanceof RowData)
			{
				RowData rowData = (RowData)comp;
				event.add(key, rowData.getID());
			}
			else if (comp instanceof FBConstComboBox)
			{
				int id = ((FBConstComboBox)comp).getSelectedID();
				if(id > 0)
					event.add(key, id);

			}
			else if (comp instanceof javax.swing.ButtonGroup)
			{
				// a group of radio buttons stands for the action command of the one selected
				javax.swing.ButtonModel selected = ((javax.swing.ButtonGroup)comp).getSelection();
				if (selected != null && selected.getActionCommand() != null)
					event.add(key, selected.getActionCommand());
			}
			else
			{
				try
				{
					event.add(key, comp);
				}
				catch (InvalidTypeException ite)
				{
					ite.printStackTrace();
				}
			}
		}
	}

	/**
	 * Add a field to the search filter that will be used in a database search.
	 * @param key   The EVEvent filter key
	 * @param comp  The GUI component used as the filter.
	 */
	public void addFilterComponent(String key, Component comp)
	{
		addFilterComponent(key, comp, FILTER_TYPE_QUICK);
	}
	
	/**
	 * Add a field to the search filter that will be used in a database search.
	 * @param key         The EVEvent filter key
	 * @param comp        The GUI component used as the filter.
	 * @param filterType  See FILTER_TYPE_* static member variables
	 */
	public void addFilterComponent(String key, Component comp, int filterType)
	{
		// A null key or component is ignored. Re-adding an existing key replaces the earlier entry
		// for that filter type.
		if(key == null || comp == null)
			return;
		
		// Any filter type other than ADVANCED goes into the quick map.
		switch(filterType)
		{
			case FILTER_TYPE_ADVANCED:
				advancedFilterComponents.put(key, comp);
				break;
			case FILTER_TYPE_QUICK:
			default:
				quickFilterComponents.put(key, comp);
				break;
		}
	}
	
	/**
	 * Add a key to the search filter map.
	 * @param key         The search criteria keyword for the server.
	 * @param value       A value or a reference to the component to be processed
	 *                     to extract the value for the filter map.
	 * @param filterType  See FILTER_TYPE_* static member variables.
	 */
	public void addFilter(String key, Object value, int filterType)
	{
		if(key == null || value == null)
			return;
		
		switch(filterType)
		{
			case FILTER_TYPE_ADVANCED:
				advancedFilterComponents.put(key, value);
				break;
			case FILTER_TYPE_QUICK:
			default:
				quickFilterComponents.put(key, value);
				break;
		}
	}
	
	/**
	 * Add a key to the quick search filter map.
	 * @param key         The search criteria keyword for the server.
	 * @param value       A value or the component to be processed to
	 *                     extract the value for the filter map.
	 */
	public void addFilter(String key, Object value)
	{
		addFilter(key, value, FILTER_TYPE_QUICK);
	}

	public void addFilterComponent(KeyConst key, Component comp)
	{
		addFilterComponent(key.getString(), comp);
	}

	public void addFilterComponent(KeyConst key, Component comp, int filterType)
	{
		addFilterComponent(key.getString(), comp, filterType);
	}

	public void addFilter(KeyConst key, Object value, int filterType)
	{
		addFilter(key.getString(), value, filterType);
	}

	public void addFilter(KeyConst key, Object value)
	{
		addFilter(key.getString(), value);
	}

	/** Removes the key from both filter sets, whichever one it was added to. */
	public void removeFilter(String key)
	{
		quickFilterComponents.remove(key);
		advancedFilterComponents.remove(key);
	}

	public void removeFilter(KeyConst key)
	{
		removeFilter(key.getString());
	}

	public int getCurrSearchType()
	{
		return currSearchType;
	}

	/** Larger navigation buttons and rows, for touch screens. */
	public void makeBigger()
	{
		Dimension buttonSize = new Dimension(32, 32);
		for (JideButton button : new JideButton[] {btnBack, btnNext}) {
			button.setMinimumSize(buttonSize);
			button.setMaximumSize(buttonSize);
			button.setPreferredSize(buttonSize);
		}
		tblData.setFont(tblData.getFont().deriveFont(15f));
		tblData.setRowHeight(32);
	}

	public void removeFilterComponent(String key)
	{
		removeFilterComponent(key, FILTER_TYPE_QUICK);
	}
	
	public void removeFilterComponent(String key, int filterType)
	{
		if(key == null)
			return;
		
		switch(filterType)
		{
			case FILTER_TYPE_ADVANCED:
				advancedFilterComponents.remove(key);
				break;
			case FILTER_TYPE_QUICK:
			default:
				quickFilterComponents.remove(key);
				break;
		}
	}

	public void clearData()
	{
		if(tblModel != null)
			tblModel.clearData();
	}
	
	/**
	 * Set the selection to the ID provided.
	 * @param id
	 */
	public void setSelectedID(int id)
	{
		if(tblModel == null)
			return;
		
		tblModel.setSelectedID(id);
	}
	
	public int getSelectedID()
	{
		// With no model this returns -1.
		if(tblModel == null)
			return -1;
		
		return tblModel.getSelectedID();
	}
	
	/**
	 * Sets the selected IDs
	 * @param ids
	 */
	public void setSelectedIDs(int[] ids)
	{
		if(tblModel == null)
			return;
		
		tblModel.setSelectedIDs(ids);
	}
	
	public int[] getSelectedIDs()
	{
		if(tblModel == null)
			return new int[0];
		
		return tblModel.getSelectedIDs();
	}
	
	public int getSelectedRowCount()
	{
		if(tblModel == null)
			return 0;
		
		return tblModel.getSelectedRowsData().size();
	}
	
	public ArrayList<GenericRowData> getSelectedRowsData()
	{
		if(tblModel == null)
			return new ArrayList<GenericRowData>();
		
		return tblModel.getSelectedRowsData();
	}
	
	public GenericRowData getSelectedRowData()
	{
		if(tblModel == null)
			return null;
		
		return tblModel.getSelectedRowData();
	}
	
	/**
	 * Subclasses override this to convert server objects into table rows; the base version always
	 * returns an empty list, so the table stays empty unless it is overridden.
	 */
	protected ArrayList<GenericRowData> getRowData(ArrayList<GenericFBData> dataList)
	{
		return new ArrayList<GenericRowData>();
	}
	
	private void updateUI(EVEvent event)
	{
		int[] selectedIDs                = getSelectedIDs();
		// The reply is expected to carry the raw result list under SEARCH_RESULTS; subclasses turn
		// it into table rows through getRowData.
		ArrayList<GenericFBData> orgList = (ArrayList<GenericFBData>)event.getObject(KeyConst.SEARCH_RESULTS);
		ArrayList<GenericRowData> tableData;
		int resultCount;
		int start;
		int end;
		
		tableData = getRowData(orgList);
		 
		tblModel.setTableData(tableData);
		
		if (event.contains(KeyConst.RESULT_COUNT))
		{
			resultCount = event.getInt(KeyConst.RESULT_COUNT);
		} else
		{
			resultCount = tableData.size();
		}

		// The requested page start is currBlock * maxDisplayItems; e.g. block 3 with 100 rows per
		// page starts at 300. If that passes the total count, resultCount - start is never
		// positive here, so the page falls back to start 0 and block 0 and that page is fetched
		// again.
		start = currBlock * maxDisplayItems;
		if (start > resultCount)
		{
			start = (((resultCount - start) > 0) ? (resultCount - start) : 0);
			currBlock = start / maxDisplayItems;
			executeSearch(currSearchType, currBlock);
			return;
		}

		// end is exclusive and is clamped to resultCount; e.g. start 200, 100 rows per page and
		// 250 results give end 250, shown as "Records 201 - 250 of 250".
		end   = start + maxDisplayItems;
		
		if(end > resultCount)
			end = resultCount;
		
		// Back is enabled only past the first page; Next is enabled only while rows remain past
		// end.
		if(currBlock > 0)
		{
			btnBack.setEnabled(true);  
			if(end == resultCount)
				btnNext.setEnabled(false);
			else
				btnNext.setEnabled(true);   
		}
		else
		{
			btnBack.setEnabled(false); 
			if(end < resultCount)
				btnNext.setEnabled(true);
			else
				btnNext.setEnabled(false);
		}
		
		// When a page holds a single row, the status reads "Record N of M" rather than a range.
		if(resultCount == 0)
			btnStatus.setText("No records found");
		else if(start+1 == end)
			btnStatus.setText("Record " + end + " of " + resultCount);
		else
			btnStatus.setText("Records " + (start+1) + " - " + end + " of " + resultCount);
		
		// The trailing "*" and the tooltip are the only visible signs that the rows come from the
		// advanced filter set.
		if(currSearchType == FILTER_TYPE_ADVANCED)
		{
			btnStatus.setText(btnStatus.getText() + "*");
			btnStatus.setToolTipText("Currently showing advanced search results.");
		}
		else
			btnStatus.setToolTipText(null);
		
		// The selection is captured before the table data is replaced and restored here, so
		// selected IDs that are still present stay selected after paging or a refresh.
		tblModel.setSelectedIDs(selectedIDs);
	}
	
	private void checkEvent(EVEvent event)
	{
		if(event.getMessageType() == MesgConst.MSG_EXCEPTION)
			JOptionPane.showMessageDialog(this, "Could not show search results, try again later.");
		else
			updateUI(event);
	}

	public SortableTable getTblData()
	{
		return tblData;
	}
	
	public FBTable getTable()
	{
		return tblData;
	}
	
	public FBTableModel<GenericRowData> getTblModel() 
	{
		return tblModel;
	}
	
	public void setMultiSelectMode(boolean on)
	{
		if(on)
			tblData.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		else
			tblData.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	public boolean getMultiSelectMode()
	{
		return tblData.getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION;
	}
	
	public String getOrderByColumn()
	{
		return orderByColumn;
	}
	
	public void setOrderByColumn(String orderByColumn)
	{
		this.orderByColumn = orderByColumn;
	}
	
	/**
	 * Set the maximum number of items to be displayed in the table at one time.
	 * @param numItems  the number of items per block
	 */
	public void setMaxDisplayItems(int numItems)
	{
		// This does not re-run the search; the new size is used from the next search, starting at
		// the first block.
		maxDisplayItems = numItems;
		currBlock       = 0;
	}
	
	public int getMaxDisplayItems()
	{
		return maxDisplayItems;
	}

	private void tblDataMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblDataMouseClicked

		processMouseEvent(evt);

	}//GEN-LAST:event_tblDataMouseClicked

	private void btnBackActionPerformed() {//GEN-FIRST:event_btnBackActionPerformed

		// Back does nothing on the first page.
		if(currBlock > 0)
		{
			currBlock--;
			executeSearch(currSearchType, currBlock);
		}

	}//GEN-LAST:event_btnBackActionPerformed

	private void btnStatusActionPerformed() {//GEN-FIRST:event_btnStatusActionPerformed

		// The status button toggles the max-rows popup and fills it with the current value when it
		// opens.
		popupMaxRows.setOwner(btnStatus);
        
        if(!popupMaxRows.isPopupVisible())
        {
        	txtMaxRows.setInt(maxDisplayItems);
            popupMaxRows.showPopup();
        } 
        else
        {
            popupMaxRows.hidePopup(); 
        }
        
	}//GEN-LAST:event_btnStatusActionPerformed

	private void btnNextActionPerformed() {//GEN-FIRST:event_btnNextActionPerformed

		// There is no upper bound check here; updateUI falls back to the first page if the block
		// passes the result count.
		currBlock++;
		executeSearch(currSearchType,currBlock);

	}//GEN-LAST:event_btnNextActionPerformed
	
	/**
	 * The navigation buttons themselves are not disabled here; only the table, the nav panel and
	 * the status button are.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		
		tblData.setEnabled(enabled);
		pnlNav.setEnabled(enabled);
		btnStatus.setEnabled(enabled);
	}

	private void popupMaxRowsPopupMenuWillBecomeInvisible()
	{
		// Only a positive row count is applied. Applying it resets to the first page, saves it if
		// persistence is on, and runs the search again.
		int maxRows = txtMaxRows.getInt();
		if(maxRows > 0)
		{
			maxDisplayItems = maxRows;
			currBlock       = 0;
			
			if(persistSettings)
				saveRowCountGUISettings();
			
			executeSearch();
		}
	}

	private void txtMaxRowsKeyPressed(KeyEvent e)
	{
		switch(e.getKeyCode())
		{
			case KeyEvent.VK_ENTER:
				// Enter closes the popup, and closing it triggers
				// popupMaxRowsPopupMenuWillBecomeInvisible to apply the value.
				popupMaxRows.hidePopup();
				break;
			default:
				break;    
		}
	}
	
	private void initComponents() {
//      JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        scrData = new JScrollPane();
        tblData = new FBTable();
        pnlNav = new JPanel();
        btnBack = new JideButton();
        btnStatus = new JideButton();
        btnNext = new JideButton();
        popupMaxRows = new JidePopup();
        pnlMaxRows = new JPanel();
        lblMaxRows = new JLabel();
        txtMaxRows = new FBTextFieldInt();

        //======== this ========
        setName("this");
        setLayout(new BorderLayout());

        //======== scrData ========
        {
            scrData.setName("scrData");

            //---- tblData ----
            tblData.setName("DBSearchtbl");
            tblData.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    tblDataMouseClicked(e);
                }
            });
            scrData.setViewportView(tblData);
        }
        add(scrData, BorderLayout.CENTER);

        //======== pnlNav ========
        {
            pnlNav.setName("pnlNav");
            pnlNav.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlNav.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
            ((GridBagLayout)pnlNav.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)pnlNav.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
            ((GridBagLayout)pnlNav.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

            //---- btnBack ----
            btnBack.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation1/blue/nav_left_blue.png")));
            btnBack.setToolTipText("back");
            btnBack.setName("DBSearchBackbtn");
            btnBack.setPreferredSize(new Dimension(21, 21));
            btnBack.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnBackActionPerformed();
                }
            });
            pnlNav.add(btnBack, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 2), 0, 0));

            //---- btnStatus ----
            btnStatus.setText("No records found");
            btnStatus.setBorder(new EmptyBorder(3, 3, 3, 3));
            btnStatus.setName("DBSearchrecordcountbtn");
            btnStatus.setOpaque(false);
            btnStatus.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnStatusActionPerformed();
                }
            });
            pnlNav.add(btnStatus, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(1, 0, 0, 2), 0, 0));

            //---- btnNext ----
            btnNext.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/navigation1/blue/nav_right_blue.png")));
            btnNext.setToolTipText("next");
            btnNext.setName("DBSearchForwardbtn");
            btnNext.setPreferredSize(new Dimension(21, 21));
            btnNext.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnNextActionPerformed();
                }
            });
            pnlNav.add(btnNext, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        add(pnlNav, BorderLayout.SOUTH);

        //======== popupMaxRows ========
        {
            popupMaxRows.setOwner(btnStatus);
            popupMaxRows.setDefaultFocusComponent(txtMaxRows);
            popupMaxRows.setName("popupMaxRows");
            popupMaxRows.addPopupMenuListener(new PopupMenuListener() {
                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }
                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    popupMaxRowsPopupMenuWillBecomeInvisible();
                }
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                }
            });
            popupMaxRows.setLayout(new FlowLayout());

            //======== pnlMaxRows ========
            {
                pnlMaxRows.setName("pnlMaxRows");
                pnlMaxRows.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlMaxRows.getLayout()).columnWidths = new int[] {0, 98, 0};
                ((GridBagLayout)pnlMaxRows.getLayout()).rowHeights = new int[] {0, 0};
                ((GridBagLayout)pnlMaxRows.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
                ((GridBagLayout)pnlMaxRows.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                //---- lblMaxRows ----
                lblMaxRows.setText("Max Rows:");
                lblMaxRows.setName("lblMaxRows");
                pnlMaxRows.add(lblMaxRows, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

                //---- txtMaxRows ----
                txtMaxRows.setName("txtMaxRows");
                txtMaxRows.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent e) {
                        txtMaxRowsKeyPressed(e);
                    }
                });
                pnlMaxRows.add(txtMaxRows, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            popupMaxRows.add(pnlMaxRows);
        }
//      JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

//  JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JScrollPane scrData;
    private FBTable tblData;
    private JPanel pnlNav;
    private JideButton btnBack;
    private JideButton btnStatus;
    private JideButton btnNext;
    private JidePopup popupMaxRows;
    private JPanel pnlMaxRows;
    private JLabel lblMaxRows;
    private FBTextFieldInt txtMaxRows;
//  JFormDesigner - End of variables declaration  //GEN-END:variables
}
