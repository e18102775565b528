package com.peldatec.common.swing.address.panels;

import com.peldatec.client.common.EVEManager;
import com.dortevia.fbdata.accounts.Address;
import com.jdc.util.ComponentController;

/**
 * The fields of one address (name, contact, street, city, state, zip, country), loaded with
 * setAddress and read back with getAddress. The address editor shows it editable with the default
 * flag and type; the modules' general tabs show their main address in it read-only.
 */
public class PnlAddressText extends PnlAddressBlock {

    private EVEManager eveManager;
    private ComponentController cc;
    private boolean editable;
    private boolean showDefaultAndType;

    /**
     * Should be called once, right after the panel is built and before setAddress.
     *
     * @param editable           false shows the address read-only
     * @param showDefaultAndType true shows (and getAddress reads) the default flag and the type
     */
    public void init(EVEManager eveManager, ComponentController cc, boolean editable, boolean showDefaultAndType) {
        this.eveManager = eveManager;
        this.cc = cc;
        this.editable = editable;
        this.showDefaultAndType = showDefaultAndType;
    }

    /**
     * @param showLocationGroup true shows the location group, which the address then must have
     */
    public void setAddress(Address address, boolean showLocationGroup, boolean isCompanyModule) {
        init(address, eveManager, cc, showLocationGroup ? BlockType.LocationGroup : BlockType.Normal, editable, false,
                isCompanyModule);
        setDefaultAndTypeVisible(showDefaultAndType);
        if (!editable) {
            setEnabled(false);
        }
    }

    /**
     * @return the address set last, with the entered fields
     * @throws com.dortevia.util.exception.ExceptionMainFree naming the first required field left empty
     */
    public Address getAddress() {
        return getAddress(true);
    }

    public void clear() {
        clearData();
    }
}
