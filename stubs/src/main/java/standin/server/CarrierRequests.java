// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Carrier" module's requests.
package standin.server;

import com.dortevia.fbdata.setup.CarrierSearch;
import com.dortevia.fbdata.shipping.CarrierServiceFpo;
import com.dortevia.fbo.Carrier;
import com.dortevia.sdk.constants.SearchStatusConst;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.so.SO;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Carriers and their services. A carrier is kept whole under "Carrier" and as its list row
 * (CarrierSearch) under the carrier list's kind (CacheListType.CARRIER), which the search reads
 * (by "name" and "activeFlag", the SearchStatusConst ID); services under the service list's kind
 * (CacheListType.CARRIER_SERVICE). A save needs a name without ':' that no other carrier has, and
 * keeps the services sent (those left out are deleted, read-only ones stay); a read-only carrier
 * and a carrier a sales order uses are not deleted. The client's carrier and service lists are
 * sent again after each change.
 */
public final class CarrierRequests {

    private final Store store;
    private final Records<Carrier> carriers;
    private final Records<CarrierSearch> rows;
    private final Records<CarrierServiceFpo> services;

    public CarrierRequests(Store store) {
        this.store = store;
        this.carriers = new Records<>(store, "Carrier", Carrier::getID, Carrier::setID);
        this.rows = new Records<>(store, CacheListType.CARRIER.name(), CarrierSearch::getId, CarrierSearch::setId)
                .field("name", CarrierSearch::getName)
                .field("activeFlag", c -> (c.isActiveFlag() ? SearchStatusConst.ACTIVE : SearchStatusConst.INACTIVE).getId());
        this.services = new Records<>(store, CacheListType.CARRIER_SERVICE.name(), CarrierServiceFpo::getId, CarrierServiceFpo::setId);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Carrier", "getCarrierList", (request, connection) -> rows.search(request));
        dispatcher.register("Carrier", "getCarrierDetails", this::getCarrierDetails);
        dispatcher.register("Carrier", "updateCarrier", this::updateCarrier);
        dispatcher.register("Carrier", "deleteCarrier", this::deleteCarrier);
    }

    private EVEvent getCarrierDetails(EVEvent request, ClientConnection connection) {
        Carrier carrier = carriers.load(request.getInt("ID"));
        if (carrier == null) {
            return EVEventUtil.exceptionEvent(request, "The carrier no longer exists.");
        }
        return details(request, carrier);
    }

    private EVEvent details(EVEvent request, Carrier carrier) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.CARRIER, carrier);
        reply.addList(KeyConst.CARRIER_SERVICE_LIST, servicesOf(carrier.getID()));
        return reply;
    }

    private ArrayList<CarrierServiceFpo> servicesOf(int carrierId) {
        ArrayList<CarrierServiceFpo> list = new ArrayList<>();
        for (CarrierServiceFpo service : services.list()) {
            if (service.getCarrierId() == carrierId) {
                list.add(service);
            }
        }
        return list;
    }

    private EVEvent updateCarrier(EVEvent request, ClientConnection connection) throws IOException {
        Carrier carrier = request.getObject(KeyConst.CARRIER, Carrier.class);
        if (carrier == null || carrier.getName() == null || carrier.getName().isBlank()) {
            return EVEventUtil.exceptionEvent(request, "You must provide a name for the carrier.");
        }
        if (carrier.getName().contains(":")) {
            return EVEventUtil.exceptionEvent(request, "Carrier names can not contain a :");
        }
        for (Carrier other : carriers.list()) {
            if (other.getID() != carrier.getID() && other.getName().equalsIgnoreCase(carrier.getName())) {
                return EVEventUtil.exceptionEvent(request, "There is already a carrier named " + carrier.getName() + ".");
            }
        }
        int id = carriers.save(carrier);
        CarrierSearch row = new CarrierSearch();
        row.setId(id);
        row.setName(carrier.getName());
        row.setDescription(carrier.getDescription());
        row.setActiveFlag(carrier.isActiveFlag());
        rows.save(row);

        List<CarrierServiceFpo> sent = request.contains(KeyConst.CARRIER_SERVICE_LIST)
                ? request.getList(KeyConst.CARRIER_SERVICE_LIST, CarrierServiceFpo.class) : new ArrayList<>();
        Set<Integer> kept = new HashSet<>();
        for (CarrierServiceFpo service : sent) {
            service.setCarrierId(id);
            kept.add(services.save(service));
        }
        for (CarrierServiceFpo service : servicesOf(id)) {
            if (!kept.contains(service.getId()) && !service.isReadOnly()) {
                services.delete(service.getId());
            }
        }
        listsChanged(connection);
        return details(request, carrier);
    }

    private EVEvent deleteCarrier(EVEvent request, ClientConnection connection) throws IOException {
        Carrier carrier = carriers.load(request.getInt("ID"));
        if (carrier == null) {
            return EVEventUtil.exceptionEvent(request, "The carrier no longer exists.");
        }
        if (carrier.isReadOnly()) {
            return EVEventUtil.exceptionEvent(request, "This carrier is read only.");
        }
        for (Serializable stored : store.list(SalesOrderRequests.DETAILS_KIND)) {
            SO order = (SO) stored;
            if (order.getSoFpo() != null && order.getSoFpo().getCarrierId() == carrier.getID()) {
                return EVEventUtil.exceptionEvent(request, "This carrier is used by sales order " + order.getSoFpo().getNum() + " and cannot be deleted.");
            }
        }
        for (CarrierServiceFpo service : servicesOf(carrier.getID())) {
            services.delete(service.getId());
        }
        rows.delete(carrier.getID());
        carriers.delete(carrier.getID());
        listsChanged(connection);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private void listsChanged(ClientConnection connection) throws IOException {
        connection.send(FBDataCacheImpl.recordBroadcastRefresh("Carrier", CacheListTypeConst.CARRIER.getId(), new ArrayList<>(rows.list())));
        connection.send(FBDataCacheImpl.recordBroadcastRefresh("Carrier", CacheListTypeConst.CARRIER_SERVICE.getId(), new ArrayList<>(services.list())));
    }
}
