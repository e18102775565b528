// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Vendor" module's requests.
package standin.server;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbdata.purchasing.PurchaseOrderFpo;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.vendor.VendorFPO;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Vendors: each saved vendor is kept with its addresses, cost rules, vendor parts and custom
 * field values (by field name; a vendor shows the Vendor custom fields with them) under
 * "VENDOR_DETAILS", and as a row of the vendor list (CacheListType.VENDOR; the saving
 * client's list is told of each change). A vendor's name is unique; a vendor used on a purchase
 * order (kind "PO": the client's PO as PORequests keeps it) is not deleted. The vendor parts are
 * one list for the vendor and the part sides (kind "VENDOR_PART"): the rows a vendor's save sends,
 * those a part's save sends (PartRequests) and the one a drop-ship line's vendor association saves
 * (saveVendorPart) are kept there, and each vendor and part lists its rows of it.
 */
public final class VendorRequests {

    static final String KIND = CacheListType.VENDOR.name();
    static final String DETAILS_KIND = "VENDOR_DETAILS";
    static final String PO_KIND = "PO";
    static final String VENDOR_PART_KIND = "VENDOR_PART";

    /** A vendor as saved: the record and what is saved with it. */
    static final class VendorRecord implements Serializable {
        private static final long serialVersionUID = 1L;
        VendorFPO vendor;
        ArrayList<Address> addresses = new ArrayList<>();
        Serializable costRules = new ArrayList<>();
        Serializable parts = new ArrayList<>();
        HashMap<String, String> customValues = new HashMap<>();

        int getId() {
            return vendor.getId();
        }

        void setId(int id) {
            vendor.setId(id);
        }
    }

    private final Store store;
    private final Records<VendorRecord> vendors;
    private final Records<VendorSearch> rows;

    public VendorRequests(Store store) {
        this.store = store;
        vendors = new Records<>(store, DETAILS_KIND, VendorRecord::getId, VendorRecord::setId);
        rows = new Records<>(store, KIND, VendorSearch::getId, VendorSearch::setId)
                .field("name", VendorSearch::getName);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Vendor", "getVendorList", this::search);
        dispatcher.register("Vendor", "getVendorDetails", this::details);
        dispatcher.register("Vendor", "getVendorAddresses", this::addresses);
        // the same list under the key the address edit dialog reads, as the customer's
        dispatcher.register("Vendor", "getVendorAddressesObjects", (request, connection) -> {
            EVEvent reply = addresses(request, connection);
            reply.addObject(KeyConst.ADDRESS_LIST, reply.getObject(KeyConst.ADDRESS));
            return reply;
        });
        dispatcher.register("Vendor", "saveVendorPart", this::saveVendorPart);
        dispatcher.register("Vendor", "updateVendor", this::update);
        dispatcher.register("Vendor", "updateVendorCurrency", this::updateCurrency);
        dispatcher.register("Vendor", "deleteVendor", this::delete);
        dispatcher.register("Vendor", "vendorExists", this::exists);
    }

    /** The paged search: the name typed; "Show Active"/"Show Inactive"; the custom field values sent (CustomFieldRequests.keepHolding). */
    private EVEvent search(EVEvent request, ClientConnection connection) {
        boolean activeOnly = request.contains("Show Active") && request.getBoolean("Show Active");
        boolean inactiveOnly = request.contains("Show Inactive") && request.getBoolean("Show Inactive");
        List<VendorSearch> found = new ArrayList<>();
        for (VendorSearch row : rows.find(request)) {
            if ((!activeOnly && !inactiveOnly) || row.isActive() == activeOnly) {
                found.add(row);
            }
        }
        CustomFieldRequests.keepHolding(request, found, row -> vendors.load(row.getId()).customValues);
        return Records.pageReply(request, found);
    }

    private EVEvent details(EVEvent request, ClientConnection connection) {
        VendorRecord record = vendors.load(request.getInt("vendor ID"));
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no vendor with ID " + request.getInt("vendor ID") + ".");
        }
        return detailsReply(request, record);
    }

    /** The vendor's saved addresses, as the address panels and the e-mail dialog list them. */
    private EVEvent addresses(EVEvent request, ClientConnection connection) {
        VendorRecord record = vendors.load(request.getInt("vendor ID"));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.ADDRESS, record == null ? new ArrayList<Address>() : record.addresses);
        return reply;
    }

    private EVEvent detailsReply(EVEvent request, VendorRecord record) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("vendor", record.vendor);
        reply.addObject(KeyConst.ADDRESS, record.addresses);
        reply.addObject("vendorCostRules", record.costRules);
        reply.addObject("vendor part list", vendorParts(store, record.getId(), 0));
        reply.addList(KeyConst.CUSTOM_FIELDS, CustomFieldRequests.withValues(store, RecordTypeConst.VENDOR.getId(), record.customValues));
        return reply;
    }

    /** Whether another vendor than the one with that ID has the name (ignoring case). */
    private boolean nameTaken(String name, int id) {
        for (VendorRecord other : vendors.list()) {
            if (other.getId() != id && name.trim().equalsIgnoreCase(other.vendor.getName().trim())) {
                return true;
            }
        }
        return false;
    }

    private EVEvent exists(EVEvent request, ClientConnection connection) {
        String name = request.getString("name");
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("isUnique", name != null && !name.trim().isEmpty() && !nameTaken(name, 0));
        return reply;
    }

    private EVEvent update(EVEvent request, ClientConnection connection) throws IOException {
        VendorFPO vendor = (VendorFPO) request.getObject("vendor");
        if (vendor == null || vendor.getName() == null || vendor.getName().trim().isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "Please enter a vendor name.");
        }
        if (nameTaken(vendor.getName(), vendor.getId())) {
            return EVEventUtil.exceptionEvent(request, "A vendor with the name " + vendor.getName().trim() + " already exists.");
        }
        VendorRecord record = vendor.getId() > 0 ? vendors.load(vendor.getId()) : null;
        if (record == null) {
            record = new VendorRecord();
            vendor.setId(0);
            vendor.setDateEntered(vendor.getDateEntered() == null ? new Date() : vendor.getDateEntered());
        }
        vendor.setDateLastModified(new Date());
        vendor.setLastChangedUser(connection.getUser() == null ? null : connection.getUser().name());
        record.vendor = vendor;
        if (request.contains(KeyConst.ADDRESS)) {
            record.addresses = request.getDecodedInfo(KeyConst.ADDRESS, new ArrayList<Address>());
            AddressRequests.numberAddresses(store, record.addresses);
        }
        if (request.contains("vendorCostRules")) {
            record.costRules = request.getObject("vendorCostRules");
        }
        if (request.contains(KeyConst.CUSTOM_FIELDS)) {
            record.customValues = CustomFieldRequests.values(request);
        }
        vendors.save(record);
        if (request.contains("vendor part list")) {
            keepVendorParts(store, request.getList("vendor part list", VendorPartHelper.class), vendor.getId(), 0);
        }
        saveRow(vendor, connection);
        return detailsReply(request, record);
    }

    /** The vendor's row in the vendor list, the list of the saving client told. */
    private void saveRow(VendorFPO vendor, ClientConnection connection) throws IOException {
        VendorSearch row = new VendorSearch();
        row.setId(vendor.getId());
        row.setName(vendor.getName());
        row.setNumber(vendor.getAccountNum());
        row.setActive(vendor.isActiveFlag());
        row.setCurrencyDefault(vendor.getCurrencyId());
        row.setCurrencyRate(vendor.getCurrencyRate());
        row.setMinOrderAmount(vendor.getMinOrderAmount() == null ? Money.moneyZero : vendor.getMinOrderAmount());
        store.put(KIND, row.getId(), row);
        connection.send(FBDataCacheImpl.recordBroadcastUpdate("Vendor", CacheListTypeConst.VENDOR.getId(), row));
    }

    /** The vendor's default currency and its rate, as the purchase order module sets them from a typed rate. */
    private EVEvent updateCurrency(EVEvent request, ClientConnection connection) throws IOException {
        int id = request.getInt("vendor ID");
        VendorRecord record = vendors.load(id);
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no vendor with ID " + id + ".");
        }
        record.vendor.setCurrencyId(request.getInt(KeyConst.CURRENCY_ID));
        record.vendor.setCurrencyRate(request.getDouble(KeyConst.CURRENCY_RATE));
        vendors.save(record);
        saveRow(record.vendor, connection);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /**
     * One vendor part row ("vendor", for the part PART_ID), as the sales order's drop-ship line
     * makes the part's vendor association: kept in the one list as a vendor's or part's save keeps it.
     */
    private EVEvent saveVendorPart(EVEvent request, ClientConnection connection) {
        keepVendorParts(store, List.of((VendorPartHelper) request.getObject("vendor")), 0, request.getInt(KeyConst.PART_ID));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent delete(EVEvent request, ClientConnection connection) throws IOException {
        int id = request.getInt("vendor ID");
        VendorRecord record = vendors.load(id);
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no vendor with ID " + id + ".");
        }
        for (Serializable po : store.list(PO_KIND)) {
            PurchaseOrderFpo fpo = po instanceof PO ? ((PO) po).getPoFpo() : po instanceof PurchaseOrderFpo ? (PurchaseOrderFpo) po : null;
            if (fpo != null && fpo.getVendorId() == id) {
                return EVEventUtil.exceptionEvent(request, "Cannot delete " + record.vendor.getName() + ": it is used on purchase orders.");
            }
        }
        vendors.delete(id);
        rows.delete(id);
        removeVendorParts(store, id, 0);
        connection.send(FBDataCacheImpl.recordBroadcastDelete("Vendor", CacheListTypeConst.VENDOR.getId(), id));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /**
     * The vendor parts of the vendor (vendorId above 0) or of the part (partId above 0), with the
     * names their rows show: the vendor's name, the part's number and description, the UOM's code.
     */
    static ArrayList<VendorPartHelper> vendorParts(Store store, int vendorId, int partId) {
        ArrayList<VendorPartHelper> list = new ArrayList<>();
        for (Serializable each : store.list(VENDOR_PART_KIND)) {
            VendorPartHelper row = (VendorPartHelper) each;
            if ((vendorId > 0 && row.getVendorID() == vendorId) || (partId > 0 && row.getPartID() == partId)) {
                Serializable vendor = store.get(DETAILS_KIND, row.getVendorID());
                if (vendor instanceof VendorRecord) {
                    row.setVendorName(((VendorRecord) vendor).vendor.getName());
                }
                Serializable part = store.get(PartRequests.DETAILS_KIND, row.getPartID());
                if (part instanceof PartRequests.PartRecord) {
                    row.setPartNum(((PartRequests.PartRecord) part).part.getNum());
                    row.setPartDescription(((PartRequests.PartRecord) part).part.getDescription());
                }
                Serializable uom = store.get(CacheListType.UOM.name(), row.getUOMID());
                if (uom instanceof UOMFPO) {
                    row.setUomName(((UOMFPO) uom).getCode());
                }
                list.add(row);
            }
        }
        return list;
    }

    /**
     * Keeps the vendor part rows a vendor's save (vendorId) or a part's save (partId) sends: its
     * table, with the rows deleted from it flagged. A flagged row goes; another takes the place of
     * the row of its ID, else of its vendor, part and UOM, else it is added under the next ID. A
     * default row makes the part's other rows not default.
     */
    static void keepVendorParts(Store store, List<VendorPartHelper> sent, int vendorId, int partId) {
        Set<Integer> vendorIds = new LinkedHashSet<>();
        Set<Integer> partIds = new LinkedHashSet<>();
        for (VendorPartHelper row : sent) {
            if (vendorId > 0) {
                row.setVendorId(vendorId);
            }
            if (partId > 0) {
                row.setPartId(partId);
            }
            VendorPartHelper held = row.getID() > 0 ? (VendorPartHelper) store.get(VENDOR_PART_KIND, row.getID()) : null;
            for (Serializable each : store.list(VENDOR_PART_KIND)) {
                if (held == null && each.equals(row)) {
                    held = (VendorPartHelper) each;
                }
            }
            if (held != null) {
                store.delete(VENDOR_PART_KIND, held.getID());
                vendorIds.add(held.getVendorID());
                partIds.add(held.getPartID());
            }
            vendorIds.add(row.getVendorID());
            partIds.add(row.getPartID());
            if (row.isShouldDelete()) {
                continue;
            }
            row.setID(held == null ? 0 : held.getID());
            store.save(VENDOR_PART_KIND, row.getID(), row, row::setID);
            if (row.isDefaultFlag()) {
                for (Serializable each : store.list(VENDOR_PART_KIND)) {
                    VendorPartHelper other = (VendorPartHelper) each;
                    if (other != row && other.getPartID() == row.getPartID()) {
                        other.setDefaultFlag(false);
                    }
                }
            }
        }
        refresh(store, vendorIds, partIds);
    }

    /** Takes the vendor parts of the vendor (vendorId above 0) or of the part (partId above 0) out of the list. */
    static void removeVendorParts(Store store, int vendorId, int partId) {
        Set<Integer> vendorIds = new LinkedHashSet<>();
        Set<Integer> partIds = new LinkedHashSet<>();
        for (VendorPartHelper row : vendorParts(store, vendorId, partId)) {
            store.delete(VENDOR_PART_KIND, row.getID());
            vendorIds.add(row.getVendorID());
            partIds.add(row.getPartID());
        }
        refresh(store, vendorIds, partIds);
    }

    /** The vendors' and parts' records hold their rows of the list again. */
    private static void refresh(Store store, Set<Integer> vendorIds, Set<Integer> partIds) {
        for (int id : vendorIds) {
            if (store.get(DETAILS_KIND, id) instanceof VendorRecord) {
                ((VendorRecord) store.get(DETAILS_KIND, id)).parts = vendorParts(store, id, 0);
            }
        }
        for (int id : partIds) {
            if (store.get(PartRequests.DETAILS_KIND, id) instanceof PartRequests.PartRecord) {
                ((PartRequests.PartRecord) store.get(PartRequests.DETAILS_KIND, id)).vendorParts = vendorParts(store, 0, id);
            }
        }
    }
}
