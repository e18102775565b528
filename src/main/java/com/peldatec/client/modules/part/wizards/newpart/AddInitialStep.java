/*
 * Offers the new-part wizard step that can record a starting stock amount for the part being
 * created. Two radio buttons choose between no inventory and inventory, and the second one enables
 * fields for location, quantity, unit of measure, unit cost, adjustment account and date. onShow
 * fills in defaults and loads the account list each time the step appears. isStepValid checks the
 * inputs and, when they pass, writes tag, quantity, value and adjustment account into the shared
 * NewPartHelper, while getSummary renders the same choices as text.
 */
package com.peldatec.client.modules.part.wizards.newpart;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.accounting.filters.AccountFilter;
import com.peldatec.client.modules.accounting.filters.AccountRowData;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.client.modules.uom.UOMRowData;
import com.peldatec.client.modules.uom.filters.FBFilterUOM;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilResourceBundle;
import com.jdc.components.wizard.WizardStep;
import com.jdc.util.ComponentController;

import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;

@SuppressWarnings("unused")
public class AddInitialStep extends WizardStep implements Summarizable
{
	/**
	 * Shared wizard state: this step reads the part's UOM id and serialized flag from it and
	 * writes the in-stock flag, quantity, value and tag data into it.
	 */
	private NewPartHelper helper;
	private EVEManager manager;
  /**
   * Created in the constructor and reused by onShow, which registers the account combo with it on
   * every show.
   */
  private ComponentController componentController = null;
	/**
	 * Kept as a field so refreshUOMList can retarget the same filter object the UOM combo was
	 * given.
	 */
	private FBFilterUOM uomFilter;
  /**
   * Source of every user-visible string in the summary, titles and validation messages.
   */
  private UtilResourceBundle resourceBundle;

	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel locaitonLabel;
	private FBComboBox<LocationFBRowData> cboLocation;
	private javax.swing.JLabel qtyLabel;
	private com.dortevia.gui.textfield.FBTextFieldQuantity qtyFormattedTextField;
	private javax.swing.JLabel UOMLabel;
	private javax.swing.JLabel adjustmentAccountLabel;
	private FBComboBox<AccountRowData> adjustmentAccountFBCB;
	private com.dortevia.gui.textfield.FBTextFieldMoney costFormattedTextField;
	private FBComboBox<UOMRowData> cboUOM;
	private javax.swing.JLabel costLabel;
	private javax.swing.JLabel lblDate;
	private FBDateComboBox calTagDate;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JRadioButton noInventoryRadio;
	private javax.swing.JRadioButton inventoryRadio;

	/**
	 * initComponents must run first because the lines after it configure the combos and fields it
	 * creates. The UOM list is narrowed by refreshUOMList at the end, using whatever UOM the part
	 * already has at construction time.
	 */
	public AddInitialStep(EVEManager manager, NewPartHelper helper)
	{
		initComponents();
    resourceBundle = new UtilResourceBundle();
		this.helper = helper;
		this.manager = manager;

		cboLocation.setFilter(new LocationFilter(false, false, false, true, -1), LocationFBRowData.getSettings());

		uomFilter = new FBFilterUOM();
		cboUOM.setFilter(uomFilter, UOMRowData.getSettings());

		componentController = new ComponentController();
		// Quantity and cost fields are handed to the controller, and UOM combo actions are
		// forwarded to it as well.
		componentController.registerComponent(qtyFormattedTextField, false, true);
		componentController.registerComponent(costFormattedTextField, false, true);
		cboUOM.addActionListener(componentController);
    // Defaults the tag date to the current date so an untouched field counts as today in
    // isStepValid.
    calTagDate.setDate(new Date());
		refreshUOMList();
	}

  /**
   * Produces one line per field, each prefixed with a localized label, or a single line when no
   * inventory is chosen. The selected location, UOM and account rows are dereferenced directly, so
   * the method relies on those selections being present, which isStepValid demands before the step
   * is accepted.
   */
  @Override
  public String getSummary()
  {
    StringBuilder s = new StringBuilder();

    if (noInventoryRadio.isSelected()) {
      s.append(resourceBundle.getString("no.initial.inventory.added.n"));
    } else {
      s.append(resourceBundle.getString("location")).append(
          cboLocation.getSelectedData().getLocationSearch().getName()).append("\n");
      s.append(resourceBundle.getString("quantity")).append(qtyFormattedTextField.getQuantity()).append("\n");
      s.append(resourceBundle.getString("uom")).append(cboUOM.getSelectedData().getUom().getName()).append("\n");
      s.append(resourceBundle.getString("unit.cost")).append(costFormattedTextField.getMoney()).append("\n");
      s.append(resourceBundle.getString("adjustment.account")).append(adjustmentAccountFBCB.getSelectedData().getValue()).append("\n");
      // Uses the date combo's own format so the summary shows the date the way the user saw it.
      s.append(resourceBundle.getString("date")).append(calTagDate.getDateModel().getDateFormat().format(calTagDate.getDate())).append("\n");
    }

    return s.toString();
  }

	/**
	 * Does nothing when the part has no UOM yet (id zero or negative), leaving the filter and the
	 * selection as they were. Otherwise the filter receives the part's UOM id as its conversion id
	 * and that UOM is preselected, so the quantity starts out in the part's own unit.
	 */
	public void refreshUOMList()
	{
		int uomId = helper.getPart().getUomId();

		if (uomId > 0) {
			uomFilter.setConversionUOMID(uomId);
			cboUOM.setSelectedID(uomId);
		}
	}

  @Override
  public String getStepContentTitle()
  {
    return resourceBundle.getString("add.initial.inventory");
  }

  @Override
  public String getStepInstructions()
  {
    return resourceBundle.getString("if.you.would.like.to.set.initial.inventory...");
  }

  @Override
  public String getStepTitle()
  {
    return resourceBundle.getString("add.initial.inventory");
  }

	/**
	 * Switches every input and its label together; called from onShow and from the inventory
	 * radio's item listener so the fields follow the radio choice.
	 */
	private void enableControls(boolean enabled)
	{
		cboLocation.setEnabled(enabled);
		locaitonLabel.setEnabled(enabled);
		qtyFormattedTextField.setEnabled(enabled);

		qtyLabel.setEnabled(enabled);
		cboUOM.setEnabled(enabled);
		UOMLabel.setEnabled(enabled);

		costFormattedTextField.setEnabled(enabled);
		costLabel.setEnabled(enabled);

		adjustmentAccountFBCB.setEnabled(enabled);
		adjustmentAccountLabel.setEnabled(enabled);

    calTagDate.setEnabled(enabled);
    lblDate.setEnabled(enabled);
	}

	/**
	 * Collects every message into one string rather than stopping at the first error, so the user
	 * sees all problems at once; focus ends on the last failing field checked. The in-stock flag
	 * is written before any check, so choosing no inventory still sets it to false in the helper.
	 */
	@Override
  public boolean isStepValid()
	{
		StringBuilder errorMessage = new StringBuilder();
		helper.setInStock(inventoryRadio.isSelected());

		// With no inventory chosen, nothing else is validated or written.
		if (noInventoryRadio.isSelected()) {
			return true;
		}

		// validate location
		if (cboLocation.getSelectedID() <= 0) {
			errorMessage.append(resourceBundle.getString("please.select.a.location"));
			cboLocation.requestFocusInWindow();
		}

		// validate quantity
		Quantity qty = qtyFormattedTextField.getQuantity();
		// Tracks quantity validity so the UOM test below runs only on a real positive quantity; an
		// empty field or a quantity of 0 fails here.
		boolean isQtyValid = true;
		if (qty == null || qty.lessThanOrEqualTo(0)) {
			errorMessage.append(resourceBundle.getString("quantity.must.be.greater.than.zero"));
			qtyFormattedTextField.requestFocusInWindow();
			isQtyValid = false;
		}

		// validate (quantity, UOM) combination
		UOMQuantity qtyUOM = null;
		// An id of zero or less counts as no UOM here, as in the location check above.
		if (cboUOM.getSelectedID() <= 0) {
			errorMessage.append(resourceBundle.getString("you.must.select.a.valid.unit.of.measure"));
			cboUOM.requestFocusInWindow();
		} else {
		  // qtyUOM is built only on this path. If either the UOM or the quantity check failed, an
		  // error was already appended, so the method returns before qtyUOM is read further down
		  // and it is never used there as null.
		  if(isQtyValid) {
  			UOM uom = UOMUtil.getUOM(cboUOM.getSelectedID());
  			qtyUOM = new UOMQuantityImpl(qty, uom);

  			try {
  				// Lets the UOM layer reject quantities it does not allow for the chosen unit; its
  				// message is added to the others unchanged.
  				UOMUtil.testQuantityWithUOM(qtyUOM);
  			} catch (FbiException e) {
  				errorMessage.append(e.getMessage());
  				qtyFormattedTextField.requestFocusInWindow();
  			}
		  }
		}

		// validate cost
		Money unitCost = costFormattedTextField.getMoney();
		// unitCost falls back to zero for the value computed at the end; the field itself is
		// checked separately just below.
		if (unitCost == null) {
			unitCost = Money.moneyZero;
		}

		// An empty cost field is reset to zero on screen and still reported, so the user sees the
		// zero before continuing; the next attempt then passes with a cost of zero.
		if (costFormattedTextField.getMoney() == null) {
			costFormattedTextField.setMoney(Money.moneyZero);
			errorMessage.append(resourceBundle.getString("please.enter.a.valid.cost"));
			costFormattedTextField.requestFocusInWindow();
		} else if (costFormattedTextField.getMoney().isNegative()) {
			errorMessage.append(resourceBundle.getString("the.cost.per.unit.cannot.be.negative"));
			costFormattedTextField.requestFocusInWindow();
		}

    // An account selection is required, just like location and UOM.
    if (adjustmentAccountFBCB.getSelectedData() == null) {
      errorMessage.append(resourceBundle.getString("you.must.select.a.valid.account"));
      adjustmentAccountFBCB.requestFocusInWindow();
    }

    // The part's adjustment account is set only when the user picked an account other than the
    // system inventory adjustment account; when the default stays selected, the part's setting is
    // left untouched.
    if (adjustmentAccountFBCB.getSelectedID() != SystemPropertyConst.ACCOUNT_INVENTORY_ADJUSTMENT_ID.getInteger(0)) {
      helper.getPart().setAdjustmentAccountId(adjustmentAccountFBCB.getSelectedID());
    }

		// if there are errors, show them and stop
		if (!Util.isEmpty(errorMessage)) {
			setInvalidStepReason(errorMessage.toString());
			return false;
		}

    Date tagDate = calTagDate.getDate();

    // An empty date, or one equal to today's midnight, becomes the current moment so a tag dated
    // today keeps a time of day; any other chosen date is stored exactly as given.
    if (tagDate == null || (tagDate.getTime() == Util.getTodayNoTime().getTime())) {
      helper.getTag().setDateCreated(new Date());
    } else {
      helper.getTag().setDateCreated(tagDate);
    }

		// The tag copies the part's serialized flag so both agree.
		helper.getTag().setSerializedFlag(helper.getPart().isSerializedFlag());

		// Only the location id comes from the combo; every other location field comes from
		// setDefaultValues.
		Location location = new LocationImpl();
		location.setDefaultValues();
		location.setLocationID(cboLocation.getSelectedID());
		helper.getTag().setLocation(location);
		// The stored quantity is converted into the part's own UOM, but the value below multiplies
		// unit cost by the quantity as entered in the selected UOM. For example, 4 entered at 2.50
		// each gives a value of 10.00 whichever UOM was chosen.
		helper.setQty(qtyUOM.getQuantity(helper.getPart().getUomId()));
		helper.setValue(unitCost.multiply(qty.doubleValue()));

		return true;
	}

	/**
	 * Runs each time the step is displayed. Blank quantity and cost fields get zero so validation
	 * sees numbers. The account combo receives a fresh filter defaulting to the system inventory
	 * adjustment account and is reselected to it, which replaces any account picked on an earlier
	 * visit.
	 */
	@Override
	public void onShow()
	{
		enableControls(inventoryRadio.isSelected());

		if (Util.isEmpty(qtyFormattedTextField.getText())) {
			qtyFormattedTextField.setQuantity(Quantity.quantityZero);
		}

		if (Util.isEmpty(costFormattedTextField.getText())) {
			costFormattedTextField.setMoney(Money.moneyZero);
		}

	  AccountFilter adjustmentFilter = new AccountFilter();
	  int defaultAccountID = SystemPropertyConst.ACCOUNT_INVENTORY_ADJUSTMENT_ID.getInteger(0);
	  adjustmentFilter.setDefaultAccount(defaultAccountID);
	  adjustmentAccountFBCB.setFilter(adjustmentFilter, AccountRowData.getSettings());
	  adjustmentFilter.setupTable(adjustmentAccountFBCB);
	  componentController.registerComponent(adjustmentAccountFBCB, true, true, true);
	  adjustmentAccountFBCB.setSelectedID(SystemPropertyConst.ACCOUNT_INVENTORY_ADJUSTMENT_ID.getInteger(0));

		// Focus starts on the inventory choice, since every other field depends on it.
		inventoryRadio.requestFocusInWindow();
	}

	/**
	 * Fires on both selection and deselection of the inventory radio, so checking either radio
	 * updates the fields.
	 */
	private void inventoryRadioItemStateChanged()
	{
		enableControls(inventoryRadio.isSelected());
	}

	/**
	 * Builds a two-column grid inside jPanel1, with rows for location, quantity, UOM, cost,
	 * account and date. On the step itself it stacks the no-inventory radio, a separator, the
	 * inventory radio and that panel vertically.
	 */
	private void initComponents()
  {
    final ResourceBundle bundle = ResourceBundle.getBundle("part"); // NOI18N
    java.awt.GridBagConstraints gridBagConstraints;

    jPanel1 = new javax.swing.JPanel();
    locaitonLabel = new javax.swing.JLabel();
    cboLocation = new com.dortevia.gui.combobox.FBComboBox<LocationFBRowData>();
    qtyLabel = new javax.swing.JLabel();
    qtyFormattedTextField = new com.dortevia.gui.textfield.FBTextFieldQuantity();
    UOMLabel = new javax.swing.JLabel();
    adjustmentAccountLabel = new javax.swing.JLabel();
    adjustmentAccountFBCB = new com.dortevia.gui.combobox.FBComboBox<AccountRowData>();
    costFormattedTextField = new com.dortevia.gui.textfield.FBTextFieldMoney(true);
    cboUOM = new com.dortevia.gui.combobox.FBComboBox<UOMRowData>();
    costLabel = new javax.swing.JLabel();
    lblDate = new javax.swing.JLabel();
    calTagDate = new com.dortevia.gui.combobox.FBDateComboBox();
    jSeparator1 = new javax.swing.JSeparator();
    noInventoryRadio = new javax.swing.JRadioButton();
    inventoryRadio = new javax.swing.JRadioButton();

    setName("this"); // NOI18N
    setLayout(new java.awt.GridBagLayout());

    jPanel1.setName("jPanel1"); // NOI18N
    // The column widths set next make the field column at least 158 pixels wide.
    jPanel1.setLayout(new java.awt.GridBagLayout());

    ((java.awt.GridBagLayout)jPanel1.getLayout()).columnWidths = new int[] {0, 158};
    locaitonLabel.setText(bundle.getString("AddInitialStep.locationLabel.text")); // NOI18N
    locaitonLabel.setName("locaitonLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 10, 0, 0);
    jPanel1.add(locaitonLabel, gridBagConstraints);

    cboLocation.setName("jinLocation"); // NOI18N
    // A wider drop-down than the combo itself, so long location names stay readable.
    cboLocation.setDropDownWidth(300);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 0);
    jPanel1.add(cboLocation, gridBagConstraints);

    qtyLabel.setText(bundle.getString("AddInitialStep.qtyLabel.text")); // NOI18N
    qtyLabel.setName("qtyLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 10, 0, 0);
    jPanel1.add(qtyLabel, gridBagConstraints);

    qtyFormattedTextField.setToolTipText(bundle.getString("AddInitialStep.qtyFormattedTextField.toolTipText")); // NOI18N
    qtyFormattedTextField.setName("PartNewInitialQuantitytxt");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 0);
    jPanel1.add(qtyFormattedTextField, gridBagConstraints);

    UOMLabel.setText(bundle.getString("AddInitialStep.UOMLabel.text")); // NOI18N
    UOMLabel.setName("UOMLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 10, 0, 0);
    jPanel1.add(UOMLabel, gridBagConstraints);

    adjustmentAccountLabel.setText(bundle.getString("AddInitialStep.adjustmentAccountLabel.text")); // NOI18N
    adjustmentAccountLabel.setToolTipText(bundle.getString("AddInitialStep.adjustmentAccountLabel.toolTipText")); // NOI18N
    adjustmentAccountLabel.setName("adjustmentAccountLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
    jPanel1.add(adjustmentAccountLabel, gridBagConstraints);

    adjustmentAccountFBCB.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
    adjustmentAccountFBCB.setMinimumSize(new java.awt.Dimension(31, 21));
    adjustmentAccountFBCB.setName("PartNewAdjustmentAccountcbo");
    adjustmentAccountFBCB.setPreferredSize(new java.awt.Dimension(80, 21));
    adjustmentAccountFBCB.setToolTipText(bundle.getString("AddInitialStep.adjustmentAccountFBCB.toolTipText")); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 0);
    jPanel1.add(adjustmentAccountFBCB, gridBagConstraints);

    costFormattedTextField.setToolTipText(bundle.getString("AddInitialStep.costFormattedTextField.toolTipText")); // NOI18N
    costFormattedTextField.setName("PartNewInitialCostPerUnittxt");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 0);
    jPanel1.add(costFormattedTextField, gridBagConstraints);

    cboUOM.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
    cboUOM.setMinimumSize(new java.awt.Dimension(31, 21));
    cboUOM.setName("PartNewInitialUOMcbo");
    cboUOM.setPreferredSize(new java.awt.Dimension(80, 21));
    cboUOM.setToolTipText(bundle.getString("AddInitialStep.cboUOM.toolTipText")); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 0);
    jPanel1.add(cboUOM, gridBagConstraints);

    costLabel.setText(bundle.getString("AddInitialStep.costLabel.text")); // NOI18N
    costLabel.setName("costLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 10, 0, 0);
    jPanel1.add(costLabel, gridBagConstraints);

    lblDate.setText(bundle.getString("AddInitialStep.lblDate.text")); // NOI18N
    lblDate.setName("lblDate"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
    jPanel1.add(lblDate, gridBagConstraints);

    calTagDate.setName("calTagDate"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 0);
    jPanel1.add(calTagDate, gridBagConstraints);

    // The weighty value sends spare vertical space into this row, and the NORTHWEST anchor keeps
    // the radios and fields at the top.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 20, 0, 0);
    add(jPanel1, gridBagConstraints);

    jSeparator1.setBackground(java.awt.Color.gray);
    jSeparator1.setPreferredSize(new java.awt.Dimension(0, 1));
    jSeparator1.setName("jSeparator1"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(2, 10, 0, 0);
    add(jSeparator1, gridBagConstraints);

    // The no-inventory option starts selected, so the fields end up disabled once onShow runs.
    noInventoryRadio.setSelected(true);
    noInventoryRadio.setText(bundle.getString("AddInitialStep.noInventoryRadio.text")); // NOI18N
    noInventoryRadio.setToolTipText(bundle.getString("AddInitialStep.noInventoryRadio.toolTipText")); // NOI18N
    noInventoryRadio.setName("PartNewInitialNoInitialInvrdb");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(2, 10, 0, 0);
    add(noInventoryRadio, gridBagConstraints);

    inventoryRadio.setText(bundle.getString("AddInitialStep.inventoryRadio.text")); // NOI18N
    inventoryRadio.setToolTipText(bundle.getString("AddInitialStep.inventoryRadio.toolTipText")); // NOI18N
    inventoryRadio.setName("PartNewInitialAddInventoryrdb");
    inventoryRadio.addItemListener(new java.awt.event.ItemListener()
    {
      @Override
      public void itemStateChanged(java.awt.event.ItemEvent e)
      {
        inventoryRadioItemStateChanged();
      }
    });
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(2, 10, 0, 0);
    add(inventoryRadio, gridBagConstraints);

    // The group makes the two radios mutually exclusive.
    ButtonGroup buttonGroup1 = new ButtonGroup();
    buttonGroup1.add(noInventoryRadio);
    buttonGroup1.add(inventoryRadio);
}

}
