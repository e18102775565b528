/*
 * Carries one row of the product list: a product's number, description, price, UOM, SKU, UPC and
 * flags, with the number and description of its part. The full constructor fills these, and there
 * are no setters afterwards. Rows sort by product number through compareTo, and getCustomerPartNum
 * looks up a customer's own number for the product in a map keyed by customer ID.
 */
package com.dortevia.fbdata.inventory;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of the product list: the product with its part.
 */
public class ProductSearchImpl implements FBData, Comparable<ProductSearchImpl> {
    private static final long serialVersionUID = 8254844238750115862L;

    private int id;
    private String partDesc;
    private String partNum;
    private String partUOM;
    private Money price;
    private String productDesc;
    private String productNum;
    private String productSKU;
    private String productType;
    private String productUOM;
    /**
     * The UOM's ID beside its code in productUOM; the full constructor sets both together.
     */
    private int productUOMID;
    private String productUPC;
    private int qbClassId;
    private int taxId;
    private boolean active;
    private boolean kit;
    private boolean showOnSO;
    /** Customer ID to the customer's number for this product. */
    private Map<Integer, String> customerPartNums = new HashMap<>();

    /**
     * Leaves every field except customerPartNums unset, and since the class has no setters such a
     * row keeps those defaults.
     */
    public ProductSearchImpl() {
    }

    /**
     * A row for the product and its part.
     */
    public ProductSearchImpl(int id, String productNum, String productDesc, String partNum, String partDesc, Money price,
            String productUOM, int productUOMID, String productSKU, String productUPC, boolean active, boolean kit, boolean showOnSO) {
        this.id = id;
        this.productNum = productNum;
        this.productDesc = productDesc;
        this.partNum = partNum;
        this.partDesc = partDesc;
        this.price = price;
        this.productUOM = productUOM;
        this.productUOMID = productUOMID;
        this.productSKU = productSKU;
        this.productUPC = productUPC;
        this.active = active;
        this.kit = kit;
        this.showOnSO = showOnSO;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getPartDesc() {
        return partDesc;
    }

    public String getPartNum() {
        return partNum;
    }

    public String getPartUOM() {
        return partUOM;
    }

    public Money getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductNum() {
        return productNum;
    }

    public String getProductSKU() {
        return productSKU;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductUOM() {
        return productUOM;
    }

    public int getProductUOMID() {
        return productUOMID;
    }

    public String getProductUPC() {
        return productUPC;
    }

    public int getQbClassId() {
        return qbClassId;
    }

    public int getTaxId() {
        return taxId;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isKit() {
        return kit;
    }

    /**
     * @return the customer's own number for this product, null when the customer has none.
     */
    public String getCustomerPartNum(Integer customerId) {
        // A plain map lookup, so a customer with no entry gives null rather than an empty text.
        return customerPartNums.get(customerId);
    }

    /**
     * @return whether the product is offered in the sales order item list.
     */
    public boolean showOnSO() {
        return showOnSO;
    }

    /**
     * Products sort by product number, ignoring case.
     */
    @Override
    public int compareTo(ProductSearchImpl other) {
        // Null numbers compare as the empty text and so sort before all others. Numbers differing
        // only in case compare equal, e.g. "ab-10" and "AB-10" give 0, and comparison is by
        // character, so "AB-10" sorts before "ab-2" because '1' comes before '2'.
        return String.CASE_INSENSITIVE_ORDER.compare(productNum == null ? "" : productNum,
                other.productNum == null ? "" : other.productNum);
    }
}
