package com.dortevia.gui.table;

/**
 * The definition of one table column: its index in the row array, header, value class, width,
 * tool tip, editing mode, whether it starts hidden and its initial sort order.
 */
public class FBTableColumn {

    /** Initial sort order of a column. */
    public enum Sort {
        NONE, ASC, DESC
    }

    private final int colIndex;
    private final String name;
    private Class<?> columnClass;
    private final int width;
    private final String toolTip;
    private FBTableColumnEditable editable;
    private boolean hidden;
    private final Sort sort;

    public FBTableColumn(int colIndex, String name, Class<?> columnClass, int width) {
        this(colIndex, name, columnClass, width, null, FBTableColumnEditable.NOT_EDITABLE, false, Sort.NONE);
    }

    /**
     * @param sorted whether the rows are first sorted by this column, ascending
     */
    public FBTableColumn(int colIndex, String name, Class<?> columnClass, int width, String toolTip,
            FBTableColumnEditable editable, boolean hidden, boolean sorted) {
        this(colIndex, name, columnClass, width, toolTip, editable, hidden, sorted ? Sort.ASC : Sort.NONE);
    }

    /**
     * @param editable   whether a click on a cell edits it
     * @param descending whether a first sort on the column goes from high to low
     */
    public FBTableColumn(int colIndex, String name, Class<?> columnClass, int width, String toolTip,
            boolean editable, boolean hidden, boolean sorted, boolean descending) {
        this(colIndex, name, columnClass, width, toolTip,
                editable ? FBTableColumnEditable.ON_CLICK : FBTableColumnEditable.NOT_EDITABLE, hidden,
                !sorted ? Sort.NONE : descending ? Sort.DESC : Sort.ASC);
    }

    public FBTableColumn(int colIndex, String name, Class<?> columnClass, int width, String toolTip,
            FBTableColumnEditable editable, boolean hidden, Sort sort) {
        this.colIndex = colIndex;
        this.name = name;
        this.columnClass = columnClass;
        this.width = width;
        this.toolTip = toolTip;
        this.editable = editable == null ? FBTableColumnEditable.NOT_EDITABLE : editable;
        this.hidden = hidden;
        this.sort = sort == null ? Sort.NONE : sort;
    }

    /**
     * @return a copy that can be changed (class, editing, hidden) without touching this column
     */
    public FBTableColumn cloneColumn() {
        return new FBTableColumn(colIndex, name, columnClass, width, toolTip, editable, hidden, sort);
    }

    public int getColIndex() {
        return colIndex;
    }

    public String getName() {
        return name;
    }

    public String getColName() {
        return name;
    }

    public Class<?> getColumnClass() {
        return columnClass;
    }

    public void setColClass(Class<?> columnClass) {
        this.columnClass = columnClass;
    }

    public int getWidth() {
        return width;
    }

    public String getToolTip() {
        return toolTip;
    }

    public FBTableColumnEditable getEditable() {
        return editable;
    }

    public void setEditable(FBTableColumnEditable editable) {
        this.editable = editable == null ? FBTableColumnEditable.NOT_EDITABLE : editable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public Sort getSort() {
        return sort;
    }
}
