// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Currency" module's requests.
package standin.server;

import com.dortevia.fbdata.setup.Currency;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.setup.CurrencySymbolConst;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.common.data.accounting.ProgressInfoRowData;
import com.dortevia.sdk.constants.AccountingImportTypes;
import com.dortevia.sdk.constants.SearchStatusConst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Currencies, kept under the kind of the currency list (CacheListType.CURRENCY), starting with the
 * server's home currency (rate 1) in the company's country: search by name,
 * code and status (the SearchStatusConst ID the search sends), details, save (a name and an
 * alphabetic code, one currency a code; the date last modified is set) and delete (not the home
 * currency). The client's currency list is sent again after each change. The currency update
 * (an accounting import of Currencies) takes the rates from the system properties
 * CurrencyRate.&lt;code&gt; (the settings file's property.CurrencyRate.&lt;code&gt;): each currency but the
 * home one and those excluded from updates gets the rate set for its code; no other accounting
 * items are imported: an import asking for others is refused, naming them, and its progress lists
 * each kind it asked (those not imported with nothing done), none of an earlier import.
 */
public final class CurrencyRequests {

    /** The system property that holds a currency's rate to the home currency: RATE_PROPERTY + code. */
    static final String RATE_PROPERTY = "CurrencyRate.";

    private final Store store;
    private final Records<Currency> currencies;
    /** The progress rows of the last import: one for each kind it was asked. */
    private final List<ProgressInfoRowData> lastImport = new ArrayList<>();

    public CurrencyRequests(Store store) {
        this.store = store;
        this.currencies = new Records<>(store, CacheListType.CURRENCY.name(), Currency::getId, Currency::setId)
                .field(KeyConst.CURRENCY_NAME.getString(), Currency::getName)
                .field(KeyConst.CURRENCY_CODE.getString(), Currency::getCode)
                .field(KeyConst.CURRENCY_ACTIVE.getString(), c -> (c.isActiveFlag() ? SearchStatusConst.ACTIVE : SearchStatusConst.INACTIVE).getId());
        if (currencies.list().isEmpty()) {
            // The server's own home currency, which the client counts on: the company's, as the
            // client tells its country (QBVersion, PropertyUtil.isAu): Australian for AU, else US.
            CurrencySymbolConst symbol = "AU".equalsIgnoreCase(String.valueOf(store.getProperty("QBVersion")).trim())
                    ? CurrencySymbolConst.AUSTRALIA : CurrencySymbolConst.UNITED_STATES;
            Currency home = new Currency();
            home.setName(symbol.getDisplayName());
            home.setCode(symbol.getCurrencyCode());
            home.setSymbol(symbol.getId());
            home.setHomeCurrency(true);
            home.setActiveFlag(true);
            home.setRate(1);
            home.setDateLastModified(new Date());
            currencies.save(home);
        }
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Currency", "getSearchList", (request, connection) -> currencies.search(request));
        dispatcher.register("Currency", "getCurrencyDetails", this::getCurrencyDetails);
        dispatcher.register("Currency", "saveCurrency", this::saveCurrency);
        dispatcher.register("Currency", "deleteCurrency", this::deleteCurrency);
        dispatcher.register("Accounting", "importAccountingItems", this::updateRates);
        dispatcher.register("Accounting", "getCurImportNumbers", this::getCurImportNumbers);
    }

    private EVEvent getCurrencyDetails(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        Currency currency = currencies.load(request.getInt(KeyConst.ID));
        if (currency != null) {
            reply.addObject(KeyConst.CURRENCY, currency);
        }
        return reply;
    }

    private EVEvent saveCurrency(EVEvent request, ClientConnection connection) throws IOException {
        Currency currency = request.getObject(KeyConst.CURRENCY, Currency.class);
        if (currency == null || currency.getName() == null || currency.getName().isBlank()) {
            return EVEventUtil.exceptionEvent(request, "A currency needs a name.");
        }
        if (currency.getCode() == null || !currency.getCode().matches("[a-zA-Z]+")) {
            return EVEventUtil.exceptionEvent(request, "A currency needs a code of letters only.");
        }
        for (Currency other : currencies.list()) {
            if (other.getId() != currency.getId() && other.getCode().equalsIgnoreCase(currency.getCode())) {
                return EVEventUtil.exceptionEvent(request, "The code " + currency.getCode() + " is already used by the currency " + other.getName() + ".");
            }
        }
        currency.setDateLastModified(new Date());
        currencies.save(currency);
        listChanged(connection);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.CURRENCY, currency);
        return reply;
    }

    private EVEvent deleteCurrency(EVEvent request, ClientConnection connection) throws IOException {
        Currency currency = currencies.load(request.getInt(KeyConst.ID));
        if (currency == null) {
            return EVEventUtil.exceptionEvent(request, "The currency no longer exists.");
        }
        if (currency.isHomeCurrency()) {
            return EVEventUtil.exceptionEvent(request, "You cannot delete the home currency");
        }
        currencies.delete(currency.getId());
        listChanged(connection);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent updateRates(EVEvent request, ClientConnection connection) throws IOException {
        Map<?, ?> types = request.getMap(KeyConst.IMPORT_TYPE);
        List<String> asked = new ArrayList<>();
        for (Object type : types == null ? List.of() : types.keySet()) {
            asked.add(String.valueOf(type));
        }
        lastImport.clear();
        List<String> notImported = new ArrayList<>();
        for (AccountingImportTypes type : AccountingImportTypes.values()) {
            if (type == AccountingImportTypes.Currencies && asked.contains(type.name())) {
                lastImport.add(updateRates(connection));
            } else if (asked.contains(type.name())) {
                lastImport.add(new ProgressInfoRowData(type.name(), 0, 0, false, true));
                notImported.add(type.name());
            }
        }
        if (!notImported.isEmpty()) {
            return EVEventUtil.exceptionEvent(request, String.join(", ", notImported)
                    + " not imported. The accounting system is not connected: only currency rates can be imported.");
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private ProgressInfoRowData updateRates(ClientConnection connection) throws IOException {
        int possible = 0;
        int updated = 0;
        for (Currency currency : currencies.list()) {
            if (currency.isHomeCurrency() || currency.isExcludeFromUpdate()) {
                continue;
            }
            possible++;
            String rate = store.getProperty(RATE_PROPERTY + currency.getCode().toUpperCase(Locale.ROOT));
            if (rate != null) {
                currency.setRate(Double.parseDouble(rate.trim()));
                currency.setDateLastModified(new Date());
                updated++;
            }
        }
        ProgressInfoRowData row = new ProgressInfoRowData(AccountingImportTypes.Currencies.name(), possible, updated, true, false);
        row.setStatus(updated + " of " + possible + " currencies updated");
        listChanged(connection);
        return row;
    }

    private EVEvent getCurImportNumbers(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList("importDataList", new ArrayList<>(lastImport));
        reply.add("doneFlag", true);
        return reply;
    }

    private void listChanged(ClientConnection connection) throws IOException {
        connection.send(FBDataCacheImpl.recordBroadcastRefresh("Currency", CacheListTypeConst.CURRENCY.getId(), new ArrayList<>(currencies.list())));
    }
}
