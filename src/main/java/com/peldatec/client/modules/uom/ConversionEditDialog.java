/*
 * Abstract modal dialog for choosing a target UOM from a combo and typing a conversion factor. The
 * subclass supplies init to preload values and close to validate and store the result. OK calls
 * close(true) and Cancel calls close(false), while the window's close box goes straight to
 * closeDialog. setUomList must run before any combo index is selected, because it puts a "--"
 * placeholder at index 0, so combo index i+1 matches row i of the list.
 */
package com.peldatec.client.modules.uom;

import com.peldatec.util.Quantity;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.util.logging.FBLogger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public abstract class ConversionEditDialog extends JDialog {
	private static final Logger LOGGER = FBLogger.getLogger( ConversionEditDialog.class );

	/**
	 * Stays false until a subclass calls setConfirmed(true). Callers read it through isConfirmed
	 * once the modal show call has returned.
	 */
	private boolean confirmed = false;
	private Integer uomID = null;
	private Double factor = null;
	private String desc = "";

	/** Creates new form UOMConversionDialog */
	public ConversionEditDialog( Frame parent, boolean modal ) {
		super( parent, modal );
		initComponents();
	}

	public abstract void init( int uomID, double conversion, String desc, double multiply );

	protected abstract void close( boolean save );

	public Object[] getData() {
		return new Object[] { uomID, factor, desc };
	}

	protected final boolean isInverseUpdateRequested() {
		return true;
	}

	protected final void setSelectedComboIndex( int index ) {
		uomCombo.setSelectedIndex( index );
	}

	/**
	 * A null factor leaves whatever the field already shows. Subclasses pass null for non-positive
	 * values so these are never written into the field.
	 */
	protected final void setConversionFactor( Double factor ) {
		if( factor != null ) {
			factorEdit.setQuantity( new Quantity( factor.doubleValue() ) );
		}
	}

	protected final void setDescription( String desc ) {
	}

	protected final int getSelectedComboIndex() {
		return uomCombo.getSelectedIndex();
	}

	/**
	 * Reads the field's Quantity and autoboxes its double value, so the subclass can compare it
	 * with 0 directly.
	 */
	protected final Double getConversionFactor() {
		return factorEdit.getQuantity().doubleValue();
	}

	protected final String getDescription() {
		return "";
	}

	/**
	 * Focuses the combo and opens its list so the user can correct the choice right after a
	 * validation message.
	 */
	protected final void gotoUOMCombo() {
		uomCombo.requestFocus();
		uomCombo.showPopup();
	}

	/**
	 * Selecting all the text means the next keystrokes replace the rejected factor instead of
	 * appending to it.
	 */
	protected final void gotoConversionEdit() {
		factorEdit.requestFocus();
		factorEdit.selectAll();
	}

	/**
	 * Uses UOM 0 with -1 for both conversion and multiply. Because these values are not positive,
	 * the subclass in this document writes no factor into the field.
	 */
	public void init() {
		init( 0, -1, "", -1 );
	}

	/**
	 * The combo is enabled only for new records, so an edit cannot change the target UOM. On a
	 * modal dialog, show blocks until the dialog is hidden.
	 */
	public void showDialog( boolean newRecord ) {
		uomCombo.setEnabled( newRecord );
		super.show();
	}

	/**
	 * Index 0 is the "--" placeholder added by setUomList. If the combo is still empty, JComboBox
	 * rejects index 0 with an IllegalArgumentException.
	 */
	public void clear() {
		uomCombo.setSelectedIndex( 0 );
		factorEdit.setQuantity( Quantity.quantityZero );
	}

	@SuppressWarnings("unchecked")
	public void setUomList( ArrayList uomList ) {
		// Rebuilds the combo from scratch. Each row must be an Object[] whose element 1 is the
		// display text. If a row fails, the exception is logged and the loop stops, so only the
		// items added before it remain.
		uomCombo.removeAllItems();
		uomCombo.addItem( "--" );

		Iterator it = uomList.iterator();
		try {
			while( it.hasNext() ) {
				Object[] row = (Object[]) it.next();
				String value = String.valueOf( row[1] );
				uomCombo.addItem( value );
			}
		}
		catch( Exception e ) {
			LOGGER.log( Level.ERROR, e.getMessage(), e );
		}
	}

	/**
	 * Hiding a modal dialog releases the caller blocked in showDialog. dispose then frees its
	 * native window resources.
	 */
	protected void closeDialog() {
		setVisible( false );
		dispose();
	}

	private void cancelButtonActionPerformed() {
		close( false );
	}

	private void saveButtonActionPerformed() {
		close( true );
	}

	/**
	 * @return the confirmed
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * @param flag
	 *            the confirmed to set
	 */
	protected void setConfirmed( boolean flag ) {
		confirmed = flag;
	}

	/**
	 * @return the uomID
	 */
	public Integer getUomID() {
		return uomID;
	}

	/**
	 * @param uomID
	 *            the uomID to set
	 */
	public void setUomID( int uomID ) {
		this.uomID = uomID;
	}

	private void initComponents() {
		buttonPanel = new JPanel();
		saveButton = new JButton();
		cancelButton = new JButton();
		infoPanel = new JPanel();
		jLabel1 = new JLabel();
		uomCombo = new JComboBox<>();
		jLabel2 = new JLabel();
		factorEdit = new FBTextFieldQuantity();

		setTitle( "Add/Edit UOM Conversion" );
		setName( "UOMConversionDialog" );
		// The close box bypasses close(), so neither validation nor saving runs, and confirmed
		// keeps its current value.
		addWindowListener( new WindowAdapter() {
			@Override
			public void windowClosing( WindowEvent e ) {
				closeDialog();
			}
		} );

		Container contentPane = getContentPane();
		contentPane.setLayout( new BorderLayout() );

		buttonPanel.setName( "UOMDialogButtonPanel" );
		buttonPanel.setPreferredSize( new Dimension( 10, 37 ) );
		buttonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT ) );

		saveButton.setText( "OK" );
		saveButton.setName( "UOMDialogOKButton" );
		saveButton.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				saveButtonActionPerformed();
			}
		} );

		buttonPanel.add( saveButton );

		cancelButton.setText( "Cancel" );
		cancelButton.setName( "UOMDialogCancelButton" );
		cancelButton.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				cancelButtonActionPerformed();
			}
		} );

		buttonPanel.add( cancelButton );

		contentPane.add( buttonPanel, BorderLayout.SOUTH );

		infoPanel.setName( "UOMDialogInfoPanel" );
		infoPanel.setLayout( new GridBagLayout() );

		// The value 2 is SwingConstants.LEFT, which left-aligns the label and its text.
		jLabel1.setHorizontalAlignment( 2 );
		jLabel1.setText( "UOM" );
		jLabel1.setHorizontalTextPosition( 2 );
		jLabel1.setName( "UOMDialogUOMLabel" );

		// Labels sit in grid column 0 and the combo and factor field in column 1, with outer
		// insets of 10 on the left and right edges.
		infoPanel.add( jLabel1, new GridBagConstraints( 0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 10, 10, 2, 2 ), 0, 0 ) );

		uomCombo.setMinimumSize( new Dimension( 150, 21 ) );
		uomCombo.setName( "UOMConversionUOMComboBox" );
		uomCombo.setPreferredSize( new Dimension( 130, 21 ) );

		infoPanel.add( uomCombo, new GridBagConstraints( 1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 10, 2, 2,
				10 ), 0, 0 ) );

		jLabel2.setText( "Conversion Factor" );
		jLabel2.setHorizontalTextPosition( 2 );
		jLabel2.setName( "UOMDialogfactorLabel" );

		infoPanel.add( jLabel2, new GridBagConstraints( 0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 2, 10, 2,
				2 ), 0, 0 ) );

		factorEdit.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
		factorEdit.setName( "UOMConversionDialogFactorTextField" );
		infoPanel.add( factorEdit, new GridBagConstraints( 1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 2, 2, 2,
				10 ), 0, 0 ) );

		contentPane.add( infoPanel, BorderLayout.CENTER );

		// pack sizes the dialog to its preferred layout before it is centered over the owner
		// frame, so the centering uses the final size.
		pack();

		setLocationRelativeTo( getOwner() );
	}

	private JPanel buttonPanel;
	private JButton saveButton;
	private JButton cancelButton;
	private JPanel infoPanel;
	private JLabel jLabel1;
	private JComboBox uomCombo;
	private JLabel jLabel2;
	private FBTextFieldQuantity factorEdit;
}
