package com.dortevia.fbo.impl.dataexport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of a data export query: the column headers, the Java class of each column's values
 * and the rows, each a list of values in column order.
 */
public class DataExportResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> headers = new ArrayList<>();
    private List<Class<?>> types = new ArrayList<>();
    private List<List<Serializable>> results = new ArrayList<>();

    public List<String> getHeaders() {
        return headers;
    }

    public void setHeaders(List<String> headers) {
        this.headers = headers;
    }

    public List<Class<?>> getTypes() {
        return types;
    }

    public void setTypes(List<Class<?>> types) {
        this.types = types;
    }

    public List<List<Serializable>> getResults() {
        return results;
    }

    public void setResults(List<List<Serializable>> results) {
        this.results = results;
    }
}
