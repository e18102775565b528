// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The company module's requests (module "Company").
package standin.server;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.Company;
import com.dortevia.fbdata.accounts.State;
import com.dortevia.fbdata.general.MemoFPO;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.sdk.constants.CountryConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.peldatec.common.CacheListType;
import com.peldatec.common.tables.company.CompanyRecord;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.jdbm.RecordCore;
import com.peldatec.util.KeyConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The one company (ID 1) with its addresses, as the company and setup modules open and save it.
 * Until saved it bears the "Company Name" system property and the address of the settings (the
 * default main office, in the settings' country); a
 * save needs a name, which becomes that system property too. Its custom fields are those of the
 * Company record type (CustomFieldRequests), with the values it was saved with; its image is kept
 * as the image panel sends it, its memos with the changes each save sends. The first-run
 * wizard reads and saves the name and the main address
 * (the first one).
 */
public final class CompanyModuleRequests {

    static final String KIND = "COMPANY";
    static final String ADDRESSES = "COMPANY_ADDRESSES";
    static final String CUSTOM_VALUES = "COMPANY_CUSTOM_VALUES";
    static final String IMAGE = "COMPANY_IMAGE";
    static final String MEMOS = "COMPANY_MEMOS";
    static final int ID = 1;
    /** The ID of the settings' main office, the address the address panel never deletes. */
    static final int MAIN_ADDRESS_ID = 1;

    private final Settings settings;
    private final Store store;

    public CompanyModuleRequests(Settings settings, Store store) {
        this.settings = settings;
        this.store = store;
        // the server starts with the state of the settings' address in its country (named by its
        // code, all the settings give of it), so the address screens' State box lists it
        Settings.Address configured = settings.getCompanyAddress();
        for (CountryConst country : CountryConst.values()) {
            if (configured.state() != null && country.getCode().equalsIgnoreCase(configured.country())) {
                State state = new State();
                state.setCode(configured.state());
                state.setName(configured.state());
                state.setCountryID(country.getId());
                store.save(CacheListType.STATE.name(), 0, state, state::setId);
            }
        }
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Company", "getCompanyList", this::getCompany);
        dispatcher.register("Company", "getCompanyDetails", this::getCompany);
        dispatcher.register("Company", "updateCompany", this::updateCompany);
        dispatcher.register("Company", "getSetupData", this::getSetupData);
        dispatcher.register("Company", "setSetupData", this::setSetupData);
        dispatcher.register("Company", "getCompanyAddresses2", this::addressList);
        // the same list under the key the address dialog reads (its Company type)
        dispatcher.register("Company", "getCompanyAddressesObjects", (request, connection) -> {
            EVEvent reply = addressList(request, connection);
            reply.addObject(KeyConst.ADDRESS_LIST, reply.getObject(KeyConst.ADDRESS));
            return reply;
        });
        dispatcher.register("Company", "getCompanyLGAddress", this::groupAddress);
    }

    /** The company's addresses, which an order's ship-to address is chosen from. */
    private synchronized EVEvent addressList(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.ADDRESS, addresses());
        return reply;
    }

    /**
     * The company's address of the type asked for ("addressType") for a location group ("id"): one
     * of that group or of none, else the company's default address; none without either.
     */
    private synchronized EVEvent groupAddress(EVEvent request, ClientConnection connection) {
        Address found = null;
        for (Address address : addresses()) {
            Integer group = address.getLocationGroupId();
            boolean ofGroup = group == null || group <= 0 || group == request.getInt("id");
            if (ofGroup && address.getType() != null && address.getType().getId() == request.getInt("addressType")) {
                found = address;
                break;
            }
            if (found == null && address.isDefaultFlag()) {
                found = address;
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        if (found != null) {
            reply.addObject(KeyConst.ADDRESS, found);
        }
        return reply;
    }

    /** The company and its addresses, as saved or (until then) as the settings give them. */
    @SuppressWarnings("unchecked")
    private synchronized EVEvent details(EVEvent request) {
        Company company = company();
        ArrayList<Address> addresses = addresses();
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.COMPANY, company);
        reply.addObject(KeyConst.ADDRESS, addresses);
        reply.addObject(KeyConst.CUSTOM_FIELDS, CustomFieldRequests.withValues(store, RecordTypeConst.COMPANY.getId(), customValues(store)));
        if (store.get(IMAGE, ID) != null) {
            reply.addEncodedBytes(KeyConst.IMAGE, (byte[]) store.get(IMAGE, ID));
        }
        reply.addList(KeyConst.MEMO_LIST, memos());
        return reply;
    }

    /** The company's memos, as saved. */
    @SuppressWarnings("unchecked")
    private ArrayList<MemoFPO> memos() {
        ArrayList<MemoFPO> memos = (ArrayList<MemoFPO>) store.get(MEMOS, ID);
        return memos == null ? new ArrayList<>() : memos;
    }

    /** The company's custom field values by field name. */
    @SuppressWarnings("unchecked")
    static HashMap<String, String> customValues(Store store) {
        HashMap<String, String> values = (HashMap<String, String>) store.get(CUSTOM_VALUES, ID);
        return values == null ? new HashMap<>() : values;
    }

    private Company company() {
        Company company = (Company) store.get(KIND, ID);
        if (company == null) {
            company = new Company();
            company.setId(ID);
            company.setName(store.getProperty(SystemPropertyConst.PROPERTY_COMPANY_NAME.getName()));
        }
        return company;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<Address> addresses() {
        ArrayList<Address> addresses = (ArrayList<Address>) store.get(ADDRESSES, ID);
        if (addresses == null) {
            addresses = new ArrayList<>(List.of(settingsAddress(settings, store)));
        }
        return addresses;
    }

    /**
     * The company's default main office address of the settings (street, city, zip, the
     * country of its code and its state of that code), bearing the "Company Name" system
     * property, in the default location group (the first made, the one the server starts with),
     * as the address screen needs one.
     */
    static Address settingsAddress(Settings settings, Store store) {
        Settings.Address configured = settings.getCompanyAddress();
        Address address = new Address(AddressTypeConst.MAIN_OFFICE);
        address.setId(MAIN_ADDRESS_ID);
        address.setDefaultFlag(true);
        store.list(LocationRequests.GROUP_KIND).stream().mapToInt(group -> ((LocationGroup) group).getId()).min()
                .ifPresent(address::setLocationGroupId);
        address.setName(store.getProperty(SystemPropertyConst.PROPERTY_COMPANY_NAME.getName()));
        address.setStreet(configured.street());
        address.setCity(configured.city());
        address.setZip(configured.zip());
        address.setCountry(AddressRequests.country(store, configured.country()));
        for (Serializable state : store.list(CacheListType.STATE.name())) {
            if (state instanceof State known && known.getCode().equalsIgnoreCase(configured.state())
                    && address.getCountry() != null && known.getCountryID() == address.getCountry().getId()) {
                address.setState(known);
            }
        }
        return address;
    }

    /** The first-run wizard's company step: the company's name and its main address. */
    private synchronized EVEvent getSetupData(EVEvent request, ClientConnection connection) {
        Company company = company();
        CompanyRecord record = new CompanyRecord();
        record.setName(company.getName());
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.COMPANY, record.getCore());
        reply.addObject(KeyConst.ADDRESS, addresses().get(0));
        return reply;
    }

    /** Saves the wizard's company name (the Company Name property too) and main address. */
    private synchronized EVEvent setSetupData(EVEvent request, ClientConnection connection) {
        String name = (String) new CompanyRecord((RecordCore) request.getObject(KeyConst.COMPANY)).getValues()[0];
        if (name == null || name.isBlank()) {
            return EVEventUtil.exceptionEvent(request, "Please enter your company's name.");
        }
        Company company = company();
        ArrayList<Address> addresses = addresses();
        company.setName(name.trim());
        addresses.set(0, (Address) request.getObject(KeyConst.ADDRESS));
        store.put(KIND, ID, company);
        store.put(ADDRESSES, ID, addresses);
        store.setProperty(SystemPropertyConst.PROPERTY_COMPANY_NAME.getName(), company.getName());
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent getCompany(EVEvent request, ClientConnection connection) {
        return details(request);
    }

    @SuppressWarnings("unchecked")
    private synchronized EVEvent updateCompany(EVEvent request, ClientConnection connection) {
        Company company = (Company) request.getObject(KeyConst.COMPANY);
        if (company.getName() == null || company.getName().isBlank()) {
            return EVEventUtil.exceptionEvent(request, "Please specify a company name.");
        }
        company.setId(ID);
        company.setLastChangedUser(connection.getUser().name());
        store.put(KIND, ID, company);
        Object sent = request.getObject(KeyConst.ADDRESS);
        ArrayList<Address> addresses = sent instanceof ArrayList ? (ArrayList<Address>) sent : new ArrayList<>();
        AddressRequests.numberAddresses(store, addresses);
        store.put(ADDRESSES, ID, addresses);
        if (request.contains(KeyConst.CUSTOM_FIELDS)) {
            store.put(CUSTOM_VALUES, ID, CustomFieldRequests.values(request));
        }
        if (request.contains(KeyConst.IMAGE)) {
            store.put(IMAGE, ID, request.getEncodedBytes(KeyConst.IMAGE));
        }
        ArrayList<MemoFPO> memos = memos();
        Records.keepMemos(request, memos, () -> Records.highestMemoId(memos) + 1);
        store.put(MEMOS, ID, memos);
        store.setProperty(SystemPropertyConst.PROPERTY_COMPANY_NAME.getName(), company.getName());
        return details(request);
    }
}
