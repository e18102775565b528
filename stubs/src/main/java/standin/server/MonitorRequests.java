// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Monitor" module's requests (inventory watches).
package standin.server;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.part.PartReorderFPO;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.sdk.constants.LGSumTypeConst;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.partreorder.PartReorder;
import com.peldatec.common.data.monitor.Watch;
import com.peldatec.common.data.user.UserToLGItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.Quantity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Watches (kind "WATCH") and their table rows: each row sums the part's inventory over the
 * watch's location groups (one, all, or those the user viewing it works in, all for user 1, as the
 * location lists show them) and flags it 2 below the critical level, 1 below the alert level, else
 * 0. Auto-create makes watches for the parts of a location group below the alert level (type 0:
 * the part's reorder point there, else its company-wide one, else 10 as for a new watch) or the
 * critical level (type 1: half of it), or for all parts (type 2, the first 50), over the group
 * chosen or All or Mine (LGSumTypeConst, the company-wide reorder point); a part watched there
 * already is skipped.
 */
public final class MonitorRequests {

    private static final Quantity DEFAULT_ALERT = new Quantity(10L);
    private static final Quantity DEFAULT_CRITICAL = new Quantity(5L);

    private final Store store;
    private final InventoryStock stock;
    private final Records<Watch> watches;

    public MonitorRequests(Store store, InventoryStock stock) {
        this.store = store;
        this.stock = stock;
        this.watches = new Records<>(store, "WATCH", Watch::getId, Watch::setId);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Monitor", "getWatchRows", this::getWatchRows);
        dispatcher.register("Monitor", "getWatch", this::getWatch);
        dispatcher.register("Monitor", "saveWatch", this::saveWatch);
        dispatcher.register("Monitor", "deleteWatch", this::deleteWatch);
        dispatcher.register("Monitor", "deleteAllWatches", this::deleteAllWatches);
        dispatcher.register("Monitor", "autoCreateWatches", this::autoCreateWatches);
    }

    /** The location groups a watch of the sum type sums over for the user: the group, all (0) or the user's. */
    private int[] groupsOf(int sumType, int group, ClientConnection connection) {
        int user = connection.getUser() == null ? 0 : connection.getUser().id();
        if (sumType == LGSumTypeConst.SELECTED.getId()) {
            return new int[] {group};
        }
        if (sumType != LGSumTypeConst.MINE.getId() || user == 1) {
            return new int[] {0};
        }
        return LocationRequests.assigned(store, user).stream().mapToInt(UserToLGItem::getLgId).toArray();
    }

    private Quantity onHand(int partID, int[] groups) {
        Quantity sum = Quantity.quantityZero;
        for (int group : groups) {
            sum = sum.add(stock.onHand(partID, group));
        }
        return sum;
    }

    private String groupName(Watch watch) {
        LGSumTypeConst type = LGSumTypeConst.getConstant(watch.getLGSumTypeID());
        if (type != LGSumTypeConst.SELECTED && type != null) {
            return type.getName();
        }
        Serializable group = store.get(LocationRequests.GROUP_KIND, watch.getLocationGroupID());
        return group == null ? "" : ((LocationGroup) group).getName();
    }

    private EVEvent getWatchRows(EVEvent request, ClientConnection connection) {
        ArrayList<Object[]> rows = new ArrayList<>();
        for (Watch watch : watches.list()) {
            int[] groups = groupsOf(watch.getLGSumTypeID(), watch.getLocationGroupID(), connection);
            Quantity onHand = onHand(watch.getItemID(), groups);
            Quantity committed = Quantity.quantityZero;
            for (int group : groups) {
                committed = committed.add(stock.committed(watch.getItemID(), group));
            }
            Quantity available = onHand.subtract(committed);
            int state = onHand.lessThan(watch.getCriticalLevel()) ? 2 : onHand.lessThan(watch.getAlertLevel()) ? 1 : 0;
            rows.add(new Object[] {state, watch.getStrID(), watch.getItemDesc(), groupName(watch), onHand,
                    available, committed, Quantity.quantityZero, Quantity.quantityZero, Quantity.quantityZero,
                    watch.getId()});
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("WatchRows", rows);
        return reply;
    }

    private EVEvent getWatch(EVEvent request, ClientConnection connection) {
        Watch watch = watches.load(request.getInt("WatchID"));
        if (watch == null) {
            return EVEventUtil.exceptionEvent(request, "That watch no longer exists.");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("Watch", watch);
        return reply;
    }

    private EVEvent saveWatch(EVEvent request, ClientConnection connection) {
        Watch watch = (Watch) request.getObject("Watch");
        if (watch == null || stock.part(watch.getItemID()) == null) {
            return EVEventUtil.exceptionEvent(request, "A Part must be specified.");
        }
        if (!watch.getAlertLevel().greaterThan(watch.getCriticalLevel())) {
            return EVEventUtil.exceptionEvent(request, "The Alert level must be greater than the Critical level.");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("WatchID", watches.save(watch));
        return reply;
    }

    private EVEvent deleteWatch(EVEvent request, ClientConnection connection) {
        watches.delete(request.getInt("WatchID"));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent deleteAllWatches(EVEvent request, ClientConnection connection) {
        for (Watch watch : watches.list()) {
            watches.delete(watch.getId());
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent autoCreateWatches(EVEvent request, ClientConnection connection) {
        int type = request.getInt("Type");
        int chosen = request.getInt("LocationGroupID");
        // the dialog sends All and Mine by their sum type's ID, any other choice is a group
        int sumType = chosen == LGSumTypeConst.ALL.getId() || chosen == LGSumTypeConst.MINE.getId() ? chosen : LGSumTypeConst.SELECTED.getId();
        int group = sumType == LGSumTypeConst.SELECTED.getId() ? chosen : 0;
        if (request.getBoolean("DeleteExisting")) {
            deleteAllWatches(request, connection);
        }
        int created = 0;
        for (Object record : store.list(CacheListType.PART.name())) {
            PartSearchImpl part = (PartSearchImpl) record;
            if (watched(part.getId(), sumType, group) || (type == 2 && created >= 50)) {
                continue;
            }
            Quantity onHand = onHand(part.getId(), groupsOf(sumType, group, connection));
            Quantity alert = reorderPoint(part.getId(), group);
            Quantity critical = alert.divide(2);
            if (type == 2 || onHand.lessThan(type == 1 ? critical : alert)) {
                Watch watch = new Watch(null);
                watch.setItemID(part.getId());
                watch.setStrID(part.getNumber());
                watch.setItemDesc(part.getDescription());
                if (!watch.setLevels(alert, critical)) {
                    watch.setLevels(DEFAULT_ALERT, DEFAULT_CRITICAL);
                }
                watch.setComparison(2);
                watch.setLGSumTypeID(sumType);
                watch.setLocationGroupID(group);
                watches.save(watch);
                created++;
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("NumCreated", created);
        return reply;
    }

    /**
     * The part's reorder point in the location group (else its company-wide one), as saved with
     * the part; the new-watch alert level when it has none.
     */
    private Quantity reorderPoint(int partID, int group) {
        PartRequests.PartRecord saved = (PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, partID);
        Quantity point = null;
        if (saved != null && saved.reorder != null) {
            for (PartReorder.PartReorderLevel level : saved.reorder.getLevels()) {
                PartReorderFPO fpo = level.getPartReorderFPO();
                if (fpo.getReorderPoint() != null && (fpo.getLocationGroupId() == group
                        || (point == null && fpo.getLocationGroupId() == 0))) {
                    point = fpo.getReorderPoint();
                }
            }
        }
        return point == null ? DEFAULT_ALERT : point;
    }

    private boolean watched(int partID, int sumType, int group) {
        for (Watch watch : watches.list()) {
            if (watch.getItemID() == partID && watch.getLGSumTypeID() == sumType && watch.getLocationGroupID() == group) {
                return true;
            }
        }
        return false;
    }
}
