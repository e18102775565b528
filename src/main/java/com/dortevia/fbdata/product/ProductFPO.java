/*
 * Carries a product's editable fields: its number and description, the linked part, price, tax,
 * units of measure, carton, size and weight settings, and its display and kit flags. Each field is
 * read and written through its own getter and setter, which store values as given, with no
 * validation and no cross-checks between fields. No setter depends on another being called first.
 * The defaults set at construction are what a new, unsaved product shows before any setter runs.
 */
package com.dortevia.fbdata.product;

import com.dortevia.fbdata.FBData;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

/**
 * The product record as the product module edits it; a new one has an empty number and
 * description (the module's header joins the two).
 */
public class ProductFPO implements FBData {
    private static final long serialVersionUID = 8701233678438970731L;

    private int id;
    private String alertNote;
    /**
     * Every new product shares the Quantity.quantityZero constant as its carton count instead of
     * getting its own Quantity. setCartonCount replaces that reference.
     */
    private Quantity cartonCount = Quantity.quantityZero;
    private int defaultCartonTypeId;
    /**
     * A new product defaults to the sale item type. The setter takes any int and does not check it
     * against SOItemTypeConst.
     */
    private int defaultSoItemType = SOItemTypeConst.SALE.getId();
    /**
     * Starts as an empty string rather than null, as num does, so a new product's description and
     * number can be read without a null check. setDescription and setNum can still store null.
     */
    private String description = "";
    private String details;
    private int displayTypeId;
    /**
     * Height, len, width, weight and price start null, as do alertNote, details, sku, upc and url.
     * Code that reads a product whose values were never set must allow for null.
     */
    private Quantity height;
    /**
     * This and the other int IDs start at 0 until their setters run.
     */
    private int incomeAccountId;
    private Quantity len;
    private String num = "";
    private int partId;
    private Money price;
    private int qbClassId;
    private int sizeUomId;
    private String sku;
    private int taxId;
    private int uomId;
    private String upc;
    private String url;
    private Quantity weight;
    private int weightUomId;
    private Quantity width;
    /**
     * activeFlag and showSoComboFlag start true, and every other flag starts false.
     */
    private boolean activeFlag = true;
    /**
     * kitFlag and kitGroupedFlag are stored independently. Nothing here keeps kitGroupedFlag false
     * while kitFlag is false.
     */
    private boolean kitFlag;
    private boolean kitGroupedFlag;
    private boolean sellableInOtherUoms;
    private boolean showSoComboFlag = true;
    private boolean taxableFlag;
    private boolean usePriceFlag;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getAlertNote() {
        return alertNote;
    }

    public Quantity getCartonCount() {
        return cartonCount;
    }

    public int getDefaultCartonTypeId() {
        return defaultCartonTypeId;
    }

    public int getDefaultSoItemType() {
        return defaultSoItemType;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public int getDisplayTypeId() {
        return displayTypeId;
    }

    public Quantity getHeight() {
        return height;
    }

    public int getIncomeAccountId() {
        return incomeAccountId;
    }

    public Quantity getLen() {
        return len;
    }

    public String getNum() {
        return num;
    }

    public int getPartId() {
        return partId;
    }

    public Money getPrice() {
        return price;
    }

    public int getQbClassId() {
        return qbClassId;
    }

    public int getSizeUomId() {
        return sizeUomId;
    }

    public String getSku() {
        return sku;
    }

    public int getTaxId() {
        return taxId;
    }

    public int getUomId() {
        return uomId;
    }

    public String getUpc() {
        return upc;
    }

    public String getUrl() {
        return url;
    }

    public Quantity getWeight() {
        return weight;
    }

    public int getWeightUomId() {
        return weightUomId;
    }

    public Quantity getWidth() {
        return width;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public boolean isKitFlag() {
        return kitFlag;
    }

    public boolean isKitGroupedFlag() {
        return kitGroupedFlag;
    }

    public boolean isSellableInOtherUoms() {
        return sellableInOtherUoms;
    }

    public boolean isShowSoComboFlag() {
        return showSoComboFlag;
    }

    public boolean isTaxableFlag() {
        return taxableFlag;
    }

    public boolean isUsePriceFlag() {
        return usePriceFlag;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setAlertNote(String alertNote) {
        this.alertNote = alertNote;
    }

    public void setDefaultCartonTypeId(int defaultCartonTypeId) {
        this.defaultCartonTypeId = defaultCartonTypeId;
    }

    public void setDefaultSoItemType(int defaultSoItemType) {
        this.defaultSoItemType = defaultSoItemType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDisplayTypeId(int displayTypeId) {
        this.displayTypeId = displayTypeId;
    }

    public void setHeight(Quantity height) {
        this.height = height;
    }

    public void setIncomeAccountId(int incomeAccountId) {
        this.incomeAccountId = incomeAccountId;
    }

    public void setKitFlag(boolean kitFlag) {
        this.kitFlag = kitFlag;
    }

    public void setKitGroupedFlag(boolean kitGroupedFlag) {
        this.kitGroupedFlag = kitGroupedFlag;
    }

    public void setLen(Quantity len) {
        this.len = len;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    /**
     * Stores the price as given. usePriceFlag is a separate field, and this setter does not change
     * it.
     */
    public void setPrice(Money price) {
        this.price = price;
    }

    public void setQbClassId(int qbClassId) {
        this.qbClassId = qbClassId;
    }

    public void setSellableInOtherUoms(boolean sellableInOtherUoms) {
        this.sellableInOtherUoms = sellableInOtherUoms;
    }

    public void setShowSoComboFlag(boolean showSoComboFlag) {
        this.showSoComboFlag = showSoComboFlag;
    }

    public void setSizeUomId(int sizeUomId) {
        this.sizeUomId = sizeUomId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTaxId(int taxId) {
        this.taxId = taxId;
    }

    public void setTaxableFlag(boolean taxableFlag) {
        this.taxableFlag = taxableFlag;
    }

    public void setUomId(int uomId) {
        this.uomId = uomId;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUsePriceFlag(boolean usePriceFlag) {
        this.usePriceFlag = usePriceFlag;
    }

    public void setWeight(Quantity weight) {
        this.weight = weight;
    }

    public void setWeightUomId(int weightUomId) {
        this.weightUomId = weightUomId;
    }

    public void setWidth(Quantity width) {
        this.width = width;
    }

    /**
     * Replaces the shared zero default with the Quantity passed. Passing null makes getCartonCount
     * return null.
     */
    public void setCartonCount(Quantity cartonCount) {
        this.cartonCount = cartonCount;
    }
}
