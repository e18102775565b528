// Stand-in for the MiG Calendar component (com.miginfocom), written for this project from its callers:
// the size of the rows of a date area.
package com.miginfocom.beans;

import com.miginfocom.util.gfx.geometry.SizeSpec;

public class GridDimensionLayoutBean {
    private SizeSpec rowSizeNormal;
    private int compressRowsFormat;

    public SizeSpec getRowSizeNormal() {
        return rowSizeNormal;
    }

    public void setRowSizeNormal(SizeSpec rowSizeNormal) {
        this.rowSizeNormal = rowSizeNormal;
    }

    public void setCompressRowsFormat(int compressRowsFormat) {
        this.compressRowsFormat = compressRowsFormat;
    }
}
