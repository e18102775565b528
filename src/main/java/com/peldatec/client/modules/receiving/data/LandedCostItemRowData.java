/*
 * Supplies one row of the landed-cost table for a received item: a check column chooses whether
 * the item takes part in the adjustment, and an optional Amount column can be edited. The column
 * layout is static and shared by every row. getSettings stores showAmount, rebuilds the columns
 * through init and returns them to the table. It has to run before any row is asked for values or
 * edits, because getRow, setValueAt and isCellEditable read those column fields. Rows built as not
 * adjustable keep adjust false, ignore edits and show a warning icon in the first column.
 */
package com.peldatec.client.modules.receiving.data;

import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.gui.rowdata.RowDataStyled;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.jidesoft.grid.CellStyle;

import javax.swing.ImageIcon;

public class LandedCostItemRowData implements RowDataStyled {

    protected static FBTableColumn colAdjust;
    protected static FBTableColumn colLine;
    protected static FBTableColumn colNumber;
    protected static FBTableColumn colDescription;
    protected static FBTableColumn colQuantity;
    protected static FBTableColumn colUOM;
    protected static FBTableColumn colAmount;
    public static final String tableName = "LandedCostTable";

    private ReceiveItem receiveItem;

    private boolean adjustable;
    /**
     * Set only by getSettings and shared by all rows; it decides whether init creates the Amount
     * column and whether rows fill and accept it.
     */
    private static boolean showAmount;

    private Money amount;

    /**
     * Number of columns made by the last init; getRow sizes its array with it, so it is 7 with the
     * amount shown and 6 without.
     */
    private static int colCount;

    private boolean adjust;

    public LandedCostItemRowData(ReceiveItem receiveItem, boolean adjustable, Money amount) {
        this.receiveItem = receiveItem;
        this.adjustable = adjustable;
        // adjust starts equal to adjustable, so adjustable rows begin checked while the rest stay
        // unchecked, since setAdjust ignores them.
        this.adjust = adjustable;
        this.amount = amount;
    }

    public static void init() {
        // Reset so each rebuild numbers columns from zero in declaration order: Adjust gets 0, UOM
        // gets 5 and Amount, when present, 6.
        colCount = 0;
        LandedCostItemRowData.colAdjust = new FBTableColumn(LandedCostItemRowData.colCount++, "Adjust", Boolean.class, 30, "", FBTableColumnEditable.ON_CLICK, false, false);
        LandedCostItemRowData.colLine = new FBTableColumn(LandedCostItemRowData.colCount++, "Line", String.class, 30, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
        LandedCostItemRowData.colNumber = new FBTableColumn(LandedCostItemRowData.colCount++, "Number", String.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        LandedCostItemRowData.colDescription = new FBTableColumn(LandedCostItemRowData.colCount++, "Description", String.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        LandedCostItemRowData.colQuantity = new FBTableColumn(LandedCostItemRowData.colCount++, "Qty", Quantity.class, 30, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        LandedCostItemRowData.colUOM = new FBTableColumn(LandedCostItemRowData.colCount++, "UOM", String.class, 30, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        if (showAmount) {
            LandedCostItemRowData.colAmount = new FBTableColumn(LandedCostItemRowData.colCount++, "Amount", Money.class, 80, "", FBTableColumnEditable.ON_CLICK, false, false);
        }
    }

    public int getID() {
        return receiveItem.getID();
    }

    public String getValue() {
        return null;
    }

    public Object[] getRow() {
        Object[] values = new Object[colCount];
        values[LandedCostItemRowData.colAdjust.getColIndex()] = adjust;
        values[LandedCostItemRowData.colLine.getColIndex()] = receiveItem.getLineNum();
        values[LandedCostItemRowData.colNumber.getColIndex()] = receiveItem.getItemNum();
        values[LandedCostItemRowData.colDescription.getColIndex()] = receiveItem.getDescription();
        values[LandedCostItemRowData.colQuantity.getColIndex()] = receiveItem.getQuantity();
        values[LandedCostItemRowData.colUOM.getColIndex()] = receiveItem.getUOMName();
        // colAmount keeps its object from an earlier init even after a rebuild without it, so the
        // flag, not the field, guards this write.
        if (showAmount) {
            values[LandedCostItemRowData.colAmount.getColIndex()] = amount;
        }

        return values;
    }

    /**
     * Edits take effect only on adjustable rows; the Amount branch also needs showAmount, since
     * that column may not exist in the current layout.
     */
    public void setValueAt(int columnID, Object value) {
        if (adjustable) {
            if (columnID == LandedCostItemRowData.colAdjust.getColIndex()) {
                setAdjust((Boolean) value);
            } else {
                if (showAmount && columnID == LandedCostItemRowData.colAmount.getColIndex()) {
                    this.amount = (Money) value;
                }
            }
        }
    }

    public boolean isCellEditable(int columnID) {
        // The Adjust column reports editable on every row, while Amount needs an adjustable row
        // with the amount shown; setValueAt still drops Adjust edits on rows that are not
        // adjustable.
        return columnID == LandedCostItemRowData.colAdjust.getColIndex() || (adjustable && showAmount && columnID == LandedCostItemRowData.colAmount.getColIndex());
    }

    public static FBTableColumnSettings getSettings(boolean showAmount) {
        // The flag must be stored before init runs, because init reads it to decide whether to
        // create the Amount column.
        LandedCostItemRowData.showAmount = showAmount;
        LandedCostItemRowData.init();
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(LandedCostItemRowData.colAdjust);
        settings.addColumn(LandedCostItemRowData.colLine);
        settings.addColumn(LandedCostItemRowData.colNumber);
        settings.addColumn(LandedCostItemRowData.colDescription);
        settings.addColumn(LandedCostItemRowData.colQuantity);
        settings.addColumn(LandedCostItemRowData.colUOM);
        if (showAmount) {
            settings.addColumn(LandedCostItemRowData.colAmount);
        }

        return settings;
    }

    public boolean isAdjust() {
        return adjust;
    }

    public void setAdjust(boolean adjust) {
        if (adjustable) {
            this.adjust = adjust;
        }
    }

    public Money getAmount() {
        return amount;
    }

    public ReceiveItem getReceiveItem() {
        return receiveItem;
    }

    public CellStyle getCellStyle(int columnIndex) {
        CellStyle cs = new CellStyle();
        if (!adjustable) {
            // Index 0 is the Adjust column, as init numbers it first.
            if (columnIndex == 0) {
                cs.setIcon(new ImageIcon(this.getClass().getResource("/icon16/status/warning.png")));
            }
        }
        return cs;
    }
}
