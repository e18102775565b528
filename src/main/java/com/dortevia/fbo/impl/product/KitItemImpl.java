/*
 * Holds one line of a kit: its product, description, quantity bounds and default, a price
 * adjustment, tax, discount and unit, and the list of options the line can be filled with. Most
 * members store and return a field. clone copies the item with a list of its own, and
 * getDefaultKitOption scans that list for the option marked as default.
 */
package com.dortevia.fbo.impl.product;

import com.dortevia.fbo.Discount;
import com.dortevia.fbo.TaxRate;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.fbo.product.KitOption;
import com.dortevia.fbo.product.Product;
import com.dortevia.sdk.constants.KitItemTypeConst;
import com.dortevia.sdk.constants.KitTypeConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;

/**
 * The KitItem the client works with: plain data as the server sends it and the client sends it back.
 */
public class KitItemImpl implements KitItem {

    private static final long serialVersionUID = 1L;

    private String description;
    private String note;
    private int parentProductID;
    private Product product;
    /**
     * The three quantities start at the shared zero constant rather than null, so reading them on
     * a new item needs no null check.
     */
    private Quantity qtyDefault = Quantity.quantityZero;
    private Quantity qtyMax = Quantity.quantityZero;
    private Quantity qtyMin = Quantity.quantityZero;
    /**
     * Starts at the shared zero amount rather than null, like the quantities above.
     */
    private Money qtyPriceAdjustment = Money.moneyZero;
    private int soItemTypeID;
    private int id;
    private int sortOrder;
    private TaxRate taxRate;
    private Discount discount;
    private UOM uom;
    private KitItemTypeConst kitItemType;
    private KitTypeConst kitType;
    /**
     * Starts empty, so getDefaultKitOption on a new item returns null rather than failing.
     */
    private ArrayList<KitOption> kitOptionList = new ArrayList<>();

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int getParentProductID() {
        return parentProductID;
    }

    @Override
    public void setParentProductID(int parentProductID) {
        this.parentProductID = parentProductID;
    }

    @Override
    public Product getProduct() {
        return product;
    }

    @Override
    public void setProduct(Product product) {
        this.product = product;
    }

    @Override
    public Quantity getQtyDefault() {
        return qtyDefault;
    }

    @Override
    public void setQtyDefault(Quantity qtyDefault) {
        this.qtyDefault = qtyDefault;
    }

    @Override
    public Quantity getQtyMax() {
        return qtyMax;
    }

    @Override
    public void setQtyMax(Quantity qtyMax) {
        this.qtyMax = qtyMax;
    }

    @Override
    public Quantity getQtyMin() {
        return qtyMin;
    }

    @Override
    public void setQtyMin(Quantity qtyMin) {
        this.qtyMin = qtyMin;
    }

    @Override
    public Money getQtyPriceAdjustment() {
        return qtyPriceAdjustment;
    }

    @Override
    public void setQtyPriceAdjustment(Money qtyPriceAdjustment) {
        this.qtyPriceAdjustment = qtyPriceAdjustment;
    }

    @Override
    public int getSOItemTypeID() {
        return soItemTypeID;
    }

    @Override
    public void setSOItemTypeID(int soItemTypeID) {
        this.soItemTypeID = soItemTypeID;
    }

    @Override
    public int getSortOrder() {
        return sortOrder;
    }

    @Override
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public int getID() {
        return id;
    }

    /**
     * A copy to edit; its list of options is a list of its own.
     */
    @Override
    public KitItemImpl clone() {
        try {
            // super.clone copies every field, so the copy still shares the product, tax rate,
            // discount, unit and the KitOption objects themselves; only the list holding them is
            // new.
            KitItemImpl copy = (KitItemImpl) super.clone();
            // Without this line the copy and the original would add to and remove from one list.
            copy.kitOptionList = new ArrayList<>(kitOptionList);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public TaxRate getTaxRate() {
        return taxRate;
    }

    @Override
    public void setTaxRate(TaxRate taxRate) {
        this.taxRate = taxRate;
    }

    @Override
    public Discount getDiscount() {
        return discount;
    }

    @Override
    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    @Override
    public UOM getUOM() {
        return uom;
    }

    @Override
    public void setUOM(UOM uom) {
        this.uom = uom;
    }

    @Override
    public KitItemTypeConst getKitItemType() {
        return kitItemType;
    }

    @Override
    public void setKitItemType(KitItemTypeConst kitItemType) {
        this.kitItemType = kitItemType;
    }

    @Override
    public void setKitType(KitTypeConst kitType) {
        this.kitType = kitType;
    }

    @Override
    public ArrayList<KitOption> getKitOptionList() {
        return kitOptionList;
    }

    @Override
    public void setKitOptionList(ArrayList<KitOption> kitOptionList) {
        // Stores the list passed in, not a copy; a later clone copies whatever list is stored at
        // that time.
        this.kitOptionList = kitOptionList;
    }

    @Override
    public KitOption getDefaultKitOption() {
        // Scans in list order and returns the first option whose isDefault is true; when two
        // options are marked default, the earlier one wins.
        for (KitOption kitOption : kitOptionList) {
            if (kitOption.isDefault()) {
                return kitOption;
            }
        }
        // Reached on an empty list or when no option is marked default, so callers must allow for
        // null.
        return null;
    }
}
