package com.peldatec.client.modules.pos;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.pos.data.PosItemRowData;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.so.wizards.addsoitem.AddSOItemWizard;
import com.peldatec.common.AccessRights;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.po.combo.OrderItemTypeFilter;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPosProductNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.cell.FBComboCell;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.row.taxrate.data.TaxRateSearchRowData;
import com.dortevia.row.terms.data.TermsRowData;
import com.dortevia.row.uom.filter.FBFilterUOM;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.dortevia.sdk.constants.KitDisplayTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.TableConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.PropertyUtil;
import com.jdc.components.wizard.WizardDialog;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.table.TableCellEditor;

public class PosModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {
  private FBTableModel<PosItemRowData> mdlSoItems;
  protected SO so;
  private boolean moduleOpened;
  /**
   * Static, so every instance shares one display, and closing any module closes it.
   */
  private static SecondaryDisplay secondaryDisplay;
  private boolean newButtonPressed;

  private void updateTaxData() {
    // A negative ID means no rate is selected.
    if(taxRateLookupComboBox.getSelectedID() < 0) {
      return;
    }
    updateTaxRateLabel();
    // The label always updates, but the order's tax rate and totals change only before the order
    // is fulfilled.
    if(so.getSoFpo().getStatusId() < SOStatusConst.FULFILLED.getId()) {
      so.setTaxRateId(taxRateLookupComboBox.getSelectedID());
      so.getSoFpo().setTaxRate(getTaxRate());
      refreshTotals();
    }
  }

  protected boolean validTaxRate() {
    boolean isValid = true;
    int orderTaxID  = taxRateLookupComboBox.getSelectedID();
    String taxName = null;
    // A selected ID of 1 skips the check.
    if(orderTaxID == 1) {
      return isValid;
    }
    
    taxName= taxRateLookupComboBox.getSelectedData().getData().getName(); 

    // The rate is invalid when a TAX line's product number equals the selected rate's name.
    for(SOItem soItem : so.getSoItems()) {
      if(soItem.getType() == SOItemTypeConst.TAX && soItem.getSalesOrderItemFpo().getProductNum().equals(taxName)) {        
        isValid = false;
        break;
      }
    }
    return isValid;
  }

  private void soItemsTableMouseClicked(java.awt.event.MouseEvent evt) {
    if(getSelectedSOItemLineNum() < 0) {
      return;
    }
    
    boolean multipleItemsSelected = false;
    boolean oneThingIsSelected = false;
    if(mdlSoItems.getSelectedRowsData().size() > 1) {
      multipleItemsSelected = true;
    }else if(getSelectedSOItemLineNum() > 0) {
      oneThingIsSelected = true;
    }

    if(so == null) {
      return;
    }
    SOItem selectedItem;
    
    // Get column index under mouse
    int column = soItemsTable.getColumnModel().getColumnIndexAtX(evt.getX());
    // Convert table column index to model index
    column = soItemsTable.convertColumnIndexToModel(column);
    if(evt.getClickCount() == 2) {
      selectedItem = so.getItem(getSelectedSOItemLineNum());
      // A double-click on the number column of a single kit line toggles kit items, like the menu
      // item.
      if(oneThingIsSelected && column == PosItemRowData.columnNumber.getColIndex() && selectedItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.KIT.getId()) {
        mniShowKitItems.setSelected(!mniShowKitItems.isSelected());
        mniShowKitItemsActionPerformed();
      }
    }else if(evt.getClickCount() == 1) {
      if ( evt.getButton() == MouseEvent.BUTTON1) {
        if (column == PosItemRowData.columnUom.getColIndex()) {
          selectedItem = so.getItem(getSelectedSOItemLineNum());
          TableCellEditor cellEditor = soItemsTable.getCellEditor();
          if(cellEditor instanceof FBComboCell.FBComboBoxCellEditor) {
            FBComboCell.FBComboBoxCellEditor editor = (FBComboCell.FBComboBoxCellEditor)cellEditor;
            FBFilterUOM filter = (FBFilterUOM)editor.getFilter();
            // Misc sale and misc credit lines clear the UOM conversion to -1. Other lines take the
            // product's UOM, falling back to the line's own UOM.
            if(selectedItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.MISC_SALE.getId()
                || selectedItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.MISC_CREDIT.getId()) {
              filter.setConversionUOMID(-1);
            }else {
              if(selectedItem.getProductFpo() != null) {
                filter.setConversionUOMID(selectedItem.getProductFpo().getUomId());
              }else {
                filter.setConversionUOMID(selectedItem.getSalesOrderItemFpo().getUomId());
              }
            }
          }
        }else if(column == PosItemRowData.columnType.getColIndex()) {
          selectedItem = so.getItem(getSelectedSOItemLineNum());
          TableCellEditor cellEditor = soItemsTable.getCellEditor();
          if(cellEditor instanceof FBComboCell.FBComboBoxCellEditor) {
            FBComboCell.FBComboBoxCellEditor editor = (FBComboCell.FBComboBoxCellEditor)cellEditor;
            if(editor.getFilter() instanceof OrderItemTypeFilter) {
              OrderItemTypeFilter typeFilter = (OrderItemTypeFilter)editor.getFilter();
              // Credit-return and drop-ship types are offered only with the matching access
              // rights, starting from the line's current type.
              typeFilter.setCreditReturnAllowed(AccessRights.POS_CREDIT_RETURN.hasAccess());
              typeFilter.setDropShipAllowed(AccessRights.POS_DROP_SHIP.hasAccess());
              typeFilter.setFilter(selectedItem.getType());
            }
          }
        }
      }
      enableSOTableButtons();
      // Repopulating the table drops the selection, so it is restored by row index afterwards.
      if(PropertyUtil.isUs() && !multipleItemsSelected && column == PosItemRowData.columnTaxable.getColIndex() && getEditMode() == 10) {
        int selectedIndex = mdlSoItems.getSelectedRowIndex();
        int lineItem = getSelectedSOItemLineNum();
        if(lineItem > 0) {
          getController().setModified(true);
          populateItemsTable();
          mdlSoItems.setSelectedRowIndex(selectedIndex);
        }
      }
      // Alt-click shows the image only when a row is selected, which showImage relies on.
      if(evt.isAltDown() && mdlSoItems.getSelectedIDs().length > 0) {
        showImage();
      }
    }
  }

  private void enableSOTableButtons() {
    boolean multipleItemsSelected = false;
    boolean oneThingIsSelected = false;
    if(mdlSoItems.getSelectedRowsData().size() > 1) {
      multipleItemsSelected = true;
    }else if(getSelectedSOItemLineNum() > 0) {
      oneThingIsSelected = true;
    }
    if(so == null) {
      return;
    }
    boolean taxable = false;
    SOItem soItem = null;
    if(!multipleItemsSelected) {
      int lineItem = getSelectedSOItemLineNum();
      if(lineItem > 0) {
        soItem = so.getItem(lineItem);
        // Taxable can be toggled only on a single line with nothing fulfilled and a status other
        // than fulfilled, closed short or void.
        taxable = soItem.getSalesOrderItemFpo().getQtyFulfilled().isZero() && soItem.getStatus() != SOItemStatusConst.FULFILLED && soItem.getStatus() != SOItemStatusConst.CLOSED_SHORT && soItem.getStatus() != SOItemStatusConst.VOID;
      }
    }
    taxableMenuItem.setEnabled(taxable);
    deleteItemMenuItem.setEnabled(oneThingIsSelected);
    moveDownMenuItem.setEnabled(oneThingIsSelected);
    moveUpMenuItem.setEnabled(oneThingIsSelected);
    // Discount, subtotal, misc and tax lines carry no product, so image and substitute are
    // disabled for them.
    boolean couldHaveImage = soItem != null &&
        soItem.getSalesOrderItemFpo().getTypeId() != SOItemTypeConst.DISCOUNT_AMOUNT.getId() &&
        soItem.getSalesOrderItemFpo().getTypeId() != SOItemTypeConst.DISCOUNT_PERCENTAGE.getId() &&
        soItem.getSalesOrderItemFpo().getTypeId() != SOItemTypeConst.SUBTOTAL.getId() &&
        soItem.getSalesOrderItemFpo().getTypeId() != SOItemTypeConst.MISC_CREDIT.getId() &&
        soItem.getSalesOrderItemFpo().getTypeId() != SOItemTypeConst.MISC_SALE.getId() &&
        soItem.getSalesOrderItemFpo().getTypeId() != SOItemTypeConst.TAX.getId();
	
    showImageMenuItem.setEnabled(oneThingIsSelected && couldHaveImage);
    // Substitution is allowed only while the line is still entered.
    mniSubstitute.setEnabled(oneThingIsSelected && couldHaveImage && soItem != null && soItem.getStatus() == SOItemStatusConst.ENTERED);
    
    // kit items
    boolean isKit = soItem == null ? false : soItem.hasKitParentLink() || soItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.KIT.getId();
    KitDisplayTypeConst kitDisplayTypeID;
    if(isKit) {
      kitDisplayTypeID = KitDisplayTypeConst.getConstant(so.getDisplayTypeId(soItem.getSalesOrderItemFpo().getSoLineItem()));
      mniShowKitItems.setSelected(kitDisplayTypeID == KitDisplayTypeConst.SHOW_ALL);

    }
    mniShowKitItems.setEnabled(isKit);
    mniShowKitItems.setVisible(isKit);
  }


  private void deleteItemButtonActionPerformed() {
    // Editing is stopped first so an open cell editor does not act on a row that is about to be
    // removed.
    mdlSoItems.stopEditing();
    if(soItemsTable.getSelectedRowCount() <= 0){
      UtilGui.showErrorMessageDialog("Please Select an Item", "No Item Selected");
      return;
    }

    removeItemFromSO();
    // Focus returns to quick-add so the next product can be entered.
    pnlQAProduct.requestFocusInWindow();
    
  }

  private void showImage(){
    PosItemRowData row = mdlSoItems.getSelectedRowData();
    SOItem soItem = row.getSoItem();
    ClientUtil.showImage(TableConst.PRODUCT, soItem.getSalesOrderItemFpo().getProductNum(), soItem.getSalesOrderItemFpo().getDescription(), null);
  }
  
  private boolean showAddSOItemWizard(SOItem soItem) {
    // Uses the quantity typed in quick-add and always adds the result to the order.
    return showAddSOItemWizard(soItem, quantityFormattedTextField.getQuantity(), false, true, false);
  }

  @Override
  public boolean showAddSOItemWizard(SOItem soItem, Quantity qtyToBuild, boolean forceManufacture, boolean addItem) {
    return showAddSOItemWizard(soItem, qtyToBuild, forceManufacture, addItem, false);
  }

  public boolean showAddSOItemWizard(SOItem soItem, Quantity qtyToBuild, boolean forceManufacture, boolean addItem, boolean foundMatch) {
    // No item can be added until a customer is chosen.
    if(!verifyCustomerSelected()) {
      return false;
    }

    AddSOItemWizard addSOItemWizard = new AddSOItemWizard(so, soItem, qtyToBuild, this, forceManufacture);
    boolean finishedWiz = true;
    ArrayList<SOItem> soItemList = new ArrayList<>();
    // With only a note step, the wizard finishes without a dialog. In that case finishedWiz stays
    // true and the order is not marked modified here.
    if(addSOItemWizard.isNoteStepTheOnlyOne()){
      addSOItemWizard.finish();
      soItemList = addSOItemWizard.getSOItemList();
    }else {
      WizardDialog wizardDialog = new WizardDialog(baseFrame,true, addSOItemWizard);
      wizardDialog.setLocationRelativeTo(this);
      wizardDialog.showWizard();

      if (addSOItemWizard.wasFinished()) { //Get list to add
        getController().setModified(true);
        soItemList = addSOItemWizard.getSOItemList();
      } else {
        finishedWiz = false;
      }
      WizardDialog.cleanupWizard(wizardDialog);
    }
    // From here on soItem refers to the wizard's item, not the argument.
    soItem = addSOItemWizard.getSOItem();

    boolean isKitGrouped = false;
    boolean isKitPriceSet = false;
    int kitParentLine = 0;
    boolean isKitTaxable = true;
    KitDisplayTypeConst displayTypeID = KitDisplayTypeConst.SHOW_ALL;
    if(soItem != null && soItem.getProductFpo() != null) {
      isKitGrouped = soItem.getProductFpo().isKitGroupedFlag();
      displayTypeID = KitDisplayTypeConst.getConstant(soItem.getProductFpo().getDisplayTypeId());
    }

    // Items are added when the wizard produced MO items, or when it produced none and foundMatch
    // is false.
    if(addItem && (soItem.getMoItems().size() > 0 || (soItem.getMoItems().size() == 0 && !foundMatch))) { //Add to so
      for(SOItem newSOItem : soItemList) { //Iterate over, add each one
        if(!checkSOItemQtyAndUOM(soItem)) {
          continue;
        }
        if(isKitGrouped) {
          try {
            so.addItem(newSOItem);
          } catch(FbiException e) {
            // Items added earlier in this loop stay on the order when a later add fails.
            UtilGui.showMessageDialog(e.getMessage(), "SO Item error", 0);
            return false;
          }
            if(newSOItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.KIT.getId()) {
              // A kit header line is shown for SHOW_ALL or SHOW_HEADER. Component lines are shown
              // only for SHOW_ALL.
              newSOItem.getSalesOrderItemFpo().setShowItemFlag(displayTypeID == KitDisplayTypeConst.SHOW_ALL || displayTypeID == KitDisplayTypeConst.SHOW_HEADER);
            }else {

              newSOItem.getSalesOrderItemFpo().setShowItemFlag(displayTypeID == KitDisplayTypeConst.SHOW_ALL);
            }
            //remove price, taxable, and attach to master
            int soItemTypeID = newSOItem.getSalesOrderItemFpo().getTypeId();
            // When the kit uses its own price, each component's adjust amount is folded into the
            // wizard item's adjust amount and the component's price and adjust are zeroed.
            // Discount and tax lines keep their amounts.
            if(isKitPriceSet && (newSOItem.getSalesOrderItemFpo().getTypeId() != SOItemTypeConst.KIT.getId() || kitParentLine != 0) && soItemTypeID != SOItemTypeConst.DISCOUNT_AMOUNT.getId() && soItemTypeID != SOItemTypeConst.DISCOUNT_PERCENTAGE.getId() && soItemTypeID != SOItemTypeConst.TAX.getId()) {
              Money adjustAmount = newSOItem.getSalesOrderItemFpo().getAdjustAmount();
              soItem.setAdjustAmount(soItem.getSalesOrderItemFpo().getAdjustAmount().add(adjustAmount));
              newSOItem.setUnitPrice(Money.ZERO);
              newSOItem.setAdjustAmount(Money.ZERO);
            }
            // Components inherit non-taxable status only when the kit sets the price and the kit
            // line itself is not taxable.
            if(isKitPriceSet && !isKitTaxable) {
              newSOItem.setTaxableFlag(false);
            }
            if(kitParentLine != 0) {
              newSOItem.setKitParentLink(kitParentLine);
            }else {
              // The first KIT line in the list becomes the parent. Its price and taxable settings
              // then apply only to the lines after it, so the parent must come before its
              // components.
              if(kitParentLine == 0 && newSOItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.KIT.getId()) {
                // The best ID is read after so.addItem so the parent line is already on the order
                // when components link to it.
                kitParentLine = newSOItem.getBestID();
                isKitPriceSet = newSOItem.getProductFpo().isUsePriceFlag();
                isKitTaxable = newSOItem.getSalesOrderItemFpo().isTaxableFlag();
                // The parent's unit price absorbs its own adjust amount, for example 40.00 plus
                // 5.00 gives 45.00.
                newSOItem.setUnitPrice(newSOItem.getSalesOrderItemFpo().getUnitPrice().add(newSOItem.getSalesOrderItemFpo().getAdjustAmount()));
              }
            }

        }else {
          // Ungrouped kits are re-added through addProductToSO by product ID and quantity instead
          // of adding the wizard's line directly.
          if(soItem.getProductFpo().isKitFlag()) {
            addProductToSO(newSOItem.getSalesOrderItemFpo().getProductId(), newSOItem.getQuantity());
          }else {
            try {
              so.addItem(newSOItem);
            } catch(FbiException e) {
              UtilGui.showMessageDialog(e.getMessage(), "SO Item error", 0);
              return false;
            }
          }
        }
        // MO items are refreshed after each line is handled, including lines added through
        // addProductToSO.
        newSOItem.updateMoItems();
      }
    }

    displayOnLineDisplay(soItem);
    populateItemsTable(soItem.getSalesOrderItemFpo().getSoLineItem());
    return finishedWiz;
  }

  private final String SAVE_PREFIX = "Order #";
  private FBTabbedPane mainTabbedPane;
  private JPanel generalPanel;
  private JPanel generalContentPanel;
  private JPanel itemPanel;
  private JPanel quickAddPanel;
  private JButton newButton;
  private JButton btnOpen;
  private JLabel soNumberLabel;
  private FBTextField soNumberTextField;
  private JLabel customerLabel;
  private PPStringCustomerID pnlCustomer;
  private JLabel productLabel;
  private PPStringPosProductNum pnlQAProduct;
  private JLabel quantityLabel;
  private FBTextFieldQuantity quantityFormattedTextField;
  private JPanel buttonPanel;
  private JButton addButton;
  private JPanel vSpacer6;
  private JButton deleteItemButton;
  private JPanel vSpacer5;
  private JButton addMiscItemButton;
  private JPanel vSpacer4;
  private JButton addTaxButton;
  private JPanel vSpacer3;
  private JButton addDiscountItemButton;
  private JPanel vSpacer2;
  private JButton addSubtotalButton;
  private JScrollPane soItemScrollPane;
  private FBTable soItemsTable;
  private JPanel summaryPanel;
  private JLabel userLabel;
  private FBComboBox<UserFPORowData> userNamesLookupComboBox;
  private JButton moveUpButton;
  private JButton quantityUpButton;
  private JLabel taxRateLabelLabel;
  private FBComboBox<TaxRateSearchRowData> taxRateLookupComboBox;
  private JLabel taxRateLabel;
  private JButton checkoutButton;
  private JCheckBox chkAmountIncludesTax;
  private JLabel totalTaxLabelLabel;
  private JLabel totalTaxLabel;
  private JButton moveDownButton;
  private JButton quantityDownButton;
  private JLabel registerLabel;
  private JLabel totalSavingsLabel;
  private JLabel lblTotalSavings;
  private JPanel detailsPanel;
  private IconTitleBorderPanel iconTitleBorderPanel1;
  private JPanel panel1;
  private JLabel customerLabel2;
  private FBLinkLabel customerNameHyperLinkLabel;
  private AddressPanel pnlBillToAddress;
  private JLabel jLabel2;
  private FBDateComboBox dateCalendarPicker;
  private JLabel paymentTermsLabel;
  private com.dortevia.gui.combobox.FBComboBox<TermsRowData> paymentTermsLookupComboBox;
  private JLabel lgLabel;
  protected com.dortevia.gui.combobox.FBComboBox<LocationGroupRowData> lgLookupComboBox;
  private JLabel classLabel;
  private PPStringQBClassID pnlClassID;
  private JLabel classLabel2;
  private FBTextField txtCustomerPo;
  private IconTitleBorderPanel notePanel;
  private javax.swing.JScrollPane jScrollPane2;
  private FBTextArea noteTextArea;
  private JPanel memo1Panel;
  private MemoPanel memoPanel;
  private JPanel customPanel;
  private PnlCustomFields customFieldPanel;
  private JPopupMenu lineItemsPopupMenu;
  private JMenuItem deleteItemMenuItem;
  private JMenuItem taxableMenuItem;
  private JMenuItem mniSubstitute;
  private JSeparator jSeparator2;
  private JMenuItem moveUpMenuItem;
  private JMenuItem moveDownMenuItem;
  private JSeparator jSeparator3;
  private JCheckBoxMenuItem mniShowKitItems;
  private JMenuItem showImageMenuItem;


  @Override
  public boolean closeModule() {
    GUIProperties.saveComponents(getModuleName());
    // The secondary display is closed even when the method returns early below.
    secondaryDisplay.windowClosing();
    if(getEveManager().isConnected() && isInitialized()) {
      // With no order loaded this returns true without resetting the modified flag or calling
      // super.closeModule.
      if(so == null) {
        return true;
      }
      clearData();
      setEditMode(20);
      enableControls(false);
      so = null;
    }
    getController().setModified(false);
    moduleOpened = false;
    return super.closeModule();
  }

  /**
   * Shows the save prompt when the current order has unsaved changes.
   * @return boolean - true when no order is loaded or nothing needs saving, otherwise the result of the save prompt.
   */
  @Override
  public boolean checkForSave() {
    if(so == null) {
      return true;
    }

    // After New, the prompt depends only on whether items exist, not on the modified flag.
    if(newButtonPressed) {
      if(so.getSoItemCount() > 0) {
        return showSavePrompt();
      }
    }else if(getController().isModified()) {
      return showSavePrompt();
    }
    return true;
  }

  public void loadSO(String soID) {
    loadData(soID);
  }

}
