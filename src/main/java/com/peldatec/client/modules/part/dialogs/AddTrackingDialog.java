/*
 * Runs a modal dialog that collects tracking entries for one primary PartTracking across several
 * location tags. The location combo box drives it: each selection saves the TrackingPanel's
 * current entries under the tag shown before, then loads or builds the entries for the newly
 * selected tag. Entries live in trackingMap keyed by tag ID, and tagId records which tag the panel
 * shows, so saving writes under the old key before tagId moves on. OK succeeds only after the
 * visible entries validate and every location has an entry; callers read getButtonPressed and
 * getTracking once the modal dialog returns.
 */
package com.peldatec.client.modules.part.dialogs;

import com.peldatec.client.modules.inventory.data.TagComboBoxData;
import com.peldatec.common.swing.swingutil.TrackingPanel;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.tracking.SerialNumImpl;
import com.dortevia.fbo.impl.tracking.TrackingItemImpl;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.SerialNum;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class AddTrackingDialog extends JDialog {

	/**
	 * Holds one list of tracking items per visited tag ID; an entry is put as soon as a tag is
	 * shown, not only after it validates.
	 */
	private HashMap<Long, ArrayList<TrackingItem>> trackingMap;
	private PartTracking partTracking;
	/**
	 * Set by saveCurrentTracking or isTrackingMapValid, and shown by whichever caller saw the
	 * failure.
	 */
	private String errorMessage = "";
	/**
	 * The tag currently shown in the panel; it is 0 until the first tag loads, which lets that
	 * first load go ahead despite the failed save.
	 */
	private long tagId;
	/**
	 * Stays at its initial value unless OK succeeds, which sets JOptionPane.OK_OPTION; Cancel
	 * leaves it unchanged.
	 */
	private int buttonPressed = 1;

	public AddTrackingDialog(Frame owner, List<Tag> tagList, PartTracking primaryTracking) {
		super(owner, true);
		initComponents();
		partTracking = primaryTracking;
		trackingMap = new HashMap<>();
		tagId = 0;
		
		// initialized the tracking panel with primary tracking
		ArrayList<PartTracking> ptrList = new ArrayList<>();
		ptrList.add(partTracking);
		// The panel learns the primary tracking type here, before any tracking list is loaded into
		// it.
		pnlTracking.initType(new ComponentController(), ptrList);
		
		List<TagComboBoxData> tagComboBoxList = new ArrayList<>();
		
		for (Tag tag : tagList) {
			tagComboBoxList.add(new TagComboBoxData(tag));
		}
		
		// DefaultComboBoxModel built from a non-empty array selects its first element, which the
		// next line loads directly.
		cboLocation.setModel(new DefaultComboBoxModel<>(tagComboBoxList.toArray()));
		
		updateTrackingPanel(((TagComboBoxData) cboLocation.getSelectedItem()).getTag());
	}

	public HashMap<Long, ArrayList<TrackingItem>> getTracking() {
		return trackingMap;
	}

	public int getButtonPressed() {
		return buttonPressed;
	}
	
	/**
	 * The same-tag check also absorbs the item event that selectTag fires when it reselects the
	 * previous tag after a failed save.
	 */
	private void updateTrackingPanel(Tag tag) {
		// the panel already shows this tag
		if (tag.getTagID() == tagId) {
			return;
		}
		
		// save old tracking; an incomplete location stays selected with its entries kept
		if (!saveCurrentTracking() && tagId > 0) {
			// The panel keeps the rejected entries because nothing below runs; tagId still points
			// at the old tag.
			UtilGui.showErrorMessageDialog(errorMessage, "Tracking Missing");
			selectTag(tagId);
			return;
		}
		
		// remove new tracking list from hashmap if it already exists
		ArrayList<TrackingItem> trackingList = trackingMap.remove(Long.valueOf(tag.getTagID()));
		
		// Only a tag never shown before gets a fresh list, holding a single tracking item.
		if (trackingList == null) { 
			trackingList = new ArrayList<>();
			
			TrackingItem trackingItem;
			// The tag's own serial tracking item is reused, and each of its boxes gets one new
			// SerialNum tied to the primary tracking.
			if (partTracking.getTrackingType() == PartTrackingTypeConst.SERIAL_NUM && !tag.getSerialNumbers().isEmpty()) {
				// if the tag has serial numbers, use those instead of creating new ones
				trackingItem = tag.getTracking().getSerialTracking();
				
				for (SerialBox box : trackingItem.getSerialList()) {
					SerialNum serialNum = new SerialNumImpl();
					serialNum.setPartTracking(partTracking);
					box.addSerialNum(serialNum);
				}
			}
			else {
				// none existing tracking, create new trackingItem
				trackingItem = new TrackingItemImpl();
				trackingItem.setPartTracking(partTracking);
			}

			trackingList.add(trackingItem);
		}
		
		// load tracking based on primary tracking and tag quantity
		pnlTracking.initTracking(new ComponentController(), trackingList);
		// The panel's needed quantity is the tag's quantity, set after the list is loaded.
		pnlTracking.setQtyNeeded(tag.getQuantity());
		
		// update tagId for current tag (for writing old tracking back to map when changing tag)
		tagId = tag.getTagID();
		
		// put new tracking list into tracking map
		trackingMap.put(tagId, trackingList);
	}
	
	/**
	 * Succeeds only when a tag is shown and the panel validates, and then stores the panel's list
	 * under the old tagId. While tagId is 0 it returns false even for a valid panel and copies the
	 * panel's error message.
	 */
	private boolean saveCurrentTracking() {
		if (pnlTracking.isPanelValid(false) && tagId > 0) {
			ArrayList<TrackingItem> oldTrackingList = pnlTracking.getTrackingList(false);
			trackingMap.put(tagId, oldTrackingList);
			return true;
		}
		
		errorMessage = pnlTracking.getErrorMessage();
		return false;
	}
	
	/**
	 * Selects the first combo entry whose tag ID matches and does nothing if none matches. The
	 * selection fires cboLocationItemStateChanged, which updateTrackingPanel ignores because the
	 * tag equals tagId.
	 */
	private void selectTag(long id) {
		for (int i = 0; i < cboLocation.getItemCount(); i++) {
			if (((TagComboBoxData) cboLocation.getItemAt(i)).getTag().getTagID() == id) {
				cboLocation.setSelectedIndex(i);
				return;
			}
		}
	}
	
	/**
	 * Compares counts only: with three locations but two visited, the map holds two entries and OK
	 * is refused. The lists of other tags were validated when the user left them.
	 */
	private boolean isTrackingMapValid() {
		errorMessage = "";
		
		if (cboLocation.getModel().getSize() != trackingMap.size()) {
			errorMessage = "Tracking is required for each location."; 
			return false;
		}
		
		return true;
	}

	/**
	 * Only SELECTED events load a tag; the DESELECTED event for the old item is ignored.
	 */
	private void cboLocationItemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			Tag tag1 = ((TagComboBoxData) e.getItem()).getTag();
			updateTrackingPanel(tag1);
		}
	}

	/**
	 * Saves the visible entries first so the current tag's edits reach the map; if that fails, the
	 * map check is skipped by short-circuit and the panel's error is shown. Hiding rather than
	 * disposing lets the caller still read the results.
	 */
	private void btnOKActionPerformed() {
		if (saveCurrentTracking() && isTrackingMapValid()) {
			buttonPressed = JOptionPane.OK_OPTION;
			setVisible(false);
		}
		else {
			UtilGui.showErrorMessageDialog(errorMessage, "Tracking Missing");
		}
	}

	/**
	 * Hides without clearing trackingMap, so only buttonPressed tells the caller nothing was
	 * confirmed.
	 */
	private void btnCancelActionPerformed() {
		setVisible(false);
	}

	/**
	 * Lays out the title on top, the location combo and TrackingPanel in the center, and OK and
	 * Cancel at the bottom.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		pnlTitle = new TitlePanel();
		pnlButtons = new JPanel();
		separator1 = new JSeparator();
		btnOK = new JButton();
		btnCancel = new JButton();
		pnlContent = new JPanel();
		lblInstructions = new JLabel();
		lblLocation = new JLabel();
		cboLocation = new JComboBox<>();
		pnlTracking = new TrackingPanel();

		//======== this ========
		setTitle("Location Tracking");
		setName("this");
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		//---- pnlTitle ----
		pnlTitle.setModuleTitle("Input Tracking");
		pnlTitle.setModuleIcon(null);
		pnlTitle.setName("pnlTitle");
		contentPane.add(pnlTitle, BorderLayout.NORTH);

		//======== pnlButtons ========
		{
			pnlButtons.setName("pnlButtons");
			// The weight 1.0 on the empty first column takes the spare width, pushing OK and
			// Cancel to the right.
			pnlButtons.setLayout(new GridBagLayout());
			((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
			((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
			((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
			((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

			//---- separator1 ----
			separator1.setName("separator1");
			pnlButtons.add(separator1, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

			//---- btnOK ----
			btnOK.setText("OK");
			btnOK.setName("btnOK");
			btnOK.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnOKActionPerformed();
				}
			});
			pnlButtons.add(btnOK, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
				new Insets(5, 0, 5, 5), 0, 0));

			//---- btnCancel ----
			btnCancel.setText("Cancel");
			btnCancel.setName("btnCancel");
			btnCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					btnCancelActionPerformed();
				}
			});
			pnlButtons.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.VERTICAL,
				new Insets(5, 0, 5, 0), 0, 0));
		}
		contentPane.add(pnlButtons, BorderLayout.SOUTH);

		//======== pnlContent ========
		{
			pnlContent.setName("pnlContent");
			pnlContent.setLayout(new GridBagLayout());
			((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0, 0};
			((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
			((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
			((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0, 1.0E-4};

			//---- lblInstructions ----
			lblInstructions.setText("Please enter the tracking information for all of the locations below.");
			lblInstructions.setName("lblInstructions");
			pnlContent.add(lblInstructions, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 0), 0, 0));

			//---- lblLocation ----
			lblLocation.setText("Location");
			lblLocation.setName("lblLocation");
			pnlContent.add(lblLocation, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 5, 5, 5), 0, 0));

			//---- cboLocation ----
			cboLocation.setName("cboLocation");
			// The listener is attached here, before the constructor installs the combo model.
			cboLocation.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					cboLocationItemStateChanged(e);
				}
			});
			pnlContent.add(cboLocation, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 5, 5), 0, 0));

			//======== pnlTracking ========
			{
				pnlTracking.setName("pnlTracking");
				pnlTracking.setPreferredSize(new Dimension(510, 200));
			}
			pnlContent.add(pnlTracking, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 5, 5, 5), 0, 0));
		}
		contentPane.add(pnlContent, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(getOwner());
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private TitlePanel pnlTitle;
	private JPanel pnlButtons;
	private JSeparator separator1;
	private JButton btnOK;
	private JButton btnCancel;
	private JPanel pnlContent;
	private JLabel lblInstructions;
	private JLabel lblLocation;
	/**
	 * Raw type; its items are TagComboBoxData, which every cast in this class assumes.
	 */
	private JComboBox cboLocation;
	private TrackingPanel pnlTracking;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
