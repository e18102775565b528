package com.dortevia.fbo.impl.inventory;

import java.io.Serializable;

/**
 * One row of the auto ABC wizard, as the server computes it: the part, its ABC code now and the
 * code its share of the total (sales and/or manufacturing use over the dates) gives it.
 */
public class AutoAbcData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int partId;
    private String partNum;
    private String partDesc;
    private String oldAbcCode;
    private String newAbcCode;
    private double percent;

    public AutoAbcData(int partId, String partNum, String partDesc, String oldAbcCode, String newAbcCode, double percent) {
        this.partId = partId;
        this.partNum = partNum;
        this.partDesc = partDesc;
        this.oldAbcCode = oldAbcCode;
        this.newAbcCode = newAbcCode;
        this.percent = percent;
    }

    public int getPartId() {
        return partId;
    }

    public String getPartNum() {
        return partNum;
    }

    public String getPartDesc() {
        return partDesc;
    }

    public String getOldAbcCode() {
        return oldAbcCode;
    }

    public String getNewAbcCode() {
        return newAbcCode;
    }

    /**
     * The part's share of the total, as a fraction (0.25 = 25%).
     */
    public double getPercent() {
        return percent;
    }
}
