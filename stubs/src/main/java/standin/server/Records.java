// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The one way a module's requests keep their records in the Store.
package standin.server;

import com.dortevia.fbdata.general.MemoFPO;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.IntSupplier;
import java.util.function.ObjIntConsumer;
import java.util.function.ToIntFunction;

/**
 * The records of one kind in the Store, for one module's requests: save (a new record gets the
 * next ID of its kind), load by ID, list, delete, and search by the fields a search request sends.
 * A module's file of requests makes one per kind of record and registers its handlers with the
 * Dispatcher, e.g.
 * <pre>
 * Records&lt;CarrierFpo&gt; carriers = new Records&lt;&gt;(store, CacheListType.CARRIER.name(),
 *         CarrierFpo::getId, CarrierFpo::setId).field("name", CarrierFpo::getName);
 * dispatcher.register("Carrier", "getCarrierList", (request, connection) -&gt; carriers.search(request));
 * </pre>
 * A kind named after a CacheListType constant is also the whole list CacheListRequests serves.
 */
public final class Records<T extends Serializable> {

    private final Store store;
    private final String kind;
    private final ToIntFunction<T> getId;
    private final ObjIntConsumer<T> setId;
    private final Map<String, Function<T, ?>> fields = new LinkedHashMap<>();

    public Records(Store store, String kind, ToIntFunction<T> getId, ObjIntConsumer<T> setId) {
        this.store = store;
        this.kind = kind;
        this.getId = getId;
        this.setId = setId;
    }

    /** Makes the field, read from a record by getter, searchable under the key a search request sends. */
    public Records<T> field(String key, Function<T, ?> getter) {
        fields.put(key, getter);
        return this;
    }

    /** Saves the record; a new one (ID 0 or less) gets the next ID of its kind. Returns its ID. */
    public int save(T record) {
        return store.save(kind, getId.applyAsInt(record), record, id -> setId.accept(record, id));
    }

    /** The record with that ID, or null. */
    @SuppressWarnings("unchecked")
    public T load(int id) {
        return (T) store.get(kind, id);
    }

    @SuppressWarnings("unchecked")
    public List<T> list() {
        return (List<T>) (List<?>) store.list(kind);
    }

    public boolean delete(int id) {
        return store.delete(kind, id);
    }

    /**
     * The records matching the request's values under the registered field keys (see
     * Store.search); the request's other keys are no criteria.
     */
    @SuppressWarnings("unchecked")
    public List<T> find(EVEvent request) {
        Map<String, Object> criteria = new LinkedHashMap<>();
        for (Iterator<?> it = request.getDataKeys(); it.hasNext(); ) {
            String key = it.next().toString();
            if (fields.containsKey(key)) {
                criteria.put(key, request.get(key));
            }
        }
        return (List<T>) (List<?>) store.search(kind, criteria, (record, field) -> fields.get(field).apply((T) record));
    }

    /**
     * The reply to a paged search request: the page (from START_INDEX, at most RECORD_COUNT
     * records; all when the request sends no count) of the records find gives, under
     * SEARCH_RESULTS, and their total number under RESULT_COUNT.
     */
    public EVEvent search(EVEvent request) {
        return pageReply(request, find(request));
    }

    /** The page (from START_INDEX, at most RECORD_COUNT; all when no count is sent) of found. */
    static <E> List<E> page(EVEvent request, List<E> found) {
        int start = request.contains(KeyConst.START_INDEX) ? Math.max(0, request.getInt(KeyConst.START_INDEX)) : 0;
        int count = request.contains(KeyConst.RECORD_COUNT) ? request.getInt(KeyConst.RECORD_COUNT) : found.size();
        int end = Math.min(found.size(), start + Math.max(0, count));
        return new ArrayList<>(found.subList(Math.min(start, end), end));
    }

    /** The reply to a paged search: the page of found under SEARCH_RESULTS, the total under RESULT_COUNT. */
    static EVEvent pageReply(EVEvent request, List<? extends Serializable> found) {
        return pageReply(request, found, page(request, found));
    }

    /** The reply to a paged search whose page is sent as rows of its own (made from page(request, found)). */
    static EVEvent pageReply(EVEvent request, List<?> found, List<? extends Serializable> rows) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.SEARCH_RESULTS, new ArrayList<>(rows));
        reply.add(KeyConst.RESULT_COUNT, found.size());
        return reply;
    }

    /** A save's memo changes: deleted memos go, changed ones replace theirs, new ones get the ID nextId gives. */
    static void keepMemos(EVEvent request, List<MemoFPO> memos, IntSupplier nextId) {
        if (request.contains(KeyConst.MEMO_DELETED)) {
            List<Integer> deleted = request.getList(KeyConst.MEMO_DELETED, Integer.class);
            memos.removeIf(memo -> deleted.contains(memo.getId()));
        }
        if (request.contains(KeyConst.MEMO_CHANGED)) {
            for (MemoFPO changed : request.getList(KeyConst.MEMO_CHANGED, MemoFPO.class)) {
                memos.replaceAll(memo -> memo.getId() == changed.getId() ? changed : memo);
            }
        }
        if (request.contains(KeyConst.MEMO_NEW)) {
            for (MemoFPO memo : request.getList(KeyConst.MEMO_NEW, MemoFPO.class)) {
                memo.setId(nextId.getAsInt());
                memos.add(memo);
            }
        }
    }

    /** The highest ID of the memos, or 0. */
    static int highestMemoId(Collection<MemoFPO> memos) {
        return memos.stream().mapToInt(MemoFPO::getId).reduce(0, Math::max);
    }
}
