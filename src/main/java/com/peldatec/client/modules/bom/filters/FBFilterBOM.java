/*
 * A combo-box filter over the cached BOM list. getRawData builds the rows, skipping one excluded
 * BOM and, when a finished-good part ID is set, any BOM that does not list that part, and sorts
 * the rest by the rows' natural order. doesRowMatch then hides inactive BOMs unless requested and
 * matches typed text against the BOM number prefix and, optionally, the description. Creating new
 * entries is turned off.
 */
package com.peldatec.client.modules.bom.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.bom.data.BOMCacheRowData;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FBFilterBOM extends FBFilter<BOMCacheRowData> {

    private boolean includeInactive;
    /**
     * The default of -1 turns this filter off. Only values of 1 or more take effect in getRawData.
     */
    private int finishedGoodPartID = -1;
    /**
     * The default of -1 turns the exclusion off. Any value of 0 or more removes the BOM with that
     * ID.
     */
    private int excludeBOMID = -1;

    public FBFilterBOM() {
        this( false );
    }

    public FBFilterBOM( boolean includeInactive ) {
        this.includeInactive = includeInactive;
        this.setAllowNew( false );
    }

    /**
     * Always returns -1, meaning no entry was created. This fits setAllowNew(false) in the
     * constructor.
     */
    public int createNew( final String filter ) {
        return -1;
    }

    @Override
    protected boolean doesRowMatch( BOMCacheRowData rowData, final String filter ) {
        if ( !includeInactive && !rowData.isActive() )
            return false;
        // The property is read on each row check, so a change saved from the options dialog
        // applies to the next filtering pass without rebuilding the filter.
        final boolean includeDescription = SystemPropertyConst.BOM_FILTER_INCLUDE_DESC.getBoolean();
        // Both sides are upper-cased with Locale.US. The number has to start with the typed text,
        // while the description only has to contain it. For example, "ab" matches number "ABC-1",
        // but matches "XAB" only through the description check.
        return rowData.getBOM().getNum().toUpperCase( Locale.US).startsWith( filter.toUpperCase(Locale.US) )
                || (includeDescription && rowData.getBOM().getDesc().toUpperCase( Locale.US).contains( filter.toUpperCase(Locale.US) ) );
    }

    protected List<BOMCacheRowData> getRawData() {
        final List<BOMCache> datas = EVEManagerUtil.getEveManager().getCacheFBData().getList( CacheListTypeConst.BOM );
        List<BOMCacheRowData> newList = new ArrayList<>();
        for ( BOMCache data : datas ) {
            // A BOM is skipped if it is the excluded one, or if a part filter is set and the BOM's
            // finished-good part list is null or lacks that part. For example, with
            // finishedGoodPartID 7, a BOM listing parts [3, 7] is kept and one listing [3] is
            // dropped.
            if ( ( this.excludeBOMID >= 0 && this.excludeBOMID == data.getId() ) ||
                    ( this.finishedGoodPartID >= 1 && ( data.getFinishedGoodPartIDs() == null || !data.getFinishedGoodPartIDs().contains( this.finishedGoodPartID ) ) ) )
                continue;
            BOMCacheRowData row = new BOMCacheRowData( data );
            newList.add( row );
        }
        // Passing null to sort means natural ordering, which requires BOMCacheRowData to be
        // Comparable.
        newList.sort( null );
        return newList;
    }

    public void setFinishedGoodPartID( int partID ) {
        this.finishedGoodPartID = partID;
    }

    public void setExcludeBOMID( int excludeBOMID ) {
        this.excludeBOMID = excludeBOMID;
    }
}
