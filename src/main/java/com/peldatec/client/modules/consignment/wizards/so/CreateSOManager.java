/*
 * Builds a sales order from consignment part rows, saves it, then commits or finishes its pick
 * and, when configured, ships it. createSO must run first, because it creates the order that every
 * other method reads. It also fills the inactive and problem part lists and a tag-to-tracking map.
 * Callers then set the customer, addresses and date, call saveSO so the order gets its id, and
 * call finishSO, which walks the same rows again to rebuild the pick lines. All server work is
 * done by sending request events on the shared EVEManager and waiting for the reply.
 */
package com.peldatec.client.modules.consignment.wizards.so;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.so.SOModuleClient;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.UtilFbiMessage;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilXML;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.TableRowData;
import com.peldatec.eve.event.MesgConst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CreateSOManager {
	protected SO so = null;
	private static final Logger LOGGER = FBLogger.getLogger(CreateSOManager.class);
	private EVEManager eveManager = null;
	
	private List<TableRowData> tiList = new ArrayList<>();
	/**
	 * Read once from a system property in the constructor. When true, finishSO marks the pick
	 * finished and ships the order; otherwise it only commits the pick.
	 */
	private boolean autoFulfill = false;
	/**
	 * Set only at the end of finishSO, so it stays false if finishSO throws or is never called.
	 */
	private boolean success = false;
	
	/**
	 * Filled by createSO for rows whose tracking tracks something. finishSO looks up each row's
	 * tag here and uses the stored tracking in place of the pick item's own.
	 */
	private HashMap<Tag, Tracking> snMap = new HashMap<Tag, Tracking>();
	/**
	 * Part numbers of active rows with product id 0. createSO adds every such row, and finishSO
	 * adds a part only when it is not already listed, so the second pass does not double a part.
	 */
	private ArrayList<String> problemList = new ArrayList<String>();
	/**
	 * Part numbers of rows whose flag at index 18 is false; createSO and finishSO both skip these
	 * rows.
	 */
	private ArrayList<String> inactiveList = new ArrayList<String>();
	
	public CreateSOManager(EVEManager eveManager) {
		this.eveManager = eveManager;
		this.autoFulfill = SystemPropertyConst.CONSIGNMENT_AUTO_FINISH_SO.getBoolean();
	}
	
	/**
	 * saves the Sales Order
	 */
	public void saveSO() throws Exception {
		//check to make sure we have items.
		if (so.getSoItems().size() < 1){
			// An order where every row was inactive or had no product stops here, before any save
			// request is sent.
			throw new FBException("No valid products to sell.");
		}
		
		//In the event that the priority is 0 (NONE), we're going to set it to NORMAL
		if (so.getSoFpo().getPriorityId() == 0){
			// A priority id of 0 is replaced before the save. The order returned by save replaces
			// the field, so getSOID and finishSO read the id assigned on save.
			so.setPriority(PriorityConst.NORMAL);
		}
		
		//save the SO
		so = so.save(true,null,null,true);
		
	}
	
	public ArrayList<String> getInactiveList() {
		return inactiveList;
	}

	public void finishSO() throws Exception {
		EVEvent request = eveManager.createRequest("Picking", "getPick");
		request.add("OrderNum", so.getSoFpo().getId());
		request.add("OrderType", OrderTypeConst.SO.getId());
		EVEvent response = eveManager.sendAndWait(request);
		
		int err = response.getMessageType();
		// Only message type 102 is handled. Any other response skips the pick and ship steps, and
		// success is then left false below.
		if (err == MesgConst.MSG_RESPONSE){
			Pick pick = response.getObject("Pick", Pick.class);
			ArrayList<PickItem> itemList = pick.getItemsList();
			ArrayList<PickItem> newItemList = new ArrayList<PickItem>();
			
			//check to see if we can actually pick these items
			for(TableRowData data: tiList){
				// Rows use the same indexes as in createSO: 10 product id, 2 part number, 4
				// quantity, 12 tag, 13 part, 15 part UOM, 18 active flag.
				int productId = ((Integer)data.getData()[10]).intValue();
				
				//skip rows that createSO left out as inactive.
				if (!((Boolean)data.getData()[18]).booleanValue()){
					continue;
				}

				//if we have no valid product with this part.
				if (productId == 0){
					if (!problemList.contains((String)data.getData()[2])){
						problemList.add((String)data.getData()[2]);
					}
					continue;
				}
				
				EVEvent productRequest = eveManager.createRequest("Product", "getProductDetails");
				productRequest.add("ID", productId);
				EVEvent productResponse = eveManager.sendAndWait(productRequest);
				// Stays -1 when the product lookup replies with an exception, and -1 is then
				// passed on as the target UOM id.
				int productUOMID = -1;
				if (!productResponse.isMessageException()){
					ProductFPO product = productResponse.getObject("Product", ProductFPO.class);
					productUOMID = product.getUomId();
				}
				Quantity qty = (Quantity)data.getData()[4];
				
				UOM partUOM = (UOM)data.getData()[15];
				UOMQuantity partQuantity = new UOMQuantityImpl(qty, partUOM);
				Part part = (Part)data.getData()[13];
				Quantity convertQuantity;
				// The row quantity is converted to the part's UOM when the part picks in its own
				// UOM, else to the product's UOM, so that it can equal the quantity on a server
				// pick item.
				if(part.isPickInUOMofPart()){
					convertQuantity = partQuantity.getQuantity(Integer.valueOf(part.getUomID()));
				} else {					
					convertQuantity = partQuantity.getQuantity(Integer.valueOf(productUOMID));
				}
				
				// A match needs both the same part number and an equal converted quantity. The
				// matched item is removed from itemList, so a later row with the same part and
				// quantity takes the next item.
				PickItem origItem = getPickItem((String)data.getData()[2], convertQuantity, itemList);
				if (origItem == null){
					// Inactive rows are skipped above, as in createSO. A row that still finds no
					// pick item aborts the whole finish after the SO has already been saved.
					throw new Exception("Error with pick.  Not able to finish the order.");
				}
				// The match is rebuilt from its XML. The new item takes the row's quantity and
				// tag, the tracking stored by createSO for that tag if there is one (else the
				// original's tracking), and the original's UOM.
				PickItem pItem=(PickItem)UtilXML.getObject(origItem.getXml(), PickItemImpl.class);
				pItem.setQty(convertQuantity);
				
				Tag tag = (Tag)data.getData()[12];
				pItem.setTag(tag);
				Tracking track  = snMap.get(tag);
				if(track!=null){
					pItem.setTracking(track);
				}else{
					pItem.setTracking(origItem.getTracking());
				}
				pItem.setUOM(origItem.getUOM());
				
				
				newItemList.add(pItem);
			}
				
			// itemList now holds only the original items that no row matched. They follow the
			// rebuilt ones, so the saved pick keeps them as the server sent them.
			newItemList.addAll(itemList);
			pick.setItemsList(newItemList);
			
			if (autoFulfill){
				pick.setStatusID(PickStatusConst.FINISHED.getId());
			} else {
				pick.setStatusID(PickStatusConst.COMMITTED.getId());
			}
			
			EVEvent requestFinish = eveManager.createRequest("Picking", "savePick");
			try {
				requestFinish.addObject("Pick", pick);
				requestFinish.add("reloadPick", true);
				EVEvent responseFinish = eveManager.sendAndWait(requestFinish);
				// An exception reply is logged with the server's message, while the thrown
				// exception carries a fixed text for the user; an IOException from adding the pick
				// is wrapped with the same text.
				if (responseFinish.getMessageType() == MesgConst.MSG_EXCEPTION){
					String error = responseFinish.getString(KeyConst.MESSAGE);
					LOGGER.log(Level.ERROR, error);
					throw new Exception("Error finishing pick. Double check your pick items");
				}
			} catch (IOException e) {
				throw new Exception("Error finishing pick. Double check your pick items", e);
			}
			
			/* If auto fulfill is turned on, we should go ahead and 
			 * ship the order as well.
			 */
			if (autoFulfill){
				// Shipping runs only after the finished pick was saved, so an exception reply here
				// leaves the order saved and picked but not shipped.
				EVEvent requestShip = eveManager.createRequest("Shipping", "shipShipmentByOrder");
				requestShip.add("OrderID", so.getSoFpo().getId());
				requestShip.add("OrderTypeID", OrderTypeConst.SO.getId());
				requestShip.add("Fulfill Service Items", true);
				
				EVEvent responseShip = eveManager.sendAndWait(requestShip);
				if( responseShip.getMessageType() == MesgConst.MSG_EXCEPTION ){
					throw new Exception("Error Shipping. Your Order was not Shipped.");
				}
			}
		} 
		
		this.success = (err == MesgConst.MSG_RESPONSE);
	}
	
	public ArrayList<String> getProblemList() {
		return problemList;
	}

	/**
	 * Returns the first item with the given part number and an equal quantity, and removes it from
	 * the caller's list. The loop returns right after the removal, so iteration never resumes over
	 * the changed list. Returns null when no item matches.
	 */
	private PickItem getPickItem(String partNum, Quantity qty, ArrayList<PickItem> itemList) {
		for(PickItem item: itemList){
			if(item.getPart().getNum().equals(partNum) && item.getQty().equals(qty)){
				itemList.remove(item);
				return item;
			}
		}
		return null;
	}

	/**
	 * Builds the order in memory only; nothing is saved here. partList needs at least one row,
	 * because the first row supplies the location, its default customer, the location group and
	 * the class id for the whole order. The list is kept for finishSO. Throws when the location
	 * has no default customer (id below 1) or when a serial number check replies with an
	 * exception.
	 */
	public void createSO(List<TableRowData> partList) throws FbiException{
		
		//create the SO
		so = new SO(eveManager);
		
		//keep the part rows for finishing the pick
		tiList = partList;
		
		/*
		 * Get the location from the first
		 * tableRow in the list.
		 */
		TableRowData trItem			= partList.get(0);
		LocationFPO locationFPO		= (LocationFPO)trItem.getData()[11];
		Object[] args				= new Object[1];
		args[0]						= locationFPO.getName();
		
		if(locationFPO.getDefaultCustomerId() < 1){
			throw new FbiException(FbiMessage.LOCATION_CUST_NOT_FOUND, UtilFbiMessage.formatMessage(FbiMessage.LOCATION_CUST_NOT_FOUND, args));							
		}
		
		//set the customer
		so.setCustomerId(locationFPO.getDefaultCustomerId());
		if(SystemPropertyConst.SO_USE_CUSTOMER_DEF_SALESMAN.getBoolean()){
			
			EVEvent getCustEvent 	= eveManager.createRequest("Customer", "getCustomerDetails");
			getCustEvent.add("customer ID", so.getSoFpo().getCustomerId());
			EVEvent getCustResponse	= eveManager.sendAndWait(getCustEvent);
			// Any reply other than 201 that holds a customer is read as one, like the check in
			// setCustomerID.
			if(getCustResponse.getMessageType() != MesgConst.MSG_EXCEPTION && getCustResponse.getObject("customer", CustomerFPO.class) != null) {
				CustomerFPO customerFPO = getCustResponse.getObject("customer", CustomerFPO.class);
				int salesId				= customerFPO.getDefaultSalesmanId();
				
				if(salesId > 0){
					so.setSalesmanID(salesId);
				}
			}
		}
		
		so.getSoFpo().setPaymentTermsId(so.getDefaultPaymentTermsID());
		so.getSoFpo().setLocationGroupId(locationFPO.getLocationGroupId());
		
		int classID = ((Integer)trItem.getData()[17]).intValue();
		so.setQbClassId(classID);
		
		for(TableRowData itemRow : partList){
			
			// Each row ends one of three ways: inactive rows go to inactiveList, rows with product
			// id 0 go to problemList, and the rest become order items.
			boolean activeFlag = ((Boolean)itemRow.getData()[18]).booleanValue();
			if(!activeFlag){
				inactiveList.add((String)itemRow.getData()[2]);
				continue;
			}
			
			int productID = ((Integer)itemRow.getData()[10]).intValue();
			
			if(productID == 0){
				problemList.add((String)itemRow.getData()[2]);
				continue;
			}
			
			EVEvent request = eveManager.createRequest("Product", "getProductDetails");
			request.add("ID", productID);
			
			EVEvent response = eveManager.sendAndWait(request);
			int productUOMID = -1;
			if (!response.isMessageException()){
				ProductFPO product = response.getObject("Product", ProductFPO.class);
				productUOMID = product.getUomId();
			}
			Quantity qty = (Quantity)itemRow.getData()[4];
			
			UOM partUOM = (UOM)itemRow.getData()[15];
			UOMQuantity partQuantity = new UOMQuantityImpl(qty, partUOM);
			Tag tag = (Tag)itemRow.getData()[12];
			Tracking track = (Tracking)itemRow.getData()[16];
			// Rows with serial numbers are checked on the server first. An exception reply stops
			// createSO with SN_COMMITTED, and the items from earlier rows stay on the unsaved
			// order.
			if(!track.getSerialList().isEmpty()){
				EVEvent checkReq = eveManager.createRequest("Inventory", "checkForCommittedSerialNumber");
				try {
					checkReq.addObject("tracking", track);
					checkReq.addObject("Tag", tag);
				} catch (Exception e) {
					throw new FbiException(FbiMessage.SN_COMMITTED, UtilFbiMessage.formatMessage(FbiMessage.SN_COMMITTED, "") ,e);
				}
				EVEvent responseShip = eveManager.sendAndWait(checkReq);					
				if( responseShip.getMessageType() == MesgConst.MSG_EXCEPTION ){
					throw new FbiException(FbiMessage.SN_COMMITTED, UtilFbiMessage.formatMessage(FbiMessage.SN_COMMITTED, ""));
				}
			}
		
			if (track.isTrackingSomething()){
				snMap.put(tag, track);
			}
			
			//Get the quantity in the product's UOM.
			Quantity itemQty            = partQuantity.getQuantity(Integer.valueOf(productUOMID));			
			
			// The quantity has been converted to the product's UOM (or to -1 if the lookup
			// failed). Only positive product ids are added.
			if (productID > 0){
				so.addItem(productID, itemQty);
			}
		}
		
		//set the status to ISSUED
		so.setStatus(SOStatusConst.ISSUED.getId());
	}
	
	public int getCustomerID(){
		return so.getSoFpo().getCustomerId();
	}
	
	/**
	 * When multi-currency is on and the customer has a currency, the order's currency is set. A
	 * customer currency rate of 0 means the default customer currency and its rate are used;
	 * otherwise the customer's own currency id and rate are copied. The salesman is then updated
	 * as in createSO.
	 */
	public void setCustomerID(int customerID){
		so.setCustomerId(customerID);
		
		Currency defaultCurrency	= so.getCustomerCurrency();
		CustomerSearchImpl customer	= so.getCustomer();
		
		if(CurrencyModule.isMultiCurrency() && so.getCustomerCurrency() != null){
			
			if(customer.getCurrencyRate().doubleValue() == 0){
				so.getSoFpo().setCurrencyId(defaultCurrency.getId());
				so.getSoFpo().setCurrencyRate(defaultCurrency.getRate());
			} else {
				so.getSoFpo().setCurrencyId(customer.getCurrencyId());
				so.getSoFpo().setCurrencyRate(customer.getCurrencyRate());
			}
		}
		
		if(SystemPropertyConst.SO_USE_CUSTOMER_DEF_SALESMAN.getBoolean()){
			
			EVEvent getCustEvent 	= eveManager.createRequest("Customer", "getCustomerDetails");
			getCustEvent.add("customer ID", so.getSoFpo().getCustomerId());
			EVEvent getCustResponse	= eveManager.sendAndWait(getCustEvent);
			
			if(getCustResponse.getMessageType() != MesgConst.MSG_EXCEPTION) {

				CustomerFPO customerFPO = getCustResponse.getObject("customer", CustomerFPO.class);
				if(customerFPO != null){
					int salesId				= customerFPO.getDefaultSalesmanId();
					
					if(salesId > 0){
						so.setSalesmanID(salesId);
					}
				}
			}
		}
	}
	
	public void setDateFulfilled(Date fulfillDate){
		so.getSoFpo().setDateFirstShip(fulfillDate);
	}
	
	public void setShipToAddress(Address address){
		this.so.setShipTo(address);
	}

	public void setBillToAddress(Address address){
		this.so.setBillTo(address);
	}
	
	/**
	 * Sets the product together with the order's current customer id. When SOModuleClient's
	 * quantity and UOM check fails, it returns null without adding anything, so callers must
	 * handle null.
	 */
	public SOItem addItem(int id, Quantity qty) throws FbiException{
		
		SOItem soItem = so.createSOItem();
		
		soItem.setProductID(id, so.getSoFpo().getCustomerId());
		soItem.setQuantity(qty);
		
		if(!SOModuleClient.checkSOItemQtyAndUOM(soItem)){
			return null;
		}
		
		//add the item to the item list
		so.addItem(soItem);
		
		return soItem;
	}

	public int getNumItems() {
		return so.getNumItems();
	}
	
	public int getSOID(){
		return so.getSoFpo().getId();
	}
	public String getSONumber(){
		return so.getSoFpo().getNum();
	}

	public EVEManager getEveManager() {
		return eveManager;
	}

	public void setEveManager(EVEManager eveManager) {
		this.eveManager = eveManager;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	
}
