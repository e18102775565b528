/*
 * Holds one dropbox file as a table row with file link, size and delete icon columns. The
 * constructor compares the file's revision with the one cached for its path, flags the row as
 * different when they differ, and then stores the new revision, so each change is flagged once.
 * The panel uses the flag to show a warning icon, and this class uses it for a longer tooltip.
 * Rows are read-only and compare equal by file name.
 */
package com.peldatec.common.swing.integrations.dropbox;

import com.peldatec.client.common.DropboxCache;
import com.peldatec.util.Util;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FbIconLink;
import com.dortevia.gui.rowdata.RowDataToolTip;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.integration.dropbox.objects.DropboxFile;

public class DropboxRowData implements RowDataToolTip {

    public static FBTableColumn colFile;
    private static FBTableColumn colSize;
    public static FBTableColumn colDelete;
    /**
     * Column indexes come from this counter in declaration order, so File is 0, Size is 1 and
     * Delete is 2, and colCount ends at 3, the size of the row array.
     */
    private static int colCount;

    static {
        colCount = 0;
        colFile = new FBTableColumn(colCount++, "File", FBLink.class, 250, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
        colSize = new FBTableColumn(colCount++, "Size", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colDelete = new FBTableColumn(colCount++, "", FbIconLink.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    }

    private DropboxFile dropboxFile;
    private boolean editAccess;
    private boolean different;

    public DropboxRowData(DropboxFile dropboxFile, boolean editAccess) {
        this.dropboxFile = dropboxFile;
        this.editAccess = editAccess;
        // The cache is chosen by key name and looked up by file path. For example, a cached rev
        // "a1" and a file rev "b2" flag the row, while an empty cached value does not. Either way
        // the cache then holds the new rev, so the next row built for that file is not flagged.
        DropboxCache cache = DropboxCache.getInstance(dropboxFile.getKeyName());
        String rev = cache.getValue(dropboxFile.getFilePath());
        if (!Util.isEmpty(rev)) {
            if (!rev.equals(dropboxFile.getRev())) {
                different = true;
            }
        }
        cache.setValue(dropboxFile.getFilePath(), dropboxFile.getRev());
    }

    public boolean isDifferent() {
        return different;
    }

    public void setDifferent(boolean different) {
        this.different = different;
    }

    /**
     * Every row reports ID 0. equals and hashCode use the file name instead.
     */
    public int getID() {
        return 0;
    }

    public String getValue() {
        return dropboxFile.getFileName();
    }

    public Object[] getRow() {
        Object[] values = new Object[colCount];
        values[colFile.getColIndex()] = new DropboxFileLink(dropboxFile);
        values[colSize.getColIndex()] = dropboxFile.getSize();
        values[colDelete.getColIndex()] = new DropboxRemoveIconLink(dropboxFile, editAccess);
        return values;
    }

    public void setValueAt(int columnID, Object value) {
        // Rows are read-only.
    }

    public boolean isCellEditable(int columnID) {
        return false;
    }

    @Override
    public String getToolTip(int columnIndex) {
        // The file column shows the full path, and adds a changed-file notice as HTML when the row
        // is flagged.
        if (columnIndex == colFile.getColIndex()) {
            String tooltip = dropboxFile.getFilePath();
            if (different) {
                tooltip = "<html><body>" + tooltip + "<br>File changed since last viewed." +
                          "" +
                          "</body></html>";
            }
            return tooltip;
        }
        // Only the Delete column gets the remove tooltip; Size has none.
        if (columnIndex == colDelete.getColIndex()) {
            return "Remove file from Dropbox.";
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DropboxRowData)) {
            return false;
        }
        DropboxRowData rowData = (DropboxRowData)obj;
        // Two rows whose files have the same name are equal, whatever their paths or revisions.
        return rowData.getValue().equals(getValue());
    }

    @Override
    public int hashCode() {
        String value = getValue();
        return value != null ? value.hashCode() : 0;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colFile);
        settings.addColumn(colSize);
        settings.addColumn(colDelete);
        return settings;
    }


}
