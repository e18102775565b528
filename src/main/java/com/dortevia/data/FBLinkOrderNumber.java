package com.dortevia.data;

import com.dortevia.gui.misc.FBLink;
import com.peldatec.client.modules.ClientModule;

/**
 * A link showing an order (or other record) number; opening it loads the record with the given id
 * in the module that owns it (subclasses override openLink). The module is the one the link was
 * made in: it shows and finds the target module.
 */
public class FBLinkOrderNumber extends FBLink {

    protected int id;
    protected ClientModule clientModule;

    public FBLinkOrderNumber(String orderNumber, int id, ClientModule clientModule) {
        super(orderNumber, "");
        this.id = id;
        this.clientModule = clientModule;
    }
}
