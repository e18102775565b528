package com.peldatec.client.modules.so.wizards.addsoitem;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.mo.wizards.monew.MOAddBOMWizard;
import com.peldatec.client.modules.salespoint.SalesPointModuleClient;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.product.wizards.kitconfig.OptionalItemStep;
import com.peldatec.common.swing.product.wizards.kitconfig.VariableItemStep;
import com.peldatec.common.swing.product.wizards.kitconfig.WithChildrenStep;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.vendor.VendorPartFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.KitItemTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.so.InsufficientInventoryConst;
import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Wizard for adding an item to a sales order.
 *
 */
public class AddSOItemWizard extends WizardController {
	public static final String ADD_SO_ITEM_WIZARD_TITLE = "Add SO Item Wizard";
    /** Local logger. */
    private static final Logger LOGGER = FBLogger.getLogger(AddSOItemWizard.class);

	private SOItemTypeStep stepSoItemType;
	private ProductStep stepProduct;
	private MiscItemStep stepMiscItem;
	private AddTaxStep stepAddTax;
	private AddSubtotalStep stepAddSubtotal;
	private AddNoteStep stepAddNote;
	private AddDiscountStep stepAddDiscount;
	private AddAssocPriceStep stepAddAssocPrice;
	private QtyPriceStep stepQtyPrice;
	private NoteStep stepNote;
	private SelectSourceStep stepSource;

	private FinishedGoodStep stepFinishedGood;
	private RawGoodStep stepRawGood;
	private CustomWoSummaryStep stepCustomWoSummary;

	private EVEManager eveManager;
	private int customerId;

	private SO so;
	private SOItem soItem;
	private ArrayList<SOItem> soItemList;
	private ArrayList<Object> kitItems;
	private int currentPartId = -1;
	protected ClientPart part;
	private Quantity qtyToBuild = Quantity.quantityZero;
	private Quantity qtyInPartUom = Quantity.quantityZero;
	private boolean finished;

	private boolean configurable;

	private boolean forceManufacture;

	private boolean isCreditReturn;

	private ISalesOrderTypeModule moduleClient;

	public AddSOItemWizard(SO so, SOItem soItem,
						   Quantity qtyToBuild, ISalesOrderTypeModule moduleClient, boolean forceManufacture) {
		super();
		this.eveManager = moduleClient.getEveManager();
		this.so = so;

		this.forceManufacture = forceManufacture;

		this.customerId = so.getSoFpo().getCustomerId();
		this.qtyToBuild = qtyToBuild;
		this.qtyInPartUom =  qtyToBuild;
		this.moduleClient = moduleClient;
		kitItems = new ArrayList<Object>();
		soItemList = new ArrayList<SOItem>();
		//if we were passed a SOItem then we want to populate the values from it, could be from the quick add screen.
		if(soItem != null) {
			soItem.setQuantity(qtyToBuild);
			this.soItem = soItem;
			soItemList.add(soItem);

			// we pass a quantity & SOItem from screens that have no need of more details. They can then skip steps.
			forwardFromQtyPriceStep();
		} else {
			this.soItem = so.createSOItem();
			stepSoItemType = new SOItemTypeStep(this.soItem);
			soItemList.add(this.soItem);
			addStep(stepSoItemType);
			addIndeterminateStep();
		}
		setPreferredStepSize(new Dimension(500, 450));
	}

    public void setBackorderStep(BackorderStep backorderStep) {
        this.backorderStep = backorderStep;
    }

    /**
	 * @return true if the note step is the only step in the wizard
	 */
	public boolean isNoteStepTheOnlyOne() {
		// True when there are no steps, or when the step at index 1 is a NoteStep.
		return getSteps() == null || getSteps().size() < 1 || getStep(1) instanceof NoteStep;
	}

	/**
	 * @see com.jdc.components.wizard.WizardController#cancel()
	 */
	public void cancel() {
		// Cancelling empties the list, so callers reading getSOItemList add nothing.
		soItemList = new ArrayList<SOItem>();
	}

	/**
	 * @return the SO Item
	 */
	public SOItem getSOItem() {
		return soItem;
	}

	/**
	 * @return the SO items to add to the order
	 */
	public ArrayList<SOItem> getSOItemList() {
		return soItemList;
	}

	/**
	 * @see com.jdc.components.wizard.WizardController#finish()
	 */
	public void finish() {

		ProductFPO productFPO = soItem.getProductFPO();
		if((productFPO != null) && (productFPO.isKitFlag() && !productFPO.isKitGroupedFlag())) {
			// if we have a kit, remove the Kit SO Item, as this is not required
			soItemList.remove(0);
		}

		if(soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SALE.getId()) {
			// add the adjust amount to the unit price by the unit price, i.e. base price
			soItem.setUnitPrice(soItem.getSalesOrderItemFPO().getUnitPrice().add(soItem.getSalesOrderItemFPO().getAdjustAmount()));
		}

		addKitSOItems(kitItems);

		if(soItem.getMoItems() != null) {
			for(MOItem moItem : soItem.getMoItems()) {
				if(moItem.getParentItemID() == 0) {
					moItem.setInstructionNote(soItem.getSalesOrderItemFPO().getNote());
				}
			}
		}
		finished = true;
	}

	/**
	 * Adds the SO items of the kit configuration, including those of child steps, to the item list.
	 * @param kitItemsList the SO items and kit steps to add
	 */
	private void addKitSOItems(ArrayList<Object> kitItemsList) {
		for(Object o : kitItemsList) {
			if(o instanceof SOItem) {
				SOItem soItem = (SOItem)o;
				ProductFPO productFPO = soItem.getProductFPO();
				// if we don't have kit, add sub items to the collection
				if(productFPO == null || !productFPO.isKitFlag() || productFPO.isKitGroupedFlag()) {
					soItemList.add(soItem);
				}
			} else if(o instanceof WithChildrenStep) {
				WithChildrenStep wizStep = (WithChildrenStep)o;
				SOItem soItem = wizStep.getSOItem();
				ProductFPO productFPO = soItem.getProductFPO();
				if(wizStep.addItem() && (productFPO == null || !productFPO.isKitFlag() || productFPO.isKitGroupedFlag())) {
					// if the item was added and it's not an ungrouped kit add it
					soItemList.add(soItem);
				} else if (wizStep instanceof OptionalItemStep && !wizStep.addItem() && soItemList.size() > 0) {
					SOItem firstItem = soItemList.get(0);
					// An optional kit item the user declined still passes its adjust amount on to
					// the first item in the list, so that amount stays on the order.
					firstItem.setAdjustAmount(firstItem.getSalesOrderItemFPO().getAdjustAmount().add(soItem.getSalesOrderItemFPO().getAdjustAmount()));
				}
				// Recurses for every WithChildrenStep, added or not, so nested kit choices are
				// collected in step order.
				addKitSOItems(wizStep.getChildren());
			}
		}

	}

	/**
	 * @return true if the wizard was finished
	 */
	public boolean wasFinished() {
		return finished;
	}

	/**
	 * @see com.jdc.components.wizard.WizardController#getWizardTitle()
	 */
	public String getWizardTitle() {
		return AddSOItemWizard.ADD_SO_ITEM_WIZARD_TITLE;
	}

	/**
	 * @see com.jdc.components.wizard.WizardController#hidingStep(com.jdc.components.wizard.WizardStep)
	 */
	public void hidingStep(WizardStep step) {
		// moving forward through the wizard
		if(getLastAction() == ACTION_NEXT || getLastAction() == ACTION_FINISH) {
			if(step instanceof SOItemTypeStep) {
				forwardFromTypeStep();
			} else if(step instanceof FinishedGoodStep) {
				stepRawGood.setFinishedGood(soItem.getProductFPO());
			} else if(step instanceof RawGoodStep) {
				ArrayList<MOItem> moItemList = new ArrayList<MOItem>();
				moItemList.addAll(stepFinishedGood.getMoItemList());
				moItemList.addAll(stepRawGood.getMoItemList());
				soItem.setMoItems(moItemList);
				stepCustomWoSummary.setSoItem(soItem);
			} else if(step instanceof QtyPriceStep) {
				forwardFromQtyPriceStep();
			} else if(step instanceof SelectSourceStep) {
				stepSource = (SelectSourceStep) step;
				forwardFromWOSourceStep();
			} else if(step instanceof WithChildrenStep) {
				addChildSteps((WithChildrenStep)step);
			} else if(step instanceof BackorderStep) {
				forwardFromBackOrderStep();
			}
		}

		// pressing the back button
		else if(getLastAction() == ACTION_BACK) {
			if(step instanceof ProductStep) {
				backFromProductStep();
			} else if(step instanceof FinishedGoodStep) {
				// A custom work order returns to the type step. All of its steps are dropped.
				removeAllSteps();
				addStep(stepSoItemType);
				addIndeterminateStep();
				fireContentChanged();
			} else if(step instanceof MiscItemStep || step instanceof AddSubtotalStep || step instanceof AddNoteStep || step instanceof AddDiscountStep ||
					step instanceof AddAssocPriceStep || step instanceof AddTaxStep) {
				backFromMiscStep(step);
			} else if(step instanceof NoteStep) {
				// The note step is removed on back only when a backorder step exists but is no
				// longer in the wizard, or when a source step exists. Otherwise it stays.
				if(!soItem.getProductFPO().isKitFlag() && backorderStep != null && !this.contains(backorderStep)) {
					removeStep(stepNote);
					addIndeterminateStep();
					fireContentChanged();
				}
				if(stepSource != null) {
					removeStep(stepNote);
					addIndeterminateStep();
					fireContentChanged();
				}
			} else if(step instanceof SelectSourceStep) {
				// Leaving the source step backwards discards any MO items it created.
				soItem.setMoItems(new ArrayList<MOItem>());
				fireContentChanged();
				configurable = false;
			} else if(step instanceof BackorderStep) {
				removeStep(stepNote);
				removeStep(backorderStep);
				addIndeterminateStep();
				fireContentChanged();
			}
		}
	}

	protected void forwardFromBackOrderStep() {
		removeIndeterminateStep();
		addNoteStep();
		fireContentChanged();
	}

	/**
	 * @param step the misc step being left
	 */
	private void backFromMiscStep(WizardStep step) {
		removeStep(step);
		addIndeterminateStep();
		fireContentChanged();
	}

	/**
	 * Resets the wizard to a new SO item at the type step.
	 */
	private void backFromProductStep() {
		// Everything is rebuilt around a new SO item, so values entered earlier for the old item
		// cannot reach the order.
		removeAllSteps();
		stepNote = null;
		stepSource = null;
		soItemList = new ArrayList<SOItem>();
		soItem = so.createSOItem();
		stepMiscItem = null;
		stepAddTax = null;
		stepAddSubtotal = null;
		stepAddNote = null;
		stepAddDiscount = null;
		stepAddAssocPrice = null;
		stepSoItemType = new SOItemTypeStep(soItem);
		soItemList.add(soItem);
		addStep(stepSoItemType);
		addIndeterminateStep();
		fireContentChanged();
	}

	protected void forwardFromWOSourceStep() {
		removeIndeterminateStep();
		if(stepSource.createWorkOrder()) {
			createMO(stepSource.getBOM(), stepSource.getSOItem(), stepSource.getPart());
		} else {
			this.soItem.setMoItems(new ArrayList<MOItem>());
		}
		addNoteStep();
		fireContentChanged();
	}

	/**
	 * @param bom
	 * @param soItem
	 */
	protected void createMO(BOMCache bom, SOItem soItem, ClientPart part) {
		// No MO is attempted for a part without a default BOM.
		if(part.getDefaultBomId() != 0) {
			MOAddBOMWizard wizMONew = new MOAddBOMWizard(bom, soItem.getSalesOrderItemFPO().getQtyToFulfill(), soItem.getSalesOrderItemFPO().getDateScheduledFulfillment(), moduleClient);
			if(wizMONew.showWizard(false)) {
				soItem.setMoItems(wizMONew.getNewMoItems());
			}
            // The MO items are checked even if the MO wizard was not accepted.
            if(checkBackordered(wizMONew.getNewMoItems())) {
                addMissingInventoryStep();
            }
		}
	}

	private void forwardFromQtyPriceStep() {
		removeIndeterminateStep();
		boolean partChanged = false;
		// The part is reloaded when none has been loaded yet, when the selected part differs from
		// the last one loaded, or when the line quantity no longer matches qtyToBuild.
		if(part == null || soItem.getPartID() != currentPartId || !qtyToBuild.equals(soItem.getQuantity())) {
			setPart();
			qtyToBuild = soItem.getQuantity();
			qtyInPartUom = qtyToBuild;
			if(soItem.getSalesOrderItemFPO().getUomId() != part.getUomId()) {
				// This converts the build quantity from the SO item UOM into the part UOM, for use
				// by the backorder and MO checks.
				qtyInPartUom = UOMUtil.convertQty(eveManager, qtyInPartUom, soItem.getSalesOrderItemFPO().getUomId(), part.getUomId());
			}
			partChanged = true;
		}
		// A source step built for the previous part no longer applies, so it is removed before the
		// configurator may add a new one.
		if(stepSource != null && partChanged) {
			removeStep(stepSource);
			stepSource = null;
		}
		// The configurator path applies only to sale lines. Configurable credit returns fall
		// through to the kit or plain paths.
		configurable = part.isAlwaysManufacture()
					|| part.isConfigurable()
					|| (forceManufacture);
		if(configurable && soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SALE.getId()) {
			setupConfigurator(soItem, part, partChanged);
		} else if(soItem.getProductFPO().isKitFlag()) {
			soItem.setTypeID(SOItemTypeConst.KIT.getId());
			createKitConfigurationSteps(soItem, kitItems, isCreditReturn, forceManufacture);
			addKitStepsToWizard();
			addNoteStep();
		} else {
			if(checkBackordered()) {
				addMissingInventoryStep();
			}
			addNoteStep();
		}
		fireContentChanged();
	}


	protected void setPart() {
		part = new ClientPart();
		part.load(soItem.getPartID());
		currentPartId = part.getId();
	}

	private void addNoteStep() {
		if(stepNote == null) {
			stepNote = new NoteStep(soItem);
		}
		// Guards against adding the note step twice when going forward again after a back.
		if(!this.getSteps().contains(stepNote)) {
			addStep(stepNote);
		}

		// The note step always gets the current kitItems list.
		stepNote.setKitItems(kitItems);
	}

	/**
	 * Adds the steps for the selected SO item type.
	 */
	private void forwardFromTypeStep() {
		removeIndeterminateStep();
		isCreditReturn = false;
		// The flag is reset on each pass, so a sale after a back-out is not treated as a credit
		// return.
		switch(soItem.getType()) {
			case CREDIT_RETURN:
				isCreditReturn = true;
				// empty, deliberately flow through that above boolean will be handled.
			case SALE:
				if(stepSoItemType.isCustomWo()) {
					stepFinishedGood = new FinishedGoodStep(soItem, eveManager, customerId, !soItem.getSalesOrderItemFPO().isTaxableFlag());
					addStep(stepFinishedGood);
					stepRawGood = new RawGoodStep(eveManager);
					addStep(stepRawGood);
					stepCustomWoSummary = new CustomWoSummaryStep(eveManager);
					addStep(stepCustomWoSummary);
				} else {
					stepProduct = new ProductStep(soItem, customerId, !soItem.getSalesOrderItemFPO().isTaxableFlag());
					addStep(stepProduct);
					stepQtyPrice = new QtyPriceStep(soItem, eveManager);
					addStep(stepQtyPrice);
					addIndeterminateStep();
				}
				break;
			case MISC_SALE:
				// empty, deliberately flow through as misc sale and misc credit derive from
				// the same step
			case MISC_CREDIT:
				// These steps are created once and reused, so going back and forward again keeps
				// the user's input.
				if(stepMiscItem == null) {
					stepMiscItem = new MiscItemStep(soItem);
				}
				addStep(stepMiscItem);
				break;
			case SUBTOTAL:
				if(stepAddSubtotal == null) {
					stepAddSubtotal = new AddSubtotalStep(soItem);
				}
				addStep(stepAddSubtotal);
				break;
			case NOTE:
				if(stepAddNote == null) {
					stepAddNote = new AddNoteStep(soItem);
				}
				addStep(stepAddNote);
				break;
			case DISCOUNT_AMOUNT:
				if(stepAddDiscount == null) {
					stepAddDiscount = new AddDiscountStep(soItem);
				}
				addStep(stepAddDiscount);
				break;
			case ASSOC_PRICE:
				if(stepAddAssocPrice == null) {
					stepAddAssocPrice = new AddAssocPriceStep(soItem, eveManager);
				}
				addStep(stepAddAssocPrice);
				break;
			case TAX:
				if(stepAddTax == null) {
					stepAddTax = new AddTaxStep(soItem, so, eveManager);
				}
				addStep(stepAddTax);
				break;
			default:
				LOGGER.log(Level.ERROR, "Unknown SO Item Type selected!!!!!!!!!!!!");
		}
		fireContentChanged();
	}

    /**
     *
     * @param soItem The Sales Order item which will be added to the order.
     * @param part the part selected to update the source with.
     * @param partChanged whether the part has changed.
     */
    private void setupConfigurator(SOItem soItem, ClientPart part, Boolean partChanged) {
		BOMCache bom = (BOMCache)eveManager.getCacheFBData().getData(CacheListTypeConst.BOM, part.getDefaultBomId());
		// check the system property default for Alway configure.
		Boolean configure = SystemPropertyConst.SO_ALWAYS_CONFIGURE.getBoolean();
		// set a true false for the BOM auto create property value
		boolean autoCreate = false;
		if(bom != null && BOMAutoCreateTypeConst.ALWAYS_CREATE.getId() == bom.getAutoCreateTypeID()) {
			autoCreate = true;
		}
		// if the bom is auto create MO if short we need to check if the part is shortage.
		else if(bom != null && (BOMAutoCreateTypeConst.ORDER_QTY.getId() == bom.getAutoCreateTypeID() ||
								BOMAutoCreateTypeConst.SHORT_QTY.getId() == bom.getAutoCreateTypeID())) {
			// create the quantity object for the quantity in SO Item UOM
			UOMQuantity qtyInPartUOM = new UOMQuantityImpl(soItem.getSalesOrderItemFPO().getQtyToFulfill(), soItem.getUom());
			if(!moduleClient.isPartShort(part.getPartFpo(), qtyInPartUOM.getQuantity(part.getUomId()), so.getSoFpo().getLocationGroupId(), soItem)) {
				// Returning here adds neither an MO nor a source step. The caller then adds only
				// the note step.
				return;// if we reach here, the part is not short and therefore we do not need to create a Manufacturing order or add a source step.
			}
			// the part is short so set the autoCreate flag to true to be added in code below.
			autoCreate = true;
		}

		// The system-wide always-configure property overrides the BOM setting and creates the MO
		// straight away.
		if(configure || autoCreate) {
			createMO(bom, soItem, part); //SO ITEM Recieved by Source step modified with any MO item created.
		} else {
			// An existing source step is kept unless the part changed.
			if(stepSource == null ||partChanged){
				stepSource = new SelectSourceStep(soItem, part, eveManager);
				addSourceStep(stepSource);
			}
			addIndeterminateStep();
		}
	}

	/**
	 * Allow user to alter the source.
	 *
	 * @param sourceStep
	 */
	protected void addSourceStep(SelectSourceStep sourceStep) {
		this.stepSource = sourceStep;
		addStep(sourceStep);
	}


    /**
     * Step used for missing items if they need to backorder.
     */
    private BackorderStep backorderStep = null;


    /**
	 * @return true if the item needs to be placed on order
	 */
	private boolean checkBackordered() {
		return checkBackordered(null);
	}

    /**
     * This checks as to whether or not the item Can be fulfilled and therefore
     * does it need to be put on order.  If an item is found with no
     * availability and the system property SO_INSUF_INV> is set to Backorder
     * then the back order list is populated or rows to be added.
     *
     * @param moItemList the list of Manufacturing Order items for the Sales Order Item being checked.
     *
     * @return true if the item needs to be placed on order otherwise false.
     */
    private boolean checkBackordered(List<MOItem> moItemList) {
        // Only sale lines are checked. Every other type returns false without a backorder step.
        if (soItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.SALE.getId()) {
            // only sales orders can be backordered .
            return false;
        }

        // Only check if backordered if the backorder item is set to flow through.
        if (!(moduleClient instanceof SalesPointModuleClient)) {
            int insuffChoice = SystemPropertyConst.SO_INSUF_INV.getInteger();

            if (insuffChoice == InsufficientInventoryConst.DONT_CHECK.getId()) {
                // quit if we are not checking.
                return false;
            }
        }

        // get the part to check backord if we are ordering that part else we
        // get the raw goods and check them.
        boolean checkBOMItems = part.isConfigurable() || part.isAlwaysManufacture();
        // Reset on every check, so the result reflects only this item. Otherwise a step left from
        // an earlier check would make the method return true.
        backorderStep = null;
        if (!checkBOMItems)
        {
            Quantity qtyAvail = getQuantityAvailable(part.getId());
            //this part to quantity in part UOM.
            if(qtyInPartUom.greaterThan(0) && qtyInPartUom.greaterThan(qtyAvail)) {
                if (part.getTypeId() == PartTypeConst.INVENTORY.getId()) {
                    addItemToBackOrderStep(part.getNum() + " - " + part.getDescription(), part.getId());
                }
            }
        } else {
            // For configurable or always-manufactured parts, only MO raw goods are checked. With
            // no MO items, nothing is flagged.
            if (moItemList == null || moItemList.isEmpty()) {
                // if we have no Mfg order items we have nothing to check.
                return false;
            }
            //get the quantity in the sales order item UOM
            UOMQuantity soItemQtyInSOItemUOM = new UOMQuantityImpl(soItem.getQuantity(), soItem.getUom());

            //get the product UOM and quantity in the sales order item UOM
            UOM productUOM = UOMUtil.getUOM(soItem.getProductFPO().getUomId());
            // The SO quantity is converted first to the product UOM and then to the part UOM, so
            // it can be compared with the finished-good MO item.
            UOMQuantity soItemQtyInProductUOM = soItemQtyInSOItemUOM.convertUOM(productUOM);

            //get the part UOM and quantity in the sales order item UOM
            UOM partUOM = UOMUtil.getUOM(soItem.getPartFPO().getUomId());
            UOMQuantity soItemQtyInPartUOM = soItemQtyInProductUOM.convertUOM(partUOM);

            for (MOItem moItem : moItemList) {
                //we are intersted in the type raw good and repair checked for inventory type.
                if (moItem.getType() == BOMItemTypeConst.RAW_GOOD
                        || moItem.getType() == BOMItemTypeConst.REPAIR)
                {
                    //if the part id not inventory it cannot be backordered.
                    if (moItem.getPart().getType() == PartTypeConst.INVENTORY)
                    {
                        //get the quantity available
                        UOMQuantity qtyAvail = new UOMQuantityImpl(getQuantityAvailable(moItem.getPart().getID()), moItem.getPart().getUOM());

                        //get the quantity on the MoItem
                        UOMQuantity bomRGQuantity = new UOMQuantityImpl(moItem.getQtyToFulfill(), moItem.getUOM());

                        //multiplier for the bom quantity, defaults to one below
                        UOMQuantity multiplier = null;

                        soItem.getPartID();

                        //check for a finished good with the same part ID.
                        for (MOItem item : moItemList) {
                            if (item.isFinishedGood() && item.getPart().getID() == soItem.getPartID()) {
                                //compare the quantity on the FG MO item to the quanity on the SO ITEM.
                                UOMQuantity bomFGQuantity = new UOMQuantityImpl(item.getQtyToFulfill(),item.getUOM());

                                UOMQuantity soItemQtyInBOMUOM = soItemQtyInPartUOM.convertUOM(item.getUOM());

                                //work out the scale of the order against the finished good.
                                if (bomFGQuantity.lessThan(soItemQtyInBOMUOM)) {

                                    //work out the multiplier to uplift the qty to a factor
                                    //of the fg qty
                                    multiplier =  soItemQtyInBOMUOM.divide(bomFGQuantity).roundUp();

                                }

                            }
                        }

                        if (multiplier == null) {
                            // With no matching finished good, or one already at least as large as
                            // the order, the raw good quantity is used unscaled.
                            multiplier =  new UOMQuantityImpl(Quantity.quantityOne, moItem.getUOM());
                        }

                        //adjust the bom quantity based on any scaleing factor derived from the part.
                        Quantity totalRGQuantity =  bomRGQuantity.getQuantity(bomRGQuantity.getBaseUOM()).multiply(multiplier.getQuantity(multiplier.getBaseUOM()));

                        //create the testQUantity based on the amount needed and the base uom
                        // of the bomRGQuantity
                        UOMQuantity testQuantity = new UOMQuantityImpl(totalRGQuantity, bomRGQuantity.getBaseUOM());


                        //need to compare the required amount to the available
                        if (testQuantity.greaterThanZero() && testQuantity.greaterThan(qtyAvail)) {
                            addItemToBackOrderStep(moItem.getDescription(), moItem.getPart().getID());
                        }
                    }
                }
            }
        }
		// True exactly when at least one item was added to the backorder step during this check.
		return backorderStep != null;
	}

    /**
     * Adds an item to the backorder step.  Creates the step if needed.
     * @param partNumberDescription the part number and description to add.
     * @param partID the id of the part to be added.
     */
    protected void addItemToBackOrderStep(String partNumberDescription, int partID) {
        //Function to get the vendor part for the lead time of the part.
        EVEvent request = eveManager.createRequest("Part", "getLeadTimeVendorPart");
        request.add(KeyConst.PART_ID, partID);
        EVEvent response = eveManager.sendAndWait(request);
        // When no vendor part has a lead time, the lead time stays 0.
        int leadTime = 0; //stays 0 when there is no vendor part with a lead time.
        VendorPartFPO defaultVendorPartFPO = ((VendorPartFPO) response.getObject(KeyConst.PART_LEAD_TIME));
        if(defaultVendorPartFPO != null) {
            leadTime = defaultVendorPartFPO.getLeadTime();
        }

        if(backorderStep == null) {
            backorderStep = new BackorderStep();
        }
        backorderStep.addItem(partNumberDescription, leadTime);
    }

    /**
	 * Adds a step asking for the user to confirm that they want to backorder
	 * items for this Sales Order Item. This step will be added to the selected
	 * steps.
	 */
	private void addMissingInventoryStep() {
		// Callers add this only after a check returned true, so backorderStep is non-null here.
		addStep(backorderStep);
		fireContentChanged();
	}


	/**
	 * @param partID the part to check availability for.
	 * @return the quantity available to sell, or -1 if the request failed before a response.
	 */
	private Quantity getQuantityAvailable(int partID) {
		// Stays -1 when the request throws. Any positive required quantity then exceeds it, so the
		// item is reported as short.
		Quantity available = new Quantity(-1L);

		EVEvent event = eveManager.createRequest("Inventory", "getQtyAvailableToSale");
		try
		{
			event.add("Part ID", partID);

			EVEvent response = eveManager.sendAndWait(event);
			available = (Quantity)response.get("QuantityAvailable");

		}catch (Exception e){
			LOGGER.log(Level.ERROR, e.getMessage(), e);
		}

		return available;
	}

	/**
	 * @see com.jdc.components.wizard.WizardController#showingStep(com.jdc.components.wizard.WizardStep)
	 */
	public void showingStep(WizardStep step) {

		if(getLastAction() == ACTION_BACK) {
			// back button has been hit on a kit that has been resolved to items.
			if(step instanceof WithChildrenStep) {
				removeChildSteps((WithChildrenStep)step);
			}
			else if(step instanceof QtyPriceStep && soItem.getProductFPO().isKitFlag()) {
				// if we are coming back to quantity price from kit row display we need to remove all steps from both the page and this instances lists
				for(int i = getSteps().size() - 1; i >= getCurrentStepNum(); i--) {
					removeStep(i);
				}
				kitItems.clear();
				addIndeterminateStep();
				fireContentChanged();
			}
		}
	}

	/**
	 * @param soItem
	 * @param kitItems
	 * @param forceManufacture
	 */
	private void createKitConfigurationSteps(SOItem soItem, ArrayList<Object> kitItems, boolean changeType, boolean forceManufacture) {
		// create event to get the kit items
		EVEvent event = eveManager.createRequest("Product", "getKitItems");
		event.add("ID", soItem.getSalesOrderItemFPO().getProductId());
		EVEvent response = eveManager.sendAndWait(event);

		boolean changeTypeForKids = changeType;

		// create a local copy of the kit items
		ArrayList<KitItem> kitItemList = ((ArrayList<KitItem>)response.getObject("kitItemList"));

		for(KitItem kitItem : kitItemList) {
			SOItem kitSOItem = so.createSOItem();

			if(kitItem.getSOItemTypeID() == SOItemTypeConst.CREDIT_RETURN.getId()) {
				// This toggles the credit flag for nested kits every time a credit-return kit item
				// is met. The value carries over to later items in this loop and is not reset per
				// item.
				changeTypeForKids = !changeType;
			}

			// work out what kind of kit item we have
			switch(kitItem.getKitItemType()) {
			case VARIABLE:
				kitSOItem.setProductID(kitItem.getProduct().getID(), so.getSoFpo().getCustomerId());
				VariableItemStep stpVariableItem = new VariableItemStep(eveManager, kitItem, kitSOItem, soItem.getQuantity(),
						soItem.getSalesOrderItemFPO().getProductNum(), soItem.getProductFPO().isUsePriceFlag(), changeType);
				kitItems.add(stpVariableItem);
				break;
			case OPTIONAL :
			case VARIABLE_OPTIONAL :
				OptionalItemStep stpOptionalItem = new OptionalItemStep(kitItem, kitSOItem, soItem.getQuantity(),
						soItem.getSalesOrderItemFPO().getProductNum(), soItem.getProductFPO().isUsePriceFlag(), changeType);
				kitItems.add(stpOptionalItem);
				break;
			default :
				// Set product data
				KitItemTypeConst kitItemTypeID = kitItem.getKitItemType();
				if(kitItemTypeID == KitItemTypeConst.DISCOUNT) {
					kitSOItem.setDiscount(kitItem.getDiscount().getID(), null);
				} else if(kitItemTypeID == KitItemTypeConst.TAX_RATE) {
					if(so.getSoFpo().getTaxRateId() == kitItem.getTaxRate().getID()) {
						UtilGui.showErrorMessageDialog("The selected kit contains a tax rate that is the same as the order tax rate.\n"
								+ "The tax rate item will not be included with the other kit items.", "Unable to add Tax Item");
						// We don't need to throw an exception here and just skip this tax rate.
						continue;
					} else {
						kitSOItem.setTaxRate(kitItem.getTaxRate().getID());
					}
				} else {
					kitSOItem.setProductID(kitItem.getProduct().getID(), so.getSoFpo().getCustomerId());
				}

				// Set SO Item data

				// Set UOM before qty as quantity calculation may depend on UOM
				if(kitItemTypeID != KitItemTypeConst.DISCOUNT && kitItemTypeID != KitItemTypeConst.TAX_RATE) {
					kitSOItem.setUomId(kitItem.getUOM().getUomId());

					// If we are creating a kit SO ITEM, ensure we set the product type to kit.
					if(kitItem.getProduct().isKit()) {
						kitSOItem.setTypeID(SOItemTypeConst.KIT.getId());
					} else {
						kitSOItem.setTypeID(kitItem.getSOItemTypeID());
					}

					// The kit default quantity scales with the parent quantity. For example, a
					// default of 2 on a kit line of 3 gives 6.
					kitSOItem.setQuantity(kitItem.getQtyDefault().multiply(soItem.getQuantity()));
					// The price is converted from the product UOM to the line UOM. This is needed
					// because the UOM was set on the line above.
					kitSOItem.setUnitPrice(UOMUtil.convertMoney(eveManager, kitSOItem.getSalesOrderItemFPO().getUnitPrice(),
							kitItem.getProduct().getUOM().getUomId(), kitSOItem.getSalesOrderItemFPO().getUomId()));
				}

				if(changeType) {
					// Credit returns carry negative prices. For example, 12.00 becomes -12.00.
					kitSOItem.setUnitPrice(kitSOItem.getSalesOrderItemFPO().getUnitPrice().multiply(new Quantity(-1L)));
				}

				if(kitSOItem.getPartID() > 0
						&& (kitSOItem.getPartFPO().isAlwaysManufacture() || forceManufacture )) {
					ClientPart part = new ClientPart();
					part.load(kitSOItem.getPartID());
					// Manufactured kit components get their own source step or MO. Passing TRUE
					// forces a new source step.
					setupConfigurator(kitSOItem, part, Boolean.TRUE);
				}

				// add to steps
				kitItems.add(kitSOItem);

				if(kitItemTypeID != KitItemTypeConst.DISCOUNT && kitItemTypeID != KitItemTypeConst.TAX_RATE) {
					if(kitSOItem.getProductFPO().isKitFlag()) {
						// Nested kits recurse with forceManufacture off, so only top-level
						// components honour the forced flag.
						createKitConfigurationSteps(kitSOItem, kitItems, changeTypeForKids, false);
					}
				}
			}

			// For a credit return, component types are swapped: credit returns become sales, and
			// sales or drop-ships become credit returns. This keeps the direction of each line
			// relative to the returned kit.
			if(isCreditReturn) {
				if(kitSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.CREDIT_RETURN.getId()) {
					kitSOItem.setTypeID(SOItemTypeConst.SALE.getId());
				} else if(kitSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SALE.getId() || kitSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.DROP_SHIP.getId()) {
					kitSOItem.setTypeID(SOItemTypeConst.CREDIT_RETURN.getId());
				}
			}
		}
	}

	private void addKitStepsToWizard() {
		for(Object o : kitItems) {
			if(o instanceof WizardStep) {
				addStep((WizardStep)o);
			}
		}
	}

	/**
	 * @param step the step whose children are added after the current step
	 */
	private void addChildSteps(WithChildrenStep step) {
		// Children are built only when the user chose to add this item. Non-kit parts that are
		// configurable or always manufactured go through the configurator instead. Their childList
		// stays empty.
		if(step.addItem()) {
			SOItem soItem = step.getSOItem();
			ArrayList<Object> childList = new ArrayList<Object>();

			// if we are a kit create kit config steps otherwise set up the configurator for manufactured parts.
			ProductFPO productFPO = soItem.getProductFPO();
			PartFPO partFPO = soItem.getPartFPO();
			if(productFPO != null && productFPO.isKitFlag()) {

				createKitConfigurationSteps(soItem, childList, isCreditReturn, false);
			} else if( partFPO != null && (partFPO.isConfigurable() || partFPO.isAlwaysManufacture())) {
				ClientPart part = new ClientPart();
				part.load(soItem.getPartID());
				setupConfigurator(soItem, part, Boolean.FALSE);
			}
			// add steps to wizard here.
			int stepNum = this.getCurrentStepNum();
			//insert in reverse so the children keep their order after the current step.
			for(int i = childList.size() - 1; i >= 0; i--) {
				Object listItem = childList.get(i);
				if(listItem instanceof WizardStep) {
					this.addStep((WizardStep)listItem, stepNum);
				}
			}
			fireContentChanged();
			// add steps to the parent step.
			step.setChildren(childList);

		}
	}

	/**
	 * @param step the step whose children are removed
	 */
	private void removeChildSteps(WithChildrenStep step) {
		for(Object o : step.getChildren()) {
			if(o instanceof WizardStep) {
				removeStep((WizardStep)o);
			}
		}
		fireContentChanged();
	}
}
