// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Address Module" requests: countries and states added from the address
// screens, addresses added from an order's address panel.
package standin.server;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.fbdata.accounts.Country;
import com.dortevia.fbdata.accounts.StateFpo;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.CountryConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The server starts with the countries the client knows by ID (CountryConst: US, CA and AU). A
 * new country or state is kept in the country or state list (CacheListType.COUNTRY / STATE,
 * the saving client's list is told) under the next ID. A country's code and name are unique; a
 * state's code and name are unique within its country. A country whose code the setting
 * UpsCountries lists (UPS's served countries, outside data) is marked UPS-served. A saved
 * address of the company, a customer or a vendor, and each of its contact entries, is kept under an
 * ID of its own (numberAddresses, numberInformation). An
 * address made from an order's address panel (addAddress) is added to its customer, vendor or
 * the company; one made its type's default takes that from the owner's other address of the type.
 */
public final class AddressRequests {

    /** The kind whose count numbers the contact entries of saved parties (numberInformation). */
    private static final String INFORMATION_KIND = "AddressInformation";
    /** The kind whose count numbers the saved addresses of the company and all parties (numberAddresses). */
    private static final String ADDRESS_KIND = "Address";

    private final Records<Country> countries;
    private final Records<StateFpo> states;
    private final Store store;
    private Dispatcher dispatcher;

    public AddressRequests(Store store) {
        this.store = store;
        // the company's main office of the settings has its ID (CompanyModuleRequests.settingsAddress); the others come after it
        store.put(ADDRESS_KIND, CompanyModuleRequests.MAIN_ADDRESS_ID, CompanyModuleRequests.MAIN_ADDRESS_ID);
        store.delete(ADDRESS_KIND, CompanyModuleRequests.MAIN_ADDRESS_ID);
        countries = new Records<>(store, CacheListType.COUNTRY.name(), Country::getId, Country::setId);
        states = new Records<>(store, CacheListType.STATE.name(), StateFpo::getId, StateFpo::setId);
        for (CountryConst known : CountryConst.values()) {
            if (countries.load(known.getId()) == null) {
                Country country = new Country();
                country.setId(known.getId());
                country.setName(known.getName());
                country.setCode(known.getCode());
                country.setUPS(upsServed(store, known.getCode()));
                countries.save(country);
            }
        }
    }

    public void register(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        dispatcher.register("Address Module", "addCountry", this::addCountry);
        dispatcher.register("Address Module", "addState", this::addState);
        dispatcher.register("Address Module", "addAddress", this::addAddress);
    }

    /** The country of that code (any case) in the country list; null when there is none. */
    static Country country(Store store, String code) {
        for (Serializable country : store.list(CacheListType.COUNTRY.name())) {
            if (same(((Country) country).getCode(), code)) {
                return (Country) country;
            }
        }
        return null;
    }

    /** Whether the setting UpsCountries lists the country code. */
    private static boolean upsServed(Store store, String code) {
        String ups = store.getProperty("UpsCountries");
        return ups != null && code != null && Arrays.asList(ups.split(",")).contains(code.trim().toUpperCase());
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

    /**
     * Gives each address saved without an ID of its own (0, or the client's temporary negative ID,
     * which it counts from the same start again at each start) the next ID of all addresses, and
     * its new contact entries theirs (numberInformation): an address added after a restart never
     * bears the ID of one saved before, which the address panel would write it over.
     */
    static void numberAddresses(Store store, List<Address> addresses) {
        for (Address address : addresses) {
            if (address.getId() <= 0) {
                // the store's count of the kind gives the ID; the address is kept with its owner
                store.delete(ADDRESS_KIND, store.save(ADDRESS_KIND, 0, address, address::setId));
            }
        }
        numberInformation(store, addresses);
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
        country.setUPS(upsServed(store, country.getCode()));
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

    /**
     * Adds the address sent to the customer or vendor of CONTACT_ID, or to the company, as
     * MODULE_NAME ("Customer", "Vendor" or "Company") names its owner. A refusal goes as an
     * ExceptionMainFree, which the address panel shows and then keeps its address.
     */
    @SuppressWarnings("unchecked")
    private EVEvent addAddress(EVEvent request, ClientConnection connection) throws Exception {
        Address address = (Address) request.getObject(KeyConst.ADDRESS);
        String module = request.getString(KeyConst.MODULE_NAME);
        int ownerId = request.contains(KeyConst.CONTACT_ID) ? request.getInt(KeyConst.CONTACT_ID) : 0;
        String owner;
        List<Address> addresses;
        if ("Customer".equals(module) && store.get(CustomerRequests.DETAILS_KIND, ownerId) != null) {
            CustomerRequests.CustomerRecord customer = (CustomerRequests.CustomerRecord) store.get(CustomerRequests.DETAILS_KIND, ownerId);
            owner = customer.customer.getName();
            addresses = customer.addresses;
        } else if ("Vendor".equals(module) && store.get(VendorRequests.DETAILS_KIND, ownerId) != null) {
            VendorRequests.VendorRecord vendor = (VendorRequests.VendorRecord) store.get(VendorRequests.DETAILS_KIND, ownerId);
            owner = vendor.vendor.getName();
            addresses = vendor.addresses;
        } else if ("Company".equals(module)) {
            // the company's addresses as the company module lists them (until saved, the settings')
            owner = store.getProperty(SystemPropertyConst.PROPERTY_COMPANY_NAME.getName());
            ArrayList<Address> company = new ArrayList<>((List<Address>) dispatcher.handler("Company", "getCompanyAddresses2")
                    .handle(request, connection).getObject(KeyConst.ADDRESS));
            store.put(CompanyModuleRequests.ADDRESSES, CompanyModuleRequests.ID, company);
            addresses = company;
        } else {
            return EVEventUtil.exceptionEvent(request, new ExceptionMainFree("The address has no customer, vendor or company to be added to."));
        }
        if (address.isDefaultFlag()) {
            for (Address other : addresses) {
                if (other.getType() == address.getType()) {
                    other.setDefaultFlag(false);
                }
            }
        }
        numberAddresses(store, List.of(address));
        addresses.add(address);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.MESSAGE, "The address " + address.getName() + " was added to " + owner + ".");
        return reply;
    }
}
