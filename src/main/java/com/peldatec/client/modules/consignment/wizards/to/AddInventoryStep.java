/*
 * Builds the list of items for a transfer order inside a wizard step. The user picks a part and a
 * quantity, and the part is fetched from the server through EVEManager's request/response calls.
 * Its type is checked, and it is then added as a table row with a negative, client-side ID.
 * Deleting selected rows renumbers the remaining lines from 1 in their current order. validateStep
 * requires at least one row, and getItems hands the rows on. A single Alt+left click shows the
 * part's thumbnail, and a middle or right click opens the delete menu.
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
import com.dortevia.gui.wizard.FBWizardStep;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.TableConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.peldatec.eve.event.MesgConst;

import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AddInventoryStep extends FBWizardStep {

	private static final Logger LOGGER = FBLogger.getLogger(AddInventoryStep.class);
	private EVEManager eveManager;
	/**
	 * Client-side ID counter: the first item added gets -1 and the next -2, so each row added by
	 * this step has its own ID that setSelectedID can find. The ID is taken before the part
	 * lookup, so a rejected part still uses one up and leaves a gap.
	 */
	private int nextClientItemID = -1;

	/**
	 * The flag picks which part types the part box offers: TO types when true, PO types when
	 * false.
	 */
	public AddInventoryStep(EVEManager eveMan, boolean to) {
		super(TITLE, DESCRIPTION);
		this.eveManager = eveMan;

		// Must run first, because every component field is null until initComponents creates it.
		initComponents();
		tblItems.setColumnNames(new String[] { "Line", "Number", "Description", "Qty", "UOM", "Type", "Status",
				"Date Fulfilled" });
		if (to) {
			pnlPart.init(false, false, PPStringPartNum.getTOTypes());
		} else {
			pnlPart.init(false, false, PPStringPartNum.getPOTypes());
		}
		// Leaving the box only selects the part, as on the module's own part box: "+" adds it once.
		pnlPart.getComboBox().setTabFireChangeListeners(false);

		// Choosing a part in the box adds it at once with the current quantity, so the separate
		// add button is only needed to add the same selection again.
		pnlPart.getComboBox().addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				btnQAPartAddActionPerformed();
				txtQAQty.requestFocusInWindow();
			}
		});
		// Stays disabled until a row exists; setButtons re-enables it after adds and deletes.
		btnItemDelete.setEnabled(false);
	}

	/**
	 * The wizard cannot move past this step with an empty item table.
	 */
	public void validateStep() throws FbiException {
		if (tblItems.getTableData().size() <= 0) {
			throw new ExceptionMainFree(CodeObjectConst.TRANSFER_ORDER, CodeErrorConst.MUST_HAVE_ITEM);
		}
	}

	private void btnQAPartAddActionPerformed() {//GEN-FIRST:event_btnQAPartAddActionPerformed
		// A negative line number means append after the last row.
		addPartFromSearch(-1);
	}

	/**
	 * Builds and adds one item row. A lineItem below zero appends; otherwise that line number is
	 * used as given. Input errors raised as FbiException are caught at the end and shown as an
	 * "Input Error" dialog. The early returns for an unusable part skip setButtons.
	 */
	private void addPartFromSearch(int lineItem) {
		EVEvent request;
		String selectedPartNum;
		Quantity qty;
		try {
			if (this.pnlPart.getSelectedData() == null) {
				throw new FbiException(FbiMessage.PART_INVALID, "An Inventory / Non-Inventory part must be selected before it can be added.");
			}
			qty = this.txtQAQty.getQuantity();
			// Rejects zero and negative quantities, not just negatives.
			if (qty.lessThanOrEqualTo(0)) {
				throw new FbiException(FbiMessage.QTY_LESS_THAN_ZERO, UtilFbiMessage.formatMessage(FbiMessage.QTY_LESS_THAN_ZERO));
			}
			TransferOrderItem toItem = new TransferOrderItemImpl();

			// use negative id to put on client side until save
			toItem.setTransferOrderItemID(nextClientItemID--);

			// Get Part
			request = eveManager.createRequest("Part", "getPart");

			// The server lookup prefers the selected part's ID when it is positive and falls back
			// to the typed part number. With neither, the user is warned and nothing is added.
			int selectedPartID = this.pnlPart.getSelectedID();
			if (selectedPartID > 0) {
				request.add(KeyConst.PART_ID, selectedPartID);
			} else if (this.pnlPart.getText().length() > 0) {
				selectedPartNum = this.pnlPart.getText();
				request.add(KeyConst.PART_NUM, selectedPartNum);
			} else {
				UtilGui.showMessageDialog("Only Active Inventory and Non-Inventory Parts can be added to a Transfer Order.", "Wrong Part Type",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			// Blocks until the server replies. An exception reply is turned into readable text by
			// getMessage.
			EVEvent response = eveManager.sendAndWait(request);
			if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
				UtilGui.showErrorMessageDialog(getMessage(response), "Transfer Order Item");
				return;
			} else {
				Part part = response.getObject(KeyConst.PART, Part.class);
				// Check part type.
				com.dortevia.sdk.constants.PartTypeConst partTypeID = part.getType();
				// Only Inventory, Non-Inventory and Shipping parts pass. Any other type is refused
				// with a warning and no row is added.
				if ((partTypeID != PartTypeConst.INVENTORY) && (partTypeID != PartTypeConst.NON_INVENTORY)
						&& (partTypeID != PartTypeConst.SHIPPING)) {
					UtilGui.showMessageDialog("Only Active Inventory, Non-Inventory, and Shipping Parts can be added to a Transfer Order.",
							"Wrong Part Type", JOptionPane.WARNING_MESSAGE);
					return;
				}

				if (lineItem < 0) {
					toItem.setLineItem(tblItems.getRowCount() + 1);
				} else {
					toItem.setLineItem(lineItem);
				}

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

				tblItems.addRow(rowData);
				// Selects the new row by its client-side ID so the user sees what was added.
				tblItems.setSelectedID(toItem.getTransferOrderItemID());

				// reset part panel
				this.pnlPart.setSelectedID(-1);
				this.txtQAQty.setQuantity(Quantity.quantityOne);
				this.txtQAQty.requestFocus();

			}
		} catch (FbiException e) {
			// The error is logged and shown; execution then falls through to setButtons.
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			UtilGui.showErrorMessageDialog("Input Error: \n" + e.getMessage(), "Error");
		}
		setButtons();
	}

	/**
	 * The rows built here, read by the wizard once this step is done.
	 */
	public List<TableRowData> getItems() {
		return this.tblItems.getTableData();

	}

	/**
	 * Pass in exeption that was thrown from server, with FBExceptionXx message codes. Exception is parsed and message plugged in and returned as string.
	 */
	private String getMessage(EVEvent event) {
		// Server exceptions with isThrowable set use the raw error text, and parameters stay null
		// so no formatting is tried. Other exceptions take their text from ErrorHandler and their
		// parameters from errorParams.
		String message = "";
		String[] parameters = null;
		if (event.getBoolean("isThrowable")) {
			message = "Fishbowl Server Error:  " + event.getString("errorMessage");
		} else {
			parameters = (String[]) event.get("errorParams");
			message = ErrorHandler.getExceptionMsg(event);
		}

		if (parameters != null) {
			try {
				// Fills {n} placeholders from the parameters: "Part {0} not found" with ["A1"]
				// gives "Part A1 not found".
				message = MessageFormat.format(message, (Object[]) parameters);
			} catch (Exception e) {
				// If formatting fails, the exception class name is put in a prefix and the
				// unformatted server text is appended, so the message is never lost.
				parameters = new String[] { e.getClass().getName() };
				message = MessageFormat.format("Unable to format error message from server: {0} The unformatted message was: ", (Object[]) parameters) + message;
			}
		}
		return (message);
	}

	private void mniDeleteItemActionPerformed() {// GEN-FIRST:event_mniDeleteItemActionPerformed
		btnItemDeleteActionPerformed();
	}// GEN-LAST:event_mniDeleteItemActionPerformed

	private void btnItemDeleteActionPerformed() {//GEN-FIRST:event_btnItemDeleteActionPerformed
		int lineItem = 0;

		if (this.tblItems.getSelectedRowCount() <= 0) {
			UtilGui.showErrorMessageDialog("Please Select an Item", "No Item Selected");
		} else {
			List<TableRowData> rows = tblItems.getTableData();
			List<TableRowData> selected = tblItems.getSelectedRowsData();
			// Sorting by line number first makes the renumbering below keep the rows' existing
			// order.
			rows.sort(new TOItemRowDataComparator());
			for (TableRowData tableRowData : selected) {
				TOItemRowData data = (TOItemRowData) tableRowData;
				// The status check covers every selected row before any line number changes, so a
				// refused delete leaves all lines untouched.
				if (data.getStatusId() > TOItemStatusConst.ENTERED.getId()) {
					UtilGui.showErrorMessageDialog("Transfer Order Items must have a status of Entered in order to be deleted.", "Deletion Error");
					return;
				}
			}
			for (TableRowData row : rows) {
				if (false == selected.contains(row)) {
					lineItem++;
					TOItemRowData toItem = (TOItemRowData) row;
					toItem.setLineNum(lineItem);
				}
			}
			for (TableRowData row : selected) {
				rows.remove(row);
			}
			// Pushes the shortened, renumbered list back so the table redraws it.
			this.tblItems.setTableData(rows);
			setButtons();
		}

	}//GEN-LAST:event_btnItemDeleteActionPerformed

	/**
	 * Delete is only usable while the table has at least one row.
	 */
	private void setButtons() {
		this.btnItemDelete.setEnabled(tblItems.getTableData().size() > 0);
	}

	/**
	 * Called on mouse release, not on click, so the popup opens on the release of a middle or
	 * right button. A single Alt+left click on a selected row asks the server for that part's
	 * image.
	 */
	private void tblItemsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblItemsMouseClicked
		if (evt != null) {
			switch (evt.getButton()) {
			case MouseEvent.BUTTON1:
				if ((evt.getClickCount() == 1) && evt.isAltDown() && (tblItems.getSelectedRowData() != null)) {
					// from Item:
					try {
						TOItemRowData data = (TOItemRowData) tblItems.getSelectedRowData();
						EVEvent event = eveManager.createRequest("Image", "getImage", "PartSearch", "GetImageFromServer");
						event.add("tableName", TableConst.PART.getName());
						// This assumes the selected row has a part; a null would throw here
						// because only IOException is caught.
						event.add("recordID", data.getToItem().getPart().getID());
						EVEvent response = eveManager.sendAndWait(event);
						// A null thumbnail means the server had no image, and nothing is shown.
						// Otherwise the image is scaled to the tWidth and tHeight the server
						// returned.
						byte[] thumb = response.getEncodedBytes("thumbnail");
						if (thumb != null) {
							int width = response.getInt("tWidth");
							int height = response.getInt("tHeight");
							ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb), width, height, false));
							UtilGui.showImageMessageDialog(image, "Part: " + data.getPartNum() + " - " + data.getPartDesc());
						}
					} catch (IOException e) {
						// Image failures are only logged; the user gets no dialog.
						LOGGER.log(Level.ERROR, e.getMessage(), e);
					}
				}
				break;
			case MouseEvent.BUTTON2:
			case MouseEvent.BUTTON3: {
				mnuItems.show(evt.getComponent(), evt.getX(), evt.getY());
			}
				break;
			default:
				break;
			}
		}
	}//GEN-LAST:event_tblItemsMouseClicked

	/**
	 * Orders rows by ascending line number; used to sort rows before renumbering on delete.
	 */
	private static class TOItemRowDataComparator implements Comparator<TableRowData> {

		@Override
		public int compare(TableRowData o1, TableRowData o2) {
			TOItemRowData item1 = (TOItemRowData) o1;
			TOItemRowData item2 = (TOItemRowData) o2;
			if (item1.getLineNum() < item2.getLineNum()) {
				return -1;
			} else if (item1.getLineNum() > item2.getLineNum()) {
				return 1;
			} else {
				return 1;
			}
		}

	}

	/**
	 * The wizard shows this step through pnlContent, which initComponents has already filled.
	 */
	protected void initContent() {
		this.addComponent(pnlContent);
	}

	private static final String TITLE = "Add Items";
	private static final String DESCRIPTION = "Add items to the order.";
	private javax.swing.JPanel pnlContent;
	private javax.swing.JScrollPane scrItems;
	private JTable2 tblItems;
	private JPanel pnlQuickAdd;
	private javax.swing.JLabel lblQAQty;
	private FBTextFieldQuantity txtQAQty;
	private javax.swing.JLabel lblQAPart;
	private PPStringPartNum pnlPart;
	private FBButton btnQAPartAdd;
	private FBSideToolbar tbrAddInventory;
	private FBSideToolbarButton btnItemDelete;
	private javax.swing.JPopupMenu mnuItems;
	private javax.swing.JMenuItem mniDeleteItem;

	/**
	 * Lays out the step: the quick-add row (quantity, part box, add button) at the top, the item
	 * table below it taking the extra space, and the delete toolbar beside the table. It also
	 * builds the popup menu with its delete entry.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		pnlContent = new javax.swing.JPanel();
		scrItems = new javax.swing.JScrollPane();
		tblItems = new JTable2();
		pnlQuickAdd = new javax.swing.JPanel();
		lblQAQty = new javax.swing.JLabel();
		txtQAQty = new FBTextFieldQuantity();
		lblQAPart = new javax.swing.JLabel();
		pnlPart = new PPStringPartNum();
		btnQAPartAdd = new FBButton();
		tbrAddInventory = new FBSideToolbar();
		btnItemDelete = new FBSideToolbarButton();
		mnuItems = new javax.swing.JPopupMenu();
		mniDeleteItem = new javax.swing.JMenuItem();

		pnlContent.setName("pnlContent"); // NOI18N
		pnlContent.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout) pnlContent.getLayout()).columnWidths = new int[] { 0, 0, 0 };
		((java.awt.GridBagLayout) pnlContent.getLayout()).rowHeights = new int[] { 0, 0, 0 };
		((java.awt.GridBagLayout) pnlContent.getLayout()).columnWeights = new double[] { 1.0, 0.0, 1.0E-4 };
		((java.awt.GridBagLayout) pnlContent.getLayout()).rowWeights = new double[] { 0.0, 1.0, 1.0E-4 };

		scrItems.setName("scrItems"); // NOI18N

		tblItems.setName("ConsignmentTOAddInventoryItemstbl"); // NOI18N
		tblItems.setShowHorizontalLines(false);
		tblItems.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseReleased(java.awt.event.MouseEvent e) {
				tblItemsMouseClicked(e);
			}
		});
		scrItems.setViewportView(tblItems);

		pnlContent.add(scrItems, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH,
				new java.awt.Insets(0, 0, 0, 0), 0, 0));

		pnlQuickAdd.setName("pnlQuickAdd"); // NOI18N
		pnlQuickAdd.setLayout(new java.awt.GridBagLayout());

		lblQAQty.setText("Quantity:");
		lblQAQty.setFocusable(false);
		lblQAQty.setName("lblQAQty"); // NOI18N
		pnlQuickAdd.add(lblQAQty, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		txtQAQty.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		// Starts at 1, the same value an add resets it to.
		txtQAQty.setText("1");
		txtQAQty.setMinimumSize(new java.awt.Dimension(80, 21));
		txtQAQty.setName("ConsignmentTOQAQtytxt"); // NOI18N
		txtQAQty.setPreferredSize(new java.awt.Dimension(80, 21));
		pnlQuickAdd.add(txtQAQty, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.1, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(6, 5, 0, 0), 0, 0));

		lblQAPart.setText("Part:");
		lblQAPart.setFocusable(false);
		lblQAPart.setName("lblQAPart"); // NOI18N
		pnlQuickAdd.add(lblQAPart, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(6, 12, 0, 0), 0, 0));

		pnlPart.setMinimumSize(new java.awt.Dimension(150, 20));
		pnlPart.setName("jinQAPart"); // NOI18N
		pnlPart.setPreferredSize(new java.awt.Dimension(150, 20));
		pnlQuickAdd.add(pnlPart, new java.awt.GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(6, 5, 0, 0), 0, 0));

		btnQAPartAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
		btnQAPartAdd.setToolTipText("Add Part");
		btnQAPartAdd.setMaximumSize(new java.awt.Dimension(21, 21));
		btnQAPartAdd.setMinimumSize(new java.awt.Dimension(21, 21));
		btnQAPartAdd.setName("ConsignmentTOQAPartAddbtn"); // NOI18N
		btnQAPartAdd.setPreferredSize(new java.awt.Dimension(21, 21));
		btnQAPartAdd.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				btnQAPartAddActionPerformed();
			}
		});
		pnlQuickAdd.add(btnQAPartAdd, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(6, 2, 0, 0), 0, 0));

		pnlContent.add(pnlQuickAdd, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL,
				new java.awt.Insets(0, 0, 5, 0), 0, 0));

		tbrAddInventory.setBorder(null);
		tbrAddInventory.setName("tbrItems"); // NOI18N
		tbrAddInventory.setOpaque(false);
		tbrAddInventory.setRollover(true);
		tbrAddInventory.setOrientation(javax.swing.SwingConstants.VERTICAL);

		btnItemDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
		btnItemDelete.setToolTipText("Delete Item");
		btnItemDelete.setName("ConsignmentTODeleteItembtn"); // NOI18N
		btnItemDelete.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				btnItemDeleteActionPerformed();
			}
		});
		tbrAddInventory.add(btnItemDelete);

		pnlContent.add(tbrAddInventory, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.NONE,
				new java.awt.Insets(0, 0, 0, 0), 0, 0));

		mnuItems.setName("mnuItems"); // NOI18N
		mnuItems.setLayout(new java.awt.FlowLayout());

		mniDeleteItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
		mniDeleteItem.setText("Delete Item");
		mniDeleteItem.setName("ConsignmentTOAddPartDeleteItemmeni"); // NOI18N
		mniDeleteItem.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				mniDeleteItemActionPerformed();
			}
		});
		mnuItems.add(mniDeleteItem);

	}//GEN-END:initComponents

}
