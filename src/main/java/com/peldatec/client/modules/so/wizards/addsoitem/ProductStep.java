/*
 * Wizard step where the user picks the product for an SOItem through a product search panel given
 * the customer id. The constructor stores the item, customer id and tax-exempt flag, builds the
 * layout and initialises the panel; onShow preselects the item's current product when it has one.
 * isStepValid both checks and applies the choice: it requires a positive selected id and, only
 * when that id differs from the item's product, sets the new product, recomputes the taxable flag
 * and, for non-shipping parts whose type moved, restores the earlier type and reprices the item.
 */
package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.dortevia.sdk.constants.PartTypeConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JLabel;

/**
 * The step for selecting the Product.
 */
public class ProductStep extends WizardStep {	

	protected static final String STR_CONTENT_TITLE = "Product";
	protected static final String STR_TITLE = "Specify the product.";
	protected static final String STR_INSTRUCTIONS = "Specify the product to be added.";
	
	private SOItem soItem;
	/**
	 * The -1 default is always replaced by the constructor argument.
	 */
	private int customerID = -1;
	/**
	 * Decides the taxable flag whenever the product changes in isStepValid.
	 */
	private boolean customerIsTaxExempt;
	private PPStringProductNum pnlProductSearch;
	private JLabel productLabel;

	/**
	 * Creates a new ProductStep.
	 */
	public ProductStep(SOItem soItem, int customerID, boolean customerIsTaxExempt) {
		this.customerIsTaxExempt = customerIsTaxExempt;
		this.soItem = soItem;
		this.customerID = customerID;
		initComponents();
		// The panel must be created by initComponents before it can be initialised and given the
		// customer id.
		pnlProductSearch.init(true, false, true);
		pnlProductSearch.setCustomerId(customerID);
	}

	public String getStepContentTitle() {
		return STR_CONTENT_TITLE;
	}

	public String getStepTitle() {
		return STR_TITLE;
	}

	public String getStepInstructions() {
		return STR_INSTRUCTIONS;
	}
	
    public boolean isStepValid() {
    	// Get the product.
    	int selectedID = pnlProductSearch.getSelectedID();    	
    	// An id of zero or less means no product is chosen; the reason is recorded and the step
    	// fails.
    	if(selectedID <= 0) {
    		setInvalidStepReason("A product must be selected.");
    		return false;
    	}
    	
    	// Only change the product if it has actually been changed to a different product.
    	int typeID = soItem.getSalesOrderItemFPO().getTypeId();
    	if ( selectedID != soItem.getSalesOrderItemFPO().getProductId()) {
    		// Taxable is set true before setProductID and cleared afterwards for exempt customers,
    		// so exemption overrides whatever setProductID leaves.
    		soItem.setTaxableFlag(true);
    		soItem.setProductID(selectedID,customerID);
    		if (customerIsTaxExempt) {
    			soItem.setTaxableFlag(false);
    		}
//			Don't change the type for shipping items
   			if((soItem.getPartFPO() == null || soItem.getPartFPO().getTypeId() != PartTypeConst.SHIPPING.getId())
				    && soItem.getSalesOrderItemFPO().getTypeId() != typeID) {
				soItem.setTypeID(typeID);
				
				Date date = null;
				// Without a sales order, pricing uses today; otherwise it uses the order's
				// creation date.
				if(soItem.getSO() == null) { date = new Date(); }
				else { date = soItem.getSO().getSoFpo().getDateCreated(); }
				soItem.updateToBestPrice(date);
			}
    	}    	    
        return true;
    }		

	@Override
	public void onShow() {
		// Only positive ids are preselected, so a new item opens with an empty search.
		if(soItem.getSalesOrderItemFPO().getProductId() > 0) {
			pnlProductSearch.setSelectedID(soItem.getSalesOrderItemFPO().getProductId());
		}
		pnlProductSearch.requestFocus();
	}
	
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        pnlProductSearch = new PPStringProductNum();
        productLabel = new JLabel();

        setName("this"); // NOI18N
        setLayout(new GridBagLayout());
        
        ((GridBagLayout) getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0001};
        ((GridBagLayout) getLayout()).rowWeights = new double[] {0.0, 0.0001};
        pnlProductSearch.setMinimumSize(new Dimension(200, 20));
        pnlProductSearch.setName("jinProductSearch"); // NOI18N
        pnlProductSearch.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        // With zero weight, no fill and a WEST anchor, the search panel stays at its 200-pixel
        // preferred width instead of stretching.
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 12, 0, 0);
        add(pnlProductSearch, gridBagConstraints);
                
        productLabel.setText("Product:"); // NOI18N
        productLabel.setName("productLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(6, 12, 0, 0);
        add(productLabel, gridBagConstraints);
    }
}
