package com.peldatec.common.data.product;

import com.dortevia.fbo.product.AssociatedProduct;
import com.jdc.components.TableRowData;

/**
 * A row of a product's associated products table: the associated product's number and the note.
 * A saved row is identified by its ID, an unsaved one by its sort order, negated.
 */
public class AssociatedProductRowData implements TableRowData {

    private AssociatedProduct associatedProduct;

    public AssociatedProductRowData(AssociatedProduct associatedProduct) {
        this.associatedProduct = associatedProduct;
    }

    public AssociatedProduct getAssociatedProduct() {
        return associatedProduct;
    }

    public void setAssociatedProduct(AssociatedProduct associatedProduct) {
        this.associatedProduct = associatedProduct;
    }

    public int getSortOrder() {
        return associatedProduct.getSortOrder();
    }

    public void setSortOrder(int sortOrder) {
        associatedProduct.setSortOrder(sortOrder);
    }

    /**
     * The ID of the associated product's product (0 when none is chosen yet).
     */
    public int getProductID() {
        return associatedProduct.getProduct() == null ? 0 : associatedProduct.getProduct().getID();
    }

    @Override
    public int getID() {
        return associatedProduct.getID() > 0 ? associatedProduct.getID() : -associatedProduct.getSortOrder();
    }

    @Override
    public Object[] getData() {
        String number = associatedProduct.getProduct() == null ? "" : associatedProduct.getProduct().getNumber();
        return new Object[] {number, associatedProduct.getNote()};
    }

    @Override
    public Object[] getData(int view) {
        return getData();
    }

    /**
     * The note (column 1) is the only value edited in the table.
     */
    @Override
    public void setValueAt(int column, Object value) {
        if (column == 1) {
            associatedProduct.setNote(value == null ? null : value.toString());
        }
    }
}
