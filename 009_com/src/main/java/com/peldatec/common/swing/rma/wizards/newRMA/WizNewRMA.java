/*
 * Builds one RMA item through a wizard, either from scratch or from an existing sales order item.
 * From scratch, only the product step and an indeterminate placeholder are shown at first, and
 * hidingStep replaces the placeholder with concrete steps once the product step is left. From an
 * order, the constructor fixes the whole step list up front. Every step edits the same rmaItem
 * instance. getProductInfo loads the part, product and part tracking list that later steps read.
 * finish copies the verify link and tracking into rmaItem, while cancel drops rmaItem and rma so
 * both getters return null.
 */
package com.peldatec.common.swing.rma.wizards.newRMA;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.tables.part.PartRecord;
import com.peldatec.common.tables.product.ProductRecord;
import com.peldatec.common.tables.soitem.SOItemRecord;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.RMAModule;
import com.peldatec.jdbm.RecordCore;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.rma.RMA;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class WizNewRMA extends WizardController
{

	private EVEManager eveManager;

	private int customerID;
	private int productID;

	private RMA rma;
	private RMAItem rmaItem;

	private PartRecord partRecord;
	private ProductRecord productRecord;
	private ArrayList<PartTracking> partTrackingList;

	private SelectRMAStep stpSelectRMA;
	private ProductStep stpProduct;
	private VerifyStep stpVerifyOrder;
	private TrackingSearchStep stpTrackingSearch;
	private TrackingStep stpTracking;
	private TypeStep stpType;
	private QuantityStep stpQuantity;

	/**
	 * Constructor used from scratch, without an existing order
	 */
	public WizNewRMA(EVEManager eveManager, int customerID)
	{

		this.eveManager = eveManager;
		this.customerID = customerID;

		// Created before the steps because each step receives this same instance and writes into
		// it.
		rmaItem = RMAModule.createNewRMAItem();

		stpProduct = new ProductStep(eveManager, rmaItem, this);
		// The tracking and type steps are built now but added to the step list only in hidingStep,
		// after the product is known.
		stpTracking = new TrackingStep(rmaItem);
		stpType = new TypeStep(eveManager, rmaItem);

		addStep(stpProduct);
		// Placeholder for steps that cannot be known until a product is chosen; hidingStep removes
		// it and adds the real steps.
		addIndeterminateStep();

	}

	/**
	 * Constructor used from an existing order
	 */
	public WizNewRMA(EVEManager eveManager, int customerID, SOItem soItem, String locGroup)
	{

		this.eveManager = eveManager;

		this.customerID = customerID;

		productID = soItem.getProductID();
		// Must run before setupRMAItem, which reads productRecord and partRecord. If the reply is
		// of type 201 both stay null, and the product number and tracking lookups are skipped.
		getProductInfo(productID, true);

		rmaItem = RMAModule.createNewRMAItem();
		this.setupRMAItem(soItem.getID());

		stpSelectRMA = new SelectRMAStep(eveManager, customerID, locGroup);
		addStep(stpSelectRMA);

		stpQuantity = new QuantityStep(eveManager, rmaItem);
		// Without part details from the product lookup, the order UOM serves as both source and
		// target.
		stpQuantity.setupUOM(partRecord != null ? partRecord.getUomID() : soItem.getUOMID(), soItem.getUOMID());
		addStep(stpQuantity);

		// The tracking step is only created for tracked parts; otherwise stpTracking stays null
		// and finish leaves tracking as setupRMAItem set it.
		if (partRecord != null)
		{
			if (partRecord.isTrackingFlag())
			{
				stpTracking = new TrackingStep(rmaItem);
				addStep(stpTracking);
			}
		}

		stpType = new TypeStep(eveManager, rmaItem);
		addStep(stpType);

	}

	@Override
	public String getWizardTitle()
	{
		return "New RMA Item";
	}

	@Override
	public void finish()
	{

		// stpVerifyOrder exists only if the product step asked for order or tracking verification.
		if (stpVerifyOrder != null)
		{
			RMAItemLink rmaItemLink = stpVerifyOrder.getRMAItemLink();
			if (rmaItemLink != null)
			{
				rmaItem.addToRMALinksList(rmaItemLink);
			}
		}

		if (stpTracking != null && partRecord.isTrackingFlag())
		{
			rmaItem.setTracking(stpTracking.getTracking());
		}

	}

	@Override
	public void cancel()
	{
		// After cancel, getRMAItem and getRMA return null, so callers must expect null.
		rmaItem = null;
		rma = null;
	}

	@Override
	public Dimension getPreferredStepSize()
	{
		return new Dimension(555, 400);
	}

	public PartRecord getPartRecord()
	{
		return partRecord;
	}

	@Override
	public void showingStep(WizardStep step)
	{
		// Steps are removed from the last index down to the current step number, working backward
		// so the indices still to be removed do not shift. The placeholder is then restored so the
		// later steps are rebuilt when the product step is left again.
		if (step instanceof ProductStep && this.getLastAction() == 20)
		{
			List stepsList = getSteps();
			int stopIndex = getCurrentStepNum();
			for (int i = stepsList.size() - 1; i >= stopIndex; i--)
			{
				removeStep(i);
			}
			addIndeterminateStep();
			fireContentChanged();
		}
		else if (step instanceof TrackingStep && this.getLastAction() == 30)
		{

			// Only when the part has tracking entries: re-enables non-serial entry and sizes the
			// tracking step from the quantity converted to the part UOM.
			if (!partTrackingList.isEmpty())
			{
				stpTracking.setEnableNonSN(true);
				stpTracking.setPartTracking(partTrackingList);
				stpTracking.init(stpQuantity.getQtyInPartUOM());
			}
		}
	}

	@Override
	public void hidingStep(WizardStep step)
	{
		// The new steps are appended in this order: the optional tracking search, then verify,
		// then quantity, then tracking (only if the part has tracking entries), then type.
		if (step instanceof ProductStep && this.getLastAction() == 30)
		{

			removeIndeterminateStep();

			if (stpProduct.isVerifyOrderRequested())
			{
				stpVerifyOrder = new VerifyStep(eveManager, rmaItem, productRecord, partRecord, customerID, true);
				addStep(stpVerifyOrder);
			}
			else if (stpProduct.isVerifyTrackingRequested())
			{
				stpTrackingSearch = new TrackingSearchStep(partRecord, partTrackingList);
				addStep(stpTrackingSearch);

				stpVerifyOrder = new VerifyStep(eveManager, rmaItem, productRecord, partRecord, customerID, false);
				addStep(stpVerifyOrder);
			}
			else
			{
				// Neither verification path was requested, so any earlier links are replaced with
				// an empty list.
				rmaItem.setRMALinksList(new ArrayList());
			}

			stpQuantity = new QuantityStep(eveManager, rmaItem);
			// Both UOMs start as the part UOM; leaving VerifyStep later switches the target to the
			// found order item's UOM.
			stpQuantity.setupUOM(partRecord.getUomID(), partRecord.getUomID());
			addStep(stpQuantity);

			if (!partTrackingList.isEmpty())
			{
				// The constructor's stpTracking instance is reused on each pass, so it is cleared
				// first to drop entries from a previous product.
				stpTracking.clearTracking();
				stpTracking.setPartTracking(partTrackingList);
				addStep(stpTracking);
			}

			addStep(stpType);

			fireContentChanged();

		}
		else if (step instanceof SelectRMAStep && this.getLastAction() == 30)
		{
			rma = stpSelectRMA.getRMA();
			return;
		}
		else if (step instanceof TrackingSearchStep && this.getLastAction() == 30)
		{
			// The tracking search results feed the verify step, which hidingStep added directly
			// after the search step.
			stpVerifyOrder.executeTrackingSearch(stpTrackingSearch.getTracking(), stpTrackingSearch.searchAllCustomers());

		}
		else if (step instanceof VerifyStep && this.getLastAction() == 30)
		{
			stpQuantity.setupUOM(partRecord.getUomID(), stpVerifyOrder.getSOItemUOM());
			if (!stpVerifyOrder.isFound())
			{
				// No matching order was found, so tracking taken from it is discarded.
				stpTracking.clearTracking();
			}
		}
	}

	/**
	 * Sends getProductDetails for the given ID and blocks until the reply arrives. A reply of type
	 * 201 returns false, optionally after showing an error dialog, and leaves the fields
	 * unchanged. Any other reply overwrites the part, the product and the part tracking list.
	 */
	public boolean getProductInfo(int productID, boolean showMessage)
	{
		EVEvent request = eveManager.createRequest("Product", "getProductDetails");
		request.add("ID", productID);
		EVEvent reply = eveManager.sendAndWait(request);

		if (reply.getMessageType() == 201)
		{
			if (showMessage)
			{
				JOptionPane.showMessageDialog(this.getWizardDialog(), "Unable to communicate with the server.", "Server Error", JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}

		this.partRecord = new PartRecord((RecordCore) reply.getObject("Part"));
		this.productRecord = new ProductRecord((RecordCore) reply.getObject("Product"));

		this.partTrackingList = (ArrayList<PartTracking>) reply.getObject("partTrackingList");

		return true;
	}

	/**
	 * Reads productID, productRecord and partRecord, so the constructor sets them first.
	 */
	private void setupRMAItem(int soItemID)
	{
		rmaItem.setProductID(productID);
		if (productRecord != null)
		{
			rmaItem.setProductNum(productRecord.getNum());
		}

		// We want to create a link to the SO Item defaulting it in as the original order
		RMAItemLink rmaItemLink = FBObjectFactory.createRMAItemLink();
		rmaItemLink.setType("RMA");
		rmaItemLink.setToTable(SOItemRecord.RECORD_TYPE);
		rmaItemLink.setOrderType("SO");
		rmaItemLink.setToRecord(soItemID);
		rmaItemLink.setDescription("Original Sales Order");
		rmaItem.addToRMALinksList(rmaItemLink);

		// We want to add the tracking information from the SO Item
		if (partRecord != null)
		{
			if (partRecord.isTrackingFlag())
			{
				EVEvent request = eveManager.createRequest("RMA", "getTrackingData");
				request.add("soItemID", soItemID);
				EVEvent reply = eveManager.sendAndWait(request);

				// On a type 201 reply, tracking is left unset without a message.
				if (reply.getMessageType() != 201)
				{
					// The first Tracking becomes the result, and each later one with serial
					// tracking appends its serials into it; later non-serial entries are dropped.
					// For example, serial entries holding 2, 1 and 3 serials give one Tracking
					// with 6. An empty list sets null tracking.
					ArrayList<Tracking> tempTrackingList = (ArrayList<Tracking>) reply.getObject("tracking");
					Tracking finalTracking = null;
					for (Tracking tempTracking : tempTrackingList)
					{
						if (finalTracking == null)
						{
							finalTracking = tempTracking;
						}
						else
						{
							if (tempTracking.isTrackingSN())
							{
								finalTracking.getSerialList().addAll(tempTracking.getSerialList());
							}
						}
					}
					rmaItem.setTracking(finalTracking);
				}
			}
		}
	}

	public RMAItem getRMAItem()
	{
		return rmaItem;
	}

	public RMA getRMA()
	{
		return rma;
	}

}
