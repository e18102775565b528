/*
 * Modal dialog that records the rejection of a received item. It gathers a reject quantity, a
 * responsible party, a reason and, when the item carries part tracking, tracking entries, then
 * sends a reject request through the event manager. The caller constructs the dialog, calls init
 * with the item, shows it, and then reads isSuccess. OK runs validation and then the save, and
 * only a response without an exception sets success and closes the dialog; Cancel just closes it.
 * The visibility of the tracking border panel is set once in init and then decides whether
 * tracking is validated, sent, kept in step with the quantity, and how the dialog is sized.
 */
package com.peldatec.client.modules.receiving.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.MethodConst;
import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.ResponsibilityConst;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ReceivingRejectDialog 
extends JDialog 
{
	/**
	 * Set by init. isDialogValid and saveRejectItem both dereference it, so init must run before
	 * OK can be pressed.
	 */
	private ReceiveItem receiveItem;
	/**
	 * Stays false unless the OK path passes validation and the server accepts the reject. Cancel
	 * or closing the window leaves it false.
	 */
	private boolean success;
	
	public ReceivingRejectDialog() 
	{
		super(UtilGui.getParentFrame());
		initComponents();
    // The combo is filled here because it is created inside initComponents.
    cboResponsible.init(ResponsibilityConst.values());
		
		// set ok button as default
    getRootPane().setDefaultButton(btnOk);
	}
	
	/**
	 * Seeds the reject quantity with the full item quantity, so by default the whole item is
	 * rejected.
	 */
	public void init(ReceiveItem receivingItem)
	{
		receiveItem = receivingItem;
		
		// set qty
		txtQuantity.setQuantity(receivingItem.getQuantity());
		
		// tracking
    int partId = -1;
    // With no part, partId stays -1, and that value is what the tracking panel receives.
    if(receivingItem.getPart() != null)
        partId = receivingItem.getPart().getID();
  	List<PartTracking> partTrackingList = receivingItem.getPartTrackingList();
    // The tracking panel is set up only when the item has part tracking. Otherwise its border
    // panel is hidden, and every later isVisible check then skips tracking validation, the
    // tracking payload, quantity syncing and the fixed sizing.
    if(!Util.isEmpty(partTrackingList))
    {
      pnlTracking.init(EVEManagerUtil.getEveManager(), partId, true);
      pnlTracking.initType(new ComponentController(), partTrackingList);
      // The required tracking quantity starts at the full item quantity. txtQuantityFocusLost
      // updates it after the user edits the field.
      pnlTracking.setQtyNeeded(receivingItem.getQuantity());
    }
    else // hide tracking panel
      pnlIconTracking.setVisible(false);
	}
	
	public boolean isSuccess()
	{
		return success;
	}
	
	/**
	 * The checks run in a fixed order: over-quantity, then non-positive quantity, then tracking.
	 * For example, with an item quantity of 10, entering 12 asks for confirmation and continues on
	 * Yes. Entering 0 skips that prompt, because 0 is not greater than 10, and then fails with an
	 * error.
	 */
	private boolean isDialogValid()
	{
		// check qty
		if(txtQuantity.getQuantity().greaterThan(receiveItem.getQuantity()))
		{
			int result = UtilGui.showConfirmDialog("You are rejecting more than you ordered.\nContinue?", "Reject Quantity", JOptionPane.YES_NO_OPTION);
			// Any answer other than Yes, including closing the prompt, keeps the dialog open with
			// focus on the quantity.
			if (result != JOptionPane.YES_OPTION)
			{
				// set focus to qty
				txtQuantity.requestFocusInWindow();
				return false;
			}
		}

		// check qty
		if (txtQuantity.getQuantity().lessThanOrEqualTo(Quantity.ZERO))
    {
      UtilGui.showErrorMessageDialog("Reject quantity must be greater than zero.", "Reject Quantity");
      // set focus to qty
      txtQuantity.requestFocusInWindow();
      return false;
    }
		
		// check tracking
		if(pnlIconTracking.isVisible() && !pnlTracking.isPanelValid(true))
			return false;
		
		return true;
	}
	
	/**
	 * If validation or the save fails, the dialog stays open so the user can correct the input.
	 */
	private void btnOkActionPerformed()
	{
		// check dialog
		if(!isDialogValid())
			return;
		
		// reject item
		if(!saveRejectItem())
			return;
			
		// success
		success = true;
		closeDialog();
	}
	
	/**
	 * Builds a REJECT_ITEM request keyed by the receive item's ID and blocks in sendAndWait until
	 * the response arrives. When the response carries an exception, the server's message is shown
	 * and false is returned.
	 */
	private boolean saveRejectItem()
	{
		// create event
		EVEvent request = EVEManagerUtil.getEveManager().createRequest(MethodConst.REJECT_ITEM);
		request.add(KeyConst.ID, receiveItem.getID());
		
		// add data
		request.add(KeyConst.QUANTITY, txtQuantity.getQuantity());
    request.add(KeyConst.REJECT_RESPONSIBLE, cboResponsible.getSelectedID());
    request.add(KeyConst.REJECT_REASON, txtReason.getText());

    // add tracking if needed
    if(pnlIconTracking.isVisible()) 
    {
      // The panel's tracking items are wrapped in a new TrackingImpl and attached as an object
      // under TRACKING_DATA. This happens only for items shown with tracking.
      ArrayList<TrackingItem>trackingItemList = pnlTracking.getTrackingList(false, false);
      Tracking tracking = new TrackingImpl();
      tracking.setTrackingItemList(trackingItemList);
      request.addObject(KeyConst.TRACKING_DATA, tracking);
    }
		
    // send request
    EVEvent response = EVEManagerUtil.getEveManager().sendAndWait(request);
    
    // check error
    if(response.isMessageException())
    {
    	UtilGui.showErrorMessageDialog(response.getErrorMessage(), "Reject Error");
    	return false;
    }
		
		return true;
	}
	
	/**
	 * setVisible(false) passes through the override below, which does no sizing when hiding.
	 * dispose then releases the window's resources.
	 */
	private void closeDialog()
	{
		setVisible(false);
		dispose();
	}

	private void btnCancelActionPerformed()
	{
		closeDialog();
	}
	
	/**
	 * Sizing happens at show time, after init has decided whether tracking is shown. With
	 * tracking, a fixed 570x430 leaves room for the tracking panel's 528x320 minimum. Without it,
	 * pack shrinks the dialog to the three input rows.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		if ( visible )
		{
			if(pnlIconTracking.isVisible())
				setSize(new Dimension(570, 430));
			else
				pack();
		}
		
		super.setVisible(visible);
	}

	/**
	 * Pushes the edited quantity into the tracking panel so the required tracking count follows
	 * it; changing 10 to 4, for example, sets the needed quantity to 4. This is skipped when the
	 * panel is hidden, because it was never initialized.
	 */
	private void txtQuantityFocusLost()
	{
		if(pnlIconTracking.isVisible())
			pnlTracking.setQtyNeededUpdateSN(txtQuantity.getQuantity());
	}
	
	/**
	 * Called from the constructor before any field is used. It lays out three label and field rows
	 * in columns 0 and 1, puts the tracking panel in row 3 across both columns, and places the
	 * buttons in a bar at the bottom.
	 */
	private void initComponents() 
	{
		dialogPane = new JPanel();
		contentPanel = new JPanel();
		lblReject = new JLabel();
		txtQuantity = new FBTextFieldQuantity();
		lblRejectResponsible2 = new JLabel();
		cboResponsible = new FBConstComboBox<ResponsibilityConst>();
		lblRejectReason = new JLabel();
		txtReason = new FBTextField();
		pnlIconTracking = new IconTitleBorderPanel();
		pnlTracking = new TrackingPanel(true);
		buttonBar = new JPanel();
		btnOk = new JButton();
		btnCancel = new JButton();


		// ======== this ========
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setTitle("Reject Item");
		setMinimumSize(new Dimension(300, 200));
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ======== dialogPane ========
		{
			dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
			dialogPane.setName("dialogPane");
			dialogPane.setLayout(new BorderLayout());

			// ======== contentPanel ========
			{
				contentPanel.setName("contentPanel");
				// Row 3 has the only full row weight, so extra height goes to the tracking panel.
				// Column 1 takes the extra width.
				contentPanel.setLayout(new GridBagLayout());
				((GridBagLayout) contentPanel.getLayout()).columnWidths = new int[] { 0, 0, 0 };
				((GridBagLayout) contentPanel.getLayout()).rowHeights = new int[] { 0, 0, 0, 0, 0 };
				((GridBagLayout) contentPanel.getLayout()).columnWeights = new double[] { 0.0, 1.0, 1.0E-4 };
				((GridBagLayout) contentPanel.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 1.0E-4 };

				// ---- lblReject ----
				lblReject.setText("Reject:");
				lblReject.setName("lblReject");
				contentPanel.add(lblReject, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				// ---- txtQuantity ----
				txtQuantity.setName("ReceivingGeneralRejecttxt");
				txtQuantity.setToolTipText("The reject quantity");
				// Losing focus is the point at which the tracking panel learns the new quantity;
				// typing alone does not update it.
				txtQuantity.addFocusListener(new FocusAdapter() {
					@Override
					public void focusLost(FocusEvent e) {
						txtQuantityFocusLost();
					}
				});
				contentPanel.add(txtQuantity, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

				// ---- lblRejectResponsible2 ----
				lblRejectResponsible2.setText("Responsible:");
				lblRejectResponsible2.setName("lblRejectResponsible2");
				contentPanel.add(lblRejectResponsible2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				// ---- cboResponsible ----
				cboResponsible.setToolTipText("The responsible party for the item being rejected");
				cboResponsible.setName("ReceivingGeneralRejectResonsiblecbo");
				contentPanel.add(cboResponsible, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

				// ---- lblRejectReason ----
				lblRejectReason.setText("Reason:");
				lblRejectReason.setName("lblRejectReason");
				contentPanel.add(lblRejectReason, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				// ---- txtReason ----
				txtReason.setToolTipText("The reason the item is being rejected");
				txtReason.setName("ReceivingGeneralRejectReasontxt");
				// Limits the reason to 90 characters; that text is sent as REJECT_REASON.
				txtReason.setMaxCharacters(90);
				txtReason.setMinimumSize(new Dimension(200, 30));
				contentPanel.add(txtReason, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

				// ======== pnlIconTracking ========
				{
					pnlIconTracking.setType(IconTitleBorderPanel.IconConst.Tracking);
					pnlIconTracking.setTitle("Tracking");
					pnlIconTracking.setMinimumSize(new Dimension(528, 320));
					// Width is unbounded but height is capped at 320, matching the minimum.
					pnlIconTracking.setMaximumSize(new Dimension(2147483647, 320));
					pnlIconTracking.setName("pnlIconTracking");
					pnlIconTracking.setLayout(new GridBagLayout());
					((GridBagLayout) pnlIconTracking.getLayout()).columnWidths = new int[] { 0, 0 };
					((GridBagLayout) pnlIconTracking.getLayout()).rowHeights = new int[] { 0, 0 };
					((GridBagLayout) pnlIconTracking.getLayout()).columnWeights = new double[] { 1.0, 1.0E-4 };
					((GridBagLayout) pnlIconTracking.getLayout()).rowWeights = new double[] { 1.0, 1.0E-4 };

					// ---- pnlTracking ----
					pnlTracking.setName("pnlTracking");
					pnlIconTracking.add(pnlTracking, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				}
				// A gridwidth of 2 spans the tracking panel under both the label and field
				// columns.
				contentPanel.add(pnlIconTracking, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			dialogPane.add(contentPanel, BorderLayout.CENTER);

			// ======== buttonBar ========
			{
				buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
				buttonBar.setName("buttonBar");
				// Column 0 takes all the extra width, which pushes the 85 and 80 pixel button
				// columns to the right.
				buttonBar.setLayout(new GridBagLayout());
				((GridBagLayout) buttonBar.getLayout()).columnWidths = new int[] { 0, 85, 80 };
				((GridBagLayout) buttonBar.getLayout()).columnWeights = new double[] { 1.0, 0.0, 0.0 };

				// ---- btnOk ----
				btnOk.setText("OK");
				btnOk.setName("btnOk");
				// OK is also the root pane's default button, so pressing Enter runs the same
				// validate-and-save path.
				btnOk.addActionListener(e -> btnOkActionPerformed());
				buttonBar.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				// ---- btnCancel ----
				btnCancel.setText("Cancel");
				btnCancel.setName("btnCancel");
				btnCancel.addActionListener(e -> btnCancelActionPerformed());
				buttonBar.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			dialogPane.add(buttonBar, BorderLayout.SOUTH);
		}
		contentPane.add(dialogPane, BorderLayout.CENTER);
		pack();
		// Centres the dialog on the parent frame passed to the superclass constructor.
		setLocationRelativeTo(getOwner());
	}

	private JPanel dialogPane;
	private JPanel contentPanel;
	private JLabel lblReject;
	protected FBTextFieldQuantity txtQuantity;
	private JLabel lblRejectResponsible2;
	private FBConstComboBox<ResponsibilityConst> cboResponsible;
	private JLabel lblRejectReason;
	protected FBTextField txtReason;
	private IconTitleBorderPanel pnlIconTracking;
	private TrackingPanel pnlTracking;
	private JPanel buttonBar;
	private JButton btnOk;
	private JButton btnCancel;
}
