/*
 * Lets the user add products to a sales order, one line at a time, from a quantity field and a
 * product search panel. Choosing a product in the search combo or pressing the add button runs
 * addButtonActionPerformed. That method looks the product up in the cached product list and calls
 * addProductToSO, which hands it to the sales order manager. Each item the manager returns is
 * appended to the table by displayOnLineDisplay. The step always reports itself valid, so the
 * wizard can move on with no items added.
 */
package com.peldatec.client.modules.consignment.wizards.so;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.eve.modules.ProductModule;
import com.peldatec.ui.QuantityFormattedTextField;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.util.FbiException;
import com.dortevia.fbdata.FBData;
import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.JTable2;
import com.jdc.components.OptionMessage;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * owned by the add items wizzard panel.
 */
public class StpAddItems extends WizardStep {	
	/**
	 * Supplies the cached product data used by getProductFromID.
	 */
	private EVEManager eveManager = null;
	/**
	 * Builds the order lines; this step only submits product IDs and quantities to it and displays
	 * what it returns.
	 */
	private CreateSOManager soManager = null;
	private JLabel quantityLabel;
    private QuantityFormattedTextField quantityFormattedTextField;
    private JLabel productLabel;
    private PPStringProductNum pnlProductSearch;
    private JButton addButton;
    private JScrollPane soItemScrollPane;
    private JTable2 soItemsTable;
	
	/**
	 * all important eveManager
	 */
	public StpAddItems(EVEManager manager, CreateSOManager soMan) {
		eveManager = manager;
		soManager = soMan;
		initComponents();
		// These nine names and types must stay in the same order as the values
		// displayOnLineDisplay puts in each row.
		soItemsTable.setColumnNames(new String[]{"Line","Number","Description","Qty","UOM","Unit Price","Total","Type","Note"});
		soItemsTable.setColumnTypes(new Class[]{Integer.class,String.class,String.class,Quantity.class,String.class,Money.class,Money.class,String.class,String.class});
		pnlProductSearch.init(false, false);
		// A product chosen in the combo is added at once with the current quantity, and focus
		// returns to the quantity field for the next entry.
		pnlProductSearch.getComboBox().addChangeListener(new ChangeListener(){
		    public void stateChanged(ChangeEvent e) {
		    	// Skips events with no selection, including the one fired when addProductToSO
		    	// clears the selection to -1.
		    	if (pnlProductSearch.getSelectedID() <= 0)
		    		return;
		    	addButtonActionPerformed();
		    	quantityFormattedTextField.requestFocusInWindow();
		    }
		});
	}

	/**
	 * Add Items
	 */
	public String getStepContentTitle() {
		return "Add items";
	}

	/**
	 * Select the non inventory items to add to the Sales Order.
	 */
	public String getStepInstructions() {
		return "Select the non inventory items to add to the Sales Order.";
	}

	/**
	 * Add Items
	 */
	public String getStepTitle() {
		return "Add Items";
	}

	/**
	 * Always true, so adding items is optional in this step.
	 */
	public boolean isStepValid() {
		return true;
	}
	
	private ProductSearchImpl getProductFromID(int ID){		
		// Reads from the cached product list; when the ID is not cached, null is returned and
		// addProductToSO then skips the add without a message.
		FBData	data = eveManager.getCacheFBData().getData(ProductModule.LIST_PRODUCTS,ID);
		if (data != null){
			return (ProductSearchImpl)data;
		}
		return null;	
	}

    private void addButtonActionPerformed() {
    	Quantity quantity = quantityFormattedTextField.getQuantity();
        int selectedProductID = pnlProductSearch.getSelectedID();
        // A non-positive ID means no product is chosen, so the user gets a beep and a dialog and
        // nothing is added.
        if( selectedProductID <= 0){
        	java.awt.Toolkit.getDefaultToolkit().beep();
            javax.swing.JOptionPane.showMessageDialog(this, "Unknown Product",
                "No Product", javax.swing.JOptionPane.INFORMATION_MESSAGE);

            return;
        }
        addProductToSO(getProductFromID(selectedProductID),quantity);
    }
    
    public void displayOnLineDisplay(SOItem soItem){
		TableRowData trData = new DefaultTableRowArray(new Object[] { 
				Integer.valueOf(soItem.getSOLineItem()),
				soItem.getProductNum(), 
				soItem.getDescription(), 
				soItem.getQuantity(),
				soItem.getUOM().getName(),
				soItem.getPriceEach(), 
				soItem.getTotalPrice(), 
				soItem.getTypeString(), 
				soItem.getNote()  });
		// Rows are only appended here; nothing in this class removes or replaces a row.
		soItemsTable.addRow(trData);
    }
    
    private void addProductToSO(ProductSearchImpl item, Quantity qty){
		// A null product, an ID of zero or less, or a quantity not above zero skips the manager
		// call, but the quantity is still reset to one below; for example, entering 0 adds nothing
		// and the field shows 1 again.
		if(item != null && item.getId() > 0 && qty.greaterThan(0)){
				try{
					SOItem soItem = soManager.addItem(item.getId(), qty);
					// When the manager returns null, no row is shown, but the selection is still
					// cleared.
					if(soItem != null)
						displayOnLineDisplay(soItem);
				}catch(IllegalArgumentException | FbiException e){
					// On failure the manager's message is shown and the method returns early,
					// leaving the product and quantity as they were so the user can correct them
					// and retry.
					OptionMessage msg = new OptionMessage(e.getMessage());
					JOptionPane.showMessageDialog(this, msg, "so Item Error", JOptionPane.ERROR_MESSAGE);
					quantityFormattedTextField.requestFocus();
					return;
				}
				// Clearing the selection fires the change listener again; the listener's ID check
				// then ignores that event.
				pnlProductSearch.setSelectedID(-1);
			}
			
			// Reached after a successful add or a skipped one, so the next entry starts from a
			// quantity of one.
			quantityFormattedTextField.setQuantity(Quantity.quantityOne);
			quantityFormattedTextField.requestFocus();

    }
     
	/**
	 * Row 0 of the grid holds the quantity label and field, the product label and search panel,
	 * and the add button. Row 1 holds the item table spanning all five columns.
	 */
	private void initComponents() {
        quantityLabel = new JLabel();
        quantityFormattedTextField = new QuantityFormattedTextField();
        productLabel = new JLabel();
        pnlProductSearch = new PPStringProductNum();
        addButton = new JButton();
        soItemScrollPane = new JScrollPane();
        soItemsTable = new JTable2();

        this.setName("this");
        GridBagLayout thisLayout = new GridBagLayout();
        this.setLayout(thisLayout);
        {
            quantityLabel.setText("Quantity:");
            quantityLabel.setFocusable(false);
            quantityLabel.setName("quantityLabel");
            this.add(quantityLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
                12, 0, 0), 0, 0));
        }
        {
            quantityFormattedTextField.setHorizontalAlignment(SwingConstants.TRAILING);
            // Starts at 1, the same value addProductToSO resets the field to after each add.
            quantityFormattedTextField.setText("1");
            quantityFormattedTextField.setMinimumSize(new java.awt.Dimension(80, 21));
            quantityFormattedTextField.setName("ConsignmentSOquantityFormattedTextField");
            quantityFormattedTextField.setPreferredSize(new java.awt.Dimension(80, 21));
            this.add(quantityFormattedTextField, new GridBagConstraints(1, 0, 1,
                1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(6, 12, 0, 0), 0, 0));
        }
        {
            productLabel.setText("Product:");
            productLabel.setFocusable(false);
            productLabel.setName("productLabel");
            this.add(productLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
                12, 0, 0), 0, 0));
        }
        {
            pnlProductSearch.setName("pnlProductSearch");
            // A horizontal weight of 1.0 gives the search panel the extra width of row 0.
            this.add(pnlProductSearch, new GridBagConstraints(3, 0, 1, 1, 1.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(6, 12, 0, 0), 0, 0));
        }
        {
            addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/icon16/toolbar/others/add.png")));
            addButton.setToolTipText("Add Product");
            addButton.setMaximumSize(new java.awt.Dimension(21, 21));
            addButton.setMinimumSize(new java.awt.Dimension(21, 21));
            addButton.setName("ConsignmentSOaddButton");
            addButton.setPreferredSize(new java.awt.Dimension(21, 21));
            // Runs the same add path as choosing a product in the combo.
            addButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    addButtonActionPerformed();
                }
            });

            this.add(addButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
                2, 0, 0), 0, 0));
        }
        {
            soItemScrollPane.setFocusable(false);
            soItemScrollPane.setMinimumSize(new java.awt.Dimension(122, 122));
            soItemScrollPane.setName("soItemScrollPane");
            soItemScrollPane.setPreferredSize(new java.awt.Dimension(453, 150));

            soItemsTable.setFocusable(false);
            soItemsTable.setName("ConsignmentSOItemstbl");
            soItemsTable.setShowGrid(false);
            soItemScrollPane.setViewportView(soItemsTable);
            // A width of five cells and both weights at 1.0 let the table fill all remaining space
            // below the entry row.
            this.add(soItemScrollPane, new GridBagConstraints(0, 1, 5, 1, 1.0,
                1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new
                Insets(6, 0, 0, 0), 0, 0));
        }
    }
}
