package com.dortevia.fbdata.accounts;

import com.dortevia.fbdata.FBData;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.util.UtilXML;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.util.URLConst;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A postal address of an account (customer, vendor or the company itself) with its contact
 * entries, in the form orders (SO/PO) carry it. The state and country are held by ID, and as
 * objects where the address was filled in by the client. It is a JavaBean, so that
 * {@link #toXML()} and {@link UtilXML#getObject(String, Class)} copy it.
 */
public class Address implements FBData {
    private static final long serialVersionUID = -6034528846302613118L;

    private int id;
    private FBData accountFPO;
    private String name;
    private String attn;
    private String street;
    private String city;
    private String zip;
    private int stateId;
    private int countryId;
    private List<AddressInformation> addressInformationList = new ArrayList<>();
    private Integer locationGroupId;
    private AddressTypeConst type;
    private State state;
    private Country country;
    private boolean defaultFlag;
    private boolean residential;

    public Address() {
    }

    public Address(AddressTypeConst type) {
        this.type = type;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * @return the account (customer, vendor ...) the address belongs to, null when not known.
     */
    public FBData getAccountFPO() {
        return accountFPO;
    }

    public void setAccountFPO(FBData accountFPO) {
        this.accountFPO = accountFPO;
    }

    /**
     * @return the name the address is listed under (not the addressee, see {@link #getAttn()}).
     */
    public String getName() {
        return name;
    }

    /**
     * @return the person or company the address is for.
     */
    public String getAttn() {
        return attn;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getZip() {
        return zip;
    }

    public int getStateId() {
        return stateId;
    }

    public int getCountryId() {
        return countryId;
    }

    /**
     * @return the contact entries (emails, phone numbers ...) of this address; never null.
     */
    public List<AddressInformation> getAddressInformationList() {
        return addressInformationList;
    }

    public void removeAddressInformation(AddressInformation addressInformation) {
        addressInformationList.remove(addressInformation);
    }

    public Integer getLocationGroupId() {
        return locationGroupId;
    }

    public AddressTypeConst getType() {
        return type;
    }

    /**
     * @return the ID of the address type, 0 when none is set.
     */
    public int getTypeID() {
        return type == null ? 0 : type.getId();
    }

    public boolean isDefaultFlag() {
        return defaultFlag;
    }

    public boolean isResidential() {
        return residential;
    }

    public void setAddressInformationList(List<AddressInformation> addressInformationList) {
        this.addressInformationList = addressInformationList;
    }

    public void setAttn(String attn) {
        this.attn = attn;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setDefaultFlag(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocationGroupId(Integer locationGroupId) {
        this.locationGroupId = locationGroupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResidential(boolean residential) {
        this.residential = residential;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setType(AddressTypeConst type) {
        this.type = type;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public State getState() {
        return state;
    }

    /**
     * Sets the state object; the state ID follows it (0 for none).
     */
    public void setState(State state) {
        this.state = state;
        this.stateId = state == null ? 0 : state.getId();
    }

    public Country getCountry() {
        return country;
    }

    /**
     * Sets the country object; the country ID follows it (0 for none).
     */
    public void setCountry(Country country) {
        this.country = country;
        this.countryId = country == null ? 0 : country.getId();
    }

    /**
     * @return the postal part of the address, one line each: the street (may hold several
     *         lines), "city, state zip", and the country; empty parts are left out.
     */
    public String toStringAddressOnly() {
        StringBuilder text = new StringBuilder();
        appendLine(text, street);
        StringBuilder cityLine = new StringBuilder(city == null ? "" : city.trim());
        String stateCode = state == null ? null : state.getCode();
        if (stateCode != null && !stateCode.isBlank()) {
            cityLine.append(cityLine.length() > 0 ? ", " : "").append(stateCode.trim());
        }
        if (zip != null && !zip.isBlank()) {
            cityLine.append(cityLine.length() > 0 ? " " : "").append(zip.trim());
        }
        appendLine(text, cityLine.toString());
        appendLine(text, country == null ? null : country.getName());
        return text.toString();
    }

    /**
     * @return the addressee ({@link #getAttn()}) on its own line, then the postal part
     *         ({@link #toStringAddressOnly()}); empty when the address holds nothing.
     */
    public String toStringAddressFull() {
        StringBuilder text = new StringBuilder();
        appendLine(text, attn);
        appendLine(text, toStringAddressOnly());
        return text.toString();
    }

    private static void appendLine(StringBuilder text, String line) {
        if (line == null || line.isBlank()) {
            return;
        }
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(line.trim());
    }

    /**
     * @return the web address of a map showing this address: the map service under the web
     *         service base address, queried with the postal lines. Spaces within a line are
     *         encoded as '+'; the line breaks are left for the caller.
     */
    public String toMapProviderURL() {
        StringBuilder query = new StringBuilder();
        for (String line : toStringAddressOnly().split("\n")) {
            if (query.length() > 0) {
                query.append('\n');
            }
            query.append(URLEncoder.encode(line, StandardCharsets.UTF_8));
        }
        return URLConst.getBaseUrl() + "/maps?q=" + query;
    }

    /**
     * Checks that the address can be saved: it needs a name and a street.
     *
     * @throws ExceptionMainFree naming the missing part.
     */
    public void validate() {
        String missing = name == null || name.isBlank() ? "name" : street == null || street.isBlank() ? "street" : null;
        if (missing != null) {
            throw new ExceptionMainFree(CodeObjectConst.ADDRESS, CodeErrorConst.MISSING_INFORMATION_LISTED,
                    new Object[] {attn == null ? "" : attn, missing});
        }
    }

    /**
     * @return the address as XML (see {@link UtilXML#getXML(Object)}), read back into a copy with
     *         {@link UtilXML#getObject(String, Class)}.
     */
    public String toXML() {
        return UtilXML.getXML(this);
    }
}
