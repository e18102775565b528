// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Currency" module's requests.
package standin.server;

import com.dortevia.fbdata.setup.Currency;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.dortevia.sdk.constants.SearchStatusConst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Currencies, kept under the kind of the currency list (CacheListType.CURRENCY): search by name,
 * code and status (the SearchStatusConst ID the search sends), details, save (a name and an
 * alphabetic code, one currency a code; the date last modified is set) and delete (not the home
 * currency). The client's currency list is sent again after each change.
 */
public final class CurrencyRequests {

    private final Records<Currency> currencies;

    public CurrencyRequests(Store store) {
        this.currencies = new Records<>(store, CacheListType.CURRENCY.name(), Currency::getId, Currency::setId)
                .field(KeyConst.CURRENCY_NAME.getString(), Currency::getName)
                .field(KeyConst.CURRENCY_CODE.getString(), Currency::getCode)
                .field(KeyConst.CURRENCY_ACTIVE.getString(), c -> (c.isActiveFlag() ? SearchStatusConst.ACTIVE : SearchStatusConst.INACTIVE).getId());
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Currency", "getSearchList", (request, connection) -> currencies.search(request));
        dispatcher.register("Currency", "getCurrencyDetails", this::getCurrencyDetails);
        dispatcher.register("Currency", "saveCurrency", this::saveCurrency);
        dispatcher.register("Currency", "deleteCurrency", this::deleteCurrency);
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

    private void listChanged(ClientConnection connection) throws IOException {
        connection.send(FBDataCacheImpl.recordBroadcastRefresh("Currency", CacheListTypeConst.CURRENCY.getId(), new ArrayList<>(currencies.list())));
    }
}
