package com.peldatec.common.swing.product.wizards.addAssocProduct;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.data.product.AssociatedProductRowData;
import com.peldatec.common.swing.product.wizards.addKitItem.NoteStep;
import com.dortevia.fbo.impl.product.AssociatedProductImpl;
import com.dortevia.fbo.product.AssociatedProduct;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.util.ArrayList;

/**
 * The Add Associated Product Wizard.
 */
public class AddAssocProductWizard extends WizardController
{
	/*
		 * EVEManager
		 */
	private EVEManager eveManager;

	/*
		 * Associated Product.
		 */
	private AssociatedProduct	assocProduct;

	/**
	 * A collection of AssociatedProductRowData objects used to populate table of data in AssociatedProductsStep.
	 */
	private ArrayList<AssociatedProductRowData> assocProdList;

	private NoteStep stpNote;

	/**
	 * Constructor method.
	 * @param eveManager EVEManager
	 * @param productID int
	 */
	public AddAssocProductWizard(EVEManager eveManager, int productID, ArrayList<AssociatedProductRowData> assocProdList)
	{
		super();
		this.eveManager = eveManager;
		this.assocProdList = assocProdList;

		// A new association starts with ID 0 and sort order 0; ProductStep relies on those values
		// to tell a new row from one being edited.
		assocProduct = new AssociatedProductImpl();
		assocProduct.setParentProductID(productID);

		init();
	}

	public AddAssocProductWizard(EVEManager eveManager, AssociatedProduct aProduct, ArrayList<AssociatedProductRowData> assocProdList)
	{
		super();
		assocProduct = aProduct;
		this.eveManager = eveManager;
		this.assocProdList = assocProdList;

		init();
	}

	/*
		 * Create and add the step panels to the wizard.
		 */
	private void init()
	{
		ProductStep stpProduct = new ProductStep(eveManager, assocProduct, assocProdList);
		stpNote = new NoteStep(assocProduct.getNote());

		addStep(stpProduct);
		addStep(stpNote);
	}

	/*
		 * Return the Wizard Title.
		 */
	public String getWizardTitle()
	{
		return "Add Associated Product Wizard";
	}

	/*
		 * Gets called when the user presses the Finish button.
		 */
	public void finish()
	{
		// The note step keeps its own copy of the text, so the note reaches the associated product
		// only here, on Finish.
		assocProduct.setNote(stpNote.getNote());
	}

	/*
		 * Gets called when the user presses the Cancel button.
		 */
	public void cancel()
	{
		// After Cancel, getAssociatedProduct returns null, which callers can use to tell a
		// cancelled wizard from a finished one.
		assocProduct = null;
	}

	public void showingStep(WizardStep wizardStep)
	{
		// Both show and hide notify listeners so the dialog refreshes its step list and buttons.
		fireContentChanged();
	}

	public void hidingStep(WizardStep wizardStep)
	{
		fireContentChanged();
	}

	/**
	 * Get the AssociatedProduct.
	 * @return the AssociatedProduct that was created by the wizard.
	 */
	public AssociatedProduct getAssociatedProduct()
	{
		return assocProduct;
	}
}
