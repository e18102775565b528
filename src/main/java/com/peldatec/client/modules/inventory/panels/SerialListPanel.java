/*
 * Shows serial-number boxes as table rows and keeps, per tracking type, a record of the serials
 * already listed so that new boxes can be checked for repeats. init builds the table model and
 * columns from the tracking list and gives each tracking ID an empty list in duplicateMap.
 * addSerialBox, setSerialList and deleteSelectedRows then update the table and that record
 * together. hasDuplicate checks a box against the record, while hasDuplicates() rescans the table
 * on its own and keeps the first repeating box for getDuplicateSN. Most methods use mdlSerialList
 * and duplicateMap, so init must run before them.
 */
package com.peldatec.client.modules.inventory.panels;

import com.peldatec.client.modules.inventory.data.SerialBoxRowData;
import com.peldatec.util.Util;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.cell.CommittedTextCellRenderer;
import com.dortevia.util.logging.FBLogger;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SerialListPanel extends JPanel
{
    private static final Logger LOGGER = FBLogger.getLogger(SerialListPanel.class);
    /**
     * Stays null until init; getSerialCount and getSerialBoxList check for that case.
     */
    private FBTableModel<SerialBoxRowData> mdlSerialList;
	private List<PartTracking> partTrackingList;
	/**
	 * Maps each tracking ID from partTrackingList to the serials recorded for it;
	 * refreshDuplicateMap stores them upper-cased. A serial whose tracking ID is not in the map
	 * gets a null list here.
	 */
	private Map<Integer, List<String>> duplicateMap = new HashMap<Integer, List<String>>();
	/**
	 * Holds the box found by the last hasDuplicates() scan, or null if that scan found no repeat.
	 */
	private SerialBox duplicateBox;
	/**
	 * Passed to the column settings and every row; only the second constructor sets it, otherwise
	 * it is false.
	 */
	private boolean showCommitted;

	public SerialListPanel()
	{
		initComponents();
	}

	public SerialListPanel(boolean showCommitted)
	{
		// Components are built first; showCommitted is read only later, in init and when rows are
		// added.
		this();
		this.showCommitted = showCommitted;
	}

	public void init(List<PartTracking> partTrackingList, boolean editable)
	{
		this.partTrackingList = partTrackingList;
		mdlSerialList = new FBTableModel<SerialBoxRowData>(tblSerialList, SerialBoxRowData.getSettings(partTrackingList, editable, showCommitted));
		//
		// The first column keeps its default renderer.
		//
		for (int i = 1; i < mdlSerialList.getColumnCount(); i++)
		{
			try
			{
				tblSerialList.getColumnModel().getColumn(i).setCellRenderer(new CommittedTextCellRenderer(mdlSerialList));
			} 
			catch (NullPointerException e)
			{
                LOGGER.log(Level.ERROR, e.getMessage(), e);
			}
		}
		setupDuplicateMap();
	}

	private void setupDuplicateMap()
	{
		// Clearing first drops IDs that are no longer in partTrackingList, and each listed ID
		// restarts with an empty list.
		duplicateMap.clear();
		for (PartTracking partTracking : partTrackingList)
		{
			duplicateMap.put(partTracking.getID(), new ArrayList<String>());
		}
	}

	public int getSerialCount()
	{
		if (mdlSerialList == null)
		{
			return 0;
		}
		
		List<SerialBoxRowData> dataList = mdlSerialList.getTableData();
		if (dataList != null)
		{
			return dataList.size();
		}
		
		return 0;
	}

	public int getSelectedRowCount()
	{
		return mdlSerialList.getSelectedIDs().length;
	}

	public ArrayList<SerialBoxRowData> getSelectedRows()
	{
		return mdlSerialList.getSelectedRowsData();
	}

	public void deleteSelectedRows()
	{
		// The old selection index is kept so that the row which moves into its place gets
		// selected. For example, with three rows and index 2 deleted, two rows remain; 2 is not
		// less than 2, so index 1, the new last row, is selected. If the table becomes empty, -1
		// is set.
		int rowIndex = mdlSerialList.getSelectedRowIndex();
		mdlSerialList.deleteSelectedRows();
		int rowCount = getSerialCount();
		if (rowIndex < rowCount)
		{
			mdlSerialList.setSelectedRowIndex(rowIndex);
		} 
		else
		{
			mdlSerialList.setSelectedRowIndex(rowCount - 1);
		}
		// Rebuilds the record so that deleted serials no longer count as taken.
		refreshDuplicateMap();
	}

	private void refreshDuplicateMap()
	{
		setupDuplicateMap();
		for (SerialBoxRowData rowData : mdlSerialList.getTableData())
		{
			SerialBox serialBox = rowData.getSerialBox();
			for (SerialNum serialNum : serialBox.getSerialList())
			{
				List<String> serialNumList = duplicateMap.get(serialNum.getPartTrackingID());
				String serial = serialNum.getSerialNum();
				// Null serials are stored as null; others are upper-cased so that later checks
				// ignore case.
				serialNumList.add(serial == null ? null : serial.toUpperCase(Locale.US));
			}
		}
	}

	public ArrayList<SerialBox> getSerialBoxList()
	{
		ArrayList<SerialBox> serialBoxList = new ArrayList<SerialBox>();
		if (mdlSerialList == null)
		{
			return serialBoxList;
		}
		
		for (SerialBoxRowData rowData : mdlSerialList.getTableData())
		{
			serialBoxList.add(rowData.getSerialBox());
		}
		return serialBoxList;
	}

	public void addSerialBox(SerialBox serialBox)
	{
		// Passing true records each new serial in duplicateMap while checking; if a later serial
		// in the box is a duplicate, the map is rebuilt from the table so the box leaves no entries.
		if (hasDuplicate(serialBox, true))
		{
			refreshDuplicateMap();
			return;
		}
		
		// An ID below 1 is treated as unassigned and replaced with a newly generated one.
		if (serialBox.getSerialID() < 1L)
		{
			serialBox.setSerialID(Util.generateNewID());
		}
		
		mdlSerialList.addRow(new SerialBoxRowData(serialBox, showCommitted));
		for (SerialNum serialNum : serialBox.getSerialList())
		{
			List<String> serialList = duplicateMap.get(serialNum.getPartTrackingID());
			serialList.add(serialNum.getSerialNum());
		}
	}

	public void addSerialList(List<SerialBox> serialBoxList)
	{
		for (SerialBox serialBox : serialBoxList)
		{
			addSerialBox(serialBox);
		}
	}

	public void setSerialList(List<SerialBox> serialBoxList)
	{
		// Replaces all rows without any duplicate check, then rebuilds the record from the new
		// rows.
		mdlSerialList.clearData();
		if (serialBoxList != null && !serialBoxList.isEmpty())
		{
			for (SerialBox serialBox : serialBoxList)
			{
				mdlSerialList.addRow(new SerialBoxRowData(serialBox, showCommitted));
			}
		}
		refreshDuplicateMap();
	}

	public boolean areSNValid()
	{
		for (SerialBoxRowData rowData : mdlSerialList.getTableData())
		{
			SerialBox serialBox = rowData.getSerialBox();
			for (SerialNum serialNum : serialBox.getSerialList())
			{
				// A single empty serial in any row makes the whole list invalid.
				if (Util.isEmpty(serialNum.getSerialNum()))
				{
					return false;
				}
			}
		}
		return true;
	}

	public boolean hasDuplicates()
	{
		duplicateBox = null;
		// Uses its own map rather than duplicateMap, so the result depends only on the rows in the
		// table at the moment of the call.
		HashMap<Integer, ArrayList<String>> snMap = new HashMap<Integer, ArrayList<String>>();
		for (SerialBoxRowData rowData : mdlSerialList.getTableData())
		{
			SerialBox serialBox = rowData.getSerialBox();
			for (SerialNum serialNum : serialBox.getSerialList())
			{
				ArrayList<String> serialNumList = snMap.get(serialNum.getPartTrackingID());
				if (serialNumList == null)
				{
					serialNumList = new ArrayList<String>();
					snMap.put(serialNum.getPartTrackingID(), serialNumList);
				}

				// Matching is case-insensitive and per tracking ID: "ab1" and "AB1" under the same
				// ID count as a repeat, but the same serial under two different IDs does not.
				if (serialNumList.contains(serialNum.getSerialNum().toUpperCase(Locale.US)))
				{
					duplicateBox = serialBox;
					return true;
				} 
				else
				{
					serialNumList.add(serialNum.getSerialNum().toUpperCase(Locale.US));
				}
			}
		}
		return false;
	}

	public SerialBox getDuplicateSN()
	{
		return duplicateBox;
	}

	/**
	 * Only checks; nothing is recorded.
	 */
	public boolean hasDuplicate(SerialBox serialBox)
	{
		return hasDuplicate(serialBox, false);
	}
	
	private boolean hasDuplicate(SerialBox serialBox, boolean addToMap)
	{
		for (SerialNum serialNum : serialBox.getSerialList())
		{
			List<String> serialNumList = duplicateMap.get(serialNum.getPartTrackingID());
			if (serialNumList.contains(serialNum.getSerialNum().toUpperCase(Locale.US)))
			{
				return true;
			} 
			else if (addToMap)
			{
				serialNumList.add(serialNum.getSerialNum().toUpperCase(Locale.US));
			}
		}
		return false;
	}

	/**
	 * Each box is checked only against serials already recorded. Because nothing is recorded here,
	 * repeats between boxes in serialBoxList are not found.
	 */
	public boolean hasDuplicates(List<SerialBox> serialBoxList)
	{
		for (SerialBox serialBox : serialBoxList)
		{
			if (hasDuplicate(serialBox, false))
			{
				return true;
			}
		}
		return false;
	}

	public boolean hasDuplicates(SerialBox serialBox)
	{
		return hasDuplicate(serialBox, false);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
    private void initComponents()// GEN-BEGIN:initComponents
    {
        // The table sits in a scroll pane that fills the panel.
        JScrollPane scrollPane1 = new JScrollPane();
        tblSerialList = new FBTable();

        // ======== this ========
        setName("this");
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[] { 0, 0 };
        ((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0 };
        ((GridBagLayout) getLayout()).columnWeights = new double[] { 1.0, 0.0001 };
        ((GridBagLayout) getLayout()).rowWeights = new double[] { 1.0, 0.0001 };

        // ======== scrollPane1 ========
        {
            scrollPane1.setName("scrollPane1");

            // ---- tblSerialList ----
            tblSerialList.setPreferredScrollableViewportSize(new Dimension(450, 250));
            tblSerialList.setShowHorizontalLines(false);
            tblSerialList.setName("tblSerialList");
            scrollPane1.setViewportView(tblSerialList);
        }
        add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }// GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private FBTable tblSerialList;
    // JFormDesigner - End of variables declaration //GEN-END:variables

}
