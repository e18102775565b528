/*
 * Swing panel that edits shipping settings across three tabs: ship item options, a table of carton
 * types, and the email report sent on ship. loadData copies current property values into the
 * properties map and fills the carton table from the server. setData then pushes stored values
 * into the controls. saveData pulls control values back into the map, validates them and saves the
 * map. Carton add, edit and delete go through synchronous eveManager requests, so the EVEManager
 * constructor must be used. loadData must run before setData or saveData, because both read the
 * map it creates.
 */
package com.peldatec.client.modules.ship.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.logic.LogicUtilClient;
import com.peldatec.client.modules.ship.data.CartonTypeRowData;
import com.peldatec.common.AccessRights;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.shipping.LogicShipping;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.shipping.CartonTypeFpo;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.row.uom.data.UOMRowData;
import com.dortevia.row.uom.filter.FBFilterUOM;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.dortevia.sdk.constants.reports.ShipReportConst;
import com.dortevia.sdk.constants.ship.BatchSelectionConst;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ShippingModuleOptionsPanel extends JPanel {

    /**
     * Maps property names to string values. It is created by loadData, overwritten entry by entry
     * in getData and handed whole to LogicUtilClient.saveSystemProperties; it stays null until
     * loadData runs.
     */
    private HashMap<String, String> properties;

    private EVEManager eveManager;
    /**
     * Container name captured once at construction. It is substituted into the weight UOM warning
     * and is not refreshed when the user edits txtContainer.
     */
    private String container;

	/**
	 * Table model bound to tblCartonType. updateCartonTable replaces its rows, and the edit and
	 * delete actions read its selected row.
	 */
	private FBTableModel<CartonTypeRowData> mdlCartonType;

	/**
	 * Set to true after any carton save or delete that gets past its checks; nothing in this class
	 * sets it back to false, so it reports whether the carton list changed at any point in the
	 * panel's life.
	 */
	private boolean resetList;

	public ShippingModuleOptionsPanel() {		
		// Must come first because every control field, including tblCartonType used on the next
		// lines, is created inside initComponents.
		initComponents();
		this.container = SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getString();
		this.mdlCartonType = new FBTableModel<CartonTypeRowData>(tblCartonType, CartonTypeRowData.getSettings());
		tblCartonType.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// A double click on a row opens the same edit dialog as the edit button; a single
				// click only selects.
				if (evt.getClickCount() == 2) {
					btnEditCartonActionPerformed();
				}
			}
		});
        // Fills the email report combo with every ShipReportConst value; the stored choice is
        // matched later by id in setData.
        cboShippingReport.init( ShipReportConst.values() );
	}
	
	public ShippingModuleOptionsPanel(EVEManager eveManager) {
		// Runs the no-argument constructor first so the controls exist before the combos below are
		// given their items.
		this();		
        this.eveManager = eveManager;
        setupCboFulfillShipItems();
        setupCboPrintOptions();
        setupCboDefaultWeightUom();
        this.cboBatchSelection.init(BatchSelectionConst.values());

		// Turns off all three carton buttons and the table itself when the user lacks the
		// create-carton-type right, so no add, edit, delete or double-click edit is possible.
		enableComponents(AccessRights.SHIP_CREATE_CARTON_TYPE.hasAccess());
	}

	private void enableComponents(boolean enable) {
		btnAddCarton.setEnabled(enable);
		btnEditCarton.setEnabled(enable);
		btnDeleteCarton.setEnabled(enable);		
		tblCartonType.setEnabled(enable);		
	}

	/**
	 * Restricts the weight combo to units of the WEIGHT type, so only weight units can be chosen
	 * as the default.
	 */
	private void setupCboDefaultWeightUom() {
		FBFilterUOM uomFilter = new FBFilterUOM();
		uomFilter.setLimitToType(UOMTypeConst.WEIGHT);

		cboWeightUom.setFilter(uomFilter, UOMRowData.getSettings());
	}

    private void setupCboPrintOptions() {
        // One list is shared by all four print combos. Item ids 0, 1 and 2 match the list
        // positions, which getData relies on when it maps selected indexes to "Always", "Prompt"
        // and "Never".
        List<ListItem> items = new ArrayList<ListItem>();
        items.add( new DefaultListItem( 0, "Always" ) );
        items.add( new DefaultListItem( 1, "Prompt" ) );
        items.add( new DefaultListItem( 2, "Never" ) );
        cboPackPrint.setData( items );
        cboShipPrint.setData(items);
        cboPackInvoice.setData(items);
        cboShipInvoice.setData(items);
    }

    private void setupCboFulfillShipItems() {

    	// Ids here start at 1, not 0. setData selects by these ids from the stored
    	// SHIP_FULFILL_SERVICE_ITEM value, and getData stores the selected id back.
    	List<ListItem> items = new ArrayList<ListItem>();
    	items.add(new DefaultListItem(1, "Do Nothing"));
    	items.add(new DefaultListItem(2, "Confirm First"));
    	items.add(new DefaultListItem(3, "Auto Fulfill"));
        cboFulfillShipItems.setData(items);
    }

	/**
	 * Wired in initComponents as the weight combo's change listener, so every change event on that
	 * combo shows the warning dialog.
	 */
	protected void cboWeightUomStateChanged() {
		warnOnUOMChange(); 
	}

	protected void warnOnUOMChange() {
		String msg = "Changing the default weight UOM will not recalculate " + 
			"the total weight or %s weight of existing shipments.";
		// The %s is replaced with the container name, so a container of "Box" yields "...the total
		// weight or Box weight of existing shipments."
		msg = String.format(msg, container);

		UtilGui.showMessageDialog(msg, "Warning", JOptionPane.WARNING_MESSAGE);
	}

    public boolean saveData() {
        // A failed validation in getData stops the save, so nothing is written; the map may
        // already hold some of the new values, and the next successful save overwrites them.
        if ( !getData() ) {
            return false;
        }
        LogicUtilClient.saveSystemProperties(properties);
        return true;
    }

    public void loadData() {
    	// Starts a fresh map on each load, so values collected by an earlier getData are
    	// discarded. Only the keys below are preloaded; getData adds the rest on save.
    	properties = new HashMap<String, String>();
        properties.put(SystemPropertyConst.SHIP_FULFILL_SERVICE_ITEM.getName(), SystemPropertyConst.SHIP_FULFILL_SERVICE_ITEM.getString() );
        properties.put(SystemPropertyConst.SHIP_AUTO_PACK.getName(), SystemPropertyConst.SHIP_AUTO_PACK.getString() );
        properties.put(SystemPropertyConst.SHIP_DONT_FULFILL_SHIPPING_ITEM.getName(), SystemPropertyConst.SHIP_DONT_FULFILL_SHIPPING_ITEM.getString() );
        properties.put(SystemPropertyConst.SHIP_CONFIRMATION.getName(), SystemPropertyConst.SHIP_CONFIRMATION.getString());
        // Passes the id from LogicShipping.getDefaultWeightUomId as the fallback argument. This
        // gives the key a value that setData can parse with Integer.parseInt.
        properties.put(SystemPropertyConst.SHIP_DEFAULT_WEIGHT_UOM.getName(), SystemPropertyConst.SHIP_DEFAULT_WEIGHT_UOM.getString(Integer.toString(LogicShipping.getDefaultWeightUomId())));
        properties.put(SystemPropertyConst.SHIP_BATCH_SELECTION.getName(), SystemPropertyConst.SHIP_BATCH_SELECTION.getString() );
        properties.put(SystemPropertyConst.SHIP_DIMENSIONAL_FACTOR.getName(), SystemPropertyConst.SHIP_DIMENSIONAL_FACTOR.getString());
        properties.put(SystemPropertyConst.SHIP_PRINT_LIST.getName(), SystemPropertyConst.SHIP_PRINT_LIST.getString());
        properties.put(SystemPropertyConst.SHIP_PRINT_LIST_SHIP.getName(), SystemPropertyConst.SHIP_PRINT_LIST_SHIP.getString());
        properties.put(SystemPropertyConst.EMAIL_EMAIL_SHIP.getName(), SystemPropertyConst.EMAIL_EMAIL_SHIP.getString());
        properties.put(SystemPropertyConst.SHIP_SHOW_ALERT_NOTES_PACKED.getName(), SystemPropertyConst.SHIP_SHOW_ALERT_NOTES_PACKED.getString());
        properties.put(SystemPropertyConst.SHIP_SHOW_ALERT_NOTES_SHIPPED.getName(), SystemPropertyConst.SHIP_SHOW_ALERT_NOTES_SHIPPED.getString());

        // Also refreshes the carton table on every load; this sends a server request through
        // eveManager.
        updateCartonTable();
    }

	private boolean getData() {

        properties.put(SystemPropertyConst.SHIP_FULFILL_SERVICE_ITEM.getName(), String.valueOf(cboFulfillShipItems.getSelectedID()));
        properties.put(SystemPropertyConst.SHIP_AUTO_PACK.getName(), String.valueOf( chkAutoPack.isSelected() ) );
        // Besides the map entry written further down, this sets the JVM system property under the
        // same name, so code in this process reading System.getProperty sees the new container at
        // once.
        System.setProperty(SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getName(), this.txtContainer.getText());

        int uomId = cboWeightUom.getSelectedID();
        // A selected id of zero or less is treated as no choice, and the value loaded by loadData
        // is kept.
        if (uomId > 0) {
        	properties.put(SystemPropertyConst.SHIP_DEFAULT_WEIGHT_UOM.getName(), Integer.toString(uomId));
        }

        // Index 0 stores "Always" and index 2 stores "Never". Index 1, or any other index such as
        // no selection, falls to "Prompt". For example, choosing the third item gives index 2 and
        // the value "Never".
        switch (cboPackPrint.getSelectedIndex()) {
            case 0: properties.put(SystemPropertyConst.SHIP_PRINT_LIST.getName(), "Always"); break;
            case 2: properties.put(SystemPropertyConst.SHIP_PRINT_LIST.getName(), "Never"); break;
            default: properties.put(SystemPropertyConst.SHIP_PRINT_LIST.getName(), "Prompt"); break;
        }

        switch (cboShipPrint.getSelectedIndex()) {
            case 0: properties.put(SystemPropertyConst.SHIP_PRINT_LIST_SHIP.getName(), "Always"); break;
            case 2: properties.put(SystemPropertyConst.SHIP_PRINT_LIST_SHIP.getName(), "Never"); break;
            default: properties.put(SystemPropertyConst.SHIP_PRINT_LIST_SHIP.getName(), "Prompt"); break;
        }

        switch (cboPackInvoice.getSelectedIndex()) {
            case 0: properties.put(SystemPropertyConst.SHIP_PRINT_INVOICE_PACK.getName(), "Always"); break;
            case 2: properties.put(SystemPropertyConst.SHIP_PRINT_INVOICE_PACK.getName(), "Never"); break;
            default: properties.put(SystemPropertyConst.SHIP_PRINT_INVOICE_PACK.getName(), "Prompt"); break;
        }

        switch (cboShipInvoice.getSelectedIndex()) {
            case 0: properties.put(SystemPropertyConst.SHIP_PRINT_INVOICE_SHIP.getName(), "Always"); break;
            case 2: properties.put(SystemPropertyConst.SHIP_PRINT_INVOICE_SHIP.getName(), "Never"); break;
            default: properties.put(SystemPropertyConst.SHIP_PRINT_INVOICE_SHIP.getName(), "Prompt"); break;
        }

		// The checkbox asks whether to fulfill, but the property records the opposite. A checked
		// box stores "false" and an unchecked box stores "true"; setData inverts it back.
		properties.put(SystemPropertyConst.SHIP_DONT_FULFILL_SHIPPING_ITEM.getName(), Boolean.toString(!chkFulfillShipping.isSelected()));
        properties.put(SystemPropertyConst.SHIP_CONFIRMATION.getName(), Boolean.toString(chkConfirmShip.isSelected()));
		
		properties.put(SystemPropertyConst.SHIP_WARN_NOT_PAID.getName(), Boolean.toString(chkWarnNotPaid.isSelected()));
		properties.put(SystemPropertyConst.SHIP_SHOW_PAID_STAMP.getName(), Boolean.toString(chkPaidStamp.isSelected()));

        // Stores the id of the chosen BatchSelectionConst only when something is selected;
        // otherwise the loaded value stays in the map.
        if (cboBatchSelection.getSelectedData() != null) {
            properties.put(SystemPropertyConst.SHIP_BATCH_SELECTION.getName(), Integer.toString(((BatchSelectionConst) cboBatchSelection.getSelectedConst()).getId()));
        }
		
        properties.put(SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getName(), txtContainer.getText());

        // Checked after most entries are already written to the map. A zero or negative factor
        // moves focus to the field, shows an error and makes saveData skip the save.
        if (txtDimensionalFactor.getInt() <= 0) {
        	txtDimensionalFactor.requestFocusInWindow();
        	UtilGui.showErrorMessageDialog("The dimensional factor must be greater than zero.", "Validation Error");
        	return false;
        }

		properties.put(SystemPropertyConst.SHIP_DIMENSIONAL_FACTOR.getName(), txtDimensionalFactor.getText());
		// Stores the id of the selected ShipReportConst as text; setData reads it back with getInt
		// and selects by that id.
		properties.put(SystemPropertyConst.EMAIL_EMAIL_SHIP.getName(), ""+cboShippingReport.getSelectedID());
        properties.put(SystemPropertyConst.SHIP_SHOW_ALERT_NOTES_PACKED.getName(), ""+chkShowAlertNotesPacked.isSelected());
        properties.put(SystemPropertyConst.SHIP_SHOW_ALERT_NOTES_SHIPPED.getName(), ""+chkShowAlertNotesShipped.isSelected());

        return true;
    }

    public void setData() {

        // The fulfill choice comes from the map. A missing value selects the first item ("Do
        // Nothing"), and a non-numeric value makes Integer.valueOf throw NumberFormatException.
        String temp = properties.get(SystemPropertyConst.SHIP_FULFILL_SERVICE_ITEM.getName());
    	if(temp!= null){
    		cboFulfillShipItems.setSelectedID(Integer.valueOf(temp));
    	}else{
    		cboFulfillShipItems.setSelectedToFirstItem();
    	}
    	// Relies on loadData having put a numeric value under this key; a missing map or entry
    	// would fail here.
    	cboWeightUom.setSelectedID(Integer.parseInt(properties.get(SystemPropertyConst.SHIP_DEFAULT_WEIGHT_UOM.getName())));
        String autoPack = properties.get(SystemPropertyConst.SHIP_AUTO_PACK.getName());
        chkAutoPack.setSelected(Boolean.valueOf(autoPack));

        // From this line on, most values are read straight from SystemPropertyConst rather than
        // from the map. A value that getData changed but that was never saved is therefore not
        // shown.
        txtContainer.setText(SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getString());
        txtDimensionalFactor.setInt(SystemPropertyConst.SHIP_DIMENSIONAL_FACTOR.getInt());

        setPrintOption(SystemPropertyConst.SHIP_PRINT_LIST, cboPackPrint);
        setPrintOption(SystemPropertyConst.SHIP_PRINT_LIST_SHIP, cboShipPrint);
        setPrintOption(SystemPropertyConst.SHIP_PRINT_INVOICE_PACK, cboPackInvoice);
        setPrintOption(SystemPropertyConst.SHIP_PRINT_INVOICE_SHIP, cboShipInvoice);
        // Inverts the stored do-not-fulfill flag. A missing value parses as false, so the box ends
        // up checked.
        chkFulfillShipping.setSelected(!Boolean.parseBoolean(properties.get(SystemPropertyConst.SHIP_DONT_FULFILL_SHIPPING_ITEM.getName())));
        chkConfirmShip.setSelected(SystemPropertyConst.SHIP_CONFIRMATION.getBoolean());
        chkWarnNotPaid.setSelected(SystemPropertyConst.SHIP_WARN_NOT_PAID.getBoolean());
        chkPaidStamp.setSelected(SystemPropertyConst.SHIP_SHOW_PAID_STAMP.getBoolean());
        chkShowAlertNotesPacked.setSelected(SystemPropertyConst.SHIP_SHOW_ALERT_NOTES_PACKED.getBoolean());
        chkShowAlertNotesShipped.setSelected(SystemPropertyConst.SHIP_SHOW_ALERT_NOTES_SHIPPED.getBoolean());
        cboBatchSelection.setSelectedID(SystemPropertyConst.SHIP_BATCH_SELECTION.getInt());
        cboShippingReport.setSelectedID(SystemPropertyConst.EMAIL_EMAIL_SHIP.getInt());
    }

    /**
     * Reads the property directly, not from the map. A missing value is treated as "Never"; any
     * text other than "Always" or "Never" selects "Prompt".
     */
    private void setPrintOption(SystemPropertyConst property, JLookupComboBox comboBox) {
        String printShipOption = property.getString();
        if(printShipOption == null){
            printShipOption = "Never";
        }
        if("Always".equals(printShipOption)){
            comboBox.setSelectedItemByText("Always");
        } else if ("Never".equals(printShipOption)){
            comboBox.setSelectedItemByText("Never");
        } else {
            comboBox.setSelectedItemByText("Prompt");
        }
    }

	private void btnAddCartonActionPerformed() {
		// A null carton type opens the dialog for a new carton; saveCarton treats add and edit the
		// same way after that.
		saveCarton(null);
	}

	private void btnEditCartonActionPerformed() {
		// Does nothing when no row is selected, which also covers a double click on an empty table
		// area.
		if (mdlCartonType.getSelectedRowData() == null) {
			return;
		}

		saveCarton(mdlCartonType.getSelectedRowData().getCartonType());
	}

	private void saveCarton(CartonTypeFpo cartonType) {

	    // The dialog is given the existing carton type when editing, or null when adding.
	    DlgNewCartonType dlgCartonType = new DlgNewCartonType(cartonType);
	    dlgCartonType.setVisible( true );
	    // The result is read as soon as setVisible returns, so this check relies on the dialog
	    // blocking until it closes. Cancelling returns before any request is sent, and resetList
	    // is left unchanged.
	    if ( !dlgCartonType.isOkPressed() ) {
	        return;
	    }
		// The same SAVE_CARTON_TYPE request serves both new and edited cartons, carrying the
		// object taken from the dialog. sendAndWait blocks until the server answers, and its
		// response is not inspected here.
		EVEvent request = eveManager.createRequest(MethodConst.SAVE_CARTON_TYPE);
		request.addObject(KeyConst.CARTON_TYPE, dlgCartonType.getCartonType());
		eveManager.sendAndWait(request);
		// Reloads the whole list from the server instead of patching the row, so the table shows
		// whatever the server now holds.
		updateCartonTable();
		resetList = true;
	}

	private void btnDeleteCartonActionPerformed() {
		if (mdlCartonType.getSelectedRowData() == null) {
			return;
		}

		// Any answer other than 0, the first option (Yes), cancels the delete, including closing
		// the dialog.
		if (0 != UtilGui.showConfirmDialog("Are you sure you want to delete this carton type?", "Delete Carton Type", JOptionPane.YES_NO_OPTION)) {
			return;
		}
		
		EVEvent request = eveManager.createRequest(MethodConst.DELETE_CARTON_TYPE);
		// Only the id of the selected row is sent; the table is then reloaded from the server.
		request.add(KeyConst.ID, mdlCartonType.getSelectedRowData().getID());
		eveManager.sendAndWait(request);
		updateCartonTable();
		resetList = true;
	}

	public boolean isResetList() {
		return resetList;
	}

	/**
	 * Sends GET_CARTON_TYPE_LIST and blocks for the response. It then wraps each returned
	 * CartonTypeFpo in a CartonTypeRowData and replaces every row in the model at once.
	 */
	private void updateCartonTable() {
		EVEvent request = eveManager.createRequest(MethodConst.GET_CARTON_TYPE_LIST);
		EVEvent response = eveManager.sendAndWait(request);
		
		List<CartonTypeFpo> cartonTypeList = response.getList(KeyConst.CARTON_TYPE_LIST, CartonTypeFpo.class);
		List<CartonTypeRowData> cartonTypeRowDataList = new ArrayList<CartonTypeRowData>();
		// Iterates the returned list directly, so this step depends on the response containing the
		// list under KeyConst.CARTON_TYPE_LIST.
		for(CartonTypeFpo cartonType : cartonTypeList) {
			cartonTypeRowDataList.add(new CartonTypeRowData(cartonType));			
		}
		
		mdlCartonType.setTableData(cartonTypeRowDataList);
	}

	/**
	 * Builds every control and lays out the three tabs. Only the components are created here;
	 * items, filters and data are added later by the constructors and loadData.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		optionsTabbedPane = new FBTabbedPane();
		pnlShipItems = new JPanel();
		lblWeightUom = new JLabel();
		cboWeightUom = new FBComboBox<UOMRowData>();
		lblFulfillShipItems = new JLabel();
		cboFulfillShipItems = new JLookupComboBox();
		lblPackPrint = new JLabel();
		cboPackPrint = new JLookupComboBox();
		lblShipPrint = new JLabel();
		cboShipPrint = new JLookupComboBox();
		lblPackInvoice = new JLabel();
		cboPackInvoice = new JLookupComboBox();
		lblShipInvoice = new JLabel();
		cboShipInvoice = new JLookupComboBox();
		lblBatchSelection = new JLabel();
		cboBatchSelection = new FBConstComboBox<BatchSelectionConst>();
		lblContainer = new JLabel();
		txtContainer = new JTextField();
		chkAutoPack = new JCheckBox();
		chkFulfillShipping = new JCheckBox();
		chkConfirmShip = new JCheckBox();
		chkWarnNotPaid = new JCheckBox();
		chkPaidStamp = new JCheckBox();
		chkShowAlertNotesPacked = new JCheckBox();
		chkShowAlertNotesShipped = new JCheckBox();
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
		jLabel11 = new JLabel();
		cboShippingReport = new FBConstComboBox<ShipReportConst>();

		//======== this ========
		setName("this");
		// One cell whose row and column weights are 1.0, so the tabbed pane fills all space the
		// panel gets.
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).columnWidths = new int[] {371, 0};
		((GridBagLayout)getLayout()).rowHeights = new int[] {206, 0};
		((GridBagLayout)getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
		((GridBagLayout)getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		//======== optionsTabbedPane ========
		{
			// Keeps the tabs from shrinking below this size when the enclosing window is small.
			optionsTabbedPane.setMinimumSize(new Dimension(351, 301));
			optionsTabbedPane.setName("optionsTabbedPane");

			//======== pnlShipItems ========
			{
				pnlShipItems.setName("pnlShipItems");
				pnlShipItems.setLayout(new GridBagLayout());

				//---- lblWeightUom ----
				lblWeightUom.setText("Default weight unit of measure:");
				lblWeightUom.setName("lblWeightUom");
				pnlShipItems.add(lblWeightUom, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(5, 5, 5, 5), 0, 0));

				//---- cboWeightUom ----
				cboWeightUom.setName("ShipOptionsFulfill ServMiscitemOnShipcbo");
				// Every change to the weight combo runs cboWeightUomStateChanged, which shows the
				// UOM warning dialog.
				cboWeightUom.addChangeListener(e -> cboWeightUomStateChanged());
				pnlShipItems.add(cboWeightUom, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(5, 0, 5, 5), 0, 0));

				//---- lblFulfillShipItems ----
				lblFulfillShipItems.setText("Fulfill service/misc items on ship:");
				lblFulfillShipItems.setName("lblFulfillShipItems");
				pnlShipItems.add(lblFulfillShipItems, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 5, 5), 0, 0));

				//---- cboFulfillShipItems ----
				cboFulfillShipItems.setName("ShipOptionsFulfill ServMiscitemOnShipcbo");
				pnlShipItems.add(cboFulfillShipItems, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 5, 5), 0, 0));

				//---- lblPackPrint ----
				lblPackPrint.setText("Print the packing list on pack:");
				lblPackPrint.setName("lblPackPrint");
				pnlShipItems.add(lblPackPrint, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 5, 5), 0, 0));

				//---- cboPackPrint ----
				cboPackPrint.setModel(new DefaultComboBoxModel<>(new String[] {}));
				cboPackPrint.setName("ShipOptionsPrintPackignListcbo");
				pnlShipItems.add(cboPackPrint, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 5, 5), 0, 0));

				//---- lblShipPrint ----
				lblShipPrint.setText("Print the packing list on ship:");
				lblShipPrint.setName("lblShipPrint");
				pnlShipItems.add(lblShipPrint, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 5, 5), 0, 0));

				//---- cboShipPrint ----
				cboShipPrint.setModel(new DefaultComboBoxModel<>(new String[] {}));
				cboShipPrint.setName("ShipOptionsPrintPackignListcbo");
				pnlShipItems.add(cboShipPrint, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 5, 5), 0, 0));

				//---- lblPackInvoice ----
				lblPackInvoice.setText("Print shipping invoice on pack:");
				lblPackInvoice.setName("lblPackInvoice");
				pnlShipItems.add(lblPackInvoice, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 5, 5), 0, 0));

				//---- cboPackInvoice ----
				cboPackInvoice.setModel(new DefaultComboBoxModel<>(new String[] {}));
				cboPackInvoice.setName("ShipOptionsPrintPackignListcbo");
				pnlShipItems.add(cboPackInvoice, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 5, 5), 0, 0));

				//---- lblShipInvoice ----
				lblShipInvoice.setText("Print shipping invoice on ship:");
				lblShipInvoice.setName("lblShipInvoice");
				pnlShipItems.add(lblShipInvoice, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 5, 5), 0, 0));

				//---- cboShipInvoice ----
				cboShipInvoice.setModel(new DefaultComboBoxModel<>(new String[] {}));
				cboShipInvoice.setName("ShipOptionsPrintPackignListcbo");
				pnlShipItems.add(cboShipInvoice, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 5, 5), 0, 0));

				//---- lblBatchSelection ----
				lblBatchSelection.setText("Batch Selection Default:");
				lblBatchSelection.setName("lblBatchSelection");
				pnlShipItems.add(lblBatchSelection, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 5, 5), 0, 0));

				//---- cboBatchSelection ----
				cboBatchSelection.setName("cboBatchSelection");
				pnlShipItems.add(cboBatchSelection, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 5, 5), 0, 0));

				//---- lblContainer ----
				lblContainer.setText("Default container:");
				lblContainer.setName("lblContainer");
				pnlShipItems.add(lblContainer, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 5, 5), 0, 0));

				//---- txtContainer ----
				txtContainer.setToolTipText("Set the default container name.");
				txtContainer.setName("txtContainer");
				pnlShipItems.add(txtContainer, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 5, 5), 0, 0));

				//---- chkAutoPack ----
				chkAutoPack.setText("Auto pack shipments");
				chkAutoPack.setToolTipText("When a shipment is created, it will be created with a status of Packed.");
				chkAutoPack.setName("ShipOptionsAutoPackchk");
				// Spans both grid columns so the checkbox text is not squeezed into the label
				// column.
				pnlShipItems.add(chkAutoPack, new GridBagConstraints(0, 8, 2, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 5, 5, 0), 0, 0));

				//---- chkFulfillShipping ----
				chkFulfillShipping.setText("Fulfill shipping line items on ship");
				chkFulfillShipping.setName("ShipOptionsFulfillShippingchk");
				pnlShipItems.add(chkFulfillShipping, new GridBagConstraints(0, 9, 2, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 5, 5, 0), 0, 0));

				//---- chkConfirmShip ----
				chkConfirmShip.setText("Show confirmation on ship");
				chkConfirmShip.setName("ShipOptionsFulfillShippingchk");
				chkConfirmShip.setToolTipText("Allow changing ship date.");
				pnlShipItems.add(chkConfirmShip, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 5, 5, 5), 0, 0));

				//---- chkWarnNotPaid ----
				chkWarnNotPaid.setText("Warn user when order has not been paid");
				chkWarnNotPaid.setToolTipText("This option affects the pack and ship button");
				chkWarnNotPaid.setName("chkWarnNotPaid");
				pnlShipItems.add(chkWarnNotPaid, new GridBagConstraints(0, 11, 2, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 5, 0), 0, 0));

				//---- chkPaidStamp ----
				chkPaidStamp.setText("Show Paid Stamp");
				chkPaidStamp.setName("chkPaidStamp");
				pnlShipItems.add(chkPaidStamp, new GridBagConstraints(0, 12, 2, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 5, 0), 0, 0));

				//---- chkShowAlertNotesPacked ----
				chkShowAlertNotesPacked.setText("Show alert notes when shipment is packed");
				chkShowAlertNotesPacked.setName("chkShowAlertNotesPacked");
				pnlShipItems.add(chkShowAlertNotesPacked, new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 5, 5), 0, 0));

				//---- chkShowAlertNotesShipped ----
				chkShowAlertNotesShipped.setText("Show alert notes when shipment is shipped");
				chkShowAlertNotesShipped.setName("chkShowAlertNotesShipped");
				pnlShipItems.add(chkShowAlertNotesShipped, new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 5, 5), 0, 0));

				//---- lblDimensionalFactor ----
				lblDimensionalFactor.setText("Dimensional Factor:");
				lblDimensionalFactor.setName("lblDimensionalFactor");
				pnlShipItems.add(lblDimensionalFactor, new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 5, 5), 0, 0));

				//---- txtDimensionalFactor ----
				txtDimensionalFactor.setToolTipText("The dimensional factor used for calculating dimensional weight.");
				// Turns off digit grouping so the factor is shown and typed as a plain number.
				txtDimensionalFactor.setGroupingUsed(false);
				txtDimensionalFactor.setName("txtDimensionalFactor");
				pnlShipItems.add(txtDimensionalFactor, new GridBagConstraints(1, 15, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 5, 5), 0, 0));

				//---- spacerLabel ----
				spacerLabel.setName("spacerLabel");
				// Weight 1.0 in both directions lets this empty label take all spare space, which
				// pushes the restart warning to the bottom of the tab.
				pnlShipItems.add(spacerLabel, new GridBagConstraints(0, 16, 2, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 5, 0), 0, 0));

				//---- lblRestartWarning ----
				lblRestartWarning.setText("Changes will be applied next time you restart the client.");
				// Adds bold while keeping any style bits the label's current font already has.
				lblRestartWarning.setFont(lblRestartWarning.getFont().deriveFont(lblRestartWarning.getFont().getStyle() | Font.BOLD));
				lblRestartWarning.setName("lblRestartWarning");
				pnlShipItems.add(lblRestartWarning, new GridBagConstraints(0, 17, 2, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 5, 5, 5), 0, 0));
			}
			optionsTabbedPane.addTab("Ship Items", pnlShipItems);

			//======== pnlCarton ========
			{
				pnlCarton.setName("pnlCarton");
				pnlCarton.setLayout(new GridBagLayout());
				((GridBagLayout)pnlCarton.getLayout()).columnWidths = new int[] {0, 0, 0};
				((GridBagLayout)pnlCarton.getLayout()).rowHeights = new int[] {0, 0};
				((GridBagLayout)pnlCarton.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
				((GridBagLayout)pnlCarton.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

				//======== scrollPane1 ========
				{
					scrollPane1.setName("scrollPane1");

					//---- tblCartonType ----
					tblCartonType.setSelectionMode(0);
					tblCartonType.setName("tblCartonType");
					scrollPane1.setViewportView(tblCartonType);
				}
				pnlCarton.add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(6, 6, 6, 5), 0, 0));

				//======== tbrTracking ========
				{
					// The carton buttons stack vertically beside the table, and the fixed toolbar
					// cannot be dragged out.
					tbrTracking.setOrientation(SwingConstants.VERTICAL);
					tbrTracking.setFloatable(false);
					tbrTracking.setFocusable(false);
					tbrTracking.setName("tbrTracking");

					//---- btnAddCarton ----
					btnAddCarton.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/add_green16.png")));
					btnAddCarton.setToolTipText("Add carton type.");
					btnAddCarton.setName("btnAddTracking");
					// The add, edit and delete buttons call the handlers above; enableComponents
					// can disable all of them together.
					btnAddCarton.addActionListener(e -> btnAddCartonActionPerformed());
					tbrTracking.add(btnAddCarton);

					//---- btnEditCarton ----
					btnEditCarton.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/edit_yellow16.png")));
					btnEditCarton.setToolTipText("Edit selected carton type.");
					btnEditCarton.setName("btnEditCarton");
					btnEditCarton.addActionListener(e -> btnEditCartonActionPerformed());
					tbrTracking.add(btnEditCarton);

					//---- btnDeleteCarton ----
					btnDeleteCarton.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/delete_red16.png")));
					btnDeleteCarton.setToolTipText("Delete carton type.");
					btnDeleteCarton.setName("btnDeleteCarton");
					btnDeleteCarton.addActionListener(e -> btnDeleteCartonActionPerformed());
					tbrTracking.add(btnDeleteCarton);
				}
				pnlCarton.add(tbrTracking, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(6, 0, 6, 6), 0, 0));
			}
			// The carton tab holds the table in column 0, which takes all extra width, and the
			// toolbar in column 1.
			optionsTabbedPane.addTab("Carton Types", pnlCarton);

			//======== emailPanel ========
			{
				emailPanel.setName("emailPanel");
				emailPanel.setLayout(new GridBagLayout());
				((GridBagLayout)emailPanel.getLayout()).rowHeights = new int[] {0, 0, 0};
				((GridBagLayout)emailPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

				//---- jLabel11 ----
				jLabel11.setText("Send email when shipment is shipped:");
				jLabel11.setName("jLabel11");
				emailPanel.add(jLabel11, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(15, 10, 10, 10), 0, 0));

				//---- cboShippingReport ----
				cboShippingReport.setName("cboShippingReport");
				// The report combo sits under its label at the top-left; the last row weight lets
				// the empty area below absorb extra height.
				emailPanel.add(cboShippingReport, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(0, 10, 0, 10), 0, 0));
			}
			optionsTabbedPane.addTab("Email", emailPanel);
		}
		add(optionsTabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private FBTabbedPane optionsTabbedPane;
	private JPanel pnlShipItems;
	private JLabel lblWeightUom;
	private FBComboBox<UOMRowData> cboWeightUom;
	private JLabel lblFulfillShipItems;
	private JLookupComboBox cboFulfillShipItems;
	private JLabel lblPackPrint;
	private JLookupComboBox cboPackPrint;
	private JLabel lblShipPrint;
	private JLookupComboBox cboShipPrint;
	private JLabel lblPackInvoice;
	private JLookupComboBox cboPackInvoice;
	private JLabel lblShipInvoice;
	private JLookupComboBox cboShipInvoice;
	private JLabel lblBatchSelection;
	private FBConstComboBox<BatchSelectionConst> cboBatchSelection;
	private JLabel lblContainer;
	private JTextField txtContainer;
	private JCheckBox chkAutoPack;
	private JCheckBox chkFulfillShipping;
	private JCheckBox chkConfirmShip;
	private JCheckBox chkWarnNotPaid;
	private JCheckBox chkPaidStamp;
	private JCheckBox chkShowAlertNotesPacked;
	private JCheckBox chkShowAlertNotesShipped;
	private JLabel lblDimensionalFactor;
	private FBTextFieldInt txtDimensionalFactor;
	private JLabel spacerLabel;
	private JLabel lblRestartWarning;
	private JPanel pnlCarton;
	private FBTable tblCartonType;
	private FBSideToolbar tbrTracking;
	private FBSideToolbarButton btnAddCarton;
	private FBSideToolbarButton btnEditCarton;
	private FBSideToolbarButton btnDeleteCarton;
	private JPanel emailPanel;
	private JLabel jLabel11;
	private FBConstComboBox<ShipReportConst> cboShippingReport;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
