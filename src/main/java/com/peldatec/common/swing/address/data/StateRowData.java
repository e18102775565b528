/*
 * Wraps a State as a three-column table row of code, name and country name. The country is looked
 * up by ID in the cached data of the given EVEManager each time getRow runs. Rows order by the
 * State's own compareTo and are equal when they hold equal State objects, so they can be sorted
 * and used in hash-based collections. The EVEManager plays no part in ordering or equality.
 */
package com.peldatec.common.swing.address.data;

import com.peldatec.client.common.EVEManager;
import com.dortevia.fbdata.accounts.Country;
import com.dortevia.fbdata.accounts.State;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.CacheListTypeConst;

public class StateRowData implements RowData, Comparable<StateRowData>{

    private EVEManager eveManager;
    /**
     * Each column initializer reads and then increments this, giving Abbreviation 0, Name 1 and
     * Country 2. The final value of 3 sizes the row array.
     */
    private static int colCount = 0;
    private static final FBTableColumn colCode = new FBTableColumn(colCount++, "Abbreviation", String.class, 75);
    private static final FBTableColumn colName = new FBTableColumn(colCount++, "Name", String.class, 100);
    private static final FBTableColumn colCountry = new FBTableColumn(colCount++, "Country", String.class, 100);
    private State state;

    public StateRowData(State state, EVEManager eveManager) {
        this.state = state;
        this.eveManager = eveManager;
    }

    @Override
    public int getID() {
        return state.getId();
    }

    /**
     *
     * @return Row's name.
     */
    @Override
    public String getValue() {
        return state.getCode();
    }

    /**
     * Returns row data for populating a JTable.
     */
    public Object[] getRow() {
        Object[] row = new Object[colCount];
        row[colCode.getColIndex()] = state.getCode();
        row[colName.getColIndex()] = state.getName();

        // When the cache returns null for the state's country ID, the Country cell holds an empty
        // string.
        Country country = (Country)eveManager.getCacheFBData().getData(CacheListTypeConst.COUNTRY, state.getCountryID());
        String name = "";
        if(country != null){
            name = country.getName();
        }
        row[colCountry.getColIndex()] = name;
        return row;
    }

    public void setValueAt(int columnID, Object value) {
        
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public State getData(){
        return state;
    }



    /**
     * Gets the column settings.
     */
    public static FBTableColumnSettings getSettings(){
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colCode);
        settings.addColumn(colName);
        settings.addColumn(colCountry);

        return settings;
    }

    @Override
    public int compareTo(StateRowData rowData) {
        // A null state on this row, or a null rowData, raises NullPointerException here.
        return getData().compareTo(rowData.getData());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StateRowData that = (StateRowData) o;

        // Two rows whose states are both null are equal; hashCode below maps a null state to 0 so
        // the two stay consistent.
        return state != null ? state.equals(that.state) : that.state == null;

    }

    @Override
    public int hashCode() {
        return state != null ? state.hashCode() : 0;
    }
}
