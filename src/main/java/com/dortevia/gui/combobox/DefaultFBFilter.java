package com.dortevia.gui.combobox;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a fixed list of {@link DefaultRowData} rows, narrowed to the values whose text contains
 * the typed text.
 *
 * @param <T> the value type
 */
public class DefaultFBFilter<T> extends FBFilter<DefaultRowData<T>> {

    private final List<DefaultRowData<T>> rows;

    public DefaultFBFilter() {
        this(null);
    }

    public DefaultFBFilter(List<DefaultRowData<T>> rows) {
        this.rows = rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    @Override
    protected List<DefaultRowData<T>> getRawData() {
        return new ArrayList<>(rows);
    }
}
