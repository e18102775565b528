package com.peldatec.eve.modules.logic.integration;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbo.impl.avalara.AvalaraAddress;
import com.dortevia.fbo.impl.avalara.DocType;
import com.dortevia.fbo.impl.avalara.GetTaxRequest;
import com.dortevia.fbo.impl.avalara.GetTaxResult;
import com.dortevia.fbo.impl.avalara.Line;
import com.dortevia.fbo.impl.avalara.ValidateResult;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.util.FbiException;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The client side of the sales-tax and address-validation service. The service is reached
 * through the client's own server: every call here is a request to it, and its answers (whether
 * the service is connected, the tax rate that stands for its taxes, validated addresses, tax
 * totals) are read from the reply.
 */
public class LogicAvalara {

    private final EVEManager eveManager;

    public LogicAvalara(EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    /**
     * Asks the server on every call whether the service is set up and reachable. An error reply
     * counts as not connected.
     */
    public boolean isConnected() {
        EVEvent response = eveManager.sendAndWait(eveManager.createRequest(MethodConst.AVALARA_IS_CONNECTED));
        return !response.isMessageException() && response.getBoolean(KeyConst.AVALARA_CONNECTED);
    }

    /**
     * The ID of the tax rate that orders taxed by the service carry; 0 when the server names none.
     */
    public int getTaxOrderId() {
        EVEvent response = eveManager.sendAndWait(eveManager.createRequest(MethodConst.AVALARA_GET_TAX_ORDER_ID));
        if (response.isMessageException()) {
            return 0;
        }
        return response.getInt(KeyConst.AVALARA_TAX_ORDER_ID);
    }

    /**
     * The address as the service corrects it. An error reply, or a reply without a result, is
     * raised with the server's message.
     */
    public ValidateResult validateAddress(AvalaraAddress address) throws FbiException {
        EVEvent request = eveManager.createRequest(MethodConst.AVALARA_VALIDATE_ADDRESS);
        request.addObject(KeyConst.ADDRESS, address);
        EVEvent response = eveManager.sendAndWait(request);
        return getResult(response, KeyConst.VALIDATE_RESULT, ValidateResult.class, "The address could not be validated.");
    }

    /**
     * The tax the service works out for the request. An error reply, or a reply without a
     * result, is raised with the server's message.
     */
    public GetTaxResult getTax(GetTaxRequest getTaxRequest) throws FbiException {
        EVEvent request = eveManager.createRequest(MethodConst.AVALARA_GET_TAX);
        request.addObject(KeyConst.TAX_REQUEST, getTaxRequest);
        EVEvent response = eveManager.sendAndWait(request);
        return getResult(response, KeyConst.TAX_RESULT, GetTaxResult.class, "The tax could not be retrieved.");
    }

    private static <T> T getResult(EVEvent response, KeyConst key, Class<T> type, String defaultMessage) throws FbiException {
        T result = response.isMessageException() ? null : response.getObject(key, type);
        if (result == null) {
            String message = response.getErrorMessage();
            throw new FbiException(message.isEmpty() ? defaultMessage : message);
        }
        return result;
    }

    /**
     * The tax request for a sales order: one line a taxable item (not subtotal or tax lines) with
     * its line number, product number, quantity and total. The fifth parameter is not read: its one
     * caller passes null and shows no type, so it is taken as Object.
     */
    public static GetTaxRequest buildSalesOrderTaxRequest(AvalaraAddress originAddress, AvalaraAddress destinationAddress,
            DocType docType, SO so, Object unused, String docCode) {
        List<Line> lines = new ArrayList<>();
        for (SOItem soItem : so.getSoItems()) {
            SOItemTypeConst type = soItem.getType();
            if (!soItem.getSalesOrderItemFPO().isTaxableFlag() || type == SOItemTypeConst.SUBTOTAL
                    || type == SOItemTypeConst.TAX) {
                continue;
            }
            BigDecimal qty = soItem.getQuantity() == null ? BigDecimal.ONE : BigDecimal.valueOf(soItem.getQuantity().doubleValue());
            lines.add(new Line(String.valueOf(soItem.getSOLineItem()), soItem.getProductNum(), qty,
                    new BigDecimal(soItem.getTotalPrice().toFullString())));
        }
        return new GetTaxRequest(docType, docCode, originAddress, destinationAddress, lines.toArray(new Line[0]));
    }

    /**
     * Copies an address onto the service's form: street, city and zip; region and country only
     * when the address has a state or country.
     */
    public static AvalaraAddress buildAvalaraAddress(Address address) {
        AvalaraAddress avalaraAddress = new AvalaraAddress();
        avalaraAddress.setAddressLines(address.getStreet());
        avalaraAddress.setCity(address.getCity());
        avalaraAddress.setPostalCode(address.getZip());
        if (address.getState() != null) {
            avalaraAddress.setRegion(address.getState().getCode());
        }
        if (address.getCountry() != null) {
            avalaraAddress.setCountry(address.getCountry().getCode());
        }
        return avalaraAddress;
    }
}
