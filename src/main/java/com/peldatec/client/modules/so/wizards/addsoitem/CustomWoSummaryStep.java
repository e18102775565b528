/*
 * Final wizard step for a custom work order line. It shows the lead time and, for users holding
 * the cost right, the projected cost of the item's MO items; it also collects the scheduled date
 * and a note. setSoItem must be called before the step is shown, because onShow reads the item
 * right away. onShow makes two blocking server requests, lead time first and then projected cost,
 * and a successful cost reply replaces the item's MO items with recalculated ones. onHide writes
 * the date and note back into the item.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.so.dialogs.CustomWoCostDialog;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class CustomWoSummaryStep extends WizardStep {
	private SOItem soItem;
	private EVEManager eveManager;
	/**
	 * Read once from the user's credentials in the constructor; every later showing reuses this
	 * value.
	 */
	private boolean hasCostAccess;
	private JLabel lblProjectedCostLabel;
	private JLabel lblProjectedCost;
	private JideButton btnBreakdown;
	private JLabel lblLeadTime;
	private FBDateComboBox cboDateScheduled;
	private JTextArea txtNote;

	public CustomWoSummaryStep(EVEManager eveManager) {
		super();
		initComponents();
		this.eveManager = eveManager;
		// set to default the day to today
		cboDateScheduled.setDate(new Date());
		// determine whether logged in user has cost access
		hasCostAccess = eveManager.getUserCredentials().hasRight("Sales Order-Cost");
	}

	public void setSoItem(SOItem soItem) {
		// The item is held by reference, so onHide and setProjectedCost change the caller's item
		// directly.
		this.soItem = soItem;
	}

	private String getLeadTimeString(int leadTime) {
		// Appends an "s" for every value except 1. For example, 1 gives "1 day", 0 gives "0 days"
		// and 3 gives "3 days".
		StringBuilder days = new StringBuilder(" day");
		if (leadTime != 1)
			days.append("s");
		return leadTime + days.toString();
	}

	public String getStepContentTitle() {
		return "Summary";
	}

	public String getStepTitle() {
		return getStepContentTitle();
	}

	public String getStepInstructions() {
		return "Set the date scheduled for the Work Order and add any notes.";
	}

	public boolean isStepValid() {
		return true;
	}

	@Override
	public void onShow() {
		ComponentController componentController = this.getComponentController();
		componentController.registerComponent(cboDateScheduled, true, false);
		componentController.registerComponent(txtNote, true, false);

		cboDateScheduled.requestFocus();
		// Replaces the constructor's default of today with the date already stored on the item's
		// FPO.
		cboDateScheduled.setDate(soItem.getSalesOrderItemFPO().getDateScheduledFulfillment());

		// Lead time is fetched before the cost call, so it is worked out from the MO items as they
		// were before setProjectedCost replaces them.
		setupLeadTime();

		// set the projected cost
		setProjectedCost();
	}

	private void setProjectedCost() {
		// Without the cost right, the label, the value and the breakdown button are hidden, and no
		// server call is made.
		if (!hasCostAccess) {
			lblProjectedCost.setVisible(false);
			lblProjectedCostLabel.setVisible(false);
			btnBreakdown.setVisible(false);
			return;
		}

		// calculate projected cost of this work order
		EVEvent request = eveManager.createRequest("Manufacture Order", "calculateProjectedCost");
		request.addList("moItems", soItem.getMoItems());
		EVEvent response = eveManager.sendAndWait(request);
		// If the request fails or the reply has no cost, the label shows 0 and the item's MO items
		// stay as they were.
		if (response.isMessageException() || !response.contains(KeyConst.COST)) {
			lblProjectedCost.setText("0");
			return;
		}
		Money projectedCost = response.getObject(KeyConst.COST, Money.class);
		// will contain re-calculated material cost ( cost * qty, etc. )
		List<MOItem> moItemList = response.getList("moItems", MOItem.class);
		// re-set the MO Items
		soItem.setMoItems((ArrayList) moItemList);
		// set the label
		lblProjectedCost.setText(projectedCost.toFullString());
	}

	private void setupLeadTime() {
		EVEvent request = eveManager.createRequest("Manufacture Order", "getLeadTime");
		request.addList("moItems", soItem.getMoItems());
		EVEvent response = eveManager.sendAndWait(request);
		// If the request fails or no lead time comes back, the label shows a bare 0 with no day
		// suffix.
		if (response.isMessageException() || !response.contains("leadTime")) {
			lblLeadTime.setText("0");
		} else {
			lblLeadTime.setText(getLeadTimeString(response.getInt("leadTime")));
		}
	}

	public void onHide() {
		// A cleared date falls back to the current date, so this step never leaves the item
		// without a scheduled date.
		if (null != cboDateScheduled.getDate()) {
			soItem.setDateScheduledFulfillment(cboDateScheduled.getDate());
		} else {
			soItem.setDateScheduledFulfillment(new Date());
		}
		// The note is written straight to the item's FPO, unlike the date, which goes through the
		// item's own setter.
		soItem.getSalesOrderItemFPO().setNote(txtNote.getText());
	}

	private void btnBreakdownActionPerformed() {
		// Opens the dialog on the item's current MO items. After onShow with cost access, these
		// are the recalculated ones.
		CustomWoCostDialog costDialog = new CustomWoCostDialog(soItem.getMoItems());
		costDialog.setVisible(true);
	}

	private void initComponents() {
		lblProjectedCostLabel = new JLabel();
		lblProjectedCost = new JLabel();
		btnBreakdown = new JideButton();
		JLabel lblLeadTimeLabel = new JLabel();
		lblLeadTime = new JLabel();
		cboDateScheduled = new FBDateComboBox();
		JLabel fulfillmentDateLabel = new JLabel();
		IconTitleBorderPanel pnlNote = new IconTitleBorderPanel();
		JScrollPane scrNote = new JScrollPane();
		txtNote = new JTextArea();

		setName("this");
		// The row heights give the note row a minimum of 279 pixels, and the middle column is
		// weighted to take extra width.
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).rowHeights = new int[] { 0, 0, 0, 279 };
		((GridBagLayout) getLayout()).columnWeights = new double[] { 0.0, 1.0, 0.0 };

		lblProjectedCostLabel.setText("Projected Cost:");
		lblProjectedCostLabel.setName("lblProjectedCostLabel");
		add(lblProjectedCostLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 10, 0, 0), 0, 0));

		lblProjectedCost.setText("0");
		lblProjectedCost.setName("lblProjectedCost");
		add(lblProjectedCost, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 10, 0, 10), 0, 0));

		btnBreakdown.setText("Cost Breakdown");
		btnBreakdown.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/invoice.png")));
		btnBreakdown.setMargin(new Insets(5, 5, 5, 5));
		btnBreakdown.setName("btnBreakdown");
		btnBreakdown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnBreakdownActionPerformed();
			}
		});
		add(btnBreakdown, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 18), 0, 0));

		lblLeadTimeLabel.setText("Lead Time:");
		lblLeadTimeLabel.setName("lblLeadTimeLabel");
		add(lblLeadTimeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

		lblLeadTime.setText("0");
		lblLeadTime.setName("lblLeadTime");
		// The lead time spans columns 1 and 2, because this row has no button in column 2.
		add(lblLeadTime, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 18), 0, 0));

		cboDateScheduled.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboDateScheduled.setMaximumSize(new Dimension(200, 21));
		cboDateScheduled.setMinimumSize(new Dimension(120, 21));
		cboDateScheduled.setName("SOAddSOItemNoteFulfillmentDatePicker");
		cboDateScheduled.setPreferredSize(new java.awt.Dimension(120, 21));
		add(cboDateScheduled, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 18), 0, 0));

		fulfillmentDateLabel.setText("Date Scheduled:");
		fulfillmentDateLabel.setName("fulfillmentDateLabel");
		add(fulfillmentDateLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0));

		pnlNote.setBorder(new TitledBorder(new EtchedBorder(), "Note", 4, 2));
		pnlNote.setTitle("Note");
		pnlNote.setType(IconTitleBorderPanel.IconConst.Notes);
		pnlNote.setPreferredSize(new java.awt.Dimension(17, 50));
		pnlNote.setMinimumSize(new java.awt.Dimension(17, 50));
		pnlNote.setName("pnlNote");
		pnlNote.setLayout(new BorderLayout());

		scrNote.setName("scrNote");

		txtNote.setLineWrap(true);
		txtNote.setWrapStyleWord(true);
		txtNote.setName("SOAddSOItemNoteNoteTextArea");
		scrNote.setViewportView(txtNote);

		pnlNote.add(scrNote, BorderLayout.CENTER);

		// The note panel spans all three columns, and its weights of 1.0 let it take the spare
		// height below the fixed rows.
		add(pnlNote, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 10, 0, 10), 0, 0));
	}
}
