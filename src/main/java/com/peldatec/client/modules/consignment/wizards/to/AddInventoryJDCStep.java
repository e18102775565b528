/*
 * Builds a list of transfer order items in a table through a deprecated wizard step. The user
 * types a quantity and picks a part. Choosing it in the combo or pressing the add button runs
 * addPartFromSearch, which checks the input, fetches the part from the server, rejects types other
 * than inventory, non-inventory and shipping, and appends a row with a temporary id. Deleting
 * refuses rows past entered status and renumbers the kept rows from 1 in line order. The step is
 * valid only while the table holds a row, and getItems hands those rows to the wizard.
 */
package com.peldatec.client.modules.consignment.wizards.to;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ErrorHandler;
import com.peldatec.client.modules.to.data.TOItemRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.UtilFbiMessage;
import com.dortevia.fbo.impl.orders.TransferOrderItemImpl;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.fbo.part.Part;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.TableConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

@Deprecated
public class AddInventoryJDCStep extends WizardStep {

	private static final Logger LOGGER = FBLogger.getLogger(AddInventoryJDCStep.class);
	
	private EVEManager eveManager;

	/**
	 * Shared by every add in this step and never reset, so temporary ids stay distinct even after
	 * rows are deleted.
	 */
	private int nextTempItemID = 0;

	/**
	 * Create an instance of this add inventory step.
	 * 
	 * @param eveMan
	 *            The EVEManager
	 * @param to
	 *            Is this for a Transfer Order?
	 */
	public AddInventoryJDCStep(EVEManager eveMan, boolean to) {
		this.eveManager = eveMan;
		
		initComponents();

		tblItems.setColumnNames(new String[] { "Line", "Number", "Description", "Qty", "UOM", "Type", "Status", "Date Fulfilled" });

		// The flag only chooses which part types the picker lists; the type check in
		// addPartFromSearch applies either way.
		if (to) {
			pnlPart.init(false, false, PPStringPartNum.getTOTypes());
		} else {
			pnlPart.init(false, false, PPStringPartNum.getPOTypes());
		}
		pnlPart.getComboBox().setTabFireChangeListeners(false);

		// Choosing a part adds it at once with whatever quantity is already typed and then moves
		// focus back to the quantity field, so the quantity is entered before the part.
		pnlPart.getComboBox().addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				// triggers on select
				btnQAPartAddActionPerformed();
				txtQAQty.requestFocusInWindow();
			}
		});

		// The table starts empty, so there is nothing to delete until a row is added.
		btnItemDelete.setEnabled(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jdc.components.wizard.WizardStep#getStepContentTitle()
	 */
	@Override
	public String getStepContentTitle() {
		return "Add Items";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jdc.components.wizard.WizardStep#getStepInstructions()
	 */
	@Override
	public String getStepInstructions() {
		return "Add items to the order.";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jdc.components.wizard.WizardStep#getStepTitle()
	 */
	@Override
	public String getStepTitle() {
		return "Add Items";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jdc.components.wizard.WizardStep#isStepValid()
	 */
	@Override
	public boolean isStepValid() {
		// Shows a warning dialog whenever it fails, so each call made with an empty table pops one
		// up.
		boolean valid = tblItems.getTableData().size() > 0;
		if (!valid) {
			UtilGui.showMessageDialog("You need to select at least one item for this transfer order.", "Transfer Order Error", JOptionPane.WARNING_MESSAGE);
		}
		return valid;
	}

	private void btnQAPartAddActionPerformed() {
		// -1 asks for the new row to be numbered after the last one.
		addPartFromSearch(-1);
	}

	/**
	 * A negative lineItem numbers the new row after the last one, and any other value is used as
	 * is. Input errors are thrown as FbiException and caught at the end, where they are logged and
	 * shown. The early returns for a missing part, a server error or a wrong type skip setButtons.
	 */
	private void addPartFromSearch(int lineItem) {
		try {
			if (pnlPart.getSelectedData() == null) {
				throw new FbiException(FbiMessage.PART_INVALID, "An Inventory / Non-Inventory part must be selected before it can be added.");
			}

			Quantity qty = txtQAQty.getQuantity();
			// Zero is rejected along with negatives, so every added row has a positive quantity.
			if (qty.lessThanOrEqualTo(0)) {
				throw new FbiException(FbiMessage.QTY_LESS_THAN_ZERO, UtilFbiMessage.formatMessage(FbiMessage.QTY_LESS_THAN_ZERO));
			}

			// The item and its temporary id are taken before the part is looked up, so a failed
			// lookup or rejected type still uses up an id; ids stay unique but may have gaps.
			TransferOrderItem toItem = new TransferOrderItemImpl();

			// Rows not yet saved get a negative or zero id from a counter that only counts down, for
			// example 0 for the first row and -3 for the fourth, so they stay apart from positive
			// stored ids.
			toItem.setTransferOrderItemID(nextTempItemID--);

			EVEvent request = eveManager.createRequest("Part", "getPart");
			int selectedPartID = pnlPart.getSelectedID();
			// A positive id means a part was picked from the list and is looked up by id.
			// Otherwise any typed text is sent as a part number, and empty text ends with a
			// warning without touching the table.
			if (selectedPartID > 0) {
				request.add(KeyConst.PART_ID, selectedPartID);
			} else {
				if (pnlPart.getText().length() > 0) {
					request.add(KeyConst.PART_NUM, pnlPart.getText());
				} else {
					UtilGui.showMessageDialog("Only Active Inventory and Non-Inventory Parts can be added to a Transfer Order.", "Wrong Part Type",
							JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
			EVEvent response = eveManager.sendAndWait(request);

			// An exception reply carries no part; getMessage turns it into readable text.
			if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
				UtilGui.showMessageDialog(getMessage(response), "Transfer Order Item", JOptionPane.WARNING_MESSAGE);
				return;
			}

			Part part = response.getObject(KeyConst.PART, Part.class);
			PartTypeConst partTypeId = part.getType();
			// The type is checked on the part the server returns, so a part typed by number meets
			// the same rule as one picked from the list.
			if ((partTypeId != PartTypeConst.INVENTORY) && (partTypeId != PartTypeConst.NON_INVENTORY) && (partTypeId != PartTypeConst.SHIPPING)) {
				UtilGui.showMessageDialog("Only Active Inventory, Non-Inventory, and Shipping Parts can be added to a Transfer Order.", "Wrong Part Type",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			if (lineItem < 0) {
				// new lines are numbered after the last row, starting at 1
				toItem.setLineItem(this.tblItems.getRowCount() + 1);
			} else {
				toItem.setLineItem(lineItem);
			}
			// New rows start at entered status, which is what btnItemDeleteActionPerformed
			// requires before it will delete them.
			toItem.setRevision(1);
			toItem.setLineNumber(part.getNum());
			toItem.setLineDescription(part.getDescription());
			toItem.setPart(part);
			toItem.setQuantityToFulfill(qty);
			toItem.setUOM(part.getUOM());
			toItem.setStatus(TOItemStatusConst.ENTERED);
			toItem.setTypeID(10);

			TOItemRowData rowData = new TOItemRowData();

			rowData.setToItem(toItem);

			this.tblItems.addRow(rowData);

			// Selects the new row by its temporary id, then clears the picker and resets the
			// quantity to one for the next add.
			this.tblItems.setSelectedID(toItem.getTransferOrderItemID());
			this.pnlPart.setSelectedID(-1);
			this.txtQAQty.setQuantity(Quantity.quantityOne);
			txtQAQty.requestFocus();
		} catch (FbiException e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			UtilGui.showErrorMessageDialog("Input Error: \n" + e.getMessage(), "Error");
		}

		setButtons();
	}

	public List<TableRowData> getItems() {
		return tblItems.getTableData();
	}

	/**
	 * Handles two shapes of error reply. A throwable reply gives a prefixed errorMessage and has
	 * no parameters, so it is never formatted. Otherwise the template comes from ErrorHandler and
	 * errorParams fill its placeholders, so "Part {0} not found" with ["A1"] becomes "Part A1 not
	 * found". If formatting throws, the result names the exception class and then appends the raw
	 * template.
	 */
	private String getMessage(EVEvent event) {
		String message = null;
		String[] parameters = null;

		if (event.getBoolean("isThrowable")) {
			message = "Fishbowl Server Error:  " + event.getString("errorMessage");
		} else {
			parameters = (String[]) event.get("errorParams");
			message = ErrorHandler.getExceptionMsg(event);
		}

		if (parameters != null) {
			try {
				// The cast passes the array's elements as the format arguments rather than the
				// array as a single argument.
				message = MessageFormat.format(message, (Object[]) parameters);
			} catch (Exception e) {
				parameters = new String[] { e.getClass().getName() };
				message = MessageFormat.format("Unable to format error message from server: {0} " + "The unformatted message was: ", (Object[]) parameters) + message;
			}
		}

		return message;
	}

	private void mniDeleteItemActionPerformed() {
		btnItemDeleteActionPerformed();
	}

	private void btnItemDeleteActionPerformed() {
		if (tblItems.getSelectedRowCount() <= 0) {
			UtilGui.showErrorMessageDialog("Please Select an Item", "No Item Selected");
		} else {
			List<TableRowData> rows = tblItems.getTableData();
			List<TableRowData> selected = tblItems.getSelectedRowsData();

			// Want to sort list by line num so renumbering will work
			rows.sort(new TOItemRowDataComparator());
			int lineItem = 0;

			// Are any items selected with status greater than entered
			for (TableRowData tableRowData : selected) {
				TOItemRowData data = (TOItemRowData) tableRowData;
				// All selected rows are checked before anything changes, so one row past entered
				// status refuses the whole delete and leaves the table as it was.
				if (data.getStatusId() > TOItemStatusConst.ENTERED.getId()) {
					UtilGui.showErrorMessageDialog("Transfer Order Items must have a status of Entered in order to be deleted.", "Deletion Error");
					// if true then user selected an item to be delete with a status past entered
					// return out of the function
					return;
				}
			}
			// Need to remove the items to be deleted
			// From the rows, so lineNums will be displayed as a contiguous
			// string starting with 1

			// Going through each row in the table
			for (TableRowData row : rows) {
				// Renumber the rows that are kept
				if (!selected.contains(row)) {
					lineItem++;
					TOItemRowData toItem = (TOItemRowData) row;
					toItem.setLineNum(lineItem);
				}
			}

			// Remove all selected elements
			for (TableRowData row : selected) {
				// Both contains above and remove here match rows by equals against the objects
				// getSelectedRowsData returned.
				rows.remove(row);
			}

			tblItems.setTableData(rows);
			setButtons();
		}
	}

	private void setButtons() {
		// Keeps the delete button enabled only while the table has rows, after both adds and
		// deletes.
		btnItemDelete.setEnabled(this.tblItems.getTableData().size() > 0);
	}

	/**
	 * Runs on mouse release. An alt-held single left click asks the server for the image of the
	 * selected row's part, not necessarily the clicked row, and shows it at the size the reply
	 * gives. A right or middle click opens the popup menu at the pointer.
	 */
	private void tblItemsMouseClicked(MouseEvent evt) {
		if (evt == null) {
			return;
		}
		switch (evt.getButton()) {
		case MouseEvent.BUTTON1: // Left Click

			if ((evt.getClickCount() == 1) && (evt.isAltDown()) && (this.tblItems.getSelectedRowData() != null)) {
				try {
					TOItemRowData data = (TOItemRowData) this.tblItems.getSelectedRowData();

					EVEvent event = eveManager.createRequest("Image", "getImage", "PartSearch", "GetImageFromServer");
					event.add("tableName", TableConst.PART.getName());
					event.add("recordID", data.getToItem().getPart().getID());

					EVEvent response = eveManager.sendAndWait(event);

					// With no thumbnail in the reply, nothing is shown; an IOException is only
					// logged.
					byte[] thumb = response.getEncodedBytes("thumbnail");
					if (thumb != null) {
						int width = response.getInt("tWidth");
						int height = response.getInt("tHeight");
						ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb), width, height, false));

						UtilGui.showImageMessageDialog(image, "Part: " + data.getPartNum() + " - " + data.getPartDesc());
					}
				} catch (IOException e) {
					LOGGER.log(Level.ERROR, e.getMessage(), e);
				}
			}
			break;
		case MouseEvent.BUTTON3: // Right Click
		// Middle click falls through to the same popup as right click.
		case MouseEvent.BUTTON2: // Middle Click
			mnuItems.show(evt.getComponent(), evt.getX(), evt.getY());
		}

	}

	/**
	 * Orders rows by ascending line number so that the renumbering in btnItemDeleteActionPerformed
	 * follows line order.
	 */
	private static class TOItemRowDataComparator implements Comparator<TableRowData> {

		@Override
		public int compare(TableRowData arg0, TableRowData arg1) {

			TOItemRowData t1 = (TOItemRowData) arg0;
			TOItemRowData t2 = (TOItemRowData) arg1;
			if (t1.getLineNum() < t2.getLineNum()) {
				return -1;
			} else if (t1.getLineNum() > t2.getLineNum()) {
				return 1;
			} else {
				return 1; // duplicate number
			}
		}
	}

	/**
	 * The quick-add panel sits in the top row and the item table below it; only the table row has
	 * vertical weight, so it takes any extra height, while the delete toolbar sits to the table's
	 * right.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		scrItems = new JScrollPane();
		tblItems = new JTable2();
		pnlQuickAdd = new JPanel();
		lblQAQty = new JLabel();
		txtQAQty = new FBTextFieldQuantity();
		lblQAPart = new JLabel();
		pnlPart = new PPStringPartNum();
		btnQAPartAdd = new FBButton();
		tbrAddInventory = new FBSideToolbar();
		btnItemDelete = new FBSideToolbarButton();
		mnuItems = new JPopupMenu();
		mniDeleteItem = new JMenuItem();

		// ======== this ========
		setName("this");
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWidths = new int[] { 0, 0, 0 };
		((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0, 0 };
		((GridBagLayout) getLayout()).columnWeights = new double[] { 1.0, 0.0, 1.0E-4 };
		((GridBagLayout) getLayout()).rowWeights = new double[] { 0.0, 1.0, 1.0E-4 };

		// ======== scrItems ========
		{
			scrItems.setName("scrItems");

			// ---- tblItems ----
			tblItems.setName("ConsignmentTOAddInventoryItemstbl");
			tblItems.setShowHorizontalLines(false);
			// Routes mouse releases to tblItemsMouseClicked, which handles both the popup and the
			// image view.
			tblItems.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					tblItemsMouseClicked(e);
				}
			});
			scrItems.setViewportView(tblItems);
		}
		add(scrItems, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// ======== pnlQuickAdd ========
		{
			pnlQuickAdd.setName("pnlQuickAdd");
			pnlQuickAdd.setLayout(new GridBagLayout());

			// ---- lblQAQty ----
			lblQAQty.setText("Quantity:");
			lblQAQty.setFocusable(false);
			lblQAQty.setName("lblQAQty");
			pnlQuickAdd.add(lblQAQty, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0,
					0));

			// ---- txtQAQty ----
			txtQAQty.setHorizontalAlignment(SwingConstants.TRAILING);
			// Starts at one, so a part picked straight away is added with a quantity of one.
			txtQAQty.setText("1");
			txtQAQty.setMinimumSize(new Dimension(80, 21));
			txtQAQty.setName("ConsignmentTOQAQtytxt");
			txtQAQty.setPreferredSize(new Dimension(80, 21));
			pnlQuickAdd.add(txtQAQty, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 5, 0, 0), 0, 0));

			// ---- lblQAPart ----
			lblQAPart.setText("Part:");
			lblQAPart.setFocusable(false);
			lblQAPart.setName("lblQAPart");
			pnlQuickAdd.add(lblQAPart, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0,
					0));

			// ---- jinQAPart ----
			pnlPart.setMinimumSize(new Dimension(150, 20));
			pnlPart.setName("jinQAPart");
			pnlPart.setPreferredSize(new Dimension(150, 20));
			pnlQuickAdd.add(pnlPart, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 0), 0,
					0));

			// ---- btnQAPartAdd ----
			btnQAPartAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
			btnQAPartAdd.setToolTipText("Add Part");
			btnQAPartAdd.setMaximumSize(new Dimension(21, 21));
			btnQAPartAdd.setMinimumSize(new Dimension(21, 21));
			btnQAPartAdd.setName("ConsignmentTOQAPartAddbtn");
			btnQAPartAdd.setPreferredSize(new Dimension(21, 21));
			// The add button takes the same path as choosing a part in the combo.
			btnQAPartAdd.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnQAPartAddActionPerformed();
				}
			});
			pnlQuickAdd.add(btnQAPartAdd, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 2, 0, 0), 0, 0));
		}
		add(pnlQuickAdd, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		// ======== tbrAddInventory ========
		{
			tbrAddInventory.setBorder(null);
			tbrAddInventory.setName("tbrItems");
			tbrAddInventory.setOpaque(false);
			tbrAddInventory.setRollover(true);
			tbrAddInventory.setOrientation(SwingConstants.VERTICAL);

			// ---- btnItemDelete ----
			btnItemDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
			btnItemDelete.setToolTipText("Delete Item");
			btnItemDelete.setName("ConsignmentTODeleteItembtn");
			btnItemDelete.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnItemDeleteActionPerformed();
				}
			});
			tbrAddInventory.add(btnItemDelete);
		}
		add(tbrAddInventory, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// ======== mnuItems ========
		{
			mnuItems.setName("mnuItems");
			mnuItems.setLayout(new FlowLayout());

			// ---- mniDeleteItem ----
			mniDeleteItem.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
			mniDeleteItem.setText("Delete Item");
			mniDeleteItem.setName("ConsignmentTOAddPartDeleteItemmeni");
			mniDeleteItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					mniDeleteItemActionPerformed();
				}
			});
			mnuItems.add(mniDeleteItem);
		}
		// JFormDesigner - End of component initialization //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private JScrollPane scrItems;
	private JTable2 tblItems;
	private JPanel pnlQuickAdd;
	private JLabel lblQAQty;
	private FBTextFieldQuantity txtQAQty;
	private JLabel lblQAPart;
	private PPStringPartNum pnlPart;
	private FBButton btnQAPartAdd;
	private FBSideToolbar tbrAddInventory;
	private FBSideToolbarButton btnItemDelete;
	private JPopupMenu mnuItems;
	private JMenuItem mniDeleteItem;
	// JFormDesigner - End of variables declaration //GEN-END:variables
}
