package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * The stand-in server's records: new records get the next ID of their kind, and a search request
 * finds the records matching the fields it sends.
 */
public class RecordsTest {

    /** A record as a module's requests keep them. */
    static class Item implements Serializable {
        int id;
        String name;
        int group;

        Item(String name, int group) {
            this.name = name;
            this.group = group;
        }
    }

    private final Store store = new Store(new HashMap<>());
    private final Records<Item> items = new Records<Item>(store, "ITEM", item -> item.id, (item, id) -> item.id = id)
            .field("name", item -> item.name).field("group", item -> item.group);

    private static EVEvent searchRequest() {
        return new EVEventImpl(new EventLocation("client", "test", "wait"), new EventLocation("server", "Item", "search"),
                MesgConst.MSG_REQUEST, MesgConst.NORMAL);
    }

    @Test
    public void newRecordsGetTheNextIdOfTheirKind() {
        assertEquals(1, items.save(new Item("first", 1)));
        Item second = new Item("second", 1);
        assertEquals(2, items.save(second));
        assertEquals(2, second.id);
        // a record kept under a given ID raises the next one; a deleted ID is not given again
        store.put("ITEM", 10, new Item("tenth", 1));
        items.delete(10);
        assertNull(items.load(10));
        assertEquals(11, items.save(new Item("eleventh", 1)));
        // a saved record keeps its ID; another kind counts on its own
        assertEquals(2, items.save(second));
        assertEquals(1, store.save("OTHER", 0, new Item("other", 1), id -> { }));
    }

    @Test
    public void searchFindsTheRecordsMatchingTheSentFields() {
        items.save(new Item("Blue Widget", 1));
        items.save(new Item("blue gadget", 2));
        items.save(new Item("Red Widget", 2));
        items.save(new Item("Dark BLUE bolt", 2));

        EVEvent request = searchRequest();
        request.add("name", "blue");
        request.add("group", 2);
        request.add("description", "no such field");
        request.add(KeyConst.START_INDEX, 1);
        request.add(KeyConst.RECORD_COUNT, 5);
        EVEvent reply = items.search(request);

        assertEquals(2, reply.getInt(KeyConst.RESULT_COUNT));
        List<Item> page = (ArrayList<Item>) reply.getObject(KeyConst.SEARCH_RESULTS);
        assertEquals(1, page.size());
        assertEquals("Dark BLUE bolt", page.get(0).name);

        // an empty text is no criterion
        EVEvent all = searchRequest();
        all.add("name", "");
        assertEquals(4, items.find(all).size());
    }
}
