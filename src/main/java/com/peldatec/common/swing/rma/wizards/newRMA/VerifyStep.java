/*
 * Wizard step that lets the user link an RMA item to the sales order item it was sold on, or mark
 * the order as not found. init shapes the table by whether the part is tracked and can load
 * candidate SO item rows from the server; executeTrackingSearch reloads the rows by a tracking
 * value. ChooseTableModel and the Not Found checkbox keep at most one choice in force at a time.
 * isStepValid turns the checked row into an RMAItemLink, fetches the current order data for it
 * from the server, and stores the link, tracking and UOM for isFound, getRMAItemLink and
 * getSOItemUOM to return.
 */
package com.peldatec.common.swing.rma.wizards.newRMA;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.impl.rma.RMAItemLinkImpl;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.JTable2;
import com.jdc.components.JTable2Model;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class VerifyStep extends WizardStep {

	private EVEManager eveManager;
	private RMAItem rmaItem;
	private ProductFPO productFPO;
	private PartFPO partFPO;
	/**
	 * Limits server searches to this customer unless executeTrackingSearch is asked to search all
	 * customers.
	 */
	private int customerId;
	/**
	 * Taken from index 10 of the chosen row's data; keeps its last value when Not Found is
	 * checked.
	 */
	private int soItemUOM;
	/**
	 * Null when Not Found is checked; otherwise it holds the link as returned by the server.
	 */
	private RMAItemLink rmaItemLink;

	// Variables declaration - do not modify
	private JTable2 tblVerify;
	private JCheckBox chkNotFound;
	
	/*-------------------------------------------------------------------------*
	 | Constructors
	 *-------------------------------------------------------------------------*/

	/**
	 * Creates new form VerifyStep
	 */
	public VerifyStep(EVEManager eveManager, RMAItem rmaItem, ProductFPO productFPO, PartFPO partFPO, int customerId, boolean loadTableData) {
		this.rmaItem = rmaItem;
		this.eveManager = eveManager;
		this.productFPO = productFPO;
		this.partFPO = partFPO;
		this.customerId = customerId;
		initComponents();
		init(loadTableData);
	}

	private void init(boolean loadTableData) {
		tblVerify.setModel(new ChooseTableModel(tblVerify));

		// Tracked parts get a seventh column for tracking; row arrays hold more values than the
		// visible columns, and isStepValid reads indices 8, 9 and 10.
		if (partFPO.isTrackingFlag()) {
			tblVerify.setColumnNames(new String[] {
				"Select",
				"Customer",
				"SO Num",
				"Fulfilled",
				"Qty",
				"UOM",
				"Tracking"});
			tblVerify.setTableColWidths(new int[] {50, 100, 100, 100, 50, 50, 250});
			tblVerify.setColumnTypes(new Class[] {
				Boolean.class,
				String.class,
				Date.class,
				Number.class,
				String.class});
		}
		else {
			tblVerify.setColumnNames(new String[] {
				"Select",
				"Customer",
				"SO Num",
				"Fulfilled",
				"Qty",
				"UOM"});
			tblVerify.setTableColWidthsToFit(new int[] {50, 100, 100, 100, 50, 50});
			tblVerify.setColumnTypes(new Class[] {Boolean.class, String.class, Date.class, Number.class});
		}
		// Only the checkbox column can be edited.
		tblVerify.setEditableColumns(new int[] {0});

		// search the server for the item
		if (loadTableData) {
			EVEvent request = eveManager.createRequest("RMA", "getSOItemList");
			request.addObject("partRecord", partFPO);
			request.addObject("productRecord", productFPO);
			request.add("customerID", customerId);

			EVEvent response = eveManager.sendAndWait(request);
			if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
				ArrayList<Object[]> soItemList = (ArrayList<Object[]>) response.getObject("soItemList");
				// if there is only 1 soItem in the list, check it.
				if (soItemList.size() == 1) {
					Object[] item = soItemList.get(0);
					item[0] = Boolean.TRUE;
				}
				// set the table data
				tblVerify.setTableData(soItemList);
				tblVerify.sortOnColumn(2, false);
				// Not Found follows the result: 0 rows checks it and, for example, 3 rows clears
				// it. On a server exception the table and checkbox are left as they were.
				chkNotFound.setSelected(soItemList.size() == 0);
			}
		}
	}

	/*-------------------------------------------------------------------------*
	 | Wizard Panel Implementation
	 *-------------------------------------------------------------------------*/

	public String getStepContentTitle() {
		return "Verify Order";
	}

	public String getStepTitle() {
		return "Verify Order - " + productFPO.getNum();
	}

	public String getStepInstructions() {
		return "Select the Sales Order Item to link to the RMA.";
	}

	/**
	 * Is this step valid?
	 */
	public boolean isStepValid() {
		// Commits a checkbox edit still in progress so the checked row is counted.
		tblVerify.stopEditing();
		if (!chkNotFound.isSelected() && tblVerify.getSelectedCheckedObjects().size() == 0) {
			setInvalidStepReason("Select a Sales Order Item or the Not Found checkbox.");
			return false;
		}

		if (!chkNotFound.isSelected()) {
			// Takes the first checked row; the table model lets at most one row be checked.
			TableRowData rowData = (TableRowData) tblVerify.getSelectedCheckedObjects().get(0);
			Object[] data = rowData.getData();
	
			// load the current sales order data so we get the latest.
			// first create the RMA Link object
			RMAItemLink rmaItemLink = new RMAItemLinkImpl();
			rmaItemLink.setType("RMA");
			rmaItemLink.setToTable(RecordTypeConst.SO_ITEM.getId());
			rmaItemLink.setOrderType(OrderTypeConst.SO.getName());
			rmaItemLink.setOrderNum((String) data[2]);
			rmaItemLink.setToRecord((Integer) data[8]);
			rmaItemLink.setDescription("Original Sales Order");
	
			// now send this object to the server
			try {
				EVEvent request = eveManager.createRequest("RMA", "loadOrderData");
				request.addObject("rmaLink", rmaItemLink);
				EVEvent response = eveManager.sendAndWait(request);
				if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
					throw new FBException("Server Error");
				}
				rmaItemLink = (RMAItemLink) response.getObject("rmaLink");
			}
			catch (Exception e) {
				setInvalidStepReason("Server unavailable.");
				return false;
			}
			// Stored only after the server call succeeds, so callers see the server's version of
			// the link.
			this.rmaItemLink = rmaItemLink;
	
			// if the part is tracked, the tracking is in data column 9
			if (partFPO.isTrackingFlag()) {
				rmaItem.setTracking((Tracking) data[9]);
			}
			soItemUOM = (Integer) data[10];
		}
		else {
			// Not Found clears both the tracking and the link, so neither carries over from an
			// earlier pass.
			rmaItem.setTracking(null);
			this.rmaItemLink = null;
		}

		return true;
	}

	public boolean isFound() {
		return !chkNotFound.isSelected();
	}

	public int getSOItemUOM() {
		return soItemUOM;
	}

	public RMAItemLink getRMAItemLink() {
		return rmaItemLink;
	}

	/**
	 * Follows the same steps as the load in init, but queries by tracking value and product id;
	 * omitting customerID widens the search to all customers.
	 */
	public void executeTrackingSearch(Tracking tracking, boolean searchAllCustomers) {
		// search the server for the item
		EVEvent request = eveManager.createRequest("RMA", "getSOItemListByTracking");
		request.addObject("tracking", tracking);
		request.add("productRecord", productFPO.getId());
		if (!searchAllCustomers) {
			request.add("customerID", customerId);
		}

		EVEvent response = eveManager.sendAndWait(request);
		if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
			ArrayList<Object[]> soItemList = (ArrayList<Object[]>) response.getObject("soItemList");
			// if there is only 1 soItem in the list, check it.
			if (soItemList.size() == 1) {
				Object[] item = soItemList.get(0);
				item[0] = Boolean.TRUE;
			}
			// set the table data
			tblVerify.setTableData(soItemList);
			tblVerify.sortOnColumn(2, false);
			chkNotFound.setSelected(soItemList.size() == 0);
		}
	}

	public void onShow() {
		// clear any previously chosen tracking
		rmaItem.setTracking(null);
		super.onShow();
		// Finish is disabled while this step is shown.
		setFinishButtonEnabled(false);
	}

	/*--------------------------------------------------------------------------------------------*
	 | Event Handling
	 *--------------------------------------------------------------------------------------------*/	

	/**
	 * Table model with customization
	 */
	private class ChooseTableModel extends JTable2Model {
		public ChooseTableModel(JTable2 jTable2) {
			super(jTable2);
		}

		/**
		 * Set data as usual, except for the first column if it's a checkbox -- in this case, if the value
		 * is true, uncheck all the others.
		 * @see com.jdc.components.JTable2Model#setValueAt(java.lang.Object, int, int)
		 */
		@Override
		public void setValueAt(Object obj, int row, int col) {
			// if this is the checkbox column
			if (col == 0) {
				// uncheck all rows
				for (int i = 0; i < getRowCount(); i++) {
					super.setValueAt(Boolean.FALSE, i, 0);
				}
				if ((Boolean) obj) {
					super.setValueAt(obj, row, col);
					// Checking a row clears Not Found.
					chkNotFound.setSelected(false);
				}
			}
			else {
				super.setValueAt(obj, row, col);
			}
		}
	}

	/**
	 * Unchecking Not Found changes nothing in the table.
	 */
	private void chkNotFoundActionPerformed() {
		if (chkNotFound.isSelected()) {
			ArrayList<DefaultTableRowArray> checkedObjects = (ArrayList<DefaultTableRowArray>) (ArrayList) tblVerify.getSelectedCheckedObjects();
			// uncheck each of them, if any are checked
			for (DefaultTableRowArray rowData : checkedObjects) {
				// Row data is changed directly instead of through the model, so the table is
				// repainted to show it.
				rowData.setValueAt(0, false);
			}
			tblVerify.repaint();
		}
	}

	private void initComponents() {
		JScrollPane scrVerify = new JScrollPane();
		tblVerify = new JTable2();
		chkNotFound = new JCheckBox();
		JLabel lblSpacer = new JLabel();

		//======== this ========
		setName("this");
		setLayout(new GridBagLayout());

		//======== scrVerify ========
		{
			scrVerify.setName("scrVerify");

			//---- tblVerify ----
			tblVerify.setName("RMANewVerifytbl");
			tblVerify.setShowHorizontalLines(false);
			scrVerify.setViewportView(tblVerify);
		}
		// Both the table and the spacer in row 2 have weight 1.0, so they share the extra space.
		add(scrVerify, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(6, 6, 6, 6), 0, 0));

		//---- chkNotFound ----
		chkNotFound.setText("Order not found in the system.");
		chkNotFound.setMargin(new Insets(0, 0, 0, 0));
		chkNotFound.setName("RMANewVerifyNotFoundchk");
		chkNotFound.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				chkNotFoundActionPerformed();
			}
		});
		add(chkNotFound, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(6, 6, 6, 6), 0, 0));

		//---- lblSpacer ----
		lblSpacer.setName("lblSpacer");
		add(lblSpacer, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0), 0, 0));
	}
}
