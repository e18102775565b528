package com.dortevia.fbdata.manufacture;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Quantity;

/**
 * A row of the Auto MO list: a part short of stock, the quantity to build and the BOM that builds
 * it with the quantity of the part one build of that BOM makes.
 */
public class AutoMOTable implements FBData {
    private static final long serialVersionUID = 5113290487235061950L;

    private int id;
    private String partNum;
    private String partDesc;
    private Quantity qty;
    private Integer qtyPerBOM;
    private int bomID;

    public AutoMOTable(int id, String partNum, String partDesc, Quantity qty, Integer qtyPerBOM, int bomID) {
        this.id = id;
        this.partNum = partNum;
        this.partDesc = partDesc;
        this.qty = qty;
        this.qtyPerBOM = qtyPerBOM;
        this.bomID = bomID;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getPartNum() {
        return partNum;
    }

    public String getPartDesc() {
        return partDesc;
    }

    public Quantity getQty() {
        return qty;
    }

    public void setQty(Quantity qty) {
        this.qty = qty;
    }

    public Integer getQtyPerBOM() {
        return qtyPerBOM;
    }

    public int getBomID() {
        return bomID;
    }
}
