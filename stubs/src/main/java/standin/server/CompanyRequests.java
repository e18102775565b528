// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Company" module's requests.
package standin.server;

import com.dortevia.fbdata.accounts.AddressFpo;
import com.dortevia.fbdata.accounts.CompanyFpo;
import com.dortevia.fbdata.accounts.StateFpo;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

/**
 * The company's setup data: the company (its name is the "Company Name" system property) and its
 * address from the settings (street, city, zip and state code; the address bears the company's
 * name).
 */
public final class CompanyRequests {

    private final Settings settings;
    private final Store store;

    public CompanyRequests(Settings settings, Store store) {
        this.settings = settings;
        this.store = store;
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register(MethodConst.GET_COMPANY_SETUP_DATA, this::getCompanySetupData);
    }

    private EVEvent getCompanySetupData(EVEvent request, ClientConnection connection) {
        String name = store.getProperty(SystemPropertyConst.PROPERTY_COMPANY_NAME.getName());
        CompanyFpo company = new CompanyFpo();
        company.setName(name);

        Settings.Address configured = settings.getCompanyAddress();
        AddressFpo address = new AddressFpo();
        address.setName(name);
        address.setStreet(configured.street());
        address.setCity(configured.city());
        address.setZip(configured.zip());
        if (configured.state() != null) {
            StateFpo state = new StateFpo();
            state.setCode(configured.state());
            address.setState(state);
        }

        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.COMPANY, company);
        reply.addObject(KeyConst.ADDRESS, address);
        return reply;
    }
}
