/*
 * Lets the user set the price of a sales order item to either its list price or the price of one
 * of the pricing rules offered by the item's pricing manager, and writes the chosen amount into a
 * money field owned by the caller. Callers must call setSoItem and setInfo before execute, because
 * show reads soItem, qty, date and priceTextField to fill the labels and the rule table. execute
 * clears the result flag and then blocks in show, because initComponents always makes the dialog
 * modal. Only the OK path, reached by the OK button or a double-click on a rule, writes the price
 * and sets the flag, and OK, Cancel and the window close box all end in closeDialog. For users
 * with the part-cost access right, hovering over or clicking a rule row shows that rule's text.
 */
package com.peldatec.client.modules.so.dialogs;

import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.pricingrule.data.PricingRuleRowData;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.brains.sales.PricingManager;
import com.dortevia.fbo.PricingRule;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;

public class PricingDialog extends javax.swing.JDialog {
	public static final int DIALOG_HEIGHT = 500;
    public static final int DIALOG_WIDTH = 600;

    private SOItem soItem;
    /**
     * Defaults to the sale type until setInfo replaces it. okButtonActionPerformed maps it through
     * SOItemTypeConst.getConstant to decide whether the chosen price must be made negative.
     */
    private int soItemType = SOItemTypeConst.SALE.getId();
	/**
	 * Supplied by the caller through setInfo. show reads it for the current price, and
	 * okButtonActionPerformed writes the chosen price into it, so apart from returnValue it is the
	 * dialog's only output.
	 */
	private FBTextFieldMoney priceTextField;
	/**
	 * Used together with date in every pricing manager call, so the list price, rule validity and
	 * rule price are all computed for the same quantity and day.
	 */
	private Quantity qty;
	private Date date;
	/**
	 * Set to true only on the OK path, after the price is written, and reset by each execute call.
	 */
	private boolean returnValue = false;
	private ClientModule clientModule = null;

	/** Creates new form PricingDialog */
    public PricingDialog(java.awt.Frame parent, ClientModule clientModule, boolean modal) {
        super(parent, modal);
        this.clientModule = clientModule;
        initComponents();
        // With single selection, getSelectedRowData on the OK path refers to exactly one rule.
        pricingTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

	/** Display the dialog.
	 @return true if the user used OK.
	 */
	public boolean execute() {
		// Resets the flag so that an OK from an earlier call on this dialog is not reported again.
		returnValue = false;
		textPanePRDetails.setText("");
		// Returns only after closeDialog hides the dialog, because the dialog is modal.
		show();
		return returnValue;
	}

	private void radioButtonUseListPriceActionPerformed() {
		// The mouse handlers check the radio button state themselves, in addition to this enabled
		// flag.
		pricingTable.setEnabled(false);
    }
    
	private void radioButtonUsePricingRuleActionPerformed() {
		pricingTable.setEnabled(true);
    }
    
	/**
	 * Reacts only to left-button releases in rule mode and only for users with the access right,
	 * and fills the details pane with the same rule text that the tooltip shows.
	 */
	private void pricingTableMouseReleased(MouseEvent e) {
		if ((e.getButton() == MouseEvent.BUTTON1) && !radioButtonUseListPrice.isSelected()) {
			if (!clientModule.hasAccess("Inventory-ShowPartCost")){
				return;
			}
			textPanePRDetails.setText(getToolTip(e));
	}
	}

	/**
	 * Shared by the table's getToolTipText override and the mouse-release handler. Returning null
	 * when the user lacks the access right means Swing shows no tooltip.
	 */
	private String getToolTip(MouseEvent event) {
		if (!clientModule.hasAccess("Inventory-ShowPartCost")){
			return null;
		}
		java.awt.Point p = event.getPoint();
		int rowIndex = pricingTable.convertRowIndexToModel(pricingTable.rowAtPoint(p));
		pricingTable.columnAtPoint(p);
		// The table may be sorted, so the view row from rowAtPoint is converted to its model row
		// and looked up in the unwrapped FBTableModel; no row under the point (-1) is not handled here.
		FBTableModel<PricingRuleRowData> fbTableModel = (FBTableModel<PricingRuleRowData>) TableModelWrapperUtils.getActualTableModel(pricingTable.getModel(), FBTableModel.class);
		PricingRuleRowData pricingRuleRowData = fbTableModel.getRow(rowIndex);
		// The row data carries only the rule id, so the full rule is fetched again from the item's
		// pricing manager.
		PricingRule pricingRule = soItem.getPricingManager().getPricingRule((pricingRuleRowData.getID()));
		return pricingRule.toString();
	}


	/**
	 * In rule mode a left double-click acts like OK. The first click of the pair has already
	 * selected the row, so the OK path finds a selection.
	 */
	private void pricingTableMouseClicked(MouseEvent evt) {
		if ((evt.getButton() == MouseEvent.BUTTON1) && !radioButtonUseListPrice.isSelected()) {
			if (evt.getClickCount() == 2)
				okButtonActionPerformed();
		}
    }

	/**
	 * Works out the new price, either the list price or the price of the selected rule for qty and
	 * date, adjusts its sign for credit item types, and then commits the price and closes the
	 * dialog.
	 */
	private void okButtonActionPerformed() {
		Money curBestPrice;
        PricingManager pricingManager = soItem.getPricingManager();
		if (radioButtonUseListPrice.isSelected()) {
			curBestPrice = pricingManager.getListPrice(qty, date);
		}
		else {
			// Rule mode with no selected row shows an error and leaves the dialog open with the
			// field unchanged.
			if (pricingTable.getSelectedRowCount() == 0) {
				UtilGui.showErrorMessageDialog("Please select a row.", "No Pricing Selected");
				return;
			}
			// SortableTable wraps the model, so the model is unwrapped to reach the FBTableModel
			// and its selected row data.
			FBTableModel<PricingRuleRowData> fbTableModel = (FBTableModel<PricingRuleRowData>) TableModelWrapperUtils.getActualTableModel(pricingTable.getModel(), FBTableModel.class);
			PricingRuleRowData pricingRuleRowData = fbTableModel.getSelectedRowData();
			// A rule that is invalid for this quantity and date can still be applied after
			// confirmation. Only an explicit No aborts, and any other return value goes on to use
			// the rule's price.
			if (!pricingManager.isValid(pricingRuleRowData.getID(), qty, date)) {
				String invReason = pricingManager.getPricingRule(pricingRuleRowData.getID()).getInvalidReason();
                int rValue = UtilGui.showConfirmDialog("This price is not valid.\n" + invReason +
                   "\n\nDo you still want to apply this pricing?", "Invalid Pricing Selected", javax.swing.JOptionPane.YES_NO_OPTION);
				if (rValue == javax.swing.JOptionPane.NO_OPTION)
					return;
			}
			curBestPrice = pricingManager.getPrice(pricingRuleRowData.getID(), qty, date);
		}
		// For the two credit types a positive price is negated, so a rule price of 12.50 becomes
		// -12.50. Values for which isPositive is false, and every other item type, pass through
		// unchanged.
		switch(SOItemTypeConst.getConstant(soItemType)) {
		case MISC_CREDIT:
		case CREDIT_RETURN:
			if (curBestPrice.isPositive())
				curBestPrice = curBestPrice.negate();
			break;
		}
		// The price is written before the flag is set and the dialog closed, so the caller sees
		// the new value as soon as execute returns.
		priceTextField.setMoney(curBestPrice);
		returnValue = true;
		closeDialog();
    }
    
	private void cancelButtonActionPerformed() {
		closeDialog();
    }
    
	/** Closes the dialog */
	private void closeDialog() {
		// Hiding the dialog ends the blocking modal show call in execute, and dispose then
		// releases its window resources.
		setVisible(false);
		dispose();
    }

	/**
	 * Fixed at 600 by 500, so every pack call sizes the dialog to this regardless of its content.
	 */
	public java.awt.Dimension getPreferredSize() {
		return new java.awt.Dimension(DIALOG_WIDTH, DIALOG_HEIGHT);
    }
    
	public void show() {
		// Builds a fresh table model on each show from the rules converted for the current qty and
		// date, so the rows reflect the latest setInfo values.
		ArrayList<PricingRuleRowData> pricingRuleRowData = (ArrayList<PricingRuleRowData>) PricingRuleRowData.convertPricingRuleList(soItem.getPricingManager(), qty, date);
		FBTableModel<PricingRuleRowData> fbTableModel = new FBTableModel<PricingRuleRowData>(pricingTable, PricingRuleRowData.getSettings(true));
		fbTableModel.setTableData(pricingRuleRowData);

		labelName.setText(soItem.getSalesOrderItemFPO().getProductNum());
		labelCurPrice.setText(priceTextField.getMoney().toFullString());
		Money listPrice = soItem.getPricingManager().getListPrice(qty, date);
		labelPrice.setText(listPrice.toFullString());

		// Preselects the mode: if the field holds the list price, for example 10.00 equal to a
		// list price of 10.00, list mode is used. Otherwise rule mode is used, and the rule whose
		// price matches the field, if findMatchingRule finds one, is selected.
		if (priceTextField.getMoney().equals(listPrice)) {
			radioButtonUseListPrice.setSelected(true);
			// setSelected does not fire action listeners, so the handler is called directly to set
			// the table's enabled state.
			radioButtonUseListPriceActionPerformed();
		} else {
			radioButtonUsePricingRule.setSelected(true);
			radioButtonUsePricingRuleActionPerformed();
			PricingRule pricingRule = soItem.getPricingManager().findMatchingRule(priceTextField.getMoney(), qty, date);
			if (pricingRule != null) {
				fbTableModel.setSelectedID(pricingRule.getId());
			}
		}
		pack();
		// Calls the JDialog show, which blocks here until closeDialog runs.
		super.show();
	}
	
	public void setSoItem(SOItem soItem) {
		this.soItem = soItem;
	}
	
	public FBTextFieldMoney getPriceTextField() {
		return priceTextField;
	}

	/**
	 * Must be called before execute, because show and the OK path read all four values.
	 */
	public void setInfo(FBTextFieldMoney priceTextField, int soItemType,
			Quantity qty, Date date) {
		this.priceTextField = priceTextField;
		this.qty = qty;
		this.date = date;
		this.soItemType = soItemType;
	}
	
	/**
	 * Builds the layout: a gray title bar at the top, OK and Cancel buttons at the bottom, and in
	 * the centre a grid with the product and price labels, the two mode buttons, the rule table
	 * and the rule details pane.
	 */
	private void initComponents() {
		infoPanel = new JPanel();
		jLabel1 = new JLabel();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		contentPanel = new JPanel();
		generalPanel = new JPanel();
		jPanel4 = new JPanel();
		label1 = new JLabel();
		labelName = new JLabel();
		label3 = new JLabel();
		labelCurPrice = new JLabel();
		label2 = new JLabel();
		labelPrice = new JLabel();
		radioButtonUseListPrice = new JRadioButton();
		radioButtonUsePricingRule = new JRadioButton();
		jScrollPane1 = new JScrollPane();
		// Overriding getToolTipText routes the per-row tooltip through getToolTip, so hovering
		// shows the rule under the pointer.
		pricingTable = new SortableTable() {
			@Override
			public String getToolTipText(MouseEvent event) {
				return getToolTip(event);
			}
		};
		scrollPane1 = new JScrollPane();
		textPanePRDetails = new JTextPane();

		setTitle("Product Pricing");
		setModal(true);
		setName("this");
		// Closing the window takes the same path as Cancel, so returnValue stays false.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ======== infoPanel ========
		{
			infoPanel
					.setBackground(Color.gray);
			infoPanel.setBorder(new javax.swing.border.EtchedBorder());
			infoPanel.setName("infoPanel");
			infoPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

			// ---- jLabel1 ----
			jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 18));
			jLabel1.setForeground(java.awt.Color.white);
			jLabel1.setText("Pricing");
			jLabel1.setName("jLabel1");
			infoPanel.add(jLabel1);

		}
		contentPane.add(infoPanel, BorderLayout.NORTH);

		// ======== buttonPanel ========
		{
			buttonPanel.setBorder(new javax.swing.border.EtchedBorder());
			buttonPanel.setName("buttonPanel");
			buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

			// ---- okButton ----
			okButton.setText("OK");
			okButton.setName("SOPricingOKbtn");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					okButtonActionPerformed();
				}
			});
			buttonPanel.add(okButton);

			// ---- cancelButton ----
			cancelButton.setText("Cancel");
			cancelButton.setName("SOPricingCancelbtn");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancelButtonActionPerformed();
				}
			});
			buttonPanel.add(cancelButton);

		}
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		// ======== contentPanel ========
		{
			contentPanel.setName("contentPanel");
			contentPanel.setLayout(new BorderLayout());

			// ======== generalPanel ========
			{
				generalPanel.setName("generalPanel");
				generalPanel.setLayout(new BorderLayout());

				// ======== jPanel4 ========
				{
					jPanel4.setBorder(new javax.swing.border.EtchedBorder());
					jPanel4.setName("jPanel4");
					// Only rows 6 and 7, the rule table and the details pane, have a nonzero row
					// weight, so they share any extra height, and row 3 is left empty as a gap.
					jPanel4.setLayout(new GridBagLayout());
					((GridBagLayout) jPanel4.getLayout()).columnWidths = new int[] { 0,
							0, 0 };
					((GridBagLayout) jPanel4.getLayout()).rowHeights = new int[] { 0, 0,
							0, 0, 0, 0, 0, 0, 0, 0 };
					((GridBagLayout) jPanel4.getLayout()).columnWeights = new double[] {
							0.0, 1.0, 1.0E-4 };
					((GridBagLayout) jPanel4.getLayout()).rowWeights = new double[] {
							0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0, 0.0, 1.0E-4 };

					// ---- label1 ----
					label1.setText("Product:");
					label1.setName("label1");
					jPanel4.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 6, 5, 5), 0, 0));

					// ---- labelName ----
					labelName.setText("text");
					labelName.setName("labelName");
					jPanel4.add(labelName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 6, 5, 0), 0, 0));

					// ---- label3 ----
					label3.setText("Current Price:");
					label3.setName("label3");
					jPanel4.add(label3, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 6, 5, 5), 0, 0));

					// ---- labelCurPrice ----
					labelCurPrice.setText("text");
					labelCurPrice.setName("labelCurPrice");
					jPanel4.add(labelCurPrice, new GridBagConstraints(1, 1, 1, 1, 0.0,
							0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 6, 5, 0), 0, 0));

					// ---- label2 ----
					label2.setText("List Price:");
					label2.setName("label2");
					jPanel4.add(label2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 6, 5, 5), 0, 0));

					// ---- labelPrice ----
					labelPrice.setText("text");
					labelPrice.setName("labelPrice");
					jPanel4.add(labelPrice, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 6, 5, 0), 0, 0));

					// ---- radioButtonUseListPrice ----
					radioButtonUseListPrice.setText("Use List Price");
					radioButtonUseListPrice.setName("radioButtonUseListPrice");
					radioButtonUseListPrice.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							radioButtonUseListPriceActionPerformed();
						}
					});
					jPanel4.add(radioButtonUseListPrice, new GridBagConstraints(0, 4, 2,
							1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 6, 5, 0), 0, 0));

					// ---- radioButtonUsePricingRule ----
					radioButtonUsePricingRule.setText("Select Pricing Rule to apply:");
					// Only the initial state, because show always selects one of the two buttons
					// again.
					radioButtonUsePricingRule.setSelected(true);
					radioButtonUsePricingRule.setName("radioButtonUsePricingRule");
					radioButtonUsePricingRule.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							radioButtonUsePricingRuleActionPerformed();
						}
					});
					jPanel4.add(radioButtonUsePricingRule, new GridBagConstraints(0, 5,
							2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 6, 5, 0), 0, 0));

					// ======== jScrollPane1 ========
					{
						// The tiny preferred size keeps the table's content from driving the
						// layout, so the grid weights decide the scroll pane's size.
						jScrollPane1.setPreferredSize(new java.awt.Dimension(4, 18));
						jScrollPane1.setName("jScrollPane1");

						// ---- pricingTable ----
						pricingTable.setName("SOPricingPricingtbl");
						pricingTable.addMouseListener(new MouseAdapter() {
							@Override
							public void mouseClicked(MouseEvent e) {
								pricingTableMouseClicked(e);
							}

							@Override
							public void mouseReleased(MouseEvent e) {
								pricingTableMouseReleased(e);
							}
						});
						jScrollPane1.setViewportView(pricingTable);
					}
					jPanel4.add(jScrollPane1, new GridBagConstraints(0, 6, 2, 1, 0.0,
							1.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 30, 11, 6), 0, 0));

					// ======== scrollPane1 ========
					{
						scrollPane1.setName("scrollPane1");

						// ---- textPanePRDetails ----
						textPanePRDetails.setBackground(javax.swing.UIManager
								.getColor("TextArea.inactiveBackground"));
						// Set to HTML, so the rule text placed in the pane is rendered as HTML
						// rather than shown as plain text.
						textPanePRDetails.setContentType("text/html");
						textPanePRDetails.setName("textPanePRDetails");
						scrollPane1.setViewportView(textPanePRDetails);
					}
					jPanel4.add(scrollPane1, new GridBagConstraints(0, 7, 2, 1, 0.0, 1.0,
							GridBagConstraints.CENTER, GridBagConstraints.BOTH,
							new Insets(0, 30, 11, 6), 0, 0));
				}
				generalPanel.add(jPanel4, BorderLayout.CENTER);

			}
			contentPanel.add(generalPanel, BorderLayout.CENTER);

		}
		contentPane.add(contentPanel, BorderLayout.CENTER);

		// After pack applies the fixed preferred size, the dialog is centred on its owner.
		pack();
		setLocationRelativeTo(getOwner());

		// ---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(radioButtonUseListPrice);
		buttonGroup1.add(radioButtonUsePricingRule);
	}

	private JPanel infoPanel;
	private JLabel jLabel1;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel contentPanel;
	private JPanel generalPanel;
	private JPanel jPanel4;
	private JLabel label1;
	private JLabel labelName;
	private JLabel label3;
	private JLabel labelCurPrice;
	private JLabel label2;
	private JLabel labelPrice;
	private JRadioButton radioButtonUseListPrice;
	private JRadioButton radioButtonUsePricingRule;
	private JScrollPane jScrollPane1;
	private SortableTable pricingTable;
	private JScrollPane scrollPane1;
	private JTextPane textPanePRDetails;

}
