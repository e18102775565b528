/*
 * Adapts a TaxRateSearch record into a table row. A static column layout is built once when the
 * class loads, and each instance turns its record into an Object array indexed by those columns.
 * The Amount column exists only when the "country" client property matches the US type name, so
 * getRow, getValue and getSettings all branch on the same static flag.
 */
package com.peldatec.client.modules.taxrate.data;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.ui.PercentFormatter;
import com.peldatec.util.Money;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.qb.QBType;

import java.text.ParseException;

public class TaxRateSearchRowData implements RowData {
    private TaxRateSearch data;
    /**
     * Serves as the next column index while init runs and as the row array length afterwards.
     */
    private static int colCount = 0;

    // View
    protected static FBTableColumn colName;
    protected static FBTableColumn colCode;
    protected static FBTableColumn colRate;
    protected static FBTableColumn colAmount;

    private static boolean isInternational;
    static {
        init();
    }

    /**
     * Resetting colCount first makes a repeated init renumber from zero rather than continue from
     * the old count. Indexes follow declaration order: Name 0, Code 1, Rate 2, and Amount 3 only
     * for US.
     */
    protected static void init() {
        colCount = 0;
        colName = new FBTableColumn(colCount++, "Name", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
        colCode = new FBTableColumn(colCount++, "Code", String.class, 55, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colRate = new FBTableColumn(colCount++, "Rate", String.class, 55, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        // A missing country property defaults to the US name, so the flag is false unless another
        // country is set. The match ignores case, so "us" also counts as US.
        isInternational = !ClientProperties.getProperty("country", QBType.US.getName()).equalsIgnoreCase(QBType.US.getName());
        if (! isInternational) {
            colAmount = new FBTableColumn(colCount++, "Amount", Money.class, 70, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        }
    }

    public TaxRateSearchRowData(TaxRateSearch data) {
        this.data = data;
    }

    public int getID() {
        return data.getId();
    }

    /**
     * International rows are identified by tax code, US rows by name.
     */
    public String getValue() {
        if (isInternational) {
            return data.getTaxCode();
        } else {
            return data.getName();
        }
    }

    public Object[] getRow() {
        // Formats the rate as a percent with up to four decimals. On ParseException the row falls
        // back to the raw double text.
        PercentFormatter pf = new PercentFormatter("#,##0.####%");
        String formattedRate;
        try {
            formattedRate = pf.valueToString(data.getRate());
        } catch (ParseException e) {
            formattedRate = Double.toString(data.getRate());
        }

        // Sized from colCount, so non-US rows have three slots and no Amount entry.
        Object[] values = new Object[colCount];
        values[colName.getColIndex()] = data.getName();
        values[colCode.getColIndex()] = data.getTaxCode();
        values[colRate.getColIndex()] = formattedRate;
        if (!isInternational) {
            values[colAmount.getColIndex()] = data.getAmount();
        }
        return values;
    }

    public void setValueAt(int columnID, Object value) {
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public TaxRateSearch getData() {
        return data;
    }

    /**
     * Adds columns under the same flag and in the same order as their indexes, so the header lines
     * up with getRow.
     */
    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        settings.addColumn(colCode);
        settings.addColumn(colRate);
        if (!isInternational) {
            settings.addColumn(colAmount);
        }
        return settings;
    }

    public class Po {

    }
}
