/*
 * Shows a modal table of the vendor cost rules for a PO item's part, sorted by rule quantity. A
 * label explains how quantity, total spend and unit cost would change under the rule closest to
 * the current order, or under whichever row the user selects. setData must be called before
 * anything else: it stores the item, manager and controller, builds the table model, preselects a
 * rule and may show the dialog, which blocks because it is modal. On OK, the selected rule's
 * quantity is converted from the part's UOM to the item's UOM and becomes the item's quantity to
 * fulfill, then the vendor price is recalculated. Cancel only hides the dialog.
 */
package com.peldatec.common.swing.po.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.vendor.data.VendorCostRuleRowData;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.eve.modules.VendorModule;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.VendorCostRule;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTableSelectionListener;
import com.dortevia.sdk.UOMUtil;
import com.jdc.util.ComponentController;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;

/**
 * Dialog listing the vendor cost rules for a PO item's part and letting the
 * user adjust the item quantity to match a selected rule.
 */
public class DlgVendorCostRule extends JDialog {

	/**
	 * Set only by setData; every handler and label method reads it and assumes setData ran first.
	 */
	private POItem poItem;
	private FBTableModel<VendorCostRuleRowData> tblModel;
	private EVEManager eveManager;
	/**
	 * Marked modified whenever OK is pressed, including when no row is selected.
	 */
	private ComponentController controller;

    public DlgVendorCostRule(Frame owner) {
        super(owner);
        initComponents();
        // Enter triggers the OK action through the default button.
        getRootPane().setDefaultButton(btnOk);
    }
    
    public void setData(POItem poItem, ArrayList<VendorCostRule> rules, ClientModule mod, boolean forceShow) {
    	// With null rules the method does nothing: no table model, no labels, no dialog.
    	if (rules != null) {
        	// OK is disabled for items whose status does not allow rules, but the table and labels
        	// are still shown; nothing here re-enables it.
        	if(!poItem.getStatus().canApplyVendorCostRules()){
    			btnOk.setEnabled(false);
    		}
    		this.poItem = poItem;
        	this.eveManager = mod.getEveManager();
        	this.controller = mod.getController();
        	tblModel = new FBTableModel<VendorCostRuleRowData>(tblVendorCostRules, VendorCostRuleRowData.getReadOnlySettings());
        	ArrayList<VendorCostRuleRowData> ruleRowDatum = new ArrayList<VendorCostRuleRowData>();
    		for(VendorCostRule rule : rules) {
    			// Only rules for this item's part are listed, while the search calls below receive
    			// the full rule list together with the part id.
    			if (rule.getPartId() == poItem.getPartId()) {
        			ruleRowDatum.add(new VendorCostRuleRowData(rule, mod));
    			}
    		}
        	
    		ruleRowDatum.sort(new Comparator<VendorCostRuleRowData>() {
                @Override
                public int compare(final VendorCostRuleRowData data1,
                		final VendorCostRuleRowData data2) {
                    // Ascending by rule quantity, so smaller quantity breaks are listed first.
                    return data1.getVendorCostRule().getQty().compareTo(data2.getVendorCostRule().getQty());
                }
            });
    		tblModel.setTableData(ruleRowDatum);
    		tblModel.setName("dlgvendorCostRuleTable");
        	tblModel.loadGUISettings();

    		setHeaderLabel();
    		UOM poItemUOM = UOMUtil.getUOM(poItem.getPoItemFPO().getUomId());
    		// The item quantity is in the PO item's UOM; the search calls below convert it to the
    		// part's UOM, the unit in which rule quantities are treated throughout this dialog.
    		UOMQuantity itemQty = new UOMQuantityImpl(poItem.getQuantity(), poItemUOM);
    		VendorCostRule closestRule = VendorModule.findNextBestVendorCostRule(rules, itemQty.getQuantity(poItem.getPartFPO().getUomId()), poItem.getPartId(), poItem.getPoItemFPO().getTotalCost());
    		// closestRule may be null, in which case the label is cleared.
    		setBottomLabels(closestRule);
    		// With forceShow the dialog opens even with no matching rule, preselecting the best
    		// rule for the current quantity or else the next-best one; without forceShow it opens
    		// only when a next-best rule exists.
    		if (forceShow) {
    			VendorCostRule bestRule = VendorModule.findBestVendorCostRule(rules, itemQty.getQuantity(poItem.getPartFPO().getUomId()), poItem.getPartId());
    			if (bestRule != null) {
        			setSelectedRule(bestRule);
    			} else if (closestRule != null) {
        			setSelectedRule(closestRule);
    			}
    			// Because the dialog is modal, this call blocks until OK or Cancel hides it.
    			this.setVisible(true);
    		} else {
    			if (closestRule != null) {
        			setSelectedRule(closestRule);
    				this.setVisible(true);
    			}
    		}
    		// Runs whether or not the dialog was shown, and after any OK or Cancel, since the
    		// modal call above has returned by then.
    		poItem.recalculateVendorPrice();
		}
    }

	private void setSelectedRule(VendorCostRule closestRule) {
		tblModel.setSelectedID(closestRule.getId());
		tblVendorCostRules.scrollRowToVisible(tblModel.getSelectedRowIndex());
	}

	/**
	 * Builds one HTML sentence comparing a rule with the current item; quantities and unit costs
	 * are first put in the part's UOM so they can be subtracted.
	 */
	private void setBottomLabels(VendorCostRule closestRule) {
		if (closestRule != null) {
			Quantity ruleQty = closestRule.getQty();
			UOMQuantity itemQty = new UOMQuantityImpl(poItem.getQuantity(), UOMUtil.getUOM(poItem.getPoItemFPO().getUomId()));
			int partUOMID = poItem.getPartFPO().getUomId();
			UOM partUOM = UOMUtil.getUOM(partUOMID);
			Quantity originalQty = itemQty.getQuantity(partUOMID);
    		// For example, an item of 24 part units against a rule of 50 gives 26, shown as "26
    		// <code> more"; a rule of 10 gives -14, negated to "14 <code> less". A zero difference
    		// falls into the "less" branch.
    		Quantity difference = ruleQty.subtract(originalQty);
    		StringBuilder qtyText = new StringBuilder("<html>If you purchase ");
    		if(difference.isPositive()){
    			qtyText.append(difference.toString()).append(" ")
            	   .append(partUOM.getCode())
            	   .append(" more, ");
    		} else {
    			qtyText.append(difference.multiply(-1d).toString()).append(" ")
    			   .append(partUOM.getCode())
    			   .append(" less, ");
    		}
    		
    		// Compares the rule's total cost with the item's current total; a zero difference also
    		// reads as "less".
    		Money differenceSpending = closestRule.calculateTotalCost().subtract(poItem.getPoItemFPO().getTotalCost());
    		if(differenceSpending.isPositive()){
    			qtyText.append("You will spend ").append(differenceSpending.toFullString()).append(" more, ");
    		} else {
    			qtyText.append("You will spend ").append(differenceSpending.multiply(-1d).toFullString()).append(" less, ");
    		}
    		
    		Money poItemUnitCost = poItem.getPoItemFPO().getUnitCost();
    		// Converted so both unit costs are per part unit; for example, 1.00 against a rule
    		// cost of 0.80 gives 0.20, read as "saving 0.20", while 0.80 against 1.00 gives -0.20,
    		// shown as "costing you 0.20".
    		poItemUnitCost = UOMUtil.convertMoney(eveManager, poItemUnitCost, poItem.getPoItemFPO().getUomId(), partUOMID);
    		Money unitCost = poItemUnitCost.subtract(closestRule.getUnitCost());
    		if(unitCost.isPositive()){
    			qtyText.append("saving ").append(unitCost.toFullString()).append(" per ").append(partUOM.getCode()).append(".");
    		} else {
    			qtyText.append("costing you ").append(unitCost.multiply(-1d).toFullString()).append(" per ").append(partUOM.getCode()).append(".</html>");
    		}
    		
    		lblQtyMorePurchased.setText(qtyText.toString());
		} else {
			// No rule means an empty label.
			lblQtyMorePurchased.setText("");
		}
	}

	private void setHeaderLabel() {
		UOM uom = UOMUtil.getUOM(poItem.getPoItemFPO().getUomId());
    	// The header uses the item's own UOM, unlike the bottom label, which uses the part's UOM.
    	lblTitle.setText("You added " + poItem.getQuantity().toString() + " " + uom.getCode() + " @ " + poItem.getPoItemFPO().getUnitCost() + " for a total of " + poItem.getPoItemFPO().getTotalCost() + ".");
	}
	
    private void harvestData(){
    	// With no selected row the item is left unchanged, but the dialog still closes.
    	if(tblModel.getSelectedRowData() != null) {
    		// The rule quantity is in the part's UOM and is converted to the PO item's UOM before
    		// it is written.
    		UOMQuantity partQuantity = new UOMQuantityImpl(tblModel.getSelectedRowData().getVendorCostRule().getQty(), UOMUtil.getUOM(poItem.getPartFPO().getUomId()));
    		Quantity newQty = partQuantity.getQuantity(poItem.getPoItemFPO().getUomId());
    		// A converted quantity of zero is replaced with one, so OK never sets the quantity to
    		// fulfill to zero.
    		if (newQty.isZero()) {
    			newQty = Quantity.quantityOne;
    		}
    		poItem.getPoItemFPO().setQtyToFulfill(newQty);
    		poItem.recalculateVendorPrice();
		}
    	closeDialog();
    }

    private void closeDialog(){
		// Saves the table layout; Cancel and the window close control hide the dialog without this
		// save.
		tblModel.saveGUISettings();
    	setVisible (false);
    }
    
    private void tblVendorCostRulesSelectionChanged() {
		VendorCostRuleRowData data = tblModel.getSelectedRowData();
		// A deselection leaves the label showing the last rule.
		if (data != null) {
			VendorCostRule selectedRule = data.getVendorCostRule();
			setBottomLabels(selectedRule);
		}
	}
    
    /** AbstractAction for the OK(save changes) button. */
	private class OKActionPerformed extends AbstractAction {
        private OKActionPerformed() {
            putValue(Action.NAME, "OK");
            // The accelerator is the plain O key with no modifier.
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, 0));
        }

        public void actionPerformed(ActionEvent e) {
        	controller.setModified(true);
        	harvestData();
        }
    }
	// End OKActionPerformed class=================================
  
    /** AbstractAction for the Cancel button. */
    private class CancelAction extends AbstractAction {
        private CancelAction() {
            putValue(Action.NAME, "Cancel");
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, 0));
        }
        public void actionPerformed(ActionEvent e){
        	// Leaves the item untouched; setData still recalculates the vendor price after the
        	// modal call returns.
        	setVisible(false);
        }
    }


    private void initComponents() {
        pnlContent = new JPanel();
        lblTitle = new JLabel();
        scrVendorCostRules = new JScrollPane();
        tblVendorCostRules = new FBTable();
        lblQtyMorePurchased = new JLabel();
        pnlButtons = new JPanel();
        btnOk = new JButton();
        btnCancel = new JButton();

        okAction = new OKActionPerformed();
        cancelAction = new CancelAction();

        setTitle("Alternate Vendor Cost Rules");
        // Modal, so setVisible(true) in setData blocks the caller until the dialog is hidden.
        setModal(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("vendorCostRuleAdjustmentDialog"); // NOI18N
        Container contentPane = getContentPane();
        // Row 0 of the grid, the content panel, takes the extra vertical space (weight 1.0); row 1
        // holds the buttons.
        contentPane.setLayout(new GridBagLayout());
        ((GridBagLayout)contentPane.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)contentPane.getLayout()).rowHeights = new int[] {0, 0, 0};
        ((GridBagLayout)contentPane.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)contentPane.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

        //======== pnlContent ========
        {
            pnlContent.setBorder(new EmptyBorder(5, 5, 5, 5));
            pnlContent.setName("pnlContent"); // NOI18N
            pnlContent.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlContent.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
            ((GridBagLayout)pnlContent.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
            ((GridBagLayout)pnlContent.getLayout()).rowWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};

            //---- lblTitle ----
            lblTitle.setText("text");
            lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
            lblTitle.setName("lblTitle"); // NOI18N
            pnlContent.add(lblTitle, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

            //======== scrVendorCostRules ========
            {
                scrVendorCostRules.setName("scrVendorCostRules"); // NOI18N

                //---- tblVendorCostRules ----
                tblVendorCostRules.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                tblVendorCostRules.setName("tblVendorCostRules"); // NOI18N
                // Every selection change rewrites the comparison label for the newly selected
                // rule.
                tblVendorCostRules.addSelectionListener(new FBTableSelectionListener() {

					@Override
					public void selectionChanged(ListSelectionEvent e) {
						tblVendorCostRulesSelectionChanged();
					}
                	
                });
                scrVendorCostRules.setViewportView(tblVendorCostRules);
            }
            pnlContent.add(scrVendorCostRules, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

            //---- lblQtyMorePurchased ----
            lblQtyMorePurchased.setText("text");
            lblQtyMorePurchased.setName("lblQtyMorePurchased"); // NOI18N
            pnlContent.add(lblQtyMorePurchased, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));
        }
        contentPane.add(pnlContent, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 5, 0), 0, 0));

        //======== pnlButtons ========
        {
            pnlButtons.setBorder(new EmptyBorder(5, 5, 5, 5));
            pnlButtons.setName("pnlButtons"); // NOI18N
            pnlButtons.setLayout(new GridBagLayout());
            ((GridBagLayout)pnlButtons.getLayout()).columnWidths = new int[] {0, 0, 0, 0};
            ((GridBagLayout)pnlButtons.getLayout()).rowHeights = new int[] {0, 0};
            ((GridBagLayout)pnlButtons.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};
            ((GridBagLayout)pnlButtons.getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

            //---- btnOk ----
            btnOk.setAction(okAction);
            btnOk.setName("btnOk"); // NOI18N
            pnlButtons.add(btnOk, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 5), 0, 0));

            //---- btnCancel ----
            btnCancel.setAction(cancelAction);
            btnCancel.setName("btnCancel"); // NOI18N
            pnlButtons.add(btnCancel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        contentPane.add(pnlButtons, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        // Fixed size, centred on the owner frame.
        setSize(550, 290);
        setLocationRelativeTo(getOwner());
    }


    private JPanel pnlContent;
    private JLabel lblTitle;
    private JScrollPane scrVendorCostRules;
    private FBTable tblVendorCostRules;
    private JLabel lblQtyMorePurchased;
    private JPanel pnlButtons;
    private JButton btnOk;
    private JButton btnCancel;

    private OKActionPerformed okAction;
    private CancelAction cancelAction;
}
