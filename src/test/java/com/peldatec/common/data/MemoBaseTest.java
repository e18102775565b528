/*
 * Checks that MemoBase records the memos added, edited and deleted after a load. store writes only
 * those into the MEMO_NEW, MEMO_CHANGED and MEMO_DELETED keys of a save event. A memo added and
 * then deleted before the save appears in none of them, and loading null leaves nothing to send.
 */
package com.peldatec.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dortevia.fbdata.general.MemoFPO;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventImpl;
import com.peldatec.eve.event.EventLocation;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.EncoderDecoder;
import com.peldatec.util.KeyConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A record's save request carries only the memos added, changed and deleted since the load.
 */
public class MemoBaseTest {

    /**
     * Events encode their lists through this static encoder, so it is set before any event is
     * built.
     */
    @BeforeClass
    public static void installEncoder() {
        EVEventImpl.setEncoder(new EncoderDecoder());
    }

    private static EVEvent event() {
        return new EVEventImpl(new EventLocation("conn-1", "Client", "wait"), new EventLocation("Server", "SO", "save"),
                MesgConst.MSG_REQUEST, MesgConst.NORMAL);
    }

    private static MemoFPO memo(int id, String text) {
        MemoFPO memo = new MemoFPO();
        memo.setId(id);
        memo.setMemo(text);
        return memo;
    }

    @Test
    public void storeSendsOnlyTheChanges() {
        EVEvent reply = event();
        // The load reply carries memos 5, 6 and 7, which the test keeps, edits and deletes.
        reply.addList(KeyConst.MEMO_LIST, new ArrayList<MemoFPO>(Arrays.asList(memo(5, "kept"), memo(6, "edited"),
                memo(7, "deleted"))));
        MemoBase base = new MemoBase();
        base.setUserName("admin");
        base.load(reply);
        List<MemoFPO> memos = base.getMemoList();
        memos.get(1).setMemo("edited again");
        // saveMemo marks memo 6 as changed with its new text.
        base.saveMemo(memos.get(1));
        base.deleteMemo(memos.get(2));
        MemoFPO added = new MemoFPO();
        added.setMemo("new");
        // addNewMemo returns the temporary ID that the new memo keeps when sent, and the base
        // stamps the memo with the user name set above.
        int tempId = base.addNewMemo(added);
        MemoFPO addedThenDeleted = new MemoFPO();
        base.addNewMemo(addedThenDeleted);
        // This memo exists only between add and delete, so it is left out of both the new list and
        // the deleted list.
        base.deleteMemo(addedThenDeleted);

        EVEvent save = event();
        base.store(save);
        List<MemoFPO> sentNew = save.getDecodedInfo(KeyConst.MEMO_NEW, new ArrayList<MemoFPO>());
        assertEquals(1, sentNew.size());
        assertEquals(tempId, sentNew.get(0).getId());
        assertEquals("admin", sentNew.get(0).getUserName());
        List<MemoFPO> sentChanged = save.getDecodedInfo(KeyConst.MEMO_CHANGED, new ArrayList<MemoFPO>());
        assertEquals(1, sentChanged.size());
        assertEquals("edited again", sentChanged.get(0).getMemo());
        // Deleted memos go by ID only: memo 7 becomes the list [7].
        assertEquals(Arrays.asList(7), save.getDecodedInfo(KeyConst.MEMO_DELETED, new ArrayList<Integer>()));

        // Loading null drops every recorded change, so the next store adds none of the three keys.
        base.load(null);
        EVEvent unchanged = event();
        base.store(unchanged);
        assertFalse(unchanged.contains(KeyConst.MEMO_NEW) || unchanged.contains(KeyConst.MEMO_CHANGED)
                || unchanged.contains(KeyConst.MEMO_DELETED));
    }
}
