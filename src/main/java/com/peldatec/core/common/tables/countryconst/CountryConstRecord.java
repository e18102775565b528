/*
 * Concrete CountryConst row type with no members beyond those it inherits from its base record.
 */
package com.peldatec.core.common.tables.countryconst;

import com.peldatec.jdbm.RecordCore;

public class CountryConstRecord extends CountryConstBaseRecord {

    public CountryConstRecord () {
    }

    public CountryConstRecord(RecordCore rc) throws IllegalArgumentException {
        super(rc);
    }

}
