package com.peldatec.common.data.producttree;

import java.io.Serializable;

/**
 * The data of a node of the product tree: a category (productID 0) or a product, with its name,
 * description, its own id and its parent's id.
 */
public class TreeNodeData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private int id;
    private int parentID;
    private int productID;

    public TreeNodeData(String name, String description, int parentID) {
        this(name, description, parentID, 0);
    }

    public TreeNodeData(String name, String description, int parentID, int productID) {
        this.name = name;
        this.description = description;
        this.parentID = parentID;
        this.productID = productID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public int getParentID() {
        return parentID;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public int getProductID() {
        return productID;
    }

    /**
     * True for a product, false for a category.
     */
    public boolean isProduct() {
        return productID != 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
