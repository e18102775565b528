/*
 * A modal Swing dialog shows a batch's part number, tag quantity and committed quantity, and lets
 * the user enter a new count, which starts at the batch's current count. The constructor builds
 * the widgets through initComponents, then fills them from BatchData. OK runs okPressed, which
 * checks the entry and clears the canceled flag only when every check passes. Cancel and the
 * window's close button leave the flag true. Callers show the dialog, then check getCanceled
 * before they use getQuantity.
 */
package com.peldatec.client.modules.inventory.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.inventory.BatchData;
import com.peldatec.ui.OptionMessage;
import com.peldatec.ui.QuantityFormattedTextField;
import com.peldatec.util.Quantity;
import com.dortevia.sdk.UOMUtil;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Allow the user to set the cycle quantity of tags.
 */
public class EditCycleQtyDialog extends JDialog {

	/**
	 * Starts true, so every way of closing except a successful OK reports cancellation; only
	 * okPressed sets it false.
	 */
	private boolean canceled = true;

	private BatchData batchData;
	
	/**
	 * Passed to UOMUtil.isIntegral to find out whether the batch's unit of measure allows
	 * fractional amounts.
	 */
	private EVEManager eveManager = null;

	public EditCycleQtyDialog(JFrame owner, BatchData data, EVEManager eveManager) {
		super(owner);
		this.eveManager = eveManager;

		batchData = data;

		// This must run first, because it creates the labels and the field that the following
		// lines fill and that makeAutoSelect acts on.
		initComponents();
		ComponentController.makeAutoSelect(newQtyFormattedTextField);

		qtyLabel.setText(batchData.getTagQty().toString());
		cmtdLabel.setText(batchData.getCommitted().toString());
		// The entry field starts at the batch's count, not at the tag quantity shown as Current
		// Qty.
		newQtyFormattedTextField.setQuantity( batchData.getCount() );        

		// Replaces the "Part xxx" placeholder text that initComponents set.
		cycleTitleValLabel.setText(batchData.getPartNum());

		// Packing after the labels hold real values sizes the dialog to fit them, and centering
		// after pack uses that final size.
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Returns whatever the field holds at that moment, even after a cancel, so callers should
	 * check getCanceled first.
	 */
	public Quantity getQuantity() {
		return newQtyFormattedTextField.getQuantity();
	}

	/**
	 * Did user cancel out of dialog
	 */
	public boolean getCanceled() {
		return canceled;
	}

	/**
	 * The checks run in a fixed order; each failure shows an error and returns with the dialog
	 * still open. Example: with committed 5, an entry of 3 gives "cannot be less than 5", an entry
	 * of 5 is accepted, and an entry of -1 fails the negative check before the committed check is
	 * reached.
	 */
	private void okPressed() {
		Quantity qty = getQuantity();
		if (qty.lessThan(0)) {
			OptionMessage msg = new OptionMessage("You must specify a quantity of at least zero.");
			JOptionPane.showMessageDialog(this, msg, "Negative Value", JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (UOMUtil.isIntegral(eveManager, batchData.getUOMID()) && !qty.isIntegral()) {
			OptionMessage msg = new OptionMessage("The UOM of this part is does not allow fractional amounts.");
			JOptionPane.showMessageDialog(this, msg, "Whole Number Required", JOptionPane.ERROR_MESSAGE);
			return;
		}

		Quantity cmtd = batchData.getCommitted();
		if (qty.lessThan(cmtd)) {
			OptionMessage msg = new OptionMessage("The new amount cannot be less than " + cmtd + ".");
			JOptionPane.showMessageDialog(this, msg, "Quantity Too Small", JOptionPane.ERROR_MESSAGE);
			// Resets the field to the committed amount, so one more OK accepts the smallest
			// allowed value.
			newQtyFormattedTextField.setQuantity(cmtd);
			return;
		}

		// This is reached only when the entry is non-negative, whole when the unit of measure
		// requires it, and at least the committed amount.
		canceled = false;
		closeDialog();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		infoPanel = new JPanel();
		cycleTitleLabel = new JLabel();
		cycleTitleValLabel = new JLabel();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		contentPanel = new JPanel();
		newQtyLabel = new JLabel();
		newQtyFormattedTextField = new QuantityFormattedTextField();
		qtyAvlLabel = new JLabel();
		qtyLabel = new JLabel();
		spacerLabel = new JLabel();
		jLabel1 = new JLabel();
		cmtdLabel = new JLabel();

		setTitle("Cycle Count");
		// Being modal makes setVisible(true) block the caller until closeDialog hides the dialog,
		// so the results can be read as soon as that call returns.
		setModal(true);
		setName("this");
		// Closing from the title bar goes through closeDialog without touching canceled, so it
		// counts as a cancel.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				closeDialog();
			}
		}
		);

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		infoPanel.setBackground(Color.gray);
		infoPanel.setBorder(new EtchedBorder());
		infoPanel.setName("infoPanel");
		infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		cycleTitleLabel.setFont(new Font("Dialog", Font.PLAIN, 18));
		cycleTitleLabel.setForeground(Color.white);
		cycleTitleLabel.setText("Cycle:");
		cycleTitleLabel.setName("cycleTitleLabel");
		infoPanel.add(cycleTitleLabel);

		cycleTitleValLabel.setFont(new Font("Dialog", Font.PLAIN, 18));
		cycleTitleValLabel.setForeground(Color.white);
		cycleTitleValLabel.setText("Part xxx");
		cycleTitleValLabel.setName("cycleTitleValLabel");
		infoPanel.add(cycleTitleValLabel);

		contentPane.add(infoPanel, BorderLayout.NORTH);

		buttonPanel.setBorder(new EtchedBorder());
		buttonPanel.setName("buttonPanel");
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		okButton.setText("OK");
		okButton.setName("EditCycleOKbtn");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okButtonActionPerformed();
			}
		}
		);

		buttonPanel.add(okButton);

		cancelButton.setText("Cancel");
		cancelButton.setName("EditCycleCancelbtn");
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelButtonActionPerformed();
			}
		}
		);

		buttonPanel.add(cancelButton);

		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		contentPanel.setName("contentPanel");
		contentPanel.setLayout(new GridBagLayout());

		newQtyLabel.setText("New Qty:");
		newQtyLabel.setName("newQtyLabel");
		// The grid rows are Current Qty 1, Committed 2, New Qty 4 and spacer 8; GridBagLayout
		// gives empty rows no height, so the gaps in the numbers add no space.
		contentPanel.add(newQtyLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 12, 0), 0, 0));

		newQtyFormattedTextField.setToolTipText("Enter the new quantity");
		newQtyFormattedTextField.setName("EditCycleNewQtybtn");
		newQtyFormattedTextField.setPreferredSize(new Dimension(150, 19));
		contentPanel.add(newQtyFormattedTextField, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 12, 12, 12), 0, 0));

		qtyAvlLabel.setText("Current Qty:");
		qtyAvlLabel.setName("qtyAvlLabel");
		contentPanel.add(qtyAvlLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));

		qtyLabel.setText("0");
		qtyLabel.setName("qtyLabel");
		contentPanel.add(qtyLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 12), 0, 0));

		spacerLabel.setName("spacerLabel");
		// With weights of 1.0 on both axes, the spacer takes all extra space when the dialog is
		// resized, which keeps the real rows packed at the top.
		contentPanel.add(spacerLabel, new GridBagConstraints(1, 8, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		jLabel1.setText("Committed:");
		jLabel1.setName("jLabel1");
		contentPanel.add(jLabel1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 0), 0, 0));

		cmtdLabel.setText("0");
		cmtdLabel.setName("cmtdLabel");
		contentPanel.add(cmtdLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 12, 0, 12), 0, 0));

		contentPane.add(contentPanel, BorderLayout.CENTER);

		// This runs before pack, when the dialog has no size yet; the constructor centers it again
		// after packing.
		setLocationRelativeTo(getOwner());
	}//GEN-END:initComponents

	private void okButtonActionPerformed()//GEN-FIRST:event_okButtonActionPerformed
	{
		okPressed();
	}//GEN-LAST:event_okButtonActionPerformed

	private void cancelButtonActionPerformed()//GEN-FIRST:event_cancelButtonActionPerformed
	{
		// Set explicitly, although only a successful OK ever clears the flag.
		canceled = true;
		closeDialog();
	}//GEN-LAST:event_cancelButtonActionPerformed

	/** Closes the dialog */
	private void closeDialog()//GEN-FIRST:event_closeDialog
	{
		// Hiding the dialog ends the modal block for the caller, and dispose releases its native
		// window resources.
		setVisible(false);
		dispose();
	}//GEN-LAST:event_closeDialog

	// Variables declaration//GEN-BEGIN:variables
	private JPanel infoPanel;
	private JLabel cycleTitleLabel;
	private JLabel cycleTitleValLabel;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel contentPanel;
	private JLabel newQtyLabel;
	private QuantityFormattedTextField newQtyFormattedTextField;
	private JLabel qtyAvlLabel;
	private JLabel qtyLabel;
	private JLabel spacerLabel;
	private JLabel jLabel1;
	private JLabel cmtdLabel;
	// End of variables declaration//GEN-END:variables

}
