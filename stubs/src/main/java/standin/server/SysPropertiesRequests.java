// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The system properties module's requests (module "Property").
package standin.server;

import com.dortevia.fbdata.setup.SysPropertyFPO;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The system properties as records (SysPropertyFPO, one ID per key) over the store's properties,
 * which stay the values every client reads: search by key, details, save (a key is taken once; a
 * renamed property gives up its old key) and delete. The registered name is the licence's and
 * cannot be edited or deleted here.
 */
public final class SysPropertiesRequests {

    static final String MODULE = "Property";
    static final String KIND = "SYS_PROPERTY";
    static final Set<String> READ_ONLY = Set.of("RegisteredName");

    private final Store store;
    private final Records<SysPropertyFPO> records;

    public SysPropertiesRequests(Store store) {
        this.store = store;
        this.records = new Records<>(store, KIND, SysPropertyFPO::getId, SysPropertyFPO::setId)
                .field("key", SysPropertyFPO::getSysKey);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register(MODULE, "getSysPropertiesList", this::getList);
        dispatcher.register(MODULE, "getSysPropertiesDetails", this::getDetails);
        dispatcher.register(MODULE, "updateSysProperties", this::update);
        dispatcher.register(MODULE, "deleteSysProperties", this::delete);
    }

    /** Brings the records in line with the store's properties (which other requests change too). */
    private synchronized void sync() {
        Map<String, String> properties = store.getProperties();
        for (SysPropertyFPO record : records.list()) {
            String value = properties.remove(record.getSysKey());
            if (value == null) {
                records.delete(record.getId());
            } else {
                record.setSysValue(value);
            }
        }
        for (Map.Entry<String, String> property : properties.entrySet()) {
            SysPropertyFPO record = new SysPropertyFPO();
            record.setSysKey(property.getKey());
            record.setSysValue(property.getValue());
            record.setWriteAllowed(!READ_ONLY.contains(property.getKey()));
            records.save(record);
        }
    }

    private EVEvent getList(EVEvent request, ClientConnection connection) {
        sync();
        List<SysPropertyFPO> found = records.find(request);
        ArrayList<Object[]> rows = new ArrayList<>();
        for (SysPropertyFPO record : Records.page(request, found)) {
            rows.add(new Object[] {record.getSysKey(), record.getSysValue(), record.getId()});
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addTable(KeyConst.SEARCH_RESULTS, rows);
        reply.add(KeyConst.RESULT_COUNT, found.size());
        return reply;
    }

    private EVEvent getDetails(EVEvent request, ClientConnection connection) {
        sync();
        SysPropertyFPO record = records.load(request.getInt("sysproperties id"));
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "That property does not exist.");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("sysproperties", record);
        return reply;
    }

    private synchronized EVEvent update(EVEvent request, ClientConnection connection) {
        sync();
        SysPropertyFPO sent = (SysPropertyFPO) request.getObject("sysproperties");
        SysPropertyFPO old = sent.getId() > 0 ? records.load(sent.getId()) : null;
        if (sent.getId() > 0 && old == null) {
            return EVEventUtil.exceptionEvent(request, "That property does not exist.");
        }
        if (READ_ONLY.contains(sent.getSysKey()) || (old != null && !old.isWriteAllowed())) {
            return EVEventUtil.exceptionEvent(request, "This is a read-only property.  It may not be edited.");
        }
        for (SysPropertyFPO other : records.list()) {
            if (other.getId() != sent.getId() && other.getSysKey().equalsIgnoreCase(sent.getSysKey())) {
                return EVEventUtil.exceptionEvent(request, "The property " + sent.getSysKey() + " already exists.");
            }
        }
        if (old != null && !old.getSysKey().equals(sent.getSysKey())) {
            store.setProperty(old.getSysKey(), null);
        }
        store.setProperty(sent.getSysKey(), sent.getSysValue());
        records.save(sent);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("sysproperties", sent);
        return reply;
    }

    private synchronized EVEvent delete(EVEvent request, ClientConnection connection) {
        sync();
        SysPropertyFPO record = records.load(request.getInt("sysproperties id"));
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "That property does not exist.");
        }
        if (!record.isWriteAllowed()) {
            return EVEventUtil.exceptionEvent(request, "This is a read-only property.  It may not be deleted.");
        }
        store.setProperty(record.getSysKey(), null);
        records.delete(record.getId());
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }
}
