/*
 * Drives the Swing screen for creating, editing and changing the status of transfer orders. The
 * left pane is a search list and the right pane holds tabs that edit one order, kept in the field
 * to. loadTO(int) fetches an order from the server and loadTO(TransferOrder) fills the controls
 * from it. getTO copies the controls back into that same object and checks it, and saveTO sends it
 * and reloads the order the server returns. The loading flag mutes the change handlers while
 * controls are filled. The location-group caches are rebuilt on each load, and refreshMainToolbar
 * and tblItemsMouseClicked recompute button states afterwards. initModule must run first, because
 * initComponents creates every control the other methods use.
 */
package com.peldatec.client.modules.to;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrierService;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.client.modules.pick.PickModuleClient;
import com.peldatec.client.modules.to.dialogs.OptionsDialog;
import com.peldatec.client.modules.to.dialogs.TOItemDialog;
import com.peldatec.client.modules.to.panels.TOAddressPanel;
import com.peldatec.client.modules.to.wizards.Putaway.CreatePutawayTOWizard;
import com.peldatec.client.modules.to.wizards.Replenish.CreateReplenishTOWizard;
import com.peldatec.client.modules.to.wizards.additem.AddToItemWizard;
import com.peldatec.common.data.location.LocationRowData;
import com.peldatec.client.modules.to.data.TOItemRowData;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.part.dialogs.PartSearchDialog;
import com.peldatec.common.swing.swingutil.DlgAddressEdit;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.PnlOrderHistory;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.common.swing.to.dialogs.TOSearchDialog;
import com.peldatec.common.swing.to.panels.TOSearchPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.DropboxModule;
import com.peldatec.eve.modules.PickModule;
import com.peldatec.eve.modules.TOModule;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.ui.Decorators;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.Memo;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.MemoImpl;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.orders.TransferOrderItemImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.orders.TransferOrder;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.OpenModuleActionTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.TableConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.sdk.constants.to.TOItemTypeConst;
import com.dortevia.sdk.constants.to.TOStatusConst;
import com.dortevia.sdk.constants.to.TOTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.JTable2;
import com.jdc.components.ListItem;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardDialog;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class TOModuleClient extends ClientModuleImpl {

	/**
	 * Classpath of the 48-pixel icon handed out by getModuleIconClassPath; the title panel built
	 * in initComponents loads a separate 32-pixel image.
	 */
	public static final String moduleIconName = "/module/transferorder48.png";

	/**
	 * to track errors
	 */
	private static final Logger LOGGER = FBLogger.getLogger(TOModuleClient.class);

	/**
	 * Public and non-final, so other code can change the value that getMenuItemPreferredLocation
	 * reports.
	 */
	public int menuItemPreferredLocation = 600;
	
	/**
	 * the current Transfer Order loaded in the module
	 */
	private TransferOrder to;
	
	/**
	 * The part search dialog
	 */
	private PartSearchDialog dlgPartSearch = null;
	
	/**
	 * List of Location Group IDs user has access to.
	 */
	private ArrayList<Integer> locationGroupsUserIDs;
	
	/**
	 * HashMap List of a Location Group's company's addresses, with key being the LG ID
	 */
	private HashMap<Integer, ArrayList<Address>> addressByLG;
	
	/**
	 * HashMap List of a Location Group's Locations, with key being the LG ID
	 */
	private HashMap<Integer, List<ListItem>> locationByLG;
	
	/**
	 * Dialog used to edit transfer order items
	 */
	private TOItemDialog dlgTOItem;
	
	/**
	 * variable referenced so that Change listeners don't fire while refreshing view
	 */
	private boolean loading;
	
	/**
	 * These keys join an InputMap entry to an ActionMap entry in addKeyboardHotKey. Where two
	 * keystrokes trigger the same action (delete, move up, move down, quantity up and down), both
	 * map to one key and so share one Action.
	 */
	private static final String ACTION_ADD_ITEM_KEY = "addItem";
	private static final String ACTION_EDIT_ITEM_KEY = "editItem";
	private static final String ACTION_FULFILL_ITEM_KEY = "fulfillItem";
	private static final String ACTION_DELETE_ITEM_KEY = "deleteItem";
	private static final String ACTION_MOVE_ITEM_UP_KEY = "moveItemUp";
	private static final String ACTION_MOVE_ITEM_DOWN_KEY = "moveItemDown";
	private static final String ACTION_QTY_ITEM_UP_KEY = "qtyItemUp";
	private static final String ACTION_QTY_ITEM_DOWN_KEY = "qtyItemDown";
	private static final String ACTION_INSERT_ITEM_KEY = "insertItem";
	
	/**
	 * Ctrl+Shift+I - Insert Item
	 */
	private final KeyStroke insertItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);

	/**
	 * Ctrl+Shift+A - Add Item
	 */
	private final KeyStroke addItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
	
	/**
	 * Ctrl+Shift+E - Edit Item
	 */
	private final KeyStroke editItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
	
	/**
	 * Ctrl+Shift+F - Fulfill Item
	 */
	private final KeyStroke fulfillItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
	
	/**
	 * Ctrl+Shift+X - Delete Item
	 */
	private final KeyStroke deleteItemHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
	
	/**
	 * Delete - Delete Item
	 */
	private final KeyStroke deleteItemHotkey2 = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false);
	
	/**
	 * Ctrl+Shift+Up - Move Item Up
	 */
	private final KeyStroke moveItemUpHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);

	/**
	 * Ctrl+Up (on release) - Move Item Up
	 */
	private final KeyStroke moveItemUpHotkey2 = KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_MASK, true);
	
	/**
	 * Ctrl+Shift+Down - Move Item Down
	 */
	private final KeyStroke moveItemDownHotkey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
	
	/**
	 * Ctrl+Down (on release) - Move Item Down
	 */
	private final KeyStroke moveItemDownHotkey2 = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK, true);
	
	/**
	 * Ctrl+Shift+"="
	 */
	private final KeyStroke incrementQuantityHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
	
    // numpad +
	private final KeyStroke incrementQuantityNPHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_ADD, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);

	/**
	 * Ctrl+Shift+"-"
	 */
	private final KeyStroke decrementQuantityHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);
	
    // numpad -
	private final KeyStroke decrementQuantityNPHotKey = KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK, false);

	/**
	 * The guard reads the menu item's enabled state, which tblItemsMouseClicked keeps in line with
	 * selection, ownership and rights, so the hotkey is refused whenever the menu entry would be.
	 * The Action disables itself while the handler runs.
	 */
	private final Action insertItemAction = new AbstractAction() {
		public void actionPerformed( ActionEvent e ) {
			if ( !mniInsertItem.isEnabled() ) {
				return;
			}
			setEnabled( false );
			mniInsertItemActionPerformed();
			setEnabled( true );
		}
	};
	
	
	
	/**
	 * Wraps the add-item handler. It has no menu-state check, so the hotkey opens the part search
	 * whenever the table's window has focus.
	 */
	private final Action addItemAction = new AbstractAction() {
		public void actionPerformed( ActionEvent e ) {
			setEnabled( false );
			mniAddItemActionPerformed();
			setEnabled( true );
		}
	};
	
	private final Action editItemAction = new AbstractAction() {
		public void actionPerformed( ActionEvent e ) {
			setEnabled( false );
			mniEditItemActionPerformed();
			setEnabled( true );
		}
	};
	
	/**
	 * Runs the fulfill handler, which applies its own part-type checks and may warn instead of
	 * fulfilling.
	 */
	private final Action fulfillItemAction = new AbstractAction() {
		public void actionPerformed( ActionEvent e ) {
			setEnabled( false );
			mniFulfillItemActionPerformed();
			setEnabled( true );
		}
	};
	
	/**
	 * Checks mniDeleteItem first, so both delete keystrokes are ignored while the menu entry is
	 * disabled, for example with no selection or without edit rights.
	 */
	private final Action deleteItemAction = new AbstractAction() {
		public void actionPerformed( ActionEvent e ) {
			if ( !mniDeleteItem.isEnabled() ) {
				return;
			}
			setEnabled( false );
			mniDeleteItemActionPerformed();
			setEnabled( true );
		}
	};
	
	/**
	 * The move actions check their menu items because tblItemsMouseClicked disables moving when
	 * nothing is selected or the order is past the states that allow line changes.
	 */
	private final Action moveItemUpAction = new AbstractAction() {
		public void actionPerformed( ActionEvent e ) {
			if ( !mniMoveUp.isEnabled() ) {
				return;
			}
			setEnabled( false );
			mniMoveUpActionPerformed();
			setEnabled( true );
		}
	};
	
	private final Action moveItemDownAction = new AbstractAction() {
		public void actionPerformed( ActionEvent e ) {
			if ( !mniMoveDown.isEnabled() ) {
				return;
			}
			setEnabled( false );
			mniMoveDownActionPerformed();
			setEnabled( true );
		}
	};

	/**
	 * Adds one to the quantity of each selected row in place, for example 3 to 4. The rows hold
	 * the item objects that getTO later collects, so the change is saved with the order. repaint
	 * afterwards shows the new values.
	 */
	private final Action qtyItemUpAction = new AbstractAction() {
		public void actionPerformed( ActionEvent e ) {
			setEnabled( false );
			for( TableRowData data : tblItems.getSelectedRowsData() ) {
				TOItemRowData toItem = (TOItemRowData) data;
				toItem.setQty(toItem.getQty().add( 1 ));
				getController().setModified(true);
			}
			setEnabled( true );
			tblItems.repaint();
		}
	};
	
	/**
	 * Takes one off only where the quantity is greater than 1: a row at 3 becomes 2 and a row at 1
	 * stays at 1. The modified flag is set only for rows that actually changed.
	 */
	private final Action qtyItemDownAction = new AbstractAction() {
		public void actionPerformed( ActionEvent e ) {
			setEnabled( false );
			for( TableRowData data : tblItems.getSelectedRowsData() ) {
				TOItemRowData toItem = (TOItemRowData) data;
				if (toItem.getQty().greaterThan(1)) {
					toItem.setQty(toItem.getQty().subtract( 1 ));
					getController().setModified(true);
				}
			}
			setEnabled( true );
			tblItems.repaint();
		}
	};
	

	/** Creates the Transfer Order module */
	public TOModuleClient() {
		// Places the module in the materials group of the menu.
		setMenuGroup(MenuGroupNameConst.MATERIALS);
	}

	/**
	 * Register event listeners that many modules use
	 */
	public void registerSources() {
		// Only clears the transfer-order search dialog's cache; no listeners are registered here.
		TOSearchDialog.clearCache();
	}
	

	/**
	 * Reports the loaded order's ID, which is below 1 for an order not yet saved, and falls back
	 * to the base class when no order is loaded.
	 */
	public int getObjectId() {
		if (to != null) {
			return to.getID();
		}
		return super.getObjectId();
	}


	/**
	 * Entry point used by the framework to open a given order; it goes through the server fetch in
	 * loadTO(int).
	 */
	public void loadData(int objectId) {
		loadTO(objectId);
	}

	/**
	 * Builds the screen once. Components are created first, then wired to panels, hotkeys and
	 * rights, and finally reset so the module starts with no order and nothing modified.
	 */
	protected void initModule() {
		super.initModule();
		
		// Has to run before any line below, because every control field is created inside
		// initComponents.
		initComponents();
		
		defaultHelpPath = "tomod";
		
		// Hands the header and detail controls to the base class's addComponentListener.
		addComponentListener( txtNumber );
		addComponentListener( cboType );
		addComponentListener( cboFromLG );
		addComponentListener( cboFromLocation );
		addComponentListener( chkFromOwner );
		addComponentListener( cboToLG );
		addComponentListener( chkToOwner );
		addComponentListener( calFulfillmentDate );
		addComponentListener( calDateConfirmed );
		addComponentListener( cboCarrier );
		addComponentListener( cboCarrierServices );
		addComponentListener( txtNote );
		// Memo and custom-field panels are registered with the controller so that their edits
		// count toward isModified, which saveAnyChanges checks before leaving an order.
		getController().registerModifiable(pnlMemo);
		getController().registerModifiable(pnlCustomFields);
		// The search panel needs the event manager before loadDefault can fill its list.
		pnlTOSearch.init( getEveManager() );
		pnlTOSearch.loadDefault();
		pnlCustomFields.init(getController(), RecordTypeConst.XO, getEveManager(), this);
		pnlMemo.init(getEveManager(), getModuleName(), reportViewer, RecordTypeConst.XO.getTableName());
		pnlOrderHistory.init(getEveManager(), this);
		DlgAddressEdit dlgAddressEdit = new DlgAddressEdit(baseFrame, true, getEveManager());
		dlgAddressEdit.setName("dlgAddressEdit");
		dlgAddressEdit.setLocationRelativeTo(baseFrame);
		// One item dialog is created here and reused for each edit by editSelectedItem.
		dlgTOItem = new TOItemDialog(baseFrame, true);
		dlgTOItem.setLocationRelativeTo(baseFrame);
		pnlDropbox.init(getEveManager(), getModuleName(), hasAccess(DropboxModule.getAccessName(getModuleName(), "Edit")));
	
		// The Dropbox tab stays only when all three hold: the integration is on, the module is
		// associated, and the user has the View right. If any one fails, the tab is removed.
		if ( !DropboxModule.checkIntegrated() || !LogicDropboxClient.isModuleAssociated(getEveManager(), "Transfer Order") || !hasAccess(DropboxModule.getAccessName(getModuleName(), "View"))) {
			tabContent.remove(pnlDropbox);
		}

		// Names, types and widths are given per column in the same order, eight columns each;
		// index 7, the fulfillment date, gets the short date renderer.
		tblItems.setColumnNames( new String[] { "Line", "Number", "Description", "Qty", "UOM", "Type", "Status", "Fulfillment Date" } );
		tblItems.setColumnTypes( new Class[] { Number.class, String.class, String.class, Number.class, String.class, String.class, String.class, Date.class } );
		tblItems.setColumnRenderer( 7, Util.DATE_SHORT_COMBOBOX_FORMATTER );
		tblItems.setTableColWidthsToFit( new int[] { 35, 75, 175, 40, 40, 55, 75, 120 } );
		
		// Needs tblItems and the menu items, so it comes after initComponents.
		addHotkeys();
		
		// Both address panels use the same server request name, "getLGAddresses", that refreshList
		// uses to fill addressByLG.
		pnlFromAddress.init( "Company", "getLGAddresses", null, getEveManager(), baseFrame, getController() );
		pnlToAddress.init( "Company", "getLGAddresses", null, getEveManager(), baseFrame, getController() );
		
		pnlPart.init( false, false, PPStringPartNum.getTOTypes() );
		// With tab not firing change listeners, only a real selection in the part field triggers
		// the quick add below.
		pnlPart.getComboBox().setTabFireChangeListeners(false);	
		// Picking a part adds it straight away with the quantity in txtQAQty, then returns focus
		// to the quantity field for the next line.
		pnlPart.getComboBox().addChangeListener( new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				btnQAPartAddActionPerformed();
				txtQAQty.requestFocusInWindow();
			}
		});
		// Enter in the quantity field moves focus on to the part field, so parts can be keyed in
		// without the mouse.
		txtQAQty.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				if ( evt.getKeyCode() == KeyEvent.VK_ENTER ) {
					pnlPart.requestFocus();
				}
			}
		});
		
		// Enter in the search list opens the selected order, the same as the View button.
		pnlTOSearch.getPagedSearchPanel().addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent evt) {
			}

			public void keyPressed(KeyEvent evt) {
				if ( evt.getKeyCode() == KeyEvent.VK_ENTER ) {
					loadSelectedTO();
				}
			}

			public void keyReleased(KeyEvent evt) {
			}
		});
		
		// A system property can switch off order history; the tab is hidden here and loadTO then
		// skips filling it.
		if ( SystemPropertyConst.ORDER_MANAGER_ORDER_HISTORY_OFF.getBoolean()) {
			pnlTagOrderHistory.setVisible( false );
		}
		
		Decorators.addIncDec(txtNumber);
		
		GUIProperties.registerComponent(splTOSearch, getModuleName());
		
		// Ctrl shortcuts for editing actions are bound only with edit rights, issue shortcuts only
		// with the issue right, and delete or void only with the delete right; Save and Pick are
		// bound for everyone.
		if ( this.hasAccess( TOModule.ACCESS_EDIT ) ) {
			registerCtrlKeyEvent( btnNew, KeyEvent.VK_N );
			registerCtrlKeyEvent( btnRequest, KeyEvent.VK_R );
			registerCtrlKeyEvent( btnUnRequest, KeyEvent.VK_Q );
			registerCtrlKeyEvent( btnCloseShort, KeyEvent.VK_C );
			registerCtrlKeyEvent( btnDuplicate, KeyEvent.VK_U );
			registerCtrlKeyEvent( btnPutaway, KeyEvent.VK_T );
			registerCtrlKeyEvent( btnReplenish, KeyEvent.VK_E );
		}
		if ( this.hasAccess( "Transfer Order-Issue" ) ) {
			registerCtrlKeyEvent( btnIssue, KeyEvent.VK_I );
			registerCtrlKeyEvent( btnUnIssue, KeyEvent.VK_I );
		}
		registerCtrlKeyEvent( btnSave, KeyEvent.VK_S );
		registerCtrlKeyEvent( btnPick, KeyEvent.VK_K );
		if ( this.hasAccess( TOModule.ACCESS_DELETE ) ) {
			registerCtrlKeyEvent( btnDelete, KeyEvent.VK_D );
			registerCtrlKeyEvent( btnVoid, KeyEvent.VK_V );
		}

		// Fills the type combo, which initComponents creates with an empty model.
		cboType.setRefillData(TOTypeConst.getDefaultList());
		cboCarrier.setFilter(new FBFilterCarrier(), CarrierRowData.getSettings());
		cboCarrierServices.setFilter(new FBFilterCarrierService(), CarrierServiceRowData.getCboSettings());
		
		// Disable the Replenish and Putaway Buttons if the user does not have edit access.
		if (!this.hasAccess(TOModule.ACCESS_EDIT)) {
			btnReplenish.setEnabled(false);
			btnReplenish.setToolTipText("Insufficient rights to access this ");

			btnPutaway.setEnabled(false);
			btnPutaway.setToolTipText("Insufficient rights to access this ");
		}

		// refreshList fills the location-group caches before anything reads them. clearControls
		// and enableControls(false) then leave no order loaded with its controls locked,
		// refreshMainToolbar disables the order buttons, and setModified(false) comes last so none
		// of the setup counts as an unsaved change.
		refreshList();
		clearControls();
		enableControls( false );
		refreshMainToolbar();
		getController().setModified(false);

		// Restores saved layout state for registered components such as the split pane;
		// closeModule saves it with saveComponents.
		GUIProperties.loadComponents(getModuleName());
	}

	/**
	 * Handle activation of the module
	 */
	public boolean activateModule() {
		// Without a server connection the module refuses to activate; otherwise each activation
		// reruns the search so the list is current.
		if ( getEveManager().isConnected() ) {
			boolean success = super.activateModule();
			executeSearch();
			refreshMainToolbar();
			return success;
		} else {
			return false;
		}
	}

	public boolean closeModule() {
		// Saves component layout before anything else, so it is kept whichever branch returns
		// below.
		GUIProperties.saveComponents(getModuleName());
		// With an order loaded, the screen is cleared before closing. With none loaded, the
		// base close runs without clearing.
		if ( this.getEveManager().isConnected() && this.isInitialized()) {
			if (to == null) {
				getController().setModified(false);
				return super.closeModule();
			}
			clearControls();
			enableControls(false); 
		}
		getController().setModified(false);
		return super.closeModule();
	}

	public Map<String, Object> getReportInfo() {
		// An unsaved order (ID below 1) cannot be printed: the error is shown and an
		// IllegalStateException stops the report. A saved order may still prompt to save edits,
		// and only its number is passed as "toNum"; with no order loaded the map is empty.
		if ( to != null && to.getID() < 1 ) {
			UtilGui.showErrorMessageDialog( "Transfer Order must be saved before printing", "Save Transfer Order" );
			throw new IllegalStateException();
		}
		checkForSave();
		Map<String, Object> params = new HashMap<String, Object>();
		if ( to != null && to.getID() > 0 ) {
			params.put( "toNum", to.getTransferOrderNum() );
		}
		return params;
	}

	public String getModuleName() {
		return "Transfer Order";
	}

	public String getModuleTitle() {
		// HTML lets the title break across two centered lines.
		return "<html><center>Transfer<br>Order</center></html>";
	}

	public String getModuleIconClassPath() {
		return moduleIconName;
	}
	
	public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}

	public boolean hasOptions() {
		return true;
	}

	public void showOptions() {
		// The options dialog is opened only with the options right; otherwise an error message is
		// shown.
		if ( this.hasAccess( TOModule.ACCESS_OPTIONS ) ) {
			OptionsDialog optionsDialog = new OptionsDialog( baseFrame, true,
					getEveManager() );

			optionsDialog.setLocationRelativeTo( this );
			optionsDialog.setVisible( true );
		} else {
			UtilGui.showErrorMessageDialog( "You need access rights to set these options.", "Insufficient Rights" );
		}
	}

	public JToolBar getToolBar() {
		return mainToolBar;
	}

	/**
	 * Handles only exception events and returns false for anything else. Example: errorCode 1005
	 * with an empty message shows "Unknown Error."; code 500 with message "Bad TO" is shown by the
	 * second branch. A throwable event with no message goes to the base handler.
	 */
	public boolean handleEvent(EVEvent event) {
		if (event.getMessageType() != MesgConst.MSG_EXCEPTION) {
			return false;
		}

		boolean handled = false;
		int errorCode = event.getInt( "errorCode" );
		String message = event.getString( "message" );
		boolean isThrowable = event.getBoolean( "isThrowable" );

		if ( !isThrowable ) {
			if ( errorCode >= 1000 ) { // Transfer Order errors
				if ( message == null || message.length() < 1 ) {
					message = "Unknown Error.";
				}
				UtilGui.showErrorMessageDialog( message, "Transfer Order Error" );
				handled = true;
			}
		}

		if ( handled ) {
			return true;
		} else if ( message != null && message.length() > 0 ) {
			UtilGui.showErrorMessageDialog( message, "Transfer Order Error" );
			return true;
		} else {
			return super.handleException(event);
		}
	}
	
	/**
	 * Returns false when the user cancels the prompt or the save fails, so callers can stop what
	 * they were doing.
	 */
	public boolean checkForSave() {
		return saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION);
	}

	/**
	 * Follows a link by order number after the usual save prompt; when the lookup finds nothing
	 * the current order stays loaded.
	 */
	public void handleHyperLink( String linkText ) {
		if ( !saveAnyChanges( JOptionPane.YES_NO_CANCEL_OPTION ) ) {
			return;
		}
		// This local shadows the field; loadTO is what replaces the field.
		TransferOrder to = LookupClient.getTransferOrder( getEveManager(), linkText );
		if ( to != null ) {
			loadTO(to);
		}
	}

	/**
	 * WHEN_IN_FOCUSED_WINDOW makes the keystroke work while any component in the window has focus,
	 * not only the table.
	 */
	private void addKeyboardHotKey(JComponent c, KeyStroke k, String key,
			Action action) {
		c.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(k, key);
		c.getActionMap().put(key, action);
	}

	/**
	 * Binds every shortcut on the item table. Delete, move up, move down and the quantity changes
	 * each have two keystrokes sharing one action key.
	 */
	private void addHotkeys() {
		addKeyboardHotKey(tblItems, insertItemHotkey, ACTION_INSERT_ITEM_KEY,
				insertItemAction);
		addKeyboardHotKey(tblItems, addItemHotkey, ACTION_ADD_ITEM_KEY,
				addItemAction);
		addKeyboardHotKey(tblItems, editItemHotkey, ACTION_EDIT_ITEM_KEY,
				editItemAction);
		addKeyboardHotKey(tblItems, fulfillItemHotkey,
				ACTION_FULFILL_ITEM_KEY, fulfillItemAction);
		addKeyboardHotKey(tblItems, deleteItemHotkey,
				ACTION_DELETE_ITEM_KEY, deleteItemAction);
		addKeyboardHotKey(tblItems, deleteItemHotkey2,
				ACTION_DELETE_ITEM_KEY, deleteItemAction);
		addKeyboardHotKey(tblItems, moveItemUpHotkey,
				ACTION_MOVE_ITEM_UP_KEY, moveItemUpAction);
		addKeyboardHotKey(tblItems, moveItemUpHotkey2,
				ACTION_MOVE_ITEM_UP_KEY, moveItemUpAction);
		addKeyboardHotKey(tblItems, moveItemDownHotkey,
				ACTION_MOVE_ITEM_DOWN_KEY, moveItemDownAction);
		addKeyboardHotKey(tblItems, moveItemDownHotkey2,
				ACTION_MOVE_ITEM_DOWN_KEY, moveItemDownAction);
		addKeyboardHotKey(tblItems, incrementQuantityHotKey,
				ACTION_QTY_ITEM_UP_KEY, qtyItemUpAction);
		addKeyboardHotKey(tblItems, incrementQuantityNPHotKey,
				ACTION_QTY_ITEM_UP_KEY, qtyItemUpAction);
		addKeyboardHotKey(tblItems, decrementQuantityHotKey,
				ACTION_QTY_ITEM_DOWN_KEY, qtyItemDownAction);
		addKeyboardHotKey(tblItems, decrementQuantityNPHotKey,
				ACTION_QTY_ITEM_DOWN_KEY, qtyItemDownAction);

		// The accelerators are set on the popup menu items with the same keystrokes; the fulfill
		// item gets none.
		mniInsertItem.setAccelerator(insertItemHotkey);
		mniAddItem.setAccelerator(addItemHotkey);
		mniEditItem.setAccelerator(editItemHotkey);
		mniDeleteItem.setAccelerator(deleteItemHotkey);
		mniMoveUp.setAccelerator(moveItemUpHotkey);
		mniMoveDown.setAccelerator(moveItemDownHotkey);
	}

	/**
	 * Opens the wizard that creates a putaway transfer order
	 */
	private void btnPutawayActionPerformed() {
		try {
			if ( saveAnyChanges( JOptionPane.YES_NO_CANCEL_OPTION ) ) {

				CreatePutawayTOWizard wiz = new CreatePutawayTOWizard(
						this.getEveManager());
				WizardDialog wd = new WizardDialog(baseFrame, true, wiz);
				wd.setLocationRelativeTo(this);
				if (wd.showWizard() == 1) {
					loadTO(wiz.getCreatedTO());
					getController().setModified(true);
				}
				WizardDialog.cleanupWizard(wd);
			}
		} catch (FbiException e) {
			LOGGER.log(Level.ERROR, e.getMessage(),e);
		}
	}
	
	/**
	 * Opens the wizard that creates a replenishment transfer order
	 */
	private void btnReplenishActionPerformed() {
		try {
			if ( saveAnyChanges( JOptionPane.YES_NO_CANCEL_OPTION ) ) {
				CreateReplenishTOWizard wiz = new CreateReplenishTOWizard(this.getEveManager());
				WizardDialog wd = new WizardDialog(baseFrame, true, wiz);
				wd.setLocationRelativeTo(this);
				if (wd.showWizard() == 1) {
					loadTO(wiz.getCreatedTO());
					getController().setModified(true);
				}
				WizardDialog.cleanupWizard(wd);
			}
		} catch (FbiException e) {
			LOGGER.log(Level.ERROR, e.getMessage(),e);
		}
	}
	
	/**
	 * Unissue runs on the server, so the order must be saved (ID of at least 1) and have no
	 * unsaved edits. On success the returned order replaces the loaded one and the search list is
	 * refreshed; on failure the exception is shown through handleEvent.
	 */
	private void btnUnIssueActionPerformed() {
		if (to == null || to.getID() < 1 ) {
			return;
		}
		if ( getController().isModified()) {
			UtilGui.showErrorMessageDialog( "The Transfer Order has been modified.\n" +
					"Please save the Transfer Order first and try again.", "Modified Transfer Order");
			return;
		}
		EVEvent request = getEveManager().createRequest("Transfer Order", "unissueTO");
		request.add( "TOID", to.getID() );
		EVEvent response = getEveManager().sendAndWait(request);
		if ( response.getMessageType() == MesgConst.MSG_EXCEPTION ) {
			handleEvent(response);
		} else {
			to = (TransferOrder) response.getObject("TO");
			loadTO(to);
			getController().setModified( false );
			pnlTOSearch.executeSearch();
		}
	}
	
	/**
	 * fulfilled from context menu
	 */
	private void mniFulfillItemActionPerformed() {
		// The context-menu entry runs the same checks as the side toolbar button.
		btnItemFulfillActionPerformed();
	}
	
	/**
	 * Fulfills the selected misc or shipping item
	 */
	private void btnItemFulfillActionPerformed() {
		// Only shipping items and misc items (no part, or part ID below 1) can be fulfilled here. Other items
		// only get a warning.
		TOItemRowData row = (TOItemRowData) tblItems.getSelectedRowData();
		// Nothing is selected.
		if (row == null) {
			return;
		}
		TransferOrderItem toItem = row.getToItem();
		// Shipping parts are tested first, so a shipping part with a real ID still takes this
		// branch instead of the warning below.
		if (toItem.getPart() != null && toItem.getPart().getType() == PartTypeConst.SHIPPING) {
			// fulfill shipping item
			if (UtilGui.showConfirmDialog("Are you sure you want to fulfill this Shipping Item?", "Fulfill Shipping Item"
					, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				// Only the in-memory status changes. tblItemsMouseClicked(null) then recomputes
				// the buttons so Fulfill disables for this line, and the change reaches the server
				// with the next save.
				toItem.setStatus(TOItemStatusConst.FULFILLED);
				row.setToItem(toItem);
				tblItemsMouseClicked(null);
				tblItems.repaint();
				getController().setModified(true);
			}
		} else if (toItem.getPart() == null || toItem.getPart().getID() < 1) {
			// fulfill MISC item
			if (UtilGui.showConfirmDialog("Are you sure you want to fulfill this Misc Item?", "Fulfill Misc Item"
					, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
				toItem.setStatus(TOItemStatusConst.FULFILLED);
				row.setToItem(toItem);
				tblItemsMouseClicked(null);
				tblItems.repaint();
				getController().setModified(true);
			}
		} else {
			// cannot fulfill regular items from this screen
			UtilGui.showMessageDialog("Only Misc Items can be fulfilled from the Transfer Order Module.", "Cannot Fulfill Item", JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * Close short the transfer order on the server
	 */
	private void btnCloseShortActionPerformed() {
		// Like unissue, this needs a saved, unmodified order. After a confirmation the server
		// request runs, and the search list is refreshed whether it succeeded or failed.
		if (to == null || to.getID() < 1) {
			return;
		}
		if (getController().isModified()) {
			UtilGui.showErrorMessageDialog("The Transfer Order has been modified.\n"
					+ "Please save the Transfer Order first and try again.", "Modified Transfer Order");
			return;
		}
		int result = UtilGui.showConfirmDialog("Are you sure you wish to Close Short this Transfer Order?", "Confirm Close Short", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if (result != JOptionPane.YES_OPTION) {
			return;
		}
		EVEvent request = getEveManager().createRequest("Transfer Order", "closeShortTO");
		request.add("TOID", to.getID());
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			handleEvent(response);
		} else {
			to = (TransferOrder) response.getObject("TO");
			loadTO(to);
			getController().setModified(false);
		}
		executeSearch();
	}
	
	/**
	 * Void the transfer order on the server
	 */
	private void btnVoidActionPerformed() {
		// Needs a saved order with no pending edits and a Yes answer. The server voids it and
		// returns the updated order, which is reloaded.
		if (to == null || to.getID() < 1 ) {
			return;
		}
		if ( getController().isModified()) {
			UtilGui.showErrorMessageDialog( "The Transfer Order has been modified.\n" +
					"Please save the Transfer Order first and try again.", "Modified Transfer Order");
			return;
		}
		int result = UtilGui.showConfirmDialog("Are you sure you wish to Void this Transfer Order?", "Confirm Void", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if (result != JOptionPane.YES_OPTION) {
			return;
		}
		EVEvent request = getEveManager().createRequest("Transfer Order", "voidTO");
		request.add("TOID", to.getID());
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			handleEvent(response);
		} else {
			to = (TransferOrder) response.getObject("TO");
			loadTO(to);
			getController().setModified(false);
			pnlTOSearch.executeSearch();
		}
	}
	
	
	/**
	 * Only a double left-click that lands on the result table opens an order; other buttons and
	 * other parts of the panel are ignored.
	 */
	private void pnlTOSearchMouseClicked(MouseEvent e) {
		if (!(e.getComponent() instanceof JTable)) {
			return;
		}
		switch (e.getButton()) {
		case MouseEvent.BUTTON1:
			if (e.getClickCount() == 2) {
				loadSelectedTO();
			}
			break;
		case MouseEvent.BUTTON2:
			break;
		case MouseEvent.BUTTON3:
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs only for a real selection, outside loading and with an order loaded, so resets in
	 * clearControls do not touch addresses. Picks the ship-to address from the cached list for the
	 * group: a default shipping address, otherwise another shipping address, otherwise the first
	 * after sorting, otherwise a blank main-office address.
	 */
	private void cboToLGStateChanged() {
		if (cboToLG.getSelectedID() >= 0 && !loading && to != null) {
			Address shipToNotDefault = null;
			Address shipTo = null;
			if (addressByLG.containsKey(cboToLG.getSelectedID())) {
				//get addresses
				ArrayList<Address> adders = addressByLG.get(cboToLG.getSelectedID());
				//sort addresses by type and default
				adders.sort(new SortAddress());
				//prefer the default shipping address, then any shipping address, then the first address
				if (adders.size() > 0) {
					// Example: [Billing, Shipping, Shipping default] sorts to [Shipping default,
					// Shipping, Billing]; the loop sets shipTo to the default and shipToNotDefault
					// to the plain shipping address, and the default wins.
					for (Address address: adders) {
						if (address.getType() == AddressTypeConst.SHIPPING) {
							if (address.isDefaultFlag()) {
								shipTo = address;
							} else {
								shipToNotDefault = address;
							}
						}
					}
					if (shipTo == null && shipToNotDefault != null) {
						shipTo = shipToNotDefault;
					}
					// No shipping address at all: the first after sorting is taken, which is a
					// main-office address when one exists.
					if (shipTo == null) {
						shipTo = adders.get(0);
					}
				}
			}
			//if there are no addresses in the list, use a blank main office address
			if (shipTo == null) {
				shipTo = new Address(AddressTypeConst.MAIN_OFFICE);
			}
			// The address is written onto the order as well as shown, so getTO and a save carry
			// it.
			to.setShipTo(shipTo);
			pnlToAddress.setAddress(to.getShipTo());
			pnlToAddress.setID(cboToLG.getSelectedID());
			refreshMainToolbar();
			// Only the from group fills the location combo, but a change here can still change
			// which toolbar buttons the owner rules allow.
			populateLocationComboBoxes();
		}
	}
	
	/**
	 * Same guards as the to-side handler, but it takes the first address after sorting, which is
	 * the default shipping address when there is one.
	 */
	private void cboFromLGStateChanged() {
		if (cboFromLG.getSelectedID() >= 0 && !loading && to != null) {
			boolean found = false;
			if (addressByLG.containsKey(cboFromLG.getSelectedID())) {
				//get addresses
				ArrayList<Address> adders = addressByLG.get(cboFromLG.getSelectedID());
				//sort addresses by type and default
				adders.sort(new SortAddress());
				//use the first address (usually Shipping-Default)
				if (adders.size() > 0) {					
					found = true;
					to.setShipFrom(adders.get(0));
					pnlFromAddress.setAddress(to.getShipFrom());
					pnlFromAddress.setID(cboFromLG.getSelectedID());
				}
			}
			// A group with no cached addresses gets a blank main-office address, so the panel
			// never keeps the previous group's address.
			if (!found) {
				to.setShipFrom(new Address(AddressTypeConst.MAIN_OFFICE));
				pnlFromAddress.setAddress(to.getShipFrom());
				pnlFromAddress.setID(cboFromLG.getSelectedID());
			}
			//populate combo box of locations for the location group selected
			refreshMainToolbar();
			populateLocationComboBoxes();
		}
	}
	
	/**
	 * Type 20 hides both address panels and the location combo, type 30 hides the addresses but
	 * shows the location combo, and any other type shows the addresses. The owner and group
	 * handlers then rerun to reapply filters and default addresses; the group handlers do nothing
	 * while loading or with no order.
	 */
	private void cboTypeActionPerformed() {
		switch ( cboType.getSelectedID() ) {
		case 20:
			pnlFromAddress.setVisible( false );
			pnlToAddress.setVisible( false );
			cboFromLocation.setVisible( false );
			break;
		case 30:
			pnlFromAddress.setVisible( false );
			pnlToAddress.setVisible( false );
			cboFromLocation.setVisible( true );
			break;
		default:
			pnlFromAddress.setVisible( true );
			pnlToAddress.setVisible( true );
			cboFromLocation.setVisible( false );
			break;
		}

		chkToOwnerActionPerformed();
		cboToLGStateChanged();
		cboFromLGStateChanged();

		refreshMainToolbar();
	}
	
	/**
	 * The two Owner boxes are kept opposite, so exactly one side owns the order; refreshComboBoxes
	 * then decides which group combo may change.
	 */
	private void chkToOwnerActionPerformed() {
		chkFromOwner.setSelected(!chkToOwner.isSelected());
		refreshComboBoxes();
	}
	
	private void chkFromOwnerActionPerformed() {
		chkToOwner.setSelected(!chkFromOwner.isSelected());
		refreshComboBoxes();
	}
	
	private void btnUnRequestActionPerformed() {
		// getTO(false) copies the screen into the order and returns null after showing its own
		// errors.
		TransferOrder to = getTO(false);
		if (to == null) {
			return; // message displayed in getTO if needed
		}
		// Unrequest moves Requested back to Entered. Any other status is left alone.
		if ( to.getStatusID() == TOStatusConst.REQUESTED.getId() ) {
			to.setStatusID( TOStatusConst.ENTERED.getId() );
			if (saveTO(to)) {
				pnlTOSearch.executeSearch();
			}
		}
	}
	
	private void btnRequestActionPerformed() {
		TransferOrder to = getTO(false);
		if (to == null) {
			return; //message displayed in getTO if needed
		} else {
			// Request moves Entered to Requested.
			if (to.getStatusID() == TOStatusConst.ENTERED.getId()) {
				// saveTO reloads the order from the server reply, so the screen shows the new
				// status.
				to.setStatusID(TOStatusConst.REQUESTED.getId());
				if (saveTO(to)) {
					pnlTOSearch.executeSearch();
				}
			}
		}
	}
	
	/**
	 * Does not write the date to the order, since getTO reads it from the control at save time. It
	 * only flags a change: the flag is set when either date is empty or they differ, and a date
	 * equal to the stored one leaves it alone.
	 */
	private void calDateConfirmedActionPerformed() {
		if (to == null) {
			return;
		}
		if (to.getDateConfirmed() == null || calDateConfirmed.getDate() == null
				|| calDateConfirmed.getDate().compareTo(to.getDateConfirmed()) != 0) {
			getController().setModified(true);
		}
	}
	
	/**
	 * Keeps the header and line fulfillment dates together. Clearing the date puts the old one
	 * back. With lines present, Yes copies the new date to every line, No changes only the header,
	 * and Cancel or closing the dialog restores the old header date.
	 */
	private void calFulfillmentDateActionPerformed() {
		if (!loading && to != null) {
			Date oldDate = to.getDateScheduled();
			Date newDate = calFulfillmentDate.getDate();
			if (newDate == null) {
				// loading is raised around setDate so this same handler, fired again by the combo,
				// returns at once instead of recursing.
				loading = true;
				calFulfillmentDate.setDate(oldDate);
				loading = false;
				return;
			}
			to.setDateScheduled(newDate);
			getController().setModified(true);
			// With no lines there is nothing to ask about.
			if (tblItems.getTableData().size() == 0) {
				return;
			}
			int result = UtilGui.showConfirmDialog("The fulfillment date of this order has changed.  Would you like to update \n"
					+ "the fulfillment dates of all the line items to match it?"
					,"Requested ship date changed", JOptionPane.YES_NO_CANCEL_OPTION);
			switch (result ) {
			case JOptionPane.YES_OPTION:
				for (TableRowData tableRowData : tblItems.getTableData()) {
					TOItemRowData row = (TOItemRowData) tableRowData;
					row.setDateScheduled(newDate);
				}
				break;
			case JOptionPane.NO_OPTION:
				break;
			default: 
				loading = true;
				calFulfillmentDate.setDate(oldDate);
				loading = false;
				to.setDateScheduled(oldDate);
				break;
			}
		}
	}

	private void mniMoveDownActionPerformed() {
		List<TableRowData> rows = tblItems.getTableData();
		List<TableRowData> selected = tblItems.getSelectedRowsData();
		int[] selectedIDs = tblItems.getSelectedIDs();
		TOItemRowData toItem;

		if (selected == null || selected.size() < 1) {
			return;
		}

		// Both lists are put in line order first, so the last selected row has the highest line
		// number.
		rows.sort(new TOItemRowDataComparator());
		selected.sort(new TOItemRowDataComparator());

		int lineItem = ((TOItemRowData) selected.get(selected.size() - 1))
				.getLineNum();

		// A block that already ends on the last line cannot move down.
		if (lineItem >= tblItems.getRowCount()) {
			return;
		}
		for (TableRowData row : rows) {
			toItem = (TOItemRowData) row;
			if (selected.contains(row)) {
				toItem.setLineNum(toItem.getLineNum() + 1);
			} else if (toItem.getLineNum() == (lineItem + 1)) {
				toItem.setLineNum(toItem.getLineNum() - selected.size());
			}
		}

		getController().setModified(true);

		// Re-sorting by the new numbers puts the rows in display order before the table is reset;
		// the selected IDs captured earlier restore the selection afterwards.
		rows.sort(new TOItemRowDataComparator());

		// reset table with updated order data
		tblItems.setTableData(rows);
		// reselect rows
		tblItems.setSelectedIDs(selectedIDs);
		tblItems.requestFocus();
	}
	
	private void mniMoveUpActionPerformed() {
		List<TableRowData> rows = tblItems.getTableData();
		List<TableRowData> selected = tblItems.getSelectedRowsData();
		int[] selectedIDs = tblItems.getSelectedIDs();
		TOItemRowData toItem;

		if (selected == null || selected.size() < 1) {
			return;
		}

		rows.sort(new TOItemRowDataComparator());
		selected.sort(new TOItemRowDataComparator());

		int lineItem = ((TOItemRowData) selected.get(0)).getLineNum();

		if (lineItem <= 1) {
			return;
		}
		for (TableRowData row : rows) {
			toItem = (TOItemRowData) row;
			if (selected.contains(row)) {
				toItem.setLineNum(toItem.getLineNum() - 1);
			} else {
				if (toItem.getLineNum() == (lineItem - 1)) {
					toItem.setLineNum(toItem.getLineNum() + selected.size());
				}
			}
		}

		getController().setModified(true);

		rows.sort(new TOItemRowDataComparator());

		// reset table with updated order data
		tblItems.setTableData(rows);
		tblItems.setSelectedIDs(selectedIDs);
		tblItems.requestFocus();
	}
	
	/**
	 * delete the selected
	 */
	private void mniDeleteItemActionPerformed() {
		btnItemDeleteActionPerformed();
	}
	
	private void mniEditItemActionPerformed() {
		btnItemEditActionPerformed();
	}
	
	/**
	 * Passing -1 makes addPartFromSearch put the new line at the end.
	 */
	private void mniAddItemActionPerformed() {
		doPartSearch(-1);
	}
	
	private void mniInsertItemActionPerformed() {
		List<TableRowData> rows = tblItems.getTableData();
		List<TableRowData> selected = tblItems.getSelectedRowsData();
		if (selected.size() < 1) {
			doPartSearch(-1);
			return;
		}
		rows.sort(new TOItemRowDataComparator());
		selected.sort(new TOItemRowDataComparator());
		int lineItem = ((TOItemRowData) selected.get(0)).getLineNum();
		try{
			// Commits text typed in the quantity field so getQuantity sees it; a parse failure is
			// ignored and the last valid value is kept.
			txtQAQty.commitEdit(); // force stored value to be good
		}catch (Exception e ) {}
		// The dialog is created on first use and shared with doPartSearch.
		if (dlgPartSearch == null) {
			dlgPartSearch = new PartSearchDialog(null);
			dlgPartSearch.setLocationRelativeTo(baseFrame);
			dlgPartSearch.filterActive(true);
		}
		// Any result but OK means the search was cancelled, so nothing is renumbered.
		if ( dlgPartSearch.execute() != JOptionPane.OK_OPTION ) {
			return;
		}
		
		int partID = dlgPartSearch.getSelectedPartID();
		// A result with no positive part ID leaves the part field unchanged; addPartFromSearch
		// then stops if no part is selected.
		if ( partID > 0 ) {
			pnlPart.setSelectedID( partID );
		}
		int rowCount = tblItems.getRowCount();
		for (TableRowData row : rows) {
			TOItemRowData toItem = (TOItemRowData) row;
			if (toItem.getLineNum() >= lineItem) {
				toItem.setLineNum(toItem.getLineNum() + 1);
			}
		}
		addPartFromSearch(lineItem);
		// addPartFromSearch returns quietly or with a message on bad input, so an unchanged row
		// count is the only sign that nothing was added.
		if (tblItems.getRowCount() == rowCount) {
			// The part was not added, so the shifted lines are put back.
			for (TableRowData row : rows) {
				TOItemRowData toItem = (TOItemRowData) row;
				// After the shift, the old lines at or below lineItem are all numbered above it,
				// so this undoes exactly the earlier increment.
				if (toItem.getLineNum() > lineItem) {
					toItem.setLineNum(toItem.getLineNum() - 1);
				}
			}
			return;
		}
		getController().setModified(true);
		rows.sort(new TOItemRowDataComparator());
		tblItems.setTableData(rows);
	}

	/*
	 * quick add of the part chosen in the part field
	 */
	private void btnQAPartAddActionPerformed() {
		addPartFromSearch(-1);
	}
	
	/**
	 * The wizard gets the current row count, which it can use to number new lines. Each item it
	 * returns becomes a new row, and the order is marked modified for each one.
	 */
	private void btnItemAddMiscActionPerformed() {
		AddToItemWizard addWizard = new AddToItemWizard(this, to, tblItems.getRowCount());
		addWizard.setVisible(true);
		List<TransferOrderItem> toItemList = addWizard.getToItemList();
		for ( TransferOrderItem toItem: toItemList ) {
			TOItemRowData row = new TOItemRowData();
			getController().setModified( true );
			row.setToItem(toItem);
			tblItems.addRow(row);
		}
		txtQAQty.requestFocus();
	}
	
	private void btnIssueActionPerformed() {
		// getTO(true) also checks the required custom fields and returns null after showing a
		// message when they fail.
		TransferOrder to = getTO(true);
		if (to == null) {
			return; // Message displayed in getTO when issuing
		}
		// Issue sets status Issued. getTO(true) has already checked the required custom fields.
		to.setStatusID(TOStatusConst.ISSUED.getId());
		if (saveTO(to)) {
			pnlTOSearch.executeSearch();
		}
	}
	
	/**
	 * Recomputes the item buttons and menu entries, and also handles clicks; callers pass null to
	 * get only the recompute. Editing lines needs a loaded order the user owns, an enabled table,
	 * and a status before Fulfilled. Right-clicking with at most one row selected first selects
	 * the row under the pointer.
	 */
	private void tblItemsMouseClicked(MouseEvent evt) {
		
		boolean hasEditAccess = this.hasAccess( TOModule.ACCESS_EDIT );
		
		if (to != null && userIsOwner()) {
			if (!tblItems.isEnabled()) {
				return;
			}
			
			// Statuses before Fulfilled still allow the lines to change.
			boolean notFulfilled = to.getStatusID() < TOStatusConst.FULFILLED.getId();
			if ( evt != null && evt.getButton() == MouseEvent.BUTTON3 && tblItems.getSelectedRowsData().size() <= 1) {
				int selectedRow = tblItems.rowAtPoint( evt.getPoint() );
				tblItems.setSelectedRow(selectedRow);
			}
			
			// Line-level actions need the owning side's group to be one of the user's groups.
			// Otherwise only Edit stays available, for a single row and with edit rights.
			if (chkFromOwner.isSelected() && locationGroupsUserIDs.contains(cboFromLG.getSelectedID()) 
					|| chkToOwner.isSelected() && locationGroupsUserIDs.contains(cboToLG.getSelectedID()) ) {
				if (tblItems.getSelectedRowCount() == 1) {
					TOItemRowData row = (TOItemRowData) tblItems.getSelectedRowData();
					TransferOrderItem toItem = row.getToItem();
					// A line can be fulfilled here only if it is a misc line (no part or a part ID
					// below 1) or a shipping part, is not yet fulfilled, and the order is issued
					// but not yet fulfilled.
					boolean isFulfillable = ( toItem.getPart() == null || toItem.getPart().getID() < 1 || toItem.getPart().getType() 
							== PartTypeConst.SHIPPING ) && toItem.getStatusID() < TOItemStatusConst.FULFILLED.getId()
							&& to.getStatusID() >= TOStatusConst.ISSUED.getId() && notFulfilled;

					btnItemAddMisc.setEnabled( notFulfilled && hasEditAccess );
					btnItemDelete.setEnabled( notFulfilled && hasEditAccess );
					// Edit stays enabled with edit rights even on fulfilled orders; what the
					// dialog then allows depends on the owner flag editSelectedItem passes.
					btnItemEdit.setEnabled(hasEditAccess );
					btnItemFulfill.setEnabled( isFulfillable && hasEditAccess );

					mniAddItem.setEnabled( notFulfilled && hasEditAccess );
					mniDeleteItem.setEnabled( notFulfilled && hasEditAccess );
					mniEditItem.setEnabled(hasEditAccess);
					mniFulfillItem.setEnabled( isFulfillable && hasEditAccess );
					mniInsertItem.setEnabled( notFulfilled && hasEditAccess );
					mniMoveDown.setEnabled( notFulfilled && hasEditAccess );
					mniMoveUp.setEnabled( notFulfilled && hasEditAccess );
				} else if (tblItems.getSelectedRowCount() > 1) {

					btnItemAddMisc.setEnabled( notFulfilled && hasEditAccess );
					btnItemDelete.setEnabled( notFulfilled && hasEditAccess );
					btnItemEdit.setEnabled( false );
					btnItemFulfill.setEnabled( false );

					mniAddItem.setEnabled( notFulfilled && hasEditAccess );
					mniDeleteItem.setEnabled( notFulfilled && hasEditAccess );
					mniEditItem.setEnabled( false );
					mniFulfillItem.setEnabled( false );
					mniInsertItem.setEnabled( notFulfilled && hasEditAccess );
					mniMoveDown.setEnabled( notFulfilled && hasEditAccess );
					mniMoveUp.setEnabled( notFulfilled && hasEditAccess );
				} else {

					btnItemAddMisc.setEnabled( notFulfilled && hasEditAccess );
					btnItemDelete.setEnabled( false );
					btnItemEdit.setEnabled( false );
					btnItemFulfill.setEnabled( false );
					
					mniAddItem.setEnabled( notFulfilled && hasEditAccess );
					mniDeleteItem.setEnabled( false );
					mniEditItem.setEnabled( false );
					mniFulfillItem.setEnabled( false );
					mniInsertItem.setEnabled( notFulfilled && hasEditAccess );
					mniMoveDown.setEnabled( false );
					mniMoveUp.setEnabled( false );


				}
			} else { // wrong owner
				if (tblItems.getSelectedRowCount() == 1) {

					btnItemAddMisc.setEnabled( false );
					btnItemDelete.setEnabled( false );
					btnItemEdit.setEnabled( hasEditAccess );
					btnItemFulfill.setEnabled( false );
					
					mniAddItem.setEnabled( false);
					mniDeleteItem.setEnabled( false );
					mniEditItem.setEnabled( hasEditAccess );
					mniFulfillItem.setEnabled( false );
					mniInsertItem.setEnabled( false );
					mniMoveDown.setEnabled( false );
					mniMoveUp.setEnabled( false );

				} else if (tblItems.getSelectedRowCount() > 1) {

					btnItemAddMisc.setEnabled( false );
					btnItemDelete.setEnabled( false );
					btnItemEdit.setEnabled( false );
					btnItemFulfill.setEnabled( false );
					
					mniAddItem.setEnabled( false );
					mniDeleteItem.setEnabled( false );
					mniEditItem.setEnabled( false );
					mniFulfillItem.setEnabled( false );
					mniInsertItem.setEnabled( false );
					mniMoveDown.setEnabled( false );
					mniMoveUp.setEnabled( false );

				} else {

					btnItemAddMisc.setEnabled( false );
					btnItemDelete.setEnabled( false );
					btnItemEdit.setEnabled( false );
					btnItemFulfill.setEnabled( false );
					
					mniAddItem.setEnabled( false );
					mniDeleteItem.setEnabled( false );
					mniEditItem.setEnabled( false );
					mniFulfillItem.setEnabled( false );
					mniInsertItem.setEnabled( false );
					mniMoveDown.setEnabled( false );
					mniMoveUp.setEnabled( false );

				}
			}

			if ( evt != null ) {
				switch (evt.getButton()) {
				case MouseEvent.BUTTON1:
					// Alt with a single left click shows the part's thumbnail. The image is
					// fetched from the server for this part's record ID and scaled to the width
					// and height in the reply; a missing thumbnail shows nothing, and an
					// IOException is only logged.
					if (evt.getClickCount() == 1 && evt.isAltDown()) {
						// Alt-click shows the part's thumbnail image
						try {
							final TOItemRowData data = (TOItemRowData) tblItems.getSelectedRowData();
							if (data.getToItem().getPart() == null) {
								// Returning here also skips the popup handling below for this
								// click.
								return;
							}
							EVEvent event = getEveManager().createRequest("Image", "getImage", "PartSearch", "GetImageFromServer");
							event.add("tableName", TableConst.PART.getName());
							event.add("recordID", data.getToItem().getPart().getID());
							EVEvent response = getEveManager().sendAndWait(event);
							final byte[] thumb = response.getEncodedBytes("thumbnail");
							if (thumb != null) {
								int width = response.getInt("tWidth");
								int height = response.getInt("tHeight");
								ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb), width, height, false));
								UtilGui.showImageMessageDialog(image, "Part: " + data.getPartNum() + " - " + data.getPartDesc());
							}
						} catch (IOException e) {
							LOGGER.log(Level.ERROR, e.getMessage(),e);
						}
					} else if (evt.getClickCount() > 1) {
						if (hasAccess(TOModule.ACCESS_EDIT)) {
							editSelectedItem();
						}
					}
					break;
				case MouseEvent.BUTTON2:
				// Middle and right buttons both open the item popup menu at the pointer.
				case MouseEvent.BUTTON3:
					mnuItems.show(evt.getComponent(), evt.getX(), evt.getY());
					break;
				default:
					break;
				}
			}
		} else {

			btnItemAddMisc.setEnabled( false );
			btnItemDelete.setEnabled( false );
			btnItemEdit.setEnabled( false );
			btnItemFulfill.setEnabled( false );

			mniAddItem.setEnabled( false);
			mniDeleteItem.setEnabled( false );
			mniEditItem.setEnabled( false );
			mniFulfillItem.setEnabled( false );
			mniInsertItem.setEnabled( false );
			mniMoveDown.setEnabled( false );
			mniMoveUp.setEnabled( false );

		}
	}
	
	private void btnItemDeleteActionPerformed() {
		// Ends any cell edit in progress so its value is committed before rows are renumbered.
		tblItems.stopEditing();
		if (tblItems.getSelectedRowCount() <= 0) {
			UtilGui.showMessageDialog("Please Select an Item", "No Item Selected", JOptionPane.ERROR_MESSAGE);
			return;
		}
		List<TableRowData> rows = tblItems.getTableData();
		List<TableRowData> selected = tblItems.getSelectedRowsData();
		rows.sort(new TOItemRowDataComparator());
		TOItemRowData data;
		int lineItem = 0;
		// If any selected line is past Entered, nothing is deleted.
		for (TableRowData tableRowData : selected) {
			data = (TOItemRowData) tableRowData;
			if (data.getStatusId() > TOItemStatusConst.ENTERED.getId()) {
				UtilGui.showMessageDialog("Transfer Order Items must have a status of Entered in order to be deleted.", "Deletion Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		for (TableRowData row : rows) {
			if (!selected.contains(row)) {
				lineItem++;
				TOItemRowData toItem = (TOItemRowData) row;
				toItem.setLineNum(lineItem);
			}
		}
		for (TableRowData row : selected) {
			rows.remove(row);
		}
		getController().setModified(true);

		// reset table with updated order data
		tblItems.setTableData(rows);
	}
	
	private void btnItemEditActionPerformed() {
		if (this.hasAccess(TOModule.ACCESS_EDIT)) {
			editSelectedItem();
		}
	}
	
	private void btnSearchViewActionPerformed() {
		loadSelectedTO();
	}
	
	/**
	 * After confirmation the server deletes the order and the screen is cleared; the search list
	 * is refreshed either way.
	 */
	private void btnDeleteActionPerformed() {
		if (to == null) {
			return;
		}
		int result = UtilGui.showConfirmDialog("Are you sure you wish to delete this Transfer Order?", "Confirm Delete", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		if (result != JOptionPane.YES_OPTION) {
			return;
		}
		EVEvent request = getEveManager().createRequest("Transfer Order", "deleteTO");
		request.add("TOID", to.getID());
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			handleEvent(response);
		} else {
			clearControls();
			enableControls(false);
			getController().setModified(false);
		}
		executeSearch();
	}
	
	private void btnSaveActionPerformed() {
		//Save control data into the current transfer order
		if (saveTO(getTO(false))) {
			pnlTOSearch.executeSearch();
		}
	}
	
	private void btnNewActionPerformed() {
		//Check to see if the current order needs to be saved
		if ( !saveAnyChanges( JOptionPane.YES_NO_CANCEL_OPTION ) ) {
			return;
		}
		//Create a new transfer order and initialize fields 
		to = TOModule.createNewTransferOrder(getEveManager());	
		tabContent.setSelectedIndex( 0 );
		loadTO(to);
		getController().setModified(true);
	}
	
	/**
	 * Reload the user's location groups and the location group addresses
	 */
	private void refreshList() {		
		// get location group ID's that the user belongs to
		locationGroupsUserIDs = new ArrayList<Integer>();
		//init location group by locations map
		locationByLG = new HashMap<Integer, List<ListItem>>();
		List<LocationGroupImpl> locationGroups = getEveManager().getCacheFBData().getList( CacheListTypeConst.LOCATION_GROUP );
		// The IDs come from the client's cached location-group list, which is what the ownership
		// checks compare against.
		for ( LocationGroupImpl listItem: locationGroups ) {
			locationGroupsUserIDs.add(listItem.getId());
		}
		//get Company addresses by Location Groups
		EVEvent request = getEveManager().createRequest("Company", "getLGAddresses");
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			this.handleException( response );
			addressByLG = new HashMap<Integer, ArrayList<Address>>();
		} else {
			addressByLG = (HashMap<Integer, ArrayList<Address>> ) response.getObject( KeyConst.ADDRESS );
		}
	}
	
	/**
	 * An unsaved order counts as owned. Otherwise ownership is checked on the side marked as
	 * owner, and an empty selection (-1) counts as owned. Example: From is owner, from group 7 is
	 * not in the user's list, so the result is false.
	 */
	private boolean userIsOwner() {
		if (to != null && to.getID() < 1) {
			return true;//its a new order you own all of it
		}
		
		if (chkFromOwner.isSelected()) {
			int id = cboFromLG.getSelectedID();
			return (id == -1 || locationGroupsUserIDs.contains(id));
		} else {
			int id = cboToLG.getSelectedID();
			return (id == -1 || locationGroupsUserIDs.contains(id));
		}
	}
	
	/**
	 * Edit rights cap the requested state. Past Entered the type, groups, owner boxes and location
	 * stay locked. The final tblItemsMouseClicked(null) overrides enableItemControls so the line
	 * actions match the current selection.
	 */
	public void enableControls(boolean value) {
		
		value = value && this.hasAccess( TOModule.ACCESS_EDIT );
		
		txtNumber.setEnabled(value);
		cboType.setEnabled(value);
		cboFromLG.setEnabled(value);
		chkFromOwner.setEnabled(value);
		cboFromLocation.setEnabled( value );
		cboToLG.setEnabled(value);
		chkToOwner.setEnabled(value);
		
		boolean editCompany = this.hasAccess( "Company-Edit Addresses" );

		// The second argument allows editing the company addresses themselves, which takes its own
		// right.
		pnlFromAddress.setEnabledButtons(value, editCompany); 
		pnlToAddress.setEnabledButtons( value, editCompany );

		// Once past Entered, the type, groups, owner flags and location stay locked even
		// when editing is otherwise allowed.
		if (to != null && to.getStatusID() > TOStatusConst.ENTERED.getId()) {
			cboType.setEnabled(false);
			cboFromLG.setEnabled(false);
			chkFromOwner.setEnabled(false);
			cboFromLocation.setEnabled(false);
			cboToLG.setEnabled(false);
			chkToOwner.setEnabled(false);
		}
		
		txtQAQty.setEnabled(value);
		pnlPart.setEnabled(value);
		
		enableItemControls(value);
		
		calFulfillmentDate.setEnabled(value);
		calDateConfirmed.setEnabled(value);
		cboCarrier.setEnabled(value);
		cboCarrierServices.setEnabled(value);
		txtNote.setEnabled(value);
		pnlMemo.setEnabled(value);
		// The Dropbox panel follows only whether an order is loaded, not rights or status.
		pnlDropbox.setEnabled( to != null );
		// Custom fields need the edit-custom-fields right and either general editing or the
		// always-change right.
		pnlCustomFields.setEnabled((value || this.hasAccess("Transfer Order-Can Always Change Custom Fields")) && this.hasAccess("Transfer Order-Edit Custom Fields"));
		tblItemsMouseClicked(null);// call to make sure click event is consistent (items one)
	}
	
	/**
	 * Sets the toolbar from rights, then adjusts it for the loaded order's status and ownership.
	 * Branches that lock the screen call enableControls(false), which never calls back into this
	 * method, so there is no loop. With no order loaded, the order buttons are disabled and the
	 * method returns before the status switch.
	 */
	public void refreshMainToolbar() {
		
		boolean hasEditAccess = this.hasAccess( TOModule.ACCESS_EDIT );
		
		// The second argument passes the access right for each button.
		btnNew.setVisible( true, hasEditAccess );
		btnRequest.setVisible( true, this.hasAccess( "Transfer Order-Issue" ) );
		btnUnRequest.setVisible( true, this.hasAccess( "Transfer Order-Issue" ) );
		btnIssue.setVisible( true, this.hasAccess( "Transfer Order-Issue" ) );
		btnUnIssue.setVisible( true, this.hasAccess( "Transfer Order-Issue" ) );
		btnSave.setVisible( true, hasEditAccess );
		btnDelete.setVisible( true, this.hasAccess( TOModule.ACCESS_DELETE ) && to != null && to.getID() > 0 );
		btnVoid.setVisible( true, this.hasAccess( TOModule.ACCESS_DELETE ) );
		btnCloseShort.setVisible( true, hasEditAccess );

		btnDuplicate.setEnabled( hasEditAccess );
		btnPick.setEnabled( this.hasAccess( PickModule.ACCESS_VIEW ) );
				
		if (to == null) {
			hideOwnershipButtons();
			btnIssue.setEnabled(false);
			btnSave.setEnabled(false);
			btnDelete.setEnabled(false);
			btnDuplicate.setEnabled(false);

			btnPick.setEnabled(false);
			
			return;
		}
		
		//Check order status and set toolbar buttons accordingly
		switch (to.getStatusID()) {
		
		case 10: {
			// If the user belongs to both groups, the ownership buttons are hidden. Otherwise the
			// owner keeps request-type actions, and a non-owner loses saving and editing and gets
			// the group combos filtered.
			if (locationGroupsUserIDs.contains(cboFromLG.getSelectedID()) 
					&& locationGroupsUserIDs.contains(cboToLG.getSelectedID())) {
				hideOwnershipButtons();
			} else {
				//if you own it
				if (userIsOwner()) {
					btnUnRequest.setVisible( false, false );
					btnIssue.setVisible( false, false );
					btnUnIssue.setVisible( false, false );
					btnVoid.setVisible( false, false );
					btnCloseShort.setVisible( false, false );
				} else { //if you dont own it
					btnRequest.setVisible( false, false );
					btnUnRequest.setVisible( false, false );
					btnUnIssue.setVisible( false, false );
					btnVoid.setVisible( false, false );
					btnCloseShort.setEnabled( false );
					btnDelete.setEnabled( false );
					btnSave.setEnabled( false );
					btnIssue.setEnabled( false );
					cboFromLG.setFilter( new FBFilterLocationGroup( false, true ), LocationGroupRowData.getSettings());
					cboToLG.setFilter( new FBFilterLocationGroup( false, true ), LocationGroupRowData.getSettings());
					enableControls( false );
				}
			}
			btnPick.setEnabled(false);
		}
		break;
		// Same group test as status 10, with the owner keeping Unrequest and a non-owner limited
		// to issuing.
		case 15: {
			if (locationGroupsUserIDs.contains(cboFromLG.getSelectedID()) 
					&& locationGroupsUserIDs.contains(cboToLG.getSelectedID()) )  {
				hideOwnershipButtons();				
			} else {
				if (userIsOwner()) {
					btnRequest.setVisible( false, false );
					btnIssue.setVisible( false, false );
					btnUnIssue.setVisible( false, false );
					btnVoid.setVisible( false, false );
					btnCloseShort.setVisible( false, false );
				} else {
					btnRequest.setVisible( false, false );
					btnUnRequest.setVisible( false, false );
					btnDelete.setVisible( false, false );
					btnCloseShort.setVisible( false, false );
					btnUnIssue.setEnabled( false ); 
					btnSave.setEnabled( false );
					cboFromLG.setFilter( new FBFilterLocationGroup( false, true ),  LocationGroupRowData.getSettings());
					cboToLG.setFilter( new FBFilterLocationGroup( false, true ),  LocationGroupRowData.getSettings());
					enableControls( false );
				}
			}
			btnPick.setEnabled(false);
		}
		break;
		// Request, issue, delete and close short are hidden; unissue is disabled for non-owners,
		// and void follows the delete right.
		case 20: {
			btnRequest.setVisible( false, false );
			btnUnRequest.setVisible( false, false );
			btnIssue.setVisible( false, false );
			btnDelete.setVisible( false, false );
			btnCloseShort.setVisible( false, false );
			if ( !userIsOwner() )
				btnUnIssue.setEnabled( false );
			btnVoid.setEnabled( this.hasAccess( TOModule.ACCESS_DELETE ) );
		}
		break;
		case 30:
		case 40:
		case 50:
		case 60: {
			
			btnRequest.setVisible( false, false );
			btnUnRequest.setVisible( false, false );
			btnIssue.setVisible( false, false );
			btnUnIssue.setEnabled( false );
			
			// Close short is offered only if no line is picking, picked, shipped, void or closed
			// short, and every partial line has a fulfilled quantity above 0 equal to its picked
			// quantity. Example: a partial line with 2 fulfilled and 2 picked allows it; 2
			// fulfilled and 1 picked does not.
			boolean closeShortTO = true;
			for ( TransferOrderItem item : to.getItemsList() ) {
				switch( item.getStatus() ) {
				case PICKED:
				case PICKING:
				case SHIPPED:
				case VOID:
				case CLOSED_SHORT:
					closeShortTO = false;
					break;

				case PARTIAL:
					if ( !item.getQuantityFulfilled().greaterThan(0)) {
						closeShortTO = false;
						break;
					}

					if ( !item.getQuantityPicked().equals( item.getQuantityFulfilled() ) ) {
						closeShortTO = false;
					}
					break;
				}
			}
			
			if ( closeShortTO ) {
				btnDelete.setVisible( false, false );
				btnVoid.setVisible( false, false );
			} else {
				btnDelete.setVisible( false, false );
				btnCloseShort.setVisible( false, false );
				btnVoid.setEnabled( false );
			}
			
			// These controls are locked here directly, on top of whatever enableControls last set.
			txtNumber.setEnabled(false);
			cboType.setEnabled(false);
			cboFromLG.setEnabled(false);
			chkFromOwner.setEnabled(false);
			pnlFromAddress.setEnabledButtons(false, false);
			pnlToAddress.setEnabledButtons(false, false);
			cboToLG.setEnabled(false);
			chkToOwner.setEnabled(false);
			calFulfillmentDate.setEnabled(false);
			calDateConfirmed.setEnabled(false);
			cboCarrier.setEnabled(false);
			cboCarrierServices.setEnabled(false);
		}
		break;
		case 90: {
			// Status 90 also disables Pick, then falls through to the default locking.
			btnPick.setEnabled( false );
		}
		//$FALL-THROUGH$
		default: {
			// Here only the owner can save; every status action is hidden or disabled.
			if ( userIsOwner() ) {
				btnSave.setEnabled(true);
			} else {
				btnSave.setEnabled(false);
			}
			btnRequest.setVisible( false, false );
			btnUnRequest.setVisible( false, false );
			btnIssue.setVisible( false, false );
			btnDelete.setVisible( false, false );
			btnCloseShort.setVisible( false, false );
			btnUnIssue.setEnabled( false );
			btnVoid.setEnabled( false );
			cboFromLG.setFilter(new FBFilterLocationGroup( false, true ),  LocationGroupRowData.getSettings());
			cboToLG.setFilter(new FBFilterLocationGroup( false, true ),  LocationGroupRowData.getSettings());
			enableControls(false);//this will fix any items being disabled not through enableControls
			break;
		}
		}
	}

	/**
	 * Hides the request, unissue, void and close-short buttons; the status switch calls this when
	 * the user belongs to both groups.
	 */
	private void hideOwnershipButtons() {
		btnRequest.setVisible( false, false );
		btnUnRequest.setVisible( false, false );
		btnUnIssue.setVisible( false, false );
		btnVoid.setVisible( false, false );
		btnCloseShort.setVisible( false, false );
	}

	/**
	 * Sets the side buttons and popup entries together; the fulfill menu entry is not included and
	 * is set by tblItemsMouseClicked.
	 */
	public void enableItemControls(boolean value) {
		btnItemAddMisc.setEnabled(value);
		btnItemEdit.setEnabled(value);
		btnItemFulfill.setEnabled(value);	
		btnItemDelete.setEnabled(value);
		mniInsertItem.setEnabled( value);
		mniAddItem.setEnabled( value );
		mniEditItem.setEnabled( value );
		mniDeleteItem.setEnabled( value );
		mniMoveUp.setEnabled( value );
		mniMoveDown.setEnabled( value );
	}
	
	/**
	 * reset all the controls to their initial values
	 */
	public void clearControls() {
		// to is cleared first, so the change handlers fired by the resets below see no order and
		// return without touching addresses.
		to = null;
		txtNumber.setText( "" );
		pnlTitle.setDetails( "" );
		cboType.setSelectedToFirstItem();
		chkFromOwner.setSelected( true );
		cboFromLG.setSelectedID( -1 );
		cboToLG.setSelectedID( -1 );
		// The quick-add quantity goes back to one, the same value addPartFromSearch restores after
		// each add.
		txtQAQty.setQuantity( Quantity.quantityOne );
		pnlPart.setSelectedID( -1 );
		// removeAll is followed by an empty data list so the table model starts empty.
		tblItems.removeAll();
		tblItems.setTableData( new ArrayList<TableRowData>() );
		calFulfillmentDate.setDate( null );
		calDateConfirmed.setDate(null);
		
		cboCarrier.setText( "" );
		cboCarrier.setSelectedData( null );
		cboCarrierServices.setText( "" );
		cboCarrierServices.setSelectedData( null );
				
		txtNote.setText( "" );
		txtUserName.setText( "" );
		txtRevision.setText( "" );
		txtDateModified.setText( "" );
		txtDateIssued.setText( "" );
		txtDateCreated.setText( "" );
		txtDateCompleted.setText( "" );
		pnlMemo.clearMemos();
		pnlDropbox.clearData();
		pnlCustomFields.clearData();
		pnlOrderHistory.clearOrderHistory();
	}
	
	/**
	 * Fills the location combo for the from group. Unset groups (0 or less) are skipped, a cached
	 * list is reused, and otherwise the server is asked. A list is cached only after a good reply;
	 * on an error the combo is left as it was.
	 */
	private void populateLocationComboBoxes() {
		int lgFromID = cboFromLG.getSelectedID();
		
		if (lgFromID <= 0) { //check for affected IDs
			return;
		}
		if (locationByLG.containsKey(lgFromID)) {
			//refill list from hashmap
			cboFromLocation.setRefillData(locationByLG.get(lgFromID));
		} else {
			//go to server get list
			EVEvent request = getEveManager().createRequest( "Location", "getLocationRowData" );
			request.add( "locGroupID", lgFromID );
			request.add( "locGroupName", false );
			EVEvent response = getEveManager().sendAndWait(request);
			//accept response
			if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
				List<ListItem> locs = response.getList( "location", ListItem.class ); 
				cboFromLocation.setRefillData(locs);
				locationByLG.put(lgFromID, locs);
			}
		}
	}
	
	/**
	 * Refresh the combo boxes with the correct data only allowing the owners Location Group 
	 * ID to change
	 */
	private void refreshComboBoxes() {
		// The owner side's current group is read before the filters change, so it can be
		// reselected after them.
		int oldID;
		if (chkToOwner.isSelected()) {
			oldID = cboToLG.getSelectedID();
		} else {
			oldID = cboFromLG.getSelectedID();
		}
		
		// Past Entered, both combos get the same filter so neither group can change.
		if (to != null && to.getStatusID() > TOStatusConst.ENTERED.getId()) {
			// disable frombox and tobox
			cboFromLG.setFilter( new FBFilterLocationGroup( false, true ) , LocationGroupRowData.getSettings());
			cboToLG.setFilter( new FBFilterLocationGroup( false, true ) , LocationGroupRowData.getSettings());
			
		} else {
			if (chkFromOwner.isSelected()) {
				//don't allow from changes
				cboFromLG.setFilter( new FBFilterLocationGroup(  ) , LocationGroupRowData.getSettings());
				cboToLG.setFilter( new FBFilterLocationGroup( false, true ) , LocationGroupRowData.getSettings());
				// The previous group is kept if the user belongs to it; otherwise the first
				// allowed group is selected.
				if (locationGroupsUserIDs.contains(oldID)) {
					cboFromLG.setSelectedID(oldID);
				} else { //This should never happen, but it includes a catch just in case
					cboFromLG.setSelectedFirstItem();
				}
			} else {
				//don't allow ToBox changes
				cboFromLG.setFilter( new FBFilterLocationGroup( false, true ) , LocationGroupRowData.getSettings());
				cboToLG.setFilter( new FBFilterLocationGroup(  ) , LocationGroupRowData.getSettings());
				if (locationGroupsUserIDs.contains(oldID)) {
					cboToLG.setSelectedID(oldID); 
				} else {
					cboToLG.setSelectedFirstItem();
				}
			}
		}
	}

	/* private methods */

	/**
	 * Used to create/get a TO object filled with info from the screen
	 */
	private TransferOrder getTO( boolean issue ) {

		StringBuilder errors = new StringBuilder();
		TransferOrder to = this.to;

		if ( to == null ) {
			return null;
		}

		String num = txtNumber.getText().trim();
		if ( !Util.isEmpty( num ) ) {
			to.setTransferOrderNum( num );
		} else {
			errors.append( "Transfer Order number is Invalid." ).append( '\n' );
		}

		int typeId = cboType.getSelectedID();
		if ( typeId > 0 ) {
			to.setTypeID( typeId );
		} else {
			// Without a valid type, 10 is used only for the shipping-address checks below; the
			// order's own type is not changed.
			typeId = 10;
			errors.append( "Transfer Order type is Invalid." ).append( '\n' );
		}

		to.setOwner( chkFromOwner.isSelected() );

		LocationGroupImpl lgFrom = to.getShipFromLG();
		if (lgFrom == null) {
			lgFrom = new LocationGroupImpl();
		}
		int lgFromID = cboFromLG.getSelectedID();
		if ( lgFromID > 0 ) {
			lgFrom.setLocationGroupID( lgFromID );
		} else {
			errors.append( "From Location Group is Invalid." ).append( '\n' );
		}
		
		// Shipping addresses are required only for the SHIP type; a blank address fails because
		// its full text is empty.
		if ( typeId == TOTypeConst.SHIP.getId() && ( pnlFromAddress.getAddress() == null || pnlFromAddress.getAddress().toStringAddressFull().length() < 1 )) {
			errors.append( "From Shipping Address is Required." ).append( '\n' );
		}
		
		lgFrom.setLocationGroupName( cboFromLG.getText() );
		to.setShipFromLG( lgFrom );

		// Set the location if this is a putaway sequence transfer order
		if ( to.getTypeID() == TOTypeConst.PUTAWAY.getId() ) {
			Tag tag = new TagImpl();
			Location loc = new LocationImpl();
			loc.setDefaultValues();
			
			tag.setLocation( loc );
			
			LocationRowData row = (LocationRowData) cboFromLocation.getSelectedItem();
			if ( row != null ) {
				tag.setTagID( row.getTagID() );
				loc.setName( row.getLocationName() );
				loc.setLocationID(row.getLocationID());
				loc.setLocationGroupName( row.getLgName() );
				loc.setLocationGroupID( row.getLgID() );
				tag.setLocation( loc );
			}

			if ( tag.getTagID() < 1 ) {
				errors.append( "Location is Required for Transfer Order type Putaway." ).append( '\n' );
				cboFromLocation.requestFocus();
			}
			
			to.setMainLocaitonTag( tag );
		}

		LocationGroupImpl lgTo = to.getShipToLG();
		if ( lgTo == null ) {
			lgTo = new LocationGroupImpl();
		}
		int lgToID = cboToLG.getSelectedID();
		if ( lgToID > 0 ) {
			lgTo.setLocationGroupID( lgToID );
		} else {
			errors.append( "To Location Group is Invalid." ).append( '\n' );
			cboToLG.requestFocus();
		}

		if (typeId == TOTypeConst.SHIP.getId() && ( pnlToAddress.getAddress() == null || pnlToAddress.getAddress().toStringAddressFull().length() < 1 )) {
			errors.append( "To Shipping Address is Required." ).append( '\n' );
		}
		
		lgTo.setLocationGroupName( cboToLG.getText() );
		to.setShipToLG( lgTo );

		Date dateScheduled = calFulfillmentDate.getDate();
		if ( dateScheduled == null ) {
			// No fulfillment date means the current time.
			dateScheduled = Calendar.getInstance().getTime();
		}
		to.setDateScheduled( dateScheduled );

		to.setDateConfirmed( calDateConfirmed.getDate() ); 

		// A carrier is required, but a carrier service is optional and is cleared to 0 and an
		// empty name when not chosen.
		int carrierID = cboCarrier.getSelectedID();
		if ( carrierID > 0 ) {
			to.setCarrierID( carrierID );
		} else {
			errors.append( "Transfer Order Carrier is Invalid." ).append( '\n' );
		}
		to.setCarrierName( cboCarrier.getSelectedText() );
		
		int carrierServiceId = cboCarrierServices.getSelectedID();
		if ( carrierServiceId > 0 ) {
			to.setCarrierServiceId(carrierServiceId);
			to.setCarrierServiceName( cboCarrierServices.getSelectedText() );
		} else {
			to.setCarrierServiceId(0);
			to.setCarrierServiceName("");	
		}
		

		to.setNote( txtNote.getText() );
		
		// The addresses shown in the panels, possibly edited, replace whatever the group handlers
		// put on the order.
		to.setShipFrom( pnlFromAddress.getAddress() );
		to.setShipTo( pnlToAddress.getAddress() );

		// Check Custom fields to make sure mandatory fields are entered
		// if changing TO status to issued
		if ( issue && !pnlCustomFields.validateRequiredFieldsRights() ) {
			UtilGui.showMessageDialog( 
				"Required custom field(s) need to be completed to issue this order. "
				+ "You do not have sufficient rights to access these custom field(s). "
				+ "The order may be saved, but you must contact your administrator "
				+ "to issue the order.", 
				"Empty custom field(s)", JOptionPane.ERROR_MESSAGE );
				tabContent.setSelectedIndex( TAB_CUSTOM );
			return null;
		}
		try {
			// A custom-field value that fails to convert throws; its message is shown and the
			// Custom tab is selected.
			to.setCustomFieldList( pnlCustomFields.getCustomFields(!issue) );
		} catch ( Exception e ) {
			UtilGui.showErrorMessageDialog( e.getMessage(), "Invalid Data" );
			tabContent.setSelectedIndex( TAB_CUSTOM );
			return null;
		}

		to.setMemoList( pnlMemo.getMemos() );
		// Set item information in list

		ArrayList<TransferOrderItem> items = new ArrayList<TransferOrderItem>();
		
		// An empty line list is reported but does not stop the lines below from being collected.
		if (tblItems.getRowCount() < 1  ) {
			errors.append( "Transfer Orders must have at least one item before they can be saved." ).append( '\n' );
		}
		
		// Lines are taken in table order, from the item objects the rows hold, so edits made
		// through the rows are included.
		for ( Object row : tblItems.getTableData() ) {
			TransferOrderItem item = ((TOItemRowData) row).getToItem();
			items.add( item );
		}
		to.setItemsList( items );

		if ( errors.length() > 0 ) {
			UtilGui.showErrorMessageDialog( "The following errors occurred:\n" + errors.toString(), "Invalid Data" );
			return null;
		}

		return to;
	}

	/**
	 * Returns true when there is nothing to save or Save is disabled, in which case no prompt
	 * appears. Yes saves and returns whether that worked, No discards, and Cancel returns false.
	 */
	private boolean saveAnyChanges( int optionType ) {
		
		if ( !getController().isModified() || ! btnSave.isEnabled() ) {
			return true;
		} else {
			boolean proceed = true;
			String msg = "This Transfer Order has been modified. Would you like to save changes?";
			int result = UtilGui.showConfirmDialog( msg, "TO Modified", optionType, JOptionPane.QUESTION_MESSAGE );
			if ( result == JOptionPane.YES_OPTION ) {
				if (saveTO(getTO(false))) {
					pnlTOSearch.executeSearch();
					return true;
				} else {
					proceed = false;
				}
			} else if (result == JOptionPane.CANCEL_OPTION) {
				proceed = false;
			}
			return proceed;
		}
	}
	
	/**
	 * Sends the order. On success the server's copy is loaded, which replaces the field and clears
	 * the modified flag. On an error the message is shown, the screen is left as it was, and false
	 * is returned.
	 */
	private boolean saveTO(TransferOrder to) {
		
		if (to == null) {
			return false;
		}
		
		boolean success = false;
		EVEvent request = getEveManager().createRequest("Transfer Order", "saveTO");
		request.addObject("TO", to);
		EVEvent response = getEveManager().sendAndWait(request);
		
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			handleEvent(response);
		} else {
			to = (TransferOrder) response.getObject("TO");
			loadTO(to);
			success = true;
			getController().setModified(false);
		}
		return success;
	}
	
	/**
	 * Nothing happens without a selection, and the save prompt runs before a different order
	 * replaces the current one.
	 */
	private void loadSelectedTO() {
		if (pnlTOSearch.getSelectedIDs().length < 1) {
			UtilGui.showErrorMessageDialog( "A Transfer Order must be selected first.", "View Error" );
			return;
		}
		if (!saveAnyChanges(JOptionPane.YES_NO_CANCEL_OPTION)) {
			return;
		}
		loadTO(pnlTOSearch.getSelectedID());	
	}
	
	/**
	 * Only a normal response is loaded; any other reply clears the screen, locks it and shows the
	 * error.
	 */
	public void loadTO(int toID) {
		EVEvent request = getEveManager().createRequest("Transfer Order", "getTO");
		request.add("TOID", toID);
		EVEvent response = getEveManager().sendAndWait(request);
		
		if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
			TransferOrder to = (TransferOrder) response.getObject("TO");
			loadTO(to);
		} else {
			clearControls();
			enableControls(false);
			refreshMainToolbar();
			handleException(response);
		}
	}
	
	/**
	 * Fills every control from the order. refreshList runs first for fresh groups and addresses,
	 * and loading is false during the owner and group steps so their handlers apply filters. A
	 * stored address is shown as is; without one, the group handler picks a default.
	 */
	public void loadTO( TransferOrder to ) {
		
		refreshList();
		
		clearControls();

		this.to = to;

		loading = false;

		// Fill the controls from the passed transfer order
		txtNumber.setText( to.getTransferOrderNum() );
		pnlTitle.setDetails( txtNumber.getText() );
		txtStatus.setText( to.getStatus() );
		
		// set To/From owner
		if (to.isOwnerFrom()) {
			chkFromOwner.setSelected( true );
			chkFromOwnerActionPerformed();
		} else { // Owner To
			chkToOwner.setSelected( true );
			chkToOwnerActionPerformed();
		}
		
		if ( to.getShipFromLG() != null && to.getShipFromLG().getLocationGroupID() > 0 ) {
			cboFromLG.setSelectedID( to.getShipFromLG().getLocationGroupID() );
		} else {
			cboFromLG.setSelectedFirstItem();
		}
		if ( to.getShipFrom() != null ) {
			pnlFromAddress.setAddress( to.getShipFrom() );
			pnlFromAddress.setID( cboFromLG.getSelectedID() );
		} else {
			cboFromLGStateChanged();
		}

		if ( to.getShipToLG() != null && to.getShipToLG().getLocationGroupID() > 0 ) {
			cboToLG.setSelectedID( to.getShipToLG().getLocationGroupID() );
		} else {
			cboToLG.setSelectedFirstItem();
		}
		if (to.getShipTo() != null) {
			pnlToAddress.setAddress( to.getShipTo() );
			pnlToAddress.setID( cboToLG.getSelectedID() );
		} else {
			cboToLGStateChanged();
		}
		
		// From here on the type, date and group handlers return early, so filling the controls
		// below does not change the order.
		loading = true;
		cboType.setSelectedID( to.getTypeID());
		
		switch (to.getTypeID()) {
		case 30: {
			populateLocationComboBoxes();
			// Type 30 orders keep a main location tag, so the location list is filled and its
			// location reselected.
			cboFromLocation.setSelectedID( to.getMainLocationTag().getLocationID() );
			break;
		}
		default:
			break;
		}

		// Rows are added in list order and then sorted on column 0, the line number.
		for ( TransferOrderItem toItem : to.getItemsList() ) {
			TOItemRowData rowData = new TOItemRowData();
			rowData.setToItem(toItem);
			tblItems.addRow(rowData);
		}
		tblItems.sortOnColumn(0);
		// Recomputes the line actions for the newly loaded order.
		tblItemsMouseClicked( null );

		if ( to.getDateCreated() != null ) {
			txtDateCreated.setText( Util.format( to.getDateCreated(), 2 ) );
		}
		txtUserName.setText( to.getUserName() );
		if ( to.getDateIssued() != null ) {
			txtDateIssued.setText( Util.format( to.getDateIssued(), 2 ) );
		}
		txtRevision.setText( to.getRevision() + "" );
		if ( to.getDateFinished() != null ) {
			txtDateCompleted.setText( Util.format( to.getDateFinished(), 2 ) );
		}
		if ( to.getDateLastModified() != null ) {
			txtDateModified.setText( Util.format( to.getDateLastModified(), 2 ) );
		}
		calFulfillmentDate.setDate( to.getDateScheduled() );
		
		calDateConfirmed.setDate( to.getDateConfirmed() );

		if ( to.getCarrierID() > 0 ) {
			cboCarrier.setSelectedID( to.getCarrierID() );
		} else {
			cboCarrier.setSelectedFirstItem();
		}
		
		if ( to.getCarrierServiceId() > 0 ) {
			cboCarrierServices.setSelectedID( to.getCarrierServiceId() );
		}
		
		txtNote.setText( to.getNote() );
		if ( to.getID() > 0 ) {
			// Custom fields are loaded only for saved orders; a new order keeps whatever clearData
			// set.
			pnlCustomFields.setCustomFields( to.getCustomFieldList() );
		}

		pnlMemo.setMemos( to );

		// Load the Dropbox data only when its tab is currently selected
		if ( tabContent.indexOfComponent( pnlDropbox ) == tabContent.getSelectedIndex()) {
			pnlDropbox.loadData( to.getTransferOrderNum() );
		}

		if ( !SystemPropertyConst.ORDER_MANAGER_ORDER_HISTORY_OFF.getBoolean() ) {
			pnlOrderHistory.setOrderHistory( to.getOrderHistoryList() );
		}
		
		// Ownership decides whether controls are editable; refreshMainToolbar may then lock more
		// of them by status.
		enableControls( userIsOwner() );
		refreshMainToolbar();
		// Clears any flag set while filling, including by handlers such as the date-confirmed one
		// that do not check loading.
		getController().setModified(false);
		loading = false;
		
		// For a Ship order, any address still blank after loading is filled from its location group.
		// This runs after loading is cleared so the handlers are not muted.
		if (cboType.getSelectedID() == TOTypeConst.SHIP.getId()) {
			if (pnlFromAddress.getAddress() == null || pnlFromAddress.getAddress().toStringAddressFull().length() < 1) {
				// A blank address (null or no text) is filled from the group's cached addresses by
				// the same handler a user change would run.
				cboFromLGStateChanged();
			}
			if (pnlToAddress.getAddress() == null || pnlToAddress.getAddress().toStringAddressFull().length() < 1) {
				cboToLGStateChanged();
			}
		}
		cboFromLG.requestFocus();
	}

	/**
	 * Ascending by line number, used to order rows before renumbering and re-displaying them.
	 */
	private class TOItemRowDataComparator implements Comparator<TableRowData>{
		/**
		 * Orders rows by line number. Equal line numbers return 0.
		 */
		public int compare(TableRowData o1, TableRowData o2) {
			TOItemRowData t1 = (TOItemRowData)o1;
			TOItemRowData t2 = (TOItemRowData)o2;
			if(t1.getLineNum() < t2.getLineNum()) {
				return -1;
			} else if(t1.getLineNum() > t2.getLineNum()) {
				return 1;
			} else {
				return 0;
			}
		}
		
	}
	
	/**
	 * Opens the shared part search dialog and adds the chosen part at lineItem; -1 appends. A
	 * cancel or no valid part adds nothing.
	 */
	private void doPartSearch(int lineItem) {
		try{
			// A quantity that fails to parse is ignored, leaving the last valid value in the
			// field.
			txtQAQty.commitEdit(); // force stored value to be good
		}catch (Exception e ) {}
		if (dlgPartSearch == null) {
			dlgPartSearch = new PartSearchDialog(null); 
			dlgPartSearch.setLocationRelativeTo(baseFrame);
			dlgPartSearch.filterActive(true);
		}
		if (dlgPartSearch.execute() != JOptionPane.OK_OPTION) {
			return;
		}
		
		int partID = dlgPartSearch.getSelectedPartID();
		if ( partID > 0 ) {
			pnlPart.setSelectedID( partID );			
			addPartFromSearch(lineItem);
		}
	}
	
	/**
	 * Add the part
	 * @param lineItem - the line item number to use, if <0, use the number of rows + 1
	 */
	private void addPartFromSearch(int lineItem) {
		if ( pnlPart.getSelectedID() < 1 ) {
			return;
		}
		Quantity qty = txtQAQty.getQuantity();
		if ( qty.lessThanOrEqualTo(0)) {
			UtilGui.showErrorMessageDialog( "Quantity must be greater than zero.", "Invalid Quantity" );
			return;
		}
		
		TransferOrderItem toItem = new TransferOrderItemImpl();
		// Unsaved lines get temporary IDs from the current row count, so with 3 rows the new line
		// gets -3. That ID is used below to select the row and scroll to it.
		toItem.setTransferOrderItemID(-1 * tblItems.getRowCount()); 
		
		int selectedPartID = pnlPart.getSelectedID();
		if ( selectedPartID <= 0 ) {
			Toolkit.getDefaultToolkit().beep();
			UtilGui.showErrorMessageDialog( "Unknown Part", "No Part" );
			return;
		}
		
		
		EVEvent request = getEveManager().createRequest("Part", "getPart");
		request.add(KeyConst.PART_ID,selectedPartID);
		// Asks for the part with its cost.
		request.add(KeyConst.COST, true);
		EVEvent response = getEveManager().sendAndWait(request);
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			this.handleException( response );
			return;
		}

		
		Part part = (Part)response.getObject(KeyConst.PART);
		PartTypeConst partTypeID = PartTypeConst.getConstant( part.getTypeID() );
		// check part type for normal type
		if ( partTypeID != PartTypeConst.INVENTORY 
				&& partTypeID != PartTypeConst.NON_INVENTORY
				&& partTypeID != PartTypeConst.SHIPPING) {
			UtilGui.showErrorMessageDialog( "Only Active Inventory, Non-Inventory, and Shipping Parts can be added to a Transfer Order.", "Wrong Part Type" );
			return;
		}

		// Quantity must be integral for the part's UOM
		try {
				// The UOM check throws for a fractional quantity in a whole-unit UOM; the
				// exception is turned into a message.
				UOMUtil.testQuantityWithUOM( new UOMQuantityImpl( qty, part.getUOM() ) );
		} catch ( FbiException e ) {
				UtilGui.showErrorMessageDialog( "Quantity must be Integral because of UOM.", "Invalid Quantity" );
				return;
		}

		if (lineItem < 0) {
			toItem.setLineItem(tblItems.getRowCount() + 1);
		} else { 
			toItem.setLineItem(lineItem);
		}
		toItem.setRevision(1);
		toItem.setLineNumber(part.getNum());
		toItem.setLineDescription(part.getDescription());
		toItem.setPart( part );
		toItem.setQuantityToFulfill( qty );
		toItem.setUOM(part.getUOM());
		// New lines start as Entered, the only status btnItemDeleteActionPerformed allows to be
		// deleted.
		toItem.setStatus(TOItemStatusConst.ENTERED );
		toItem.setTypeID( TOItemTypeConst.SEND.getId() );
		TOItemRowData rowData = new TOItemRowData();
		rowData.setToItem(toItem);
		tblItems.addRow(rowData);
		//scroll to it
		tblItems.setSelectedID( toItem.getTransferOrderItemID() );
		// Scrolls the new row into view before the quick-add fields are reset for the next part.
		Rectangle rect = tblItems.getCellRect(tblItems.getSelectedRowIndex(), 0, true);
		scrItems.getViewport().setViewPosition(rect.getLocation());
		scrItems.getViewport().scrollRectToVisible(rect);
		tblItems.repaint();
		pnlPart.setSelectedID( -1);
		txtQAQty.setQuantity( Quantity.quantityOne );
		txtQAQty.requestFocus();

		// Inform the Controller that some change has occurred
		getController().setModified( true );
	}
	
	/**
	 * Opens the item dialog for the selected row. The second argument is true when the owning
	 * side's group is one of the user's; the third is the order type. On OK the row takes the
	 * edited item and the order is marked modified.
	 */
	private void editSelectedItem() {
		TOItemRowData row = (TOItemRowData) tblItems.getSelectedRowData();
		if (row == null) {
			return;
		}
		TransferOrderItem toItem = row.getToItem();
		//pass item to dialog to edit
		if (dlgTOItem.showDialog(toItem, ( chkFromOwner.isSelected()
				&& locationGroupsUserIDs.contains( cboFromLG.getSelectedID())
				|| chkToOwner.isSelected()
				&& locationGroupsUserIDs.contains( cboToLG.getSelectedID() ) ), cboType.getSelectedID() ) == JOptionPane.OK_OPTION) {
			getController().setModified(true);
			row.setToItem(dlgTOItem.getTOItem(toItem));
			tblItems.repaint();
		}
	}

	@Override
	public void executeSearch() {
		pnlTOSearch.executeSearch();
	}

	/**
	 * This is a standard method when overriding a Module's showModule method,
	 * and therefore this should be used by Module Implementors.
	 * 
	 * <br>
	 * Show this Module in the desktop and activate it.
	 */
	public boolean showModule( String moduleName, String action, Map<String, String> params ) {
		this.showModule( getModuleName() );
		
		int act = OpenModuleActionTypeConst.getConstant( action );
		
		switch ( act ) {
		case 10: {
			if ( !this.saveAnyChanges( JOptionPane.YES_NO_CANCEL_OPTION ) ) {
				return false;
			} 
			if ( !params.containsKey( "TO" ) ) {
				to = TOModule.createNewTransferOrder(getEveManager());
				loadTO( to );
				getController().setModified( true );
			}
			break;
		}
		case 20: {
			if ( !this.saveAnyChanges( JOptionPane.YES_NO_CANCEL_OPTION ) ) {
				return false;
			} 
			String toNum = params.get( "Number" );			
			try {
				EVEvent request = getEveManager().createRequest("Transfer Order", "getTO");
				request.addObject("TONumber", toNum);
				EVEvent response = getEveManager().sendAndWait(request);
				if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
					this.handleEvent( response );
				} else {
					to = (TransferOrder) response.getObject("TO");
					loadTO( to );
					getController().setModified( false );
				}
			} catch ( ExceptionMainFree e ) {
				return false;
			}
		}
		}
		
		return true;
	}
	
	
	/**
	 * Saves pending edits first, asks for confirmation, then reads the screen through getTO. That
	 * returns the loaded order itself, so it is changed in place into a new order before saving.
	 */
	private void btnDuplicateAction() {
		if (!this.checkForSave()) {
			return;
		}
		// Answering No cancels the duplicate.
		if ( DlgConfirm.showConfirmDialog( "Duplicate Transfer Order", 
				"Are you sure you want to duplicate this Transfer Order?" ) == DlgConfirm.OPTION_NO ) {
			return;
		}
		Date now = Calendar.getInstance().getTime();
		//get what is on the user's screen
		TransferOrder newTO = getTO(false);
		if (newTO == null) {
			return; // message displayed in getTO if needed
		}
		String oldTONumber = newTO.getTransferOrderNum();
		//reset ID to negative to force insert
		newTO.setID(-1);
		//Set to next TO number or blank
		newTO.setTransferOrderNum( ClientUtil.getNextOrderNumberNotNull( SystemPropertyConst.TO_AUTO_NUMBER.getName() ) );
		//update dates
		newTO.setDateCreated( now );
		newTO.setDateIssued( null );
		newTO.setDateFinished( null );
		newTO.setDateFirstShipped( null );
		newTO.setDateScheduled( now );
		//update status
		newTO.setStatusID(TOStatusConst.ENTERED.getId());
		//update memo to show duplicate
		ArrayList<Memo> memos = new ArrayList<Memo>();
		Memo memo = new MemoImpl();
		memo.setDateCreated( now);
		memo.setUserName( getEveManager().getUserCredentials().getUsername() );
		memo.setMemo( "Created as Duplicate of TO# " + oldTONumber );
		memos.add(memo);
		newTO.setMemoList(memos);
		
		List<TransferOrderItem> itemsList = newTO.getItemsList();
		//clear line item data
		for ( TransferOrderItem item: itemsList ) {
			item.setTransferOrderItemID( -1 );
			item.setDateFinished( null );
			item.setDateScheduled( now );
			item.setQuantityFulfilled( Quantity.quantityZero );
			item.setQuantityPicked( Quantity.quantityZero );
			item.setStatus( TOItemStatusConst.ENTERED );
		}
		// On success the module shows the duplicate, since saveTO loads the server's copy.
		if (saveTO(newTO)) {
			pnlTOSearch.executeSearch();
		}
	}
	
	/**
	 * Opens the order's first pick in the picking module. It needs a saved order, picking
	 * authorization, a pick to exist, and the pick's location group among the user's groups.
	 */
	private void btnPickActionPerformed() {
		if ( this.to == null || this.to.getID() < 1 || !getEveManager().isAuthorized("Picking")) {
			return;
		}
		EVEvent request = getEveManager().createRequest( "Picking", "getPick" );
		// The order's database ID, not its number, is sent as "OrderNum".
		request.add( "OrderNum", to.getID() );
		request.add( "OrderType", OrderTypeConst.TO.getId() );
		request.add( "getFirstPick", true );
		EVEvent response = getEveManager().sendAndWait( request );
		if ( response.getMessageType() == MesgConst.MSG_RESPONSE ) {
			Pick pick = (Pick) response.getObject("Pick");
			if ( pick == null ) {
				UtilGui.showMessageDialog( "There are no picks for this order.", "Pick Info", JOptionPane.INFORMATION_MESSAGE );
				return;
			} else if (!this.locationGroupsUserIDs.contains( pick.getLocationGroupID() )) {
				UtilGui.showMessageDialog( "You do not have access to this pick's location group.", "Pick Info", JOptionPane.INFORMATION_MESSAGE );
				return;
			}
			// Reaches the already registered picking module and loads the pick there.
			PickModuleClient pickModuleClient = (PickModuleClient) getModule("Picking");
			pickModuleClient.showModule("Picking");
			pickModuleClient.loadPick( pick.getPickID() );
		} else {
			handleException(response);
		}
	}
	
	/**
	 * Dropbox data is loaded only when its tab is brought forward, so loading an order elsewhere
	 * does no extra fetch.
	 */
	private void tabContentStateChanged() {
		if ( to != null && tabContent.indexOfComponent( pnlDropbox ) == tabContent.getSelectedIndex()) {
			pnlDropbox.loadData( to.getTransferOrderNum() );
		}
	}
	
	/**
	 * The service selection is cleared, then the service list is filtered to the new carrier.
	 */
	private void cboCarrierStateChanged() {
		// update service
		cboCarrierServices.setSelectedID(-1); 
		cboCarrierServices.setFilter(
			new FBFilterCarrierService(cboCarrier.getSelectedID())
			, CarrierServiceRowData.getCboSettings());
	}

	/**
	 * Tabs are added as General, Details, Memo, Custom, History and Dropbox, so 3 is the Custom
	 * tab; removing Dropbox, the last tab, does not shift it.
	 */
	private static final int TAB_CUSTOM = 3;

	/**
	 * Creates and lays out every control and wires listeners to the handler methods. Panels kept
	 * only for layout stay local; controls read elsewhere are stored in the fields declared after
	 * this method.
	 */
	private void initComponents() {

		splTOSearch = new FBSplitPane();
		JPanel pnlLeft = new JPanel();
		IconTitleBorderPanel pnlSearchTitle = new IconTitleBorderPanel();
		JPanel pnlSearch = new JPanel();
		JPanel pnlSearchButtons = new JPanel();
		JButton btnSearchView = new JButton();
		pnlTOSearch = new TOSearchPanel();
		JPanel pnlRight = new JPanel();
		pnlTitle = new RefreshTitlePanel();
		JPanel pnlContent = new JPanel();
		tabContent = new FBTabbedPane();
		JPanel pnlGeneral = new JPanel();
		JPanel pnlHeader = new JPanel();
		JLabel lblNumber = new JLabel();
		txtNumber = new FBTextField();
		JLabel lblType = new JLabel();
		cboType = new JLookupComboBox();
		JLabel lblStatus = new JLabel();
		txtStatus = new FBLabel();
		JPanel pnlAddress = new JPanel();
		IconTitleBorderPanel pnlFrom = new IconTitleBorderPanel();
		cboFromLG = new FBComboBox();
		chkFromOwner = new JCheckBox();
		pnlFromAddress = new TOAddressPanel();
		cboFromLocation = new JLookupComboBox();
		JPanel pnlFromSpacer = new JPanel();
		IconTitleBorderPanel pnlTo = new IconTitleBorderPanel();
		cboToLG = new FBComboBox();
		chkToOwner = new JCheckBox();
		pnlToAddress = new TOAddressPanel();
		JPanel pnlFromSpacer1 = new JPanel();
		JPanel pnlItems = new JPanel();
		JPanel pnlQuickAdd = new JPanel();
		JLabel lblQAQty = new JLabel();
		txtQAQty = new FBTextFieldQuantity();
		JLabel lblQAPart = new JLabel();
		pnlPart = new PPStringPartNum();
		btnItemAddMisc = new FBButton();
		scrItems = new JScrollPane();
		tblItems = new JTable2();
		FBSideToolbar tbrItems = new FBSideToolbar();
		btnItemEdit = new FBSideToolbarButton();
		btnItemFulfill = new FBSideToolbarButton();
		btnItemDelete = new FBSideToolbarButton();
		JPanel pnlDetails = new JPanel();
		IconTitleBorderPanel detailsPanel = new IconTitleBorderPanel();
		JLabel lblDateCreated = new JLabel();
		txtDateCreated = new FBLabel();
		JLabel lblUserName = new JLabel();
		txtUserName = new FBLabel();
		JLabel lblDateIssued = new JLabel();
		txtDateIssued = new FBLabel();
		JLabel lblRevision = new JLabel();
		txtRevision = new FBLabel();
		JLabel lblDateCompleted = new JLabel();
		txtDateCompleted = new FBLabel();
		JLabel lblDateModified = new JLabel();
		txtDateModified = new FBLabel();
		JLabel lblFulfillmentDate = new JLabel();
		calFulfillmentDate = new FBDateComboBox();
		JLabel lblDateConfirmed = new JLabel();
		calDateConfirmed = new FBDateComboBox();
		JLabel lblCarrier = new JLabel();
		cboCarrier = new FBComboBox();
		JLabel lblCarrierServices = new JLabel();
		cboCarrierServices = new FBComboBox();

		JPanel pnlDetailSpacer = new JPanel();
		IconTitleBorderPanel pnlNote = new IconTitleBorderPanel();
		JScrollPane scrNote = new JScrollPane();
		txtNote = new FBTextArea();
		JPanel pnlTabMemo = new JPanel();
		pnlMemo = new MemoPanel();
		JPanel pnlTabCustomFields = new JPanel();
		pnlCustomFields = new PnlCustomFields(this);
		pnlTagOrderHistory = new JPanel();
		pnlOrderHistory = new PnlOrderHistory();
		pnlDropbox = new DropboxPanel();
		mainToolBar = new JToolBar();
		btnNew = new FBMainToolbarButton();
		btnRequest = new FBMainToolbarButton();
		btnUnRequest = new FBMainToolbarButton();
		btnIssue = new FBMainToolbarButton();
		btnUnIssue = new FBMainToolbarButton();
		btnSave = new FBMainToolbarButton();
		btnDelete = new FBMainToolbarButton();
		btnVoid = new FBMainToolbarButton();
		btnCloseShort = new FBMainToolbarButton();
		JSeparator jSeparator1 = new JSeparator();
		btnReplenish = new FBMainToolbarButton();
		btnPutaway = new FBMainToolbarButton();
		JSeparator jSeparator3 = new JSeparator();
		btnPick = new FBMainToolbarButton();
		btnDuplicate = new FBMainToolbarButton();
		mnuItems = new JPopupMenu();
		mniInsertItem = new JMenuItem();
		mniAddItem = new JMenuItem();
		mniEditItem = new JMenuItem();
		mniFulfillItem = new JMenuItem();
		mniDeleteItem = new JMenuItem();
		JSeparator jSeparator2 = new JSeparator();
		mniMoveUp = new JMenuItem();
		mniMoveDown = new JMenuItem();

		setName("TOModulePanel"); // NOI18N
		this.setLayout(new BorderLayout());

		splTOSearch.setBorder(null);
		// The search pane opens 220 pixels wide and can be collapsed.
		splTOSearch.setDividerLocation(220);
		splTOSearch.setOneTouchExpandable(true);
		splTOSearch.setFocusable(false);
		splTOSearch.setName("splTOSearch"); // NOI18N

		pnlLeft.setMinimumSize(new Dimension(1, 1));
		pnlLeft.setName("TOSearchPanel");
		pnlLeft.setLayout(new BorderLayout());

		pnlSearchTitle.setTitle("Search");
		pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
		pnlSearchTitle.setName("pnlSearchTitle");
		pnlSearchTitle.setLayout(new GridBagLayout());

		((GridBagLayout) pnlSearchTitle.getLayout()).columnWidths = new int[] {
				0, 0 };
		((GridBagLayout) pnlSearchTitle.getLayout()).rowHeights = new int[] { 0,
				0 };
		((GridBagLayout) pnlSearchTitle.getLayout()).columnWeights = new double[] {
				1.0, 1.0E-4 };
		((GridBagLayout) pnlSearchTitle.getLayout()).rowWeights = new double[] {
				1.0, 1.0E-4 };
		pnlSearch.setName("TOSearchPanel");
		pnlSearch.setLayout(new BorderLayout());

		pnlSearchButtons.setBorder(null);
		pnlSearchButtons.setName("TOSearchButtonsPanel");
		pnlSearchButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

		btnSearchView.setMnemonic('i');
		btnSearchView.setText("View");
		btnSearchView.setToolTipText("View the selected transfer order");
		btnSearchView.setName("btnSearchView");
		btnSearchView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSearchViewActionPerformed();
			}
		});
		pnlSearchButtons.add(btnSearchView);

		pnlSearch.add(pnlSearchButtons, BorderLayout.SOUTH);

		pnlTOSearch.setName("pnlTOSearch");
		// pnlTOSearchMouseClicked only reacts when the event's component is the result table.
		pnlTOSearch.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				pnlTOSearchMouseClicked(e);
			}
		});
		pnlSearch.add(pnlTOSearch, BorderLayout.CENTER);

		pnlSearchTitle.add(pnlSearch, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		pnlLeft.add(pnlSearchTitle, BorderLayout.CENTER);

		splTOSearch.setLeftComponent(pnlLeft);

		pnlRight.setMinimumSize(new Dimension(1, 1));
		pnlRight.setName("TOMainPanel"); // NOI18N
		pnlRight.setLayout(new BorderLayout());

		pnlTitle.setBorder(new EtchedBorder());
		pnlTitle.setName("TOTitlePanel"); // NOI18N
		pnlTitle.setModuleTitle("Transfer Order:");
		pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource(
				"/module/transferorder32.png")));
		pnlRight.add(pnlTitle, BorderLayout.NORTH);

		pnlContent.setName("TOInfoPanel"); // NOI18N
		pnlContent.setLayout(new BorderLayout());

		tabContent.setName("TOTabs");
		// A tab change lets the Dropbox tab load its data on demand.
		tabContent.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				TOModuleClient.this.tabContentStateChanged();
			}
		});

		pnlGeneral.setName("TOGeneralTab"); // NOI18N
		pnlGeneral.setLayout(new GridBagLayout());

		((GridBagLayout) pnlGeneral.getLayout()).rowWeights = new double[] {
				0.0, 0.0, 1.0 };

		pnlHeader.setName("TOGeneralTabHeaderPanel");
		pnlHeader.setLayout(new GridBagLayout());

		lblNumber.setText("TO Number:");
		lblNumber.setName("TONumberLabel"); // NOI18N
		pnlHeader.add(lblNumber, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 5, 0, 0), 0, 0));

		txtNumber.setMinimumSize(new Dimension(100, 20));
		txtNumber.setName("TONumberTextField"); // NOI18N
		txtNumber.setPreferredSize(new Dimension(100, 20));
		// Order numbers are limited to 25 characters in this field.
		txtNumber.setMaxCharacters(25);
		pnlHeader.add(txtNumber, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 5, 0, 0), 0, 0));

		lblType.setText("Type:");
		lblType.setName("TOTypeLabel"); // NOI18N
		pnlHeader.add(lblType, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 25, 0, 0), 0, 0));

		// The empty model is replaced by setRefillData in initModule.
		cboType.setModel(new DefaultComboBoxModel<String>(new String[] {}));
		cboType.setMinimumSize(new Dimension(125, 20));
		cboType.setName("TOTypeComboBox"); // NOI18N
		cboType.setPreferredSize(new Dimension(125, 20));
		cboType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cboTypeActionPerformed();
			}
		});
		pnlHeader.add(cboType, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 5, 0, 0), 0, 0));

		lblStatus.setText("Status:");
		lblStatus.setName("TOStatusLabel"); // NOI18N
		pnlHeader.add(lblStatus, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 25, 0, 0), 0, 0));

		txtStatus.setFont(new Font("Open Sans", Font.BOLD, 12));
		txtStatus.setEditable(false);
		txtStatus.setBorder(null);
		txtStatus.setMinimumSize(new Dimension(100, 16));
		txtStatus.setName("TOStatusTextField"); // NOI18N
		txtStatus.setPreferredSize(new Dimension(100, 16));
		pnlHeader.add(txtStatus, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 5, 0, 0), 0, 0));

		pnlGeneral.add(pnlHeader, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 2, 0, 2), 0, 0));

		pnlAddress.setName("TOAddressPanel"); // NOI18N
		pnlAddress.setLayout(new GridBagLayout());

		pnlFrom.setBorder(new CompoundBorder(new TitledBorder(null, "From:",
				TitledBorder.LEADING, TitledBorder.TOP, new Font("Tahoma", Font.BOLD, 11)),
				new EmptyBorder(2, 2, 2, 2)));
		pnlFrom.setFocusable(false);
		pnlFrom.setName("TOFromPanel"); // NOI18N
		pnlFrom.setTitle("<html><b>From:</b></html>");
		pnlFrom.setType(IconTitleBorderPanel.IconConst.Address);
		pnlFrom.setLayout(new GridBagLayout());

		((GridBagLayout) pnlFrom.getLayout()).columnWeights = new double[] {
				1.0, 0.0 };

		cboFromLG.setName("TOAddressFromLocationGroupComboBox"); // NOI18N
		cboFromLG.setMinimumSize(new Dimension(126, 21));
		cboFromLG.setPreferredSize(new Dimension(126, 21));
		// Each group change runs the handler that picks a default address and refreshes locations.
		cboFromLG.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				TOModuleClient.this.cboFromLGStateChanged();
			}
		});

		pnlFrom.add(cboFromLG, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 1, 2, 2), 0, 0));

		chkFromOwner.setText("Owner");
		chkFromOwner.setBorder(BorderFactory.createEmptyBorder());
		chkFromOwner.setFocusable(false);
		chkFromOwner.setMargin(new Insets(0, 0, 0, 0));
		chkFromOwner.setName("TOAddressFromOwnerCheckBox"); // NOI18N
		chkFromOwner.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chkFromOwnerActionPerformed();
			}
		});
		pnlFrom.add(chkFromOwner, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0), 0, 0));

		pnlFromAddress.setBorder(new EtchedBorder());
		pnlFromAddress.setMinimumSize(new Dimension(75, 105));
		pnlFromAddress.setName("TOFromAddressPanel"); // NOI18N
		pnlFromAddress.setPreferredSize(new Dimension(75, 105));
		pnlFromAddress.setTitle("Address");
		pnlFrom.add(pnlFromAddress, new GridBagConstraints(0, 1, 2, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		// Filled per from group by populateLocationComboBoxes.
		cboFromLocation.setModel(new DefaultComboBoxModel<String>(new String[] {
			 }));	
		cboFromLocation.setName("TOFromLocationComboBox"); // NOI18N
		pnlFrom.add(cboFromLocation, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 1, 2, 2), 0, 0));

		pnlFromSpacer.setMinimumSize(new Dimension(1, 1));
		pnlFromSpacer.setName("TOFromSpace"); // NOI18N
		pnlFromSpacer.setPreferredSize(new Dimension(1, 1));
		pnlFromSpacer.setLayout(new FlowLayout());
		pnlFrom.add(pnlFromSpacer, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		pnlAddress.add(pnlFrom, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 0, 0), 0, 0));

		pnlTo.setBorder(new CompoundBorder(new TitledBorder(null, "To:",
				TitledBorder.LEADING, TitledBorder.TOP, new Font("Tahoma", Font.BOLD, 11)),
				new EmptyBorder(2, 2, 2, 2)));
		pnlTo.setFocusable(false);
		pnlTo.setName("TOToPanel"); // NOI18N
		pnlTo.setTitle("<html><b>To:</b></html>");
		pnlTo.setType(IconTitleBorderPanel.IconConst.Address);
		pnlTo.setLayout(new GridBagLayout());

		((GridBagLayout) pnlTo.getLayout()).columnWeights = new double[] { 1.0,
				0.0 };

		cboToLG.setName("TOToLocationGroupComboBox"); // NOI18N
		cboToLG.setMinimumSize(new Dimension(126, 21));
		cboToLG.setPreferredSize(new Dimension(126, 21));
		cboToLG.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				TOModuleClient.this.cboToLGStateChanged();
			}
		});

		pnlTo.add(cboToLG, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 1, 2, 2), 0, 0));

		chkToOwner.setText("Owner");
		chkToOwner.setBorder(BorderFactory.createEmptyBorder());
		chkToOwner.setFocusable(false);
		chkToOwner.setMargin(new Insets(0, 0, 0, 0));
		chkToOwner.setName("TOToOwnerCheckBox"); // NOI18N
		chkToOwner.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				chkToOwnerActionPerformed();
			}
		});
		pnlTo.add(chkToOwner, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0), 0, 0));

		pnlToAddress.setBorder(new EtchedBorder());
		pnlToAddress.setMinimumSize(new Dimension(75, 105));
		pnlToAddress.setName("TOToAddressPanel"); // NOI18N
		pnlToAddress.setPreferredSize(new Dimension(75, 105));
		pnlToAddress.setTitle("Address");
		pnlTo.add(pnlToAddress, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		pnlFromSpacer1.setMinimumSize(new Dimension(1, 1));
		pnlFromSpacer1.setName("TOToAddressSpacer"); // NOI18N
		pnlFromSpacer1.setPreferredSize(new Dimension(1, 1));
		pnlFromSpacer1.setLayout(new FlowLayout());
		pnlTo.add(pnlFromSpacer1, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		pnlAddress.add(pnlTo, new GridBagConstraints(2, 0, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 12, 0, 0), 0, 0));

		pnlGeneral.add(pnlAddress, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(6, 2, 0, 2), 0, 0));

		pnlItems.setName("TOItemsPanel");
		pnlItems.setLayout(new GridBagLayout());

		((GridBagLayout) pnlItems.getLayout()).columnWidths = new int[] { 0, 0,
				0 };
		((GridBagLayout) pnlItems.getLayout()).rowHeights = new int[] { 0, 0, 0 };
		((GridBagLayout) pnlItems.getLayout()).columnWeights = new double[] {
				1.0, 0.0, 1.0E-4 };
		((GridBagLayout) pnlItems.getLayout()).rowWeights = new double[] { 0.0,
				1.0, 1.0E-4 };
		pnlQuickAdd.setName("TOQuickAddPanel");
		pnlQuickAdd.setLayout(new GridBagLayout());

		lblQAQty.setText("Quantity:");
		lblQAQty.setFocusable(false);
		lblQAQty.setName("TOQAQuantityLabel"); // NOI18N
		pnlQuickAdd.add(lblQAQty, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
						12, 0, 0), 0, 0));

		txtQAQty.setHorizontalAlignment(SwingConstants.TRAILING);
		txtQAQty.setText("1");
		txtQAQty.setMinimumSize(new Dimension(80, 20));
		txtQAQty.setName("TOQAQuantityTextField"); // NOI18N
		txtQAQty.setPreferredSize(new Dimension(80, 20));
		pnlQuickAdd.add(txtQAQty, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
						5, 0, 0), 0, 0));

		lblQAPart.setText("Part:");
		lblQAPart.setFocusable(false);
		lblQAPart.setName("TOQAPartLabel"); // NOI18N
		pnlQuickAdd.add(lblQAPart, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
						12, 0, 0), 0, 0));

		pnlPart.setName("jinQAPart"); // NOI18N
		pnlQuickAdd.add(pnlPart, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
						6, 5, 0, 0), 0, 0));

		btnItemAddMisc.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/toolbar/others/add.png")));
		btnItemAddMisc.setToolTipText("Add Item");
		btnItemAddMisc.setName("btnAddMiscItem"); // NOI18N
		btnItemAddMisc.setButtonSize(new Dimension(21, 21));
		btnItemAddMisc.setVerticalAlignment(SwingConstants.BOTTOM);
		btnItemAddMisc.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnItemAddMiscActionPerformed();
			}
		});
		pnlQuickAdd.add(btnItemAddMisc, new GridBagConstraints(4, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		pnlItems.add(pnlQuickAdd, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0,
						0, 5, 0), 0, 0));

		scrItems.setName("TOItemsScrollPanel"); // NOI18N

		tblItems.setName("TOItemsTable"); // NOI18N
		tblItems.setShowHorizontalLines(false);
		// Runs on release of any button, which both refreshes line actions and handles popup,
		// double-click and Alt-click behaviour.
		tblItems.addMouseListener(new java.awt.event.MouseAdapter() {

			public void mouseReleased(MouseEvent e) {
				TOModuleClient.this.tblItemsMouseClicked(e);
			}
		});
		scrItems.setViewportView(tblItems);

		pnlItems.add(scrItems, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 0, 0), 0, 0));

		tbrItems.setBorder(null);
		tbrItems.setOrientation(SwingConstants.VERTICAL);
		tbrItems.setRollover(true);
		tbrItems.setName("TOItemsButtonsToolBar"); // NOI18N
		tbrItems.setOpaque(false);

		btnItemEdit.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_edit.png")));
		btnItemEdit.setToolTipText("Edit Item");
		btnItemEdit.setName("btnEditItem"); // NOI18N
		btnItemEdit.setText("Edit");
		btnItemEdit.setLarger(true);
		btnItemEdit
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						btnItemEditActionPerformed();
					}
				});
		tbrItems.add(btnItemEdit);

		btnItemFulfill.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/status/check_blue.png")));
		btnItemFulfill.setToolTipText("Fulfill Item");
		btnItemFulfill.setName("btnItemFulfill"); // NOI18N
		btnItemFulfill.setText("Fulfill");
		btnItemFulfill.setLarger(true);
		btnItemFulfill
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						btnItemFulfillActionPerformed();
					}
				});
		tbrItems.add(btnItemFulfill);

		btnItemDelete.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/toolbar/others/delete.png")));
		btnItemDelete.setToolTipText("Delete Item");
		btnItemDelete.setName("btnDeleteItem"); // NOI18N
		btnItemDelete.setText("Delete");
		btnItemDelete.setLarger(true);
		btnItemDelete
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						btnItemDeleteActionPerformed();
					}
				});
		tbrItems.add(btnItemDelete);

		// The side toolbar spans both rows in the second column, beside the quick-add panel and
		// the table.
		pnlItems.add(tbrItems, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 0, 0), 0, 0));

		pnlGeneral.add(pnlItems, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 2, 0, 2), 0, 0));

		tabContent.addTab("General", pnlGeneral);

		pnlDetails.setName("TODetailsTab"); // NOI18N

		pnlDetails.setLayout(new BorderLayout());

		detailsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Details:",
				TitledBorder.LEADING, TitledBorder.TOP));
		detailsPanel.setName("TODetailsPanel");
		detailsPanel.setTitle("Details:");
		detailsPanel.setType(IconTitleBorderPanel.IconConst.Details);
		detailsPanel.setLayout(new GridBagLayout());

		lblDateCreated.setText("Date Created:");
		lblDateCreated.setName("TODateCreatedLabel"); // NOI18N
		detailsPanel.add(lblDateCreated, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));

		txtDateCreated.setEditable(false);
		txtDateCreated.setBorder(null);
		txtDateCreated.setName("TODateCreatedTextField"); // NOI18N
		detailsPanel.add(txtDateCreated, new GridBagConstraints(1, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		lblUserName.setText("Last User:");
		lblUserName.setName("TOLastUserLabel"); // NOI18N
		detailsPanel.add(lblUserName, new GridBagConstraints(2, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));

		txtUserName.setEditable(false);
		txtUserName.setBorder(null);
		txtUserName.setName("TOLastUserTextField"); // NOI18N
		detailsPanel.add(txtUserName, new GridBagConstraints(3, 0, 1, 1, 2.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));

		lblDateIssued.setText("Date Issued:");
		lblDateIssued.setName("TODateIssuedLabel"); // NOI18N
		detailsPanel.add(lblDateIssued, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));

		txtDateIssued.setEditable(false);
		txtDateIssued.setBorder(null);
		txtDateIssued.setName("TODateIssuedTextField"); // NOI18N
		detailsPanel.add(txtDateIssued, new GridBagConstraints(1, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));

		lblRevision.setText("Revision:");
		lblRevision.setName("TORevisionLabel"); // NOI18N
		detailsPanel.add(lblRevision, new GridBagConstraints(2, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));

		txtRevision.setEditable(false);
		txtRevision.setBorder(null);
		txtRevision.setName("TORevisionTextField"); // NOI18N
		detailsPanel.add(txtRevision, new GridBagConstraints(3, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));

		lblDateCompleted.setText("Date Completed:");
		lblDateCompleted.setName("TODateCompleteLabel"); // NOI18N
		detailsPanel.add(lblDateCompleted, new GridBagConstraints(0, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));

		txtDateCompleted.setEditable(false);
		txtDateCompleted.setBorder(null);
		txtDateCompleted.setName("TODateCompletedTextField"); // NOI18N
		detailsPanel.add(txtDateCompleted, new GridBagConstraints(1, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		lblDateModified.setText("Last Modified:");
		lblDateModified.setName("TOLastModifiedLabel"); // NOI18N
		detailsPanel.add(lblDateModified, new GridBagConstraints(2, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));

		txtDateModified.setEditable(false);
		txtDateModified.setBorder(null);
		txtDateModified.setName("TOLastModifiedTextField"); // NOI18N
		detailsPanel.add(txtDateModified, new GridBagConstraints(3, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		lblFulfillmentDate.setText("Fulfillment Date:");
		lblFulfillmentDate.setName("TOFulfillmentDateLabel"); // NOI18N
		detailsPanel.add(lblFulfillmentDate, new GridBagConstraints(0, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));

		calFulfillmentDate.setMinimumSize(new Dimension(50, 21));
		calFulfillmentDate.setName("TOFulfillmentDateCalPicker"); // NOI18N
		calFulfillmentDate.setPreferredSize(new Dimension(50, 21));
		// Picking a date runs the handler that can copy it to the lines.
		calFulfillmentDate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calFulfillmentDateActionPerformed();
			}
		});
		detailsPanel.add(calFulfillmentDate, new GridBagConstraints(1, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		lblDateConfirmed.setText("Date Confirmed:");
		lblDateConfirmed.setName("TODateConfirmedLabel"); // NOI18N
		detailsPanel.add(lblDateConfirmed, new GridBagConstraints(0, 4, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));

		calDateConfirmed.setMinimumSize(new Dimension(50, 21));
		calDateConfirmed.setName("TODateConfirmedCalPicker"); // NOI18N
		calDateConfirmed.setPreferredSize(new Dimension(50, 21));
		// The handler only flags the order modified; getTO reads the date at save time.
		calDateConfirmed.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calDateConfirmedActionPerformed();
			}
		});
		detailsPanel.add(calDateConfirmed, new GridBagConstraints(1, 4, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		lblCarrier.setText("Carrier:");
		lblCarrier.setName("TOCarrierLabel"); // NOI18N
		detailsPanel.add(lblCarrier, new GridBagConstraints(0, 5, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 5, 5), 0, 0));

		cboCarrier.setMinimumSize(new Dimension(50, 21));
		cboCarrier.setName("TOCarrierComboBox"); // NOI18N
		cboCarrier.setPreferredSize(new Dimension(50, 21));
		// A carrier change resets and refilters the service list.
		cboCarrier.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				TOModuleClient.this.cboCarrierStateChanged();
			}
		});
		
		detailsPanel.add(cboCarrier, new GridBagConstraints(1, 5, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		lblCarrierServices.setText("Service:");
		lblCarrierServices.setMinimumSize(new Dimension(43, 21));
		lblCarrierServices.setPreferredSize(new Dimension(43, 21));
		lblCarrierServices.setName("lblCarrierServices");

		detailsPanel.add(lblCarrierServices, new GridBagConstraints(0, 6, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));

		cboCarrierServices.setMinimumSize(new Dimension(150, 21));
		cboCarrierServices.setName("cboCarrierServices");
		cboCarrierServices.setPreferredSize(new Dimension(150, 21));
		detailsPanel.add(cboCarrierServices, new GridBagConstraints(1, 6, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));

		pnlDetailSpacer.setName("TODetailsSpacer");
		pnlDetailSpacer.setLayout(new FlowLayout());
		detailsPanel.add(pnlDetailSpacer, new GridBagConstraints(0, 7, 4, 1,
				1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		pnlDetails.add(detailsPanel, BorderLayout.CENTER);

		pnlNote.setBorder(new TitledBorder(new EtchedBorder(), "Note",
				TitledBorder.LEADING, TitledBorder.TOP));
		pnlNote.setName("TONotePanel"); // NOI18N
		pnlNote.setMinimumSize(new Dimension(35, 250));
		pnlNote.setPreferredSize(new Dimension(35, 250));
		pnlNote.setTitle("Note");
		pnlNote.setType(IconTitleBorderPanel.IconConst.Notes);
		pnlNote.setLayout(new BorderLayout());

		scrNote.setName("TONoteScrollPanel"); // NOI18N
		
		txtNote.setName("TONoteTextArea"); // NOI18N
		scrNote.setViewportView(txtNote);

		pnlNote.add(scrNote, BorderLayout.CENTER);

		pnlDetails.add(pnlNote, BorderLayout.SOUTH);

		tabContent.addTab("Details", pnlDetails);

		pnlTabMemo.setName("TOMemoTab");
		pnlTabMemo.setLayout(new GridBagLayout());

		pnlMemo.setName("TOMemoPanel");

		pnlMemo.setPreferredSize(new Dimension(490, 583));
		pnlTabMemo.add(pnlMemo, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		tabContent.addTab("Memo", pnlTabMemo);

		pnlTabCustomFields.setName("TOCustomFieldsTab");
		pnlTabCustomFields.setLayout(new GridBagLayout());

		pnlCustomFields.setName("TOCustomFieldsPanel");

		pnlTabCustomFields.add(pnlCustomFields,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

		tabContent.addTab("Custom", pnlTabCustomFields);

		pnlTagOrderHistory.setName("TOTagHistoryTab");
		pnlTagOrderHistory.setLayout(new GridBagLayout());

		pnlOrderHistory.setName("TOHistoryPanel");
		pnlOrderHistory.setPreferredSize(new Dimension(490, 583));
		pnlTagOrderHistory.add(pnlOrderHistory, new GridBagConstraints(0, 0, 1,
				1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		tabContent.addTab("History", pnlTagOrderHistory);

		pnlDropbox.setName( "pnlDropbox" );
		// Added last so its removal in initModule leaves the other tab indexes unchanged.
		tabContent.addTab( "Dropbox", 
				new ImageIcon( getClass().getResource( "/other/dropbox-module-logo16.png" ) ),
				pnlDropbox );
		
		pnlContent.add(tabContent, BorderLayout.CENTER);
		pnlRight.add(pnlContent, BorderLayout.CENTER);

		splTOSearch.setRightComponent(pnlRight);

		add(splTOSearch, BorderLayout.CENTER);

		// The toolbar is built here but not added to this panel; getToolBar hands it to the host
		// window.
		mainToolBar.setFloatable(false);
		mainToolBar.setRollover(true);
		mainToolBar.setName("TOToolbar");

		btnNew.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_new.png")));
		btnNew.setText("New");
		btnNew.setToolTipText("Create a new Transfer Order");
		btnNew.setHorizontalTextPosition(SwingConstants.CENTER);
		btnNew.setIconTextGap(0);
		btnNew.setMargin(new Insets(0, 2, 0, 2));
		btnNew.setName("NewTOButton");
		btnNew.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnNewActionPerformed();
			}
		});
		mainToolBar.add(btnNew);

		btnRequest.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_out.png")));
		btnRequest.setText("Request");
		btnRequest.setToolTipText("Request the Transfer Order");
		btnRequest.setHorizontalTextPosition(SwingConstants.CENTER);
		btnRequest.setIconTextGap(0);
		btnRequest.setMargin(new Insets(0, 2, 0, 2));
		btnRequest.setName("RequestTOButton");
		btnRequest.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnRequest.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnRequestActionPerformed();
			}

		});
		mainToolBar.add(btnRequest);

		btnUnRequest.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_unissue.png")));
		btnUnRequest.setText("Unrequest");
		btnUnRequest.setToolTipText("Unrequest the Transfer Order");
		btnUnRequest.setHorizontalTextPosition(SwingConstants.CENTER);
		btnUnRequest.setIconTextGap(0);
		btnUnRequest.setMargin(new Insets(0, 2, 0, 2));
		btnUnRequest.setName("UnRequestToButton");
		btnUnRequest.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnUnRequest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnUnRequestActionPerformed();
			}

		});
		mainToolBar.add(btnUnRequest);

		btnIssue.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_out.png")));
		btnIssue.setText("Issue");
		btnIssue.setToolTipText("Issue the Transfer Order");
		btnIssue.setHorizontalTextPosition(SwingConstants.CENTER);
		btnIssue.setIconTextGap(0);
		btnIssue.setMargin(new Insets(0, 2, 0, 2));
		btnIssue.setName("IssueTOButton");
		btnIssue.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnIssue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnIssueActionPerformed();
			}
		});
		mainToolBar.add(btnIssue);

		btnUnIssue.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_unissue.png")));
		btnUnIssue.setText("Unissue");
		btnUnIssue.setToolTipText("Unissue the Transfer Order");
		btnUnIssue.setHorizontalTextPosition(SwingConstants.CENTER);
		btnUnIssue.setIconTextGap(0);
		btnUnIssue.setMargin(new Insets(0, 2, 0, 2));
		btnUnIssue.setName("UnIssueToButton");
		btnUnIssue.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnUnIssue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnUnIssueActionPerformed();
			}
		});
		mainToolBar.add(btnUnIssue);

		btnSave.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/filesystem/disks/disk_gold.png")));
		btnSave.setText("Save");
		btnSave.setToolTipText("Save the Transfer Order");
		btnSave.setHorizontalTextPosition(SwingConstants.CENTER);
		btnSave.setIconTextGap(0);
		btnSave.setMargin(new Insets(0, 2, 0, 2));
		btnSave.setName("SaveTOButton");
		btnSave.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSaveActionPerformed();
			}
		});
		mainToolBar.add(btnSave);

		btnDelete.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/toolbar/others/delete.png")));
		btnDelete.setText("Delete");
		btnDelete.setToolTipText("Delete the Transfer Order");
		btnDelete.setHorizontalTextPosition(SwingConstants.CENTER);
		btnDelete.setIconTextGap(0);
		btnDelete.setMargin(new Insets(0, 2, 0, 2));
		btnDelete.setName("DeleteToButton");
		btnDelete.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDeleteActionPerformed();
			}
		});
		mainToolBar.add(btnDelete);

		btnVoid.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_void.png")));
		btnVoid.setText("Void");
		btnVoid.setToolTipText("Void the Transfer Order");
		btnVoid.setHorizontalTextPosition(SwingConstants.CENTER);
		btnVoid.setIconTextGap(0);
		btnVoid.setMargin(new Insets(0, 2, 0, 2));
		btnVoid.setName("VoidToButton");
		btnVoid.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnVoid.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnVoidActionPerformed();
			}
		});

		mainToolBar.add(btnVoid);

		btnCloseShort.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_close_short.png")));
		btnCloseShort.setText("Close Short");
		btnCloseShort.setToolTipText("Close Short the Transfer Order");
		btnCloseShort.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCloseShort.setIconTextGap(0);
		btnCloseShort.setMargin(new Insets(0, 2, 0, 2));
		btnCloseShort.setName("CloseShortTOButton");
		btnCloseShort.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnCloseShort.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCloseShortActionPerformed();
			}
		});
		mainToolBar.add(btnCloseShort);

		jSeparator1.setOrientation(SwingConstants.VERTICAL);
		jSeparator1.setMaximumSize(new Dimension(10, 50));
		jSeparator1.setName("jSeparator1");
		mainToolBar.add(jSeparator1);

		btnReplenish.setIcon(new ImageIcon(getClass().getResource(
		"/icon24/toolbar/others/replenish.png")));
		btnReplenish.setText("Replenish");
		btnReplenish
		.setToolTipText("Create a Transfer Order using a Wizard to Replenish a Location Group with Inventory.");
		btnReplenish.setHorizontalTextPosition(SwingConstants.CENTER);
		btnReplenish.setIconTextGap(0);
		btnReplenish.setMargin(new Insets(0, 2, 0, 2));
		btnReplenish.setName("TOReplenishButton");
		btnReplenish.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnReplenish.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
					btnReplenishActionPerformed();
				}
		});
		mainToolBar.add(btnReplenish);
		
		btnPutaway.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/toolbar/others/putaway.png")));
		btnPutaway.setText("Putaway");
		btnPutaway
				.setToolTipText("Create a Putaway Transfer Order using a Wizard.");
		btnPutaway.setHorizontalTextPosition(SwingConstants.CENTER);
		btnPutaway.setIconTextGap(0);
		btnPutaway.setMargin(new Insets(0, 2, 0, 2));
		btnPutaway.setName("TOPutawayButton");
		btnPutaway.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnPutaway.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPutawayActionPerformed();
			}
		});
		mainToolBar.add(btnPutaway);
		jSeparator3.setOrientation(SwingConstants.VERTICAL);
		jSeparator3.setMaximumSize(new Dimension(10, 50));
		jSeparator3.setName("jSeparator3");
		mainToolBar.add(jSeparator3);

		btnPick.setIcon(new ImageIcon(getClass().getResource(
				"/module/picking24.png")));
		btnPick.setText("To Pick");
		btnPick.setToolTipText("View this order in Picking");
		btnPick.setName("btnPick");

		btnPick.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPickActionPerformed();
			}
		});
		mainToolBar.add(btnPick);
		
		btnDuplicate.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/documents_new.png")));
		btnDuplicate.setText("Duplicate");
		btnDuplicate
				.setToolTipText("Duplicate the selected Transfer Order.");
		btnDuplicate.setHorizontalTextPosition(SwingConstants.CENTER);
		btnDuplicate.setIconTextGap(0);
		btnDuplicate.setMargin(new Insets(0, 2, 0, 2));
		btnDuplicate.setName("PartToolbarDuplicatebtn");
		btnDuplicate.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnDuplicate
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						btnDuplicateAction();
					}
				});
		mainToolBar.add(btnDuplicate);


		// Popup menu shown by tblItemsMouseClicked; its entries are enabled and disabled there.
		mnuItems.setName("mnuItems");

		mniInsertItem.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/arrowsandnavigation/standardarrows/arrow_right_blue.png")));
		mniInsertItem.setText("Insert Item");
		mniInsertItem.setName("mniInsertItem");
		mniInsertItem
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						mniInsertItemActionPerformed();
					}
				});
		mnuItems.add(mniInsertItem);

		mniAddItem.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/toolbar/others/add.png")));
		mniAddItem.setText("Add Item");
		mniAddItem.setName("mniAddItem");
		mniAddItem
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						mniAddItemActionPerformed();
					}
				});
		mnuItems.add(mniAddItem);

		mniEditItem.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/textanddocuments/documents/document_edit.png")));
		mniEditItem.setText("Edit Item");
		mniEditItem.setName("mniEditItem");
		mniEditItem
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						mniEditItemActionPerformed();
					}
				});
		mnuItems.add(mniEditItem);

		mniFulfillItem.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/status/check_blue.png")));
		mniFulfillItem.setText("Fulfill Item");
		mniFulfillItem.setName("mniFulfillItem");
		mniFulfillItem
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						mniFulfillItemActionPerformed();
					}
				});
		mnuItems.add(mniFulfillItem);

		mniDeleteItem.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/textanddocuments/documents/document_delete.png")));
		mniDeleteItem.setText("Delete Item");
		mniDeleteItem.setName("mniDeleteItem");
		mniDeleteItem
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						mniDeleteItemActionPerformed();
					}
				});
		mnuItems.add(mniDeleteItem);

		jSeparator2.setName("jSeparator2");
		mnuItems.add(jSeparator2);

		mniMoveUp.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png")));
		mniMoveUp.setText("Move Up");
		mniMoveUp.setName("mniMoveUp");
		mniMoveUp
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						mniMoveUpActionPerformed();
					}
				});
		mnuItems.add(mniMoveUp);

		mniMoveDown.setIcon(new ImageIcon(getClass().getResource(
				"/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png")));
		mniMoveDown.setText("Move Down");
		mniMoveDown.setName("mniMoveDown");
		mniMoveDown
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						mniMoveDownActionPerformed();
					}
				});
		mnuItems.add(mniMoveDown);

	}

	// Variables declaration - do not modify
	private FBSplitPane splTOSearch;
	/**
	 * These fields are assigned in initComponents and must not be used before initModule calls it.
	 */
	private TOSearchPanel pnlTOSearch;
	private RefreshTitlePanel pnlTitle;
	private FBTabbedPane tabContent;
	private FBTextField txtNumber;
	private JLookupComboBox cboType;
	private FBLabel txtStatus;
	private FBComboBox<LocationGroupRowData> cboFromLG;
	private JCheckBox chkFromOwner;
	private TOAddressPanel pnlFromAddress;
	private JLookupComboBox cboFromLocation;
	private FBComboBox<LocationGroupRowData> cboToLG;
	private JCheckBox chkToOwner;
	private TOAddressPanel pnlToAddress;
	private FBTextFieldQuantity txtQAQty;
	private PPStringPartNum pnlPart;
	private FBButton btnItemAddMisc;
	private JScrollPane scrItems;
	private JTable2 tblItems;
	private FBSideToolbarButton btnItemEdit;
	private FBSideToolbarButton btnItemFulfill;
	private FBSideToolbarButton btnItemDelete;
	private FBLabel txtDateCreated;
	private FBLabel txtUserName;
	private FBLabel txtDateIssued;
	private FBLabel txtRevision;
	private FBLabel txtDateCompleted;
	private FBLabel txtDateModified;
	private FBDateComboBox calFulfillmentDate;
	private FBDateComboBox calDateConfirmed;
	private FBComboBox<CarrierRowData> cboCarrier;
	private FBComboBox<CarrierServiceRowData> cboCarrierServices;
	private FBTextArea txtNote;
	private MemoPanel pnlMemo;
	private PnlCustomFields pnlCustomFields;
	private JPanel pnlTagOrderHistory;
	private PnlOrderHistory pnlOrderHistory;
	private DropboxPanel pnlDropbox;
	private JToolBar mainToolBar;
	private FBMainToolbarButton btnNew;
	private FBMainToolbarButton btnRequest;
	private FBMainToolbarButton btnUnRequest;
	private FBMainToolbarButton btnIssue;
	private FBMainToolbarButton btnUnIssue;
	private FBMainToolbarButton btnSave;
	private FBMainToolbarButton btnDelete;
	private FBMainToolbarButton btnVoid;
	private FBMainToolbarButton btnCloseShort;
	private FBMainToolbarButton btnReplenish;
	private FBMainToolbarButton btnPutaway;
	private FBMainToolbarButton btnPick;
	private FBMainToolbarButton btnDuplicate;
	private JPopupMenu mnuItems;
	private JMenuItem mniInsertItem;
	private JMenuItem mniAddItem;
	private JMenuItem mniEditItem;
	private JMenuItem mniFulfillItem;
	private JMenuItem mniDeleteItem;
	private JMenuItem mniMoveUp;
	private JMenuItem mniMoveDown;
	// End of variables declaration

/** inner class for all the address sort by address type, then default */
private class SortAddress implements Comparator<Address>{

	/**
	 * Shipping addresses sort first, then main office, then other types. Within the same type, or
	 * between two other types, a default address sorts first. Example: a shipping address against
	 * a billing one gives -1; two billing addresses with only the second default give 1.
	 */
	public int compare(Address o1, Address o2) {
		int result = 0;
		
		if (o1.getType() != o2.getType()) {
			if (o1.getType() == AddressTypeConst.SHIPPING) {
				return -1;
			} else if (o2.getType() == AddressTypeConst.SHIPPING) {
				return 1;
			} else if (o1.getType() == AddressTypeConst.MAIN_OFFICE) {
				return -1;
			} else if (o2.getType() == AddressTypeConst.MAIN_OFFICE) {
				return 1;
			}
		} 
		if (o1.isDefaultFlag()) {
			return -1;
		} else if (o2.isDefaultFlag()){
			return 1;
		}
		return result;
	}

}

}
