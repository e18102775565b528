/*
 * Wizard step where the user enters the new on-hand quantity, unit cost, note, customer, class and
 * date for the part already placed in the shared AdjustData. Values can be typed in any UOM the
 * combo's filter offers. updateOnSelection stores the conversion as a multiply/factor pair, and
 * the uomAdjust and uomReverseAdjust helpers move quantities and costs between the selected UOM
 * and the part's own UOM. Those conversion fields are set only by updateOnSelection, which runs
 * through the combo's change listener, for example when initUOM selects the part's UOM. onShow
 * loads the tag's quantity and cost, isStepValid checks the entry, and getData writes it back in
 * the part's UOM on both Next and Back.
 */
package com.peldatec.client.modules.inventory.wizards.cycle;

import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.common.data.inventory.AdjustData;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.misc.UOMConversionFPO;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.Tag;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Step for entering the new quantity, unit cost and other details of an adjustment.
 * 
 */
public class QtyStep extends WizardStep {

  /**
   * Shared business logic; its AdjustData supplies the part and tag read here and receives the
   * entered values.
   */
  private InvBusinessLogic invLogic;
  /**
   * Unit cost in the part's own UOM, loaded by updateUnitCost and converted into the selected UOM
   * whenever the selection changes.
   */
  private Money orgUnitCost;
  /**
   * Conversion pair for the selected UOM, assigned only in updateOnSelection; both are one when
   * the part's own UOM is selected.
   */
  private Quantity uomMultiply;
  private Quantity uomFactor;
  /**
   * Tag quantity expressed in the selected UOM; curQuantity holds the same quantity in the part's
   * UOM.
   */
  private Quantity uomCurQuantity = Quantity.quantityOne;
  private Quantity curQuantity = Quantity.quantityOne;
  private FBFilterUOM fbFilterUOM;
  private JLabel txtQtyCurrent;
  private FBTextFieldQuantity txtQty;
  private FBComboBox<UOMRowData> cboUOM;
  private JLabel lblCost;
  private FBTextFieldMoney txtCost;
  private FBTextField txtNote;
  private PPStringCustomerID cboCustomer;
  private JLabel lblQBClass;
  private PPStringQBClassID cboQBClass;
  private FBDateComboBox cboActionDate;

  public QtyStep(InvBusinessLogic logic) {
    invLogic = logic;
    initComponents();
    ComponentController cc = new ComponentController();
    cc.registerComponent(txtCost, false, true, true);
    cc.registerComponent(txtQty, false, true, true);
    cc.registerComponent(txtNote, false, true, true);
    cc.registerComponent(cboUOM, false, true, true);
    cc.registerComponent(cboCustomer.getComboBox(), false, true, true);
    cboCustomer.init();
    cboQBClass.init();
    // The QB class label and picker are shown and enabled only when class tracking is on, and the
    // picker starts with no selection (-1).
    boolean trackingClass = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
    lblQBClass.setVisible(trackingClass);
    cboQBClass.setVisible(trackingClass);
    cboQBClass.setEnabled(trackingClass);
    cboQBClass.setSelectedID(-1);
    // Kept in a field so initUOM can later narrow the combo to UOMs that convert to the part's
    // UOM.
    fbFilterUOM = new FBFilterUOM();
    cboUOM.setFilter(fbFilterUOM, UOMRowData.getSettings());
    cboActionDate.setDateNow();

  }

  /**
   * Shows the fetched cost unconverted, in the part's own UOM; updateOnSelection rescales it when
   * another UOM is picked.
   */
  private void updateUnitCost() {
    int partID = invLogic.getAdjustData().getPart().getId();
    orgUnitCost = invLogic.sendGetPartUnitCost(partID);
    txtCost.setMoney(orgUnitCost);
  }

  /**
   * Converts a quantity from the part's UOM into the selected UOM as in * factor / multiply; with
   * multiply 12 and factor 1, 24 becomes 2. A zero multiply returns the input instead of dividing
   * by zero.
   */
  private Quantity uomReverseAdjust(Quantity in) {
    if (uomMultiply.isZero()) {
      return in;
    }
    return in.multiply(uomFactor).divide(uomMultiply);
  }

  /**
   * Converts a per-unit cost into the selected UOM, scaling opposite to quantities: in * multiply
   * / factor, so 1.50 with multiply 12 and factor 1 becomes 18.00. Null gives zero, and a zero
   * factor returns the input.
   */
  private Money uomReverseAdjust(Money in) {
    if (in == null)
      return Money.moneyZero;

    if (uomFactor.isZero()) {
      return in;
    }

    return new Money(in.multiply(uomMultiply).divide(uomFactor));
  }

  /**
   * Converts an entered quantity from the selected UOM to the part's UOM as in * multiply /
   * factor; 2 with multiply 12 and factor 1 gives 24. A zero factor leaves the value as is.
   */
  private Quantity uomAdjust(Quantity in) {
    if (uomFactor.isZero()) {
      return in;
    }
    return in.multiply(uomMultiply).divide(uomFactor);
  }

  /**
   * Converts a per-unit cost from the selected UOM back to the part's UOM as in * factor /
   * multiply; 18.00 with multiply 12 and factor 1 gives 1.50. Null gives zero, and a zero multiply
   * returns the input.
   */
  private Money uomAdjust(Money in) {
    if (in == null)
      return Money.moneyZero;

    if (uomMultiply.isZero()) {
      return in;
    }

    return new Money(in.multiply(uomFactor).divide(uomMultiply));
  }

  /**
   * Recomputes the conversion pair, the current-quantity label and the cost field for the selected
   * UOM; the combo's change listener calls it on every selection change.
   */
  private void updateOnSelection() {
    // Nothing is updated for a negative current quantity or when no UOM is selected.
    if (!curQuantity.greaterThanOrEqualTo(0)) {
      return;
    }

    if (cboUOM.getSelectedID() < 0) {
      return;
    }

    // Label code used when the part's own UOM is selected.
    String uomCode = invLogic.getUOM();
    Quantity qtyDisplay = curQuantity;
    if (cboUOM.getSelectedID() != invLogic.getAdjustData().getPart().getUomId()) {
      UOMConversionFPO uomConversion = UOMUtil.getUOMConversion(invLogic.getEveManager(), cboUOM.getSelectedID(),
          invLogic.getAdjustData().getPart().getUomId());
      // With no conversion, the combo is reset to the part's UOM and the method runs again, which
      // then takes the identity branch below.
      if (uomConversion == null) {
        UtilGui.showMessageDialog("No UOM conversion found.", "Invalid UOM Conversion", JOptionPane.ERROR_MESSAGE);
        cboUOM.setSelectedID(invLogic.getAdjustData().getPart().getUomId());
        updateOnSelection();
        return;
      }
      uomMultiply = new Quantity(uomConversion.getMultiply());
      uomFactor = new Quantity(uomConversion.getFactor());
      // The tag's quantity is held in the part's UOM, so it is converted for display.
      uomCurQuantity = uomReverseAdjust(curQuantity);
      qtyDisplay = uomCurQuantity;
      uomCode = cboUOM.getSelectedData().getUom().getCode();
    }
    else {
      // Identity pair, so both adjust helpers return values unchanged.
      uomMultiply = Quantity.quantityOne;
      uomFactor = Quantity.quantityOne;
    }
    txtQtyCurrent.setText(qtyDisplay.toString() + " " + uomCode);
    // The cost field is refilled from orgUnitCost, not from its current text, so a cost typed
    // before changing the UOM is replaced.
    Money converted = uomReverseAdjust(orgUnitCost);
    txtCost.setMoney(converted);
  }

  public String getStepContentTitle() {
    return "Quantity";
  }

  public String getStepTitle() {
    return "Specify the new quantity for the selected location.";
  }

  public String getStepInstructions() {
    PartFPO part = invLogic.getAdjustData().getPart();
    return part.getNum() + " - " + part.getDescription()
        + "\n\nPlease enter a new quantity and any other necessary information. All quantities displayed are measured in the selected UOM.";
  }

  /**
   * An empty field counts as zero. The result is in the part's UOM, the unit that validation and
   * AdjustData work in.
   */
  private Quantity getQuantity() {
    Quantity num = txtQty.getQuantity();
    Quantity qty = (num == null ? new Quantity(0L) : num);
    qty = uomAdjust(qty);
    return qty;
  }

  /**
   * Checks run in order and the first failure ends the check, so the configurable-part
   * confirmation dialog appears only when every earlier check has passed.
   */
  public boolean isStepValid() {
    // Validate input
    Quantity qty = getQuantity();
    if (qty.lessThan(Quantity.quantityZero)) {
      setInvalidStepReason("You must specify a quantity of at least zero.");
      return false;
    }

    // Make sure enough un-committed items can be removed.
    AdjustData adjData = invLogic.getAdjustData();
    Tag tag = adjData.getTag();
    // Committed quantity is compared in the part's UOM; the message uses "is" and "item" only when
    // exactly one unit is committed.
    if (qty.lessThan(tag.getQuantityCommitted())) {
      Quantity cmtd = tag.getQuantityCommitted();
      boolean plural = !cmtd.equals(1);
      String areStr = (plural ? "are" : "is");
      String itemStr = (plural ? "items" : "item");
      setInvalidStepReason("There " + areStr + " currently " + cmtd + " " + itemStr
          + " committed. You cannot set the quantity to be less than that.");
      return false;
    }
    // Fractional quantities are only allowed when the part's UOM is not integral.
    PartFPO partFpo = adjData.getPart();
    if (UOMUtil.isIntegral(invLogic.getEveManager(), partFpo.getUomId()) && !qty.isIntegral()) {
      setInvalidStepReason("The UOM of this part does not allow for fractional amounts.");
      return false;
    }
    // A zero quantity is accepted only for a cycle count.
    if (qty.isZero() && !adjData.isCycle()) {
      setInvalidStepReason("You must specify a quantity greater than zero when adding initial inventory.");
      return false;
    }
    // Make sure UOM is set
    if (cboUOM.getSelectedID() < 0) {
      // This failure shows a dialog and moves focus to the combo instead of setting an
      // invalid-step reason.
      UtilGui.showErrorMessageDialog("You must select a valid Unit Of Measure", "UOM Selection Error");
      cboUOM.requestFocus();
      return false;
    }

    // A new tag (ID 0) needs a unit cost; an empty field reads as null, while zero is accepted.
    if (tag.getTagID() == 0 && txtCost.getMoney() == null) {
      setInvalidStepReason("You must specify the unit cost, even if it is zero.");
      return false;
    }

    // Ask permission if they changed a quantity on-hand for a configurable part
    if (!qty.equals(tag.getQuantity()) && partFpo.isConfigurable()) {
      String msg = "You have elected to change the quantity of a configurable part. This is not advisable since it circumvents the normal manufacturing process. Proceed anyway?";
      // Any answer other than Yes, including closing the dialog, blocks the step.
      int result = UtilGui.showConfirmDialog(msg, "Quantity Changed", JOptionPane.YES_NO_OPTION);
      if (result != JOptionPane.YES_OPTION) {
        setInvalidStepReason("Change the quantity back to the original value.");
        return false;
      }
    }

    // Make sure the unit cost is not negative
    if (txtCost.getMoney() != null && txtCost.getMoney().isNegative()) {
      setInvalidStepReason("The cost per unit cannot be negative.");
      txtCost.requestFocus();
      return false;
    }
    return true;
  }

  public void showHelp() {
  }

  /**
   * Copies the form into AdjustData; it runs on both Next and Back, so entries survive moving
   * backward.
   */
  private void getData() {
    AdjustData adjData = invLogic.getAdjustData();
    PartFPO partFPO = adjData.getPart();
    Tag tag = adjData.getTag();
    Quantity qty = getQuantity();
    adjData.setQty(qty);
    adjData.setNote(txtNote.getText());
    Date actionDate = cboActionDate.getDate();
    adjData.setDate(actionDate);
    // A tag with no ID yet takes the action date as its creation date.
    if (tag.getTagID() < 1) {
      tag.setDateCreated(actionDate);
    }
    // Customer and class are set only for positive IDs, so an empty selection leaves the
    // AdjustData values as they were.
    if (cboCustomer.getSelectedCustomerID() > 0) {
      adjData.setCustomerID(cboCustomer.getSelectedCustomerID());
    }
    if (cboQBClass.getSelectedID() > 0) {
      adjData.setQbClassID(cboQBClass.getSelectedID());
    }
    // Unit cost is recorded only for a new tag or one holding zero quantity, converted from the
    // selected UOM to a cost per unit of the part's UOM.
    if (partFPO != null && (tag.getTagID() == 0 || tag.getQuantity().equals(0))) {
      Money unitCost = txtCost.getMoney();
      unitCost = uomAdjust(unitCost);
      adjData.setUnitCost(unitCost);
    }

  }

  public void onNext() {
    getData();
  }

  public void onBack() {
    getData();
  }

  /**
   * Needs the part already in AdjustData: it limits the combo to UOMs with a conversion to the
   * part's UOM and selects that UOM. The combo's change listener is what runs updateOnSelection
   * and sets the conversion pair.
   */
  public void initUOM() {
    int uomID = invLogic.getAdjustData().getPart().getUomId();
    fbFilterUOM.setConversionUOMID(uomID);
    cboUOM.setSelectedIDFireChange(uomID);
  }

  @Override
  public void onShow() {
    AdjustData adjData = invLogic.getAdjustData();
    Tag tag = adjData.getTag();
    // Starts from the tag's quantity in the part's UOM, while the label uses the code of whichever
    // UOM the combo currently holds.
    curQuantity = tag.getQuantity();
    uomCurQuantity = curQuantity;
    UOMFPO uomFPO = cboUOM.getSelectedData().getUom();
    txtQtyCurrent.setText(uomCurQuantity.toString() + " " + uomFPO.getCode());
    // The field gets a clone rather than the tag's own Quantity object.
    Quantity newQty = curQuantity.clone();
    txtQty.setQuantity(newQty);
    txtNote.setText(adjData.getNote());
    hideShowControls();
    updateUnitCost();
    txtQty.requestFocus();
    // These lines run after hideShowControls, so the cost fields end up visible only when the
    // adjustment is not a cycle count.
    lblCost.setVisible( !adjData.isCycle());
    txtCost.setVisible( !adjData.isCycle());
  }

  private void cboUOMStateChanged() {
    updateOnSelection();
  }

  /**
   * Shows the cost fields only for a new tag (ID 0), matching the unit-cost check in isStepValid.
   */
  private void hideShowControls() {
    AdjustData adjData = invLogic.getAdjustData();
    boolean visible = adjData.getTag().getTagID() == 0;
    lblCost.setVisible(visible);
    txtCost.setVisible(visible);
  }

  /**
   * Labels sit in column 0 and inputs in columns 1 and 2; the spacer in column 3, row 7, is in the
   * only weighted row and column and takes all extra space.
   */
  private void initComponents() // GEN-BEGIN:initComponents
  {
    JLabel lblQtyCurrent = new JLabel();
    txtQtyCurrent = new JLabel();
    JLabel lblQty = new JLabel();
    txtQty = new FBTextFieldQuantity();
    cboUOM = new FBComboBox<UOMRowData>();
    lblCost = new JLabel();
    txtCost = new FBTextFieldMoney(true);
    JLabel lblNote = new JLabel();
    txtNote = new FBTextField();
    JLabel lblCustomer = new JLabel();
    cboCustomer = new PPStringCustomerID();
    lblQBClass = new JLabel();
    cboQBClass = new PPStringQBClassID();
    JLabel lblActionDate = new JLabel();
    cboActionDate = new FBDateComboBox();
    JPanel pnlSpacer = new JPanel();

    setBorder(new EmptyBorder(5, 5, 5, 5));
    setName("this");
    setLayout(new GridBagLayout());
    ((GridBagLayout)getLayout()).columnWidths = new int[] { 0, 155, 105, 0 };
    ((GridBagLayout)getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };
    ((GridBagLayout)getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
    lblQtyCurrent.setText("Current quantity:");
    lblQtyCurrent.setName("lblQtyCurrent");
    add(lblQtyCurrent, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
    txtQtyCurrent.setText("0");
    txtQtyCurrent.setName("txtQtyCurrent");
    add(txtQtyCurrent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
    lblQty.setText("New quantity:");
    lblQty.setName("lblQty");
    add(lblQty, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 5, 5), 0, 0));
    txtQty.setToolTipText("Enter the new quantity");
    txtQty.setName("txtQty");
    add(txtQty, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 5, 5), 0, 0));
    cboUOM.setName("cboUOM");
    // Each selection change recomputes the conversion, the current-quantity label and the cost.
    cboUOM.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        QtyStep.this.cboUOMStateChanged();
      }
    });
    add(cboUOM, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 5, 5), 0, 0));
    lblCost.setText("Cost per unit:");
    lblCost.setName("lblCost");
    add(lblCost, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 5, 5), 0, 0));
    txtCost.setToolTipText("How much each unit cost.");
    txtCost.setName("txtCost");
    add(txtCost, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 5, 5), 0, 0));
    lblNote.setText("Note:");
    lblNote.setName("lblNote");
    add(lblNote, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 5, 5), 0, 0));
    txtNote.setMaxCharacters(100);
    txtNote.setName("txtNote");
    add(txtNote, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 5, 5), 0, 0));
    lblCustomer.setText("Customer/Job:");
    lblCustomer.setName("lblCustomer");
    add(lblCustomer, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
    cboCustomer.setName("cboCustomer");
    add(cboCustomer, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
    lblQBClass.setText("QB Class:");
    lblQBClass.setName("lblQBClass");
    add(lblQBClass, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
    cboQBClass.setName("cboQBClass");
    add(cboQBClass, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
    lblActionDate.setText("Date:");
    lblActionDate.setName("lblActionDate");
    add(lblActionDate, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
    cboActionDate.setTimeDisplayed(true);
    cboActionDate.setName("cboActionDate");
    add(cboActionDate, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
    pnlSpacer.setName("pnlSpacer");
    pnlSpacer.setLayout(new FlowLayout());
    add(pnlSpacer, new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  } // GEN-END:initComponents

}
