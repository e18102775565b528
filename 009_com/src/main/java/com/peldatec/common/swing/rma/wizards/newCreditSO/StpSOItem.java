/*
 * Builds the sales order lines that credit one RMA item, and optionally cross ship a replacement,
 * as a single wizard step. On construction the step looks for the RMA item's link to its original
 * sales order item. If it finds one, it asks the server for that item, fills the read-only fields,
 * and uses the unit price as the default credit. The restocking fee defaults are read from JVM
 * system properties. Each time the wizard validates the step, saveData rebuilds soItemList from
 * scratch and updates the cross ship state on the RMA item. getSOItems should therefore be read
 * only after isStepValid has returned true.
 */
package com.peldatec.common.swing.rma.wizards.newCreditSO;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.swing.rma.panels.PnlRestockingFee;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.common.tables.so.SORecord;
import com.peldatec.common.tables.soitem.SOItemRecord;
import com.peldatec.common.tables.uom.UOMRecord;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.ui.MoneyFormattedTextField;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.orders.SalesOrderItem;
import com.dortevia.fbo.product.Product;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.RMAItemTypeConst;
import com.jdc.components.wizard.WizardStep;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Wizard step for one RMA item; the constructor does all loading, so the server is contacted while
 * the step is being built, not when it is shown.
 */
public class StpSOItem
        extends WizardStep {

  /** The EVWare application manager */
  private EVEManager eveManager;

  /** The RMA item being crossshipped */
  private RMAItem rmaItem;

  /** The array of SalesOrderItems */
  private ArrayList<SalesOrderItem> soItemList = new ArrayList<SalesOrderItem>();

  /**
   * These three records are fetched in init only when a link to the original sales order item
   * exists; otherwise they stay null, and saveData falls back to the "ea" UOM code when uomRecord
   * is null.
   */
  private SOItemRecord soItemRecord;
  private SORecord soRecord;
  private UOMRecord uomRecord;

  /**
   * Taxability of every generated line, derived in init: with an SO link it is the SO item's
   * taxable flag AND the customer flag; without a link it comes from the product when the customer
   * is taxable, and otherwise stays false.
   */
  private boolean isTaxable;
  /**
   * Kept separately so init can combine it with the SO item's own taxable flag.
   */
  private boolean isCustomerTaxable;

  private JLabel lblSONum;
  private JTextField txtSONum;
  private JLabel lblRMAType;
  private JTextField txtRMAType;
  private JLabel lblDateFulfilled;
  private JTextField txtDateFulfilled;
  private JLabel lblProduct;
  private JTextField txtProduct;
  private JLabel lblCredit;
  private MoneyFormattedTextField txtCredit;
  private PnlRestockingFee pnlRestock;
  private JCheckBox chkCrossShip;
  private JLabel lblSubstitution;
  private PPStringProductNum pnlSubstitution;
  private JLabel lblPrice;
  private MoneyFormattedTextField txtPrice;
  private JLabel lblSpacer;

  /**
   * Constructor
   *
   * @param eveManager the <CODE>EVEManager</CODE>
   * @param rmaItem the rma item being cross shipped
   * @param isCustomerTaxable true if the customer is taxable
   */
  public StpSOItem(EVEManager eveManager, RMAItem rmaItem,
                   boolean isCustomerTaxable) {
    this.eveManager = eveManager;
    this.rmaItem = rmaItem;
    this.isCustomerTaxable = isCustomerTaxable;
    this.isTaxable = isCustomerTaxable;
    // initComponents must run first, because init reads and configures the components it creates.
    initComponents();
    init();
  }

  /** {@inheritDoc} */
  @Override
  public String getStepContentTitle() {
    return "SO Item - " + this.rmaItem.getProductNum();
  }

  /** {@inheritDoc} */
  @Override
  public String getStepTitle() {
    return "Sales Order Item";
  }

  /** {@inheritDoc} */
  @Override
  public String getStepInstructions() {
    return "Verify the Sales Order Item information.";
  }

  /** {@inheritDoc} */
  @Override
  public boolean isStepValid() {
    // Validation has side effects: each call rebuilds the line list and may update the RMA item's
    // cross ship and substitution data.
    return saveData();
  }

  /**
   * {@inheritDoc}
   * <p/>
   * Sets the focus to the credit amount field.
   */
  @Override
  public void onShow() {
    this.txtCredit.requestFocus();
  }

  /** Initializes the step data and fields. */
  private void init() {
    //hide general substitution fields
    this.lblSubstitution.setVisible(false);
    this.pnlSubstitution.setVisible(false);
    this.lblPrice.setVisible(false);
    this.txtPrice.setVisible(false);
    // Only CREDIT and SUBSTITUTION are handled; any other type keeps the substitution fields
    // hidden and the checkbox shown, so a cross ship reuses the original product and credit
    // amount.
    switch (this.rmaItem.getRMAType()) {
      case CREDIT:
        // Hiding the checkbox for CREDIT stops saveData() from adding a cross ship line, because
        // saveData() also checks isVisible(). The RMA item is then not marked cross shipped.
        this.chkCrossShip.setVisible(false);
        break;

      case SUBSTITUTION:
        this.lblSubstitution.setVisible(true);
        this.pnlSubstitution.setVisible(true);
        this.lblPrice.setVisible(true);
        this.txtPrice.setVisible(true);
        // The product panel is initialised before setSelectedID so that the preselected
        // substitution is applied to a ready panel.
        this.pnlSubstitution.init((JFrame) this.eveManager.getbaseFrame(), this.eveManager, false);
        this.pnlSubstitution.setSelectedID(this.rmaItem.getProductSubstitutionID());
        break;
    }
    this.txtProduct.setText(this.rmaItem.getProductNum());
    this.txtRMAType.setText(this.rmaItem.getRMAType().getName());
    // Zero means no original sales order item was found; the loop keeps the first link whose
    // description, order type and target table all match.
    int soItemID = 0;
    for (RMAItemLink itemLink : this.rmaItem.getRMALinksList()) {
      if (itemLink.getDescription().equals("Original Sales Order") &&
          itemLink.getOrderType().equals("SO") &&
          (itemLink.getToTable() == SOItemRecord.RECORD_TYPE)) {
        soItemID = itemLink.getToRecord();
        break;
      }
    }
    if (soItemID != 0) {
      //get item info
      EVEvent request = this.eveManager.createRequest("RMA", "getSOItem");
      request.add("soItemID", soItemID);
      // Blocks until the server answers; the response is expected to hold the SO item, its sales
      // order and its UOM record.
      EVEvent response = this.eveManager.sendAndWait(request);
      this.soItemRecord = (SOItemRecord) response.getObject("soItemRecord");
      this.soRecord = (SORecord) response.getObject("soRecord");
      this.uomRecord = (UOMRecord) response.getObject("uomRecord");
      this.txtSONum.setText(this.soRecord.getNum());
      this.txtDateFulfilled.setText(Util.format(this.soItemRecord.getDateLastFulfillment()));
      Money unitPrice = this.soItemRecord.getUnitPrice();
      // The SO item may have been sold in a different UOM from the one on the RMA item, so its
      // unit price is restated in the RMA item's UOM before it is used as the credit.
      if (this.uomRecord.getID() != this.rmaItem.getUOM().getUOMID()) {
        //convert the sales order unit price to the RMA item's UOM
        unitPrice = UOMUtil.convertMoney(this.eveManager, unitPrice,
                                         this.uomRecord.getID(),
                                         this.rmaItem.getUOM().getUOMID());
      }
      this.isTaxable = this.soItemRecord.isTaxableFlag() && isCustomerTaxable;
      // The unit price is shown as entered here; it becomes negative only when the credit field
      // loses focus (see txtCreditFocusLost).
      this.txtCredit.setMoney(unitPrice);
      // txtPrice is visible only for SUBSTITUTION items, because of the switch above, so only they
      // get a default substitution price.
      if (this.txtPrice.isVisible()) {
        this.txtPrice.setMoney(unitPrice);
      }
    }
    else {
      // Without an original sales order item there is no price to copy, so the user must enter the
      // credit amount.
      this.txtCredit.setMoney(Money.moneyZero);
      if (this.txtPrice.isVisible()) {
        this.txtPrice.setMoney(Money.moneyZero);
      }
      if (isCustomerTaxable) {
        //customer is taxable
        //use setting in product definition
        EVEvent request = this.eveManager.createRequest("Product", "getProduct");
        request.add("ID", this.rmaItem.getProductID());
        EVEvent response = this.eveManager.sendAndWait(request);
        Product product = (Product) response.getObject("Product");
        this.isTaxable = product.isTaxable();
      }
    }
    // Boolean.getBoolean returns true only when the system property "CrossShip" equals "true",
    // ignoring case. setSelected does not fire an ActionEvent, so the handler is called directly
    // to sync the enabled state.
    this.chkCrossShip.setSelected(Boolean.getBoolean("CrossShip"));
    chkCrossShipActionPerformed();
    this.pnlRestock.setDescription(System.getProperty("Fee Desc"));
    // When the property is absent, the defaults "0.0" and "0" give no fee; a non-numeric
    // percentage value makes parseDouble throw and construction fail.
    this.pnlRestock.setPercentage(Double.parseDouble(System.getProperty("Fee Percentage", "0.0")));
    this.pnlRestock.setFlatRate(new Money(System.getProperty("Fee Amount", "0")));
    // The panel gets the credit as it stands now, which may still be positive; it is sent again
    // after each focus loss on the credit field.
    this.pnlRestock.setReturnCredit(this.txtCredit.getMoney());
    // Only the exact value "Flat Rate" selects the flat rate; a null or any other value falls back
    // to percentage.
    String feeType = System.getProperty("Fee Type");
    if (feeType != null && feeType.equals("Flat Rate")) {
      this.pnlRestock.setFlatRateSelected();
    }
    else {
      this.pnlRestock.setPercentageSelected();
    }
  }

  /**
   * Saves the step data. Requires valid data.
   *
   * @return true if the data was successfully saved, false otherwise.
   */
  private boolean saveData() {
    // The list is cleared first so that validating again, for example after going back and forward
    // in the wizard, does not add duplicate lines.
    this.soItemList.clear();
    //add entry for return credit
    SalesOrderItem soItem = FBObjectFactory.createSalesOrderItem();
    soItem.setProductNumber(this.rmaItem.getProductNum());
    soItem.setUOMCode(this.rmaItem.getUOM().getCode());
    soItem.setProductPrice(this.txtCredit.getMoney());
    soItem.setQuantity(this.rmaItem.getQuantity());
    soItem.setItemType(20);
    soItem.setNewItemFlag(true);
    soItem.setTaxable(this.isTaxable);
    soItem.setNote(this.rmaItem.getNote());
    this.soItemList.add(soItem);
    //check for restocking fee
    soItem = FBObjectFactory.createSalesOrderItem();
    soItem.setDescription(this.pnlRestock.getDescription());
    soItem.setUOMCode(this.rmaItem.getUOM().getCode());
    soItem.setQuantity(this.rmaItem.getQuantity());
    soItem.setItemType(11);
    soItem.setNewItemFlag(true);
    soItem.setTaxable(this.isTaxable);
    // The percentage branch is checked first, so when both modes report a value the percentage
    // amount wins; if neither branch runs, the price stays unset and the null check below skips
    // the line.
    if (this.pnlRestock.isPercentageSelected() &&
        !this.pnlRestock.getAmount().equals(0)) {
      soItem.setProductPrice(this.pnlRestock.getAmount());
    }
    else if (this.pnlRestock.isFlatRateSelected() &&
             !this.pnlRestock.getFlatRate().equals(0)) {
      soItem.setProductPrice(this.pnlRestock.getFlatRate());
    }
    if (soItem.getProductPrice() != null &&
        !soItem.getProductPrice().equals(0)) {
      // A fee line needs a description. Returning here leaves the credit line already in the list,
      // but isStepValid reports failure, so the wizard does not move on.
      if (this.pnlRestock.getDescription().trim().length() < 1) {
        //description required
        setInvalidStepReason("Enter a description for the line item.",
                             this.pnlRestock.getDescriptionField());
        return false;
      }
      this.soItemList.add(soItem);
    }
    // Recorded with the visibility check, so a CREDIT item is never marked cross shipped.
    this.rmaItem.setCrossShipped(this.chkCrossShip.isSelected() && this.chkCrossShip.isVisible());
    if (this.chkCrossShip.isSelected() && this.chkCrossShip.isVisible()) {
      //add cross ship entry
      soItem = FBObjectFactory.createSalesOrderItem();
      // A substitution cross ship needs a selected product (ID of at least 1). Its price comes
      // from the substitution price field, and the choice is written back onto the RMA item.
      if (this.rmaItem.getRMAType() == RMAItemTypeConst.SUBSTITUTION) {
        if (this.pnlSubstitution.getSelectedID() < 1) {
          setInvalidStepReason("A substitution product must be selected to cross ship.",
                               this.pnlSubstitution);
          return false;
        }
        soItem.setProductNumber(this.pnlSubstitution.getText());
        soItem.setProductPrice(this.txtPrice.getMoney().abs());
        this.rmaItem.setProductSubstitution(this.pnlSubstitution.getText());
        this.rmaItem.setProductSubstitutionID(this.pnlSubstitution.getSelectedID());
      }
      else {
        soItem.setProductNumber(this.rmaItem.getProductNum());
        // Taking abs() turns the negative credit into a positive charge for the replacement; for
        // example, a credit of -15.00 gives a cross ship price of 15.00.
        soItem.setProductPrice(this.txtCredit.getMoney().abs());
      }
      // Unlike the credit line, which uses the RMA item's UOM, the cross ship line uses the
      // original sales order item's UOM code when one was loaded.
      if (this.uomRecord != null) {
        soItem.setUOMCode(this.uomRecord.getCode());
      }
      else {
        soItem.setUOMCode("ea");
      }
      soItem.setQuantity(this.rmaItem.getQuantity());
      soItem.setItemType(10);
      soItem.setNewItemFlag(true);
      soItem.setTaxable(this.isTaxable);
      this.soItemList.add(soItem);
    }
    return true;
  }

  /**
   * Returns the array of <CODE>SalesOrderItem</CODE>s.
   *
   * @return the array of <CODE>SalesOrderItem</CODE>s.
   */
  public ArrayList<SalesOrderItem> getSOItems() {
    // Returns the live list rather than a copy; its contents are replaced on every call to
    // saveData.
    return this.soItemList;
  }

  /**
   * Returns the <CODE>RMAItem</CODE>.
   *
   * @return the <CODE>RMAItem</CODE>.
   */
  public RMAItem getRMAItem() {
    return rmaItem;
  }

  /**
   * Executed when the cross ship replacement product checkbox is selected or
   * deselected.
   */
  private void chkCrossShipActionPerformed() {
    // This only enables or disables the substitution fields; whether they are visible was decided
    // once in init from the RMA type.
    boolean isChecked = this.chkCrossShip.isSelected();
    this.lblSubstitution.setEnabled(isChecked);
    this.pnlSubstitution.setEnabled(isChecked);
    this.lblPrice.setEnabled(isChecked);
    this.txtPrice.setEnabled(isChecked);
  }

  /**
   * Executed when the credit amount field loses focus.
   * <p/>
   * Sets the restocking fee panel's return credit amount.
   */
  private void txtCreditFocusLost() {
    //linked field - set as negative
    if (this.txtCredit.getMoney().isPositive()) {
      this.txtCredit.setMoney(this.txtCredit.getMoney().negate());
    }
    this.pnlRestock.setReturnCredit(this.txtCredit.getMoney());
  }

  /**
   * Lays the components out on a four-column GridBag grid: rows 0 to 2 hold the order fields, row
   * 3 the full-width restocking panel, rows 4 and 5 the substitution fields, row 6 the checkbox
   * and row 7 a spacer.
   */
  private void initComponents() {
    this.lblSONum = new JLabel();
    this.txtSONum = new JTextField();
    this.lblRMAType = new JLabel();
    this.txtRMAType = new JTextField();
    this.lblDateFulfilled = new JLabel();
    this.txtDateFulfilled = new JTextField();
    this.lblProduct = new JLabel();
    this.txtProduct = new JTextField();
    this.lblCredit = new JLabel();
    this.txtCredit = new MoneyFormattedTextField();
    this.pnlRestock = new PnlRestockingFee();
    this.chkCrossShip = new JCheckBox();
    this.lblSubstitution = new JLabel();
    this.pnlSubstitution = new PPStringProductNum();
    this.lblPrice = new JLabel();
    this.txtPrice = new MoneyFormattedTextField();
    this.lblSpacer = new JLabel();

    //======== this ========
    setName("this");
    setLayout(new GridBagLayout());

    //---- lblSONum ----
    this.lblSONum.setText("Original SO Num:");
    this.lblSONum.setName("lblSONum");
    add(this.lblSONum, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST, GridBagConstraints.NONE,
                                              new Insets(10, 6, 0, 0), 0, 0));

    //---- txtSONum ----
    this.txtSONum.setEditable(false);
    this.txtSONum.setName("RMACreditSOSONumtxt");
    this.txtSONum.setPreferredSize(new Dimension(150, 21));
    add(this.txtSONum, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                              GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                              new Insets(10, 5, 0, 6), 0, 0));

    //---- lblRMAType ----
    this.lblRMAType.setText("RMA Type:");
    this.lblRMAType.setName("lblRMAType");
    add(this.lblRMAType, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                new Insets(10, 10, 0, 0), 0, 0));

    //---- txtRMAType ----
    this.txtRMAType.setEditable(false);
    this.txtRMAType.setName("RMACreditSORMATypetxt");
    this.txtRMAType.setPreferredSize(new Dimension(90, 21));
    add(this.txtRMAType, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                new Insets(10, 5, 0, 6), 0, 0));

    //---- lblDateFulfilled ----
    this.lblDateFulfilled.setText("Date Fulfilled:");
    this.lblDateFulfilled.setName("lblDateFulfilled");
    add(this.lblDateFulfilled, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                      new Insets(6, 10, 0, 0), 0, 0));

    //---- txtDateFulfilled ----
    this.txtDateFulfilled.setEditable(false);
    this.txtDateFulfilled.setName("RMACreditSODateFulfilledtxt");
    this.txtDateFulfilled.setPreferredSize(new Dimension(75, 21));
    add(this.txtDateFulfilled, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                      new Insets(6, 5, 0, 6), 0, 0));

    //---- lblProduct ----
    this.lblProduct.setText("Product:");
    this.lblProduct.setName("lblProduct");
    add(this.lblProduct, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                new Insets(6, 6, 0, 0), 0, 0));

    //---- txtProduct ----
    this.txtProduct.setEditable(false);
    this.txtProduct.setName("RMACreditSOProducttxt");
    this.txtProduct.setPreferredSize(new Dimension(150, 21));
    add(this.txtProduct, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                new Insets(6, 5, 0, 6), 0, 0));

    //---- lblCredit ----
    this.lblCredit.setText("Return Credit:");
    this.lblCredit.setName("lblCredit");
    add(this.lblCredit, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                                               new Insets(6, 6, 0, 0), 0, 0));

    //---- txtCredit ----
    this.txtCredit.setName("RMACreditSOCredittxt");
    this.txtCredit.setPreferredSize(new Dimension(150, 21));
    // The sign rule and the restocking update run only on focus loss, so a value set through code
    // does not trigger them.
    this.txtCredit.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        txtCreditFocusLost();
      }
    });
    add(this.txtCredit, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                               new Insets(6, 5, 0, 6), 0, 0));

    //======== pnlRestock ========
    {
      this.pnlRestock.setBorder(new TitledBorder(null, "Restocking Fee", TitledBorder.LEADING, TitledBorder.TOP));
      this.pnlRestock.setName("RMACreditSORestockpnl");
    }
    add(this.pnlRestock, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0,
                                                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 0, 0), 0, 0));

    //---- chkCrossShip ----
    this.chkCrossShip.setText("Cross Ship Replacement Product");
    this.chkCrossShip.setBorder(BorderFactory.createEmptyBorder());
    this.chkCrossShip.setMargin(new Insets(0, 0, 0, 0));
    this.chkCrossShip.setName("RMACreditSOCrossShipchk");
    // Fires only on user interaction, which is why init calls the handler itself after
    // preselecting the box.
    this.chkCrossShip.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        chkCrossShipActionPerformed();
      }
    });
    // Grid row 6 places the checkbox below the substitution rows, even though it is added before
    // them; screen position comes from the constraints, not from the order of the add calls.
    add(this.chkCrossShip, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0,
                                                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                  new Insets(6, 6, 0, 0), 0, 0));

    //---- lblSubstitution ----
    this.lblSubstitution.setText("Substitution Product:");
    this.lblSubstitution.setName("lblSubstitution");
    add(this.lblSubstitution, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(6, 6, 0, 0), 0, 0));

    //======== pnlSubstitution ========
    {
      this.pnlSubstitution.setName("pnlSubstitution");
    }
    add(this.pnlSubstitution, new GridBagConstraints(1, 4, 2, 1, 1.0, 0.0,
                                                     GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                     new Insets(6, 5, 0, 6), 0, 0));

    //---- lblPrice ----
    this.lblPrice.setText("Substitution Price:");
    this.lblPrice.setName("lblPrice");
    add(this.lblPrice, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST, GridBagConstraints.NONE,
                                              new Insets(6, 6, 0, 0), 0, 0));

    //---- txtPrice ----
    this.txtPrice.setName("RMACreditSOPricetxt");
    this.txtPrice.setPreferredSize(new Dimension(150, 21));
    add(this.txtPrice, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
                                              GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                              new Insets(6, 5, 0, 6), 0, 0));

    //---- lblSpacer ----
    this.lblSpacer.setName("lblSpacer");
    // The spacer's weight of 1.0 in both directions takes up any spare space, which keeps the
    // other components packed at the top left.
    add(this.lblSpacer, new GridBagConstraints(0, 7, 4, 1, 1.0, 1.0,
                                               GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                               new Insets(0, 0, 0, 0), 0, 0));
  }
}
