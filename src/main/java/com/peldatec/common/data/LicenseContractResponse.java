package com.peldatec.common.data;

import java.util.Date;

/**
 * The contract state of a license as the license web check reports it, read with Gson. The colour
 * is "green" (active), "yellow" (about to expire), "red" (expiring or expired) or "black" (the key
 * is not valid); days counts the days left until dateExpired.
 */
public class LicenseContractResponse {

    private String color;
    private int days;
    private Date dateExpired;

    public String getColor() {
        return color;
    }

    public int getDays() {
        return days;
    }

    public Date getDateExpired() {
        return dateExpired;
    }

    /**
     * In contract while the key is valid and days are left before the expiry date. A response
     * without a colour or expiry date is not in contract.
     */
    public boolean inContract() {
        if (color == null || dateExpired == null || "black".equals(color)) {
            return false;
        }
        return days > 0 && dateExpired.after(new Date());
    }
}
