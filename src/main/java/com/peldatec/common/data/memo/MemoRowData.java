/*
 * Adapts a memo to a table row: getData reads its date, user name and text in column order, and
 * setValueAt writes an edited cell back into the memo by the same indexes. setMemo must come
 * first, since every other call reads the memo.
 */
package com.peldatec.common.data.memo;

import com.dortevia.fbo.Memo;
import com.jdc.components.TableRowData;

import java.util.Date;

/**
 * A row of a memo table: the memo's date, user and text (the columns Date, User, Memo). The row's
 * id is the memo's.
 */
public class MemoRowData implements TableRowData {

    private static final int COL_DATE = 0;
    private static final int COL_USER = 1;
    private static final int COL_MEMO = 2;

    private Memo memo;

    public Memo getMemo() {
        return memo;
    }

    public void setMemo(Memo memo) {
        this.memo = memo;
    }

    @Override
    public int getID() {
        return memo.getID();
    }

    @Override
    public Object[] getData() {
        // The order matches the COL_ indexes, so column 2 holds the text that setValueAt(2, value)
        // replaces.
        return new Object[] {memo.getDateCreated(), memo.getUserName(), memo.getMemo()};
    }

    @Override
    public Object[] getData(int view) {
        return getData();
    }

    @Override
    public void setValueAt(int column, Object value) {
        switch (column) {
            case COL_DATE:
                memo.setDateCreated((Date) value);
                break;
            case COL_USER:
                memo.setUserName((String) value);
                break;
            case COL_MEMO:
                memo.setMemo((String) value);
                break;
            // Other column numbers leave the memo unchanged.
            default:
                break;
        }
    }
}
