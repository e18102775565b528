/*
 * Builds a new-part wizard whose step list changes with the part type picked in the first step.
 * With the full constructor the wizard starts as DefineStep plus an indeterminate placeholder.
 * Moving forward out of DefineStep swaps the placeholder for the steps of that type, and going
 * Back to it clears every step again. Every step is given the same NewPartHelper, which holds the
 * part, product, vendor part, tag, quantity, value and serials that the getters read once the
 * wizard closes. Each optional step's "don't show again" flag is read from GUIProperties before
 * the step is added and written back on finish.
 */
package com.peldatec.client.modules.part.wizards.newpart;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.swingutil.CustomFieldStep;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.vendor.VendorPartFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public class NewPartWizard extends WizardController {
	private EVEManager manager;
  
  /**
   * Passed to every step's constructor. setHelper only changes the instance this controller reads;
   * steps built earlier were given the earlier instance.
   */
  private NewPartHelper helper = new NewPartHelper();

  /**
   * Set true by cancel and false by finish. If neither has run, wasCanceled reports false.
   */
  private boolean canceled = false;

  /**
   * Each step is created lazily and kept in its field across Back/Next passes, so a step that is
   * removed and later re-added is the same object. EnterTrackingStep and TrackingStep are the only
   * ones rebuilt.
   */
  private DefineStep stepDefine;
  private CustomFieldStep stepCustomFieldPart;
  private TrackingStep stepTracking;
  private AddInitialStep stepAddInv;
  private DefaultLocationStep stepDefaultLocation;
  private EnterTrackingStep stepEnterTracking;
  private CustomFieldStep stepCustomFieldProduct;
  private ProductTreeStep stepProductTree;
  private DefaultAccountsStep stepPartAccounts;
  private VendorStep stepVendor;
  private CostStep stepCost;
  private SummaryStep stepSummary;

  /**
   * Adds only the define step and placeholder. The type-specific steps appear when leaveStepDefine
   * runs.
   */
  public NewPartWizard(EVEManager manager, PartTypeConst[] availableTypes) {
  	setManager(manager);
    stepDefine = new DefineStep(getManager(), helper, availableTypes);
    enterStepDefine();
  }

  /**
   * Shows only AddInitialStep, working on a clone of the given part. stepDefine stays null here,
   * so setPartNumber must not be called on a wizard built this way.
   */
  public NewPartWizard(EVEManager manager, PartFPO part) {
  	setManager(manager);
  	//Set the part on the helper
  	helper.setPart(part.clone());
  	stepAddInv = new AddInitialStep(manager, helper);
    addStep(stepAddInv);
  }

	public void setHelper(NewPartHelper helper) {
		this.helper = helper;
	}

  public void setPartNumber(String newPartNumber) {
    stepDefine.setPartNum(newPartNumber);
  }

  public Dimension getPreferredStepSize() {
    return new Dimension(555, 500);
  }

  @Override
  public void finish() {
    saveStepsHideToGuiProperties();
    canceled = false;
  }

  /**
   * Saves a step's hidden flag only if that step was built and is currently in the wizard. Steps
   * left out keep their stored value. Each key matches the one read before adding that step; the
   * product-tree key equals ProductTreeStep.HIDE_STEP.
   */
  private void saveStepsHideToGuiProperties() {
    if (stepDefaultLocation != null && this.contains(stepDefaultLocation)) {
      GUIProperties.setProperty("hideNewPartDefaultLocation", Boolean.toString(stepDefaultLocation.isHidden()));
    }
    if (stepTracking != null && this.contains(stepTracking)) {
      GUIProperties.setProperty("hideNewPartStpTracking", Boolean.toString(stepTracking.isHidden()));
    }
    if (stepProductTree != null && this.contains(stepProductTree)) {
      GUIProperties.setProperty("hideNewPartProductTree", Boolean.toString(stepProductTree.isHidden()));
    }
    if (stepCustomFieldPart != null && this.contains(stepCustomFieldPart)) {
      GUIProperties.setProperty("hideNewPartStpPartCustomField", Boolean.toString(stepCustomFieldPart.isHidden()));
    }
    if (stepCustomFieldProduct != null && this.contains(stepCustomFieldProduct)) {
      GUIProperties.setProperty("hideNewPartStpProductCustomField", Boolean.toString(stepCustomFieldProduct.isHidden()));
    }
    if (stepPartAccounts != null && this.contains(stepPartAccounts)) {
      GUIProperties.setProperty("hideNewPartStpPartAccounts", Boolean.toString(stepPartAccounts.isHidden()));
    }
    ClientUtil.saveGuiProperties();
  }

  /**
   * Does nothing unless the product tree step was built. Otherwise it sends the saved product to
   * every category chosen in that step.
   */
  public void saveToProductTree(ProductFPO product) {
    if (stepProductTree != null) {
      stepProductTree.addProductToTree(product);
    }
  }

  public PartFPO getNewPart() {
    return helper.getPart();
  }

  public ArrayList<PartTracking> getPartTrackingList() {
    return helper.getPartTrackingList();
  }

  /**
   * Requires that addPartCustomFields has built the step; otherwise this throws
   * NullPointerException.
   */
  public List<CustomField> getPartCustomFields() {
    return stepCustomFieldPart.getData();
  }

  /**
   * Requires that addProductSteps has run, which happens only for for-sale types other than labor
   * and overhead.
   */
  public List<CustomField> getProductCustomFields() {
    return stepCustomFieldProduct.getData();
  }

  public ProductFPO getNewProduct() {
    return helper.getProduct();
  }
  
  public VendorPartFPO getVendorPart() {
  	return helper.getVendorPart();
  }
  
  public Tag getNewTag() {
  	return helper.getTag();
  }
  
  public Quantity getQty() {
  	return helper.getQty();
  }
  
  public Money getValue() {
  	return helper.getValue();
  }

  public ArrayList<SerialBox> getSerials() {
    return helper.getSerials();
  }

  public String getWizardTitle() {
    return "Create a New Part";
  }

  @Override
  public void cancel() {
  	helper.cancel();
    canceled = true;
  }

  @Override
  public boolean hasHelp() {
    return false;
  }

  public boolean wasCanceled() {
    return canceled;
  }

	public EVEManager getManager() {
		return manager;
	}

	public void setManager(EVEManager manager) {
		this.manager = manager;
	}

	/**
	 * Steps are rebuilt only on Next or Finish. Moving Back is handled in showingStep, when the
	 * earlier step reappears.
	 */
	@Override
  public void hidingStep(WizardStep step) {
    if (this.getLastAction() == ACTION_FINISH || this.getLastAction() == ACTION_NEXT) {
      if (step instanceof DefineStep) {
        leaveStepDefine();
      }
      else if (step instanceof AddInitialStep) {
        leaveStepAddInv();
      }
    }
  }

  @Override
  public void showingStep(WizardStep step) {
    // On ACTION_BACK, returning to a step rolls back the steps that leaving it added. Any other
    // action that shows the summary rebuilds its text.
    if (this.getLastAction() == ACTION_BACK) {
      if (step instanceof DefineStep) {
        enterStepDefine();
      }
      else if (step instanceof AddInitialStep) {
        enterStepAddInv();
      }
    }
    else if (step instanceof SummaryStep) {
      // Walks the steps in their current order. Each Summarizable step adds its title in bold and
      // its text with newlines turned into <br>, so "A\nB" becomes "A<br>B<br>". A step's
      // getSummary must not return null.
      StringBuilder summary = new StringBuilder();
      summary.append("<html>");
      for (WizardStep o : this.getSteps()){
        if (o instanceof Summarizable) {
          Summarizable summarizable = (Summarizable) o;
          summary.append("<b>").append(summarizable.getStepTitle()).append("</b><br>");
          String stepText = summarizable.getSummary();
          summary.append(stepText.replaceAll("\n", "<br>")).append("<br>");
        }
      }
      summary.append("</html>");
      stepSummary.setText(summary.toString());
    }
  }

  /**
   * Assumes the list is just DefineStep plus the placeholder, which enterStepDefine guarantees on
   * first entry and after every Back to DefineStep. For INVENTORY the order is: tracking (unless
   * hidden), add initial, default location (unless hidden), vendor, part custom fields, accounts,
   * product steps when for sale, then summary.
   */
  protected void leaveStepDefine() {
    removeIndeterminateStep();
    switch (PartTypeConst.getConstant(helper.getPart().getTypeId())) {
      case INVENTORY:
        // A fresh TrackingStep is made on every pass, unlike the reused steps below.
        stepTracking = new TrackingStep(helper, manager);
        if (!Boolean.parseBoolean(GUIProperties.getProperty("hideNewPartStpTracking"))) {
          addStep(stepTracking);
        }
        if (stepAddInv == null){
          stepAddInv = new AddInitialStep(getManager(), helper);
        }
        else {
          // The part chosen in DefineStep may differ from the previous pass, so the reused step
          // reloads its unit list.
          stepAddInv.refreshUOMList();
        }
        addStep(stepAddInv);
        // The location step is built even when hidden, so getLocationIds can still read it.
        if (stepDefaultLocation == null) {
          this.stepDefaultLocation = new DefaultLocationStep(manager);
        }
        if (!Boolean.parseBoolean(GUIProperties.getProperty("hideNewPartDefaultLocation"))) {
          addStep(stepDefaultLocation);
        }
        if (stepVendor == null) {
          // The part number is taken only when the step is first built; later passes just refresh
          // its combo boxes.
          stepVendor = new VendorStep(helper, getManager(), stepDefine.getPartNum());
        }
        else {
          stepVendor.setComboBoxes();
        }
        addStep(stepVendor);
        addPartCustomFields();
        addPartAccounts();
        if (stepDefine.isForSale()) {
          addProductSteps();
        }
        addSummaryStep();
        break;
      // Same as INVENTORY without the tracking, initial-stock and location steps.
      case NON_INVENTORY:
      case SERVICE:
        if (stepVendor == null) {
          stepVendor = new VendorStep(helper, getManager(), stepDefine.getPartNum());
        }
        else {
          stepVendor.setComboBoxes();
        }
        addStep(stepVendor);
        addPartCustomFields();
        addPartAccounts();
        if (stepDefine.isForSale()) {
          addProductSteps();
        }
        addSummaryStep();
        break;
      // No vendor step for shipping parts.
      case SHIPPING:
        addPartCustomFields();
        addPartAccounts();
        if (stepDefine.isForSale()) {
          addProductSteps();
        }
        addSummaryStep();
        break;
      // Labor and overhead get a cost step and never the product steps, even when marked for sale.
      case LABOR:
      case OVERHEAD:
        if (stepCost == null) {
          stepCost = new CostStep(helper);
        }
        addStep(stepCost);
        addPartCustomFields();
        addPartAccounts();
        addSummaryStep();
        break;
      // Any other type gets vendor, custom fields, accounts and summary, with no product steps.
      default:
        if (stepVendor == null) {
          stepVendor = new VendorStep(helper, getManager(), stepDefine.getPartNum());
        }
        else {
          stepVendor.setComboBoxes();
        }
        addStep(stepVendor);
        addPartCustomFields();
        addPartAccounts();
        addSummaryStep();
    }
    this.fireContentChanged();
  }

  /**
   * When hidden, the step is neither added nor refreshed. An existing step is refreshed only if
   * the part type differs from the one it was last set for.
   */
  private void addPartAccounts() {
    if (!Boolean.parseBoolean(GUIProperties.getProperty("hideNewPartStpPartAccounts"))) {
      if (stepPartAccounts == null) {
        stepPartAccounts = new DefaultAccountsStep(helper);
      }
      else if (stepPartAccounts.typeChanged(helper)) {
        stepPartAccounts.setPartTypeId(helper.getPart().getTypeId());
        stepPartAccounts.setComboSettings();
      }
      addStep(stepPartAccounts);
    }
  }

  private void addPartCustomFields() {
    if (stepCustomFieldPart == null) {
      stepCustomFieldPart = new CustomFieldStep(RecordTypeConst.PART, this.manager, "Part", true);
    }
    // Required part custom fields override the hide flag. A step with no fields is never added,
    // whatever the flag says.
    if (!Boolean.parseBoolean(GUIProperties.getProperty("hideNewPartStpPartCustomField")) || 
        stepCustomFieldPart.hasRequiredFields()) {
      if (!stepCustomFieldPart.isEmpty()) {
        addStep(stepCustomFieldPart);
      }
    }
  }

  /**
   * Removes every step added by earlier passes. Their objects stay in the fields, so data entered
   * in them is still there on the next pass.
   */
  private void enterStepDefine() {
    this.removeAllSteps();
    addStep(stepDefine);
    addIndeterminateStep();
    this.fireContentChanged();
  }

  /**
   * Runs only for an in-stock part with at least one tracking entry. The steps that follow
   * AddInitialStep are removed, EnterTrackingStep is added, and then the removed ones are
   * re-added. This places EnterTrackingStep directly after AddInitialStep, provided addStep
   * appends. The re-add order is fixed here: location, cost, vendor, part fields, accounts,
   * product tree, product fields, summary.
   */
  protected void leaveStepAddInv() {
    if (helper.isInStock() && helper.getPartTrackingList().size() > 0) {
      boolean stepProductTreeRemoved = false;
      boolean stepCustomFieldProductRemoved = false;
      boolean stepVendorRemoved = false;
      boolean stepCostRemoved = false;
      boolean stepSummaryRemoved = false;
      boolean stepCustomFieldPartRemoved = false;
      boolean stepDefaultLocationRemoved = false;
      boolean stepPartAccountsRemoved = false;
      if (this.contains(stepProductTree)) {
        this.removeStep(stepProductTree);
        stepProductTreeRemoved = true;
      }
      if (this.contains(stepDefaultLocation)) {
        this.removeStep(stepDefaultLocation);
        stepDefaultLocationRemoved = true;
      }
      if (this.contains(stepCustomFieldProduct)) {
        this.removeStep(stepCustomFieldProduct);
        stepCustomFieldProductRemoved = true;
      }
      if (this.contains(stepVendor)) {
        this.removeStep(stepVendor);
        stepVendorRemoved = true;
      }
      if (this.contains(stepPartAccounts)) {
        this.removeStep(stepPartAccounts);
        stepPartAccountsRemoved = true;
      }
      if (this.contains(stepCost)) {
        this.removeStep(stepCost);
        stepCostRemoved = true;
      }
      if (this.contains(stepSummary)) {
        this.removeStep(stepSummary);
        stepSummaryRemoved = true;
      }
      if (this.contains(stepCustomFieldPart)) {
        this.removeStep(stepCustomFieldPart);
        stepCustomFieldPartRemoved = true;
      }
      if (stepEnterTracking == null) {
        stepEnterTracking = new EnterTrackingStep(helper, manager);
      }
      addStep(stepEnterTracking);
      if (stepDefaultLocationRemoved) {
        addStep(stepDefaultLocation);
      }
      if (stepCostRemoved) {
        addStep(stepCost);
      }
      if (stepVendorRemoved) {
        addStep(stepVendor);
      }
      if (stepCustomFieldPartRemoved) {
        addStep(stepCustomFieldPart);
      }
      if (stepPartAccountsRemoved) {
        addStep(stepPartAccounts);
      }
      if (stepProductTreeRemoved) {
        addStep(stepProductTree);
      }
      if (stepCustomFieldProductRemoved) {
        addStep(stepCustomFieldProduct);
      }
      if (stepSummaryRemoved) {
        addStep(stepSummary);
      }
      this.fireContentChanged();
    }
  }

  private void enterStepAddInv() {
    // Going Back to AddInitialStep removes and discards the tracking-entry step, so the next
    // forward pass builds a new one.
    if (this.contains(stepEnterTracking)) {
      this.removeStep(stepEnterTracking);
      stepEnterTracking = null;
    }
    this.fireContentChanged();
  }

  /**
   * The product tree step takes the product's number and description only when first built. It is
   * added only if the user has the "Product-Tree" right and has not hidden the step.
   */
  protected void addProductSteps() {
    if (stepProductTree == null) {
      stepProductTree = new ProductTreeStep(manager, getNewProduct().getNum(), getNewProduct().getDescription());
    }
    if (manager.getUserCredentials().hasRight("Product-Tree")) {
      if (!Boolean.parseBoolean(GUIProperties.getProperty(ProductTreeStep.HIDE_STEP))) {
        addStep(stepProductTree);
      }
    }
    if (stepCustomFieldProduct == null) {
      this.stepCustomFieldProduct = new CustomFieldStep(RecordTypeConst.PRODUCT, this.manager, "Product", true);
    }
    // Unlike part custom fields, required product fields do not override the hide flag.
    if (!Boolean.parseBoolean(GUIProperties.getProperty("hideNewPartStpProductCustomField"))) {
      if (!stepCustomFieldProduct.isEmpty()) {
        addStep(stepCustomFieldProduct);
      }
    }
  }

  /**
   * Always added last by leaveStepDefine. Its text is rebuilt in showingStep.
   */
  private void addSummaryStep() {
    if (stepSummary == null) {
      stepSummary = new SummaryStep();
    }
    addStep(stepSummary);
  }

  /**
   * Returns an empty list if the location step was never built. Otherwise it returns that step's
   * ids, even if the step was hidden and not shown.
   */
  public List<Integer> getLocationIds() {
    if (stepDefaultLocation == null) {
      return new ArrayList<Integer>();
    }
    return stepDefaultLocation.getLocationIds();
  }
}
