package com.dortevia.fbo.impl.dataexport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the result of a data query: the column values as text, in column order.
 */
public class QueryRow implements Serializable {
    private static final long serialVersionUID = -2331984560172844093L;

    private List<String> rowData = new ArrayList<>();

    public List<String> getRowData() {
        return rowData;
    }
}
