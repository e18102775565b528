/*
 * Swing panel with three tabs that edit the shipping module's options: general ship settings, a
 * carton type table and the ship email choice. loadData fills two string maps, one for server
 * properties and one for per-client properties, and reloads the carton table from the server;
 * setData copies stored values onto the controls; saveData reads the controls back through
 * getData, checks the dimensional factor, then writes the server map through ClientUtil and the
 * client map through ClientProperties. Carton type adds, edits and deletes go to the server at
 * once through eveManager rather than waiting for saveData, and resetList records that they
 * happened. Callers must run loadData before setData or saveData, because both read the maps,
 * which stay null until then.
 */
package com.peldatec.client.modules.ship.dialogs;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ship.data.CartonTypeRowData;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.ShipModule;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.shipping.CartonTypeFPO;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.dortevia.sdk.constants.ship.BatchSelectionConst;
import com.dortevia.util.UtilResourceBundle;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ShippingModuleOptionsPanel extends javax.swing.JPanel {

    /**
     * Buffer of server-side settings keyed by SystemPropertyConst names, with string values:
     * rebuilt by loadData, overwritten by getData, sent by saveData.
     */
    private HashMap<String, String> properties = null;
    /**
     * Buffer of settings kept per client (two print options and the email option); saveData copies
     * each entry into ClientProperties.
     */
    private HashMap<String, String> clientProperties = null;

    /**
     * Stays null when only the no-argument constructor runs; the carton requests and the
     * carton-right check all go through it.
     */
    private EVEManager eveManager = null;
    private UtilResourceBundle resourceBundle;

    /**
     * Default container name read once at construction and used only in the weight UOM warning
     * text, so edits to txtContainer do not change this value.
     */
    private String container;
    /**
     * Table model over tblCartonType; its selected row decides which carton type edit and delete
     * act on.
     */
    private FBTableModel<CartonTypeRowData> mdlCartonType;
    /**
     * Set to true after every carton save or delete request; nothing in this class sets it back to
     * false.
     */
    private boolean resetList;
    /**
     * True while setData selects the stored weight unit, so that change is not treated as a user
     * edit.
     */
    private boolean settingData;

    /**
     * Construct the object
     */
    public ShippingModuleOptionsPanel() {
        // Must run first, because every control used below, including tblCartonType for the table
        // model, is created in initComponents.
        initComponents();
        resourceBundle = new UtilResourceBundle();

        container = SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getString();

        // The model is bound to the table built above and uses the column settings of the carton
        // row type.
        mdlCartonType = new FBTableModel<>(tblCartonType, CartonTypeRowData.getSettings());
        // A double click opens the same edit dialog as the edit button; single clicks only change
        // the selection.
        tblCartonType.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    btnEditCartonActionPerformed();
                }
            }
        });
    }

    /**
     * Construct the object
     *
     * @param eveManager The event manager to use to call the server with
     */
    public ShippingModuleOptionsPanel(EVEManager eveManager) {

        // Builds the controls, resource bundle and table model first; the combo setup below needs
        // resourceBundle to be non-null.
        this();

        this.eveManager = eveManager;
        setupCboFulfillShipItems();
        setupCboPrintOptions();
        setupCboDefaultWeightUom();

        // Fills the batch selection combo with every BatchSelectionConst value; setData later
        // selects one by its integer ID.
        cboBatchSelection.init(BatchSelectionConst.values());

        // Only the carton tab depends on this right; the other options stay editable whatever the
        // user's credentials.
        enableComponents(eveManager.getUserCredentials().hasRight("Shipping-Create Carton Type"));
    }

    /**
     * Turns only the carton add, edit and delete buttons and the carton table on or off.
     */
    private void enableComponents(boolean enable) {
        btnAddCarton.setEnabled(enable);
        btnEditCarton.setEnabled(enable);
        btnDeleteCarton.setEnabled(enable);
        tblCartonType.setEnabled(enable);
    }

    /**
     * Setup the weight UOM combo box filter
     */
    private void setupCboDefaultWeightUom() {
        // Filter that limits the unit-of-measure combo to weight units, so only weight UOMs can be
        // stored as the default.
        FBFilterUOM uomFilter = new FBFilterUOM();
        uomFilter.setLimitToType(UOMTypeConst.WEIGHT);
        cboWeightUom.setFilter(uomFilter, UOMRowData.getSettings());
    }

    /**
     * Setup the combo box to show the print options
     */
    private void setupCboPrintOptions() {
        // IDs 0, 1 and 2 line up with list positions, but getData decides by selected index, not
        // ID, and setPrintOption selects by displayed text.
        List<ListItem> items = new ArrayList<>();
        items.add(new DefaultListItem(0, resourceBundle.getString("Always")));
        items.add(new DefaultListItem(1, resourceBundle.getString("Prompt")));
        items.add(new DefaultListItem(2, resourceBundle.getString("Never")));

        // The same item list is passed to both the pack and ship print combos, so both offer the
        // same three choices in the same order.
        cboPackPrint.setData(items);
        cboShipPrint.setData(items);
    }

    /**
     * IDs 1 to 3 are what getData stores as the fulfill-service-item property, and setData selects
     * by those same IDs.
     */
    private void setupCboFulfillShipItems() {
        List<ListItem> items = new ArrayList<>();
        items.add(new DefaultListItem(1, resourceBundle.getString("do.nothing")));
        items.add(new DefaultListItem(2, resourceBundle.getString("confirm.first")));
        items.add(new DefaultListItem(3, resourceBundle.getString("auto.fulfill")));

        cboFulfillShipItems.setData(items);
    }

    /**
     * setData raises settingData while it selects the stored unit, so this warning only appears
     * for changes made after loading.
     */
    protected void cboWeightUomStateChanged() {
        if (settingData) return;
        warnOnUOMChange();
    }

    /**
     * Show dialog box message to the user
     */
    protected void warnOnUOMChange() {
        // The warning text is filled with the container name read at construction.
        UtilGui.showMessageDialog(resourceBundle.getString("Changing.default.weight...", container),
                resourceBundle.getString("warning"), JOptionPane.WARNING_MESSAGE);

    }

    /**
     * Save the data displayed on this tab, and all sub tabs
     *
     */
    public boolean saveData() {

        // Validation comes first: when getData returns false nothing is written to the server or
        // to the client properties.
        if (!getData()) return false;

        // Server properties are saved before client properties, so a failure in the loop below
        // leaves the server side already written.
        ClientUtil.saveServerProperties(properties);

        // getData has just put all three client keys, so none of the values copied here is null.
        for (Map.Entry<String, String> e : clientProperties.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            ClientProperties.setProperty(key, value);
        }
        // Written once after every key has been set rather than once per key.
        ClientProperties.saveProperties();

        return true;
    }

    /**
     * Load the data for this tab and all sub tabs
     */
    public void loadData() {

        // Fresh maps discard any edits held from an earlier load; the sizes are only starting
        // capacities and grow as more keys are added.
        properties = new HashMap<>(1);
        clientProperties = new HashMap<>(2);

        properties.put(SystemPropertyConst.SHIP_FULFILL_SERVICE_ITEM.getName(),
                SystemPropertyConst.SHIP_FULFILL_SERVICE_ITEM.getString());
        properties.put(SystemPropertyConst.SHIP_AUTO_PACK.getName(),
                SystemPropertyConst.SHIP_AUTO_PACK.getString());
        properties.put(SystemPropertyConst.SHIP_DONT_FULFILL_SHIPPING_ITEM.getName(),
                SystemPropertyConst.SHIP_DONT_FULFILL_SHIPPING_ITEM.getString());
        properties.put(SystemPropertyConst.SHIP_CONFIRMATION.getName(),
                SystemPropertyConst.SHIP_CONFIRMATION.getString());
        // When no weight UOM has been stored, the ShipModule default ID, turned into a string, is
        // used so setData always has a number to parse.
        properties.put(SystemPropertyConst.SHIP_DEFAULT_WEIGHT_UOM.getName(),
                SystemPropertyConst.SHIP_DEFAULT_WEIGHT_UOM
                        .getString(Integer.toString(ShipModule.getDefaultWeightUOMId())));
        properties.put(SystemPropertyConst.SHIP_BATCH_SELECTION.getName(),
                SystemPropertyConst.SHIP_BATCH_SELECTION.getString());

        properties.put(SystemPropertyConst.SHIP_DIMENSIONAL_FACTOR.getName(),
                SystemPropertyConst.SHIP_DIMENSIONAL_FACTOR.getString());

        // Either print option may be missing from ClientProperties and then be null in this map;
        // getData overwrites both before saving.
        clientProperties.put(SystemPropertyConst.SHIP_PRINT_LIST.getName(),
                ClientProperties.getProperty(SystemPropertyConst.SHIP_PRINT_LIST.getName()));
        clientProperties.put(SystemPropertyConst.SHIP_PRINT_LIST_SHIP.getName(),
                ClientProperties.getProperty(SystemPropertyConst.SHIP_PRINT_LIST_SHIP.getName()));

        // The email choice defaults to "always" when the client has never stored one.
        clientProperties.put(SystemPropertyConst.EMAIL_EMAIL_SHIP.getName(),
                ClientProperties.getProperty(SystemPropertyConst.EMAIL_EMAIL_SHIP.getName(), "always"));

        // Loading also makes a server round trip to refresh the carton table; the other controls
        // are not touched until setData is called.
        updateCartonTable();
    }

    /**
     * Get the data from the display and update the properties object with the data
     *
     * @return True if all data validates correctly
     */
    private boolean getData() {

        properties.put(SystemPropertyConst.SHIP_FULFILL_SERVICE_ITEM.getName(), String.valueOf(cboFulfillShipItems.getSelectedID()));
        properties.put(SystemPropertyConst.SHIP_AUTO_PACK.getName(), String.valueOf(chkAutoPack.isSelected()));
        // This changes the JVM system property at once, before the validation below, so it stays
        // changed even when getData returns false.
        System.setProperty(SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getName(), txtContainer.getText());

        // A selected ID of zero or less leaves the loaded weight UOM in the map untouched.
        int uomId = cboWeightUom.getSelectedID();
        if (uomId > 0) {
            properties.put(SystemPropertyConst.SHIP_DEFAULT_WEIGHT_UOM.getName(), Integer.toString(uomId));
        }

        // Maps by position in the combo: index 0 stores "Always", 2 stores "Never", and any other
        // index, including 1 or -1 for no selection, stores "Prompt".
        switch (cboPackPrint.getSelectedIndex()) {
            case 0:
                clientProperties.put(SystemPropertyConst.SHIP_PRINT_LIST.getName(), "Always");
                break;
            case 2:
                clientProperties.put(SystemPropertyConst.SHIP_PRINT_LIST.getName(), "Never");
                break;
            default:
                clientProperties.put(SystemPropertyConst.SHIP_PRINT_LIST.getName(), "Prompt");
        }

        switch (cboShipPrint.getSelectedIndex()) {
            case 0:
                clientProperties.put(SystemPropertyConst.SHIP_PRINT_LIST_SHIP.getName(), "Always");
                break;
            case 2:
                clientProperties.put(SystemPropertyConst.SHIP_PRINT_LIST_SHIP.getName(), "Never");
                break;
            default:
                clientProperties.put(SystemPropertyConst.SHIP_PRINT_LIST_SHIP.getName(), "Prompt");
        }

        // The property stores the opposite of the check box: a ticked box saves "false".
        properties.put(SystemPropertyConst.SHIP_DONT_FULFILL_SHIPPING_ITEM.getName(),
                Boolean.toString(!chkFulfillShipping.isSelected()));

        properties.put(SystemPropertyConst.SHIP_CONFIRMATION.getName(), Boolean.toString(chkConfirmShip.isSelected()));

        if (cboBatchSelection.getSelectedData() != null) {
            // If data is null then no selection has been made, so don't save the property.
            properties.put(SystemPropertyConst.SHIP_BATCH_SELECTION.getName(),
                    Integer.toString(cboBatchSelection.getSelectedConst().getId()));
        }

        // Stored as the raw field text, and saved to the server as well as set as a JVM property
        // above.
        properties.put(SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getName(), txtContainer.getText());
        // A value such as 0 or -5 is rejected: focus moves to the field, an error dialog is shown,
        // and the map entries written above stay changed in memory but are never sent.
        if (txtDimensionalFactor.getInt() <= 0) {
            txtDimensionalFactor.requestFocusInWindow();
            UtilGui.showErrorMessageDialog("The dimensional factor must be greater than zero.", "Validation Error");
            return false;
        } else {
            // The raw text is stored rather than getInt, which is why grouping is turned off for
            // this field in initComponents.
            properties.put(SystemPropertyConst.SHIP_DIMENSIONAL_FACTOR.getName(), txtDimensionalFactor.getText());
        }


        String emailOption;
        // Anything other than the "always" button being selected is saved as "never".
        if (alwaysEmailRadioButton.isSelected()) {
            emailOption = "always";
        } else {
            emailOption = "never";
        }
        clientProperties.put(SystemPropertyConst.EMAIL_EMAIL_SHIP.getName(), emailOption);

        return true;
    }

    /**
     * Set the data on the screen from the local properties buffer
     */
    public void setData() {

        // Numeric properties are turned into combo IDs; a value that is not an integer string
        // throws NumberFormatException.
        String fulfillServiceItem = properties.get(SystemPropertyConst.SHIP_FULFILL_SERVICE_ITEM.getName());
        if (fulfillServiceItem != null) {
            cboFulfillShipItems.setSelectedID(Integer
                    .valueOf(properties.get(SystemPropertyConst.SHIP_FULFILL_SERVICE_ITEM.getName())));
        } else {
            // With no stored value, the first item ("do.nothing", ID 1) is shown.
            cboFulfillShipItems
                    .setSelectedToFirstItem();
        }

        // The flag keeps cboWeightUomStateChanged from showing the warning for this programmatic
        // selection; the finally block lowers it again even if parseInt throws.
        settingData = true;
        try {
            // loadData always supplies this key, falling back to the module's default weight UOM
            // ID, so the value is present after a load.
            cboWeightUom
                    .setSelectedID(Integer.parseInt(properties.get(SystemPropertyConst.SHIP_DEFAULT_WEIGHT_UOM.getName())));
        } finally {
            settingData = false;
        }
        String autoPack = properties.get(SystemPropertyConst.SHIP_AUTO_PACK.getName());
        // Boolean.valueOf gives false for null or any text other than "true", so a missing value
        // shows as unticked.
        chkAutoPack.setSelected(Boolean.valueOf(autoPack));
        // Container, dimensional factor, confirmation and batch selection are read straight from
        // SystemPropertyConst rather than from the properties map.
        txtContainer.setText(SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getString());
        txtDimensionalFactor.setInt(SystemPropertyConst.SHIP_DIMENSIONAL_FACTOR.getInt());

        // The print combos are filled from ClientProperties directly, not from clientProperties.
        setPrintOption(SystemPropertyConst.SHIP_PRINT_LIST, cboPackPrint);
        setPrintOption(SystemPropertyConst.SHIP_PRINT_LIST_SHIP, cboShipPrint);

        // This is backwards on purpose: the property stores whether NOT to fulfill
        // shipping items, while the check box shows whether to fulfill them.
        chkFulfillShipping.setSelected(!Boolean.valueOf(properties
                .get(SystemPropertyConst.SHIP_DONT_FULFILL_SHIPPING_ITEM.getName())));

        chkConfirmShip.setSelected(SystemPropertyConst.SHIP_CONFIRMATION.getBoolean());

        // Selects the batch constant whose ID matches the stored integer.
        cboBatchSelection.setSelectedID(SystemPropertyConst.SHIP_BATCH_SELECTION.getInt());

        String emailOption = clientProperties.get(SystemPropertyConst.EMAIL_EMAIL_SHIP.getName());
        // Only the exact text "always" selects the always button; every other value selects never.
        if (emailOption == null) emailOption = "always";
        if (emailOption.compareTo("always") == 0) {
            alwaysEmailRadioButton.setSelected(true);
        } else {
            neverEmailRadioButton.setSelected(true);
        }
    }

    /**
     * Turns the stored English token into the localized item text and selects by that text: null
     * counts as "Never", and an unknown value such as "Prompt" or "abc" falls through to "Prompt".
     */
    private void setPrintOption(SystemPropertyConst property, JLookupComboBox comboBox) {
        String printShipOption = ClientProperties.getProperty(property.getName());
        if (printShipOption == null) printShipOption = "Never";
        if ("Always".equals(printShipOption)) {
            comboBox.setSelectedItemByText(resourceBundle.getString("Always"));
        } else if ("Never".equals(printShipOption)) {
            comboBox.setSelectedItemByText(resourceBundle.getString("Never"));
        } else {
            comboBox.setSelectedItemByText(resourceBundle.getString("Prompt"));
        }
    }

    private void btnAddCartonActionPerformed() {
        // A null carton tells the dialog to create a new carton type.
        saveCarton(null);
    }

    /**
     * Edit the selected carton type
     */
    private void btnEditCartonActionPerformed() {
        // Nothing happens when no row is selected.
        if (mdlCartonType.getSelectedRowData() == null) { return; }

        saveCarton(mdlCartonType.getSelectedRowData().getCartonType());
    }

    /**
     * Perform add/edit carton type
     *
     * @param cartonType either null for add or the carton to edit
     */
    private void saveCarton(CartonTypeFPO cartonType) {
        // The dialog is given the existing carton type to edit, or null to start a new one.
        DlgNewCartonType dlgCartonType = new DlgNewCartonType(cartonType);
        dlgCartonType.setVisible(true);

        // Only a confirmed dialog sends anything to the server; cancelling leaves the table and
        // resetList as they were.
        if (!dlgCartonType.isOkPressed()) return;

        // The carton type object is read back from the dialog and saved with a server request; the
        // response is not checked here.
        EVEvent request = eveManager.createRequest("Shipping", "saveCartonType");
        request.addObject(KeyConst.CARTON_TYPE, dlgCartonType.getCartonType());
        eveManager.sendAndWait(request);
        // The table is refetched from the server so it shows the saved state rather than the
        // edited object.
        updateCartonTable();
        resetList = true;
    }

    /**
     * Delete the selected carton type
     */
    private void btnDeleteCartonActionPerformed() {
        // Nothing happens when no row is selected.
        if (mdlCartonType.getSelectedRowData() == null) { return; }

        // Only a YES answer continues. No, or closing the dialog, cancels the delete.
        if (JOptionPane.YES_OPTION != UtilGui.showConfirmDialog("Are you sure you want to delete this carton type?",
                "Delete Carton Type", JOptionPane.YES_NO_OPTION)) { return; }

        EVEvent request = eveManager.createRequest("Shipping", "deleteCartonType");
        // Only the ID of the selected row is sent to the server.
        request.add(KeyConst.ID, mdlCartonType.getSelectedRowData().getID());
        eveManager.sendAndWait(request);
        updateCartonTable();
        resetList = true;
    }

    /**
     * Get whether or not the carton type list has changed
     *
     * @return True if the list has changed, False if not
     */
    public boolean isResetList() {
        // True once any carton type has been saved or deleted since this panel was created.
        return resetList;
    }

    /**
     * Update the carton type list
     */
    private void updateCartonTable() {
        // Fetches the full carton type list and replaces all table rows with it, so an empty list
        // leaves the table empty.
        EVEvent request = eveManager.createRequest("Shipping", "getCartonTypeList");
        EVEvent response = eveManager.sendAndWait(request);
        List<CartonTypeFPO> cartonTypeList = response.getList(KeyConst.CARTON_TYPE_LIST, CartonTypeFPO.class);
        List<CartonTypeRowData> cartonTypeRowDataList = new ArrayList<CartonTypeRowData>();
        for (CartonTypeFPO cartonType : cartonTypeList) {
            // Each server object is wrapped in a row object whose settings match the model's
            // column settings.
            cartonTypeRowDataList.add(new CartonTypeRowData(cartonType));
        }
        mdlCartonType.setTableData(cartonTypeRowDataList);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Label and tab texts come from the "shipping" ResourceBundle, while the combo item texts
        // come from the UtilResourceBundle created in the constructor.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("shipping");
        java.awt.GridBagConstraints gridBagConstraints;

        ButtonGroup emailButtonGroup;
        optionsTabbedPane = new FBTabbedPane();
        pnlShipItems = new JPanel();
        lblWeightUom = new JLabel();
        cboWeightUom = new FBComboBox();
        lblFulfillShipItems = new JLabel();
        cboFulfillShipItems = new JLookupComboBox();
        lblPackPrint = new JLabel();
        cboPackPrint = new JLookupComboBox();
        lblShipPrint = new JLabel();
        cboShipPrint = new JLookupComboBox();
        lblBatchSelection = new JLabel();
        cboBatchSelection = new FBConstComboBox();
        lblContainer = new JLabel();
        txtContainer = new JTextField();
        chkAutoPack = new JCheckBox();
        chkFulfillShipping = new JCheckBox();
        chkConfirmShip = new JCheckBox();
        lblDimensionalFactor = new JLabel();
        txtDimensionalFactor = new FBTextFieldInt();
        spacerLabel = new JLabel();
        lblRestartWarning = new JLabel();
        pnlCarton = new JPanel();
        JScrollPane scrollPane1 = new JScrollPane();
        tblCartonType = new FBTable();
        tbrTracking = new FBSideToolbar();
        btnAddCarton = new FBSideToolbarButton();
        btnEditCarton = new FBSideToolbarButton();
        btnDeleteCarton = new FBSideToolbarButton();
        emailPanel = new JPanel();
        alwaysEmailRadioButton = new JRadioButton();
        jLabel11 = new JLabel();
        neverEmailRadioButton = new JRadioButton();

        setName("this"); // NOI18N
        setLayout(new GridBagLayout());
        ((GridBagLayout) getLayout()).columnWidths = new int[]{371, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[]{206, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[]{1.0, 0.0001};
        ((GridBagLayout) getLayout()).rowWeights = new double[]{1.0, 0.0001};

        optionsTabbedPane.setMinimumSize(new Dimension(351, 301));
        optionsTabbedPane.setName("optionsTabbedPane"); // NOI18N

        pnlShipItems.setName("pnlShipItems"); // NOI18N
        pnlShipItems.setLayout(new GridBagLayout());

        lblWeightUom.setText(bundle.getString("ShippingModuleOptionsPanel.lblWeightUom.text")); // NOI18N
        lblWeightUom.setName("lblWeightUom"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlShipItems.add(lblWeightUom, gridBagConstraints);

        cboWeightUom.setName("ShipOptionsFulfill ServMiscitemOnShipcbo"); // NOI18N
        // Every state change of the weight combo goes through cboWeightUomStateChanged, which is
        // where setData's settingData guard applies.
        cboWeightUom.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                cboWeightUomStateChanged();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pnlShipItems.add(cboWeightUom, gridBagConstraints);

        lblFulfillShipItems.setText(bundle.getString("ShippingModuleOptionsPanel.lblFulfillShipItems.text")); // NOI18N
        lblFulfillShipItems.setName("lblFulfillShipItems"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShipItems.add(lblFulfillShipItems, gridBagConstraints);

        cboFulfillShipItems.setName("ShipOptionsFulfill ServMiscitemOnShipcbo"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlShipItems.add(cboFulfillShipItems, gridBagConstraints);

        lblPackPrint.setText(bundle.getString("ShippingModuleOptionsPanel.lblPackPrint.text")); // NOI18N
        lblPackPrint.setName("lblPackPrint"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShipItems.add(lblPackPrint, gridBagConstraints);

        // Starts with an empty model; setupCboPrintOptions later loads the real items.
        cboPackPrint.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{})); // NOI18N
        cboPackPrint.setName("ShipOptionsPrintPackignListcbo"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlShipItems.add(cboPackPrint, gridBagConstraints);

        lblShipPrint.setText(bundle.getString("ShippingModuleOptionsPanel.lblShipPrint.text")); // NOI18N
        lblShipPrint.setName("lblShipPrint"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShipItems.add(lblShipPrint, gridBagConstraints);

        cboShipPrint.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{})); // NOI18N
        cboShipPrint.setName("ShipOptionsPrintPackignListcbo"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlShipItems.add(cboShipPrint, gridBagConstraints);

        // This label and the other labels given literal strings below are not taken from the
        // bundle.
        lblBatchSelection.setText("Batch Selection Default:"); // NOI18N
        lblBatchSelection.setName("lblBatchSelection"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShipItems.add(lblBatchSelection, gridBagConstraints);

        cboBatchSelection.setName("cboBatchSelection"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlShipItems.add(cboBatchSelection, gridBagConstraints);

        lblContainer.setText(bundle.getString("ShippingModuleOptionsPanel.lblContainer.text")); // NOI18N
        lblContainer.setName("lblContainer"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShipItems.add(lblContainer, gridBagConstraints);

        txtContainer.setToolTipText(bundle.getString("ShippingModuleOptionsPanel.txtContainer.toolTipText"));
        txtContainer.setName("txtContainer"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlShipItems.add(txtContainer, gridBagConstraints);

        chkAutoPack.setText(bundle.getString("ShippingModuleOptionsPanel.chkAutoPack.text")); // NOI18N
        chkAutoPack.setToolTipText(bundle.getString("ShippingModuleOptionsPanel.chkAutoPack.toolTipText")); // NOI18N
        chkAutoPack.setName("ShipOptionsAutoPackchk"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 0);
        pnlShipItems.add(chkAutoPack, gridBagConstraints);

        chkFulfillShipping.setText(bundle.getString("ShippingModuleOptionsPanel.chkFulfillShipping.text")); // NOI18N
        chkFulfillShipping.setName("ShipOptionsFulfillShippingchk"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 0);
        pnlShipItems.add(chkFulfillShipping, gridBagConstraints);

        chkConfirmShip.setText("Show confirmation on ship"); // NOI18N
        chkConfirmShip.setName("ShipOptionsFulfillShippingchk"); // NOI18N
        chkConfirmShip.setToolTipText("Allow changing ship date.");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShipItems.add(chkConfirmShip, gridBagConstraints);

        lblDimensionalFactor.setText("Dimensional Factor:");
        lblDimensionalFactor.setName("lblDimensionalFactor");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShipItems.add(lblDimensionalFactor, gridBagConstraints);

        txtDimensionalFactor.setToolTipText("The dimensional factor used for calculating dimensional weight.");
        // With grouping off, the text saved by getData carries no grouping separators.
        txtDimensionalFactor.setGroupingUsed(false);
        txtDimensionalFactor.setName("txtDimensionalFactor"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlShipItems.add(txtDimensionalFactor, gridBagConstraints);

        // Its weights of 1.0 in both directions absorb the spare space, keeping the option rows at
        // the top and the restart warning at the bottom.
        spacerLabel.setName("spacerLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        pnlShipItems.add(spacerLabel, gridBagConstraints);

        lblRestartWarning.setText(bundle.getString("ShippingModuleOptionsPanel.lblRestartWarning.text")); // NOI18N
        // ORing in BOLD keeps any style bits the label's font already has.
        lblRestartWarning.setFont(lblRestartWarning.getFont().deriveFont(lblRestartWarning.getFont().getStyle() | java.awt.Font.BOLD));
        lblRestartWarning.setName("lblRestartWarning"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlShipItems.add(lblRestartWarning, gridBagConstraints);

        optionsTabbedPane.addTab(bundle.getString("ShippingModuleOptionsPanel.pnlShipItems.tab.title"), pnlShipItems); // NOI18N

        pnlCarton.setName("pnlCarton"); // NOI18N
        pnlCarton.setLayout(new GridBagLayout());
        ((GridBagLayout) pnlCarton.getLayout()).columnWidths = new int[]{0, 0, 0};
        ((GridBagLayout) pnlCarton.getLayout()).rowHeights = new int[]{0, 0};
        ((GridBagLayout) pnlCarton.getLayout()).columnWeights = new double[]{1.0, 0.0, 0.0001};
        ((GridBagLayout) pnlCarton.getLayout()).rowWeights = new double[]{1.0, 0.0001};

        scrollPane1.setName("scrollPane1"); // NOI18N

        // Single selection means getSelectedRowData refers to exactly one carton type for edit and
        // delete.
        tblCartonType.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblCartonType.setName("tblCartonType"); // NOI18N
        scrollPane1.setViewportView(tblCartonType);

        // The cell's own weights are zero, but the layout's column and row weights of 1.0 let the
        // table take the spare space while the toolbar column keeps its natural width.
        pnlCarton.add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 6, 6, 5), 0, 0));

        tbrTracking.setOrientation(SwingConstants.VERTICAL);
        tbrTracking.setFloatable(false);
        tbrTracking.setFocusable(false);
        tbrTracking.setName("tbrTracking"); // NOI18N

        btnAddCarton.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        btnAddCarton.setToolTipText("Add carton type.");
        btnAddCarton.setName("btnAddTracking"); // NOI18N
        btnAddCarton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAddCartonActionPerformed();
            }
        });
        tbrTracking.add(btnAddCarton);

        btnEditCarton.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png"))); // NOI18N
        btnEditCarton.setToolTipText("Edit selected carton type.");
        btnEditCarton.setName("btnEditCarton"); // NOI18N
        btnEditCarton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnEditCartonActionPerformed();
            }
        });
        tbrTracking.add(btnEditCarton);

        btnDeleteCarton.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); // NOI18N
        btnDeleteCarton.setToolTipText("Delete carton type.");
        btnDeleteCarton.setName("btnDeleteCarton"); // NOI18N
        btnDeleteCarton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDeleteCartonActionPerformed();
            }
        });
        tbrTracking.add(btnDeleteCarton);

        pnlCarton.add(tbrTracking, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 6, 6), 0, 0));

        // The carton tab title is a literal string rather than a bundle text.
        optionsTabbedPane.addTab("Carton Types", pnlCarton);

        emailPanel.setName("emailPanel"); // NOI18N
        emailPanel.setLayout(new GridBagLayout());

        // Always is the default before setData runs; the group at the end of this method keeps
        // only one button selected.
        alwaysEmailRadioButton.setSelected(true);
        alwaysEmailRadioButton.setText(bundle.getString("ShippingModuleOptionsPanel.alwaysEmailRadioButton.text")); // NOI18N
        alwaysEmailRadioButton.setName("ShipOptionsEmailAlwaysrdb"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 20, 5, 0);
        emailPanel.add(alwaysEmailRadioButton, gridBagConstraints);

        jLabel11.setText(bundle.getString("ShippingModuleOptionsPanel.jLabel11.text")); // NOI18N
        jLabel11.setName("jLabel11"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(15, 10, 10, 10);
        emailPanel.add(jLabel11, gridBagConstraints);

        neverEmailRadioButton.setText(bundle.getString("ShippingModuleOptionsPanel.neverEmailRadioButton.text")); // NOI18N
        neverEmailRadioButton.setName("ShipOptionsEmailNeverrdb"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 20, 5, 0);
        emailPanel.add(neverEmailRadioButton, gridBagConstraints);

        optionsTabbedPane.addTab(bundle.getString("ShippingModuleOptionsPanel.emailPanel.tab.title"), emailPanel); // NOI18N

        add(optionsTabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The group makes the two email buttons exclusive, so getData can infer "never" from
        // "always" not being selected.
        emailButtonGroup = new ButtonGroup();
        emailButtonGroup.add(alwaysEmailRadioButton);
        emailButtonGroup.add(neverEmailRadioButton);
    }

    private FBSideToolbarButton btnAddCarton;
    private FBSideToolbarButton btnDeleteCarton;
    private FBSideToolbarButton btnEditCarton;
    private JCheckBox chkAutoPack;
    private JCheckBox chkFulfillShipping;
    private JCheckBox chkConfirmShip;
    /**
     * Holds weight-type UOM rows; its selected ID is the default weight UOM saved by getData.
     */
    private FBComboBox<UOMRowData> cboWeightUom;
    /**
     * Its selected constant's ID is saved as the batch selection property, and only when some
     * selection has been made.
     */
    private FBConstComboBox<BatchSelectionConst> cboBatchSelection;
    private JLookupComboBox cboFulfillShipItems;
    private JLookupComboBox cboPackPrint;
    private JLookupComboBox cboShipPrint;
    private JLabel jLabel11;
    private JLabel lblBatchSelection;
    private JLabel lblContainer;
    private JLabel lblFulfillShipItems;
    private JLabel lblPackPrint;
    private JLabel lblRestartWarning;
    private JLabel lblShipPrint;
    private JLabel lblWeightUom;
    private JLabel lblDimensionalFactor;
    private JPanel emailPanel;
    private FBTabbedPane optionsTabbedPane;
    private JPanel pnlCarton;
    private JPanel pnlShipItems;
    private JRadioButton alwaysEmailRadioButton;
    private JRadioButton neverEmailRadioButton;
    private FBTable tblCartonType;
    private JLabel spacerLabel;
    private FBSideToolbar tbrTracking;
    private JTextField txtContainer;
    private FBTextFieldInt txtDimensionalFactor;

}
