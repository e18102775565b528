// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The whole lists the client's list cache (FBDataCache) loads after login.
package standin.server;

import com.peldatec.client.repository.FBDataCache;
import com.peldatec.common.CacheListType;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;

import java.io.Serializable;
import java.util.List;

/**
 * Each list of CacheListType (module, method) answers with all stored records of its kind, zipped
 * under FBD_WholeList. The kind is the list's constant name (e.g. "CARRIER"). Only the user list
 * has records saved by a request the stand-in serves (UserRequests); the others come back empty.
 */
public final class CacheListRequests {

    private final Store store;

    public CacheListRequests(Store store) {
        this.store = store;
    }

    public void register(Dispatcher dispatcher) {
        for (CacheListType list : CacheListType.values()) {
            dispatcher.register(list.getModuleName(), list.getMethodName(), (request, connection) -> wholeList(request, list));
        }
    }

    private EVEvent wholeList(EVEvent request, CacheListType list) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        List<Serializable> records = store.list(list.name());
        reply.addZip(FBDataCache.KEY_WHOLE_LIST, records);
        return reply;
    }
}
