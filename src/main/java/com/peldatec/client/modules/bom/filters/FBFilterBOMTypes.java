/*
 * A combo-box filter over the cached BOM types that matches typed text as a case-insensitive
 * substring of each row's value. getRawData builds a fresh row list on every call and, when
 * includeAllItem is set, puts a synthetic "All" type with ID 0 at the front. Creating new entries
 * is turned off.
 */
package com.peldatec.client.modules.bom.filters;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.bom.data.BOMTypeRowData;
import com.dortevia.fbo.impl.manufacturing.BOMType;
import com.dortevia.gui.combobox.FBFilter;
import com.dortevia.sdk.constants.CacheListTypeConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FBFilterBOMTypes extends FBFilter<BOMTypeRowData> {

    private boolean includeAllItem;

    public FBFilterBOMTypes() {
        this( false );
    }

    public FBFilterBOMTypes( boolean includeAllItem ) {
        this.includeAllItem = includeAllItem;
        this.setAllowNew( false );
    }

    @Override
    protected boolean doesRowMatch( BOMTypeRowData bomTypeRowData, final String filter ) {
        // Both sides are upper-cased with Locale.US, so "sub" matches a value such as
        // "Subassembly".
        return bomTypeRowData.getValue().toUpperCase( Locale.US ).contains( filter.toUpperCase( Locale.US ) );
    }

    protected List<BOMTypeRowData> getRawData() {
        final List<BOMType> datas = EVEManagerUtil.getEveManager().getCacheFBData().getList( CacheListTypeConst.BOM_TYPE );
        List<BOMTypeRowData> newList = new ArrayList<>();
        if ( this.includeAllItem ) {
            // The "All" row is built on the client only and is not taken from the cache. ID 0 is
            // how callers can tell it apart from real types.
            BOMType bomType = new BOMType();
            bomType.setId( 0 );
            bomType.setName( "All" );
            BOMTypeRowData row = new BOMTypeRowData( bomType );
            newList.add( row );
        }
        for ( BOMType data : datas ) {
            BOMTypeRowData row = new BOMTypeRowData( data );
            newList.add( row );
        }
        return newList;
    }

    public int createNew( final String filter ) {
        // Always returns -1, meaning no entry was created. This fits setAllowNew(false) in the
        // constructor.
        return -1;
    }

}
