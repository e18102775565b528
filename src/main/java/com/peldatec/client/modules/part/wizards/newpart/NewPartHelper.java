package com.peldatec.client.modules.part.wizards.newpart;

import com.peldatec.eve.modules.ShipModule;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.vendor.VendorPartFPO;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.sdk.constants.TagTypeConst;

import java.util.ArrayList;

/**
 * This wizard has a big job, managing many objects.  Each of the objects typically
 * would be dealt with in an isolated way, like a transaction.  That is, cancel without save.
 * To assist in keeping track of this business, this class serves as a helper; it keeps references
 * to all objects required for this wizard in in-memory lists, and assists the steps in managing the data.
 */
public class NewPartHelper {
	/**
	 * In-memory state shared by all steps of the new part wizard; nothing is saved until the
	 * caller uses it.
	 */
	private boolean uomEach;

	private PartFPO part = new PartFPO();
	private ArrayList<PartTracking> partTrackingList = new ArrayList<>();
	private ProductFPO product = null;
	private Tag tag = null;
	private ArrayList<SerialBox> serials = null;
	private Money value = new Money(0L);
	private Quantity qty = Quantity.quantityZero;
	private VendorPartFPO vendorPart = null;


	public NewPartHelper() {
		this.uomEach = false;
		part.setWeightUomId(ShipModule.getWeightUOMId());
		part.setSizeUomId(ShipModule.getSizeUOMId());
	}

	/**
	 * Sets part to null, so isSerialized() and getPart() callers will fail or get null until
	 * reset() or setPart() is called.
	 */
	public void cancel() {
		part = null;
		partTrackingList = new ArrayList<>();
	}

	public void reset() {
		// Like the constructor, reset sets the weight and size UOMs on the new part.
		part = new PartFPO();
		part.setWeightUomId(ShipModule.getWeightUOMId());
		part.setSizeUomId(ShipModule.getSizeUOMId());

		partTrackingList = new ArrayList<>();
		product = null;
		tag = null;
		serials = null;
		value = Money.moneyZero;
		qty = Quantity.quantityZero;
	}

	public boolean isSerialized() {
		return part.isSerializedFlag();
	}

	public void setSerials(ArrayList<SerialBox> serials) {
		this.serials = serials;
	}

	public ArrayList<SerialBox> getSerials() {
		return this.serials;
	}

	/**
	 * An existing tag is kept when this is called with true again, so its location and serialized
	 * flag are not refreshed.
	 */
	public void setInStock(boolean stocked) {
		if (!stocked) {
			tag = null;
		} else {
			if (tag == null) {
				Location location = new LocationImpl();
				location.setDefaultValues();
				tag = new TagImpl();
				tag.setLocation(location);
				// The serialized flag is copied at the time the tag is created; changing the
				// part's flag later does not update the tag.
				tag.setSerializedFlag(isSerialized());
				tag.setType(TagTypeConst.CHILD);
			}
		}
	}

	public boolean isInStock() {
		return (tag != null);
	}

	public Tag getTag() {
		return tag;
	}

	/**
	 * Calling this with true keeps an existing product along with its data; false throws that data
	 * away.
	 */
	public void setForSale(boolean forSale) {
		if (!forSale) {
			product = null;
		} else {
			if (product == null) {
				product = new ProductFPO();
				product.setWeightUomId(ShipModule.getWeightUOMId());
				product.setSizeUomId(ShipModule.getSizeUOMId());
			}

		}
	}

	public boolean isForSale() {
		return (product != null);
	}

	public ProductFPO getProduct() {
		return product;
	}

	public PartFPO getPart() {
		return part;
	}
	public void setPart(PartFPO part) {
		this.part = part;
	}

	public VendorPartFPO getVendorPart() {
		return vendorPart;
	}

	public ArrayList<PartTracking> getPartTrackingList() {
		return partTrackingList;
	}

	public void setPartTrackingList(ArrayList<PartTracking> partTrackingList) {
		this.partTrackingList = partTrackingList;
	}

	/**
	 * Passing null throws NullPointerException on unboxing; every call with true replaces any
	 * earlier vendor part.
	 */
	public void setHasVendor(Boolean hasVendor){
		if (!hasVendor) {
			vendorPart = null;
		} else {
			vendorPart = new VendorPartFPO();
		}
	}
	
	/**
	 * @return Returns the uomEach.
	 */
	public boolean isUomEach() {
		return uomEach;
	}
	/**
	 * @param uomEach The uomEach to set.
	 */
	public void setUomEach(boolean uomEach) {
		this.uomEach = uomEach;
	}
	/**
	 * @return Returns the value.
	 */
	public Money getValue() {
		return value;
	}
	/**
	 * @param value The value to set.
	 */
	public void setValue(Money value) {
		this.value = value;
	}
	/**
	 * @return Returns the qty.
	 */
	public Quantity getQty() {
		return qty;
	}
	/**
	 * @param qty The qty to set.
	 */
	public void setQty(Quantity qty) {
		this.qty = qty;
	}
}
