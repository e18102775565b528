/*
 * Runs the Swing client module that finds, views, creates, edits, copies, deletes and inactivates
 * products and kits, with a search list on the left and a tabbed editor on the right. initModule
 * builds the widgets, reads access rights and wires the panels; activateModule re-reads the rights
 * and reruns the search. A load goes from a search row or link through saveAnyChanges and loadData
 * to a blocking getProductDetails request, and handleLoadResponse fills the shared fields
 * (productFPO, the part fields and the kit and associated-product row lists) before setData pushes
 * them into the panels. A save goes through getData, the checks in saveProduct, an updateProduct
 * request, handleSaveResponse and then a full reload. Kit item and associated product edits change
 * only the row lists until the next save, while each associated price action calls the server at
 * once.
 */
package com.peldatec.client.modules.product;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.MenuGroupNameConst;
import com.peldatec.client.modules.inventory.InventoryModuleClient;
import com.peldatec.client.modules.logic.LogicDropboxClient;
import com.peldatec.client.modules.pricing.dialogs.AssocPriceDialog;
import com.peldatec.client.modules.product.dialogs.OptionsDialog;
import com.peldatec.client.modules.product.dialogs.ProductTreeDialog;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.data.product.AssociatedProductRowData;
import com.peldatec.common.data.product.KitItemRowData;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.pricing.panels.PricingPanel;
import com.peldatec.common.swing.product.dialogs.ProductSearchDialog;
import com.peldatec.common.swing.product.panels.CustomerPartsPanel;
import com.peldatec.common.swing.product.panels.ProductDetailsPanel;
import com.peldatec.common.swing.product.panels.ProductInfoPanel;
import com.peldatec.common.swing.product.panels.ProductSearchPanel;
import com.peldatec.common.swing.product.wizards.addAssocProduct.AddAssocProductWizard;
import com.peldatec.common.swing.product.wizards.addKitItem.AddKitItemWizard;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.common.swing.swingutil.JXSplitButton;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.DropboxModule;
import com.peldatec.eve.modules.InventoryModule;
import com.peldatec.eve.modules.ProductModule;
import com.peldatec.eve.modules.ShipModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.sales.AssocPriceTypeFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.product.AssociatedPrice;
import com.dortevia.fbo.product.AssociatedProduct;
import com.dortevia.fbo.product.KitItem;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbar;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.IconTitleBorderPanel;
import com.dortevia.gui.panel.FBSplitPane;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.KitDisplayTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.JTable2;
import com.jdc.components.TableHyperLinkHandler;
import com.jdc.components.TableRowData;
import com.jdc.components.wizard.WizardController;
import com.jdc.components.wizard.WizardDialog;
import com.jdc.util.ComponentController;
import com.peldatec.eve.event.MesgConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 *
 * This is the main client side module for product. It extends the 
 * @see ClientModuleImpl
 * 
 */
public class ProductModuleClient extends ClientModuleImpl{
	/**
	 * Handler tags placed on a request or response destination. getErrorMessage switches on the
	 * tag to choose the text for error code 1: loadData tags its response with HANDLER_LOAD,
	 * saveProduct tags its response with HANDLER_SAVE, and the delete request is created with
	 * HANDLER_DELETE, which falls to the inherited message.
	 */
	public static final String HANDLER_LIST = "List";
	public static final String HANDLER_LOAD = "Load";
	public static final String HANDLER_SAVE = "Save";

	public static final String HANDLER_DELETE = "Delete";

	/**
	 * Public and mutable; getMenuItemPreferredLocation returns whatever value it holds when the
	 * menu asks.
	 */
	public int menuItemPreferredLocation = 200;
	private static final Logger LOGGER = FBLogger.getLogger(ProductModuleClient.class);
	private static final String moduleIconName = "/module/product48.png";

	/**
	 * Tab positions passed to partTabbedPane.setSelectedIndex. They follow the order of the addTab
	 * calls in initComponents: General 0, Details 1, the associated/kit tab 2, pricing 3,
	 * customers 4, memo 5, custom fields 6, then the pnlDropbox tab. setData also writes the title
	 * of tab 2 by number, so reordering the addTab calls means changing these values too.
	 */
	private static final int TAB_GENERAL = 0;
	private static final int TAB_DETAILS = 1;
	private static final int TAB_CUSTOM = 6;

	/**
	 * The rights flags start false, so every control they gate stays off until initModule reads
	 * them. activateModule reads them again, and enableControls, the button helpers and
	 * checkForSave test them on each call.
	 */
	private boolean hasEditRights = false;
	private boolean hasDeleteRights = false;
	private boolean hasProductTreeRights = false;
	/**
	 * Set by getData just before a save. saveProduct reads it to decide whether to ask about
	 * removing the product from the tree.
	 */
	private boolean activeChanged = false;

	/**
	 * The record being edited. Load and save responses and clearData each replace it with a new
	 * object. Code throughout treats getId() <= 0 as a product that has not been saved yet, for
	 * example to keep Delete off.
	 */
	private ProductFPO productFPO = new ProductFPO();

	/**
	 * Backing lists for the kit item and associated product tables. The add, edit, delete and move
	 * handlers change these lists and then reload the tables from them. getKitItems and
	 * getAssociatedProducts unwrap them in list order into the request on save.
	 */
	private ArrayList<KitItemRowData> kitItemTableData = new ArrayList<KitItemRowData>();
	private ArrayList<AssociatedProductRowData> aProductTableData = new ArrayList<AssociatedProductRowData>();

	/**
	 * Part link of the current product. Load responses fill all four fields, and save responses
	 * refresh only the ID and description. clearData resets them with partTypeID set to -1, so
	 * enableControls sees no inventory part type for a new product.
	 */
	private int partID = 0;
	private String partDescription = "";
	private int partTypeID = 0;
	private int partUOMID = 0;

	private UtilResourceBundle bundle;

	private JPanel pnlKitting;
	private FBSideToolbar tbrKit;
	private FBSideToolbarButton btnKitAdd;
	private FBSideToolbarButton btnKitEdit;
	private FBSideToolbarButton btnKitDelete;
	private FBSideToolbarButton btnKitMoveUp;
	private FBSideToolbarButton btnKitMoveDown;
	private JScrollPane jScrollPane21;
	private JTable2 tblKitItems;
	private JPanel pnlAssociatedProducts;
	private FBSideToolbar tbrAssociatedProduct;
	private FBSideToolbarButton btnAssocAdd;
	private FBSideToolbarButton btnAssocEdit;
	private FBSideToolbarButton btnAssocDelete;
	private FBSideToolbarButton btnAssocMoveUp;
	private FBSideToolbarButton btnAssocMoveDown;
	private JScrollPane jScrollPane22;
	private JTable2 tblAssociatedProducts;
	private FBSplitPane splProductSearch;
	private JPanel leftPanel;
	private IconTitleBorderPanel iconTitleBorderPanel1;
	private JPanel searchPanel;
	private JPanel search;
	private JButton editButton;
	private ProductSearchPanel productSearchPanel;
	private JPanel rightPanel;
	private RefreshTitlePanel pnlTitle;
	private JPanel contentPanel;
	private JPanel itemDetailsPanel;
	private FBTabbedPane partTabbedPane;
	private JPanel generalPanel;
	private ProductInfoPanel productInfoPanel;
	private JPanel detailsPanel;
	private ProductDetailsPanel productDetailsPanel;
	private JPanel pnlAssociated;
	private JPanel replacePanel;
	private IconTitleBorderPanel pnlIncludedOnKit;
	private JScrollPane scrollPane1;
	private JTable2 tblUsedOnKit;
	private JPanel pricingPanel1;
	private PricingPanel pricingPanel;
	private IconTitleBorderPanel assocPricingPanel;
	private JScrollPane jScrollPane1;
	private JTable2 assocPricesTable2;
	private FBSideToolbar tbrAssociatedPrice;
	private FBSideToolbarButton btnAssocPricingAdd;
	private FBSideToolbarButton btnAssocPricingEdit;
	private FBSideToolbarButton btnAssocPricingDelete;
	private JPanel customersTab;
	private CustomerPartsPanel pnlCustomerParts;
	private JPanel memo1Panel;
	private MemoPanel memoPanel;
	private JPanel customPanel;
	private PnlCustomFields customFieldPanel;
	private DropboxPanel pnlDropbox;
	private JToolBar mainToolBar;
	private JXSplitButton btnNew;
	private FBMainToolbarButton saveButton;
	private FBMainToolbarButton deleteButton;
	private JSeparator jSeparator1;
	private FBMainToolbarButton btnInventory;
	private FBMainToolbarButton copyButton;
	private JSeparator jSeparator2;
	private FBMainToolbarButton treeButton;
	private JPopupMenu mnuNew;
	private JMenuItem mniNewProduct;
	private JMenuItem mniNewKit;
	private JPopupMenu mnuSearch;
	private JMenuItem mniInactivate;

	/**
	 * Only the menu group and the message bundle are set up here. The widgets do not exist until
	 * initModule calls initComponents.
	 */
	public ProductModuleClient(){
		super();
		setMenuGroup(MenuGroupNameConst.MATERIALS);
		bundle = new UtilResourceBundle();
	}


	/**
	 * Clears the ProductSearchDialog cache, then registers two server sources: the product tree
	 * list with its trigger, and the PRODUCT cache list, which is filled by the "Product" module's
	 * "getListProducts" call.
	 */
	public void registerSources() {
		ProductSearchDialog.clearCache();

		getEveManager().getRepository().registerSource(ProductModule.SOURCE_TREE_LIST, ProductModule.SOURCE_TREE_TRIGGER, "Product", "getProductTree");

		getEveManager().getCacheFBData().registerList(CacheListTypeConst.PRODUCT, "Product", "getListProducts");
	}

	/**
	 * Offers the unsaved-changes prompt first, so a report can be run against saved data. The map
	 * then carries the current product number as "productNum", and it stays empty only when
	 * productFPO is null.
	 */
	public HashMap getReportInfo(){
		checkForSave();
		HashMap<String, String> params = new HashMap<String, String>();
		if (productFPO != null){
			params.put("productNum", productFPO.getNum());
		}
		return params;
	}

	public int getObjectId() {
		return this.productFPO.getId();
	}

	/**
	 * Order matters here: initComponents must create every widget before the rights, tables,
	 * listeners and panels below touch them. GUIProperties.loadComponents runs last, so the saved
	 * layout is applied after the components it restores have been registered.
	 */
	@Override
	protected void initModule(){
		super.initModule();

		initComponents();

		defaultHelpPath = "prodmod";
		hasDeleteRights = hasAccess(ProductModule.ACCESS_DELETE);
		hasEditRights = hasAccess(ProductModule.ACCESS_EDIT);
		hasProductTreeRights = hasAccess("Product-Tree");


		// Rights apply to the toolbar at start-up. After this, enableControls keeps Delete, Save
		// and Copy in step with the rights and the loaded record.
		treeButton.setEnabled(hasProductTreeRights);

		btnNew.setEnabled(hasAccess(ProductModule.ACCESS_EDIT));

		// The associated price table has two visible columns: the price type name as text and the
		// price as a number. The hidden elements of each row are added in setAssocPrices.
		assocPricesTable2.setColumnNames(new String[] {bundle.getString("ProductModuleClient.assocPricesTable2.colAssociatedPricingName"), bundle.getString("ProductModuleClient.assocPricesTable2.colPrice")});
		assocPricesTable2.setColumnTypes(new Class[] {String.class, Number.class});

		productSearchPanel.init(getEveManager());
		// Enter in the paged search list acts like double-clicking the highlighted row.
		// loadSelectedProduct runs first, including any unsaved-changes prompt, and then the
		// inventory stats panel is moved as the comment inside describes.
		productSearchPanel.getPagedSearchPanel().addKeyListener(new KeyListener() {


			@Override
			public void keyTyped(KeyEvent evt){
			}

			@Override
			public void keyPressed(KeyEvent evt){
				if (evt.getKeyCode() == KeyEvent.VK_ENTER){

					loadSelectedProduct();

					JTable dataTable = productSearchPanel.getPagedSearchPanel().getTblData();
					if (dataTable.getRowCount() == 0)
						return;
					int selectedRowIndex = dataTable.getSelectedRow();
					// After loading the highlighted product, Enter advances the inventory stats
					// selection to the next row, wrapping to 0 after the last. An empty table has
					// no row to advance to, so nothing more is done.
					if (selectedRowIndex < dataTable.getRowCount() - 1){
						selectedRowIndex++;
					}
					else{
						selectedRowIndex = 0;
					}

					// The ID is read from the model data at the advanced index's model row. The
					// table's own selection is not changed here.
					int selectedID = productSearchPanel.getPagedSearchPanel().getTblModel().getTableData().get(dataTable.convertRowIndexToModel(selectedRowIndex)).getID();
					productSearchPanel.getInventoryStatsPanel().setSelectedID(selectedID);
					dataTable.requestFocus();
				}
			}

			@Override
			public void keyReleased(KeyEvent evt){
			}
		});

		// The pnlDropbox panel gets the module's edit right. Its tab is then removed unless three
		// things hold: the integration is on, the "Product" module is associated with it, and the
		// user has the view right. Later code checks indexOfComponent, so it still works when the
		// tab is gone.
		pnlDropbox.init(getEveManager(), getModuleName(), hasAccess(DropboxModule.getAccessName(getModuleName(), "Edit")));
		if (!DropboxModule.checkIntegrated() || !LogicDropboxClient.isModuleAssociated(getEveManager(), "Product") || !hasAccess(DropboxModule.getAccessName(getModuleName(), "View"))) {
			partTabbedPane.remove(pnlDropbox);
		}

		// Starts with editing off. A load response or the New actions later call
		// enableControls(true, ...).
		enableControls(false, false);

		memoPanel.init(getEveManager(), getModuleName() , reportViewer, RecordTypeConst.PRODUCT.getTableName());

		productInfoPanel.setEveManager(getEveManager());
		productInfoPanel.setClientModule(this);
		productDetailsPanel.init(getEveManager());
		pricingPanel.init(getEveManager(), this);
		pnlCustomerParts.init(getEveManager(), baseFrame, false, this);

		// Runs after the panels are initialised, so the controller tracks changes in the memo,
		// pricing, info, details and custom field panels. Its modified flag drives the
		// unsaved-changes prompts.
		registerController();

		registerCtrlKeyEvent(btnNew, KeyEvent.VK_N);
		registerCtrlKeyEvent(saveButton, KeyEvent.VK_S);
		registerCtrlKeyEvent(deleteButton, KeyEvent.VK_D);
		registerCtrlKeyEvent(btnInventory, KeyEvent.VK_I);
		registerCtrlKeyEvent(treeButton, KeyEvent.VK_E);
		registerCtrlKeyEvent(copyButton, KeyEvent.VK_U);

		// replacePanel starts with the associated products panel in its single cell. setData swaps
		// in pnlKitting when the loaded record is a kit.
		replacePanel.add(pnlAssociatedProducts, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 6, 0, 6), 0, 0));

		GUIProperties.registerComponent(pricingPanel, getModuleName());
		GUIProperties.registerComponent(splProductSearch, getModuleName());
		GUIProperties.registerComponent(pnlCustomerParts, getModuleName());

		tblKitItems.setColumnNames(new String[] {
				bundle.getString("ProductModuleClient.tblKitItems.colKitItemType"),
				bundle.getString("ProductModuleClient.tblKitItems.colDescription"),
				bundle.getString("ProductModuleClient.tblKitItems.colQty"),
				bundle.getString("ProductModuleClient.tblKitItems.colUOM"),
				bundle.getString("ProductModuleClient.tblKitItems.colSoItemType"),
				bundle.getString("ProductModuleClient.tblKitItems.colNote")});
		tblAssociatedProducts.setColumnNames(new String[] {bundle.getString("ProductModuleClient.tblAssociatedProducts.colProduct"), bundle.getString("ProductModuleClient.tblAssociatedProducts.colNote")});
		tblUsedOnKit.setColumnNames(new String[] {bundle.getString("ProductModuleClient.tblUsedOnKit.colProduct"), bundle.getString("ProductModuleClient.tblUsedOnKit.colDescription")});
		// Column 0 of the used-on-kit table is editable only so that it can act as a hyperlink.
		// ProductTableHyperLinkHandler reads the kit's product ID from the row and opens that kit.
		tblUsedOnKit.setEditableColumns(new int[] {0});
		tblUsedOnKit.setHyperLinkColumn(0, new ProductTableHyperLinkHandler());

		// Creating a product or a kit from the drop-down menu needs edit rights, the same as the
		// New button.
		mnuNew.setEnabled(hasEditRights);
		mniNewKit.setEnabled(hasEditRights);
		mniNewProduct.setEnabled(hasEditRights);

		// Buttons without rights get a tooltip explaining why they are disabled.
		if (!hasDeleteRights){
			deleteButton.setToolTipText("Insufficient rights to access this ");
		}
		if (!hasEditRights){
			editButton.setToolTipText("Insufficient rights to access this ");
			btnNew.setToolTipText("Insufficient rights to access this ");
		}
		if (!hasProductTreeRights){
			treeButton.setToolTipText("Insufficient rights to access this ");
		}

		// Without the pricing right the pricing tab is hidden. enableControls and the associated
		// price handlers check the same right again.
		if (!hasAccess("Product-Pricing")) {
			partTabbedPane.hideTab(pricingPanel1);
		}

		GUIProperties.loadComponents(getModuleName());
	}

	/**
	 * Rights are read again on each activation, before super.activateModule runs. The search
	 * refreshes only if the module is initialised. When the client is disconnected the method
	 * returns false without calling super.
	 */
	@Override
	public boolean activateModule(){
		if (getEveManager().isConnected()){

			hasDeleteRights = hasAccess(ProductModule.ACCESS_DELETE);
			hasEditRights = hasAccess(ProductModule.ACCESS_EDIT);
			hasProductTreeRights = hasAccess("Product-Tree");
			super.activateModule();
			if (isInitialized()){
				executeSearch();
			}
			return isInitialized();
		}
		else{
			return false;
		}
	}

	/**
	 * Registers the modifiable panels with the shared ComponentController; the info and details
	 * panels register their own fields. customFieldPanel.init runs after its registration, and the
	 * flag is cleared last, so setting up the panels does not count as an unsaved edit.
	 */
	private void registerController(){
		ComponentController controller = getController();
		controller.registerModifiable(memoPanel);
		controller.registerModifiable(pricingPanel);
		productInfoPanel.registerController(controller);
		productDetailsPanel.registerController(controller);
		controller.registerModifiable(customFieldPanel);

		customFieldPanel.init(controller, RecordTypeConst.PRODUCT, getEveManager(), this);
		controller.setModified(false);
	}

	/**
	 * getSelectedID returns -1 when no search row is selected, and that case only shows an error.
	 * Otherwise the product loads only when saveAnyChanges allows it, which means the user did not
	 * cancel and any save they chose succeeded.
	 */
	private void loadSelectedProduct(){
		int prodID = productSearchPanel.getSelectedID();

		if (prodID == -1){
			UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.loadSelectedProduct.message"), bundle.getString("ProductModuleClient.loadSelectedProduct.title"));
			return;
		}

		if (saveAnyChanges()){
			loadData(prodID);
		}
	}


	/**
	 * Sends a blocking getProductDetails request for the ID. The response is tagged HANDLER_LOAD,
	 * so an error code 1 gets the load-specific message. This method does not ask about unsaved
	 * changes; loadProduct and the other callers do that first when needed.
	 */
	public void loadData(int productID) {
		EVEvent request = getEveManager().createRequest(getModuleName(), "getProductDetails");
		request.add("ID", productID);
		EVEvent response = getEveManager().sendAndWait(request);
		response.getDestination().setHandler(HANDLER_LOAD);
		handleLoadResponse(response);
	}

	/**
	 * Public entry used by the used-on-kit hyperlink handler. It loads the product only after the
	 * unsaved-changes prompt allows it.
	 */
	public void loadProduct(int productID) {
		if (!saveAnyChanges()){
			return;
		}
		loadData(productID);
	}

	/**
	 * Treats the link text as a product number and looks it up with LookupClient. If no product
	 * comes back, nothing happens after the save prompt.
	 */
	public void handleHyperLink(String linkText){
		if(!saveAnyChanges()){
			return;
		}
		ProductFPO productFPO = LookupClient.getProduct(getEveManager(), linkText);
		if (productFPO != null){
			loadData(productFPO.getId());
		}
	}

	/**
	 * Resets the editor to an empty, unsaved, non-kit product. It makes a new ProductFPO with part
	 * 0 and the shipping weight and size UOMs, and it empties the row lists and tables. setData
	 * then applies the empty record: it resets the modified flag and puts the associated products
	 * panel back. The General tab is selected, the image, memos and custom fields are cleared, and
	 * editing is turned off. The New actions turn editing back on afterwards.
	 */
	private void clearData(){
		productFPO = new ProductFPO();
		partID = 0;
		partDescription = "";
		partUOMID = 0;
		partTypeID = -1;
		pricingPanel.clearData();
		productFPO.setPartId(partID);
		productFPO.setWeightUomId(ShipModule.getWeightUOMId());
		productFPO.setSizeUomId(ShipModule.getSizeUOMId());
		kitItemTableData = new ArrayList<KitItemRowData>();
		tblKitItems.clearData();
		aProductTableData = new ArrayList<AssociatedProductRowData>();
		tblAssociatedProducts.clearData();
		tblUsedOnKit.clearData();

		pnlDropbox.clearData();

		setData();
		partTabbedPane.setSelectedIndex(TAB_GENERAL);

		productInfoPanel.getImagePanel().clearImage();
		productInfoPanel.setData(productFPO, null);
		memoPanel.clearMemos();

		customFieldPanel.clearData();

		enableControls(false, false);
	}

	/**
	 * MSG_RESPONSE means the record is gone, so the editor is cleared and the list refreshed. An
	 * exception that is not throwable and has error code 1 is handled the same way without a
	 * message. Any other exception is shown through handleException. Both message types return
	 * true, and only other message types return false.
	 */
	private boolean handleDeleteResponse(EVEvent response){
		boolean success = false;
		int msgType = response.getMessageType();

		switch (msgType) {
			case MesgConst.MSG_RESPONSE:
				clearData();
				executeSearch();
				success = true;
				break;
			case MesgConst.MSG_EXCEPTION:
				if (!response.getBoolean("isThrowable") && 1 == response.getInt("errorCode")){
					clearData();
					executeSearch();
				}
				else{
					handleException(response);
				}
				success = true;
				break;
			default:
				break;
		}
		return success;
	}

	/**
	 * On success the returned Product replaces productFPO, and the part ID and description are
	 * refreshed, with a null description stored as "". Kit rows are rebuilt only for kits. The
	 * used-on-kit list, memos, panels and pricing are then refreshed, editing turns on as an
	 * existing record, and the search reruns. On an exception the message is shown, error code 1
	 * clears the editor, and the method returns false, which stops saveProduct before it reloads.
	 */
	private boolean handleSaveResponse(EVEvent response){
		boolean success = false;
		int msgType = response.getMessageType();


		switch (msgType) {
			case MesgConst.MSG_RESPONSE:{
				productFPO = (ProductFPO)response.getObject("Product");
				partID = response.getInt("Part ID");
				partDescription = response.getString("Part Description");
				if (partDescription == null){
					partDescription = "";
				}
				if (productFPO.isKitFlag()){
					kitItemTableData = createKitRows((ArrayList<KitItem>)response.getObject("kitItemList"));
					tblKitItems.setTableData(kitItemTableData);
				}
				ArrayList<Object[]> usedOnKitList = (ArrayList<Object[]>)response.getObject("kits");
				tblUsedOnKit.setTableData(usedOnKitList);

				// The memo subtitle names the record type. For example, kit number "K1" described
				// as "Gift set" gives "Kit: K1 - Gift set".
				String subtitle;
				if (productFPO.isKitFlag()){
					subtitle = "Kit: "+ productFPO.getNum() + " - " + productFPO.getDescription();
				}
				else{
					subtitle = "Product: "+ productFPO.getNum() + " - " + productFPO.getDescription();
				}
				memoPanel.load(response, productFPO.getId(), subtitle);
				setData();
				pricingPanel.setData(response);
				enableControls(true, false);

				executeSearch();
				success = true;
				break;}
			case MesgConst.MSG_EXCEPTION:{
				handleException(response);
				if (!response.getBoolean("isThrowable")){
					switch (response.getInt("errorCode")){
						case 1:
							clearData();
							executeSearch();
							break;
						default:
							break;
					}
					success = false;
				}
				break;}
			default:
				break;
		}


		return success;
	}
	
	/**
	 * Joins the number and description for the title bar and falls back to the number alone past
	 * 48 characters. For example, "P100 - Blue widget" is 18 characters and is kept. A
	 * 60-character description with "P100" would give 67 characters, so only "P100" is shown.
	 */
	private String getTitleText(){
		String newTitle;
		newTitle = productFPO.getNum() + " - " + productFPO.getDescription();
		if (newTitle.length() > 48){
			newTitle = productFPO.getNum();
		}
		return newTitle;
	}
	
	/**
	 * Pushes productFPO and the part fields into the title, the info panel and the details panel,
	 * then clears the modified flag, because this data is what was loaded and not a user edit. The
	 * kit flag decides the tab 2 title and which panel fills replacePanel. Container.remove does
	 * nothing when the component is not a child, so each branch can safely remove the other panel
	 * before adding its own. The customer parts table and the associated prices, which need a
	 * server request, are reloaded for the same product.
	 */
	private void setData(){
		if (productFPO.isKitFlag()){
			pnlTitle.setModuleTitle(bundle.getString("ProductModuleClient.setData.kitDetails"));
		}
		else{
			pnlTitle.setModuleTitle(bundle.getString("ProductModuleClient.setData.productDetails"));
		}		
		pnlTitle.setDetails(getTitleText());
		productInfoPanel.setData(productFPO, partID, partDescription, partTypeID, partUOMID);
		productDetailsPanel.setData(productFPO, partTypeID);
		getController().setModified(false);
		boolean hasKit = productFPO.isKitFlag();
		if(productFPO.isKitFlag()){
			partTabbedPane.setTitleAt(2, bundle.getString("ProductModuleClient.setData.kitItems"));
		}
		else{
			partTabbedPane.setTitleAt(2, bundle.getString("ProductModuleClient.setData.substitute"));
		}

		if (hasKit){
			replacePanel.remove(pnlAssociatedProducts);
			replacePanel.add(pnlKitting, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 6, 0, 6), 0, 0));
		}
		else{
			replacePanel.remove(pnlKitting);
			replacePanel.add(pnlAssociatedProducts, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 6, 0, 6), 0, 0));
		}

		// Customer Parts
		pnlCustomerParts.setProductFPO(this.productFPO);
		pnlCustomerParts.populateCustomerPartTable();

		setAssocPrices();

	}

	/**
	 * Public entry that starts a new product for a given part. It takes the same path as the New
	 * button, including the unsaved-changes prompt. It then sets partID and fills the product
	 * number and part from the PART cache entry, which is cast to PartSearchImpl.
	 */
	public void createProductForPart(int partId) {
		btnNewActionPerformed();

		this.partID = partId;
		PartSearchImpl part = (PartSearchImpl)getEveManager().getCacheFBData().getData(CacheListTypeConst.PART, partId);
		productInfoPanel.setProdNum(part.getNumber());
		productInfoPanel.setPartID(partId);

	}

	/**
	 * Fetches the product's associated prices with a blocking request and rebuilds the table. Each
	 * row holds the type name and price for display, the AssociatedPrice object at element 2,
	 * which the edit and delete handlers read back, and the ID at element 3, the index passed to
	 * DefaultTableRowArray.
	 */
	private void setAssocPrices(){
		ArrayList<DefaultTableRowArray> assocPricesLI = new ArrayList<DefaultTableRowArray>();

		ArrayList<AssociatedPrice> assocPrices = getAssocPriceList(this.productFPO.getId(), getEveManager());

		Object row[];
		DefaultTableRowArray dtra;
		for(AssociatedPrice item: assocPrices){
			row = new Object[] {item.getAssocPriceTypeName(), item.getPrice(), item, item.getID()};
			dtra = new DefaultTableRowArray(row, 3);
			assocPricesLI.add(dtra);
		}

		assocPricesTable2.setTableData(assocPricesLI);
	}

	/**
	 * Static helper that also serves other callers through the EVEManager passed in. A null
	 * response, a non-response message type or a missing "list" all give a new empty list, so
	 * callers can iterate the result without a null check.
	 */
	public static ArrayList<AssociatedPrice> getAssocPriceList(int productID, EVEManager eveManager){
		EVEvent request = eveManager.createRequest("Pricing Rule", "getAssocPriceList");
		request.add("ID", productID);
		EVEvent response = eveManager.sendAndWait(request);

		if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE){
			ArrayList<AssociatedPrice> list = (ArrayList<AssociatedPrice>)response.getObject("list");

			if (list == null){
				list = new ArrayList<AssociatedPrice>();
			}

			return list;
		}else{
			return new ArrayList<AssociatedPrice>();
		}
	}
	
	/**
	 * Same request pattern as getAssocPriceList but calls "getAssocPriceTypeList" without an ID.
	 * It also returns an empty list instead of null when the call fails or the list is missing.
	 */
	public static ArrayList<AssociatedPrice> getAssocPriceTypeListOld(EVEManager eveManager){
		EVEvent request = eveManager.createRequest("Pricing Rule", "getAssocPriceTypeList");
		EVEvent response = eveManager.sendAndWait(request);

		if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE){
			ArrayList<AssociatedPrice> list = (ArrayList<AssociatedPrice>)response.getObject("list");

			if (list == null){
				list = new ArrayList<AssociatedPrice>();
			}

			return list;
		}
		else{
			return new ArrayList<AssociatedPrice>();
		}
	}
	
	/**
	 * Reads the price types from KeyConst.ASSOCIATED_PRICE_TYPE_LIST as AssocPriceTypeFPO objects.
	 * A failed call or a missing key gives an empty list.
	 */
	public static List<AssocPriceTypeFPO> getAssocPriceTypeList(EVEManager eveManager){
		EVEvent request = eveManager.createRequest("Pricing Rule", "getListAssocPriceType"); 
		EVEvent response = eveManager.sendAndWait(request);
		
		if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE){
			List<AssocPriceTypeFPO> list = (List<AssocPriceTypeFPO>)response.getObject(KeyConst.ASSOCIATED_PRICE_TYPE_LIST);
			if (list == null){
				list = new ArrayList<AssocPriceTypeFPO>();
			}
			return list;
		}
		else{
			return new ArrayList<AssocPriceTypeFPO>();
		}
	}

	/**
	 * Sends the type ID with "getAssocPriceTypeList". The loop leaves rtnPrice on the last list
	 * element, so a three-element list returns the third. The method returns null when there is no
	 * response, when the message type is not a response, when the list is missing, or when the
	 * list is empty.
	 */
	public static AssociatedPrice getAssocPriceTypeDetails(int assocPriceTypeID, EVEManager eveManager){
		EVEvent request = eveManager.createRequest("Pricing Rule", "getAssocPriceTypeList");
		request.add("ID", assocPriceTypeID);
		EVEvent response = eveManager.sendAndWait(request);
		AssociatedPrice rtnPrice = null;

		if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE){
			ArrayList<AssociatedPrice> list = (ArrayList<AssociatedPrice>)response.getObject("list");

			if (list == null){
				return rtnPrice;
			}

			for(AssociatedPrice price: list){
				rtnPrice = price;
			}

			return rtnPrice;
		}
		else{
			return rtnPrice;
		}
	}

	/**
	 * Copies panel values into productFPO and records whether the active flag changed.
	 * activeChanged compares the FPO's flag with the panel checkbox before getData copies the
	 * checkbox into the FPO.
	 */
	private void getData(){
		activeChanged = false;

		activeChanged = !(productFPO.isActiveFlag() == productInfoPanel.getActive());
		productInfoPanel.getData(productFPO);
		productDetailsPanel.getData(productFPO);
		// The part is read back from the info panel, because the user may have picked a different
		// one. saveProduct then checks partID and sends it as "Part ID".
		partID = productInfoPanel.getPartID();
		partDescription = productInfoPanel.getPartDesc();
	}

	/**
	 * Fills the editor from a getProductDetails response. The product and its part fields are read
	 * first. For a kit, the kit rows are rebuilt and shown; otherwise the list is emptied while
	 * the hidden kit table keeps its old rows. Then the image, the used-on-kit rows and the memos
	 * load. The pnlDropbox contents load only when that tab is selected;
	 * partTabbedPaneStateChanged covers a later tab switch. Custom fields are set before setData,
	 * and pricing and the associated product rows after it. Exceptions follow the same error code
	 * 1 rule as a save, but this method returns true for both message types.
	 */
	private boolean handleLoadResponse(EVEvent response){
		boolean success = false;
		int msgType = response.getMessageType();
		switch (msgType) {
			case MesgConst.MSG_RESPONSE:{
				productFPO = (ProductFPO)response.getObject("Product");
				PartFPO partFPO = (PartFPO)response.getObject("Part");
				partID = partFPO.getId();
				partDescription = partFPO.getDescription();
				partTypeID = partFPO.getTypeId();
				partUOMID = partFPO.getUomId();
				if (productFPO.isKitFlag()){
					kitItemTableData = createKitRows((ArrayList<KitItem>)response.getObject("kitItemList"));
					tblKitItems.setTableData(kitItemTableData);
				}
				else{
					kitItemTableData = new ArrayList<KitItemRowData>();
				}

				productInfoPanel.getImagePanel().load(response);

				ArrayList<Object[]> usedOnKitList = (ArrayList<Object[]>)response.getObject("kits");
				tblUsedOnKit.setTableData(usedOnKitList);

				String subtitle;
				if (productFPO.isKitFlag()){
					subtitle = "Kit: "+ productFPO.getNum() + " - " + productFPO.getDescription();
				}
				else{
					subtitle = "Product: "+ productFPO.getNum() + " - " + productFPO.getDescription();
				}
				memoPanel.load(response, productFPO.getId(), subtitle);

				// indexOfComponent returns -1 when the tab was removed in initModule, and that
				// never equals the selected index, so a hidden tab is never loaded.
				if(partTabbedPane.indexOfComponent(pnlDropbox) == partTabbedPane.getSelectedIndex()) {
					pnlDropbox.loadData(productFPO.getNum());
				}

				List<CustomField> customFields = response.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
				customFieldPanel.setCustomFields(customFields);

				setData();
				pricingPanel.setData(response);
				ArrayList<AssociatedProduct> aProdList = (ArrayList<AssociatedProduct>)response.getObject("associatedProductList");
				aProductTableData = createAssociatedProductRows(aProdList);
				updateAssociatedProductTable();

				enableControls(true, false);
				success = true;
				break;}
			case MesgConst.MSG_EXCEPTION:{
				handleException(response);
				if (!response.getBoolean("isThrowable")){
					switch (response.getInt("errorCode")){
						case 1:
							clearData();
							executeSearch();
							break;
						default:
							break;
					}
				}
				success = true;
				break;}
			default:
				break;
		}
		return success;
	}

	/**
	 * Delegates to the search panel. Loads, saves, deletes, copies, inactivation and activation
	 * all call it to refresh the list.
	 */
	public void executeSearch() {
		productSearchPanel.executeSearch();
	}

	/**
	 * value is the edit mode and newProd marks an unsaved new record. Delete is decided first,
	 * from value, the delete right and a saved ID above 0. The info and details panels also get
	 * the raw value. After that, value is combined with hasEditRights, so a user who can delete
	 * but not edit, called with (true, false), gets Delete on and Save, Copy, memos, custom fields
	 * and every add button off. Inventory also needs the inventory edit right, an existing record,
	 * and a non-kit product whose part type is INVENTORY.
	 */
	public void enableControls(boolean value, boolean newProd){
		deleteButton.setEnabled( value
											&&  hasDeleteRights
											&& productFPO != null
											&& productFPO.getId() > 0);

		productInfoPanel.enableControls(value, newProd);
		productDetailsPanel.enableControls(value);

		value = value  && hasEditRights;
		pricingPanel.setEnabled(value && hasAccess("Product-Pricing"));
		pricingPanel.setEditRights(value && hasEditRights && hasAccess("Product-Pricing"));

		pnlCustomerParts.getBtnPartAdd().setEnabled(value);
		
		// Edit and delete for customer parts follow only the current selection in that panel,
		// whatever value is.
		if (pnlCustomerParts.isCustomerPartSelected())
			pnlCustomerParts.enableEditAndDeleteButtons(true);
		else
			pnlCustomerParts.enableEditAndDeleteButtons(false);
		
		btnKitAdd.setEnabled(value);
		enableKittingButtons();

		btnAssocAdd.setEnabled(value);
		enableAssociatedProductsButtons();

		btnAssocPricingAdd.setEnabled(value && hasAccess("Product-Pricing"));
		enablePricingButtons();

		memoPanel.setEnabled(value);

		pnlDropbox.setEnabled(value);

		customFieldPanel.setEnabled(value);

		saveButton.setEnabled(value);
		copyButton.setEnabled(value);

		boolean isInventory = (!productFPO.isKitFlag() && partTypeID == PartTypeConst.INVENTORY.getId());

		btnInventory.setEnabled(value && hasAccess(InventoryModule.ACCESS_EDIT)
												&& !newProd
												&& productFPO != null
												&& isInventory);
	}// end enableControls(boolean value, boolean newProd)

	/*  Enables/disables buttons on Kit Items toolbar  */
	private void enableKittingButtons(){
		// Edit, delete and both moves on the kit toolbar need at least one selected row plus edit
		// rights. The Add button is set separately in enableControls.
		boolean enabled = (tblKitItems.getSelectedRowCount() > 0);
		btnKitEdit.setEnabled(enabled && hasEditRights);
		btnKitDelete.setEnabled(enabled && hasEditRights);
		btnKitMoveUp.setEnabled(enabled && hasEditRights);
		btnKitMoveDown.setEnabled(enabled && hasEditRights);
	}// end enableKittingButtons()

	/*  Enables/disables buttons on Associated Products toolbar  */
	private void enableAssociatedProductsButtons(){
		// This test uses the selected row's ID, so a selected row whose ID is 0 or less leaves
		// these buttons off. setAssocButtons, called from the mouse handler, tests the selected
		// row count instead.
		boolean enabled = (tblAssociatedProducts.getSelectedID() > 0);
		btnAssocEdit.setEnabled(enabled && hasEditRights);
		btnAssocDelete.setEnabled(enabled && hasEditRights);
		btnAssocMoveUp.setEnabled(enabled && hasEditRights);
		btnAssocMoveDown.setEnabled(enabled && hasEditRights);
	}// end enableAssociatedProductsButtons()

	/* ClientModule methods */

	public String getModuleIconClassPath() {
		// Classpath resource for the 48-pixel module icon.
		return moduleIconName;
	}

	public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}

	public String getModuleName() {
		return "Product";
	}

	/**
	 * Accepts every event without acting on it; this module does its server work through blocking
	 * sendAndWait calls.
	 */
	public boolean handleEvent(EVEvent event) {
		return true;
	}

	/**
	 * Returning true offers the options entry, which leads to showOptions.
	 */
	public boolean hasOptions() {
		return true;
	}

	public JToolBar getToolBar() {
		return mainToolBar;
	}

	/* End ClientModule Methods */

	protected String getErrorMessage(EVEvent event) {
		// Maps server error codes to messages. Error code 1 gets a save or load text based on the
		// handler tag, and any other handler, such as HANDLER_DELETE, falls to the inherited
		// message. Error code 11 is reported as a duplicate value. Every other code uses the
		// inherited message.
		String message;
		String handler = event.getDestination().getHandler();

		switch(event.getInt("errorCode")){
			case 1:
				switch (handler){
					case HANDLER_SAVE:
						message = bundle.getString("ProductModuleClient.getErrorMessage.handlerSave");
						break;
					case HANDLER_LOAD:
						message = bundle.getString("ProductModuleClient.getErrorMessage.handlerLoad");
						break;
					default:
						message = super.getErrorMessage(event);
				}
				break;

			case 11:
				message = bundle.getString("ProductModuleClient.getErrorMessage.duplicateValue");
				break;

			default:
				message = super.getErrorMessage(event);
		}

		return message;
	}

	/**
	 * Copies the panel values into productFPO, then runs checks in a fixed order: carton count
	 * UOM, non-negative dimensions, kit display type, part, part type, number, description, kit
	 * items, kit price flag, income account and UOM. The first failure shows a message, sometimes
	 * switches to the tab concerned, and returns false without sending anything. If every check
	 * passes, the updateProduct request goes out. A false return from handleSaveResponse stops
	 * here; otherwise the record reloads by ID. An ExceptionMainFree is logged and shown, and the
	 * method returns false.
	 */
	private boolean saveProduct(){
		try{
			getData();

			if (!validateCartonCount()){
				UtilGui.showErrorMessageDialog("Invalid UOM Conversion for default carton count.", "UOM Conversion");
				partTabbedPane.setSelectedIndex(TAB_DETAILS);
				return false;
			}

			// Width, height, weight and length are Quantity values, and any one below zero blocks
			// the save and opens the Details tab. Zero passes.
			if (productFPO.getWidth().lessThan(0)
					|| productFPO.getHeight().lessThan(0)
					|| productFPO.getWeight().lessThan(0)
					|| productFPO.getLen().lessThan(0)){
				UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.saveProduct.sizeMessage"), bundle.getString("ProductModuleClient.saveProduct.sizeTitle"));
				partTabbedPane.setSelectedIndex(TAB_DETAILS);
				return false;
			}

			// A kit needs a display type ID above 0. New kits get SHOW_ALL in
			// mniNewKitActionPerformed, so this check only fails if the field is cleared.
			if (productFPO.isKitFlag() && productFPO.getDisplayTypeId() <= 0){
				UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.saveProduct.kitMessage"), bundle.getString("ProductModuleClient.saveProduct.kitTitle"));
				return false;
			}

			// Only non-kits need a part. For example, a new product whose part was never picked
			// still has partID 0 from clearData and stops here.
			if (partID < 1 && !productFPO.isKitFlag()){
				UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.saveProduct.partMessage"), bundle.getString("ProductModuleClient.saveProduct.partTitle"));
				return false;
			}

			// Only inventory, non-inventory, service and shipping part types are accepted. A type
			// code with no matching constant yields null and passes this check.
			PartTypeConst partType = PartTypeConst.getConstant(productInfoPanel.getPartType());

			if (partType != null && partType != PartTypeConst.INVENTORY
					&&  partType != PartTypeConst.NON_INVENTORY
					&&  partType != PartTypeConst.SERVICE
					&&  partType != PartTypeConst.SHIPPING) {
				String msg = bundle.getString("ProductModuleClient.saveProduct.invalidType.message", new Object[]{PartTypeConst.INVENTORY.getName(),  PartTypeConst.NON_INVENTORY.getName(),  PartTypeConst.SERVICE.getName(),  PartTypeConst.SHIPPING.getName()});
				UtilGui.showErrorMessageDialog(msg, bundle.getString("ProductModuleClient.saveProduct.partInvalidType"));
				return false;
			}

			String str = productFPO.getNum();
			if (str == null || str.length() == 0){
				String msg;
				String title;
				if (productFPO.isKitFlag()){
					msg = bundle.getString("ProductModuleClient.saveProduct.kitNumberMessage");
					title = bundle.getString("ProductModuleClient.saveProduct.kitNumberTitle");
				}
				else{
					msg = bundle.getString("ProductModuleClient.saveProduct.productNumberMessage");
					title = bundle.getString("ProductModuleClient.saveProduct.productNumberTitle");
				}
				UtilGui.showErrorMessageDialog(msg, title);
				return false;
			}

			str = productFPO.getDescription();

			if (str == null || str.length() == 0){
				String title;
				String msg;
				if (productFPO.isKitFlag()){
					title = bundle.getString("ProductModuleClient.saveProduct.kitDescriptionTitle");
					msg = bundle.getString("ProductModuleClient.saveProduct.kitDescriptionMessage");
				}
				else{
					title = bundle.getString("ProductModuleClient.saveProduct.productDescriptionTitle");
					msg = bundle.getString("ProductModuleClient.saveProduct.productDescriptionMessage");
				}
				UtilGui.showErrorMessageDialog(msg, title);
				partTabbedPane.setSelectedIndex(TAB_GENERAL);
				productInfoPanel.getProdDescField().requestFocusInWindow();
				return false;
			}

			// Counts the items in kitItemTableData, so a kit whose rows were all deleted cannot be
			// saved.
			if (productFPO.isKitFlag() && getKitItems().size() < 1){
				UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.saveProduct.kitItemsMessage"), bundle.getString("ProductModuleClient.saveProduct.kitItemsTitle"));
				return false;
			}

			// A kit that is not grouped cannot also have the use-price flag set.
			if (productFPO.isKitFlag() && !productFPO.isKitGroupedFlag() && productFPO.isUsePriceFlag()){
				UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.saveProduct.kitPriceErrorMessage"), bundle.getString("ProductModuleClient.saveProduct.kitPriceErrorTitle"));
				return false;
			}
			
			// -1 marks an income account or UOM that was not chosen. The UOM check applies only to
			// non-kits.
			if (productFPO.getIncomeAccountId() == -1) {
				UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.saveProduct.incomeAccountIdMessage"), bundle.getString("ProductModuleClient.saveProduct.incomeAccountIdTitle"));
				return false;
			}

			if(!productFPO.isKitFlag() && productFPO.getUomId() == -1) {
				UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.saveProduct.kitUomMessage"), bundle.getString("ProductModuleClient.saveProduct.kitUomTitle"));
				return false;
			}

			// The request carries the product, the part ID and both row lists in their current
			// order. The list order matches the sort orders set by the add, delete and move
			// handlers.
			EVEvent request = getEveManager().createRequest(getModuleName(), "updateProduct");
			request.addObject("Product", productFPO);
			request.add("Part ID", partID);
			request.addObject("kitItemList", getKitItems());
			request.addObject("associatedProductList", getAssociatedProducts());
	
			// When the product has just been made inactive, the user is asked whether to remove it
			// from the product tree. Answering Yes adds the flag.
			if (activeChanged && !productFPO.isActiveFlag() && JOptionPane.YES_OPTION == UtilGui.showConfirmDialog(bundle.getString("ProductModuleClient.saveProduct.productActiveMessage"), bundle.getString("ProductModuleClient.saveProduct.productActiveTitle"), JOptionPane.YES_NO_OPTION)){
				request.add("removeTreeNode", Boolean.TRUE);
			}

			// The image, memos and custom field values go into the same request, so one save sends
			// all of them.
			productInfoPanel.getImagePanel().store(request);

			memoPanel.store(request);

			request.addList(KeyConst.CUSTOM_FIELDS, customFieldPanel.getData());

			EVEvent response = getEveManager().sendAndWait(request);
			// The handler is set on the response so getErrorMessage can pick the save-specific text
			// for error code 1.
			response.getDestination().setHandler(HANDLER_SAVE);
			if(!handleSaveResponse(response)) {
				return false;
			}
			// Reloading by ID refreshes fields that handleSaveResponse leaves alone, such as the
			// part type, UOM, image and associated products. For a new product, productFPO already
			// carries the ID the server assigned.
			loadData(productFPO.getId());
			return true;
		}
		catch (ExceptionMainFree ioe){
			LOGGER.log(Level.ERROR, "IOException Caught.\n"+ioe.getMessage(), ioe);
			UtilGui.showErrorMessageDialog(ioe.getMessage(),"Error");
		}
		return false;
	}

	/**
	 * Returns false only when a non-kit has a non-zero carton count, its part's UOM is integral,
	 * and converting the count from the product UOM to the part UOM gives a non-integral quantity
	 * or null. For example, a carton count of 5 that converts to 2.5 part units fails, while one
	 * that converts to 10 passes. The part is read from the PART cache.
	 */
	private boolean validateCartonCount() {
		if (productFPO.isKitFlag()) {
			return true;
		}

		if (productFPO.getCartonCount().isZero()){
			return true;
		}

		PartSearchImpl part = (PartSearchImpl) getEveManager().getCacheFBData().getData(CacheListTypeConst.PART, productFPO.getPartId());
		if (!UOMUtil.isIntegral(getEveManager(), part.getUOMId())){
			return true;
		}

		Quantity quantity = UOMUtil.convertQty(getEveManager(), productFPO.getCartonCount(), productFPO.getUomId(), part.getUOMId(), true);
		
		if (quantity != null && quantity.isIntegral()) {
			return true;
		}

		return false;
	}

	/**
	 * Unwraps the row objects in list order for the save request; each row holds the
	 * AssociatedProduct object itself.
	 */
	private ArrayList<AssociatedProduct> getAssociatedProducts(){
		ArrayList<AssociatedProduct> aProducts = new ArrayList<AssociatedProduct>();
		for (AssociatedProductRowData aProductData : aProductTableData){
			aProducts.add(aProductData.getAssociatedProduct());
		}
		return aProducts;
	}

	/**
	 * Same unwrapping for kit items, used both in the save request and for the at-least-one-item
	 * check.
	 */
	private ArrayList<KitItem> getKitItems(){
		ArrayList<KitItem> kitItems = new ArrayList<KitItem>();
		for (KitItemRowData kitItemData : kitItemTableData){
			kitItems.add(kitItemData.getKitItem());
		}
		return kitItems;
	}

	/**
	 * Stores the layout of the registered components before anything else, so loadComponents can
	 * restore it next time. The editor is cleared only while connected and initialised, and the
	 * modified flag is reset either way before the inherited close runs.
	 */
	public boolean closeModule(){
		GUIProperties.saveComponents(getModuleName());
		if (getEveManager().isConnected() && isInitialized()){
			clearData();
			enableControls(false, false);
		}
		getController().setModified(false);
		return super.closeModule();
	}

	/**
	 * Public prompt used before leaving the record, for example by getReportInfo. Without edit
	 * rights it returns true at once, because nothing could be saved. Yes saves and returns the
	 * save result, Cancel returns false, and any other answer discards and returns true. Unlike
	 * saveAnyChanges, it does not check the memo or custom fields before saving.
	 */
	public boolean checkForSave() {
		if (!hasEditRights){
		    return true;
		}
		switch (checkForSave(productFPO.getNum())){
			case JOptionPane.YES_OPTION:
				return saveProduct();
			case JOptionPane.CANCEL_OPTION:
				return false;
			default:
				return true;
		}
	}

	/**
	 * Gate used before loading, creating or copying. It returns true when the caller may go on.
	 * After a Yes answer the memo and custom field checks must pass and the save must succeed.
	 * Cancel returns false, and No continues without saving.
	 */
	private boolean saveAnyChanges(){
		int canSave = checkForSave(productFPO.getNum());
		if (canSave == JOptionPane.YES_OPTION){
			if (!memoPanel.checkContents()){
				return false;
			}

			if (!customFieldPanel.isPanelValid()) {
				UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).", "Empty custom field(s)");
				return false;
			}

			return saveProduct();
		}
		else if (canSave == JOptionPane.CANCEL_OPTION){
			return false;
		}
		else{
			return true;
		}
	}

	/**
	 * The kit flags are set after clearData and before setData. That way setData shows the kit
	 * title and puts pnlKitting into replacePanel, and a new kit starts grouped with the SHOW_ALL
	 * display type. enableControls(true, true) then opens it for editing as a new record.
	 */
	private void mniNewKitActionPerformed(){
		if (saveAnyChanges()){
			clearData();
			productFPO.setKitGroupedFlag(true);
			productFPO.setDisplayTypeId(KitDisplayTypeConst.SHOW_ALL.getId());
			productFPO.setKitFlag(true);
			setData();
			enableControls(true, true);
			productInfoPanel.requestFocus();
		}
	}
	private void mniNewProductActionPerformed(){
		btnNewActionPerformed();
	}

	/**
	 * A null event is allowed; the table refresh passes null to update only the buttons. A
	 * double-click opens the edit wizard only with edit rights and the pricing right, and the
	 * buttons are updated after either case.
	 */
	private void tblAssociatedProductsMouseClicked(MouseEvent evt){
		if (evt != null && evt.getClickCount() == 2) {
			if (!hasEditRights || !hasAccess("Product-Pricing")){
				return;
			}
			editSelectedAssociatedProduct();
		}
		setAssocButtons();
	}

	/**
	 * Buttons follow the number of selected rows plus edit rights, so rows whose ID is 0 or less
	 * also enable them.
	 */
	private void setAssocButtons(){
		boolean isLineSelected = (tblAssociatedProducts.getSelectedRowCount() > 0);
		btnAssocEdit.setEnabled(isLineSelected && hasEditRights);
		btnAssocDelete.setEnabled(isLineSelected && hasEditRights);
		btnAssocMoveUp.setEnabled(isLineSelected && hasEditRights);
		btnAssocMoveDown.setEnabled(isLineSelected && hasEditRights);
	}


	private void btnAssocMoveDownActionPerformed(){
		moveItemAssociatedProduct(1);
	}
	private void btnAssocMoveUpActionPerformed(){
		moveItemAssociatedProduct(-1);
	}

	/**
	 * Needs a selection and a Yes answer. The selected rows are removed from the list, and the
	 * rest are renumbered 1..n and reloaded. The change reaches the server only on the next save.
	 */
	private void btnAssocDeleteActionPerformed(){
		if (tblAssociatedProducts.getSelectedRowCount() < 1){
			UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.assocDelete.selectProductMessage"), bundle.getString("ProductModuleClient.assocDelete.selectProductTitle"));
			return;
		}
		int result = UtilGui.showConfirmDialog(bundle.getString("ProductModuleClient.assocDelete.removeAssocProductMessage"), bundle.getString("ProductModuleClient.assocDelete.removeAssocProductTitle"), JOptionPane.YES_NO_OPTION);
		if (result != JOptionPane.YES_OPTION){
			return;
		}
		for (TableRowData rowData : tblAssociatedProducts.getSelectedRowsData()){
			AssociatedProductRowData row = (AssociatedProductRowData)rowData;
			aProductTableData.remove(row);
		}
		updateAssociatedProductSortOrders();
		tblAssociatedProducts.setTableData(aProductTableData);
		getController().setModified(true);
	}

	private void btnAssocEditActionPerformed(){
		editSelectedAssociatedProduct();
	}

	/**
	 * The wizard gets the product ID and the current rows. After Finish, the new row goes to the
	 * end, and its sort order is the new list size, so adding to 3 rows gives sort order 4. Any
	 * other last action discards the wizard. The wizard dialog is cleaned up on both paths.
	 */
	private void btnAssocAddActionPerformed(){
		AddAssocProductWizard wizAddAssocProd = new AddAssocProductWizard(getEveManager(), productFPO.getId(), aProductTableData);
		WizardDialog wd = new WizardDialog(baseFrame, true, wizAddAssocProd);
		wd.setLocationRelativeTo(baseFrame);
		wd.showWizard();
		if (wizAddAssocProd.getLastAction() != WizardController.ACTION_FINISH) {
			WizardDialog.cleanupWizard(wd);
			return;
		}
		AssociatedProduct aProduct = wizAddAssocProd.getAssociatedProduct();
		if (aProduct != null){
			aProductTableData.add(new AssociatedProductRowData(aProduct));
			aProduct.setSortOrder(aProductTableData.size());
		}
		WizardDialog.cleanupWizard(wd);
		updateAssociatedProductTable();
		getController().setModified(true);
	}

	/**
	 * A null event is allowed here too, from updateKitItemTable. A double-click edits only with
	 * edit rights, and the toolbar then follows the row selection.
	 */
	private void tblKitItemsMouseClicked(MouseEvent evt){
		if (evt != null && evt.getClickCount() == 2) {
			if (!hasEditRights){
				return;
			}
			editSelectedKitItem();
		}

		boolean isLineSelected = (tblKitItems.getSelectedRowCount() > 0);
		btnKitEdit.setEnabled(isLineSelected && hasEditRights);
		btnKitDelete.setEnabled(isLineSelected && hasEditRights);
		btnKitMoveUp.setEnabled(isLineSelected && hasEditRights);
		btnKitMoveDown.setEnabled(isLineSelected && hasEditRights);
	}

	/**
	 * Needs exactly one selected row. The wizard works on a clone of the KitItem, so a cancel
	 * leaves the row as it was, and Finish swaps the wizard's item into the existing row object.
	 */
	private void editSelectedKitItem(){
		if (tblKitItems.getSelectedRowCount() < 1){
			UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.editKitItem.selectKitItemMessage"), bundle.getString("ProductModuleClient.editKitItem.selectKitItemTitle"));
			return;
		}
		if (tblKitItems.getSelectedRowCount() != 1){
			UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.editKitItem.selectOneKitItemMessage"), bundle.getString("ProductModuleClient.editKitItem.selectOneKitItemTitle"));
			return;
		}
		KitItemRowData kitItemData = (KitItemRowData)tblKitItems.getSelectedRowData();

		AddKitItemWizard wizAddKitItem = new AddKitItemWizard(getEveManager(), (KitItem)kitItemData.getKitItem().clone());
		WizardDialog wd = new WizardDialog(baseFrame, true, wizAddKitItem);
		wd.setLocationRelativeTo(baseFrame);
		wd.showWizard();
		// Any last action but finish is
		// handled as a cancel and discards the wizard's result.
		if (wizAddKitItem.getLastAction() != WizardController.ACTION_FINISH) {
			WizardDialog.cleanupWizard(wd);
			return;
		}
		KitItem kitItem = wizAddKitItem.getKitItem();
		if (kitItem != null){
			kitItemData.setKitItem(kitItem);
		}
		WizardDialog.cleanupWizard(wd);
		tblKitItems.setTableData(kitItemTableData);
		getController().setModified(true);
	}

	/**
	 * Same one-row rule and clone-then-replace steps as editSelectedKitItem, with the current rows
	 * passed to the wizard as well.
	 */
	private void editSelectedAssociatedProduct(){
		if (tblAssociatedProducts.getSelectedRowCount() < 1){
			UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.editSelectAssocProd.selectMessage"), bundle.getString("ProductModuleClient.editSelectAssocProd.selectTitle"));
			return;
		}
		if (tblAssociatedProducts.getSelectedRowCount() != 1){
			UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.editSelectAssocProd.selectOneMessage"), bundle.getString("ProductModuleClient.editSelectAssocProd.selectOneTitle"));
			return;
		}
		AssociatedProductRowData aProductData = (AssociatedProductRowData)tblAssociatedProducts.getSelectedRowData();

		AddAssocProductWizard wizAddaProd = new AddAssocProductWizard(getEveManager(), (AssociatedProduct)aProductData.getAssociatedProduct().clone(), aProductTableData);
		WizardDialog wd = new WizardDialog(baseFrame, true, wizAddaProd);
		wd.setLocationRelativeTo(baseFrame);
		wd.showWizard();
		if (wizAddaProd.getLastAction() != WizardController.ACTION_FINISH) {
			WizardDialog.cleanupWizard(wd);
			return;
		}
		AssociatedProduct aProduct = wizAddaProd.getAssociatedProduct();
		if (aProduct != null){
			aProductData.setAssociatedProduct(aProduct);
		}
		WizardDialog.cleanupWizard(wd);
		tblAssociatedProducts.setTableData(aProductTableData);
		getController().setModified(true);
	}

	private void btnKitMoveDownActionPerformed(){
		moveItem(1);
	}

	private void btnKitMoveUpActionPerformed(){
		moveItem(-1);
	}
	/**
	 * Moves the selected kit rows one step; direction is +1 for down and -1 for up. The target is
	 * the last selected index plus 1 for down, or the first minus 1 for up, kept between 0 and the
	 * last index. For example, with [A,B,C,D] and C selected, moving up gives target 1 and
	 * [A,C,B,D]. Moving A up gives -1, which clamps to 0, so nothing moves. Each moved row's key
	 * for reselection is its ID, or -(sortOrder + direction) when the ID is 0 or less, for example
	 * -2 for sort order 3 moving up.
	 */
	private void moveItem(int direction){
		if (tblKitItems.getSelectedRowCount() < 1){
			UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.moveItem.selectMessage"), bundle.getString("ProductModuleClient.moveItem.selectTitle"));
			return;
		}
		List<TableRowData> selectedRows = tblKitItems.getSelectedRowsData();
		int i = 0;
		int[] ids = new int[tblKitItems.getSelectedRowsData().size()];

		int targetIndex = -1;
		for (TableRowData rowData : selectedRows){
			int index = kitItemTableData.indexOf(rowData);
			if (targetIndex < 0){
				targetIndex = index;
			}
			else if (direction > 0 && index > targetIndex){
				targetIndex = index;
			}
			else if (direction < 0 && index < targetIndex){
				targetIndex = index;
			}
		}
		targetIndex = targetIndex + direction;
		if (targetIndex < 0){
			targetIndex = 0;
		}
		else if (targetIndex >= kitItemTableData.size()){
			targetIndex = kitItemTableData.size() - 1;
		}
		for (TableRowData rowData : selectedRows){
			KitItemRowData kitItemData = (KitItemRowData)rowData;
			kitItemTableData.remove(kitItemData);
			kitItemTableData.add(targetIndex, kitItemData);
			if (kitItemData.getID() > 0){
				ids[i++] = kitItemData.getID();
			}
			else{
				ids[i++] = (kitItemData.getSortOrder() + direction) * -1;
			}
		}
		// Renumbers before the table reload, so the sort orders match the new list positions.
		updateKitItemSortOrders();
		tblKitItems.setTableData(kitItemTableData);
		tblKitItems.setSelectedIDs(ids);
		getController().setModified(true);
	}

	/**
	 * Same targeting, clamping and reselection keys as moveItem, applied to the associated product
	 * rows.
	 */
	private void moveItemAssociatedProduct(int direction){
		if (tblAssociatedProducts.getSelectedRowCount() < 1){
			UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.moveItemAssoc.selectMessage"), bundle.getString("ProductModuleClient.moveItemAssoc.selectTitle"));
			return;
		}
		List<TableRowData> selectedRows = tblAssociatedProducts.getSelectedRowsData();
		int i = 0;
		int[] ids = new int[tblAssociatedProducts.getSelectedRowsData().size()];

		int targetIndex = -1;
		for (TableRowData rowData : selectedRows){
			int index = aProductTableData.indexOf(rowData);
			if (targetIndex < 0){
				targetIndex = index;
			}
			else if (direction > 0 && index > targetIndex){
				targetIndex = index;
			}
			else if (direction < 0 && index < targetIndex){
				targetIndex = index;
			}
		}
		targetIndex = targetIndex + direction;
		if (targetIndex < 0){
			targetIndex = 0;
		}
		else if (targetIndex >= aProductTableData.size()){
			targetIndex = aProductTableData.size() - 1;
		}
		for (TableRowData rowData : selectedRows){
			AssociatedProductRowData aProductData = (AssociatedProductRowData)rowData;
			aProductTableData.remove(aProductData);
			aProductTableData.add(targetIndex, aProductData);
			if (aProductData.getID() > 0){
				ids[i++] = aProductData.getID();
			}
			else{
				ids[i++] = (aProductData.getSortOrder() + direction) * -1;
			}
		}
		updateAssociatedProductSortOrders();
		tblAssociatedProducts.setTableData(aProductTableData);
		tblAssociatedProducts.setSelectedIDs(ids);
		getController().setModified(true);
	}


	/**
	 * The dialog is built first but shown only with the options right; without it, an error
	 * message appears instead.
	 */
	public void showOptions(){
		OptionsDialog optionsDialog = new OptionsDialog(baseFrame, getEveManager());
		optionsDialog.setLocationRelativeTo(this);
		if (hasAccess(ProductModule.ACCESS_OPTIONS)){
			optionsDialog.show();
		}
		else{
			UtilGui.showErrorMessageDialog("You need access rights to set these options.", "Insufficient Rights");
		}
	}

	/**
	 * Needs a selection and a Yes answer. The selected kit rows are removed from the list,
	 * renumbered and reloaded. The server is updated on the next save.
	 */
	private void btnKitDeleteActionPerformed(){
		if (tblKitItems.getSelectedRowCount() < 1){
			UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.kitDelete.selectMessage"), bundle.getString("ProductModuleClient.kitDelete.selectTitle"));
			return;
		}
		int result = UtilGui.showConfirmDialog(bundle.getString("ProductModuleClient.kitDelete.removeMessage"), bundle.getString("ProductModuleClient.kitDelete.removeTitle"), JOptionPane.YES_NO_OPTION);
		if (result != JOptionPane.YES_OPTION){
			return;
		}

		for (TableRowData rowData : tblKitItems.getSelectedRowsData()){
			KitItemRowData row = (KitItemRowData)rowData;
			kitItemTableData.remove(row);
		}
		updateKitItemSortOrders();
		tblKitItems.setTableData(kitItemTableData);
		getController().setModified(true);
	}

	/**
	 * Writes 1-based, gap-free sort orders in list order. For example, removing the middle of
	 * three rows leaves 1 and 2.
	 */
	private void updateKitItemSortOrders(){
		for (int i = 0; i < kitItemTableData.size(); i++){
			KitItemRowData kitItemData = kitItemTableData.get(i);
			kitItemData.setSortOrder(i + 1);
		}
	}

	private void btnKitEditActionPerformed(){
		editSelectedKitItem();
	}

	/**
	 * Opens the kit item wizard for the current product ID. After Finish, the item is added last
	 * with sort order equal to the new list size. Any other last action discards the wizard.
	 */
	private void btnKitAddActionPerformed(){
		AddKitItemWizard wizAddKitItem = new AddKitItemWizard(getEveManager(), productFPO.getId());
		WizardDialog wd = new WizardDialog(baseFrame, true, wizAddKitItem);
		wd.setLocationRelativeTo(baseFrame);
		wd.showWizard();
		if (wizAddKitItem.getLastAction() != WizardController.ACTION_FINISH) {
			WizardDialog.cleanupWizard(wd);
			return;
		}
		KitItem kitItem = wizAddKitItem.getKitItem();
		if (kitItem != null){
			kitItemTableData.add(new KitItemRowData(kitItem));
			kitItem.setSortOrder(kitItemTableData.size());
		}
		WizardDialog.cleanupWizard(wd);
		updateKitItemTable();
		getController().setModified(true);
	}

	/**
	 * Same 1-based renumbering for associated product rows.
	 */
	private void updateAssociatedProductSortOrders(){
		for (int i = 0; i < aProductTableData.size(); i++){
			AssociatedProductRowData aProductData = aProductTableData.get(i);
			aProductData.setSortOrder(i + 1);
		}
	}

	/**
	 * Reloads the table from aProductTableData while keeping the selected row position. The index
	 * is clamped to the last row, so a selection at row 4 when only 3 rows remain becomes row 2.
	 * An empty list just clears the table. Editing stops before clearData, and the buttons are
	 * refreshed at the end.
	 */
	private void updateAssociatedProductTable(){
		int selectedRow = tblAssociatedProducts.getSelectedRow();
		tblAssociatedProducts.clearSelection();
		if (aProductTableData.size() < 1){
			tblAssociatedProducts.clearData();
			tblAssociatedProductsMouseClicked(null);
			tblAssociatedProducts.repaint();
			return;
		}
		tblAssociatedProducts.stopEditing();
	    tblAssociatedProducts.clearData();
		tblAssociatedProducts.setTableData(aProductTableData);
		if (selectedRow >= 0){
			if (selectedRow >= tblAssociatedProducts.getRowCount()){
				selectedRow = tblAssociatedProducts.getRowCount() - 1;
			}
			tblAssociatedProducts.setSelectedRow(selectedRow);
		}
		tblAssociatedProductsMouseClicked(null);
		tblAssociatedProducts.repaint();
		enableAssociatedProductsButtons();
	}

	/**
	 * Wraps each KitItem from a response in a row object, keeping the server's order.
	 */
	private ArrayList<KitItemRowData> createKitRows(ArrayList<KitItem> kitItemList){
		ArrayList<KitItemRowData> kitRowsData = new ArrayList<KitItemRowData>();

		for (KitItem kitItem : kitItemList){
			kitRowsData.add(new KitItemRowData(kitItem));
		}

		return kitRowsData;
	}

	/**
	 * Kit version of updateAssociatedProductTable: same selection clamping and empty-list
	 * handling.
	 */
	private void updateKitItemTable(){
		int selectedRow = tblKitItems.getSelectedRow();
		tblKitItems.clearSelection();
		if (kitItemTableData.size() < 1){
			tblKitItems.clearData();
			tblKitItemsMouseClicked(null);
			tblKitItems.repaint();
			return;
		}
		tblKitItems.stopEditing();
	    tblKitItems.clearData();
		tblKitItems.setTableData(kitItemTableData);
		if (selectedRow >= 0){
			if (selectedRow >= tblKitItems.getRowCount()){
				selectedRow = tblKitItems.getRowCount() - 1;
			}
			tblKitItems.setSelectedRow(selectedRow);
		}
		tblKitItemsMouseClicked(null);
		tblKitItems.repaint();
	}

	/**
	 * Wraps each AssociatedProduct from the load response in a row object, keeping the response
	 * order.
	 */
	private ArrayList<AssociatedProductRowData> createAssociatedProductRows(ArrayList<AssociatedProduct> aProductList){
		ArrayList<AssociatedProductRowData> aProductRowsData = new ArrayList<AssociatedProductRowData>();

		for (AssociatedProduct aProduct : aProductList){
			aProductRowsData.add(new AssociatedProductRowData(aProduct));
		}

		return aProductRowsData;
	}

	/**
	 * Copies the current product on the server through "clone", after the save prompt and the
	 * confirmation. An exception response is shown through handleException, and because it is not
	 * MSG_RESPONSE, the general failure message follows it. On success with a product number, the
	 * copy is loaded, the list refreshed and the copy selected. A null number shows an error
	 * instead.
	 */
	private void copyButtonActionPerformed(){
		if (!saveAnyChanges()){
			return;
		}
		
		// Answering No declines the copy.
		if (DlgConfirm.showConfirmDialog(
				bundle.getString("ProductModuleClient.copy.duplicateTitle"),
				bundle.getString("ProductModuleClient.copy.duplicateMessage")) == DlgConfirm.OPTION_NO){
			return;
		}

		EVEvent request = getEveManager().createRequest("Product", "clone");
		request.add("ID", this.productFPO.getId());

		EVEvent response = getEveManager().sendAndWait(request);

		String productNum;

		if (response != null && response.getMessageType() == MesgConst.MSG_EXCEPTION) {
			handleException(response);
		}

		if (response != null && response.getMessageType() == MesgConst.MSG_RESPONSE){
			productNum = response.getString("Product Number");
			int productID = response.getInt("ID");
			if (productNum == null){
				UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.copy.productNullMessage"), bundle.getString("ProductModuleClient.copy.productNullTitle"));
			}
			else{
				UtilGui.showMessageDialog(bundle.getString("ProductModuleClient.copy.productCreatedMessage") + productNum, bundle.getString("ProductModuleClient.copy.productCreatedTitle"), JOptionPane.INFORMATION_MESSAGE);
				loadData(productID);
				productSearchPanel.executeSearch();
				productSearchPanel.setSelectedID(productID);
			}
		} else {
			UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.copy.failMessage"), bundle.getString("ProductModuleClient.copy.failTitle"));
		}
	}

	/**
	 * Button states are refreshed on every click. A double-click opens the edit dialog only for a
	 * row whose ID is above 0, and only with edit rights and the pricing right.
	 */
	private void assocPricesTable2MouseClicked(MouseEvent evt){
		enablePricingButtons();
		if (evt.getClickCount() == 2 && assocPricesTable2.getSelectedID() > 0) {
			if (!hasEditRights || !hasAccess("Product-Pricing")){
				return;
			}
			btnAssocPricingEditActionPerformed();
		}
	}

	/**
	 * Edit and delete need the edit right, a selected row whose ID is above 0, and the pricing
	 * right.
	 */
	private void enablePricingButtons() {
		boolean enabled = hasAccess(ProductModule.ACCESS_EDIT);
		if (assocPricesTable2.getSelectedID() <= 0) {
			enabled = false;
		}
		btnAssocPricingEdit.setEnabled(enabled && hasAccess("Product-Pricing"));
		btnAssocPricingDelete.setEnabled(enabled && hasAccess("Product-Pricing"));
	}

	/**
	 * Deletes at once on the server, with no confirmation. The AssociatedPrice object comes from
	 * element 2 of the row. A non-null msg marks a failure: a missing or non-response reply, with
	 * the server's error text added when a reply exists, or a thrown ExceptionMainFree. The table
	 * reloads only on success.
	 */
	private void btnAssocPricingDeleteActionPerformed(){
		if (assocPricesTable2.getSelectedID() <= 0) {
			return;
		}

		TableRowData tableRowData = assocPricesTable2.getSelectedRowData();
		AssociatedPrice assocPrice = (AssociatedPrice)tableRowData.getData()[2];

		String msg = null;

		try {
			EVEvent request = getEveManager().createRequest("Pricing Rule", "deleteAssocPrice");
			request.addObject("assocPrice", assocPrice);
			EVEvent response = getEveManager().sendAndWait(request);

			if (response == null || response.getMessageType() != MesgConst.MSG_RESPONSE) {
				msg = bundle.getString("ProductModuleClient.assocPricingDelete.Message");
				if (response != null) {
					msg += "\n\n" + ErrorHandler.getJustTheErrorMessage(response);
				}
			}
		}catch (ExceptionMainFree eme) {
			LOGGER.log(Level.ERROR, eme.getMessage(), eme);
			msg = eme.getMessage();
		}

		if (msg != null) {
		    UtilGui.showErrorMessageDialog(msg, bundle.getString("ProductModuleClient.assocPricingDelete.Title"));
			return;
		}

		setAssocPrices();
	}

	/**
	 * The dialog loads the price by ID. If that throws, the error is logged and the edit stops
	 * with no dialog shown.
	 */
	private void btnAssocPricingEditActionPerformed(){
		if (assocPricesTable2.getSelectedID() <= 0) {
			return;
		}

		TableRowData tableRowData = assocPricesTable2.getSelectedRowData();
		AssociatedPrice assocPrice = (AssociatedPrice)tableRowData.getData()[2];


		AssocPriceDialog dialog = new AssocPriceDialog(baseFrame, getEveManager());
		try{
			dialog.setAssocPriceID(assocPrice.getID());
		}catch (Exception e) {
			LOGGER.log(Level.ERROR, e.getMessage(), e);
			return;
		}

		// OK from execute is treated as saved, which triggers a reload of the associated prices.
		if (dialog.execute(this.productFPO.getId()) == JOptionPane.OK_OPTION) {
			setAssocPrices();
		}

	}

	private void btnAssocPricingAddActionPerformed(){
		// An associated price needs a saved product. Answering No cancels. Otherwise the product
		// is saved first and a failed save stops the add.
		if (this.productFPO == null || this.productFPO.getId() <= 0) {
		    if (JOptionPane.NO_OPTION == UtilGui.showConfirmDialog(bundle.getString("ProductModuleClient.assocPricingAdd.Message"), bundle.getString("ProductModuleClient.assocPricingAdd.Title"), JOptionPane.YES_NO_OPTION)) {
				return;
				}
			if (!this.save()) {
					return;
				}
		}

		// After the save above, productFPO holds the ID the server assigned, so the new price
		// attaches to the saved product.
		AssocPriceDialog dialog = new AssocPriceDialog(baseFrame, getEveManager());
		if (dialog.execute(this.productFPO.getId()) == JOptionPane.OK_OPTION) {
			setAssocPrices();
		}

	}

	/**
	 * The tree dialog opens for any user who can press the button; edit rights decide whether
	 * changes are allowed inside it.
	 */
	private void treeButtonActionPerformed(){
		 ProductTreeDialog productTreeDialog = new ProductTreeDialog(baseFrame, getEveManager());
		 productTreeDialog.setLocationRelativeTo(baseFrame);
		 productTreeDialog.setAccessRights(this.hasEditRights);
		 productTreeDialog.show();
	}

	/**
	 * Only clicks that reach the listener with a JTable as source are handled. A left double-click
	 * loads the row. A middle or right click opens the search popup, with Inactivate on only when
	 * rows are selected and the user has edit rights.
	 */
	private void productSearchPanelMouseClicked(MouseEvent evt){
		if (evt.getComponent() instanceof JTable){
			switch (evt.getButton()){
				case MouseEvent.BUTTON1:
					if (evt.getClickCount() == 2){
						loadSelectedProduct();
					}
					break;
				case MouseEvent.BUTTON2:
				case MouseEvent.BUTTON3:
					boolean itemsSelected = !productSearchPanel.getPagedSearchPanel().getSelectedRowsData().isEmpty();
					mniInactivate.setEnabled(itemsSelected && hasEditRights);
					mnuSearch.show(evt.getComponent(), evt.getX(), evt.getY());
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Clears to an empty non-kit product and opens it for editing as new, once any unsaved changes
	 * have been dealt with.
	 */
	private void btnNewActionPerformed(){
		if (saveAnyChanges()){
			clearData();
			enableControls(true, true);
			productInfoPanel.requestFocus();
		}
	}

	private void editButtonActionPerformed(){
		loadSelectedProduct();
	}

	/**
	 * Asks for confirmation with the product number appended, then sends the blocking delete
	 * request tagged HANDLER_DELETE. handleDeleteResponse does the clean-up.
	 */
	private void deleteButtonActionPerformed(){
		StringBuilder message = new StringBuilder(bundle.getString("ProductModuleClient.delete.message"));
		message.append(" ").append(this.productFPO.getNum()).append("?");
		if(UtilGui.showConfirmDialog(message.toString(), bundle.getString("ProductModuleClient.delete.title"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
			EVEvent request = getEveManager().createRequest(getModuleName(), "deleteProduct", getModuleName(), HANDLER_DELETE);
			request.add("ID", productFPO.getId());
			EVEvent response = getEveManager().sendAndWait(request);

			handleDeleteResponse(response);
		}
	}

	private void saveButtonActionPerformed(){
		save();
	}

	/**
	 * Public save used by the Save button and by the associated price add. It checks the memo
	 * contents, then the required custom fields, opening tab 6 on failure. It then tests
	 * productDetailsPanel.getWidth() and getHeight() against zero, and finally hands off to
	 * saveProduct.
	 */
	public boolean save(){
		if (!memoPanel.checkContents()){
			return false;
		}

		if (!customFieldPanel.isPanelValid()) {
			UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).", "Empty custom field(s)");
			partTabbedPane.setSelectedIndex(TAB_CUSTOM);
			return false;
		}

		if (productDetailsPanel.getWidth() < 0
				|| productDetailsPanel.getHeight() < 0){
			UtilGui.showErrorMessageDialog(bundle.getString("ProductModuleClient.save.message"), bundle.getString("ProductModuleClient.save.title"));
			partTabbedPane.setSelectedIndex(TAB_DETAILS);
			return false;
		}
		else return saveProduct();
	}

	/**
	 * Needs a saved product and access to the Inventory module. It switches to that module and
	 * loads the product's part there.
	 */
	private void btnInventoryActionPerformed(){
		if(productFPO != null && productFPO.getId() >= 1 && getEveManager().isAuthorized("Inventory")) {
			InventoryModuleClient inventoryModuleClient = (InventoryModuleClient)getModule("Inventory");
			inventoryModuleClient.showModule("Inventory");
			inventoryModuleClient.loadSelectedPart(productFPO.getPartId());
		}
	}

	/**
	 * Inactivates every selected search row in one request. The confirmation is Yes/No: Yes also
	 * sends removeTreeNode, No inactivates without it, and closing the dialog stops before
	 * sending. A non-response reply is shown through handleException, and the list refreshes
	 * either way.
	 */
	private void mniInactivateActionPerformed(){
		EVEvent request = getEveManager().createRequest("Product", "inactivateProducts");

		int[] ids = productSearchPanel.getPagedSearchPanel().getSelectedIDs();

		ArrayList<Integer> listIDs = new ArrayList<Integer>();
		for(int id : ids) {
			listIDs.add(id);
		}

		request.addObject("productIDs", listIDs);

		int dialogOption = UtilGui.showConfirmDialog(
					bundle.getString("ProductModuleClient.mni.message"),
					bundle.getString("ProductModuleClient.mni.title"),
					JOptionPane.YES_NO_OPTION);

		if(dialogOption == JOptionPane.CLOSED_OPTION) return;

		if(JOptionPane.YES_OPTION == dialogOption) {
			request.add("removeTreeNode", Boolean.TRUE);
		}

		EVEvent response = getEveManager().sendAndWait(request);

		if (response.getMessageType() != MesgConst.MSG_RESPONSE){
			handleException(response);
		}
		productSearchPanel.executeSearch();
	}

	/**
	 * Loads the pnlDropbox contents when its tab becomes selected; handleLoadResponse covers a
	 * load while the tab is already showing.
	 */
	private void partTabbedPaneStateChanged(){
		if(productFPO != null && partTabbedPane.indexOfComponent(pnlDropbox) == partTabbedPane.getSelectedIndex()) {
			pnlDropbox.loadData(productFPO.getNum());
		}
	}


	/**
	 * Creates and lays out every widget and wires each listener to its handler method. The local
	 * bundle is a plain ResourceBundle named "product" that hides the UtilResourceBundle field
	 * while this method runs. The order of the addTab calls below sets the tab indexes used by the
	 * TAB_ constants and by setData.
	 */
	private void initComponents(){

		ResourceBundle bundle = ResourceBundle.getBundle("product"); 
		pnlKitting = new JPanel();
		tbrKit = new FBSideToolbar();
		btnKitAdd = new FBSideToolbarButton();
		btnKitEdit = new FBSideToolbarButton();
		btnKitDelete = new FBSideToolbarButton();
		btnKitMoveUp = new FBSideToolbarButton();
		btnKitMoveDown = new FBSideToolbarButton();
		jScrollPane21 = new JScrollPane();
		tblKitItems = new JTable2();
		pnlAssociatedProducts = new JPanel();
		tbrAssociatedProduct = new FBSideToolbar();
		btnAssocAdd = new FBSideToolbarButton();
		btnAssocEdit = new FBSideToolbarButton();
		btnAssocDelete = new FBSideToolbarButton();
		btnAssocMoveUp = new FBSideToolbarButton();
		btnAssocMoveDown = new FBSideToolbarButton();
		jScrollPane22 = new JScrollPane();
		tblAssociatedProducts = new JTable2();
		splProductSearch = new FBSplitPane();
		leftPanel = new JPanel();
		iconTitleBorderPanel1 = new IconTitleBorderPanel();
		searchPanel = new JPanel();
		search = new JPanel();
		editButton = new JButton();
		productSearchPanel = new ProductSearchPanel();
		rightPanel = new JPanel();
		pnlTitle = new RefreshTitlePanel();
		contentPanel = new JPanel();
		itemDetailsPanel = new JPanel();
		partTabbedPane = new FBTabbedPane();
		generalPanel = new JPanel();
		productInfoPanel = new ProductInfoPanel();
		detailsPanel = new JPanel();
		productDetailsPanel = new ProductDetailsPanel();
		pnlAssociated = new JPanel();
		replacePanel = new JPanel();
		pnlIncludedOnKit = new IconTitleBorderPanel();
		scrollPane1 = new JScrollPane();
		tblUsedOnKit = new JTable2();
		pricingPanel1 = new JPanel();
		pricingPanel = new PricingPanel();
		assocPricingPanel = new IconTitleBorderPanel();
		jScrollPane1 = new JScrollPane();
		assocPricesTable2 = new JTable2();
		tbrAssociatedPrice = new FBSideToolbar();
		btnAssocPricingAdd = new FBSideToolbarButton();
		btnAssocPricingEdit = new FBSideToolbarButton();
		btnAssocPricingDelete = new FBSideToolbarButton();
		customersTab = new JPanel();
		pnlCustomerParts = new CustomerPartsPanel();
		memo1Panel = new JPanel();
		memoPanel = new MemoPanel();
		customPanel = new JPanel();
		customFieldPanel = new PnlCustomFields();
		pnlDropbox = new DropboxPanel();
		mainToolBar = new JToolBar();
		btnNew = new JXSplitButton();
		saveButton = new FBMainToolbarButton();
		deleteButton = new FBMainToolbarButton();
		jSeparator1 = new JSeparator();
		btnInventory = new FBMainToolbarButton();
		copyButton = new FBMainToolbarButton();
		jSeparator2 = new JSeparator();
		treeButton = new FBMainToolbarButton();
		mnuNew = new JPopupMenu();
		mniNewProduct = new JMenuItem();
		mniNewKit = new JMenuItem();
		mnuSearch = new JPopupMenu();
		mniInactivate = new JMenuItem();

		pnlKitting.setName("pnlKitting");
		pnlKitting.setLayout(new BorderLayout());

		tbrKit.setFloatable(false);
		tbrKit.setOrientation(SwingConstants.VERTICAL);
		tbrKit.setRollover(true);
		tbrKit.setName("tbrKit");

		btnKitAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); 
		btnKitAdd.setToolTipText(bundle.getString("ProductModuleClient.btnKitAdd.toolTipText"));
		btnKitAdd.setName("btnKitAdd");
		btnKitAdd.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnKitAddActionPerformed();
			}
		});

		tbrKit.add(btnKitAdd);

		btnKitEdit.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png"))); 
		btnKitEdit.setToolTipText(bundle.getString("ProductModuleClient.btnKitEdit.toolTipText"));
		btnKitEdit.setName("btnKitEdit");
		btnKitEdit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnKitEditActionPerformed();
			}
		});

		tbrKit.add(btnKitEdit);

		btnKitDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); 
		btnKitDelete.setToolTipText(bundle.getString("ProductModuleClient.btnKitDelete.toolTipText"));
		btnKitDelete.setName("btnKitDelete");
		btnKitDelete.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnKitDeleteActionPerformed();
			}
		});

		tbrKit.add(btnKitDelete);

		btnKitMoveUp.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png"))); 
		btnKitMoveUp.setToolTipText(bundle.getString("ProductModuleClient.btnKitMoveUp.toolTipText"));
		btnKitMoveUp.setName("btnKitMoveUp");
		btnKitMoveUp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnKitMoveUpActionPerformed();
			}
		});

		tbrKit.add(btnKitMoveUp);

		btnKitMoveDown.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png"))); 
		btnKitMoveDown.setToolTipText(bundle.getString("ProductModuleClient.btnKitMoveDown.toolTipText"));
		btnKitMoveDown.setName("btnKitMoveDown");
		btnKitMoveDown.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnKitMoveDownActionPerformed();
			}
		});

		tbrKit.add(btnKitMoveDown);

		// The kit toolbar sits on the east edge, with the scrolling kit table in the centre.
		// setData places pnlKitting into replacePanel only for kits.
		pnlKitting.add(tbrKit, "East");

		jScrollPane21.setName("jScrollPane21");
		tblKitItems.setName("tblKitItems");
		tblKitItems.setShowHorizontalLines(false);
		tblKitItems.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				tblKitItemsMouseClicked(e);
			}
		});

		jScrollPane21.setViewportView(tblKitItems);

		pnlKitting.add(jScrollPane21, "Center");

		pnlAssociatedProducts.setName("pnlAssociatedProducts");
		pnlAssociatedProducts.setLayout(new BorderLayout());

		tbrAssociatedProduct.setFloatable(false);
		tbrAssociatedProduct.setOrientation(SwingConstants.VERTICAL);
		tbrAssociatedProduct.setRollover(true);
		tbrAssociatedProduct.setName("tbrAssociatedProduct");

		btnAssocAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); 
		btnAssocAdd.setToolTipText(bundle.getString("ProductModuleClient.btnAssocAdd.toolTipText"));
		btnAssocAdd.setName("btnAssocAdd");
		btnAssocAdd.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnAssocAddActionPerformed();
			}
		});

		tbrAssociatedProduct.add(btnAssocAdd);

		btnAssocEdit.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png"))); 
		btnAssocEdit.setToolTipText(bundle.getString("ProductModuleClient.btnAssocEdit.toolTipText"));
		btnAssocEdit.setName("btnAssocEdit");
		btnAssocEdit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnAssocEditActionPerformed();
			}
		});

		tbrAssociatedProduct.add(btnAssocEdit);

		btnAssocDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); 
		btnAssocDelete.setToolTipText(bundle.getString("ProductModuleClient.btnAssocDelete.toolTipText"));
		btnAssocDelete.setName("btnAssocDelete");
		btnAssocDelete.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnAssocDeleteActionPerformed();
			}
		});

		tbrAssociatedProduct.add(btnAssocDelete);

		btnAssocMoveUp.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_up_blue.png"))); 
		btnAssocMoveUp.setToolTipText(bundle.getString("ProductModuleClient.btnAssocMoveUp.toolTipText"));
		btnAssocMoveUp.setName("btnAssocMoveUp");
		btnAssocMoveUp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnAssocMoveUpActionPerformed();
			}
		});

		tbrAssociatedProduct.add(btnAssocMoveUp);

		btnAssocMoveDown.setIcon(new ImageIcon(getClass().getResource("/icon16/arrowsandnavigation/standardarrows/arrow_down_blue.png"))); 
		btnAssocMoveDown.setToolTipText(bundle.getString("ProductModuleClient.btnAssocMoveDown.toolTipText"));
		btnAssocMoveDown.setName("btnAssocMoveDown");
		btnAssocMoveDown.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnAssocMoveDownActionPerformed();
			}
		});

		tbrAssociatedProduct.add(btnAssocMoveDown);

		pnlAssociatedProducts.add(tbrAssociatedProduct, "East");

		jScrollPane22.setName("jScrollPane22");
		tblAssociatedProducts.setName("tblAssociatedProducts");
		tblAssociatedProducts.setShowHorizontalLines(false);
		tblAssociatedProducts.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				tblAssociatedProductsMouseClicked(e);
			}
		});

		jScrollPane22.setViewportView(tblAssociatedProducts);

		pnlAssociatedProducts.add(jScrollPane22, "Center");

		setName("this");
		setLayout(new BorderLayout());

		// The search list on the left starts 220 pixels wide. GUIProperties can restore a saved
		// divider position later, because initModule registers splProductSearch.
		splProductSearch.setDividerLocation(220);
		splProductSearch.setOneTouchExpandable(true);
		splProductSearch.setFocusable(false);
		splProductSearch.setName("splProductSearch");
		leftPanel.setMinimumSize(new Dimension(1, 1));
		leftPanel.setName("leftPanel");
		leftPanel.setLayout(new BorderLayout());

		iconTitleBorderPanel1.setTitle(bundle.getString("ProductModuleClient.iconTitleBorderPanel1.title"));
		iconTitleBorderPanel1.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Search);
		iconTitleBorderPanel1.setName("iconTitleBorderPanel1");
		iconTitleBorderPanel1.setLayout(new GridBagLayout());

		((GridBagLayout)iconTitleBorderPanel1.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)iconTitleBorderPanel1.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)iconTitleBorderPanel1.getLayout()).columnWeights = new double[] {1.0, 0.0001};
		((GridBagLayout)iconTitleBorderPanel1.getLayout()).rowWeights = new double[] {1.0, 0.0001};
		searchPanel.setName("searchPanel");
		searchPanel.setLayout(new BorderLayout());

		search.setBorder(null);
		search.setName("search");
		search.setLayout(new FlowLayout(FlowLayout.RIGHT));

		editButton.setMnemonic('i');
		editButton.setText(bundle.getString("ProductModuleClient.editButton.text"));
		editButton.setToolTipText(bundle.getString("ProductModuleClient.editButton.toolTipText"));
		editButton.setName("ProductSearchEditbtn");
		editButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				editButtonActionPerformed();
			}
		});

		search.add(editButton);

		searchPanel.add(search, "South");

		productSearchPanel.setName("productSearchPanel");
		productSearchPanel.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				productSearchPanelMouseClicked(e);
			}
		});

		searchPanel.add(productSearchPanel, "Center");

		iconTitleBorderPanel1.add(searchPanel, new GridBagConstraints(
				0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		leftPanel.add(iconTitleBorderPanel1, "Center");

		splProductSearch.setLeftComponent(leftPanel);

		rightPanel.setMinimumSize(new Dimension(1, 1));
		rightPanel.setName("rightPanel");
		rightPanel.setLayout(new GridBagLayout());

		pnlTitle.setBorder(new EtchedBorder());
		pnlTitle.setModuleIcon(new ImageIcon(getClass().getResource("/module/product32.png")));
		pnlTitle.setModuleTitle(bundle.getString("productModuleTitle"));
		pnlTitle.setName("pnlTitle");
		rightPanel.add(pnlTitle, new GridBagConstraints(
				0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		contentPanel.setName("contentPanel");
		contentPanel.setLayout(new GridBagLayout());

		itemDetailsPanel.setPreferredSize(new Dimension(10, 325));
		itemDetailsPanel.setName("itemDetailsPanel");
		itemDetailsPanel.setLayout(new GridBagLayout());

		partTabbedPane.setName("partTabbedPane");
		partTabbedPane.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				partTabbedPaneStateChanged();
			}
		});

		generalPanel.setName("generalPanel");
		generalPanel.setLayout(new BorderLayout());

		productInfoPanel.setMinimumSize(new Dimension(259, 204));
		productInfoPanel.setName("productInfoPanel");
		generalPanel.add(productInfoPanel, "Center");

		// First tab, index 0 (TAB_GENERAL): the product info panel.
		partTabbedPane.addTab(bundle.getString("ProductModuleClient.generalPanel.tab.title"), null, generalPanel, bundle.getString("ProductModuleClient.generalPanel.tab.toolTipText"));

		detailsPanel.setName("detailsPanel");
		detailsPanel.setLayout(new BorderLayout());

		productDetailsPanel.setName("productDetailsPanel");
		detailsPanel.add(productDetailsPanel, "North");

		// Index 1 (TAB_DETAILS): the details panel, anchored to the top.
		partTabbedPane.addTab(bundle.getString("ProductModuleClient.detailsPanel.tab.title"), detailsPanel);

		pnlAssociated.setName("pnlAssociated");
		pnlAssociated.setLayout(new GridBagLayout());

		((GridBagLayout)pnlAssociated.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)pnlAssociated.getLayout()).rowHeights = new int[] {256, 0, 0};
		((GridBagLayout)pnlAssociated.getLayout()).columnWeights = new double[] {1.0, 0.0001};
		((GridBagLayout)pnlAssociated.getLayout()).rowWeights = new double[] {1.0, 1.0, 0.0001};
		replacePanel.setName("replacePanel");
		replacePanel.setLayout(new GridBagLayout());

		((GridBagLayout)replacePanel.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)replacePanel.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)replacePanel.getLayout()).columnWeights = new double[] {1.0, 0.0001};
		((GridBagLayout)replacePanel.getLayout()).rowWeights = new double[] {1.0, 0.0001};
		// replacePanel fills the top row of the associated tab. Its one cell holds either the
		// associated products panel or pnlKitting, and the used-on-kit list sits in the row below.
		pnlAssociated.add(replacePanel, new GridBagConstraints(
				0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		pnlIncludedOnKit.setBorder(new TitledBorder(null, "Included on the following kits", TitledBorder.LEADING, TitledBorder.TOP));
		pnlIncludedOnKit.setTitle(bundle.getString("ProductModuleClient.pnlIncludedOnKit.title"));
		pnlIncludedOnKit.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Kit);
		pnlIncludedOnKit.setName("pnlIncludedOnKit");
		pnlIncludedOnKit.setLayout(new GridBagLayout());

		((GridBagLayout)pnlIncludedOnKit.getLayout()).columnWidths = new int[] {0, 0};
		((GridBagLayout)pnlIncludedOnKit.getLayout()).rowHeights = new int[] {0, 0};
		((GridBagLayout)pnlIncludedOnKit.getLayout()).columnWeights = new double[] {1.0, 0.0001};
		((GridBagLayout)pnlIncludedOnKit.getLayout()).rowWeights = new double[] {1.0, 0.0001};
		scrollPane1.setName("scrollPane1");
		tblUsedOnKit.setShowHorizontalLines(false);
		tblUsedOnKit.setName("tblUsedOnKit");
		scrollPane1.setViewportView(tblUsedOnKit);

		pnlIncludedOnKit.add(scrollPane1, new GridBagConstraints(
				0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		pnlAssociated.add(pnlIncludedOnKit, new GridBagConstraints(
				0, 1, 1, 1, 0.0, 0.25,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 6, 6, 6), 0, 0));

		// Index 2: setData renames this tab for kits or for substitute products.
		partTabbedPane.addTab(bundle.getString("ProductModuleClient.pnlAssociated.tab.title"), pnlAssociated);

		pricingPanel1.setMinimumSize(new Dimension(94, 100));
		pricingPanel1.setPreferredSize(new Dimension(231, 100));
		pricingPanel1.setName("pricingPanel1");
		pricingPanel1.setLayout(new GridBagLayout());

		pricingPanel.setMinimumSize(new Dimension(48, 51));
		pricingPanel.setPreferredSize(new Dimension(48, 51));
		pricingPanel.setName("pricingPanel");
		pricingPanel1.add(pricingPanel, new GridBagConstraints(
				0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(6, 6, 0, 0), 0, 0));

		assocPricingPanel.setTitle(bundle.getString("ProductModuleClient.assocPricingPanel.title"));
		assocPricingPanel.setType(com.dortevia.gui.misc.IconTitleBorderPanel.IconConst.Accounting);
		assocPricingPanel.setName("assocPricingPanel");
		assocPricingPanel.setLayout(new GridBagLayout());

		jScrollPane1.setPreferredSize(new Dimension(200, 10));
		jScrollPane1.setName("jScrollPane1");
		assocPricesTable2.setName("ProductPricingAssociatedPricetbl");
		assocPricesTable2.setShowHorizontalLines(false);
		assocPricesTable2.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				assocPricesTable2MouseClicked(e);
			}
		});

		jScrollPane1.setViewportView(assocPricesTable2);

		assocPricingPanel.add(jScrollPane1, new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		tbrAssociatedPrice.setFloatable(false);
		tbrAssociatedPrice.setOrientation(SwingConstants.VERTICAL);
		tbrAssociatedPrice.setRollover(true);
		tbrAssociatedPrice.setName("tbrAssociatedPrice");

		btnAssocPricingAdd.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/add.png"))); 
		btnAssocPricingAdd.setToolTipText(bundle.getString("ProductModuleClient.btnAssocPricingAdd.toolTipText"));
		btnAssocPricingAdd.setName("ProductPricingAssocPricingAddbtn");
		btnAssocPricingAdd.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnAssocPricingAddActionPerformed();
			}
		});

		tbrAssociatedPrice.add(btnAssocPricingAdd);

		btnAssocPricingEdit.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_edit.png"))); 
		btnAssocPricingEdit.setToolTipText(bundle.getString("ProductModuleClient.btnAssocPricingEdit.toolTipText"));
		btnAssocPricingEdit.setName("ProductPricingAssocPricingEditbtn");
		btnAssocPricingEdit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnAssocPricingEditActionPerformed();
			}
		});

		tbrAssociatedPrice.add(btnAssocPricingEdit);

		btnAssocPricingDelete.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_delete.png"))); 
		btnAssocPricingDelete.setToolTipText(bundle.getString("ProductModuleClient.btnAssocPricingDelete.toolTipText"));
		btnAssocPricingDelete.setName("ProductPricingAssocPricingDeletebtn");
		btnAssocPricingDelete.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnAssocPricingDeleteActionPerformed();
			}
		});

		tbrAssociatedPrice.add(btnAssocPricingDelete);

		assocPricingPanel.add(tbrAssociatedPrice, new GridBagConstraints(
				1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
				new Insets(0, 0, 0, 0), 0, 0));

		pricingPanel1.add(assocPricingPanel, new GridBagConstraints(
				0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(6, 6, 0, 0), 0, 0));

		// Index 3: pricing, which initModule hides without the pricing right.
		partTabbedPane.addTab(bundle.getString("ProductModuleClient.pricingPanel1.tab.title"), pricingPanel1);

		customersTab.setName("customersPanel");
		customersTab.setLayout(new BorderLayout());

		pnlCustomerParts.setName("VendorPartsContentPanel");
		customersTab.add(pnlCustomerParts, "Center");

		partTabbedPane.addTab(bundle.getString("ProductModuleClient.customersTab.tab.title"), customersTab);

		memo1Panel.setName("memo1Panel");
		memo1Panel.setLayout(new GridBagLayout());

		memoPanel.setName("memoPanel");
		memo1Panel.add(memoPanel, new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		partTabbedPane.addTab(bundle.getString("ProductModuleClient.memo1Panel.tab.title"), memo1Panel);

		customPanel.setName("customPanel");
		customPanel.setLayout(new GridBagLayout());

		customFieldPanel.setName("ProductCustom");
		customPanel.add(customFieldPanel, new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		// Index 6 (TAB_CUSTOM), after the customers tab at 4 and the memo tab at 5.
		partTabbedPane.addTab(bundle.getString("ProductModuleClient.customPanel.tab.title"), customPanel);

		pnlDropbox.setName("pnlDropbox");
		// Added last, so removing it in initModule leaves the earlier tab indexes unchanged.
		partTabbedPane.addTab("Dropbox",
				new ImageIcon(getClass().getResource("/other/dropbox-module-logo16.png")), pnlDropbox);

		itemDetailsPanel.add(partTabbedPane, new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		contentPanel.add(itemDetailsPanel, new GridBagConstraints(
				0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		rightPanel.add(contentPanel, new GridBagConstraints(
				0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		splProductSearch.setRightComponent(rightPanel);

		add(splProductSearch, "Center");

		mainToolBar.setFloatable(false);
		mainToolBar.setRollover(true);
		mainToolBar.setName("mainToolBar");

		btnNew.setText(bundle.getString("ProductModuleClient.btnNew.text"));
		// The New split button's drop-down offers the product and kit entries; the button itself
		// runs the plain new-product action.
		btnNew.setDropDownMenu(mnuNew);
		btnNew.setButtonSize(new Dimension(55, 35));
		btnNew.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_new.png"))); 
		btnNew.setToolTipText(bundle.getString("ProductModuleClient.btnNew.toolTipText"));
		btnNew.setName("ProductToolbarNewbtn");
		btnNew.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnNewActionPerformed();
			}
		});

		mainToolBar.add(btnNew);

		saveButton.setIcon(new ImageIcon(getClass().getResource("/icon24/filesystem/disks/disk_gold.png"))); 
		saveButton.setText(bundle.getString("ProductModuleClient.saveButton.text"));
		saveButton.setToolTipText(bundle.getString("ProductModuleClient.saveButton.toolTipText"));
		saveButton.setHorizontalTextPosition(SwingConstants.CENTER);
		saveButton.setIconTextGap(0);
		saveButton.setMargin(new Insets(0, 2, 0, 2));
		saveButton.setName("ProductToolbarSavebtn");
		saveButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		saveButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				saveButtonActionPerformed();
			}
		});

		mainToolBar.add(saveButton);

		deleteButton.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png"))); 
		deleteButton.setText(bundle.getString("ProductModuleClient.deleteButton.text"));
		deleteButton.setToolTipText(bundle.getString("ProductModuleClient.deleteButton.toolTipText"));
		deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
		deleteButton.setIconTextGap(0);
		deleteButton.setMargin(new Insets(0, 2, 0, 2));
		deleteButton.setName("ProductToolbarDeletebtn");
		deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		deleteButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				deleteButtonActionPerformed();
			}
		});

		mainToolBar.add(deleteButton);

		jSeparator1.setOrientation(SwingConstants.VERTICAL);
		jSeparator1.setMaximumSize(new Dimension(10, 50));
		jSeparator1.setName("jSeparator1");
		mainToolBar.add(jSeparator1);

		btnInventory.setIcon(new ImageIcon(getClass().getResource("/module/inventory24.png"))); 
		btnInventory.setText(bundle.getString("ProductModuleClient.btnInventory.text"));
		btnInventory.setToolTipText(bundle.getString("ProductModuleClient.btnInventory.toolTipText"));
		btnInventory.setHorizontalTextPosition(SwingConstants.CENTER);
		btnInventory.setIconTextGap(0);
		btnInventory.setMargin(new Insets(0, 2, 0, 2));
		btnInventory.setName("PartToolbarAutoABCbtn");
		btnInventory.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnInventory.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				btnInventoryActionPerformed();
			}
		});

		mainToolBar.add(btnInventory);

		copyButton.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/documents_new.png"))); 
		copyButton.setText(bundle.getString("ProductModuleClient.copyButton.text"));
		copyButton.setToolTipText(bundle.getString("ProductModuleClient.copyButton.toolTipText"));
		copyButton.setIconTextGap(0);
		copyButton.setMargin(new Insets(0, 2, 0, 2));
		copyButton.setName("ProductToolbarCopybtn");
		copyButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		copyButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				copyButtonActionPerformed();
			}
		});

		mainToolBar.add(copyButton);

		jSeparator2.setOrientation(SwingConstants.VERTICAL);
		jSeparator2.setMaximumSize(new Dimension(10, 50));
		jSeparator2.setName("jSeparator2");
		mainToolBar.add(jSeparator2);

		treeButton.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/text/text_tree.png"))); 
		treeButton.setText(bundle.getString("ProductModuleClient.treeButton.text"));
		treeButton.setToolTipText(bundle.getString("ProductModuleClient.treeButton.toolTipText"));
		treeButton.setHorizontalTextPosition(SwingConstants.CENTER);
		treeButton.setIconTextGap(0);
		treeButton.setMargin(new Insets(0, 2, 0, 2));
		treeButton.setName("ProductToolbarTreebtn");
		treeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		treeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				treeButtonActionPerformed();
			}
		});

		mainToolBar.add(treeButton);

		mnuNew.setName("mnuNew");

		mniNewProduct.setIcon(new ImageIcon(getClass().getResource("/icon16/textanddocuments/documents/document_new.png"))); 
		mniNewProduct.setText(bundle.getString("ProductModuleClient.mniNewProduct.text"));
		mniNewProduct.setName("mniNewProduct");
		mniNewProduct.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				mniNewProductActionPerformed();
			}
		});

		mnuNew.add(mniNewProduct);

		mniNewKit.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/kit.png"))); 
		mniNewKit.setText(bundle.getString("ProductModuleClient.mniNewKit.text"));
		mniNewKit.setName("mniNewKit");
		mniNewKit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				mniNewKitActionPerformed();
			}
		});

		mnuNew.add(mniNewKit);

		mnuSearch.setName("mnuSearch");

		mniInactivate.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/others/delete.png"))); 
		mniInactivate.setText(bundle.getString("ProductModuleClient.mniInactivate.text"));
		mniInactivate.setHorizontalAlignment(SwingConstants.LEFT);
		mniInactivate.setMargin(new Insets(2, 0, 2, 2));
		mniInactivate.setName("mniInactivate");
		mniInactivate.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				mniInactivateActionPerformed();
			}
		});

		mnuSearch.add(mniInactivate);

	}


	/**
	 * Link handler for the used-on-kit table. Element 2 of each row from the "kits" list holds the
	 * kit's product ID. The handler shows the "Product" module and loads that kit through
	 * loadProduct, which first offers to save the current record.
	 */
	private class ProductTableHyperLinkHandler implements TableHyperLinkHandler{
		public void handleHyperLink(JTable2 table, Object obj, int row, int col){
			Object[] rowData = tblUsedOnKit.getRowObject(row).getData();
			int prodID = ((Integer)rowData[2]).intValue();

			if (showModule("Product")){
				ProductModuleClient productModuleClient = (ProductModuleClient)getModule("Product");
				productModuleClient.loadProduct(prodID);
			}
		}
	}

}
