/*
 * Provides the Swing client screen for shipments: a search list on the left, a tabbed editor on
 * the right, toolbars and popup menus, and a UPS flow to quote, accept, void and return shipments.
 * The code loads and saves shipments by building request events and sending them with sendAndWait.
 * Each response passes through handleEvent, which refills the form with loadData and setData. The
 * form edits one Shipment held in a field, and shows its cartons and items as a two-level tree
 * table that resetShipItemTree rebuilds from that object after every change. Moving items between
 * cartons (by drag, up/down, new carton or deleted carton) edits the Shipment objects directly,
 * then recalculates carton weights, merges duplicate items and marks the controller modified so
 * that saveData will send the result.
 */
package com.peldatec.client.modules.ship;

import com.peldatec.client.ImagePanel;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrierService;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.client.modules.ship.data.ShipItemRowTreeData;
import com.peldatec.client.modules.ship.data.ShipItemTreeTableTransfer;
import com.peldatec.client.modules.ship.dialogs.CartonAdd;
import com.peldatec.common.swing.address.data.StateRowData;
import com.peldatec.common.swing.address.filters.FBFilterState;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.ship.panels.ShipSearchPanel;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.CartonDetailsPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.DropboxModule;
import com.peldatec.eve.modules.logic.integration.LogicAvalara;
import com.dortevia.fbdata.integration.ShipUPSDetails;
import com.dortevia.fbo.shipping.Carton;
import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.fbo.shipping.ShippingItem;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBScrollPane;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.integration.UPSPaymentTypeConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.logging.FBLogger;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import org.apache.log4j.Logger;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.modules.report.ReportViewerImpl;
import com.peldatec.client.modules.ship.data.ShipItemRowTreeData.Type;
import com.peldatec.client.modules.ship.wizards.shipitems.SendShipments;
import com.peldatec.client.modules.ship.wizards.ups.UPSWizard;
import com.peldatec.common.swing.ship.dialogs.CreditCardDialog;
import com.peldatec.common.swing.ship.dialogs.ShipSearchDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.ShipModule;
import com.peldatec.ui.SharedDialogs;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.Country;
import com.dortevia.fbdata.accounts.State;
import com.dortevia.fbdata.setup.CarrierSearch;
import com.dortevia.integration.ups.CreditCard;
import com.dortevia.integration.ups.Response;
import com.dortevia.integration.ups.ShipmentAcceptResponse;
import com.dortevia.integration.ups.ShipmentConfirmResponse;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.CountryConst;
import com.dortevia.sdk.constants.ShipStatusConst;
import com.dortevia.sdk.constants.integration.UPSPackageTypeConst;
import com.dortevia.util.BrowserLauncher;
import com.jdc.components.wizard.WizardDialog;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import org.apache.log4j.Level;
import com.peldatec.client.modules.receiving.ReceivingModuleClient;
import com.peldatec.client.modules.ship.data.ShipSearchRowData;
import com.peldatec.client.modules.ship.dialogs.DlgUPSReturnShipment;
import com.peldatec.client.modules.ship.dialogs.ShipConfirmDialog;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.eve.modules.logic.integration.LogicUPS;
import com.peldatec.util.Quantity;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.UOMTypeConst;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import com.dortevia.fbdata.integration.ShipUPSCartonDetails;
import com.dortevia.fbo.impl.shipping.CartonImpl;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.util.FbiException;
import com.peldatec.eve.modules.ReceivingModule;
import com.peldatec.ui.EmailUtil;
import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.fbo.Location;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.peldatec.client.modules.po.data.POLink;
import com.peldatec.client.modules.ship.dialogs.OptionsDialog;
import com.peldatec.client.modules.so.data.SOLink;
import com.peldatec.client.modules.to.data.TOLink;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.integration.ups.UPSConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.gui.button.FBSideToolbar;
import com.peldatec.eve.event.MesgConst;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The controller, edit mode, access checks, report viewer, base frame and module lookup used
 * throughout come from ClientModuleImpl; this class adds the shipment state and the screen built
 * in initComponents.
 */
public class ShipModuleClient extends ClientModuleImpl {
	/**
	 * Same resource path that getModuleIconClassPath returns as a literal, so changing one does
	 * not change the other.
	 */
	public static final String moduleIconName = "/module/shipping48.png";

	/**
	 * Handler names for requests and responses. handleEvent switches on string literals with these
	 * same values, not on the constants, so renaming a value here alone does not change routing. A
	 * response whose handler is "List" matches no case there and leaves the result false.
	 */
	public static final String HANDLER_EDIT = "Edit";
	public static final String HANDLER_DELETE = "Delete";
	public static final String HANDLER_LIST = "List";
	public static final String HANDLER_SHIPPED_RETURN = "return";
	public static final String HANDLER_SHIP_NOW_LIST = "Ship Now List";
	public static final String HANDLER_SAVE = "save shipment";

	/**
	 * Read once when the object is built. When true, hasUPSCredentials and hasUPSAccount return
	 * false without asking the server, the UPS buttons and fields are hidden, and
	 * refreshTotalCubicSize reports cubic meters and kilograms instead of cubic feet and pounds.
	 */
	private final boolean isInternational = AccountingModule.isInternational();

	/**
	 * Caches the server's answer to the integration query. Once it is true, later calls with
	 * autoCheck true return at once; a false answer is not cached, so each later call asks the
	 * server again.
	 */
	protected boolean integratedUPS = false;
	/**
	 * Same caching as integratedUPS, but for the query sent with the shipping-module flag, which
	 * hasUPSAccount uses to decide payment defaults and whether returns are allowed.
	 */
	protected boolean integratedUPSAccount = false;

	private static final Logger LOGGER = FBLogger.getLogger(ShipModuleClient.class);
	/**
	 * Loaded from the "shipping" bundle when the class loads, so a missing key fails class
	 * initialization rather than the dialog; btnShipOrderActionPerformed uses these two texts as
	 * the title and message of the customer-hold dialogs.
	 */
	private static final String CUSTOMER_STATUS = ResourceBundle.getBundle("shipping").getString("customer.status");
	private static final String CUSTOMER_HOLD = ResourceBundle.getBundle("shipping").getString("customer.has.a.hold.status");

	// Action keys
	private static final String ACTION_ADD_ITEM_KEY     = "addItem";
	/**
	 * Keys that tie each hotkey's input-map entry to its action-map entry in addKeyboardHotKey;
	 * every key must be unique within the table's maps or one action replaces another.
	 */
	private static final String ACTION_EDIT_ITEM_KEY    = "editItem";
	private static final String ACTION_DELETE_ITEM_KEY  = "deleteItem";
	private static final String ACTION_TRACK_CARTON_KEY = "trackCarton";
	private static final String ACTION_MOVE_ITEM_UP_KEY = "moveItemUp";
	private static final String ACTION_MOVE_ITEM_DOWN_KEY = "moveItemDown";
	private static final int TAB_CUSTOM = 2;

	// Hotkeys (Ctrl+Shift)
	private final KeyStroke addItemHotkey      = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	/**
	 * All six hotkeys are Ctrl+Shift chords that fire on key press. initModule also registers the
	 * same chords on the side-toolbar buttons through ButtonAction, and four of them are shown as
	 * menu accelerators in addHotkeys.
	 */
	private final KeyStroke editItemHotkey     = KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke deleteItemHotkey   = KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke trackCartonHotkey  = KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke moveItemUpHotkey   = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke moveItemDownHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);

	/**
	 * Created in initModule after the table exists; it holds a flat row list in which each carton
	 * row is followed by its item rows, and it answers selection queries for every carton and item
	 * action.
	 */
	private FBTreeTableModel<ShipItemRowTreeData> tblShipItemModel;
	/**
	 * The list last built by resetShipItemTree from the shipment; clearData replaces it with an
	 * empty list.
	 */
	private List<ShipItemRowTreeData> shipItemTreeData;
	/**
	 * The shipment being edited, or null when none is loaded; clearData sets it to null and
	 * loadData(EVEvent) replaces it with the object from the response.
	 */
	private Shipment shipment;
	/**
	 * UPS payment and notification settings for the current shipment. loadData takes it from the
	 * response, clearShipUPSDetails creates it when missing, and saveData and the quote request
	 * send it back.
	 */
	private ShipUPSDetails shipUPSDetails;
	/**
	 * Created on first use and then reused, so the dialog keeps its list between uses; showOptions
	 * asks it to rebuild that list after the options change.
	 */
	private CartonAdd dlgCartonAdd = null;
	/**
	 * The carton shown in the detail panel and its row index in the table model. saveCarton writes
	 * the panel back only while both are set; null and -1 mean there is nothing to write back.
	 */
	private Carton selectedCarton = null;
	private int selectedCartonIndex = -1;
	/**
	 * Number of carton rows, recounted on each table click. Deleting a carton or moving items
	 * needs more than one carton, so actions compare it with 1.
	 */
	private int cartonNumber = 0;
	private int menuItemPreferredLocation = 300;
	/**
	 * Snapshots taken in setData. handleEvent compares them with the freshly loaded status to spot
	 * a shipment that has just become packed or shipped, and only then offers the packing list.
	 */
	private boolean isShipmentPacked;
	private boolean isShipped;
	/**
	 * Set by handleEvent when a response carries an exception; loadSelectedShipment checks it
	 * after checkSave and clears it.
	 */
	private boolean hadErrors = false;
	/**
	 * Set by calcCartonWeight so that the next saveCarton keeps the computed weight instead of
	 * copying the older weight still shown in the detail panel; saveCarton clears it once it has
	 * been used.
	 */
	private boolean cartonWeightAutoCalculated = false;
	/**
	 * Holds the unit-conversion warning text between refreshTotalWeight, loadData(int) and
	 * loadData(EVEvent); it is cleared once the warning has been shown.
	 */
	private String invalidUomConversionMessage = null;
	/**
	 * Weight unit of the last carton seen by refreshTotalWeight. btnNewCartonActionPerformed gives
	 * new cartons this unit, so totals must be refreshed before cartons are added.
	 */
	private String shipmentUOM;
	/**
	 * Orders items by their order line item number. combineItems needs it because merging goes
	 * through a HashMap, which loses the original item order.
	 */
	private Comparator<ShippingItem> shipItemOrderItemComparator;

	private UtilResourceBundle resourceBundle;

	/**
	 * Name used for a carton in labels and tooltips, taken from the system property.
	 */
	private String container;

	/**
	 * Created on first use by isAvalaraConnected; cancelButtonActionPerformed reads its tax order
	 * ID only after that call, so it is set by then.
	 */
	private LogicAvalara logicAvalara;

	/**
	 * Default constructor
	 */
	public ShipModuleClient() {
		// Sets the menu group and reads the carton name before initModule runs, because
		// updateContainerText needs the name when the labels are filled in.
		setMenuGroup(MenuGroupNameConst.SALES);
		resourceBundle = new UtilResourceBundle();
		// Read once here, so a later change to the system property shows only after the module is
		// built again.
		container=SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getString();
	}

	/**
	 * Initializes this module
	 */
	@Override
	protected void initModule() {
		// The order matters here. initComponents must run before any field is touched, because
		// every component field is null until then, and the table model below must exist before
		// the transfer handler, hotkeys or enableControls use it.
		super.initModule();
		initComponents();
		pnlCartonDetails.init();
		defaultHelpPath = "shippingmod";
		// Replaces the literal carton texts set in initComponents with texts built from the
		// configured container name.
		updateContainerText();
		FBFilterState stateFilter = new FBFilterState();
		// The state filter serves the third-party payment address on the UPS tab.
		cboState.setFilter(stateFilter, StateRowData.getSettings());
		initPnlUPS();
		// Clears the designer's placeholder texts so an empty form shows nothing until a shipment
		// loads.
		lnkOrder.setLink(null);
		lblStatus.setText("");
		lblDateShipped.setText("");
		lblDateCreated.setText("");
		txtPhone.setText("");
		txtEmail.setText("");
		lblCartonCount.setText("");
		lblTotalWeight.setText("");
		lblTotalSize.setText("");
		lblPcf.setText("");

		// The address panel gets the module controller and shows the residential option; setData
		// fills it and enableControls decides which of its buttons work.
		pnlAddress.init(getController());
		pnlAddress.setShowResidential(true);

		pnlShipSearch.init(getEveManager(), getModuleName());
		cboCarrier.setFilter(new FBFilterCarrier(), CarrierRowData.getSettings());
		cboCarrierServices.setFilter(new FBFilterCarrierService(), CarrierServiceRowData.getCboSettings());

		pnlShipSearch.loadDefault();
		// Pressing Enter in the paged search list opens the selected shipment, the same as a
		// double click or the view button.
		pnlShipSearch.getPagedSearchPanel().addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent key) {
			}

			@Override
			public void keyPressed(KeyEvent key) {
				if (key.getKeyCode() == KeyEvent.VK_ENTER) {
					loadSelectedShipment();

				}
			}

			@Override
			public void keyReleased(KeyEvent key) {
			}

		});


		addComponentListener(cboCarrier);
		addComponentListener(cboCarrierServices);
		addComponentListener(txtNote);
		addComponentListener(txtContact);
		addComponentListener(chkSaturdayDelivery);
		addComponentListener(cboPaymentType);
		addComponentListener(cboState);
		addComponentListener(txtZip);
		addComponentListener(txtPaymentZip);
		addComponentListener(txtPaymentAccount);
		addComponentListener(txtStreet);
		addComponentListener(txtCity);
		addComponentListener(txtCustomerPhone);
		addComponentListener(txtNotificationEmails);
		addComponentListener(txtExceptionEmails);
		addComponentListener(txtDeliveryEmails);

		// Registered so that signature image changes count as modifications; saveData stores the
		// image in the save request.
		getController().registerModifiable(pnlImage);

		FBTableColumnSettings settings = ShipItemRowTreeData.getSettings();
		// Binds the model to the tree table with the column settings; every method that reads
		// selection or rows relies on this model.
		tblShipItemModel = new FBTreeTableModel<>(tblShipItems, settings);

		// Dropping selected items moves them into the carton of the selected row
		tblShipItems.setTransferHandler(new ShipItemTreeTableTransfer() {
			@Override
			public boolean importData(TransferSupport support) {
				// Only drops on table rows are handled; any other drop location is refused and
				// nothing moves.
				if (!(support.getDropLocation() instanceof JTable.DropLocation)) {
					return false;
				}

				// The target comes from the table's selected row, not from the drop point; with no
				// selection the drop is refused.
				int selectedIndex = tblShipItemModel.getSelectedRowIndex();
				if (selectedIndex < 0) {
					return false;
				}

				RowDataWrapper<ShipItemRowTreeData> targetDataWrapper = tblShipItemModel.getRowAt(selectedIndex);
				ShipItemRowTreeData targetRow = targetDataWrapper.getData();
				// Dropping onto an item row targets the carton that contains that item, taken from
				// the row's parent in the tree.
				if (targetRow.getType() == ShipItemRowTreeData.Type.ITEM) {
					RowDataWrapper parentDataWrapper = (RowDataWrapper) targetDataWrapper.getParent();
					targetRow = (ShipItemRowTreeData) parentDataWrapper.getData();
				}
				Carton targetCarton = (Carton) targetRow.getObject();

				// The target carton is added first, so its weight is recalculated even when every
				// moved item came from itself.
				Set<Carton> modifiedCartons = new HashSet<>();
				modifiedCartons.add(targetCarton);
				for (ShipItemRowTreeData moveRowData : getSelectedRowList())	{
					ShippingItem shipItem = (ShippingItem) moveRowData.getObject();

					// The source carton is found through the moved row's parent ID. The item is
					// removed from that carton before it gets the new carton ID and is added to
					// the target, so it never sits in both.
					Carton oldCarton = cartonList.get(moveRowData.getParentID());
					oldCarton.removeShippingItem(shipItem);
					modifiedCartons.add(oldCarton);

					shipItem.setCartonID(targetCarton.getID());
					targetCarton.addShippingItem(shipItem);
				}

				for (Carton carton : modifiedCartons) {
					calcCartonWeight(carton);
				}

				// Merging runs after the move because an item dropped into a carton that already
				// holds the same order line, tag and item IDs would otherwise show twice.
				combineItems();

				getController().setModified(true);
				// The rebuild drops the selection, so item-move buttons are turned off and
				// tracking availability is recomputed for the new selection state.
				resetShipItemTree(null);
				enableItemMove(false);
				enableTrackCarton();
				return true;
			}
		});

		shipItemOrderItemComparator = new Comparator<ShippingItem>() {
			@Override
			public int compare(ShippingItem item1, ShippingItem item2) {
				return Integer.compare(item1.getOrderLineItem(), item2.getOrderLineItem());
			}
		};

		getController().registerModifiable(customFieldPanel);
		// The custom field panel is tied to the shipping record type and registered as modifiable,
		// so editing a custom field enables saving.
		customFieldPanel.init(getController(), RecordTypeConst.SHIP, getEveManager(), this);

		// The Dropbox panel gets edit rights from the module's "Edit" access. The tab is removed
		// unless Dropbox is integrated, associated with "Shipping", and the user may view it.
		pnlDropbox.init(getEveManager(), getModuleName(), hasAccess(DropboxModule.getAccessName(getModuleName(), "Edit")));
		if (!DropboxModule.checkIntegrated() || !LogicDropboxClient.isModuleAssociated(getEveManager(), "Shipping")
				|| !hasAccess(DropboxModule.getAccessName(getModuleName(), "View"))) {
			tabMain.remove(pnlDropbox);
		}

		// With false, every shipment access in enableControls is either short-circuited or guarded
		// by a null check, so it can run here before any shipment is loaded.
		enableControls(false);

		// Registers the split pane and table so their layout is saved in closeModule and restored
		// by loadComponents at the end of this method.
		GUIProperties.registerComponent(splShipSearch, getModuleName());
		GUIProperties.registerComponent(tblShipItemModel, getModuleName());
		// The return button stays off until setData finds a shipped shipment with a UPS account.
		btnUPSReturn.setEnabled(false);
		//Hidden by default
		btnReceive.setVisible(false);

		// Setup above may have touched registered fields; clearing the flag here keeps a freshly
		// opened module from asking to save.
		getController().setModified(false);
		// The first call asks the server. A true answer is cached, so the second call returns
		// without a request; a false answer makes the second call ask again.
		if (!hasUPSCredentials(true)) {
			tabMain.hideTab(pnlUPS);
		}
		pnlCartonDetails.showUPSTab(hasUPSCredentials(true));

		// UPS features are hidden for international accounts. hasUPSCredentials already returns
		// false there, so these controls would otherwise show without working.
		if (isInternational) {
			btnUPSAccept.setVisible(false);
			btnUPSAccept.setEnabled(false);
			btnUPSQuote.setVisible(false);
			btnUPSQuote.setEnabled(false);
			btnUPSReturn.setVisible(false);
			btnUPSReturn.setEnabled(false);
			lblDisclaimer.setVisible(false);
			chkSaturdayDelivery.setVisible(false);
			lblPcfTitle.setVisible(false);
			lblPcf.setVisible(false);
			sepUPS.setVisible(false);

			// Hides the delivery confirmation and shipper release fields inside the carton panel
			// by their field names, so the names must match the panel's fields.
			UtilGui.setVisibleField(pnlCartonDetails,"DeliveryConfirmation",false);
			UtilGui.setVisibleField(pnlCartonDetails,"ShipperRelease",false);
		}

		addHotkeys();

		// Ctrl shortcuts for the main toolbar. Ctrl+R opens receiving while Ctrl+Shift+R,
		// registered below, starts a UPS return.
		registerCtrlKeyEvent(btnPack, KeyEvent.VK_K);
		registerCtrlKeyEvent(btnSave, KeyEvent.VK_S);
		registerCtrlKeyEvent(cancelButton, KeyEvent.VK_D);
		registerCtrlKeyEvent(btnShipOrder, KeyEvent.VK_I);
		registerCtrlKeyEvent(shipButton, KeyEvent.VK_W);
		registerCtrlKeyEvent(btnUPSAccept, KeyEvent.VK_U);
		registerCtrlKeyEvent(btnUPSQuote, KeyEvent.VK_G);
		registerCtrlKeyEvent(btnReceive, KeyEvent.VK_R);
		// The Ctrl+Shift chords for the side toolbar match the table hotkeys from addHotkeys; the
		// handlers check each button's enabled state, so a chord does nothing while its button is
		// off.
		ButtonAction.registerCtrlShiftKeyEvent(btnNewCarton, KeyEvent.VK_A);
		ButtonAction.registerCtrlShiftKeyEvent(btnDeleteCarton, KeyEvent.VK_X);
		ButtonAction.registerCtrlShiftKeyEvent(btnTrackCarton, KeyEvent.VK_T);
		ButtonAction.registerCtrlShiftKeyEvent(btnMoveUpItem, KeyEvent.VK_UP);
		ButtonAction.registerCtrlShiftKeyEvent(btnMoveDownItem, KeyEvent.VK_DOWN);
		ButtonAction.registerCtrlShiftKeyEvent(btnUPSReturn,KeyEvent.VK_R);

		// Restores the saved divider position and table column settings; this runs last so saved
		// values override the defaults set in initComponents.
		GUIProperties.loadComponents(getModuleName());
	}

	private void updateContainerText() {
		// Each text is a bundle pattern with the container name as argument 0. For example, with
		// the name "Box" the "new.0" pattern yields the new-carton tooltip with "Box" in it.
		btnNewCarton.setToolTipText(resourceBundle.getString("new.0", new Object[]{container}));
		btnDeleteCarton.setToolTipText(resourceBundle.getString("delete.0", new Object[]{container}));
		btnTrackCarton.setToolTipText(resourceBundle.getString("track.0", new Object[]{container}));
		lblCartonCountTitle.setText(resourceBundle.getString("total.number.of.0", new Object[]{container}));
		mniAddItem.setText(resourceBundle.getString("add.01", new Object[]{container}));
		mniDeleteItem.setText(resourceBundle.getString("delete.01", new Object[]{container}));
		mniTrackCarton.setText(resourceBundle.getString("track.01", new Object[]{container}));
		pnlItems.setTitle(resourceBundle.getString("0.s.ship.items", new Object[]{container}));
	}

	private void initPnlUPS() {
		// Fills the payment type list from every UPSPaymentTypeConst value. All payment detail
		// fields start hidden; cboPaymentTypeStateChanged later shows the set that belongs to the
		// chosen type.
		cboPaymentType.init(UPSPaymentTypeConst.values());

		lblPaymentAccount.setVisible(false);
		txtPaymentAccount.setVisible(false);
		lblPaymentZip.setVisible(false);
		txtPaymentZip.setVisible(false);
		lblCityStZip.setVisible(false);
		txtCity.setVisible(false);
		cboState.setVisible(false);
		txtZip.setVisible(false);
		lblStreet.setVisible(false);
		scrStreet.setVisible(false);
		txtStreet.setVisible(false);
	}

	public void setShipment(Shipment shipment) {
		// Only replaces the reference; the form is not refilled, so callers that need the screen
		// updated must call loadData or setData themselves.
		this.shipment = shipment;
	}

	private ShipUPSDetails getShipUPSDetails() {
		return shipUPSDetails;
	}

	private final Action addItemAction = new AbstractAction() {
		// Each action is disabled while its handler runs, so a repeat of the keystroke cannot
		// start it again meanwhile, for example while a modal dialog from the handler is open. It
		// is enabled again after the handler returns.
		public void actionPerformed(ActionEvent e) {
			setEnabled(false);
			btnNewCartonActionPerformed();
			setEnabled(true);
		}
	};

	private final Action editItemAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			setEnabled(false);
			btnEditCartonActionPerformed();
			setEnabled(true);
		}
	};

	private final Action deleteItemAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			setEnabled(false);
			btnDeleteCartonActionPerformed();
			setEnabled(true);
		}
	};

	private final Action trackCartonAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			setEnabled(false);
			btnTrackCartonActionPerformed();
			setEnabled(true);
		}
	};

	private final Action moveItemUpAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			setEnabled(false);
			mniMoveUpActionPerformed();
			setEnabled(true);
		}
	};

	private final Action moveItemDownAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			setEnabled(false);
			mniMoveDownActionPerformed();
			setEnabled(true);
		}
	};


	private FBSplitPane splShipSearch;
	private ShipSearchPanel pnlShipSearch;
	private RefreshTitlePanel pnlTitle;
	private FBTabbedPane tabMain;
	private AddressPanel pnlAddress;
	private JLabel lblStatus;
	private FBLinkLabel lnkOrder;
	private JLabel lblDateShipped;
	private JLabel lblCarrier;
	protected FBComboBox<CarrierRowData> cboCarrier;
	protected FBComboBox<CarrierServiceRowData> cboCarrierServices;
	private IconTitleBorderPanel pnlItems;
	private FBTreeTable tblShipItems;
	private FBSideToolbarButton btnNewCarton;
	private FBSideToolbarButton btnDeleteCarton;
	private FBSideToolbarButton btnTrackCarton;
	protected FBSideToolbarButton btnMoveUpItem;
	protected FBSideToolbarButton btnMoveDownItem;
	private CartonDetailsPanel pnlCartonDetails;
	private FBLabel txtPhone;
	private FBLabel txtShippedBy;
	private FBLabel txtEmail;
	private JLabel lblCartonCountTitle;
	private JLabel lblCartonCount;
	private JLabel lblDateCreated;
	private JLabel lblTotalWeight;
	private FBLabel txtLocGroup;
	private JLabel lblTotalSize;
	private FBLabel txtLocation;
	private JLabel lblPcfTitle;
	private JLabel lblPcf;
	private FBTextField txtContact;
	private ImagePanel pnlImage;
	private FBTextArea txtNote;
	private JPanel pnlUPS;
	protected JCheckBox chkSaturdayDelivery;
	protected FBTextField txtCustomerPhone;
	protected FBTextField txtNotificationEmails;
	protected FBTextField txtExceptionEmails;
	protected FBTextField txtDeliveryEmails;
	protected JLabel lblPaymentType;
	protected FBConstComboBox<UPSPaymentTypeConst> cboPaymentType;
	protected JLabel lblPaymentAccount;
	protected FBTextField txtPaymentAccount;
	protected JLabel lblPaymentZip;
	protected FBTextField txtPaymentZip;
	protected JLabel lblStreet;
	protected FBScrollPane scrStreet;
	protected FBTextArea txtStreet;
	protected JLabel lblCityStZip;
	protected FBTextField txtCity;
	protected FBComboBox<StateRowData> cboState;
	protected FBTextField txtZip;
	private PnlCustomFields customFieldPanel;
	private DropboxPanel pnlDropbox;
	private JLabel lblDisclaimer;
	private JToolBar mainToolBar;
	private FBMainToolbarButton btnSave;
	private FBMainToolbarButton btnPack;
	private FBMainToolbarButton btnShipOrder;
	private FBMainToolbarButton cancelButton;
	private FBMainToolbarButton shipButton;
	protected FBMainToolbarButton btnReceive;
	private JSeparator sepUPS;
	private FBMainToolbarButton btnUPSQuote;
	private FBMainToolbarButton btnUPSAccept;
	private FBMainToolbarButton btnUPSReturn;
	private JPopupMenu lineItemsPopupMenu;
	private JMenuItem mniAddItem;
	private JMenuItem mniDeleteItem;
	private JMenuItem mniTrackCarton;
	protected JMenuItem mniMoveUp;
	protected JMenuItem mniMoveDown;
	private JPopupMenu mnuSearch;
	private JMenuItem mniPack;
	private JMenuItem mniShip;

	private void addKeyboardHotKey(JComponent c, KeyStroke k, String key, Action action) {
		// WHEN_IN_FOCUSED_WINDOW makes the keystroke work while any component in the window has
		// focus, not only the table, which is why the handlers check their buttons' enabled state
		// themselves.
		c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k, key);
		c.getActionMap().put(key, action);
	}

	private void addHotkeys() {
		// All six bindings sit on the table's maps; the action keys keep them apart.
		addKeyboardHotKey(tblShipItems, addItemHotkey, ACTION_ADD_ITEM_KEY, addItemAction);
		addKeyboardHotKey(tblShipItems, editItemHotkey, ACTION_EDIT_ITEM_KEY, editItemAction);
		addKeyboardHotKey(tblShipItems, deleteItemHotkey, ACTION_DELETE_ITEM_KEY, deleteItemAction);
		addKeyboardHotKey(tblShipItems, trackCartonHotkey, ACTION_TRACK_CARTON_KEY, trackCartonAction);
		addKeyboardHotKey(tblShipItems, moveItemUpHotkey, ACTION_MOVE_ITEM_UP_KEY, moveItemUpAction);
		addKeyboardHotKey(tblShipItems, moveItemDownHotkey, ACTION_MOVE_ITEM_DOWN_KEY, moveItemDownAction);

		// The accelerators only show the chord next to the menu text; the key handling itself
		// comes from the table bindings above. Edit and track have no menu accelerator.
		mniAddItem.setAccelerator(addItemHotkey);
		mniDeleteItem.setAccelerator(deleteItemHotkey);
		mniMoveUp.setAccelerator(moveItemUpHotkey);
		mniMoveDown.setAccelerator(moveItemDownHotkey);
	}

	private boolean isAvalaraConnected() {
		// LogicAvalara is built on first use and kept, and each call asks it whether it is
		// connected.
		if (logicAvalara == null) {
			logicAvalara = new LogicAvalara(getEveManager());
		}
		return logicAvalara.isConnected();
	}

	private List<ShipItemRowTreeData> getShipItemTreeData(Shipment shipping) {
		// Flattens the shipment in tree order, each carton followed by its items. For example,
		// carton A with items a1 and a2 and carton B with b1 give [A, a1, a2, B, b1]. Item rows
		// get the controller, model and manager so they can edit themselves inside the table.
		List<ShipItemRowTreeData> shipItemTreeDataList = new ArrayList<>();
		for (Carton carton : shipping.getCartons()) {
			ShipItemRowTreeData shipCartonRowData = new ShipItemRowTreeData(carton);
			shipItemTreeDataList.add(shipCartonRowData);
			for (ShippingItem shipItem : carton.getShippingItems()) {
				ShipItemRowTreeData shipItemRowData = new ShipItemRowTreeData(shipItem, baseFrame, getController(), tblShipItemModel, getEveManager(), shipment);
				shipItemTreeDataList.add(shipItemRowData);
			}
		}

		return shipItemTreeDataList;
	}

  private void openTrackPage() {
    // Tracking needs a carrier; without one in the combo box nothing opens.
    CarrierRowData carrierRowData = cboCarrier.getSelectedData();
    if (carrierRowData == null) {
      return;
    }

    // Collects tracking numbers from selected carton rows only; selected item rows add nothing,
    // and with no carton selected the method returns.
    List<String> trackNumbers = new ArrayList<>();
    for (ShipItemRowTreeData selectedRow : tblShipItemModel.getSelectedRowsData()) {
      if (selectedRow.getType() == Type.CARTON) {
        Carton carton = (Carton) selectedRow.getObject();
        trackNumbers.add(carton.getTrackingNum());
      }
    }

    if (Util.isEmpty(trackNumbers)) {
      return;
    }

    CarrierSearch carrierData = carrierRowData.getData();

    String urlStr;
    // The carrier name picks the URL builder for UPS, FedEx or USPS; any other carrier opens
    // nothing. enableTrackCarton uses the same three checks to enable the button.
    if (ShipModule.isCarrierUps(carrierData.getName())) {
      urlStr = ShipModule.getTrackingUrlUps(trackNumbers);
    } else if (ShipModule.isCarrierFedex(carrierData.getName())) {
      urlStr = ShipModule.getTrackingUrlFedex(trackNumbers);
    } else if (ShipModule.isCarrierUsps(carrierData.getName())) {
      urlStr = ShipModule.getTrackingUrlUsps(trackNumbers);
    } else {
      return;
    }

    // An empty URL from the builder opens no browser.
    if (urlStr.length() > 0) {
      BrowserLauncher.openURL(urlStr);
    }
  }

  public void registerSources() {
    // Clears the cached search dialog data and registers how the client cache loads the carrier
    // and carrier-service lists.
    ShipSearchDialog.clearCache();
    getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER, "Carrier",
        "getListCarrier");
    getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER_SERVICE, "Carrier",
        "getListCarrierService");
  }

  @Override
  public HashMap<String, Object> getReportInfo() {
    // An unsaved new shipment in edit mode cannot be printed: an error dialog is shown and
    // IllegalStateException is thrown, so printUPSLabel and other report callers stop there.
    // Otherwise the parameter is "ID;order type:order number", for example "12;SO:1001", and it is
    // left out when there is no shipment.
    if (getEditMode() == MODE_EDIT && shipment.getID() == 0) {
      UtilGui.showErrorMessageDialog(
          resourceBundle.getString("ship.must.be.saved.before.printing"),
          resourceBundle.getString("ship.error"));
      throw new IllegalStateException();
    } else {
      /* Set parameters */
      HashMap<String, Object> params = new HashMap<>();
      if (shipment != null) {
        params.put("shipID",
            shipment.getID() + ";" + shipment.getOrderType() + ":" + shipment.getOrderNumber());
      }
      return params;
    }
  }

  private void tblShipItemsMouseReleased(MouseEvent e) {
    // With Ctrl or Shift held the release is left to the table's own multi-select handling, so the
    // selection is not reset and no popup opens.
    int mask = InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK;
    // If any of these special keys are down, do nothing
    if ((e.getModifiersEx() & mask) > 0) {
      return;
    }

    // With several rows selected the selection is kept, so a right click acts on all of them.
    // Otherwise the row under the pointer is selected; outside any row rowAtPoint gives -1, which
    // clears the selection.
    if (tblShipItemModel.getSelectedRowsData().size() > 1) {
      // keep existing list
    }
    // Otherwise, select the row clicked
    else {
      int selectedRowIndex = tblShipItems.rowAtPoint(e.getPoint());
      tblShipItemModel.setSelectedRowIndex(selectedRowIndex);
    }

    // right click detected
    if (e.getButton() == MouseEvent.BUTTON2 || e.getButton() == MouseEvent.BUTTON3) {
      tblShipItemsMouseClicked(e);
      lineItemsPopupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  protected void enableItemMove(boolean enable) {
    // Menu items and side buttons are switched together; mniMoveUpActionPerformed and
    // mniMoveDownActionPerformed read the button state, so the hotkeys follow it too.
    mniMoveDown.setEnabled(enable);
    mniMoveUp.setEnabled(enable);
    btnMoveDownItem.setEnabled(enable);
    btnMoveUpItem.setEnabled(enable);
  }

  private void tblShipItemsMouseClicked(MouseEvent e) {
    // Sets button states for the clicked row. With no selection, delete and move are switched off.
    ShipItemRowTreeData rowData = tblShipItemModel.getSelectedRowData();
    if (rowData == null) {
      btnDeleteCarton.setEnabled(false);
      enableItemMove(false);
      return;
    }

    // count the cartons in the table
    cartonNumber = 0;
    // Counts carton rows from the table data; for example, rows [A, a1, B] give 2.
    for (ShipItemRowTreeData row : tblShipItemModel.getTableData()) {
      if (row.getType() == Type.CARTON) {
        cartonNumber++;
      }
    }

    // Editing is allowed only before the shipment is shipped and while it has no UPS shipment
    // identification number.
    boolean shouldEnable = shipment.getStatus() < ShipStatusConst.SHIPPED.getId()
        && Util.isEmpty(shipment.getShipmentIdentificationNumber());
    if (rowData.getType() == Type.CARTON) {
      // A single click on a carton enables delete only when editing is allowed and there are at
      // least two cartons, because the last carton cannot be deleted. Tracking numbers stay
      // editable for users with the always-edit right, and the carton is loaded into the detail
      // panel.
      if (e.getClickCount() == 1) {
        btnDeleteCarton.setEnabled(shouldEnable && cartonNumber > 1);
        mniDeleteItem.setEnabled(shouldEnable && cartonNumber > 1);
        pnlCartonDetails.setEnabled(shouldEnable);

        pnlCartonDetails.enableCartonTracking(
            shouldEnable || hasAccess("Shipping-Always Edit Carton Tracking Number"));
        enableTrackCarton();
        enableItemMove(false);
        btnEditCartonActionPerformed();
      }
    } else if (rowData.getType() == Type.ITEM) {
      // Items can move only between cartons, so moves need at least two cartons as well as edit
      // permission.
      shouldEnable = shouldEnable && cartonNumber > 1;
      pnlCartonDetails.setEnabled(false);
      if (e.getClickCount() == 1) {
        enableItemMove(shouldEnable);
        btnDeleteCarton.setEnabled(false);
        mniDeleteItem.setEnabled(false);
        btnTrackCarton.setEnabled(false);
      }
    }
  }

  protected String getEmailPromptProperty() {
    return SystemPropertyConst.EMAIL_EMAIL_SHIP.getName();
  }

  protected int getEmailType() {
    return 40;
  }

  @Override
  protected String getOrderNumber() {
    if (shipment == null) {
      return super.getOrderNumber();
    }
    return shipment.getShipNumber();
  }

  private void shipItems(List<Integer> shipmentIdList, boolean overrideHoldStatus, Date shipDate) {
    // The wizard gets the IDs, the hold override and the ship date.
    SendShipments wizSendShipments =
        new SendShipments(getEveManager(), (ReportViewerImpl) reportViewer, shipmentIdList,
            overrideHoldStatus, shipDate);

    String sendEmails =
        ClientProperties.getProperty(SystemPropertyConst.EMAIL_EMAIL_SHIP.getName(), "always");
    String systemSMTP = SystemPropertyConst.EMAIL_SMTP_SERVER.getString();
    String clientSMTP = ClientProperties.getProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName());

    // If not sending emails, finish without showing the wizard
    if (!sendEmails.equals("always")
        || (systemSMTP == null || systemSMTP.length() <= 0)
            && (clientSMTP == null || clientSMTP.length() <= 0)) {
      wizSendShipments.finish();
    } else {
      WizardDialog wd = new WizardDialog(baseFrame, true, wizSendShipments);
      wd.setLocationRelativeTo(baseFrame);
      wd.showWizard();
      WizardDialog.cleanupWizard(wd);
    }

    // Reloads the open shipment so its new status shows, then refreshes the search list; a
    // shipment not yet saved (ID 0) is not reloaded.
    if (shipment != null && shipment.getID() > 0) {
      loadData(shipment.getID());
    }
    executeSearch();
  }

  private void mniDeleteItemActionPerformed() {
    btnDeleteCartonActionPerformed();
  }

  private void btnUPSGetQuoteActionPerformed() {
    // The check uses the carrier combo box text, which may differ from the saved shipment carrier
    // until getData copies it across below.
    if (!ShipModule.isCarrierUps(cboCarrier.getText())) {
      UtilGui.showMessageDialog(resourceBundle.getString("selectUPS"),
          resourceBundle.getString("shipping.error"), JOptionPane.WARNING_MESSAGE);
      return;
    }

    // A ship-to state is required before quoting; the country defaults to the US code when the
    // address has none.
    State state = shipment.getShipTo().getState();
    if (state == null) {
      UtilGui.showMessageDialog(resourceBundle.getString("selectState"),
          resourceBundle.getString("shipping.error"), JOptionPane.WARNING_MESSAGE);
      return;
    }

    Country country = shipment.getShipTo().getCountry();
    String toCountry = CountryConst.US.getCode();
    if (country != null) {
      toCountry = country.getCode();
    }

    // The destination country must match the ship-from country found through the location group; a
    // quote across borders is refused with a message.
    if (!toCountry.equals(getFromShippingCountry())) {
      UtilGui.showMessageDialog(resourceBundle
          .getString("please.go.to.ups.com.to.ship.orders.to.international.destinations"),
          resourceBundle.getString("international.shipping"), JOptionPane.WARNING_MESSAGE);
      return;
    }

    // The weight, girth and freight checks run only when credentials exist and the shipment's
    // saved carrier is UPS. The first failing check shows its message and stops the quote.
    if (hasUPSCredentials(true) && ShipModule.isCarrierUps(shipment.getCarrier())) {
      String validCartonWeights = validateCartonWeights();
      if (!validCartonWeights.isEmpty()) {
        UtilGui.showErrorMessageDialog(validCartonWeights,
            resourceBundle.getString("0.weights", container));
        return;
      }

      String validGirth = txtGirthCheck();
      if (!validGirth.isEmpty()) {
        UtilGui.showErrorMessageDialog(validGirth, resourceBundle.getString("package.girth"));
        return;
      }

      // A negative freight cost on any carton stops the quote; the message names the carton number
      // and its amount.
      for (Carton carton : shipment.getCartons()) {
        if (carton.getFreightAmount().lessThan(Money.moneyZero)) {
          UtilGui.showErrorMessageDialog(
              resourceBundle.getString(
                  "cost.of.2.0.cannot.be.negative.n.it.has.been.reset.back.to.1",
                  carton.getCartonNumber(), carton.getFreightAmount().toString(),
                  container),
              resourceBundle.getString("shipping.cost.error"));
          return;
        }
      }

    }

    // Without credentials the setup wizard opens and the quote stops even if setup then succeeds,
    // so the user must press quote again.
    if (requireUPSIntegration()) {
      return;
    }

    // With no UPS account, paying by anything but credit card needs an account, so the user is
    // offered the wizard with an account required. Cancelling the wizard or declining stops the
    // quote.
    if (!hasUPSAccount(true)
        && cboPaymentType.getSelectedID() != UPSPaymentTypeConst.CREDIT_CARD.getId()
        && ShipModule.isCarrierUps(cboCarrier.getText())) {

      UPSPaymentTypeConst paymentType =
          UPSPaymentTypeConst.getConstant(cboPaymentType.getSelectedID());
      String message =
          resourceBundle.getString("you.must.have.a.ups.account.to.pay.using.0.nwould.you.like.to.add.one.now",
              paymentType.getName());
      if (UtilGui.showConfirmDialog(message, resourceBundle.getString("ups.shipping"),
          JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

        if (!showUPSWizard(true)) {
          return; // if canceled
        }

      } else {
        return; // user chose no account and will not create one
      }
    }

    Shipment oldShipment = shipment;
    // saveData does nothing and returns false when the form is not modified, so an unchanged
    // shipment is quoted as it is.
    saveData(false);
    // restore the shipment in case saving replaced it
    shipment = oldShipment;

    CreditCard cc = null;
    // Credit card payment on UPS works only when every carton has the package type; any other
    // carton type shows an error and stops.
    if (cboPaymentType.getSelectedID() == UPSPaymentTypeConst.CREDIT_CARD.getId()
        && ShipModule.isCarrierUps(cboCarrier.getText())) {
      boolean packageShipment = true;
      for (Carton carton : shipment.getCartons()) {
        if (carton.getPackageTypeID() != UPSPackageTypeConst.PACKAGE.getId()) {
          packageShipment = false;
        }
      }

      if (!packageShipment) {
        UtilGui.showMessageDialog(
            resourceBundle.getString("credit.card.payments.can.only.be.processed.on.shipments.with.only.packages"),
            resourceBundle.getString("ups.shipment.warning"), JOptionPane.ERROR_MESSAGE);
        return;
      }

      // The card dialog is told whether the shipment leaves from the US; cancelling it stops the
      // quote, otherwise the card is sent with the request.
      CreditCardDialog creditCardDialog = new CreditCardDialog(getEveManager(), isShippingFromUS());
      creditCardDialog.setVisible(true);
      if (creditCardDialog.isCancelled()) {
        return;
      } else {
        cc = creditCardDialog.getUPSCreditCard();
      }
    }

    // getData copies the form into the shipment and returns false when the UPS tab fields fail
    // validation, which ends the quote.
    if (!getData()) {
      return;
    }

    // The surcharge notice is information only; the quote continues.
    if (checkSizeForWarning()) {
      UtilGui.showMessageDialog(
          resourceBundle
              .getString("a.large.package.surcharge.is.included.in.the.rate.returned.by.ups"),
          resourceBundle.getString("package.size"), JOptionPane.INFORMATION_MESSAGE);
    }

    // Weights are checked again after getData, which may have changed the shipment, and this check
    // runs whether or not the earlier UPS-only checks did.
    String weightErrorMessage = validateCartonWeights();
    if (!weightErrorMessage.isEmpty()) {
      UtilGui.showMessageDialog(weightErrorMessage, resourceBundle.getString("package.weight"),
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    // The confirm request carries the UPS details, the shipment and the card, which is null for
    // other payment types; the call blocks until the server answers.
    EVEvent event = getEveManager().createRequest("Integration", "upsSendConfirm");
    event.addObject("ShipUPSDetails", getShipUPSDetails());
    event.addObject("shipment", shipment);
    event.addObject(KeyConst.CREDIT_CARD, cc);
    EVEvent response = getEveManager().sendAndWait(event);

    ShipmentConfirmResponse confirmResponse = (ShipmentConfirmResponse) response
        .getObject(KeyConst.SHIP_CONFIRM_RESPONSE);
    // The confirm response is kept on the shipment so a later accept can use it.
    shipment.setUpsConfirmResponse(confirmResponse);
    // Negotiated rates replace the published total when present and not empty; for example, a
    // published 25.00 with a negotiated 21.50 shows 21.50.
    String monetaryValue = confirmResponse.getShipmentCharges().getTotalMonetaryValue();
    if (confirmResponse.getNegotiatedRates() != null
        && !Util.isEmpty(confirmResponse.getNegotiatedRates().getGrandTotalMonetaryValue())) {
      monetaryValue = confirmResponse.getNegotiatedRates().getGrandTotalMonetaryValue();
    }

    // Declining leaves the quote on the shipment and
    // enables the accept button so it can be accepted later.
    if (JOptionPane.YES_OPTION == UtilGui.showConfirmDialog(resourceBundle
        .getString("the.shipment.total.will.be.0.ndo.you.want.to.accept.this.quote", monetaryValue),
        resourceBundle.getString("ups.quote.total"), JOptionPane.YES_NO_OPTION)) {
      // Accepting at once runs the same path as the accept button, including the label print.
      btnUPSAcceptQuoteActionPerformed();
    } else {
      btnUPSAccept.setEnabled(true);
    }
  }

  private boolean requireUPSIntegration() {
    // Returns true when the caller must stop. The wizard is shown without requiring an account,
    // and the UPS tabs are then shown or hidden by whatever the server now reports.
    if (!hasUPSCredentials(true)) {
      showUPSWizard(false);
      showUPSTabs(hasUPSCredentials(true));
      return true;
    }
    return false;
  }

  private void showUPSTabs(boolean integrated) {
    // Shows or hides the UPS part of the carton panel and the UPS tab together so the two stay in
    // step.
    pnlCartonDetails.showUPSTab(integrated);

    if (integrated) {
      tabMain.showTab(pnlUPS);
    } else {
      tabMain.hideTab(pnlUPS);
    }
  }
  private boolean showUPSWizard(boolean requireAccount) {
    // The wizard runs modally. A failure to read the background image is logged and the wizard
    // still opens without it.
    UPSWizard wizUps = new UPSWizard(getEveManager(), requireAccount);
    WizardDialog wizardDialog = new WizardDialog(baseFrame, true, wizUps);
    try {
      URL url = getClass().getResource("/other/ups.png");
      Image image = ImageIO.read(url);
      wizardDialog.setStepsBackgroundImage(image);
    } catch (IOException e) {
      LOGGER.log(Level.ERROR, e.getMessage(), e);
    }
    wizardDialog.setLocationRelativeTo(baseFrame);
    wizardDialog.showWizard();
    WizardDialog.cleanupWizard(wizardDialog);

    // Returns false only when the user cancels; finishing the wizard does not by itself prove the
    // integration succeeded.
    if (wizUps.wasCanceled()) {
      return false;
    }
    return true;
  }

  private boolean isShippingFromUS() {
    // Compares with the literal "US", while getFromShippingCountry falls back to the US country
    // code.
    return "US".equals(getFromShippingCountry());
  }

  private String getFromShippingCountry() {
    // Asks the server for the country of the shipment's location group on every call; an empty
    // answer falls back to the US code.
    EVEvent evEvent = getEveManager().createRequest("Shipping", "getCountryCode");
    evEvent.add(KeyConst.LOCATION, shipment.getLocGroupName());
    EVEvent response = getEveManager().sendAndWait(evEvent);
    String shipFromCountry = response.getString(KeyConst.COUNTRY_ID);

    if (Util.isEmpty(shipFromCountry)) {
      shipFromCountry = CountryConst.US.getCode();
    }
    return shipFromCountry;
  }

  private Address getFromShippingAddress() {
    // Asks the server for the ship-from address of the shipment's location group; the return
    // dialog uses it as the origin.
    EVEvent evEvent = getEveManager().createRequest("Shipping", "getShipFromAddress");
    evEvent.add(KeyConst.LOCATION, shipment.getLocGroupName());
    EVEvent response = getEveManager().sendAndWait(evEvent);
    return (Address) response.getObject(KeyConst.ADDRESS);
  }

  private void btnUPSAcceptQuoteActionPerformed() {
    // The same button voids or accepts. With a shipment identification number, which setData marks
    // by relabelling the button, it voids the UPS shipment; otherwise it accepts the pending
    // quote.
    if (requireUPSIntegration()) {
      return;
    }

    if (shipment.getShipmentIdentificationNumber() != null
        && !shipment.getShipmentIdentificationNumber().isEmpty()) {
      // Sends the void and reports success without reading the response; the reload at the end
      // shows the result.
      EVEvent evEvent = getEveManager().createRequest("Integration", "upsSendVoid");
      evEvent.addObject("shipment", shipment);
      getEveManager().sendAndWait(evEvent);
      UtilGui.showMessageDialog(resourceBundle.getString("ups.shipment.voided.Message"),
          resourceBundle.getString("ups.shipment.voided.Title"), JOptionPane.INFORMATION_MESSAGE);
    } else {
      // Accepting uses the confirm response stored on the shipment by the quote step.
      EVEvent event = getEveManager().createRequest("Integration", "upsSendAccept");
      event.addObject("shipment", shipment);
      EVEvent eveResponse = getEveManager().sendAndWait(event);
      ShipmentAcceptResponse acceptResponse = (ShipmentAcceptResponse) eveResponse
          .getObject(KeyConst.UPS_RESPONSE);
      Response response = acceptResponse.getResponse();

      // A response with status code "1" that still carries errors shows the first error's
      // description and stops before any label is printed.
      if ("1".equals(response.getResponseStatusCode()) && response.getError() != null
          && !response.getError().isEmpty()) {
        UtilGui.showMessageDialog(response.getError().get(0).getErrorDescription(),
            resourceBundle.getString("ups.shipment.warning"), JOptionPane.INFORMATION_MESSAGE);
        return;
      }

      printUPSLabel(false);
    }
    // Both paths reload the shipment from the server so status, tracking and buttons reflect the
    // UPS result.
    loadData(shipment.getID());
  }

  private void printUPSLabel(boolean returnLabel) {
    boolean success;
    try {
      // The wait cursor is set inside try so finally restores the default cursor even when
      // getReportInfo throws IllegalStateException for an unsaved shipment; the exception still
      // reaches the caller.
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      HashMap<String, Object> params = getReportInfo();
      String report = returnLabel ? "UPS Return Label" : "UPS Label";
      // Loads the UPS label or return label report with the same shipment parameter; nothing is
      // offered when loading fails.
      success = reportViewer.loadReport(report, params, new HashMap<>());
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }

    if (success) {
      String labelMessage = returnLabel ? "Would you like to print the return label?"
          : "UPS Shipment created.\nDo you want to print the label?";
      int selectedID = SharedDialogs.showPrintPreviewNoThanks(this, labelMessage, "Print UPS Label");

      // Yes prints directly and No opens the preview. Any other choice prints nothing.
      if (selectedID == JOptionPane.YES_OPTION) {
        reportViewer.print();
      } else if (selectedID == JOptionPane.NO_OPTION) {
        reportViewer.viewDialog();
      }
    }
  }

  private void cboCarrierItemStateChanged() {
    // Runs on every carrier change. With no carrier selected nothing changes.
    CarrierRowData rowData = cboCarrier.getSelectedData();
    if (rowData == null) {
      return;
    }
    CarrierSearch carrier = rowData.getData();
    // The tracking label returns to the generic text first; the UPS text and icon come back only
    // for domestic accounts with UPS integrated and UPS chosen.
    pnlCartonDetails.setLblTrackingNum(resourceBundle.getString("trackingNumber"));

    if (!isInternational && ShipModule.isCarrierUps(carrier.getName())) {
      if (checkIntegratedUPS()) {
        URL url = getClass().getResource("/icon16/others/ups.png");
        lblCarrier.setIcon(new ImageIcon(url));
        pnlCartonDetails.setLblTrackingNum(resourceBundle.getString("ups.tracking.number"));
      }
    } else { // remove icon
      lblCarrier.setIcon(null);
    }

    // Saturday delivery is cleared on every carrier change. setData selects the carrier before it
    // sets the service and before setDataShipUPSFields restores the checkbox, so if this runs
    // during a load, the stored values are applied afterwards.
    chkSaturdayDelivery.setSelected(false);

    // Narrows the service list to the new carrier's services and clears the choice, since a
    // service of the old carrier no longer applies.
    cboCarrierServices.setFilter(new FBFilterCarrierService(carrier.getId()),
        CarrierServiceRowData.getCboSettings());
    cboCarrierServices.setSelectedID(-1);

    // Reloads the selected row, which for a carton row writes pending panel edits back through
    // btnEditCartonActionPerformed.
    loadSelectedRowData();
  }

  private void cboCarrierServicesStateChanged() {
    loadSelectedRowData();
  }

  private void btnSaveActionPerformed() {
    saveData(false);
  }

	private String txtGirthCheck() {
		// Only runs for integrated UPS with a shipment loaded. It returns the first carton's
		// message whose girth plus length exceeds the limit, or an empty string when every carton
		// passes.
		if (checkIntegratedUPS() && shipment != null) {
			for (Carton carton : shipment.getCartons()) {
				// For example, a girth of 100 plus a length of 70 gives 170, which is over 165 and
				// returns the message.
				Quantity size = carton.getGirth().add(LogicUPS.getLength(carton.getLen(), carton.getHeight(), carton.getWidth()));
				// The detail panel's size unit decides the conversion for every carton; a
				// centimeter value is converted to inches before the comparison.
				if (pnlCartonDetails.getSizeUOM().equals(UOMConst.CENTIMETER.getCode())) {
					size = UOMUtil.convertQty(getEveManager(), size, UOMConst.CENTIMETER.getId(), UOMConst.INCH.getId());
				}
				if (size.greaterThan(165)) {
					return resourceBundle.getString("girth.cannot.exceed.0.inches", new Object[] { 165 });
				}
			}
		}
		return "";
	}

	private boolean checkSizeForWarning() {
		if (checkIntegratedUPS() && shipment != null) {
			for (Carton carton : shipment.getCartons()) {
				// Same size sum as txtGirthCheck, but with a lower threshold. It returns true at
				// the first carton over 130, and the quote only shows the surcharge notice.
				Quantity girth = carton.getGirth(), length = LogicUPS.getLength(carton.getHeight(), carton.getWidth(), carton.getLen()), size;
				size = girth.add(length);
				if (pnlCartonDetails.getSizeUOM().equals(UOMConst.CENTIMETER.getCode())) {
					size = UOMUtil.convertQty(getEveManager(), size, UOMConst.CENTIMETER.getId(), UOMConst.INCH.getId());
				}
				if (size.greaterThan(130)) {
					return true;
				}
			}
		}
		return false;
	}

	private void tblShipItemsKeyReleased(KeyEvent e) {
		// Arrow and Enter keys move or confirm the selection, so the row's data is reloaded just
		// as a click would.
		if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_ENTER) {
			loadSelectedRowData();
		}
	}

	private void loadSelectedRowData() {
		// Works like the click handler but without a click count, and its edit test ignores the
		// UPS identification number and checks only the shipped status.
		ShipItemRowTreeData rowData = tblShipItemModel.getSelectedRowData();
		if (rowData == null) {
			btnDeleteCarton.setEnabled(false);
			enableItemMove(false);
			return;
		}
		// get the count of cartons for this shipment
		cartonNumber = 0;
		// For example, rows [A, a1, a2, B] count 2 cartons, enough to allow delete and move.
		for (ShipItemRowTreeData row : tblShipItemModel.getTableData()) {
			if (row.getType() == ShipItemRowTreeData.Type.CARTON) {
				cartonNumber++;
			}
		}
		boolean shouldEnable = shipment.getStatus() < ShipStatusConst.SHIPPED.getId();
		switch (rowData.getType()) {
		case CARTON:
			btnDeleteCarton.setEnabled(shouldEnable && cartonNumber > 1);
			mniDeleteItem.setEnabled(shouldEnable && cartonNumber > 1);
			pnlCartonDetails.setEnabled(shouldEnable);
			enableTrackCarton();
			enableItemMove(false);
			// Loading the carton into the panel first writes back any edits made to the previously
			// selected carton.
			btnEditCartonActionPerformed();
			break;
		case ITEM:
			shouldEnable = shouldEnable && cartonNumber > 1;
			pnlCartonDetails.setEnabled(false);
			enableItemMove(shouldEnable);
			btnDeleteCarton.setEnabled(false);
			mniDeleteItem.setEnabled(false);
			btnTrackCarton.setEnabled(false);
			break;
		default:
			break;
		}
	}

	protected void cboPaymentTypeStateChanged() {
		// Hide all fields
		lblPaymentAccount.setVisible(false);
		txtPaymentAccount.setVisible(false);
		lblPaymentZip.setVisible(false);
		txtPaymentZip.setVisible(false);
		lblCityStZip.setVisible(false);
		lblStreet.setVisible(false);
		scrStreet.setVisible(false);
		txtStreet.setVisible(false);
		txtCity.setVisible(false);
		cboState.setVisible(false);
		txtZip.setVisible(false);

		// Freight collect needs only the account and its postal code; the street, city, state and
		// zip fields stay hidden.
		if (cboPaymentType.getSelectedID() == UPSPaymentTypeConst.FREIGHT_COLLECT.getId()) {
			lblPaymentAccount.setVisible(true);
			txtPaymentAccount.setVisible(true);
			lblPaymentZip.setVisible(true);
			txtPaymentZip.setVisible(true);

			lblCityStZip.setVisible(false);
			lblStreet.setVisible(false);
			scrStreet.setVisible(false);
			txtStreet.setVisible(false);
			txtCity.setVisible(false);
			cboState.setVisible(false);
			txtZip.setVisible(false);

		} else if (cboPaymentType.getSelectedID() == UPSPaymentTypeConst.THIRD_PARTY.getId()) {
			lblPaymentAccount.setVisible(true);
			txtPaymentAccount.setVisible(true);
			lblPaymentZip.setVisible(false);
			txtPaymentZip.setVisible(false);

			lblCityStZip.setVisible(true);
			lblStreet.setVisible(true);
			scrStreet.setVisible(true);
			txtStreet.setVisible(true);
			txtCity.setVisible(true);
			cboState.setVisible(true);
			txtZip.setVisible(true);
		}
	}

	private void btnReturnActionPerformed() {
		// The dialog gets the ship-to address as given by the address panel, the ship-from address
		// from the server, and the shipment. Once it closes, the return label report is loaded and
		// offered for printing.
		DlgUPSReturnShipment returnShipment = new DlgUPSReturnShipment(getEveManager(), pnlAddress.getAddress(), getFromShippingAddress(), shipment);
		returnShipment.setVisible(true);
		printUPSLabel(true);
	}

	private void btnReceiveActionPerformed() {
		// Switching needs receiving rights; without them the button does nothing.
		if (getEveManager().isAuthorized("Receiving")) {
			ReceivingModuleClient receivingModuleClient = (ReceivingModuleClient) getModule("Receiving");
			receivingModuleClient.showModule("Receiving");
			// A PO and a transfer order can both be set, and each non-zero ID opens its receipt in
			// turn.
			if (shipment != null && shipment.getPoId() != 0) {
				receivingModuleClient.loadReceiptForPO(shipment.getPoId());
			}
			if (shipment != null && shipment.getXoId() != 0) {
				receivingModuleClient.loadReceiptForXO(shipment.getXoId());
			}
		}
	}

	private boolean isReceivable() {
		// A PO shipment is receivable once shipped if any shipped item belongs to an outsourced PO
		// line; the PO is loaded on every call, and setData and enableControls both call this.
		if (shipment.getPoId() != 0) {
			PO po = PO.loadPO(shipment.getPoId(), getEveManager());
			if (po.getPoItems() != null && shipment.getStatus() == ShipStatusConst.SHIPPED.getId()) {
				for (POItem poItem : po.getPoItems()) {
					if (poItem.getPoItemFPO().getTypeId() == POItemTypeConst.OUT_SOURCED.getId()) {
						for (ShippingItem shipItem : shipment.getShipItemList()) {
							if (poItem.getPoItemFPO().getId() == shipItem.getPoItemId()) {
								return true;
							}
						}
					}
				}
			}
		}
		// A transfer order shipment is receivable as soon as it is shipped; anything else is not
		// receivable.
		if (shipment.getXoId() != 0) {
			return shipment.getStatus() == ShipStatusConst.SHIPPED.getId();
		}
		return false;
	}

	private void tabMainStateChanged() {
		if (shipment != null) {
			// Dropbox contents load only when their tab is selected, and only while a shipment is
			// open.
			if (tabMain.indexOfComponent(pnlDropbox) == tabMain.getSelectedIndex()) {
				pnlDropbox.loadData(shipment.getShipNumber());
			}
		}
	}

	private void btnShipOrderActionPerformed() {
		if (shipment == null) {
			return;
		}
		// The ship date defaults to now; with the confirmation property on, the dialog can cancel
		// shipping or supply another date.
		Date shipDate = new Date();
		if (SystemPropertyConst.SHIP_CONFIRMATION.getBoolean()) {
			ShipConfirmDialog cd = new ShipConfirmDialog();
			cd.setVisible(true);
			if (!cd.isConfirm()) {
				return;
			}
			shipDate = cd.getShipDate();
		}
		// Saving first packs an entered shipment and runs the required custom field checks for
		// shipping. A failed save ends here.
		if (!saveShipment(true)) {
			// Return if didn't save correctly.
			return;
		}
		boolean overrideHoldStatus = false;

		// Only sales orders are checked for customer holds; the SO is fetched from the server for
		// its customer.
		if (shipment.getOrderType().equals(OrderTypeConst.SO.getName())) {
			// Customer on Hold
			EVEvent event = getEveManager().createRequest("Sales Order", "getSODetails");
			event.add("soID", shipment.getSoId());
			EVEvent response = getEveManager().sendAndWait(event);
			SO so = (SO) response.getObject(KeyConst.SO_NEW);
			so.setEveManager(getEveManager());
			// customer status ids 50 and 40 are the hold statuses
			if (so.getCustomerFPO() != null && (so.getCustomerFPO().getStatusId() == 50 || so.getCustomerFPO().getStatusId() == 40)) {
				// A held customer blocks shipping unless the user has the override right and then
				// confirms; a confirmed override is passed on to the ship wizard.
				if (!getEveManager().getUserCredentials().hasRight("Customer-Override Hold")) {
					UtilGui.showMessageDialog(CUSTOMER_HOLD, CUSTOMER_STATUS, JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				int confirmDialog = UtilGui.showConfirmDialog(resourceBundle.getString("0.ship.anyway", new Object[] { CUSTOMER_HOLD }), CUSTOMER_STATUS, JOptionPane.YES_NO_OPTION);
				if (confirmDialog != JOptionPane.YES_OPTION) {
					return;
				}
				overrideHoldStatus = true;
			}
		}
		// A shipment that still has no saved ID is not shipped.
		int shipID = shipment.getID();
		if (shipID > 0) {
			List<Integer> shipIDs = new ArrayList<Integer>();
			shipIDs.add(shipID);
			shipItems(shipIDs, overrideHoldStatus, shipDate);
		}
	}

	@SuppressWarnings("boxing")
	private void mniShipActionPerformed() {
		// pack the entered shipments, then ship the entered and packed ones
		if (pnlShipSearch.getSelectedIDList().isEmpty()) {
			return;
		}
		// multiPack throws after it has already shown the server exception, so the catch only
		// stops.
		Map<Integer, List<String>> packList;
		try {
			packList = multiPack();
		} catch (FBException e) {
			return;
		}
		if (packList == null) {
			return;
		}
		// Packing tickets are offered only when at least one shipment was packed.
		if (packList.size() > 0) {
			printPackTickets(packList);
		}
		// The statuses come from the search rows read before packing, so rows that were just
		// packed still count as entered here and are shipped.
		ArrayList<Integer> selectedIDs = new ArrayList<Integer>();
		for (ShipSearchRowData rowData : pnlShipSearch.getSelectedRowsData()) {
			String status = rowData.getShip().getStatus();
			if (ShipStatusConst.ENTERED.getName().equals(status) || ShipStatusConst.PACKED.getName().equals(status)) {
				selectedIDs.add(rowData.getID());
				// The open shipment is saved with the shipping checks before shipping if it has
				// unsaved edits; a failed save stops the whole batch.
				if (shipment != null && rowData.getID() == shipment.getID()) {
					if (getController().isModified()) {
						if (!saveData(true)) {
							// Return if didn't save correctly.
							return;
						}
					}
				}
			}
		}
		// The batch ships with no hold override and today's date.
		shipItems(selectedIDs, false, new Date());
	}

	private void mniPackActionPerformed() {
		if (pnlShipSearch.getSelectedIDList().isEmpty()) {
			return;
		}
		Map<Integer, List<String>> packList;
		try {
			// A server exception during packing ends this action; the exception was already shown.
			packList = multiPack();
		} catch (FBException e) {
			return;
		}
		// Reloads the open shipment, since it may have been among those packed, and then refreshes
		// the list so the new statuses show.
		printPackTickets(packList);
		if (shipment != null) {
			if (shipment.getID() > 0) {
				loadData(shipment.getID());
			}
		}
		executeSearch();
	}

	private void printPackTickets(Map<Integer, List<String>> packList) {
		// The client property decides the action. "Never" returns at once, "Always" prints each
		// ticket, "Prompt" asks once for the whole batch, and any other value does nothing.
		String printOption = ClientProperties.getProperty(SystemPropertyConst.SHIP_PRINT_LIST.getName(), "Prompt");
		if (printOption.equals("Never")) {
			return;
		}
		int selectedID;
		switch (printOption) {
		case "Always":
			selectedID = JOptionPane.YES_OPTION; // preview = false / print = true
			break;
		case "Prompt":
			selectedID = SharedDialogs.showPrintPreviewNoThanks(this, "Print Packing List for this Shipment?", "Print Packing List"); // preview
			break;
		default:
			selectedID = JOptionPane.CANCEL_OPTION; // do nothing
			break;
		}

		// YES_OPTION = print
		// NO_OPTION = view
		// CANCEL_OPTION = cancel
		if (selectedID == JOptionPane.CANCEL_OPTION) {
			return;
		}

		// One report per packed shipment. The parameter has the getReportInfo format, for example
		// "12;SO:1001" for ship ID 12 on SO 1001, and the module name "Shipping" is the report
		// name.
		for (Map.Entry<Integer, List<String>> entry : packList.entrySet()) {
			List<String> orderValues = entry.getValue();
			Map<String, Object> params = Collections.<String, Object> singletonMap("shipID", entry.getKey().toString() + ";" + orderValues.get(0) + ":" + orderValues.get(1));
			reportViewer.loadReport(getModuleName(), params, null);
			if (selectedID == JOptionPane.YES_OPTION) {
				reportViewer.print();
			} else if (selectedID == JOptionPane.NO_OPTION) {
				reportViewer.viewDialog();
			}
		}

	}

	private Map<Integer, List<String>> multiPack() throws FBException {
		// Pack the selected entered shipments and return their order type and number by ship ID
		List<Integer> selectedIDs = new ArrayList<Integer>();
		// Keeps the selection order, so tickets print in the order the rows were selected.
		Map<Integer, List<String>> selectedValues = new LinkedHashMap<Integer, List<String>>();

		for (ShipSearchRowData rowData : pnlShipSearch.getSelectedRowsData()) {
			// Only entered shipments are packed; the order type and number are kept for each
			// ticket's report parameter.
			if (rowData.getShip().getStatus().equals(ShipStatusConst.ENTERED.getName())) {
				List<String> orderInfo = new ArrayList<String>();
				selectedIDs.add(rowData.getID());
				orderInfo.add(rowData.getShip().getOrderType());
				orderInfo.add(rowData.getShip().getOrderNum());
				selectedValues.put(rowData.getID(), orderInfo);

				// The open shipment is saved first if it has unsaved edits. A failed save returns
				// an empty map and sends no pack request.
				if (shipment != null && rowData.getID() == shipment.getID()) {
					if (getController().isModified()) {
						if (!saveData(false)) {
							// Return if didn't save correctly.
							return new LinkedHashMap<>();
						}
					}
				}
			}
		}
		// All selected entered shipments are packed with one request. An exception response is
		// shown through handleException and then thrown as FBException so callers stop.
		EVEvent event = getEveManager().createRequest("Shipping", "saveShipments");
		event.addList("shipID", selectedIDs);
		event = getEveManager().sendAndWait(event);
		if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
			handleException(event);
			throw new FBException(getErrorMessage(event));
		}
		return selectedValues;
	}

	private void pnlShipSearchMouseClicked(MouseEvent evt) {

		// Ignores clicks that do not come from a table inside the search panel.
		if ((evt.getComponent() instanceof JTable) == false) {
			return;
		}

		switch (evt.getButton()) {
		case MouseEvent.BUTTON1:
			if (evt.getClickCount() == 2) {
				loadSelectedShipment();
			}
			break;
		case MouseEvent.BUTTON2:
		case MouseEvent.BUTTON3:
			boolean pack = false;
			boolean ship = false;
			// With at most one row selected, the row under the pointer becomes the selection. The
			// view index is converted to a model index because the table can be sorted, and -1
			// clears the selection.
			if (pnlShipSearch.getSelectedRowsData().size() <= 1) {
				JTable tblData = pnlShipSearch.getPagedSearchPanel().getTblData();
				int selectedRow = tblData.rowAtPoint(evt.getPoint());
				pnlShipSearch.getPagedSearchPanel().getTblModel().setSelectedRowIndex(selectedRow < 0 ? -1 : tblData.convertRowIndexToModel(selectedRow));
			}
			for (ShipSearchRowData row : pnlShipSearch.getSelectedRowsData()) {
				String status = row.getShip().getStatus();
				if (!pack) {
					if (status.equals(ShipStatusConst.ENTERED.getName())) {
						pack = hasAccess("Shipping-Pack");
					}
				}
				if (!ship && status.equals(ShipStatusConst.PACKED.getName()) || status.equals(ShipStatusConst.ENTERED.getName())) {
					ship = hasAccess("Shipping-Ship");
				}
			}
			// Both menu items are enabled from the statuses of the selected rows and the user's
			// pack and ship rights, then the menu opens at the pointer.
			mniPack.setEnabled(pack);
			mniShip.setEnabled(ship);
			mnuSearch.show(evt.getComponent(), evt.getX(), evt.getY());
			break;
		}
	}

	private void viewButtonActionPerformed() {
		loadSelectedShipment();
	}

	private void btnTrackCartonActionPerformed() {
		// Hotkeys and menu items come through here too, so the button's state decides whether
		// tracking opens.
		if (!btnTrackCarton.isEnabled()) {
			return;
		}
		openTrackPage();
	}

	private void btnMoveDownItemActionPerformed() {
		mniMoveDownActionPerformed();
	}

	private void btnMoveUpItemActionPerformed() {
		mniMoveUpActionPerformed();
	}

	private void mniAddItemActionPerformed() {
		btnNewCartonActionPerformed();
	}

	private void mniTrackItemActionPerformed() {
		btnTrackCartonActionPerformed();
	}

	private void mniMoveUpActionPerformed() {
		// The button state is the single switch for moving; hotkey and menu calls do nothing while
		// it is off.
		if (!btnMoveUpItem.isEnabled()) {
			return;
		}
		moveNodes(true);
	}

	private void mniMoveDownActionPerformed() {
		if (!btnMoveDownItem.isEnabled()) {
			return;
		}
		moveNodes(false);
	}

	private void moveNodes(boolean moveUp) {
		// Moves selected items to the carton above or below their own. The selected row ID is kept
		// so the same row can be reselected after the tree is rebuilt.
		int selectedIndex = tblShipItemModel.getSelectedRowIndex();
		if (selectedIndex < 0) {
			return;
		}
		int selectedId = tblShipItemModel.getSelectedID();
		RowDataWrapper<ShipItemRowTreeData> selectedDataWrapper, parentDataWrapper, sibling;
		selectedDataWrapper = tblShipItemModel.getRowAt(selectedIndex);
		parentDataWrapper = selectedDataWrapper.getParent();
		// Siblings are cartons next to the selected item's parent. For example, with cartons 1, 2
		// and 3, an item in carton 2 moves into carton 1 when moving up and into carton 3 when
		// moving down.
		if (moveUp) {
			sibling = parentDataWrapper.getPreviousSibling();
		} else {
			sibling = parentDataWrapper.getNextSibling();
		}
		// The first carton has no previous sibling and the last has no next one, so moving past
		// the ends does nothing.
		if (sibling == null) {
			return;
		}
		ShipItemRowTreeData target = sibling.getData();
		Carton targetCarton = (Carton) target.getObject();
		Set<Carton> modifiedCartons = new HashSet<Carton>();
		modifiedCartons.add(targetCarton);
		// Each parent carton is looked up once and reused, so several items from one carton update
		// the same object.
		HashMap<Integer, Carton> changedCartons = new HashMap<Integer, Carton>();
		changedCartons.put(target.getID(), targetCarton);
		// Only item rows move; selected carton rows are skipped.
		for (ShipItemRowTreeData selectedRow : tblShipItemModel.getSelectedRowsData()) {
			if (selectedRow.getType() == ShipItemRowTreeData.Type.ITEM) {
				ShippingItem shipItem = (ShippingItem) selectedRow.getObject();
				Carton carton;
				if (changedCartons.containsKey(selectedRow.getParentID())) {
					carton = changedCartons.get(selectedRow.getParentID());
				} else {
					ShipItemRowTreeData parent = tblShipItemModel.getRowData(selectedRow.getParentID());
					carton = (Carton) parent.getObject();
					changedCartons.put(parent.getID(), carton);
				}
				carton.removeShippingItem(shipItem);
				modifiedCartons.add(carton);
				targetCarton.addShippingItem(shipItem);
				shipItem.setCartonID(targetCarton.getID());
			}
		}
		getController().setModified(true);
		for (Carton carton : modifiedCartons) {
			calcCartonWeight(carton);
		}
		// Weights are recalculated for each carton that changed, duplicates in the target are
		// merged, and the tree is rebuilt with the moved row selected again.
		combineItems();
		resetShipItemTree(selectedId);
		enableTrackCarton();
	}

	protected void calcCartonWeight(Carton carton) {
		// Sums item weights into the carton's freight weight. Unit-of-measure conversions that
		// fail count as zero, so the total can come out lower than the items' real weight.
		Quantity totalWeight = Quantity.quantityZero;
		for (ShippingItem item : carton.getShippingItems()) {
			Quantity itemWeight = item.getWeight();
			// For items measured in a weight unit, the shipped quantity is itself the weight. It
			// is converted only when the unit's code differs from the carton's weight unit,
			// ignoring case.
			if (item.getUOM().getType() == UOMTypeConst.WEIGHT) {
				itemWeight = item.getQuantityShipped();
				// Convert to uom of weight displayed if different
				if (!item.getUOM().getCode().equalsIgnoreCase(carton.getFreightWeightUOM())) {
					// The conversion targets the item's display weight unit, not the carton's unit
					// code compared above.
					itemWeight = UOMUtil.convertQty(getEveManager(), itemWeight, item.getUOM().getUomId(), item.getDisplayWeightUOM().getUomId(), true);
					if (itemWeight == null) {
						itemWeight = Quantity.quantityZero;
					}
				}
			} else {
				// Weight
				// Convert unit weight to carton weight uom
				if (!item.getWeightUOM().getCode().equalsIgnoreCase(carton.getFreightWeightUOM())) {
					// For other items the unit weight is converted the same way and then
					// multiplied by the shipped quantity. For example, a unit weight of 2 with 3
					// shipped adds 6.
					itemWeight = UOMUtil.convertQty(getEveManager(), itemWeight, item.getWeightUOM().getUomId(), item.getDisplayWeightUOM().getUomId(), true);
					if (itemWeight == null) {
						itemWeight = Quantity.quantityZero;
					}
				}
				itemWeight = itemWeight.multiply(item.getQuantityShipped());
			}
			totalWeight = totalWeight.add(itemWeight);
		}
		// The flag tells the next saveCarton to keep this computed total rather than the stale
		// weight still shown in the detail panel.
		cartonWeightAutoCalculated = true;
		carton.setFreightWeight(totalWeight);
	}

	public void showSendShipmentsWizard() {
		// Pending edits are offered for saving before the wizard opens.
		checkSave();
		SendShipments wizSendShipments = new SendShipments(getEveManager(), (ReportViewerImpl) reportViewer);
		WizardDialog wizardDialog = new WizardDialog(baseFrame, true, wizSendShipments);
		wizardDialog.setLocationRelativeTo(baseFrame);
		// After a finished run (result 1), the open shipment is reloaded only if the wizard
		// shipped it.
		if (wizardDialog.showWizard() == 1) {
			if (shipment != null && wizSendShipments.isOrderShipped(shipment.getID())) {
				loadData(shipment.getID());
			}
		}
		WizardDialog.cleanupWizard(wizardDialog);
	}

	public void loadShipment(int shipID) {
		// A cancelled or failed save keeps the current shipment on screen.
		if (!checkSave())
			return;
		loadData(shipID);
	}

	private void shipButtonActionPerformed() {
		showSendShipmentsWizard();
		executeSearch();
	}

	private void cancelButtonActionPerformed() {
		// For a sales order taxed through Avalara, voiding is refused. The SO is fetched and its
		// tax rate compared with Avalara's tax order ID, which isAvalaraConnected has made
		// available by this point.
		if (this.isAvalaraConnected() && OrderTypeConst.SO.getName().equals(shipment.getOrderType())) {
			var request = getEveManager().createRequest("Sales Order", "getSODetails");
	    	request.add("soID", this.shipment.getSoId());
	    	var response = getEveManager().sendAndWait(request);
	    	var so = (SO) response.getObject(KeyConst.SO_NEW);
			if (so.getSoFpo().getTaxRateId() == this.logicAvalara.getTaxOrderId()) {
				UtilGui.showMessageDialog("You cannot void a shipment using AvaTax.", "Avalara Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// Voiding needs the user's confirmation.
		if (UtilGui.showConfirmDialog(resourceBundle.getString("are.you.sure.you.want.to.void.this.shipment"), resourceBundle.getString("cancelButton.toolTipText"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			EVEvent event = getEveManager().createRequest("Shipping", "voidShipment");
			// The request is tagged with the module and the "Edit" handler. Its response is loaded
			// directly here rather than passed through handleEvent.
			event.getSource().setModule(getModuleName());
			event.getSource().setHandler("Edit");
			event.add("shipID", shipment.getID());
			event = getEveManager().sendAndWait(event);
			if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
				handleException(event);
			} else {
				// On success the form is refilled from the response, the modified flag is cleared
				// and the search list refreshed; an exception response is only shown.
				loadData(event);
				getController().setModified(false);
				executeSearch();
			}
		}
	}

	private void printButtonActionPerformed() {
		// Prints only when the module report loads.
		if (loadModuleReport()) {
			reportViewer.print();
		}
	}

	protected void saveCarton() throws FbiException {

		// Writes the detail panel back into the selected carton. It does nothing while no carton
		// is selected, and validateData throws FbiException for bad input before anything is
		// copied.
		if (selectedCarton != null && selectedCartonIndex != -1) {
			pnlCartonDetails.validateData();
			// A weight computed by calcCartonWeight since the last write-back wins over the panel
			// and the flag is consumed; otherwise the panel's weight is stored.
			if (!cartonWeightAutoCalculated) {
				selectedCarton.setFreightWeight(pnlCartonDetails.getWeight());
			} else {
				//will set it back to false after it has been used to update
				cartonWeightAutoCalculated = false;
			}
			selectedCarton.setFreightAmount(pnlCartonDetails.getCost());
			selectedCarton.setTrackingNum(pnlCartonDetails.getTrackingNum());
			selectedCarton.setFreightWeightUOM(pnlCartonDetails.getWeightUOM());
			selectedCarton.setLen(pnlCartonDetails.getSizeLength());
			selectedCarton.setWidth(pnlCartonDetails.getSizeWidth());
			selectedCarton.setHeight(pnlCartonDetails.getSizeHeight());
			// The UPS carton details object is edited and then set back on the carton.
			ShipUPSCartonDetails cartonDetails = selectedCarton.getShipUPSCartonDetails();

			cartonDetails.setVerbalConfirmation(pnlCartonDetails.hasVerbalConf());
			cartonDetails.setVerbalConfirmationName(pnlCartonDetails.getVerbalConfName());
			cartonDetails.setVerbalConfirmationPhone(pnlCartonDetails.getVerbalConfPhone());

			// without dry ice, reset all dry ice details
			if (pnlCartonDetails.hasDryIce()) {
				cartonDetails.setDryIce(pnlCartonDetails.hasDryIce());
				cartonDetails.setIceWeight(pnlCartonDetails.getDryIceWeight());
				cartonDetails.setMedical(pnlCartonDetails.isMedicalUse());
				cartonDetails.setRegulationSet(pnlCartonDetails.getDryIceRegulation());
			} else {
				cartonDetails.setDryIce(Boolean.FALSE);
				cartonDetails.setIceWeight(Quantity.quantityZero);
				cartonDetails.setMedical(Boolean.FALSE);
				cartonDetails.setRegulationSet("");
			}

			// The COD flag is always stored, but the amount and type are copied only when COD is
			// on, so switching COD off leaves the older amounts on the carton.
			cartonDetails.setCOD(pnlCartonDetails.isCOD());
			if (pnlCartonDetails.isCOD()) {
				cartonDetails.setCODAmount(pnlCartonDetails.getCODFunds());
				cartonDetails.setCODFunds(pnlCartonDetails.getCODType());
			}

			selectedCarton.setShipUPSCartonDetails(cartonDetails);

			selectedCarton.setSizeUOM(pnlCartonDetails.getSizeUOM());
			selectedCarton.setInsuredValue(pnlCartonDetails.getInsuredValue());
			selectedCarton.setAdditionalHandling(pnlCartonDetails.hasAdditionalHandling());
			selectedCarton.setShipperRelease(pnlCartonDetails.isShipperRelease());
			selectedCarton.setPackageTypeID(pnlCartonDetails.getPackageTypeID());
			selectedCarton.setDeliveryConfirmationID(pnlCartonDetails.getDeliveryConfirmationID());
			// The carton's row is replaced with a new row object at the remembered index, so that
			// index must still point at this carton's row.
			ShipItemRowTreeData cartonData = new ShipItemRowTreeData(selectedCarton);

			tblShipItemModel.getTableData().set(selectedCartonIndex, cartonData);
			tblShipItemModel.fireTableRowsUpdated(selectedCartonIndex, selectedCartonIndex);

			// Totals are refreshed after each write-back so the details tab shows current weight
			// and size.
			refreshTotalWeight();
			refreshTotalCubicSize();
		}
	}

	private void btnEditCartonActionPerformed() {
		ShipItemRowTreeData rowData = tblShipItemModel.getSelectedRowData();
		if (rowData == null)
			return;
		// The previous carton's edits are written back before another row is loaded. A validation
		// failure shows the error and keeps the old carton in the panel.
		try {
			saveCarton();
		} catch (FbiException e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			UtilGui.showMessageDialog(e.getMessage(), resourceBundle.getString("0.error", container), JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (rowData.getType() == ShipItemRowTreeData.Type.CARTON) {
			Carton carton = (Carton) rowData.getObject();
			selectedCarton = carton;
			selectedCartonIndex = tblShipItemModel.getSelectedRowIndex();

			// The panel is editable only before shipping and while there is no UPS shipment
			// identification number.
			boolean editable = shipment.getStatus() < ShipStatusConst.SHIPPED.getId()
					&& Util.isEmpty(shipment.getShipmentIdentificationNumber());

			// The default of 4 is used when the carton has no delivery confirmation set; any
			// stored positive value is kept.
			int confirmationID = 4;
			if (carton.getDeliveryConfirmationID() > 0) {
				confirmationID = carton.getDeliveryConfirmationID();
			}

			// The panel init receives the module controller. The modified flag read beforehand is
			// written back after the panel is filled, so loading a carton does not by itself count
			// as an edit.
			boolean isModified = getController().isModified();
			pnlCartonDetails.init(getController(),
					carton.getCartonNumber(),
					carton.getFreightWeight(),
					carton.getFreightWeightUOM(),
					carton.getWidth(),
					carton.getLen(),
					carton.getHeight(),
					carton.getSizeUOM(),
					carton.getFreightAmount(),
					carton.getSSCC(),
					carton.getTrackingNum(),
					carton.getInsuredValue(),
					carton.isAdditionalHandling(),
					carton.getPackageTypeID(),
					confirmationID,
					carton.isShipperRelease(),
					checkIntegratedUPS(),
					carton.getShipUPSCartonDetails(),
					true);

			pnlCartonDetails.setEnabled(editable);
			pnlCartonDetails.enableCartonTracking(editable || hasAccess("Shipping-Always Edit Carton Tracking Number"));
			pnlCartonDetails.getController().setModified(isModified);
			tblShipItemModel.fireTableRowsUpdated(selectedCartonIndex, selectedCartonIndex);
		}
	}

	@Override
	public int getObjectId() {
		if (shipment == null) {
			return 0;
		} else {
			return shipment.getID();
		}
	}

	public void showReloadMessage() {
		// Shows the reload notice in the title and disables every main toolbar action; setData and
		// enableControls turn them on again after the next load.
		pnlTitle.showReloadMessage(true, this);
		btnSave.setEnabled(false);
		btnPack.setEnabled(false);
		btnShipOrder.setEnabled(false);
		cancelButton.setEnabled(false);
		shipButton.setEnabled(false);
		btnUPSQuote.setEnabled(false);
		btnUPSAccept.setEnabled(false);
		btnUPSReturn.setEnabled(false);
		btnReceive.setEnabled(false);
	}

	private Boolean checkIntegratedUPS() {
		// True only with UPS credentials and UPS selected in the carrier combo box; the Boolean
		// result is unboxed by every caller.
		if (hasUPSCredentials(true)) {
			CarrierRowData rowData = cboCarrier.getSelectedData();
			return rowData != null && ShipModule.isCarrierUps(rowData.getValue());
		}
		return false;
	}

	private void combineItems() {

		for (Carton carton : shipment.getCartons()) {
			Map<String, ShippingItem> shipItemMap = new HashMap<>();
			for (ShippingItem shipItem : carton.getShippingItems()) {
				String key = shipItem.getSoItemId() +
						"-" + shipItem.getPoItemId() +
						"-" + shipItem.getXoItemId() +
						"-" + shipItem.getTagNum();

				if (shipItemMap.containsKey(key)) {
					ShippingItem firstShipItem = shipItemMap.get(key);
					Quantity qtyShipped = firstShipItem.getQuantityShipped().add(shipItem.getQuantityShipped());
					firstShipItem.setQuantityShipped(qtyShipped);

					// Serial numbers are combined only when both items track serials; the combined
					// list size becomes the serial quantity.
					TrackingItem serialNumbers = firstShipItem.getTracking().getSerialTracking();
					TrackingItem shipItemSerials = shipItem.getTracking().getSerialTracking();
					if ((serialNumbers != null) && (shipItemSerials != null)) {
						ArrayList<SerialBox> serialBoxList = serialNumbers.getSerialList();
						serialBoxList.addAll(shipItemSerials.getSerialList());
						serialNumbers.setSerialList(new Quantity(serialBoxList.size()), serialBoxList);
					}
				} else {
					shipItemMap.put(key, shipItem);
				}
			}
			// The kept items are re-sorted by order line item, because the HashMap does not
			// preserve their order, and replace the carton's list; the merged duplicates are
			// dropped.
			ArrayList<ShippingItem> items = new ArrayList<>(shipItemMap.values());
			items.sort(shipItemOrderItemComparator);
			carton.setShippingItems(items);
		}
	}

	private void btnDeleteCartonActionPerformed() {
		// The enabled check also stops hotkeys and menu calls while deleting is not allowed.
		if (!btnDeleteCarton.isEnabled())
			return;
		ShipItemRowTreeData rowData = tblShipItemModel.getSelectedRowData();
		if (rowData == null)
			return;
		// The detail panel selection is cleared before deletion so a later saveCarton cannot write
		// into a removed carton.
		selectedCarton = null;
		selectedCartonIndex = -1;

		// Selecting an item row does not delete anything.
		if (rowData.getType() == ShipItemRowTreeData.Type.ITEM)
			return;

		else if (rowData.getType() == ShipItemRowTreeData.Type.CARTON) {

			// The last carton cannot be deleted.
			if (shipment.getCartonCount() == 1) {
				UtilGui.showErrorMessageDialog(resourceBundle.getString("cant.delete.0", container),
						resourceBundle.getString("deletion.error"));
				return;
			}

			Carton activeCarton = (Carton) rowData.getObject();
			List<ShippingItem> shipItemList = activeCarton.getShippingItems();
			// An empty carton is removed without asking; a carton with items needs confirmation
			// because its items move.
			if (Util.isEmpty(shipItemList)) {
				shipment.removeCarton(activeCarton);
			} else {
				int result = UtilGui.showConfirmDialog(resourceBundle.getString("if.you.delete.this.0.all.items.will.be.placed.in.another.0.Do.you.really", container),
						resourceBundle.getString("0.deletion", container), JOptionPane.YES_NO_OPTION);
				if (result != JOptionPane.YES_OPTION)
					return;

				int selectedIndex = tblShipItemModel.getSelectedRowIndex();
				RowDataWrapper<ShipItemRowTreeData> selectedDataWrapper = tblShipItemModel.getRowAt(selectedIndex);
				// Items go to the carton before this one, or to the one after when it is the first
				// carton. For example, deleting carton 1 of cartons 1, 2 and 3 moves its items
				// into carton 2.
				RowDataWrapper sibling = (RowDataWrapper) selectedDataWrapper.getPreviousSibling();
				if (sibling == null)
					sibling = (RowDataWrapper) selectedDataWrapper.getNextSibling();

				ShipItemRowTreeData targetRow = (ShipItemRowTreeData) sibling.getData();
				Carton targetCarton = (Carton) targetRow.getObject();
				// Each moved item takes the target row's ID as its carton ID, and only the
				// target's weight is recalculated.
				for (ShippingItem shipItem : activeCarton.getShippingItems()) {
					shipItem.setCartonID(targetRow.getID());
					targetCarton.addShippingItem(shipItem);
				}
				calcCartonWeight(targetCarton);
				shipment.removeCarton(activeCarton);
			}
		}
		cartonNumber--;
		// The tree is rebuilt without a selection, so move buttons go off and tracking is
		// recomputed.
		resetShipItemTree(null);
		enableItemMove(false);
		enableTrackCarton();
		getController().setModified(true);
	}

	private int getNextCartonNumber() {
		// Returns one more than the highest carton number, or 1 when there are none. For example,
		// cartons numbered 1, 2 and 5 give 6.
		int maxNum = 1;
		for (Carton carton : shipment.getCartons()) {
			if (maxNum <= carton.getCartonNumber()) {
				maxNum = carton.getCartonNumber() + 1;
			}
		}
		return maxNum;
	}

	private void btnNewCartonActionPerformed() {
		if (!btnNewCarton.isEnabled())
			return;

		// The dialog is built once and cleared before each use, so earlier input does not carry
		// over.
		if (dlgCartonAdd == null) {
			dlgCartonAdd = new CartonAdd(false);
		}
		dlgCartonAdd.clearData();
		dlgCartonAdd.setLocationRelativeTo(this);
		dlgCartonAdd.setVisible(true);

		if (!dlgCartonAdd.isOkPressed()) {
			return;
		}

		// New cartons get temporary IDs above every row ID in the table, carton or item. For
		// example, rows up to ID 7 with a count of 2 give cartons 8 and 9.
		int maxCartonId = 0;
		for (ShipItemRowTreeData tree : tblShipItemModel.getTableData()) {
			if (tree.getID() >= maxCartonId) {
				maxCartonId = tree.getID();
			}
		}

		Carton lastCarton = null;
		int cartonCount = dlgCartonAdd.getCartonCount();
		for (int i = 0; i < cartonCount; i++) {
			// The carton number is worked out again each pass because the previous carton was
			// already added to the shipment.
			int nextCartonNumber = getNextCartonNumber();
			Carton shipCarton = new CartonImpl();
			getController().setModified(true);
			shipCarton.setDateCreated(new Date());
			shipCarton.setCartonNumber(nextCartonNumber);
			shipCarton.setFreightAmount(Money.moneyZero);
			maxCartonId++;
			shipCarton.setID(maxCartonId);
			// New cartons start with package type 2, delivery confirmation 4, zero weight and zero
			// freight, and take their size from the dialog.
			shipCarton.setPackageTypeID(2);
			shipCarton.setDeliveryConfirmationID(4);
			shipCarton.setFreightWeight(Quantity.quantityZero);
			shipCarton.setHeight(dlgCartonAdd.getSizeHeight());
			shipCarton.setWidth(dlgCartonAdd.getSizeWidth());
			shipCarton.setLen(dlgCartonAdd.getSizeLength());
			// The weight unit comes from shipmentUOM, which refreshTotalWeight last set from the
			// shipment's cartons.
			shipCarton.setFreightWeightUOM(shipmentUOM);
			shipCarton.setSizeUOM(dlgCartonAdd.getSizeUOM());

			shipCarton.setNew(true);
			// The count label shows the newest carton's number.
			lblCartonCount.setText(Integer.toString(nextCartonNumber));
			shipment.addCarton(shipCarton);
			lastCarton = shipCarton;
		}

		// Selected item rows move into the last new carton, and weights are recalculated for it
		// and every carton they left; carton rows in the selection are skipped.
		List<ShipItemRowTreeData> selectedRowList = tblShipItemModel.getSelectedRowsData();
		if (!Util.isEmpty(selectedRowList)) {
			if (lastCarton != null) {
				Set<Carton> modifiedCartons = new HashSet<>();
				modifiedCartons.add(lastCarton);
				HashMap<Integer, Carton> changedCartons = new HashMap<>();
				for(ShipItemRowTreeData selectedRow : selectedRowList) {
					if (selectedRow.getType() == ShipItemRowTreeData.Type.ITEM) {
						ShippingItem shipItem = (ShippingItem) selectedRow.getObject();
						Carton carton;
						if (changedCartons.containsKey(selectedRow.getParentID())) {
							carton = changedCartons.get(selectedRow.getParentID());
						}
						else {
							ShipItemRowTreeData parent = tblShipItemModel.getRowData(selectedRow.getParentID());
							carton = (Carton) parent.getObject();
							changedCartons.put(parent.getID(), carton);
						}
						carton.removeShippingItem(shipItem);
						modifiedCartons.add(carton);
						lastCarton.addShippingItem(shipItem);
						shipItem.setCartonID(lastCarton.getID());
					}
				}
				for (Carton carton : modifiedCartons) {
					calcCartonWeight(carton);
				}
				getController().setModified(true);
			}
		}
		resetShipItemTree(null);
		refreshTotalWeight();
		refreshTotalCubicSize();
	}

	protected void refreshTotalWeight() {
		// Sums every carton's freight weight as it is, without converting between their units.
		Quantity totalWeight = Quantity.quantityZero;
		boolean conversionProblem = false;
		for (Carton shipCarton : shipment.getCartons()) {
			// Each pass overwrites shipmentUOM, so the last carton's unit is the one shown and
			// used for new cartons; with no cartons it keeps its earlier value.
			shipmentUOM = shipCarton.getFreightWeightUOM();
			if (shipCarton.getFreightWeight() != null) {
				totalWeight = totalWeight.add(shipCarton.getFreightWeight());
			} else {
				conversionProblem = true;
			}
		}
		// A carton without a weight leaves a warning naming the first carton's unit;
		// loadData(EVEvent) shows it and then clears it.
		if (conversionProblem) {
			invalidUomConversionMessage = resourceBundle.getString("1.weights.could.not.be.converted.to.the.new.default.weight.unit.of.measure.0.n",
					shipment.getCartons().get(0).getFreightWeightUOM(), container);
		}

		lblTotalWeight.setText(totalWeight.toString() + " " + shipmentUOM);
	}

	protected void refreshTotalCubicSize() {
		Quantity cubicSize = Quantity.quantityZero;
		String shipmentSizeUom;
		Quantity baseCubicSize;
		UOMConst dimensionalUom;

		// Each carton reports its own cubic size, in meters or feet depending on the international
		// setting.
		for (Carton shipCarton : shipment.getCartons()) {
			cubicSize = cubicSize.add(shipCarton.getCubicSize(isInternational));
		}

		// The total is scaled before dividing by the configured factor. Domestically, a total of 2
		// cubic feet gives 3456, which divided by a factor of 100 gives 34.56 before rounding.
		if (isInternational) {
			shipmentSizeUom = "cubic meters";
			baseCubicSize = cubicSize.multiply(1E06);
			dimensionalUom = UOMConst.KILOGRAM;
		} else {
			shipmentSizeUom = "cubic feet";
			dimensionalUom = UOMConst.POUND;
			baseCubicSize = cubicSize.multiply(1728.0);
		}

		lblTotalSize.setText(cubicSize.toString() + " " + shipmentSizeUom);
		// dimensional weight: scaled cubic size divided by the configured dimensional factor
		int dimensionalFactor = SystemPropertyConst.SHIP_DIMENSIONAL_FACTOR.getInt();
		// The result is shown with the lower-cased code of the pound or kilogram unit.
		lblPcf.setText(baseCubicSize.divide(dimensionalFactor).round().toString() + " " + dimensionalUom.getCode().toLowerCase());
	}

	private boolean saveButtonActionPerformed() {
		// The pack button comes here; saving packs an entered shipment.
		return saveShipment(false);
	}

	private boolean saveShipment(boolean ship) {
		// short-circuit and pack the shipment on save
		if (shipment.getStatus() == ShipStatusConst.ENTERED.getId()) {
			shipment.setStatus(ShipStatusConst.PACKED.getId());
		}
		// make sure that the system realizes that everything has been changed
		getController().setModified(true);
		return saveData(ship);
	}

	@Override
	public boolean closeModule() {
		// Layout is saved first so it is kept even when the form is not cleared.
		GUIProperties.saveComponents(this.getModuleName());
		// The form is cleared only while connected and after initialization, since clearing
		// touches the server-backed panels.
		if (getEveManager().isConnected() && isInitialized()) {
			clearData();
			enableControls(false);
		}
		// Clearing the flag keeps the inherited close from asking to save again.
		getController().setModified(false);
		return super.closeModule();
	}

	@Override
	public boolean checkForSave() {
		if (shipment == null)
			return true;
		// The prompt names the order type and linked order number. Yes returns the save result,
		// cancel returns false, and no returns true so the edits are dropped.
		switch (checkForSave(resourceBundle.getString("shipment.for.0.1", shipment.getOrderType(), lnkOrder.getText()))) {
			case JOptionPane.YES_OPTION:
				return saveData(false);
			case JOptionPane.CANCEL_OPTION:
				return false;
		}
		return true;
	}

	/**
	 * Offers to save pending changes to the current shipment.
	 * 
	 * @return false if the user cancels or the save fails
	 */
	public boolean checkSave()
	{
		// Gives the same answers as checkForSave: true with no shipment or when the user declines,
		// false on cancel or a failed save.
		if (shipment == null)
			return true;

		switch (checkForSave(resourceBundle.getString("shipment.for.0.1", shipment.getOrderType(), lnkOrder.getText())))
		{
			case JOptionPane.YES_OPTION:
			{
				if (!saveData(false))
					return false;
				break;
			}
			case JOptionPane.CANCEL_OPTION:
				return false;
		}
		return true;
	}

	private void loadSelectedShipment()
	{
		// A shipment must be selected in the search list, or an error is shown.
		if (pnlShipSearch.getSelectedIDs().length == 0)
		{
			UtilGui.showErrorMessageDialog(resourceBundle.getString("select.an.item.to.be.viewed"), resourceBundle.getString("CustomerModuleClient.loadSelectedCustomerTitle"));
			return;
		}
		int selectedID = pnlShipSearch.getSelectedID();

		// Pending edits are offered for saving first; a cancel or failed save stops the load.
		if (!checkSave())
			return;

		// An error flag left from the last response skips this one load and is cleared.
		if (hadErrors)
		{
			hadErrors = false;
			return;
		}

		loadData(selectedID);
	}

	/**
	 * Transfer modified data from the fields to the selected shipment.
	 */
	private boolean getData()
	{
		// The carrier is copied only when one is chosen, so an empty combo box leaves the
		// shipment's carrier unchanged; saveData then rejects a carrier ID of 0 or below.
		CarrierRowData rowData = cboCarrier.getSelectedData();
		if (rowData != null) {
			shipment.setCarrier(rowData.getValue());
			shipment.setCarrierID(rowData.getID());
		}

		String carrierService = "";
		// No service selected (-1) is stored as ID 0 with an empty name.
		int carrierServiceId = cboCarrierServices.getSelectedID();
		if (carrierServiceId == -1)
		{
			carrierServiceId = 0;
		}
		else
		{
			carrierService = cboCarrierServices.getSelectedData().getValue();
		}
		shipment.setCarrierServiceId(carrierServiceId);
		shipment.setCarrierService(carrierService);
		shipment.setNote(txtNote.getText());
		shipment.setContact(txtContact.getText());
		shipment.setCustomFieldList(customFieldPanel.getData());
		// The ship-to address is read from the address panel into the shipment.
		shipment.setShipTo(pnlAddress.getAddress());
		
		String customerPhone = txtCustomerPhone.getText();
		
		// A non-empty customer phone is added as a "UPS Contact" entry on the ship-to address
		// unless one with the same number exists. The check also removes other UPS contact
		// entries, so one is left.
		if (!customerPhone.isEmpty() && !checkCustomerPhoneExists(customerPhone))
		{
			AddressInformation addressInfo = new AddressInformation();
			addressInfo.setType(AddressInformationTypeConst.OTHER);
			addressInfo.setData(customerPhone);
			addressInfo.setName("UPS Contact");
			shipment.getShipTo().getAddressInformationList().add(addressInfo);
		}
		
		// Returns false when the UPS fields fail validation; without UPS credentials it returns
		// true and the UPS details stay as they were.
		return createShipUPSDetailsFromFields();
	}

	private boolean checkCustomerPhoneExists(String customerPhone)
	{
		boolean exists = false;
		
		// Iterates a copy so entries can be removed from the real list during the loop. Each UPS
		// contact entry with another number is removed; for example, an old "555-1" is removed
		// when "555-2" is entered, and the method returns false.
		for(AddressInformation addInfo : new ArrayList<AddressInformation>(shipment.getShipTo().getAddressInformationList()))
		{
			if(addInfo.getName().equals("UPS Contact"))
				if(addInfo.getData().equals(customerPhone))
					exists = true;
				else
					shipment.getShipTo().removeAddressInformation(addInfo);
		}
		
		return exists;
	}

	protected boolean createShipUPSDetailsFromFields()
	{
		// Nothing is built without credentials.
		if (!hasUPSCredentials(true))
			return true;
		
		if (hasUPSCredentials(true))
			if (!isUPSTabValid())
				return false;
		
		// The details are reset before filling so values from another payment type do not carry
		// over.
		clearShipUPSDetails();
		
		// Freight collect stores the account and its postal code; third party stores the account
		// and a full address, and reads the state's ID from the combo box.
		shipUPSDetails.setPaymentType(cboPaymentType.getSelectedID());
		
		if (shipUPSDetails.getPaymentType() == UPSPaymentTypeConst.FREIGHT_COLLECT.getId())
		{
			shipUPSDetails.setAccountNumber(txtPaymentAccount.getText());
			shipUPSDetails.setZip(txtPaymentZip.getText());
		}
		else if (shipUPSDetails.getPaymentType() == UPSPaymentTypeConst.THIRD_PARTY.getId())
		{
			shipUPSDetails.setAccountNumber(txtPaymentAccount.getText());
			shipUPSDetails.setCity(txtCity.getText());
			shipUPSDetails.setZip(txtZip.getText());
			shipUPSDetails.setAddress(txtStreet.getText());
			shipUPSDetails.setStateId(cboState.getSelectedData().getID());
		}
		
		
		// Phone and email lists are stored only when typed. The email fields keep the null set by
		// clearShipUPSDetails when empty; the phone is not reset there.
		if (txtCustomerPhone.getText() != null && !txtCustomerPhone.getText().isEmpty())
		{
			shipUPSDetails.setPhone(txtCustomerPhone.getText());
		}
		
		if (txtNotificationEmails.getText() != null && !txtNotificationEmails.getText().isEmpty())
		{
			shipUPSDetails.setNotificationEmails(txtNotificationEmails.getText());
		}
		
		if (txtExceptionEmails.getText() != null && !txtExceptionEmails.getText().isEmpty())
		{
			shipUPSDetails.setExceptionEmails(txtExceptionEmails.getText());
		}

		if (txtDeliveryEmails.getText() != null && !txtDeliveryEmails.getText().isEmpty())
		{
			shipUPSDetails.setDeliveryEmails(txtDeliveryEmails.getText());
		}
		
		// Saturday delivery is always copied, including false.
		shipUPSDetails.setSaturdayDelivery(chkSaturdayDelivery.isSelected());
		
		return true;
	}
	private void clearShipUPSDetails()
	{
		// Creates the details object when none came with the shipment, then points it at the
		// current shipment ID.
		if (shipUPSDetails == null)
			shipUPSDetails = new ShipUPSDetails();
		
		// Resets account, zip, address fields, state (-1), email lists and Saturday delivery;
		// payment type and phone are left for the caller.
		shipUPSDetails.setShipId(shipment.getID());
		shipUPSDetails.setAccountNumber("");
		shipUPSDetails.setZip("");
		shipUPSDetails.setCity(null);
		shipUPSDetails.setAddress(null);
		shipUPSDetails.setStateId(-1);
		shipUPSDetails.setDeliveryEmails(null);
		shipUPSDetails.setExceptionEmails(null);
		shipUPSDetails.setNotificationEmails(null);
		shipUPSDetails.setSaturdayDelivery(Boolean.FALSE);
	}

	/**
	 * Checks the UPS fields, shows the collected errors and moves the focus to the first invalid field.
	 */
	protected boolean isUPSTabValid()
	{
		// Each message is inserted at the front and each failing field requests focus in turn, so
		// the last failure checked heads the message and holds the focus.
		StringBuilder errorMessage = new StringBuilder();
		
		// No payment type selected (-1) is reported before any type-specific check.
		if (cboPaymentType.getSelectedID() == -1)
		{
			errorMessage.insert(0, resourceBundle.getString("payment.type.is.required.n"));
			cboPaymentType.requestFocus();	
		}
		else if (cboPaymentType.getSelectedID() == UPSPaymentTypeConst.THIRD_PARTY.getId())
		{
			if (Util.isEmpty(txtZip.getText()))
			{
				errorMessage.insert(0, resourceBundle.getString("zip.is.required.n"));
				txtZip.requestFocus();	
			}

			if (cboState.getSelectedData() == null)
			{
				errorMessage.insert(0, resourceBundle.getString("state.is.required.n"));
				cboState.requestFocus();	
			}

			if (Util.isEmpty(txtCity.getText()))
			{
				errorMessage.insert(0, resourceBundle.getString("city.is.required.n"));
				txtCity.requestFocus();	
			}

			if (Util.isEmpty(txtStreet.getText()))
			{
				errorMessage.insert(0, resourceBundle.getString("street.is.required.n"));
				txtStreet.requestFocus();	
			}

			// Third-party and freight-collect accounts must be exactly six characters; an empty
			// account fails too.
			if (Util.isEmpty(txtPaymentAccount.getText()) || txtPaymentAccount.getText().length() != 6)
			{
				errorMessage.insert(0, resourceBundle.getString("the.account.number.must.be.6.characters.n"));
				txtPaymentAccount.requestFocus();	
			}
			
		} else if (cboPaymentType.getSelectedID() == UPSPaymentTypeConst.FREIGHT_COLLECT.getId())
		{
			if (Util.isEmpty(txtPaymentZip.getText()))
			{
				errorMessage.insert(0, resourceBundle.getString("zip.is.required.n"));
				txtPaymentZip.requestFocus();	
			}

			if (Util.isEmpty(txtPaymentAccount.getText()) || txtPaymentAccount.getText().length() != 6)
			{
				errorMessage.insert(0, resourceBundle.getString("the.account.number.must.be.6.characters.n"));
				txtPaymentAccount.requestFocus();	
			}
		}

		// Each email field that has text may hold at most five valid addresses; empty fields are
		// not checked.
		if(!txtDeliveryEmails.getText().isEmpty())
			if( !EmailUtil.validateEmails(txtDeliveryEmails.getText(), 5))
			{
				errorMessage.insert(0, resourceBundle.getString("the.email.address.s.entered.for.delivery.is.not.valid.or.you.have.entered.more.than.0.email.addresses.n",
						Integer.valueOf(5)));
				txtDeliveryEmails.requestFocus();
			}
		if(!txtExceptionEmails.getText().isEmpty())
			if( !EmailUtil.validateEmails(txtExceptionEmails.getText(), 5))
			{
				errorMessage.insert(0, resourceBundle.getString("the.email.address.s.entered.for.exception.is.not.valid.or.you.have.entered.more.than.0.email.addresses.n",
						Integer.valueOf(5)));
				txtExceptionEmails.requestFocus();
			}
		if(!txtNotificationEmails.getText().isEmpty())
			if( !EmailUtil.validateEmails(txtNotificationEmails.getText(), 5))
			{
				errorMessage.insert(0, resourceBundle.getString("the.email.address.s.entered.for.notification.is.not.valid.or.you.have.entered.more.than.0.email.addresses.n",
						Integer.valueOf(5)));
				txtNotificationEmails.requestFocus();
			}
		
		// Any message shows one error dialog and returns false, so nothing is saved or quoted.
		if (!errorMessage.toString().isEmpty())
		{
			UtilGui.showMessageDialog(errorMessage.toString(), resourceBundle.getString("error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else
		{
			return true;
		}
	}
	
	
	private boolean saveData(boolean ship)
	{
		// Returns false without saving when nothing changed; saveShipment forces the flag on when
		// it must send anyway.
		if (!getController().isModified())
			return false;
		try
		{
			// The open carton's panel edits are written first, and a validation error stops the
			// save.
			saveCarton();
		}
		catch (FbiException e)
		{
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			UtilGui.showMessageDialog(e.getMessage(), resourceBundle.getString("0.error", container), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Items are merged and the form fields copied into the shipment before any check reads
		// them.
		combineItems();
		if (!getData())
			return false;
		// A carrier is required; without one the save is refused.
		if (shipment.getCarrierID() <= 0)
		{
			UtilGui.showErrorMessageDialog(resourceBundle.getString("please.select.a.carrier"), resourceBundle.getString("no.carrier.selected"));
			return false;
		}
		// When shipping, the user must also have rights to any required custom fields; the custom
		// tab is shown so the user sees which fields are meant.
		if (ship && !customFieldPanel.validateRequiredFieldsRights())
		{
			UtilGui.showErrorMessageDialog("Required custom field(s) need to be completed to ship this order. You do not have sufficient rights to access these custom field(s). The order may be saved, but you must contact your administrator to ship the order.", "Empty custom field(s)");
			tabMain.setSelectedComponent(customFieldPanel.getParent());
			return false;
		}
		// Required custom fields are validated with the ship flag inverted before isPanelValid is
		// called.
		if (!customFieldPanel.isPanelValid(!ship))
		{
			UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).", "Empty custom field(s)");
			tabMain.setSelectedComponent(customFieldPanel.getParent());
			return false;
		}
        try
        {
        	// The request names the module and the "save shipment" handler, which is the case in
        	// handleEvent that reloads the form and offers the packing list once the shipment
        	// becomes packed.
        	EVEvent saveRequest = getEveManager().createRequest("Shipping", "saveShipment");
        	saveRequest.getSource().setModule(getModuleName());
        	saveRequest.getSource().setHandler("save shipment");
        	saveRequest.addObject("shipment", shipment);
        	saveRequest.addObject("ShipUPSDetails", shipUPSDetails);
        	// The signature image is added to the same request.
        	pnlImage.store(saveRequest);
        	// A failed response has already been shown by handleEvent, so this returns false
        	// without a further message.
        	boolean success = handleEvent(getEveManager().sendAndWait(saveRequest));
            if (!success)
            	return false;
        }
		catch (ExceptionMainFree e)
		{
			UtilGui.showErrorMessageDialog(resourceBundle.getString("unable.to.save.shipment"), resourceBundle.getString("server.error"));
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			return false;
		}
		// The search list refreshes only after a successful save.
		pnlShipSearch.executeSearch();
        return true;
	}
    
	protected String validateCartonWeights()
	{
		// Returns the message for the first carton whose weight is below 0.1 or above 150,
		// compared as plain numbers. For example, 0.05 gives the minimum-weight message. With no
		// shipment or all weights valid it returns an empty string.
		if (shipment != null)
		{
			// Check that each carton weighs between .1 and 150 lbs
			for (Carton carton : shipment.getCartons())
			{
				if (carton.getFreightWeight().lessThan(new Quantity(.1)))
				{
					return resourceBundle.getString("all.0.must.have.a.weight.of.at.least.0.1.lbs", container);
				}
				else if (carton.getFreightWeight().greaterThan(150))
				{
					return resourceBundle.getString("0.cannot.exceed.1.lbs", container, 150);
				}
			}
		}
		return "";
	}

	/**
	 * @return the menuItemPreferredLocation
	 */
	public int getMenuItemPreferredLocation()
	{
		// Plain getter; the value starts at 300.
		return menuItemPreferredLocation;
	}

	public String getModuleIconClassPath()
	{
		// Same literal as moduleIconName.
		return "/module/shipping48.png";
	}


	@Override
	public String getModuleName()
	{
		// This name keys requests, access names, saved layout and the packing list report.
		return "Shipping";
	}

	
	/**
	 * Joins the names of the given locations, or returns the "already shipped" text when there are none.
	 */
	private String getItemLocationNames(List<Location> itemLocationList)
	{
		// Joins location names with ", ", for example "Main, Dock". A null or empty list shows the
		// "already shipped" text instead.
		StringBuilder shipLocations = new StringBuilder();
		if (!Util.isEmpty(itemLocationList))
		{
			boolean firstTime = true;
			for (Location location : itemLocationList)
			{
				if (firstTime)
				{
					shipLocations.append(location.getName());
					firstTime = false;
				}
				else
					shipLocations.append(", ").append(location.getName());
			}
		}
		else
			shipLocations = new StringBuilder(resourceBundle.getString("already.shipped"));
		return shipLocations.toString();
	}

	private void resetShipItemTree(Integer rowId)
	{
		// Builds the rows again from the shipment and expands every carton so items stay visible.
		shipItemTreeData = getShipItemTreeData(shipment);
		tblShipItemModel.setTableData(shipItemTreeData);
		tblShipItemModel.expandAll();
		// reset the selected row
		if (rowId != null)
		{
			// Reselects by row ID; if several rows carry the same ID, the last match wins. Without
			// an ID nothing is selected.
			for (int i = 0; i < tblShipItemModel.getTableData().size(); i++)
			{
				if (tblShipItemModel.getRow(i).getID() == rowId.intValue())
					tblShipItemModel.setSelectedRowIndex(i);
			}
		}
	}

	private void setData()
	{
		// The tree is rebuilt before totals, and totals run before anything that needs
		// shipmentUOM.
		resetShipItemTree(null);
		refreshTotalWeight();
		refreshTotalCubicSize();
		// Status snapshots that handleEvent compares after the next load.
		isShipmentPacked = shipment.getStatus() >= ShipStatusConst.PACKED.getId();
		isShipped = shipment.getStatus() == ShipStatusConst.SHIPPED.getId();
		// The panel selection is cleared so saveCarton cannot write into a carton from the
		// previous shipment.
		selectedCarton = null;
		selectedCartonIndex = -1;
		txtShippedBy.setText(shipment.getShippedBy());
		pnlAddress.setAddress(shipment.getShipTo());
		String shipLocations = getItemLocationNames(shipment.getItemLocations());
		txtLocation.setText(shipLocations);
		txtLocation.setToolTipText(shipLocations);
		txtLocGroup.setText(shipment.getLocGroupName());
		customFieldPanel.setCustomFields(shipment.getCustomFieldList());
		String orderNumString = shipment.getOrderNumber();
		pnlTitle.setDetails(shipment.getShipNumber());
		int cartonCount = shipment.getCartons().size();
		// Takes the carton count straight from the shipment's carton list.
		cartonNumber = cartonCount;
		lblCartonCount.setText(Integer.toString(cartonCount));
		// The order link opens the sales, purchase or transfer order matching the shipment's order
		// type.
		lnkOrder.setLink(getOrderLink(orderNumString));
		lblStatus.setText(ShipStatusConst.getConstant(shipment.getStatus()).getName());
		// The carrier is selected before the service filter and the service ID, so a carrier
		// change handler that clears the service runs before the stored service is applied.
		cboCarrier.setSelectedID(shipment.getCarrierID());
		
		cboCarrierServices.setFilter(new FBFilterCarrierService(shipment.getCarrierID()), CarrierServiceRowData.getCboSettings());
		cboCarrierServices.setSelectedID(shipment.getCarrierServiceId());
		
		lblDateCreated.setText(Util.format(shipment.getCreateDate(), 2));
		// Email and phone are shown only for sales and purchase order shipments.
		if (shipment.getSoId() > 0 || shipment.getPoId() > 0)
		{
			txtEmail.setText(shipment.getEmail());
			txtPhone.setText(shipment.getPhone());
		}
		Date dateShipped = shipment.getDateShipped();
		if (dateShipped != null)
			lblDateShipped.setText(Util.format(dateShipped, 2));
		else
			lblDateShipped.setText(resourceBundle.getString("not.yet.shipped"));
		String note = shipment.getNote();
		if (note != null)
			txtNote.setText(note.trim());
		if (shipment.getContact() != null)
			txtContact.setText(shipment.getContact().trim());

		// The cancel button starts enabled and visible; the status rules that follow can turn it
		// off again.
		cancelButton.setEnabled(true);
		cancelButton.setVisible(true);
		
		int statusID = shipment.getStatus();
		// Shipments not yet shipped are editable and cannot be returned.
		if (statusID != ShipStatusConst.SHIPPED.getId())
		{
			enableControls(true);
			btnUPSReturn.setEnabled(false);
		}
		else
		{
			enableControls(false);
			// A shipped shipment can be returned through UPS with an account unless it is a
			// transfer order. Voiding it needs the void-fulfilled right and a sales order.
			btnUPSReturn.setEnabled(hasUPSAccount(true) && !shipment.getOrderType().equals(OrderTypeConst.TO.getName()));
			
			cancelButton.setEnabled(hasAccess("Shipping-Void Fulfilled Shipments") && shipment.getOrderType().equals(OrderTypeConst.SO.getName()));
			cancelButton.setVisible(hasAccess("Shipping-Void Fulfilled Shipments") && shipment.getOrderType().equals(OrderTypeConst.SO.getName()));
		}
		// UPS fields are filled after the carrier selection, so their stored values are not
		// cleared by the carrier handler.
		setDataShipUPSFields();
		// A packed shipment cannot be packed again but can still be saved.
		if (statusID == ShipStatusConst.PACKED.getId())
		{
			btnPack.setEnabled(false);
			btnSave.setEnabled(true);
		}
		// Receiving is offered only with access rights and a receivable shipment
		if (shipment != null)
			btnReceive.setVisible(hasAccess(ReceivingModule.ACCESS_VIEW) && isReceivable());
		else
			btnReceive.setVisible(false);
		
		// A shipment with an identification number offers the UPS void option instead of the cancel button
		if (shipment != null && !Util.isEmpty(shipment.getShipmentIdentificationNumber()))
		{
			// The accept button is relabelled with the void text because the same handler voids
			// when an identification number exists.
			btnUPSAccept.setText(resourceBundle.getString("cancelButton.toolTipText"));
			
			btnUPSAccept.setToolTipText(resourceBundle.getString("cancelButton.toolTipText"));
			btnUPSQuote.setToolTipText(resourceBundle.getString("void.current.shipment.to.get.another.quote"));
			
			cancelButton.setVisible(false);
			cancelButton.setEnabled(false);
		}
		else
			btnUPSAccept.setText(resourceBundle.getString("btnUPSAccept.text"));
		
		// The form switches to edit mode once filled; getReportInfo uses this mode to refuse
		// printing an unsaved shipment.
		setEditMode(MODE_EDIT);
		// The UPS icon shows only for domestic accounts with UPS integrated and the shipment's
		// carrier set to UPS.
		if (!isInternational && ShipModule.isCarrierUps(shipment.getCarrier()) && checkIntegratedUPS())
			lblCarrier.setIcon(new ImageIcon(getClass().getResource("/icon16/others/ups.png")));
		else
			lblCarrier.setIcon(null);
	}

    private FBLink getOrderLink(String orderNumString) {
        // Order types other than SO, PO and TO give no link.
        OrderTypeConst orderType = OrderTypeConst.getConstant(shipment.getOrderType());
        switch (orderType) {
            case SO:
                return new SOLink(orderNumString, shipment.getSoId(), this);
            case PO:
                return new POLink(orderNumString, shipment.getPoId(), this);
            case TO:
                return new TOLink(orderNumString, shipment.getXoId(), this);
            default:
                return null;
        }
    }

    protected void setDataShipUPSFields() {
        // Defaults the payment type to credit card without an account or prepaid with one, then
        // the shipment's stored details override it when present.
        if (!hasUPSAccount(true)) {
            // No UPS account, default payment type to Credit Card
            cboPaymentType.setSelectedID(UPSPaymentTypeConst.CREDIT_CARD.getId());
        } else {
            // UPS Account exists, set default payment type to Prepaid (cash)
            cboPaymentType.setSelectedID(UPSPaymentTypeConst.PREPAID.getId());
        }
        // ensure correct data is set
        this.cboPaymentTypeStateChanged();
        // The payment handler is called directly after each selection so field visibility matches
        // even when setSelectedID fires no change event.
        if (shipUPSDetails != null) {
            cboPaymentType.setSelectedID(shipUPSDetails.getPaymentType());
            // ensure correct data is set
            this.cboPaymentTypeStateChanged();
            if (shipUPSDetails.getPaymentType() == UPSPaymentTypeConst.FREIGHT_COLLECT.getId()) {
                txtPaymentAccount.setText(shipUPSDetails.getAccountNumber());
                txtPaymentZip.setText(shipUPSDetails.getZip());
            } else if (shipUPSDetails.getPaymentType() == UPSPaymentTypeConst.THIRD_PARTY.getId()) {
                txtPaymentAccount.setText(shipUPSDetails.getAccountNumber());
                txtStreet.setText(shipUPSDetails.getAddress());
                txtCity.setText(shipUPSDetails.getCity());
                txtZip.setText(shipUPSDetails.getZip());
                cboState.setSelectedID(shipUPSDetails.getStateId());
            }
            txtDeliveryEmails.setText(shipUPSDetails.getDeliveryEmails());
            txtExceptionEmails.setText(shipUPSDetails.getExceptionEmails());
            txtNotificationEmails.setText(shipUPSDetails.getNotificationEmails());
            chkSaturdayDelivery.setSelected(shipUPSDetails.isSaturdayDelivery());
        }
    }

    // clear all data on form and reset controller
    private void clearData() {
        // clear data
        shipment = null;
        // Resets the carton count along with the rows.
        shipItemTreeData = new ArrayList<>();
        cartonNumber = 0;
        // clear fields
        tblShipItemModel.clearData();
        // Empties every label, text and combo box, and replaces the address with an empty
        // main-office address.
        pnlTitle.setDetails("");
        lnkOrder.setLink(null);
        lblCartonCount.setText("");
        lblTotalWeight.setText("");
        lblTotalSize.setText("");
        lblPcf.setText("");
        lblDateShipped.setText("");
        lblDateCreated.setText("");
        txtPhone.setText("");
        txtEmail.setText("");
        lblStatus.setText("");
        txtNote.setText("");
        txtContact.setText("");
        cboCarrier.setSelectedID(-1);
        cboCarrierServices.setSelectedID(-1);
        txtLocation.setText("");
        txtLocation.setToolTipText("");
        txtLocGroup.setText("");
        pnlAddress.setAddress(new Address(AddressTypeConst.MAIN_OFFICE));
        pnlDropbox.clearData();
        // carton details
        pnlCartonDetails.init(getController(), 0, Quantity.quantityZero, null, Quantity.quantityZero, Quantity.quantityZero, Quantity.quantityZero, null, Money.moneyZero, "", "", Money.moneyZero, false, -1, -1, false, false, null, false);
        // The carton panel is filled with zero values and disabled so no carton can be edited
        // while nothing is loaded.
        pnlCartonDetails.setEnabled(false);
        // custom field panel
        customFieldPanel.clearData();
        pnlImage.resetImage();
        // enable/disable
        btnUPSQuote.setEnabled(false);
        btnUPSAccept.setEnabled(false);
        // reload title and warning text
        pnlTitle.clearReloadMessage();
        // Disabled mode first, then enableControls(false), which runs here while shipment is null.
        setEditMode(MODE_DISABLED);
        clearDataPnlUPS();
        enableControls(false);
    }

    protected void clearDataPnlUPS() {
        //UPS
        txtPaymentAccount.setText("");
        txtPaymentZip.setText("");
        txtCity.setText("");
        txtStreet.setText("");
        cboState.setSelectedData(null);
        txtZip.setText("");
        txtDeliveryEmails.setText("");
        txtExceptionEmails.setText("");
        txtNotificationEmails.setText("");
        txtCustomerPhone.setText("");
        chkSaturdayDelivery.setSelected(false);
    }

    /**
     * Load data for ship data
     *
     * @param shipID Ship ID
     */
    @Override
    public void loadData(int shipID) {
        // send event to retrieve shipment
        EVEvent event = getEveManager().createRequest("Shipping", "getShipDetails");
        // The "Edit" handler makes handleEvent route the response to loadData(EVEvent), which
        // refills the whole form.
        event.getSource().setModule(getModuleName());
        event.getSource().setHandler("Edit");
        event.add("shipID", shipID);
        invalidUomConversionMessage = event.getString("invalid uom conversion warning");
        if (invalidUomConversionMessage != null && invalidUomConversionMessage.length() > 0) {
            UtilGui.showMessageDialog(invalidUomConversionMessage, resourceBundle.getString("warning"), JOptionPane.INFORMATION_MESSAGE);
        }
        // The response result is not returned; failures are shown inside handleEvent.
        handleEvent(getEveManager().sendAndWait(event));
    }

    /**
     * Load data from event.
     *
     * @param event Event that is holding a shipment
     * @return True if successfully loaded data
     */
    private boolean loadData(EVEvent event) {
        // clear data before set
        clearData();
        // The form is cleared first, so a failure while filling leaves it partly filled or empty.
        try {
            // set new data
            shipment = (Shipment) event.getObject("shipment");
            // The UPS details and signature image come from the same response as the shipment.
            shipUPSDetails = (ShipUPSDetails) event.getObject("ShipUPSDetails");
            pnlImage.load(event);

            // call setData to handle populate fields
            setData();
            // display any unexpected warnings
            String message = event.getString("ship warning");
            if (message != null && message.length() > 0) {
                UtilGui.showMessageDialog(message, resourceBundle.getString("note"), JOptionPane.INFORMATION_MESSAGE);
            }
            // reload dropbox panel if currently shown
            if (tabMain.indexOfComponent(pnlDropbox) == tabMain.getSelectedIndex()) {
                pnlDropbox.loadData(shipment.getShipNumber());
            }
            // Adds the response's unit-conversion warning to any message refreshTotalWeight
            // already left during setData, so both show in one dialog.
            if (invalidUomConversionMessage == null) {
                invalidUomConversionMessage = event.getString("invalid uom conversion warning");
            } else {
                if (event.getString("invalid uom conversion warning") != null) {
                    invalidUomConversionMessage += event.getString("invalid uom conversion warning");
                }
            }
            if (invalidUomConversionMessage != null && invalidUomConversionMessage.length() > 0) {
                UtilGui.showMessageDialog(invalidUomConversionMessage, resourceBundle.getString("warning"), JOptionPane.INFORMATION_MESSAGE);
                invalidUomConversionMessage = null;
                // After showing the warning the form is marked modified, so leaving the shipment
                // offers to save the converted weights.
                getController().setModified(true);
            }
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            return false;
        }
        // Exceptions while populating are logged and the method returns false, so callers in
        // handleEvent report failure when the form is only partly filled.
        return true;
    }

    public void loadShipmentForOrder(int orderID, int orderTypeID) {
        EVEvent request = getEveManager().createRequest("Shipping", "getShipDetailsForOrder");
        // Looks up the shipment for an order by order ID and type; the "Edit" handler loads it
        // like a normal open.
        request.getSource().setModule(getModuleName());
        request.getSource().setHandler("Edit");
        request.add("OrderID", orderID);
        request.add("OrderTypeID", orderTypeID);
        EVEvent response = getEveManager().sendAndWait(request);
        handleEvent(response);
    }

    // enables or disables the tracking Carton Btn/Menu Item
    private void enableTrackCarton() {
        // Item rows and an empty selection cannot be tracked.
        ShipItemRowTreeData rowData = tblShipItemModel.getSelectedRowData();
        if (rowData == null || rowData.getType() == ShipItemRowTreeData.Type.ITEM) {
            // disabled
            btnTrackCarton.setEnabled(false);
            mniTrackCarton.setEnabled(false);
            return;
        }
        Carton carton = (Carton) rowData.getObject();
        // A carton needs a non-blank tracking number.
        if (carton.getTrackingNum() == null || carton.getTrackingNum().trim().length() < 1) {
            // disabled
            btnTrackCarton.setEnabled(false);
            mniTrackCarton.setEnabled(false);
        } else {
            // The carrier must be UPS, FedEx or USPS, the same three that openTrackPage can build
            // URLs for.
            CarrierRowData carrierRowData = cboCarrier.getSelectedData();
            if (carrierRowData == null) {
                // disabled
                btnTrackCarton.setEnabled(false);
                mniTrackCarton.setEnabled(false);
                return;
            }
            // if UPS, USPS or FEDEX then the buttons can be set
            if (!ShipModule.isCarrierUps(carrierRowData.getValue()) && !ShipModule.isCarrierFedex(carrierRowData.getValue()) && !ShipModule.isCarrierUsps(carrierRowData.getValue())) {
                // disabled
                btnTrackCarton.setEnabled(false);
                mniTrackCarton.setEnabled(false);
            } else {
                // enable
                btnTrackCarton.setEnabled(true);
                mniTrackCarton.setEnabled(true);
            }
        }
    }

    // enables or disables the controls on this module
    public void enableControls(boolean value) {
        // Voiding is offered for packed shipments with the void right and for shipped ones with
        // the void-fulfilled right.
        cancelButton.setEnabled(value && ((shipment.getStatus() == ShipStatusConst.PACKED.getId() && hasAccess("Shipping-Void")) || (shipment.getStatus() == ShipStatusConst.SHIPPED.getId() && hasAccess("Shipping-Void Fulfilled Shipments"))));
        cancelButton.setVisible(value && ((shipment.getStatus() == ShipStatusConst.PACKED.getId() && hasAccess("Shipping-Void")) || (shipment.getStatus() == ShipStatusConst.SHIPPED.getId() && hasAccess("Shipping-Void Fulfilled Shipments"))));
        btnShipOrder.setEnabled(value && hasAccess("Shipping-Ship"));
        // The batch ship button depends only on the ship right, not on the loaded shipment.
        shipButton.setEnabled(hasAccess("Shipping-Ship"));
        // From here on, editing also needs the pack right and no UPS shipment identification
        // number, so a UPS-accepted shipment becomes read-only.
        value = value && hasAccess("Shipping-Pack") && Util.isEmpty(shipment.getShipmentIdentificationNumber());
        customFieldPanel.setEnabled(value);
        // The signature stays viewable for shipped shipments even when editing is off.
        pnlImage.setEnabled(value, value || (shipment != null && shipment.getStatus() == ShipStatusConst.SHIPPED.getId()));
        // carrier panel
        cboCarrier.setEnabled(value);
        cboCarrierServices.setEnabled(value);
        // carton menu buttons
        btnNewCarton.setEnabled(value);
        mniAddItem.setEnabled(value);
        ShipItemRowTreeData selectedRow = tblShipItemModel.getSelectedRowData();
        // Delete follows whether a carton is selected; the click handlers later refine it by
        // status and carton count.
        boolean cartonSelected = selectedRow != null && selectedRow.getType() == ShipItemRowTreeData.Type.CARTON;
        btnDeleteCarton.setEnabled(cartonSelected);
        mniDeleteItem.setEnabled(cartonSelected);
        enableTrackCarton();
        enableItemMove(false);
        // notepad
        txtNote.setEnabled(value);
        txtContact.setEnabled(value);
        // packbtn
        btnPack.setEnabled(value);
        // Users who may always edit tracking numbers or addresses keep Save even on read-only
        // shipments.
        boolean canAlwaysSaveShipment = shipment != null && (hasAccess("Shipping-Always Edit Carton Tracking Number") || hasAccess("Shipping-Always Edit Address"));
        btnSave.setEnabled(value || canAlwaysSaveShipment);
        // receive button
        if (shipment != null) {
            btnReceive.setVisible(hasAccess(ReceivingModule.ACCESS_VIEW) && this.isReceivable());
        } else {
            btnReceive.setVisible(false);
        }
        // tree table
        tblShipItems.setDragEnabled(value && shipment != null && shipment.getStatus() != ShipStatusConst.SHIPPED.getId());
        // address panel
        pnlAddress.setEnabledButtons(shipment != null && hasAccess("Shipping-Always Edit Address"), false);
        // Dropbox is usable whenever a shipment is open.
        pnlDropbox.setEnabled(shipment != null);
        // For domestic accounts, quoting needs a loaded shipment. Once a UPS identification number
        // exists, quoting is off and the accept button, which now voids, is on.
        if (isInternational) {
            btnUPSQuote.setVisible(false);
            btnUPSAccept.setVisible(false);
            btnUPSReturn.setVisible(false);
        } else {
            btnUPSQuote.setEnabled(shipment != null);
            if (shipment != null && !Util.isEmpty(shipment.getShipmentIdentificationNumber())) {
                btnUPSAccept.setEnabled(true);
                // disabled once the shipment has an identification number
                btnUPSQuote.setEnabled(false);
            }
        }
        // payment panel
        cboPaymentType.setEnabled(value);
        txtPaymentAccount.setEnabled(value);
        txtPaymentZip.setEnabled(value);
        txtStreet.setEnabled(value);
        txtCity.setEnabled(value);
        cboState.setEnabled(value);
        txtZip.setEnabled(value);
        txtCustomerPhone.setEnabled(value);
        txtNotificationEmails.setEnabled(value);
        txtExceptionEmails.setEnabled(value);
        txtDeliveryEmails.setEnabled(value);
    }

    /**
     * Handles response and exception events
     *
     * @param event the event to handle
     * @return True if event processed correctly
     */
    public boolean handleEvent(EVEvent event) {
        // Returns true only for response types it handles; exceptions and unknown handlers return
        // false.
        boolean success = false;
        // if a new load is done clear the error message
        hadErrors = false;
        if (event.getMessageType() == MesgConst.MSG_RESPONSE) {
            String handler = event.getDestination().getHandler();
            // Routes on the handler named in the response's destination.
            switch (handler) {
                case "Ship Now List":
                    // nothing needed for ship now list
                    success = true;
                    break;
                case "Edit":
                    // The previous shipped flag and ID are kept so a reload of the same shipment
                    // that just became shipped triggers the ship packing-list setting, which
                    // defaults to "Never".
                    boolean wasShipped = isShipped;
                    int oldId = -1;
                    if (shipment != null) {
                        oldId = shipment.getID();
                    }
                    // retrieve data
                    success = loadData(event);
                    // A fresh load is not an edit, so the modified flag is cleared.
                    getController().setModified(false);
                    // Print shipping/packing list label if we weren't shipped and now we are shipped, note we
                    // check for the load/new ship versus a resetShip This must be checked by the oldId in order to
                    // ensure we aren't loading a parent shipment
                    if (!wasShipped && oldId == shipment.getID() && shipment.getStatus() == ShipStatusConst.SHIPPED.getId()) {
                        printPackingList(SystemPropertyConst.SHIP_PRINT_LIST_SHIP.getName(), "Never");
                    }
                    break;
                case "Delete":
                    // no actions done here
                    success = true;
                    break;
                case "save shipment":
                    // retrieve data
                    boolean wasPacked = isShipmentPacked;
                    // A save that moved the shipment from unpacked to packed offers the packing
                    // list; that setting defaults to "Prompt".
                    success = loadData(event);
                    getController().setModified(false);
                    if (!wasPacked && shipment.getStatus() == ShipStatusConst.PACKED.getId()) {
                        printPackingList(SystemPropertyConst.SHIP_PRINT_LIST.getName(), "Prompt");
                    }
                    break;
                case "return":
                    // no fields are updated for returns
                    success = true;
                    break;
            }
        } else if (event.getMessageType() == MesgConst.MSG_EXCEPTION) {
            // An exception response clears the form.
            clearData();
            hadErrors = true;
            // A thrown "Shipment not found." is stored as a client-out-of-date load exception and
            // shown; any other exception goes to handleException.
            if (event.getBoolean("isThrowable") && "Shipment not found.".equals(event.getString("errorMessage"))) {
                this.setLoadException(new ExceptionMainFree(CodeObjectConst.SHIPMENT, CodeErrorConst.CLIENT_OUT_OF_DATE,
                        CodeObjectConst.SHIPMENT, CodeErrorConst.NOT_FOUND));
                showLoadException();
            } else {
                handleException(event);
            }
            hadErrors = false;
        }
        // return
        return success;
    }

    // helper method that will print the packing list based on the given client property
    private void printPackingList(String property, String defaultValue) {
        // Reads the client property with the given default. "Always" prints, "Never" does nothing,
        // and "Prompt" or any unknown value asks the user.
        String printOption = ClientProperties.getProperty(property, defaultValue);
        int selectedID;
        switch (printOption) {
            case "Always":
                selectedID = JOptionPane.YES_OPTION;
                break;
            case "Never":
                selectedID = JOptionPane.CANCEL_OPTION;
                break;
            case "Prompt":
            default:
                selectedID = SharedDialogs.showPrintPreviewNoThanks(this, "Print Packing List for this Shipment?", "Print Packing List");
                break;
        }
        // print preview or list
        if (selectedID == JOptionPane.YES_OPTION) {
            // Printing loads the module report and prints it; choosing preview opens the viewer
            // only if the report loads.
            this.printButtonActionPerformed();
        } else if (selectedID == JOptionPane.NO_OPTION && loadModuleReport()) {
            reportViewer.viewDialog();
        }
    }

    @Override
    public boolean activateModule() {
        // Activation works only while connected. It refreshes the search, focuses the ship number
        // field and shows any stored load error.
        if (getEveManager().isConnected()) {
            // call super version to handle ribbons etc...
            super.activateModule();
            // execute search
            executeSearch();
            pnlShipSearch.setShipNumFocus();
            this.showLoadException();
            return this.isInitialized();
        } else {
            return false;
        }
    }

    public boolean hasUPSCredentials(boolean autoCheck) {
        // if we are international we can't use UPS
        if (isInternational) {
            // International accounts never use UPS, so the server is not asked.
            return false;
        }
        // Save the server "is integrated" call by storing the result here once it's called
        if (integratedUPS && autoCheck) {
            // Passing false for autoCheck forces a new server query even after a true answer was
            // cached.
            return true;
        }
        // get the integration settings
        EVEvent event = getEveManager().createRequest("Integration", "isIntegrated");
        EVEvent response = getEveManager().sendAndWait(event);
        // The server's answer is stored and returned, whether true or false.
        integratedUPS = (Boolean) response.getObject(UPSConst.INTEGRATED.getString());
        return integratedUPS;
    }

    public boolean hasUPSAccount(boolean autoCheck) {
        // if we are international we can't use UPS
        if (isInternational) {
            return false;
        }
        // Same caching rules as hasUPSCredentials; the request also carries the shipping-module
        // flag.
        if (integratedUPSAccount && autoCheck) {
            return true;
        }
        // get the integration settings
        EVEvent event = getEveManager().createRequest("Integration", "isIntegrated");
        // add if we are testing for account or general
        event.addObject(KeyConst.IS_SHIPPING_MODULE, true);
        // call and check return
        EVEvent response = getEveManager().sendAndWait(event);
        // The answer is cached as the account flag.
        integratedUPSAccount = (Boolean) response.getObject(UPSConst.INTEGRATED.getString());
        return integratedUPSAccount;
    }

    public boolean hasOptions() {
        return true;
    }

    public void showOptions() {
        // create dialog
        final OptionsDialog optionsDialog = new OptionsDialog(this.getEveManager());
        // set location and display
        optionsDialog.setLocationRelativeTo(this);
        // The dialog is built before the rights check, but it is shown only to users with the
        // options right; others get an error.
        if (hasAccess(ShipModule.ACCESS_OPTIONS)) {
            // After the dialog closes, an existing carton dialog rebuilds its list when the
            // options ask for it; a dialog not yet created builds a fresh list later.
            optionsDialog.show();
            // If the CartonAdd Control Panel exists
            if (dlgCartonAdd != null && optionsDialog.resetList()) {
                // Reset the list if it has already been constructed
                dlgCartonAdd.resetList();
            }
        } else {
            UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
        }

    }

    public JToolBar getToolBar() {
        return mainToolBar;
    }

    @Override
    public void executeSearch() {
        pnlShipSearch.executeSearch();
    }

//~--- non-public methods -------------------------------------------------

/** Creates the form's components, lays them out and wires their listeners.
     */
private void initComponents() {
    // Creates every component before laying any out, so the listeners and later references find
    // them all constructed.
    ResourceBundle bundle = ResourceBundle.getBundle("shipping");
    splShipSearch = new FBSplitPane();
    JPanel leftPanel = new JPanel();
    IconTitleBorderPanel pnlSearchTitle = new IconTitleBorderPanel();
    JPanel jSearchPanel = new JPanel();
    pnlShipSearch = new ShipSearchPanel();
    JPanel search = new JPanel();
    JButton viewButton = new JButton();
    JPanel rightPanel = new JPanel();
    pnlTitle = new RefreshTitlePanel();
    JPanel contentPanel = new JPanel();
    tabMain = new FBTabbedPane();
    JPanel generalPanel = new JPanel();
    JPanel pnlOrderInfo = new JPanel();
    pnlAddress = new AddressPanel();
    JLabel lblStatusTitle = new JLabel();
    lblStatus = new JLabel();
    JLabel lblOrderTitle = new JLabel();
    lnkOrder = new FBLinkLabel();
    JLabel lblDateShippedTitle = new JLabel();
    lblDateShipped = new JLabel();
    lblCarrier = new JLabel();
    cboCarrier = new FBComboBox<CarrierRowData>();
    JLabel lblCarrierIcon = new JLabel();
    JLabel lblCarrierService = new JLabel();
    cboCarrierServices = new FBComboBox<CarrierServiceRowData>();
    pnlItems = new IconTitleBorderPanel();
    FBScrollPane scrShipItems = new FBScrollPane();
    tblShipItems = new FBTreeTable();
    FBSideToolbar tbrCarton = new FBSideToolbar();
    btnNewCarton = new FBSideToolbarButton();
    btnDeleteCarton = new FBSideToolbarButton();
    btnTrackCarton = new FBSideToolbarButton();
    btnMoveUpItem = new FBSideToolbarButton();
    btnMoveDownItem = new FBSideToolbarButton();
    pnlCartonDetails = new CartonDetailsPanel();
    JPanel detailsPanel = new JPanel();
    IconTitleBorderPanel iconTitleBorderPanel1 = new IconTitleBorderPanel();
    JPanel panel1 = new JPanel();
    JLabel lblPhone = new JLabel();
    txtPhone = new FBLabel();
    JLabel lblShippedBy = new JLabel();
    txtShippedBy = new FBLabel();
    JLabel lblEmail = new JLabel();
    txtEmail = new FBLabel();
    lblCartonCountTitle = new JLabel();
    lblCartonCount = new JLabel();
    JLabel lblDateCreatedTitle = new JLabel();
    lblDateCreated = new JLabel();
    JLabel lblTotalWeightTitle = new JLabel();
    lblTotalWeight = new JLabel();
    JLabel lblLocationGroup = new JLabel();
    txtLocGroup = new FBLabel();
    JLabel lblTotalSizeTitle = new JLabel();
    lblTotalSize = new JLabel();
    JLabel lblLocation = new JLabel();
    txtLocation = new FBLabel();
    lblPcfTitle = new JLabel();
    lblPcf = new JLabel();
    IconTitleBorderPanel pnlSignature = new IconTitleBorderPanel();
    JLabel lblContact = new JLabel();
    txtContact = new FBTextField();
    JLabel lblSig = new JLabel();
    pnlImage = new ImagePanel();
    IconTitleBorderPanel pnlNote = new IconTitleBorderPanel();
    JScrollPane scrNote = new JScrollPane();
    txtNote = new FBTextArea();
    pnlUPS = new JPanel();
    IconTitleBorderPanel pnlUPSDetails = new IconTitleBorderPanel();
    chkSaturdayDelivery = new JCheckBox();
    IconTitleBorderPanel pnlNotifications = new IconTitleBorderPanel();
    JLabel lblCustomerPhone = new JLabel();
    txtCustomerPhone = new FBTextField();
    JLabel lblNotificationEmails = new JLabel();
    txtNotificationEmails = new FBTextField();
    JLabel lblExceptionEmails = new JLabel();
    txtExceptionEmails = new FBTextField();
    JLabel lblDeliveryEmails = new JLabel();
    txtDeliveryEmails = new FBTextField();
    IconTitleBorderPanel pnlPayment = new IconTitleBorderPanel();
    lblPaymentType = new JLabel();
    cboPaymentType = new FBConstComboBox<UPSPaymentTypeConst>();
    lblPaymentAccount = new JLabel();
    txtPaymentAccount = new FBTextField();
    lblPaymentZip = new JLabel();
    txtPaymentZip = new FBTextField();
    lblStreet = new JLabel();
    scrStreet = new FBScrollPane();
    txtStreet = new FBTextArea();
    lblCityStZip = new JLabel();
    txtCity = new FBTextField();
    cboState = new FBComboBox<StateRowData>();
    txtZip = new FBTextField();
    JPanel customPanel = new JPanel();
    customFieldPanel = new PnlCustomFields(this);
    pnlDropbox = new DropboxPanel();
    lblDisclaimer = new JLabel();
    mainToolBar = new JToolBar();
    btnSave = new FBMainToolbarButton();
    btnPack = new FBMainToolbarButton();
    btnShipOrder = new FBMainToolbarButton();
    cancelButton = new FBMainToolbarButton();
    JSeparator jSeparator1 = new JSeparator();
    shipButton = new FBMainToolbarButton();
    btnReceive = new FBMainToolbarButton();
    sepUPS = new JSeparator();
    btnUPSQuote = new FBMainToolbarButton();
    btnUPSAccept = new FBMainToolbarButton();
    btnUPSReturn = new FBMainToolbarButton();
    lineItemsPopupMenu = new JPopupMenu();
    mniAddItem = new JMenuItem();
    mniDeleteItem = new JMenuItem();
    mniTrackCarton = new JMenuItem();
    JSeparator jSeparator3 = new JSeparator();
    mniMoveUp = new JMenuItem();
    mniMoveDown = new JMenuItem();
    mnuSearch = new JPopupMenu();
    mniPack = new JMenuItem();
    mniShip = new JMenuItem();

    //======== this ========
    setName("this");
    // The split pane fills the module; the toolbar and popup menus are built afterwards and used
    // by the host and the mouse handlers.
    setLayout(new BorderLayout());

    //======== splShipSearch ========
    {
        // The search side starts 220 pixels wide; loadComponents may restore a saved position
        // later.
        splShipSearch.setDividerLocation(220);
        splShipSearch.setOneTouchExpandable(true);
        splShipSearch.setFocusable(false);
        splShipSearch.setName("splShipSearch");

        //======== leftPanel ========
        {
            leftPanel.setMinimumSize(new Dimension(1, 1));
            leftPanel.setName("leftPanel");
            leftPanel.setLayout(new BorderLayout());

            //======== pnlSearchTitle ========
            {
                // The search title comes from the "shipping" bundle, like most texts here.
                pnlSearchTitle.setTitle(bundle.getString("pnlSearchTitle.title"));
                pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
                pnlSearchTitle.setName("pnlSearchTitle");
                pnlSearchTitle.setLayout(new GridBagLayout());
                ((GridBagLayout)pnlSearchTitle.getLayout()).columnWidths = new int[] {0, 0};
                ((GridBagLayout)pnlSearchTitle.getLayout()).rowHeights = new int[] {0, 0};
                ((GridBagLayout)pnlSearchTitle.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                ((GridBagLayout)pnlSearchTitle.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

                //======== jSearchPanel ========
                {
                    jSearchPanel.setName("jSearchPanel");
                    jSearchPanel.setLayout(new BorderLayout());

                    //---- pnlShipSearch ----
                    pnlShipSearch.setName("pnlShipSearch");
                    // Clicks in the search panel go to pnlShipSearchMouseClicked, which acts only
                    // when the click's component is a table.
                    pnlShipSearch.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent e) {
                            pnlShipSearchMouseClicked(e);
                        }
                    });
                    jSearchPanel.add(pnlShipSearch, BorderLayout.CENTER);

                    //======== search ========
                    {
                        search.setBorder(null);
                        search.setName("search");
                        search.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 5));

                        //---- viewButton ----
                        viewButton.setMnemonic('i');
                        // The view button, with its mnemonic, opens the selected shipment.
                        viewButton.setText(bundle.getString("viewButton.text"));
                        viewButton.setToolTipText(bundle.getString("viewButton.toolTipText"));
                        viewButton.setName("ShipSearchEditbtn");
                        viewButton.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                viewButtonActionPerformed();
                            }
                        });
                        search.add(viewButton);
                    }
                    jSearchPanel.add(search, BorderLayout.SOUTH);
                }
                pnlSearchTitle.add(jSearchPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            }
            leftPanel.add(pnlSearchTitle, BorderLayout.CENTER);
        }
        splShipSearch.setLeftComponent(leftPanel);

        //======== rightPanel ========
        {
            rightPanel.setMinimumSize(new Dimension(1, 1));
            rightPanel.setPreferredSize(new Dimension(1, 1));
            rightPanel.setName("rightPanel");
            rightPanel.setLayout(new BorderLayout());

            //---- pnlTitle ----
            pnlTitle.setBorder(new EtchedBorder());
            // The title panel also shows the ship number and the reload notice.
            pnlTitle.setModuleTitle(bundle.getString("shipModuleTitle"));
            pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/shipping32.png")));
            pnlTitle.setName("pnlTitle");
            rightPanel.add(pnlTitle, BorderLayout.NORTH);

            //======== contentPanel ========
            {
                contentPanel.setName("contentPanel");
                contentPanel.setLayout(new BorderLayout());

                //======== tabMain ========
                {
                    tabMain.setName("tabMain");
                    // Changing tabs lets tabMainStateChanged load Dropbox contents on demand.
                    tabMain.addChangeListener(new ChangeListener() {
                        @Override
                        public void stateChanged(ChangeEvent e) {
                            tabMainStateChanged();
                        }
                    });

                    //======== generalPanel ========
                    {
                        generalPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
                        generalPanel.setName("generalPanel");
                        generalPanel.setLayout(new GridBagLayout());
                        ((GridBagLayout)generalPanel.getLayout()).columnWidths = new int[] {0, 0};
                        ((GridBagLayout)generalPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
                        ((GridBagLayout)generalPanel.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                        ((GridBagLayout)generalPanel.getLayout()).rowWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};

                        //======== pnlOrderInfo ========
                        {
                            pnlOrderInfo.setName("pnlOrderInfo");
                            // The address spans five rows in the first column; labels sit in the
                            // second column, values in the third, and the fourth holds the carrier
                            // icon.
                            pnlOrderInfo.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlOrderInfo.getLayout()).columnWidths = new int[] {254, 92, 0, 0};
                            ((GridBagLayout)pnlOrderInfo.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 1.0};

                            //---- pnlAddress ----
                            pnlAddress.setPreferredSize(new Dimension(18, 50));
                            pnlAddress.setMinimumSize(new Dimension(18, 50));
                            pnlAddress.setBorder(new EtchedBorder());
                            pnlAddress.setTitle(bundle.getString("Ship.to"));
                            pnlAddress.setName("pnlAddress");
                            pnlOrderInfo.add(pnlAddress, new GridBagConstraints(0, 0, 1, 5, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));

                            //---- lblStatusTitle ----
                            lblStatusTitle.setText(bundle.getString("lblStatusTitle.text"));
                            lblStatusTitle.setPreferredSize(new Dimension(122, 21));
                            lblStatusTitle.setMinimumSize(new Dimension(0, 21));
                            lblStatusTitle.setName("lblStatusTitle");
                            pnlOrderInfo.add(lblStatusTitle, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblStatus ----
                            lblStatus.setText(bundle.getString("lblStatus.text"));
                            lblStatus.setName("ShipGeneralStatuslbl");
                            lblStatus.setPreferredSize(new Dimension(39, 21));
                            lblStatus.setMinimumSize(new Dimension(0, 21));
                            pnlOrderInfo.add(lblStatus, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblOrderTitle ----
                            lblOrderTitle.setText(bundle.getString("lblOrderTitle.text"));
                            lblOrderTitle.setPreferredSize(new Dimension(40, 21));
                            lblOrderTitle.setMinimumSize(new Dimension(0, 21));
                            lblOrderTitle.setName("lblOrderTitle");
                            pnlOrderInfo.add(lblOrderTitle, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lnkOrder ----
                            lnkOrder.setText(bundle.getString("lnkOrder.text"));
                            lnkOrder.setName("ShipGeneralOrder#lnk");
                            lnkOrder.setPreferredSize(new Dimension(77, 21));
                            lnkOrder.setMinimumSize(new Dimension(0, 21));
                            pnlOrderInfo.add(lnkOrder, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblDateShippedTitle ----
                            lblDateShippedTitle.setText(bundle.getString("lblDateShippedTitle.text"));
                            lblDateShippedTitle.setPreferredSize(new Dimension(122, 21));
                            lblDateShippedTitle.setMinimumSize(new Dimension(0, 21));
                            lblDateShippedTitle.setName("lblDateShippedTitle");
                            pnlOrderInfo.add(lblDateShippedTitle, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblDateShipped ----
                            lblDateShipped.setText(bundle.getString("lblDateShipped.text"));
                            lblDateShipped.setName("ShipGeneralDateShippedlbl");
                            lblDateShipped.setPreferredSize(new Dimension(31, 21));
                            lblDateShipped.setMinimumSize(new Dimension(0, 21));
                            pnlOrderInfo.add(lblDateShipped, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblCarrier ----
                            lblCarrier.setText(bundle.getString("lblCarrier.text"));
                            lblCarrier.setMaximumSize(new Dimension(33, 21));
                            lblCarrier.setMinimumSize(new Dimension(33, 21));
                            lblCarrier.setPreferredSize(new Dimension(33, 21));
                            lblCarrier.setName("lblCarrier");
                            pnlOrderInfo.add(lblCarrier, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- cboCarrier ----
                            cboCarrier.setMinimumSize(new Dimension(150, 21));
                            cboCarrier.setName("ShipGeneralCarriercbo");
                            cboCarrier.setPreferredSize(new Dimension(150, 21));
                            // Carrier changes narrow the service list and reset the UPS-specific
                            // items.
                            cboCarrier.addChangeListener(new ChangeListener() {
                                @Override
                                public void stateChanged(ChangeEvent e) {
                                    cboCarrierItemStateChanged();
                                }
                            });
                            pnlOrderInfo.add(cboCarrier, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblCarrierIcon ----
                            lblCarrierIcon.setHorizontalAlignment(SwingConstants.LEFT);
                            lblCarrierIcon.setName("lblCarrierIcon");
                            pnlOrderInfo.add(lblCarrierIcon, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 0), 0, 0));

                            //---- lblCarrierService ----
                            lblCarrierService.setText("Carrier Service:");
                            lblCarrierService.setName("lblCarrierService");
                            pnlOrderInfo.add(lblCarrierService, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));

                            //---- cboCarrierServices ----
                            cboCarrierServices.setName("cboCarrierServices");
                            // Changing the service reloads the selected row's data.
                            cboCarrierServices.addChangeListener(new ChangeListener() {
                                @Override
                                public void stateChanged(ChangeEvent e) {
                                    cboCarrierServicesStateChanged();
                                }
                            });
                            pnlOrderInfo.add(cboCarrierServices, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));
                        }
                        generalPanel.add(pnlOrderInfo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //======== pnlItems ========
                        {
                            // Replaced by updateContainerText with the configured container name.
                            pnlItems.setTitle("Cartons / Ship Items");
                            pnlItems.setType(IconTitleBorderPanel.IconConst.Items);
                            pnlItems.setName("pnlItems");
                            pnlItems.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlItems.getLayout()).columnWidths = new int[] {348, 0};
                            ((GridBagLayout)pnlItems.getLayout()).rowWeights = new double[] {1.0};

                            //======== scrShipItems ========
                            {
                                scrShipItems.setName("scrShipItems");

                                //---- tblShipItems ----
                                tblShipItems.setSortable(false);
                                // Sorting is off, so rows keep the carton-then-items order built
                                // by getShipItemTreeData.
                                tblShipItems.setName("tblShipItems");
                                // Clicks enable buttons for the row, and releases handle
                                // right-click selection and the popup menu.
                                tblShipItems.addMouseListener(new MouseAdapter() {
                                    @Override
                                    public void mouseClicked(MouseEvent e) {
                                        tblShipItemsMouseClicked(e);
                                    }

                                    @Override
                                    public void mouseReleased(MouseEvent e) {
                                        tblShipItemsMouseReleased(e);
                                    }
                                });
                                // Key releases for arrows and Enter reload the newly selected row.
                                tblShipItems.addKeyListener(new KeyAdapter() {
                                    @Override
                                    public void keyReleased(KeyEvent e) {
                                        tblShipItemsKeyReleased(e);
                                    }
                                });
                                scrShipItems.setViewportView(tblShipItems);
                            }
                            pnlItems.add(scrShipItems, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));

                            //======== tbrCarton ========
                            {
                                tbrCarton.setName("tbrCarton");

                                //---- btnNewCarton ----
                                btnNewCarton.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/add.png")));
                                // The literal tooltips on the carton buttons are replaced by
                                // updateContainerText.
                                btnNewCarton.setToolTipText("New Carton");
                                btnNewCarton.setName("ShipGeneralNewCartonbtn");
                                btnNewCarton.setText("Add");
                                btnNewCarton.setLarger(true);
                                btnNewCarton.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        btnNewCartonActionPerformed();
                                    }
                                });
                                tbrCarton.add(btnNewCarton);

                                //---- btnDeleteCarton ----
                                btnDeleteCarton.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
                                btnDeleteCarton.setToolTipText("Delete Carton");
                                btnDeleteCarton.setName("ShipGeneralDeleteCartonbtn");
                                btnDeleteCarton.setLarger(true);
                                btnDeleteCarton.setText("Delete");
                                btnDeleteCarton.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        btnDeleteCartonActionPerformed();
                                    }
                                });
                                tbrCarton.add(btnDeleteCarton);

                                //---- btnTrackCarton ----
                                btnTrackCarton.setIcon(new ImageIcon(getClass().getResource("/icon24/others/tracking.png")));
                                btnTrackCarton.setToolTipText("Track Carton");
                                btnTrackCarton.setName("ShipGeneralTrackCartonbtn");
                                btnTrackCarton.setLarger(true);
                                btnTrackCarton.setText("Track");
                                btnTrackCarton.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        btnTrackCartonActionPerformed();
                                    }
                                });
                                tbrCarton.add(btnTrackCarton);

                                //---- btnMoveUpItem ----
                                btnMoveUpItem.setIcon(new ImageIcon(getClass().getResource("/icon24/arrowsandnavigation/standardarrows/arrow_up_blue.png")));
                                btnMoveUpItem.setToolTipText(bundle.getString("btnMoveUpItem.toolTipText"));
                                btnMoveUpItem.setName("ShipGeneralMoveUobtn");
                                btnMoveUpItem.setLarger(true);
                                btnMoveUpItem.setText("Up");
                                btnMoveUpItem.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        btnMoveUpItemActionPerformed();
                                    }
                                });
                                tbrCarton.add(btnMoveUpItem);

                                //---- btnMoveDownItem ----
                                btnMoveDownItem.setIcon(new ImageIcon(getClass().getResource("/icon24/arrowsandnavigation/standardarrows/arrow_down_blue.png")));
                                btnMoveDownItem.setToolTipText(bundle.getString("btnMoveDownItem.toolTipText"));
                                btnMoveDownItem.setName("ShipGeneralMoveDownbtn");
                                btnMoveDownItem.setLarger(true);
                                btnMoveDownItem.setText("Down");
                                btnMoveDownItem.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        btnMoveDownItemActionPerformed();
                                    }
                                });
                                tbrCarton.add(btnMoveDownItem);
                            }
                            pnlItems.add(tbrCarton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        generalPanel.add(pnlItems, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //---- pnlCartonDetails ----
                        pnlCartonDetails.setName("pnlCartonDetails");
                        // The girth check also runs when the carton panel loses focus.
                        pnlCartonDetails.addFocusListener(new FocusAdapter() {
                            @Override
                            public void focusLost(FocusEvent e) {
                                txtGirthCheck();
                            }
                        });
                        generalPanel.add(pnlCartonDetails, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                    }
                    // Tab order: General, Details, UPS, Custom, then Dropbox.
                    tabMain.addTab(bundle.getString("generalPanel.tab.title"), generalPanel);

                    //======== detailsPanel ========
                    {
                        detailsPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
                        detailsPanel.setName("detailsPanel");
                        detailsPanel.setLayout(new GridBagLayout());
                        ((GridBagLayout)detailsPanel.getLayout()).columnWidths = new int[] {0, 0};
                        ((GridBagLayout)detailsPanel.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
                        ((GridBagLayout)detailsPanel.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                        ((GridBagLayout)detailsPanel.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

                        //======== iconTitleBorderPanel1 ========
                        {
                            iconTitleBorderPanel1.setType(IconTitleBorderPanel.IconConst.Details);
                            iconTitleBorderPanel1.setTitle(bundle.getString("iconTitleBorderPanel1.title"));
                            iconTitleBorderPanel1.setName("iconTitleBorderPanel1");
                            iconTitleBorderPanel1.setLayout(new GridBagLayout());
                            ((GridBagLayout)iconTitleBorderPanel1.getLayout()).columnWidths = new int[] {0, 0};
                            ((GridBagLayout)iconTitleBorderPanel1.getLayout()).rowHeights = new int[] {0, 0};
                            ((GridBagLayout)iconTitleBorderPanel1.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                            ((GridBagLayout)iconTitleBorderPanel1.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                            //======== panel1 ========
                            {
                                panel1.setName("panel1");
                                panel1.setLayout(new GridBagLayout());
                                ((GridBagLayout)panel1.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0};
                                ((GridBagLayout)panel1.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
                                ((GridBagLayout)panel1.getLayout()).columnWeights = new double[] {0.1, 1.0, 1.0, 1.0, 1.0E-4};
                                ((GridBagLayout)panel1.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

                                //---- lblPhone ----
                                lblPhone.setText("Phone:");
                                // The details grid lays out label and value pairs in two column
                                // groups across five rows.
                                lblPhone.setName("lblPhone");
                                panel1.add(lblPhone, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 5, 5, 5), 0, 0));

                                //---- txtPhone ----
                                txtPhone.setName("txtPhone");
                                panel1.add(txtPhone, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- lblShippedBy ----
                                lblShippedBy.setText(bundle.getString("lblShippedBy.text"));
                                lblShippedBy.setPreferredSize(new Dimension(80, 21));
                                lblShippedBy.setMinimumSize(new Dimension(0, 21));
                                lblShippedBy.setName("lblShippedBy");
                                panel1.add(lblShippedBy, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 5, 5, 5), 0, 0));

                                //---- txtShippedBy ----
                                txtShippedBy.setEditable(false);
                                txtShippedBy.setName("ShipGeneralLocationGrouptxt");
                                panel1.add(txtShippedBy, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 0), 0, 0));

                                //---- lblEmail ----
                                lblEmail.setText("Email:");
                                lblEmail.setName("lblEmail");
                                panel1.add(lblEmail, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 5, 5, 5), 0, 0));

                                //---- txtEmail ----
                                txtEmail.setName("txtEmail");
                                panel1.add(txtEmail, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- lblCartonCountTitle ----
                                lblCartonCountTitle.setText("Total Number of Cartons:");
                                // Replaced by updateContainerText.
                                lblCartonCountTitle.setPreferredSize(new Dimension(122, 21));
                                lblCartonCountTitle.setMinimumSize(new Dimension(0, 21));
                                lblCartonCountTitle.setName("lblCartonCountTitle");
                                panel1.add(lblCartonCountTitle, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 5, 5, 5), 0, 0));

                                //---- lblCartonCount ----
                                lblCartonCount.setText(bundle.getString("lblCartonCount.text"));
                                lblCartonCount.setName("ShipGeneralTotalNumberofCartonslbl");
                                panel1.add(lblCartonCount, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 0), 0, 0));

                                //---- lblDateCreatedTitle ----
                                lblDateCreatedTitle.setText(bundle.getString("lblDateCreatedTitle.text"));
                                lblDateCreatedTitle.setPreferredSize(new Dimension(122, 21));
                                lblDateCreatedTitle.setMinimumSize(new Dimension(0, 21));
                                lblDateCreatedTitle.setName("lblDateCreatedTitle");
                                panel1.add(lblDateCreatedTitle, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 5, 5, 5), 0, 0));

                                //---- lblDateCreated ----
                                lblDateCreated.setName("ShipGeneralDateCreatedlbl");
                                panel1.add(lblDateCreated, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- lblTotalWeightTitle ----
                                lblTotalWeightTitle.setText(bundle.getString("lblTotalWeightTitle.text"));
                                lblTotalWeightTitle.setPreferredSize(new Dimension(122, 21));
                                lblTotalWeightTitle.setMinimumSize(new Dimension(0, 21));
                                lblTotalWeightTitle.setName("lblTotalWeightTitle");
                                panel1.add(lblTotalWeightTitle, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 5, 5, 5), 0, 0));

                                //---- lblTotalWeight ----
                                lblTotalWeight.setName("ShipGeneralTotalWeightlbl");
                                panel1.add(lblTotalWeight, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 0), 0, 0));

                                //---- lblLocationGroup ----
                                lblLocationGroup.setText(bundle.getString("lblLocationGroup.text"));
                                lblLocationGroup.setToolTipText(bundle.getString("lblLocationGroup.toolTipText"));
                                lblLocationGroup.setMaximumSize(new Dimension(33, 21));
                                lblLocationGroup.setMinimumSize(new Dimension(33, 21));
                                lblLocationGroup.setPreferredSize(new Dimension(33, 21));
                                lblLocationGroup.setName("lblLocationGroup");
                                panel1.add(lblLocationGroup, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 5, 5, 5), 0, 0));

                                //---- txtLocGroup ----
                                txtLocGroup.setEditable(false);
                                txtLocGroup.setName("ShipGeneralLocationGrouptxt");
                                panel1.add(txtLocGroup, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 5), 0, 0));

                                //---- lblTotalSizeTitle ----
                                lblTotalSizeTitle.setText(bundle.getString("lblTotalSizeTitle.text"));
                                lblTotalSizeTitle.setPreferredSize(new Dimension(122, 21));
                                lblTotalSizeTitle.setMinimumSize(new Dimension(0, 21));
                                lblTotalSizeTitle.setName("lblTotalSizeTitle");
                                panel1.add(lblTotalSizeTitle, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 5, 5, 5), 0, 0));

                                //---- lblTotalSize ----
                                lblTotalSize.setName("ShipGeneralTotalWeightlbl");
                                panel1.add(lblTotalSize, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 5, 0), 0, 0));

                                //---- lblLocation ----
                                lblLocation.setText(bundle.getString("lblLocation.text"));
                                lblLocation.setToolTipText(bundle.getString("lblLocation.toolTipText"));
                                lblLocation.setMaximumSize(new Dimension(33, 21));
                                lblLocation.setMinimumSize(new Dimension(33, 21));
                                lblLocation.setPreferredSize(new Dimension(33, 21));
                                lblLocation.setName("lblLocation");
                                panel1.add(lblLocation, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 5, 0, 5), 0, 0));

                                //---- txtLocation ----
                                txtLocation.setEditable(false);
                                txtLocation.setName("ShipGeneralLocationtxt");
                                panel1.add(txtLocation, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 0, 5), 0, 0));

                                //---- lblPcfTitle ----
                                lblPcfTitle.setText(bundle.getString("lblPcfTitle.text"));
                                lblPcfTitle.setPreferredSize(new Dimension(122, 21));
                                lblPcfTitle.setMinimumSize(new Dimension(0, 21));
                                lblPcfTitle.setName("lblPcfTitle");
                                panel1.add(lblPcfTitle, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 5, 0, 5), 0, 0));

                                //---- lblPcf ----
                                lblPcf.setName("ShipGeneralTotalWeightlbl");
                                panel1.add(lblPcf, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                    new Insets(0, 0, 0, 0), 0, 0));
                            }
                            iconTitleBorderPanel1.add(panel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        detailsPanel.add(iconTitleBorderPanel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //======== pnlSignature ========
                        {
                            // Holds the contact field and the signature image panel, whose image
                            // is saved with the shipment.
                            pnlSignature.setTitle("Signature");
                            pnlSignature.setIcon(new ImageIcon(getClass().getResource("/icon24/others/signature.png")));
                            pnlSignature.setType(IconTitleBorderPanel.IconConst.Signature);
                            pnlSignature.setName("pnlSignature");
                            pnlSignature.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlSignature.getLayout()).columnWidths = new int[] {123, 155, 0, 0};
                            ((GridBagLayout)pnlSignature.getLayout()).rowHeights = new int[] {0, 0, 0};
                            ((GridBagLayout)pnlSignature.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};
                            ((GridBagLayout)pnlSignature.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

                            //---- lblContact ----
                            lblContact.setText("Contact:");
                            lblContact.setName("lblContact");
                            pnlSignature.add(lblContact, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- txtContact ----
                            txtContact.setName("txtContact");
                            pnlSignature.add(txtContact, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblSig ----
                            lblSig.setText("Signature:");
                            lblSig.setName("lblSig");
                            pnlSignature.add(lblSig, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                new Insets(0, 0, 0, 5), 0, 0));

                            //---- pnlImage ----
                            pnlImage.setName("pnlImage");
                            pnlSignature.add(pnlImage, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        detailsPanel.add(pnlSignature, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //======== pnlNote ========
                        {
                            pnlNote.setTitle(bundle.getString("pnlNote.title"));
                            pnlNote.setType(IconTitleBorderPanel.IconConst.Notes);
                            pnlNote.setName("pnlNote");
                            pnlNote.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlNote.getLayout()).columnWidths = new int[] {0, 0};
                            ((GridBagLayout)pnlNote.getLayout()).rowHeights = new int[] {200, 0};
                            ((GridBagLayout)pnlNote.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                            ((GridBagLayout)pnlNote.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

                            //======== scrNote ========
                            {
                                scrNote.setName("scrNote");

                                //---- txtNote ----
                                txtNote.setName("txtNote");
                                // The note area scrolls inside a pane 200 pixels tall.
                                scrNote.setViewportView(txtNote);
                            }
                            pnlNote.add(scrNote, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        detailsPanel.add(pnlNote, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                    }
                    // Details tab: contact information, counts, totals, locations, signature and
                    // note.
                    tabMain.addTab(bundle.getString("detailsPanel.tab.title"), detailsPanel);

                    //======== pnlUPS ========
                    {
                        pnlUPS.setBorder(new EmptyBorder(5, 5, 5, 5));
                        // The UPS tab is hidden in initModule when there are no UPS credentials.
                        pnlUPS.setName("pnlUPS");
                        pnlUPS.setLayout(new GridBagLayout());
                        ((GridBagLayout)pnlUPS.getLayout()).columnWidths = new int[] {0, 0};
                        ((GridBagLayout)pnlUPS.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
                        ((GridBagLayout)pnlUPS.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
                        ((GridBagLayout)pnlUPS.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

                        //======== pnlUPSDetails ========
                        {
                            pnlUPSDetails.setTitle(bundle.getString("pnlUPSDetails.title"));
                            pnlUPSDetails.setType(IconTitleBorderPanel.IconConst.Details);
                            pnlUPSDetails.setName("pnlUPSDetails");
                            pnlUPSDetails.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlUPSDetails.getLayout()).columnWidths = new int[] {0, 0, 0};
                            ((GridBagLayout)pnlUPSDetails.getLayout()).rowHeights = new int[] {0, 0};
                            ((GridBagLayout)pnlUPSDetails.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
                            ((GridBagLayout)pnlUPSDetails.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

                            //---- chkSaturdayDelivery ----
                            chkSaturdayDelivery.setText(bundle.getString("chkSaturdayDelivery.text"));
                            // UPS inputs start disabled; enableControls enables them for an
                            // editable shipment.
                            chkSaturdayDelivery.setEnabled(false);
                            chkSaturdayDelivery.setName("chkSaturdayDelivery");
                            pnlUPSDetails.add(chkSaturdayDelivery, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));
                        }
                        pnlUPS.add(pnlUPSDetails, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //======== pnlNotifications ========
                        {
                            pnlNotifications.setTitle(bundle.getString("pnlNotifications.title"));
                            // Customer phone and three email lists for UPS notices; isUPSTabValid
                            // limits each list to five addresses.
                            pnlNotifications.setIcon(new ImageIcon(getClass().getResource("/icon24/others/ups.png")));
                            pnlNotifications.setType(IconTitleBorderPanel.IconConst.Ups);
                            pnlNotifications.setName("pnlNotifications");
                            pnlNotifications.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlNotifications.getLayout()).columnWidths = new int[] {0, 250, 0};
                            ((GridBagLayout)pnlNotifications.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0};
                            ((GridBagLayout)pnlNotifications.getLayout()).columnWeights = new double[] {0.0, 0.0, 1.0E-4};
                            ((GridBagLayout)pnlNotifications.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};

                            //---- lblCustomerPhone ----
                            lblCustomerPhone.setText(bundle.getString("lblCustomerPhone.text"));
                            lblCustomerPhone.setName("lblCustomerPhone");
                            pnlNotifications.add(lblCustomerPhone, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- txtCustomerPhone ----
                            txtCustomerPhone.setEnabled(false);
                            // These fields start disabled, and enableControls switches them.
                            txtCustomerPhone.setName("txtCustomerPhone");
                            pnlNotifications.add(txtCustomerPhone, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 0), 0, 0));

                            //---- lblNotificationEmails ----
                            lblNotificationEmails.setText(bundle.getString("lblNotificationEmails.text"));
                            lblNotificationEmails.setName("lblNotificationEmails");
                            pnlNotifications.add(lblNotificationEmails, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- txtNotificationEmails ----
                            txtNotificationEmails.setEnabled(false);
                            txtNotificationEmails.setName("txtNotificationEmails");
                            pnlNotifications.add(txtNotificationEmails, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 0), 0, 0));

                            //---- lblExceptionEmails ----
                            lblExceptionEmails.setText(bundle.getString("lblExceptionEmails.text"));
                            lblExceptionEmails.setName("lblExceptionEmails");
                            pnlNotifications.add(lblExceptionEmails, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- txtExceptionEmails ----
                            txtExceptionEmails.setEnabled(false);
                            txtExceptionEmails.setName("txtExceptionEmails");
                            pnlNotifications.add(txtExceptionEmails, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 0), 0, 0));

                            //---- lblDeliveryEmails ----
                            lblDeliveryEmails.setText(bundle.getString("lblDeliveryEmails.text"));
                            lblDeliveryEmails.setName("lblDeliveryEmails");
                            pnlNotifications.add(lblDeliveryEmails, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));

                            //---- txtDeliveryEmails ----
                            txtDeliveryEmails.setEnabled(false);
                            txtDeliveryEmails.setName("txtDeliveryEmails");
                            pnlNotifications.add(txtDeliveryEmails, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        pnlUPS.add(pnlNotifications, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 5, 0), 0, 0));

                        //======== pnlPayment ========
                        {
                            pnlPayment.setTitle(bundle.getString("pnlPayment.title"));
                            pnlPayment.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/others/contract.png")));
                            pnlPayment.setName("pnlPayment");
                            pnlPayment.setLayout(new GridBagLayout());
                            ((GridBagLayout)pnlPayment.getLayout()).columnWidths = new int[] {68, 110, 0, 65, 0};
                            ((GridBagLayout)pnlPayment.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0};
                            ((GridBagLayout)pnlPayment.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0E-4};
                            ((GridBagLayout)pnlPayment.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

                            //---- lblPaymentType ----
                            lblPaymentType.setText(bundle.getString("lblPaymentType.text"));
                            lblPaymentType.setName("lblPaymentType");
                            pnlPayment.add(lblPaymentType, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- cboPaymentType ----
                            cboPaymentType.setEnabled(false);
                            // Starts disabled; enableControls enables it.
                            cboPaymentType.setName("cboPaymentType");
                            // A payment type change shows the detail fields that type needs.
                            cboPaymentType.addChangeListener(new ChangeListener() {
                                @Override
                                public void stateChanged(ChangeEvent e) {
                                    cboPaymentTypeStateChanged();
                                }
                            });
                            pnlPayment.add(cboPaymentType, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblPaymentAccount ----
                            lblPaymentAccount.setText(bundle.getString("lblPaymentAccount.text"));
                            lblPaymentAccount.setName("lblPaymentAccount");
                            pnlPayment.add(lblPaymentAccount, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- txtPaymentAccount ----
                            txtPaymentAccount.setEnabled(false);
                            txtPaymentAccount.setName("txtPaymentAccount");
                            pnlPayment.add(txtPaymentAccount, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblPaymentZip ----
                            lblPaymentZip.setText(bundle.getString("lblPaymentZip.text"));
                            lblPaymentZip.setName("lblPaymentZip");
                            pnlPayment.add(lblPaymentZip, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- txtPaymentZip ----
                            txtPaymentZip.setEnabled(false);
                            txtPaymentZip.setName("txtPaymentZip");
                            pnlPayment.add(txtPaymentZip, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //---- lblStreet ----
                            lblStreet.setText(bundle.getString("lblStreet.text"));
                            lblStreet.setName("lblStreet");
                            pnlPayment.add(lblStreet, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                new Insets(0, 0, 5, 5), 0, 0));

                            //======== scrStreet ========
                            {
                                // Street is a multi-line area spanning three columns for
                                // third-party billing addresses.
                                scrStreet.setPreferredSize(new Dimension(200, 75));
                                scrStreet.setName("scrStreet");

                                //---- txtStreet ----
                                txtStreet.setEnabled(false);
                                txtStreet.setName("txtStreet");
                                scrStreet.setViewportView(txtStreet);
                            }
                            pnlPayment.add(scrStreet, new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 5, 0), 0, 0));

                            //---- lblCityStZip ----
                            lblCityStZip.setText(bundle.getString("lblCityStZip.text"));
                            lblCityStZip.setName("lblCityStZip");
                            pnlPayment.add(lblCityStZip, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));

                            //---- txtCity ----
                            txtCity.setMaxCharacters(30);
                            // The city accepts at most 30 characters and the zip at most 10.
                            txtCity.setEnabled(false);
                            txtCity.setName("txtCity");
                            pnlPayment.add(txtCity, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));

                            //---- cboState ----
                            cboState.setPreferredSize(new Dimension(75, 20));
                            cboState.setMinimumSize(new Dimension(75, 20));
                            cboState.setEnabled(false);
                            cboState.setName("cboState");
                            pnlPayment.add(cboState, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 5), 0, 0));

                            //---- txtZip ----
                            txtZip.setMaxCharacters(10);
                            txtZip.setEnabled(false);
                            txtZip.setName("txtZip");
                            pnlPayment.add(txtZip, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0), 0, 0));
                        }
                        pnlUPS.add(pnlPayment, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                    }
                    // UPS tab added here; initModule may hide it.
                    tabMain.addTab(bundle.getString("pnlUPS.tab.title"), pnlUPS);

                    //======== customPanel ========
                    {
                        customPanel.setName("customPanel");
                        customPanel.setLayout(new GridBagLayout());

                        //---- customFieldPanel ----
                        customFieldPanel.setName("customFieldPanel");
                        customPanel.add(customFieldPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            new Insets(0, 0, 0, 0), 0, 0));
                    }
                    // The custom fields tab; saveData selects it when a required field blocks the
                    // save.
                    tabMain.addTab(bundle.getString("customPanel.tab.title"), customPanel);

                    //---- pnlDropbox ----
                    pnlDropbox.setName("pnlDropbox");
                    // The Dropbox tab is removed in initModule unless Dropbox is integrated and
                    // usable.
                    tabMain.addTab("Dropbox", new ImageIcon(getClass().getResource("/other/dropbox-module-logo16.png")), pnlDropbox);
                }
                contentPanel.add(tabMain, BorderLayout.CENTER);
            }
            rightPanel.add(contentPanel, BorderLayout.CENTER);

            //---- lblDisclaimer ----
            lblDisclaimer.setText(bundle.getString("lblDisclaimer.text"));
            // The small grey disclaimer sits under the tabs and is hidden for international
            // accounts.
            lblDisclaimer.setForeground(Color.gray);
            lblDisclaimer.setHorizontalAlignment(SwingConstants.RIGHT);
            lblDisclaimer.setFont(new Font("Tahoma", Font.PLAIN, 6));
            lblDisclaimer.setToolTipText(bundle.getString("lblDisclaimer.toolTipText"));
            lblDisclaimer.setName("lblDisclaimer");
            rightPanel.add(lblDisclaimer, BorderLayout.SOUTH);
        }
        splShipSearch.setRightComponent(rightPanel);
    }
    add(splShipSearch, BorderLayout.CENTER);

    //======== mainToolBar ========
    {
        // The main toolbar cannot float; the host gets it through getToolBar.
        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        mainToolBar.setName("mainToolBar");

        //---- btnSave ----
        btnSave.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png")));
        // The save button saves without packing.
        btnSave.setText(bundle.getString("btnSave.text"));
        btnSave.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSave.setIconTextGap(0);
        btnSave.setMargin(new Insets(0, 2, 0, 2));
        btnSave.setName("ShipBtnSave");
        btnSave.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSave.setToolTipText(bundle.getString("btnSave.toolTipText"));
        btnSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSaveActionPerformed();
            }
        });
        mainToolBar.add(btnSave);

        //---- btnPack ----
        btnPack.setIcon(new ImageIcon(getClass().getResource("/icon24/others/pack.png")));
        btnPack.setText(bundle.getString("btnPack.text"));
        btnPack.setHorizontalTextPosition(SwingConstants.CENTER);
        btnPack.setIconTextGap(0);
        btnPack.setMargin(new Insets(0, 2, 0, 2));
        btnPack.setName("btnPack");
        btnPack.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnPack.setToolTipText(bundle.getString("btnPack.toolTipText"));
        // The pack button goes through saveButtonActionPerformed, which packs an entered shipment
        // and saves.
        btnPack.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                saveButtonActionPerformed();
            }
        });
        mainToolBar.add(btnPack);

        //---- btnShipOrder ----
        btnShipOrder.setIcon(new ImageIcon(getClass().getResource("/icon24/others/ship.png")));
        btnShipOrder.setText(bundle.getString("btnShipOrder.text"));
        btnShipOrder.setToolTipText(bundle.getString("btnShipOrder.toolTipText"));
        btnShipOrder.setName("btnShipOrder");
        // Ships the open shipment after saving, hold checks and an optional date prompt.
        btnShipOrder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnShipOrderActionPerformed();
            }
        });
        mainToolBar.add(btnShipOrder);

        //---- cancelButton ----
        cancelButton.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_void.png")));
        cancelButton.setText(bundle.getString("cancelButton.text"));
        cancelButton.setToolTipText(bundle.getString("cancelButton.toolTipText"));
        cancelButton.setName("ShipCancelbtn");
        // Voids the open shipment after the Avalara check and a confirmation.
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });
        mainToolBar.add(cancelButton);

        //---- jSeparator1 ----
        jSeparator1.setOrientation(SwingConstants.VERTICAL);
        jSeparator1.setMaximumSize(new Dimension(10, 50));
        jSeparator1.setName("jSeparator1");
        mainToolBar.add(jSeparator1);

        //---- shipButton ----
        shipButton.setText(bundle.getString("shipButton.text"));
        shipButton.setToolTipText(bundle.getString("shipButton.toolTipText"));
        shipButton.setName("ShipShipbtn");
        shipButton.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/batch_ship.png")));
        // Opens the batch ship wizard for many shipments, then refreshes the search.
        shipButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                shipButtonActionPerformed();
            }
        });
        mainToolBar.add(shipButton);

        //---- btnReceive ----
        btnReceive.setText("To Receive");
        // Hidden until setData finds a receivable shipment.
        btnReceive.setIcon(new ImageIcon(getClass().getResource("/module/receiving24.png")));
        btnReceive.setToolTipText("View this order in Receiving");
        btnReceive.setName("btnReceive");
        btnReceive.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnReceiveActionPerformed();
            }
        });
        mainToolBar.add(btnReceive);

        //---- sepUPS ----
        sepUPS.setOrientation(SwingConstants.VERTICAL);
        // Hidden for international accounts together with the UPS buttons.
        sepUPS.setMaximumSize(new Dimension(10, 50));
        sepUPS.setName("sepUPS");
        mainToolBar.add(sepUPS);

        //---- btnUPSQuote ----
        btnUPSQuote.setIcon(new ImageIcon(getClass().getResource("/icon24/others/ups.png")));
        btnUPSQuote.setText(bundle.getString("btnUPSQuote.text"));
        btnUPSQuote.setToolTipText(bundle.getString("btnUPSQuote.toolTipText"));
        btnUPSQuote.setHorizontalTextPosition(SwingConstants.CENTER);
        btnUPSQuote.setIconTextGap(0);
        btnUPSQuote.setName("btnGetQuote");
        btnUPSQuote.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Starts the UPS quote flow.
        btnUPSQuote.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnUPSGetQuoteActionPerformed();
            }
        });
        mainToolBar.add(btnUPSQuote);

        //---- btnUPSAccept ----
        btnUPSAccept.setIcon(new ImageIcon(getClass().getResource("/icon24/others/ups.png")));
        btnUPSAccept.setText(bundle.getString("btnUPSAccept.text"));
        btnUPSAccept.setToolTipText(bundle.getString("btnUPSAccept.toolTipText"));
        btnUPSAccept.setHorizontalTextPosition(SwingConstants.CENTER);
        btnUPSAccept.setIconTextGap(0);
        btnUPSAccept.setName("btnAcceptQuote");
        btnUPSAccept.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Disabled until a quote is declined or the shipment has an identification number, when it
        // voids instead.
        btnUPSAccept.setEnabled(false);
        btnUPSAccept.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnUPSAcceptQuoteActionPerformed();
            }
        });
        mainToolBar.add(btnUPSAccept);

        //---- btnUPSReturn ----
        btnUPSReturn.setText(bundle.getString("btnUPSReturn.text"));
        btnUPSReturn.setIcon(new ImageIcon(getClass().getResource("/icon24/others/ups.png")));
        btnUPSReturn.setToolTipText(bundle.getString("btnUPSReturn.toolTipText"));
        btnUPSReturn.setName("btnUPSReturn");
        // Opens the UPS return dialog and then offers the return label.
        btnUPSReturn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnReturnActionPerformed();
            }
        });
        mainToolBar.add(btnUPSReturn);
    }

    //======== lineItemsPopupMenu ========
    {
        // Popup for the ship item table; its items mirror the side toolbar buttons.
        lineItemsPopupMenu.setName("lineItemsPopupMenu");

        //---- mniAddItem ----
        mniAddItem.setText(bundle.getString("mniAddItem.text"));
        // The add, delete and track texts are replaced by updateContainerText.
        mniAddItem.setName("ShipPopupMenuAddItemmni");
        mniAddItem.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png")));
        mniAddItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mniAddItemActionPerformed();
            }
        });
        lineItemsPopupMenu.add(mniAddItem);

        //---- mniDeleteItem ----
        mniDeleteItem.setText(bundle.getString("mniDeleteItem.text"));
        mniDeleteItem.setName("ShipPopupMenuDeleteItemmni");
        mniDeleteItem.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png")));
        mniDeleteItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mniDeleteItemActionPerformed();
            }
        });
        lineItemsPopupMenu.add(mniDeleteItem);

        //---- mniTrackCarton ----
        mniTrackCarton.setText("Track Carton...");
        // Opens the tracking page for the selected cartons.
        mniTrackCarton.setName("ShipPopupMenuDeleteItemmni");
        mniTrackCarton.setIcon(new ImageIcon(getClass().getResource("/icon16/others/tracking.png")));
        mniTrackCarton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mniTrackItemActionPerformed();
            }
        });
        lineItemsPopupMenu.add(mniTrackCarton);

        //---- jSeparator3 ----
        jSeparator3.setName("jSeparator3");
        lineItemsPopupMenu.add(jSeparator3);

        //---- mniMoveUp ----
        mniMoveUp.setText(bundle.getString("mniMoveUp.text"));
        // Move items are enabled only for item rows in editable shipments with at least two
        // cartons.
        mniMoveUp.setName("ShipPopupMenuMoveUpmni");
        mniMoveUp.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png")));
        mniMoveUp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mniMoveUpActionPerformed();
            }
        });
        lineItemsPopupMenu.add(mniMoveUp);

        //---- mniMoveDown ----
        mniMoveDown.setText(bundle.getString("mniMoveDown.text"));
        mniMoveDown.setName("ShipPopupMenuMoveDownmni");
        mniMoveDown.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png")));
        mniMoveDown.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mniMoveDownActionPerformed();
            }
        });
        lineItemsPopupMenu.add(mniMoveDown);
    }

    //======== mnuSearch ========
    {
        // Popup for the search list; pnlShipSearchMouseClicked enables its items from the selected
        // rows.
        mnuSearch.setName("mnuSearch");

        //---- mniPack ----
        mniPack.setIcon(new ImageIcon(getClass().getResource("/icon16/others/pack.png")));
        mniPack.setText(bundle.getString("mniPack.text"));
        mniPack.setName("ShipSearchMenuPackmni");
        // Packs the selected entered shipments and offers their packing tickets.
        mniPack.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mniPackActionPerformed();
            }
        });
        mnuSearch.add(mniPack);

        //---- mniShip ----
        mniShip.setText(bundle.getString("mniShip.text"));
        mniShip.setName("ShipSearchMenuShipmni");
        mniShip.setIcon(new ImageIcon(getClass().getResource("/icon16/others/ship.png")));
        // Packs and then ships the selected entered and packed shipments.
        mniShip.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mniShipActionPerformed();
            }
        });
        mnuSearch.add(mniShip);
    }

}
}
