package com.peldatec.common.data;

import com.dortevia.fbdata.general.MemoFPO;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tracks the memos of one record: the memos loaded with it, and the memos added, changed and
 * deleted since, which store puts into the record's save request.
 */
public class MemoBase implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userName;
    private ArrayList<MemoFPO> memoList = new ArrayList<MemoFPO>();
    private ArrayList<MemoFPO> newMemos = new ArrayList<MemoFPO>();
    private ArrayList<MemoFPO> changedMemos = new ArrayList<MemoFPO>();
    private ArrayList<Integer> deletedIds = new ArrayList<Integer>();
    /** New memos get negative ids until the server gives them real ones. */
    private int nextTempId = -1;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Loads the memos of a record from the load reply; null clears them.
     */
    @SuppressWarnings("unchecked")
    public void load(EVEvent event) {
        clearMemos();
        if (event != null && event.contains(KeyConst.MEMO_LIST)) {
            List<MemoFPO> list = event.getDecodedInfo(KeyConst.MEMO_LIST, new ArrayList<MemoFPO>());
            if (list != null) {
                memoList.addAll(list);
            }
        }
    }

    public List<MemoFPO> getMemoList() {
        return memoList;
    }

    /**
     * Adds a memo by the current user, created now.
     *
     * @return the memo's temporary id
     */
    public int addNewMemo(MemoFPO memo) {
        memo.setId(nextTempId--);
        memo.setUserName(userName);
        memo.setDateCreated(new Date());
        memoList.add(memo);
        newMemos.add(memo);
        return memo.getId();
    }

    /**
     * Marks an edited memo as changed; a memo not yet stored is sent as new anyway.
     */
    public void saveMemo(MemoFPO memo) {
        if (!newMemos.contains(memo) && !changedMemos.contains(memo)) {
            changedMemos.add(memo);
        }
    }

    /**
     * Removes a memo; one that was stored before is sent as deleted.
     */
    public void deleteMemo(MemoFPO memo) {
        memoList.remove(memo);
        changedMemos.remove(memo);
        if (!newMemos.remove(memo)) {
            deletedIds.add(memo.getId());
        }
    }

    public void clearMemos() {
        memoList.clear();
        newMemos.clear();
        changedMemos.clear();
        deletedIds.clear();
        nextTempId = -1;
    }

    /**
     * Puts the added, changed and deleted memos into the save request; nothing when there are no
     * changes.
     */
    public void store(EVEvent event) {
        if (!newMemos.isEmpty()) {
            event.addList(KeyConst.MEMO_NEW, new ArrayList<MemoFPO>(newMemos));
        }
        if (!changedMemos.isEmpty()) {
            event.addList(KeyConst.MEMO_CHANGED, new ArrayList<MemoFPO>(changedMemos));
        }
        if (!deletedIds.isEmpty()) {
            event.addList(KeyConst.MEMO_DELETED, new ArrayList<Integer>(deletedIds));
        }
    }
}
