/*
 * One wizard step that spreads the cost of a single landable receipt line over the other parts of
 * the receipt, either through a server calculation or through amounts typed into the table. The
 * constructor fills the method combo box and builds the table model, onShow loads one row per part
 * and snapshots landed unit costs, and isStepValid reads the ticked rows through getSelectedParts
 * and writes new landed unit costs into the shared part list. Every step built for the same wizard
 * gets the same partList, so each step adds its share on top of what earlier steps added. Going
 * Back restores the snapshot taken when the step was shown.
 */
package com.peldatec.common.swing.receiving.wizards.reconcileOrder;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.receiving.data.LandedCostItemRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableModel;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** 
 * Receiving Reconcile Order Wizard - Landed Cost Step
 */
public class LandedCostStep extends WizardStep {
	/**
	 * Built by init from tblParts; its column settings are swapped when the distribution method
	 * changes, to show or hide the amount column.
	 */
	protected FBTableModel<LandedCostItemRowData> mdlLandedCost;
	private EVEManager eveManager;
	private ReceiveItem item;
	/**
	 * Parts that can receive a share of the cost, shared with the wizard and its other landed cost
	 * steps; their landed unit costs are changed in place.
	 */
	private ArrayList<ReceiveItem> partList;
	/**
	 * Text of the chosen distribution method, matched against the combo box item texts such as
	 * "Manually"; it is also sent to the server as the calculation type.
	 */
	private String landedCostType;
	private WizardController wiz;
	private ArrayList<LandedCostItemRowData> tableData;
	/**
	 * Landed unit cost of each part, keyed by part ID, as it was when the step was last shown
	 * going forward; used to undo this step's changes on Back.
	 */
	private HashMap<Integer, Money> oldValues;
	/**
	 * Amount typed for each row, keyed by part ID; rebuilt from every table row, ticked or not,
	 * each time getSelectedParts runs.
	 */
	private HashMap<Integer, Money> manualValues = new HashMap<Integer, Money>();
	/**
	 * This step's own landed unit cost, saved in onShow before isStepValid zeroes it, so that Back
	 * can put it back.
	 */
	private Money landedCost = Money.moneyZero;
	private Currency currency;
	private Set<Integer> consumedList;
	/**
	 * True while the constructor fills the combo box, so its selection events do not overwrite
	 * landedCostType or reset the table settings.
	 */
	private boolean isLoading;

    /**
     * The combo box is filled and selected after initComponents, because its listener is attached
     * there; isLoading stays true until init has built the table model.
     */
    public LandedCostStep(EVEManager eveManager, ReceiveItem item, ArrayList<ReceiveItem> partList, String landedCostType, WizardController wiz, Currency currency, Set<Integer> consumedList) {
    	this.eveManager = eveManager;
    	this.item = item;
    	this.partList = partList;
    	this.landedCostType = landedCostType;
        this.wiz = wiz;
        this.currency = currency;
        this.consumedList = consumedList;
        initComponents();
        isLoading = true;
        
        // Initialize the Landed Cost combo box
        ArrayList<ListItem> landedCostList = new ArrayList<ListItem>();
        landedCostList.add(new DefaultListItem(0, "Do not calculate"));
        landedCostList.add(new DefaultListItem(1, "Cost"));
        landedCostList.add(new DefaultListItem(2, "Manually"));
        landedCostList.add(new DefaultListItem(3, "Quantity"));
        landedCostList.add(new DefaultListItem(4, "Size"));
        landedCostList.add(new DefaultListItem(5, "Weight"));
        cboLandedCost.setData(landedCostList);
        // Selects the saved method by its text; if no item has that text, getSelectedID can come
        // back negative and isStepValid rejects the step.
        cboLandedCost.setSelectedItemByText(landedCostType);
        
        // The warning explains the marker on parts in consumedList, so it is hidden when no part
        // is consumed.
        if (consumedList.isEmpty()) {
        	lblWarning.setVisible(false);
        }
        
        init();
        
        isLoading = false;
    }
    
    public String getStepContentTitle() {
    	return "Landed Cost: \n" + item.getItemNum();
    }
    
    public String getStepTitle() {
    	return "Calculate the landed cost";
    }
    
    public String getStepInstructions() {
    	return "Select the items to apply this expense to.";
    }

    /**
     * @see com.jdc.components.wizard.WizardStep#isStepValid()
     */
    @SuppressWarnings("unchecked")
	public boolean isStepValid() {
    	// Also refreshes manualValues from the table, so the manual checks below use the current
    	// entries.
    	List<ReceiveItem> selectedList = getSelectedParts();
        
    	// A step with no ticked parts, or one being left by Back, passes without changing any
    	// cost.
    	if (selectedList.size() == 0 || wiz.getLastAction() == WizardController.ACTION_BACK) {
    		return true;
    	}
    
    	if (cboLandedCost.getSelectedID() < 0) {
    		setInvalidStepReason("The landed cost distribution method must be set.", cboLandedCost);
    		return false;
    	}
    	
    	// Manual mode is chosen by the method text, not the ID. The typed amounts must add up to
    	// this item's unit landed cost times its quantity: for example, 5.00 times a quantity of 4
    	// needs exactly 20.00 across the ticked rows.
    	if (landedCostType.equals("Manually")) {
			// Validate that the total of the manual entries equals the expense
			Money totalAllocated = Money.moneyZero;
			
			for (final ReceiveItem item : selectedList) {
				totalAllocated = totalAllocated.add(manualValues.get(item.getID()));
			}
			
			
    		if (!totalAllocated.equals(landedCost.multiply(item.getQuantity()))) {
    			setInvalidStepReason("The total amounts entered must equal the cost being distributed.");
    			return false;
    		}
    		
    		// The amounts have been entered manually, so add each items share to its unit cost
    		for (final ReceiveItem item : selectedList) {
    			Money landedCost = item.getLandedUnitCost().add(new Money(manualValues.get(item.getID()).divide(item.getQuantity())));
    			item.setLandedUnitCost(landedCost);
    		}
    		
    		// Once it has been spread over the parts, the expense line carries no landed cost of
    		// its own.
    		item.setLandedUnitCost(Money.moneyZero);
    	} else if (cboLandedCost.getSelectedID() > 0) {
			// Request the landed cost calculations from the server
	        EVEvent request = eveManager.createRequest("Receiving", "calculateLandedCost");
	        request.addObject("ReceiptItemDetails", item);
	        request.addObject("itemList", (Serializable)selectedList);
	        request.add("LandedCostType", landedCostType);
	        // Blocks until the server answers; an exception reply keeps the user on this step and
	        // shows the server's message.
	        EVEvent response = eveManager.sendAndWait(request);
	        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
				setInvalidStepReason(response.getString("errorMessage"));
	        	return false;
	        }
	        
	        final ArrayList<ReceiveItem> landedCostList = (ArrayList<ReceiveItem>) response.getObject("itemList");
	        
	        // The server returns each part's share only. It is found in partList by equality and
	        // added to that part's landed unit cost, so shares from earlier steps are kept.
	        for (final ReceiveItem landedCostItem : landedCostList) {
	        	int index = partList.indexOf(landedCostItem);
	        	ReceiveItem receiveItem = partList.get(index);
	        	receiveItem.setLandedUnitCost(landedCostItem.getLandedUnitCost().add(receiveItem.getLandedUnitCost()));
	        }
	        	
	        item.setLandedUnitCost(Money.moneyZero);
    	}
    	
        return true;
    }
    
    private void init() {
    	lblPart.setText(item.getItemNum() + " - " + item.getDescription() + ":");
    	// In multi-currency mode the billed total is shown twice, in home currency and converted
    	// by dividing by the currency rate: for example, 100.00 at a rate of 0.5 shows as 200.00
    	// in the foreign currency.
    	if (CurrencyModule.isMultiCurrency(currency)) {
    		// Home currency
    		String wrappedCode = UtilCurrency.wrapCurrencySummaryCode(UtilCurrency.getHomeCurrencySymbolConst().getCurrencyCode());
    		lblCost.setText(wrappedCode + item.getBilledTotalCost().toFullString());
    		
    		// Foreign currency
    		lblCostCurrency.setVisible(true);
    		lblCostCurrency.setText(UtilCurrency.wrapCurrencySummaryCode(currency.getCode()) + new LocalizedMoney(item.getBilledTotalCost().divide(currency.getRate().doubleValue()), currency.getSymbolConst().getLocale()).toString());
    	} else {
    		lblCost.setText(item.getBilledTotalCost().toFullString());
    		lblCostCurrency.setVisible(false);
    	}

    	// The amount column is only shown in manual mode; the same choice is made again when the
    	// combo box changes.
    	boolean showAmount = landedCostType.equals("Manually");
    	FBTableColumnSettings settings = LandedCostItemRowData.getSettings(showAmount);
		mdlLandedCost = new FBTableModel<LandedCostItemRowData>(tblParts, settings);
		mdlLandedCost.setName("LandedCostTable");
		mdlLandedCost.loadGUISettings();
    }
    
    /**
     * @see com.jdc.components.wizard.WizardStep#onShow()
     */
    public void onShow() {
    	// The rows are built only on the first show, so ticks and typed amounts survive moving
    	// back and forth between steps.
    	if (tableData == null) {
    		tableData = new ArrayList<LandedCostItemRowData>();
    		
    		Money manualCost = Money.moneyZero;
    		
	    	for (final ReceiveItem item : partList) {
	    		// Typed amounts exist only after getSelectedParts has run; before that each row
	    		// starts at zero.
	    		if (manualValues.size() > 0) {
	    			manualCost = manualValues.get(item.getID());
	    		}

	    		// Parts in consumedList start unticked; every other part starts ticked.
	    		LandedCostItemRowData row = new LandedCostItemRowData(item, !consumedList.contains(item.getID()), manualCost);
				tableData.add(row);
			}
	    	
	    	mdlLandedCost.setTableData(tableData);
	    	
	    	tblParts.requestFocus();
    	}
    	
    	// Coming back from a later step undoes what isStepValid wrote: this item's own landed cost
    	// and every part's value from the snapshot.
    	if (wiz.getLastAction() == WizardController.ACTION_BACK) {
        	item.setLandedUnitCost(landedCost);
    		
        	for (final ReceiveItem item : partList) {
        		item.setLandedUnitCost(oldValues.get(item.getID()));
        	}
    		
    	} else {
    		// Moving forward takes a new snapshot, so a later Back returns to the costs as they
    		// were on entering this step.
    		landedCost = item.getLandedUnitCost();
    		
    		oldValues = new HashMap<Integer, Money>();
    		
    		for (final ReceiveItem item : partList) {
    			oldValues.put(item.getID(), item.getLandedUnitCost());
    		}
    	}
    }
    
    public void onHide() {
    }
    
    public List<ReceiveItem> getSelectedParts() {
    	// A new map is built on each call, so entries for rows that are gone never linger.
    	manualValues = new HashMap<Integer, Money>();
    	List<ReceiveItem> selectedList = new ArrayList<ReceiveItem>();
    	
    	for (final LandedCostItemRowData row : tableData) {
    		if (row.isAdjust()) {
    			selectedList.add(row.getReceiveItem());
    		}
    		
    		// Amounts are recorded for every row, ticked or not, because onShow and the manual
    		// checks look them up by part ID.
    		manualValues.put(row.getID(), row.getAmount());
    	}
    	
    	return selectedList;
    }
    
    /**
     * Toggle the selection of all the Parts.
     * 
     * @param selection - set the boolean value
     */
    private void toggleSelection(boolean selection) {
		// Changes the row objects directly, then repaints, because the table is not notified of
		// the change.
		for (int i = 0; i < mdlLandedCost.getRowCount(); i++) {
			LandedCostItemRowData row = mdlLandedCost.getRow(i);
			row.setAdjust(selection);
		}
		
		tblParts.repaint();
    }
    
	private void cboLandedCostItemStateChanged(ItemEvent evt) {
		// Only the SELECTED half of a selection change is handled, so one user pick runs this
		// once.
		if (evt.getStateChange() == ItemEvent.SELECTED && !isLoading) {
			landedCostType = cboLandedCost.getSelectedValue().toString();
			boolean showAmount = landedCostType.equals("Manually");
			FBTableColumnSettings settings = LandedCostItemRowData.getSettings(showAmount);
			mdlLandedCost.setSettings(settings);
		}
	}

	private void btnUnselectAllActionPerformed() {
		toggleSelection(false);
	}

	private void btnSelectAllActionPerformed() {
		toggleSelection(true);
	}

    private void initComponents() {
        lblPart = new JLabel();
        lblCost = new JLabel();
        lblCostCurrency = new JLabel();
        JPanel pnlLandedCost = new JPanel();
        JLabel lblLandedCost = new JLabel();
        cboLandedCost = new JLookupComboBox();
        JLabel lblSpacer = new JLabel();
        lblWarning = new JLabel();
        JScrollPane scrParts = new JScrollPane();
        tblParts = new FBTable();
        JPanel pnlButtons = new JPanel();
        JButton btnSelectAll = new JButton();
        JButton btnUnselectAll = new JButton();

        //======== this ========
        setName("this");
        setLayout(new GridBagLayout());

        //---- lblPart ----
        lblPart.setText("Part");
        lblPart.setName("RecievingReconcileLandedCostlPartlbl");
        add(lblPart, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 0, 0, 0), 0, 0));

        //---- lblCost ----
        lblCost.setText("Cost");
        lblCost.setName("RecievingReconcileLandedCostlbl");
        add(lblCost, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 6, 0, 0), 0, 0));

        //---- lblCostCurrency ----
        lblCostCurrency.setText("Cost");
        lblCostCurrency.setName("RecievingReconcileLandedCostlbl");
        add(lblCostCurrency, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(6, 6, 0, 0), 0, 0));

        //======== pnlLandedCost ========
        {
            pnlLandedCost.setName("pnlLandedCost");
            pnlLandedCost.setLayout(new GridBagLayout());

            //---- lblLandedCost ----
            lblLandedCost.setText("Calculate Landed Cost by:");
            lblLandedCost.setName("lblLandedCost");
            pnlLandedCost.add(lblLandedCost, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 0, 0, 0), 0, 0));

            //---- cboLandedCost ----
            cboLandedCost.setModel(new DefaultComboBoxModel<>(new String[] {

            }));
            cboLandedCost.setName("RecievingReconcileLandedCostCalculateLandedCostbycbo");
            cboLandedCost.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    cboLandedCostItemStateChanged(e);
                }
            });
            pnlLandedCost.add(cboLandedCost, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 6, 0, 0), 0, 0));

            //---- lblSpacer ----
            lblSpacer.setName("lblSpacer");
            pnlLandedCost.add(lblSpacer, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- lblWarning ----
            lblWarning.setText("Indicates part cost cannot be changed, or have landed cost applied,  because it was consumed.");
            lblWarning.setIcon(new ImageIcon(getClass().getResource("/icon16/status/warning.png")));
            lblWarning.setName("lblWarning");
            pnlLandedCost.add(lblWarning, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 3, 0), 0, 0));
        }
        add(pnlLandedCost, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));

        //======== scrParts ========
        {
            scrParts.setName("scrParts");

            //---- tblParts ----
            tblParts.setName("RecievingReconcileLandedCostPartstbl");
            scrParts.setViewportView(tblParts);
        }
        add(scrParts, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(10, 0, 0, 0), 0, 0));

        //======== pnlButtons ========
        {
            pnlButtons.setName("pnlButtons");
            pnlButtons.setPreferredSize(new Dimension(199, 29));
            pnlButtons.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));

            //---- btnSelectAll ----
            btnSelectAll.setText("Select All");
            btnSelectAll.setName("RecievingReconcileLandedCostSelectAll");
            btnSelectAll.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnSelectAllActionPerformed();
                }
            });
            pnlButtons.add(btnSelectAll);

            //---- btnUnselectAll ----
            btnUnselectAll.setText("Unselect All");
            btnUnselectAll.setName("RecievingReconcileLandedCostUnselectAllbtn");
            btnUnselectAll.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnUnselectAllActionPerformed();
                }
            });
            pnlButtons.add(btnUnselectAll);
        }
        add(pnlButtons, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
    }

    private JLabel lblPart;
    private JLabel lblCost;
    private JLabel lblCostCurrency;
    private JLookupComboBox cboLandedCost;
    private JLabel lblWarning;
    private FBTable tblParts;
}
