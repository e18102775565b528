package com.peldatec.common.swing.product.wizards.addKitItem;

import com.peldatec.client.common.EVEManager;
import com.dortevia.fbo.impl.product.KitItemImpl;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.sdk.constants.KitItemTypeConst;
import com.dortevia.sdk.constants.KitTypeConst;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.util.ArrayList;
import java.util.List;

/**
 * The Add Kit Item Wizard.
 * <p>
 * This wizard adds either:
 * <ol>
 * <li>Standard Kit Item</li>
 * <li>Optional Kit Item</li>
 * <li>Variable Kit Item</li>
 * <li>Tax Rate Kit Item</li>
 * <li>Discount Item</li>
 * </ol>
 * <p>
 * Standard Kit Item<br>
 * <p>
 * The standard steps displayed are:
 * <ol>
 * 	<li>Select Kit Item Type</li>
 * 	<li>Kit Item Product</li>
 * 	<li>- Quantity of Product you have to use in this kit</li>
 * 	<li>Note Entry</li>
 * </ol>
 * <i>Steps marked with a '-' have multiple object entry interfaces.</i>
 * <p>
 * Optional Kit Item<br>
 * <p>
 * The standard steps displayed are:
 * <ol>
 * 	<li>Select Kit Item Type</li>
 * 	<li>Kit Item Name</li>
 * 	<li>Optional Products</li>
 * 	<li>- Quantity of Product you have to use in this kit</li>
 * 	<li>Note Entry</li>
 * </ol>
 * <i>Steps marked with a '-' have multiple object entry interfaces.</i>
 * <p>
 * Variable Kit Item<br>
 * <p>
 * The standard steps displayed are:
 * <ol>
 * 	<li>Select Kit Item Type</li>
 * 	<li>Kit Item Product</li>
 * 	<li>- Quantity of Product you have to use in this kit</li>
 * 	<li>Price Entry</li>
 * 	<li>Note Entry</li>
 * </ol>
 * <i>Steps marked with a '-' have multiple object entry interfaces.</i>
 * <p>
 * Tax Rate Kit Item<br>
 * <p>
 * The standard steps displayed are:
 * <ol>
 * 	<li>Select Kit Item Type</li>
 * 	<li>Tax Rate</li>
 * 	<li>Note Entry</li>
 * </ol>
 * <p>
 * Discount Kit Item<br>
 * <p>
 * The standard steps displayed are:
 * <ol>
 * 	<li>Select Kit Item Type</li>
 * 	<li>Discount</li>
 * 	<li>Note Entry</li>
 * </ol>
 *
 */
public class AddKitItemWizard extends WizardController
{
	/*
		 * Kit Item.
		 */
	private KitItem kitItem;
    /* The EVEManager used by the steps to talk to the server */
    private EVEManager eveManager;
	/*
		 * KitItemTypeStep.
		 */
	private TypeStep stpType;

	/*
		 * KitItemProductStep.
		 */
	private ProductStep stpProduct;

	/*
		 * KitItemDiscountStep.
		 */
	private DiscountStep stpDiscount;

	/*
		 * KitItemTaxRateStep.
		 */
	private TaxRateStep stpTaxRate;

	/*
		 * KitItemQuantityStep.
		 */
	private QuantityStep stpQuantity;

	/*
		 * KitItemPriceStep.
		 */
	private PriceStep stpPrice;

	/*
		 * KitItemNoteStep.
		 */
	private NoteStep stpNote;

	/**
	 * Optional Kit Item Name Step.
	 */
	private KitItemNameStep stpKitItemName;

	/**
	 * Optional Product Selection Step.
	 */
	private OptionalProductsStep stpOptionalProducts;

    public AddKitItemWizard (EVEManager eveManager, int productID)
    {
        this.eveManager = eveManager;
        kitItem = new KitItemImpl();
        kitItem.setKitItemType(KitItemTypeConst.STANDARD);
        kitItem.setKitType(KitTypeConst.KIT_ITEM);
        kitItem.setParentProductID(productID);

        init();
    }

    /**
     * Sets the EVEManager for the wizard and creates the steps.
     * @param eveManager the EVEManager used by the steps
     * @param kitItem the KitItem being worked on.
     */
    public AddKitItemWizard (EVEManager eveManager, KitItem kitItem)
    {
        this.kitItem = kitItem;
        this.eveManager = eveManager;

        init();
    }

	/*
		 * Create and add the step panels to the wizard.
		 */
	private void init()
	{
		// Create steps.
		stpType = new TypeStep(kitItem);
        stpProduct = new ProductStep(eveManager, kitItem);
        stpDiscount = new DiscountStep(eveManager, kitItem);
        stpTaxRate = new TaxRateStep(eveManager, kitItem);
        stpQuantity = new QuantityStep(eveManager, kitItem);
        stpPrice = new PriceStep(kitItem);
        stpKitItemName = new KitItemNameStep(kitItem);
        stpOptionalProducts = new OptionalProductsStep(eveManager, kitItem);
		stpNote = new NoteStep(kitItem.getNote());

		// Add the steps.
		// The Type Step is first because it changes the steps in the Wizard Dialog because the user
		// can select what type of kit item is added.  This is done in the hidingStep method.
		addStep(stpType);
		addIndeterminateStep();
	}

	/*
	 * Return the Wizard Title.
	 */
	public String getWizardTitle()
	{
		return "Add Kit Item Wizard";
	}

	/*
		 * Gets called when the user presses the Finish button.
		 */
	public void finish()
	{
		kitItem.setNote(stpNote.getNote());

		// DO NOT REMOVE THIS!
		// Always ensure that the KitOptionList is set to empty for Standard Kit Items
		// and Variable Kit Items as these do not have Kit Options.
		
		if (this.kitItem.getKitItemType() == KitItemTypeConst.STANDARD ||
				this.kitItem.getKitItemType() == KitItemTypeConst.VARIABLE){
			this.kitItem.setKitOptionList(new ArrayList<>());
		}
	}

	/*
		 * Gets called when the user presses the Cancel button.
		 */
	public void cancel()
	{
		kitItem = null;
	}

	/**
	 * Called just before any step is shown.
	 * <p>
	 * When going back to KitItemTypeStep, this method removes the type specific steps.
	 */
	public void showingStep(WizardStep wizardStep)
	{
		// Going back, every step from the type step onward is dropped so a
		// different type can rebuild the list.
		if (wizardStep instanceof TypeStep && getLastAction() == WizardController.ACTION_BACK)
		{
			List<WizardStep> steps = getSteps();
			int stopIndex = getCurrentStepNum();
			// Removal runs from the end so the indexes still to be removed do not shift.
			for (int i = steps.size() - 1; i >= stopIndex; i--)
			{
				removeStep(i);
			}
			// We removed all of the steps except the current step.  Now we need to
			// add the 'Indeterminate' step again.
			addIndeterminateStep();
			fireContentChanged();
		}
	}

	/**
	 * Called just before any step is hidden.
	 * <p>
	 * This method configures the wizard steps based on the kit item type selected in KitItemTypeStep.
	 */
	public void hidingStep(WizardStep wizardStep)
	{
		// Going forward, the type-specific steps are added only when
		// leaving the type step in that direction.
		if (wizardStep instanceof TypeStep && getLastAction() == WizardController.ACTION_NEXT)
		{
			// The placeholder step must go first, otherwise the real steps would follow it instead
			// of replacing it.
			removeIndeterminateStep();
			switch (stpType.getTypeID())
			{
				case VARIABLE:
					addStep(stpProduct);
					addStep(stpQuantity);
					addStep(stpPrice);
					break;
				case OPTIONAL:
				case VARIABLE_OPTIONAL:
					addStep(stpKitItemName);
					addStep(stpOptionalProducts);
					addStep(stpQuantity);
					break;
				case DISCOUNT:
					addStep(stpDiscount);
					break;
				case TAX_RATE:
					addStep(stpTaxRate);
					break;
				// Any type not listed, including STANDARD, gets the product and quantity steps.
				default:
					addStep(stpProduct);
					addStep(stpQuantity);
					break;
			}

			// The note step is always last, whatever the type.
			addStep(stpNote);

			// Update the quantity Step.
			stpQuantity.setTypeID(stpType.getTypeID());
			// Notify all listeners that the Step Component Collection has changed.
			fireContentChanged();
		}
		else if (wizardStep instanceof ProductStep && getLastAction() == WizardController.ACTION_NEXT)
		{
			// The quantity step needs the chosen product before it is shown, so it is handed over
			// when the product step is left.
			stpQuantity.setProduct(stpProduct.getProduct());
		}
		else if (wizardStep instanceof OptionalProductsStep && getLastAction() == WizardController.ACTION_NEXT)
		{
			// For optional items the unit of measure comes from the optional products step instead
			// of a single product.
			stpQuantity.setUOM(stpOptionalProducts.getStpUOMID());
		}
	}

	/**
	 * Get the KitItem.
	 * @return the KitItem that was created by the wizard.
	 */
	public KitItem getKitItem()
	{
		return kitItem;
	}
}
