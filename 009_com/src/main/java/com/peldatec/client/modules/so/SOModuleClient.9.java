package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.client.modules.so.wizards.addsoitem.AddSOItemWizard;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.product.panels.ProductSearchPanel;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.so.panels.SOSearchPanel;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.eve.modules.TaxRateModule;
import com.peldatec.util.ImageUtil;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.sales.SalesOrderFPO;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.TableConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.jdc.components.JTree2;
import com.jdc.components.wizard.WizardDialog;
import com.jidesoft.swing.DefaultOverlayable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Client module for a single sales order. The field so holds the order being edited, and most
 * checks treat null as "no order loaded".
 */
public class SOModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule
{

	protected FBTableModel<SOItemRowData> mdlSoItems;

	/**
	 * Null when no order is loaded.
	 */
	protected SO so;        //current sales order

	private LogicSalesClient logicSalesClient;

	/**
	 * Returns the item on the single selected line, or null when several rows are selected or no
	 * line is selected; in those cases fulfill and the taxable toggle are disabled.
	 */
	protected SOItem enableFulfillAndCloseShortBtns(boolean multipleItemsSelected)
	{
		boolean hasEditRights = hasAccess(SOModule.ACCESS_EDIT);
		boolean fulfillable = false;
		boolean taxable = false;
		SOItem soItem = null;
		if(!multipleItemsSelected) {
			int lineItem = getSelectedSOItemLineNum();
			if(lineItem > 0) {
				soItem = so.getItem(lineItem);
				// An item can be fulfilled from here only while the order status id lies strictly
				// between ESTIMATE and FULFILLED.
				fulfillable = soItem.isFulfillableFromSO()
						&& so.getStatus() > SOStatusConst.ESTIMATE.getId() && so.getStatus() < SOStatusConst.FULFILLED.getId();
				// The taxable toggle is offered only before any quantity is fulfilled and while
				// the item is not fulfilled, closed short or void.
				taxable = soItem.getSalesOrderItemFPO().getQtyFulfilled().isZero()
						&& soItem.getStatus() != SOItemStatusConst.FULFILLED
						&& soItem.getStatus() != SOItemStatusConst.CLOSED_SHORT
						&& soItem.getStatus() != SOItemStatusConst.VOID;
			}
		}

		btnFulfillItem.setEnabled(fulfillable && hasEditRights);
		fulfillItemMenuItem.setEnabled(fulfillable && hasEditRights);
		taxableMenuItem.setEnabled(taxable && hasEditRights);
		// Close short is judged over the whole selection, so it can stay enabled when several rows
		// are selected.
		btnCloseShortItem.setEnabled(areItemsCloseShortable() && hasEditRights);
		return soItem;

	}

	/**
	 * Return true if the selected items are Close Shortable:
	 * at least one item on the order is fulfilled, the user has edit rights,
	 * and every selected row is a non-subtotal item without a kit parent that is
	 * either entered, or partial with nothing picked.
	 *
	 * @return boolean
	 */
	protected boolean areItemsCloseShortable()
	{
		// An empty selection never qualifies, and neither does an order that has no fulfilled work
		// yet.
		if(!isOneItemFulfilledOnOrder() || mdlSoItems.getSelectedRowsData().isEmpty()){
			return false;
		}
		for(SOItemRowData soItemRowData : mdlSoItems.getSelectedRowsData()) {
			SOItem tempSOItem = soItemRowData.getSoItem();
			// One ineligible row disables close short for the whole selection; kit children and
			// subtotals never qualify.
			if (tempSOItem == null
					|| tempSOItem.getType() == SOItemTypeConst.SUBTOTAL
					|| !hasAccess(SOModule.ACCESS_EDIT)
                    || tempSOItem.hasKitParentLink()) {
				return false;
			}
			// A partial item qualifies only while nothing has been picked; any picked quantity
			// excludes it.
			if(tempSOItem.getSalesOrderItemFPO().getStatusId() ==
					SOItemStatusConst.ENTERED.getId()
					|| (tempSOItem.getSalesOrderItemFPO().getStatusId() ==
							SOItemStatusConst.PARTIAL.getId()
							&& tempSOItem.getSalesOrderItemFPO().getQtyPicked().equals(Quantity.quantityZero))
			) {
				continue;
			}
			return false;
		}
		return true;
	}

	/**
	 * This method returns true if the order is in progress and one of its items
	 * is fulfilled, closed short, or partial with some quantity fulfilled.
	 * @return boolean
	 */
	public boolean isOneItemFulfilledOnOrder() {
		// Only in-progress orders can report fulfilled items; a null or differently-statused order
		// gives false.
		if(so == null || so.getStatus() != SOStatusConst.IN_PROGRESS.getId()){
			return false;
		}
		for (SOItem soItem : so.getSoItems()) {
            switch (soItem.getStatus()) {
                // A partial item counts only once its fulfilled quantity is above zero; statuses
                // not listed here are ignored.
                case PARTIAL:
                    if(soItem.getSalesOrderItemFPO().getQtyFulfilled().greaterThan(
                            Quantity.quantityZero)){
                        return true;
                    }
                    break;
                case CLOSED_SHORT:
                case FULFILLED:
                    return true;
            }

        }
		return false;

	}

	/**
	   * Enables the delete item button and menu item when items are selected, the order
	   * is not fulfilled (or is expired), the user has edit rights, and deleting would not
	   * remove every item from an issued order.
	   */
	private void enableDeleteItemButtons() {
		if (so==null) {
			btnDeleteItem.setEnabled(false);
			return;
		}

		// Expired orders count as not fulfilled wherever EXPIRED sits in the status ordering.
		boolean notFulfilled = (so.getStatus() < SOStatusConst.FULFILLED.getId())
				|| (so.getStatus() == SOStatusConst.EXPIRED.getId());
		int selectedCount = mdlSoItems.getSelectedRowsData().size();
		// With one row selected, the selection counts only if it resolves to a line number above
		// zero.
		boolean somethingsSelected = selectedCount > 1 || getSelectedSOItemLineNum()>0;
		// From ISSUED onward an order must keep at least one item: the last row cannot be deleted,
		// and neither can a selection covering every row. For example, with 3 rows on an issued
		// order, selecting 2 allows delete and selecting 3 does not.
		boolean oneItemLeftIssued = mdlSoItems.getRowCount() == 1 && so.getStatus()>=SOStatusConst.ISSUED.getId();
		boolean oneItemUnselectedIssued = selectedCount >= mdlSoItems.getRowCount() && so.getStatus()>=SOStatusConst.ISSUED.getId();
		boolean canDelete = somethingsSelected && notFulfilled && hasAccess(SOModule.ACCESS_EDIT)
				&& !oneItemLeftIssued && !oneItemUnselectedIssued;
		btnDeleteItem.setEnabled(canDelete);
		deleteItemMenuItem.setEnabled(canDelete);
	}

	/**
	 * This method is called whenever the delete item button is clicked so we can delete the selected items
	 */
	private void btnDeleteItemActionPerformed() {
		// With nothing selected the user gets a message; with a selection but a disabled button
		// the click does nothing.
		if (soItemsTable.getSelectedRowCount() <= 0) {
			UtilGui.showErrorMessageDialog("Please Select an Item", "No Item Selected");
			return;
		} else if (btnDeleteItem.isEnabled()) {
			// Ends any open cell edit so no editor is left on a row being removed.
			mdlSoItems.stopEditing();
			removeItemFromSO();
			// Re-evaluated because the row count just changed, which affects the issued-order
			// rules.
			enableDeleteItemButtons();
		}
	}
	/**
	 * This method is called whenever the edit item button is pressed.
	 * It edits the selected item
	 */
	private void btnEditItemActionPerformed()  {
		editSelectedSOItem();
	}

	/**
	 * Fetches the product thumbnail from the server for the selected row and shows it scaled to
	 * the returned width and height. An IOException ends the request without any dialog.
	 */
	private void showImage()  {
		SOItemRowData row = mdlSoItems.getSelectedRowData();
		SOItem soItem = row.getSoItem();
		try  {
			EVEvent event = getEveManager().createRequest("Image","getImage","ProductSearch","GetImageFromServer");
			event.add("tableName", TableConst.PRODUCT.getName());
			event.add("product.num",soItem.getSalesOrderItemFPO().getProductNum());
			EVEvent response = getEveManager().sendAndWait(event);
			byte[] thumb = response.getEncodedBytes("thumbnail");
			// A null thumbnail means the product has no image.
			if( thumb==null)  {
				UtilGui.showMessageDialog("There is no image associated with this product.","Image Unavailable",
						JOptionPane.PLAIN_MESSAGE);
			}  else  {
				int width = response.getInt("tWidth");
				int height = response.getInt("tHeight");
				ImageIcon image = new ImageIcon(ImageUtil.scaleImage(ImageUtil.decodeImage(thumb),width,height,false));
				UtilGui.showImageMessageDialog(image, "Product: "+soItem.getSalesOrderItemFPO().getProductNum()
						+ " - "+ soItem.getSalesOrderItemFPO().getDescription());
			}
		} catch(IOException ignored)  {

		}
	}

	/**
	 * This method is called whenever the Add SO Item button is clicked   */
	private void showAddSOItemWizard()  {
		showAddSOItemWizard(null);
	}

	private void showAddSOItemWizard(SOItem soItem)  {
		// Uses the quick-add quantity field as the quantity to build, without forcing manufacture,
		// and adds the item.
		showAddSOItemWizard(soItem,quantityFormattedTextField.getQuantity(),false, true);
	}

	/**
	 * Returns false when the kit add fails or the wizard was cancelled, and true only when both
	 * succeed. A cancelled wizard still hands its item on with an empty item list.
	 */
	@Override
	public boolean showAddSOItemWizard(SOItem soItem, Quantity qtyToBuild,
									   boolean forceManufacture, boolean addItem)  {
		boolean wizFinished = true;
		AddSOItemWizard addSOItemWizard = new AddSOItemWizard(so, soItem,qtyToBuild,this,forceManufacture);
		List<SOItem> soItemList = new ArrayList<>();
		// When only the note step exists, the wizard finishes without a dialog, and this path does
		// not mark the controller modified.
		if (addSOItemWizard.isNoteStepTheOnlyOne()){
			addSOItemWizard.finish();
			soItemList = addSOItemWizard.getSOItemList();
		} else {
			WizardDialog wizardDialog = new WizardDialog(baseFrame, true, addSOItemWizard);
			wizardDialog.setLocationRelativeTo(this);
			wizardDialog.showWizard();
			if (addSOItemWizard.wasFinished()) {
				getController().setModified(true);
				soItemList = addSOItemWizard.getSOItemList();
			} else {
				wizFinished = false;
			}
			// Runs whether the wizard finished or was cancelled.
			WizardDialog.cleanupWizard(wizardDialog);
		}
		soItem=addSOItemWizard.getSOItem();
		
		// When AccountingModule.isCa() is true, a tax item whose tax id is above 1 has its rate
		// replaced by tax rate 1.
		if (AccountingModule.isCa() && soItem.getSalesOrderItemFPO().getTypeId()==SOItemTypeConst.TAX.getId() && soItem.getSalesOrderItemFPO().getTaxId()>1)
			soItem.setItemTaxRate(TaxRateModule.getTaxRate(getEveManager(),1));
		
		// The display and the items table are refreshed only when the add succeeds.
		if(logicSalesClient.addKitItemToSO(soItem, addItem, soItemList,
				checkKitItemQuantities(soItemList), baseFrame, so)) {
			displayOnLineDisplay(soItem);
			populateItemsTable();
			return wizFinished;
		} else {
			return false;
		}
	}

	/**
	 * This method is called whenever the add button is pressed. It shows the
	 * add item wizard if the button is enabled
	 */
	private void btnAddProductItemActionPerformed()  {
		// Keeps callers from opening the wizard while the button is disabled.
		if ( !btnAddProductItem.isEnabled()) {
			return;
		}
		showAddSOItemWizard();
	}

	/**
	 * Loads the sales order selected in the search panel
	 */
	private void editButtonActionPerformed() {
		loadSelectedSO();
	}

	/**
	 * Used in save prompts, giving "Sales Order #" followed by the order number.
	 */
	private final String SAVE_PREFIX = "Sales Order #";

	private FBSplitPane splSOSearch;
	private FBTabbedPane searchTabbedPane;
	private com.peldatec.common.swing.so.panels.SOSearchPanel soDBSearchPanel;
	private com.jdc.components.JTree2 productTree;
	private javax.swing.JPanel statsPanel;
	private javax.swing.JButton btnAddProductFromTree;
	private com.peldatec.common.swing.product.panels.ProductSearchPanel productSearchPanel;
	private com.peldatec.common.swing.swingutil.RefreshTitlePanel pnlTitle;
	private FBTabbedPane mainTabbedPane;
	private com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID pnlCustomer;
	private com.dortevia.gui.textfield.FBTextField soNumberTextField;
	private javax.swing.JLabel statusLabel;
	private com.dortevia.gui.combobox.FBDateComboBox fulfillDateCalendarPicker;
	private com.dortevia.gui.textfield.FBTextField customerPOTextField;
	private com.dortevia.gui.textfield.FBTextField vendorPOTextField;
	private com.dortevia.gui.combobox.FBComboBox<UserFPORowData> userNamesLookupComboBox;
	private com.dortevia.gui.combobox.FBComboBox<CarrierServiceRowData> cboCarrierServices;
	private com.dortevia.gui.combobox.FBComboBox<CarrierRowData> cboCarrier;
	private com.peldatec.common.swing.swingutil.AddressPanel pnlBillToAddress;
	private com.peldatec.common.swing.swingutil.AddressPanel pnlShipToAddress;
	private com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum pnlQAProduct;
	private com.dortevia.gui.textfield.FBTextFieldQuantity quantityFormattedTextField;
	private com.dortevia.gui.button.FBButton btnAddProductItem;
	private com.dortevia.gui.button.FBButton btnEditItem;
	private com.dortevia.gui.button.FBButton btnDeleteItem;
	private com.dortevia.gui.button.FBButton btnFulfillItem;
	private com.dortevia.gui.button.FBButton btnCloseShortItem;
	private com.dortevia.gui.button.FBButton btnQuickList;
	private com.dortevia.gui.button.FBButton btnAddDiscountItem;
	private com.dortevia.gui.button.FBButton btnAddSubtotal;
	private com.jidesoft.swing.DefaultOverlayable overlayItems;
	private com.dortevia.gui.textfield.FBLabel lblMarginLabel;
	private com.dortevia.gui.textfield.FBLabel lblMargin;
	private com.dortevia.gui.textfield.FBLabel lblMarkupLabel;
	private com.dortevia.gui.textfield.FBLabel lblMarkup;
	private javax.swing.JLabel lblTax;
	private com.dortevia.gui.combobox.FBComboBox<TaxRateSearchRowData> cboTaxCode;
	private javax.swing.JLabel lblTaxRate;
	private javax.swing.JLabel lblCurrency;
	private com.dortevia.gui.textfield.FBLabel txtCurrency;
	private javax.swing.JLabel lblCurrencyTax;
	private javax.swing.JLabel totalCurrencyTaxLabel;
	private javax.swing.JLabel totalTaxLabelLabel;
	private javax.swing.JLabel totalTaxLabel;
	private javax.swing.JLabel classLabel;
	private com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID pnlClassID;
	private javax.swing.JLabel lgLabel;
	private com.dortevia.gui.combobox.FBComboBox<LocationGroupRowData> lgLookupComboBox;
	private javax.swing.JLabel lblCurrencyRate;
	private com.dortevia.gui.textfield.FBTextFieldRate txtCurrencyRate;
	private javax.swing.JLabel lblCurrencyTotal;
	private javax.swing.JTextField txtTotalCurrency;
	private javax.swing.JTextField totalTextField;
	private javax.swing.JCheckBox chkAmountIncludesTax;
	private javax.swing.JLabel txtPaid;
	private com.dortevia.gui.textfield.FBLinkLabel customerNameHyperLinkLabel;
	private com.dortevia.gui.combobox.FBDateComboBox txtDateExpired;
	private com.dortevia.gui.textfield.FBTextField customerContactTextField;
	private javax.swing.JLabel dateIssuedLabel;
	private com.dortevia.gui.textfield.FBTextField txtPhone;
	private javax.swing.JLabel dateCompletedLabel;
	private com.dortevia.gui.textfield.FBTextField txtEmail;
	private com.dortevia.gui.combobox.FBDateComboBox dateCalendarPicker;
	private javax.swing.JPanel vSpacer1;
	private com.dortevia.gui.combobox.FBComboBox<ShipTermsRowData> shipTermsFBComboBox;
	private com.peldatec.common.swing.swingutil.FBEditableUrlLink urlLink;
	private com.dortevia.gui.combobox.FBComboBox<TermsRowData> paymentTermsLookupComboBox;
	private javax.swing.JLabel revisionLabel;
	private com.dortevia.gui.combobox.FBComboBox<FOBPointRowData> cboFobPoint;
	private javax.swing.JLabel usernameLabel;
	private com.dortevia.gui.combobox.FBConstComboBox<PriorityConst> cboPriority;
	private javax.swing.JLabel lblEstimatedTax;
	private javax.swing.JLabel txtEstimatedTax;
	private javax.swing.JLabel totalWeightLabelLabel;
	private javax.swing.JLabel totalWeightLabel;
	private javax.swing.JCheckBox chkToBePrinted;
	private javax.swing.JCheckBox chkToBeEmailed;
	private com.dortevia.gui.textfield.FBTextArea noteTextArea;
	private javax.swing.JLabel lblDisclaimer;
	private com.peldatec.common.swing.swingutil.MemoPanel memoPanel;
	private PnlCustomFields customFieldPanel;
	private DropboxPanel pnlDropbox;
	private javax.swing.JToolBar mainToolBar;
	private com.dortevia.gui.button.FBMainToolbarButton btnNew;
	private com.dortevia.gui.button.FBMainToolbarButton btnIssue;
	private com.dortevia.gui.button.FBMainToolbarButton btnSave;
	private com.dortevia.gui.button.FBMainToolbarButton btnDelete;
	private com.dortevia.gui.button.FBMainToolbarButton btnCloseShort;
	private com.dortevia.gui.button.FBMainToolbarButton btnAvalara;
	private com.dortevia.gui.button.FBMainToolbarButton btnPayment;
	private com.dortevia.gui.button.FBMainToolbarButton btnCheckBalance;
	private com.dortevia.gui.button.FBMainToolbarButton btnInvoice;
	private com.dortevia.gui.button.FBMainToolbarButton btnSoToPo;
	private com.dortevia.gui.button.FBMainToolbarButton btnCheckInventory;
	private com.dortevia.gui.button.FBMainToolbarButton btnQuickFulfill;
	private com.dortevia.gui.button.FBMainToolbarButton btnRates;
	private com.dortevia.gui.button.FBMainToolbarButton btnPick;
	private com.dortevia.gui.button.FBMainToolbarButton btnPO;
	private com.dortevia.gui.button.FBMainToolbarButton btnReceive;
	private com.dortevia.gui.button.FBMainToolbarButton btnCustomerHistory;
	private com.dortevia.gui.button.FBMainToolbarButton btnDuplicate;
	private javax.swing.JPopupMenu lineItemsPopupMenu;
	private javax.swing.JMenuItem insertItemMenuItem;
	private javax.swing.JMenuItem addItemMenuItem;
	private javax.swing.JMenuItem editItemMenuItem;
	private javax.swing.JMenuItem fulfillItemMenuItem;
	private javax.swing.JMenuItem mniCloseShort;
	private javax.swing.JMenuItem deleteItemMenuItem;
	private javax.swing.JMenuItem taxableMenuItem;
	private javax.swing.JMenuItem mniSubstitute;
	private javax.swing.JMenuItem moveUpMenuItem;
	private javax.swing.JMenuItem moveDownMenuItem;
	private javax.swing.JMenuItem addItemsFromQLMenuItem;
	private javax.swing.JMenuItem addItemsToQLMenuItem;
	private javax.swing.JMenuItem createRMAMenuItem;
	private javax.swing.JCheckBoxMenuItem mniShowKitItems;
	private javax.swing.JMenuItem showImageMenuItem;
	private javax.swing.JPopupMenu soSearchPopupMenu;
	private javax.swing.JMenuItem menuItemSODelete;
	private javax.swing.JMenuItem mniIssue;
	private javax.swing.JMenuItem menuItemSOUnissue;
	private javax.swing.JMenuItem mniSoExpire;
	private javax.swing.JPanel pnlItems;
	private javax.swing.JScrollPane soItemScrollPane;
	private FBTable soItemsTable;

	@Override
	public boolean closeModule() {
		// Layout and table settings are saved before any early return, so they persist on every
		// close.
		GUIProperties.saveComponents(getModuleName());
		saveTableGuiSettings();
		if (getEveManager().isConnected() && isInitialized()) {
			// When connected and initialized with no order loaded, this returns true without
			// calling super.closeModule.
			if (so == null) {
				return true;
			}
			// Clears the loaded order before the base close runs.
			clearData();
		}
		return super.closeModule();
	}

	/**
	 * Asks whether to save the current order. 0 saves, 2 cancels, anything else continues without saving.
	 */
	@Override
	public boolean checkForSave() {
		// No save prompt while the title panel shows its warning.
		if (so != null && !pnlTitle.isWarningDisplayed()) {
			switch (checkForSave(SAVE_PREFIX + so.getSoFpo().getNum())) {
				case 0:
					return saveSO(false, false);
				case 2:
					return false;
				default:
					return true;
			}
		}
		return true;
	}

	@Override
	public int getObjectId() {
		// Without a loaded order, the base module's id is used.
		if (so == null) {
			return super.getObjectId();
		}
		return so.getSoFpo().getId();
	}

	/**
	 * Locks the toolbar while the title panel shows the reload message; PO and Receive are hidden
	 * rather than disabled.
	 */
	public void showReloadMessage() {
		pnlTitle.showReloadMessage(true, this);
		btnCustomerHistory.setEnabled(false);
		btnQuickFulfill.setEnabled(false);
		btnSoToPo.setEnabled(false);
		btnInvoice.setEnabled(false);
		btnPayment.setEnabled(false);
		btnDuplicate.setEnabled(false);
		btnRates.setEnabled(false);
		btnPick.setEnabled(false);
		btnPO.setVisible(false);
		btnReceive.setVisible(false);
		btnIssue.setEnabled(false);
		btnAvalara.setEnabled(false);
		btnSave.setEnabled(false);
		btnDelete.setEnabled(false);
	}

	/**
	 * Both overloads prompt to save first and skip the load if the user cancels or the save fails.
	 */
	public void loadSO(int soID) {
		if (!checkSave()) {
			return;
		}
		loadData(soID);
	}

	public void loadSO(String soID) {
		if (!checkSave()) {
			return;
		}
		loadData(soID);
	}

	@Override
	public void handleHyperLink(String linkText) {
		if (!checkSave()) {
			return;
		}
		// Link text that resolves to no order leaves the current order loaded, even after the save
		// prompt has run.
		SalesOrderFPO order = LookupClient.getSalesOrderFpo(getEveManager(), linkText);
		if (order != null) {
			loadData(order.getId());
		}
	}

	/**
	 * Returns false if the user cancels or the save fails; users without edit rights are never asked.
	 */
	protected boolean checkSave() {
		if (so != null) {
			if (!hasAccess(SOModule.ACCESS_EDIT)) {
				return true;
			}
			// While the warning is displayed the prompt is skipped and loading proceeds.
			if (!pnlTitle.isWarningDisplayed()) {
				switch (checkForSave(SAVE_PREFIX + so.getSoFpo().getNum())) {
					case 0:
						if (!saveSO(false, false)) {
							return false;
						}
						break;
					case 2:
						return false;
					default:
						break;
				}
			}
		}
		return true;
	}

	private void loadSelectedSO() {
		int selectedID = soDBSearchPanel.getSelectedID();
		// -1 means no row is selected in the search panel; this is checked before the save prompt
		// so the user is not asked to save for nothing.
		if (selectedID == -1) {
			UtilGui.showErrorMessageDialog("Select an item to be edited.", "No Item Selected");
			return;
		}
		if (!checkSave()) {
			return;
		}
		loadData(selectedID);
	}

}
