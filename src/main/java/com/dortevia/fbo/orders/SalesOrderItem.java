/*
 * Declares the accessors of one sales order line, so SalesOrder.addSalesOrderItem can take a line
 * built without depending on its implementation; an implementation's non-transient fields must be
 * serializable for Java serialization to carry the line.
 */
package com.dortevia.fbo.orders;

import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import java.io.Serializable;

/**
 * One line of a sales order: the product, quantity and price, its tax and class.
 */
public interface SalesOrderItem extends Serializable {

    int getID();

    void setID(int id);

    int getLineItem();

    void setLineItem(int lineItem);

    int getItemType();

    void setItemType(int itemType);

    String getProductNumber();

    void setProductNumber(String productNumber);

    String getDescription();

    void setDescription(String description);

    String getNote();

    void setNote(String note);

    Quantity getQuantity();

    void setQuantity(Quantity quantity);

    String getUOMCode();

    void setUOMCode(String uomCode);

    Money getProductPrice();

    void setProductPrice(Money productPrice);

    String getTaxCode();

    void setTaxCode(String taxCode);

    /**
     * Two setters for the taxable flag are declared, setTaxable and setTaxableFlag, so an
     * implementation has to provide both; the interface alone does not say whether they differ.
     */
    boolean isTaxable();

    void setTaxable(boolean taxable);

    void setTaxableFlag(boolean taxable);

    String getQBClass();

    void setQBClass(String qbClass);

    boolean isNewItemFlag();

    void setNewItemFlag(boolean newItemFlag);
}
