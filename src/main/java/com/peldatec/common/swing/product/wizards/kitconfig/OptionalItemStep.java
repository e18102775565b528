/*
 * A wizard step that lets the user pick one option of an optional kit line from a table, set a
 * per-kit quantity, and see the price adjustment that choice causes. The constructor builds the
 * Swing components, sets whether the adjustment field can be edited from the user's price-override
 * right, and fills the table, limits and note from the kit item. Every table or quantity event
 * calls updatePrice, which recomputes the adjustment through getPriceAdjustments. When isStepValid
 * passes, it writes product, type, UOM, quantity and kit adjustment into the given SOItem and
 * records whether the item is to be added; the children list for child wizards is cleared when the
 * quantity is not above zero.
 */
package com.peldatec.common.swing.product.wizards.kitconfig;

import com.peldatec.client.common.EVEManagerUtil;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.ui.PrintableEditorPane;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.fbo.product.KitOption;
import com.dortevia.fbo.product.Product;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.sdk.constants.KitItemTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.jdc.components.JTable2;
import com.jdc.components.wizard.WizardStep;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ListSelectionModel;

/**
 * Wizard Step for configuring a kit item which is of optional type.
 *
 *
 */
public class OptionalItemStep extends WizardStep implements WithChildrenStep {

  /**
   * Kit line being configured; it supplies the options, quantity limits, UOM, note, item type and
   * the default option used in pricing.
   */
  protected KitItem kitItem;

  /**
   * Sales order item filled in by isStepValid; the same instance is handed back by getSOItem.
   */
  private SOItem soItem;

  /**
   * Multiplier applied to the per-kit quantity when isStepValid sets the item quantity.
   */
  private Quantity qty;

  private String kitName;

  /**
   * When false, the price column and adjustment panel are hidden and setPriceAdjustment writes
   * zero instead of the field's amount.
   */
  private boolean allowAdjustment;

  /**
   * When true and the chosen product is not a kit, the item type is the opposite of the kit line's
   * type: credit return becomes sale, any other type becomes credit return.
   */
  private boolean changeType;

  /**
   * Set only by isStepValid and read by addItem, so it stays false until the step has been
   * validated once.
   */
  private boolean addedSOItem;

  /* Stores the children SOItem instances returned by child wizards */

  private ArrayList<Object> children = new ArrayList<>();

  private javax.swing.JPanel pnlNote;

  private javax.swing.JLabel lblNotes;

  private javax.swing.JScrollPane noteScrollPane;

  private PrintableEditorPane txtNote;

  private IconTitleBorderPanel pnlItem;

  private javax.swing.JScrollPane jScrollPane1;

  /**
   * Each row holds the KitOption as its fifth element, past the named columns; updatePrice and
   * isStepValid read it back at index 4.
   */
  protected com.jdc.components.JTable2 tblItems;

  private IconTitleBorderPanel pnlQuantity;

  private javax.swing.JLabel lblQuantity;

  /**
   * Per-kit quantity; editable only for variable-optional kit lines.
   */
  protected com.dortevia.gui.textfield.FBTextFieldQuantity txtQuantity;

  private com.dortevia.gui.textfield.FBLabel txtUOM;

  private javax.swing.JPanel pnlMinMax;

  private javax.swing.JLabel lblQtyMin;

  private javax.swing.JLabel lblQtyMinValue;

  private javax.swing.JLabel lblQtyDefault;

  private javax.swing.JLabel lblQtyDefaultValue;

  private javax.swing.JLabel lblQtyMax;

  private javax.swing.JLabel lblQtyMaxValue;

  private javax.swing.JPanel pnlPriceAdjustments;

  private javax.swing.JLabel lblPriceAdjustments;

  /**
   * Shows the total per-kit adjustment; setPriceAdjustment writes whatever it holds, so a manual
   * edit counts until the next updatePrice overwrites it.
   */
  protected com.dortevia.gui.textfield.FBTextFieldMoney txtPriceAdjustments;

  public OptionalItemStep(KitItem kitItem, SOItem soItem, Quantity qty, String kitName, boolean allowAdjustment, boolean changeType) {
    this.kitItem = kitItem;
    this.soItem = soItem;
    this.qty = qty;
    this.kitName = kitName;
    this.allowAdjustment = allowAdjustment;
    this.changeType = changeType;
    // Components must exist before the two calls below, since both dereference them.
    initComponents();
    // Runs after initComponents, which makes the field non-editable, so the user's right decides
    // the final state.
    setPriceAdjustmentEditable();
    //*** Set the column widths based upon if we are going to show the price
    //    adjustment per option column as well as set the table to the provided option list
    populatePanel();
  }

  protected void setPriceAdjustmentEditable() {
    boolean priceOverrideAccess;
    // The right is read once, when the step is built, not each time it is shown.
    priceOverrideAccess = EVEManagerUtil.getEveManager().getUserCredentials().hasRight("Sales Order-PriceOverride");
    this.txtPriceAdjustments.setEnabled(priceOverrideAccess);
    this.txtPriceAdjustments.setEditable(priceOverrideAccess);
  }

  protected void populatePanel() {
    lblQtyMinValue.setText(kitItem.getQtyMin().toString());
    lblQtyDefaultValue.setText(kitItem.getQtyDefault().toString());
    lblQtyMaxValue.setText(kitItem.getQtyMax().toString());
    // This value is only a starting point; updatePrice below replaces it whenever a row ends up
    // selected.
    txtPriceAdjustments.setMoney(kitItem.getQtyPriceAdjustment());
    txtQuantity.setQuantity(kitItem.getQtyDefault());
    txtUOM.setText(kitItem.getUOM().getCode());

    tblItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    ArrayList<Object[]> tableData = new ArrayList<>();
    Object[] data;
    // If no option is flagged default, row 0 is selected; if several are, the last one flagged
    // wins.
    int defaultIndex = 0;
    ArrayList<KitOption> kitOptionList = kitItem.getKitOptionList();
    for (int i = 0; i < kitOptionList.size(); i++) {
      KitOption kitOption = kitOptionList.get(i);
      Product product = kitOption.getProduct();
      data = new Object[]{product.getNumber(), product.getDescription(), kitOption.isDefault(), kitOption.getPriceAdjustment(), kitOption};
      tableData.add(data);
      if (kitOption.isDefault()) {
        defaultIndex = i;
      }
    }
    tblItems.setTableData(tableData);
    tblItems.setSelectedRow(defaultIndex);

    // A note made only of whitespace counts as empty and hides the note panel.
    if (kitItem.getNote().trim().length() > 0) {
      pnlNote.setVisible(true);
      this.txtNote.setText(kitItem.getNote());
    }
    else {
      pnlNote.setVisible(false);
    }

    // Only variable-optional lines let the user change the quantity and show min/default/max; for
    // other types the quantity stays at the kit default.
    boolean isVariable = kitItem.getKitItemType() == KitItemTypeConst.VARIABLE_OPTIONAL;

    txtQuantity.setEditable(isVariable);
    pnlMinMax.setVisible(isVariable);

    // Called before the columns are set up; this works because the price is computed from the
    // row's data array by index, not from table columns.
    updatePrice();

    if (allowAdjustment) {
      tblItems.setColumnNames(new String[]{"Number", "Description", "Default", "Unit Price"});

      tblItems.setColumnTypes(new Class[]{String.class, String.class, Boolean.class, Money.class});
      // Relative column widths, so the description column takes most of the table width.
      int[] widthPerc = {50, 250, 10, 20};
      tblItems.setTableColWidthsToFit(widthPerc);
    }
    else {
      tblItems.setColumnNames(new String[]{"Number", "Description", "Default"});

      tblItems.setColumnTypes(new Class[]{String.class, String.class, Boolean.class});
      int[] widthPerc = {50, 250, 10};
      tblItems.setTableColWidthsToFit(widthPerc);
    }
    pnlPriceAdjustments.setVisible(allowAdjustment);
  }

  public String getStepContentTitle() {
    return kitItem.getDescription();
  }

  public String getStepTitle() {
    return kitName + " - Select the " + kitItem.getDescription() + " for this item.";
  }

  public String getStepInstructions() {
    return "Select the " + kitItem.getDescription() + " for this item.";
  }

  /**
   * Checks the quantity first; only when every check passes is the SOItem written, so a failed
   * check leaves the item as it was.
   */
  public boolean isStepValid() {
    Quantity selectedQty = txtQuantity.getQuantity();

    switch (kitItem.getKitItemType()) {
      // No break here: variable-optional lines check min and max, then fall through to the
      // optional checks too. With min 1 and max 5, typing 6 fails the max check.
      case VARIABLE_OPTIONAL:
        if (selectedQty.lessThan(kitItem.getQtyMin())) {
          setInvalidStepReason("The quantity cannot be less than the minimum quantity.", txtQuantity);
          return false;
        }

        if (selectedQty.greaterThan(kitItem.getQtyMax())) {
          setInvalidStepReason("The quantity cannot be greater than the maximum quantity.", txtQuantity);
          return false;
        }

      case OPTIONAL:
        if (selectedQty.lessThan(0)) {
          setInvalidStepReason("The quantity cannot be a negative number.", txtQuantity);
          return false;
        }

        // With a whole-number UOM, a quantity such as 2.5 is refused.
        if (kitItem.getUOM().isIntegral() && !selectedQty.isIntegral()) {
          setInvalidStepReason("The UOM requires the quantity to be a whole number.", txtQuantity);
          return false;
        }

        if (tblItems.getSelectedRowCount() < 1) {
          setInvalidStepReason("An optional item must be selected.", tblItems);
          return false;
        }
        break;
    }

    // Kit item types other than the two above skip every check and reach this point directly.
    KitOption kitOption = (KitOption) tblItems.getSelectedRowData().getData()[4];
    // The product is set together with the order's customer ID, taken through the item's sales
    // order.
    soItem.setProductID(kitOption.getProduct().getID(), soItem.getSO().getSoFpo().getCustomerId());
    // A kit product always makes the item a kit, whatever changeType says.
    if (kitOption.getProduct().isKit()) {
      soItem.setTypeID(SOItemTypeConst.KIT.getId());
    }
    else if (changeType)
      if (kitItem.getSOItemTypeID() == SOItemTypeConst.CREDIT_RETURN.getId())
        soItem.setTypeID(SOItemTypeConst.SALE.getId());
      else
        soItem.setTypeID(SOItemTypeConst.CREDIT_RETURN.getId());
    else {
      soItem.setTypeID(kitItem.getSOItemTypeID());
    }
    soItem.setUomId(kitItem.getUOM().getUomId());
    // Per-kit quantity times the multiplier: 2 per kit with a multiplier of 3 gives 6.
    soItem.setQuantity(selectedQty.multiply(qty));

    // Must run after the type is set, because setPriceAdjustment negates the amount for credit
    // returns.
    setPriceAdjustment();

    // A quantity of zero validates but marks the item as not to be added.
    addedSOItem = selectedQty.greaterThan(0);

    // With nothing added, children gathered from a child wizard are dropped; this clears the list
    // object currently held, so a list passed to setChildren is emptied too.
    if (!addedSOItem) {
      children.clear();
    }

    return true;
  }


  /**
   * Writes the kit adjustment from the field, with its sign matched to the item type; with a
   * credit return type 5.00 is stored as -5.00.
   */
  protected void setPriceAdjustment() {
    if (allowAdjustment) {
      Money totalAdjustment = txtPriceAdjustments.getMoney();
      if (soItem.getType() == SOItemTypeConst.CREDIT_RETURN) {
        totalAdjustment = totalAdjustment.negate();
      }
      soItem.setKitAdjustAmount(totalAdjustment);
    }
    else {
      soItem.setKitAdjustAmount(Money.moneyZero);
    }
  }

  /**
   * Each time the step shows, Finish is disabled, the table gets focus and the item's MO items are
   * reset to a new empty list.
   */
  public void onShow() {
    super.onShow();
    setFinishButtonEnabled(false);
    tblItems.requestFocus();
    soItem.setMoItems(new ArrayList<>());
  }

  /**
   * With no row selected the adjustment field keeps its current value.
   */
  protected void updatePrice() {
    if (tblItems.getSelectedRowCount() < 1) {
      return;
    }

    KitOption kitOption = (KitOption) tblItems.getSelectedRowData().getData()[4];
    Money adjPrice = getPriceAdjustments(kitOption);

    txtPriceAdjustments.setMoney(adjPrice);
  }

  /**
   * Returns the per-kit change against the default selection. For the default option it is its
   * adjustment times the quantity change: adjustment 2.00, default qty 3, typed 5 gives 2.00 x 2 =
   * 4.00. For another option the default's full adjustment is taken off and the chosen one's
   * added: default 1.00 x 2 = 2.00 removed, chosen 3.00 x 2 = 6.00 added, result 4.00.
   */
  protected Money getPriceAdjustments(KitOption kitOption) {
    Money adjPrice = Money.moneyZero;
    if (kitOption.isDefault()) {
      Quantity difference = txtQuantity.getQuantity().subtract(kitItem.getQtyDefault());
      adjPrice = kitOption.getPriceAdjustment().multiply(difference);
    }
    else {
      // Depends on the kit line reporting a default option whenever a non-default option is
      // chosen.
      KitOption defaultKitOption = kitItem.getDefaultKitOption();
      adjPrice = adjPrice.subtract(defaultKitOption.getPriceAdjustment().multiply(kitItem.getQtyDefault()));
      adjPrice = adjPrice.add(kitOption.getPriceAdjustment().multiply(txtQuantity.getQuantity()));
    }
    return adjPrice;
  }

  /**
   * Getter method for the pre-configured SOItem instance.
   *
   * @return pre-configured SOItem
   */
  public SOItem getSOItem() {
    // Returns the same instance given to the constructor, as changed by the last successful
    // isStepValid.
    return soItem;
  }

  /**
   * Returns true if an SOItem should be added, based upon the user's selection.
   *
   * @return true when an SOItem should be added
   */
  public boolean addItem() {
    // False until isStepValid passes with a quantity above zero.
    return addedSOItem;
  }

  /**
   * These handlers only recompute the price: quantity changes arrive by key release, focus loss
   * and action events, and table changes by mouse release, key release and action events.
   */
  private void txtQuantityKeyReleased() {
    updatePrice();
  }

  private void tblItemsMouseReleased() {
    updatePrice();
  }

  private void tblItemsKeyReleased() {
    updatePrice();
  }

  private void txtQuantityFocusLost() {
    updatePrice();
  }

  private void txtQuantityActionPerformed() {
    updatePrice();
  }

  private void tblItemsActionPerformed() {
    updatePrice();
  }

  /**
   * Getter method for the previously created children instances list.  Null or an empty list will be
   * returned if this step did not have a child wizard following it.
   *
   * @return List containing the child wizard(s) returned SOItem instances
   */
  public ArrayList<Object> getChildren() {
    // Returns the list held now, which starts as an empty list and may be replaced by setChildren.
    return this.children;
  }

  /**
   * Method used to set the children SOItem instances
   *
   * @param children List of children SOItem instances
   */
  public void setChildren(ArrayList<Object> children) {
    // Keeps the given list itself, so later changes by either side are shared.
    this.children = children;
  }

  /**
   * Lays the step out as four rows in one column: note, option table, quantity and price
   * adjustment. The table row has full vertical weight and the note row 0.3, so those two share
   * any extra height.
   */
  private void initComponents() {
    pnlNote = new javax.swing.JPanel();
    lblNotes = new javax.swing.JLabel();
    noteScrollPane = new javax.swing.JScrollPane();
    txtNote = new PrintableEditorPane();
    pnlItem = new IconTitleBorderPanel();
    jScrollPane1 = new javax.swing.JScrollPane();
    tblItems = new JTable2();
    pnlQuantity = new IconTitleBorderPanel();
    lblQuantity = new javax.swing.JLabel();
    txtQuantity = new FBTextFieldQuantity();
    txtUOM = new FBLabel();
    pnlMinMax = new javax.swing.JPanel();
    lblQtyMin = new javax.swing.JLabel();
    lblQtyMinValue = new javax.swing.JLabel();
    lblQtyDefault = new javax.swing.JLabel();
    lblQtyDefaultValue = new javax.swing.JLabel();
    lblQtyMax = new javax.swing.JLabel();
    lblQtyMaxValue = new javax.swing.JLabel();
    pnlPriceAdjustments = new javax.swing.JPanel();
    lblPriceAdjustments = new javax.swing.JLabel();
    txtPriceAdjustments = new FBTextFieldMoney();

    setName("this"); // NOI18N
    setLayout(new java.awt.GridBagLayout());

    pnlNote.setName("pnlNote"); // NOI18N
    pnlNote.setLayout(new java.awt.GridBagLayout());

    lblNotes.setText("Note:");
    lblNotes.setName("lblNotes"); // NOI18N
    pnlNote.add(lblNotes, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(2, 0, 0, 0), 0, 0));

    noteScrollPane.setName("noteScrollPane"); // NOI18N
    txtNote.setEditable(false);
    txtNote.setName("txtNote");
    noteScrollPane.setViewportView(txtNote);

    pnlNote.add(noteScrollPane, new java.awt.GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 6, 0, 6), 0, 0));

    // Row 0 holds the note panel, which populatePanel hides when the kit line has no note.
    add(pnlNote, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 0.3, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 0, 0, 0), 0, 0));

    pnlItem.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "1. Select an Item", javax.swing.border.TitledBorder.TRAILING, javax.swing.border.TitledBorder.TOP));
    pnlItem.setTitle("1. Select an item");
    pnlItem.setType(IconTitleBorderPanel.IconConst.Items);
    pnlItem.setName("pnlItem"); // NOI18N
    pnlItem.setLayout(new BorderLayout());

    jScrollPane1.setName("jScrollPane1"); // NOI18N

    tblItems.setName("tblItems"); // NOI18N
    // The table reports selection changes through action, mouse and key events, and each one leads
    // to updatePrice.
    tblItems.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        tblItemsActionPerformed();
      }
    });
    tblItems.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        tblItemsMouseReleased();
      }
    });
    tblItems.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        tblItemsKeyReleased();
      }
    });

    jScrollPane1.setViewportView(tblItems);

    pnlItem.add(jScrollPane1, BorderLayout.CENTER);

    // Row 1 gets the largest vertical weight, so the option list grows with the window.
    add(pnlItem, new java.awt.GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 0, 0, 0), 0, 0));

    pnlQuantity.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "2. Quantity to Use", javax.swing.border.TitledBorder.TRAILING, javax.swing.border.TitledBorder.TOP));
    pnlQuantity.setTitle("2. Quantity to use per kit");
    pnlQuantity.setType(IconTitleBorderPanel.IconConst.Quantity);
    pnlQuantity.setName("pnlQuantity"); // NOI18N
    pnlQuantity.setLayout(new java.awt.GridBagLayout());
    ((GridBagLayout) pnlQuantity.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0};

    lblQuantity.setText("Quantity:");
    lblQuantity.setName("lblQuantity"); // NOI18N
    pnlQuantity.add(lblQuantity, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

    txtQuantity.setMinimumSize(new java.awt.Dimension(100, 19));
    txtQuantity.setName("txtQuantity"); // NOI18N
    txtQuantity.setPreferredSize(new java.awt.Dimension(100, 19));
    // Three listeners so the adjustment follows typing, pressing Enter and leaving the field.
    txtQuantity.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        txtQuantityActionPerformed();
      }
    });
    txtQuantity.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        txtQuantityFocusLost();
      }
    });
    txtQuantity.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        txtQuantityKeyReleased();
      }
    });

    pnlQuantity.add(txtQuantity, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 5), 0, 0));

    txtUOM.setName("txtUOM"); // NOI18N
    pnlQuantity.add(txtUOM, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 5, 0), 0, 0));

    pnlMinMax.setName("pnlMinMax"); // NOI18N
    pnlMinMax.setLayout(new java.awt.GridBagLayout());
    ((GridBagLayout) pnlMinMax.getLayout()).columnWidths = new int[]{0, 40, 0, 40, 0, 40, 0};
    ((GridBagLayout) pnlMinMax.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};

    lblQtyMin.setText("Min:");
    lblQtyMin.setName("lblQtyMin"); // NOI18N
    pnlMinMax.add(lblQtyMin, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    lblQtyMinValue.setText("0");
    lblQtyMinValue.setName("lblQtyMinValue"); // NOI18N
    pnlMinMax.add(lblQtyMinValue, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    lblQtyDefault.setText("Default:");
    lblQtyDefault.setName("lblQtyDefault"); // NOI18N
    pnlMinMax.add(lblQtyDefault, new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    lblQtyDefaultValue.setText("0");
    lblQtyDefaultValue.setName("lblQtyDefaultValue"); // NOI18N
    pnlMinMax.add(lblQtyDefaultValue, new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    lblQtyMax.setText("Max:");
    lblQtyMax.setName("lblQtyMax"); // NOI18N
    pnlMinMax.add(lblQtyMax, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    lblQtyMaxValue.setText("0");
    lblQtyMaxValue.setName("lblQtyMaxValue"); // NOI18N
    pnlMinMax.add(lblQtyMaxValue, new java.awt.GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    // Spans all three quantity columns under the field; populatePanel shows it only for
    // variable-optional lines.
    pnlQuantity.add(pnlMinMax, new java.awt.GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    add(pnlQuantity, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 0, 0, 0), 0, 0));

    pnlPriceAdjustments.setName("pnlPriceAdjustments"); // NOI18N
    pnlPriceAdjustments.setLayout(new java.awt.GridBagLayout());
    ((GridBagLayout) pnlPriceAdjustments.getLayout()).columnWeights = new double[]{0.0, 1.0};

    lblPriceAdjustments.setText("Total Item Price Adjustments per kit:");
    lblPriceAdjustments.setName("lblPriceAdjustments"); // NOI18N
    pnlPriceAdjustments.add(lblPriceAdjustments, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 5), 0, 0));

    // Starts read-only; the constructor then enables it from the user's price-override right.
    txtPriceAdjustments.setEditable(false);
    txtPriceAdjustments.setName("txtPriceAdjustments"); // NOI18N
    pnlPriceAdjustments.add(txtPriceAdjustments, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));

    // Bottom row; populatePanel hides it when adjustments are not allowed.
    add(pnlPriceAdjustments, new java.awt.GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(6, 0, 6, 0), 0, 0));
  }
}
