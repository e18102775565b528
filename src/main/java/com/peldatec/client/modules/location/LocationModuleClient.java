/*
 * Gives a Swing screen for finding, viewing, creating, editing and deleting locations. A search
 * panel on the left of a split pane lists locations, and the form on the right edits one record
 * held in locationFPO, together with its tag and inventory quantities. Each server exchange builds
 * a request with createRequest and blocks in sendAndWait; a non-response message goes to
 * handleException and a null reply to showTimeoutMsg. Loading runs loadData then setData (record
 * to form). Saving runs saveLocation, checkContents, saveData and getData (form to record), then
 * an updateLocation request and a fresh loadData. The controller's modified flag drives the save
 * prompt before another record replaces the current one.
 */
package com.peldatec.client.modules.location;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.location.data.LocationInvRowData;
import com.peldatec.client.modules.location.data.LocationSearchRowData;
import com.peldatec.client.modules.location.dialogs.LocationTreeDialog;
import com.peldatec.client.modules.location.panels.LocationSearchPanel;
import com.peldatec.client.modules.location.wizards.autolocations.AutoLocationWizard;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.EVEventUtil;
import com.peldatec.eve.modules.LocationModule;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.Util;
import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.exception.DlgExceptionMain;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.FBConst;
import com.dortevia.sdk.constants.LocationTypeConst;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardDialog;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Holds a single current record in its fields between requests, so any method that replaces
 * locationFPO, tag or invDataList changes what every later save, delete or redraw works on.
 */
public class LocationModuleClient extends ClientModuleImpl {


	/**
	 * These handler names are set on the source of outgoing requests, and handleEvent matches the
	 * destination handler of incoming replies against the same strings, so changing one changes
	 * which reply branch runs.
	 */
	public static final String HANDLER_EDIT = "Edit";

	public static final String HANDLER_DELETE = "Delete";

	public static final String HANDLER_LIST = "List";

	private static final Logger LOGGER = FBLogger.getLogger(LocationModuleClient.class);

	/**
	 * Path to the 48px module icon
	 */
	private static final String moduleIconName = "/module/location48.png";

	/**
	 * The record shown in the form. loadData, clearData and a successful save replace it with a
	 * new object, and getData writes the form values into it before each update request.
	 */
	private LocationFPO locationFPO = new LocationFPO();

	/**
	 * Inventory quantities of the current location; setData turns each entry into one table row,
	 * and clearData swaps in an empty list.
	 */
	private ArrayList<InvQty> invDataList = new ArrayList<>();

	/**
	 * Tag paired with the current location. getData treats a tag ID below 1 as a new tag and only
	 * then checks the typed number for uniqueness; loadData replaces it with the server's tag.
	 */
	private Tag tag = setupBlankTag();

	/**
	 * True only while saveData retries after the user agrees to activate an inactive group; it is
	 * sent as cascadeActivationChange and reset straight after the retry.
	 */
	private boolean cascade;

	/**
	 * Computed in getData and sent by saveData as "Location Group Changed".
	 */
	private boolean changedLocationGroups;

	/**
	 * Set by loadData after each successful load and sent by saveData as the group the location is
	 * moved from.
	 */
	private int oldLGID;

	/**
	 * Type ID captured by loadData at the same moment, sent by saveData as locOldTypeID.
	 */
	private int oldLTypeID;

	/**
	 * Filled by activateModule from the access checks; enableControls combines them with its
	 * argument, and initModule uses them to choose the insufficient-rights tooltips.
	 */
	private boolean hasEditRights;

	private boolean hasDeleteRights;

	/**
	 * Created on the first Sort Order click and reused for every later click.
	 */
	private LocationTreeDialog locationTreeDialog;

	/**
	 * Bound to tblInventoryData in initModule and null before that, so setData and clearData must
	 * not run until initModule has finished.
	 */
	private FBTableModel<LocationInvRowData> mdlInventoryData;

	private FBSplitPane splLocationSearch;

	private JPanel leftPanel;

	private IconTitleBorderPanel pnlSearchTitle;

	private JPanel searchPanel;

	private LocationSearchPanel locationSearchPanel;

	private JPanel search;

	private JButton editButton;

	private JPanel rightPanel;

	private RefreshTitlePanel pnlTitle;

	private JPanel contentPanel;

	private JPanel itemDetailsPanel;

	private FBTabbedPane itemDetailsTabbedPane;

	private JPanel generalPanel;

	private JPanel generalContentPanel;

	private JLabel jLabel4;

	private JLabel jLabel5;

	private JLabel jLabel14;

	private FBTextField nameTextField;

	private JCheckBox defaultLocationCheckBox;

	/**
	 * Filled with every LocationTypeConst value in initModule; validateRequiredFields rejects a
	 * missing type and the In Transit type.
	 */
	private FBConstComboBox<LocationTypeConst> cboLocationType;

	private JLabel lgLabel;

	private JScrollPane jScrollPane2;

	private FBTextArea descriptionTextArea;

	/**
	 * Location group picker, filtered with FBFilterLocationGroup in initModule; a selected ID of
	 * zero or less fails validation.
	 */
	private FBComboBox<LocationGroupRowData> groupLookupComboBox;

	private JCheckBox availableCheckBox;

	private JCheckBox activeCheckBox;

	private JCheckBox pickableCheckBox;

	private JCheckBox receivableCheckBox;

	/**
	 * Holds the tag number as a long; getData copies it into the tag only after checking that it
	 * is above zero.
	 */
	private FBTextFieldInt tagNumFormattedTextField;

	private JLabel jLabel1;

	private JLabel lblDefaultCustomer;

	/**
	 * Customer picker. A selection of -1 is stored as 0 by getData, and a consignment location
	 * needs an ID above zero to pass validation.
	 */
	private PPStringCustomerID pnlDefaultCustomer;

	private JButton nextTagNumButton;

	private JPanel vSpacer1;

	private JPanel inventoryPanel;

	private JScrollPane inventoryScrollPane;

	private FBTable tblInventoryData;

	private JToolBar mainToolBar;

	private FBMainToolbarButton newButton;

	private FBMainToolbarButton saveButton;

	private FBMainToolbarButton deleteButton;

	private JSeparator jSeparator1;

	private FBMainToolbarButton autoCreateButton;

	private FBMainToolbarButton treeButton;

	/**
	 * Context menu for the search results, shown by locationSearchResultsMouseClicked for the
	 * middle and right mouse buttons.
	 */
	private JPopupMenu popupMenu;

	private JMenuItem menuItemDelete;

	public LocationModuleClient() {
		super();
		// Only the menu group is set here; all widgets are built later, when initModule calls
		// initComponents.
		setMenuGroup(MenuGroupNameConst.SETUP);
	}

	/**
	 * Returns report parameters as a map with one entry, locationID, taken from the current
	 * record; for a loaded location 12 this yields locationID=12. Throwing IllegalStateException
	 * is how this method stops the report when an edited record cannot be printed.
	 */
	@Override
	public HashMap getReportInfo() {
		// MODE_EDIT is treated as an open record being edited; a new unsaved record cannot be
		// printed and throws to abort the report.
		if (getEditMode() == MODE_EDIT) {
			if (locationFPO.getId() == 0) {
				// Prevent from printing a new, unsaved location
				UtilGui.showErrorMessageDialog("Location must be saved before printing", "Location Error");
				throw new IllegalStateException();
			}

			// Give the user the chance to save
			if (!checkForSave()) {
				throw new IllegalStateException();
			}
		}
		HashMap<String, Integer> params = new HashMap<>();
		if (locationFPO != null) {
			params.put("locationID", locationFPO.getId());
		}

		return params;
	}

	/**
	 * Reports the ID of the current record, falling back to the base class only while no record
	 * object exists.
	 */
	@Override
	public int getObjectId() {
		if (locationFPO != null) {
			return locationFPO.getId();
		}
		else {
			return super.getObjectId();
		}
	}

	/**
	 * Runs initComponents first because every widget referenced below is created there. It then
	 * configures the widgets, hooks them up for change tracking and keyboard shortcuts, prepares
	 * the search panel, and finally restores saved layouts.
	 */
	@Override
	protected void initModule() {
		super.initModule();
		initComponents();
		// Help stuff
		defaultHelpPath = "locationsmod";

		// The name is capped at 30 characters here, while the description cap of 252 is set in
		// initComponents.
		nameTextField.setMaxCharacters(30);

		// GUIProperties registers this model and the split pane under the module name; the
		// loadComponents call at the end of this method and saveComponents in closeModule use
		// these same registrations.
		mdlInventoryData = new FBTableModel<>(tblInventoryData, LocationInvRowData.getSettings());
		mdlInventoryData.setName(tblInventoryData.getName());
		GUIProperties.registerComponent(mdlInventoryData, getModuleName());

		//All controls default to disabled. They are enabled when ready for data.
		enableControls(false);
		if (!hasDeleteRights) {
			deleteButton.setToolTipText("Insufficient rights to access this ");
		}

		if (!hasEditRights) {
			newButton.setToolTipText("Insufficient rights to access this ");
			saveButton.setToolTipText("Insufficient rights to access this ");
		}

		//location search results
		GUIProperties.registerComponent(splLocationSearch, getModuleName());

		//location details
		cboLocationType.init(LocationTypeConst.getValues());
		pnlDefaultCustomer.init();

		// search panel additions
		locationSearchPanel.setLocGroupVisible(true);
		groupLookupComboBox.setVisible(true);
		lgLabel.setVisible(true);
		groupLookupComboBox.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());

		// Each editable input is handed to addComponentListener, and the setModified(false) that
		// follows starts the freshly built form as unmodified.
		addComponentListener(groupLookupComboBox);
		locationSearchPanel.getCboLocGroup().setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());

		addComponentListener(nameTextField);
		addComponentListener(descriptionTextArea);
		getController().removeTab(descriptionTextArea, nameTextField, cboLocationType);

		addComponentListener(cboLocationType);
		addComponentListener(tagNumFormattedTextField);
		addComponentListener(defaultLocationCheckBox);
		addComponentListener(availableCheckBox);
		addComponentListener(pickableCheckBox);
		addComponentListener(receivableCheckBox);
		addComponentListener(groupLookupComboBox);
		addComponentListener(pnlDefaultCustomer);

		getController().setModified(false);

		//These buttons will react to CTRL + Button Character
		registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
		registerCtrlKeyEvent(deleteButton, KeyEvent.VK_D);
		registerCtrlKeyEvent(saveButton, KeyEvent.VK_S);
		registerCtrlKeyEvent(editButton, KeyEvent.VK_E);
		registerCtrlKeyEvent(autoCreateButton, KeyEvent.VK_O);
		registerCtrlKeyEvent(treeButton, KeyEvent.VK_R);

		//Initialize the search panel
		locationSearchPanel.init(getEveManager(), "Location", "getLocationList");
		locationSearchPanel.getLocationSearchResults().addMouseListener(new MouseAdapter() {
			@Override public void mouseClicked(MouseEvent e) {
				locationSearchResultsMouseClicked(e);
			}
		});
		locationSearchPanel.getLocationSearchResults().addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent evt) {
			}

			@Override
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
					loadSelectedLocation();
				}
			}

			@Override
			public void keyReleased(KeyEvent evt) {

			}
		});

		// Saved layouts are restored last, once every component has been registered above.
		GUIProperties.loadComponents(getModuleName());
	}

	/**
	 * Returns false at once when not connected, without calling the base class. Otherwise it
	 * refreshes both rights flags on every activation, lets the base class activate, runs a search
	 * only if the module reports itself initialized, and returns that same flag.
	 */
	@Override
	public boolean activateModule() {
		if (getEveManager().isConnected()) {
			hasDeleteRights = hasAccess(LocationModule.ACCESS_DELETE);

			hasEditRights = hasAccess(LocationModule.ACCESS_EDIT);
			super.activateModule();
			if (isInitialized()) {
				executeSearch();
			}
			return isInitialized();
		}
		return false;
	}

	public JToolBar getToolBar() {
		return mainToolBar;
	}

	/**
	 * Registers the LOCATION cache list so the cache loads it through the Location service's
	 * getListOfLocations method.
	 */
	public void registerSources() {
		getEveManager().getCacheFBData().registerList(CacheListTypeConst.LOCATION, "Location", "getListOfLocations");
	}

	/**
	 * Deletes every selected search row without a confirmation, sending one deleteLocation request
	 * per row. If a selected row is the record in the form, deleteData also clears the form. The
	 * finally block refreshes the search even when a delete throws, so the list reflects whatever
	 * deletions already went through; for example, three selected rows give three requests and one
	 * search.
	 */
	private void menuItemDeleteActionPerformed() {
		ArrayList<LocationSearchRowData> selObjs = locationSearchPanel.getLocationSearchResults().getSelectedRowsData();
		try {
			for (LocationSearchRowData data : selObjs) {
				int id = data.getID();
				deleteData(id, false);
			}
		}
		finally {
			this.executeSearch();
		}
	}

	/**
	 * Creates the sort-order dialog on first use and reuses it afterwards, positioned over the
	 * main frame.
	 */
	private void treeButtonActionPerformed() {
		//Check to see if we have at least pulled the form up once
		if (locationTreeDialog == null) {
			locationTreeDialog = new LocationTreeDialog(baseFrame, getEveManager());
			locationTreeDialog.setLocationRelativeTo(baseFrame);
		}

		locationTreeDialog.setVisible(true);
	}

	/**
	 * Only the text field changes here; the tag object takes the new number when getData copies
	 * the field into it during a save.
	 */
	private void nextTagNumButtonActionPerformed() {
		//Get the next tag number from the server
		tagNumFormattedTextField.setLong(ClientUtil.getNextTagNum());
	}

	/**
	 * Runs the auto-location wizard, then refreshes the search so that any locations the wizard
	 * created appear in the list.
	 */
	private void autoCreateButtonActionPerformed() {

		AutoLocationWizard wiz = new AutoLocationWizard(getEveManager());
		WizardDialog wd = new WizardDialog(baseFrame, true, wiz);
		wd.setLocationRelativeTo(baseFrame);
		wd.setVisible(true);

		// Release the wizard dialog once it has been closed
		WizardDialog.cleanupWizard(wd);

		executeSearch();
	}

	/**
	 * Keeps the rule that a default location must be active. Ticking Default while Active is clear
	 * is undone with a message, and activeCheckBoxActionPerformed guards the opposite direction.
	 */
	private void defaultLocationCheckBoxActionPerformed() {
		if (!activeCheckBox.isSelected() && defaultLocationCheckBox.isSelected()) {
			UtilGui.showErrorMessageDialog("Cannot set as default a location that is not active.", "Illegal Action");
			defaultLocationCheckBox.setSelected(false);
		}
	}

	/**
	 * Handles each Active toggle. Ticking it, or clearing it for any type other than shipping,
	 * receiving or stock, just marks the form modified. Clearing it on a default location is
	 * undone. For the three checked types the server names the last active location of the
	 * record's group and type, and the change is undone if that is this saved location. The test
	 * uses the type and group stored in locationFPO, not the current combo box values.
	 */
	private void activeCheckBoxActionPerformed() {
		if (!activeCheckBox.isSelected()) {
			if (defaultLocationCheckBox.isSelected()) {
				UtilGui.showErrorMessageDialog("Cannot deactivate a default location.", "Illegal Action");
				activeCheckBox.setSelected(true);
			}
			else if (locationFPO.getTypeId() == LocationTypeConst.SHIPPING.getId()
					|| locationFPO.getTypeId() == LocationTypeConst.RECEIVING.getId()
					|| locationFPO.getTypeId() == LocationTypeConst.STOCK.getId()) {
				//Cannot allow an active location to become inactive if it is the last active
				//location of its group and type.
				//Only shipping, receiving and stock locations are checked; other location
				//types may be made inactive freely.

				// Ask the server if this is okay for there
				EVEvent event = getEveManager().createRequest("Location", "getLastActiveLocationID");
				event.add("locGroupID", locationFPO.getLocationGroupId());
				event.add("locTypeID", locationFPO.getTypeId());

				// A null reply means the server did not answer, and the box keeps the unticked
				// state the user gave it.
				EVEvent response = getEveManager().sendAndWait(event);

				if (response != null) {
					if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
						handleException(response);
					}
					else {
						int locID = response.getInt("id");

						// The id > 0 test means a new, unsaved location is never blocked. For
						// example, stock location 7 in group 2 is blocked when the server returns
						// 7.
						if (locID == locationFPO.getId() && locationFPO.getId() > 0) {
							//Cancel the request. This is the last location of this type
							//deactivate-ing it will screw things up.
							// this is correct for existing locations. new locations must be able to be inactive
							activeCheckBox.setSelected(true);
							DlgExceptionMain.showError(new ExceptionMainFree(CodeObjectConst.LOCATION,
									CodeErrorConst.LAST_ACTIVE_LOCATION,
									new Object[]{cboLocationType.getText()}));
						}
						else {
							getController().setModified(true);
						}
					}
				}
				else {
					showTimeoutMsg();
				}
			}
			else {
				getController().setModified(true);
			}
		}
		else {
			getController().setModified(true);
		}
	}

	/**
	 * A left-button double click loads the selected row. A middle or right click shows the popup,
	 * with Delete enabled only when at least one row is selected.
	 */
	private void locationSearchResultsMouseClicked(MouseEvent evt) {
		switch (evt.getButton()) {
			case MouseEvent.BUTTON1:
				if (evt.getClickCount() == 2) {
					loadSelectedLocation();
				}
				break;

			case MouseEvent.BUTTON2:
			case MouseEvent.BUTTON3:
				boolean enableDelete = (locationSearchPanel.getLocationSearchResults().getSelectedRowsData().size() > 0);
				menuItemDelete.setEnabled(enableDelete);

				popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
				break;
			default:
				break;
		}
	}

	private void editButtonActionPerformed() {
		loadSelectedLocation();
	}

	/**
	 * Saves the layouts first, then clears and disables the form only when connected and
	 * initialized, since clearData needs the table model built by initModule. Clearing the
	 * modified flag before the base close drops any unsaved edits without a prompt from this
	 * method.
	 */
	@Override
	public boolean closeModule() {
		GUIProperties.saveComponents(getModuleName());

		if (getEveManager().isConnected() && isInitialized()) {
			clearData();
			enableControls(false);
		}
		getController().setModified(false);
		return super.closeModule();
	}

	/**
	 * Turns the base class's save prompt into a go or no-go answer. Yes gives the result of
	 * saveLocation, Cancel gives false, and any other answer, such as No, gives true so the caller
	 * may discard the edits and continue.
	 */
	@Override
	public boolean checkForSave() {
		switch (checkForSave(locationFPO.getName())) {
			case JOptionPane.YES_OPTION:
				return saveLocation(); //If failed we don't want to continue

			case JOptionPane.CANCEL_OPTION:
				return false;

			default:
				return true;

		}
	}

	/**
	 * Loads the search selection into the form after offering to save the current record. With no
	 * selection it only shows a message.
	 */
	private void loadSelectedLocation() {
		//Check to see if an item has been selected to be edited
		if (locationSearchPanel.getLocationSearchResults().getSelectedRowCount() == 0) {
			UtilGui.showErrorMessageDialog("Select an item to be edited.", "No Item Selected");
			return;
		}

		// The ID is read before the save prompt, so the search refresh triggered by a save cannot
		// change which record gets loaded.
		int selectedID = locationSearchPanel.getLocationSearchResults().getSelectedID();

		//Check for save before moving on
		switch (checkForSave(locationFPO.getName())) {
			case JOptionPane.YES_OPTION:
				if (!saveLocation()) {
					return; //If failed we don't want to continue
				}
				break;
			case JOptionPane.CANCEL_OPTION:
				return;
			default:
				break;

		}
		//Load the selected location
		loadData(selectedID);

	}

	/**
	 * deleteData asks for confirmation here; the search is refreshed whether or not the user
	 * confirmed. The button is enabled only for a saved record, as enableControls requires an ID
	 * above zero.
	 */
	private void deleteButtonActionPerformed() {
		deleteData(locationFPO.getId(), true);
		executeSearch();
	}

	/**
	 * An unmodified form is not sent to the server at all.
	 */
	private void saveButtonActionPerformed() {
		if (getController().isModified()) {
			saveLocation();
		}
	}

	/**
	 * Runs the base class checkContents, then saveData, and returns false if either fails. On
	 * success it updates the title from the reloaded record and refreshes the search so that
	 * renamed or new locations show.
	 */
	private boolean saveLocation() {
		if (!checkContents()) {
			return false; // checkContent will display an error message if needed.
		}

		boolean retValue = saveData();

		if (retValue) {
			pnlTitle.setDetails(locationFPO.getName());
			executeSearch();
		}
		return retValue;
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure, showing a message,
	 * focusing the offending control and returning false. For example, the name "A-1" passes the
	 * empty check but fails the dash check, before the group or type is examined.
	 */
	private boolean validateRequiredFields() {
		if (Util.isEmpty(nameTextField.getText())) {
			UtilGui.showMessageDialog("Please specify a name.", "Save Error", JOptionPane.ERROR_MESSAGE);
			nameTextField.requestFocusInWindow();
			return false;
		}
		if (nameTextField.getText().contains("-")) {
			UtilGui.showMessageDialog("Dash (-) is a reserved character.", "Save Error", JOptionPane.ERROR_MESSAGE);
			nameTextField.requestFocusInWindow();
			return false;
		}
		if (groupLookupComboBox.getSelectedID() <= 0) {
			UtilGui.showMessageDialog("Please specify a location group.", "Save Error", JOptionPane.ERROR_MESSAGE);
			groupLookupComboBox.requestFocusInWindow();
			return false;
		}
		if (cboLocationType.getSelectedID() <= 0) {
			UtilGui.showMessageDialog("Please specify a location type.", "Save Error", JOptionPane.ERROR_MESSAGE);
			cboLocationType.requestFocusInWindow();
			return false;
		}
		if (cboLocationType.getSelectedConst() == LocationTypeConst.IN_TRANSIT) {
			UtilGui.showMessageDialog("'In Transit' is a reserved type and cannot be used.", "Save Error", JOptionPane.ERROR_MESSAGE);
			cboLocationType.requestFocusInWindow();
			return false;
		}
		if (cboLocationType.getSelectedID() == LocationTypeConst.CONSIGNMENT.getId() && pnlDefaultCustomer.getSelectedID() <= 0) {
			UtilGui.showMessageDialog("Please specify a default customer.", "Save Error", JOptionPane.ERROR_MESSAGE);
			pnlDefaultCustomer.requestFocusInWindow();
			return false;
		}
		return true;
	}

	/**
	 * After any save the user chose, resets the form to a blank stock-type record, enables
	 * editing, fetches a fresh tag number from the server and focuses the name field.
	 */
	private void newButtonActionPerformed() {

		switch (checkForSave(locationFPO.getName())) {
			case JOptionPane.YES_OPTION:
				if (!checkContents()) {
					return; // checkContent will display an error message if needed.
				}
				if (!saveLocation()) {
					return; //If failed we don't want to continue
				}
				break;
			case JOptionPane.CANCEL_OPTION:
				return;
			default:
				break;
		}

		clearData();
		enableControls(true);
		nextTagNumButtonActionPerformed();
		nameTextField.requestFocus();

	}

	/**
	 * Pushes every value of locationFPO, tag and invDataList into the form and rebuilds the
	 * inventory table rows. It leaves the modified flag alone, so callers reset it themselves.
	 * Setting check boxes from code fires no ActionEvent in Swing, so the default and active rules
	 * above do not run here.
	 */
	private void setData() {
		pnlTitle.setDetails(locationFPO.getName());

		nameTextField.setText(locationFPO.getName());
		descriptionTextArea.setText(locationFPO.getDescription());

		cboLocationType.setSelectedID(locationFPO.getTypeId());
		groupLookupComboBox.setSelectedID(locationFPO.getLocationGroupId());
		pnlDefaultCustomer.setSelectedCustomerID(locationFPO.getDefaultCustomerId());

		defaultLocationCheckBox.setSelected(locationFPO.isDefaultFlag());
		activeCheckBox.setSelected(locationFPO.isActiveFlag());

		availableCheckBox.setSelected(locationFPO.isCountedAsAvailable());
		pickableCheckBox.setSelected(locationFPO.isPickable());
		receivableCheckBox.setSelected(locationFPO.isReceivable());

		tagNumFormattedTextField.setLong(tag.getNum());

		ArrayList<LocationInvRowData> rowDataList = new ArrayList<>();

		for (InvQty invQty : invDataList) {
			rowDataList.add(new LocationInvRowData(invQty, this));
		}

		mdlInventoryData.setTableData(rowDataList);
	}

	/**
	 * validate and gather the data from the user
	 *
	 * @return false if an error occurred
	 */
	private boolean getData() {
		if (!validateRequiredFields()) {
			return false;
		}

		//set the values from the view to the FPO
		locationFPO.setName(nameTextField.getText());
		locationFPO.setDescription(descriptionTextArea.getText());

		locationFPO.setTypeId(cboLocationType.getSelectedID());
		// Compared before the FPO is overwritten so the server can tell a group move from an
		// unchanged group; oldLGID keeps the group id from the last load.
		// A cascade retry keeps the flag computed by the first attempt.
		changedLocationGroups = locationFPO.getLocationGroupId() != groupLookupComboBox.getSelectedID()
				|| (cascade && changedLocationGroups);
		locationFPO.setLocationGroupId(groupLookupComboBox.getSelectedID());
		//check the customer value, we don't want to store a -1 ( None ) value

		if (pnlDefaultCustomer.getSelectedCustomerID() > -1) {
			locationFPO.setDefaultCustomerId(pnlDefaultCustomer.getSelectedCustomerID());
		}
		else {
			locationFPO.setDefaultCustomerId(0);
		}

		locationFPO.setDefaultFlag(defaultLocationCheckBox.isSelected());
		locationFPO.setActiveFlag(activeCheckBox.isSelected());

		locationFPO.setPickable(pickableCheckBox.isSelected());
		locationFPO.setReceivable(receivableCheckBox.isSelected());

		locationFPO.setCountedAsAvailable(availableCheckBox.isSelected());

		long tagNum = tagNumFormattedTextField.getLong();

		//Make sure we have a valid tag number.
		if (tagNum <= 0) {
			UtilGui.showErrorMessageDialog("You must specify a tag number greater than zero.", "Invalid Tag");
			return false;
		}

		//Startup tag number validity test if this is a new location
		if (tag.getTagID() < 1 && !ClientUtil.isTagNumUnique(tagNum)) {
			UtilGui.showErrorMessageDialog("You must specify a unique Tag Number.", "Invalid Tag");
			return false;
		}

		tag.setNum(tagNum);

		return true;
	}

	/**
	 * Fetches one location with getLocationDetails and, on a response, replaces the record, its
	 * inventory list and its tag, then redraws the form. Controls stay disabled only for the
	 * built-in in-transit location named "Transit". The group and type IDs are remembered for the
	 * next save, and the form is marked unmodified. An error reply goes to handleException and a
	 * null reply shows the timeout message, with the old state left in place.
	 */
	@Override
	public void loadData(int id) {
		EVEvent event = getEveManager().createRequest("Location", "getLocationDetails");
		event.getSource().setModule(getModuleName());
		event.getSource().setHandler(HANDLER_EDIT);
		event.add("id", id);

		EVEvent response = getEveManager().sendAndWait(event);

		if (response != null) {
			if (response.getMessageType() == MesgConst.MSG_RESPONSE) {

				locationFPO = response.getObject("location", LocationFPO.class);

				invDataList = (ArrayList<InvQty>)response.getObject("invQtyList");
				tag = response.getObject("tag", Tag.class);

				setData();

				// Both the In Transit type and the exact name "Transit" must match; any other In
				// Transit location stays editable.
				if (locationFPO.getTypeId() == LocationTypeConst.IN_TRANSIT.getId() && locationFPO.getName().equals("Transit")) {
					enableControls(false);
				}
				else {
					enableControls(true);
				}

				// Captured after setData so that the next saveData reports the values the server
				// returned, not any later edits.
				oldLGID = locationFPO.getLocationGroupId();
				oldLTypeID = locationFPO.getTypeId();

				getController().setModified(false);
			}
			else {
				handleException(response);
			}

		}
		else {
			showTimeoutMsg();
		}

	}

	/**
	 * Gathers and validates the form through getData, sends updateLocation with the record, the
	 * group-change details, the cascade flag, the old type and the tag, and interprets the reply.
	 * It returns true only for a response message, or when an accepted cascade retry succeeds.
	 */
	private boolean saveData() {

		if (!getData()) {
			return false; //getData gathers all the data from the view and validate's it
		}

		//Setup the event
		EVEvent event = getEveManager().createRequest("Location", "updateLocation");
		event.getSource().setModule(getModuleName());
		event.getSource().setHandler(HANDLER_EDIT);

		try {
			// If packing the objects into the event throws, the error is logged and nothing is
			// sent.
			event.addObject("location", locationFPO);
			event.add("Location Group Changed", changedLocationGroups);
			event.add("Location Group Moved From", oldLGID);
			event.add("cascadeActivationChange", cascade);
			event.add("locOldTypeID", oldLTypeID);
			event.addObject("tag", tag);
		}
		catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			return false;
		}

		EVEvent response = getEveManager().sendAndWait(event);

		if (response != null) {
			switch (response.getMessageType()) {
				case MesgConst.MSG_RESPONSE:
					//Reload the established data
					// this will refresh the tag#
					locationFPO = response.getObject("location", LocationFPO.class);
					// Reloading by the returned ID picks up server-assigned values such as a new
					// record's ID and its tag, and resets the old group and type.
					loadData(locationFPO.getId());
					break;
				case MesgConst.MSG_EXCEPTION:
					EVEventUtil.checkEventForExceptionMain(response, true, LOGGER);

					// error code 13: the location group is not active
					if (response.getInt("errorCode") == 13) {
						int choice = UtilGui.showConfirmDialog("This location's group is not active.  Would you like to activate it?\n " + "Note: Locations can only be activated if their group is active.", "Inactive Location Group", JOptionPane.YES_NO_OPTION);
						if (choice == JOptionPane.YES_OPTION) {
							cascade = true;
							// Recursive save with cascade set so the server may activate the
							// inactive group; cascade is reset afterwards so later saves do not
							// cascade. If the retry fails the outer call still goes on to
							// handleException and setData below.
							boolean saved = saveData();
							cascade = false;
							if (saved) {
								return true;
							}
						}
					}
					handleException(response);
					break;
				default:
					handleException(response);
			}

			// Reached for every non-null response, including error codes; the view is redrawn
			// from locationFPO, the modified flag is cleared only on success, and only success
			// returns true.
			setData();
			getController().setModified(response.getMessageType() != MesgConst.MSG_RESPONSE);
			return response.getMessageType() == MesgConst.MSG_RESPONSE;
		}
		else {
			showTimeoutMsg();
		}
		return false;

	}

	private void deleteData(int locationID, boolean ask) {
		// The confirmation names the record in the form, which matches locationID when ask is true
		// because only the Delete button passes true, with the current ID.
		if (ask && (UtilGui.showConfirmDialog("Are you sure that you want to delete " + locationFPO.getName() + "?", "Delete Location", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)) {
			return;
		}

		EVEvent event = getEveManager().createRequest("Location", "deleteLocation");
		event.getSource().setModule(getModuleName());
		event.getSource().setHandler(HANDLER_DELETE);
		event.add("id", locationID);

		EVEvent response = getEveManager().sendAndWait(event);

		if (response != null) {
			if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
				// Only deleting the record in the form clears it. For example, deleting location 5
				// from the popup while location 9 is shown leaves the form unchanged.
				if (locationID == locationFPO.getId()) {
					//If we just deleted the current item, then clear everything
					clearData();
					getController().setModified(false);
					enableControls(false);
				}
			}
			else {
				handleException(response);
			}
		}
		else {
			showTimeoutMsg();
		}
	}

	/**
	 * Resets the form to a new record with default values and the stock type, a blank tag and no
	 * inventory. It empties the table and redraws, but leaves the modified flag and the control
	 * states to the caller.
	 */
	private void clearData() {
		locationFPO = new LocationFPO();
		locationFPO.setDefaultValues();
		locationFPO.setTypeId(LocationTypeConst.STOCK.getId());

		tag = setupBlankTag();
		invDataList = new ArrayList<>();

		mdlInventoryData.clearData();
		setData();
	}

	/**
	 * Builds an unsaved tag whose location has default values; both the field initialiser and
	 * clearData use it, so a blank form always has a non-null tag.
	 */
	private Tag setupBlankTag() {
		Location location = new LocationImpl();
		location.setDefaultValues();
		Tag tag = new TagImpl();
		tag.setLocation(location);
		return tag;
	}

	@Override
	public void executeSearch() {
		locationSearchPanel.executeSearch();
	}

	private void showTimeoutMsg() {
		UtilGui.showErrorMessageDialog("Unable to communicate with the server. Please try again or contact system admin.", "Server Timeout");
	}

	/**
	 * Delete needs delete rights, a true argument and a saved record (ID above zero); every other
	 * control needs a true argument and edit rights. For example, true with edit rights missing,
	 * delete rights present and ID 4 enables only Delete. The View, New, Auto Create and Sort
	 * Order buttons are not touched here.
	 */
	public void enableControls(boolean value) {
		deleteButton.setEnabled(hasDeleteRights && value && locationFPO.getId() > 0);
		value = value && hasEditRights;
		nameTextField.setEnabled(value);
		descriptionTextArea.setEnabled(value);
		cboLocationType.setEnabled(value);
		defaultLocationCheckBox.setEnabled(value);
		groupLookupComboBox.setEnabled(value);
		pnlDefaultCustomer.setEnabled(value);
		tagNumFormattedTextField.setEnabled(value);
		nextTagNumButton.setEnabled(value);
		activeCheckBox.setEnabled(value);
		pickableCheckBox.setEnabled(value);
		receivableCheckBox.setEnabled(value);
		availableCheckBox.setEnabled(value);
		saveButton.setEnabled(value);
	}

	@Override
	public String getModuleName() {
		return "Location";
	}

	public String getModuleIconClassPath() {
		return moduleIconName;
	}

	public int getMenuItemPreferredLocation() {
		return 50;
	}

	/**
	 * Handles replies arriving as events rather than through sendAndWait. An Edit reply replaces
	 * and redraws the record; if reading it throws, the error is logged and the previous record is
	 * redrawn. A List reply needs no action, and a Delete reply clears the form whichever location
	 * was deleted and refreshes the search. Exception messages go to handleException and count as
	 * handled, while any other message type returns false.
	 */
	public boolean handleEvent(EVEvent event) {
		boolean success = false;
		switch (event.getMessageType()) {
			case MesgConst.MSG_RESPONSE:
				String handler = event.getDestination().getHandler();
				switch (handler) {
					case HANDLER_EDIT:
						try {
							locationFPO = event.getObject("location", LocationFPO.class);
						}
						catch (Exception e) {
							LOGGER.log(Level.ERROR, e.getMessage(), e);
						}
						setData();

						enableControls(true);
						getController().setModified(false);
						success = true;
						break;
					case HANDLER_LIST:
						success = true;
						break;
					case HANDLER_DELETE:
						clearData();
						executeSearch();
						getController().setModified(false);
						success = true;
					default:
						break;
				}
				break;
			case MesgConst.MSG_EXCEPTION:
				handleException(event);
				success = true;
				break;
		}
		return success;
	}

	/**
	 * Builds the widget tree. The split pane holds the search side (a titled panel with the search
	 * panel and a View button) and the detail side (a title bar over General and Inventory tabs).
	 * The toolbar and popup menu are built but not added to this panel; getToolBar and the mouse
	 * handler expose them.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		splLocationSearch = new FBSplitPane();
		leftPanel = new javax.swing.JPanel();
		pnlSearchTitle = new IconTitleBorderPanel();
		searchPanel = new javax.swing.JPanel();
		locationSearchPanel = new LocationSearchPanel();
		search = new javax.swing.JPanel();
		editButton = new javax.swing.JButton();
		rightPanel = new javax.swing.JPanel();
		pnlTitle = new com.peldatec.common.swing.swingutil.RefreshTitlePanel();
		contentPanel = new javax.swing.JPanel();
		itemDetailsPanel = new javax.swing.JPanel();
		itemDetailsTabbedPane = new com.dortevia.gui.misc.FBTabbedPane();
		generalPanel = new javax.swing.JPanel();
		generalContentPanel = new javax.swing.JPanel();
		jLabel4 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		jLabel14 = new javax.swing.JLabel();
		nameTextField = new com.dortevia.gui.textfield.FBTextField();
		defaultLocationCheckBox = new javax.swing.JCheckBox();
		cboLocationType = new com.dortevia.gui.combobox.FBConstComboBox();
		lgLabel = new javax.swing.JLabel();
		jScrollPane2 = new javax.swing.JScrollPane();
		descriptionTextArea = new com.dortevia.gui.textfield.FBTextArea();
		// Caps the description at 252 characters, alongside the 30-character name cap set in
		// initModule.
		descriptionTextArea.setMaxCharacters(252);
		groupLookupComboBox = new com.dortevia.gui.combobox.FBComboBox();
		availableCheckBox = new javax.swing.JCheckBox();
		activeCheckBox = new javax.swing.JCheckBox();
		pickableCheckBox = new javax.swing.JCheckBox();
		receivableCheckBox = new javax.swing.JCheckBox();
		tagNumFormattedTextField = new com.dortevia.gui.textfield.FBTextFieldInt();
		jLabel1 = new javax.swing.JLabel();
		lblDefaultCustomer = new javax.swing.JLabel();
		pnlDefaultCustomer = new PPStringCustomerID();
		nextTagNumButton = new javax.swing.JButton();
		vSpacer1 = new javax.swing.JPanel(null);
		inventoryPanel = new javax.swing.JPanel();
		inventoryScrollPane = new javax.swing.JScrollPane();
		tblInventoryData = new com.dortevia.gui.table.FBTable();
		mainToolBar = new javax.swing.JToolBar();
		newButton = new com.dortevia.gui.button.FBMainToolbarButton();
		saveButton = new com.dortevia.gui.button.FBMainToolbarButton();
		deleteButton = new com.dortevia.gui.button.FBMainToolbarButton();
		jSeparator1 = new javax.swing.JSeparator();
		autoCreateButton = new com.dortevia.gui.button.FBMainToolbarButton();
		treeButton = new com.dortevia.gui.button.FBMainToolbarButton();
		popupMenu = new javax.swing.JPopupMenu();
		menuItemDelete = new javax.swing.JMenuItem();

		setName("this"); // NOI18N
		setLayout(new java.awt.BorderLayout());

		splLocationSearch.setOneTouchExpandable(true);
		splLocationSearch.setFocusable(false);
		splLocationSearch.setName("splLocationSearch"); // NOI18N

		leftPanel.setMinimumSize(new java.awt.Dimension(215, 157));
		leftPanel.setPreferredSize(new java.awt.Dimension(215, 67));
		leftPanel.setName("leftPanel"); // NOI18N
		leftPanel.setLayout(new java.awt.BorderLayout());

		pnlSearchTitle.setTitle("Search");
		pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
		pnlSearchTitle.setName("pnlSearchTitle"); // NOI18N
		pnlSearchTitle.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).columnWidths = new int[] {
			0,
			0
		};
		((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).rowHeights = new int[] {
			0,
			0
		};
		((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).columnWeights = new double[] {
			1.0,
			1.0E-4
		};
		((java.awt.GridBagLayout)pnlSearchTitle.getLayout()).rowWeights = new double[] {
			1.0,
			1.0E-4
		};

		searchPanel.setName("LocationSearchPnl"); // NOI18N
		searchPanel.setLayout(new java.awt.BorderLayout());

		locationSearchPanel.setName("locationSearchPanel"); // NOI18N
		searchPanel.add(locationSearchPanel, java.awt.BorderLayout.CENTER);

		search.setName("LocationSearchButtonPnl"); // NOI18N
		search.setPreferredSize(new java.awt.Dimension(10, 35));
		search.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		editButton.setMnemonic('i');
		editButton.setText("View");
		editButton.setToolTipText("View the selected location");
		editButton.setName("LocationSearchEditBtn"); // NOI18N
		editButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editButtonActionPerformed();
			}
		});
		search.add(editButton);

		searchPanel.add(search, java.awt.BorderLayout.SOUTH);

		pnlSearchTitle.add(searchPanel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		leftPanel.add(pnlSearchTitle, java.awt.BorderLayout.CENTER);

		splLocationSearch.setLeftComponent(leftPanel);

		rightPanel.setName("rightPanel"); // NOI18N
		rightPanel.setLayout(new java.awt.BorderLayout());

		pnlTitle.setBorder(new javax.swing.border.EtchedBorder());
		pnlTitle.setName("LocationTitlePnl"); // NOI18N
		pnlTitle.setModuleIcon(new javax.swing.ImageIcon(getClass().getResource("/module/location32.png"))); // NOI18N
		pnlTitle.setModuleTitle("Location Details:");
		rightPanel.add(pnlTitle, java.awt.BorderLayout.NORTH);

		contentPanel.setName("contentPanel"); // NOI18N
		contentPanel.setLayout(new java.awt.BorderLayout());

		itemDetailsPanel.setPreferredSize(new java.awt.Dimension(10, 325));
		itemDetailsPanel.setName("itemDetailsPanel"); // NOI18N
		itemDetailsPanel.setLayout(new java.awt.BorderLayout());

		itemDetailsTabbedPane.setName("itemDetailsTabbedPane"); // NOI18N

		generalPanel.setName("LocationGeneraTab"); // NOI18N
		generalPanel.setLayout(new java.awt.BorderLayout());

		generalContentPanel.setBorder(new javax.swing.border.EmptyBorder(10, 10, 10, 10));
		generalContentPanel.setName("generalContentPanel"); // NOI18N
		// The General tab lays out labels in column 0 and inputs in columns 1 and 2, across rows 0
		// to 11. Only column 2 and row 11 carry weight, so extra width goes to the inputs and
		// extra height to the bottom spacer.
		generalContentPanel.setLayout(new java.awt.GridBagLayout());
		((java.awt.GridBagLayout)generalContentPanel.getLayout()).columnWidths = new int[] {
			0,
			0,
			26
		};
		((java.awt.GridBagLayout)generalContentPanel.getLayout()).rowHeights = new int[] {
			0,
			45,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			0
		};
		((java.awt.GridBagLayout)generalContentPanel.getLayout()).columnWeights = new double[] {
			0.0,
			0.0,
			1.0
		};
		((java.awt.GridBagLayout)generalContentPanel.getLayout()).rowWeights = new double[] {
			0.0,
			0.0,
			0.0,
			0.0,
			0.0,
			0.0,
			0.0,
			0.0,
			0.0,
			0.0,
			0.0,
			1.0
		};

		jLabel4.setText("Description:");
		jLabel4.setName("LocationGeneralDescriptionLbl"); // NOI18N
		generalContentPanel.add(jLabel4, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		jLabel5.setText("Type:");
		jLabel5.setName("LocationGeneralTypeLbl"); // NOI18N
		generalContentPanel.add(jLabel5, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		jLabel14.setText("Name:");
		jLabel14.setName("LocationGeneralNameLbl"); // NOI18N
		generalContentPanel.add(jLabel14, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		nameTextField.setToolTipText("Enter the name of this location.");
		nameTextField.setMinimumSize(new java.awt.Dimension(100, 21));
		nameTextField.setName("LocationGeneralNameTxt"); // NOI18N
		nameTextField.setPreferredSize(new java.awt.Dimension(100, 21));
		generalContentPanel.add(nameTextField, new java.awt.GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		defaultLocationCheckBox.setText("Default location for this location type and group");
		defaultLocationCheckBox.setToolTipText("Is this the default location for this type.");
		defaultLocationCheckBox.setName("LocationGeneralDefaultLocationChk"); // NOI18N
		defaultLocationCheckBox.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				defaultLocationCheckBoxActionPerformed();
			}
		});
		generalContentPanel.add(defaultLocationCheckBox, new java.awt.GridBagConstraints(1, 6, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		cboLocationType.setMinimumSize(new java.awt.Dimension(150, 21));
		cboLocationType.setName("LocationGeneralTypeCbo"); // NOI18N
		cboLocationType.setPreferredSize(new java.awt.Dimension(150, 21));
		cboLocationType.setToolTipText("Select the type of location this is.");
		generalContentPanel.add(cboLocationType, new java.awt.GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		lgLabel.setText("Location Group:");
		lgLabel.setName("LocationGeneralLocationGroupLbl"); // NOI18N
		generalContentPanel.add(lgLabel, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		jScrollPane2.setName("LocationGeneralDescriptionScr"); // NOI18N

		descriptionTextArea.setRows(2);
		descriptionTextArea.setToolTipText("Descriptive text about this location.");
		descriptionTextArea.setName("LocationGeneralDescriptionTxa"); // NOI18N
		jScrollPane2.setViewportView(descriptionTextArea);

		generalContentPanel.add(jScrollPane2, new java.awt.GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		groupLookupComboBox.setMinimumSize(new java.awt.Dimension(150, 21));
		groupLookupComboBox.setName("LocationGeneralLocationGroupCbo"); // NOI18N
		groupLookupComboBox.setPreferredSize(new java.awt.Dimension(150, 21));
		groupLookupComboBox.setToolTipText("Select the location group for this location.");
		generalContentPanel.add(groupLookupComboBox, new java.awt.GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		availableCheckBox.setText("Available for Sale");
		availableCheckBox.setName("LocationGeneralAvailableChk"); // NOI18N
		generalContentPanel.add(availableCheckBox, new java.awt.GridBagConstraints(1, 7, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		activeCheckBox.setText("Active");
		activeCheckBox.setName("LocationGeneralActiveChk"); // NOI18N
		activeCheckBox.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				activeCheckBoxActionPerformed();
			}
		});
		generalContentPanel.add(activeCheckBox, new java.awt.GridBagConstraints(1, 8, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		pickableCheckBox.setText("Pickable");
		pickableCheckBox.setName("LocationGeneralPickableChk"); // NOI18N
		generalContentPanel.add(pickableCheckBox, new java.awt.GridBagConstraints(1, 9, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		receivableCheckBox.setText("Receivable");
		receivableCheckBox.setName("LocationGeneralReceivableChk"); // NOI18N
		generalContentPanel.add(receivableCheckBox, new java.awt.GridBagConstraints(1, 10, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		tagNumFormattedTextField.setToolTipText("Enter a unique tag number.");
		tagNumFormattedTextField.setMinimumSize(new java.awt.Dimension(30, 19));
		tagNumFormattedTextField.setName("LocationGeneralTagNumTxt"); // NOI18N
		tagNumFormattedTextField.setPreferredSize(new java.awt.Dimension(150, 19));
		tagNumFormattedTextField.setGroupingUsed(false);
		// The tag field takes only column 1 so that the Generate button can sit in column 2 of the
		// same row.
		generalContentPanel.add(tagNumFormattedTextField, new java.awt.GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		jLabel1.setText("Tag:");
		jLabel1.setName("LocationGeneralTagLbl"); // NOI18N
		generalContentPanel.add(jLabel1, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		lblDefaultCustomer.setText("Default Customer:");
		lblDefaultCustomer.setName("LocationGeneralDefaultCustomerLbl"); // NOI18N
		generalContentPanel.add(lblDefaultCustomer, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

		pnlDefaultCustomer.setName("jinDefaultCustomer"); // NOI18N
		generalContentPanel.add(pnlDefaultCustomer, new java.awt.GridBagConstraints(1, 4, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		nextTagNumButton.setText("Generate");
		nextTagNumButton.setToolTipText("Generate a new tag number.");
		nextTagNumButton.setMaximumSize(new java.awt.Dimension(100, 21));
		nextTagNumButton.setMinimumSize(new java.awt.Dimension(90, 21));
		nextTagNumButton.setName("LocationGeneralTagGenerateBtn"); // NOI18N
		nextTagNumButton.setPreferredSize(new java.awt.Dimension(90, 21));
		nextTagNumButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nextTagNumButtonActionPerformed();
			}
		});
		generalContentPanel.add(nextTagNumButton, new java.awt.GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.VERTICAL, new java.awt.Insets(0, 0, 5, 0), 0, 0));

		vSpacer1.setName("vSpacer1"); // NOI18N
		// The spacer fills row 11, the only weighted row, so the controls stay packed at the top
		// when the tab grows taller.
		generalContentPanel.add(vSpacer1, new java.awt.GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 5), 0, 0));

		generalPanel.add(generalContentPanel, java.awt.BorderLayout.CENTER);

		itemDetailsTabbedPane.addTab("General", null, generalPanel, "");

		inventoryPanel.setName("LocationInventoryTab"); // NOI18N
		inventoryPanel.setLayout(new java.awt.GridBagLayout());

		inventoryScrollPane.setName("LocationInventoryScr"); // NOI18N

		tblInventoryData.setName("tblInventoryData"); // NOI18N
		inventoryScrollPane.setViewportView(tblInventoryData);

		inventoryPanel.add(inventoryScrollPane, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

		// This tab shows tblInventoryData, whose rows come from mdlInventoryData, which initModule
		// creates after this method returns.
		itemDetailsTabbedPane.addTab("Inventory", inventoryPanel);

		itemDetailsPanel.add(itemDetailsTabbedPane, java.awt.BorderLayout.CENTER);

		contentPanel.add(itemDetailsPanel, java.awt.BorderLayout.CENTER);

		rightPanel.add(contentPanel, java.awt.BorderLayout.CENTER);

		splLocationSearch.setRightComponent(rightPanel);

		add(splLocationSearch, java.awt.BorderLayout.CENTER);

		// The toolbar is fixed in place and is not added to this panel; the host obtains it
		// through getToolBar.
		mainToolBar.setFloatable(false);
		mainToolBar.setRollover(true);
		mainToolBar.setName("LocationMainToolbar"); // NOI18N

		newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png"))); // NOI18N
		newButton.setText("New");
		newButton.setToolTipText("Create a new location.");
		newButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		newButton.setIconTextGap(0);
		newButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		newButton.setName("LocationToolbarMainBtn"); // NOI18N
		newButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		newButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				newButtonActionPerformed();
			}
		});
		mainToolBar.add(newButton);

		saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png"))); // NOI18N
		saveButton.setText("Save");
		saveButton.setToolTipText("Save any changes to the current location.");
		saveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		saveButton.setIconTextGap(0);
		saveButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		saveButton.setName("LocationMainSaveBtn"); // NOI18N
		saveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveButtonActionPerformed();
			}
		});
		mainToolBar.add(saveButton);

		deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png"))); // NOI18N
		deleteButton.setText("Delete");
		deleteButton.setToolTipText("Delete the current location.");
		deleteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		deleteButton.setIconTextGap(0);
		deleteButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		deleteButton.setName("LocationMainDeleteBtn"); // NOI18N
		deleteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		deleteButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteButtonActionPerformed();
			}
		});
		mainToolBar.add(deleteButton);

		jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
		jSeparator1.setMaximumSize(new java.awt.Dimension(5, 50));
		jSeparator1.setName("jSeparator1"); // NOI18N
		mainToolBar.add(jSeparator1);

		autoCreateButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/others/rop.png"))); // NOI18N
		autoCreateButton.setText("Auto Create");
		autoCreateButton.setToolTipText("Automatically create locations based upon some naming convention.");
		autoCreateButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		autoCreateButton.setIconTextGap(0);
		autoCreateButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		autoCreateButton.setName("LocationMainAutoCreateBtn"); // NOI18N
		autoCreateButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		autoCreateButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				autoCreateButtonActionPerformed();
			}
		});
		mainToolBar.add(autoCreateButton);

		treeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon24/toolbar/others/sort_order.png"))); // NOI18N
		treeButton.setText("Sort Order");
		treeButton.setToolTipText("Location Sort Order");
		treeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		treeButton.setIconTextGap(0);
		treeButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		treeButton.setName("LocationMainTreeBtn"); // NOI18N
		treeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		treeButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				treeButtonActionPerformed();
			}
		});
		mainToolBar.add(treeButton);

		popupMenu.setName("popupMenu"); // NOI18N

		menuItemDelete.setText("Delete");
		menuItemDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png"))); // NOI18N
		menuItemDelete.setName("menuItemDelete"); // NOI18N
		// The popup's Delete item deletes all selected search rows through
		// menuItemDeleteActionPerformed, with no confirmation step.
		menuItemDelete.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				menuItemDeleteActionPerformed();
			}
		});
		popupMenu.add(menuItemDelete);
	}

}
