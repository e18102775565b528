/*
 * Builds one page of a reconcile wizard that lists received order items in a selectable table and
 * collects a bill date and reference number for them. The constructor copies the incoming item
 * list, lays out the form, shows or hides warnings and fields by order type, and for purchase
 * orders asks the EVE manager for the order and its payment terms to show a due date. onShow fills
 * the table once from that copy. isStepValid checks the selected rows. onHide rewrites the
 * caller's list in place with only the selected items, stamping them with the entered reference
 * number and bill date.
 */
package com.peldatec.common.swing.receiving.wizards.reconcileOrder;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.client.modules.receiving.data.ReconcileItemRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.purchasing.PurchaseOrderFPO;
import com.dortevia.fbdata.purchasing.PurchaseOrderItemFPO;
import com.dortevia.fbdata.receiving.ReceiptFpo;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbdata.setup.PaymentTermsFPO;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.PaymentTermsTypeConst;
import com.dortevia.sdk.constants.ReceiptItemStatusConst;
import com.dortevia.util.UtilResourceBundle;
import com.jdc.components.wizard.WizardStep;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This is first step of reconcile order wizard which displays a list of orders from which order items can be reconciled.
 */
public class ReconcileStep extends WizardStep
{

	protected static final String TITLE            = "Reconcile Order";
	protected static final String INSTRUCTIONS     = "Select the order items to reconcile and enter the actual amounts.\n"
	                                           		   +"	Note: Billed cost will not be accepted for transfer order or out sourced inventory items.";
	/**
	 * Stays null until the first onShow, which uses that null to build the rows only once, so
	 * returning to this step keeps earlier edits and selections.
	 */
	protected ArrayList<ReconcileItemRowData>      tableData;
	protected FBTableModel<ReconcileItemRowData> mdlReconcile;
	/**
	 * Same list object the caller passed in; onHide clears it and refills it with the selected
	 * items, so the caller sees the result through its own reference.
	 */
	private ArrayList<ReceiveItem>                 reconcileList;
	/**
	 * IDs of items treated as consumed; when it is empty the consumed warning label is hidden, and
	 * onShow checks each item's ID against it.
	 */
	private Set<Integer>                           consumedList;
	/**
	 * Copy taken before onHide can clear reconcileList, so the table can always be rebuilt from
	 * the full starting set of items.
	 */
	private List<ReceiveItem>                      originalList;
	private Currency                               currency;
	/**
	 * Set only for purchase orders, from the order lookup in the constructor; isStepValid searches
	 * it for outsourced lines.
	 */
	private List<PurchaseOrderItemFPO>				poItemList;
	private int 								   orderType;
	private UtilResourceBundle					   bundle;

	public ReconcileStep( ArrayList<ReceiveItem> reconcileList, int OrderType, Currency currency, Set<Integer> consumedList, ReceiptFpo receiptFpo )
	{
		super();
		this.currency = currency;
		this.orderType = OrderType;
		this.reconcileList = reconcileList;
		this.consumedList = consumedList;
		// The copy must come before anything clears reconcileList, since that list is shared and
		// emptied in onHide.
		originalList = new ArrayList<ReceiveItem>( reconcileList );
		// Must run before the visibility changes and before init, because those use the labels,
		// fields and table it creates.
		initComponents();
		boolean showWarning = false;
		// The warning shows if any item already has a bill date or a non-empty reference number;
		// one match is enough.
		for( ReceiveItem item : reconcileList )
		{
			if( item.getBillDate() != null || ( item.getRefNo() != null && !item.getRefNo().isEmpty() ) )
			{
				showWarning = true;
			}
		}
		if( consumedList.isEmpty() )
		{
			lblConsumedWarning.setVisible( false );
		}
		lblWarning.setVisible( showWarning );
		// Transfer orders take no reference number or bill date, so both fields and their labels
		// are hidden.
		if(OrderType==OrderTypeConst.TO.getId()){
			txtRefNo.setVisible(false);
			lblRefNo.setVisible(false);
			cboBillDate.setVisible(false);
			lblBillDate.setVisible(false);
		}
		if(OrderType==OrderTypeConst.PO.getId()){
			// Blocking request and wait that returns the order, its item list and its payment
			// terms in a single response event.
			EVEvent request = EVEManagerUtil.getEveManager().createRequest("Purchase Order", "getPO");
			request.add("po ID", receiptFpo.getPoId());
			EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
			PurchaseOrderFPO purchaseOrderFPO = response.getObject(KeyConst.PO, PurchaseOrderFPO.class);
			poItemList = response.getList(KeyConst.PO_ITEM_LIST, PurchaseOrderItemFPO.class);
			PaymentTermsFPO paymentTermsFPO = response.getObject(KeyConst.PAYMENT_TERMS, PaymentTermsFPO.class);
			// With net terms and a positive day count, the due date is the first ship date plus
			// those days; for example, 30 net days gives a date 30 days after the ship date.
			// Otherwise the first ship date itself is shown as the fulfillment date.
			if(paymentTermsFPO.getNetDays()>0 && paymentTermsFPO.getTypeId()==PaymentTermsTypeConst.NET.getId()){
				Calendar calendar = Calendar.getInstance();
				calendar.setTime( purchaseOrderFPO.getDateFirstShip() );
				calendar.add(Calendar.DATE,paymentTermsFPO.getNetDays());
				lblDueDate.setText("Due Date:");
				lblDue.setText(Util.format(calendar.getTime()));
			} else{
				lblDueDate.setText("Fulfillment Date:");
				lblDue.setText(Util.format(purchaseOrderFPO.getDateFirstShip()));
			}
			lblTerms.setText(paymentTermsFPO.getName());
		} else{
			// Payment terms and due date apply only to purchase orders, so for other order types
			// all four labels are hidden.
			lblPaymentTerms.setVisible(false);
		    lblDue.setVisible(false);
		    lblDueDate.setVisible(false);
		    lblTerms.setVisible(false);
		}
		
		
		init();
		// Resource bundle used by isStepValid for its messages; initComponents uses its own local
		// bundle.
		bundle=new UtilResourceBundle();
	}

	public int getOrderType(){
		return this.orderType;
	}
	public List<ReceiveItem> getOriginalList()
	{
		return this.originalList;
	}

	private void init()
	{
		// Prepares the row class for this order type and currency before the column settings are
		// read and the table model is bound to the table.
		ReconcileItemRowData.init( this.orderType, currency );
		FBTableColumnSettings reconcileTableSetting = ReconcileItemRowData.getSettings( this.orderType != OrderTypeConst.TO.getId(), this.orderType, currency );
		mdlReconcile = new FBTableModel<ReconcileItemRowData>( tblReconcile, reconcileTableSetting );
		mdlReconcile.setName( "reconcileItems" );
		// Restores saved column layout under the name "reconcileItems"; onHide saves it back under
		// the same name.
		mdlReconcile.loadGUISettings();
	}

	public String getStepContentTitle()
	{
		return TITLE;
	}

	public String getStepTitle()
	{
		return TITLE;
	}

	public String getStepInstructions()
	{
		return INSTRUCTIONS;
	}

	protected void setTableData( ArrayList<ReconcileItemRowData> data )
	{
		mdlReconcile.setTableData( data );
	}

	protected ArrayList<ReceiveItem> getReconcileList()
	{
		return reconcileList;
	}

	/**
	 * Checks run per row: outsourced-line check first, then all rows set flags. The reasons follow
	 * in a fixed order. With no row selected, neither cost flag can be set, so the result is false
	 * with the no-selection reason. A negative cost on a selected purchase-order row overrides
	 * that reason and fails. A zero cost asks the user, and only a No answer fails, with an empty
	 * reason.
	 */
	public boolean isStepValid()
	{
		boolean itemsSelected = false;
		boolean noCostFlag = false;
		boolean negativeCostFlag = false;
		for( ReconcileItemRowData rowData : this.mdlReconcile.getTableData() )
		{
			Boolean rowChecked = rowData.isSelected();
			ReceiveItem receiveItem = rowData.getReceivingItem();
			Money cost = receiveItem.getBilledUnitCost();
			if( rowChecked )
			{
				itemsSelected = true;
			}
			// Only selected purchase-order rows that are not outsourced items count; transfer and
			// outsourced rows with zero cost are never flagged.
			if( rowChecked && cost.isZero() && receiveItem.getOrderTypeId() != OrderTypeConst.TO.getId() && receiveItem.getOrderTypeId() == OrderTypeConst.PO.getId()
					&&receiveItem.getOrderItemType()!=POItemTypeConst.OUT_SOURCED.getId()){
				noCostFlag = true;
			}
			if( rowChecked && cost.isNegative() && receiveItem.getOrderTypeId() == OrderTypeConst.PO.getId()&&receiveItem.getOrderItemType()!=POItemTypeConst.OUT_SOURCED.getId() ){
				negativeCostFlag = true;
			}
			
			// For a selected row tied to a purchase order line (poItemId above zero) whose item
			// status is not RECEIVED, the step is refused when that line is outsourced. This check
			// returns at once, ahead of the no-selection and cost checks below.
			if(rowChecked && 
					receiveItem.getPoItemId()>0 && 
					receiveItem.getItemStatus()!=ReceiptItemStatusConst.RECEIVED.getId()){
				for(final PurchaseOrderItemFPO poItemFpo:this.poItemList){
					if((receiveItem.getPoItemId()==poItemFpo.getId())&&
							poItemFpo.getTypeId()==POItemTypeConst.OUT_SOURCED.getId()){
						setInvalidStepReason("You must receive an outsourced item before you can reconcile it.");
						return false;
					}
				}
			}

		}
		if( !itemsSelected )
		{
			setInvalidStepReason( this.bundle.getString("isStepValid.setReasonIfNoItemSelected") );
		}
		if( negativeCostFlag )
		{
			setInvalidStepReason( this.bundle.getString("isStepValid.setReasonIfNegativeCost") );
			return false;
		}
		if( noCostFlag )
		{
			// Any dialog result other than NO_OPTION lets the step go on to return itemsSelected.
			int result = UtilGui.showConfirmDialog( this.bundle.getString("isStepValid.confirmDialog.message"), this.bundle.getString("isStepValid.confirmDialog.title"), 
					JOptionPane.YES_NO_OPTION );
			if( result == JOptionPane.NO_OPTION )
			{
				setInvalidStepReason( "" );
				return false;
			}
			
		}
		return itemsSelected;
	}

	@Override
	public void onShow()
	{
		if( tableData == null )
		{
			tableData = new ArrayList<ReconcileItemRowData>();
			for( ReceiveItem item : originalList )
			{
				// Row setup is redone per item with that item's own order type, which may differ
				// from the step's order type.
				ReconcileItemRowData.init( item.getOrderTypeId(), this.currency );
				// Every row starts selected; the third argument is false for items whose ID is in
				// consumedList.
				tableData.add( new ReconcileItemRowData( item, true, !consumedList.contains( item.getID() ) ) );
			}
			mdlReconcile.setTableData( tableData );
			txtRefNo.requestFocus();
		}
	}

	public void onHide()
	{
		mdlReconcile.saveGUISettings();
		// Clears the shared list and then refills it, so it ends up holding only the rows selected
		// at the time the step is hidden, in table order.
		reconcileList.clear();
		for( ReconcileItemRowData rowData : mdlReconcile.getTableData() )
		{
			if( rowData.isSelected() )
			{
				ReceiveItem receivingItem = rowData.getReceivingItem();
				// A blank reference number or an unset bill date leaves the item's existing value
				// unchanged, rather than overwriting it.
				if( !Util.isEmpty( txtRefNo.getText() ) ) receivingItem.setRefNo( txtRefNo.getText() );
				if( cboBillDate.getDate() != null ) receivingItem.setBillDate( cboBillDate.getDate() );
				reconcileList.add( receivingItem );
			}
		}
	}

	private void btnUnselectAllActionPerformed()
	{
		toggleSelection( false );
	}

	private void btnSelectAllActionPerformed()
	{
		toggleSelection( true );
	}

	public JLabel getLblConsumedWarning()
	{
		return lblConsumedWarning;
	}

	private void cboBillDateActionPerformed()
	{
		// Runs on each action of the date combo and sets its current date back into it.
		cboBillDate.setDate( cboBillDate.getDate() );
	}

	/**
	 * Sets the flag on each row object directly, then calls updateUI so the table repaints with
	 * the new check states.
	 */
	private void toggleSelection( boolean selection )
	{
		for( ReconcileItemRowData rowData : mdlReconcile.getTableData() )
		{
			rowData.setSelected( selection );
		}
		tblReconcile.updateUI();
	}

	private void initComponents()
	{
		// Local bundle of the "receiving" name; it supplies label and button text and is separate
		// from the bundle field.
		ResourceBundle bundle = ResourceBundle.getBundle( "receiving" );
		this.lblWarning = new JLabel();
		this.lblRefNo = new JLabel();
		this.txtRefNo = new FBTextField();
		this.lblPaymentTerms = new JLabel();
		this.lblTerms = new JLabel();
		this.lblBillDate = new JLabel();
		this.cboBillDate = new FBDateComboBox();
		this.lblDueDate = new JLabel();
		this.lblDue = new JLabel();
		this.lblConsumedWarning = new JLabel();
		JScrollPane jScrollPane1 = new JScrollPane();
		this.tblReconcile = new FBTable();
		JPanel jPanel2 = new JPanel();
		JButton btnSelectAll = new JButton();
		JButton btnUnselectAll = new JButton();
		this.setName( "this" ); // NOI18N
		this.setLayout( new GridBagLayout() );
		( (GridBagLayout) this.getLayout() ).columnWidths = new int[] { 36, 405, 0, 0, 0, 0 };
		( (GridBagLayout) this.getLayout() ).rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0 };
		( (GridBagLayout) this.getLayout() ).columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4 };
		( (GridBagLayout) this.getLayout() ).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 1.0E-4 };
		this.lblWarning.setText( bundle.getString( "lblWarning.text" ) ); // NOI18N
		this.lblWarning.setForeground( Color.red );
		this.lblWarning.setName( "lblWarning" ); // NOI18N
		// Row 0 holds the red warning across five columns. Row 1 holds reference number and
		// payment terms. Row 2 holds bill date and due date. Row 3 holds the consumed warning. Row
		// 4 holds the table and row 5 holds the buttons.
		this.add( this.lblWarning, new GridBagConstraints( 0, 0, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 0 ), 0, 0 ) );
		this.lblRefNo.setText( bundle.getString( "lblRefNo.text" ) ); // NOI18N
		this.lblRefNo.setName( "lblRefNo" ); // NOI18N
		this.add( this.lblRefNo, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );
		this.txtRefNo.setName( "txtRefNo" ); // NOI18N
		this.add( this.txtRefNo, new GridBagConstraints( 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );
		this.lblPaymentTerms.setText( bundle.getString( "lblPaymentTerms.text" ) ); // NOI18N
		this.lblPaymentTerms.setName( "lblPaymentTerms" ); // NOI18N
		this.add( this.lblPaymentTerms, new GridBagConstraints( 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );
		this.lblTerms.setText( bundle.getString( "lblTerms.text" ) ); // NOI18N
		this.lblTerms.setName( "lblTerms" ); // NOI18N
		this.add( this.lblTerms, new GridBagConstraints( 3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );
		this.lblBillDate.setText( bundle.getString( "lblBillDate.text" ) ); // NOI18N
		this.lblBillDate.setName( "lblBillDate" ); // NOI18N
		this.add( this.lblBillDate, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );
		this.cboBillDate.setName( "cboBillDate" ); // NOI18N
		this.cboBillDate.addActionListener( new ActionListener()
		{

			public void actionPerformed( ActionEvent e )
			{
				cboBillDateActionPerformed();
			}

		} );
		this.add( this.cboBillDate, new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );
		this.lblDueDate.setText( bundle.getString( "lblDueDate.text" ) ); // NOI18N
		this.lblDueDate.setName( "lblDueDate" ); // NOI18N
		this.add( this.lblDueDate, new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );
		this.lblDue.setText( bundle.getString( "lblDue.text" ) ); // NOI18N
		this.lblDue.setName( "lblDue" ); // NOI18N
		this.add( this.lblDue, new GridBagConstraints( 3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 5 ), 0, 0 ) );
		this.lblConsumedWarning.setIcon( new ImageIcon( this.getClass().getResource( "/icon16/status/warning.png" ) ) ); // NOI18N
		this.lblConsumedWarning.setText( bundle.getString( "lblConsumedWarning.text" ) ); // NOI18N
		this.lblConsumedWarning.setName( "lblConsumedWarning" ); // NOI18N
		this.add( this.lblConsumedWarning, new GridBagConstraints( 0, 3, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 8, 0 ), 0, 0 ) );
		jScrollPane1.setName( "jScrollPane1" ); // NOI18N
		this.tblReconcile.setName( "RecievingReconcileReconciletbl" ); // NOI18N
		this.tblReconcile.setShowHorizontalLines( false );
		jScrollPane1.setViewportView( this.tblReconcile );
		this.add( jScrollPane1, new GridBagConstraints( 0, 4, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 5, 0 ), 0, 0 ) );
		// Left-aligned flow panel holding the select-all and unselect-all buttons, which both go
		// through toggleSelection.
		jPanel2.setPreferredSize( new Dimension( 199, 29 ) );
		jPanel2.setName( "jPanel2" ); // NOI18N
		jPanel2.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 2 ) );
		btnSelectAll.setText( bundle.getString( "btnSelectAll.text" ) ); // NOI18N
		btnSelectAll.setName( "RecievingReconcileReconcileSelectAllbtn" ); // NOI18N
		btnSelectAll.addActionListener( new ActionListener()
		{

			public void actionPerformed( ActionEvent e )
			{
				btnSelectAllActionPerformed();
			}

		} );
		jPanel2.add( btnSelectAll );
		btnUnselectAll.setText( bundle.getString( "btnUnselectAll.text" ) ); // NOI18N
		btnUnselectAll.setName( "RecievingReconcileReconcileUnselectAllbtn" ); // NOI18N
		btnUnselectAll.addActionListener( new ActionListener()
		{

			public void actionPerformed( ActionEvent e )
			{
				btnUnselectAllActionPerformed();
			}

		} );
		jPanel2.add( btnUnselectAll );
		this.add( jPanel2, new GridBagConstraints( 0, 5, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0), 0, 0 ) );
	}

	/**
	 * Table bound to mdlReconcile in init; toggleSelection repaints it after changing row
	 * selection.
	 */
	private FBTable      tblReconcile;
	protected JLabel     lblWarning;
	protected JLabel     lblRefNo;
	protected FBTextField txtRefNo;
	private JLabel		lblPaymentTerms;
	private JLabel		lblTerms;
	protected JLabel     lblBillDate;
	protected FBDateComboBox cboBillDate;
	private JLabel       lblDueDate;
	private JLabel       lblDue;
	private JLabel       lblConsumedWarning;
}
