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

/**
 * Client module for shipments: search, carton and item tree editing, UPS options, custom fields
 * and Dropbox attachments.
 */
public class ShipModuleClient extends ClientModuleImpl {
	public static final String moduleIconName = "/module/shipping48.png";

	public static final String HANDLER_EDIT = "Edit";
	public static final String HANDLER_DELETE = "Delete";
	public static final String HANDLER_LIST = "List";
	public static final String HANDLER_SHIPPED_RETURN = "return";
	public static final String HANDLER_SHIP_NOW_LIST = "Ship Now List";
	public static final String HANDLER_SAVE = "save shipment";

	/**
	 * Read once when the module is created.
	 */
	private final boolean isInternational = AccountingModule.isInternational();

	protected boolean integratedUPS = false;
	protected boolean integratedUPSAccount = false;

	private static final Logger LOGGER = FBLogger.getLogger(ShipModuleClient.class);
	private static final String CUSTOMER_STATUS = ResourceBundle.getBundle("shipping").getString("customer.status");
	private static final String CUSTOMER_HOLD = ResourceBundle.getBundle("shipping").getString("customer.has.a.hold.status");

	// Action keys
	private static final String ACTION_ADD_ITEM_KEY     = "addItem";
	private static final String ACTION_EDIT_ITEM_KEY    = "editItem";
	private static final String ACTION_DELETE_ITEM_KEY  = "deleteItem";
	private static final String ACTION_TRACK_CARTON_KEY = "trackCarton";
	private static final String ACTION_MOVE_ITEM_UP_KEY = "moveItemUp";
	private static final String ACTION_MOVE_ITEM_DOWN_KEY = "moveItemDown";
	private static final int TAB_CUSTOM = 2;

	// Hotkeys (Ctrl+Shift)
	private final KeyStroke addItemHotkey      = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke editItemHotkey     = KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke deleteItemHotkey   = KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke trackCartonHotkey  = KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke moveItemUpHotkey   = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);
	private final KeyStroke moveItemDownHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false);

	private FBTreeTableModel<ShipItemRowTreeData> tblShipItemModel;
	private List<ShipItemRowTreeData> shipItemTreeData;
	private Shipment shipment;
	private ShipUPSDetails shipUPSDetails;
	private CartonAdd dlgCartonAdd = null;
	private Carton selectedCarton = null;
	/**
	 * -1 means no carton is selected.
	 */
	private int selectedCartonIndex = -1;
	private int cartonNumber = 0;
	private int menuItemPreferredLocation = 300;
	private boolean isShipmentPacked;
	private boolean isShipped;
	private boolean hadErrors = false;
	private boolean cartonWeightAutoCalculated = false;
	private String invalidUomConversionMessage = null;
	private String shipmentUOM;
	private Comparator<ShippingItem> shipItemOrderItemComparator;

	private UtilResourceBundle resourceBundle;

	/**
	 * Name used for a carton in labels and tooltips, taken from the system property.
	 */
	private String container;

	private LogicAvalara logicAvalara;

	/**
	 * Default constructor
	 */
	public ShipModuleClient() {
		setMenuGroup(MenuGroupNameConst.SALES);
		resourceBundle = new UtilResourceBundle();
		container=SystemPropertyConst.SHIP_DEFAULT_CONTAINER.getString();
	}

	/**
	 * Initializes this module
	 */
	@Override
	protected void initModule() {
		super.initModule();
		initComponents();
		// Panels and fields are used only after initComponents() has built them.
		pnlCartonDetails.init();
		defaultHelpPath = "shippingmod";
		// Labels and tooltips use the carton name read from the system property in the
		// constructor.
		updateContainerText();
		FBFilterState stateFilter = new FBFilterState();
		cboState.setFilter(stateFilter, StateRowData.getSettings());
		initPnlUPS();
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

		pnlAddress.init(getController());
		pnlAddress.setShowResidential(true);

		pnlShipSearch.init(getEveManager(), getModuleName());
		cboCarrier.setFilter(new FBFilterCarrier(), CarrierRowData.getSettings());
		cboCarrierServices.setFilter(new FBFilterCarrierService(), CarrierServiceRowData.getCboSettings());

		pnlShipSearch.loadDefault();
		pnlShipSearch.getPagedSearchPanel().addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent key) {
			}

			@Override
			public void keyPressed(KeyEvent key) {
				// Enter in the search results loads the selected shipment, like choosing it.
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

		getController().registerModifiable(pnlImage);

		FBTableColumnSettings settings = ShipItemRowTreeData.getSettings();
		tblShipItemModel = new FBTreeTableModel<>(tblShipItems, settings);

		// Dropping selected items moves them into the carton of the selected row
		tblShipItems.setTransferHandler(new ShipItemTreeTableTransfer() {
			@Override
			public boolean importData(TransferSupport support) {
				if (!(support.getDropLocation() instanceof JTable.DropLocation)) {
					return false;
				}

				int selectedIndex = tblShipItemModel.getSelectedRowIndex();
				if (selectedIndex < 0) {
					return false;
				}

				RowDataWrapper<ShipItemRowTreeData> targetDataWrapper = tblShipItemModel.getRowAt(selectedIndex);
				ShipItemRowTreeData targetRow = targetDataWrapper.getData();
				// Dropping onto an item row targets that item's parent carton, so the target is
				// always a carton row.
				if (targetRow.getType() == ShipItemRowTreeData.Type.ITEM) {
					RowDataWrapper parentDataWrapper = (RowDataWrapper) targetDataWrapper.getParent();
					targetRow = (ShipItemRowTreeData) parentDataWrapper.getData();
				}
				Carton targetCarton = (Carton) targetRow.getObject();

				// Holds the target and every source carton, each once. Each weight is then
				// recalculated once, even when several moved items share a carton or come back to
				// their own carton.
				Set<Carton> modifiedCartons = new HashSet<>();
				modifiedCartons.add(targetCarton);
				for (ShipItemRowTreeData moveRowData : getSelectedRowList())	{
					ShippingItem shipItem = (ShippingItem) moveRowData.getObject();

					// The source carton is looked up by the row's parent ID. The item is detached
					// from it before it is re-pointed and added, so it never sits in two cartons.
					Carton oldCarton = cartonList.get(moveRowData.getParentID());
					oldCarton.removeShippingItem(shipItem);
					modifiedCartons.add(oldCarton);

					shipItem.setCartonID(targetCarton.getID());
					targetCarton.addShippingItem(shipItem);
				}

				// Weights are recalculated only after all moves are done, so each carton's weight
				// reflects its final contents.
				for (Carton carton : modifiedCartons) {
					calcCartonWeight(carton);
				}

				// The tree is rebuilt from the cartons only after the items are merged, so the
				// rows show the merged lines.
				combineItems();

				getController().setModified(true);
				resetShipItemTree(null);
				enableItemMove(false);
				enableTrackCarton();
				return true;
			}
		});

		shipItemOrderItemComparator = new Comparator<ShippingItem>() {
			@Override
			public int compare(ShippingItem item1, ShippingItem item2) {
				// Sorts ascending by order line item number. Integer.compare avoids the overflow a
				// subtraction could give.
				return Integer.compare(item1.getOrderLineItem(), item2.getOrderLineItem());
			}
		};

		getController().registerModifiable(customFieldPanel);
		customFieldPanel.init(getController(), RecordTypeConst.SHIP, getEveManager(), this);

		pnlDropbox.init(getEveManager(), getModuleName(), hasAccess(DropboxModule.getAccessName(getModuleName(), "Edit")));
		// The Dropbox tab stays only when the integration is on, the module is associated with
		// "Shipping", and the user has View access. Edit access is passed to the panel separately.
		if (!DropboxModule.checkIntegrated() || !LogicDropboxClient.isModuleAssociated(getEveManager(), "Shipping")
				|| !hasAccess(DropboxModule.getAccessName(getModuleName(), "View"))) {
			tabMain.remove(pnlDropbox);
		}

		// No shipment is loaded yet, so the editing controls start disabled.
		enableControls(false);

		GUIProperties.registerComponent(splShipSearch, getModuleName());
		GUIProperties.registerComponent(tblShipItemModel, getModuleName());
		btnUPSReturn.setEnabled(false);
		//Hidden by default
		btnReceive.setVisible(false);

		// Clears the modified flag after setup, so the module opens unmodified whatever the
		// initialization above did to the registered fields.
		getController().setModified(false);
		// The UPS tab and the UPS tab inside the carton details are shown only when UPS
		// credentials are present.
		if (!hasUPSCredentials(true)) {
			tabMain.hideTab(pnlUPS);
		}
		pnlCartonDetails.showUPSTab(hasUPSCredentials(true));

		// International setups hide the UPS actions, Saturday delivery, the PCF figures and the
		// carton delivery-confirmation and shipper-release fields. Hidden buttons are also
		// disabled, so their Ctrl hotkeys do nothing.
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

			UtilGui.setVisibleField(pnlCartonDetails,"DeliveryConfirmation",false);
			UtilGui.setVisibleField(pnlCartonDetails,"ShipperRelease",false);
		}

		addHotkeys();

		registerCtrlKeyEvent(btnPack, KeyEvent.VK_K);
		registerCtrlKeyEvent(btnSave, KeyEvent.VK_S);
		registerCtrlKeyEvent(cancelButton, KeyEvent.VK_D);
		registerCtrlKeyEvent(btnShipOrder, KeyEvent.VK_I);
		registerCtrlKeyEvent(shipButton, KeyEvent.VK_W);
		registerCtrlKeyEvent(btnUPSAccept, KeyEvent.VK_U);
		registerCtrlKeyEvent(btnUPSQuote, KeyEvent.VK_G);
		registerCtrlKeyEvent(btnReceive, KeyEvent.VK_R);
		ButtonAction.registerCtrlShiftKeyEvent(btnNewCarton, KeyEvent.VK_A);
		ButtonAction.registerCtrlShiftKeyEvent(btnDeleteCarton, KeyEvent.VK_X);
		ButtonAction.registerCtrlShiftKeyEvent(btnTrackCarton, KeyEvent.VK_T);
		ButtonAction.registerCtrlShiftKeyEvent(btnMoveUpItem, KeyEvent.VK_UP);
		ButtonAction.registerCtrlShiftKeyEvent(btnMoveDownItem, KeyEvent.VK_DOWN);
		ButtonAction.registerCtrlShiftKeyEvent(btnUPSReturn,KeyEvent.VK_R);

		// Must run after the registerComponent calls, so the saved layout is applied to the split
		// pane and the item table.
		GUIProperties.loadComponents(getModuleName());
	}

	/**
	 * Each text formats the carton name into its resource string as argument {0}.
	 */
	private void updateContainerText() {
		btnNewCarton.setToolTipText(resourceBundle.getString("new.0", new Object[]{container}));
		btnDeleteCarton.setToolTipText(resourceBundle.getString("delete.0", new Object[]{container}));
		btnTrackCarton.setToolTipText(resourceBundle.getString("track.0", new Object[]{container}));
		lblCartonCountTitle.setText(resourceBundle.getString("total.number.of.0", new Object[]{container}));
		mniAddItem.setText(resourceBundle.getString("add.01", new Object[]{container}));
		mniDeleteItem.setText(resourceBundle.getString("delete.01", new Object[]{container}));
		mniTrackCarton.setText(resourceBundle.getString("track.01", new Object[]{container}));
		pnlItems.setTitle(resourceBundle.getString("0.s.ship.items", new Object[]{container}));
	}

	/**
	 * Fills the payment type list with every UPS payment type. The account, payment zip and
	 * address fields start hidden.
	 */
	private void initPnlUPS() {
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
		this.shipment = shipment;
	}

	private ShipUPSDetails getShipUPSDetails() {
		return shipUPSDetails;
	}

	/**
	 * Each hotkey action disables itself while its handler runs. Key bindings skip disabled
	 * actions, so the key does nothing while the handler, or any modal dialog it opens, is still
	 * running.
	 */
	private final Action addItemAction = new AbstractAction() {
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
		// WHEN_IN_FOCUSED_WINDOW lets the keystroke fire anywhere in the window, not only when the
		// table has focus. initModule binds the same Ctrl+Shift keys to the carton and move
		// buttons.
		c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k, key);
		c.getActionMap().put(key, action);
	}

	private void addHotkeys() {
		addKeyboardHotKey(tblShipItems, addItemHotkey, ACTION_ADD_ITEM_KEY, addItemAction);
		addKeyboardHotKey(tblShipItems, editItemHotkey, ACTION_EDIT_ITEM_KEY, editItemAction);
		addKeyboardHotKey(tblShipItems, deleteItemHotkey, ACTION_DELETE_ITEM_KEY, deleteItemAction);
		addKeyboardHotKey(tblShipItems, trackCartonHotkey, ACTION_TRACK_CARTON_KEY, trackCartonAction);
		addKeyboardHotKey(tblShipItems, moveItemUpHotkey, ACTION_MOVE_ITEM_UP_KEY, moveItemUpAction);
		addKeyboardHotKey(tblShipItems, moveItemDownHotkey, ACTION_MOVE_ITEM_DOWN_KEY, moveItemDownAction);

		// Only these four menu items display their key. The edit and track hotkeys work through
		// the table binding alone.
		mniAddItem.setAccelerator(addItemHotkey);
		mniDeleteItem.setAccelerator(deleteItemHotkey);
		mniMoveUp.setAccelerator(moveItemUpHotkey);
		mniMoveDown.setAccelerator(moveItemDownHotkey);
	}

	/**
	 * Created on first use and reused afterwards. The connection state is queried on every call.
	 */
	private boolean isAvalaraConnected() {
		if (logicAvalara == null) {
			logicAvalara = new LogicAvalara(getEveManager());
		}
		return logicAvalara.isConnected();
	}

	/**
	 * Flattens the shipment into tree rows, with each carton row directly followed by its item
	 * rows, in the order the shipment and its cartons list them.
	 */
	private List<ShipItemRowTreeData> getShipItemTreeData(Shipment shipping) {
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

}
