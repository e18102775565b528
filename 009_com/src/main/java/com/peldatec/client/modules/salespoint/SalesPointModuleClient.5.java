package com.peldatec.client.modules.salespoint;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.salespoint.data.SalesPointItemRowData;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.so.SODropShipChecker;
import com.peldatec.client.modules.so.dialogs.AlternateProductSearch;
import com.peldatec.client.modules.so.dialogs.DlgInvShort;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.product.dialogs.ProductSearchDialog;
import com.peldatec.common.swing.swingutil.parampanels.PPStringSalesPointProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.brains.sales.PricingManager;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Sales point client that adds products to the current sales order and keeps the items table,
 * prices and product entry panel in step with it.
 */
public class SalesPointModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {

	private static final Logger LOGGER = FBLogger.getLogger(SalesPointModuleClient.class);

	private FBTableModel<SalesPointItemRowData> mdlSoItems;

	protected SO so;

	private LogicSalesClient logicSalesClient;
	private PPStringSalesPointProductNum pnlQAProduct;
	private FBTextFieldQuantity quantityFormattedTextField;
	protected FBComboBox<LocationGroupRowData> lgLookupComboBox;

	/**
	 * Adds a product to the sales order and returns the line that took the quantity, or null if
	 * nothing was added. A product ID of zero or less, or a quantity of zero or less, adds nothing
	 * but still resets the product panel.
	 */
	private SOItem addProductToSO(int productID, Quantity qty) {
		// Member classes required
		DlgInvShort dlgInvShort = new DlgInvShort();

		// Local variables required
		Quantity originalQty = qty;
		SOItem soItem = null;
		SOItem tempSoItem = null;

		int prodID;
		PartFPO partFpo = null;
		boolean finishedAdding;
		boolean addCorePart;

		boolean foundMatch = false;
		if (productID > 0 && qty.greaterThan(0)) {
			try {

				addCorePart = true;
				finishedAdding = false;
				// The loop repeats until one branch sets finishedAdding. A refused drop ship or a
				// declined alternate rebuilds the item and checks availability again.
				while (!finishedAdding) {
					soItem = so.createSOItem();
					soItem.setProductID(productID, so.getSoFpo().getCustomerId());
					partFpo = soItem.getPartFPO();

					// see if this item has already been added to the sales order
					for (Iterator<SOItem> i = so.getSoItems().iterator(); i.hasNext();) {
						SOItem existingSOItem = i.next();

                        // Merging into an existing line needs the same product and line type, no
                        // manufacture orders, and no kit parent. The line must also be a sale or
                        // credit return, or the new item a drop ship.
                        if (existingSOItem.getSalesOrderItemFPO().getProductId() == productID
                                && existingSOItem.getSalesOrderItemFPO().getTypeId() == soItem.getSalesOrderItemFPO().getTypeId()
                                && existingSOItem.getMoItems().size() == 0 &&
                                (existingSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SALE.getId()
                                        || existingSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.CREDIT_RETURN.getId() ||
                                        soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.DROP_SHIP.getId())
                                && !existingSOItem.hasKitParentLink()) {

                            // convert quantity so it can be compared
							Quantity qtyToAdd = UOMUtil.convertQty(getEveManager(), qty,
									existingSOItem.getProductFPO().getUomId(), existingSOItem.getSalesOrderItemFPO().getUomId());

							// The existing line's quantity to fulfil grows by the new amount. For
							// example, 3 on the line plus 2 added gives 5, and the existing line
							// replaces the new one.
							qty = existingSOItem.getSalesOrderItemFPO().getQtyToFulfill().add(qtyToAdd);
							soItem = existingSOItem;
							foundMatch = true;
							break;
						}
					}

					if (!soItem.getProductFPO().isKitFlag()) {
						// not a kit - sale and shipping items are checked for availability, others are added directly
						if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SALE.getId()
								|| soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SHIPPING.getId()) {

							//Check to see if this is manufactured or purchased and if
							// there is an inventory quantity available

							Quantity partQty = qty;
							// Availability is checked in the part's UOM, so the quantity is
							// converted when the line UOM differs.
							if (soItem.getSalesOrderItemFPO().getUomId() != partFpo.getUomId()) {
								partQty = UOMUtil.convertQty(getEveManager(), qty, soItem.getSalesOrderItemFPO().getUomId(),
										partFpo.getUomId());
							}

							switch (getLogicSalesClient()
									.checkAvailable(partFpo, partQty, so, lgLookupComboBox.getSelectedID(), soItem,
											soItem.getSalesOrderItemFPO().getUomId(), getEveManager(), this, dlgInvShort)) {
								case 0: // want to abort
									if (foundMatch) {
										// we need to adjust the quantity back to what it was before it was cancelled due to no inventory - we don't want to add anything.
										Quantity qtyToSubtract = UOMUtil.convertQty(getEveManager(), originalQty,
												soItem.getProductFPO().getUomId(), soItem.getSalesOrderItemFPO().getUomId());
										qty = qty.subtract(qtyToSubtract);
									}
									return null;
								case 1: // wants to partially fill the order
									if (!foundMatch) {
										try {
											so.addItem(soItem);
										} catch (FbiException e) {
											UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
											return null;
										}
									}
									finishedAdding = true;
									break;
								case 2: // add a drop ship item
									// A drop ship line always starts fresh with the quantity the
									// caller asked for, even when a match was found.
									if (SODropShipChecker.checkVendorRelationShip(getEveManager(), soItem.getPartID())) {
										soItem = createNewSOItem(soItem, so);
										qty = originalQty;
										soItem.setTypeID(SOItemTypeConst.DROP_SHIP.getId());

										// We will always just add a drop ship item directly.
										try {
											so.addItem(soItem);
											finishedAdding = true;
										} catch (FbiException e) {
											UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
											return null;
										}
									} else  if (foundMatch){
										// we need to adjust the quantity back to what it was before it was cancelled due to no inventory - we don't want to add anything.
										Quantity qtyToSubtract = UOMUtil.convertQty(getEveManager(), originalQty,
												soItem.getProductFPO().getUomId(), soItem.getSalesOrderItemFPO().getUomId());
										qty = qty.subtract(qtyToSubtract);
									}

									break;
								case 3: // possible alternatives to part
                                    // The alternate is added by a full recursive call using the
                                    // quantity in the text field, not qty. Setting the panel first
                                    // makes the entry panel show the alternate.
                                    prodID = LogicSalesClient
                                            .getAlternativeProductID(new AlternateProductSearch(baseFrame, getEveManager(), productID));

									if (prodID > 0) {
										// putting the alternate product in the text field
                                        pnlQAProduct.setSelectedID(prodID);
                                        SOItem alternateSoItem = addProductToSO(prodID, quantityFormattedTextField.getQuantity());
                                        if (alternateSoItem != null) {
											finishedAdding = true;
                                        }
                                    }

									if (foundMatch) {
										// we need to adjust the quantity back to what it was before it was cancelled due to no inventory - we don't want to add anything.
										Quantity qtyToSubtract = UOMUtil.convertQty(getEveManager(), originalQty,
												soItem.getProductFPO().getUomId(), soItem.getSalesOrderItemFPO().getUomId());
										qty = qty.subtract(qtyToSubtract);
									}

									break;
								case 4: // wants to manufacture the item
									tempSoItem = so.createSOItem();
									tempSoItem.setProductID(productID, so.getSoFpo().getCustomerId());
									// The wizard works on a separate item. Cancelling it adds
									// nothing.
									if (!showAddSOItemWizard(tempSoItem, qty, true, true, foundMatch)) {
										return null;
									}
									// If the wizard made manufacture orders, that item becomes the
									// line with the caller's quantity. Otherwise a merged line
									// keeps its combined quantity.
									if (tempSoItem.getMoItems().size() > 0) {
										// MO's made from the SOItem
										soItem = tempSoItem;
										qty = originalQty;
									} else {
										// reservation of available inventory
										if (!foundMatch) {
											soItem = tempSoItem;
										}
									}
									finishedAdding = true;
									break;
								case 5: // sold a non-inventory item
									if (!foundMatch) {
										try {
											so.addItem(soItem);
										} catch (FbiException e) {
											UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
											return null;
										}
									}

									// For non-inventory items the quantity comes from the item
									// itself rather than the merged total.
									qty = soItem.getQuantity();
									finishedAdding = true;
									break;
								default:
									// No line is placed, so core products are not looked up
									// either.
									addCorePart = false;
									finishedAdding = true;
							}
							// end switch
						} else {
							if (!foundMatch) {
								try {
									so.addItem(soItem);
								} catch (FbiException e) {
									UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
									return null;
								}
							}
							finishedAdding = true;
						}
					} else { // is a kit so lets deal with that
						// It could be a Configurable Kit, Grouped Kit, or just a standard kit.
						showAddSOItemWizard(soItem, qty, false, true);
                        resetProductPanel();
						finishedAdding = true;
					}
				}

				soItem.setQtyToFulfill(qty);
                // The price prompt appears only when an existing line was changed. New lines take
                // the best price without asking.
                updateToBestPrice(soItem, getEveManager(), foundMatch);
				if (soItem.getPartFPO().getTypeId() == PartTypeConst.SHIPPING.getId()) {
					soItem.setType(SOItemTypeConst.SHIPPING);
				}

				try {
					// The quantity must convert exactly to the base unit ("each") under the line's
					// UOM, or nothing further is done.
					UOMQuantity proposedQuantity = new UOMQuantityImpl(qty, soItem.getUom());
					UOMUtil.testQuantityWithUOM(proposedQuantity);
				} catch (FbiException e) {
					UtilGui.showErrorMessageDialog("Value must be able to convert correctly to each", "Invalid Quantity");
					return null;
				}

				logicSalesClient.checkPrice(soItem);

				if (SystemPropertyConst.SO_CONFIRM_ZERO_MONEY.getBoolean() && soItem.getProductFPO().getPrice().isZero()) {
					UtilGui.showMessageDialog("Current Price of this Product is Zero.\nPlease make corrections if necessary.",
							"Price is Zero", JOptionPane.QUESTION_MESSAGE);
				}

				quickPick(soItem);
				populateItemsTable(soItem.getSalesOrderItemFPO().getSoLineItem());

				if (addCorePart) {
					// check to see if there are any core parts - don't do the request if there is nothing to look up
					String coreMask = SystemPropertyConst.PRODUCT_CORE_MASK.getString();
					// Core products are only requested when a core mask is set, which avoids a
					// server round trip per add.
					if (null != coreMask && coreMask.length() > 0) {
						EVEvent event;
						EVEvent response;
						List<ProductFPO> coreList;

						event = getEveManager().createRequest("Product", "getCoreProducts");
						// The core lookup key is the product number followed by the mask.
						event.add("Product Number", soItem.getSalesOrderItemFPO().getProductNum() + coreMask);
						response = getEveManager().sendAndWait(event);
						// A message type of 201 is treated as a failed request, as in
						// checkPricingManager.
						if (response.getMessageType() == 201) {
							UtilGui.showErrorMessageDialog("Could not add core products.", "SO Item Error");
						} else {
							coreList = (List<ProductFPO>) response.getObject("coreProduct");
							for (ProductFPO coreFPO : coreList) {
								// Each core product is added with the caller's original quantity
								// through the same method, so it can trigger its own core lookup.
								addProductToSO(coreFPO.getId(), originalQty);
							}
						}
					}
				}

				getController().setModified(true);
				displayOnLineDisplay(soItem);

			} catch (IllegalArgumentException e) {
                LOGGER.log(Level.ERROR, e.getMessage(), e);
				UtilGui.showErrorMessageDialog(e.getMessage(), "SO Item Error");
				pnlQAProduct.requestFocusInWindow();
				return null;
			} catch (Exception e) {
                LOGGER.log(Level.ERROR, e.getMessage(), e);
				pnlQAProduct.requestFocusInWindow();
				return null;
			}

		}
		resetProductPanel();

		return soItem;
	}

	private SOItem createNewSOItem(SOItem soItem, SO so) {
		//  Duplicating the SO item that is passed to us as a parameter
		// so we can add it to the current SO being processed
		SOItem newItem = so.createSOItem();
		newItem.setProductID(soItem.getSalesOrderItemFPO().getProductId(), so.getSoFpo().getCustomerId());
		newItem.setUom(soItem.getUom());

		return newItem;
	}

    private void resetProductPanel() {
        pnlQAProduct.setSelectedID(-1);
        quantityFormattedTextField.setQuantity(Quantity.quantityOne);
        pnlQAProduct.requestFocusInWindow();
    }

    /**
     * Selects the table row for the given line number. Numbers below 1 or an empty table are
     * ignored.
     */
    private void setSelectedLineNumber(int lineNumber) {
		if (lineNumber < 1) {
			return;
		}

		if (mdlSoItems.getRowCount() < 1) {
			return;
		}

		// check to see if the line number is larger than the table
		int numItems = so.getNumItems();
		// A number past the item count is clamped to the line number of the last table row.
		if (lineNumber > numItems) {
			lineNumber = mdlSoItems.getRow(mdlSoItems.getRowCount() - 1).getLineItem();
		}

		// go through the table and findout if we find that line number
		for (int i = 0; i < mdlSoItems.getRowCount(); i++) {
			final SalesPointItemRowData tempRowData = mdlSoItems.getRow(i);

			if (lineNumber == tempRowData.getLineItem()) {
				mdlSoItems.getTable().getSelectionModel().setSelectionInterval(i, i);
				return;
			}
		}
	}

	/**
	 * Loads a pricing manager only when the item has none. A failed request leaves it null.
	 */
	public static void checkPricingManager(SOItem soItem, EVEManager eveManager) {
		if (soItem.getPricingManager() == null) {
			// we didn't get a pricing manager at init time
			EVEvent event = eveManager.createRequest("Pricing Rule", "getPricingList");
			event.add("product", soItem.getSalesOrderItemFPO().getProductId());
			event.add("customer data", soItem.getSO().getSoFpo().getCustomerId());
			event = eveManager.sendAndWait(event);
			if (event == null || event.getMessageType() == 201) {
				// we couldn't retreive a pricing manager
			} else {
				PricingManager pricingManager = (PricingManager) event.getObject("pricing manager");

				soItem.setPricingManager(pricingManager);
			}
		}

	}

	/**
	 * Update SO Item's Price to best price
	 */
	public static void updateToBestPrice(SOItem soItem, EVEManager eveManager) {
		updateToBestPrice(soItem, eveManager, true);
	}

	/**
	 * Update SO Item's Price to best price
	 */
	public static void updateToBestPrice(SOItem soItem, EVEManager eveManager, boolean prompt) {
		// Items with no product are left unpriced.
		if (soItem.getSalesOrderItemFPO().getProductId() <= 0 || soItem.getProductFPO() == null) {
			return;
		}

        // Kits that do not use their own price keep their current price.
        if (isKitNotUpdatable(soItem)) {
            return;
        }

		checkPricingManager(soItem, eveManager);

		// now get the best price

		UOM productUOM = UOMUtil.getUOM(soItem.getProductFPO().getUomId());
		UOMQuantity itemQty = new UOMQuantityImpl(soItem.getQuantity(), soItem.getUom());

		// Pricing uses the quantity expressed in the product's UOM. For example, 2 boxes of 12
		// with the product sold by each is priced as 24 each.
		UOMQuantity productQty = new UOMQuantityImpl(itemQty.getQuantity(productUOM), productUOM);

		// Price rules are evaluated at the order's creation date, or now when the item has no
		// order.
		Date date = (soItem.getSO() == null) ? new Date() : soItem.getSO().getSoFpo().getDateCreated();

		Money bestPrice = soItem.getPricingManager().getPrice(productQty.getQuantity(productQty.getBaseUOM()), date);

		// The price comes per product base unit. It is converted when the item's base UOM differs
		// so it compares with the line's unit price.
		if (productQty.getBaseUOM().getUomId() != itemQty.getBaseUOM().getUomId()) {
			// lets convert the price into price per standard unit for the item
			bestPrice = UOMUtil.convertMoney(eveManager, bestPrice, productQty.getBaseUOM().getUomId(),
					itemQty.getBaseUOM().getUomId());
		}

		// if we are a credit return, misc credit or a negatively priced kit then negate the price before making any comparison
		if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.CREDIT_RETURN.getId()
				|| soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.MISC_CREDIT.getId()
                || soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()
                    && soItem.getSalesOrderItemFPO().getUnitPrice().isNegative()) {
			bestPrice = bestPrice.negate();
		}

		if (!bestPrice.equals(soItem.getSalesOrderItemFPO().getUnitPrice())) {
			if (prompt) {
				String msg = "Do you want to update to the new price of " + bestPrice.toFullString() + " ?";
				if (UtilGui.showConfirmDialog(msg, "New price for " + soItem.getSalesOrderItemFPO().getProductNum() + " - "
						+ soItem.getSalesOrderItemFPO().getDescription(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					soItem.setUnitPrice(bestPrice);
				}
			} else {
				soItem.setUnitPrice(bestPrice);
			}
		}
	}

    /**
     * True for kits whose own price is not used.
     */
    protected static boolean isKitNotUpdatable(SOItem soItem) {
        if (soItem.getProductFPO() != null) {
            ProductFPO productFPO = soItem.getProductFPO();
            if (productFPO.isKitFlag() && !productFPO.isUsePriceFlag()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the line for one kit component, recursing for nested kits. An Exception aborts adding
     * the whole kit.
     */
    private ArrayList<SOItem> createKitSOItem(int productID, Quantity qty, int typeID) throws Exception {
		ArrayList<SOItem> soItemList = new ArrayList<SOItem>();

		SOItem soItem = so.createSOItem();
		soItem.setProductID(productID, so.getSoFpo().getCustomerId());

		logicSalesClient.checkPrice(soItem);

		PartFPO partFpo = soItem.getPartFPO();
		int result;

		soItem.setTypeID(typeID);

		if (SystemPropertyConst.SO_CONFIRM_ZERO_MONEY.getBoolean() && soItem.getProductFPO().getPrice().isZero()) {
			// Price is zero! confirm that we are want this SO Item added
			UtilGui.showMessageDialog("Current Price of this Product is Zero.\nPlease make corrections if necessary.",
					"Price is Zero", JOptionPane.QUESTION_MESSAGE);

		}

		// Integral UOMs reject fractional quantities. For example, 2 kits × 1.5 each gives 3.0,
		// which is accepted, while 2.5 is rejected.
		if (UOMUtil.isIntegral(getEveManager(), partFpo.getUomId()) && !qty.isIntegral()) {
			throw new IllegalArgumentException("The UOM of this part does not allow for fractional amounts.");
		}

		if (soItem.getProductFPO().isKitFlag()) {
			soItemList = addKit(soItem, qty);
		} else {
			boolean config = partFpo.isConfigurable() || partFpo.isAlwaysManufacture();
			if (config) {
				configureNewSOItem(soItem);
			} else {
				// only sale items are checked for availability
				if (soItem.getType() == SOItemTypeConst.SALE) {
					//Check to see if this is manufactured or purchased and if there is an inventory quantity available
					switch (getLogicSalesClient()
							.checkAvailable(partFpo, qty, so, lgLookupComboBox.getSelectedID(), soItem,
									soItem.getSalesOrderItemFPO().getUomId(), getEveManager(), this, new DlgInvShort())) {
						case 1: // wants to partially fill the order
							break;
						case 2: // wants a drop ship item added
							SODropShipChecker.checkVendorRelationShip(getEveManager(), soItem.getPartID());
							soItem.setType(SOItemTypeConst.DROP_SHIP);
							break;
						case 3: // possible alternatives to part
							int prodID = LogicSalesClient
									.getAlternativeProductID(new AlternateProductSearch(baseFrame, getEveManager(), productID));
							if (prodID > 0) {
								// putting the alternative product into the textfield
                                pnlQAProduct.setSelectedID(prodID);
								// The alternate goes through the normal add path on its own. This
								// item still continues below.
								addButtonActionPerformed();
							}
							break;
						default:
							// item not added - ask whether the rest of the kit should still be added
							result = UtilGui.showConfirmDialog("You chose to not add the "
										+ soItem.getSalesOrderItemFPO().getProductNum() + " to the Sales Order.\n"
										+ "Do you want to add the remaining Kit Items?",
							"Add Kit", JOptionPane.YES_NO_OPTION);
							// Declining stops the entire kit. Accepting skips only this component
							// by returning an empty list.
							if (result != JOptionPane.YES_OPTION) {
								throw new Exception("Kit add cancelled.");
							}
							return soItemList;
					}
				}
			}

			soItem.setQuantity(qty);

			soItemList.add(soItem);
		}

		getController().setModified(true);
		// convert to standard shipping item
		if (soItem.getPartFPO().getTypeId() == PartTypeConst.SHIPPING.getId()) {
			soItem.setType(SOItemTypeConst.SHIPPING);
		}

		return soItemList;
	}

	/**
	 * Expands a kit into lines. Configurable kits go to the wizard instead, and grouped kits add
	 * their parent line first.
	 */
	private ArrayList<SOItem> addKit(SOItem soItem, Quantity qty) throws Exception {
		ArrayList<SOItem> soItemList = new ArrayList<SOItem>();

		soItem.setTypeID(SOItemTypeConst.KIT.getId());
		soItem.setQuantity(qty);

		// if the kit is configurable, then immediately configure it.
		if (isKitConfigurable(soItem.getSalesOrderItemFPO().getProductId())) {
			configureNewSOItem(soItem);
		} else {
			if (soItem.getProductFPO().isKitGroupedFlag()) {
				soItemList.add(soItem);
			}

			// this kit will contain potentially lots of parts, so we need to process them
			EVEvent event = getEveManager().createRequest("Product", "getKitItems");
			event.add("ID", soItem.getSalesOrderItemFPO().getProductId());

			EVEvent response = getEveManager().sendAndWait(event);

			ArrayList<KitItem> kitItemList = (ArrayList<KitItem>) response.getObject("kitItemList");

			for (KitItem kitItem : kitItemList) {
				// Component quantity is the default per-kit quantity times the kit quantity. For
				// example, 3 per kit × 2 kits gives 6.
				soItemList.addAll(createKitSOItem(kitItem.getProduct().getID(), kitItem.getQtyDefault().multiply(qty), kitItem.getSOItemTypeID()));
			}
		}
		return soItemList;
	}

	private boolean isKitConfigurable(int productID) {
		EVEvent request = getEveManager().createRequest("Product", "isKitConfigurable");
		request.add("ID", productID);
		EVEvent response = getEveManager().sendAndWait(request);
		return response.getBoolean("isConfigurable");
	}

	/**
	 * Pending table edits are committed first so the add works on current data.
	 */
	private void addButtonActionPerformed() {

        mdlSoItems.stopEditing();

		if (!verifyCustomerSelected()) {
			return;
		}
		Quantity quantity = quantityFormattedTextField.getQuantity();
		// The product ID is read before any search dialog opens.
		int selectedProductID = pnlQAProduct.getSelectedID();

		if (selectedProductID <= 0) {
			//need to call new product search
            ProductSearchDialog.doProductSearch(pnlQAProduct.getComboBox(), so.getSoFpo().getCustomerId());
            ProductSearchDialog.clearCache();
        }

		addProductToSO(selectedProductID, quantity);
	}

	private void configureNewSOItem(SOItem soItem) {
		//Showing the Add SO Item Wizard
		showAddSOItemWizard(soItem);
	}

	/**
	 * Tax items are updated before tax data, then focus returns to the product panel.
	 */
	private void taxRateLookupComboBoxActionPerformed() {
		updateTaxItems();
		updateTaxData();
        pnlQAProduct.requestFocusInWindow();
	}

}
