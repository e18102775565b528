package com.peldatec.common.data.accounting;

import com.jdc.components.TableRowData;

import java.io.Serializable;

/**
 * The progress of one kind of item (its label, e.g. "Currencies") in an accounting import or
 * export, as the server reports it while the run goes on: how many items there are, how many went
 * through, whether the kind is done and whether one failed. The status text is set by the progress
 * dialogs. Table view 1 (import) shows label, done and status; view 2 (export) label, done, possible
 * and status. A row's ID is its label's hash (one row per kind).
 */
public class ProgressInfoRowData implements TableRowData, Serializable {

    private static final long serialVersionUID = 1L;

    private static final int VIEW_IMPORT = 1;

    private final String label;
    private final int numPossible;
    private final int numSuccessful;
    private final boolean done;
    private final boolean error;
    private String status = "";

    public ProgressInfoRowData(String label, int numPossible, int numSuccessful, boolean done, boolean error) {
        this.label = label;
        this.numPossible = numPossible;
        this.numSuccessful = numSuccessful;
        this.done = done;
        this.error = error;
    }

    public String getLabel() {
        return label;
    }

    public int getNumPossible() {
        return numPossible;
    }

    public int getNumSuccessful() {
        return numSuccessful;
    }

    public boolean isDone() {
        return done;
    }

    public boolean hasError() {
        return error;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int getID() {
        return label.hashCode();
    }

    @Override
    public Object[] getData() {
        return new Object[] {label, numSuccessful, numPossible, status};
    }

    @Override
    public Object[] getData(int view) {
        if (view == VIEW_IMPORT) {
            return new Object[] {label, numSuccessful, status};
        }
        return getData();
    }

    /**
     * The progress tables are not edited: a cell value is not taken.
     */
    @Override
    public void setValueAt(int column, Object value) {
        // read-only rows
    }
}
