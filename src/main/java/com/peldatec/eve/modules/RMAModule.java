package com.peldatec.eve.modules;

import com.dortevia.fbo.impl.rma.RMAImpl;
import com.dortevia.fbo.impl.rma.RMAItemImpl;
import com.dortevia.fbo.rma.RMA;
import com.dortevia.fbo.rma.RMAItem;

import java.util.Date;

/**
 * Constants of the RMA module shared by client and server, and its new records.
 */
public interface RMAModule {
    /** Access right to edit RMAs. */
    public String ACCESS_EDIT = "RMA-Edit";
    /** Access right to delete RMAs. */
    public String ACCESS_DELETE = "RMA-Delete";
    /** Access right to change the options of RMAs. */
    public String ACCESS_OPTIONS = "RMA-Options";

    /** A new RMA, not yet saved, dated today. */
    static RMA createNewRMA() {
        RMAImpl rma = new RMAImpl();
        rma.setDateCreated(new Date());
        return rma;
    }

    /** A new RMA item, not yet added to an RMA. */
    static RMAItem createNewRMAItem() {
        return new RMAItemImpl();
    }
}
