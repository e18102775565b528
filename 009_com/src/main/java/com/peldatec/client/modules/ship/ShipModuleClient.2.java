package com.peldatec.client.modules.ship;
import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.carrier.filters.FBFilterCarrierService;
import com.peldatec.client.modules.report.ReportViewerImpl;
import com.peldatec.client.modules.ship.data.ShipItemRowTreeData;
import com.peldatec.client.modules.ship.data.ShipItemRowTreeData.Type;
import com.peldatec.client.modules.ship.wizards.shipitems.SendShipments;
import com.peldatec.client.modules.ship.wizards.ups.UPSWizard;
import com.peldatec.common.swing.ship.dialogs.CreditCardDialog;
import com.peldatec.common.swing.ship.dialogs.ShipSearchDialog;
import com.peldatec.common.swing.swingutil.CartonDetailsPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.ShipModule;
import com.peldatec.ui.SharedDialogs;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.accounts.Country;
import com.dortevia.fbdata.accounts.State;
import com.dortevia.fbdata.setup.CarrierSearch;
import com.dortevia.fbo.shipping.Carton;
import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.integration.ups.CreditCard;
import com.dortevia.integration.ups.Response;
import com.dortevia.integration.ups.ShipmentAcceptResponse;
import com.dortevia.integration.ups.ShipmentConfirmResponse;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.CountryConst;
import com.dortevia.sdk.constants.ShipStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.integration.UPSPackageTypeConst;
import com.dortevia.sdk.constants.integration.UPSPaymentTypeConst;
import com.dortevia.util.BrowserLauncher;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.wizard.WizardDialog;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ShipModuleClient extends ClientModuleImpl {

  /**
   * Read once per instance, so a later change in the accounting setting applies only to new
   * instances.
   */
  private final boolean isInternational = AccountingModule.isInternational();

  private static final Logger LOGGER = FBLogger.getLogger(ShipModuleClient.class);

  private FBTreeTableModel<ShipItemRowTreeData> tblShipItemModel;

  private Shipment shipment;

  private Carton selectedCarton = null;

  private int cartonNumber = 0;

  private UtilResourceBundle resourceBundle;

  private String container;

  private FBTabbedPane tabMain;

  private JLabel lblCarrier;
  protected FBComboBox<CarrierRowData> cboCarrier;
  protected FBComboBox<CarrierServiceRowData> cboCarrierServices;
  private FBTreeTable tblShipItems;

  private FBSideToolbarButton btnDeleteCarton;

  private FBSideToolbarButton btnTrackCarton;

  protected FBSideToolbarButton btnMoveUpItem;
  protected FBSideToolbarButton btnMoveDownItem;

  private CartonDetailsPanel pnlCartonDetails;

  private JPanel pnlUPS;

  protected JCheckBox chkSaturdayDelivery;

  protected FBConstComboBox<UPSPaymentTypeConst> cboPaymentType;

  private FBMainToolbarButton btnUPSAccept;

  private JPopupMenu lineItemsPopupMenu;

  private JMenuItem mniDeleteItem;
  protected JMenuItem mniMoveUp;
  protected JMenuItem mniMoveDown;

  private void openTrackPage() {
    CarrierRowData carrierRowData = cboCarrier.getSelectedData();
    if (carrierRowData == null) {
      return;
    }

    List<String> trackNumbers = new ArrayList<>();
    for (ShipItemRowTreeData selectedRow : tblShipItemModel.getSelectedRowsData()) {
      if (selectedRow.getType() == Type.CARTON) {
        Carton carton = (Carton) selectedRow.getObject();
        trackNumbers.add(carton.getTrackingNum());
      }
    }

    // With no carton rows selected, no page is opened.
    if (Util.isEmpty(trackNumbers)) {
      return;
    }

    CarrierSearch carrierData = carrierRowData.getData();

    String urlStr;
    if (ShipModule.isCarrierUps(carrierData.getName())) {
      urlStr = ShipModule.getTrackingUrlUps(trackNumbers);
    } else if (ShipModule.isCarrierFedex(carrierData.getName())) {
      urlStr = ShipModule.getTrackingUrlFedex(trackNumbers);
    } else if (ShipModule.isCarrierUsps(carrierData.getName())) {
      urlStr = ShipModule.getTrackingUrlUsps(trackNumbers);
    } else {
      return;
    }

    // An empty URL opens nothing.
    if (urlStr.length() > 0) {
      BrowserLauncher.openURL(urlStr);
    }
  }

  public void registerSources() {
    ShipSearchDialog.clearCache();
    getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER, "Carrier",
        "getListCarrier");
    getEveManager().getCacheFBData().registerList(CacheListTypeConst.CARRIER_SERVICE, "Carrier",
        "getListCarrierService");
  }

  @Override
  public HashMap<String, Object> getReportInfo() {
    // Stops the report with an exception while this edit mode has an unsaved shipment (ID 0).
    if (getEditMode() == 10 && shipment.getID() == 0) {
      UtilGui.showErrorMessageDialog(
          resourceBundle.getString("ship.must.be.saved.before.printing"),
          resourceBundle.getString("ship.error"));
      throw new IllegalStateException();
    } else {
      /* Set parameters */
      HashMap<String, Object> params = new HashMap<>();
      if (shipment != null) {
        // The ID, order type and order number are joined as one value. For example, ID 12, type 20
        // and number "1001" give "12;20:1001".
        params.put("shipID",
            shipment.getID() + ";" + shipment.getOrderType() + ":" + shipment.getOrderNumber());
      }
      return params;
    }
  }

  private void tblShipItemsMouseReleased(MouseEvent e) {
    // Ctrl or Shift clicks are left to the table's own multi-select. They also never open the
    // popup.
    int mask = InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK;
    // If any of these special keys are down, do nothing
    if ((e.getModifiersEx() & mask) > 0) {
      return;
    }

    // When several rows are already selected, a click keeps them all, so the popup acts on the
    // whole selection.
    if (tblShipItemModel.getSelectedRowsData().size() > 1) {
      // keep existing list
    }
    // Otherwise, select the row clicked
    else {
      int selectedRowIndex = tblShipItems.rowAtPoint(e.getPoint());
      tblShipItemModel.setSelectedRowIndex(selectedRowIndex);
    }

    // right click detected
    if (e.getButton() == MouseEvent.BUTTON2 || e.getButton() == MouseEvent.BUTTON3) {
      tblShipItemsMouseClicked(e);
      lineItemsPopupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  protected void enableItemMove(boolean enable) {
    mniMoveDown.setEnabled(enable);
    mniMoveUp.setEnabled(enable);
    btnMoveDownItem.setEnabled(enable);
    btnMoveUpItem.setEnabled(enable);
  }

  private void tblShipItemsMouseClicked(MouseEvent e) {
    ShipItemRowTreeData rowData = tblShipItemModel.getSelectedRowData();
    if (rowData == null) {
      btnDeleteCarton.setEnabled(false);
      enableItemMove(false);
      return;
    }

    // count the cartons in the table
    cartonNumber = 0;
    for (ShipItemRowTreeData row : tblShipItemModel.getTableData()) {
      if (row.getType() == Type.CARTON) {
        cartonNumber++;
      }
    }

    // Cartons stay editable only before the shipped status and while no UPS shipment
    // identification number is set.
    boolean shouldEnable = shipment.getStatus() < ShipStatusConst.SHIPPED.getId()
        && Util.isEmpty(shipment.getShipmentIdentificationNumber());
    if (rowData.getType() == Type.CARTON) {
      // Only single clicks update the buttons. For item rows, the carton panel is disabled on any
      // click count.
      if (e.getClickCount() == 1) {
        // The delete action needs at least two cartons, so it can never remove the last carton.
        btnDeleteCarton.setEnabled(shouldEnable && cartonNumber > 1);
        mniDeleteItem.setEnabled(shouldEnable && cartonNumber > 1);
        pnlCartonDetails.setEnabled(shouldEnable);

        pnlCartonDetails.enableCartonTracking(
            shouldEnable || hasAccess("Shipping-Always Edit Carton Tracking Number"));
        enableTrackCarton();
        enableItemMove(false);
        btnEditCartonActionPerformed();
      }
    } else if (rowData.getType() == Type.ITEM) {
      // Moving an item needs a second carton to move it to.
      shouldEnable = shouldEnable && cartonNumber > 1;
      pnlCartonDetails.setEnabled(false);
      if (e.getClickCount() == 1) {
        enableItemMove(shouldEnable);
        btnDeleteCarton.setEnabled(false);
        mniDeleteItem.setEnabled(false);
        btnTrackCarton.setEnabled(false);
      }
    }
  }

  protected String getEmailPromptProperty() {
    return SystemPropertyConst.EMAIL_EMAIL_SHIP.getName();
  }

  protected int getEmailType() {
    return 40;
  }

  @Override
  protected String getOrderNumber() {
    if (shipment == null) {
      return super.getOrderNumber();
    }
    return shipment.getShipNumber();
  }

  private void shipItems(List<Integer> shipmentIdList, boolean overrideHoldStatus, Date shipDate) {
    SendShipments wizSendShipments =
        new SendShipments(getEveManager(), (ReportViewerImpl) reportViewer, shipmentIdList,
            overrideHoldStatus, shipDate);

    String sendEmails =
        ClientProperties.getProperty(SystemPropertyConst.EMAIL_EMAIL_SHIP.getName(), "always");
    String systemSMTP = SystemPropertyConst.EMAIL_SMTP_SERVER.getString();
    String clientSMTP = ClientProperties.getProperty(SystemPropertyConst.EMAIL_SMTP_SERVER.getName());

    // If not sending emails, finish without showing the wizard
    if (!sendEmails.equals("always")
        || (systemSMTP == null || systemSMTP.length() <= 0)
            && (clientSMTP == null || clientSMTP.length() <= 0)) {
      wizSendShipments.finish();
    } else {
      WizardDialog wd = new WizardDialog(baseFrame, true, wizSendShipments);
      wd.setLocationRelativeTo(baseFrame);
      wd.showWizard();
      WizardDialog.cleanupWizard(wd);
    }

    // Only a shipment with a saved ID is reloaded. The search list is refreshed either way.
    if (shipment != null && shipment.getID() > 0) {
      loadData(shipment.getID());
    }
    executeSearch();
  }

  private void mniDeleteItemActionPerformed() {
    btnDeleteCartonActionPerformed();
  }

  private void btnUPSGetQuoteActionPerformed() {
    if (!ShipModule.isCarrierUps(cboCarrier.getText())) {
      UtilGui.showMessageDialog(resourceBundle.getString("selectUPS"),
          resourceBundle.getString("shipping.error"), JOptionPane.WARNING_MESSAGE);
      return;
    }

    State state = shipment.getShipTo().getState();
    if (state == null) {
      UtilGui.showMessageDialog(resourceBundle.getString("selectState"),
          resourceBundle.getString("shipping.error"), JOptionPane.WARNING_MESSAGE);
      return;
    }

    Country country = shipment.getShipTo().getCountry();
    // A ship-to address with no country is treated as US.
    String toCountry = CountryConst.US.getCode();
    if (country != null) {
      toCountry = country.getCode();
    }

    // Quotes are only offered when the ship-to country equals the ship-from country.
    if (!toCountry.equals(getFromShippingCountry())) {
      UtilGui.showMessageDialog(resourceBundle
          .getString("please.go.to.ups.com.to.ship.orders.to.international.destinations"),
          resourceBundle.getString("international.shipping"), JOptionPane.WARNING_MESSAGE);
      return;
    }

    // These checks run only when UPS credentials exist and the shipment's own carrier is UPS.
    // Without credentials, the next step opens the setup wizard instead.
    if (hasUPSCredentials(true) && ShipModule.isCarrierUps(shipment.getCarrier())) {
      String validCartonWeights = validateCartonWeights();
      if (!validCartonWeights.isEmpty()) {
        UtilGui.showErrorMessageDialog(validCartonWeights,
            resourceBundle.getString("0.weights", container));
        return;
      }

      String validGirth = txtGirthCheck();
      if (!validGirth.isEmpty()) {
        UtilGui.showErrorMessageDialog(validGirth, resourceBundle.getString("package.girth"));
        return;
      }

      for (Carton carton : shipment.getCartons()) {
        // One carton with a negative freight amount stops the whole quote.
        if (carton.getFreightAmount().lessThan(Money.moneyZero)) {
          UtilGui.showErrorMessageDialog(
              resourceBundle.getString(
                  "cost.of.2.0.cannot.be.negative.n.it.has.been.reset.back.to.1",
                  carton.getCartonNumber(), carton.getFreightAmount().toString(),
                  container),
              resourceBundle.getString("shipping.cost.error"));
          return;
        }
      }

    }

    if (requireUPSIntegration()) {
      return;
    }

    // Any payment type other than credit card needs a UPS account. The user may create one now,
    // and canceling the wizard stops the quote.
    if (!hasUPSAccount(true)
        && cboPaymentType.getSelectedID() != UPSPaymentTypeConst.CREDIT_CARD.getId()
        && ShipModule.isCarrierUps(cboCarrier.getText())) {

      UPSPaymentTypeConst paymentType =
          UPSPaymentTypeConst.getConstant(cboPaymentType.getSelectedID());
      String message =
          resourceBundle.getString("you.must.have.a.ups.account.to.pay.using.0.nwould.you.like.to.add.one.now",
              paymentType.getName());
      if (UtilGui.showConfirmDialog(message, resourceBundle.getString("ups.shipping"),
          JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

        if (!showUPSWizard(true)) {
          return; // if canceled
        }

      } else {
        return; // user chose no account and will not create one
      }
    }

    // The quote is built from the object held before saving, so the confirm request carries this
    // shipment even when saving swaps in another instance.
    Shipment oldShipment = shipment;
    saveData(false);
    // restore the shipment in case saving replaced it
    shipment = oldShipment;

    CreditCard cc = null;
    if (cboPaymentType.getSelectedID() == UPSPaymentTypeConst.CREDIT_CARD.getId()
        && ShipModule.isCarrierUps(cboCarrier.getText())) {
      boolean packageShipment = true;
      // Credit card payment needs every carton to be of package type. One other carton blocks it.
      for (Carton carton : shipment.getCartons()) {
        if (carton.getPackageTypeID() != UPSPackageTypeConst.PACKAGE.getId()) {
          packageShipment = false;
        }
      }

      if (!packageShipment) {
        UtilGui.showMessageDialog(
            resourceBundle.getString("credit.card.payments.can.only.be.processed.on.shipments.with.only.packages"),
            resourceBundle.getString("ups.shipment.warning"), JOptionPane.ERROR_MESSAGE);
        return;
      }

      CreditCardDialog creditCardDialog = new CreditCardDialog(getEveManager(), isShippingFromUS());
      creditCardDialog.setVisible(true);
      if (creditCardDialog.isCancelled()) {
        return;
      } else {
        cc = creditCardDialog.getUPSCreditCard();
      }
    }

    if (!getData()) {
      return;
    }

    if (checkSizeForWarning()) {
      UtilGui.showMessageDialog(
          resourceBundle
              .getString("a.large.package.surcharge.is.included.in.the.rate.returned.by.ups"),
          resourceBundle.getString("package.size"), JOptionPane.INFORMATION_MESSAGE);
    }

    // Weights are checked again after saving and reading the form. A failure here is shown as
    // information but still stops the quote.
    String weightErrorMessage = validateCartonWeights();
    if (!weightErrorMessage.isEmpty()) {
      UtilGui.showMessageDialog(weightErrorMessage, resourceBundle.getString("package.weight"),
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    EVEvent event = getEveManager().createRequest("Integration", "upsSendConfirm");
    event.addObject("ShipUPSDetails", getShipUPSDetails());
    event.addObject("shipment", shipment);
    event.addObject(KeyConst.CREDIT_CARD, cc);
    EVEvent response = getEveManager().sendAndWait(event);

    ShipmentConfirmResponse confirmResponse = (ShipmentConfirmResponse) response
        .getObject(KeyConst.SHIP_CONFIRM_RESPONSE);
    shipment.setUpsConfirmResponse(confirmResponse);
    String monetaryValue = confirmResponse.getShipmentCharges().getTotalMonetaryValue();
    // When UPS returns a non-empty negotiated grand total, it replaces the published total in the
    // prompt.
    if (confirmResponse.getNegotiatedRates() != null
        && !Util.isEmpty(confirmResponse.getNegotiatedRates().getGrandTotalMonetaryValue())) {
      monetaryValue = confirmResponse.getNegotiatedRates().getGrandTotalMonetaryValue();
    }

    // A return of 0 is JOptionPane.YES_OPTION. Declining leaves the quote on the shipment and
    // enables the accept button so it can be accepted later.
    if (0 == UtilGui.showConfirmDialog(resourceBundle
        .getString("the.shipment.total.will.be.0.ndo.you.want.to.accept.this.quote", monetaryValue),
        resourceBundle.getString("ups.quote.total"), JOptionPane.YES_NO_OPTION)) {
      btnUPSAcceptQuoteActionPerformed();
    } else {
      btnUPSAccept.setEnabled(true);
    }
  }

  /**
   * Returns true after showing the setup wizard, and the caller must stop then. UPS tabs are shown
   * or hidden by whether credentials exist after the wizard closes.
   */
  private boolean requireUPSIntegration() {
    if (!hasUPSCredentials(true)) {
      showUPSWizard(false);
      showUPSTabs(hasUPSCredentials(true));
      return true;
    }
    return false;
  }

  private void showUPSTabs(boolean integrated) {
    pnlCartonDetails.showUPSTab(integrated);

    if (integrated) {
      tabMain.showTab(pnlUPS);
    } else {
      tabMain.hideTab(pnlUPS);
    }
  }
  private boolean showUPSWizard(boolean requireAccount) {
    UPSWizard wizUps = new UPSWizard(getEveManager(), requireAccount);
    WizardDialog wizardDialog = new WizardDialog(baseFrame, true, wizUps);
    try {
      URL url = getClass().getResource("/other/ups.png");
      Image image = ImageIO.read(url);
      wizardDialog.setStepsBackgroundImage(image);
    } catch (IOException e) {
      LOGGER.log(Level.ERROR, e.getMessage(), e);
    }
    wizardDialog.setLocationRelativeTo(baseFrame);
    wizardDialog.showWizard();
    WizardDialog.cleanupWizard(wizardDialog);

    // Any finish that is not a cancel counts as success.
    if (wizUps.wasCanceled()) {
      return false;
    }
    return true;
  }

  private boolean isShippingFromUS() {
    return "US".equals(getFromShippingCountry());
  }

  private String getFromShippingCountry() {
    EVEvent evEvent = getEveManager().createRequest("Shipping", "getCountryCode");
    evEvent.add(KeyConst.LOCATION, shipment.getLocGroupName());
    EVEvent response = getEveManager().sendAndWait(evEvent);
    String shipFromCountry = response.getString(KeyConst.COUNTRY_ID);

    // An empty country code from the server falls back to the CountryConst.US code, so
    // isShippingFromUS treats it as US.
    if (Util.isEmpty(shipFromCountry)) {
      shipFromCountry = CountryConst.US.getCode();
    }
    return shipFromCountry;
  }

  private Address getFromShippingAddress() {
    EVEvent evEvent = getEveManager().createRequest("Shipping", "getShipFromAddress");
    evEvent.add(KeyConst.LOCATION, shipment.getLocGroupName());
    EVEvent response = getEveManager().sendAndWait(evEvent);
    return (Address) response.getObject(KeyConst.ADDRESS);
  }

  private void btnUPSAcceptQuoteActionPerformed() {
    if (requireUPSIntegration()) {
      return;
    }

    // If a UPS shipment identification number is already set, this action voids that shipment
    // instead of accepting a new one.
    if (shipment.getShipmentIdentificationNumber() != null
        && !shipment.getShipmentIdentificationNumber().isEmpty()) {
      EVEvent evEvent = getEveManager().createRequest("Integration", "upsSendVoid");
      evEvent.addObject("shipment", shipment);
      getEveManager().sendAndWait(evEvent);
      UtilGui.showMessageDialog(resourceBundle.getString("ups.shipment.voided.Message"),
          resourceBundle.getString("ups.shipment.voided.Title"), JOptionPane.INFORMATION_MESSAGE);
    } else {
      EVEvent event = getEveManager().createRequest("Integration", "upsSendAccept");
      event.addObject("shipment", shipment);
      EVEvent eveResponse = getEveManager().sendAndWait(event);
      ShipmentAcceptResponse acceptResponse = (ShipmentAcceptResponse) eveResponse
          .getObject(KeyConst.UPS_RESPONSE);
      Response response = acceptResponse.getResponse();

      // A status code of "1" that still carries errors is shown as a warning and stops before a
      // label is printed or the shipment is reloaded.
      if ("1".equals(response.getResponseStatusCode()) && response.getError() != null
          && !response.getError().isEmpty()) {
        UtilGui.showMessageDialog(response.getError().get(0).getErrorDescription(),
            resourceBundle.getString("ups.shipment.warning"), JOptionPane.INFORMATION_MESSAGE);
        return;
      }

      printUPSLabel(false);
    }
    // This reload runs after both the void and the accept, but not after an error return.
    loadData(shipment.getID());
  }

  private void printUPSLabel(boolean returnLabel) {
    boolean success;
    try {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      HashMap<String, Object> params = getReportInfo();
      String report = returnLabel ? "UPS Return Label" : "UPS Label";
      success = reportViewer.loadReport(report, params, new HashMap<>());
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }

    if (success) {
      String labelMessage = returnLabel ? "Would you like to print the return label?"
          : "UPS Shipment created.\nDo you want to print the label?";
      int selectedID = SharedDialogs.showPrintPreviewNoThanks(this, labelMessage, "Print UPS Label");

      // 0 prints directly and 1 opens the preview. Any other choice prints nothing.
      if (selectedID == 0) {
        reportViewer.print();
      } else if (selectedID == 1) {
        reportViewer.viewDialog();
      }
    }
  }

  private void cboCarrierItemStateChanged() {
    CarrierRowData rowData = cboCarrier.getSelectedData();
    if (rowData == null) {
      return;
    }
    CarrierSearch carrier = rowData.getData();

    // The UPS icon appears only for non-international installs that have UPS integrated.
    if (!isInternational && ShipModule.isCarrierUps(carrier.getName())) {
      if (checkIntegratedUPS()) {
        URL url = getClass().getResource("/icon16/others/ups.png");
        lblCarrier.setIcon(new ImageIcon(url));
        pnlCartonDetails.setLblTrackingNum(resourceBundle.getString("ups.tracking.number"));
      }
    } else { // remove icon
      lblCarrier.setIcon(null);
    }

    // Saturday delivery is cleared on every carrier change.
    chkSaturdayDelivery.setSelected(false);
    pnlCartonDetails.setLblTrackingNum(resourceBundle.getString("trackingNumber"));

    // Services are limited to the chosen carrier. Setting the ID to -1 clears any service left
    // from the previous carrier.
    cboCarrierServices.setFilter(new FBFilterCarrierService(carrier.getId()),
        CarrierServiceRowData.getCboSettings());
    cboCarrierServices.setSelectedID(-1);

    loadSelectedRowData();
  }

  private void cboCarrierServicesStateChanged() {
    loadSelectedRowData();
  }

  private void btnSaveActionPerformed() {
    saveData(false);
  }
}
