/*
 * String constants naming a trigger module, its record-changed handler, and keys for a changed
 * record's table, ID, values, changes and deletion.
 */
package com.peldatec.eve.event;

public interface TriggerConst {

    String MODULE_TRIGGERS = "moduleTriggers";
    String HANDLER_RECORD_CHANGED = "handlerRecordChanged";
    String KEY_TABLE_ID = "tableID";
    String KEY_RECORD_ID = "recordID";
    String KEY_NEW_VALUES = "newValues";
    String KEY_CHANGES = "changes";
    String KEY_IS_RECORD_DELETED = "isRecordDeleted";
}
