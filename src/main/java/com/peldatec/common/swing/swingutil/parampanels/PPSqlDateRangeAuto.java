/*
 * Adapts the auto date-range parameter panel to ISO date text and returns its range bounds as
 * java.sql.Date values made from the superclass's millisecond times.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import jakarta.validation.Valid;

import java.sql.Date;
import java.time.format.DateTimeFormatter;

public class PPSqlDateRangeAuto extends PPDateRangeAuto {

    public PPSqlDateRangeAuto(String paramName, String paramDefault, String paramDefaultField, String paramDefaultFilter) {
        super(paramName, paramDefault, paramDefaultField, paramDefaultFilter, DateTimeFormatter.ISO_LOCAL_DATE, DateTimeFormatter.ISO_LOCAL_DATE);
    }

    @Valid
    public Date getFromDate() {
        // A fresh instance is built on each call.
        return new Date(super.getFromDate().getTime());
    }

    public Date getToDate() {
        return new Date(super.getToDate().getTime());
    }

}
