/*
 * Presents one VendorCostRule as an eight-column table row. It shows the rule's name, description,
 * break quantity, unit cost and rounded total, plus the part's number, description and unit of
 * measure taken from the client's part cache. The part is looked up once in the constructor, so
 * the part columns reflect the cache at that time, while the rule columns are read from the live
 * rule on every getRow call. Edits to quantity, unit cost or total cost are written straight into
 * the rule object. getSettings gives the editable layout, and getReadOnlySettings a variant with
 * those three columns locked and the part number hidden.
 */
package com.peldatec.client.modules.vendor.data;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.part.data.PartLink;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbo.VendorCostRule;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.CacheListTypeConst;

/**
 * Row data for VendorCostRules
 */
public class VendorCostRuleRowData implements RowData {

    /**
     * The VendorCostRule data that this row populates in the UI.
     */
    private VendorCostRule data;
    /**
     * Client Module that contains this data.
     */
    private ClientModule clientMod;

    /**
     * Cached part for the rule's part id, or null when no client module was given; when null, the
     * three part columns of every row stay empty.
     */
    private PartSearchImpl partData;

    /**
     * count of columns
     */
    private static int colCount = 0;

    /**
     * {@link com.dortevia.gui.table.FBDataTable FBDataTable} Column Setup (index,Name,Class,Width%,ToolTip, Editable, fillSpace, fillOnSmall )
     */

    protected static final FBTableColumn colName            = new FBTableColumn(colCount++, "Name", String.class, 100,
            "Name of Cost Rule",FBTableColumnEditable.NOT_EDITABLE, false, false);

    /**
     * Indices follow declaration order: Name 0, Description 1, Part Number 2, Part Description 3,
     * Quantity 4, Part UOM 5, Unit Cost 6, Total Cost 7, leaving colCount at 8. Inserting or
     * reordering a declaration shifts every later index.
     */
    protected static final FBTableColumn colDescription     = new FBTableColumn(colCount++, "Description", String.class,
            200, "Description of Cost Rule", FBTableColumnEditable.NOT_EDITABLE, true, false);

    protected static final FBTableColumn colPartNum         = new FBTableColumn(colCount++, "Part Number", FBLink.class, 100,
            "Part Number",FBTableColumnEditable.NOT_EDITABLE, false, false);

    protected static final FBTableColumn colPartDescription = new FBTableColumn(colCount++, "Part Description", String.class,
            200, "Part Description",FBTableColumnEditable.NOT_EDITABLE, true, false);

    protected static final FBTableColumn colQuantity         = new FBTableColumn(colCount++, "Quantity", Quantity.class, 100,
            "Quantity Break Point that applies the rule",FBTableColumnEditable.ON_CLICK, false, false);

    protected static final FBTableColumn colPartUOM         = new FBTableColumn(colCount++, "Part UOM", String.class, 100,
            "Part's base Unit of Measure",FBTableColumnEditable.NOT_EDITABLE, false, false);

    protected static final FBTableColumn colUnitCost        = new FBTableColumn(colCount++, "Unit Cost", Money.class, 100,
            "Unit Cost that is applied for this rule",FBTableColumnEditable.ON_CLICK, false, false);

    protected static final FBTableColumn colTotalCost       = new FBTableColumn(colCount++, "Total Cost", Money.class, 100,
            "Total Cost of Unit Cost and the Break Quantity", FBTableColumnEditable.ON_CLICK, false, false);

    /**
     * Initialize
     * 
     * @param data      VendorCostRule data that this row populates in the UI.
     * @param clientMod Client Module that contains this data.
     */
    public VendorCostRuleRowData(VendorCostRule data, ClientModule clientMod){
        this.data = data;
        this.clientMod = clientMod;
        // Without a client module there is no manager or cache to query, so the part lookup is
        // skipped.
        if ( clientMod != null ){
            // The cache entry is cast to PartSearchImpl, so the PART cache must hold that type for
            // the rule's part id.
            partData = (com.dortevia.fbdata.inventory.PartSearchImpl)clientMod.getEveManager().getCacheFBData().getData(CacheListTypeConst.PART, data.getPartId());
        }else{
            partData = null;
        }
    }

    /**
     * @return VendorCostRule that this row populates in the UI
     */
     public VendorCostRule getVendorCostRule(){
        return data;
    }

    public int getID() {
        return data.getId();
    }

    public String getValue() {
        return data.getName();
    }

    public Object[] getRow() {
        Object[] row = new Object[colCount];
        row[colName.getColIndex()]         = data.getName();
        row[colDescription.getColIndex()]  = data.getDesc();
        row[colQuantity.getColIndex()]     = data.getQty();
        row[colUnitCost.getColIndex()]     = data.getUnitCost();
        // The total is recalculated from the rule and rounded on each call rather than stored in
        // the row.
        row[colTotalCost.getColIndex()]    = data.calculateTotalCost().round();
        if ( partData != null ){
            row[colPartNum.getColIndex()]         = new PartLink(partData.getNumber(),partData.getId(), clientMod);
            row[colPartDescription.getColIndex()] = partData.getDescription();
            row[colPartUOM.getColIndex()]         = partData.getUOMCode();
        }
        return row;
    }

    public void setValueAt(int columnID, Object value) {
        // Each column accepts only its own value type; a value of any other type, or any other
        // column, leaves the rule unchanged.
        if ( columnID == colQuantity.getColIndex() && value instanceof Quantity ){
            data.setQty((Quantity)value);
        }else if ( columnID == colUnitCost.getColIndex() && value instanceof Money ){
            Money m = (Money)value;
            data.setUnitCost(m);
        }else if ( columnID == colTotalCost.getColIndex() && value instanceof Money ){
            Money m = (Money)value;
            Quantity q = data.getQty();
            // avoid dividing by a zero break quantity
            if ( q.isZero() )
                q = Quantity.quantityOne;
            data.setUnitCost(m.divide(q.doubleValue()));
        }
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        settings.addColumn(colDescription);
        settings.addColumn(colPartNum);
        settings.addColumn(colPartDescription);
        settings.addColumn(colQuantity);
        settings.addColumn(colPartUOM);
        settings.addColumn(colUnitCost);
        settings.addColumn(colTotalCost);
        return settings;
    }

    /**
     * Clones the four changed columns before altering them, so the shared static columns stay
     * editable and visible, and later getSettings results with them. replaceColumn then swaps the
     * clones into this settings object.
     */
    public static FBTableColumnSettings getReadOnlySettings() {
        FBTableColumnSettings settings = getSettings();
        final FBTableColumn columnNumber = colPartNum.cloneColumn();
        final FBTableColumn columnQuantity = colQuantity.cloneColumn();
        final FBTableColumn columnUnitCost = colUnitCost.cloneColumn();
        final FBTableColumn columnTotalCost = colTotalCost.cloneColumn();
        columnNumber.setHidden(true);
        columnQuantity.setEditable(FBTableColumnEditable.NOT_EDITABLE);
        columnUnitCost.setEditable(FBTableColumnEditable.NOT_EDITABLE);
        columnTotalCost.setEditable(FBTableColumnEditable.NOT_EDITABLE);
        settings.replaceColumn(columnNumber);
        settings.replaceColumn(columnQuantity);
        settings.replaceColumn(columnUnitCost);
        settings.replaceColumn(columnTotalCost);
        return settings;
    }


}
