package com.peldatec.eve.event;

/**
 * Constants used when firing triggers and building the trigger events.
 */
public interface TriggerConst {
    /**
     * Module name placed in the EventLocation of trigger events.
     */
    public static final String MODULE_TRIGGERS = "moduleTriggers";

    /**
     * Trigger ID fired when a record has changed
     */
    public static final int TRIGGER_RECORD_CHANGED = "triggerRecordChanged".hashCode();

    /** Handler name of the record changed event. */
    public static final String HANDLER_RECORD_CHANGED = "handlerRecordChanged";
    
    /** This is the TableID (used as the trigger ID) */
    public static final String KEY_TABLE_ID = "tableID";
    /** This is the recordID */
    public static final String KEY_RECORD_ID = "recordID";

    /**
     * Event keys filled in by fireRecordChanged; new values are absent for deletes, old values and
     * changes absent for new records.
     */
    public static final String KEY_NEW_VALUES = "newValues";
    public static final String KEY_OLD_VALUES = "oldValues";
    public static final String KEY_CHANGES = "changes";
    public static final String KEY_IS_RECORD_NEW = "isRecordNew";
    public static final String KEY_IS_RECORD_DELETED = "isRecordDeleted";
}//interface TriggerConst
