// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Tax Rate" module's requests.
package standin.server;

import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbo.TaxRate;
import com.dortevia.fbo.impl.TaxRateImpl;
import com.dortevia.sdk.constants.TaxRateTypeConst;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SearchStatusConst;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Tax rates, kept whole under "Tax Rate" and as the tax rate list's rows (TaxRateSearch, under
 * CacheListType.TAX), which the search reads (by "name"; "activeFlag", the SearchStatusConst ID,
 * against the whole rate). A save needs a name without ':' that no other rate has (else error
 * code 11); the default rate stays active, and only one rate is the default. The default rate is
 * not deleted (code 13), nor one a customer uses (code 12). The client's tax rate list is sent
 * again after each change.
 */
public final class TaxRateRequests {

    private final Store store;
    private final Records<TaxRate> rates;
    private final Records<TaxRateSearch> rows;

    public TaxRateRequests(Store store) {
        this.store = store;
        this.rates = new Records<>(store, "Tax Rate", TaxRate::getID, TaxRate::setID);
        this.rows = new Records<>(store, CacheListType.TAX.name(), TaxRateSearch::getId, TaxRateSearch::setId)
                .field("name", TaxRateSearch::getName)
                .field("activeFlag", row -> (rates.load(row.getId()).isActive() ? SearchStatusConst.ACTIVE : SearchStatusConst.INACTIVE).getId());
        if (rates.list().isEmpty()) {
            // Record 1 is the server's own rate (no tax), which the tax rate module shows read-only.
            TaxRateImpl none = new TaxRateImpl();
            none.setName("No Tax");
            none.setDescription("");
            none.setType(TaxRateTypeConst.PERCENTAGE.getId());
            none.setActiveFlag(true);
            rates.save(none);
            rows.save(row(none));
        }
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Tax Rate", "getTaxRateList", (request, connection) -> rows.search(request));
        dispatcher.register("Tax Rate", "getTaxRateDetails", this::getTaxRateDetails);
        dispatcher.register("Tax Rate", "getTaxRate", this::getTaxRateDetails);
        dispatcher.register("Tax Rate", "updateTaxRate", this::updateTaxRate);
        dispatcher.register("Tax Rate", "deleteTaxRate", this::deleteTaxRate);
        dispatcher.register("Tax Rate", "getTaxRateTypeList", this::getTaxRateTypeList);
    }

    private EVEvent getTaxRateDetails(EVEvent request, ClientConnection connection) {
        TaxRate rate = rates.load(request.getInt(KeyConst.RecordID));
        if (rate == null) {
            return EVEventUtil.exceptionEvent(request, "The tax rate no longer exists.");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("taxRate", rate);
        return reply;
    }

    private EVEvent updateTaxRate(EVEvent request, ClientConnection connection) throws IOException {
        TaxRate rate = (TaxRate) request.getObject("taxRate");
        if (rate == null || rate.getName() == null || rate.getName().isBlank()) {
            return EVEventUtil.exceptionEvent(request, "Please enter a name.");
        }
        if (rate.getName().contains(":")) {
            return EVEventUtil.exceptionEvent(request, "Name cannot contain a ':'.");
        }
        for (TaxRate other : rates.list()) {
            if (other.getID() != rate.getID() && other.getName().equalsIgnoreCase(rate.getName().trim())) {
                return EVEventUtil.exceptionEvent(request, 11);
            }
        }
        if (rate.isDefault() && !rate.isActive()) {
            return EVEventUtil.exceptionEvent(request, "Cannot inactivate the default tax rate");
        }
        int id = rates.save(rate);
        for (TaxRate other : rates.list()) {
            if (rate.isDefault() && other.getID() != id && other.isDefault()) {
                other.setDefaultFlag(false);
            }
            rows.save(row(other));
        }
        listChanged(connection);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("taxRate", rate);
        return reply;
    }

    private static TaxRateSearch row(TaxRate rate) {
        TaxRateSearch row = new TaxRateSearch();
        row.setId(rate.getID());
        row.setName(rate.getName());
        row.setDescription(rate.getDescription());
        row.setTaxCode(rate.getTaxCode());
        row.setRate(rate.getRate());
        row.setAmount(rate.getUnitCost());
        row.setDefaultFlag(rate.isDefault());
        row.setOrderTypeId(rate.getOrderTypeID());
        return row;
    }

    private EVEvent deleteTaxRate(EVEvent request, ClientConnection connection) throws IOException {
        TaxRate rate = rates.load(request.getInt(KeyConst.RecordID));
        if (rate == null) {
            return EVEventUtil.exceptionEvent(request, "The tax rate no longer exists.");
        }
        if (rate.isDefault()) {
            return EVEventUtil.exceptionEvent(request, 13);
        }
        for (Serializable customer : store.list(CacheListType.CUSTOMER.name())) {
            if (customer instanceof CustomerSearchImpl && ((CustomerSearchImpl) customer).getTaxRateId() == rate.getID()) {
                return EVEventUtil.exceptionEvent(request, 12);
            }
        }
        rates.delete(rate.getID());
        rows.delete(rate.getID());
        listChanged(connection);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The rates of one type ("type", a TaxRateTypeConst ID; 0 all types) as the list items the callers read. */
    private EVEvent getTaxRateTypeList(EVEvent request, ClientConnection connection) {
        int type = request.getInt("type");
        ArrayList<com.peldatec.common.data.taxrate.TaxRateListItem> items = new ArrayList<>();
        for (TaxRate rate : rates.list()) {
            if ((type == 0 || rate.getType() == type) && rate.isActive()) {
                com.peldatec.common.data.taxrate.TaxRateListItem item = new com.peldatec.common.data.taxrate.TaxRateListItem(rate.getID(), rate.getName(), rate.getRate(), rate.getType() == TaxRateTypeConst.FLAT_RATE.getId());
                item.setDescription(rate.getDescription());
                if (rate.getUnitCost() != null) {
                    item.setFlatRate(rate.getUnitCost());
                }
                items.add(item);
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.SEARCH_RESULTS, items);
        return reply;
    }

    private void listChanged(ClientConnection connection) throws IOException {
        connection.send(FBDataCacheImpl.recordBroadcastRefresh("Tax Rate", CacheListTypeConst.TAX.getId(), new ArrayList<>(rows.list())));
    }
}
