/*
 * Shows a modal dialog that collects the details for moving part of an inventory quantity to
 * another location: an amount in a chosen UOM, a destination, the tracking to move and a note. The
 * constructor builds the components, fills them from the InvQty and marks itself as loading so
 * that quantity-change handling stays off. The caller then shows the dialog and, once it is
 * hidden, checks isCancelled before reading the getters. Entered amounts are always converted to
 * the part's own UOM with UOMUtil.convertQty. Other methods treat the visibility of the tracking
 * section as the flag for whether tracking applies.
 */
package com.peldatec.client.modules.inventory.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.util.FbiException;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MoveDialog extends JDialog 
{	
	/**
	 * Starts true, so closing the window or pressing Cancel reports a cancel; only a fully
	 * validated OK sets it false.
	 */
	private boolean cancelled = true;
	/**
	 * While true, txtQuantityPropertyChange ignores events, so field values set by the constructor
	 * do not reach the tracking panel.
	 */
	private boolean loading = false;
	
	/**
	 * Source record; supplies the part and its UOM, the start location, the available quantity and
	 * the tracking.
	 */
	private InvQty invQty;
	private EVEManager eveManager;
	
	/**
	 * initComponents must run first because every component field is created there and is null
	 * before it.
	 */
	public MoveDialog(JFrame owner, EVEManager eveManager, InvQty invQty) 
	{
		super(owner);
		
		this.eveManager = eveManager;
		this.invQty = invQty;
		
		initComponents();
		
		FBFilterUOM uomFilter = new FBFilterUOM();
		
		// The filter is attached to the combo and then given the part's UOM as its conversion UOM.
		cboUOM.setFilter(uomFilter, UOMRowData.getSettings());
		uomFilter.setConversionUOMID(invQty.getPart().getUomID());
		
		// The listener is added before the part's UOM is preselected, so any change event from
		// setSelectedID already runs updateOnSelection.
		cboUOM.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				updateOnSelection();
			}
		});
		// Preselecting the part's UOM keeps the default amount below in the same unit as the
		// available quantity.
		cboUOM.setSelectedID(invQty.getPart().getUomID());
		
		// From here until the end of the constructor, quantity edits made in code do not push a
		// new needed quantity into the tracking panel. setQtyNeededUpdateSN below sets that quantity
		// directly instead.
		loading = true;
				
		pnlTitle.setDetails(invQty.getPart().getNum() + " - " + invQty.getPart().getDescription());
		lblStartLocation.setText(invQty.getLocation().getDisplayName());
		// The default amount is everything available, in the part's UOM.
		txtQuantity.setQuantity(invQty.getQtyAvailable());
		qtyAvlDisplay.setText( invQty.getQtyAvailable() + " "+invQty.getPart().getUOM().getCode());	
		
		
		boolean hasTracking = invQty.getTracking().isTrackingSomething(); 
		pnlTrackingTitle.setVisible(hasTracking);
		
		if (hasTracking)
		{
			// Works on a clone, so the serial list cleared below does not change the InvQty's own
			// tracking.
			Tracking tracking = invQty.getTracking().clone();
			pnlTracking.setEnableNonSN(false);
			pnlTracking.setSelectionMode(TrackingPanel.SelectionMode.SELECT , tracking.getUncommittedSerialList()) ;
			
			// The clone's serial list is emptied, so no serial starts out selected and the user
			// picks from the uncommitted serials passed in above.
			if (tracking.isTrackingSN()) tracking.getSerialTracking().setSerialList(Quantity.quantityZero, new ArrayList<>());
			
			pnlTracking.initTracking(new ComponentController(), tracking.getTrackingItemList(), TrackingPanel.SelectionMode.SELECT);
			// The needed count is in the part's UOM and matches the default quantity entered
			// above.
			pnlTracking.setQtyNeededUpdateSN(invQty.getQtyAvailable());
		}
		cboLocation.setFilter(new LocationFilter(false, false, false, true, -1), LocationFBRowData.getSettings());
		
		// A second pack is needed because the texts and the visibility of the tracking section
		// changed after the pack in initComponents.
		pack();

		setLocationRelativeTo(owner);
		// Pressing Enter runs the same validation as clicking OK.
		getRootPane().setDefaultButton(okButton);
		
		loading = false;
	}
	
	/**
	 * Rewrites the available label in the selected UOM and, with tracking shown, resizes the
	 * needed serial count. Does nothing while the available quantity is zero or less, so the label
	 * keeps its old text.
	 */
	private void updateOnSelection()
	{
		Quantity quantity = invQty.getQtyAvailable();	
		if (quantity.greaterThan(0))
		{			
			UOMFPO myUOM = cboUOM.getSelectedData().getUom();
			
			UOMQuantity partQuantity = new UOMQuantityImpl(quantity, UOMUtil.getUOM(invQty.getPart().getUomID()));
			// For example, 24 available with a selected UOM worth 12 part units shows "2" followed
			// by that UOM's code.
			qtyAvlDisplay.setText(partQuantity.getQuantity(myUOM.getId()).toString() + " "+myUOM.getCode());
			
			if (pnlTrackingTitle.isVisible()){
				// The tracking panel counts in the part's UOM, so the typed amount is converted
				// before it is passed on.
				Quantity qty = UOMUtil.convertQty(eveManager, txtQuantity.getQuantity(), cboUOM.getSelectedID(), invQty.getPart().getUomID());
				pnlTracking.setQtyNeededUpdateSN(qty);
			}
		}
	}
	
	/**
	 * Only checked by OK to be positive and different from the start location, so read it only
	 * when isCancelled is false.
	 */
	public int getDestinationLocationID()
	{
		return cboLocation.getSelectedID();
	}
	
	/**
	 * Returns the typed amount in the part's UOM, for example 2 typed in a 12-unit UOM returns 24.
	 */
	public Quantity getQuantity()
	{
		return UOMUtil.convertQty(eveManager, txtQuantity.getQuantity(), cboUOM.getSelectedID(), invQty.getPart().getUomID());		
	}
	
	/**
	 * With no tracking shown, returns a new empty TrackingImpl rather than null.
	 */
	public Tracking getTracking()
	{
		Tracking tracking = new TrackingImpl();
		
		if (pnlTrackingTitle.isVisible())
			tracking.setTrackingItemList(pnlTracking.getTrackingList(false, false));
		
		return tracking;
	}
	
	public String getNote()
	{
		return txtNote.getText();
	}
	
	public boolean isCancelled()
	{
		return cancelled;
	}
	
	/**
	 * Checks run in this order: UOM chosen, amount above zero, amount within what is available,
	 * amount allowed for the UOM, destination chosen, destination differs from start, tracking
	 * valid. Each failure leaves the dialog open with cancelled still true.
	 */
	private void okButtonActionPerformed() {
		
		// Comes first because the conversion below needs a valid UOM id.
		if (cboUOM.getSelectedID() < 0){
			UtilGui.showErrorMessageDialog("Please select a UOM.", "UOM");
			cboUOM.requestFocusInWindow(); return;
		}
		Quantity qty = UOMUtil.convertQty(eveManager, txtQuantity.getQuantity(), cboUOM.getSelectedID(), invQty.getPart().getUomID());
		if (qty.lessThanOrEqualTo(0)){
			UtilGui.showErrorMessageDialog("The quantity must be greater than zero.", "Quantity");
			txtQuantity.requestFocusInWindow(); return;
		}
		// Both sides are in the part's UOM. The message borrows the label text, which
		// updateOnSelection keeps in the selected UOM.
		if (qty.greaterThan(invQty.getQtyAvailable())){
			UtilGui.showErrorMessageDialog("The quantity cannot be greater than "+qtyAvlDisplay.getText()+".", "Quantity"); 
			txtQuantity.requestFocusInWindow(); return;			
		}
		UOM uom = UOMUtil.getUOM(cboUOM.getSelectedID());
		// Tests the raw typed amount in the selected UOM, not the converted one; the exception's
		// message is shown as is.
		UOMQuantity uomQty = new UOMQuantityImpl(txtQuantity.getQuantity(), uom);		
		try {
			UOMUtil.testQuantityWithUOM(uomQty);
		} catch (FbiException e) {
			txtQuantity.requestFocusInWindow();  
			UtilGui.showErrorMessageDialog(e.getMessage(), "Quantity"); 
			return;
		}
		
		// An id of zero or less means no destination is selected.
		if (cboLocation.getSelectedID() <= 0){
			UtilGui.showErrorMessageDialog("Select the ending location.", "End Location");
			cboLocation.requestFocusInWindow(); return;
		}	
		
		if (invQty.getLocation().getLocationID() == cboLocation.getSelectedID()){
			UtilGui.showErrorMessageDialog("The end location must be different than the starting location.", "End Location");
			cboLocation.requestFocusInWindow(); return;
		}	
		
		// Returns without a message of its own, so any feedback must come from the tracking panel.
		if (!pnlTracking.isPanelValid(true, false))
			return;
				
		cancelled = false;
		
		// Hiding the modal dialog returns control to the caller that showed it.
		setVisible(false);
	}

	/**
	 * Leaves cancelled true, so the caller treats this like closing the window.
	 */
	private void cancelButtonActionPerformed() {
		
		setVisible(false);
	}

	/**
	 * The text field reports every property change, so only "value" changes are handled. A null
	 * old value counts as a change.
	 */
	private void txtQuantityPropertyChange(PropertyChangeEvent e) {
		
		if (loading)
			return;
		
		if (!"value".equals(e.getPropertyName()))
			return;
			
		if (pnlTrackingTitle.isVisible() && (e.getOldValue() == null || !e.getOldValue().equals(e.getNewValue())))
		{					
			// With no UOM selected the amount cannot be converted, so the tracking panel keeps its
			// previous needed count.
			if (cboUOM.getSelectedID() > 0 ){
				Quantity qty = UOMUtil.convertQty(eveManager, txtQuantity.getQuantity(), cboUOM.getSelectedID(), invQty.getPart().getUomID());
				pnlTracking.setQtyNeededUpdateSN(qty);
			} 
		}
	}

	/**
	 * Lays out the title at the top, the OK and Cancel buttons at the bottom and a grid in the
	 * middle. The grid rows are start location, available quantity, amount with UOM, tracking, end
	 * location and note.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		pnlTitle = new TitlePanel();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		pnlContent = new JPanel();
		JLabel lblStartLoc = new JLabel();
		lblStartLocation = new JLabel();
		qtyAvlLabel = new JLabel();
		qtyAvlDisplay = new JLabel();
		lblQuantity = new JLabel();
		txtQuantity = new FBTextFieldQuantity();
		cboUOM = new FBComboBox<>();
		pnlTrackingTitle = new IconTitleBorderPanel();
		pnlTracking = new TrackingPanel();
		JLabel lblEndLoc = new JLabel();
		cboLocation = new FBComboBox<>();
		JLabel lblNote = new JLabel();
		txtNote = new JTextField();

		//======== this ========
		setModal(true);
		setTitle("Move");
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//---- pnlTitle ----
		pnlTitle.setModuleIcon(null);
		pnlTitle.setModuleTitle("Move:");
		pnlTitle.setName("pnlTitle");
		contentPane.add(pnlTitle, BorderLayout.NORTH);

		//======== buttonPanel ========
		{
			buttonPanel.setBorder(new EtchedBorder());
			buttonPanel.setName("buttonPanel");
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

			//---- okButton ----
			okButton.setText("OK");
			okButton.setName("InvScrapOKbtn");
			okButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					okButtonActionPerformed();
				}
			});
			buttonPanel.add(okButton);

			//---- cancelButton ----
			cancelButton.setText("Cancel");
			cancelButton.setName("InvScrapCancelbtn");
			cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					cancelButtonActionPerformed();
				}
			});
			buttonPanel.add(cancelButton);
		}
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		//======== pnlContent ========
		{
			pnlContent.setName("pnlContent");
			pnlContent.setLayout(new GridBagLayout());
			((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 197, 80, 0};
			((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0};
			((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
			((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

			//---- lblStartLoc ----
			lblStartLoc.setText("Start Location:");
			lblStartLoc.setName("lblStartLoc");
			pnlContent.add(lblStartLoc, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 10, 5, 5), 0, 0));

			//---- lblStartLocation ----
			lblStartLocation.setText("SLC - Stock 100");
			// Design-time text; the constructor always replaces it with the real start location.
			lblStartLocation.setName("lblStartLocation");
			pnlContent.add(lblStartLocation, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 0, 5, 10), 0, 0));

			//---- qtyAvlLabel ----
			qtyAvlLabel.setText("Quantity Available:");
			qtyAvlLabel.setName("qtyAvlLabel");
			pnlContent.add(qtyAvlLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 5, 5), 0, 0));

			//---- qtyAvlDisplay ----
			qtyAvlDisplay.setText("0");
			// Fixed sizes; the label is stretched by the BOTH fill and the two-column span.
			qtyAvlDisplay.setMaximumSize(new Dimension(7, 21));
			qtyAvlDisplay.setMinimumSize(new Dimension(7, 21));
			qtyAvlDisplay.setName("InvScrapQtyAvailablelbl");
			qtyAvlDisplay.setPreferredSize(new Dimension(7, 21));
			pnlContent.add(qtyAvlDisplay, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 10), 0, 0));

			//---- lblQuantity ----
			lblQuantity.setText("Quantity:");
			lblQuantity.setName("lblQuantity");
			pnlContent.add(lblQuantity, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 5, 5), 0, 0));

			//---- txtQuantity ----
			txtQuantity.setName("txtQuantity");
			txtQuantity.addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent e) {
					txtQuantityPropertyChange(e);
				}
			});
			pnlContent.add(txtQuantity, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

			//---- cboUOM ----
			cboUOM.setFont(new Font("Dialog", Font.PLAIN, 11));
			cboUOM.setMinimumSize(new Dimension(31, 21));
			cboUOM.setName("InvScrapUOMcbo");
			cboUOM.setPreferredSize(new Dimension(80, 21));
			pnlContent.add(cboUOM, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 10), 0, 0));

			//======== pnlTrackingTitle ========
			{
				pnlTrackingTitle.setType(IconTitleBorderPanel.IconConst.Tracking);
				pnlTrackingTitle.setTitle("Tracking");
				pnlTrackingTitle.setName("pnlTrackingTitle");
				pnlTrackingTitle.setLayout(new GridBagLayout());
				((GridBagLayout)pnlTrackingTitle.getLayout()).columnWidths = new int[] {0, 0};
				((GridBagLayout)pnlTrackingTitle.getLayout()).rowHeights = new int[] {0, 0};
				((GridBagLayout)pnlTrackingTitle.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
				((GridBagLayout)pnlTrackingTitle.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

				//---- pnlTracking ----
				pnlTracking.setName("pnlTracking");
				pnlTrackingTitle.add(pnlTracking, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			// Spans all three columns; the constructor hides it when nothing is tracked.
			pnlContent.add(pnlTrackingTitle, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 5, 10), 0, 0));

			//---- lblEndLoc ----
			lblEndLoc.setText("End Location:");
			lblEndLoc.setName("lblEndLoc");
			pnlContent.add(lblEndLoc, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 5, 5), 0, 0));

			//---- cboLocation ----
			cboLocation.setDropDownWidth(300);
			cboLocation.setName("cboLocation");
			pnlContent.add(cboLocation, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 10), 0, 0));

			//---- lblNote ----
			lblNote.setText("Note:");
			lblNote.setName("lblNote");
			pnlContent.add(lblNote, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 10, 5), 0, 0));

			//---- txtNote ----
			txtNote.setName("txtNote");
			pnlContent.add(txtNote, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 10, 10), 0, 0));
		}
		contentPane.add(pnlContent, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(getOwner());
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private TitlePanel pnlTitle;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel pnlContent;
	private JLabel lblStartLocation;
	private JLabel qtyAvlLabel;
	/**
	 * Its text is read back by okButtonActionPerformed for the over-quantity message.
	 */
	private JLabel qtyAvlDisplay;
	private JLabel lblQuantity;
	private FBTextFieldQuantity txtQuantity;
	private FBComboBox<UOMRowData> cboUOM;
	private IconTitleBorderPanel pnlTrackingTitle;
	private TrackingPanel pnlTracking;
	private FBComboBox<LocationFBRowData> cboLocation;
	private JTextField txtNote;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
	
}
