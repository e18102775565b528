/*
 * Shows one direction of a UOM's conversions (to or from, chosen by the to flag) in a one-column
 * table, with Add, Edit and Delete toolbar buttons. It is paired with a panel for the opposite
 * direction. Because a single change writes both of base's lists, every add, edit or delete
 * reloads this panel and the other one and marks the module controller modified. Adding runs a
 * wizard that is fed the UOM values cached through the setters. Editing goes through the inner
 * MyDialog, which validates the input and stores the conversion. init must run before any button
 * is used, because it sets base, module and otherPanel and creates the dialog.
 */
package com.peldatec.client.modules.uom;

import com.peldatec.client.modules.uom.wizards.addconv.AddConvController;
import com.peldatec.common.data.UOMBase;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.UOMTypeConst;
import com.jdc.components.JTable2;
import com.jdc.components.wizard.WizardDialog;
import com.jdc.util.DefaultModifiable;
import com.jdc.util.Modifiable;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ConversionPanel extends JPanel implements Modifiable
{
	public final static int INDEX_ID = 0;
	private ConversionEditDialog conversionEditDialog;

	private DefaultModifiable modifiable = new DefaultModifiable( this );
	private UOMBase base;
	private ArrayList uomList; // of Object[] { uomID, uomDesc }

	/**
	 * When true, the table shows base's to-conversions and delete removes from that list. When
	 * false, both use the from-conversions.
	 */
	private boolean to = false;
	/**
	 * The panel for the opposite direction. It is reloaded after each change because the edit
	 * dialog writes to both of base's conversion lists.
	 */
	private ConversionPanel otherPanel;
	private Frame baseFrame;
	private String uomName;
	private int uomID;
	private UOMTypeConst uomType;
	private UOMModuleClient module;
	private UOMFPO uom;

	/** Creates new form UOMConversionPanel */
	public ConversionPanel() {
		// Single selection guarantees that getSelectedRowIndex and getSelectedRowData refer to the
		// same single row.
		initComponents();

		table.setColumnNames( new String[] { "Description" } );
		table.setColumnTypes( new Class[] { String.class } );
		table.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
	}

	/**
	 * Toggles only the table and the three buttons. super.setEnabled is not called, so the panel's
	 * own enabled property does not change.
	 */
	public void setEnabled( boolean enabled )
	{
		table.setEnabled( enabled );
		btnAdd.setEnabled( enabled );
		btnDelete.setEnabled( enabled );
		btnEdit.setEnabled( enabled );
	}

	@SuppressWarnings("rawtypes")
	public void init( Frame baseFrame, UOMBase base, UOMModuleClient module, ConversionPanel otherPanel,
			boolean to )
	{
		// The edit dialog is created once here, modal and parented to baseFrame, and is reused for
		// every edit. uomList starts as base's combo list itself.
		this.baseFrame = baseFrame;
		this.base = base;
		this.to = to;
		this.otherPanel = otherPanel;
		this.module = module;
		this.uomList = this.base.getComboList();
		this.conversionEditDialog = new MyDialog( baseFrame, true );
	}

	public void reload() {
		// uomList is replaced with a shallow copy of base's combo list. This gives a separate
		// ArrayList that shares the same row arrays.
		table.setTableData( to ? base.getToConversions() : base.getFromConversions() );
		uomList = (ArrayList) base.getComboList().clone();
	}

	public void setTitle( String title ) {
		titlePanel.setTitle( title );
	}

	/**
	 * The wizard dialog is modal, so setVisible blocks until the wizard closes. The panels reload
	 * and modified is set to true on every return, whether or not anything was added.
	 */
	private void add() {
		AddConvController wiz = new AddConvController( module.getEveManager(), base, uomName,
				 uomID, uomType, uomList, uom );

		WizardDialog wd = new WizardDialog( baseFrame, true, wiz );
		wd.setLocationRelativeTo( baseFrame );
		wd.setVisible( true );
		reload();
		otherPanel.reload();

		module.getController().setModified( true );

		WizardDialog.cleanupWizard( wd );
	}

	private void edit()
	{
		int index = table.getSelectedRowIndex();
		if( index < 0 )
			return;

		// The selected row's data must hold the description at [0], the factor as a Double at [2],
		// the multiply value as a Double at [3] and the UOM id as an Integer at [4]. Otherwise the
		// casts fail.
		Object[] data = table.getSelectedRowData().getData();
		conversionEditDialog.init( (Integer) data[ 4 ], ( (Double) data[ 2 ] ).doubleValue(),
				data[ 0 ].toString(), ( (Double) data[ 3 ] ).doubleValue() );
		conversionEditDialog.setLocationRelativeTo( this );
		// Passing false disables the UOM combo, so only the factor can change. The call blocks
		// until the modal dialog closes.
		conversionEditDialog.showDialog( false );
		reload();
		otherPanel.reload();
		module.getController().setModified( true );
	}

	private void delete()
	{
		int index = table.getSelectedRowIndex();
		if( index < 0 )
			return;

		int choice = UtilGui.showConfirmDialog( "Are you sure you want to delete this conversion",
				"Confirm Delete", JOptionPane.YES_NO_OPTION );
		// Only a NO_OPTION result stops the deletion; any other result carries on.
		if( choice == JOptionPane.NO_OPTION )
			return;

		// The table row index is passed to base directly. This relies on the table rows being in
		// the same order as base's conversion list, which holds because reload fills the table
		// from that list.
		if( to )
			base.deleteToConversion( index, true );
		else
			base.deleteFromConversion( index, true );

		reload();
		otherPanel.reload();
		module.getController().setModified( true );
	}

	private void tableMouseClicked( MouseEvent evt )
	{
		// A double click with the left button opens the same edit flow as the Edit button.
		if( evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1 )
			edit();
	}

	private void btnDeleteActionPerformed()
	{
		delete();
	}

	private void btnEditActionPerformed()
	{
		edit();
	}

	private void btnAddActionPerformed()
	{
		add();
	}

	public boolean isModified() {
		return this.modifiable.isModified();
	}

	public void setModified( boolean modified ) {
		this.modifiable.setModified( modified );
	}

	public void addActionListener( ActionListener listener ) {
		this.modifiable.addActionListener( listener );
	}

	public void removeActionListener( ActionListener listener ) {
		this.modifiable.removeActionListener( listener );
	}

	/** cache name of UOM for the add wizard */
	public void setUomName( String name ) {
		uomName = name;
	}

	/** cache ID of UOM for the add wizard */
	public void setUomId( int id ) {
		uomID = id;
	}

	/** cache UOM type for the add wizard */
	public void setUomType( UOMTypeConst uomType ) {
		this.uomType = uomType;
	}

	/** cache UOM item for the add wizard */
	public void setThisUOM( UOMFPO uom ) {
		this.uom = uom;
	}

	private void initComponents()
	{
		titlePanel = new IconTitleBorderPanel();
		scrollPane = new JScrollPane();
		table = new JTable2();
		tbrItems = new FBSideToolbar();
		btnAdd = new FBSideToolbarButton();
		btnEdit = new FBSideToolbarButton();
		btnDelete = new FBSideToolbarButton();

		setBorder( null );
		setName( "UOMConversionPanel" );
		setLayout( new BorderLayout() );

		// Placeholder text; callers replace it through setTitle.
		titlePanel.setTitle( "toBeReplaced" );
		titlePanel.setType(IconTitleBorderPanel.IconConst.UomConversion);
		titlePanel.setName( "titlePanel" );
		// Column 0 has weight 1.0 and takes the spare width for the table, while column 1 keeps
		// the toolbar at its preferred size.
		titlePanel.setLayout( new GridBagLayout() );
		((GridBagLayout)titlePanel.getLayout()).columnWidths = new int[] {0, 0, 0};
		((GridBagLayout)titlePanel.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)titlePanel.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
		((GridBagLayout)titlePanel.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

		scrollPane.setName( "UOMConversionscrollPane" );

		table.setName( "UOMConversionTable" );

		table.setShowHorizontalLines( false );

		table.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseClicked( MouseEvent e )
			{
				tableMouseClicked( e );
			}
		});

		scrollPane.setViewportView( table );

		titlePanel.add( scrollPane, new GridBagConstraints( 0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		tbrItems.setFloatable( false );
		// 1 is SwingConstants.VERTICAL, which stacks the toolbar buttons in a column beside the
		// table.
		tbrItems.setOrientation( 1 );
		tbrItems.setRollover( true );
		tbrItems.setName( "UOMConversionToolbar" );
		tbrItems.setPreferredSize( new Dimension( 31, 31 ) );

		btnAdd.setIcon( new ImageIcon( getClass().getResource("/icon16/toolbar/others/add.png") ) );
		btnAdd.setToolTipText( "Add Conversion" );
		btnAdd.setName( "UOMConversionToolbarAddButton" );
		btnAdd.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e )
			{
				btnAddActionPerformed();
			}
		});
		tbrItems.add( btnAdd );

		btnEdit.setIcon( new ImageIcon( getClass().getResource("/icon16/textanddocuments/documents/document_edit.png") ) );
		btnEdit.setToolTipText( "Edit Conversion" );
		btnEdit.setName( "UOMConversionToolbarEditButton" );
		btnEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e )
			{
				btnEditActionPerformed();
			}
		});
		tbrItems.add( btnEdit );

		btnDelete.setIcon( new ImageIcon( getClass().getResource("/icon16/textanddocuments/documents/document_delete.png") ) );
		btnDelete.setToolTipText( "Delete Conversion" );
		btnDelete.setName( "UOMConversionDeleteButton" );
		btnDelete.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				btnDeleteActionPerformed();
			}
		});
		tbrItems.add( btnDelete );

		titlePanel.add( tbrItems, new GridBagConstraints( 1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		add( titlePanel, BorderLayout.CENTER );
	}

	private JScrollPane scrollPane;
	private JTable2 table;
	private IconTitleBorderPanel titlePanel;
	private FBSideToolbar tbrItems;
	private FBSideToolbarButton btnAdd;
	private FBSideToolbarButton btnEdit;
	private FBSideToolbarButton btnDelete;

	/**
	 * Edit dialog bound to the enclosing panel's uomList, base and module. Its close method writes
	 * the conversion into both of base's lists.
	 */
	private class MyDialog extends ConversionEditDialog
	{
		/**
		 * The multiply value from the edited row. close uses it to choose how the new factor is
		 * stored, and overwrites it with the factor in the branch where it is not one.
		 */
		private double multiply;

		public MyDialog( Frame parent, boolean modal ) {
			super( parent, modal );
		}

		@Override
		@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
		public void init( int uomID, double conversion, String desc, double isMultiply )
		{
			// The combo is refilled first, so the matching UOM is found at list position i and
			// selected at combo index i+1, past the "--" entry. If no id matches, the selection
			// stays as the refill left it.
			setUomList( uomList );
			setUomID( uomID );

			// select the matching UOM in the combo (index 0 is the "--" entry)
			int i = 0;
			Iterator it = uomList.iterator();
			while( it.hasNext() )
			{
				Object[] row = (Object[]) it.next();
				int id = ( (Integer) row[ 0 ] ).intValue();
				if( id == uomID )
				{
					setSelectedComboIndex( i + 1 );
					break;
				}
				i++;
			}

			// If multiply is not one, it is the factor shown; otherwise the conversion value is
			// shown. For example, a row with conversion 12 and multiply 1 shows 12, and a row with
			// conversion 1 and multiply 12 also shows 12. Non-positive values become null and
			// leave the field unchanged.
			if( !Quantity.quantityOne.equals( new Quantity( isMultiply ) ) )
			{
				setConversionFactor( isMultiply <= 0 ? null : isMultiply );
			}
			else
			{
				setConversionFactor( conversion <= 0 ? null : conversion );
			}

			setDescription( desc );
			multiply = isMultiply;
		}

		@Override
		protected void close( boolean save )
		{
			// confirmed is reset on every attempt, so it ends up true only after a save passes all
			// the checks below.
			setConfirmed( false );
			if( save )
			{
				Double num = getConversionFactor();
				if( num <= 0 )
				{
					UtilGui.showMessageDialog( "Please enter a conversion factor greater than 0" );
					gotoConversionEdit();
					return;
				}

				int index = getSelectedComboIndex();
				if( index <= 0 )
				{
					UtilGui.showMessageDialog( "Please select a UOM for the conversion" );
					gotoUOMCombo();
					return;
				}

				// The index is offset by one because combo index 0 is the "--" placeholder.
				Object[] row = (Object[]) uomList.get( index - 1 );
				Integer uomId = (Integer) row[ 0 ];

				Integer currentId = base.getFPO().getId();
				if ( uomId.equals( currentId ) )
				{
					UtilGui.showMessageDialog( "The two UOM types must be different" );
					gotoUOMCombo();
					return;
				}

				// The factor is compared with its truncated whole part. For example, 2.5 is
				// greater than 2.0 and counts as fractional, while 3.0 equals 3.0 and skips the
				// integral checks.
				Double wholeQty = Double.valueOf( num.intValue() );
				if ( num > wholeQty )
				{
					// a fractional factor is only allowed if neither UOM is integral
					if ( !checkUom( uomId ) )
						return;
					if ( !checkUom( currentId ) )
						return;
				}

				String combinedStr = (String) row[ 1 ];
				// The UOM name is the label text before " (". For example, "Box (bx)" gives "Box".
				// A label without " (" makes indexOf return -1, and substring then throws.
				int separatorID = combinedStr.indexOf( " (" );
				String name = combinedStr.substring( 0, separatorID );

				// When multiply is one, the factor goes in the third argument of addToConversion
				// and the second of addFromConversion. The description reads "1 Box = 12.0 Each"
				// for base "Each", selected "Box" and factor 12.
				if( Quantity.quantityOne.equals( new Quantity( multiply ) ) )
				{
					String description = ConversionDescriptionFormatter.getDescription( base.getFPO().getName(), name, multiply, num );
					base.addToConversion( uomId, 1.0, num, description, true );
					base.addFromConversion( uomId, num, 1.0, description, true );
				}
				else
				{
					// Here the factor goes in the second argument of addToConversion and the third
					// of addFromConversion. For factor 12 the description reads "1 Each = 12.0
					// Box". For factor 1 the formatter takes its other branch and gives "1 Box =
					// 1.0 Each".
					multiply = num;
					String description = ConversionDescriptionFormatter.getDescription( base.getFPO().getName(), name, multiply, 1.0 );
					base.addToConversion( uomId, num, 1.0, description, true );
					base.addFromConversion( uomId, 1.0, num, description, true );
				}

				setConfirmed( true );
				// This resolves to the enclosing panel's setModified, since the dialog has no such
				// method of its own.
				setModified( true );
			}
			// Reached both on cancel and after a successful save; validation failures return
			// before this point.
			closeDialog();
		}

		/**
		 * Loads the UOM from the server. If it is integral, or could not be loaded,
		 * the user is told that an integer ratio is required and false is returned.
		 * @param uomId the UOM to check
		 * @return true if the UOM accepts a non-integer ratio
		 */
		private boolean checkUom( Integer uomId )
		{
			EVEvent request = module.getEveManager().createRequest( "UOM", "getUom" );
			request.add( "uomID", uomId );
			EVEvent response = module.getEveManager().sendAndWait( request );
			if ( response.getMessageType() == MesgConst.MSG_RESPONSE )
			{
				UOM checkUom = (UOM) response.getObject( "uom" );
				if ( checkUom.isIntegral() )
				{
					UtilGui.showMessageDialog( "The conversion to an Integral UOM requires an Integer for the Ratio." );
					return false;
				}
			}
			else
			{
				UtilGui.showMessageDialog( "The conversion to an Integral UOM requires an Integer for the Ratio." );
				return false;
			}
			return true;
		}
	}
}
