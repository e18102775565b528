// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. Stands in for the UPS carrier service the server calls (its "Integration" UPS
// requests); no outside service is called.
package standin.server;

import com.dortevia.fbdata.shipping.CarrierServiceFpo;
import com.dortevia.fbdata.shipping.UPSAccount;
import com.dortevia.fbo.shipping.Carton;
import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.integration.ups.Package;
import com.dortevia.integration.ups.RatedShipment;
import com.dortevia.integration.ups.RegisterRequest;
import com.dortevia.integration.ups.Response;
import com.dortevia.integration.ups.ResponseError;
import com.dortevia.integration.ups.ShipmentAcceptResponse;
import com.dortevia.integration.ups.ShipmentCharges;
import com.dortevia.integration.ups.ManageAccountRequest;
import com.dortevia.integration.ups.ShipmentConfirmResponse;
import com.dortevia.integration.ups.ShipperAccount;
import com.dortevia.integration.ups.UPSConst;
import com.dortevia.integration.ups.UpsShipment;
import com.peldatec.common.CacheListType;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * UPS as the client reaches it through the server: registering (the registration, then the access
 * licence) marks the company integrated; its shipper accounts are kept in memory (the store's
 * "UPS_ACCOUNT"), the first one the default. Rates come from the rate table in the settings: the
 * system property UpsRate.&lt;service code&gt; = "base,per lb" (e.g. UpsRate.03=8.50,0.60), a
 * package's rate being the base plus the rate per pound of its weight rounded up. A quote
 * (confirm) prices the shipment's cartons by the code of its carrier service; accepting the quote
 * gives the shipment an identification number and each carton a tracking number; voiding takes
 * them off. The licence agreement shown is the system property UpsLicenseAgreement.
 */
public final class UpsRequests {

    static final String RATE_PROPERTY = "UpsRate.";
    static final String REGISTERED = "UpsRegistered";
    static final String CLASSIFICATION = "UpsClassificationCode";

    private final Store store;
    private final ShipRequests shipping;
    private final Records<UPSAccount> accounts;

    public UpsRequests(Store store, ShipRequests shipping) {
        this.store = store;
        this.shipping = shipping;
        accounts = new Records<>(store, "UPS_ACCOUNT", UPSAccount::getId, UPSAccount::setId);
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register("Integration", "getUPSLicenseAgreement", (request, connection) -> {
            EVEvent reply = ok(request);
            String text = store.getProperty("UpsLicenseAgreement");
            reply.addObject(UPSConst.LICENSE_AGREEMENT.getString(), text == null ? "" : text);
            return reply;
        });
        dispatcher.register("Integration", "registerWithUPS", this::registerWithUps);
        dispatcher.register("Integration", "getUPSAccessLicenseRequest", (request, connection) -> {
            store.setProperty(REGISTERED, "true");
            return ok(request);
        });
        dispatcher.register("Integration", "manageUPSAccount", (request, connection) -> {
            addAccount(request.getObject(KeyConst.UPS_MANAGE_ACCOUNT_REQUEST, ManageAccountRequest.class).getShipperAccount());
            return ok(request);
        });
        dispatcher.register("Integration", "isIntegrated", (request, connection) -> {
            EVEvent reply = ok(request);
            boolean integrated = "true".equals(store.getProperty(REGISTERED));
            if (request.contains(KeyConst.IS_SHIPPING_MODULE)) {
                integrated &= !accounts.list().isEmpty();
            }
            reply.addObject(UPSConst.INTEGRATED.getString(), integrated);
            return reply;
        });
        dispatcher.register("Integration", "saveCustomerClassification", (request, connection) -> {
            store.setProperty(CLASSIFICATION, request.getString(KeyConst.UPS_CLASSIFICATION_CODE));
            return ok(request);
        });
        dispatcher.register("Integration", "getCustomerClassification", (request, connection) -> {
            EVEvent reply = ok(request);
            if (store.getProperty(CLASSIFICATION) != null) {
                reply.add(KeyConst.UPS_CLASSIFICATION_CODE, store.getProperty(CLASSIFICATION));
            }
            return reply;
        });
        dispatcher.register("Integration", "getUPSAccounts", (request, connection) -> {
            EVEvent reply = ok(request);
            reply.addList(KeyConst.UPS_ACCOUNTS, new ArrayList<>(accounts.list()));
            return reply;
        });
        dispatcher.register("Integration", "getLastUPSAccount", (request, connection) -> {
            EVEvent reply = ok(request);
            if (!accounts.list().isEmpty()) {
                reply.addObject(KeyConst.UPS_ACCOUNTS, accounts.list().get(accounts.list().size() - 1));
            }
            return reply;
        });
        dispatcher.register("Integration", "setUPSDefaultAccount", (request, connection) -> {
            if (!request.contains(KeyConst.UPS_ACCOUNT_ID)) {
                return ok(request);
            }
            for (UPSAccount account : accounts.list()) {
                account.setDefaultFlag(account.getId() == request.getInt(KeyConst.UPS_ACCOUNT_ID));
                accounts.save(account);
            }
            return ok(request);
        });
        dispatcher.register("Integration", "removeUPSAccount", (request, connection) -> {
            accounts.delete(request.getInt(KeyConst.UPS_ACCOUNT_ID));
            return ok(request);
        });
        dispatcher.register("Integration", "unregisterWithUPS", (request, connection) -> {
            for (UPSAccount account : accounts.list()) {
                accounts.delete(account.getId());
            }
            store.setProperty(REGISTERED, null);
            return ok(request);
        });
        dispatcher.register("Integration", "getUPSRatingsRequest", this::rates);
        dispatcher.register("Integration", "upsSendConfirm", this::confirm);
        dispatcher.register("Integration", "upsSendAccept", this::accept);
        dispatcher.register("Integration", "upsSendVoid", this::voidShipment);
        dispatcher.register("Integration", "upsSendReturn", (request, connection) -> answer(request, null));
    }

    private static EVEvent ok(EVEvent request) {
        return EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
    }

    private EVEvent registerWithUps(EVEvent request, ClientConnection connection) {
        RegisterRequest registration = request.getObject(KeyConst.UPS_REGISTER_REQUEST, RegisterRequest.class);
        if (registration.getShipperAccount() != null) {
            addAccount(registration.getShipperAccount());
        }
        return ok(request);
    }

    /** Keeps the shipper account (once by number); the first account is the default. */
    private void addAccount(ShipperAccount shipperAccount) {
        for (UPSAccount account : accounts.list()) {
            if (account.getNumber().equals(shipperAccount.getAccountNumber())) {
                return;
            }
        }
        UPSAccount account = new UPSAccount();
        account.setNumber(shipperAccount.getAccountNumber());
        account.setDefaultFlag(accounts.list().isEmpty());
        accounts.save(account);
    }

    /** The rate table of the settings: service code to base and rate per pound. */
    private Map<String, BigDecimal[]> rateTable() {
        Map<String, BigDecimal[]> table = new TreeMap<>();
        for (Map.Entry<String, String> property : store.getProperties().entrySet()) {
            if (property.getKey().startsWith(RATE_PROPERTY)) {
                String[] parts = property.getValue().split(",");
                table.put(property.getKey().substring(RATE_PROPERTY.length()),
                        new BigDecimal[] {new BigDecimal(parts[0].trim()), new BigDecimal(parts[1].trim())});
            }
        }
        return table;
    }

    /** The rate of one package of that weight (pounds, rounded up). */
    private static BigDecimal rate(BigDecimal[] rate, BigDecimal weight) {
        return rate[0].add(rate[1].multiply(weight.setScale(0, RoundingMode.CEILING)));
    }

    /** The rate of each service in the rate table for the packages of the shipment sent. */
    private EVEvent rates(EVEvent request, ClientConnection connection) {
        UpsShipment shipment = request.getObject(KeyConst.SHIPMENT, UpsShipment.class);
        ArrayList<RatedShipment> rated = new ArrayList<>();
        for (Map.Entry<String, BigDecimal[]> service : rateTable().entrySet()) {
            BigDecimal total = BigDecimal.ZERO;
            for (Package pack : shipment.getPackageList()) {
                total = total.add(rate(service.getValue(), new BigDecimal(pack.getPackageWeight().getWeight())));
            }
            rated.add(new RatedShipment(service.getKey(), total.setScale(2, RoundingMode.HALF_UP).toPlainString()));
        }
        EVEvent reply = ok(request);
        reply.addList(KeyConst.UPS_RESPONSE, rated);
        return reply;
    }

    /** The quote of the shipment's cartons by the rate of its carrier service's code. */
    private EVEvent confirm(EVEvent request, ClientConnection connection) {
        Shipment shipment = request.getObject("shipment", Shipment.class);
        CarrierServiceFpo service = (CarrierServiceFpo) store.get(CacheListType.CARRIER_SERVICE.name(), shipment.getCarrierServiceId());
        BigDecimal[] rate = service == null ? null : rateTable().get(service.getCode());
        if (rate == null) {
            return EVEventUtil.exceptionEvent(request, "UPS has no rate for the shipment's carrier service.");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Carton carton : shipment.getCartons()) {
            Quantity weight = carton.getFreightWeight() == null ? Quantity.quantityZero : carton.getFreightWeight();
            total = total.add(rate(rate, new BigDecimal(weight.toString())));
        }
        ShipmentCharges charges = new ShipmentCharges();
        charges.setTotalMonetaryValue(total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        ShipmentConfirmResponse quote = new ShipmentConfirmResponse();
        quote.setShipmentCharges(charges);
        EVEvent reply = ok(request);
        reply.addObject(KeyConst.SHIP_CONFIRM_RESPONSE, quote);
        return reply;
    }

    /** Ships the quoted shipment with UPS: an identification number, a tracking number a carton. */
    private EVEvent accept(EVEvent request, ClientConnection connection) {
        Shipment sent = request.getObject("shipment", Shipment.class);
        ShipRequests.ShipRecord record = shipping.record(sent.getID());
        if (sent.getUpsConfirmResponse() == null || record == null) {
            return answer(request, "The shipment has no UPS quote to accept.");
        }
        Shipment shipment = record.shipment;
        String number = String.format("1ZSTAND%09d", shipment.getID());
        shipment.setShipmentIdentificationNumber(number);
        int n = 0;
        for (Carton carton : shipment.getCartons()) {
            carton.setTrackingNum(number + (++n));
        }
        shipping.keep(record);
        return answer(request, null);
    }

    private EVEvent voidShipment(EVEvent request, ClientConnection connection) {
        ShipRequests.ShipRecord record = shipping.record(request.getObject("shipment", Shipment.class).getID());
        if (record != null) {
            record.shipment.setShipmentIdentificationNumber(null);
            for (Carton carton : record.shipment.getCartons()) {
                carton.setTrackingNum(null);
            }
            shipping.keep(record);
        }
        return ok(request);
    }

    /** UPS's answer: status "1" (success) or "0" with the error. */
    private static EVEvent answer(EVEvent request, String error) {
        Response response = new Response();
        response.setResponseStatusCode(error == null ? "1" : "0");
        if (error != null) {
            ResponseError responseError = new ResponseError();
            responseError.setErrorDescription(error);
            response.getError().add(responseError);
        }
        ShipmentAcceptResponse accepted = new ShipmentAcceptResponse();
        accepted.setResponse(response);
        EVEvent reply = ok(request);
        reply.addObject(KeyConst.UPS_RESPONSE, accepted);
        return reply;
    }
}
