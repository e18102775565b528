// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "UOM" module's requests (units of measure and their conversions).
package standin.server;

import com.dortevia.fbdata.misc.UOMConversionFPO;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.purchasing.PurchaseOrderItemFPO;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbo.impl.orders.TransferOrderImpl;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.UOMConversion;
import com.dortevia.fbo.impl.UOMConversionImpl;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.UOMBase;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.Quantity;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Units (UOMFPO, under the unit list's kind CacheListType.UOM) and their conversions
 * (UOMConversionFPO, under CacheListType.UOM_CONVERSION, so both lists reach the client's cache).
 * A unit needs a name and a code no other unit has (else error code 11). Its conversions are
 * saved both ways: each conversion from the unit to another is kept with the one back (multiply
 * and factor swapped). A conversion of zero or less, one to the unit itself, and one that closes a
 * circle (the other unit already converts to the unit through others) are refused. A read-only
 * unit keeps its name, code and details, and is not deleted, nor is a unit a part, product,
 * vendor part, sales, purchase or transfer order line or BOM item uses (uses);
 * deleting a unit deletes its conversions. The client's unit and conversion lists are sent again
 * after each change. The fixed units of UOMConst are there from the start. getUom gives the unit as the domain's UOM, whose conversions UOMQuantity uses.
 * isConversionValid tells whether a quantity in a unit (by name) converts into another (by ID):
 * the same unit or one with a conversion to it, to a whole number when that unit is integral.
 */
public final class UOMRequests {

    private final Store store;
    private final Records<UOMFPO> units;
    private final Records<UOMConversionFPO> conversions;

    public UOMRequests(Store store) {
        this.store = store;
        this.units = new Records<>(store, CacheListType.UOM.name(), UOMFPO::getId, UOMFPO::setId)
                .field("name", UOMFPO::getName)
                .field("code", UOMFPO::getCode)
                .field("uomDescription", UOMFPO::getDescription)
                .field("type", UOMFPO::getUomType)
                .field("uomActive", UOMFPO::isActiveFlag);
        this.conversions = new Records<>(store, CacheListType.UOM_CONVERSION.name(), UOMConversionFPO::getId, UOMConversionFPO::setId);
        // the units every database has, under their fixed IDs (UOMConst), read-only
        if (units.list().isEmpty()) {
            for (UOMConst fixed : UOMConst.values()) {
                UOMFPO unit = new UOMFPO();
                unit.setId(fixed.getId());
                unit.setName(fixed.getName());
                unit.setCode(fixed.getCode());
                unit.setUomType((fixed == UOMConst.EACH ? UOMTypeConst.COUNT : fixed == UOMConst.POUND || fixed == UOMConst.KILOGRAM
                        ? UOMTypeConst.WEIGHT : fixed == UOMConst.HOUR ? UOMTypeConst.TIME : UOMTypeConst.LENGTH).getId());
                unit.setIntegral(fixed == UOMConst.EACH);
                unit.setActiveFlag(true);
                unit.setReadOnly(true);
                units.save(unit);
            }
        }
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("UOM", "getUOMSearchList", (request, connection) -> units.search(request));
        dispatcher.register("UOM", "getUOMDetails", this::getUOMDetails);
        dispatcher.register("UOM", "updateUOM", this::updateUOM);
        dispatcher.register("UOM", "deleteUOM", this::deleteUOM);
        dispatcher.register("UOM", "getUom", this::getUom);
        dispatcher.register("UOM", "isConversionValid", this::isConversionValid);
        dispatcher.register("UOM", "isNameUnique", (request, connection) -> unique(request, "name"));
        dispatcher.register("UOM", "isCodeUnique", (request, connection) -> unique(request, "code"));
    }

    private EVEvent getUOMDetails(EVEvent request, ClientConnection connection) {
        UOMFPO unit = units.load(request.getInt(UOMBase.KEY_UOM_ID));
        if (unit == null) {
            return EVEventUtil.exceptionEvent(request, "The unit of measure no longer exists.");
        }
        return details(request, unit);
    }

    private EVEvent details(EVEvent request, UOMFPO unit) {
        ArrayList<UOMConversionFPO> to = new ArrayList<>();
        ArrayList<UOMConversionFPO> from = new ArrayList<>();
        for (UOMConversionFPO conversion : conversions.list()) {
            if (conversion.getFromUomId() == unit.getId()) {
                to.add(conversion);
            } else if (conversion.getToUomId() == unit.getId()) {
                from.add(conversion);
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(UOMBase.KEY_UOM, unit);
        reply.addList(UOMBase.KEY_TO_CONVERSIONS, to);
        reply.addList(UOMBase.KEY_FROM_CONVERSIONS, from);
        reply.addList(UOMBase.KEY_UOM_LIST, units.list());
        return reply;
    }

    private EVEvent unique(EVEvent request, String key) {
        String value = request.getString(key);
        boolean unique = true;
        for (UOMFPO unit : units.list()) {
            String other = key.equals("name") ? unit.getName() : unit.getCode();
            unique &= value == null || !value.trim().equalsIgnoreCase(other);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("unique", unique);
        return reply;
    }

    private EVEvent updateUOM(EVEvent request, ClientConnection connection) throws IOException {
        UOMFPO unit = request.getObject(UOMBase.KEY_UOM, UOMFPO.class);
        if (unit == null || isBlank(unit.getName()) || isBlank(unit.getCode())) {
            return EVEventUtil.exceptionEvent(request, "You must specify a name and abbreviation for this UOM.");
        }
        UOMFPO stored = units.load(unit.getId());
        if (stored != null && stored.isReadOnly()) {
            unit.setName(stored.getName());
            unit.setCode(stored.getCode());
            unit.setDescription(stored.getDescription());
        }
        for (UOMFPO other : units.list()) {
            if (other.getId() != unit.getId() && (other.getName().equalsIgnoreCase(unit.getName().trim())
                    || other.getCode().equalsIgnoreCase(unit.getCode().trim()))) {
                return EVEventUtil.exceptionEvent(request, 11);
            }
        }

        // The unit's conversions by the other unit: {multiply, factor} from this unit to it.
        Map<Integer, double[]> wanted = new LinkedHashMap<>();
        List<UOMConversionFPO> from = request.getList(UOMBase.KEY_FROM_CONVERSIONS, UOMConversionFPO.class);
        for (UOMConversionFPO conversion : from == null ? List.<UOMConversionFPO>of() : from) {
            wanted.put(conversion.getFromUomId(), new double[] { conversion.getFactor(), conversion.getMultiply() });
        }
        List<UOMConversionFPO> to = request.getList(UOMBase.KEY_TO_CONVERSIONS, UOMConversionFPO.class);
        for (UOMConversionFPO conversion : to == null ? List.<UOMConversionFPO>of() : to) {
            wanted.put(conversion.getToUomId(), new double[] { conversion.getMultiply(), conversion.getFactor() });
        }
        String refused = checkConversions(unit.getId(), wanted);
        if (refused != null) {
            return EVEventUtil.exceptionEvent(request, refused);
        }

        int id = units.save(unit);
        deleteConversionsOf(id);
        for (Map.Entry<Integer, double[]> conversion : wanted.entrySet()) {
            UOMFPO other = units.load(conversion.getKey());
            double multiply = conversion.getValue()[0];
            double factor = conversion.getValue()[1];
            String description = describe(unit, other, multiply, factor);
            conversions.save(conversion(id, other.getId(), multiply, factor, description));
            conversions.save(conversion(other.getId(), id, factor, multiply, description));
        }
        listsChanged(connection);
        return details(request, unit);
    }

    /** Why the unit's conversions are refused, or null. */
    private String checkConversions(int unitId, Map<Integer, double[]> wanted) {
        for (Map.Entry<Integer, double[]> conversion : wanted.entrySet()) {
            if (!(conversion.getValue()[0] > 0) || !(conversion.getValue()[1] > 0)) {
                return "A conversion needs a factor greater than zero.";
            }
            if (conversion.getKey() == unitId) {
                return "The two UOM types must be different";
            }
            if (units.load(conversion.getKey()) == null) {
                return "The unit to convert to no longer exists.";
            }
        }
        // A circle closes when two of the unit's partners already convert into each other
        // through units other than this one.
        Map<Integer, Set<Integer>> links = new HashMap<>();
        for (UOMConversionFPO conversion : conversions.list()) {
            if (conversion.getFromUomId() != unitId && conversion.getToUomId() != unitId) {
                links.computeIfAbsent(conversion.getFromUomId(), k -> new HashSet<>()).add(conversion.getToUomId());
            }
        }
        List<Integer> partners = new ArrayList<>(wanted.keySet());
        for (int i = 0; i < partners.size(); i++) {
            Set<Integer> reached = reachable(partners.get(i), links);
            for (int j = i + 1; j < partners.size(); j++) {
                if (reached.contains(partners.get(j))) {
                    return "This conversion would be circular: " + units.load(partners.get(i)).getName() + " and "
                            + units.load(partners.get(j)).getName() + " already convert into each other.";
                }
            }
        }
        return null;
    }

    private static Set<Integer> reachable(int start, Map<Integer, Set<Integer>> links) {
        Set<Integer> seen = new HashSet<>();
        List<Integer> next = new ArrayList<>(List.of(start));
        while (!next.isEmpty()) {
            int id = next.remove(next.size() - 1);
            if (seen.add(id)) {
                next.addAll(links.getOrDefault(id, Set.of()));
            }
        }
        return seen;
    }

    private static String describe(UOMFPO unit, UOMFPO other, double multiply, double factor) {
        return multiply >= factor ? "1 " + unit.getName() + " = " + (multiply / factor) + " " + other.getName()
                : "1 " + other.getName() + " = " + (factor / multiply) + " " + unit.getName();
    }

    private static UOMConversionFPO conversion(int fromId, int toId, double multiply, double factor, String description) {
        UOMConversionFPO conversion = new UOMConversionFPO();
        conversion.setFromUomId(fromId);
        conversion.setToUomId(toId);
        conversion.setMultiply(multiply);
        conversion.setFactor(factor);
        conversion.setDescription(description);
        return conversion;
    }

    private void deleteConversionsOf(int unitId) {
        for (UOMConversionFPO conversion : conversions.list()) {
            if (conversion.getFromUomId() == unitId || conversion.getToUomId() == unitId) {
                conversions.delete(conversion.getId());
            }
        }
    }

    private EVEvent deleteUOM(EVEvent request, ClientConnection connection) throws IOException {
        UOMFPO unit = units.load(request.getInt(UOMBase.KEY_UOM_ID));
        if (unit == null) {
            return EVEventUtil.exceptionEvent(request, "The unit of measure no longer exists.");
        }
        if (unit.isReadOnly()) {
            return EVEventUtil.exceptionEvent(request, "This UOM is read-only and cannot be deleted");
        }
        for (Serializable stored : store.list(PartRequests.DETAILS_KIND)) {
            PartRequests.PartRecord record = (PartRequests.PartRecord) stored;
            if (record.part != null && record.part.getUomId() == unit.getId()) {
                return EVEventUtil.exceptionEvent(request, "This UOM is used by part " + record.part.getNum() + " and cannot be deleted.");
            }
        }
        for (Use use : uses(store)) {
            if (use.uomId == unit.getId()) {
                return EVEventUtil.exceptionEvent(request, "This UOM is used by " + use.what + " and cannot be deleted.");
            }
        }
        deleteConversionsOf(unit.getId());
        units.delete(unit.getId());
        listsChanged(connection);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** Sets the unit of a product or order line that uses one (the client told of a changed product). */
    interface UnitSetter {
        void set(int uomId, ClientConnection connection) throws IOException;
    }

    /**
     * A unit used by a product, vendor part, order line or BOM item: what uses it (for a message),
     * of which part, whether it is a line fulfilled (closed), and, for a product or a line not yet
     * fulfilled, how its unit is changed (null for the others).
     */
    static final class Use {
        final String what;
        final int partId;
        final int uomId;
        final boolean closed;
        final UnitSetter setter;

        Use(String what, int partId, int uomId, boolean closed, UnitSetter setter) {
            this.what = what;
            this.partId = partId;
            this.uomId = uomId;
            this.closed = closed;
            this.setter = closed ? null : setter;
        }
    }

    /** The units the products, vendor parts, sales, purchase and transfer order lines and BOM items use. */
    static List<Use> uses(Store store) {
        List<Use> uses = new ArrayList<>();
        for (Serializable stored : store.list(ProductRequests.DETAILS_KIND)) {
            ProductRequests.ProductRecord record = (ProductRequests.ProductRecord) stored;
            uses.add(new Use("product " + record.product.getNum(), record.product.getPartId(), record.product.getUomId(), false, (id, connection) -> {
                record.product.setUomId(id);
                ProductRequests.save(store, record, connection);
            }));
        }
        for (Serializable stored : store.list(VendorRequests.VENDOR_PART_KIND)) {
            VendorPartHelper vendorPart = (VendorPartHelper) stored;
            uses.add(new Use("vendor part " + vendorPart.getVendorPartNum(), vendorPart.getPartID(), vendorPart.getUOMID(), false, null));
        }
        for (Serializable stored : store.list(SalesOrderRequests.DETAILS_KIND)) {
            SO so = (SO) stored;
            for (SOItem item : so.getSoItems()) {
                SalesOrderItemFPO line = item.getSalesOrderItemFPO();
                Serializable product = store.get(ProductRequests.DETAILS_KIND, line.getProductId());
                int partId = product == null ? 0 : ((ProductRequests.ProductRecord) product).product.getPartId();
                uses.add(new Use("sales order " + so.getNum(), partId, line.getUomId(),
                        line.getStatusId() >= SOItemStatusConst.FULFILLED.getId(), (id, connection) -> line.setUomId(id)));
            }
        }
        for (Serializable stored : store.list(PORequests.KIND)) {
            PO po = (PO) stored;
            for (POItem item : po.getPoItems()) {
                PurchaseOrderItemFPO line = item.getPoItemFPO();
                uses.add(new Use("purchase order " + po.getNumber(), line.getPartId(), line.getUomId(),
                        line.getStatusId() >= POItemStatusConst.FULFILLED.getId(), (id, connection) -> line.setUomId(id)));
            }
        }
        for (Serializable stored : store.list(TORequests.KIND)) {
            TransferOrderImpl order = (TransferOrderImpl) stored;
            for (TransferOrderItem item : order.getItemsList()) {
                if (item.getUOM() != null) {
                    uses.add(new Use("transfer order " + order.getTransferOrderNum(), item.getPart() == null ? 0 : item.getPart().getID(),
                            item.getUOM().getUomId(), item.getStatusID() >= TOItemStatusConst.FULFILLED.getId(),
                            (id, connection) -> item.setUOM(uomOf(store, (UOMFPO) store.get(CacheListType.UOM.name(), id)))));
                }
            }
        }
        for (Serializable stored : store.list(PartRequests.BOM_KIND)) {
            BOM bom = (BOM) stored;
            for (BOMItem item : bom.getItems()) {
                if (item.getPart() != null && item.getUOM() != null) {
                    uses.add(new Use("bill of materials " + bom.getNum(), item.getPart().getID(), item.getUOM().getUomId(), false, null));
                }
            }
        }
        return uses;
    }

    /** Whether a quantity in the one unit converts into the other: the same unit, or one with a conversion to it. */
    static boolean converts(Store store, int fromId, int toId) {
        for (Serializable record : store.list(CacheListType.UOM_CONVERSION.name())) {
            UOMConversionFPO conversion = (UOMConversionFPO) record;
            if (conversion.getFromUomId() == fromId && conversion.getToUomId() == toId) {
                return true;
            }
        }
        return fromId == toId;
    }

    private EVEvent getUom(EVEvent request, ClientConnection connection) {
        UOMFPO unit = units.load(request.getInt(UOMBase.KEY_UOM_ID));
        if (unit == null) {
            return EVEventUtil.exceptionEvent(request, "The unit of measure no longer exists.");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(UOMBase.KEY_UOM, uomOf(store, unit));
        return reply;
    }

    /**
     * Whether the quantity ("quantity"), in the unit named ("name"), converts into the unit
     * "uomID" (the same unit, or one with a conversion to it), to a whole number when that unit
     * is counted in whole numbers.
     */
    private EVEvent isConversionValid(EVEvent request, ClientConnection connection) {
        UOMFPO to = units.load(request.getInt("uomID"));
        Quantity quantity = request.getQuantity("quantity");
        boolean valid = false;
        for (UOMFPO from : units.list()) {
            if (to == null || quantity == null || !from.getName().equalsIgnoreCase(request.getString("name"))) {
                continue;
            }
            Quantity converted = from.getId() == to.getId() ? quantity : null;
            for (UOMConversionFPO conversion : conversions.list()) {
                if (conversion.getFromUomId() == from.getId() && conversion.getToUomId() == to.getId()) {
                    converted = quantity.multiply(conversion.getMultiply()).divide(conversion.getFactor());
                }
            }
            valid = converted != null && (!to.isIntegral() || converted.isIntegral());
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("valid", valid);
        return reply;
    }

    /** The stored unit as the domain's UOM, with its conversions. */
    static UOMImpl uomOf(Store store, UOMFPO unit) {
        UOMImpl uom = new UOMImpl();
        uom.setUomId(unit.getId());
        uom.setCode(unit.getCode());
        uom.setName(unit.getName());
        uom.setIntegral(unit.isIntegral());
        uom.setType(UOMTypeConst.getUOMType(unit.getUomType()));
        uom.setConversionList(conversionsOf(store, unit.getId()));
        return uom;
    }

    /** The unit's conversions to others, as the domain's UOM (a part's, a quantity's) carries them. */
    static List<UOMConversion> conversionsOf(Store store, int uomId) {
        List<UOMConversion> list = new ArrayList<>();
        for (Serializable record : store.list(CacheListType.UOM_CONVERSION.name())) {
            UOMConversionFPO stored = (UOMConversionFPO) record;
            if (stored.getFromUomId() == uomId) {
                UOMConversionImpl conversion = new UOMConversionImpl();
                conversion.setToUOMID(stored.getToUomId());
                conversion.setMultiply(stored.getMultiply());
                conversion.setFactor(stored.getFactor());
                conversion.setToIsIntegral(((UOMFPO) store.get(CacheListType.UOM.name(), stored.getToUomId())).isIntegral());
                list.add(conversion);
            }
        }
        return list;
    }

    private static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }

    private void listsChanged(ClientConnection connection) throws IOException {
        connection.send(FBDataCacheImpl.recordBroadcastRefresh("UOM", CacheListTypeConst.UOM.getId(), new ArrayList<>(units.list())));
        connection.send(FBDataCacheImpl.recordBroadcastRefresh("UOM", CacheListTypeConst.UOM_CONVERSION.getId(), new ArrayList<>(conversions.list())));
    }
}
