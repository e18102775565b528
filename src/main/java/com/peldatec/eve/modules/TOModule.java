package com.peldatec.eve.modules;

import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.orders.TransferOrderImpl;
import com.dortevia.fbo.orders.TransferOrder;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.to.TOStatusConst;
import com.dortevia.sdk.constants.to.TOTypeConst;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.fb.util.ClientUtil;

import java.util.Date;

/**
 * Constants and helpers of the Transfer Order module shared by client and server.
 */
public interface TOModule {
    /** Access right to view transfer orders. */
    public String ACCESS_VIEW = "Transfer Order-View";
    /** Access right to edit transfer orders. */
    public String ACCESS_EDIT = "Transfer Order-Edit";
    /** Access right to delete transfer orders. */
    public String ACCESS_DELETE = "Transfer Order-Delete";
    /** Access right to change the options of transfer orders. */
    public String ACCESS_OPTIONS = "Transfer Order-Options";

    /**
     * A new, unsaved transfer order: entered, a ship order owned by its ship-from group, created
     * and scheduled now, revision 0, no items, numbered from the auto-number setting when auto
     * numbering is on (else the caller sets the number), from and to the user's default location
     * group (as a new order of the other modules takes it). Callers set type, owner and groups.
     */
    public static TransferOrder createNewTransferOrder(EVEManager eveManager) {
        TransferOrder to = new TransferOrderImpl();
        if (SystemPropertyConst.TO_AUTO_NUMBER_ENABLED.getBoolean()) {
            to.setTransferOrderNum(ClientUtil.getNextOrderNumberNotNull(SystemPropertyConst.TO_AUTO_NUMBER.getName()));
        }
        Date now = new Date();
        to.setDateCreated(now);
        to.setDateScheduled(now);
        to.setStatusID(TOStatusConst.ENTERED.getId());
        to.setTypeID(TOTypeConst.SHIP.getId());
        to.setOwner(true);
        LocationGroupImpl group = LocationGroupModuleClient.getDefaultLocationGroup(eveManager);
        if (group != null) {
            to.setShipFromLG(new LocationGroupImpl(group.getId(), group.getName(), true, 0));
            to.setShipToLG(new LocationGroupImpl(group.getId(), group.getName(), true, 0));
        }
        return to;
    }
}
