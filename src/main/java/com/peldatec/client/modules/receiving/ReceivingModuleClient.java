package com.peldatec.client.modules.receiving;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.client.modules.receiving.dialogs.OptionsDialog;
import com.peldatec.client.modules.receiving.panels.PnlReceivingDetails;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.receiving.panels.ReceivingSearchPanel;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.DropboxModule;
import com.peldatec.eve.modules.ReceivingModule;
import com.dortevia.fbdata.inventory.XoFpo;
import com.dortevia.fbdata.purchasing.PurchaseOrderFPO;
import com.dortevia.fbdata.receiving.ReceiptFpo;
import com.dortevia.fbdata.sales.SalesOrderFPO;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.cell.FBComboCell;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.util.ComponentController;
import com.jidesoft.grid.CellEditorManager;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This module allows the user to receive items.
 *
 *
 */
public class ReceivingModuleClient extends ClientModuleImpl {
	public static final String moduleIconName = "/module/receiving48.png";

	public int menuItemPreferredLocation = 300;

	/** Error message if the module is trying to load an item that no longer exists.  */
	private static final String ITEM_NOT_FOUND = "The specified item no longer exists. It may have been deleted." ;

	/** Members **/
	private String orderNumber; // stores type of order and order# to be used as name for attaching in dropboxPane.

	/**
	 * Class constructor.
	 */
	public ReceivingModuleClient() {
		super();
		setMenuGroup( MenuGroupNameConst.PURCHASING );
	}

	/**
	 * This function returns the report info that is associated with this module. This is used, for instance,
	 * when the detailed report button is selected on the top right corner of the client.
	 */
	@Override
    public HashMap getReportInfo() {
		// Returns an empty map when no receipt is loaded. Otherwise the value is
		// "<receiptID>;<order type name>:<order num>"; for receipt 42 on order 1001 that is "42;"
		// followed by the type's name, ":" and "1001".
		HashMap<String,Object> params = new HashMap<String,Object>();
		
		if( pnlReceivingDetails.getReceiptFPO() != null ) {
			params.put( "receiptID", pnlReceivingDetails.getReceiptID() + ";" + OrderTypeConst.getConstant(pnlReceivingDetails.getOrderTypeID()).getName() + ":" + pnlReceivingDetails.getOrderNum() );
		}

		return params;
	}

	@Override
	protected void initModule() {
		super.initModule();
		defaultHelpPath = "receivingmod";
		// The Po tax-rate row type is edited in table cells with a tax-rate combo, 250 wide. This
		// is registered globally through CellEditorManager before the panels that may use it are
		// built.
		CellEditorManager.registerEditor(TaxRateSearchRowData.Po.class, 
				new FBComboCell(new FBFilterTaxRate(true),TaxRateSearchRowData.getSettings(),"TaxRateCellEditedField",250) );

		initComponents();

		// Add some listeners to the paged search panel so enter and 2 clicks can
		// be used to view items
		pnlReceivingSearch.init( getEveManager(), getModuleName(), "list" );
		pnlReceivingSearch.loadDefault();

		pnlReceivingSearch.getPagedSearchPanel().addMouseListener( new MouseAdapter() {
			@Override
            public void mouseClicked( final MouseEvent evt ) {
				if( evt.getClickCount() == 2 ) {
					loadSelectedData();
				}
			}
		} );

		pnlReceivingSearch.getPagedSearchPanel().addKeyListener( new KeyListener() {
			@Override
            public void keyTyped( final KeyEvent evt ) {
			}

			@Override
            public void keyPressed( final KeyEvent evt ) {
				// Pressing Enter on the search list opens the
				// selected receipt, as a double click does.
				if( evt.getKeyCode() == KeyEvent.VK_ENTER ) {
					loadSelectedData();
				}
			}

			@Override
            public void keyReleased( final KeyEvent evt ) {
			}
		} );

		// The details panel needs the frame, manager and module wired in before the controller and
		// controls are set up below.
		pnlReceivingDetails.setBaseFrame( baseFrame );
		pnlReceivingDetails.setEVEManager( getEveManager() );
		pnlReceivingDetails.setClientModule( this );

		// setup system access security rules
		final boolean reconcileRights = hasAccess( "Receiving-Reconcile" );
		final boolean fulfillRights = hasAccess( "Receiving-Fulfillment" );

		// show the reconcile and fulfill buttons only if the user has the matching rights
		btnReconcile.setVisible( reconcileRights );
		btnFulfill.setVisible( fulfillRights );
		// The separator sits between Reconcile and Fulfill, so it is shown only when both of them
		// are.
		jSeparator1.setVisible( reconcileRights && fulfillRights ); // display the separator only if both buttons are visible as well here

		// initialize the dropbox pane
		pnlDropbox.init(getEveManager(), getModuleName(), hasAccess(DropboxModule.getAccessName(getModuleName(), "Edit")));
		// show the dropboxPane only if dropbox is integrated, this module is associated with it and the user has permission to view dropbox for this module
		if( !DropboxModule.checkIntegrated() || !LogicDropboxClient.isModuleAssociated(getEveManager(), "Receiving") || !hasAccess(DropboxModule.getAccessName(getModuleName(), "View"))){
			invTabbedPane.remove(pnlDropbox);
		}

		GUIProperties.registerComponent( splReceivingSearch, getModuleName() );
		GUIProperties.registerComponent( pnlReceivingDetails, getModuleName() );

		// Starts with all actions disabled until a receipt is loaded.
		enableControls( false );

		// setModified(false) in registerController resets any modification flagged while the
		// controls were being registered.
		registerController();

		// initialize buttons with Keyboard buttons
		registerCtrlKeyEvent( btnReceive, KeyEvent.VK_R );
		registerCtrlKeyEvent( btnReconcile, KeyEvent.VK_E );
		registerCtrlKeyEvent( btnFulfill, KeyEvent.VK_F );
		registerCtrlKeyEvent( btnVoid, KeyEvent.VK_D );

		// Loads saved divider and column settings only after the components are registered above.
		GUIProperties.loadComponents( getModuleName() );
	}

	/**
	 * This function returns the receiving details panel.
	 */
	public PnlReceivingDetails getPnlReceivingDetails() {
		return pnlReceivingDetails;
	}

	/**
	 * This function returns the pnlTitle.
	 */
	public RefreshTitlePanel getPnlTitle() {
		return pnlTitle;
	}

	/**
	 * This function sets the pnlTitle.
	 */
	void setPnlTitle( final RefreshTitlePanel pnlTitle ) {
		this.pnlTitle = pnlTitle;
	}

	public FBMainToolbarButton getBtnReceive() {
		return btnReceive;
	}

	public FBMainToolbarButton getBtnVoid() {
		return btnVoid;
	}

	public FBMainToolbarButton getBtnReconcile() {
		return btnReconcile;
	}

	public FBMainToolbarButton getBtnFulfill() {
		return btnFulfill;
	}

    public String getModuleIconClassPath() {
		return moduleIconName;
	}

    public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}

	/** This function sets the ReceivingSearch panel to display different document types */
	public void setReceivingSearchPanel(final ReceivingSearchPanel pnlReceivingSearch) {
		this.pnlReceivingSearch = pnlReceivingSearch;
	}

	@Override
	public boolean activateModule() {
		// When disconnected, nothing is refreshed and false is returned without calling the
		// superclass.
		if( getEveManager().isConnected() ) {
			// call superclass function to ensure isInitialized() is properly
			// returned.
			super.activateModule();
			if( isInitialized() ) {
				// Refreshes only after a successful initialisation. showLoadException still runs
				// either way.
				pnlReceivingSearch.executeSearch(); // refresh the list when the module activate
				pnlReceivingDetails.enableControls(); // re-enable buttons in case we've just logged back in
			}
			showLoadException();

			return isInitialized();
		} else {
			return false;
		}
	}

    public boolean hasOptions() {
		return true;
	}

	/**
	 * Shows the receiving OptionsDialog if the user has access rights, otherwise shows an error message.
	 */
    public void showOptions() {
		if( hasAccess( ReceivingModule.ACCESS_OPTIONS ) ) {
			final OptionsDialog optionsDialog = new OptionsDialog( getEveManager() );
			optionsDialog.setLocationRelativeTo( this );
			optionsDialog.execute();
		} else {
			UtilGui.showErrorMessageDialog( "You need access rights to set these options.", "Insufficient Rights" );
		}
	}

	/**
	 * This function registers the controller.
	 */
	private void registerController() {
		final ComponentController controller = getController();
		pnlReceivingDetails.registerController( controller );
		controller.setModified( false );
	}

	/**
	 * This function returns the toolbar.
	 */
    public JToolBar getToolBar() {
		return mainToolBar;
	}

	/**
	 * This function returns the error message associated with the error code in the event passed in.
	 */
	@Override
	protected String getErrorMessage( final EVEvent event ) {
		String message;
		switch( event.getInt( "errorCode" ) ) {
			// Known server error codes are mapped to user messages here. Any other code uses the
			// superclass text. Code 1 yields ITEM_NOT_FOUND, which handleException compares
			// against.
			case -16631491:
				message = "Serial number `{0}` already exists for this part.";
				break;

			case -16631488:
				final StringBuilder msg = new StringBuilder( "You have selected an incompatible location." );

				// if the client sent a location cache list, then notify the user
				// that the list has been updated
				if( event.getTable( "Location Table" ) != null ) {
					msg.append( " The choice of locations has now been limitted to compatible entries." );
				}

				msg.append( " Please select a new location, and save again." );
				message = msg.toString();
				break;

			case 1:
				message = ITEM_NOT_FOUND;
				break;

			case 13:
				message = "It appears that the specified item has already been received.";
				break;

			default:
				message = super.getErrorMessage( event );
		}

		return message;
	}

	public void enableControls( final boolean enable ) {
		// Every action needs both enable and the matching right. The dropbox is instead enabled
		// only by whether a receipt is loaded.
		pnlReceivingDetails.enableControls( enable && hasAccess( "Receiving-Receive" ) );
		btnReceive.setEnabled( enable && hasAccess( "Receiving-Receive" ) );
		btnFulfill.setEnabled( enable && hasAccess( "Receiving-Fulfillment" ) );
		btnReconcile.setEnabled( enable && hasAccess( "Receiving-Reconcile" ) );
		btnVoid.setEnabled( enable && hasAccess( "Receiving-Void" ) );

		pnlDropbox.setEnabled( pnlReceivingDetails.getReceiptFPO() != null );
	}

	public boolean handleEvent( final EVEvent event ) {
		boolean success = false;
		final int msgType = event.getMessageType();

		switch( msgType ) {
		}

		return success;
	}

	/** This function gets the module's name. */
	@Override
    public String getModuleName() {
		return "Receiving";
	}

	/** This function returns the selected ID. */
	@Override
	public int getObjectId() {
		// 0 means no receipt is loaded; the null check allows calls before initComponents has run.
		if( pnlReceivingDetails != null && pnlReceivingDetails.getReceiptFPO() != null ) {
			return pnlReceivingDetails.getReceiptID();
		} else {
			return 0;
		}
	}

	/** This function displays the refresh message. */
	public void showReloadMessage() {
		pnlTitle.showReloadMessage( true, this );
		// disable all action buttons until the data is reloaded
		btnReceive.setEnabled( false );
		btnReconcile.setEnabled( false );
		btnVoid.setEnabled( false );
		btnFulfill.setEnabled( false );

		pnlReceivingDetails.getBtnItemVoid().setEnabled( false );
		pnlReceivingDetails.getBtnItemReconcile().setEnabled( false );
		pnlReceivingDetails.getBtnItemReceive().setEnabled( false );
		pnlReceivingDetails.getBtnItemFulfill().setEnabled( false );
		pnlReceivingDetails.getBtnItemHold().setEnabled( false );
	}

	/** This function queries the database to get all the data. */
	@Override
    public void loadData( final int objectID ) {
		loadReceipt( objectID );
		getController().setModified( false );
	}

	/**
	 * This function loads the receipt that is selected in the search list.
	 */
	protected void loadSelectedData() {
		final int receiptID = pnlReceivingSearch.getSelectedID();

		// A negative selected id means nothing is selected in the search list.
		if( receiptID < 0 ) {
			UtilGui.showMessageDialog( "Select an order to be received.", "No Order Selected", JOptionPane.ERROR_MESSAGE );
			return;
		}

		// The receipt is loaded only if saveAnyChanges lets the caller proceed. After loading, the
		// modified flag is reset.
		if( saveAnyChanges( JOptionPane.YES_NO_CANCEL_OPTION ) ) {
			loadReceipt( receiptID );
			getController().setModified( false );
		}
	}

	/** This function executes the search again. */
	@Override
    public void executeSearch() {
		pnlReceivingSearch.executeSearch();
	}

	/**
	 * This function executes a getReceiptDetails message on the database to get the receipt for the specified
	 * PurchaseOrderID.
	 */
	public void loadReceiptForPO( final int poID ) {
		// All the loadReceiptFor* methods send the same getReceiptDetails request keyed by a
		// different field. They pass showErrors=false, so an error reply just clears the module.
		final EVEvent request = getEveManager().createRequest( getModuleName(), "getReceiptDetails" );
		request.add( "Purchase Order", poID );
		final EVEvent response = getEveManager().sendAndWait( request );
		handleLoadResponse( response, false );
	}

	/**
	 * This function executes a getReceiptDetails message on the database to get the receipt for the
	 * specified xoID.
	 */
	public void loadReceiptForXO( final int xoID ) {
		final EVEvent request = getEveManager().createRequest( getModuleName(), "getReceiptDetails" );
		request.add( "TO", xoID );
		final EVEvent response = getEveManager().sendAndWait( request );
		handleLoadResponse( response, false );
	}

	/**
     * This function executes a getReceiptDetails
     * message on the database to get the receipt for the specified soID.
	 */
    public void loadReceiptForSO( final int soId ) {
        EVEvent request = getEveManager().createRequest(getModuleName(),"getReceiptDetails");
        request.add( "Sales Order", soId );

        EVEvent response = getEveManager().sendAndWait( request );
        handleLoadResponse( response, false );
    }

	/** Calls loadReceipt( receiptID,true) */
	public void loadReceipt( final int receiptID ) {
		loadReceipt( receiptID, true );
	}

	/**
	 * This function queries the database with the specified receipt ID.
	 *
	 * @param showErrors true to show error messages.
	 */
	public void loadReceipt( final int receiptID, final boolean showErrors ) {
		// The reload warning is cleared first so that a fresh load is not blocked by a stale one.
		pnlTitle.clearReloadMessage();

		final EVEvent request = getEveManager().createRequest( getModuleName(), "getReceiptDetails" );
		request.add( "ReceiptID", receiptID );

		final EVEvent response = getEveManager().sendAndWait( request );
		handleLoadResponse( response, showErrors );
	}

	/**
	 * This function processes the loading response.
	 */
	private void handleLoadResponse( final EVEvent response , boolean showErrors) {
		final int msgType = response.getMessageType();

		switch( msgType ) {
			// 102 is the success reply and 201 the error reply; any other message type is ignored.
			case MesgConst.MSG_RESPONSE:
				final int orderType = response.getInt( "OrderType" );
				// save the current columns settings before redistributing them.
				pnlReceivingDetails.saveGUISettings();

				final ReceiptFpo receiptFPO = ( ReceiptFpo )response.getObject( "Receipt" );
				orderNumber = "Receipt " + receiptFPO.getId();
				
				// orderNumber was first set to "Receipt <id>" above; each known order type
				// replaces it with "PO", "SO" or "TO" plus the order number, so the dropbox tab
				// files attachments under the order. Any other type keeps the receipt form.
				switch (OrderTypeConst.getConstant(orderType)) {
				case PO:
					final PurchaseOrderFPO poFpo = ( PurchaseOrderFPO )response.getObject( "Purchase Order" );
					// If the user may not see the PO's location group,
					// userHasAccessToLocationGroup has already cleared the module and shown the
					// error. Returning here skips setReceiptFPO and everything below, so no part
					// of the refused receipt is ever loaded.
					if ( !userHasAccessToLocationGroup(poFpo.getLocationGroupId())){
						return;
					}

					pnlReceivingDetails.loadPO( poFpo );
					pnlReceivingDetails.setVendor( response.getString( "Vendor Name" ), poFpo.getVendorId(), orderType );
					
					orderNumber = "PO " + poFpo.getNum();
					pnlTitle.setDetails( "Purchase Order " + poFpo.getNum() );
					break;

				case SO:
					final SalesOrderFPO soRecord = ( SalesOrderFPO )response.getObject( "Sales Order" );
					// The same location group check as for POs. Transfer orders get no such check
					// in this method.
					if( !userHasAccessToLocationGroup(soRecord.getLocationGroupId())){
						return;
					}
                    pnlReceivingDetails.loadSO( soRecord );
                    pnlReceivingDetails.setVendor(response.getString("Vendor Name"), soRecord.getCustomerId(), orderType);
                    
                    orderNumber = "SO " + soRecord.getNum();
                    pnlTitle.setDetails( "Sales Order " + soRecord.getNum() );
					break;

				case TO:
					final XoFpo toFPO = ( XoFpo )response.getObject( "TO" );
					pnlReceivingDetails.loadTO( toFPO );
					// For transfer orders, the destination location group fills the vendor slot
					// and the source group fills the buyer slot.
					pnlReceivingDetails.setVendor( response.getString( "toLocationGroup" ), toFPO.getShipToLGId(), orderType );
					pnlReceivingDetails.setPOBuyer( response.getString( "fromLocationGroup" ) );
					
					orderNumber = "TO " + toFPO.getNum();
					pnlTitle.setDetails( "Transfer Order " + toFPO.getNum() );
					break;

				default:
					break;
				}

				pnlReceivingDetails.setReceiptFPO( receiptFPO );
				pnlReceivingDetails.loadLineItems( ( ArrayList )response.getObject( "ReceiptItemDetails" ));
				pnlReceivingDetails.setReceiptType( receiptFPO.getTypeId() );
				// Controls are reset and disabled before the toolbar states are worked out from
				// the receipt status below.
				pnlReceivingDetails.clearInputs();
				pnlReceivingDetails.enableControls( false );
				// the buttons (reconcile and receive and DateReceived) are enabled depending on the status of the receipt record
				boolean receiveFlag = false;
				boolean reconcileFlag = false;
				boolean fulfillFlag = false;
				boolean voidFlag = pnlReceivingDetails.canVoid() && hasAccess( "Receiving-Void" );

				// The status only decides which actions are allowed: 10 allows receive, reconcile
				// and fulfill; 20 allows receive and fulfill; 30 allows reconcile and fulfill. Any
				// other status allows none of these, and only Void can then be enabled.
				switch (receiptFPO.getStatusId()){
				case 10:
					receiveFlag = true;
					reconcileFlag = true;
					fulfillFlag = true;
					break;

				case 20:
					receiveFlag = true;
					fulfillFlag = true;
					break;

				case 30:
					reconcileFlag = true;
					fulfillFlag = true;
					break;
					
				default:
					break;
				}
				// Controls are disabled if the receipt type doesn't allow the function.
				final int receiptTypeID = receiptFPO.getTypeId();
				// The receipt type narrows this further. Type 10 allows both receive and
				// reconcile, 20 allows only receive and 30 only reconcile. Fulfill needs both, so
				// it can only be enabled for type 10; for example, status 10 with type 20 leaves
				// Fulfill disabled.
				boolean allowReceive= receiptTypeID == 10 || receiptTypeID == 20;
				boolean allowReconcile= receiptTypeID == 10 || receiptTypeID == 30;
				
				btnReceive.setEnabled( receiveFlag && allowReceive && hasAccess( "Receiving-Receive" ) );
				// Unlike Receive, Reconcile and Fulfill are not checked against access rights
				// here. Their visibility was set from access rights in initModule.
				btnReconcile.setEnabled( reconcileFlag && allowReconcile);
				btnFulfill.setEnabled( fulfillFlag && allowReceive && allowReconcile);
				btnVoid.setEnabled( voidFlag );
				
				//load dropbox pane if selected as the tab pane which was formed only for integrated CMs who have given permission for the user for this module.
				if(invTabbedPane.indexOfComponent(pnlDropbox) == invTabbedPane.getSelectedIndex()){
					pnlDropbox.loadData(orderNumber);
				}
				pnlDropbox.setEnabled(hasAccess(DropboxModule.getAccessName(getModuleName(), "View")));

				// The panel re-enables its own item buttons last, after the receipt, lines and
				// type have been set.
				pnlReceivingDetails.enableControls();
				break;
				
			case MesgConst.MSG_EXCEPTION:
				if (showErrors) {
					handleException(response);
                    
                } else {
					// With showErrors false, an error reply only clears the module and shows no
					// message.
					clearModule();
				}
				break;

			default:
				break;
		}
	}
	
	/**
	 * Returns false only when the group is missing from the user's LOCATION_GROUP list but is
	 * found in LOCATION_GROUP_ALL. In that case the module is also cleared, switched to edit mode
	 * 20, the search is refreshed and an access-denied load exception is shown. A group id that is
	 * in neither list returns true, so loading goes on.
	 */
	private boolean userHasAccessToLocationGroup(int locationGroupId) {
		boolean containsLG = false;
		List<LocationGroupImpl> rowDataList = ( List<LocationGroupImpl>)getEveManager().getCacheFBData().getList(CacheListTypeConst.LOCATION_GROUP);
		for (LocationGroupImpl data:rowDataList){
			if (data.getId() == locationGroupId){
				containsLG = true;
				break;
			}
		}
		
		if (!containsLG){
			// The group name from the full cache is only used to fill the access-denied message.
			LocationGroupImpl locationGroup = (LocationGroupImpl)getEveManager().getCacheFBData().getData(CacheListTypeConst.LOCATION_GROUP_ALL, locationGroupId);
			if (locationGroup != null){
				clearModule();
				setLoadException( new ExceptionMainFree( CodeObjectConst.RECEIPT, CodeErrorConst.CLIENT_OUT_OF_DATE, CodeObjectConst.RECEIPT, CodeErrorConst.ACCESS_DENIED, new Object[]{locationGroup.getLocationGroupName(), "location group"}) );
                setEditMode( MODE_DISABLED );
                executeSearch();
                enableControls( false );
                showLoadException();
                return false;
			}
		}
		return true;
	}


	@Override
	public boolean handleException( final EVEvent event ) {
		boolean handled = false;

		if( event.getMessageType() != MesgConst.MSG_EXCEPTION ) {
			return false;
		}

		final int errorCode = event.getInt( "errorCode" );
		final String message = retrieveErrorMessage( event );

		// This path is taken only for a non-throwable error whose text matches ITEM_NOT_FOUND.
		// getErrorMessage produces that text for error code 1, or a superclass mapping may produce
		// the same text. The module is cleared only for code 1; other codes keep their fields but
		// still show the not-found load exception.
		if( !event.getBoolean( "isThrowable" ) && message.equals( ITEM_NOT_FOUND ) ) {
			setLoadException( new ExceptionMainFree( CodeObjectConst.RECEIPT, CodeErrorConst.CLIENT_OUT_OF_DATE, CodeObjectConst.RECEIPT, CodeErrorConst.NOT_FOUND, new Object[0] ) );
			showLoadException();

			if( errorCode == 1 ) {
				clearModule();
			}
			handled = true;
		}

		// Any error not handled above, and any 201 event, falls through to the superclass. Events
		// with a message type other than 201 return false straight away.
		return handled || super.handleException( event );
	}

	/**
	 * This function receives all items of the current receipt. This function is called when the user presses the Receive button on
	 * the toolbar.
	 */
	protected boolean sendReceiptData() {
		return pnlReceivingDetails.receiveAllItems();
	}

	/**
	 * This function clears the module i.e. the console window.
	 */
	private void clearModule() {
		// Resets the title, fields, all actions, the modified flag and the dropbox, so no data
		// from the previous receipt remains.
		pnlTitle.setDetails( "" );
		pnlTitle.clearReloadMessage();
		pnlReceivingDetails.clearFields();
		pnlReceivingDetails.enableControls( false );
		enableControls( false );
		getController().setModified( false );
		pnlDropbox.clearData();

	}

	/**
	 * This function is called when we're closing the module. At this time we shall:
	 * <ol>
	 * <li>save the current GUI settings: dividers and columns widths and positions</li>
	 * <li>clear the module data, if connected and the GUI is initialized</li>
	 * </ol>
	 */
	@Override
	public boolean closeModule() {
		// Settings are saved even when disconnected. Data is cleared only when connected and
		// initialised.
		GUIProperties.saveComponents( getModuleName() );

		if( getEveManager().isConnected() && isInitialized() ) {
			clearModule();
		}

		return super.closeModule();
	}

	/**
	 * This function is called when we're about to leave the current receipt. If there are unsaved
	 * changes, the user is asked whether to receive them first. If the user decides to cancel then we'll return false here so the caller can safely stop
	 * processing before anything happens.
	 */
	@Override
	public boolean checkForSave() {
		return saveAnyChanges( JOptionPane.YES_NO_CANCEL_OPTION );
	}

	/**
	 * This function checks if the data has changed and prompts the user to save the changes (if any exist). Returns false if the caller should not
	 * proceed. The optionType is one of the JOptionPane.xxx_xxx_OPTION e.g. JOptionPane.OK_CANCEL...
	 */
	protected boolean saveAnyChanges( final int optionType ) {
		boolean proceed = true;

		// No prompt is shown while the reload warning is up, so a stale receipt never asks to be
		// received. In that case the caller proceeds and unsaved edits are dropped.
		if( !pnlTitle.isWarningDisplayed() && getController().isModified() ) {
			final String msg = "Changes have been made to this receipt.\nStatus changes have already been saved, but any other change will be lost unless the items are received or reconciled.\nWould you like to receive the entire order to preserve your unsaved changes?";
			final int result = UtilGui.showConfirmDialog( msg, "Receive Items?", optionType );

			// && binds tighter than ||, so this stops on Cancel, or on Yes when receiving fails.
			// Answering No proceeds and discards the unsaved changes.
			if( result == JOptionPane.CANCEL_OPTION || result == JOptionPane.YES_OPTION && !sendReceiptData() ) {
				proceed = false;
			}
		}

		return proceed;
	}

	private void btnReconcileActionPerformed() {
		pnlReceivingDetails.reconcileAllItems();
	}

	private void btnFulfillActionPerformed() {
		pnlReceivingDetails.fulfillAllItems();
	}

	private void btnVoidActionPerformed() {
		pnlReceivingDetails.voidAllItems();
	}

	private void btnReceiveActionPerformed() {
		sendReceiptData();
	}

	private void viewButtonActionPerformed() {
		loadSelectedData();
	}

	private void invTabbedPaneStateChanged() {
		//load dropbox pane if selected as the tab pane which was formed only for integrated CMs who have given permission for the user for this module.
		if( pnlReceivingDetails.getReceiptFPO() != null && invTabbedPane.indexOfComponent(pnlDropbox) == invTabbedPane.getSelectedIndex()){
			pnlDropbox.loadData(orderNumber);
		}
	}

	private void formComponentShown() {
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
		splReceivingSearch = new FBSplitPane();
		leftPanel = new JPanel();
		pnlSearchTitle = new IconTitleBorderPanel();
		searchPanel = new JPanel();
		pnlReceivingSearch = new ReceivingSearchPanel();
		searchButtonPanel = new JPanel();
		viewButton = new JButton();
		rightPanel = new JPanel();
		pnlTitle = new RefreshTitlePanel();
		contentPanel = new JPanel();
		itemDetailsPanel = new JPanel();
		invTabbedPane = new FBTabbedPane();
		generalPanel = new JPanel();
		pnlReceivingDetails = new PnlReceivingDetails();
		pnlDropbox = new DropboxPanel();
		mainToolBar = new JToolBar();
		btnReceive = new FBMainToolbarButton();
		btnVoid = new FBMainToolbarButton();
		btnReconcile = new FBMainToolbarButton();
		jSeparator1 = new JSeparator();
		btnFulfill = new FBMainToolbarButton();

		//======== this ========
		setName("this");
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				formComponentShown();
			}
		});
		setLayout(new BorderLayout());

		//======== splReceivingSearch ========
		{
			splReceivingSearch.setDividerLocation(220);
			splReceivingSearch.setForeground(Color.black);
			splReceivingSearch.setOneTouchExpandable(true);
			splReceivingSearch.setFocusable(false);
			splReceivingSearch.setName("splReceivingSearch");

			//======== leftPanel ========
			{
				leftPanel.setMinimumSize(new Dimension(1, 1));
				leftPanel.setPreferredSize(new Dimension(215, 67));
				leftPanel.setName("leftPanel");
				leftPanel.setLayout(new BorderLayout());

				//======== pnlSearchTitle ========
				{
					pnlSearchTitle.setTitle("Search");
					pnlSearchTitle.setType(IconTitleBorderPanel.IconConst.Search);
					pnlSearchTitle.setName("pnlSearchTitle");
					pnlSearchTitle.setLayout(new GridBagLayout());
					((GridBagLayout)pnlSearchTitle.getLayout()).columnWidths = new int[] {0, 0};
					((GridBagLayout)pnlSearchTitle.getLayout()).rowHeights = new int[] {0, 0};
					((GridBagLayout)pnlSearchTitle.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
					((GridBagLayout)pnlSearchTitle.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

					//======== searchPanel ========
					{
						searchPanel.setName("searchPanel");
						searchPanel.setLayout(new BorderLayout());

						//---- pnlReceivingSearch ----
						pnlReceivingSearch.setName("pnlReceivingSearch");
						searchPanel.add(pnlReceivingSearch, BorderLayout.CENTER);

						//======== searchButtonPanel ========
						{
							searchButtonPanel.setBorder(null);
							searchButtonPanel.setName("searchButtonPanel");
							searchButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 5));

							//---- viewButton ----
							viewButton.setMnemonic('i');
							viewButton.setText("View");
							viewButton.setToolTipText("View the selected order");
							viewButton.setName("ReceivingSearchViewbtn");
							viewButton.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent e) {
									viewButtonActionPerformed();
								}
							});
							searchButtonPanel.add(viewButton);
						}
						searchPanel.add(searchButtonPanel, BorderLayout.SOUTH);
					}
					pnlSearchTitle.add(searchPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
				}
				leftPanel.add(pnlSearchTitle, BorderLayout.CENTER);
			}
			splReceivingSearch.setLeftComponent(leftPanel);

			//======== rightPanel ========
			{
				rightPanel.setMinimumSize(new Dimension(1, 1));
				rightPanel.setName("rightPanel");
				rightPanel.setLayout(new BorderLayout());

				//---- pnlTitle ----
				pnlTitle.setBorder(new EtchedBorder());
				pnlTitle.setModuleTitle("Receiving:");
				pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/receiving32.png")));
				pnlTitle.setName("pnlTitle");
				rightPanel.add(pnlTitle, BorderLayout.NORTH);

				//======== contentPanel ========
				{
					contentPanel.setName("contentPanel");
					contentPanel.setLayout(new BorderLayout());

					//======== itemDetailsPanel ========
					{
						itemDetailsPanel.setPreferredSize(new Dimension(10, 325));
						itemDetailsPanel.setName("itemDetailsPanel");
						itemDetailsPanel.setLayout(new BorderLayout());

						//======== invTabbedPane ========
						{
							invTabbedPane.setName("invTabbedPane");
							invTabbedPane.addChangeListener(new ChangeListener() {
								@Override
								public void stateChanged(ChangeEvent e) {
									invTabbedPaneStateChanged();
								}
							});

							//======== generalPanel ========
							{
								generalPanel.setName("generalPanel");
								generalPanel.setLayout(new BorderLayout());

								//---- pnlReceivingDetails ----
								pnlReceivingDetails.setFont(new Font("Dialog", Font.PLAIN, 11));
								pnlReceivingDetails.setName("pnlReceivingDetails");
								generalPanel.add(pnlReceivingDetails, BorderLayout.CENTER);
							}
							invTabbedPane.addTab("General", null, generalPanel, "");

							//---- pnlDropbox ----
							pnlDropbox.setName("pnlDropbox");
							invTabbedPane.addTab("Dropbox", new ImageIcon(getClass().getResource("/other/dropbox-module-logo16.png")), pnlDropbox);
						}
						itemDetailsPanel.add(invTabbedPane, BorderLayout.CENTER);
					}
					contentPanel.add(itemDetailsPanel, BorderLayout.CENTER);
				}
				rightPanel.add(contentPanel, BorderLayout.CENTER);
			}
			splReceivingSearch.setRightComponent(rightPanel);
		}
		add(splReceivingSearch, BorderLayout.CENTER);

		//======== mainToolBar ========
		{
			mainToolBar.setFloatable(false);
			mainToolBar.setRollover(true);
			mainToolBar.setName("mainToolBar");

			//---- btnReceive ----
			btnReceive.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/receive.png")));
			btnReceive.setText("Receive");
			btnReceive.setToolTipText("Receive the current order.");
			btnReceive.setHorizontalTextPosition(SwingConstants.CENTER);
			btnReceive.setIconTextGap(0);
			btnReceive.setMargin(new Insets(0, 2, 0, 2));
			btnReceive.setName("ReceivingToolbarReceivebtn");
			btnReceive.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnReceive.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnReceiveActionPerformed();
				}
			});
			mainToolBar.add(btnReceive);

			//---- btnVoid ----
			btnVoid.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_void.png")));
			btnVoid.setText("Void");
			btnVoid.setToolTipText("Void the current order.");
			btnVoid.setHorizontalTextPosition(SwingConstants.CENTER);
			btnVoid.setIconTextGap(0);
			btnVoid.setMargin(new Insets(0, 2, 0, 2));
			btnVoid.setName("ReceivingToolbarVoidbtn");
			btnVoid.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnVoid.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnVoidActionPerformed();
				}
			});
			mainToolBar.add(btnVoid);

			//---- btnReconcile ----
			btnReconcile.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/reconcile.png")));
			btnReconcile.setText("Reconcile");
			btnReconcile.setToolTipText("Reconcile the current order.");
			btnReconcile.setHorizontalTextPosition(SwingConstants.CENTER);
			btnReconcile.setIconTextGap(0);
			btnReconcile.setMargin(new Insets(0, 2, 0, 2));
			btnReconcile.setName("ReceivingToolbarReconcilebtn");
			btnReconcile.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnReconcile.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnReconcileActionPerformed();
				}
			});
			mainToolBar.add(btnReconcile);

			//---- jSeparator1 ----
			jSeparator1.setOrientation(SwingConstants.VERTICAL);
			jSeparator1.setMaximumSize(new Dimension(10, 50));
			jSeparator1.setName("jSeparator1");
			mainToolBar.add(jSeparator1);

			//---- btnFulfill ----
			btnFulfill.setIcon(new ImageIcon(getClass().getResource("/icon24/status/check_blue.png")));
			btnFulfill.setText("Fulfill");
			btnFulfill.setToolTipText("Fulfill the current order (Receive and Reconcile)");
			btnFulfill.setHorizontalTextPosition(SwingConstants.CENTER);
			btnFulfill.setIconTextGap(0);
			btnFulfill.setMargin(new Insets(0, 2, 0, 2));
			btnFulfill.setName("ReceivingToolbarFulfillbtn");
			btnFulfill.setVerticalTextPosition(SwingConstants.BOTTOM);
			btnFulfill.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnFulfillActionPerformed();
				}
			});
			mainToolBar.add(btnFulfill);
		}
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private FBSplitPane splReceivingSearch;
	private JPanel leftPanel;
	private IconTitleBorderPanel pnlSearchTitle;
	private JPanel searchPanel;
	private ReceivingSearchPanel pnlReceivingSearch;
	private JPanel searchButtonPanel;
	private JButton viewButton;
	private JPanel rightPanel;
	private RefreshTitlePanel pnlTitle;
	private JPanel contentPanel;
	private JPanel itemDetailsPanel;
	private FBTabbedPane invTabbedPane;
	private JPanel generalPanel;
	private PnlReceivingDetails pnlReceivingDetails;
	private DropboxPanel pnlDropbox;
	private JToolBar mainToolBar;
	private FBMainToolbarButton btnReceive;
	private FBMainToolbarButton btnVoid;
	private FBMainToolbarButton btnReconcile;
	private JSeparator jSeparator1;
	private FBMainToolbarButton btnFulfill;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
