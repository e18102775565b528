/*
 * Concrete, Serializable UserLog row type that adds nothing beyond the base record's columns and
 * constructors.
 */
package com.peldatec.common.tables.userlog;

import com.peldatec.jdbm.RecordCore;

import java.io.Serializable;

public class UserLogRecord extends UserLogBaseRecord implements Serializable {

    public UserLogRecord () {}

    public UserLogRecord(RecordCore rc) throws IllegalArgumentException {
    	super(rc);
    }

}
