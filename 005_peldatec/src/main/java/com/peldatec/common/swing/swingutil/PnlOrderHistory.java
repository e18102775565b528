/*
 * Shows an order's history entries in a four-column read-only table: date, user, comment and a
 * link label. setOrderHistory sorts the entries, wraps each one in a row object and replaces the
 * table data. init must be called before links can be clicked, because it attaches the handler to
 * the link column. When a link is clicked, the handler reads the row's record type and record ID,
 * and if the user has access it opens the matching client module and loads that record there.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.pick.PickModuleClient;
import com.peldatec.client.modules.po.POModuleClient;
import com.peldatec.client.modules.receiving.ReceivingModuleClient;
import com.peldatec.client.modules.ship.ShipModuleClient;
import com.peldatec.client.modules.so.SOModuleClient;
import com.peldatec.client.modules.to.TOModuleClient;
import com.peldatec.eve.modules.OrderHistoryModule;
import com.dortevia.fbo.OrderHistory;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.jdc.components.JTable2;
import com.jdc.components.TableHyperLinkHandler;
import com.jdc.components.TableRowData;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang3.time.FastDateFormat;

public class PnlOrderHistory extends JPanel
{
	private JScrollPane scrOrderHistory;
	private JTable2 tblOrderHistory;

	public PnlOrderHistory() 
	{
		initComponents();
	}
	
	public void init(EVEManager eveManager,ClientModule clientModule)
	{
		// Column 3 is the Link column. The handler keeps the manager and module references so it
		// can check access and switch modules later, when a cell is clicked.
		tblOrderHistory.setHyperLinkColumn(3, new PnlOrderHistoryHyperLinkListener(eveManager, clientModule));
	}
	
	public void clearOrderHistory()
	{
		// Ends any cell edit that is in progress before the rows are dropped, so an open editor is
		// not left pointing at a row that no longer exists.
		tblOrderHistory.stopEditing();
		tblOrderHistory.clearData();
	}
	
	public void setOrderHistory(List<OrderHistory> orderHistory)
	{
		// Sorting happens here, before the rows are built, so the table shows the entries in the
		// order OrderHistoryModule returns and not in the order the caller passed them.
		orderHistory = OrderHistoryModule.sortOrderHistory(orderHistory);
		ArrayList<PnlOrderHistoryRowData> tableData = new ArrayList<PnlOrderHistoryRowData>();
		
		for(OrderHistory history : orderHistory)
		{
			PnlOrderHistoryRowData rowData = new PnlOrderHistoryRowData(history);
			tableData.add(rowData);
		}
		// Ends any active edit, in particular on the editable link column, before the whole row
		// list is swapped out.
		tblOrderHistory.stopEditing();
		tblOrderHistory.setTableData(tableData);
	}

	private void initComponents()
	{
		
		scrOrderHistory = new JScrollPane();
		tblOrderHistory = new JTable2();
		
		setLayout(new BorderLayout());
		
		scrOrderHistory.setName("scrOrderHistory");
		{
			tblOrderHistory.setName("tblOrderHistory");
			tblOrderHistory.setTableName("Order History");
			// The order of the column names must match the order of the array returned by
			// PnlOrderHistoryRowData.getData.
			tblOrderHistory.setColumnNames(new String[] { "Date", "Username", "Comment", "Link" });
			tblOrderHistory.setColumnTypes(new Class<?>[] { Date.class, String.class, String.class, String.class });
			// Only the link column is editable, and it is the same column that init wires to the
			// hyperlink handler.
			tblOrderHistory.setEditableColumns(new int[] { 3 });
			tblOrderHistory.setTableColWidthsToFit(new int[] { 200, 75, 150, 10 });
			tblOrderHistory.setShowHorizontalLines(false);
			
			scrOrderHistory.setViewportView(tblOrderHistory);
		}
		add(scrOrderHistory, BorderLayout.CENTER);
		setBorder(new EmptyBorder(5, 5, 5, 5));
	}

	private class PnlOrderHistoryRowData implements TableRowData
	{
		/**
		 * FastDateFormat is thread-safe and reusable. The pattern gives the weekday name, the day,
		 * the abbreviated month, the year and a 12-hour time followed by the AM/PM marker.
		 */
		FastDateFormat df = FastDateFormat.getInstance("EEE, d MMM yyyy hh:mm:ss aaa");
		private OrderHistory history;
		private String link;

		public PnlOrderHistoryRowData(OrderHistory history)
		{
			this.history = history;
			
			// A label is chosen only when the entry points at a real record, meaning its record ID
			// is positive. The label text depends on the table ID, and a type that is not listed
			// falls back to "Link".
			if (history.getRecordID() > 0)
			{
				if (history.getTableID() == RecordTypeConst.PO.getId())
					link = "Purchase Order";
				
				else if (history.getTableID() == RecordTypeConst.SO.getId())
					link = "Sales Order";
				
				else if (history.getTableID() == RecordTypeConst.WO.getId())
					link = "Work Order";
				
				else if (history.getTableID() == RecordTypeConst.XO.getId())
					link = "Transfer Order";
				
				else if (history.getTableID() == RecordTypeConst.PICK.getId())
					link = "Pick";
				
				else if (history.getTableID() == RecordTypeConst.RECEIPT.getId())
					link = "Receipt";
				
				else if (history.getTableID() == RecordTypeConst.SHIP.getId())
					link = "Shipment";
				
				else
					link = "Link";
			}
			else
			{
				// An empty label makes hasLink return false, so clicks on this row are ignored by
				// the handler.
				link = "";
			}
		}
		
		/**
		 * Null and empty labels both count as no link. The constructor only ever assigns a type
		 * label, "Link" or "".
		 */
		public boolean hasLink()
		{
			return link != null && link.length() > 0;
		}
		
		public OrderHistory getOrderHistory()
		{
			return history;
		}
		
		public int getID()
		{
			return history.getID();
		}

		public Object[] getData()
		{
			return new Object[] { df.format(history.getDateCreated()), history.getUserName(), history.getComment(), link};
		}

		/**
		 * The index is ignored, so every call returns the same four display values as getData().
		 */
		public Object[] getData(int i)
		{
			return getData();
		}

		/**
		 * These are empty on purpose, so edits to the link column never change the row.
		 */
		public void setValueAt(int row, Object object)
		{}

		public void setValueAt(int row, int col,  Object object)
		{}
	}
	
	/**
	 * Static nested class, so it depends only on the manager and module passed to it and not on
	 * the panel.
	 */
	private static class PnlOrderHistoryHyperLinkListener implements TableHyperLinkHandler
	{
		private EVEManager eveManager;
		private ClientModule clientModule;
		
		public PnlOrderHistoryHyperLinkListener(EVEManager eveManager, ClientModule clientModule)
		{
			this.eveManager = eveManager;
			this.clientModule = clientModule;
		}
	
		public void handleHyperLink(JTable2 table, Object value, int row, int col)
		{
			// The cast relies on the table holding only row objects built by setOrderHistory.
			PnlOrderHistoryRowData rowData = (PnlOrderHistoryRowData) table.getRowObject(row);
			if (rowData.hasLink() == false)
				return;
			OrderHistory history = rowData.getOrderHistory();
			// Each branch checks access under the module's display name, then shows that module
			// and loads the record ID into it. A table ID that matches no branch makes the click
			// do nothing.
			if (history.getTableID() == RecordTypeConst.PO.getId())
			{
				if (eveManager.hasModuleAccess("Purchase Order"))
				{
					// The module is shown before it is fetched and loaded, so the record opens in
					// the module that is now on screen.
					clientModule.showModule("Purchase Order");
					POModuleClient poModuleClient = (POModuleClient) clientModule.getModule("Purchase Order");
					poModuleClient.loadPO(history.getRecordID());
				}
			}
			else if (history.getTableID() == RecordTypeConst.SO.getId())
			{
				if (eveManager.hasModuleAccess("Sales Order"))
				{
					clientModule.showModule("Sales Order");
					SOModuleClient soModuleClient = (SOModuleClient) clientModule.getModule("Sales Order");
					soModuleClient.loadSO(history.getRecordID());
				}
			}
			else if (history.getTableID() == RecordTypeConst.XO.getId())
			{
				if (eveManager.hasModuleAccess("Transfer Order"))
				{
					clientModule.showModule("Transfer Order");
					TOModuleClient toModuleClient = (TOModuleClient) clientModule.getModule("Transfer Order");
					toModuleClient.loadTO(history.getRecordID());
				}
			}
			else if (history.getTableID() == RecordTypeConst.PICK.getId())
			{
				if (eveManager.hasModuleAccess("Picking"))
				{
					clientModule.showModule("Picking");
					PickModuleClient pickModuleClient = (PickModuleClient) clientModule.getModule("Picking");
					pickModuleClient.loadPick(history.getRecordID());
				}
			}
			else if (history.getTableID() == RecordTypeConst.RECEIPT.getId())
			{
				if (eveManager.hasModuleAccess("Receiving"))
				{
					clientModule.showModule("Receiving");
					ReceivingModuleClient receivingModuleClient = (ReceivingModuleClient) clientModule.getModule("Receiving");
					receivingModuleClient.loadReceipt(history.getRecordID());
				}
			}
			else if (history.getTableID() == RecordTypeConst.SHIP.getId())
			{
				if (eveManager.hasModuleAccess("Shipping"))
				{
					clientModule.showModule("Shipping");
					ShipModuleClient shipModuleClient = (ShipModuleClient) clientModule.getModule("Shipping");
					shipModuleClient.loadShipment(history.getRecordID());
				}
			}
		}
	}
}
