/*
 * Supplies unit, taxed and list prices for one sales order item to a table cell, reading the item
 * afresh on each call. The creation date serves only the list price lookup.
 */
package com.peldatec.client.modules.so.data;

import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.util.Money;
import com.dortevia.brains.sales.PricingManager;
import com.dortevia.gui.table.cell.SOUnitPrice;
import com.dortevia.sdk.constants.SOItemTypeConst;

import java.util.Date;

public class SOUnitPriceImpl implements SOUnitPrice {

	private SOItem soItem;
	private Date dateCreated;
	
	public SOUnitPriceImpl(SOItem soItem, Date dateCreated) {
		super();
		this.soItem = soItem;
		this.dateCreated = dateCreated;
	}

	@Override
	public Money getUnitPriceWithTax() {
		Money soItemPrice = getUnitPrice();
		
		// Tax is added only when the order's totals include tax. For a unit price of 10 and a tax
		// rate of 0.05, unitTax is 0.5 and the result is 10.5, rounded again for percentage
		// discount lines.
		if(soItem.getSO()
				 .getSoFpo()
				 .isTotalIncludesTax()) {
			
			Money unitTax = soItemPrice.multiply(soItem.getSalesOrderItemFPO().getTaxRate());
			
			if(soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.DISCOUNT_PERCENTAGE.getId()) {
				soItemPrice = soItemPrice.add(unitTax).round();
			} else {
				soItemPrice = soItemPrice.add(unitTax);
			}
		}
		
		return soItemPrice;
	}

	@Override
	public Money getUnitPrice() {
		Money totalPrice = soItem.getTotalUnitPrice();
		
		if(soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.DISCOUNT_PERCENTAGE.getId()) {
			totalPrice = totalPrice.round();
		}
		
		return totalPrice;
	}

	@Override
	public Money getListPrice() {
		Money listPrice = null;
		
		PricingManager pricingManager = soItem.getPricingManager();
		// Without a pricing manager the list price stays null.
		if(pricingManager != null) {
			listPrice = pricingManager.getListPrice(soItem.getSalesOrderItemFPO().getQtyToFulfill(), dateCreated);
		}
		
		return listPrice;
	}

	@Override
	public int getTypeID() {
		return soItem.getSalesOrderItemFPO().getTypeId();
	}
	
	/**
	 * Non-price objects compare as equal; prices are ordered by getUnitPrice, so percentage
	 * discounts compare on their rounded value.
	 */
	public int compareTo(Object o) {
		if(!(o instanceof SOUnitPrice)) {
			return 0;
		}
		
		SOUnitPrice price = (SOUnitPrice)o;
    
    return this.getUnitPrice().compareTo(price.getUnitPrice());
  }

}
