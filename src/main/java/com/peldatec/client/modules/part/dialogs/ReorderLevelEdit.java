/*
 * Modal dialog in which a user sets a part reorder level's order-up-to level and reorder point,
 * plus its location group when the location-group reorder setting is on. A caller builds it, calls
 * setData with the level and a mode, then calls execute, which blocks until the dialog closes and
 * returns the state. OK runs checkData and writes the field values back into the level object only
 * when every check passes. Cancel and the window close button leave that object unchanged. The
 * reorderByLG flag decides whether the location group row is shown, checked and saved.
 */
package com.peldatec.client.modules.part.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.common.data.partreorder.PartReorder;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.panel.TitlePanel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Dialog for creating or editing a part reorder level.
 *
 */
 public class ReorderLevelEdit extends JDialog {
	 /**
	  * Bean being edited, set by setData; updateData and the OK handler dereference it, so setData
	  * must be called before execute.
	  */
	 private PartReorder.PartReorderLevel level = null;
	 // 0 = OK, 2 = canceled
	 private int state = 2;
	 /**
	  * Mode passed to setData; besides choosing the title, edit mode disables the location group
	  * combo, so an existing level keeps its group.
	  */
	 public static final int TYPE_NEW = 1;
	 public static final int TYPE_EDIT = 2;
	 private int typeID = TYPE_NEW;
	 private static final String TITLE_NEW = "New Reorder Level";
	 private static final String TITLE_EDIT = "Edit Reorder Level";
	 /**
	  * Read once at construction; updateData reads the property again, and checkData and the OK
	  * handler use the value it stored.
	  */
	 private boolean reorderByLG = SystemPropertyConst.LOCATION_GROUP_REORDER_LG.getBoolean();

	/** Creates new form ReorderLevelEdit */
	public ReorderLevelEdit(Frame parent, EVEManager eveManager) {
		// Modal, so setVisible(true) in execute blocks until closeDialog hides the dialog.
		super(parent, true);
		initComponents();

		// Registers both quantity fields with a controller that is kept only in this local
		// variable.
		ComponentController controller = new ComponentController();
		controller.registerComponent (oulField, false, true, true);
		controller.registerComponent (reorderPointField, false, true, true);

		// The combo is initialised first because its filter is fetched just below.
		cboLocationGroup.init();

		// When the LOCATION_GROUP_ALL and LOCATION_GROUP cache lists have the same size (for
		// example 3 and 3), a synthetic "All Groups" entry with id 0 is added. When the sizes
		// differ (4 and 3), no entry is added, and the OK handler never sees id 0 from it.
		if (eveManager.getCacheFBData().getList(CacheListTypeConst.LOCATION_GROUP_ALL).size() == eveManager.getCacheFBData()
				.getList(CacheListTypeConst.LOCATION_GROUP).size()) {
			List<LocationGroupRowData> data = new ArrayList<>();
			data.add(new LocationGroupRowData(new LocationGroupImpl(0, "All Groups", true, -1)));
			((FBFilterLocationGroup) this.cboLocationGroup.getCombo().getFilter()).addExtraData(data);
		}
	}


	/**
	 * Shows the dialog and returns the resulting state.
	 */
	public int execute() {
		// Returns once the modal dialog is hidden: 0 after a valid OK, 2 after Cancel, and the
		// initial 2 after the window is closed.
		this.setVisible (true);
		return this.state;
	}

	/**
	 * initialize the reorder data.
	 *
	 * @param level    The Part Reorder Level bean
	 * @param typeID   The type of mode (New/Edit)
	 */
	public void setData (PartReorder.PartReorderLevel level, int typeID) {
		// Both fields are stored before updateData, which reads them to pick the title and load
		// the fields.
		this.level = level;
		this.typeID = typeID;
		updateData ();

		// Any typeID other than TYPE_EDIT enables the combo, so it is treated as a new level.
		if(typeID == ReorderLevelEdit.TYPE_EDIT)
			cboLocationGroup.setEnabled(false);
		else
			cboLocationGroup.setEnabled(true);

		this.invalidate();
	}

	/**
	 * Set the title and all the data in the UI.
	 */
	private void updateData () {
		// Sets both the window title and the title panel heading, overwriting the defaults placed
		// there by initComponents.
		if (this.typeID == TYPE_NEW) {
			this.setTitle(TITLE_NEW);
			this.pnlTitle.setModuleTitle(TITLE_NEW + ": ");
		} else {
			this.setTitle(TITLE_EDIT);
			this.pnlTitle.setModuleTitle(TITLE_EDIT + ": ");
		}
		// Loads both quantity fields from the level's stored values.
		this.oulField.setQuantity(level.getPartReorderFPO().getOrderUpToLevel());
		this.reorderPointField.setQuantity(level.getPartReorderFPO().getReorderPoint());

		// The setting is read again first, so the selection is loaded under the setting now in
		// force.
		this.reorderByLG = SystemPropertyConst.LOCATION_GROUP_REORDER_LG.getBoolean();
		// The saved group is selected only while grouping is on; otherwise the combo keeps its
		// previous selection and is hidden below.
		if (this.reorderByLG)
			this.cboLocationGroup.getCombo().setSelectedID(level.getPartReorderFPO().getLocationGroupId());

		this.cboLocationGroup.setVisible(this.reorderByLG);
		this.lblLocationGroup.setVisible(this.reorderByLG);

		// Makes Enter trigger OK, and with it the same validation.
		getRootPane().setDefaultButton(okButton);
	}

	/**
	 * Closes and disposes the dialog box.
	 */
	private void cancelButtonActionPerformed() {
		// Sets state to 2 so execute reports a cancel; the level is not touched.
		this.closeDialog();
		this.state = 2;
	}

	/**
	 * Verifies the user input in the UI.
	 *
	 * @return <code>true</code> or <code>false</code>
	 * @see    UtilGui#showErrorMessageDialog(String, String)
	 */
	private boolean checkData () {
		// Checks run in order and only the first failure is reported. For example, an order-up-to
		// level of 10 with a reorder point of 12 passes the two non-negative checks and fails the
		// third.
		String error = null;
		Quantity targetLevel = this.oulField.getQuantity();
		Quantity reorderPoint = this.reorderPointField.getQuantity();
		// Zero is allowed for both values, and equal values pass the ordering check.
		if (targetLevel.lessThan(0))
			error = "Order Up To Level value must be zero or greater";
		else if (reorderPoint.lessThan(0))
			error = "Reorder Point value must be zero or greater";
		else if (!reorderPoint.lessThanOrEqualTo(targetLevel))
			error = "Reorder Point must be less than or equal to the Order Up To Level value.";
		else if (this.reorderByLG && this.cboLocationGroup.getSelectedID() < 0)
			error = "You must select a valid location group(s) for the reorder point.";

		if (error != null) {
			// The message is shown and false returned, so the OK handler keeps the dialog open.
			UtilGui.showErrorMessageDialog(error, "Invalid Entry");
			return false;
		}

		return true;
	}

	/**
	 * Save clients changes and closes and disposes the dialog box.
	 */
	private void okButtonActionPerformed() {
		// On invalid input nothing is written and the dialog stays open for correction.
		if (!this.checkData())
			return;

		// if there are no errors, save the changes
		this.level.getPartReorderFPO().setOrderUpToLevel(this.oulField.getQuantity());
		// Both quantities are written before the group so they are saved even when grouping is
		// off.
		this.level.getPartReorderFPO().setReorderPoint(this.reorderPointField.getQuantity());

		// The group is saved only when the location-group reorder setting is on; otherwise the
		// level's stored group id is kept.
		if (this.reorderByLG) {
			// The stored location name is the combo's visible text, not a name looked up by id.
			String locationGroupName = this.cboLocationGroup.getCombo().getText();

			// The entry is matched on the selected id, so only the synthetic entry is stored with
			// id 0.
			if(this.cboLocationGroup.getSelectedID() == 0) {
				this.level.setLocationName(locationGroupName);
				this.level.getPartReorderFPO().setLocationGroupId(0);
			}
			else {
				this.level.setLocationName(locationGroupName);
				// Any other selected id is stored as it is; checkData has already rejected
				// negative ids.
				this.level.getPartReorderFPO().setLocationGroupId(this.cboLocationGroup.getSelectedID());
			}

		}

		this.closeDialog();
		// Sets state to 0 so execute reports success.
		this.state = 0;
	}

	/**
	 * Dispose of the dialog box.
	 */
	private void closeDialog () {
		// Hides the dialog, which ends the modal wait in execute, then releases its window
		// resources.
		this.setVisible (false);
		this.dispose ();
	}

	/**
	 * UI Stuff
	 *
	 */
	 private void initComponents(){
		 // Builds the widgets and layout; the UI fields are assigned here, so the constructor can
		 // register and initialise them after this call.
		 this.pnlTitle = new TitlePanel();
		 JPanel pnlContent = new JPanel();
		 JLabel oulLabel = new JLabel();
		 JLabel reorderPointLabel = new JLabel();
		 oulField = new FBTextFieldQuantity();
		 reorderPointField = new FBTextFieldQuantity();
		 lblLocationGroup = new JLabel();
		 cboLocationGroup = new PPStringLocationGroupID();
		 JPanel buttonPanel = new JPanel();
		 this.okButton = new JButton();
		 JButton cancelButton = new JButton();

		 this.setTitle("Edit Reorder Level");
		 this.setName("this");
		 // Closing the window calls closeDialog directly and leaves state unchanged.
		 this.addWindowListener(new WindowAdapter() {
			 public void windowClosing(WindowEvent e) {
				 closeDialog();
			 }
		 });

		 Container contentPane = this.getContentPane();
		 contentPane.setLayout(new BorderLayout());

		 this.pnlTitle.setModuleTitle("Edit Reorder Information");
		 this.pnlTitle.setModuleIcon(null);
		 this.pnlTitle.setName("pnlTitle");
		 contentPane.add(this.pnlTitle, BorderLayout.NORTH);

		 pnlContent.setName("pnlContent");
		 // A grid of three columns and four rows; the tiny weight on the last column and row takes
		 // up the extra space, which keeps the controls packed at the top left.
		 pnlContent.setLayout(new GridBagLayout());
		 ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0, 0};
		 ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 23, 23, 0};
		 ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0001};
		 ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0001};

		 oulLabel.setText("Order Up to Level:");
		 oulLabel.setName("oulLabel");
		 // Row 0 holds the order-up-to level, row 1 the reorder point and row 2 the location
		 // group; column 0 holds labels and column 1 the inputs.
		 pnlContent.add(oulLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				 GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
				 new Insets(0, 6, 5, 5), 0, 0));

		 reorderPointLabel.setText("Reorder Point:");
		 reorderPointLabel.setName("reorderPointLabel");
		 pnlContent.add(reorderPointLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				 GridBagConstraints.WEST, GridBagConstraints.NONE,
				 new Insets(0, 6, 5, 5), 0, 0));

		 // Minimum and preferred sizes match, so the field stays 150 by 21 pixels.
		 this.oulField.setMinimumSize(new Dimension(150, 21));
		 this.oulField.setName("PartEditReorderOULtxt");
		 this.oulField.setPreferredSize(new Dimension(150, 21));
		 pnlContent.add(this.oulField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				 GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				 new Insets(6, 0, 5, 6), 0, 0));

		 this.reorderPointField.setMinimumSize(new Dimension(150, 21));
		 this.reorderPointField.setName("PartEditReorderROPtxt");
		 this.reorderPointField.setPreferredSize(new Dimension(150, 21));
		 pnlContent.add(this.reorderPointField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				 GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				 new Insets(0, 0, 10, 6), 0, 0));

		 this.lblLocationGroup.setText("Location Group:");
		 this.lblLocationGroup.setName("lblLocationGroup");
		 pnlContent.add(this.lblLocationGroup, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				 GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				 new Insets(0, 6, 0, 5), 0, 0));

		 this.cboLocationGroup.setName("cboLocationGroup");
		 pnlContent.add(this.cboLocationGroup, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				 GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				 new Insets(0, 0, 0, 6), 0, 0));

		 contentPane.add(pnlContent, BorderLayout.CENTER);

		 buttonPanel.setBorder(new EtchedBorder());
		 buttonPanel.setName("buttonPanel");
		 buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		 this.okButton.setText("OK");
		 this.okButton.setName("PartEditReorderOKbtn");
		 this.okButton.addActionListener(new ActionListener() {
			 public void actionPerformed(ActionEvent e) {
				 okButtonActionPerformed();
			 }
		 });
		 buttonPanel.add(this.okButton);

		 cancelButton.setText("Cancel");
		 cancelButton.setName("PartEditReorderCancelbtn");
		 cancelButton.addActionListener(new ActionListener() {
			 public void actionPerformed(ActionEvent e) {
				 cancelButtonActionPerformed();
			 }
		 });
		 buttonPanel.add(cancelButton);

		 contentPane.add(buttonPanel, BorderLayout.SOUTH);

		 // Sizes the dialog to its contents and centres it on the owning frame.
		 this.pack();
		 this.setLocationRelativeTo(this.getOwner());
	 }

	 // UI Variables
	 private TitlePanel pnlTitle;
	 private FBTextFieldQuantity oulField;
	 private FBTextFieldQuantity reorderPointField;
	 private JLabel lblLocationGroup;
	 private PPStringLocationGroupID cboLocationGroup;
	 private JButton okButton;

}
