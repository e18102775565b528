/*
 * Helpers for addresses on the client side. The country and state finders search the country and
 * state lists cached by EVEManager, compare without regard to case, and return null for empty
 * input or no match. findLocationGroupAddress loads the addresses of all location groups from the
 * server and picks the default main-office address for one group. validateAddress accepts only US
 * addresses. It uses Avalara when connected and the server's USPS request otherwise, then compares
 * the address text to decide between reporting the address as valid and returning a corrected one.
 */
package com.peldatec.client.modules.logic;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.accounts.UtilAddress;
import com.peldatec.eve.modules.logic.integration.LogicAvalara;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.Country;
import com.dortevia.fbdata.accounts.State;
import com.dortevia.fbo.impl.avalara.AvalaraAddress;
import com.dortevia.fbo.impl.avalara.ValidateResult;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.CountryConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.peldatec.eve.event.MesgConst;

import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public final class LogicAddressClient
{
    /**
     * Used only to log Avalara validation errors.
     */
    private static final Logger LOGGER = FBLogger.getLogger(LogicAddressClient.class);

    /**
     * Private so the class cannot be created; every member is static.
     */
    private LogicAddressClient()
    {
    }

    /**
     * Returns the first country whose code matches regardless of case, so "us" finds a cached
     * country with code "US".
     */
    public static Country findCountryByCode(EVEManager eveManager, String countryCode)
    {
        if (Util.isEmpty(countryCode))
        {
            return null;
        }

        List<Country> countryList = eveManager.getCacheFBData().getList(CacheListTypeConst.COUNTRY);

        for (Country country : countryList)
        {
            if (countryCode.equalsIgnoreCase(country.getCode()))
            {
                return country;
            }
        }

        return null;
    }

    public static Country findCountryByName(EVEManager eveManager, String countryName)
    {
        if (Util.isEmpty(countryName))
        {
            return null;
        }

        List<Country> countryList = eveManager.getCacheFBData().getList(CacheListTypeConst.COUNTRY);

        for (Country country : countryList)
        {
            if (countryName.equalsIgnoreCase(country.getName()))
            {
                return country;
            }
        }

        return null;
    }

    /**
     * The code and the country id must both match, so the same state code under another country is
     * skipped.
     */
    public static State findStateByCountryAndCode(EVEManager eveManager, int countryId, String stateCode)
    {
        if (Util.isEmpty(stateCode))
        {
            return null;
        }

        List<State> stateList = eveManager.getCacheFBData().getList(CacheListTypeConst.STATE);

        for (State state : stateList)
        {
            if (stateCode.equalsIgnoreCase(state.getCode()) && state.getCountryID() == countryId)
            {
                return state;
            }
        }

        return null;
    }

    public static State findStateByCountryAndName(EVEManager eveManager, int countryId, String stateName)
    {
        if (Util.isEmpty(stateName))
        {
            return null;
        }

        List<State> stateList = eveManager.getCacheFBData().getList(CacheListTypeConst.STATE);

        for (State state : stateList)
        {
            if (stateName.equalsIgnoreCase(state.getName()) && state.getCountryID() == countryId)
            {
                return state;
            }
        }

        return null;
    }

    public static Address findLocationGroupAddress(ClientModule clientModule, int locationGroupId)
    {
        // The request has no location-group id, so the reply holds addresses for every group and
        // the map is filtered here.
        EVEvent request = clientModule.getEveManager().createRequest("Company", "getLGAddresses");
        EVEvent response = clientModule.getEveManager().sendAndWait(request);

        // The exception is passed to the client module to handle, and null is returned, just as
        // when the group has no addresses.
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
        {
            clientModule.handleException(response);
            return null;
        }

        @SuppressWarnings("unchecked")
        HashMap<Integer, List<Address>> addressMap = (HashMap<Integer, List<Address>>) response.getObject(KeyConst.ADDRESS);

        // A group missing from the map has no addresses, so null is returned instead of passing
        // null to UtilAddress.
        if (!addressMap.containsKey(locationGroupId))
        {
            return null;
        }

        // Try to pull the default address for the location group, considering main office only
        return UtilAddress.getDefaultAddressByTypeAndLGID(addressMap.get(locationGroupId), AddressTypeConst.MAIN_OFFICE, locationGroupId);
    }

    /**
     * Returns null in three cases: the address is not in the US (after an error dialog),
     * validation failed, or the result matches the input (after an "Address is valid." dialog). A
     * non-null return is always a corrected address whose address text differs from the input.
     */
    public static Address validateAddress(EVEManager eveManager, Address address, LogicAvalara logicAvalara)
    {
        if (address.getCountryId() != CountryConst.US.getId())
        {
            UtilGui.showMessageDialog("Address validation only works for US addresses.", "Validation Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        Address validatedAddress;
        if (logicAvalara.isConnected())
        {
            validatedAddress = validateAddressAvalara(logicAvalara, eveManager, address);
        }
        else
        {
            validatedAddress = validateAddressUsps(eveManager, address);
        }

        // Comparing toStringAddressOnly output ignores fields that the validators do not fill in.
        // For example, an Avalara result that changes nothing gives the same text, so the user
        // sees the valid message and gets null back.
        if (validatedAddress != null && address.toStringAddressOnly().equals(validatedAddress.toStringAddressOnly()))
        {
            UtilGui.showMessageDialog("Address is valid.", "Address Validation", JOptionPane.INFORMATION_MESSAGE);
            return null;
        }

        return validatedAddress;
    }

    /**
     * Copies street, city, zip and, when present, the state and country codes into an Avalara
     * address. The result has only street, city, zip, country and state; other input fields are
     * not carried over.
     */
    private static Address validateAddressAvalara(LogicAvalara logicAvalara, EVEManager eveManager, Address address)
    {
        AvalaraAddress original = new AvalaraAddress();
        original.setAddressLines(address.getStreet());
        original.setCity(address.getCity());
        original.setPostalCode(address.getZip());
        if (address.getState() != null)
        {
            original.setRegion(address.getState().getCode());
        }
        if (address.getCountry() != null)
        {
            original.setCountry(address.getCountry().getCode());
        }

        // A FbiException is logged and shown in a dialog, and null is returned, which
        // validateAddress treats as no result.
        ValidateResult validateResult;
        try
        {
            validateResult = logicAvalara.validateAddress(original);
        }
        catch (FbiException e)
        {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            UtilGui.showMessageDialog(e.getMessage(), "Validation Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        AvalaraAddress validated = validateResult.getAddress();
        Address validatedAddress = new Address();
        validatedAddress.setStreet(validated.getAddressLines());
        validatedAddress.setCity(validated.getCity());
        validatedAddress.setZip(validated.getPostalCode());

        // The returned country code is matched against the cache. If it is unknown, both country
        // and state stay unset, and the state is only looked up inside the matched country.
        Country country = findCountryByCode(eveManager, validated.getCountry());
        if (country != null)
        {
            validatedAddress.setCountry(country);
            State state = findStateByCountryAndCode(eveManager, country.getId(), validated.getRegion());
            if (state != null)
            {
                validatedAddress.setState(state);
            }
        }
        return validatedAddress;
    }

    /**
     * Sends the whole Address to the server and returns whatever Address the reply holds under the
     * ADDRESS key.
     */
    private static Address validateAddressUsps(EVEManager eveManager, Address address)
    {
        EVEvent request = eveManager.createRequest("Integration", "validateUspsAddress");
        request.addObject(KeyConst.ADDRESS, address);

        EVEvent response = eveManager.sendAndWait(request);
        return response.getObject(KeyConst.ADDRESS, Address.class);
    }
}
