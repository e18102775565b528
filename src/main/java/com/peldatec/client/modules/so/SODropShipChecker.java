/*
 * Handles the prompts needed before a sales order item becomes a drop ship: checking that its part
 * has a vendor link and offering to create one, and removing a configurable item's configuration.
 * The public methods store the EVEManager they receive in a static field. The private
 * vendor-dialog helpers read that field, so checkVendorRelationShip must assign it before it calls
 * startVendorWizard.
 */
package com.peldatec.client.modules.so;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.common.swing.vendor.dialogs.VendorPartDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.vendor.VendorPartFPO;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;

import javax.swing.JOptionPane;

public class SODropShipChecker {
    /**
     * Shared by all calls, so the last manager passed in wins; it stays unset until
     * checkVendorRelationShip or the unlink path of changeConfigurableItemToDropShip assigns it.
     */
    private static EVEManager eveManager;

    public static boolean checkVendorRelationShip(EVEManager eveManager, int partID) {
        SODropShipChecker.eveManager = eveManager;
        // check to see if we have a vendor/part link, if not, offer to create one
        EVEvent request = eveManager.createRequest("Part", "getVendorPartList");
        request.add(KeyConst.PART_ID, partID);
        EVEvent response = eveManager.sendAndWait(request);
        // If the vendor lookup fails, no prompt is shown and the method returns true.
        if (!response.isMessageException()) {
            if (response.getList(KeyConst.VENDOR_LIST, VendorPartFPO.class).size() < 1) {
                int choice = UtilGui.showConfirmDialog("This part does not have an active vendor association. Would you like to create one?", "Create Vendor Association", JOptionPane.YES_NO_OPTION);
                // Closing the dialog without choosing Yes or No falls through to return true, as
                // does a part that already has at least one vendor.
                if (choice == JOptionPane.YES_OPTION)
                    return startVendorWizard(partID);
                else if (choice == JOptionPane.NO_OPTION)
                    return false;
            }
        }
        return true;
    }

    public static boolean changeConfigurableItemToDropShip(EVEManager eveManager, int moId, SOItem soItem, SO so) {
        EVEvent request;
        int choice = UtilGui.showConfirmDialog("Changing a configurable item to a drop ship " + "will remove it's configuration. Do you want to continue?", "Remove Configuraion", JOptionPane.YES_NO_OPTION);
        if (choice == JOptionPane.YES_OPTION) {
            // Estimates and expired orders only clear the item's MO items locally. Other statuses
            // ask the server to unlink the MO, identified by moId and the item's best ID, and a
            // failed unlink returns false.
            if (so.getStatus() == SOStatusConst.ESTIMATE.getId() || so.getStatus() == SOStatusConst.EXPIRED.getId())
                soItem.setMoItems(null);
            else {
                SODropShipChecker.eveManager = eveManager;
                request = eveManager.createRequest("Manufacture Order", "unlinkSO");
                request.add("moID", moId);
                request.add(KeyConst.SO_ITEM_ID, soItem.getBestID());
                EVEvent response = eveManager.sendAndWait(request);
                if (response.isMessageException())
                    return false;
            }
        }
        // Only an explicit Yes lets the change go on; No or closing the dialog stops it.
        return choice == JOptionPane.YES_OPTION;
    }

    private static VendorPartDialog getVendorPartDialog() {
        VendorPartDialog vendorPartDialog = new VendorPartDialog(UtilGui.getParentFrame(), eveManager, 2);
        vendorPartDialog.setLocationRelativeTo(UtilGui.getParentFrame());
        return vendorPartDialog;
    }

    private static boolean startVendorWizard(int partID) {
        // The part comes from the client cache by ID; its description and number prefill the new
        // vendor part, which starts as the default with an empty vendor name.
        PartSearchImpl part = (PartSearchImpl) eveManager.getCacheFBData().getData(CacheListTypeConst.PART, partID);
        VendorPartHelper vph = new VendorPartHelper(0, -1, part.getId());
        vph.setVendorName("");
        vph.setPartDescription(part.getDescription());
        vph.setVendorPartNum(part.getNumber());
        vph.setDefaultFlag(true);
        VendorPartDialog vpd = getVendorPartDialog();
        // The part's UOM is passed for both UOM arguments.
        vpd.setData(vph, part.getUOMId(), part.getUOMId());
        vpd.setVisible(true);
        // Cancelling the dialog returns false without contacting the server.
        if (vpd.getOkPressed()) {
            EVEvent event = eveManager.createRequest("Vendor", "saveVendorPart", "Sales Order", "SOItemDetails");
            event.add(KeyConst.PART_ID, partID);
            event.addObject("vendor", vph);
            EVEvent response = eveManager.sendAndWait(event);
            // True once OK is pressed and the save succeeds.
            return !response.isMessageException();
        }
        return false;
    }
}
