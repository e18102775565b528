/*
 * Modal dialog for creating or editing one associated price of a product: a non-zero price plus a
 * price type picked from a lookup combo. For editing, setAssocPriceID loads the record from the
 * "Pricing Rule" service before execute is called. execute fills the fields, creating a new record
 * when none was loaded, and blocks until the dialog closes. It returns OK_OPTION only after
 * validation and the server save both succeed; the add button opens the price types dialog and
 * then reloads the combo.
 */
package com.peldatec.client.modules.pricing.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.product.ProductModuleClient;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.dortevia.fbo.impl.product.AssociatedPriceImpl;
import com.dortevia.fbo.product.AssociatedPrice;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.util.exception.ExceptionMainFree;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.peldatec.eve.event.MesgConst;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AssocPriceDialog 
	extends JDialog 
{
    /**
     * Kept so the price types dialog opened by the add button can be owned by the same frame.
     */
    private JFrame			parent;
    private EVEManager		eveManager = null;

	/**
	 * Holds -1 until setAssocPriceID or execute sets it; it is read only when setData builds a new
	 * record.
	 */
	private int				productID = -1;
	/**
	 * Null means create mode in setData. setAssocPriceID fills it for edit mode, and a successful
	 * save replaces it with the object the server returns.
	 */
	private AssociatedPrice	assocPrice = null;

	/**
	 * Starts as cancel so that closing by the window button or Cancel reports cancel; only a
	 * successful OK changes it.
	 */
	private int				retStatus = JOptionPane.CANCEL_OPTION;

	/** Creates new form AssocPriceDialog */
    public AssocPriceDialog(JFrame parent, EVEManager eveManager) 
	{
        // Modal, so setVisible(true) in execute blocks until doClose hides the dialog, and
        // retStatus is final when execute reads it.
        super(parent, true);
        this.parent = parent;
        this.eveManager = eveManager;

        initComponents();

        setLocationRelativeTo(parent);
        // Pressing Enter triggers OK, which goes through the same validation and save.
        getRootPane().setDefaultButton(okButton);
    }

	/**
	 * Call before execute to edit an existing price. A null response or any message type other
	 * than MSG_RESPONSE raises IllegalArgumentException, and exceptions from sendAndWait propagate
	 * to the caller.
	 */
	public void setAssocPriceID(int assocPriceID) throws Exception 
	{
		EVEvent request = eveManager.createRequest("Pricing Rule", "getAssocPriceDetails");
		request.add("ID", assocPriceID);
		EVEvent response = eveManager.sendAndWait(request);

        if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE) {
			assocPrice = (AssociatedPrice)response.getObject("assocPrice");
			productID = assocPrice.getProductID();
		} else {
			throw new IllegalArgumentException("Unable to find the specified Associated Price using ID = " + assocPriceID );
		}
    }

	public int execute(int productID)
	{
		// Replaces any product id taken from a loaded record by setAssocPriceID, so callers
		// editing a price should pass that record's product.
		this.productID = productID;

		setData();

        setVisible(true);

		return retStatus;
	}

	/**
	 * Rebuilds the combo from the current server list, mapping each type id to its display name;
	 * it runs on every setData and again after the types dialog closes, so newly added types
	 * appear.
	 */
	private void getPriceTypes()
	{
		@SuppressWarnings("deprecation")
		ArrayList<AssociatedPrice>	assocPriceTypes = ProductModuleClient.getAssocPriceTypeListOld(eveManager);
		ArrayList<ListItem>		assocPriceTypesLI = new ArrayList<ListItem>();

        for (AssociatedPrice type : assocPriceTypes) {
			DefaultListItem	dli = new DefaultListItem(type.getAssocPriceTypeID(), type.getAssocPriceTypeName());

			assocPriceTypesLI.add(dli);
		}

		assocPriceTypesLookupComboBox.setData(assocPriceTypesLI);
	}

	private void setData()
	{
		getPriceTypes();

        // Create mode: a fresh record tied to productID with a zero price, which getData will
        // reject until the user enters a non-zero price.
        if (assocPrice == null) {
			setTitle("Create New Associated Price");

			assocPrice = new AssociatedPriceImpl();
			assocPrice.setProductID(productID);
			priceMoneyFormattedTextField.setMoney(Money.moneyZero);
			assocPriceTypesLookupComboBox.setSelectedToFirstItem();
		} else {
			setTitle("Edit Associated Price");

			priceMoneyFormattedTextField.setMoney(assocPrice.getPrice());
			// Edit mode selects the stored type by id, so the list must already be loaded, which
			// is why getPriceTypes runs first.
			assocPriceTypesLookupComboBox.setSelectedID(assocPrice.getAssocPriceTypeID());
		}
	}

	private void addButtonActionPerformed()
	{
		AssocPriceTypesDialog	apt = new AssocPriceTypesDialog(parent, eveManager);

		apt.show();

		// Reloads the list after show returns, so any type created there can be selected.
		getPriceTypes();
	}
	
	/**
	 * Checks the price first and the type second; the first failure shows an error, moves focus to
	 * that field and returns false without touching assocPrice. For example, a zero price with no
	 * type selected reports only the price. Values are copied into assocPrice only when both
	 * checks pass.
	 */
	private boolean getData()
	{
		if (priceMoneyFormattedTextField.getMoney().isZero()) {
			String msg = "You must specify a non-zero price.";

			UtilGui.showErrorMessageDialog(msg, "Invalid Data");
			priceMoneyFormattedTextField.requestFocus();

			return false;
		} 

        // An id of 0 or less is treated as no valid type selected, for instance when the combo has
        // no entries.
        if (assocPriceTypesLookupComboBox.getSelectedID() <= 0) {
			String msg = "You must specify a valid Associated Price Type.  If there are none in " +
			             "the drop down you must create one using the button to the right.";

			UtilGui.showErrorMessageDialog(msg, "Invalid Data");
			assocPriceTypesLookupComboBox.requestFocus();

			return false;
		}
		
		assocPrice.setPrice(priceMoneyFormattedTextField.getMoney());
		assocPrice.setAssocPriceTypeID(assocPriceTypesLookupComboBox.getSelectedID());

		return true;
	}

	/**
	 * Returns false after showing an error when the response is missing or not MSG_RESPONSE, or
	 * when sendAndWait throws ExceptionMainFree. Both failures get the same hint appended, and
	 * other exception types are not caught here.
	 */
	private boolean saveData()
	{
		EVEvent	request = eveManager.createRequest("Pricing Rule", "saveAssocPrice");
		request.addObject("assocPrice", assocPrice);

		String msg = null;
		try {
			EVEvent response = eveManager.sendAndWait(request);

            if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE) {
				// On success the server's copy replaces the local record, so a second OK in the
				// same dialog would send the returned object.
				assocPrice = (AssociatedPrice)response.getObject("assocPrice");
			} else {
				msg = "Unable to save this Associated Price.  " +
				      "Is there an associated price for this type already?";
			}
		} catch (ExceptionMainFree err) {
			msg = err.getMessage();
		}

        if (msg != null) {
			msg = msg + "\n\n" + "Select the existing associated price type to edit it.";

			UtilGui.showErrorMessageDialog(msg, "Save Error");

			return false;
		}

		return true;
	}

    private void okButtonActionPerformed() {//GEN-FIRST:event_okButtonActionPerformed
		// Short-circuit order means nothing is sent to the server unless validation passed; on
		// either failure the dialog stays open for correction.
		if (getData() && saveData()) {
			doClose(JOptionPane.OK_OPTION);
		}
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed() {//GEN-FIRST:event_cancelButtonActionPerformed
		doClose(JOptionPane.CANCEL_OPTION);
    }//GEN-LAST:event_cancelButtonActionPerformed

    /** Closes the dialog */
    private void closeDialog() 
    {
		doClose(JOptionPane.CANCEL_OPTION);
    }

    /**
     * Stores the status before hiding, because hiding releases the blocked execute call, which
     * returns retStatus immediately.
     */
    private void doClose(int retStatus) 
    {
        this.retStatus = retStatus;
        this.setVisible(false);    	
        this.dispose();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        assocPriceTypesLookupComboBox = new JLookupComboBox();
        priceMoneyFormattedTextField = new FBTextFieldMoney(true);
        spacerPanel = new JPanel();
        addButton = new JButton();

        setTitle("Associated Price");
        setName("this"); // NOI18N
        // Routes the window close button to the cancel path, so it returns the same status as the
        // Cancel button.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        buttonPanel.setName("buttonPanel"); // NOI18N
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setName("PricingAssociatedPriceOKbtn"); // NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButtonActionPerformed();
            }
        });
        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setName("PricingAssociatedPriceCancelbtn"); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed();
            }
        });
        buttonPanel.add(cancelButton);

        // Buttons sit in row 5 across two columns. The spacer in row 3 has weights of 1.0 and
        // takes the extra space, price is in row 0, and type is in row 1 with the add button in
        // column 2 beside the combo.
        contentPane.add(buttonPanel, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 6), 0, 0));

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Associated Price Type:");
        jLabel1.setMinimumSize(new Dimension(130, 21));
        jLabel1.setPreferredSize(new Dimension(130, 21));
        jLabel1.setName("jLabel1"); // NOI18N
        contentPane.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Price:");
        jLabel2.setMinimumSize(new Dimension(130, 21));
        jLabel2.setPreferredSize(new Dimension(130, 21));
        jLabel2.setName("jLabel2"); // NOI18N
        contentPane.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

        assocPriceTypesLookupComboBox.setMinimumSize(new Dimension(119, 21));
        assocPriceTypesLookupComboBox.setName("PricingAssociatedPriceAsociatedPriceTypecbo"); // NOI18N
        assocPriceTypesLookupComboBox.setPreferredSize(new Dimension(119, 21));
        contentPane.add(assocPriceTypesLookupComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(6, 6, 0, 0), 0, 0));

        priceMoneyFormattedTextField.setName("PricingAssociatedPricePricetxt"); // NOI18N
        contentPane.add(priceMoneyFormattedTextField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(12, 6, 0, 0), 0, 0));

        spacerPanel.setName("spacerPanel"); // NOI18N
        spacerPanel.setLayout(new FlowLayout());
        contentPane.add(spacerPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        addButton.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); // NOI18N
        addButton.setToolTipText("New");
        addButton.setMaximumSize(new Dimension(27, 21));
        addButton.setMinimumSize(new Dimension(27, 21));
        addButton.setName("PricingAssociatedPriceAddTypebtn"); // NOI18N
        addButton.setPreferredSize(new Dimension(27, 21));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addButtonActionPerformed();
            }
        });
        contentPane.add(addButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 6, 0, 12), 0, 0));

        // Sizes the dialog from its components' preferred sizes before positioning; the
        // constructor positions it again relative to the parent.
        pack();
        setLocationRelativeTo(getOwner());
    }//GEN-END:initComponents
    
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLookupComboBox assocPriceTypesLookupComboBox;
    private FBTextFieldMoney priceMoneyFormattedTextField;
    private JPanel spacerPanel;
    private JButton addButton;
    // End of variables

}
