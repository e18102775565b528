// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The point of sale's requests: payments ("Payment Viewer" and the sales order's
// "updatePOSTransactions"), cash registers and the payment gateway.
package standin.server;

import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbdata.accounting.PaymentSearch;
import com.dortevia.fbdata.accounting.PostFPO;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.fbdata.payment.WalletFpo;
import com.dortevia.fbdata.payment.WalletPaymentFpo;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.fbdata.sales.RegisterFPO;
import com.dortevia.fbdata.sales.SalesOrderFPO;
import com.dortevia.fbo.impl.payment.PaymentProfile;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PaymentTypeConst;
import com.dortevia.sdk.constants.PostStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.DefaultTableRowArray;
import com.peldatec.client.repository.FBDataCacheImpl;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.common.data.postransaction.POSTransactionDetails;
import com.peldatec.common.data.so.SO;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.eve.modules.logic.payment.PaymentGateway;
import com.peldatec.util.KeyConst;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Util;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Payments are kept under "POS_TRANSACTION" (POSTransactionFPO), each against a sales order of
 * SalesOrderRequests; a refund is a negative payment of the same order. Payment methods are kept
 * under "PAYMENT_METHOD": the system's own (Cash, Check, Credit Card, Gift Card; not editable) are
 * there from the first request. A payment whose card the gateway took (it has the gateway's
 * transaction id) is not deleted, as no gateway is reached to void it. Cash registers are the
 * register list of the client's cache (CacheListType.CASH_REGISTER); the saving client's list is
 * told of each change. The payment gateway set up is kept whole under "PAYMENT_GATEWAY" and named
 * by the PaymentGateway system property. A customer's wallet holds the cards the client saved to
 * it ("saveWallet", after a gateway took the card and made a profile for the order's customer),
 * each kept whole as its PaymentProfile under "WALLET_PAYMENT".
 */
public final class PosRequests {

    static final String PAYMENT_KIND = "POS_TRANSACTION";
    static final String METHOD_KIND = "PAYMENT_METHOD";
    static final String GATEWAY_KIND = "PAYMENT_GATEWAY";
    static final String WALLET_KIND = "WALLET_PAYMENT";
    static final String REGISTER_KIND = CacheListType.CASH_REGISTER.name();
    /** The client's (misspelt) key of the payment list sent and answered by updatePOSTransactions. */
    static final String PAYMENTS_KEY = "postransacations";

    private final Store store;
    private final Records<POSTransactionFPO> payments;
    private final Records<PaymentMethod> methods;

    public PosRequests(Store store) {
        this.store = store;
        payments = new Records<>(store, PAYMENT_KIND, POSTransactionFPO::getId, POSTransactionFPO::setId);
        methods = new Records<>(store, METHOD_KIND, PaymentMethod::getId, PaymentMethod::setId);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Sales Order", "updatePOSTransactions", this::savePayments);
        dispatcher.register("Payment Viewer", "transactionSearch", (request, connection) -> search(request));
        dispatcher.register("Payment Viewer", "loadTransaction", this::loadPayment);
        dispatcher.register("Payment Viewer", "getPosTransactionDetails", (request, connection) -> orderPayments(request));
        dispatcher.register("Payment Viewer", "deleteTransaction", (request, connection) -> deletePayment(request));
        dispatcher.register("Payment Viewer", "deleteAllCCNumbers", (request, connection) -> deleteCardNumbers(request));
        dispatcher.register("Payment Viewer", "getSOList", (request, connection) -> ordersPaidByCard(request));
        dispatcher.register("Payment Viewer", "getPaymentMethods", (request, connection) -> paymentMethods(request));
        dispatcher.register("Payment Viewer", "getPaymentMethod", (request, connection) -> paymentMethod(request));
        dispatcher.register("Payment Viewer", "savePaymentMethod", (request, connection) -> savePaymentMethod(request));
        dispatcher.register("Payment Viewer", "deletePaymentMethod", (request, connection) -> deletePaymentMethod(request));
        dispatcher.register(MethodConst.UPDATE_REGISTER, this::saveRegister);
        dispatcher.register(MethodConst.DELETE_REGISTER, this::deleteRegister);
        dispatcher.register(MethodConst.GET_REGISTER_NAME, (request, connection) -> registerName(request));
        dispatcher.register("Payment Gateway", "loadPaymentGateway", (request, connection) -> loadGateway(request));
        dispatcher.register("Payment Gateway", "setupGateway", (request, connection) -> setupGateway(request));
        dispatcher.register(MethodConst.REMOVE_GATEWAY, (request, connection) -> removeGateway(request));
        dispatcher.register("Customer", "saveWallet", (request, connection) -> saveWallet(request));
        dispatcher.register("Customer", "getWalletPayments", (request, connection) -> walletPayments(request, true));
        dispatcher.register("Payment Gateway", "loadWalletPayments", (request, connection) -> walletPayments(request, false));
        dispatcher.register("Payment Gateway", "deleteWalletPayment", (request, connection) -> deleteWalletPayment(request));
    }

    private SO order(int soId) {
        return (SO) store.get(SalesOrderRequests.DETAILS_KIND, soId);
    }

    /** The order's customer as CustomerRequests keeps it (a blank one when it is gone). */
    private CustomerFPO customer(SO so) {
        Object record = store.get(CustomerRequests.DETAILS_KIND, so.getSoFpo().getCustomerId());
        return record == null ? new CustomerFPO() : ((CustomerRequests.CustomerRecord) record).customer;
    }

    // ---- payments

    /** Saves each payment against its order (a new one by the user logged in); answers them saved. */
    private EVEvent savePayments(EVEvent request, ClientConnection connection) {
        List<POSTransactionFPO> sent = request.getList(PAYMENTS_KEY, POSTransactionFPO.class);
        for (POSTransactionFPO payment : sent) {
            if (order(payment.getSoId()) == null) {
                return EVEventUtil.exceptionEvent(request, "The sales order of this payment no longer exists.");
            }
            if (method(payment.getPaymentMethodId()) == null) {
                return EVEventUtil.exceptionEvent(request, "The payment method no longer exists.");
            }
        }
        for (POSTransactionFPO payment : sent) {
            if (payment.getId() <= 0) {
                payment.setUserId(connection.getUser().id());
            }
            if (payment.getDateTime() == null) {
                payment.setDateTime(new Date());
            }
            // a payment no gateway took has a blank transaction id, not none
            if (payment.getTransactionId() == null) {
                payment.setTransactionId("");
            }
            payments.save(payment);
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(PAYMENTS_KEY, new ArrayList<>(sent));
        return reply;
    }

    private List<POSTransactionFPO> paymentsOf(int soId) {
        List<POSTransactionFPO> found = new ArrayList<>();
        for (POSTransactionFPO payment : payments.list()) {
            if (payment.getSoId() == soId) {
                found.add(payment);
            }
        }
        return found;
    }

    /** The payment method of that ID (the system's own are there from the first look). */
    private PaymentMethod method(int methodId) {
        methodList();
        return methods.load(methodId);
    }

    private String methodName(int methodId) {
        PaymentMethod method = method(methodId);
        return method == null ? "" : method.getName();
    }

    /** The order's payments (KeyConst.SO_ID) with their method names, in the order they were taken. */
    private EVEvent orderPayments(EVEvent request) {
        List<POSTransactionFPO> found = paymentsOf(request.getInt(KeyConst.SO_ID));
        List<String> names = new ArrayList<>();
        for (POSTransactionFPO payment : found) {
            names.add(methodName(payment.getPaymentMethodId()));
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.POSTRANSACTION, new POSTransactionDetails(found, names));
        return reply;
    }

    /** Payments as search rows, by the order number (part of it) and the order's customer. */
    private EVEvent search(EVEvent request) {
        String soNum = request.getString(KeyConst.SO_NUM);
        int customerId = request.contains(KeyConst.CUSTOMER_ID) ? request.getInt(KeyConst.CUSTOMER_ID) : 0;
        List<PaymentSearch> rows = new ArrayList<>();
        for (POSTransactionFPO payment : payments.list()) {
            SO so = order(payment.getSoId());
            String num = so == null ? "" : so.getSoFpo().getNum();
            if (!Util.isEmpty(soNum) && !num.toUpperCase().contains(soNum.trim().toUpperCase())) {
                continue;
            }
            if (customerId > 0 && (so == null || so.getSoFpo().getCustomerId() != customerId)) {
                continue;
            }
            String customer = so == null ? "" : customer(so).getName();
            rows.add(new PaymentSearch(payment.getId(), payment.getDateTime(), num, methodName(payment.getPaymentMethodId()),
                    payment.getAmount(), customer, PostStatusConst.ENTERED));
        }
        return Records.pageReply(request, rows);
    }

    /** One payment ("id key") with its order, customer, post record and the name of who took it. */
    private EVEvent loadPayment(EVEvent request, ClientConnection connection) {
        POSTransactionFPO payment = payments.load(request.getInt("id key"));
        SO so = payment == null ? null : order(payment.getSoId());
        if (so == null) {
            return EVEventUtil.exceptionEvent(request, "The payment no longer exists.");
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.SO_RECORD, so.getSoFpo());
        reply.addObject("customer", customer(so));
        reply.addObject("post record", new PostFPO(payment.getId(), PostStatusConst.ENTERED.getId()));
        reply.addObject("pos record", payment);
        reply.addObject("User Name", userName(payment.getUserId(), connection));
        return reply;
    }

    private static String userName(int userId, ClientConnection connection) {
        return connection.getUser() != null && connection.getUser().id() == userId ? connection.getUser().name() : "User " + userId;
    }

    private EVEvent deletePayment(EVEvent request) {
        POSTransactionFPO payment = payments.load(request.getInt("id key"));
        if (payment == null) {
            return EVEventUtil.exceptionEvent(request, "The payment no longer exists.");
        }
        if (!Util.isEmpty(payment.getTransactionId())) {
            return EVEventUtil.exceptionEvent(request,
                    "Unable to void the credit card transaction: the payment gateway is not connected.");
        }
        payments.delete(payment.getId());
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** Card payments no longer keep their card number and expiry date. */
    private EVEvent deleteCardNumbers(EVEvent request) {
        for (POSTransactionFPO payment : payments.list()) {
            PaymentMethod method = method(payment.getPaymentMethodId());
            if (method != null && PaymentTypeConst.isCreditCard(method.getTypeId())) {
                payment.setReference(null);
                payment.setExpDate(null);
                payments.save(payment);
            }
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /**
     * The orders paid with card "CC Card Number" (card payments keep the full number as their
     * reference while the system keeps card numbers), narrowed by the order number, customer,
     * customer PO and issue dates the refund step sends. A row: number, date issued, salesman, the
     * order's payments with that card (card, date, amount, gateway transaction ID, the payment's
     * ID) and the order's ID. The stand-in gateway takes no card, so none of them has a transaction to refund.
     */
    private EVEvent ordersPaidByCard(EVEvent request) {
        String card = request.getString("CC Card Number");
        Map<Integer, ArrayList<Object[]>> paid = new LinkedHashMap<>();
        for (POSTransactionFPO payment : payments.list()) {
            PaymentMethod method = method(payment.getPaymentMethodId());
            if (card != null && !card.isEmpty() && card.equals(payment.getReference())
                    && method != null && PaymentTypeConst.isCreditCard(method.getTypeId())) {
                paid.computeIfAbsent(payment.getSoId(), id -> new ArrayList<>()).add(new Object[]{payment.getInfo(),
                        payment.getDateTime(), new LocalizedMoney(payment.getAmount()), payment.getTransactionId(), payment.getId()});
            }
        }
        ArrayList<DefaultTableRowArray> rows = new ArrayList<>();
        for (Map.Entry<Integer, ArrayList<Object[]>> entry : paid.entrySet()) {
            SO so = order(entry.getKey());
            if (so == null) {
                continue;
            }
            SalesOrderFPO fpo = so.getSoFpo();
            Date issued = fpo.getDateIssued();
            Date from = request.getDate("issuedFrom");
            Date to = request.getDate("issuedTo");
            if (holds(fpo.getNum(), request.getString("num")) && holds(customer(so).getName(), request.getString("customerName"))
                    && holds(fpo.getCustomerPO(), request.getString("customerPO"))
                    && (from == null || issued != null && !issued.before(from))
                    && (to == null || issued != null && !issued.after(to))) {
                rows.add(new DefaultTableRowArray(new Object[]{fpo.getNum(), issued, fpo.getSalesman(), entry.getValue(),
                        fpo.getId()}, 4));
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.SEARCH_RESULTS, rows);
        return reply;
    }

    /** An empty wanted text is no criterion; else the value holds it, ignoring case. */
    private static boolean holds(String value, String wanted) {
        return wanted == null || wanted.isEmpty()
                || value != null && value.toLowerCase().contains(wanted.toLowerCase());
    }

    // ---- payment methods

    private List<PaymentMethod> methodList() {
        if (methods.list().isEmpty()) {
            for (PaymentTypeConst type : new PaymentTypeConst[]{PaymentTypeConst.CASH, PaymentTypeConst.CHECK,
                    PaymentTypeConst.CREDIT_CARD, PaymentTypeConst.GIFT_CARD}) {
                PaymentMethod method = new PaymentMethod(0, type.getName(), type.getId(), 0);
                method.setActive(true);
                method.setEditable(false);
                methods.save(method);
            }
        }
        return methods.list();
    }

    /** All payment methods, or the active ones only when ACTIVE_FLAG is true. */
    private EVEvent paymentMethods(EVEvent request) {
        boolean activeOnly = request.contains(KeyConst.ACTIVE_FLAG) && request.getBoolean(KeyConst.ACTIVE_FLAG);
        List<PaymentMethod> found = new ArrayList<>();
        for (PaymentMethod method : methodList()) {
            if (!activeOnly || method.isActive()) {
                found.add(method);
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.PAYMENT_METHOD, found);
        return reply;
    }

    /** The method of that ID, or named so (PAYMENT_METHOD_NAME, any case: the new method dialog's duplicate check). */
    private EVEvent paymentMethod(EVEvent request) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        String name = request.contains(KeyConst.PAYMENT_METHOD_NAME) ? request.getString(KeyConst.PAYMENT_METHOD_NAME) : null;
        PaymentMethod method = name == null ? method(request.getInt(KeyConst.PAYMENT_METHOD_ID))
                : methodList().stream().filter(each -> each.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
        if (method != null) {
            reply.addObject(KeyConst.PAYMENT_METHOD, method);
        }
        return reply;
    }

    private EVEvent savePaymentMethod(EVEvent request) {
        PaymentMethod method = request.getObject(KeyConst.PAYMENT_METHOD, PaymentMethod.class);
        PaymentMethod stored = method(method.getId());
        if (stored != null && !stored.isEditable()) {
            return EVEventUtil.exceptionEvent(request, "Payment method is not editable.");
        }
        for (PaymentMethod other : methodList()) {
            if (other.getId() != method.getId() && other.getName().equalsIgnoreCase(method.getName())) {
                return EVEventUtil.exceptionEvent(request, "A payment method named " + method.getName() + " already exists.");
            }
        }
        method.setEditable(true);
        methods.save(method);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.PAYMENT_METHOD, method);
        return reply;
    }

    private EVEvent deletePaymentMethod(EVEvent request) {
        PaymentMethod method = method(request.getInt(KeyConst.ID));
        if (method == null || !method.isEditable()) {
            return EVEventUtil.exceptionEvent(request, "Payment method is not editable.");
        }
        for (POSTransactionFPO payment : payments.list()) {
            if (payment.getPaymentMethodId() == method.getId()) {
                return EVEventUtil.exceptionEvent(request, "The payment method is used by a payment and cannot be deleted.");
            }
        }
        methods.delete(method.getId());
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    // ---- cash registers

    /** Saves the register ("register", a DefaultListItem of ID and name; ID 0: a new one). */
    private EVEvent saveRegister(EVEvent request, ClientConnection connection) throws IOException {
        DefaultListItem item = request.getObject("register", DefaultListItem.class);
        String name = item.getValue() == null ? "" : item.getValue().toString().trim();
        if (name.isEmpty()) {
            return EVEventUtil.exceptionEvent(request, "A register needs a name.");
        }
        for (RegisterFPO other : registers()) {
            if (other.getId() != item.getID() && other.getName().equalsIgnoreCase(name)) {
                return EVEventUtil.exceptionEvent(request, "A register named " + name + " already exists.");
            }
        }
        int id = item.getID();
        if (id <= 0) {
            id = store.save(REGISTER_KIND, 0, new RegisterFPO(0, name), newId -> { });
        }
        store.put(REGISTER_KIND, id, new RegisterFPO(id, name));
        registersChanged(connection);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent deleteRegister(EVEvent request, ClientConnection connection) throws IOException {
        store.delete(REGISTER_KIND, request.getInt("register"));
        registersChanged(connection);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The name of register "register" under "register"; none for a register that is not there. */
    private EVEvent registerName(EVEvent request) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        RegisterFPO register = (RegisterFPO) store.get(REGISTER_KIND, request.getInt("register"));
        if (register != null) {
            reply.add("register", register.getName());
        }
        return reply;
    }

    private List<RegisterFPO> registers() {
        List<RegisterFPO> found = new ArrayList<>();
        store.list(REGISTER_KIND).forEach(record -> found.add((RegisterFPO) record));
        return found;
    }

    private void registersChanged(ClientConnection connection) throws IOException {
        connection.send(FBDataCacheImpl.recordBroadcastRefresh("Sales Order", CacheListTypeConst.CASH_REGISTER.getId(),
                new ArrayList<>(registers())));
    }

    // ---- payment gateway

    private EVEvent loadGateway(EVEvent request) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        PaymentGateway gateway = (PaymentGateway) store.get(GATEWAY_KIND, 1);
        if (gateway != null) {
            reply.addObject(KeyConst.PAYMENT_GATEWAY, gateway);
        }
        return reply;
    }

    private EVEvent setupGateway(EVEvent request) throws FBException {
        PaymentGateway gateway = request.getObject(KeyConst.PAYMENT_GATEWAY, PaymentGateway.class);
        if (gateway.getCredentials() == null) {
            return EVEventUtil.exceptionEvent(request, "This gateway has not been initialized.");
        }
        gateway.determineAccountStatus();
        store.put(GATEWAY_KIND, 1, gateway);
        store.setProperty(SystemPropertyConst.PAYMENT_GATEWAY.getName(), gateway.getName());
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent removeGateway(EVEvent request) {
        store.delete(GATEWAY_KIND, 1);
        store.setProperty(SystemPropertyConst.PAYMENT_GATEWAY.getName(), "");
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    // ---- wallet

    /**
     * Keeps the card the gateway put on file in its customer's wallet. Its display is the card's
     * type and last digits as the wallet list reads them ("Visa-1111" of the info "Visa - 1111").
     */
    private EVEvent saveWallet(EVEvent request) {
        PaymentProfile profile = request.getObject(KeyConst.PAYMENT_PROFILE, PaymentProfile.class);
        WalletPaymentFpo card = profile.getWalletPaymentFpo();
        card.setDisplay(card.getInfo().replaceFirst(" - ", "-"));
        store.save(WALLET_KIND, card.getId(), profile, card::setId);
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    /** The cards in the wallet of customer CUSTOMER_ID (and the wallet itself, when asked for). */
    private EVEvent walletPayments(EVEvent request, boolean withWallet) {
        int customerId = request.getInt(KeyConst.CUSTOMER_ID);
        ArrayList<WalletPaymentFpo> cards = new ArrayList<>();
        WalletFpo wallet = null;
        for (Serializable record : store.list(WALLET_KIND)) {
            PaymentProfile profile = (PaymentProfile) record;
            if (profile.getWalletFpo().getCustomerId() == customerId) {
                wallet = profile.getWalletFpo();
                cards.add(profile.getWalletPaymentFpo());
            }
        }
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addList(KeyConst.WALLET_PAYMENT, cards);
        if (withWallet && wallet != null) {
            reply.addObject(KeyConst.WALLET, wallet);
        }
        return reply;
    }

    private EVEvent deleteWalletPayment(EVEvent request) {
        WalletPaymentFpo card = request.getObject(KeyConst.WALLET_PAYMENT, WalletPaymentFpo.class);
        if (!store.delete(WALLET_KIND, card.getId())) {
            return EVEventUtil.exceptionEvent(request, "This wallet payment no longer exists.");
        }
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }
}
