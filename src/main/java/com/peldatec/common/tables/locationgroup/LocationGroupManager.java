/*
 * Finds LocationGroup records by ID, name, active flag, class ID or name prefix. Simple lookups go
 * through BaseManager helpers. Filtered lists build a SelectHelper query, and the prefix search
 * builds a raw SQL string. Each query text goes to findRecords to load the matching records.
 */
package com.peldatec.common.tables.locationgroup;

import com.peldatec.eve.modules.SelectHelper;
import com.peldatec.jdbm.BaseManager;
import com.peldatec.jdbm.DBManager;
import com.peldatec.jdbm.RecordCore;

import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocationGroupManager extends BaseManager<LocationGroupRecord> {
    private static final Log logger = LogFactory.getLog(LocationGroupManager.class);

    public LocationGroupManager(DBManager dbm) {
        super(dbm);
    }

    public boolean isNameUnique(int id, String name) throws SQLException {
        // Delegates to isRecordUnique with the record's own id and the name column.
        return isRecordUnique(id, LocationGroupBaseRecord.C_NAME, name);
    }

    public static LocationGroupManager getInstance(DBManager dbm) {
        return new LocationGroupManager(dbm);
    }

    public LocationGroupRecord findByID(int id) throws SQLException {
        return findRecordByID(id);
    }

    public LocationGroupRecord findByName(String name) throws SQLException {
        return findRecord(LocationGroupBaseRecord.C_NAME, name);
    }

    public LocationGroupRecord findByNameInsensitive(String name) throws SQLException {
        return findByStringCaseInsensitive(LocationGroupBaseRecord.C_NAME, name);
    }

    public ArrayList<LocationGroupRecord> findAllByActiveFlag(boolean active, Object[] locGrpIDs)
            throws SQLException {
        SelectHelper helper = new SelectHelper(this.getManager(), LocationGroupBaseRecord.TABLE);
        // The query selects only the qualified ID column and is passed as text to findRecords.
        helper.addColumn(LocationGroupBaseRecord.FULL_C_ID);
        // AND activeFlag = active
        helper.andFilter(LocationGroupBaseRecord.C_ACTIVE_FLAG, Boolean.valueOf(active), false);
        // AND ID IN locGrpIDs
        if (locGrpIDs != null && locGrpIDs.length > 0) {
            helper.orFilter(LocationGroupBaseRecord.FULL_C_ID, locGrpIDs);
        }
        return findRecords(helper.toString());
    }

    public LocationGroupRecord getNewRecord() {
        return createNewRecord();
    }

    @Override
    protected LocationGroupRecord getRecord() {
        return new LocationGroupRecord();
    }

    public LocationGroupRecord getRecord(RecordCore core) throws IllegalArgumentException, SQLException {
        return getRecord(core, true);
    }

    public ArrayList<LocationGroupRecord> getAllRecords() throws SQLException {
        return findRecords();
    }

    /**
     * gets a <code>List</code> of all <code>LocationGroupRecord</code>s whose IDs are in this array...
     * 
     * @param ids
     *            ids to retrieve...
     * @return <code>List</code>
     * @throws SQLException
     */
    public ArrayList<LocationGroupRecord> getRecordsByID(Object[] ids) throws SQLException {
        SelectHelper sl = new SelectHelper(this.getManager(), LocationGroupBaseRecord.TABLE);
        // Unlike findAllByActiveFlag, this uses the unqualified "ID" column name.
        sl.addColumn("ID");
        sl.orFilter("ID", ids);
        return findRecords(sl.toString());
    }
    
    public ArrayList<LocationGroupRecord> findAllByQBClassID(int qbClassID) throws SQLException {
        // Matches on the stored integer column through the generic value lookup.
        return findRecordsByValue(LocationGroupBaseRecord.C_QB_CLASS_ID, qbClassID);
    }
    
    public LocationGroupRecord findByStartsWith(String name) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from ");
        sql.append(LocationGroupRecord.TABLE);
        sql.append(" where ");
        sql.append(LocationGroupRecord.C_NAME);
        // STARTING WITH is a prefix match, so a name such as "North" matches every group whose
        // name begins with it.
        sql.append(" starting with ");
        sql.append("'");
        // escape quotes so the name stays a literal
        sql.append(name == null ? null : name.replace("'", "''"));
        sql.append("'");

        ArrayList<LocationGroupRecord> recs = findRecords(sql.toString());
        // Several matches are logged but not rejected; the first row returned is used.
        if (recs.size() > 1) {
            logger.error("There is more than one location group whose prefix matches \"" + name + "\"");
        }
        if (recs.isEmpty()) {
            logger.error("There are no location groups whose prefix matches \"" + name + "\"");
            return null;
        }
        return recs.iterator().next();
    }    
}
