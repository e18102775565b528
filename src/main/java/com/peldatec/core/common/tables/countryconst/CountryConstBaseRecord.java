/*
 * Maps a CountryConst row with two string columns, an abbreviation and a name, each capped at a
 * fixed length. Setters cut longer input and pass the column index to setModified. getColumnNames,
 * getValues and setValues share the order given by the I_ constants.
 */
package com.peldatec.core.common.tables.countryconst;

import com.peldatec.jdbm.BaseRecord;
import com.peldatec.jdbm.RecordCore;

public class CountryConstBaseRecord extends BaseRecord {

    public static final String TABLE = "CountryConst";
    public static final int TABLE_ID = TABLE.hashCode();
    public static final int RECORD_TYPE = CountryConstBaseRecord.class.getName().hashCode();

    public static final String FULL_C_ID = TABLE + ".ID";

    public static final String C_ABBREVIATION = "abbreviation";
    public static final String FULL_C_ABBREVIATION = TABLE + "." + C_ABBREVIATION;
    public static final int I_ABBREVIATION = 0;
    public static final int ABBREVIATION_LEN = 10;

    public static final String C_NAME = "name";
    public static final String FULL_C_NAME = TABLE + "." + C_NAME;
    public static final int I_NAME = 1;
    public static final int NAME_LEN = 30;

    // Data members

    private String abbreviation;
    private String name;

    // Constructors

    public CountryConstBaseRecord () {
    }

    public CountryConstBaseRecord(RecordCore rc) throws IllegalArgumentException {
        super(rc);
    }

    // Getters / Setters

    public String getAbbreviation() { return abbreviation; }
    /**
     * The argument must not be null, since length() is called on it first. A 12-character value
     * keeps only its first 10 characters, and the column is marked modified even when the value is
     * unchanged.
     */
    public void setAbbreviation(String abbreviation) {
        if (abbreviation.length() > ABBREVIATION_LEN) {
            this.abbreviation = abbreviation.substring(0, ABBREVIATION_LEN);
        } else {
            this.abbreviation = abbreviation;
        }
        setModified(I_ABBREVIATION);
    }

    public String getName() { return name; }
    public void setName(String name) {
        // Same rule as the abbreviation, with a cap of NAME_LEN, 30 characters; null input throws
        // NullPointerException.
        if (name.length() > NAME_LEN) {
            this.name = name.substring(0, NAME_LEN);
        } else {
            this.name = name;
        }
        setModified(I_NAME);
    }

    public String getTableName() {
        return TABLE;
    }

    public CountryConstBaseRecord getData() {
        return (CountryConstBaseRecord)getRecordData();
    }

    public String[] getColumnNames() {
        return new String[] {
            C_ABBREVIATION,
            C_NAME
        };
    }

    public void setDefaultValues() {
        // The defaults are the four-letter text null, not null references.
        abbreviation = "null";
        name = "null";
    }

    public Object[] getValues() {
        return new Object[] {
            getAbbreviation(),
            getName()
        };
    }

    /**
     * Reads values[0] as the abbreviation and values[1] as the name.
     */
    protected void setValues(Object[] values) {
        int i = 0;
        setAbbreviation(safeString(values[i++]));
        setName(safeString(values[i]));
    }

}
