/*
 * A Swing panel that edits one postal address. init stores the Address, the EVEManager, the
 * ComponentController and a BlockType, then loadData clears the fields and fills them from that
 * Address, with labels and visible rows chosen by the BlockType. getAddress writes the field
 * values back into that same Address object and returns it, optionally validating first, so init
 * (or setAddress) must run before it. The state and country combos are linked: picking a state
 * selects its country, and changing the country re-filters the state list and drops a state from
 * another country. The type combo, checked against the list from setAddressList, decides the
 * default checkbox.
 */
package com.peldatec.common.swing.address.panels;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.address.data.CountryRowData;
import com.peldatec.common.swing.address.data.StateRowData;
import com.peldatec.common.swing.address.filters.FBFilterCountry;
import com.peldatec.common.swing.address.filters.FBFilterState;
import com.peldatec.common.swing.swingutil.SwingUtil;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.Country;
import com.dortevia.fbdata.accounts.State;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.sdk.constants.CountryConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.util.ComponentController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PnlAddressBlock extends JPanel {

    // Instance and final Variables

    private EVEManager eveManager;

    /**
     * Controller passed to init; the text fields, combos and checkboxes are registered with it,
     * and it listens to the country, state and type combos.
     */
    private ComponentController cc;
    /**
     * Layout variant from init; loadData and validateDataException branch on it, and getAddress
     * uses it to order the name fields.
     */
    private BlockType type;
    /**
     * The Address being edited; getAddress mutates and returns this same instance rather than a
     * copy, and setAddress never leaves it null.
     */
    private Address address;
    /**
     * Existing addresses of the owner, used only to decide the default checkbox when the type
     * changes; null disables that logic.
     */
    private ArrayList<Address> addressList;
    /**
     * Passed to the country filter so the country combo can offer a reduced list.
     */
    private boolean onlyUPSCountries;



    private ResourceBundle bundle;
    /**
     * Set by init; together with hasCompanyAddressRights it gates editing of the default, type and
     * attention fields.
     */
    private boolean isCompanyModule;
    /**
     * Read once in init from the user's credentials and cached, so setEnabled later applies the
     * right as it was at init time.
     */
    private boolean hasCompanyAddressRights;

    // EndOfVariables

    public enum BlockType {

        /**
         * Each value picks labels, visible rows and required fields in loadData and
         * validateDataException; CompanyStep reuses the attention field for the address name.
         */
        CompanyStep,
        Normal,
        /**
         * In loadData this case shows the residential checkbox and then falls through to the
         * Normal case to fill name and attention.
         */
        Residential,
        LocationGroup,
        Bare,
        BareResidential;
    }

    /**
     * initComponents must run first because the listeners below are attached to components it
     * creates; wiring them earlier would hit null fields.
     */
    public PnlAddressBlock() {
        initComponents();

        bundle = ResourceBundle.getBundle("address");

        // Picking a state moves the country combo to that state's country.
        cboState.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                cboStateActionPerformed();

            }
        });

        // Default and type controls start hidden; callers must call setDefaultAndTypeVisible(true)
        // to show them, and getAddress only stores their values while they are visible.
        setDefaultAndTypeVisible(false);
        cboType.init(AddressTypeConst.values());
        cboType.setVerifyInputWhenFocusTarget(true);
        // Changing the type re-evaluates the default checkbox against addressList.
        cboType.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent changeEvent) {
                typeComboItemStateChanged();
            }
        });
    }

    /**
     * Runs on every country change, including the fire-change calls in loadData and clearData. For
     * example, with a state of country 5 selected and the country switched to 7, the state is
     * cleared to -1 first, then the state list is filtered to country 7.
     */
    protected void cboCountryStateChanged()
    {

        if (cboState.getSelectedData() != null && cboState.getSelectedData().getData().getCountryID() != cboCountry.getSelectedID())
        {

            cboState.setSelectedID(-1);
        }
        
        FBFilterState stateFilter = new FBFilterState(cboCountry.getSelectedID());
        cboState.setFilter(stateFilter, StateRowData.getSettings());
        

    }

    /**
     * Only the street, city-state-zip and country labels change to their starred variants;
     * validateDataException still checks the same fields as before.
     */
    public void requireUPSFields() {

        lblStreet.setText(bundle.getString("PnlAddressBlock.streetStar"));
        lblCityStZip.setText(bundle.getString("PnlAddressBlock.cityStateZipStar"));
        lblCountry.setText(bundle.getString("PnlAddressBlock.countryStar"));

    }

    /**
     * Unchecks the default box when an address of the selected type already exists in addressList;
     * otherwise it checks it. Example: the list holds a main office and the user picks main
     * office, so chkDefault is unchecked and enabled; picking a type absent from the list checks
     * chkDefault and disables it, making the new address the default for that type.
     */
    private void typeComboItemStateChanged() {
        boolean setDefault = true;
        if (addressList != null) {
            for (Address listAddress : addressList) {
                if (listAddress.getType().getId() == (cboType.getSelectedID())) {
                    setDefault = false;
                    break;
                }
            }
            chkDefault.setSelected(setDefault);
            chkDefault.setEnabled(!setDefault);
        }
    }

    /**
     * Some types should be usable once for a company, such as main office. Setting the list will
     * pre-select the "Default" type in the UI.
     */
    public void setAddressList(ArrayList<Address> addressList) {
        
        this.addressList = addressList;
        
    }

    /**
     * A null argument is replaced by a new main-office Address, so later code can dereference
     * this.address without a null check.
     */
    protected void setAddress(Address address) {

        if (address != null) {
            this.address = address;
        } else {
            this.address = new Address(AddressTypeConst.MAIN_OFFICE);
        }

    }
    
    /**
     * Updates the street, city, state and zip fields without reloading the whole block.
     */
    public void updateAddress(Address address)
    {
        // Only street, city, state and zip are refreshed; name, attention, country and the
        // checkboxes keep their current values.
        setAddress(address);
        txtStreet.setText(this.address.getStreet());
        txtCity.setText(this.address.getCity());
        // A missing state maps to -1, the id used throughout this class for no selection.
        cboState.setSelectedID(this.address.getState() == null ? -1 : this.address.getState().getId());
        txtZip.setText(this.address.getZip());
    }

    /**
     * Shortcut with the attention field editable and the country list not limited to UPS
     * countries.
     */
    public void init(Address address, EVEManager eveManager, ComponentController control, BlockType type, boolean isCompanyModule) {

        init(address, eveManager, control, type, true, false, isCompanyModule);

    }

    /**
     * The fields must be assigned before loadData, since loadData reads type, onlyUPSCountries,
     * isCompanyModule and hasCompanyAddressRights.
     */
    public void init(Address address, EVEManager eveManager, ComponentController control, BlockType type, boolean nameEditable, boolean onlyUPSCountries, boolean isCompanyModule) {
        this.eveManager = eveManager;

        this.cc = control;
        this.type = type;
        this.onlyUPSCountries = onlyUPSCountries;
        this.isCompanyModule = isCompanyModule;
        // The right is checked through eveManager, so a null eveManager fails here before anything
        // is loaded.
        hasCompanyAddressRights = eveManager.getUserCredentials().hasRight("Company-Edit Addresses");
        setAddress(address);
        loadData();

        // In the company module the edit-addresses right decides whether attention is editable,
        // and nameEditable is ignored.
        if (isCompanyModule)
            txtAttn.setEnabled(hasCompanyAddressRights);
        else
            txtAttn.setEnabled(nameEditable);

        // Registers the editable components with the controller; loadData registers several of
        // them again with a different flag set.
        cc.registerComponent(txtAddressName, true);
        cc.registerComponent(txtCity, true);
        cc.registerComponent(txtAttn, true);
        cc.registerComponent(txtStreet, true);
        cc.registerComponent(txtZip, true);
        cc.registerComponent(chkResidential, true, true, true);
        cc.registerComponent(cboLocGrp, true);
        cc.registerComponent(cboState, true);
        cc.registerComponent(cboCountry, true);
        cc.registerComponent(cboLocGrp, true);
        cc.registerComponent(chkDefault, true, true, true);

        // The street limit is set only here, not in initComponents, so it applies only after init.
        txtStreet.setMaxCharacters(90);
        txtAttn.setMaxCharacters(60);

        // The controller also receives action events from the country, state and inner type combo
        // boxes.
        cboCountry.addActionListener(cc);
        cboState.addActionListener(cc);
        cboType.getComboBox().addActionListener(cc);

    }

    /**
     * Returns the controller given to init, or null before init.
     */
    public ComponentController getController() {
        return cc;
    }

    /**
     * Order matters here: the filters and location group list are set up before clearData and the
     * value assignments, so the selections below have a list to select from.
     */
    private void loadData() {

        // The state filter starts without a country; the country selection further down replaces
        // it with a filter for that country.
        FBFilterState stateFilter = new FBFilterState();
        cboState.setFilter(stateFilter, StateRowData.getSettings());
        
        cboCountry.setFilter(new FBFilterCountry(onlyUPSCountries), CountryRowData.getSettings());
        
        cboLocGrp.init();
        

        // Both optional rows are hidden first so each BlockType case only has to show what it
        // needs.
        setResidentialVisible(false);
        setLocationGroupVisible(false);

        // Clearing first keeps values from an earlier init from leaking into this address.
        clearData();

        switch (type) {
            case CompanyStep:
                // The company step shows fixed text in the first field and puts the Address name
                // in the attention field, relabelling both fields to match.
                txtAddressName.setText(bundle.getString("PnlAddressBlock.yourCompany"));
                txtAttn.setText(address.getName());
                lblAddressName.setText(bundle.getString("PnlAddressBlock.companyName"));
                lblAttn.setText(bundle.getString("PnlAddressBlock.addressNameColon"));
                break;
            case LocationGroup:
                setLocationGroupVisible(true);
                txtAddressName.setText(address.getName());
                txtAttn.setText(address.getAttn());
                break;
            case Residential:
                setResidentialVisible(true);
            case Normal:
                txtAddressName.setText(address.getName());
                txtAttn.setText(address.getAttn());
                break;
            case Bare:
                // The bare types hide the name row entirely, so validateDataException skips the
                // name check for them.
                txtAddressName.setVisible(false);
                lblAddressName.setVisible(false);
                lblAttn.setText(bundle.getString("PnlAddressBlock.name"));
                txtAttn.setText(address.getAttn());
                break;
            case BareResidential:
                setResidentialVisible(true);
                txtAddressName.setVisible(false);
                lblAddressName.setVisible(false);
                lblAttn.setText(bundle.getString("PnlAddressBlock.contact"));
                txtAttn.setText(address.getAttn());
                break;
        }


        txtStreet.setText(address.getStreet());
        txtCity.setText(address.getCity());
        txtZip.setText(address.getZip());
        chkResidential.setSelected(address.isResidential());
        chkDefault.setSelected(address.isDefaultFlag());

        // A default address locks its default checkbox, and a default main office also locks the
        // type. Example: default flag true and type main office gives chkDefault and cboType both
        // disabled; default flag true with another type leaves the type enabled. In the company
        // module the edit-addresses right is required as well.
        if (isCompanyModule) {
            chkDefault.setEnabled(!address.isDefaultFlag() && hasCompanyAddressRights);
            cboType.setEnabled((!address.isDefaultFlag() ||
                    address.getType() != AddressTypeConst.MAIN_OFFICE) && hasCompanyAddressRights);
        }
        else {
            chkDefault.setEnabled(!address.isDefaultFlag());
            cboType.setEnabled((!address.isDefaultFlag() ||
                    address.getType() != AddressTypeConst.MAIN_OFFICE));
        }

        // Runs after chkDefault is set from the Address, so the type change listener may then
        // overwrite that checkbox when addressList is set.
        cboType.setSelectedID(address.getTypeID());

        // If country is set, use it.  For a new address, see if default is in properties.  If not use AU, CA or US
        // by accounting locale.  For an existing address without country, leave blank.
        if (address.getCountry() != null && address.getCountry().getId() != 0)
            cboCountry.setSelectedIDFireChange(address.getCountry().getId());
        else {
            // The property is parsed with Integer.parseInt, so a non-numeric value throws
            // NumberFormatException here.
            String defaultCountry = ClientProperties.getProperty("defaultCountry");
            // Only a new address, id 0 or below, receives a default country; an existing address
            // without one shows none.
            if (address.getId() <= 0) {
                if (defaultCountry != null) {
                    cboCountry.setSelectedIDFireChange(Integer.parseInt(defaultCountry));
                } else if (AccountingModule.isAu()) {
                    cboCountry.setSelectedIDFireChange(CountryConst.AU.getId());
                } else if (AccountingModule.isCa()) {
                    cboCountry.setSelectedIDFireChange(CountryConst.CA.getId());
                } else
                    cboCountry.setSelectedIDFireChange(CountryConst.US.getId());
            } else
                cboCountry.setSelectedIDFireChange(-1);

        }

        // If state is set, use it.  If not, see if default is in properties.  If not, leave blank.
        if (address.getState() != null && address.getState().getId() != 0)
            cboState.setSelectedID(address.getState().getId());
        else {
            // The state is selected after the country, so the state list is already filtered to
            // the chosen country; a default state from the properties applies only to new
            // addresses.
            String defaultState = ClientProperties.getProperty("defaultState");
            if (address.getId() <= 0 && defaultState != null)
                cboState.setSelectedID(Integer.parseInt(defaultState));
            else
                cboState.setSelectedID(-1);
        }

        // A null location group id maps to no selection.
        if (address.getLocationGroupId() == null)
            cboLocGrp.setSelectedID(-1);
        else
            cboLocGrp.setSelectedID(address.getLocationGroupId());

        if (cc != null) {


            // These registrations use different flags from the ones in init and run every time
            // loadData runs.
            cc.registerComponent(txtAddressName, false, true);
            cc.registerComponent(txtAttn, false, true);
            cc.registerComponent(txtStreet, false, true);
            cc.registerComponent(txtCity, false, true);
            cc.registerComponent(txtZip, false, true);

            cboState.addActionListener(cc);
            cc.registerComponent(cboCountry, false, true);
            cc.registerComponent(cboLocGrp, false, true);
            cc.registerComponent(chkResidential, false, true);
        }
        
    }

    /**
     * The country is cleared with a fire change so the state filter is rebuilt too; addressList
     * and the stored Address are left untouched.
     */
    public void clearData() {
        txtAddressName.setText("");
        txtCity.setText("");
        txtAttn.setText("");
        txtStreet.setText("");
        txtZip.setText("");
        cboCountry.setSelectedIDFireChange(-1);
        cboState.setSelectedID(-1);
        cboLocGrp.setSelectedID(-1);
        chkResidential.setSelected(false);
        chkDefault.setSelected(false);
        cboType.setSelectedID(-1);

    }

    /**
     * Visibility here also controls whether getAddress writes the default flag and type back.
     */
    public void setDefaultAndTypeVisible(boolean visible) {

        chkDefault.setVisible(visible);
        cboType.setVisible(visible);
        lblType.setVisible(visible);

    }

    /**
     * Also controls whether getAddress writes the residential flag back.
     */
    public void setResidentialVisible(boolean visible) {

        chkResidential.setVisible(visible);

    }

    /**
     * Hides both name and attention; validateDataException does not check visibility, so non-bare
     * types still need a name even when it is hidden.
     */
    public void setNameVisible(boolean visible) {

        lblAddressName.setVisible(visible);
        txtAddressName.setVisible(visible);
        lblAttn.setVisible(visible);
        txtAttn.setVisible(visible);
    }

    /**
     * Only loadData toggles this; while visible, validateDataException requires a location group
     * id of 1 or more.
     */
    private void setLocationGroupVisible(boolean visible) {

        lblLocGrp.setVisible(visible);
        cboLocGrp.setVisible(visible);
    }

    /**
     * Selects a location group by id without touching the stored Address until getAddress runs.
     */
    public void setLocationGroupID(int locGrpID) {

        cboLocGrp.setSelectedID(locGrpID);

    }

    public int getLocationGroupID() {

        return cboLocGrp.getSelectedID();

    }

    /**
     * @return the contact name
     */
    public String getContact() {

        // Returns the raw attention text without trimming, unlike getAddress.
        return txtAttn.getText();

    }


    /**
     * Update and return address
     *
     * @param validate if true, validates the entered fields first and throws an exception when required ones are missing
     */
    public Address getAddress(Boolean validate) {

        // Validation runs before any field is copied, so a thrown exception leaves the Address
        // unchanged.
        if (validate) {

            validateDataException();
        }

        // Both branches set name and attention from the same fields; only the order differs. The
        // company step reads the company's name from the name and the address name from attention.
        if (type == BlockType.CompanyStep) {

            address.setName(txtAddressName.getText().trim());
            address.setAttn(txtAttn.getText().trim());

        } else {

            address.setAttn(txtAttn.getText().trim());
            address.setName(txtAddressName.getText().trim());

        }

        // Text values are trimmed before storage; empty fields are stored as empty strings.
        address.setStreet(txtStreet.getText().trim());
        address.setCity(txtCity.getText().trim());
        address.setZip(txtZip.getText().trim());

        // The State object is looked up through eveManager from the selected id; when the lookup
        // returns null, the stored state id is 0 rather than the combo's value.
        State state = SwingUtil.getState(cboState.getSelectedID(), eveManager);
        if (state == null)
            address.setStateId(0);
        else
            address.setStateId(state.getId());
        address.setState(state);

        // Same lookup for country: a null result stores country id 0 and a null Country.
        Country country = SwingUtil.getCountry(cboCountry.getSelectedID(), eveManager);
        if (country == null)
            address.setCountryId(0);
        else
            address.setCountryId(country.getId());
        address.setCountry(country);
        
        // Hidden controls do not write back, so residential, default and type keep the values
        // loaded from the Address when their rows are hidden.
        if (chkResidential.isVisible())
            address.setResidential(chkResidential.isSelected());

        if (chkDefault.isVisible())
            address.setDefaultFlag(chkDefault.isSelected());

        if (cboType.isVisible())
            address.setType(AddressTypeConst.getConstant(cboType.getSelectedID()));

        // The location group id is copied even when its row is hidden.
        address.setLocationGroupId(cboLocGrp.getSelectedID());
        
        return address;
    }

    /**
     * Throws ExceptionMainFree with MISSING_INFORMATION_LISTED for the first missing field; the
     * first message argument is empty for name errors and the attention text for later ones.
     */
    protected void validateDataException() {

        if (type == BlockType.CompanyStep) {
            // On the company step the attention field holds the address name, as labelled in
            // loadData, so it is the one required.
            if (txtAttn.getText().isEmpty())
                throw new ExceptionMainFree(CodeObjectConst.ADDRESS, CodeErrorConst.MISSING_INFORMATION_LISTED,
                    new Object[] {"", bundle.getString("PnlAddressBlock.addressName")});
        } else {
            if (type != BlockType.Bare && type != BlockType.BareResidential && txtAddressName.getText().isEmpty())
                throw new ExceptionMainFree(CodeObjectConst.ADDRESS, CodeErrorConst.MISSING_INFORMATION_LISTED,
                    new Object[]{"", bundle.getString("PnlAddressBlock.addressName")});
        }
        // Street is required for every BlockType.
        if (Util.isEmpty(txtStreet.getText()))
            throw new ExceptionMainFree(CodeObjectConst.ADDRESS, CodeErrorConst.MISSING_INFORMATION_LISTED,
                new Object[]{txtAttn.getText(), bundle.getString("PnlAddressBlock.street")});

        // Location group is required only while its row is visible, which loadData sets for the
        // LocationGroup type.
        if (cboLocGrp.isVisible() && cboLocGrp.getSelectedID() < 1)
            throw new ExceptionMainFree(CodeObjectConst.ADDRESS, CodeErrorConst.MISSING_INFORMATION_LISTED,
                new Object[]{txtAttn.getText(), bundle.getString("PnlAddressBlock.locationGroup")});

    }

    /**
     * When state changes, set country to correct corresponding country.
     */
    private void cboStateActionPerformed() {
        // The country is set with a fire change, so cboCountryStateChanged re-filters states to
        // that country; the selected state stays because its country matches.
        if (cboState.getSelectedData() != null)
            cboCountry.setSelectedIDFireChange(cboState.getSelectedData().getData().getCountryID());
    }

    public void requestNameFocus() {
        // Selecting the text first lets typing replace the current name.
        txtAddressName.selectAll();
        txtAddressName.requestFocus();
    }

    /**
     * Changes the attention label, not the text in the field.
     */
    public void setAttnText(String attnText) {

        lblAttn.setText(attnText);

    }

    /**
     * @return txtAddressName
     */
    public FBTextField getTxtAddressName() {

        // Returns the live field, so callers can change its text or state directly.
        return txtAddressName;

    }

    /**
     * Requests focus for street field.
     */
    public void requestStreetFocus() {
        // Selecting all text first means typing replaces the existing street.
        txtStreet.selectAll();
        txtStreet.requestFocusInWindow();
    }

    @Override
    public void setEnabled(boolean enable) {
        // getComponents lists only direct children, and txtStreet sits inside scrStreet, so
        // enabling the scroll pane alone would leave the text area unchanged; the name check
        // enables it explicitly.
        Component[] componentList = getComponents();

        for (Component comp : componentList) {
            comp.setEnabled(enable);

            if (comp.getName().equals(scrStreet.getName()))
                txtStreet.setEnabled(enable);
        }

        // After enabling, the default rules from loadData are applied again so a default address
        // keeps its lock; as in loadData, the company module also needs the edit-addresses right.
        if (address != null && enable) {
            chkDefault.setEnabled(!address.isDefaultFlag() && (!isCompanyModule || hasCompanyAddressRights));
            cboType.setEnabled((!address.isDefaultFlag() || address.getType() != AddressTypeConst.MAIN_OFFICE)
                    && (!isCompanyModule || hasCompanyAddressRights));
        }
        // Without the edit-addresses right the attention field stays disabled in the company
        // module even when the panel is enabled.
        if (isCompanyModule && enable)
            txtAttn.setEnabled(hasCompanyAddressRights);

    }

    public FBComboBox<StateRowData> getCboState()
    {
        // Returns the live state combo, so callers can add listeners or change the selection
        // directly.
        return cboState;
    }

    public FBComboBox<CountryRowData> getCboCountry()
    {
        // Returns the live country combo; a selection change made here still re-filters the state
        // list.
        return cboCountry;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        ResourceBundle bundle = ResourceBundle.getBundle("address"); // NOI18N
        // The components are created before the layout below places them.
        lblType = new JLabel();
        cboType = new FBConstComboBox();
        txtZip = new FBTextField();
        cboState = new FBComboBox();
        txtCity = new FBTextField();
        lblCityStZip = new JLabel();
        lblCountry = new JLabel();
        cboCountry = new FBComboBox();
        scrStreet = new JScrollPane();
        txtStreet = new FBTextArea();
        txtAttn = new FBTextField();
        lblStreet = new JLabel();
        lblAttn = new JLabel();
        lblAddressName = new JLabel();
        txtAddressName = new FBTextField();
        lblLocGrp = new JLabel();
        cboLocGrp = new PPStringLocationGroupID();
        chkResidential = new JCheckBox();
        chkDefault = new JCheckBox();

        //======== this ========
        setName("this");
        // A GridBagLayout of six columns and ten rows; only row 4 has weight, so extra height goes
        // to the street area, which spans rows 3 and 4.
        setLayout(new GridBagLayout());
        ((GridBagLayout)getLayout()).columnWidths = new int[] {103, 43, 125, 56, 69, 80, 0};
        ((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0, 0, 0, 56, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0, 0.0, 0.0, 1.0E-4};
        ((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

        //---- lblType ----
        lblType.setText(bundle.getString("PnlAddressBlock.lblType.text")); // NOI18N
        lblType.setName("lblType");
        add(lblType, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 5, 5, 5), 0, 0));

        //---- cboType ----
        cboType.setName("cboType");
        add(cboType, new GridBagConstraints(1, 0, 5, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 0, 5, 5), 0, 0));

        //---- txtZip ----
        txtZip.setMaxCharacters(10);
        txtZip.setName("txtZip");
        add(txtZip, new GridBagConstraints(5, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- cboState ----
        cboState.setPreferredSize(new Dimension(75, 20));
        cboState.setMinimumSize(new Dimension(75, 20));
        cboState.setName("cboState");
        add(cboState, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- txtCity ----
        txtCity.setMaxCharacters(30);
        txtCity.setName("txtCity");
        add(txtCity, new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- lblCityStZip ----
        lblCityStZip.setText(bundle.getString("PnlAddressBlock.lblCityStZip.text")); // NOI18N
        lblCityStZip.setName("lblCityStZip");
        add(lblCityStZip, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 5), 0, 0));

        //---- lblCountry ----
        lblCountry.setText(bundle.getString("PnlAddressBlock.lblCountry.text")); // NOI18N
        lblCountry.setName("lblCountry");
        add(lblCountry, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 5), 0, 0));

        //---- cboCountry ----
        cboCountry.setName("cboCountry");
        // Wires country changes to cboCountryStateChanged, which keeps the state list filtered to
        // the chosen country.
        cboCountry.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                cboCountryStateChanged();
            }
        });
        add(cboCountry, new GridBagConstraints(1, 6, 4, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //======== scrStreet ========
        {
            scrStreet.setName("scrStreet");

            //---- txtStreet ----
            txtStreet.setName("txtStreet");
            // txtStreet is the scroll pane's view, not a direct child of this panel, which is why
            // setEnabled treats it separately.
            scrStreet.setViewportView(txtStreet);
        }
        add(scrStreet, new GridBagConstraints(1, 3, 5, 2, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- txtAttn ----
        txtAttn.setToolTipText(bundle.getString("PnlAddressBlock.txtAttn.toolTipText")); // NOI18N
        txtAttn.setMaxCharacters(60);
        txtAttn.setName("txtAttn");
        add(txtAttn, new GridBagConstraints(1, 2, 5, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- lblStreet ----
        lblStreet.setText(bundle.getString("PnlAddressBlock.lblStreet.text")); // NOI18N
        lblStreet.setName("lblStreet");
        add(lblStreet, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 5), 0, 0));

        //---- lblAttn ----
        lblAttn.setText(bundle.getString("PnlAddressBlock.lblAttn.text")); // NOI18N
        lblAttn.setName("lblAttn");
        add(lblAttn, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 5), 0, 0));

        //---- lblAddressName ----
        lblAddressName.setText(bundle.getString("PnlAddressBlock.lblAddressName.text")); // NOI18N
        lblAddressName.setName("lblAddressName");
        add(lblAddressName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 5, 5, 5), 0, 0));

        //---- txtAddressName ----
        txtAddressName.setToolTipText(bundle.getString("PnlAddressBlock.txtAddressName.toolTipText")); // NOI18N
        txtAddressName.setMaxCharacters(90);
        txtAddressName.setName("txtAddressName");
        add(txtAddressName, new GridBagConstraints(1, 1, 5, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 0, 5, 5), 0, 0));

        //---- lblLocGrp ----
        lblLocGrp.setText(bundle.getString("PnlAddressBlock.lblLocGrp.text")); // NOI18N
        lblLocGrp.setName("lblLocGrp");
        add(lblLocGrp, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 5, 5, 5), 0, 0));

        //---- cboLocGrp ----
        cboLocGrp.setName("cboLocGrp");
        add(cboLocGrp, new GridBagConstraints(1, 7, 4, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- chkResidential ----
        chkResidential.setText(bundle.getString("PnlAddressBlock.chkResidential.text")); // NOI18N
        chkResidential.setName("chkResidential");
        add(chkResidential, new GridBagConstraints(1, 8, 4, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 5), 0, 0));

        //---- chkDefault ----
        chkDefault.setText(bundle.getString("PnlAddressBlock.chkDefault.text")); // NOI18N
        chkDefault.setName("chkDefault");
        add(chkDefault, new GridBagConstraints(1, 9, 3, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0, 0));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JLabel lblType;
    /**
     * Type combo filled from AddressTypeConst values in the constructor; its id is turned back
     * into a constant in getAddress.
     */
    private FBConstComboBox<AddressTypeConst> cboType;
    private FBTextField txtZip;
    private FBComboBox<StateRowData> cboState;
    private FBTextField txtCity;
    private JLabel lblCityStZip;
    private JLabel lblCountry;
    private FBComboBox<CountryRowData> cboCountry;
    private JScrollPane scrStreet;
    private FBTextArea txtStreet;
    private FBTextField txtAttn;
    private JLabel lblStreet;
    private JLabel lblAttn;
    private JLabel lblAddressName;
    private FBTextField txtAddressName;
    private JLabel lblLocGrp;
    /**
     * Location group picker; its selected id is written to the Address in getAddress and checked
     * in validateDataException.
     */
    private PPStringLocationGroupID cboLocGrp;
    private JCheckBox chkResidential;
    private JCheckBox chkDefault;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
    // </editor-fold>
}
