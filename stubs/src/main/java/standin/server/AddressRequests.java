// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Address Module" requests: countries and states added from the address
// screens.
package standin.server;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.fbdata.accounts.Country;
import com.dortevia.fbdata.accounts.StateFpo;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * A new country or state is kept in the country or state list (CacheListType.COUNTRY / STATE,
 * the saving client's list is told) under the next ID. A country's code and name are unique; a
 * state's code and name are unique within its country. A country whose code the setting
 * UpsCountries lists (UPS's served countries, outside data) is marked UPS-served. A saved
 * party's addresses keep their contact entries under IDs of their own (numberInformation).
 */
public final class AddressRequests {

    /** The kind whose count numbers the contact entries of saved parties (numberInformation). */
    private static final String INFORMATION_KIND = "AddressInformation";

    private final Records<Country> countries;
    private final Records<StateFpo> states;
    private final Store store;

    public AddressRequests(Store store) {
        this.store = store;
        countries = new Records<>(store, CacheListType.COUNTRY.name(), Country::getId, Country::setId);
        states = new Records<>(store, CacheListType.STATE.name(), StateFpo::getId, StateFpo::setId);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Address Module", "addCountry", this::addCountry);
        dispatcher.register("Address Module", "addState", this::addState);
    }

    /**
     * Gives each new contact entry of the addresses (ID 0, or the client's temporary negative ID)
     * the next ID of all entries (counted by the store as a kind of their own), as a saved entry has one
     * of its own (the address panel tells entries apart by it, e.g. to clear the other defaults of
     * a type).
     */
    static void numberInformation(Store store, List<Address> addresses) {
        for (Address address : addresses) {
            for (AddressInformation information : address.getAddressInformationList()) {
                if (information.getId() <= 0) {
                    // the store's count of the kind gives the ID; the entry is kept with its party
                    store.delete(INFORMATION_KIND, store.save(INFORMATION_KIND, 0, information, information::setId));
                }
            }
        }
    }

    private static boolean same(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    private EVEvent addCountry(EVEvent request, ClientConnection connection) throws IOException {
        Country country = (Country) request.getObject(KeyConst.COUNTRY_NEW);
        if (country == null || country.getName() == null || country.getName().trim().isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "Please enter a country name.");
        }
        for (Country other : countries.list()) {
            if (other.getId() != country.getId() && (same(other.getName(), country.getName()) || same(other.getCode(), country.getCode()))) {
                return EVEventUtil.exceptionEvent(request, "The country " + other.getName() + " already exists.");
            }
        }
        String ups = store.getProperty("UpsCountries");
        country.setUPS(ups != null && country.getCode() != null && Arrays.asList(ups.split(",")).contains(country.getCode().trim().toUpperCase()));
        countries.save(country);
        connection.send(FBDataCacheImpl.recordBroadcastUpdate("Address Module", CacheListTypeConst.COUNTRY.getId(), country));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.COUNTRY_ID, country.getId());
        return reply;
    }

    private EVEvent addState(EVEvent request, ClientConnection connection) throws IOException {
        StateFpo state = (StateFpo) request.getObject(KeyConst.STATE_NEW);
        if (state == null || state.getName() == null || state.getName().trim().isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "Please enter a state name.");
        }
        for (StateFpo other : states.list()) {
            if (other.getId() != state.getId() && other.getCountryID() == state.getCountryID()
                    && (same(other.getName(), state.getName()) || same(other.getCode(), state.getCode()))) {
                return EVEventUtil.exceptionEvent(request, "The state " + other.getName() + " already exists.");
            }
        }
        states.save(state);
        connection.send(FBDataCacheImpl.recordBroadcastUpdate("Address Module", CacheListTypeConst.STATE.getId(), state));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.STATE_ID, state.getId());
        return reply;
    }
}
