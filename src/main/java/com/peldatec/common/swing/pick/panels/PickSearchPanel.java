/*
 * Provides a pick search screen with a quick criteria strip above a paged results table, plus an
 * advanced criteria panel shown inside a modal dialog. The quick and advanced controls are
 * registered with the paged search panel under shared filter keys but separate filter types.
 * Values are copied between the two sets by updateAdvSearch before the dialog opens and by
 * updateNormSearch after it closes. The activeSearch flag gates the searches the quick controls'
 * listeners would start, so code can write several controls without each one searching. The dialog
 * can save advanced criteria to client properties and load them back, and loadDefault applies
 * those saved values to both sets.
 */
package com.peldatec.common.swing.pick.panels;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.common.EVEManager;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.pick.data.PickSearchRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.user.filters.FBFilterUser;
import com.peldatec.common.swing.swingutil.parampanels.PPDateRange;
import com.peldatec.common.swing.swingutil.parampanels.PPStringBOMNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Util;
import com.dortevia.fbdata.warehouse.PickSearch;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.sdk.constants.pick.PickTypeConst;
import com.dortevia.sdk.constants.pick.PriorityConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * A JPanel that owns every control, the paged search panel and the dialog. Its activeSearch field
 * starts true and is set true again by init. The quick controls' listener methods check it, and
 * code that writes several controls at once turns it off first.
 */
public class PickSearchPanel extends JPanel {

	// Declarations of controls and variables
	private boolean activeSearch = true;
	// End Declaractions

	public PickSearchPanel() {
		// initComponents must run first. The dialog below wraps pnlAdvSearch, and the dialog's
		// constructor reads the fulfillable radio buttons through loadActiveStatus, so both must
		// already exist.
		initComponents();

		// Init dialog
		advDialog = new AdvDialog(pnlAdvSearch, true, null);

		// Init combo boxes
		cboPickStatus.init(PickStatusConst.values());
		// The quick order type combo gets the search list of order types, while the advanced side
		// uses radio buttons. The two stay in step only through the ID mapping in updateAdvSearch
		// and updateNormSearch.
		cboOrderType.init(OrderTypeConst.getListSearch());
		cboAdvPickStatus.init(PickStatusConst.values());
		cboAdvPickType.init(PickTypeConst.values());
		cboAdvPriority.init(PriorityConst.values());

		// Set action commands for order type radio button
		radAdvOrderTypeAll.setActionCommand(Integer.toString(OrderTypeConst.ALL.getId()));
		// Like the All button's, each order type button's action command is its order type ID as a
		// string. btnSaveActionPerformed stores the selected command and btnLoadActionPerformed
		// parses it back with getSavedID, so these commands must stay numeric.
		radAdvOrderTypePO.setActionCommand(Integer.toString(OrderTypeConst.PO.getId()));
		radAdvOrderTypeSO.setActionCommand(Integer.toString(OrderTypeConst.SO.getId()));
		radAdvOrderTypeTO.setActionCommand(Integer.toString(OrderTypeConst.TO.getId()));
		radAdvOrderTypeWO.setActionCommand(Integer.toString(OrderTypeConst.WO.getId()));
	}

	/**
	 * Points the paged search panel at the "getPickSearchList" call under the "Picking" settings
	 * and registers every filter control. Call it once after construction and before any search,
	 * because the listeners send their searches through pnlPickPagedSearch. The fulfillable filter
	 * holds whether the fulfillable column is visible. It is set here for the current search type
	 * and refreshed by each executeSearch before it runs.
	 */
	public void init(EVEManager eveManager, String moduleName) {
		pnlPickPagedSearch.init(PickSearchRowData.getSettings(), eveManager, null, "Picking",
				"getPickSearchList", moduleName, "List");

		// PickNum, OrderNum, OrderType and PickStatus are registered under both FILTER_TYPE_QUICK
		// and FILTER_TYPE_ADVANCED, so a quick search reads only the strip and an advanced search
		// reads only the dialog. The advanced set adds type, priority, user, fulfillable, dates,
		// location group, carrier and part filters.
		pnlPickPagedSearch.addFilterComponent("PickNum", txtPickNum, PnlPagedSearch.FILTER_TYPE_QUICK);
		pnlPickPagedSearch.addFilterComponent("OrderNum", txtOrderNum, PnlPagedSearch.FILTER_TYPE_QUICK);
		pnlPickPagedSearch.addFilterComponent("OrderType", cboOrderType, PnlPagedSearch.FILTER_TYPE_QUICK);
		pnlPickPagedSearch.addFilterComponent("PickStatus", cboPickStatus, PnlPagedSearch.FILTER_TYPE_QUICK);
		pnlPickPagedSearch.addFilterComponent("PickNum", txtAdvPickNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlPickPagedSearch.addFilterComponent("OrderNum", txtAdvOrderNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlPickPagedSearch.addFilterComponent("PickStatus", cboAdvPickStatus, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlPickPagedSearch.addFilterComponent("PickType", cboAdvPickType, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlPickPagedSearch.addFilterComponent("Priority", cboAdvPriority, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlPickPagedSearch.addFilterComponent("UserName", cboAdvUser, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// Only the two narrowing fulfillable buttons are registered. rbnShowAll is not, so
		// choosing it just leaves both of these unselected.
		pnlPickPagedSearch.addFilterComponent("OnlyFulfillableEntirely", rbnShowCompletelyFulfillable, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlPickPagedSearch.addFilterComponent("OnlyFulfillable", rbnShowHasFulfillable, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// The date range panel contributes two filters, its from and to components, under separate
		// keys.
		pnlPickPagedSearch.addFilterComponent("DateScheduled1", pnlDateRange.getFromComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlPickPagedSearch.addFilterComponent("DateScheduled2", pnlDateRange.getToComponent(), PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlPickPagedSearch.addFilterComponent("PickLocationGroup", cboAdvLocGroup, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlPickPagedSearch.addFilterComponent("OrderCarrier", cboAdvCarrier, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// Part number and description use shared KeyConst keys. btnSaveActionPerformed and
		// btnLoadActionPerformed prefix the same keys with "Picking:" to form their property
		// names.
		pnlPickPagedSearch.addFilterComponent(KeyConst.PART_NUM, txtAdvancedSearchPartNum, PnlPagedSearch.FILTER_TYPE_ADVANCED);
		pnlPickPagedSearch.addFilterComponent(KeyConst.PART_DESCRIPTION, txtAdvancedSearchPartDescription,
				PnlPagedSearch.FILTER_TYPE_ADVANCED);
		// On the advanced side the order type comes from the whole radio button group rather than
		// from one component. The matching order value filter is added and removed separately by
		// radGrpOrderType.
		pnlPickPagedSearch.addFilter("OrderType", grpOrderType, PnlPagedSearch.FILTER_TYPE_ADVANCED);

		// Add filter for fulfillable column
		pnlPickPagedSearch.addFilter(
				KeyConst.PICK_FULFILLABLE,
				pnlPickPagedSearch.getTable().isColumnVisible(PickSearchRowData.colFulfillable.getColName()),
				pnlPickPagedSearch.getCurrSearchType());

		// Set filters for FB boxes
		cboAdvUser.setFilter(new FBFilterUser(), UserFPORowData.getSettings());
		// Like the user combo above, each entity combo gets a filter object and the row settings
		// for its own entity type.
		cboAdvLocGroup.setFilter(new FBFilterLocationGroup(), LocationGroupRowData.getSettings());
		cboAdvCarrier.setFilter(new FBFilterCarrier(), CarrierRowData.getSettings());

		// Init drop downs
		cboAdvBOM.init();
		cboAdvCustomer.init();
		cboAdvVendor.init();
		cboAdvLocGroupTO.init();

		// From here on, searches from the quick controls are allowed.
		activeSearch = true;
	}

	public int getSelectedID() {
		return pnlPickPagedSearch.getSelectedID();
	}

	public int[] getSelectedIDs() {
		return pnlPickPagedSearch.getSelectedIDs();
	}

	public void setSelectedID(int partID) {
		pnlPickPagedSearch.setSelectedID(partID);
	}

	public PickSearchRowData getSelectedRowData() {
		// noinspection unchecked
		return pnlPickPagedSearch.getSelectedRowData();
	}

	public ArrayList<PickSearchRowData> getSelectedRowsData() {
		// noinspection unchecked
		return pnlPickPagedSearch.getSelectedRowsData();
	}

	/**
	 * Returns the selected ID as decimal text, so an ID of 42 gives "42". Whatever getSelectedID
	 * returns when nothing is selected is formatted the same way.
	 */
	public String getPickInfo() {
		return String.valueOf(pnlPickPagedSearch.getSelectedID());
	}

	public PnlPagedSearch getPagedSearchPanel() {
		return pnlPickPagedSearch;
	}

	/**
	 * Applies the saved defaults without showing the dialog. The dialog's load step fills the
	 * advanced controls from client properties, then updateNormSearch copies the shared fields to
	 * the quick strip. runSearch decides whether the quick listeners may search while those fields
	 * change.
	 */
	public void loadDefault(boolean runSearch) {
		advDialog.btnLoadActionPerformed();
		updateNormSearch(runSearch);
	}

	/**
	 * Change handler for the quick status combo. Like the order type, order number and pick number
	 * handlers below, it searches only while activeSearch is true, so programmatic updates can
	 * skip the search.
	 */
	private void cboPickStatusStateChanged() {
		if (activeSearch) {
			this.executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
		}
	}

	private void cboOrderTypeStateChanged() {
		if (activeSearch) {
			this.executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
		}
	}

	private void txtOrderNumActionPerformed() {
		if (activeSearch) {
			this.executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
		}
	}

	private void txtPickNumActionPerformed() {
		if (activeSearch) {
			this.executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
		}
	}

	/**
	 * Passes the click to this panel's own processMouseEvent, so mouse listeners registered on
	 * PickSearchPanel also see clicks made on the results panel.
	 */
	private void pnlPickPagedSearchMouseClicked(MouseEvent e) {
		processMouseEvent(e);
	}

	/**
	 * Copies the quick criteria into the dialog and shows it modally. Only on OK does it copy the
	 * dialog's values back to the quick strip and run one advanced search.
	 */
	private void btnAdvSearchActionPerformed() {
		updateAdvSearch();
		// Any result other than CHOICE_OK, including closing the window, skips the search.
		if (advDialog.showDialog() != AdvDialog.CHOICE_OK) {
			return;
		}
		// activeSearch stays false from here until the advanced search has run.
		// updateNormSearch(true) turns it on only while it writes the quick controls, restores
		// false on return, and the flag is set true again at the end.
		activeSearch = false;
		updateNormSearch(true);

		// The explicit search uses the advanced filter set, so it reads the dialog's controls, not
		// the quick strip that was just updated.
		executeSearch(PnlPagedSearch.FILTER_TYPE_ADVANCED);
		activeSearch = true;
	}

	/**
	 * Copies the quick strip into the dialog's matching controls: both text fields, the status by
	 * ID, and the order type combo mapped onto one radio button. For example, a quick combo on SO
	 * selects radAdvOrderTypeSO. ALL, or any type without its own button, falls to the All button.
	 */
	public void updateAdvSearch() {
		txtAdvPickNum.setText(txtPickNum.getText());
		txtAdvOrderNum.setText(txtOrderNum.getText());
		cboAdvPickStatus.setSelectedID(cboPickStatus.getSelectedID());

		// Update order type
		OrderTypeConst orderType = OrderTypeConst.getConstant(cboOrderType.getSelectedID());
		switch (orderType) {
		case PO:
			radAdvOrderTypePO.setSelected(true);
			break;
		case SO:
			radAdvOrderTypeSO.setSelected(true);
			break;
		case WO:
			radAdvOrderTypeWO.setSelected(true);
			break;
		case TO:
			radAdvOrderTypeTO.setSelected(true);
			break;
		default:
			radAdvOrderTypeAll.setSelected(true);
			break;
		}
		// setSelected on a radio button fires no action event, so the handler is called directly
		// to update the order value combos and the OrderValue filter.
		radGrpOrderType();
	}

	/**
	 * Copies the dialog's values back to the quick strip, the reverse of updateAdvSearch. The
	 * radio buttons are checked in the order PO, SO, WO, TO, with All as the fallback.
	 * activeSearch takes the value of runSearch only while the copy runs, and the caller's setting
	 * is restored afterwards.
	 */
	public void updateNormSearch(boolean runSearch) {
		boolean currentActiveSearch = activeSearch;
		activeSearch = runSearch;
		txtPickNum.setText(txtAdvPickNum.getText());
		txtOrderNum.setText(txtAdvOrderNum.getText());
		cboPickStatus.setSelectedID(cboAdvPickStatus.getSelectedID());

		// Update order type
		if (radAdvOrderTypePO.isSelected()) {
			cboOrderType.setSelectedID(OrderTypeConst.PO.getId());
		} else if (radAdvOrderTypeSO.isSelected()) {
			cboOrderType.setSelectedID(OrderTypeConst.SO.getId());
		} else if (radAdvOrderTypeWO.isSelected()) {
			cboOrderType.setSelectedID(OrderTypeConst.WO.getId());
		} else if (radAdvOrderTypeTO.isSelected()) {
			cboOrderType.setSelectedID(OrderTypeConst.TO.getId());
		} else {
			cboOrderType.setSelectedID(OrderTypeConst.ALL.getId());
		}

		// Restore the flag saved at entry.
		activeSearch = currentActiveSearch;
	}

	/**
	 * The Search button always runs the quick filter set, even right after an advanced search.
	 */
	private void btnSearchActionPerformed() {
		executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
	}

	/**
	 * Runs whichever filter set the paged panel reports as current, after refreshing the
	 * fulfillable flag from the column's present visibility. Hiding or showing that column
	 * therefore takes effect on the next search without calling init again.
	 */
	public void executeSearch() {
		// Update filter for fulfillable column
		pnlPickPagedSearch.addFilter(
				KeyConst.PICK_FULFILLABLE,
				pnlPickPagedSearch.getTable().isColumnVisible(PickSearchRowData.colFulfillable.getColName()),
				pnlPickPagedSearch.getCurrSearchType());

		// Execute search
		pnlPickPagedSearch.executeSearch();
		// GUI settings are saved only after the search has been executed.
		pnlPickPagedSearch.saveGUISettings();
	}

	/**
	 * searchType is FILTER_TYPE_QUICK for the simple panel and FILTER_TYPE_ADVANCED for the
	 * advanced one. It must match the type used in addFilterComponent, or none of that set's
	 * filters apply.
	 */
	public void executeSearch(int searchType) {
		// Update filter for fulfillable column
		pnlPickPagedSearch.addFilter(
				KeyConst.PICK_FULFILLABLE,
				pnlPickPagedSearch.getTable().isColumnVisible(PickSearchRowData.colFulfillable.getColName()),
				searchType);

		// Execute search
		pnlPickPagedSearch.executeSearch(searchType);
		// As in the no-argument form, settings are saved after the search, using the fulfillable
		// flag just refreshed for searchType.
		pnlPickPagedSearch.saveGUISettings();
	}

	/**
	 * Empties the results, blanks the quick number fields and clears the status selection with ID
	 * -1, then runs a quick search with those blank criteria. The quick order type combo and the
	 * dialog's controls keep their values.
	 */
	public void clearData() {
		pnlPickPagedSearch.clearData();
		txtPickNum.setText("");
		txtOrderNum.setText("");
		cboPickStatus.setSelectedID(-1);
		executeSearch(PnlPagedSearch.FILTER_TYPE_QUICK);
	}

	/**
	 * A modal dialog that holds pnlAdvSearch above a strip with save, reset and load buttons on
	 * the left and OK and Cancel on the right. As an inner class, its handlers read and write the
	 * outer panel's advanced controls directly. result records the user's choice: CHOICE_OK only
	 * when OK passes validation, otherwise CHOICE_CANCEL.
	 */
	protected class AdvDialog extends JDialog {
		public static final int CHOICE_CANCEL = 1;
		public static final int CHOICE_OK = 0;

		/**
		 * The outer panel's advanced criteria panel, placed in the centre of the content pane each
		 * time showDialog runs.
		 */
		private JPanel panel;

		/**
		 * Optional OK and Cancel captions at index 0 and 1. null keeps "OK" and "Cancel", and the
		 * outer panel passes null.
		 */
		private String[] buttonText;

		/**
		 * Shows the dialog modally and returns CHOICE_OK or CHOICE_CANCEL once it is hidden. The
		 * title, icon, captions and panel are applied again on every call.
		 */
		public int showDialog() {
			AdvDialog dialog = this;
			dialog.setTitle("Advanced Search");
			dialog.setIconImage(new ImageIcon(getClass().getResource("/com/peldatec/client/images/fb16.png"))
					.getImage());

			if (buttonText != null) {
				dialog.setOkButtonText(buttonText[0]);
				dialog.setCancelButtonText(buttonText[1]);
			}

			// Re-adding panel on each call leaves a single copy, because Swing removes a component
			// from its old parent before adding it. pack then sizes the dialog to the preferred
			// size set in the constructor.
			dialog.getContentPane().add(panel, BorderLayout.CENTER);
			dialog.pack();
			result = CHOICE_CANCEL;
			// For a modal dialog, setVisible(true) blocks until the OK, Cancel or close handling
			// hides it, so the line below reads the choice just made.
			dialog.setVisible(true);
			// result is reset before showing, so closing the window returns CHOICE_CANCEL.
			return dialog.getResult();
		}

		/**
		 * Builds the button strip, fixes the size at 475 by 620 and selects the fulfillable radio
		 * button saved in client properties. The parent frame from UtilGui is used both as owner
		 * and for centring.
		 */
		public AdvDialog(JPanel panel, boolean modal, String[] buttonText) {
			super(UtilGui.getParentFrame(), modal);

			this.panel = panel;
			this.buttonText = buttonText;

			initComponents();
			// Setting the preferred, minimum and current size to the same value keeps the pack
			// call in showDialog from changing the size. The dialog is also not resizable.
			Dimension dim = new Dimension(475, 620);
			this.setPreferredSize(dim);
			this.setMinimumSize(dim);
			this.setSize(dim);

			loadActiveStatus();

			// Centred on the parent frame. Pressing Enter in the dialog triggers okButton as the
			// root pane's default button, which still runs validation.
			setLocationRelativeTo(UtilGui.getParentFrame());
			// Set the default button
			this.getRootPane().setDefaultButton(okButton);
		}

		// Simple getters
		public int getResult() {
			return result;
		}

		// Component initialization
		private void initComponents() {

			// Builds only the dialog's own buttons. The criteria controls belong to the outer
			// panel and arrive through panel in showDialog.
			buttonPanel = new JPanel();
			pnlBtnMain = new JPanel();
			okButton = new JButton();
			cancelButton = new JButton();
			btnSave = new FBSideToolbarButton();
			btnReset = new FBSideToolbarButton();
			btnLoad = new FBSideToolbarButton();
			tbrAdvItems = new FBSideToolbar();

			// Closing the window runs closeDialog, which hides and disposes the dialog and leaves
			// result as it was.
			setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			setTitle("");
			setModal(true);
			setResizable(false);
			addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent evt) {
					closeDialog();
				}
			});

			// Etched panel with the toolbar at the west and OK and Cancel right-aligned at the
			// east.
			buttonPanel.setLayout(new BorderLayout());

			buttonPanel.setBorder(BorderFactory.createEtchedBorder());
			pnlBtnMain.setLayout(new FlowLayout(FlowLayout.RIGHT));

			okButton.setText("OK");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					okButtonActionPerformed();
				}
			});
			pnlBtnMain.add(okButton);

			cancelButton.setText("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					cancelButtonActionPerformed();
				}
			});
			pnlBtnMain.add(cancelButton);

			buttonPanel.add(pnlBtnMain, BorderLayout.EAST);
			// A fixed horizontal toolbar holding the 25 by 25 save, reset and load buttons, in
			// that order.
			tbrAdvItems.setFloatable(false);
			tbrAdvItems.setOrientation(SwingConstants.HORIZONTAL);
			tbrAdvItems.setRollover(true);
			tbrAdvItems.setName("tbrAdvItems");
			btnSave.setIcon(new ImageIcon(getClass().getResource("/icon16/filesystem/disks/disk_gold.png")));
			btnSave.setToolTipText("Save Filters as Default Filters");
			btnSave.setPreferredSize(new Dimension(25, 25));
			btnSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnSaveActionPerformed();
				}
			});
			tbrAdvItems.add(btnSave);

			btnReset.setIcon(new ImageIcon(getClass().getResource(
					"/icon16/garbageandrecycling/garbage.png")));
			btnReset.setToolTipText("Reset all Filters");
			btnReset.setPreferredSize(new Dimension(25, 25));
			btnReset.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnResetActionPerformed();
				}
			});
			tbrAdvItems.add(btnReset);

			btnLoad.setIcon(new ImageIcon(getClass().getResource(
					"/icon16/filesystem/folders/folder.png")));
			btnLoad.setToolTipText("Load Default Filters");
			btnLoad.setPreferredSize(new java.awt.Dimension(25, 25));
			btnLoad.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnLoadActionPerformed();
				}
			});
			tbrAdvItems.add(btnLoad);
			buttonPanel.add(tbrAdvItems, BorderLayout.WEST);
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			pack();
		}

		/**
		 * Puts every advanced control back to its default: blank text, status ALL_OPEN, type and
		 * priority ALL, -1 for the entity combos, an "All" date range, Show All and the All order
		 * type. Nothing is written to client properties and no search runs. The status, type and
		 * priority defaults match the fallbacks in btnLoadActionPerformed.
		 */
		public void btnResetActionPerformed() {
			txtAdvOrderNum.setText("");
			txtAdvPickNum.setText("");
			cboAdvPickStatus.setSelectedID(PickStatusConst.ALL_OPEN.getId());
			cboAdvPickType.setSelectedID(PickTypeConst.ALL.getId());
			cboAdvPriority.setSelectedID(PriorityConst.ALL.getId());
			cboAdvUser.setSelectedID(-1);
			cboAdvLocGroup.setSelectedID(-1);
			cboAdvCarrier.setSelectedID(-1);
			pnlDateRange.setNameFilter("All");
			txtAdvancedSearchPartNum.setText("");
			txtAdvancedSearchPartDescription.setText("");
			rbnShowAll.setSelected(true);
			radAdvOrderTypeAll.setSelected(true);
			// Re-run the order type handler so the value combos are disabled and any OrderValue
			// filter is removed. The combos are cleared after that.
			radGrpOrderType();

			// -1 clears the selection in each order value drop down, as with the entity combos
			// above.
			cboAdvBOM.setSelectedID(-1);
			cboAdvCustomer.setSelectedID(-1);
			cboAdvVendor.setSelectedID(-1);
			cboAdvLocGroupTO.setSelectedID(-1);
		}

		/**
		 * Stores the advanced criteria as client properties prefixed with "Picking:" and saves
		 * them. Combos are stored by display text, the order type by action command, the
		 * fulfillable choice by component name, and the order value by the selected combo's ID.
		 */
		public void btnSaveActionPerformed() {
			ClientProperties.setProperty("Picking:PickNum", txtAdvPickNum.getText());
			ClientProperties.setProperty("Picking:OrderNum", txtAdvOrderNum.getText());
			ClientProperties.setProperty("Picking:PickStatus", cboAdvPickStatus.getText());
			ClientProperties.setProperty("Picking:PickType", cboAdvPickType.getText());
			ClientProperties.setProperty("Picking:Priority", cboAdvPriority.getText());
			ClientProperties.setProperty("Picking:UserName", cboAdvUser.getText());
			ClientProperties.setProperty("Picking:PickLocationGroup", cboAdvLocGroup.getText());
			ClientProperties.setProperty("Picking:OrderCarrier", cboAdvCarrier.getText());
			ClientProperties.setProperty("Picking:DateScheduled", pnlDateRange.getNameFilter());
			ClientProperties.setProperty("Picking:" + KeyConst.PART_NUM, txtAdvancedSearchPartNum.getText());
			ClientProperties.setProperty("Picking:" + KeyConst.PART_DESCRIPTION,
					txtAdvancedSearchPartDescription.getText());
			ClientProperties.setProperty("Picking:activeStatus", getSelectedActiveRadioBtnName());
			// The action command is the order type ID set in the outer constructor. All starts
			// selected and the shown code never clears the group, so getSelection has a button
			// here.
			ClientProperties.setProperty("Picking:OrderType", grpOrderType.getSelection()
					.getActionCommand());

			// Save order value
			if (radAdvOrderTypePO.isSelected()) {
				ClientProperties.setProperty("Picking:OrderValue", cboAdvVendor.getSelectedID() + "");
			} else if (radAdvOrderTypeSO.isSelected()) {
				ClientProperties.setProperty("Picking:OrderValue", cboAdvCustomer.getSelectedID() + "");
			} else if (radAdvOrderTypeWO.isSelected()) {
				ClientProperties.setProperty("Picking:OrderValue", cboAdvBOM.getSelectedID() + "");
			} else if (radAdvOrderTypeTO.isSelected()) {
				ClientProperties.setProperty("Picking:OrderValue", cboAdvLocGroupTO.getSelectedID() + "");
			} else {
				ClientProperties.setProperty("Picking:OrderValue", "");
			}
			// Writes the accumulated properties out in one call, after every setProperty call
			// above.
			ClientProperties.saveProperties();

		}

		/**
		 * Returns the component name of the selected fulfillable button. These names are set in
		 * the outer initComponents and are what loadActiveStatus compares against, so renaming a
		 * button makes saved values fall back to Show All.
		 */
		private String getSelectedActiveRadioBtnName() {
			if (rbnShowCompletelyFulfillable.isSelected())
				return rbnShowCompletelyFulfillable.getName();

			if (rbnShowHasFulfillable.isSelected())
				return rbnShowHasFulfillable.getName();

			// All Selected
			return rbnShowAll.getName();
		}

		/**
		 * Selects the fulfillable button whose name was saved. A missing property defaults to Show
		 * All's name, and any unmatched text also ends at Show All.
		 */
		private void loadActiveStatus() {
			String activeSearchDefault = ClientProperties.getProperty(
					"Picking:activeStatus", rbnShowAll.getName());

			if (activeSearchDefault.equals(rbnShowHasFulfillable.getName()))
				rbnShowHasFulfillable.setSelected(true);
			else if (activeSearchDefault.equals(rbnShowCompletelyFulfillable.getName()))
				rbnShowCompletelyFulfillable.setSelected(true);
			else
				// All Selected
				rbnShowAll.setSelected(true);

		}

		/**
		 * Fills the advanced controls from saved client properties. Nothing is searched, and the
		 * quick strip is untouched unless the caller copies the values over, as loadDefault does.
		 */
		public void btnLoadActionPerformed() {
			txtAdvPickNum.setText(ClientProperties.getProperty("Picking:PickNum", ""));
			txtAdvOrderNum.setText(ClientProperties.getProperty("Picking:OrderNum", ""));
			// Constant combos were saved by display text and are looked up here by name. When no
			// constant matches, the default is chosen instead: ALL_OPEN here, ALL for type and
			// priority. For example, an unrecognised stored status name selects ALL_OPEN.
			String pickStatusName = ClientProperties.getProperty("Picking:PickStatus",
					PickStatusConst.ALL_OPEN.getName());
			PickStatusConst pickStatusConst = PickStatusConst.getConstant(pickStatusName);
			if (pickStatusConst != null) {
				cboAdvPickStatus.setSelectedID(pickStatusConst.getId());
			} else {
				cboAdvPickStatus.setSelectedID(PickStatusConst.ALL_OPEN.getId());
			}

			String pickTypeName = ClientProperties.getProperty("Picking:PickType",
					PickTypeConst.ALL.getName());
			PickTypeConst pickTypeConst = PickTypeConst.getConstant(pickTypeName);
			if (pickTypeConst != null) {
				cboAdvPickType.setSelectedID(pickTypeConst.getId());
			} else {
				cboAdvPickType.setSelectedID(PickTypeConst.ALL.getId());
			}

			String priorityName = ClientProperties.getProperty("Picking:Priority",
					PriorityConst.ALL.getName());
			PriorityConst priorityConst = PriorityConst.getConstant(priorityName);
			if (priorityConst != null) {
				cboAdvPriority.setSelectedID(priorityConst.getId());
			} else {
				cboAdvPriority.setSelectedID(PriorityConst.ALL.getId());
			}

			txtAdvancedSearchPartNum
					.setText(ClientProperties.getProperty("Picking:" + KeyConst.PART_NUM, ""));
			txtAdvancedSearchPartDescription.setText(ClientProperties.getProperty("Picking:"
					+ KeyConst.PART_DESCRIPTION, ""));

			// Entity combos are restored by matching text, and an empty or missing value clears
			// them.
			setComboBoxValue(cboAdvUser, "Picking:UserName");
			setComboBoxValue(cboAdvLocGroup, "Picking:PickLocationGroup");
			setComboBoxValue(cboAdvCarrier, "Picking:OrderCarrier");
			// The date range is restored by filter name; a missing property passes an empty
			// string.
			pnlDateRange.setNameFilter(ClientProperties.getProperty("Picking:DateScheduled", ""));

			loadActiveStatus();

			// load order type and value
			int orderTypeId = getSavedID(ClientProperties.getProperty("Picking:OrderType",
					OrderTypeConst.ALL.getId() + ""));

			// Both saved IDs go through getSavedID, so unparsable text becomes -1. The empty order
			// value stored for All also gives -1.
			int orderValueId = getSavedID(ClientProperties
					.getProperty("Picking:OrderValue", ""));

			// Example: a stored order type equal to PO's ID with order value "12" selects the
			// Purchase Order button and vendor 12. A type without a case here selects All and
			// leaves the value combos as they are.
			OrderTypeConst orderType = OrderTypeConst.getConstant(orderTypeId);
			switch (orderType) {
			case PO:
				radAdvOrderTypePO.setSelected(true);
				cboAdvVendor.setSelectedID(orderValueId);
				break;
			case SO:
				radAdvOrderTypeSO.setSelected(true);
				cboAdvCustomer.setSelectedID(orderValueId);
				break;
			case WO:
				radAdvOrderTypeWO.setSelected(true);
				cboAdvBOM.setSelectedID(orderValueId);
				break;
			case TO:
				radAdvOrderTypeTO.setSelected(true);
				cboAdvLocGroupTO.setSelectedID(orderValueId);
				break;
			default:
				radAdvOrderTypeAll.setSelected(true);
				break;
			}
			// The radio buttons were set without action events, so the handler is called directly
			// to enable the right combo and bind its OrderValue filter.
			radGrpOrderType();

		}

		/**
		 * Gets the value of an ID that was saved
		 * 
		 * @param value
		 *            The saved value
		 * @return The ID used in a filter
		 */
		private int getSavedID(String value) {
			// Returns -1 for any text Integer.parseInt rejects, so "7" gives 7 while "" or "7a"
			// give -1. A null value also gives -1, because parseInt throws NumberFormatException
			// for null.
			int id = -1;
			try {
				id = Integer.parseInt(value);
			} catch (NumberFormatException ignored) {
			}

			return id;
		}

		/**
		 * Records the cancel choice and hides the dialog, which releases the blocked showDialog
		 * call.
		 */
		private void cancelButtonActionPerformed() {
			result = CHOICE_CANCEL;
			setVisible(false);
		}

		/**
		 * OK closes the dialog only after the checks pass. On failure the dialog stays open and
		 * result is unchanged.
		 */
		private void okButtonActionPerformed() {
			if (checkSearchParameters()) {
				result = CHOICE_OK;
				setVisible(false);
			}
		}

		/**
		 * Only the scheduled date range is validated, and the error message is shown before
		 * returning false.
		 */
		private boolean checkSearchParameters() {

			// Check the date range
			if (!pnlDateRange.isDateRangeValid()) {
				UtilGui.showErrorMessageDialog(
						"Scheduled From Date must be before Scheduled To Date.", "Invalid Date Range");
				return false;
			}

			return true;
		}

		/**
		 * Used by the window closing listener. Hiding the dialog first also ends the modal wait in
		 * showDialog.
		 */
		private void closeDialog() {
			setVisible(false);
			dispose();
		}

		/**
		 * Used by showDialog when button captions were supplied.
		 */
		public void setOkButtonText(String okButtonText) {
			okButton.setText(okButtonText);
		}

		public void setCancelButtonText(String cancelButtonText) {
			cancelButton.setText(cancelButtonText);
		}

		// Local vars
		private int result = CHOICE_CANCEL;
		// Swing Forms declarations
		private FBSideToolbar tbrAdvItems;
		private FBSideToolbarButton btnLoad;
		private FBSideToolbarButton btnReset;
		private FBSideToolbarButton btnSave;
		private JPanel buttonPanel, pnlBtnMain;
		private JButton cancelButton, okButton;
		// End Declaractions
	}

	/**
	 * Selects a combo entry by the text saved under propertyName. A missing or empty value clears
	 * the selection with -1. It lives on the outer class but is called from the dialog's load
	 * step.
	 */
	private void setComboBoxValue(FBComboBox combo, String propertyName) {
		String value = ClientProperties.getProperty(propertyName, "");
		if (Util.isEmpty(value)) {
			combo.setSelectedID(-1);
		} else {
			combo.setSelectedByText(value);
		}
	}

	/**
	 * Keeps the order value drop downs and the OrderValue filter in step with the order type radio
	 * buttons. It first disables all four combos and removes OrderValue, then enables and
	 * registers only the combo of the selected type, so All leaves no OrderValue filter. Runs on
	 * each radio button click and after any code that selects a button.
	 */
	private void radGrpOrderType() {

		cboAdvBOM.setEnabled(false);
		cboAdvLocGroupTO.setEnabled(false);
		cboAdvVendor.setEnabled(false);
		cboAdvCustomer.setEnabled(false);

		// Removing the filter first means there is at most one OrderValue filter, bound to the
		// combo of the current type.
		pnlPickPagedSearch.removeFilter("OrderValue");
		// Enable the appropriate drop down based on button selection
		if (radAdvOrderTypePO.isSelected()) {
			cboAdvVendor.setEnabled(true);
			// The filter reads the drop down's inner component and is registered for advanced
			// searches only.
			pnlPickPagedSearch.addFilterComponent("OrderValue", cboAdvVendor.getComponent(),
					PnlPagedSearch.FILTER_TYPE_ADVANCED);
		} else if (radAdvOrderTypeSO.isSelected()) {
			cboAdvCustomer.setEnabled(true);
			pnlPickPagedSearch.addFilterComponent("OrderValue", cboAdvCustomer.getComponent(),
					PnlPagedSearch.FILTER_TYPE_ADVANCED);
		} else if (radAdvOrderTypeWO.isSelected()) {
			cboAdvBOM.setEnabled(true);
			pnlPickPagedSearch.addFilterComponent("OrderValue", cboAdvBOM.getComponent(),
					PnlPagedSearch.FILTER_TYPE_ADVANCED);
		} else if (radAdvOrderTypeTO.isSelected()) {
			cboAdvLocGroupTO.setEnabled(true);
			pnlPickPagedSearch.addFilterComponent("OrderValue", cboAdvLocGroupTO.getComponent(),
					PnlPagedSearch.FILTER_TYPE_ADVANCED);
		}
	}

	// Init form components
	protected void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY
		// //GEN-BEGIN:initComponents
		pnlSearch = new JPanel();
		// Builds both control sets and the results table. The advanced panel is created here but
		// only displayed inside AdvDialog.
		pnlCriteria = new JPanel();
		lblPickNum = new JLabel();
		txtPickNum = new FBTextField();
		lblOrderNum = new JLabel();
		txtOrderNum = new FBTextField();
		cboOrderType = new FBConstComboBox();
		lblPickStatus = new JLabel();
		cboPickStatus = new FBConstComboBox<PickStatusConst>();
		pnlButtons = new JPanel();
		hSpacer1 = new JPanel(null);
		btnSearch = new JButton();
		btnAdvSearch = new JButton();
		// The paged search panel is subclassed to turn fetched PickSearch records into table rows.
		pnlPickPagedSearch = new PnlPagedSearch<PickSearchRowData, PickSearch>() {

			@Override
			protected ArrayList<PickSearchRowData> getRowData(
					ArrayList<PickSearch> dataList) {
				// One row per record, in the same order; an empty list yields an empty row list.
				ArrayList<PickSearchRowData> list = new ArrayList<PickSearchRowData>();

				for (PickSearch data : dataList) {
					PickSearchRowData row = new PickSearchRowData(data);
					list.add(row);
				}
				return list;
			}
		};
		pnlAdvSearch = new JPanel();
		lblAdvPickNum = new JLabel();
		txtAdvPickNum = new FBTextField();
		lblAdvPickStatus = new JLabel();
		cboAdvPickStatus = new FBConstComboBox<PickStatusConst>();
		lblAdvPickType = new JLabel();
		cboAdvPickType = new FBConstComboBox<PickTypeConst>();
		lblAdvUser = new JLabel();
		cboAdvUser = new FBComboBox<UserFPORowData>();
		lblAdvPriority = new JLabel();
		cboAdvPriority = new FBConstComboBox<PriorityConst>();
		lblAdvLocGroup = new JLabel();
		cboAdvLocGroup = new FBComboBox<LocationGroupRowData>();
		lblCarrier = new JLabel();
		cboAdvCarrier = new FBComboBox<CarrierRowData>();
		lblAdvDateScheduled = new JLabel();
		pnlDateRange = new PPDateRange();
		showPanel = new IconTitleBorderPanel();
		rbnShowCompletelyFulfillable = new JRadioButton();
		rbnShowAll = new JRadioButton();
		rbnShowHasFulfillable = new JRadioButton();
		pnlContainingItem = new IconTitleBorderPanel();
		lblAdvancedSearchPartNum = new JLabel();
		txtAdvancedSearchPartNum = new FBTextField();
		lblAdvancedSearchPartDescription = new JLabel();
		txtAdvancedSearchPartDescription = new FBTextField();
		pnlOrder = new IconTitleBorderPanel();
		lblAdvOrderNum = new JLabel();
		txtAdvOrderNum = new FBTextField();
		lblAdvOrderType = new JLabel();
		radAdvOrderTypeAll = new JRadioButton();
		radAdvOrderTypePO = new JRadioButton();
		lblAdvVendor = new JLabel();
		cboAdvVendor = new PPStringVendorID();
		radAdvOrderTypeSO = new JRadioButton();
		lblAdvCustomer = new JLabel();
		cboAdvCustomer = new PPStringCustomerID();
		radAdvOrderTypeWO = new JRadioButton();
		lvlAdvBOM = new JLabel();
		cboAdvBOM = new PPStringBOMNum();
		radAdvOrderTypeTO = new JRadioButton();
		lblAdvLocGroupTO = new JLabel();
		cboAdvLocGroupTO = new PPStringLocationGroupID();
		grpOrderType = new ButtonGroup();

		//======== this ========
		setName("this");
		// The search criteria go north and the results table fills the centre.
		setLayout(new BorderLayout());

		//======== pnlSearch ========
		{
			pnlSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
			pnlSearch.setName("pnlSearch");
			pnlSearch.setLayout(new BorderLayout(5, 5));

			//======== pnlCriteria ========
			{
				pnlCriteria.setName("pnlCriteria");
				// Three columns, with the middle one taking spare width. The pick number and
				// status span two columns, while the order number shares row 1 with the order type
				// combo.
				pnlCriteria.setLayout(new GridBagLayout());
				((GridBagLayout)pnlCriteria.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
				((GridBagLayout)pnlCriteria.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
				((GridBagLayout)pnlCriteria.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
				((GridBagLayout)pnlCriteria.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 1.0E-4};

				//---- lblPickNum ----
				lblPickNum.setText("Number:");
				lblPickNum.setName("PickSearchPickNumLbl");
				pnlCriteria.add(lblPickNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

				//---- txtPickNum ----
				txtPickNum.setMaxCharacters(35);
				// The quick pick number field has the same 35 character limit as txtAdvPickNum,
				// the field it is copied to and from.
				txtPickNum.setToolTipText("Pick Number Filter");
				txtPickNum.setName("PickSearchPickNumTxt");
				// Action events on the field run a quick search when activeSearch allows it.
				txtPickNum.addActionListener(e -> txtPickNumActionPerformed());
				pnlCriteria.add(txtPickNum, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

				//---- lblOrderNum ----
				lblOrderNum.setText("Order:");
				lblOrderNum.setName("PickSearchOrderLbl");
				pnlCriteria.add(lblOrderNum, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

				//---- txtOrderNum ----
				txtOrderNum.setToolTipText("Order Number Filter");
				txtOrderNum.setName("PickSearchOrderTxt");
				txtOrderNum.addActionListener(e -> txtOrderNumActionPerformed());
				pnlCriteria.add(txtOrderNum, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 2), 0, 0));

				//---- cboOrderType ----
				cboOrderType.setPreferredSize(new Dimension(50, 22));
				cboOrderType.setMinimumSize(new Dimension(50, 22));
				cboOrderType.setName("cboOrderType");
				// Any change event on the combo, whether from the user or from code, starts a
				// quick search when activeSearch allows it.
				cboOrderType.addChangeListener(e -> cboOrderTypeStateChanged());
				pnlCriteria.add(cboOrderType, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));

				//---- lblPickStatus ----
				lblPickStatus.setText("Status:");
				lblPickStatus.setName("PickSearchPickStatusLbl");
				pnlCriteria.add(lblPickStatus, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 2), 0, 0));

				//---- cboPickStatus ----
				cboPickStatus.setName("PickSearchPickStatusCbo");
				cboPickStatus.addChangeListener(e -> cboPickStatusStateChanged());
				pnlCriteria.add(cboPickStatus, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			pnlSearch.add(pnlCriteria, BorderLayout.CENTER);

			//======== pnlButtons ========
			{
				pnlButtons.setName("PickSearchButtonPnl");
				// A spacer column with weight 1.0 pushes the two buttons to the right.
				pnlButtons.setLayout(new GridBagLayout());
				((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
				((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
				((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
				((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

				//======== hSpacer1 ========
				{
					hSpacer1.setName("hSpacer1");
				}
				pnlButtons.add(hSpacer1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- btnSearch ----
				btnSearch.setMnemonic('R');
				btnSearch.setText("Search");
				btnSearch.setToolTipText("Execute a search for Picks.");
				btnSearch.setMargin(new Insets(2, 4, 2, 4));
				btnSearch.setName("PickSearchSearchBtn");
				btnSearch.addActionListener(e -> btnSearchActionPerformed());
				pnlButtons.add(btnSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- btnAdvSearch ----
				btnAdvSearch.setMnemonic('V');
				btnAdvSearch.setToolTipText("Perform search with additional parameters.");
				btnAdvSearch.setMargin(new Insets(2, 4, 2, 4));
				btnAdvSearch.setName("PickSearchAdvSearchBtn");
				btnAdvSearch.setText("Advanced Search...");
				btnAdvSearch.addActionListener(e -> btnAdvSearchActionPerformed());
				pnlButtons.add(btnAdvSearch, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			pnlSearch.add(pnlButtons, BorderLayout.SOUTH);
		}
		add(pnlSearch, BorderLayout.NORTH);

		//======== pnlPickPagedSearch ========
		{
			pnlPickPagedSearch.setMinimumSize(new Dimension(195, 48));
			pnlPickPagedSearch.setName("pnlPickPagedSearch");
			pnlPickPagedSearch.setPreferredSize(new Dimension(453, 429));
			// Clicks on the results panel go to pnlPickPagedSearchMouseClicked and are passed on
			// to this panel's listeners.
			pnlPickPagedSearch.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					pnlPickPagedSearchMouseClicked(e);
				}
			});
		}
		add(pnlPickPagedSearch, BorderLayout.CENTER);

		//======== pnlAdvSearch ========
		{
			pnlAdvSearch.setName("PickAdvSearchPanel");
			pnlAdvSearch.setBorder(new EmptyBorder(5, 5, 5, 5));
			// Four columns, with weight on columns 1 and 3. Of the nine row weights only the last,
			// the Order section in row 8, takes extra height.
			pnlAdvSearch.setLayout(new GridBagLayout());
			((GridBagLayout)pnlAdvSearch.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0};
			((GridBagLayout)pnlAdvSearch.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};

			//---- lblAdvPickNum ----
			lblAdvPickNum.setText("Number:");
			lblAdvPickNum.setName("lblAdvPickNum");
			pnlAdvSearch.add(lblAdvPickNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			//---- txtAdvPickNum ----
			txtAdvPickNum.setMaxCharacters(35);
			txtAdvPickNum.setToolTipText("Pick Identification Filter");
			txtAdvPickNum.setName("txtAdvPickNum");
			pnlAdvSearch.add(txtAdvPickNum, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			//---- lblAdvPickStatus ----
			lblAdvPickStatus.setText("Status:");
			lblAdvPickStatus.setName("lblAdvPickStatus");
			pnlAdvSearch.add(lblAdvPickStatus, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			//---- cboAdvPickStatus ----
			cboAdvPickStatus.setName("cboAdvPickStatus");
			pnlAdvSearch.add(cboAdvPickStatus, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

			//---- lblAdvPickType ----
			lblAdvPickType.setText("Type:");
			lblAdvPickType.setName("lblAdvPickType");
			pnlAdvSearch.add(lblAdvPickType, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			//---- cboAdvPickType ----
			cboAdvPickType.setName("cboAdvPickType");
			pnlAdvSearch.add(cboAdvPickType, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			//---- lblAdvUser ----
			lblAdvUser.setText("Username:");
			lblAdvUser.setName("lblAdvUser");
			pnlAdvSearch.add(lblAdvUser, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			//---- cboAdvUser ----
			cboAdvUser.setName("cboAdvUser");
			pnlAdvSearch.add(cboAdvUser, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

			//---- lblAdvPriority ----
			lblAdvPriority.setText("Priority:");
			lblAdvPriority.setName("lblAdvPriority");
			pnlAdvSearch.add(lblAdvPriority, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			//---- cboAdvPriority ----
			cboAdvPriority.setName("cboAdvPriority");
			pnlAdvSearch.add(cboAdvPriority, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			//---- lblAdvLocGroup ----
			lblAdvLocGroup.setText("Location Group:");
			lblAdvLocGroup.setName("lblAdvLocGroup");
			pnlAdvSearch.add(lblAdvLocGroup, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			//---- cboAdvLocGroup ----
			cboAdvLocGroup.setName("cboAdvLocGroup");
			pnlAdvSearch.add(cboAdvLocGroup, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			//---- lblCarrier ----
			lblCarrier.setText("Carrier:");
			lblCarrier.setName("lblCarrier");
			pnlAdvSearch.add(lblCarrier, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			//---- cboAdvCarrier ----
			cboAdvCarrier.setName("cboAdvCarrier");
			pnlAdvSearch.add(cboAdvCarrier, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			//---- lblAdvDateScheduled ----
			lblAdvDateScheduled.setText("Date Scheduled:");
			lblAdvDateScheduled.setName("lblAdvDateScheduled");
			pnlAdvSearch.add(lblAdvDateScheduled, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

			//---- pnlDateRange ----
			pnlDateRange.setLabelName(null);
			pnlDateRange.setName("pnlDateRange");
			// The date range spans columns 1 to 3 of its row.
			pnlAdvSearch.add(pnlDateRange, new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

			//======== showPanel ========
			{
				// The three fulfillable radio buttons share row 0. Show All sits first in column 0
				// and starts selected.
				showPanel.setBorder(new TitledBorder(null, "Include In Search", TitledBorder.LEADING, TitledBorder.TOP));
				showPanel.setTitle("Include In Search");
				showPanel.setType(IconTitleBorderPanel.IconConst.Filters);
				showPanel.setName("showPanel");
				showPanel.setLayout(new GridBagLayout());

				//---- rbnShowCompletelyFulfillable ----
				rbnShowCompletelyFulfillable.setText("Show Completely Fulfillable");
				rbnShowCompletelyFulfillable.setName("rdbPickSearchAdvShowCompletelyFulfillable");
				showPanel.add(rbnShowCompletelyFulfillable, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 0, 0), 0, 0));

				//---- rbnShowAll ----
				rbnShowAll.setSelected(true);
				rbnShowAll.setText("Show All");
				rbnShowAll.setName("rdbPickSearchAdvShowAll");
				showPanel.add(rbnShowAll, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 6, 0, 0), 0, 0));

				//---- rbnShowHasFulfillable ----
				rbnShowHasFulfillable.setText("Show Has Fulfillable");
				rbnShowHasFulfillable.setName("rdbPickSearchAdvHasFulfillable");
				showPanel.add(rbnShowHasFulfillable, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 0), 0, 0));
			}
			// Spans all four columns at row 6, below the scheduled date row.
			pnlAdvSearch.add(showPanel, new GridBagConstraints(0, 6, 4, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 0, 5, 0), 0, 0));

			//======== pnlContainingItem ========
			{
				pnlContainingItem.setTitle("Containing Item");
				pnlContainingItem.setType(IconTitleBorderPanel.IconConst.Items);
				pnlContainingItem.setName("pnlContainingItem");
				pnlContainingItem.setLayout(new GridBagLayout());
				((GridBagLayout)pnlContainingItem.getLayout()).columnWidths = new int[] {0, 0, 0};
				((GridBagLayout)pnlContainingItem.getLayout()).rowHeights = new int[] {0, 0, 0};
				((GridBagLayout)pnlContainingItem.getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
				((GridBagLayout)pnlContainingItem.getLayout()).rowWeights = new double[] {0.0, 0.0, 1.0E-4};

				//---- lblAdvancedSearchPartNum ----
				lblAdvancedSearchPartNum.setText("Part Number:");
				lblAdvancedSearchPartNum.setName("lblAdvancedSearchPartNum");
				pnlContainingItem.add(lblAdvancedSearchPartNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

				//---- txtAdvancedSearchPartNum ----
				txtAdvancedSearchPartNum.setMaxCharacters(70);
				txtAdvancedSearchPartNum.setName("txtAdvancedSearchPartNum");
				pnlContainingItem.add(txtAdvancedSearchPartNum, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

				//---- lblAdvancedSearchPartDescription ----
				lblAdvancedSearchPartDescription.setText("Part Description:");
				lblAdvancedSearchPartDescription.setName("lblAdvancedSearchPartDescription");
				pnlContainingItem.add(lblAdvancedSearchPartDescription, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));

				//---- txtAdvancedSearchPartDescription ----
				txtAdvancedSearchPartDescription.setMaxCharacters(252);
				txtAdvancedSearchPartDescription.setName("txtAdvancedSearchPartDescription");
				pnlContainingItem.add(txtAdvancedSearchPartDescription, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			// Row 7 holds the part filters, just above the Order section.
			pnlAdvSearch.add(pnlContainingItem, new GridBagConstraints(0, 7, 4, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

			//======== pnlOrder ========
			{
				pnlOrder.setType(IconTitleBorderPanel.IconConst.Order_Type);
				pnlOrder.setTitle("Order");
				pnlOrder.setName("pnlOrder");
				// Column 2 is a fixed 30 pixel gap between the order type buttons in column 1 and
				// each type's label and drop down in columns 3 and 4, one row per type.
				pnlOrder.setLayout(new GridBagLayout());
				((GridBagLayout)pnlOrder.getLayout()).columnWidths = new int[] {0, 0, 30, 0, 0, 0};
				((GridBagLayout)pnlOrder.getLayout()).rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0};
				((GridBagLayout)pnlOrder.getLayout()).columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0, 1.0E-4};
				((GridBagLayout)pnlOrder.getLayout()).rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

				//---- lblAdvOrderNum ----
				lblAdvOrderNum.setText("Order Number:");
				lblAdvOrderNum.setName("lblAdvOrderNum");
				pnlOrder.add(lblAdvOrderNum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- txtAdvOrderNum ----
				txtAdvOrderNum.setToolTipText("Order Number Filter");
				txtAdvOrderNum.setName("txtAdvOrderNum");
				pnlOrder.add(txtAdvOrderNum, new GridBagConstraints(1, 0, 4, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

				//---- lblAdvOrderType ----
				lblAdvOrderType.setText("Order Type:");
				lblAdvOrderType.setName("lblAdvOrderType");
				pnlOrder.add(lblAdvOrderType, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- radAdvOrderTypeAll ----
				radAdvOrderTypeAll.setText("All");
				radAdvOrderTypeAll.setSelected(true);
				radAdvOrderTypeAll.setName("radAdvOrderTypeAll");
				// Each order type button runs radGrpOrderType on click, so the value combo and the
				// OrderValue filter follow the user's choice.
				radAdvOrderTypeAll.addActionListener(e -> radGrpOrderType());
				pnlOrder.add(radAdvOrderTypeAll, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- radAdvOrderTypePO ----
				radAdvOrderTypePO.setText("Purchase Order");
				radAdvOrderTypePO.setName("radAdvOrderTypePO");
				radAdvOrderTypePO.addActionListener(e -> radGrpOrderType());
				pnlOrder.add(radAdvOrderTypePO, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- lblAdvVendor ----
				lblAdvVendor.setText("Vendor:");
				lblAdvVendor.setName("lblAdvVendor");
				pnlOrder.add(lblAdvVendor, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- cboAdvVendor ----
				cboAdvVendor.setName("cboAdvVendor");
				pnlOrder.add(cboAdvVendor, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

				//---- radAdvOrderTypeSO ----
				radAdvOrderTypeSO.setText("Sales Order");
				radAdvOrderTypeSO.setName("radAdvOrderTypeSO");
				radAdvOrderTypeSO.addActionListener(e -> radGrpOrderType());
				pnlOrder.add(radAdvOrderTypeSO, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- lblAdvCustomer ----
				lblAdvCustomer.setText("Customer:");
				lblAdvCustomer.setName("lblAdvCustomer");
				pnlOrder.add(lblAdvCustomer, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- cboAdvCustomer ----
				cboAdvCustomer.setName("cboAdvCustomer");
				pnlOrder.add(cboAdvCustomer, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

				//---- radAdvOrderTypeWO ----
				radAdvOrderTypeWO.setText("Work Order");
				radAdvOrderTypeWO.setName("radAdvOrderTypeWO");
				radAdvOrderTypeWO.addActionListener(e -> radGrpOrderType());
				pnlOrder.add(radAdvOrderTypeWO, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- lvlAdvBOM ----
				lvlAdvBOM.setText("Bill of Materials:");
				lvlAdvBOM.setName("lvlAdvBOM");
				pnlOrder.add(lvlAdvBOM, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

				//---- cboAdvBOM ----
				cboAdvBOM.setName("cboAdvBOM");
				pnlOrder.add(cboAdvBOM, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

				//---- radAdvOrderTypeTO ----
				radAdvOrderTypeTO.setText("Transfer Order");
				radAdvOrderTypeTO.setName("radAdvOrderTypeTO");
				radAdvOrderTypeTO.addActionListener(e -> radGrpOrderType());
				pnlOrder.add(radAdvOrderTypeTO, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- lblAdvLocGroupTO ----
				lblAdvLocGroupTO.setText("Location Group:");
				lblAdvLocGroupTO.setName("lblAdvLocGroupTO");
				pnlOrder.add(lblAdvLocGroupTO, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

				//---- cboAdvLocGroupTO ----
				cboAdvLocGroupTO.setName("cboAdvLocGroupTO");
				pnlOrder.add(cboAdvLocGroupTO, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			// The Order section fills row 8, the only row given extra height.
			pnlAdvSearch.add(pnlOrder, new GridBagConstraints(0, 8, 4, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}

		//---- showButtonGroup ----
		ButtonGroup showButtonGroup = new ButtonGroup();
		// The fulfillable group is held only in a local, since its buttons are read directly
		// elsewhere. grpOrderType is a field because init registers it as a filter and the save
		// step reads its selection.
		showButtonGroup.add(rbnShowCompletelyFulfillable);
		showButtonGroup.add(rbnShowAll);
		showButtonGroup.add(rbnShowHasFulfillable);

		//---- grpOrderType ----
		grpOrderType.add(radAdvOrderTypeAll);
		grpOrderType.add(radAdvOrderTypePO);
		grpOrderType.add(radAdvOrderTypeSO);
		grpOrderType.add(radAdvOrderTypeWO);
		grpOrderType.add(radAdvOrderTypeTO);
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
	/**
	 * Created in the constructor around pnlAdvSearch; protected so subclasses can reach the
	 * dialog.
	 */
	protected AdvDialog advDialog;

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JPanel pnlSearch;
	private JPanel pnlCriteria;
	private JLabel lblPickNum;
	private FBTextField txtPickNum;
	private JLabel lblOrderNum;
	private FBTextField txtOrderNum;
	/**
	 * The quick order type combo. Its value is mapped to and from grpOrderType's buttons, not
	 * shared with them.
	 */
	private FBConstComboBox<OrderTypeConst> cboOrderType;
	private JLabel lblPickStatus;
	private FBConstComboBox<PickStatusConst> cboPickStatus;
	private JPanel pnlButtons;
	private JPanel hSpacer1;
	private JButton btnSearch;
	private JButton btnAdvSearch;
	/**
	 * Runs the searches and holds both filter sets; every executeSearch call goes through it.
	 */
	private PnlPagedSearch<PickSearchRowData, PickSearch> pnlPickPagedSearch;
	/**
	 * Advanced criteria container, shown only inside advDialog.
	 */
	private JPanel pnlAdvSearch;
	private JLabel lblAdvPickNum;
	private FBTextField txtAdvPickNum;
	private JLabel lblAdvPickStatus;
	private FBConstComboBox<PickStatusConst> cboAdvPickStatus;
	private JLabel lblAdvPickType;
	private FBConstComboBox<PickTypeConst> cboAdvPickType;
	private JLabel lblAdvUser;
	private FBComboBox<UserFPORowData> cboAdvUser;
	private JLabel lblAdvPriority;
	private FBConstComboBox<PriorityConst> cboAdvPriority;
	private JLabel lblAdvLocGroup;
	private FBComboBox<LocationGroupRowData> cboAdvLocGroup;
	private JLabel lblCarrier;
	private FBComboBox<CarrierRowData> cboAdvCarrier;
	private JLabel lblAdvDateScheduled;
	private PPDateRange pnlDateRange;
	private IconTitleBorderPanel showPanel;
	private JRadioButton rbnShowCompletelyFulfillable;
	private JRadioButton rbnShowAll;
	private JRadioButton rbnShowHasFulfillable;
	private IconTitleBorderPanel pnlContainingItem;
	private JLabel lblAdvancedSearchPartNum;
	private FBTextField txtAdvancedSearchPartNum;
	private JLabel lblAdvancedSearchPartDescription;
	private FBTextField txtAdvancedSearchPartDescription;
	private IconTitleBorderPanel pnlOrder;
	private JLabel lblAdvOrderNum;
	private FBTextField txtAdvOrderNum;
	private JLabel lblAdvOrderType;
	private JRadioButton radAdvOrderTypeAll;
	private JRadioButton radAdvOrderTypePO;
	private JLabel lblAdvVendor;
	private PPStringVendorID cboAdvVendor;
	private JRadioButton radAdvOrderTypeSO;
	private JLabel lblAdvCustomer;
	private PPStringCustomerID cboAdvCustomer;
	private JRadioButton radAdvOrderTypeWO;
	private JLabel lvlAdvBOM;
	private PPStringBOMNum cboAdvBOM;
	private JRadioButton radAdvOrderTypeTO;
	private JLabel lblAdvLocGroupTO;
	private PPStringLocationGroupID cboAdvLocGroupTO;
	/**
	 * Group of the five order type radio buttons. The action command of its selection is the order
	 * type ID that gets saved.
	 */
	private ButtonGroup grpOrderType;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
