/*
 * A modal dialog that lets the user add tracking data for one part through an embedded
 * TrackingPanel. The constructor builds the layout first and then fills the panel in one of two
 * ways: from the part's tracking types when no tracking items exist yet, or from the items already
 * recorded. OK validates the panel and only then sets okPressed and closes. Cancel closes without
 * setting it. Because the dialog is modal, showing it blocks until closeDialog runs, so
 * isOkPressed and getTrackingList are read after that call returns.
 */
package com.peldatec.common.swing.swingutil.dialogs;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.swing.swingutil.FBTrackingTableInfo;
import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.peldatec.util.Util;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.gui.util.UtilGui;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class AddTrackingDialog extends JDialog {
	private boolean okPressed;

	public AddTrackingDialog(FBTrackingTableInfo tracking) {
		super(UtilGui.getParentFrame());
		// initComponents must come before either init method because it is where pnlTracking is
		// created; reversing the order would dereference a null panel.
		initComponents();
		// An empty item list means nothing has been tracked yet, so the panel is set up from type
		// definitions instead of existing items.
		if (Util.isEmpty(tracking.getTracking().getTrackingItemList())) {
			initTrackingType(tracking);
		} else {
			initTracking(tracking);
		}
	}

	/**
	 * Fresh entry: the panel is shown the part's tracking type definitions and the quantity still
	 * needed.
	 */
	private void initTrackingType(FBTrackingTableInfo tracking) {
		pnlTracking.init(EVEManagerUtil.getEveManager(), tracking.getPartId(), false, tracking.getTrackingDataMap());
		pnlTracking.initType(new ComponentController(), tracking.getPartTracking());
		pnlTracking.setQtyNeeded(tracking.getQty());
	}

	/**
	 * Existing entry: the panel is filled with the recorded tracking items so the user edits them
	 * rather than starting over.
	 */
	private void initTracking(FBTrackingTableInfo tracking) {
		pnlTracking.init(EVEManagerUtil.getEveManager(), tracking.getPartId(), false, tracking.getTrackingDataMap());
		pnlTracking.initTracking(new ComponentController(), tracking.getTracking().getTrackingItemList());
		pnlTracking.setQtyNeeded(tracking.getQty());
	}

	public List<TrackingItem> getTrackingList() {
		// Returns whatever the panel currently holds; the two false flags are passed as they
		// stand.
		return pnlTracking.getTrackingList(false, false);
	}

	public boolean isOkPressed() {
		return okPressed;
	}

	private void btnOkActionPerformed() {
		// If validation fails the dialog stays open and okPressed stays false, so a later
		// isOkPressed call reports a cancel.
		if (!pnlTracking.isPanelValid(true, true)) {
			return;
		}
		okPressed = true;
		closeDialog();
	}

	private void btnCancelActionPerformed() {
		closeDialog();
	}

	/**
	 * Hiding a modal dialog releases the blocked caller, and dispose frees the window's native
	 * resources.
	 */
	private void closeDialog() {
		setVisible(false);
		dispose();
	}

	private void initComponents() {
		dialogPane = new JPanel();
		JPanel contentPanel = new JPanel();
		pnlTracking = new TrackingPanel();
		JPanel buttonBar = new JPanel();
		btnOk = new JButton();
		btnCancel = new JButton();

		//======== this ========
		setTitle("Add Tracking");
		setModal(true);
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//======== dialogPane ========
		{
			dialogPane.setBorder(new EmptyBorder(12, 12, 12, 12));
			dialogPane.setName("dialogPane");
			dialogPane.setLayout(new BorderLayout());

			//======== contentPanel ========
			{
				contentPanel.setName("contentPanel");
				contentPanel.setLayout(new BorderLayout());

				//---- pnlTracking ----
				pnlTracking.setName("pnlTracking");
				contentPanel.add(pnlTracking, BorderLayout.CENTER);
			}
			dialogPane.add(contentPanel, BorderLayout.CENTER);

			//======== buttonBar ========
			{
				buttonBar.setBorder(new EmptyBorder(12, 0, 0, 0));
				buttonBar.setName("buttonBar");
				// Column 0 has weight 1 and takes all extra width, which pushes OK and Cancel to
				// the right edge.
				buttonBar.setLayout(new GridBagLayout());
				((GridBagLayout)buttonBar.getLayout()).columnWidths = new int[] {0, 85, 80};
				((GridBagLayout)buttonBar.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0};

				//---- btnOk ----
				btnOk.setText("OK");
				btnOk.setName("btnOk");
				btnOk.addActionListener(e -> btnOkActionPerformed());
				buttonBar.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 5), 0, 0));

				//---- btnCancel ----
				btnCancel.setText("Cancel");
				btnCancel.setName("btnCancel");
				btnCancel.addActionListener(e -> btnCancelActionPerformed());
				buttonBar.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
			}
			dialogPane.add(buttonBar, BorderLayout.SOUTH);
		}
		contentPane.add(dialogPane, BorderLayout.CENTER);
		// pack runs first so the final size is known when the dialog is centred on its owner.
		pack();
		setLocationRelativeTo(getOwner());
	}

	private JPanel dialogPane;
	private TrackingPanel pnlTracking;
	private JButton btnOk;
	private JButton btnCancel;
}
