/*
 * Shows inventory quantities for one part or product and, optionally, a short list of the next
 * open orders for a part. A caller sets the EVEManager and then calls refresh or refreshByProduct,
 * which store the id and go through doRefresh. doRefresh checks the id and the manager, then may
 * query quantities through queryNumbers and then runs the next-orders search in queryOrders. The
 * constructor flags decide which labels, border, group table and order list are visible. The
 * detail button opens a QtyDialog that gets this panel, and init lets a second panel copy this
 * panel's state.
 */
package com.peldatec.common.swing.inventory.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.po.data.OnOrderItemsSearchRowData;
import com.peldatec.common.swing.inventory.dialogs.QtyDialog;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.OnOrderItemsSearch;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.peldatec.eve.event.MesgConst;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Displays on-hand, allocated, available, and on-order quantities for a part.
 */
public class QtyPanel extends javax.swing.JPanel
{
	/**
	 * Constructor.
	 */
	public QtyPanel()
	{
		// With no EVEManager the panel shows nothing and keeps its detail button disabled until
		// setEveManager is called and a refresh finds an id; it shows detail and a border, with no
		// groups or order list.
		this( null, true, true, false, false );
		// This is set after the chained constructor has finished, so only panels built this way
		// have the flag. Another panel's init reads it to decide whether to query quantities again
		// or keep the copied text.
		alwaysRefreshNumbers = true;
	}

	/**
	 * Constructor.
	 */
	public QtyPanel( EVEManager em, boolean showDetail, boolean showBorder )
	{
		// Same as the full constructor with the group table and the next-orders list turned off.
		this( em, showDetail, showBorder, false, false );
	}

	/**
	 * Creates new QtyPanel
	 */
	public QtyPanel( EVEManager em, boolean showDetail, boolean showBorder, boolean showGroups, boolean showOnOrder )
	{
		// showOnOrder is not kept in a field; the visibility of the next-orders controls set below
		// stands in for it, and queryOrders checks that visibility.
		eveManager = em;
		this.showDetail = showDetail;
		this.showBorder = showBorder;
		this.showGroups = showGroups;

		// Components must exist before the flags are applied, since every step below touches them.
		initComponents();
		// The button stays disabled until doRefresh finds a nonzero id and a registered manager.
		detailButton.setEnabled( false );
		// The names and types below both have nine entries. Keep them paired and in step with the
		// rows of the server's "QuantityLGList" response.
		groupTable.setColumnNames( new String[] { "Group", "On Hand", "Allocated", "Not Available", "Available For Sale", "On Order", "Committed", "Available To Pick", "Short" } );
		groupTable.setColumnTypes( new Class[] { String.class, Number.class, Number.class, Number.class, Number.class, Number.class, Number.class, Number.class, Number.class } );

		lblNextOrders.setVisible( showOnOrder );
		pnlNextOrders.setVisible( showOnOrder );
		pnlNextOrders.setMaxDisplayItems( 5 );
		boLabel.setToolTipText( "Quantity needed to fulfill demand." );
		// Runs once the flags are stored, because enableControls reads showBorder, showDetail and
		// showGroups.
		enableControls();
	}

	//--------------------------------------------------------------------------
	//
	//  Helper methods
	//
	//--------------------------------------------------------------------------

	/**
	 * Enables or hides controls based on control settings.
	 */
	private void enableControls()
	{
		// A false flag adds no border here and does not remove one that is already set.
		if( showBorder ) setBorder( new TitledBorder( "Inventory" ) );

		// Only hides labels. A later call with showDetail true, as init makes, leaves labels
		// hidden by an earlier call hidden. On Hand, Available For Sale, Drop Ship and Available
		// To Pick always stay visible.
		if( !showDetail )
		{
			cmtLabel.setVisible( false );
			committedLabel.setVisible( false );
			allocLabel.setVisible( false );
			allocatedLabel.setVisible( false );
			notAvlLabel.setVisible( false );
			notAvailLabel.setVisible( false );
			onOrdLabel.setVisible( false );
			onOrderLabel.setVisible( false );
			backOrderedLabel.setVisible( false );
			boLabel.setVisible( false );
		}

		// Unlike the detail labels, the group table is shown or hidden on every call, so setting
		// showGroups and calling this again takes effect both ways.
		if( showGroups )
		{
			groupScrollPane.setVisible( true );
		}
		else groupScrollPane.setVisible( false );
	}

	/**
	 * Sets the EVEManager for this panel so it knows how to make requests.
	 */
	public void setEveManager( EVEManager em )
	{
		eveManager = em;
	}

	/**
	 * Clears the quantity data displayed but does not turn off the controls.
	 */
	public void clearData()
	{
		// partId and productId are left as they are, so a later doRefresh queries the same item
		// again.
		onHandLabel.setText( "" );
		allocatedLabel.setText( "" );
		availableLabel.setText( "" );
		backOrderedLabel.setText( "" );
		notAvailLabel.setText( "" );
		committedLabel.setText( "" );
		lblAvailToPick.setText( "" );
		onOrderLabel.setText( "" );
		onOrderLabel.setToolTipText( "" );
		allocatedLabel.setToolTipText( "" );
		txtExtraAvailable.setText( "" );
		// Empties the group table and passes false for the second argument, as queryNumbers does.
		groupTable.setTableData( new ArrayList( 0 ), false );
	}

	/**
	 * Refreshes the panel for the current part or product.
	 * 
	 * @param refreshNumbers whether to query the quantities again
	 */
	public void doRefresh( boolean refreshNumbers )
	{
		// Nothing is queried when both ids are zero, when there is no manager, or when the manager
		// is not registered. The labels keep whatever they showed before.
		if( ( partId == 0 && productId == 0 ) || eveManager == null || !eveManager.isRegistered() )
		{
			detailButton.setEnabled( false );
			return;
		}
		// The button is enabled only past the checks above, so the detail dialog always opens for
		// a real id.
		detailButton.setEnabled( true );

		if( refreshNumbers )
		{
			// A false argument keeps the label text, for example text copied by init, and skips
			// the server round trip.
			queryNumbers();
		}
		// The order search runs even when refreshNumbers is false, so the order list is always
		// reloaded.
		queryOrders();
	}

	/**
	 * Search for the next five orders for the part.
	 */
	private void queryOrders()
	{
		// Only a part id starts the search. After refreshByProduct, partId is 0, so the list keeps
		// its earlier rows. Visibility here reflects the constructor's showOnOrder argument.
		if( partId > 0 && pnlNextOrders != null && pnlNextOrders.isVisible() )
		{
			// The search panel is set up again on every call, then gets its saved GUI settings,
			// the part filter, a run of the search and a save of the settings, in that order.
			pnlNextOrders.init( OnOrderItemsSearchRowData.getSettings(), eveManager, "dateScheduledFulfillment", "Purchase Order", "getNextPartOrder", "Purchase Order", "getNextPartOrder" );
			// Reapplied after init, which may reset the limit of five rows set in the constructor.
			pnlNextOrders.setMaxDisplayItems( 5 );
			pnlNextOrders.loadGUISettings();
			pnlNextOrders.addFilter( "partID", Integer.valueOf( partId ) );
			pnlNextOrders.executeSearch();
			pnlNextOrders.saveGUISettings();
		}
	}

	/**
	 * Make the request for the quantities. Handles the response.
	 */
	private void queryNumbers()
	{
		EVEvent request = eveManager.createRequest( "Inventory", "getQtyInfo" );
		// Exactly one id key is sent. The refresh methods zero the other id, so a part id wins
		// only when both are set directly.
		if( partId > 0 )
			request.add( "Part ID", partId );
		else
			request.add( "Product ID", productId );
		// Group rows are asked for only when the group table is shown. Otherwise no
		// "QuantityLGList" comes back and the table is emptied below.
		if( showGroups ) request.add( "Get Group Details", true );

		// Blocks the calling thread, usually the Swing event thread, until the server answers.
		EVEvent response = eveManager.sendAndWait( request );
		// Any other message type, and a missing on-hand quantity, leave every label with its
		// previous value.
		if( response.getMessageType() == MesgConst.MSG_RESPONSE )
		{
			Quantity qtyOnHand = (Quantity) response.get( "QuantityOnHand" );
			if( qtyOnHand != null )
			{
				Quantity qtyNotPick = (Quantity) response.get( "QuantityNotAvailableToPick" );
				Quantity qtyCommitted = (Quantity) response.get( "QuantityCommitted" );
				// Available To Pick is worked out here rather than read from the response. For
				// example, on hand 10, committed 3 and not available to pick 2 gives 10 - 3 - 2 =
				// 5.
				Quantity qtyToPick = qtyOnHand.subtract( qtyCommitted ).subtract( qtyNotPick );

				lblAvailToPick.setText( qtyToPick.toString() );
				onHandLabel.setText( qtyOnHand.toString() );
				allocatedLabel.setText( response.get( "QuantityAllocated" ).toString() );

				// Splits Allocated into its four order types as an HTML table, shared by the value
				// label and its caption label.
				StringBuilder toolTip = new StringBuilder();
				toolTip.append( "<html>" );
				toolTip.append( "<b>&nbsp;Unfulfilled SO/PO/WO/TO items leaving the system&nbsp;</b>" );
				toolTip.append( "<hr>" );
				toolTip.append( "<table border=\"0\">" );
				toolTip.append( "<tr><td>Quantity on Sales Orders:</td><td>" ).append( response.get( "QuantityAllocatedSO" ).toString() ).append( "</td></tr>" );
				toolTip.append( "<tr><td>Quantity on Purchase Orders:</td><td>" ).append( response.get( "QuantityAllocatedPO" ).toString() ).append( "</td></tr>" );
				toolTip.append( "<tr><td>Quantity on Work Orders:</td><td>" ).append( response.get( "QuantityAllocatedWO" ).toString() ).append( "</td></tr>" );
				toolTip.append( "<tr><td>Quantity on Transfer Orders:</td><td>" ).append( response.get( "QuantityAllocatedTO" ).toString() ).append( "</td></tr>" );
				toolTip.append( "</table>" );
				toolTip.append( "</html>" );
				allocatedLabel.setToolTipText( toolTip.toString() );
				allocLabel.setToolTipText( toolTip.toString() );

				// The server's available quantity can be negative. That shortfall is shown as
				// Short, and Available For Sale shows zero.
				Quantity avail = (Quantity) response.get( "QuantityAvailable" );
				Quantity backOrderedQty = Quantity.quantityZero;
				// For example, an available quantity of -7 shows Available For Sale 0 and Short 7.
				// An available quantity of 4 shows 4 and Short 0.
				if( avail.lessThan( 0 ) )
				{
					backOrderedQty = avail.abs();
					avail = Quantity.quantityZero;
				}

				availableLabel.setText( avail.toString() );
				backOrderedLabel.setText( backOrderedQty.toString() );
				notAvailLabel.setText( response.get( "QuantityNotAvailable" ).toString() );
				txtExtraAvailable.setText( response.get( "QuantityExtraAvailable" ).toString() );
				committedLabel.setText( response.get( "QuantityCommitted" ).toString() );
				onOrderLabel.setText( response.get( "QuantityOnOrder" ).toString() );

				// A new builder is used for the On Order breakdown so it does not carry the
				// Allocated markup.
				toolTip = new StringBuilder();
				toolTip.append( "<html>" );
				toolTip.append( "<b>&nbsp;Unfulfilled PO/SO/WO/TO items entering the system&nbsp;</b>" );
				toolTip.append( "<hr>" );
				toolTip.append( "<table border=\"0\">" );
				toolTip.append( "<tr><td>Quantity on Purchase Orders:</td><td>" ).append( response.get( "QuantityOnPurchaseOrder" ).toString() ).append( "</td></tr>" );
				toolTip.append( "<tr><td>Quantity on Sales Orders:</td><td>" ).append( response.get( "QuantityOnSalesOrder" ).toString() ).append( "</td></tr>" );
				toolTip.append( "<tr><td>Quantity on Work Orders:</td><td>" ).append( response.get( "QuantityOnWorkOrder" ).toString() ).append( "</td></tr>" );
				toolTip.append( "<tr><td>Quantity on Transfer Orders:</td><td>" ).append( response.get( "QuantityOnTransferOrder" ).toString() ).append( "</td></tr>" );
				toolTip.append( "</table>" );
				toolTip.append( "</html>" );

				onOrderLabel.setToolTipText( toolTip.toString() );
				onOrdLabel.setToolTipText( toolTip.toString() );

				// Without the list, the table is emptied so rows from an earlier item do not
				// remain.
				if( response.contains( "QuantityLGList" ) )
				{
					List<TableRowData> data = response.getList( "QuantityLGList", TableRowData.class );
					groupTable.setTableData( data, false );
				}
				else
				{
					groupTable.setTableData( new ArrayList(), false );
				}
			}
		}
	}

	/**
	 * Queries and refreshes quantity information for a given part ID.
	 * 
	 * @param partId 
	 */
	public void refresh( int partId )
	{
		// Zeroing productId makes queryNumbers send the part id and lets queryOrders search by
		// this part.
		this.partId = partId;
		productId = 0;
		doRefresh( true );
	}

	/**
	 * Queries and refreshes quantity information for a given product ID.
	 * 
	 * @param productId 
	 */
	public void refreshByProduct( int productId )
	{
		// Zeroing partId sends the product id and skips the next-orders search, because
		// queryOrders requires partId > 0.
		this.productId = productId;
		partId = 0;
		doRefresh( true );
	}

	/**
	 * Gives callers the "Next Orders:" label so they can change its text or visibility from
	 * outside.
	 */
	public javax.swing.JLabel getLblNext()
	{
		return lblNextOrders;
	}

	/**
	 * Brings this panel into sync with another qty panel.
	 */
	public void init( QtyPanel qtyPanel )
	{
		// Copies ids and displayed text from the other panel. This panel's own EVEManager is still
		// the one used by the refresh at the end.
		partId = qtyPanel.partId;
		productId = qtyPanel.productId;
		onHandLabel.setText( qtyPanel.onHandLabel.getText() );
		allocatedLabel.setText( qtyPanel.allocatedLabel.getText() );
		notAvailLabel.setText( qtyPanel.notAvailLabel.getText() );
		txtExtraAvailable.setText( qtyPanel.txtExtraAvailable.getText() );
		availableLabel.setText( qtyPanel.availableLabel.getText() );
		onOrderLabel.setText( qtyPanel.onOrderLabel.getText() );
		onOrderLabel.setToolTipText( qtyPanel.onOrderLabel.getToolTipText() );
		committedLabel.setText( qtyPanel.committedLabel.getText() );
		backOrderedLabel.setText( qtyPanel.backOrderedLabel.getText() );
		lblAvailToPick.setText( qtyPanel.lblAvailToPick.getText() );
		// The group table gets the other panel's rows directly, so an expanded view shows groups
		// even before any new query.
		groupTable.setTableData( qtyPanel.groupTable.getTableData() );
		// Forces the full view whatever this panel was built with. The detail button is hidden, so
		// the copy cannot open another dialog.
		showDetail = true;
		showGroups = true;
		detailButton.setVisible( false );
		enableControls();
		// Quantities are queried again only when the source panel was built with the no-arg
		// constructor. Otherwise the copied text stays and only the order list reloads.
		doRefresh( qtyPanel.alwaysRefreshNumbers );

	}

	/** Reference to the EVEManager */
	private EVEManager eveManager;

	/** Flag for turning detail info on and off */
	private boolean showDetail;

	/** Flag for turning panel border info on and off */
	private boolean showBorder;

	/** Whether or not to show the groups were part is located. */
	private boolean showGroups;

	/** ID of the part being shown. */
	private int partId;

	/** ID of the product being shown. */
	private int productId;
	
	/**
	 * True only for panels made by the no-arg constructor. It is read from the other panel in
	 * init.
	 */
	private boolean alwaysRefreshNumbers;

	/** Unshown owner frame reused for detail dialogs when no frame ancestor exists. */
	private static JFrame sharedOwnerFrame;

	private void detailButtonActionPerformed()
	{
		// getTopLevelAncestor returns null for a panel not yet in a window, and a non-frame
		// container when the panel sits in a dialog or applet. Both cases fall through to the
		// shared frame.
		Container parent = getTopLevelAncestor();
		JFrame owner;
		// Without a frame ancestor, a shared unshown frame becomes the owner so the dialog still has
		// a parent.
		if( parent instanceof JFrame )
			owner = (JFrame) parent;
		else
		{
			// Created lazily on first need and shared by every QtyPanel instance. Nothing here
			// disposes of it.
			if( sharedOwnerFrame == null ) sharedOwnerFrame = new JFrame();
			owner = sharedOwnerFrame;
		}

		// The dialog gets this panel itself, so it can read the current ids and text from it.
		QtyDialog detailDlg = new QtyDialog( owner, eveManager, this, true, true );
		detailDlg.setLocationRelativeTo( this );
		detailDlg.setVisible( true );
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		// Labels kept only as locals here have fixed text; labels stored in fields are changed
		// later.
		final IconTitleBorderPanel panel1 = new IconTitleBorderPanel();
		final JLabel ohLabel = new JLabel();
		onHandLabel = new JLabel();
		allocLabel = new JLabel();
		allocatedLabel = new JLabel();
		notAvlLabel = new JLabel();
		notAvailLabel = new JLabel();
		final JLabel lblExtraAvailable = new JLabel();
		txtExtraAvailable = new JLabel();
		final JLabel availLabel = new JLabel();
		availableLabel = new JLabel();
		onOrdLabel = new JLabel();
		onOrderLabel = new JLabel();
		detailButton = new FBButton();
		cmtLabel = new JLabel();
		committedLabel = new JLabel();
		boLabel = new JLabel();
		backOrderedLabel = new JLabel();
		JLabel pickLabel = new JLabel();
		lblAvailToPick = new JLabel();
		groupScrollPane = new JScrollPane();
		groupTable = new JTable2();
		lblNextOrders = new JLabel();
		// An anonymous subclass supplies the conversion from search results to table rows.
		pnlNextOrders = new PnlPagedSearch<OnOrderItemsSearchRowData, OnOrderItemsSearch>()
		{
			protected ArrayList<OnOrderItemsSearchRowData> getRowData( ArrayList<OnOrderItemsSearch> dataList )
			{
				ArrayList<OnOrderItemsSearchRowData> list = new ArrayList<OnOrderItemsSearchRowData>();
				for( OnOrderItemsSearch data : dataList )
				{
					// Each row is built with the "Inventory" module from the manager at the time
					// the search runs. getRowData therefore needs eveManager set and that module
					// registered before executeSearch.
					OnOrderItemsSearchRowData row = new OnOrderItemsSearchRowData( data, (ClientModule) QtyPanel.this.eveManager.getModules().get( "Inventory" ) );
					list.add( row );
				}
				return list;
			}
		}
		;

		// The outer layout has one cell that holds panel1 and gives it all the extra space.
		setName( "this" );
		setLayout( new GridBagLayout() );
		( (GridBagLayout) getLayout() ).columnWidths = new int[] { 0, 0 };
		( (GridBagLayout) getLayout() ).rowHeights = new int[] { 0, 0 };
		( (GridBagLayout) getLayout() ).columnWeights = new double[] { 1.0, 1.0E-4 };
		( (GridBagLayout) getLayout() ).rowWeights = new double[] { 1.0, 1.0E-4 };

		//======== panel1 ========
		{
			panel1.setTitle( "Inventory" );
			// getResource returns null when the image is missing from the classpath, which then
			// fails when the icon is built. The image must ship with the module.
			panel1.setIcon( new ImageIcon( getClass().getResource( "/module/inventory24.png" ) ) );
			panel1.setType( IconTitleBorderPanel.IconConst.Inventory );
			panel1.setName( "panel1" );
			// panel1 grid: columns 0-1 hold the left caption and value pairs, columns 2-3 the
			// right pairs and column 4 the detail button. Rows 0-4 hold quantities, row 5 the
			// group table, row 6 the next-orders caption and row 7 the order list.
			panel1.setLayout( new GridBagLayout() );
			( (GridBagLayout) panel1.getLayout() ).columnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
			( (GridBagLayout) panel1.getLayout() ).rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
			( (GridBagLayout) panel1.getLayout() ).columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4 };
			( (GridBagLayout) panel1.getLayout() ).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4 };

			//---- ohLabel ----
			ohLabel.setText( "On Hand:" );
			ohLabel.setToolTipText( "The total amount in stock." );
			ohLabel.setName( "ohLabel" );
			panel1.add( ohLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 12, 0, 0 ), 0, 0 ) );

			//---- onHandLabel ----
			onHandLabel.setName( "InvQtyonHandLabel" );
			onHandLabel.setPreferredSize( new Dimension( 0, 21 ) );
			// A weight of 0.5 on this value column and on the On Order value column splits the
			// spare width between the two value columns.
			panel1.add( onHandLabel, new GridBagConstraints( 1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 6, 6, 0, 0 ), 0, 0 ) );

			//---- allocLabel ----
			allocLabel.setText( "Allocated:" );
			allocLabel.setToolTipText( "Unfulfilled PO/SO/WO items leaving the system." );
			allocLabel.setName( "allocLabel" );
			panel1.add( allocLabel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 12, 0, 0 ), 0, 0 ) );

			//---- allocatedLabel ----
			allocatedLabel.setMinimumSize( new Dimension( 0, 21 ) );
			allocatedLabel.setName( "InvQtyallocatedLabel" );
			allocatedLabel.setPreferredSize( new Dimension( 0, 21 ) );
			panel1.add( allocatedLabel, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 6, 6, 0, 0 ), 0, 0 ) );

			//---- notAvlLabel ----
			notAvlLabel.setText( "Not Available:" );
			notAvlLabel.setToolTipText( "The uncommitted quantity in locations that are marked \"Not Available.\"" );
			notAvlLabel.setName( "notAvlLabel" );
			panel1.add( notAvlLabel, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 12, 0, 0 ), 0, 0 ) );

			//---- notAvailLabel ----
			notAvailLabel.setMinimumSize( new Dimension( 0, 21 ) );
			notAvailLabel.setName( "InvQtynotAvailableLabel" );
			notAvailLabel.setPreferredSize( new Dimension( 0, 21 ) );
			panel1.add( notAvailLabel, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 6, 6, 0, 0 ), 0, 0 ) );

			//---- lblExtraAvailable ----
			lblExtraAvailable.setText( "Drop Ship:" );
			lblExtraAvailable.setToolTipText( "The quantity being drop shipped directly to customers." );
			lblExtraAvailable.setName( "lblExtraAvailable" );
			panel1.add( lblExtraAvailable, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 12, 0, 0 ), 0, 0 ) );

			//---- txtExtraAvailable ----
			txtExtraAvailable.setMinimumSize( new Dimension( 0, 21 ) );
			txtExtraAvailable.setName( "InvQtyDropShiplbl" );
			txtExtraAvailable.setPreferredSize( new Dimension( 0, 21 ) );
			panel1.add( txtExtraAvailable, new GridBagConstraints( 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 6, 6, 0, 0 ), 0, 0 ) );

			//---- availLabel ----
			availLabel.setText( "Available For Sale:" );
			// The shown value is taken from the server's "QuantityAvailable". This tooltip only
			// explains it and plays no part in any calculation here.
			availLabel.setToolTipText( "Available For Sale = On Hand - Allocated - Not Available + Drop Ship." );
			availLabel.setName( "availLabel" );
			panel1.add( availLabel, new GridBagConstraints( 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 12, 0, 0 ), 0, 0 ) );

			//---- availableLabel ----
			availableLabel.setMinimumSize( new Dimension( 0, 21 ) );
			availableLabel.setName( "InvQtyavailableLabel" );
			availableLabel.setPreferredSize( new Dimension( 0, 21 ) );
			panel1.add( availableLabel, new GridBagConstraints( 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 6, 6, 0, 0 ), 0, 0 ) );

			//---- onOrdLabel ----
			onOrdLabel.setText( "On Order:" );
			onOrdLabel.setToolTipText( "Unfulfilled PO/SO/WO items entering the system." );
			onOrdLabel.setName( "onOrdLabel" );
			panel1.add( onOrdLabel, new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 12, 0, 0 ), 0, 0 ) );

			//---- onOrderLabel ----
			onOrderLabel.setName( "InvQtyonOrderLabel" );
			// The On Order caption and value start row 0 of the right-hand pair of columns, beside
			// the On Hand row.
			panel1.add( onOrderLabel, new GridBagConstraints( 3, 0, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 6, 6, 0, 0 ), 0, 0 ) );

			//---- detailButton ----
			detailButton.setIcon( new ImageIcon( getClass().getResource( "/icon16/helpandsupport/about.png" ) ) );
			detailButton.setToolTipText( "Display more information" );
			detailButton.setHorizontalTextPosition( SwingConstants.CENTER );
			detailButton.setIconTextGap( 0 );
			detailButton.setMargin( new Insets( 0, 2, 0, 2 ) );
			detailButton.setName( "InvQtyDetailsbtn" );
			detailButton.setVerticalTextPosition( SwingConstants.BOTTOM );
			detailButton.setPreferredSize( new Dimension( 22, 22 ) );
			detailButton.setMinimumSize( new Dimension( 22, 22 ) );
			detailButton.setMaximumSize( new Dimension( 22, 22 ) );
			// Sets a size of 30 by 22 through the button's own method, beside the fixed 22 by 22
			// preferred, minimum and maximum sizes above.
			detailButton.setButtonSize( new Dimension( 30, 22 ) );
			detailButton.addActionListener( new ActionListener()
			{
				@Override
				public void actionPerformed( ActionEvent e )
				{
					// The listener forwards to the handler with no event data; the handler finds
					// its owner frame itself.
					detailButtonActionPerformed();
				}
			} );
			panel1.add( detailButton, new GridBagConstraints( 4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 6, 12, 0, 6 ), 0, 0 ) );

			//---- cmtLabel ----
			cmtLabel.setText( "Committed:" );
			cmtLabel.setToolTipText( "Items picked for shipping or work orders." );
			cmtLabel.setName( "cmtLabel" );
			panel1.add( cmtLabel, new GridBagConstraints( 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 12, 0, 0 ), 0, 0 ) );

			//---- committedLabel ----
			committedLabel.setMinimumSize( new Dimension( 0, 21 ) );
			committedLabel.setName( "InvQtycommittedLabel" );
			panel1.add( committedLabel, new GridBagConstraints( 3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 6, 6, 0, 0 ), 0, 0 ) );

			//---- boLabel ----
			boLabel.setText( "Short:" );
			boLabel.setName( "boLabel" );
			panel1.add( boLabel, new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 6, 12, 0, 0 ), 0, 0 ) );

			//---- backOrderedLabel ----
			backOrderedLabel.setMinimumSize( new Dimension( 0, 21 ) );
			backOrderedLabel.setName( "InvQtybackOrderedLabel" );
			panel1.add( backOrderedLabel, new GridBagConstraints( 3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 6, 6, 0, 0 ), 0, 0 ) );

			//---- pickLabel ----
			pickLabel.setText( "Available To Pick:" );
			// The formula matches the subtraction in queryNumbers, which fills the value label at
			// column 3.
			pickLabel.setToolTipText( "Available To Pick = On Hand - Committed - Not Available To Pick." );
			pickLabel.setName( "pickLabel" );
			panel1.add( pickLabel, new GridBagConstraints( 2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 6, 12, 0, 0 ), 0, 0 ) );

			//---- lblAvailToPick ----
			lblAvailToPick.setName( "lblAvailToPick" );
			panel1.add( lblAvailToPick, new GridBagConstraints( 3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 6, 6, 0, 0 ), 0, 0 ) );

			//======== groupScrollPane ========
			{
				groupScrollPane.setName( "groupScrollPane" );

				//---- groupTable ----
				groupTable.setName( "InvQtyTagtbl" );
				// Gives the table a viewport size of 450 by 150, so showing the group pane
				// enlarges the panel.
				groupTable.setPreferredScrollableViewportSize( new Dimension( 450, 150 ) );
				groupTable.setShowHorizontalLines( false );
				groupScrollPane.setViewportView( groupTable );
			}
			// Spans all five columns and takes vertical weight 1.0, so it grows when shown. The
			// order list in row 7 has the same weight.
			panel1.add( groupScrollPane, new GridBagConstraints( 0, 5, 5, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 12, 10, 6, 6 ), 0, 0 ) );

			//---- lblNextOrders ----
			lblNextOrders.setText( "Next Orders:" );
			lblNextOrders.setFont( new Font( "Tahoma", Font.BOLD, 11 ) );
			lblNextOrders.setName( "lblNextOrders" );
			panel1.add( lblNextOrders, new GridBagConstraints( 0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 10, 5, 5 ), 0, 0 ) );

			//---- pnlNextOrders ----
			pnlNextOrders.setName( "OnOrdertbl" );
			// A preferred width of zero lets the width come from the columns above, while the
			// height is fixed at 130.
			pnlNextOrders.setPreferredSize( new Dimension( 0, 130 ) );
			panel1.add( pnlNextOrders, new GridBagConstraints( 0, 7, 5, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 10, 6, 6 ), 0, 0 ) );
		}
		// panel1 is the only child of this panel and fills its one grid cell.
		add( panel1, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
	}

	private JLabel onHandLabel;
	private JLabel allocLabel;
	private JLabel allocatedLabel;
	private JLabel notAvlLabel;
	private JLabel notAvailLabel;
	private JLabel txtExtraAvailable;
	private JLabel availableLabel;
	private JLabel onOrdLabel;
	private JLabel onOrderLabel;
	private FBButton detailButton;
	private JLabel cmtLabel;
	private JLabel committedLabel;
	private JLabel boLabel;
	private JLabel backOrderedLabel;
	private JLabel lblAvailToPick;
	private JScrollPane groupScrollPane;
	private JTable2 groupTable;
	private JLabel lblNextOrders;
	/**
	 * Its visibility, set from the constructor's showOnOrder argument, is the only record of that
	 * setting, and queryOrders checks it before searching.
	 */
	private PnlPagedSearch<OnOrderItemsSearchRowData, OnOrderItemsSearch> pnlNextOrders;

}
