// Part of the stand-in server: a small replacement for the client's real server, which the tree
// does not hold. The "Integration" module's requests for the outside sales-tax and
// address-validation service (Avalara); no outside service is called.
package standin.server;

import com.dortevia.fbo.impl.avalara.AvalaraAddress;
import com.dortevia.fbo.impl.avalara.GetTaxRequest;
import com.dortevia.fbo.impl.avalara.GetTaxResult;
import com.dortevia.fbo.impl.avalara.Line;
import com.dortevia.fbo.impl.avalara.ValidateResult;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * The tax service as the stand-in can offer it, set by stand-in system properties: it counts as
 * connected only when "AvalaraConnected" is true (otherwise validation and tax are refused with
 * "not connected"); "AvalaraTaxOrderId" names the tax rate its orders carry (0: none);
 * "AvalaraTaxRate" is the percent charged on the lines' amounts (0 when not set). Validation
 * normalises the address: spaces trimmed and collapsed, region and country in capitals, a 9-digit
 * US postal code written as ZIP+4.
 */
public final class AvalaraRequests {

    static final String CONNECTED = "AvalaraConnected";
    static final String TAX_ORDER_ID = "AvalaraTaxOrderId";
    static final String TAX_RATE = "AvalaraTaxRate";
    static final String NOT_CONNECTED = "Avalara is not connected.";

    private final Store store;

    public AvalaraRequests(Store store) {
        this.store = store;
    }

    public void register(Dispatcher dispatcher) {
        dispatcher.register(MethodConst.AVALARA_IS_CONNECTED, this::isConnected);
        dispatcher.register(MethodConst.AVALARA_GET_TAX_ORDER_ID, this::getTaxOrderId);
        dispatcher.register(MethodConst.AVALARA_VALIDATE_ADDRESS, this::validateAddress);
        dispatcher.register(MethodConst.AVALARA_GET_TAX, this::getTax);
    }

    private boolean connected() {
        return Boolean.parseBoolean(store.getProperty(CONNECTED));
    }

    private EVEvent isConnected(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.add(KeyConst.AVALARA_CONNECTED, connected());
        return reply;
    }

    private EVEvent getTaxOrderId(EVEvent request, ClientConnection connection) {
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        String id = store.getProperty(TAX_ORDER_ID);
        reply.add(KeyConst.AVALARA_TAX_ORDER_ID, id == null || id.isBlank() ? 0 : Integer.parseInt(id.trim()));
        return reply;
    }

    private EVEvent validateAddress(EVEvent request, ClientConnection connection) {
        if (!connected()) {
            return EVEventUtil.exceptionEvent(request, NOT_CONNECTED);
        }
        AvalaraAddress address = request.getObject(KeyConst.ADDRESS, AvalaraAddress.class);
        if (address == null) {
            return EVEventUtil.exceptionEvent(request, "No address was sent.");
        }
        AvalaraAddress validated = new AvalaraAddress();
        validated.setAddressCode(address.getAddressCode());
        validated.setAddressLines(clean(address.getAddressLines()));
        validated.setCity(clean(address.getCity()));
        validated.setRegion(upper(address.getRegion()));
        validated.setCountry(upper(address.getCountry()));
        validated.setPostalCode(postalCode(address.getPostalCode()));
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.VALIDATE_RESULT, new ValidateResult(validated));
        return reply;
    }

    private EVEvent getTax(EVEvent request, ClientConnection connection) {
        if (!connected()) {
            return EVEventUtil.exceptionEvent(request, NOT_CONNECTED);
        }
        GetTaxRequest taxRequest = request.getObject(KeyConst.TAX_REQUEST, GetTaxRequest.class);
        if (taxRequest == null) {
            return EVEventUtil.exceptionEvent(request, "No tax request was sent.");
        }
        BigDecimal amount = BigDecimal.ZERO;
        if (taxRequest.getLines() != null) {
            for (Line line : taxRequest.getLines()) {
                if (line.getAmount() != null) {
                    amount = amount.add(line.getAmount());
                }
            }
        }
        String rate = store.getProperty(TAX_RATE);
        BigDecimal percent = rate == null || rate.isBlank() ? BigDecimal.ZERO : new BigDecimal(rate.trim());
        BigDecimal totalTax = amount.multiply(percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        EVEvent reply = EVEventUtil.createResponse(request, MesgConst.MSG_RESPONSE);
        reply.addObject(KeyConst.TAX_RESULT, new GetTaxResult(totalTax));
        return reply;
    }

    private static String clean(String text) {
        return text == null ? null : text.trim().replaceAll("[ \\t]+", " ");
    }

    private static String upper(String text) {
        return text == null ? null : text.trim().toUpperCase(Locale.ROOT);
    }

    /** A 9-digit postal code (with or without its dash) becomes 12345-6789; others stay as sent, trimmed. */
    private static String postalCode(String zip) {
        if (zip == null) {
            return null;
        }
        String digits = zip.replaceAll("[\\s-]", "");
        if (digits.matches("\\d{9}")) {
            return digits.substring(0, 5) + "-" + digits.substring(5);
        }
        return zip.trim();
    }
}
