package com.dortevia.gui.rowdata;

/**
 * A named row that also carries a value of its own (e.g. a remote ID behind a shown name).
 */
public class NameValueRowData extends NameRowData {

    private final String data;

    public NameValueRowData(int id, String name, String data) {
        super(id, name);
        this.data = data;
    }

    /**
     * @return the value carried with the name
     */
    public String getData() {
        return data;
    }
}
