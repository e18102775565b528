// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The setup module's requests (modules "Setup", "Shipping Terms", "Address Module"
// and the integrated applications of "Integration").
package standin.server;

import com.dortevia.fbdata.setup.ShipTermFPO;
import com.dortevia.fbdata.shipping.FOBPointFPO;
import com.dortevia.sdk.constants.ShippingTermsConst;
import com.peldatec.common.CacheListType;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.util.ArrayList;

/**
 * Shipping terms (saved with a name taken once; the system's own terms cannot be deleted), FOB
 * points (the configured ones are the defaults, IDs 1 to 30, which the client does not let be
 * changed; new ones get IDs from 31 on; a name is taken once) and the integrated applications
 * (none connects to the stand-in, so the list stays as saved). Countries and states: AddressRequests.
 */
public final class SetupRequests {

    static final String FOB_KIND = CacheListType.FOB_POINT.name();
    static final int FIRST_OWN_FOB_ID = 31;

    private final Store store;
    private final Records<ShipTermFPO> shipTerms;
    private final Records<FOBPointFPO> fobPoints;

    public SetupRequests(Settings settings, Store store) {
        this.store = store;
        this.shipTerms = new Records<>(store, CustomerRequests.SHIP_TERMS_KIND, ShipTermFPO::getId, ShipTermFPO::setId);
        this.fobPoints = new Records<>(store, FOB_KIND, FOBPointFPO::getId, FOBPointFPO::setId);
        int id = 0;
        for (String name : settings.getFobPoints()) {
            FOBPointFPO fob = new FOBPointFPO();
            fob.setId(++id);
            fob.setName(name);
            fob.setActiveFlag(true);
            store.put(FOB_KIND, id, fob);
        }
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Shipping Terms", "updateShipTerms", this::updateShipTerms);
        dispatcher.register("Shipping Terms", "deleteShipTerms", this::deleteShipTerms);
        dispatcher.register("Setup", "getFobPointList", this::getFobPointList);
        dispatcher.register("Setup", "updateFobPoint", this::updateFobPoint);
        dispatcher.register("Setup", "deleteFobPoint", this::deleteFobPoint);
        dispatcher.register("Integration", "getIntegratedApps", this::getIntegratedApps);
        dispatcher.register("Integration", "setIntegratedAppApproved", this::setIntegratedAppApproved);
    }

    private static boolean isSystemTerm(int id) {
        for (ShippingTermsConst constant : ShippingTermsConst.values()) {
            if (constant.getId() == id) {
                return true;
            }
        }
        return false;
    }

    private synchronized EVEvent updateShipTerms(EVEvent request, ClientConnection connection) {
        String name = request.getString("ShipTerm") == null ? "" : request.getString("ShipTerm").trim();
        int id = request.getInt("ShipTermID");
        if (name.isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "Please enter a name for the shipping term.");
        }
        for (ShipTermFPO other : shipTerms.list()) {
            if (other.getId() != id && other.getName().equalsIgnoreCase(name)) {
                return EVEventUtil.exceptionEvent(request, "The shipping term " + name + " already exists.");
            }
        }
        ShipTermFPO term = id > 0 ? shipTerms.load(id) : new ShipTermFPO();
        if (term == null) {
            return EVEventUtil.exceptionEvent(request, "That shipping term does not exist.");
        }
        term.setName(name);
        term.setActiveFlag(request.getBoolean("ShipTerm ActiveFlag"));
        shipTerms.save(term);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private synchronized EVEvent deleteShipTerms(EVEvent request, ClientConnection connection) {
        int id = request.getInt("ShipTerm");
        if (isSystemTerm(id)) {
            return EVEventUtil.exceptionEvent(request, "The system's shipping terms cannot be deleted.");
        }
        if (!shipTerms.delete(id)) {
            return EVEventUtil.exceptionEvent(request, "That shipping term does not exist.");
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent getFobPointList(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.FOB_POINT_LIST, new ArrayList<>(fobPoints.list()));
        return reply;
    }

    private synchronized EVEvent updateFobPoint(EVEvent request, ClientConnection connection) {
        String name = request.getString(KeyConst.FOB_POINT) == null ? "" : request.getString(KeyConst.FOB_POINT).trim();
        int id = request.getInt(KeyConst.ID);
        if (name.isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "Please enter a name for the FOB point.");
        }
        for (FOBPointFPO other : fobPoints.list()) {
            if (other.getId() != id && other.getName().equalsIgnoreCase(name)) {
                return EVEventUtil.exceptionEvent(request, "The FOB point " + name + " already exists.");
            }
        }
        FOBPointFPO fob = id > 0 ? fobPoints.load(id) : new FOBPointFPO();
        if (fob == null) {
            return EVEventUtil.exceptionEvent(request, "That FOB point does not exist.");
        }
        fob.setName(name);
        fob.setActiveFlag(request.getBoolean(KeyConst.ACTIVE_FLAG));
        if (id <= 0) {
            int next = FIRST_OWN_FOB_ID;
            for (FOBPointFPO other : fobPoints.list()) {
                next = Math.max(next, other.getId() + 1);
            }
            fob.setId(next);
            store.put(FOB_KIND, next, fob);
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private synchronized EVEvent deleteFobPoint(EVEvent request, ClientConnection connection) {
        int id = request.getInt(KeyConst.FOB_POINT);
        if (id < FIRST_OWN_FOB_ID) {
            return EVEventUtil.exceptionEvent(request, "You cannot delete the default FOB points.");
        }
        if (!fobPoints.delete(id)) {
            return EVEventUtil.exceptionEvent(request, "That FOB point does not exist.");
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** Rows of name, description, allowed and ID. */
    @SuppressWarnings("unchecked")
    private EVEvent getIntegratedApps(EVEvent request, ClientConnection connection) {
        ArrayList<Object[]> rows = new ArrayList<>();
        for (Object app : store.list("INTEGRATED_APP")) {
            rows.add(((ArrayList<Object>) app).toArray());
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addTable("integratedApps", rows);
        return reply;
    }

    @SuppressWarnings("unchecked")
    private synchronized EVEvent setIntegratedAppApproved(EVEvent request, ClientConnection connection) {
        ArrayList<Object> app = (ArrayList<Object>) store.get("INTEGRATED_APP", request.getInt("appId"));
        if (app == null) {
            return EVEventUtil.exceptionEvent(request, "That application is not integrated with the server.");
        }
        app.set(2, request.getBoolean("approved"));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }
}
