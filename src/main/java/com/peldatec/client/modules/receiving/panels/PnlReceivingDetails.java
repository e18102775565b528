/*
 * Swing panel that shows one receipt for a purchase, sales or transfer order. It holds an order
 * header, a table of receiving line items with totals, a side toolbar of item actions, and tabs
 * for the selected item's quantities, tracking, shipping data and open sales orders that need its
 * part. A host must call registerController, setEVEManager and setClientModule before any load.
 * loadPO, loadSO or loadTO then fill the header and switch the layout, and loadLineItems fills the
 * table. Selecting a row runs loadSelectedRowData, which first writes the edited fields back into
 * the previous row through saveSelectedRowData and then copies the new row into the fields. The
 * Receive, Reconcile, Fulfill and Void actions filter rows by status, hold and lock, may show a
 * wizard, send a request through the EVE manager, and reload the receipt through the client
 * module.
 */
package com.peldatec.client.modules.receiving.panels;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrier;
import com.peldatec.client.modules.customer.data.CustomerLink;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.location.data.LocationFilter;
import com.peldatec.client.modules.locationgroup.data.LocationGroupLink;
import com.peldatec.client.modules.po.data.POLink;
import com.peldatec.client.modules.receiving.ReceivingModuleClient;
import com.peldatec.client.modules.receiving.data.ReceiveItemRowData;
import com.peldatec.client.modules.rma.data.RMALink;
import com.peldatec.client.modules.so.data.OrdersNeededOnSearchRowData;
import com.peldatec.client.modules.so.data.SOLink;
import com.peldatec.client.modules.to.data.TOLink;
import com.peldatec.client.modules.vendor.data.VendorLink;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.swing.receiving.dialogs.ReceiveTrackingDialog;
import com.peldatec.common.swing.receiving.wizards.VerifyReceivingData.VerifyReceivingDataWizard;
import com.peldatec.common.swing.receiving.wizards.reconcileOrder.ReconcileOrderWizard;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.ReceivingModule;
import com.peldatec.fb.receiving.Receiving;
import com.peldatec.util.DateUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.inventory.XoFpo;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.purchasing.PurchaseOrderFPO;
import com.dortevia.fbdata.receiving.ReceiptFpo;
import com.dortevia.fbdata.sales.OrdersNeededOnSearch;
import com.dortevia.fbdata.sales.SalesOrderFPO;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbdata.shipping.FOBPointFPO;
import com.dortevia.fbo.impl.receiving.ReceivedReceiptImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.rma.RMAItemLink;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbo.tracking.TrackingItem;
import com.dortevia.gui.button.ButtonAction;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUISavable;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLabelMultiRow;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.ResponsibilityConst;
import com.dortevia.sdk.constants.ReceiptItemStatusConst;
import com.dortevia.sdk.constants.ReceiptStatusConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.to.TOStatusConst;
import com.dortevia.util.UtilXML;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardDialog;
import com.jdc.util.ComponentController;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Implements GUISavable by saving and loading the line-item table's column layout under a name
 * suffix, which setTableNameSuffix picks from the order's currency.
 */
@SuppressWarnings( { "JavaDoc", "FieldCanBeLocal" })
public class PnlReceivingDetails extends JPanel implements GUISavable {
  private static final Logger LOGGER = FBLogger.getLogger(PnlReceivingDetails.class);
  private static final String blank = "";
  // Shared reset value that clearInputs writes into the accept and reject fields.
  private static final Quantity zero = new Quantity(0L);
  private JFrame baseFrame;
  // Type id of the selected row's part, or 0 when the row has no part. loadSelectedRowData sets
  // it. enableControls, validateFields and saveSelectedRowData read it to decide whether a
  // receiving location is required.
  private int partTypeID;
  private int orderID;
  private PurchaseOrderFPO poFpo;
  private SalesOrderFPO soFpo;
  // Receipt being shown, set through setReceiptFPO and cleared by clearFields. enableControls
  // treats a null receipt like a fulfilled one and keeps Ref No and Bill Date locked.
  private ReceiptFpo receiptFPO;
  // Id of the loaded receipt. After each successful server action it is passed to the client
  // module to reload the same receipt.
  private int receiptID;
  // Part of the selected row, cached on the row after the first lookup. validateFields checks it
  // for the location rule and verifyData for the UOM conversion rule.
  private PartFPO partFpo;
  // Shared modified-state tracker. clearInputs, setReceiptFPO and loadSelectedRowData read and
  // restore its flag, so it must be registered before any of them runs.
  private ComponentController controller;

  // Receive and bill dates as last loaded or accepted. The date handlers compare the picker value
  // against them so that only a real change prompts or marks the form modified.
  private Date oldReceiveDate;
  private Date oldBillDate;
  private JLabel lblLocation;
  // Starts true so that date events fired while the panel is built or loaded are ignored. The load
  // methods and loadSelectedRowData set it around their programmatic changes.
  private boolean loadingItem = true;
  // Row whose values are shown in the input fields. It is null when no row, several rows or a
  // locked row is selected; saveSelectedRowData then has nothing to write back.
  protected ReceiveItemRowData selectedRow;
  // Lot/date style tracking shared by the stock and reject receipts of the selected row. Each
  // receipt gets its own XML copy in saveSelectedRowData. The serial numbers for stock and reject
  // are kept apart in the two fields below.
  private Tracking commonTracking;
  private TrackingItem stockSNTracking;
  private TrackingItem rejectSNTracking;
  private int orderTypeID = 0;
  private EVEManager eveManager = null;
  private ClientModule clientModule = null;
  private boolean viewPriceRights = false;
  private boolean reconcileRights = false;
  private boolean fulfillRights = false;
  private boolean receiveRights = false;
  protected FBTableModel<ReceiveItemRowData> mdlLineItems;
  // Row layout returned by ReceiveItemRowData.setupModel; each new ReceiveItemRowData is built
  // with it.
  private ReceiveItemRowData.ReceivingRowDataType rowType;
  // Receipt type, reset to 10 by loadLineItems or set by setReceiptType. enableItemButtons
  // disables Receive, Reconcile or Fulfill for certain values.
  private int typeID;
  private FBTableModel<OrdersNeededOnSearchRowData> tblOrdersModel;
  // Starts as the dollar currency. addCurrency replaces it with the order's currency details, or
  // with null when the order has no currency id.
  private Currency currency;
  // Billed unit cost captured when the row was loaded. saveSelectedRowData writes it back
  // unchanged unless the user typed in the cost field.
  private Money originalItemCost = Money.moneyZero;
  // Set by any key released in the cost field and cleared once saveSelectedRowData has written the
  // typed cost.
  private boolean itemCostChanged;

  private IconTitleBorderPanel mainPOPanel;
  private JPanel pnlOrder;
  private JLabel lblOrderNumTitle;
  protected FBLinkLabel lnkOrderNum;
  private JLabel lblOrderStatusTitle;
  protected JLabel lblOrderStatus;
  private JLabel lblVendorTitle;
  protected FBLinkLabel lnkVendor;
  private JLabel lblDateIssuedTitle;
  protected JLabel lblDateIssued;
  private JLabel lblFOBTitle;
  protected JLabel lblFOB;
  private JLabel lblOrderUserTitle;
  protected JLabel lblOrderUser;
  private IconTitleBorderPanel pnlRMAs;
  private IconTitleBorderPanel pnlLineItems;
  private JPanel jPanel1;
  private JScrollPane scrLineItems;
  private FBTable tblLineItems;
  protected JLabel lblCurrencySubtotal;
  protected JLabel lblCurrencySubtotalAmount;
  protected JLabel lblSubtotal;
  protected JLabel lblSubtotalAmount;
  protected JLabel lblCurrencyTaxTotal;
  protected JLabel lblCurrencyTaxTotalAmount;
  protected JLabel lblTaxTotal;
  protected JLabel lblTaxTotalAmount;
  protected JLabel lblCurrencyBilledTotal;
  protected JLabel lblCurrencyBilledTotalAmount;
  protected JLabel lblBilledTotal;
  protected JLabel lblBilledTotalAmount;
  private FBSideToolbar tbrReceiveItem;
  private FBSideToolbarButton btnItemHold;
  private FBSideToolbarButton btnItemReceive;
  private FBSideToolbarButton btnItemReconcile;
  private FBSideToolbarButton btnItemFulfill;
  private FBSideToolbarButton btnItemVoid;
  private FBTabbedPane receiptTabbedPane;
  private JPanel pnlReceipt;
  private JLabel lblAccept;
  private JLabel lblReject;
  private JLabel lblDeliverTo;
  protected FBTextField txtDeliverTo;
  private JLabel lblTotalReceivedTitle;
  protected FBTextFieldQuantity lblTotalReceived;
  private JLabel lblLocationTitle;
  private JLabel lblRejectResponsible;
  private JLabel lblRejectReason;
  protected JComboBox cboRejectResponsible;
  protected FBTextField txtRejectReason;
  protected FBTextFieldQuantity txtAccept;
  protected FBTextFieldQuantity txtReject;
  private JLabel lblAcceptUOM;
  protected FBComboBox<LocationFBRowData> cboLocation;
  private JLabel lblRejectUOM;
  private JLabel totalUOMLabel;
  private JLabel lblItemCost;
  protected FBTextFieldMoney txtItemCost;
  private JLabel lblRefNo;
  protected FBTextField txtRefNo;
  private JLabel lblCustomer;
  protected PPStringCustomerID cboCustomer;
  private JLabel lblDateBilled;
  protected FBDateComboBox calDateBilled;
  private JLabel lblDateReceived;
  protected FBDateComboBox calDateReceived;
  private JLabel lblDateReconciled;
  protected JTextField txtDateReconciled;
  private JPanel pnlTracking;
  private JLabel lblTracking;
  private JScrollPane scrollPane1;
  protected FBTextArea txtTrackingData;
  private FBSideToolbar tbrReceivingTracking;
  private FBSideToolbarButton btnTrackingDetails;
  private IconTitleBorderPanel pnlShipping;
  private JLabel lblCarrier;
  protected FBComboBox<CarrierRowData> cboCarrier;
  private JLabel lblTrack;
  protected JTextField txtTracking;
  private JLabel lblPackageCount;
  protected JFormattedTextField txtPackageCount;
  private JPanel pnlOrders;
  private JScrollPane scrOrders;
  private FBTable tblOrders;
  private IconTitleBorderPanel pnlNote;
  protected FBLabelMultiRow txtNote;

  // initComponents must run first because every component field is created there. The item buttons
  // start disabled until a row is picked.
  public PnlReceivingDetails() {

    initComponents();

    // disable btns until item is selected
    btnItemHold.setEnabled(false);
    btnItemReceive.setEnabled(false);
    btnItemReconcile.setEnabled(false);
    btnItemFulfill.setEnabled(false);
    btnItemVoid.setEnabled(false);

    currency = Currency.getCurrencyDollar();

    // Setup defaults
    mdlLineItems = new FBTableModel<>(tblLineItems, ReceiveItemRowData.getSettings_Restricted(getOrderTypeID()));
    tblLineItems.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    pnlRMAs.setVisible(false);

    FBTableColumnSettings columnSettings = OrdersNeededOnSearchRowData.getSettings();
    tblOrdersModel = new FBTableModel<>(tblOrders, columnSettings);
    tblOrdersModel.setName(getName());

    String moneyZero = Money.moneyZero.toFullString();
    lblSubtotalAmount.setText(moneyZero);
    lblBilledTotalAmount.setText(moneyZero);
    lblTaxTotalAmount.setText(moneyZero);

    // lblLocation is not created in initComponents, so it is built here and placed in the same
    // grid cell (5, 0) as lnkVendor. Each setupFor method shows one of the two and hides the
    // other.
    if (lblLocation == null) {
      lblLocation = new JLabel(lnkVendor.getText());
      pnlOrder.add(lblLocation, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 0, 4), 0, 0));
    }

    // Binds Ctrl+Shift+H, E, R, F and D to Hold, Reconcile, Receive, Fulfill and Void.
    createBtnItemShortcuts();
  }

  // Tooltips include the accounting module's display name; clearLabels refreshes them on each
  // clear.
  private void setToolTips() {
    lblRefNo.setToolTipText(AccountingModule.getAccountingDisplayName() + " bill reference number.");
    lblDateBilled.setToolTipText(AccountingModule.getAccountingDisplayName() + " bill date.");
  }

  private void createBtnItemShortcuts() {
    ButtonAction.registerCtrlShiftKeyEvent(btnItemHold, KeyEvent.VK_H); // Hold
    ButtonAction.registerCtrlShiftKeyEvent(btnItemReconcile, KeyEvent.VK_E); // Reconcile
    ButtonAction.registerCtrlShiftKeyEvent(btnItemReceive, KeyEvent.VK_R); // Receive
    ButtonAction.registerCtrlShiftKeyEvent(btnItemFulfill, KeyEvent.VK_F); // Fulfill
    ButtonAction.registerCtrlShiftKeyEvent(btnItemVoid, KeyEvent.VK_D); // Delete
  }

  public Currency getCurrency() {
    return currency;
  }

  public void setCurrency(Currency currency) {
    this.currency = currency;
  }

  /**
   * Sets the order type directly, for callers that do not go through one of the setupFor... methods.
   * 
   * @param orderTypeID An OrderTypeConst id.
   * @see OrderTypeConst
   */
  public void setOrderTypeID(int orderTypeID) {
    this.orderTypeID = orderTypeID;
  }

  /**
   * Sets the buffered Purchase Order fpo for currency/tax use.
   * 
   * @param poFpo PO fpo to set
   */
  public void setPoFpo(PurchaseOrderFPO poFpo) {
    this.poFpo = poFpo;
  }

  /**
   * @param soFpo SO fpo to set
   */
  public void setSoFpo(SalesOrderFPO soFpo) {
    this.soFpo = soFpo;
  }

  // The value set here is what saveSelectedRowData stores as billed and landed cost when
  // itemCostChanged is false.
  public void setOriginalItemCost(Money originalItemCost) {
    this.originalItemCost = originalItemCost;
  }

  public boolean isItemCostChanged() {
    return itemCostChanged;
  }

  public void setItemCostChanged(boolean itemCostChanged) {
    this.itemCostChanged = itemCostChanged;
  }

  // The suffix is set before saving so that each currency keeps its own stored column layout.
  public void saveGUISettings() {
    setTableNameSuffix();
    mdlLineItems.saveAlternateGUISettings();
  }

  public void loadGUISettings() {
    setTableNameSuffix();
    mdlLineItems.loadAlternateGUISettings();
  }

  // Example: a PO with currency id 3 gets the currency code as suffix, and a PO with id 0 gets a
  // blank one. For PO and SO it reads poFpo or soFpo, so those must be set before the call. Other
  // order types, including the initial 0, always get the blank suffix.
  protected void setTableNameSuffix() {
    boolean isMCOrder = false;
    if (orderTypeID == OrderTypeConst.PO.getId()) {
      isMCOrder = poFpo.getCurrencyId() > 0;
    } else if (orderTypeID == OrderTypeConst.SO.getId()) {
      isMCOrder = soFpo.getCurrencyId() > 0;
    }

    if (isMCOrder) {
      mdlLineItems.setNameSuffix(currency.getCode());
    } else {
      mdlLineItems.setNameSuffix(blank);
    }

    mdlLineItems.setColumnNamesToChange(ReceiveItemRowData.getColumnsToChange());
  }

  // Registers the editable inputs with the shared controller, whose modified flag the panel saves
  // and restores around programmatic loads. It must run before clearInputs, setReceiptFPO or any
  // load, which dereference controller.
  public void registerController(ComponentController controller) {
    this.controller = controller;
    controller.registerComponent(txtAccept, true, true);
    controller.registerComponent(txtReject, true, true);
    controller.registerComponent(cboRejectResponsible, true);
    controller.registerComponent(txtDeliverTo, true, true);
    controller.registerComponent(txtRejectReason, true, true);
    controller.registerComponent(calDateReceived, true);
    controller.registerComponent(txtDateReconciled, true, true);
    controller.registerComponent(cboCarrier, true);
    controller.registerComponent(txtTracking, true, true);
    controller.registerComponent(txtPackageCount, true, true);
    controller.registerComponent(txtRefNo, true, true);
    controller.registerComponent(cboCustomer.getComboBox(), true, true);
    controller.registerComponent(cboLocation, true);
    controller.registerComponent(txtItemCost, true, true);
  }

  public void setBaseFrame(JFrame baseFrame) {
    this.baseFrame = baseFrame;
  }

  // loadGUISettings runs here with whatever order type is current, so column settings are reloaded
  // later by each setupFor method.
  public void setEVEManager(EVEManager ctrl) {

    eveManager = ctrl;

    loadGUISettings();
    // carrier and location filters
    cboCarrier.setFilter(new FBFilterCarrier(), CarrierRowData.getSettings());
    cboLocation.setFilter(new LocationFilter(false, false, true, true, -1), LocationFBRowData.getSettings());
    cboCustomer.init();

    // Rights are cached once here. enableItemButtons, enableControls and the setupFor methods
    // query the credentials again instead of using these fields.
    viewPriceRights = ctrl.getUserCredentials().hasRight("Receiving-ViewCost");
    reconcileRights = ctrl.getUserCredentials().hasRight("Receiving-Reconcile");
    fulfillRights = ctrl.getUserCredentials().hasRight("Receiving-Fulfillment");
    receiveRights = ctrl.getUserCredentials().hasRight("Receiving-Receive");
    btnItemReconcile.setVisible(reconcileRights);
    btnItemFulfill.setVisible(fulfillRights);
    txtDateReconciled.setVisible(reconcileRights);
    lblDateReconciled.setVisible(reconcileRights);
    // showItemCost and showTotals are both also gated by viewPriceRights, so a user without
    // Receiving-ViewCost never sees cost or totals through this call.
    showItemCost(viewPriceRights);
    showTotals(viewPriceRights);
  }

  public void setClientModule(ClientModule clientModule) {
    this.clientModule = clientModule;
  }

  public ReceiveItemRowData.ReceivingRowDataType getRowType() {
    return rowType;
  }

  public JButton getBtnTrackingDetails() {
    return btnTrackingDetails;
  }

  public void setFulfillRights(boolean fulfillRights) {
    this.fulfillRights = fulfillRights;
  }

  public void setReconcileRights(boolean reconcileRights) {
    this.reconcileRights = reconcileRights;
  }

  public void setReceiveRights(boolean receiveRights) {
    this.receiveRights = receiveRights;
  }

  protected void setViewPriceRights(boolean viewPriceRights) {
    this.viewPriceRights = viewPriceRights;
  }

  // Switches the layout to a purchase order. The model is rebuilt for receipt type 10 before
  // loadGUISettings, so the saved layout is applied to the new columns. setupForPO must run after
  // poFpo is set, because loadGUISettings reads its currency id.
  public void setupForPO() {
    orderTypeID = OrderTypeConst.PO.getId();
    rowType = ReceiveItemRowData.setupModel(mdlLineItems, 10, eveManager.getUserCredentials().hasRight("Receiving-ViewCost"),
        orderTypeID);
    loadGUISettings();
    lblFOBTitle.setVisible(true);
    lblFOB.setVisible(true);
    lblVendorTitle.setText("Vendor:");
    lblOrderUserTitle.setText("Buyer:");
    lblItemCost.setText("Unit Cost:");
    mainPOPanel.setTitle("Purchase Order");
    // Still hidden unless viewPriceRights is true, because showItemCost ANDs both flags.
    showItemCost(true);
    lblRefNo.setVisible(true);
    txtRefNo.setVisible(true);
    lnkVendor.setVisible(true);
    lblLocation.setVisible(false);
    lblDateBilled.setVisible(true);
    calDateBilled.setVisible(true);
    // Shows the reconcile date fields even when setEVEManager hid them for a user without
    // reconcile rights.
    lblDateReconciled.setVisible(true);
    txtDateReconciled.setVisible(true);
    if (viewPriceRights) {
      showTotals(true);
    } else {
      showTotals(false);
    }
    repaint();
  }

  // Switches the layout to a sales order. Bill date, reconcile date and totals are hidden; the
  // cost label reads Unit Price.
  public void setupForSO() {
    orderTypeID = OrderTypeConst.SO.getId();
    rowType = ReceiveItemRowData.setupModel(mdlLineItems, 10, eveManager.getUserCredentials().hasRight("Receiving-ViewCost"),
        orderTypeID);
    loadGUISettings();
    lblFOBTitle.setVisible(true);
    lblFOB.setVisible(true);
    lblVendorTitle.setText("Customer:");
    lblOrderUserTitle.setText("Seller:");
    lblItemCost.setText("Unit Price:");
    mainPOPanel.setTitle("Sales Order");
    showItemCost(true);
    lblRefNo.setVisible(true);
    txtRefNo.setVisible(true);
    lnkVendor.setVisible(true);
    lblLocation.setVisible(false);
    lblDateBilled.setVisible(false);
    calDateBilled.setVisible(false);
    lblDateReconciled.setVisible(false);
    txtDateReconciled.setVisible(false);
    showTotals(false);
    repaint();
  }

  // Switches the layout to a transfer order. The plain location label replaces the vendor link,
  // and FOB, Ref No and item cost are hidden. loadGUISettings takes the blank-suffix path, so
  // neither poFpo nor soFpo is needed.
  public void setupForTO() {
    orderTypeID = OrderTypeConst.TO.getId();
    rowType = ReceiveItemRowData.setupModel(mdlLineItems, 10, eveManager.getUserCredentials().hasRight("Receiving-ViewCost"),
        orderTypeID);
    loadGUISettings();
    lblFOBTitle.setVisible(false);
    lblFOB.setVisible(false);
    lblVendorTitle.setText("To:");
    lblOrderUserTitle.setText("From:");
    mainPOPanel.setTitle("Transfer Order");
    showItemCost(false);
    lblRefNo.setVisible(false);
    txtRefNo.setVisible(false);
    lnkVendor.setVisible(false);
    lblLocation.setVisible(true);
    lblDateBilled.setVisible(false);
    calDateBilled.setVisible(false);
    lblDateReconciled.setVisible(false);
    txtDateReconciled.setVisible(false);
    // Totals are shown here regardless of price rights; updateTotals later sets their visibility
    // from viewPriceRights.
    showTotals(true);
    repaint();
  }

  // Billed Total follows value alone. Currency Billed Total also needs a multi-currency currency,
  // and Subtotal and Tax Total need an international accounting module. The currency subtotal and
  // tax labels need both. Example: international, single currency, value true shows Subtotal, Tax
  // Total and Billed Total and hides every currency label.
  public void showTotals(boolean value) {
    lblBilledTotal.setVisible(value);
    lblBilledTotalAmount.setVisible(value);

    boolean isMultiCurrency = CurrencyModule.isMultiCurrency(currency);
    boolean isInternational = AccountingModule.isInternational();

    lblCurrencyBilledTotal.setVisible(isMultiCurrency && value);
    lblCurrencyBilledTotalAmount.setVisible(isMultiCurrency && value);

    lblSubtotal.setVisible(isInternational && value);
    lblSubtotalAmount.setVisible(isInternational && value);
    lblTaxTotal.setVisible(isInternational && value);
    lblTaxTotal.setEnabled(isInternational && value);
    lblSubtotal.setEnabled(isInternational && value);
    lblSubtotalAmount.setEnabled(isInternational && value);
    lblTaxTotalAmount.setVisible(isInternational && value);
    lblTaxTotalAmount.setEnabled(isInternational && value);

    lblCurrencySubtotalAmount.setVisible(isMultiCurrency && isInternational && value);
    lblCurrencySubtotal.setVisible(isMultiCurrency && isInternational && value);
    lblCurrencyTaxTotalAmount.setVisible(isMultiCurrency && isInternational && value);
    lblCurrencyTaxTotal.setVisible(isMultiCurrency && isInternational && value);
  }

  // Visible only when the caller asks for it and the user holds the view-cost right.
  public void showItemCost(boolean enable) {
    lblItemCost.setVisible(enable && viewPriceRights);
    txtItemCost.setVisible(enable && viewPriceRights);
  }

  // Hides the reject fields rather than disabling them; loadSelectedRowData calls it per order and
  // item type.
  public void enableReject(boolean enable) {
    txtReject.setVisible(enable);
    lblReject.setVisible(enable);
    cboRejectResponsible.setVisible(enable);
    lblRejectResponsible.setVisible(enable);
    txtRejectReason.setVisible(enable);
    lblRejectReason.setVisible(enable);
  }

  // Rebuilds the table from the given items. clearInputs first empties the fields, and typeID is
  // reset to 10. RMA links from all items are gathered into one panel. Totals are recomputed from
  // the new rows.
  public void loadLineItems(ArrayList<ReceiveItem> lineItems) {
    clearInputs();
    typeID = 10;

    ArrayList<ReceiveItemRowData> tableItems = new ArrayList<>();
    HashMap<Integer, RMAItemLink> linksMap = new HashMap<>();

    Date earliestDate = new Date();

    for (ReceiveItem lineItem : lineItems) {
      // Add to map so don't display duplicate links.
      for (Object obj : lineItem.getLinks()) {
        RMAItemLink itemLink = (RMAItemLink) obj;
        linksMap.put(itemLink.getFromRecord(), itemLink);
      }

      ReceiveItemRowData row = new ReceiveItemRowData(lineItem, rowType, currency);

      if (lineItem.getDateReceived() != null && lineItem.getDateReceived().before(earliestDate)) {
        earliestDate = lineItem.getDateReceived();
      }

      if (lineItem.getDateReconciled() != null && lineItem.getDateReconciled().before(earliestDate)) {
        earliestDate = lineItem.getDateReconciled();
      }

      // convert type 1 to type 10
      ArrayList<ReceivedReceipt> receiptList = row.getReceivingReceipts();
      // Only the first receipt of each row is checked, and get(0) requires every row to carry at
      // least one receipt.
      ReceivedReceipt receipt = receiptList.get(0);
      if (receipt.getItemType() == 1) {
        receipt.setItemType(10);
      }
      tableItems.add(row);
    }

    mdlLineItems.setTableData(tableItems);
    selectedRow = null;
    updateTotals();

    loadRMALinks(linksMap);

  }

  public void setReceiptType(int typeID) {
    this.typeID = typeID;
  }

  // Rebuilds the RMA panel from the de-duplicated links, or hides it when there are none.
  private void loadRMALinks(HashMap<Integer, RMAItemLink> linksMap) {
    // Lay out the RMA links, at most 4 per row
    if (linksMap.size() > 0) {
      int x = 0;
      pnlRMAs.setVisible(true);
      // Clearing first keeps repeated loads from stacking old link panels next to the new ones.
      pnlRMAs.removeAll();

      for (Map.Entry<Integer, RMAItemLink> mapItem : linksMap.entrySet()) {
        RMAItemLink rmaLink = mapItem.getValue();
        RMAPanel pnlRMA = new RMAPanel(rmaLink.getOrderType(), rmaLink.getFromRecord(), rmaLink.getOrderNum(), rmaLink.getDescription());

        GridBagConstraints gdc = new GridBagConstraints();
        // x counts placements. Example: the 5th link (x=4) goes to y=1, x=0. The column is x
        // modulo 4, so each group of 4 links continues on the next row.
        int y = x / 4;
        gdc.gridx = x % 4;
        gdc.gridy = y;
        gdc.weightx = 1;
        gdc.weighty = 1;
        gdc.fill = GridBagConstraints.BOTH;
        gdc.anchor = GridBagConstraints.NORTHWEST;

        pnlRMAs.add(pnlRMA, gdc);
        x++;
      }
    } else {
      pnlRMAs.setVisible(false);
    }
  }

  // Loads a purchase order header. poFpo is stored and addCurrency runs before setupForPO, because
  // setupForPO's loadGUISettings reads poFpo's currency id and uses the new currency's code.
  // loadingItem stays true while the bill date is cleared, so calDateBilledActionPerformed ignores
  // the event.
  public void loadPO(PurchaseOrderFPO poFpo) {
    this.poFpo = poFpo;
    setLoadingItem(true);

    orderID = poFpo.getId();

    addCurrency(poFpo.getCurrencyId(), poFpo.getCurrencyRate());

    setupForPO();
    lnkOrderNum.setLink(new POLink(poFpo.getNum(), poFpo.getId(), clientModule));
    lblDateIssued.setText(Util.format(poFpo.getDateIssued(), 2));

    // status
    lblOrderStatus.setText(POStatusConst.getConstant(poFpo.getStatusId()).toString());

    // fob
    lblFOB.setText(((FOBPointFPO) eveManager.getCacheFBData().getData(CacheListTypeConst.FOB_POINT, poFpo.getFobPointId())).getName());

    // buyer
    lblOrderUser.setText(poFpo.getBuyer());

    txtNote.setText(poFpo.getNote());

    // Ref No and Bill Date belong to individual items, so the header fields start empty until a
    // row is selected.
    txtRefNo.setText(blank);
    calDateBilled.setDate(null);

    // No row is selected yet after a header load, so every item action stays off until
    // loadSelectedRowData runs enableItemButtons.
    disableItemControls();
    setLoadingItem(false);
  }

  // Example: currencyId 0 sets currency to null. An id above 0 asks the server for the currency's
  // details and then replaces their rate with the order's own rate, so the totals use the rate
  // stored on the order.
  protected void addCurrency(int currencyId, double currencyRate) {
    if (currencyId > 0) {
      EVEvent request = eveManager.createRequest("Currency", "getCurrencyDetails");

      request.add(KeyConst.ID, currencyId);

      EVEvent response = eveManager.sendAndWait(request);
      currency = (Currency) response.getObject(KeyConst.CURRENCY);
      currency.setRate(currencyRate); // override the rate
    } else {
      currency = null;
    }

    // This is a static field shared by all ReceiveItemRowData instances, so the last loaded
    // order's currency applies to every row built afterwards.
    ReceiveItemRowData.currency = currency;
  }

  // Same sequence as loadPO for a sales order, except that the bill date field is left as is since
  // setupForSO hides it.
  public void loadSO(SalesOrderFPO soFpo) {
    this.soFpo = soFpo;
    setLoadingItem(true);
    orderID = soFpo.getId();


    addCurrency(soFpo.getCurrencyId(), soFpo.getCurrencyRate());

    setupForSO();
    lnkOrderNum.setLink(new SOLink(soFpo.getNum(), soFpo.getId(), clientModule));
    lblDateIssued.setText(Util.format(soFpo.getDateIssued(), 2));

    // status
    lblOrderStatus.setText(SOStatusConst.getConstant(soFpo.getStatusId()).getName());

    // fob
    lblFOB.setText(((FOBPointFPO) eveManager.getCacheFBData().getData(CacheListTypeConst.FOB_POINT, soFpo.getFobPointId())).getName());

    // salesman
    lblOrderUser.setText(soFpo.getSalesman());

    txtNote.setText(soFpo.getNote());

    txtRefNo.setText(blank);

    disableItemControls();
    setLoadingItem(false);
  }

  // Loads a transfer order header. setupForTO runs before loadingItem is raised. addCurrency(0,
  // 1.0) sets the currency to null, so transfer totals are shown without a foreign currency.
  public void loadTO(XoFpo toFPO) {
    setupForTO();
    setLoadingItem(true);

    setOrderID(toFPO.getId());
    addCurrency(0, 1.0);
    lnkOrderNum.setLink(new TOLink(toFPO.getNum(), toFPO.getId(), clientModule));
    lblDateIssued.setText(Util.format(toFPO.getDateIssued(), 2));

    // status
    lblOrderStatus.setText(TOStatusConst.getConstant(toFPO.getStatusId()).getName());

    txtNote.setText(toFPO.getNote());
    disableItemControls();
    setLoadingItem(false);
  }

  // Turns off the five item actions; the side toolbar stays in this state until a row selection
  // enables them again.
  private void disableItemControls() {
    btnItemHold.setEnabled(false);
    btnItemReceive.setEnabled(false);
    btnItemReconcile.setEnabled(false);
    btnItemFulfill.setEnabled(false);
    btnItemVoid.setEnabled(false);
  }

  // when changing row
  public void enableControls(boolean enable) {
    // Accept is editable with either the receive or reconcile right. Reject needs the
    // Receiving-Reject right, checked live. Location is editable only for inventory parts. Cost
    // and customer need reconcile rights. The other shipping and date inputs need receive rights.
    boolean enableReceiving = enable && receiveRights;
    txtAccept.setEnabled(enable && (receiveRights || reconcileRights));
    txtReject.setEnabled(enable && eveManager.getUserCredentials().hasRight("Receiving-Reject"));
    cboCarrier.setEnabled(enableReceiving);
    txtTracking.setEnabled(enableReceiving);
    txtDeliverTo.setEnabled(enableReceiving);
    cboLocation.setEnabled(enableReceiving && partTypeID == PartTypeConst.INVENTORY.getId());
    txtPackageCount.setEnabled(enableReceiving);
    cboRejectResponsible.setEnabled(enableReceiving);
    txtRejectReason.setEnabled(enableReceiving);
    calDateReceived.setEnabled(enableReceiving);
    btnTrackingDetails.setEnabled(enable);
    txtItemCost.setEnabled(enable && reconcileRights);
    cboCustomer.setEnabled(enable && reconcileRights);
    // Fulfilled marks a closed receipt. On a closed receipt the Ref No and Bill Date fields stay
    // locked.
    boolean receiptOpen = receiptFPO != null && receiptFPO.getStatusId() != ReceiptStatusConst.FULFILLED.getId();
    txtRefNo.setEnabled(receiptOpen && (reconcileRights || fulfillRights || receiveRights) && enable);
    calDateBilled.setEnabled(receiptOpen && reconcileRights && enable);
  }

  // when updating current row
  public void enableControls() {
    enableControls(selectedRow); // enable/disable controls based on data
    enableItemButtons();
  }

  // Sales orders are never voidable. For the others it returns true at the first row whose status
  // is 20, 30 or 40, and false for an empty table or when no row matches.
  public boolean canVoid() {
    @SuppressWarnings("SimplifiableIfStatement")
    boolean isVoidable = false;
    if (getOrderTypeID() != OrderTypeConst.SO.getId()) {
      for (ReceiveItemRowData row : mdlLineItems.getTableData()) {
        switch (row.getItemStatus()) {
        case 20:
        case 30:
        case 40:
          isVoidable = true;
          return isVoidable;
        default:
          continue;
        }
      }
    }
    return isVoidable;
  }

  // when clearing the form
  public void clearFields() {
    // Cleared first so that later enableControls calls treat the form as having no open receipt.
    receiptFPO = null;
    clearLabels();
    clearInputs();
    mdlLineItems.clearData();
  }

  // Besides emptying the text, both header links are hidden, and the money labels are reset to the
  // zero amount's full text.
  public void clearLabels() {
    lnkOrderNum.setLink(null);
    lnkVendor.setLink(null);
    lblOrderStatus.setText(blank);
    lblDateIssued.setText(blank);
    lblFOB.setText(blank);
    lblOrderUser.setText(blank);
    lblSubtotalAmount.setText(Money.moneyZero.toFullString());
    lblBilledTotalAmount.setText(Money.moneyZero.toFullString());
    lblCurrencyBilledTotalAmount.setText(Money.moneyZero.toFullString());
    lblTaxTotalAmount.setText(Money.moneyZero.toFullString());
    lnkVendor.setVisible(false);
    lnkOrderNum.setVisible(false);
    txtRefNo.setText(blank);
    calDateBilled.setDate(null);
    setToolTips();
  }

  // Resets every input to its empty value and drops the selected row and the open-orders table.
  // The controller's modified flag is read first and restored last, so clearing never counts as a
  // user edit. Because selectedRow ends null, a following saveSelectedRowData has nothing to write
  // back.
  public void clearInputs() {
    boolean modified = controller.isModified();
    txtAccept.setQuantity(zero);
    txtReject.setQuantity(zero);
    lblTotalReceived.setText(blank);
    txtTracking.setText(blank);
    txtDeliverTo.setText(blank);
    txtPackageCount.setValue(0F);
    cboRejectResponsible.setSelectedIndex(0);
    txtRejectReason.setText(blank);
    calDateReceived.setDate(null);
    txtItemCost.setMoney(Money.moneyZero);
    // The money is set to zero and then the text is blanked. txtItemCostFocusLost turns an empty,
    // null value back into zero.
    txtItemCost.setText(blank);
    originalItemCost = Money.moneyZero;
    cboCustomer.setSelectedCustomerID(-1);
    // 0 means no carrier; saveSelectedRowData stores 0 for any carrier id that is not above 0.
    cboCarrier.setSelectedID(0);
    txtDateReconciled.setText(null);
    txtTrackingData.setText(null);
    // -1 means no location; saveSelectedRowData refuses to save an inventory row while the id is
    // below 0.
    cboLocation.setSelectedID(-1);
    txtRefNo.setText(blank);
    calDateBilled.setDate(null);
    selectedRow = null;
    tblOrdersModel.clearData();
    controller.setModified(modified);
  }

  // Commits any pending text before reading the value. Example: typed text 12 yields 12. If the
  // text does not parse, the error is logged and the last committed value is used. A null value
  // yields 0.
  private int safeIntFTFValue(JFormattedTextField ftf) {
    int value = 0;

    try {
      ftf.commitEdit();
    } catch (ParseException e) {
      LOGGER.log(Level.ERROR, blank, e);
    }
    Number num = (Number) ftf.getValue();
    if (num != null) {
      value = num.intValue();
    }

    return value;
  }

  // assumes controls and current selectedRow are correct
  public boolean validateFields(boolean showMessage) {

    // Recomputes the Total field and its color, and returns whether the current accept and reject
    // entries may be received. Missing amounts are written back as zero first.
    Color defaultTextColor = UIManager.getColor("TextField.foreground");
    boolean valid = true;

    Quantity stock = getStockAmount();
    Quantity reject = getRejectAmount();

    if (stock == null) {
      stock = Quantity.quantityZero;
      txtAccept.setQuantity(stock);
    }

    if (reject == null) {
      reject = Quantity.quantityZero;
      txtReject.setQuantity(reject);
    }

    // Only the accepted amount is compared with the expected quantity. Example: accept 8, reject 3
    // and row quantity 10 passes the over-shipment test because 8 is not above 10, yet Total shows
    // 11.
    Quantity total = stock;

    // check location for inventory parts
    if (partFpo != null && partFpo.getTypeId() == PartTypeConst.INVENTORY.getId()) {
      // A location id below 1 counts as none for an inventory part.
      if (cboLocation.getSelectedID() < 1) {
        if (showMessage) {
          UtilGui.showErrorMessageDialog("You must select a location to receive to.", "Invalid Location");
        }
        valid = false;
      }
    }

    if (stock.isNegative() || reject.isNegative()) {
      valid = false;
      if (showMessage) {
        UtilGui.showErrorMessageDialog("You cannot enter a negative amount to receive.", "Negative Value");
      }
      lblTotalReceived.setForeground(Color.red);
    } else {
      // When messages are shown, the user can confirm an over-shipment and keep the entry valid.
      // Without messages it stays invalid and the total turns red.
      if (total.greaterThan(selectedRow.getQty())) {
        valid = false;
        if (showMessage) {
          int option = UtilGui.showConfirmDialog("You have entered a quantity greater than the amount expected. Are you sure you want to do this?", "Overshipment", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
          if (option == JOptionPane.YES_OPTION) {
            valid = true;
          }
        }

        if (valid) {
          lblTotalReceived.setForeground(defaultTextColor);
        } else {
          lblTotalReceived.setForeground(Color.red);
        }

      } else if (total.isZero()) { // userinput == 0
        valid = false;
        if (showMessage) {
          UtilGui.showErrorMessageDialog("You must enter an amount to receive.", "Zero Total");
        }
        lblTotalReceived.setForeground(defaultTextColor);
      } else {
        lblTotalReceived.setForeground(defaultTextColor);
      }
    }

    // From here on the total includes the rejected amount, for display only.
    total = stock.add(reject);

    lblTotalReceived.setText(String.valueOf(total));

    // Second location check, made only while still valid. It uses the part type id cached in
    // partTypeID and treats ids below 0 as missing.
    if (valid && partTypeID == PartTypeConst.INVENTORY.getId() && cboLocation.getSelectedID() < 0) {
      valid = false;
      if (showMessage) {
        UtilGui.showMessageDialog("Select a receiving location.", "Need Location", JOptionPane.INFORMATION_MESSAGE);
      }
    }

    return valid;
  }

  // The plain label always takes the name, for the transfer-order layout. The link type follows
  // the order type. An unknown type leaves the previous link in place.
  public void setVendor(String objectName, int objectId, int orderType) {
    // Could be location group as well.
    lblLocation.setText(objectName);
    if (orderType == OrderTypeConst.SO.getId()) {
      // Sales Order
      lnkVendor.setLink(new CustomerLink(objectName, objectId, clientModule));
    } else if (orderType == OrderTypeConst.PO.getId()) {
      lnkVendor.setLink(new VendorLink(objectName, objectId, clientModule));
    } else if (orderType == OrderTypeConst.TO.getId()) {
      lnkVendor.setLink(new LocationGroupLink(objectName, objectId, clientModule));
    }
  }

  public void setPOBuyer(String buyer) {
    lblOrderUser.setText(buyer);
  }

  public Quantity getStockAmount() {
    return txtAccept.getQuantity();
  }

  public Quantity getRejectAmount() {
    return txtReject.getQuantity();
  }

  public int getOrderID() {
    return orderID;
  }

  public void setOrderID(int orderID) {
    this.orderID = orderID;
  }

  public int getReceiptID() {
    return receiptID;
  }

  private void btnTrackingDetailsActionPerformed() {
    // Writes the current fields into the row first, without refocus or messages, so the dialog
    // sees the current quantities. The returned validity is ignored.
    saveSelectedRowData(false, false);
    // Tracking can be edited only for items before Received that are not linked to a ship
    // item. Otherwise the dialog opens read-only and its results are ignored.
    boolean enabled = selectedRow.getItemStatus() < ReceiptItemStatusConst.RECEIVED.getId() && selectedRow.getShipItemID() == 0;

    ReceiveTrackingDialog dlgTracking = new ReceiveTrackingDialog(baseFrame, this.selectedRow, enabled, controller, eveManager);
    dlgTracking.setVisible(true);

    if (enabled && dlgTracking.getButtonPressed() == JOptionPane.OK_OPTION) {
      // Tracking is replaced only after OK on an editable dialog. Serial tracking for type 10 is
      // the stock part and type 20 the reject part, matching the receipt item types built in
      // saveSelectedRowData.
      commonTracking = new TrackingImpl();
      commonTracking.setTrackingItemList(dlgTracking.getCommonTrackingItems());
      stockSNTracking = dlgTracking.getSNTracking(10);
      rejectSNTracking = dlgTracking.getSNTracking(20);
    }

    // Refreshes the read-only text in every case, including a read-only dialog or Cancel.
    displayTracking();
  }

  protected void calDateReceivedActionPerformed() {


    if (loadingItem) {
      return;  // cdp firing event when setting date.
    }

    // Prompts only when both dates exist and differ. Answering No still marks the form modified,
    // and a date never seeded by loadSelectedRowData is ignored.
    Date newDate = calDateReceived.getDate();

    if (oldReceiveDate != null && newDate != null && !DateUtil.isEqual(oldReceiveDate, newDate)) {
      oldReceiveDate = newDate;
      String msg = "Do you want to update the Receiving Date of all the other line items?";
      int option = UtilGui.showConfirmDialog(msg, "Update Receiving Date", JOptionPane.YES_NO_OPTION);
      if (option == JOptionPane.YES_OPTION) {
        // Applies to every row not on hold and below Received, the selected row included.
        for (ReceiveItemRowData rowData : mdlLineItems.getTableData()) {
          if (!rowData.isOnHold() && rowData.getItemStatus() < ReceiptItemStatusConst.RECEIVED.getId()) {
            rowData.setDateReceived(newDate);
          }
        }
      }

      controller.setModified(true);
    }
  }

  protected void calDateBilledActionPerformed() {
    if (loadingItem) {
      return;
    }

    // Clearing the date, which gives null, neither updates oldBillDate nor marks the form
    // modified.
    Date newBillDate = calDateBilled.getDate();

    if (newBillDate != null && !DateUtil.isEqual(oldBillDate, newBillDate)) {
      oldBillDate = newBillDate;
      controller.setModified(true);
    }
  }

  public JLabel getLblLocation() {
    return lblLocation;
  }

  public JLabel getLblFOBTitle() {
    return lblFOBTitle;
  }

  public JLabel getLblVendorTitle() {
    return lblVendorTitle;
  }

  public JLabel getLblOrderUserTitle() {
    return lblOrderUserTitle;
  }

  public JLabel getLblItemCost() {
    return lblItemCost;
  }

  public IconTitleBorderPanel getMainPOPanel() {
    return mainPOPanel;
  }

  public JLabel getLblRefNo() {
    return lblRefNo;
  }

  public JLabel getLblDateBilled() {
    return lblDateBilled;
  }

  public JLabel getLblDateReconciled() {
    return lblDateReconciled;
  }

  public void setLoadingItem(boolean loadingItem) {
    this.loadingItem = loadingItem;
  }

  public void setOldReceiveDate(Date oldReceiveDate) {
    this.oldReceiveDate = oldReceiveDate;
  }

  public void setOldBillDate(Date oldBillDate) {
    this.oldBillDate = oldBillDate;
  }

  public Date getOldBillDate() {
    return oldBillDate;
  }

  public FBSideToolbarButton getBtnItemHold() {
    return btnItemHold;
  }

  public FBSideToolbarButton getBtnItemReceive() {
    return btnItemReceive;
  }

  public FBSideToolbarButton getBtnItemReconcile() {
    return btnItemReconcile;
  }

  public FBSideToolbarButton getBtnItemFulfill() {
    return btnItemFulfill;
  }

  public FBSideToolbarButton getBtnItemVoid() {
    return btnItemVoid;
  }

  public ReceiptFpo getReceiptFPO() {
    return receiptFPO;
  }

  // Stores the receipt and rebuilds the table columns for its receipt type. A null receipt returns
  // early and keeps the previous receiptID and rowType. The modified flag is restored, since
  // rebuilding the model is not a user edit.
  public void setReceiptFPO(ReceiptFpo receiptFPO) {
    boolean isModified = controller.isModified();
    this.receiptFPO = receiptFPO;
    if (receiptFPO == null) {
      return;
    }

    receiptID = receiptFPO.getId();
    rowType = ReceiveItemRowData.setupModel(mdlLineItems, receiptFPO.getTypeId(), eveManager.getUserCredentials().hasRight("Receiving-ViewCost"), getOrderTypeID());
    controller.setModified(isModified);
  }

  // An emptied cost field becomes zero. originalItemCost is zeroed too, so a later save without
  // typing writes zero as well.
  private void txtItemCostFocusLost() {
    Money itemCost = txtItemCost.getMoney();
    if (itemCost == null) {
      txtItemCost.setMoney(Money.moneyZero);
      originalItemCost = Money.moneyZero;
    }
  }

  private void btnItemVoidActionPerformed() {

    // Writes the fields into the selected row first. If that row does not validate, nothing is
    // voided.
    if (!saveSelectedRowData(true, true)) {
      return;
    }

    ArrayList<Integer> voidList = new ArrayList<>();
    for (ReceiveItemRowData row : mdlLineItems.getSelectedRowsData()) {
      int itemStatus = row.getItemStatus();
      // Rows that are on hold, at Entered or status 1, or locked are skipped, so they are never voided.
      if (row.isOnHold() || itemStatus == ReceiptItemStatusConst.ENTERED.getId() ||
          itemStatus == 1 || ReceivingModule.isTOItemLocked(row.getReceivingItem()) || ReceivingModule.isOutSourcedLocked(row.getReceivingItem())) {
        continue;
      }
      voidList.add(row.getID());
    }

    // voidLineItems asks for confirmation and does nothing for an empty list.
    voidLineItems(voidList);
  }

  protected void btnItemFulfillActionPerformed() {
    btnItemFulfill.requestFocusInWindow();
    fulfillItems(false);
  }

  /***
   * Fulfills all items in the table or just the selected items based on the parameter supplied.
   *
   * @param receiveAllItems True to fulfill all items, otherwise only the selected items.
   * @return True if items were fulfilled otherwise false
   */
  protected boolean fulfillItems(boolean receiveAllItems) {
    if (!saveSelectedRowData(true, true)) {
      return false;
    }

    List<ReceiveItemRowData> receiveItemRowDataList;

    if (receiveAllItems) {
      receiveItemRowDataList = mdlLineItems.getTableData();
    } else {
      receiveItemRowDataList = mdlLineItems.getSelectedRowsData();
    }

    ArrayList<ReceiveItemRowData> fulfillList = new ArrayList<>();
    for (ReceiveItemRowData row : receiveItemRowDataList) {
      int itemStatus = row.getItemStatus();
      // Rows are skipped if they are on hold, already fulfilled, an item of type 30
      // that is already reconciled, a reject item (type 20), or locked.
      if (row.isOnHold() ||
          itemStatus == ReceiptItemStatusConst.FULFILLED.getId() || (row.getItemTypeID() == 30 && row.isReconciled()) ||
          row.getItemTypeID() == 20 || ReceivingModule.isTOItemLocked(row.getReceivingItem()) || ReceivingModule.isOutSourcedLocked(row.getReceivingItem())) {
        continue;
      }

      // Only when acting on the selected rows does the header Ref No or Bill Date overwrite each
      // row's own value, and only when that value is filled in. Fulfill-all keeps each row's own
      // values.
      if (!receiveAllItems) {
        String refNo = txtRefNo.getText();
        Date billDate = calDateBilled.getDate();
        if (!refNo.equals(blank)) {
          row.getReceivingItem().setRefNo(refNo);
        }
        if (billDate != null) {
          row.getReceivingItem().setBillDate(billDate);
        }
      }

      fulfillList.add(row);
    }
    return fulfillLineItems(fulfillList);
  }


  protected void btnItemReconcileActionPerformed() {
    btnItemReconcile.requestFocusInWindow();

    if (!saveSelectedRowData(true, true)) {
      return;
    }

    ArrayList<ReceiveItem> reconcileList = new ArrayList<>();
    for (ReceiveItemRowData row : mdlLineItems.getSelectedRowsData()) {
      int itemStatus = row.getItemStatus();
      // Same skip rules as fulfill, plus rows already at Reconciled.
      if (row.isOnHold() ||
          itemStatus == ReceiptItemStatusConst.RECONCILED.getId() ||
          itemStatus == ReceiptItemStatusConst.FULFILLED.getId() || (row.getItemTypeID() == 30 && row.isReconciled()) ||
          row.getItemTypeID() == 20 || ReceivingModule.isTOItemLocked(row.getReceivingItem()) || ReceivingModule.isOutSourcedLocked(row.getReceivingItem())) {
        continue;
      }

      // One drop-ship row over its ordered quantity cancels the whole action, including rows
      // already collected.
      if (!dropShipQtyValid(row)) {
        UtilGui.showErrorMessageDialog("You cannot reconcile more than was ordered on a drop ship Purchase Order. Drop Shipped : " + row.getQty(), "Reconcile Quantity");
        return;
      }

      ReceiveItem receivingItem = row.getReceivingItem();
      // Unlike fulfill, Ref No and Bill Date are copied even when empty, so a blank header clears
      // them on the item.
      receivingItem.setRefNo(txtRefNo.getText());
      receivingItem.setBillDate(calDateBilled.getDate());

      reconcileList.add(receivingItem);
    }

    reconcileLineItems(reconcileList);
  }


  protected void btnItemReceiveActionPerformed() {
    btnItemReceive.requestFocusInWindow();

    if (!saveSelectedRowData(true, true)) {
      return;
    }

    ArrayList<ReceiveItemRowData> rowList = new ArrayList<>();
    for (ReceiveItemRowData row : mdlLineItems.getSelectedRowsData()) {
      // Rows at Received or above are already received, so they are skipped together with held
      // and locked rows.
      if (row.isOnHold() || row.getItemStatus() >= ReceiptItemStatusConst.RECEIVED.getId() || ReceivingModule.isTOItemLocked(row.getReceivingItem()) || ReceivingModule.isOutSourcedLocked(row.getReceivingItem())) {
        continue;
      }

      // Copied even when empty, as in reconcile.
      row.getReceivingItem().setBillDate(calDateBilled.getDate());
      row.getReceivingItem().setRefNo(txtRefNo.getText());
      rowList.add(row);
    }

    receiveLineItems(rowList);
  }

  private void btnItemHoldActionPerformed() {
    btnItemHold.requestFocusInWindow();
    // Each selected row flips on its own, so a mix of held and active rows swaps both ways. Totals
    // and buttons are refreshed afterwards.
    for (ReceiveItemRowData row : mdlLineItems.getSelectedRowsData()) {
      // Fulfilled rows can never be put on or taken off hold.
      if (row.getItemStatus() == ReceiptItemStatusConst.FULFILLED.getId()) {
        continue;
      }
      boolean onHold = row.isOnHold();
      row.setOnHold(!onHold);
    }
    tblLineItems.repaint();
    updateTotals();
    enableItemButtons();
  }

  public boolean fulfillAllItems() {
    return fulfillItems(true);
  }
  /** Fulfills the list of received items.
   * 
   * @param rowList The List of receiving item row data to be fulfilled.
   * @return True if items were fulfilled otherwise false
   */
  public boolean fulfillLineItems (ArrayList<ReceiveItemRowData> rowList) {
    boolean success = true;
    if (rowList == null || rowList.size() < 1) {
      return success;
    }

    VerifyReceivingDataWizard wiz = new VerifyReceivingDataWizard(eveManager, rowList);
    WizardDialog wd = new WizardDialog(baseFrame, true, wiz);
    wd.setSize(wd.getWidth(), wd.getHeight() + 100);
    wd.setLocationRelativeTo(this);

    if (wiz.getSteps().size() > 0 && wd.showWizard() != 1) {
      WizardDialog.cleanupWizard(wd);
      return false;
    }

    ArrayList<ReceiveItem> fulfillList = new ArrayList<>();
    for (ReceiveItemRowData row : rowList) {
      fulfillList.add(row.getReceivingItem());
    }

    int[] selectedIDs = mdlLineItems.getSelectedIDs();
    try {
      EVEvent request = eveManager.createRequest("Receiving", "fulfillItems");
      request.addObject("ReceiptItemDetails", fulfillList);
      // A 10-minute wait, since fulfilling many items can take long on the server.
      EVEvent response = eveManager.sendAndWait(request, 600000); // in milliseconds (10 min)
      if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
        ((ReceivingModuleClient) clientModule).loadReceipt(receiptID);
        txtRefNo.requestFocus();

        controller.setModified(false);
        mdlLineItems.setSelectedIDs(selectedIDs);
        loadSelectedRowData();
      } else if (-16631491 == response.getInt("errorCode")) {
        String reason = "Serial number `{0}` already exists for this part.";
        String[] params = (String[]) response.get("errorParams");
        reason = MessageFormat.format(reason, (Object[]) params);
        success = false;
        UtilGui.showErrorMessageDialog(reason, "Fulfilling Error");
      } else {
        success = false;
        UtilGui.showErrorMessageDialog(ErrorHandler.getJustTheErrorMessage(response), "Fulfilling Error");
      }
    } catch (Exception e) {
      success = false;
      UtilGui.showErrorMessageDialog("Unable to send the fulfill request to the server.", "Server Error");
    }
    clientModule.executeSearch();
    WizardDialog.cleanupWizard(wd);

    return success;
  }

  /**
   * Checks whether the supplied ReceiveItemRowData is valid for reconcile against a drop ship Purchase Order.
   *
   * @param row The ReceiveItemRowData.
   * @return True if Qty to Reconcile is valid, False otherwise.
   */
  protected boolean dropShipQtyValid(ReceiveItemRowData row) {

    if (row.getOrderTypeID() == OrderTypeConst.PO.getId() && poFpo.getTypeId() == POTypeConst.DROP_SHIP.getId()
        && (row.getItemTypeID() == 10 || row.getItemTypeID() == 1)) {

      Quantity qtyToReconcile = row.getReceivingReceipts().get(0).getQuantity();
      if (qtyToReconcile.greaterThan(row.getQty())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Reconciles all items in the table.
   *
   * @return True if items were reconciled otherwise false
   */
  public boolean reconcileAllItems() {
    // Same filtering and drop-ship check as the Reconcile button, but over all rows. The server's
    // list of consumed item ids is passed to the reconcile wizard, which is shown even when it has
    // no steps. Cancelling returns false without sending anything.
    if (!saveSelectedRowData(true, true)) {
      return false;
    }

    ArrayList<ReceiveItem> reconcileList = new ArrayList<>();
    for (ReceiveItemRowData row : mdlLineItems.getTableData()) {
      int itemStatus = row.getItemStatus();
      if (row.isOnHold() ||
          itemStatus == ReceiptItemStatusConst.RECONCILED.getId() ||
          itemStatus == ReceiptItemStatusConst.FULFILLED.getId() ||
          (row.getItemTypeID() == 30 && row.isReconciled()) || row.getItemTypeID() == 20 || ReceivingModule.isTOItemLocked(row.getReceivingItem()) || ReceivingModule
          .isOutSourcedLocked(row.getReceivingItem())) {
        continue;
      }

      if (!dropShipQtyValid(row)) {
        UtilGui.showErrorMessageDialog("You cannot reconcile more than was ordered on a drop ship Purchase Order. Drop Shipped : " + row.getQty(), "Reconcile Quantity");
        return false;
      } else {
        reconcileList.add(row.getReceivingItem());
      }
    }

    EVEvent request = eveManager.createRequest("Receiving", "findConsumedItems");
    request.addObject("ReceiptItemDetails", reconcileList);
    EVEvent response = eveManager.sendAndWait(request);
    @SuppressWarnings("unchecked")
    Set<Integer> consumedItemsId = (HashSet<Integer>) response.getObject(KeyConst.ITEMS);

    ReconcileOrderWizard wiz = new ReconcileOrderWizard(eveManager, reconcileList, receiptFPO, currency, consumedItemsId);

    WizardDialog wd = new WizardDialog(baseFrame, true, wiz);
    wd.setSize(1075, 600);
    wd.setName("wizReconcileOrder");
    wd.setLocationRelativeTo(this);

    if (wd.showWizard() != 1) {
      tblLineItems.repaint();
      WizardDialog.cleanupWizard(wd);
      return false;
    }
    tblLineItems.repaint();
    WizardDialog.cleanupWizard(wd);

    return reconcileLineItems(reconcileList);
  }

  /** Reconciles the list of received items.
   *
   * @param reconcileList The List of receiving item row data to be reconciled.
   * @return True if items were reconciled otherwise false
   */
  public boolean reconcileLineItems(ArrayList<ReceiveItem> reconcileList) {

    boolean success = true;
    // Returns true without a request for a null or empty list. On success the receipt is reloaded
    // and the prior selection restored.
    if (reconcileList == null || reconcileList.size() < 1) {
      return success;
    }

    int[] selectedIDs = mdlLineItems.getSelectedIDs();

    try {
      EVEvent request = eveManager.createRequest("Receiving", "reconcileItems");
      request.addObject("ReceiptItemDetails", reconcileList);
      EVEvent response = eveManager.sendAndWait(request, 600000); // in milliseconds (10 min)
      if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
        ((ReceivingModuleClient) clientModule).loadReceipt(receiptID);
        txtRefNo.requestFocus();

        controller.setModified(false);
        mdlLineItems.setSelectedIDs(selectedIDs);
        loadSelectedRowData();
      } else {
        success = false;
        if (ErrorHandler.getJustTheErrorMessage(response).startsWith("At least one item on this Receipt has been used and cannot be reconciled.\n\nYou cannot change or land a cost if the part has already been used on a partially fulfilled Work Order, if the part \nis used on a multi-level Bill of Material, or if the Work Order's finished good has been sold.\n\nIf you reconcile the parts one at a time, you can still adjust the cost of the parts that have not yet been used."
            .substring(0, 10))) {
          UtilGui.showErrorMessageDialog("At least one item on this Receipt has been used and cannot be reconciled.\n\nYou cannot change or land a cost if the part has already been used on a partially fulfilled Work Order, if the part \nis used on a multi-level Bill of Material, or if the Work Order's finished good has been sold.\n\nIf you reconcile the parts one at a time, you can still adjust the cost of the parts that have not yet been used.",
              "Reconciling Error");
        } else {
          UtilGui.showErrorMessageDialog(ErrorHandler.getJustTheErrorMessage(response), "Reconciling Error");
        }
      }
    } catch (Exception e) {
      success = false;
      UtilGui.showErrorMessageDialog("Unable to send the reconcile request to the server.", "Server Error");
    }
    clientModule.executeSearch();

    return success;

  }

  // Only rows at Entered are left out. Unlike the Void button, held and locked rows are included.
  public boolean voidAllItems() {
    if (!saveSelectedRowData(true, true)) {
      return false;
    }

    ArrayList<Integer> voidList = new ArrayList<>();
    for (ReceiveItemRowData row : mdlLineItems.getTableData()) {
      if (row.getItemStatus() == ReceiptItemStatusConst.ENTERED.getId()) {
        continue;
      }
      voidList.add(row.getID());
    }
    return voidLineItems(voidList);
  }

  // Returns true for an empty list, and also when the user declines, with nothing changed. Every
  // item is voided back to status 10, which is sent as voidItemToStatus.
  public boolean voidLineItems(ArrayList<Integer> voidList) {
    boolean success = true;
    if (voidList == null || voidList.size() < 1) {
      return success;
    }
    int voidToStatus = 10;

    int voidResponse = UtilGui.showConfirmDialog("Are you sure you want to void the line item(s)?", "Void Items", JOptionPane.YES_NO_OPTION);

    if (voidResponse != JOptionPane.YES_OPTION) {
      return true;
    }

    int[] selectedIDs = mdlLineItems.getSelectedIDs();

    try {
      EVEvent request = eveManager.createRequest("Receiving", "voidItems");
      request.addObject("ReceiptItemDetails", voidList);
      request.add("voidItemToStatus", voidToStatus);
      EVEvent response = eveManager.sendAndWait(request, 600000); // in milliseconds (10 min)
      if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
        int voidStatus = response.getInt("Void Result");
        // Even on MSG_RESPONSE, a "Void Result" other than VOID_OK means the void was refused.
        // Its code is turned into text through Receiving.getConstant.
        if (voidStatus == Receiving.VOID_OK) {
          ((ReceivingModuleClient) clientModule).loadReceipt(receiptID, false);
          txtRefNo.requestFocus();

          controller.setModified(false);
          mdlLineItems.setSelectedIDs(selectedIDs);
          loadSelectedRowData();
        } else {
          success = false;
          UtilGui.showErrorMessageDialog(Receiving.getConstant(voidStatus), "Voiding Error");
        }
      } else {
        success = false;
        UtilGui.showErrorMessageDialog(ErrorHandler.getJustTheErrorMessage(response), "Voiding Error");
      }
    } catch (Exception e) {
      success = false;
      LOGGER.log(Level.ERROR, "Exception in receiving", e);
      UtilGui.showErrorMessageDialog("Unable to send the receive request to the server.", "Server Error");
    }
    clientModule.executeSearch();
    return success;
  }

  // Same row filter as the Receive button, over all rows. The header Ref No and Bill Date are
  // written only into rows that are also selected; the others keep their own values.
  public boolean receiveAllItems() {
    if (!saveSelectedRowData(true, true)) {
      return false;
    }
    ArrayList<ReceiveItemRowData> rowList = new ArrayList<>();
    for (ReceiveItemRowData row : mdlLineItems.getTableData()) {
      if (row.isOnHold() || row.getItemStatus() >= ReceiptItemStatusConst.RECEIVED.getId() || ReceivingModule.isTOItemLocked(row.getReceivingItem()) || ReceivingModule.isOutSourcedLocked(row.getReceivingItem())) {
        continue;
      }

      if (mdlLineItems.getSelectedRowsData().contains(row)) {
        row.getReceivingItem().setBillDate(calDateBilled.getDate());
        row.getReceivingItem().setRefNo(txtRefNo.getText());
      }

      rowList.add(row);
    }
    return receiveLineItems(rowList);
  }

  /***
   * Receive the data to the items supplied
   *
   * @param rowList - All The rows to put into the wiz
   * @return True if items were received otherwise false
   */
  protected boolean receiveLineItems(ArrayList<ReceiveItemRowData> rowList) {

    // Same flow as fulfillLineItems, sending a receiveItems request instead.
    boolean success = true;
    if (rowList == null || rowList.size() < 1) {
      return success;
    }

    // Display receiving wizard
    VerifyReceivingDataWizard wiz = new VerifyReceivingDataWizard(eveManager, rowList);
    WizardDialog wd = new WizardDialog(baseFrame, true, wiz);
    wd.setSize(wd.getWidth(), wd.getHeight() + 100);
    wd.setLocationRelativeTo(this);

    if (wiz.getSteps().size() > 0 && wd.showWizard() != 1) {
      WizardDialog.cleanupWizard(wd);
      return false;
    }

    ArrayList<ReceiveItem> receiveList = new ArrayList<>();
    for (ReceiveItemRowData row : rowList) {
      receiveList.add(row.getReceivingItem());
    }

    int[] selectedIDs = mdlLineItems.getSelectedIDs();
    try {
      EVEvent request = eveManager.createRequest("Receiving", "receiveItems");
      request.addObject("ReceiptItemDetails", receiveList);
      EVEvent response = eveManager.sendAndWait(request, 600000); // in milliseconds (10 min)
      if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
        ((ReceivingModuleClient) clientModule).loadReceipt(receiptID);
        txtRefNo.requestFocus();

        controller.setModified(false);
        mdlLineItems.setSelectedIDs(selectedIDs);
        loadSelectedRowData();
      } else if (-16631491 == response.getInt("errorCode")) {
        String reason = "Serial number `{0}` already exists for this part.";
        String[] params = (String[]) response.get("errorParams");
        reason = MessageFormat.format(reason, (Object[]) params);
        success = false;
        UtilGui.showErrorMessageDialog(reason, "Receiving Error");
      } else {
        success = false;
        UtilGui.showErrorMessageDialog(ErrorHandler.getJustTheErrorMessage(response), "Receiving Error");
      }
    } catch (Exception e) {
      success = false;
      UtilGui.showErrorMessageDialog("Unable to send receive request to the server.", "Server Error");
    }
    clientModule.executeSearch();
    WizardDialog.cleanupWizard(wd);

    return success;
  }

  private void tblLineItemsKeyReleased(KeyEvent evt) {
    // Arrow keys and Enter change or confirm the selection, so the fields are reloaded. Other keys
    // are ignored.
    if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_ENTER) {
      loadSelectedRowData();
    }
  }

  private void tblLineItemsMouseReleased() {
    loadSelectedRowData();
  }

  // Type 10 maps to the accept field and type 20 to the reject field; any other type leaves focus
  // where it is.
  private void refocusQuantity(int receiptItemType) {
    switch (receiptItemType) {
    case 10:
      txtAccept.requestFocus();
      break;
    case 20:
      txtReject.requestFocus();
      break;
    default:
    }
  }

  // Returns false at the first failed check, optionally moving focus to the bad field and showing
  // a message. Negative or non-whole quantities fail for a whole-number UOM; for example, 2.5
  // fails. A zero total fails. A quantity the server will not convert to Each fails. A negative PO
  // unit cost fails.
  protected boolean verifyData(ReceiveItemRowData row, boolean doRefocus, boolean showMessage) {

    // check for negative or non-integral quantities
    Quantity totalQty = Quantity.quantityZero;
    for (ReceivedReceipt receipt : row.getReceivingReceipts()) {
      Quantity qty = receipt.getQuantity();
      if (qty.lessThan(0)) {
        if (doRefocus) {
          refocusQuantity(receipt.getItemType());
        }
        if (showMessage) {
          UtilGui.showErrorMessageDialog("You cannot enter a negative amount to receive.", "Negative Value");
        }
        return false;
      }

      if (row.isUOMIntegral() && !qty.isIntegral()) {
        if (doRefocus) {
          refocusQuantity(receipt.getItemType());
        }
        if (showMessage) {
          UtilGui.showErrorMessageDialog("The quantity to receive must be a whole number.", "Invalid Quantity");
        }
        return false;
      }

      totalQty = totalQty.add(qty);
    }

    if (totalQty.equals(0)) {
      if (showMessage) {
        UtilGui.showErrorMessageDialog("You must enter an amount to receive.", "Zero Total");
      }
      // Focus moves to the accept field even when doRefocus is false.
      txtAccept.requestFocus();
      return false;
    }

    // The conversion check runs only when the part is known and its UOM id is 1 while the row's
    // UOM name is not Each. It makes one server request for each positive receipt quantity.
    if (partFpo != null && partFpo.getId() > 0 && partFpo.getUomId() == 1 && !"Each".equalsIgnoreCase(row.getUOMName())) {
      String uomName = row.getUOMName();
      for (ReceivedReceipt receipt : row.getReceivingReceipts()) {
        // verify the conversion is valid to Each
        Quantity qty = receipt.getQuantity();
        if (qty.lessThanOrEqualTo(0)) {
          continue;
        }

        EVEvent request = eveManager.createRequest("UOM", "isConversionValid");

        request.add("uomID", partFpo.getUomId());
        request.add("name", uomName);
        request.add("quantity", qty);

        EVEvent response = eveManager.sendAndWait(request);
        if (response.getMessageType() != MesgConst.MSG_RESPONSE) {
          UtilGui.showErrorMessageDialog("Unable to communicate with the server.", "Server Error");
          return false;
        }

        if (!response.getBoolean("valid")) {
          if (doRefocus) {
            refocusQuantity(receipt.getItemType());
          }

          if (showMessage) {
            UtilGui.showErrorMessageDialog("The quantity cannot be converted to an Each.", "UOM Conversion Error");
          }
          return false;
        }
      }
    }

    // check negative price
    if (getOrderTypeID() == OrderTypeConst.PO.getId() && txtItemCost.getMoney().isNegative()) {
      if (showMessage) {
        UtilGui.showErrorMessageDialog("The unit cost must be a positive number.", "Negative Cost");
      }
      txtItemCost.requestFocus();
      return false;
    }


    return true;
  }


  /**
   * Saves current row data to selectedRow.  Also, validates data and message user of issues.
   *
   * @param doRefocus Should we refocus the control
   * @param showMessage Show the message dialog.
   * @return true if everything checked out okay.
   */
  protected boolean saveSelectedRowData(boolean doRefocus, boolean showMessage) {

    // Nothing to save when no single row is selected, so callers proceed.
    if (selectedRow == null) {
      return true;
    }

    // check location for inventory parts
    if (partTypeID == PartTypeConst.INVENTORY.getId() && cboLocation.getSelectedID() < 0) {
      UtilGui.showMessageDialog("Select a receiving location.", "Need Location", JOptionPane.INFORMATION_MESSAGE);
      return false;
    }


    ReceiveItem selectedItem = selectedRow.getReceivingItem();
    selectedItem.setDeliverTo(txtDeliverTo.getText());
    selectedItem.setDateReceived(calDateReceived.getDate());
    int carrierID = 0;
    if (cboCarrier.getSelectedID() > 0) {
      carrierID = cboCarrier.getSelectedID();
    }

    selectedItem.setCarrierId(carrierID);

    selectedItem.setTrackingNum(txtTracking.getText());
    selectedItem.setPackageCount(safeIntFTFValue(txtPackageCount));
    selectedItem.setCustomerId(cboCustomer.getSelectedCustomerID());
    selectedItem.setRefNo(txtRefNo.getText());
    selectedItem.setBillDate(calDateBilled.getDate());

    // The row's receipts are rebuilt from the fields: a type 10 receipt for a non-zero accept
    // amount and a type 20 one for a non-zero reject amount. With both at zero the list is empty,
    // and verifyData then fails on the zero total.
    ArrayList<ReceivedReceipt> receiptList = new ArrayList<>();

    // setup stock row
    Quantity qtyAccept = txtAccept.getQuantity();
    if (!qtyAccept.equals(0)) {
      ReceivedReceipt receipt = new ReceivedReceiptImpl();
      receipt.setItemType(10);
      receipt.setQuantity(qtyAccept);
      receipt.setLocationID(cboLocation.getSelectedID());

      // common tracking (lot, date, etc.) plus the serial numbers
      Tracking tracking = (Tracking) UtilXML.getObject(commonTracking.getXml(), TrackingImpl.class);

      if (stockSNTracking != null && !stockSNTracking.getSerialList().isEmpty()) {
        tracking.addTrackingItem(stockSNTracking);
      }
      receipt.setTracking(tracking);
      receiptList.add(receipt);
    }

    // setup reject row
    Quantity qtyReject = txtReject.getQuantity();
    if (!qtyReject.equals(0)) {
      ReceivedReceipt receipt = new ReceivedReceiptImpl();
      receipt.setItemType(20);
      receipt.setQuantity(qtyReject);
      receipt.setLocationID(cboLocation.getSelectedID());
      receipt.setReason(txtRejectReason.getText());
      // The selected list item's id is mapped back to its responsibility constant.
      receipt.setResponsible(ResponsibilityConst.getConstant(((ListItem) cboRejectResponsible.getSelectedItem()).getID()));

      // common tracking (lot, date, etc.) plus the serial numbers
      Tracking tracking = (Tracking) UtilXML.getObject(commonTracking.getXml(), TrackingImpl.class);

      if (rejectSNTracking != null && !rejectSNTracking.getSerialList().isEmpty()) {
        tracking.addTrackingItem(rejectSNTracking);
      }
      receipt.setTracking(tracking);
      receiptList.add(receipt);
    }

    selectedRow.setReceivingReceipts(receiptList);

    boolean valid = verifyData(selectedRow, doRefocus, showMessage);

    if (valid) {
      // Costs are written back only for items not Reconciled or Fulfilled. If the user typed a
      // new cost, that value is applied to both the billed and the landed unit cost, and the edit
      // flag is cleared. Otherwise the cost captured when the row was loaded is restored.
      if (selectedRow.getItemStatus() != ReceiptItemStatusConst.RECONCILED.getId() && selectedRow.getItemStatus() != ReceiptItemStatusConst.FULFILLED.getId()) {
        if (itemCostChanged) {
          selectedItem.setBilledUnitCost(txtItemCost.getMoney());
          selectedItem.setLandedUnitCost(txtItemCost.getMoney());
          itemCostChanged = false;
        } else {
          selectedItem.setBilledUnitCost(originalItemCost);
          selectedItem.setLandedUnitCost(originalItemCost);
        }

        updateTotals();
      }
    }
    // The table shows the rebuilt receipts right away. On failure the row is reselected, so the
    // selection stays on the row that needs fixing.
    tblLineItems.repaint();
    if (!valid) {
      mdlLineItems.setSelectedID(selectedRow.getID());
    }

    return valid;
  }

  public void setPartTypeID(int partTypeID) {
    this.partTypeID = partTypeID;
  }

  // Sales orders hide every total and stop there. Otherwise visibility follows the view-cost
  // right. International setups show subtotal, tax and billed total, while others show only a
  // billed total. Example, not international and multi-currency: a currency subtotal of 100.00 at
  // rate 1.25 shows 100.00 in the currency and 125.00 as the home billed total.
  protected void updateTotals() {

    boolean isMultiCurrency = CurrencyModule.isMultiCurrency(currency);
    if (getOrderTypeID() == OrderTypeConst.SO.getId()) {
      setTotalsVisibility(false, isMultiCurrency);
      return;
    }

    if (viewPriceRights) {
      setTotalsVisibility(true, isMultiCurrency);
    } else {
      setTotalsVisibility(false, isMultiCurrency);
    }

    if (AccountingModule.isInternational()) {
      lblSubtotalAmount.setText(calculateSubtotal().toString());
      lblBilledTotalAmount.setText(calculateBilledTotalWithTax().toString());
      lblTaxTotalAmount.setText(calculateTaxTotal().toString());

      if (isMultiCurrency) {
        lblCurrencySubtotalAmount.setText(new LocalizedMoney(calculateCurrencySubtotal().round(), currency.getSymbolConst().getLocale()).toString());
        String currencyCode = currency.getCode();
        lblCurrencySubtotal.setText(currencyCode + " Subtotal:");
        lblCurrencyTaxTotalAmount.setText(new LocalizedMoney(calculateCurrencyTaxTotal().round(), currency.getSymbolConst().getLocale()).toString());
        lblCurrencyTaxTotal.setText(currencyCode + " Tax Total:");
        lblCurrencyBilledTotalAmount
            .setText(new LocalizedMoney(calculateCurrencyBilledTotalWithTax().round(), currency.getSymbolConst().getLocale()).toString());


        // CA: home currency totals are derived from the rounded currency totals
        if (AccountingModule.isCa()) {
          lblSubtotalAmount.setText((calculateCurrencySubtotal()).round().multiply(currency.getRate().doubleValue())
              .toString());
          // Billed total in home currency, taken from the rounded currency billed total times the
          // order's rate.
          lblBilledTotalAmount.setText(calculateCurrencyBilledTotalWithTax().round().round().multiply(currency.getRate().doubleValue()).toString());
          lblTaxTotalAmount.setText(calculateCurrencyTaxTotal().round().multiply(currency.getRate().doubleValue()).toString());
        }
      }
    } else {
      if (isMultiCurrency) {
        lblCurrencyBilledTotalAmount.setText(new LocalizedMoney(calculateCurrencySubtotal().round(), currency.getSymbolConst().getLocale()).toString());
        lblBilledTotalAmount.setText(calculateCurrencySubtotal().round().multiply(currency.getRate().doubleValue()).toString());
      } else {
        lblBilledTotalAmount.setText(calculateSubtotal().toString());
      }
    }

    if (isMultiCurrency) {
      lblCurrencyBilledTotal.setText(currency.getCode() + " Billed Total:");
    }
  }

  /**
   * Sets the visibility for Totals.
   *
   * @param visible True for visible otherwise false.
   * @param isMC    True if Multi Currency, otherwise false.
   */
  protected void setTotalsVisibility(boolean visible, boolean isMC) {

    boolean isInternational = AccountingModule.isInternational();

    lblCurrencyBilledTotal.setVisible(visible && isMC);
    lblCurrencyBilledTotalAmount.setVisible(visible && isMC);

    lblCurrencySubtotal.setVisible(isInternational && visible && isMC);
    lblCurrencySubtotalAmount.setVisible(isInternational && visible && isMC);
    lblCurrencyTaxTotal.setVisible(isInternational && visible && isMC);
    lblCurrencyTaxTotalAmount.setVisible(isInternational && visible && isMC);

    lblBilledTotal.setVisible(visible);
    lblBilledTotalAmount.setVisible(visible);

    lblSubtotal.setVisible(isInternational && visible);
    lblSubtotalAmount.setVisible(isInternational && visible);
    lblTaxTotal.setVisible(isInternational && visible);
    lblTaxTotalAmount.setVisible(isInternational && visible);
  }

  // Sums each row's subtotal; an empty table gives zero.
  private Money calculateSubtotal() {
    Money subTotal = Money.moneyZero;
    for (ReceiveItemRowData rowData : mdlLineItems.getTableData()) {
      subTotal = subTotal.add(rowData.getSubtotal());
    }
    return subTotal;
  }

  private Money calculateCurrencySubtotal() {
    Money subTotal = Money.moneyZero;
    for (ReceiveItemRowData rowData : mdlLineItems.getTableData()) {
      subTotal = subTotal.add(rowData.getCurrencySubtotal());
    }
    return subTotal;
  }

  protected Money calculateBilledTotalWithTax() {
    Money subTotal = Money.moneyZero;
    for (ReceiveItemRowData rowData : mdlLineItems.getTableData()) {
      subTotal = subTotal.add(rowData.getBilledTotalWithTax());
    }
    return subTotal;
  }

  protected Money calculateCurrencyBilledTotalWithTax() {
    Money subTotal = Money.moneyZero;
    for (ReceiveItemRowData rowData : mdlLineItems.getTableData()) {
      subTotal = subTotal.add(rowData.getCurrencyBilledTotalWithTax());
    }
    return subTotal;
  }

  // The running total is rounded after each addition, so the result can differ from rounding once
  // at the end.
  protected Money calculateTaxTotal() {
    Money totalTax = Money.moneyZero;
    for (ReceiveItemRowData row : mdlLineItems.getTableData()) {
      ReceiveItem receivingItem = row.getReceivingItem();
      totalTax = totalTax.add(receivingItem.getTotalTax()).round();
    }
    return totalTax;
  }

  /**
   * Calculates the total tax based on the Currency.  Does not use the CurrencyRate set on the ReceivingItem.
   *
   * @return The tax total in the currency.
   */
  protected Money calculateCurrencyTaxTotal() {

    Money currencyTotalTax = Money.moneyZero;
    boolean isAU = AccountingModule.isAu();
    for (ReceiveItemRowData row : mdlLineItems.getTableData()) {
      ReceiveItem receiveItem = row.getReceivingItem();
      // currency must be non-null here; updateTotals calls this only for a multi-currency order.
      currencyTotalTax = currencyTotalTax.add(receiveItem.getCurrencyTotalTax(currency.getRate(), isAU));
    }

    return currencyTotalTax;
  }

  /***
   * Enables the item buttons based on the selected row's status and the user's rights
   * (or on the selected rows when multiple are selected).
   */
  protected void enableItemButtons() {

    boolean enableReceive = false;
    boolean enableReconcile = false;
    boolean enableFulfill = false;
    boolean enableVoid = false;

    boolean hasReceiveRights = eveManager.getUserCredentials().hasRight("Receiving-Receive");
    boolean hasReconcileRights = eveManager.getUserCredentials().hasRight("Receiving-Reconcile");
    boolean hasFulfillRights = eveManager.getUserCredentials().hasRight("Receiving-Fulfillment");
    boolean hasVoidRights = eveManager.getUserCredentials().hasRight("Receiving-Void");

    boolean onlyFulfilled = true;
    ReceiveItemRowData row = mdlLineItems.getSelectedRowData();

    // multiple rows selected
    if (mdlLineItems.getSelectedRowsData().size() > 1) {
      onlyFulfilled = allItemsFulfilled();

      btnItemHold.setEnabled(!onlyFulfilled && (hasReceiveRights || hasReconcileRights || hasVoidRights || hasFulfillRights));
      btnItemReceive.setEnabled(!onlyFulfilled && hasReceiveRights && (typeID != 30));
      btnItemReconcile.setEnabled(!onlyFulfilled && hasReconcileRights && (typeID != 20));
      btnItemFulfill.setEnabled(!onlyFulfilled && hasFulfillRights && (typeID != 30) && (typeID != 20));
      // Void in a multi-selection ignores hold and status; voidAllItems and the Void button then
      // filter rows themselves.
      btnItemVoid.setEnabled(hasVoidRights && getOrderTypeID() != OrderTypeConst.SO.getId());

    } else if (row == null || ReceivingModule.isTOItemLocked(row.getReceivingItem()) || ReceivingModule.isOutSourcedLocked(row.getReceivingItem())) {
      btnItemHold.setEnabled(false);
      btnItemReceive.setEnabled(false);
      btnItemReconcile.setEnabled(false);
      btnItemFulfill.setEnabled(false);
      btnItemVoid.setEnabled(false);
    } else {
      switch (row.getItemStatus()) {

      case 10:
        enableReceive = hasReceiveRights;
        enableReconcile = hasReconcileRights;
        enableFulfill = hasFulfillRights;
        onlyFulfilled = false;
        break;
      case 20:
        enableReceive = hasReceiveRights;
        enableFulfill = hasFulfillRights;
        enableVoid = hasVoidRights;
        onlyFulfilled = false;
        break;
      case 30:
        if (row.getItemTypeID() != 20 && !row.isReconciled()) {
          enableReconcile = hasReconcileRights;
          enableFulfill = hasFulfillRights;
        }

        enableVoid = hasVoidRights;
        onlyFulfilled = false;
        break;
      case 40:
        // Status 40 leaves onlyFulfilled true, so Hold stays disabled and only Void can be
        // enabled.
        enableVoid = hasVoidRights;
        break;
      default:
        break;
      }

      btnItemHold.setEnabled(!onlyFulfilled && (hasReceiveRights || hasReconcileRights || hasVoidRights || hasFulfillRights));
      btnItemReceive.setEnabled(!row.isOnHold() && enableReceive && typeID != 30);
      btnItemReconcile.setEnabled(!row.isOnHold() && enableReconcile && typeID != 20);
      btnItemFulfill.setEnabled(!row.isOnHold() && enableFulfill && typeID != 30 && typeID != 20);
      btnItemVoid.setEnabled(!row.isOnHold() && enableVoid && getOrderTypeID() != OrderTypeConst.SO.getId());
    }
  }

  /**
   * Returns true if all receive items row data are fulfilled otherwise false.
   *
   * @return True if all receive items row data are fulfilled otherwise false.
   */
  private boolean allItemsFulfilled() {
    boolean onlyFulfilled = true;

    for (ReceiveItemRowData rowData : mdlLineItems.getSelectedRowsData()) {
      if (rowData.getItemStatus() != ReceiptItemStatusConst.FULFILLED.getId()) {
        onlyFulfilled = false;
        break;
      }
    }
    return onlyFulfilled;
  }

  protected void loadSelectedRowData() {

    // loadingItem suppresses the date handlers while the pickers are filled. The previous row is
    // saved first; if it does not validate, the selection is not loaded.
    loadingItem = true;
    boolean modified = controller.isModified();

    if (!saveSelectedRowData(true, true)) {
      return;
    }

    clearInputs();

    selectedRow = mdlLineItems.getSelectedRowData();
    // For several rows, no row or a locked row, the inputs are disabled. Ref No and Bill Date stay
    // editable unless every selected row is fulfilled, and they show the values the selected rows
    // share.
    if (mdlLineItems.getSelectedRowsData().size() > 1 || selectedRow == null || ReceivingModule.isTOItemLocked(selectedRow.getReceivingItem()) || ReceivingModule.isOutSourcedLocked(selectedRow.getReceivingItem())) {
      selectedRow = null;
      enableControls(false);
      if (!allItemsFulfilled()) {
        txtRefNo.setEnabled(true);
        calDateBilled.setEnabled(true);
      }
      setMultiSelectBillDateAndRefNo();
      enableItemButtons();
      loadingItem = false;
      return;
    }

    ReceiveItem selectedItem = selectedRow.getReceivingItem();

    // The reject fields and cost follow the order and item type. Outsourced PO items hide both,
    // drop-ship POs hide reject only, and transfers show cost only for non-inventory parts.
    switch (OrderTypeConst.getConstant(selectedItem.getOrderTypeId())) {
      case PO:
        if (selectedItem.getOrderItemType() == POItemTypeConst.OUT_SOURCED.getId()) {
          enableReject(false);
          showItemCost(false);
        } else if (poFpo.getTypeId() == POTypeConst.DROP_SHIP.getId()) {
          enableReject(false);
          showItemCost(true);
        } else {
          enableReject(true);
          showItemCost(true);
        }
        break;
      case TO:
        enableReject(false);
        showItemCost(selectedItem.getPartType() != PartTypeConst.INVENTORY);
        break;
      case SO:
        enableReject(true);
        break;
      default:
      }

    txtItemCost.setMoney(selectedItem.getBilledUnitCost());
    // Baseline for saveSelectedRowData when the cost is not typed over.
    originalItemCost = selectedItem.getBilledUnitCost();

    cboCustomer.setSelectedCustomerID(selectedItem.getCustomerId());
    txtDeliverTo.setText(selectedItem.getDeliverTo());
    txtPackageCount.setValue(selectedItem.getPackageCount());
    txtTracking.setText(selectedItem.getTrackingNum());
    cboCarrier.setSelectedID(selectedItem.getCarrierId());
    txtRefNo.setText(selectedItem.getRefNo());
    calDateBilled.setDate(selectedItem.getBillDate());

    partFpo = selectedRow.getPartFpo();
    // The part is fetched once and cached on the row. Rows with part id 0 get an empty PartFPO so
    // later checks see id 0. A part with an id above 0 and a type at or above TAX is not fetched
    // and stays null.
    if (partFpo == null && selectedItem.getPart().getID() > 0 && selectedItem.getPartType().getId() < PartTypeConst.TAX.getId()) {
      EVEvent request = eveManager.createRequest("Part", "getPartInfo");
      request.add(KeyConst.PART_ID, selectedItem.getPart().getID());
      EVEvent response = eveManager.sendAndWait(request);
      partFpo = (PartFPO) response.getObject(KeyConst.PART);
      selectedRow.setPartFpo(partFpo);
    } else if (partFpo == null && selectedItem.getPart().getID() == 0) {
      partFpo = new PartFPO();
      selectedRow.setPartFpo(partFpo);
    }

    stockSNTracking = null;
    rejectSNTracking = null;

    // Reset so that a row without a known part does not inherit the previous row's location rule.
    partTypeID = 0;

    for (ReceivedReceipt receipt : selectedRow.getReceivingReceipts()) {
      Quantity receiptQty = receipt.getQuantity();
      if (partFpo != null && partFpo.getId() != 0) {
        partTypeID = partFpo.getTypeId();
        cboLocation.setSelectedID(receipt.getLocationID());
      } else {
        cboLocation.setSelectedID(-1);
        partTypeID = 0;
      }

      // Type 20 receipts fill the reject fields and any other type fills accept. With several
      // receipts of one type, the last one read wins.
      switch (receipt.getItemType()) {
      case 20:
        txtReject.setValue(receiptQty);
        txtRejectReason.setText(receipt.getReason());
        DefaultListItem.selectListItem(cboRejectResponsible, receipt.getResponsibleID());
        rejectSNTracking = receipt.getTracking().getSerialTracking();
        break;
      default:
        txtAccept.setValue(receiptQty);
        stockSNTracking = receipt.getTracking().getSerialTracking();
        break;
      }

      // common tracking (lot, date, etc.), without serial numbers
      setCommonTracking(receipt.getTracking());
    }

    displayTracking();

    // Allocate dates, but get today's date for items without receive date
    if (selectedItem.getDateReceived() != null) {
      calDateReceived.setDate(selectedItem.getDateReceived());
    } else {
      calDateReceived.setDate(new Date());
    }

    // Baselines for the date handlers, taken after the pickers are filled, so today's default
    // counts as unchanged.
    oldReceiveDate = calDateReceived.getDate();
    oldBillDate = calDateBilled.getDate();

    if (selectedItem.getDateReconciled() != null) {
      txtDateReconciled.setText(Util.format(selectedItem.getDateReconciled()));
    } else {
      txtDateReconciled.setText(blank);
    }

    enableControls(selectedRow);

    // ordersNeededOn
    EVEvent request = eveManager.createRequest("Sales Order", "getOrdersNeededOn");
    request.add(KeyConst.PART_ID, selectedItem.getPart().getID());
    // Row links use the module registered as Inventory. This local variable shadows the
    // clientModule field. When the request fails, the table stays empty from clearInputs.
    ClientModule clientModule = (ClientModule) eveManager.getModules().get("Inventory");

    EVEvent response = eveManager.sendAndWait(request);
    if (response.getMessageType() == MesgConst.MSG_RESPONSE) {
      List<OrdersNeededOnSearch> data = response.getList("Orders Needed On", OrdersNeededOnSearch.class);
      ArrayList<OrdersNeededOnSearchRowData> rowDataList = new ArrayList<>();
      for (OrdersNeededOnSearch searchData : data) {
        rowDataList.add(new OrdersNeededOnSearchRowData(searchData, clientModule));
      }
      tblOrdersModel.setTableData(rowDataList);
    }

    enableItemButtons();

    // Run without messages to refresh the Total field and its color for the loaded amounts.
    validateFields(false);

    // The controller's modified flag is put back to its value from before the load, so loading a
    // row is not counted as an edit.
    controller.setModified(modified);
    loadingItem = false;

  }

  /***
   * Sets up the multi-select to show the first bill date & refNo. Then, if any of the items are different
   * clear the fields.
   *
   */
  protected void setMultiSelectBillDateAndRefNo() {

    List<ReceiveItemRowData> rowDataList = mdlLineItems.getSelectedRowsData();
    if (rowDataList.isEmpty()) {
      return;
    }

    String refNo = rowDataList.get(0).getReceivingItem().getRefNo();
    Date billDate = rowDataList.get(0).getReceivingItem().getBillDate();

    txtRefNo.setText(refNo);
    calDateBilled.setDate(billDate);

    for (ReceiveItemRowData rowData : rowDataList) {

      if (rowData.getReceivingItem().getRefNo() == null) {
        // avoid null pointers
        rowData.getReceivingItem().setRefNo(blank);
      }

      // Example: refs A, A and B leave the field blank. If the first ref is null, the first row's
      // blank no longer equals it and the field is cleared too.
      if (!rowData.getReceivingItem().getRefNo().equals(refNo)) {
        txtRefNo.setText(blank);
      }

      // Dates are compared through the short date formatter, and any mismatch clears the bill date
      // picker.
      if (!DateUtil.isEqual(rowData.getReceivingItem().getBillDate(), billDate, Util.DATE_SHORT_COMBOBOX_FORMATTER)) {
        calDateBilled.setDate(null);
      }
    }
  }


  private void displayTracking() {

    // Builds the read-only text: common tracking first, then one line each for stock and reject
    // serials when present. commonTracking must be non-null.
    StringBuilder trackingText = new StringBuilder(commonTracking.toString(true, false));

    if (trackingText.length() > 0) {
      trackingText.append("\n");
    }

    if (stockSNTracking != null && !stockSNTracking.getSerialList().isEmpty()) {
      trackingText.append("Stock: ").append(stockSNTracking.toString(true, false, 256)).append("\n");
    }

    if (rejectSNTracking != null && !rejectSNTracking.getSerialList().isEmpty()) {
      trackingText.append("Reject: ").append(rejectSNTracking.toString(true, false, 256)).append("\n");
    }

    txtTrackingData.setText(trackingText.toString());
  }

  // Keeps only the common items; serial tracking is held separately in stockSNTracking and
  // rejectSNTracking.
  private void setCommonTracking(Tracking tracking) {
    commonTracking = new TrackingImpl();
    commonTracking.setTrackingItemList(tracking.getCommonTrackingItems());
  }


  // Starts from the general rules in enableControls(boolean) and adjusts per status. 1 and 10
  // allow all edits. 20 locks cost and leaves accept to the receive right. 30 locks everything
  // except Ref No and Bill Date, plus cost and customer for type 30 rows not yet reconciled or
  // types other than 20 and 30. 40 locks all.
  protected void enableControls(ReceiveItemRowData row) {
    if (row == null) {
      enableControls(false);
      return;
    }

    switch (row.getItemStatus()) {

    case 1:
    case 10:
      enableControls(true);
      break;
    case 20:
      enableControls(true);
      txtItemCost.setEnabled(false);
      txtAccept.setEnabled(receiveRights);
      break;
    case 30:
      enableControls(false);
      txtRefNo.setEnabled(true);
      calDateBilled.setEnabled(true);

      // && binds tighter than ||: either an unreconciled type 30 row or any row whose type is
      // neither 20 nor 30.
      if (row.getItemTypeID() == 30 && !row.isReconciled()
          || row.getItemTypeID() != 20 && row.getItemTypeID() != 30) {
        txtItemCost.setEnabled(true);
        cboCustomer.setEnabled(true);
      }

      break;
    case 40:
      enableControls(false);
      break;
    default:
      break;
    }

    // Sales order prices are never edited here.
    if (row.getOrderTypeID() == OrderTypeConst.SO.getId()) {
      txtItemCost.setEnabled(false);
    }

    // The tracking dialog can be opened only for parts that have tracking defined.
    btnTrackingDetails.setEnabled(!row.getPartTrackingList().isEmpty());
  }

  // Commits the typed text so getQuantity sees it, then refreshes the total. It is skipped when no
  // single row is loaded.
  private void txtRejectFocusLost() {
    if (selectedRow == null) {
      return;
    }

    try {
      txtReject.commitEdit();
    } catch (Exception e) {
      LOGGER.log(Level.ERROR, e.getMessage(), e);
    }
    validateFields(false);
  }

  private void txtRejectActionPerformed() {
    validateFields(false);
  }


  private void txtAcceptFocusLost() {

    if (selectedRow == null) {
      return;
    }

    try {
      txtAccept.commitEdit();
    } catch (Exception e) {
      LOGGER.log(Level.ERROR, e.getMessage(), e);
    }

    validateFields(false);
  }

  private void txtAcceptActionPerformed() {
    validateFields(false);
  }


  public int getOrderTypeID() {
    return orderTypeID;
  }

  // Any key release counts, including navigation keys, so moving the caret also marks the cost as
  // typed.
  private void txtItemCostKeyReleased() {
    itemCostChanged = true;
  }

  public String getOrderNum() {
    return lnkOrderNum.getText();
  }

  // Builds the layout. The header panel is on top. The center holds the table with totals, the
  // side toolbar, the Receipt, Tracking, Shipping and Open Orders tabs, and the note.
  private void initComponents() {
    mainPOPanel = new IconTitleBorderPanel();
    pnlOrder = new JPanel();
    lblOrderNumTitle = new JLabel();
    lnkOrderNum = new FBLinkLabel();
    lblOrderStatusTitle = new JLabel();
    lblOrderStatus = new JLabel();
    lblVendorTitle = new JLabel();
    lnkVendor = new FBLinkLabel();
    lblDateIssuedTitle = new JLabel();
    lblDateIssued = new JLabel();
    lblFOBTitle = new JLabel();
    lblFOB = new JLabel();
    lblOrderUserTitle = new JLabel();
    lblOrderUser = new JLabel();
    pnlRMAs = new IconTitleBorderPanel();
    pnlLineItems = new IconTitleBorderPanel();
    jPanel1 = new JPanel();
    scrLineItems = new JScrollPane();
    tblLineItems = new FBTable();
    lblCurrencySubtotal = new JLabel();
    lblCurrencySubtotalAmount = new JLabel();
    lblSubtotal = new JLabel();
    lblSubtotalAmount = new JLabel();
    lblCurrencyTaxTotal = new JLabel();
    lblCurrencyTaxTotalAmount = new JLabel();
    lblTaxTotal = new JLabel();
    lblTaxTotalAmount = new JLabel();
    lblCurrencyBilledTotal = new JLabel();
    lblCurrencyBilledTotalAmount = new JLabel();
    lblBilledTotal = new JLabel();
    lblBilledTotalAmount = new JLabel();
    tbrReceiveItem = new FBSideToolbar();
    btnItemHold = new FBSideToolbarButton();
    btnItemReceive = new FBSideToolbarButton();
    btnItemReconcile = new FBSideToolbarButton();
    btnItemFulfill = new FBSideToolbarButton();
    btnItemVoid = new FBSideToolbarButton();
    receiptTabbedPane = new FBTabbedPane();
    pnlReceipt = new JPanel();
    lblAccept = new JLabel();
    lblReject = new JLabel();
    lblDeliverTo = new JLabel();
    txtDeliverTo = new FBTextField();
    lblTotalReceivedTitle = new JLabel();
    lblTotalReceived = new FBTextFieldQuantity();
    lblLocationTitle = new JLabel();
    lblRejectResponsible = new JLabel();
    lblRejectReason = new JLabel();
    cboRejectResponsible = new JComboBox<>(ResponsibilityConst.getMenuItems(true));
    txtRejectReason = new FBTextField();
    txtAccept = new FBTextFieldQuantity();
    txtReject = new FBTextFieldQuantity();
    lblAcceptUOM = new JLabel();
    cboLocation = new FBComboBox();
    lblRejectUOM = new JLabel();
    totalUOMLabel = new JLabel();
    lblItemCost = new JLabel();
    txtItemCost = new FBTextFieldMoney(true);
    lblRefNo = new JLabel();
    txtRefNo = new FBTextField();
    lblCustomer = new JLabel();
    cboCustomer = new PPStringCustomerID();
    lblDateBilled = new JLabel();
    calDateBilled = new FBDateComboBox();
    lblDateReceived = new JLabel();
    calDateReceived = new FBDateComboBox();
    lblDateReconciled = new JLabel();
    txtDateReconciled = new JTextField();
    pnlTracking = new JPanel();
    lblTracking = new JLabel();
    scrollPane1 = new JScrollPane();
    txtTrackingData = new FBTextArea();
    tbrReceivingTracking = new FBSideToolbar();
    btnTrackingDetails = new FBSideToolbarButton();
    pnlShipping = new IconTitleBorderPanel();
    lblCarrier = new JLabel();
    cboCarrier = new FBComboBox();
    lblTrack = new JLabel();
    txtTracking = new JTextField();
    lblPackageCount = new JLabel();
    // Integer-only format, read back through safeIntFTFValue.
    txtPackageCount = new JFormattedTextField(NumberFormat.getIntegerInstance());
    pnlOrders = new JPanel();
    scrOrders = new JScrollPane();
    tblOrders = new FBTable();
    pnlNote = new IconTitleBorderPanel();
    txtNote = new FBLabelMultiRow();

    //======== this ========
    setName("this");
    setLayout(new BorderLayout());

    //======== mainPOPanel ========
    {
      mainPOPanel.setBorder(new TitledBorder(null, "Purchase Order", TitledBorder.LEADING, TitledBorder.TOP));
      mainPOPanel.setTitle("Purchase Order");
      mainPOPanel.setType(IconTitleBorderPanel.IconConst.PurchaseOrder);
      mainPOPanel.setName("mainPOPanel");
      mainPOPanel.setLayout(new GridBagLayout());

      //======== pnlOrder ========
      {
        pnlOrder.setName("pnlOrder");
        pnlOrder.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlOrder.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 0.0, 0.0, 1.0};

        //---- lblOrderNumTitle ----
        lblOrderNumTitle.setText("Number:");
        lblOrderNumTitle.setName("lblOrderNumTitle");
        pnlOrder.add(lblOrderNumTitle, new GridBagConstraints(0, 0, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(2, 4, 0, 0), 0, 0));

        //---- lnkOrderNum ----
        lnkOrderNum.setName("ReceivingGeneralNumberlnk");
        pnlOrder.add(lnkOrderNum, new GridBagConstraints(1, 0, 1, 1, 1, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(2, 2, 0, 0), 0, 0));

        //---- lblOrderStatusTitle ----
        lblOrderStatusTitle.setText("Order Status:");
        lblOrderStatusTitle.setName("lblOrderStatusTitle");
        pnlOrder.add(lblOrderStatusTitle, new GridBagConstraints(2, 0, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(2, 10, 0, 0), 0, 0));

        //---- lblOrderStatus ----
        lblOrderStatus.setName("ReceivingGeneralOrderStatuslbl");
        pnlOrder.add(lblOrderStatus, new GridBagConstraints(3, 0, 1, 1, 1, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(2, 2, 0, 0), 0, 0));

        //---- lblVendorTitle ----
        lblVendorTitle.setText("Vendor:");
        lblVendorTitle.setName("lblVendorTitle");
        pnlOrder.add(lblVendorTitle, new GridBagConstraints(4, 0, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(2, 10, 0, 0), 0, 0));

        //---- lnkVendor ----
        lnkVendor.setMaximumSize(new Dimension(60, 21));
        lnkVendor.setMinimumSize(new Dimension(60, 21));
        lnkVendor.setName("vendorNameHyperLinkLabel");
        lnkVendor.setPreferredSize(new Dimension(60, 21));
        pnlOrder.add(lnkVendor, new GridBagConstraints(5, 0, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(2, 2, 0, 4), 0, 0));

        //---- lblDateIssuedTitle ----
        lblDateIssuedTitle.setText("Date Issued:");
        lblDateIssuedTitle.setName("lblDateIssuedTitle");
        pnlOrder.add(lblDateIssuedTitle, new GridBagConstraints(0, 1, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(2, 4, 0, 0), 0, 0));

        //---- lblDateIssued ----
        lblDateIssued.setName("ReceivingGeneralDateIssuedlbl");
        pnlOrder.add(lblDateIssued, new GridBagConstraints(1, 1, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(2, 2, 0, 0), 0, 0));

        //---- lblFOBTitle ----
        lblFOBTitle.setText("FOB:");
        lblFOBTitle.setName("lblFOBTitle");
        pnlOrder.add(lblFOBTitle, new GridBagConstraints(2, 1, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(2, 10, 0, 0), 0, 0));

        //---- lblFOB ----
        lblFOB.setName("ReceivingGeneralFOBlbl");
        pnlOrder.add(lblFOB, new GridBagConstraints(3, 1, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(2, 2, 0, 0), 0, 0));

        //---- lblOrderUserTitle ----
        lblOrderUserTitle.setText("Buyer:");
        lblOrderUserTitle.setName("lblOrderUserTitle");
        pnlOrder.add(lblOrderUserTitle, new GridBagConstraints(4, 1, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(2, 10, 0, 0), 0, 0));

        //---- lblOrderUser ----
        lblOrderUser.setName("ReceivingGeneralBuyerlbl");
        pnlOrder.add(lblOrderUser, new GridBagConstraints(5, 1, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(2, 2, 0, 4), 0, 0));
      }
      mainPOPanel.add(pnlOrder, new GridBagConstraints(0, 0, 2, 1, 1, 0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));

      //======== pnlRMAs ========
      {
        pnlRMAs.setBorder(new TitledBorder(null, "RMAs", TitledBorder.LEADING, TitledBorder.TOP));
        pnlRMAs.setTitle("RMA's");
        pnlRMAs.setType(IconTitleBorderPanel.IconConst.RMA);
        pnlRMAs.setName("pnlRMAs");
        pnlRMAs.setLayout(new GridBagLayout());
      }
      mainPOPanel.add(pnlRMAs, new GridBagConstraints(0, 2, 2, 1, 1, 0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    }
    add(mainPOPanel, BorderLayout.NORTH);

    //======== pnlLineItems ========
    {
      pnlLineItems.setBorder(new TitledBorder(null, "Line Items", TitledBorder.LEADING, TitledBorder.TOP));
      pnlLineItems.setName("pnlLineItems");
      pnlLineItems.setTitle("Line Items");
      pnlLineItems.setType(IconTitleBorderPanel.IconConst.Items);
      pnlLineItems.setLayout(new GridBagLayout());
      ((GridBagLayout)pnlLineItems.getLayout()).columnWidths = new int[] {0, 71, 0};
      ((GridBagLayout)pnlLineItems.getLayout()).rowHeights = new int[] {0, 0, 0, 0};
      ((GridBagLayout)pnlLineItems.getLayout()).columnWeights = new double[] {1.0, 0.0, 1.0E-4};
      ((GridBagLayout)pnlLineItems.getLayout()).rowWeights = new double[] {1.0, 0.0, 0.0, 1.0E-4};

      //======== jPanel1 ========
      {
        jPanel1.setName("jPanel1");
        jPanel1.setLayout(new GridBagLayout());
        ((GridBagLayout)jPanel1.getLayout()).rowHeights = new int[] {121, 0, 0, 0};
        ((GridBagLayout)jPanel1.getLayout()).columnWeights = new double[] {1.0, 0.0, 0.0, 0.0, 0.0};
        ((GridBagLayout)jPanel1.getLayout()).rowWeights = new double[] {1.0, 0.0, 0.0, 0.0};

        //======== scrLineItems ========
        {
          scrLineItems.setName("scrLineItems");

          //---- tblLineItems ----
          tblLineItems.setName("ReceivingGeneralLineItemstbl");
          // Both key and mouse releases reload the selected row, since either can change the
          // selection.
          tblLineItems.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
              tblLineItemsKeyReleased(e);
            }
          });
          tblLineItems.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
              tblLineItemsMouseReleased();
            }
          });
          scrLineItems.setViewportView(tblLineItems);
        }
        jPanel1.add(scrLineItems, new GridBagConstraints(0, 0, 5, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 5, 0), 0, 0));

        //---- lblCurrencySubtotal ----
        lblCurrencySubtotal.setText("Subtotal:");
        lblCurrencySubtotal.setName("lblCurrencySubtotal");
        jPanel1.add(lblCurrencySubtotal, new GridBagConstraints(1, 1, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 5, 5), 0, 0));

        //---- lblCurrencySubtotalAmount ----
        lblCurrencySubtotalAmount.setName("lblCurrencySubtotalAmount");
        jPanel1.add(lblCurrencySubtotalAmount, new GridBagConstraints(2, 1, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 5, 5), 0, 0));

        //---- lblSubtotal ----
        lblSubtotal.setText("Subtotal:");
        lblSubtotal.setName("lblSubtotal");
        jPanel1.add(lblSubtotal, new GridBagConstraints(3, 1, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 5, 5), 0, 0));

        //---- lblSubtotalAmount ----
        lblSubtotalAmount.setName("lblSubtotalAmount");
        jPanel1.add(lblSubtotalAmount, new GridBagConstraints(4, 1, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 5, 0), 0, 0));

        //---- lblCurrencyTaxTotal ----
        lblCurrencyTaxTotal.setText("Tax Total:");
        lblCurrencyTaxTotal.setName("lblCurrencyTaxTotal");
        jPanel1.add(lblCurrencyTaxTotal, new GridBagConstraints(1, 2, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 5, 5), 0, 0));

        //---- lblCurrencyTaxTotalAmount ----
        lblCurrencyTaxTotalAmount.setName("lblCurrencyTaxTotalAmount");
        jPanel1.add(lblCurrencyTaxTotalAmount, new GridBagConstraints(2, 2, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 5, 5), 0, 0));

        //---- lblTaxTotal ----
        lblTaxTotal.setText("Tax Total:");
        lblTaxTotal.setName("lblTaxTotal");
        jPanel1.add(lblTaxTotal, new GridBagConstraints(3, 2, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 5, 5), 0, 0));

        //---- lblTaxTotalAmount ----
        lblTaxTotalAmount.setName("lblTaxTotalAmount");
        jPanel1.add(lblTaxTotalAmount, new GridBagConstraints(4, 2, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 5, 0), 0, 0));

        //---- lblCurrencyBilledTotal ----
        lblCurrencyBilledTotal.setText("Billed Total:");
        lblCurrencyBilledTotal.setName("lblCurrencyBilledTotal");
        jPanel1.add(lblCurrencyBilledTotal, new GridBagConstraints(1, 3, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 5), 0, 0));

        //---- lblCurrencyBilledTotalAmount ----
        lblCurrencyBilledTotalAmount.setName("lblCurrencyBilledTotalAmount");
        jPanel1.add(lblCurrencyBilledTotalAmount, new GridBagConstraints(2, 3, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 5), 0, 0));

        //---- lblBilledTotal ----
        lblBilledTotal.setText("Billed Total:");
        lblBilledTotal.setName("lblBilledTotal");
        jPanel1.add(lblBilledTotal, new GridBagConstraints(3, 3, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 5), 0, 0));

        //---- lblBilledTotalAmount ----
        lblBilledTotalAmount.setName("lblBilledTotalAmount");
        jPanel1.add(lblBilledTotalAmount, new GridBagConstraints(4, 3, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));
      }
      pnlLineItems.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 0, 0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));

      //======== tbrReceiveItem ========
      {
        tbrReceiveItem.setMaximumSize(new Dimension(60, 350));
        tbrReceiveItem.setMinimumSize(new Dimension(60, 350));
        tbrReceiveItem.setPreferredSize(new Dimension(60, 350));
        tbrReceiveItem.setName("tbrReceiveItem");

        //---- btnItemHold ----
        btnItemHold.setIcon(new ImageIcon(getClass().getResource("/icon24/status/pause.png")));
        btnItemHold.setToolTipText("Toggle Hold Status");
        btnItemHold.setName("ReceivingGeneralItemHoldbtn");
        btnItemHold.setRequestFocusEnabled(true);
        btnItemHold.setLarger(true);
        btnItemHold.setText("Hold");
        btnItemHold.setButtonSize(new Dimension(67, 50));
        btnItemHold.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            btnItemHoldActionPerformed();
          }
        });
        tbrReceiveItem.add(btnItemHold);

        //---- btnItemReceive ----
        btnItemReceive.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/receive.png")));
        btnItemReceive.setToolTipText("Receive Item");
        btnItemReceive.setName("ReceivingGeneralItemReceivebtn");
        btnItemReceive.setRequestFocusEnabled(true);
        btnItemReceive.setLarger(true);
        btnItemReceive.setText("Receive");
        btnItemReceive.setButtonSize(new Dimension(67, 50));
        btnItemReceive.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            btnItemReceiveActionPerformed();
          }
        });
        tbrReceiveItem.add(btnItemReceive);

        //---- btnItemReconcile ----
        btnItemReconcile.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/reconcile.png")));
        btnItemReconcile.setToolTipText("Reconcile Item");
        btnItemReconcile.setName("ReceivingGeneralItemReconcilebtn");
        btnItemReconcile.setRequestFocusEnabled(true);
        btnItemReconcile.setLarger(true);
        btnItemReconcile.setText("Reconcile");
        btnItemReconcile.setButtonSize(new Dimension(67, 50));
        btnItemReconcile.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            btnItemReconcileActionPerformed();
          }
        });
        tbrReceiveItem.add(btnItemReconcile);

        //---- btnItemFulfill ----
        btnItemFulfill.setIcon(new ImageIcon(getClass().getResource("/icon24/status/check_blue.png")));
        btnItemFulfill.setToolTipText("Fulfill Item (Receive and Reconcile)");
        btnItemFulfill.setName("ReceivingGeneralItemFulfillbtn");
        btnItemFulfill.setRequestFocusEnabled(true);
        btnItemFulfill.setLarger(true);
        btnItemFulfill.setText("Fulfill");
        btnItemFulfill.setButtonSize(new Dimension(67, 50));
        btnItemFulfill.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            btnItemFulfillActionPerformed();
          }
        });
        tbrReceiveItem.add(btnItemFulfill);

        //---- btnItemVoid ----
        btnItemVoid.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_void.png")));
        btnItemVoid.setToolTipText("Void Item");
        btnItemVoid.setName("ReceivingGeneralItemVoidbtn");
        btnItemVoid.setLarger(true);
        btnItemVoid.setText("Void");
        btnItemVoid.setButtonSize(new Dimension(67, 50));
        btnItemVoid.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            btnItemVoidActionPerformed();
          }
        });
        tbrReceiveItem.add(btnItemVoid);
      }
      pnlLineItems.add(tbrReceiveItem, new GridBagConstraints(1, 0, 1, 3, 0, 0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));

      //======== receiptTabbedPane ========
      {
        receiptTabbedPane.setName("receiptTabbedPane");

        //======== pnlReceipt ========
        {
          pnlReceipt.setName("pnlReceipt");
          pnlReceipt.setLayout(new GridBagLayout());
          ((GridBagLayout)pnlReceipt.getLayout()).columnWidths = new int[] {0, 0, 0, 0, 0, 113, 0, 0};

          //---- lblAccept ----
          lblAccept.setText("Accept:");
          lblAccept.setName("lblAccept");
          pnlReceipt.add(lblAccept, new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 4, 0, 0), 0, 0));

          //---- lblReject ----
          lblReject.setText("Reject:");
          lblReject.setName("lblReject");
          pnlReceipt.add(lblReject, new GridBagConstraints(0, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 4, 0, 0), 0, 0));

          //---- lblDeliverTo ----
          lblDeliverTo.setText("Deliver to:");
          lblDeliverTo.setMaximumSize(new Dimension(21, 21));
          lblDeliverTo.setMinimumSize(new Dimension(21, 21));
          lblDeliverTo.setName("lblDeliverTo");
          pnlReceipt.add(lblDeliverTo, new GridBagConstraints(6, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

          //---- txtDeliverTo ----
          txtDeliverTo.setToolTipText("To whom should the items be delivered.");
          txtDeliverTo.setName("ReceivingGeneralDeliverTotxt");
          txtDeliverTo.setMaxCharacters(30);
          pnlReceipt.add(txtDeliverTo, new GridBagConstraints(7, 0, 1, 1, 0.5, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(2, 2, 0, 4), 0, 0));

          //---- lblTotalReceivedTitle ----
          lblTotalReceivedTitle.setText("Total:");
          lblTotalReceivedTitle.setName("lblTotalReceivedTitle");
          pnlReceipt.add(lblTotalReceivedTitle, new GridBagConstraints(0, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 4, 0, 0), 0, 0));

          //---- lblTotalReceived ----
          lblTotalReceived.setHorizontalAlignment(SwingConstants.RIGHT);
          lblTotalReceived.setText("   ");
          lblTotalReceived.setToolTipText("Total amount received in this shipment.");
          lblTotalReceived.setMinimumSize(new Dimension(20, 21));
          lblTotalReceived.setName("ReceivingGeneralTotallbl");
          lblTotalReceived.setPreferredSize(new Dimension(20, 21));
          lblTotalReceived.setEditable(false);
          pnlReceipt.add(lblTotalReceived, new GridBagConstraints(1, 2, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(2, 2, 0, 0), 0, 0));

          //---- lblLocationTitle ----
          lblLocationTitle.setText("Location:");
          lblLocationTitle.setName("lblLocationTitle");
          pnlReceipt.add(lblLocationTitle, new GridBagConstraints(3, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

          //---- lblRejectResponsible ----
          lblRejectResponsible.setText("Responsible:");
          lblRejectResponsible.setName("lblRejectResponsible");
          pnlReceipt.add(lblRejectResponsible, new GridBagConstraints(3, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

          //---- lblRejectReason ----
          lblRejectReason.setText("Reason:");
          lblRejectReason.setName("lblRejectReason");
          pnlReceipt.add(lblRejectReason, new GridBagConstraints(6, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

          //---- cboRejectResponsible ----
          cboRejectResponsible.setToolTipText("Who is responsible for items being rejected.");
          cboRejectResponsible.setMinimumSize(new Dimension(32, 21));
          cboRejectResponsible.setName("ReceivingGeneralRejectResonsiblecbo");
          cboRejectResponsible.setPreferredSize(new Dimension(100, 21));
          pnlReceipt.add(cboRejectResponsible, new GridBagConstraints(4, 1, 2, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(2, 2, 0, 0), 0, 0));

          //---- txtRejectReason ----
          txtRejectReason.setToolTipText("What is the reason the items are being rejected.");
          txtRejectReason.setName("ReceivingGeneralRejectReasontxt");
          txtRejectReason.setMaxCharacters(90);
          pnlReceipt.add(txtRejectReason, new GridBagConstraints(7, 1, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(2, 2, 0, 4), 0, 0));

          //---- txtAccept ----
          txtAccept.setHorizontalAlignment(SwingConstants.RIGHT);
          txtAccept.setMinimumSize(new Dimension(40, 21));
          txtAccept.setName("ReceivingGeneralAccepttxt");
          txtAccept.setPreferredSize(new Dimension(40, 21));
          txtAccept.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              txtAcceptActionPerformed();
            }
          });
          txtAccept.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
              txtAcceptFocusLost();
            }
          });
          pnlReceipt.add(txtAccept, new GridBagConstraints(1, 0, 1, 1, 0.1, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(2, 2, 0, 0), 0, 0));

          //---- txtReject ----
          txtReject.setHorizontalAlignment(SwingConstants.RIGHT);
          txtReject.setMinimumSize(new Dimension(40, 21));
          txtReject.setName("ReceivingGeneralRejecttxt");
          txtReject.setPreferredSize(new Dimension(40, 21));
          txtReject.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              txtRejectActionPerformed();
            }
          });
          txtReject.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
              txtRejectFocusLost();
            }
          });
          pnlReceipt.add(txtReject, new GridBagConstraints(1, 1, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(2, 2, 0, 0), 0, 0));

          //---- lblAcceptUOM ----
          lblAcceptUOM.setName("lblAcceptUOM");
          pnlReceipt.add(lblAcceptUOM, new GridBagConstraints(2, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 3, 0, 0), 0, 0));

          //---- cboLocation ----
          cboLocation.setDropDownWidth(300);
          cboLocation.setPreferredSize(new Dimension(200, 20));
          cboLocation.setName("cboLocation");
          pnlReceipt.add(cboLocation, new GridBagConstraints(4, 0, 2, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(2, 2, 0, 0), 0, 0));

          //---- lblRejectUOM ----
          lblRejectUOM.setName("lblRejectUOM");
          pnlReceipt.add(lblRejectUOM, new GridBagConstraints(2, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 3, 0, 0), 0, 0));

          //---- totalUOMLabel ----
          totalUOMLabel.setName("totalUOMLabel");
          pnlReceipt.add(totalUOMLabel, new GridBagConstraints(2, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 3, 0, 0), 0, 0));

          //---- lblItemCost ----
          lblItemCost.setText("Unit Cost:");
          lblItemCost.setName("lblItemCost");
          pnlReceipt.add(lblItemCost, new GridBagConstraints(3, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

          //---- txtItemCost ----
          txtItemCost.setName("ReceivingGeneralBilledCosttxt");
          // Focus loss replaces an empty cost with zero, and key release marks the cost as typed.
          txtItemCost.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
              txtItemCostFocusLost();
            }
          });
          txtItemCost.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
              txtItemCostKeyReleased();
            }
          });
          pnlReceipt.add(txtItemCost, new GridBagConstraints(4, 2, 2, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(2, 2, 0, 0), 0, 0));

          //---- lblRefNo ----
          lblRefNo.setText("Ref No:");
          lblRefNo.setName("lblRefNo");
          pnlReceipt.add(lblRefNo, new GridBagConstraints(6, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

          //---- txtRefNo ----
          txtRefNo.setMaxCharacters(20);
          txtRefNo.setName("ReceivingGeneralRefNotxt");
          pnlReceipt.add(txtRefNo, new GridBagConstraints(7, 2, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(2, 2, 0, 4), 0, 0));

          //---- lblCustomer ----
          lblCustomer.setText("Customer/Job:");
          lblCustomer.setName("lblCustomer");
          pnlReceipt.add(lblCustomer, new GridBagConstraints(3, 3, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 10, 5, 0), 0, 0));

          //---- cboCustomer ----
          cboCustomer.setName("cboCustomer");
          pnlReceipt.add(cboCustomer, new GridBagConstraints(4, 3, 2, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(2, 2, 0, 0), 0, 0));

          //---- lblDateBilled ----
          lblDateBilled.setText("Bill Date:");
          lblDateBilled.setName("lblDateBilled");
          pnlReceipt.add(lblDateBilled, new GridBagConstraints(6, 3, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

          //---- calDateBilled ----
          calDateBilled.setPreferredSize(new Dimension(100, 21));
          calDateBilled.setMinimumSize(new Dimension(120, 21));
          calDateBilled.setName("calDateBilled");
          calDateBilled.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              calDateBilledActionPerformed();
            }
          });
          pnlReceipt.add(calDateBilled, new GridBagConstraints(7, 3, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(2, 2, 0, 4), 0, 0));

          //---- lblDateReceived ----
          lblDateReceived.setText("Receive Date:");
          lblDateReceived.setName("lblDateReceived");
          pnlReceipt.add(lblDateReceived, new GridBagConstraints(3, 4, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 10, 0, 0), 0, 0));

          //---- calDateReceived ----
          calDateReceived.setFont(new Font("Dialog", Font.PLAIN, 11));
          calDateReceived.setMinimumSize(new Dimension(120, 21));
          calDateReceived.setName("ReceivingGeneralRecieveDatecdp");
          calDateReceived.setPreferredSize(new Dimension(100, 21));
          calDateReceived.setToolTipText("The date shipment was received.");
          calDateReceived.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              calDateReceivedActionPerformed();
            }
          });
          pnlReceipt.add(calDateReceived, new GridBagConstraints(4, 4, 2, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(2, 2, 0, 0), 0, 0));

          //---- lblDateReconciled ----
          lblDateReconciled.setText("Reconcile Date:");
          lblDateReconciled.setName("lblDateReconciled");
          pnlReceipt.add(lblDateReconciled, new GridBagConstraints(6, 4, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 10, 5, 0), 0, 0));

          //---- txtDateReconciled ----
          txtDateReconciled.setToolTipText("The date this item was reconciled.");
          // Display only; reconcile dates are set by the server.
          txtDateReconciled.setEnabled(false);
          txtDateReconciled.setName("ReceivingGeneralReconcileDatetxt");
          pnlReceipt.add(txtDateReconciled, new GridBagConstraints(7, 4, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(2, 2, 0, 4), 0, 0));
        }
        receiptTabbedPane.addTab("Receipt", pnlReceipt);

        //======== pnlTracking ========
        {
          pnlTracking.setName("pnlTracking");
          pnlTracking.setLayout(new GridBagLayout());
          ((GridBagLayout)pnlTracking.getLayout()).columnWidths = new int[] {54, 461, 0, 0};
          ((GridBagLayout)pnlTracking.getLayout()).rowHeights = new int[] {58, 0, 0};
          ((GridBagLayout)pnlTracking.getLayout()).columnWeights = new double[] {0.0, 1.0, 0.0, 1.0E-4};
          ((GridBagLayout)pnlTracking.getLayout()).rowWeights = new double[] {1.0, 0.0, 1.0E-4};

          //---- lblTracking ----
          lblTracking.setText("Tracking:");
          lblTracking.setName("lblTracking");
          pnlTracking.add(lblTracking, new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(5, 5, 10, 5), 0, 0));

          //======== scrollPane1 ========
          {
            scrollPane1.setName("scrollPane1");

            //---- txtTrackingData ----
            txtTrackingData.setEnabled(false);
            txtTrackingData.setLineWrap(true);
            txtTrackingData.setName("txtTrackingData");
            scrollPane1.setViewportView(txtTrackingData);
          }
          pnlTracking.add(scrollPane1, new GridBagConstraints(1, 0, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 0, 10, 5), 0, 0));

          //======== tbrReceivingTracking ========
          {
            tbrReceivingTracking.setName("tbrReceivingTracking");

            //---- btnTrackingDetails ----
            btnTrackingDetails.setMargin(new Insets(2, 2, 2, 2));
            btnTrackingDetails.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/edit/edit.png")));
            btnTrackingDetails.setToolTipText("Tracking Details");
            btnTrackingDetails.setName("btnTrackingDetails");
            btnTrackingDetails.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent e) {
                btnTrackingDetailsActionPerformed();
              }
            });
            tbrReceivingTracking.add(btnTrackingDetails);
          }
          pnlTracking.add(tbrReceivingTracking, new GridBagConstraints(2, 0, 1, 1, 0, 0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 0), 0, 0));
        }
        receiptTabbedPane.addTab("Tracking", pnlTracking);

        //======== pnlShipping ========
        {
          pnlShipping.setBorder(new TitledBorder(null, "Shipping", TitledBorder.LEADING, TitledBorder.TOP));
          pnlShipping.setName("pnlShipping");
          pnlShipping.setTitle("Shipping");
          pnlShipping.setType(IconTitleBorderPanel.IconConst.Shipping);
          pnlShipping.setLayout(new GridBagLayout());

          //---- lblCarrier ----
          lblCarrier.setText("Carrier:");
          lblCarrier.setName("lblCarrier");
          pnlShipping.add(lblCarrier, new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 4, 0, 0), 0, 0));

          //---- cboCarrier ----
          cboCarrier.setFont(new Font("Dialog", Font.PLAIN, 11));
          cboCarrier.setMinimumSize(new Dimension(135, 23));
          cboCarrier.setName("ReceivingGeneralCarriercbo");
          cboCarrier.setPreferredSize(new Dimension(135, 23));
          cboCarrier.setToolTipText("The carrier who delivered the items.");
          pnlShipping.add(cboCarrier, new GridBagConstraints(1, 0, 1, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 2, 0, 4), 0, 0));

          //---- lblTrack ----
          lblTrack.setText("Track No:");
          lblTrack.setName("lblTrack");
          pnlShipping.add(lblTrack, new GridBagConstraints(0, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 4, 0, 0), 0, 0));

          //---- txtTracking ----
          txtTracking.setToolTipText("Tracking number on the package.");
          txtTracking.setMinimumSize(new Dimension(135, 21));
          txtTracking.setName("ReceivingGeneralTrackNotxt");
          txtTracking.setPreferredSize(new Dimension(135, 21));
          pnlShipping.add(txtTracking, new GridBagConstraints(1, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 2, 0, 4), 0, 0));

          //---- lblPackageCount ----
          lblPackageCount.setText("Pkg Count:");
          lblPackageCount.setName("lblPackageCount");
          pnlShipping.add(lblPackageCount, new GridBagConstraints(0, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 4, 2, 0), 0, 0));

          //---- txtPackageCount ----
          txtPackageCount.setName("ReceivingGeneralPackageCounttxt");
          txtPackageCount.setPreferredSize(new Dimension(135, 21));
          txtPackageCount.setMinimumSize(new Dimension(135, 21));
          pnlShipping.add(txtPackageCount, new GridBagConstraints(1, 2, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(2, 2, 2, 4), 0, 0));
        }
        receiptTabbedPane.addTab("Shipping", pnlShipping);

        //======== pnlOrders ========
        {
          pnlOrders.setName("pnlOrders");
          pnlOrders.setLayout(new GridBagLayout());
          ((GridBagLayout)pnlOrders.getLayout()).columnWidths = new int[] {0, 0};
          ((GridBagLayout)pnlOrders.getLayout()).rowHeights = new int[] {0, 0};
          ((GridBagLayout)pnlOrders.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
          ((GridBagLayout)pnlOrders.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

          //======== scrOrders ========
          {
            scrOrders.setToolTipText("These Sales Orders are creating demand for this part. The part on this receipt may be used by other order types demanding this part. The list will only show the next 30 Sales Orders.");
            scrOrders.setName("scrOrders");

            //---- tblOrders ----
            tblOrders.setName("tblOrders");
            scrOrders.setViewportView(tblOrders);
          }
          pnlOrders.add(scrOrders, new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 0, 5, 0), 0, 0));
        }
        receiptTabbedPane.addTab("Open Orders", pnlOrders);
      }
      pnlLineItems.add(receiptTabbedPane, new GridBagConstraints(0, 1, 1, 1, 0, 0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));

      //======== pnlNote ========
      {
        pnlNote.setBorder(new TitledBorder(null, "Note", TitledBorder.LEADING, TitledBorder.TOP));
        pnlNote.setTitle("Note");
        pnlNote.setType(IconTitleBorderPanel.IconConst.Notes);
        pnlNote.setPreferredSize(new Dimension(27, 75));
        pnlNote.setMaximumSize(new Dimension(27, 75));
        pnlNote.setName("pnlNote");
        pnlNote.setLayout(new GridBagLayout());
        ((GridBagLayout)pnlNote.getLayout()).columnWidths = new int[] {0, 0};
        ((GridBagLayout)pnlNote.getLayout()).rowHeights = new int[] {35, 0};
        ((GridBagLayout)pnlNote.getLayout()).columnWeights = new double[] {1.0, 1.0E-4};
        ((GridBagLayout)pnlNote.getLayout()).rowWeights = new double[] {1.0, 1.0E-4};

        //---- txtNote ----
        txtNote.setName("ReceivingGeneralNotetxtarea");
        txtNote.setBorder(null);
        pnlNote.add(txtNote, new GridBagConstraints(0, 0, 1, 1, 0, 0,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0), 0, 0));
      }
      pnlLineItems.add(pnlNote, new GridBagConstraints(0, 2, 1, 1, 1, 0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    }
    add(pnlLineItems, BorderLayout.CENTER);
  }


  // One clickable RMA link for the RMA panel. The text is the order type and number, and the
  // tooltip is the link description. The link uses the outer panel's clientModule, so
  // setClientModule must run before loadLineItems.
  @SuppressWarnings("WeakerAccess")
  private class RMAPanel extends JPanel {

    private FBLinkLabel lnkOrder;
    private String orderType;
    private int orderID;
    private String orderNum;
    private String linkDescription;

    public RMAPanel(String orderType, int orderID, String orderNum, String linkDescription) {
      this.orderType = orderType;
      this.orderID = orderID;
      this.orderNum = orderNum;
      this.linkDescription = linkDescription;
      initComponents();
    }

    private void initComponents() {
      lnkOrder = new FBLinkLabel();

      setLayout(new GridBagLayout());

      GridBagConstraints gdc = new GridBagConstraints();

      gdc.gridx = 0;
      gdc.gridy = 0;
      gdc.weightx = 1;
      gdc.weighty = 1;
      gdc.anchor = GridBagConstraints.NORTHWEST;

      lnkOrder.setLink(new RMALink(orderNum, orderID, clientModule));
      lnkOrder.setText(orderType + " " + orderNum);
      lnkOrder.setToolTipText(linkDescription);
      add(lnkOrder, gdc);
    }
  }
}
