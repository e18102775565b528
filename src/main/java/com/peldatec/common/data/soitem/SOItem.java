package com.peldatec.common.data.soitem;

import com.dortevia.brains.sales.PricingManager;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.sales.DiscountFPO;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.product.AssociatedPrice;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.ItemAdjustTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.peldatec.common.data.so.SO;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A line item of a sales order: the item record sent to the server (SalesOrderItemFPO) with the
 * product and part it sells and what the client works out from them. The total of a line is its
 * unit price times its quantity (both in the item's UOM) plus its adjustment; discount lines carry
 * their own negative price, and a percentage discount, percentage tax or subtotal line holds the
 * total its order works out for it.
 */
public class SOItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final SalesOrderItemFPO salesOrderItemFPO = new SalesOrderItemFPO();
    private SO so;
    private PartFPO partFPO;
    private ProductFPO productFPO;
    private transient UOM uom;
    private String taxCode;
    private Quantity qtyAvailable = Quantity.quantityZero;
    private Money kitAdjustAmount = Money.moneyZero;
    private int kitParentLink;
    private boolean showChildren = true;
    private ArrayList<MOItem> moItems = new ArrayList<>();
    private ArrayList<String[]> trackNumbers = new ArrayList<>();
    private List<CustomField> customFieldList = new ArrayList<>();
    private PricingManager pricingManager;
    // an associated price line's price of a unit of each product looked up, by product ID
    private transient Map<Integer, Money> assocPriceEach;
    // the lines above (product, type, quantity) an associated price line's price is worked out for
    private transient List<String> assocPriceAbove;

    /**
     * A new item of the order given (the order keeps its items; the item reads the order's data):
     * one of it (the Add Item wizard's quantity step starts from it; a custom work order line,
     * which the wizard gives no quantity, sells the one finished good its work order makes),
     * taxable unless the order's customer is tax exempt, at the order's tax rate.
     */
    public SOItem(SO so) {
        this.so = so;
        salesOrderItemFPO.setStatusId(SOItemStatusConst.ENTERED.getId());
        salesOrderItemFPO.setTypeId(SOItemTypeConst.SALE.getId());
        salesOrderItemFPO.setQtyToFulfill(Quantity.quantityOne);
        if (so != null && so.getEveManager() != null) {
            salesOrderItemFPO.setTaxableFlag(!so.isTaxExempt());
            List<TaxRateSearch> taxRates = so.getEveManager().getCacheFBData().getList(CacheListTypeConst.TAX);
            taxRates.stream().filter(taxRate -> taxRate.getId() == so.getSoFpo().getTaxRateId()).findFirst().ifPresent(this::setItemTaxRate);
        }
    }

    /**
     * Whether the cost of an item of this type selling a part of this type can be entered by hand:
     * misc. lines always; sales, credit returns and drop ships only for parts that keep no
     * inventory cost of their own (not inventory parts).
     */
    public static boolean ableToEditCost(int soItemTypeId, int partTypeId) {
        SOItemTypeConst type = SOItemTypeConst.getConstant(soItemTypeId);
        if (type == SOItemTypeConst.MISC_SALE || type == SOItemTypeConst.MISC_CREDIT) {
            return true;
        }
        if (type == SOItemTypeConst.SALE || type == SOItemTypeConst.CREDIT_RETURN || type == SOItemTypeConst.DROP_SHIP) {
            return partTypeId != PartTypeConst.INVENTORY.getId();
        }
        return false;
    }

    public SalesOrderItemFPO getSalesOrderItemFPO() {
        return salesOrderItemFPO;
    }

    public SalesOrderItemFPO getSalesOrderItemFpo() {
        return salesOrderItemFPO;
    }

    public SO getSO() {
        return so;
    }

    public int getID() {
        return salesOrderItemFPO.getId();
    }

    /**
     * @return the item's database ID once saved, before that its line number (the order finds its
     * items by either).
     */
    public int getBestID() {
        return salesOrderItemFPO.getId() > 0 ? salesOrderItemFPO.getId() : salesOrderItemFPO.getSoLineItem();
    }

    public int getSOLineItem() {
        return salesOrderItemFPO.getSoLineItem();
    }

    public String getDescription() {
        return salesOrderItemFPO.getDescription();
    }

    public String getNote() {
        return salesOrderItemFPO.getNote();
    }

    /**
     * Sets the item's note; a note line (the add item wizard's, its text the note) is counted in
     * Each, as the items table shows every line's UOM.
     */
    public void setNote(String note) {
        salesOrderItemFPO.setNote(note);
        if (getType() == SOItemTypeConst.NOTE) {
            salesOrderItemFPO.setUomId(UOMConst.EACH.getId());
        }
    }

    public String getProductNum() {
        return salesOrderItemFPO.getProductNum();
    }

    /**
     * Sets the product number shown without looking the product up.
     */
    public void setProductNumNoLookup(String productNum) {
        salesOrderItemFPO.setProductNum(productNum);
    }

    public int getProductID() {
        return salesOrderItemFPO.getProductId();
    }

    /**
     * @return the ID of the part the item's product sells; 0 for an item without a part.
     */
    public int getPartID() {
        if (partFPO != null) {
            return partFPO.getId();
        }
        return productFPO == null ? 0 : productFPO.getPartId();
    }

    /**
     * Sets the product with this ID: its record and its part are loaded from the server ("Product" /
     * "getProductDetails" by "ID"), the item takes the product's number, description, UOM, price and
     * taxable flag (not for a tax-exempt customer), its part's cost in that UOM (its unit and
     * markup cost), and the product's pricing manager for this customer (none when the server
     * sends none).
     */
    public void setProductID(int productId, int customerId) {
        EVEManager manager = getEveManager();
        EVEvent request = manager.createRequest("Product", "getProductDetails");
        request.add("ID", productId);
        EVEvent response = manager.sendAndWait(request);
        if (response == null || response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            throw new IllegalArgumentException("Could not load the product with ID " + productId + ".");
        }
        ProductFPO product = (ProductFPO) response.getObject("Product");
        if (product == null) {
            throw new IllegalArgumentException("No product with ID " + productId + ".");
        }
        setProductFPO(product);
        partFPO = (PartFPO) response.getObject("Part");
        salesOrderItemFPO.setDescription(product.getDescription());
        setUomId(product.getUomId());
        setUnitPrice(product.getPrice());
        setTaxableFlag(product.isTaxableFlag() && (so == null || !so.isTaxExempt()));
        if (partFPO != null && partFPO.getId() > 0) {
            Money cost = UOMUtil.convertMoney(manager, new InvBusinessLogic(manager).sendGetPartUnitCost(partFPO.getId()),
                    partFPO.getUomId(), product.getUomId());
            salesOrderItemFPO.setUnitCost(cost);
            salesOrderItemFPO.setMarkupCost(cost);
        }

        EVEvent pricingRequest = manager.createRequest("Pricing Rule", "getPricingList");
        pricingRequest.add("product", productId);
        pricingRequest.add("customer data", customerId);
        EVEvent pricingResponse = manager.sendAndWait(pricingRequest);
        pricingManager = pricingResponse == null || pricingResponse.getMessageType() == MesgConst.MSG_EXCEPTION
                ? null : (PricingManager) pricingResponse.getObject("pricing manager");
    }

    public PartFPO getPartFPO() {
        return partFPO;
    }

    /**
     * @return the account the line's sale posts to: its product's income account; 0 for a line
     * without a product (a discount, subtotal or misc. line).
     */
    public int getIncomeAccountID() {
        return productFPO == null ? 0 : productFPO.getIncomeAccountId();
    }

    /**
     * @return the account the line's cost posts to: its part's cost of goods sold account; 0 for a
     * line without a part.
     */
    public int getExpenseAccountID() {
        return partFPO == null ? 0 : partFPO.getCogsAccountId();
    }

    public void setPartFPO(PartFPO partFPO) {
        this.partFPO = partFPO;
    }

    public ProductFPO getProductFPO() {
        return productFPO;
    }

    /**
     * Sets the product the item sells; the item record takes its ID and number.
     */
    public void setProductFPO(ProductFPO productFPO) {
        this.productFPO = productFPO;
        salesOrderItemFPO.setProductId(productFPO == null ? 0 : productFPO.getId());
        salesOrderItemFPO.setProductNum(productFPO == null ? null : productFPO.getNum());
    }

    public SOItemTypeConst getType() {
        return SOItemTypeConst.getConstant(salesOrderItemFPO.getTypeId());
    }

    public void setType(SOItemTypeConst type) {
        salesOrderItemFPO.setTypeId(type.getId());
    }

    public void setTypeID(int typeId) {
        salesOrderItemFPO.setTypeId(typeId);
    }

    /**
     * @return the name of the item's type, empty when the type is not known.
     */
    public String getTypeString() {
        SOItemTypeConst type = getType();
        return type == null ? "" : type.getName();
    }

    public SOItemStatusConst getStatus() {
        return SOItemStatusConst.getConstant(salesOrderItemFPO.getStatusId());
    }

    public void setStatus(SOItemStatusConst status) {
        salesOrderItemFPO.setStatusId(status.getId());
    }

    /**
     * Whether the item can be fulfilled straight from the order: an open line that takes nothing
     * from inventory and is not a shipping charge (shipping fulfils those).
     */
    public boolean isFulfillableFromSO() {
        return isQuickShippable() && (partFPO == null || partFPO.getTypeId() != PartTypeConst.SHIPPING.getId());
    }

    /**
     * Whether a quick ship fulfils the item as a misc. line: an open line that takes nothing from
     * inventory (a misc. sale or credit, or a sale or credit return of a part that is not an
     * inventory part).
     */
    public boolean isQuickShippable() {
        SOItemStatusConst status = getStatus();
        if (status == null || status.getId() >= SOItemStatusConst.FULFILLED.getId()) {
            return false;
        }
        SOItemTypeConst type = getType();
        if (type == SOItemTypeConst.MISC_SALE || type == SOItemTypeConst.MISC_CREDIT) {
            return true;
        }
        return (type == SOItemTypeConst.SALE || type == SOItemTypeConst.CREDIT_RETURN)
                && partFPO != null && partFPO.getTypeId() != PartTypeConst.INVENTORY.getId();
    }

    public Quantity getQuantity() {
        return salesOrderItemFPO.getQtyToFulfill();
    }

    public void setQuantity(Quantity quantity) {
        salesOrderItemFPO.setQtyToFulfill(quantity);
    }

    /**
     * Sets the quantity; with updatePrice the item then takes its best price for that quantity on
     * the order's date (see {@link #updateToBestPrice(Date)}).
     */
    public void setQuantity(Quantity quantity, boolean updatePrice) {
        setQuantity(quantity);
        if (updatePrice) {
            Date date = so == null ? null : so.getSoFpo().getDateCreated();
            updateToBestPrice(date == null ? new Date() : date);
        }
    }

    public void setQtyToFulfill(Quantity qtyToFulfill) {
        salesOrderItemFPO.setQtyToFulfill(qtyToFulfill);
    }

    public Quantity getQtyAvailable() {
        return qtyAvailable;
    }

    public void setQtyAvailable(Quantity qtyAvailable) {
        this.qtyAvailable = qtyAvailable;
    }

    public int getUOMID() {
        return salesOrderItemFPO.getUomId();
    }

    public void setUOMID(int uomId) {
        setUomId(uomId);
    }

    public void setUomId(int uomId) {
        salesOrderItemFPO.setUomId(uomId);
        uom = null;
    }

    /**
     * @return the item's unit with its conversions (from the data cache).
     */
    public UOM getUOM() {
        if (uom == null || uom.getUomId() != salesOrderItemFPO.getUomId()) {
            uom = UOMUtil.getUOM(salesOrderItemFPO.getUomId(), getEveManager());
        }
        return uom;
    }

    public UOM getUom() {
        return getUOM();
    }

    public void setUom(UOM uom) {
        salesOrderItemFPO.setUomId(uom.getUomId());
        this.uom = uom;
    }

    public Money getUnitPrice() {
        return salesOrderItemFPO.getUnitPrice();
    }

    public void setUnitPrice(Money unitPrice) {
        salesOrderItemFPO.setUnitPrice(unitPrice);
    }

    /**
     * @return the price each, the adjustment included.
     */
    public Money getPriceEach() {
        return getTotalUnitPrice();
    }

    public Money getUnitCost() {
        return salesOrderItemFPO.getUnitCost();
    }

    public void setDateScheduledFulfillment(Date dateScheduledFulfillment) {
        salesOrderItemFPO.setDateScheduledFulfillment(dateScheduledFulfillment);
    }

    /**
     * @return the total price of a quantity at a unit price, rounded: 3 at 5.00 is 15.00.
     */
    public Money calcTotalPrice(Quantity quantity, Money unitPrice) {
        return unitPrice.multiply(quantity).round();
    }

    /**
     * @return the line total before rounding: unit price times quantity plus the adjustment; a
     * percentage discount, percentage tax or subtotal line gives the total its order set on it.
     */
    public Money getTotalPriceNotRounded() {
        SOItemTypeConst type = getType();
        if (type == SOItemTypeConst.DISCOUNT_PERCENTAGE || type == SOItemTypeConst.SUBTOTAL
                || type == SOItemTypeConst.TAX && !salesOrderItemFPO.getAdjustPercentage().isZero()) {
            Money total = salesOrderItemFPO.getTotalPrice();
            return total == null ? Money.moneyZero : total;
        }
        Money total = salesOrderItemFPO.getUnitPrice().multiply(getQuantity());
        return total.add(salesOrderItemFPO.getAdjustAmount());
    }

    public Money getTotalPrice() {
        return getTotalPriceNotRounded().round();
    }

    /**
     * @return the line total, with the line's tax added when the order's totals include tax.
     */
    public Money getTotalPrice(boolean totalIncludesTax, boolean isAustralia) {
        Money total = getTotalPrice();
        return totalIncludesTax ? total.add(getTaxAmount(isAustralia)) : total;
    }

    /**
     * @return the price of one unit, the unit's share of the adjustment included (the line total
     * divided by the quantity).
     */
    public Money getTotalUnitPrice() {
        Quantity quantity = getQuantity();
        if (quantity == null || quantity.isZero()) {
            return salesOrderItemFPO.getUnitPrice();
        }
        return getTotalPriceNotRounded().divide(quantity);
    }

    /**
     * @return the tax of the line at its tax rate, rounded; zero when it is not taxable. Australia
     * taxes the unrounded line total, others the rounded one.
     */
    public Money getTaxAmount(boolean isAustralia) {
        if (!salesOrderItemFPO.isTaxableFlag()) {
            return Money.moneyZero;
        }
        Money total = isAustralia ? getTotalPriceNotRounded() : getTotalPrice();
        return total.multiply(salesOrderItemFPO.getTaxRate()).round();
    }

    /**
     * @return the tax of the line in the order's currency (home amounts divided by the rate).
     */
    public Money getCurrencyTaxAmount(boolean isAustralia, double currencyRate) {
        if (!salesOrderItemFPO.isTaxableFlag()) {
            return Money.moneyZero;
        }
        Money total = isAustralia ? getTotalPriceNotRounded() : getTotalPrice();
        return total.divide(currencyRate).multiply(salesOrderItemFPO.getTaxRate()).round();
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public void setTaxableFlag(boolean taxableFlag) {
        salesOrderItemFPO.setTaxableFlag(taxableFlag);
    }

    /**
     * Gives the item the tax rate with this ID (from the data cache); an item selling no product
     * (a new line, as Checkout and SalesPoint add, or the wizard's tax line) becomes a tax line of
     * the rate, not itself taxed: a flat rate's line takes the rate's amount as its price, a
     * percentage rate's line the rate as its percentage (its total is set by the order).
     */
    public void setTaxRate(int taxRateId) {
        TaxRateSearch taxRate = getEveManager().getCacheFBData().getData(CacheListTypeConst.TAX, taxRateId);
        if (taxRate != null) {
            setItemTaxRate(taxRate);
            if (salesOrderItemFPO.getProductId() <= 0) {
                setType(SOItemTypeConst.TAX);
                salesOrderItemFPO.setDescription(taxRate.getName());
                salesOrderItemFPO.setProductNum(taxRate.getName());
                // counted in Each, as the items table shows every line's UOM
                salesOrderItemFPO.setUomId(UOMConst.EACH.getId());
                salesOrderItemFPO.setQtyToFulfill(Quantity.quantityOne);
                salesOrderItemFPO.setTaxableFlag(false);
                salesOrderItemFPO.setAdjustPercentage(new Percent(taxRate.getRate()));
                if (taxRate.getAmount() != null) {
                    salesOrderItemFPO.setUnitPrice(taxRate.getAmount());
                }
            }
        }
    }

    /**
     * Gives the item the tax rate given, or, when none is given, the tax rate its product's record
     * names.
     */
    public void setItemTaxRateBySoOrRecord(TaxRateSearch taxRate) {
        if (taxRate != null) {
            setItemTaxRate(taxRate);
        } else if (productFPO != null && productFPO.getTaxId() > 0) {
            setTaxRate(productFPO.getTaxId());
        }
    }

    /**
     * Gives the item this tax rate.
     */
    public void setItemTaxRate(TaxRateSearch taxRate) {
        salesOrderItemFPO.setTaxId(taxRate.getId());
        salesOrderItemFPO.setTaxRate(taxRate.getRate());
        taxCode = taxRate.getTaxCode();
    }

    /**
     * Makes the item a discount line of the discount with this ID (looked up in the data cache
     * when the record is not given): an amount discount takes the amount as its negative price,
     * a percentage discount its percentage (its total is set by the order); the line is taxable
     * as the discount is, unless the order's customer is tax exempt.
     */
    public void setDiscount(int discountId, DiscountFPO discount) {
        if (discount == null) {
            discount = getEveManager().getCacheFBData().getData(CacheListTypeConst.DISCOUNT, discountId);
        }
        salesOrderItemFPO.setDescription(discount.getName());
        salesOrderItemFPO.setProductNum(discount.getName());
        // counted in Each, as the items table shows every line's UOM
        salesOrderItemFPO.setUomId(UOMConst.EACH.getId());
        salesOrderItemFPO.setQtyToFulfill(Quantity.quantityOne);
        salesOrderItemFPO.setTaxableFlag(discount.isTaxable() && (so == null || !so.isTaxExempt()));
        if (discount.getTypeId() == ItemAdjustTypeConst.AMOUNT.getId()) {
            setType(SOItemTypeConst.DISCOUNT_AMOUNT);
            salesOrderItemFPO.setUnitPrice(discount.getAmount().abs().negate());
        } else {
            setType(SOItemTypeConst.DISCOUNT_PERCENTAGE);
            salesOrderItemFPO.setAdjustPercentage(new Percent(discount.getPercentage()));
        }
    }

    /**
     * Makes the item a subtotal line of this name.
     */
    public void setSubtotalName(String name) {
        setType(SOItemTypeConst.SUBTOTAL);
        // counted in Each, as the items table shows every line's UOM
        salesOrderItemFPO.setUomId(UOMConst.EACH.getId());
        salesOrderItemFPO.setDescription(name);
        salesOrderItemFPO.setProductNum(name);
        salesOrderItemFPO.setQtyToFulfill(Quantity.quantityOne);
    }

    /**
     * Makes the item a line of the associated price type with this ID (looked up on the server,
     * ProductModuleClient.getAssocPriceTypeDetails): the line takes the type's name, and is
     * taxable as the type is, unless the order's customer is tax exempt. Its price is set by the
     * order (see {@link #updateAssocPrice(List)}).
     */
    public void setAssocPriceType(int assocPriceTypeId) {
        boolean typeChanged = salesOrderItemFPO.getAssocPriceTypeId() != assocPriceTypeId;
        setType(SOItemTypeConst.ASSOC_PRICE);
        salesOrderItemFPO.setAssocPriceTypeId(assocPriceTypeId);
        // counted in Each, as the items table shows every line's UOM
        salesOrderItemFPO.setUomId(UOMConst.EACH.getId());
        salesOrderItemFPO.setQtyToFulfill(Quantity.quantityOne);
        AssociatedPrice type = ProductModuleClient.getAssocPriceTypeDetails(assocPriceTypeId, getEveManager());
        if (type != null) {
            salesOrderItemFPO.setDescription(type.getAssocPriceTypeName());
            salesOrderItemFPO.setProductNum(type.getAssocPriceTypeName());
            salesOrderItemFPO.setTaxableFlag(type.getAssocPriceTypeTaxable() && (so == null || !so.isTaxExempt()));
        }
        assocPriceEach = null;
        // a list no lines above match, so a new type's price is worked out
        assocPriceAbove = typeChanged ? List.of("") : null;
    }

    /**
     * Sets the price of an associated price line: the sum, over the lines given (the lines above it
     * that sell a product), of its type's associated price of the line's product for the line's
     * quantity, taken off for a credit return; a product with no price of the type adds 0. A
     * product's associated prices are looked up on the server (ProductModuleClient.getAssocPriceList)
     * once, with the order's manager; an order without one (as the server holds it) keeps the price.
     * The price is worked out again only when those lines change (a product, type or quantity, a line
     * added or removed): a saved line keeps the price it was saved with until then.
     */
    public void updateAssocPrice(List<SOItem> above) {
        if (so == null || so.getEveManager() == null) {
            return;
        }
        List<String> lines = above.stream().map(line -> line.getProductID() + " " + line.getType() + " " + line.getQuantity()).toList();
        if (assocPriceAbove == null && getID() > 0) {
            assocPriceAbove = lines;
        }
        if (lines.equals(assocPriceAbove)) {
            return;
        }
        assocPriceAbove = lines;
        if (assocPriceEach == null) {
            assocPriceEach = new HashMap<>();
        }
        Money total = Money.moneyZero;
        for (SOItem line : above) {
            Money each = assocPriceEach.computeIfAbsent(line.getProductID(), productId -> ProductModuleClient
                    .getAssocPriceList(productId, so.getEveManager()).stream()
                    .filter(price -> price.getAssocPriceTypeID() == salesOrderItemFPO.getAssocPriceTypeId())
                    .map(AssociatedPrice::getPrice).findFirst().orElse(Money.moneyZero));
            Money price = each.multiply(line.getQuantity()).round();
            total = line.getType() == SOItemTypeConst.CREDIT_RETURN ? total.subtract(price) : total.add(price);
        }
        setUnitPrice(total);
    }

    /**
     * @return the adjustment of the line per unit (the line's adjustment divided by its quantity).
     */
    public Money getUnitAdjustAmount() {
        Quantity quantity = getQuantity();
        if (quantity == null || quantity.isZero()) {
            return Money.moneyZero;
        }
        return salesOrderItemFPO.getAdjustAmount().divide(quantity);
    }

    /**
     * Sets the adjustment of the whole line.
     */
    public void setAdjustAmount(Money adjustAmount) {
        salesOrderItemFPO.setAdjustAmount(adjustAmount);
    }

    /**
     * Sets the kit options' adjustment of the whole line and applies it.
     */
    public void setKitAdjustAmount(Money kitAdjustAmount) {
        this.kitAdjustAmount = kitAdjustAmount;
        updateAdjustments();
    }

    /**
     * @return the price adjustment per unit of the item's configuration (the sum of its
     * manufacture items' adjustments).
     */
    public Money getMOUnitAdjustAmount() {
        Money total = Money.moneyZero;
        if (moItems != null) {
            for (MOItem moItem : moItems) {
                if (moItem.getPriceAdjustment() != null) {
                    total = total.add(moItem.getPriceAdjustment());
                }
            }
        }
        return total;
    }

    /**
     * @return the line's adjustment from its kit options and configuration: the kit adjustment
     * plus the configuration's adjustment per unit times the quantity (negative on credits).
     */
    private Money calcAdjustAmount() {
        Money moAdjust = getMOUnitAdjustAmount().multiply(getQuantity());
        SOItemTypeConst type = getType();
        if (type == SOItemTypeConst.CREDIT_RETURN || type == SOItemTypeConst.MISC_CREDIT) {
            moAdjust = moAdjust.abs().negate();
        }
        return kitAdjustAmount.add(moAdjust);
    }

    /**
     * @return whether the line's adjustment differs from what its kit options and configuration
     * give now.
     */
    public boolean needPriceAdjustment() {
        return !calcAdjustAmount().equals(salesOrderItemFPO.getAdjustAmount());
    }

    /**
     * Sets the line's adjustment to what its kit options and configuration give.
     */
    public void updateAdjustments() {
        salesOrderItemFPO.setAdjustAmount(calcAdjustAmount());
    }

    public ArrayList<MOItem> getMoItems() {
        return moItems;
    }

    public void setMoItems(ArrayList<MOItem> moItems) {
        this.moItems = moItems;
    }

    /**
     * Brings the item's manufacture items in line with it: all are scaled so that the finished
     * good under the top item is made in the item's quantity (the top item, which its work order
     * builds, and the raw goods alike). Left as they are while the item's quantity is zero.
     */
    public void updateMOItems() {
        if (moItems == null || getQuantity().isZero()) {
            return;
        }
        MOItem top = moItems.stream().filter(moItem -> moItem.getParentItemID() == 0).findFirst().orElse(null);
        MOItem made = top == null ? null : moItems.stream()
                .filter(moItem -> moItem.isFinishedGood() && moItem.getParentItemID() == top.getID()).findFirst().orElse(null);
        if (made == null || made.getQtyToFulfill().isZero()) {
            return;
        }
        Quantity madeBefore = made.getQtyToFulfill();
        for (MOItem moItem : moItems) {
            moItem.setQtyToFulfill(moItem.getQtyToFulfill().multiply(getQuantity()).divide(madeBefore));
        }
    }

    public boolean hasKitParentLink() {
        return kitParentLink != 0;
    }

    /**
     * @return the best ID (see {@link #getBestID()}) of the kit line this item belongs to; 0 for
     * none.
     */
    public int getKitParentLink() {
        return kitParentLink;
    }

    public void setKitParentLink(int kitParentLink) {
        this.kitParentLink = kitParentLink;
    }

    /**
     * Links the item to this kit line; null unlinks it.
     */
    public void setKitParentLinkRecord(SOItem kitParent) {
        kitParentLink = kitParent == null ? 0 : kitParent.getBestID();
    }

    public boolean showChildren() {
        return showChildren;
    }

    public void setShowChildren(boolean showChildren) {
        this.showChildren = showChildren;
    }

    public ArrayList<String[]> getTrackNumbers() {
        return trackNumbers;
    }

    public void setTrackNumbers(ArrayList<String[]> trackNumbers) {
        this.trackNumbers = trackNumbers;
    }

    public List<CustomField> getCustomFieldList() {
        return customFieldList;
    }

    public void setCustomFieldList(List<CustomField> customFieldList) {
        this.customFieldList = customFieldList;
    }

    public PricingManager getPricingManager() {
        return pricingManager;
    }

    public void setPricingManager(PricingManager pricingManager) {
        this.pricingManager = pricingManager;
    }

    /**
     * Sets the unit price to the pricing manager's best price for the item's quantity on the date:
     * looked up for the quantity in the product's UOM and converted to the item's UOM, negated for
     * credit lines. Without a pricing manager or product the price stays.
     */
    public void updateToBestPrice(Date date) {
        if (pricingManager == null || productFPO == null) {
            return;
        }
        int productUomId = productFPO.getUomId();
        Quantity productQty = UOMUtil.convertQty(getEveManager(), getQuantity(), getUOMID(), productUomId);
        Money bestPrice = pricingManager.getPrice(productQty, date);
        bestPrice = UOMUtil.convertMoney(getEveManager(), bestPrice, productUomId, getUOMID());
        SOItemTypeConst type = getType();
        if (type == SOItemTypeConst.CREDIT_RETURN || type == SOItemTypeConst.MISC_CREDIT) {
            bestPrice = bestPrice.negate();
        }
        setUnitPrice(bestPrice);
    }

    private EVEManager getEveManager() {
        if (so != null && so.getEveManager() != null) {
            return so.getEveManager();
        }
        return EVEManagerUtil.getEveManager();
    }
}
