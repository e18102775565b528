/*
 * Backs a setup screen for carriers and their services: a search list on the left, a detail form
 * with General and Memo tabs on the right, and a toolbar with New, Save and Delete. Choosing a
 * search row goes through saveAnyChanges, then loadData sends a blocking request whose response is
 * routed by handleEvent to a load, save or delete handler; each handler replaces the carrier
 * field, refills the form and service table, and sets which controls are enabled. Saving runs the
 * other way: getData copies the form into the carrier, saveCarrier checks the name and sends the
 * carrier, service rows and memos together. The carrier field, the hadErrors flag and the
 * controller's modified flag are shared across these steps, and initModule must run before any
 * handler because it builds the widgets and the service table model.
 */
package com.peldatec.client.modules.carrier;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.carrier.dialogs.CarrierServiceDialog;
import com.peldatec.client.modules.carrier.panels.CarrierSearchPanel;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.CarrierModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.shipping.CarrierServiceFpo;
import com.dortevia.fbo.Carrier;
import com.dortevia.fbo.impl.CarrierImpl;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSelectionListener;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;

/**
 * Client side of the Carrier Module.
 * 
 */
public class CarrierModuleClient extends ClientModuleImpl {
		

	private static final String moduleIconName = "/module/carrier48.png";
	/**
	 * Handler names put on outgoing requests; handleEvent compares them with the response's
	 * destination handler to pick the load, delete or save branch, and HANDLER_LIST is passed to
	 * the search panel.
	 */
	public static final String HANDLER_LIST = "List";
	public static final String HANDLER_DELETE = "Delete";
	public static final String HANDLER_LOAD = "Load";
	public static final String HANDLER_SAVE = "Save";
	/**
	 * Refreshed on each activateModule from the module's access checks; enableControls and
	 * saveAnyChanges read them, so both stay false until the module has been activated once.
	 */
	private boolean hasEditRights = false;
	private boolean hasDeleteRights = false;
	private int menuItemPreferredLocation = 10;
	/**
	 * Starts as an empty carrier so that getName, getID and isReadOnly can be read before anything
	 * is loaded; the load, save, delete and New paths replace it.
	 */
	private Carrier carrier = new CarrierImpl();
	/**
	 * Created in initModule once tblService exists; it holds the service rows that getServiceList
	 * sends with each save.
	 */
	private FBTableModel<CarrierServiceRowData> mdlService;
	
	/**
	 * Places the module in the setup menu group.
	 */
	public CarrierModuleClient() {
		super();
		setMenuGroup(MenuGroupNameConst.SETUP);
	}
	
	/**
	 * The toolbar is built in initComponents but never added to this panel's layout; callers get
	 * it from here.
	 */
	public JToolBar getToolBar() {
		return mainToolBar;
	}

	/**
	 * Returns the loaded carrier's ID only when it is positive, so a new, unsaved carrier falls
	 * back to the superclass value.
	 */
	@Override
	public int getObjectId() {
		if (carrier != null && carrier.getID() > 0)
			return carrier.getID();
		return super.getObjectId();
	}	

	/**
	 * Widgets are created first because every later step in this method configures or registers
	 * them.
	 */
	@Override
	protected void initModule() {
		super.initModule();

		// The length caps are 60 for the name, 256 for the description and 4 for the SCAC code.
		initComponents();

		defaultHelpPath = "carriermod";

		// Setup control attributes
		nameTextField.setMaxCharacters(60);
		descriptionTextArea.setMaxCharacters(256);
		txtSCAC.setMaxCharacters(4);
		
		// The model binds tblService to the row settings of CarrierServiceRowData and must exist
		// before enableControls, which reads its selection.
		mdlService = new FBTableModel<CarrierServiceRowData>(tblService, CarrierServiceRowData.getSettings());

		// Handle security access
		if (!hasAccess(CarrierModule.ACCESS_EDIT)) {
			// enableControls never touches newButton, so this rights check is the only thing that
			// disables New; Save and Delete are set again by enableControls on every call.
			saveButton.setToolTipText("Insufficient rights to access this ");
			saveButton.setEnabled(false);
			newButton.setToolTipText("Insufficient rights to access this ");
			newButton.setEnabled(false);
		}

		if (!hasAccess(CarrierModule.ACCESS_DELETE)) {
			deleteButton.setToolTipText("Insufficient rights to access this ");
			deleteButton.setEnabled(false);
		}

		// Starts with no carrier loaded, so editing, saving and deleting are all off until a load
		// or New.
		enableControls(false);

		// The memo panel is tied to the carrier table name so that its memos load and store with
		// this record type.
		memoPanel.init(getEveManager(), getModuleName(), reportViewer, RecordTypeConst.CARRIER.getTableName());

		// key events for buttons
		registerCtrlKeyEvent(newButton, KeyEvent.VK_N);
		// Ctrl+N, Ctrl+D, Ctrl+S and Ctrl+E trigger New, Delete, Save and View.
		registerCtrlKeyEvent(deleteButton, KeyEvent.VK_D);
		registerCtrlKeyEvent(saveButton, KeyEvent.VK_S);
		registerCtrlKeyEvent(editButton, KeyEvent.VK_E);
		
		// Ctrl+Shift+A and Ctrl+Shift+X add and delete services.
		ButtonAction.registerCtrlShiftKeyEvent(btnNewService, KeyEvent.VK_A);
		ButtonAction.registerCtrlShiftKeyEvent(btnDeleteService, KeyEvent.VK_X);

		// Registration comes after the text fields have been set up, and it ends by clearing the
		// modified flag, so setup does not count as an unsaved change.
		registerController();
		
		// Both components are registered before loadComponents at the end of this method, which
		// restores the saved state of every registered component; closeModule saves it.
		GUIProperties.registerComponent(mdlService, getModuleName());
		GUIProperties.registerComponent(splCarrierSearch, getModuleName());
		
		// Search results are requested under HANDLER_LIST.
		carrierSearchPanel1.init(getEveManager(), getModuleName(), CarrierModuleClient.HANDLER_LIST);
		// A double click on a result row loads that carrier, going through the same save prompt as
		// the View button.
		carrierSearchPanel1.getPagedSearchPanel().addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) {
					loadSelectedCarrier();
				}
			}
		});

		// Enter in the result list also loads the selected carrier; the other two key callbacks do
		// nothing.
		carrierSearchPanel1.getPagedSearchPanel().addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent evt) {

			}

			@Override
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
					loadSelectedCarrier();
				}
			}
			
			@Override
			public void keyReleased(KeyEvent evt) {
				
			}
		});
		
		GUIProperties.loadComponents(getModuleName());
	}

	/**
	 * Hooks the memo tab and the four editable fields into the superclass's change tracking, then
	 * resets the modified flag.
	 */
	private void registerController() {		
		addComponentListener(memo1Panel);
		addComponentListener(nameTextField);
		addComponentListener(txtSCAC);
		addComponentListener(descriptionTextArea);
		addComponentListener(activeCheckBox);	
		
		getController().setModified(false);
	}
	
	/**
	 * Set the data in the form to the data currently in memory.
	 */
	private void setData() {
		// Copies the carrier into the title and fields, then clears the modified flag so that
		// filling the form is not seen as a user edit.
		pnlTitle.setDetails(carrier.getName());
		nameTextField.setText(carrier.getName());
		txtSCAC.setText(carrier.getScac());
		descriptionTextArea.setText(carrier.getDescription());
		activeCheckBox.setSelected(carrier.isActiveFlag());
		getController().setModified(false);
	}

	/**
	 * Get the data from the form and place in memory.
	 */
	private void getData() {
		// Text values are trimmed before they are stored, so a name of only spaces becomes empty
		// and fails the check in saveCarrier.
		carrier.setName(nameTextField.getText().trim());
		carrier.setScac(txtSCAC.getText().trim());
		carrier.setDescription(descriptionTextArea.getText().trim());
		
		// handle an inactive notification
		final String activeTitle = "Inactivate carrier?";
		final String activeMsg = "Are you sure you want to make this carrier inactive?";
		// Turning a carrier off needs a yes from the user; if they answer no, the flag keeps its
		// old value. Turning it back on is applied with no prompt, and if the box matches the flag
		// nothing changes.
		if (carrier.isActiveFlag() && activeCheckBox.isSelected() == false) {
			if (checkOptionDialog(activeMsg, activeTitle)) {
				carrier.setActiveFlag(activeCheckBox.isSelected());
			}
		} else if (!carrier.isActiveFlag() && activeCheckBox.isSelected()) {
			carrier.setActiveFlag(activeCheckBox.isSelected());
		}

	}

	/**
	 * True only when the dialog returns 0, the YES_OPTION index for a yes/no dialog.
	 */
	private boolean checkOptionDialog(String msg, String title) {
		return (0 == UtilGui.showConfirmDialog(msg, title, JOptionPane.YES_NO_OPTION));
	}
	
	/**
	 * Shows an error and stops when no result row is selected; otherwise it loads the selected ID
	 * only if saveAnyChanges lets the switch go ahead.
	 */
	private void loadSelectedCarrier() {
		if (carrierSearchPanel1.getPagedSearchPanel().getSelectedRowCount() == 0) {
			UtilGui.showMessageDialog("Select an item to be edited.",
									  "No Item Selected",
									  JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The ID is read before the save prompt, because a save refreshes the search list through
		// handleSaveResponse.
		final int selectedID = carrierSearchPanel1.getPagedSearchPanel().getSelectedID();

		if (saveAnyChanges()) {
			loadData(selectedID);
		}

	}
	
	@Override
	public void loadData(int objectId) {
		// Asks for one carrier's details and its service list, and blocks until the reply comes
		// back.
		EVEvent request = getEveManager().createRequest("Carrier", "getCarrierDetails");
		request.getSource().setModule(getModuleName());
		request.getSource().setHandler(HANDLER_LOAD);
		request.add("ID", objectId);
		// The reply goes through handleEvent, which calls handleLoadResponse for a response or
		// handleException for an error.
		handleEvent(getEveManager().sendAndWait(request));
	}

	/**
	 * Replaces the carrier with the one in the response, then fills the memos, form and service
	 * table before enabling the controls, because enableControls reads the new carrier's ID and
	 * read-only flag.
	 */
	private boolean handleLoadResponse(EVEvent response) {
		carrier = response.getObject(KeyConst.CARRIER, Carrier.class);		
		memoPanel.load(response, carrier.getID(), "Carrier: " + carrier.getName());
		setData();
		populateServiceTable(response.getList(KeyConst.CARRIER_SERVICE_LIST, CarrierServiceFpo.class));
		enableControls(true);
		
		// A read-only carrier still loads; the notice only explains why enableControls left its
		// fields disabled.
		if (carrier.isReadOnly()) {
			UtilGui.showMessageDialog("This carrier is read only.",
					"Read Only", JOptionPane.INFORMATION_MESSAGE);
		}
		return true;
	}

	/**
	 * Same refresh as a load, using the saved carrier the server sent back; it then reruns the
	 * search so that a new or renamed carrier shows up in the list.
	 */
	private boolean handleSaveResponse(EVEvent response) {
		carrier = response.getObject(KeyConst.CARRIER, Carrier.class);
		memoPanel.load(response, carrier.getID(), "Carrier: " + carrier.getName());
		setData();
		populateServiceTable(response.getList(KeyConst.CARRIER_SERVICE_LIST, CarrierServiceFpo.class));
		enableControls(true);
		getController().setModified(false);
		executeSearch();
		return true;
	}
	
	/**
	 * Rebuilds the table from the response's service list; each row gets the module's controller.
	 * The first row is selected only when the list has rows.
	 */
	private void populateServiceTable(List<CarrierServiceFpo> serviceList) {
		List<CarrierServiceRowData> rowList = new ArrayList<CarrierServiceRowData>();
		for (CarrierServiceFpo service : serviceList) {
			rowList.add(new CarrierServiceRowData(service, getController()));
		}
		
		mdlService.setTableData(rowList);
		if (!Util.isEmpty(rowList)) {
			mdlService.setSelectedFirstRow();
		}
	}

	/**
	 * Puts an empty carrier back in place, clears memos, form and services, disables editing and
	 * refreshes the list so the deleted carrier disappears.
	 */
	private boolean handleDeleteResponse() {
		carrier = new CarrierImpl();
		memoPanel.clearMemos();
		setData();
		mdlService.clearData();
		enableControls(false);
		executeSearch();
		return true;
	}

	/**
	 * Reruns the search panel's current query.
	 */
	@Override
	public void executeSearch() {
		carrierSearchPanel1.getPagedSearchPanel().executeSearch();
	}	

	/**
	 * Decides which controls are enabled from the caller's flag, the stored rights and the
	 * carrier. Delete needs delete rights, a carrier that is not read-only and a positive ID, so a
	 * new unsaved carrier cannot be deleted. The form fields also need edit rights and a carrier
	 * that is not read-only. For example, a user with edit rights viewing a read-only carrier gets
	 * disabled fields, but New Service, the memos and Save stay enabled.
	 */
	public void enableControls(boolean editable) {
		
		deleteButton.setEnabled(editable && hasDeleteRights 
				&& ! carrier.isReadOnly() && carrier.getID() > 0);
		
		// From here on, editable also means that the user holds edit rights.
		editable = editable && hasEditRights;
		
		final boolean generalEdit = ! carrier.isReadOnly() && editable;
		
		nameTextField.setEnabled(generalEdit);
		txtSCAC.setEnabled(generalEdit);
		descriptionTextArea.setEnabled(generalEdit);
		activeCheckBox.setEnabled(generalEdit);
		
		btnNewService.setEnabled(editable);
		// Delete Service also needs at least one selected row; tblServiceSelectionChanged keeps
		// this up to date as the selection changes.
		btnDeleteService.setEnabled(editable && !Util.isEmpty(mdlService.getSelectedRowsData()));
		
		memoPanel.setEnabled(editable);
		saveButton.setEnabled(editable);
	}

	/**
	 * Activates the module, refreshing the access rights and, once the module
	 * is initialized, the search results.
	 * 
	 */
	@Override
	public boolean activateModule() {
		// Does nothing and returns false while disconnected; otherwise the rights are re-read on
		// every activation.
		if (getEveManager().isConnected()) {
			super.activateModule();
			hasEditRights = hasAccess(CarrierModule.ACCESS_EDIT);
			hasDeleteRights = hasAccess(CarrierModule.ACCESS_DELETE);
			// A search runs only after initModule has built the search panel, and the return value
			// reports whether that has happened.
			if (isInitialized())	{
				executeSearch();
			}
			return isInitialized();
		}
		return false;
	}

	public String getModuleIconClassPath() {
		return moduleIconName;
	}

	/**
	 * Fixed at 10.
	 */
	public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}
	
	/**
	 * This name is used for requests, memos and saved component properties.
	 */
	@Override
	public String getModuleName() {
		return "Carrier";
	}
	
	/**
	 * Component properties are saved even when disconnected; the form is disabled and cleared only
	 * when connected and already initialized.
	 */
	@Override
	public boolean closeModule() {
        GUIProperties.saveComponents(this.getModuleName());
		if (getEveManager().isConnected()) {
			if (isInitialized()) {
				enableControls(false);
				clearData();
			}
		}
		
		// The modified flag is cleared before closing is handed on to the superclass.
		getController().setModified(false);
		return super.closeModule();
	}
	
	/**
	 * The prompt result is read as a yes/no/cancel index: 0 saves and returns the save outcome, 2
	 * cancels, and any other value, such as 1 for no, allows the action to go on without saving.
	 */
	@Override
	public boolean checkForSave() {
		switch (checkForSave(carrier.getName())) {
		case 0 :
			return saveCarrier();
		case 2 : // cancel
			return false;
		default :
			return true;
		}
	}
	
	/**
	 * After receiving a message with errors, this is set to true. If there are
	 * errors, some functions need to cancel without doing anything.
	 */
	private boolean hadErrors = false;
    /**
     * Widgets built in initComponents; the fields are needed by the other methods, while
     * local-only containers are created there.
     */
    private FBSplitPane splCarrierSearch;
    private JPanel leftPanel;
    private IconTitleBorderPanel iconTitleBorderPanel1;
    private JPanel searchPanel;
    private CarrierSearchPanel carrierSearchPanel1;
    private JPanel pnlViewButton;
    private JButton editButton;
    private JPanel rightPanel;
    private RefreshTitlePanel pnlTitle;
    private JPanel contentPanel;
    private JPanel itemDetailsPanel;
    private FBTabbedPane itemDetailsTabbedPane;
    private JPanel generalPanel;
    private JPanel generalContentPanel;
    private JLabel jLabel14;
    private FBTextField nameTextField;
    private JLabel lblSCAC;
    private FBTextField txtSCAC;
    private JLabel jLabel4;
    private JScrollPane jScrollPane2;
    private FBTextArea descriptionTextArea;
    private JCheckBox activeCheckBox;
    private FBTable tblService;
    private FBSideToolbarButton btnNewService;
    private FBSideToolbarButton btnDeleteService;
    private JPanel memo1Panel;
    private MemoPanel memoPanel;
    private JToolBar mainToolBar;
    private FBMainToolbarButton newButton;
    private FBMainToolbarButton saveButton;
    private FBMainToolbarButton deleteButton;
    
    /**
	 * This clears the data in the form.
	 */
	private void clearData() {
		// Only the title and the three text fields are emptied; the active box, the service table
		// and the carrier field keep their values.
		pnlTitle.setDetails("");
		nameTextField.setText("");
		txtSCAC.setText("");
		descriptionTextArea.setText("");
	}

	/**
	 * This method handles all events coming from the server.
	 * 
	 * @param event
	 *            EVEvent
	 * @return boolean
	 */
	public boolean handleEvent(EVEvent event) {
		// Reset on every event so that saveCarrier sees only the outcome of its own request.
		hadErrors = false;
		boolean success = false;
		final int msgType = event.getMessageType();
		switch (msgType) {
		case MesgConst.MSG_RESPONSE:
			// A response whose handler matches none of the three names leaves success false, as do
			// exceptions and any other message type.
			String handler = event.getDestination().getHandler();
			if (handler.equals(HANDLER_LOAD)) {
				success = handleLoadResponse(event);
			} else if (handler.equals(HANDLER_DELETE)) {
				success = handleDeleteResponse();
			} else if (handler.equals(HANDLER_SAVE)) {
				success = handleSaveResponse(event);
			}
			break;
		// An error reply sets hadErrors; saveCarrier checks that flag after its synchronous call
		// to report failure.
		case MesgConst.MSG_EXCEPTION:
			hadErrors = true;
			handleException(event);
			break;
		default:
			break;
		}
		return success;
	}

	/**
	 * This allows the module to register objects with the cache for use later.
	 */
	public void registerSources() {
		// Registers the server calls that supply the cached carrier and carrier-service lists.
		getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER,
				"Carrier", "getListCarrier");
		getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER_SERVICE,
				"Carrier", "getListCarrierService");
	}

	
	/**
	 * Checks if the carrier was changed and needs to be saved. The carrier is
	 * only not saved if the save was canceled.
	 * 
	 * @return boolean true unless the save was canceled or failed.
	 */
	private boolean saveAnyChanges() {
		// Users without edit rights are never prompted, so switching carriers goes ahead and any
		// edits are dropped.
		if (!hasEditRights) {
			return true;
		}
		// YES_OPTION (0) saves and returns the save result, CANCEL_OPTION (2) stops the caller,
		// and anything else lets it continue without saving.
		int canSave = checkForSave(carrier.getName());
		if (canSave == JOptionPane.YES_OPTION)
			return saveCarrier();
		else if (canSave == JOptionPane.CANCEL_OPTION)
			return false;

		return true;
	}	
	
	private boolean saveCarrier() {
		// Copies the form into the carrier first so that validation sees the trimmed values.
		getData();
		
		StringBuilder nameMsg = new StringBuilder();
		// An empty name is checked first; for example, "East:West" passes that check but is then
		// refused because of the colon.
		if (carrier.getName().length() == 0) {
			nameMsg.append("You must provide a name for the carrier.");
		} else if (carrier.getName().contains(":")) {
			nameMsg.append("Carrier names can not contain a :");
		}
		
		// When a check fails, the message is shown and no request is sent.
		if (!nameMsg.toString().isEmpty()) {
			UtilGui.showMessageDialog(nameMsg.toString(), "Information Needed",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// The request carries the carrier, every service row now in the table and the memos, so
		// services added or deleted since the last save are saved here too.
		EVEvent request = getEveManager().createRequest("Carrier", "updateCarrier");
		request.getSource().setModule(getModuleName());
		request.getSource().setHandler(HANDLER_SAVE);
		request.addObject(KeyConst.CARRIER, carrier);
		request.addList(KeyConst.CARRIER_SERVICE_LIST, getServiceList());
		memoPanel.store(request);

		handleEvent(getEveManager().sendAndWait(request));
		// The flag is reset here, so a failed save reports false once and does not affect later
		// calls.
		if (hadErrors) {
			hadErrors = false;
			return false;
		}

		return true;
	}
	
	/**
	 * Collects each row's service object in table order.
	 */
	private List<CarrierServiceFpo> getServiceList() {
		List<CarrierServiceFpo> serviceList = new ArrayList<CarrierServiceFpo>();
		List<CarrierServiceRowData> tableData =	mdlService.getTableData();
		for (CarrierServiceRowData rowData : tableData) {
			serviceList.add(rowData.getData());
		}
		return serviceList;
	}
	
	/**
	 * The View button uses the same selection check and save prompt as a double click or Enter.
	 */
	private void editButtonActionPerformed() {
		loadSelectedCarrier();
	}

	/**
	 * Handler for the shown event; it does nothing.
	 */
	private void formComponentShown() {

	}
	
	private void deleteButtonActionPerformed() {
        // The carrier's current ID is sent, and the response goes through handleEvent to the
        // HANDLER_DELETE branch.
        if (UtilGui.showConfirmDialog("Are you sure that you want to delete "
                + carrier.getName() + "?", "Delete Carrier",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Runs only on a yes answer; the request sends the current carrier's ID.
            EVEvent request = getEveManager().createRequest(
                    "Carrier", "deleteCarrier");
            request.getSource().setModule(getModuleName());
            request.getSource().setHandler(HANDLER_DELETE);
            request.add("ID", carrier.getID());
            handleEvent(getEveManager().sendAndWait(request));
    
        }
    }

	private void saveButtonActionPerformed() {	
		saveCarrier();
    }	

	private void newButtonActionPerformed() {
		// Starts a blank carrier only if saveAnyChanges allows it. The service table and memos are
		// cleared before setData, and enableControls runs after, so Delete stays off because the
		// new carrier has no ID yet.
		if (saveAnyChanges()) {
			carrier = new CarrierImpl();
			mdlService.clearData();
			memoPanel.clearMemos();
			setData();
			enableControls(true);
			// The General tab is brought to the front so that the name field can take focus.
			itemDetailsTabbedPane.setSelectedComponent(generalPanel);
			nameTextField.requestFocus();
		}
		
	}
	
	private void btnNewServiceActionPerformed() {
		// The dialog gets the current rows; once setVisible returns, isSuccess decides whether a
		// row is added.
		CarrierServiceDialog serviceDialog = new CarrierServiceDialog(mdlService.getTableData());
		serviceDialog.setVisible(true);		
		
		if(!serviceDialog.isSuccess()) {
			return;
		}
		
		CarrierServiceFpo service = serviceDialog.getService(); 
		mdlService.addRow(new CarrierServiceRowData(service, getController()));
		// Adding a row marks the carrier as modified, because services reach the server only when
		// the carrier is saved.
		getController().setModified(true);
	}
	
	/**
	 * Removes the selected rows one at a time after one confirmation and marks the carrier as
	 * modified for each removal.
	 */
	private void btnDeleteServiceActionPerformed() {	
		int option = UtilGui.showConfirmDialog("Are you sure you want to delete the selected services?", 
				"Delete Service Confirmation", 
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.QUESTION_MESSAGE);
		if(option != JOptionPane.YES_OPTION) {
			return;
		}
		// The loop stops at the first read-only service, so rows before it are already removed and
		// rows after it remain; with A, read-only B and C selected, only A is deleted.
		for (CarrierServiceRowData row : mdlService.getSelectedRowsData()) {
			if (row.getData().isReadOnly()) {
				UtilGui.showMessageDialog("You cannot delete a read only service.", 
						"Delete Service Error", 
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			mdlService.deleteTableRowByID(row.getID());
			getController().setModified(true);
		}
		
	}
	
	/**
	 * Keeps Delete Service in step with the table selection. It follows New Service, so it stays
	 * disabled whenever enableControls has disabled the service buttons.
	 */
	private void tblServiceSelectionChanged() {
		btnDeleteService.setEnabled(btnNewService.isEnabled() && !Util.isEmpty(mdlService.getSelectedRowsData()));
	}
	
    /** Creates and lays out the form's components.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Builds the split view: search results and the View button on the left, and on the right
        // the title bar over tabs holding the general fields, the service table and the memo
        // panel. The toolbar buttons are built last.
        splCarrierSearch = new FBSplitPane();
        leftPanel = new JPanel();
        iconTitleBorderPanel1 = new IconTitleBorderPanel();
        searchPanel = new JPanel();
        carrierSearchPanel1 = new CarrierSearchPanel();
        pnlViewButton = new JPanel();
        editButton = new JButton();
        rightPanel = new JPanel();
        pnlTitle = new RefreshTitlePanel();
        contentPanel = new JPanel();
        itemDetailsPanel = new JPanel();
        itemDetailsTabbedPane = new FBTabbedPane();
        generalPanel = new JPanel();
        generalContentPanel = new JPanel();
        jLabel14 = new JLabel();
        nameTextField = new FBTextField();
        lblSCAC = new JLabel();
        txtSCAC = new FBTextField();
        jLabel4 = new JLabel();
        jScrollPane2 = new JScrollPane();
        descriptionTextArea = new FBTextArea();
        activeCheckBox = new JCheckBox();
        IconTitleBorderPanel pnlCarrierService = new IconTitleBorderPanel();
        JScrollPane scrollPane1 = new JScrollPane();
        tblService = new FBTable();
        FBSideToolbar barControls = new FBSideToolbar();
        btnNewService = new FBSideToolbarButton();
        btnDeleteService = new FBSideToolbarButton();
        memo1Panel = new JPanel();
        memoPanel = new MemoPanel();
        mainToolBar = new JToolBar();
        newButton = new FBMainToolbarButton();
        saveButton = new FBMainToolbarButton();
        deleteButton = new FBMainToolbarButton();
        
        setName("this"); // NOI18N
        // Showing the panel calls formComponentShown.
        addComponentListener(new ComponentAdapter()
        {
            public void componentShown(ComponentEvent e)
            {
                formComponentShown();
            }
        });
        setLayout(new BorderLayout());
        
        // The split pane can be collapsed to one side with a single click.
        splCarrierSearch.setOneTouchExpandable(true);
        splCarrierSearch.setFocusable(false);
        splCarrierSearch.setName("splCarrierSearch"); // NOI18N
        
        leftPanel.setMinimumSize(new Dimension(215, 157));
        leftPanel.setPreferredSize(new Dimension(215, 67));
        leftPanel.setName("leftPanel"); // NOI18N
        leftPanel.setLayout(new BorderLayout());
        
        iconTitleBorderPanel1.setTitle("Search");
        iconTitleBorderPanel1.setType(IconTitleBorderPanel.IconConst.Search);
        iconTitleBorderPanel1.setName("iconTitleBorderPanel1"); // NOI18N
        // The 0.0001 weight in the last cell lets the first row and column take all spare space,
        // so the search panel fills the left side.
        iconTitleBorderPanel1.setLayout(new GridBagLayout());
        ((GridBagLayout)iconTitleBorderPanel1.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)iconTitleBorderPanel1.getLayout()).rowHeights = new int[] {418, 0};
        ((GridBagLayout)iconTitleBorderPanel1.getLayout()).columnWeights = new double[] {1.0, 0.0001};
        ((GridBagLayout)iconTitleBorderPanel1.getLayout()).rowWeights = new double[] {1.0, 0.0001};
        
        searchPanel.setName("searchPanel"); // NOI18N
        searchPanel.setLayout(new BorderLayout());
        
        carrierSearchPanel1.setName("carrierSearchPanel1"); // NOI18N
        searchPanel.add(carrierSearchPanel1, BorderLayout.CENTER);
        
        pnlViewButton.setName("pnlViewButton"); // NOI18N
        pnlViewButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        editButton.setMnemonic('i');
        editButton.setText("View");
        editButton.setToolTipText("View the selected carrier");
        editButton.setName("CarrierSearchEditBtn"); // NOI18N
        editButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                editButtonActionPerformed();
            }
        });
        
        pnlViewButton.add(editButton);
        
        searchPanel.add(pnlViewButton, BorderLayout.SOUTH);
        
        iconTitleBorderPanel1.add(searchPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        leftPanel.add(iconTitleBorderPanel1, BorderLayout.CENTER);
        
        splCarrierSearch.setLeftComponent(leftPanel);
        
        rightPanel.setName("rightPanel"); // NOI18N
        rightPanel.setLayout(new BorderLayout());
        
        pnlTitle.setBorder(new EtchedBorder());
        // The icon is loaded from the classpath; getResource returns null if the file is missing.
        pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/carrier32.png")));
        pnlTitle.setModuleTitle("Carrier Details:");
        pnlTitle.setName("pnlTitle"); // NOI18N
        rightPanel.add(pnlTitle, BorderLayout.NORTH);
        
        contentPanel.setName("contentPanel"); // NOI18N
        contentPanel.setLayout(new BorderLayout());
        
        itemDetailsPanel.setPreferredSize(new Dimension(10, 325));
        itemDetailsPanel.setName("itemDetailsPanel"); // NOI18N
        itemDetailsPanel.setLayout(new BorderLayout());
        
        itemDetailsTabbedPane.setName("CarrierDetailsTabbedPnl"); // NOI18N
        
        generalPanel.setName("CarrierGeneralTab"); // NOI18N
        generalPanel.setLayout(new BorderLayout());
        
        generalContentPanel.setName("generalContentPanel"); // NOI18N
        // Only the last row has weight, so the service panel below the fields takes all extra
        // height.
        generalContentPanel.setLayout(new GridBagLayout());
        ((GridBagLayout)generalContentPanel.getLayout()).columnWeights = new double[] {0.0, 1.0};
        ((GridBagLayout)generalContentPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0};
        
        jLabel14.setText("Name:");
        jLabel14.setName("CarrierGeneralNameLbl"); // NOI18N
        generalContentPanel.add(jLabel14, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));
        
        nameTextField.setToolTipText("Name of the carrier.");
        nameTextField.setName("CarrierGeneralNameTxt"); // NOI18N
        // An internal padding of 146 pixels widens the name field beyond its preferred width.
        generalContentPanel.add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 2, 0, 10), 146, 0));
        
        lblSCAC.setText("SCAC:");
        lblSCAC.setName("CarrierGeneralSCACLbl"); // NOI18N
        generalContentPanel.add(lblSCAC, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 0), 0, 0));
        
        txtSCAC.setToolTipText("Standard Carrier Alpha Code");
        txtSCAC.setMinimumSize(new Dimension(100, 20));
        txtSCAC.setName("CarrierGeneralSCACTxt"); // NOI18N
        txtSCAC.setPreferredSize(new Dimension(100, 20));
        generalContentPanel.add(txtSCAC, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 2, 0, 10), 0, 0));
        
        jLabel4.setText("Description:");
        jLabel4.setName("CarrierGeneralDescriptionLbl"); // NOI18N
        generalContentPanel.add(jLabel4, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));
        
        jScrollPane2.setName("jScrollPane2"); // NOI18N
        
        descriptionTextArea.setRows(2);
        descriptionTextArea.setToolTipText("Description of the current carrier.");
        descriptionTextArea.setName("CarrierGeneralDescriptionTxt"); // NOI18N
        jScrollPane2.setViewportView(descriptionTextArea);
        
        generalContentPanel.add(jScrollPane2, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 0, 10), 0, 0));
        
        // The box starts checked, but setData overwrites it whenever a carrier is shown.
        activeCheckBox.setSelected(true);
        activeCheckBox.setText("Active");
        activeCheckBox.setName("CarrierGeneralActiveChk"); // NOI18N
        generalContentPanel.add(activeCheckBox, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 10, 6, 0), 0, 0));
        
        pnlCarrierService.setTitle("Carrier Service");
        pnlCarrierService.setIcon(new ImageIcon(getClass().getResource("/module/carrier24.png")));
        pnlCarrierService.setName("pnlCarrierService"); // NOI18N
        // The table column gets all spare width; the side toolbar to its right keeps its natural
        // size.
        pnlCarrierService.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlCarrierService.getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout)pnlCarrierService.getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout)pnlCarrierService.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0001};
        ((GridBagLayout)pnlCarrierService.getLayout()).rowWeights = new double[] {1.0, 0.0001};
        
        scrollPane1.setName("scrollPane1"); // NOI18N
        
        tblService.setName("tblService"); // NOI18N
        // Each selection change re-evaluates the Delete Service button.
        tblService.addSelectionListener(new FBTableSelectionListener()
        {
            public void selectionChanged(ListSelectionEvent e)
            {
                tblServiceSelectionChanged();
            }
        });
        scrollPane1.setViewportView(tblService);
        
        pnlCarrierService.add(scrollPane1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        barControls.setName("barControls"); // NOI18N
        
        btnNewService.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
        btnNewService.setToolTipText("Create a new carrier service.");
        btnNewService.setButtonSize(new Dimension(30, 30));
        btnNewService.setName("btnNewService"); // NOI18N
        btnNewService.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnNewServiceActionPerformed();
            }
        });
        
        barControls.add(btnNewService);
        
        btnDeleteService.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
        btnDeleteService.setToolTipText("Delete the selected service.");
        btnDeleteService.setButtonSize(new Dimension(30, 30));
        btnDeleteService.setName("btnDeleteService"); // NOI18N
        btnDeleteService.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnDeleteServiceActionPerformed();
            }
        });
        
        barControls.add(btnDeleteService);
        
        pnlCarrierService.add(barControls, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        // The service panel spans both form columns in the weighted last row.
        generalContentPanel.add(pnlCarrierService, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        generalPanel.add(generalContentPanel, BorderLayout.CENTER);
        
        // General is added first and Memo second, so General is the default tab.
        itemDetailsTabbedPane.addTab("General", null, generalPanel, "");
        
        memo1Panel.setName("CarrierMemoPnl"); // NOI18N
        memo1Panel.setLayout(new GridBagLayout());
        
        memoPanel.setFont(new Font("Dialog", Font.PLAIN, 11));
        memoPanel.setName("CarrierGeneralMemoPnl"); // NOI18N
        memoPanel.setPreferredSize(new Dimension(490, 583));
        memo1Panel.add(memoPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        itemDetailsTabbedPane.addTab("Memo", memo1Panel);
        
        itemDetailsPanel.add(itemDetailsTabbedPane, BorderLayout.CENTER);
        
        contentPanel.add(itemDetailsPanel, BorderLayout.CENTER);
        
        rightPanel.add(contentPanel, BorderLayout.CENTER);
        
        splCarrierSearch.setRightComponent(rightPanel);
        
        add(splCarrierSearch, BorderLayout.CENTER);
        
        // The toolbar cannot be dragged off, and its buttons show rollover effects.
        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        mainToolBar.setName("CarrierMainToolbar"); // NOI18N
        
        // Each main button puts its text below its icon with no gap and a two-pixel side margin.
        newButton.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png")));
        newButton.setText("New");
        newButton.setToolTipText("New");
        newButton.setHorizontalTextPosition(SwingConstants.CENTER);
        newButton.setIconTextGap(0);
        newButton.setMargin(new Insets(0, 2, 0, 2));
        newButton.setName("CarrierMainNewBtn"); // NOI18N
        newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        newButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                newButtonActionPerformed();
            }
        });
        
        mainToolBar.add(newButton);
        
        saveButton.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
        saveButton.setText("Save");
        saveButton.setToolTipText("Save");
        saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
        saveButton.setIconTextGap(0);
        saveButton.setMargin(new Insets(0, 2, 0, 2));
        saveButton.setName("CarrierMainSaveBtn"); // NOI18N
        saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        saveButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                saveButtonActionPerformed();
            }
        });
        
        mainToolBar.add(saveButton);
        
        deleteButton.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
        deleteButton.setText("Delete");
        deleteButton.setToolTipText("Delete");
        deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteButton.setIconTextGap(0);
        deleteButton.setMargin(new Insets(0, 2, 0, 2));
        deleteButton.setName("CarrierMainDeleteBtn"); // NOI18N
        deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                deleteButtonActionPerformed();
            }
        });
        
        mainToolBar.add(deleteButton);
    }//GEN-END:initComponents    
}
