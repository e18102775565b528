// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Customer" module's requests, with the customer's balance ("Accounting"),
// its Pipeline sync ("Integration") and the shipping terms the customer and vendor screens list.
package standin.server;

import com.dortevia.fbdata.accounts.AccountGroupFPO;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbdata.sales.SalesOrderFpo;
import com.dortevia.fbdata.setup.ShipTermFPO;
import com.dortevia.fbo.impl.CustomerImpl;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.ShippingTermsConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.customer.IssuableStatusConst;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.so.SO;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.URLConst;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * Customers: each saved customer is kept with its addresses, groups and custom field values (by
 * field name; a customer shows the Customer custom fields with them) under "CUSTOMER_DETAILS", and as a row of the customer list (CacheListType.CUSTOMER, the combo boxes'
 * list, with its currency and rate; the saving client's list is told of each change; the sales
 * order module's updateCustomerCurrency sets the currency and rate). A customer's name is unique among the
 * customers of one parent (jobs are customers with a parent), its number among all; a customer
 * with jobs or sales orders is not deleted. Customer groups are kept under CUSTOMER_GROUP, their
 * names unique. The balance is the total of the customer's sales orders (kind "SO_DETAILS", the
 * whole SO) that are issued and not yet fulfilled, closed, voided or cancelled; a customer on a
 * sales order (kind "SO", SalesOrderFpo) is not deleted. The Pipeline
 * sync and Pipeline All's account list ask the web stand-in, which has no Pipeline service, so
 * they answer "not connected". A customer saved without an issue status (none of
 * IssuableStatusConst's) takes the customer option's, CustomerIssuableStatus.
 */
public final class CustomerRequests {

    private static final Logger log = Logger.getLogger(CustomerRequests.class.getName());

    static final String KIND = CacheListType.CUSTOMER.name();
    static final String DETAILS_KIND = "CUSTOMER_DETAILS";
    static final String GROUP_KIND = CacheListType.CUSTOMER_GROUP.name();
    static final String SO_KIND = "SO";
    static final String SO_DETAILS_KIND = "SO_DETAILS";
    static final String SHIP_TERMS_KIND = "SHIP_TERMS";

    /** A customer as saved: the record and what is saved with it. */
    static final class CustomerRecord implements Serializable {
        private static final long serialVersionUID = 1L;
        CustomerFPO customer;
        ArrayList<Address> addresses = new ArrayList<>();
        Serializable groups = new ArrayList<>();
        HashMap<String, String> customValues = new HashMap<>();

        int getId() {
            return customer.getId();
        }

        void setId(int id) {
            customer.setId(id);
        }
    }

    private final Settings settings;
    private final Store store;
    private final Records<CustomerRecord> customers;
    private final Records<CustomerSearchImpl> rows;
    private final Records<AccountGroupFPO> groups;
    private final Records<ShipTermFPO> shipTerms;

    public CustomerRequests(Settings settings, Store store) {
        this.settings = settings;
        this.store = store;
        customers = new Records<>(store, DETAILS_KIND, CustomerRecord::getId, CustomerRecord::setId);
        rows = new Records<>(store, KIND, CustomerSearchImpl::getId, CustomerSearchImpl::setId)
                .field("name", CustomerSearchImpl::getName)
                .field("number", CustomerSearchImpl::getNumber);
        groups = new Records<>(store, GROUP_KIND, AccountGroupFPO::getId, AccountGroupFPO::setId);
        shipTerms = new Records<>(store, SHIP_TERMS_KIND, ShipTermFPO::getId, ShipTermFPO::setId);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Customer", "getCustomerList", this::search);
        dispatcher.register("Customer", "getCustomerDetails", this::details);
        dispatcher.register("Customer", "getCustomerAddresses", this::addresses);
        // the same list under the key the address steps read (consignment transfer order wizard, address panel)
        dispatcher.register("Customer", "getCustomerAddressesObjects", (request, connection) -> {
            EVEvent reply = addresses(request, connection);
            reply.addObject(KeyConst.ADDRESS_LIST, reply.getObject(KeyConst.ADDRESS));
            return reply;
        });
        dispatcher.register("Customer", "updateCustomer", this::update);
        dispatcher.register("Customer", "updateCustomerCurrency", this::updateCurrency);
        dispatcher.register("Customer", "deleteCustomer", this::delete);
        dispatcher.register("Customer", "customerExists", this::exists);
        // the customer as the order wizards (RMA return, consignment) read it: the same reply
        dispatcher.register("Customer", "getCustomerObject", this::balance);
        dispatcher.register("Customer", "getCustomerDefaultSalesperson", this::defaultSalesperson);
        dispatcher.register("Customer", "accountGroupUpdate", this::groupUpdate);
        dispatcher.register("Customer", "accountGroupDelete", this::groupDelete);
        dispatcher.register("Accounting", "getCustomerBalance", this::balance);
        dispatcher.register("Integration", "syncPipelineAccount", this::syncPipeline);
        dispatcher.register("Integration", "getAccountList", this::pipelineAccounts);
        dispatcher.register("Shipping Terms", "getShipTermsList", (request, connection) -> shipTermsList(request, false));
        dispatcher.register("Shipping Terms", "getAllShipTermsList", (request, connection) -> shipTermsList(request, true));
    }

    /**
     * The paged search: name and number hold the text typed; "Show Active"/"Show Inactive"; the
     * advanced search's custom field values (CustomFieldRequests.keepHolding).
     */
    private EVEvent search(EVEvent request, ClientConnection connection) {
        boolean activeOnly = request.contains("Show Active") && request.getBoolean("Show Active");
        boolean inactiveOnly = request.contains("Show Inactive") && request.getBoolean("Show Inactive");
        List<CustomerSearchImpl> found = new ArrayList<>();
        for (CustomerSearchImpl row : rows.find(request)) {
            if ((!activeOnly && !inactiveOnly) || row.isActive() == activeOnly) {
                found.add(row);
            }
        }
        CustomFieldRequests.keepHolding(request, found, row -> customers.load(row.getId()).customValues);
        return Records.pageReply(request, found);
    }

    private EVEvent details(EVEvent request, ClientConnection connection) {
        CustomerRecord record = customers.load(request.getInt("customer ID"));
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no customer with ID " + request.getInt("customer ID") + ".");
        }
        return detailsReply(request, record);
    }

    /** The customer's saved addresses, as the address panels and the e-mail dialog list them. */
    private EVEvent addresses(EVEvent request, ClientConnection connection) {
        CustomerRecord record = customers.load(request.getInt("customer ID"));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.ADDRESS, record == null ? new ArrayList<Address>() : record.addresses);
        return reply;
    }

    private EVEvent detailsReply(EVEvent request, CustomerRecord record) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("customer", record.customer);
        CustomerRecord parent = customers.load(record.customer.getParentId());
        reply.add("customerParent", parent == null ? "" : parent.customer.getName());
        reply.addObject(KeyConst.ADDRESS, record.addresses);
        reply.addObject("account groups", record.groups);
        reply.addList(KeyConst.CUSTOM_FIELDS, CustomFieldRequests.withValues(store, RecordTypeConst.CUSTOMER.getId(), record.customValues));
        return reply;
    }

    /** Why the name and number cannot be taken by the customer with that ID; null when they can. */
    private String nameTaken(String name, String number, int parentId, int id) {
        for (CustomerRecord other : customers.list()) {
            if (other.getId() == id) {
                continue;
            }
            if (other.customer.getParentId() == Math.max(0, parentId) && name.equalsIgnoreCase(other.customer.getName())) {
                return "A customer with the name " + name + " already exists.";
            }
            if (number != null && !number.isEmpty() && number.equalsIgnoreCase(other.customer.getNumber())) {
                return "A customer with the number " + number + " already exists.";
            }
        }
        return null;
    }

    private EVEvent exists(EVEvent request, ClientConnection connection) {
        String name = request.getString(KeyConst.CUSTOMER_NAME);
        String reason = name == null || name.trim().isEmpty() ? "Please enter a customer name."
                : nameTaken(name.trim(), request.getString("number"), request.getInt("parent ID"), 0);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add("isUnique", reason == null);
        reply.add("message", reason == null ? "" : reason);
        return reply;
    }

    @SuppressWarnings("unchecked")
    private EVEvent update(EVEvent request, ClientConnection connection) throws IOException {
        CustomerFPO customer = (CustomerFPO) request.getObject("customer");
        if (customer == null || customer.getName() == null || customer.getName().trim().isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "Please enter a customer name.");
        }
        String taken = nameTaken(customer.getName().trim(), customer.getNumber(), customer.getParentId(), customer.getId());
        if (taken != null) {
            return EVEventUtil.exceptionEvent(request, taken);
        }
        CustomerRecord record = customer.getId() > 0 ? customers.load(customer.getId()) : null;
        if (record == null) {
            record = new CustomerRecord();
            customer.setId(0);
            customer.setDateCreated(customer.getDateCreated() == null ? new Date() : customer.getDateCreated());
        }
        // A customer without an issue status (the new customer wizard sets none, an empty Issue
        // Status box sends -1) takes the customer module option's, which its box then shows.
        if (IssuableStatusConst.getConst(customer.getIssuableStatusId()) == null) {
            String option = store.getProperty(SystemPropertyConst.CUSTOMER_ISSUABLE_STATUS.getName());
            customer.setIssuableStatusId(option == null ? IssuableStatusConst.NONE.getId() : Integer.parseInt(option.trim()));
        }
        CustomerRecord parent = customers.load(customer.getParentId());
        customer.setJobDepth(parent == null ? 1 : parent.customer.getJobDepth() + 1);
        customer.setDateLastModified(new Date());
        customer.setLastChangedUser(connection.getUser() == null ? null : connection.getUser().name());
        record.customer = customer;
        if (request.contains(KeyConst.ADDRESS)) {
            record.addresses = request.getDecodedInfo(KeyConst.ADDRESS, new ArrayList<Address>());
            AddressRequests.numberAddresses(store, record.addresses);
        }
        if (request.contains("account groups")) {
            record.groups = request.getObject("account groups");
        }
        if (request.contains(KeyConst.CUSTOM_FIELDS)) {
            record.customValues = CustomFieldRequests.values(request);
        }
        customers.save(record);
        // A customer saved without a number (the new customer wizard leaves it to the server) is
        // numbered by its ID, or the next number no other customer has.
        if (customer.getNumber() == null || customer.getNumber().trim().isEmpty()) {
            int number = customer.getId();
            while (nameTaken("", String.valueOf(number), -1, customer.getId()) != null) {
                number++;
            }
            customer.setNumber(String.valueOf(number));
            customers.save(record);
        }
        // An inactive customer's jobs are made inactive with it (the client asked first).
        if (!customer.isActiveFlag()) {
            for (CustomerRecord job : customers.list()) {
                if (job.customer.getParentId() == customer.getId() && job.customer.isActiveFlag()) {
                    job.customer.setActiveFlag(false);
                    saveRow(job, connection);
                }
            }
        }
        saveRow(record, connection);
        return detailsReply(request, record);
    }

    /** Keeps the customer's row of the customer list and tells the saving client's list. */
    private void saveRow(CustomerRecord record, ClientConnection connection) throws IOException {
        CustomerFPO customer = record.customer;
        CustomerRecord parent = customers.load(customer.getParentId());
        CustomerSearchImpl row = new CustomerSearchImpl();
        row.setId(customer.getId());
        row.setName(customer.getName());
        row.setNumber(customer.getNumber());
        row.setParentID(customer.getParentId());
        row.setParentName(parent == null ? null : parent.customer.getName());
        row.setJobDepth(customer.getJobDepth());
        row.setActive(customer.isActiveFlag());
        row.setCurrencyId(customer.getCurrencyId());
        row.setCurrencyRate(customer.getCurrencyRate() == null ? 0 : customer.getCurrencyRate().doubleValue());
        row.setDefaultSalespersonId(customer.getDefaultSalesmanId());
        row.setTaxRateId(customer.getTaxRateId());
        row.setTaxExempt(customer.isTaxExempt());
        store.put(KIND, row.getId(), row);
        connection.send(FBDataCacheImpl.recordBroadcastUpdate("Customer", CacheListTypeConst.CUSTOMER.getId(), row));
    }

    /** The customer's default currency and its rate, as the sales order module sets them from a typed rate. */
    private EVEvent updateCurrency(EVEvent request, ClientConnection connection) throws IOException {
        int id = request.getInt("customer ID");
        CustomerRecord record = customers.load(id);
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no customer with ID " + id + ".");
        }
        record.customer.setCurrencyId(request.getInt(KeyConst.CURRENCY_ID));
        record.customer.setCurrencyRate(new Quantity(request.getDouble(KeyConst.CURRENCY_RATE)));
        customers.save(record);
        saveRow(record, connection);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent delete(EVEvent request, ClientConnection connection) throws IOException {
        int id = request.getInt("customer ID");
        CustomerRecord record = customers.load(id);
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no customer with ID " + id + ".");
        }
        for (CustomerRecord other : customers.list()) {
            if (other.customer.getParentId() == id) {
                return EVEventUtil.exceptionEvent(request, "Cannot delete " + record.customer.getName() + ": it has jobs.");
            }
        }
        if (!salesOrders(id).isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "Cannot delete " + record.customer.getName() + ": it is used on sales orders.");
        }
        customers.delete(id);
        rows.delete(id);
        connection.send(FBDataCacheImpl.recordBroadcastDelete("Customer", CacheListTypeConst.CUSTOMER.getId(), id));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private List<SalesOrderFpo> salesOrders(int customerId) {
        List<SalesOrderFpo> found = new ArrayList<>();
        for (Serializable record : store.list(SO_KIND)) {
            if (record instanceof SalesOrderFpo && ((SalesOrderFpo) record).getCustomerId() == customerId) {
                found.add((SalesOrderFpo) record);
            }
        }
        return found;
    }

    /** The name of the salesperson of the customer of that name (the wizard says who has it). */
    private EVEvent defaultSalesperson(EVEvent request, ClientConnection connection) {
        String name = request.getString(KeyConst.CUSTOMER_NAME);
        String salesperson = "";
        for (CustomerRecord record : customers.list()) {
            if (record.customer.getName().equalsIgnoreCase(name == null ? "" : name.trim())) {
                Settings.User user = settings.getUser(record.customer.getDefaultSalesmanId());
                salesperson = user == null ? "" : user.name();
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.SALESPERSON_NAME, salesperson);
        return reply;
    }

    private EVEvent groupUpdate(EVEvent request, ClientConnection connection) throws IOException {
        AccountGroupFPO group = (AccountGroupFPO) request.getObject("account groups");
        if (group == null || group.getName() == null || group.getName().trim().isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "Please enter a group name.");
        }
        for (AccountGroupFPO other : groups.list()) {
            if (other.getId() != group.getId() && other.getName().trim().equalsIgnoreCase(group.getName().trim())) {
                EVEvent error = EVEventUtil.exceptionEvent(request, "The specified group name already exists.");
                error.add("errorCode", 11);
                return error;
            }
        }
        groups.save(group);
        connection.send(FBDataCacheImpl.recordBroadcastUpdate("Customer", CacheListTypeConst.CUSTOMER_GROUP.getId(), group));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("account groups", group);
        return reply;
    }

    /** Deletes the group and takes it off every customer that is in it. */
    private EVEvent groupDelete(EVEvent request, ClientConnection connection) throws IOException {
        Object sent = request.getObject("account groups");
        int id = sent instanceof Number ? ((Number) sent).intValue() : 0;
        if (!groups.delete(id)) {
            return EVEventUtil.exceptionEvent(request, "There is no customer group with ID " + id + ".");
        }
        for (CustomerRecord record : customers.list()) {
            if (record.groups instanceof List) {
                ((List<?>) record.groups).removeIf(item -> item instanceof com.jdc.components.ListItem
                        && ((com.jdc.components.ListItem) item).getID() == id);
            }
        }
        connection.send(FBDataCacheImpl.recordBroadcastDelete("Customer", CacheListTypeConst.CUSTOMER_GROUP.getId(), id));
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The customer's open balance: the totals of its issued, not yet finished sales orders. */
    private EVEvent balance(EVEvent request, ClientConnection connection) {
        int id = request.getInt("customer ID");
        CustomerRecord record = customers.load(id);
        if (record == null) {
            return EVEventUtil.exceptionEvent(request, "There is no customer with ID " + id + ".");
        }
        Money balance = Money.moneyZero;
        for (Serializable order : store.list(SO_DETAILS_KIND)) {
            if (order instanceof SO && ((SO) order).getSoFpo().getCustomerId() == id) {
                int status = ((SO) order).getSoFpo().getStatusId();
                if (status >= SOStatusConst.ISSUED.getId() && status < SOStatusConst.FULFILLED.getId()) {
                    balance = balance.add(((SO) order).getTotalPrice());
                }
            }
        }
        CustomerImpl customer = new CustomerImpl();
        customer.setName(record.customer.getName());
        customer.setAddresses(record.addresses);
        customer.setTaxExempt(record.customer.isTaxExempt());
        customer.setCreditLimit(record.customer.getCreditLimit() == null ? Money.moneyZero : record.customer.getCreditLimit());
        customer.setBalance(balance);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject("customer", customer);
        return reply;
    }

    /** Sends the customer to Pipeline through the web services; the web stand-in has none. */
    private EVEvent syncPipeline(EVEvent request, ClientConnection connection) {
        int id = request.getInt(KeyConst.CUSTOMER_ID);
        if (customers.load(id) == null) {
            return EVEventUtil.exceptionEvent(request, "There is no customer with ID " + id + ".");
        }
        try {
            pipeline("customerId=" + id);
        } catch (IOException e) {
            return EVEventUtil.exceptionEvent(request, "Pipeline is not connected: " + e.getMessage());
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** Pipeline All: the IDs of the Pipeline accounts (one a line of the service's answer) to pull. */
    private EVEvent pipelineAccounts(EVEvent request, ClientConnection connection) {
        ArrayList<Long> ids = new ArrayList<>();
        try {
            for (String line : pipeline("list=accounts").split("\\R")) {
                if (line.trim().matches("\\d+")) {
                    ids.add(Long.valueOf(line.trim()));
                }
            }
        } catch (IOException e) {
            return EVEventUtil.exceptionEvent(request, "Pipeline is not connected: " + e.getMessage());
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.PIPELINE_ACCOUNT_IDS, ids);
        return reply;
    }

    /** Posts the text to the Pipeline accounts service (URLConst.FP_ACCOUNTS): its answer, unless it does not answer OK. */
    private static String pipeline(String body) throws IOException {
        String address = URLConst.FP_ACCOUNTS.getUrl();
        int status;
        byte[] answer;
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(address).openConnection();
            http.setConnectTimeout(3000);
            http.setReadTimeout(3000);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            status = http.getResponseCode();
            answer = status == HttpURLConnection.HTTP_OK ? http.getInputStream().readAllBytes() : new byte[0];
            http.disconnect();
        } catch (IOException e) {
            log.info("Pipeline: " + address + " did not answer: " + e.getMessage());
            throw new IOException(address + " did not answer.", e);
        }
        if (status != HttpURLConnection.HTTP_OK) {
            log.info("Pipeline: " + address + " answered HTTP " + status);
            throw new IOException("the service answered HTTP " + status + ".");
        }
        return new String(answer, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The shipping terms (the system's own, kept in the store from the first request on). */
    private EVEvent shipTermsList(EVEvent request, boolean all) {
        if (shipTerms.list().isEmpty()) {
            for (ShippingTermsConst constant : ShippingTermsConst.values()) {
                ShipTermFPO term = new ShipTermFPO();
                term.setId(constant.getId());
                term.setName(constant.getName());
                term.setActiveFlag(true);
                store.put(SHIP_TERMS_KIND, term.getId(), term);
            }
        }
        ArrayList<ShipTermFPO> list = new ArrayList<>();
        for (ShipTermFPO term : shipTerms.list()) {
            if (all || term.isActiveFlag()) {
                list.add(term);
            }
        }
        list.sort((a, b) -> a.getName().toLowerCase(Locale.ROOT).compareTo(b.getName().toLowerCase(Locale.ROOT)));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList("ShipTermsList", list);
        return reply;
    }
}
