// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Vendor" module's requests.
package standin.server;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbdata.purchasing.PurchaseOrderFpo;
import com.dortevia.fbdata.vendor.VendorFPO;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.po.PO;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Vendors: each saved vendor is kept with its addresses, cost rules, vendor parts and custom
 * fields under "VENDOR_DETAILS", and as a row of the vendor list (CacheListType.VENDOR; the saving
 * client's list is told of each change). A vendor's name is unique; a vendor used on a purchase
 * order (kind "PO": the client's PO as PORequests keeps it) is not deleted.
 */
public final class VendorRequests {

    static final String KIND = CacheListType.VENDOR.name();
    static final String DETAILS_KIND = "VENDOR_DETAILS";
    static final String PO_KIND = "PO";

    /** A vendor as saved: the record and what is saved with it. */
    static final class VendorRecord implements Serializable {
        private static final long serialVersionUID = 1L;
        VendorFPO vendor;
        ArrayList<Address> addresses = new ArrayList<>();
        Serializable costRules = new ArrayList<>();
        Serializable parts = new ArrayList<>();
        List<?> customFields;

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
        dispatcher.register("Vendor", "updateVendor", this::update);
        dispatcher.register("Vendor", "updateVendorCurrency", this::updateCurrency);
        dispatcher.register("Vendor", "deleteVendor", this::delete);
        dispatcher.register("Vendor", "vendorExists", this::exists);
    }

    /** The paged search: the name typed; "Show Active"/"Show Inactive". */
    private EVEvent search(EVEvent request, ClientConnection connection) {
        boolean activeOnly = request.contains("Show Active") && request.getBoolean("Show Active");
        boolean inactiveOnly = request.contains("Show Inactive") && request.getBoolean("Show Inactive");
        if (!activeOnly && !inactiveOnly) {
            return rows.search(request);
        }
        List<VendorSearch> found = new ArrayList<>();
        for (VendorSearch row : rows.find(request)) {
            if (row.isActive() == activeOnly) {
                found.add(row);
            }
        }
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
        reply.addObject("vendor part list", record.parts);
        if (record.customFields != null) {
            reply.addList(KeyConst.CUSTOM_FIELDS, record.customFields);
        }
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
        }
        if (request.contains("vendorCostRules")) {
            record.costRules = (Serializable) request.getObject("vendorCostRules");
        }
        if (request.contains("vendor part list")) {
            record.parts = (Serializable) request.getObject("vendor part list");
        }
        if (request.contains(KeyConst.CUSTOM_FIELDS)) {
            record.customFields = request.getList(KeyConst.CUSTOM_FIELDS);
        }
        vendors.save(record);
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
        connection.send(FBDataCacheImpl.recordBroadcastDelete("Vendor", CacheListTypeConst.VENDOR.getId(), id));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }
}
