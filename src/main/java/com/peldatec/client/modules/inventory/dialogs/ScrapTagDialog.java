/*
 * Collects a request to scrap stock from one inventory tag: a quantity in a chosen unit of
 * measure, a note, a customer, a class and a date, and for serialized parts the serials to remove.
 * The constructor fills the form from the tag data held by the InvBusinessLogic, and a change
 * listener on the unit combo shows the available amount again in the chosen unit. OK validates the
 * form in a fixed order, then performScrap checks the amount against availability, and
 * chooseSerials sets canceled and selectedSerials and hides the modal dialog. Callers show the
 * dialog, then read getCanceled and, when it is false, the public getters, where getQuantity
 * always returns the amount in the part's own unit.
 */
package com.peldatec.client.modules.inventory.dialogs;

import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.peldatec.common.data.inventory.TagRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.util.ComponentController;

import java.util.ArrayList;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ScrapTagDialog 
	extends JDialog
{

	/**
	 * Starts true so that a dialog closed by Cancel, by the window's close box or by a cancelled
	 * serial picker reports canceled; only chooseSerials sets it false.
	 */
	private boolean canceled = true;
	private InvBusinessLogic invLogic;
	private JFrame owner;
	/**
	 * Stays null until chooseSerials runs to completion, so callers should read it only when
	 * getCanceled returns false.
	 */
	private ArrayList<SerialBox> selectedSerials=null;
	private FBFilterUOM uomFilter;
	
	/**
	 * The order matters: the components must exist before the filter, listener and values are set,
	 * and pack runs last so the size fits the final contents.
	 */
	public ScrapTagDialog(JFrame _owner, InvBusinessLogic logic)
	{
		super(_owner);
		owner = _owner;
		invLogic = logic;
		TagRowData tagData = invLogic.getTagData();
		
		initComponents();
		
		uomFilter = new FBFilterUOM();
		cboUOM.setFilter(uomFilter, UOMRowData.getSettings());
		
		// Gives the unit filter the part's unit id before the first selection is made.
		uomFilter.setConversionUOMID(invLogic.getUOMID());
		// The listener is added before the unit is selected, so any change event from
		// setSelectedID reaches updateOnSelection.
		cboUOM.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {updateOnSelection();				
			}
			
		});

		cboUOM.setSelectedID(logic.getUOMID());		
		
		ComponentController.makeAutoSelect(moveQtyFormattedTextField);

		// The part's own unit is the one selected above, so the tag's available amount is shown
		// unconverted.
		qtyAvlDisplay.setText(tagData.getAvailable().toString());
        
        pnlTitle.setDetails(invLogic.getPartNumber());
        Quantity committed = tagData.getCommitted();
        
		// The committed note only appears when some stock is committed; otherwise the label keeps
		// its blank placeholder text.
		if (committed.greaterThan(0))
		{
			String itemStr = " items have";
			if (tagData.getCommitted().equals(1))
			{
				itemStr = " item has";
			}
			moveCommittedLabel.setText("Note: " + committed + itemStr + " been committed and can't be scrapped.");
		}
		
		// Pre-fills the field with the full available amount, so pressing OK at once scraps
		// everything that can be scrapped.
		moveQtyFormattedTextField.setQuantity(tagData.getAvailable());
		
		cboDateScrapped.setDateNow();
		
		cboCustomer.init();
		
		cboQBClass.init();
		// The class label and selector are shown and enabled only when the class-tracking system
		// property is on.
		boolean trackingClass = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
		lblQBClass.setVisible(trackingClass);
		cboQBClass.setVisible(trackingClass);
		cboQBClass.setEnabled(trackingClass);
		cboQBClass.setSelectedID(-1);
		
		pack();
		setLocationRelativeTo(owner);
		
		// Pressing Enter in the dialog runs the same validation path as clicking OK.
		getRootPane().setDefaultButton(okButton);
	}
	
	/**
	 * Re-expresses the tag's available amount, which is held in the part's unit, in the newly
	 * selected unit. When nothing is available the label keeps its last text.
	 */
	private void updateOnSelection()
	{
		Quantity quantity = invLogic.getTagData().getAvailable();
		if( quantity.greaterThan( 0))
		{
			UOMFPO myUOM = cboUOM.getSelectedData().getUom();
			UOMQuantity partQuantity = new UOMQuantityImpl( 
					quantity,
					UOMUtil.getUOM( invLogic.getUOMID()));
			
			qtyAvlDisplay.setText( 
					partQuantity.getQuantity( myUOM.getId()).toString());			
		}
	}
	
	/**
	 * Returns true and resets the field when the entered amount, converted to the part's unit by
	 * getQuantity, is more than the tag has available. For example, with 10 available and 12
	 * entered, the user sees an error and the field is set back to 10, converted into the selected
	 * unit.
	 */
	private boolean tooManyPicked()
	{
		boolean tooMany = false;
		Quantity qty = getQuantity();
		
		Quantity quantity = invLogic.getTagData().getAvailable();
		// Compares the field value, converted to the part's UOM, with the available amount in the
		// part's UOM.
		if( qty.greaterThan( quantity))
		{
			// Chooses the singular word only when the available amount equals one.
			String plural = quantity.equals( Quantity.quantityOne) ? " item" : " items";
			String msg = "You can scrap at most: " + quantity + plural + ". Please enter a smaller amount.";
			UtilGui.showErrorMessageDialog(msg, "Quantity Too Large");
			
			moveQtyFormattedTextField.setQuantity(new UOMQuantityImpl(
					quantity,
					UOMUtil.getUOM( invLogic.getUOMID())).getQuantity( cboUOM.getSelectedID()));
			
			tooMany = true;
		}
		return tooMany;
	}
	
	/**
	 * For a serialized part, opens a serial picker over the uncommitted serials, sized by the
	 * converted quantity. It closes this dialog only if the picker is confirmed. For any other
	 * part, or an amount above what is available, it takes the full serial list and closes at
	 * once.
	 */
	private void chooseSerials()
	{
		Quantity qty = getQuantity();
		TagRowData tagData = invLogic.getTagData();
		
		if( invLogic.isSerialized()
			&& qty.lessThanOrEqualTo( tagData.getAvailable()))
		{
			ChooseSerialsDialog chooseDlg = new ChooseSerialsDialog(owner, 
					invLogic.getSerialListUncommmitted(), 
					qty, 
					"Please select the items to scrap.");
			
			chooseDlg.setVisible(true);
			
			// A cancelled picker leaves this dialog open with canceled set to true, so the user
			// can change the amount and press OK again.
			if (!chooseDlg.getCanceled())
			{
				selectedSerials = chooseDlg.getSelectedSerials();
				canceled = false;
				setVisible(false);
			}
			else
				canceled = true;
		}
		else
		{
			selectedSerials = invLogic.getSerialList();
			canceled = false;
			setVisible(false);
		}		
	}
	
	/**
	 * Runs after okButtonActionPerformed has validated the form; the serial step is skipped when
	 * the amount is too large, and the dialog stays open.
	 */
	private void performScrap()
	{
		if( !tooManyPicked())
			chooseSerials();
	}
	
	/**
	 * Converts the field's value from the selected unit into the part's unit. For example, if the
	 * selected unit holds 12 of the part's unit, entering 2 returns 24. Because it reads the
	 * selected unit id, callers check first that a unit is selected.
	 */
	public Quantity getQuantity()
	{
		Quantity qty = moveQtyFormattedTextField.getQuantity();
		UOMQuantity uomQuantity = new UOMQuantityImpl(		
				qty,
				UOMUtil.getUOM( cboUOM.getSelectedID()));
		qty = uomQuantity.getQuantity( invLogic.getUOMID());
		return qty;
	}
	
	/**
	 * Leading and trailing spaces are removed, so a note of only spaces comes back empty.
	 */
	public String getNote()
	{
		return noteTextField.getText().trim();
	}
	
	public int getCustomerID()
	{
		return cboCustomer.getSelectedCustomerID();
	}
	
	public int getQBClassID()
	{
		return cboQBClass.getSelectedID();
		
	}

	public boolean getCanceled()
	{
		return canceled;
	}
	
	public ArrayList<SerialBox> getSelectedSerials()
	{
		return selectedSerials;
	}
		
	/**
	 * Checks run in this order: a unit must be selected, because getQuantity depends on it; the
	 * converted amount must be above zero; the whole-number rules must hold; and a date must be
	 * set. Only then does performScrap run. Each failure shows a message and returns with the
	 * dialog still open.
	 */
	private void okButtonActionPerformed() 
	{
		if( cboUOM.getSelectedData() == null)
		{
			String msg;
			msg = "You must specify a valid UOM.";
			UtilGui.showErrorMessageDialog(msg, "Invalid UOM");
			cboUOM.requestFocus();
			return;
		}
		
		Quantity qty = getQuantity();
		if( qty.lessThanOrEqualTo( 0))
		{
			String msg;
			msg = "You must specify a quantity greater than zero.";
			UtilGui.showErrorMessageDialog(msg, "Quantity Too Small");
			return;
		}
		
		// These rules apply only when the part's unit allows whole amounts only.
		if( UOMUtil.isIntegral( invLogic.getEveManager(), invLogic.getUOMID()))
		{
			// When the available amount is whole, a fractional amount is refused; for example,
			// with 10 available, 2.5 is rejected.
			if( !qty.isIntegral() && invLogic.getTagData().getAvailable().isIntegral())
			{
				UtilGui.showErrorMessageDialog(
						"The UOM of this part does not allow for fractional amounts.",
						"Whole Number Required");
				return;
			}
			// When the available amount is itself fractional, the only amount accepted is its
			// fractional part; for example, with 5.25 available, the remainder is 0.25 and every
			// other amount, 5 included, is rejected.
			if (!invLogic.getTagData().getAvailable().isIntegral())
			{
				double allowableScrap = invLogic.getTagData().getAvailable().doubleValue() % 1.0;
				if ( !qty.equals(new Quantity(allowableScrap)))
				{
					UtilGui.showErrorMessageDialog(
							"The UOM of this part does not allow for fractional amounts.",
							"Whole Number Required");
					return;
				}
			}
			
		}
		
		// A missing date resets the picker to the current time and moves focus there, so the user
		// can accept it with a second press of OK.
		if (getDate() == null)
		{
			String msg;
			msg = "The date and time are both required to be set in order to scrap material.";
			UtilGui.showErrorMessageDialog(msg, "Date and Time Required");
			cboDateScrapped.setDateNow();
			cboDateScrapped.requestFocusInWindow();
			return;
		}
		
		performScrap();
	}
	
	public Date getDate()
	{
		return cboDateScrapped.getDate();
	}
	
	/**
	 * Marks the result as canceled and hides the dialog without disposing it, so the caller can
	 * still read its state.
	 */
	private void cancelButtonActionPerformed()
	{
		canceled = true;
		setVisible(false);
	}
	

	/** Closes the dialog */
	private void closeDialog() 
	{
		setVisible(false);
		dispose();
	}
	
	/**
	 * Builds the layout. The title sits at the top, the buttons at the bottom, and a grid in the
	 * center with these rows: available amount, quantity with unit, notes, customer, class, date,
	 * and last the committed note.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
    {
        pnlTitle = new com.dortevia.gui.panel.TitlePanel();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        contentPanel = new javax.swing.JPanel();
        moveQtyLabel = new javax.swing.JLabel();
        moveCommittedLabel = new javax.swing.JLabel();
        moveQtyFormattedTextField = new com.dortevia.gui.textfield.FBTextFieldQuantity();
        jLabel1 = new javax.swing.JLabel();
        noteTextField = new javax.swing.JTextField();
        qtyAvlLabel = new javax.swing.JLabel();
        qtyAvlDisplay = new javax.swing.JLabel();
        cboUOM = new com.dortevia.gui.combobox.FBComboBox();
        lblCustomer = new javax.swing.JLabel();
        cboCustomer = new com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID();
        lblQBClass = new javax.swing.JLabel();
        cboQBClass = new com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID();
        lblDate = new javax.swing.JLabel();
        cboDateScrapped = new com.dortevia.gui.combobox.FBDateComboBox();

        setTitle("Scrap");
        // Because the dialog is modal, a caller's setVisible(true) blocks until this dialog is
        // hidden, and the result can then be read.
        setModal(true);
        setName("InvScrapDialog");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog();
            }
        });

        getContentPane().setLayout(new java.awt.BorderLayout());

        pnlTitle.setModuleTitle("Scrap:");
        pnlTitle.setModuleIcon(null);
        pnlTitle.setName("pnlTitle");
        getContentPane().add(pnlTitle, java.awt.BorderLayout.NORTH);

        buttonPanel.setBorder(new javax.swing.border.EtchedBorder());
        buttonPanel.setName("buttonPanel");
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("InvScrapOKbtn");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed();
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("InvScrapCancelbtn");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed();
            }
        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        contentPanel.setName("contentPanel");
        contentPanel.setLayout(new java.awt.GridBagLayout());

        moveQtyLabel.setText("Quantity To Scrap:");
        moveQtyLabel.setName("moveQtyLabel");
        contentPanel.add(moveQtyLabel, new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        moveCommittedLabel.setText("   ");
        moveCommittedLabel.setName("moveCommittedLabel");
        // The committed note spans all three columns and takes the extra vertical space, so extra
        // height goes below the fields.
        contentPanel.add(moveCommittedLabel, new java.awt.GridBagConstraints(0, 6, 3, 1, 0.0, 1.0, java.awt.GridBagConstraints.NORTH, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(10, 10, 10, 10), 0, 0));

        moveQtyFormattedTextField.setToolTipText("Enter the quantity to scrap.");
        moveQtyFormattedTextField.setMinimumSize(new java.awt.Dimension(4, 21));
        moveQtyFormattedTextField.setName("InvScrapQuantityTOScraptxt");
        moveQtyFormattedTextField.setPreferredSize(new java.awt.Dimension(120, 21));
        // The quantity field and the unit combo use weights of 0.66 and 0.34, so extra width is
        // shared about two to one between them.
        contentPanel.add(moveQtyFormattedTextField, new java.awt.GridBagConstraints(1, 1, 1, 1, 0.66, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        jLabel1.setText("Notes:");
        jLabel1.setName("jLabel1");
        contentPanel.add(jLabel1, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        noteTextField.setMinimumSize(new java.awt.Dimension(4, 21));
        noteTextField.setName("InvScrapNotesTxt");
        noteTextField.setPreferredSize(new java.awt.Dimension(200, 21));
        contentPanel.add(noteTextField, new java.awt.GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 10), 0, 0));

        qtyAvlLabel.setText("Quantity Available:");
        qtyAvlLabel.setName("qtyAvlLabel");
        contentPanel.add(qtyAvlLabel, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 12, 0, 0), 0, 0));

        qtyAvlDisplay.setText("0");
        qtyAvlDisplay.setMaximumSize(new java.awt.Dimension(7, 21));
        qtyAvlDisplay.setMinimumSize(new java.awt.Dimension(7, 21));
        qtyAvlDisplay.setName("InvScrapQtyAvailablelbl");
        qtyAvlDisplay.setPreferredSize(new java.awt.Dimension(7, 21));
        contentPanel.add(qtyAvlDisplay, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(2, 12, 0, 0), 0, 0));

        cboUOM.setFont(new java.awt.Font("Dialog", 0, 11));
        cboUOM.setMinimumSize(new java.awt.Dimension(31, 21));
        cboUOM.setName("InvScrapUOMcbo");
        cboUOM.setPreferredSize(new java.awt.Dimension(80, 21));
        contentPanel.add(cboUOM, new java.awt.GridBagConstraints(2, 1, 1, 1, 0.34, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 12, 0, 10), 0, 0));

        lblCustomer.setText("Customer/Job:");
        lblCustomer.setName("lblCustomer");
        contentPanel.add(lblCustomer, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        cboCustomer.setName("cboCustomer");
        contentPanel.add(cboCustomer, new java.awt.GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 10), 0, 0));

        lblQBClass.setText("QB Class:");
        lblQBClass.setName("lblQBClass");
        contentPanel.add(lblQBClass, new java.awt.GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        cboQBClass.setName("cboQBClass");
        contentPanel.add(cboQBClass, new java.awt.GridBagConstraints(1, 4, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 10), 0, 0));

        lblDate.setText("Date:");
        lblDate.setName("lblDate");
        contentPanel.add(lblDate, new java.awt.GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 0), 0, 0));

        // The picker also shows the time, and the date check on OK needs both parts to be set.
        cboDateScrapped.setTimeDisplayed(true);
        cboDateScrapped.setName("cboDateScrapped");
        contentPanel.add(cboDateScrapped, new java.awt.GridBagConstraints(1, 5, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 12, 0, 10), 0, 0));

        getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER);

        setLocationRelativeTo(getOwner());
    }//GEN-END:initComponents
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.dortevia.gui.panel.TitlePanel pnlTitle;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JLabel moveQtyLabel;
    private javax.swing.JLabel moveCommittedLabel;
    private com.dortevia.gui.textfield.FBTextFieldQuantity moveQtyFormattedTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextField noteTextField;
    private javax.swing.JLabel qtyAvlLabel;
    private javax.swing.JLabel qtyAvlDisplay;
    /**
     * Its selected data is null when no valid unit is chosen, which okButtonActionPerformed checks
     * before any conversion.
     */
    private com.dortevia.gui.combobox.FBComboBox<UOMRowData> cboUOM;
    private javax.swing.JLabel lblCustomer;
    private PPStringCustomerID cboCustomer;
    private javax.swing.JLabel lblQBClass;
    private PPStringQBClassID cboQBClass;
    private javax.swing.JLabel lblDate;
    private com.dortevia.gui.combobox.FBDateComboBox cboDateScrapped;
    // End of variables declaration//GEN-END:variables

}
