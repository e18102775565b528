/*
 * Modal dialog that collects what is needed to scrap stock from one inventory record: a quantity
 * in a chosen UOM, customer/job, QB class, date, note and, when the record tracks anything, the
 * tracking to scrap. The constructor fills the fields from the InvQty, then sets up the UOM combo
 * and the tracking panel. Changes to the UOM or the quantity are converted to the part's own UOM
 * and passed to the tracking panel as the quantity it needs. OK runs its checks in order and only
 * then clears the cancelled flag and hides the dialog, so callers should check isCancelled before
 * reading the getters.
 */
package com.peldatec.client.modules.inventory.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.SystemPropertyConst;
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
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog for scrapping material
 */
public class ScrapDialog extends JDialog {
	/** dialog was cancelled */
	private boolean cancelled = true;

	/** while loading the dialog */
	private boolean loading = false;

	/** inventory quantity */
	private InvQty invQty;

	/** Client manager */
	private EVEManager eveManager;

	/** dialog title panel */
	private TitlePanel pnlTitle;

	/** ok/cancel button panel */
	private JPanel buttonPanel;

	/** ok button */
	private JButton okButton;

	/** cancel button */
	private JButton cancelButton;

	/** main content panel */
	private JPanel pnlContent;

	/** location label */
	private JLabel lblLocation;

	/** quantity available label */
	private JLabel qtyAvlLabel;

	/** quantity available display */
	private JLabel qtyAvlDisplay;

	/** quantity label */
	private JLabel lblQuantity;

	/** quantity */
	private FBTextFieldQuantity txtQuantity;

	/** UOM */
	private FBComboBox<UOMRowData> cboUOM;

	/** customer label */
	private JLabel lblCustomer;

	/** customer combo box */
	private PPStringCustomerID cboCustomer;

	/** QB class label */
	private JLabel lblQBClass;

	/** QB class combo box */
	private PPStringQBClassID cboQBClass;

	/** date label */
	private JLabel lblDate;

	/** date */
	private FBDateComboBox cboDate;

	/** note text field */
	private JTextField txtNote;

	/** tracking title panel */
	private IconTitleBorderPanel pnlTrackingTitle;

	/** tracking panel */
	private TrackingPanel pnlTracking;

	/**
	 * Builds the widgets first, because every step below uses the fields that initComponents
	 * creates. The UOM combo is filtered to units the filter relates to the part's UOM, and then
	 * preselects the part's UOM. The listener is added before that selection, so any change event
	 * it raises goes through updateOnSelection.
	 */
	public ScrapDialog(JFrame owner, EVEManager eveManager, InvQty invQty) {
		super(owner);
		this.eveManager = eveManager;
		this.invQty		= invQty;

		initComponents();

		FBFilterUOM uomFilter = new FBFilterUOM();
		cboUOM.setFilter(uomFilter, UOMRowData.getSettings());
		uomFilter.setConversionUOMID(invQty.getPart().getUomID());
		cboUOM.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateOnSelection();
			}
		});
		cboUOM.setSelectedID(invQty.getPart().getUomID());

		// Suppresses txtQuantityPropertyChange while the quantity is preset. updateOnSelection
		// does not check this flag.
		loading = true;
		pnlTitle.setDetails(invQty.getPart().getNum() + " - " + invQty.getPart().getDescription());
		lblLocation.setText(invQty.getLocation().getDisplayName());
		// The quantity to scrap starts at everything available, in the part's own UOM, which is
		// also the UOM just selected.
		txtQuantity.setQuantity(invQty.getQtyAvailable());
		qtyAvlDisplay.setText(invQty.getQtyAvailable() + " " + invQty.getPart().getUOM().getCode());

		boolean hasTracking = invQty.getTracking().isTrackingSomething();
		pnlTrackingTitle.setVisible(hasTracking);
		if (hasTracking) {
			// The serial list is cleared on the clone, not on the tracking object held by invQty.
			// The selectable serials come from the uncommitted list.
			Tracking tracking = invQty.getTracking().clone();
			pnlTracking.setEnableNonSN(false);
			pnlTracking.setSelectionMode(TrackingPanel.SelectionMode.SELECT, tracking.getUncommittedSerialList());
			if (tracking.isTrackingSN()) {
				// Serial tracking starts with a zero quantity and an empty list, so the user picks
				// serials from none instead of having them preselected.
				tracking.getSerialTracking().setSerialList(Quantity.quantityZero, new ArrayList<>());
			}
			pnlTracking.initTracking(new ComponentController(), tracking.getTrackingItemList(), TrackingPanel.SelectionMode.SELECT);
			// The needed quantity matches the preset quantity to scrap, which is all that is
			// available.
			pnlTracking.setQtyNeededUpdateSN(invQty.getQtyAvailable());
		}

		cboDate.setDateNow();
		cboCustomer.init();
		cboQBClass.init();
		// The QB class row is shown and enabled only when the class-tracking system property is
		// on. The selection is reset to -1 either way.
		boolean trackingClass = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
		lblQBClass.setVisible(trackingClass);
		cboQBClass.setVisible(trackingClass);
		cboQBClass.setEnabled(trackingClass);
		cboQBClass.setSelectedID(-1);

		// Packs again because the tracking panel and the QB class row may have been hidden or
		// filled after initComponents packed.
		pack();
		setLocationRelativeTo(owner);
		// Pressing Enter runs the OK validation.
		getRootPane().setDefaultButton(okButton);
		loading = false;
	}

	/**
	 * Shows the available quantity in the selected UOM. For example, if the conversion gives 12
	 * per selected unit, 24 available shows as 2 followed by the selected unit's code. When
	 * nothing is available the display keeps its earlier text. When tracking is shown, the panel's
	 * needed quantity is also re-derived from the entered quantity.
	 */
	private void updateOnSelection() {
		Quantity quantity = invQty.getQtyAvailable();
		if (quantity.greaterThan(0)) {
			UOMFPO myUOM = cboUOM.getSelectedData().getUom();
			UOMQuantity partQuantity = new UOMQuantityImpl(quantity, UOMUtil.getUOM(invQty.getPart().getUomID()));
			qtyAvlDisplay.setText(partQuantity.getQuantity(myUOM.getId()).toString() + " " + myUOM.getCode());

			if (pnlTrackingTitle.isVisible()) {
				// The entered quantity is in the selected UOM, but the tracking panel works in the
				// part's UOM, so it is converted first.
				Quantity qty = UOMUtil.convertQty(eveManager, txtQuantity.getQuantity(), cboUOM.getSelectedID(), invQty.getPart().getUomID());
				pnlTracking.setQtyNeededUpdateSN(qty);
			}
		}
	}

	/**
	 * Return the scrapping quantity
	 * @return quantity
	 */
	public Quantity getQuantity()  {
		// Converts from the selected UOM back to the part's UOM, so the result is in the same
		// units as invQty.getQtyAvailable().
		return UOMUtil.convertQty(eveManager, txtQuantity.getQuantity(), cboUOM.getSelectedID(), invQty.getPart().getUomID());
	}

	/**
	 * Returns whatever the combo reports. Only OK validates the customer text.
	 */
	public int getCustomerID() {
		return cboCustomer.getSelectedID();
	}

	/**
	 * Stays -1, as set in the constructor, unless the user picks a class.
	 */
	public int getQBClassID() {
		return cboQBClass.getSelectedID();
	}

	/**
	 * Return the date
	 * @return date
	 */
	public Date getDate() {
		return cboDate.getDate();
	}

	/**
	 * Return the tracking
	 * @return tracking
	 */
	public Tracking getTracking() {
		// Always returns a new object. It has no items when the tracking panel is hidden, and
		// otherwise holds the item list currently entered in the panel.
		Tracking tracking = new TrackingImpl();
		if (pnlTrackingTitle.isVisible()) {
			tracking.setTrackingItemList(pnlTracking.getTrackingList(false, false));
		}
		return tracking;
	}

	/**
	 * Return any note set
	 * @return note
	 */
	public String getNote()  {
		// Returns the text as typed, which may be empty.
		return txtNote.getText();
	}

	/**
	 * Return true if the dialog is/was cancelled
	 * @return cancelled
	 */
	public boolean isCancelled() {
		// Starts true and is cleared only by a successful OK, so Cancel or closing the window
		// leaves it true.
		return cancelled;
	}

	/**
	 * Checks the UOM, then the quantity range, the quantity's fit to the UOM, the customer and the
	 * tracking. The first failure keeps the dialog open, usually with a message and focus on the
	 * offending field.
	 */
	private void okButtonActionPerformed() {
		// Must come first, because the conversion below needs a selected UOM ID.
		if (cboUOM.getSelectedID() < 0) {
			UtilGui.showErrorMessageDialog("Please select a UOM.", "UOM");
			cboUOM.requestFocusInWindow();
			return;
		}

		// Both range checks compare in the part's UOM against the available quantity.
		Quantity qty = UOMUtil.convertQty(eveManager, txtQuantity.getQuantity(), cboUOM.getSelectedID(), invQty.getPart().getUomID());

		if (qty.lessThanOrEqualTo(0)) {
			UtilGui.showErrorMessageDialog("The quantity must be greater than zero.", "Quantity");
			txtQuantity.requestFocusInWindow();
		} else if (qty.greaterThan(invQty.getQtyAvailable())) {
			// The message reuses the displayed available text, which updateOnSelection keeps in
			// the selected UOM.
			UtilGui.showErrorMessageDialog("The quantity cannot be greater than " + qtyAvlDisplay.getText() + ".", "Quantity");
			txtQuantity.requestFocusInWindow();
		} else {
			UOM uom = UOMUtil.getUOM(cboUOM.getSelectedID());
			// testQuantityWithUOM receives the quantity as typed, with the selected UOM, not the
			// converted value.
			UOMQuantity uomQty = new UOMQuantityImpl(txtQuantity.getQuantity(), uom);
			try {
				UOMUtil.testQuantityWithUOM(uomQty);
			} catch (FbiException e) {
				txtQuantity.requestFocusInWindow();
				UtilGui.showErrorMessageDialog(e.getMessage(), "Quantity");
				return;
			}

			// The text "%" is accepted with no customer chosen. Any other text must resolve to a
			// customer ID above zero.
			if (!cboCustomer.getText().equals("%") && cboCustomer.getSelectedCustomerID() <= 0) {
				cboCustomer.requestFocusInWindow();
				UtilGui.showErrorMessageDialog("Invalid customer/job.", "Customer/Job");
			} else if (!pnlTracking.isPanelValid(true, false)) {
				return;
			} else {
				// The only place the dialog reports success. Hiding the modal dialog returns
				// control to whoever showed it.
				cancelled = false;
				setVisible(false);
			}
		}
	}

	/**
	 * Hides the dialog without touching cancelled, so isCancelled stays true.
	 */
	private void cancelButtonActionPerformed() {
		setVisible(false);
	}

	/**
	 * Acts only after loading, only for "value" changes, and only when tracking is shown and the
	 * value really changed. A null old value counts as a change. It then updates the tracking
	 * panel's needed quantity in the part's UOM.
	 */
	private void txtQuantityPropertyChange(PropertyChangeEvent e) {
		if (!loading) {
			if ("value".equals(e.getPropertyName())) {
				if (pnlTrackingTitle.isVisible() && (e.getOldValue() == null || !e.getOldValue().equals(e.getNewValue()))) {
					// Without a positive UOM ID there is nothing to convert from, so the tracking
					// panel is left unchanged.
					if (cboUOM.getSelectedID() <= 0) return;

					Quantity qty = UOMUtil.convertQty(eveManager, txtQuantity.getQuantity(), cboUOM.getSelectedID(), invQty.getPart().getUomID());
					pnlTracking.setQtyNeededUpdateSN(qty);
				}
			}
		}
	}

	/**
	 * Creates and lays out the widgets with fixed placeholder texts. Data is filled in later by
	 * the constructor. The content grid has label/field rows 0 to 6 and the tracking panel in row
	 * 7.
	 */
	private void initComponents() {
		pnlTitle = new TitlePanel();

		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		pnlContent = new JPanel();
		JLabel lblLoc = new JLabel();
		lblLocation = new JLabel();
		qtyAvlLabel = new JLabel();
		qtyAvlDisplay = new JLabel();
		lblQuantity = new JLabel();
		txtQuantity = new FBTextFieldQuantity();
		cboUOM = new FBComboBox<UOMRowData>();
		lblCustomer = new JLabel();
		cboCustomer = new PPStringCustomerID();
		lblQBClass = new JLabel();
		cboQBClass = new PPStringQBClassID();
		lblDate = new JLabel();
		cboDate = new FBDateComboBox();
		JLabel lblNote = new JLabel();
		txtNote = new JTextField();
		pnlTrackingTitle = new IconTitleBorderPanel();
		pnlTracking = new TrackingPanel();

		//======== this ========
		setModal(true);
		// The dialog is modal, as set above, so showing it blocks the caller until OK or Cancel
		// hides it.
		setTitle("Scrap");
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//---- pnlTitle ----
		pnlTitle.setModuleTitle("Scrap:");
		pnlTitle.setModuleIcon(null);
		pnlTitle.setName("pnlTitle");
		contentPane.add(pnlTitle, BorderLayout.NORTH);

		//======== buttonPanel ========
		{
			buttonPanel.setBorder(new EtchedBorder());
			buttonPanel.setName("buttonPanel");
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

			//---- okButton ----
			okButton.setText("OK");
			// Component names such as this one identify widgets by name, so renaming them may
			// affect code that looks them up.
			okButton.setName("InvScrapOKbtn");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					okButtonActionPerformed();
				}
			});
			buttonPanel.add(okButton);

			//---- cancelButton ----
			cancelButton.setText("Cancel");
			cancelButton.setName("InvScrapCancelbtn");
			cancelButton.addActionListener(new ActionListener() {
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
			// Column 1 takes all extra width. Row 7, which is at least 117 pixels high, holds the
			// tracking panel.
			pnlContent.setLayout(new GridBagLayout());
			((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 121, 73, 0};
			((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 117, 0};
			((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
			((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

			//---- lblLoc ----
			lblLoc.setText("Location:");
			lblLoc.setName("lblLoc");
			pnlContent.add(lblLoc, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 10, 5, 5), 0, 0));

			//---- lblLocation ----
			lblLocation.setText("SLC - Stock 100");
			// The location text set above is a placeholder that the constructor replaces.
			lblLocation.setName("lblLocation");
			pnlContent.add(lblLocation, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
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
			// Starts at "0" until the constructor writes the available quantity and UOM code. The
			// fixed 7-pixel width is stretched by the BOTH fill across two columns.
			qtyAvlDisplay.setMaximumSize(new Dimension(7, 21));
			qtyAvlDisplay.setMinimumSize(new Dimension(7, 21));
			qtyAvlDisplay.setName("InvScrapQtyAvailablelbl");
			qtyAvlDisplay.setPreferredSize(new Dimension(7, 21));
			pnlContent.add(qtyAvlDisplay, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 10), 0, 0));

			//---- lblQuantity ----
			lblQuantity.setText("Quantity To Scrap:");
			lblQuantity.setName("lblQuantity");
			pnlContent.add(lblQuantity, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 5, 5), 0, 0));

			//---- txtQuantity ----
			txtQuantity.setName("txtQuantity");
			// Routes every property change of the quantity field to txtQuantityPropertyChange,
			// which filters for "value".
			txtQuantity.addPropertyChangeListener(new PropertyChangeListener() {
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
			// The UOM combo sits in column 2 beside the quantity field, while the rows above and
			// below span columns 1 and 2.
			pnlContent.add(cboUOM, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 10), 0, 0));

			//---- lblCustomer ----
			lblCustomer.setText("Customer/Job:");
			lblCustomer.setName("lblCustomer");
			pnlContent.add(lblCustomer, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 5, 5), 0, 0));

			//---- cboCustomer ----
			cboCustomer.setName("cboCustomer");
			pnlContent.add(cboCustomer, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 10), 0, 0));

			//---- lblQBClass ----
			lblQBClass.setText("QB Class:");
			lblQBClass.setName("lblQBClass");
			pnlContent.add(lblQBClass, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 5, 5), 0, 0));

			//---- cboQBClass ----
			cboQBClass.setName("cboQBClass");
			pnlContent.add(cboQBClass, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 10), 0, 0));

			//---- lblDate ----
			lblDate.setText("Date:");
			lblDate.setName("lblDate");
			pnlContent.add(lblDate, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 5, 5), 0, 0));

			//---- cboDate ----
			cboDate.setTimeDisplayed(true);
			cboDate.setName("cboDate");
			pnlContent.add(cboDate, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 10), 0, 0));

			//---- lblNote ----
			lblNote.setText("Note:");
			lblNote.setName("lblNote");
			pnlContent.add(lblNote, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 15, 5), 0, 0));

			//---- txtNote ----
			txtNote.setName("txtNote");
			pnlContent.add(txtNote, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 15, 10), 0, 0));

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
			// The tracking box spans all three columns in row 7. The constructor hides it when the
			// record tracks nothing.
			pnlContent.add(pnlTrackingTitle, new GridBagConstraints(0, 7, 3, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 0, 10), 0, 0));
		}
		contentPane.add(pnlContent, BorderLayout.CENTER);
		// Sizes and centres the dialog on its owner before the data is loaded. The constructor
		// packs again once the content is known.
		pack();
		setLocationRelativeTo(getOwner());
	}
}
