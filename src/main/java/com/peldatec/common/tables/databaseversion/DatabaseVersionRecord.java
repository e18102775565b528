/*
 * Concrete DatabaseVersion record type that BaseManager builds, adding nothing to the base
 * mapping.
 */
package com.peldatec.common.tables.databaseversion;

import com.peldatec.jdbm.RecordCore;

public class DatabaseVersionRecord extends DatabaseVersionBaseRecord {
	
	public DatabaseVersionRecord(){
		super();
		/*do nothing*/
	}
	public DatabaseVersionRecord(RecordCore core) throws IllegalArgumentException {
		super(core);
	}	

}
