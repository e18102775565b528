// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The company module's requests (module "Company").
package standin.server;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.Company;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The one company (ID 1) with its addresses, as the company and setup modules open and save it.
 * Until saved it bears the "Company Name" system property and the address of the settings; a
 * save needs a name, which becomes that system property too. Its custom fields are those of the
 * Company record type (CustomFieldRequests).
 */
public final class CompanyModuleRequests {

    static final String KIND = "COMPANY";
    static final String ADDRESSES = "COMPANY_ADDRESSES";
    static final int ID = 1;

    private final Settings settings;
    private final Store store;

    public CompanyModuleRequests(Settings settings, Store store) {
        this.settings = settings;
        this.store = store;
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Company", "getCompanyList", this::getCompany);
        dispatcher.register("Company", "getCompanyDetails", this::getCompany);
        dispatcher.register("Company", "updateCompany", this::updateCompany);
    }

    @SuppressWarnings("unchecked")
    private synchronized EVEvent details(EVEvent request) {
        Company company = (Company) store.get(KIND, ID);
        ArrayList<Address> addresses = (ArrayList<Address>) store.get(ADDRESSES, ID);
        if (company == null) {
            company = new Company();
            company.setId(ID);
            company.setName(store.getProperty(SystemPropertyConst.PROPERTY_COMPANY_NAME.getName()));
            Settings.Address configured = settings.getCompanyAddress();
            Address address = new Address();
            address.setName(company.getName());
            address.setStreet(configured.street());
            address.setCity(configured.city());
            address.setZip(configured.zip());
            addresses = new ArrayList<>(List.of(address));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.COMPANY, company);
        reply.addObject(KeyConst.ADDRESS, addresses);
        reply.addObject(KeyConst.CUSTOM_FIELDS, CustomFieldRequests.shownOn(store, RecordTypeConst.COMPANY.getId(), true));
        return reply;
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
        Object addresses = request.getObject(KeyConst.ADDRESS);
        store.put(ADDRESSES, ID, addresses instanceof ArrayList ? (ArrayList<Address>) addresses : new ArrayList<>());
        store.setProperty(SystemPropertyConst.PROPERTY_COMPANY_NAME.getName(), company.getName());
        return details(request);
    }
}
