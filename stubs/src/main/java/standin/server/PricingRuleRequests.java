// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Pricing Rule" module's requests.
package standin.server;

import com.dortevia.brains.sales.PricingManager;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.sales.AssocPriceTypeFPO;
import com.dortevia.fbdata.sales.PricingRuleFlo;
import com.dortevia.fbdata.warehouse.ProductPriceFlo;
import com.dortevia.fbo.PricingRule;
import com.dortevia.fbo.impl.PricingRuleImpl;
import com.dortevia.fbo.impl.product.AssociatedPriceImpl;
import com.dortevia.fbo.product.AssociatedPrice;
import com.dortevia.sdk.constants.CustomerInclTypeConst;
import com.dortevia.sdk.constants.PABaseAmountTypeConst;
import com.dortevia.sdk.constants.ProductInclTypeConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Pricing rules, kept under "PRICING_RULE": search by name and description, details, save (a name
 * is required and unique; a rule for one product, customer or group names it), delete, copy; the
 * products a rule covers with the price it gives each (PricingManager, from the product's price or
 * its part's standard cost as the rule's base amount says), and the saving of new product prices.
 * Associated price types ("ASSOC_PRICE_TYPE": a name unique and required) and the associated
 * prices of products ("ASSOC_PRICE": one a type and product, named as its type).
 */
public final class PricingRuleRequests {

    static final String KIND = "PRICING_RULE";

    private final Store store;
    private final Records<PricingRuleImpl> rules;
    private final Records<AssociatedPriceImpl> priceTypes;
    private final Records<AssociatedPriceImpl> prices;

    public PricingRuleRequests(Store store) {
        this.store = store;
        rules = new Records<>(store, KIND, PricingRuleImpl::getId, PricingRuleImpl::setId)
                .field("pricing name", PricingRuleImpl::getName)
                .field("description", PricingRuleImpl::getDescription);
        priceTypes = new Records<>(store, "ASSOC_PRICE_TYPE", AssociatedPriceImpl::getAssocPriceTypeID, AssociatedPriceImpl::setAssocPriceTypeID);
        prices = new Records<>(store, "ASSOC_PRICE", AssociatedPriceImpl::getID, AssociatedPriceImpl::setID);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Pricing Rule", "getSearchList", this::search);
        dispatcher.register("Pricing Rule", "getPricingRuleList", this::list);
        dispatcher.register("Pricing Rule", "getPricingDetails", this::details);
        dispatcher.register("Pricing Rule", "savePricing", this::save);
        dispatcher.register("Pricing Rule", "deletePricingImmediate", this::delete);
        dispatcher.register("Pricing Rule", "clone", this::copy);
        dispatcher.register("Pricing Rule", "getPricingRuleProducts", this::products);
        dispatcher.register("Pricing Rule", "saveProductPrices", this::savePrices);
        dispatcher.register("Pricing Rule", "getPricingList", this::pricingList);
        dispatcher.register("Pricing Rule", "getListAssocPriceType", this::priceTypeList);
        dispatcher.register("Pricing Rule", "getAssocPriceTypeList", this::priceTypes);
        dispatcher.register("Pricing Rule", "saveAssocPriceType", this::savePriceType);
        dispatcher.register("Pricing Rule", "deleteAssocPriceType", this::deletePriceType);
        dispatcher.register("Pricing Rule", "getAssocPriceList", this::assocPrices);
        dispatcher.register("Pricing Rule", "getAssocPriceDetails", this::assocPriceDetails);
        dispatcher.register("Pricing Rule", "saveAssocPrice", this::saveAssocPrice);
        dispatcher.register("Pricing Rule", "deleteAssocPrice", this::deleteAssocPrice);
    }

    /** The prices of a product for a customer ("product", "customer data"), see pricingManager. */
    private EVEvent pricingList(EVEvent request, ClientConnection connection) {
        int productId = request.getInt("product");
        int customerId = request.contains("customer data") ? request.getInt("customer data") : 0;
        ProductRequests.ProductRecord product = product(productId);
        if (product == null) {
            return EVEventUtil.exceptionEvent(request, "There is no product with ID " + productId + ".");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("pricing manager", pricingManager(product.product, customerId));
        return reply;
    }

    /**
     * A PricingManager over the product's price and the active rules that name the product (all
     * products, it, or a category holding it) and the customer (everyone, it, or a group it is
     * in); with no customer (null), the product's rules for every customer, as the product's
     * Pricing tab lists them.
     */
    PricingManager pricingManager(ProductFPO product, Integer customerId) {
        List<PricingRule> applying = new ArrayList<>();
        for (PricingRuleImpl rule : rules.list()) {
            if (rule.isActive() && coversProduct(rule, product.getId())
                    && (customerId == null || coversCustomer(rule, customerId))) {
                applying.add(rule);
            }
        }
        Money price = product.getPrice() == null ? Money.moneyZero : product.getPrice();
        return new PricingManager(product.getId(), price, applying);
    }

    private boolean coversProduct(PricingRule rule, int productId) {
        switch (rule.getProductInclType()) {
            case ALL:
                return true;
            case PRODUCT:
                return rule.getProductInclID() == productId;
            default: // PRODUCT_TREE: a product node in the category or under it
                for (java.io.Serializable value : store.list("PRODUCT_TREE")) {
                    ProductRequests.TreeRecord node = (ProductRequests.TreeRecord) value;
                    if (node.productId == productId && underCategory(node.parentId, rule.getProductInclID())) {
                        return true;
                    }
                }
                return false;
        }
    }

    private boolean underCategory(int nodeId, int categoryId) {
        for (int id = nodeId, steps = 0; steps < 1000; steps++) {
            if (id == categoryId) {
                return true;
            }
            if (id == 0) {
                return false;
            }
            ProductRequests.TreeRecord node = (ProductRequests.TreeRecord) store.get("PRODUCT_TREE", id);
            id = node == null ? 0 : node.parentId;
        }
        return false;
    }

    private boolean coversCustomer(PricingRule rule, int customerId) {
        if (rule.getCustomerInclType() == CustomerInclTypeConst.ALL) {
            return true;
        }
        if (rule.getCustomerInclType() == CustomerInclTypeConst.CUSTOMER) {
            return rule.getCustomerInclID() == customerId;
        }
        CustomerRequests.CustomerRecord customer = (CustomerRequests.CustomerRecord) store.get(CustomerRequests.DETAILS_KIND, customerId);
        if (customer != null && customer.groups instanceof List) {
            for (Object group : (List<?>) customer.groups) {
                int groupId = group instanceof com.dortevia.fbdata.accounts.AccountGroupFPO
                        ? ((com.dortevia.fbdata.accounts.AccountGroupFPO) group).getId()
                        : group instanceof Number ? ((Number) group).intValue() : 0;
                if (groupId == rule.getCustomerInclID()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static PricingRuleFlo flo(PricingRule rule) {
        PricingRuleFlo flo = new PricingRuleFlo();
        flo.setId(rule.getId());
        flo.setName(rule.getName());
        flo.setDescription(rule.getDescription());
        return flo;
    }

    private EVEvent search(EVEvent request, ClientConnection connection) {
        List<PricingRuleFlo> found = new ArrayList<>();
        for (PricingRuleImpl rule : rules.find(request)) {
            found.add(flo(rule));
        }
        return Records.pageReply(request, found);
    }

    private EVEvent list(EVEvent request, ClientConnection connection) {
        ArrayList<PricingRuleFlo> flos = new ArrayList<>();
        for (PricingRuleImpl rule : rules.list()) {
            flos.add(flo(rule));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("PricingRuleFlos", flos);
        return reply;
    }

    private EVEvent ruleReply(EVEvent request, PricingRule rule) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("pricing data", rule);
        return reply;
    }

    private EVEvent details(EVEvent request, ClientConnection connection) {
        PricingRuleImpl rule = rules.load(request.getInt("ID"));
        if (rule == null) {
            return EVEventUtil.exceptionEvent(request, "There is no pricing rule with ID " + request.getInt("ID") + ".");
        }
        return ruleReply(request, rule);
    }

    private PricingRuleImpl byName(String name) {
        for (PricingRuleImpl rule : rules.list()) {
            if (name.trim().equalsIgnoreCase(rule.getName().trim())) {
                return rule;
            }
        }
        return null;
    }

    /** Why the rule cannot be saved, or null. */
    private String invalid(PricingRuleImpl rule) {
        if (rule.getName() == null || rule.getName().trim().isEmpty()) {
            return "A Name must be specified.";
        }
        PricingRuleImpl other = byName(rule.getName());
        if (other != null && other.getId() != rule.getId()) {
            return "A pricing rule named " + rule.getName().trim() + " already exists.";
        }
        if (rule.getProductInclType() == ProductInclTypeConst.PRODUCT && product(rule.getProductInclID()) == null) {
            return "A Product must be specified.";
        }
        if (rule.getCustomerInclType() != CustomerInclTypeConst.ALL && rule.getCustomerInclID() <= 0) {
            return "A Customer or Customer Group must be specified.";
        }
        return null;
    }

    private EVEvent save(EVEvent request, ClientConnection connection) {
        PricingRuleImpl rule = (PricingRuleImpl) request.getObject("pricing data");
        String error = rule == null ? "A Name must be specified." : invalid(rule);
        if (error != null) {
            return EVEventUtil.exceptionEvent(request, error);
        }
        PricingRuleImpl old = rule.getId() > 0 ? rules.load(rule.getId()) : null;
        rule.setDateCreated(old == null ? new Date() : old.getDateCreated());
        rule.setDateLastModified(new Date());
        rule.setUsername(connection.getUser() == null ? rule.getUsername() : connection.getUser().name());
        rules.save(rule);
        return ruleReply(request, rule);
    }

    private EVEvent delete(EVEvent request, ClientConnection connection) {
        int id = request.getInt("pricing data");
        if (!rules.delete(id)) {
            return EVEventUtil.exceptionEvent(request, "There is no pricing rule with ID " + id + ".");
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** A copy named "NAME - Copy n" (the first free n). */
    private EVEvent copy(EVEvent request, ClientConnection connection) throws IOException {
        PricingRuleImpl rule = rules.load(request.getInt("ID"));
        if (rule == null) {
            return EVEventUtil.exceptionEvent(request, "There is no pricing rule with ID " + request.getInt("ID") + ".");
        }
        PricingRuleImpl copy = ProductRequests.deepCopy(rule);
        int n = 1;
        while (byName(rule.getName() + " - Copy " + n) != null) {
            n++;
        }
        copy.setName(rule.getName() + " - Copy " + n);
        copy.setId(0);
        copy.setDateCreated(new Date());
        copy.setDateLastModified(new Date());
        rules.save(copy);
        return ruleReply(request, copy);
    }

    private ProductRequests.ProductRecord product(int id) {
        return (ProductRequests.ProductRecord) store.get(ProductRequests.DETAILS_KIND, id);
    }

    /**
     * The price list of the rule's products ("ID" the rule): each product's price now, the new
     * price the rule gives, and the costs its part has.
     */
    private EVEvent products(EVEvent request, ClientConnection connection) {
        PricingRuleImpl rule = rules.load(request.getInt("ID"));
        List<ProductPriceFlo> found = new ArrayList<>();
        if (rule != null) {
            for (java.io.Serializable value : store.list(ProductRequests.DETAILS_KIND)) {
                ProductFPO product = ((ProductRequests.ProductRecord) value).product;
                if (coversProduct(rule, product.getId())) {
                    found.add(priceOf(rule, product));
                }
            }
        }
        return Records.pageReply(request, found);
    }

    private ProductPriceFlo priceOf(PricingRule rule, ProductFPO product) {
        PartRequests.PartRecord part = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, product.getPartId());
        Money price = product.getPrice() == null ? Money.moneyZero : product.getPrice();
        Money stdCost = part == null || part.part.getStdCost() == null ? Money.moneyZero : part.part.getStdCost();
        Money base = rule.getPaBaseAmountType() == PABaseAmountTypeConst.LIST_PRICE ? price : stdCost;
        PricingManager manager = new PricingManager(product.getId(), price, Collections.singletonList(rule));
        ProductPriceFlo flo = new ProductPriceFlo(product.getId(), product.getNum(), product.getDescription(), price, stdCost,
                stdCost, stdCost, stdCost, price);
        flo.setNewPrice(manager.getPrice(rule, base, new Quantity(1), new Date()));
        return flo;
    }

    /** Each product's price becomes the new price the user confirmed. */
    @SuppressWarnings("unchecked")
    private EVEvent savePrices(EVEvent request, ClientConnection connection) throws IOException {
        for (ProductPriceFlo flo : (List<ProductPriceFlo>) request.getObject("ProductPriceFlos")) {
            ProductRequests.ProductRecord record = product(flo.getId());
            if (record != null && flo.getNewPrice() != null) {
                record.product.setPrice(flo.getNewPrice());
                ProductRequests.save(store, record, connection);
            }
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The associated price types as the product module lists them. */
    private EVEvent priceTypeList(EVEvent request, ClientConnection connection) {
        ArrayList<AssocPriceTypeFPO> list = new ArrayList<>();
        for (AssociatedPriceImpl type : priceTypes.list()) {
            list.add(new AssocPriceTypeFPO(type.getAssocPriceTypeID(), type.getAssocPriceTypeName(), type.getAssocPriceTypeTaxable()));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.ASSOCIATED_PRICE_TYPE_LIST, list);
        return reply;
    }

    /** The associated price types (with "ID": that one) as prices without product. */
    private EVEvent priceTypes(EVEvent request, ClientConnection connection) {
        ArrayList<AssociatedPriceImpl> list = new ArrayList<>();
        for (AssociatedPriceImpl type : priceTypes.list()) {
            if (!request.contains("ID") || type.getAssocPriceTypeID() == request.getInt("ID")) {
                list.add(type);
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("list", list);
        return reply;
    }

    private EVEvent savePriceType(EVEvent request, ClientConnection connection) {
        AssociatedPriceImpl type = (AssociatedPriceImpl) request.getObject("assocPriceType");
        if (type == null || type.getAssocPriceTypeName() == null || type.getAssocPriceTypeName().isBlank()) {
            return EVEventUtil.exceptionEvent(request, "An associated price type needs a name.");
        }
        for (AssociatedPriceImpl other : priceTypes.list()) {
            if (other.getAssocPriceTypeID() != type.getAssocPriceTypeID()
                    && other.getAssocPriceTypeName().equalsIgnoreCase(type.getAssocPriceTypeName().trim())) {
                return EVEventUtil.exceptionEvent(request, "An associated price type named " + other.getAssocPriceTypeName() + " already exists.");
            }
        }
        priceTypes.save(type);
        for (AssociatedPriceImpl price : prices.list()) {
            if (price.getAssocPriceTypeID() == type.getAssocPriceTypeID()) {
                named(price, type);
                prices.save(price);
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("assocPriceType", type);
        return reply;
    }

    private EVEvent deletePriceType(EVEvent request, ClientConnection connection) {
        AssocPriceTypeFPO type = (AssocPriceTypeFPO) request.getObject("assocPriceType");
        if (type == null || !priceTypes.delete(type.getId())) {
            return EVEventUtil.exceptionEvent(request, "The associated price type no longer exists.");
        }
        for (AssociatedPriceImpl price : prices.list()) {
            if (price.getAssocPriceTypeID() == type.getId()) {
                prices.delete(price.getID());
            }
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The associated prices of the product "ID". */
    private EVEvent assocPrices(EVEvent request, ClientConnection connection) {
        ArrayList<AssociatedPriceImpl> list = new ArrayList<>();
        for (AssociatedPriceImpl price : prices.list()) {
            if (price.getProductID() == request.getInt("ID")) {
                list.add(price);
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("list", list);
        return reply;
    }

    private EVEvent assocPriceDetails(EVEvent request, ClientConnection connection) {
        AssociatedPriceImpl price = prices.load(request.getInt("ID"));
        if (price == null) {
            return EVEventUtil.exceptionEvent(request, "The associated price no longer exists.");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("assocPrice", price);
        return reply;
    }

    /** Saves a product's price of a type (one a type and product), named as its type. */
    private EVEvent saveAssocPrice(EVEvent request, ClientConnection connection) {
        AssociatedPriceImpl price = (AssociatedPriceImpl) request.getObject("assocPrice");
        AssociatedPriceImpl type = price == null ? null : priceTypes.load(price.getAssocPriceTypeID());
        if (type == null) {
            return EVEventUtil.exceptionEvent(request, "Select an associated price type.");
        }
        for (AssociatedPriceImpl other : prices.list()) {
            if (other.getID() != price.getID() && other.getProductID() == price.getProductID()
                    && other.getAssocPriceTypeID() == price.getAssocPriceTypeID()) {
                return EVEventUtil.exceptionEvent(request, "The product already has a " + type.getAssocPriceTypeName() + " price.");
            }
        }
        named(price, type);
        prices.save(price);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("assocPrice", price);
        return reply;
    }

    private static void named(AssociatedPriceImpl price, AssociatedPriceImpl type) {
        price.setAssocPriceTypeName(type.getAssocPriceTypeName());
        price.setAssocPriceTypeDesc(type.getAssocPriceTypeDesc());
        price.setAssocPriceTypeTaxable(type.getAssocPriceTypeTaxable());
        price.setAssocPriceTypeAccountID(type.getAssocPriceTypeAccountID());
    }

    private EVEvent deleteAssocPrice(EVEvent request, ClientConnection connection) {
        AssociatedPrice price = (AssociatedPrice) request.getObject("assocPrice");
        if (price == null || !prices.delete(price.getID())) {
            return EVEventUtil.exceptionEvent(request, "The associated price no longer exists.");
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }
}
