package com.dortevia.fbo;

import java.io.Serializable;
import java.util.List;

/**
 * The memos of one record: the table and record they belong to and the memo list.
 */
public interface Memos extends Serializable {

    int getID();

    String getTableName();

    String getReference();

    List<Memo> getMemoList();
}
