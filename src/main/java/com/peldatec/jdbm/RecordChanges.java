package com.peldatec.jdbm;

import java.io.Serializable;

/**
 * What one save or delete did to a record: its table and ID, its column values before and after
 * (before is null for a new record, after is null for a deleted one) and which columns changed.
 */
public class RecordChanges implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int tableID;
	private final int recordID;
	private final Object[] oldValues;
	private final Object[] newValues;
	private final boolean[] changes;

	public RecordChanges(int tableID, int recordID, Object[] oldValues, Object[] newValues, boolean[] changes) {
		this.tableID = tableID;
		this.recordID = recordID;
		this.oldValues = oldValues;
		this.newValues = newValues;
		this.changes = changes;
	}

	public int getTableID() {
		return tableID;
	}

	public int getRecordID() {
		return recordID;
	}

	public Object[] getOldValues() {
		return oldValues;
	}

	public Object[] getNewValues() {
		return newValues;
	}

	/**
	 * One slot a column, true where its value changed.
	 */
	public boolean[] getChanges() {
		return changes;
	}

	public boolean isNew() {
		return oldValues == null;
	}

	public boolean isDeleted() {
		return newValues == null;
	}
}
