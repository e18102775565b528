package com.peldatec.common.swing.product.wizards.addAssocProduct;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.product.AssociatedProductRowData;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbo.product.AssociatedProduct;
import com.dortevia.fbo.product.Product;
import com.jdc.components.wizard.WizardStep;
import com.peldatec.eve.event.MesgConst;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;

/**
 * WizardStep to select an Associated Product.
 */
public class ProductStep extends WizardStep
{
	private EVEManager eveManager;

	private AssociatedProduct assocProduct;
	private ArrayList<AssociatedProductRowData> assocProdList;
	private Product product;
	private JLabel lblProduct;
	private PPStringProductNum pnlProductSearch;

	/**
	 * Constructor method.
	 */
	public ProductStep(EVEManager eveManager, AssociatedProduct aProduct, ArrayList<AssociatedProductRowData> assocProdList)
	{
		super();
		assocProduct = aProduct;
		this.eveManager = eveManager;
		this.assocProdList = assocProdList;

		initComponents();

		pnlProductSearch.init(false, false);

	}

	/*
		 * Get the title of the step content.
		 */
	public String getStepContentTitle()
	{
		return "Product";
	}

	/*
		 * Get the title of the step.
		 */
	public String getStepTitle()
	{
		return "Select Associated Product";
	}

	/*
		 * Get the instructions for the step.
		 */
	public String getStepInstructions()
	{

		return "Select the Product to associate.";
	}

	/*
		 * Is the step in a valid state?
		 * If not, use the setInvalidStepReason() method to tell the user the reason.
		 */
	public boolean isStepValid()
	{
		// Check for a selected product.
		int selectedID = pnlProductSearch.getSelectedID();
		if (selectedID < 1)
		{
			setInvalidStepReason("A Product must be selected.", pnlProductSearch);
			return false;
		}

		// A product may not be associated with itself; the parent ID is set by the first
		// constructor or carried by an edited association.
		if (selectedID == assocProduct.getParentProductID())
		{
			setInvalidStepReason("The selected Product cannot be associated with itself.", pnlProductSearch);
			return false;
		}

		// Check to see if this product is already in the assoc product list
		// Check sort order in assoc prod in case user is editing the selected assoc prod.
		boolean isInList = false;
		// A matching product ID counts as a duplicate unless the row is the association being
		// edited. Saved rows (ID above 0) are matched by ID; unsaved rows (ID 0) are matched by
		// sort order, and sort order 0 means a brand new association, so any match is a duplicate.
		for (AssociatedProductRowData rowData : assocProdList)
		{
			if (rowData.getProductID() != selectedID) continue;

			if (assocProduct.getID() > 0)
			{
				if (assocProduct.getID() != rowData.getID())
				{
					isInList = true;
					break;
				}
			}
			else if (assocProduct.getID() == 0)
			{
				if (assocProduct.getSortOrder() != rowData.getSortOrder())
				{
					isInList = true;
					break;
				}
				else if (assocProduct.getSortOrder() == 0)
				{
					isInList = true;
					break;
				}
			}
		}
		if (isInList)
		{
			setInvalidStepReason("The selected Product is already associated with this Product.", pnlProductSearch);
			return false;
		}

		// Get the selected product object.
		EVEvent event = eveManager.createRequest("Product", "getProduct");
		event.add("ID", selectedID);
		// This blocks until the server answers, so validation waits on a round trip each time the
		// step is checked.
		EVEvent response = eveManager.sendAndWait(event);

		// Message type 201 is treated as a failed request; the step stays invalid and the product
		// is left unchanged.
		if (response.getMessageType() == MesgConst.MSG_EXCEPTION)
		{
			setInvalidStepReason("Error occurred when communicating with the server.");
			return false;
		}

		product = (Product)response.getObject("Product");
		// The fetched product is stored on the association only after every check passes.
		assocProduct.setProduct(product);

		return true;
	}

	/*
		 * This method is called just before the step is displayed.
		 */
	@Override
	public void onShow()
	{
		super.onShow();

		// Set selected product id.
		if (assocProduct.getProduct() != null && assocProduct.getProduct().getID() > 0)
		{
			pnlProductSearch.setSelectedID(assocProduct.getProduct().getID());
		}

		pnlProductSearch.requestFocus();
	}

	public Product getProduct()
	{
		return product;
	}

	private void initComponents()
	{
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		lblProduct = new JLabel();
		pnlProductSearch = new PPStringProductNum();

		//======== this ========
		setName("ProductsStpProductPnl");
		setLayout(new GridBagLayout());
		((GridBagLayout)getLayout()).columnWidths = new int[] {0, 0, 0};
		((GridBagLayout)getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)getLayout()).columnWeights = new double[] {0.0, 1.0, 1.0E-4};
		((GridBagLayout)getLayout()).rowWeights = new double[] {0.0, 1.0E-4};

		//---- lblProduct ----
		lblProduct.setText("Product:");
		lblProduct.setName("ProductsStpProductLbl");
		add(lblProduct, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(2, 10, 0, 0), 0, 0));

		//---- pnlProductSearch ----
		pnlProductSearch.setMinimumSize(new Dimension(200, 20));
		pnlProductSearch.setName("pnlProductSearch");
		pnlProductSearch.setPreferredSize(new Dimension(200, 20));
		add(pnlProductSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(2, 10, 0, 0), 0, 0));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
