/*
 * Edits one transfer order item in a modal Swing dialog. showDialog loads the item into the form
 * and enables controls according to the item's status, whether it has a real part, the caller's
 * ownership and the order type. It then blocks until OK or Cancel hides the window, and returns 0
 * or 2 depending on the component controller's modified flag. OK checks every required field in
 * one pass and, if all pass, resolves the chosen UOM into a field. getTOItem later writes that UOM
 * back with the other form values and a revision one higher than shown. The total cost label is
 * recomputed from unit cost and quantity whenever the unit cost field fires an action or loses
 * focus.
 */
package com.peldatec.client.modules.to.dialogs;

import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.sdk.constants.to.TOItemTypeConst;
import com.dortevia.sdk.constants.to.TOTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.JLookupComboBox;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Dialog for setting up and displaying different To Item details.
 *
 */
public class TOItemDialog extends JDialog {
	
	/**
	 * Used only to log the exception raised when the entered quantity fails the UOM check on OK.
	 */
	private static final Logger LOGGER = FBLogger.getLogger(TOItemDialog.class);
	/**
	 * Fixed size returned by getPreferredSize, so pack() in initComponents sizes the dialog to 525
	 * by 510.
	 */
	private Dimension size = new Dimension(525, 510);
	/**
	 * Tracks edits to the registered components; its modified flag decides showDialog's return
	 * value.
	 */
	private ComponentController cc = null;
	/**
	 * Set only in btnOkActionPerformed from the selected UOM ID and read by getTOItem. getTOItem
	 * should therefore follow an OK that passed validation, or it writes null or a UOM left from
	 * an earlier showing.
	 */
	private UOM uom;

	/** Creates new form TOItemDialog */
	public TOItemDialog(Frame parent, boolean modal ){
		super(parent, modal);
		// Must run before the controller is built, because the components registered below are
		// still null until initComponents creates them.
		initComponents();
		cc = new ComponentController();
		cc.removeTab(txtNotes, calDateScheduled, cboType);

		// Registers the fields whose edits the controller watches. The date combo is left out, so
		// its own action handler marks the form modified.
		cc.registerComponent( cboType, true, true, true, true,		"Type");
		cc.registerComponent( txtPartNum, true, true, true, true,	"Part Number");
		cc.registerComponent( txtPartDesc, true, true, true, true , "Part Description");
		cc.registerComponent( txtQuantity, true, true, true, true , "Quantity");
		cc.registerComponent( cboUOM, true, true, true, true , 		"UOM");
		cc.registerComponent( txtNotes, true, true );
		cc.registerComponent( txtUnitCost, true, true, true );

		cboType.setRefillData( TOItemTypeConst.getDefaultList() );

		// Enter anywhere in the dialog triggers OK and its validation.
		getRootPane().setDefaultButton(btnOk);
	}

	/**
	 * Loads toItem into the form, sets enabled and visible states, shows the modal dialog and
	 * blocks until it is hidden. It returns 0 if the controller's modified flag is set on close,
	 * otherwise 2. Cancel and the window close button clear the flag, so they always give 2, and
	 * so does an OK with no recorded change.
	 */
	public int showDialog(TransferOrderItem toItem, boolean isOwner, int toType) {
		FBFilterUOM uomFilter = new FBFilterUOM();
		// A fresh filter on each call, so a conversion UOM set for one item does not carry over to
		// the next.
		cboUOM.setFilter(uomFilter, UOMRowData.getSettings() );

		// A part with ID 1 or more counts as a real part. A null part or one with a lower ID takes
		// the misc branch, which leaves part number and description editable.
		if( toItem.getPart() != null && toItem.getPart().getID() >= 1 ) {
			PartTypeConst type = toItem.getPart().getType();
			// Limits the UOM choices to those related to the part's own UOM.
			uomFilter.setConversionUOMID(toItem.getPart().getUomID());
			cboUOM.setSelectedID(toItem.getUOM().getUomId());
			enableControls(toItem.getStatusID(), false );
			txtPartType.setText( type.getName() );
			// Runs after enableControls, which may have enabled the UOM combo for an entered line,
			// so shipping parts always end with the UOM locked here.
			if( type == PartTypeConst.SHIPPING )
				cboUOM.setEnabled( false );
		}
		else{
			enableControls(toItem.getStatusID(), true);
			txtPartType.setText( "Misc. Part" );
		}
		// Unit and total cost are shown only for non-inventory parts on a Ship order. A
		// null part takes the hidden branch. getTOItem and the cost refresh below both check this
		// visibility, so it also decides whether the unit cost is loaded and saved.
		if( toItem.getPart() != null && toItem.getPart().getType() != PartTypeConst.INVENTORY && toType == TOTypeConst.SHIP.getId() )
		{
			lblUnitCost.setVisible( true );
			txtUnitCost.setVisible( true );
			lblTotalCost.setVisible( true );
			txtTotalCost.setVisible( true );
		}
		else
		{
			lblUnitCost.setVisible( false );
			txtUnitCost.setVisible( false );
			lblTotalCost.setVisible( false );
			txtTotalCost.setVisible( false );
		}

		// Concatenation turns the int into text. getTOItem parses this text back and adds one, so
		// a revision of 3 shown here is saved as 4.
		txtLineItem.setText( toItem.getLineItem() + "" );
		txtRevision.setText( toItem.getRevision() + "" );

		// Refilled on every showing, in addition to the constructor, so the type list is current
		// before the item's type ID is selected.
		cboType.setRefillData( TOItemTypeConst.getDefaultList() );
		cboType.setSelectedID( toItem.getTypeID() );
		txtPartNum.setText( toItem.getLineNumber() );
		txtPartDesc.setText( toItem.getLineDescription() );
		txtQuantity.setQuantity( toItem.getQuantityToFulfill() );
		// Selects the item's own UOM when it has a positive ID. For a misc line this is the only
		// place the UOM combo gets a selection.
		if( toItem.getUOM() != null && toItem.getUOM().getUomId() > 0 )
		{
			cboUOM.setSelectedID(toItem.getUOM().getUomId());
		}
		calDateScheduled.setDate( toItem.getDateScheduled() );
		txtNotes.setText( toItem.getNote() );
		txtStatus.setText( toItem.getStatus().getName() );
		txtQtyFulfilled.setText( toItem.getQuantityFulfilled().toString() );
		txtDateFulfilled.setText( Util.format( toItem.getDateFinished() ) );
		// The unit cost is loaded only when the cost row is visible, and refreshTotals then uses
		// the quantity already loaded above to fill the total.
		if( txtUnitCost.isVisible() )
		{
			txtUnitCost.setMoney( toItem.getUnitCost() );
			refreshTotals();
		}

		// Non-owners get every editable field disabled after the status-based enabling, so
		// ownership wins over status. Unit cost is part of this set.
		disableAll( isOwner );
		
		// Runs after disableAll and enableControls, so a Putaway order always forces item
		// type Send and locks the combo, even for an owner on an entered line.
		if (toType == TOTypeConst.PUTAWAY.getId()) {
			cboType.setSelectedID(TOItemTypeConst.SEND.getId());
			cboType.setEnabled(false);
		}
		
		// Cleared after all the loading above, so filling the fields does not count as a user
		// edit.
		cc.setModified( false );
		// Blocks here because initComponents sets the dialog modal whatever the constructor
		// argument was. Control returns only after OK or Cancel hides the window.
		setVisible( true );

		return cc.isModified() ? 0 : 2 ;
	}

	/**
	 * Overridden so pack() sizes the dialog to the size field rather than to its content.
	 */
	@Override
	public Dimension getPreferredSize() {
		return size;
	}
	/**
	 * Keeps the total cost label in step when the user tabs or clicks away from the unit cost
	 * field.
	 */
	private void txtUnitCostFocusLost()
	{
		refreshTotals();
	}

	/**
	 * Same recompute when Enter is pressed inside the unit cost field.
	 */
	private void txtUnitCostActionPerformed()
	{
		refreshTotals();
	}

	/**
	 * The date combo is not registered with the controller, so its changes are flagged here by
	 * hand. Without this, a date-only edit would make showDialog return 2.
	 */
	private void calDateScheduledActionPerformed()
	{
		cc.setModified( true );
	}

	/**
	 * Collects every failed check into one message, one per line, before deciding. For example, a
	 * quantity of 0 with no date gives two lines and leaves the dialog open. Only when no check
	 * fails is the dialog hidden, which releases the blocked showDialog.
	 */
	private void btnOkActionPerformed()
	{
		StringBuilder errors = new StringBuilder();
		
		if( cboType.getSelectedID() < 0 ) 
			errors.append( "Item Type is Required." ).append( '\n' );
		// Only null or an empty string fails. A part number of just spaces passes.
		if( txtPartNum.getText() == null || txtPartNum.getText().isEmpty() ) 
			errors.append( "Part Number is Required." ).append( '\n' );

		if( txtPartDesc.getText() == null || txtPartDesc.getText().isEmpty() ) 
			errors.append( "Part Description is Required." ).append( '\n' );

		// Zero and negative quantities both fail.
		if( txtQuantity.getQuantity().lessThanOrEqualTo( 0 ) ) 
			errors.append( "Quantity must be greater than Zero." ).append( '\n' );

		if( cboUOM.getSelectedData() == null )  {
			errors.append( "Selecting an UOM is Required." ).append( '\n' );
		} else{
			// Stored in the field even when other checks fail. It is replaced on the next OK, so
			// the value getTOItem sees comes from the last successful OK.
			uom = UOMUtil.getUOM(cboUOM.getSelectedID());
			try {
				// The UOM utility throws when the quantity does not suit the UOM. The failure is
				// logged and reported as needing an integral quantity instead of ending the OK
				// handling.
				UOMUtil.testQuantityWithUOM(new UOMQuantityImpl(txtQuantity.getQuantity(), uom));
			} catch (FbiException e) { 
				LOGGER.log(Level.ERROR, e.getMessage(), e);
				errors.append( "Quantity must be Integral because of UOM." ).append( '\n' );
			}
		}
		
		if( calDateScheduled.getDate() == null )  
			errors.append( "Fulfillment Date is Required." ).append( '\n' );

		// With errors, the dialog stays visible so the user can correct the fields.
		if( errors.length() > 0 )
			UtilGui.showErrorMessageDialog( "The following errors occurred: \n" + errors.toString(), "Transfer Order Item Error" );
		else
			setVisible( false );
	}

	private void btnCancelActionPerformed()
	{
		// Clearing the flag makes showDialog return 2 even if fields were edited before Cancel.
		cc.setModified( false );
		setVisible( false );
	}

	/**
	 * The window close button is routed here from initComponents, so closing the window behaves
	 * exactly like Cancel.
	 */
	private void closeDialog() {
		btnCancelActionPerformed();
	}

	/**
	 * Writes unit cost times quantity, rounded, into the total label. For example, 2.50 for 3
	 * units shows 7.50. A null unit cost shows zero money instead of multiplying. It is not
	 * triggered by quantity edits, only by the unit cost listeners and showDialog.
	 */
	public void refreshTotals()
	{
		if( txtUnitCost.getMoney() == null )
			txtTotalCost.setText( Money.moneyZero.toString() );
		else
			txtTotalCost.setText( txtUnitCost.getMoney().multiply( txtQuantity.getQuantity() ).round().toString() );
	}

	/**
	 * Sets the enabled state of the editable controls from the item's status. An entered line
	 * stays editable; every later status listed below locks all eight controls. Any status not
	 * named in the switch leaves the controls as they already are.
	 */
	private void enableControls( int toItemStatus, boolean isMisc )
	{
		switch( TOItemStatusConst.getConstant( toItemStatus ) )
		{
			case ENTERED:
					// A misc line lets the user type part number and description, but its unit
					// cost stays disabled.
					if (isMisc) {
						cboType.setEnabled( true );
						txtPartNum.setEnabled( true );
						txtPartDesc.setEnabled( true );
						txtPartNum.setEditable( true );
						txtPartDesc.setEditable( true );
						txtQuantity.setEnabled( true );
						cboUOM.setEnabled( true );
						calDateScheduled.setEnabled( true );
						txtNotes.setEnabled( true );
						txtUnitCost.setEnabled( false );
					} else {
						// A real part keeps part number and description enabled but not editable,
						// since they come from the part. Its unit cost is enabled for editing.
						cboType.setEnabled( true );
						txtPartNum.setEnabled( true );
						txtPartDesc.setEnabled( true );
						txtPartNum.setEditable( false );
						txtPartDesc.setEditable( false );
						txtQuantity.setEnabled( true );
						cboUOM.setEnabled( true );
						calDateScheduled.setEnabled( true );
						txtNotes.setEnabled( true );
						txtUnitCost.setEnabled( true );
					}
					break;
			case PICKING:
			case PARTIAL:
			case PICKED:
			case SHIPPED:
			case FULFILLED:
			case CLOSED_SHORT:
			case VOID:
				// Only enabled state changes here, so part number and description keep whatever
				// editable flag they had before.
				cboType.setEnabled( false );
				txtPartNum.setEnabled( false );
				txtPartDesc.setEnabled( false );
				txtQuantity.setEnabled( false );
				cboUOM.setEnabled( false );
				calDateScheduled.setEnabled( false );
				txtNotes.setEnabled( false );
				txtUnitCost.setEnabled( false );
				break;
			default:
				break;
		}
	}
	
	/**
	 * Called after enableControls. An owner keeps the status-based state, while a non-owner has
	 * all eight editable controls disabled regardless of status.
	 */
	private void disableAll( boolean isOwner ) {
		if (isOwner) return;
		
		cboType.setEnabled( false );
		txtPartNum.setEnabled( false );
		txtPartDesc.setEnabled( false );
		txtQuantity.setEnabled( false );
		cboUOM.setEnabled( false );
		calDateScheduled.setEnabled( false );
		txtNotes.setEnabled( false );
		txtUnitCost.setEnabled( false );
	}

	/**
	 * Copies the form values into the given item and returns that same instance. The revision is
	 * the displayed revision plus one, and it throws if the revision label does not hold an
	 * integer.
	 */
	public TransferOrderItem getTOItem( TransferOrderItem toItem ) {
		toItem.setRevision( Integer.parseInt( txtRevision.getText() ) + 1 );
		toItem.setTypeID( cboType.getSelectedID() );
		toItem.setLineNumber( txtPartNum.getText() );
		toItem.setLineDescription( txtPartDesc.getText() );
		toItem.setQuantityToFulfill( txtQuantity.getQuantity() );
		// Uses the UOM resolved on OK, not the combo's current selection.
		toItem.setUOM( uom );
		toItem.setDateScheduled( calDateScheduled.getDate() );
		toItem.setNote( txtNotes.getText() );
		// The cost row's visibility still holds after the dialog is hidden, since a component's
		// own visible flag is checked. A hidden cost row leaves the item's existing unit cost
		// unchanged.
		if( txtUnitCost.isVisible() )
			toItem.setUnitCost( txtUnitCost.getMoney() );
		
		return toItem;
	}
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	//GEN-BEGIN:initComponents
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {
		tabMain = new FBTabbedPane();
		pnlDetails = new JPanel();
		lblLineItem = new JLabel();
		txtLineItem = new FBLabel();
		lblRevision = new JLabel();
		txtRevision = new FBLabel();
		lblType = new JLabel();
		cboType = new JLookupComboBox();
		lblPartNum = new JLabel();
		txtPartNum = new FBTextField();
		lblPartType = new JLabel();
		txtPartType = new FBLabel();
		lblPartDesc = new JLabel();
		txtPartDesc = new FBTextField();
		lblQuantity = new JLabel();
		txtQuantity = new FBTextFieldQuantity();
		lblUOM = new JLabel();
		cboUOM = new FBComboBox<UOMRowData>();
		lblUnitCost = new JLabel();
		txtUnitCost = new FBTextFieldMoney( true );
		lblTotalCost = new JLabel();
		txtTotalCost = new FBLabel();
		lblDateScheduled = new JLabel();
		calDateScheduled = new FBDateComboBox();
		lblNotes = new JLabel();
		scrNotes = new JScrollPane();
		txtNotes = new FBTextArea();
		pnlStatus = new IconTitleBorderPanel();
		lblStatus = new JLabel();
		txtStatus = new FBLabel();
		lblQtyFulfilled = new JLabel();
		txtQtyFulfilled = new FBLabel();
		lblDateFulfilled = new JLabel();
		txtDateFulfilled = new FBLabel();
		pnlButtons = new JPanel();
		btnOk = new JButton();
		btnCancel = new JButton();
		setTitle("Transfer Order Item Details");
		setModal(true);
		setName("TOItemDetailsDialog");
		// Routes the title bar close button through the same path as Cancel.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		tabMain.setName("TODetailsDialogTag");
		pnlDetails.setName("TODetailsDialogPanel");
		pnlDetails.setLayout(new GridBagLayout());

		lblLineItem.setText("Line Item:");
		lblLineItem.setName("TOLineItemLabel");
		// The details panel is a four-column grid of label, value, label, value. Each row adds 6
		// pixels above it, and the first row adds 12.
		pnlDetails.add(lblLineItem, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

		txtLineItem.setEditable(false);
		txtLineItem.setBorder(null);
		txtLineItem.setMinimumSize(new Dimension(150, 22));
		txtLineItem.setName("TOLineItemTextField");
		txtLineItem.setPreferredSize(new Dimension(150, 22));
		pnlDetails.add(txtLineItem, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 0), 0, 0));

		lblRevision.setText("Revision:");
		lblRevision.setName("TOItemRevisionLabel");
		pnlDetails.add(lblRevision, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(12, 20, 0, 0), 0, 0));

		txtRevision.setEditable(false);
		txtRevision.setBorder(null);
		txtRevision.setMinimumSize(new Dimension(100, 22));
		txtRevision.setName("TOItemRevisionTxtFld");
		txtRevision.setPreferredSize(new Dimension(100, 22));
		pnlDetails.add(txtRevision, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 12), 0, 0));

		lblType.setText("Type:");
		lblType.setName("TOItemTypeLabel");
		pnlDetails.add(lblType, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		cboType.setMinimumSize(new Dimension(150, 22));
		cboType.setName("TOItemTypeComboBx");
		cboType.setPreferredSize(new Dimension(150, 22));
		pnlDetails.add(cboType, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

		lblPartNum.setText("Part Number:");
		lblPartNum.setName("TOItemPartNumLabel");
		pnlDetails.add(lblPartNum, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		txtPartNum.setMinimumSize(new Dimension(150, 22));
		txtPartNum.setName("TOItemPartNumTxtFld");
		txtPartNum.setPreferredSize(new Dimension(150, 22));
		pnlDetails.add(txtPartNum, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

		lblPartType.setText("Part Type:");
		lblPartType.setName("TOItemPartTypeLabel");
		pnlDetails.add(lblPartType, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 20, 0, 0), 0, 0));

		txtPartType.setEditable(false);
		txtPartType.setBorder(null);
		txtPartType.setMinimumSize(new Dimension(100, 22));
		txtPartType.setName("TOItemPartTypeTxtFld");
		txtPartType.setPreferredSize(new Dimension(100, 22));
		pnlDetails.add(txtPartType, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 12), 0, 0));

		lblPartDesc.setText("Description:");
		lblPartDesc.setName("TOItemDescLabel");
		pnlDetails.add(lblPartDesc, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		txtPartDesc.setMinimumSize(new Dimension(40, 22));
		txtPartDesc.setName("TOItemDescTxtFld");
		txtPartDesc.setPreferredSize(new Dimension(40, 22));
		// The description spans columns 1 to 3 so it can use the full width beside its label.
		pnlDetails.add(txtPartDesc, new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 12), 0, 0));

		lblQuantity.setText("Quantity:");
		lblQuantity.setName("TOItemQuantityLabel");
		pnlDetails.add(lblQuantity, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		txtQuantity.setHorizontalAlignment(SwingConstants.TRAILING);
		txtQuantity.setMinimumSize(new Dimension(40, 22));
		txtQuantity.setName("TOItemQuantityTxtFld");
		txtQuantity.setPreferredSize(new Dimension(40, 22));
		pnlDetails.add(txtQuantity, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

		lblUOM.setText("UOM:");
		lblUOM.setName("TOItemUOMLabel");
		pnlDetails.add(lblUOM, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 20, 0, 0), 0, 0));

		cboUOM.setMinimumSize(new Dimension(100, 22));
		cboUOM.setName("TOItemUOMCmbBx");
		cboUOM.setPreferredSize(new Dimension(100, 22));
		pnlDetails.add(cboUOM, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 12), 0, 0));

		lblUnitCost.setText("Unit Cost:");
		lblUnitCost.setName("TOItemUnitCostLabel");
		pnlDetails.add(lblUnitCost, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		txtUnitCost.setHorizontalAlignment(SwingConstants.RIGHT);
		txtUnitCost.setMinimumSize(new Dimension(40, 22));
		txtUnitCost.setName("TOItemUnitCostTxtFld");
		txtUnitCost.setPreferredSize(new Dimension(40, 22));
		txtUnitCost.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				txtUnitCostActionPerformed();
			}
		});
		txtUnitCost.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				txtUnitCostFocusLost();
			}
		});
		pnlDetails.add(txtUnitCost, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

		lblTotalCost.setText("Total Cost:");
		lblTotalCost.setName("TOItemTotalCostLabel");
		pnlDetails.add(lblTotalCost, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		txtTotalCost.setEditable(false);
		txtTotalCost.setHorizontalAlignment(SwingConstants.TRAILING);
		txtTotalCost.setBorder(null);
		txtTotalCost.setMinimumSize(new Dimension(40, 22));
		txtTotalCost.setName("TOItemTotalCostTxtFld");
		txtTotalCost.setPreferredSize(new Dimension(40, 22));
		pnlDetails.add(txtTotalCost, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

		lblDateScheduled.setText("Fulfillment Date:");
		lblDateScheduled.setName("TOItemFulfillmentDateLabel");
		pnlDetails.add(lblDateScheduled, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		calDateScheduled.setMinimumSize(new Dimension(100, 22));
		calDateScheduled.setName("TOItemFulfillmentDateTxtFld");
		calDateScheduled.setPreferredSize(new Dimension(100, 22));
		calDateScheduled.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				calDateScheduledActionPerformed();
			}
		});
		pnlDetails.add(calDateScheduled, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

		lblNotes.setText("Notes:");
		lblNotes.setName("TOItemNotesLabel");
		pnlDetails.add(lblNotes, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		scrNotes.setMinimumSize(new Dimension(20, 60));
		scrNotes.setName("TOItemNotesScroller");
		scrNotes.setPreferredSize(new Dimension(20, 60));
		txtNotes.setName("TOItemNotesTextArea");
		scrNotes.setViewportView(txtNotes);
		// Notes span three columns and fill both ways inside their cell.
		pnlDetails.add(scrNotes, new GridBagConstraints(1, 8, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 12, 0, 12), 0, 0));

		// The status block shows read-only fulfillment values that getTOItem never reads back.
		pnlStatus.setBorder(new TitledBorder(new EtchedBorder(), "Status", TitledBorder.LEADING, TitledBorder.TOP));
		pnlStatus.setName("TOItemStatusPanel");
		pnlStatus.setTitle("Status");
		pnlStatus.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Status);
		pnlStatus.setLayout(new GridBagLayout());

		lblStatus.setText("Fulfillment Status:");
		lblStatus.setName("TOItemFulfillmentStatusLabel");
		pnlStatus.add(lblStatus, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

		txtStatus.setEditable(false);
		txtStatus.setBorder(null);
		txtStatus.setName("TOItemFuflillStatusTxtFld");
		pnlStatus.add(txtStatus, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 12, 0, 0), 0, 0));

		lblQtyFulfilled.setText("Quantity Fulfilled:");
		lblQtyFulfilled.setName("TOItemQuantityFulfilledLabel");
		pnlStatus.add(lblQtyFulfilled, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

		txtQtyFulfilled.setEditable(false);
		txtQtyFulfilled.setBorder(null);
		txtQtyFulfilled.setName("TOItemQuantityFulfilledTxtFld");
		pnlStatus.add(txtQtyFulfilled, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

		lblDateFulfilled.setText("Date Last Fulfilled:");
		lblDateFulfilled.setName("TOItemDateFulfilledLabel");
		pnlStatus.add(lblDateFulfilled, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 10, 0, 0), 0, 0));

		txtDateFulfilled.setEditable(false);
		txtDateFulfilled.setBorder(null);
		txtDateFulfilled.setName("TOItemDateLastFulfilledTxtFld");
		// The only cell in the status panel with weight, so extra space goes below it and the rows
		// above stay packed at the top.
		pnlStatus.add(txtDateFulfilled, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 0), 0, 0));

		// Spans all four columns with weight, so it takes any extra space in the details panel.
		pnlDetails.add(pnlStatus, new GridBagConstraints(0, 9, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 12, 12, 12), 0, 0));

		tabMain.addTab("Details", pnlDetails);

		contentPane.add(tabMain, BorderLayout.CENTER);

		pnlButtons.setBorder(new EtchedBorder());
		pnlButtons.setName("pnlButtons");
		pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

		btnOk.setText("OK");
		btnOk.setName("TOItemOKButton");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOkActionPerformed();
			}
		});

		pnlButtons.add(btnOk);

		btnCancel.setText("Cancel");
		btnCancel.setName("TOItemCancelButton");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancelActionPerformed();
			}
		});

		pnlButtons.add(btnCancel);

		contentPane.add(pnlButtons, BorderLayout.SOUTH);

		// Sizes the dialog from getPreferredSize, then centres it over the owner frame.
		pack();
		setLocationRelativeTo(getOwner());
	}
	// </editor-fold>
	//GEN-END:initComponents

	//GEN-BEGIN:variables
	// Variables declaration
	private FBLabel txtDateFulfilled;
	private JLabel lblDateFulfilled;
	private JButton btnCancel;
	private JButton btnOk;
	private JLabel lblNotes;
	private JLabel lblDateScheduled;
	private JLabel lblTotalCost;
	private JLabel lblUnitCost;
	private JLabel lblUOM;
	private JLabel lblQuantity;
	private JLabel lblPartDesc;
	private JLabel lblPartType;
	private JLabel lblPartNum;
	private JLabel lblType;
	private JLabel lblStatus;
	private JLabel lblRevision;
	private JLabel lblLineItem;
	private JLabel lblQtyFulfilled;
	/**
	 * Written only by refreshTotals and never copied into the item.
	 */
	private FBLabel txtTotalCost;
	private FBLabel txtStatus;
	private FBLabel txtQtyFulfilled;
	private FBLabel txtPartType;
	/**
	 * Holds the revision text that getTOItem parses and increments.
	 */
	private FBLabel txtRevision;
	private FBLabel txtLineItem;
	private JScrollPane scrNotes;
	private FBTextFieldQuantity txtQuantity;
	/**
	 * Its visibility, set in showDialog, decides whether the unit cost is loaded, totalled and
	 * saved.
	 */
	private FBTextFieldMoney txtUnitCost;
	private FBComboBox<UOMRowData> cboUOM;
	private JLookupComboBox cboType;
	private FBTextField txtPartNum;
	private FBTextField txtPartDesc;
	/**
	 * Not registered with the controller, unlike the other editable fields, so its action listener
	 * sets the modified flag itself.
	 */
	private FBDateComboBox calDateScheduled;
	private FBTextArea txtNotes;
	private JPanel pnlDetails;
	private FBTabbedPane tabMain;
	private IconTitleBorderPanel pnlStatus;
	private JPanel pnlButtons;
	// End of variables declaration//GEN-END:variables

}
