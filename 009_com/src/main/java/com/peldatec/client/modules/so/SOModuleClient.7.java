package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.postransaction.dialogs.PaymentDialog;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.client.modules.so.dialogs.AlternateProductSearch;
import com.peldatec.client.modules.so.dialogs.DlgInvShort;
import com.peldatec.client.modules.so.dialogs.PreviousPaymentsDialog;
import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.common.data.producttree.TreeNodeData;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.so.panels.InventoryStatsPanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.CustomFieldModule;
import com.peldatec.eve.modules.RMAModule;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.ui.OptionMessage;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.KitDisplayTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.so.InsufficientInventoryConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JTree2;
import com.jdc.components.NodeItem;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SOModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule
{

	private static final Logger LOGGER = FBLogger.getLogger(SOModuleClient.class);

	protected FBTableModel<SOItemRowData> mdlSoItems;

	protected SO so;

	private InventoryStatsPanel inventoryStatsPanel;

	private LogicSalesClient logicSalesClient;

	/**
	 * This contains the SO item Custom Field to be used in each new SO Item.
	 */
	private List<CustomField> soItemCustomFieldList;

	private JTree2 productTree;

	private PPStringProductNum pnlQAProduct;

	private FBTextFieldQuantity quantityFormattedTextField;

	private FBComboBox<LocationGroupRowData> lgLookupComboBox;

	private JPopupMenu lineItemsPopupMenu;

	private JMenuItem editItemMenuItem;

	private JMenuItem mniCloseShort;

	private JMenuItem taxableMenuItem;

	private JMenuItem createRMAMenuItem;

	private JCheckBoxMenuItem mniShowKitItems;

	private FBTable soItemsTable;

	private void maybeShowPopup(MouseEvent evt)
	{
		int mask = InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK;

		// Shift- and ctrl-clicks are left alone so they can change the selection without the menu
		// logic moving it.
		if ((evt.getModifiersEx() & mask) > 0)
		{
			return;
		}

		// With at most one row selected, the row under the pointer becomes the selection, so the
		// menu acts on the clicked line.
		if (mdlSoItems.getSelectedRowsData().size() <= 1)
		{
			int row = soItemsTable.rowAtPoint(evt.getPoint());
			mdlSoItems.setSelectedRowIndex(row);
			soItemsTableMouseClicked(evt);
			int lineItem = getSelectedSOItemLineNum();
			if (lineItem > 0)
			{
				SalesOrderItemFPO soItem = so.getItem(lineItem).getSalesOrderItemFPO();
				// Taxable can change only while nothing is fulfilled and the line is not
				// fulfilled, closed short or void.
				boolean taxable = (((soItem.getQtyFulfilled().isZero()
						&& (soItem.getStatusId() != SOItemStatusConst.FULFILLED.getId()))
						&& (soItem.getStatusId() != SOItemStatusConst.CLOSED_SHORT
								.getId()))
						&& (soItem.getStatusId() != SOItemStatusConst.VOID.getId()));
				taxableMenuItem.setEnabled(taxable && hasAccess(SOModule.ACCESS_EDIT));
				// Discount lines are editable only up to AWAITING_BUILD, which relies on status
				// ids being ordered; other types pass this test.
				boolean editable = ((((soItem.getTypeId() == SOItemTypeConst.DISCOUNT_AMOUNT.getId())
						|| (soItem.getTypeId() == SOItemTypeConst.DISCOUNT_PERCENTAGE.getId()))
						&& (soItem.getStatusId() <= SOItemStatusConst.AWAITING_BUILD.getId())) ||
						((soItem.getTypeId() != SOItemTypeConst.DISCOUNT_AMOUNT.getId())
								&& (soItem.getTypeId() != SOItemTypeConst.DISCOUNT_PERCENTAGE
										.getId())));
				editItemMenuItem.setEnabled(editable && hasAccess(SOModule.ACCESS_EDIT));
			}
		}

		boolean hasFulfilled = false;
		boolean typeSale = false;
		boolean hasEdit = true;

		if (mdlSoItems.getSelectedRowsData().size() == 1)
		{
			SOItem selectedSOItem = so.getItem(getSelectedSOItemLineNum());
			if (selectedSOItem.getSalesOrderItemFPO().getQtyFulfilled()
					.greaterThan(0))
			{
				hasFulfilled = true;
			}
			//Decides whether the RMA and edit menu items can be enabled.
			switch (selectedSOItem.getType())
			{
			case ASSOC_PRICE:
			case TAX:
				hasEdit = false;
				break;
			case SALE:
				typeSale = true;
				break;
			default:
				break;
			}
		}
		// RMA is offered only for a single selected sale line with some quantity fulfilled.
		createRMAMenuItem.setEnabled(typeSale && hasFulfilled && hasAccess(RMAModule.ACCESS_EDIT));
		editItemMenuItem.setEnabled(hasEdit && hasAccess(SOModule.ACCESS_EDIT));

		int lineItem = getSelectedSOItemLineNum();
		SOItem soItem = null;
		if (lineItem > 0)
		{
			soItem = so.getItem(lineItem);
		}
		// A kit here is either the kit line itself or a line linked to a kit parent.
		boolean isKit = (soItem != null)
				&& (soItem.hasKitParentLink()
						|| (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()));

		if ((so != null) && (soItem != null))
		{
			KitDisplayTypeConst kitDisplayTypeID = KitDisplayTypeConst.getConstant(so.getDisplayTypeID(soItem.getSalesOrderItemFPO()
					.getSoLineItem()));
			// The check mark mirrors the display type stored for the selected line.
			mniShowKitItems.setSelected(kitDisplayTypeID == KitDisplayTypeConst.SHOW_ALL);
		}

		mniShowKitItems.setEnabled(isKit);
		mniShowKitItems.setVisible(isKit);

		mniCloseShort.setEnabled(areItemsCloseShortable());

		//Display the popup
		if (evt.getButton() == MouseEvent.BUTTON3)
		{
			// Any cell edit in progress ends before the menu opens.
			mdlSoItems.stopEditing();
			lineItemsPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}

	@Override
	public boolean isPartShort(PartFPO partFpo, Quantity qty, int locGrpID, SOItem soItem)
	{

		Integer insufficientInventoryProperty = SystemPropertyConst.SO_INSUF_INV.getInteger();

		// Only inventory parts are checked, and none at all when the setting is DONT_CHECK.
		if ((partFpo.getTypeId() != PartTypeConst.INVENTORY.getId())
				|| (InsufficientInventoryConst.DONT_CHECK.getId() == insufficientInventoryProperty
						.intValue()))
		{
			return false;
		}

		EVEvent request;
		request = this.getEveManager().createRequest("Inventory", "getQtyAvailableToSale");
		request.add("Part ID", partFpo.getId());

		// A group id is sent only when it is positive and the setting isn't ALL_LOCATION_GROUPS;
		// otherwise no group is sent.
		if ((InsufficientInventoryConst.ALL_LOCATION_GROUPS.getId() != insufficientInventoryProperty
				.intValue())
				&& (locGrpID > 0))
		{
			request.add("LocationGroupID", locGrpID);
		}

		EVEvent response = this.getEveManager().sendAndWait(request);

		if (response.getMessageType() == 201)
		{
			// A 201 reply is reported and the part counted as short, so a failed lookup never
			// passes as available.
			this.handleException(response);
			return true;
		}

		Quantity available = response.getQuantity("QuantityAvailable");

		UOM partUOM = UOMUtil.getUOM(partFpo.getUomId());

		return LogicSalesClient.isPartShort(partFpo.getId(), qty, available, partUOM, so.getSoItems(), so
				.getSoFpo().getStatusId(), soItem);
	}

	public static boolean checkSOItemQtyAndUOM(SOItem soItem)
	{
		return checkSOItemQtyAndUOM(soItem.getQuantity(), soItem.getUom());
	}

	/**
	 * On a quantity the UOM cannot hold, an error is shown and false returned; callers abort on
	 * false.
	 */
	public static boolean checkSOItemQtyAndUOM(Quantity quantity, UOM uom)
	{
		try
		{
			UOMQuantity proposedQuantity = new UOMQuantityImpl(quantity,
					uom);
			UOMUtil.testQuantityWithUOM(proposedQuantity);
			return true;
		}
		catch (FbiException e1)
		{
			UtilGui.showMessageDialog("Quantity must convert to " + uom.getName() + ".",
					"Invalid Quantity",
					JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	/**
	 * This is a convenience method to add new lines to the SO table. This
	 * adds a product with a quantity to the SO.
	 *
	 * @param productId The ID of the Product.
	 * @param qty       The Qty to Buy.
	 * @param price     The Price to resell the Product.
	 * @param changeQty Whether the quantity field is reset to one afterwards.
	 * @return          Returns the SO Item that was added, or null on failure.
	 */
	private SOItem addProductToSO(int productId, Quantity qty, Money price, boolean changeQty)
	{
		SOItem soItem = null;
		DlgInvShort dlgInvShort = new DlgInvShort();

		// A non-positive product id or quantity adds nothing and returns null.
		if ((productId > 0) && qty.greaterThan(0))
		{
			try
			{
				boolean addCorePart = true;
				boolean finishedAdding = false;
				ProductFPO productFPO = null;

				// The loop repeats only when an alternate product was offered but not added,
				// because none was chosen or its add failed; a fresh item for the original product
				// is then built and checked again. Every other branch either sets finishedAdding
				// or returns.
				while (!finishedAdding)
				{
					soItem = so.createSOItem();
					// Each new line gets its own deep copy of the template fields, so edits on one
					// line reach neither other lines nor the template. The cast requires the
					// template list to be an ArrayList.
					soItem.setCustomFieldList(SerializationUtils.clone((ArrayList<CustomField>) soItemCustomFieldList));
					soItem.setProductID(productId, so.getSoFpo().getCustomerId());

					if (!checkSOItemQtyAndUOM(qty, soItem.getUom()))
					{
						return null;
					}

					if (price != null)
					{
						soItem.setUnitPrice(price);
						soItem.getSalesOrderItemFPO().setTotalPrice(price);
					}

					if (SystemPropertyConst.CUSTOM_FIELD_PRODUCT_TO_SO_ITEM.getBoolean())
					{
						mapCustomFields(productId, soItem);
					}

					PartFPO partFpo = soItem.getPartFPO();
					productFPO = soItem.getProductFPO();

					if (productFPO.isKitFlag())
					{
						showAddSOItemWizard(soItem, qty, false, true);
						pnlQAProduct.setSelectedID(-1);
						quantityFormattedTextField.setQuantity(Quantity.quantityOne);
						quantityFormattedTextField.requestFocus();
						finishedAdding = true;
						// The wizard takes over the kit; continue skips the setQuantity and
						// shipping retype below, and finishedAdding ends the loop.
						continue;
					}
					else if ((soItem.getType() == SOItemTypeConst.SALE) || (soItem.getType() == SOItemTypeConst.SHIPPING))
					{
						// checkAvailable takes the quantity in the part's UOM, so a line in
						// another UOM is converted first; when the UOM ids match, qty passes as
						// is.
						switch (getLogicSalesClient().checkAvailable(partFpo,
								(soItem.getSalesOrderItemFPO().getUomId() != partFpo.getUomId()) ? UOMUtil.convertQty(getEveManager(), qty, soItem.getSalesOrderItemFPO().getUomId(), partFpo.getUomId()) : qty,
								so, lgLookupComboBox.getSelectedID(), soItem, soItem.getSalesOrderItemFPO().getUomId(),
								getEveManager(), this, dlgInvShort))
						{
						case 1: // available
						{
							try
							{
								so.addItem(soItem);
								finishedAdding = true;
							}
							catch (FbiException e)
							{
								UtilGui.showMessageDialog(e.getMessage(), "SO Item error",
										JOptionPane.ERROR_MESSAGE);
								return null;
							}
							break;
						}
						case 0: // not added
						{
							return null;
						}
						case 2: // drop ship
						{
							SODropShipChecker.checkVendorRelationShip(getEveManager(), soItem.getPartID());
							soItem.setType(SOItemTypeConst.DROP_SHIP);
							try
							{
								so.addItem(soItem);
								finishedAdding = true;
							}
							catch (FbiException e)
							{
								UtilGui.showMessageDialog(e.getMessage(), "SO Item error",
										JOptionPane.ERROR_MESSAGE);
								return null;
							}
							break;
						}
						case 3: // alternate product
						{
							int prodID = LogicSalesClient
									.getAlternativeProductID(
											new AlternateProductSearch(baseFrame,
													getEveManager(),
													soItem.getSalesOrderItemFPO()
															.getProductId()));
							if (prodID > 0)
							{
								pnlQAProduct.setSelectedID(prodID);
								SOItem tempSoItem = addProductToSO(prodID,
										quantityFormattedTextField.getQuantity(),
										null, true);
								if (tempSoItem != null)
								{
									finishedAdding = true;
								}
							}
							break;
						}
						case 4: // assemble on the fly
						{
							if (!showAddSOItemWizard(soItem, qty, true, true))
							{
								return null;
							}
							finishedAdding = true;
							break;
						}
						case 5: // customer doesn't accept backorders
						{
							try
							{
								so.addItem(soItem);
							}
							catch (FbiException e)
							{
								UtilGui.showMessageDialog(e.getMessage(), "SO Item error",
										JOptionPane.ERROR_MESSAGE);
								return null;
							}

							// The item's own quantity replaces the requested one, so the
							// setQuantity below and any core products use what the item holds
							// after the add, not what was typed.
							qty = soItem.getQuantity();

							finishedAdding = true;
							break;
						}
						default:
						{
							// Any other result adds no item and also suppresses the core products
							// for this line.
							addCorePart = false;
							finishedAdding = true;
							break;
						}
						}
					}
					else
					{
						try
						{
							so.addItem(soItem);
							finishedAdding = true;
						}
						catch (FbiException e)
						{
							UtilGui.showMessageDialog(e.getMessage(), "SO Item error",
									JOptionPane.ERROR_MESSAGE);
							return null;
						}
					}

					soItem.setQuantity(qty, (price == null));

					if (soItem.getPartFPO().getTypeId() == PartTypeConst.SHIPPING.getId())
					{
						soItem.setType(SOItemTypeConst.SHIPPING);
					}
				}
				logicSalesClient.checkPrice(soItem);

				if (SystemPropertyConst.SO_CONFIRM_ZERO_MONEY.getBoolean()
						&& productFPO.getPrice().isZero())
				{
					UtilGui.showMessageDialog("Current Price of this Product is Zero.\n" +
							"Please make corrections if necessary.",
							"Price is Zero",
							JOptionPane.WARNING_MESSAGE);
				}

				if (!Util.isEmpty(productFPO.getAlertNote()))
				{
					UtilGui.showMessageDialog(productFPO.getAlertNote(),
							"Product Info",
							JOptionPane.WARNING_MESSAGE);
				}

				// Add the core part if exists
				if (addCorePart)
				{
					String coreMask = SystemPropertyConst.PRODUCT_CORE_MASK
							.getString();
					if ((coreMask != null) && (coreMask.length() > 0))
					{
						EVEvent event = getEveManager()
								.createRequest("Product", "getCoreProducts");
						// Core products are found by the line's product number with the mask
						// appended, e.g. "ABC" with mask "-CORE" gives "ABC-CORE".
						event.add("Product Number", soItem.getSalesOrderItemFPO()
								.getProductNum()
								+ coreMask);
						EVEvent response = getEveManager().sendAndWait(event);
						if (response.getMessageType() == 201)
						{
							// There was a problem getting the core parts - show an error.
							UtilGui.showErrorMessageDialog("Could not add core products.",
									"SO Item Error");
						}
						else
						{
							List<ProductFPO> coreList = (List<ProductFPO>) response
									.getObject("coreProduct");
							for (ProductFPO coreFPO : coreList)
							{
								// Each core product goes through this same method with the same
								// quantity, so its own availability checks, dialogs and core
								// lookup apply as well.
								addProductToSO(coreFPO.getId(), qty, null, true);
							}
						}
					}
				}
				getController().setModified(true);
				displayOnLineDisplay(soItem);
			}
			catch (IllegalArgumentException e)
			{
				LOGGER.log(Level.ERROR, e.getMessage(), e);
				new OptionMessage(e.getMessage());
				UtilGui.showErrorMessageDialog(e.getMessage(), "SO Item Error");
				quantityFormattedTextField.requestFocus();
				return null;
			}
			catch (Exception e)
			{
				LOGGER.log(Level.ERROR, e.getMessage(), e);
				quantityFormattedTextField.requestFocus();
				return null;
			}
			// Reached only when no step above returned, so a failed add leaves the table and the
			// product box as they were.
			populateItemsTable();
			pnlQAProduct.setSelectedID(-1);
		}
		if (changeQty)
		{
			quantityFormattedTextField.setQuantity(Quantity.quantityOne);
		}
		quantityFormattedTextField.requestFocus();
		return soItem;
	}

	/**
	 * Method to set Product Custom Field values to SO Item custom Fields.
	 *
	 * @param productId The product ID to map the Product Custom Fields.
	 * @param soItem    The SO Item to map the Product Custom Fields.
	 */
	private void mapCustomFields(int productId, SOItem soItem)
	{

		EVEvent request = getEveManager().createRequest("Custom Field",
				"getCustomFieldValues");
		request.addObject(KeyConst.TABLE_ID, RecordTypeConst.PRODUCT);
		request.add(KeyConst.RecordID, productId);
		EVEvent response = getEveManager().sendAndWait(request);

		List<CustomField> productCustomFieldList = response.getList(
				KeyConst.CUSTOM_FIELDS,
				CustomField.class);

		CustomFieldModule.mapCustomFields(
				productCustomFieldList,
				soItem.getCustomFieldList());
	}

	private void addButtonActionPerformed(boolean changeQty)
	{
		Quantity quantity = quantityFormattedTextField.getQuantity();
		int selectedProductID = pnlQAProduct.getSelectedID();

		if (selectedProductID <= 0)
		{
			// An empty product box returns quietly; only typed text that matched no product beeps
			// and reports.
			if ((pnlQAProduct.getComboBox().getSelectedText() != null)
					&& !pnlQAProduct.getComboBox().getSelectedText().isEmpty())
			{
				Toolkit.getDefaultToolkit().beep();
				UtilGui.showErrorMessageDialog("Unknown Product",
						"No Product");
			}
			return;
		}

		addProductToSO(selectedProductID, quantity, null, changeQty);
	}

	private void productTreeMouseClicked(MouseEvent evt)
	{
		// A single click on exactly one product shows its stats, a double click adds the
		// selection, and anything else clears the panel with id 0.
		if (evt.getClickCount() == 1)
		{
			if (productTree.getSelectionCount() == 1)
			{
				TreeNodeData data = (TreeNodeData) productTree.getSelectedNode()
						.getUserObject();
				if (data.isProduct())
				{
					inventoryStatsPanel.setSelectedID(data.getProductID());
					return;
				}
			}
		}
		else if (evt.getClickCount() == 2)
		{
			btnAddProductFromTreeActionPerformed();
			return;
		}

		inventoryStatsPanel.setSelectedID(0);
	}

	private void btnAddProductFromTreeActionPerformed()
	{
		if (productTree.getSelectionCount() == 0)
		{
			UtilGui.showErrorMessageDialog("Please select a Product from the Tree.",
					"No Product Selected");
			return;
		}

		NodeItem[] nodeItems = productTree.getSelectedNodes();

		// The quantity is read once, so every selected product gets the same amount even though
		// each add resets the field to one.
		Quantity quantity = quantityFormattedTextField.getQuantity();

		for (NodeItem node : nodeItems)
		{
			TreeNodeData data = (TreeNodeData) node.getUserObject();
			// Non-product nodes are skipped.
			if (data.isProduct())
			{
				addProductToSO(data.getProductID(), quantity, null, true);
			}
		}
	}

	/**
	 * Method to add payment for the selected SO.
	 */
	private void btnPaymentActionPerformed()
	{
		// The SO is saved first; a failed save stops the payment.
		if (!saveSO(false, false))
		{
			return;
		}

		POSTransaction posTransaction = getPOSTransaction();

		if (posTransaction.getPreviousPayments().size() > 0)
		{
			// Multi-currency amounts are shown only when it is enabled, the SO has a currency and
			// the customer currency is known.
			boolean showMultiCurrency = (CurrencyModule.isMultiCurrency()
					&& so.getSoFpo().getCurrencyId() > 0
					&& so.getCustomerCurrency() != null);
			PreviousPaymentsDialog previousPaymentsDialog = new PreviousPaymentsDialog(
					so.getSoFpo().getNum(), posTransaction, so.getCustomerCurrency(),
					showMultiCurrency);
			previousPaymentsDialog.setVisible(true);
			// Anything but OK on the previous-payments dialog ends without opening the payment
			// dialog.
			if (previousPaymentsDialog.getChoice() != JOptionPane.OK_OPTION)
			{
				return;
			}
		}

		PaymentDialog dlgPayment = new PaymentDialog(posTransaction, true,
				reportViewer);

		dlgPayment.setVisible(true);

		populateTotalPaid();

		if (dlgPayment.shouldQuickFulfill())
		{
			btnQuickFulfillActionPerformed();
		}

		// The SO is reloaded from its id so the form shows what payment and fulfilment changed.
		loadData(so.getSoFpo().getId());

	}

}
