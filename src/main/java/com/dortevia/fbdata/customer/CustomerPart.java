/*
 * Links one customer to one product under the customer's own part number, keeping the last price
 * paid, the date of the last purchase, a description and copies of both names.
 */
package com.dortevia.fbdata.customer;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;

import java.util.Date;

/**
 * A customer's own number for a product, with the last price the customer paid.
 */
public class CustomerPart implements FBData {
    private static final long serialVersionUID = 3492450614147785323L;

    private int id;
    private int customerId;
    /**
     * The two names sit beside customerId and productId, and the setters change each of them
     * separately, so nothing here keeps a name in step with its ID.
     */
    private String customerName;
    private String customerPartNumber;
    /**
     * Only read here: the class has no setter, so on a new record it stays null.
     */
    private Date dateLastPurchased;
    private String description;
    /**
     * Null until setLastPrice is called, unlike the customer record's credit limit, which starts
     * at zero.
     */
    private Money lastPrice;
    private int productId;
    private String productName;

    @Override
    public int getId() {
        return id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPartNumber() {
        return customerPartNumber;
    }

    public Date getDateLastPurchased() {
        return dateLastPurchased;
    }

    public String getDescription() {
        return description;
    }

    public Money getLastPrice() {
        return lastPrice;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setCustomerPartNumber(String customerPartNumber) {
        this.customerPartNumber = customerPartNumber;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLastPrice(Money lastPrice) {
        this.lastPrice = lastPrice;
    }
}
