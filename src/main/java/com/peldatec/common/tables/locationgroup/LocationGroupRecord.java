/*
 * Concrete LocationGroup record type that LocationGroupManager creates and returns.
 */
package com.peldatec.common.tables.locationgroup;

import com.peldatec.jdbm.RecordCore;

public class LocationGroupRecord extends LocationGroupBaseRecord {
	
	public LocationGroupRecord(){
		super();
		/*do nothing*/
	}
	public LocationGroupRecord(RecordCore core) throws IllegalArgumentException {
		super(core);
	}	

}
