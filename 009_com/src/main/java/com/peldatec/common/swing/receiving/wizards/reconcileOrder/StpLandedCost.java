/*
 * Shows a wizard step that spreads one expense item's landed unit cost over the receive items of
 * an order. The constructor fills the method combo and sets the column layout. onShow builds the
 * checkbox table once, then either saves every item's landed unit cost or restores those saved
 * costs when the wizard comes back. isStepValid reads the checked rows through getSelectedParts.
 * It then either adds the user's amounts per unit or sends the split to the server's
 * Receiving/calculateLandedCost request, adds the results to each part and zeroes the expense
 * item.
 */
package com.peldatec.common.swing.receiving.wizards.reconcileOrder;

import com.peldatec.client.common.EVEManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.jdc.components.DefaultListItem;
import com.jdc.components.JLookupComboBox;
import com.jdc.components.JTable2;
import com.jdc.components.ListItem;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class StpLandedCost extends WizardStep {
    private EVEManager eveManager;
    private ReceiveItem item;
    private ArrayList<ReceiveItem> partList;
    /**
     * Text of the chosen distribution method; isStepValid tests it against "Manually", and the
     * server request sends it as LandedCostType.
     */
    private String landedCostType;
    private WizardController wiz;

    /**
     * One Object[] per part in partList, holding the visible column values followed by the
     * ReceiveItem itself at COL_ITEM; onShow builds it once and getSelectedParts reads it back.
     */
    private ArrayList<Object[]> tableData;
    /**
     * Each part's landed unit cost, keyed by item ID, as it stood when the step was shown going
     * forward, so a back move in onShow can undo what isStepValid added.
     */
    private HashMap<Integer, Money> oldValues;
    /**
     * Amount per item ID taken from the Amount column; getSelectedParts rebuilds it from every
     * row, checked or not.
     */
    private HashMap<Integer, Money> manualValues = new HashMap<Integer, Money>();
    /**
     * The expense item's landed unit cost captured on a forward show; it is the per-unit amount
     * being distributed and is put back on a back move.
     */
    private Money landedCost = Money.moneyZero;
    
    /**
     * True while the constructor fills and selects the combo, so the item listener does not run
     * init a second time.
     */
    private boolean isLoading;
    
    /**
     * Row array indexes: COL_ITEM lies past the last visible column, and COL_AMOUNT is only shown
     * for "Manually", yet every row keeps a value there.
     */
    private static final int COL_SELECTED = 0,
            COL_AMOUNT = 6,
            COL_ITEM = 7;

    public StpLandedCost(EVEManager eveManager, ReceiveItem item, ArrayList<ReceiveItem> partList,
                         String landedCostType, WizardController wiz) {
        this.eveManager = eveManager;
        this.item = item;
        this.partList = partList;
        this.landedCostType = landedCostType;
        this.wiz = wiz;

        initComponents();
        
        isLoading = true;
        // The IDs matter: isStepValid treats a negative selected ID as no method chosen and calls
        // the server only for IDs above 0, so "Do not calculate" passes without changing any cost.
        ArrayList<ListItem> landedCostList = new ArrayList<ListItem>();
        landedCostList.add(new DefaultListItem(0, "Do not calculate"));
        landedCostList.add(new DefaultListItem(1, "Cost"));
        landedCostList.add(new DefaultListItem(2, "Manually"));
        landedCostList.add(new DefaultListItem(3, "Quantity"));
        landedCostList.add(new DefaultListItem(4, "Size"));
        landedCostList.add(new DefaultListItem(5, "Weight"));
        cboLandedCost.setData(landedCostList);

        // Selected by text, so landedCostType must match one of the labels above.
        cboLandedCost.setSelectedItemByText(landedCostType);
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

    public boolean isStepValid() {
    	// Commits any cell still being edited so the checkbox and amount values read below are
    	// current.
    	tblParts.stopEditing();
    	ArrayList<ReceiveItem> selectedList = getSelectedParts();
    	// action 20: the wizard is moving back, so no validation is done
    	if (selectedList.size() == 0 || wiz.getLastAction() == 20) {
            return true;
        } else if (cboLandedCost.getSelectedID() < 0) {
            setInvalidStepReason("The landed cost distribution method must be set.", cboLandedCost);
            return false;
        } else if (landedCostType.equals("Manually")) {
        	// The amounts must add up to the whole expense, which is the unit cost times the
        	// expense item's quantity; for example 5.00 times a quantity of 2 needs amounts
        	// summing to 10.00, such as 6.00 and 4.00.
        	Money totalAllocated = Money.moneyZero;
        	for(ReceiveItem item: selectedList)
        		totalAllocated = totalAllocated.add(manualValues.get(item.getID()));
        	
        	if(!totalAllocated.equals(landedCost.multiply(item.getQuantity()))) {
        		setInvalidStepReason("The total amounts entered must equal the cost being distributed.");
        		return false;
        	} else {
            	// Each amount is divided by that part's quantity and added to its landed unit
            	// cost; with 6.00 over 3 units and 4.00 over 2 units, both parts gain 2.00. The
            	// loop variable hides the field, so only the line after the loop touches the
            	// expense item.
            	for(ReceiveItem item: selectedList) {
            		Money landedCost = item.getLandedUnitCost().add(
            				new Money(manualValues.get(item.getID()).divide(item.getQuantity())));
            		item.setLandedUnitCost(landedCost);
            	}
            	// Zeroing the expense item's own landed cost moves the expense onto the parts
            	// instead of counting it twice; a back move restores it from landedCost.
            	item.setLandedUnitCost(Money.moneyZero);
            	return true;
        	}
        } else {
            if (cboLandedCost.getSelectedID() > 0) {
                try {
                	// The server receives the expense item, the checked parts and the method text,
                	// and replies with items carrying the landed unit cost each part should gain.
                	EVEvent request = eveManager.createRequest("Receiving", "calculateLandedCost");
                    request.addObject("ReceiptItemDetails", item);
                    request.addObject("itemList", selectedList);
                    request.add("LandedCostType", landedCostType);
                    EVEvent response = eveManager.sendAndWait(request);

                    // A message type of 201 is handled as a failure, and its errorMessage becomes
                    // the step's invalid reason.
                    if (response.getMessageType() != 201) {
                        ArrayList<ReceiveItem> landedCostList = (ArrayList)response.getObject("itemList");
                        for (ReceiveItem landedCostItem : landedCostList) {
                        	// Returned items are matched to partList entries with indexOf, so the
                        	// lookup depends on ReceiveItem equality rather than identity; the
                        	// returned share is added to the part's current cost.
                        	int index = partList.indexOf(landedCostItem);
                            ReceiveItem receiveItem = partList.get(index);
                            receiveItem.setLandedUnitCost(landedCostItem.getLandedUnitCost().add(
                            		receiveItem.getLandedUnitCost()));
                        }
                        item.setLandedUnitCost(Money.moneyZero);
                    } else {
                        setInvalidStepReason(response.getString("errorMessage"));
                        return false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setInvalidStepReason("The landed cost could not be calculated.");
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Sets the header labels and the column layout for the current method; "Manually" adds an
     * editable Amount column, while any other method shows six columns with only the checkbox
     * editable.
     */
    private void init() {
    	lblPart.setText(item.getItemNum() + " - " + item.getDescription() + ":");
        lblCost.setText(item.getBilledTotalCost().toFullString());

        if (landedCostType.equals("Manually")) {
        	tblParts.setColumnNames(new String[]{"Adjust", "Line", "Number", "Description", "Qty", "UOM", "Amount"});
            tblParts.setColumnTypes(new Class[]{Boolean.class, Integer.class, String.class, String.class, Quantity.class, String.class, Money.class});
            tblParts.setTableColWidths(new int[]{80, 50, 150, 200, 75, 50, 100});
            tblParts.setEditableColumns(new int[] {COL_SELECTED, COL_AMOUNT});
            tblParts.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        } else {
        	tblParts.setColumnNames(new String[]{"Adjust", "Line", "Number", "Description", "Qty", "UOM"});
            tblParts.setColumnTypes(new Class[]{Boolean.class, Integer.class, String.class, String.class, Quantity.class, String.class});
            tblParts.setTableColWidths(new int[]{80, 50, 150, 200, 75, 50});
            tblParts.setEditableColumns(new int[] {COL_SELECTED});
            tblParts.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        }
    }

    public void onShow() {
    	// The table is built only on the first show, so later visits keep the user's checkboxes
    	// and typed amounts.
    	if (tableData == null) {
    		tableData = new ArrayList<Object[]>();
    		// manualValues is still empty on that first build, so each row's Amount starts at
    		// zero.
    		Money manualCost = Money.moneyZero;
    		for (ReceiveItem item : partList) {
    			if(manualValues.size() > 0)
    				manualCost = manualValues.get(item.getID());
    			Object[] rowData = {Boolean.TRUE, item.getLineNum(), item.getItemNum(), 
    					item.getDescription(), item.getQuantityToReceive() , item.getUOMName(),
    					manualCost, item};
    			
    			
    			tableData.add(rowData);
    		}
    		tblParts.setTableData(tableData);
    		tblParts.requestFocus();
    	}

        // coming back to this step restores the costs saved when it was first shown
        if (wiz.getLastAction() == 20) {
            item.setLandedUnitCost(landedCost);
            for (ReceiveItem item : partList) {
                item.setLandedUnitCost(oldValues.get(item.getID()));
            }
        } else {
            // Going forward, the current landed unit costs of the expense item and of every part
            // are saved before isStepValid changes them.
            landedCost = item.getLandedUnitCost();
            oldValues = new HashMap<Integer, Money>();
            for (ReceiveItem item : partList) {
                oldValues.put(item.getID(), item.getLandedUnitCost());
            }
        }
    }

    public void onHide() {
    }

    /**
     * Returns the checked parts in table order and also rebuilds manualValues from the Amount cell
     * of every row; the manual total check in isStepValid relies on that refresh.
     */
    public ArrayList<ReceiveItem> getSelectedParts() {
    	manualValues = new HashMap<Integer, Money>();
    	
    	ArrayList<ReceiveItem> selectedList = new ArrayList<ReceiveItem>();
    	for (Object[] row : tableData) {
    		ReceiveItem item = (ReceiveItem)row[COL_ITEM];
    		if ((Boolean)row[COL_SELECTED])
    			selectedList.add(item);
    		manualValues.put(item.getID(), (Money)row[COL_AMOUNT]);
    	}
    	
    	return selectedList;
    }

    /**
     * Sets the checkbox cell of every row the table holds and repaints it with updateUI; no cost
     * changes until isStepValid runs.
     */
    private void toggleSelection(boolean selection) {
        Iterator it = tblParts.getTableData().iterator();
        while (it.hasNext()) {
            TableRowData trd = (TableRowData) it.next();
        	Object[] row = (Object[])trd.getData();
            row[COL_SELECTED] = Boolean.valueOf(selection);
        }
        tblParts.updateUI();
    }

    private void initComponents()
    {
        lblPart = new JLabel();
        lblCost = new JLabel();
        JPanel pnlLandedCost = new JPanel();
        JLabel lblLandedCost = new JLabel();
        cboLandedCost = new JLookupComboBox();
        JLabel lblSpacer = new JLabel();
        JScrollPane scrParts = new JScrollPane();
        tblParts = new JTable2();
        JPanel pnlButtons = new JPanel();
        JButton btnSelectAll = new JButton();
        JButton btnUnselectAll = new JButton();

        setName("this"); // NOI18N
        setLayout(new GridBagLayout());

        lblPart.setText("Part"); // NOI18N
        lblPart.setName("RecievingReconcileLandedCostlPartlbl");
        add(lblPart, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        lblCost.setText("Cost"); // NOI18N
        lblCost.setName("RecievingReconcileLandedCostlbl");
        add(lblCost, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        pnlLandedCost.setName("pnlLandedCost"); // NOI18N
        pnlLandedCost.setLayout(new GridBagLayout());

        lblLandedCost.setText("Calculate Landed Cost by:"); // NOI18N
        lblLandedCost.setName("lblLandedCost");
        pnlLandedCost.add(lblLandedCost, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        cboLandedCost.setModel(new DefaultComboBoxModel(new String[] {}));
        cboLandedCost.setName("RecievingReconcileLandedCostCalculateLandedCostbycbo"); // NOI18N
        cboLandedCost.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cboLandedCostItemStateChanged(e);
			}
		});
        pnlLandedCost.add(cboLandedCost, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 0), 0, 0));

        lblSpacer.setName("lblSpacer"); // NOI18N
        pnlLandedCost.add(lblSpacer, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        add(pnlLandedCost, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        scrParts.setName("scrParts"); // NOI18N
        
        tblParts.setName("RecievingReconcileLandedCostPartstbl"); // NOI18N
        scrParts.setViewportView(tblParts);

        add(scrParts, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));

        pnlButtons.setName("pnlButtons"); // NOI18N
        pnlButtons.setPreferredSize(new Dimension(199, 29));
        pnlButtons.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));

        btnSelectAll.setText("Select All"); // NOI18N
        btnSelectAll.setName("RecievingReconcileLandedCostSelectAll");
        btnSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSelectAllActionPerformed();
            }
        });
        pnlButtons.add(btnSelectAll);

        btnUnselectAll.setText("Unselect All"); // NOI18N
        btnUnselectAll.setName("RecievingReconcileLandedCostUnselectAllbtn");
        btnUnselectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnUnselectAllActionPerformed();
            }
        });
        pnlButtons.add(btnUnselectAll);

        add(pnlButtons, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Only a selection made by the user changes the method; it stores the chosen label and re-runs
     * init to switch between the six- and seven-column layouts.
     */
    private void cboLandedCostItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED && !isLoading) {
            landedCostType = cboLandedCost.getSelectedValue().toString();
            init();
        }
    }

    private void btnUnselectAllActionPerformed() {
        toggleSelection(false);
    }

    private void btnSelectAllActionPerformed()
    {
        toggleSelection(true);
    }

    // Start of variable declarations.
    private JLabel lblPart;
    private JLabel lblCost;
    private JLookupComboBox cboLandedCost;
    private JTable2 tblParts;
    // End of variable declarations.
}
