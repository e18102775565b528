/*
 * Chooses the one product a kit item holds. The search panel is preselected from the kit item when
 * the step is shown. When the user moves on, isStepValid fetches the chosen product from the
 * server through eveManager and stores it and a description on the kit item. The product is also
 * kept for getProduct.
 */
package com.peldatec.common.swing.product.wizards.addKitItem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.fbo.product.Product;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.GridBagLayout;

import javax.swing.JLabel;

public class ProductStep extends WizardStep 
{
	private KitItem kitItem;
	private EVEManager eveManager;
	private Product product;
	
	/** Creates new form ProductStep */
    public ProductStep(EVEManager eveManager, KitItem kitItem)
    {
    	this.kitItem = kitItem;
    	this.eveManager = eveManager;
        initComponents();
        pnlProductSearch.init(false, false);
    }
    
	@Override
	public String getStepContentTitle() 
	{
    	return "Product";
	}
    
	@Override
	public String getStepTitle() 
	{
		return "Select Kit Item Product";
	}

	@Override
	public String getStepInstructions() 
	{
    	return "Select the Product to be added to the Kit.";
	}

	@Override
	public boolean isStepValid() 
	{
		int productID = pnlProductSearch.getSelectedID();
		// Any ID below 1 counts as no selection.
		if (productID < 1)
		{
			setInvalidStepReason("A Product must be selected.", pnlProductSearch);
			return false;
		}
		else if (productID == kitItem.getParentProductID())
		{
			setInvalidStepReason("The selected Product cannot be added to itself as a Kit Item."
					, pnlProductSearch);
			return false;
		}
		
		// Retrieve the Product
		EVEvent event = eveManager.createRequest("Product", "getProduct");
		event.add("ID", productID);
		// This call blocks until the server replies, and an exception reply stops the wizard on
		// this step.
		EVEvent response = eveManager.sendAndWait(event);
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
		{
			setInvalidStepReason("Error occurred when communicating with the server.");
			return false;
		}
		
		product = (Product)response.getObject("Product");
		kitItem.setProduct(product);
		// The description joins number and description. For example, number A100 and description
		// Widget give "A100 - Widget".
		kitItem.setDescription(product.getNumber()+" - "+product.getDescription());
		
		return true;
	}

	@Override
	public void onShow() 
	{
		super.onShow();
		setFinishButtonEnabled(false);        
		// Returning to this step reselects the product chosen earlier.
		if (kitItem.getProduct() != null && kitItem.getProduct().getID() > 0)
			pnlProductSearch.setSelectedID(kitItem.getProduct().getID());
		pnlProductSearch.requestFocus();
	}
	
	/**
	 * Returns null until isStepValid has fetched a product successfully.
	 */
	public Product getProduct()
	{
		return product;
	}

    /** Creates and lays out the form's components. */
    private void initComponents() 
    {
        java.awt.GridBagConstraints gridBagConstraints;

        lblProduct = new JLabel();
        pnlProductSearch = new PPStringProductNum();

        setName("ProductsStpProductPnl"); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        ((GridBagLayout) getLayout()).columnWidths = new int[] {0, 0, 0};
        ((GridBagLayout) getLayout()).rowHeights = new int[] {0, 0};
        ((GridBagLayout) getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0001};
        ((GridBagLayout) getLayout()).rowWeights = new double[] {0.0, 0.0001};
        lblProduct.setText("Product:");
        lblProduct.setName("ProductsStpProductLbl"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 0, 0);
        add(lblProduct, gridBagConstraints);

        pnlProductSearch.setMinimumSize(new java.awt.Dimension(200, 20));
        pnlProductSearch.setName("pnlProductSearch"); // NOI18N
        pnlProductSearch.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 0, 0);
        add(pnlProductSearch, gridBagConstraints);

    }

    
    // Form components
    private JLabel lblProduct;
    private PPStringProductNum pnlProductSearch;

}
