/*
 * Carries a product's identity and sales settings: number, description, the part behind it by ID
 * and as an object, unit, taxability, tax rate, weight and default item type. Each member returns
 * or stores one field, with no checks and no derived values.
 */
package com.dortevia.fbo.impl.product;

import com.dortevia.fbo.TaxRate;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.product.Product;
import com.peldatec.util.Quantity;

/**
 * The Product the client works with (a kit item's or associated product's product): plain data as
 * the server sends it.
 */
public class ProductImpl implements Product {

    private static final long serialVersionUID = 1L;

    private int id;
    private String number;
    private String description;
    /**
     * Only a stored flag; nothing here looks at kit items to decide it.
     */
    private boolean kit;
    /**
     * The part is kept twice, as this ID and as the Part object, and each has its own setter, so
     * changing one does not update the other.
     */
    private int partID;
    private Part part;
    private UOM uom;
    private TaxRate tax;
    /**
     * Stored apart from the tax rate; isTaxable reads only this flag.
     */
    private boolean taxable;
    private int qbClassID;
    private int defaultSOItemTypeID;
    /**
     * Null until set, unlike KitItemImpl's quantities, which start at zero.
     */
    private Quantity weight;

    @Override
    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    @Override
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean isKit() {
        return kit;
    }

    public void setKit(boolean kit) {
        this.kit = kit;
    }

    @Override
    public int getPartID() {
        return partID;
    }

    public void setPartID(int partID) {
        this.partID = partID;
    }

    @Override
    public Part getPart() {
        return part;
    }

    public void setPart(Part part) {
        this.part = part;
    }

    @Override
    public UOM getUOM() {
        return uom;
    }

    public void setUOM(UOM uom) {
        this.uom = uom;
    }

    @Override
    public TaxRate getTax() {
        return tax;
    }

    @Override
    public boolean isTaxable() {
        return taxable;
    }

    public void setTaxable(boolean taxable) {
        this.taxable = taxable;
    }

    @Override
    public int getQBClassID() {
        return qbClassID;
    }

    public void setQBClassID(int qbClassID) {
        this.qbClassID = qbClassID;
    }

    @Override
    public int getDefaultSOItemTypeID() {
        return defaultSOItemTypeID;
    }

    public void setDefaultSOItemTypeID(int defaultSOItemTypeID) {
        this.defaultSOItemTypeID = defaultSOItemTypeID;
    }

    @Override
    public Quantity getWeight() {
        return weight;
    }

    public void setWeight(Quantity weight) {
        this.weight = weight;
    }
}
