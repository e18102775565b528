// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Consignment" module's requests.
package standin.server;

import com.dortevia.fbdata.inventory.ConsignmentSearch;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbdata.setup.LocationGroupFPO;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.LocationTypeConst;
import com.peldatec.common.CacheListType;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Consignment locations are the locations of the location list (CacheListType LOCATION) whose
 * type is Consignment: their list (searched by name, description, location group and tag
 * number), and one location's details with the inventory on it (InventoryStock), a row a tag:
 * location, tag number, part number, description, on hand, available, UOM, tracking, date,
 * age in days, the ID of the part's product (of the product list, 0 when it has none), the
 * location, the tag, the part, the part ID, the UOM, the tracking, class ID, active.
 */
public final class ConsignmentRequests {

    private final Store store;
    private final InventoryStock stock;

    public ConsignmentRequests(Store store, InventoryStock stock) {
        this.store = store;
        this.stock = stock;
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Consignment", "getConsignmentList", this::getConsignmentList);
        dispatcher.register("Consignment", "getDetails", this::getDetails);
        dispatcher.register("Location Group", "getLocationGroupObject", this::locationGroupObject);
        // The transfer order the consignment wizard makes is saved as the Transfer Order module
        // saves one (same keys), so it shows there.
        dispatcher.register("Consignment", "saveTO",
                (request, connection) -> dispatcher.handler("Transfer Order", "saveTO").handle(request, connection));
    }

    private static boolean holds(String value, EVEvent request, String key) {
        return !request.contains(key) || String.valueOf(value).toLowerCase().contains(request.getString(key).trim().toLowerCase());
    }

    private EVEvent getConsignmentList(EVEvent request, ClientConnection connection) {
        List<ConsignmentSearch> found = new ArrayList<>();
        for (Object record : store.list(CacheListType.LOCATION.name())) {
            LocationSearch location = (LocationSearch) record;
            if (location.getTypeID() != LocationTypeConst.CONSIGNMENT.getId()
                    || !holds(location.getName(), request, "name") || !holds(location.getDescription(), request, "desc")
                    || (request.contains("locationGroup") && request.getInt("locationGroup") > 0
                        && request.getInt("locationGroup") != location.getGroupID())
                    || (request.contains("tag") && !String.valueOf(location.getTagNum()).equals(request.getString("tag").trim()))) {
                continue;
            }
            found.add(new ConsignmentSearch(location.getId(), location.getName(), location.getDescription(), location.getGroup()));
        }
        return Records.pageReply(request, found);
    }

    /** The location group "groupID" as the transfer order wizard reads it. */
    private EVEvent locationGroupObject(EVEvent request, ClientConnection connection) {
        Object saved = store.get(LocationRequests.GROUP_KIND, request.getInt("groupID"));
        if (!(saved instanceof com.dortevia.fbdata.setup.LocationGroup)) {
            return EVEventUtil.exceptionEvent(request, "There is no location group with ID " + request.getInt("groupID") + ".");
        }
        com.dortevia.fbdata.setup.LocationGroup group = (com.dortevia.fbdata.setup.LocationGroup) saved;
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("group", new com.dortevia.fbo.impl.LocationGroupImpl(group.getId(), group.getName(), group.isActive(),
                group.getDefaultQBClassID()));
        return reply;
    }

    private EVEvent getDetails(EVEvent request, ClientConnection connection) {
        LocationSearch record = stock.locationRecord(request.getInt("lgID"));
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "That location no longer exists.");
        }
        LocationFPO location = new LocationFPO();
        location.setId(record.getId());
        location.setName(record.getName());
        location.setDescription(record.getDescription());
        location.setLocationGroupId(record.getGroupID());
        location.setTypeId(record.getTypeID());
        location.setActiveFlag(record.isActive());
        location.setReceivable(record.isReceivable());
        // the default customer the location was saved with (orders made from it are for him)
        Object saved = store.get(LocationRequests.DETAILS_KIND, record.getId());
        if (saved instanceof LocationRequests.LocationRecord) {
            location.setDefaultCustomerId(((LocationRequests.LocationRecord) saved).location.getDefaultCustomerId());
        }
        LocationGroupFPO group = new LocationGroupFPO();
        group.setId(record.getGroupID());
        group.setName(record.getGroup());
        ArrayList<Object[]> rows = new ArrayList<>();
        for (TagImpl tag : stock.tags()) {
            PartSearchImpl part = stock.part(tag.getPartID());
            if (tag.getLocationID() != record.getId() || !tag.getQuantity().isPositive() || part == null) {
                continue;
            }
            UOMImpl uom = new UOMImpl();
            uom.setUOMID(part.getUOMId());
            uom.setCode(part.getUOMCode());
            uom.setIntegral(part.isUOMIntegral());
            PartImpl item = new PartImpl();
            item.setID(part.getId());
            item.setNum(part.getNumber());
            item.setDescription(part.getDescription());
            item.setUOM(uom);
            item.setActive(part.isActive());
            Tracking tracking = tag.getTracking() == null ? new TrackingImpl() : tag.getTracking();
            long age = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - tag.getDateCreated().getTime());
            rows.add(new Object[] {record.getName(), tag.getNum(), part.getNumber(), part.getDescription(),
                    tag.getQuantity(), tag.getQuantityAvailable(), part.getUOMCode(),
                    tracking.trackingToString(), tag.getDateCreated(), age, productOf(part.getNumber()), location, tag,
                    item, part.getId(), uom, tracking, 0, part.isActive()});
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("locationRecord", location);
        reply.addObject("locationGroup", group);
        reply.addObject("inventory", rows);
        return reply;
    }

    /** The ID of the first product of the part; 0 when it has none. */
    private int productOf(String partNumber) {
        for (Object record : store.list(CacheListType.PRODUCT.name())) {
            if (partNumber.equals(((ProductSearchImpl) record).getPartNum())) {
                return ((ProductSearchImpl) record).getId();
            }
        }
        return 0;
    }
}
