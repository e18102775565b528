package com.dortevia.fbo.product;

import com.dortevia.fbo.Discount;
import com.dortevia.fbo.TaxRate;
import com.dortevia.fbo.UOM;
import com.dortevia.sdk.constants.KitItemTypeConst;
import com.dortevia.sdk.constants.KitTypeConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One item of a kit product: a product with its quantities, price adjustment and tax.
 */
public interface KitItem extends Serializable, Cloneable {

    String getDescription();

    void setDescription(String description);

    String getNote();

    void setNote(String note);

    int getParentProductID();

    void setParentProductID(int parentProductID);

    Product getProduct();

    void setProduct(Product product);

    Quantity getQtyDefault();

    void setQtyDefault(Quantity qtyDefault);

    Quantity getQtyMax();

    Quantity getQtyMin();

    Money getQtyPriceAdjustment();

    void setQtyPriceAdjustment(Money qtyPriceAdjustment);

    int getSOItemTypeID();

    void setSOItemTypeID(int soItemTypeID);

    int getSortOrder();

    void setSortOrder(int sortOrder);

    /**
     * The item's ID (0 until saved).
     */
    int getID();

    /**
     * A copy to edit: changing it leaves this item as it is.
     */
    Object clone();

    TaxRate getTaxRate();

    void setTaxRate(TaxRate taxRate);

    /**
     * The discount of a discount line; null for other kit items.
     */
    Discount getDiscount();

    void setDiscount(Discount discount);

    UOM getUOM();

    void setUOM(UOM uom);

    KitItemTypeConst getKitItemType();

    void setKitItemType(KitItemTypeConst kitItemType);

    void setKitType(KitTypeConst kitType);

    void setQtyMax(Quantity qtyMax);

    void setQtyMin(Quantity qtyMin);

    ArrayList<KitOption> getKitOptionList();

    void setKitOptionList(ArrayList<KitOption> kitOptionList);

    /**
     * The kit option marked as the default, or null.
     */
    KitOption getDefaultKitOption();
}
