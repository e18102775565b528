// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Product" module's requests.
package standin.server;

import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Products: each saved product is kept with its kit items, associated products and custom fields
 * under "PRODUCT_DETAILS", and as a row of the product list (CacheListType.PRODUCT; the saving
 * client's list is told of each change). A product number is unique and a product names a saved
 * part; a product that is an item of a kit is not deleted.
 */
public final class ProductRequests {

    static final String KIND = CacheListType.PRODUCT.name();
    static final String DETAILS_KIND = "PRODUCT_DETAILS";

    /** A product as saved: the record and what is saved with it. */
    static final class ProductRecord implements Serializable {
        private static final long serialVersionUID = 1L;
        ProductFPO product;
        Serializable kitItems = new ArrayList<>();
        Serializable associatedProducts = new ArrayList<>();
        List<?> customFields;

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

    public ProductRequests(Store store) {
        this.store = store;
        products = new Records<>(store, DETAILS_KIND, ProductRecord::getId, ProductRecord::setId);
        rows = new Records<>(store, KIND, ProductSearchImpl::getId, (row, id) -> { })
                .field("Product Number", ProductSearchImpl::getProductNum)
                .field("Part Number", ProductSearchImpl::getPartNum)
                .field("Product Description", ProductSearchImpl::getProductDesc)
                .field("productUPC", ProductSearchImpl::getProductUPC)
                .field(KeyConst.SKU.getString(), ProductSearchImpl::getProductSKU);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Product", "getProductList", (request, connection) -> rows.search(request));
        dispatcher.register("Product", "getProductDetails", this::details);
        dispatcher.register("Product", "updateProduct", this::update);
        dispatcher.register("Product", "deleteProduct", this::delete);
        dispatcher.register("Product", "productExists", this::exists);
        dispatcher.register("Product", "clone", this::copy);
        dispatcher.register("Product", "inactivateProducts", this::inactivate);
    }

    private EVEvent details(EVEvent request, ClientConnection connection) {
        ProductRecord record = products.load(request.getInt("ID"));
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no product with ID " + request.getInt("ID") + ".");
        }
        return detailsReply(request, record);
    }

    private EVEvent detailsReply(EVEvent request, ProductRecord record) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("Product", record.product);
        PartRequests.PartRecord part = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, record.product.getPartId());
        if (part != null) {
            reply.addObject("Part", part.part);
        }
        reply.addObject("kitItemList", record.kitItems);
        reply.addObject("associatedProductList", record.associatedProducts);
        reply.addObject("kits", new ArrayList<Object[]>());
        if (record.customFields != null) {
            reply.addList(KeyConst.CUSTOM_FIELDS, record.customFields);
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
        if (part == null) {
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
        record.product = product;
        if (request.contains("kitItemList")) {
            record.kitItems = (Serializable) request.getObject("kitItemList");
        }
        if (request.contains("associatedProductList")) {
            record.associatedProducts = (Serializable) request.getObject("associatedProductList");
        }
        if (request.contains(KeyConst.CUSTOM_FIELDS)) {
            record.customFields = request.getList(KeyConst.CUSTOM_FIELDS);
        }
        products.save(record);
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

    /** Whether a product is an item (or an option of an item) of another product's kit. */
    private boolean onKit(int productId) {
        for (ProductRecord record : products.list()) {
            if (record.kitItems instanceof List) {
                for (Object item : (List<?>) record.kitItems) {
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
            }
        }
        return false;
    }

    private EVEvent delete(EVEvent request, ClientConnection connection) throws IOException {
        ProductRecord record = products.load(request.getInt("ID"));
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no product with ID " + request.getInt("ID") + ".");
        }
        if (onKit(record.getId())) {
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

    @SuppressWarnings("unchecked")
    private EVEvent inactivate(EVEvent request, ClientConnection connection) throws IOException {
        for (int id : (List<Integer>) request.getObject("productIDs")) {
            ProductRecord record = products.load(id);
            if (record != null) {
                setInactive(store, record, connection);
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
