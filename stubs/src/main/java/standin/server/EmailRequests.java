// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Util Module" requests: the e-mail dialog's default e-mail address of a
// customer or vendor, and a customer's address by its ID.
package standin.server;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * "customerID" is the customer's ID, or the vendor's when "emailType" is 30 (purchase orders).
 * The answer lists the e-mail entries of that customer's or vendor's saved addresses
 * ("emailAddressList") and of the company's ("companyEmailAddressList"); the default is the first
 * e-mail entry flagged default, a default address's first. Without one "emailAddress" is left out.
 */
public final class EmailRequests {

    private final Store store;

    public EmailRequests(Store store) {
        this.store = store;
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register(MethodConst.GET_DEFAULT_EMAIL, this::defaultEmail);
        dispatcher.register("Util Module", "getAddress", this::address);
    }

    /**
     * The customer's address "addressID" names (the consignment transfer order wizard's ship-from
     * address), as KeyConst.ADDRESS; without an ID the answer holds none.
     */
    private EVEvent address(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        if (!request.contains("addressID")) {
            return reply;
        }
        int id = request.getInt("addressID");
        for (Serializable customer : store.list(CustomerRequests.DETAILS_KIND)) {
            for (Address address : ((CustomerRequests.CustomerRecord) customer).addresses) {
                if (address.getId() == id) {
                    reply.addObject(KeyConst.ADDRESS, address);
                    return reply;
                }
            }
        }
        return EVEventUtil.exceptionEvent(request, "There is no address with ID " + id + ".");
    }

    @SuppressWarnings("unchecked")
    private EVEvent defaultEmail(EVEvent request, ClientConnection connection) {
        Object account = store.get(request.getInt("emailType") == 30 ? VendorRequests.DETAILS_KIND : CustomerRequests.DETAILS_KIND, request.getInt("customerID"));
        List<Address> addresses = account instanceof VendorRequests.VendorRecord ? ((VendorRequests.VendorRecord) account).addresses
                : account instanceof CustomerRequests.CustomerRecord ? ((CustomerRequests.CustomerRecord) account).addresses : new ArrayList<>();
        addresses = new ArrayList<>(addresses);
        addresses.sort(Comparator.comparing(address -> !address.isDefaultFlag()));
        ArrayList<AddressInformation> emails = emails(addresses);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        for (AddressInformation email : emails) {
            if (email.isDefaultFlag()) {
                reply.add("emailAddress", email.getData());
                reply.add("emailName", email.getName() == null ? "" : email.getName());
                break;
            }
        }
        reply.addList("emailAddressList", emails);
        Object company = store.get(CompanyModuleRequests.ADDRESSES, CompanyModuleRequests.ID);
        reply.addList("companyEmailAddressList", emails(company == null ? new ArrayList<>() : (List<Address>) company));
        return reply;
    }

    private static ArrayList<AddressInformation> emails(List<Address> addresses) {
        ArrayList<AddressInformation> emails = new ArrayList<>();
        for (Address address : addresses) {
            for (AddressInformation information : address.getAddressInformationList()) {
                if (information.getType() == AddressInformationTypeConst.EMAIL) {
                    emails.add(information);
                }
            }
        }
        return emails;
    }
}
