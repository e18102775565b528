// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Product" module's requests.
package standin.server;

import com.dortevia.fbdata.customer.CustomerPart;
import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.product.ProductImpl;
import com.dortevia.fbo.product.AssociatedProduct;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.jdc.components.DefaultListItem;
import com.jdc.components.NodeItem;
import com.peldatec.common.data.producttree.TreeNodeData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import javax.swing.tree.DefaultTreeModel;

/**
 * Products: each saved product is kept with its kit items, associated products and custom field
 * values (by field name; a product shows the Product custom fields with them) under
 * "PRODUCT_DETAILS", and as a row of the product list (CacheListType.PRODUCT; the saving
 * client's list is told of each change). A product number is unique and a product names a saved
 * part (a kit none; saved without a unit, it is sold in Each); a product that is an item of a
 * kit is not deleted. The product tree ("PRODUCT_TREE"): categories and the products in them
 * under a root (ID 0); names are unique in a category and hold no ':'; a node is not moved
 * under itself; deleting a category deletes what it holds. A product's details carry its pricing
 * rules for every customer (PricingRuleRequests' "pricing manager"), which its Pricing tab lists.
 * getProduct gives a product as the domain's Product (with its part and unit), which kit items and
 * associated products hold; getKitItems a kit's items. Customer part numbers ("CUSTOMER_PART": a
 * customer's number for a product, named with the customer and product), by product or customer.
 * getProductComboList: the products (ID, number) a combo offers, active only or of a part type if asked.
 * setupAltProductList names a product (by "ID") whose substitutes (its associated products) the
 * client's getAltProductListResults then searches, as getProductList searches all.
 * getCoreProducts: the products of the number sent (a line's product number and the core suffix).
 */
public final class ProductRequests {

    static final String KIND = CacheListType.PRODUCT.name();
    static final String DETAILS_KIND = "PRODUCT_DETAILS";
    /** The kind of the products' images (the picture the product module saves), by product ID. */
    static final String IMAGE = "PRODUCT_IMAGE";

    /** A product as saved: the record and what is saved with it. */
    static final class ProductRecord implements Serializable {
        private static final long serialVersionUID = 1L;
        ProductFPO product;
        Serializable kitItems = new ArrayList<>();
        Serializable associatedProducts = new ArrayList<>();
        HashMap<String, String> customValues = new HashMap<>();

        int getId() {
            return product.getId();
        }

        void setId(int id) {
            product.setId(id);
        }
    }

    private final Store store;
    private final Records<ProductRecord> products;
    private final Records<ProductSearchImpl> rows;
    private final Records<TreeRecord> treeNodes;
    private final Records<CustomerPart> customerParts;
    /** The product whose substitutes a client's alternate product search lists (setupAltProductList). */
    private final Map<ClientConnection, Integer> altProductIds = Collections.synchronizedMap(new WeakHashMap<>());

    public ProductRequests(Store store) {
        this.store = store;
        products = new Records<>(store, DETAILS_KIND, ProductRecord::getId, ProductRecord::setId);
        treeNodes = new Records<>(store, "PRODUCT_TREE", TreeRecord::getId, TreeRecord::setId);
        customerParts = new Records<>(store, "CUSTOMER_PART", CustomerPart::getId, CustomerPart::setId);
        rows = new Records<>(store, KIND, ProductSearchImpl::getId, (row, id) -> { })
                .field("Product Number", ProductSearchImpl::getProductNum)
                .field("Part Number", ProductSearchImpl::getPartNum)
                .field("Product Description", ProductSearchImpl::getProductDesc)
                .field("productUPC", ProductSearchImpl::getProductUPC)
                .field(KeyConst.SKU.getString(), ProductSearchImpl::getProductSKU);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Product", "getProductList", this::search);
        dispatcher.register("Product", "setupAltProductList", this::setupAltProductList);
        dispatcher.register("Product", "getAltProductListResults", this::altProductListResults);
        dispatcher.register("Product", "getProductComboList", this::comboList);
        dispatcher.register("Product", "getProductDetails", this::details);
        dispatcher.register("Product", "getProduct", this::product);
        dispatcher.register("Product", "getKitItems", this::details);
        dispatcher.register("Product", "saveCustomerPart", this::saveCustomerPart);
        dispatcher.register("Product", "deleteCustomerPart", this::deleteCustomerPart);
        dispatcher.register("Product", "updateCustomerPart", this::updateCustomerParts);
        dispatcher.register("Product", "getCustomerPartListByProduct", (request, connection) ->
                customerPartList(request, part -> part.getProductId() == request.getInt(KeyConst.PRODUCT_ID)));
        dispatcher.register("Product", "getCustomerPartListByCustomer", (request, connection) ->
                customerPartList(request, part -> part.getCustomerId() == request.getInt(KeyConst.CUSTOMER_ID)));
        dispatcher.register("Product", "updateProduct", this::update);
        dispatcher.register("Product", "deleteProduct", this::delete);
        dispatcher.register("Product", "productExists", this::exists);
        dispatcher.register("Product", "getCoreProducts", this::coreProducts);
        dispatcher.register("Product", "clone", this::copy);
        dispatcher.register("Product", "inactivateProducts", this::inactivate);
        dispatcher.register("Product", "getProductTree", this::tree);
        dispatcher.register("Product", "refreshTreeTrigger", this::tree);
        dispatcher.register("Product", "updateTreeNode", this::addTreeNode);
        dispatcher.register("Product", "updateExistingNode", this::renameTreeNode);
        dispatcher.register("Product", "moveTreeNode", this::moveTreeNode);
        dispatcher.register("Product", "deleteTreeNode", this::deleteTreeNode);
    }

    /** A node of the product tree: a category, or a product (productId) in a category. */
    static final class TreeRecord implements Serializable {
        private static final long serialVersionUID = 1L;
        int id;
        int parentId;
        String name;
        String description;
        int productId;

        int getId() {
            return id;
        }

        void setId(int id) {
            this.id = id;
        }
    }

    /** The root of the tree (ID 0), the top category. */
    static final String TREE_ROOT = "Product Tree";

    private NodeItem node(TreeRecord record) {
        TreeNodeData data = new TreeNodeData(record.name, record.description, record.parentId, record.productId);
        data.setID(record.id);
        NodeItem node = new NodeItem(data);
        node.setId(record.id);
        node.setText(record.name);
        node.setIcon(record.productId != 0 ? "/module/product16.png" : null);
        return node;
    }

    private void addChildren(NodeItem parent, int parentId) {
        for (TreeRecord record : treeNodes.list()) {
            if (record.parentId == parentId && record.id != parentId) {
                NodeItem child = node(record);
                parent.add(child);
                addChildren(child, record.id);
            }
        }
    }

    /** The whole tree, as the object repository and the tree dialogs load it. */
    private EVEvent tree(EVEvent request, ClientConnection connection) {
        TreeRecord root = new TreeRecord();
        root.name = TREE_ROOT;
        NodeItem top = node(root);
        addChildren(top, 0);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("objectID", request.contains("objectID") ? request.getInt("objectID") : "productTreeList".hashCode());
        reply.addObject("repositoryData", new DefaultTreeModel(top));
        return reply;
    }

    /** Why a node of that name cannot stand under the parent (another node of the same name), or null. */
    private String invalidNode(String name, int parentId, int id) {
        if (name == null || name.trim().isEmpty()) {
            return "Please enter a name for this category.";
        }
        if (name.contains(":")) {
            return "Name cannot have a ':'.";
        }
        for (TreeRecord other : treeNodes.list()) {
            if (other.parentId == parentId && other.id != id && other.name.equalsIgnoreCase(name.trim())) {
                return "Cannot add " + name.trim() + ": the category already holds it.";
            }
        }
        return null;
    }

    /** A new node under the parent the sent node hangs from; a product number names its product. */
    private EVEvent addTreeNode(EVEvent request, ClientConnection connection) {
        NodeItem sent = (NodeItem) request.getObject("TreeNode");
        TreeNodeData data = (TreeNodeData) sent.getUserObject();
        TreeRecord record = new TreeRecord();
        record.parentId = sent.getParent() instanceof NodeItem ? ((NodeItem) sent.getParent()).getId() : data.getParentID();
        record.name = data.getName() == null ? sent.getText() : data.getName();
        record.description = data.getDescription();
        ProductRecord product = byNumber(record.name);
        record.productId = data.getProductID() != 0 ? data.getProductID() : product == null ? 0 : product.getId();
        String error = invalidNode(record.name, record.parentId, 0);
        if (error != null) {
            return EVEventUtil.exceptionEvent(request, error);
        }
        treeNodes.save(record);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("TreeNode", node(record));
        return reply;
    }

    private TreeRecord treeRecord(EVEvent request) {
        TreeNodeData data = (TreeNodeData) request.getObject("TreeNodeData");
        return data == null ? null : treeNodes.load(data.getID());
    }

    private EVEvent renameTreeNode(EVEvent request, ClientConnection connection) {
        TreeNodeData data = (TreeNodeData) request.getObject("TreeNodeData");
        TreeRecord record = treeRecord(request);
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "That category no longer exists.");
        }
        String error = invalidNode(data.getName(), record.parentId, record.id);
        if (error != null) {
            return EVEventUtil.exceptionEvent(request, error);
        }
        record.name = data.getName().trim();
        record.description = data.getDescription();
        treeNodes.save(record);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("TreeNodeData", (TreeNodeData) node(record).getUserObject());
        return reply;
    }

    /** Moves the node under the parent its data names, not under itself or its own descendants. */
    private EVEvent moveTreeNode(EVEvent request, ClientConnection connection) {
        TreeNodeData data = (TreeNodeData) request.getObject("TreeNodeData");
        TreeRecord record = treeRecord(request);
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "That category no longer exists.");
        }
        for (int id = data.getParentID(); id != 0; ) {
            if (id == record.id) {
                return EVEventUtil.exceptionEvent(request, "Cannot move " + record.name + " into itself.");
            }
            TreeRecord parent = treeNodes.load(id);
            id = parent == null ? 0 : parent.parentId;
        }
        String error = invalidNode(record.name, data.getParentID(), record.id);
        if (error != null) {
            return EVEventUtil.exceptionEvent(request, error);
        }
        record.parentId = data.getParentID();
        treeNodes.save(record);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** Deletes the node and everything under it. */
    private EVEvent deleteTreeNode(EVEvent request, ClientConnection connection) {
        TreeRecord record = treeRecord(request);
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "That category no longer exists.");
        }
        deleteBranch(record.id);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private void deleteBranch(int id) {
        for (TreeRecord child : treeNodes.list()) {
            if (child.parentId == id && child.id != id) {
                deleteBranch(child.id);
            }
        }
        treeNodes.delete(id);
    }

    private EVEvent details(EVEvent request, ClientConnection connection) {
        ProductRecord record = products.load(request.getInt("ID"));
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no product with ID " + request.getInt("ID") + ".");
        }
        return detailsReply(request, record);
    }

    /** Saves a customer's number for a product, named with the customer and the product. */
    private EVEvent saveCustomerPart(EVEvent request, ClientConnection connection) {
        CustomerPart part = (CustomerPart) request.getObject(KeyConst.CUSTOMER_PART);
        ProductRecord product = part == null ? null : products.load(part.getProductId());
        CustomerSearchImpl customer = part == null ? null : (CustomerSearchImpl) store.get(CustomerRequests.KIND, part.getCustomerId());
        if (product == null || customer == null) {
            return EVEventUtil.exceptionEvent(request, "The customer part needs a saved customer and product.");
        }
        part.setProductName(product.product.getNum());
        part.setCustomerName(customer.getName());
        customerParts.save(part);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.CUSTOMER_PART, part);
        return reply;
    }

    /**
     * The lines an order fulfils (Checkout, Fulfill) sold to the customer "customer ID": the
     * customer's part of each line's product takes the line's price as its last price, and the
     * line's customer part number when it has one; a line with a customer part number and no such
     * part yet makes one.
     */
    private EVEvent updateCustomerParts(EVEvent request, ClientConnection connection) {
        int customerId = request.getInt(KeyConst.CUSTOMER_ID);
        CustomerSearchImpl customer = (CustomerSearchImpl) store.get(CustomerRequests.KIND, customerId);
        for (com.peldatec.common.data.soitem.SOItem soItem : request.getList(KeyConst.SO_ITEM_LIST, com.peldatec.common.data.soitem.SOItem.class)) {
            com.dortevia.fbdata.sales.SalesOrderItemFPO line = soItem.getSalesOrderItemFPO();
            ProductRecord product = products.load(line.getProductId());
            if (product == null || customer == null) {
                continue;
            }
            CustomerPart part = customerParts.list().stream()
                    .filter(each -> each.getCustomerId() == customerId && each.getProductId() == product.getId())
                    .findFirst().orElse(null);
            boolean numbered = line.getCustomerPartNum() != null && !line.getCustomerPartNum().trim().isEmpty();
            if (part == null && !numbered) {
                continue;
            }
            if (part == null) {
                part = new CustomerPart();
                part.setCustomerId(customerId);
                part.setProductId(product.getId());
                part.setDescription(product.product.getDescription());
            }
            if (numbered) {
                part.setCustomerPartNumber(line.getCustomerPartNum().trim());
            }
            part.setProductName(product.product.getNum());
            part.setCustomerName(customer.getName());
            part.setLastPrice(line.getUnitPrice());
            customerParts.save(part);
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent deleteCustomerPart(EVEvent request, ClientConnection connection) {
        CustomerPart part = (CustomerPart) request.getObject(KeyConst.CUSTOMER_PART);
        if (part == null || !customerParts.delete(part.getId())) {
            return EVEventUtil.exceptionEvent(request, "The customer part no longer exists.");
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent customerPartList(EVEvent request, Predicate<CustomerPart> wanted) {
        ArrayList<CustomerPart> list = new ArrayList<>();
        for (CustomerPart part : customerParts.list()) {
            if (wanted.test(part)) {
                list.add(part);
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.CUSTOMER_PART_LIST, list);
        return reply;
    }

    /**
     * The products as list items (ID, number) for a combo: only active ones if "activeOnly", and of
     * "productType" (a PartTypeConst ID, the type of the product's part) if sent.
     */
    private EVEvent comboList(EVEvent request, ClientConnection connection) {
        boolean activeOnly = request.contains("activeOnly") && request.getBoolean("activeOnly");
        ArrayList<DefaultListItem> list = new ArrayList<>();
        for (ProductRecord record : products.list()) {
            PartRequests.PartRecord part = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, record.product.getPartId());
            if ((!activeOnly || record.product.isActiveFlag())
                    && (!request.contains("productType") || part != null && part.part.getTypeId() == request.getInt("productType"))) {
                list.add(new DefaultListItem(record.getId(), record.product.getNum()));
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("productList", list);
        return reply;
    }

    /** The product "ID" as the domain's Product: its number, part and unit. */
    private EVEvent product(EVEvent request, ClientConnection connection) {
        ProductRecord record = products.load(request.getInt("ID"));
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no product with ID " + request.getInt("ID") + ".");
        }
        ProductFPO fpo = record.product;
        ProductImpl product = new ProductImpl();
        product.setID(fpo.getId());
        product.setNumber(fpo.getNum());
        product.setDescription(fpo.getDescription());
        product.setKit(fpo.isKitFlag());
        product.setPartID(fpo.getPartId());
        product.setTaxable(fpo.isTaxableFlag());
        product.setQBClassID(fpo.getQbClassId());
        product.setDefaultSOItemTypeID(fpo.getDefaultSoItemType());
        product.setWeight(fpo.getWeight());
        UOMFPO unit = (UOMFPO) store.get(CacheListType.UOM.name(), fpo.getUomId());
        UOMImpl uom = null;
        if (unit != null) {
            uom = new UOMImpl();
            uom.setUomId(unit.getId());
            uom.setCode(unit.getCode());
            uom.setName(unit.getName());
            uom.setIntegral(unit.isIntegral());
            uom.setType(UOMTypeConst.getUOMType(unit.getUomType()));
            product.setUOM(uom);
        }
        PartRequests.PartRecord partRecord = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, fpo.getPartId());
        if (partRecord != null) {
            PartImpl part = new PartImpl();
            part.setID(partRecord.getId());
            part.setNum(partRecord.part.getNum());
            part.setDescription(partRecord.part.getDescription());
            part.setTypeID(partRecord.part.getTypeId());
            part.setActive(partRecord.part.isActiveFlag());
            part.setUOM(uom);
            product.setPart(part);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("Product", product);
        return reply;
    }

    private EVEvent detailsReply(EVEvent request, ProductRecord record) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("Product", record.product);
        PartRequests.PartRecord part = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, record.product.getPartId());
        if (part != null) {
            reply.addObject("Part", part.part);
            reply.add("Part ID", part.getId());
            reply.add("Part Description", part.part.getDescription());
            // the part's tracking, which the RMA item wizard reads with the product
            reply.addObject(KeyConst.PART_TRACKING_LIST, part.tracking);
        } else {
            // a kit has no part: the client reads an empty one
            reply.addObject("Part", new com.dortevia.fbdata.part.PartFPO());
        }
        reply.addObject("kitItemList", record.kitItems);
        reply.addObject("associatedProductList", record.associatedProducts);
        reply.addObject("kits", kitsOf(record.getId()));
        reply.addObject("pricing manager", new PricingRuleRequests(store).pricingManager(record.product, null));
        reply.addList(KeyConst.CUSTOM_FIELDS, CustomFieldRequests.withValues(store, RecordTypeConst.PRODUCT.getId(), record.customValues));
        if (store.get(IMAGE, record.getId()) != null) {
            reply.addEncodedBytes(KeyConst.IMAGE, (byte[]) store.get(IMAGE, record.getId()));
        }
        return reply;
    }

    private ProductRecord byNumber(String num) {
        for (ProductRecord record : products.list()) {
            if (num != null && num.trim().equalsIgnoreCase(record.product.getNum().trim())) {
                return record;
            }
        }
        return null;
    }

    private EVEvent update(EVEvent request, ClientConnection connection) throws IOException {
        ProductFPO product = (ProductFPO) request.getObject("Product");
        if (product == null || product.getNum() == null || product.getNum().trim().isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "Please enter a product number.");
        }
        if (request.contains("Part ID")) {
            product.setPartId(request.getInt("Part ID"));
        }
        PartRequests.PartRecord part = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, product.getPartId());
        if (part == null && !product.isKitFlag()) {
            return EVEventUtil.exceptionEvent(request, "A product must be made from a saved part.");
        }
        ProductRecord other = byNumber(product.getNum());
        if (other != null && other.getId() != product.getId()) {
            return EVEventUtil.exceptionEvent(request, "A product with the number " + product.getNum().trim() + " already exists.");
        }
        ProductRecord record = product.getId() > 0 ? products.load(product.getId()) : null;
        if (record == null) {
            record = new ProductRecord();
            product.setId(0);
        }
        // A product saved without a weight (the part wizard's product has none) has it zero.
        if (product.getWeight() == null) {
            product.setWeight(Quantity.ZERO);
        }
        // a kit is sold in Each: the product module gives it no unit (its UOM box is locked)
        if (product.isKitFlag() && product.getUomId() <= 0) {
            product.setUomId(UOMConst.EACH.getId());
        }
        record.product = product;
        if (request.contains("kitItemList")) {
            record.kitItems = request.getObject("kitItemList");
        }
        if (request.contains("associatedProductList")) {
            record.associatedProducts = request.getObject("associatedProductList");
        }
        if (request.contains(KeyConst.CUSTOM_FIELDS)) {
            record.customValues = CustomFieldRequests.values(request);
        }
        products.save(record);
        if (request.contains(KeyConst.IMAGE)) {
            store.put(IMAGE, record.getId(), request.getEncodedBytes(KeyConst.IMAGE));
        }
        saveRow(store, record.product, part, connection);
        return detailsReply(request, record);
    }

    /** The product's row in the product list, the list of the saving client told. */
    private static void saveRow(Store store, ProductFPO product, PartRequests.PartRecord part, ClientConnection connection) throws IOException {
        Serializable uom = store.get(CacheListType.UOM.name(), product.getUomId());
        String uomCode = uom instanceof com.dortevia.fbdata.misc.UOMFPO ? ((com.dortevia.fbdata.misc.UOMFPO) uom).getCode() : "";
        ProductSearchImpl row = new ProductSearchImpl(product.getId(), product.getNum(), product.getDescription(),
                part == null ? null : part.part.getNum(), part == null ? null : part.part.getDescription(),
                product.getPrice() == null ? Money.moneyZero : product.getPrice(), uomCode, product.getUomId(),
                product.getSku(), product.getUpc(), product.isActiveFlag(), product.isKitFlag(), product.isShowSoComboFlag());
        store.put(KIND, row.getId(), row);
        connection.send(FBDataCacheImpl.recordBroadcastUpdate("Product", CacheListTypeConst.PRODUCT.getId(), row));
    }

    /** The kits that have the product as an item (or an option of an item): number, description, ID. */
    private ArrayList<Object[]> kitsOf(int productId) {
        ArrayList<Object[]> kits = new ArrayList<>();
        for (ProductRecord record : products.list()) {
            if (record.kitItems instanceof List && holds((List<?>) record.kitItems, productId)) {
                kits.add(new Object[] {record.product.getNum(), record.product.getDescription(), record.getId()});
            }
        }
        return kits;
    }

    private static boolean holds(List<?> kitItems, int productId) {
        for (Object item : kitItems) {
            com.dortevia.fbo.product.KitItem kitItem = (com.dortevia.fbo.product.KitItem) item;
            if (kitItem.getProduct() != null && kitItem.getProduct().getID() == productId) {
                return true;
            }
            for (com.dortevia.fbo.product.KitOption option : kitItem.getKitOptionList()) {
                if (option.getProduct() != null && option.getProduct().getID() == productId) {
                    return true;
                }
            }
        }
        return false;
    }

    private EVEvent delete(EVEvent request, ClientConnection connection) throws IOException {
        ProductRecord record = products.load(request.getInt("ID"));
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no product with ID " + request.getInt("ID") + ".");
        }
        if (!kitsOf(record.getId()).isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "Cannot delete " + record.product.getNum() + ": it is used on a kit.");
        }
        PartRequests.PartRecord part = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, record.product.getPartId());
        if (part != null && part.part.getDefaultProductId() == record.getId()) {
            part.part.setDefaultProductId(0);
            store.put(PartRequests.DETAILS_KIND, part.getId(), part);
        }
        products.delete(record.getId());
        rows.delete(record.getId());
        connection.send(FBDataCacheImpl.recordBroadcastDelete("Product", CacheListTypeConst.PRODUCT.getId(), record.getId()));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent exists(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("unique", byNumber(request.getString("Product Number")) == null);
        return reply;
    }

    /** The core products of a line: those of the "Product Number" sent (its number and the core suffix). */
    private EVEvent coreProducts(EVEvent request, ClientConnection connection) {
        ProductRecord core = byNumber(request.getString("Product Number"));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("coreProduct", core == null ? new ArrayList<ProductFPO>() : new ArrayList<>(List.of(core.product)));
        return reply;
    }

    /** A copy of the product under the first free number "NUM-n", with its kit items. */
    private EVEvent copy(EVEvent request, ClientConnection connection) throws IOException {
        ProductRecord record = products.load(request.getInt("ID"));
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no product with ID " + request.getInt("ID") + ".");
        }
        ProductRecord copy = deepCopy(record);
        int n = 1;
        while (byNumber(record.product.getNum() + "-" + n) != null) {
            n++;
        }
        copy.product.setNum(record.product.getNum() + "-" + n);
        copy.product.setId(0);
        copy.associatedProducts = new ArrayList<>();
        products.save(copy);
        saveRow(store, copy.product, (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, copy.product.getPartId()), connection);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("Product Number", copy.product.getNum());
        reply.add("ID", copy.getId());
        return reply;
    }

    /** The paged search: the text typed; the advanced search's "Show Active"/"Show Inactive" and custom field values. */
    private EVEvent search(EVEvent request, ClientConnection connection) {
        return search(request, row -> true);
    }

    private EVEvent setupAltProductList(EVEvent request, ClientConnection connection) {
        altProductIds.put(connection, request.getInt("ID"));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The search among the substitutes (associated products) of the product setupAltProductList named. */
    private EVEvent altProductListResults(EVEvent request, ClientConnection connection) {
        ProductRecord record = products.load(altProductIds.getOrDefault(connection, 0));
        List<Integer> ids = new ArrayList<>();
        for (Object associated : record == null ? List.of() : (List<?>) record.associatedProducts) {
            ids.add(((AssociatedProduct) associated).getProduct().getID());
        }
        return search(request, row -> ids.contains(row.getId()));
    }

    private EVEvent search(EVEvent request, Predicate<ProductSearchImpl> among) {
        boolean activeOnly = request.contains("Show Active") && request.getBoolean("Show Active");
        boolean inactiveOnly = request.contains("Show Inactive") && request.getBoolean("Show Inactive");
        List<ProductSearchImpl> found = new ArrayList<>();
        for (ProductSearchImpl row : rows.find(request)) {
            if (among.test(row) && ((!activeOnly && !inactiveOnly) || row.isActive() == activeOnly)) {
                found.add(row);
            }
        }
        CustomFieldRequests.keepHolding(request, found, row -> products.load(row.getId()).customValues);
        return Records.pageReply(request, found);
    }

    @SuppressWarnings("unchecked")
    private EVEvent inactivate(EVEvent request, ClientConnection connection) throws IOException {
        // "Yes" to the question also takes the products out of the product tree.
        boolean removeTreeNodes = request.contains("removeTreeNode") && request.getBoolean("removeTreeNode");
        for (int id : (List<Integer>) request.getObject("productIDs")) {
            ProductRecord record = products.load(id);
            if (record != null) {
                setInactive(store, record, connection);
            }
            for (TreeRecord node : treeNodes.list()) {
                if (removeTreeNodes && node.productId == id) {
                    treeNodes.delete(node.id);
                }
            }
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private static void setInactive(Store store, ProductRecord record, ClientConnection connection) throws IOException {
        record.product.setActiveFlag(false);
        save(store, record, connection);
    }

    /** Keeps the changed product and its list row (the client told). */
    static void save(Store store, ProductRecord record, ClientConnection connection) throws IOException {
        store.put(DETAILS_KIND, record.getId(), record);
        saveRow(store, record.product, (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, record.product.getPartId()), connection);
    }

    /** Makes the products of the part (by number) inactive, as the part's inactivation asks. */
    static void inactivateProductsOfPart(Store store, String partNum, ClientConnection connection) throws IOException {
        for (Serializable value : store.list(DETAILS_KIND)) {
            ProductRecord record = (ProductRecord) value;
            PartRequests.PartRecord part = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, record.product.getPartId());
            if (part != null && part.part.getNum().equals(partNum)) {
                setInactive(store, record, connection);
            }
        }
    }


    /** A copy of the record through serialization, sharing nothing with it. */
    @SuppressWarnings("unchecked")
    static <T extends Serializable> T deepCopy(T record) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
            out.writeObject(record);
        }
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()))) {
            return (T) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }
}
